package com.alterel.bussiness.cw.cwpaypay;

import static com.alterel.bussiness.cw.CwScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwpaypay.activity.*;
import com.alterel.bussiness.cw.cwpaypay.entity.CwPayPayD;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxReceiptYingFuActivity;
import com.alterel.bussiness.kc.kcbasegys.activity.KcBaseGysSelectActivity;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Payments against purchase receipts: add with lines picked from the supplier's unpaid receipts, submit, approve, undo, the detail report, delete. */
@RunWith(AppTestRunner.class)
public class CwPayPayTest {

	@Rule
	public ServerRule server = new ServerRule();

	private static final int LV = R.id.kcbaseorder_lv_info, LINES = R.id.cwPayPayd_lv_info, DJ = R.id.lv_kcusehp;

	/** A new payment of the supplier (picker row 0) with the receipts the picker offers ticked; returns the form. */
	private Activity newBill(Activity list, int expectDocs) {
		click(list, "新增");
		CwPayPayAddActivity e = child(list, CwPayPayAddActivity.class);
		set(e, R.id.mdate, "2026-05-06");
		pick(e, parent(e, R.id.wldwName), KcBaseGysSelectActivity.class, R.id.kcBaseGys_lv_info, 0);
		assertEquals("甲供应商", text(e, R.id.wldwName));
		assertTrue(parent(e, R.id.btn_newmx).performClick());
		CwPayPayDJSelectActivity p = child(e, CwPayPayDJSelectActivity.class);
		waitRows(p, R.id.lv_kcbasehp, expectDocs);
		for (int i = 0; i < expectDocs; i++) ((CheckBox) row(p, R.id.lv_kcbasehp, i).findViewById(R.id.checkbox)).performClick();
		click(p, "确定");
		back(e, p);
		waitRows(e, LINES, expectDocs);
		return e;
	}

	/** 付款明细 › 查询 by the payment's status (spinner position) and from a day: the report then shows n lines. */
	private void findLines(Activity d, int status, String from, int n) {
		click(d, "查询");
		CwPayPaySearchActivity s = child(d, CwPayPaySearchActivity.class);
		((Spinner) s.findViewById(R.id.statusSpinner)).setSelection(status);
		set(s, R.id.startDate, from);
		click(s, "查询");
		back(d, s);
		waitRows(d, DJ, n);
	}

	@Test
	public void payPurchaseReceipts() {
		login(server);
		Object org = server.user("cwadmin").get("orgid");
		server.addRecord("kcbasegys", map("wldwId", "51", "wldwName", "甲供应商", "orgid", org));
		server.addRecord("kccgpi", map("piid", "71", "picode", "CG71", "pidate", "2026-05-01", "wldwId", "51", "jeBill", "300", "status", "9", "orgid", org));
		server.addRecord("kccgpi", map("piid", "72", "picode", "CG72", "pidate", "2026-05-02", "wldwId", "51", "jeBill", "200", "status", "9", "orgid", org));
		server.addRecord("kccgpi", map("piid", "73", "picode", "CG73", "pidate", "2026-05-03", "wldwId", "52", "jeBill", "90", "status", "9", "orgid", org));

		CwPayPayActivity list = open(CwPayPayActivity.class);
		waitRows(list, LV, 0);
		Activity e = newBill(list, 2);
		click(e, "保存");
		waitFor(() -> text(e, R.id.jeAccount).startsWith("500"), "total");
		waitFor(() -> { // the form reloads the saved lines (with their ids) before anything else is sent
			android.widget.ListAdapter ad = ((android.widget.ListView) e.findViewById(LINES)).getAdapter();
			return ad != null && ad.getCount() > 0 && ((CwPayPayD) ad.getItem(0)).getDid() != null;
		}, "saved lines");
		Map<String, Object> bill = server.records("cwpaypay").get(0);
		assertEquals("0", String.valueOf(bill.get("status")));
		assertEquals(2, server.records("cwpaypay-d").size());
		assertEquals("CG71", rec(server, "cwpaypay-d", "djId", "71").get("djCode"));
		CxReceiptYingFuActivity yf = open(CxReceiptYingFuActivity.class); // 应付款: a payment only saved pays nothing yet
		waitRows(yf, DJ, 3);
		assertEquals("未付款", text(row(yf, DJ, 0), R.id.statusName));

		click(e, "提交");
		confirm();
		waitFor(() -> shown(e, R.id.btn_check), "submitted");
		assertEquals("1", bill.get("status"));
		click(e, "审核");
		checkDialog(true, null);
		waitFor(() -> shown(e, R.id.btn_uncheck), "approved");
		assertEquals("9", bill.get("status"));
		backKey(list, e);
		waitRows(list, LV, 1);

		// both receipts are paid: a second payment finds nothing to pay
		Activity e2 = newBill(list, 0);
		backKey(list, e2);

		// the detail report shows the paid lines and opens their bill
		assertEquals(2, server.records("cwpaypay-d").size());
		CwPayPayDListActivity d = open(CwPayPayDListActivity.class);
		waitRows(d, DJ, 2);
		findLines(d, 1, "", 0); // 未提交: the payment is approved
		findLines(d, 3, "2026-05-06", 2); // 已审核, from its day
		findLines(d, 0, "2026-05-07", 0); // after its day
		findLines(d, 0, "", 2);
		CwPayPayAddActivity fromReport = openRow(d, DJ, 0, CwPayPayAddActivity.class);
		waitRows(fromReport, LINES, 2);

		// undo the approval, then delete the bill with its lines
		click(fromReport, "反审核");
		confirm();
		waitFor(() -> shown(fromReport, R.id.btn_save), "undone");
		click(fromReport, "删除");
		confirm();
		waitFor(() -> fromReport.isFinishing(), "deleted");
		assertEquals(0, server.records("cwpaypay").size());
		assertEquals(0, server.records("cwpaypay-d").size());
	}

	@Test
	public void aSupplierChangeNotConfirmedKeepsTheSupplier() {
		login(server);
		Object org = server.user("cwadmin").get("orgid");
		server.addRecord("kcbasegys", map("wldwId", "51", "wldwName", "甲供应商", "orgid", org));
		server.addRecord("kcbasegys", map("wldwId", "52", "wldwName", "乙供应商", "orgid", org));
		CwPayPayActivity list = open(CwPayPayActivity.class);
		waitRows(list, LV, 0);
		click(list, "新增");
		CwPayPayAddActivity e = child(list, CwPayPayAddActivity.class);
		set(e, R.id.mdate, "2026-05-06");
		pick(e, parent(e, R.id.wldwName), KcBaseGysSelectActivity.class, R.id.kcBaseGys_lv_info, 0);
		pick(e, parent(e, R.id.wldwName), KcBaseGysSelectActivity.class, R.id.kcBaseGys_lv_info, 1);
		((ConfirmDialog) ShadowDialog.getLatestDialog()).btn_cancel.performClick(); // 替换供应商…？ no
		assertEquals("甲供应商", text(e, R.id.wldwName));
		click(e, "保存");
		waitFor(() -> server.records("cwpaypay").size() == 1, "saved");
		assertEquals("51", String.valueOf(server.records("cwpaypay").get(0).get("wldwId")));
	}

	@Test
	public void searchBySupplierWithoutTheArchiveSetting() { // a new org's users see no archived data (ifMoveCon 0)
		login(server);
		Object org = server.user("cwadmin").get("orgid");
		server.addRecord("cwpaypay", map("mid", "81", "wldwName", "甲供应商", "status", "0", "orgid", org));
		server.addRecord("cwpaypay", map("mid", "82", "wldwName", "乙供应商", "status", "0", "orgid", org));
		CwPayPayActivity list = open(CwPayPayActivity.class);
		waitRows(list, LV, 2);
		click(list, "查询");
		CwPayPaySearchActivity s = child(list, CwPayPaySearchActivity.class);
		assertEquals(View.GONE, s.findViewById(R.id.ifMoveCon_rowId).getVisibility()); // no archive row to pick from
		set(s, R.id.wldwName, "乙");
		click(s, "查询");
		back(list, s);
		waitRows(list, LV, 1); // 乙供应商's
	}
}
