/*
 * A plain data row for the gross-profit summary list: text descriptors plus four double amounts,
 * each with a getter and setter. The adapter reads HP_NAME, WLDW_NAME and SSDATE as label choices
 * in that order, and displays only JE_MONEY and MAOLI. HP_CODE carries the framework's @Id marker.
 */
package com.alterel.bussiness.kc.kcsalereport.kcsummaoli.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * Implements the framework's DataItem type so a list of these rows can be handed to BaseService
 * and ListAdapter.
 */
public class KcSumMaoLi implements DataItem {

    // 物料明细
    @Id
    private String HP_CODE;

    /**
     * Highest-priority label in the adapter; when it is empty, WLDW_NAME and then SSDATE are
     * tried.
     */
    private String HP_NAME;

    private String GG_TYPE;

    private String UNIT;

    /**
     * Shown in the adapter's money column. Like the other doubles, it stays 0.0 when never set, so
     * an absent value displays as zero rather than blank.
     */
    private double JE_MONEY;

    private double JE_COST;

    /**
     * Shown in the adapter's profit column next to JE_MONEY.
     */
    private double MAOLI;

    private double MAOLILV;
//    单位
    private String WLDW_NAME;
//    时点
    private String SSDATE;


    public String getHP_CODE() {
        return HP_CODE;
    }

    public void setHP_CODE(String HP_CODE) {
        this.HP_CODE = HP_CODE;
    }

    public String getHP_NAME() {
        return HP_NAME;
    }

    public void setHP_NAME(String HP_NAME) {
        this.HP_NAME = HP_NAME;
    }

    public String getGG_TYPE() {
        return GG_TYPE;
    }

    public void setGG_TYPE(String GG_TYPE) {
        this.GG_TYPE = GG_TYPE;
    }

    public String getUNIT() {
        return UNIT;
    }

    public void setUNIT(String UNIT) {
        this.UNIT = UNIT;
    }

    public double getJE_MONEY() {
        return JE_MONEY;
    }

    public void setJE_MONEY(double JE_MONEY) {
        this.JE_MONEY = JE_MONEY;
    }

    public double getJE_COST() {
        return JE_COST;
    }

    public void setJE_COST(double JE_COST) {
        this.JE_COST = JE_COST;
    }

    public double getMAOLI() {
        return MAOLI;
    }

    public void setMAOLI(double MAOLI) {
        this.MAOLI = MAOLI;
    }

    public double getMAOLILV() {
        return MAOLILV;
    }

    public void setMAOLILV(double MAOLILV) {
        this.MAOLILV = MAOLILV;
    }

    public String getWLDW_NAME() {
        return WLDW_NAME;
    }

    public void setWLDW_NAME(String WLDW_NAME) {
        this.WLDW_NAME = WLDW_NAME;
    }

    public String getSSDATE() {
        return SSDATE;
    }

    public void setSSDATE(String SSDATE) {
        this.SSDATE = SSDATE;
    }
}
