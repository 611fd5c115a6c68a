package com.alterel.bussiness.system;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.icyt.android.R;

import com.alterel.bussiness.system.param.activity.TSysParamEditActivity;
import com.alterel.bussiness.system.param.activity.TSysParamListActivity;
import com.alterel.bussiness.system.param.activity.TSysParamTypeListActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Parameters: a type opened from the type list, a parameter added, edited, then deleted. */
@RunWith(AppTestRunner.class)
public class ParamTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void paramAddEditDelete() {
		login(server);
		server.addRecord("paramtype", map("paramTypeId", "T1", "paramTypeValue", "打印纸"));
		server.addRecord("paramtype", map("paramTypeId", "T2", "paramTypeValue", "小票"));
		server.addRecord("param", map("paramCode", "X", "paramValue", "其他", "paramTypeId", "T2"));
		Activity types = open(TSysParamTypeListActivity.class);
		waitRows(types, R.id.paramtype_lv_info, 2);
		row(types, R.id.paramtype_lv_info, 0).findViewById(R.id.expandable_toggle_button).performClick();
		Activity a = Robolectric.buildActivity(TSysParamListActivity.class, shadowOf(types).getNextStartedActivity()).setup().get();
		waitRows(a, R.id.param_lv_info, 0);

		click(a, "新增");
		Activity e = child(a, TSysParamEditActivity.class);
		set(e, R.id.paramCode, "PAPER");
		click(e, "保存");
		assertEquals(1, server.records("param").size()); // a value is required
		set(e, R.id.paramValue, "58mm");
		click(e, "保存");
		back(a, e);
		waitRows(a, R.id.param_lv_info, 1);
		assertEquals("T1", server.records("param").get(1).get("paramTypeId"));

		row(a, R.id.param_lv_info, 0).findViewById(R.id.btn_edit).performClick();
		Activity e2 = child(a, TSysParamEditActivity.class);
		set(e2, R.id.paramValue, "80mm");
		click(e2, "保存");
		back(a, e2);
		waitFor(() -> "80mm".equals(text(row(a, R.id.param_lv_info, 0), R.id.paramValue)), "edited row");
		assertEquals("80mm", server.records("param").get(1).get("paramValue"));

		row(a, R.id.param_lv_info, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(a, R.id.param_lv_info, 0);
		assertEquals(1, server.records("param").size());
	}
}
