/*
 * Wraps android.util.Log at five levels, and each method forwards only when DEBUG is true.
 */
package com.alterel.bussiness.cx.print;

import android.util.Log;

public class AppLog
{
	// 内部是否调试
	public final static boolean PARSER_DEBUG = false;

	/**
	 * DEBUG is a compile-time false constant, so every guarded Log call is skipped until it is
	 * changed here.
	 */
	public final static boolean DEBUG = false;

	public static void i(String tag, String msg)
	{
		if (DEBUG)
		{
			Log.i(tag, msg);
		}
	}

	public static void w(String tag, String msg)
	{
		if (DEBUG)
		{
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg)
	{
		if (DEBUG)
		{
			Log.e(tag, msg);
		}
	}

	public static void d(String tag, String msg)
	{
		if (DEBUG)
		{
			Log.d(tag, msg);
		}
	}

	public static void v(String tag, String msg)
	{
		if (DEBUG)
		{
			Log.v(tag, msg);
		}
	}
}
