package com.alterel.bussiness.cx.cxpsdelivery;

import static com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest.awaitChild;
import static com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest.seed;
import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliNetworkFailEditActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliNetworkFailListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryEditActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryMyTaskCTListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryMyTaskListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** A note saved while the server cannot be reached waits in the network-failure queue and is sent from there later. */
@RunWith(AppTestRunner.class)
public class CxPsDeliNetworkFailTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void noteKeptOfflineIsUploadedLater() {
		login(server);
		Object org = seed(server);
		server.addRecord("cxpsdelivery-d", map("psdId", "811", "psId", "801", "hpId", "501", "hpName", "可乐", "djPrice", 30, "slPackagePs", "4", "orgid", org));
		CxPsDelivery n = new CxPsDelivery();
		n.setPsId("801");
		n.setShipId("901");
		n.setLineid(11);
		n.setWldwId("301");
		n.setWldwName("一号店");
		n.setTakeType("3");
		n.setPayType("1");
		n.setPsDateStr("2026-12-14");
		n.setStatus(0);
		n.setAffirmIf(0);
		n.setOrgid(Integer.valueOf(org.toString()));
		n.setDriverUserId(Integer.valueOf(server.user("cybadmin").get("userId").toString()));
		n.setCkInId(21);
		n.setCkOutId(21);
		CxPsDeliveryEditActivity edit = open(CxPsDeliveryEditActivity.class, new Intent().putExtra("cxPsDelivery", n));
		waitRows(edit, R.id.cxPsDeliveryd_lv_info, 1);
		ServerUrlUtil.getInstance().setTrueUrl("http://127.0.0.1:1/"); // the server out of reach
		click(edit, "保存");
		waitFor(() -> "网络异常，配送单已存入断网配送单".equals(ShadowToast.getTextOfLatestToast()), "the note kept");
		assertEquals(0, server.records("cxpsdelivery").size());

		server.pointApp();
		CxPsDeliNetworkFailListActivity queue = open(CxPsDeliNetworkFailListActivity.class);
		waitRows(queue, R.id.lv_kcusehp, 1);
		assertFalse(queue.findViewById(R.id.btn_new).isShown()); // no 新增: the queue only keeps notes
		assertEquals("一号店", text(row(queue, R.id.lv_kcusehp, 0), R.id.tv_rst_name));
		row(queue, R.id.lv_kcusehp, 0).findViewById(R.id.btn_edit).performClick();
		CxPsDeliNetworkFailEditActivity up = awaitChild(queue, CxPsDeliNetworkFailEditActivity.class);
		assertEquals("一号店", ((TextView) up.findViewById(R.id.wldwName)).getText().toString());
		TextView pay = (TextView) up.findViewById(R.id.jeThisPay);
		String paid = pay.getText().toString();
		pay.setText(""); // the amount cleared: refused with a toast, nothing sent
		click(up, "提交");
		assertEquals("金额格式不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.records("cxpsdelivery").size());
		pay.setText(paid);
		click(up, "提交");
		back(queue, up);
		assertEquals("301", server.records("cxpsdelivery").get(0).get("wldwId"));
		assertEquals("1", server.records("cxpsdelivery").get(0).get("status"));
		waitRows(queue, R.id.lv_kcusehp, 0);
	}

	/** The trip started, 5 boxes entered at 二号店 and saved while the server is out of reach: the toast, and the queue's customers. */
	String saveOnTheTripWhileTheServerIsDown() {
		CxPsDeliveryMyTaskListActivity tasks = open(CxPsDeliveryMyTaskListActivity.class);
		waitRows(tasks, R.id.lv_kcusehp, 1);
		row(tasks, R.id.lv_kcusehp, 0).findViewById(R.id.btn_edit).performClick();
		CxPsDeliveryMyTaskCTListActivity cts = awaitChild(tasks, CxPsDeliveryMyTaskCTListActivity.class);
		ListView noPs = (ListView) cts.findViewById(R.id.lv_ct);
		waitFor(() -> CxPsDeliveryTripTest.count(cts, noPs) == 2, "2 customers to deliver");
		noPs.getAdapter().getView(1, null, noPs).findViewById(R.id.expandable_toggle_button).performClick();
		CxPsDeliveryEditActivity edit = awaitChild(cts, CxPsDeliveryEditActivity.class);
		waitRows(edit, R.id.cxPsDeliveryd_lv_info, 1);
		CxPsDeliveryTripTest.boxes(edit, "5");
		ServerUrlUtil.getInstance().setTrueUrl("http://127.0.0.1:1/"); // the server out of reach
		ShadowToast.reset();
		click(edit, "保存");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null, "the save answered");
		String said = ShadowToast.getTextOfLatestToast();
		server.pointApp();
		CxPsDeliNetworkFailListActivity queue = open(CxPsDeliNetworkFailListActivity.class);
		return said + "|" + (count(queue, R.id.lv_kcusehp) == 1 ? text(row(queue, R.id.lv_kcusehp, 0), R.id.tv_rst_name) : count(queue, R.id.lv_kcusehp));
	}

	/** A note of the trip (out of the car, back into it: its warehouses) saved while the server is down is kept in the queue. */
	@Test
	public void aTripNoteIsKeptWhileTheServerIsDown() {
		login(server);
		seed(server);
		assertEquals("网络异常，配送单已存入断网配送单|二号店", saveOnTheTripWhileTheServerIsDown());
	}

	/** A note that cannot be kept (its load has no car: the note has no warehouses) is not said to be kept. */
	@Test
	public void aNoteThatCannotBeKeptIsNotSaidToBe() {
		login(server);
		seed(server);
		server.records("cxpsship").get(0).remove("carId");
		String said = saveOnTheTripWhileTheServerIsDown();
		assertTrue(said, said.startsWith("操作失败") && said.endsWith("|0"));
	}
}
