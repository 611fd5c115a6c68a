/*
 * Drives the collection-job screens from start to end against the seeded server: two customers, a
 * sale, an advance and a collected receipt are seeded, a job is built through the add form and its
 * customer picker, and the saved amounts are checked. The test then moves the job's status through
 * submit, refuse, submit again, approve and undo, and reopens the job from the list through its
 * search screen. The job map read back after saving is the server's live record, so each later
 * waitFor watches its status change in place. Every step waits on server records or view state
 * because the screens load and post asynchronously.
 */
package com.alterel.bussiness.cw.cwrecjob;

import static com.alterel.bussiness.cw.CwScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.Spinner;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecjob.activity.*;
import com.alterel.bussiness.cw.cwrecjob.entity.CwRecJobD;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecFastListSearchActivity;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Collection jobs: customers assigned to a collector, saved, submitted, refused and approved, undone; the list opens the job again. */
@RunWith(AppTestRunner.class)
public class CwRecJobTest {

	/**
	 * The server the screens read and write; the test seeds records into it and asserts on what
	 * they hold.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * LV is the list id shared by the job list and the customer picker; LINES is the job form's
	 * list of customer lines.
	 */
	private static final int LV = R.id.kcbaseorder_lv_info, LINES = R.id.cwRecJobd_lv_info;

	@Test
	public void assignCustomersToCollector() {
		login(server);
		// Every seeded record carries this orgid.
		Object org = server.user("cwadmin").get("orgid");
		server.addRecord("kcbasekh", map("wldwId", "81", "wldwCode", "K81", "wldwName", "东店", "payType", "0", "orgid", org)); // 现收
		// payType 1 with takePeriod 3 is what the form later shows as 每月定期 on this customer's
		// line.
		server.addRecord("kcbasekh", map("wldwId", "82", "wldwCode", "K82", "wldwName", "西店", "payType", "1", "takePeriod", "3", "orgid", org)); // 定期, monthly
		server.addRecord("kcsalesale", map("ssid", "5", "wldwId", "81", "jeBill", "260", "status", "9", "orgid", org));
		server.addRecord("cwrecpre", map("mid", "6", "wldwId", "81", "jeAccount", "40", "status", "9", "orgid", org));
		// Owing for 东店 works out to 260 (sale) less 60 (this receipt) = 200; the advance of 40 is
		// kept apart as jePre.
		server.addRecord("cwrecrec", map("mid", "7", "djKind", "2", "wldwId", "81", "jeAccount", "60", "status", "1", "orgid", org)); // 60 collected already

		CwRecJobActivity l = open(CwRecJobActivity.class);
		waitRows(l, LV, 0);
		click(l, "新增");
		Activity e = child(l, CwRecJobAddActivity.class);
		// Saving without a collector writes nothing.
		click(e, "保存"); // no collector yet
		assertEquals(0, server.records("cwrecjob").size());
		pick(e, parent(e, R.id.skyUserName), TSysUserSelectActivity.class, R.id.lv_tsysuser, 0);
		assertEquals("测试财务", text(e, R.id.skyUserName)); // the administrator's full name

		assertTrue(parent(e, R.id.btn_newmx).performClick());
		CwRecJobKhSelectActivity p = child(e, CwRecJobKhSelectActivity.class);
		waitRows(p, LV, 2);
		// t=1 waits for 2-1 = 1 row, then t=0 waits for 2 rows; ending on "all" matters because
		// the checkbox then ticks both customers.
		for (int t : new int[] { 1, 0 }) { // searched by pay type: 现收 customers only, then all
			com.alterel.bussiness.cyb.CybScreens.searched(p, CwRecRecFastListSearchActivity.class, s -> ((Spinner) s.findViewById(R.id.payTypeSpinner)).setSelection(t));
			waitRows(p, LV, 2 - t);
		}
		((CheckBox) p.findViewById(R.id.checkbox)).setChecked(true); // all
		click(p, "确定");
		back(e, p);
		waitRows(e, LINES, 2);
		// The 40 advance is not taken off.
		assertEquals("应收200", text(e, R.id.jeYs)); // 260 less the 60 collected
		click(e, "保存");
		waitFor(() -> server.records("cwrecjob-d").size() == 2, "job saved");
		// Only one job exists here, so index 0 is it.
		Map<String, Object> job = server.records("cwrecjob").get(0);
		assertEquals("0", job.get("status"));
		Map<String, Object> east = rec(server, "cwrecjob-d", "wldwId", "81");
		assertEquals("东店", east.get("wldwName"));
		assertEquals(200.0, (Double) east.get("jeYs"), 0.001);
		assertEquals(40.0, (Double) east.get("jePre"), 0.001);

		waitFor(() -> { // the form reloads the saved lines (with their ids) before anything else is sent
			android.widget.ListAdapter ad = ((android.widget.ListView) e.findViewById(LINES)).getAdapter();
			return ad != null && ad.getCount() > 0 && ((CwRecJobD) ad.getItem(0)).getJobdId() != null;
		}, "the form holds the saved job");
		// Row 1 is 西店.
		assertEquals("每月定期", text(row(e, LINES, 1), R.id.takePeriod)); // 西店's terms by name, as picked
		click(e, "提交");
		confirm();
		waitFor(() -> "1".equals(job.get("status")), "submitted");
		waitFor(() -> shown(e, R.id.btn_check), "check button");
		click(e, "审核");
		// A refusal carries its reason, which is checked once it reaches the record.
		checkDialog(false, "少了北店");
		waitFor(() -> "-1".equals(job.get("status")) && job.get("returnReason") != null, "refused"); // the server sets the reason after the status
		assertEquals("少了北店", job.get("returnReason"));
		waitFor(() -> shown(e, R.id.btn_submit), "submit again");
		click(e, "提交");
		confirm();
		waitFor(() -> "1".equals(job.get("status")), "submitted again");
		waitFor(() -> shown(e, R.id.btn_check), "check again");
		click(e, "审核");
		checkDialog(true, null);
		waitFor(() -> "9".equals(job.get("status")), "approved");
		waitFor(() -> shown(e, R.id.btn_uncheck), "undo button");
		assertTrue("an approved job offers no 保存", !shown(e, R.id.btn_save));
		click(e, "反审核");
		confirm();
		// Undoing an approval puts the status back to -1, the same value a refusal gives.
		waitFor(() -> "-1".equals(job.get("status")), "undone");
		backKey(l, e);
		waitRows(l, LV, 1);

		// the list opens the job with its customers
		Activity l2 = open(CwRecJobActivity.class);
		// A fresh list instance, which must load the one saved job.
		waitRows(l2, LV, 1);
		// the search: the collector picker opens from it; a job code that matches nothing
		click(l2, "查询");
		CwRevJobSearchActivity q = child(l2, CwRevJobSearchActivity.class);
		assertTrue(q.findViewById(R.id.tv_driver).performClick());
		// Only the launch of the collector picker is checked; nothing is picked from it.
		started(q, TSysUserSelectActivity.class);
		set(q, R.id.jobCode, "NONE");
		// A job code of NONE empties the list.
		click(q, "查询");
		back(l2, q);
		waitRows(l2, LV, 0);
		click(l2, "查询");
		q = child(l2, CwRevJobSearchActivity.class);
		set(q, R.id.jobCode, "RECJ");
		set(q, R.id.startDate, text(e, R.id.jobDate)); // the job's own day
		set(q, R.id.endDate, text(e, R.id.jobDate));
		// With RECJ and the job's own date as both bounds, the search finds the one job.
		click(q, "查询");
		back(l2, q);
		waitRows(l2, LV, 1);
		Activity e2 = openRow(l2, LV, 0, CwRecJobAddActivity.class);
		waitRows(e2, LINES, 2);
		// Reopening the job loads its two lines without adding detail records.
		assertEquals(2, server.records("cwrecjob-d").size());
	}
}
