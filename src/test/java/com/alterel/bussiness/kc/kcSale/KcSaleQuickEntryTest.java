/*
 * Takes the path the customer list uses to place a quick order. The tab screen is opened with the
 * customer as voInfo and its id as khId. Two goods are chosen from its list, each with a quantity
 * typed in the goods form, and 下单 turns them into a saved order. The order opens with both lines
 * and appears in the order list under the customer's name.
 */
package com.alterel.bussiness.kc.kcSale;

import static com.alterel.bussiness.kc.kcSale.KcSaleScreens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleOrderEditActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleOrderListActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleOrderTabActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleSelectHpEditActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Quick entry of an order from a customer (as the customer list opens it): goods chosen with quantities, 下单. */
@RunWith(AppTestRunner.class)
public class KcSaleQuickEntryTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void goodsChosenForACustomerBecomeAnOrder() {
		login(server);
		KcBaseKh kh = new KcBaseKh();
		kh.setWldwId(502);
		kh.setWldwName("西湖酒家");
		// The customer is handed over both as the voInfo entity and as khId, a string id.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), KcSaleOrderTabActivity.class).putExtra("voInfo", kh).putExtra("khId", "502");
		KcSaleOrderTabActivity tab = Robolectric.buildActivity(KcSaleOrderTabActivity.class, in).setup().get();
		waitRows(tab, R.id.hp_list_lv_info, 2);

		// Row 0 gets quantity 5 and row 1 gets quantity 2, and each form goes back to the tab
		// before the next goods is chosen.
		for (int i = 0; i < 2; i++) {
			row(tab, R.id.hp_list_lv_info, i).findViewById(R.id.btn_choose).performClick();
			KcSaleSelectHpEditActivity e = child(tab, KcSaleSelectHpEditActivity.class);
			set(e, R.id.slPo, i == 0 ? "5" : "2");
			click(e, "保存");
			back(tab, e);
		}
		// The tab's selected list must hold both goods before 下单 is pressed.
		waitFor(() -> tab.getSelectedList().size() == 2, "two goods chosen");
		click(tab, "下单");
		// Confirming 下单 saves the order on the server and opens it in the order form.
		confirm();
		KcSaleOrderEditActivity edit = child(tab, KcSaleOrderEditActivity.class);
		waitRows(edit, R.id.kcsaleorder_d_lv_info, 2);
		assertEquals("西湖酒家", text(edit, R.id.txt_khName));

		List<Map<String, Object>> orders = server.records("kcsaleorder");
		assertEquals(1, orders.size());
		// The total is 5 × 50 + 2 × 20 = 250 + 40 = 290.
		assertEquals(5 * 50 + 2 * 20, Double.parseDouble(String.valueOf(orders.get(0).get("jeAccount"))), 0.001);
		assertEquals(2, server.records("kcsaleorder-d").size());
		KcSaleOrderListActivity list = open(KcSaleOrderListActivity.class);
		waitRows(list, R.id.kcsaleorder_lv_info, 1);
		// The list row's name is found from the order's wldwId, 502.
		assertEquals("西湖酒家", text(row(list, R.id.kcsaleorder_lv_info, 0), R.id.kcsale_name)); // named from its wldwId
	}
}
