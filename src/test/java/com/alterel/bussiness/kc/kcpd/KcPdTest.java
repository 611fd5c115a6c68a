/*
 * Exercises the stock-count screens against the test server. The first test seeds a count with one
 * line and reads it back on the detail screen. The second starts a count from the list, saves it,
 * picks 面粉 from 总仓 in the stock picker, sets the counted quantity, submits and approves the count,
 * then reopens the list and the detail. The editor is built by hand because the list starts it in
 * a way the test cannot collect with child. Server records are checked only after the screen shows
 * the new state.
 */
package com.alterel.bussiness.kc.kcpd;

import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcckkcfb.activity.KcCkKcfbSelect2Activity;
import com.alterel.bussiness.kc.kcpd.activity.KcKcPdDEditActivity;
import com.alterel.bussiness.kc.kcpd.activity.KcPdDetailListActivity;
import com.alterel.bussiness.kc.kcpd.activity.KcPdListActivity;
import com.alterel.bussiness.kc.kcpd.activity.KcPdUpdateActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.robolectric.Robolectric;
import org.junit.Test;
import org.junit.runner.RunWith;

/** 盘点: a count of 总仓's stock (picked in the one-warehouse stock picker) is saved, submitted, approved and listed. */
@RunWith(AppTestRunner.class)
public class KcPdTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void detailShowsTheCountsLines() {
		login(server);
		// A count bill with status 0 and one line for 面粉: 40 on the books (slZm) and 38 counted
		// (slPd).
		add(server, "kcpd", "mid", "801", "mcode", "PD801", "status", "0");
		add(server, "kcpd-d", "did", "811", "mid", "801", "hpId", "602", "hpName", "面粉", "hpCode", "MF01", "unit", "袋", "slZm", "40", "slPd", "38");
		KcPdListActivity list = open(KcPdListActivity.class);
		waitRows(list, R.id.lv_pd, 1);
		row(list, R.id.lv_pd, 0).findViewById(R.id.btn_detail).performClick();
		KcPdDetailListActivity d = Screens.next(list, KcPdDetailListActivity.class);
		waitRows(d, R.id.lv_pd_detail, 1);
		assertEquals("面粉", text(row(d, R.id.lv_pd_detail, 0), R.id.tv_item_name));
		// The counted quantity is shown with a decimal, 38 becoming "38.0".
		assertEquals("38.0", text(row(d, R.id.lv_pd_detail, 0), R.id.tv_item_pdcount));
	}

	@Test
	public void countIsMadeFromStockSubmittedApprovedAndListed() {
		login(server);
		for (Map<String, Object> r : server.records("kcckkcfb")) if ("602".equals(r.get("hpId"))) r.put("slZm", "40.5"); // 面粉 in 总仓
		KcPdListActivity list = open(KcPdListActivity.class);
		waitRows(list, R.id.lv_pd, 0);
		click(list, "新增"); // startActivityIfNeeded, which Robolectric does not record: the screen is opened as it starts it
		KcPdUpdateActivity edit = Robolectric.buildActivity(KcPdUpdateActivity.class, new Intent(list, KcPdUpdateActivity.class)).setup().get();

		click(edit, "+ 选择盘点货品"); // saves the new count first, then opens the stock picker
		KcCkKcfbSelect2Activity pick = child(edit, KcCkKcfbSelect2Activity.class);
		Spinner ck = (Spinner) pick.findViewById(R.id.ckName);
		// Waits until the warehouse spinner's adapter has loaded.
		waitFor(() -> ck.getAdapter() != null && ck.getAdapter().getCount() == 3, "warehouses"); // 全部, 总仓, 分仓
		// Index 1 is 总仓, after 全部.
		ck.setSelection(1);
		waitFor(() -> true, "selection");
		click(pick, "查询");
		waitRows(pick, R.id.lv_kcckkcfb, 2); // 总仓's 大米 and 面粉
		// Row 1 is 面粉, the goods the stock record above was changed for.
		row(pick, R.id.lv_kcckkcfb, 1).findViewById(R.id.checkbox).performClick();
		click(pick, "确定");
		back(edit, pick);

		KcKcPdDEditActivity line = child(edit, KcKcPdDEditActivity.class);
		assertEquals("面粉", text(line, R.id.hpName));
		// 40.5 comes from the changed stock record, shown unrounded.
		assertEquals("40.5", text(line, R.id.slZm)); // with its fraction
		set(line, R.id.slPo, "38");
		click(line, "保存");
		back(edit, line);
		waitRows(edit, R.id.lv_kcpdd, 1);
		assertEquals("总仓", text(row(edit, R.id.lv_kcpdd, 0), R.id.tv_pdd_ck)); // the line's warehouse

		click(edit, R.id.btn_submit);
		confirm();
		// Submitting shows the approve button; approving then shows the un-approve button, and
		// each wait uses that change as proof of the server's answer.
		waitFor(() -> edit.findViewById(R.id.btn_check).getVisibility() == View.VISIBLE, "submitted");
		click(edit, R.id.btn_check);
		approveWin(true, null);
		waitFor(() -> edit.findViewById(R.id.btn_uncheck).getVisibility() == View.VISIBLE, "approved");

		Map<String, Object> pd = server.records("kcpd").get(0);
		// Status 9 is the approved state, as in the other bill tests.
		assertEquals("9", String.valueOf(pd.get("status")));
		assertEquals(1, server.records("kcpd-d").size());
		// The 38 typed in comes back from the server as "38.0".
		assertEquals("38.0", String.valueOf(server.records("kcpd-d").get(0).get("slPd")));
		assertEquals("602", String.valueOf(server.records("kcpd-d").get(0).get("hpId")));

		edit.finish();
		// A fresh list is opened so that it loads the approved count from the server.
		list = open(KcPdListActivity.class);
		waitRows(list, R.id.lv_pd, 1);
		assertEquals(pd.get("mcode"), text(row(list, R.id.lv_pd, 0), R.id.tv_item_num));
		row(list, R.id.lv_pd, 0).findViewById(R.id.btn_detail).performClick();
		assertEquals("经办人：测试仓储", text(Screens.next(list, KcPdDetailListActivity.class), R.id.tv_pd_user)); // its maker
	}
}
