/*
 * Holds one shift entry with only its name, the result type of the service's mealShiftList
 * request.
 */
package com.alterel.bussiness.reception.cwreport.entity;

import com.alterel.framework.entity.DataItem;

/**
 * @describe 交班单
 */

public class MealShift implements DataItem{

    /**
     * 班别名称
     */
    private String MSNAME ;

    public String getMSNAME() {
        return MSNAME;
    }

    public void setMSNAME(String MSNAME) {
        this.MSNAME = MSNAME;
    }

}
