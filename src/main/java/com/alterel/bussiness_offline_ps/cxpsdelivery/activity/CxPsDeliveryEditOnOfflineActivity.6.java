package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsLossD;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.bussiness_offline_ps.cxpsship.service.CxPsShipOnOfflineServer;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import java.util.ArrayList;
import java.util.List;

/**
 * Edit screen for one delivery slip. A slip can be saved to the local offline store or sent
 * through the online service, depending on the user's offline setting and the slip's own online
 * flag.
 */
public class CxPsDeliveryEditOnOfflineActivity extends BaseActivity {
    private EditText remark, slPackageReal, jeDis, jeThisPay, slBulkReal;
    private TextView psDate, slPackageEnd, slBulkEnd, jeAccount, lj_jeAccount, jePreUse;

    private CxPsShipOnOfflineServer mServer;
    private CxPsDelivery cxPsDelivery;
    /**
     * Prepayment balance. In prepayment mode, save refuses to proceed when the settlement amount
     * exceeds this value.
     */
    private double yeYsk=0L;
    private String submitStatus = "save";
    private CXOnOfflineServer server;

    private CXOnOfflineServiceImpl service;
    private boolean isAfirm = false;
    private boolean isClose = false;
    /**
     * Comma-style lists of removed detail and loss lines. They are passed only on the online save
     * path.
     */
    private String deleteIds = "";
    private String lossDeleteIds = "";
    private String date = "";
    private String je = "";
    private String jeDisStr = "";
    private String slRealStr = "";
    private String slRealBulkStr = "";
    /**
     * A value of 1 selects the damaged-goods mode, which also sends loss lines and their removed
     * ids on an online save.
     */
    private int jeDamageType = 0;
    private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();
    private List<CxPsLossD> cxPsLossDs = new ArrayList<CxPsLossD>();
    private boolean ifAdd = false;
    private boolean isPsHs00 = false;

    @Override
    public void afterPrint() {
        // Online slips update the print count through the service, and offline slips through the
        // local ship server.
        if(cxPsDelivery.isIfOnline()){
            service.updatePrintNum(cxPsDelivery);
        }
        else
            mServer.updatePrintNum(cxPsDelivery);
        // The in-memory count is raised after the store update so the screen matches the stored
        // value.
        cxPsDelivery.setPrintNum(cxPsDelivery.getPrintNum() + 1.0);
    }

    /**
     * 退回数据修改
     */
    public void update(View v) throws Exception {
        if (Rights.isGranted("/cx/cxPsDelivery!return.action*")) {
            isAfirm = false;
            submitStatus = "return";
            saveMainForm("return");
        } else {
            showToast("您没有权限");
        }
    }

    /**
     * 保存
     */
    public void save(View v) throws Exception {
        if (Rights.isGranted("/cx/cxPsDelivery!update.action*") || Rights.isGranted("/cx/cxPsDelivery!input.action.add*")) {
            if (isNotEmpty()) {//非空、正数校验
                if ("0".equals(cxPsDelivery.getPayType())) {
                    String ifPrePayment = String.valueOf(getUserInfo().getIfPrePayment());
                    // In prepayment mode the discount and zero-payment prompts are skipped. The
                    // only check is the balance below.
                    if (
                            "1".equals("" + ifPrePayment) ||
                            (cxPsDelivery.getDefaultUsePre() != null && cxPsDelivery.getDefaultUsePre() == 1)
                            ) {

                        double jeAcc = Double.parseDouble(jeAccount.getText().toString());
                        double jePreuse = Double.parseDouble(jePreUse.getText().toString());
                        // For example, a settlement amount of 120 with a prepayment balance of 100
                        // blocks the save.
                        if (jeAcc > yeYsk) {
                            showToast("预收款余额不足，无法配送！");
                        } else {
                            isAfirm = false;
                            isClose = true;
                            submitStatus = "save";
                            if (Rights.isGranted("/cx/cxPsDelivery!check.action*")) {
                                saveMainForm("save9");
                            } else {
                                saveMainForm(submitStatus);
                            }
                        }
                        return;
                    }
                    String tiShi = "";

                    double jedis = StringUtil.txtToNum(jeDis.getText().toString());
                    // Ask for confirmation when the discount is over 10, or when a positive
                    // discount equals the whole settlement amount, such as 50 on 50.
                    if (jedis > 10.0 || (jedis > 0  && jedis == StringUtil.txtToNum(jeAccount.getText().toString()))) {
                        tiShi = "优惠金额为" + jeDis.getText().toString() + "确定吗？";
                    }
                    // A nonzero settlement with no payment this time also needs confirmation. The
                    // message is merged with the discount prompt when both apply.
                    if (StringUtil.txtToNum(jeAccount.getText().toString()) != 0 && StringUtil.txtToNum(jeThisPay.getText().toString())==0) {
                        if (!Validation.isEmpty(tiShi))
                            tiShi  = "优惠金额为" + jeDis.getText().toString() +"," + "本次收款为0确定吗？";
                        else
                            tiShi = "本次收款为0确定吗？";
                    }
                    if (!Validation.isEmpty(tiShi)) {
                        showMyConfirmDialog("提示", tiShi, new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void clickOk(ConfirmDialog dialog) {
                                dialog.dismiss();
                                try {
                                    isAfirm = false;
                                    isClose = true;
                                    submitStatus = "save";
                                    if (Rights.isGranted("/cx/cxPsDelivery!check.action*")) {
                                        saveMainForm("save9");
                                    } else {
                                        saveMainForm(submitStatus);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        final double je_this = StringUtil.txtToNum(jeThisPay.getText().toString());
                        final double je_all = StringUtil.txtToNum(jeAccount.getText().toString());
                        final double je_all_lj = StringUtil.txtToNum(lj_jeAccount.getText().toString());
                        double je_used_yck = StringUtil.txtToNum(jePreUse.getText().toString());
                        // For example, a settlement of 100 with 30 taken from prepayment and 50
                        // paid leaves 20, which is offered as a discount.
                        final double je_left = StringUtil.sub(StringUtil.sub(je_all,je_used_yck ), je_this);//剩余金额=结算金额-预收款使用-本次收款
                        // This uses the cumulative settlement amount. For example, 100 owed with
                        // 105 paid gives -5, which counts as overpayment.
                        final double je_more = StringUtil.sub(StringUtil.sub(je_all_lj,je_used_yck ), je_this);
                        // The offer is made only when no discount has been entered, so a typed
                        // discount is never overwritten.
                        if(je_left>0 && StringUtil.txtToNum(jeDis.getText().toString())==0)
                        {
                            ConfirmDialog cd = new ConfirmDialog(this.Acitivity_This, "系统提示", "剩余未收金额￥" + je_left + ",是否归为优惠金额？",
                                    new ConfirmDialog.DialogClickListener() {
                                        @Override
                                        public void clickOk(ConfirmDialog dialog) {
                                            dialog.dismiss();
                                            jeDis.setText(NumUtil.numToStr(je_left));
                                            save_Func();
                                        }
                                    },
                                    new ConfirmDialog.DialogClickCancelListener() {
                                        @Override
                                        public void clickCancel(ConfirmDialog dialog) {
                                            dialog.dismiss();
                                            save_Func();
                                        }
                                    }, "是", "否");
                            cd.show();
                            return;
                        }
                        // This is reached only when there is no unpaid remainder. An overpayment
                        // under 10 can be stored as a negative discount.
                        if(je_more > -10 && je_more<0 && StringUtil.txtToNum(jeDis.getText().toString())==0)
                        {
                            ConfirmDialog cd = new ConfirmDialog(this.Acitivity_This, "系统提示", "是否要多收 ￥" + (-je_more) + " ？",
                                    new ConfirmDialog.DialogClickListener() {
                                        @Override
                                        public void clickOk(ConfirmDialog dialog) {
                                            dialog.dismiss();
                                            jeDis.setText(NumUtil.numToStr(je_more));
                                            save_Func();
                                        }
                                    },
                                    new ConfirmDialog.DialogClickCancelListener() {
                                        @Override
                                        public void clickCancel(ConfirmDialog dialog) {
                                            dialog.dismiss();
                                            save_Func();
                                        }
                                    }, "是", "否");
                            cd.show();
                            return;
                        }
                        else
                            save_Func();
                    }
                } else {
                    isAfirm = false;
                    isClose = true;
                    submitStatus = "save";
                    if (Rights.isGranted("/cx/cxPsDelivery!check.action*")) {
                        saveMainForm("save9");
                    } else {
                        saveMainForm(submitStatus);
                    }
                }
            }
        } else {
            showToast("您没有权限");
        }
    }

    /**
     * Shared final save step. Users with the check right send "save9" instead of "save".
     */
    public void save_Func()
    {
        try {
            isAfirm = false;
            isClose = true;
            submitStatus = "save";
            if (Rights.isGranted("/cx/cxPsDelivery!check.action*")) {
                saveMainForm("save9");
            } else {
                saveMainForm(submitStatus);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 保存并打印
     */
    public void print_M_Func() {
        try {
            isAfirm = true;
            submitStatus = "save";
            saveMainForm("save");
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交
     */
    public void submit(View v) throws Exception {
        if (Rights.isGranted("/cx/cxPsDelivery!submit.action*")) {
            if (isNotEmpty()) {//非空、正数校验
                // A submit needs at least one detail line.
                if (Validation.isEmptyList(cxPsDeliveryDs)) {
                    showToast("请录入明细数据");
                    return;
                }
                showMyConfirmDialog("提示", "提交后不可修改，您确定吗?", new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void clickOk(ConfirmDialog dialog) {
                        dialog.dismiss();
                        try {
                            isAfirm = false;
                            submitStatus = "submit";
                            saveMainForm(submitStatus);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            showToast("您没有权限");
        }
    }

    /**
     * 审核
     */
    public void check(View v) throws Exception {
        if (Rights.isGranted("/cx/cxPsDelivery!check.action*")) {
            openCheckForm(v);
        } else {
            showToast("您没有权限");
        }
    }

    /**
     * 反审核
     */
    public void unCheck(View v) throws Exception {
        if (Rights.isGranted("/cx/cxPsDelivery!return.action*")) {
            showMyConfirmDialog("提示", "您确定要反审核?", new ConfirmDialog.DialogClickListener() {
                @Override
                public void clickOk(ConfirmDialog dialog) {
                    dialog.dismiss();
                    try {
                        isAfirm = false;
                        submitStatus = "return";
                        saveMainForm(submitStatus);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            showToast("您没有权限");
        }
    }

    public void saveMainForm(final String saveStatus) throws Exception {
        // On servers 38 and 55, a "00" slip cannot be saved without a remark. The remark screen
        // opens with request code 1 and this save stops. A "return" bypasses the check.
        if (!"return".equals(saveStatus) && (getUserInfo().getServerNo()==38 || getUserInfo().getServerNo()==55)
                && isPsHs00 && Validation.isEmpty(remark.getText().toString())) {
            showMyConfirmDialog("提示", "送货00的单，还未填写备注原因，点击确定去填写备注?", new ConfirmDialog.DialogClickListener() {
                @Override
                public void clickOk(ConfirmDialog dialog) {
                    dialog.dismiss();
                    Intent intent = new Intent(Acitivity_This, EditRemarkActivity.class);
                    intent.putExtra("remark", remark.getText().toString());
                    startActivityForResult(intent, 1);
                }
            });
            return;
        }
        String status = null;
        // "save9" is kept only for users with the reorder flag. Otherwise it becomes "save". The
        // original saveStatus still reaches the server call.
        if("1".equals(ClientApplication.getUserInfo().getIfReorder()+""))
        {
            status = saveStatus;
        }
        else {
            if("save9".equals(saveStatus))
                status="save";
            else
                status = saveStatus;
        }
        try {
            showProgressBarDialog();
            //离线配送
            if ("1".equals(getUserInfo().getIfOffLinePs()) && !cxPsDelivery.isIfOnline()) {
                //检查装车数量----------start------------------------
                if ("1".equals(getUserInfo().getPs1())) {
                    boolean flag = false;
                    Cursor cursor = mServer.fetchShipDs(getOrgId(), cxPsDelivery.getShipId());
                    for (CxPsDeliveryD d : cxPsDeliveryDs) {
                        boolean isDeliveryed = false;
                        // The ship cursor is rewound for every detail line.
                        if (cursor.moveToFirst()) {
                            do {
                                if (cursor.getInt(cursor.getColumnIndex("HP_ID")) == d.getHpId()) {
                                    double d1 = 0L;
                                    d1 += d.getSlPackagePs();
                                    Cursor cursorPs = server.getPsSlSum(d.getHpId() + "", cxPsDelivery.getShipId(), d.getPsdId());
                                    if (cursorPs.moveToFirst()) {
                                        d1 += cursorPs.getDouble(cursorPs.getColumnIndex("sl_package_ps"));
                                    }
                                    isDeliveryed = true;
                                    if (d1 > cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE"))) {
                                        flag = true;
                                        // This leaves only the cursor loop. The outer loop stops
                                        // at the flag check below.
                                        break;
                                    }
                                }
                            } while (cursor.moveToNext());
                        }
                        // Goods that are not on the ship may not be delivered in a positive
                        // quantity.
                        if (!isDeliveryed && d.getSlPackagePs() > 0)
                            flag = true;
                        if (flag)
                            break;
                    }
                    if (flag) {
                        dismissProgressBarDialog();
                        showToast("配送数量不能大于装车数量");
                        return;
                    }
                }
                //检查装车数量----------end------------------------

                CxPsDelivery newInfo = this.getNewInfo();
                // Save only fills in missing creator data. Submit moves the slip to status 1 and
                // clears the return and check fields.
                if ("save".equalsIgnoreCase(status) || "submit".equalsIgnoreCase(status)) {//保存
                    if (Validation.isEmpty(newInfo.getPayType())) {
                        newInfo.setPayType("1");
                    }
                    if ("save".equalsIgnoreCase(status)) {
                        if (newInfo.getCreateUserId() == null)
                            newInfo.setCreateUserId(new Integer(getUserInfo().getUserId()));
                        if (newInfo.getCreateDate() == null)
                            newInfo.setCreateDate(DateFunc.getNowString());
                    } else if ("submit".equalsIgnoreCase(status)) {
                        newInfo.setStatus(1);//未审核
                        newInfo.setReturnReason(null);
                        newInfo.setSubmitUserId(new Integer(getUserInfo().getUserId()));
                        newInfo.setSubmitDate(DateFunc.getNowString());
                        newInfo.setCheckUserId(null);
                        newInfo.setCheckDate(null);
                    }
                } else if ("check_yes".equalsIgnoreCase(status)) {
                    // Check and return work on the current slip object, so unsaved form edits are
                    // not applied.
                    newInfo = cxPsDelivery;
                    newInfo.setStatus(9);//已审核
                    newInfo.setCheckUserId(new Integer(getUserInfo().getUserId()));
                    newInfo.setCheckDate(DateFunc.getNowString());
                } else if ("check_no".equalsIgnoreCase(status)) {//审核返回
                    newInfo = cxPsDelivery;
                    newInfo.setStatus(-1);//保存
                    newInfo.setSubmitUserId(null);
                    newInfo.setSubmitDate(null);
                    newInfo.setCheckUserId(new Integer(getUserInfo().getUserId()));
                    newInfo.setCheckDate(DateFunc.getNowString());
                } else if ("return".equalsIgnoreCase(status)) {
                    newInfo = cxPsDelivery;
                    newInfo.setReturnReason("反审核退回");
                    newInfo.setStatus(-1);//保存
                    newInfo.setSubmitUserId(null);
                    newInfo.setSubmitDate(null);
                    newInfo.setCheckUserId(null);
                    newInfo.setCheckDate(null);
                    newInfo.setAffirmIf(0);
                    newInfo.setAffirmDate(null);
                    newInfo.setAffirmUserid(null);
                }
                // The stored slip replaces the field, so the quantity fields below show the values
                // computed by the store.
                cxPsDelivery = server.saveOrUpdateAll(status, newInfo, cxPsDeliveryDs,
                        ifAdd, saveStatus);
                dismissProgressBarDialog();

                uploadOffPsDatas();

                Intent intent = new Intent();
                intent.putExtra("cxPsDelivery", cxPsDelivery);
                // Result code 100 carries the saved slip. The steps after finish() still run.
                setResult(100, intent);
                if (isClose)
                    finish();
                // The slip now exists, so later saves are updates.
                ifAdd = false;
                slPackageEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageEnd()));
                slBulkEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkEnd()));
                slPackageReal.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
                slBulkReal.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkReal()));
                // Keep the form text as it was saved.
                date = psDate.getText().toString();
                je = jeThisPay.getText().toString();
                jeDisStr = jeDis.getText().toString();
                slRealStr = slPackageReal.getText().toString();
                slRealBulkStr = slBulkReal.getText().toString();
                refreshStatus();
                if (isAfirm) {
                    try {
                        // Take types 4 and 5 go to signature printing. Any other type opens the
                        // sign-off dialog. Errors here do not undo the save.
                        if ( cxPsDelivery.getTakeType().equals("4") ||  cxPsDelivery.getTakeType().equals("5") )
                        {
                            goToSignNamePrint();
                        }
                        else
                        {
                            qianShouOpenDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                isAfirm = false;
                // The list refresh is keyed on submitStatus, so "return" and check actions skip
                // it.
                if ("save".equals(submitStatus) || "submit".equals(submitStatus))
                    getList();
                dismissProgressBarDialog();
                return;
            }
           // Online path. It receives the unmapped saveStatus, so "save9" reaches the service
           // unchanged.
           if(jeDamageType==1)//是否是破损配送模式
               service.saveOrUpdateAll(saveStatus, getNewInfo(), cxPsDeliveryDs, deleteIds,cxPsLossDs,lossDeleteIds);
           else
               service.saveOrUpdateAll(saveStatus, getNewInfo(), cxPsDeliveryDs, deleteIds);
        } catch (Exception e) {
            // Save errors are only logged. The caller is not told that the save failed.
            e.printStackTrace();
            log.error("saveMainForm", e);
        }
    }
}
