/*
 * Drives the driver's delivery screens end to end against the test server: starting a load and
 * saving and signing a customer's note, adding a note for a picked customer, moving stock off and
 * onto the truck, and navigating to a customer. seed extends the shared delivery seed with a
 * customer category and a mobile number for each customer; the print and pay tests reuse it. Every
 * test sets org flags and logs in before opening its first screen, then drives each child screen
 * in turn, waiting on rows or server records because the screens load asynchronously. move and
 * warehouse hold the set-up and the warehouse picker's answer shared by the two stock-move tests.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.alterel.testutil.Screens.started;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsreststock.activity.CxPsRestBoxListActivity;
import com.alterel.bussiness.cx.cxpsship.CxPsShipTest;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryAddOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsKcKcMoveActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsKcKcMoveInActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.EditRemarkActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryEditOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryMyTaskCTListOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryMyTaskListOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsSignForDeliveryWriteNameNoPrintActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.OtherCTSelectOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.fragment.YiPsCtOnOfflineFragment;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The driver's trip in the delivery app, online (the user's IfOffLinePs is 0): tasks, start, customers, a note with a remark, signed for; stock moved off the truck and onto it. */
@RunWith(AppTestRunner.class)
public class OffPsTripTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** The delivery test's load and customers, the customers in a category (the app groups by it). */
	static Object seed(ServerRule server) {
		// The shared seed returns the org id, which the new category and the records the tests add
		// are tied to.
		Object org = CxPsDeliveryTripTest.seed(server);
		server.addRecord("kcbasekhfl", map("flId", "61", "flName", "超市", "orgid", org));
		for (Map<String, Object> k : server.records("kcbasekh")) {
			k.put("flId", "61");
			// Each mobile number is a fixed prefix followed by the customer's wldwId, so customer
			// 302 gets 13800000302, the number the call check expects.
			k.put("wldwMobile", "13800000" + k.get("wldwId"));
		}
		return org;
	}

	@Test
	public void startTripAndSaveANote() {
		server.addOrg("测试餐厅", "cybadmin", "123456");
		login(server);
		Object org = seed(server);
		// There are two remark templates; the test later picks the second one, 饭店生意差.
		server.addRecord("cxpsremarstem", map("temId", "71", "temName", "关门", "orgid", org));
		server.addRecord("cxpsremarstem", map("temId", "72", "temName", "饭店生意差", "orgid", org));
		// 三号店 is not on the load's line, so it is listed only under 其他客户 and not among the 2
		// customers to deliver.
		server.addRecord("kcbasekh", map("wldwId", "303", "wldwName", "三号店", "orgid", org)); // off the trip's line
		server.addRecord("kcbasehp", map("hpId", "501", "hpName", "可乐", "unit", "瓶", "packageUnit", "箱", "packageNum", 24, "ifComPackage", "1", "orgid", org)); // 计算店存 1
		CxPsDeliveryMyTaskListOnOfflineActivity tasks = open(CxPsDeliveryMyTaskListOnOfflineActivity.class);
		waitRows(tasks, R.id.lv_kcusehp, 1);
		View task = row(tasks, R.id.lv_kcusehp, 0);
		assertEquals("待配送", text(task, R.id.curStateName));
		task.findViewById(R.id.btn_edit).performClick();

		// Pressing edit on a 待配送 task starts the trip: the server's ship record goes to curstate 3
		// before the customers screen is checked.
		waitFor(() -> server.records("cxpsship").get(0).get("curstate").equals(3), "the trip to start");
		CxPsDeliveryMyTaskCTListOnOfflineActivity cts = CxPsDeliveryTripTest.awaitChild(tasks, CxPsDeliveryMyTaskCTListOnOfflineActivity.class);
		ListView noPs = (ListView) cts.findViewById(R.id.lv_ct);
		waitFor(() -> CxPsDeliveryTripTest.count(cts, noPs) == 2, "2 customers to deliver");
		click(cts, "其他客户"); // the customers off the trip
		Activity other = child(cts, OtherCTSelectOnOfflineActivity.class);
		waitRows(other, R.id.kcBaseKh_lv_info, 1);
		assertEquals("三号店", text(row(other, R.id.kcBaseKh_lv_info, 0), R.id.wldwName));
		noPs.getAdapter().getView(1, null, noPs).findViewById(R.id.wldwName).performClick();

		CxPsDeliveryEditOnOfflineActivity edit = CxPsDeliveryTripTest.awaitChild(cts, CxPsDeliveryEditOnOfflineActivity.class);
		assertEquals("二号店", ((TextView) edit.findViewById(R.id.wldwName)).getText().toString());
		waitRows(edit, R.id.cxPsDeliveryd_lv_info, 1);
		View line = row(edit, R.id.cxPsDeliveryd_lv_info, 0);
		// The line shows the seeded price of 32 per box (箱).
		assertEquals("32|箱", text(line, R.id.djPrice) + "|" + text(line, R.id.packageUnit)); // counted in the shop's stock: no (不计店存)
		click(edit, "拨打"); // call the customer
		Intent call = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call goes to the seeded mobile of customer 302.
		assertEquals("tel:13800000302", call.getDataString());
		TextView ps = (TextView) line.findViewById(R.id.slPackagePs);
		ps.performClick();
		ps.setText("5");
		TextView ret = (TextView) line.findViewById(R.id.slPackageReturn);
		ret.performClick();
		ret.setText("2");
		// a remark from the org's templates
		edit.findViewById(R.id.e_remark).performClick();
		EditRemarkActivity remark = CxPsDeliveryTripTest.awaitChild(edit, EditRemarkActivity.class);
		waitFor(() -> ((ViewGroup) remark.findViewById(R.id.ll_remar_tem)).getChildCount() == 2, "the remark templates");
		((ViewGroup) remark.findViewById(R.id.ll_remar_tem)).getChildAt(1).performClick();
		click(remark, "确定");
		// back carries the remark screen's result to the note screen, after which e_remark shows
		// the picked text.
		back(edit, remark);
		assertEquals("饭店生意差", text(edit.getWindow().getDecorView(), R.id.e_remark));
		click(edit, "保存");
		// a saved note goes on to the customer's sign-for
		CxPsSignForDeliveryWriteNameNoPrintActivity sign = CxPsDeliveryTripTest.awaitChild(edit, CxPsSignForDeliveryWriteNameNoPrintActivity.class);
		// The sign-for screen opening is the point to check at: the save has reached the server by
		// then, so the note is read without waiting.
		Map<String, Object> note = server.records("cxpsdelivery").get(0);
		assertEquals("302", note.get("wldwId"));
		assertEquals(5.0, note.get("slPackagePsThis"));
		assertEquals("饭店生意差", note.get("remark"));
		assertEquals(1, server.records("cxpsdelivery").size());
		click(sign, "签收"); // no signature: asks first; left unanswered, the customer signs
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask instanceof ConfirmDialog && ask.isShowing());
		ask.dismiss();
		// A stroke on the pad is the signature, so this 签收 goes through without the question.
		CxPsShipTest.stroke(sign.findViewById(R.id.signature_pad));
		click(sign, "签收");
		waitFor(() -> sign.isFinishing(), "the signature uploaded");
		// affirmIf 1 marks the note as signed for, and result code -1 is Activity.RESULT_OK handed
		// back to the note screen.
		assertEquals(1, server.records("cxpsdelivery").get(0).get("affirmIf"));
		assertEquals(-1, shadowOf(sign).getResultCode());
		click(cts, "刷新"); // 已配送: delivered and taken back, each in its own column
		View yi = cts.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof YiPsCtOnOfflineFragment).findFirst().get().getView();
		waitFor(() -> "5".equals(text(yi, R.id.tv_ps_sum)) && "2".equals(text(yi, R.id.tv_hs_sum)), "5 delivered, 2 taken back");
		row(tasks, R.id.lv_kcusehp, 0).findViewById(R.id.shipDataInfo).performClick(); // the load's goods: 20 loaded, 5 delivered, 2 taken back, 15 left
		// The goods dialog is polled because it shows only after its rows arrive.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.cxpsshidDetail_lv_info) != null, "the load's goods");
		ListView goods = ShadowDialog.getLatestDialog().findViewById(R.id.cxpsshidDetail_lv_info);
		View g = goods.getAdapter().getView(0, null, goods);
		// 15 left is 20 loaded minus 5 delivered; the 2 taken back are not added to it.
		assertEquals("可乐|20箱|5|2|15", String.join("|", text(g, R.id.tv_hpName), text(g, R.id.slPackage), text(g, R.id.slDelivery), text(g, R.id.slReturn), text(g, R.id.sysl)));
		cts.findViewById(R.id.btn_addkh_ps).performClick(); // 新增客户配送: a customer made on the trip, its note opened
		Activity kh = child(cts, com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsAddKhPsActivity.class);
		set(kh, R.id.ed_name, "四号店");
		kh.findViewById(R.id.payType1).performClick(); // 定期结算
		kh.findViewById(R.id.eaType1).performClick(); // 包装单位
		click(kh, "保存");
		waitFor(kh::isFinishing, "the new customer's note");
		// The note screen started by the new-customer form carries the new customer in its
		// cxPsDelivery extra.
		assertEquals("四号店", ((com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery) shadowOf(kh).getNextStartedActivity().getSerializableExtra("cxPsDelivery")).getWldwName());
		// The new customer is the fourth kcbasekh record (index 3), after the two seeded customers
		// and 三号店. The two radio buttons give it payType 1 and eaType 2.
		assertEquals("1|2", server.records("kcbasekh").get(3).get("payType") + "|" + server.records("kcbasekh").get(3).get("eaType")); // both choices, one customer
	}

	/** 新增: the picker lists the customers not stopped (the customer form's 启用配送 1, 停止配送 2); the note form opens on the one picked, with its goods; 4 boxes saved: 店存 4, the customer's boxes (店存余箱) too. */
	@Test
	public void addANoteForAPickedCustomer() {
		login(server);
		seed(server);
		// Every customer is set to 1, then the first is set to 2, so the picker lists only 二号店.
		server.records("kcbasekh").forEach(k -> k.put("shopStauts", "1"));
		server.records("kcbasekh").get(0).put("shopStauts", "2");
		CxPsDeliveryMyTaskListOnOfflineActivity tasks = open(CxPsDeliveryMyTaskListOnOfflineActivity.class);
		click(tasks, "新增");
		KcBaseKhSelectActivity kh = child(tasks, KcBaseKhSelectActivity.class);
		waitRows(kh, R.id.kcBaseKh_lv_info, 1);
		// The row's toggle picks the customer; back returns the choice to the task list, which
		// then opens the add form.
		row(kh, R.id.kcBaseKh_lv_info, 0).findViewById(R.id.expandable_toggle_button).performClick();
		back(tasks, kh);
		CxPsDeliveryAddOnOfflineActivity add = CxPsDeliveryTripTest.awaitChild(tasks, CxPsDeliveryAddOnOfflineActivity.class);
		assertEquals("二号店", text(add.getWindow().getDecorView(), R.id.wldwName));
		// The line name arrives after the form opens, so the test waits for it.
		waitFor(() -> "一号线".equals(text(add.getWindow().getDecorView(), R.id.linename)), "the customer's line");
		waitRows(add, R.id.cxPsDeliveryd_lv_info, 1);
		assertEquals("32", text(row(add, R.id.cxPsDeliveryd_lv_info, 0), R.id.djPrice));
		// 4 boxes at 24 a box make the 96 units checked after the save.
		CxPsDeliveryTripTest.boxes(add, "4");
		((TextView) add.findViewById(R.id.psDate)).setText("2026-12-10"); // a day picked: the time of the new note kept
		click(add, "保存"); // stored, its lines listed again and drawn
		ListView lines = add.findViewById(R.id.cxPsDeliveryd_lv_info);
		// A line gets its psdId only once the note is stored, so a non-null psdId on the first
		// item means the save and the relisting are done.
		waitFor(() -> ((CxPsDeliveryD) lines.getAdapter().getItem(0)).getPsdId() != null, "the note saved and its lines listed");
		// The regex requires the picked day followed by a time of the form hh:mm:ss.
		assertTrue(server.records("cxpsdelivery").get(0).get("psDate").toString().matches("2026-12-10 \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("4", text(row(add, R.id.cxPsDeliveryd_lv_info, 0), R.id.slPackagePs));
		assertEquals("96", text(row(add, R.id.cxPsDeliveryd_lv_info, 0), R.id.slqua)); // in units (24 a box), as the form posts them (inputSlQuaPs)
		assertEquals("4", text(add.getWindow().getDecorView(), R.id.slPackageEnd)); // 店存: the customer's 0 boxes and the 4 delivered
		CxPsRestBoxListActivity left = open(CxPsRestBoxListActivity.class); // 店存余箱: the approved note's boxes at the customer
		// Two rows are listed, and the picked customer's 4 boxes are in the second.
		waitRows(left, R.id.lv_stockbox, 2);
		assertEquals("4", text(row(left, R.id.lv_stockbox, 1), R.id.tv_sl_kc));
	}

	/** The trip's stock move (the move button shown: returns go back through a stock move), 调出 or 调入 chosen. */
	private <T extends Activity> T move(int button, Class<T> screen) {
		// ifReturnIn and ifOpenDb go on the admin before login; the task row's btn_db is pressed
		// below.
		server.addOrg("测试餐厅", "cybadmin", "123456");
		server.user("cybadmin").put("ifReturnIn", 1);
		server.user("cybadmin").put("ifOpenDb", 1);
		login(server);
		seed(server);
		CxPsDeliveryMyTaskListOnOfflineActivity tasks = open(CxPsDeliveryMyTaskListOnOfflineActivity.class);
		waitRows(tasks, R.id.lv_kcusehp, 1);
		row(tasks, R.id.lv_kcusehp, 0).findViewById(R.id.btn_db).performClick();
		// The dialog's positive button leads to the move off the truck and its negative to the
		// move onto it; the caller chooses which and names the screen to wait for.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		return CxPsDeliveryTripTest.awaitChild(tasks, screen);
	}

	/** The warehouse picker, opened from the view, answers 总仓 (21). */
	private static void warehouse(Activity move, int view) {
		// The click starts the warehouse picker; started() finds the intent it launched so the
		// result can be delivered back to it.
		move.findViewById(view).performClick();
		CkInfo ck = new CkInfo();
		ck.setCkId(21);
		ck.setCkName("总仓");
		// The result comes back with code 1929 and the warehouse in the voInfo extra.
		shadowOf(move).receiveResult(started(move, CkListActivity.class), 1929, new Intent().putExtra("voInfo", ck));
	}

	@Test
	public void moveStockOffTheTruck() {
		CxPsKcKcMoveActivity move = move(DialogInterface.BUTTON_POSITIVE, CxPsKcKcMoveActivity.class); // 调出
		// The source side already shows the load's truck, 京A12345.
		assertEquals("京A12345", text(move.getWindow().getDecorView(), R.id.ckName));
		waitRows(move, R.id.lv_kcmoved, 1);
		View line = row(move, R.id.lv_kcmoved, 0);
		assertEquals("20", text(line, R.id.tv_sy)); // still on the truck
		click(move, "提交");
		// The first 提交 is refused because no target warehouse has been picked yet.
		assertEquals("调入仓库不能为空！", ShadowToast.getTextOfLatestToast());
		warehouse(move, R.id.ckInName);
		TextView sl = (TextView) line.findViewById(R.id.tv_sldb);
		sl.performClick();
		sl.setText("25");
		click(move, "提交");
		// 25 is more than the 20 left on the truck, so it is refused; 3 is then accepted.
		assertEquals("【可乐】调拨数量不能大于剩余数量", ShadowToast.getTextOfLatestToast());
		sl.setText("3");
		click(move, "提交");
		((ConfirmDialog) ShadowDialog.getLatestDialog()).btn_cancel.performClick(); // 取消: 提交 again asks again
		click(move, "提交");
		// confirm answers the confirmation asked for by the second 提交.
		confirm();
		waitFor(() -> move.isFinishing(), "the move saved");
		Map<String, Object> m = server.records("kcmove").get(0);
		// The move is tied to ship 901, the load it leaves, and the target warehouse is the picked
		// 21; both are strings.
		assertEquals("901", m.get("outShipId"));
		assertEquals("21", m.get("ckInId"));
		Map<String, Object> d = server.records("kcmove-d").get(0);
		assertEquals(m.get("moveId"), d.get("moveId"));
		assertEquals("501", d.get("hpId"));
		// The 3 boxes reach the server as 3.0.
		assertEquals("3.0", d.get("slPackage"));
		com.alterel.bussiness.kc.kcmove.activity.KcKcMoveListActivity moves = open(com.alterel.bussiness.kc.kcmove.activity.KcKcMoveListActivity.class);
		waitRows(moves, R.id.lv_kcmove, 1); // 调拨: the move as the form showed it (dated today, by the user), submitted
		assertEquals(java.time.LocalDate.now() + "|测试餐厅|提交", text(row(moves, R.id.lv_kcmove, 0), R.id.tv_movedate) + "|"
				+ text(row(moves, R.id.lv_kcmove, 0), R.id.tv_jbrusername) + "|" + text(row(moves, R.id.lv_kcmove, 0), R.id.tv_statusname));
	}

	@Test
	public void moveStockOntoTheTruck() {
		CxPsKcKcMoveInActivity move = move(DialogInterface.BUTTON_NEGATIVE, CxPsKcKcMoveInActivity.class); // 调入
		// Unlike the move off the truck, the truck is the target here, so the source warehouse is
		// the side that has to be picked.
		assertEquals("京A12345", text(move.getWindow().getDecorView(), R.id.ckInName));
		waitRows(move, R.id.lv_kcmoved, 1);
		click(move, "提交");
		assertEquals("调出仓库不能为空！", ShadowToast.getTextOfLatestToast());
		warehouse(move, R.id.ckName);
		move.findViewById(R.id.text).performClick(); // goods picked: 可乐 (listed already) and 雪碧, both listed once
		java.util.ArrayList<com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp> hps = new java.util.ArrayList<>();
		for (String[] h : new String[][] { { "501", "可乐" }, { "502", "雪碧" } }) {
			com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp hp = new com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp();
			hp.setHpId(Integer.valueOf(h[0]));
			hp.setHpName(h[1]);
			hps.add(hp);
		}
		// The goods picker's result is handed back with request code 1 and the goods list in the
		// KcBaseHpList extra.
		shadowOf(move).receiveResult(started(move, com.alterel.bussiness.cx.cxpsship.activity.CxBaseHpSelectActivity.class), 1, new Intent().putExtra("KcBaseHpList", hps));
		assertEquals(2, ((ListView) move.findViewById(R.id.lv_kcmoved)).getAdapter().getCount());
		click(move, "提交");
		// Every quantity is still 0, so the move is refused; a quantity of 4 on the first row is
		// enough to pass.
		assertEquals("调拨总数量不能为0", ShadowToast.getTextOfLatestToast());
		TextView sl = (TextView) row(move, R.id.lv_kcmoved, 0).findViewById(R.id.tv_sldb);
		sl.performClick();
		sl.setText("4");
		click(move, "提交");
		((ConfirmDialog) ShadowDialog.getLatestDialog()).btn_cancel.performClick(); // 取消: 提交 again asks again
		click(move, "提交");
		confirm();
		waitFor(() -> move.isFinishing(), "the move saved");
		Map<String, Object> m = server.records("kcmove").get(0);
		assertEquals("901", m.get("inShipId"));
		assertEquals("21", m.get("ckId"));
		Map<String, Object> d = server.records("kcmove-d").get(0);
		assertEquals(m.get("moveId"), d.get("moveId"));
		// The 4 boxes reach the server as 4.0.
		assertEquals("4.0", d.get("slPackage"));
	}

	/** Navigation to a customer with a map position (GPS on, ifGpsOpen 2): refused without the phone's own fix, handed to AMap with one. */
	@Test
	public void navigateToACustomer() {
		// BaseActivity keeps the last fix in static lat and lng fields; setting both to 0 makes
		// the first tap find no fix.
		org.robolectric.util.ReflectionHelpers.setStaticField(com.alterel.framework.activity.BaseActivity.class, "lat", 0d); // no fix yet
		org.robolectric.util.ReflectionHelpers.setStaticField(com.alterel.framework.activity.BaseActivity.class, "lng", 0d);
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		// The location permission and an enabled GPS provider are set up so the app can get
		// location updates.
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
		server.addOrg("测试餐厅", "cybadmin", "123456");
		server.user("cybadmin").put("ifGpsOpen", 2);
		login(server);
		seed(server);
		for (Map<String, Object> k : server.records("kcbasekh")) {
			// Each customer gets a map position and an address, which is what the row's navigation
			// icon needs.
			k.put("latitude", 30.6);
			k.put("longitude", 114.3);
			k.put("addressSh", "江汉路" + k.get("wldwId") + "号");
		}
		CxPsDeliveryMyTaskCTListOnOfflineActivity cts = OffPsPrintTest.customers();
		ListView noPs = (ListView) cts.findViewById(R.id.lv_ct);
		View go = noPs.getAdapter().getView(1, null, noPs).findViewById(R.id.img_daohang);
		assertEquals(View.VISIBLE, go.getVisibility());
		go.performClick();
		assertEquals("未定位成功！无法导航", ShadowToast.getTextOfLatestToast());

		android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		here.setLatitude(30.5);
		here.setLongitude(114.3);
		// The simulated fix is 30.5, 114.3. Idling the main looper delivers it, after which
		// BaseActivity holds the new latitude.
		shadowOf(lm).simulateLocation(here);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(30.5, com.alterel.framework.activity.BaseActivity.getLat(), 0);
		// The reset means any toast seen next comes from this tap alone.
		ShadowToast.reset();
		go.performClick(); // the route page is asked for (the AMap stand-in has no engine: it reports navigation failed)
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		// No toast appears: with a fix, the tap is not refused, and the customers screen stays
		// open.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertTrue(!cts.isFinishing());
	}
}
