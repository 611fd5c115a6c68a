/*
 * Checks two receipt report screens against seeded records. The POS trade summary shows yesterday,
 * today and this month, each fed by its own request, and its today drill-down lists the trades.
 * The receipt lines list shows every line when no dates are set. `totalFee` is stored in fen and
 * shown in yuan.
 */
package com.alterel.bussiness.cw.cwrecrec;

import static com.alterel.bussiness.cw.CwScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecDListActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.TranListActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.TranListSumActivity;
import com.alterel.common.util.DateFunc;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The receipt reports: POS trades of yesterday, today and this month (amounts in fen), and the receipt lines. */
@RunWith(AppTestRunner.class)
public class CwRecReportTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void posTrades() {
		login(server);
		Object org = server.user("cwadmin").get("orgid");
		String today = DateFunc.getNowString(), yesterday = DateFunc.getYesterday();
		// Today: 12345 + 500 = 12845 fen, shown as 128.45.
		server.addRecord("tran", map("bussinessOrderNo", "SK1", "wldwName", "甲店", "totalFee", "12345", "tradeTime", today + " 09:30:00", "payFromType", "1", "orgid", org));
		server.addRecord("tran", map("bussinessOrderNo", "SK2", "wldwName", "乙店", "totalFee", "500", "tradeTime", today + " 10:00:00", "payFromType", "2", "orgid", org));
		// Yesterday: 1000 fen = 10.
		server.addRecord("tran", map("bussinessOrderNo", "SK3", "wldwName", "甲店", "totalFee", "1000", "tradeTime", yesterday + " 18:00:00", "payFromType", "1", "orgid", org));
		// A trade in 2020, outside each of the three windows.
		server.addRecord("tran", map("bussinessOrderNo", "SK4", "wldwName", "甲店", "totalFee", "99900", "tradeTime", "2020-01-01 08:00:00", "orgid", org));
		Activity sum = open(TranListSumActivity.class);
		waitFor(() -> text(sum, R.id.today_je).equals("128.45"), "today");
		waitFor(() -> text(sum, R.id.yesterday_je).equals("10"), "yesterday"); // each total has its own request
		// When yesterday falls in this month, the month adds it: 128.45 + 10 = 138.45. On the
		// first of a month, yesterday is last month, so only 128.45 counts.
		String month = yesterday.substring(0, 7).equals(today.substring(0, 7)) ? "138.45" : "128.45";
		waitFor(() -> text(sum, R.id.month_je).equals(month), "month");
		click(sum, "今日交易");
		Activity list = child(sum, TranListActivity.class);
		// Only SK1 and SK2 fall on today.
		waitRows(list, R.id.kcbaseorder_lv_info, 2);
		waitFor(() -> text(list, R.id.je_count).equals("128.45"), "today's total");
	}

	@Test
	public void receiptLines() {
		login(server);
		Object org = server.user("cwadmin").get("orgid");
		String today = DateFunc.getNowString();
		server.addRecord("cwrecrec", map("mid", "11", "mcode", "SK11", "mdate", today, "wldwId", "61", "wldwName", "甲店", "status", "9", "orgid", org));
		// Receipt 12 is dated 2020-01-02; with no date filter its line still shows.
		server.addRecord("cwrecrec", map("mid", "12", "mcode", "SK12", "mdate", "2020-01-02", "wldwId", "62", "wldwName", "乙店", "status", "9", "orgid", org));
		server.addRecord("cwrecrec-d", map("did", "21", "mid", "11", "djId", "71", "djKind", "0", "jeThis", "300", "orgid", org));
		server.addRecord("cwrecrec-d", map("did", "22", "mid", "11", "djId", "72", "djKind", "0", "jeThis", "200", "orgid", org));
		server.addRecord("cwrecrec-d", map("did", "23", "mid", "12", "djId", "73", "djKind", "0", "jeThis", "90", "orgid", org));
		Activity a = open(CwRecRecDListActivity.class);
		waitRows(a, R.id.lv_kcusehp, 3); // no dates: every line
		// The first row is a line of SK11.
		assertEquals("SK11", text(row(a, R.id.lv_kcusehp, 0), R.id.mcode));
	}
}
