/*
 * Holds one income line for the daily report: the item name, the day and month sale amounts, the
 * day and month discount-and-gift amounts, and the month share. ItemFeeAdapter reads all six
 * fields and formats each double with #,##0.00.
 */
package com.alterel.bussiness.reception.cwreport.entity;

import com.alterel.framework.entity.DataItem;

/**
 * Fields default to null and 0.0 until set, so an unfilled ItemFee gives a row of zero amounts.
 */
public class ItemFee implements DataItem{

    /**
     * 营业收入项名称
     */
    private String IK_NAME ;
    /**
     * 当日
     */
    private double JE_SALE_DAY ;
    /**
     * 月累计
     */
    private double JE_SALE_MONTH ;

    /**
     * 当日折让赠送
     */
    private double JE_DIS_GIF_DAY ;

    /**
     * 月累计折让赠送
     */
    private double JE_DIS_GIF_MONTH ;

    /**
     * 月累计占比
     */
    private double JE_SALE_MONTH_DAY ;

    public String getIK_NAME() {
        return IK_NAME;
    }

    public void setIK_NAME(String IK_NAME) {
        this.IK_NAME = IK_NAME;
    }

    public double getJE_SALE_DAY() {
        return JE_SALE_DAY;
    }

    public void setJE_SALE_DAY(double JE_SALE_DAY) {
        this.JE_SALE_DAY = JE_SALE_DAY;
    }

    public double getJE_SALE_MONTH() {
        return JE_SALE_MONTH;
    }

    public void setJE_SALE_MONTH(double JE_SALE_MONTH) {
        this.JE_SALE_MONTH = JE_SALE_MONTH;
    }

    public double getJE_DIS_GIF_DAY() {
        return JE_DIS_GIF_DAY;
    }

    public void setJE_DIS_GIF_DAY(double JE_DIS_GIF_DAY) {
        this.JE_DIS_GIF_DAY = JE_DIS_GIF_DAY;
    }

    public double getJE_DIS_GIF_MONTH() {
        return JE_DIS_GIF_MONTH;
    }

    public void setJE_DIS_GIF_MONTH(double JE_DIS_GIF_MONTH) {
        this.JE_DIS_GIF_MONTH = JE_DIS_GIF_MONTH;
    }

    /**
     * The month share is a double here but a string in BusinessFee, so the two adapters format it
     * differently.
     */
    public double getJE_SALE_MONTH_DAY() {
        return JE_SALE_MONTH_DAY;
    }

    public void setJE_SALE_MONTH_DAY(double JE_SALE_MONTH_DAY) {
        this.JE_SALE_MONTH_DAY = JE_SALE_MONTH_DAY;
    }

}
