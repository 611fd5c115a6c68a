/*
 * Collection record entity that is filled in different ways for several uses: reconciliation
 * summaries, signing, selecting unpaid deliveries or advance receipts, filtering by customer
 * category and collecting from a single customer. Each overloaded constructor sets only the fields
 * its use needs. All other fields keep their defaults: primitive int and double fields read 0 or
 * 0.0, and boxed Integer, Double and String fields read null until a setter fills them. It extends
 * BaseObject, implements DataItem, marks mid with @Id, and can also carry a KcBaseKh customer
 * entity and a CwBaseBank account entity.
 */
package com.alterel.bussiness.cw.cwrecrec.entity;

import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

/**
 * 收款实体类
 */
public class CwRecRec extends BaseObject implements DataItem {
    /**
     * Leaves every field at its default, so the record must be filled field by field through the
     * setters.
     */
    public CwRecRec() {
    }

    /**
     * 构造方法（收款对账用 ）
     *
     * @param jbrUserId   负责人id
     * @param jbrUserName 负责人姓名
     * @param recKh       收款客户数
     * @param khCount     总拜访客户数
     * @param jeAccount   今日已收款金额
     */
    public CwRecRec(Integer jbrUserId, String jbrUserName, int recKh, int khCount, double jeAccount) {
        // Reconciliation summary: sets the person in charge, two customer counts and today's
        // collected amount. noRecKh is not a parameter here and keeps its default of 0.
        this.jbrUserId = jbrUserId;
        this.jbrUserName = jbrUserName;
        this.recKh = recKh;
        this.khCount = khCount;
        this.jeAccount = jeAccount;
    }

    /**
     * 构造方法（收款签名时 ）
     *
     * @param orgid          部门id
     * @param mcode          转款编号 (用日期代替)
     * @param mdate          对账日期
     * @param jbrUserId      对账负责人id
     * @param createUserName 制单人用户名
     * @param curstate       状态（2/4/5/）
     * @param curstateStr    状态（已提交/已审批/已对账/）
     * @param djId           单据id
     * @param khCount        总拜访客户数
     * @param recKh          收款客户数
     * @param noRecKh        未收款客户数
     */
    public CwRecRec(Integer orgid, String mcode, String mdate, Integer jbrUserId, String createUserName, Integer curstate, String curstateStr, Integer djId, int khCount, int recKh, int noRecKh) {
        // Signing form: the three customer counts are stored exactly as passed, with no check that
        // recKh plus noRecKh equals khCount. mcode receives a date string in place of a transfer
        // number.
        this.orgid = orgid;
        this.mcode = mcode;
        this.mdate = mdate;
        this.jbrUserId = jbrUserId;
        this.createUserName = createUserName;
        this.curstate = curstate;
        this.curstateStr = curstateStr;
        this.djId = djId;
        this.khCount = khCount;
        this.recKh = recKh;
        this.noRecKh = noRecKh;
    }

    /**
     * 构造方法（配送未收款选择时）
     *
     * @param djId    配送ID
     * @param wldwId  往来单位ID
     * @param wldwName 往来单位名字
     * @param psDate  配送日期
     * @param jeMust  客户剩余未收款
     */
    public CwRecRec(Integer djId, String wldwId, String wldwName, String psDate, double jeMust) {
        // Unpaid-delivery selection: djId holds the delivery id and jeMust the customer's
        // remaining unpaid amount. No coordinates are set, so latitude and longitude stay null.
        this.djId = djId;
        this.wldwId = wldwId;
        this.wldwName = wldwName;
        this.psDate = psDate;
        this.jeMust = jeMust;
    }

    /**
     * 构造方法（预收款选择时）
     *
     * @param mid
     * @param mdate
     * @param wldwId
     * @param wldwName
     * @param jeJob
     * @param jePreUse
     */
    public CwRecRec(Integer mid, String mdate, String wldwId, String wldwName, double jeJob, double jePreUse, double jeDisJob) {
        // Advance-receipt selection: the seventh argument, which the Javadoc does not list, sets
        // jeDisJob. jePreUse replaces its 0.0 default with the amount already used. This is the
        // only constructor that sets mid or jeJob.
        this.mid = mid;
        this.mdate = mdate;
        this.wldwId = wldwId;
        this.wldwName = wldwName;
        this.jeJob = jeJob;
        this.jePreUse = jePreUse;
        this.jeDisJob = jeDisJob;
    }

    /**
     * 构造方法（业务中配送未收款选择时）
     *
     * @param djId
     * @param wldwId
     * @param wldwName
     * @param psDate
     * @param jeMust
     * @param latitude
     * @param longitude
     */
    public CwRecRec(Integer djId, String wldwId, String wldwName, String psDate, double jeMust, Double latitude, Double longitude, String addrStr) {
        // Sets the same fields as the five-argument delivery form plus coordinates and an address;
        // latitude and longitude are boxed and may be passed as null.
        this.djId = djId;
        this.wldwId = wldwId;
        this.wldwName = wldwName;
        this.psDate = psDate;
        this.jeMust = jeMust;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    /**
     * 构造方法（客户分类筛选时）
     *
     * @param flId   分类ID
     * @param flName 分类名字
     */
    public CwRecRec(String flId, String flName) {
        // The category name is written to both flName and wldwName, so any code that displays
        // wldwName shows the category for these filter rows; wldwId stays null here.
        this.flName = flName;
        this.wldwName = flName;
        this.flId = flId;
    }

    /**
     * 构造方法（客户收款中使用）
     *
     * @param wldwId    往来单位ID
     * @param wldwName  往来单位名字
     * @param flId      分类ID
     * @param flName    客户分类名字
     * @param jeAccount 应收金额
     */
    public CwRecRec(String wldwId, String wldwName, String flId, String flName, double jeAccount) {
        // Per-customer collection: sets the unit, the category and jeAccount. The delivery fields
        // psDate, djId and jeMust keep their defaults.
        this.wldwId = wldwId;
        this.wldwName = wldwName;
        this.flId = flId;
        this.flName = flName;
        this.jeAccount = jeAccount;
    }

    /**
     * 构造方法（业务中客户收款中使用）
     *
     * @param wldwId
     * @param wldwName
     * @param flId
     * @param flName
     * @param jeAccount
     * @param latitude
     * @param longitude
     */
    public CwRecRec(String wldwId, String wldwName, String flId, String flName, double jeAccount, Double latitude, Double longitude, String addrStr) {
        // Sets the same fields as the five-argument customer form plus location data. distance is
        // not a parameter and stays null until setDistance is called.
        this.wldwId = wldwId;
        this.wldwName = wldwName;
        this.flId = flId;
        this.flName = flName;
        this.jeAccount = jeAccount;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    // 主键id
    @Id
    private Integer mid;
    // 单位id
    private Integer orgid;
    // 转款单号 (用日期代替)
    private String mcode;
    // 制单日期（转款日期）
    private String mdate;
    // 创建人id
    private Integer createUserId;
    // 制单人用户名
    private String createUserName;
    // 转款金额（应该等于应收）
    private double jePre;
    // 备注
    private String remark;
    // 状态（草稿:0; 退回:1; 已提交:2;
    private Integer status;
    /**
     * status and returnReason are independent fields; setting one does not touch the other.
     */
    private String returnReason;
    // 使用过的预收款总和
    private double jePreUse = 0.0;
    // 本次使用过的预收款总和
    private double jePreThis = 0.0;
    // 实收款合计
    private double jeJob = 0.0;
    // 转折扣后实收款总和
    private double jeDisJob = 0.0;
    // 点击选择预收时使用
    private String bankId;
    /**
     * No constructor sets the bank name; it is filled only through setBankName.
     */
    private String bankName;
    /**
     * Set only by the two delivery-selection constructors and by setPsDate.
     */
    private String psDate;
    // 对账负责人ID
    private Integer jbrUserId;
    // 对账负责人名字
    private String jbrUserName;
    // 收款客户数
    private int recKh;
    // 拜访总客户数
    private int khCount;
    // 未收款客户数
    private int noRecKh = 0;
    /**
     * Its meaning depends on the constructor: today's collected amount in the reconciliation
     * summary, and the receivable amount in the customer-collection forms.
     */
    private double jeAccount;
    // 点选客户分类时需要
    private String flId;
    /**
     * Set together with flId by the category and customer constructors.
     */
    private String flName;
    /**
     * Boxed; it holds a delivery id in the delivery constructors and a document id in the signing
     * constructor.
     */
    private Integer djId;
    // 往来单位id（部门id）
    private String wldwId;
    // 往来单位名字（部门名字）
    private String wldwName;
    /**
     * No constructor fills it; it is settable only through setOrgName.
     */
    private String orgName;
    // 联系电话（部门电话）
    private String tel;

    // 本次实收款合计
    private double jeHave;
    // 总金额（客户收款时使用）
    private double jeMust;
    // 0：预收款（默认）1：正常收款
    private Integer ifUesPre;
    // 客户开通的预收款总和（客户收款时使用）
    private double jePreKh;
    // 付款方式
    private String payType;
    // 状态（2/4/5/）
    private Integer curstate;
    // 状态（已提交/已审批/已对账/）
    private String curstateStr;
    // 客户收款时用到打签名路径
    private String signImagePath;
    // 对账审核人id
    private Integer checkUserId;
    // 对账审核日期
    private String checkDate;
    // 提交人id
    private Integer submitUserId;
    // 对账提交日期
    private String submitDate;
    // 制单日期
    private String createDate;
    // 环签名对（0:没有签名 1：有签名）
    private Integer signNameIf = 0;
    // 单据类型(收款对账:4,收款单：2)
    private Integer djKind;
    // 电子回签显示的地址
    private String signImageUrl;
    //客户纬度
    private Double latitude;
    //客户经度
    private Double longitude;
    //地址
    private String addrStr;

    //客户距离
    private Double distance;
    //转款方式
    private String mKind;
    //付款日期
    private String jkDate;



    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    /**
     * Returns null for records built by any constructor except the advance-receipt one.
     */
    public Integer getMid() {
        return mid;
    }

    public void setMid(Integer mid) {
        this.mid = mid;
    }




    public Integer getOrgid() {
        return orgid;
    }

    public void setOrgid(Integer orgid) {
        this.orgid = orgid;
    }

    public String getMcode() {
        return mcode;
    }

    public void setMcode(String mcode) {
        this.mcode = mcode;
    }

    public String getMdate() {
        return mdate;
    }

    public void setMdate(String mdate) {
        this.mdate = mdate;
    }

    public Integer getJbrUserId() {
        return jbrUserId;
    }

    public void setJbrUserId(Integer jbrUserId) {
        this.jbrUserId = jbrUserId;
    }

    public double getJePre() {
        return jePre;
    }

    public void setJePre(double jePre) {
        this.jePre = jePre;
    }

    /**
     * The field has no initializer, so this returns null rather than 0 until setIfUesPre is
     * called; unboxing the result straight to int would throw NullPointerException.
     */
    public Integer getIfUesPre() {
        return ifUesPre;
    }

    public void setIfUesPre(Integer ifUesPre) {
        this.ifUesPre = ifUesPre;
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

    /**
     * No constructor sets status, so it reads null until setStatus is called. It is separate from
     * curstate, which the signing constructor fills.
     */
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

    /**
     * Unlike CwRecCheck, where djKind starts at 2, this field has no default and reads null until
     * set.
     */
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
     * djCode is declared further down with the entity fields and is set only through setDjCode.
     */
    public String getDjCode() {
        return djCode;
    }

    public void setDjCode(String djCode) {
        this.djCode = djCode;
    }

    /**
     * Returns a String, whereas CwRecCheck.getBankId returns an Integer.
     */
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

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * Filled by the signing constructor together with curstateStr. The two are stored
     * independently, so changing one with its setter does not update the other.
     */
    public Integer getCurstate() {
        return curstate;
    }

    public void setCurstate(Integer curstate) {
        this.curstate = curstate;
    }

    public String getCurstateStr() {
        return curstateStr;
    }

    public void setCurstateStr(String curstateStr) {
        this.curstateStr = curstateStr;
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

    /**
     * A primitive with an explicit 0.0 default; apart from setJeJob, only the advance-receipt
     * constructor changes it.
     */
    public double getJeJob() {
        return jeJob;
    }

    public void setJeJob(double jeJob) {
        this.jeJob = jeJob;
    }

    public int getKhCount() {
        return khCount;
    }

    public void setKhCount(int khCount) {
        this.khCount = khCount;
    }

    public int getRecKh() {
        return recKh;
    }

    public void setRecKh(int recKh) {
        this.recKh = recKh;
    }

    /**
     * Returns 0 unless the signing constructor or setNoRecKh has supplied a count.
     */
    public int getNoRecKh() {
        return noRecKh;
    }

    public void setNoRecKh(int noRecKh) {
        this.noRecKh = noRecKh;
    }

    /**
     * Set by the two delivery-selection constructors; records built any other way read 0.0.
     */
    public double getJeMust() {
        return jeMust;
    }

    public void setJeMust(double jeMust) {
        this.jeMust = jeMust;
    }

    /**
     * No constructor sets it, so it reads 0.0 until setJeHave is called.
     */
    public double getJeHave() {
        return jeHave;
    }

    public void setJeHave(double jeHave) {
        this.jeHave = jeHave;
    }

    public String getSignImagePath() {
        return signImagePath;
    }

    public void setSignImagePath(String signImagePath) {
        this.signImagePath = signImagePath;
    }

    public double getJePreKh() {
        return jePreKh;
    }

    public void setJePreKh(double jePreKh) {
        this.jePreKh = jePreKh;
    }

    /**
     * Starts at 0.0; the advance-receipt constructor overwrites it.
     */
    public double getJePreUse() {
        return jePreUse;
    }

    public void setJePreUse(double jePreUse) {
        this.jePreUse = jePreUse;
    }

    public double getJePreThis() {
        return jePreThis;
    }

    public void setJePreThis(double jePreThis) {
        this.jePreThis = jePreThis;
    }

    /**
     * Starts at 0.0 and changes only through the seventh argument of the advance-receipt
     * constructor or through this setter.
     */
    public double getJeDisJob() {
        return jeDisJob;
    }

    public void setJeDisJob(double jeDisJob) {
        this.jeDisJob = jeDisJob;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPsDate() {
        return psDate;
    }

    public void setPsDate(String psDate) {
        this.psDate = psDate;
    }

    public String getJbrUserName() {
        return jbrUserName;
    }

    public void setJbrUserName(String jbrUserName) {
        this.jbrUserName = jbrUserName;
    }

    /**
     * Starts at 0; per the field comment, 1 means a signature exists.
     */
    public Integer getSignNameIf() {
        return signNameIf;
    }

    public void setSignNameIf(Integer signNameIf) {
        this.signNameIf = signNameIf;
    }

    public String getSignImageUrl() {
        return signImageUrl;
    }

    public void setSignImageUrl(String signImageUrl) {
        this.signImageUrl = signImageUrl;
    }

    /**
     * Boxed Double that stays null unless a location-aware constructor or setLatitude filled it,
     * so callers must check for null before unboxing.
     */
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

    /**
     * No constructor sets distance, and nothing in this class derives it from latitude and
     * longitude; it stays null until setDistance is called.
     */
    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    /**
     * The accessors keep the field's lowercase m after get and set, as getmKind and setmKind.
     */
    public String getmKind() {
        return mKind;
    }

    public void setmKind(String mKind) {
        this.mKind = mKind;
    }

    /**
     * Filled only through setJkDate; no constructor sets it.
     */
    public String getJkDate() {
        return jkDate;
    }

    public void setJkDate(String jkDate) {
        this.jkDate = jkDate;
    }

    // 单据号
    private String djCode;
    // 往来单位实体
    private KcBaseKh kcBaseKh;
    // 银行账号实体
    private CwBaseBank cwBaseBank;

    /**
     * Both nested entities start null and are filled only through their setters; nothing here
     * copies their values into wldwId, wldwName, bankId or bankName.
     */
    public KcBaseKh getKcBaseKh() {
        return kcBaseKh;
    }

    public void setKcBaseKh(KcBaseKh kcBaseKh) {
        this.kcBaseKh = kcBaseKh;
    }

    public CwBaseBank getCwBaseBank() {
        return cwBaseBank;
    }

    public void setCwBaseBank(CwBaseBank cwBaseBank) {
        this.cwBaseBank = cwBaseBank;
    }
}
