/*
 * Hosts one React Native screen, chosen by a route name passed in the starting intent, inside the
 * "CYT_CX" component. onCreate attaches a ReactRootView driven by the shared ReactInstanceManager
 * from ReactNativeManager and lays a loading overlay over it. A local broadcast from the JS side
 * either finishes the screen or fades the overlay out. Lifecycle, back-press and activity-result
 * events are forwarded to the instance manager so the JS app sees them.
 */
package com.alterel.react;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.icyt.android.R;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public class ReactNativeActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

    /**
     * Intent-extra key for the route, also the key under which the route is passed to JS in the
     * launch bundle.
     */
    private static final String ROUTE_NAME = "routeName";

    private ReactInstanceManager reactInstanceManager;
    private View loadingView;
    /**
     * True between onResume and onPause; a finish request from JS is only honoured while this is
     * true.
     */
    private boolean resumed;

    /**
     * The route name must be non-empty, or onCreate throws when the activity starts.
     */
    public static final void start(Context fromContext, String routeName) {
        Intent intent = new Intent(fromContext, ReactNativeActivity.class);
        intent.putExtra(ROUTE_NAME, routeName);
        fromContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the receiver is registered: it calls setContentView, which the loading
        // overlay relies on.
        initialReactNative();

        // The action string must match the one the JS-side broadcast module sends; the receiver is
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                new IntentFilter("ReactNative.LocalBroadcastModule"));
    }

    private void addLoadingView() {
        View content = findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            ViewGroup contentView = (ViewGroup) content;
            loadingView = LayoutInflater.from(this).inflate(R.layout.react_native_loading_view,
                    contentView, false);
            // Added after the React root, so the overlay is drawn on top until JS asks to remove
            // it.
            contentView.addView(loadingView);
            loadingView.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Bypasses the JS back handler so the user can leave while the bundle is still
                    // loading.
                    invokeDefaultOnBackPressed();
                }
            });
        }
    }

    private void removeLoadingView() {
        if (loadingView != null) {
            // Fades from fully opaque to transparent over 300 ms, speeding up as it goes.
            AlphaAnimation animation = new AlphaAnimation(1f,0f);
            animation.setDuration(300);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) { }
                @Override
                public void onAnimationRepeat(Animation animation) { }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view is detached only when the fade ends; nulling the field makes later
                    // remove requests do nothing.
                    ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
                    contentView.removeView(loadingView);
                    loadingView = null;
                }
            });
            loadingView.startAnimation(animation);
        }
    }

    private void initialReactNative() {
        String routeName = getIntent().getStringExtra(ROUTE_NAME);

        // An empty or missing route name throws instead of showing an empty screen.
        if (TextUtils.isEmpty(routeName)) {
            throw new RuntimeException("routeName 不能为空");
        }

        // The manager is a process-wide singleton, so every screen shares one ReactInstanceManager
        // and JS context.
        ReactNativeManager manager = ReactNativeManager.getInstance(getApplication());
        reactInstanceManager = manager.getReactInstanceManager();

        ReactNativeManager.LaunchOptions options = manager.getLaunchOptions();
        // The shared launch options, now with the current cookie, go to JS together with this
        // screen's route name.
        Bundle bundle = options.toBundle();
        bundle.putString(ROUTE_NAME, routeName);
        // 启动名为 CYT_CX 的 React 组件
        ReactRootView root = new ReactRootView(this);
        root.startReactApplication(reactInstanceManager, "CYT_CX", bundle);
        setContentView(root);
        addLoadingView();
    }

    /**
     * 接收 React Native 端发出的本地广播
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getStringExtra("name");
            // A finish request that arrives while the activity is paused is ignored.
            if ("FINISH_REACT_NATIVE".equals(name) && resumed) {
                invokeDefaultOnBackPressed();
            }
            else if ("REMOVE_LOADING_VIEW".equals(name)) {
                removeLoadingView();
            }
        }
    };


    /**
     * React calls this when the JS side does not handle a back press; calling super here avoids
     * looping back into onBackPressed below.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before the pause is forwarded so that finish broadcasts stop being honoured at
        // once.
        resumed = false;
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(this);
        }
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back presses go to JS first; the activity only closes when JS hands control back through
        // invokeDefaultOnBackPressed.
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // React receives the result before the activity's own handling.
        if (reactInstanceManager != null) {
            reactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
