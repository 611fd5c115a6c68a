package com.alterel.bussiness.cw.cwrecrec;

import static com.alterel.bussiness.cw.CwScreens.*;
import static com.alterel.bussiness.cw.cwrecrec.CwRecPayInTest.fragmentView;
import static com.alterel.bussiness.cw.cwrecrec.CwRecPayInTest.rows;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecPre.activity.CwRecPreYuEListActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecFastCTListActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecFastEditActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecFastListSearchActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecMainRecListActivity;
import com.alterel.bussiness.cw.cwrecrec.fragment.TodayRecCtFragment;
import com.alterel.common.util.DateFunc;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Fast collection: a customer that owes, collected from without a task, partly from its advance; the rest becomes a discount:
 * paid in, it owes no more and its advance is down by what was used.
 */
@RunWith(AppTestRunner.class)
public class CwRecFastTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void fastCollection() {
		login(server);
		Object org = server.user("cwadmin").get("orgid");
		server.addRecord("kcline", map("lineid", "11", "linename", "一号线", "orgid", org));
		server.addRecord("kcbasekh", map("wldwId", "61", "wldwName", "甲店", "lineId", "11", "orgid", org));
		server.addRecord("kcbasekh", map("wldwId", "62", "wldwName", "乙店", "orgid", org));
		server.addRecord("kcsalesale", map("ssid", "71", "wldwId", "61", "jeBill", "300", "status", "9", "orgid", org));
		server.addRecord("kcsalesale", map("ssid", "72", "wldwId", "62", "jeBill", "80", "status", "9", "orgid", org));
		server.addRecord("cwrecpre", map("wldwId", "61", "jeAccount", "100", "status", "9", "orgid", org)); // an approved advance
		Activity list = open(CwRecFastCTListActivity.class);
		waitRows(list, R.id.lv_ct, 2);
		com.alterel.bussiness.cyb.CybScreens.searched(list, CwRecRecFastListSearchActivity.class, s -> { // by line: its customer only
			android.widget.Spinner line = s.findViewById(R.id.lineName);
			waitFor(() -> line.getCount() == 2, "lines to pick");
			line.setSelection(1);
		});
		waitRows(list, R.id.lv_ct, 1);
		tapRow(list, R.id.lv_ct, 0);
		Activity e = Screens.next(list, CwRecFastEditActivity.class);
		assertEquals("300", text(e, R.id.jeMust));
		set(e, R.id.jeJob, "260");
		set(e, R.id.jePreUse, "30");
		click(e, "保存");
		confirm(); // 剩余未收金额￥10.0,是否归为优惠金额？
		back(list, e);
		Map<String, Object> r = server.records("cwrecrec").get(0);
		assertEquals("1", r.get("status"));
		assertEquals(260.0, r.get("jeAccount"));
		assertEquals("10", r.get("jeDisJob").toString().replace(".0", ""));
		assertEquals(DateFunc.getNowString(), r.get("mdate"));
		View today = fragmentView(list, TodayRecCtFragment.class);
		waitFor(() -> rows(today) == 1, "today's receipts");
		assertEquals("￥70", advance()); // collected, not yet paid in: the 30 used is off the advance as its money is off the debt
		CwRecMainRecTest.payIn(open(CwRecRecMainRecListActivity.class), r);
		waitRows(open(CwRecFastCTListActivity.class), R.id.lv_ct, 1); // paid in, the advance and the discount settled the rest: 甲店 owes nothing
		assertEquals("￥70", advance()); // 100 less the 30 used, once
	}

	/** What 预收款余额 shows for the one customer with an advance. */
	private static String advance() {
		Activity yue = open(CwRecPreYuEListActivity.class);
		waitRows(yue, R.id.cwRecPreYuE_lv_info, 1);
		return text(row(yue, R.id.cwRecPreYuE_lv_info, 0), R.id.jePre);
	}
}
