/*
 * Checks five report screens against bill lines seeded in @Before: a dish sales ranking, sales by
 * dish kind, sales per servicer with a detail screen, a daily report and an analysis per meal
 * shift. The fixture holds three bills with their tables and lines, dish costs, two meal shifts
 * and one cash payment, so each expected figure can be traced from those lines. Tests read the
 * texts shown in list rows and strip commas before parsing amounts. For the meal-shift analysis
 * the test also calls the adapter with a recycled row.
 */
package com.alterel.bussiness.reception;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cwreport.activity.ItemFeeListActivity;
import com.alterel.bussiness.reception.cwreport.activity.YyefxbListActivity;
import com.alterel.bussiness.reception.cybitemsalesort.activity.*;
import com.alterel.bussiness.reception.cybitemtypesum.activity.CybItemTypeSumActivity;
import com.alterel.bussiness.reception.cybusersale.activity.*;
import com.alterel.common.util.DateFunc;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The reports over what the front desk ordered: today two bills at lunch and dinner (served by 张三 and 李四, three guests each;
 * lunch paid 60 in cash), and one bill in January of last year that a date range leaves out.
 */
@RunWith(AppTestRunner.class)
public class ReceptionReportTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Today's date, the first ten characters of the current date string.
	 */
	private final String today = DateFunc.getNowString().substring(0, 10);
	/**
	 * The 15th of January of the year before today's, for the bill that a today-only range leaves
	 * out.
	 */
	private final String old = (Integer.parseInt(today.substring(0, 4)) - 1) + "-01-15";

	/**
	 * Adds one bill line with no returns, discount 100 (none) and no gift. Lines of table 303
	 * carry the old date and all others today.
	 */
	private void line(String fbiId, String fbtId, String itemid, String name, String kind, double qty, double price, Object... more) {
		java.util.Map<String, Object> l = map("fbiId", fbiId, "fbtId", fbtId, "itemid", itemid, "itemname", name, "itemKindId", kind, "quantity", qty,
				"quantityBack", 0, "price", price, "discount", 100, "ifGift", 0, "unitName", "份", "createUserId", "9001", "createUserName", "收银员",
				"createDate", (fbtId.equals("303") ? old : today) + " 12:00:00");
		// putAll runs after the defaults, so the extra key/value pairs replace them.
		l.putAll(map(more));
		server.addRecord("cyfoodbillitem", l);
	}

	@Before
	public void data() {
		server.addRecord("cybmealshift", map("msid", "41", "msname", "午市"));
		server.addRecord("cybmealshift", map("msid", "42", "msname", "晚市"));
		server.addRecord("cybitemkind", map("itemKindId", "51", "ikName", "热菜"));
		server.addRecord("cybitemkind", map("itemKindId", "52", "ikName", "凉菜"));
		server.addRecord("cybitem", dishRecord("61", "itemname", "宫保鸡丁", "costPrice", "10"));
		server.addRecord("cybitem", dishRecord("62", "itemname", "拍黄瓜", "costPrice", "2"));
		// Bill, table, meal shift, servicer id and name: 201 is lunch today by 张三, 202 dinner
		// today by 李四, 203 lunch last year by 张三.
		String[][] bills = { { "201", "301", "41", "8001", "张三" }, { "202", "302", "42", "8002", "李四" }, { "203", "303", "41", "8001", "张三" } };
		for (String[] b : bills) {
			server.addRecord("cyfoodbill", map("foodId", b[0], "msid", b[2], "saleUserId", b[3], "saleUserName", b[4], "msDate", b[1].equals("303") ? old : today,
					"peopleNum", 3));
			server.addRecord("cyfoodbilltable", map("fbtId", b[1], "foodId", b[0], "tableid", "31", "msid", b[2], "states", "0"));
		}
		// Lunch: 2 宫保鸡丁 at 30 (60) and 5 拍黄瓜 at 8 given free (40).
		line("1", "301", "61", "宫保鸡丁", "51", 2, 30);
		line("2", "301", "62", "拍黄瓜", "52", 5, 8, "ifGift", 1);
		// Dinner: 3 宫保鸡丁 with 1 returned, so 2 × 30 = 60 at discount 90, which is 54 after 6 off;
		// then 1 拍黄瓜 for 8.
		line("3", "302", "61", "宫保鸡丁", "51", 3, 30, "quantityBack", 1, "discount", 90);
		line("4", "302", "62", "拍黄瓜", "52", 1, 8);
		// Last year: 10 宫保鸡丁 for 300.
		line("5", "303", "61", "宫保鸡丁", "51", 10, 30);
		// Lunch bill 201 paid 60 in cash.
		server.addRecord("cyfoodbillpay", map("billPayId", "401", "foodId", "201", "payKindName", "现金", "payKindType", "2", "jePay", 60));
		login(server);
	}

	/**
	 * Text of view id in row pos of list lv.
	 */
	private static String at(Activity a, int lv, int pos, int id) {
		return text(row(a, lv, pos), id);
	}

	@Test
	public void dishSalesRankingByAmountOrQuantityInARange() {
		int lv = R.id.lv_kcusehp;
		Activity a = open(CybItemSaleSortActivity.class);
		waitRows(a, lv, 2);
		// all dates: 宫保鸡丁 14 sold (2 + 2 + 10) for 420, 6 of it off, cost 14 x 10; 拍黄瓜 6 sold, 5 of them given
		assertEquals("宫保鸡丁", at(a, lv, 0, R.id.itemName));
		// 420 is 14 × 30; the 6 off is 10% of the dinner line's 60.
		assertEquals("420.0", at(a, lv, 0, R.id.jeSale));
		assertEquals("6.0", at(a, lv, 0, R.id.JeDis));
		// Gross profit: 420 less the 6 off less a cost of 14 × 10 = 140 gives 274.
		assertEquals("274.0", at(a, lv, 0, R.id.jeLlun));
		// 拍黄瓜's 5 given at 8 each.
		assertEquals("40.0", at(a, lv, 1, R.id.jeGifi));

		// today, by quantity: 拍黄瓜 (6) before 宫保鸡丁 (4)
		click(a, "筛选");
		Activity f = child(a, CybItemSaleSortFilterActivity.class);
		set(f, R.id.startDate, today);
		set(f, R.id.endDate, today);
		((Spinner) f.findViewById(R.id.arbType)).setSelection(1);
		waitFor(() -> true, "the selection");
		click(f, "筛选");
		back(a, f);
		waitFor(() -> count(a, lv) == 2 && "拍黄瓜".equals(at(a, lv, 0, R.id.itemName)), "today's ranking by quantity");
		// Today 宫保鸡丁 counts 2 + 2 = 4, which gives 4 × 30 = 120.
		assertEquals("120.0", at(a, lv, 1, R.id.jeSale));
	}

	@Test
	public void salesByDishKind() {
		int lv = R.id.lv_kcusehp;
		Activity a = open(CybItemTypeSumActivity.class);
		waitRows(a, lv, 2);
		int hot = rowOf(a, lv, R.id.ikName, "热菜"), cold = rowOf(a, lv, R.id.ikName, "凉菜");
		// 热菜 is 420 less the 6 off; 凉菜 is the 48 sold less the 40 given, with 5 pieces given.
		assertEquals("414.0", at(a, lv, hot, R.id.jeShiji));
		assertEquals("8.0", at(a, lv, cold, R.id.jeShiji));
		assertEquals("5.0", at(a, lv, cold, R.id.slGifi));
	}

	@Test
	public void salesPerServicerWithDetail() {
		int lv = R.id.lv_kcusehp;
		Activity a = open(CybUserSaleActivity.class);
		waitRows(a, lv, 2);
		int zs = rowOf(a, lv, R.id.userName, "张三");
		assertEquals("360.0", at(a, lv, zs, R.id.jeShiJi)); // 60 today, 300 last year; the gift is free
		row(a, lv, zs).findViewById(R.id.doDeatil).performClick();
		// The detail screen opens for 张三 with his name in its title and two rows.
		Activity d = Screens.next(a, CybUserSaleDeatilActivity.class);
		waitRows(d, lv, 2);
		assertEquals("张三下单业绩明细", ((TextView) d.findViewById(R.id.userId)).getText().toString());
	}

	@Test
	public void dailyReportAndMealShiftAnalysis() {
		Activity a = open(ItemFeeListActivity.class);
		// The daily report opens on today.
		assertEquals(today, ((TextView) a.findViewById(R.id.dateBase)).getText().toString());
		waitRows(a, R.id.vo_lv_info1, 2);
		int hot = rowOf(a, R.id.vo_lv_info1, R.id.IK_NAME, "热菜");
		// Today's 热菜 is 60 at lunch plus 2 × 30 at dinner before the discount, so 120; commas are
		// stripped before parsing.
		assertEquals(120.0, Double.parseDouble(at(a, R.id.vo_lv_info1, hot, R.id.JE_SALE_DAY).replace(",", "")), 0);
		waitRows(a, R.id.vo_lv_info3, 2); // discounts and gifts
		// 其它: the dish returned at dinner (1 x 30); 客账: lunch paid in cash; 业务: today's two bills of three guests each
		waitFor(() -> count(a, R.id.vo_lv_info4) == 1 && count(a, R.id.vo_lv_info5) == 1 && count(a, R.id.vo_lv_info6) == 3, "其它, 客账, 业务");
		assertEquals("30.00", at(a, R.id.vo_lv_info4, 0, R.id.JE_SALE_DAY));
		assertEquals("60.00", at(a, R.id.vo_lv_info5, 0, R.id.JE_SALE_DAY));
		// Per guest uses today's takings: 60 at lunch plus 54 and 8 at dinner, 122 in all.
		assertEquals("6.00", at(a, R.id.vo_lv_info6, rowOf(a, R.id.vo_lv_info6, R.id.IK_NAME, "人数"), R.id.JE_SALE_DAY));
		assertEquals("20.33", at(a, R.id.vo_lv_info6, rowOf(a, R.id.vo_lv_info6, R.id.IK_NAME, "人均消费"), R.id.JE_SALE_MONTH_DAY)); // 122 / 6, to the cent

		// The meal-shift analysis loads only after the range is set and 查询 is pressed.
		Activity y = open(YyefxbListActivity.class);
		set(y, R.id.startDate, today);
		set(y, R.id.endDate, today);
		click(y, "查询");
		// Waits for the two kind rows and a header with at least two shift columns.
		waitFor(() -> count(y, R.id.vo_lv_info1) == 2 && ((LinearLayout) y.findViewById(R.id.lineLayout1)).getChildCount() >= 2, "per meal shift");
		View r = row(y, R.id.vo_lv_info1, rowOf(y, R.id.vo_lv_info1, R.id.IK_NAME, "热菜"));
		LinearLayout cells = (LinearLayout) r.findViewById(R.id.contLineLayout);
		assertEquals(3, cells.getChildCount()); // 午市, 晚市, total
		assertEquals(60.0, Double.parseDouble(((TextView) cells.getChildAt(0)).getText().toString().replace(",", "")), 0);
		// 热菜 is 60 at lunch and 54 at dinner, 114 in all.
		assertEquals(114.0, Double.parseDouble(((TextView) cells.getChildAt(2)).getText().toString().replace(",", "")), 0);
		ListView l = (ListView) y.findViewById(R.id.vo_lv_info1); // 热菜's row scrolled off and reused for 凉菜
		// Handing 热菜's view back as the recycled row must still give exactly three cells for 凉菜.
		View c = l.getAdapter().getView(rowOf(y, R.id.vo_lv_info1, R.id.IK_NAME, "凉菜"), r, l);
		assertEquals("凉菜", text(c, R.id.IK_NAME));
		assertEquals(3, ((LinearLayout) c.findViewById(R.id.contLineLayout)).getChildCount());
		// the other tables per meal shift: 拍黄瓜 given at lunch (40), 10% off 宫保鸡丁 at dinner (6); today's two bills
		waitFor(() -> count(y, R.id.vo_lv_info3) == 2 && count(y, R.id.vo_lv_info6) == 3, "discounts and gifts, business");
		// Column 0 is 午市, 1 is 晚市 and 2 is the total: 40 given at lunch, 6 off at dinner, two
		// bills in all.
		assertEquals(40.0, cell(y, R.id.vo_lv_info3, "赠送", 0), 0);
		assertEquals(6.0, cell(y, R.id.vo_lv_info3, "折扣", 1), 0);
		assertEquals(2.0, cell(y, R.id.vo_lv_info6, "单数", 2), 0);
	}

	/** The amount in column i (a meal shift, then the total) of the analysis row named name. */
	private static double cell(Activity y, int lv, String name, int i) {
		// Finds the row by its IK_NAME label, then takes its i-th text cell.
		LinearLayout cells = (LinearLayout) row(y, lv, rowOf(y, lv, R.id.IK_NAME, name)).findViewById(R.id.contLineLayout);
		// Commas in the shown amounts are thousands separators, removed before parsing.
		return Double.parseDouble(((TextView) cells.getChildAt(i)).getText().toString().replace(",", ""));
	}
}
