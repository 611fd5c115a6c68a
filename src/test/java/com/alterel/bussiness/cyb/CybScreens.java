package com.alterel.bussiness.cyb;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.Login;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Drives the restaurant screens in tests: login through the Login screen, clicks, child screens and their results. */
public class CybScreens {

	/** A new org with its administrator, logged in through the app's Login screen. */
	public static void login(ServerRule server) {
		server.addOrg("测试餐厅", "cybadmin", "123456");
		Login login = Screens.login(server, "cybadmin", "123456");
		waitFor(() -> login.isFinishing(), "login");
	}

	public static <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent());
	}

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls));
		return c.setup().get();
	}

	/** Runs the main looper (request answers come back through it) until the condition holds. */
	public static void waitFor(BooleanSupplier done, String what) {
		Screens.waitFor(done, what);
	}

	public static int count(Activity a, int listId) {
		ListView lv = (ListView) a.findViewById(listId);
		ListAdapter ad = lv.getAdapter();
		return ad == null ? -1 : ad.getCount() - lv.getFooterViewsCount() - lv.getHeaderViewsCount();
	}

	/** Waits until the list shows n rows. */
	public static void waitRows(Activity a, int listId, int n) {
		waitFor(() -> count(a, listId) == n, n + " rows");
	}

	/** A row as the list draws it (its click listeners bound). */
	public static View row(Activity a, int listId, int pos) {
		ListView lv = (ListView) a.findViewById(listId);
		return lv.getAdapter().getView(pos + lv.getHeaderViewsCount(), null, lv);
	}

	/** Taps 下一页 on the list's pager bar (its footer). */
	public static void nextPage(Activity a, int listId) {
		ListView lv = (ListView) a.findViewById(listId);
		assertTrue(lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).findViewById(R.id.nextpage).performClick());
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static void set(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Clicks the view showing this text (the buttons with android:onClick have no ids). */
	public static void click(Activity a, String label) {
		Screens.click(a, label);
	}

	/** OK on the confirm dialog now showing. */
	public static void confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof ConfirmDialog && d.isShowing());
		((ConfirmDialog) d).btn_ok.performClick();
	}

	/** The screen the parent started for a result, opened. */
	public static <T extends Activity> T child(Activity parent, Class<T> cls) {
		Intent i = null;
		for (ShadowActivity.IntentForResult r; i == null && (r = shadowOf(parent).getNextStartedActivityForResult()) != null;)
			if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(cls.getName())) i = r.intent; // others: permission requests
		assertNotNull(cls.getSimpleName() + " not started from " + parent.getClass().getSimpleName(), i);
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** Waits until the child closes, then hands its result to the parent as Android does. */
	public static void back(Activity parent, Activity child) {
		waitFor(() -> child.isFinishing(), child.getClass().getSimpleName() + " to close");
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Picks the item at index on a SpinnerTextView's panel. */
	public static void choose(Activity a, int id, int index) {
		((com.alterel.customerview.spinnertext.SpinnerTextView) a.findViewById(id)).showPanel();
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	/** Opens the list's 查询 form, fills it, searches and hands the search back to the list. */
	public static <T extends Activity> void searched(Activity list, Class<T> form, java.util.function.Consumer<T> fill) {
		click(list, "查询");
		T s = child(list, form);
		fill.accept(s);
		click(s, "查询");
		back(list, s);
	}

	/** The row (a LinearLayout) that holds a view: the forms open their pickers from it. */
	public static View parent(Activity a, int id) {
		return (View) a.findViewById(id).getParent();
	}

	/** The first row whose view id shows this text, or -1. */
	public static int rowOf(Activity a, int listId, int id, String text) {
		for (int i = 0; i < count(a, listId); i++) if (text.equals(text(row(a, listId, i), id))) return i;
		return -1;
	}

	/** Opens a picker from the trigger, taps its row pos, and hands the choice back to the form. */
	public static void pick(Activity form, View trigger, Class<? extends Activity> picker, int listId, int pos) {
		assertTrue(trigger.performClick());
		Activity p = child(form, picker);
		waitFor(() -> count(p, listId) > pos, picker.getSimpleName() + " rows");
		row(p, listId, pos).findViewById(R.id.expandable_toggle_button).performClick();
		back(form, p);
	}

	/** Test data, as the server holds it. */
	public static java.util.Map<String, Object> map(Object... kv) {
		java.util.Map<String, Object> m = new java.util.LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** A dish as the server keeps it (every flag set, as a saved dish has them). */
	public static java.util.Map<String, Object> dishRecord(String id, Object... kv) {
		java.util.Map<String, Object> m = map("itemid", id, "itemcode", "C" + id, "itemname", "菜" + id, "stdPrice", "10",
				"costPrice", "5", "membPrice", "9", "makeMin", "0", "unitName", "份", "unitAdd", "份");
		for (String f : new String[] { "packagesFlg", "qtyCheckFlg", "discountFlg", "kcFlg", "stopFlg", "priceNowFlg",
				"soldOutFlg", "soldOut", "classicFlg", "newFlg", "minFeeFlg", "serviceFeeFlg", "ifPrintPro", "ifPrintDeliver" })
			m.put(f, "0");
		m.putAll(map(kv));
		return m;
	}
}
