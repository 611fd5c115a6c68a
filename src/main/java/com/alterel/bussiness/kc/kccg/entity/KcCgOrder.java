/*
 * Holds one order header as a mutable bean implementing DataItem, and does nothing beyond field
 * access: each getter returns its field as stored and each setter overwrites it. The record is
 * keyed by the @Id-annotated poid. It links to a supplier both as a KcBaseGys object and as plain
 * ID and name strings. Dates are kept as unparsed strings. No value is checked and no field is
 * kept in step with another, so callers own consistency.
 */
package com.alterel.bussiness.kc.kccg.entity;

import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 
 * <p>
 * Title:采购订单
 * </p>
 * <p>
 * Description:根据采购订单获得采购信息进行下单
 * </p>
 */
public class KcCgOrder implements DataItem {

	// 采购订单
	@Id
	private Integer poid;
	/**
	 * Integer fields such as orgid and the user IDs are null on a new object until set, so callers
	 * that unbox them must handle null.
	 */
	private Integer orgid; // 所属机构
	// 供应商明细
	private KcBaseGys kcBaseGys;
	private String pocode; // 编号
	private String podate; // 日期
	/**
	 * wldwId and wldwName are independent strings; replacing kcBaseGys leaves them unchanged, so
	 * the caller must update both.
	 */
	private String wldwId;// 卫材单位ID
	private String wldwName;// 卫材单位Name
	/**
	 * Every date here is a plain String with no format check; empty, null or any other text is
	 * stored as given.
	 */
	private String deliveryDate;// 交货日期
	private Integer jbrUserId; // 经办人
	private String addressSh; // 送货地点
	/**
	 * jeAccount is a primitive double, so getJeAccount never returns null and an unset order reads
	 * 0.0; no line amounts are summed into it here.
	 */
	private double jeAccount; // 采购金额
	private String remark; // 备注
	private String submitDate;// 提交日期
	private String createDate;// 创建日期
	private String checkDate;// 审批日期
	/**
	 * status takes any Integer, including null; this class enforces no range and no order between
	 * values.
	 */
	private Integer status; // 状态Integer
	private String returnReason;// 退回原因
	private Integer createUserId;// 创建人ID
	private String jbrUserName;// 经办人

	private Integer submitUserId;// 提交人ID
	private Integer checkUserId;// 审批人ID

	public String getJbrUserName() {
		return jbrUserName;
	}

	public void setJbrUserName(String jbrUserName) {
		this.jbrUserName = jbrUserName;
	}

	public Integer getPoid() {
		return poid;
	}

	public void setPoid(Integer poid) {
		this.poid = poid;
	}

	/**
	 * Returns the very KcBaseGys reference passed to setKcBaseGys, not a copy, so a change made
	 * through either holder is seen by the other.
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

	public String getPocode() {
		return pocode;
	}

	public void setPocode(String pocode) {
		this.pocode = pocode;
	}

	public String getPodate() {
		return podate;
	}

	public void setPodate(String podate) {
		this.podate = podate;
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

	public double getJeAccount() {
		return jeAccount;
	}

	public void setJeAccount(double jeAccount) {
		this.jeAccount = jeAccount;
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

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public String getWldwName() {
		return wldwName;
	}

	public void setWldwName(String wldwName) {
		this.wldwName = wldwName;
	}

	public String getWldwId() {
		return wldwId;
	}

	public void setWldwId(String wldwId) {
		this.wldwId = wldwId;
	}

}
