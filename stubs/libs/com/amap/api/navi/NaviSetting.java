/*
 * Stand-in for the AMap (Gaode) navigation SDK (com.amap.api.navi), not the real library, whose
 * navigation engine is native code that cannot run here. Only the members the app calls: opening
 * the route page reports that navigation could not start, through the app's INaviInfoCallback.
 */
package com.amap.api.navi;

import android.content.Context;

/** The user's answers to the SDK's privacy notice, recorded as given. */
public class NaviSetting {

    private static boolean privacyShown, privacyContained, privacyAgreed;

    private NaviSetting() {
    }

    public static synchronized void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContained = isContains;
        privacyShown = isShow;
    }

    public static synchronized void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}
