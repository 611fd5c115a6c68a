/*
 * Stand-in for the iBoxPay cashbox mini-SDK (com.iboxpay.cashbox.minisdk), not the real library,
 * which no registry serves. No cashbox is attached here: sign-in (initAppInfo) fails and every
 * trade answers onTradeFail (cancelled), never paid, unless a test sets a paid result; a paid trade is
 * then also told to the order's callbackUrl, as the payment service does. Only the members the app calls.
 */
package com.iboxpay.cashbox.minisdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iboxpay.cashbox.minisdk.callback.IAuthCallback;
import com.iboxpay.cashbox.minisdk.callback.ITradeCallback;
import com.iboxpay.cashbox.minisdk.exception.ConfigErrorException;
import com.iboxpay.cashbox.minisdk.model.Config;
import com.iboxpay.cashbox.minisdk.model.ErrorMsg;
import com.iboxpay.cashbox.minisdk.model.ParcelableMap;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class CashboxProxy {

    private static CashboxProxy instance;
    private static ParcelableMap nextTradeResultForTest;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private CashboxProxy() {
    }

    public static synchronized CashboxProxy getInstance(Context context) {
        if (instance == null) {
            instance = new CashboxProxy();
        }
        return instance;
    }

    /** The serial number of the attached cashbox: none is attached here. */
    public static String getBoxSn(Context context) {
        return "";
    }

    /** Tests only: the next trade succeeds once with this result data. */
    public static synchronized void setNextTradeResultForTest(ParcelableMap resultData) {
        nextTradeResultForTest = resultData;
    }

    /** Signs the app in with the cashbox service, which cannot be reached here: always fails. */
    public void initAppInfo(Config config, final IAuthCallback callback) throws ConfigErrorException {
        if (config == null || config.getAppCode() == null || config.getAppCode().length() == 0) {
            throw new ConfigErrorException("appCode is empty");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onAuthFail(new ErrorMsg("-1", "未连接钱盒"));
            }
        });
    }

    public void startTrading(PayType payType, String amount, String orderNo, String transactionId,
                             SignType signType, String sign, ParcelableMap extraData,
                             final ITradeCallback callback) throws ConfigErrorException {
        if (Config.config == null) {
            throw new ConfigErrorException("Config.config is not set");
        }
        final ParcelableMap given;
        synchronized (CashboxProxy.class) {
            given = nextTradeResultForTest;
            nextTradeResultForTest = null;
        }
        final Runnable answer = new Runnable() {
            @Override
            public void run() {
                if (given != null) {
                    callback.onTradeSuccess(given);
                } else {
                    callback.onTradeFail(new ErrorMsg("-2", "交易取消"));
                }
            }
        };
        final String notice = given == null || extraData == null || extraData.get("callbackUrl") == null ? null
                : extraData.get("callbackUrl") + "&tradeStatus=1&outTradeNo=" + orderNo + "&transactionId=" + transactionId + "&totalFee=" + amount;
        if (notice == null) {
            handler.post(answer);
            return;
        }
        new Thread(new Runnable() { // the paid trade told to the order's callbackUrl with the result's fields, then answered
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(notice).openConnection();
                    c.setDoOutput(true);
                    StringBuilder b = new StringBuilder();
                    for (Map.Entry<String, String> e : given.getMap().entrySet())
                        b.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
                    c.getOutputStream().write(b.toString().getBytes("UTF-8"));
                    c.getResponseCode();
                    c.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.post(answer);
            }
        }).start();
    }
}
