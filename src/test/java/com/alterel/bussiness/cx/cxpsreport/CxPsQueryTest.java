/*
 * Exercises the delivery note, load and return list screens under Robolectric against the fake
 * server held by the ServerRule, checking on-screen text and the stored records together. Each
 * test first runs notes(), which creates the org, logs in, seeds the notes shared with
 * CxPsStatsTest and sets the second stored note's status to "0", so that note can be deleted while
 * the others keep "9". Tests then open a screen, wait for its rows, press row buttons or open the
 * search child, and assert on the list and on what the server still holds afterwards. The tv and
 * note helpers read a label and look up a stored note by psId.
 */
package com.alterel.bussiness.cx.cxpsreport;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsDeliRetrunListActivityNew;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsDeliveryListOnOfflineActivityNew;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsSearchMainActivity;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsShipListActivityNew;
import com.alterel.bussiness.cx.print.BluetoothService;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryAddOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliverySearchListOnOfflineActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Printer;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The delivery queries: the notes tab (search, edit, delete with its state rule, print), the loads and returns tabs. */
@RunWith(AppTestRunner.class)
public class CxPsQueryTest {
	/**
	 * JUnit builds a new test instance for each test, so each test gets its own server and
	 * records.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/** The notes of CxPsStatsTest (802 saved, the others approved) under an org that approves its bills. */
	void notes() {
		server.addOrg("测试餐厅", "cybadmin", "123456");
		Activity login = Screens.login(server, "cybadmin", "123456");
		// Seeding waits until the login screen is finishing, so the notes are added only once
		// login has completed.
		waitFor(() -> login.isFinishing(), "login");
		CxPsStatsTest.addNotes(server);
		// Index 1 is note 802 in insertion order. Status "0" is what lets notesSearchEditDelete
		// delete it, while 801 keeps "9" and is refused in approvedNoteKeptAndPrinted.
		server.records("cxpsdelivery").get(1).put("status", "0");
	}

	static String tv(Activity a, int id) {
		// Throws a ClassCastException if the view is not a TextView, and a NullPointerException if
		// the id is absent from the screen.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Map<String, Object> note(ServerRule server, String psId) {
		// Compares through String.valueOf, so a psId stored as a number or as a string both match.
		// Returns null when no note has the id, which is what the delete tests wait for.
		for (Map<String, Object> n : server.records("cxpsdelivery")) if (psId.equals(String.valueOf(n.get("psId")))) return n;
		return null;
	}

	@Test
	public void notesSearchEditDelete() {
		notes();
		CxPsSearchMainActivity main = open(CxPsSearchMainActivity.class);
		assertNotNull(main.findViewById(R.id.btn_mx));
		CxPsDeliveryListOnOfflineActivityNew list = open(CxPsDeliveryListOnOfflineActivityNew.class); // the 配送 tab's screen
		waitRows(list, R.id.kcbaseorder_lv_info, 2); // this month's: not the old note
		// 回收 3 is the packages brought back today: 2 on note 801's cola plus 1 on note 802's.
		waitFor(() -> tv(list, R.id.tv_sum_hs).equals("回收：3"), "the totals");
		// 10 = 5 + 2 + 3 from today's lines; the 2020 note's 10 is left out.
		assertEquals("配赠换：10", tv(list, R.id.tv_sum_ps)); // the packages delivered
		// Row 1 is note 802, whose single cola line sends 3 packages.
		assertEquals("二号店", text(row(list, R.id.kcbaseorder_lv_info, 1), R.id.wldwName));
		assertEquals("3", text(row(list, R.id.kcbaseorder_lv_info, 1), R.id.slPackagePsThis));
		click(list, "打印"); // the one print button: the list print
		Screens.started(list, com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsListPrintActivity.class);

		Object org = server.user("cybadmin").get("orgid"); // the customer's class (the notes keep none): 茶饮, 二号店's
		// Only one customer class exists, so picker row 0 below is 茶饮, and customer 302 is the
		// only one in it.
		server.addRecord("kcbasekhfl", map("flId", "62", "flName", "茶饮", "flParentId", 0, "levelid", 1, "orgid", org));
		server.addRecord("kcbasekh", map("wldwId", "302", "wldwName", "二号店", "flId", "62", "orgid", org));
		list.search(null);
		CxPsDeliverySearchListOnOfflineActivity byClass = child(list, CxPsDeliverySearchListOnOfflineActivity.class);
		pick(byClass, parent(byClass, R.id.flId), com.alterel.bussiness.kc.kcbasekhfl.activity.KcBaseKhflSelectActivity.class, R.id.kcBasekhfl_lv_info, 0);
		click(byClass, "查询");
		back(list, byClass);
		// The list must drop to one row, and that row must be 二号店, before the class filter counts
		// as applied.
		waitFor(() -> count(list, R.id.kcbaseorder_lv_info) == 1 && text(row(list, R.id.kcbaseorder_lv_info, 0), R.id.wldwName).equals("二号店"), "the class's note");

		list.search(null); // what the main screen's 查询 does on this tab
		CxPsDeliverySearchListOnOfflineActivity search = child(list, CxPsDeliverySearchListOnOfflineActivity.class);
		((TextView) search.findViewById(R.id.et_search_khName)).setText("二号");
		click(search, "查询");
		back(list, search);
		waitRows(list, R.id.kcbaseorder_lv_info, 1);

		row(list, R.id.kcbaseorder_lv_info, 0).findViewById(R.id.btn_edit).performClick();
		Intent edit = Screens.started(list, CxPsDeliveryAddOnOfflineActivity.class);
		// The edit screen receives the whole note as a serializable extra, so its psId shows which
		// row was edited.
		assertEquals("802", ((CxPsDelivery) edit.getSerializableExtra("cxPsDelivery")).getPsId());

		row(list, R.id.kcbaseorder_lv_info, 0).findViewById(R.id.btn_delete).performClick();
		// Deletion goes through a confirm dialog. The server record must go first, and then the
		// list empties.
		confirm();
		waitFor(() -> note(server, "802") == null, "the saved note deleted");
		waitRows(list, R.id.kcbaseorder_lv_info, 0);
	}

	/** An offline user's second line picker fills the second line, not the first. */
	@Test
	public void offlineSecondLinePicked() {
		notes();
		// The offline flag is set on the current user before the screen is opened, so the search
		// form is built in its offline state.
		ClientApplication.getUserInfo().setIfOffLinePs("1");
		CxPsDeliverySearchListOnOfflineActivity search = open(CxPsDeliverySearchListOnOfflineActivity.class);
		parent(search, R.id.lineid2).performClick();
		com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine line = new com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine();
		line.setLineid(7);
		line.setLinename("二号线");
		// receiveResult feeds the chosen line back as the result of the started picker intent, as
		// if the picker had returned it.
		shadowOf(search).receiveResult(Screens.started(search, com.alterel.bussiness_offline.cxps.basedata.activity.CommonSelectionActivity.class),
				Activity.RESULT_OK, new Intent().putExtra("result", line));
		// The two fields are joined with "|" so one assertion covers both: the name lands in
		// lineid2 and lineid stays empty.
		assertEquals("二号线|", tv(search, R.id.lineid2) + "|" + tv(search, R.id.lineid));
	}

	/** An approved note is neither deleted nor asked for; it prints with its lines, counted by the server. */
	@Test
	public void approvedNoteKeptAndPrinted() throws Exception {
		notes();
		note(server, "801").put("payType", "0"); // paid on delivery: printed with its bill
		CxPsDeliveryListOnOfflineActivityNew list = open(CxPsDeliveryListOnOfflineActivityNew.class);
		waitRows(list, R.id.kcbaseorder_lv_info, 2);
		// Row 0 is note 801, still in status "9", so the toast is shown instead of a confirm
		// dialog.
		row(list, R.id.kcbaseorder_lv_info, 0).findViewById(R.id.btn_delete).performClick();
		assertEquals("【已提交】、【已审核】状态不允许删除!", ShadowToast.getTextOfLatestToast());
		// The note must survive on the server as well as on screen.
		assertNotNull(note(server, "801"));

		// The test printer is set up before the print button is pressed, so the printout can be
		// read back.
		Printer.printer();
		row(list, R.id.kcbaseorder_lv_info, 0).findViewById(R.id.btn_print).performClick();
		assertTrue(Printer.printout("整单金额:  4560.0").contains("雪碧")); // cola 5 x 24 at 30, sprite 2 x 24 at 20; the total is printed after the lines
		// Comparing from Integer.valueOf(1) keeps the wait from throwing while printNum is still
		// absent.
		waitFor(() -> Integer.valueOf(1).equals(note(server, "801").get("printNum")), "the print counted");
	}

	@Test
	public void loadsAndReturnsTabs() {
		notes();
		Object org = server.user("cybadmin").get("orgid");
		// Load 901 has status "0" and can be deleted; load 902 has "9" and is refused.
		server.addRecord("cxpsship", map("shipId", "901", "shipCode", "ZC901", "shipDate", CxPsStatsTest.today, "status", "0", "curstate", 1, "driverName", "司机甲",
				"lineName", "一号线", "carNumber", "京A12345", "orgid", org));
		server.addRecord("cxpsship", map("shipId", "902", "shipCode", "ZC902", "shipDate", CxPsStatsTest.today, "status", "9", "curstate", 2, "driverName", "司机乙",
				"lineName", "二号线", "carNumber", "京B54321", "orgid", org));
		// Return 701 refers to load 902 and has status "0", so it can be deleted.
		server.addRecord("delireturn", map("returnId", "701", "returnCode", "TH701", "shipId", "902", "linename", "二号线", "carnumber", "京B54321",
				"driverUserName", "司机乙", "returnDate", CxPsStatsTest.today, "status", "0", "orgid", org));
		CxPsShipListActivityNew loads = open(CxPsShipListActivityNew.class);
		waitRows(loads, R.id.lv_kcuse, 2);
		row(loads, R.id.lv_kcuse, 1).findViewById(R.id.btn_delete).performClick(); // approved: kept
		assertEquals("【已提交】、【已审核】状态不允许删除!", ShadowToast.getTextOfLatestToast());
		// Row 0 is load 901. After the confirm, only 902 stays on the server.
		row(loads, R.id.lv_kcuse, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitFor(() -> server.records("cxpsship").size() == 1, "the saved load deleted");
		waitRows(loads, R.id.lv_kcuse, 1);
		CxPsDeliRetrunListActivityNew returns = open(CxPsDeliRetrunListActivityNew.class);
		waitRows(returns, R.id.lv_return, 1);
		assertEquals("TH701", text(row(returns, R.id.lv_return, 0), R.id.tv_returncode));
		row(returns, R.id.lv_return, 0).findViewById(R.id.btn_edit).performClick();
		// The return row's edit button must start the return edit screen.
		assertNotNull(Screens.started(returns, com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliRetrunEditActivity.class));
		row(returns, R.id.lv_return, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitFor(() -> server.records("delireturn").isEmpty(), "the return deleted");
		waitRows(returns, R.id.lv_return, 0);
	}
}
