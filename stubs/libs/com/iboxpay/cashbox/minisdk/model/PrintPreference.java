/*
 * Stand-in for the iBoxPay cashbox mini-SDK (com.iboxpay.cashbox.minisdk), not the real library,
 * which no registry serves. No cashbox is attached here: sign-in (initAppInfo) fails and every
 * trade answers onTradeFail (cancelled), never paid. Only the members the app calls.
 */
package com.iboxpay.cashbox.minisdk.model;

/** What the cashbox prints on the sales slip. */
public class PrintPreference {

    private int displayIBoxPaySaleSlip;
    private String merchantName;
    private String operatorNo;
    private String orderTitle;

    public void setDisplayIBoxPaySaleSlip(int display) {
        this.displayIBoxPaySaleSlip = display;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOperatorNo(String operatorNo) {
        this.operatorNo = operatorNo;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }
}
