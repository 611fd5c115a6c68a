/*
 * Plays a collector's task through the task list and the task's customer screen. A task seeded for
 * cwadmin carries per-customer amounts owed (`jeYs`). Saving a collection writes a `cwrecrec`
 * record tied to the task through `djId`. Putting a customer off removes it from the task without
 * a receipt. Ending the task changes the job's `curstate`. `customersOfTheTask()` opens the task
 * list and presses the single task's edit button, which the other tests build on.
 */
package com.alterel.bussiness.cw.cwrecrec;

import static com.alterel.bussiness.cw.CwScreens.*;
import static com.alterel.bussiness.cw.cwrecrec.CwRecPayInTest.fragmentView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecEditActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecMyTaskCTListActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecMyTaskListOnOfflineActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.OtherNoRecCTSelectActivity;
import com.alterel.bussiness.cw.cwrecrec.fragment.NoRecCtFragment;
import com.alterel.common.util.DateFunc;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;
import com.viewpagerindicator.TabPageIndicator;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The collector's run: a task started, a customer collected from, another put off, the task ended. */
@RunWith(AppTestRunner.class)
public class CwRecRunTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void collectionRun() {
		login(server);
		Map<String, Object> u = server.user("cwadmin");
		Object org = u.get("orgid");
		server.addRecord("kcbasekh", map("wldwId", "61", "wldwName", "甲店", "orgid", org));
		server.addRecord("kcbasekh", map("wldwId", "62", "wldwName", "乙店", "orgid", org));
		// The task is assigned through `skyUserId` to the logged-in user, with lines of 300 for 甲店
		// and 120 for 乙店.
		server.addRecord("cwrecjob", map("jobId", "31", "jobCode", "RW31", "jobDate", DateFunc.getNowString(), "skyUserId", u.get("userId"), "status", "9", "orgid", org));
		server.addRecord("cwrecjob-d", map("jobdId", "41", "jobId", "31", "wldwId", "61", "jeYs", "300", "orgid", org));
		server.addRecord("cwrecjob-d", map("jobdId", "42", "jobId", "31", "wldwId", "62", "jeYs", "120", "orgid", org));
		Map<String, Object> job = server.records("cwrecjob").get(0);

		Activity tasks = open(CwRecRecMyTaskListOnOfflineActivity.class);
		waitRows(tasks, R.id.lv_kcusehp, 1);
		// Deleting, which ends the task, is refused before the task has been started.
		assertTrue(row(tasks, R.id.lv_kcusehp, 0).findViewById(R.id.btn_delete).performClick()); // not started yet
		assertEquals("请先开始收款!", toast());
		assertTrue(row(tasks, R.id.lv_kcusehp, 0).findViewById(R.id.btn_edit).performClick());
		Activity ct = Screens.next(tasks, CwRecRecMyTaskCTListActivity.class);
		// Opening the task through edit sets the job's `curstate` to "10".
		assertEquals("10", job.get("curstate"));
		waitRows(ct, R.id.lv_ct, 2);

		tapRow(ct, R.id.lv_ct, 0);
		Activity e = Screens.next(ct, CwRecRecEditActivity.class);
		assertEquals("300", text(e, R.id.jeMust));
		set(e, R.id.jeDisJob, "400"); // more than owed
		click(e, "保存");
		// A discount of 400 on 300 owed is refused and nothing is saved.
		assertEquals("优惠金额不能大于应收金额!", toast());
		set(e, R.id.jeDisJob, "0");
		set(e, R.id.jeJob, "280");
		click(e, "保存");
		back(ct, e);
		Map<String, Object> r = server.records("cwrecrec").get(0);
		// The collection is saved with status "1", amount 280.0 and `djId` "31", the task's
		// `jobId`.
		assertEquals("1", r.get("status"));
		assertEquals(280.0, r.get("jeAccount"));
		assertEquals("31", r.get("djId"));
		// 甲店 moves off the owed list (`lv_ct`) onto the collected one (`hp_lv_info`).
		waitRows(ct, R.id.lv_ct, 1);
		waitRows(ct, R.id.hp_lv_info, 1);
		tapRow(ct, R.id.lv_ct, 0); // 乙店 put off (延期收款): off the task, 甲店's receipt kept
		Activity later = Screens.next(ct, CwRecRecEditActivity.class);
		click(later, "延期收款");
		confirm();
		back(ct, later);
		waitRows(ct, R.id.lv_ct, 0);
		// 乙店 being put off adds no receipt.
		assertEquals(1, server.records("cwrecrec").size());

		backKey(tasks, ct);
		// The task row counts one collected customer.
		waitFor(() -> "1".equals(text(row(tasks, R.id.lv_kcusehp, 0), R.id.recKh)), "one collected");
		assertTrue(row(tasks, R.id.lv_kcusehp, 0).findViewById(R.id.btn_delete).performClick());
		confirm();
		waitRows(tasks, R.id.lv_kcusehp, 0);
		// Ending the task after confirming sets `curstate` to "2" and drops it from the list.
		assertEquals("2", job.get("curstate"));
	}

	@Test
	public void otherCustomer() {
		login(server);
		Map<String, Object> u = server.user("cwadmin");
		Object org = u.get("orgid");
		server.addRecord("kcbasekh", map("wldwId", "61", "wldwName", "甲店", "orgid", org));
		server.addRecord("kcbasekh", map("wldwId", "64", "wldwName", "丁店", "orgid", org));
		server.addRecord("kcbasekh", map("wldwId", "65", "wldwName", "戊店", "orgid", org)); // owes nothing
		server.addRecord("kcsalesale", map("ssid", "71", "wldwId", "61", "jeBill", "300", "status", "9", "orgid", org));
		server.addRecord("kcsalesale", map("ssid", "74", "wldwId", "64", "jeBill", "120", "status", "9", "orgid", org));
		// An existing status "1" receipt of 20 for 丁店, against its 120 sale.
		server.addRecord("cwrecrec", map("mid", "12", "djKind", "2", "wldwId", "64", "jeAccount", "20", "status", "1", "orgid", org)); // 20 collected already
		server.addRecord("cwrecjob", map("jobId", "31", "jobCode", "RW31", "jobDate", DateFunc.getNowString(), "skyUserId", u.get("userId"), "status", "9", "orgid", org));
		server.addRecord("cwrecjob-d", map("jobdId", "41", "jobId", "31", "wldwId", "61", "jeYs", "300", "orgid", org));

		Activity ct = customersOfTheTask();
		waitRows(ct, R.id.lv_ct, 1);
		click(ct, "其他客户");
		Activity o = child(ct, OtherNoRecCTSelectActivity.class);
		// Only customers off the task who still owe are offered.
		waitRows(o, R.id.kcBaseKh_lv_info, 1); // 丁店 only: 甲店 is on the task, 戊店 owes nothing
		tapRow(o, R.id.kcBaseKh_lv_info, 0);
		back(ct, o);
		Activity e = Screens.next(ct, CwRecRecEditActivity.class);
		// 120 − 20 already collected = 100 owed.
		assertEquals("100", text(e, R.id.jeMust));
		set(e, R.id.jeJob, "100");
		click(e, "保存");
		back(ct, e);
		// The new receipt is tied to task 31 even though 丁店 is not on it.
		Map<String, Object> r = rec(server, "cwrecrec", "djId", "31");
		assertEquals("64", r.get("wldwId"));
		assertEquals(100.0, r.get("jeAccount"));
		click(ct, "其他客户");
		// 120 − 20 − 100 = 0 owed, so 丁店 is no longer offered.
		waitRows(child(ct, OtherNoRecCTSelectActivity.class), R.id.kcBaseKh_lv_info, 0); // 丁店 owes nothing now
	}

	/** 未收款 narrowed to one ABC category keeps that category's customers and owed total when the tab is shown again. */
	@Test
	public void categoryKeptOnReturn() {
		// The ABC switch is put on the user before `login(server)`.
		server.addOrg("测试财务", "cwadmin", "123456");
		server.user("cwadmin").put("ifShowABCRec", "1");
		login(server);
		Map<String, Object> u = server.user("cwadmin");
		Object org = u.get("orgid");
		server.addRecord("kcbasekh", map("wldwId", "61", "wldwName", "甲店", "flId", "A", "flName", "A类", "abc", "A", "orgid", org));
		server.addRecord("kcbasekh", map("wldwId", "62", "wldwName", "乙店", "flId", "B", "flName", "B类", "abc", "B", "orgid", org));
		server.addRecord("cwrecjob", map("jobId", "31", "jobCode", "RW31", "jobDate", DateFunc.getNowString(), "skyUserId", u.get("userId"), "status", "9", "orgid", org));
		server.addRecord("cwrecjob-d", map("jobdId", "41", "jobId", "31", "wldwId", "61", "jeYs", "300", "orgid", org));
		server.addRecord("cwrecjob-d", map("jobdId", "42", "jobId", "31", "wldwId", "62", "jeYs", "120", "orgid", org));

		Activity ct = customersOfTheTask();
		waitRows(ct, R.id.lv_ct, 2);
		// The categories list starts with 全部餐厅, then one row per category.
		waitRows(ct, R.id.lv_ctfl, 3); // 全部餐厅, A类, B类
		// Row 1 is A类, so only 甲店 (300) stays in the list.
		tapRow(ct, R.id.lv_ctfl, 1);
		waitRows(ct, R.id.lv_ct, 1);
		assertEquals("300", text(fragmentView(ct, NoRecCtFragment.class), R.id.je_sum));
		TabPageIndicator tabs = (TabPageIndicator) ct.findViewById(R.id.indicator);
		// The tabs are moved away to 1 and 2 and back through 1 to 0. The A类 filter and its 300
		// total must survive the trip.
		tabs.setCurrentItem(1); // on to 已缴款, then back
		tabs.setCurrentItem(2);
		tabs.setCurrentItem(1);
		tabs.setCurrentItem(0);
		assertEquals(1, count(ct, R.id.lv_ct)); // A类 only
		assertEquals("300", text(fragmentView(ct, NoRecCtFragment.class), R.id.je_sum));
	}

	/** 收款任务 › the task's 开始/继续 (edit): its customers' screen. */
	private static Activity customersOfTheTask() {
		Activity tasks = open(CwRecRecMyTaskListOnOfflineActivity.class);
		waitRows(tasks, R.id.lv_kcusehp, 1);
		assertTrue(row(tasks, R.id.lv_kcusehp, 0).findViewById(R.id.btn_edit).performClick());
		return Screens.next(tasks, CwRecRecMyTaskCTListActivity.class);
	}
}
