/*
 * Drives the customer screens under Robolectric against ServerRule's fake server. The tests cover
 * adding, searching, editing and deleting customers, their goods prices, stopping and restoring
 * them, the box-count alarm, delivery lines, deposit lists and the customer picker. fillAndSave
 * and addCustomers create customers the way a user does: tap 新增, fill the restaurant tab, pick a
 * category if asked, save, press 返回 and go back to the list. Every test logs in before seeding
 * records with the logged-in user's org id. Loads and saves answer asynchronously, so each step
 * waits on waitFor, waitRows or answered before the next. Where a later answer would replace an
 * earlier one, the order of those waits matters.
 */
package com.alterel.bussiness.kc.kcbasekh;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.answered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhBoxAlarmActivity;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhBoxAlarmSearchActivity;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhEditMainActivity2;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhListActivity;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhNewFragment;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhNewListSearchActivity;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhNewOldSearchMainActivity2;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhPdSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhStopFragment;
import com.alterel.bussiness.kc.kcbasekh.activity.YjListActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekh.fragment.KcBaseKhHpListFragment;
import com.alterel.bussiness.kc.kcbasekh.fragment.KcBaseKhXlEditFragment;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSearchActivity;
import com.alterel.bussiness.kc.kcbasekh.fragment.KcBaseKhEditFragment;
import com.alterel.bussiness.cx.cxpsship.activity.CxBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasekhfl.activity.KcBaseKhflSelectActivity;
import com.alterel.bussiness.kc.kcbasekhhp.activity.KcBaseKhHpListActivity;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Customers from the menu: add in the three-tab editor, list, search, edit, delete. */
@RunWith(AppTestRunner.class)
public class KcBaseKhTest {
	/**
	 * JUnit applies this rule around each test; every record the tests seed or check lives in it.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The ListView id of the customer list, used for most rows read on KcBaseKhListActivity.
	 */
	static final int LV = R.id.kcbasekh_lv_info;

	/**
	 * Works on a fragment's view rather than an activity. An id that is not a TextView throws
	 * ClassCastException, and an id that is absent throws NullPointerException.
	 */
	static void put(View form, int id, String s) {
		((TextView) form.findViewById(id)).setText(s);
	}

	/** Fills the restaurant tab of the open editor and saves it. */
	static void fillAndSave(ServerRule server, KcBaseKhEditMainActivity2 main, String name, boolean pickCategory) {
		// The restaurant tab's fragment and its view come after the activity; both must exist
		// before any field is filled.
		waitFor(() -> main.getCurrentFragment() != null && main.getCurrentFragment().getView() != null, "restaurant tab");
		View form = main.getCurrentFragment().getView();
		put(form, R.id.ed_name, name);
		// The same gift count and mobile number go into every save, whether the customer is new or
		// edited.
		put(form, R.id.slMonthGift, "2");
		put(form, R.id.ed_wldwMobile, "13800000001");
		if (pickCategory) {
			// With pickCategory true, a first save before picking must be refused with the
			// category-required toast. Edits pass false, because their customer already has a
			// category.
			form.findViewById(R.id.l_hj_02).performClick();
			assertEquals("餐厅分类不能为空", ShadowToast.getTextOfLatestToast());
			((View) form.findViewById(R.id.ed_flName).getParent()).performClick();
			KcBaseKhflSelectActivity fl = child(main, KcBaseKhflSelectActivity.class);
			waitRows(fl, R.id.kcBasekhfl_lv_info, 1);
			// The toggle button on the first row picks category 71, the only one seeded; back()
			// returns it to the editor.
			row(fl, R.id.kcBasekhfl_lv_info, 0).findViewById(R.id.expandable_toggle_button).performClick();
			back(main, fl);
		}
		// An add raises the count and an edit keeps it, so only >= holds in both cases.
		int before = server.records("kcbasekh").size();
		// Clearing the toasts first stops a 保存成功！ left by an earlier save from ending the wait
		// below.
		ShadowToast.reset();
		form.findViewById(R.id.l_hj_02).performClick();
		// The failure message adds the latest toast text, so a failed save shows what the screen
		// said instead.
		waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()), "saved " + name + " (" + ShadowToast.getTextOfLatestToast() + ")");
		assertTrue(server.records("kcbasekh").size() >= before);
		// 返回 closes the editor; callers then call back() so the list resumes.
		click(main, "返回");
	}

	/** Adds customers from the list's 新增, as a person does (restaurant tab, category picked). */
	static void addCustomers(ServerRule server, KcBaseKhListActivity list, String... names) {
		// Each name opens its own editor through 新增 and returns to the list before the next name.
		for (String name : names) {
			click(list, "新增");
			KcBaseKhEditMainActivity2 main = child(list, KcBaseKhEditMainActivity2.class);
			fillAndSave(server, main, name, true);
			back(list, main);
		}
		// The list must show every customer on the server; after two names are added to an empty
		// table it waits for 2 rows.
		waitRows(list, LV, server.records("kcbasekh").size());
	}

	@Test
	public void addSearchEditDeleteCustomers() {
		login(server);
		// Category 71 is the row that fillAndSave picks when pickCategory is true.
		server.addRecord("kcbasekhfl", map("flId", 71, "flName", "饭店", "flParentId", 0, "levelid", 1, "orgid", server.user("cybadmin").get("orgid")));
		KcBaseKhListActivity list = open(KcBaseKhListActivity.class);
		waitRows(list, LV, 0);
		addCustomers(server, list, "老王饭店", "小李餐馆");
		List<Map<String, Object>> kh = server.records("kcbasekh");
		// Index 1 is the second name added; it is stored with the picked category and as not
		// stopped.
		assertEquals("71", String.valueOf(kh.get(1).get("flId")));
		assertEquals("0", String.valueOf(kh.get(1).get("stopIf")));

		click(list, "查询");
		KcBaseKhSearchActivity search = child(list, KcBaseKhSearchActivity.class);
		set(search, R.id.et_search_khName, "小李");
		// Searching by 小李 is expected to leave only 小李餐馆, the one row awaited after returning.
		click(search, "查询");
		back(list, search);
		waitRows(list, LV, 1);

		row(list, LV, 0).findViewById(R.id.btn_edit).performClick();
		KcBaseKhEditMainActivity2 main = child(list, KcBaseKhEditMainActivity2.class);
		// pickCategory is false because this customer already has category 71.
		fillAndSave(server, main, "小李餐馆二店", false);
		back(list, main);
		// The edited customer is awaited at row 0 of the still-filtered list.
		waitFor(() -> rowOf(list, LV, R.id.kcbasekh_name, "小李餐馆二店") == 0, "edited customer");
		// kh was read before the edit, and the assertion expects that same map to carry the new
		// name.
		assertEquals("小李餐馆二店", kh.get(1).get("wldwName"));

		row(list, LV, 0).findViewById(R.id.btn_delete).performClick();
		// Deleting needs the confirm dialog accepted; the filtered list then empties.
		confirm();
		waitRows(list, LV, 0);
		// Only the searched and deleted customer is gone; the other one stays on the server.
		assertEquals(1, server.records("kcbasekh").size());
		assertEquals("老王饭店", server.records("kcbasekh").get(0).get("wldwName"));

		// The name filter is cleared and the goods-price filter set to its third choice; the one
		// remaining customer has no prices, so no row is expected.
		searched(list, KcBaseKhSearchActivity.class, s -> {
			set(s, R.id.et_search_khName, "");
			choose(s, R.id.sptv_search_cthp, 2); // 已设置: with goods prices, which 老王饭店 has not
		});
		answered("the search");
		assertEquals(0, count(list, LV));
		// Reopened and searched without changes, the screen keeps that filter, so the list stays
		// empty.
		searched(list, KcBaseKhSearchActivity.class, s -> {}); // opened again with that filter and searched as it is
		answered("the search");
		assertEquals(0, count(list, LV));
	}

	@Test
	public void setAndDeleteCustomerGoodsPrices() {
		login(server);
		Object org = server.user("cybadmin").get("orgid");
		// No category is seeded, because the prices screen is reached from the list row without
		// the editor.
		server.addRecord("kcbasekh", map("wldwId", 81, "wldwName", "老王饭店", "stopIf", 0, "orgid", org));
		server.addRecord("kcbasehp", map("hpId", 61, "hpName", "可乐", "hpCode", "KL", "unit", "瓶", "orgid", org));
		KcBaseKhListActivity list = open(KcBaseKhListActivity.class);
		waitRows(list, LV, 1);
		row(list, LV, 0).findViewById(R.id.btn_khhpjg).performClick();
		KcBaseKhHpListActivity prices = child(list, KcBaseKhHpListActivity.class);
		int lv = R.id.kcbasekhhp_lv_info;
		waitRows(prices, lv, 0);
		// The clickable area is the parent of btn_newmx.
		parent(prices, R.id.btn_newmx).performClick();
		// The picker is not run; its start is taken from the queue and answered directly below.
		Intent pick = shadowOf(prices).getNextStartedActivityForResult().intent;
		assertEquals(CxBaseHpSelectActivity.class.getName(), pick.getComponent().getClassName());
		ArrayList<KcBaseHp> chosen = new ArrayList<>();
		for (int id : new int[] { 61, 62 }) {
			KcBaseHp hp = new KcBaseHp();
			hp.setHpId(id);
			hp.setHpName(id == 61 ? "可乐" : "雪碧");
			chosen.add(hp);
		}
		// Result code 1 with the KcBaseHpList extra is the answer the prices screen is given.
		// Goods 62 exists only in this list and not on the server.
		shadowOf(prices).receiveResult(pick, 1, new Intent().putExtra("KcBaseHpList", chosen)); // the goods picker's answer
		waitRows(prices, lv, 2);
		prices.findViewById(R.id.l_hj_02).performClick();
		waitFor(() -> server.records("kcbasekhhp").size() == 2, "prices saved");
		// The picked objects carried only an id and a name, so the code KL in the saved row comes
		// from the seeded goods 61.
		assertEquals("KL", server.records("kcbasekhhp").get(0).get("hpCode"));
		assertEquals("81", String.valueOf(server.records("kcbasekhhp").get(1).get("wldwId")));
		answered("the prices reloaded");
		set(prices, R.id.txt_earch, "可乐"); // searched, then saved: the other price stays
		click(prices, "查询");
		answered("the search");
		assertEquals(1, count(prices, lv));
		prices.findViewById(R.id.l_hj_02).performClick();
		// Saving while one row is shown must not drop the hidden price, so the count stays 2.
		answered("saved while searched");
		assertEquals(2, server.records("kcbasekhhp").size());
		set(prices, R.id.txt_earch, "");
		click(prices, "查询");
		waitRows(prices, lv, 2);

		// Removing a row only changes the screen; the removal reaches the server on the following
		// save.
		row(prices, lv, 1).findViewById(R.id.iv_delete).performClick();
		confirm();
		waitRows(prices, lv, 1);
		prices.findViewById(R.id.l_hj_02).performClick();
		waitFor(() -> server.records("kcbasekhhp").size() == 1, "price removed");
		// Reopening from the list reloads from the server, so the single row proves the removal
		// was stored.
		row(list, LV, 0).findViewById(R.id.btn_khhpjg).performClick();
		KcBaseKhHpListActivity reopened = child(list, KcBaseKhHpListActivity.class);
		waitRows(reopened, lv, 1);
		assertEquals("可乐", text(row(reopened, lv, 0), R.id.tv_hpname));
		set(reopened, R.id.txt_earch, "可乐"); // searched by the goods' name
		click(reopened, "查询");
		answered("the search");
		assertEquals(1, count(reopened, lv));
	}

	/** 查询 on the stopped-customers tab: its search screen, sent back unchanged, reloads the list. */
	static void research(KcBaseKhNewOldSearchMainActivity2 tabs) {
		click(tabs, "查询");
		KcBaseKhNewListSearchActivity search = child(tabs, KcBaseKhNewListSearchActivity.class);
		// The title check proves that the stopped tab's own search screen opened.
		assertEquals("停用客户查询", ((TextView) search.findViewById(R.id.tv_searchtitle)).getText().toString());
		click(search, "查询");
		back(tabs, search);
	}

	@Test
	public void stopAndRestoreCustomersInTheNewAndStoppedLists() {
		login(server);
		Object org = server.user("cybadmin").get("orgid");
		// Today in the yyyy-MM-dd form, the form newDate and stopDate are compared in.
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		server.addRecord("kcbasekhfl", map("flId", 71, "flName", "饭店", "flParentId", 0, "levelid", 1, "orgid", org));
		KcBaseKhListActivity list = open(KcBaseKhListActivity.class);
		waitRows(list, LV, 0);
		addCustomers(server, list, "新开饭店", "老字号");
		// The first customer added is stamped with today's date as its new date.
		assertEquals(today, server.records("kcbasekh").get(0).get("newDate"));
		// With an old new date, the second customer drops out of the new-customers tab, which then
		// lists only the first.
		server.records("kcbasekh").get(1).put("newDate", "2020-01-01"); // made years ago
		KcBaseKhNewOldSearchMainActivity2 tabs = open(KcBaseKhNewOldSearchMainActivity2.class);
		waitFor(() -> tabs.getCurrentFragment() != null, "new customers tab");
		KcBaseKhNewFragment fresh = (KcBaseKhNewFragment) tabs.getCurrentFragment();
		waitFor(() -> fresh.getListView().getAdapter() != null && fresh.getItems().size() == 1, "new customers");
		assertEquals("新开饭店", ((KcBaseKh) fresh.getItems().get(0)).getWldwName());

		// stop 老字号 in the editor, as from the customer list
		row(list, LV, 1).findViewById(R.id.btn_edit).performClick();
		KcBaseKhEditMainActivity2 main = child(list, KcBaseKhEditMainActivity2.class);
		waitFor(() -> main.getCurrentFragment() != null && main.getCurrentFragment().getView() != null, "restaurant tab");
		((android.widget.RadioButton) main.getCurrentFragment().getView().findViewById(R.id.stopIf1)).setChecked(true);
		fillAndSave(server, main, "老字号", false);
		// Stopping stamps today's date as the stop date.
		assertEquals(today, server.records("kcbasekh").get(1).get("stopDate"));

		((android.support.v4.view.ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(1);
		waitFor(() -> tabs.getCurrentFragment() instanceof KcBaseKhStopFragment, "stopped customers tab");
		KcBaseKhStopFragment stopped = (KcBaseKhStopFragment) tabs.getCurrentFragment();
		// The stopped tab may have loaded before the stop was saved, so it is searched again.
		research(tabs);
		waitFor(() -> stopped.getListView().getAdapter() != null && stopped.getItems().size() == 1, "stopped customers");
		assertEquals("老字号", ((KcBaseKh) stopped.getItems().get(0)).getWldwName());
		server.records("kcbasekh").get(1).put("lineId", "11"); // searched by line: 二号线 has none stopped, 一号线 老字号
		server.addRecord("cxbaseline", map("lineid", "11", "linename", "一号线", "orgid", org));
		server.addRecord("cxbaseline", map("lineid", "12", "linename", "二号线", "orgid", org));
		// pos 1 then 0 in the line picker; the awaited size 1 - pos gives 0 stopped customers for
		// the first line picked and 1 for the second.
		for (int pos : new int[] { 1, 0 }) {
			click(tabs, "查询");
			KcBaseKhNewListSearchActivity byLine = child(tabs, KcBaseKhNewListSearchActivity.class);
			pick(byLine, parent(byLine, R.id.lineid), CxBaseLineSelectActivity.class, R.id.cxbasecxbaselinekh_lv_info, pos);
			click(byLine, "查询");
			back(tabs, byLine);
			waitFor(() -> stopped.getItems().size() == 1 - pos, "the stopped customers of the line");
		}

		// restore it: it leaves the stopped list
		back(list, main);
		row(list, LV, 1).findViewById(R.id.btn_edit).performClick();
		KcBaseKhEditMainActivity2 again = child(list, KcBaseKhEditMainActivity2.class);
		waitFor(() -> again.getCurrentFragment() != null && again.getCurrentFragment().getView() != null, "restaurant tab");
		((android.widget.RadioButton) again.getCurrentFragment().getView().findViewById(R.id.stopIf0)).setChecked(true);
		fillAndSave(server, again, "老字号", false);
		research(tabs);
		waitFor(() -> stopped.getItems().isEmpty(), "restored customer gone from the stopped list");
	}

	@Test
	public void boxAlarmListsCustomersOutsideTheirBoxRange() {
		login(server);
		Object org = server.user("cybadmin").get("orgid");
		// slPackage is compared with the boxMin to boxMax range. 12 against a maximum of 10 is 2
		// over, 偏高(2.0). 3 against a minimum of 5 is 2 under, 偏低(2.0). 7 lies inside the range.
		server.addRecord("kcbasekh", map("wldwId", 111, "wldwName", "偏高饭店", "stopIf", 0, "slPackage", 12, "boxMin", 5, "boxMax", 10, "orgid", org));
		server.addRecord("kcbasekh", map("wldwId", 112, "wldwName", "偏低饭店", "stopIf", 0, "slPackage", 3, "boxMin", 5, "boxMax", 10, "orgid", org));
		server.addRecord("kcbasekh", map("wldwId", 113, "wldwName", "正常饭店", "stopIf", 0, "slPackage", 7, "boxMin", 5, "boxMax", 10, "orgid", org));
		// A range of 0 to 0 is expected to mean no limit, so 30 boxes raise no alarm and only two
		// rows appear.
		server.addRecord("kcbasekh", map("wldwId", 114, "wldwName", "不限饭店", "stopIf", 0, "slPackage", 30, "boxMin", 0, "boxMax", 0, "orgid", org));
		KcBaseKhBoxAlarmActivity alarm = open(KcBaseKhBoxAlarmActivity.class);
		waitRows(alarm, R.id.lv_kh, 2);
		assertEquals("偏高(2.0)", text(row(alarm, R.id.lv_kh, 0), R.id.tv_boxMin));
		assertEquals("偏低(2.0)", text(row(alarm, R.id.lv_kh, 1), R.id.tv_boxMin));

		click(alarm, "查询");
		KcBaseKhBoxAlarmSearchActivity search = child(alarm, KcBaseKhBoxAlarmSearchActivity.class);
		set(search, R.id.et_search_khName, "偏低");
		click(search, "查询");
		back(alarm, search);
		// The name filter 偏低 leaves only the under-range customer.
		waitRows(alarm, R.id.lv_kh, 1);
		assertEquals("偏低饭店", text(row(alarm, R.id.lv_kh, 0), R.id.tv_khName));

		server.addRecord("kcline", map("lineid", 5, "linename", "一号线", "orgid", org)); // 偏高饭店 on a line, as the line screen links it
		server.addRecord("kcbasekhxl", map("linekhId", 121, "wldwId", 111, "lineid", 5, "orgid", org));
		searched(alarm, KcBaseKhBoxAlarmSearchActivity.class, search2 -> {
			set(search2, R.id.et_search_khName, "");
			answered("the lines");
			// Choice 1 of the line spinner is picked only after the lines load has answered. Only
			// 偏高饭店 is linked to a line, so one row is expected.
			choose(search2, R.id.sptv_search_lineId, 1);
		});
		answered("the search by line");
		assertEquals(1, count(alarm, R.id.lv_kh));
	}

	@Test
	public void addAndRemoveTheCustomersDeliveryLines() {
		login(server);
		Object org = server.user("cybadmin").get("orgid");
		server.addRecord("kcbasekhfl", map("flId", 71, "flName", "饭店", "flParentId", 0, "levelid", 1, "orgid", org));
		// The line starts with a station count of 3; after one customer is linked and saved, it is
		// expected to read 1.
		server.addRecord("kcline", map("lineid", 5, "linename", "一号线", "stationcount", 3, "carnumber", "京A1", "userName", "张师傅", "orgid", org));
		KcBaseKhListActivity list = open(KcBaseKhListActivity.class);
		waitRows(list, LV, 0);
		click(list, "新增");
		KcBaseKhEditMainActivity2 main = child(list, KcBaseKhEditMainActivity2.class);
		fillAndSave(server, main, "老王饭店", true);
		((com.viewpagerindicator.TabPageIndicator) main.findViewById(R.id.indicator)).setCurrentItem(1);
		waitFor(() -> main.getCurrentFragment() instanceof KcBaseKhHpListFragment && main.getCurrentFragment().getView() != null
				&& main.getCurrentFragment().getView().findViewById(R.id.l_btns).getVisibility() == View.GONE, "the prices tab, without the price screen's 查询/返回/新增");
		View prices = main.getCurrentFragment().getView(); // a goods price marked 否 (not 常用) is saved and shown so
		ListView hps = (ListView) prices.findViewById(R.id.kcbasekhhp_lv_info);
		answered("the prices loaded"); // the load's answer, before a pick that it would replace
		((View) prices.findViewById(R.id.btn_newmx).getParent()).performClick();
		KcBaseHp cola = new KcBaseHp();
		cola.setHpId(61);
		// The queue is drained and the last start of CxBaseHpSelectActivity is kept; if none was
		// queued, pickHp stays null.
		Intent pickHp = null; // the goods picker's start (not another screen's still queued)
		for (org.robolectric.shadows.ShadowActivity.IntentForResult r; (r = shadowOf(main).getNextStartedActivityForResult()) != null;)
			if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(CxBaseHpSelectActivity.class.getName())) pickHp = r.intent;
		// Result code 1 with a one-item KcBaseHpList is the goods picker's answer.
		shadowOf(main).receiveResult(pickHp, 1, new Intent().putExtra("KcBaseHpList", new ArrayList<>(List.of(cola))));
		waitFor(() -> hps.getAdapter().getCount() - hps.getFooterViewsCount() == 1, "a goods price");
		main.findViewById(R.id.btn_delete).performClick(); // 删除 with the price not saved yet: it asks first
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask instanceof ConfirmDialog && ask.isShowing());
		ask.dismiss();
		((android.widget.RadioButton) hps.getAdapter().getView(0, null, hps).findViewById(R.id.ifDefault1)).setChecked(true);
		prices.findViewById(R.id.l_hj_02).performClick();
		answered("price saved"); // the save's answer (only then may the tab be left) and the reload it starts
		assertEquals(1, server.records("kcbasekhhp").size());
		((KcBaseKhHpListFragment) main.getCurrentFragment()).init();
		waitFor(() -> ((android.widget.RadioButton) hps.getAdapter().getView(0, null, hps).findViewById(R.id.ifDefault1)).isChecked(), "the price shown as 否");
		((com.viewpagerindicator.TabPageIndicator) main.findViewById(R.id.indicator)).setCurrentItem(2);
		waitFor(() -> main.getCurrentFragment() instanceof KcBaseKhXlEditFragment, "lines tab");
		View tab = main.getCurrentFragment().getView();
		ListView lines = (ListView) tab.findViewById(R.id.kcbasekhhp_lv_info);
		waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 0, "no lines yet");

		((View) tab.findViewById(R.id.btn_newmx).getParent()).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(CxBaseLineSelectActivity.class.getName(), pick.getComponent().getClassName());
		CxBaseLine line = new CxBaseLine();
		line.setLineid(5);
		line.setLinename("一号线");
		// Result code 100 with the cxBaseLine extra is the line picker's answer.
		shadowOf(main).receiveResult(pick, 100, new Intent().putExtra("cxBaseLine", line)); // the line picker's answer
		waitFor(() -> lines.getAdapter().getCount() == 1, "line added");
		tab.findViewById(R.id.l_hj_02).performClick();
		waitFor(() -> server.records("kcbasekhxl").size() == 1, "lines saved");
		assertEquals(1, server.records("kcline").get(0).get("stationcount")); // the line's stations follow its customers

		((KcBaseKhXlEditFragment) main.getCurrentFragment()).init(); // reloaded as on entering the tab
		// The car code shown comes from the seeded line, which proves the row was reloaded from
		// the server and not kept from the pick.
		waitFor(() -> lines.getAdapter().getCount() == 1 && "京A1".equals(text(lines.getAdapter().getView(0, null, lines), R.id.tv_carCode)), "saved line shown");
		lines.getAdapter().getView(0, null, lines).findViewById(R.id.iv_delete).performClick();
		confirm();
		// Deleting a line row needs confirmation, and the removal is sent on the next save.
		waitFor(() -> lines.getAdapter().getCount() == 0, "line removed");
		tab.findViewById(R.id.l_hj_02).performClick();
		waitFor(() -> server.records("kcbasekhxl").isEmpty(), "removal saved");
		// The static isXlEdit flag going false marks the save's answer; adding again before that
		// could send the old removal once more.
		waitFor(() -> !KcBaseKhEditMainActivity2.isXlEdit, "the save's answer"); // it clears the sent removals
		((View) tab.findViewById(R.id.btn_newmx).getParent()).performClick(); // the same line again: kept, not removed once more
		// The same line is picked again, to check that re-adding a removed line saves it.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 100, new Intent().putExtra("cxBaseLine", line));
		waitFor(() -> lines.getAdapter().getCount() == 1, "line added again");
		tab.findViewById(R.id.l_hj_02).performClick();
		waitFor(() -> server.records("kcbasekhxl").size() == 1, "line saved again");
		waitFor(() -> !KcBaseKhEditMainActivity2.isXlEdit, "the save's answer"); // it clears the sent removals
		lines.getAdapter().getView(0, null, lines).findViewById(R.id.iv_delete).performClick();
		confirm();
		tab.findViewById(R.id.l_hj_02).performClick();
		waitFor(() -> server.records("kcbasekhxl").isEmpty(), "removed again");

		click(main, "返回"); // the list searched by that line: its customers, now none
		back(list, main);
		searched(list, KcBaseKhSearchActivity.class, search -> {
			android.widget.Spinner lineSpinner = search.findViewById(R.id.lineName);
			// The spinner must hold two entries before index 1 is chosen.
			waitFor(() -> lineSpinner.getCount() == 2, "lines to pick");
			lineSpinner.setSelection(1);
		});
		answered("the search");
		// The line has no customers now, so the search finds none.
		assertEquals(0, count(list, LV));
	}

	@Test
	public void depositListsShowTheCustomersDepositsFromTheEditor() {
		login(server);
		Object org = server.user("cybadmin").get("orgid");
		server.addRecord("kcbasekhfl", map("flId", 71, "flName", "饭店", "flParentId", 0, "levelid", 1, "orgid", org));
		KcBaseKhListActivity list = open(KcBaseKhListActivity.class);
		waitRows(list, LV, 0);
		addCustomers(server, list, "老王饭店");
		Object id = server.records("kcbasekh").get(0).get("wldwId");
		// Two deposits exist, one for this customer and one for id 999, so the receive list must
		// filter by customer and show one row.
		server.addRecord("yjin", map("mid", 201, "wldwId", id, "mdate", "2026-01-02", "jeAccount", 300, "status", 0, "orgid", org));
		server.addRecord("yjin", map("mid", 202, "wldwId", 999, "mdate", "2026-01-03", "jeAccount", 100, "status", 0, "orgid", org));
		// A refund for this customer fills the refund list's one row.
		server.addRecord("yjout", map("mid", 203, "wldwId", id, "mdate", "2026-02-02", "jeAccount", 50, "status", 0, "orgid", org));

		row(list, LV, 0).findViewById(R.id.btn_edit).performClick();
		KcBaseKhEditMainActivity2 main = child(list, KcBaseKhEditMainActivity2.class);
		waitFor(() -> main.getCurrentFragment() != null && main.getCurrentFragment().getView() != null, "restaurant tab");
		main.getCurrentFragment().getView().findViewById(R.id.yjBtn).performClick();
		YjListActivity in = child(main, YjListActivity.class);
		// The title carries the customer's name.
		assertEquals("收押金(老王饭店)", ((TextView) in.findViewById(R.id.tv_title)).getText().toString());
		waitRows(in, R.id.lv_kh, 1);
		assertEquals("2026-01-02", text(row(in, R.id.lv_kh, 0), R.id.tv_date));
		main.getCurrentFragment().getView().findViewById(R.id.tyjBtn).performClick();
		YjListActivity out = child(main, YjListActivity.class);
		waitRows(out, R.id.lv_kh, 1);
		assertEquals("2026-02-02", text(row(out, R.id.lv_kh, 0), R.id.tv_date));
	}

	@Test
	public void customerPickerSearchesAndReturnsTheTappedActiveCustomer() {
		login(server);
		Object org = server.user("cybadmin").get("orgid");
		server.addRecord("kcbasekh", map("wldwId", 121, "wldwName", "老王饭店", "stopIf", 0, "orgid", org));
		server.addRecord("kcbasekh", map("wldwId", 122, "wldwName", "老李饭店", "stopIf", 0, "orgid", org));
		// Customer 123 is stopped, so the picker is expected to list only the two active ones.
		server.addRecord("kcbasekh", map("wldwId", 123, "wldwName", "老张饭店", "stopIf", 1, "orgid", org));
		KcBaseKhPdSelectActivity pick = open(KcBaseKhPdSelectActivity.class);
		int lv = R.id.kcBaseKh_lv_info;
		waitRows(pick, lv, 2);
		set(pick, R.id.et_searchusecode, "老李");
		click(pick, "查询");
		waitRows(pick, lv, 1);
		row(pick, lv, 0).findViewById(R.id.expandable_toggle_button).performClick();
		// Tapping a row finishes the picker with result code 100 and the customer as the kcBaseKh
		// extra.
		assertEquals(100, shadowOf(pick).getResultCode());
		assertEquals("老李饭店", ((KcBaseKh) shadowOf(pick).getResultIntent().getSerializableExtra("kcBaseKh")).getWldwName());
	}

	@Test
	public void customerPickerAskedForAPaymentTypeShowsOnlyItsCustomers() {
		login(server);
		Object org = server.user("cybadmin").get("orgid");
		server.addRecord("kcbasekh", map("wldwId", 121, "wldwName", "老王饭店", "payType", "0", "stopIf", 0, "orgid", org));
		server.addRecord("kcbasekh", map("wldwId", 122, "wldwName", "老李饭店", "payType", "1", "stopIf", 0, "orgid", org));
		// Asked for payType 1, the picker is expected to show only 老李饭店, whose payType is 1.
		KcBaseKhPdSelectActivity pick = open(KcBaseKhPdSelectActivity.class, new Intent().putExtra("payType", "1"));
		click(pick, "查询");
		waitRows(pick, R.id.kcBaseKh_lv_info, 1);
		assertEquals("老李饭店", text(row(pick, R.id.kcBaseKh_lv_info, 0), R.id.wldwName));
	}

	@Test
	public void customerPickerSearchOnPageTwoShowsTheFirstPageOfTheResults() {
		login(server);
		Object org = server.user("cybadmin").get("orgid");
		// Twelve customers are added, the first three named 老李饭店0 to 老李饭店2. A 10-row first page
		// leaves 2 rows for page two, and the search from there is expected to show all 3 matches.
		for (int i = 0; i < 12; i++)
			server.addRecord("kcbasekh", map("wldwId", 130 + i, "wldwName", (i < 3 ? "老李饭店" : "面馆") + i, "stopIf", 0, "orgid", org));
		KcBaseKhPdSelectActivity pick = open(KcBaseKhPdSelectActivity.class);
		int lv = R.id.kcBaseKh_lv_info;
		waitRows(pick, lv, 10);
		nextPage(pick, lv);
		waitRows(pick, lv, 2);
		set(pick, R.id.et_searchusecode, "老李");
		click(pick, "查询");
		waitRows(pick, lv, 3);
	}
}
