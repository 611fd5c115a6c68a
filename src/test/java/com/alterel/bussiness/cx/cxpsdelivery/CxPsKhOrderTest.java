/*
 * Robolectric tests of customer orders against a ServerRule backend. The first test logs in as a
 * customer user and builds an order by faking the goods picker's result. It then saves, edits and
 * submits that order, reading the cxkhorder and cxkhorder-d records after each step. The second
 * test seeds two approved orders and marks one as handled from the handling list. It then filters
 * the list by that state and opens the goods detail.
 */
package com.alterel.bussiness.cx.cxpsdelivery;

import static com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest.awaitChild;
import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsKhOrderDillActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsKhOrderDillListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsKhOrderDillSearchActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsKhOrderEditActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsKhOrderListActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Customer orders: a new order with its goods, saved, then submitted; the list shows it. Handling the approved orders. */
@RunWith(AppTestRunner.class)
public class CxPsKhOrderTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void orderGoodsSaveAndSubmit() {
		login(server); // the org; then its customer 一号店 (a user whose ctId is the customer) logs in
		// The admin's org, rights and menus are copied onto the customer user so it can open the
		// same screens.
		java.util.Map<String, Object> admin = server.user("cybadmin");
		// ctId 301 ties the user to customer 301, which the saved order carries as khId.
		server.addRecord("tsysuserinfo", map("userId", "3010", "userName", "kh301", "userFullName", "一号店", "ctId", "301",
				"userPassword", "8888", "userState", "1", "orgid", admin.get("orgid"), "orgId", admin.get("orgid"), "orgName", admin.get("orgName"),
				"rights", admin.get("rights"), "roleMenuIds", admin.get("roleMenuIds")));
		// Goods 501 lets saved lines read back their name and unit.
		server.addRecord("kcbasehp", map("hpId", "501", "hpName", "可乐", "unit", "瓶", "packageUnit", "箱", "orgid", admin.get("orgid")));
		com.alterel.Login l = com.alterel.testutil.Screens.login(server, "kh301", "8888");
		waitFor(() -> l.isFinishing(), "the customer's login");
		CxPsKhOrderListActivity list = open(CxPsKhOrderListActivity.class);
		// A new customer has no orders yet.
		waitRows(list, R.id.lv_order, 0);
		click(list, "新增");
		CxPsKhOrderEditActivity edit = awaitChild(list, CxPsKhOrderEditActivity.class);
		((TextView) edit.findViewById(R.id.tv_order_date)).setText("2026-12-15");
		click(edit, "保存");
		// Saving with no goods lines is refused with a toast.
		assertEquals("请添加订单货品！", ShadowToast.getTextOfLatestToast());

		click(edit, "添加货品"); // the goods picker (kc) hands back the chosen goods
		// The picker request the edit screen started; its intent is answered next with result code
		// 1 and a KcBaseHpList holding the one goods.
		ShadowActivity.IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
		KcBaseHp hp = new KcBaseHp();
		hp.setHpId(501);
		hp.setHpName("可乐");
		hp.setUnit("瓶");
		hp.setPackageUnit("箱");
		ArrayList<KcBaseHp> hps = new ArrayList<>();
		hps.add(hp);
		shadowOf(edit).receiveResult(picker.intent, 1, new Intent().putExtra("KcBaseHpList", hps));
		waitRows(edit, R.id.lv_order, 1);
		TextView qty = (TextView) row(edit, R.id.lv_order, 0).findViewById(R.id.tv_slqua);
		// Clicked before its text is set, like the delivery note's keypad.
		qty.performClick();
		qty.setText("6");
		click(edit, "保存");
		waitFor(() -> "操作成功！".equals(ShadowToast.getTextOfLatestToast()), "the order saved");
		// The amount is stored as the string 6.0; the order stays at status 0 until submitted,
		// when it becomes 1.
		assertEquals("6.0", server.records("cxkhorder-d").get(0).get("amount"));
		assertEquals("0", server.records("cxkhorder").get(0).get("status"));
		assertEquals("301", server.records("cxkhorder").get(0).get("khId"));

		assertEquals(1, server.records("cxkhorder").size());
		waitRows(edit, R.id.lv_order, 1);
		assertEquals("可乐", text(row(edit, R.id.lv_order, 0), R.id.tv_hpName)); // the saved lines read back with their goods
		assertEquals("箱", text(row(edit, R.id.lv_order, 0), R.id.unit));
		row(edit, R.id.lv_order, 0).findViewById(R.id.iv_delete).performClick(); // the saved line taken out, the goods picked again, then saved
		confirm();
		click(edit, "添加货品");
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, 1, new Intent().putExtra("KcBaseHpList", hps));
		waitRows(edit, R.id.lv_order, 1);
		TextView qty2 = (TextView) row(edit, R.id.lv_order, 0).findViewById(R.id.tv_slqua);
		qty2.performClick();
		qty2.setText("4");
		click(edit, "保存");
		// Waits on the new amount rather than the toast, which already reads 操作成功！ from the first
		// save.
		waitFor(() -> server.records("cxkhorder-d").stream().anyMatch(d -> "4.0".equals(d.get("amount"))), "the order saved again");
		assertEquals(1, server.records("cxkhorder-d").size()); // the taken-out line is gone
		waitRows(edit, R.id.lv_order, 1);
		click(edit, "提交");
		confirm();
		// Submitting changes the status of the same order and adds no copy.
		waitFor(() -> "1".equals(server.records("cxkhorder").get(0).get("status")), "the order submitted");
		assertEquals(1, server.records("cxkhorder").size());
		waitFor(() -> "审核".equals(((TextView) edit.findViewById(R.id.btn_status)).getText().toString()), "the order to be checked next");
		edit.finish(); // the user goes back to the list
		back(list, edit);
		// The submitted order now lists.
		waitRows(list, R.id.lv_order, 1);
		click(list, "查询"); // no 新增 there: this list names nothing to add
		assertEquals(android.view.View.GONE, child(list, com.alterel.bussiness.kc.kcuse.activity.KcCommonSearchActivity.class).findViewById(R.id.btn_add).getVisibility());
	}

	@Test
	public void handleAnApprovedOrder() {
		login(server);
		// Orders go in already approved (status 9), so no submit or check step is needed.
		Object org = server.user("cybadmin").get("orgid");
		// Dated today with zero offsets, so they fall in this month for the 明细 screen.
		for (String[] o : new String[][] { { "701", "301", "一号店" }, { "702", "302", "二号店" } })
			server.addRecord("cxkhorder", map("orderId", o[0], "orderCode", "DD" + o[0], "orderDate", com.alterel.common.util.DateFunc.GetSysDate(com.alterel.common.util.DateFunc.DATE_FORMAT, "", 0, 0, 0), "khId", o[1], "khName", o[2],
					"status", "9", "statusName", "审核通过", "orgid", org)); // as the order screen saves it
		// Only order 701 has a line: 6.0 of 可乐.
		server.addRecord("cxkhorder-d", map("orderdId", "711", "orderId", "701", "hpId", "501", "hpName", "可乐", "amount", "6.0", "orgid", org));
		CxPsKhOrderDillListActivity list = open(CxPsKhOrderDillListActivity.class);
		waitRows(list, R.id.lv_order, 2);
		// Row 0 is 701: its total is 6.0 with 箱 attached, and it is not yet handled.
		assertEquals("6.0箱", text(row(list, R.id.lv_order, 0), R.id.tv_totalcount));
		assertEquals("未处理", text(row(list, R.id.lv_order, 0), R.id.tv_dill_status));
		android.widget.ListView lv = (android.widget.ListView) list.findViewById(R.id.lv_order);
		lv.performItemClick(row(list, R.id.lv_order, 0), 0, 0);
		CxPsKhOrderDillActivity d = awaitChild(list, CxPsKhOrderDillActivity.class);
		waitRows(d, R.id.lv_order, 1);
		click(d, "处理");
		android.app.AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the dialog handles order 701.
		dlg.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		back(list, d);
		// disposeStatus is an int: 1 for the handled 701, 0 for 702.
		assertEquals(1, server.records("cxkhorder").get(0).get("disposeStatus"));
		assertEquals(0, server.records("cxkhorder").get(1).get("disposeStatus"));

		click(list, "查询");
		CxPsKhOrderDillSearchActivity s = child(list, CxPsKhOrderDillSearchActivity.class);
		choose(s, R.id.sptv_search_status, 2); // 已处理
		click(s, "查询");
		back(list, s);
		// Only 701 matches the handled filter.
		waitRows(list, R.id.lv_order, 1);
		assertEquals("一号店", text(row(list, R.id.lv_order, 0), R.id.tv_khName));
		assertEquals("已处理", text(row(list, R.id.lv_order, 0), R.id.tv_dill_status));
		click(list, "明细"); // the goods ordered this month
		com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsOrderDListActivity mx = child(list, com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsOrderDListActivity.class);
		waitRows(mx, R.id.lv_order, 1);
		// One goods line 可乐 and a sum of 6, both from 701's line.
		assertEquals("可乐|6", text(row(mx, R.id.lv_order, 0), R.id.tv_hp_name) + "|" + text(mx.getWindow().getDecorView(), R.id.tv_num_sum));
	}
}
