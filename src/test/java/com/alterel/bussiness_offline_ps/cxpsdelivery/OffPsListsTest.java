/*
 * Robolectric tests of the delivery app's note lists. They cover the signed and not-signed tabs of
 * CxPsSignListMainActivity, paging and searching on the signed tab, and the list of notes saved
 * far from their customer, searched by name, status and customer class. seed fills the fake server
 * with three customers and one note for each. list finds a tab's ListView among the live
 * fragments, and rows counts its data rows. The tests poll both, since the pages load after the
 * screen opens.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhNewListSearchActivity;
import com.alterel.bussiness.kc.kcbasekhfl.activity.KcBaseKhflSelectActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsSignListMainActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.SuperDistancePsListActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.SuperDistancePsListSearchActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.fragment.CxPsSignNoFragment;
import com.alterel.bussiness_offline_ps.cxpsdelivery.fragment.CxPsSignYesFragment;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The notes' lists of the delivery app: signed for or not, and those saved far from the customer. */
@RunWith(AppTestRunner.class)
public class OffPsListsTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** Three notes of today: 一号店 signed for where the shop is, 二号店 (approved) 1 km and 三号店 2 km away; each customer its own class. */
	void seed() {
		login(server);
		Object org = server.user("cybadmin").get("orgid");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Each entry holds id, name, affirmIf, the note's latitude and status. Every shop sits at
		// 30.0, 120.0, so the latitude alone sets the distance. 0.009 and 0.018 degrees north show
		// as 1001.0米 and 2002.0米, and 一号店's note, made at the shop, is not on the far list.
		Object[][] k = { { "301", "一号店", 1, 30.0, "0" }, { "302", "二号店", 0, 30.009, "9" }, { "303", "三号店", 0, 30.018, "0" } };
		for (Object[] x : k) {
			// flId equals the customer id, so each customer has its own class; the class search at
			// the end relies on this.
			server.addRecord("kcbasekh", map("wldwId", x[0], "wldwName", x[1], "flId", x[0], "latitude", 30.0, "longitude", 120.0, "addressSh", "店址" + x[0], "orgid", org));
			// psId is "8" plus the customer id (8301, 8302, 8303), and each line's psdId is "9"
			// plus it.
			server.addRecord("cxpsdelivery", map("psId", "8" + x[0], "wldwId", x[0], "wldwName", x[1], "psDate", today, "status", x[4],
					"affirmIf", x[2], "latitude", x[3], "longitude", 120.0, "driverUserName", "司机甲", "orgid", org));
			// Every note sends 6 boxes, which the signed row shows as slPackagePsThis.
			server.addRecord("cxpsdelivery-d", map("psdId", "9" + x[0], "psId", "8" + x[0], "hpId", "501", "slPackagePs", 6, "slPackageReturn", 2, "djPrice", 30, "orgid", org));
		}
	}

	/**
	 * Both tabs use lv_kh, so fragments are told apart by class. A fragment with no view yet is
	 * skipped, and no match gives null, which the callers poll past.
	 */
	static ListView list(CxPsSignListMainActivity a, Class<? extends Fragment> cls) {
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (cls.isInstance(f) && f.getView() != null) return (ListView) f.getView().findViewById(R.id.lv_kh);
		return null;
	}

	static int rows(ListView lv) {
		// -1 means no adapter yet. Otherwise header and footer views, which the adapter counts,
		// are taken off to leave only data rows.
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getFooterViewsCount() - lv.getHeaderViewsCount();
	}

	@Test
	public void signedAndNotSignedLists() {
		seed();
		CxPsSignListMainActivity a = open(CxPsSignListMainActivity.class);
		waitFor(() -> {
			ListView no = list(a, CxPsSignNoFragment.class), yes = list(a, CxPsSignYesFragment.class);
			return no != null && yes != null && rows(no) == 2 && rows(yes) == 1;
		}, "2 notes to sign for and 1 signed");
		ListView yes = list(a, CxPsSignYesFragment.class), no = list(a, CxPsSignNoFragment.class);
		// 一号店 is the only note with affirmIf 1, so it is the signed tab's single row.
		assertEquals("一号店", text(yes.getAdapter().getView(0, null, yes), R.id.wldwName));
		assertEquals("6", text(yes.getAdapter().getView(0, null, yes), R.id.slPackagePsThis));
		assertEquals("二号店", text(no.getAdapter().getView(0, null, no), R.id.wldwName));
	}

	/** On the signed list's second page, a search shows its results from their first page. */
	@Test
	public void signedSearchFromSecondPage() {
		login(server);
		Object org = server.user("cybadmin").get("orgid");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Eleven signed notes: ten fill the first page, and 乙店, the eleventh, is alone on the
		// second.
		for (int i = 1; i <= 11; i++)
			server.addRecord("cxpsdelivery", map("psId", "80" + i, "wldwId", "30" + i, "wldwName", i == 11 ? "乙店" : "甲店" + i, "psDate", today, "status", "0", "affirmIf", 1, "orgid", org));
		CxPsSignListMainActivity a = open(CxPsSignListMainActivity.class);
		waitFor(() -> list(a, CxPsSignYesFragment.class) != null && rows(list(a, CxPsSignYesFragment.class)) == 10, "the first page");
		ListView yes = list(a, CxPsSignYesFragment.class);
		yes.findViewById(R.id.nextpage).performClick();
		waitFor(() -> rows(yes) == 1, "the second page");
		((android.support.v4.view.ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
		// The name search matches 甲店1 and 甲店10. They show from their first page even though the
		// list was on page two.
		searched(a, KcBaseKhNewListSearchActivity.class, s -> set(s, R.id.et_search_khName, "甲店1"));
		waitFor(() -> rows(yes) == 2, "甲店1 and 甲店10");
		assertEquals("甲店1", text(yes.getAdapter().getView(0, null, yes), R.id.wldwName));
	}

	@Test
	public void farDeliveriesListAndSearch() {
		seed();
		SuperDistancePsListActivity a = open(SuperDistancePsListActivity.class);
		waitRows(a, R.id.cx_distance_lv_info, 2);
		assertEquals("二号店", text(row(a, R.id.cx_distance_lv_info, 0), R.id.tv_wldwName));
		// 二号店's note is 0.009 degrees from the shop, shown as 1001.0米.
		assertEquals("1001.0米", text(row(a, R.id.cx_distance_lv_info, 0), R.id.tv_distance));
		assertEquals("店址302", text(row(a, R.id.cx_distance_lv_info, 0), R.id.tv_ctaddr));

		// search by the customer's name
		click(a, "查询");
		SuperDistancePsListSearchActivity s = child(a, SuperDistancePsListSearchActivity.class);
		set(s, R.id.et_search_khName, "三号");
		click(s, "查询");
		// Returning from the search screen hands its criteria back to the far list.
		back(a, s);
		waitFor(() -> count(a, R.id.cx_distance_lv_info) == 1 && "三号店".equals(text(row(a, R.id.cx_distance_lv_info, 0), R.id.tv_wldwName)), "the search");
		assertEquals("2002.0米", text(row(a, R.id.cx_distance_lv_info, 0), R.id.tv_distance));

		// the approved notes only, then all of 三号店's class
		searched(a, SuperDistancePsListSearchActivity.class, st -> {
			set(st, R.id.et_search_khName, "");
			choose(st, R.id.sptv_search_status, 3); // 已审核
		});
		waitFor(() -> count(a, R.id.cx_distance_lv_info) == 1 && "二号店".equals(text(row(a, R.id.cx_distance_lv_info, 0), R.id.tv_wldwName)), "approved only");
		// A class with flId 303 is added only now, so the class picker lists it as row 0. It is
		// 三号店's own class.
		server.addRecord("kcbasekhfl", map("flId", "303", "flName", "茶饮类", "flParentId", 0, "levelid", 1, "orgid", server.user("cybadmin").get("orgid")));
		searched(a, SuperDistancePsListSearchActivity.class, c -> {
			choose(c, R.id.sptv_search_status, 0); // 全部
			pick(c, parent(c, R.id.flId), KcBaseKhflSelectActivity.class, R.id.kcBasekhfl_lv_info, 0);
		});
		// With status back to 全部 and the class 303 chosen, only 三号店 matches.
		waitFor(() -> count(a, R.id.cx_distance_lv_info) == 1 && "三号店".equals(text(row(a, R.id.cx_distance_lv_info, 0), R.id.tv_wldwName)), "the class");
	}
}
