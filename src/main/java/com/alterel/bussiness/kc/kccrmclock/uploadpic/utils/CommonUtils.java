/*
 * Static helpers for the photo picker: a shared timestamp that rejects taps closer together than
 * the interval, and a check for any camera.
 */
package com.alterel.bussiness.kc.kccrmclock.uploadpic.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 选图/拍照用的小工具：防连点、判断是否有摄像头。
 */
public class CommonUtils {

	/** 两次点击的最短间隔（毫秒），间隔内的第二次点击视为连点 */
	private static final long DOUBLE_CLICK_INTERVAL = 800;

	/**
	 * Shared by all callers and starting at 0, so the first tap always passes; the method is
	 * synchronized because it reads and writes this.
	 */
	private static long lastClickTime;

	/**
	 * 距上次点击不到 DOUBLE_CLICK_INTERVAL 时返回 true（连点），否则记下本次点击时间并返回 false。
	 */
	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// A rejected tap does not move the timestamp, so taps at 0, 500 and 900 ms pass, fail and
		// pass.
		if (time - lastClickTime < DOUBLE_CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 设备是否有摄像头（前置或后置）
	 */
	public static boolean isExistCamera(Context context) {
		PackageManager pm = context.getPackageManager();
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}
}
