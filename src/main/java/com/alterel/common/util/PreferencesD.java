/*
 * Stores and reads the session cookie in SharedPreferences under the JSESSIONID key.
 */
package com.alterel.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesD extends BasePreferences {

	private static final String TAG = "Preferences";
	public static final String PREFERENCE_COOKIE = "JSESSIONID"; // 缓存cookie
	public static final String PREFERENCE_LOGIN = "loginid"; // 缓存登录人工号
	
	public static void storeCookie(SharedPreferences.Editor edit, String cookie) {
		edit.putString(PREFERENCE_COOKIE, cookie);
		// commit writes synchronously, so the cookie is persisted when this returns.
		edit.commit();
	}
	
	public static String getCookie(SharedPreferences sharedPreferences) {
		// Null when no cookie was stored.
		return sharedPreferences.getString(PREFERENCE_COOKIE, null);
	}
	
	public static void clearDataListCache(Context context) {
		
	}
	
}
