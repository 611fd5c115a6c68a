/*
 * Seeds two draft requisition bills on the ServerRule server and opens the first one in its
 * editor. Submitting it with no goods lines is refused and leaves its status at "0". Deleting it
 * then removes that bill alone.
 */
package com.alterel.bussiness.kc.kcuse;

import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcuse.activity.KcKcUseListActivity;
import com.alterel.bussiness.kc.kcuse.activity.KcKcUseUpdateActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The rules of the stock bill editors (on the requisition bill): an empty bill is not submitted; a saved bill is deleted. */
@RunWith(AppTestRunner.class)
public class KcKcUseRulesTest {

	/**
	 * Each test gets its own ServerRule, and its records are both what the screens load and what
	 * the assertions read.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void emptyBillIsNotSubmittedAndASavedBillIsDeleted() {
		login(server);
		add(server, "kcuse", "useId", "1701", "useCode", "LY1701", "useDate", "2026-12-01", "ckId", zc, "ckName", "总仓", "status", "0");
		add(server, "kcuse", "useId", "1702", "useCode", "LY1702", "useDate", "2026-12-02", "ckId", zc, "ckName", "总仓", "status", "0");
		KcKcUseListActivity list = open(KcKcUseListActivity.class);
		waitRows(list, R.id.lv_kcuse, 2);
		// Row 0 is bill LY1701, as the editor's code field confirms. The click only requests the
		// update screen, so its Intent is taken and the activity is built from it below.
		row(list, R.id.lv_kcuse, 0).findViewById(R.id.expandable_toggle_button).performClick();
		Intent asked = com.alterel.testutil.Screens.started(list, KcKcUseUpdateActivity.class);
		KcKcUseUpdateActivity edit = Robolectric.buildActivity(KcKcUseUpdateActivity.class, asked).setup().get();
		assertEquals("LY1701", text(edit, R.id.tv_usecode));
		// An editor with zero goods lines is the precondition for the refusal that follows.
		waitRows(edit, R.id.lv_kcused, 0);

		click(edit, "提交");
		assertEquals("请添加货品后再操作", toast());
		assertEquals("0", String.valueOf(server.records("kcuse").get(0).get("status")));

		assertTrue(edit.findViewById(R.id.btn_del).getVisibility() == View.VISIBLE);
		click(edit, "删除");
		confirm();
		waitFor(() -> edit.isFinishing(), "deleted");
		// One record is left and it is LY1702, so the delete removed exactly the bill that was
		// opened.
		assertEquals(1, server.records("kcuse").size());
		assertEquals("LY1702", server.records("kcuse").get(0).get("useCode"));
	}
}
