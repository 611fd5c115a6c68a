/*
 * Logs in against a per-test server rule and checks the menus that follow. These cover tabs and
 * grid items by the user's rights, the all-functions screen with its two side lists and its state
 * across recreation, and the delivery search and statistics tabs. They also cover the restaurant,
 * offline and standard menus chosen by user flags, logout, and a role's rights passed to a second
 * user. Static helpers read grids and lists by building each adapter row and reading its title
 * view, and adminMenu logs the admin in past the guide and opens a tab.
 */
package com.alterel;

import static com.alterel.bussiness.cyb.CybScreens.map;
import static com.alterel.testutil.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryAddActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryMyTaskListActivity;
import com.alterel.bussiness.kc.kcpd.activity.KcPdListActivity;
import com.alterel.bussiness.kc.kcuse.activity.KcKcUseListActivity;
import com.alterel.bussiness.kc.kcuse.activity.KcKcUseUpdateActivity;
import com.alterel.bussiness.reception.cwreport.activity.YyefxbListActivity;
import com.alterel.bussiness_offline.OfflineScreens;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecHandAccountFormActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsKhOrderListActivity;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsSearchMainActivity;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsShipListActivityNew;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsTjSearchActivity;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsTjSearchMainActivity;
import com.alterel.bussiness.cx.cxpsship.activity.CxPsShipSearchActivity;
import com.alterel.bussiness_offline.update.OfflineUpdateActivity;
import com.alterel.common.util.MainMenuUtil;
import com.alterel.framework.entity.MenuTab;
import com.alterel.menu.MainMenuActivity;
import com.alterel.menu.MainMenuOfflineActivity;
import com.alterel.menu.MainMenuRestActivity;
import com.alterel.menu.MenuActivity;
import com.alterel.react.ReactNativeActivity;
import com.alterel.react.ReactNativeManager;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The main menus after login: tabs and items by the user's rights, the screen by the user's flags, logout. */
@RunWith(AppTestRunner.class)
public class MainMenuTest {

	/**
	 * Each test starts with an empty server and seeds its own org, users and records.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/** Clicks the grid item with this title, as a tap on the menu does. */
	static void clickItem(Activity menu, String title) {
		// Uses the first GridView in the window, which is the grid of the open tab.
		GridView grid = first(menu.getWindow().getDecorView(), GridView.class);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Builds each row from the adapter instead of reading laid-out children, so every
			// entry is found.
			TextView t = grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_title);
			if (title.equals(t.getText().toString())) {
				// Clicks with the index as both position and id. A title that matches nothing
				// falls through to the failure below.
				grid.performItemClick(t, i, i);
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	/** The titles a menu's grid shows. */
	static List<String> items(Activity menu) {
		GridView grid = first(menu.getWindow().getDecorView(), GridView.class);
		List<String> l = new ArrayList<>();
		// Titles are kept in adapter order, so the result can be compared to an expected order.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			l.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_title)).getText().toString());
		return l;
	}

	/** The titles of a list of text rows (MenuActivity's side lists). */
	static List<String> rows(Activity a, int list, int title) {
		// list and title are resource ids: the ListView and the TextView inside each of its rows.
		ListView lv = a.findViewById(list);
		List<String> l = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			l.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(title)).getText().toString());
		return l;
	}

	static MainMenuActivity adminMenu(ServerRule server, String tab) {
		// Marks the guide as seen so the login goes straight to the main menu, then waits until
		// the chosen tab's grid exists.
		guideSeen();
		MainMenuActivity menu = next(login(server, "admin", "pw123"), MainMenuActivity.class);
		click(menu, tab);
		waitFor(() -> first(menu.getWindow().getDecorView(), GridView.class) != null, tab + " tab");
		return menu;
	}

	@Test
	public void allFunctionsShowsTheEntriesTheRightsAllow() {
		Map<String, Object> admin = server.addOrg("测试公司", "admin", "pw123");
		// A receipt whose handler is the admin, so the admin's receipt form lists exactly this
		// one.
		server.addRecord("cwrecrec", map("mid", "901", "wldwName", "一号店", "jbrUserId", admin.get("userId"), "status", "1", "mdate", "2026-12-15",
				"jeAccount", "30.0", "orgid", admin.get("orgid"))); // a receipt the admin collected
		MainMenuActivity menu = adminMenu(server, "系统");
		clickItem(menu, "全部功能");
		MenuActivity all = next(menu, MenuActivity.class);
		// The left list holds three groups and the right list holds two, each in this order.
		assertEquals(Arrays.asList("餐饮", "进销存", "配送"), rows(all, R.id.lv_titles, R.id.row_title));
		assertEquals(Arrays.asList("财务会员", "系统"), rows(all, R.id.lv_right_titles, R.id.row_right_title));

		ListView right = all.findViewById(R.id.lv_right_titles);
		right.performItemClick(null, 1, 1); // 系统: no UpLog, which lists the changes of the record whose screen opens it
		waitFor(() -> text(all, "用户管理") != null, "系统's entries");
		assertTrue(text(all, "UpLog") == null);
		right.performItemClick(null, 0, 0); // 财务会员
		waitFor(() -> text(all, "收款详情") != null, "财务会员's entries");
		// The entry's parent takes the click, so performClick returns true only if a listener is
		// set on it.
		assertTrue(((View) text(all, "收款详情").getParent()).performClick());
		CwRecRecHandAccountFormActivity form = next(all, CwRecRecHandAccountFormActivity.class);
		// The title puts the logged-in user's full name in brackets after the screen name.
		assertEquals("收款详情(" + admin.get("fullName") + ")", ((TextView) form.findViewById(R.id.title)).getText().toString());
		ListView lv = form.findViewById(R.id.kcbaseorder_lv_info);
		// Exactly the one seeded receipt is listed.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1, "the admin's receipt");
	}

	@Test
	public void allFunctionsKeepsItsPageAndSelectionAcrossARotation() {
		server.addOrg("测试公司", "admin", "pw123");
		MainMenuActivity menu = adminMenu(server, "系统");
		clickItem(menu, "全部功能");
		// Builds the started screen through a controller so the test can recreate it, as a
		// rotation does.
		ActivityController<MenuActivity> c = Robolectric.buildActivity(MenuActivity.class, started(menu, MenuActivity.class)).setup();
		((ListView) c.get().findViewById(R.id.lv_right_titles)).performItemClick(null, 1, 1); // 系统
		waitFor(() -> text(c.get(), "用户管理") != null, "系统's entries");
		c.recreate(); // a rotation
		// After recreate the controller holds a new instance, so views must be read from it again.
		MenuActivity all = c.get();
		waitFor(() -> text(all, "用户管理") != null, "系统's entries again");
		click(all, R.id.ll_right_home); // 系统 is still the selection, so home goes to the home page
		waitFor(() -> text(all, "用户管理") == null, "the home page");
		// The home page shows its own title.
		assertEquals("首页", ((TextView) all.findViewById(R.id.tv_menu_page_title)).getText().toString());
		c.recreate();
		// A second recreate keeps the home page rather than going back to the earlier selection.
		assertEquals("首页", ((TextView) c.get().findViewById(R.id.tv_menu_page_title)).getText().toString());
	}

	/** The shown TextView with this text (menu entries: their parent takes the click), or null. */
	static TextView text(Activity a, String t) {
		List<TextView> found = new ArrayList<>();
		collect(a.getWindow().getDecorView(), t, found);
		// The search runs depth first, so the first shown match in tree order is returned.
		return found.isEmpty() ? null : found.get(0);
	}

	private static void collect(View v, String t, List<TextView> found) {
		// isShown is false when the view or any ancestor is hidden, so entries of unselected
		// groups are skipped.
		if (v instanceof TextView && t.equals(((TextView) v).getText().toString()) && v.isShown()) found.add((TextView) v);
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), t, found);
	}

	@Test
	public void deliverySearchShowsItsTabsAndTheirLists() {
		Map<String, Object> admin = server.addOrg("配送公司", "admin", "pw123");
		// One load record for the org, which the first tab's list should show.
		server.addRecord("cxpsship", map("shipId", "801", "driverName", "张师傅", "carNumber", "粤A12345", "moveIf", "0", "status", "0", "orgid", admin.get("orgid")));
		MainMenuActivity menu = adminMenu(server, "配送");
		clickItem(menu, "配送查询");
		CxPsSearchMainActivity search = next(menu, CxPsSearchMainActivity.class);
		TabWidget tabs = search.getTabHost().getTabWidget();
		List<String> shown = new ArrayList<>();
		// Each tab indicator carries its label in a child TextView.
		for (int i = 0; i < tabs.getTabCount(); i++) shown.add(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.textview)).getText().toString());
		assertEquals(Arrays.asList("装车", "配送", "清点"), shown);
		// The first tab's activity is the current one when the search screen opens.
		CxPsShipListActivityNew list = (CxPsShipListActivityNew) search.getCurrentActivity();
		assertTrue(list.getWindow().getDecorView().isShown()); // in the tab's content
		ListView lv = list.findViewById(R.id.lv_kcuse);
		// The adapter count includes footer views, so they are subtracted to count only the seeded
		// load.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getFooterViewsCount() == 1, "the loads");
		click(search, "查询");
		// Query from the first tab passes that tab's title to the search screen.
		assertEquals("装车", started(search, CxPsShipSearchActivity.class).getStringExtra("searchTitle"));

		clickItem(menu, "配送统计");
		CxPsTjSearchMainActivity stats = next(menu, CxPsTjSearchMainActivity.class);
		// The statistics screen has six tabs.
		assertEquals(6, stats.getTabHost().getTabWidget().getTabCount());
		click(stats, "查询");
		// Query uses the first tab, whose type is "kh".
		assertEquals("kh", started(stats, CxPsTjSearchActivity.class).getStringExtra("typeName")); // the first tab's (per customer) search
	}

	@Test
	public void mainMenuShowsTabsOpensAnItemAndLogsOut() {
		server.addOrg("测试公司", "admin", "pw123");
		guideSeen();
		MainMenuActivity menu = next(login(server, "admin", "pw123"), MainMenuActivity.class);
		LinearLayout nav = menu.findViewById(R.id.ll_navigation);
		List<String> shown = new ArrayList<>(), tabs = new ArrayList<>();
		// Each child of the navigation bar is one tab's TextView, in the same order as
		// MainMenuUtil's tab list.
		for (int i = 0; i < nav.getChildCount(); i++) shown.add(((TextView) nav.getChildAt(i)).getText().toString());
		for (MenuTab t : MainMenuUtil.getInstance().getTabs()) tabs.add(t.getTitle());
		assertEquals(tabs, shown);
		assertTrue(shown.contains("系统"));

		click(menu, "系统");
		waitFor(() -> first(menu.getWindow().getDecorView(), GridView.class) != null, "系统 tab");
		clickItem(menu, "全部功能");
		next(menu, MenuActivity.class);

		// Logging out returns to Login and closes the menu.
		click(menu, R.id.tv_logout);
		next(menu, Login.class);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void userFlagsLeadToRestaurantOrOfflineMenus() {
		Map<String, Object> rest = server.addOrg("测试餐厅", "rest", "pw123");
		// Setting ctId on the user record makes login open the restaurant menu instead of the
		// standard one.
		rest.put("ctId", "8");
		guideSeen();
		MainMenuRestActivity r = next(login(server, "rest", "pw123"), MainMenuRestActivity.class);
		clickItem(r, "全部功能");
		next(r, MenuActivity.class);

		// The restaurant grid includes these entries, possibly among others.
		List<String> shown = items(r);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("菜品", "客位", "市别", "宴会类型", "客户订单")));
		clickItem(r, "客户订单"); // the restaurant, a customer of the org, orders
		next(r, CxPsKhOrderListActivity.class);

		Map<String, Object> offline = server.addOrg("配送公司", "driver", "pw123");
		// The ifOffLinePs flag sends login to the offline data update screen instead of a menu.
		offline.put("ifOffLinePs", "1");
		started(login(server, "driver", "pw123"), OfflineUpdateActivity.class); // updates the offline data, then the menu

		// The offline menu is built directly, since the update screen is not driven here.
		MainMenuOfflineActivity o = Robolectric.buildActivity(MainMenuOfflineActivity.class).setup().get();
		assertEquals("示例餐饮离线配送", ((TextView) o.findViewById(R.id.tv_menu_page_title)).getText().toString());
		// Logout on this menu goes through the options menu item and back to Login.
		shadowOf(o).clickMenuItem(R.id.menu_logout);
		next(o, Login.class);
	}

	@Test
	public void restaurantMenuOpensTheMall() {
		server.addOrg("测试餐厅", "rest", "pw123").put("ctId", "8");
		guideSeen();
		MainMenuRestActivity r = next(login(server, "rest", "pw123"), MainMenuRestActivity.class);
		// The mall entry opens a React screen with the route name "mall".
		click(r, "商城");
		ReactNativeActivity mall = next(r, ReactNativeActivity.class); // React content cannot run here (SoLoader stand-in)
		assertEquals("mall", mall.getIntent().getStringExtra("routeName"));
		assertTrue(mall.findViewById(R.id.back_btn).isShown()); // the loading view over the React root
		ReactNativeManager rn = ReactNativeManager.getInstance(RuntimeEnvironment.getApplication());
		// Reads the manager's context-creation thread by reflection so the test can wait for its
		// end.
		Thread start = ReflectionHelpers.getField(rn.getReactInstanceManager(), "mCreateReactContextThread");
		waitFor(() -> !start.isAlive(), "React's start-up to end"); // no JavaScript engine here
		// Start-up cannot complete, so the loading view stays over the root.
		assertTrue(mall.findViewById(R.id.back_btn).isShown());
		// Frees the instance held by getInstance so later tests start without it.
		rn.freedInstance();
	}

	@Test
	public void aRegisteredOrgsStockAndDeliveryScreensOpen() {
		server.addOrg("测试公司", "admin", "pw123");
		guideSeen();
		MainMenuActivity menu = next(login(server, "admin", "pw123"), MainMenuActivity.class);
		// Opens a tab's grid item and returns the screen it starts. The stocktake list needs the
		// org's approval setting before its adapter is set.
		KcPdListActivity pd = OfflineScreens.menu(menu, "进销存", "盘点", KcPdListActivity.class); // reads the org's approval setting
		waitFor(() -> ((ListView) pd.findViewById(R.id.lv_pd)).getAdapter() != null, "the stocktakes");
		CxPsDeliveryMyTaskListActivity tasks = OfflineScreens.menu(menu, "配送", "配送任务", CxPsDeliveryMyTaskListActivity.class);
		// Adding a delivery task fills in the outgoing warehouse.
		click(tasks, "新增");
		CxPsDeliveryAddActivity add = next(tasks, CxPsDeliveryAddActivity.class);
		assertEquals("总仓", ((TextView) add.findViewById(R.id.ckOutName)).getText().toString()); // the org's warehouse, the user's own
		// This report works before any meal shift has been defined.
		YyefxbListActivity y = OfflineScreens.menu(menu, "餐饮", "按餐别统计", YyefxbListActivity.class); // no meal shift yet
		ListView biz = y.findViewById(R.id.vo_lv_info6);
		// Three rows, each with its own total.
		waitFor(() -> biz.getAdapter() != null && biz.getAdapter().getCount() == 3, "业务's rows, a total each");
		assertEquals(1, ((LinearLayout) biz.getAdapter().getView(0, null, biz).findViewById(R.id.contLineLayout)).getChildCount()); // under 小计 alone
	}

	@Test
	public void aUserHoldsTheMenusAndRightsOfItsRoles() {
		// A role granting one stock right, and a second user holding that role, are seeded in the
		// same org.
		Object org = server.addOrg("测试公司", "admin", "pw123").get("orgid");
		server.addRecord("tsysroleinfo", Map.of("roleId", "501", "roleName", "仓管", "rights", "1044", "orgid", org)); // 其它出库/领用, granted on 角色管理
		server.addRecord("tsysuserinfo", Map.of("userId", "601", "userName", "li", "userFullName", "李四", "userPassword", "pw456",
				"userState", "1", "roleIds", "501", "orgid", org)); // given the role on 用户管理
		guideSeen();
		MainMenuActivity menu = next(login(server, "li", "pw456"), MainMenuActivity.class);
		LinearLayout nav = menu.findViewById(R.id.ll_navigation);
		// The navigation bar shows one tab, the only one the role's right falls under.
		assertEquals(1, nav.getChildCount());
		assertEquals("进销存", ((TextView) nav.getChildAt(0)).getText().toString());
		KcKcUseListActivity uses = OfflineScreens.menu(menu, "进销存", "其它出库/领用", KcKcUseListActivity.class);
		// Adding works because the role's rights allow it, and the form fills the handler with the
		// user's full name.
		click(uses, "新增"); // the role's right to add one
		KcKcUseUpdateActivity form = next(uses, KcKcUseUpdateActivity.class);
		assertEquals("李四", ((TextView) form.findViewById(R.id.tv_jbrusername)).getText().toString()); // 经办人: the name 用户管理 gave
	}
}
