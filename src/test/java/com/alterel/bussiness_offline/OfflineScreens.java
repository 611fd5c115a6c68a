package com.alterel.bussiness_offline;

import static com.alterel.bussiness.cyb.CybScreens.map;
import static com.alterel.bussiness.cyb.CybScreens.waitFor;
import static com.alterel.testutil.Screens.guideSeen;
import static com.alterel.testutil.Screens.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;

import com.alterel.Login;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline.update.OfflineUpdateActivity;
import com.alterel.bussiness_offline.update.OfflineUpdateServer;
import com.alterel.menu.MainMenuActivity;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The offline part's test steps: an org whose driver works offline, its data, the download after login. */
public class OfflineScreens {

	/** An org whose administrator "driver" works offline, a second offline user, 2 customers on line 11, goods, a load. */
	public static Map<String, Object> seed(ServerRule server) {
		Map<String, Object> u = server.addOrg("配送公司", "driver", "pw123");
		u.put("ifOffLinePs", "1");
		Object org = u.get("orgid");
		server.addRecord("tsysuserinfo", map("userId", "7001", "userName", "driver2", "userPassword", "pw456", "userFullName", "司机乙",
				"orgid", org, "userState", "1", "ifOffLinePs", "1", "roleMenuIds", "3001", "rights", ""));
		server.addRecord("kcbasehp", map("hpId", "501", "hpCode", "KL", "hpName", "可乐", "unit", "瓶", "packageUnit", "箱", "packageNum", 24, "stopIf", 0, "orgid", org));
		for (String[] k : new String[][] { { "301", "一号店" }, { "302", "二号店's" } }) {
			server.addRecord("kcbasekh", map("wldwId", k[0], "wldwName", k[1], "lineId", "11", "stopIf", 0, "jeMust", 0, "jeHave", 0, "orgid", org));
			server.addRecord("kcbasekhhp", map("wldwHpId", "4" + k[0], "wldwId", k[0], "hpId", "501", "djDefault", 30, "orgid", org));
		}
		server.addRecord("kcline", map("lineid", "11", "linename", "一号线", "orgid", org));
		server.addRecord("cxbasecar", map("carId", "61", "carnumber", "京A12345", "orgid", org));
		server.addRecord("cxpsship", map("shipId", "901", "shipCode", "ZC901", "shipDate", "2026-12-14", "curstate", 2, "status", 9, "carId", "61",
				"lineId", "11", "driverId", u.get("userId"), "ckId", "21", "packges", 20, "orgid", org));
		server.addRecord("cxpsship-d", map("shipdId", "951", "shipId", "901", "hpId", "501", "slPackage", 20, "orgid", org));
		return u;
	}

	static OfflineUpdateServer service; // held as Android holds a bound service (its handler refers to it weakly)

	/** Android binds OfflineUpdateActivity to the real download service: the same here. */
	public static void bindUpdateService() {
		Application app = RuntimeEnvironment.getApplication();
		OfflineUpdateServer s = service = Robolectric.buildService(OfflineUpdateServer.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OfflineUpdateServer.class),
				s.onBind(new Intent(app, OfflineUpdateServer.class)));
	}

	/** Logs in online, lets the download after login run, and returns the main menu it opens. */
	public static MainMenuActivity loginAndDownload(ServerRule server, String user, String password) {
		bindUpdateService();
		guideSeen();
		Login login = Screens.login(server, user, password);
		OfflineUpdateActivity up = next(login, OfflineUpdateActivity.class);
		MainMenuActivity menu = next(up, MainMenuActivity.class);
		waitFor(up::isFinishing, "the download to finish");
		return menu;
	}

	/** Taps a main menu item: its tab, then the grid item with this title; the screen it opens. */
	public static <T extends android.app.Activity> T menu(MainMenuActivity menu, String tab, String title, Class<T> cls) {
		Screens.click(menu, tab);
		waitFor(() -> Screens.first(menu.getWindow().getDecorView(), android.widget.GridView.class) != null, tab + " tab");
		android.widget.GridView grid = Screens.first(menu.getWindow().getDecorView(), android.widget.GridView.class);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			android.widget.TextView t = grid.getAdapter().getView(i, null, grid).findViewById(cn.icyt.android.R.id.tv_title);
			if (title.equals(t.getText().toString())) {
				grid.performItemClick(t, i, i);
				return next(menu, cls);
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	/** The screen the parent starts for a result once its background work is done, opened. */
	public static <T extends android.app.Activity> T awaitChild(android.app.Activity parent, Class<T> cls) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			for (org.robolectric.shadows.ShadowActivity.IntentForResult r; found[0] == null && (r = shadowOf(parent).getNextStartedActivityForResult()) != null;)
				if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(cls.getName())) found[0] = r.intent;
			return found[0] != null;
		}, cls.getSimpleName() + " to start");
		return Robolectric.buildActivity(cls, found[0]).setup().get();
	}

	/** The rows of a query on the local database, one "A|B|..." string each. */
	public static java.util.List<String> rows(String sql, String... args) {
		OfflineDBHelper db = new OfflineDBHelper(RuntimeEnvironment.getApplication());
		Cursor c = db.query(sql, args);
		java.util.List<String> out = new java.util.ArrayList<>();
		while (c.moveToNext()) {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < c.getColumnCount(); i++) b.append(i > 0 ? "|" : "").append(c.getString(i));
			out.add(b.toString());
		}
		c.close();
		db.close();
		return out;
	}
}
