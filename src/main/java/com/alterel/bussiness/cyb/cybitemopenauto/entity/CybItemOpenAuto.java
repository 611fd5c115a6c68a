/*
 * Holds one weighing item record: an identifier, an org id, item id, code and name, a quantity and
 * an open flag. It implements DataItem and has plain getters and setters. One constructor leaves
 * ioaId and orgid null and sets the rest, and the other sets every field.
 */
package com.alterel.bussiness.cyb.cybitemopenauto.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * @Title: CybItemOpenAuto
 * @Description: 此类为项目自开称重实体类
 */
public class CybItemOpenAuto implements DataItem {

    @Id
    private Integer ioaId;
    private Integer orgid;
    /**
     * Quantity is a primitive double, so it defaults to 0.0 and is never null, while the Integer
     * and String fields default to null.
     */
    private double quantity;
    private Integer quaOpenFlg;
    private String itemid;
    private String itemcode;
    private String itemname;

    public CybItemOpenAuto() {
    }

    /**
     * Use this constructor when ioaId and orgid are not known yet; both stay null.
     */
    public CybItemOpenAuto(double quantity, Integer quaOpenFlg, String itemid, String itemcode, String itemname) {
        this.quantity = quantity;
        this.quaOpenFlg = quaOpenFlg;
        this.itemid = itemid;
        this.itemcode = itemcode;
        this.itemname = itemname;
    }

    /**
     * Sets every field, including the identifier and org id.
     */
    public CybItemOpenAuto(Integer ioaId, Integer orgid, double quantity, Integer quaOpenFlg, String itemid, String itemcode, String itemname) {
        this.ioaId = ioaId;
        this.orgid = orgid;
        this.quantity = quantity;
        this.quaOpenFlg = quaOpenFlg;
        this.itemid = itemid;
        this.itemcode = itemcode;
        this.itemname = itemname;
    }

    public Integer getIoaId() {
        return ioaId;
    }

    public void setIoaId(Integer ioaId) {
        this.ioaId = ioaId;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getItemcode() {
        return itemcode;
    }

    public void setItemcode(String itemcode) {
        this.itemcode = itemcode;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public Integer getOrgid() {
        return orgid;
    }

    public void setOrgid(Integer orgid) {
        this.orgid = orgid;
    }

    /**
     * The adapter shows this value as text, so 1.5 appears as "1.5".
     */
    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public Integer getQuaOpenFlg() {
        return quaOpenFlg;
    }

    public void setQuaOpenFlg(Integer quaOpenFlg) {
        this.quaOpenFlg = quaOpenFlg;
    }
}
