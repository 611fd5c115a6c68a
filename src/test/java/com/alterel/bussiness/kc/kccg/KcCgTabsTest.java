package com.alterel.bussiness.kc.kccg;

import static com.alterel.bussiness.kc.kccg.KcCgScreens.login;
import static com.alterel.bussiness.kc.kccg.KcCgScreens.scan;
import static com.alterel.bussiness.kc.kccg.KcCgScreens.type;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegys.activity.KcBaseGysActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgOrderAddActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgOrderDEditActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgOrderTabsActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgPbAddActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgPbDEditActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgPbTabsActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgPiAddActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgPiDEditActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgPiTabsActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Quick bills from a supplier's row (订货/进货/退货): the goods tab, a picked line, 保存 makes the bill and opens it. */
@RunWith(AppTestRunner.class)
public class KcCgTabsTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** The list of a tab: 0 the goods, 1 the picked lines. */
	static ListView tab(Activity a, int i) {
		ViewGroup pager = (ViewGroup) a.findViewById(R.id.pager);
		int n = 0;
		for (int c = 0; c < pager.getChildCount(); c++) {
			View lv = pager.getChildAt(c).findViewById(R.id.hp_lv_info);
			if (lv != null && n++ == i) return (ListView) lv;
		}
		return null;
	}

	static int rows(Activity a, int i) {
		ListView lv = tab(a, i);
		return lv == null || lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
	}

	/** The supplier list's row button (订货 orderBtn, 进货 piBtn, 退货 pbBtn) opens the tabs; the goods searched for 米. */
	static <T extends Activity> T fromSupplier(ServerRule server, int btn, Class<T> cls) {
		KcBaseGysActivity gys = open(KcBaseGysActivity.class);
		waitRows(gys, R.id.kcBaseGys_lv_info, 1);
		row(gys, R.id.kcBaseGys_lv_info, 0).findViewById(btn).performClick();
		T tabs = child(gys, cls);
		waitFor(() -> text(tabs, R.id.title).endsWith("粮油公司"), "the goods"); // the first load; its list may come before the tabs are drawn
		set(tabs, R.id.hpNameSearch, "米");
		click(tabs, "查询");
		waitFor(() -> rows(tabs, 0) == 1, "the goods found");
		return tabs;
	}

	/** Picks the goods of the tab's first row (its 选择 button) into the line editor. */
	static <T extends Activity> T pick(Activity tabs, Class<T> cls) {
		tab(tabs, 0).getAdapter().getView(0, null, tab(tabs, 0)).findViewById(R.id.dg).performClick();
		return child(tabs, cls);
	}

	@Test
	public void orderFromASupplierIsSavedWithItsLine() {
		login(server);
		KcCgOrderTabsActivity tabs = fromSupplier(server, R.id.orderBtn, KcCgOrderTabsActivity.class);
		assertEquals("采购订单-粮油公司", text(tabs, R.id.title));
		KcCgOrderDEditActivity line = pick(tabs, KcCgOrderDEditActivity.class);
		assertEquals("大米", text(line, R.id.hpName));
		waitFor(() -> text(line, R.id.djPo).startsWith("30"), "the supplier's price");
		type(line, R.id.slPo, "3");
		click(line, "保存");
		back(tabs, line);
		waitFor(() -> rows(tabs, 1) == 1, "the picked line");
		click(tabs, "保存");
		KcCgOrderAddActivity order = child(tabs, KcCgOrderAddActivity.class);
		waitFor(tabs::isFinishing, "the tabs to close");
		Map<String, Object> o = server.records("kccgorder").get(0);
		assertEquals("粮油公司", o.get("wldwName"));
		assertEquals("501", String.valueOf(o.get("wldwId")));
		Map<String, Object> d = server.records("kccgorder-d").get(0);
		assertEquals("601", String.valueOf(d.get("hpId")));
		assertEquals(90.0, (Double) d.get("jePo"), 0);
		waitFor(() -> count(order, R.id.kcCgOrderd_lv_info) == 1, "the order's line");
		assertEquals("90", text(order, R.id.jeAccount)); // its total, from its line (the tabs post 0)
	}

	@Test
	public void receiptFromASupplierGoesIntoTheUsersWarehouse() {
		login(server);
		KcCgPiTabsActivity pi = fromSupplier(server, R.id.piBtn, KcCgPiTabsActivity.class);
		KcCgPiDEditActivity line = pick(pi, KcCgPiDEditActivity.class);
		scan(line, "690003"); // the line has no receipt yet: the tabs' supplier is asked
		waitFor(() -> "食用油".equals(text(line, R.id.hpName)), "the scanned goods");
		type(line, R.id.slPo, "5");
		click(line, "保存");
		back(pi, line);
		waitFor(() -> rows(pi, 1) == 1, "the picked line");
		click(pi, "保存");
		KcCgPiAddActivity receipt = child(pi, KcCgPiAddActivity.class);
		waitFor(() -> count(receipt, R.id.kcCgPid_lv_info) == 1, "the receipt's line");
		assertEquals(zc, String.valueOf(server.records("kccgpi").get(0).get("ckId")));
		assertEquals("总仓", text(receipt, R.id.ckName)); // named from the ckId the tabs post
		assertEquals(5.0, (Double) server.records("kccgpi-d").get(0).get("slQua"), 0);
		click(receipt, "提交"); // its 经办人 and the user's account, as the form gives them (accounts not picked per bill)
		confirm();
		waitFor(() -> "1".equals(server.records("kccgpi").get(0).get("status")), "submitted");
	}

	@Test
	public void returnFromASupplierIsSaved() {
		login(server);
		KcCgPbTabsActivity pb = fromSupplier(server, R.id.pbBtn, KcCgPbTabsActivity.class);
		KcCgPbDEditActivity back = pick(pb, KcCgPbDEditActivity.class);
		waitFor(() -> text(back, R.id.djPo).startsWith("30"), "the supplier's price"); // 保存 refuses an empty price
		type(back, R.id.slPo, "2");
		click(back, "保存");
		back(pb, back);
		waitFor(() -> rows(pb, 1) == 1, "the picked line");
		click(pb, "保存");
		KcCgPbAddActivity bill = child(pb, KcCgPbAddActivity.class);
		assertEquals("总仓", text(bill, R.id.ckName));
		assertEquals(server.user("kcadmin").get("userFullName"), text(bill, R.id.jbrUserName)); // named from the jbrUserId the tabs post
		assertEquals(2.0, (Double) server.records("kccgpb-d").get(0).get("slQua"), 0);
		assertEquals("TH" + server.records("kccgpb").get(0).get("pbid"), server.records("kccgpb").get(0).get("pbcode"));
	}
}
