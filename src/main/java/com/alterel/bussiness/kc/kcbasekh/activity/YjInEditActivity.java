/*
 * Edits one deposit receipt (a CwYjIn record) for a customer and moves it through save, submit,
 * check, uncheck, delete and print, and can also collect the amount through an on-device payment
 * app. onCreate binds the views. setInitValue then fills cwYjIn from the launching intent or
 * builds a blank record, and hideShowBtn shows buttons from the record status and the user's
 * rights. Each action calls KcBaseKhServiceImpl, whose reply arrives in doRefresh keyed by request
 * code; that reply replaces cwYjIn with the server copy and refreshes the buttons. Payment starts
 * in toPos, goes either through the pay-method dialog and payReceiver or through a code request,
 * posPay and IBoxPayActivity, and both routes end in a submit.
 */
package com.alterel.bussiness.kc.kcbasekh.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.bussiness.kc.kcbasekh.entity.CwYjIn;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekh.service.KcBaseKhServiceImpl;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness_offline_ps.cxpsdelivery.util.PsUtil;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.Rights;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.iBoxPay.activity.IBoxPayActivity;
import com.alterel.iBoxPay.entity.IBoxPayOrder;
import com.alterel.iBoxPay.entity.IboxPayTrade;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YjInEditActivity extends BaseActivity {
    private TextView tv_date;
    private TextView tv_jbrusername;
    private TextView tv_zf;
    private TextView tv_kh;
    private EditText tv_je;
    private EditText tv_remark;
    /**
     * The record being edited and the state shared by every handler. Each successful server reply
     * in doRefresh replaces this object with msg.getData(), so values set only locally are kept
     * only if the server returns them.
     */
    private CwYjIn cwYjIn = new CwYjIn();
    /**
     * Customer passed in by the caller; it may be null. The getyjinbykhid branch of doRefresh
     * reads it without a null test, so it must be present whenever that request is made.
     */
    private KcBaseKh voInfo;
    private Button btn_save, btnDelete;
    private Button btnSubmit, btnCheck, btnUncheck, btn_print, btnPos;
    /**
     * Reason last typed in the check dialog; it is cleared to an empty string when the record is
     * approved.
     */
    private String returnreason;


    //是否修改过
    private boolean edited = false;
    /**
     * Sends requests for this screen; its replies come back through doRefresh on this activity.
     */
    private KcBaseKhServiceImpl service;
    /**
     * User setting read once in onCreate. The pay button shows only when this is 1 and the device
     * type is one of the two that ClientApplication reports.
     */
    private Integer iboxPayEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yjin_edit);

        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_jbrusername = (TextView) findViewById(R.id.tv_jbrusername);
        tv_kh = (TextView) findViewById(R.id.tv_kh);
        tv_zf = (TextView) findViewById(R.id.tv_zf);
        tv_je = (EditText) findViewById(R.id.tv_je);
        tv_remark = (EditText) findViewById(R.id.tv_remark);
        btnPos = (Button) findViewById(R.id.btn_pos);    // 刷卡
        btn_save = (Button) findViewById(R.id.btn_save);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnCheck = (Button) findViewById(R.id.btn_check);
        btnUncheck = (Button) findViewById(R.id.btn_uncheck);
        btn_print = (Button) findViewById(R.id.btn_print);
        btnDelete = (Button) findViewById(R.id.btn_del);
        // The service gets the activity so it can call back into doRefresh and hide the progress
        // dialog there.
        service = new KcBaseKhServiceImpl(this.Acitivity_This);
        iboxPayEnabled = this.getUserInfo().getIfIboxPay();
        // setInitValue must run before onMyViewClick, because statusCan reads cwYjIn. If the order
        // were swapped, it would see the blank field-initialised record, whose null status
        // compares as "null", and the date field would stay locked.
        this.setInitValue();
        this.onMyViewClick();
        // Payment results from the terminal app arrive as this broadcast rather than through
        // onActivityResult; onDestroy unregisters the receiver.
        registerReceiver(payReceiver, new IntentFilter(SUNMI_PAYMENT_RESULT));

        //选择刷卡方式
        payBuilder = new AlertDialog.Builder(this);
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.activity_pay_sunmi, null);
        pay_amount = (TextView) contentView.findViewById(R.id.tv_amount);
        contentView.findViewById(R.id.rl_swip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 0;
                selectTypePay(0);
            }
        });
        contentView.findViewById(R.id.rl_wechat_zhifubao_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 7;
                selectTypePay(7);
            }
        });
        contentView.findViewById(R.id.rl_wechat_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;
                selectTypePay(4);
            }
        });
        contentView.findViewById(R.id.rl_zhifubao_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 3;
                selectTypePay(2);
            }
        });

        payBuilder.setView(contentView);
        // The dialog created here is not kept; toPos obtains the shown instance from
        // payBuilder.show() and stores it in payDialog.
        payBuilder.create();

    }

    /**
     * Second step of the non-dialog payment route, called from doRefresh once the server has
     * returned a receipt code into cwYjIn.mcode. It builds the order and opens IBoxPayActivity
     * with request 2000; onActivityResult submits when that activity returns result 100.
     */
    private void posPay() {
        String je = tv_je.getText().toString();
        if (je != null && !je.trim().equals("")) {
            // Text that is not a number, such as "1.2.", throws NumberFormatException out of this
            // method uncaught.
            double jeNum = Double.parseDouble(je);
            if (jeNum > 0) {
                String goodsName = tv_kh.getText().toString() + "押金";
                String outTradeNo = null;
                IBoxPayOrder orderInfo = new IBoxPayOrder();
                orderInfo.setGoodsName(goodsName);
                // The amount is passed as the typed text, so "12.50" stays "12.50" in yuan, unlike
                // selectTypePay, which converts to fen.
                orderInfo.setAmount(je + "");
                orderInfo.setOrderNo(cwYjIn.getMcode());
                outTradeNo = PsUtil.createPsIBoxPayOutTradeNo();
                orderInfo.setOutTradeNo(outTradeNo);
                orderInfo.setOrderTime(DateFunc.getNowStrDateSs());
                String userId = "";
                // A record not yet saved has no mid, so the callback URL then carries an empty
                // orderId.
                if (cwYjIn.getMid() != null) {
                    userId = cwYjIn.getMid().intValue() + "";
                }
                // The callback query carries type=3, the same business type that payReceiver
                // stores on its trade, plus the record id, the receipt code and the user's
                // organisation id.
                orderInfo.setCallbackUrl(ServerUrlUtil.getInstance().getServerUrl("pos_callBack") + "?type=3" + "&orderId=" + userId + "&orderNo=" + orderInfo.getOrderNo() + "&orgid=" + ClientApplication.getUserInfo().getOrgId());
                Intent i = new Intent(this, IBoxPayActivity.class);
                i.putExtra("IBoxPayOrder", orderInfo);
                startActivityForResult(i, 2000);
                return;
            }
            // A zero amount matches neither branch and falls through to the "enter an amount"
            // toast: "0" gives jeNum 0, which is neither above nor below zero.
            if (jeNum < 0) {
                showToast("当前金额不可支付");
                return;
            }
        }
        showToast("请输入本次收款金额");
    }


    /**
     * Pay button handler. It first runs the same form check as save. On devices where
     * ClientApplication.isSunmi() is true it shows the method dialog with the amount. Otherwise it
     * asks the server for a receipt code, and doRefresh continues with posPay.
     */
    public void toPos(View view) throws Exception {

        if (this.isNotEmpty() == false) {
            return;
        }

        String je = tv_je.getText().toString();
        if (je != null && !je.trim().equals("")) {
            double jeNum = Double.parseDouble(je);
            if (jeNum > 0) {
                if (ClientApplication.isSunmi()) {
                    pay_amount.setText(je);
                    if (payDialog == null) {
                        payDialog = payBuilder.show();
                    } else {
                        payDialog.show();
                    }
                } else {
                    // Result 303 is set before the code request, so the caller receives it even if
                    // payment is abandoned later.
                    this.setResult(303);
                    showProgressBarDialog("获取订单号");
                    service.request("yjin_getYjCode", null, null);
                }
                return;
            }
            if (jeNum < 0) {
                showToast("当前金额不可支付");
                return;
            }
        }
        showToast("请输入本次收款金额");
    }


    /**
     * Takes the record and customer from intent extras "cwYjIn" and "kcBaseKh". A missing record
     * becomes a new one with status 0, the current user as handler and the date already shown in
     * tv_date. initBank then asks for the account list so doRefresh can preselect an account.
     */
    private void setInitValue() {
        cwYjIn = (CwYjIn) this.getIntent().getSerializableExtra("cwYjIn");
        voInfo = (KcBaseKh) this.getIntent().getSerializableExtra("kcBaseKh");
        if (cwYjIn == null) {
            cwYjIn = new CwYjIn();
            cwYjIn.setJbrUserId(this.getUserInfo().getUserId());
            cwYjIn.setJbrUserName(this.getUserInfo().getFullName());
            cwYjIn.setStatus(0);
            cwYjIn.setJbrUserId(this.getUserInfo().getUserId());
            cwYjIn.setJbrUserName(this.getUserInfo().getFullName());
            cwYjIn.setMdate("" + tv_date.getText());

            if (voInfo != null) {
                cwYjIn.setWldwId((voInfo.getWldwId()));
                cwYjIn.setWldwName(voInfo.getWldwName());
                tv_kh.setText(voInfo.getWldwName());
            }
            tv_jbrusername.setText(this.getUserInfo().getFullName());
            hideShowBtn(0);
            initBank();

        } else {
            tv_date.setText(cwYjIn.getMdate());
            tv_jbrusername.setText(cwYjIn.getJbrUserName());
            tv_kh.setText(cwYjIn.getWldwName());
            tv_zf.setText(cwYjIn.getBankName());
            tv_je.setText("" + cwYjIn.getJeAccount());
            // String concatenation means a null remark is displayed as the text "null".
            tv_remark.setText("" + cwYjIn.getRemark());
            hideShowBtn(cwYjIn.getStatus());
        }
    }

    /**
     * Single callback for every service reply. A failure shows the server message and closes the
     * progress bar. A success is routed by request code, and most branches swap in the returned
     * record and re-run hideShowBtn.
     */
    @Override
    public void doRefresh(BaseMessage msg) {
        Acitivity_This.hideProgressDialog();
        if (!msg.isSuccess()) {
            showToast("操作失败:\n" + msg.getMsg());
            //刷卡支付失败
            dismissProgressBarDialog();
        } else {
            // Loads the customer's existing receipt. When the server returns none or one without
            // mid, a fresh status-0 record is built for voInfo, as setInitValue does for a new
            // receipt.
            if ("getyjinbykhid".equals(msg.getRequestCode())) {
                dismissProgressBarDialog();
                cwYjIn = (CwYjIn) msg.getData();
                if (cwYjIn != null && cwYjIn.getMid() != null) {
                    tv_date.setText(cwYjIn.getMdate());
                    tv_jbrusername.setText(cwYjIn.getJbrUserName());
                    tv_kh.setText(cwYjIn.getWldwName());
                    tv_zf.setText(cwYjIn.getBankName());
                    tv_je.setText("" + cwYjIn.getJeAccount());
                    hideShowBtn(cwYjIn.getStatus());
                } else {
                    cwYjIn = new CwYjIn();
                    cwYjIn.setStatus(0);
                    cwYjIn.setJbrUserId(this.getUserInfo().getUserId());
                    cwYjIn.setJbrUserName(this.getUserInfo().getFullName());
                    cwYjIn.setMdate("" + tv_date.getText());

                    cwYjIn.setWldwId((voInfo.getWldwId()));
                    cwYjIn.setWldwName(voInfo.getWldwName());
                    tv_kh.setText(voInfo.getWldwName());

                    tv_jbrusername.setText(this.getUserInfo().getFullName());
                    hideShowBtn(0);
                    initBank();
                }
            } else if ("yjin_save".equals(msg.getRequestCode())) {
                cwYjIn = (CwYjIn) msg.getData();
                if (cwYjIn != null && cwYjIn.getMid() != null) {
                    if (Rights.isGranted("/cw/yjIn!check.action*") || Rights.isGranted("/cw/yjIn!submit.action*")) {
                        ok(null);
                    } else {
                        showToast("操作成功");
                    }
                    hideShowBtn(cwYjIn.getStatus());
                    // Result 100 with an empty intent is also what the delete branch returns
                    // before finishing.
                    this.setResult(100, new Intent());
                }
            } else if ("yjin_submit".equals(msg.getRequestCode())) {
                cwYjIn = (CwYjIn) msg.getData();
                if (cwYjIn != null && cwYjIn.getMid() != null) {
                    showToast("操作成功");
                    tv_je.setDrawingCacheEnabled(false);
                    hideShowBtn(cwYjIn.getStatus());
                }
            } else if ("yjin_check".equals(msg.getRequestCode())) {
                cwYjIn = (CwYjIn) msg.getData();
                if (cwYjIn != null && cwYjIn.getMid() != null) {
                    showToast("操作成功");
                    hideShowBtn(cwYjIn.getStatus());
                    // Only a check that reaches status 9 reports the amount, as result 10 with
                    // extra "inje". The uncheck branch reports the negated amount, so 200.0 is
                    // sent as +200.0 after a check and -200.0 after an uncheck.
                    if (cwYjIn.getStatus().intValue() == 9) {
                        Intent intent = new Intent();
                        intent.putExtra("inje", cwYjIn.getJeAccount());
                        this.setResult(10, intent);
                    }

                }
            } else if ("yjin_uncheck".equals(msg.getRequestCode())) {
                cwYjIn = (CwYjIn) msg.getData();
                if (cwYjIn != null && cwYjIn.getMid() != null) {
                    showToast("操作成功");
                    hideShowBtn(cwYjIn.getStatus());
                    Intent intent = new Intent();
                    intent.putExtra("inje", -cwYjIn.getJeAccount());
                    this.setResult(10, intent);
                }
            } else if ("yjin_delete".equals(msg.getRequestCode())) {
                showToast("操作成功");
                this.setResult(100, new Intent());
                this.finish();
            } else if ("cwbasebank_list".equals(msg.getRequestCode())) {

                @SuppressWarnings("unchecked")
                List<CwBaseBank> list = (List<CwBaseBank>) msg.getData();
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        CwBaseBank cb = list.get(i);
                        int k = cb.getBankName().indexOf("押金");
                        if (k > -1) {
                            tv_zf.setText(cb.getBankName());
                            cwYjIn.setBankId(cb.getBankId());
                            break;
                        }
                    }
                }
            } else if ("yjin_getYjCode".equals(msg.getRequestCode())) {

                dismissProgressBarDialog();
                JSONObject obj = (JSONObject) msg.getData();
                try {
                    String mcode = (String) obj.get("yjCode");
                    if (mcode != null) {
                        cwYjIn.setMcode(mcode);
                        posPay();
                    } else {
                        showToast("获取单号失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("获取单号失败" + e.getMessage());
                }
            }
        }
    }

    /**
     * 处理activity返回的数据
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes picker results by request code: 100 for handler, 7 for customer, 1018 for
        // account, and 2000 for the pay activity. A picker closed without a choice returns null
        // data; the resulting exception is caught and only logged, leaving the form unchanged.
        try {
            TSysUserInfo tSysUserInfo;
            KcBaseKh kcBaseKh;
            CwBaseBank cwBaseBank;
            if (requestCode == 100) {//选择经办人
                tSysUserInfo = (TSysUserInfo) data.getSerializableExtra("tSysUserInfo");
                // The user id is stored as text built by concatenation.
                cwYjIn.setJbrUserId("" + tSysUserInfo.getUserId());
                tv_jbrusername.setText(tSysUserInfo.getUserFullName());
            } else if (requestCode == 7) {//选择餐厅
                kcBaseKh = (KcBaseKh) data.getSerializableExtra("kcBaseKh");
                tv_kh.setText(kcBaseKh.getWldwName());
                cwYjIn.setWldwId(kcBaseKh.getWldwId());
                edited = true;
            } else if (requestCode == 1018) {    //选择账号
                cwBaseBank = (CwBaseBank) data.getSerializableExtra("cwBaseBank");
                tv_zf.setText(cwBaseBank.getBankName());
                cwYjIn.setBankId(cwBaseBank.getBankId());
                edited = true;
            } else if (requestCode == 2000 && resultCode == 100) {
                submit(null);
            }
        } catch (Exception e) {
            Log.e("e", "", e);
        }
    }

    /**
     * 监听点击事件
     */
    public void onMyViewClick() {
        // Runs once from onCreate, so the date-picker lock reflects the status at that moment
        // only. The other three pickers re-check statusCan on every tap and so follow later status
        // changes.
        if (statusCan("" + cwYjIn.getStatus())) {
            this.setDateView(tv_date);
        } else {
            ((View) tv_date.getParent()).setOnClickListener(null);
        }

        ((View) tv_jbrusername.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectJbr(tv_jbrusername);
            }
        });

        ((View) tv_kh.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectKh(tv_kh);
            }
        });

        ((View) tv_zf.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBank(tv_zf);
            }
        });
    }

    /**
     * 选择经办人
     *
     * @param view
     */
    public void selectJbr(View view) {
        // Request code 100 is matched in onActivityResult, which takes the chosen user from the
        // "tSysUserInfo" extra.
        if (statusCan("" + cwYjIn.getStatus())) {
            Intent intent = new Intent(this, TSysUserInfoSelectActivity.class);
            this.startActivityForResult(intent, 100);
        }
    }

    public void selectKh(View view) {
        // Request code 7 is matched in onActivityResult, which reads the "kcBaseKh" extra.
        if (statusCan("" + cwYjIn.getStatus())) {
            Intent intent = new Intent(this, KcBaseKhSelectActivity.class);
            this.startActivityForResult(intent, 7);
        }
    }


    public void selectBank(View view) {
        // Request code 1018 is matched in onActivityResult, which reads the "cwBaseBank" extra.
        if (statusCan("" + cwYjIn.getStatus())) {
            Intent intent = new Intent(this, CwBaseBankSelectActivity.class);
            this.startActivityForResult(intent, 1018);
        }
    }

    public void initBank() {
        // The reply arrives in doRefresh under "cwbasebank_list", where an account is preselected.
        service.getBankList();
    }

    /**
     * 判断当前状态是否可操作
     *
     * @param status
     * @return
     */
    public boolean statusCan(String status) {
        // The decision comes from cwYjIn's own status, compared as text: 0 or -1 returns true,
        // while 1, 9 or a null status (which reads "null") returns false.
        if ("0".equals("" + cwYjIn.getStatus()) || "-1".equals("" + cwYjIn.getStatus())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 实现文本框初始化验证功能
     *
     * @return
     */
    public boolean isNotEmpty() {
        // Every field is checked, not just up to the first failure, so the user sees all errors at
        // once; the result is false if any check set an error. The amount uses
        // Validation.isZeroStr instead of isEmpty.
        String strCancan = tv_kh.getText().toString();
        boolean flag = true;
        if (Validation.isEmpty(tv_date.getText().toString())) {
            tv_date.setError("日期不能为空");
            flag = false;
        }
        if (Validation.isEmpty(strCancan)) {
            tv_kh.setError("餐厅不能为空");
            flag = false;
        }

        if (Validation.isEmpty(tv_jbrusername.getText().toString())) {
            tv_jbrusername.setError("经办人为空");
            flag = false;
        }
        if (Validation.isEmpty(tv_zf.getText().toString())) {
            tv_zf.setError("账户不能为空");
            flag = false;
        }
        if (Validation.isZeroStr(tv_je.getText().toString())) {
            tv_je.setError("金额不能为空");
            flag = false;
        }
        return flag;
    }

    public void delete(View view) {
        // Without the delete right the button does nothing. After confirmation, the "yjin_delete"
        // reply in doRefresh closes the screen with result 100.
        if (Rights.isGranted("/cw/yjIn!delete.action*")) {
            new ConfirmDialog(this, "确定要删除吗？", null, new ConfirmDialog.DialogClickListener() {
                @Override
                public void clickOk(ConfirmDialog dialog) {
                    service.deleteYjIn("" + cwYjIn.getMid());
                }
            }).show();
        }
    }


    public void ok(View view) {
        // The rights are tried in a fixed order: check, then submit, then input. With the check
        // right and an existing id it approves directly, sending status "0" and an empty reason,
        // the same values as the dialog's Yes choice. Without an id every path saves first, and
        // the save reply calls back into this method with the new id.
        if (Rights.isGranted("/cw/yjIn!check.action*")) {
            if (cwYjIn != null && cwYjIn.getMid() != null) {
                service.checkYjIn("" + cwYjIn.getMid(), "0", "");
            } else {
                save(null);
            }
        } else if (Rights.isGranted("/cw/yjIn!submit.action*")) {
            // The submit path also requires the id to be greater than zero before submitting;
            // otherwise it saves first.
            if (cwYjIn != null && cwYjIn.getMid() != null && cwYjIn.getMid().intValue() > 0) {
                service.submit(cwYjIn);
            } else {
                save(null);
            }
        } else if (Rights.isGranted("/cw/yjIn!input.action.add*")) {
            save(null);
        }
    }

    public void save(View view) {
        if (this.isNotEmpty() == false) {
            return;
        }
        // isNotEmpty has already rejected a zero or empty amount, so parsing runs only on
        // non-empty text.
        cwYjIn.setJeAccount(Double.parseDouble("" + tv_je.getText()));
        cwYjIn.setMdate(tv_date.getText().toString());
        cwYjIn.setRemark("" + tv_remark.getText());
        service.saveOrUpdateAll(cwYjIn);
    }

    /**
     * Unlike save, submit does not copy the remark into the record, so an edited remark is sent
     * only if it was saved earlier.
     */
    public void submit(View view) {
        if (this.isNotEmpty() == false) {
            return;
        }
        cwYjIn.setJeAccount(Double.parseDouble("" + tv_je.getText()));
        cwYjIn.setMdate(tv_date.getText().toString());
        service.submit(cwYjIn);
    }

    public void unCheck(View view) {
        if (this.isNotEmpty() == false) {
            return;
        }
        // The form check runs even though only the id is sent, so an incomplete form blocks the
        // uncheck.
        service.unCheckYjIn("" + cwYjIn.getMid());

    }

    /**
     * Opens the approve or reject dialog. The reason box is revealed only when No is chosen.
     * Confirming sends status "0" for Yes and "1" otherwise, including when nothing is selected,
     * and the reply is handled under "yjin_check".
     */
    public void check(View view) {
        AlertDialog.Builder myDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View myView = inflater.inflate(R.layout.kc_kcsale_check_win, null);
        final RadioGroup ifCheck = (RadioGroup) myView.findViewById(R.id.ifCheck);
        final TextView returnReason = (TextView) myView.findViewById(R.id.returnReason);
        returnReason.setVisibility(View.GONE);
        final LinearLayout reasonLayout = (LinearLayout) myView.findViewById(R.id.reasonLayoutID);
        reasonLayout.setVisibility(View.INVISIBLE);
        ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.check_No) {
                    reasonLayout.setVisibility(View.VISIBLE);
                    returnReason.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.check_Yes) {
                    reasonLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        myDialog.setView(myView);
        myDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                int value = ifCheck.getCheckedRadioButtonId();
                String status = "1";
                if (value == R.id.check_Yes) {
                    status = "0";//审核通过
                }
                returnreason = returnReason.getText().toString();

                try {
                    Field field = null;

                    // On versions below 10 the private mShowing flag of the dialog's superclass is
                    // written by reflection before dismiss. If the field lookup throws, the outer
                    // catch also skips the checkYjIn call below.
                    if (ANDROID_VERSION < 10d) {
                        field = dialog.getClass()
                                .getSuperclass().getDeclaredField(
                                        "mShowing");
                        field.setAccessible(true);
                    }
                    if (status.equals("0")) {
                        // Approval discards any reason typed before the choice was switched to
                        // Yes.
                        returnreason = ""; // 清空审核不通过备注 内容

                    }

                    if (ANDROID_VERSION < 10d) {
                        field.set(dialog, false);
                    }
                    dialog.dismiss();

                    try {
                        cwYjIn.setReturnReason(returnreason);
                        service.checkYjIn("" + cwYjIn.getMid(), status, returnreason);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

                return;
            }
        });
        // The cancel button sets the same mShowing flag to true on old versions before dismissing,
        // so the dialog closes.
        myDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                try {
                    if (ANDROID_VERSION < 10d) {
                        Field field = dialog.getClass().getSuperclass()
                                .getDeclaredField("mShowing");
                        field.setAccessible(true);
                        // 设置为true后，点击后弹出框可正常关闭
                        field.set(dialog, true);
                    }
                    // 点击取消按钮，关闭弹出框
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        });
        myDialog.create().show();
    }

    /**
     * Five buttons are hidden first and re-shown by rights and status. btnPos and btn_print are
     * set only in the later branches, so btnPos keeps its previous visibility unless one of those
     * branches touches it. Example: status 1 with the check right shows only Check and hides
     * btnPos; status 9 shows Print, plus Uncheck with that right.
     */
    public void hideShowBtn(Integer status) {
        btn_save.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        btnCheck.setVisibility(View.GONE);
        btnUncheck.setVisibility(View.GONE);
        btnDelete.setVisibility(View.GONE);

        if (Rights.isGranted("/cw/yjIn!input.action.add*")) {
            // Status 0 or -1 allows Save, and Delete only for a record that already has an id.
            if (status.intValue() == 0 || status.intValue() == -1) {
                btn_save.setVisibility(View.VISIBLE);
                if (cwYjIn != null && cwYjIn.getMid() != null) {
                    if (Rights.isGranted("/cw/yjIn!delete.action*")) {
                        btnDelete.setVisibility(View.VISIBLE);
                    }

                }
            }

        }
        if (Rights.isGranted("/cw/yjIn!submit.action*")) {
            if (status.intValue() == 0 || status.intValue() == -1) {
                // The pay button needs the submit right, an editable status, the user's pay
                // setting equal to 1 and a supported device type.
                if (iboxPayEnabled != null && iboxPayEnabled.intValue() == 1 && (ClientApplication.isIbox() || ClientApplication.isSunmi())) {
                    btnPos.setVisibility(View.VISIBLE);
                } else {
                    btnPos.setVisibility(View.GONE);
                }
            }
        }
        if (Rights.isGranted("/cw/yjIn!check.action*")) {
            if (status.intValue() == 1) {
                btnCheck.setVisibility(View.VISIBLE);
            }
        }
        if (Rights.isGranted("/cw/yjIn!unCheck.action*")) {
            if (status.intValue() == 9) {
                btnUncheck.setVisibility(View.VISIBLE);
            }
        }

        if (status.intValue() == 9) {
            btn_print.setVisibility(View.VISIBLE);
            btnPos.setVisibility(View.GONE);
        } else {
            btn_print.setVisibility(View.GONE);
        }

        if (status.intValue() == 1) {
            btnPos.setVisibility(View.GONE);
        }

    }

    /*
     * 打印
     */
    public void print(View view) {
        //提取数据
        cwYjIn.setOrgName(this.getUserInfo().getOrgName());
        cwYjIn.setReturnReason(this.getUserInfo().getOrgTel());

        String temp_content = PrintDataUtil.SetYjInPrintData(cwYjIn).getContent().replace("@", "\n");
        //添加打印内容
        addPrintContent(temp_content);
        //增加页边距
        addPrintLine(3);
        //开始打印
        this.print();
    }


    /**
     * Action the receiver is registered for in onCreate.
     */
    private static String SUNMI_PAYMENT_RESULT = "sunmi.payment.L3.RESULT";
    /**
     * 支付方式，作为交易来源记录
     */
    private Integer payType = 0;

    private Dialog payDialog;
    private AlertDialog.Builder payBuilder;
    private TextView pay_amount;

    /**
     * Handles the terminal app's result. It builds an IboxPayTrade from resultCode, amount,
     * voucherNo, referenceNo, cardNo and errorMsg, with business type "3" and this device's serial
     * number. On success it submits the receipt together with the trade; on failure it shows a
     * toast and stops.
     */
    BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            int resultCode = intent.getIntExtra("resultCode", -1);
            long amount = intent.getLongExtra("amount", 0);
            String refNo = intent.getStringExtra("voucherNo");
            String orderNo = intent.getStringExtra("referenceNo");
            String transDate = intent.getStringExtra("transDate");
            String transId = intent.getStringExtra("transId");
            String batchNo = intent.getStringExtra("batchNo");
            String cardNo = intent.getStringExtra("cardNo");
            String cardType = intent.getStringExtra("cardType");
            String issue = intent.getStringExtra("issue");
            String terminalId = intent.getStringExtra("terminalId");
            String merchantId = intent.getStringExtra("merchantId");
            String merchantName = intent.getStringExtra("merchantName");
            String merchantNameEn = intent.getStringExtra("merchantNameEn");
            String transactionType = intent.getStringExtra("transactionType");
            String transactionplatform = intent.getStringExtra("transactionplatform");
            String qrCodeScanModel = intent.getStringExtra("qrCodeScanModel");
            int paymentType = intent.getIntExtra("paymentType", -2);
            String transTime = intent.getStringExtra("transTime");
            int errorCode = intent.getIntExtra("errorCode", 0);
            String errorMsg = intent.getStringExtra("errorMsg");
            long balance = intent.getLongExtra("balance", 0);
            int transNum = intent.getIntExtra("transNum", 0);
            long totalAmount = intent.getLongExtra("totalAmount", 0);
            String action = intent.getAction();
            String result = resultCode + "";
            IboxPayTrade trade = new IboxPayTrade();// 支付记录
            trade.setTranType("0");// 交易
            trade.setTotalFee(amount + "");
            if (!TextUtils.isEmpty(refNo)) {
                result += "\nvoucherNo:" + refNo;// 支付平台交易号
                trade.setTradeNo(refNo);
            }
            if (!TextUtils.isEmpty(orderNo)) {
                result += "\nreferenceNo:" + orderNo;// 商户订单号
                trade.setOutTradeNo(orderNo);
            }
            if (!TextUtils.isEmpty(cardNo)) {
                result += "\ncardNo:" + cardNo;
                trade.setCardNo(cardNo);
            }

            if (errorCode != 0) {
                result += "\nerrorCode:" + errorCode;
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                trade.setErrorDesc(errorMsg);
            }

            trade.setBussinessType("3");
            trade.setPayFromType(String.valueOf(payType));
            trade.setTerminalNo(ClientApplication.snNo);
            // Trade status "1" marks success (resultCode 0); every other code is stored as "0".
            trade.setTradeStatus(resultCode == 0 ? "1" : "0");// 交易失败，修改状态为失败状态

            if (resultCode == 0) {
                try {
                    // The form is validated again and the amount copied from the field before
                    // submitting. If validation fails nothing is sent, but the success toast below
                    // still appears.
                    if (isNotEmpty()) {
                        cwYjIn.setJeAccount(Double.parseDouble(tv_je.getText() + ""));
                        service.submit(cwYjIn, trade);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // Only an error message that is exactly 交易取消 is shown as is; any other failure
                // shows the generic 交易失败. The return skips the second toast.
                Toast.makeText(context, "交易取消".equals(errorMsg) ? errorMsg : "交易失败", Toast.LENGTH_SHORT).show();
                return;
            }

            Toast.makeText(context, resultCode == 0 ? "交易成功" : "交易失败", Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Overload for layout click handlers; behaves the same as the no-argument version below.
     */
    public void closeDialog(View v) {
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }

    public void closeDialog() {
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }


    /**
     * Starts the terminal app for one payment. transId is the current time in milliseconds and
     * transType is 0. Card payments (type 0) below 5 yuan are refused and close the dialog. The
     * amount is sent in fen: 12.5 becomes 1250.
     */
    public void selectTypePay(int type) {
        Intent intent = new Intent("sunmi.payment.L3");
        String posTransId = System.currentTimeMillis() + "";
        intent.putExtra("transId", posTransId);
        intent.putExtra("transType", 0);
        intent.putExtra("paymentType", type);
        double amount = Double.parseDouble(tv_je.getText().toString());
        if (type == 0 && amount < 5) {
            showToast("刷卡金额不能低于5元");
            closeDialog();
            return;
        }
        intent.putExtra("amount", Math.round(amount * 100));// 支付金额单位为分
        intent.putExtra("appId", getPackageName());
        Log.e("transId", posTransId);

        // When no app answers the intent, the dialog stays open so the user can pick another
        // method.
        if (StringUtil.isIntentExisting(intent, this)) {
            closeDialog();
            startActivityForResult(intent, 2001);
        } else {
            showToast("未安装乐刷支付APP");
        }

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver is removed before the activity
        // is destroyed.
        unregisterReceiver(payReceiver);
        super.onDestroy();
    }


}
