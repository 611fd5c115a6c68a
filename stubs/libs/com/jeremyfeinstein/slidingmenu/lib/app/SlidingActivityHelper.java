/*
 * Stand-in for SlidingMenu's SlidingActivityHelper (com.jeremyfeinstein.slidingmenu.lib.app), not
 * the real library, which no registry serves. An activity that hosts a SlidingMenu forwards its
 * onCreate/onPostCreate/setContentView/findViewById/onKeyUp/onSaveInstanceState here; onPostCreate
 * wraps the activity's content into the menu, and findViewById also searches the menus.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingActivityHelper {

    private final Activity activity;
    private SlidingMenu slidingMenu;
    private View viewAbove;
    private View viewBehind;
    private boolean broadcasting = false;
    private boolean onPostCreateCalled = false;
    private boolean enableSlide = true;

    public SlidingActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        slidingMenu = new SlidingMenu(activity);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        if (viewBehind == null || viewAbove == null) {
            throw new IllegalStateException("Both setBehindContentView must be called in onCreate in addition to setContentView.");
        }
        onPostCreateCalled = true;
        slidingMenu.attachToActivity(activity, enableSlide ? SlidingMenu.SLIDING_WINDOW : SlidingMenu.SLIDING_CONTENT);
        boolean open = false, secondary = false;
        if (savedInstanceState != null) {
            open = savedInstanceState.getBoolean("SlidingActivityHelper.open");
            secondary = savedInstanceState.getBoolean("SlidingActivityHelper.secondary");
        }
        // The saved open or closed state is applied at once and without animation here, while the
        // library posts it to a Handler so it takes effect after layout.
        if (open) {
            if (secondary) {
                slidingMenu.showSecondaryMenu(false);
            } else {
                slidingMenu.showMenu(false);
            }
        } else {
            slidingMenu.showContent(false);
        }
    }

    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
        if (onPostCreateCalled) {
            throw new IllegalStateException("enableSlidingActionBar must be called in onCreate.");
        }
        enableSlide = slidingActionBarEnabled;
    }

    public View findViewById(int id) {
        if (slidingMenu != null) {
            View v = slidingMenu.findViewById(id);
            if (v != null) {
                return v;
            }
            if (slidingMenu.getMenu() != null && (v = slidingMenu.getMenu().findViewById(id)) != null) {
                return v;
            }
            if (slidingMenu.getSecondaryMenu() != null) {
                return slidingMenu.getSecondaryMenu().findViewById(id);
            }
        }
        return null;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("SlidingActivityHelper.open", slidingMenu.isMenuShowing());
        outState.putBoolean("SlidingActivityHelper.secondary", slidingMenu.isSecondaryMenuShowing());
    }

    /** Called by the activity's setContentView overrides, so the helper knows the content view. */
    public void registerAboveContentView(View v, LayoutParams params) {
        if (!broadcasting) {
            viewAbove = v;
        }
    }

    public void setContentView(View v) {
        broadcasting = true;
        activity.setContentView(v);
    }

    public void setBehindContentView(View view, LayoutParams layoutParams) {
        viewBehind = view;
        slidingMenu.setMenu(viewBehind);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void toggle() {
        slidingMenu.toggle();
    }

    public void showContent() {
        slidingMenu.showContent();
    }

    public void showMenu() {
        slidingMenu.showMenu();
    }

    public void showSecondaryMenu() {
        slidingMenu.showSecondaryMenu();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
            showContent();
            return true;
        }
        return false;
    }
}
