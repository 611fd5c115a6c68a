package com.alterel.testutil;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Tab screens (TabActivity whose tabs hold screens) under Robolectric. Registered in
 * src/test/resources/robolectric.properties.
 * <ul>
 * <li>Robolectric's own shadows of ActivityGroup, TabActivity, TabHost and TabHost.TabSpec replace them with
 * detached stand-ins: getTabHost() answers a new TabHost that is not the layout's, addTab only keeps the spec
 * in a list, and getCurrentActivity() answers null, so a tab screen shows no tabs and starts none of its tabs'
 * screens. RealActivityGroup, RealTabActivity, RealTabHost and RealTabSpec implement nothing, so Android's
 * own code runs.</li>
 * <li>Android starts a tab's screen through LocalActivityManager, i.e. ActivityThread.startActivityNow,
 * which Robolectric cannot run (its package manager stand-in lacks what the launch asks). TabScreens starts
 * the screen as Robolectric starts any screen (created, started, resumed, its parent the tab screen) and
 * hands its window to the TabHost, which shows the window's views in the tab's content.</li>
 * </ul>
 */
public class ShadowTabs {

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(LocalActivityManager.class)
	public static class TabScreens {
		@RealObject
		private LocalActivityManager real;
		private final Map<String, ActivityController<? extends Activity>> screens = new LinkedHashMap<>();
		private String current;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> c = screens.get(id);
			if (c == null) {
				c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
				ReflectionHelpers.setField(Activity.class, c.get(), "mParent", ReflectionHelpers.getField(real, "mParent"));
				ReflectionHelpers.setField(Activity.class, c.get(), "mEmbeddedID", id);
				c.start().postCreate(null).resume();
				screens.put(id, c);
			}
			current = id;
			return c.get().getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return screens.containsKey(id) ? screens.get(id).get() : null;
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return getActivity(current);
		}

		@Implementation
		protected String getCurrentId() {
			return current;
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> c : screens.values()) c.pause().stop().destroy();
			screens.clear();
		}
	}
}
