package com.alterel.bussiness.cx.cxpsdelivery;

import static com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest.awaitChild;
import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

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
import org.robolectric.shadows.ShadowToast;

/** Customer orders: a new order with its goods, saved, then submitted; the list shows it. */
@RunWith(AppTestRunner.class)
public class CxPsKhOrderTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void orderGoodsSaveAndSubmit() {
		login(server); // the org; then its customer 一号店 (a user whose ctId is the customer) logs in
		java.util.Map<String, Object> admin = server.user("cybadmin");
		server.addRecord("tsysuserinfo", map("userId", "3010", "userName", "kh301", "fullName", "一号店", "userFullName", "一号店", "ctId", "301",
				"userPassword", "8888", "userState", "1", "orgid", admin.get("orgid"), "orgId", admin.get("orgid"), "orgName", admin.get("orgName"),
				"rights", admin.get("rights"), "roleMenuIds", admin.get("roleMenuIds")));
		com.alterel.Login l = com.alterel.testutil.Screens.login(server, "kh301", "8888");
		waitFor(() -> l.isFinishing(), "the customer's login");
		CxPsKhOrderListActivity list = open(CxPsKhOrderListActivity.class);
		waitRows(list, R.id.lv_order, 0);
		click(list, "新增");
		CxPsKhOrderEditActivity edit = awaitChild(list, CxPsKhOrderEditActivity.class);
		((TextView) edit.findViewById(R.id.tv_order_date)).setText("2026-12-15");
		click(edit, "保存");
		assertEquals("请添加订单货品！", ShadowToast.getTextOfLatestToast());

		click(edit, "添加货品"); // the goods picker (kc) hands back the chosen goods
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
		qty.performClick();
		qty.setText("6");
		click(edit, "保存");
		waitFor(() -> "操作成功！".equals(ShadowToast.getTextOfLatestToast()), "the order saved");
		assertEquals("6.0", server.records("cxkhorder-d").get(0).get("amount"));
		assertEquals("0", server.records("cxkhorder").get(0).get("status"));
		assertEquals("301", server.records("cxkhorder").get(0).get("khId"));

		assertEquals(1, server.records("cxkhorder").size());
		waitRows(edit, R.id.lv_order, 1);
		click(edit, "提交");
		confirm();
		waitFor(() -> "1".equals(server.records("cxkhorder").get(0).get("status")), "the order submitted");
		assertEquals(1, server.records("cxkhorder").size());
		waitFor(() -> "审核".equals(((TextView) edit.findViewById(R.id.btn_status)).getText().toString()), "the order to be checked next");
		edit.finish(); // the user goes back to the list
		back(list, edit);
		waitRows(list, R.id.lv_order, 1);
	}
}
