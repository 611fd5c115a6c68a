/*
 * Covers a supplier's goods list, which is opened from that supplier's row. The test seeds one
 * supplier and one goods item in the admin's org. It adds a line, which is refused until goods are
 * picked and then takes the goods picker's result and a price. It then edits the price and deletes
 * the line, checking the server's kcbasegyshp records each time.
 */
package com.alterel.bussiness.kc.kcbasegyshp;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegys.activity.KcBaseGysActivity;
import com.alterel.bussiness.kc.kcbasegyshp.activity.KcBaseGysHpActivity;
import com.alterel.bussiness.kc.kcbasegyshp.activity.KcBaseGysHpAddActivity;
import com.alterel.bussiness.kc.kcbasegyshp.activity.KcBaseGysHpEditActivity;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** A supplier's goods, opened from the supplier list: add (goods picker, price), edit the price, delete. */
@RunWith(AppTestRunner.class)
public class KcBaseGysHpTest {
	@Rule
	public ServerRule server = new ServerRule();

	static final int LV = R.id.kcBaseGysHp_lv_info;

	@Test
	public void addEditDeleteSupplierGoods() {
		Screens.guideSeen();
		login(server);
		Object org = server.user("cybadmin").get("orgid");
		// Supplier 101 and goods 61 are the ids the saved line is expected to link.
		server.addRecord("kcbasegys", map("wldwId", 101, "wldwName", "绿源蔬菜", "orgid", org));
		server.addRecord("kcbasehp", map("hpId", 61, "hpName", "白菜", "hpCode", "BC", "unit", "斤", "orgid", org));
		KcBaseGysActivity gys = open(KcBaseGysActivity.class);
		waitRows(gys, R.id.kcBaseGys_lv_info, 1);
		// The row's goods button opens that supplier's goods list, so new lines belong to supplier
		// 101.
		row(gys, R.id.kcBaseGys_lv_info, 0).findViewById(R.id.kcBaseGys_hp).performClick();
		KcBaseGysHpActivity list = Screens.next(gys, KcBaseGysHpActivity.class);
		waitRows(list, LV, 0);

		click(list, "新增");
		KcBaseGysHpAddActivity add = child(list, KcBaseGysHpAddActivity.class);
		click(add, "保存");
		// Saving before any goods are picked is refused with this toast.
		assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
		parent(add, R.id.kcBaseGysHp_name).performClick();
		KcBaseHpSelectActivity pick = child(add, KcBaseHpSelectActivity.class);
		waitRows(pick, R.id.lv_kcbasehp, 1);
		ListView lv = pick.getListView();
		// An item click at position 0 picks 白菜, the picker's only goods.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		back(add, pick);
		assertEquals("白菜", text(add.getWindow().getDecorView(), R.id.kcBaseGysHp_name));
		set(add, R.id.price, "1.5");
		click(add, "保存");
		back(list, add);
		waitRows(list, LV, 1);
		// The saved line joins goods 61 to supplier 101, the supplier whose row was tapped.
		assertEquals("61", String.valueOf(server.records("kcbasegyshp").get(0).get("hpId")));
		assertEquals("101", String.valueOf(server.records("kcbasegyshp").get(0).get("wldwId")));

		row(list, LV, 0).findViewById(R.id.btn_edit).performClick();
		KcBaseGysHpEditActivity edit = child(list, KcBaseGysHpEditActivity.class);
		set(edit, R.id.price, "1.8");
		click(edit, "保存");
		back(list, edit);
		// The edited price shows up on the server as djDefault, so the test waits for that field.
		waitFor(() -> "1.8".equals(String.valueOf(server.records("kcbasegyshp").get(0).get("djDefault"))), "price saved");

		row(list, LV, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(list, LV, 0);
		assertEquals(0, server.records("kcbasegyshp").size());
	}
}
