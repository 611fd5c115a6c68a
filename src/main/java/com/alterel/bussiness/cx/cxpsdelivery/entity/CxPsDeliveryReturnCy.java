/*
 * Holds one row of values kept entirely as Strings, with field names in upper case and
 * underscores. No constructor is declared, so only the implicit no-argument one exists, and every
 * field stays null until its setter runs. No method parses or checks a value, so callers must
 * convert quantities themselves and handle null or non-numeric text.
 */
package com.alterel.bussiness.cx.cxpsdelivery.entity;

import com.alterel.framework.entity.DataItem;

public class CxPsDeliveryReturnCy implements DataItem {
    private static final long serialVersionUID = 1L;
    private String CAR_ID;

    private String CARNUMBER;

    /**
     * A String here, while hpId in CxPsDeliveryD is an Integer, so matching the two needs a
     * conversion; Integer.valueOf on this value throws NumberFormatException for text that is not
     * a whole number.
     */
    private String HP_ID;

    private String HP_NAME;

    private String CE_RETURN;

    private String CE_REMAIN;

    private String SL_JC;

    private String SL_QUA;

    private String SL_REMAIN;

    private String SL_RETURN;

    private String SL_IN_PACKAGE1;

    private String SL_IN_PACKAGE2;

    /**
     * Under JavaBeans naming, getSL_QUA yields the property SL_QUA unchanged because the name
     * starts with two capitals, and the same holds for every accessor here, so each property name
     * equals its field name.
     */
    public String getSL_QUA() {
        return SL_QUA;
    }

    public void setSL_QUA(String SL_QUA) {
        this.SL_QUA = SL_QUA;
    }

    public String getSL_REMAIN() {
        return SL_REMAIN;
    }

    public void setSL_REMAIN(String SL_REMAIN) {
        this.SL_REMAIN = SL_REMAIN;
    }

    public String getSL_RETURN() {
        return SL_RETURN;
    }

    public void setSL_RETURN(String SL_RETURN) {
        this.SL_RETURN = SL_RETURN;
    }

    public String getSL_IN_PACKAGE1() {
        return SL_IN_PACKAGE1;
    }

    public void setSL_IN_PACKAGE1(String SL_IN_PACKAGE1) {
        this.SL_IN_PACKAGE1 = SL_IN_PACKAGE1;
    }

    public String getSL_IN_PACKAGE2() {
        return SL_IN_PACKAGE2;
    }

    public void setSL_IN_PACKAGE2(String SL_IN_PACKAGE2) {
        this.SL_IN_PACKAGE2 = SL_IN_PACKAGE2;
    }

    public String getCAR_ID() {
        return CAR_ID;
    }

    public void setCAR_ID(String CAR_ID) {
        this.CAR_ID = CAR_ID;
    }

    public String getCARNUMBER() {
        return CARNUMBER;
    }

    public void setCARNUMBER(String CARNUMBER) {
        this.CARNUMBER = CARNUMBER;
    }

    public String getHP_ID() {
        return HP_ID;
    }

    public void setHP_ID(String HP_ID) {
        this.HP_ID = HP_ID;
    }

    public String getHP_NAME() {
        return HP_NAME;
    }

    public void setHP_NAME(String HP_NAME) {
        this.HP_NAME = HP_NAME;
    }

    public String getCE_RETURN() {
        return CE_RETURN;
    }

    public void setCE_RETURN(String CE_RETURN) {
        this.CE_RETURN = CE_RETURN;
    }

    public String getCE_REMAIN() {
        return CE_REMAIN;
    }

    public void setCE_REMAIN(String CE_REMAIN) {
        this.CE_REMAIN = CE_REMAIN;
    }

    public String getSL_JC() {
        return SL_JC;
    }

    public void setSL_JC(String SL_JC) {
        this.SL_JC = SL_JC;
    }
}
