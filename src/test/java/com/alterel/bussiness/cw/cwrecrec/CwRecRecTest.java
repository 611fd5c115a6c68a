package com.alterel.bussiness.cw.cwrecrec;

import static com.alterel.bussiness.cw.CwScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecAddActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecDJSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.common.util.DateFunc;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Receipt bills: from the list the main menu opens, a bill for a customer's open sales added, saved, submitted, approved. */
@RunWith(AppTestRunner.class)
public class CwRecRecTest {

	@Rule
	public ServerRule server = new ServerRule();

	private Object org;

	private void data() {
		login(server);
		org = server.user("cwadmin").get("orgid");
		server.addRecord("kcbasekh", map("wldwId", "61", "wldwName", "甲店", "orgid", org));
		server.addRecord("kcbasekh", map("wldwId", "62", "wldwName", "乙店", "orgid", org));
		String today = DateFunc.getNowString();
		server.addRecord("kcsalesale", map("ssid", "71", "sscode", "XS71", "ssdate", today, "wldwId", "61", "jeBill", "300", "status", "9", "orgid", org));
		server.addRecord("kcsalesale", map("ssid", "72", "sscode", "XS72", "ssdate", today, "wldwId", "61", "jeBill", "200", "status", "9", "orgid", org));
		server.addRecord("kcsalesale", map("ssid", "73", "sscode", "XS73", "ssdate", today, "wldwId", "62", "jeBill", "90", "status", "0", "orgid", org));
	}

	/** A new bill for customer pos with the documents ticked, saved. */
	private Activity add(Activity list, int pos, int docs, int... ticks) {
		click(list, "新增");
		Activity e = child(list, CwRecRecAddActivity.class);
		set(e, R.id.mdate, DateFunc.getNowString());
		pick(e, parent(e, R.id.wldwName), KcBaseKhSelectActivity.class, R.id.kcBaseKh_lv_info, pos);
		assertTrue(parent(e, R.id.btn_newmx).performClick());
		Activity s = child(e, CwRecRecDJSelectActivity.class);
		waitRows(s, R.id.lv_kcbasehp, docs);
		for (int t : ticks) assertTrue(((CheckBox) row(s, R.id.lv_kcbasehp, t).findViewById(R.id.checkbox)).performClick());
		click(s, "确定");
		back(e, s);
		assertEquals(ticks.length, ((ListView) e.findViewById(R.id.cwPayPayd_lv_info)).getAdapter().getCount());
		click(e, "保存");
		waitFor(() -> "操作成功".equals(toast()) && shown(e, R.id.btn_delete), "saved"); // the screen holds the saved bill
		return e;
	}

	@Test
	public void receiptBill() {
		data();
		Activity list = open(CwRecRecActivity.class);
		waitRows(list, R.id.kcbaseorder_lv_info, 0);
		Activity e = add(list, 0, 2, 0, 1);
		Map<String, Object> r = server.records("cwrecrec").get(0);
		assertEquals("0", r.get("status"));
		assertEquals("61", r.get("wldwId"));
		assertEquals(500.0, r.get("jeAccount"));
		assertEquals(2, server.records("cwrecrec-d").size());
		click(e, "提交");
		confirm();
		waitFor(() -> "1".equals(r.get("status")) && shown(e, R.id.btn_check), "submitted");
		assertFalse(shown(e, R.id.btn_save));
		click(e, "审核");
		checkDialog(true, null);
		waitFor(() -> "9".equals(r.get("status")) && shown(e, R.id.btn_uncheck), "approved");
		backKey(list, e);
		waitRows(list, R.id.kcbaseorder_lv_info, 1);
		assertEquals("￥500", text(row(list, R.id.kcbaseorder_lv_info, 0), R.id.jeAccount));
		assertEquals("500.0", text(list, R.id.je_count));
		// the sales are now received: a second bill for 甲店 finds no open document
		click(list, "新增");
		Activity e2 = child(list, CwRecRecAddActivity.class);
		pick(e2, parent(e2, R.id.wldwName), KcBaseKhSelectActivity.class, R.id.kcBaseKh_lv_info, 0);
		assertTrue(parent(e2, R.id.btn_newmx).performClick());
		Activity s = child(e2, CwRecRecDJSelectActivity.class);
		waitRows(s, R.id.lv_kcbasehp, 0);
	}
}
