/*
 * Exports app identity and version data to JavaScript as module constants. These are a fixed app
 * id, the installed APK's version code and name read through Utility, and the JS bundle version
 * read by a fresh JsBundleManager. The values are gathered when the bridge asks for constants, so
 * they reflect that moment.
 */
package com.alterel.react.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.alterel.react.update.JsBundleManager;
import com.alterel.react.util.Utility;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class AppInfoModule extends ReactContextBaseJavaModule {

    /**
     * Keys of the constants map; JS reads each value under exactly these names.
     */
    static final String KEY_VERSION_CODE = "versionCode";
    static final String KEY_VERSION_NAME = "versionName";
    static final String KEY_APPID = "appId";
    static final String KEY_BUNDLE_VERSION_CODE = "bundleVersionCode";

    public AppInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put(KEY_APPID, "88888888");
        constants.put(KEY_VERSION_CODE, Utility.getApkVersionCode(getReactApplicationContext()));
        constants.put(KEY_VERSION_NAME, Utility.getApkVersionName(getReactApplicationContext()));
        constants.put(KEY_BUNDLE_VERSION_CODE, new JsBundleManager(getReactApplicationContext()).getVersionCode());

        return constants;
    }

    @Override
    public String getName() {
        return "AppInfo";
    }
}
