/*
 * Holds one business-fee line: the item name, the day and month amounts as doubles, and the month
 * share as a string. BusinessFeeAdapter shows the share rounded when it is numeric and as given
 * otherwise.
 */
package com.alterel.bussiness.reception.cwreport.entity;

import com.alterel.framework.entity.DataItem;

public class BusinessFee implements DataItem{

    /**
     * 营业费用项名称
     */
    private String ITEMNAME ;
    /**
     * 当日
     */
    private double FEE_DAY ;
    /**
     * 月累计
     */
    private double FEE_MONTH ;
    /**
     * 月累计占比
     */
    private String FEE_MONTH_DAY ;

    public String getITEMNAME() {
        return ITEMNAME;
    }

    public void setITEMNAME(String ITEMNAME) {
        this.ITEMNAME = ITEMNAME;
    }

    public double getFEE_DAY() {
        return FEE_DAY;
    }

    public void setFEE_DAY(double FEE_DAY) {
        this.FEE_DAY = FEE_DAY;
    }

    public double getFEE_MONTH() {
        return FEE_MONTH;
    }

    public void setFEE_MONTH(double FEE_MONTH) {
        this.FEE_MONTH = FEE_MONTH;
    }

    /**
     * Unlike the doubles above, this value may be non-numeric text, which the adapter displays
     * unchanged.
     */
    public String getFEE_MONTH_DAY() {
        return FEE_MONTH_DAY;
    }

    public void setFEE_MONTH_DAY(String FEE_MONTH_DAY) {
        this.FEE_MONTH_DAY = FEE_MONTH_DAY;
    }
}
