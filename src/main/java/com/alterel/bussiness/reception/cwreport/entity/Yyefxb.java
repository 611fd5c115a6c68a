/*
 * Holds an income-or-expense item name and its summed amount as plain getter/setter pairs, with
 * TOTAL at 0.0 until set.
 */
package com.alterel.bussiness.reception.cwreport.entity;

import com.alterel.framework.entity.DataItem;

public class Yyefxb implements DataItem {
    private String IK_NAME;//收支项目名称
    private double TOTAL;//汇总金额
    public String getIK_NAME() {
        return IK_NAME;
    }

    public void setIK_NAME(String IK_NAME) {
        this.IK_NAME = IK_NAME;
    }

    public double getTOTAL() {
        return TOTAL;
    }

    public void setTOTAL(double TOTAL) {
        this.TOTAL = TOTAL;
    }
}
