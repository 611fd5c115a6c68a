/*
 * Checks that the restaurant forms refuse bad input on the device, with a toast or a field error
 * and without closing, that a delete of a record already gone leaves the row in place, and that
 * the feast-type picker can hand back an empty choice. Each test logs a new org into the server
 * held by the rule, then drives the screens through the CybScreens helpers and waits on the main
 * looper for every answer.
 */
package com.alterel.bussiness.cyb;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3deptpro.activity.Cyb3DeptProListActivity;
import com.alterel.bussiness.cyb.cybfeasttype.activity.CybFeastTypeListActivity;
import com.alterel.bussiness.cyb.cybfeasttype.entity.CybFeastType;
import com.alterel.bussiness.cyb.cybitem.activity.CybItemEditActivity;
import com.alterel.bussiness.cyb.cybitem.activity.CybItemListActivity;
import com.alterel.bussiness.cyb.cybitem.activity.CybItemNutritionListActivity;
import com.alterel.bussiness.cyb.cybtable.activity.CybTableAddPatchActivity;
import com.alterel.bussiness.cyb.cybtable.activity.CybTableListActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The checks the restaurant screens make before they send, and what they do with a refusal. */
@RunWith(AppTestRunner.class)
public class CybRulesTest {

	/**
	 * The server these screens talk to; the tests read its records directly to check what reached
	 * it.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void formsRefuseMissingOrWrongInput() {
		login(server);
		// a dish needs its kind and departments
		Activity list = open(CybItemListActivity.class);
		// Waiting for zero rows lets the list's first load answer before 新增 is clicked.
		waitRows(list, R.id.CybItem_lv_info, 0);
		click(list, "新增");
		Activity e = child(list, CybItemEditActivity.class);
		set(e, R.id.itemcode, "C1");
		set(e, R.id.itemname, "菜");
		// Code and name alone are not enough: the kind (品项类别) is checked first and the save is
		// refused with a toast.
		click(e, "保存");
		assertEquals("品项类别不能为空", ShadowToast.getTextOfLatestToast());
		// A form that had saved would be finishing; this one stays open.
		assertFalse(e.isFinishing());

		// a batch of tables needs a code range of one width, low to high
		Activity t = open(CybTableListActivity.class);
		click(t, "批量新增");
		Activity b = child(t, CybTableAddPatchActivity.class);
		set(b, R.id.startCode, "01");
		set(b, R.id.endCode, "009");
		// "01" is two characters and "009" three, so the end field gets the width error.
		click(b, "保存");
		assertEquals("开始与结束的编号长度必须相等!", ((EditText) b.findViewById(R.id.endCode)).getError().toString());
		set(b, R.id.endCode, "00");
		// "00" has the start's width but is lower than "01", so the order error follows.
		click(b, "保存");
		assertEquals("结束编号必须大于于开始编号!", ((EditText) b.findViewById(R.id.endCode)).getError().toString());
		assertFalse(b.isFinishing());

		// an empty nutrition list is not saved
		server.addRecord("cybitem", dishRecord("61", "itemname", "米饭"));
		// The dish is handed in the same extra the dish list uses.
		Activity n = open(CybItemNutritionListActivity.class,
				new Intent().putExtra(CybItemListActivity.VOINFO, dishOf("61")));
		waitRows(n, R.id.item_lv_info, 0);
		// No line has been added yet, so the save is refused.
		click(n, "保存");
		assertEquals("请添加明细!", ShadowToast.getTextOfLatestToast());

		// only a set meal has packages
		Activity l2 = open(CybItemListActivity.class);
		// The one row is the dish added above, whose packagesFlg is "0" from dishRecord.
		waitRows(l2, R.id.CybItem_lv_info, 1);
		row(l2, R.id.CybItem_lv_info, 0).findViewById(R.id.btn_Packages).performClick();
		assertEquals("品项【米饭】不是套餐!", ShadowToast.getTextOfLatestToast());
		// Drains every screen the list started; none may be the packages screen.
		for (Intent i; (i = shadowOf(l2).getNextStartedActivity()) != null;)
			assertFalse(String.valueOf(i.getComponent()).contains("CybItemPackagesListActivity"));
		// Neither refused batch added a table.
		assertEquals(0, server.records("cybtable").size());
	}

	/**
	 * A dish entity with only its id and name, matching the record added as dishRecord("61",
	 * "itemname", "米饭").
	 */
	private static com.alterel.bussiness.cyb.cybitem.entity.CybItem dishOf(String id) {
		com.alterel.bussiness.cyb.cybitem.entity.CybItem d = new com.alterel.bussiness.cyb.cybitem.entity.CybItem();
		d.setItemid(Integer.valueOf(id));
		d.setItemname("米饭");
		return d;
	}

	@Test
	public void deletingARecordAlreadyGoneKeepsTheRow() {
		login(server);
		Activity a = open(Cyb3DeptProListActivity.class);
		waitRows(a, R.id.cyb3deptpro_lv_info, 0);
		click(a, "新增");
		Activity c = child(a, com.alterel.bussiness.cyb.cyb3deptpro.activity.Cyb3DeptProAddActivity.class);
		set(c, R.id.proName, "热厨");
		click(c, "保存");
		// The add form's result goes back to the list, which then shows the new row.
		back(a, c);
		waitRows(a, R.id.cyb3deptpro_lv_info, 1);
		Activity other = open(Cyb3DeptProListActivity.class); // a second screen on the same list
		waitRows(other, R.id.cyb3deptpro_lv_info, 1);
		// The first screen deletes the record on the server.
		row(a, R.id.cyb3deptpro_lv_info, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(a, R.id.cyb3deptpro_lv_info, 0);
		// The second screen still draws the row it loaded, though the server no longer has that
		// record.
		row(other, R.id.cyb3deptpro_lv_info, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		// The refusal comes back as a toast beginning with 加载异常!.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("加载异常!"), "refusal");
		// The refused delete leaves the second screen's row in place.
		assertEquals(1, count(other, R.id.cyb3deptpro_lv_info));
	}

	@Test
	public void feastTypePickerCanClearTheChoice() {
		login(server);
		// With ISSELECT set to "YES" the list opens as a picker, so its add button is hidden.
		Activity a = open(CybFeastTypeListActivity.class, new Intent().putExtra("ISSELECT", "YES"));
		assertFalse(a.findViewById(R.id.btn_Add).isShown());
		// 清空 closes the picker at once, with the success code and a feast type that names nothing.
		click(a, "清空");
		assertTrue(a.isFinishing());
		assertEquals(CybFeastTypeListActivity.SELECT_FEAST_SUCCESS, shadowOf(a).getResultCode());
		CybFeastType none = (CybFeastType) shadowOf(a).getResultIntent().getSerializableExtra(CybFeastTypeListActivity.VOINFO);
		assertNull(none.getFeastTypeName());
	}
}
