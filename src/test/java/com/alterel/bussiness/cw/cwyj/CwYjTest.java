/*
 * Seeds two received deposits, one approved and one only saved, and one returned deposit, then
 * checks the main screen's two tabs. It checks their rows, totals and a customer search, and that
 * 新增 on each tab starts the matching kc form. Every record is dated with the same t, which the
 * first row's date text must equal.
 */
package com.alterel.bussiness.cw.cwyj;

import static com.alterel.bussiness.cw.CwScreens.*;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwyj.activity.*;
import com.alterel.bussiness.kc.kcbasekh.activity.YjInEditActivity;
import com.alterel.bussiness.kc.kcbasekh.activity.YjOutEditActivity;
import com.alterel.common.util.DateFunc;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Deposits received and returned: the two tabs list them with their totals, search by customer, and open the deposit forms. */
@RunWith(AppTestRunner.class)
public class CwYjTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void depositsReceivedAndReturned() {
		login(server);
		Object org = server.user("cwadmin").get("orgid");
		String t = DateFunc.getNowString();
		server.addRecord("yjin", map("mid", "1", "wldwId", "81", "wldwName", "东店", "jeAccount", "100", "mdate", t, "status", "9", "orgid", org));
		server.addRecord("yjin", map("mid", "2", "wldwId", "82", "wldwName", "西店", "jeAccount", "50.5", "mdate", t, "status", "0", "orgid", org));
		server.addRecord("yjout", map("mid", "3", "wldwId", "81", "wldwName", "东店", "jeAccount", "30", "mdate", t, "status", "9", "orgid", org));
		CwYjMainActivity m = open(CwYjMainActivity.class);
		waitRows(m, R.id.yj_lv_info, 2);
		assertEquals(t, text(row(m, R.id.yj_lv_info, 0), R.id.date));
		// Both received deposits count, the saved one too: 100 + 50.5 = 150.5.
		waitFor(() -> "150.5".equals(text(m, R.id.sumJe)), "received total");

		click(m, "查询");
		CwYjListSearch s = child(m, CwYjListSearch.class);
		set(s, R.id.et_search_khName, "西");
		click(s, "查询");
		back(m, s);
		waitRows(m, R.id.yj_lv_info, 1);
		// 西 matches only 西店, leaving its 50.5.
		waitFor(() -> "50.5".equals(text(m, R.id.sumJe)), "searched total");

		click(m, "新增");
		started(m, YjInEditActivity.class); // the deposit form (kc) takes it from here

		((ViewPager) m.findViewById(R.id.pager)).setCurrentItem(1);
		waitFor(() -> {
			// Both tabs use the same view ids, so the list and total are found inside the current
			// fragment's view, not the activity's.
			android.view.View tab = m.getCurrentFragment() == null ? null : m.getCurrentFragment().getView();
			android.widget.ListView lv = tab == null ? null : (android.widget.ListView) tab.findViewById(R.id.yj_lv_info);
			// The adapter's count includes footer views, so the rows are the count minus the
			// footers; the one returned deposit of 30 shows as 30.0.
			return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getFooterViewsCount() == 1
					&& "30.0".equals(((android.widget.TextView) tab.findViewById(R.id.sumJe)).getText().toString());
		}, "returned list and total");
		click(m, "新增");
		started(m, YjOutEditActivity.class);
	}
}
