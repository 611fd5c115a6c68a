/*
 * Holds one delivery line record as a plain DataItem bean. lineid is marked as the @Id key, and
 * the fields with @ColumnName are tied to the named columns; the rest are extra values such as
 * display names, state flags and id strings. No method checks or derives anything: each accessor
 * only reads or writes its own field. KcLineAdapter reads linename, stationcount, carnumber,
 * userName and stopIf to draw a row.
 */
package com.alterel.bussiness.kc.kclinemanage.entity;

import com.alterel.framework.annotation.ColumnName;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class CxBaseLine implements DataItem {
    private static final long serialVersionUID = 1L;
    /**
     * This field and inusestate start at 0 instead of null, so their getters return 0 until a
     * caller sets another value.
     */
    private Integer stationindexAuto = 0; // 站点自动排序顺序
    private Integer inusestate = 0;
    /**
     * Kept as a String and never parsed here, so its format is whatever the setter received.
     */
    private String shiDate;//配送日期

    @Id
    @ColumnName(columnName = "LINEID")
    private Integer lineid;
    @ColumnName(columnName = "ORGID")
    private Integer orgid;
    @ColumnName(columnName = "LINENAME")
    private String linename;
    /**
     * KcLineAdapter shows this as the count followed by "站点", so a null count shows as "null站点".
     */
    @ColumnName(columnName = "stationCount")
    private Integer stationcount;
    /**
     * Integer like the other ids here, although its column name suggests a GUID; whatever is
     * stored must fit in an int.
     */
    @ColumnName(columnName = "curShipmentGuid")
    private Integer curshipmentguid;
    @ColumnName(columnName = "shipmentState")
    private Integer shipmentstate; // 配送状态

    @ColumnName(columnName = "user_id")
    private String userId;// 用户id
    private String userName;// 用户名字；

    @ColumnName(columnName = "CAR_ID")
    private Integer carId;
    private String carnumber;// 车号牌
    // 用于表示路线对应客户信息
    private String cxBaseLineKh;

    @ColumnName(columnName = "PS_USER_ID1")
    private String psUserId1;// 司机的用户id
    @ColumnName(columnName = "PS_USER_ID2")
    private String psUserId2;// 送货员的用户id
    // 1正常 0：失效
    private String userState;
    /**
     * Both names default to "" rather than null, so an unset name shows as empty text.
     */
    private String psUserName1 = "";// 司机的名字
    private String psUserName2 = "";// 送货员的名字
    /**
     * Like userState, "1" means active and "0" means inactive, per the inline comments; nothing
     * here enforces those values.
     */
    private String psUser1UserState;// 司机员工1正常 0：失效
    private String psUser2UserState;// 送货员员工1正常 0：失效
    /**
     * KcLineAdapter compares this with "1" to draw the line name in red; null or any other value
     * leaves the name in the default color.
     */
    private String stopIf;

    public String getShiDate() {
        return shiDate;
    }

    public void setShiDate(String shiDate) {
        this.shiDate = shiDate;
    }

    public Integer getInusestate() {
        return inusestate;
    }

    public void setInusestate(Integer inusestate) {
        this.inusestate = inusestate;
    }

    public Integer getLineid() {
        return lineid;
    }

    public void setLineid(Integer lineid) {
        this.lineid = lineid;
    }

    public Integer getOrgid() {
        return orgid;
    }

    public void setOrgid(Integer orgid) {
        this.orgid = orgid;
    }

    public String getLinename() {
        return linename;
    }

    public void setLinename(String linename) {
        this.linename = linename;
    }

    public Integer getStationcount() {
        return stationcount;
    }

    public void setStationcount(Integer stationcount) {
        this.stationcount = stationcount;
    }

    public Integer getCurshipmentguid() {
        return curshipmentguid;
    }

    public void setCurshipmentguid(Integer curshipmentguid) {
        this.curshipmentguid = curshipmentguid;
    }

    public Integer getShipmentstate() {
        return shipmentstate;
    }

    public void setShipmentstate(Integer shipmentstate) {
        this.shipmentstate = shipmentstate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getCarId() {
        return carId;
    }

    public void setCarId(Integer carId) {
        this.carId = carId;
    }

    public String getCarnumber() {
        return carnumber;
    }

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }

    public String getCxBaseLineKh() {
        return cxBaseLineKh;
    }

    public void setCxBaseLineKh(String cxBaseLineKh) {
        this.cxBaseLineKh = cxBaseLineKh;
    }


    public String getPsUserId1() {
        return psUserId1;
    }

    public void setPsUserId1(String psUserId1) {
        this.psUserId1 = psUserId1;
    }

    public String getPsUserId2() {
        return psUserId2;
    }

    public void setPsUserId2(String psUserId2) {
        this.psUserId2 = psUserId2;
    }

    public String getPsUserName1() {
        return psUserName1;
    }

    public void setPsUserName1(String psUserName1) {
        this.psUserName1 = psUserName1;
    }

    public String getPsUserName2() {
        return psUserName2;
    }

    public void setPsUserName2(String psUserName2) {
        this.psUserName2 = psUserName2;
    }

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public String getPsUser1UserState() {
        return psUser1UserState;
    }

    public void setPsUser1UserState(String psUser1UserState) {
        this.psUser1UserState = psUser1UserState;
    }

    public String getPsUser2UserState() {
        return psUser2UserState;
    }

    public void setPsUser2UserState(String psUser2UserState) {
        this.psUser2UserState = psUser2UserState;
    }

    public Integer getStationindexAuto() {
        return stationindexAuto;
    }

    public void setStationindexAuto(Integer stationindexAuto) {
        this.stationindexAuto = stationindexAuto;
    }

    /**
     * Has no column mapping and is only set and read through its accessors.
     */
    private String lineKhId;//路线带客户点
    public String getLineKhId() {
        return lineKhId;
    }

    public void setLineKhId(String lineKhId) {
        this.lineKhId = lineKhId;
    }

    private String lineCkId;//线路预警
    private String lineCkName;//线路预警
    public String getLineCkId() {
        return lineCkId;
    }
    public void setLineCkId(String lineCkId) {
        this.lineCkId = lineCkId;
    }
    public String getLineCkName() {
        return lineCkName;
    }
    public void setLineCkName(String lineCkName) {
        this.lineCkName = lineCkName;
    }

    /**
     * delIds and addIds are plain Strings with no parsing here; callers decide their format.
     */
    private String delIds;
    public String getDelIds() {
        return delIds;
    }
    public void setDelIds(String delIds) {
        this.delIds = delIds;
    }
    private String addIds;
    public String getAddIds() {
        return addIds;
    }
    public void setAddIds(String addIds) {
        this.addIds = addIds;
    }
    public String getStopIf() {
        return stopIf;
    }

    public void setStopIf(String stopIf) {
        this.stopIf = stopIf;
    }
}
