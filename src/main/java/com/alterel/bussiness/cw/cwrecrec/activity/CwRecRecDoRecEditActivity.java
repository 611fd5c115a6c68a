/*
 * Edits and settles one CwRecRec receipt record passed in through the intent extra "cwRecRec". It
 * fills the amount, bank and remark views, lets the user change them while the record's status
 * allows it, and validates them. It then sends a rebuilt copy to CwServiceImpl for saving,
 * checking, sending back or printing, and handles each reply in doRefresh by its request code.
 * Card and QR payments go out to IBoxPayActivity, to an intent-launched payment app, or to
 * PaymentService; a successful result from payReceiver or resultReceiver saves the record together
 * with an IboxPayTrade. The isAfirm flag carries state across the asynchronous save, so that a
 * successful save opens the signature screen instead of only closing.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.google.gson.Gson;
import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cw.cwpaypay.entity.CwDj;
import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecRecDjListAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRecD;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryMxListPrintActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceipt;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.bussiness_offline_ps.cxpsdelivery.entity.Config;
import com.alterel.bussiness_offline_ps.cxpsdelivery.entity.Request;
import com.alterel.bussiness_offline_ps.cxpsdelivery.receiver.ResultCallback;
import com.alterel.bussiness_offline_ps.cxpsdelivery.receiver.ResultReceiver;
import com.alterel.bussiness_offline_ps.cxpsdelivery.util.PsUtil;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ObjectUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.iBoxPay.activity.IBoxPayActivity;
import com.alterel.iBoxPay.entity.IBoxPayOrder;
import com.alterel.iBoxPay.entity.IboxPayTrade;
import com.sunmi.payment.PaymentService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收款单收款
 */
public class CwRecRecDoRecEditActivity extends BaseActivity
{
    /**
     * Sends every server request from this screen; the request codes it is given
     * ("cwRecRec_doRec_edit", "cwRecRecD_list" and so on) are the ones doRefresh matches on.
     */
    private CwServiceImpl service;
    private TextView jeMust, jeAccount, bankName,
            wldwName,// 往来单位名称
            psDate, jeDisJob, jePreKh, jePreUse;
    private EditText remark;
    private Button btn_print;
    private Bitmap signImageBitmap;
    private ListView listView;

    /**
     * Copied from the user info in initView; only the value 1, together with an isIbox or isSunmi
     * device, makes the POS button visible in hideShowBtn.
     */
    private Integer bp;


    /**
     * Property names that isUpdate compares between the loaded record and the one rebuilt from the
     * views; a difference in any of them counts as an unsaved change.
     */
    protected static final String[] PROPERTY = {"bankName", "jeJob", "jePreUse", "jeDisJob", "jeAccount"};
    /**
     * Passed by selectBank; onActivityResult matches the same code as the literal 90 and only
     * accepts result code 100.
     */
    public static final int REQUEST_CODE_SELECTBANK = 90;
    /**
     * The record being edited; it is replaced by the server's copy after a save or a send-back, so
     * later calls read the latest mid, status and mcode.
     */
    private CwRecRec cwRecRec;
    /**
     * Bank that is written into the record by getNewInfo; it starts from the record or the user's
     * default and is replaced when a bank is picked.
     */
    private CwBaseBank cwBaseBank;// 登陆用户银行
    private Button btnSave, btnUpdate, btnPos;
    private Dialog payDialog;
    private TextView pay_amount;
    private AlertDialog.Builder payBuilder;

    private AlertDialog.Builder builder;
    /**
     * Set when a bank is picked in onActivityResult and cleared after a successful save.
     */
    private boolean edited = false;
    /**
     * When true, the next successful "cwRecRec_doRec_edit" reply opens the signature screen;
     * doPrint_Func and both payment result handlers set it before saving.
     */
    private boolean isAfirm = false;
    /**
     * Reason typed into the check dialog; saveMainForm sends it, and it is cleared to an empty
     * string when the record is approved.
     */
    private String returnreason;// 退回原因


    private int bankPosition = 0;
    /**
     * Kept so the non-editable branch of onMyViewClick can detach the same watcher it attached
     * earlier.
     */
    private TextWatcher disJobWatcher;

    List<Integer> removes = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cw_cwrecrec_dorec_edit);
        // The adapter's isEdited is static, so it is reset here to stop a value left by an earlier
        // screen from carrying over.
        CwRecRecDjListAdapter.isEdited = false;

        service = new CwServiceImpl(this);

        // Views must be bound before setInitValue and refreshStatus, because both write to them
        // and read cwRecRec.
        initView();/* 初始化view */

        setInitValue();
        refreshStatus();
        // Both receivers registered here are unregistered in onDestroy.
        registerReceiver(payReceiver, new IntentFilter(SUNMI_PAYMENT_RESULT));
        registerResultReceiver();
        payBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_pay_sunmi, null);
        // Without the named payment app the "SYT" route through scanPay is used and the two
        // code-payment rows are hidden; with it the "LS" route through selectTypePay shows all
        // rows.
        if (!ListUtil.isInstallApp(this, "sunmi.fw2.payment.lepos"))
        {
            payTypeApp = "SYT";
            view.findViewById(R.id.rl_wechat_code).setVisibility(View.GONE);
            view.findViewById(R.id.rl_zhifubao_code).setVisibility(View.GONE);
        }
        else
            {
            payTypeApp = "LS";
            view.findViewById(R.id.rl_wechat_code).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_zhifubao_code).setVisibility(View.VISIBLE);
        }
        pay_amount = view.findViewById(R.id.tv_amount);
        view.findViewById(R.id.rl_swip).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // On the "SYT" route the card option sets appType to "00" before calling scanPay;
                // on the "LS" route it hands off to selectTypePay.
                if ("SYT".equals(payTypeApp))
                {
                    appType = "00";
                    // Card payments below 5 are refused here before any conversion; this path
                    // reads jeAccount directly and does not run isNotEmpty again.
                    double amount = Double.parseDouble(jeAccount.getText().toString());
                    if (amount < 5)
                    {
                        showToast("刷卡金额不能低于5元");
                        closeDialog();
                        return;
                    }
                    // Converts the amount to cents for scanPay; for example 12.34 gives
                    // Math.round(1234.0) = 1234.
                    long amount1 = Math.round(amount * 100);
                    scanPay(amount1);
                    closeDialog();
                }
                else
                    {
                    // payType is stored for payReceiver, which writes it into the trade's pay-from
                    // type; the number given to selectTypePay becomes the app's paymentType extra,
                    // and the two values are not always the same.
                    payType = 0;
                    selectTypePay(0);
                }
            }
        });
        view.findViewById(R.id.rl_wechat_zhifubao_scan).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if ("SYT".equals(payTypeApp))
                {
                    appType = "01";
                    // Same conversion to cents as the card branch, going through an int first;
                    // there is no 5 minimum on this scan path.
                    int amount = (int) Math.round(Double.parseDouble(jeAccount.getText().toString()) * 100);
                    long amount1 = Long.parseLong(amount + "");
                    scanPay(amount1);
                    closeDialog();
                }
                else
                    {
                    payType = 7;
                    selectTypePay(7);
                }
            }
        });
        view.findViewById(R.id.rl_wechat_code).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                payType = 2;
                selectTypePay(4);
            }
        });
        view.findViewById(R.id.rl_zhifubao_code).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                payType = 3;
                selectTypePay(2);
            }
        });

        // Only the builder keeps the view; toPos creates the visible payDialog with
        // payBuilder.show() on first use and shows the same dialog again afterwards.
        payBuilder.setView(view);
        payBuilder.create();

    }

    /* 初始化详细View */
    private void initView()
    {
        jeMust = (TextView) findViewById(R.id.jeMust);
        psDate = (TextView) findViewById(R.id.psDate);
        jeAccount = (TextView) findViewById(R.id.jeAccount);
        jeDisJob = (TextView) findViewById(R.id.jeDisJob);
        bankName = (TextView) findViewById(R.id.bankName);
        wldwName = (TextView) findViewById(R.id.wldwName);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnUpdate = (Button) findViewById(R.id.btn_update);
        btn_print = (Button) findViewById(R.id.btn_print);
        btnPos = (Button) findViewById(R.id.btn_pos);
        remark = (EditText) findViewById(R.id.ed_remark);
        jePreUse = (TextView) findViewById(R.id.jePreUse);// 使用预收款
        jePreKh = (TextView) findViewById(R.id.jePreKh);// 预收款金额

       // bp may be null, and hideShowBtn checks for that before comparing it with 1.
       this.bp =
                this.getUserInfo().getIfIboxPay();// 是否接入了口袋pos
    }

    /**
     * Attaches or removes the editing handlers according to statusCan, so it has to run again
     * whenever the status changes, as refreshStatus does. The bank row listener is set in both
     * cases, but selectBank checks the status again before it opens the picker.
     */
    public void onMyViewClick()
    {
        /* 点击应收金额编辑框的事件 */
        if (statusCan(cwRecRec.getStatus() + ""))// EDIT
        {
            // Opens the numeric keypad on ACTION_UP and returns false, so the touch is not
            // consumed and the view still gets its normal handling.
            jeAccount.setOnTouchListener(new View.OnTouchListener()
            {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1)
                {

                    final TextView btn = (TextView) arg0;
                    if (arg1.getAction() == MotionEvent.ACTION_UP)
                        new BottomPop.Builder(CwRecRecDoRecEditActivity.this)
                                .createNumberKeyoard()
                                .show(btn);

                    return false;
                }
            });

            /* 使用预收款金额 */
            jePreUse.setOnTouchListener(new View.OnTouchListener()
            {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1)
                {
                    final TextView btn = (TextView) arg0;
                    if (arg1.getAction() == MotionEvent.ACTION_UP)
                        new BottomPop.Builder(CwRecRecDoRecEditActivity.this)
                                .createNumberKeyoard()
                                .show(btn);
                    return false;
                }
            });

            jeDisJob.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1)
                {
                    TextView btn = (TextView) arg0;
                    if (arg1.getAction() == MotionEvent.ACTION_UP)
                        new BottomPop.Builder(CwRecRecDoRecEditActivity.this)
                                .createNumberKeyoard()
                                .show(btn);

                    return false;
                }
            });

            // Caps the amount received at the amount due minus the discount. For example, with due
            // 100, received 95 and a discount typed as 10, 95 + 10 > 100, so received becomes 100
            // - 10 = 90.
            jeDisJob.addTextChangedListener(disJobWatcher = new TextWatcher()
            {

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3)
                {
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3)
                {
                }

                @Override
                public void afterTextChanged(Editable arg0)
                {
                    double jeDisJobV = StringUtil.txtToNum(jeDisJob.getText().toString());
                    double jeAccountV = StringUtil.txtToNum(jeAccount.getText().toString());
                    double jeWei = StringUtil.txtToNum(jeMust.getText().toString());
                    if ((jeAccountV + jeDisJobV) > jeWei)
                    {
                        jeAccount.setText((jeWei - jeDisJobV) + "");
                    }
                }
            });
        }
        else
            {
            /* 收款金额编辑框不可编及去掉数字键盘 */
            jeAccount.setOnTouchListener(null);
            jeAccount.setFocusable(false);

            jeDisJob.setOnTouchListener(null);
            jeDisJob.setFocusable(false);
            jeDisJob.removeTextChangedListener(disJobWatcher);

            remark.setEnabled(false);

        }

        /* 登记银行 */
        ((View) bankName.getParent())
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        selectBank(bankName);
                    }
                });
    }

    /**
     * 把未收的钱业作为本次收款
     * */
    public void setJe(View v) throws Exception
    {
        // Copies the amount due into the amount received and clears the discount, so the remaining
        // balance is collected in full.
        jeAccount.setText(jeMust.getText());
        jeDisJob.setText("0");
    }

    /**
     * 选择收款银行对话框
     * @param v
     */
    public void selectBank(View v)
    {
        // Only opens the picker in an editable status; the chosen bank comes back through
        // onActivityResult with request code 90.
        if (statusCan(cwRecRec.getStatus() + ""))// EDIT
        {
            Intent intent = new Intent(this, CwBaseBankSelectActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECTBANK);
        }
    }

    /**
     * 初始化界面数据
     * */
    private void setInitValue()
    {
        // The delay button is shown only for a record that has no mid yet and only when the user
        // holds the listed right.
        cwRecRec = (CwRecRec) getIntent().getSerializableExtra("cwRecRec");
        if (Validation.isEmpty(cwRecRec.getMid())
                && Rights.isGranted("/cx/cxReceiptHp!thPecUser.action*"))
        {
            findViewById(R.id.btn_delay).setVisibility(View.VISIBLE);
        }
        cwBaseBank = new CwBaseBank();

        if (cwRecRec != null)
        {
            wldwName.setText(cwRecRec.getWldwName());
            jeMust.setText(NumUtil.numToStr(cwRecRec.getJeMust()));
            jeAccount.setText(NumUtil.numToStr(cwRecRec.getJeAccount()));
            psDate.setText(cwRecRec.getPsDate());

            jeDisJob.setText(NumUtil.numToStr(cwRecRec.getJeDisJob()));
            // An empty bank id on the record falls back to the logged-in user's bank; the value is
            // converted with new Integer, so it has to be numeric text.
            if (Validation.isEmpty(cwRecRec.getBankId()))/* 当没有时，默认登录用户的银行 */
            {
                cwBaseBank.setBankId(new Integer(getUserInfo().getBankId()));
                cwBaseBank.setBankName(getUserInfo().getBankName());
            }
            else
                {
                cwBaseBank.setBankId(new Integer(cwRecRec.getBankId()));
                cwBaseBank.setBankName(cwRecRec.getBankName());
            }
            bankName.setText(cwBaseBank.getBankName());
            jePreKh.setText(NumUtil.numToStr(cwRecRec.getJePreKh()));
            jePreUse.setText(NumUtil.numToStr(cwRecRec.getJePreUse()));
        }
        // A stored signature path triggers a fetch of the image; the reply is kept in
        // signImageBitmap and added to the printout in doRefresh.
        if (!Validation.isEmpty(cwRecRec.getSignImagePath()))
        {
            service.getSignNameImg("getRecSignNameImg", cwRecRec.getMid() + "");
        }

        /*
         * payType 为 "0" 时隐藏查询按钮
         */
        if ("0".equals(cwRecRec.getPayType()))
        {
            findViewById(R.id.btn_search).setVisibility(View.GONE);
        }

        // With no prepaid balance the prepaid-use rows are hidden and the field is set to "0", so
        // the empty check and the limit checks in isNotEmpty still pass.
        if (cwRecRec.getJePreKh() == 0)
        {
            findViewById(R.id.line_for_jePreUse).setVisibility(View.GONE);
            findViewById(R.id.row_for_jePreUse).setVisibility(View.GONE);
            jePreUse.setText("0");
        }
        remark.setText(cwRecRec.getRemark());

    }

    /**
     * Runs only from doRefresh once the server has returned an skCode, which has already been
     * stored as the record's mcode and becomes the order number here. It rechecks the amount
     * because the text can be edited while the request is running.
     */
    private void posPay()
    {
        String tempJeAccount = jeAccount.getText().toString();
        if (tempJeAccount != null && !tempJeAccount.trim().equals(""))
        {
            double jeAccountV = Double.parseDouble(tempJeAccount);
            if (jeAccountV > 0)
            {
                String goods_name = wldwName.getText().toString();// 往来单位
                IBoxPayOrder iBoxPayOrder = new IBoxPayOrder();
                iBoxPayOrder.setGoodsName(goods_name);
                iBoxPayOrder.setAmount(tempJeAccount + "");
                iBoxPayOrder.setOrderNo(cwRecRec.getMcode());
                iBoxPayOrder.setOutTradeNo(PsUtil.createPsIBoxPayOutTradeNo());// 创建订单编号
                iBoxPayOrder.setOrderTime(DateFunc.getNowStrDateSs());// 下单日期
                // A record that has not been saved yet has no mid, so the callback URL is sent
                // with an empty orderId.
                String id ="";
                if(cwRecRec.getMid() != null)
                {
                    id = cwRecRec.getMid() + "";
                }
                // Besides the fixed type=4, the callback query carries the record id, order number
                // and organisation id.
                iBoxPayOrder.setCallbackUrl(ServerUrlUtil.getInstance().getServerUrl("pos_callBack") + "?type=4&orderId=" + id + "&orderNo=" + iBoxPayOrder.getOrderNo()+"&orgid="+ClientApplication.getUserInfo().getOrgId());
                Intent intent = new Intent(this, IBoxPayActivity.class);
                intent.putExtra("IBoxPayOrder", iBoxPayOrder);
                // A reply with result code 100 for request 2000 leads to doPrint in
                // onActivityResult.
                startActivityForResult(intent, 2000);
            }
            else if (jeAccountV < 0)
            {
                showToast("当前金额不可支付");
            }
            else
            {
                showToast("请输入本次收款金额");
            }
        }
        else
            {
            showToast("请输入本次收款金额");
        }
    }

    /**
     * pos支付
     */
    public void toPos(View view) throws Exception
    {
        // Validation runs first, and any failure stops the payment before an amount is read.
        if (!isNotEmpty())
        {
            return;
        }
        String tempJeAccount = jeAccount.getText().toString();
        if (tempJeAccount != null && !tempJeAccount.trim().equals(""))
        {
            double jeAccountV = Double.parseDouble(tempJeAccount);
            if (jeAccountV > 0)
            {
                // On isSunmi devices, the model "P1_4G" gets the payment chooser dialog and any
                // other model goes straight to a QR scan with appType "01". Other devices first
                // ask the server for a receipt number, and posPay continues in doRefresh.
                if (ClientApplication.isSunmi())
                {
                    if("P1_4G".equals(ClientApplication.getModel()))
                    {
                        pay_amount.setText(tempJeAccount);
                        if (payDialog == null) {
                            payDialog = payBuilder.show();
                        } else {
                            payDialog.show();
                        }
                    }
                    else
                        {
                        appType="01";
                        long amount = Math.round(jeAccountV * 100);
                        scanPay(amount);
                    }
                    return;
                }
                // Sets result code 303 before the request, so the caller gets 303 even if the
                // screen is left before the payment finishes.
                setResult(303);
                showProgressBarDialog("获取订单号");
                //先获取系统单号
                service.doMyExcute("cwRecRec_doRec_getSkCode", null, null);
            }
            else if (jeAccountV < 0)
            {
                showToast("当前金额不可支付");
            }
            else
            {
                showToast("请输入本次收款金额");
            }
        }
        else
            {
            showToast("请输入本次收款金额");
        }
    }

    /**
     * 获得当前数据
     **/
    private CwRecRec getNewInfo() throws Exception
    {
        // Works on a clone, so the loaded record stays as it was for the comparison in isUpdate.
        CwRecRec recRec = (CwRecRec) ParamUtil.cloneObject(cwRecRec);

        /*
         * 本次收款 + 优惠 如果大于应收， 把本次收款改为 应收-优惠， 并把 预存款 进行计算(当前预收 = 收款总额 - 本次 优惠后的收款)
         */
        if ((StringUtil.txtToNum(jeAccount.getText().toString())
                + StringUtil.txtToNum(jeDisJob.getText().toString())) > StringUtil
                .txtToNum(jeMust.getText().toString()))
        {
            recRec.setJeAccount(StringUtil
                    .txtToNum(jeMust.getText().toString())
                    - StringUtil.txtToNum(jeDisJob.getText().toString()));
            recRec.setJePreThis(StringUtil.txtToNum(jeAccount.getText()
                    .toString())
                    - recRec.getJeAccount());
        }
        else
            {
            recRec.setJeAccount(StringUtil.txtToNum(jeAccount.getText()
                    .toString()));
        }

        recRec.setJePreUse(StringUtil.txtToNum(jePreUse.getText().toString()));// 使用预收款

        recRec.setJePre(StringUtil.txtToNum(jePreKh.getText().toString()));// 预收款余额

        // 优惠金额
        recRec.setJeDisJob(StringUtil.txtToNum(jeDisJob.getText().toString()));
        // A bank id that was never set is turned into the text "null" by the string concatenation.
        recRec.setBankId(cwBaseBank.getBankId() + "");
        recRec.setBankName(cwBaseBank.getBankName());
        recRec.setRemark(remark.getText().toString());

        return recRec;
    }

    /**
     * 判断用户数值是否超过限额
     * */
    public boolean isNotEmpty()
    {
        // Runs every check instead of returning at the first failure, so the user sees all field
        // errors and toasts at once; any single failure makes the result false.
        boolean isAllRight = true;

        /* 验证 本次收款金额 应收金额 */
        if (Validation.isEmpty(jeAccount.getText().toString()))
        {
            jeAccount.setError("本次收款不能为空");
            isAllRight = false;
        }
        if (Validation.isEmpty(jePreUse.getText().toString()))
        {
            jePreUse.setError("使用预收款不能为空");
            isAllRight = false;
        }
        // The prepaid amount used is limited both by the customer's prepaid balance and by the
        // amount due.
        if (StringUtil.txtToNum(jePreUse.getText().toString()) > StringUtil.txtToNum(jePreKh.getText().toString()))
        {
            showToast("使用预收款不能大于预收款余额!");
            isAllRight = false;
        }
        if (StringUtil.txtToNum(jePreUse.getText().toString()) > StringUtil.txtToNum(jeMust.getText().toString()))
        {
            showToast("使用预收款不能大于应收金额!");
            isAllRight = false;
        }

        if (Validation.isEmpty(jeDisJob.getText().toString()))
        {
            jeDisJob.setError("优惠金额不能为空");
            isAllRight = false;
        }


        // The discount may not exceed the amount due; the combined total of received plus discount
        // is capped by the watcher and by getNewInfo instead.
        if (StringUtil.txtToNum(jeDisJob.getText().toString()) > StringUtil
                .txtToNum(jeMust.getText().toString()))
        {
            showToast("优惠金额不能大于未收金额!");
            isAllRight = false;
        }


        return isAllRight;
    }

    /**
     * Computes what is still unpaid as due minus prepaid used minus received, using
     * StringUtil.sub. Example: due 100, prepaid 20, received 70 gives 10. Only when something
     * remains and the discount is zero does it ask whether to book the remainder as discount;
     * either answer then saves.
     */
    public void save(View view) throws Exception
    {
        //判断是否完全收款
        if (isNotEmpty())
        {
            double je_must = StringUtil.txtToNum(jeMust.getText().toString());//应收
            double je_account = StringUtil.txtToNum(jeAccount.getText().toString());//本次收款(不包括预收款)
            double je_pre_use = StringUtil.txtToNum(jePreUse.getText().toString());//预收款
            double je_left = StringUtil.sub(StringUtil.sub(je_must, je_pre_use), je_account);//未收。
            if (je_left > 0 && StringUtil.txtToNum(jeDisJob.getText().toString()) == 0)
            {
                new ConfirmDialog(Acitivity_This, "系统提示", "剩余未收金额￥" + je_left + ",是否归为优惠金额？", new ConfirmDialog.DialogClickListener()
                {
                    @Override
                    public void clickOk(ConfirmDialog dialog)
                    {
                        dialog.dismiss();
                        //未收剩余的钱，用优惠去消化
                        jeDisJob.setText(NumUtil.numToStr(je_left));
                        save_Func();//保存
                    }
                }, new ConfirmDialog.DialogClickCancelListener()
                {
                    @Override
                    public void clickCancel(ConfirmDialog dialog)
                    {
                        dialog.dismiss();
                        save_Func();//保存
                    }
                }, "是", "否").show();

            }
            else
                {
                save_Func();//保存
            }
        }
    }

    /**
     * 正真的保存方法 。
     * */
    public void save_Func()
    {
        // Any error while building or sending the record is only printed, and the progress dialog
        // is left for doRefresh to dismiss.
        try
        {
            showProgressBarDialog();

            service.requestSaveOrUpdate("cwRecRec_doRec_edit", getNewInfo());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void check(View view) throws Exception
    {
        openCheckForm(view);
    }

    public void unCheck(View view) throws Exception
    {
        // Asks the server to send back the record; the "cwRecRec_back" reply updates the record
        // and the buttons.
        showProgressBarDialog();
        service.back(cwRecRec.getMid() + "");
    }

    /**
     * Builds the check dialog. Choosing the No button shows the reason field and choosing Yes
     * hides it again, so a rejection is the only case that needs a reason.
     */
    public void openCheckForm(View v) throws Exception
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.kc_kcsale_check_win, null);// 获取自定义布局
        final RadioGroup ifCheck = (RadioGroup) view
                .findViewById(R.id.ifCheck);
        TextView returnReason = (TextView) view.findViewById(R.id.returnReason);

        final LinearLayout reasonLayout = (LinearLayout) view.findViewById(R.id.reasonLayoutID);
        reasonLayout.setVisibility(View.INVISIBLE);

        ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == R.id.check_No)
                {
                    reasonLayout.setVisibility(View.VISIBLE);
                }
                else if (checkedId == R.id.check_Yes)
                {
                    reasonLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Anything other than the Yes button, including no choice at all, is treated as a
                // rejection.
                int ifCheckValue;
                if (ifCheck.getCheckedRadioButtonId() == R.id.check_Yes)
                {
                    ifCheckValue = 1;
                }
                else
                    {
                    ifCheckValue = 0;
                }
                returnreason = returnReason.getText().toString();
                // 是否关闭对话框。。。。
                Field field = null;

                try
                {
                    // Below ANDROID_VERSION 10 the dialog's inherited mShowing field is made
                    // accessible. As the comment above says, setting it decides whether the
                    // following dismiss() really closes the dialog, which is how a rejection
                    // without a reason stays open.
                    if (ANDROID_VERSION < 10)
                    {
                        field = dialog.getClass().getSuperclass()
                                .getDeclaredField("mShowing");
                        field.setAccessible(true);
                    }

                    if (ifCheckValue == 0 && Validation.isEmpty(returnreason))//未通过，但是没有填写退回原因
                    {
                        Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
                        if (ANDROID_VERSION < 10)
                        {
                            field.set(dialog, false);
                        }
                        dialog.dismiss();
                    }
                    else
                        {
                        // 完成,他的值是否关闭对话框。 true 关闭 ，false 不关闭
                        if (ifCheckValue != 0)
                        {
                            returnreason = "";
                        }
                        // The value sent is the reverse of the radio choice: approval sends "0"
                        // and rejection sends "1".
                        saveMainForm(ifCheckValue != 0 ? "0" : "1");
                        if (ANDROID_VERSION < 10)
                        {
                            field.set(dialog, true);
                        }
                        dialog.dismiss();
                    }
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }
        });
        // Forces mShowing to true on older versions, so cancelling always closes the dialog even
        // after an earlier rejected confirm held it open.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        try
                        {
                            if (ANDROID_VERSION < 10)
                            {
                                Field field = dialog.getClass().getSuperclass()
                                        .getDeclaredField("mShowing");
                                field.setAccessible(true);
                                field.set(dialog, true);
                            }
                            dialog.dismiss();

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                }

        );
        builder.create().show();
    }

    public void saveMainForm(String ifCheckValue) throws Exception
    {
        showProgressBarDialog();
        service.check(cwRecRec.getMid() + "", ifCheckValue, returnreason);
    }


    /**
     * 后台回调
     *
     * @param message
     */
    @Override
    public void doRefresh(BaseMessage message)
    {
        // Both progress displays are dismissed before anything else, because every request path
        // shows one.
        dismissProgressBarDialog();
        Acitivity_This.hideProgressDialog();
        if (!message.isSuccess())
        {
            // Failures are shown as a toast except for status 404 and the signature image request,
            // which fail without a message.
            if (!"404".equals(message.getStatusCode()) && !"getRecSignNameImg".equals(message.getRequestCode()))
                showToast("操作失败:\n" + message.getMsg());
        }

        else if ("getRecSignNameImg".equals(message.getRequestCode()))
        {
            signImageBitmap = (Bitmap) message.getData();
        }
        else if ("cwRecRec_doRec_edit".equals(message.getRequestCode()))// 保存成功
        {
            // The server's copy replaces cwRecRec and is returned with result code 100. With
            // isAfirm set, the signature screen is opened first and this screen finishes right
            // after.
            edited = false;
            cwRecRec = (CwRecRec) message.getData();

            Intent it = new Intent();
            it.putExtra("cwRecRec", cwRecRec);
            setResult(100, it);
            if (isAfirm)
            {
                Intent intent = new Intent(this, CwRecSignForRecWriteNameOnOfflineActivity.class);
                intent.putExtra("urlName", "signNameDoRec");
                intent.putExtra("cwRecRec", cwRecRec);
                intent.putExtra("backToTag", "CwRecRecDoRecListActivity");
                startActivityForResult(intent, 20);
                isAfirm = false;
                finish();
            }
            else
                {
                finish();
            }
        }
        else if ("cwRecRec_DelayDoRecCT".equals(message.getRequestCode()))
        {
            Intent it = new Intent();
            setResult(100, it);
            finish();
        }
        else if ("cwRecRec_back".equals(message.getRequestCode()))// 反审核成功
        {
            // Shows what remains to be collected after the send-back; for example a due amount of
            // 100 with 30 already received shows 70.
            cwRecRec = (CwRecRec) message.getData();

            jeMust.setText(NumUtil.numToStr(cwRecRec.getJeMust()
                    - cwRecRec.getJeHave()));

            Intent it = new Intent();
            it.putExtra("cwRecRec", cwRecRec);
            setResult(100, it);
            refreshStatus();
        }
        else if ("cwRecRecD_list".equals(message.getRequestCode()))
        {
            dismissProgressBarDialog();
            // Copies each CwDj into a CwRecRecD for the print formatter. In the formatted text '@'
            // is replaced by line breaks, then the signature image and three blank lines are added
            // before printing.
            List<CwDj> cwDjs = (List<CwDj>) message.getData();
            List<CwRecRecD> recRecDs = new ArrayList<>();
            for (CwDj cwDj : cwDjs)
            {
                CwRecRecD recRecD = new CwRecRecD();
                recRecD.setDid(cwDj.getDID());
                recRecD.setDjId(cwDj.getDJID());
                recRecD.setMcode(cwDj.getDJCODE());
                recRecD.setDjKind(cwDj.getDJKIND());
                recRecD.setJeThis(cwDj.getJETHIS());
                recRecD.setJeDis(cwDj.getJE_DIS());
                recRecD.setJeNoPay(cwDj.getJE_NOPAY());
                recRecD.setJeAccount(cwDj.getJEACCOUNT());
                recRecD.setDjName(cwDj.getDJNAME());
                recRecD.setMdate(cwDj.getDJDATE());
                recRecD.setPsDate(cwDj.getPS_DATE());
                recRecD.setSlPackagePs(cwDj.getSL_PACKAGE_PS());

                recRecDs.add(recRecD);
            }
            cwRecRec.setOrgName(this.getUserInfo().getOrgName());
            cwRecRec.setTel(this.getUserInfo().getOrgTel());
            addPrintContent(PrintDataUtil.SetRecPrintData(cwRecRec, recRecDs).getContent().replace("@", "\n"));
            addPrintContent(signImageBitmap);
            addPrintLine(3);
            print();

        }
        else if ("cxReceiptYingShou_list".equals(message.getRequestCode()))
        {
            dismissProgressBarDialog();
            JSONArray jsonArray = (JSONArray) message.getData();
            try
            {
                // Opens the detail print screen only when exactly one receipt matches; zero or
                // several results show the "nothing to print" toast.
                if (jsonArray.length() == 1)
                {
                    JSONObject rtn = jsonArray.getJSONObject(0);
                    CxReceipt cxReceipt =
                            new CxReceipt(rtn.getInt("DJ_ID"), rtn.getString("PAY_STATUSNAME"), rtn.getInt("DJ_KIND"),
                                    rtn.getString("DJ_NAME"), rtn.getString("DJ_CODE"), rtn.getString("DJ_DATE"),
                                    rtn.getString("WLDW_NAME"), rtn.getString("PS_DATE"), rtn.getDouble("JE_ACCOUNT"),
                                    rtn.getDouble("JE_PAY"), rtn.getDouble("JE_NOPAY"), rtn.getDouble("JEDIS"));
                    Intent intent = new Intent(this, CxPsDeliveryMxListPrintActivity.class);
                    intent.putExtra("cxReceipt", cxReceipt);
                    startActivityForResult(intent, 1);
                }
                else
                {
                    showToast("无明细打印");
                }
            }
            catch (JSONException e)
            {
                Log.e("doRefresh", e.getMessage());
            }

        }
        else if ("cwRecRec_doRec_getSkCode".equals(message.getRequestCode()))
        {
            dismissProgressBarDialog();
            JSONObject resultObject = (JSONObject) message.getData();
            try {
                // A missing "skCode" key throws JSONException and is reported by the catch below;
                // only a present, non-null code reaches posPay.
                String skCode = (String)resultObject.get("skCode");//单号
                if (skCode != null) {
                    cwRecRec.setMcode(skCode);
                    //当前单号不为空的时候
                    posPay();
                }else{
                    showToast("获取单号失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showToast("获取单号失败" + e.getMessage());
            }

        }

    }


    /**
     * 获取页面回传数据 用户选择银行 等操作.....
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            // Request 20 with RESULT_OK means the signature screen finished, so the caller gets
            // 100. Request 90 with 100 is a picked bank, and request 2000 with 100 is a finished
            // IBoxPay payment, which prints.
            if (requestCode == 20 && resultCode == Activity.RESULT_OK)
                {
                setResult(100, new Intent());
                finish();
            }
            else if (requestCode == 90 && resultCode == 100)
            // 选择银行名称
            {
                // Replaces the working bank and restores the arrow icon; bankName.setError(null)
                // clears any error set on that view.
                cwBaseBank = (CwBaseBank) data
                        .getSerializableExtra("cwBaseBank");
                bankName.setText(cwBaseBank.getBankName());
                edited = true;
                bankName.setError(null);

                bankName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.right_arrow, 0);

            }
            else if (requestCode == 2000 && resultCode == 100)
            {
                doPrint(null);
            }

        }
        catch (Exception e)
        {
            Log.e("e", "", e);
        }
    }

    /**
     * 刷新按钮及编辑状态
     * */
    public void refreshStatus()
    {
        // Buttons are set first and the edit handlers second, and both read the current cwRecRec
        // status.
        hideShowBtn(cwRecRec.getStatus());
        onMyViewClick();
    }

    /**
     * 设置按钮可用并且 可编辑
     *
     * @param status
     */
    public void hideShowBtn(Integer status)
    {
        // When the check feature is off, the method returns before hiding anything, so the buttons
        // keep their visibility from the layout.
        if ("0".equals(getUserInfo().getKcIfCheck())) {// 未启用审核功能
            return;
        }
        btnSave.setVisibility(View.GONE);
        btnUpdate.setVisibility(View.GONE);
        // Status 0 or -1 shows Save, and shows POS only for bp == 1 on an isIbox or isSunmi
        // device. Status 9 or 1 shows Update, relabels the print button and hides POS.
        if (status == 0 || status == -1) {
            btnSave.setVisibility(View.VISIBLE);
            if (bp != null && bp == 1 && (ClientApplication.isIbox() || ClientApplication.isSunmi()))
            {
                btnPos.setVisibility(View.VISIBLE);
            }
            else {
                btnPos.setVisibility(View.GONE);
            }
        }
        if (status == 9 || status == 1) {
            // 不能修改取消改为打印
            btn_print.setText("打印");
            btnUpdate.setVisibility(View.VISIBLE);
            btnPos.setVisibility(View.GONE);
        }

    }
    /**
     * 1.外观的走向
     * 2.值是否可编辑
     * */
    public boolean statusCan(String status)
    {
        // Reads the status of cwRecRec directly. With KcIfCheck set to "1" only statuses 0 and -1
        // are editable; with any other setting every status is editable.
        boolean all = true;
        if ("1".equals(getUserInfo().getKcIfCheck())) {//启用了审核功能
            //所有未审核的
            if ("0".equals(cwRecRec.getStatus() + "")) {
                all = true;
            } else {
                if ("-1".equals(cwRecRec.getStatus() + ""))//退回的随便能编辑
                {
                    all = true;
                } else//其他的都不能编辑
                {
                    all = false;
                }
            }
        }
        return all;
    }


    @Override
    public boolean isUpdate()
    {
        // The local variable shadows the field; the field is the loaded record and the local is
        // the one rebuilt from the views.
        CwRecRec cwRecRec = null;
        // A record without a mid has never been saved, so it always counts as changed.
        if (Validation.isEmpty(this.cwRecRec.getMid()))// mid 为空视为有修改
        {
            return true;
        }

        try
        {
            cwRecRec = getNewInfo();
            // An exception while rebuilding the record counts as unchanged and returns false.
            return !ObjectUtil.isObjEqual(this.cwRecRec, cwRecRec, PROPERTY);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * 打印
     *
     * @throws Exception
     */
    public void doPrint(View v) throws Exception
    {
        // Status 9 prints straight away from the server's detail list; any other status first
        // checks for leftover unpaid money and then saves and signs through doPrint_Func.
        if (cwRecRec.getStatus() == 9)//审核后再打印
        {
            //获取所有明细的单据
            showProgressBarDialog();
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("mid", cwRecRec.getMid().toString()));
            service.doMyExcute("cwRecRecD_list", params, CwDj.class);
        }
        else
            {
            isMoveJeDir();
        }
    }

    public void doPrint_Func()
    {
        try
        {
            //先保存，后签名。
            if (!isUpdate())
            {
                Intent intent = new Intent(this, CwRecSignForRecWriteNameOnOfflineActivity.class);
                intent.putExtra("cwRecRec", cwRecRec);
                intent.putExtra("backToTag", "CwRecRecDoRecListActivity");
                startActivityForResult(intent, 20);
                finish();
            }
            else
            {
                if (isNotEmpty())
                {
                    isAfirm = true;

                    showProgressBarDialog();
                    service.requestSaveOrUpdate("cwRecRec_doRec_edit", getNewInfo());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否需要归为优惠金额
     * */
    public void isMoveJeDir() throws Exception
    {
        // Same remaining-balance check as save, e.g. due 100, prepaid 20, received 70 leaves 10;
        // here both answers continue to doPrint_Func instead of save_Func.
        double je_must = StringUtil.txtToNum(jeMust.getText().toString());//应收
        double je_account = StringUtil.txtToNum(jeAccount.getText().toString());//本次收款(不包括预收款)
        double je_pre_use = StringUtil.txtToNum(jePreUse.getText().toString());//预收款
        double je_left = StringUtil.sub(StringUtil.sub(je_must, je_pre_use), je_account);//未收。
        if (je_left > 0 && StringUtil.txtToNum(jeDisJob.getText().toString()) == 0)
        {
            new ConfirmDialog(Acitivity_This, "系统提示", "剩余未收金额￥" + je_left + ",是否归为优惠金额？", new ConfirmDialog.DialogClickListener()
            {
                @Override
                public void clickOk(ConfirmDialog dialog)
                {
                    dialog.dismiss();
                    //未收剩余的钱，用优惠去消化
                    jeDisJob.setText(NumUtil.numToStr(je_left));
                    doPrint_Func();//保存
                }
            }, new ConfirmDialog.DialogClickCancelListener()
            {
                @Override
                public void clickCancel(ConfirmDialog dialog)
                {
                    dialog.dismiss();
                    doPrint_Func();//保存
                }
            }, "是", "否").show();

        }
        else
            {
            doPrint_Func();//保存
        }
    }

    /**
     * 退回收款
     */
    public void delayRec(View v) throws Exception
    {
        // After confirmation the record's djId is sent; the "cwRecRec_DelayDoRecCT" reply returns
        // result code 100 and closes the screen.
        showMyConfirmDialog("提示", "您确定退回收据吗？",
                new ConfirmDialog.DialogClickListener()
                {

                    @Override
                    public void clickOk(ConfirmDialog dialog) {
                        dialog.dismiss();
                        showProgressBarDialog();
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("djId", cwRecRec.getDjId()
                                + ""));
                        service.doMyExcute("cwRecRec_DelayDoRecCT", params,
                                CwRecRec.class);
                    }
                });

    }

    /**
     * 查询应收单据
     *
     * */
    public void searchYingShou(View v) throws Exception
    {
        // The reply is handled in doRefresh under "cxReceiptYingShou_list".
        showProgressBarDialog();
        service.getCxReceiptBySjId(cwRecRec.getDjId() + "");

    }

    /**
     * 关闭支付对话框
     * @param view
     */
    public void closeDialog(View view) {
        // The overload taking a View handles the close control in the layout; the one without a
        // parameter is used by the payment handlers in code. Both do nothing if the dialog was
        // never created.
        if (payDialog != null)
            payDialog.dismiss();
    }
    public void closeDialog() {
        if (payDialog != null)
            payDialog.dismiss();
    }
    /**
     * Receives the payment app's result broadcast. Result code 0 builds a successful IboxPayTrade
     * and saves the record with it; any other code shows a cancel or failure toast and returns
     * without saving.
     */
    BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras fall back to the defaults given here, so an intent without
            // "resultCode" reads as -1 and is treated as a failure.
            int resultCode = intent.getIntExtra("resultCode", -1);

            long amount = intent.getLongExtra("amount", 0);
            String voucherNo = intent.getStringExtra("voucherNo");
            String referenceNo = intent.getStringExtra("referenceNo");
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
            String ret = "" + resultCode;
            IboxPayTrade iboxPayTrade = new IboxPayTrade();
            iboxPayTrade.setTranType("0");
            iboxPayTrade.setTotalFee(amount + "");
            // Voucher, reference and card numbers are copied into the trade only when they are not
            // empty; the error code only extends the local text.
            if (!TextUtils.isEmpty(voucherNo)) {
                ret += "\nvoucherNo:" + voucherNo;
                iboxPayTrade.setTradeNo(voucherNo);
            }
            if (!TextUtils.isEmpty(referenceNo)) {
                ret += "\nreferenceNo:" + referenceNo;
                iboxPayTrade.setOutTradeNo(referenceNo);
            }
            if (!TextUtils.isEmpty(cardNo)) {
                ret += "\ncardNo:" + cardNo;
                iboxPayTrade.setCardNo(cardNo);
            }
            if (errorCode != 0) {
                ret += "\nerrorCode:" + errorCode;
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                iboxPayTrade.setErrorDesc(errorMsg);
            }
            iboxPayTrade.setBussinessType("4");
            iboxPayTrade.setPayFromType(payType + "");
            iboxPayTrade.setTerminalNo(ClientApplication.snNo);

            if (resultCode == 0) {
                iboxPayTrade.setTradeStatus("1");
            } else {
                iboxPayTrade.setTradeStatus("0");

                if ("交易取消".equals(errorMsg)) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(context, "交易失败", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // isAfirm is set before the save, so its success reply opens the signature screen.
                isAfirm = true;
                service.requestSaveOrUpdate("cwRecRec_doRec_edit", getNewInfo(), iboxPayTrade);
            } catch(Exception e) {
                e.printStackTrace();
                log.error("saveMainForm", e);
            }

            Toast.makeText(context, resultCode == 0 ? "交易成功" : "交易失败", Toast.LENGTH_SHORT).show();
        }

    };


    /**
     * Action the payReceiver registration in onCreate listens for.
     */
    private static String SUNMI_PAYMENT_RESULT = "sunmi.payment.L3.RESULT";
    /**
     * Read by payReceiver as the trade's pay-from type; the payment option handlers in onCreate
     * set it before calling selectTypePay.
     */
    private Integer payType =  0;
    /**
     * Stored as the appType of the next scanPay request; the card option sets "00" and the scan
     * options set "01".
     */
    private String appType="01";//使用扫码二维码
    /**
     * Chosen in onCreate from whether the named payment app is installed; "SYT" routes options to
     * scanPay and "LS" to selectTypePay.
     */
    private String payTypeApp="SYT";
    public void selectTypePay(int type)
    {
        // Builds the payment intent with a transId taken from the current time in milliseconds.
        // Only type 0, the card option, has the minimum of 5; the amount is sent in cents, e.g.
        // 8.5 becomes 850.
        Intent intent = new Intent("sunmi.payment.L3");
        String transId = System.currentTimeMillis() + "";
        intent.putExtra("transId", transId);
        intent.putExtra("transType", 0);
        intent.putExtra("paymentType", type);

        double amount = Double.parseDouble(jeAccount.getText().toString());
        if (type == 0 && amount < 5)
        {
            showToast("刷卡金额不能低于5元");
            closeDialog();
            return;
        }
        int amount1 = (int) Math.round(amount * 100);
        intent.putExtra("amount", Long.parseLong(amount1 + ""));

        intent.putExtra("appId", getPackageName());
        Log.e("transId", transId);
        // Starts the payment only if some activity can handle the intent; otherwise a toast says
        // the app is missing.
        if (StringUtil.isIntentExisting(intent, this))
        {
            closeDialog();
            startActivityForResult(intent, 2001);
        }
        else
            {
            showToast("未安装乐刷支付APP");
        }
    }

    private void registerResultReceiver()
    {
        // Parses the JSON returned by PaymentService. Only "T00" counts as success and "Q08" as a
        // cancel. Platforms "wxpay", "alipay" and "card" map to pay-from types "1", "4" and "0",
        // and any other platform leaves the type unset.
        resultReceiver = new ResultReceiver(new ResultCallback()
        {
            @Override
            public void callback(String result) {
                dismissProgressBarDialog();
                Log.e("result", result);
                try {
                    JSONObject json = new JSONObject(result);
                    String resultCode = json.getString("resultCode");
                    //交易金额，单位：分
                    long amount = json.getLong("amount");
                    String appType = json.getString("appType");
                    String merchantId = json.getString("merchantId");
                    String misId = json.getString("misId");
                    String orderId = json.getString("orderId");
                    String platform = json.getString("platform");//	交易方式 alipay 支付宝，wxpay 微信，card 刷卡
                    String platformId = json.getString("platformId");

                    IboxPayTrade iboxPayTrade = new IboxPayTrade();
                    iboxPayTrade.setTradeStatus("T00".equals(resultCode) ? "1" : "0");
                    iboxPayTrade.setTradeNo(misId);
                    iboxPayTrade.setOutTradeNo(platformId);
                    iboxPayTrade.setTranType("0");
                    iboxPayTrade.setTotalFee(amount+"");
                    switch (platform)
                    {
                        case "wxpay":
                            iboxPayTrade.setPayFromType("1");
                            break;
                        case "alipay":
                            iboxPayTrade.setPayFromType("4");
                            break;
                        case "card":
                            iboxPayTrade.setPayFromType("0");
                            break;
                    }
                    iboxPayTrade.setBussinessType("4");
                    iboxPayTrade.setTerminalNo(ClientApplication.snNo);
                    // A failed or cancelled payment returns before the save, so the record only
                    // changes after a successful transaction.
                    if (!"T00".equals(resultCode))
                    {
                        if ("Q08".equals(resultCode))
                        {
                            showToast("交易取消");
                        }
                        else
                            {
                            showToast("交易失败");
                        }
                        return;
                    }
                    try {
                        // As in payReceiver, isAfirm makes the save reply open the signature
                        // screen.
                        isAfirm = true;
                        service.requestSaveOrUpdate("cwRecRec_doRec_edit",
                                getNewInfo(), iboxPayTrade);
                    } catch (Exception e) {
                        e.printStackTrace();
                        log.error("saveMainForm", e);
                    }
                    showToast("交易成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sunmi.payment.action.result");
        registerReceiver(resultReceiver,intentFilter);
    }
    /**
     * 扫码支付
     * @param amount 单位 分
     */
    public void scanPay(Long amount)
    {
        // The amount is in cents and appType comes from the calling option. The orderId is taken
        // from the current time in milliseconds, and the config asks for on-screen progress, a
        // result screen and a printed ticket.
        Request request = new Request();
        request.appType = appType;
        request.appId = getPackageName();
        request.transType = "00";
        request.amount = amount;//:交易金额，单位：分
        Log.e("result", amount+"");

        request.orderId = "" + System.currentTimeMillis();
        Log.e("result", request.orderId);

        Config config = new Config();
        config.processDisplay = true;//交易过程显示
        config.resultDisplay = true;//结果显示
        config.printTicket = true;//是否打印小票
        request.config = config;

        Gson gson = new Gson();
        String jsonStr = gson.toJson(request);

        PaymentService.getInstance().callPayment(jsonStr);
        // The progress dialog shown after the call is dismissed by the resultReceiver callback
        // when the result comes back.
        showProgressBarDialog();
    }
    private ResultReceiver resultReceiver;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers registered in onCreate; the null checks guard against a field
        // that was never assigned.
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }
        if (resultReceiver != null) {
            unregisterReceiver(resultReceiver);
        }
    }
}
