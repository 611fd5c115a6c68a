/*
 * Drives the line screens against the test server: adding a line with a car and two customers,
 * taking a customer off, deleting a line, and filtering by stop state. A second test manages a
 * line's default goods, and a third shows that a line with no customers is refused. Customers move
 * between the selectable and selected lists of the editor, and each saved pick becomes a
 * kcbasekhxl record. Reloads triggered by the server's answers can overwrite the list, so the
 * steps that follow wait on answered or waitRows first.
 */
package com.alterel.bussiness.kc.kclinemanage;

import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxBaseCarSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kclinemanage.activity.KcLineEditActivity;
import com.alterel.bussiness.kc.kclinemanage.activity.KcLineHpListActivity;
import com.alterel.bussiness.kc.kclinemanage.activity.KcLineListActivity;
import com.alterel.bussiness.kc.kcvehiclemanage.entity.CxBaseCar;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** 线路: a line is added with its car and customers, edited, given default goods and deleted. */
@RunWith(AppTestRunner.class)
public class KcLineTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Builds a fresh row view from the adapter at pos and passes it to performItemClick with pos
	 * also as the id, so the list's item listener runs as it would for a tap.
	 */
	static void tap(ListView lv, int pos) {
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
	}

	@Test
	public void lineIsAddedWithCustomersEditedAndDeleted() {
		login(server);
		// Three customers to pick from, one existing line (东线) and one car whose id 2001 matches
		// the one the car picker answers.
		add(server, "kcbasekh", "wldwId", "701", "wldwName", "川菜馆");
		add(server, "kcbasekh", "wldwId", "702", "wldwName", "面馆");
		add(server, "kcbasekh", "wldwId", "703", "wldwName", "茶楼");
		add(server, "kcline", "lineid", "801", "linename", "东线");
		add(server, "kcvehicle", "carId", "2001", "carnumber", "京A11111", "carstate", "0");
		KcLineListActivity list = open(KcLineListActivity.class);
		// Only the seeded 东线 is listed before the add.
		waitRows(list, R.id.lv_line, 1);

		click(list, "新增");
		KcLineEditActivity edit = child(list, KcLineEditActivity.class);
		waitFor(() -> count(edit, R.id.lv_selectable) == 3, "customers to pick");
		set(edit, R.id.et_linename, "西线");
		car(edit);
		((android.view.View) edit.findViewById(R.id.gotoLineKH).getParent()).performClick(); // the customers tab
		assertEquals(android.view.View.VISIBLE, edit.findViewById(R.id.LinerLayOut_MXID).getVisibility());
		// A tap moves a customer from selectable to selected, which shrinks the list. The first
		// tap takes 川菜馆 (701), so position 1 is then 茶楼 (703); removing selected row 0 later
		// leaves 703, as asserted below.
		tap((ListView) edit.findViewById(R.id.lv_selectable), 0);
		tap((ListView) edit.findViewById(R.id.lv_selectable), 1);
		assertEquals(2, count(edit, R.id.lv_selected));
		click(edit, "保存");
		back(list, edit);
		waitRows(list, R.id.lv_line, 2);
		// Record 0 is the seeded 东线, so get(1) is the line saved here.
		Map<String, Object> line = server.records("kcline").get(1);
		assertEquals("西线", line.get("linename"));
		assertEquals("2001", String.valueOf(line.get("carId")));
		// One kcbasekhxl record for each selected customer.
		assertEquals(2, server.records("kcbasekhxl").size());

		row(list, R.id.lv_line, 1).findViewById(R.id.btn_edit).performClick();
		KcLineEditActivity edit2 = child(list, KcLineEditActivity.class);
		waitFor(() -> count(edit2, R.id.lv_selected) == 2 && count(edit2, R.id.lv_selectable) == 1, "the line's customers");
		// Tapping a selected customer moves it back to selectable; the save then removes its
		// record.
		tap((ListView) edit2.findViewById(R.id.lv_selected), 0);
		click(edit2, "保存");
		back(list, edit2);
		waitFor(() -> server.records("kcbasekhxl").size() == 1, "a customer taken off");
		assertEquals("703", String.valueOf(server.records("kcbasekhxl").get(0).get("wldwId")));

		answered("the list's reload"); // asked when the editor closed; its late answer would refill the list after the search
		waitRows(list, R.id.lv_line, 2);
		// Row 0 is the seeded 东线, so 西线 is the line that remains.
		row(list, R.id.lv_line, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitFor(() -> server.records("kcline").size() == 1, "deleted");
		waitRows(list, R.id.lv_line, 1); // the delete's answer reloads the list (with the 启用 filter till the spinner changes)
		assertEquals("西线", server.records("kcline").get(0).get("linename"));
		((android.widget.Spinner) list.findViewById(R.id.stopIf)).setSelection(2); // 禁用: no line is stopped
		// Runs the queued main-looper work so that the spinner's selection is handled before 查询
		// reads it.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		click(list, "查询");
		answered("the search");
		// With 禁用 chosen, no line matches, so the list is empty.
		assertEquals(0, count(list, R.id.lv_line));
	}

	@Test
	public void lineGoodsAreAddedAndRemoved() {
		login(server);
		add(server, "kcline", "lineid", "801", "linename", "东线");
		KcLineListActivity list = open(KcLineListActivity.class);
		waitRows(list, R.id.lv_line, 1);
		row(list, R.id.lv_line, 0).findViewById(R.id.btn_defaultHp).performClick();
		KcLineHpListActivity hp = child(list, KcLineHpListActivity.class);
		answered("the line's goods"); // the first load's answer replaces the rows; the picks must come after it
		waitRows(hp, R.id.kcbasekhhp_lv_info, 0);
		((android.view.View) hp.findViewById(R.id.btn_newmx).getParent()).performClick();
		// Two goods picked with ids and names only; the server records get their names from these.
		ArrayList<KcBaseHp> picked = new ArrayList<>();
		for (String[] h : new String[][] { { "601", "大米" }, { "602", "面粉" } }) {
			KcBaseHp g = new KcBaseHp();
			g.setHpId(Integer.valueOf(h[0]));
			g.setHpName(h[1]);
			picked.add(g);
		}
		// Request code 1, with the picks under KcBaseHpList as the screen reads them.
		answer(hp, KcBaseHpSelectActivity.class, 1, new Intent().putExtra("KcBaseHpList", picked));
		click(hp, "保存");
		waitFor(() -> server.records("cxbaselinehp").size() == 2, "saved");
		answered("the save's answer and its reload"); // till then the rows are the picks, with no ids to delete by
		// A non-empty name in row 0 shows that the rows come from the reload rather than from the
		// picks.
		waitFor(() -> count(hp, R.id.kcbasekhhp_lv_info) == 2 && text(row(hp, R.id.kcbasekhhp_lv_info, 0), R.id.tv_hpname).length() > 0, "reloaded");

		// Deletes 大米 (row 0); after the save only 面粉 is left on the server.
		row(hp, R.id.kcbasekhhp_lv_info, 0).findViewById(R.id.iv_delete).performClick();
		confirm();
		click(hp, "保存");
		waitFor(() -> server.records("cxbaselinehp").size() == 1, "removed");
		assertEquals("面粉", server.records("cxbaselinehp").get(0).get("hpName"));
	}

	/** The car picker, opened from the line form, answers 京A11111 driven by 老王. */
	private static void car(KcLineEditActivity edit) {
		// Opens the car picker, whose result is then supplied directly.
		click(edit, R.id.tv_carnumber);
		CxBaseCar car = new CxBaseCar();
		car.setCarId(2001);
		car.setCarnumber("京A11111");
		car.setUserId(3001);
		car.setUserFullName("老王");
		// Request code 91 with the car under cxBaseCar; carId 2001 is what the saved line must
		// carry.
		answer(edit, CxBaseCarSelectActivity.class, 91, new Intent().putExtra("cxBaseCar", car));
	}

	@Test
	public void lineWithoutCustomersIsNotSaved() {
		login(server);
		add(server, "kcbasekh", "wldwId", "701", "wldwName", "川菜馆");
		KcLineEditActivity edit = open(KcLineEditActivity.class);
		// No customer is tapped in this test, so the line has a name and a car but no customers.
		waitFor(() -> count(edit, R.id.lv_selectable) == 1, "customers to pick");
		set(edit, R.id.et_linename, "西线");
		car(edit);
		click(edit, "保存");
		assertEquals("请填写完整线路信息后再操作！", toast());
		assertEquals(0, server.records("kcline").size());
	}
}
