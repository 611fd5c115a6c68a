/*
 * Holds one row of the report: a code and name, two pairs of double quantity and amount values, a
 * unit name and a spec string, all exposed through plain getters and setters that the list adapter
 * reads.
 */
package com.alterel.bussiness.kc.kcsalereport.kchphz.entity;

import com.alterel.framework.entity.DataItem;

public class KcSaleHpHz implements DataItem {

	private String HP_CODE;
	private String HP_NAME;
	/**
	 * The adapter shows SLSO and SLSS followed by UNIT, and JESO and JESS as yen amounts; fields
	 * that are never set stay 0.0, the default for a primitive double.
	 */
	private double  SLSO;
	private double  JESO;
    private double  SLSS;
    private double  JESS;

    //单位名称
    private String UNIT;
    //规格
    private String GG_TYPE;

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

    public String getGG_TYPE() {
        return GG_TYPE;
    }

    public void setGG_TYPE(String GG_TYPE) {
        this.GG_TYPE = GG_TYPE;
    }
}
