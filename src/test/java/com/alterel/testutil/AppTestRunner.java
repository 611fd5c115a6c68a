package com.alterel.testutil;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The tests' runner (and the start command's): Robolectric, with
 * - the app's org.apache.http classes (httpclient/httpcore 4.5) loaded from the class path instead of
 *   the smaller copies inside android-all;
 * - React Native's classes instrumented, so that their native methods (whose libraries cannot load on
 *   this JVM, see stubs/libs/com/facebook/soloader/SoLoader.java) do nothing instead of throwing.
 * Shadows of its own (ShadowMovie, ShadowTabs, ShadowJsEngine, ShadowSms) are named in src/test/resources/robolectric.properties.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				// the sandbox's class cache ignores the package rule alone for this one
				.doNotAcquireClass("org.apache.http.params.HttpConnectionParams")
				.addInstrumentedPackage("com.facebook.react.")
				.addInstrumentedPackage("com.facebook.jni.")
				.addInstrumentedPackage("com.facebook.yoga.")
				.build();
	}
}
