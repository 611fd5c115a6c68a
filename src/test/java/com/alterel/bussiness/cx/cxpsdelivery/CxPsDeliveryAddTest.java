package com.alterel.bussiness.cx.cxpsdelivery;

import static com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest.seed;
import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryAddActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryMyTaskListActivity;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A note made by hand: the customer found in the customer picker, its goods and prices, warehouse, bank, paid; saved, then submitted. */
@RunWith(AppTestRunner.class)
public class CxPsDeliveryAddTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void addANoteWithItsPickers() {
		login(server);
		Object org = seed(server);
		server.records("kcbasekh").get(1).put("payType", "0");
		server.addRecord("ck", map("ckId", "22", "ckName", "二号仓", "orgid", org));
		server.addRecord("cxbaseline", map("lineid", "11", "linename", "一号线", "orgid", org));
		CxPsDeliveryMyTaskListActivity tasks = open(CxPsDeliveryMyTaskListActivity.class);
		click(tasks, "新增");
		CxPsDeliveryAddActivity add = Robolectric.buildActivity(CxPsDeliveryAddActivity.class, Screens.started(tasks, CxPsDeliveryAddActivity.class)).setup().get();
		assertEquals("总仓", text(add.getWindow().getDecorView(), R.id.ckOutName));
		assertFalse("优惠 hidden with its row on a 月结 (payType 1) note", add.findViewById(R.id.jeDis).isShown());
		for (String b : new String[] { "更新", "删除", "刷卡", "签收", "打开", "关闭", "拨打" }) // the offline form's buttons: no handler on this screen
			assertNull(b, Screens.find(add.getWindow().getDecorView(), b));
		click(add, "保存");
		assertEquals("餐厅不能为空", ((TextView) add.findViewById(R.id.wldwName)).getError().toString());

		parent(add, R.id.wldwName).performClick(); // the customer picker: search by name, choose
		KcBaseKhSelectActivity kh = child(add, KcBaseKhSelectActivity.class);
		waitRows(kh, R.id.kcBaseKh_lv_info, 2);
		((EditText) kh.findViewById(R.id.et_searchusecode)).setText("二号");
		click(kh, "查询");
		waitFor(() -> count(kh, R.id.kcBaseKh_lv_info) == 1 && "二号店".equals(text(row(kh, R.id.kcBaseKh_lv_info, 0), R.id.wldwName)), "the customer found");
		row(kh, R.id.kcBaseKh_lv_info, 0).findViewById(R.id.expandable_toggle_button).performClick();
		back(add, kh);
		assertEquals("二号店", text(add.getWindow().getDecorView(), R.id.wldwName));
		waitRows(add, R.id.cxPsDeliveryd_lv_info, 1); // the customer's goods at the customer's price, the customer's line
		View line = row(add, R.id.cxPsDeliveryd_lv_info, 0);
		assertEquals("32", text(line, R.id.djPrice));
		waitFor(() -> "一号线".equals(text(add.getWindow().getDecorView(), R.id.linename)), "the customer's line");

		pick(add, parent(add, R.id.ckInName), CkListActivity.class, R.id.ck_lv_info, 1); // after the org's own 总仓
		assertEquals("二号仓", text(add.getWindow().getDecorView(), R.id.ckInName));
		TextView ps = (TextView) line.findViewById(R.id.slPackagePs);
		ps.performClick();
		ps.setText("5");
		assertEquals("3840", text(add.getWindow().getDecorView(), R.id.jeAccount)); // 5 packages of 24 at 32
		click(add, "设置"); // paid in full on delivery: an account is needed
		click(add, "保存");
		assertEquals("请选择账户", ShadowToast.getTextOfLatestToast());
		pick(add, parent(add, R.id.bankName), CwBaseBankSelectActivity.class, R.id.vo_lv_info, 0);
		String day = java.time.LocalDate.now().withDayOfMonth(java.time.LocalDate.now().getDayOfMonth() == 1 ? 2 : 1).toString(); // this month's, not today
		((TextView) add.findViewById(R.id.psDate)).setText(day); // as the date picker sets it
		click(add, "保存");
		waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()), "the note saved");
		Map<String, Object> n = server.records("cxpsdelivery").get(0);
		assertEquals("302", n.get("wldwId"));
		assertEquals("22", n.get("ckInId"));
		assertEquals(server.user("cybadmin").get("ckId"), n.get("ckOutId"));
		assertEquals(String.valueOf(server.records("cwbasebank").get(0).get("bankId")), n.get("bankId")); // the org's first account
		assertEquals("3840.0", n.get("jeThisPay"));
		assertEquals("0", n.get("status"));
		assertEquals("5.0", server.records("cxpsdelivery-d").get(0).get("slPackagePs"));
		assertEquals(3840.0, n.get("jeAccount")); // what the form showed: the line's goods (24 a box) filled from its hpId

		waitRows(add, R.id.cxPsDeliveryd_lv_info, 1);
		waitFor(() -> !add.mProgressDialog.isShowing() && "元/瓶".equals(text(row(add, R.id.cxPsDeliveryd_lv_info, 0), R.id.unit)), "the saved line's goods"); // the lines' reload after the save (the local line shows 元/瓶 too but has no id yet)
		click(add, "提交");
		confirm();
		waitFor(() -> "1".equals(server.records("cxpsdelivery").get(0).get("status")), "the note submitted");
		assertEquals(1, server.records("cxpsdelivery").size());
		assertEquals(1, server.records("cxpsdelivery-d").size());
		waitFor(() -> add.findViewById(R.id.btn_check).isShown(), "the note to be approved next");
		com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryListActivity list = open(com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryListActivity.class);
		waitRows(list, R.id.kcbaseorder_lv_info, 1);
		row(list, R.id.kcbaseorder_lv_info, 0).findViewById(R.id.btn_edit).performClick(); // 配送单查询 › 编辑: reopened on its own date
		assertEquals(day, text(Screens.next(list, CxPsDeliveryAddActivity.class).getWindow().getDecorView(), R.id.psDate));
	}
}
