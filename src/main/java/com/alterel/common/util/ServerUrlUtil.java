/*
 * Builds, once per process, a lookup from action keys to request URLs out of two bundled XML
 * resources: the first gives the server list and the route flag, the second gives the key-to-path
 * entries. The constructor must read servers before actions, because the action prefix comes from
 * getMainUrl, which needs the server list. map holds URLs ready to request and map2 holds raw
 * paths still waiting for a base. setTrueUrl and getServerUrl fill map from that base, and isRoute
 * decides which map each action goes into.
 */
package com.alterel.common.util;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import cn.icyt.android.R;

import com.alterel.framework.application.ClientApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;

public class ServerUrlUtil {

	/**
	 * Action key to the URL handed out by getServerUrl; an entry either already carries a base
	 * prefix or gets one added later from trueUrl.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Action key to the raw path as written in the resource; setTrueUrl rebuilds map from it and
	 * isAddCookie searches its values.
	 */
	private Map<String, String> map2 = new HashMap<String, String>();
	/**
	 * Server entries in document order; getMainUrl and the label lookups read it, and
	 * readServersXML replaces its contents.
	 */
	public List<ServerUrl> serverURLs = new ArrayList<ServerUrl>();
	private String mainUrl = ""; // 主请求资源路径，包含http://,ip,port不包括/
	private String trueUrl = ""; // 资源请求真实路径,已带/
	private boolean isRoute = false; // 默认false；true:URL地址进行额外的转换处理；false:URL地址直接请求，地址前不需要拼接

	private Logger log = ClientApplication.getLog(getClass());

	/**
	 * Exceptions from either parse are only printed, so the instance still exists with whatever
	 * entries were read before the failure.
	 */
	private ServerUrlUtil(Resources resources) {
		try {
			LogUtil.i("xml", "读取请求资料文件开始");
			readLocalServersXML(resources);
			readLocalUrls(resources);
			LogUtil.i("xml", "读取请求资料文件完成");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析xml
	 */
	private void readLocalServersXML(Resources resources) throws Exception {
		// Walks the pull events: the first attribute of a url element sets isRoute, a head start
		// tag begins collecting its child texts, and the head end tag turns them into one
		// ServerUrl.
		XmlResourceParser xml = resources.getXml(R.xml.icyt);
		try {

		xml.next();
		int eventType = xml.getEventType();

		boolean tag = false;

		String protocol = "";
		String port = "";
		String domain = "";
		String app = "";
		String descript = "";
		String register = "";

		serverURLs.clear();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {

				if (xml.getName().equals("url")) {

					// Only "1" or "true" turn routing on; a url tag with no attributes or any
					// other value turns it off, and the last url tag seen wins.
					if (xml.getAttributeCount() > 0) {
						String routeAttr = xml.getAttributeValue(0);
						if (routeAttr != null && (routeAttr.equals("1") || routeAttr.equals("true"))) {
							isRoute = true;
						} else {
							isRoute = false;
						}
					} else {
						isRoute = false;
					}
				}

				if (xml.getName().equals("head")) {
					tag = true;
				}

				if (tag) {
					if (xml.getName().equals("protocol"))
						protocol = xml.nextText();

					if (xml.getName().equals("port"))
						port = xml.nextText();

					if (xml.getName().equals("domain"))
						domain = xml.nextText();

					if (xml.getName().equals("app"))
						app = xml.nextText();

					if (xml.getName().equals("descript"))
						descript = xml.nextText();

					if (xml.getName().equals("register"))
						register = xml.nextText();
				}
			}

			if (eventType == XmlPullParser.END_TAG) {
				if (xml.getName().equals("head")) {

					ServerUrl serverURL = new ServerUrl();
					serverURL.setApp(app);
					serverURL.setDescript(descript);
					serverURL.setDomain(domain);
					serverURL.setPort(port);
					serverURL.setProtocol(protocol);

					// After trimming, only "false" or "0" clear the flag; the empty value left by
					// a head without a register tag counts as true.
					if (register != null) {
						if (register.trim().equals("false") || register.trim().equals("0"))
							serverURL.setRegister(false);
						else
							serverURL.setRegister(true);
					} else {
						serverURL.setRegister(true);
					}

					serverURLs.add(serverURL);

					// Resetting keeps one head's values from carrying over into a later head that
					// lacks that tag.
					protocol = "";
					port = "";
					domain = "";
					app = "";
					descript = "";
					register = "";
					tag = false;
				}
			}

			xml.next();
			eventType = xml.getEventType();
		}
		} finally {
			xml.close();
		}
	}

	/**
	 * Reads action elements under actions, taking the first attribute as key and the text as path.
	 * Without routing each key goes into both maps, with the map copy prefixed by mainUrl. With
	 * routing, a second attribute of "false" or "0" puts the prefixed URL in map only; otherwise
	 * the raw path goes into map2 only. Example: mainUrl M, path /a, routing off gives map[k]=M/a
	 * and map2[k]=/a.
	 */
	private void readLocalUrls(Resources resources) throws Exception {
		XmlResourceParser xml = resources.getXml(R.xml.urls);
		try {

		xml.next();
		int eventType = xml.getEventType();

		boolean tag = false;

		while (eventType != XmlPullParser.END_DOCUMENT) {

			if (eventType == XmlPullParser.START_TAG) {
				if (xml.getName().equals("actions")) {
					// Read here, after readLocalServersXML has filled the list; with zero or
					// several servers it is "" and paths stay unprefixed.
					mainUrl = getMainUrl();
					tag = true;
				}
				if (tag == true && xml.getName().equals("action")) {
					String key = xml.getAttributeValue(0);
					String value = xml.nextText();

					if (isRoute) {
						if (xml.getAttributeCount() > 1) {
							String route = xml.getAttributeValue(1);
							if (route != null && (route.equals("false") || route.equals("0"))) { // 不需要额外处理地址
								map.put(key, mainUrl + value);
							} else {
								map2.put(key, value);
							}
						} else {
							map2.put(key, value);
						}

					} else {
						map2.put(key, value);
						map.put(key, mainUrl + value);
					}

				}
			}
			xml.next();
			eventType = xml.getEventType();
		}
		} finally {
			xml.close();
		}
	}

	/**
	 * 当客户端修改设置时调用该方法补充资源服务器设置
	 * 
	 * @param serverInfo
	 */
	public void readServersXML(String serverInfo) {
		// Parses a server list sent as XML text using DOM. The root's isRoute attribute turns
		// routing off only for the exact value "false"; any other value, including "0", turns it
		// on, and a missing attribute leaves it unchanged.
		List<ServerUrl> serverURLsTemp = new ArrayList<ServerUrl>();
		try {
			DocumentBuilder builder = null;
			builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			InputStream in = null;
			// Line breaks and tabs are stripped before parsing, so whitespace between tags does
			// not turn into text nodes and child values come out without them.
			serverInfo = serverInfo.replaceAll("\n", "");
			serverInfo = serverInfo.replaceAll("\t", "");
			serverInfo = serverInfo.replaceAll("\r", "");
			in = new ByteArrayInputStream(serverInfo.getBytes("UTF-8"));

			Element element = builder.parse(in).getDocumentElement();

			if (element.hasAttribute("isRoute")) {
				String route = element.getAttribute("isRoute");
				if (route.equals("false")) {
					isRoute = false;
				} else {
					isRoute = true;
				}
			}

			serverURLsTemp.clear();

			NodeList headList = element.getElementsByTagName("head");
			for (int t = 0; t < headList.getLength(); t++) {
				Node headNode = headList.item(t);
				// A missing child element leaves that field as the new ServerUrl sets it, and an
				// empty one sets ""; register follows the same "false"/"0" rule as the bundled
				// file.
				ServerUrl serverURL = new ServerUrl();
				NodeList headchildNodes = headNode.getChildNodes();

				for (int k = 0; k < headchildNodes.getLength(); k++) {
					Node childNode = headchildNodes.item(k);
					if (childNode.getNodeType() == Node.ELEMENT_NODE) {
						if (childNode.getNodeName().equals("descript")) {
							Node textNode = childNode.getFirstChild();
							if (textNode != null) {
								serverURL.setDescript(textNode.getNodeValue());
							} else {
								serverURL.setDescript("");
							}
						} else if (childNode.getNodeName().equals("protocol")) {
							Node textNode = childNode.getFirstChild();
							if (textNode != null) {
								serverURL.setProtocol(textNode.getNodeValue());
							} else {
								serverURL.setProtocol("");
							}
						} else if (childNode.getNodeName().equals("port")) {
							Node textNode = childNode.getFirstChild();
							if (textNode != null) {
								serverURL.setPort(textNode.getNodeValue());
							} else {
								serverURL.setPort("");
							}
						} else if (childNode.getNodeName().equals("domain")) {
							Node textNode = childNode.getFirstChild();
							if (textNode != null) {
								serverURL.setDomain(textNode.getNodeValue());
							} else {
								serverURL.setDomain("");
							}
						} else if (childNode.getNodeName().equals("app")) {
							Node textNode = childNode.getFirstChild();
							if (textNode != null) {
								serverURL.setApp(textNode.getNodeValue());
							} else {
								serverURL.setApp("");
							}
						} else if (childNode.getNodeName().equals("register")) {
							Node textNode = childNode.getFirstChild();
							if (textNode != null) {
								String r = textNode.getNodeValue();
								if (r.trim().equals("false") || r.trim().equals("0"))
									serverURL.setRegister(false);
								else
									serverURL.setRegister(true);
							} else {
								serverURL.setRegister(true);
							}
						}
					}
				}
				serverURLsTemp.add(serverURL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The list is replaced only when at least one head was collected, so empty or unparsable
		// input keeps the current servers; if parsing throws midway, heads collected before the
		// failure still replace the list.
		if (serverURLsTemp.size() > 0) {
			serverURLs.clear();
			serverURLs.addAll(serverURLsTemp);
		}
	}

	private static ServerUrlUtil instance = null;

	/**
	 * Lazily builds the single instance from the given resources; later calls ignore the argument.
	 */
	public static synchronized ServerUrlUtil getInstance(
			Resources resources) {
		if (instance == null) {
			instance = new ServerUrlUtil(resources);
		}
		return instance;
	}

	/**
	 * Returns null until the Resources overload has run once.
	 */
	public static ServerUrlUtil getInstance() {
		if (instance == null) {
			return null;
		}
		return instance;
	}

	/**
	 * 若是设置的资源服务地址只有一个，则主请求地址为该地址，否则为空
	 * 
	 * @return
	 */
	public String getMainUrl() {
		if (serverURLs.size() == 1)
			return serverURLs.get(0).getMainUrl();
		return "";
	}

	/**
	 * 需要带/，已拼接:http://localhost:8080/xx/xxx.js
	 * 
	 * @param key
	 * @return
	 */
	public String getServerUrl(String key) {
		// A stored value not starting with "http" still needs a base. trueUrl is loaded from
		// ClientApplication.getURLfromFile when blank, and the joined URL is written back into map
		// so later calls return it directly. Keys held only in map2 return null until setTrueUrl
		// has copied them.
		String v = map.get(key);

		if (v != null && !v.startsWith("http")) {
			if (trueUrl == null || trueUrl.trim().equals(""))
				trueUrl = ClientApplication.getURLfromFile();

			if (trueUrl != null && !trueUrl.trim().equals("")) {
				map.put(key, trueUrl + v);
			}

		}

		return map.get(key);
	}

	public String getTrueUrl() {
		return trueUrl;
	}

	/**
	 * 当前资源请求地址，已经/
	 * 
	 * @param trueUrl2
	 */
	public void setTrueUrl(String trueUrl2) {
		// Passing the current value returns without rebuilding; trueUrl2 must be non-null, and a
		// trailing slash is added before storing, so "h" and "h/" both store "h/".
		if (this.trueUrl != null && trueUrl2.equals(this.trueUrl)) {
			return;
		}
		if (!trueUrl2.endsWith("/"))
			this.trueUrl = trueUrl2 + "/";
		else
			this.trueUrl = trueUrl2;

		// Every map2 entry is copied into map, overwriting older entries: relative paths get the
		// new base and paths starting with "http" are kept as they are. Example: base "h/" and
		// path "a.js" give "h/a.js".
		for (String k : map2.keySet()) {
			String p = map2.get(k);
			if (p != null && !p.startsWith("http")) {
				map.put(k, trueUrl + p);
			} else {
				map.put(k, p);
			}
		}
	}

	/**
	 * 是否可以追加cookie：
	 * 
	 * @param url
	 *            当前请求的地址
	 * @return isRoute==false，返回true;若为true，则需要比较地址
	 */
	public boolean isAddCookie(String url) {
		if (isRoute == false) { // 配置文件不需要处理地址
			return true;
		} else {
			// The first match of mainUrl and of trueUrl is removed, with replaceFirst treating
			// both as regular expressions; the cookie is then allowed if any raw routed path from
			// map2 appears in what remains.
			url = url.replaceFirst(mainUrl, "");
			if (trueUrl != null)
				url = url.replaceFirst(trueUrl, "");

			for (Iterator<String> it = map2.keySet().iterator(); it.hasNext();) {
				String k = it.next();
				if (url.indexOf(map2.get(k)) > -1) {
					return true;
				}
			}
			return false;
		}
	}

	public boolean isRoute() {
		return isRoute;
	}

	public void setRoute(boolean isRoute) {
		this.isRoute = isRoute;
	}

	/**
	 * 通过http://的地址找到对应的值
	 * 
	 * @return
	 */
	public String getServerLabel(String value) {
		// The first server whose full address equals value wins; no match or an empty list gives
		// "".
		if (serverURLs.size() > 0) {
			for (int i = 0; i < serverURLs.size(); i++) {
				ServerUrl serverUrl = serverURLs.get(i);
				if (serverUrl.getMainUrl().equals(value))
					return serverUrl.getDescript();
			}
		}
		return "";
	}

	/**
	 * 根据label值找到服务器地址
	 * 
	 * @param label
	 * @return
	 */
	public String getServerValue(String label) {
		// Matches on descript, the reverse of getServerLabel; gives "" when nothing matches.
		if (serverURLs.size() > 0) {
			for (int i = 0; i < serverURLs.size(); i++) {
				ServerUrl serverUrl = serverURLs.get(i);
				if (serverUrl.getDescript().equals(label))
					return serverUrl.getMainUrl();
			}
		}
		return "";
	}

	/**
	 * 根据label值找到服务器地址
	 * 
	 * @param label
	 * @return
	 */
	public ServerUrl getServerUrlByLabel(String label) {
		// Same search as getServerValue, but returns the whole entry, or null when no descript
		// matches.
		if (serverURLs.size() > 0) {
			for (int i = 0; i < serverURLs.size(); i++) {
				ServerUrl serverUrl = serverURLs.get(i);
				if (serverUrl.getDescript().equals(label))
					return serverUrl;
			}
		}
		return null;
	}

}
