/*
 * Robolectric tests of signing for and approving delivery notes. openDeliveredNote sets up a trip
 * under way with one note for 一号店. It then walks from the task list to the trip, the delivered tab
 * and finally the note's edit screen, where signing by password, printing and SMS are tried. The
 * customer's takeType picks the signing way: 3 by password, 1 by SMS. approveAndUnapproveANote
 * opens the edit screen straight from an entity, and customerSignsByHand builds two notes through
 * the add screen with addApprovedNote before signing them from the sign-for list. Each path checks
 * the note's affirmIf and status on the server.
 */
package com.alterel.bussiness.cx.cxpsdelivery;

import static com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest.awaitChild;
import static com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest.boxes;
import static com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest.seed;
import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryAddActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryEditActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryPrinter;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryMyTaskCTListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryMyTaskListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.print.BluetoothService;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Printer;
import com.alterel.testutil.ServerRule;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing for a delivered note at the customer: by the customer's password, by SMS, by handwriting from the sign-for list; then approving it. */
@RunWith(AppTestRunner.class)
public class CxPsDeliverySignTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** The trip under way with a note for 一号店 (5 delivered, 2 taken back; other note fields as given), opened from the delivered tab. */
	CxPsDeliveryEditActivity openDeliveredNote(String takeType, Object... note) {
		// The trip, customer and note records are changed before the task list opens, so the
		// screens load them as set here.
		login(server);
		Object org = seed(server);
		server.records("cxpsship").get(0).put("curstate", 3);
		// The first customer, 一号店, gets the take type under test and the mobile number an SMS is
		// sent to.
		server.records("kcbasekh").get(0).putAll(map("takeType", takeType, "wldwMobile", "13900000001"));
		// addRecord returns the stored record, so the key/value pairs passed in note replace the
		// defaults here, as affirmIf 1 and status 9 do for the printing tests.
		server.addRecord("cxpsdelivery", map("psId", "801", "psCode", "PS801", "shipId", "901", "wldwId", "301", "wldwName", "一号店",
				"takeType", takeType, "payType", "1", "psDateStr", "2026-12-14", "affirmIf", 0, "status", "0", "orgid", org)).putAll(map(note));
		server.addRecord("cxpsdelivery-d", map("psdId", "811", "psId", "801", "hpId", "501", "hpName", "可乐", "djPrice", 30,
				"slPackagePs", "5", "slPackageReturn", "2", "orgid", org));
		CxPsDeliveryMyTaskListActivity tasks = open(CxPsDeliveryMyTaskListActivity.class);
		waitRows(tasks, R.id.lv_kcusehp, 1);
		row(tasks, R.id.lv_kcusehp, 0).findViewById(R.id.btn_edit).performClick();
		CxPsDeliveryMyTaskCTListActivity cts = awaitChild(tasks, CxPsDeliveryMyTaskCTListActivity.class);
		ListView yiPs = (ListView) cts.findViewById(R.id.hp_lv_info);
		// The delivered tab holds the one note's customer. Its row view is built from the adapter
		// and its toggle clicked to open the note.
		waitFor(() -> yiPs.getAdapter() != null && yiPs.getAdapter().getCount() == 1, "the delivered customer");
		yiPs.getAdapter().getView(0, null, yiPs).findViewById(R.id.expandable_toggle_button).performClick();
		CxPsDeliveryEditActivity edit = awaitChild(cts, CxPsDeliveryEditActivity.class);
		waitRows(edit, R.id.cxPsDeliveryd_lv_info, 1);
		return edit;
	}

	@Test
	public void customerSignsWithPassword() {
		CxPsDeliveryEditActivity edit = openDeliveredNote("3");
		// A customer user tied to 301 by ctId, with 8888 as the password that signing checks
		// against.
		server.addRecord("tsysuserinfo", map("userId", "3010", "userName", "kh301", "ctId", "301", "userPassword", "8888",
				"orgid", server.user("cybadmin").get("orgid")));
		click(edit, "签收");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog shows this delivery's 5 packages, and the password is typed into its
		// returnReason field.
		assertEquals("5", ((android.widget.TextView) d.findViewById(R.id.slPackagePsThis)).getText().toString());
		((EditText) d.findViewById(R.id.returnReason)).setText("1234");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "操作失败:\n签收密码错误".equals(ShadowToast.getTextOfLatestToast()), "a wrong password refused");
		// A refused password leaves the note unsigned: affirmIf stays 0.
		assertEquals(0, server.records("cxpsdelivery").get(0).get("affirmIf"));

		click(edit, "签收");
		d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.returnReason)).setText("8888");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// With the right password the screen closes itself, and the note is both signed (affirmIf
		// 1) and approved (status 9).
		waitFor(() -> edit.isFinishing(), "the note signed");
		assertEquals("签收成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> note = server.records("cxpsdelivery").get(0);
		assertEquals(1, note.get("affirmIf"));
		assertEquals("9", note.get("status"));
	}

	@Test
	public void printsANoteSignedByPassword() {
		CxPsDeliveryEditActivity edit = openDeliveredNote("3", "affirmIf", 1, "status", "9");
		click(edit, "打印");
		// A signed, approved note prints through the CxPsDeliveryPrinter screen.
		awaitChild(edit, CxPsDeliveryPrinter.class);
	}

	/** The printer screen opened while the shared printer service of another screen is not connected: it connects and says so. */
	@Test
	public void printerScreenConnectsWithItsOwnHandler() {
		CxPsDeliveryEditActivity edit = openDeliveredNote("3", "affirmIf", 1, "status", "9");
		Printer.printer();
		// The remote device is named MPT-II, the name the printer screen's title is expected to
		// show.
		shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")).setName("MPT-II");
		// The shared service is replaced with one bound to the note screen's handler. The printer
		// screen must still report the connection through its own handler to show 已连接:MPT-II.
		ClientApplication.setBluetoothService(new BluetoothService(edit, edit.getPrinterHandler())); // the note screen's, its printer lost
		click(edit, "打印");
		CxPsDeliveryPrinter p = awaitChild(edit, CxPsDeliveryPrinter.class);
		waitFor(() -> text(p.getWindow().getDecorView(), R.id.deviceName).equals("已连接:MPT-II"), "the printer screen's title");
	}

	@Test
	public void smsToTheCustomerSignsTheNote() throws Exception {
		// Robolectric's package manager and telephony service are made SMS-capable so the SMS
		// signing path can run.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
		shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setIsSmsCapable(true);
		CxPsDeliveryEditActivity edit = openDeliveredNote("1");
		// Take type 1 turns the sign button into 发短信.
		assertEquals("发短信", ((android.widget.Button) edit.findViewById(R.id.btn_qianShou)).getText().toString());
		click(edit, "发短信");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the dialog sends the SMS to the customer's mobile.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null, "the SMS");
		org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13900000001", sms.getDestinationAddress());
		// The message states the counts as decimals: 5.0 delivered and 2.0 taken back.
		assertTrue(sms.getText().contains("一号店：本次配送5.0件，回收2.0件"));
		// The SMS's sent intent is fired with RESULT_OK, as the system reports a sent message.
		// Only after that does the screen close and the note get signed.
		sms.getSentIntent().send(RuntimeEnvironment.getApplication(), android.app.Activity.RESULT_OK, null);
		waitFor(() -> edit.isFinishing(), "the SMS reported sent");
		assertEquals(1, server.records("cxpsdelivery").get(0).get("affirmIf"));
	}

	@Test
	public void approveAndUnapproveANote() {
		login(server);
		Object org = seed(server);
		// A submitted note (status 1) that is not yet signed. Its screen is opened from a matching
		// CxPsDelivery rather than through the lists.
		server.addRecord("cxpsdelivery", map("psId", "801", "shipId", "901", "wldwId", "301", "wldwName", "一号店", "takeType", "3",
				"status", "1", "orgid", org));
		server.addRecord("cxpsdelivery-d", map("psdId", "811", "psId", "801", "hpId", "501", "hpName", "可乐", "slPackagePs", "5", "orgid", org));
		CxPsDelivery n = new CxPsDelivery();
		n.setPsId("801");
		n.setWldwId("301");
		n.setWldwName("一号店");
		n.setTakeType("3");
		n.setPayType("1");
		n.setPsDateStr("2026-12-14");
		n.setStatus(1);
		n.setAffirmIf(0);
		CxPsDeliveryEditActivity edit = open(CxPsDeliveryEditActivity.class, new Intent().putExtra("cxPsDelivery", n));
		waitRows(edit, R.id.cxPsDeliveryd_lv_info, 1);
		// A submitted note offers 审核 and hides 保存.
		assertTrue(edit.findViewById(R.id.btn_check).isShown());
		assertTrue(!edit.findViewById(R.id.btn_save).isShown());
		click(edit, "审核");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Rejecting with no reason is refused with a toast. The main looper is idled so the toast
		// is posted before it is read.
		d.findViewById(R.id.check_No).performClick();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("请输入不通过原因", ShadowToast.getTextOfLatestToast());
		// Approving sets status 9 and shows 反审核. 反审核 then sends the note back to status -1 and
		// shows 保存 again.
		d.findViewById(R.id.check_Yes).performClick();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> edit.findViewById(R.id.btn_uncheck).isShown(), "the note approved");
		assertEquals("9", server.records("cxpsdelivery").get(0).get("status"));
		click(edit, "反审核");
		confirm();
		waitFor(() -> edit.findViewById(R.id.btn_save).isShown(), "the note sent back");
		assertEquals("-1", server.records("cxpsdelivery").get(0).get("status"));
	}

	/** A note for the picker's customer at pos, made through 配送任务 › 新增 (5 boxes), saved, submitted and approved. */
	void addApprovedNote(int pos) {
		// Needs login and seed first. The customer is picked by its list position in the customer
		// picker, and boxes fills 5 packages on the one line.
		CxPsDeliveryMyTaskListActivity tasks = open(CxPsDeliveryMyTaskListActivity.class);
		click(tasks, "新增");
		CxPsDeliveryAddActivity add = child(tasks, CxPsDeliveryAddActivity.class);
		pick(add, parent(add, R.id.wldwName), KcBaseKhSelectActivity.class, R.id.kcBaseKh_lv_info, pos);
		waitRows(add, R.id.cxPsDeliveryd_lv_info, 1);
		boxes(add, "5");
		click(add, "保存");
		ListView lines = add.findViewById(R.id.cxPsDeliveryd_lv_info);
		// The save counts as done only when the first listed line has a psdId, meaning the lines
		// were reloaded from the server; 提交 is pressed only after that.
		waitFor(() -> ((com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD) lines.getAdapter().getItem(0)).getPsdId() != null, "the note saved, its lines listed again");
		click(add, "提交");
		confirm();
		// Once the note is submitted the screen shows 审核, and the note is then approved with 通过 in
		// the dialog.
		waitFor(() -> add.findViewById(R.id.btn_check).isShown(), "the note submitted");
		click(add, "审核");
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.check_Yes).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> add.findViewById(R.id.btn_uncheck).isShown(), "the note approved");
	}

	@Test
	public void customerSignsByHand() {
		login(server);
		seed(server);
		// Set before the notes are made, so each note takes its customer's take type.
		server.records("kcbasekh").get(0).put("takeType", "5"); // 一号店 signs by hand (the customer form's 收货方式 手签)
		// Two notes: position 0 is 一号店 and position 1 is 二号店, whose take type stays as seeded.
		addApprovedNote(0);
		addApprovedNote(1);
		com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsSignForDeliveryListActivity list = open(com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsSignForDeliveryListActivity.class);
		waitRows(list, R.id.kcbaseorder_lv_info, 2); // both notes, each with its customer's take type
		// rowOf finds a row by customer name, so the test does not depend on the list's order.
		row(list, R.id.kcbaseorder_lv_info, rowOf(list, R.id.kcbaseorder_lv_info, R.id.wldwName, "一号店")).findViewById(R.id.expandable_toggle_button).performClick();
		com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsSignForDeliveryListDActivity d = awaitChild(list, com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsSignForDeliveryListDActivity.class);
		waitRows(d, R.id.cxPsDeliveryd_lv_info, 1);
		click(d, "签收"); // taken by signature: the signing screen
		com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsSignForDeliveryWriteNameActivity w = awaitChild(d, com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsSignForDeliveryWriteNameActivity.class);
		android.view.View pad = w.findViewById(R.id.signature_pad);
		long t = android.os.SystemClock.uptimeMillis();
		// A stroke on the pad: down at (10, 10), then five moves of 15 and 8 each reaching (85,
		// 50), then up there, so the pad holds a drawing to upload.
		pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int i = 1; i <= 5; i++) pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, 10 + i * 15, 10 + i * 8, 0));
		pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, 85, 50, 0));
		click(w, "签收");
		back(d, w); // the signature uploaded, handed back to the note
		// The signing screen ends with result code 100. The note screen then hides 签收 and shows
		// the signature image.
		assertEquals(100, shadowOf(w).getResultCode());
		assertTrue(!d.findViewById(R.id.btn_qianShou).isShown());
		assertTrue(((android.widget.ImageView) d.findViewById(R.id.iv_signName)).getDrawable() != null);
		// Record 0 is 一号店's note, the first one made.
		Map<String, Object> note = server.records("cxpsdelivery").get(0);
		// The signature is written to cxClient/signImage/<psId>.cx under the external files
		// directory. The note is marked with a signature (signNameIf 1) and approved.
		assertTrue(new java.io.File(com.alterel.framework.application.ClientApplication.getExternalFilesDir() + "/cxClient/signImage/" + note.get("psId") + ".cx").length() > 0);
		assertEquals(1, note.get("affirmIf"));
		assertEquals(1, note.get("signNameIf"));
		assertEquals("9", note.get("status"));
		// opened again: signed for, with the signature the server kept
		com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsSignForDeliveryListActivity again = open(com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsSignForDeliveryListActivity.class);
		waitRows(again, R.id.kcbaseorder_lv_info, 2);
		row(again, R.id.kcbaseorder_lv_info, rowOf(again, R.id.kcbaseorder_lv_info, R.id.wldwName, "一号店")).findViewById(R.id.expandable_toggle_button).performClick();
		com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsSignForDeliveryListDActivity d2 = awaitChild(again, com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsSignForDeliveryListDActivity.class);
		android.widget.ImageView iv = (android.widget.ImageView) d2.findViewById(R.id.iv_signName);
		// On reopening, the image is fetched from the server, so the test waits for it.
		waitFor(() -> iv.getDrawable() != null, "the signature from the server");
		assertTrue(!d2.findViewById(R.id.btn_qianShou).isShown());
		// Status position 1 (未签收) leaves only 二号店's note.
		searched(again, com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsSignForDeliveryListSearchActivity.class, s -> ((android.widget.Spinner) s.findViewById(R.id.statusSpinner)).setSelection(1)); // 未签收
		waitRows(again, R.id.kcbaseorder_lv_info, 1);
		// 二号店 signs no name: 签收 alone signs its note for
		row(again, R.id.kcbaseorder_lv_info, rowOf(again, R.id.kcbaseorder_lv_info, R.id.wldwName, "二号店")).findViewById(R.id.expandable_toggle_button).performClick();
		com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsSignForDeliveryListDActivity d3 = awaitChild(again, com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsSignForDeliveryListDActivity.class);
		click(d3, "签收");
		waitFor(() -> !d3.findViewById(R.id.btn_qianShou).isShown(), "signed for");
		// Record 1 is 二号店's note, now signed for without a signature.
		assertEquals(1, server.records("cxpsdelivery").get(1).get("affirmIf"));
	}
}
