/*
 * Thin wrappers over android.util.Log at info, error and debug levels. Every method checks DEBUG
 * before logging. A tag is either passed explicitly, taken from a class's simple name, or falls
 * back to the fixed tag "LogUtil". Variants given only a Throwable log its getMessage text
 * alongside it.
 */
package com.alterel.common.util;

import android.util.Log;

public class LogUtil {
	/**
	 * Checked by every method here; setting it false turns all of these calls into no-ops.
	 */
	public static final boolean DEBUG = true;
	private static String tag = "LogUtil";

	public static void i(String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void e(String msg, Throwable tr) {
		if (DEBUG) {
			Log.e(tag, msg, tr);
		}
	}

	public static void e(String _tag, String msg) {
		if (DEBUG) {
			Log.e(_tag, msg);
		}
	}

	public static void e(Throwable tr) {
		if (DEBUG) {
			Log.e(tag, tr.getMessage(), tr);
		}
	}

	public static void i(String _tag, String msg) {
		if (DEBUG) {
			Log.i(_tag, msg);
		}
	}

	public static void e(String _tag, String msg, Throwable tr) {
		if (DEBUG) {
			Log.e(_tag, msg, tr);
		}
	}

	public static void i(@SuppressWarnings("rawtypes") Class clazz, String msg) {
		if (DEBUG) {
			Log.i(clazz.getSimpleName(), msg);
		}
	}

	public static void e(@SuppressWarnings("rawtypes") Class clazz, String msg,
			Throwable tr) {
		if (DEBUG) {
			Log.e(clazz.getSimpleName(), msg, tr);
		}
	}

	public static void e(@SuppressWarnings("rawtypes") Class clazz, Throwable tr) {
		if (DEBUG) {
			Log.e(clazz.getSimpleName(), tr.getMessage(), tr);
		}
	}

	public static void i(@SuppressWarnings("rawtypes") Class clazz,
			String _tag, String msg) {
		if (DEBUG) {
			// The class's simple name is the tag here; _tag is not passed on.
			Log.i(clazz.getSimpleName(), msg);
		}
	}

	public static void d(String msg, Throwable tr) {
		if (DEBUG) {
			Log.d(tag, msg, tr);
		}
	}

	public static void d(String _tag, String msg) {
		if (DEBUG) {
			Log.d(_tag, msg);
		}
	}

	public static void d(Throwable tr) {
		if (DEBUG) {
			Log.d(tag, tr.getMessage(), tr);
		}
	}

	public static void d(String _tag, String msg, Throwable tr) {
		if (DEBUG) {
			Log.d(_tag, msg, tr);
		}
	}

	public static void d(@SuppressWarnings("rawtypes") Class clazz, String msg,
			Throwable tr) {
		if (DEBUG) {
			Log.d(clazz.getSimpleName(), msg, tr);
		}
	}

	public static void d(@SuppressWarnings("rawtypes") Class clazz, Throwable tr) {
		if (DEBUG) {
			Log.d(clazz.getSimpleName(), tr.getMessage(), tr);
		}
	}
}
