/*
 * Holds one customer record (per its field comments) as a mutable bean. wldwId carries the @Id
 * marker, some fields carry explicit column names, and many plain fields hold contact data,
 * delivery and payment codes, salesperson ids with separate name fields, region codes and names,
 * quantities, balances and contract data. Data moves only through four constructors and plain
 * getter/setter pairs; no method computes, converts or validates anything, so every name, date
 * string and code must be filled by the caller. Primitive double fields read 0.0 when unset, and
 * boxed fields read null unless declared with a default.
 */
package com.alterel.bussiness.kc.kcbasekh.entity;

import com.alterel.framework.annotation.ColumnName;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class KcBaseKh implements DataItem {
	/**
	 * Fixed serialization version id; changing it breaks reading instances that Java serialization
	 * wrote earlier.
	 */
	private static final long serialVersionUID = 1L;

    /**---  PK  ---*/
    @Id
    @ColumnName(columnName = "WLDW_ID")
	private Integer wldwId;

    /**---  编码  ---*/
    @ColumnName(columnName = "WLDW_CODE")
	private String wldwCode;

    /**---  名称  ---*/
    @ColumnName(columnName = "WLDW_NAME")
	private String wldwName;

    /**---  业务员  ---*/
    private Integer ywyUserId;

    /**
     * areaId, areaNameStr, areaName and the Integer area further down are four separate fields,
     * and none is derived from another here.
     */
    private Integer areaId;

    private Integer customerId;//客户编码

    private String areaNameStr;//区域名称

    /**
     * latitude and longitude are boxed, so they are null when never set; distance is a separate
     * field and nothing here computes it from them.
     */
    private Double latitude;//纬度

    private Double longitude;//经度

    /**
     * 提货类型 1=配送，2=自提
     */
    @ColumnName(columnName = "take_type")
    private String takeType;
    /**
     * 支付方式 支付方式1:转账 2:刷卡  3 现结 4 自结 5 预现   6.自送
     */
    @ColumnName(columnName = "pay_type")
    private String payType;
    /**
     * 提货日期 1=周一-周日，2=周二-周一，3=周三-周二，4=周四-周三，5=周五-周四，6=周六-周五，7=周日-周六
     */
    private String takeDate;
    /**
     * 配送频率月 1=4月 2 8月 3 10月
     */
    private String takePeriod;
    /**
     * 到货日期 1=周一-周日，2=周二-周一，3=周三-周二，4=周四-周三，5=周五-周四，6=周六-周五，7=周日-周六
     */
    private String gatterDate;

    /**
     * Primitive, so it reads 0.0 rather than null when never set.
     */
    private double moneyDj;
    /**
     * 地址
     */
    private String addressPatch;

    /**
     * 服务费标志
     */
    private Integer ifPs;

    /**
     * 服务费金额
     */
    private Double miniNum;

    /**
     * 收费方式
     */
    private Integer chargingType;

    /**
     * 标准 统计上月 消耗 走货包 数量
     */
    @ColumnName(columnName = "SL_PACKAGE")
    private double slPackage;
    /**
     * 配送频率 1月一次 2月二次
     */
    private Integer psFrequency = 0;

    /**
     * Starts at 0, like psFrequency above, but both are boxed Integers, so a setter call with null
     * replaces the default and unboxing then fails.
     */
    private Integer priceType = 0;    //价格类型 0不启用 1启用


    /**
     * jeMust, jeHave and jePre are primitive doubles, so they are never null and default to 0.0.
     * No code here keeps any relation between the three.
     */
    @ColumnName(columnName = "JE_MUST")
    private double jeMust;

    @ColumnName(columnName = "JE_HAVE")
    private double jeHave;

    @ColumnName(columnName = "JE_PRE")
    private double jePre;

    /**
     * flId is a String, unlike the Integer ids in this class; flName is set on its own and is not
     * looked up from it.
     */
    @ColumnName(columnName = "FL_ID")
    private String flId;

    private String flName;

    private String areaName;


    /**
     * The explicit 0 matches Java's default for a double, so slBulk and slBulkBegin read 0.0
     * whether or not they are set.
     */
    private double slBulk = 0;//最低提货量

    private double slBulkBegin = 0;//最低总提货量

    /**
     * userName, ywyUserId2Name and ywyUserId3Name are plain strings; setting ywyUserId2 or
     * ywyUserId3 does not fill the matching name.
     */
    private String userName;

    private String ywyUserId2Name;

    private String ywyUserId3Name;

    private Integer roleUserId;//登陆用户ID

    /**
     * Dates in this class (createDate, newDate, stopDate, lastPdDate and the contract dates) are
     * plain Strings; no format is parsed or enforced here.
     */
    private String createDate;//创建日期

    private String newDate;//最近一次拜访日期

    /**
     * stopDate and stopIf are set independently; changing one leaves the other as it was.
     */
    private String stopDate;

    private double slMonthGift;//每月赠送数量

    private Integer ywyUserId2;

    private Integer ywyUserId3;

    /**
     * Boxed with a 0.0 default, so it is non-null after construction until a caller passes null to
     * its setter.
     */
    private Double slPackagePsMax = 0.0;//走货包最大可赠送数量

    /**
     * The accessors keep this spelling (getSlPackAgeBegin and setSlPackAgeBegin), so callers must
     * use the capital A.
     */
    @ColumnName(columnName = "SL_PACKAGE_BEGIN")
    private double slPackAgeBegin;//期初包箱

    @ColumnName(columnName = "ORGID")
    private Integer orgid;

    /**---  联系地址  ---*/
	private String addressTx;

    /**---  送货地址  ---*/
	private String addressSh;

    /**---  邮编  ---*/
	private String wldwYb;

    /**---  联系人  ---*/
	private String wldwLxr;

    /**---  电话  ---*/
	private String wldwTel;

    /**---  手机  ---*/
    @ColumnName(columnName = "WLDW_MOBILE")
	private String wldwMobile;

    /**---  传真  ---*/
	private String wldwFax;

    /**---  Email  ---*/
	private String EMail;

    /**---  法人代表  ---*/
	private String wldwFrdb;

    /**---  网址  ---*/
	private String wldwHttp;

    /**---  开户银行  ---*/
	private String wldwBank;

    /**---  税号  ---*/
	private String wldwSwh;

    /**---  停用标志  ---*/
    @ColumnName(columnName = "STOP_IF")
	private Integer stopIf;

    /**---  备注  ---*/
    private String remark;

    /**
     * Boxed and with no default, so it is null until set; nothing in this class computes it.
     */
    private Double distance;

    /**
     * Primitive doubles start at 0.0; psFrequency, priceType and slPackagePsMax start at 0; every
     * other field is null.
     */
    public KcBaseKh() {
    }

    /**
     * Fills only the id and the name; all other fields keep their defaults.
     */
    public KcBaseKh(Integer wldwId, String wldwName) {
        this.wldwId = wldwId;
        this.wldwName = wldwName;
    }

    /**
     * Fills only wldwName and jePre, and leaves wldwId null.
     */
    public KcBaseKh(String wldwName, double jePre) {
        this.wldwName = wldwName;
        this.jePre = jePre;
    }

    /**---  应收必须  ---*/
	public double getJeMust() {
		return jeMust;
	}

	public void setJeMust(double jeMust) {
		this.jeMust = jeMust;
	}

    /**---  已收金额  ---*/
	public double getJeHave() {
		return jeHave;
	}

	public void setJeHave(double jeHave) {
		this.jeHave = jeHave;
	}

    /**---  预收账款  ---*/
	public double getJePre() {
		return jePre;
	}

	public void setJePre(double jePre) {
		this.jePre = jePre;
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

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getYwyUserId2Name() {
        return ywyUserId2Name;
    }

    public void setYwyUserId2Name(String ywyUserId2Name) {
        this.ywyUserId2Name = ywyUserId2Name;
    }

    public String getYwyUserId3Name() {
        return ywyUserId3Name;
    }

    public void setYwyUserId3Name(String ywyUserId3Name) {
        this.ywyUserId3Name = ywyUserId3Name;
    }

    public Integer getRoleUserId() {
        return roleUserId;
    }

    public void setRoleUserId(Integer roleUserId) {
        this.roleUserId = roleUserId;
    }

    public double getSlPackAgeBegin() {
        return slPackAgeBegin;
    }

    public void setSlPackAgeBegin(double slPackAgeBegin) {
        this.slPackAgeBegin = slPackAgeBegin;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getNewDate() {
        return newDate;
    }

    public void setNewDate(String newDate) {
        this.newDate = newDate;
    }

    public String getStopDate() {
        return stopDate;
    }

    public void setStopDate(String stopDate) {
        this.stopDate = stopDate;
    }

    public double getSlMonthGift() {
        return slMonthGift;
    }

    public void setSlMonthGift(double slMonthGift) {
        this.slMonthGift = slMonthGift;
    }

    /**
     * Declared among the methods, but it still carries its own column name, EA_TYPE, like the
     * fields at the top.
     */
    @ColumnName(columnName = "EA_TYPE")
    private String eaType;

    public String getEaType() {
        return eaType;
    }

    public void setEaType(String eaType) {
        this.eaType = eaType;
    }

    public double getSlBulk() {
        return slBulk;
    }

    public void setSlBulk(double slBulk) {
        this.slBulk = slBulk;
    }

    public double getSlBulkBegin() {
        return slBulkBegin;
    }

    public void setSlBulkBegin(double slBulkBegin) {
        this.slBulkBegin = slBulkBegin;
    }

    /**
     * boxMaxBulk and boxMinBulk are separate from boxMax and boxMin further down; the
     * four-argument constructor sets only the latter pair.
     */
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

    private double boxMaxBulk;
    private double boxMinBulk;

    /**
     * The boxMax and boxMin arguments go to boxMax and boxMin, not to boxMaxBulk or boxMinBulk.
     * Every other field keeps its default, so wldwId stays null.
     */
    public KcBaseKh(String wldwName, double slPackage, double boxMax, double boxMin) {
        this.wldwName = wldwName;
        this.slPackage = slPackage;
        this.boxMax = boxMax;
        this.boxMin = boxMin;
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

    /**
     * Declared after their accessors; Java resolves fields regardless of where they appear in the
     * class.
     */
    private double boxMax;
    private double boxMin;

    //行政区划，河南省-安阳市-安阳县
    private Integer province;
    /**
     * province, city and area are Integer codes; provinceName and cityName are set independently,
     * and no code here maps a code to a name.
     */
    private Integer city ;
    private Integer area ;
    //省市区名称
    private String provinceName;
    private String cityName;
    /**
     * 门店状态 1 兴盛 2歇业 3撤营
     */
    @ColumnName(columnName = "SHOP_STAUTS")
    private Integer shopStauts;
    /**
     * 经营规模 1小康店 2局部商圈 3百货 4商城 5购物广场 6 连锁超市 7卖场
     */
    private Integer shopScale;
    /**
     * 主营业态 1食品 2生活日用品 3蔬菜 4水果 5熟食 6便利店 7 菜市场 8中型超市 9大型超市 10互联网
     */
    private Integer shopBusin;
    /**
     *服务费标志（0：无服务费 1：有服务费）
     */
    public Integer getIfPs() {
        // Boxed, so it returns null when never set; callers that unbox it must handle that case.
        return ifPs;
    }

    public void setIfPs(Integer ifPs) {
        this.ifPs = ifPs;
    }
    /**
     * Boxed Double with no default, so it returns null until set, unlike the primitive quantity
     * fields.
     */
    public Double getMiniNum() {
        return miniNum;
    }

    public void setMiniNum(Double miniNum) {
        this.miniNum = miniNum;
    }
    public Integer getChargingType() {
        return chargingType;
    }

    public void setChargingType(Integer chargingType) {
        this.chargingType = chargingType;
    }
    /**
     * Also filled by the four-argument constructor; its column name is SL_PACKAGE, as given on the
     * field.
     */
    public double getSlPackage() {
        return slPackage;
    }

    public void setSlPackage(double slPackage) {
        this.slPackage = slPackage;
    }
    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }
    public String getAreaNameStr() {
        return areaNameStr;
    }

    public void setAreaNameStr(String areaNameStr) {
        this.areaNameStr = areaNameStr;
    }

    public Integer getProvince() {
        return province;
    }

    public void setProvince(Integer province) {
        this.province = province;
    }

    public Integer getCity() {
        return city;
    }

    public void setCity(Integer city) {
        this.city = city;
    }

    public Integer getArea() {
        return area;
    }

    public void setArea(Integer area) {
        this.area = area;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public Integer getShopStauts() {
        return shopStauts;
    }

    public void setShopStauts(Integer shopStauts) {
        this.shopStauts = shopStauts;
    }

    public Integer getShopScale() {
        return shopScale;
    }

    public void setShopScale(Integer shopScale) {
        this.shopScale = shopScale;
    }

    public Integer getShopBusin() {
        return shopBusin;
    }

    public void setShopBusin(Integer shopBusin) {
        this.shopBusin = shopBusin;
    }

    public Integer getYwyUserId2() {
        return ywyUserId2;
    }

    public void setYwyUserId2(Integer ywyUserId2) {
        this.ywyUserId2 = ywyUserId2;
    }

    public Integer getYwyUserId3() {
        return ywyUserId3;
    }

    public void setYwyUserId3(Integer ywyUserId3) {
        this.ywyUserId3 = ywyUserId3;
    }

    public String getTakeType() {
        return takeType;
    }

    public void setTakeType(String takeType) {
        this.takeType = takeType;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getTakeDate() {
        return takeDate;
    }

    public void setTakeDate(String takeDate) {
        this.takeDate = takeDate;
    }

    public String getTakePeriod() {
        return takePeriod;
    }

    public void setTakePeriod(String takePeriod) {
        this.takePeriod = takePeriod;
    }

    public double getMoneyDj() {
        return moneyDj;
    }

    public void setMoneyDj(double moneyDj) {
        this.moneyDj = moneyDj;
    }

    public String getGatterDate() {
        return gatterDate;
    }

    public void setGatterDate(String gatterDate) {
        this.gatterDate = gatterDate;
    }

    public String getAddressPatch() {
        return addressPatch;
    }

    public void setAddressPatch(String addressPatch) {
        this.addressPatch = addressPatch;
    }

    public Integer getWldwId() {
		return wldwId;
	}

	public void setWldwId(Integer wldwId) {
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

	public Integer getYwyUserId() {
		return ywyUserId;
	}

	public void setYwyUserId(Integer ywyUserId) {
		this.ywyUserId = ywyUserId;
	}

	public Integer getAreaId() {
		return areaId;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getAddressTx() {
		return addressTx;
	}

	public void setAddressTx(String addressTx) {
		this.addressTx = addressTx;
	}

	public String getAddressSh() {
		return addressSh;
	}

	public void setAddressSh(String addressSh) {
		this.addressSh = addressSh;
	}

	public String getWldwYb() {
		return wldwYb;
	}

	public void setWldwYb(String wldwYb) {
		this.wldwYb = wldwYb;
	}

	public String getWldwLxr() {
		return wldwLxr;
	}

	public void setWldwLxr(String wldwLxr) {
		this.wldwLxr = wldwLxr;
	}

	public String getWldwTel() {
		return wldwTel;
	}

	public void setWldwTel(String wldwTel) {
		this.wldwTel = wldwTel;
	}

	public String getWldwMobile() {
		return wldwMobile;
	}

	public void setWldwMobile(String wldwMobile) {
		this.wldwMobile = wldwMobile;
	}

	public String getWldwFax() {
		return wldwFax;
	}

	public void setWldwFax(String wldwFax) {
		this.wldwFax = wldwFax;
	}

	public String getEMail() {
		return EMail;
	}

	/**
	 * The parameter is lowercase email, so the field EMail is not shadowed and needs no this
	 * prefix.
	 */
	public void setEMail(String email) {
		EMail = email;
	}

	public String getWldwFrdb() {
		return wldwFrdb;
	}

	public void setWldwFrdb(String wldwFrdb) {
		this.wldwFrdb = wldwFrdb;
	}

	public String getWldwHttp() {
		return wldwHttp;
	}

	public void setWldwHttp(String wldwHttp) {
		this.wldwHttp = wldwHttp;
	}

	public String getWldwBank() {
		return wldwBank;
	}

	public void setWldwBank(String wldwBank) {
		this.wldwBank = wldwBank;
	}

	public String getWldwSwh() {
		return wldwSwh;
	}

	public void setWldwSwh(String wldwSwh) {
		this.wldwSwh = wldwSwh;
	}

	public Integer getStopIf() {
		return stopIf;
	}

	public void setStopIf(Integer stopIf) {
		this.stopIf = stopIf;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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

    public Integer getPriceType() {
        return priceType;
    }

    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    /**
     * unifyPrice and fixedDis are primitive doubles declared further down; they read 0.0 when
     * never set.
     */
    public double getUnifyPrice() {
        return unifyPrice;
    }

    public void setUnifyPrice(double unifyPrice) {
        this.unifyPrice = unifyPrice;
    }

    public double getFixedDis() {
        return fixedDis;
    }

    public void setFixedDis(double fixedDis) {
        this.fixedDis = fixedDis;
    }

    private double unifyPrice;

    private double fixedDis;

    /**
     * Returns 0 after construction, but returns null if null was passed to the setter.
     */
    public Integer getPsFrequency() {
        return psFrequency;
    }

    public void setPsFrequency(Integer psFrequency) {
        this.psFrequency = psFrequency;
    }


    public String getLastPdDate() {
        return lastPdDate;
    }

    public void setLastPdDate(String lastPdDate) {
        this.lastPdDate = lastPdDate;
    }

    private String lastPdDate;

    private String temp;

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public Double getSlPackagePsMax() {
        return slPackagePsMax;
    }

    public void setSlPackagePsMax(Double slPackagePsMax) {
        this.slPackagePsMax = slPackagePsMax;
    }

    /**
     * Returns only the value last given to setDistance, or null when none was given.
     */
    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    
    /**
     * 默认使用预收
     */
    private Integer defaultUsePre;
    
    /**
     * 合同编码
     */
    private String contractCode;
    
    /**
     * 合同签订日期
     * */
    private String contractSignDate;
    
    /**
     * 合同结束日期
     * */
    private String contractEndDate;

	/**
	 * Boxed Integer with no default, so it returns null until set.
	 */
	public Integer getDefaultUsePre() {
		return defaultUsePre;
	}

	public void setDefaultUsePre(Integer defaultUsePre) {
		this.defaultUsePre = defaultUsePre;
	}

	public String getContractCode() {
		return contractCode;
	}

	public void setContractCode(String contractCode) {
		this.contractCode = contractCode;
	}

	/**
	 * Returned exactly as stored; no format is checked, and no order against contractEndDate is
	 * enforced.
	 */
	public String getContractSignDate() {
		return contractSignDate;
	}

	public void setContractSignDate(String contractSignDate) {
		this.contractSignDate = contractSignDate;
	}

	public String getContractEndDate() {
		return contractEndDate;
	}

	public void setContractEndDate(String contractEndDate) {
		this.contractEndDate = contractEndDate;
	}
    
}
