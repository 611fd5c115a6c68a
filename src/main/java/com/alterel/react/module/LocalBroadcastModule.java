/*
 * Lets JavaScript post named messages to native code as in-app local broadcasts. send packs a name
 * and an optional value into an intent with the fixed ACTION. Native receivers registered for that
 * action read the name and value extras. The exported constants give JS the message names as
 * ready-made strings.
 */
package com.alterel.react.module;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class LocalBroadcastModule extends ReactContextBaseJavaModule {

    public static final String ACTION = "ReactNative.LocalBroadcastModule";
    public static final String EXTRA_KEY_NAME = "name";
    public static final String EXTRA_KEY_VALUE = "value";

    public static final String FINISH_REACT_NATIVE = "FINISH_REACT_NATIVE";
    public static final String REMOVE_LOADING_VIEW = "REMOVE_LOADING_VIEW";

    public LocalBroadcastModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        // Each constant maps to its own name, so JS can pass the exported value straight to send.
        constants.put(FINISH_REACT_NATIVE, FINISH_REACT_NATIVE);
        constants.put(REMOVE_LOADING_VIEW, REMOVE_LOADING_VIEW);

        return constants;
    }

    @ReactMethod
    public void send(String name, String value) {
        // A null or empty name sends nothing and raises no error.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        Intent intent = new Intent(ACTION);
        intent.putExtra(EXTRA_KEY_NAME, name);

        // An empty value leaves the extra out, so a receiver calling getStringExtra gets null
        // rather than an empty string.
        if (!TextUtils.isEmpty(value)) {
            intent.putExtra(EXTRA_KEY_VALUE, value);
        }

        LocalBroadcastManager.getInstance(getReactApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public String getName() {
        return "LocalBroadcastModule";
    }
}
