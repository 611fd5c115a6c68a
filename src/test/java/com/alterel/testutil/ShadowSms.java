package com.alterel.testutil;

import android.telephony.SmsManager;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The phone's SMS service: Robolectric's, plus splitting a text into 70-character parts (it has no SMS service to
 * ask). Named in robolectric.properties: SmsManager.getDefault() is one object for all tests of a JVM, so its shadow
 * is the same for all of them.
 */
@Implements(SmsManager.class)
public class ShadowSms extends ShadowSmsManager {
	@Implementation
	protected ArrayList<String> divideMessage(String text) {
		ArrayList<String> parts = new ArrayList<>();
		for (int i = 0; i < text.length(); i += 70) parts.add(text.substring(i, Math.min(text.length(), i + 70)));
		return parts;
	}
}
