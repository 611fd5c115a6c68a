package com.alterel.testutil;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.JSCJavaScriptExecutor;
import com.facebook.react.bridge.ReadableNativeArray;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * React Native's JavaScript engine (JSC, a native library that cannot load on this JVM, see the SoLoader
 * stand-in). AppTestRunner makes React's native methods do nothing, which let React go on without an engine
 * until its native layout (Yoga) refused to start on the main thread. Here the engine fails to start as a
 * missing native library makes it fail: React's start-up thread ends, and a React screen stays open showing
 * its loading view, no content. Registered in src/test/resources/robolectric.properties.
 */
@Implements(JSCJavaScriptExecutor.class)
public class ShadowJsEngine {

	@Implementation
	protected static HybridData initHybrid(ReadableNativeArray jscConfig) {
		throw new UnsatisfiedLinkError("no JavaScript engine (JSC) on this JVM");
	}
}
