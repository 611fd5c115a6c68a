/*
 * Runs two payment flows for JavaScript. For Alipay, a background task calls the blocking pay call
 * and resolves the promise on the main thread with the returned fields. For UnionPay, the promise
 * is stored in mPromise and the payment activity is started. The activity listener registered in
 * the constructor later reads the returned intent, resolves that stored promise and clears it.
 * Neither flow rejects; JS must inspect the returned fields to learn the outcome.
 */
package com.alterel.react.module;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.unionpay.UPPayAssistEx;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝支付，银联支付
 */
public class PaymentModule extends ReactContextBaseJavaModule {

    /**
     * Only one UnionPay call can be pending: a later call replaces this promise, and the listener
     * clears it after resolving.
     */
    private Promise mPromise;
    ActivityEventListener activityEventListener;

    public PaymentModule(ReactApplicationContext reactContext) {
        super(reactContext);

        // 接收银联支付返回的结果
        reactContext.addActivityEventListener(activityEventListener = new BaseActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Results without pay_result, or arriving while no call is pending, are ignored,
                // so other activities' results pass through untouched.
                if (mPromise != null && data != null && data.hasExtra("pay_result")) {
                    String payResult = data.getStringExtra("pay_result");
                    String resultData = data.getStringExtra("result_data");

                    WritableMap payMap = Arguments.createMap();
                    payMap.putString("code", payResult);

                    if (!TextUtils.isEmpty(resultData)) {
                        try {
                            // getString throws when sign or data is missing. A malformed or
                            // incomplete result_data therefore drops the result map, but the
                            // promise is still resolved with the code.
                            JSONObject jsonObject = new JSONObject(resultData);
                            String sign = jsonObject.getString("sign");
                            String data0 = jsonObject.getString("data");

                            WritableMap resultMap = Arguments.createMap();

                            if (!TextUtils.isEmpty(sign)) {
                                resultMap.putString("sign", sign);
                            }

                            if (!TextUtils.isEmpty(data0)) {
                                resultMap.putString("data", data0);
                            }

                            payMap.putMap("result", resultMap);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    mPromise.resolve(payMap);
                    // Cleared so a later activity result cannot resolve the same promise a second
                    // time.
                    mPromise = null;
                }
            }
        });
    }

    /**
     * 支付宝支付
     *
     * @param order 订单字符串
     * @param promise 返回支付结果
     */
    @ReactMethod
    public void alipayWithOrder(final String order, final Promise promise) {
        new AsyncTask<Void, Void, WritableMap>() {
            @Override
            protected WritableMap doInBackground(Void... voids) {
                // payV2 returns its result map synchronously, so it blocks until payment ends;
                // that is why it runs in doInBackground.
                PayTask task = new PayTask(getCurrentActivity());
                Map<String, String> map = task.payV2(order, true);

                WritableMap writableMap = Arguments.createMap();
                Set<Map.Entry<String, String>> entrySet = map.entrySet();
                // Every entry is copied as a string, so JS sees the SDK's keys unchanged.
                for (Map.Entry<String, String> entry : entrySet) {
                    writableMap.putString(entry.getKey(), entry.getValue());
                }

                return writableMap;
            }

            @Override
            protected void onPostExecute(WritableMap writableMap) {
                // onPostExecute runs on the main thread, where the bridge promise is settled.
                promise.resolve(writableMap);
            }
        }.execute();
    }

    /**
     * 银联支付
     *
     * @param tn 交易流水号
     * @param mode 为 true 时传 "01"，否则传 "00"
     * @param mPromise 异步消息通知
     */
    @ReactMethod
    public void unionpay(String tn, boolean mode, Promise mPromise) {
        // The listener registered in the constructor settles this promise when the UnionPay
        // activity returns.
        this.mPromise = mPromise;
        UPPayAssistEx.startPay(getCurrentActivity(), null, null, tn, mode ? "01" : "00");
    }

    /**
     * 判断是否安装了银联支付APP
     */
    @ReactMethod
    public void isUnionpayAppInstalled(Promise promise) {
        boolean isUnionPayInstalled = UPPayAssistEx.checkInstalled(getReactApplicationContext());
        promise.resolve(isUnionPayInstalled);
    }

    @Override
    public String getName() {
        return "PaymentModule";
    }
}
