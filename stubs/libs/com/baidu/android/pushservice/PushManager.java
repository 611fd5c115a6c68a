/*
 * Stand-in for Baidu Cloud Push's PushManager (com.baidu.android.pushservice), not the real
 * library, which no registry serves. No push service is reached: startWork/stopWork only record
 * whether push is started and with which key.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    private static boolean started;
    private static String apiKey;

    private PushManager() {
    }

    public static synchronized void startWork(Context context, int loginType, String key) {
        started = true;
        apiKey = key;
    }

    public static synchronized void stopWork(Context context) {
        started = false;
    }
}
