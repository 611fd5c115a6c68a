/*
 * Drives the truck-load screens (the load list, the load form, the goods picker and the approval
 * list) under Robolectric, against a ServerRule server whose records each test seeds and then
 * reads back. Each test opens a list, works the form by clicking its labelled buttons, and waits
 * on a toast or a server record before it asserts, so that an asynchronous save has answered
 * first. The online tests check the "cxpsship" and "cxpsship-d" records. The two offline tests log
 * in and download first, then read the phone's own tables through rows(...), which joins each
 * row's columns with "|".
 */
package com.alterel.bussiness_offline_ps.cxpsship;

import static com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest.awaitChild;
import static com.alterel.bussiness.cx.cxpsship.CxPsShipTest.*;
import static com.alterel.bussiness.cyb.CybScreens.*;
import static com.alterel.bussiness_offline.OfflineScreens.loginAndDownload;
import static com.alterel.bussiness_offline.OfflineScreens.menu;
import static com.alterel.bussiness_offline.OfflineScreens.rows;
import static com.alterel.bussiness_offline.OfflineScreens.seed;
import static org.junit.Assert.assertEquals;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness_offline_ps.cxpsship.activity.CxPsShipCheckOnOfflineListActivity;
import com.alterel.bussiness_offline_ps.cxpsship.activity.CxPsShipOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsship.activity.CxPsShipOnOfflineListActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Arrays;
import java.util.Map;

import org.robolectric.shadows.ShadowToast;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Truck loads of the delivery app, online (the user's IfOffLinePs is 0): list, add and submit, edit, delete, approve; a load kept offline, approved and uploaded. */
@RunWith(AppTestRunner.class)
public class OffPsShipTest {
	/**
	 * JUnit builds a fresh test instance for every test method, so each test gets its own
	 * ServerRule and no records carry over from an earlier test.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void addALoadAndSubmit() {
		loginAndSeed(server, u -> { // a new load leaves from the user's warehouse
			u.put("kcIfCheck", "0");
		});
		CxPsShipOnOfflineListActivity list = open(CxPsShipOnOfflineListActivity.class);
		// The server holds no load yet, so the list must show zero rows before one is added.
		waitRows(list, R.id.lv_kcuse, 0);
		click(list, "新增");
		CxPsShipOnOfflineActivity e = awaitChild(list, CxPsShipOnOfflineActivity.class);
		waitRows(e, R.id.cxpsshid_lv_info, 2); // the user's line, its car, warehouse and goods
		assertEquals("一号线", text(e.getWindow().getDecorView(), R.id.lineName));
		quantity(e, 0, "5");
		quantity(e, 1, "3");
		click(e, "保存");
		waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()), "the load saved");
		Map<String, Object> s = server.records("cxpsship").get(0);
		// Saving stores the load with status "0"; only the submit below moves it to "1".
		assertEquals("0", s.get("status"));
		// packges is the sum of the two line quantities entered above: 5 + 3 = 8, read back as a
		// double.
		assertEquals(8.0, s.get("packges"));
		click(e, "提交");
		confirm();
		waitFor(() -> "1".equals(server.records("cxpsship").get(0).get("status")), "the load submitted");
		// Submitting changes the stored record in place; it does not add a second one.
		assertEquals(1, server.records("cxpsship").size());
		e.finish(); // the form stays open after submitting; back to the list
		back(list, e);
		waitRows(list, R.id.lv_kcuse, 1);
		assertEquals("一号线", text(row(list, R.id.lv_kcuse, 0), R.id.tv_line));
	}

	@Test
	public void editAndDeleteLoads() {
		Object org = loginAndSeed(server, u -> u.put("kcIfCheck", "0"));
		// Two unsubmitted loads (status 0); the list shows them in the order they were seeded,
		// with "902" in row 1.
		ship(server, org, "901", "司机甲", 0);
		ship(server, org, "902", "司机乙", 0);
		CxPsShipOnOfflineListActivity list = open(CxPsShipOnOfflineListActivity.class);
		waitRows(list, R.id.lv_kcuse, 2);
		row(list, R.id.lv_kcuse, 1).findViewById(R.id.btn_edit).performClick();
		CxPsShipOnOfflineActivity e = awaitChild(list, CxPsShipOnOfflineActivity.class);
		waitRows(e, R.id.cxpsshid_lv_info, 1);
		assertEquals("可乐", text(line(e, 0), R.id.tv_hpName));
		quantity(e, 0, "12");
		click(e, "保存");
		waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()), "the save answered"); // not left in flight for the next test
		// Detail record 1 belongs to the edited load. The count of 2 on the next line shows that
		// the save updated its line rather than adding one.
		assertEquals("12.0", String.valueOf(server.records("cxpsship-d").get(1).get("slPackage")));
		assertEquals(2, server.records("cxpsship-d").size());

		// Row 1 is load "902", so only "901" may survive, as the last assertion checks.
		row(list, R.id.lv_kcuse, 1).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(list, R.id.lv_kcuse, 1);
		assertEquals(1, server.records("cxpsship").size());
		assertEquals("901", server.records("cxpsship").get(0).get("shipId"));
	}

	/** A stored line deleted, then goods added: the save deletes the line. */
	@Test
	public void deleteALineThenAddGoods() {
		Object org = loginAndSeed(server, u -> u.put("kcIfCheck", "0"));
		ship(server, org, "901", "司机甲", 0);
		CxPsShipOnOfflineListActivity list = open(CxPsShipOnOfflineListActivity.class);
		waitRows(list, R.id.lv_kcuse, 1);
		row(list, R.id.lv_kcuse, 0).findViewById(R.id.btn_edit).performClick();
		CxPsShipOnOfflineActivity e = awaitChild(list, CxPsShipOnOfflineActivity.class);
		waitRows(e, R.id.cxpsshid_lv_info, 1);
		// Removes 可乐, the load's only stored line, from the form before any goods are added.
		line(e, 0).findViewById(R.id.iv_delete).performClick();
		confirm();
		parent(e, R.id.text).performClick(); // the goods picker
		KcBaseHpSelectActivity pick = child(e, KcBaseHpSelectActivity.class);
		waitRows(pick, R.id.lv_kcbasehp, 2);
		// Picks the picker's second row; its hpId is checked below as "502".
		pick.getListView().performItemClick(pick.getListView().getAdapter().getView(1, null, pick.getListView()), 1, 1); // 雪碧
		click(pick, "确定");
		back(e, pick);
		// The form again shows one line: the picked goods, without the deleted one.
		waitRows(e, R.id.cxpsshid_lv_info, 1);
		quantity(e, 0, "4");
		click(e, "保存");
		waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()), "the load saved");
		assertEquals(1, server.records("cxpsship-d").size()); // 可乐's stored line is gone
		assertEquals("502", String.valueOf(server.records("cxpsship-d").get(0).get("hpId")));
	}

	@Test
	public void approveASubmittedLoad() {
		Object org = loginAndSeed(server, u -> { });
		ship(server, org, "901", "司机甲", 1);
		ship(server, org, "902", "司机乙", 0);
		CxPsShipCheckOnOfflineListActivity list = open(CxPsShipCheckOnOfflineListActivity.class); // the submitted loads
		// Only the load seeded with status 1 is listed; the status 0 load "902" stays out of the
		// approval list.
		waitRows(list, R.id.lv_kcuse, 1);
		row(list, R.id.lv_kcuse, 0).findViewById(R.id.btn_edit).performClick();
		CxPsShipOnOfflineActivity e = awaitChild(list, CxPsShipOnOfflineActivity.class);
		waitRows(e, R.id.cxpsshid_lv_info, 1);
		click(e, "审核");
		// A rejection with an empty reason is refused with a toast, and the record keeps the
		// integer status 1 it was seeded with.
		approve(false, "");
		assertEquals("请输入不通过原因", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.records("cxpsship").get(0).get("status"));
		click(e, "审核");
		approve(true, "");
		// String.valueOf compares the value whether the server stores it as a number or as text;
		// approval sets status 9 and curstate 2.
		waitFor(() -> "9".equals(String.valueOf(server.records("cxpsship").get(0).get("status"))), "the load approved");
		assertEquals("2", String.valueOf(server.records("cxpsship").get(0).get("curstate")));
	}

	@Test
	public void approveAnOfflineLoadUploadsIt() {
		Map<String, Object> u = seed(server); // the driver works offline (IfOffLinePs 1); the org approves loads, from its warehouse
		Object org = u.get("orgid");
		// The first line gets the driver's userId and car "61", so the new load form fills in the
		// line and car from data downloaded to the phone.
		server.records("kcline").get(0).putAll(map("userId", u.get("userId"), "carId", "61")); // his line, its car and two goods
		server.addRecord("kcbasehp", map("hpId", "502", "hpCode", "XB", "hpName", "雪碧", "packageUnit", "箱", "packageNum", 12, "stopIf", 0, "orgid", org));
		// Links goods "501" and "502" to line "11" as line-goods records "7501" and "7502", which
		// gives the form its two rows.
		for (String hp : new String[] { "501", "502" }) server.addRecord("cxbaselinehp", map("linehpId", "7" + hp, "lineid", "11", "hpId", hp, "orgid", org));
		CxPsShipOnOfflineListActivity list = menu(loginAndDownload(server, "driver", "pw123"), "配送", "装车单(离线版)", CxPsShipOnOfflineListActivity.class);
		waitRows(list, R.id.lv_kcuse, 1); // the downloaded load
		click(list, "新增");
		CxPsShipOnOfflineActivity e = awaitChild(list, CxPsShipOnOfflineActivity.class);
		waitRows(e, R.id.cxpsshid_lv_info, 2); // from the phone's database: the driver's line, its car and goods
		assertEquals("一号线", text(e.getWindow().getDecorView(), R.id.lineName));
		quantity(e, 0, "5");
		quantity(e, 1, "3");
		click(e, "保存");
		waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()), "the load saved on the phone");
		// Excludes the downloaded load "901". The new load has status 0 and IF_SYNC 0, and its
		// lines sum to 5 + 3 = 8.
		assertEquals(Arrays.asList("0|0|8"), rows("SELECT S.STATUS, S.IF_SYNC, SUM(D.SL_PACKAGE) FROM CX_PS_SHIP S JOIN CX_PS_SHIP_D D USING (SHIP_ID) WHERE SHIP_ID <> '901'"));
		assertEquals(1, server.records("cxpsship").size()); // the server knows nothing yet
		click(e, "提交");
		confirm();
		// After submitting, the form shows the approve button, which the next step clicks.
		waitFor(() -> e.findViewById(R.id.btn_check).isShown(), "the load submitted");
		click(e, "审核");
		approve(true, "");
		// Only the approval sends the load to the server, taking the record count from 1 to 2.
		waitFor(() -> server.records("cxpsship").size() == 2, "the load uploaded");
		Map<String, Object> s = server.records("cxpsship").get(1);
		// The server keeps the SHIP_ID the phone generated, so the two sides can be matched by it.
		String id = rows("SELECT SHIP_ID FROM CX_PS_SHIP WHERE SHIP_ID <> '901'").get(0);
		assertEquals(id, s.get("shipId"));
		assertEquals("9", String.valueOf(s.get("status")));
		assertEquals(3, server.records("cxpsship-d").size());
		// The uploaded lines come after the records already on the server, so the last one carries
		// the phone's SHIP_ID.
		assertEquals(id, server.records("cxpsship-d").get(2).get("shipId"));
		assertEquals(Arrays.asList("9|2|0"), rows("SELECT STATUS, CURSTATE, IF_SYNC FROM CX_PS_SHIP WHERE SHIP_ID = ?", id)); // approved; the code ignores the upload's answer: not marked synced
	}

	@Test
	public void aFailedOfflineSaveIsNotShownAsSaved() {
		Map<String, Object> u = seed(server);
		server.records("kcline").get(0).putAll(map("userId", u.get("userId"), "carId", "61")); // the driver's line and car
		CxPsShipOnOfflineListActivity list = menu(loginAndDownload(server, "driver", "pw123"), "配送", "装车单(离线版)", CxPsShipOnOfflineListActivity.class);
		waitRows(list, R.id.lv_kcuse, 1);
		click(list, "新增");
		CxPsShipOnOfflineActivity e = awaitChild(list, CxPsShipOnOfflineActivity.class);
		// No goods are linked to the line in this test, so the form is waited on by its line name
		// instead of by a row count.
		waitFor(() -> "一号线".equals(text(e.getWindow().getDecorView(), R.id.lineName)), "the driver's line");
		click(e, "保存");
		waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()), "the load saved on the phone");
		// The trigger aborts only UPDATEs, so the first save's row already exists and the second
		// save, which rewrites it, fails.
		rows("CREATE TRIGGER full BEFORE UPDATE ON CX_PS_SHIP BEGIN SELECT RAISE(ABORT, 'database or disk is full'); END"); // then the phone's database refuses writes
		click(e, "保存");
		// Asserted straight after the click, with no wait, so the failure toast must already be
		// shown when click returns.
		assertEquals("保存失败！", ShadowToast.getTextOfLatestToast());
	}
}
