/*
 * Drives the purchase order screens end to end against the rule's test server. One order is
 * preloaded so the list starts with a row. A new order is then built through the add screen and
 * two line editors, and walked through submit, reject, resubmit, approve and unapprove. Each state
 * change is detected by which button the add screen shows, and the server's records are checked
 * after the rejection and after the approval. Line editors open as children of the add screen, so
 * each is closed with back before the next one is fetched.
 */
package com.alterel.bussiness.kc.kccg;

import static com.alterel.bussiness.kc.kccg.KcCgScreens.*;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.add;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.answered;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.approveWin;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.back;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.child;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.click;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.confirm;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.count;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.leave;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.open;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.row;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.text;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.waitFor;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.waitRows;
import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccg.activity.KcCgOrderAddActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgOrderDEditActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgOrderListActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** 采购订单: an order with a picked and a scanned line is saved, submitted, rejected, approved, unapproved and listed. */
@RunWith(AppTestRunner.class)
public class KcCgOrderTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void orderWithLinesGoesThroughApproval() {
		login(server);
		// Status 9 is the approved state, as the check after approval shows; this preloaded row
		// makes the list's first count 1.
		add(server, "kccgorder", "poid", "1901", "pocode", "CG1901", "podate", "2026-11-01", "wldwName", "面粉厂", "status", "9");
		KcCgOrderListActivity list = open(KcCgOrderListActivity.class);
		waitRows(list, R.id.kcbaseorder_lv_info, 1);

		click(list, "新增");
		KcCgOrderAddActivity edit = child(list, KcCgOrderAddActivity.class);
		org.junit.Assert.assertFalse(edit.findViewById(R.id.btn_del).isShown()); // a new order: nothing to delete
		supplier(edit, R.id.wldwName);
		((View) edit.findViewById(R.id.text).getParent()).performClick(); // 添加货品: saves the new order first
		KcCgOrderDEditActivity line = child(edit, KcCgOrderDEditActivity.class);
		rice(line, R.id.hpName);
		// The price comes from the supplier's default of 30 for goods 601, set up by login;
		// trailing zeros after the point are stripped so "30.0" and "30" both match.
		waitFor(() -> "30".equals(text(line, R.id.djPo).replaceAll("\\.0+$", "")), "the supplier's price");
		type(line, R.id.slPo, "3");
		// The line amount is price times quantity: 30 × 3 = 90.
		assertEquals(90.0, Double.parseDouble(text(line, R.id.jePo)), 0);
		click(line, "保存并新增");
		back(edit, line);
		// 保存并新增 leaves a fresh line editor open under the add screen, and it is fetched here.
		KcCgOrderDEditActivity line2 = child(edit, KcCgOrderDEditActivity.class);
		scan(line2, "690003");
		waitFor(() -> "食用油".equals(text(line2, R.id.hpName)), "the scanned goods");
		// 食用油 is bought at 50, so this line comes to 2 × 50 = 100.
		type(line2, R.id.slPo, "2");
		click(line2, "保存");
		back(edit, line2);
		waitFor(() -> count(edit, R.id.kcCgOrderd_lv_info) == 2, "two lines");
		// The order's total is the sum of its two lines: 90 + 100 = 190.
		assertEquals(190.0, Double.parseDouble(text(edit, R.id.jeAccount)), 0);
		assertEquals(2, server.records("kccgorder-d").size());

		click(edit, "保存");
		answered("saved");
		click(edit, "提交");
		confirm();
		waitFor(() -> edit.findViewById(R.id.btn_check).getVisibility() == View.VISIBLE, "submitted");
		click(edit, "审核");
		approveWin(false, "价格太高");
		waitFor(() -> edit.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE, "rejected");
		// Index 1 is the order made here; index 0 is the preloaded one.
		Map<String, Object> o = server.records("kccgorder").get(1);
		assertEquals("-1", String.valueOf(o.get("status")));
		assertEquals("价格太高", o.get("returnReason"));
		click(edit, "提交");
		confirm();
		waitFor(() -> edit.findViewById(R.id.btn_check).getVisibility() == View.VISIBLE, "submitted again");
		click(edit, "审核");
		approveWin(true, null);
		waitFor(() -> edit.findViewById(R.id.btn_uncheck).getVisibility() == View.VISIBLE, "approved");
		assertEquals("9", String.valueOf(server.records("kccgorder").get(1).get("status")));
		click(edit, "反审核");
		confirm();
		// After unapproval the order is editable again, which shows as 保存 being visible.
		waitFor(() -> edit.findViewById(R.id.btn_save).getVisibility() == View.VISIBLE, "unapproved");

		leave(list, edit);
		waitRows(list, R.id.kcbaseorder_lv_info, 2);
		// Row 0 is the order made here; the preloaded one is named 面粉厂.
		assertEquals("粮油公司", text(row(list, R.id.kcbaseorder_lv_info, 0), R.id.wldwName));
		// The server builds the order code as CG followed by the order's id.
		assertEquals("CG" + o.get("poid"), server.records("kccgorder").get(1).get("pocode"));
	}
}
