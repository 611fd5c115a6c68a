/*
 * Seeds the deliveries used by all three report test classes and checks the statistics screens
 * built from them. addNotes writes three notes, two dated today and one dated in 2020, each with
 * goods lines whose packages hold 24 bottles. Every money figure is therefore packages x 24 x
 * price; for example, 5 x 24 x 30 + 2 x 24 x 20 = 4560 for 一号店. The tests open each report, wait
 * for its rows, and check per-row and total figures. They then narrow the report through its
 * search child, which keeps earlier picks between searches. pickUser and search are steps shared
 * by those forms.
 */
package com.alterel.bussiness.cx.cxpsreport;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.activity.CxPsCtPsTjListActivity;
import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.kc.kcbasehpfl.activity.KcBaseHpflSelectActivity;
import com.alterel.bussiness.kc.kcbasekhfl.activity.KcBaseKhflSelectActivity;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsDeliReportListActivity;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsDeliReportSearchActivity;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsDeliveryGetPsLineActivity;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsPsyTjListActivity;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsSjPsTjListActivity;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsTjSearchActivity;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsTjSearchMainActivity;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsXlPsTjListActivity;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsYwyPsTjListActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The delivery statistics: per customer, driver, line, delivery man and salesman, the line summary and the goods report. */
@RunWith(AppTestRunner.class)
public class CxPsStatsTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * ISO date text as LocalDate.toString gives it. CxPsSummaryTest cuts the year and month out of
	 * it by position.
	 */
	static final String today = LocalDate.now().toString();

	/**
	 * Today: 一号店 on 一号线 by 司机甲 (cola 5 out, 2 back, 1 returned at 30; sprite 2 out at 20) and 二号店 on 二号线 by 司机乙
	 * (cola 3 out, 1 back at 32), both brought by 送货员 and sold by 业务员甲 / 业务员乙; and an old note of 一号店 (cola 10 out).
	 */
	static void notes(ServerRule server) {
		// addNotes reads the logged-in user's orgid, so the login must come first.
		login(server);
		addNotes(server);
	}

	/** The same notes, for the user logged in. */
	static void addNotes(ServerRule server) {
		// Every record carries this orgid so it belongs to the logged-in org.
		Object org = server.user("cybadmin").get("orgid");
		note(server, org, "801", today, "301", "一号店", "11", "一号线", "71", "司机甲", "业务员甲");
		note(server, org, "802", today, "302", "二号店", "12", "二号线", "72", "司机乙", "业务员乙");
		// Dated in 2020, outside today and this month, so the reports that filter by date leave
		// out its 10 cola packages (7200 in money).
		note(server, org, "803", "2020-01-05", "301", "一号店", "11", "一号线", "71", "司机甲", "业务员甲");
		// The arguments after the goods name are packages out, packages back, packages returned,
		// and price per bottle.
		line(server, org, "811", "801", "501", "可乐", 5, 2, 1, 30);
		line(server, org, "812", "801", "502", "雪碧", 2, 0, 0, 20);
		line(server, org, "813", "802", "501", "可乐", 3, 1, 0, 32);
		line(server, org, "814", "803", "501", "可乐", 10, 0, 0, 30);
	}

	static void note(ServerRule server, Object org, String id, String day, String kh, String khName, String lineId, String lineName, String driver,
			String driverName, String ywy) {
		// Every note is stored with status "9", and CxPsQueryTest lowers one to "0". psUserName1
		// is the same 送货员 on every note, which gives the delivery man report a single row.
		server.addRecord("cxpsdelivery", map("psId", id, "psCode", "PS" + id, "psDate", day, "wldwId", kh, "wldwName", khName, "lineid", lineId,
				"linename", lineName, "driverUserId", driver, "driverUserName", driverName, "psUserName1", "送货员", "ywyUserName", ywy, "status", "9", "ifOfflineIng", 0, "orgid", org));
	}

	static void line(ServerRule server, Object org, String id, String ps, String hp, String hpName, int out, int back, int returned, int price) {
		// packageNum, 24 bottles per 箱, turns package counts into the bottle counts and money the
		// reports show.
		server.addRecord("cxpsdelivery-d", map("psdId", id, "psId", ps, "hpId", hp, "hpName", hpName, "packageUnit", "箱", "unit", "瓶", "packageNum", 24,
				"slPackagePs", out, "slPackageReturn", back, "slPackageBack", returned, "djPrice", price, "orgid", org));
	}

	/**
	 * Fails with a ClassCastException or NullPointerException on a wrong or missing id.
	 */
	static String tv(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void perCustomerInTheStatisticsTabs() {
		notes(server);
		CxPsTjSearchMainActivity main = open(CxPsTjSearchMainActivity.class);
		assertEquals("配送统计", tv(main, R.id.tv_searchtitle));
		CxPsCtPsTjListActivity kh = open(CxPsCtPsTjListActivity.class); // the first tab's screen (Robolectric starts no tab activities)
		// Row 0's 4560 leaves out the 2020 note's 10 x 24 x 30 = 7200, though that note is also
		// 一号店's.
		waitRows(kh, R.id.lv_report, 2);
		View first = row(kh, R.id.lv_report, 0);
		assertEquals("一号店", text(first, R.id.tv_khName));
		assertEquals("4560.00", text(first, R.id.tv_money)); // (5 x 24 x 30) + (2 x 24 x 20)
		// 7 is 5 cola plus 2 sprite packages sent out.
		assertEquals("7", text(first, R.id.tv_sl_package_ps));
		assertEquals("2", text(first, R.id.tv_sl_package_hs));
		assertEquals("1箱", text(first, R.id.tv_sl_pkg_back_this));
		// 6864 is 4560 for 一号店 plus 3 x 24 x 32 = 2304 for 二号店.
		waitFor(() -> tv(kh, R.id.tv_je_sum).equals("6864.00"), "the totals");
		// 10 = 7 + 3 packages out, and 3 = 2 + 1 packages back.
		assertEquals("10", tv(kh, R.id.tv_ps_sum));
		assertEquals("3", tv(kh, R.id.tv_hs_sum));
		assertEquals("1", tv(kh, R.id.tv_back_pkg_sum));
		click(kh, "明细"); // one button opens the detail report
		com.alterel.testutil.Screens.started(kh, CxPsDeliReportListActivity.CxPsRestReportListActivity.class);

		click(kh, "查询");
		CxPsTjSearchActivity search = child(kh, CxPsTjSearchActivity.class);
		((TextView) search.findViewById(R.id.et_rst_name)).setText("二号");
		click(search, "查询");
		back(kh, search);
		// The name filter leaves only 二号店: 2304 in money and 3 packages.
		waitFor(() -> count(kh, R.id.lv_report) == 1 && tv(kh, R.id.tv_je_sum).equals("2304.00"), "the one customer's figures");
		assertEquals("3", tv(kh, R.id.tv_ps_sum));

		Object org = server.user("cybadmin").get("orgid"); // a driver, a class and a second line picked, then the form reopened
		server.addRecord("tsysuserinfo", map("userId", "71", "userFullName", "司机甲", "orgid", org));
		server.addRecord("kcbasekhfl", map("flId", "61", "flName", "快餐", "flParentId", 0, "levelid", 1, "orgid", org));
		server.addRecord("kcbasekhfl", map("flId", "62", "flName", "茶饮", "flParentId", 0, "levelid", 1, "orgid", org));
		server.addRecord("kcline", map("lineid", "12", "linename", "二号线", "orgid", org));
		server.addRecord("kcbasekh", map("wldwId", "301", "wldwName", "一号店", "flId", "61", "stopIf", "0", "orgid", org));
		server.addRecord("kcbasekh", map("wldwId", "302", "wldwName", "二号店", "flId", "62", "stopIf", "0", "orgid", org));
		server.addRecord("kcbasekhxl", map("linekhId", "91", "wldwId", "301", "lineid", "12", "orgid", org)); // 一号店 also on 二号线
		// the class 茶饮: 二号店 only; then the second line 二号线 too, which 二号店 is not on: none
		search(kh, s -> pick(s, parent(s, R.id.flId), KcBaseKhflSelectActivity.class, R.id.kcBasekhfl_lv_info, 1), 1, "2304.00");
		// Row 0 of the line picker is 二号线, the only line. The class 茶饮 stays picked, and 二号店 is
		// not on 二号线, so the report shows no row and a 0 total.
		search(kh, s -> pick(s, s.findViewById(R.id.tv_linename2), CxBaseLineSelectActivity.class, R.id.cxbasecxbaselinekh_lv_info, 0), 0, "0");
		// Picks persist between searches. 二号线 is still set, the class becomes 快餐 and the driver
		// becomes 司机甲. That leaves 一号店, which is on 二号线 through its extra line record, at 4560.
		search(kh, s -> {
			pickUser(s, "司机甲");
			pick(s, parent(s, R.id.flId), KcBaseKhflSelectActivity.class, R.id.kcBasekhfl_lv_info, 0);
		}, 1, "4560.00");
		click(kh, "查询");
		CxPsTjSearchActivity s3 = child(kh, CxPsTjSearchActivity.class);
		set(s3, R.id.et_rst_name, "二号");
		click(s3, "查询");
		assertEquals("61 12", shadowOf(s3).getResultIntent().getStringExtra("flId") + " " + shadowOf(s3).getResultIntent().getStringExtra("lineId2"));
		back(kh, s3);
		waitFor(() -> count(kh, R.id.lv_report) == 0 && tv(kh, R.id.tv_je_sum).equals("0"), "司机甲 does not bring 二号店");
	}

	/** The driver, line, delivery man and salesman lists: a row per person or line, and the totals of the rows. */
	@Test
	public void perDriverLineDeliveryManAndSalesman() {
		notes(server);
		CxPsSjPsTjListActivity sj = open(CxPsSjPsTjListActivity.class);
		// One row for each driver delivering today.
		waitRows(sj, R.id.lv_report, 2);
		assertEquals("司机甲", text(row(sj, R.id.lv_report, 0), R.id.tv_khName));
		// 司机甲's 7 packages are note 801's 5 + 2.
		assertEquals("7", text(row(sj, R.id.lv_report, 0), R.id.tv_ps));
		assertEquals("10", tv(sj, R.id.tv_ps_sum));
		assertEquals("3", tv(sj, R.id.tv_hs_sum));

		CxPsXlPsTjListActivity xl = open(CxPsXlPsTjListActivity.class);
		waitRows(xl, R.id.lv_report, 2);
		// 二号线 carries note 802's 3 packages.
		assertEquals("二号线", text(row(xl, R.id.lv_report, 1), R.id.tv_khName));
		assertEquals("3", text(row(xl, R.id.lv_report, 1), R.id.tv_ps));

		CxPsPsyTjListActivity psy = open(CxPsPsyTjListActivity.class);
		// Every note names 送货员, so there is a single row holding all 10 of today's packages.
		waitRows(psy, R.id.lv_report, 1);
		assertEquals("送货员", text(row(psy, R.id.lv_report, 0), R.id.tv_khName));
		assertEquals("10", text(row(psy, R.id.lv_report, 0), R.id.tv_ps));

		CxPsYwyPsTjListActivity ywy = open(CxPsYwyPsTjListActivity.class);
		waitRows(ywy, R.id.lv_report, 2);
		assertEquals("业务员甲", text(row(ywy, R.id.lv_report, 0), R.id.tv_khName));
		// 司机甲 is added as a user so the user picker can list him.
		server.addRecord("tsysuserinfo", map("userId", "71", "userFullName", "司机甲", "orgid", server.user("cybadmin").get("orgid")));
		for (Activity a : new Activity[] { psy, ywy }) { // 司机甲 picked as delivery man / salesman: he is neither
			click(a, "查询");
			CxPsTjSearchActivity s = child(a, CxPsTjSearchActivity.class);
			pickUser(s, "司机甲");
			click(s, "查询");
			back(a, s);
			// Filtering by a person who is neither delivery man nor salesman on any note empties
			// both lists.
			waitRows(a, R.id.lv_report, 0);
		}
	}

	@Test
	public void lineSummary() {
		notes(server);
		CxPsDeliveryGetPsLineActivity ps = open(CxPsDeliveryGetPsLineActivity.class);
		// One row for each line delivered today.
		waitRows(ps, R.id.kcbaseorder_lv_info, 2);
		View first = row(ps, R.id.kcbaseorder_lv_info, 0);
		assertEquals("一号线", text(first, R.id.lineName));
		ListView goods = (ListView) first.findViewById(R.id.listView);
		// 一号线's row nests its goods, 可乐 and 雪碧, in its own list.
		assertEquals(2, goods.getAdapter().getCount());
	}

	@Test
	public void goodsReportWithTotals() {
		notes(server);
		CxPsDeliReportListActivity.CxPsGoodsReportListActivity hp = open(CxPsDeliReportListActivity.CxPsGoodsReportListActivity.class);
		waitRows(hp, R.id.lv_report, 2);
		View cola = row(hp, R.id.lv_report, 0);
		assertEquals("可乐", text(cola, R.id.tv_hpname));
		// 8 packages = 5 + 3 cola sent today.
		assertEquals("8箱", text(cola, R.id.tv_sl_package_ps));
		// 8 x 24 = 192 bottles.
		assertEquals("192瓶", text(cola, R.id.tv_sl_qua_ps));
		// The totals are shown as decimals: 10 = 8 cola + 2 sprite packages, 240 = 10 x 24
		// bottles, and 3 = 2 + 1 packages back.
		assertEquals("10.0", tv(hp, R.id.tv_ps_pkg_sum));
		assertEquals("240.0", tv(hp, R.id.tv_ps_sum));
		assertEquals("3.0", tv(hp, R.id.tv_hs_pkg_sum));
		open(CxPsDeliReportListActivity.CxPsRestReportListActivity.class); // the 餐厅 tab's 明细 opened beside it: the goods report stays a goods report
		Object org = server.user("cybadmin").get("orgid"); // the goods class 饮料: 可乐 only, 雪碧 being of another class
		server.addRecord("kcbasehpfl", map("flId", "51", "flName", "饮料", "flParentId", 0, "levelid", 1, "orgid", org));
		server.addRecord("kcbasehp", map("hpId", "501", "hpName", "可乐", "flId", "51", "orgid", org));
		// 雪碧's class 52 has no class record, so the picker offers only 饮料.
		server.addRecord("kcbasehp", map("hpId", "502", "hpName", "雪碧", "flId", "52", "orgid", org));
		click(hp, "查询");
		CxPsDeliReportSearchActivity s = child(hp, CxPsDeliReportSearchActivity.class);
		pick(s, parent(s, R.id.hpflId), KcBaseHpflSelectActivity.class, R.id.kcBasehpfl_lv_info, 0);
		click(s, "查询");
		back(hp, s);
		// Only 可乐 belongs to 饮料.
		waitFor(() -> count(hp, R.id.lv_report) == 1, "饮料's goods");
	}

	/** Picks the user of the given name on the search form's 司机/送货员/业务员 picker. */
	static void pickUser(Activity s, String name) {
		// performClick returns true only when the view has a click listener, so this fails if the
		// picker is not wired.
		assertTrue(s.findViewById(R.id.tv_driver).performClick());
		Activity u = child(s, TSysUserSelectActivity.class);
		// rowOf gives a non-negative index once the name's row has loaded in the user list.
		waitFor(() -> rowOf(u, R.id.lv_tsysuser, R.id.userFullName, name) >= 0, "the users");
		// The test picks the user by pressing the row's expandable toggle button.
		row(u, R.id.lv_tsysuser, rowOf(u, R.id.lv_tsysuser, R.id.userFullName, name)).findViewById(R.id.expandable_toggle_button).performClick();
		back(s, u);
	}

	/** Fills the report's search form, searches, and waits for the report's rows and total. */
	static void search(Activity kh, java.util.function.Consumer<CxPsTjSearchActivity> fill, int rows, String sum) {
		searched(kh, CxPsTjSearchActivity.class, s -> {
			set(s, R.id.et_rst_name, "");
			fill.accept(s);
		});
		// Row count and total are waited for together, so a list or a total left from the previous
		// search does not pass.
		waitFor(() -> count(kh, R.id.lv_report) == rows && tv(kh, R.id.tv_je_sum).equals(sum), rows + " rows of " + sum);
	}
}
