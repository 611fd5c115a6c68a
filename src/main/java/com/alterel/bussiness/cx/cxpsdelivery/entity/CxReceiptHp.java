/*
 * Represents one goods line of a delivery receipt, optionally linked to its header CxReceipt and
 * to a KcBaseHp goods record. Getters for header fields (wldwName, status, sjmId, sjCode, sjDate)
 * and goods fields (hpCode, hpId, hpName, ggType, unit, packageNum, packageUnit) first copy the
 * linked object's value into the local field when the link is set and the value is non-empty, then
 * return the local field. So these getters write state, a value set through a setter survives only
 * while the linked value is empty, and links must be attached before the getters are read. All
 * other fields, including orgid, are plain storage.
 */
package com.alterel.bussiness.cx.cxpsdelivery.entity;

import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.common.util.Validation;
import com.alterel.framework.entity.DataItem;

/*
 * 配送管理-配送收货单
 */
public class CxReceiptHp implements DataItem {
	
	/**
	 * When null, the linked getters fall back to the values stored locally; when set, their
	 * non-empty values replace the local ones on every get.
	 */
	private CxReceipt cxReceipt ; //实体类
	private KcBaseHp kcBaseHp ;  //实体类
	
	private String flId; /* 分类id*/
	private String hpCode; /* 货品编号*/
	private Integer lineid; /* 序号*/
	
	private String wldwName; /* 往来单位名称*/
	private Integer status; /* 状态*/
	private String sjCode; /* 单头编号*/
	private String sjDate; /* 单据日期*/
	private Integer orgid; /* 机构id*/
	private Integer sjmId; /* 销售ID*/
	private Integer sjmType;//--收单类型id 
	//单据状态
	private String sjStatus;
	//配送状态
	private String psStatus; /* 配送状态*/
	private String psStartDateBase; /* 配送开始日期*/
	private String psEndDateBase; /* 配送结束日期*/
	/**
	 * lqrUserId is held as a string, unlike the Integer user ids on CxReceipt.
	 */
	private String lqrUserId;//领取人ID
	//应配包数
	private double slPackagePs;
	//应配册数
	private double slQuaPs;
	
	
	
	//单价
	private double djPrice;
	//金额
	private double jeMoney;
	//单据 -类型id
	private Integer eaType;
	
	
	
	public String getLqrUserId() {
		return lqrUserId;
	}

	public void setLqrUserId(String lqrUserId) {
		this.lqrUserId = lqrUserId;
	}

	public String getSjStatus() {
		return sjStatus;
	}

	public void setSjStatus(String sjStatus) {
		this.sjStatus = sjStatus;
	}

	public String getPsStatus() {
		return psStatus;
	}

	public void setPsStatus(String psStatus) {
		this.psStatus = psStatus;
	}

	public String getPsStartDateBase() {
		return psStartDateBase;
	}

	public void setPsStartDateBase(String psStartDateBase) {
		this.psStartDateBase = psStartDateBase;
	}

	public String getPsEndDateBase() {
		return psEndDateBase;
	}

	public void setPsEndDateBase(String psEndDateBase) {
		this.psEndDateBase = psEndDateBase;
	}

	

	


	public String getFlId() {
		return flId;
	}

	public void setFlId(String flId) {
		this.flId = flId;
	}

	/**
	 * Unlike the other linked getters, this one copies whenever kcBaseHp is set, with no emptiness
	 * check, so a null or empty code on the goods record overwrites a locally set hpCode.
	 */
	public String getHpCode() {
		if(this.kcBaseHp!=null){
			this.hpCode=this.kcBaseHp.getHpCode();
		}
		return hpCode;
	}

	public void setHpCode(String hpCode) {
		this.hpCode = hpCode;
	}

	public Integer getLineid() {
		return lineid;
	}

	public void setLineid(Integer lineid) {
		this.lineid = lineid;
	}


	/**
	 * Example: after setWldwName("A") and attaching a header whose wldwName is "B", this returns
	 * "B" and the field now holds "B"; if the header's name counts as empty per
	 * Validation.isEmpty, "A" is returned.
	 */
	public String getWldwName() {
		if(this.cxReceipt!=null){
			if(!Validation.isEmpty(this.cxReceipt.getWldwName())){
				this.wldwName=this.cxReceipt.getWldwName();
			}
		}
		return wldwName;
	}

	public void setWldwName(String wldwName) {
		this.wldwName = wldwName;
	}

	/**
	 * The header's status wins when present; with no header, or one whose status counts as empty,
	 * the locally set status is returned, null if never set.
	 */
	public Integer getStatus() {
		if(this.cxReceipt!=null){
			if(!Validation.isEmpty(this.cxReceipt.getStatus())){
				this.status=this.cxReceipt.getStatus();
			}
		}
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getSjmId() {
		if(this.cxReceipt!=null){
			if(!Validation.isEmpty(this.cxReceipt.getSjmId())){
				this.sjmId=this.cxReceipt.getSjmId();
			}
		}
		return sjmId;
	}

	public void setSjmId(Integer sjmId) {
		this.sjmId = sjmId;
	}

	public String getSjCode() {
		if(this.cxReceipt!=null){
			if(!Validation.isEmpty(this.cxReceipt.getSjCode())){
				this.sjCode=this.cxReceipt.getSjCode();
			}
		}
		return sjCode;
	}

	public void setSjCode(String sjCode) {
		this.sjCode = sjCode;
	}

	public String getSjDate() {
		if(this.cxReceipt!=null){
			if(!Validation.isEmpty(this.cxReceipt.getSjDate())){
				this.sjDate=this.cxReceipt.getSjDate();
			}
		}
		return sjDate;
	}

	public void setSjDate(String sjDate) {
		this.sjDate = sjDate;
	}

	
	public Integer getHpId() {
		if(this.kcBaseHp!=null){
			if(!Validation.isEmpty(this.kcBaseHp.getHpId())){
				this.hpId=this.kcBaseHp.getHpId();
			}
		}
		return hpId;
	}

	public void setHpId(Integer hpId) {
		this.hpId = hpId;
	}

	public String getHpName() {
		if(this.kcBaseHp!=null){
			if(!Validation.isEmpty(this.kcBaseHp.getHpName())){
				this.hpName=this.kcBaseHp.getHpName();
			}
		}
		return hpName;
	}

	public void setHpName(String hpName) {
		this.hpName = hpName;
	}

	public String getGgType() {
		if(this.kcBaseHp!=null){
			if(!Validation.isEmpty(this.kcBaseHp.getGgType())){
				this.ggType=this.kcBaseHp.getGgType();
			}
		}
		return ggType;
	}

	public void setGgType(String ggType) {
		this.ggType = ggType;
	}

	public String getUnit() {
		if(this.kcBaseHp!=null){
			if(!Validation.isEmpty(this.kcBaseHp.getUnit())){
				this.unit=this.kcBaseHp.getUnit();
			}
		}
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * Here emptiness means zero: a goods record with packageNum 0 leaves the local value, so a
	 * local 10 stays 10, while a record value of 12 replaces it with 12.
	 */
	public double getPackageNum() {
		if(this.kcBaseHp!=null){
			if(this.kcBaseHp.getPackageNum()!=0){
				this.packageNum=this.kcBaseHp.getPackageNum();
			}
		}
		return packageNum;
	}

	public void setPackageNum(double packageNum) {
		this.packageNum = packageNum;
	}

	public String getPackageUnit() {
		if(this.kcBaseHp!=null){
			if(!Validation.isEmpty(this.kcBaseHp.getPackageUnit())){
				this.packageUnit=this.kcBaseHp.getPackageUnit();
			}
		}
		return packageUnit;
	}

	public void setPackageUnit(String packageUnit) {
		this.packageUnit = packageUnit;
	}

	public CxReceiptHp(){
		super();
	}

	/**
	 * Stores the values directly and attaches neither cxReceipt nor kcBaseHp, so the linked
	 * getters return these values until a link is set; jeMoney is taken as given, not computed
	 * from djPrice and the quantities.
	 */
	public CxReceiptHp(Integer sjdid,Integer sjmId,Integer hpId,double packageNum,String hpName,String hpCode,String ggType,
			String packageUnit,String unit,double slPackagePs, double slQuaPs,
			double djPrice, double jeMoney,Integer eaType){
		super();
		this.sjdid = sjdid;
		this.sjmId = sjmId;
		this.hpName = hpName;
		this.hpCode = hpCode;
		this.hpId = hpId;
		this.packageNum = packageNum;
		this.ggType = ggType;
		this.packageUnit = packageUnit;
		this.unit = unit;
		this.slPackagePs = slPackagePs;
		this.slQuaPs = slQuaPs;
		this.djPrice = djPrice;
		this.jeMoney = jeMoney;
		this.eaType=eaType;
	}
	private Integer sjdid; /* 配送收单ID serial*/
	
	private Integer hpId; /* 货品id*/
	private String hpName; /* 货品名称*/
	private String ggType; /* 规格型号*/
	private String unit; /* 册单位*/
	private double packageNum; /* 每包数量*/
	private String packageUnit; /* 包装单位*/

	public Integer getSjdid() {
		return sjdid;
	}

	public void setSjdid(Integer sjdid) {
		this.sjdid = sjdid;
	}

	
	public CxReceipt getCxReceipt() {
		return cxReceipt;
	}

	public void setCxReceipt(CxReceipt cxReceipt) {
		this.cxReceipt = cxReceipt;
	}

	public KcBaseHp getKcBaseHp() {
		return kcBaseHp;
	}

	public void setKcBaseHp(KcBaseHp kcBaseHp) {
		this.kcBaseHp = kcBaseHp;
	}

	/**
	 * orgid is never taken from cxReceipt, even though the header carries its own orgid.
	 */
	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	
	/**
	 * 应配包数
	 */
	public double getSlPackagePs() {
		// No relation between slPackagePs, slQuaPs and packageNum is enforced; each is stored and
		// returned independently.
		return slPackagePs;
	}
	/**
	 * 应配包数
	 */
	public void setSlPackagePs(double slPackagePs) {
		this.slPackagePs = slPackagePs;
	}
	/**
	 * 应配册数
	 */
	public double getSlQuaPs() {
		return slQuaPs;
	}
	/**
	 * 应配册数
	 */
	public void setSlQuaPs(double slQuaPs) {
		this.slQuaPs = slQuaPs;
	}
	
	/**
	 * 单价	
	 */
	public double getDjPrice() {
		return djPrice;
	}
	/**
	 * 单价	
	 */
	public void setDjPrice(double djPrice) {
		this.djPrice = djPrice;
	}
	/**
	 * 金额
	 */
	public double getJeMoney() {
		return jeMoney;
	}
	/**
	 * 金额
	 */
	public void setJeMoney(double jeMoney) {
		this.jeMoney = jeMoney;
	}

	/**
	 * 单据类型
	 */
	public Integer getEaType() {
		return eaType;
	}

	public void setEaType(Integer eaType) {
		this.eaType = eaType;
	}

	/**
	 * sjmType is held independently of eaType, and neither getter consults the linked header.
	 */
	public Integer getSjmType() {
		return sjmType;
	}

	public void setSjmType(Integer sjmType) {
		this.sjmType = sjmType;
	}
	
	
	

}
