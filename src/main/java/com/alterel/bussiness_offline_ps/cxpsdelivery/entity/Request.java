/*
 * A transaction request held in public fields: ids for the current and original transaction,
 * amount, dates, paging and a Config, with no accessors or validation.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.entity;

public class Request {
    public String misId;
    public String transType;
    public String oriMisId;
    public String orderId;
    public String oriOrderId;
    public String oriPlatformId;
    public String oriAuthNum;
    public String oriReferenceNum;
    public String oriTransDate;
    public String appType;
    public String orderType;
    public String platformId;
    public String appId;
    /**
     * A boxed Long, so it is null when unset rather than zero.
     */
    public Long amount;
    public String date;

    @Deprecated public String printTicket;
    public Config config;

    /**
     * Paging values are boxed and stay null unless assigned.
     */
    public Integer page;
    public Integer pageSize;

    public String oriVoucherNum;
    public String orderInfo;
    public String payCode;
}
