/*
 * Drives the production adjustment bill: the list opens a new bill, the first line editor saves
 * that bill, a goods pick fills the line and a price lookup sets its cost, then the bill is
 * submitted and approved and shows up in the list. The line's cost is read from the editor's
 * private kcKcProductD field, because the lookup answers asynchronously after the pick. Server
 * records are checked for the line's goods and cost, and then for the bill's approved status.
 */
package com.alterel.bussiness.kc.kcproduct;

import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcproduct.activity.KcKcProductAddActivity;
import com.alterel.bussiness.kc.kcproduct.activity.KcKcProductDEditActivity;
import com.alterel.bussiness.kc.kcproduct.activity.KcKcProductListActivity;
import com.alterel.bussiness.kc.kcproduct.entity.KcKcProductD;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/** 产成调整单: a bill with a line of 大米 (priced by the lookup) is saved, submitted, approved and listed. */
@RunWith(AppTestRunner.class)
public class KcKcProductTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void productionBillIsMadeApprovedAndListed() {
		login(server);
		KcKcProductListActivity list = open(KcKcProductListActivity.class);
		waitRows(list, R.id.pd_lv_info, 0);
		click(list, "新增");
		KcKcProductAddActivity edit = child(list, KcKcProductAddActivity.class);
		((View) edit.findViewById(R.id.selectHPTV).getParent()).performClick(); // saves the new bill, then opens the line editor
		KcKcProductDEditActivity line = child(edit, KcKcProductDEditActivity.class);
		// isShown is false while the view or any parent is hidden.
		assertFalse(line.findViewById(R.id.packageUnitID).isShown()); // kcUsePackage 0: the package rows hidden with their fields
		((View) line.findViewById(R.id.hpName).getParent()).performClick();
		KcBaseHp hp = new KcBaseHp();
		hp.setHpId(601);
		hp.setHpName("大米");
		hp.setUnit("袋");
		hp.setPackageNum(1);
		hp.setDjBuy(2.5); // no supplier price: the price lookup answers the goods' buy price
		ArrayList<KcBaseHp> l = new ArrayList<>();
		l.add(hp);
		// Request code 1, with a one-item list under KcBaseHpList.
		answer(line, KcBaseHpSelectActivity.class, 1, new Intent().putExtra("KcBaseHpList", l));
		assertEquals("大米", text(line, R.id.hpName));
		// The lookup answers after the pick, so the test polls the editor's private kcKcProductD
		// field until its cost is 2.5.
		waitFor(() -> ReflectionHelpers.<KcKcProductD>getField(line, "kcKcProductD").getDjCost() == 2.5, "the looked-up price");
		set(line, R.id.slPo, "5");
		click(line, "保存");
		back(edit, line);
		// The line is in the editor's list and on the server with the looked-up cost.
		waitRows(edit, R.id.kcKcProductD_lv_info, 1);
		assertEquals(1, server.records("kckcproduct-d").size());
		assertEquals("601", String.valueOf(server.records("kckcproduct-d").get(0).get("hpId")));
		assertEquals("2.5", String.valueOf(server.records("kckcproduct-d").get(0).get("djCost")));

		click(edit, "提交");
		confirm();
		waitFor(() -> edit.findViewById(R.id.btn_check).getVisibility() == View.VISIBLE, "submitted");
		click(edit, "审核");
		approveWin(true, null);
		waitFor(() -> edit.findViewById(R.id.btn_uncheck).getVisibility() == View.VISIBLE, "approved");
		// Status 9 marks the bill approved, matching the un-approve button now showing.
		assertEquals("9", String.valueOf(server.records("kckcproduct").get(0).get("status")));

		leave(list, edit);
		waitRows(list, R.id.pd_lv_info, 1);
		// The list row shows the bill code that the server gave the bill.
		assertEquals(server.records("kckcproduct").get(0).get("MCode"), text(row(list, R.id.pd_lv_info, 0), R.id.mCode));
	}
}
