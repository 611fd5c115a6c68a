/*
 * Stand-in for the iBoxPay cashbox mini-SDK (com.iboxpay.cashbox.minisdk), not the real library,
 * which no registry serves. No cashbox is attached here: sign-in (initAppInfo) fails and every
 * trade answers onTradeFail (cancelled), never paid. Only the members the app calls.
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
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (given != null) {
                    callback.onTradeSuccess(given);
                } else {
                    callback.onTradeFail(new ErrorMsg("-2", "交易取消"));
                }
            }
        });
    }
}
