/*
 * Checks the Java side of the React Native integration under Robolectric: ReactNativeActivity is
 * started with a routeName extra, and LocalBroadcastModule's sends reach local receivers on the
 * main looper. ReactNativeRouteConfig maps activity class names to routes, and ReactNativeManager
 * starts an ordinary activity when no route exists. JsBundleManager picks the highest-numbered
 * bundle file in its directory, and AppReactPackage provides the app's modules, including AppInfo,
 * whose constants carry the bundle version. Each test frees the shared ReactNativeManager
 * afterwards.
 */
package com.alterel.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alterel.Login;
import com.alterel.react.module.AppInfoModule;
import com.alterel.react.module.LocalBroadcastModule;
import com.alterel.react.update.JsBundleManager;
import com.alterel.testutil.AppTestRunner;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** React Native's Java side: the route a screen opens with, JS's broadcasts, the route table, the JS bundle, the modules and app info JS reads. */
@RunWith(AppTestRunner.class)
public class ReactNativeTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void freeManager() {
		// Releases the manager that getInstance hands out, so no test sees one left over from an
		// earlier test.
		ReactNativeManager.getInstance(app).freedInstance();
	}

	@Test
	public void jsBroadcastReachesReceiverWithNameAndValue() {
		Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
		ReactNativeActivity.start(menu, "mall");
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(ReactNativeActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("mall", started.getStringExtra("routeName"));

		// the React screen's receiver listens so (ReactNativeActivity.onCreate)
		final List<Intent> got = new ArrayList<>();
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.add(intent);
			}
		}, new IntentFilter(LocalBroadcastModule.ACTION));
		LocalBroadcastModule js = new LocalBroadcastModule(new ReactApplicationContext(app));
		// Of the three sends, the one with an empty name never arrives; only two intents are
		// counted.
		js.send("", "dropped");
		js.send(LocalBroadcastModule.REMOVE_LOADING_VIEW, "");
		js.send("pay", "ok");
		// Local broadcasts are delivered on the main looper, so it must run its queued work before
		// the receiver's list is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, got.size());
		assertEquals(LocalBroadcastModule.REMOVE_LOADING_VIEW, got.get(0).getStringExtra("name"));
		// An empty value reaches the receiver as no "value" extra at all, not as an empty string.
		assertNull(got.get(0).getStringExtra("value"));
		assertEquals("ok", got.get(1).getStringExtra("value"));
	}

	@Test
	public void routeConfigMapsActivitiesToRoutes() {
		ReactNativeRouteConfig config = new ReactNativeRouteConfig(app);
		assertEquals("mall", config.getRouteName("com.alterel.bussiness_offline_ps.cxpsdelivery.activity.UserQRMallActivity"));
		assertNull(config.getRouteName(Login.class));
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// Login has no route, so the manager returns false and starts Login itself, as the next
		// assertion shows.
		assertEquals(false, ReactNativeManager.getInstance(app).startActivity(from, Login.class));
		assertEquals(Login.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bundleManagerTakesHighestDownloadedVersion() throws IOException {
		JsBundleManager manager = new JsBundleManager(app);
		// With no downloaded bundle in the directory, there is nothing to load.
		assertNull(manager.getJSBundle());
		// The versions are compared as numbers: 10 beats 9 and 2, whereas a text comparison would
		// have picked "9".
		for (String v : new String[] {"2", "10", "9"}) {
			new File(manager.getJSBundleDir(), JsBundleManager.DEFAULT_JS_BUNDLE_NAME + "." + v).createNewFile();
		}
		assertEquals(JsBundleManager.DEFAULT_JS_BUNDLE_NAME + ".10", manager.getJSBundle().getName());
		assertEquals(10, manager.getVersionCode());
	}

	@Test
	public void packageGivesJsTheModulesAndAppInfo() throws IOException {
		new File(new JsBundleManager(app).getJSBundleDir(), JsBundleManager.DEFAULT_JS_BUNDLE_NAME + ".3").createNewFile();
		// the package's module list, as the bridge reads it (each module is built by its provider, by name)
		Map<String, NativeModule> modules = new HashMap<>();
		for (ModuleSpec spec : new AppReactPackage().getNativeModules(new ReactApplicationContext(app))) {
			// Keeps only the app's own modules; the package also provides modules from outside
			// "com.alterel.".
			if (spec.getType().getName().startsWith("com.alterel.")) {
				NativeModule m = spec.getProvider().get();
				modules.put(m.getName(), m);
			}
		}
		assertEquals(new HashSet<>(Arrays.asList("AppInfo", "LocalBroadcastModule", "SplashAndroid", "PaymentModule", "WeChatModule")), modules.keySet());
		Map<String, Object> info = ((AppInfoModule) modules.get("AppInfo")).getConstants();
		assertEquals("88888888", info.get("appId"));
		assertEquals(1, info.get("versionCode"));
		assertEquals("1.0", info.get("versionName"));
		// Matches the ".3" bundle file created at the start of this test.
		assertEquals(3, info.get("bundleVersionCode"));
	}
}
