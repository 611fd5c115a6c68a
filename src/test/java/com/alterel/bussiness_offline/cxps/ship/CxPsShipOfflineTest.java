/*
 * Robolectric tests of loads kept on the phone. Each test seeds the fake server, logs in as driver
 * and downloads, then writes one more load straight into the offline database with phoneLoad and
 * drives the screens from the main menu. The first test approves that load, then checks what is
 * uploaded to the server and what the phone's table holds afterwards. The second test checks three
 * things: how the list tells the downloaded load from the phone-made one, that only the phone-made
 * one waits for approval, and that deleting it leaves only the downloaded load on the phone.
 */
package com.alterel.bussiness_offline.cxps.ship;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static com.alterel.bussiness_offline.OfflineScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShipD;
import com.alterel.bussiness_offline.cxps.ship.activity.CxPsShipOfflineCheckListActivity;
import com.alterel.bussiness_offline.cxps.ship.activity.CxPsShipOfflineListActivity;
import com.alterel.bussiness_offline.cxps.ship.server.CxPsShipServer;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline_ps.cxpsship.activity.CxPsShipOnOfflineActivity;
import com.alterel.menu.MainMenuActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The loads kept offline: the list (downloaded and made offline), the loads to approve, deleting one made offline. */
@RunWith(AppTestRunner.class)
public class CxPsShipOfflineTest {
	/**
	 * JUnit makes a new test instance for each test, so each test gets its own fake server. seed,
	 * loginAndDownload and the upload checks all read and write its records by name, such as
	 * cxpsship.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/** A load saved offline in this state, 8 boxes of 可乐, as the loading screen saves it (the app's own CxPsShipServer). */
	static CxPsShip phoneLoad(Map<String, Object> u, int status) {
		// Opens the app's offline database directly. It is closed once the save is done, before
		// any screen reads the table.
		OfflineDBHelper db = new OfflineDBHelper(RuntimeEnvironment.getApplication());
		CxPsShip ship = new CxPsShip();
		ship.setShipDate("2026-12-15");
		// The seed map holds Objects, so orgid and userId go through toString before parsing. A
		// value that is not a number would throw NumberFormatException here.
		ship.setOrgid(Integer.valueOf(u.get("orgid").toString()));
		ship.setStatus(status);
		ship.setCurstate(2);
		// ifSync 0 marks the load as not synced. The list test finds this row by its empty
		// tv_ifSync text, while the downloaded row reads 已同步云餐销系统.
		ship.setIfSync(0);
		// The list shows these ids as 一号线 and 京A12345, so they must match the line and car the
		// seeded server names.
		ship.setLineId(11);
		ship.setCarId(61);
		ship.setDriverId(Integer.valueOf(u.get("userId").toString()));
		CxPsShipD line = new CxPsShipD();
		// Goods 501 is shown as 可乐 on the approval screen. Its 8.0 boxes are uploaded as packges
		// "8.0".
		line.setHpId(501);
		line.setSlPackage(8.0);
		// The tests read ship.getShipId() afterwards, so they rely on this save setting the id on
		// the object passed in.
		new CxPsShipServer(db).saveOrUpdateCxPsShip(ship, Collections.singletonList(line), null);
		db.close();
		return ship;
	}

	/** 离线装车审核: a submitted load of the phone opens with its line read from the phone (the goods' name), and once approved it goes up with it. */
	@Test
	public void approveALoadOfThePhone() {
		Map<String, Object> u = seed(server);
		MainMenuActivity menu = loginAndDownload(server, "driver", "pw123");
		// Status 1 makes a submitted load. The other test passes 0, which the list shows as 未审核.
		CxPsShip ship = phoneLoad(u, 1);
		CxPsShipOfflineCheckListActivity check = menu(menu, "配送", "离线装车审核", CxPsShipOfflineCheckListActivity.class);
		waitRows(check, R.id.lv_kcuse, 1);
		android.widget.ListView lv = check.findViewById(R.id.lv_kcuse);
		// The item click is given the row's own view at position 0, as a tap on the first row
		// would be.
		lv.performItemClick(row(check, R.id.lv_kcuse, 0), 0, 0);
		CxPsShipOnOfflineActivity e = awaitChild(check, CxPsShipOnOfflineActivity.class);
		waitRows(e, R.id.cxpsshid_lv_info, 1);
		// The load was never uploaded, so the line and its goods name can only come from the
		// phone's data.
		assertEquals("可乐", text(com.alterel.bussiness.cx.cxpsship.CxPsShipTest.line(e, 0), R.id.tv_hpName));
		click(e, "审核");
		// Answers the approval dialog as passed, with an empty reason.
		com.alterel.bussiness.cx.cxpsship.CxPsShipTest.approve(true, "");
		// The downloaded load is record 0, so the upload makes the count 2 and is read at index 1.
		waitFor(() -> server.records("cxpsship").size() == 2, "the load uploaded");
		assertEquals("8.0", String.valueOf(server.records("cxpsship").get(1).get("packges")));
		assertEquals("一号线", server.records("cxpsship").get(1).get("lineName")); // named from its ids, as its return bill shows it
		// The uploaded line keeps the phone's shipId, which ties it to the uploaded load.
		assertEquals(ship.getShipId(), server.records("cxpsship-d").get(1).get("shipId"));
		// After the upload, the phone's copy holds status 9.
		assertEquals(Arrays.asList("9"), rows("SELECT STATUS FROM CX_PS_SHIP WHERE SHIP_ID = ?", ship.getShipId()));
	}

	@Test
	public void listCheckAndDeleteOfflineLoads() {
		Map<String, Object> u = seed(server);
		MainMenuActivity menu = loginAndDownload(server, "driver", "pw123");
		CxPsShip ship = phoneLoad(u, 0);

		CxPsShipOfflineListActivity list = menu(menu, "配送", "离线装车单", CxPsShipOfflineListActivity.class);
		waitRows(list, R.id.lv_kcuse, 2);
		// The two rows come in no fixed order. The phone-made row is found by its empty sync text,
		// and the other row is the remaining index: mine 0 gives synced 1, and mine 1 gives synced
		// 0.
		int mine = rowOf(list, R.id.lv_kcuse, R.id.tv_ifSync, ""), synced = 1 - mine;
		assertEquals("已同步云餐销系统", text(row(list, R.id.lv_kcuse, synced), R.id.tv_ifSync));
		assertEquals("已配送站点:0", text(row(list, R.id.lv_kcuse, synced), R.id.tv_sended_station)); // counted by the server
		View offline = row(list, R.id.lv_kcuse, mine);
		assertEquals("一号线", text(offline, R.id.tv_line));
		assertEquals("  车牌:京A12345", text(offline, R.id.tv_car_number));
		assertEquals("已配送站点:0", text(offline, R.id.tv_sended_station)); // made on the phone: none yet
		assertEquals("未审核", text(offline, R.id.tv_status));
		assertEquals(View.GONE, row(list, R.id.lv_kcuse, synced).findViewById(R.id.btn_delete).getVisibility()); // downloaded: kept as the server has it

		CxPsShipOfflineCheckListActivity check = menu(menu, "配送", "离线装车审核", CxPsShipOfflineCheckListActivity.class);
		waitRows(check, R.id.lv_kcuse, 1); // only what was made offline waits for approval
		android.widget.ListView lv = check.findViewById(R.id.lv_kcuse);
		lv.performItemClick(row(check, R.id.lv_kcuse, 0), 0, 0);
		// The edit screen is started for a result. Reading the started intent instead of the
		// activity checks the load passed in its cxPsShip extra.
		Intent edit = shadowOf(check).getNextStartedActivityForResult().intent;
		assertEquals(CxPsShipOnOfflineActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(ship.getShipId(), ((CxPsShip) edit.getSerializableExtra("cxPsShip")).getShipId());

		// The delete uses the list screen opened first, which is still live under the approval
		// screen.
		row(list, R.id.lv_kcuse, mine).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitFor(() -> count(list, R.id.lv_kcuse) == 1, "the offline load to go");
		// Both the head table and the line table keep only the downloaded load 901, so the delete
		// removes the load together with its lines.
		assertEquals(Arrays.asList("901"), rows("SELECT SHIP_ID FROM CX_PS_SHIP"));
		assertEquals(Arrays.asList("901"), rows("SELECT SHIP_ID FROM CX_PS_SHIP_D"));
	}
}
