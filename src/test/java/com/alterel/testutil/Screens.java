package com.alterel.testutil;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.Login;
import com.alterel.framework.application.ClientApplication;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Drives the app's screens in the start tests and the start command: opening, filling, clicking, waiting. */
public class Screens {

	/**
	 * Runs the main looper (request answers come back through it) until the condition holds. A condition that
	 * throws (e.g. reading a row of a list being refilled) has not held yet; on time out its last throw is the cause.
	 */
	public static void waitFor(BooleanSupplier done, String what) {
		long end = System.currentTimeMillis() + 30000; // a loaded machine answers slowly
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			RuntimeException notYet = null;
			try {
				if (done.getAsBoolean()) return;
			} catch (RuntimeException e) {
				notYet = e;
			}
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what, notYet);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The screen of class cls that {@code from} started (waits for it), opened as Android opens it. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
	}

	/** Waits until {@code from} starts a screen of class cls; its intent. */
	public static Intent started(Activity from, Class<? extends Activity> cls) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null;)
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i; // others: e.g. permission requests
			return found[0] != null;
		}, cls.getSimpleName() + " to start");
		return found[0];
	}

	/** Marks this version's guide as seen, as the first login of a version does. */
	public static void guideSeen() {
		ClientApplication.mPrefs.edit().putString(ClientApplication.mVersionName, ClientApplication.mVersion).commit();
	}

	/** The Login screen with the user agreement ticked, user and password filled, and 登录 clicked. */
	public static Login login(ServerRule server, String user, String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		server.pointApp();
		((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
		set(login, R.id.et_userName, user);
		set(login, R.id.et_password, password);
		click(login, R.id.btn_login);
		return login;
	}

	public static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
	}

	/** Clicks the shown clickable view with this text (the layouts' android:onClick buttons have no ids). */
	public static void click(View root, String text) {
		View v = find(root, text);
		assertNotNull("no view " + text, v);
		assertTrue(v.performClick());
	}

	public static void click(Activity a, String text) {
		click(a.getWindow().getDecorView(), text);
	}

	public static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown() && v.hasOnClickListeners()) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	/** The first view of this class under root (depth first), or null. */
	public static <V extends View> V first(View root, Class<V> cls) {
		if (cls.isInstance(root)) return cls.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				V f = first(((ViewGroup) root).getChildAt(i), cls);
				if (f != null) return f;
			}
		return null;
	}
}
