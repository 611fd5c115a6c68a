package com.alterel.bussiness_offline_ps.cxpsdelivery.entity;

/**
 * 商米收款请求（Request.config）的显示与打印选项，随请求转成 JSON。
 */
public class Config {
    /** 显示支付过程界面 */
    public boolean processDisplay;
    /** 显示支付结果界面 */
    public boolean resultDisplay;
    /** 打印小票 */
    public boolean printTicket;
}
