package com.alterel.bussiness.khgx;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.khgx.khts.activity.CustomerComplaintsActivity;
import com.alterel.bussiness.khgx.khts.activity.CustomerComplaintsEditActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A customer complaint found true, handled and audited from its screen. */
@RunWith(AppTestRunner.class)
public class ComplaintTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void complaintCheckedHandledAudited() {
		login(server);
		server.addRecord("khts", map("crmcomplainid", 71, "vname", "老王饭店", "complain", 1, "complainT", "送货晚",
				"complaincheck", 0, "caudit", 0, "results", ""));
		Activity a = open(CustomerComplaintsActivity.class);
		waitRows(a, R.id.lv_complaint, 1);
		ListView lv = (ListView) a.findViewById(R.id.lv_complaint);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Activity e = child(a, CustomerComplaintsEditActivity.class);
		assertEquals("老王饭店", text(e.getWindow().getDecorView(), R.id.tv_rst_name));
		assertEquals(View.GONE, e.findViewById(R.id.btn_dill).getVisibility());
		assertEquals(false, e.findViewById(R.id.et_result).isShown()); // 处理结果 comes with 属实

		e.findViewById(R.id.btn_sure).performClick();
		waitFor(() -> e.findViewById(R.id.btn_dill).getVisibility() == View.VISIBLE, "found true");
		set(e, R.id.et_result, "已补送并致歉");
		e.findViewById(R.id.btn_dill).performClick();
		waitFor(() -> e.findViewById(R.id.btn_check).getVisibility() == View.VISIBLE, "handled");
		e.findViewById(R.id.btn_check).performClick();
		back(a, e);
		Map<String, Object> c = server.records("khts").get(0);
		assertEquals("1", String.valueOf(c.get("complaincheck")));
		assertEquals("已补送并致歉", c.get("results"));
		assertEquals("1", String.valueOf(c.get("caudit")));
	}
}
