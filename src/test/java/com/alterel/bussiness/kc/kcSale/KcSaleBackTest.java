/*
 * Covers 退货 bills, which are made from a customer's approved sale. The first test starts from
 * seeded approved sales. It picks the customer and one sale, whose lines fill the return, records
 * a paid-back amount, then saves, submits and approves, and checks the stored bill and its list
 * row. The second test seeds a submitted return and rejects it through the shared helper, checking
 * that the reason is stored.
 */
package com.alterel.bussiness.kc.kcSale;

import static com.alterel.bussiness.kc.kcSale.KcSaleScreens.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleBackEditActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleBackListActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleSaleSelectActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** 退货 (sales returns): made from an approved sale, submitted, approved, listed. */
@RunWith(AppTestRunner.class)
public class KcSaleBackTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void returnOfASaleIsApprovedAndListed() {
		login(server);
		// Seeds the approved sale that the sale picker below shows for 东方饭店, the customer picked
		// first.
		approvedSales(server);
		KcSaleBackListActivity list = open(KcSaleBackListActivity.class);
		waitRows(list, R.id.kcsaleback_lv_info, 0);

		click(list, "新增");
		KcSaleBackEditActivity edit = child(list, KcSaleBackEditActivity.class);
		assertEquals("总仓", text(edit, R.id.txt_ckName));
		clickRow(edit, R.id.txt_khName);
		pickCustomer(edit, 0);
		clickRow(edit, R.id.selectOrder);
		KcSaleSaleSelectActivity sales = child(edit, KcSaleSaleSelectActivity.class);
		waitRows(sales, R.id.kcbasessale_lv_info, 1); // the approved sales of 东方饭店
		assertEquals("XS20261205001", text(row(sales, R.id.kcbasessale_lv_info, 0), R.id.sscode));
		row(sales, R.id.kcbasessale_lv_info, 0).findViewById(R.id.expandable_toggle_button).performClick();
		// Choosing the sale copies its two lines into the return, and the bill total follows as
		// 240.
		back(edit, sales);
		waitRows(edit, R.id.kcsaleback_d_lv_info, 2);
		waitText(edit, R.id.txt_jeBill, "240");

		set(edit, R.id.txt_jePay, "100");
		// Only a saved return offers 提交, so visibility of the submit button is the sign that the
		// save finished.
		click(edit, "保存"); // the form offers 提交 once the return is saved
		waitFor(() -> edit.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE, "saved");
		click(edit, "提交");
		confirm();
		waitFor(() -> edit.findViewById(R.id.btn_check).getVisibility() == View.VISIBLE, "submitted");
		click(edit, "审核");
		approve(true, null);
		waitFor(() -> edit.findViewById(R.id.btn_uncheck).getVisibility() == View.VISIBLE, "approved");

		List<Map<String, Object>> backs = server.records("kcsaleback");
		assertEquals(1, backs.size());
		assertEquals("9", String.valueOf(backs.get(0).get("status")));
		// The approved return keeps the id 2501 of the sale it was made from.
		assertEquals("2501", String.valueOf(backs.get(0).get("ssid")));
		assertEquals(2, server.records("kcsaleback-d").size());

		leave(list, edit);
		waitRows(list, R.id.kcsaleback_lv_info, 1);
		assertEquals("东方饭店", text(row(list, R.id.kcsaleback_lv_info, 0), R.id.kcsale_name));
		row(list, R.id.kcsaleback_lv_info, 0).findViewById(R.id.btn_edit).performClick();
		// Reopening the row shows the paid-back amount of 100 that was typed before saving.
		assertEquals("100", text(child(list, KcSaleBackEditActivity.class), R.id.txt_jePay)); // reopened with the amount paid back
	}

	@Test
	public void rejectionSendsItsReason() {
		login(server);
		// The seeded return has status 1 (submitted), so it can be rejected right away. It is
		// dated today so the list shows it without a search.
		add(server, "kcsaleback", "sbid", "3501", "sbcode", "TH3501", "wldwId", "501", "wldwName", "东方饭店", "sbdate", java.time.LocalDate.now().toString(),
				"status", "1", "jeBill", "240", "ckId", zc, "ckName", "总仓");
		rejectFirst(server, KcSaleBackListActivity.class, R.id.kcsaleback_lv_info, KcSaleBackEditActivity.class, "kcsaleback", "货品破损");
		assertEquals("货品破损", server.records("kcsaleback").get(0).get("returnReason"));
	}
}
