/*
 * Turns delivery, loading, return-count, payment, refund, deposit, stock-count and summary records
 * into plain-text print layouts. Each document builder appends labelled lines to a StringBuffer,
 * ends each line with the "@" separator, and wraps the text in a PrintData through setContent.
 * Many lines are switched on or off by settings read from ClientApplication.getUserInfo() on every
 * call, so output changes with the logged-in user's configuration. The 5_8 delivery, loading and
 * return builders call private header, list, total and footer helpers in a fixed order, with
 * divider lines between them. setValueLength and setStrLength pad text into columns.
 */
package com.alterel.bussiness.cx.print;

import android.text.TextUtils;

import com.alterel.bussiness.cw.cwrecrec.entity.CwRecCheck;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRecD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsLossD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturn;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturnD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceipt;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceiptHp;
import com.alterel.bussiness.cx.cxpspdrestbox.entity.CxCtcxsPd;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShipD;
import com.alterel.bussiness.kc.kcbasekh.entity.CwYjIn;
import com.alterel.bussiness.kc.kcbasekh.entity.CwYjOut;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.application.ClientApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PrintDataUtil {
    /**
     * Line separator for every layout built here: each printed line ends with it, and the log
     * calls replace it with a newline to show the layout. Any text containing "@" therefore also
     * splits a line.
     */
    private static String flag = "@";

    /**
     * Builds the wide-padded delivery slip in one method: header, item block, store-stock totals,
     * crew names, an optional payment section when payType is "0", then the print count, codes and
     * phones. Unlike SetDeliveryPrintData5_8, it has no configurable header fields and no damage
     * lines.
     */
    public static PrintData SetDeliveryPrintData(CxPsDelivery cps, List<CxPsDeliveryD> mxlist) {
        new ClientApplication();
        StringBuffer sb = new StringBuffer();
        sb.append("           " + flag);
        sb.append(cps.getOrgName() + " 配送单" + flag);
        sb.append("           " + flag);
        sb.append("餐厅名称:           " + cps.getWldwName() + flag);
        sb.append("配送日期:           " + cps.getPsDate() + flag);
        sb.append("---------------------------" + flag);
        //遍历配送明细
        int mxsize = mxlist.size();
        // Counts the items printed so far; a spacer line goes before every item name except the
        // first shown one.
        int y = 0;
        for (int i = 0; i < mxsize; i++) {
            // The product name is printed only when at least one quantity is non-zero, so rows
            // with nothing delivered, collected, gifted, exchanged or returned leave no trace on
            // the slip.
            if (mxlist.get(i).getSlPackagePs() != 0 || mxlist.get(i).getSlPackageReturn() != 0 || mxlist.get(i).getSlPackageGift() != 0
                    || mxlist.get(i).getSlPackageLoss() != 0 || mxlist.get(i).getSlPackageBack() != 0
                    || mxlist.get(i).getSlQuaBack() != 0) {
                if (y != 0) {
                    sb.append("            " + flag);
                }
                y++;
                sb.append("商品名称:           " + mxlist.get(i).getHpName() + flag);
            }
            // Each quantity line is independent: only its non-zero value prints, with the package
            // unit as suffix, so an item may show anywhere from zero to five of these lines.
            if (mxlist.get(i).getSlPackagePs() != 0) {
                sb.append("配送数量:           " + NumUtil.numToStr(mxlist.get(i).getSlPackagePs()) + mxlist.get(i).getPackageUnit() + flag);
            }
            if (mxlist.get(i).getSlPackageReturn() != 0) {
                sb.append("回收数量:           " + NumUtil.numToStr(mxlist.get(i).getSlPackageReturn()) + mxlist.get(i).getPackageUnit() + flag);
            }
            if (mxlist.get(i).getSlPackageGift() != 0) {
                sb.append("赠送数量:           " + NumUtil.numToStr(mxlist.get(i).getSlPackageGift()) + mxlist.get(i).getPackageUnit() + flag);
            }
            if (mxlist.get(i).getSlPackageLoss() != 0) {
                sb.append("换货数量:           " + NumUtil.numToStr(mxlist.get(i).getSlPackageLoss()) + mxlist.get(i).getPackageUnit() + flag);
            }
            if (mxlist.get(i).getSlPackageBack() != 0) {
                sb.append("退货箱数:           " + NumUtil.numToStr(mxlist.get(i).getSlPackageBack()) + mxlist.get(i).getPackageUnit() + flag);
            }
            // Hides the unit-count return line when it would only repeat the box line. Example:
            // packageNum 1 with 3 boxes back and slQuaBack 3 is skipped; packageNum 6 with 2 boxes
            // back and slQuaBack 12 prints "12" plus the base unit.
            if (mxlist.get(i).getSlQuaBack() != 0 && !((mxlist.get(i).getPackageNum() == 1) && (mxlist.get(i).getSlQuaBack() == mxlist.get(i).getSlPackageBack()))) {
                sb.append("退货数量:           " + NumUtil.numToStr(mxlist.get(i).getSlQuaBack()) + mxlist.get(i).getUnit() + flag);
            }

            // Store stock per item is shown only for rows with movement other than pure returns,
            // and only when the user's khKcLevel is "1". The box stock line needs packageNum above
            // 1, since with single-unit packages it would equal the unit count.
            if ((mxlist.get(i).getSlPackagePs() != 0 || mxlist.get(i).getSlPackageReturn() != 0 || mxlist.get(i).getSlPackageGift() != 0 || mxlist.get(i).getSlPackageLoss() != 0)) {
                if ("1".equals(ClientApplication.getUserInfo().getKhKcLevel())) {
                    if (mxlist.get(i).getPackageNum() > 1) {
                        sb.append("存箱:               " + NumUtil.numToStr(mxlist.get(i).getSlHpPackageReal()) + mxlist.get(i).getPackageUnit() + flag);
                    }
                    sb.append("存数:               " + NumUtil.numToStr(mxlist.get(i).getSlHpReal()) + mxlist.get(i).getUnit() + flag);
                }
            }

        }
        sb.append("---------------------------" + flag);
        // The monthly delivery count is a string field; it prints only when it is non-empty and
        // the ifPrintMonthPs setting is "1".
        if (!TextUtils.isEmpty(cps.getSlPs()) && "1".equals(ClientApplication.getUserInfo().getIfPrintMonthPs())) {
            sb.append("月配送数:  " + cps.getSlPs() + flag);
        }
        // Appending "" turns the setting into text, so a null setting becomes "null" and falls
        // through to the ifPrintBox branch. In "1" mode, packaged and bulk stock print separately
        // and only when non-zero.
        if ("1".equals(ClientApplication.getUserInfo().getKcCkSumShowType() + "")) {
            if (cps.getSlPackageReal() != 0) {
                sb.append("店存套装:  " + NumUtil.numToStr(cps.getSlPackageReal()) + flag);
            }
            if (cps.getSlBulkReal() != 0) {
                sb.append("店存散装:  " + NumUtil.numToStr(cps.getSlBulkReal()) + flag);
            }
        } else if ("1".equals(ClientApplication.getUserInfo().getIfPrintBox())) {
            sb.append("店存数:    " + NumUtil.numToStr(cps.getSlPackageReal()) + flag);
        }
        // The driver name is always printed; up to two extra crew names are added after commas
        // when present, and the line is closed by the separator appended after them.
        sb.append("配送人:             " + cps.getDriverUserName());
        if (!TextUtils.isEmpty(cps.getPsUserName1())) {
            sb.append("," + cps.getPsUserName1());
        }
        if (!TextUtils.isEmpty(cps.getPsUserName2())) {
            sb.append("," + cps.getPsUserName2());
        }
        sb.append(flag);
        // The payment section is added only when payType equals "0"; a null payType skips it.
        if (cps.getPayType() != null && ("0").equals(cps.getPayType())) {
            sb.append(flag);
            // On the isIbox layout the title string carries its own "@" marks, so the org name and
            // the "收款单" title land on separate lines, matching the header style used by
            // getPrintPsHeader.
            if (ClientApplication.isIbox()) {
                sb.append(cps.getOrgName() + "@             收款单@");
            } else {
                sb.append(cps.getOrgName() + "  收款单" + flag);
            }
            sb.append("---------------------------" + flag);
            sb.append("本次金额:           " + cps.getJeBill() + flag);


            // The outstanding balance is jeMust minus jeHave, computed through StringUtil.sub; the
            // same calculation appears in getPrintPsJe.
            double je = StringUtil.sub(cps.getJeMust(), cps.getJeHave());
            // The accumulated line shows when a balance is owed, or when jeAccount equals that
            // balance. If status is not 9 the bill's jeAccount is added: jeMust 300, jeHave 100,
            // jeAccount 50 prints 250.0; with status 9 it prints 200.0.
            if (je > 0 || cps.getJeAccount() == je) {
                if (cps.getStatus() != 9) {
                    sb.append("累计金额:           " + StringUtil.add(Double.valueOf(je), Double.valueOf(cps.getJeAccount())).doubleValue() + flag);
                } else {
                    sb.append("累计金额:           " + je + flag);
                }
            }
            sb.append("收款金额:           " + cps.getJeThisPay() + flag);
            if (cps.getJeDis() > 0) {
                sb.append("优惠金额:           " + cps.getJeDis() + flag);
            }
            sb.append("---------------------------" + flag);
        }
        // The stored print count plus one is printed, so the copy being produced is included:
        // printNum 2 prints "3".
        sb.append("打印次数:           " + NumUtil.numToStr(cps.getPrintNum() + 1.0));
        sb.append("  " + flag);
        if (!TextUtils.isEmpty(cps.getPsCode())) {
            sb.append("交易单号:           " + cps.getPsCode() + flag);
        }
        sb.append("           " + flag);
        // A company phone stored as the literal text "null" is printed as an empty value instead
        // of the word null.
        sb.append("公司电话:           " + ("null".equals(cps.getOrgTel()) ? "" : cps.getOrgTel()) + flag);
        // The driver phone from the delivery is printed only when the user's own mobile is not the
        // text "null" and ifPrintSjMobile is "1"; a null setting becomes "null" through the string
        // append and fails the check.
        if (!"null".equals(ClientApplication.getUserInfo().getUserMobile()) && "1".equals(ClientApplication.getUserInfo().getIfPrintSjMobile() + "")) {
            sb.append("司机电话:           " + cps.getDriverUserMobile() + flag);
        }
        sb.append("签收人:    " + flag);
        // Logs the layout with separators turned into newlines; the PrintData content keeps the
        // "@" marks.
        AppLog.i("配送打印数据:", sb.toString().replace(flag, "\n"));
        PrintData pdl = new PrintData();
        pdl.setContent(sb.toString());
        return pdl;
    }

    /**
     * Composes the compact delivery slip from helpers in a fixed order: header, divider, item list
     * (only for a non-empty list), stock totals and crew, payment section, footer. The loss-aware
     * overload below follows the same order with two extra blocks.
     */
    public static PrintData SetDeliveryPrintData5_8(CxPsDelivery cps, List<CxPsDeliveryD> mxlist) {
        StringBuffer sb = new StringBuffer();
        //配送-单据头
        sb.append(getPrintPsHeader(cps));
        sb.append(getPrintDivide());
        //配送- 产品
        if (mxlist != null && mxlist.size() > 0) {
            sb.append(getPrintPsList(mxlist, cps.getEaType()));
            sb.append(getPrintDivide());
        }
        //配送数量
        sb.append(getPrintPsSum(cps));
        //收款金额
        sb.append(getPrintPsJe(cps));
        //单据尾
        sb.append(getPrintPsFooter(cps));

        AppLog.i("配送打印数据:", sb.toString().replace(flag, "\n"));
        PrintData pdl = new PrintData();
        pdl.setContent(sb.toString());
        return pdl;
    }

    /**
     * Builds the loading sheet. The list and its trailing divider are skipped for a null or empty
     * detail list, but getPrintShipSum still iterates mxlist, so the list must be non-null.
     */
    public static PrintData SetShipPrintData5_8(CxPsShip cps, List<CxPsShipD> mxlist) {
        StringBuffer sb = new StringBuffer();
        //装车-单据头
        sb.append(getPrintShipHeader(cps));
        sb.append(getPrintDivide());
        //装车- 产品
        if (mxlist != null && mxlist.size() > 0) {
            sb.append(getPrintShipList(mxlist));
            sb.append(getPrintDivide());
        }
        //装车合计
        sb.append(getPrintShipSum(mxlist));
        //单据尾
        sb.append(getPrintShipFooter(cps));

        AppLog.i("装车打印数据:", sb.toString().replace(flag, "\n"));
        PrintData pdl = new PrintData();
        pdl.setContent(sb.toString());
        return pdl;
    }

    /**
     * Builds the return-count sheet in the same shape as the loading sheet. getPrintReturnSum
     * reads mxlist.size(), so a non-null list is required even though the item block tolerates
     * null.
     */
    public static PrintData SetReturnPrintData5_8(CxPsReturn cps, List<CxPsReturnD> mxlist) {
        StringBuffer sb = new StringBuffer();
        //清点-单据头
        sb.append(getPrintReturnHeader(cps));
        sb.append(getPrintDivide());
        //清点- 产品
        if (mxlist != null && mxlist.size() > 0) {
            sb.append(getPrintReturnList(mxlist));
            sb.append(getPrintDivide());
        }
        //清点合计
        sb.append(getPrintReturnSum(mxlist));
        //单据尾
        sb.append(getPrintReturnFooter(cps));

        AppLog.i("清点打印数据:", sb.toString().replace(flag, "\n"));
        PrintData pdl = new PrintData();
        pdl.setContent(sb.toString());
        return pdl;
    }

    /**
     * Delivery header: the optional route and customer-code lines appear only when the matching
     * user settings are non-null and equal 1; the customer name and date lines are printed in
     * every case.
     */
    private static String getPrintPsHeader(CxPsDelivery cps) {
        StringBuffer sb = new StringBuffer();
        sb.append("           " + flag);
        // isIbox printers get the org name and the title on two lines, with the title indented by
        // spaces; other printers get both on one line.
        if (ClientApplication.isIbox()) {
            sb.append(cps.getOrgName() + flag + "            配送单" + flag);
        } else {
            sb.append(cps.getOrgName() + " 配送单" + flag);
        }
        sb.append("           " + flag);
        // The null check comes before the comparison because the setting is an Integer, and
        // unboxing a null would throw.
        if (ClientApplication.getUserInfo().getIfPrintLine() != null && ClientApplication.getUserInfo().getIfPrintLine() == 1) {
            sb.append("线路:  " + cps.getLinename() + flag);
        }
        if (ClientApplication.getUserInfo().getIfPrintCtCode() != null && ClientApplication.getUserInfo().getIfPrintCtCode() == 1) {
            sb.append("餐厅编号:  " + cps.getWldwCode() + flag);
        }
        sb.append("餐厅名称:  " + cps.getWldwName() + flag);

        sb.append("日期:  " + cps.getPsDate() + flag);

        return sb.toString();
    }

    /**
     * Loading-sheet header: route, vehicle, driver and date always print, and the delivery-crew
     * line is added only when Validation.isEmpty reports the value as non-empty.
     */
    private static String getPrintShipHeader(CxPsShip cps) {
        StringBuffer sb = new StringBuffer();
        sb.append("           " + flag);
        if (ClientApplication.isIbox()) {
            sb.append(cps.getOrgName() + flag + "            装车单" + flag);
        } else {
            sb.append(cps.getOrgName() + " 装车单" + flag);
        }
        sb.append("           " + flag);
        sb.append("线路:  " + cps.getLineName() + flag);
        sb.append("车辆:  " + cps.getCarNumber() + flag);
        sb.append("司机:  " + cps.getDriverName() + flag);
        if (!Validation.isEmpty(cps.getDeliverymans())) {
            sb.append("配送员:  " + cps.getDeliverymans() + flag);
        }
        sb.append("日期:  " + cps.getShipDate() + flag);

        return sb.toString();
    }

    /**
     * Return-count header with the same title layout rule as the other headers; it has no optional
     * lines.
     */
    private static String getPrintReturnHeader(CxPsReturn cps) {
        StringBuffer sb = new StringBuffer();
        sb.append("           " + flag);
        if (ClientApplication.isIbox()) {
            sb.append(cps.getOrgName() + flag + "            清点单" + flag);
        } else {
            sb.append(cps.getOrgName() + " 清点单" + flag);
        }
        sb.append("           " + flag);
        sb.append("线路:  " + cps.getLinename() + flag);
        sb.append("车辆:  " + cps.getCarnumber() + flag);
        sb.append("司机:  " + cps.getDriverUserName() + flag);
        sb.append("日期:  " + cps.getReturnDate() + flag);

        return sb.toString();
    }

    /**
     * Lists each delivery item and, when ifPrintPsSl is 1, also builds delivery and collection
     * totals. Each quantity line may carry "=N unit" with the base-unit count. Per-unit totals are
     * kept in psMap and returnMap: key is the package unit, value a UnitCount with the box count
     * and a map of base unit to quantity.
     */
    private static String getPrintPsList(List<CxPsDeliveryD> mxlist, Integer eaType) {
        StringBuffer sb = new StringBuffer();
        int mxsize = mxlist.size();
        int y = 0;
        Map<String, UnitCount> psMap = new HashMap<String, UnitCount>();
        Map<String, UnitCount> returnMap = new HashMap<String, UnitCount>();
        int psPackage = 0;
        int psQua = 0;
        int returnPackage = 0;
        int returnQua = 0;
        for (int i = 0; i < mxsize; i++) {
            // Same visibility rule as in SetDeliveryPrintData, widened by the damage count: the
            // item name is written once when any tracked quantity is non-zero.
            if (mxlist.get(i).getSlPackagePs() != 0 || mxlist.get(i).getSlPackageReturn() != 0 || mxlist.get(i).getSlPackageGift() != 0
                    || mxlist.get(i).getSlPackageLoss() != 0 || mxlist.get(i).getSlPackageBack() != 0 || mxlist.get(i).getSlPackageBack() != 0
                    || mxlist.get(i).getSlQuaBack() != 0 || mxlist.get(i).getSlDamage() != 0) {
                if (y != 0) {
                    sb.append("            " + flag);
                }
                y++;
                sb.append("商品名称:  " + mxlist.get(i).getHpName() + flag);
            }

            //配送
            if (mxlist.get(i).getSlPackagePs() != 0 || mxlist.get(i).getSlQuaPs() != 0) {
                String sumSL = "";
                // With ifPrintPsSl set to 1 the line gets "=" plus the whole-number unit count.
                // Example: 2 boxes of 12 units prints "2箱=24瓶" when the units are 箱 and 瓶.
                if(ClientApplication.getUserInfo().getIfPrintPsSl() == 1){
                    sumSL = "=" + (int) mxlist.get(i).getSlQuaPs() + mxlist.get(i).getUnit();
                }

                // Rows take part in the per-unit delivery totals when ifComPackage is null or 1;
                // rows with any other value are still printed and still count toward psPackage and
                // psQua.
                if(mxlist.get(i).getIfComPackage() == null || mxlist.get(i).getIfComPackage() == 1){
                    String sPackageUnit = mxlist.get(i).getPackageUnit();
                    String sUnit = mxlist.get(i).getUnit();
                    // Merge step: an existing package unit gets this row's box count added, and
                    // its base-unit map adds the row's unit count or starts that unit at the row's
                    // value. Example: rows of 2箱/24瓶 and 3箱/36瓶 end as 5 boxes with {瓶: 60}.
                    if (psMap.get(sPackageUnit) != null) {
                        //已有封装单位
                        UnitCount unitCount = psMap.get(sPackageUnit);
                        unitCount.setNum((int) (mxlist.get(i).getSlPackagePs() + unitCount.getNum()));
                        Map<String, Integer> subMap = unitCount.getMap();
                        //是否已有细单位
                        if(subMap.get(sUnit) != null) {
                            subMap.put(sUnit, (int)(mxlist.get(i).getSlQuaPs() + subMap.get(sUnit)));
                        } else {
                            subMap.put(sUnit, (int)mxlist.get(i).getSlQuaPs());
                        }
                        unitCount.setMap(subMap);
                        psMap.put(sPackageUnit, unitCount);
                    } else {
                        int numTmp = (int)mxlist.get(i).getSlPackagePs();
                        UnitCount unitCount = new UnitCount();
                        unitCount.setNum(numTmp);
                        //新建细单位
                        Map<String, Integer> subMap = new HashMap<>();
                        subMap.put(sUnit, (int)mxlist.get(i).getSlQuaPs());
                        unitCount.setMap(subMap);
                        psMap.put(sPackageUnit, unitCount);
                    }
                }
                sb.append("配送数量:  " + NumUtil.numToStr(mxlist.get(i).getSlPackagePs()) + mxlist.get(i).getPackageUnit() + sumSL + flag);
                // Plain running totals for the fallback summary, kept apart from psMap and not
                // filtered by ifComPackage.
                psPackage += mxlist.get(i).getSlPackagePs();
                psQua += mxlist.get(i).getSlQuaPs();
            }
            //回收
            if (mxlist.get(i).getSlPackageReturn() != 0 || mxlist.get(i).getSlQuaReturn() != 0) {
                if(mxlist.get(i).getIfComPackage() != null && mxlist.get(i).getIfComPackage() == 1){
                    String sPackageUnit = mxlist.get(i).getPackageUnit();
                    String sUnit = mxlist.get(i).getUnit();
                    if (returnMap.get(sPackageUnit) != null) {
                        //已有封装单位
                        UnitCount unitCount = returnMap.get(sPackageUnit);
                        unitCount.setNum((int) (mxlist.get(i).getSlPackageReturn() + unitCount.getNum()));
                        Map<String, Integer> subMap = unitCount.getMap();
                        //是否已有细单位
                        if(subMap.get(sUnit) != null) {
                            subMap.put(sUnit, (int)(mxlist.get(i).getSlQuaReturn() + subMap.get(sUnit)));
                        } else {
                            subMap.put(sUnit, (int)mxlist.get(i).getSlQuaReturn());
                        }
                        unitCount.setMap(subMap);
                        returnMap.put(sPackageUnit, unitCount);
                    } else {
                        int numTmp = (int)mxlist.get(i).getSlPackageReturn();
                        UnitCount unitCount = new UnitCount();
                        unitCount.setNum(numTmp);
                        //新建细单位
                        Map<String, Integer> subMap = new HashMap<>();
                        subMap.put(sUnit, (int)mxlist.get(i).getSlQuaReturn());
                        unitCount.setMap(subMap);
                        returnMap.put(sPackageUnit, unitCount);
                    }
                }
                String sumSL = "";
                if(ClientApplication.getUserInfo().getIfPrintPsSl() == 1){
                    sumSL = "=" + (int) mxlist.get(i).getSlQuaReturn() + mxlist.get(i).getUnit();
                }

                sb.append("回收数量:  " + NumUtil.numToStr(mxlist.get(i).getSlPackageReturn()) + mxlist.get(i).getPackageUnit() + sumSL + flag);
                // Running collection totals for the fallback summary line, added for every printed
                // collection row.
                returnPackage += mxlist.get(i).getSlPackageReturn();
                returnQua += mxlist.get(i).getSlQuaReturn();
            }
            //赠送
            if (mxlist.get(i).getSlPackageGift() != 0) {
                sb.append("赠送数量:  " + NumUtil.numToStr(mxlist.get(i).getSlPackageGift()) + mxlist.get(i).getPackageUnit() + flag);
            }
            //换货
            if (mxlist.get(i).getSlPackageLoss() != 0) {
                sb.append("换货数量:  " + NumUtil.numToStr(mxlist.get(i).getSlPackageLoss()) + mxlist.get(i).getPackageUnit() + flag);
            }
            //退货箱数
            if (mxlist.get(i).getSlPackageBack() != 0) {
                sb.append("退货箱数:  " + NumUtil.numToStr(mxlist.get(i).getSlPackageBack()) + mxlist.get(i).getPackageUnit() + flag);
            }
            //退货数
            if (mxlist.get(i).getSlQuaBack() != 0 && !((mxlist.get(i).getPackageNum() == 1) && (mxlist.get(i).getSlQuaBack() == mxlist.get(i).getSlPackageBack()))) {
                sb.append("退货数量:  " + NumUtil.numToStr(mxlist.get(i).getSlQuaBack()) + mxlist.get(i).getUnit() + flag);
            }
            //折损数
            if (mxlist.get(i).getSlDamage() != 0) {
                sb.append("折损数量:  " + NumUtil.numToStr(mxlist.get(i).getSlDamage()) + mxlist.get(i).getUnit() + flag);
            }
            //单价
            String danwei = mxlist.get(i).getUnit();
            if(mxlist.get(i).getEaType() != null && mxlist.get(i).getEaType() == 2){
                danwei = mxlist.get(i).getPackageUnit();
            }
            if ((mxlist.get(i).getSlPackagePs() != 0 || mxlist.get(i).getSlPackageReturn() != 0 || mxlist.get(i).getSlPackageGift() != 0
                    || mxlist.get(i).getSlPackageLoss() != 0 || mxlist.get(i).getSlPackageBack() != 0
                    || mxlist.get(i).getSlPackageBack() != 0 || mxlist.get(i).getSlQuaBack() != 0 || mxlist.get(i).getSlDamage() != 0)) {
                // The unit price prints under any item with a non-zero tracked quantity, and only
                // when the ifPrintPrice setting is 1.
                if (ClientApplication.getUserInfo().getIfPrintPrice() == 1) {
                    sb.append("单价：" + NumUtil.numToStr(mxlist.get(i).getDjPrice()) + "元/" + danwei + flag);
                }
            }
            if ((mxlist.get(i).getSlPackagePs() != 0 || mxlist.get(i).getSlPackageReturn() != 0 || mxlist.get(i).getSlPackageGift() != 0
                    || mxlist.get(i).getSlPackageLoss() != 0)) {
                // Store stock is printed only for items with delivery, collection, gift or
                // exchange movement, and only when khKcLevel is "1".
                if ("1".equals(ClientApplication.getUserInfo().getKhKcLevel())) {
                    if (mxlist.get(i).getPackageNum() > 1) {
                        sb.append("存箱:  " + NumUtil.numToStr(mxlist.get(i).getSlHpPackageReal()) + mxlist.get(i).getPackageUnit() + flag);
                    }
                    sb.append("存数:  " + NumUtil.numToStr(mxlist.get(i).getSlHpReal()) + mxlist.get(i).getUnit() + flag);
                }
            }
        }
        // Totals are appended only when ifPrintPsSl is 1. shipSumKind 1 selects the per-unit
        // breakdown; any other value prints the single box and unit totals.
        if(ClientApplication.getUserInfo().getIfPrintPsSl() == 1){
            if(ClientApplication.getUserInfo().getShipSumKind() == 1){
                String psSum = "";
                // Builds one "total unit(sub-counts)" line per package unit, e.g. "5箱(60瓶)".
                // HashMap iteration gives no fixed order, so with several units the line order on
                // paper can vary between runs.
                for (Map.Entry<String, UnitCount> psMapItem : psMap.entrySet()) {
                    String packageUnitItem = psMapItem.getKey();
                    UnitCount unitCountItem = psMapItem.getValue();
                    psSum += unitCountItem.getNum() + packageUnitItem + "(";

                    String subSum = "";
                    int k = 0;
                    for (Map.Entry<String, Integer> subMapItem : unitCountItem.getMap().entrySet()) {
                        k++;
                        String unitItem = subMapItem.getKey();
                        Integer numTmp = subMapItem.getValue();
                        // A comma goes before a non-zero entry only after the first entry and once
                        // something has been written; zero entries are skipped. Example: {瓶: 60,
                        // 个: 0, 袋: 4} gives "60瓶,4袋" in whatever order the map yields.
                        if(k > 1 && numTmp != 0 && (subSum.length() > 1)) {
                            subSum += ",";
                        }
                        if(numTmp != 0) {
                            subSum += numTmp + unitItem;
                        }
                    }
                    psSum += subSum + ")" + flag;
                }

                String returnSum = "";
                // Mirrors the delivery loop for collected quantities from returnMap; an empty map
                // yields an empty string, so "回收合计" is followed by a blank line.
                for (Map.Entry<String, UnitCount> returnMapItem : returnMap.entrySet()) {
                    String packageUnitItem = returnMapItem.getKey();
                    UnitCount unitCountItem = returnMapItem.getValue();
                    returnSum += unitCountItem.getNum() + packageUnitItem + "(";

                    String subSum = "";
                    int k = 0;
                    for (Map.Entry<String, Integer> subMapItem : unitCountItem.getMap().entrySet()) {
                        k++;
                        String unitItem = subMapItem.getKey();
                        Integer numTmp = subMapItem.getValue();
                        if(k > 1 && numTmp != 0 && (subSum.length() > 1)) {
                            subSum += ",";
                        }
                        if(numTmp != 0) {
                            subSum += numTmp + unitItem;
                        }
                    }
                    returnSum += subSum + ")" + flag;
                }

                sb.append(flag + "配送合计");
                sb.append(flag + psSum);
                sb.append(flag + "回收合计");
                sb.append(flag + returnSum);
            } else {
                // Fallback summary: one line each for delivery and collection with box total and
                // unit total, e.g. "配送合计: 5箱  = 60套".
                sb.append(flag + "配送合计: " + psPackage + "箱  = " + psQua + "套" + flag);
                sb.append("回收合计: " + returnPackage + "箱  = " + returnQua + "套" + flag);
            }
        }



        return sb.toString();
    }

    /**
     * Lists loading details: the item name prints when packages, units or the carried-over balance
     * are non-zero. A row with only a unit count shows its name with no quantity lines, since only
     * the package and carried-over values have lines of their own.
     */
    private static String getPrintShipList(List<CxPsShipD> mxlist) {
        StringBuffer sb = new StringBuffer();
        int mxsize = mxlist.size();
        int y = 0;
        for (int i = 0; i < mxsize; i++) {
            if (mxlist.get(i).getSlPackage() != 0 || mxlist.get(i).getSlQua() != 0 || mxlist.get(i).getSlJc() != 0) {
                if (y != 0) {
                    sb.append("            " + flag);
                }
                y++;
                sb.append("商品名称:  " + mxlist.get(i).getHpName() + flag);
            }

            if (mxlist.get(i).getSlPackage() != 0) {
                sb.append("装车数量:  " + NumUtil.numToStr(mxlist.get(i).getSlPackage()) + mxlist.get(i).getPackageUnit() + flag);
            }
            if (mxlist.get(i).getSlJc() != 0) {
                sb.append("上次结存:  " + NumUtil.numToStr(mxlist.get(i).getSlJc()) + mxlist.get(i).getPackageUnit() + flag);
            }
        }
        return sb.toString();
    }

    /**
     * Lists return-count details. The name check reads slQua, slRemain and slReturn, while the
     * remaining and collected lines come from slInPackage1 and slInPackage2, so a name can print
     * with fewer quantity lines than the check suggests.
     */
    private static String getPrintReturnList(List<CxPsReturnD> mxlist) {
        StringBuffer sb = new StringBuffer();
        int mxsize = mxlist.size();
        int y = 0;
        for (int i = 0; i < mxsize; i++) {
            if (mxlist.get(i).getSlQua() != 0 || mxlist.get(i).getSlRemain() != 0 || mxlist.get(i).getSlReturn() != 0) {
                if (y != 0) {
                    sb.append("            " + flag);
                }
                y++;
                sb.append("商品名称:  " + mxlist.get(i).getHpName() + flag);
            }

            if (mxlist.get(i).getSlQua() != 0) {
                // The loading quantity is turned from units into packages by dividing by
                // packageNum: slQua 24 with packageNum 6 prints "4".
                sb.append("装车数量:  " + NumUtil.numToStr(mxlist.get(i).getSlQua() / mxlist.get(i).getPackageNum()) + mxlist.get(i).getPackageUnit() + flag);
            }
            if (mxlist.get(i).getSlInPackage1() != 0) {
                sb.append("剩余数量:  " + NumUtil.numToStr(mxlist.get(i).getSlInPackage1()) + mxlist.get(i).getPackageUnit() + flag);
            }
            if (mxlist.get(i).getSlInPackage2() != 0) {
                sb.append("回收数量:  " + NumUtil.numToStr(mxlist.get(i).getSlInPackage2()) + mxlist.get(i).getPackageUnit() + flag);
            }
        }
        return sb.toString();
    }

    /**
     * Lists damage-compensation rows with a non-zero loss quantity. The spacer depends on the list
     * index rather than on how many rows were printed, so it appears before any shown row that is
     * not the list's first element.
     */
    private static String getPrintLossList(List<CxPsLossD> lossDS) {
        StringBuffer sb = new StringBuffer();
        int mxsize = lossDS.size();
        for (int i = 0; i < mxsize; i++) {
            if (lossDS.get(i).getSlQuaLoss() != 0) {
                if (i != 0) {
                    sb.append("            " + flag);
                }
                sb.append("商品名称:  " + lossDS.get(i).getHpName() + flag);
                sb.append("损赔数量:  " + NumUtil.numToStr(lossDS.get(i).getSlQuaLoss()) + lossDS.get(i).getUnit() + flag);
            }
        }
        return sb.toString();
    }

    /**
     * Divider line shared by the 5_8 layouts; the older builders write their own dashes, some of a
     * different length.
     */
    private static String getPrintDivide() {
        return "---------------------------" + flag;
    }

    /**
     * Returns only the separator, which yields an empty printed line.
     */
    private static String getPrintNextLine() {
        return flag;
    }

    /**
     * Payment section for the compact delivery slip. It is skipped when the ifReorder setting is
     * "1" or when payType is not "0", so the section and the bill-total line added in the
     * loss-aware builder never both appear for one payType.
     */
    private static String getPrintPsJe(CxPsDelivery cps) {
        StringBuffer sb = new StringBuffer();

        if (!"1".equals(ClientApplication.getUserInfo().getIfReorder() + "") && cps.getPayType() != null && ("0").equals(cps.getPayType())) {
            //补单不打印收款单
            sb.append(flag);
            sb.append(cps.getOrgName() + " 收款单" + flag);
            sb.append(getPrintDivide());
            sb.append("整单金额:  " + cps.getJeBill() + flag);
            //欠款和累计
            double je = StringUtil.sub(cps.getJeMust(), cps.getJeHave());
            //历史欠款 欠款=0但收款=总金额情况下显示
            if (je > 0 || cps.getJeAccount() == je) {
                if (cps.getStatus() != 9) {
                    sb.append("累计金额:  " + StringUtil.add(Double.valueOf(je), Double.valueOf(cps.getJeAccount())).doubleValue() + flag);
                } else {
                    sb.append("累计金额:  " + je + flag);
                }
            }
            sb.append("实收金额:  " + cps.getJeThisPay() + flag);
            //优惠
            if (cps.getJeDis() != 0) {
                sb.append("优惠金额:  " + cps.getJeDis() + flag);
            }
            //使用余额
            if (cps.getJePreUse() > 0) {
                sb.append("使用预收:  " + cps.getJePreUse() + flag);
            }
            //预收款余额
            if (("1").equals(ClientApplication.getUserInfo().getIfPrePayment() + "")) {
                if (cps.getJePre() > 0) {
                    sb.append("预收款余额:  " + (("1").equals(cps.getIsJePre() + "") ? cps.getJePre() - cps.getJePreUse() : cps.getJePre()) + flag);
                }
            }
            sb.append(getPrintDivide());
        }

        return sb.toString();
    }

    /**
     * Store-stock totals and delivery crew, using the same rules as the corresponding block of
     * SetDeliveryPrintData but with tighter padding; the crew line always ends with a separator.
     */
    private static String getPrintPsSum(CxPsDelivery cps) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(cps.getSlPs()) && "1".equals(ClientApplication.getUserInfo().getIfPrintMonthPs())) {
            sb.append("月配送数:  " + cps.getSlPs() + flag);
        }
        if ("1".equals(ClientApplication.getUserInfo().getKcCkSumShowType() + "")) {
            if (cps.getSlPackageReal() != 0) {
                sb.append("店存套装:  " + NumUtil.numToStr(cps.getSlPackageReal()) + flag);
            }
            if (cps.getSlBulkReal() != 0) {
                sb.append("店存散装:  " + NumUtil.numToStr(cps.getSlBulkReal()) + flag);
            }
        } else if ("1".equals(ClientApplication.getUserInfo().getIfPrintBox())) {
            sb.append("店存数:    " + NumUtil.numToStr(cps.getSlPackageReal()) + flag);
        }
        sb.append("配送人:    " + cps.getDriverUserName());
        if (!TextUtils.isEmpty(cps.getPsUserName1())) {
            sb.append("," + cps.getPsUserName1());
        }
        if (!TextUtils.isEmpty(cps.getPsUserName2())) {
            sb.append("," + cps.getPsUserName2());
        }
        sb.append(flag);
        return sb.toString();
    }

    /**
     * Totals loaded packages. shipSumKind 0 adds all package counts into one bare number; a null
     * or other value groups them by package unit in first-seen order through the LinkedHashMap.
     */
    private static String getShipSumHj(List<CxPsShipD> mxlist) {
        int packageSum = 0;
        Map<String, Integer> mapSum = new LinkedHashMap<>();

        Integer kind = ClientApplication.getUserInfo().getShipSumKind();
        for (CxPsShipD item : mxlist) {
            if(kind != null && kind == 0){//按箱合计
                packageSum += (int)item.getSlPackage();
            } else {
                String packageUnitItem = item.getPackageUnit();
                // Each package count is cast to int before it is stored, so fractional package
                // counts lose their fraction in the per-unit totals.
                if (mapSum.get(packageUnitItem) != null) {
                    int slTmp = mapSum.get(packageUnitItem);
                    mapSum.put(packageUnitItem, (int)(slTmp + item.getSlPackage()));
                } else {
                    mapSum.put(packageUnitItem, (int)(item.getSlPackage()));
                }
            }
        }

        String sum = "";
        if(kind != null && kind == 0){//按箱合计
            sum = packageSum + "";
        } else {
            // Only positive per-unit totals are written, each with a leading space: 3箱, 2箱 and 4袋
            // give " 5箱 4袋". If every total is zero or negative the result is empty and the total
            // line shows no figure.
            for (Map.Entry<String, Integer> mapSumItem : mapSum.entrySet()) {
                if(mapSumItem.getValue() > 0){
                    sum += " " + mapSumItem.getValue() + mapSumItem.getKey();
                }
            }
        }
        return sum;
    }
    /**
     * Wraps the loading total in a "合计" line followed by an empty line.
     */
    private static String getPrintShipSum(List<CxPsShipD> mxlist){
        StringBuffer sb = new StringBuffer();
        sb.append("合计:  " + getShipSumHj(mxlist) + flag);
        sb.append(flag);
        return sb.toString();
    }

    /**
     * Totals return-count quantities only when there are at least two detail rows; with one row or
     * none the result is empty. Quantities are converted to packages by dividing by each row's
     * packageNum.
     */
    private static String getPrintReturnSum(List<CxPsReturnD> mxlist){
        StringBuffer sb = new StringBuffer();
        if(mxlist.size() > 1){
            Integer kind = ClientApplication.getUserInfo().getShipSumKind();

            // Box mode: three running sums in packages, each printed only when non-zero, then an
            // empty line.
            if(kind != null && kind == 0){//按箱合计
                double zcSum = 0;
                double sySum = 0;
                double hsSum = 0;
                for (int i = 0; i < mxlist.size(); i++) {
                    zcSum += mxlist.get(i).getSlQua() / mxlist.get(i).getPackageNum();
                    sySum += mxlist.get(i).getSlRemain() / mxlist.get(i).getPackageNum();
                    hsSum += mxlist.get(i).getSlReturn() / mxlist.get(i).getPackageNum();
                }

                if(zcSum != 0){
                    sb.append("总装车数:  " + NumUtil.numToStr(zcSum) + flag);
                }
                if(sySum != 0){
                    sb.append("总剩余数:  " + NumUtil.numToStr(sySum) + flag);
                }
                if(hsSum != 0){
                    sb.append("总回收数:  " + NumUtil.numToStr(hsSum) + flag);
                }
                sb.append(flag);

            } else {
                // Per-unit mode: three insertion-ordered maps keyed by package unit, each entry
                // starting at 0.0 before the row's converted quantity is added.
                Map<String, Double> mapZCSum = new LinkedHashMap<>();
                Map<String, Double> mapSYSum = new LinkedHashMap<>();
                Map<String, Double> mapHSSum = new LinkedHashMap<>();

                String zcSum = "";
                String sySum = "";
                String hsSum = "";
                for (int i = 0; i < mxlist.size(); i++) {
                    CxPsReturnD item = mxlist.get(i);
                    String packageUnitItem = item.getPackageUnit();

                    if(!mapZCSum.containsKey(packageUnitItem)){
                        mapZCSum.put(packageUnitItem, 0.0);
                    }
                    Double d = item.getSlQua() / item.getPackageNum();
                    mapZCSum.put(packageUnitItem, mapZCSum.get(packageUnitItem) + d);

                    if(!mapSYSum.containsKey(packageUnitItem)){
                        mapSYSum.put(packageUnitItem, 0.0);
                    }
                    d = item.getSlRemain() / item.getPackageNum();
                    mapSYSum.put(packageUnitItem, mapSYSum.get(packageUnitItem) + d);

                    if(!mapHSSum.containsKey(packageUnitItem)){
                        mapHSSum.put(packageUnitItem, 0.0);
                    }
                    d = item.getSlReturn() / item.getPackageNum();
                    mapHSSum.put(packageUnitItem, mapHSSum.get(packageUnitItem) + d);
                }

                for (Map.Entry<String, Double> item : mapZCSum.entrySet()) {
                    if(item.getValue() > 0) {
                        // Negative and zero totals are left out. The regex removes a trailing ".0"
                        // or ".00" from the double's text, so 5.0 prints as "5" while 2.5 stays
                        // "2.5".
                        zcSum += " " + String.valueOf(item.getValue()).replaceAll("/*\\.0{1,2}$", "") + item.getKey();
                    }
                }
                for (Map.Entry<String, Double> item : mapSYSum.entrySet()) {
                    if(item.getValue() > 0) {
                        sySum += " " + String.valueOf(item.getValue()).replaceAll("/*\\.0{1,2}$", "") + item.getKey();
                    }
                }
                for (Map.Entry<String, Double> item : mapHSSum.entrySet()) {
                    if(item.getValue() > 0) {
                        hsSum += " " + String.valueOf(item.getValue()).replaceAll("/*\\.0{1,2}$", "") + item.getKey();
                    }
                }

                // A summary line is written only when its string gathered at least one positive
                // unit total.
                if(!zcSum.equals("")){
                    sb.append("总装车数:  " + zcSum + flag);
                }
                if(!sySum.equals("")){
                    sb.append("总剩余数:  " + sySum + flag);
                }
                if(!hsSum.equals("")){
                    sb.append("总回收数:  " + hsSum + flag);
                }
                sb.append(flag);
            }
        }

        return sb.toString();
    }

    /**
     * Footer: the print count line depends on ifPrintNum being "1" and shows the stored count plus
     * one; the code line needs a non-empty psCode. Phone lines use the same "null" text rules as
     * the older layout, and the signature line closes the slip.
     */
    private static String getPrintPsFooter(CxPsDelivery cps) {
        StringBuffer sb = new StringBuffer();
        if ("1".equals(ClientApplication.getUserInfo().getIfPrintNum() + "")) {
            sb.append("打印次数:  " + NumUtil.numToStr(cps.getPrintNum() + 1.0));
            sb.append("  " + flag);
        }
        if (!TextUtils.isEmpty(cps.getPsCode())) {
            sb.append("交易单号:  " + cps.getPsCode() + flag);
        }

        sb.append("公司电话:  " + ("null".equals(cps.getOrgTel()) ? "" : cps.getOrgTel()) + flag);
        if (!"null".equals(ClientApplication.getUserInfo().getUserMobile()) && "1".equals(ClientApplication.getUserInfo().getIfPrintSjMobile() + "")) {
            sb.append("司机电话:  " + cps.getDriverUserMobile() + flag);
        }
        sb.append("签收人:    " + flag);

        return sb.toString();
    }

    /**
     * Loading footer: the sheet code when present, then an empty reviewer line for signing.
     */
    private static String getPrintShipFooter(CxPsShip cps){
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(cps.getShipCode())) {
            sb.append("装车单号:  " + cps.getShipCode() + flag);
        }
        sb.append("审核人:    " + flag);

        return sb.toString();
    }

    /**
     * Return-count footer, same shape as the loading footer.
     */
    private static String getPrintReturnFooter(CxPsReturn cps){
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(cps.getReturnCode())) {
            sb.append("清点单号:  " + cps.getReturnCode() + flag);
        }
        sb.append("审核人:    " + flag);

        return sb.toString();
    }

    /**
     * 配送(含损赔) 获取要打印的数据
     */
    public static PrintData SetDeliveryPrintData5_8(CxPsDelivery cps, List<CxPsDeliveryD> mxlist, List<CxPsLossD> lossDS) {
        StringBuffer sb = new StringBuffer();
        //配送-单据头
        sb.append(getPrintPsHeader(cps));
        sb.append(getPrintDivide());
        //配送- 产品
        if (mxlist != null && mxlist.size() > 0) {
            sb.append(getPrintPsList(mxlist, cps.getEaType()));
            sb.append(getPrintDivide());
        }
        //打印整单金额
        if (ClientApplication.getUserInfo().getIfPrintJe() == 1) {
            if (cps.getPayType() != null && (!"0".equals(cps.getPayType()))) {
                sb.append("整单金额:  " + cps.getJeAccount() + flag);
            }
        }
        //配送- 损赔
        if (lossDS != null && lossDS.size() > 0) {
            sb.append(getPrintLossList(lossDS));
            sb.append(getPrintDivide());
        }
        //配送数量
        sb.append(getPrintPsSum(cps));
        //收款金额
        sb.append(getPrintPsJe(cps));
        //单据尾
        sb.append(getPrintPsFooter(cps));

        AppLog.i("配送打印数据:", sb.toString().replace(flag, "\n"));
        PrintData pdl = new PrintData();
        pdl.setContent(sb.toString());
        return pdl;
    }


    // 获取要打印的收款单
    private static PrintData recPrintData(CwRecRec cps, List<CwRecRecD> csc) {
        StringBuffer sb = new StringBuffer();
        sb.append("           " + flag);
        sb.append(cps.getOrgName() + " 收款单" + flag);
        sb.append("           " + flag);
        sb.append("餐厅名称:  " + cps.getWldwName() + flag);
        sb.append("收款日期:  " + cps.getMdate() + flag);
        sb.append("-------------------------" + flag);
        int mxsize = csc.size();
        //配送- 产品
        String sjCode = "";
        for (int i = 0; i < mxsize; i++) {
            // A receipt number is taken only when there is exactly one detail row, its djKind is 2
            // and it carries a non-empty sjCode.
            if (mxsize == 1 && csc.get(i).getDjKind() == 2 && !TextUtils.isEmpty(csc.get(i).getSjCode())) {
                sjCode = csc.get(i).getSjCode();
            }

            // The box count is a string; it is skipped when null or exactly "0".
            if (csc.get(i).getSlPackagePs() != null && !"0".equals(csc.get(i).getSlPackagePs())) {
                sb.append("配送箱数:  " + csc.get(i).getSlPackagePs() + flag);
            }
            if (csc.get(i).getPsDate() != null) {
                sb.append("配送日期: " + csc.get(i).getPsDate() + flag);
            }
            // The row's bill total is jeAccount plus jeDis, so the discount is added back:
            // jeAccount 180 with jeDis 20 prints 200.0.
            sb.append("整单金额:  " + (csc.get(i).getJeAccount() + csc.get(i).getJeDis()) + flag);
            if (mxsize != 1) {
                sb.append("实收金额:  " + csc.get(i).getJeThis() + flag);
            }

            if (csc.get(i).getJeDis()  > 0) {
                //优惠金额
                sb.append("优惠金额:  " + csc.get(i).getJeDis() + flag);
            }
        }
        sb.append("---------------------------" + flag);
        sb.append("本次实收金额:" + cps.getJeAccount() + flag);
        // Multiplying by 1.0 makes the comparison a double one whatever the numeric type of
        // jePreUse, so any non-zero prepayment use prints.
        if (cps.getJePreUse()*1.0  != 0) {
            sb.append("本次使用预收款金额:" + cps.getJePreUse() + flag);
        }
        sb.append("---------------------------" + flag);
        if (!TextUtils.isEmpty(cps.getMcode())) {
            sb.append("交易单号:  " + cps.getMcode() + flag);
        }
        if (!TextUtils.isEmpty(sjCode)) {
            sb.append("收据单号:  " + sjCode + flag);
        }
        if (!TextUtils.isEmpty(cps.getTel())) {
            sb.append("公司电话:  " + cps.getTel() + flag);
        }
        sb.append("收款人:    " + cps.getJbrUserName() + flag);
        sb.append("签收人:    " + flag);

        PrintData pdl = new PrintData();
        pdl.setContent(sb.toString());
        return pdl;
    }

    // 获取要打印的退款单
    private static PrintData retPrintData(CwRecRec cps, List<CwRecRecD> csc) {
        StringBuffer sb = new StringBuffer();
        sb.append("           " + flag);
        sb.append(cps.getOrgName() + " 退款单" + flag);
        sb.append("           " + flag);
        sb.append("餐厅名称:  " + cps.getWldwName() + flag);
        sb.append("退款日期:  " + cps.getMdate() + flag);
        sb.append("---------------------------" + flag);
        int mxsize = csc.size();
        if (mxsize > 1) {
            sb.append("退款总金额:" + cps.getJeAccount() + flag);
        }
        //配送- 产品
        for (int i = 0; i < mxsize; i++) {
            if (csc.get(i).getSlPackagePs() != null && !"0".equals(csc.get(i).getSlPackagePs())) {
                // The box count string is parsed as an integer, so a value such as "2.5" makes
                // Integer.parseInt throw NumberFormatException. Negative counts print as returned
                // boxes with the sign removed: "-3" prints "回退箱数:  3".
                int slPackagePs = Integer.parseInt(csc.get(i).getSlPackagePs());
                if (slPackagePs >= 0) {
                    sb.append("配送箱数:  " + slPackagePs + flag);
                } else {
                    sb.append("回退箱数:  " + -slPackagePs + flag);
                }
            }
            if (csc.get(i).getPsDate() != null) {
                sb.append("配送日期: " + csc.get(i).getPsDate() + flag);
            }
            // Stored refund amounts are negative, so negating gives positive figures: jeAccount
            // -150.0 prints 150.0.
            sb.append("应退金额:  " + (-csc.get(i).getJeAccount()) + flag);
            sb.append("实退金额:  " + (-csc.get(i).getJeThis()) + flag);
            if (csc.get(i).getJeDis() > 0.0D) {
                sb.append("优惠金额:  " + csc.get(i).getJeDis() + flag);//优惠金额
            }
        }
        sb.append("---------------------------" + flag);
        if (!TextUtils.isEmpty(cps.getMcode())) {
            sb.append("交易单号:  " + cps.getMcode() + flag);
        }
        // The phone line is omitted when the value is empty or the literal text "null".
        if (!TextUtils.isEmpty(cps.getTel()) && !cps.getTel().equals("null")) {
            sb.append("公司电话:" + cps.getTel() + flag);
        }
        sb.append("收款人:    " + cps.getCreateUserName() + flag);
        sb.append("签收人:    " + flag);

        PrintData pdl = new PrintData();
        pdl.setContent(sb.toString());
        return pdl;
    }


    // 获取要打印的收款单凭证
    public static PrintData SetRecPrintData(CwRecRec cps, List<CwRecRecD> csc) {
        if (cps.getJeAccount() >= 0) {
            return recPrintData(cps, csc);
        } else {
            return retPrintData(cps, csc);
        }
    }

    //获取pad端即时收款的打印内容
    public static PrintData SetRecJobPrintData(CwRecRec cps) {
        StringBuffer sb = new StringBuffer();
        sb.append("           " + flag);
        sb.append(cps.getOrgName() + " 收款单" + flag);
        sb.append("           " + flag);
        sb.append("餐厅:  " + cps.getWldwName() + flag);
        sb.append("收款日期:  " + cps.getMdate() + flag);
        if (cps.getStatus() == 9) {
            sb.append("应收金额:" + NumUtil.numToStr(cps.getJeMust() - cps.getJeHave() + cps.getJeAccount()) + flag);
        } else {
            sb.append("应收金额:" + NumUtil.numToStr(cps.getJeMust() - cps.getJeHave()) + flag);
        }
        if(cps.getJePreKh() *1.0 != 0){
            sb.append("预收款余额:" + cps.getJePreKh() + flag);
        }
        sb.append("账户:" + cps.getBankName() + flag);
        sb.append("本次收款:" + cps.getJeJob() + flag);
        if(cps.getJePreUse()*1.0  != 0){
            sb.append("使用预收款:" + cps.getJePreUse() + flag);
        }
        if(cps.getJeDisJob() *1.0 != 0){
            sb.append("优惠金额:" + cps.getJeDisJob() + flag);
        }
        sb.append("           " + flag);
        sb.append("收款人:    " + cps.getCreateUserName());
        sb.append(flag);
        if (!TextUtils.isEmpty(cps.getMcode())) {
            sb.append("交易单号:  " + cps.getMcode() + flag);
        }
        sb.append("公司电话:" + cps.getTel() + flag);
        sb.append("签收人:    " + flag);
        sb.append("  " + flag);

        PrintData pdl = new PrintData();
        pdl.setContent(sb.toString());
        return pdl;
    }

    /**
     * Money text with two decimals using the pattern "##0.00"; negatives print as positive amounts
     * prefixed with "退", so -12.5 becomes "退12.50".
     */
    private static String getStrMoneyValue(double flotvalue) {
        if (flotvalue < 0) {
            return "退" + NumUtil.numToForMatStr(-flotvalue, "##0.00");
        } else {
            return NumUtil.numToForMatStr(flotvalue, "##0.00");
        }
    }

    /**
     * Same sign rule as getStrMoneyValue, but formatted through NumUtil.numToStr instead of a
     * fixed two-decimal pattern.
     */
    private static String getStrValue(double flotvalue) {
        if (flotvalue < 0) {
            return "退" + NumUtil.numToStr(-flotvalue);
        } else {
            return NumUtil.numToStr(flotvalue);
        }
    }

    //打印cx收据
    public static PrintData SetCxReceiptPrintData(CxReceipt recipt, List<CxPsDeliveryD> mxlist) {
        StringBuffer sb = new StringBuffer();
        sb.append("           " + flag);
        sb.append("      " + recipt.getWldwName() + flag);
        sb.append("           " + flag);
        sb.append(recipt.getPsStartToEndDate() + flag);
        for (CxPsDeliveryD item : mxlist) {
            if (item.getEaType() != null && item.getEaType() == 1) {    //套裝開啓
                sb.append(item.getHpName() + ":" + getStrValue(item.getSlPackagePs()) + item.getPackageUnit()
                        + "=" + getStrValue(item.getSlQuaPs()) + item.getUnit() + "X" + getStrMoneyValue(item.getDjPrice())
                        + "=" + getStrMoneyValue(item.getJeMoney()) + "元" + flag);
            } else {
                sb.append(item.getHpName() + ":" + getStrValue(item.getSlPackagePs()) + item.getPackageUnit()
                        + "X" + getStrMoneyValue(item.getDjPrice())
                        + "=" + getStrMoneyValue(item.getJeMoney()) + "元" + flag);
            }

        }

        if (recipt.getJeDis() != 0) {
            sb.append("优惠金额:" + NumUtil.numToForMatStr(recipt.getJeDis(), "##0.00") + flag);
        }
        sb.append("合计:" + getStrMoneyValue(recipt.getJeAccount()) + "元" + flag);

        PrintData pdl = new PrintData();
        pdl.setContent(sb.toString());
        return pdl;
    }

    //打印cx配送明细
    public static PrintData SetPsMxPrintData(CxPsDeliveryD item) {
        StringBuffer sb = new StringBuffer();
        sb.append("---------------------------" + flag);
        sb.append(item.getPsDate().replaceAll("-", "") + "  " + item.getHpName() + flag);
        // num counts movements other than delivery. The separator after the movement line is added
        // only when num is above zero, so an entry that only has a delivery count keeps "送:" and
        // the price line on one printed line.
        int num = 0;
        if (item.getSlPackagePs() != 0) {
            sb.append("送:" + NumUtil.numToStr(item.getSlPackagePs()) + " ");
        }
        if (item.getSlPackageReturn() != 0) {
            num++;
            sb.append("收:" + NumUtil.numToStr(item.getSlPackageReturn()) + " ");
        }
        if (item.getSlPackageLoss() != 0) {
            num++;
            sb.append("换:" + NumUtil.numToStr(item.getSlPackageLoss()) + " ");
        }
        if (item.getSlPackageGift() != 0) {
            num++;
            sb.append("赠:" + NumUtil.numToStr(item.getSlPackageGift()) + " ");
        }
        if (item.getSlQuaBack() != 0) {
            num++;
            sb.append("退:" + NumUtil.numToStr(item.getSlQuaBack()) + item.getUnit());
        }
        if (item.getSlDamage() != 0) {
            num++;
            sb.append("折:" + NumUtil.numToStr(item.getSlDamage()) + item.getUnit());
        }
        if (num > 0) {
            sb.append(flag);
        }
        sb.append("单价:" + NumUtil.numToForMatStr(item.getDjPrice(), "##0.00") + " 金额:" + getStrMoneyValue(item.getJeMoney()) + flag);

        PrintData pdl = new PrintData();
        pdl.setContent(sb.toString());
        return pdl;
    }

    //打印cx损赔
    public static PrintData SetLossMxPrintData(CxPsDeliveryD item) {
        StringBuffer sb = new StringBuffer();
        sb.append("---------------------------" + flag);
        sb.append(item.getPsDate().replaceAll("-", "") + "  【损赔】" + item.getHpName() + flag);
        if (item.getSlQuaPs() != 0) {
            sb.append("损赔:" + NumUtil.numToStr(item.getSlQuaPs()) + " ");
        }
        sb.append("单价:" + NumUtil.numToForMatStr(item.getDjPrice(), "##0.00") + " 金额:" + NumUtil.numToForMatStr(item.getJeMoney(), "##0.00") + flag);

        PrintData pdl = new PrintData();
        pdl.setContent(sb.toString());
        return pdl;
    }

    /**
     * 打印收据 cx使用
     */
    public static PrintData SetReceiptPrintData(CxReceipt cxReceipt, List<CxReceiptHp> hpList) {
        StringBuffer sb = new StringBuffer();
        sb.append("           " + flag);
        sb.append(cxReceipt.getOrgName() + " 收据" + flag);
        sb.append("           " + flag);
        sb.append("餐厅:  " + cxReceipt.getWldwName() + flag);
        sb.append("配送日期:" + cxReceipt.getPsDateBegin() + "至" + cxReceipt.getPsDateEnd() + flag);
        sb.append("---------------------------" + flag);

        sb.append(" 商品名称" + flag);
        sb.append("数量        单价      金额" + flag);
        for (CxReceiptHp mxlist : hpList) {
            if (mxlist.getSjmType() == 1) {
                sb.append("【损赔】");
            } else {
                sb.append("【配送】");
            }
            sb.append(mxlist.getHpName() + flag);
            // eaType 2 shows the package count and package unit; other types show the base-unit
            // count and unit.
            if (mxlist.getEaType() == 2) {
                sb.append(setValueLength(mxlist.getSlPackagePs() + mxlist.getPackageUnit(), 11));
            } else {
                sb.append(setValueLength(mxlist.getSlQuaPs() + mxlist.getUnit(), 11));
            }
            sb.append(setValueLength(mxlist.getDjPrice() + "", 10));
            sb.append(setValueLength(mxlist.getJeMoney() + "", 10) + flag);
        }
        sb.append("---------------------------" + flag);
        // The discount line appears only for a positive discount; the amount due always prints.
        if (cxReceipt.getJeDis() > 0) {
            sb.append("优惠金额:" + cxReceipt.getJeDis() + flag);
        }
        sb.append("应收金额:" + cxReceipt.getJeAccount() + flag);
        sb.append("公司电话:" + cxReceipt.getTel() + flag);
        sb.append("  " + flag);

        PrintData pdl = new PrintData();
        pdl.setContent(sb.toString());
        return pdl;
    }

    /**
     * Forces a string to exactly valueLength characters: longer text is cut and shorter text is
     * padded with spaces, e.g. ("12.5", 10) gives "12.5" plus six spaces. It counts characters,
     * not printed width, so Chinese units take as much room as ASCII here; setStrLength handles
     * width.
     */
    public static String setValueLength(String value, int valueLength) {
        int spaceLength = 0;
        String strValue = "";
        strValue += value;
        if (value.length() > valueLength) {
            strValue = value.substring(0, valueLength);
        } else {
            spaceLength = valueLength - value.length();
            for (int i = 0; i < spaceLength; i++) {
                strValue += " ";
            }
        }
        return strValue;
    }

    /**
     * 打印即时收款单
     */
    public static PrintData SetCxRecJobPrintData(CwRecCheck recCheck, ArrayList<CwRecRec> recList) {
        StringBuffer sb = new StringBuffer();
        sb.append("           " + flag);
        sb.append(recCheck.getOrgName() + " 缴款凭证" + flag);
        sb.append("           " + flag);
        sb.append("日期:  " + recCheck.getCheckDate() + flag);
        sb.append("-------------------------" + flag);
        sb.append("餐厅            金额" + flag);
        double yjSum = 0.00;
        double jeSum = 0.00;
        for (CwRecRec item : recList) {
            //餐厅名字 16个占位
            sb.append(setStrLength(item.getWldwName(), 16));
            String str = "";
            // mKind "2" marks a deposit row with a suffix; in the djKind 0 branch that suffix is
            // replaced by the prepayment mark when prepayment was used.
            if ("2".equals(item.getmKind())) {
                str = "(押金)";
            }
            if (recCheck.getDjKind() == 0) {
                // Combined amount for this row. A negative sum prints as a refund; when both cash
                // and prepayment are positive they print separately, e.g. "100.0+50.0(预)".
                double je = item.getJeJob() + item.getJePreUse();
                if (je < 0) {
                    sb.append("退" + (-je) + str + flag);
                } else {
                    if(item.getJePreUse() > 0 && item.getJeJob() > 0){
                        sb.append(item.getJeJob() + "+" + item.getJePreUse() + "(预)" + flag);
                    } else {
                        if (item.getJePreUse() > 0) {
                            str = "(预)";
                        }
                        sb.append(je + str + flag);
                    }
                }
                // yjSum gathers prepayment used and jeSum gathers cash plus prepayment, both
                // through StringUtil.add.
                yjSum = StringUtil.add(yjSum, item.getJePreUse());
                jeSum = StringUtil.add(jeSum, StringUtil.add(item.getJePreUse(), item.getJeJob()));
            } else {
                double je = item.getJeJob();
                if (je < 0) {
                    sb.append("退" + (-je) + str + flag);
                } else {
                    sb.append(je + str + flag);
                }
                jeSum = StringUtil.add(jeSum, item.getJeJob());
            }
        }
        //总金额
        sb.append("---------------------------" + flag);
        // When prepayment was used the cash part is printed as jeSum minus yjSum: jeJob 100 and
        // jePreUse 50 give 收款合计 100.00, 预收款合计 50.00, then 合计 150.00.
        if (yjSum > 0.00) {
            sb.append("收款合计：" + NumUtil.numToForMatStr(StringUtil.sub(Double.valueOf(jeSum), Double.valueOf(yjSum)).doubleValue(), "##0.00") + "元" + flag);
            sb.append("预收款合计：" + NumUtil.numToForMatStr(yjSum, "##0.00") + "元" + flag);
        }
        // A negative overall total prints as a refund with the "退" prefix and the sign removed.
        if (jeSum < 0) {
            sb.append("合计:  退" + NumUtil.numToForMatStr(-jeSum, "##0.00") + "元" + flag);
        } else {
            sb.append("合计:  " + NumUtil.numToForMatStr(jeSum, "##0.00") + "元" + flag);
        }
        if (!TextUtils.isEmpty(recCheck.getCheckCode())) {
            sb.append("凭证单号:  " + recCheck.getCheckCode() + flag);
        }
        sb.append("经办人: " + recCheck.getCreateUserName() + flag);
        sb.append("签收人: " + flag);
        PrintData pdl = new PrintData();
        pdl.setContent(sb.toString());
        return pdl;
    }

    /**
     * 打印即时交款凭证
     */
    public static PrintData SetCxRecRecPrintData(CwRecCheck recCheck, ArrayList<CwRecRec> recList) {
        StringBuffer sb = new StringBuffer();
        sb.append("           " + flag);
        sb.append(recCheck.getOrgName() + " 交款凭证" + flag);
        sb.append("           " + flag);
        sb.append("日期:  " + recCheck.getCheckDate() + flag);
        sb.append("-------------------------" + flag);
        sb.append("餐厅            金额" + flag);
        double jeSum = 0.00;
        for (CwRecRec item : recList) {
            //餐厅名字 16个占位
            sb.append(setStrLength(item.getWldwName(), 16));
            jeSum = StringUtil.add(jeSum, com.alterel.common.util.StringUtil.add(item.getJePreThis(), item.getJeAccount()));
            Double je = com.alterel.common.util.StringUtil.add(Double.valueOf(item.getJePreThis()), Double.valueOf(item.getJeAccount()));
            sb.append(je + flag);
        }
        //总金额
        sb.append("-------------------------" + flag);
        sb.append("合计:  " + NumUtil.numToForMatStr(jeSum, "##0.00") + "元" + flag);
        if (!TextUtils.isEmpty(recCheck.getCheckCode())) {
            sb.append("凭证单号:  " + recCheck.getCheckCode() + flag);
        }
        sb.append("经办人: " + recCheck.getCreateUserName() + flag);
        sb.append("签收人: " + flag);
        PrintData pdl = new PrintData();
        pdl.setContent(sb.toString());
        return pdl;
    }

    /**
     * 中英文拼接
     *
     * @param totalNum 总字符数
     */
    public static String setStrLength(String value, int totalNum) {
        char[] valueCharArray = value.toCharArray();
        for (char c : valueCharArray) {
            if (isChinese(c)) {
                totalNum -= 2;
            } else {
                totalNum -= 1;
            }
        }

        for (int i = 0; i < totalNum; i++) {
            value += " ";
        }
        return value;
    }

    //判断中文字符（根据Unicode范围）
    public static boolean isChinese(char c) {
        // Tests only the CJK Unified Ideographs range U+4E00 to U+9FA5; full-width punctuation and
        // other wide symbols fall outside it and count as width 1 in setStrLength.
        return c >= '\u4e00' && c <= '\u9fa5';
    }

    /**
     * 英文
     */
    public static boolean isEnglish(String value) {
        // String.matches must match the whole string, so the result is true only when every
        // character is an ASCII letter; digits, spaces or Chinese make it false.
        return value.matches("^[a-zA-Z]*");
    }

    /**
     * 打印押金入账单
     */
    public static PrintData SetYjInPrintData(CwYjIn cwYjIn) {
        StringBuffer sb = new StringBuffer();
        sb.append("           " + flag);
        sb.append(cwYjIn.getOrgName() + " 押金单" + flag);
        sb.append("           " + flag);
        sb.append("餐厅:  " + cwYjIn.getWldwName() + flag);
        sb.append("日期:  " + cwYjIn.getMdate() + flag);
        sb.append("金额:  " + cwYjIn.getJeAccount() + flag);
        sb.append("单号:  " + cwYjIn.getMcode() + flag);
        sb.append("公司电话: " + cwYjIn.getReturnReason() + flag);
        sb.append("经办人:  " + cwYjIn.getJbrUserName() + flag);
        sb.append("签收人:  " + flag);
        PrintData pdl = new PrintData();
        pdl.setContent(sb.toString());
        return pdl;
    }

    /**
     * 打印押金退款单
     */
    public static PrintData SetYjOutPrintData(CwYjOut cwYjOut) {
        StringBuffer sb = new StringBuffer();
        sb.append("           " + flag);
        sb.append(cwYjOut.getOrgName() + " 退押金" + flag);
        sb.append("           " + flag);
        sb.append("单号:  " + cwYjOut.getMcode() + flag);
        sb.append("餐厅:  " + cwYjOut.getWldwName() + flag);
        sb.append("日期:  " + cwYjOut.getMdate() + flag);
        sb.append("退回金额:  " + cwYjOut.getJeAccount() + flag);
        sb.append("公司电话: " + cwYjOut.getReturnReason() + flag);
        sb.append("经办人:  " + cwYjOut.getJbrUserName() + flag);
        sb.append("签收人:  " + flag);
        PrintData pdl = new PrintData();
        pdl.setContent(sb.toString());
        return pdl;
    }

    /**
     * 打印盘点点单
     */
    public static PrintData SetPdRestBoxPrintData(CxCtcxsPd pd) {
        new ClientApplication();
        StringBuffer sb = new StringBuffer();
        sb.append("           " + flag);
        sb.append(ClientApplication.getUserInfo().getOrgName() + " 店存盘点单" + flag);
        sb.append("           " + flag);
        sb.append("餐厅名称:  " + pd.getWldwName() + flag);
        sb.append("盘点日期:  " + pd.getPdDate() + flag);
        sb.append("应存(套装):  " + NumUtil.numToStr(pd.getSlZm()) + flag);
        sb.append("盘点(套装):  " + NumUtil.numToStr(pd.getSlPd()) + flag);
        sb.append("盈亏(套装):  " + NumUtil.numToStr(pd.getSlQua()) + flag);
        if ("1".equals(ClientApplication.getUserInfo().getKcCkSumShowType() + "")) {
            sb.append("应存(散装):  " + NumUtil.numToStr(pd.getSlBulkZm()) + flag);
            sb.append("盘点(散装):  " + NumUtil.numToStr(pd.getSlBulkPd()) + flag);
            sb.append("盈亏(散装):  " + NumUtil.numToStr(pd.getSlBulkQua()) + flag);
        }

        if (!TextUtils.isEmpty(pd.getPdCode())) {
            sb.append("交易单号:  " + pd.getPdCode() + flag);
        }
        sb.append("公司电话:" + ClientApplication.getUserInfo().getOrgTel() + flag);
        sb.append("盘点人:    " + pd.getJbrUserName() + flag);
        sb.append("签收人:    " + flag);

        PrintData pdl = new PrintData();
        pdl.setContent(sb.toString());
        return pdl;
    }

    /**
     * 打印配送小结
     */
    public static PrintData SetPsRjPrintData(List<CxPsDeliveryD> mxlist) {
        StringBuffer sb = new StringBuffer();
        sb.append("           " + flag);
        int num = 0;
        double totalJe = 0.00;
        double alreadyJe = 0.00;
        double yhJe = 0.00;
        for (CxPsDeliveryD item : mxlist) {
            num++;
            if (item.getEaType() != null && item.getEaType() == 1) {    //套裝開啓
                sb.append(item.getHpName() + ":" + getStrValue(item.getSlPackagePs()) + item.getPackageUnit()
                        + "=" + getStrValue(item.getSlQuaPs()) + item.getUnit() + "X" + getStrMoneyValue(item.getDjPrice())
                        + "=" + getStrMoneyValue(item.getJeMoney()) + "元" + flag);
            } else {
                sb.append(item.getHpName() + ":" + getStrValue(item.getSlPackagePs()) + item.getPackageUnit()
                        + "X" + getStrMoneyValue(item.getDjPrice())
                        + "=" + getStrMoneyValue(item.getJeMoney()) + "元" + flag);
            }
            totalJe += item.getJeMoney();
            // jePay and jeDis are nullable Doubles, so null is checked before unboxing; null or
            // zero adds nothing.
            if (item.getJePay() != null && item.getJePay() != 0) {
                alreadyJe += item.getJePay();
            }
            if (item.getJeDis() != null && item.getJeDis() != 0) {
                yhJe += item.getJeDis();
            }
        }
        if (num > 1) {
            sb.append("合计:" + getStrMoneyValue(totalJe) + "元" + flag);
        }
        if (alreadyJe != 0 || yhJe != 0) {
            if (alreadyJe != 0) {
                sb.append("已付:" + getStrMoneyValue(alreadyJe) + "元" + flag);
            }
            if (yhJe != 0) {
                sb.append("优惠:" + getStrMoneyValue(yhJe) + "元" + flag);
            }
            // The remaining amount is total minus paid minus discount: 500 total, 200 paid and 20
            // discount print "一共:280.00元".
            sb.append("一共:" + getStrMoneyValue(totalJe - alreadyJe - yhJe) + "元" + flag);
        }
        PrintData pdl = new PrintData();
        pdl.setContent(sb.toString());
        return pdl;
    }

    /**
     * 打印配送总单据
     */
    public static PrintData SetPsSumPrintData(String  beginDate, String  endDate, int psNum, int sbNum) {
        StringBuffer sb = new StringBuffer();
        sb.append("           " + flag);
        sb.append(beginDate  + " 至 " + endDate + flag);
        sb.append("          总合计          " + flag);
        sb.append("           " + flag);
        sb.append("配赠换   " + psNum + flag);
        if (sbNum != 0) {
            sb.append("回  收   " + sbNum + flag);
        }
        sb.append("           " + flag);
        PrintData pdl = new PrintData();
        pdl.setContent(sb.toString());
        return pdl;
    }
}
