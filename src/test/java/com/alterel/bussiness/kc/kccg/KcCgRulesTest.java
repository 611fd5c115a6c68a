/*
 * Checks the purchase order rules on the list, search and add screens against three preloaded
 * orders. 1901 is approved (9) and 1903 is unsubmitted (0), both from 粮油公司; 1902 is submitted (1),
 * from 面粉厂. A search by part of a supplier name plus a state narrows the list, and a search with
 * nothing changed shows all three again. Deleting is refused for the submitted order and allowed
 * for the unsubmitted one, and submitting a new order without lines is refused without saving it.
 */
package com.alterel.bussiness.kc.kccg;

import static com.alterel.bussiness.kc.kccg.KcCgScreens.*;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.add;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.back;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.child;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.click;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.confirm;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.open;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.row;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.set;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.text;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.toast;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.waitFor;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.waitRows;
import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccg.activity.KcCgOrderAddActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgOrderListActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgSearchActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The purchase bills' rules (on orders): search by state and supplier; only unsubmitted bills are deleted; a bill without lines is not submitted. */
@RunWith(AppTestRunner.class)
public class KcCgRulesTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void searchDeleteRulesAndEmptySubmit() {
		login(server);
		add(server, "kccgorder", "poid", "1901", "pocode", "CG1901", "podate", "2026-11-01", "wldwId", "501", "wldwName", "粮油公司", "status", "9");
		add(server, "kccgorder", "poid", "1902", "pocode", "CG1902", "podate", "2026-11-02", "wldwId", "502", "wldwName", "面粉厂", "status", "1");
		add(server, "kccgorder", "poid", "1903", "pocode", "CG1903", "podate", "2026-11-03", "wldwId", "501", "wldwName", "粮油公司", "status", "0");
		KcCgOrderListActivity list = open(KcCgOrderListActivity.class);
		waitRows(list, R.id.kcbaseorder_lv_info, 3);

		click(list, "查询");
		KcCgSearchActivity search = child(list, KcCgSearchActivity.class);
		set(search, R.id.wldwName, "粮油");
		((Spinner) search.findViewById(R.id.statusSpinner)).setSelection(3); // 已审核
		// Only 1901 matches both "粮油" and 已审核.
		click(search, "查询");
		back(list, search);
		waitRows(list, R.id.kcbaseorder_lv_info, 1);
		assertEquals("粮油公司", text(row(list, R.id.kcbaseorder_lv_info, 0), R.id.wldwName));

		click(list, "查询");
		KcCgSearchActivity all = child(list, KcCgSearchActivity.class);
		// A fresh search screen with its fields untouched brings back all three orders.
		click(all, "查询");
		back(list, all);
		waitRows(list, R.id.kcbaseorder_lv_info, 3);
		row(list, R.id.kcbaseorder_lv_info, 1).findViewById(R.id.btn_delete).performClick(); // 1902, submitted
		// The refusal comes as a toast, and no confirm dialog follows.
		assertEquals("【已提交】、【已审核】状态不允许删除!", toast());
		row(list, R.id.kcbaseorder_lv_info, 0).findViewById(R.id.btn_delete).performClick(); // 1903, not submitted
		confirm();
		// After the confirm, the server drops 1903 and 2 orders remain.
		waitFor(() -> server.records("kccgorder").size() == 2, "deleted");
		waitRows(list, R.id.kcbaseorder_lv_info, 2);

		click(list, "新增");
		KcCgOrderAddActivity edit = child(list, KcCgOrderAddActivity.class);
		supplier(edit, R.id.wldwName);
		click(edit, "提交");
		// The refusal comes before anything is saved.
		assertEquals("请录入明细数据", toast());
		// The refused submit created no order, so the count is still the two left after the
		// delete.
		assertEquals(2, server.records("kccgorder").size());
	}
}
