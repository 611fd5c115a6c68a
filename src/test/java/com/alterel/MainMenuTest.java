package com.alterel;

import static com.alterel.testutil.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness_offline.update.OfflineUpdateActivity;
import com.alterel.common.util.MainMenuUtil;
import com.alterel.framework.entity.MenuTab;
import com.alterel.menu.MainMenuActivity;
import com.alterel.menu.MainMenuOfflineActivity;
import com.alterel.menu.MainMenuRestActivity;
import com.alterel.menu.MenuActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The main menus after login: tabs and items by the user's rights, the screen by the user's flags, logout. */
@RunWith(AppTestRunner.class)
public class MainMenuTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** Clicks the grid item with this title, as a tap on the menu does. */
	static void clickItem(Activity menu, String title) {
		GridView grid = first(menu.getWindow().getDecorView(), GridView.class);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView t = grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_title);
			if (title.equals(t.getText().toString())) {
				grid.performItemClick(t, i, i);
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	@Test
	public void mainMenuShowsTabsOpensAnItemAndLogsOut() {
		server.addOrg("测试公司", "admin", "pw123");
		guideSeen();
		MainMenuActivity menu = next(login(server, "admin", "pw123"), MainMenuActivity.class);
		LinearLayout nav = menu.findViewById(R.id.ll_navigation);
		List<String> shown = new ArrayList<>(), tabs = new ArrayList<>();
		for (int i = 0; i < nav.getChildCount(); i++) shown.add(((TextView) nav.getChildAt(i)).getText().toString());
		for (MenuTab t : MainMenuUtil.getInstance().getTabs()) tabs.add(t.getTitle());
		assertEquals(tabs, shown);
		assertTrue(shown.contains("系统"));

		click(menu, "系统");
		waitFor(() -> first(menu.getWindow().getDecorView(), GridView.class) != null, "系统 tab");
		clickItem(menu, "全部功能");
		next(menu, MenuActivity.class);

		click(menu, R.id.tv_logout);
		next(menu, Login.class);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void userFlagsLeadToRestaurantOrOfflineMenus() {
		Map<String, Object> rest = server.addOrg("测试餐厅", "rest", "pw123");
		rest.put("ctId", "8");
		guideSeen();
		MainMenuRestActivity r = next(login(server, "rest", "pw123"), MainMenuRestActivity.class);
		clickItem(r, "全部功能");
		next(r, MenuActivity.class);

		Map<String, Object> offline = server.addOrg("配送公司", "driver", "pw123");
		offline.put("ifOffLinePs", "1");
		started(login(server, "driver", "pw123"), OfflineUpdateActivity.class); // updates the offline data, then the menu

		MainMenuOfflineActivity o = Robolectric.buildActivity(MainMenuOfflineActivity.class).setup().get();
		assertEquals("示例餐饮离线配送", ((TextView) o.findViewById(R.id.tv_menu_page_title)).getText().toString());
		shadowOf(o).clickMenuItem(R.id.menu_logout);
		next(o, Login.class);
	}
}
