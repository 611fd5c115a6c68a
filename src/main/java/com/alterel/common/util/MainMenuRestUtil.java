/*
 * Parses the bundled REST main-menu XML once into a tree of tabs, menu groups and menu items, held
 * by one shared instance. The pull-parser loop in the constructor nests each menugroup under the
 * most recent tab and each menu under the most recent group of that tab. The nesting therefore
 * comes from element order, not from XML depth. getInstance(Resources) parses on first use. The
 * no-argument getInstance returns that result, and clean forces the next getInstance(Resources) to
 * parse again.
 */
package com.alterel.common.util;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import cn.icyt.android.R;

import com.alterel.framework.entity.MenuGroup;
import com.alterel.framework.entity.MenuItem;
import com.alterel.framework.entity.MenuTab;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MainMenuRestUtil {
	private static final String TAB = "tab";
	private static final String MENUGROUP = "menugroup";
	private static final String MENU = "menu";
	private List<MenuTab> tabs;
	private static MainMenuRestUtil instance;	// 单例
	
	private MainMenuRestUtil(Resources resources) {
		this.tabs = new ArrayList<MenuTab>();
		XmlResourceParser xrp = resources.getXml(R.xml.main_rest_menus);
		try {
			xrp.next();
			int eventType = xrp.getEventType();
			String curType = null; 
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (xrp.getName().equals(TAB)) {
						// Attribute values are taken by index, so a tab must declare its name
						// first and its code second.
						String tabName = xrp.getAttributeValue(0);
						String tabCode = xrp.getAttributeValue(1);
						List<Object> subMenu = new ArrayList<Object>();
						tabs.add(new MenuTab(tabName, null, tabCode, subMenu));
						curType = TAB;
					} else if (xrp.getName().equals(MENUGROUP)) {
						String menuGroupName = xrp.getAttributeValue(0);
						List<MenuItem> menuItems = new ArrayList<MenuItem>();
						MenuGroup menuGroup = new MenuGroup(menuGroupName, menuItems);
						// Precondition: at least one tab has already been read; with none,
						// tabs.get(-1) throws and escapes both catch blocks.
						List<Object> subMenus = tabs.get(tabs.size() - 1).getSubList();
						if (curType.equals(TAB)) {
							subMenus.add(menuGroup);
						}
					} else if (xrp.getName().equals(MENU)) {
						// Index order 0 to 4 is id, name, url, image url, code; reordering
						// attributes in the XML swaps these values.
						String menuId = xrp.getAttributeValue(0);
						String menuName = xrp.getAttributeValue(1);
						String menuUrl = xrp.getAttributeValue(2);
						String menuImageUrl = xrp.getAttributeValue(3);
						String menuCode = xrp.getAttributeValue(4);
						MenuItem menuItem = new MenuItem(menuId, menuName, menuUrl, menuImageUrl, menuCode);
						List<Object> subMenus = tabs.get(tabs.size() - 1).getSubList();
						if (curType.equals(TAB)) { 
							// The cast relies on the current tab's last sub-entry being a
							// MenuGroup; a menu with no preceding group in its tab makes get(-1)
							// throw.
							MenuGroup menuGroup = (MenuGroup) subMenus.get(subMenus.size() - 1);
							menuGroup.getMenuItems().add(menuItem);
						}
					}
				}
				xrp.next();
				eventType = xrp.getEventType();
			}
		} catch (XmlPullParserException e) {
			// Errors are logged and parsing stops, but the partial tabs list is kept and the
			// instance is still created.
			Log.e(this.getClass().getSimpleName(), e.getMessage() + "");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(this.getClass().getSimpleName(), e.getMessage() + "");
			e.printStackTrace();
		} finally {
			xrp.close();
		}
	}
	
	public synchronized static MainMenuRestUtil getInstance(Resources resources) {
		if (instance == null) {
			instance = new MainMenuRestUtil(resources);
		} else {
		}
		return instance;
	}
	
	public static MainMenuRestUtil getInstance() {
		// Gives null before the first getInstance(Resources) call or after clean.
		return instance;
	}
	
	public static void clean(){
		if (instance != null) {
			instance = null;
		}
	}

	public List<MenuTab> getTabs() {
		return tabs;
	}
	
	public void checkRights(String permission){
		
	}
}
