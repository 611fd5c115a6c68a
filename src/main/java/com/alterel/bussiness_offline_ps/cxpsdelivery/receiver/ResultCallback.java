/*
 * Defines a single-method callback that passes one string result back to its caller.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.receiver;

public interface ResultCallback {
	void callback(String str);
}
