/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), not the real library: the payment
 * service cannot be reached here. Every payment answers "cancelled by the user" (resultStatus 6001),
 * never paid. Only a test's own call to setNextResultForTest can hand back another result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> nextResultForTest;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Tests only: the next payV2 call answers this map (resultStatus, result, memo) once. */
    public static synchronized void setNextResultForTest(Map<String, String> result) {
        nextResultForTest = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        synchronized (PayTask.class) {
            if (nextResultForTest != null) {
                Map<String, String> given = new HashMap<String, String>(nextResultForTest);
                nextResultForTest = null;
                return given;
            }
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
