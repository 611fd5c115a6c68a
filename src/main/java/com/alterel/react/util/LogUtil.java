/*
 * Logging stub: i discards every message.
 */
package com.alterel.react.util;

public class LogUtil {

    private static final String TAG ="===>";

    // logging is disabled
    public static final void i(String message){
    }
}
