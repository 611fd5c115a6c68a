/*
 * Stand-in for the AMap (Gaode) navigation SDK (com.amap.api.navi), not the real library, whose
 * navigation engine is native code that cannot run here. Only the members the app calls: opening
 * the route page reports that navigation could not start, through the app's INaviInfoCallback.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AmapNaviPage {

    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    private AmapNaviPage() {
    }

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    /** No navigation engine: tells the callback, on the main thread, that navigation failed to start. */
    public void showRouteActivity(Context context, AmapNaviParams params, final INaviInfoCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onInitNaviFailure();
            }
        });
    }
}
