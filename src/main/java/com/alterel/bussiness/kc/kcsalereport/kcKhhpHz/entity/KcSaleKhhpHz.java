/*
 * Holds one row of the sales summary, filled through its setters and read by
 * KcSaleKhhpHzListAdapter. It pairs name fields with two quantity/amount pairs and a unit string
 * that the adapter appends to the quantities.
 */
package com.alterel.bussiness.kc.kcsalereport.kcKhhpHz.entity;

import com.alterel.framework.entity.DataItem;

public class KcSaleKhhpHz implements DataItem {
    private String WLDW_NAME;
    private String HP_NAME;
    private String HP_CODE;
    /**
     * The numeric fields are primitive doubles, so a row whose value is never set reads as 0.0
     * rather than null.
     */
    private double SLSO;
    private double JESO;
    private double SLSS;
    private double JESS;
    private String UNIT;

    public String getGG_TYPE() {
        return GG_TYPE;
    }

    public void setGG_TYPE(String GG_TYPE) {
        this.GG_TYPE = GG_TYPE;
    }

    /**
     * A spec string that the adapter joins to HP_NAME with "-" when it is present and is not the
     * text "null".
     */
    private String GG_TYPE;

    public String getWLDW_NAME() {
        return WLDW_NAME;
    }

    public void setWLDW_NAME(String WLDW_NAME) {
        this.WLDW_NAME = WLDW_NAME;
    }

    public String getHP_NAME() {
        return HP_NAME;
    }

    public void setHP_NAME(String HP_NAME) {
        this.HP_NAME = HP_NAME;
    }

    public String getHP_CODE() {
        return HP_CODE;
    }

    public void setHP_CODE(String HP_CODE) {
        this.HP_CODE = HP_CODE;
    }

    public double getSLSO() {
        return SLSO;
    }

    public void setSLSO(double SLSO) {
        this.SLSO = SLSO;
    }

    public double getJESO() {
        return JESO;
    }

    public void setJESO(double JESO) {
        this.JESO = JESO;
    }

    public double getSLSS() {
        return SLSS;
    }

    public void setSLSS(double SLSS) {
        this.SLSS = SLSS;
    }

    public double getJESS() {
        return JESS;
    }

    public void setJESS(double JESS) {
        this.JESS = JESS;
    }

    public String getUNIT() {
        return UNIT;
    }

    public void setUNIT(String UNIT) {
        this.UNIT = UNIT;
    }


}
