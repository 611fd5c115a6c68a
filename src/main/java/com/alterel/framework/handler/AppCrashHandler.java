/*
 * Installs one process-wide uncaught-exception handler that logs the crash with the package name
 * and then forwards it to whatever handler was installed before. getInstance must run before init.
 * The Context from the first getInstance call is kept, and later calls ignore their argument.
 */
package com.alterel.framework.handler;

import android.content.Context;

import com.alterel.common.util.LogUtil;

/**
 * 未捕获异常处理：记录异常日志后交回系统原有的处理器。
 */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {
	private static AppCrashHandler instance;
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private AppCrashHandler(Context context) {
		this.context = context;
	}

	public static synchronized AppCrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new AppCrashHandler(context);
		}
		return instance;
	}

	public void init() {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping re-registration stops a repeated init from storing this handler as its own
		// fallback, which would make uncaughtException recurse.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Logging failures are swallowed so the crash still reaches the previous handler.
		try {
			LogUtil.e("AppCrashHandler", "线程 " + thread.getName() + " 未捕获异常："
					+ context.getPackageName(), ex);
		} catch (Throwable ignore) {
		}
		// With no earlier handler the exception is only logged.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
