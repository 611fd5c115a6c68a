/*
 * Checks the customer-side summaries built on CxPsStatsTest's notes. It adds each note's amount
 * due (jeAccount) and amount paid (jeThisPay), plus a third customer, 三号店, that no note names. The
 * expected figures come from those pairs: this month's receipts are 100 + 96 = 196, and the unpaid
 * amount is 190 - 100 + 96 - 96 = 90, since the 2020 note's 300 due falls outside the month. Each
 * test opens one screen, waits for its rows, and compares labels with these sums.
 */
package com.alterel.bussiness.cx.cxpsreport;

import static com.alterel.bussiness.cx.cxpsreport.CxPsStatsTest.today;
import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.activity.ConsolidateDetailActivity;
import com.alterel.bussiness.cx.cxpsreport.activity.ConsolidateSearchActivity;
import com.alterel.bussiness.cx.cxpsreport.activity.ConsolidatedActivity;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsCtPsYsListActivity;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsDeliveryGetPsFrequencyActivity;
import com.alterel.bussiness.cx.cxpsreport.activity.KhPsQkTjActivity;
import com.alterel.bussiness.cx.cxpsreport.activity.KhPsQkTjDActivity;
import com.alterel.common.util.NumUtil;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The customers' side of the deliveries: dashboard, delivery frequency, days without delivery, receivables. */
@RunWith(AppTestRunner.class)
public class CxPsSummaryTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** The notes of CxPsStatsTest, with what they ask and what was paid (190/100, 96/96, 300/0), and a third customer never delivered. */
	void notes() {
		CxPsStatsTest.notes(server);
		Object org = server.user("cybadmin").get("orgid");
		// The rows follow insertion order: notes 801, 802 and 803.
		double[][] pay = { { 190, 100 }, { 96, 96 }, { 300, 0 } };
		for (int i = 0; i < 3; i++) {
			Map<String, Object> n = server.records("cxpsdelivery").get(i);
			n.put("jeAccount", pay[i][0]);
			n.put("jeThisPay", pay[i][1]);
		}
		for (String[] k : new String[][] { { "301", "一号店", "11" }, { "302", "二号店", "12" }, { "303", "三号店", "11" } })
			server.addRecord("kcbasekh", map("wldwId", k[0], "wldwName", k[1], "lineId", k[2], "orgid", org));
	}

	static String tv(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void dashboardOfThisMonthAndToday() {
		notes();
		ConsolidatedActivity c = open(ConsolidatedActivity.class);
		// 10 packages this month: 5 + 2 + 3, with the 2020 note left out.
		waitFor(() -> tv(c, R.id.tv_first_delv_amount).equals("10"), "this month's figures");
		// The year and month are cut from today's ISO date by position.
		assertEquals(today.substring(0, 4), tv(c, R.id.tv_first_year));
		assertEquals(today.substring(5, 7) + "月", tv(c, R.id.tv_first_month));
		assertEquals("196", tv(c, R.id.tv_first_gath_amount));
		assertEquals("90", tv(c, R.id.tv_first_ungath_amount));
		assertEquals("0", tv(c, R.id.tv_second_delv_amount));
		assertEquals("10", tv(c, R.id.tv_today_delv_amount));
		assertEquals("196", tv(c, R.id.tv_today_gath_amount));
		// 3 packages came back today: 2 + 1.
		assertEquals("3", tv(c, R.id.tv_today_hs_amount));
		assertEquals(today, tv(c, R.id.tv_today_delv));

		c.findViewById(R.id.ll_first_month).performClick(); // the month's days
		ConsolidateDetailActivity month = Screens.next(c, ConsolidateDetailActivity.class);
		waitRows(month, R.id.lv_detail, 1);
		assertEquals("10", tv(month, R.id.tv_delv_pack_totalcount));
		// 240 bottles = 10 packages x 24.
		assertEquals("240", tv(month, R.id.tv_delv_totalcount));
		assertEquals("196", tv(month, R.id.tv_gath_totalcount));
		row(month, R.id.lv_detail, 0).findViewById(R.id.ll_logistic_date).performClick(); // the day's goods
		ConsolidateDetailActivity day = Screens.next(month, ConsolidateDetailActivity.class);
		// The day's goods are 可乐 and 雪碧.
		waitRows(day, R.id.lv_detail, 2);
		assertEquals("10", tv(day, R.id.tv_totalcount1));

		server.records("cxpsdelivery").get(0).put("jeThisPay", 12000000.0); // ten million received: the month searched again, its charge filter not picked
		click(month, "查询");
		ConsolidateSearchActivity s = child(month, ConsolidateSearchActivity.class);
		click(s, "查询");
		back(month, s);
		// 12000000 + 96 must show as plain digits.
		waitFor(() -> tv(month, R.id.tv_gath_totalcount).equals("12000096"), "the month's ten million");
	}

	@Test
	public void deliveryFrequency() {
		notes();
		CxPsDeliveryGetPsFrequencyActivity f = open(CxPsDeliveryGetPsFrequencyActivity.class);
		// One row for each customer record, including 三号店.
		waitRows(f, R.id.kcbaseorder_lv_info, 3);
		View two = row(f, R.id.kcbaseorder_lv_info, 1), three = row(f, R.id.kcbaseorder_lv_info, 2);
		assertEquals("二号店", text(two, R.id.wldwName));
		assertEquals(today, text(two, R.id.ps_date));
		// 二号店 was delivered today, so its day count is zero, formatted as NumUtil formats 0.
		assertEquals(NumUtil.numToStr(0), text(two, R.id.days));
		assertEquals("三号店", text(three, R.id.wldwName));
		// 三号店 has no delivery, so its date is empty.
		assertEquals("", text(three, R.id.ps_date));
	}

	@Test
	public void daysWithoutDeliveryAndTheirCustomers() {
		notes();
		KhPsQkTjActivity tj = open(KhPsQkTjActivity.class);
		// Five lines of counts; the first and the last are checked.
		waitRows(tj, R.id.lv_order, 5);
		// 一号店 and 二号店 were delivered today.
		assertEquals("当天已送餐厅：2家", text(row(tj, R.id.lv_order, 0), R.id.tv_content));
		// 三号店, never delivered, is counted among those over 7 days.
		assertEquals("超过7天未送餐厅：1家", text(row(tj, R.id.lv_order, 4), R.id.tv_content));
		row(tj, R.id.lv_order, 4).findViewById(R.id.tv_content).performClick();
		KhPsQkTjDActivity d = child(tj, KhPsQkTjDActivity.class);
		assertEquals("超过7天未送餐厅详情", tv(d, R.id.tv_title));
		waitRows(d, R.id.lv_order, 1);
		assertEquals("三号店", text(row(d, R.id.lv_order, 0), R.id.tv_khName));
		// With no delivery at all, the days since the last one are shown as 无法计算.
		assertEquals("无法计算", text(row(d, R.id.lv_order, 0), R.id.tv_lastPs));
	}

	@Test
	public void receivablesPerCustomerWithTotals() {
		notes();
		CxPsCtPsYsListActivity ys = open(CxPsCtPsYsListActivity.class);
		waitRows(ys, R.id.lv_receipt, 2);
		View one = row(ys, R.id.lv_receipt, 0);
		assertEquals("一号店", text(one, R.id.tv_wldwName));
		waitFor(() -> tv(ys, R.id.tv_jews_sum).equals("未收:90"), "the totals");
		// 286 = 190 + 96; the 2020 note's 300 is left out.
		assertEquals("应收:286", tv(ys, R.id.tv_jeaccount_sum));
		assertEquals("已收:196", tv(ys, R.id.tv_jepay_sum));
		assertEquals("配送金额:6864", tv(ys, R.id.tv_jebill_sum)); // the lines' money: packages x 24 x price
		assertEquals("箱数:10", tv(ys, R.id.tv_psxs_sum));
	}
}
