/*
 * Checks 反审核 of an approved bill (status 9) in three kinds of editor: requisition, stocktaking and
 * production. It also checks that the action is refused when the user lacks the return right. Each
 * test seeds an approved bill with add, opens it from its list, and clicks the uncheck control,
 * confirming where a dialog is asked for. It then waits for the editor to offer submit or save
 * again and reads the stored status from the server. The requisition test also reads 库存分布 through
 * stock() to see the returned quantity.
 */
package com.alterel.bussiness.kc.kcckkcfb;

import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcpd.activity.KcPdListActivity;
import com.alterel.bussiness.kc.kcpd.activity.KcPdUpdateActivity;
import com.alterel.bussiness.kc.kcpd.entity.KcPd;
import com.alterel.bussiness.kc.kcproduct.activity.KcKcProductAddActivity;
import com.alterel.bussiness.kc.kcproduct.activity.KcKcProductListActivity;
import com.alterel.bussiness.kc.kcuse.activity.KcKcUseListActivity;
import com.alterel.bussiness.kc.kcuse.activity.KcKcUseUpdateActivity;
import com.alterel.Login;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * 反审核 of an approved stock bill, as each kind of editor sends it: the requisition-like bills save with type return,
 * stocktaking (like assembly and split) posts kcpd/back, the production bill saves with type return from its own form.
 * Each bill goes back to its maker (-1) and may be edited again.
 */
@RunWith(AppTestRunner.class)
public class KcBillUncheckTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * True when the view with this id is visible; the id must exist on the screen, or findViewById
	 * returns null and this throws.
	 */
	static boolean shown(android.app.Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void approvedRequisitionIsSentBack() {
		login(server);
		// An approved requisition in the user's own 总仓 (zc, set by login).
		add(server, "kcuse", "useId", "1701", "useCode", "LY1701", "useDate", "2026-12-01", "ckId", zc, "ckName", "总仓", "status", "9");
		// Its single line, 3 bags of 大米, which the stock check below counts on.
		add(server, "kcuse-d", "usedId", "1801", "useId", "1701", "hpId", "601", "hpName", "大米", "unit", "袋", "slQua", "3", "ckId", zc);
		KcKcUseListActivity list = open(KcKcUseListActivity.class);
		waitRows(list, R.id.lv_kcuse, 1);
		// The toggle button in the row opens the bill in its editor.
		row(list, R.id.lv_kcuse, 0).findViewById(R.id.expandable_toggle_button).performClick();
		KcKcUseUpdateActivity edit = child(list, KcKcUseUpdateActivity.class);
		// The line list loading shows the bill was read, so the status button below already
		// reflects status 9.
		waitRows(edit, R.id.lv_kcused, 1);
		assertEquals("反审核", text(edit, R.id.btn_status));
		click(edit, "反审核");
		confirm();
		// The button's label turning back to 提交 is how the editor shows a bill returned to its
		// maker.
		waitFor(() -> "提交".equals(text(edit, R.id.btn_status)), "sent back");
		assertEquals("-1", String.valueOf(server.records("kcuse").get(0).get("status")));
		// Sending back keeps the bill's line.
		assertEquals(1, server.records("kcuse-d").size());
		// login seeds 大米 at 100 in 总仓; returning the line's 3 gives 103.
		assertEquals("103", stock("总仓", "大米")); // its 3 back in stock
	}

	@Test
	public void approvedStocktakingIsSentBack() {
		login(server);
		// Stocktaking bills use the field names mid, mcode and mdate rather than the requisition's
		// names.
		add(server, "kcpd", "mid", "1901", "mcode", "PD1901", "mdate", "2026-12-01", "ckId", zc, "ckName", "总仓", "status", "9");
		KcPdListActivity list = open(KcPdListActivity.class);
		waitRows(list, R.id.lv_pd, 1);
		// the list opens its bills with startActivityIfNeeded, which Robolectric does not record: opened as it asks
		Intent asked = new Intent(list, KcPdUpdateActivity.class).putExtra("KcPd", (KcPd) list.getItems().get(0));
		KcPdUpdateActivity edit = Robolectric.buildActivity(KcPdUpdateActivity.class, asked).setup().get();
		// The uncheck button appears only once the editor has shown the bill as approved.
		waitFor(() -> shown(edit, R.id.btn_uncheck), "approved bill");
		click(edit, R.id.btn_uncheck);
		confirm();
		// The submit button coming back marks the bill as returned.
		waitFor(() -> shown(edit, R.id.btn_submit), "sent back");
		assertEquals("-1", String.valueOf(server.records("kcpd").get(0).get("status")));
	}

	@Test
	public void approvedProductionBillIsSentBack() {
		login(server);
		// Production bills are keyed by MId and MCode.
		add(server, "kckcproduct", "MId", "2001", "MCode", "CC2001", "MDate", "2026-12-01", "ckId", zc, "status", "9");
		KcKcProductListActivity list = open(KcKcProductListActivity.class);
		waitRows(list, R.id.pd_lv_info, 1);
		row(list, R.id.pd_lv_info, 0).findViewById(R.id.expandable_toggle_button).performClick();
		KcKcProductAddActivity edit = child(list, KcKcProductAddActivity.class);
		waitFor(() -> shown(edit, R.id.btn_uncheck), "approved bill");
		click(edit, R.id.btn_uncheck);
		confirm();
		// The save button shows again once the bill can be edited.
		waitFor(() -> shown(edit, R.id.btn_save), "sent back");
		assertEquals("-1", String.valueOf(server.records("kckcproduct").get(0).get("status")));
	}

	/** Without the return right 反审核 is refused and the bill stays approved. */
	@Test
	public void uncheckNeedsTheReturnRight() {
		// The org is built by hand instead of through login() so its rights can be cut before
		// logging in; login's base data (分仓, goods, stock) is not seeded here.
		Map<String, Object> u = server.addOrg("测试仓储", "kcadmin", "123456");
		// Removes the return action from the user's rights string, which is what 反审核 of a
		// requisition checks.
		u.put("rights", String.valueOf(u.get("rights")).replace("/kc/kcKcUse!return.action", ""));
		// Sets the shared statics that add stamps on records and that the bill below uses as its
		// warehouse.
		orgid = String.valueOf(u.get("orgid"));
		zc = String.valueOf(u.get("ckId"));
		Login login = Screens.login(server, "kcadmin", "123456");
		waitFor(() -> login.isFinishing(), "login");
		add(server, "kcuse", "useId", "1701", "useCode", "LY1701", "useDate", "2026-12-01", "ckId", zc, "ckName", "总仓", "status", "9");
		KcKcUseListActivity list = open(KcKcUseListActivity.class);
		waitRows(list, R.id.lv_kcuse, 1);
		row(list, R.id.lv_kcuse, 0).findViewById(R.id.expandable_toggle_button).performClick();
		KcKcUseUpdateActivity edit = child(list, KcKcUseUpdateActivity.class);
		waitFor(() -> "反审核".equals(text(edit, R.id.btn_status)), "approved bill");
		click(edit, "反审核");
		// Refused at once with a toast; no confirm dialog is shown or answered.
		assertEquals("您没有权限", toast());
		// The stored bill keeps status 9.
		assertEquals("9", String.valueOf(server.records("kcuse").get(0).get("status")));
	}
}
