package com.alterel.bussiness.cw.cwrecrec.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * <pre>
 *
 * @description ：应收款单据实体类
 * </pre>
 */
public class CwRecRecD implements DataItem {

	/**
	 * <pre>
	 * @description ：子表id
	 * </pre>
	 */
	@Id
	private Integer did;
	/**
	 * <pre>
	 * @description ：外键
	 * </pre>
	 */
    private CwRecRec cwRecRec;
	/**
	 * <pre>
	 * @description ：单位ID
	 * </pre>
	 */
	private Integer orgid;
	/**
	 * <pre>
	 * @description ：单据类型
	 * </pre>
	 */
	private Integer djKind;
	/**
	 * <pre>
	 * @description ：单据ID
	 * </pre>
	 */
	private Integer djId;
	/**
	 * <pre>
	 * @description ：本次金额
	 * </pre>
	 */
	private double jeThis;
	/**
	 * <pre>
	 * @description ：说明
	 * </pre>
	 */
	private String remark;
	/**
	 * <pre>
	 * @description ：单据号码
	 * </pre>
	 */
	private String mcode;
	/**
	 * <pre>
	 * @description ：未付款
	 * </pre>
	 */
	private double jeNoPay;
	/**
	 * <pre>
	 * @description ：单据名称
	 * </pre>
	 */
	private String djName;
	/**
	 * <pre>
	 * @description ：单据日期
	 * </pre>
	 */
	private String mdate;
	
	/**
	 * <pre>
	 * @description ：帐面金额
	 * </pre>
	 */
	private double jeAccount;
	
	/**
	 * <pre>
	 * @description ：使用预收款金额
	 * </pre>
	 */
	private double jeDis;
	
	/**
	 * <pre>
	 * @description ：往来单位名称
	 * </pre>
	 */
	private String wldwName;
	
	/**
	 * <pre>
	 * @description ：预计收款日期
	 * </pre>
	 */
	private String psDate;
	
	/**
	 * <pre>
	 * @description ：流水包
	 * </pre>
	 */
	private String slPackagePs;
	
	/**
	 * <pre>
	 * @description ：子表主键
	 * </pre>
	 */
	private String mid;
	
	/**
	 * <pre>
	 * @description ：中间表主键
	 * </pre>
	 */
	private String sjCode;
	
	/**
	 * @return the slPackagePs
	 */
	public String getSlPackagePs() {
		return slPackagePs;
	}

	/**
	 * @param slPackagePs the slPackagePs to set
	 */
	public void setSlPackagePs(String slPackagePs) {
		this.slPackagePs = slPackagePs;
	}

	/**
	 * @return the psDate
	 */
	public String getPsDate() {
		return psDate;
	}

	/**
	 * @param psDate the psDate to set
	 */
	public void setPsDate(String psDate) {
		this.psDate = psDate;
	}

	/**
	 * @return the wldwName
	 */
	public String getWldwName() {
		return wldwName;
	}

	/**
	 * @param wldwName the wldwName to set
	 */
	public void setWldwName(String wldwName) {
		this.wldwName = wldwName;
	}

	/**
	 * @return the mid
	 */
	public String getMid() {
		return mid;
	}

	/**
	 * @param mid the mid to set
	 */
	public void setMid(String mid) {
		this.mid = mid;
	}

	public Integer getDid() {
		return did;
	}

	public void setDid(Integer did) {
		this.did = did;
	}

	/**
	 * Holds the owning CwRecRec object itself, not just its key, so the row and its parent header
	 * stay linked.
	 */
	public CwRecRec getCwRecRec() {
		return cwRecRec;
	}

	public void setCwRecRec(CwRecRec cwRecRec) {
		this.cwRecRec = cwRecRec;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public Integer getDjKind() {
		return djKind;
	}

	public void setDjKind(Integer djKind) {
		this.djKind = djKind;
	}

	public Integer getDjId() {
		return djId;
	}

	public void setDjId(Integer djId) {
		this.djId = djId;
	}

	/**
	 * The amount fields are primitive doubles, so an amount that was never set reads as 0.0. The
	 * Integer ids and the kind, by contrast, read as null.
	 */
	public double getJeThis() {
		return jeThis;
	}

	public void setJeThis(double jeThis) {
		this.jeThis = jeThis;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getMcode() {
		return mcode;
	}

	public void setMcode(String mcode) {
		this.mcode = mcode;
	}

	public double getJeNoPay() {
		return jeNoPay;
	}

	public void setJeNoPay(double jeNoPay) {
		this.jeNoPay = jeNoPay;
	}

	public String getDjName() {
		return djName;
	}

	public void setDjName(String djName) {
		this.djName = djName;
	}

	/**
	 * mdate and psDate are plain strings, and this class neither parses nor checks a date format.
	 */
	public String getMdate() {
		return mdate;
	}

	public void setMdate(String mdate) {
		this.mdate = mdate;
	}

	public double getJeAccount() {
		return jeAccount;
	}

	public void setJeAccount(double jeAccount) {
		this.jeAccount = jeAccount;
	}

	/**
	 * jeDis is the part of this row settled from advance receipts. It sits beside jeThis and
	 * jeNoPay, and nothing here keeps the three consistent.
	 */
	public double getJeDis() {
		return jeDis;
	}

	public void setJeDis(double jeDis) {
		this.jeDis = jeDis;
	}

	public String getSjCode() {
		return sjCode;
	}

	public void setSjCode(String sjCode) {
		this.sjCode = sjCode;
	}
	
}
