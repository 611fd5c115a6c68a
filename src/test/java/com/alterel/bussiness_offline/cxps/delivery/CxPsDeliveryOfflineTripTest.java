/*
 * Tests a delivery trip worked on the phone's local data after the download. It covers starting
 * the trip from the offline task list, the customers' notes and their buttons, a voice note, and
 * signing for a note with the customer's password. It also uploads the trip back to the server and
 * then saves the return count. Other offline tests share the helpers: seedNote adds a server note,
 * startTrip opens the customers screen, deliverFive opens 二号店's note with 5 boxes, and signWith
 * signs through the dialog.
 */
package com.alterel.bussiness_offline.cxps.delivery;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static com.alterel.bussiness_offline.OfflineScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliRetrunEditOfflineActivity;
import com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliveryEditOfflineActivity;
import com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliveryMyTaskCTListOfflineActivity;
import com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliveryMyTaskListOfflineActivity;
import com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;


import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The trip worked offline: the trip list, its customers, a note saved on the local data, then the upload back online. */
@RunWith(AppTestRunner.class)
public class CxPsDeliveryOfflineTripTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Returns -1 before the list has an adapter, so a wait on a row count stays false until the
	 * rows load instead of failing on null.
	 */
	static int count(ListView lv) {
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
	}

	/** 一号店 signs with its password (a user of the customer); the server's note 801 of the trip, delivered to it. */
	static void seedNote(ServerRule server, Map<String, Object> u) {
		Object orgId = u.get("orgid");
		// Take type 3 is a sign-for type, so 一号店's note offers 签收.
		server.records("kcbasekh").get(0).put("takeType", "3");
		// The customer's user: its ctId ties it to customer 301, and its password is the one that
		// signs.
		server.addRecord("tsysuserinfo", map("userId", "7002", "userName", "kh301", "userPassword", "qs123", "ctId", "301", "orgid", orgId));
		// Status 0 means the note is not yet signed, which signForByTheCustomersPassword checks
		// before it signs.
		server.addRecord("cxpsdelivery", map("psId", "801", "shipId", "901", "wldwId", "301", "psDate", "2026-12-14 08:00:00", "status", 0,
				"driverUserId", u.get("userId"), "slPackagePsThis", 5, "orgid", orgId));
		server.addRecord("cxpsdelivery-d", map("psdId", "811", "psId", "801", "shipId", "901", "wldwId", "301", "hpId", "501", "slPackagePs", 5, "djPrice", 30, "orgid", orgId));
	}

	/** The trip's customers screen, after starting the trip from the offline task list. */
	public static CxPsDeliveryMyTaskCTListOfflineActivity startTrip(com.alterel.menu.MainMenuActivity menu) {
		CxPsDeliveryMyTaskListOfflineActivity tasks = menu(menu, "配送", "离线配送任务", CxPsDeliveryMyTaskListOfflineActivity.class);
		// The seeded load 901 is the only trip, so its row is row 0.
		waitRows(tasks, R.id.lv_kcusehp, 1);
		row(tasks, R.id.lv_kcusehp, 0).findViewById(R.id.btn_edit).performClick();
		return awaitChild(tasks, CxPsDeliveryMyTaskCTListOfflineActivity.class);
	}

	@Test
	public void offlineNoteButtons() {
		seed(server);
		CxPsDeliveryMyTaskCTListOfflineActivity cts = startTrip(loginAndDownload(server, "driver", "pw123"));
		ListView noPs = (ListView) cts.findViewById(R.id.lv_ct);
		waitFor(() -> count(noPs) == 2, "2 customers to deliver");
		assertNull(Screens.find(cts.getWindow().getDecorView(), "新增")); // addSamePs is the delivery app's only
		// Opening the first customer creates its note locally and starts the note screen for a
		// result.
		noPs.getAdapter().getView(0, null, noPs).findViewById(R.id.expandable_toggle_button).performClick();
		CxPsDeliveryEditOfflineActivity edit = awaitChild(cts, CxPsDeliveryEditOfflineActivity.class);
		assertNull(Screens.find(edit.getWindow().getDecorView(), "设置")); // no setJe on this screen
		assertNull(Screens.find(edit.getWindow().getDecorView(), "连接")); // nor connectUser, getLatelyPs, callPhone, toScan: the other versions'
		assertNull(Screens.find(edit.getWindow().getDecorView(), "签收")); // shown only for the sign-for take types
		assertNull(Screens.find(edit.getWindow().getDecorView(), "选择银行")); // a new note has no pay type: not paid on delivery, no account row
	}

	@Test
	public void voiceNoteOnTheNote() {
		seed(server);
		CxPsDeliveryMyTaskCTListOfflineActivity cts = startTrip(loginAndDownload(server, "driver", "pw123"));
		ListView noPs = (ListView) cts.findViewById(R.id.lv_ct);
		waitFor(() -> count(noPs) == 2, "2 customers to deliver");
		noPs.getAdapter().getView(0, null, noPs).findViewById(R.id.expandable_toggle_button).performClick();
		CxPsDeliveryEditOfflineActivity edit = awaitChild(cts, CxPsDeliveryEditOfflineActivity.class);
		// 录音 starts the recorder for a result from the note screen.
		click(edit, "录音");
		com.alterel.bussiness.cx.audiorecorder.AudioRecorderActivity rec = awaitChild(edit, com.alterel.bussiness.cx.audiorecorder.AudioRecorderActivity.class);
		com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery note = (com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery) rec.getIntent().getSerializableExtra("CxPsDelivery");
		// The recorder gets the note as an extra, and its id equals the one local row, so the note
		// was stored before the recorder opened.
		assertEquals(rows("SELECT PS_ID FROM CX_PS_DELIVERY"), Collections.singletonList(note.getPsId())); // the note kept locally
		android.widget.Button record = rec.findViewById(R.id.btn_record);
		record.performClick();
		// The record button becomes a stop button once recording starts.
		assertEquals("停止录音", record.getText().toString());
	}

	@Test
	public void signForByTheCustomersPassword() {
		Map<String, Object> u = seed(server);
		seedNote(server, u);
		CxPsDeliveryMyTaskCTListOfflineActivity cts = startTrip(loginAndDownload(server, "driver", "pw123"));
		// hp_lv_info lists the delivered notes; note 801 is its only row.
		ListView yiPs = (ListView) cts.findViewById(R.id.hp_lv_info);
		waitFor(() -> count(yiPs) == 1, "the note delivered");
		yiPs.getAdapter().getView(0, null, yiPs).findViewById(R.id.expandable_toggle_button).performClick();
		// The delivered note opens in the same edit screen, here for 一号店.
		CxPsDeliveryEditOfflineActivity edit = awaitChild(cts, CxPsDeliveryEditOfflineActivity.class);
		assertEquals("一号店", ((TextView) edit.findViewById(R.id.wldwName)).getText().toString());

		signWith(edit, "wrong");
		waitFor(() -> "签收失败，请输入正确的密码".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), "a wrong password refused");
		// A wrong password leaves both the status and the affirm flag at 0.
		assertEquals(Arrays.asList("0|0"), rows("SELECT STATUS, AFFIRM_IF FROM CX_PS_DELIVERY"));
		signWith(edit, "qs123");
		waitFor(edit::isFinishing, "the note signed");
		// Once signed, the status is 9 and the affirm flag is 1, and the confirming user is the
		// logged-in driver, not the customer's user 7002.
		assertEquals(Arrays.asList("9|1|" + u.get("userId")), rows("SELECT STATUS, AFFIRM_IF, AFFIRM_USERID FROM CX_PS_DELIVERY WHERE PS_ID = '801'"));
	}

	/** 二号店's note of the trip opened (kept on the phone), 5 boxes entered on its line. */
	static CxPsDeliveryEditOfflineActivity deliverFive(CxPsDeliveryMyTaskCTListOfflineActivity cts) {
		ListView noPs = (ListView) cts.findViewById(R.id.lv_ct);
		waitFor(() -> count(noPs) == 2, "2 customers to deliver");
		// Row 1 is 二号店's, the second of the two seeded customers.
		noPs.getAdapter().getView(1, null, noPs).findViewById(R.id.expandable_toggle_button).performClick();
		CxPsDeliveryEditOfflineActivity edit = awaitChild(cts, CxPsDeliveryEditOfflineActivity.class);
		waitRows(edit, R.id.cxPsDeliveryd_lv_info, 1);
		CxPsDeliveryTripTest.boxes(edit, "5");
		return edit;
	}

	/** 签收 on the note, the customer's password typed into the dialog (an unsaved note is saved first). */
	static void signWith(CxPsDeliveryEditOfflineActivity edit, String pwd) {
		// Dialogs already shown are counted first, so only a dialog opened by this 签收 is searched.
		int before = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
		click(edit, "签收");
		android.app.AlertDialog[] d = new android.app.AlertDialog[1];
		waitFor(() -> {
			java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
			for (int i = before; i < shown.size(); i++)
				if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.returnReason) != null) d[0] = (android.app.AlertDialog) shown.get(i);
			return d[0] != null;
		}, "the sign-for dialog");
		((TextView) d[0].findViewById(R.id.returnReason)).setText(pwd);
		// The positive button submits the password; the callers check the result.
		d[0].getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** A note made on the phone takes its totals from its lines (5 boxes of 24 at 30): 二号店 signs for it with its password. */
	@Test
	public void aNoteMadeOfflineIsSignedForByPassword() {
		Map<String, Object> u = seed(server);
		// Here 二号店 becomes the sign-for customer, with its own user 7002 and password.
		server.records("kcbasekh").get(1).put("takeType", "3");
		server.addRecord("tsysuserinfo", map("userId", "7002", "userName", "kh302", "userPassword", "qs123", "ctId", "302", "orgid", u.get("orgid")));
		CxPsDeliveryEditOfflineActivity edit = deliverFive(startTrip(loginAndDownload(server, "driver", "pw123")));
		signWith(edit, "qs123");
		waitFor(edit::isFinishing, "the note signed");
		// 5 boxes × 24 × 30 = 3600 on the note, and the affirm flag is set by the signing.
		assertEquals(Arrays.asList("5|3600|1"), rows("SELECT SL_PACKAGE_PS_THIS, JE_ACCOUNT, AFFIRM_IF FROM CX_PS_DELIVERY"));
	}

	@Test
	public void deliverOfflineThenUploadTheTrip() {
		Map<String, Object> u = seed(server);
		server.addRecord("ck", map("ckId", "21", "ckName", "总仓", "ckKind", 1, "orgid", u.get("orgid"))); // the load's warehouse, named on the count
		CxPsDeliveryMyTaskListOfflineActivity tasks = menu(loginAndDownload(server, "driver", "pw123"), "配送", "离线配送任务", CxPsDeliveryMyTaskListOfflineActivity.class);
		waitRows(tasks, R.id.lv_kcusehp, 1);
		View task = row(tasks, R.id.lv_kcusehp, 0);
		assertEquals("一号线", text(task, R.id.linename));
		// The seeded load has curstate 2, shown as waiting for delivery.
		assertEquals("待配送", text(task, R.id.curStateName));
		task.findViewById(R.id.btn_edit).performClick();

		CxPsDeliveryMyTaskCTListOfflineActivity cts = awaitChild(tasks, CxPsDeliveryMyTaskCTListOfflineActivity.class);
		// Starting the trip moves the local load's curstate from 2 to 3.
		assertEquals(Arrays.asList("3"), rows("SELECT CURSTATE FROM CX_PS_SHIP"));
		ListView noPs = (ListView) cts.findViewById(R.id.lv_ct);
		waitFor(() -> count(noPs) == 2, "2 customers to deliver");
		noPs.getAdapter().getView(1, null, noPs).findViewById(R.id.expandable_toggle_button).performClick();

		CxPsDeliveryEditOfflineActivity edit = awaitChild(cts, CxPsDeliveryEditOfflineActivity.class);
		assertEquals("二号店's", ((TextView) edit.findViewById(R.id.wldwName)).getText().toString());
		waitRows(edit, R.id.cxPsDeliveryd_lv_info, 1);
		View line = row(edit, R.id.cxPsDeliveryd_lv_info, 0);
		// The default price 30 comes from the seeded customer-goods record.
		assertEquals("30", text(line, R.id.djPrice));
		TextView ps = (TextView) line.findViewById(R.id.slPackagePs);
		ps.performClick();
		ps.setText("5");
		click(edit, "保存");
		waitFor(() -> rows("SELECT IF_SAVE FROM CX_PS_DELIVERY").equals(Collections.singletonList("1")), "the note saved offline");
		// LWDW_CK_ID holds the customer 302 on the local note.
		assertEquals(Arrays.asList("302|501|5"), rows("SELECT A.LWDW_CK_ID, D.HP_ID, D.SL_PACKAGE_PS FROM CX_PS_DELIVERY A, CX_PS_DELIVERY_D D WHERE A.PS_ID = D.PS_ID"));
		// Nothing reaches the server until the trip is uploaded.
		assertEquals(0, server.records("cxpsdelivery").size());

		// flushPage reloads the task list so it shows the trip's note count.
		tasks.flushPage(null);
		waitFor(() -> "1".equals(text(row(tasks, R.id.lv_kcusehp, 0), R.id.ratsendcount)), "1 note on the trip");
		// Delete on the task row, once confirmed, uploads the trip and opens the return count
		// screen.
		row(tasks, R.id.lv_kcusehp, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		CxPsDeliRetrunEditOfflineActivity back = awaitChild(tasks, CxPsDeliRetrunEditOfflineActivity.class);
		assertEquals("一号线|京A12345|配送公司", String.join("|", text(back.getWindow().getDecorView(), R.id.tv_linename), // named from the load's ids
				text(back.getWindow().getDecorView(), R.id.tv_carnumber), text(back.getWindow().getDecorView(), R.id.tv_driver)));
		// The uploaded note is the server's only delivery record.
		Map<String, Object> note = server.records("cxpsdelivery").get(0);
		assertEquals("302", note.get("wldwId"));
		// The server record holds the quantity as the text of a double.
		assertEquals("5.0", server.records("cxpsdelivery-d").get(0).get("slPackagePs"));
		assertEquals(4, server.records("cxpsship").get(0).get("curstate"));
		assertEquals(Collections.emptyList(), rows("SELECT SHIP_ID FROM CX_PS_SHIP")); // the trip's local data goes once it is in
		waitRows(back, R.id.lv_return, 1);
		click(back, "保存");
		waitFor(() -> "0.0".equals(server.records("delireturn-d").get(0).get("slReturn")), "the count saved: none taken back, 15 boxes remaining");
		// 15 remaining boxes × 24 = 360.
		assertEquals("360.0", server.records("delireturn-d").get(0).get("slRemain"));
	}
}
