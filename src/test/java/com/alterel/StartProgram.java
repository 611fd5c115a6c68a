package com.alterel;

import static com.alterel.testutil.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.common.util.ServerUrl;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.stub.server.StubServer;
import com.alterel.testutil.AppTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): starts the server stand-in on its port (setting stub.server.port, default 18080, the
 * port of res/xml/icyt.xml), opens the launcher screen (the splash) under Robolectric, logs in on the Login screen
 * with -Dstart.user / -Dstart.password (the stand-in starts empty: a missing user is first created as a new org's
 * administrator, as the Register screen makes one), passes the first-run guide, and prints what the main menu shows.
 * Saves a picture of the menu (-Dstart.png, default main-menu.png in the build folder) where Robolectric can draw.
 * Not a test: surefire runs it only when named (-Dtest=StartProgram).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

	@Test
	public void start() throws Exception {
		String user = System.getProperty("start.user", "admin"), password = System.getProperty("start.password", "admin");
		StubServer server = StubServer.start();
		try {
			if (StubServer.user(user) == null) {
				StubServer.addOrg(user + "的公司", user, user, password, user);
				say("created user " + user + " (a new org's administrator) in the server stand-in");
			}
			for (ServerUrl s : ServerUrlUtil.getInstance().serverURLs) s.setPort(String.valueOf(server.port()));

			Activity splash = Robolectric.buildActivity(Login.LoadLogin.class).setup().get();
			Login login = next(splash, Login.class);
			AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
			if (privacy != null && privacy.isShowing()) privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
			set(login, R.id.et_userName, user);
			set(login, R.id.et_password, password);
			click(login, R.id.btn_login);
			String before = ShadowToast.getTextOfLatestToast();
			waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != before, "login");
			if (!login.isFinishing()) throw new AssertionError("login refused: " + ShadowToast.getTextOfLatestToast());

			Intent i = shadowOf(login).getNextStartedActivity();
			while (i.getComponent() == null) i = shadowOf(login).getNextStartedActivity(); // permission requests
			Activity screen = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
			if (screen instanceof Login.GuideActivity) { // first run of this version: the guide's pages, then a drag on the last
				ViewPager pages = first(screen.getWindow().getDecorView(), ViewPager.class);
				say("guide: " + pages.getAdapter().getCount() + " pages");
				pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
				pages.beginFakeDrag();
				pages.endFakeDrag();
				Intent m = started(screen, com.alterel.menu.MainMenuActivity.class);
				screen = Robolectric.buildActivity(com.alterel.menu.MainMenuActivity.class, m).setup().get();
			}
			say("screen: " + screen.getClass().getName() + "  title: " + ((TextView) screen.findViewById(R.id.tv_menu_page_title)).getText());
			LinearLayout nav = screen.findViewById(R.id.ll_navigation); // the tabs (hidden on the restaurant menu)
			for (int t = 0; t < Math.max(1, nav.getChildCount()); t++) {
				String tab = nav.getChildCount() == 0 ? "" : ((TextView) nav.getChildAt(t)).getText().toString();
				if (nav.getChildCount() > 0) nav.getChildAt(t).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				GridView grid = first(screen.getWindow().getDecorView(), GridView.class);
				List<String> items = new ArrayList<>();
				for (int k = 0; grid != null && k < grid.getAdapter().getCount(); k++)
					items.add(((TextView) grid.getAdapter().getView(k, null, grid).findViewById(R.id.tv_title)).getText().toString());
				say("tab " + tab + ": " + (items.isEmpty() ? "(no items)" : String.join(", ", items)));
			}
			if (nav.getChildCount() > 0) nav.getChildAt(0).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			picture(screen);
		} finally {
			server.stop();
		}
	}

	private static void picture(Activity a) {
		File f = new File(System.getProperty("start.png", buildDir() + "/main-menu.png"));
		try (OutputStream out = new FileOutputStream(f)) {
			View root = a.getWindow().getDecorView();
			Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(b));
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			say("picture of the screen: " + f.getAbsolutePath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
		} catch (Throwable e) {
			say("no picture (Robolectric cannot draw here: " + e + ")");
		}
	}

	/** The build folder: the parent of the test classes' folder. */
	private static String buildDir() {
		String u = String.valueOf(StartProgram.class.getResource("StartProgram.class"));
		return u.startsWith("file:") ? new File(u.substring(5)).getParentFile().getParentFile().getParentFile().getParent() : ".";
	}

	private static void say(String s) {
		System.out.println("[start] " + s);
	}
}
