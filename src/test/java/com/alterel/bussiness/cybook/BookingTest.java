/*
 * Checks a booking through its life: the form refuses a save with no meal shift, then takes a
 * shift, a date and a member and saves. A dish is added through the booking's item list, and two
 * tables are picked through the table grid. Choosing another shift or another date, once
 * confirmed, empties the tables on the server while the booking stays, and the tables are picked
 * again. 提交 then sets the server's status to 1 and 反审 sets it to -1. The members, the two shifts
 * and the two tables are added after login, before any screen loads them.
 */
package com.alterel.bussiness.cybook;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybmealshift.activity.CybMealShiftListActivity;
import com.alterel.bussiness.cybook.cybookbill.activity.CyBookBillSearchActivity;
import com.alterel.bussiness.cybook.cybookbill.activity.CybookBillEditActivity;
import com.alterel.bussiness.cybook.cybookbill.activity.CybookBillItemEditActivity;
import com.alterel.bussiness.cybook.cybookbill.activity.CybookBillItemListActivity;
import com.alterel.bussiness.cybook.cybookbill.activity.CybookBillListActivity;
import com.alterel.bussiness.hy.hymember.activity.HyMemberListActivity;
import com.alterel.bussiness.qtyy.cash.activity.CashSelectTableActivity;
import com.alterel.common.util.DateFunc;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Calendar;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** A booking made for a member for tomorrow, with a dish and tables (dropped by another 市别 or 日期), confirmed, then cancelled; the list follows its state. */
@RunWith(AppTestRunner.class)
public class BookingTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void bookingWithDishConfirmedThenCancelled() {
		login(server);
		server.addRecord("hymember", map("mid", 61, "mcode", "M061", "mname", "赵六", "tel", "0571-1"));
		server.addRecord("cybmealshift", map("msid", "5", "msname", "午市"));
		server.addRecord("cybmealshift", map("msid", "6", "msname", "晚市"));
		server.addRecord("cybtable", map("tableid", "21", "tablecode", "01", "tablename", "宴一"));
		server.addRecord("cybtable", map("tableid", "22", "tablecode", "02", "tablename", "宴二"));
		// The booking date, as text in the format the form's date field shows.
		String tomorrow = DateFunc.GetSysDate(DateFunc.DATE_FORMAT, "", 0, 0, 1);
		Activity a = open(CybookBillListActivity.class);
		waitRows(a, R.id.item_lv_info, 0);
		click(a, "新增");
		Activity e = child(a, CybookBillEditActivity.class);
		click(e, "保存");
		// Nothing reached the server.
		assertEquals(0, server.records("cybookbill").size()); // the meal shift is required
		// Row 0 is 午市, the first shift added.
		pick(e, parent(e, R.id.msname), CybMealShiftListActivity.class, R.id.cybMealShift_lv_info, 0);
		set(e, R.id.bookdate, tomorrow);
		pick(e, parent(e, R.id.mcode), HyMemberListActivity.class, R.id.lv_hymember, 0);
		assertEquals("赵六", text(e.getWindow().getDecorView(), R.id.customer));
		click(e, "保存");
		// The booking code is filled in only when the server has answered the save.
		waitFor(() -> !text(e.getWindow().getDecorView(), R.id.bookcode).isEmpty(), "saved");
		Map<String, Object> bill = server.records("cybookbill").get(0);
		assertEquals("0", String.valueOf(bill.get("status")));
		assertEquals("61", String.valueOf(bill.get("mid")));
		waitRows(open(CybookBillListActivity.class), R.id.item_lv_info, 0); // not in today's list

		// a dish of the booking
		parent(e, R.id.btn_newmx).performClick();
		// The detail list belongs to the saved booking and starts empty.
		Activity items = child(e, CybookBillItemListActivity.class);
		waitRows(items, R.id.item_lv_info, 0);
		click(items, "新增");
		Activity d = child(items, CybookBillItemEditActivity.class);
		set(d, R.id.itemid, "88");
		set(d, R.id.itemname, "东坡肉");
		set(d, R.id.price, "48");
		set(d, R.id.quantity, "2");
		// The form works out the sum as the fields are typed: 48 × 2 = 96.0.
		assertEquals("96.0", text(d.getWindow().getDecorView(), R.id.account));
		click(d, "保存");
		back(items, d);
		waitRows(items, R.id.item_lv_info, 1);
		Map<String, Object> dish = server.records("cybookbillitem").get(0);
		// The dish is stored under the booking's id.
		assertEquals(String.valueOf(bill.get("bookid")), dish.get("bookid"));
		items.onBackPressed();
		back(e, items);
		// Closing the item list returns the dish count to the form: one dish.
		assertEquals("1", text(e.getWindow().getDecorView(), R.id.itemNum));
		e.finish();
		back(a, e);
		row(a, R.id.item_lv_info, 0).findViewById(R.id.btn_edit).performClick(); // the row the form put there, no 查询
		reopened(a, child(a, CybookBillEditActivity.class), tomorrow);
	}

	/** Reopened from its list row: its dish count; then tables, confirmed, cancelled. */
	private void reopened(Activity a, Activity e, String tomorrow) {
		assertEquals("1", text(e.getWindow().getDecorView(), R.id.itemNum));

		// 客位: two tables, named on the form and in the list row; another 市别 drops them, the booking stays
		tables(e, 0, 1);
		// Picking cells 0 and 1 names both tables, joined by a comma.
		waitFor(() -> "宴一,宴二".equals(text(e.getWindow().getDecorView(), R.id.tablenames)), "tables");
		// The end date is moved to tomorrow so the search covers the booking.
		searched(a, CyBookBillSearchActivity.class, s -> {
			assertEquals("午市", text(s.getWindow().getDecorView(), R.id.msName)); // the list's first query named the shift of now
			set(s, R.id.search_dateEnd, tomorrow);
		});
		waitRows(a, R.id.item_lv_info, 1);
		// The list row shows the same table names as the form.
		assertEquals("宴一,宴二", text(row(a, R.id.item_lv_info, 0), R.id.tablenames));
		row(a, R.id.item_lv_info, 0).findViewById(R.id.btn_edit).performClick();
		// This second form only shows the count; the steps below still act on e.
		assertEquals("1", text(child(a, CybookBillEditActivity.class).getWindow().getDecorView(), R.id.itemNum)); // reopened: its dish count
		// Row 1 is 晚市; with tables already set, the change asks for a confirm.
		pick(e, parent(e, R.id.msname), CybMealShiftListActivity.class, R.id.cybMealShift_lv_info, 1);
		confirm();
		waitFor(() -> "晚市".equals(text(e.getWindow().getDecorView(), R.id.msname)), "晚市");
		// The change emptied the tables on the server, while the booking record stays.
		assertEquals("", server.records("cybookbill").get(0).get("tablenames"));
		// Only cell 1 is picked this time.
		tables(e, 1);
		waitFor(() -> "宴二".equals(text(e.getWindow().getDecorView(), R.id.tablenames)), "宴二 alone");
		// another 日期 likewise
		Calendar later = Calendar.getInstance();
		later.add(Calendar.DATE, 2);
		assertTrue(parent(e, R.id.bookdate).performClick());
		// In the date dialog's content the picker comes first and the button that applies it
		// second.
		ViewGroup date = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		((DatePicker) date.getChildAt(0)).updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
		date.getChildAt(1).performClick();
		// As with the shift, confirming the new date drops the tables.
		confirm();
		waitFor(() -> DateFunc.dateToStr(later.getTime(), DateFunc.DATE_FORMAT).equals(text(e.getWindow().getDecorView(), R.id.bookdate)), "another day");
		assertEquals("", server.records("cybookbill").get(0).get("tablenames"));
		tables(e, 1);
		waitFor(() -> "宴二".equals(text(e.getWindow().getDecorView(), R.id.tablenames)), "宴二 again");
		click(e, "提交");
		// Confirming 提交 sets the status to 1.
		confirm();
		waitFor(() -> "1".equals(String.valueOf(server.records("cybookbill").get(0).get("status"))), "confirmed");
		waitFor(() -> e.findViewById(R.id.btn_check).getVisibility() == View.VISIBLE, "finish button");
		click(e, "反审");
		// Confirming 反审 sets the status to -1.
		confirm();
		waitFor(() -> "-1".equals(String.valueOf(server.records("cybookbill").get(0).get("status"))), "cancelled");
		e.finish();
		back(a, e);
	}

	/** 客位: taps the picker's tables at these cells and hands them to the booking. */
	private static void tables(Activity e, int... cells) {
		assertTrue(parent(e, R.id.tablenames).performClick());
		Activity t = child(e, CashSelectTableActivity.class);
		AbsListView g = (AbsListView) t.findViewById(R.id.gridview);
		// Both tables must be loaded before a cell is tapped.
		waitFor(() -> g.getAdapter().getCount() == 2, "tables");
		// Taps with no view, using the cell index as both position and id.
		for (int c : cells) g.performItemClick(null, c, c);
		click(t, "确定");
		back(e, t);
	}
}
