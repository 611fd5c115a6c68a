/*
 * Holds one header record as a mutable bean implementing DataItem, keyed by the @Id-annotated
 * piid, with accessors that only read and write fields. Supplier, bank and warehouse are each kept
 * both as an object (KcBaseGys, CwBaseBank, CkInfo) and as ID or name strings. The class never
 * reconciles these. Five money fields are separate doubles, and user IDs, status and dates are
 * stored as given, so a caller that changes one related value must change the others itself.
 */
package com.alterel.bussiness.kc.kccg.entity;

import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 
 * 采购进货实体
 * 
 * @ClassName:KcCgPi
 * 
 */
public class KcCgPi implements DataItem {
	/**
	 * piid is an Integer and is null on a new object until the key is assigned.
	 */
	@Id
	private Integer piid;
	private Integer orgid; // 所属机构
	private KcBaseGys kcBaseGys; // 供应商明细
	/**
	 * picode is a free String; this class checks neither uniqueness nor format.
	 */
	private String picode; // 进货编号
	private String pidate; // 进货日期
	private Integer jbrUserId; // 经办人
	/**
	 * cwBaseBank is separate from bankId and bankName; setting one never fills the others.
	 */
	private CwBaseBank cwBaseBank; // 开户银行
	private String addressSh; // 送货地点
	/**
	 * The amounts are independent: on a new object, setJeBill(200) and setJeDis(20) leave
	 * jeAccount, jePay and jeThisPay at 0.0, since nothing here subtracts or sums.
	 */
	private double jeBill; // 应付金额
	private double jeDis; // 折扣金额
	private double jeAccount; // 金额合计
	private double jePay; // 已付金额
	private double jeThisPay; // 本次付款金额
	/**
	 * kcBaseCk is not linked to ckId or ckName; its accessors appear between field declarations,
	 * which Java treats the same as any other placement.
	 */
	private CkInfo kcBaseCk;// 仓库

	public CkInfo getKcBaseCk() {
		return kcBaseCk;
	}

	public void setKcBaseCk(CkInfo kcBaseCk) {
		this.kcBaseCk = kcBaseCk;
	}
	private String remark; // 备注
	/**
	 * Date strings are stored unparsed; empty, null or differently formatted text is all accepted.
	 */
	private String submitDate;// 提交日期
	private String createDate;// 创建日期
	private String checkDate;// 审批日期
	/**
	 * status takes any Integer or null, and no allowed set of values is enforced here.
	 */
	private Integer status; // 状态Integer
	private String returnReason;// 退回原因
	private Integer createUserId;// 创建人ID
	private String jbrUserName;// 经办人
	private String ckId; // 仓库Id
	private String ckName; // 仓库
	private String bankId;// 开户银行ID
	private String bankName;// 开户银行
	private String wldwId;// 卫材单位ID
	private String wldwName;// 卫材单位Name
	/**
	 * submitUserId and checkUserId start as null, so code that unboxes them must check first.
	 */
	private Integer submitUserId;// 提交人ID
	private Integer checkUserId;// 审批人ID

	public String getJbrUserName() {
		return jbrUserName;
	}

	public void setJbrUserName(String jbrUserName) {
		this.jbrUserName = jbrUserName;
	}

	public Integer getPiid() {
		return piid;
	}

	public void setPiid(Integer piid) {
		this.piid = piid;
	}

	/**
	 * Returns the stored CwBaseBank reference itself, not a copy, so mutations through it are
	 * visible on this record.
	 */
	public CwBaseBank getCwBaseBank() {
		return cwBaseBank;
	}

	public void setCwBaseBank(CwBaseBank cwBaseBank) {
		this.cwBaseBank = cwBaseBank;
	}

	/**
	 * getKcBaseGys returns the same object given to setKcBaseGys; wldwId and wldwName are not
	 * refreshed from it.
	 */
	public KcBaseGys getKcBaseGys() {
		return kcBaseGys;
	}

	public void setKcBaseGys(KcBaseGys kcBaseGys) {
		this.kcBaseGys = kcBaseGys;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getPicode() {
		return picode;
	}

	public void setPicode(String picode) {
		this.picode = picode;
	}

	public String getPidate() {
		return pidate;
	}

	public void setPidate(String pidate) {
		this.pidate = pidate;
	}

	public Integer getJbrUserId() {
		return jbrUserId;
	}

	public void setJbrUserId(Integer jbrUserId) {
		this.jbrUserId = jbrUserId;
	}

	public String getAddressSh() {
		return addressSh;
	}

	public void setAddressSh(String addressSh) {
		this.addressSh = addressSh;
	}

	public double getJeBill() {
		return jeBill;
	}

	public void setJeBill(double jeBill) {
		this.jeBill = jeBill;
	}

	public double getJeDis() {
		return jeDis;
	}

	public void setJeDis(double jeDis) {
		this.jeDis = jeDis;
	}

	public double getJeAccount() {
		return jeAccount;
	}

	public void setJeAccount(double jeAccount) {
		this.jeAccount = jeAccount;
	}

	public double getJePay() {
		return jePay;
	}

	public void setJePay(double jePay) {
		this.jePay = jePay;
	}

	public double getJeThisPay() {
		return jeThisPay;
	}

	public void setJeThisPay(double jeThisPay) {
		this.jeThisPay = jeThisPay;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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

	public Integer getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(Integer createUserId) {
		this.createUserId = createUserId;
	}

	public Integer getSubmitUserId() {
		return submitUserId;
	}

	public void setSubmitUserId(Integer submitUserId) {
		this.submitUserId = submitUserId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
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

	public String getCkId() {
		return ckId;
	}

	public void setCkId(String ckId) {
		this.ckId = ckId;
	}

	public String getCkName() {
		return ckName;
	}

	public void setCkName(String ckName) {
		this.ckName = ckName;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getWldwId() {
		return wldwId;
	}

	public void setWldwId(String wldwId) {
		this.wldwId = wldwId;
	}

	public String getWldwName() {
		return wldwName;
	}

	public void setWldwName(String wldwName) {
		this.wldwName = wldwName;
	}

}
