/*
 * Stand-in for UnionPay's UPPayAssistEx (com.unionpay), not the real library, which no registry
 * serves. The UnionPay app is never installed here: checkInstalled is false, and startPay answers
 * the calling activity's onActivityResult with pay_result "cancel", as the payment plugin does when
 * the user backs out. Only a test's own call to setNextResultForTest can hand back another result.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {

    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;
    /** The request code the payment plugin answers under. */
    private static final int REQUEST_CODE = 10;

    private static String nextPayResult, nextResultData;

    private UPPayAssistEx() {
    }

    /** Tests only: the next startPay answers this pay_result ("success", "fail", "cancel") and result_data once. */
    public static synchronized void setNextResultForTest(String payResult, String resultData) {
        nextPayResult = payResult;
        nextResultData = resultData;
    }

    public static boolean checkInstalled(Context context) {
        return false;
    }

    public static int startPay(final Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        final Intent data = new Intent();
        synchronized (UPPayAssistEx.class) {
            data.putExtra("pay_result", nextPayResult != null ? nextPayResult : "cancel");
            if (nextPayResult != null && nextResultData != null) {
                data.putExtra("result_data", nextResultData);
            }
            nextPayResult = null;
            nextResultData = null;
        }
        if (activity == null) {
            return PLUGIN_NOT_FOUND;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return PLUGIN_VALID;
    }
}
