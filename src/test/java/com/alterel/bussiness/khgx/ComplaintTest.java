/*
 * Follows a complaint from its creation on the 客诉 editor to the 客户投诉 screen, where it is found
 * true, given a handling result and audited. The 客诉 list then names its step as 处理完毕. The
 * crmcomplain record is read after the audit to check the flags and the result that the screens
 * wrote.
 */
package com.alterel.bussiness.khgx;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccrmcomplain.activity.KhCrmComPlainEditActivity;
import com.alterel.bussiness.kc.kccrmcomplain.activity.KhCrmComPlainListActivity;
import com.alterel.bussiness.khgx.khts.activity.CustomerComplaintsActivity;
import com.alterel.bussiness.khgx.khts.activity.CustomerComplaintsEditActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A customer complaint made on 客诉, found true, handled and audited from 客户投诉's screen. */
@RunWith(AppTestRunner.class)
public class ComplaintTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void complaintCheckedHandledAudited() {
		login(server);
		// No field is set before the save, so whatever the editor fills in by itself is saved, and
		// the complaint text checked below is that value.
		Activity k = open(KhCrmComPlainEditActivity.class); // made on 客诉
		click(k, "保存");
		waitFor(() -> server.records("crmcomplain").size() == 1, "complaint made");
		Activity a = open(CustomerComplaintsActivity.class);
		waitRows(a, R.id.lv_complaint, 1);
		ListView lv = (ListView) a.findViewById(R.id.lv_complaint);
		// performItemClick, given a freshly built view for position 0, acts as a tap on the first
		// row.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Activity e = child(a, CustomerComplaintsEditActivity.class);
		assertEquals("送货不及时", text(e.getWindow().getDecorView(), R.id.tv_complaint));
		// Until the complaint is found true, the handle button is gone and the result field is not
		// shown.
		assertEquals(View.GONE, e.findViewById(R.id.btn_dill).getVisibility());
		assertEquals(false, e.findViewById(R.id.et_result).isShown()); // 处理结果 comes with 属实

		e.findViewById(R.id.btn_sure).performClick();
		// Marking the complaint true makes the handle button visible, and the test waits until it
		// is.
		waitFor(() -> e.findViewById(R.id.btn_dill).getVisibility() == View.VISIBLE, "found true");
		set(e, R.id.et_result, "已补送并致歉");
		e.findViewById(R.id.btn_dill).performClick();
		waitFor(() -> e.findViewById(R.id.btn_check).getVisibility() == View.VISIBLE, "handled");
		// The complaint is audited, and then the edit screen returns to the complaint list.
		e.findViewById(R.id.btn_check).performClick();
		back(a, e);
		waitFor(() -> "及时".equals(text(row(a, R.id.lv_complaint, 0), R.id.tv_istimely)), "handled on its day"); // 是否及时
		Map<String, Object> c = server.records("crmcomplain").get(0);
		// The values are compared through String.valueOf, so the checks hold whether the flags are
		// stored as numbers or as text.
		assertEquals("1", String.valueOf(c.get("complaincheck")));
		assertEquals("已补送并致歉", c.get("results"));
		assertEquals("1", String.valueOf(c.get("caudit")));
		Activity l = open(KhCrmComPlainListActivity.class); // 客诉's list names the complaint's step
		waitRows(l, R.id.lv_crmcomplain, 1);
		// The 客诉 list turns the record's step into the label 处理完毕.
		assertEquals("处理完毕", text(row(l, R.id.lv_crmcomplain, 0), R.id.complainCheck));
	}
}
