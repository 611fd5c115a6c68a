/*
 * Reads the app's own version code and name through one shared package lookup. When the lookup
 * fails, it returns null, which the getters turn into 0 or an empty string.
 */
package com.alterel.react.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public class Utility {

    /** 取不到时返回0 */
    public static int getApkVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** 取不到时返回空串 */
    public static String getApkVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A package can have no versionName, so that case also gives the empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for the basic package info, which already holds versionCode and
            // versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
