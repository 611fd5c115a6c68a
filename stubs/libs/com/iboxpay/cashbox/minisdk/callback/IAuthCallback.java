/*
 * Stand-in for the iBoxPay cashbox mini-SDK (com.iboxpay.cashbox.minisdk), not the real library,
 * which no registry serves. No cashbox is attached here: sign-in (initAppInfo) fails and every
 * trade answers onTradeFail (cancelled), never paid. Only the members the app calls.
 */
package com.iboxpay.cashbox.minisdk.callback;

import com.iboxpay.cashbox.minisdk.model.ErrorMsg;

public interface IAuthCallback {

    void onAuthSuccess();

    void onAuthFail(ErrorMsg msg);
}
