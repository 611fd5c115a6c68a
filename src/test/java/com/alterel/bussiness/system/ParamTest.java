/*
 * Works with the two parameter types the org's registration created: the delivery kind at index 0
 * and the freight settlement at index 1. One freight value is seeded first. The type list is then
 * filtered by name down to the delivery type, and that type's parameter list is opened from the
 * row toggle. A delivery value is added, shown as the default on a new sales order beside the
 * seeded freight value, edited, and deleted. Server counts track each step: 1 seeded, 2 after the
 * add, 1 after the delete.
 */
package com.alterel.bussiness.system;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleOrderEditActivity;
import com.alterel.bussiness.system.param.activity.TSysParamEditActivity;
import com.alterel.bussiness.system.param.activity.TSysParamListActivity;
import com.alterel.bussiness.system.param.activity.TSysParamTypeListActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Parameters: a type the registration made searched for and opened from the type list, a parameter added (a new sales order offers it), edited, then deleted. */
@RunWith(AppTestRunner.class)
public class ParamTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void paramAddEditDelete() {
		login(server);
		java.util.List<java.util.Map<String, Object>> kinds = server.records("paramtype"); // the registration's: 交货方式, 运费结算
		// Stored under the freight type, so the delivery type's list must still start empty.
		server.addRecord("param", map("paramCode", "1", "paramValue", "到付", "paramTypeId", kinds.get(1).get("paramTypeId"))); // code 1 of the other type
		Activity types = open(TSysParamTypeListActivity.class);
		waitRows(types, R.id.paramtype_lv_info, 2);
		set(types, R.id.txt_earch, "交货");
		click(types, "查询");
		waitRows(types, R.id.paramtype_lv_info, 1); // the types named so
		row(types, R.id.paramtype_lv_info, 0).findViewById(R.id.expandable_toggle_button).performClick();
		// The list screen is built from the intent the row toggle started, so it receives the type
		// that row carried.
		Activity a = Robolectric.buildActivity(TSysParamListActivity.class, shadowOf(types).getNextStartedActivity()).setup().get();
		waitRows(a, R.id.param_lv_info, 0);

		click(a, "新增");
		Activity e = child(a, TSysParamEditActivity.class);
		set(e, R.id.paramCode, "1");
		click(e, "保存");
		// Still 1, only the seeded freight value, so the save without a value stored nothing.
		assertEquals(1, server.records("param").size()); // a value is required
		set(e, R.id.paramValue, "送货上门");
		click(e, "保存");
		back(a, e);
		waitRows(a, R.id.param_lv_info, 1);
		// Index 1 is the added record, since index 0 is the seeded one; it must be tied to the
		// delivery type, kinds.get(0).
		assertEquals(kinds.get(0).get("paramTypeId"), server.records("param").get(1).get("paramTypeId"));
		Activity order = open(KcSaleOrderEditActivity.class); // a new sales order is offered the kinds
		waitFor(() -> "送货上门".equals(text(order.getWindow().getDecorView(), R.id.deliveryKindName))
				&& "到付".equals(text(order.getWindow().getDecorView(), R.id.freightKindName)), "the kinds on the order");

		row(a, R.id.param_lv_info, 0).findViewById(R.id.btn_edit).performClick();
		Activity e2 = child(a, TSysParamEditActivity.class);
		set(e2, R.id.paramValue, "自提");
		click(e2, "保存");
		back(a, e2);
		waitFor(() -> "自提".equals(text(row(a, R.id.param_lv_info, 0), R.id.paramValue)), "edited row");
		// The edit changes record 1 in place.
		assertEquals("自提", server.records("param").get(1).get("paramValue"));

		row(a, R.id.param_lv_info, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(a, R.id.param_lv_info, 0);
		// Only the seeded freight value is left after the delete.
		assertEquals(1, server.records("param").size());
	}
}
