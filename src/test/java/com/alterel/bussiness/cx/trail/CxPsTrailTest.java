/*
 * Drives the truck map screen against seeded loads, customers, delivery records and GPS points.
 * The first test opens on the logged-in user's own load under way. It checks the header, the track
 * and delivery-stop counts and the customer tallies, places a phone call, then switches to a
 * second, finished load through the picker and its search. The second test covers the two cases
 * where the call button refuses to call. Small helpers read a text view, read the first child of
 * the map view and drain started intents looking for a call.
 */
package com.alterel.bussiness.cx.trail;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.trail.activity.CxPsShipSelectActivity;
import com.alterel.bussiness.cx.trail.activity.CxPsShipSelectSearchActivity;
import com.alterel.bussiness.cx.trail.activity.CxPsTrailActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The truck map: the user's trip under way with its track and the customers, another trip picked, the driver called. */
@RunWith(AppTestRunner.class)
public class CxPsTrailTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The cast to TextView fails if the id names another kind of view.
	 */
	static String tv(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** What the map stand-in shows (its counts of markers, points and lines). */
	static String shown(Activity a) {
		// Expects the map view's first child to be a TextView whose text carries labelled counts
		// such as "线 1" or "点 0", which the tests match with contains.
		return ((TextView) ((ViewGroup) a.findViewById(R.id.map)).getChildAt(0)).getText().toString();
	}

	@Test
	public void tripTrackCustomersPickAndCall() {
		server.addOrg("测试餐厅", "cybadmin", "123456"); // the loads' approval step on, as registered
		Activity login = Screens.login(server, "cybadmin", "123456");
		// The login screen finishes itself once login succeeds; waiting for that keeps the user
		// record read next from coming before the login is done.
		waitFor(() -> login.isFinishing(), "login");
		Map<String, Object> u = server.user("cybadmin");
		Object org = u.get("orgid");
		for (String[] k : new String[][] { { "301", "一号店", "39.91", "116.40" }, { "302", "二号店", "39.95", "116.45" } })
			server.addRecord("kcbasekh", map("wldwId", k[0], "wldwName", k[1], "lineId", "11", "latitude", k[2], "longitude", k[3], "addressSh", k[1] + "路", "orgid", org));
		server.addRecord("cxpsship", map("shipId", "901", "shipCode", "ZC901", "shipDate", "2026-12-14", "curstate", 3, "status", 9, "carId", "61", "carNumber", "京A12345",
				"lineId", "11", "lineName", "一号线", "driverId", u.get("userId"), "driverName", "司机甲", "driverUserMobile", "13800138000", "orgid", org));
		server.addRecord("cxpsship", map("shipId", "902", "shipCode", "ZC902", "shipDate", "2026-12-13", "curstate", 6, "status", 9, "carId", "62", "carNumber", "京B54321",
				"lineId", "12", "lineName", "二号线", "driverId", "72", "driverName", "司机乙", "driverUserMobile", "13900139000", "orgid", org));
		server.addRecord("cxpsdelivery", map("psId", "801", "shipId", "901", "wldwId", "301", "wldwName", "一号店", "psDate", "2026-12-14", "orgid", org));
		server.addRecord("cxpsdelivery-d", map("psdId", "811", "psId", "801", "hpId", "501", "slPackagePs", 5, "slPackageReturn", 2, "orgid", org));
		// Three GPS points for load 901, the middle one tagged with delivery 801, give one track
		// line with one delivery stop; load 902 gets a single untagged point further down.
		server.addRecord("cartrail", map("shipId", "901", "latitude", 39.90, "longitude", 116.39, "gpsTime", "2026-12-14 08:00:00", "orgid", org));
		server.addRecord("cartrail", map("shipId", "901", "psId", "801", "latitude", 39.91, "longitude", 116.40, "gpsTime", "2026-12-14 08:30:00", "orgid", org));
		server.addRecord("cartrail", map("shipId", "901", "latitude", 39.93, "longitude", 116.42, "gpsTime", "2026-12-14 09:00:00", "orgid", org));
		server.addRecord("cartrail", map("shipId", "902", "latitude", 39.80, "longitude", 116.30, "gpsTime", "2026-12-13 08:00:00", "orgid", org));

		CxPsTrailActivity trail = open(CxPsTrailActivity.class);
		waitFor(() -> tv(trail, R.id.userName).equals("司机甲"), "the trip under way");
		assertEquals("京A12345", tv(trail, R.id.carNumber));
		assertEquals("配送中", tv(trail, R.id.psStatus));
		waitFor(() -> shown(trail).contains("线 1") && tv(trail, R.id.ps_num).equals("配送单 1"), "the track with its delivery stop");
		waitFor(() -> tv(trail, R.id.allPs).equals("全部(2)"), "the customers");
		assertEquals("已配送(1)", tv(trail, R.id.yiPs));
		assertEquals("未配送(1)", tv(trail, R.id.noPs));

		// With CALL_PHONE granted, the call button starts an ACTION_CALL intent instead of showing
		// the permission dialog checked in the second test.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
		click(trail, "拨打");
		// Other activities may have been started before the call, so queued intents are skipped
		// until the first ACTION_CALL one; if none is found, call ends up null and the assertion
		// below fails.
		Intent call = shadowOf(trail).getNextStartedActivity();
		while (call != null && !Intent.ACTION_CALL.equals(call.getAction())) call = shadowOf(trail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800138000", call.getDataString());

		click(trail, "选择");
		CxPsShipSelectActivity pick = child(trail, CxPsShipSelectActivity.class);
		waitRows(pick, R.id.lv_kcuse, 2);
		assertFalse(pick.findViewById(R.id.btn_add).isShown()); // no 新增 on the picker: add is the load list's
		click(pick, "查询"); // without the archive setting the search keeps the ended loads
		Activity search = child(pick, CxPsShipSelectSearchActivity.class);
		set(search, R.id.tv_search_enddatebase, "2026-12-13");
		click(search, "查询");
		back(pick, search);
		// The end date set to load 902's day leaves a single row, that load.
		waitRows(pick, R.id.lv_kcuse, 1);
		// A negative index means no row showed that driver text.
		int other = rowOf(pick, R.id.lv_kcuse, R.id.tv_driver, "司机:司机乙");
		assertTrue(other >= 0);
		// Tapping the toggle on the found row picks load 902 for the map screen, which the next
		// line returns to.
		row(pick, R.id.lv_kcuse, other).findViewById(R.id.expandable_toggle_button).performClick();
		back(trail, pick);
		assertEquals("司机乙", tv(trail, R.id.userName));
		// Load 902's only GPS point has no delivery, so the stop count drops to zero while the
		// track still draws one line.
		waitFor(() -> tv(trail, R.id.ps_num).equals("配送单 0"), "the other trip's track, without stops");
		assertTrue(shown(trail), shown(trail).contains("线 1"));
		waitFor(() -> shown(trail).contains("点 0"), "the other trip's map without the first trip's stop to deliver"); // its line has no customers
	}

	/** No call without the phone permission (the dialog asks for it), nor to a driver whose mobile is not a mobile number. */
	@Test
	public void noCallWithoutPermissionOrValidMobile() {
		login(server);
		Map<String, Object> u = server.user("cybadmin");
		server.addRecord("cxpsship", map("shipId", "901", "shipCode", "ZC901", "shipDate", "2026-12-14", "curstate", 3, "carId", "61", "carNumber", "京A12345",
				"lineId", "11", "lineName", "一号线", "driverId", u.get("userId"), "driverName", "司机甲", "driverUserMobile", "12345", "orgid", u.get("orgid")));
		CxPsTrailActivity trail = open(CxPsTrailActivity.class);
		waitFor(() -> tv(trail, R.id.userName).equals("司机甲"), "the trip under way");
		// The permission is not granted yet, so this first tap shows a dialog and starts no call.
		click(trail, "拨打");
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		assertFalse(called(trail));

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
		click(trail, "拨打");
		assertEquals("司机手机号不正确12345", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertFalse(called(trail));
	}

	/**
	 * Drains the started-intent queue and returns true at the first ACTION_CALL; any intents
	 * queued after that call are left for the next check.
	 */
	static boolean called(Activity a) {
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;) if (Intent.ACTION_CALL.equals(i.getAction())) return true;
		return false;
	}
}
