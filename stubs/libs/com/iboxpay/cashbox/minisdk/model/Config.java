/*
 * Stand-in for the iBoxPay cashbox mini-SDK (com.iboxpay.cashbox.minisdk), not the real library,
 * which no registry serves. No cashbox is attached here: sign-in (initAppInfo) fails and every
 * trade answers onTradeFail (cancelled), never paid. Only the members the app calls.
 */
package com.iboxpay.cashbox.minisdk.model;

/** The app's cashbox settings: its app code, print preference and sub-merchant number. */
public class Config {

    public static Config config;

    private final String appCode;
    private final PrintPreference printPreference;
    private String iboxMchtNo;

    public Config(String appCode, PrintPreference printPreference) {
        this.appCode = appCode;
        this.printPreference = printPreference;
    }

    public void setIboxMchtNo(String iboxMchtNo) {
        this.iboxMchtNo = iboxMchtNo;
    }

    public String getAppCode() {
        return appCode;
    }
}
