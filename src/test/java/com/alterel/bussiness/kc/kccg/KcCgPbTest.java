/*
 * Tests the purchase return screens against the rule's test server. The first test builds a return
 * from 总仓 with two lines and deletes one. It then rejects and approves the return, reading the
 * server's stock table through stock to show that goods leave stock only on approval. The second
 * test preloads an already submitted return and checks that rejecting it stores status -1 and the
 * reason. Button visibility on the add screen marks each state, and each line editor is closed
 * with back before the next is fetched.
 */
package com.alterel.bussiness.kc.kccg;

import static com.alterel.bussiness.kc.kccg.KcCgScreens.*;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.add;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.approveWin;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.zc;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.child;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.click;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.confirm;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.count;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.leave;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.open;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.row;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.back;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.text;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.waitFor;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.waitRows;
import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccg.activity.KcCgPbAddActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgPbDEditActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgPbListActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** 采购退货: a return from 总仓 with two lines (one taken off again) is submitted, rejected, approved (the stock goes down) and listed. */
@RunWith(AppTestRunner.class)
public class KcCgPbTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void returnTakesGoodsOutOfStockWhenApproved() {
		login(server);
		KcCgPbListActivity list = open(KcCgPbListActivity.class);
		// Nothing is preloaded, so the list starts empty.
		waitRows(list, R.id.kcbaseorder_lv_info, 0);
		click(list, "新增");
		KcCgPbAddActivity edit = child(list, KcCgPbAddActivity.class);
		supplier(edit, R.id.wldwName);
		// Picks 总仓 (zc) as the warehouse the goods are returned from.
		pickWarehouse(edit);
		((View) edit.findViewById(R.id.btn_newmx).getParent()).performClick(); // 添加货品: saves the new return first
		KcCgPbDEditActivity line = child(edit, KcCgPbDEditActivity.class);
		rice(line, R.id.hpName);
		waitFor(() -> text(line, R.id.djPo).startsWith("30"), "the supplier's price");
		type(line, R.id.slPo, "2");
		click(line, "保存并新增");
		back(edit, line);
		KcCgPbDEditActivity line2 = child(edit, KcCgPbDEditActivity.class);
		// The scanned barcode is expected to resolve to 大米, the same goods as the first line.
		scan(line2, "690001");
		waitFor(() -> "大米".equals(text(line2, R.id.hpName)), "the scanned goods");
		type(line2, R.id.slPo, "1");
		click(line2, "保存");
		back(edit, line2);
		waitFor(() -> count(edit, R.id.kcCgPid_lv_info) == 2, "two lines");
		// Deletes the second row; the later stock drop of 2 shows that the line kept is the one of
		// quantity 2.
		row(edit, R.id.kcCgPid_lv_info, 1).findViewById(R.id.btn_delete).performClick();
		confirm();
		// The wait covers both the screen's list and the server's detail records, so the stock
		// checks below see a single line.
		waitFor(() -> count(edit, R.id.kcCgPid_lv_info) == 1 && server.records("kccgpb-d").size() == 1, "a line taken off");

		click(edit, "提交");
		confirm();
		waitFor(() -> edit.findViewById(R.id.btn_check).getVisibility() == View.VISIBLE, "submitted");
		click(edit, "审核");
		approveWin(false, "数量不对");
		waitFor(() -> edit.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE, "rejected");
		// A rejected return leaves stock untouched, still at 100.
		assertEquals(100.0, stock(server, zc, "601"), 0);
		click(edit, "提交");
		confirm();
		waitFor(() -> edit.findViewById(R.id.btn_check).getVisibility() == View.VISIBLE, "submitted again");
		click(edit, "审核");
		approveWin(true, null);
		waitFor(() -> edit.findViewById(R.id.btn_uncheck).getVisibility() == View.VISIBLE, "approved");
		// Approval takes the kept line out of stock: 100 − 2 = 98.
		assertEquals(98.0, stock(server, zc, "601"), 0);
		Map<String, Object> pb = server.records("kccgpb").get(0);
		assertEquals("9", String.valueOf(pb.get("status")));
		assertEquals(server.records("cwbasebank").get(0).get("bankId"), pb.get("bankId")); // the user's account: the org's first
		assertEquals("现金", pb.get("bankName")); // named from its id (the form posts no name)

		leave(list, edit);
		// The list now holds only the return saved in this test.
		waitRows(list, R.id.kcbaseorder_lv_info, 1);
		assertEquals("粮油公司", text(row(list, R.id.kcbaseorder_lv_info, 0), R.id.wldwName));
	}

	@Test
	public void rejectionSendsItsReason() {
		login(server);
		// Status 1 is the submitted state, so the edit screen opens with 审核 available.
		add(server, "kccgpb", "pbid", "3901", "pbcode", "TH3901", "pbdate", "2026-11-03", "wldwId", "501", "wldwName", "粮油公司", "ckId", zc, "status", "1");
		KcCgPbListActivity list = open(KcCgPbListActivity.class);
		waitRows(list, R.id.kcbaseorder_lv_info, 1);
		row(list, R.id.kcbaseorder_lv_info, 0).findViewById(R.id.btn_edit).performClick();
		KcCgPbAddActivity edit = child(list, KcCgPbAddActivity.class);
		waitFor(() -> edit.findViewById(R.id.btn_check).getVisibility() == View.VISIBLE, "the submitted return");
		click(edit, "审核");
		approveWin(false, "数量不对");
		// Status -1 marks the rejection; the wait is on the server record rather than on a button.
		waitFor(() -> "-1".equals(String.valueOf(server.records("kccgpb").get(0).get("status"))), "rejected");
		assertEquals("数量不对", server.records("kccgpb").get(0).get("returnReason"));
	}
}
