/*
 * Stand-in for the iBoxPay cashbox mini-SDK (com.iboxpay.cashbox.minisdk), not the real library,
 * which no registry serves. No cashbox is attached here: sign-in (initAppInfo) fails and every
 * trade answers onTradeFail (cancelled), never paid. Only the members the app calls.
 */
package com.iboxpay.cashbox.minisdk;

public enum PayType {
    TYPE_CARD, TYPE_WEIPAY_SCAN, TYPE_WEIPAY_QRCODE, TYPE_ALIPAY, TYPE_ALIPAY_SCAN, TYPE_CASH, TYPE_FINANCE
}
