/*
 * Drives the complaint screens against the test server. One test seeds a complaint, adds a second
 * through the editor and saves it twice, then filters the list by type, reopens the filter and
 * edits the new complaint from its row. The other test checks that saving is refused when a remark
 * is needed and missing. Server answers arrive asynchronously, so each assertion on records or
 * rows comes after a waitFor, waitRows or answered call for the step that produced them.
 */
package com.alterel.bussiness.kc.kccrmcomplain;

import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccrmcomplain.activity.KhCrmComPlainEditActivity;
import com.alterel.bussiness.kc.kccrmcomplain.activity.KhCrmComPlainListActivity;
import com.alterel.bussiness.kc.kccrmcomplain.activity.KhCrmComPlanSeachActivity;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** 客诉: a complaint is added with its type and remark, listed, searched by type and edited. */
@RunWith(AppTestRunner.class)
public class KhCrmComPlainTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Opens the SpinnerTextView's choice panel, then clicks the item at index in the newest alert
	 * dialog, which is the one that showPanel just raised.
	 */
	static void choose(android.app.Activity a, int id, int index) {
		((SpinnerTextView) a.findViewById(id)).showPanel();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	@Test
	public void complaintIsAddedSearchedAndEdited() {
		login(server);
		// The seeded complaint is record 0, so the one added through the editor is record 1 in the
		// assertions below.
		add(server, "crmcomplain", "crmcomplainid", "1801", "complain", "1", "complainT", "送货不及时", "complaintime", "2026-12-01 10:00:00", "states", "0", "complainCheck", "待核实");
		KhCrmComPlainListActivity list = open(KhCrmComPlainListActivity.class);
		waitRows(list, R.id.lv_crmcomplain, 1);

		click(list, "新增");
		KhCrmComPlainEditActivity edit = child(list, KhCrmComPlainEditActivity.class);
		// Index 1 in the type panel is stored as complain "2", as the assertion on the saved
		// record shows.
		choose(edit, R.id.txt_complain, 1);
		set(edit, R.id.et_remark, "司机说话难听");
		click(edit, "保存");
		waitFor(() -> "保存成功".equals(toast()), "saved");
		click(edit, "保存"); // saved again: the same complaint, not a second one
		answered("the second save");
		leave(list, edit);
		waitRows(list, R.id.lv_crmcomplain, 2);
		// The seeded complaint comes first, so get(1) is the complaint made here; only two rows
		// show, so the second save did not add a record.
		Map<String, Object> c = server.records("crmcomplain").get(1);
		assertEquals("2", String.valueOf(c.get("complain")));
		assertEquals("司机说话难听", c.get("remark"));

		click(list, "查询");
		KhCrmComPlanSeachActivity search = child(list, KhCrmComPlanSeachActivity.class);
		// The third type in the search panel; the one row left afterwards displays 态度恶劣.
		choose(search, R.id.sptv_search_complain, 2);
		click(search, "查询");
		back(list, search);
		waitRows(list, R.id.lv_crmcomplain, 1);
		assertEquals("态度恶劣", text(row(list, R.id.lv_crmcomplain, 0), R.id.complain));
		assertEquals("待核实", text(row(list, R.id.lv_crmcomplain, 0), R.id.complainCheck));
		click(list, "查询"); // reopened: the type filter is shown and kept
		KhCrmComPlanSeachActivity again = child(list, KhCrmComPlanSeachActivity.class);
		assertEquals("态度恶劣", text(again, R.id.sptv_search_complain));
		click(again, "查询");
		back(list, again);
		waitRows(list, R.id.lv_crmcomplain, 1);

		// The row's expandable toggle opens the editor for that complaint, and the editor shows
		// the remark saved earlier.
		row(list, R.id.lv_crmcomplain, 0).findViewById(R.id.expandable_toggle_button).performClick();
		KhCrmComPlainEditActivity edit2 = child(list, KhCrmComPlainEditActivity.class);
		assertEquals("司机说话难听", text(edit2, R.id.et_remark));
		set(edit2, R.id.et_remark, "司机已道歉");
		click(edit2, "保存");
		// Waits on the server record rather than a toast, so the edit is known to have reached
		// record 1.
		waitFor(() -> "司机已道歉".equals(server.records("crmcomplain").get(1).get("remark")), "edited");
		// Still two records: editing updated the complaint in place.
		assertEquals(2, server.records("crmcomplain").size());
	}

	@Test
	public void otherTypeNeedsARemark() {
		login(server);
		KhCrmComPlainEditActivity edit = open(KhCrmComPlainEditActivity.class);
		// The fifth type with no remark typed; saving must stop at the toast and send nothing.
		choose(edit, R.id.txt_complain, 4);
		click(edit, "保存");
		assertEquals("请填写投诉内容！", toast());
		assertEquals(0, server.records("crmcomplain").size());
	}
}
