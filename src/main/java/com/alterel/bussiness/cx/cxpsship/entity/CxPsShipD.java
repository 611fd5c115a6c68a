/*
 * Carries one line of a delivery order: the product, its box and unit quantities, cost price and
 * amount, delivered and returned quantities, damaged-goods returns and a sync flag. Fields marked
 * @ColumnName are tied to table columns, with shipdId as the @Id key. The rest, such as the
 * driver, vehicle, line and status names, are extra values that only setters fill. Apart from a
 * few field defaults and the zero fallback in getSlDb, every getter returns the field as stored.
 */
package com.alterel.bussiness.cx.cxpsship.entity;

import com.alterel.framework.annotation.ColumnName;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

/**
 * 配送单明细
 */
public class CxPsShipD implements DataItem{

	private static final long serialVersionUID = 1L;

	// 配送明细ID
	@Id
	@ColumnName(columnName = "SHIPD_ID")
	private String shipdId;

	// 授权机构流水号
	@ColumnName(columnName = "ORGID")
	private Integer orgid;

	//配送单流水号
	@ColumnName(columnName = "SHIP_ID")
	private String shipId;

	//配送单编码
	private String shipCode;

	/**
	 * The driver, vehicle and current-state names carry no column annotation. They hold only what
	 * their setters store.
	 */
	private String driverName;

	private String carNumber;
	private String curStateName;
	//商品编号
	private String hpCode;

	//商品ID
	@ColumnName(columnName = "HP_ID")
	private Integer hpId;
	//商品ids
	private List<Map> list;

	//商品名称
	private String hpName;

	//规格型号
	private String ggType;

	//计量单位
	private String unit;

	//箱子数量
	@ColumnName(columnName = "SL_PACKAGE")
	private double slPackage;

	//计量单位数量
	@ColumnName(columnName = "SL_QUA")
	private double slQua;

	//进销单价
	@ColumnName(columnName = "DJ_COST")
	private double djCost;

	//进销金额
	@ColumnName(columnName = "JE_COST")
	private double jeCost;

	//实送数量
	@ColumnName(columnName = "SL_DELIVERY")
	private double slDelivery;

	//实退数量
	@ColumnName(columnName = "SL_RETURN")
	private double slReturn;

	//逆向物流是否同步
	@ColumnName(columnName = "IF_SYNC")
	private int ifSync;

	/**
	 * statusName, lineName, packges and shipDate below are also unannotated.
	 */
	private String statusName;

	private String lineName;

	private double packges;

	private Timestamp shipDate;

	//状态
	private Integer status;

	/**
	 * Starts at 0, not null, so getRstsendcount returns 0 until a setter replaces it, and the
	 * setter may also store null.
	 */
	private Integer rstsendcount=0;

	//破损箱返厂数量
	private double slPackageBack;

	//破损计量返厂数量
	private double slQuaBack;

	//破损返厂金额
	private double jeBack;

	//是否组合箱收退柜
	private Integer ifComPackage;

	//是否拆箱退货
	private Integer ifUnboxing;

	/**
	 * Defaults to true, so a new line counts as online until setIfOnline(false) is called.
	 */
	private boolean ifOnline=true;

	//水印标注
	private String labels;

	//商品条码
	private String barcode;

	//商品仓库的下单单位类型
	private Integer kcCkUnitType=0;

	//包装数量
	private double packageNum;

	private String packageUnit;

	//生鲜地标商品的损益数量
	private double slSy;

	//生鲜地标商品的报价结余
	private double slJc;

	/**
	 * A boxed Double, unlike the primitive quantities, so it can be null until getSlDb replaces
	 * that null with 0.0.
	 */
	private Double slDb;

	/**
	 * Leaves the primitive quantities at 0.0 and ifSync at 0, and leaves the other Integer fields
	 * and all Strings null. Only the field defaults declared above apply.
	 */
	public CxPsShipD() {

	}

	public Integer getIfUnboxing() {
		return ifUnboxing;
	}

	public void setIfUnboxing(Integer ifUnboxing) {
		this.ifUnboxing = ifUnboxing;
	}

	/**
	 * Returns 0 on a new object because of the field default, not null.
	 */
	public Integer getKcCkUnitType() {
		return kcCkUnitType;
	}

	public void setKcCkUnitType(Integer kcCkUnitType) {
		this.kcCkUnitType = kcCkUnitType;
	}

	public Integer getIfComPackage() {
		return ifComPackage;
	}

	public void setIfComPackage(Integer ifComPackage) {
		this.ifComPackage = ifComPackage;
	}

	/**
	 * Returns the stored list object itself, so a caller that changes it changes this entity's
	 * list.
	 */
	public List<Map> getList() {
		return list;
	}

	public void setList(List<Map> list) {
		this.list = list;
	}

	public String getShipdId() {
		return shipdId;
	}

	public void setShipdId(String shipdId) {
		this.shipdId = shipdId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	/**
	 * Like every primitive double quantity here, this reads 0.0 when never set, while the Integer
	 * ids read null.
	 */
	public double getSlPackage() {
		return slPackage;
	}

	public void setSlPackage(double slPackage) {
		this.slPackage = slPackage;
	}

	public double getSlQua() {
		return slQua;
	}

	public void setSlQua(double slQua) {
		this.slQua = slQua;
	}

	public double getDjCost() {
		return djCost;
	}

	public void setDjCost(double djCost) {
		this.djCost = djCost;
	}

	public double getJeCost() {
		return jeCost;
	}

	public void setJeCost(double jeCost) {
		this.jeCost = jeCost;
	}

	public double getSlDelivery() {
		return slDelivery;
	}

	public void setSlDelivery(double slDelivery) {
		this.slDelivery = slDelivery;
	}

	public double getSlReturn() {
		return slReturn;
	}

	public void setSlReturn(double slReturn) {
		this.slReturn = slReturn;
	}

	public String getShipId() {
		return shipId;
	}

	public void setShipId(String shipId) {
		this.shipId = shipId;
	}

	public String getHpCode() {
		return hpCode;
	}

	public void setHpCode(String hpCode) {
		this.hpCode = hpCode;
	}

	public String getHpName() {
		return hpName;
	}

	public void setHpName(String hpName) {
		this.hpName = hpName;
	}

	public String getGgType() {
		return ggType;
	}

	public void setGgType(String ggType) {
		this.ggType = ggType;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public Integer getHpId() {
		return hpId;
	}

	public void setHpId(Integer hpId) {
		this.hpId = hpId;
	}

	/**
	 * Null until set, because status is an Integer with no default. It is separate from the
	 * unannotated statusName text.
	 */
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public double getPackageNum() {
		return packageNum;
	}

	public void setPackageNum(double packageNum) {
		this.packageNum = packageNum;
	}

	public String getPackageUnit() {
		return packageUnit;
	}

	public void setPackageUnit(String packageUnit) {
		this.packageUnit = packageUnit;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getCurStateName() {
		return curStateName;
	}

	public void setCurStateName(String curStateName) {
		this.curStateName = curStateName;
	}

	public Integer getRstsendcount() {
		return rstsendcount;
	}

	public void setRstsendcount(Integer rstsendcount) {
		this.rstsendcount = rstsendcount;
	}

	public String getShipCode() {
		return shipCode;
	}

	public void setShipCode(String shipCode) {
		this.shipCode = shipCode;
	}

	/**
	 * Returns the stored Timestamp object itself, which is null until set.
	 */
	public Timestamp getShipDate() {
		return shipDate;
	}

	public void setShipDate(Timestamp shipDate) {
		this.shipDate = shipDate;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public double getPackges() {
		return packges;
	}

	public void setPackges(double packges) {
		this.packges = packges;
	}

	/**
	 * Reads 0 when never set; as an int it can never be null.
	 */
	public int getIfSync() {
		return ifSync;
	}
	public void setIfSync(int ifSync) {
		this.ifSync = ifSync;
	}

	public double getSlPackageBack() {
		return slPackageBack;
	}

	public void setSlPackageBack(double slPackageBack) {
		this.slPackageBack = slPackageBack;
	}

	public double getSlQuaBack() {
		return slQuaBack;
	}

	public void setSlQuaBack(double slQuaBack) {
		this.slQuaBack = slQuaBack;
	}

	public double getJeBack() {
		return jeBack;
	}

	public void setJeBack(double jeBack) {
		this.jeBack = jeBack;
	}

	public boolean isIfOnline() {
		return ifOnline;
	}

	public void setIfOnline(boolean ifOnline) {
		this.ifOnline = ifOnline;
	}

	public double getSlSy() {
		return slSy;
	}

	public void setSlSy(double slSy) {
		this.slSy = slSy;
	}

	public double getSlJc() {
		return slJc;
	}

	public void setSlJc(double slJc) {
		this.slJc = slJc;
	}

	public String getLabels() {
		return labels;
	}

	public void setLabels(String labels) {
		this.labels = labels;
	}

	/**
	 * Replaces a null field with 0.0 and keeps that value. So after new CxPsShipD() or
	 * setSlDb(null), this returns 0.0, and later reads skip the null branch.
	 */
	public Double getSlDb() {
		if(this.slDb == null){
			this.slDb = 0.0;
		}
		return slDb;
	}

	/**
	 * Accepts null; the next getSlDb call turns it into 0.0.
	 */
	public void setSlDb(Double slDb) {
		this.slDb = slDb;
	}
}
