/*
 * Gives JavaScript a hide call that posts an in-app local broadcast with ACTION_HIDE_SPLASH. Any
 * native component registered for that action can then remove the splash screen.
 */
package com.alterel.react.module;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * 通过本地广播通知隐藏闪屏
 */
public class SplashModule extends ReactContextBaseJavaModule {

    /**
     * Receivers must register for this exact string, or hide reaches nobody.
     */
    public static final String ACTION_HIDE_SPLASH = "ACTION_HIDE_SPLASH";

    public SplashModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 发送隐藏闪屏的本地广播
     */
    @ReactMethod
    public void hide() {
        LocalBroadcastManager.getInstance(getReactApplicationContext()).sendBroadcast(new Intent(ACTION_HIDE_SPLASH));
    }

    @Override
    public String getName() {
        return "SplashAndroid";
    }
}
