/*
 * Robolectric tests drive the delivery screens against a ServerRule backend. seed adds a load of
 * 20 boxes on one line with two customers. deliverFive starts that load's trip from the task list
 * and saves a note of 5 boxes at the second customer. Each test then reads the saved records and
 * the receivable, stock, load and return screens built from them. Every test logs in before seed,
 * because seed reads the logged-in user's org and user id.
 */
package com.alterel.bussiness.cx.cxpsdelivery;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliRetrunEditActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryEditActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryMyTaskCTListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryMyTaskListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxReceiptYingShouActivity;
import com.alterel.bussiness.cx.carkc.activity.CarKcListActivity;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsCtPsYsListActivity;
import com.alterel.bussiness.cx.cxpsship.activity.CxPsShipListActivity;
import com.alterel.bussiness.cx.khkcmx.activity.KcCkKcfbListActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The driver's trip: the task list, start, the customers of the trip, delivering at a customer. */
@RunWith(AppTestRunner.class)
public class CxPsDeliveryTripTest {
	/**
	 * Created with each test instance, so each test seeds its own records.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/** A load on line 1 for the logged-in driver, two customers on the line with their goods and prices. */
	public static Object seed(ServerRule server) {
		// user("cybadmin") has to exist already; its orgid stamps every record and its userId
		// makes the load this driver's.
		Map<String, Object> u = server.user("cybadmin");
		Object org = u.get("orgid");
		server.addRecord("kcline", map("lineid", "11", "linename", "一号线", "orgid", org));
		for (String[] k : new String[][] { { "301", "一号店" }, { "302", "二号店" } }) { // on the line as its customer tab links them
			server.addRecord("kcbasekh", map("wldwId", k[0], "wldwName", k[1], "takeType", "3", "payType", "1", "orgid", org));
			server.addRecord("kcbasekhxl", map("linekhId", "7" + k[0], "wldwId", k[0], "lineid", "11", "orgid", org));
			server.addRecord("kcbasekhhp", map("wldwHpId", "4" + k[0], "wldwId", k[0], "hpId", "501", "hpName", "可乐", "unit", "瓶",
					"packageUnit", "箱", "packageNum", 24, "djDefault", k[0].equals("301") ? 30 : 32, "orgid", org));
		}
		// A load seeded with curstate 2, which startTripAndDeliverAtACustomer shows on the task
		// list as 待配送; 20 boxes go out on car 61.
		server.addRecord("cxpsship", map("shipId", "901", "shipCode", "ZC901", "shipDate", "2026-12-14", "curstate", 2, "status", 9,
				"carId", "61", "carNumber", "京A12345", "lineId", "11", "lineName", "一号线", "driverId", u.get("userId"), "driverName", "司机甲", "ckId", "21", "ckName", "总仓", "packges", 20, "orgid", org));
		// The load's only goods line: 20 boxes of 24 units each, the 20 from which car stock and
		// the return count subtract what was delivered.
		server.addRecord("cxpsship-d", map("shipdId", "951", "shipId", "901", "hpId", "501", "hpName", "可乐", "packageNum", 24, "packageUnit", "箱", "slPackage", 20, "orgid", org));
		return org;
	}

	/** The screen the parent starts for a result once a request's answer arrives, opened. */
	public static <T extends Activity> T awaitChild(Activity parent, Class<T> cls) {
		// A one-slot array lets the lambda hand the matching intent out, since it cannot assign a
		// local.
		android.content.Intent[] found = new android.content.Intent[1];
		waitFor(() -> {
			// Drains the started-for-result queue until a match; every intent read is removed, so
			// intents for other screens that come before the match are dropped.
			for (org.robolectric.shadows.ShadowActivity.IntentForResult r; found[0] == null && (r = shadowOf(parent).getNextStartedActivityForResult()) != null;)
				if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(cls.getName())) found[0] = r.intent;
			return found[0] != null;
		}, cls.getSimpleName() + " to start");
		// Builds the child from the parent's own intent and runs setup (create, start, resume), so
		// it sees the extras the parent put in.
		return org.robolectric.Robolectric.buildActivity(cls, found[0]).setup().get();
	}

	/**
	 * Returns -1 while no adapter is set, so a wait for 0 rows does not pass before the list
	 * loads; footer views are taken off because the adapter's count includes them.
	 */
	public static int count(Activity a, ListView lv) {
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	/** Boxes typed into the note's first line, as its keypad takes them. */
	public static void boxes(Activity note, String n) {
		// Only row 0 is used; the seed gives the load one goods line.
		TextView ps = (TextView) row(note, R.id.cxPsDeliveryd_lv_info, 0).findViewById(R.id.slPackagePs);
		// The click comes before the text, the order of a user's tap then typing.
		ps.performClick();
		ps.setText(n);
	}

	/** Starts the seed's trip from the task list and delivers 5 packages (of 24, at 32) at 二号店, with a discount when not null, its note saved; the trip's customers. */
	public static CxPsDeliveryMyTaskCTListActivity deliverFive(ServerRule server, CxPsDeliveryMyTaskListActivity tasks, String dis) {
		waitRows(tasks, R.id.lv_kcusehp, 1);
		// For a load not yet started, btn_edit reads 开始配送, and tapping it starts the trip on the
		// server.
		row(tasks, R.id.lv_kcusehp, 0).findViewById(R.id.btn_edit).performClick();
		// curstate 3 marks the started trip; the customer list is awaited only after it.
		waitFor(() -> server.records("cxpsship").get(0).get("curstate").equals(3), "the trip to start");
		CxPsDeliveryMyTaskCTListActivity cts = awaitChild(tasks, CxPsDeliveryMyTaskCTListActivity.class);
		ListView noPs = (ListView) cts.findViewById(R.id.lv_ct);
		waitFor(() -> count(cts, noPs) == 2, "2 customers to deliver");
		// Position 1 must be 二号店, as the next assertion checks.
		noPs.getAdapter().getView(1, null, noPs).findViewById(R.id.expandable_toggle_button).performClick();

		CxPsDeliveryEditActivity edit = awaitChild(cts, CxPsDeliveryEditActivity.class);
		assertEquals("二号店", ((TextView) edit.findViewById(R.id.wldwName)).getText().toString());
		waitRows(edit, R.id.cxPsDeliveryd_lv_info, 1);
		View line = row(edit, R.id.cxPsDeliveryd_lv_info, 0);
		// 32 is 二号店's default price from the seed.
		assertEquals("32", text(line, R.id.djPrice));
		boxes(edit, "5");
		// 5 boxes × 24 units × 32 = 3840.
		assertEquals("3840", ((TextView) edit.findViewById(R.id.jeAccount)).getText().toString());
		// The discount goes in after the amount is checked, so 3840 is the amount before it.
		if (dis != null) ((TextView) edit.findViewById(R.id.jeDis)).setText(dis);
		click(edit, "保存");
		back(cts, edit);
		return cts;
	}

	/** A new org that approves nothing (kcIfCheck 0: a saved note counts at once), logged in. */
	static void loginApprovalOff(ServerRule server) {
		server.addOrg("测试餐厅", "cybadmin", "123456");
		// Set on the user before logging in, so the login reads approval as off.
		server.user("cybadmin").put("kcIfCheck", "0");
		com.alterel.Login l = com.alterel.testutil.Screens.login(server, "cybadmin", "123456");
		waitFor(l::isFinishing, "login");
	}

	/**
	 * Approval off, paid on delivery: the delivered note counts at once; 应收款 shows what the form showed less the discount,
	 * once; 客户应收 its bill before the discount; the load's row its customer delivered.
	 */
	@Test
	public void whatWasDeliveredIsOwed() {
		loginApprovalOff(server);
		seed(server);
		// Index 1 is 302 (二号店), the customer deliverFive serves; payType 0 makes it pay on
		// delivery.
		server.records("kcbasekh").get(1).put("payType", "0");
		deliverFive(server, open(CxPsDeliveryMyTaskListActivity.class), "40");
		CxReceiptYingShouActivity ys = open(CxReceiptYingShouActivity.class);
		waitRows(ys, R.id.lv_kcusehp, 1);
		// 3840 less the discount of 40 is 3800, owed and not yet received.
		waitFor(() -> "应收：\n3800".equals(((TextView) ys.findViewById(R.id.tv_yings_sum)).getText().toString()), "the amount owed");
		assertEquals("未收：\n3800", ((TextView) ys.findViewById(R.id.tv_ws_sum)).getText().toString());
		CxPsCtPsYsListActivity kh = open(CxPsCtPsYsListActivity.class);
		// The customer's bill keeps the full 3840.
		waitFor(() -> "配送金额:3840".equals(((TextView) kh.findViewById(R.id.tv_jebill_sum)).getText().toString()), "the bill");
		CxPsShipListActivity loads = open(CxPsShipListActivity.class);
		waitRows(loads, R.id.lv_kcuse, 1);
		assertEquals("已配送站点:1", text(row(loads, R.id.lv_kcuse, 0), R.id.tv_sended_station));
	}

	/** Approval off: the approved load is on its car; what was delivered went from the car to the customer's store. */
	@Test
	public void stockOfTheCarAndTheCustomer() {
		loginApprovalOff(server);
		seed(server);
		deliverFive(server, open(CxPsDeliveryMyTaskListActivity.class), null);
		CarKcListActivity car = open(CarKcListActivity.class);
		waitRows(car, R.id.lv_report, 1);
		assertEquals("京A12345", text(row(car, R.id.lv_report, 0), R.id.tv_car));
		waitFor(() -> "15".equals(((TextView) car.findViewById(R.id.tv_bz_sl)).getText().toString()), "20 loaded, 5 delivered");
		KcCkKcfbListActivity kh = open(KcCkKcfbListActivity.class);
		// Only 二号店 received goods, so it is the single row, holding the 5 boxes.
		waitRows(kh, R.id.khkc_listView, 1);
		assertEquals("二号店", text(row(kh, R.id.khkc_listView, 0), R.id.tv_khName));
		assertEquals("5", text(row(kh, R.id.khkc_listView, 0), R.id.tv_sl_package));
	}

	@Test
	public void startTripAndDeliverAtACustomer() {
		login(server);
		seed(server);
		CxPsDeliveryMyTaskListActivity tasks = open(CxPsDeliveryMyTaskListActivity.class);
		waitRows(tasks, R.id.lv_kcusehp, 1);
		// A load not yet started: state 待配送, button 开始配送.
		View task = row(tasks, R.id.lv_kcusehp, 0);
		assertEquals("一号线", text(task, R.id.linename));
		assertEquals("待配送", text(task, R.id.curStateName));
		assertEquals("开始配送", text(task, R.id.btn_edit));
		CxPsDeliveryMyTaskCTListActivity cts = deliverFive(server, tasks, null);
		org.junit.Assert.assertFalse(cts.findViewById(R.id.btn_scan).isShown()); // no 扫描: this version has no scanBarCode
		ListView noPs = (ListView) cts.findViewById(R.id.lv_ct);
		// The note's header holds slPackagePsThis as a number, while its line holds slPackagePs as
		// a string.
		Map<String, Object> note = server.records("cxpsdelivery").get(0);
		assertEquals("302", note.get("wldwId"));
		assertEquals(5.0, note.get("slPackagePsThis"));
		assertEquals("5.0", server.records("cxpsdelivery-d").get(0).get("slPackagePs"));

		ListView yiPs = (ListView) cts.findViewById(R.id.hp_lv_info);
		// After the reload, 一号店 is still to deliver and 二号店 has moved to the delivered list with
		// its 5 boxes.
		waitFor(() -> count(cts, noPs) == 1 && count(cts, yiPs) == 1
				&& "5".equals(text(yiPs.getAdapter().getView(0, null, yiPs), R.id.slPackagePsThis)), "1 customer left, 1 delivered");
		assertEquals("二号店", text(yiPs.getAdapter().getView(0, null, yiPs), R.id.wldwName));
		assertEquals("一号店", text(noPs.getAdapter().getView(0, null, noPs), R.id.wldwName));
		server.addRecord("kcbasekh", map("wldwId", "303", "wldwName", "三号店", "orgid", server.user("cybadmin").get("orgid"))); // on no line
		click(cts, "其他客户"); // lists the customers off the trip
		com.alterel.bussiness.cx.cxpsdelivery.activity.OtherCTSelectActivity other = child(cts, com.alterel.bussiness.cx.cxpsdelivery.activity.OtherCTSelectActivity.class);
		waitRows(other, R.id.kcBaseKh_lv_info, 1);
		assertEquals("三号店", text(row(other, R.id.kcBaseKh_lv_info, 0), R.id.wldwName));
	}

	@Test
	public void finishTripAndCountWhatCameBack() {
		login(server);
		Object org = seed(server);
		// Marked as started, so the task list shows 配送中 and 继续配送.
		server.records("cxpsship").get(0).put("curstate", 3);
		server.records("cxpsship-d").get(0).keySet().removeAll(java.util.Arrays.asList("packageNum", "packageUnit")); // the load's line names its goods by hpId
		// The box size of 24 now comes from the goods record, so the 2 returned boxes post as 48
		// units.
		server.addRecord("kcbasehp", map("hpId", "501", "hpName", "可乐", "unit", "瓶", "packageUnit", "箱", "packageNum", 24, "orgid", org));
		// A note already made at 一号店: 5 boxes delivered (the next record), 2 taken back.
		server.addRecord("cxpsdelivery", map("psId", "801", "shipId", "901", "wldwId", "301", "wldwName", "一号店", "status", "0", "orgid", org));
		server.addRecord("cxpsdelivery-d", map("psdId", "811", "psId", "801", "hpId", "501", "slPackagePs", "5", "slPackageReturn", "2", "orgid", org));
		CxPsDeliveryMyTaskListActivity tasks = open(CxPsDeliveryMyTaskListActivity.class);
		waitRows(tasks, R.id.lv_kcusehp, 1);
		View task = row(tasks, R.id.lv_kcusehp, 0);
		assertEquals("配送中", text(task, R.id.curStateName));
		assertEquals("1", text(task, R.id.ratsendcount));
		assertEquals("继续配送", text(task, R.id.btn_edit));
		// btn_delete ends the trip: after the confirm, the load goes to state 4 and the return
		// count opens.
		task.findViewById(R.id.btn_delete).performClick();
		confirm();

		CxPsDeliRetrunEditActivity count = awaitChild(tasks, CxPsDeliRetrunEditActivity.class);
		assertEquals(4, server.records("cxpsship").get(0).get("curstate"));
		assertEquals("一号线", ((TextView) count.findViewById(R.id.tv_linename)).getText().toString());
		waitRows(count, R.id.lv_return, 1);
		assertEquals("15", text(row(count, R.id.lv_return, 0), R.id.tv_slremain)); // 20 loaded, 5 delivered
		assertEquals("2", text(row(count, R.id.lv_return, 0), R.id.tv_slreturn)); // taken back
		assertEquals("(箱)", text(row(count, R.id.lv_return, 0), R.id.tv_packageUnit));
		((TextView) row(count, R.id.lv_return, 0).findViewById(R.id.tv_slInPackage1)).setText("15"); // counted as booked
		((TextView) row(count, R.id.lv_return, 0).findViewById(R.id.tv_slInPackage2)).setText("2");
		// Counted 15 and 2 match the booked 15 and 2, so nothing differs.
		click(count, "确定");
		waitFor(() -> count.isFinishing(), "the count to be approved");
		// With approval off, the count is approved on saving; the 2 boxes post as 2 × 24 = 48
		// units.
		assertEquals("9", server.records("delireturn").get(0).get("status"));
		assertEquals("48.0", server.records("delireturn-d").get(0).get("slReturn")); // in units, as the count posts it
		assertEquals(1, server.records("delireturn").size());
		back(tasks, count);
		waitRows(tasks, R.id.lv_kcusehp, 0); // the count approved: the trip is over (结束)
		com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryCjFhHzListActivity cj = open(com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryCjFhHzListActivity.class);
		// The difference report sums to 0: 15 booked against 15 counted.
		waitFor(() -> "剩差0".equals(text(cj.getWindow().getDecorView(), R.id.tv_sum_ce_remain)), "返货差异: boxes against the boxes counted");
		waitRows(cj, R.id.cxpsdelivery_cjfhhz_lv_info, 0); // none differs
	}
}
