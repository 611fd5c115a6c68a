/*
 * Reads the main_menu XML resource into a tree of MenuTab objects, whose sub-lists hold either
 * SubTab objects (three levels) or MenuGroup objects (two levels), with MenuItem leaves, and keeps
 * that tree in a lazily built singleton. Parsing is flat: each element is appended to the most
 * recently added tab, subtab or group, so the XML must list every parent before its children.
 * checkRights then prunes the same tree in place against a comma-separated rights string, removing
 * items first, then groups, subtabs and tabs left empty. getInstance(Resources) must run before
 * the no-arg getInstance, which returns null until then and after clean.
 */
package com.alterel.common.util;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import cn.icyt.android.R;

import com.alterel.framework.entity.MenuGroup;
import com.alterel.framework.entity.MenuItem;
import com.alterel.framework.entity.MenuTab;
import com.alterel.framework.entity.SubTab;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MainMenuUtil {
	private static MainMenuUtil instance;
	
	private static final String MENU = "menu";
	private static final String MENUGROUP = "menugroup";
	private static final String SUBTAB = "subtab";
	private static final String TAB = "tab";
	
	/**
	 * The parsed tree; getTabs hands out this same list, so pruning by checkRights is visible to
	 * every holder of it.
	 */
	private List<MenuTab> tabs = new ArrayList<MenuTab>();
	/** 用户所拥有的全部右键, "业务 数据", ","隔开 */
	private String allRights = "";
	
	/**
	 * 解析xml标签时使用一个列表append进去不用分多层组装了
	 * @param resources
	 */
	private MainMenuUtil(Resources resources) {
		XmlResourceParser parser = resources.getXml(R.xml.main_menu);
		try {
			// Moves past START_DOCUMENT so the loop begins at the first real event.
			parser.next();
			int type = parser.getEventType();
			// 记录最近的标签
			String lastTag = null;
			while(type != XmlPullParser.END_DOCUMENT) {
				if(type == XmlPullParser.START_TAG) {
					// 标签类型
					String tagType = null;
					// Tag names other than the four constants leave tagType null and are ignored,
					// but their child elements are still visited because the parse never descends
					// by scope.
					switch (parser.getName()) {
					case SUBTAB:
						tagType = SUBTAB;
						break;
					case TAB:
						tagType = TAB;
						break;
					case MENU:
						tagType = MENU;
						break;
					case MENUGROUP:
						tagType = MENUGROUP;
					}
					// 未知标签跳过
					if (tagType != null) {
						switch (tagType) {
						case TAB:
							String title = parser.getAttributeValue(null, "title");
							String tabIcon = parser.getAttributeValue(null, "icon");
							List subList = new ArrayList();
							// Each tab starts with an empty, untyped sub-list that later receives
							// SubTab or MenuGroup objects depending on what follows it.
							tabs.add(new MenuTab(title, null, tabIcon, subList));
							// 记录
							lastTag = TAB;
							break;
						case SUBTAB:
							String subtabTitle = parser.getAttributeValue(null, "title");
							String subtabIcon = parser.getAttributeValue(null, "icon");
							List<MenuGroup> menuGroups = new ArrayList<MenuGroup>();
							SubTab subTab = new SubTab(subtabTitle, subtabIcon, menuGroups);
							// A subtab always attaches to the last tab appended, so the XML must
							// put a tab before any subtab.
							MenuTab menuTab = tabs.get(tabs.size() - 1);
							menuTab.getSubList().add(subTab);
							// 记录
							lastTag = SUBTAB;
							break;
						case MENUGROUP:
							String menugroupTitle = parser.getAttributeValue(null, "title");
							List<MenuItem> menuItemList = new ArrayList<MenuItem>();
							MenuGroup menuGroup = new MenuGroup(menugroupTitle, menuItemList);
							
							menuTab = tabs.get(tabs.size() - 1);
							subList = menuTab.getSubList();
							// lastTag is only set by tab and subtab and never reset on end tags,
							// so once a subtab appears, every later menugroup goes into that
							// subtab until the next tab tag.
							if (lastTag.equals(TAB)) {
								// 是2级结构
								subList.add(menuGroup);
							} else if (lastTag.equals(SUBTAB)) {
								// 是3级结构
								subTab = (SubTab) subList.get(subList.size() - 1);
								subTab.getMenuGroups().add(menuGroup);
							}
							break;
						case MENU:
							String rightCode = parser.getAttributeValue(null, "rightCode");
							String urlName = parser.getAttributeValue(null, "urlName");
							String menuTitle = parser.getAttributeValue(null, "title");
							String activity = parser.getAttributeValue(null, "activity");
							String icon = parser.getAttributeValue(null, "icon");
							MenuItem menuItem = new MenuItem(rightCode, urlName, menuTitle, activity, icon);
							
							menuTab = tabs.get(tabs.size() - 1);
							subList = menuTab.getSubList();
							// The same lastTag rule picks where the menu goes: the last group of
							// the tab, or the last group of the tab's last subtab.
							if (lastTag.equals(TAB)) {
								// 是2级结构
								menuGroup = (MenuGroup) subList.get(subList.size() - 1);
								menuGroup.getMenuItems().add(menuItem);
							} else if (lastTag.equals(SUBTAB)) {
								// 是3级结构
								subTab = (SubTab) subList.get(subList.size() - 1);
								menuGroup = subTab.getMenuGroups().get(subTab.getMenuGroups().size() - 1);
								menuGroup.getMenuItems().add(menuItem);
							}
							break;
						}
					}
				}
				parser.next();
				type = parser.getEventType();
			}
		} catch (XmlPullParserException | IOException e) {
			Log.e(this.getClass().getSimpleName(), e.getMessage() + "");
			e.printStackTrace();
		} finally {
			parser.close();
		}
	}

	/**
	 * Only the first call parses; later calls ignore their resources argument and return the
	 * existing, possibly already pruned tree.
	 */
	public synchronized static MainMenuUtil getInstance(Resources resources) {
		if(instance==null){
			instance = new MainMenuUtil(resources);
		}
		return instance;
	}
	
	public static MainMenuUtil getInstance() {
		return instance;
	}
	
	/**
	 * Dropping the instance is the only way to get an unpruned tree back, since the next
	 * getInstance(Resources) reparses the XML.
	 */
	public static void clean(){
		System.out.println("clean");
		if (instance != null) {
			instance = null;
		}
	}
	
	public List<MenuTab> getTabs() {
		return tabs;
	}

	/**
	 * 控制显示哪些按钮
	 * @param allRights	the rights of the user
	 * @param filter524 whether filter 524 menu item' show
	 */
	public void checkRights(String allRights, boolean filter524) {
		// Stored for matches2; pruning is permanent, so a second call with wider rights cannot
		// bring back items removed by an earlier call.
		this.allRights = allRights;
		
		for (int i = 0; i < tabs.size(); i++) {
			List<Object> subList = tabs.get(i).getSubList();
			// Each tab is checked separately, so two-level and three-level tabs can sit side by
			// side.
			if (isSubTabList(subList)) {
				// 尝试过滤没有权限的菜单按钮 先是subTab里的menuGroup里的menu移除，若这个menuGroup中menuItem没有了，则这个menuGroup移除，然后如果这个subTab中menuGroup没有了就移除这个subTab。
				for (int j = 0; j < subList.size(); j++) {
					SubTab subTab = (SubTab) subList.get(j);
					List<MenuGroup> menuGroups = subTab.getMenuGroups();

					for (int k = 0; k < menuGroups.size(); k++) {
						MenuGroup menuGroup = menuGroups.get(k);
						List<MenuItem> menuItems = menuGroup.getMenuItems();
						matchesMenus2(menuItems, filter524);

						if (menuItems.size() == 0) {
							// Decrementing the index after removal keeps the loop from skipping
							// the element that shifts into this slot.
							menuGroups.remove(k);
							k--;
						}
					}
					if (menuGroups.size() == 0) {
						subList.remove(j);
						j--;
					}
				}
			} else {
				// 2级菜单结构的menuGroup对象
				for (int j = 0; j < subList.size(); j++) {
					MenuGroup menuGroup = (MenuGroup) subList.get(j);
					List<MenuItem> menuItems = menuGroup.getMenuItems();
					matchesMenus2(menuItems, filter524);
					
					if (menuItems.size() == 0) {
						subList.remove(j);
						j--;
					}
				}
			}
			// A tab is dropped only after its groups or subtabs have been pruned to nothing.
			if (subList.size() == 0) {
				tabs.remove(i);
				i--;
			}
		}
	}
	
	/**
	 * True as soon as any element is a SubTab; null or empty lists count as two-level.
	 */
	public boolean isSubTabList(List<Object> subList) {
		if (subList == null || subList.size() == 0) {
			return false;
		} else {
			for (Object object : subList) {
				if (object instanceof SubTab) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 过滤无权限菜单项
	 * @param menuItems
	 * @return
	 */
	@SuppressWarnings("unused")
	private List<MenuItem> matchesMenus(List<MenuItem> menuItems) {
		// Removes in place each item whose URL fails matches; a null URL is logged and the item is
		// then removed, because matches rejects null.
		for (int i = 0; i < menuItems.size(); i++) {
			MenuItem menuItem = menuItems.get(i);
			String url = menuItem.getUrl();
			if (url == null) {
				LogUtil.e("menu-url", "找不到url:" + menuItem.getUrlName());
			}
			if (!matches(url)) {
				menuItems.remove(i);
				i--;
			} 
		}
		return menuItems;
	}
	
	/**
	 * 过滤无权限菜单项
	 * @param menuItems
	 * @return
	 */
	private List<MenuItem> matchesMenus2(List<MenuItem> menuItems, boolean filter524) {
		// An item is removed when its right code is not in allRights, or when filter524 is set and
		// the code equals the string "524"; a null code is logged and removed.
		for (int i = 0; i < menuItems.size(); i++) {
			MenuItem menuItem = menuItems.get(i);
			String rightCode = menuItem.getRightCode();
			if (rightCode == null) {
				LogUtil.e("menu-url", "找不到rightCode:" + rightCode);
			}
			if (!matches2(rightCode) || (filter524 && "524".equals(rightCode))) {
				menuItems.remove(i);
				i--;
			} 
		}
		return menuItems;
	}
	
	private boolean matches(String url) {
		// The main URL is passed to replaceAll as a regular expression, then the two action
		// suffixes are stripped, and the rest is searched as a plain substring, so "user" also
		// matches inside "users".
		if (url != null && !url.equals("") && allRights != null) {
			// 去服务器
			url = url.replaceAll(ServerUrlUtil.getInstance().getMainUrl(), "");
			// 去除多余的部分
			url = url.replaceAll("!executeGetListData", "").replaceAll("!saveOrUpdateData", "");
			// 匹配
			if (allRights.indexOf(url) > -1) {
				return true;
			}
		} 
		return false;
	}
	
	private boolean matches2(String rightCode) {
		if (rightCode != null && !rightCode.equals("") && allRights != null) {
			// 匹配
			StringBuilder sb = new StringBuilder(",");
			sb.append(allRights);
			sb.append(",");
			if (sb.toString().indexOf("," + rightCode + ",") > -1) {
				return true;
			}
		} 
		return false;
	}
}
