package com.alterel.bussiness_offline_ps.cxpsdelivery;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryEditOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsRecEditActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsSignForDeliveryWriteNameNoPrintActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The note's own buttons: submit, approve and take back (approval off: the buttons the layout shows), delete of a returned note (approval on), account, last delivery, receipt. */
@RunWith(AppTestRunner.class)
public class OffPsNoteStatusTest {
	@Rule
	public ServerRule server = new ServerRule();

	CxPsDeliveryEditOnOfflineActivity note(String kcIfCheck, int ifReorder, String payType) {
		server.addOrg("测试餐厅", "cybadmin", "123456");
		server.user("cybadmin").putAll(map("kcIfCheck", kcIfCheck, "ifReorder", ifReorder));
		login(server);
		OffPsTripTest.seed(server);
		for (Map<String, Object> k : server.records("kcbasekh")) k.put("payType", payType);
		CxPsDeliveryEditOnOfflineActivity edit = OffPsPrintTest.openNote(server);
		CxPsDeliveryTripTest.boxes(edit, "5");
		return edit;
	}

	void waitStatus(String s) {
		waitFor(() -> s.equals(String.valueOf(server.records("cxpsdelivery").get(0).get("status"))), "status " + s);
	}

	@Test
	public void submitCheckAndUncheck() {
		CxPsDeliveryEditOnOfflineActivity edit = note("0", 0, "1");
		click(edit, "提交");
		confirm();
		waitStatus("1");
		assertEquals(5.0, server.records("cxpsdelivery").get(0).get("slPackagePsThis"));
		click(edit, "审核");
		AlertDialog check = ShadowAlertDialog.getLatestAlertDialog();
		check.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // nothing chosen: not passed, without a reason
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("请输入不通过原因", ShadowToast.getTextOfLatestToast());
		click(edit, "审核");
		check = ShadowAlertDialog.getLatestAlertDialog();
		((RadioButton) check.findViewById(R.id.check_Yes)).setChecked(true);
		check.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitStatus("9");
		click(edit, "反审核");
		confirm();
		waitStatus("-1");
	}

	/** Approval on: a saved note is approved at once (the user holds the right); 更新 returns it (-1), then it may be deleted. */
	@Test
	public void deleteAReturnedNote() {
		CxPsDeliveryEditOnOfflineActivity edit = note("1", 0, "1");
		assertEquals(View.GONE, edit.findViewById(R.id.btn_submit).getVisibility());
		assertEquals(View.GONE, edit.findViewById(R.id.btn_delete).getVisibility());
		click(edit, "保存");
		CxPsDeliveryTripTest.awaitChild(edit, CxPsSignForDeliveryWriteNameNoPrintActivity.class);
		waitStatus("9");
		waitFor(() -> edit.findViewById(R.id.btn_update).getVisibility() == View.VISIBLE, "更新 shown");
		click(edit, "更新");
		waitStatus("-1");
		waitFor(() -> edit.findViewById(R.id.btn_delete).getVisibility() == View.VISIBLE, "删除 shown");
		click(edit, "删除");
		confirm();
		waitFor(edit::isFinishing, "the note deleted");
		assertTrue(server.records("cxpsdelivery").isEmpty() && server.records("cxpsdelivery-d").isEmpty());
	}

	/** The customer's last delivery asked for; cash on delivery with reorder on: the note's account rows hidden, 收款 saves the note and opens the receipt. */
	@Test
	public void accountLastDeliveryAndReceipt() {
		CxPsDeliveryEditOnOfflineActivity edit = note(null, 1, "0"); // cash on delivery
		server.addRecord("cxpsdelivery", map("psId", "801", "wldwId", "302", "shipId", "900", "psDate", "2026-12-01", "status", "9",
				"orgid", server.user("cybadmin").get("orgid"))); // an earlier load's note
		click(edit, "获取");
		waitFor(() -> "2026-12-01".equals(text(edit.getWindow().getDecorView(), R.id.lately_date)), "the last delivery's date");
		org.junit.Assert.assertNull(Screens.find(edit.getWindow().getDecorView(), "选择银行")); // the account is the receipt's
		click(edit, "收款");
		CxPsRecEditActivity rec = CxPsDeliveryTripTest.awaitChild(edit, CxPsRecEditActivity.class); // the saved note's receipt
		org.junit.Assert.assertFalse(rec.findViewById(R.id.btn_print).isShown()); // 打印 once the receipt is saved
		Map<String, Object> n = server.records("cxpsdelivery").get(0);
		assertEquals(5.0, n.get("slPackagePsThis"));
	}

	/** The receipt closed: its card-payment receiver goes with it, so a later payment's result is not the closed receipt's. */
	@Test
	public void aClosedReceiptHearsNoPayment() {
		CxPsDeliveryEditOnOfflineActivity edit = note(null, 1, "0");
		click(edit, "收款");
		Intent i = CxPsDeliveryTripTest.awaitChild(edit, CxPsRecEditActivity.class).getIntent();
		Intent pay = new Intent("sunmi.payment.L3.RESULT");
		int n = shadowOf(edit.getApplication()).getReceiversForIntent(pay).size();
		Robolectric.buildActivity(CxPsRecEditActivity.class, i).setup().destroy();
		assertEquals(n, shadowOf(edit.getApplication()).getReceiversForIntent(pay).size());
	}
}
