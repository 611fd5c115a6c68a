/*
 * Turns a delivery header and its detail rows into an ordered list of CpclItem commands, then
 * sends such a list to a CPCL printer. setDeliveryPrintData first chooses the label height from
 * the row count, then emits setup commands and text lines while moving a Y cursor down by 30 dots
 * per line. cpclPrint replays each item as the matching CXCpcl call and finishes with a single
 * Print.
 */
package com.alterel.bussiness.cx.print.v1;

import android.text.TextUtils;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.application.ClientApplication;

import java.util.ArrayList;
import java.util.List;

import site.haoyin.lib.CXComm;
import site.haoyin.lib.cpcl.CXCpcl;

public class CxCpclPrintDataUtil {
    /**
     * Shared static handle, replaced on every cpclPrint call.
     */
    private static CXCpcl cxCpcl;

    /**
     * 创建配送单打印数据
     */
    public static List<CpclItem> setDeliveryPrintData(CxPsDelivery psDelivery, List<CxPsDeliveryD> psDeliveryDList) {
        // Holds the label height first, then is reused as the running Y cursor from 110 onward.
        int heightY ; //初始高度

        List<CpclItem> cpclItemList = new ArrayList<>(0);
        //1):打印头尺寸
        int maxHpCodeSize = psDeliveryDList.size();
        // The height is based on the full list size, including rows skipped later. For example, 3
        // rows give 400, 10 give 1000 and 23 give 2000.
        if(maxHpCodeSize <=5){
            heightY = 400;
        }else if(maxHpCodeSize>22){
            heightY = 2000;
        }else{
            heightY = 1000;
        }

        cpclItemList.add(new CpclItem(CpclItem.AREASIZE, 576, heightY));

        //2):对齐方式
        cpclItemList.add(new CpclItem(CpclItem.ALIGN, CXCpcl.LEFT));

        //3):字符间距
        cpclItemList.add(new CpclItem(CpclItem.SP, "1"));

        //4):字符放大
        cpclItemList.add(new CpclItem(CpclItem.MAG, "1"));
        cpclItemList.add(new CpclItem(CpclItem.BOLD, "0"));
        cpclItemList.add(new CpclItem(CpclItem.TEXT, 50, 10, psDelivery.getOrgName() + "   配送单"));
        cpclItemList.add(new CpclItem(CpclItem.TEXT, 50, 20, "   "));
        cpclItemList.add(new CpclItem(CpclItem.TEXT, 50, 50, "餐厅名称:  " + psDelivery.getWldwName()));

        cpclItemList.add(new CpclItem(CpclItem.TEXT, 50, 80, "配送日期:  " + psDelivery.getPsDate()));

        // Rows start 30 dots below this separator, so the first printed row lands at 140, the next
        // at 170, and so on.
        heightY = 110;
        cpclItemList.add(new CpclItem(CpclItem.TEXT, 50, heightY, "----------------------------------------"));

        for (int j = 0; j < psDeliveryDList.size(); j++) {
            CxPsDeliveryD cxPsDeliveryD = psDeliveryDList.get(j);
            // Rows with zero quantity print nothing and do not move the cursor.
            if (cxPsDeliveryD.getSlPackagePs() != 0.00) {
                // j counts every row, skipped ones included, so the extra 30-dot gap appears only
                // if the row at index 29 itself is printed.
                if (j == 29) {
                    heightY += 30;
                    cpclItemList.add(new CpclItem(CpclItem.TEXT, 50, heightY, " "));
                }
                heightY+=30;
                String hpName = cxPsDeliveryD.getHpName();
                // Names longer than 14 characters are cut to their first 14 characters.
                if(hpName.length()>14){
                    hpName = hpName.substring(0,14);
                }

                cpclItemList.add(new CpclItem(CpclItem.TEXT, 50, heightY, "商品：" + hpName));
                // The quantity sits at x=400 on the same Y as the product name.
                cpclItemList.add(new CpclItem(CpclItem.TEXT, 400, heightY, "配送：" + NumUtil.numToStr(cxPsDeliveryD.getSlPackagePs()) + cxPsDeliveryD.getPackageUnit()));

            }
        }

        heightY+=30;
        cpclItemList.add(new CpclItem(CpclItem.TEXT, 50, heightY, "----------------------------------------"));

        //打印配送人员姓名（配送人员+第二送货人+第三送货人）
        String psUserNames = psDelivery.getDriverUserName();
        // Extra delivery names are appended only when they are non-empty. For example, driver "A"
        // with names "B" and "" gives "A,B".
        if(!TextUtils.isEmpty(psDelivery.getPsUserName1())){
            psUserNames+=","+psDelivery.getPsUserName1();
        }
        if(!TextUtils.isEmpty(psDelivery.getPsUserName2())){
            psUserNames+=","+psDelivery.getPsUserName2();
        }

        heightY+=30;
        cpclItemList.add(new CpclItem(CpclItem.TEXT, 50, heightY, "配送人员："+psUserNames));

        String OrgTel="";
        // Both null and the literal text "null" become an empty phone string.
        if(psDelivery.getOrgTel()!=null && !"null".equals(psDelivery.getOrgTel())){
            OrgTel=psDelivery.getOrgTel();
        }

        heightY+=30;
        cpclItemList.add(new CpclItem(CpclItem.TEXT, 50, heightY, "公司电话：" + OrgTel));

        ClientApplication app = new ClientApplication();
        // The driver mobile is printed only when it is non-empty and the user-info flag equals
        // "1". It goes on the same Y as the company phone line.
        if(!TextUtils.isEmpty(psDelivery.getDriverUserMobile()) && "1".equals(app.getUserInfo().getIfPrintSjMobile()+"")){ // 是否打印配送司机电话
            // When the company phone is longer than 14 characters the driver text starts at x=50;
            // otherwise it starts at x=330.
            if(OrgTel.length()>14){
                cpclItemList.add(new CpclItem(CpclItem.TEXT, 50, heightY, "司机：" + psDelivery.getDriverUserMobile()));
            }else {
                cpclItemList.add(new CpclItem(CpclItem.TEXT, 330, heightY, "司机：" + psDelivery.getDriverUserMobile()));
            }
        }

        return cpclItemList;
    }

    /**
     * An empty list returns before a printer instance is obtained. Any exception is printed and
     * swallowed, so the caller gets no sign of failure.
     */
    public static void cpclPrint(CXComm cxComm, List<CpclItem> cpclItems) {

        try {

            int cpclCommSize = cpclItems.size();
            if (cpclCommSize == 0) {
                return;
            }

            cxCpcl = CXCpcl.getInstance(cxComm, 0);

            for (CpclItem cpclItem : cpclItems) {
                switch (cpclItem.getType()) {
                    case CpclItem.ALIGN:
                        cxCpcl.Align(cpclItem.getAlign());
                        break;
                    case CpclItem.AREASIZE:
                        // Only the width and height come from the item; the other arguments are
                        // fixed.
                        cxCpcl.PrintAreaSize(0, 200, 200, cpclItem.getSizeWidth(), cpclItem.getSizeHeight(), 1);
                        break;
                    case CpclItem.TEXT:
                        // Coordinates are converted to strings for the library call; the font
                        // arguments are fixed.
                        cxCpcl.Text(CXCpcl.TEXT, "8", "0", cpclItem.getTextX() + "", cpclItem.getTextY() + "", cpclItem.getTextValue());
                        break;
                    case CpclItem.SP:
                        cxCpcl.SetSp(cpclItem.getSp());
                        break;
                    case CpclItem.MAG:
                        // The same magnification value is used for both arguments.
                        cxCpcl.SetMag(cpclItem.getMag(), cpclItem.getMag());
                        break;
                    case CpclItem.BOLD:
                        cxCpcl.SetBold(cpclItem.getBold());
                        break;
                }
            }
            // Print is sent once, after every command has been queued.
            cxCpcl.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
