/*
 * Seeds the test server with three customers on two lines, one load for today and one for
 * yesterday, and a single delivery on today's load. It then checks the driver task screen against
 * that data. By default the list shows the customers on today's load's line with their delivered
 * state, and the summary shows that load's driver and line. Narrowing the search end date to
 * yesterday then switches both the list and the summary to yesterday's load.
 */
package com.alterel.bussiness.cx.pstask;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.pstask.activity.DriverPsTaskActivity;
import com.alterel.bussiness.cx.pstask.activity.DriverPsTaskSearchActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.view.View;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The drivers' tasks of a day: the customers of their loads' lines, delivered or not. */
@RunWith(AppTestRunner.class)
public class DriverPsTaskTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void tasksOfTheDayAndOfAnotherDay() {
		login(server);
		Object org = server.user("cybadmin").get("orgid");
		String today = LocalDate.now().toString(), yesterday = LocalDate.now().minusDays(1).toString();
		for (String[] k : new String[][] { { "301", "一号店", "11" }, { "302", "二号店", "11" }, { "303", "三号店", "12" } })
			server.addRecord("kcbasekh", map("wldwId", k[0], "wldwName", k[1], "lineId", k[2], "orgid", org));
		server.addRecord("cxpsship", map("shipId", "901", "shipDate", today, "lineId", "11", "lineName", "一号线", "driverId", "71", "driverName", "司机甲", "orgid", org));
		server.addRecord("cxpsship", map("shipId", "902", "shipDate", yesterday, "lineId", "12", "lineName", "二号线", "driverId", "72", "driverName", "司机乙", "orgid", org));
		// Only 302 gets a delivery on today's load 901, which is what makes its row read delivered
		// while 301 stays undelivered.
		server.addRecord("cxpsdelivery", map("psId", "801", "shipId", "901", "wldwId", "302", "wldwName", "二号店", "psDate", today, "orgid", org));

		DriverPsTaskActivity tasks = open(DriverPsTaskActivity.class);
		waitRows(tasks, R.id.cxpsdelivery_task_info, 2);
		View first = row(tasks, R.id.cxpsdelivery_task_info, 0), second = row(tasks, R.id.cxpsdelivery_task_info, 1);
		assertEquals("一号店", text(first, R.id.tv_kh_name));
		assertEquals("未配送", text(first, R.id.tv_ps_state));
		assertEquals("二号店", text(second, R.id.tv_kh_name));
		assertEquals("已配送", text(second, R.id.tv_ps_state));
		assertEquals(today, text(second, R.id.tv_ps_date));
		// The summary fields fill in after the list, so the driver name is polled; once it
		// appears, the line name beside it is read directly.
		waitFor(() -> "司机甲".equals(((TextView) tasks.findViewById(R.id.tv_sum_yps)).getText().toString()), "the driver");
		assertEquals("一号线", ((TextView) tasks.findViewById(R.id.tv_sum_wps)).getText().toString());

		click(tasks, "查询");
		DriverPsTaskSearchActivity search = child(tasks, DriverPsTaskSearchActivity.class);
		((TextView) search.findViewById(R.id.tv_search_enddatebase)).setText(yesterday);
		click(search, "查询");
		back(tasks, search);
		waitFor(() -> count(tasks, R.id.cxpsdelivery_task_info) == 1 && "三号店".equals(text(row(tasks, R.id.cxpsdelivery_task_info, 0), R.id.tv_kh_name)),
				"yesterday's task");
		waitFor(() -> "司机乙".equals(((TextView) tasks.findViewById(R.id.tv_sum_yps)).getText().toString()), "yesterday's driver");
	}
}
