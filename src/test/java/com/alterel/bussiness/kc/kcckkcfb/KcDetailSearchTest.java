/*
 * Checks the detail search screens, which list goods lines across all bills of one kind. Tapping
 * or toggling a row opens that line's bill. Each test seeds bills and their lines on the server
 * and waits for the detail list. Some tests narrow the list through the search screen before
 * opening a row. The test then checks that the bill editor was started, and sometimes which bill
 * it was given. tap imitates a user tap on a row through the list's own item click handling.
 */
package com.alterel.bussiness.kc.kcckkcfb;

import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.assemble.activity.AssembleDListActivity;
import com.alterel.bussiness.kc.assemble.activity.AssembleSearchActivity;
import com.alterel.bussiness.kc.assemble.activity.AssembleUpdateActivity;
import com.alterel.bussiness.kc.assemble.entity.KcAssem;
import com.alterel.bussiness.kc.kcloss.activity.KcKcLossDListActivity;
import com.alterel.bussiness.kc.kcloss.activity.KcKcLossUpdateActivity;
import com.alterel.bussiness.kc.kcmove.activity.KcKcMoveDListActivity;
import com.alterel.bussiness.kc.kcmove.activity.KcKcMoveUpdateActivity;
import com.alterel.bussiness.kc.kcproduct.activity.KcKcProductAddActivity;
import com.alterel.bussiness.kc.kcproduct.activity.KcKcProductDListActivity;
import com.alterel.bussiness.kc.kcuse.activity.KcCommonSearchActivity;
import com.alterel.bussiness.kc.kcuse.activity.KcKcUseDListActivity;
import com.alterel.bussiness.kc.kcuse.activity.KcKcUseUpdateActivity;
import com.alterel.bussiness.kc.kcuse.entity.KcKcUse;
import com.alterel.bussiness.kc.kcuseback.activity.KcKcUseBackDListActivity;
import com.alterel.bussiness.kc.kcuseback.activity.KcKcUseBackUpdateActivity;
import com.alterel.bussiness.kc.split.activity.SplitDListActivity;
import com.alterel.bussiness.kc.split.activity.SplitUpdateActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The detail search screens of the stock bills (menu 领用明细 ...): lines across bills, searched by goods and date; a tap opens the line's bill. */
@RunWith(AppTestRunner.class)
public class KcDetailSearchTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Calls the list's item click listener with the row as drawn; position and id are both passed
	 * as pos.
	 */
	static void tap(Activity a, int lv, int pos) {
		ListView l = (ListView) a.findViewById(lv);
		l.performItemClick(row(a, lv, pos), pos, pos);
	}

	@Test
	public void requisitionLinesSearchedByGoodsAndDateOpenTheirBill() {
		login(server);
		// Two bills: LY1701 approved (9) and LY1702 a draft (0) dated later; the search below uses
		// their dates.
		add(server, "kcuse", "useId", "1701", "useCode", "LY1701", "useDate", "2026-12-01", "ckId", zc, "ckName", "总仓", "status", "9");
		add(server, "kcuse", "useId", "1702", "useCode", "LY1702", "useDate", "2026-12-05", "ckId", zc, "ckName", "总仓", "status", "0");
		// Three lines: 大米 ×3 in LY1701, then 大米 ×4 and 面粉 ×1 in LY1702.
		add(server, "kcuse-d", "usedId", "1801", "useId", "1701", "hpId", "601", "hpName", "大米", "unit", "袋", "slQua", "3");
		add(server, "kcuse-d", "usedId", "1802", "useId", "1702", "hpId", "601", "hpName", "大米", "unit", "袋", "slQua", "4");
		add(server, "kcuse-d", "usedId", "1803", "useId", "1702", "hpId", "602", "hpName", "面粉", "unit", "袋", "slQua", "1");
		KcKcUseDListActivity list = open(KcKcUseDListActivity.class);
		// All three lines are listed, from both the approved bill and the draft.
		waitRows(list, R.id.lv_kcusehp, 3);
		assertEquals("LY1701", text(row(list, R.id.lv_kcusehp, 0), R.id.tv_code)); // with its bill's code on the first load too

		click(list, "查询");
		KcCommonSearchActivity search = child(list, KcCommonSearchActivity.class);
		assertEquals(android.view.View.VISIBLE, search.findViewById(R.id.btn_add).getVisibility()); // its caller names the bill to add
		set(search, R.id.et_search_code, "大米");
		set(search, R.id.tv_search_startdatebase, "2026-12-04");
		set(search, R.id.tv_search_enddatebase, "2026-12-31");
		// Goods 大米 with a range that starts after LY1701's day drops LY1701's line and the 面粉
		// line, leaving LY1702's 大米.
		click(search, "查询");
		back(list, search);
		waitRows(list, R.id.lv_kcusehp, 1);

		tap(list, R.id.lv_kcusehp, 0);
		Intent bill = Screens.started(list, KcKcUseUpdateActivity.class);
		// The bill is passed under the screen's KCKCUSE key, and it is LY1702, the remaining
		// line's own bill.
		assertEquals("LY1702", ((KcKcUse) bill.getSerializableExtra(KcKcUseDListActivity.KCKCUSE)).getUseCode());
	}

	@Test
	public void assemblyLinesSearchedByGoodsOpenTheirBill() {
		login(server);
		add(server, "kcassemble", "MId", "2101", "MCode", "ZZ2101", "MDate", "2026-12-01", "hpId", "601", "status", "0");
		add(server, "kcassemble-d", "did", "2201", "mid", "2101", "hpId", "601", "hpName", "大米", "slQua", "2");
		add(server, "kcassemble-d", "did", "2202", "mid", "2101", "hpId", "602", "hpName", "面粉", "slQua", "1");
		AssembleDListActivity list = open(AssembleDListActivity.class);
		// Both lines of the one assembly bill ZZ2101.
		waitRows(list, R.id.lv_kcusehp, 2);
		assertEquals("ZZ2101", text(row(list, R.id.lv_kcusehp, 0), R.id.tv_code));

		click(list, "查询");
		AssembleSearchActivity search = child(list, AssembleSearchActivity.class);
		set(search, R.id.hpName, "面粉");
		click(search, "查询");
		back(list, search);
		// Only the 面粉 line matches.
		waitRows(list, R.id.lv_kcusehp, 1);

		// Assembly detail rows open their bill through the row's toggle button rather than an item
		// tap.
		row(list, R.id.lv_kcusehp, 0).findViewById(R.id.expandable_toggle_button).performClick();
		Intent bill = Screens.started(list, AssembleUpdateActivity.class);
		// The editor gets the bill under "kcAssem".
		assertEquals("ZZ2101", ((KcAssem) bill.getSerializableExtra("kcAssem")).getMCode());
	}

	/** The other detail screens: each lists its lines and opens the tapped line's bill. */
	@Test
	public void eachOtherDetailScreenOpensTheBillOfItsLine() {
		login(server);
		// One bill and one line for each of five kinds; each store has its own id and code field
		// names.
		add(server, "kckcuseback", "usebackId", "1", "usebackCode", "TH1", "usebackDate", "2026-12-01", "status", "0");
		add(server, "kckcuseback-d", "usebackdId", "11", "usebackId", "1", "hpId", "601", "hpName", "大米", "slQua", "1");
		add(server, "kcloss", "lossId", "2", "lossCode", "BS2", "lossDate", "2026-12-01", "status", "0");
		add(server, "kcloss-d", "lossdId", "12", "lossId", "2", "hpId", "601", "hpName", "大米", "slQua", "1");
		add(server, "kcmove", "moveId", "3", "moveCode", "DB3", "moveDate", "2026-12-01", "status", "0");
		add(server, "kcmove-d", "movedId", "13", "moveId", "3", "hpId", "601", "hpName", "大米", "slQua", "1");
		add(server, "kckcproduct", "MId", "4", "MCode", "CC4", "MDate", "2026-12-01", "status", "0");
		add(server, "kckcproduct-d", "DId", "14", "MId", "4", "hpId", "601", "hpName", "大米", "slQua", "1");
		add(server, "kcsplit", "MId", "5", "MCode", "CX5", "MDate", "2026-12-01", "hpId", "601", "status", "0");
		add(server, "kcsplit-d", "did", "15", "mid", "5", "hpId", "602", "hpName", "面粉", "slQua", "1");
		// Per screen: detail list class, list view id, bill editor class, and whether a row is
		// opened by an item tap (true) or by its toggle button (false).
		Object[][] screens = { { KcKcUseBackDListActivity.class, R.id.lv_kcusebackd, KcKcUseBackUpdateActivity.class, true },
				{ KcKcLossDListActivity.class, R.id.lv_kclossd, KcKcLossUpdateActivity.class, true },
				{ KcKcMoveDListActivity.class, R.id.lv_kcmoved, KcKcMoveUpdateActivity.class, true },
				{ KcKcProductDListActivity.class, R.id.lv_kcpdd, KcKcProductAddActivity.class, false },
				{ SplitDListActivity.class, R.id.lv_kcusehp, SplitUpdateActivity.class, false } };
		for (Object[] s : screens) {
			@SuppressWarnings("unchecked")
			Activity list = open((Class<Activity>) s[0]);
			int lv = (Integer) s[1];
			// Each list shows the one line seeded for its kind.
			waitRows(list, lv, 1);
			if ((Boolean) s[3]) tap(list, lv, 0);
			else row(list, lv, 0).findViewById(R.id.expandable_toggle_button).performClick();
			@SuppressWarnings("unchecked")
			Class<Activity> bill = (Class<Activity>) s[2];
			// The returned Intent is not used; this call is the check that the bill editor was
			// started.
			Screens.started(list, bill);
		}
	}
}
