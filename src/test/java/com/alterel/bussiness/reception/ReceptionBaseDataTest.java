/*
 * Exercises three front-desk master-data screens against a fake server: deposits, payment kinds
 * and timed special prices. Each test seeds the store records it needs, logs in, and then drives
 * the list, edit, filter or search screens. It checks both the rows shown and the records the
 * server holds afterwards. Other tests press save with empty or contradictory input and expect
 * nothing to be stored. The special-price list is also driven in its select mode, and its adapter
 * is called with a recycled row to check the day colours.
 */
package com.alterel.bussiness.reception;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cyb.cybitem.activity.CybItemListActivity;
import com.alterel.bussiness.reception.cycwpledge.activity.*;
import com.alterel.bussiness.reception.cycxtimepriceitem.activity.*;
import com.alterel.bussiness.reception.cycxtimepriceitem.entity.CyCxTimePriceItem;
import com.alterel.bussiness.reception.cyfoodpaykind.activity.*;
import com.alterel.common.util.DateFunc;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Deposits, payment kinds and timed special prices: list, filter or search, add, edit, delete, pick. */
@RunWith(AppTestRunner.class)
public class ReceptionBaseDataTest {

	/**
	 * A new server per test, so records added in one test never reach another.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Returns the first record in a store whose field, compared as a string, equals value, so 50
	 * and "50" match; returns null when none does.
	 */
	private Map<String, Object> one(String store, String field, Object value) {
		for (Map<String, Object> r : server.records(store)) if (String.valueOf(value).equals(String.valueOf(r.get(field)))) return r;
		return null;
	}

	@Test
	public void deposits() {
		// A seeded deposit with an earlier date, which the this-year filter below leaves out.
		server.addRecord("cycwpledge", map("pledgeId", "901", "pledgeCode", "YJ000", "tablecode", "009", "jePledge", 50, "customerName", "王五", "pledgeDate", "2020-01-02"));
		login(server);
		int lv = R.id.cyCwPledge_lv_info;
		Activity a = open(CyCwPledgeActivity.class);
		waitRows(a, lv, 1);
		// Code, table, amount and customer for each of two new deposits.
		String[][] adds = { { "YJ001", "001", "200", "张三" }, { "YJ002", "002", "300", "李四" } };
		for (String[] d : adds) {
			click(a, "新增");
			Activity e = child(a, CwCyPledgeUpdateActivity.class);
			// A new deposit defaults to today's date, the first ten characters of the current date
			// string.
			assertEquals(DateFunc.getNowString().substring(0, 10), text(e.getWindow().getDecorView(), R.id.pledgeDate));
			set(e, R.id.pledgeCode, d[0]);
			set(e, R.id.tablecode, d[1]);
			set(e, R.id.jePledge, d[2]);
			set(e, R.id.customerName, d[3]);
			set(e, R.id.customerTel, "13800000000");
			click(e, "保存");
			back(a, e);
		}
		// The seeded deposit plus the two new ones.
		waitRows(a, lv, 3);
		Map<String, Object> z = one("cycwpledge", "pledgeCode", "YJ001");
		// Amounts are stored as decimal strings, so 200 comes back as 200.0.
		assertEquals("200.0", z.get("jePledge"));
		assertEquals("张三", z.get("customerName"));

		// edit: the amount
		row(a, lv, rowOf(a, lv, R.id.customerName, "张三")).findViewById(R.id.btn_edit).performClick();
		// The row was found by customer name rather than by position.
		Activity ed = child(a, CwCyPledgeUpdateActivity.class);
		assertEquals("YJ001", text(ed.getWindow().getDecorView(), R.id.pledgeCode));
		assertEquals("现金", text(ed.getWindow().getDecorView(), R.id.bankName)); // the user's account, the org's first
		set(ed, R.id.jePledge, "250");
		click(ed, "保存");
		back(a, ed);
		// Editing updates YJ001 in place, so the count stays at three.
		waitFor(() -> "250.0".equals(one("cycwpledge", "pledgeCode", "YJ001").get("jePledge")), "edited");
		assertEquals(3, server.records("cycwpledge").size());

		// filter: this year's deposits of 李四
		click(a, "筛选");
		// The name plus this year's range leaves only 李四's deposit.
		Activity f = child(a, CyCwPledgeFilterActivity.class);
		set(f, R.id.customerName, "李四");
		set(f, R.id.startDate, DateFunc.getNowString().substring(0, 4) + "-01-01");
		set(f, R.id.endDate, DateFunc.getNowString().substring(0, 10));
		click(f, "筛选");
		back(a, f);
		waitRows(a, lv, 1);
		assertEquals("李四", text(row(a, lv, 0), R.id.customerName));
		// the date range alone leaves out the old deposit
		click(a, "筛选");
		// With the name cleared, the range keeps the two deposits added today and drops the seeded
		// one.
		Activity f2 = child(a, CyCwPledgeFilterActivity.class);
		set(f2, R.id.customerName, "");
		set(f2, R.id.startDate, DateFunc.getNowString().substring(0, 4) + "-01-01");
		set(f2, R.id.endDate, DateFunc.getNowString().substring(0, 10));
		click(f2, "筛选");
		back(a, f2);
		waitRows(a, lv, 2);

		// The range filter still holds after the delete, so one row (李四) stays on screen while the
		// server keeps two records, YJ000 and YJ002.
		row(a, lv, rowOf(a, lv, R.id.customerName, "张三")).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(a, lv, 1);
		assertEquals(null, one("cycwpledge", "pledgeCode", "YJ001"));
		assertEquals(2, server.records("cycwpledge").size());
	}

	@Test
	public void depositEditKeepsItsBank() {
		// A second bank, 92, which the seeded deposit refers to by id only, without a bank name.
		server.addRecord("cwbasebank", map("bankId", "92", "bankCode", "002", "bankName", "工商银行", "jeBegin", 0));
		server.addRecord("cycwpledge", map("pledgeId", "901", "pledgeCode", "YJ000", "tablecode", "009", "jePledge", 50, "customerName", "王五",
				"pledgeDate", "2020-01-02", "bankId", "92"));
		login(server);
		int lv = R.id.cyCwPledge_lv_info;
		Activity a = open(CyCwPledgeActivity.class);
		waitRows(a, lv, 1);
		row(a, lv, 0).findViewById(R.id.btn_edit).performClick();
		Activity ed = child(a, CwCyPledgeUpdateActivity.class);
		set(ed, R.id.jePledge, "80");
		click(ed, "保存");
		back(a, ed);
		waitFor(() -> "80.0".equals(one("cycwpledge", "pledgeCode", "YJ000").get("jePledge")), "edited");
		// The edit keeps the deposit's own bank rather than the default account that a new deposit
		// shows.
		assertEquals("92", one("cycwpledge", "pledgeCode", "YJ000").get("bankId"));
		assertEquals("工商银行", one("cycwpledge", "pledgeCode", "YJ000").get("bankName")); // its account's name
		assertEquals("", one("cycwpledge", "pledgeCode", "YJ000").get("customerTel")); // it had no phone
	}

	@Test
	public void depositNeedsCodeTableAndAmount() {
		login(server);
		Activity a = open(CyCwPledgeActivity.class);
		waitRows(a, R.id.cyCwPledge_lv_info, 0);
		click(a, "新增");
		Activity e = child(a, CwCyPledgeUpdateActivity.class);
		click(e, "保存"); // all empty
		// All three required fields get their own error from a single save press, and the form
		// stays open.
		assertEquals("编号不能为空", ((android.widget.TextView) e.findViewById(R.id.pledgeCode)).getError().toString());
		assertEquals("房台号不能为空", ((android.widget.TextView) e.findViewById(R.id.tablecode)).getError().toString());
		assertEquals("金额不能为空", ((android.widget.TextView) e.findViewById(R.id.jePledge)).getError().toString());
		assertFalse(e.isFinishing());
		assertEquals(0, server.records("cycwpledge").size());
	}

	@Test
	public void paymentKinds() {
		// Two accounts in picker order: row 0 is 现金 (91) and row 1 is 工商银行 (92).
		server.addRecord("cwbasebank", map("bankId", "91", "bankCode", "001", "bankName", "现金", "jeBegin", 0));
		server.addRecord("cwbasebank", map("bankId", "92", "bankCode", "002", "bankName", "工商银行", "jeBegin", 0));
		login(server);
		int lv = R.id.vo_lv_info;
		Activity a = open(CyfoodPaykindListActivity.class);
		waitRows(a, lv, 0);
		// Code, name and account picker row for each new kind.
		String[][] adds = { { "01", "现金", "0" }, { "02", "挂账", "1" } };
		for (String[] d : adds) {
			click(a, "新增");
			Activity e = child(a, CyfoodPaykindEditActivity.class);
			set(e, R.id.paykindCode, d[0]);
			set(e, R.id.paykindName, d[1]);
			((android.widget.Spinner) e.findViewById(R.id.paykindTypeName)).setSelection(d[1].equals("挂账") ? 2 : 1);
			// d[2] chooses the account row, so 现金 gets bank 91 and 挂账 gets 92.
			pick(e, parent(e, R.id.bankName), CwBaseBankSelectActivity.class, R.id.vo_lv_info, Integer.parseInt(d[2]));
			click(e, "保存");
			back(a, e);
		}
		waitRows(a, lv, 2);
		Map<String, Object> k = one("cyfoodpaykind", "paykindName", "挂账");
		// Spinner position 2 is saved as paykindType 3 and position 1 as 2; a new kind starts with
		// stopIf 0.
		assertEquals("3", k.get("paykindType"));
		assertEquals("92", k.get("bankId"));
		assertEquals("0", k.get("stopIf"));
		assertEquals("2", one("cyfoodpaykind", "paykindName", "现金").get("paykindType"));

		// edit: stop the credit kind
		row(a, lv, rowOf(a, lv, R.id.payKindName, "挂账")).findViewById(R.id.btn_edit).performClick();
		Activity ed = child(a, CyfoodPaykindEditActivity.class);
		// The edit form shows the kind's own account name.
		assertEquals("工商银行", text(ed.getWindow().getDecorView(), R.id.bankName));
		((RadioButton) ed.findViewById(R.id.stopIf1)).setChecked(true);
		set(ed, R.id.paykindName, "签单");
		click(ed, "保存");
		back(a, ed);
		// The rename and the stop are saved on the same record, so the count stays at two and
		// stopIf becomes 1.
		waitFor(() -> rowOf(a, lv, R.id.payKindName, "签单") >= 0, "renamed");
		assertEquals(2, server.records("cyfoodpaykind").size());
		assertEquals("1", one("cyfoodpaykind", "paykindName", "签单").get("stopIf"));

		// Deleting 现金 leaves only the renamed kind.
		row(a, lv, rowOf(a, lv, R.id.payKindName, "现金")).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(a, lv, 1);
		assertEquals(1, server.records("cyfoodpaykind").size());
	}

	@Test
	public void timedSpecialPrices() {
		// Two dishes in picker order: row 0 is 宫保鸡丁 (61) and row 1 is 鱼香肉丝 (62).
		server.addRecord("cybitem", dishRecord("61", "itemname", "宫保鸡丁"));
		server.addRecord("cybitem", dishRecord("62", "itemname", "鱼香肉丝"));
		login(server);
		int lv = R.id.lv_timepriceitem;
		Activity a = open(CyCxTimePriceItemListActivity.class);
		waitRows(a, lv, 0);
		// First pass: dish 0 at 18 from 11:00 to 13:00 on every day through the check-all box.
		// Second pass: dish 1 at 15 until 14:00 on day 6 only.
		for (int i = 0; i < 2; i++) {
			click(a, "新增");
			Activity e = child(a, CyCxTimePriceItemUpdateActivity.class);
			pick(e, e.findViewById(R.id.tv_itemname), CybItemListActivity.class, R.id.CybItem_lv_info, i);
			set(e, R.id.et_specialprice, i == 0 ? "18" : "15");
			set(e, R.id.tv_timebegin, "11:00");
			set(e, R.id.tv_timeend, i == 0 ? "13:00" : "14:00");
			if (i == 0) ((CheckBox) e.findViewById(R.id.cb_checkall)).setChecked(true);
			else ((CheckBox) e.findViewById(R.id.cb_week6)).setChecked(true);
			click(e, "保存");
			back(a, e);
		}
		waitRows(a, lv, 2);
		Map<String, Object> t = one("cycxtimepriceitem", "itemname", "宫保鸡丁");
		assertEquals("61", t.get("itemid"));
		assertEquals("18.0", t.get("specialPrice"));
		// Check-all sets all seven weekN fields to 1; the single box sets only week6, and the
		// others are stored as 0.
		for (int d = 1; d <= 7; d++) assertEquals("1", t.get("week" + d));
		Map<String, Object> u = one("cycxtimepriceitem", "itemname", "鱼香肉丝");
		assertEquals("1", u.get("week6"));
		assertEquals("0", u.get("week1"));

		// edit: not in use any more
		row(a, lv, rowOf(a, lv, R.id.tv_itemname, "鱼香肉丝")).findViewById(R.id.btn_edit).performClick();
		Activity ed = child(a, CyCxTimePriceItemUpdateActivity.class);
		// The edit form restores the saved days.
		assertTrue(((CheckBox) ed.findViewById(R.id.cb_week6)).isChecked());
		((RadioButton) ed.findViewById(R.id.rb_notuse)).setChecked(true);
		click(ed, "保存");
		back(a, ed);
		// rb_notuse saves ifUse 0, which the row shows as 未启用.
		waitFor(() -> "0".equals(one("cycxtimepriceitem", "itemname", "鱼香肉丝").get("ifUse")), "not in use");
		waitFor(() -> "未启用".equals(text(row(a, lv, rowOf(a, lv, R.id.tv_itemname, "鱼香肉丝")), R.id.tv_ifuse)), "shown");

		// search by name
		click(a, "查询");
		// A partial name is enough to find 宫保鸡丁 alone.
		Activity s = child(a, CyCxTimePriceItemSearchActivity.class);
		set(s, R.id.et_itemname, "宫保");
		click(s, "查询");
		back(a, s);
		waitRows(a, lv, 1);

		// Deleting the only listed row empties the filtered list, while 鱼香肉丝 stays on the server.
		row(a, lv, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(a, lv, 0);
		assertEquals(1, server.records("cycxtimepriceitem").size());

		// picked from the list in its select mode
		Activity p = open(CyCxTimePriceItemListActivity.class, new Intent().putExtra(CyCxTimePriceItemListActivity.SELECT_CYCXTIMEPRICEITEM, true));
		waitRows(p, lv, 1);
		row(p, lv, 0).findViewById(R.id.expandable_toggle_button).performClick();
		assertTrue(p.isFinishing());
		assertEquals(100, shadowOf(p).getResultCode());
		assertEquals("鱼香肉丝", ((CyCxTimePriceItem) shadowOf(p).getResultIntent().getSerializableExtra(CyCxTimePriceItemListActivity.SELECT_CYCXTIMEPRICEITEM)).getItemname());
	}

	@Test
	public void timedSpecialPriceRowReusedForAnotherItemShowsItsDays() {
		// 宫保鸡丁 runs on all seven days and 鱼香肉丝 on day 6 only, so their week1 views differ.
		server.addRecord("cycxtimepriceitem", map("itemid", "61", "itemname", "宫保鸡丁", "specialPrice", "18", "ifUse", "1", "timeBegin", "11:00",
				"timeEnd", "13:00", "week1", "1", "week2", "1", "week3", "1", "week4", "1", "week5", "1", "week6", "1", "week7", "1"));
		server.addRecord("cycxtimepriceitem", map("itemid", "62", "itemname", "鱼香肉丝", "specialPrice", "15", "ifUse", "1", "timeBegin", "11:00",
				"timeEnd", "14:00", "week1", "0", "week2", "0", "week3", "0", "week4", "0", "week5", "0", "week6", "1", "week7", "0"));
		login(server);
		int lv = R.id.lv_timepriceitem;
		Activity a = open(CyCxTimePriceItemListActivity.class);
		waitRows(a, lv, 2);
		ListView list = (ListView) a.findViewById(lv);
		// Positions are looked up by name, so the check does not depend on list order.
		int all = rowOf(a, lv, R.id.tv_itemname, "宫保鸡丁"), sat = rowOf(a, lv, R.id.tv_itemname, "鱼香肉丝");
		// The reference colour comes from 宫保鸡丁's own row, where Monday is on.
		TextView monday = (TextView) row(a, lv, all).findViewById(R.id.tv_week1);
		// 鱼香肉丝's row scrolled out of sight is handed back for 宫保鸡丁, as a ListView does
		TextView reused = (TextView) list.getAdapter().getView(all, row(a, lv, sat), list).findViewById(R.id.tv_week1);
		assertEquals(monday.getCurrentTextColor(), reused.getCurrentTextColor()); // not 鱼香肉丝's grey
	}

	@Test
	public void specialPriceTimesInOrder() {
		login(server);
		// Opened without a list, as a new entry.
		Activity e = open(CyCxTimePriceItemUpdateActivity.class);
		set(e, R.id.tv_itemname, "宫保鸡丁");
		set(e, R.id.tv_timebegin, "14:00");
		set(e, R.id.tv_timeend, "11:00");
		// An end time before the start time is refused with a toast.
		click(e, "保存");
		assertEquals("开始时间不能大于结束时间，请修改！", ShadowToast.getTextOfLatestToast());
		set(e, R.id.tv_timeend, "");
		// With the end blank, the incomplete-entry toast shows instead, and neither attempt stores
		// a record.
		click(e, "保存");
		assertEquals("请填写完整特价信息后再保存！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.records("cycxtimepriceitem").size());
	}
}
