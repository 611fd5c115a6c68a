/*
 * Tests the goods screens against the test server. One test adds two goods through the edit form,
 * where a category must be picked first, and then sets a stop flag, filters, renames and deletes.
 * A second test covers the goods picker in three modes: a single tap, several checked items
 * confirmed with 确定, and a barcode scan that first misses and then matches. A third test adds and
 * deletes a component line of a combination item. Each test checks both the screens and the
 * server's records.
 */
package com.alterel.bussiness.kc.kcbasehp;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpEditActivity;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpGroupEditActivity;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpGroupListActivity;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpListActivity;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasehpfl.activity.KcBaseHpflSelectActivity;
import com.alterel.framework.zxing.activity.CaptureActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Goods from the menu (add with category picker, search, edit, delete), and the goods picker (tap, several, barcode). */
@RunWith(AppTestRunner.class)
public class KcBaseHpTest {
	@Rule
	public ServerRule server = new ServerRule();

	static final int LV = R.id.kcBaseHp_lv_info;

	@Test
	public void addSearchEditDeleteGoods() {
		login(server);
		// Category 51 is the only one seeded, so the category picker shows one row.
		server.addRecord("kcbasehpfl", map("flId", 51, "flName", "饮料", "flParentId", 0, "levelid", 1, "orgid", server.user("cybadmin").get("orgid")));
		KcBaseHpListActivity list = open(KcBaseHpListActivity.class);
		waitRows(list, LV, 0);
		for (String name : new String[] { "可乐", "雪碧" }) {
			click(list, "新增");
			KcBaseHpEditActivity edit = child(list, KcBaseHpEditActivity.class);
			org.junit.Assert.assertFalse(edit.findViewById(R.id.btn_delete).isShown()); // new goods: nothing to delete
			set(edit, R.id.hpName, name);
			set(edit, R.id.unit, "瓶");
			set(edit, R.id.packageUnit, "箱");
			set(edit, R.id.packageNum, "24");
			set(edit, R.id.djSale, "3");
			click(edit, "保存");
			// Saving without a category sets this error on the flName field.
			assertEquals("货品分类不能为空", String.valueOf(((TextView) edit.findViewById(R.id.flName)).getError()));
			parent(edit, R.id.flName).performClick();
			KcBaseHpflSelectActivity fl = child(edit, KcBaseHpflSelectActivity.class);
			waitRows(fl, R.id.kcBasehpfl_lv_info, 1);
			row(fl, R.id.kcBasehpfl_lv_info, 0).findViewById(R.id.expandable_toggle_button).performClick();
			back(edit, fl);
			click(edit, "保存");
			back(list, edit);
			// The list should match the server's count after each save: 1 row after the first, 2
			// after the second.
			waitRows(list, LV, server.records("kcbasehp").size());
		}
		List<Map<String, Object>> hp = server.records("kcbasehp");
		assertEquals(2, hp.size());
		assertEquals("51", String.valueOf(hp.get(1).get("flId")));
		// The entered package size 24 is stored as 24.0.
		assertEquals("24.0", String.valueOf(hp.get(1).get("packageNum")));
		// rowOf gives the position of the 可乐 row, which is the one given the stop flag.
		row(list, LV, rowOf(list, LV, R.id.hpName, "可乐")).findViewById(R.id.edit).performClick();
		KcBaseHpEditActivity stop = child(list, KcBaseHpEditActivity.class);
		((RadioButton) stop.findViewById(R.id.stopIf1)).setChecked(true);
		click(stop, "保存");
		back(list, stop);
		assertEquals("1", String.valueOf(hp.get(0).get("stopIf"))); // the chosen stop flag is kept

		set(list, R.id.et_searchusecode, "雪");
		click(list, "查询");
		// Filtering by 雪 leaves only 雪碧.
		waitRows(list, LV, 1);
		row(list, LV, 0).findViewById(R.id.edit).performClick();
		KcBaseHpEditActivity edit = child(list, KcBaseHpEditActivity.class);
		set(edit, R.id.hpName, "雪碧330");
		click(edit, "保存");
		back(list, edit);
		waitFor(() -> rowOf(list, LV, R.id.hpName, "雪碧330") == 0, "edited goods");
		assertEquals("雪碧330", hp.get(1).get("hpName"));

		// Row 0 is 雪碧330, the only match, so deleting it leaves 可乐 as the server's sole goods.
		row(list, LV, 0).findViewById(R.id.delete).performClick();
		confirm();
		waitRows(list, LV, 0);
		assertEquals("可乐", server.records("kcbasehp").get(0).get("hpName"));
	}

	@Test
	public void pickerReturnsTappedCheckedOrScannedGoods() {
		com.alterel.testutil.Screens.guideSeen(); // a later login: the app has made its local database
		login(server);
		Object org = server.user("cybadmin").get("orgid");
		server.addRecord("kcbasehp", map("hpId", 61, "hpName", "可乐", "unit", "瓶", "barcode", "6901", "groupFlg", 0, "orgid", org));
		server.addRecord("kcbasehp", map("hpId", 62, "hpName", "雪碧", "unit", "瓶", "barcode", "6902", "groupFlg", 0, "orgid", org));

		// With ADAPTER_MODEL 2, a single tap finishes the picker with just that goods item.
		KcBaseHpSelectActivity one = open(KcBaseHpSelectActivity.class, new Intent().putExtra(KcBaseHpSelectActivity.ADAPTER_MODEL, 2));
		waitRows(one, R.id.lv_kcbasehp, 2);
		tap(one, 1);
		assertEquals("雪碧", picked(one).get(0).getHpName());

		// With ADAPTER_MODEL 1, taps only check items, and 确定 returns both of them.
		KcBaseHpSelectActivity many = open(KcBaseHpSelectActivity.class, new Intent().putExtra(KcBaseHpSelectActivity.ADAPTER_MODEL, 1));
		waitRows(many, R.id.lv_kcbasehp, 2);
		tap(many, 0);
		tap(many, 1);
		click(many, "确定");
		assertEquals(2, picked(many).size());

		KcBaseHpSelectActivity scan = open(KcBaseHpSelectActivity.class, new Intent().putExtra(KcBaseHpSelectActivity.ADAPTER_MODEL, 1));
		waitRows(scan, R.id.lv_kcbasehp, 2);
		scan.findViewById(R.id.btn_barcode).performClick(); // a code of no goods picks nothing
		// The scan result is answered with 6999, which neither seeded barcode matches.
		shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("result", "6999"));
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("没有该条码"), "no goods of that code");
		assertTrue(!scan.isFinishing());
		// The second scan answers 6902, the barcode of 雪碧, so the picker finishes with that item.
		assertTrue(scan.findViewById(R.id.btn_barcode).performClick());
		Intent camera = shadowOf(scan).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), camera.getComponent().getClassName());
		shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("result", "6902"));
		waitFor(() -> scan.isFinishing(), "scanned goods");
		assertEquals("雪碧", picked(scan).get(0).getHpName());
	}

	/**
	 * Clicks the picker row at pos, passing the adapter's view for it and pos as both the position
	 * and the id.
	 */
	static void tap(KcBaseHpSelectActivity p, int pos) {
		android.widget.ListView lv = p.getListView();
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
	}

	@SuppressWarnings("unchecked")
	static List<KcBaseHp> picked(Activity picker) {
		assertTrue(picker.isFinishing());
		return (List<KcBaseHp>) shadowOf(picker).getResultIntent().getSerializableExtra("KcBaseHpList");
	}

	@Test
	public void addAndDeleteTheLinesOfACombination() {
		com.alterel.testutil.Screens.guideSeen();
		login(server);
		Object org = server.user("cybadmin").get("orgid");
		// groupFlg 1 marks 套餐 (71) as a combination, and 可乐 (72) is a plain item.
		server.addRecord("kcbasehp", map("hpId", 71, "hpName", "套餐", "unit", "份", "groupFlg", 1, "stopIf", 0, "orgid", org));
		server.addRecord("kcbasehp", map("hpId", 72, "hpName", "可乐", "unit", "瓶", "groupFlg", 0, "stopIf", 0, "orgid", org));
		KcBaseHpListActivity list = open(KcBaseHpListActivity.class);
		waitRows(list, LV, 2);
		// The group button on row 0 opens the line list of 套餐, which becomes groupHpId 71 on the
		// saved line.
		row(list, LV, 0).findViewById(R.id.HpGroup).performClick();
		KcBaseHpGroupListActivity group = child(list, KcBaseHpGroupListActivity.class);
		int glv = R.id.kcBaseHpGroup_lv_info;
		waitRows(group, glv, 0);
		click(group, "新增");
		KcBaseHpGroupEditActivity line = child(group, KcBaseHpGroupEditActivity.class);
		parent(line, R.id.hpName).performClick();
		KcBaseHpSelectActivity pick = child(line, KcBaseHpSelectActivity.class);
		waitRows(pick, R.id.lv_kcbasehp, 2);
		// Position 1 picks 可乐, which is saved as hpGid 72.
		tap(pick, 1);
		back(line, pick);
		set(line, R.id.slGroup, "2");
		click(line, "保存");
		back(group, line);
		waitRows(group, glv, 1);
		Map<String, Object> saved = server.records("kcbasehpgroup").get(0);
		assertEquals("71", String.valueOf(saved.get("groupHpId")));
		assertEquals("72", String.valueOf(saved.get("hpGid")));
		assertEquals("可乐", text(row(group, glv, 0), R.id.hpName));

		// Deleting the only line should empty both the group list and the server's kcbasehpgroup
		// store.
		row(group, glv, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(group, glv, 0);
		assertTrue(server.records("kcbasehpgroup").isEmpty());
	}
}
