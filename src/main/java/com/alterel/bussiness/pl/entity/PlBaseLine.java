/*
 * Holds one line record as plain fields with getters and setters and no logic of its own. Several
 * values come as old and new pairs (sl, time, hp id and hp name), with slMin and slMax beside the
 * sl pair. The list adapter reads only lineName, hpName and timeNew, to fill a row.
 */
package com.alterel.bussiness.pl.entity;

public class PlBaseLine {
    /**
     * Numeric fields are boxed Integer, so each stays null until set; code that unboxes one into
     * an int must check for null first or it throws NullPointerException.
     */
    private Integer lineId;
    private Integer orgid;
    private String lineCode;
    private String lineName;
    private Integer status;
    private Integer parentId;
    private Integer lineKind;
    private Integer ifStop;
    private Integer slaveAddr;
    private Integer ifOnlySelect;
    private Integer slOld;
    private Integer slNew;
    private Integer slMin;
    private Integer slMax;
    /**
     * Times are kept as String, so no parsing or format check happens here; whatever text is set
     * is what a reader gets back, as the adapter does when it shows timeNew directly.
     */
    private String timeOld;
    private String timeNew;
    /**
     * The hp ids are String while lineId, orgid and parentId are Integer, so comparing an id of
     * one kind with the other needs an explicit conversion.
     */
    private String hpId;
    private String hpName;
    private String hpOldId;
    private String hpOldName;

    public Integer getLineId() {
        return lineId;
    }

    public void setLineId(Integer lineId) {
        this.lineId = lineId;
    }

    public Integer getOrgid() {
        return orgid;
    }

    public void setOrgid(Integer orgid) {
        this.orgid = orgid;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public Integer getLineKind() {
        return lineKind;
    }

    public void setLineKind(Integer lineKind) {
        this.lineKind = lineKind;
    }

    public String getLineCode() {
        return lineCode;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIfStop() {
        return ifStop;
    }

    public void setIfStop(Integer ifStop) {
        this.ifStop = ifStop;
    }

    public Integer getSlaveAddr() {
        return slaveAddr;
    }

    public void setSlaveAddr(Integer slaveAddr) {
        this.slaveAddr = slaveAddr;
    }

    public Integer getIfOnlySelect() {
        return ifOnlySelect;
    }

    public void setIfOnlySelect(Integer ifOnlySelect) {
        this.ifOnlySelect = ifOnlySelect;
    }

    public Integer getSlNew() {
        return slNew;
    }

    public void setSlNew(Integer slNew) {
        this.slNew = slNew;
    }

    public Integer getSlOld() {
        return slOld;
    }

    public void setSlOld(Integer slOld) {
        this.slOld = slOld;
    }

    public Integer getSlMin() {
        return slMin;
    }

    public void setSlMin(Integer slMin) {
        this.slMin = slMin;
    }

    public Integer getSlMax() {
        return slMax;
    }

    public void setSlMax(Integer slMax) {
        this.slMax = slMax;
    }

    /**
     * getTimeNew, getLineName and getHpName are the getters the list adapter calls for each row,
     * and it passes their values straight to setText without a null check.
     */
    public String getTimeNew() {
        return timeNew;
    }

    public void setTimeNew(String timeNew) {
        this.timeNew = timeNew;
    }

    public String getTimeOld() {
        return timeOld;
    }

    public void setTimeOld(String timeOld) {
        this.timeOld = timeOld;
    }

    public String getHpId() {
        return hpId;
    }

    public void setHpId(String hpId) {
        this.hpId = hpId;
    }

    public String getHpName() {
        return hpName;
    }

    public void setHpName(String hpName) {
        this.hpName = hpName;
    }

    public String getHpOldId() {
        return hpOldId;
    }

    public void setHpOldId(String hpOldId) {
        this.hpOldId = hpOldId;
    }

    public String getHpOldName() {
        return hpOldName;
    }

    public void setHpOldName(String hpOldName) {
        this.hpOldName = hpOldName;
    }
}
