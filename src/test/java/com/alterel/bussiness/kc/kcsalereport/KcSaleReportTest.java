/*
 * Checks each sales report screen against the seeded approved bills: goods summary, customer
 * summary, customer-by-goods summary, goods and customer rankings, and gross margin. Each test
 * opens a report, optionally applies the December filter through filter and apply, and compares
 * totals formatted by yuan. Some tests drill from a row into its detail screen. The totals follow
 * from the class comment: December orders give 180 + 60 = 240, December sales give 240 + 100 =
 * 340, and the November order adds 450 only when no date filter is set.
 */
package com.alterel.bussiness.kc.kcsalereport;

import static com.alterel.bussiness.kc.kcSale.KcSaleScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleOrderEditActivity;
import com.alterel.bussiness.kc.kcsalereport.kcKhhpHz.activity.KcSaleKhhpHzActivity;
import com.alterel.bussiness.kc.kcsalereport.kcKhhpHz.activity.KcSaleKhhpHzFilterActivity;
import com.alterel.bussiness.kc.kcsalereport.kchphz.activity.KcSaleHpHzActivity;
import com.alterel.bussiness.kc.kcsalereport.kchphz.activity.KcSaleHpHzFilterActivity;
import com.alterel.bussiness.kc.kcsalereport.kckhhz.activity.KcSaleKhHzActivity;
import com.alterel.bussiness.kc.kcsalereport.kckhhz.activity.KcSaleKhHzFilterActivity;
import com.alterel.bussiness.kc.kcsalereport.kcsalehpsort.activity.HpSortFilterActivity;
import com.alterel.bussiness.kc.kcsalereport.kcsalehpsort.activity.HpSortListActivity;
import com.alterel.bussiness.kc.kcsalereport.kcsalehpsort.activity.HpSortOnClikAdapterActivity;
import com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.activity.KhSortFilterActivity;
import com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.activity.KhSortListActivity;
import com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.activity.KhSortOnClikAdapterActivity;
import com.alterel.bussiness.kc.kcsalereport.kcsummaoli.activity.KcSumMaoLiActivity;
import com.alterel.bussiness.kc.kcsalereport.kcsummaoli.activity.KcSumMaoLiFilterActivity;
import com.alterel.common.util.NumUtil;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The sales reports over the server's approved bills: order 1501 (2026-12-01, 东方饭店: 大米 4 at 45, 面粉 3 at 20),
 * sales 2501 (12-05, 东方饭店: 大米 4 at 45, 面粉 3 at 20) and 2502 (12-06, 西湖酒家: 大米 2 at 50), and an order of
 * November (西湖酒家: 大米 10 at 45) that the December filter leaves out.
 */
@RunWith(AppTestRunner.class)
public class KcSaleReportTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void data() {
		login(server);
		approvedOrder(server);
		approvedSales(server);
		// The November order, 10 × 45 = 450, which exists only to be filtered out.
		add(server, "kcsaleorder", "soid", "1401", "socode", "DH20261120001", "wldwId", "502", "wldwName", "西湖酒家", "sodate", "2026-11-20",
				"status", "9", "jeAccount", "450");
		add(server, "kcsaleorder-d", "sodid", "1411", "soid", "1401", "hpId", "601", "hpName", "大米", "unit", "袋", "slSo", "10", "djSo", "45", "jeSo", "450");
	}

	/**
	 * Formats an amount as the screens show it, with the ￥ sign ahead of NumUtil's text.
	 */
	static String yuan(double d) {
		return "￥" + NumUtil.numToStr(d);
	}

	/** 筛选 on the report, December typed into the filter screen (with its own fields set by the caller), 筛选 there. */
	static <T extends Activity> T filter(Activity report, Class<T> cls) {
		// Opens the report's filter screen as a child of the report.
		click(report, "筛选");
		T f = child(report, cls);
		waitFor(() -> true, "the filter screen");
		set(f, R.id.startDate, "2026-12-1 "); // as its date picker writes them
		set(f, R.id.endDate, "2026-12-31 ");
		return f;
	}

	/**
	 * Applies the filter on its own screen and returns to the report, which then reloads.
	 */
	static void apply(Activity report, Activity f) {
		click(f, "筛选");
		back(report, f);
	}

	@Test
	public void goodsSummaryOfDecemberWithItsTotals() {
		KcSaleHpHzActivity r = open(KcSaleHpHzActivity.class);
		// 240 from the December order plus 450 from November gives 690.
		waitText(r, R.id.sumJeSo, yuan(690)); // all dates: the November order too
		apply(r, filter(r, KcSaleHpHzFilterActivity.class));
		// With the filter set, only order 1501 counts: 4 × 45 + 3 × 20 = 240.
		waitText(r, R.id.sumJeSo, yuan(240));
		// Sales 2501 (240) plus 2502 (2 × 50 = 100) gives 340.
		assertEquals(yuan(340), text(r, R.id.sumJeSs));
		waitRows(r, R.id.hpHz_lv_info, 2);
		assertEquals(yuan(280), text(row(r, R.id.hpHz_lv_info, 0), R.id.jeSs)); // 大米 sold: 180 + 100
	}

	@Test
	public void customerSummaryOfDecemberWithItsTotalsAndItsGoods() {
		KcSaleKhHzActivity r = open(KcSaleKhHzActivity.class);
		// Both customers appear before the filter is set.
		waitRows(r, R.id.khHz_lv_info, 2);
		KcSaleKhHzFilterActivity f = filter(r, KcSaleKhHzFilterActivity.class);
		set(f, R.id.wldwName, "西湖");
		apply(r, f);
		// 西湖酒家's only December bill is sale 2502, worth 100.
		waitText(r, R.id.sumJeSs, yuan(100));
		assertEquals(yuan(0), text(r, R.id.sumJeSo)); // its November order is out of the range
		waitRows(r, R.id.khHz_lv_info, 1);
		assertEquals("西湖酒家", text(row(r, R.id.khHz_lv_info, 0), R.id.wldwName));
		ListView lv = r.findViewById(R.id.khHz_lv_info);
		// Tapping the customer's row opens its goods breakdown.
		lv.performItemClick(row(r, R.id.khHz_lv_info, 0), 0, 0); // its goods
		KcSaleKhhpHzActivity d = child(r, KcSaleKhhpHzActivity.class);
		waitRows(d, R.id.khHpHz_lv_info, 1);
		assertEquals("西湖酒家", text(row(d, R.id.khHpHz_lv_info, 0), R.id.wldwName));
	}

	@Test
	public void customerGoodsSummaryOfDecemberWithItsTotals() {
		KcSaleKhhpHzActivity r = open(KcSaleKhhpHzActivity.class);
		// Three customer-and-goods pairs appear before filtering; the November order adds no pair
		// of its own.
		waitRows(r, R.id.khHpHz_lv_info, 3);
		apply(r, filter(r, KcSaleKhhpHzFilterActivity.class));
		waitText(r, R.id.sumJeSo, yuan(240));
		assertEquals(yuan(340), text(r, R.id.sumJeSs));
		waitRows(r, R.id.khHpHz_lv_info, 3); // 东方饭店 × 大米, 面粉; 西湖酒家 × 大米
	}

	/** Taps a ranking's row: its drill screen, opened. */
	static <T extends Activity> T drill(Activity r, int lv, int pos, Class<T> cls) {
		((ListView) r.findViewById(lv)).performItemClick(row(r, lv, pos), pos, pos);
		// The drill screen is the activity the row tap started.
		return child(r, cls);
	}

	@Test
	public void goodsRankingByOrdersOrSalesOpensTheOrdersOfAGoods() {
		HpSortListActivity r = open(HpSortListActivity.class);
		waitRows(r, R.id.hpsort_lv_info, 2);
		assertEquals("大米", text(row(r, R.id.hpsort_lv_info, 0), R.id.hpName)); // 180 + 450 ordered
		apply(r, filter(r, HpSortFilterActivity.class));
		// The December orders of both goods: 240.
		waitText(r, R.id.sumJE, yuan(240));
		click(r, "销售");
		// 销售 switches the ranking to sales: 340.
		waitText(r, R.id.sumJE, yuan(340));
		assertEquals(yuan(340 - 6 * 30 - 3 * 12), text(r, R.id.sumLR)); // sales less the goods' cost
		HpSortOnClikAdapterActivity s = drill(r, R.id.hpsort_lv_info, 0, HpSortOnClikAdapterActivity.class);
		waitRows(s, R.id.kcSaleD_lv_info, 2); // the December sales of 大米 (as the ranking): 2501 and 2502
		// Row 1 is sale 2502: 2 × 50 = 100.
		assertEquals(yuan(100), text(row(s, R.id.kcSaleD_lv_info, 1), R.id.jeSo));

		click(r, "订货");
		// 订货 switches back to orders: 240 again.
		waitText(r, R.id.sumJE, yuan(240));
		HpSortOnClikAdapterActivity d = drill(r, R.id.hpsort_lv_info, 0, HpSortOnClikAdapterActivity.class);
		waitRows(d, R.id.kcSaleD_lv_info, 1); // the December orders of 大米: 1501
		ListView dl = d.findViewById(R.id.kcSaleD_lv_info);
		dl.performItemClick(row(d, R.id.kcSaleD_lv_info, 0), 0, 0);
		// Tapping the order row opens order 1501 in its editor.
		KcSaleOrderEditActivity order = child(d, KcSaleOrderEditActivity.class);
		assertEquals("东方饭店", text(order, R.id.txt_khName));
	}

	@Test
	public void customerRankingOfDecember() {
		KhSortListActivity r = open(KhSortListActivity.class);
		waitRows(r, R.id.khsort_lv_info, 2);
		assertEquals("西湖酒家", text(row(r, R.id.khsort_lv_info, 0), R.id.wldwName)); // 450 ordered in November
		apply(r, filter(r, KhSortFilterActivity.class));
		// In December only 东方饭店 ordered.
		waitRows(r, R.id.khsort_lv_info, 1);
		assertEquals("东方饭店", text(row(r, R.id.khsort_lv_info, 0), R.id.wldwName));
		click(r, "销售");
		// Both customers have December sales, so both are ranked.
		waitRows(r, R.id.khsort_lv_info, 2);
		KhSortOnClikAdapterActivity d = drill(r, R.id.khsort_lv_info, 1, KhSortOnClikAdapterActivity.class); // 西湖酒家
		waitRows(d, R.id.kcSaleD_lv_info, 1); // its December sale 2502, not its November order
		assertEquals(yuan(100), text(row(d, R.id.kcSaleD_lv_info, 0), R.id.jeSo));
	}

	@Test
	public void grossMarginOfDecemberWithItsTotals() {
		KcSumMaoLiActivity r = open(KcSumMaoLiActivity.class);
		KcSumMaoLiFilterActivity f = filter(r, KcSumMaoLiFilterActivity.class);
		apply(r, f);
		// The margin report totals December sales: 340.
		waitText(r, R.id.sumJE, yuan(340));
		// 340 − 180 − 36 = 124, with 6 bags of 大米 at a cost of 30 and 3 of 面粉 at a cost of 12.
		assertEquals(yuan(340 - 6 * 30 - 3 * 12), text(r, R.id.sumLR));
		waitRows(r, R.id.sumMaoLi_lv_info, 2);
		// 大米 sold 180 + 100 = 280, less 6 × 30 = 180 in cost, gives 100.
		assertEquals(yuan(280 - 180), text(row(r, R.id.sumMaoLi_lv_info, 0), R.id.maoLi)); // 大米
	}
}
