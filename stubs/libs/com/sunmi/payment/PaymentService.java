/*
 * Stand-in for the Sunmi payment SDK's PaymentService (com.sunmi.payment), not the real library,
 * which no registry serves. callPayment reads the app's JSON request and answers, as the payment
 * app does, with the broadcast "sunmi.payment.action.result" whose extra "response" holds the
 * result JSON: resultCode "Q08" (cancelled), with the request's amount, appType and orderId and
 * empty merchantId, misId, platform and platformId. Never paid; only a test's own call to
 * setNextResultForTest can change the answer.
 */
package com.sunmi.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class PaymentService {

    private static final String RESULT_ACTION = "sunmi.payment.action.result";
    private static final String RESULT_EXTRA = "response";

    private static final PaymentService INSTANCE = new PaymentService();
    private static JSONObject nextResultForTest;

    private Context context;

    private PaymentService() {
    }

    public static PaymentService getInstance() {
        return INSTANCE;
    }

    /** Tests only: the keys of this JSON object replace those of the next answer, once. */
    public static synchronized void setNextResultForTest(JSONObject fields) {
        nextResultForTest = fields;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void callPayment(String json) {
        if (context == null) {
            throw new IllegalStateException("PaymentService.init was not called");
        }
        final Intent intent = new Intent(RESULT_ACTION);
        try {
            JSONObject request = new JSONObject(json);
            JSONObject result = new JSONObject();
            result.put("resultCode", "Q08");
            result.put("resultMsg", "交易取消");
            result.put("amount", request.optLong("amount"));
            result.put("appType", request.optString("appType"));
            result.put("orderId", request.optString("orderId"));
            result.put("transType", request.optString("transType"));
            result.put("merchantId", "");
            result.put("misId", "");
            result.put("platform", "");
            result.put("platformId", "");
            synchronized (PaymentService.class) {
                if (nextResultForTest != null) {
                    for (Iterator<String> it = nextResultForTest.keys(); it.hasNext(); ) {
                        String key = it.next();
                        result.put(key, nextResultForTest.get(key));
                    }
                    nextResultForTest = null;
                }
            }
            intent.putExtra(RESULT_EXTRA, result.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException("payment request is not JSON: " + json, e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(intent);
            }
        });
    }
}
