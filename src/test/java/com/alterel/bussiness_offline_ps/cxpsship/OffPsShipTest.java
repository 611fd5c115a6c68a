package com.alterel.bussiness_offline_ps.cxpsship;

import static com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest.awaitChild;
import static com.alterel.bussiness.cx.cxpsship.CxPsShipTest.*;
import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;

import cn.icyt.android.R;

import com.alterel.bussiness_offline_ps.cxpsship.activity.CxPsShipCheckOnOfflineListActivity;
import com.alterel.bussiness_offline_ps.cxpsship.activity.CxPsShipOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsship.activity.CxPsShipOnOfflineListActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.robolectric.shadows.ShadowToast;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Truck loads of the delivery app, online (the user's IfOffLinePs is 0): list, add and submit, edit, delete, approve. */
@RunWith(AppTestRunner.class)
public class OffPsShipTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void addALoadAndSubmit() {
		loginAndSeed(server, u -> { // a new load leaves from the user's warehouse
			u.put("kcIfCheck", "0");
			u.put("ckId", "21");
			u.put("ckName", "总仓");
		});
		CxPsShipOnOfflineListActivity list = open(CxPsShipOnOfflineListActivity.class);
		waitRows(list, R.id.lv_kcuse, 0);
		click(list, "新增");
		CxPsShipOnOfflineActivity e = awaitChild(list, CxPsShipOnOfflineActivity.class);
		waitRows(e, R.id.cxpsshid_lv_info, 2); // the user's line, its car, warehouse and goods
		assertEquals("一号线", text(e.getWindow().getDecorView(), R.id.lineName));
		quantity(e, 0, "5");
		quantity(e, 1, "3");
		click(e, "保存");
		waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()), "the load saved");
		Map<String, Object> s = server.records("cxpsship").get(0);
		assertEquals("0", s.get("status"));
		assertEquals(8.0, s.get("packges"));
		click(e, "提交");
		confirm();
		waitFor(() -> "1".equals(server.records("cxpsship").get(0).get("status")), "the load submitted");
		assertEquals(1, server.records("cxpsship").size());
		e.finish(); // the form stays open after submitting; back to the list
		back(list, e);
		waitRows(list, R.id.lv_kcuse, 1);
		assertEquals("一号线", text(row(list, R.id.lv_kcuse, 0), R.id.tv_line));
	}

	@Test
	public void editAndDeleteLoads() {
		Object org = loginAndSeed(server, u -> u.put("kcIfCheck", "0"));
		ship(server, org, "901", "司机甲", 0);
		ship(server, org, "902", "司机乙", 0);
		CxPsShipOnOfflineListActivity list = open(CxPsShipOnOfflineListActivity.class);
		waitRows(list, R.id.lv_kcuse, 2);
		row(list, R.id.lv_kcuse, 1).findViewById(R.id.btn_edit).performClick();
		CxPsShipOnOfflineActivity e = awaitChild(list, CxPsShipOnOfflineActivity.class);
		waitRows(e, R.id.cxpsshid_lv_info, 1);
		assertEquals("可乐", text(line(e, 0), R.id.tv_hpName));
		quantity(e, 0, "12");
		click(e, "保存");
		waitFor(() -> "12.0".equals(String.valueOf(server.records("cxpsship-d").get(1).get("slPackage"))), "the line saved");
		assertEquals(2, server.records("cxpsship-d").size());

		row(list, R.id.lv_kcuse, 1).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(list, R.id.lv_kcuse, 1);
		assertEquals(1, server.records("cxpsship").size());
		assertEquals("901", server.records("cxpsship").get(0).get("shipId"));
	}

	@Test
	public void approveASubmittedLoad() {
		Object org = loginAndSeed(server, u -> { });
		ship(server, org, "901", "司机甲", 1);
		ship(server, org, "902", "司机乙", 0);
		CxPsShipCheckOnOfflineListActivity list = open(CxPsShipCheckOnOfflineListActivity.class); // the submitted loads
		waitRows(list, R.id.lv_kcuse, 1);
		row(list, R.id.lv_kcuse, 0).findViewById(R.id.btn_edit).performClick();
		CxPsShipOnOfflineActivity e = awaitChild(list, CxPsShipOnOfflineActivity.class);
		waitRows(e, R.id.cxpsshid_lv_info, 1);
		click(e, "审核");
		approve(false, "");
		assertEquals("请输入不通过原因", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.records("cxpsship").get(0).get("status"));
		click(e, "审核");
		approve(true, "");
		waitFor(() -> "9".equals(String.valueOf(server.records("cxpsship").get(0).get("status"))), "the load approved");
		assertEquals("2", String.valueOf(server.records("cxpsship").get(0).get("curstate")));
	}
}
