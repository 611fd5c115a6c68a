/*
 * Robolectric tests of the delivery-note list, run against the server held by ServerRule. Each
 * test logs in, seeds data and adds note and line records. It then opens the screen, waits for its
 * rows and clicks through, checking both what is shown and the server's records. The first test
 * covers the month's notes with their package totals, editing, deleting and filtering the lines.
 * The second edits and submits a note that was made on a trip.
 */
package com.alterel.bussiness.cx.cxpsdelivery;

import static com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest.awaitChild;
import static com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest.seed;
import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryAddActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryMyTaskListActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The notes list: the notes with their totals, editing one, deleting one. */
@RunWith(AppTestRunner.class)
public class CxPsDeliveryListTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void listEditAndDeleteNotes() {
		login(server);
		Object org = seed(server);
		// Both notes carry today's month in psDateStr, so both are listed. Note 803 below is dated
		// in another month and must stay out, which is why two rows are awaited, not three.
		server.addRecord("cxpsdelivery", map("psId", "801", "psCode", "PS801", "shipId", "901", "wldwId", "301", "wldwName", "一号店",
				"takeType", "3", "payType", "1", "psDateStr", CxPsDeliveryReportsTest.today, "affirmIf", 0, "status", "0", "orgid", org));
		server.addRecord("cxpsdelivery", map("psId", "802", "psCode", "PS802", "shipId", "901", "wldwId", "302", "wldwName", "二号店",
				"takeType", "3", "payType", "1", "psDateStr", CxPsDeliveryReportsTest.today, "affirmIf", 0, "status", "0", "orgid", org));
		server.addRecord("cxpsdelivery", map("psId", "803", "wldwId", "301", "wldwName", "一号店", "psDateStr", "2020-01-14", "status", "0", "orgid", org)); // not of this month
		server.addRecord("cxpsdelivery-d", map("psdId", "811", "psId", "801", "hpId", "501", "slPackagePs", "5", "slPackageReturn", "2", "orgid", org));
		server.addRecord("cxpsdelivery-d", map("psdId", "812", "psId", "802", "hpId", "501", "slPackagePs", "3", "slPackageReturn", "1", "orgid", org));
		CxPsDeliveryListActivity list = open(CxPsDeliveryListActivity.class);
		waitRows(list, R.id.kcbaseorder_lv_info, 2);
		// The totals add up the lines of the listed notes: 5 + 3 = 8 delivered and 2 + 1 = 3 taken
		// back.
		waitFor(() -> "配送：8".equals(((TextView) list.findViewById(R.id.tv_sum_ps)).getText().toString()), "the totals");
		assertEquals("回收：3", ((TextView) list.findViewById(R.id.tv_sum_hs)).getText().toString());

		// Row 1 is expected to open note 802 (二号店), the second note added.
		row(list, R.id.kcbaseorder_lv_info, 1).findViewById(R.id.btn_edit).performClick();
		CxPsDeliveryAddActivity edit = awaitChild(list, CxPsDeliveryAddActivity.class);
		assertEquals("二号店", ((TextView) edit.findViewById(R.id.wldwName)).getText().toString());

		// Deleting row 0 removes note 801 only. Notes 802 and 803 stay on the server, and the
		// delivered total falls to 802's 3 packages.
		row(list, R.id.kcbaseorder_lv_info, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(list, R.id.kcbaseorder_lv_info, 1);
		assertEquals(2, server.records("cxpsdelivery").size());
		assertEquals("802", server.records("cxpsdelivery").get(0).get("psId"));
		waitFor(() -> "配送：3".equals(((TextView) list.findViewById(R.id.tv_sum_ps)).getText().toString()), "the totals after the delete");
		click(list, "新增"); // 配送明细: 802's line, of a note not approved
		com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryDListActivity d = com.alterel.testutil.Screens.next(list, com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryDListActivity.class);
		waitRows(d, R.id.lv_kcusehp, 1);
		// Spinner position 3 filters to approved notes; 802 is still only saved, so the lines list
		// becomes empty.
		searched(d, com.alterel.bussiness.kc.kccg.activity.KcCgDSearchActivity.class, s -> ((android.widget.Spinner) s.findViewById(R.id.statusSpinner)).setSelection(3)); // 已审核
		waitRows(d, R.id.lv_kcusehp, 0);
	}

	/** A note made on a trip goes out of the load's car and takes back into the org's return warehouse: edited from the list, it can be submitted. */
	@Test
	public void submitANoteOfATrip() {
		login(server);
		seed(server);
		// deliverFive makes the trip's note through the task list, so the notes list then shows
		// that one note.
		CxPsDeliveryTripTest.deliverFive(server, open(CxPsDeliveryMyTaskListActivity.class), null);
		CxPsDeliveryListActivity list = open(CxPsDeliveryListActivity.class);
		waitRows(list, R.id.kcbaseorder_lv_info, 1);
		row(list, R.id.kcbaseorder_lv_info, 0).findViewById(R.id.btn_edit).performClick();
		CxPsDeliveryAddActivity edit = awaitChild(list, CxPsDeliveryAddActivity.class);
		assertEquals("京A12345", ((TextView) edit.findViewById(R.id.ckOutName)).getText().toString());
		assertEquals("总仓", ((TextView) edit.findViewById(R.id.ckInName)).getText().toString());
		waitRows(edit, R.id.cxPsDeliveryd_lv_info, 1);
		click(edit, "提交");
		confirm();
		waitFor(() -> "1".equals(server.records("cxpsdelivery").get(0).get("status")), "the note submitted");
		// The submitted note keeps the trip's out warehouse, 61, instead of the user's own
		// warehouse id, which a note made by hand is saved with.
		assertEquals("61", server.records("cxpsdelivery").get(0).get("ckOutId"));
	}
}
