package com.alterel.bussiness.cw;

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
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives the finance screens in tests: login, opening as the main menu does, clicks, child screens, dialogs. */
public class CwScreens {

	/** A new org with its administrator (unless the test made it), logged in through the app's Login screen. */
	public static void login(ServerRule server) {
		if (server.user("cwadmin") == null) server.addOrg("测试财务", "cwadmin", "123456");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		server.pointApp();
		((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
		((EditText) login.findViewById(R.id.et_userName)).setText("cwadmin");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> login.isFinishing(), "login");
		while (shadowOf(login).getNextStartedActivityForResult() != null) ; // what the login started is no test's child
	}

	/** Opens a screen as the main menu does (an Intent naming its class). */
	public static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	public static void waitFor(BooleanSupplier done, String what) {
		Screens.waitFor(done, what);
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

	/** Taps a row's body (the holder's item layout). */
	public static void tapRow(Activity a, int listId, int pos) {
		assertTrue(row(a, listId, pos).findViewById(R.id.expandable_toggle_button).performClick());
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static void set(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Clicks the shown view with this text (the android:onClick buttons). */
	public static void click(Activity a, String label) {
		View v = find(a.getWindow().getDecorView(), label);
		assertNotNull("no view " + label, v);
		assertTrue(v.performClick());
	}

	public static View find(View v, String label) {
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), label);
				if (f != null) return f;
			}
		return null;
	}

	public static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** OK on the confirm dialog now showing. */
	public static void confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue("no confirm; toast: " + toast(), d instanceof ConfirmDialog && d.isShowing());
		((ConfirmDialog) d).btn_ok.performClick();
	}

	/** The check dialog (kc_kcsale_check_win): pass, or fail with a reason; then 确定. */
	public static void checkDialog(boolean pass, String reason) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d != null && d.isShowing());
		((RadioButton) d.findViewById(pass ? R.id.check_Yes : R.id.check_No)).setChecked(true);
		if (reason != null) ((TextView) d.findViewById(R.id.returnReason)).setText(reason);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The screen the parent started for a result, opened. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T child(Activity parent, Class<T> cls) {
		Intent i = null; // the started list is the app's: skip what other screens (login's guide ...) started
		while (shadowOf(parent).peekNextStartedActivityForResult() != null && (i == null || i.getComponent() == null
				|| !i.getComponent().getClassName().equals(cls.getName())))
			i = shadowOf(parent).getNextStartedActivityForResult().intent;
		assertTrue("nothing started from " + parent.getClass().getSimpleName(), i != null && i.getComponent() != null);
		assertTrue("started " + i.getComponent(), i.getComponent().getClassName().equals(cls.getName()));
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** Asserts that the parent started this screen (for a result), without opening it. */
	public static void started(Activity parent, Class<? extends Activity> cls) {
		Intent i = shadowOf(parent).getNextStartedActivityForResult().intent;
		assertTrue("started " + i.getComponent(), i.getComponent().getClassName().equals(cls.getName()));
	}

	/** Taps a row whose screen opens after the server answers; returns that screen, opened. */
	public static <T extends Activity> T openRow(Activity list, int listId, int pos, Class<T> cls) {
		while (shadowOf(list).getNextStartedActivityForResult() != null) ; // forget what was started before
		tapRow(list, listId, pos);
		waitFor(() -> shadowOf(list).peekNextStartedActivityForResult() != null, cls.getSimpleName() + " to open");
		return child(list, cls);
	}

	/** Waits until the child closes, then hands its result to the parent as Android does. */
	public static void back(Activity parent, Activity child) {
		waitFor(() -> child.isFinishing(), child.getClass().getSimpleName() + " to close");
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** The user leaves the child with the back key; its result goes to the parent. */
	public static void backKey(Activity parent, Activity child) {
		child.onBackPressed();
		back(parent, child);
	}

	/** The row (a LinearLayout) that holds a view: the forms open their pickers from it. */
	public static View parent(Activity a, int id) {
		return (View) a.findViewById(id).getParent();
	}

	/** Opens a picker from the trigger, taps its row pos, and hands the choice back to the form. */
	public static void pick(Activity form, View trigger, Class<? extends Activity> picker, int listId, int pos) {
		assertTrue(trigger.performClick());
		Activity p = child(form, picker);
		waitFor(() -> count(p, listId) > pos, picker.getSimpleName() + " rows");
		tapRow(p, listId, pos);
		back(form, p);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Server data. */
	public static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** The server's record of a store whose field has this value, or null. */
	public static Map<String, Object> rec(ServerRule server, String store, String field, Object value) {
		List<Map<String, Object>> rs = server.records(store);
		for (Map<String, Object> r : rs) if (String.valueOf(value).equals(String.valueOf(r.get(field)))) return r;
		return null;
	}
}
