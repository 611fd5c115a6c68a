/*
 * Parses the menus XML into lookup maps keyed by title: map holds each tab's SubTab or MenuGroup
 * list, submap each subtab's groups and mgmap each group's items, and a second pass then copies
 * those lists into the SubTab and MenuGroup objects. Menus found outside any menugroup are
 * gathered in outItems and wrapped in a "notitle_menugroup" group when a tab, subtab or group
 * boundary is reached. Tabs are also sorted into left and right lists by their second attribute.
 * checkRights prunes tabs, map and submap by URL rights, and getLeftTabs/getRightTabs then drop
 * tabs that pruning removed. Because keys are titles, a repeated title replaces the earlier entry.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 菜单解析
 */
public class MenuUtil {
	public static final int MENU_PURCHASE = 0;
	public static final int MENU_SALES = 1;
	public static final int MENU_STOREHOUSE = 2;
	public static final int MENU_FINANCE = 3;
	public static final int MENU_FOREGROUND = 4;
	public static final int MENU_MANAGER = 5;
	public static final int MENU_MEMBER = 6;
	public static final int MENU_DATE = 7;

	public static final int MENU_SALEDATE = 8;
	public static final int MENU_FINACEDATE = 9;
	public static final int MENU_SYSTEM = 10;
	
	public static final int MENU_CASH = 11;

	private static MenuUtil instance;
	/**
	 * Tab title to its list of SubTab or MenuGroup objects; checkRights removes emptied tabs from
	 * it.
	 */
	private Map<String, List> map = new HashMap<String, List>();
	/**
	 * Subtab title to its MenuGroup list; checkRights prunes these lists and removes emptied
	 * entries.
	 */
	private Map<String, List> submap = new HashMap<String, List>();
	/**
	 * Group title to the items read inside that menugroup element; only used to fill groups during
	 * parsing.
	 */
	private Map<String, List> mgmap = new HashMap<String, List>();
	private List<MenuTab> tabs = new ArrayList<MenuTab>();

	/**
	 * Hold the same MenuTab objects as tabs, chosen by the tab's second attribute being "left" or
	 * "right".
	 */
	private List<MenuTab> leftTabs = new ArrayList<MenuTab>();
	private List<MenuTab> rightTabs = new ArrayList<MenuTab>();

	/** 处理无menugroup的情况下 */
	private List<MenuItem> outItems = new ArrayList<MenuItem>();

	/** 用户所拥有的全部右键, "业务 数据", ","隔开 */
	private String allRights = "";
	
	// 图标的名称与id的对应表
	public static Map<String, Integer> MENU_ICONS_MAP = new HashMap<String, Integer>();
	static {
		MENU_ICONS_MAP.put("menu_purchase", R.drawable.menu_purchase);
		MENU_ICONS_MAP.put("menu_sales", R.drawable.menu_sales);
		MENU_ICONS_MAP.put("menu_storehouse", R.drawable.menu_storehouse);
		MENU_ICONS_MAP.put("menu_finance", R.drawable.menu_finance);
		MENU_ICONS_MAP.put("menu_foreground", R.drawable.menu_foreground);
		MENU_ICONS_MAP.put("menu_manager", R.drawable.menu_manager);
		MENU_ICONS_MAP.put("menu_member", R.drawable.menu_member);
		MENU_ICONS_MAP.put("menu_data", R.drawable.menu_data);
		MENU_ICONS_MAP.put("menu_erpdata", R.drawable.menu_erpdata);
		MENU_ICONS_MAP.put("menu_finacedata", R.drawable.menu_finacedata);
		MENU_ICONS_MAP.put("menu_system", R.drawable.menu_system);
		MENU_ICONS_MAP.put("menu_tservicemes", R.drawable.menu_tservicemes);
		
		
		MENU_ICONS_MAP.put("menu_purchase_press", R.drawable.menu_purchase_press);
		MENU_ICONS_MAP.put("menu_sales_press", R.drawable.menu_sales_press);
		MENU_ICONS_MAP.put("menu_storehouse_press", R.drawable.menu_storehouse_press);
		MENU_ICONS_MAP.put("menu_finance_press", R.drawable.menu_finance_press);
		MENU_ICONS_MAP.put("menu_foreground_press", R.drawable.menu_foreground_press);
		MENU_ICONS_MAP.put("menu_manager_press", R.drawable.menu_manager_press);
		MENU_ICONS_MAP.put("menu_member_press", R.drawable.menu_member_press);
		MENU_ICONS_MAP.put("menu_data_press", R.drawable.menu_data_press);
		MENU_ICONS_MAP.put("menu_erpdata_press", R.drawable.menu_erpdata_press);
		MENU_ICONS_MAP.put("menu_finacedata_press", R.drawable.menu_finacedata_press);
		MENU_ICONS_MAP.put("menu_system_press", R.drawable.menu_system_press);
		MENU_ICONS_MAP.put("menu_tservicemes_press", R.drawable.menu_tservicemes_press);
		
		
	}
	
	/**
	 * Unknown names, including null, fall back to the launcher icon.
	 */
	public static int getMenuIcon(String iconName){
		return MENU_ICONS_MAP.get(iconName) == null ? R.drawable.ic_launcher : MENU_ICONS_MAP.get(iconName);
	}
	/**
	 * 一级菜单右键
	 */
	public final static int[] MENU_RIGHT_ICONS = { 
		R.drawable.menu_data,
		R.drawable.menu_purchase,
		R.drawable.menu_sales,
		R.drawable.menu_storehouse,
		R.drawable.menu_finance,
		R.drawable.menu_cash,
		R.drawable.menu_cash,
		R.drawable.menu_member,
		R.drawable.menu_system
	};
	
	/**
	 * 根据XML解析结果构建对象结构
	 * @param resources
	 */
	private MenuUtil(Resources resources) {
		// Starts as null so finally can skip close when getXml itself throws.
		XmlResourceParser parser = null;
		try {
			parser = resources.getXml(R.xml.menus);
			parser.next();
			int type = parser.getEventType();

			// isTab stays true through nested subtabs; these flags decide whether a menu or group
			// belongs to a group, subtab or tab.
			boolean isTab = false;
			boolean isSubTab = false;
			boolean isMenuGroup = false;
			
			String tabKey = "";
			String subTabKey = "";
			String mgKey = "";
			
			while (type != XmlPullParser.END_DOCUMENT) {
				
				switch (type) {
				case XmlPullParser.START_TAG:
					
					if (parser.getName().equals("tab")) {
						isTab = true;
						if(outItems.size()>0){
							// A new tab first flushes loose menus left over from the previous tab;
							// on the first tab outItems is empty, so the empty tabKey is never
							// looked up.
							map.get(tabKey).add(new MenuGroup("notitle_menugroup",outItems));
							outItems =new ArrayList<MenuItem>();
						}
						// Attributes are read by position, not name: index 0 is the title, 1 the
						// side or icon, 2 an optional extra icon whose absence shows as an
						// IndexOutOfBoundsException and leaves an empty string.
						tabKey = parser.getAttributeValue(0);
						List subMenuTabs = new ArrayList();

						String tabIcon = parser.getAttributeValue(1);
						String materIcon = "";
						try {
							materIcon = parser.getAttributeValue(2);
						} catch (IndexOutOfBoundsException e) {
						}

						MenuTab menuTab = new MenuTab(tabKey, tabIcon, materIcon);
						tabs.add(menuTab);

						if (tabIcon.equals("left")) {
							leftTabs.add(menuTab);
						} else if (tabIcon.equals("right")) {
							rightTabs.add(menuTab);
						}
						
						// Replaces any earlier list stored under the same tab title.
						map.put(tabKey, subMenuTabs);
					}

					if (parser.getName().equals("subtab")) {
						isSubTab = true;
						subTabKey = parser.getAttributeValue(0);
						// The subtab starts with no groups; they are copied in from submap after
						// parsing.
						SubTab st = new SubTab(subTabKey, new ArrayList());
						map.get(tabKey).add(st);
						submap.put(subTabKey, new ArrayList());
					}
					
					if (parser.getName().equals("menugroup")) {
						isMenuGroup = true;
						// Loose menus seen before this group are wrapped first, so the untitled
						// group keeps its place ahead of the titled one.
						if(isSubTab && (outItems.size()>0)){
							submap.get(subTabKey).add(new MenuGroup("notitle_menugroup",outItems));
						}else if(isTab && (outItems.size()>0)){
							map.get(tabKey).add(new MenuGroup("notitle_menugroup",outItems));
						}
						outItems = new ArrayList<MenuItem>();
						mgKey = parser.getAttributeValue(0);
						// The group is registered with an empty item list; its items collect in
						// mgmap under mgKey and are copied in later.
						if(isSubTab){
							submap.get(subTabKey).add(new MenuGroup(mgKey, new ArrayList()));
						}else if (isTab) {
							map.get(tabKey).add(new MenuGroup(mgKey, new ArrayList()));
						}
						mgmap.put(mgKey, new ArrayList());
					}
					
					if (parser.getName().equals("menu")) {
						MenuItem item = new MenuItem();
						// Positional again: 0 urlName, 1 title, 2 activity, and an optional icon
						// at 3 that stays empty when absent.
						String urlName = parser.getAttributeValue(0);
						String title = parser.getAttributeValue(1);
						String activityName = parser.getAttributeValue(2);

						// 有些菜单不存在图标不支持
						String icon = "";
						try {
							icon = parser.getAttributeValue(3);
						} catch (IndexOutOfBoundsException e) {
						}
						
						item.setUrlName(urlName);
						item.setTitle(title);
						item.setActivityName(activityName);
						item.setIcon(icon);
						
						if(isMenuGroup){
							mgmap.get(mgKey).add(item);
						}else{
							outItems.add(item);
						}
					}

					break;

				case XmlPullParser.END_TAG:
					// Closing a tab or subtab flushes loose menus at its end into an untitled
					// group of that level.
					if (parser.getName().equals("tab")) {
						isTab = false;
						if(outItems.size()>0){
							map.get(tabKey).add(new MenuGroup("notitle_menugroup",outItems));
							outItems =new ArrayList<MenuItem>();
						}
					}
					if (parser.getName().equals("subtab")) {
						isSubTab = false;
						if(outItems.size()>0){
							submap.get(subTabKey).add(new MenuGroup("notitle_menugroup",outItems));
							outItems =new ArrayList<MenuItem>();
						}
					}
					if (parser.getName().equals("menugroup")) {
						isMenuGroup = false;
					}
					break;
				}

				parser.next();
				type = parser.getEventType();
			}
			
			// For tab "A" with subtab "S" holding group "G" with two menus, map["A"]=[S],
			// submap["S"]=[G] and mgmap["G"]=[m1,m2]; this pass fills S's groups with [G] and G's
			// items with [m1,m2]. SubTab lists get their own copy of submap's list, sharing the
			// MenuGroup objects, so item pruning shows in both but group removal in checkRights
			// touches only submap.
			for (List subMenuTabs: map.values()) {
				for (Object obj: subMenuTabs) {
					if (obj instanceof SubTab) {
						SubTab subtab = (SubTab) obj;
						
						List mgl = subtab.getMenuGroups();
						mgl.addAll(submap.get(subtab.getTitle()));
						
						for (Object mgobj: mgl) {
							MenuGroup mg = (MenuGroup) mgobj;
							if(!mg.getTitle().equals("notitle_menugroup")){
								mg.getMenuItems().addAll(mgmap.get(mg.getTitle()));
							}
						}
					} else if (obj instanceof MenuGroup) {
						MenuGroup mg = (MenuGroup) obj;
						if(!mg.getTitle().equals("notitle_menugroup")){
							mg.getMenuItems().addAll(mgmap.get(mg.getTitle()));
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e("Load XML error", e.getMessage() + "");
			e.printStackTrace();
		} finally {
			if (parser != null) {
				parser.close();
			}
		}
	}

	/** 会重置的获取实例 */
	public synchronized static MenuUtil getInstance(Resources resources) {
		
		// Unlike the no-arg overload, this rebuilds on every call, discarding any earlier pruning.
		instance = new MenuUtil(resources);
		
		return instance;
	}
	
	public static MenuUtil getInstance() {
		return instance == null ? null : instance;
	}
	
	/**
	 * Strips the main URL (used as a regular expression) and two action suffixes, then accepts
	 * when the rest occurs anywhere in allRights.
	 */
	public boolean matches(String url) {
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
	
	public List getTabs() {
		return tabs;
	}
	
	public List getLeftTabs() {
		// Removes in place from leftTabs each tab no longer present in tabs after checkRights, and
		// returns that same list.
		return removeNoRights(leftTabs);
	}

	public List getRightTabs() {
		return removeNoRights(rightTabs);
	}
	
	private List removeNoRights(List<MenuTab> tabs) {
		for(int i=0; i<tabs.size(); i++) {
			if(!this.tabs.contains(tabs.get(i))) {
				tabs.remove(i);
				i--;
			}
		}
		return tabs;
	}

	public List getMenuGroups(String title) {
		return map.get(title);
	}
	
	/**
	 * Only for two-level tabs: each element is cast to MenuGroup, so a tab holding SubTab objects
	 * fails the cast, and an unknown title fails on the null list.
	 */
	public List getMenus(String title) {
		List list = new ArrayList();
		List<MenuGroup> menuGroups = map.get(title);
		for (MenuGroup menuGroup: menuGroups) {
			list.addAll(menuGroup.getMenuItems());
		}
		return list;
	}
	
	/**
	 * The three-level counterpart: returns subtab titles and expects every element to be a SubTab.
	 */
	public List getSubTabs(String title) {
		List subTabs = map.get(title);
		List list = new ArrayList();
		for (Object object: subTabs) {
			list.add(((SubTab) object).getTitle());
		}
		return list;
	}

	public List getSubMenuGroups(String title) {
		return submap.get(title);
	}

	/**
	 * An unknown or empty tab counts as two-level; a single SubTab makes it three-level.
	 */
	public boolean isTwoStage(String title) {
		List subList = map.get(title);
		if (subList == null || subList.size() == 0) {
			return true;
		} else {
			for (Object object: subList) {
				if (object instanceof SubTab) {
					return false;
				}
			}
		}
		return true;
	}
	
	public boolean isThreeStage(String title) {
		return !isTwoStage(title);
	}
	
	public void checkRights(String allRights) {
		// Two-level tabs are pruned in their map list; for three-level tabs the submap lists are
		// pruned, and a subtab left with no groups is removed from both submap and the tab's list.
		// Tabs left empty leave both map and tabs, and the index steps back after each removal.
		this.allRights = allRights;
		
		for (int pos=0; pos<tabs.size(); pos++) {
			List subList = map.get(tabs.get(pos).getTitle());
			
			String tabTitle = tabs.get(pos).getTitle();
			if (isTwoStage(tabTitle)) {
				for (int i=0; i<subList.size(); i++){
					MenuGroup menuGroup = (MenuGroup) subList.get(i);
					List<MenuItem> menuItems = menuGroup.getMenuItems();
					
					if(matchesMenus(menuItems).size() == 0) {
						subList.remove(i);
						i--;
					}
				}
			} else {
				for (int i=0; i<subList.size(); i++) {
					SubTab subTab = (SubTab) subList.get(i);
					String subTabTitle = subTab.getTitle();

					List<MenuGroup> menuGroups = submap.get(subTabTitle);
					
					for (int j=0; j<menuGroups.size(); j++){
						MenuGroup menuGroup = menuGroups.get(j);
						List<MenuItem> menuItems = menuGroup.getMenuItems();
						if(matchesMenus(menuItems).size() == 0) {
							menuGroups.remove(j);
							j--;
						}
					}

					if(menuGroups.size() == 0) {
						submap.remove(subTabTitle);
						subList.remove(i);
						i--;
					}
				}
			}
			
			if(subList.size() == 0) {
				map.remove(tabTitle);
				tabs.remove(pos);
				pos--;
			}
		}
	}
	
	/**
	 * Uses each item's URL rather than its urlName; a null URL is logged and the item removed,
	 * because matches rejects null.
	 */
	private List matchesMenus(List menuItems) {
		for (int i=0; i<menuItems.size(); i++) {
			MenuItem menuItem = (MenuItem) menuItems.get(i);
			String urlStr = menuItem.getUrl();
			if (urlStr == null) {
				LogUtil.e("menu-url", "找不到url:" + menuItem.getUrlName());
			}
			if(!matches(urlStr)) {
				menuItems.remove(i);
				i--;
			}
		}
		return menuItems;
	}

	/**
	 * Later no-arg getInstance calls return null until getInstance(Resources) runs again.
	 */
	public static void clean(){
		if (instance != null) {
			instance = null;
		}
	}
}
