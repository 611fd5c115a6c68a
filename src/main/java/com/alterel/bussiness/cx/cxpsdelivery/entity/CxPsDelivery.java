/*
 * Carries one delivery record in several shapes. The no-argument constructor plus setters fill a
 * full record, while the other constructors fill only the fields one kind of list row needs: a
 * customer category, an undelivered customer with or without location, a delivered customer with
 * package counts, or a delivery batch from online or offline data. Every field those constructors
 * skip keeps its default, so boxed fields read null and primitive doubles read 0.0. Apart from the
 * constructors, sumPackages is the only method that derives values; all others store or return a
 * single field unchanged.
 */
package com.alterel.bussiness.cx.cxpsdelivery.entity;

import com.alterel.common.util.StringUtil;
import com.alterel.framework.annotation.Children;
import com.alterel.framework.annotation.ColumnName;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;
import java.util.List;

/**
 * 配送单（在线接口的数据对象，也是离线表 CX_PS_DELIVERY 的映射类：带 @ColumnName 的字段即该表的列）。
 */
public class CxPsDelivery implements DataItem {

	/**
	 * Java serialization compares this value, so changing it stops instances written under the old
	 * value from being read back.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	@ColumnName(columnName = "PS_ID")
	private String psId;//配送单id（离线为UUID）
	private String appPsId;//手机端生成的配送单id
	private String appShipId;//手机端生成的发货批次id
	private String psCode;//配送单号
	@ColumnName(columnName = "ORGID")
	private Integer orgid;
	private String orgName;
	private String orgTel;
	@ColumnName(columnName = "PS_DATE")
	private String psDate;
	private String psDateStr;
	@ColumnName(columnName = "SHIP_ID")
	private String shipId;//发货批次id
	private String shipCode;
	private String shipDate;
	private String carNumber;
	/**
	 * itemCarId is filled only by the offline batch constructor or its setter; every other
	 * constructor leaves it null.
	 */
	private Integer itemCarId;//车辆（车库）id
	/**
	 * curstate and rstsendcount are assigned from int arguments in both batch constructors, so
	 * they are non-null there but null after the other constructors.
	 */
	private Integer curstate;//批次状态
	private String curStateName;
	private Integer rstsendcount;//已配送站点数
	/**
	 * packges and slJc are primitive doubles, so an unset value reads 0.0 and cannot be told apart
	 * from a real zero.
	 */
	private double packges;//装箱合计
	private double slJc;
	/**
	 * Starts at 0 for every constructor; only the offline batch constructor overwrites it with its
	 * argument.
	 */
	private Integer ifOfflineIng = 0;//离线配送中 1是 (the offline tables keep none: 0, the phone's own notes)
	@ColumnName(columnName = "LINEID")
	private Integer lineid;
	private String linename;
	@ColumnName(columnName = "DRIVER_USER_ID")
	private Integer driverUserId;
	private String driverUserName;
	private String driverUserMobile;
	@ColumnName(columnName = "PS_USER_ID1")
	private String psUserId1;
	private String psUserName1;
	@ColumnName(columnName = "PS_USER_ID2")
	private String psUserId2;
	private String psUserName2;
	private Integer roleUserId;//业务员
	@ColumnName(columnName = "CK_ID_OUT")
	private Integer ckOutId;
	private String ckOutName;
	@ColumnName(columnName = "CK_ID_IN")
	private Integer ckInId;
	private String ckInName;
	/**
	 * The mapping of wldwId to LWDW_CK_ID rests on this annotation alone, since the column name
	 * does not mirror the field name; ckOutId and ckInId below likewise map to CK_ID_OUT and
	 * CK_ID_IN in reversed word order.
	 */
	@ColumnName(columnName = "LWDW_CK_ID")
	private String wldwId;//客户id
	private String wldwCode;
	private String wldwName;
	private String wldwMobile;
	private String flId;//客户分类
	private String flName;
	private String abc;
	private String takeType;//提货方式
	@ColumnName(columnName = "EA_TYPE")
	private Integer eaType;
	/**
	 * No constructor assigns chargingType, so it reads 0 until setChargingType is called;
	 * setChargingType(null) makes the getter return null despite this default.
	 */
	private Integer chargingType = 0;//计费方式 0/1 (the offline tables keep none: 0, delivery before payment)
	@ColumnName(columnName = "STATIONINDEX")
	private Integer stationindex;
	@ColumnName(columnName = "STATUS")
	private Integer status;//0保存 1提交 9审核 -1退回
	private String returnReason;
	private String remark;
	@ColumnName(columnName = "CREATE_USER_ID")
	private Integer createUserId;
	@ColumnName(columnName = "CREATE_DATE")
	private String createDate;
	private Integer submitUserId;
	private String submitDate;
	@ColumnName(columnName = "CHECK_USER_ID")
	private Integer checkUserId;
	@ColumnName(columnName = "CHECK_DATE")
	private String checkDate;
	@ColumnName(columnName = "AFFIRM_IF")
	private Integer affirmIf;//签收 1是
	@ColumnName(columnName = "AFFIRM_USERID")
	private Integer affirmUserid;
	@ColumnName(columnName = "AFFIRM_DATE")
	private String affirmDate;
	@ColumnName(columnName = "SIGNNAME_IF")
	private Integer signNameIf;//已签名 1是
	private String signImagePath;
	@ColumnName(columnName = "PRINT_NUM")
	private double printNum;
	@ColumnName(columnName = "PAY_TYPE")
	private String payType;
	@ColumnName(columnName = "BANK_ID")
	private Integer bankId;
	private String bankName;
	/**
	 * None of the je fields is derived from another in this class; each is set on its own. As
	 * primitive doubles they carry binary rounding, for example 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double jeMust;//应收
	private double jeHave;//已收
	private double jePre;//预收款
	private double jePreUse;//预收款使用
	/**
	 * Kept as a String, unlike the Integer flags, so it is compared as text; null means it was
	 * never set.
	 */
	private String isJePre;//预收款已使用 1是
	@ColumnName(columnName = "JE_ACCOUNT")
	private double jeAccount;
	@ColumnName(columnName = "JE_DIS")
	private double jeDis;
	@ColumnName(columnName = "JE_THIS_PAY")
	private double jeThisPay;
	private double jePay;
	private double jeBill;
	@ColumnName(columnName = "SL_PACKAGE_PS_THIS")
	private double slPackagePsThis;//本次配送（包）
	@ColumnName(columnName = "SL_PACKAGE_RETURN_THIS")
	private double slPackageReturnThis;//本次回收
	@ColumnName(columnName = "SL_PACKAGE_REAL")
	private double slPackageReal;
	@ColumnName(columnName = "SL_PACKAGE_BEGIN")
	private double slPackageBegin;
	@ColumnName(columnName = "SL_PACKAGE_END")
	private double slPackageEnd;
	@ColumnName(columnName = "SL_BACK_THIS")
	private double slBackThis;
	@ColumnName(columnName = "SL_PACKAGE_BACK_THIS")
	private double slPackageBackThis;
	/**
	 * slSum has no column and is filled only by the delivered-customer constructor or its setter;
	 * it is not computed from the package counts.
	 */
	private double slSum;
	private String slPs;
	private double slBulkBegin;
	private double slBulkReal;
	/**
	 * Nothing here enforces boxMax >= boxMin or the same for the bulk pair; each value is stored
	 * as given.
	 */
	private double boxMax;//最大箱数
	private double boxMin;
	private double boxMaxBulk;
	private double boxMinBulk;
	private double slBulkEnd;
	/**
	 * Unlike its double neighbours, miniNum is boxed, so it reads null until set and must be
	 * null-checked before unboxing.
	 */
	private Double miniNum;
	/**
	 * No constructor assigns psFrequency, so it stays 0 until setPsFrequency is called.
	 */
	private Integer psFrequency = 0;//配送频率(离线表无此列：不定期)
	private String shopScaleName;
	private Integer defaultUsePre;//默认使用预收款
	private String wldwLxrMobile;//客户联系人电话
	private String ywyUserName;//业务员
	private String ywyUserMobile;
	private Integer orderId;//客户订单id
	private Integer ifSamePs;
	@ColumnName(columnName = "IF_SYNC")
	private Integer ifSync;//0未同步 -1同步中 1已同步
	@ColumnName(columnName = "IF_SAVE")
	private int ifSave;
	/**
	 * True after every constructor; only setIfOnline changes it.
	 */
	private boolean ifOnline = true;//在线数据（离线读出时置false）
	/**
	 * False after every constructor, as the primitive default; only setIfExist changes it.
	 */
	private boolean ifExist;
	/**
	 * Nothing here splits, trims or removes duplicates, so a value such as "3,7,7" is stored and
	 * returned exactly as given.
	 */
	private String deleteIds;//删除的明细id，逗号分隔
	/**
	 * latitude and longitude are boxed and are filled only by the located undelivered-customer
	 * constructor or by setters; otherwise they read null.
	 */
	private Double latitude;
	private Double longitude;
	private String addrStr;
	private String ctAddress;
	private String shopScale;
	/**
	 * distance is not computed from the coordinates in this class; it holds only what setDistance
	 * stores.
	 */
	private Double distance;
	@Children
	private List<CxPsDeliveryD> list;//配送明细
	@Children
	private List<CxPsLossD> lossList;//损耗明细

	/**
	 * Leaves every boxed field null and every primitive at zero, except for the four fields with
	 * initializers: ifOfflineIng 0, chargingType 0, psFrequency 0 and ifOnline true.
	 */
	public CxPsDelivery() {
	}

	/** 客户分类项（flId, flName；行显示 wldwName，即分类名） */
	public CxPsDelivery(String flId, String flName) {
		this.flId = flId;
		this.flName = flName;
		// Copying flName into wldwName lets a category row be shown wherever a customer name is
		// read; new CxPsDelivery("3", "A") gives flId "3" and both flName and wldwName "A", with
		// psId and wldwId still null.
		this.wldwName = flName;
	}

	/** 未配送的客户 */
	public CxPsDelivery(String wldwId, String wldwName, String flId, String abc) {
		// Leaves psId null, so the object carries no delivery id; only the customer, its category
		// and abc are filled.
		this.wldwId = wldwId;
		this.wldwName = wldwName;
		this.flId = flId;
		this.abc = abc;
	}

	/** 未配送的客户，带位置 */
	public CxPsDelivery(String wldwId, String wldwName, String flId, String abc,
			Double latitude, Double longitude, String ctAddress, String shopScale) {
		// Delegating to the four-argument constructor first keeps the customer fields set in one
		// place; the location fields are then added on top.
		this(wldwId, wldwName, flId, abc);
		this.latitude = latitude;
		this.longitude = longitude;
		this.ctAddress = ctAddress;
		this.shopScale = shopScale;
	}

	/** 已配送的客户 */
	public CxPsDelivery(String psId, String wldwId, String wldwName, double slPackagePsThis,
			double slPackageReturnThis, double slPackageReal, double slSum) {
		// Unlike the undelivered-customer constructors, this one fills psId. slSum is taken as
		// given and not recomputed from the three package counts passed alongside it.
		this.psId = psId;
		this.wldwId = wldwId;
		this.wldwName = wldwName;
		this.slPackagePsThis = slPackagePsThis;
		this.slPackageReturnThis = slPackageReturnThis;
		this.slPackageReal = slPackageReal;
		this.slSum = slSum;
	}

	/** 本次配送、回收（包）：按明细汇总 */
	public void sumPackages(List<CxPsDeliveryD> lines) {
		// Resetting both totals first means a repeated call recounts from zero instead of adding
		// to the previous result; an empty list therefore leaves both at 0.
		slPackagePsThis = 0;
		slPackageReturnThis = 0;
		// The for-each throws NullPointerException when lines is null, and the getter calls do the
		// same on a null element; this.list is never read, so callers pass whichever lines they
		// want counted.
		for (CxPsDeliveryD d : lines) {
			// Each line's values are combined through StringUtil.add; if that sums its arguments,
			// lines with (ps 2, return 1) and (ps 3, return 0) give slPackagePsThis 5 and
			// slPackageReturnThis 1.
			slPackagePsThis = StringUtil.add(slPackagePsThis, d.getSlPackagePs());
			slPackageReturnThis = StringUtil.add(slPackageReturnThis, d.getSlPackageReturn());
		}
	}

	/** 我的配送任务（发货批次） */
	public CxPsDelivery(String shipId, int curstate, String shipCode, String shipDate, String carNumber,
			String driverUserId, String linename, double packges, String curStateName, int rstsendcount) {
		// The batch constructors key the object by shipId and leave psId null, so one object
		// stands for a whole batch, not for a single delivery.
		this.shipId = shipId;
		this.curstate = curstate;
		this.shipCode = shipCode;
		this.shipDate = shipDate;
		this.carNumber = carNumber;
		// The literal text "null" is treated like a missing value, so "null", "" and null all give
		// null and "42" gives 42. Any other text that is not a plain integer, such as " 42" or a
		// value beyond Integer.MAX_VALUE, makes Integer.valueOf throw NumberFormatException.
		this.driverUserId = (driverUserId == null || driverUserId.length() == 0 || "null".equals(driverUserId)) ? null : Integer.valueOf(driverUserId);
		this.linename = linename;
		this.packges = packges;
		this.curStateName = curStateName;
		this.rstsendcount = rstsendcount;
	}

	/** 我的配送任务（发货批次，离线） */
	public CxPsDelivery(String shipId, String appShipId, int curstate, String shipCode, String shipDate,
			String carNumber, int driverUserId, String driverUserName, String linename, double packges,
			String curStateName, int rstsendcount, int ifOfflineIng, int itemCarId, double slJc) {
		// driverUserId arrives as an int here and is autoboxed, so this constructor never leaves
		// it null, unlike the String-based one above.
		this.shipId = shipId;
		this.appShipId = appShipId;
		this.curstate = curstate;
		this.shipCode = shipCode;
		this.shipDate = shipDate;
		this.carNumber = carNumber;
		this.driverUserId = driverUserId;
		this.driverUserName = driverUserName;
		this.linename = linename;
		this.packges = packges;
		this.curStateName = curStateName;
		this.rstsendcount = rstsendcount;
		// Overwrites the default 0 set by the field initializer with the value the offline data
		// supplied.
		this.ifOfflineIng = ifOfflineIng;
		this.itemCarId = itemCarId;
		this.slJc = slJc;
	}

	public String getPsId() {
		return psId;
	}

	public void setPsId(String psId) {
		this.psId = psId;
	}

	public String getAppPsId() {
		return appPsId;
	}

	public void setAppPsId(String appPsId) {
		this.appPsId = appPsId;
	}

	public String getAppShipId() {
		return appShipId;
	}

	public void setAppShipId(String appShipId) {
		this.appShipId = appShipId;
	}

	public String getPsCode() {
		return psCode;
	}

	public void setPsCode(String psCode) {
		this.psCode = psCode;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgTel() {
		return orgTel;
	}

	public void setOrgTel(String orgTel) {
		this.orgTel = orgTel;
	}

	public String getPsDate() {
		return psDate;
	}

	public void setPsDate(String psDate) {
		this.psDate = psDate;
	}

	public String getPsDateStr() {
		return psDateStr;
	}

	public void setPsDateStr(String psDateStr) {
		this.psDateStr = psDateStr;
	}

	public String getShipId() {
		return shipId;
	}

	public void setShipId(String shipId) {
		this.shipId = shipId;
	}

	public String getShipCode() {
		return shipCode;
	}

	public void setShipCode(String shipCode) {
		this.shipCode = shipCode;
	}

	public String getShipDate() {
		return shipDate;
	}

	public void setShipDate(String shipDate) {
		this.shipDate = shipDate;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public Integer getItemCarId() {
		return itemCarId;
	}

	public void setItemCarId(Integer itemCarId) {
		this.itemCarId = itemCarId;
	}

	public Integer getCurstate() {
		return curstate;
	}

	public void setCurstate(Integer curstate) {
		this.curstate = curstate;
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

	public double getPackges() {
		return packges;
	}

	public void setPackges(double packges) {
		this.packges = packges;
	}

	public double getSlJc() {
		return slJc;
	}

	public void setSlJc(double slJc) {
		this.slJc = slJc;
	}

	/**
	 * Returns the boxed value; it is 0 rather than null unless setIfOfflineIng(null) was called.
	 */
	public Integer getIfOfflineIng() {
		return ifOfflineIng;
	}

	public void setIfOfflineIng(Integer ifOfflineIng) {
		this.ifOfflineIng = ifOfflineIng;
	}

	public Integer getLineid() {
		return lineid;
	}

	public void setLineid(Integer lineid) {
		this.lineid = lineid;
	}

	public String getLinename() {
		return linename;
	}

	public void setLinename(String linename) {
		this.linename = linename;
	}

	public Integer getDriverUserId() {
		return driverUserId;
	}

	public void setDriverUserId(Integer driverUserId) {
		this.driverUserId = driverUserId;
	}

	public String getDriverUserName() {
		return driverUserName;
	}

	public void setDriverUserName(String driverUserName) {
		this.driverUserName = driverUserName;
	}

	public String getDriverUserMobile() {
		return driverUserMobile;
	}

	public void setDriverUserMobile(String driverUserMobile) {
		this.driverUserMobile = driverUserMobile;
	}

	public String getPsUserId1() {
		return psUserId1;
	}

	public void setPsUserId1(String psUserId1) {
		this.psUserId1 = psUserId1;
	}

	public String getPsUserName1() {
		return psUserName1;
	}

	public void setPsUserName1(String psUserName1) {
		this.psUserName1 = psUserName1;
	}

	public String getPsUserId2() {
		return psUserId2;
	}

	public void setPsUserId2(String psUserId2) {
		this.psUserId2 = psUserId2;
	}

	public String getPsUserName2() {
		return psUserName2;
	}

	public void setPsUserName2(String psUserName2) {
		this.psUserName2 = psUserName2;
	}

	public Integer getRoleUserId() {
		return roleUserId;
	}

	public void setRoleUserId(Integer roleUserId) {
		this.roleUserId = roleUserId;
	}

	public Integer getCkOutId() {
		return ckOutId;
	}

	public void setCkOutId(Integer ckOutId) {
		this.ckOutId = ckOutId;
	}

	public String getCkOutName() {
		return ckOutName;
	}

	public void setCkOutName(String ckOutName) {
		this.ckOutName = ckOutName;
	}

	public Integer getCkInId() {
		return ckInId;
	}

	public void setCkInId(Integer ckInId) {
		this.ckInId = ckInId;
	}

	public String getCkInName() {
		return ckInName;
	}

	public void setCkInName(String ckInName) {
		this.ckInName = ckInName;
	}

	public String getWldwId() {
		return wldwId;
	}

	public void setWldwId(String wldwId) {
		this.wldwId = wldwId;
	}

	public String getWldwCode() {
		return wldwCode;
	}

	public void setWldwCode(String wldwCode) {
		this.wldwCode = wldwCode;
	}

	public String getWldwName() {
		return wldwName;
	}

	public void setWldwName(String wldwName) {
		this.wldwName = wldwName;
	}

	public String getWldwMobile() {
		return wldwMobile;
	}

	public void setWldwMobile(String wldwMobile) {
		this.wldwMobile = wldwMobile;
	}

	public String getFlId() {
		return flId;
	}

	public void setFlId(String flId) {
		this.flId = flId;
	}

	public String getFlName() {
		return flName;
	}

	public void setFlName(String flName) {
		this.flName = flName;
	}

	public String getAbc() {
		return abc;
	}

	public void setAbc(String abc) {
		this.abc = abc;
	}

	public String getTakeType() {
		return takeType;
	}

	public void setTakeType(String takeType) {
		this.takeType = takeType;
	}

	public Integer getEaType() {
		return eaType;
	}

	public void setEaType(Integer eaType) {
		this.eaType = eaType;
	}

	public Integer getChargingType() {
		return chargingType;
	}

	/**
	 * Accepts null, which replaces the default 0 and makes getChargingType return null.
	 */
	public void setChargingType(Integer chargingType) {
		this.chargingType = chargingType;
	}

	public Integer getStationindex() {
		return stationindex;
	}

	public void setStationindex(Integer stationindex) {
		this.stationindex = stationindex;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getReturnReason() {
		return returnReason;
	}

	public void setReturnReason(String returnReason) {
		this.returnReason = returnReason;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(Integer createUserId) {
		this.createUserId = createUserId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public Integer getSubmitUserId() {
		return submitUserId;
	}

	public void setSubmitUserId(Integer submitUserId) {
		this.submitUserId = submitUserId;
	}

	public String getSubmitDate() {
		return submitDate;
	}

	public void setSubmitDate(String submitDate) {
		this.submitDate = submitDate;
	}

	public Integer getCheckUserId() {
		return checkUserId;
	}

	public void setCheckUserId(Integer checkUserId) {
		this.checkUserId = checkUserId;
	}

	public String getCheckDate() {
		return checkDate;
	}

	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}

	public Integer getAffirmIf() {
		return affirmIf;
	}

	public void setAffirmIf(Integer affirmIf) {
		this.affirmIf = affirmIf;
	}

	public Integer getAffirmUserid() {
		return affirmUserid;
	}

	public void setAffirmUserid(Integer affirmUserid) {
		this.affirmUserid = affirmUserid;
	}

	public String getAffirmDate() {
		return affirmDate;
	}

	public void setAffirmDate(String affirmDate) {
		this.affirmDate = affirmDate;
	}

	public Integer getSignNameIf() {
		return signNameIf;
	}

	public void setSignNameIf(Integer signNameIf) {
		this.signNameIf = signNameIf;
	}

	public String getSignImagePath() {
		return signImagePath;
	}

	public void setSignImagePath(String signImagePath) {
		this.signImagePath = signImagePath;
	}

	public double getPrintNum() {
		return printNum;
	}

	public void setPrintNum(double printNum) {
		this.printNum = printNum;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public Integer getBankId() {
		return bankId;
	}

	public void setBankId(Integer bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public double getJeMust() {
		return jeMust;
	}

	public void setJeMust(double jeMust) {
		this.jeMust = jeMust;
	}

	public double getJeHave() {
		return jeHave;
	}

	public void setJeHave(double jeHave) {
		this.jeHave = jeHave;
	}

	public double getJePre() {
		return jePre;
	}

	public void setJePre(double jePre) {
		this.jePre = jePre;
	}

	public double getJePreUse() {
		return jePreUse;
	}

	public void setJePreUse(double jePreUse) {
		this.jePreUse = jePreUse;
	}

	public String getIsJePre() {
		return isJePre;
	}

	public void setIsJePre(String isJePre) {
		this.isJePre = isJePre;
	}

	public double getJeAccount() {
		return jeAccount;
	}

	public void setJeAccount(double jeAccount) {
		this.jeAccount = jeAccount;
	}

	public double getJeDis() {
		return jeDis;
	}

	public void setJeDis(double jeDis) {
		this.jeDis = jeDis;
	}

	public double getJeThisPay() {
		return jeThisPay;
	}

	public void setJeThisPay(double jeThisPay) {
		this.jeThisPay = jeThisPay;
	}

	public double getJePay() {
		return jePay;
	}

	public void setJePay(double jePay) {
		this.jePay = jePay;
	}

	public double getJeBill() {
		return jeBill;
	}

	public void setJeBill(double jeBill) {
		this.jeBill = jeBill;
	}

	public double getSlPackagePsThis() {
		return slPackagePsThis;
	}

	public void setSlPackagePsThis(double slPackagePsThis) {
		this.slPackagePsThis = slPackagePsThis;
	}

	public double getSlPackageReturnThis() {
		return slPackageReturnThis;
	}

	public void setSlPackageReturnThis(double slPackageReturnThis) {
		this.slPackageReturnThis = slPackageReturnThis;
	}

	public double getSlPackageReal() {
		return slPackageReal;
	}

	public void setSlPackageReal(double slPackageReal) {
		this.slPackageReal = slPackageReal;
	}

	public double getSlPackageBegin() {
		return slPackageBegin;
	}

	public void setSlPackageBegin(double slPackageBegin) {
		this.slPackageBegin = slPackageBegin;
	}

	public double getSlPackageEnd() {
		return slPackageEnd;
	}

	public void setSlPackageEnd(double slPackageEnd) {
		this.slPackageEnd = slPackageEnd;
	}

	public double getSlBackThis() {
		return slBackThis;
	}

	public void setSlBackThis(double slBackThis) {
		this.slBackThis = slBackThis;
	}

	public double getSlPackageBackThis() {
		return slPackageBackThis;
	}

	public void setSlPackageBackThis(double slPackageBackThis) {
		this.slPackageBackThis = slPackageBackThis;
	}

	public double getSlSum() {
		return slSum;
	}

	public void setSlSum(double slSum) {
		this.slSum = slSum;
	}

	public String getSlPs() {
		return slPs;
	}

	public void setSlPs(String slPs) {
		this.slPs = slPs;
	}

	public double getSlBulkBegin() {
		return slBulkBegin;
	}

	public void setSlBulkBegin(double slBulkBegin) {
		this.slBulkBegin = slBulkBegin;
	}

	public double getSlBulkReal() {
		return slBulkReal;
	}

	public void setSlBulkReal(double slBulkReal) {
		this.slBulkReal = slBulkReal;
	}

	public double getBoxMax() {
		return boxMax;
	}

	public void setBoxMax(double boxMax) {
		this.boxMax = boxMax;
	}

	public double getBoxMin() {
		return boxMin;
	}

	public void setBoxMin(double boxMin) {
		this.boxMin = boxMin;
	}

	public double getBoxMaxBulk() {
		return boxMaxBulk;
	}

	public void setBoxMaxBulk(double boxMaxBulk) {
		this.boxMaxBulk = boxMaxBulk;
	}

	public double getBoxMinBulk() {
		return boxMinBulk;
	}

	public void setBoxMinBulk(double boxMinBulk) {
		this.boxMinBulk = boxMinBulk;
	}

	public double getSlBulkEnd() {
		return slBulkEnd;
	}

	public void setSlBulkEnd(double slBulkEnd) {
		this.slBulkEnd = slBulkEnd;
	}

	public Double getMiniNum() {
		return miniNum;
	}

	public void setMiniNum(Double miniNum) {
		this.miniNum = miniNum;
	}

	public Integer getPsFrequency() {
		return psFrequency;
	}

	public void setPsFrequency(Integer psFrequency) {
		this.psFrequency = psFrequency;
	}

	public String getShopScaleName() {
		return shopScaleName;
	}

	public void setShopScaleName(String shopScaleName) {
		this.shopScaleName = shopScaleName;
	}

	public Integer getDefaultUsePre() {
		return defaultUsePre;
	}

	public void setDefaultUsePre(Integer defaultUsePre) {
		this.defaultUsePre = defaultUsePre;
	}

	public String getWldwLxrMobile() {
		return wldwLxrMobile;
	}

	public void setWldwLxrMobile(String wldwLxrMobile) {
		this.wldwLxrMobile = wldwLxrMobile;
	}

	public String getYwyUserName() {
		return ywyUserName;
	}

	public void setYwyUserName(String ywyUserName) {
		this.ywyUserName = ywyUserName;
	}

	public String getYwyUserMobile() {
		return ywyUserMobile;
	}

	public void setYwyUserMobile(String ywyUserMobile) {
		this.ywyUserMobile = ywyUserMobile;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public Integer getIfSamePs() {
		return ifSamePs;
	}

	public void setIfSamePs(Integer ifSamePs) {
		this.ifSamePs = ifSamePs;
	}

	public Integer getIfSync() {
		return ifSync;
	}

	public void setIfSync(Integer ifSync) {
		this.ifSync = ifSync;
	}

	/**
	 * Returns 0 for any object whose ifSave was never set, since the field is a primitive int.
	 */
	public int getIfSave() {
		return ifSave;
	}

	public void setIfSave(int ifSave) {
		this.ifSave = ifSave;
	}

	/**
	 * Named isIfOnline because the field is a primitive boolean; it returns true unless
	 * setIfOnline(false) was called.
	 */
	public boolean isIfOnline() {
		return ifOnline;
	}

	public void setIfOnline(boolean ifOnline) {
		this.ifOnline = ifOnline;
	}

	public boolean isIfExist() {
		return ifExist;
	}

	public void setIfExist(boolean ifExist) {
		this.ifExist = ifExist;
	}

	public String getDeleteIds() {
		return deleteIds;
	}

	public void setDeleteIds(String deleteIds) {
		this.deleteIds = deleteIds;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getCtAddress() {
		return ctAddress;
	}

	public void setCtAddress(String ctAddress) {
		this.ctAddress = ctAddress;
	}

	public String getShopScale() {
		return shopScale;
	}

	public void setShopScale(String shopScale) {
		this.shopScale = shopScale;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public List<CxPsDeliveryD> getList() {
		return list;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getList.
	 */
	public void setList(List<CxPsDeliveryD> list) {
		this.list = list;
	}

	public List<CxPsLossD> getLossList() {
		return lossList;
	}

	/**
	 * Stores the caller's list itself, as setList does, so the caller and this object share one
	 * list.
	 */
	public void setLossList(List<CxPsLossD> lossList) {
		this.lossList = lossList;
	}
}
