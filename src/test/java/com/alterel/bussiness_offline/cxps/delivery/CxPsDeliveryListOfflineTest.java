/*
 * Tests the offline delivery note list and the screens it opens. A note made on the phone can be
 * deleted, while one that came from the server is refused. A note prints with the month's total,
 * the detail lines screen lists notes, and an edited, saved note keeps totals that follow its
 * lines. Most tests seed the org, log in to download it, and open a note through the trip's
 * customers screen, which keeps a new note locally.
 */
package com.alterel.bussiness_offline.cxps.delivery;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static com.alterel.bussiness_offline.OfflineScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliveryAddOfflineActivity;
import com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliveryEditOfflineActivity;
import com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliveryListOfflineActivity;
import com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliveryMyTaskCTListOfflineActivity;
import com.alterel.bussiness_offline.cxps.print.OfflinePrintViewActivity;
import com.alterel.menu.MainMenuActivity;
import com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The notes kept offline: the list, deleting one made offline (not one the server has), printing from the local data. */
@RunWith(AppTestRunner.class)
public class CxPsDeliveryListOfflineTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void listDeleteAndPrintNotes() {
		Map<String, Object> u = seed(server);
		// seedNote gives 一号店 the server's note 801 of this trip with 5 boxes, which the print
		// below counts.
		CxPsDeliveryOfflineTripTest.seedNote(server, u);
		server.records("org").get(0).put("ifPrintMonthPs", "1");
		server.addRecord("cxpsdelivery", map("psId", "800", "shipId", "900", "wldwId", "301", "psDate", "2026-12-02 08:00:00", "status", 9, "driverUserId", u.get("userId"), "orgid", u.get("orgid")));
		server.addRecord("cxpsdelivery-d", map("psdId", "810", "psId", "800", "hpId", "501", "slPackagePs", 7, "orgid", u.get("orgid"))); // earlier this month
		MainMenuActivity menu = loginAndDownload(server, "driver", "pw123");
		CxPsDeliveryMyTaskCTListOfflineActivity cts = CxPsDeliveryOfflineTripTest.startTrip(menu);
		ListView noPs = (ListView) cts.findViewById(R.id.lv_ct);
		// Only 二号店's is still to deliver, since 一号店 already has note 801.
		waitFor(() -> noPs.getAdapter() != null && noPs.getAdapter().getCount() == 1, "1 customer to deliver");
		noPs.getAdapter().getView(0, null, noPs).findViewById(R.id.expandable_toggle_button).performClick();
		awaitChild(cts, CxPsDeliveryEditOfflineActivity.class); // the new note of 二号店, kept locally

		CxPsDeliveryListOfflineActivity list = menu(menu, "配送", "离线配送单", CxPsDeliveryListOfflineActivity.class);
		// Three notes: 800 and 801 downloaded from the server, and the one just made for 二号店's.
		waitRows(list, R.id.kcbaseorder_lv_info, 3);
		// Rows are found by customer name, so the test does not depend on the list's order.
		int synced = rowOf(list, R.id.kcbaseorder_lv_info, R.id.wldwName, "一号店"), mine = rowOf(list, R.id.kcbaseorder_lv_info, R.id.wldwName, "二号店's");
		row(list, R.id.kcbaseorder_lv_info, synced).findViewById(R.id.btn_delete).performClick();
		// A note that came from the server is refused with a toast and stays in the list.
		assertEquals("同步到云餐消系统的数据不能操作", ShadowToast.getTextOfLatestToast());
		row(list, R.id.kcbaseorder_lv_info, mine).findViewById(R.id.btn_delete).performClick();
		confirm();
		// Once the confirmation is accepted, the list reloads without the phone's note.
		waitFor(() -> count(list, R.id.kcbaseorder_lv_info) == 2, "the offline note to go");
		// Only the downloaded notes remain, 801 before 800 in descending order.
		assertEquals(Arrays.asList("801", "800"), rows("SELECT PS_ID FROM CX_PS_DELIVERY ORDER BY PS_ID DESC"));

		// The row to print is found by its date text, which is note 801's.
		row(list, R.id.kcbaseorder_lv_info, rowOf(list, R.id.kcbaseorder_lv_info, R.id.podate, "2026-12-14 08:00:00")).findViewById(R.id.btn_print).performClick();
		OfflinePrintViewActivity print = awaitChild(list, OfflinePrintViewActivity.class);
		TextView info = print.findViewById(R.id.tv_info);
		waitFor(() -> info.getText().toString().contains("月配送数:  12.0"), "the month's packages (7 on the server, 5 on this note)");
		assertTrue(info.getText().toString().contains("一号店"));
	}

	/** 配送明细 shows the line of a note made and saved on the trip. */
	@Test
	public void detailLinesOfANoteMadeOnTheTrip() {
		// noteSavedOnTheTrip leaves a single saved note, so the detail screen has one line.
		CxPsDeliveryListOfflineActivity list = menu(noteSavedOnTheTrip(), "配送", "离线配送单", CxPsDeliveryListOfflineActivity.class);
		click(list, "新增");
		com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliveryDListOfflineActivity lines = com.alterel.testutil.Screens.next(list,
				com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliveryDListOfflineActivity.class);
		waitRows(lines, R.id.lv_kcusehp, 1);
		// The line shows the customer and the 5 boxes that deliverFive entered.
		assertEquals("二号店's|5", text(row(lines, R.id.lv_kcusehp, 0), R.id.wldwname) + "|" + text(row(lines, R.id.lv_kcusehp, 0), R.id.slPackagePs));
	}

	/** 离线配送单 › 编辑 of a note saved on the trip: its line changed to 8 boxes (of 24 at 30) and saved; the note's totals follow its lines. */
	@Test
	public void editedNoteKeepsTheTotals() {
		CxPsDeliveryListOfflineActivity list = menu(noteSavedOnTheTrip(), "配送", "离线配送单", CxPsDeliveryListOfflineActivity.class);
		waitRows(list, R.id.kcbaseorder_lv_info, 1);
		row(list, R.id.kcbaseorder_lv_info, 0).findViewById(R.id.btn_edit).performClick();
		CxPsDeliveryAddOfflineActivity form = awaitChild(list, CxPsDeliveryAddOfflineActivity.class);
		waitRows(form, R.id.cxPsDeliveryd_lv_info, 1);
		org.junit.Assert.assertFalse(form.findViewById(R.id.btn_je).isShown()); // no 设置: this version has no setJe
		CxPsDeliveryTripTest.boxes(form, "8");
		// Saving again rewrites the local note and its line; the wait below checks the line, and
		// the totals are read after it.
		click(form, "保存");
		waitFor(() -> rows("SELECT SL_PACKAGE_PS FROM CX_PS_DELIVERY_D").equals(Arrays.asList("8")), "the note saved again");
		// 8 boxes of 24 at 30 each: 8 × 24 × 30 = 5760 on the note, with nothing returned.
		assertEquals(Arrays.asList("8|0|5760"), rows("SELECT SL_PACKAGE_PS_THIS, SL_PACKAGE_RETURN_THIS, JE_ACCOUNT FROM CX_PS_DELIVERY"));
		// 2 boxes brought back at 30, then the price changed to 40: the back amount follows the price
		TextView back = (TextView) row(form, R.id.cxPsDeliveryd_lv_info, 0).findViewById(R.id.slPackageBack);
		back.performClick();
		back.setText("2");
		TextView price = (TextView) row(form, R.id.cxPsDeliveryd_lv_info, 0).findViewById(R.id.djPrice);
		price.performClick();
		price.setText("40");
		click(form, "保存");
		waitFor(() -> rows("SELECT DJ_PRICE FROM CX_PS_DELIVERY_D").equals(Arrays.asList("40")), "the new price saved");
		// The back amount uses the new price: 2 boxes × 24 × 40 = 1920.
		assertEquals(Arrays.asList("1920"), rows("SELECT JE_BACK FROM CX_PS_DELIVERY_D"));
	}

	/** The driver's trip started, 二号店's note (5 boxes) saved on the phone: the main menu. */
	MainMenuActivity noteSavedOnTheTrip() {
		// A plain seed, so 二号店's is the second of two customers, as deliverFive expects.
		seed(server);
		MainMenuActivity menu = loginAndDownload(server, "driver", "pw123");
		click(CxPsDeliveryOfflineTripTest.deliverFive(CxPsDeliveryOfflineTripTest.startTrip(menu)), "保存");
		// Waits for the single local note to be marked saved before the caller opens the list.
		waitFor(() -> rows("SELECT IF_SAVE FROM CX_PS_DELIVERY").equals(Arrays.asList("1")), "the note saved on the phone");
		return menu;
	}

	@Test
	public void detailLinesOfTheLocalNotes() {
		Map<String, Object> u = seed(server);
		CxPsDeliveryOfflineTripTest.seedNote(server, u);
		// A second server note, for 302 with 7 boxes, dated before note 801 from seedNote.
		server.addRecord("cxpsdelivery", map("psId", "800", "shipId", "900", "wldwId", "302", "psDate", "2026-12-02 08:00:00", "status", 9, "driverUserId", u.get("userId"), "orgid", u.get("orgid")));
		server.addRecord("cxpsdelivery-d", map("psdId", "810", "psId", "800", "hpId", "501", "slPackagePs", 7, "djPrice", 32, "orgid", u.get("orgid")));
		CxPsDeliveryListOfflineActivity list = menu(loginAndDownload(server, "driver", "pw123"), "配送", "离线配送单", CxPsDeliveryListOfflineActivity.class);
		click(list, "新增");
		com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliveryDListOfflineActivity lines = com.alterel.testutil.Screens.next(list,
				com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliveryDListOfflineActivity.class);
		// Two lines: note 801's for 一号店 and note 800's for 二号店's.
		waitRows(lines, R.id.lv_kcusehp, 2);
		assertEquals("一号店|可乐|5", text(row(lines, R.id.lv_kcusehp, 0), R.id.wldwname) + "|" + text(row(lines, R.id.lv_kcusehp, 0), R.id.hpname)
				+ "|" + text(row(lines, R.id.lv_kcusehp, 0), R.id.slPackagePs)); // the latest first
		assertEquals("二号店's|7", text(row(lines, R.id.lv_kcusehp, 1), R.id.wldwname) + "|" + text(row(lines, R.id.lv_kcusehp, 1), R.id.slPackagePs));
	}
}
