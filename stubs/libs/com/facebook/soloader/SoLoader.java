/*
 * Stand-in for React Native's native library loader (com.facebook.soloader 0.1.0, left out of the build).
 * The real one unpacks and loads Android .so files (libreactnativejni, libjsc, ...), which cannot load on
 * the JVM that runs this build's tests and start command. This one keeps the calls React Native makes,
 * loads nothing and reports each library missing in the log; React Native's Java side then runs as
 * written, its native methods doing nothing (the test runner, AppTestRunner, has Robolectric stand in
 * for them), so no React context comes up and the React screens show nothing.
 */
package com.facebook.soloader;

import java.io.File;

import android.content.Context;
import android.util.Log;

public class SoLoader {

	private static final String TAG = "SoLoader";

	private static Context sContext;

	public static void init(Context context, boolean nativeExopackage) {
		sContext = context;
	}

	public static synchronized void loadLibrary(String shortName) throws UnsatisfiedLinkError {
		Log.w(TAG, "native library " + System.mapLibraryName(shortName) + " missing: not loadable on this JVM"
				+ (sContext == null ? " (SoLoader.init not called)" : ""));
	}

	public static File unpackLibraryAndDependencies(String shortName) throws UnsatisfiedLinkError {
		loadLibrary(shortName);
		return null;
	}
}
