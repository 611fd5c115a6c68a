/*
 * Holds one merchant record: identity, login, contact, bank details, service period, card counts
 * and balances. Almost every member is a plain field with a getter and setter. The @Id mark on
 * orgId and the BaseObject and DataItem types tie the class into the framework. The three date
 * getters are the only ones with logic: each cuts its stored text to the first ten characters and
 * writes the shorter value back into the field.
 */
package com.alterel.bussiness.system.org.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

/**
 * 商户实体
 */
public class TSysOrg extends BaseObject  implements DataItem{
	@Id
	private Integer orgId;	// 商家编号
	private String orgCode; // 商户号
	private String orgName;	// 商家名称
	private String orgState;
	private String linkman;
	private String userMobile;
	private String userName;
	private String userPassWord;
	private String tel;
	private String address;	// 地址
	private String gzPath;	//工作地址
	private String cnUserName;	//出纳
	private String kjUserName;	//会计
	private String jbUserName;	//经办
	private String orgNameSim;
	private String weixinOpenId;
	private String psw; // 后台登录密码
	private String createDate; // 创建日期
	/**
	 * Boxed Integer and Double fields such as this one stay null until set. The two int fields,
	 * orgUserNum and maxCarNum, default to 0 instead.
	 */
	private Integer carNum;// 已开卡数量
	private Integer freeMooth; // 免费占用
	private Double moothPay; // 月租费用
	private Double priceCar; // 卡费用
	private String payDate; // 服务开始时间
	private String expDate; // 服务到期时间
	/**
	 * A primitive, so an unset count reads as 0 rather than null.
	 */
	private int orgUserNum;//商户的用户数量
	private Double yeXJQ; //现金券余额
	private String bankUserTel;	//开户人电话
	private String bankCard;	//银行卡号
	private String bankType;	//开户行
	private String bankUser;	//开户名
	private String saleYear1; //营业年限
	private String saleYear2;
	private String saleYear3;
	/**
	 * A nullable Double kept apart from the cash-coupon balance yeXJQ.
	 */
	private Double yeCYB; //余额
	private int maxCarNum;	//允许开卡数量
	private Double priceSF;
	
	/**
	 * Returns null when unset, so unboxing the result into an int throws NullPointerException.
	 */
	public Integer getCarNum() {
		return carNum;
	}
	public void setCarNum(Integer carNum) {
		this.carNum = carNum;
	}
	public Integer getOrgId() {
		return orgId;
	}
	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}
	public String getOrgCode() {
		return orgCode;
	}
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getOrgState() {
		return orgState;
	}
	public void setOrgState(String orgState) {
		this.orgState = orgState;
	}
	public String getLinkman() {
		return linkman;
	}
	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}
	public String getUserMobile() {
		return userMobile;
	}
	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserPassWord() {
		return userPassWord;
	}
	public void setUserPassWord(String userPassWord) {
		this.userPassWord = userPassWord;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getGzPath() {
		return gzPath;
	}
	public void setGzPath(String gzPath) {
		this.gzPath = gzPath;
	}
	public String getKjUserName() {
		return kjUserName;
	}
	public void setKjUserName(String kjUserName) {
		this.kjUserName = kjUserName;
	}
	public String getCnUserName() {
		return cnUserName;
	}
	public void setCnUserName(String cnUserName) {
		this.cnUserName = cnUserName;
	}
	public String getJbUserName() {
		return jbUserName;
	}
	public void setJbUserName(String jbUserName) {
		this.jbUserName = jbUserName;
	}
	public String getOrgNameSim() {
		return orgNameSim;
	}
	public void setOrgNameSim(String orgNameSim) {
		this.orgNameSim = orgNameSim;
	}
	
	public String getWeixinOpenId() {
		return weixinOpenId;
	}
	public void setWeixinOpenId(String weixinOpenId) {
		this.weixinOpenId = weixinOpenId;
	}
	
	public String getPsw() {
		return psw;
	}
	public void setPsw(String psw) {
		this.psw = psw;
	}
	/**
	 * 只保留前10位
	 */
	public String getCreateDate() {
		// Text longer than ten characters is cut to its first ten, so a 19-character value keeps
		// only its leading ten. Because the cut is written back into the field, the getter changes
		// the object's state, and only a later setCreateDate call restores a longer value. Null,
		// or text of ten characters or fewer, is returned as stored.
		if(createDate != null){
			if(createDate.length() > 10){
				createDate = createDate.substring(0, 10);
			}
		}
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public Integer getFreeMooth() {
		return freeMooth;
	}
	public void setFreeMooth(Integer freeMooth) {
		this.freeMooth = freeMooth;
	}
	public Double getMoothPay() {
		return moothPay;
	}
	public void setMoothPay(Double moothPay) {
		this.moothPay = moothPay;
	}
	public Double getPriceCar() {
		return priceCar;
	}
	public void setPriceCar(Double priceCar) {
		this.priceCar = priceCar;
	}
	/**
	 * 只保留前10位
	 */
	public String getPayDate() {
		// Same ten-character cut as getCreateDate, also stored back into payDate. Null passes
		// through unchanged.
		if(payDate != null){
			if(payDate.length()>10){
				payDate = payDate.substring(0, 10);
			}
		}
		return payDate;
	}
	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}
	/**
	 * 只保留前10位
	 */
	public String getExpDate() {
		// Same ten-character cut, also stored back into expDate. Null, or text of ten characters
		// or fewer, is returned as is.
		if(expDate != null){
			if(expDate.length()>10){
				expDate = expDate.substring(0, 10);
			}
		}
		return expDate;
	}
	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}
	public int getOrgUserNum() {
		return orgUserNum;
	}
	public void setOrgUserNum(int orgUserNum) {
		this.orgUserNum = orgUserNum;
	}
	
	public Double getYeXJQ() {
		return yeXJQ;
	}
	public void setYeXJQ(Double yeXJQ) {
		this.yeXJQ = yeXJQ;
	}
	public String getBankCard() {
		return bankCard;
	}
	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}
	public String getBankType() {
		return bankType;
	}
	public void setBankType(String bankType) {
		this.bankType = bankType;
	}
	public String getBankUser() {
		return bankUser;
	}
	public void setBankUser(String bankUser) {
		this.bankUser = bankUser;
	}
	public String getBankUserTel() {
		return bankUserTel;
	}
	public void setBankUserTel(String bankUserTel) {
		this.bankUserTel = bankUserTel;
	}
	public String getSaleYear1() {
		return saleYear1;
	}
	public void setSaleYear1(String saleYear1) {
		this.saleYear1 = saleYear1;
	}
	public String getSaleYear2() {
		return saleYear2;
	}
	public void setSaleYear2(String saleYear2) {
		this.saleYear2 = saleYear2;
	}
	public String getSaleYear3() {
		return saleYear3;
	}
	public void setSaleYear3(String saleYear3) {
		this.saleYear3 = saleYear3;
	}
	/**
	 * May return null, since yeCYB is a boxed Double with no default.
	 */
	public Double getYeCYB() {
		return yeCYB;
	}
	public void setYeCYB(Double yeCYB) {
		this.yeCYB = yeCYB;
	}
	public int getMaxCarNum() {
		return maxCarNum;
	}
	public void setMaxCarNum(int maxCarNum) {
		this.maxCarNum = maxCarNum;
	}
	public Double getPriceSF() {
		return priceSF;
	}
	public void setPriceSF(Double priceSF) {
		this.priceSF = priceSF;
	}
	
	
	
}
