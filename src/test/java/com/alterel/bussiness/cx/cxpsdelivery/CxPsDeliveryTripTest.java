package com.alterel.bussiness.cx.cxpsdelivery;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliRetrunEditActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryEditActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryMyTaskCTListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryMyTaskListActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The driver's trip: the task list, start, the customers of the trip, delivering at a customer. */
@RunWith(AppTestRunner.class)
public class CxPsDeliveryTripTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** A load on line 1 for the logged-in driver, two customers on the line with their goods and prices. */
	public static Object seed(ServerRule server) {
		Map<String, Object> u = server.user("cybadmin");
		Object org = u.get("orgid");
		for (String[] k : new String[][] { { "301", "一号店" }, { "302", "二号店" } }) {
			server.addRecord("kcbasekh", map("wldwId", k[0], "wldwName", k[1], "lineId", "11", "takeType", "3", "payType", "1", "orgid", org));
			server.addRecord("kcbasekhhp", map("wldwHpId", "4" + k[0], "wldwId", k[0], "hpId", "501", "hpName", "可乐", "unit", "瓶",
					"packageUnit", "箱", "packageNum", 24, "djDefault", k[0].equals("301") ? 30 : 32, "orgid", org));
		}
		server.addRecord("cxpsship", map("shipId", "901", "shipCode", "ZC901", "shipDate", "2026-12-14", "curstate", 2, "status", 9,
				"carNumber", "京A12345", "lineId", "11", "lineName", "一号线", "driverId", u.get("userId"), "driverName", "司机甲", "ckId", "21", "ckName", "总仓", "packges", 20, "orgid", org));
		server.addRecord("cxpsship-d", map("shipdId", "951", "shipId", "901", "hpId", "501", "hpName", "可乐", "packageNum", 24, "packageUnit", "箱", "slPackage", 20, "orgid", org));
		return org;
	}

	/** The screen the parent starts for a result once a request's answer arrives, opened. */
	public static <T extends Activity> T awaitChild(Activity parent, Class<T> cls) {
		android.content.Intent[] found = new android.content.Intent[1];
		waitFor(() -> {
			for (org.robolectric.shadows.ShadowActivity.IntentForResult r; found[0] == null && (r = shadowOf(parent).getNextStartedActivityForResult()) != null;)
				if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(cls.getName())) found[0] = r.intent;
			return found[0] != null;
		}, cls.getSimpleName() + " to start");
		return org.robolectric.Robolectric.buildActivity(cls, found[0]).setup().get();
	}

	public static int count(Activity a, ListView lv) {
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	@Test
	public void startTripAndDeliverAtACustomer() {
		login(server);
		seed(server);
		CxPsDeliveryMyTaskListActivity tasks = open(CxPsDeliveryMyTaskListActivity.class);
		waitRows(tasks, R.id.lv_kcusehp, 1);
		View task = row(tasks, R.id.lv_kcusehp, 0);
		assertEquals("一号线", text(task, R.id.linename));
		assertEquals("待配送", text(task, R.id.curStateName));
		assertEquals("开始配送", text(task, R.id.btn_edit));
		task.findViewById(R.id.btn_edit).performClick();

		waitFor(() -> server.records("cxpsship").get(0).get("curstate").equals(3), "the trip to start");
		CxPsDeliveryMyTaskCTListActivity cts = awaitChild(tasks, CxPsDeliveryMyTaskCTListActivity.class);
		ListView noPs = (ListView) cts.findViewById(R.id.lv_ct);
		waitFor(() -> count(cts, noPs) == 2, "2 customers to deliver");
		noPs.getAdapter().getView(1, null, noPs).findViewById(R.id.expandable_toggle_button).performClick();

		CxPsDeliveryEditActivity edit = awaitChild(cts, CxPsDeliveryEditActivity.class);
		assertEquals("二号店", ((TextView) edit.findViewById(R.id.wldwName)).getText().toString());
		waitRows(edit, R.id.cxPsDeliveryd_lv_info, 1);
		View line = row(edit, R.id.cxPsDeliveryd_lv_info, 0);
		assertEquals("32", text(line, R.id.djPrice));
		TextView ps = (TextView) line.findViewById(R.id.slPackagePs);
		ps.performClick();
		ps.setText("5");
		click(edit, "保存");
		back(cts, edit);
		Map<String, Object> note = server.records("cxpsdelivery").get(0);
		assertEquals("302", note.get("wldwId"));
		assertEquals(5.0, note.get("slPackagePsThis"));
		assertEquals("5.0", server.records("cxpsdelivery-d").get(0).get("slPackagePs"));

		ListView yiPs = (ListView) cts.findViewById(R.id.hp_lv_info);
		waitFor(() -> count(cts, noPs) == 1 && count(cts, yiPs) == 1
				&& "5".equals(text(yiPs.getAdapter().getView(0, null, yiPs), R.id.slPackagePsThis)), "1 customer left, 1 delivered");
		assertEquals("二号店", text(yiPs.getAdapter().getView(0, null, yiPs), R.id.wldwName));
		assertEquals("一号店", text(noPs.getAdapter().getView(0, null, noPs), R.id.wldwName));
	}

	@Test
	public void finishTripAndCountWhatCameBack() {
		login(server);
		Object org = seed(server);
		server.records("cxpsship").get(0).put("curstate", 3);
		server.addRecord("cxpsdelivery", map("psId", "801", "shipId", "901", "wldwId", "301", "wldwName", "一号店", "status", "0", "orgid", org));
		server.addRecord("cxpsdelivery-d", map("psdId", "811", "psId", "801", "hpId", "501", "slPackagePs", "5", "slPackageReturn", "2", "orgid", org));
		CxPsDeliveryMyTaskListActivity tasks = open(CxPsDeliveryMyTaskListActivity.class);
		waitRows(tasks, R.id.lv_kcusehp, 1);
		View task = row(tasks, R.id.lv_kcusehp, 0);
		assertEquals("配送中", text(task, R.id.curStateName));
		assertEquals("1", text(task, R.id.ratsendcount));
		assertEquals("继续配送", text(task, R.id.btn_edit));
		task.findViewById(R.id.btn_delete).performClick();
		confirm();

		CxPsDeliRetrunEditActivity count = awaitChild(tasks, CxPsDeliRetrunEditActivity.class);
		assertEquals(4, server.records("cxpsship").get(0).get("curstate"));
		assertEquals("一号线", ((TextView) count.findViewById(R.id.tv_linename)).getText().toString());
		waitRows(count, R.id.lv_return, 1);
		assertEquals("17", text(row(count, R.id.lv_return, 0), R.id.tv_slremain));
		click(count, "确定");
		waitFor(() -> count.isFinishing(), "the count to be approved");
		assertEquals("9", server.records("delireturn").get(0).get("status"));
		assertEquals(1, server.records("delireturn").size());
	}
}
