/*
 * Checks the table screens from start to end: one table added with its area and type picked, a
 * batch added by code range with one code left out, a rename, a delete and a search. Each step is
 * checked both on the list and on the server's cybtable records. The one area and the one table
 * type are added before login, so each picker's row 0 is always that record.
 */
package com.alterel.bussiness.cyb;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybarea.activity.CybAreaSelectActivity;
import com.alterel.bussiness.cyb.cybtable.activity.*;
import com.alterel.bussiness.cyb.cybtabletype.activity.CybTableTypeSelectActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Tables: one by one with their area and type picked, a batch by code range, edit, delete, search. */
@RunWith(AppTestRunner.class)
public class CybTableTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The table list and both pickers all use this list id.
	 */
	private static final int LV = R.id.vo_lv_info;

	/**
	 * Fills what the single form and the batch form share; each picker takes row 0, the only area
	 * or type there is.
	 */
	private void areaTypeAndFees(Activity e) {
		pick(e, parent(e, R.id.areaname), CybAreaSelectActivity.class, R.id.vo_lv_info, 0);
		pick(e, parent(e, R.id.tabletypeName), CybTableTypeSelectActivity.class, R.id.vo_lv_info, 0);
		set(e, R.id.serviceFeeRate, "10");
		set(e, R.id.capacity, "4");
		set(e, R.id.roomFee, "0");
		set(e, R.id.minFee, "100");
	}

	@Test
	public void tables() {
		server.addRecord("cybarea", map("areaid", "11", "areacode", "A1", "areaname", "大厅"));
		server.addRecord("cybtabletype", map("tabletypeid", "21", "tabletypeName", "四人台"));
		login(server);
		Activity a = open(CybTableListActivity.class);
		waitRows(a, LV, 0);

		click(a, "新增");
		Activity e = child(a, CybTableEditActivity.class);
		set(e, R.id.tablecode, "001");
		set(e, R.id.tablename, "1号桌");
		areaTypeAndFees(e);
		assertEquals("大厅", text(e.getWindow().getDecorView(), R.id.areaname));
		click(e, "保存");
		back(a, e);
		waitRows(a, LV, 1);
		Map<String, Object> t = server.records("cybtable").get(0);
		assertEquals("11", t.get("areaid"));
		assertEquals("21", t.get("tabletypeid"));
		// The full name joins the area name and the table name with "/".
		assertEquals("大厅/1号桌", t.get("tableFullname"));

		click(a, "批量新增");
		Activity b = child(a, CybTableAddPatchActivity.class);
		set(b, R.id.startCode, "002");
		set(b, R.id.endCode, "006");
		set(b, R.id.removeCode, "004");
		// Codes 002 to 006 without 004 give four tables: 002, 003, 005 and 006.
		areaTypeAndFees(b);
		set(b, R.id.capacity, "");
		click(b, "保存"); // an empty capacity is refused with its error, before any request
		assertEquals("容纳人数不能为空", ((TextView) b.findViewById(R.id.capacity)).getError().toString());
		set(b, R.id.capacity, "4");
		click(b, "保存");
		back(a, b);
		// One table from before and four from the batch make 5 rows.
		waitRows(a, LV, 5);
		TreeSet<Object> codes = new TreeSet<>();
		for (Map<String, Object> r : server.records("cybtable")) {
			codes.add(r.get("tablecode"));
			assertEquals("大厅", r.get("areaname"));
		}
		// The TreeSet sorts the codes, so the order the server keeps them in does not matter.
		assertEquals("[001, 002, 003, 005, 006]", codes.toString());

		// The row is found by its name, not by position.
		int one = rowOf(a, LV, R.id.cybTableName, "1号桌");
		row(a, LV, one).findViewById(R.id.btn_edit).performClick();
		Activity ed = child(a, CybTableEditActivity.class);
		set(ed, R.id.tablename, "一号桌");
		click(ed, "保存");
		back(a, ed);
		waitFor(() -> rowOf(a, LV, R.id.cybTableName, "一号桌") >= 0, "renamed table");

		// A batch table is found by "006", the name its row shows.
		row(a, LV, rowOf(a, LV, R.id.cybTableName, "006")).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(a, LV, 4);
		assertEquals(4, server.records("cybtable").size());
		assertTrue(server.records("cybtable").stream().noneMatch(r -> "006".equals(r.get("tablecode"))));

		set(a, R.id.et_searchusecode, "一号");
		click(a, "查询");
		// Only the renamed 一号桌 matches 一号.
		waitRows(a, LV, 1);
	}
}
