/*
 * Process-wide entry point for React Native: it owns the single ReactInstanceManager, the shared
 * launch options and the class-to-route table. The first getInstance call loads native libraries
 * and reads the route config. The instance manager is built lazily on first request, loading a JS
 * bundle file from JsBundleManager when one exists and the packaged asset otherwise. startActivity
 * sends a request for a class to ReactNativeActivity when that class has a route, and to a normal
 * intent when it does not.
 */
package com.alterel.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.common.LifecycleState;
import com.facebook.soloader.SoLoader;
import com.alterel.common.util.PreferencesD;
import com.alterel.react.update.JsBundleManager;
import com.alterel.react.update.ReactUpdateService;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ReactNativeManager {

    /**
     * Created by the first getInstance call with whatever Application it receives; later calls
     * ignore their argument.
     */
    private static ReactNativeManager INSTANCE;
    private ReactInstanceManager reactInstanceManager;
    private LaunchOptions launchOptions;
    private Application application;
    private ReactNativeRouteConfig routeConfig;

    private ReactNativeManager(Application application) {
        launchOptions = new LaunchOptions();
        routeConfig = new ReactNativeRouteConfig(application);

        this.application = application;
        // Native libraries must be loaded before any ReactInstanceManager is built.
        SoLoader.init(application, false);
    }

    public static ReactNativeManager getInstance(Application application) {
        if (INSTANCE == null) {
            INSTANCE = new ReactNativeManager(application);
        }
        return INSTANCE;
    }

    /**
     * Only clears the static reference; the next getInstance builds a fresh manager with no
     * instance manager.
     */
    public void freedInstance() {
        INSTANCE = null;
    }

    /**
     * Each call builds a new instance manager and replaces the old one, then starts loading the JS
     * context in the background if it has not started.
     */
    public void setup() {
        reactInstanceManager = createReactInstanceManager();
        if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
            reactInstanceManager.createReactContextInBackground();
        }
    }

    /**
     * Starts the update service; nothing here waits for it.
     */
    public void checkUpdate() {
        Intent intent = new Intent(application, ReactUpdateService.class);
        application.startService(intent);
    }

    private ReactInstanceManager createReactInstanceManager() {
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder();

        JsBundleManager bundleManager = new JsBundleManager(application);
        // A bundle file that is null or no longer on disk falls back to the asset bundled with the
        // app.
        File bundle = bundleManager.getJSBundle();
        if (bundle != null && bundle.exists()) {
            builder.setJSBundleFile(bundle.getAbsolutePath());
        }
        else {
            builder.setBundleAssetName("index.android.bundle")
                    .setJSMainModuleName("index.android");
        }

        // Developer support is off, so JS comes only from the chosen file or asset, and the
        // context starts in BEFORE_RESUME until an activity resumes it.
        return builder.setApplication(application)
                .addPackage(new AppReactPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                .build();
    }

    /**
     * Calls setup on first use, so the first screen to open pays the loading cost if setup was not
     * called earlier.
     */
    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            setup();
        }
        return reactInstanceManager;
    }

    public LaunchOptions getLaunchOptions() {
        return launchOptions;
    }

    public String findRouteName(Class cls) {
        return routeConfig.getRouteName(cls);
    }

    /**
     * Returns true when a route exists for the class and the React screen was opened, and false
     * when the class was started as a normal activity.
     */
    public boolean startActivity(Activity startActivity, Class targetClass) {
        String routeName = routeConfig.getRouteName(targetClass);
        if (!TextUtils.isEmpty(routeName)) {
            ReactNativeActivity.start(startActivity, routeName);
            return true;
        } else {
            Intent intent = new Intent(startActivity, targetClass);
            startActivity.startActivity(intent);
            return false;
        }
    }

    /**
     * One mutable JSON object shared by all launches; setters chain by returning this, and values
     * set once stay for every later screen.
     */
    public class LaunchOptions {

        private JSONObject value;

        private LaunchOptions() {
            value = new JSONObject();
        }

        /**
         * 设置登录信息
         * @param serverUrl 服务器地址
         * @param username 用户名
         * @param password 密码
         */
        public LaunchOptions setLoginInfo(String serverUrl, String username, String password) {
            // A JSONException from a put is only printed, and the method still returns this.
            try {
                value.put("serverUrl", serverUrl);
                value.put("username", username);
                value.put("password", password);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * 设置配置信息中的 data 部分
         */
        public LaunchOptions setUserSystemConfig(JSONObject config) {
            try {
                // Only the config's "data" object is copied; a missing or null "data" leaves any
                // earlier value in place.
                if (config != null && !config.isNull("data")) {
                    value.put("data", config.getJSONObject("data"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * Called for each screen launch, so the cookie is re-read every time.
         */
        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            try {
                SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
                // The stored cookie value is prefixed so JS receives a ready-to-use JSESSIONID
                // cookie string.
                String cookie = "JSESSIONID=" + PreferencesD.getCookie(mSharedPreferences);
                value.put("cookie", cookie);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // JS receives the whole object as one JSON string under "launchOptions".
            bundle.putString("launchOptions", value.toString());
            return bundle;
        }
    }

}
