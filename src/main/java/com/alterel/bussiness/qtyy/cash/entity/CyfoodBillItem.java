/*
 * Holds one line of a food bill and builds new lines from catalogue data. The first from factory
 * turns a catalogue item into an orderable line: it copies the item's name, id, unit, kind and
 * standard price and gives the line a fresh random rowId. The second from factory builds a
 * component line of a combo and links it to its parent line by copying the parent's rowId into
 * tcRowId. Both factories start discount at 100.0 and leave fbiId, orgid and the user and date
 * fields null for later setters. The remaining members are plain accessors over the fields, most
 * of them nullable wrapper types.
 */
package com.alterel.bussiness.qtyy.cash.entity;

import com.alterel.common.util.StringUtil;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

public class CyfoodBillItem extends BaseObject implements DataItem{
    @Id
    private Integer fbiId;
	/**
	 * String form of a random number from StringUtil.createRandomNum, assigned by both factories;
	 * combo component lines point back to their parent through this value.
	 */
	private String rowId;
	private Integer mainFbiId;
	private Integer fbtId;
	private Integer orgid;
    private Integer itemid;
    private String itemname;
    private Double quantity;	//数量

    private String priceType;
    /**
     * stdPrice and membPrice are primitive doubles, so they default to 0.0 and can never be null,
     * unlike price and the other Double amounts.
     */
    private double stdPrice;

    /**
     * quantityAdd and accountMake start at 0.00 rather than null, so a new line reads as zero for
     * them before any setter runs.
     */
    private Double quantityAdd=0.00;
    private double membPrice;
    private Double price;
    private String unitName;
    private String unitAdd;
    private Double discount;
    private Integer serviceFeeFlg;
    private String itemKindId;
    private Double account;
    private String mmName;
    private String request;
    private Integer createUserId;
    private String createUserName;
    private String createDate;
    private Integer ifFinish;
    private String ifFinishName;
    private String finishDate;
    private String hastenDate;
    private Double quantityAddBack;
    private Integer qtyCheckFlg;  //数量确认 0不需要 1需要
    private Double quantityBack;	//退菜数量
    private Integer quantityCheck;	//已确认数量
    private Double accountMake = 0.00;
    private String backReason; // 退菜原因
    private Integer ifGift;
    private String ifGiftName;
    private String giftReason; // 赠送原因
    private String tcRowId;//所属组合项目的rowId
    /**
     * Starts at 0, but the catalogue factory overwrites it with whatever flag the source item
     * holds.
     */
    private Integer discountFlg = 0;
    private Integer minFeeFlg;


    /**
     * Builds an orderable line from a catalogue item. Price and stdPrice both take the item's
     * standard price, and quantity is left null for the caller to set. The item's qtyCheckFlg must
     * be non-null, because the comparison below unboxes it and a null would throw
     * NullPointerException.
     */
    public static CyfoodBillItem from(CybItem RawItem){
        CyfoodBillItem item = new CyfoodBillItem();
        item.setItemname(RawItem.getItemname());
        item.setItemid(RawItem.getItemid());
        item.setUnitName(RawItem.getUnitName());
        item.setPrice(RawItem.getStdPrice());
        item.setDiscount(100.0);
        item.setDiscountFlg(RawItem.getDiscountFlg());
        item.setQtyCheckFlg(RawItem.getQtyCheckFlg());
        // When the item needs quantity confirmation (flag 1), the confirmed count starts at 0. Any
        // other flag value, for example 0, sets it to 1, so the line counts as already confirmed.
        if (RawItem.getQtyCheckFlg() == 1){
            item.setQuantityCheck(0);
        } else {
            item.setQuantityCheck(1);
        }
        // Concatenating with "" turns the random number into the rowId string; a later combo
        // component copies this value as its tcRowId.
        item.setRowId(""+ StringUtil.createRandomNum());
        item.setStdPrice(RawItem.getStdPrice());
        item.setItemKindId(RawItem.getItemKindId());
        return item;
    }

    /**
     * Builds one component line of a combo. Name, id, price and quantity come from the package
     * entry, while tcRowId and quantityCheck come from the parent line bill. qtyCheckFlg is always
     * 1 here and account always starts at 0.00, whatever the parent holds.
     */
    public static CyfoodBillItem from(CyfoodBillItem bill, CybItemPackages packages){
        CyfoodBillItem billItem = new CyfoodBillItem();
        billItem.setItemname(packages.getItemIpName());
        // The package id arrives as text and is converted with StringUtil.txtToInt before it is
        // stored in the Integer itemid.
        billItem.setItemid(StringUtil.txtToInt(packages.getItemIpid()));
        // The package's unitAdd text is stored in unitName; the line's own unitAdd field stays
        // null.
        billItem.setUnitName(packages.getUnitAdd());
        billItem.setPrice(packages.getPrice());
        billItem.setDiscount(100.0);
        billItem.setQuantity(packages.getQuantity());
        billItem.setQtyCheckFlg(1);
        billItem.setAccount(0.00);
        billItem.setRowId(""+StringUtil.createRandomNum());
        // Links the component to its combo: tcRowId equals the parent's rowId, so all components
        // of one combo share it. The parent must already have a rowId, as lines from the other
        // factory do.
        billItem.setTcRowId(bill.getRowId());
        // Copied from the parent rather than derived from qtyCheckFlg. A component of an already
        // confirmed parent (quantityCheck 1) therefore starts confirmed even though its flag is 1.
        billItem.setQuantityCheck(bill.getQuantityCheck());
        return billItem;
    }

    public String getIfFinishName() {
        return ifFinishName;
    }

    public void setIfFinishName(String ifFinishName) {
        this.ifFinishName = ifFinishName;
    }

    public String getIfGiftName() {
        return ifGiftName;
    }

    public void setIfGiftName(String ifGiftName) {
        this.ifGiftName = ifGiftName;
    }

    public String getItemKindId() {
        return itemKindId;
    }

    public void setItemKindId(String itemKindId) {
        this.itemKindId = itemKindId;
    }

    public double getMembPrice() {
        return membPrice;
    }

    public void setMembPrice(double membPrice) {
        this.membPrice = membPrice;
    }

    public String getQuantityCheckName() {
        return quantityCheckName;
    }

    public void setQuantityCheckName(String quantityCheckName) {
        this.quantityCheckName = quantityCheckName;
    }

    /**
     * Display text for quantityCheck, declared among the accessors; neither factory fills it, so
     * it stays null until its setter is called.
     */
    private String quantityCheckName;
    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }


    /**
     * Returns 0.0 until set, since the primitive field cannot be null; the catalogue factory sets
     * it and the combo factory does not.
     */
    public double getStdPrice() {
        return stdPrice;
    }

    public void setStdPrice(double stdPrice) {
        this.stdPrice = stdPrice;
    }
    public Integer getFbiId() {
        return fbiId;
    }
    public void setFbiId(Integer fbiId) {
        this.fbiId = fbiId;
    }
    public Integer getMainFbiId() {
        return mainFbiId;
    }
    public void setMainFbiId(Integer mainFbiId) {
        this.mainFbiId = mainFbiId;
    }
    public Integer getOrgid() {
        return orgid;
    }
    public void setOrgid(Integer orgid) {
        this.orgid = orgid;
    }
    public Double getQuantity() {
        return quantity;
    }
    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public Double getPrice() {
        return price;
    }
    public void setPrice(Double price) {
        this.price = price;
    }
    public Double getDiscount() {
        return discount;
    }
    public void setDiscount(Double discount) {
        this.discount = discount;
    }
    public Double getAccount() {
        return account;
    }
    public void setAccount(Double account) {
        this.account = account;
    }
    public Double getQuantityAdd() {
        return quantityAdd;
    }
    public void setQuantityAdd(Double quantityAdd) {
        this.quantityAdd = quantityAdd;
    }
    public Integer getQuantityCheck() {
        return quantityCheck;
    }
    /**
     * The catalogue factory stores 0 or 1 here, and combo components take the parent's value.
     */
    public void setQuantityCheck(Integer quantityCheck) {
        this.quantityCheck = quantityCheck;
    }
    public Double getQuantityBack() {
        return quantityBack;
    }
    public void setQuantityBack(Double quantityBack) {
        this.quantityBack = quantityBack;
    }
    public String getBackReason() {
        return backReason;
    }
    public void setBackReason(String backReason) {
        this.backReason = backReason;
    }
    public Integer getIfGift() {
        return ifGift;
    }
    public void setIfGift(Integer ifGift) {
        this.ifGift = ifGift;
    }
    public String getGiftReason() {
        return giftReason;
    }
    public void setGiftReason(String giftReason) {
        this.giftReason = giftReason;
    }
    public Double getAccountMake() {
        return accountMake;
    }
    public void setAccountMake(Double accountMake) {
        this.accountMake = accountMake;
    }
    public String getMmName() {
        return mmName;
    }
    public void setMmName(String mmName) {
        this.mmName = mmName;
    }
    public String getRequest() {
        return request;
    }
    public void setRequest(String request) {
        this.request = request;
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
    public Integer getIfFinish() {
        return ifFinish;
    }
    public void setIfFinish(Integer ifFinish) {
        this.ifFinish = ifFinish;
    }
    public String getFinishDate() {
        return finishDate;
    }
    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }
    public String getHastenDate() {
        return hastenDate;
    }
    public void setHastenDate(String hastenDate) {
        this.hastenDate = hastenDate;
    }
    public Double getQuantityAddBack() {
        return quantityAddBack;
    }
    public void setQuantityAddBack(Double quantityAddBack) {
        this.quantityAddBack = quantityAddBack;
    }
    public Integer getDiscountFlg() {
        return this.discountFlg;
    }
    /**
     * Stores the flag as given, including null, replacing the default of 0.
     */
    public void setDiscountFlg(Integer insDiscountFlg) {
        this.discountFlg = insDiscountFlg;
    }

    public Integer getMinFeeFlg() {
        return this.minFeeFlg;
    }
    public void setMinFeeFlg(Integer minFeeFlg) {
        this.minFeeFlg = minFeeFlg;
    }
    public Integer getServiceFeeFlg() {
        return serviceFeeFlg;
    }
    public void setServiceFeeFlg(Integer serviceFeeFlg) {
        this.serviceFeeFlg = serviceFeeFlg;
    }
    public Integer getFbtId() {
        return fbtId;
    }
    public void setFbtId(Integer fbtId) {
        this.fbtId = fbtId;
    }
    public Integer getItemid() {
        return itemid;
    }
    public void setItemid(Integer itemid) {
        this.itemid = itemid;
    }
    public String getItemname() {
        return itemname;
    }
    public void setItemname(String itemname) {
        this.itemname = itemname;
    }
    /**
     * Set only on combo component lines, where it equals the parent line's rowId; lines from the
     * catalogue factory leave it null.
     */
    public String getTcRowId() {
        return tcRowId;
    }
    public void setTcRowId(String tcRowId) {
        this.tcRowId = tcRowId;
    }
    public String getRowId() {
            return rowId;
    }
    public void setRowId(String rowId) {
        this.rowId = rowId;
    }
    public String getUnitName() {
        return unitName;
    }
    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitAdd() {
        return unitAdd;
    }
    public void setUnitAdd(String unitAdd) {
        this.unitAdd = unitAdd;
    }
    public Integer getQtyCheckFlg() {
        return qtyCheckFlg;
    }
    /**
     * 1 means the line needs quantity confirmation and 0 means it does not; the combo factory
     * always stores 1.
     */
    public void setQtyCheckFlg(Integer qtyCheckFlg) {
        this.qtyCheckFlg = qtyCheckFlg;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

}
