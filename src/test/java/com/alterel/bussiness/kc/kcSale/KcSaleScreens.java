package com.alterel.bussiness.kc.kcSale;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.Login;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives the sales screens in tests: the server's base data, login, opening as the main menu does, clicks, child screens, dialogs. */
public class KcSaleScreens {

	public static String orgid;
	/** The org's warehouse 总仓 that the registration made, its users' own, which new sales and returns start with. */
	public static String zc;

	/**
	 * A new org with its administrator (approval of stock bills on, as a registration sets it), logged in through the
	 * Login screen, and the server's base data the sales pick from: customers 东方饭店 (501) and 西湖酒家 (502), goods 大米
	 * (601, sale price 50, cost 30, barcode 690001) and 面粉 (602, sale price 20, cost 12), 东方饭店's own price of 大米
	 * (45), and a value of each of the delivery and freight kinds that the registration made (送货上门 1, 到付 2).
	 */
	public static void login(ServerRule server) {
		Map<String, Object> u = server.addOrg("测试商贸", "saleadmin", "123456");
		orgid = String.valueOf(u.get("orgid"));
		zc = String.valueOf(u.get("ckId"));
		add(server, "kcbasekh", "wldwId", "501", "wldwName", "东方饭店");
		add(server, "kcbasekh", "wldwId", "502", "wldwName", "西湖酒家");
		add(server, "kcbasehp", "hpId", "601", "hpName", "大米", "hpCode", "DM01", "unit", "袋", "ggType", "25kg", "djSale", "50", "djCkcb", "30", "barcode", "690001", "packageNum", "1");
		add(server, "kcbasehp", "hpId", "602", "hpName", "面粉", "hpCode", "MF01", "unit", "袋", "ggType", "10kg", "djSale", "20", "djCkcb", "12", "packageNum", "1");
		add(server, "kcbasekhhp", "wldwHpId", "801", "wldwId", "501", "hpId", "601", "djDefault", "45");
		for (String[] k : new String[][] { { "KC_DELIVERY_KIND", "1", "送货上门" }, { "KC_FREIGHT_KIND", "2", "到付" } }) // under the registration's kinds
			for (Map<String, Object> t : server.records("paramtype"))
				if (orgid.equals(String.valueOf(t.get("orgid"))) && k[0].equals(t.get("paramTypeCode")))
					add(server, "param", "paramTypeId", String.valueOf(t.get("paramTypeId")), "paramCode", k[1], "paramValue", k[2]);
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		server.pointApp();
		((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
		((EditText) login.findViewById(R.id.et_userName)).setText("saleadmin");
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

	/** The server's approved order 1501 of 东方饭店 (2026-12-01): 4 袋 大米 at 45 and 3 袋 面粉 at 20, 240 in all. */
	public static void approvedOrder(ServerRule server) {
		add(server, "kcsaleorder", "soid", "1501", "socode", "DH20261201001", "wldwId", "501", "wldwName", "东方饭店", "sodate", "2026-12-01",
				"deliveryDate", "2026-12-02", "status", "9", "jeAccount", "240");
		add(server, "kcsaleorder-d", "sodid", "1511", "soid", "1501", "hpId", "601", "hpName", "大米", "unit", "袋", "slSo", "4", "djSo", "45", "jeSo", "180");
		add(server, "kcsaleorder-d", "sodid", "1512", "soid", "1501", "hpId", "602", "hpName", "面粉", "unit", "袋", "slSo", "3", "djSo", "20", "jeSo", "60");
	}

	/** The server's approved sales: 2501 of 东方饭店 (2026-12-05, 4 袋 大米 at 45 and 3 袋 面粉 at 20, 240) and 2502 of 西湖酒家 (2026-12-06, 2 袋 大米 at 50). */
	public static void approvedSales(ServerRule server) {
		add(server, "kcsalesale", "ssid", "2501", "sscode", "XS20261205001", "wldwId", "501", "wldwName", "东方饭店", "ssdate", "2026-12-05",
				"status", "9", "jeBill", "240", "jeAccount", "240", "ckId", zc, "ckName", "总仓", "wlIfInput", "0");
		add(server, "kcsalesale-d", "ssdid", "2511", "ssid", "2501", "hpId", "601", "hpName", "大米", "unit", "袋", "slQua", "4", "djPrice", "45", "jeMoney", "180");
		add(server, "kcsalesale-d", "ssdid", "2512", "ssid", "2501", "hpId", "602", "hpName", "面粉", "unit", "袋", "slQua", "3", "djPrice", "20", "jeMoney", "60");
		add(server, "kcsalesale", "ssid", "2502", "sscode", "XS20261206001", "wldwId", "502", "wldwName", "西湖酒家", "ssdate", "2026-12-06",
				"status", "9", "jeBill", "100", "jeAccount", "100", "ckId", zc, "ckName", "总仓", "wlIfInput", "0");
		add(server, "kcsalesale-d", "ssdid", "2521", "ssid", "2502", "hpId", "601", "hpName", "大米", "unit", "袋", "slQua", "2", "djPrice", "50", "jeMoney", "100");
	}

	/** Picks a customer in the customer picker the form opened. */
	public static void pickCustomer(Activity form, int pos) {
		KcBaseKhSelectActivity kh = child(form, KcBaseKhSelectActivity.class);
		waitFor(() -> kh.getItems() != null && kh.getItems().size() == 2, "customers");
		kh.select((KcBaseKh) kh.getItems().get(pos));
		back(form, kh);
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

	public static Object item(Activity a, int listId, int pos) {
		ListView lv = (ListView) a.findViewById(listId);
		return lv.getAdapter().getItem(pos + lv.getHeaderViewsCount());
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

	public static void waitText(Activity a, int id, String s) {
		waitFor(() -> s.equals(text(a, id)), id + " to show " + s);
	}

	/** Clicks the shown view with this text (the android:onClick buttons). */
	public static void click(Activity a, String label) {
		View v = find(a.getWindow().getDecorView(), label);
		assertNotNull("no view " + label, v);
		assertTrue(v.performClick());
	}

	static View find(View v, String label) {
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), label);
				if (f != null) return f;
			}
		return null;
	}

	/** Clicks the row (the parent) that holds a view: the forms open their pickers from it. */
	public static void clickRow(Activity a, int id) {
		assertTrue(((View) a.findViewById(id).getParent()).performClick());
	}

	/** OK on the confirm dialog now showing. */
	public static void confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof ConfirmDialog && d.isShowing());
		((ConfirmDialog) d).btn_ok.performClick();
	}

	/** The approval dialog (kc_kcsale_check_win): pass or reject with a reason, then 确定. */
	public static void approve(boolean pass, String reason) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d != null && d.isShowing());
		((RadioButton) d.findViewById(pass ? R.id.check_Yes : R.id.check_No)).setChecked(true);
		if (reason != null) ((TextView) d.findViewById(R.id.returnReason)).setText(reason);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The list's one submitted bill opened, rejected through 审核 with the reason, until the server holds it rejected. */
	public static void rejectFirst(ServerRule server, Class<? extends Activity> listCls, int listId, Class<? extends Activity> editCls, String store, String reason) {
		Activity list = open(listCls);
		waitRows(list, listId, 1);
		row(list, listId, 0).findViewById(R.id.btn_edit).performClick();
		Activity edit = child(list, editCls);
		waitFor(() -> edit.findViewById(R.id.btn_check).getVisibility() == View.VISIBLE, "the submitted bill");
		click(edit, "审核");
		approve(false, reason);
		waitFor(() -> "-1".equals(String.valueOf(server.records(store).get(0).get("status"))), "rejected");
	}

	/** The screen the parent started (for a result or not), opened. */
	public static <T extends Activity> T child(Activity parent, Class<T> cls) {
		return Robolectric.buildActivity(cls, started(parent, cls)).setup().get();
	}

	/** The intent of the screen of class cls that the parent started. */
	public static Intent started(Activity parent, Class<? extends Activity> cls) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent i; found[0] == null && (i = shadowOf(parent).getNextStartedActivity()) != null;)
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
			return found[0] != null;
		}, cls.getSimpleName() + " to start");
		return found[0];
	}

	/**
	 * Answers a picker of another part as it answers (its result code and extras) without opening it: the goods
	 * picker KcBaseHpSelectActivity cannot be built under Robolectric yet (see the report: its OfflineDBHelper field
	 * needs a context before the activity has one).
	 */
	public static void answer(Activity parent, Class<? extends Activity> cls, int resultCode, Intent data) {
		shadowOf(parent).receiveResult(started(parent, cls), resultCode, data);
	}

	/** The goods picker's answer: the goods of the server's record hpId, as a one-item KcBaseHpList. */
	public static Intent goods(ServerRule server, String hpId) {
		KcBaseHp hp = new KcBaseHp();
		for (Map<String, Object> r : server.records("kcbasehp"))
			if (hpId.equals(r.get("hpId"))) {
				hp.setHpId(Integer.valueOf(hpId));
				hp.setHpName((String) r.get("hpName"));
				hp.setUnit((String) r.get("unit"));
				hp.setGgType((String) r.get("ggType"));
				hp.setBarcode((String) r.get("barcode"));
				hp.setDjSale(Double.parseDouble((String) r.get("djSale")));
				hp.setPackageNum(1);
			}
		ArrayList<KcBaseHp> list = new ArrayList<>();
		list.add(hp);
		return new Intent().putExtra("KcBaseHpList", list);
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
}
