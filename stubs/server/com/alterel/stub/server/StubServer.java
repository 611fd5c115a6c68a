/*
 * Stand-in for the business server (NOT the real server, which this project does not hold).
 * A small HTTP server on 127.0.0.1 that answers the app's form posts with the JSON that
 * BaseMessageParser/JsonUtil read ({"success":"true"|"false","msg","data","records","totalPage","other"}),
 * from its own in-memory data: a generic record store per entity (see Store) plus the start
 * actions (register, codes, form login with a session cookie, current user, devices, version, uploads).
 * Port: system property stub.server.port (default 18080; 0 = a free port). Paths: res/xml/urls.xml
 * ("app/<store>/<verb>", "app/act/<name>", login under "j_security_check").
 */
package com.alterel.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public class StubServer {

	public static final int DEFAULT_PORT = 18080;
	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	/** Requests that need no session (the real server lets these through before login). */
	static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("register", "getVCode", "valRegCode",
			"getUserRouteInfo", "getCxServers", "tomCache", "syncRoutUser", "pos_callBack"));

	// ---- data shared by all requests (reset() clears it) ----
	static final Map<String, Map<String, Object>> sessions = new HashMap<>();   // JSESSIONID -> user record
	static final Map<String, String> vcodes = new HashMap<>();                   // mobile -> last code
	static final Set<String> validated = new HashSet<>();                        // mobiles whose code was checked
	static final Map<String, byte[]> files = new HashMap<>();                    // path -> uploaded bytes
	static final List<Object[]> images = new ArrayList<>();                      // {Map idParams, path}
	static final Store store = new Store();
	private static final Random RND = new Random();

	private static Rights rights;

	/**
	 * The settings a registration gives an org, which its users carry (the screens read them with equals or as
	 * numbers): stock bills approved before they count (kcIfCheck 1), quantities in units (kcUsePackage 0), bills
	 * paid from the user's own account (kcSelectBank 0), the warehouse picked per stock bill (kcSelectCK 1,
	 * kcCkPlace 0), no archived data (ifMoveCon 0), no delivery date, several printers, iBoxPay or line print (0), deliveries
	 * kept on the phone (ifMobileNoPs 0: the delivery app's trip customers open their notes).
	 */
	static final Object[] DEFAULTS = { "kcIfCheck", "1", "kcUsePackage", "0", "kcSelectBank", "0", "kcSelectCK", "1", "kcCkPlace", "0",
			"ifMoveCon", "0", "ifShowDate", 0, "ifPrintDevMut", 0, "ifIboxPay", 0, "ifPrintLine", 0, "ifMobileNoPs", "0" };
	/** The org's settings its users carry: the above, its first warehouse (ckId, ckName; also for returns) and account (bankId, bankName). */
	static final String[] SETTINGS = { "kcIfCheck", "kcUsePackage", "kcSelectBank", "kcSelectCK", "kcCkPlace", "ifMoveCon", "ifShowDate",
			"ifPrintDevMut", "ifIboxPay", "ifPrintLine", "ifMobileNoPs", "ckId", "ckName", "ckIdReturn", "ckNameReturn", "bankId", "bankName" };
	private HttpServer http;

	// ---- life cycle ----

	public static StubServer start() throws Exception {
		return start(Integer.getInteger("stub.server.port", DEFAULT_PORT));
	}

	public static StubServer start(int port) throws Exception {
		StubServer s = new StubServer();
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/", s::handle);
		s.http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		s.http.start();
		log("stand-in server listening on " + s.baseUrl());
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** e.g. http://127.0.0.1:18080/ */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	public static synchronized void reset() {
		sessions.clear(); vcodes.clear(); validated.clear();
		files.clear(); images.clear(); store.clear();
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.server.port", DEFAULT_PORT));
		log("press Ctrl+C to stop " + s.baseUrl());
		Thread.currentThread().join();
	}

	// ---- accessors for tests and the start command ----

	/** The last verification code issued for a mobile (the real server texts it; this one logs it). */
	public static synchronized String vcode(String mobile) {
		return vcodes.get(mobile);
	}

	/** The records of a store, e.g. records("kcbasekh"); store names are the urls.xml path segment. */
	public static synchronized List<Map<String, Object>> records(String storeName) {
		return new ArrayList<>(store.table(storeName));
	}

	/** Adds a record to a store as the server's own data (e.g. "appversion", "device"). */
	public static synchronized Map<String, Object> addRecord(String storeName, Map<String, ?> fields) {
		Map<String, Object> r = new LinkedHashMap<>(fields);
		store.table(storeName).add(r);
		return r;
	}

	/** A user (a record of the store "tsysuserinfo") by login name or mobile, or null. */
	public static synchronized Map<String, Object> user(String userName) {
		for (Map<String, Object> u : store.table("tsysuserinfo"))
			if (userName != null && (userName.equals(u.get("userName")) || userName.equals(u.get("userMobile")))) return u;
		return null;
	}

	static void log(String s) {
		System.out.println("[stub-server] " + s);
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Req q = Req.read(ex);
			synchronized (StubServer.class) {
				route(ex, path, q);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
			} catch (Exception ignore) {
			}
		} finally {
			ex.close();
		}
	}

	private void route(HttpExchange ex, String path, Req q) throws Exception {
		String p = path.replaceAll("^/+", "");
		log(ex.getRequestMethod() + " /" + p + " " + q.describe());
		if (p.endsWith("j_security_check")) {
			login(ex, q);
			return;
		}
		String[] seg = p.split("/");
		String action = seg.length == 3 && seg[0].equals("app") && seg[1].equals("act") ? seg[2] : null;
		Map<String, Object> user = sessions.get(cookie(ex));
		if (user == null && !(action != null && PUBLIC.contains(action))) {
			// Form-login containers answer an unauthenticated request with a redirect to the login page.
			ex.getResponseHeaders().add("Location", "http://127.0.0.1:" + ex.getLocalAddress().getPort() + "/login.jsp");
			send(ex, 302, "text/html", new byte[0], null);
			return;
		}
		if (p.startsWith("upload/")) {
			byte[] b = files.get(p);
			if (b == null) send(ex, 404, "text/plain", new byte[0], null);
			else send(ex, 200, "image/png", b, null);
			return;
		}
		if (KcCgActions.handle(ex, p, q, user)) return; // purchasing, lines, vehicles, check-in, complaints (kc): KcCgActions
		if (OfflineStub.handle(ex, p, q, user)) return; // offline delivery downloads and uploads: OfflineStub
		if (CxStub.sign(ex, p, q, user)) return; // delivery notes and returns signed by hand, and their signatures: CxStub
		if (q.fileParts.size() > 0) {
			upload(ex, action != null ? action : seg.length > 1 ? seg[1] : p, q, user);
			return;
		}
		if (OfflinePsStub.handle(ex, p, q, user)) return; // delivery app of bussiness_offline_ps: OfflinePsStub
		if (KcBaseActions.handle(ex, p, q, user)) return;
		if (SysStub.handle(ex, p, q, user)) return; // members, bookings, system, services: SysStub
		if (KcSaleActions.handle(ex, p, q, user)) return;
		if (KcStockActions.handle(ex, p, q, user)) return; // stock bills' codes and keys: KcStockActions
		if (CxStub.handle(ex, p, q, user)) return; // online delivery: CxStub
		if (CxShipStub.handle(ex, p, q, user)) return; // truck loading, leftover boxes and stock: CxShipStub
		if (CxReportStub.handle(ex, p, q, user)) return; // delivery reports, customer and car stock, driver tasks, truck map: CxReportStub
		if (CwRecStub.handle(ex, p, q, user)) return; // receipts, statements, top-ups, POS trades: CwRecStub
		if (CwActions.handle(ex, p, q, user)) return; // finance reports, balances and bill states: CwActions
		if (ReceptionStub.handle(ex, p, q, user)) return; // restaurant front desk (tables, bills, orders): ReceptionStub
		if (action != null) {
			action(ex, action, q, user);
		} else if (seg.length == 3 && seg[0].equals("app")) {
			Map<String, Object> cyb = CybStub.handle(store, seg[1], seg[2], q, user); // restaurant base data: CybStub
			json(ex, cyb != null ? cyb : store.handle(seg[1], seg[2], q, user));
		} else {
			send(ex, 404, "text/plain", new byte[0], null);
		}
	}

	static String cookie(HttpExchange ex) {
		List<String> hs = ex.getRequestHeaders().get("Cookie");
		if (hs == null) return null;
		for (String h : hs)
			for (String c : h.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("JSESSIONID")) return kv[1];
			}
		return null;
	}

	static void send(HttpExchange ex, int code, String type, byte[] body, String setCookie) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		if (setCookie != null) ex.getResponseHeaders().add("Set-Cookie", setCookie);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		}
	}

	static void json(HttpExchange ex, Map<String, Object> answer) throws Exception {
		send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8), null);
	}

	static Map<String, Object> ok(Object data) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("success", "true");
		m.put("msg", "操作成功");
		if (data != null) m.put("data", data);
		return m;
	}

	static Map<String, Object> fail(String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("success", "false");
		m.put("msg", msg);
		return m;
	}

	// ---- start actions ----

	private void login(HttpExchange ex, Req q) throws Exception {
		String name = q.get("j_username"), pwd = q.get("j_password");
		Map<String, Object> u = user(name);
		if (u == null || pwd == null || !pwd.equals(u.get("userPassword"))) {
			json(ex, fail("用户名或密码错误"));
			return;
		}
		if ("99".equals(u.get("userState"))) { // a locked user (the user screen's state 99)
			json(ex, fail("该用户已被锁定"));
			return;
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, u);
		Map<String, Object> a = ok(null);
		a.put("msg", "登录成功");
		send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(a).getBytes(StandardCharsets.UTF_8),
				"JSESSIONID=" + token + "; Path=/");
	}

	private void action(HttpExchange ex, String name, Req q, Map<String, Object> user) throws Exception {
		switch (name) {
		case "getVCode": {
			String mobile = q.get("userMobile");
			if (isEmpty(mobile)) { json(ex, fail("请填写手机号码")); return; }
			String code = String.format("%06d", RND.nextInt(1000000));
			vcodes.put(mobile, code);
			log("verification code for " + mobile + ": " + code);
			json(ex, ok(null));
			return;
		}
		case "valRegCode": {
			String mobile = q.get("mobile"), code = q.get("regCode");
			if (code == null || !code.equals(vcodes.get(mobile))) { json(ex, fail("验证码错误")); return; }
			validated.add(mobile);
			json(ex, ok(null));
			return;
		}
		case "register":
			json(ex, register(q));
			return;
		case "getCurrAppUser": {
			Map<String, Object> org = org(user);
			for (String k : SETTINGS) if (org.containsKey(k)) user.putIfAbsent(k, org.get(k)); // e.g. a user made on the user screen
			user.putIfAbsent("ctId", ""); // nor is such a user a customer's, or one who delivers offline
			user.putIfAbsent("ifOffLinePs", "0");
			Map<String, Object> u = new LinkedHashMap<>(user);
			u.put("fullName", user.get("userFullName")); // the name the user screen keeps, which the forms show as 经办人
			for (String k : new String[] { "orgId", "orgCode", "orgName", "orgNameSim", "payDate" }) u.putIfAbsent(k, org.get(k));
			u.putIfAbsent("orgTel", org.get("tel")); // the org's phone, which printed notes and statements show
			String[] granted = granted(user);
			u.put("rights", granted[0]);
			u.put("roleMenuIds", granted[1]);
			u.putIfAbsent("downloadUrl", "http://127.0.0.1:" + ex.getLocalAddress().getPort() + "/"); // where uploaded files are fetched (upload/...)
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			// the use period of the org: past its pay date, the app asks for the fee
			u.put("mustPay", !isEmpty(u.get("payDate")) && u.get("payDate").toString().compareTo(today) < 0 ? "1" : "0");
			json(ex, ok(u));
			return;
		}
		case "verifypwd": { // another user's password, to let that user approve: the user, or no data
			Map<String, Object> u = orgUser(user, "userId", q.get("userId"));
			json(ex, ok(u != null && eq(u.get("userPassword"), q.get("pwd")) ? u : null));
			return;
		}
		case "doRec_checkUser": { // the same by name; the answer's msg is the approving user's id
			Map<String, Object> u = orgUser(user, "userName", q.get("userName"));
			if (u == null || !eq(u.get("userPassword"), q.get("password"))) { json(ex, fail("用户名或密码错误")); return; }
			Map<String, Object> a = ok(null);
			a.put("msg", u.get("userId"));
			json(ex, a);
			return;
		}
		case "havepurviewuser": { // the org's users holding a right
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> u : store.table("tsysuserinfo"))
				if (eq(u.get("orgid"), user.get("orgid")) && granted(u)[0].contains(str(q.get("url"), "?"))) list.add(u);
			json(ex, ok(list));
			return;
		}
		case "ifGetCheckRights": // may the user check delivery returns
			json(ex, granted(user)[0].contains("/cx/cxPsReturn!check.action") ? ok(null) : fail("没有审核权限"));
			return;
		case "pos": { // the org's iBoxPay account (appCode, merchantNo on the org, when it has one) and a trade's sign
			Map<String, Object> o = org(user);
			if (isEmpty(o.get("appCode")) || isEmpty(o.get("merchantNo"))) { json(ex, fail("支付服务不可用")); return; }
			Map<String, Object> d = new LinkedHashMap<>();
			if ("getPosSign".equals(q.get("funcType")))
				d.put("sign", OfflineStub.md5(q.get("transAmount") + q.get("outTradeNo") + q.get("transactionId") + q.get("orderTime") + q.get("callbackUrl") + o.get("merchantNo")));
			else { d.put("appCode", o.get("appCode")); d.put("merchantNo", o.get("merchantNo")); }
			json(ex, ok(d));
			return;
		}
		case "pos_callBack": { // the payment service's notice of a paid trade: kept in iboxpaytrade, a note's (type 0) with its psId
			Map<String, Object> t = new LinkedHashMap<>();
			for (String[] p : q.params) t.put(p[0], p[1]);
			t.put("bussinessType", t.remove("type"));
			t.put("bussinessOrderNo", t.remove("orderNo"));
			if ("0".equals(t.get("bussinessType"))) t.put("psId", t.get("orderId"));
			store.table("iboxpaytrade").add(t);
			json(ex, ok(null));
			return;
		}
		case "shop_saleOrder": // ordering and paying the software fee
			json(ex, fail("支付服务不可用"));
			return;
		case "payorg_updata": // the org's own record (type=form)
			json(ex, ok(org(user)));
			return;
		case "user_updatePwd": {
			Map<String, Object> u = null;
			for (Map<String, Object> x : store.table("tsysuserinfo"))
				if (eq(x.get("userId"), q.get("userId")) && eq(x.get("orgid"), user.get("orgid"))) u = x;
			String pwd = q.get("newPassword");
			if (u == null) json(ex, fail("用户不存在"));
			else if (q.get("oldPassword") != null && !q.get("oldPassword").equals(u.get("userPassword"))) json(ex, fail("原密码错误"));
			else if (isEmpty(pwd) || !pwd.equals(q.get("againPassword"))) json(ex, fail("确认密码不一致"));
			else {
				u.put("userPassword", pwd);
				json(ex, ok(null));
			}
			return;
		}
		case "logout":
			sessions.remove(cookie(ex));
			json(ex, ok(null));
			return;
		case "getUserRouteInfo": {
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("SERVER_URL", "http://127.0.0.1:" + ((InetSocketAddress) ex.getLocalAddress()).getPort() + "/");
			json(ex, ok(d));
			return;
		}
		case "getCxServers": {
			int port = ex.getLocalAddress().getPort();
			String xml = "<servers isRoute=\"false\"><head><protocol>http</protocol><port>" + port
					+ "</port><domain>127.0.0.1</domain><app></app><descript>本地服务</descript><register>true</register></head></servers>";
			send(ex, 200, "text/xml;charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8), null);
			return;
		}
		case "getDeviceInfo": { // the device registered under this imei or sn
			Map<String, Object> found = new LinkedHashMap<>();
			for (Map<String, Object> d : store.table("device"))
				if (eq(d.get("imei"), q.get("imei")) || eq(d.get("sn"), q.get("sn"))) found = d;
			json(ex, ok(found));
			return;
		}
		case "getBluetoothDevices":
		case "getBlueToothDeviceInfo": {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> d : store.table("device"))
				if (!isEmpty(d.get("mac")) && (d.get("orgid") == null || eq(d.get("orgid"), user.get("orgid")))) list.add(d);
			Map<String, Object> a = ok(list);
			a.put("other", str(user.get("bluetoothFlags"), "1,1"));
			json(ex, a);
			return;
		}
		case "bindingDevice": {
			Map<String, Object> u = null;
			for (Map<String, Object> x : store.table("tsysuserinfo")) if (eq(x.get("userId"), q.get("userId"))) u = x;
			if (u == null || !eq(u.get("orgid"), user.get("orgid"))) { json(ex, fail("用户不存在")); return; }
			u.put("deviceCode", q.get("deviceCode"));
			json(ex, ok(null));
			return;
		}
		case "app_version": { // the newest version of this app type, none at first
			Map<String, Object> best = new LinkedHashMap<>();
			for (Map<String, Object> v : store.table("appversion"))
				if ((v.get("appType") == null || eq(v.get("appType"), q.get("appType")))
						&& (best.get("versionCode") == null || num(v.get("versionCode")) > num(best.get("versionCode"))))
					best = v;
			json(ex, ok(best));
			return;
		}
		case "updateUserChannelId":
			user.put("channelId", q.get("channelId"));
			json(ex, ok(null));
			return;
		case "tomCache":
		case "syncRoutUser":
			json(ex, ok(null));
			return;
		default:
			if (name.matches("(?i)get.*(img|image)") ) { // a stored upload of the same ids
				byte[] b = findImage(q);
				if (b == null) send(ex, 404, "text/plain", new byte[0], null);
				else send(ex, 200, "image/png", b, null);
				return;
			}
			if (name.matches("(?i)create.*code")) { // a code picture made for the given ids
				storeImage(q.params, "upload/" + name + "/" + UUID.randomUUID() + ".png", placeholderPng());
				json(ex, ok(null));
				return;
			}
			if (name.matches("(?i)get.*appletcode")) {
				byte[] b = findImage(q);
				if (b == null) send(ex, 404, "text/plain", new byte[0], null);
				else send(ex, 200, "image/png", b, null);
				return;
			}
			// other named requests work on the store named after the posted entity prefix, or the name
			String prefix = q.mainPrefix();
			json(ex, store.handle(prefix != null ? prefix.toLowerCase() : name.toLowerCase(), name, q, user));
		}
	}

	/**
	 * A user's rights and menu codes: its own (the administrator's: all of them) and those of the menus its roles
	 * (roleIds) are granted on the role screen (a role's rights: its menu codes); a menu grants the rights its screens check.
	 */
	static String[] granted(Map<String, Object> user) {
		Set<String> r = new LinkedHashSet<>(SysStub.ids(user.get("rights"))), m = new LinkedHashSet<>(SysStub.ids(user.get("roleMenuIds")));
		List<String> roles = SysStub.ids(user.get("roleIds"));
		for (Map<String, Object> role : store.table("tsysroleinfo"))
			if (roles.contains(String.valueOf(role.get("roleId"))) && Store.sameOrg(role, user))
				for (String menu : SysStub.ids(role.get("rights"))) {
					m.add(menu);
					r.addAll(rights().byMenu.getOrDefault(menu, Collections.emptySet()));
				}
		return new String[] { String.join(",", r), String.join(",", m) };
	}

	static Map<String, Object> orgUser(Map<String, Object> user, String field, String value) {
		for (Map<String, Object> u : store.table("tsysuserinfo"))
			if (eq(u.get(field), value) && eq(u.get("orgid"), user.get("orgid"))) return u;
		return null;
	}

	static Map<String, Object> org(Map<String, Object> user) {
		for (Map<String, Object> o : store.table("org")) if (eq(o.get("orgid"), user.get("orgid"))) return o;
		return new LinkedHashMap<>();
	}

	private Map<String, Object> register(Req q) {
		String company = q.get("register.company"), linkman = q.get("register.linkman"),
				mobile = q.get("register.userMobile"), pwd = q.get("register.password"),
				pwd2 = q.get("register.passwordConfirm"), userName = q.get("register.userName");
		if (isEmpty(company) || isEmpty(linkman) || isEmpty(mobile) || isEmpty(pwd) || isEmpty(userName))
			return fail("请填写完整注册信息");
		if (!pwd.equals(pwd2)) return fail("确认密码不一致");
		if ("true".equals(q.get("needVCode"))) {
			if (!eq(q.get("register.vcCode"), vcodes.get(mobile))) return fail("验证码错误");
		} else if (!validated.contains(mobile)) {
			return fail("手机号码未验证");
		}
		if (user(userName) != null || user(mobile) != null) return fail("该用户已被注册");
		addOrg(company, linkman, userName, pwd, mobile);
		validated.remove(mobile);
		vcodes.remove(mobile);
		return ok(null);
	}

	/** A new org and its first user, an administrator (what a registration makes; tests may seed one). */
	public static synchronized Map<String, Object> addOrg(String company, String linkman, String userName, String pwd, String mobile) {
		String orgId = store.newId();
		Map<String, Object> org = new LinkedHashMap<>();
		Calendar paid = Calendar.getInstance(); // the period a registration gives
		paid.add(Calendar.YEAR, 1);
		org.put("orgid", orgId);
		org.put("orgId", orgId);
		org.put("orgCode", orgId);
		org.put("orgName", company);
		org.put("orgNameSim", company);
		org.put("orgState", "1");
		org.put("linkman", linkman);
		org.put("userName", userName);
		org.put("userMobile", mobile);
		org.put("tel", mobile);
		org.put("createDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		org.put("payDate", new SimpleDateFormat("yyyy-MM-dd").format(paid.getTime()));
		for (int i = 0; i < DEFAULTS.length; i += 2) org.put((String) DEFAULTS[i], DEFAULTS[i + 1]);
		Map<String, Object> ck = new LinkedHashMap<>(); // the org's first warehouse, its users' own (and where returns go)
		ck.put("ckId", store.newId());
		ck.put("orgid", orgId);
		ck.put("ckCode", "001");
		ck.put("ckName", "总仓");
		store.table("ck").add(ck);
		store.idFields.putIfAbsent("ck", "ckId");
		org.put("ckId", ck.get("ckId"));
		org.put("ckName", ck.get("ckName"));
		org.put("ckIdReturn", ck.get("ckId"));
		org.put("ckNameReturn", ck.get("ckName"));
		Map<String, Object> bank = new LinkedHashMap<>(); // its first account, its users' own (the offline download's BANK_ID)
		bank.put("bankId", store.newId());
		bank.put("orgid", orgId);
		bank.put("bankCode", "001");
		bank.put("bankName", "现金");
		bank.put("jeBegin", 0);
		store.table("cwbasebank").add(bank);
		store.idFields.putIfAbsent("cwbasebank", "bankId");
		org.put("bankId", bank.get("bankId"));
		org.put("bankName", bank.get("bankName"));
		for (String[] t : new String[][] { { "KC_DELIVERY_KIND", "交货方式" }, { "KC_FREIGHT_KIND", "运费结算" } }) { // the sales forms' kinds
			Map<String, Object> pt = new LinkedHashMap<>();
			pt.put("paramTypeId", store.newId());
			pt.put("orgid", orgId);
			pt.put("paramTypeCode", t[0]);
			pt.put("paramTypeValue", t[1]);
			store.table("paramtype").add(pt);
		}
		store.idFields.putIfAbsent("paramtype", "paramTypeId");
		store.table("org").add(org);
		store.idFields.putIfAbsent("org", "orgId");
		return addUser(orgId, company, userName, pwd, linkman, mobile, true);
	}

	/** A user of an org; the org's first user (admin) holds every right and menu code of the app. */
	static Map<String, Object> addUser(String orgId, String orgName, String userName, String pwd, String fullName,
			String mobile, boolean admin) {
		Map<String, Object> u = new LinkedHashMap<>();
		u.put("userId", store.newId());
		u.put("userName", userName);
		u.put("loginName", userName);
		u.put("fullName", fullName);
		u.put("userFullName", fullName);
		u.put("userMobile", mobile);
		u.put("orgId", orgId);
		u.put("orgid", orgId);
		u.put("orgCode", orgId);
		u.put("orgName", orgName);
		u.put("orgNameSim", orgName);
		u.put("userState", "1");
		u.put("ctId", "");
		u.put("ifOffLinePs", "0");
		u.put("ifDeviceLimit", 0);
		u.put("serverNo", 1); // the number of the server the org is kept on (the app's server list holds one)
		u.put("createDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		Map<String, Object> org = org(u);
		for (String k : SETTINGS) if (org.containsKey(k)) u.put(k, org.get(k));

		u.put("rights", admin ? rights().rights : "");
		u.put("roleMenuIds", admin ? rights().menuIds : "");
		u.put("userPassword", pwd);
		store.table("tsysuserinfo").add(u);
		store.idFields.putIfAbsent("tsysuserinfo", "userId");
		return u;
	}

	// ---- uploads and images ----

	private void upload(HttpExchange ex, String name, Req q, Map<String, Object> user) throws Exception {
		String folder = name.equals("kcbasekh_upload_image") ? "addressPatch" : name.equals("upload_license_img") ? "licenseImg"
				: name.equals("upload_sfz_img") ? "sfzImg" : name;
		String last = null;
		for (Map.Entry<String, Object[]> f : q.fileParts.entrySet()) {
			String fileName = new File((String) f.getValue()[0]).getName();
			last = "upload/" + folder + "/" + user.get("orgid") + "/" + fileName;
			files.put(last, (byte[]) f.getValue()[1]);
			storeImage(q.params, last, (byte[]) f.getValue()[1]);
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("path", last);
		json(ex, ok(d));
	}

	static void storeImage(List<String[]> params, String path, byte[] b) {
		Map<String, String> ids = new HashMap<>();
		for (String[] p : params)
			if (p[0].toLowerCase().endsWith("id") && !isEmpty(p[1])) ids.put(p[0].substring(p[0].lastIndexOf('.') + 1), p[1]);
		files.put(path, b);
		images.add(new Object[] { ids, path });
	}

	static byte[] findImage(Req q) {
		Map<String, String> want = new HashMap<>();
		for (String[] p : q.params)
			if (p[0].toLowerCase().endsWith("id") && !isEmpty(p[1])) want.put(p[0].substring(p[0].lastIndexOf('.') + 1), p[1]);
		if (want.isEmpty()) return null;
		for (int i = images.size() - 1; i >= 0; i--) {
			@SuppressWarnings("unchecked")
			Map<String, String> ids = (Map<String, String>) images.get(i)[0];
			if (ids.entrySet().containsAll(want.entrySet())) return files.get(images.get(i)[1]);
		}
		return null;
	}

	static byte[] placeholderPng() {
		try {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 64; x++)
				for (int y = 0; y < 64; y++) img.setRGB(x, y, ((x / 8 + y / 8) % 2 == 0) ? 0x000000 : 0xFFFFFF);
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ImageIO.write(img, "png", b);
			return b.toByteArray();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// ---- helpers ----

	static boolean isEmpty(Object s) {
		return s == null || s.toString().trim().isEmpty() || s.toString().equals("null");
	}

	static boolean eq(Object a, Object b) {
		return !isEmpty(a) && !isEmpty(b) && a.toString().equals(b.toString());
	}

	static String str(Object o, String def) {
		return isEmpty(o) ? def : o.toString();
	}

	static double num(Object o) {
		try {
			return Double.parseDouble(o.toString());
		} catch (Exception e) {
			return 0;
		}
	}

	static synchronized Rights rights() {
		if (rights == null) rights = new Rights(Paths.get(System.getProperty("stub.project", System.getProperty("user.dir"))));
		return rights;
	}

	/**
	 * What an administrator holds: every right string the app checks (Rights.isGranted / isGrantedById literals,
	 * the request paths of 全部功能's entries) and every menu code of its menu files, read from the project at first use.
	 */
	static class Rights {
		final String rights, menuIds;
		/** The rights a menu grants: those the screens of its module (the package of its activity) check. */
		final Map<String, Set<String>> byMenu = new HashMap<>();

		Rights(Path project) {
			Set<String> r = new LinkedHashSet<>(), m = new LinkedHashSet<>();
			Map<String, Set<String>> byDir = new HashMap<>(); // the rights checked in each folder of the sources
			Pattern lit = Pattern.compile("isGranted\\(\\s*\"([^\"]+)\"|\"(/?\\w+/[^\"\\s]*(?:!|\\.action|\\.aciton)[^\"\\s]*)\"");
			Pattern byId = Pattern.compile("isGrantedById\\(\\s*\"([^\"]+)\"");
			Pattern code = Pattern.compile("<menu\\b[^>]*?rightCode=\"([^\"]+)\"");
			Pattern first = Pattern.compile("<menu\\s+\\w+=\"([^\"]+)\"");
			try (Stream<Path> s = Files.walk(project.resolve("src/main/java"))) {
				s.filter(f -> f.toString().endsWith(".java")).forEach(f -> {
					String t = read(f);
					Set<String> here = byDir.computeIfAbsent(project.resolve("src/main/java").relativize(f.getParent()).toString().replace(File.separatorChar, '.'), k -> new LinkedHashSet<>());
					for (Matcher x = lit.matcher(t); x.find();) here.add(x.group(1) != null ? x.group(1) : x.group(2));
					for (Matcher x = Pattern.compile("isGranted\\(\\s*\"([^\"]+)\"\\s*\\+\\s*\"([^\"]+)\"").matcher(t); x.find();) here.add(x.group(1) + x.group(2)); // "/cx" + "/x!y.action*"
					r.addAll(here);
					for (Matcher x = byId.matcher(t); x.find();) m.add(x.group(1));
				});
			} catch (Exception e) {
				log("no sources for rights: " + e);
			}
			for (String xml : new String[] { "main_menu", "main_rest_menus", "main_offline_menu" }) {
				String t = read(project.resolve("src/main/res/xml/" + xml + ".xml"));
				for (Matcher x = (xml.equals("main_menu") ? code : first).matcher(t); x.find();) m.add(x.group(1));
			}
			String urls = read(project.resolve("src/main/res/xml/urls.xml")); // the paths of 全部功能's entries (menus.xml: urlName first), which MenuUtil looks for
			for (Matcher x = first.matcher(read(project.resolve("src/main/res/xml/menus.xml"))); x.find();)
				for (Matcher u = Pattern.compile("<action name=\"" + Pattern.quote(x.group(1)) + "\"[^>]*>([^<]+)<").matcher(urls); u.find();) r.add(u.group(1));
			rights = String.join(",", r);
			menuIds = String.join(",", m);
			Matcher x = Pattern.compile("<menu\\b[^>]*?rightCode=\"([^\"]+)\"[^>]*?activity=\"([^\"]+)\"").matcher(read(project.resolve("src/main/res/xml/main_menu.xml")));
			while (x.find()) {
				String module = x.group(2).replaceAll("\\.[^.]+$", "").replaceAll("\\.(activity|fragment)$", "");
				Set<String> g = byMenu.computeIfAbsent(x.group(1), k -> new LinkedHashSet<>());
				for (Map.Entry<String, Set<String>> d : byDir.entrySet())
					if ((d.getKey() + ".").startsWith(module + ".")) g.addAll(d.getValue());
			}
		}

		static String read(Path f) {
			try {
				return new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
			} catch (Exception e) {
				return "";
			}
		}
	}

	/** A request's parameters in posted order (form, query and multipart text parts) and its file parts. */
	static class Req {
		final List<String[]> params = new ArrayList<>();
		final Map<String, Object[]> fileParts = new LinkedHashMap<>(); // name -> {fileName, bytes}

		String get(String name) {
			for (String[] p : params) if (p[0].equals(name)) return p[1];
			return null;
		}

		/** The most used "prefix." of the parameter names (the posted entity), or null. */
		String mainPrefix() {
			Map<String, Integer> n = new HashMap<>();
			for (String[] p : params) {
				int i = p[0].indexOf('.');
				if (i > 0) n.merge(p[0].substring(0, i), 1, Integer::sum);
			}
			String best = null;
			for (Map.Entry<String, Integer> e : n.entrySet()) if (best == null || e.getValue() > n.get(best)) best = e.getKey();
			return best;
		}

		String describe() {
			StringBuilder b = new StringBuilder();
			for (String[] p : params) if (!p[0].equals("_rtime")) b.append(p[0]).append('=').append(p[0].toLowerCase().matches(".*(password|pwd).*") ? "***" : p[1]).append(' ');
			for (String f : fileParts.keySet()) b.append(f).append("=<file> ");
			return b.toString();
		}

		static Req read(HttpExchange ex) throws Exception {
			Req q = new Req();
			q.form(ex.getRequestURI().getRawQuery());
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) b.write(buf, 0, n);
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/")) q.multipart(b.toByteArray(), type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
			else q.form(new String(b.toByteArray(), StandardCharsets.UTF_8));
			return q;
		}

		void form(String s) throws Exception {
			if (s == null || s.isEmpty()) return;
			for (String kv : s.split("&")) {
				if (kv.isEmpty()) continue;
				String[] a = kv.split("=", 2);
				params.add(new String[] { URLDecoder.decode(a[0], "UTF-8"), a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "" });
			}
		}

		void multipart(byte[] body, String boundary) {
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split("--" + Pattern.quote(boundary))) {
				int h = part.indexOf("\r\n\r\n");
				if (h < 0) continue;
				String head = part.substring(0, h);
				String data = part.substring(h + 4);
				if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
				if (!name.find()) continue;
				Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
				byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
				if (file.find()) fileParts.put(name.group(1), new Object[] { file.group(1), bytes });
				else params.add(new String[] { name.group(1), new String(bytes, StandardCharsets.UTF_8) });
			}
		}
	}
}
