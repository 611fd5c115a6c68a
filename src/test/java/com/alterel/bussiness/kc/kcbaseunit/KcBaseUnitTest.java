/*
 * Checks the measuring unit list in two ways. From the menu, it adds two units, edits and deletes
 * them with checks on the rows and the kcbaseunit store, then runs a name search. In picker mode,
 * it works over one seeded unit, together with the editor refusing an empty name.
 */
package com.alterel.bussiness.kc.kcbaseunit;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbaseunit.activity.KcBaseUnitEditActivity;
import com.alterel.bussiness.kc.kcbaseunit.activity.KcBaseUnitListActivity;
import com.alterel.bussiness.kc.kcbaseunit.entity.KcBaseUnit;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Units: add, list, edit, delete from the menu's list; the list as a picker; the editor's check. */
@RunWith(AppTestRunner.class)
public class KcBaseUnitTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void addEditDeleteUnits() {
		login(server);
		KcBaseUnitListActivity list = open(KcBaseUnitListActivity.class);
		waitRows(list, R.id.KcBaseUnit_lv_info, 0);
		for (String name : new String[] { "箱", "瓶" }) {
			click(list, "新增");
			KcBaseUnitEditActivity edit = child(list, KcBaseUnitEditActivity.class);
			set(edit, R.id.unitName, name);
			set(edit, R.id.remark, "备注" + name);
			click(edit, "保存");
			back(list, edit);
		}
		waitRows(list, R.id.KcBaseUnit_lv_info, 2);
		assertEquals(2, server.records("kcbaseunit").size());

		// Row 1 is 瓶, the second unit added, as the edit screen's name field confirms.
		row(list, R.id.KcBaseUnit_lv_info, 1).findViewById(R.id.btn_edit).performClick();
		KcBaseUnitEditActivity edit = child(list, KcBaseUnitEditActivity.class);
		assertEquals("瓶", text(edit.getWindow().getDecorView(), R.id.unitName));
		set(edit, R.id.unitName, "听");
		click(edit, "保存");
		back(list, edit);
		assertEquals("听", text(row(list, R.id.KcBaseUnit_lv_info, 1), R.id.unitName));
		assertEquals("听", server.records("kcbaseunit").get(1).get("unitName"));

		// Deleting row 0, 箱, leaves 听 as the only record.
		row(list, R.id.KcBaseUnit_lv_info, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(list, R.id.KcBaseUnit_lv_info, 1);
		assertEquals("听", server.records("kcbaseunit").get(0).get("unitName"));

		set(list, R.id.et_unitName, "箱");
		click(list, "查询");
		waitRows(list, R.id.KcBaseUnit_lv_info, 0);
	}

	@Test
	public void pickerReturnsTheTappedUnitAndEditorNeedsAName() {
		login(server);
		// Seeded under the orgid of the cybadmin user; the picker then lists it as its one row.
		server.addRecord("kcbaseunit", map("unitId", 7, "unitName", "袋", "orgid", server.user("cybadmin").get("orgid")));
		KcBaseUnitListActivity picker = open(KcBaseUnitListActivity.class, new Intent().putExtra(KcBaseUnitListActivity.ISSELECT, "YES"));
		waitRows(picker, R.id.KcBaseUnit_lv_info, 1);
		// Tapping the row in picker mode sets result code RESULT_CODE_SUCCESS1 and the unit under
		// voInfo.
		row(picker, R.id.KcBaseUnit_lv_info, 0).findViewById(R.id.expandable_toggle_button).performClick();
		assertEquals(KcBaseUnitListActivity.RESULT_CODE_SUCCESS1, shadowOf(picker).getResultCode());
		assertEquals("袋", ((KcBaseUnit) shadowOf(picker).getResultIntent().getSerializableExtra("voInfo")).getUnitName());

		KcBaseUnitEditActivity edit = open(KcBaseUnitEditActivity.class);
		// No name has been typed, so the save stops at a toast and the store keeps only the seeded
		// unit.
		click(edit, "保存");
		assertEquals("计量单位不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.records("kcbaseunit").size());
	}
}
