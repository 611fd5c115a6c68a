/*
 * Seeds one organisation with a bank account opening at 1000, the user's cash account, bills of
 * several kinds on both, one supplier and one customer. It then opens each finance report and
 * checks its figures against the sums of the bills that count. The @Before method runs before
 * every test, logging in and adding the records to the ServerRule's store, so all three tests read
 * the same data. The two num helpers turn shown money text into doubles so that amounts compare
 * with a small delta.
 */
package com.alterel.bussiness.cw.cwreport;

import static com.alterel.bussiness.cw.CwScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwreport.activity.*;
import com.alterel.common.util.DateFunc;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The finance reports over the bills the other finance screens make: the cash pool (per account, the day and the
 * balance), money in and out per day, and what suppliers are owed and customers owe. Bills not yet approved or
 * submitted do not count.
 */
@RunWith(AppTestRunner.class)
public class CwReportTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Every bill is dated with this one value, so all of them fall on the day the reports open on,
	 * and the in-and-out row's date text can be compared with it.
	 */
	private static final String T = DateFunc.getNowString();

	@Before
	public void data() {
		server.addOrg("测试财务", "cwadmin", "123456").put("kcIfCheck", "0"); // an org without approval: a submitted bill counts
		login(server);
		open(CwCashPoolActivity.class); // the user's cash account exists from the login on
		// The org tags every record so this user's reports see them; cash is the bankId of the
		// user's own cash account, which takes the cash side of the bills.
		Object org = server.user("cwadmin").get("orgid"), cash = server.user("cwadmin").get("bankId");
		server.addRecord("cwbasebank", map("bankId", "61", "bankName", "工商银行", "jeBegin", "1000", "orgid", org));
		server.addRecord("cwrecpre", map("mid", "1", "bankId", "61", "wldwId", "81", "jeAccount", "300", "mdate", T, "status", "9", "orgid", org));
		server.addRecord("cwrcszfee", map("mid", "2", "bankId", cash, "jeAccount", "50", "mdate", T, "status", "9", "orgid", org));
		// A submitted transfer of 200 from bank 61 into cash: it enters both the bank's out and
		// the cash's in.
		server.addRecord("cwrcsztran", map("mid", "3", "payId", "61", "receiveId", cash, "jeAccount", "200", "mdate", T, "status", "1", "orgid", org));
		server.addRecord("yjin", map("mid", "4", "bankId", cash, "jeAccount", "100", "mdate", T, "status", "9", "orgid", org));
		// Status 0, saved only: this 999 is left out of every total checked below.
		server.addRecord("cwrcszincome", map("mid", "5", "bankId", cash, "jeAccount", "999", "mdate", T, "status", "0", "orgid", org));
		server.addRecord("kcbasegys", map("wldwId", "51", "wldwCode", "G51", "wldwName", "甲供应商", "orgid", org));
		server.addRecord("kccgpi", map("piid", "71", "wldwId", "51", "jeBill", "300", "status", "9", "orgid", org));
		server.addRecord("cwpaypay", map("mid", "6", "wldwId", "51", "bankId", "61", "ifUesPre", "0", "jeAccount", "120", "mdate", T, "status", "9", "orgid", org));
		server.addRecord("kcbasekh", map("wldwId", "81", "wldwCode", "K81", "wldwName", "东店", "orgid", org));
		server.addRecord("kcsalesale", map("ssid", "7", "wldwId", "81", "jeBill", "260", "status", "9", "orgid", org));
		// The 300 advance receipt above is also from customer 81, yet its unpaid amount comes to
		// 260 − 60 = 200.
		server.addRecord("cwrecrec", map("mid", "8", "wldwId", "81", "bankId", cash, "jeAccount", "60", "mdate", T, "status", "9", "orgid", org));
	}

	/**
	 * Strips the yuan sign and thousands separators before parsing, so "￥1,290.00" gives 1290.0;
	 * empty or other text throws NumberFormatException.
	 */
	private static double num(Activity a, int id) {
		return Double.parseDouble(text(a, id).replace("￥", "").replace(",", ""));
	}

	private static double num(android.view.View v, int id) {
		return Double.parseDouble(((android.widget.TextView) v.findViewById(id)).getText().toString().replace("￥", "").replace(",", ""));
	}

	@Test
	public void cashPool() {
		Activity a = open(CwCashPoolActivity.class);
		waitRows(a, R.id.cashpool_lv_info, 2);
		// The totals fill in after the rows, and reading them while empty would throw in num.
		waitFor(() -> !text(a, R.id.je_end_count).isEmpty(), "totals");
		assertEquals(660, num(a, R.id.je_in_count), 0.001); // cash 200 + 100 + 60, bank 300
		assertEquals(370, num(a, R.id.je_out_count), 0.001); // cash 50, bank 200 + 120
		// Bank 1000 + 300 − 320 = 980, plus cash 0 + 360 − 50 = 310.
		assertEquals(1290, num(a, R.id.je_end_count), 0.001);
		android.view.View cashRow = row(a, R.id.cashpool_lv_info, 0), bank = row(a, R.id.cashpool_lv_info, 1);
		assertEquals("现金", text(cashRow, R.id.bank_name));
		assertEquals(310, num(cashRow, R.id.je_end), 0.001);
		assertEquals(980, num(bank, R.id.je_end), 0.001);
		// another day: no moves that day, the balance of its end
		set(a, R.id.sptv_search_date, "2020-01-01");
		click(a, "查询");
		// All bills are dated today, so that day's end is the bank's opening 1000 alone.
		waitFor(() -> num(a, R.id.je_end_count) == 1000, "balance of 2020-01-01");
		assertEquals(0, num(a, R.id.je_in_count), 0.001);
	}

	@Test
	public void moneyInAndOut() {
		Activity a = open(CwInAndOutActivity.class);
		waitRows(a, R.id.cashpool_lv_info, 1);
		waitFor(() -> !text(a, R.id.je_end_count).isEmpty(), "totals");
		assertEquals(660, num(a, R.id.je_in_count), 0.001);
		assertEquals(370, num(a, R.id.je_out_count), 0.001);
		assertEquals(100, num(a, R.id.je_end_count), 0.001); // the deposits taken
		assertEquals(T, text(row(a, R.id.cashpool_lv_info, 0), R.id.date_t));
	}

	@Test
	public void unpaidSuppliersAndCustomers() {
		Activity g = open(CwGysNoPayListActivity.class);
		waitRows(g, R.id.vo_lv_info, 1);
		android.view.View r = row(g, R.id.vo_lv_info, 0);
		assertEquals("甲供应商", text(r, R.id.wldwName));
		assertEquals(300, num(r, R.id.jeMust), 0.001);
		assertEquals(120, num(r, R.id.jeHave), 0.001);
		// 300 billed − 120 paid from bank 61.
		assertEquals(180, num(r, R.id.jeNoPay), 0.001);
		set(g, R.id.searchwldwname, "乙");
		click(g, "查询");
		// No supplier name contains 乙, so the list empties.
		waitRows(g, R.id.vo_lv_info, 0);

		Activity k = open(CwKhNoPayListActivity.class);
		waitRows(k, R.id.vo_lv_info, 1);
		assertEquals(200, num(row(k, R.id.vo_lv_info, 0), R.id.jeNoPay), 0.001); // sold 260, received 60
	}
}
