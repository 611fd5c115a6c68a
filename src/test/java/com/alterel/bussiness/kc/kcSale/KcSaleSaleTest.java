/*
 * Walks one 销售 bill from creation to its reports. It is made from approved order 1501, gains a
 * line by barcode scan, and is submitted and approved. The test then checks the stored sale, its
 * list row, and that its saved kinds show again when it is reopened. It also checks the stock
 * left, the 物流录入 list and the 客户销售排行 ranking, where a drill-down line opens the order, not the
 * sale. A second test rejects a seeded submitted sale through the shared helper.
 */
package com.alterel.bussiness.kc.kcSale;

import static com.alterel.bussiness.kc.kcSale.KcSaleScreens.*;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.stock;
import static org.junit.Assert.assertEquals;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleOrderEditActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleOrderSelectActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleSaleDEditActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleSaleEditActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleSaleListActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleSaleNoWlListActivity;
import com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.activity.KhSortListActivity;
import com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.activity.KhSortOnClikAdapterActivity;
import com.alterel.framework.zxing.activity.CaptureActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** 销售 (sales): made from an approved order, a line added by barcode scan, submitted, approved, listed; its ranking line opens the order. */
@RunWith(AppTestRunner.class)
public class KcSaleSaleTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void saleFromAnOrderPlusAScannedLineIsApprovedAndListed() {
		login(server);
		approvedOrder(server);
		// Puts 100 袋 of 大米 in stock at 总仓, so the approval below can be checked against what is
		// left.
		add(server, "kcckkcfb", "ckId", zc, "ckName", "总仓", "hpId", "601", "hpName", "大米", "unit", "袋", "slZm", "100", "jeZm", "3000", "packageNum", "1");
		KcSaleSaleListActivity list = open(KcSaleSaleListActivity.class);
		waitRows(list, R.id.kcsalesale_lv_info, 0);

		click(list, "新增");
		KcSaleSaleEditActivity edit = child(list, KcSaleSaleEditActivity.class);
		assertEquals("总仓", text(edit, R.id.txt_ckName));
		waitText(edit, R.id.freightKindName, "到付");
		clickRow(edit, R.id.txt_khName);
		pickCustomer(edit, 0);
		clickRow(edit, R.id.selectOrder);
		KcSaleOrderSelectActivity orders = child(edit, KcSaleOrderSelectActivity.class);
		waitRows(orders, R.id.kcbaseorder_lv_info, 1);
		assertEquals("DH20261201001", text(row(orders, R.id.kcbaseorder_lv_info, 0), R.id.mcode));
		row(orders, R.id.kcbaseorder_lv_info, 0).findViewById(R.id.expandable_toggle_button).performClick();
		back(edit, orders);
		// Picking the order copies its two lines and its total of 240 into the sale.
		waitRows(edit, R.id.kcsalesale_d_lv_info, 2); // the order's lines
		waitText(edit, R.id.txt_jeBillStr, "240");

		clickRow(edit, R.id.btn_newmx);
		KcSaleSaleDEditActivity d = child(edit, KcSaleSaleDEditActivity.class);
		assertEquals("总仓", text(d, R.id.txt_ckName));
		click(d, "继续添加");
		// 继续添加 with no goods picked is refused with this toast.
		assertEquals("货品不能为空", toast()); // no goods picked yet
		click(d, "扫描");
		// The scanner's answer is given as a RESULT_OK Intent whose "result" extra holds the code,
		// and the form looks up 大米 from it.
		answer(d, CaptureActivity.class, Activity.RESULT_OK, new Intent().putExtra("result", "690001"));
		waitText(d, R.id.ed_hpName, "大米");
		// No customer price applies to the scanned line, so it takes the goods' own sale price of
		// 50.
		assertEquals("50", text(d, R.id.ed_dj)); // the goods' own sale price
		set(d, R.id.ed_sl, "2");
		click(d, "保存");
		back(edit, d);
		waitRows(edit, R.id.kcsalesale_d_lv_info, 3);
		// The new total is 240 + 2 × 50 = 240 + 100 = 340.
		assertEquals("340", text(edit, R.id.txt_jeBillStr));

		click(edit, "提交");
		confirm();
		waitFor(() -> edit.findViewById(R.id.btn_check).getVisibility() == View.VISIBLE, "submitted");
		click(edit, "审核");
		approve(true, null);
		waitFor(() -> edit.findViewById(R.id.btn_uncheck).getVisibility() == View.VISIBLE, "approved");

		List<Map<String, Object>> sales = server.records("kcsalesale");
		assertEquals(1, sales.size());
		assertEquals("9", String.valueOf(sales.get(0).get("status")));
		// The approved sale keeps the id of its order (1501) and the main warehouse's id.
		assertEquals("1501", String.valueOf(sales.get(0).get("soid")));
		assertEquals(zc, String.valueOf(sales.get(0).get("ckId")));
		assertEquals(340.0, Double.parseDouble(String.valueOf(sales.get(0).get("jeBill"))), 0.001);
		assertEquals(3, server.records("kcsalesale-d").size());

		leave(list, edit);
		waitRows(list, R.id.kcsalesale_lv_info, 1);
		assertEquals("东方饭店", text(row(list, R.id.kcsalesale_lv_info, 0), R.id.kcsale_name));
		// The stored sale is given kinds other than the defaults, and a new list is opened so the
		// form is filled from the server's copy.
		sales.get(0).putAll(Map.of("deliveryKind", "2", "deliveryKindName", "自提", "freightKind", "1", "freightKindName", "月结")); // saved kinds
		KcSaleSaleListActivity again = open(KcSaleSaleListActivity.class); // the sale as the server gives it
		waitRows(again, R.id.kcsalesale_lv_info, 1);
		row(again, R.id.kcsalesale_lv_info, 0).findViewById(R.id.btn_edit).performClick();
		KcSaleSaleEditActivity saved = child(again, KcSaleSaleEditActivity.class);
		// The kind names are checked only after both kind lists have loaded.
		waitFor(() -> getField(saved, "dkList") != null && getField(saved, "fkList") != null, "the kinds' lists");
		assertEquals("自提/月结", text(saved, R.id.deliveryKindName) + "/" + text(saved, R.id.freightKindName)); // not the kinds' first values
		// 100 − 4 (the order's 大米 line) − 2 (scanned) = 94 袋 left.
		assertEquals("94", stock("总仓", "大米")); // the approved sale's 6 袋 out of stock
		KcSaleSaleNoWlListActivity wl = open(KcSaleSaleNoWlListActivity.class);
		waitRows(wl, R.id.kcsalesale_lv_info, 1);
		// The logistics list shows the sale with the scanned line, ￥340.
		assertEquals("￥340", text(row(wl, R.id.kcsalesale_lv_info, 0), R.id.jeAccount)); // its total with the scanned line

		KhSortListActivity rank = open(KhSortListActivity.class); // 客户销售排行 by sales: the sale's line opens its order
		// The ranking starts out counted by orders, ￥240, and switching to 销售 counts sales, ￥340.
		waitText(rank, R.id.sumJE, "￥240"); // by orders
		click(rank, "销售");
		waitText(rank, R.id.sumJE, "￥340");
		((ListView) rank.findViewById(R.id.khsort_lv_info)).performItemClick(row(rank, R.id.khsort_lv_info, 0), 0, 0);
		KhSortOnClikAdapterActivity drill = child(rank, KhSortOnClikAdapterActivity.class);
		waitRows(drill, R.id.kcSaleD_lv_info, 1);
		((ListView) drill.findViewById(R.id.kcSaleD_lv_info)).performItemClick(row(drill, R.id.kcSaleD_lv_info, 0), 0, 0);
		// The drill-down line opens order 1501, whose total is 240, not the sale's 340.
		assertEquals("240", text(child(drill, KcSaleOrderEditActivity.class), R.id.txt_jeAccountStr)); // order 1501, not the sale
	}

	@Test
	public void rejectionSendsItsReason() {
		login(server);
		// The seeded sale has status 1 (submitted), so it can be rejected at once. It is dated
		// today so the list shows it without a search.
		add(server, "kcsalesale", "ssid", "2501", "sscode", "XS2501", "wldwId", "501", "wldwName", "东方饭店", "ssdate", java.time.LocalDate.now().toString(),
				"status", "1", "jeBill", "240", "ckId", zc, "ckName", "总仓");
		rejectFirst(server, KcSaleSaleListActivity.class, R.id.kcsalesale_lv_info, KcSaleSaleEditActivity.class, "kcsalesale", "价格不对");
		assertEquals("价格不对", server.records("kcsalesale").get(0).get("returnReason"));
	}
}
