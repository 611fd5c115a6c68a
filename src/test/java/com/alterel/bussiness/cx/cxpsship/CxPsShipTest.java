package com.alterel.bussiness.cx.cxpsship;

import static com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest.awaitChild;
import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

import com.alterel.Login;
import com.alterel.bussiness.cx.cxpsship.activity.CxBaseCarSelectActivity;
import com.alterel.bussiness.cx.cxpsship.activity.CxBaseHpSelectActivity;
import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.cx.cxpsship.activity.CxPsShipActivity;
import com.alterel.bussiness.cx.cxpsship.activity.OrderHpSelectActivity;
import com.alterel.bussiness.cx.cxpsship.activity.TSysPsyUserInfoSelectActivity;
import com.alterel.bussiness.cx.cxpsship.activity.CxPsShipCheckListActivity;
import com.alterel.bussiness.cx.cxpsship.activity.CxPsShipListActivity;
import com.alterel.bussiness.cx.cxpsship.activity.CxPsShipSearchActivity;
import com.alterel.bussiness.cx.cxpsship.activity.CxPsSignForShipWriteNameActivity;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.customerview.dialog.ConfirmUserDialog;
import com.alterel.framework.application.ClientApplication;
import com.alterel.customerview.dialog.SelectDeviceDialog;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Reader;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;
import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Truck loading: a load made from its line's goods, searched, edited and deleted; approving with another user's password; signing and printing. */
@RunWith(AppTestRunner.class)
public class CxPsShipTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * setIbox is a static call, so the flag one test turns on would carry over to later tests
	 * unless it is reset here after each one.
	 */
	@org.junit.After
	public void noReader() {
		ClientApplication.setIbox(false);
	}

	/** Logs in the org's administrator (approval in use), after the change to his settings; seeds line 11 with its car and two goods. */
	public static Object loginAndSeed(ServerRule server, Consumer<Map<String, Object>> settings) {
		// The admin user only exists once the org is added, so addOrg must come before
		// server.user.
		server.addOrg("测试配送", "cybadmin", "123456");
		Map<String, Object> u = server.user("cybadmin");
		u.put("userFullName", "司机甲");
		// The callback runs before Screens.login, so the client starts out with the changed
		// settings.
		settings.accept(u);
		Login login = Screens.login(server, "cybadmin", "123456");
		// Login finishes asynchronously; the wait polls until the login screen is closing.
		waitFor(() -> login.isFinishing(), "login");
		Object org = u.get("orgid");
		// packageNum is the number of units per box: 24 for goods 501 and 12 for 502. The tests
		// check conversions against it, e.g. 6 boxes of 501 make 144 units.
		server.addRecord("kcbasehp", map("hpId", "501", "hpCode", "H1", "hpName", "可乐", "packageUnit", "箱", "packageNum", 24, "orgid", org));
		server.addRecord("kcbasehp", map("hpId", "502", "hpCode", "H2", "hpName", "雪碧", "packageUnit", "箱", "packageNum", 12, "orgid", org));
		server.addRecord("kcline", map("lineid", "11", "linename", "一号线", "carId", "61", "carnumber", "京A12345", "userId", u.get("userId"),
				"userName", "司机甲", "lineCkId", "21", "lineCkName", "总仓", "inusestate", 0, "orgid", org));
		server.addRecord("kcvehicle", map("carId", "61", "carnumber", "京A12345", "carstate", "0", "orgid", org));
		server.addRecord("cxbaselinehp", map("linehpId", "71", "lineid", "11", "hpId", "501", "orgid", org));
		server.addRecord("cxbaselinehp", map("linehpId", "72", "lineid", "11", "hpId", "502", "orgid", org));
		return org;
	}

	public static Map<String, Object> ship(ServerRule server, Object org, String id, String driver, int status) {
		Map<String, Object> s = server.addRecord("cxpsship", map("shipId", id, "shipCode", "ZC" + id, "shipDate", "2026-12-14", "status", status,
				"curstate", status == 9 ? 2 : 0, "carId", "61", "carNumber", "京A12345", "lineId", "11", "lineName", "一号线", "driverId", "1",
				"driverName", driver, "ckId", "21", "ckName", "总仓", "orgid", org));
		server.addRecord("cxpsship-d", map("shipdId", "9" + id, "shipId", id, "hpId", "501", "hpName", "可乐", "packageNum", 24, "packageUnit", "箱",
				"slPackage", 20, "orgid", org));
		return s;
	}

	public static View line(Activity a, int pos) {
		return row(a, R.id.cxpsshid_lv_info, pos);
	}

	/** Types a quantity into a line, as the number keypad does. */
	public static void quantity(Activity a, int pos, String n) {
		// Clicking the field opens the keypad as a popup window. The text is written straight into
		// the field.
		TextView sl = (TextView) line(a, pos).findViewById(R.id.tv_slqua);
		sl.performClick();
		sl.setText(n);
		// The keypad is then closed through the latest popup, which is the one the click just
		// opened.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss(); // the keypad closed
	}

	public static CxPsShipActivity editFromList(Activity list, int pos) {
		// The edit button sits on the load's row in the list, and it opens the form as a child
		// screen.
		row(list, R.id.lv_kcuse, pos).findViewById(R.id.btn_edit).performClick();
		CxPsShipActivity e = awaitChild(list, CxPsShipActivity.class);
		// A load made by ship has one line, so one row means the form has finished loading it.
		waitRows(e, R.id.cxpsshid_lv_info, 1);
		return e;
	}

	public static void stroke(View pad) {
		// Laying the pad out at 400 by 200 gives it a size, so the touches below land inside it.
		pad.layout(0, 0, 400, 200);
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Five moves 20 ms apart, each 15 to the right and 8 down, carry the stroke from (10, 10)
		// to (85, 50). The up event at 120 ms ends it there.
		for (int i = 1; i <= 5; i++) pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10 + i * 15, 10 + i * 8, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 85, 50, 0));
	}

	/** The approval dialog of the load form: pass or fail (with a reason), then OK. */
	public static void approve(boolean pass, String reason) {
		// The approval dialog is the latest alert dialog, so this must run right after the click
		// that opens it.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// check_Yes passes the load and check_No refuses it. The reason is filled in either way,
		// even when empty.
		d.findViewById(pass ? R.id.check_Yes : R.id.check_No).performClick();
		((TextView) d.findViewById(R.id.returnReason)).setText(reason);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper's pending tasks lets the effects of OK, such as a toast or a
		// request, happen before the caller asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void addALoadFromItsLineAndSubmit() {
		// With kcIfCheck "0", submitting a load approves it at once; later the status is checked
		// to be 9.
		loginAndSeed(server, u -> u.put("kcIfCheck", "0")); // no approval step: submitting approves
		// The first seeded goods is 501. With ifComPackage "0" its name gets the suffix the form
		// assertions expect.
		server.records("kcbasehp").get(0).put("ifComPackage", "0"); // 可乐: not counted in the shops' stock
		CxPsShipListActivity list = open(CxPsShipListActivity.class);
		// No load exists yet, so the list must come up empty.
		waitRows(list, R.id.lv_kcuse, 0);
		click(list, "新增");
		CxPsShipActivity e = awaitChild(list, CxPsShipActivity.class);
		waitRows(e, R.id.cxpsshid_lv_info, 2); // the user's line, its car, warehouse and goods
		assertEquals("一号线", text(e.getWindow().getDecorView(), R.id.lineName));
		assertEquals("京A12345", text(e.getWindow().getDecorView(), R.id.carNumber));
		assertEquals("总仓", text(e.getWindow().getDecorView(), R.id.ckName));
		assertEquals("可乐(不计店存)", text(line(e, 0), R.id.tv_hpName));
		quantity(e, 0, "5");
		quantity(e, 1, "3");
		// The box total is 5 + 3 = 8.
		assertEquals("8", text(e.getWindow().getDecorView(), R.id.tv_sum_zc));
		click(e, "保存");
		// The wait covers both the stored load and the closed progress dialog, so the form has
		// finished handling the save's answer before the asserts.
		waitFor(() -> server.records("cxpsship").size() == 1 && !ShadowDialog.getLatestDialog().isShowing(), "the load saved, and the form told");
		Map<String, Object> s = server.records("cxpsship").get(0);
		assertEquals("0", s.get("status"));
		assertEquals("一号线", s.get("lineName"));
		// packges holds the load's box total, 8, as a number.
		assertEquals(8.0, s.get("packges"));
		assertEquals("5.0", server.records("cxpsship-d").get(0).get("slPackage"));
		// After saving, the form shows the lines as the server returns them, with unit 箱 and
		// remaining boxes "5.0".
		assertEquals("箱", text(line(e, 0), R.id.unit)); // the lines as the server gives them back
		assertEquals("5.0", text(line(e, 0), R.id.sysl));
		assertEquals("可乐(不计店存)", text(line(e, 0), R.id.tv_hpName));
		// This change to 6 boxes is not saved before submitting; the submit itself must carry it.
		quantity(e, 0, "6");

		// Submitting asks for confirmation first, so confirm() must follow the click.
		click(e, "提交");
		confirm();
		waitFor(() -> e.isFinishing(), "the load submitted");
		assertEquals("144.0", server.records("cxpsship-d").get(0).get("slQua")); // 6 boxes of 24
		assertEquals("9", server.records("cxpsship").get(0).get("status"));
		assertEquals(2, server.records("cxpsship").get(0).get("curstate")); // waiting for delivery
		back(list, e);
		// The list reloads when the form closes, so the new load appears as its one row.
		waitRows(list, R.id.lv_kcuse, 1);
		assertEquals("一号线", text(row(list, R.id.lv_kcuse, 0), R.id.tv_line));
	}

	/** A line's boxes typed on its keypad: C, minus, plus, 5 and OK give 5; a digit after that sum starts a new number. */
	@Test
	public void typeBoxesOnTheKeypad() {
		loginAndSeed(server, u -> u.put("kcIfCheck", "0"));
		CxPsShipActivity e = open(CxPsShipActivity.class);
		waitRows(e, R.id.cxpsshid_lv_info, 2);
		TextView sl = (TextView) line(e, 0).findViewById(R.id.tv_slqua);
		sl.performClick();
		// The popup's content view holds the keypad buttons. It is fetched right after the click,
		// while that popup is still the latest one.
		View pad = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int key : new int[] { R.id.number_pannel_clean, R.id.number_pannel_sub, R.id.number_pannel_plus, R.id.number_pannel_5, R.id.number_pannel_sure })
			pad.findViewById(key).performClick();
		// The result after OK is shown as a decimal, "5.0".
		assertEquals("5.0", sl.getText().toString());
		pad.findViewById(R.id.number_pannel_2).performClick();
		// After OK, the next digit replaces the field's text instead of being appended, leaving
		// "2".
		assertEquals("2", sl.getText().toString());
	}

	/** A user without a warehouse of his own, whose line names none: the line, its car and driver still come, and saving asks for the warehouse. */
	@Test
	public void aLineWithoutAWarehouseForAUserWithoutOne() {
		// Blank ckId and ckName leave the user without a warehouse of his own.
		loginAndSeed(server, u -> u.putAll(map("kcIfCheck", "0", "ckId", "", "ckName", "")));
		// With lineCkId removed, the line does not name a warehouse either, so the form has none.
		server.records("kcline").get(0).remove("lineCkId");
		CxPsShipActivity e = open(CxPsShipActivity.class);
		waitRows(e, R.id.cxpsshid_lv_info, 2);
		assertEquals("一号线", text(e.getWindow().getDecorView(), R.id.lineName));
		assertEquals("京A12345", text(e.getWindow().getDecorView(), R.id.carNumber));
		assertEquals("司机甲", text(e.getWindow().getDecorView(), R.id.driverName));
		click(e, "保存");
		// The check fails on the empty warehouse and sets an error on that field instead of
		// saving, so the server stays without loads.
		assertEquals("出货仓库不能为空!", ((TextView) e.findViewById(R.id.ckName)).getError().toString());
		assertEquals(0, server.records("cxpsship").size());
	}

	@Test
	public void searchEditAndDeleteLoads() {
		Object org = loginAndSeed(server, u -> u.put("kcIfCheck", "0"));
		// Two loads with different drivers let the search by driver name keep exactly one.
		ship(server, org, "901", "司机甲", 0);
		ship(server, org, "902", "司机乙", 0);
		CxPsShipListActivity list = open(CxPsShipListActivity.class);
		waitRows(list, R.id.lv_kcuse, 2);
		click(list, "查询");
		CxPsShipSearchActivity search = child(list, CxPsShipSearchActivity.class);
		set(search, R.id.et_search_driverName, "乙");
		click(search, "查询");
		back(list, search);
		waitRows(list, R.id.lv_kcuse, 1);
		assertEquals("司机:司机乙", text(row(list, R.id.lv_kcuse, 0), R.id.tv_driver));

		// The filtered list has only load 902 left, so its row 0 is the load being edited.
		CxPsShipActivity e = editFromList(list, 0);
		assertEquals("可乐", text(line(e, 0), R.id.tv_hpName));
		quantity(e, 0, "12");
		click(e, "保存");
		// ship stored 901's line first and 902's second, so index 1 is the edited line of load
		// 902.
		waitFor(() -> "12.0".equals(String.valueOf(server.records("cxpsship-d").get(1).get("slPackage"))), "the line saved");
		// The edit updates the stored line in place; no line is added.
		assertEquals(2, server.records("cxpsship-d").size());

		// The search still filters the list, so row 0 is load 902. Deleting it removes the load
		// and its line and leaves load 901 untouched.
		row(list, R.id.lv_kcuse, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(list, R.id.lv_kcuse, 0);
		assertEquals(1, server.records("cxpsship").size());
		assertEquals("901", server.records("cxpsship").get(0).get("shipId"));
		assertEquals(1, server.records("cxpsship-d").size());
	}

	/** A stored line deleted, then goods added: the save deletes the line. */
	@Test
	public void deleteALineThenAddGoods() {
		Object org = loginAndSeed(server, u -> u.put("kcIfCheck", "0"));
		ship(server, org, "901", "司机甲", 0);
		CxPsShipListActivity list = open(CxPsShipListActivity.class);
		waitRows(list, R.id.lv_kcuse, 1);
		CxPsShipActivity e = editFromList(list, 0);
		// This removes the load's only stored line, the one for 可乐, and asks for confirmation.
		line(e, 0).findViewById(R.id.iv_delete).performClick();
		confirm();
		e.findViewById(R.id.text).performClick();
		CxBaseHpSelectActivity hp = child(e, CxBaseHpSelectActivity.class);
		waitRows(hp, R.id.lv_kcbasehp, 2);
		row(hp, R.id.lv_kcbasehp, 1).findViewById(R.id.checkbox).performClick(); // 雪碧
		click(hp, "确定");
		back(e, hp);
		// One row is left: the newly added goods, since the deleted line no longer shows.
		waitRows(e, R.id.cxpsshid_lv_info, 1);
		quantity(e, 0, "4");
		click(e, "保存");
		// The closed progress dialog shows the save's answer has been handled.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), "the save answered");
		assertEquals(1, server.records("cxpsship-d").size()); // 可乐's stored line is gone
		assertEquals("502", String.valueOf(server.records("cxpsship-d").get(0).get("hpId")));
	}

	@Test
	public void aRefusedLoadGoesBackAndCanBeDeleted() {
		// An empty callback keeps the admin's settings as seeded, with the approval step in use.
		Object org = loginAndSeed(server, u -> { });
		// Status 1 marks a submitted load, the kind the check list shows.
		ship(server, org, "901", "司机甲", 1);
		CxPsShipCheckListActivity check = open(CxPsShipCheckListActivity.class); // the submitted loads
		waitRows(check, R.id.lv_kcuse, 1);
		CxPsShipActivity e = editFromList(check, 0);
		click(e, "审核");
		// A refusal needs a reason, so 超载 is given.
		approve(false, "超载");
		// A refused load gets status -1.
		waitFor(() -> "-1".equals(String.valueOf(server.records("cxpsship").get(0).get("status"))), "the load refused");
		CxPsShipListActivity list = open(CxPsShipListActivity.class);
		waitRows(list, R.id.lv_kcuse, 1);
		row(list, R.id.lv_kcuse, 0).findViewById(R.id.btn_delete).performClick(); // a refused load is its maker's again
		confirm();
		waitFor(() -> server.records("cxpsship").isEmpty(), "the refused load deleted");
	}

	/** No other user may approve: the dialog lists nobody, and its OK approves nothing. */
	@Test
	public void approveWhenNoUserMay() {
		// Removing the check action from the admin's rights means he cannot approve himself, so 审核
		// asks for another user who may. No such user is seeded here.
		Object org = loginAndSeed(server, u -> u.put("rights", u.get("rights").toString().replace("/cx/cxPsShip!check.action", "")));
		ship(server, org, "901", "司机甲", 1);
		CxPsShipCheckListActivity list = open(CxPsShipCheckListActivity.class);
		waitRows(list, R.id.lv_kcuse, 1);
		CxPsShipActivity e = editFromList(list, 0);
		click(e, "审核");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmUserDialog, "the users who may approve");
		ConfirmUserDialog who = (ConfirmUserDialog) ShadowDialog.getLatestDialog();
		// OK with nobody to choose leaves the dialog open and the load still at status 1.
		who.btn_ok.performClick();
		assertTrue(who.isShowing());
		assertEquals("1", String.valueOf(server.records("cxpsship").get(0).get("status")));
	}

	@Test
	public void approveWithTheRightUsersPassword() {
		// The admin loses the check right, while user boss, seeded below, has it and the password
		// 8888.
		Object org = loginAndSeed(server, u -> u.put("rights", u.get("rights").toString().replace("/cx/cxPsShip!check.action", "")));
		server.addRecord("tsysuserinfo", map("userId", "3001", "userName", "boss", "userFullName", "老板", "userPassword", "8888",
				"rights", "/cx/cxPsShip!check.action*", "orgid", org));
		ship(server, org, "901", "司机甲", 1);
		// Load 902 is not submitted (status 0), so the check list shows only 901.
		ship(server, org, "902", "司机乙", 0);
		CxPsShipCheckListActivity list = open(CxPsShipCheckListActivity.class); // the submitted loads
		waitRows(list, R.id.lv_kcuse, 1);
		CxPsShipActivity e = editFromList(list, 0);
		// The submit button is hidden on a load that is already submitted.
		assertFalse(e.findViewById(R.id.btn_submit).isShown());
		click(e, "审核");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmUserDialog, "the users who may approve");
		ConfirmUserDialog who = (ConfirmUserDialog) ShadowDialog.getLatestDialog();
		assertEquals("老板", ((TextView) who.findViewById(R.id.sptv_userName)).getText().toString());
		((TextView) who.findViewById(R.id.et_userPwd)).setText("1234");
		who.btn_ok.performClick();
		// A wrong password leaves the dialog open and changes nothing, so there is no condition to
		// wait for. Instead, ten rounds of a 50 ms sleep and a looper idle give the server's
		// answer time to arrive.
		for (int i = 0; i < 10; i++) { // the server's answer: no user
			try { Thread.sleep(50); } catch (InterruptedException x) { }
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		assertTrue(who.isShowing()); // a wrong password: no approval
		((TextView) who.findViewById(R.id.et_userPwd)).setText("8888");
		who.btn_ok.performClick();
		// The right password closes the user dialog and opens the approval dialog.
		waitFor(() -> !who.isShowing() && ShadowAlertDialog.getLatestAlertDialog() != null, "the approval dialog");
		// Refusing without a reason is rejected with a toast, and the load keeps its status.
		approve(false, "");
		assertEquals("请输入不通过原因", ShadowToast.getTextOfLatestToast());
		// A second 审核 click brings the approval dialog back, and this time the load is passed.
		click(e, "审核");
		approve(true, "");
		waitFor(() -> e.isFinishing(), "the load approved");
		Map<String, Object> s = server.records("cxpsship").get(0);
		assertEquals("9", s.get("status"));
		// curstate is compared through doubleValue, so an int or a double stored by the server
		// both match 2.
		assertEquals(2.0, ((Number) s.get("curstate")).doubleValue(), 0);
		back(list, e);
		// An approved load leaves the check list, which then shows no rows.
		waitRows(list, R.id.lv_kcuse, 0);
	}

	@Test
	public void approveWithSignatureThenPrint() {
		// With ifSignShip 1, passing the approval opens a signature screen before the load is
		// approved.
		Object org = loginAndSeed(server, u -> u.put("ifSignShip", 1));
		ship(server, org, "901", "司机甲", 1);
		CxPsShipListActivity list = open(CxPsShipListActivity.class);
		waitRows(list, R.id.lv_kcuse, 1);
		CxPsShipActivity e = editFromList(list, 0);
		click(e, "审核");
		approve(true, "");
		CxPsSignForShipWriteNameActivity sign = awaitChild(e, CxPsSignForShipWriteNameActivity.class);
		// Signing with an empty pad is refused with a toast.
		click(sign, "签收");
		assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
		stroke(sign.findViewById(R.id.signature_pad));
		click(sign, "签收");
		// The load only reaches status 9 after the signature is sent, and signNameIf is set to 1
		// on it.
		waitFor(() -> "9".equals(String.valueOf(server.records("cxpsship").get(0).get("status"))), "signed and approved");
		assertEquals("1", String.valueOf(server.records("cxpsship").get(0).get("signNameIf")));
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelectDeviceDialog, "the printer choice"); // no printer yet
		// The signature screen finishes with RESULT_OK, which hands control back to the form.
		assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
	}

	@Test
	public void endOfflineDeliveryThenTakeBackTheApproval() {
		Object org = loginAndSeed(server, u -> { });
		// A status-9 load with ifOfflineIng 1 is in offline delivery, and that is what shows the
		// update button.
		ship(server, org, "901", "司机甲", 9).put("ifOfflineIng", 1);
		CxPsShipListActivity list = open(CxPsShipListActivity.class);
		waitRows(list, R.id.lv_kcuse, 1);
		CxPsShipActivity e = editFromList(list, 0);
		assertTrue(e.findViewById(R.id.btn_updateOffPs).isShown());
		// 更新 ends the offline delivery after a confirmation. The button then hides and the server
		// clears the flag to 0.
		click(e, "更新");
		confirm();
		waitFor(() -> !e.findViewById(R.id.btn_updateOffPs).isShown(), "offline delivery ended");
		assertEquals(0, server.records("cxpsship").get(0).get("ifOfflineIng"));

		click(e, "反审核"); // not yet on the way: the approval can be taken back
		confirm();
		// Once the approval is taken back, the submit button shows again and the server stores
		// status -1.
		waitFor(() -> e.findViewById(R.id.btn_submit).isShown(), "the load editable again");
		assertEquals("-1", server.records("cxpsship").get(0).get("status"));
	}

	@Test
	public void pickLineCarGoodsOrderGoodsAndDeliveryMen() {
		Object org = loginAndSeed(server, u -> {
			u.put("kcIfCheck", "0");
			// ifPsUser turns on the delivery-men fields, and ifOrderPs turns on picking goods from
			// customer orders.
			u.put("ifPsUser", "1");
			u.put("ifOrderPs", 1);
		});
		// Goods 503 has ifComPackage "1", so its name shows no suffix.
		server.addRecord("kcbasehp", map("hpId", "503", "hpCode", "H3", "hpName", "芬达", "packageUnit", "箱", "packageNum", 12, "ifComPackage", "1", "orgid", org));
		server.addRecord("kcline", map("lineid", "12", "linename", "二号线", "carId", "61", "carnumber", "京A12345", "userId", "3101",
				"userName", "配送员A", "lineCkId", "21", "lineCkName", "总仓", "inusestate", 0, "orgid", org));
		server.addRecord("cxbaselinehp", map("linehpId", "73", "lineid", "12", "hpId", "502", "orgid", org));
		// Car 62 carries its own user, 3102. Picking the car sets that user as the driver.
		server.addRecord("kcvehicle", map("carId", "62", "carnumber", "京B67890", "carstate", "0", "userId", 3102, "userFullName", "配送员B", "orgid", org));
		for (String[] p : new String[][] { { "3101", "配送员A" }, { "3102", "配送员B" } })
			server.addRecord("tsysuserinfo", map("userId", p[0], "userName", "u" + p[0], "userFullName", p[1], "orgid", org));
		server.addRecord("kcbasekh", map("wldwId", "301", "wldwName", "一号店", "lineId", "12", "orgid", org));
		server.addRecord("cxkhorder", map("orderId", "601", "khId", "301", "status", "1", "orgid", org));
		server.addRecord("cxkhorder-d", map("orderdId", "611", "orderId", "601", "hpId", "503", "amount", 6, "orgid", org));
		server.addRecord("cxkhorder", map("orderId", "602", "khId", "301", "status", "0", "orgid", org)); // not submitted: left out
		server.addRecord("cxkhorder-d", map("orderdId", "612", "orderId", "602", "hpId", "503", "amount", 9, "orgid", org));
		CxPsShipActivity e = open(CxPsShipActivity.class);
		waitRows(e, R.id.cxpsshid_lv_info, 2);

		pick(e, parent(e, R.id.lineName), CxBaseLineSelectActivity.class, R.id.cxbasecxbaselinekh_lv_info, 1);
		assertEquals("二号线", text(e.getWindow().getDecorView(), R.id.lineName));
		waitRows(e, R.id.cxpsshid_lv_info, 1); // the goods of line 12
		// The current adapter is kept so the wait below can see when the car's answer replaces the
		// lines.
		android.widget.ListAdapter lineGoods = ((ListView) e.findViewById(R.id.cxpsshid_lv_info)).getAdapter();
		pick(e, parent(e, R.id.carNumber), CxBaseCarSelectActivity.class, R.id.cxbasecxbasecarkh_lv_info, 1);
		assertEquals("京B67890", text(e.getWindow().getDecorView(), R.id.carNumber));
		assertEquals("配送员B", text(e.getWindow().getDecorView(), R.id.driverName));
		waitFor(() -> ((ListView) e.findViewById(R.id.cxpsshid_lv_info)).getAdapter() != lineGoods, "the goods for the car"); // its answer replaces the lines

		e.findViewById(R.id.text).performClick();
		CxBaseHpSelectActivity hp = child(e, CxBaseHpSelectActivity.class);
		// The goods picker lists all three goods, and row 0 is 可乐.
		waitRows(hp, R.id.lv_kcbasehp, 3);
		row(hp, R.id.lv_kcbasehp, 0).findViewById(R.id.checkbox).performClick();
		click(hp, "确定");
		back(e, hp);
		waitRows(e, R.id.cxpsshid_lv_info, 2);
		assertEquals("可乐", text(line(e, 1), R.id.tv_hpName));

		e.findViewById(R.id.orderHp).performClick();
		OrderHpSelectActivity order = child(e, OrderHpSelectActivity.class);
		// Only order 601 is offered; order 602 has status "0".
		waitRows(order, R.id.lv_kcbasehp, 1);
		row(order, R.id.lv_kcbasehp, 0).findViewById(R.id.checkbox).performClick();
		click(order, "确定");
		back(e, order);
		waitRows(e, R.id.cxpsshid_lv_info, 3);
		assertEquals("6", text(line(e, 2), R.id.tv_slqua)); // the ordered quantity
		assertEquals("芬达", text(line(e, 2), R.id.tv_hpName)); // counted in store, as its goods say
		assertEquals("6.0", text(line(e, 2), R.id.sysl)); // its boxes left, from the goods' units per box

		parent(e, R.id.psUserName1).performClick();
		TSysPsyUserInfoSelectActivity men = child(e, TSysPsyUserInfoSelectActivity.class);
		// The user list holds the admin and the two delivery men, so at least three rows mean it
		// has loaded.
		waitFor(() -> count(men, R.id.tsysuserinfo_lv_info) >= 3, "the users");
		for (String n : new String[] { "配送员A", "配送员B" })
			row(men, R.id.tsysuserinfo_lv_info, rowOf(men, R.id.tsysuserinfo_lv_info, R.id.userFullName, n)).findViewById(R.id.expandable_toggle_button).performClick();
		click(men, "选择");
		java.util.ArrayList<?> chosen = new java.util.ArrayList<>((java.util.List<?>) shadowOf(men).getResultIntent().getSerializableExtra("psyList"));
		// handed back as a copy, as Android parcels it (Robolectric would hand the form its own list, which it clears first)
		shadowOf(e).receiveResult(men.getIntent(), 7, new android.content.Intent().putExtra("psyList", chosen));
		// The two chosen names are shown joined by a comma.
		assertEquals("配送员A,配送员B", text(e.getWindow().getDecorView(), R.id.psUserName1));

		click(e, "保存");
		waitFor(() -> server.records("cxpsship").size() == 1, "the load saved");
		Map<String, Object> s = server.records("cxpsship").get(0);
		assertEquals("二号线", s.get("lineName"));
		assertEquals("京B67890", s.get("carNumber"));
		// The ids of the chosen men are saved in the order they were picked, as psUserId1 and
		// psUserId2.
		assertEquals("3101", s.get("psUserId1"));
		assertEquals("3102", s.get("psUserId2"));
		assertEquals(3, server.records("cxpsship-d").size());
	}

	/** The form's checks: a load needs its line, car, driver and warehouse (the user's own at first); order goods need a line; at most two delivery men; deleting needs the right. */
	@Test
	public void rulesOfTheLoadForm() {
		server.addOrg("测试配送", "cybadmin", "123456");
		Map<String, Object> u = server.user("cybadmin");
		// No line is seeded and the delete right is removed, so the form's checks and the delete
		// refusal can both be seen.
		u.putAll(map("kcIfCheck", "0", "ifPsUser", "1", "ifOrderPs", 1, "rights", u.get("rights").toString().replace("/cx/cxPsShip!delete.action", "")));
		Object org = u.get("orgid");
		for (String[] p : new String[][] { { "3101", "配送员A" }, { "3102", "配送员B" }, { "3103", "配送员C" } })
			server.addRecord("tsysuserinfo", map("userId", p[0], "userName", "u" + p[0], "userFullName", p[1], "orgid", org));
		Login login = Screens.login(server, "cybadmin", "123456");
		waitFor(() -> login.isFinishing(), "login");
		// With no line for this user, the form starts with no line or car, and saving sets errors
		// on both fields.
		CxPsShipActivity e = open(CxPsShipActivity.class); // no line yet
		click(e, "保存");
		assertEquals("装车线路不能为空!", ((TextView) e.findViewById(R.id.lineName)).getError().toString());
		assertEquals("车牌号码不能为空!", ((TextView) e.findViewById(R.id.carNumber)).getError().toString());
		assertEquals("总仓", text(e.getWindow().getDecorView(), R.id.ckName)); // the user's own warehouse, from the registration
		e.findViewById(R.id.orderHp).performClick();
		// Order goods are looked up by line, so with no line chosen the picker does not open and a
		// toast asks for a line.
		assertEquals("请先选择线路", ShadowToast.getTextOfLatestToast());

		parent(e, R.id.psUserName1).performClick();
		TSysPsyUserInfoSelectActivity men = child(e, TSysPsyUserInfoSelectActivity.class);
		waitFor(() -> count(men, R.id.tsysuserinfo_lv_info) >= 3, "the users");
		for (String n : new String[] { "配送员A", "配送员B", "配送员C" })
			row(men, R.id.tsysuserinfo_lv_info, rowOf(men, R.id.tsysuserinfo_lv_info, R.id.userFullName, n)).findViewById(R.id.expandable_toggle_button).performClick();
		// Choosing a third man is refused with a toast, so only two stay selected.
		assertEquals("配送员最多选两位", ShadowToast.getTextOfLatestToast());
		click(men, "选择");
		assertEquals(2, ((java.util.List<?>) shadowOf(men).getResultIntent().getSerializableExtra("psyList")).size());
		// Picking men saves nothing on the server.
		assertEquals(0, server.records("cxpsship").size());
		// performClick returns true, so the second field has a click listener of its own. It opens
		// a single-user picker instead of the multi-select one.
		assertTrue(parent(e, R.id.psUserName2).performClick()); // the second one alone: a user picker
		Activity one = child(e, TSysUserSelectActivity.class);
		waitFor(() -> rowOf(one, R.id.lv_tsysuser, R.id.userFullName, "配送员C") >= 0, "the users");
		row(one, R.id.lv_tsysuser, rowOf(one, R.id.lv_tsysuser, R.id.userFullName, "配送员C")).findViewById(R.id.expandable_toggle_button).performClick();
		back(e, one);
		assertEquals("配送员C", text(e.getWindow().getDecorView(), R.id.psUserName2));

		// A stored load gives the list a row to try deleting without the right.
		ship(server, org, "901", "司机甲", 0);
		CxPsShipListActivity list = open(CxPsShipListActivity.class);
		waitRows(list, R.id.lv_kcuse, 1);
		row(list, R.id.lv_kcuse, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		// Without the delete right, the confirmed delete only shows a toast and the load stays on
		// the server.
		assertEquals("对不起！您没有删除的权限！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.records("cxpsship").size());
	}

	/** On an iBox with the user's label right, the reader's tags add their goods to the load, counted by label, and the labels go with the lines. */
	@Test
	public void scanLabelsIntoTheLoad() throws Exception {
		Object org = loginAndSeed(server, u -> {
			u.put("ifLabelRFID", 1);
			// The callback also switches the app to iBox mode with Bluetooth scanning. The After
			// hook resets the iBox flag.
			ClientApplication.setIbox(true);
			ClientApplication.writeValuetoFile("isBlueToothScan", "1");
		});
		// Both tags are bound to goods 501, so scanning them should yield two units of that goods.
		for (String code : new String[] { "E20001", "E20002" })
			server.addRecord("label", map("labelId", code, "labelCode", code, "bindId", "501", "isBind", 1, "orgid", org));
		CxPsShipActivity e = open(CxPsShipActivity.class);
		waitRows(e, R.id.cxpsshid_lv_info, 2);
		// Connecting to this address sets ClientApplication.currentScaner, which the wait below
		// checks for.
		e.doConnectScanerDevice("00:11:22:33:44:55", null);
		waitFor(() -> ClientApplication.currentScaner != null, "reader connected");
		// Reader.play drives the shadow of the scanner's Bluetooth socket, taken from its socket
		// field by reflection, to answer as a tag reader would.
		Reader.play(shadowOf((BluetoothSocket) ReflectionHelpers.getField(ClientApplication.currentScaner, "socket")));
		click(e, "扫描");
		// These waits go through Reader, which keeps the reader's answers coming while polling.
		// The dialog must have both tags and have mapped both to goods 501 before OK.
		Reader.waitFor(() -> e.getSelectLabelDialog().getEpcNum() == 2, "two tags");
		Reader.waitFor(() -> e.getSelectLabelDialog().getHpLabelMap().containsKey("501") && e.getSelectLabelDialog().getHpLabelMap().get("501").size() == 2, "the goods of the tags");
		e.getSelectLabelDialog().btn_ok.performClick();
		// The line's quantity is counted by label: one unit per tag, giving 2.
		waitFor(() -> "2".equals(text(line(e, 0), R.id.tv_slqua)), "counted by label");
		click(e, "提交");
		confirm();
		waitFor(() -> e.isFinishing(), "the load submitted");
		Map<String, Object> l = server.records("cxpsship-d").get(0);
		assertEquals("501", l.get("hpId"));
		// Comparing as sets ignores the order of the saved labels.
		assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("E20001", "E20002")),
				new java.util.TreeSet<>(java.util.Arrays.asList(l.get("labels").toString().split(",")))); // in the order the goods came back
	}

}
