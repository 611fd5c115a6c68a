/*
 * Returns a stable device id: ANDROID_ID when the system gives a non-blank one, otherwise a UUID
 * created once and kept in private preferences.
 */
package com.alterel.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备标识
 */
public class DeviceUtils {
	private static final String PREF_NAME = "device_id";

	/** 设备的ANDROID_ID；取不到时用首次生成并保存的UUID */
	public static String getUniqueId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!Validation.isEmpty(androidId)) {
			return androidId;
		}
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String id = sp.getString("uniqueId", null);
		if (id == null) {
			// The id is 32 hex characters once the dashes are removed, and later calls read it
			// back until app data is cleared.
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("uniqueId", id).apply();
		}
		return id;
	}
}
