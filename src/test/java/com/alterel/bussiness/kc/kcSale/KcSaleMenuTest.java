/*
 * Checks that each sales entry of the main menu's 进销存 tab starts its own screen. The test logs in
 * as a new organisation's user, opens the tab, and for each title in the table clicks the matching
 * grid item. It then checks the class of the activity started from the menu. The screens
 * themselves are covered by the other tests.
 */
package com.alterel.bussiness.kc.kcSale;

import static com.alterel.testutil.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.*;
import com.alterel.bussiness.kc.kcsalereport.kcKhhpHz.activity.KcSaleKhhpHzActivity;
import com.alterel.bussiness.kc.kcsalereport.kchphz.activity.KcSaleHpHzActivity;
import com.alterel.bussiness.kc.kcsalereport.kckhhz.activity.KcSaleKhHzActivity;
import com.alterel.bussiness.kc.kcsalereport.kcsalehpsort.activity.HpSortListActivity;
import com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.activity.KhSortListActivity;
import com.alterel.bussiness.kc.kcsalereport.kcsummaoli.activity.KcSumMaoLiActivity;
import com.alterel.menu.MainMenuActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The sales entries of the main menu (tab 进销存) after login, each starting its screen. */
@RunWith(AppTestRunner.class)
public class KcSaleMenuTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Builds each item's view anew from the adapter, so even items scrolled out of sight are
	 * found, and clicks the first whose title matches, with its position as the id. If no title
	 * matches it fails the test with the title named.
	 */
	static void clickItem(Activity menu, String title) {
		GridView grid = first(menu.getWindow().getDecorView(), GridView.class);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView t = grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_title);
			if (title.equals(t.getText().toString())) {
				grid.performItemClick(t, i, i);
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	@Test
	public void salesEntriesOpenTheirScreens() {
		// A fresh organisation with its own admin login, so the menu shown is the one a new sales
		// user gets.
		server.addOrg("测试商贸", "saleadmin", "123456");
		guideSeen();
		MainMenuActivity menu = next(login(server, "saleadmin", "123456"), MainMenuActivity.class);
		click(menu, "进销存");
		// The tab's grid appears only after the click is handled, so clickItem is not run until
		// first(...) finds it.
		waitFor(() -> first(menu.getWindow().getDecorView(), GridView.class) != null, "进销存 tab");
		// Each entry pairs the menu title with the activity class it must start, in the order they
		// are clicked.
		Object[][] items = { { "销售订单", KcSaleOrderListActivity.class }, { "销售单", KcSaleSaleListActivity.class },
				{ "销售退货", KcSaleBackListActivity.class }, { "销售订单明细", KcSaleOrderDListActivity.class },
				{ "销售单明细", KcSaleSaleDListActivity.class }, { "销售退货明细", KcSaleBackDListActivity.class }, { "物流录入", KcSaleSaleNoWlListActivity.class },
				{ "物流查询", KcSaleSaleWlListActivity.class }, { "货品销售汇总", KcSaleHpHzActivity.class },
				{ "客户销售汇总", KcSaleKhHzActivity.class }, { "客户货品汇总", KcSaleKhhpHzActivity.class },
				{ "货品销售排行", HpSortListActivity.class }, { "客户销售排行", KhSortListActivity.class }, { "单据毛利", KcSumMaoLiActivity.class } };
		for (Object[] it : items) {
			clickItem(menu, (String) it[0]);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) it[1];
			// Only the started Intent's component is compared, so the screen itself is never run
			// here.
			assertEquals(cls.getName(), started(menu, cls).getComponent().getClassName()); // the screens themselves: the other tests
		}
	}
}
