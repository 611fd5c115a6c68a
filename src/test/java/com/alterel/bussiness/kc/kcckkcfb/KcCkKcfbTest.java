/*
 * Checks 库存分布, the stock of each goods in each warehouse. It lists the three stock rows that login
 * seeds, then filters them through the search screen, first by warehouse and then by part of a
 * goods name. Each search screen is a child whose result is handed back to the list.
 */
package com.alterel.bussiness.kc.kcckkcfb;

import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.*;
import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcckkcfb.activity.KcCkKcfbListActivity;
import com.alterel.bussiness.kc.kcckkcfb.activity.KcCkKcfbSearchActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** 库存分布: the stock of every warehouse is listed, then searched by warehouse and goods name. */
@RunWith(AppTestRunner.class)
public class KcCkKcfbTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void stockIsListedAndSearchedByWarehouse() {
		login(server);
		KcCkKcfbListActivity list = open(KcCkKcfbListActivity.class);
		// Three rows: 大米 and 面粉 in 总仓, 大米 in 分仓.
		waitRows(list, R.id.kcfb_lv_info, 3);

		click(list, "查询");
		KcCkKcfbSearchActivity search = child(list, KcCkKcfbSearchActivity.class);
		Spinner ck = (Spinner) search.findViewById(R.id.ckName);
		// Three entries once loaded, with 分仓 at index 2.
		waitFor(() -> ck.getAdapter() != null && ck.getAdapter().getCount() == 3, "warehouses");
		ck.setSelection(2); // 分仓
		waitFor(() -> true, "selection");
		click(search, "查询");
		back(list, search);
		// Only 大米 is held in 分仓, so one row remains.
		waitFor(() -> count(list, R.id.kcfb_lv_info) == 1, "分仓's stock");
		assertEquals("分仓", text(row(list, R.id.kcfb_lv_info, 0), R.id.ckName));
		assertEquals("大米", text(row(list, R.id.kcfb_lv_info, 0), R.id.hpName));

		click(list, "查询");
		KcCkKcfbSearchActivity search2 = child(list, KcCkKcfbSearchActivity.class);
		Spinner ck2 = (Spinner) search2.findViewById(R.id.ckName);
		// A new search screen, with the spinner left on its first entry.
		waitFor(() -> ck2.getAdapter() != null, "warehouses"); // 全部
		set(search2, R.id.hpName, "面");
		click(search2, "查询");
		back(list, search2);
		// "面" matches only 面粉, which is held in 总仓 alone.
		waitFor(() -> count(list, R.id.kcfb_lv_info) == 1 && "面粉".equals(text(row(list, R.id.kcfb_lv_info, 0), R.id.hpName)), "面粉 in every warehouse");
		assertEquals("总仓", text(row(list, R.id.kcfb_lv_info, 0), R.id.ckName));
	}
}
