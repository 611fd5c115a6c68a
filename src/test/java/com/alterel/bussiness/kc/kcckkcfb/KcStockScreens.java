package com.alterel.bussiness.kc.kcckkcfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.Login;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelDUpdateActivity;
import com.alterel.bussiness.kc.kcckkcfb.activity.KcCkKcfbListActivity;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Drives the stock bills' screens in tests: the server's base data, login, opening as the main menu does, clicks, child screens, dialogs. */
public class KcStockScreens {

	public static String orgid;
	/** The org's warehouse 总仓 that the registration made, its users' own. */
	public static String zc;

	/**
	 * A new org with its administrator (approval of stock bills on, its own warehouse 总仓 and the warehouse picked
	 * per bill, as a registration sets them), logged in through the Login screen, and the
	 * server's base data: warehouse 分仓 (902), goods 大米 (601, barcode 690001) and 面粉 (602), and their stock in 总仓
	 * (大米 100, 面粉 40) and 分仓 (大米 5).
	 */
	public static void login(ServerRule server) {
		Map<String, Object> u = server.addOrg("测试仓储", "kcadmin", "123456");
		orgid = String.valueOf(u.get("orgid"));
		zc = String.valueOf(u.get("ckId"));
		add(server, "ck", "ckId", "902", "ckName", "分仓", "ckCode", "FC");
		add(server, "kcbasehp", "hpId", "601", "hpName", "大米", "hpCode", "DM01", "unit", "袋", "ggType", "25kg", "barcode", "690001", "packageNum", "1");
		add(server, "kcbasehp", "hpId", "602", "hpName", "面粉", "hpCode", "MF01", "unit", "袋", "ggType", "10kg", "packageNum", "1");
		add(server, "kcckkcfb", "ckId", zc, "ckName", "总仓", "hpId", "601", "hpName", "大米", "hpCode", "DM01", "unit", "袋", "ggType", "25kg", "barcode", "690001", "slZm", "100", "jeZm", "3000", "packageNum", "1");
		add(server, "kcckkcfb", "ckId", zc, "ckName", "总仓", "hpId", "602", "hpName", "面粉", "hpCode", "MF01", "unit", "袋", "ggType", "10kg", "slZm", "40", "jeZm", "480", "packageNum", "1");
		add(server, "kcckkcfb", "ckId", "902", "ckName", "分仓", "hpId", "601", "hpName", "大米", "hpCode", "DM01", "unit", "袋", "ggType", "25kg", "barcode", "690001", "slZm", "5", "jeZm", "150", "packageNum", "1");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		server.pointApp();
		((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
		((EditText) login.findViewById(R.id.et_userName)).setText("kcadmin");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> login.isFinishing(), "login");
	}

	/** A record of the server's own data in this org (name, value, ...). */
	public static Map<String, Object> add(ServerRule server, String store, String... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("orgid", orgid);
		for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
		return server.addRecord(store, r);
	}

	/** Opens a screen as the main menu does (an Intent naming its class). */
	public static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	public static void waitFor(BooleanSupplier done, String what) {
		try {
			Screens.waitFor(done, what);
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + (ShadowToast.getLatestToast() != null ? " (last toast: " + ShadowToast.getTextOfLatestToast() + ")" : ""), e.getCause());
		}
	}

	public static int count(Activity a, int listId) {
		ListView lv = (ListView) a.findViewById(listId);
		ListAdapter ad = lv.getAdapter();
		return ad == null ? -1 : ad.getCount() - lv.getFooterViewsCount() - lv.getHeaderViewsCount();
	}

	public static void waitRows(Activity a, int listId, int n) {
		waitFor(() -> count(a, listId) == n, n + " rows");
	}

	/** A row as the list draws it (its click listeners bound). */
	public static View row(Activity a, int listId, int pos) {
		ListView lv = (ListView) a.findViewById(listId);
		return lv.getAdapter().getView(pos + lv.getHeaderViewsCount(), null, lv);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void set(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Clicks the shown clickable view with this text (the android:onClick buttons). */
	public static void click(Activity a, String label) {
		Screens.click(a, label);
	}

	public static void click(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
	}

	/** Waits until the screen's progress dialog is gone: the answer of its request has been shown. */
	public static void answered(String what) {
		waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing(), what);
	}

	/** OK on the confirm dialog now showing. */
	public static void confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof ConfirmDialog && d.isShowing());
		((ConfirmDialog) d).btn_ok.performClick();
	}

	/** The check dialog of the bill editors (审核通过 / 审核不通过 with a reason): picks and clicks 确定. */
	public static void approve(boolean pass, String reason) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d != null && d.isShowing());
		if (!pass) {
			shadowOf(d).clickOnItem(1);
			EditText et = Screens.first(d.getWindow().getDecorView(), EditText.class);
			assertNotNull(et);
			et.setText(reason);
		}
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The check window kc_kcsale_check_win (stocktaking, production, assembly, split): pass or reject with a reason, then 确定. */
	public static void approveWin(boolean pass, String reason) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d != null && d.isShowing());
		((android.widget.RadioButton) d.findViewById(pass ? R.id.check_Yes : R.id.check_No)).setChecked(true);
		if (reason != null) ((TextView) d.findViewById(R.id.returnReason)).setText(reason);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The screen the parent started (for a result or not), opened. */
	public static <T extends Activity> T child(Activity parent, Class<T> cls) {
		return Robolectric.buildActivity(cls, Screens.started(parent, cls)).setup().get();
	}

	/** Answers a picker the parent started, as the picker answers (its result code and extras), without opening it. */
	public static Intent answer(Activity parent, Class<? extends Activity> cls, int resultCode, Intent data) {
		Intent asked = Screens.started(parent, cls);
		shadowOf(parent).receiveResult(asked, resultCode, data);
		return asked;
	}

	/** The warehouse picker's (CkListActivity) answer. */
	public static Intent warehouse(int ckId, String ckName) {
		CkInfo ck = new CkInfo();
		ck.setCkId(ckId);
		ck.setCkName(ckName);
		return new Intent().putExtra("voInfo", ck);
	}

	/** Waits until the child closes, then hands its result to the parent as Android does. */
	public static void back(Activity parent, Activity child) {
		waitFor(() -> child.isFinishing(), child.getClass().getSimpleName() + " to close");
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Leaves a screen with the back key and hands its result to the parent. */
	public static void leave(Activity parent, Activity child) {
		child.finish();
		back(parent, child);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The quantity that 库存分布 (its menu screen) shows of a goods in a warehouse, or null when it lists none. */
	public static String stock(String ckName, String hpName) {
		KcCkKcfbListActivity list = open(KcCkKcfbListActivity.class);
		waitFor(() -> count(list, R.id.kcfb_lv_info) > 0, "the stock");
		for (int i = 0; i < count(list, R.id.kcfb_lv_info); i++) {
			View r = row(list, R.id.kcfb_lv_info, i);
			if (ckName.equals(text(r, R.id.ckName)) && hpName.equals(text(r, R.id.hpName))) return text(r, R.id.jeZm);
		}
		return null;
	}

	/** The line editor's (KcBaseHpSelDUpdateActivity) answer: the line it was given, filled with goods and quantity. */
	static Intent line(Intent asked, String hpId, String hpName, double sl) {
		Object d = asked.getSerializableExtra("KcObjectHp");
		ReflectionHelpers.callInstanceMethod(d, "setHpId", ReflectionHelpers.ClassParameter.from(String.class, hpId));
		ReflectionHelpers.callInstanceMethod(d, "setHpName", ReflectionHelpers.ClassParameter.from(String.class, hpName));
		ReflectionHelpers.callInstanceMethod(d, "setUnit", ReflectionHelpers.ClassParameter.from(String.class, "袋"));
		ReflectionHelpers.callInstanceMethod(d, "setSlQua", ReflectionHelpers.ClassParameter.from(double.class, sl));
		return new Intent().putExtra("KcObjectHp", (java.io.Serializable) d);
	}

	/**
	 * A bill of the list's kind with two goods lines (the second entered with 连续录入) is made, moved to another warehouse, saved, submitted,
	 * approved and listed: its list screen and list, its editor and line list, its store and code field and view.
	 */
	public static void billWithLines(ServerRule server, Class<? extends Activity> listCls, int listId, Class<? extends Activity> editCls, int linesId,
			String store, String codeField, int codeId) {
		login(server);
		Activity list = open(listCls);
		waitRows(list, listId, 0);

		click(list, "新增");
		Activity edit = child(list, editCls);
		((View) edit.findViewById(R.id.ckName).getParent()).performClick();
		answer(edit, com.alterel.bussiness.ckmanage.activity.CkListActivity.class, 1929, warehouse(Integer.parseInt(zc), "总仓"));
		assertEquals("总仓", text(edit, R.id.ckName));

		click(edit, R.id.ll_newmx); // saves the new bill first, then opens the line editor
		Intent asked = Screens.started(edit, KcBaseHpSelDUpdateActivity.class);
		assertEquals(zc, ReflectionHelpers.callInstanceMethod(asked.getSerializableExtra("KcObjectHp"), "getCkId"));
		shadowOf(edit).receiveResult(asked, 301, line(asked, "601", "大米", 3)); // 301: saved, and another line
		Intent asked2 = Screens.started(edit, KcBaseHpSelDUpdateActivity.class);
		shadowOf(edit).receiveResult(asked2, 100, line(asked2, "602", "面粉", 2));
		waitRows(edit, linesId, 2);
		assertEquals(1, server.records(store).size());
		assertEquals(2, server.records(store + "-d").size());
		((View) edit.findViewById(R.id.ckName).getParent()).performClick(); // the bill moved to 分仓, its lines added in 总仓
		answer(edit, com.alterel.bussiness.ckmanage.activity.CkListActivity.class, 1929, warehouse(902, "分仓"));

		click(edit, "保存");
		waitFor(() -> toast() != null && toast().startsWith("保存"), "saved");
		waitFor(() -> edit.findViewById(R.id.btn_status).getVisibility() == View.VISIBLE, "submit button");
		click(edit, "提交");
		confirm();
		waitFor(() -> "审核".equals(text(edit, R.id.btn_status)), "submitted");
		click(edit, "审核");
		approve(true, null);
		waitFor(() -> "反审核".equals(text(edit, R.id.btn_status)), "approved");

		java.util.List<Map<String, Object>> bills = server.records(store);
		assertEquals("9", String.valueOf(bills.get(0).get("status")));
		assertEquals("902", String.valueOf(bills.get(0).get("ckId")));
		assertEquals(store.equals("kckcuseback") ? "8" : "2", stock("分仓", "大米")); // approved: 3 back in, or out of the bill's 分仓
		leave(list, edit);
		waitRows(list, listId, 1);
		assertEquals(String.valueOf(bills.get(0).get(codeField)), text(row(list, listId, 0), codeId));

		com.alterel.bussiness.cyb.CybScreens.searched(list, com.alterel.bussiness.kc.kcuse.activity.KcCommonSearchActivity.class, search -> { // a date range before the bill's day lists none
			set(search, R.id.tv_search_startdatebase, "2020-01-01");
			set(search, R.id.tv_search_enddatebase, "2020-01-31");
		});
		answered("the search");
		assertEquals(0, count(list, listId));
	}
}
