/*
 * Lets a user collect payment for a delivery's customer against that customer's unpaid receivable
 * documents, then hands off to a signing screen. setInitValue reads the delivery from the intent
 * and calls getList. doRefresh receives the server replies and tells them apart by request code:
 * the list reply fills the table, and the selected rows sum into the amount due. save checks the
 * entered amounts and submits a receipt header with per-document allocations; the submit reply
 * triggers a detail fetch, and that reply opens the signing screen. Card and QR payments go
 * through a Sunmi terminal (service call, intent, and result broadcast) or through an iBox
 * activity, and a successful payment also ends in that submit.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.google.gson.Gson;
import com.alterel.bussiness.cw.cwpaypay.entity.CwDj;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRecD;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsLossD;
import com.alterel.bussiness_offline_ps.cxpsdelivery.adapter.CxPsRecEditAdapter;
import com.alterel.bussiness_offline_ps.cxpsdelivery.entity.Config;
import com.alterel.bussiness_offline_ps.cxpsdelivery.entity.Request;
import com.alterel.bussiness_offline_ps.cxpsdelivery.util.PsUtil;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.DateSelectUtil;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.PopupWindowUtil;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.iBoxPay.activity.IBoxPayActivity;
import com.alterel.iBoxPay.entity.IBoxPayOrder;
import com.alterel.iBoxPay.entity.IboxPayTrade;
import com.sunmi.payment.PaymentService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one settlement: the fetched rows, the adapter whose selection flags index
 * into them, the receipt header returned by the server, its detail lines, and the payment channel
 * tag sent with each submit.
 */
public class CxPsRecEditActivity extends BaseActivity {

    /**
     * Raw CwDj rows from the "cwRecRec_getKhYingShouList" reply. Positions match the adapter's
     * selection array, so setJeAccount and getCwRecRecDs read rows by the same index.
     */
    private List list;

    private TextView pay_amount;

    private TextView wldwName, jeMust, bankName;

    private TextView jePreUse;// 使用预收款

    private TextView jeJob;//本次收款

    private TextView jeDisJob;// 本次优惠

    private TextView jePre;// 预收款

    private Spinner timeSpinner;

    private TextView startDate, endDate;

    private ListView listView;

    private CxPsRecEditAdapter adapter;

    private CheckBox cb_all;      //  CheckBox  是否选择全部控件
    private Button btnPos;

    private CwServiceImpl service;

    /**
     * Checked by save and by payReceiver before they submit; the only assignment in this class is
     * this initializer.
     */
    private boolean isCheckButton = true;

    private CxPsDelivery cxPsDelivery;

    /**
     * Detail lines rebuilt from the server after a submit and passed to the signing screen.
     * getCwRecRecDs builds its own separate local list for the request.
     */
    private List cwRecRecDs = new ArrayList();

    private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();

    private List<CxPsLossD> cxPsLossDs = new ArrayList<CxPsLossD>();

    private ArrayAdapter<String> adapter1;
    /**
     * Copied into Request.appType by scanPay, so it must be set before scanPay is called, as the
     * dialog handlers and toPos do.
     */
    private String appType = "01";//刷卡 00    扫码 01
    /**
     * Set in initView from whether the payment app package is installed. It decides whether the
     * dialog rows call scanPay or selectTypePay.
     */
    private String payTypeApp = "SYT"; //LS 已安装乐刷支付APP    SYT 未安装
    /**
     * Written into the trade record by payReceiver as the pay-from type. It is set together with
     * the paymentType passed to selectTypePay, but the two values do not always match (2 goes with
     * 4, 3 goes with 2).
     */
    private Integer payType = 0;
    /**
     * Broadcast action carrying terminal payment results. initView registers payReceiver for it
     * and onDestroy unregisters it.
     */
    private static String SUNMI_PAYMENT_RESULT = "sunmi.payment.L3.RESULT";
    private Dialog payDialog;
    private AlertDialog.Builder payBuilder;

    private PopupWindow mPopupWindow;

    private CwRecRec cwRecRec;

    /**
     * Sent as the channel argument of every submit. It stays empty for a plain save, becomes
     * "boxPay" after the iBox activity returns 100, and becomes "sunmiPay" when a terminal
     * broadcast succeeds.
     */
    private String posType = "";//boxPay  sunmiPay

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_ps_rec_edit);

        // The service must exist before setInitValue, because setInitValue calls getList, which
        // sends a request through it.
        service = new CwServiceImpl(this);

        initView();
        setInitValue();
    }

    private void initView() {
        wldwName = (TextView) findViewById(R.id.wldwName);
        jeMust = (TextView) findViewById(R.id.jeMust);
        bankName = (TextView) findViewById(R.id.bankName);

        jePreUse = (TextView) findViewById(R.id.jePreUse);
        jePre = (TextView) findViewById(R.id.jePre);

        jeJob = (TextView) findViewById(R.id.jeJob);
        jeDisJob = (TextView) findViewById(R.id.jeDisJob);
        timeSpinner = (Spinner) findViewById(R.id.timeSpinner);
        startDate = (TextView) findViewById(R.id.startDate);
        endDate = (TextView) findViewById(R.id.endDate);
        listView = (ListView) findViewById(R.id.list_view);
        cb_all = (CheckBox) findViewById(R.id.cb_all);
        btnPos = (Button) findViewById(R.id.btn_pos);
        setDateView(startDate);
        setDateView(endDate);

        // The default range is the current month, which matches position 4 ("本月") selected below.
        startDate.setText(DateFunc.getThisMothFirstDay());
        endDate.setText(DateFunc.getThisMothLastDay());

        List list = new ArrayList();
        list.add("日期");
        list.add("今日");
        list.add("昨日");
        list.add("本周");
        list.add("本月");
        list.add("上月");
        list.add("本季");
        list.add("本年");

        adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeSpinner.setAdapter(adapter1);
        timeSpinner.setTag(list);

        // Any non-zero position fills both date fields from DateSelectUtil's two-element result.
        timeSpinner.setSelection(4);
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    CxPsRecEditActivity.this.startDate.setText(DateSelectUtil.selected(position)[0]);
                    CxPsRecEditActivity.this.endDate.setText(DateSelectUtil.selected(position)[1]);
                } else {
                    // Position 0 ("日期") clears both fields, so a search then sends empty start and
                    // end dates.
                    CxPsRecEditActivity.this.startDate.setText("");
                    CxPsRecEditActivity.this.endDate.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The adapter is rebuilt with every row set to the same selection, and then the
                // amount due is summed again from the new flags.
                CxPsRecEditActivity.this.refreshListView(isChecked);
                CxPsRecEditActivity.this.setJeAccount();
            }
        });

        jePreUse.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The numeric keyboard opens on finger lift only. Returning false leaves the event
                // to the view's own handling.
                if (event.getAction() == MotionEvent.ACTION_UP)
                    new BottomPop.Builder(CxPsRecEditActivity.this).createNumberKeyoard().show(jePreUse);
                return false;
            }
        });


        jeJob.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP)
                    new BottomPop.Builder(CxPsRecEditActivity.this).createNumberKeyoard().show(jeJob);
                return false;
            }
        });


        jeDisJob.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP)
                    new BottomPop.Builder(CxPsRecEditActivity.this).createNumberKeyoard().show(jeDisJob);
                return false;
            }
        });

        // The POS button is shown only when the user's iBox flag equals 1 and the application
        // reports an iBox device; a null flag hides it.
        if (getUserInfo().getIfIboxPay() != null &&
                getUserInfo().getIfIboxPay() == 1 &&
                ClientApplication.isIbox()) {
            btnPos.setVisibility(View.VISIBLE);
        } else {
            btnPos.setVisibility(View.GONE);
        }

        // Registered here so that the unregister in onDestroy always has a matching registration.
        registerReceiver(payReceiver, new IntentFilter(SUNMI_PAYMENT_RESULT));
        payBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_pay_sunmi, null);
        // Without the payment app, only the card and scan rows are shown, and their taps go to
        // PaymentService through scanPay. With the app installed, the WeChat and Alipay code rows
        // are shown as well, and every row launches the app through selectTypePay.
        if (!ListUtil.isInstallApp(this, "sunmi.fw2.payment.lepos")) {//乐刷支付app
            payTypeApp = "SYT";
            view.findViewById(R.id.rl_wechat_code).setVisibility(View.GONE);
            view.findViewById(R.id.rl_zhifubao_code).setVisibility(View.GONE);
        } else {
            payTypeApp = "LS";
            view.findViewById(R.id.rl_wechat_code).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_zhifubao_code).setVisibility(View.VISIBLE);
        }
        pay_amount = (TextView) view.findViewById(R.id.tv_amount);
        view.findViewById(R.id.rl_swip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("SYT".equals(payTypeApp)) {
                    appType = "00";
                    // The amount is converted to fen with rounding rather than a cast, so a
                    // product such as 1233.9999 becomes 1234. An empty field throws here.
                    double amount = Double.parseDouble(jeJob.getText().toString());
                    // Card payments under 5 yuan are refused, and the dialog closes without any
                    // payment call.
                    if (amount < 5) {
                        showToast("刷卡金额不能低于5元");
                        closeDialog();
                        return;
                    }
                    scanPay(Math.round(amount * 100));
                    closeDialog();
                } else {
                    payType = 0;
                    selectTypePay(0);
                }

            }
        });
        view.findViewById(R.id.rl_wechat_zhifubao_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("SYT".equals(payTypeApp)) {
                    appType = "01";
                    double amount = Double.parseDouble(jeJob.getText().toString());
                    long fen = Math.round(amount * 100);
                    // Passing through a string gives the same value as fen. Scan payments have no
                    // minimum amount.
                    scanPay(Long.parseLong("" + fen));
                    closeDialog();
                } else {
                    payType = 7;
                    selectTypePay(7);
                }

            }
        });
        view.findViewById(R.id.rl_wechat_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The recorded payType and the paymentType sent to the app differ here (2 and 4).
                // The Alipay row below pairs 3 with 2.
                payType = 2;
                selectTypePay(4);
            }
        });
        view.findViewById(R.id.rl_zhifubao_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = 3;
                selectTypePay(2);
            }
        });

        // The dialog is shown later through payBuilder.show() in toPos. pay_amount belongs to this
        // view, which is why toPos can fill it before showing.
        payBuilder.setView(view);
        payBuilder.create();
    }

    /**
     * Reads the delivery and its two lists from the intent. The lists are only carried through to
     * the signing screen. The receivable list is loaded only when a delivery was passed.
     */
    private void setInitValue() {

        cxPsDelivery = (CxPsDelivery) getIntent().getSerializableExtra("cxPsDelivery");
        cxPsDeliveryDs = (List<CxPsDeliveryD>) getIntent().getSerializableExtra("cxPsDeliveryDs");
        cxPsLossDs = (List<CxPsLossD>) getIntent().getSerializableExtra("cxPsLossDs");

        if (cxPsDelivery != null) {
            wldwName.setText(cxPsDelivery.getWldwName());
            bankName.setText(cxPsDelivery.getBankName());
            jePre.setText("(预收款余额:￥" + NumUtil.numToStr(cxPsDelivery.getJePre()) + ")");
            // When the prepaid balance is zero or negative, the prepaid input and its divider are
            // hidden, so jePreUse keeps its layout text.
            if (cxPsDelivery.getJePre() <= 0) {
                // 没有预收款时隐藏预收款区域
                findViewById(R.id.view_ysk).setVisibility(View.GONE);
                findViewById(R.id.line_ysk).setVisibility(View.GONE);
            }
            getList();
        }
    }


    // PopupWindow的内容视图
    private View getPopupWindowContentView() {


        // 一个自定义的布局，作为显示的内容
        final View contentView = LayoutInflater.from(this).inflate(R.layout.popup_content_layout, null);

        // All three menu items share one listener. Each passes its view tag as a string to
        // setJeDisJob and then closes the popup.
        View.OnClickListener menuItemOnClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                setJeDisJob(view.getTag() + "");

                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        };

        //设置控件的点击事件
        View menuItem = contentView.findViewById(R.id.menu_item1);
        menuItem.setOnClickListener(menuItemOnClickListener);
        menuItem = contentView.findViewById(R.id.menu_item2);
        menuItem.setOnClickListener(menuItemOnClickListener);
        menuItem = contentView.findViewById(R.id.menu_item3);
        menuItem.setOnClickListener(menuItemOnClickListener);


        return contentView;
    }

    /**
     * Rounds the amount left after prepaid use, which is jeMust minus jePreUse, and puts the
     * cut-off part into the discount. For 123.45: "0" gives discount 0 and collection 123.45. "1"
     * drops the fraction, giving discount 0.45 and collection 123.0. "2" drops to a multiple of
     * ten: 123 % 10 = 3, so 123.45 - 3 = 120.45 is cast to 120, giving discount 3.45 and
     * collection 120.0. Any other value sets the collection to 0 and leaves the discount
     * unchanged. An empty field in either input throws on parsing.
     */
    public void setJeDisJob(String selection) {


        // 按取整方式计算优惠金额和本次收款金额
        double rest = Double.parseDouble(jeMust.getText() + "") - Double.parseDouble(jePreUse.getText() + "");

        if ("0".equals(selection)) {
            jeDisJob.setText(0 + "");
        } else if ("1".equals(selection)) {
            double mulRest = (int) rest;
            jeDisJob.setText(String.format("%.2f", rest - mulRest));
            rest = mulRest;
        } else if ("2".equals(selection)) {
            double mulRest = (int) (rest - ((int) rest % 10));
            jeDisJob.setText(String.format("%.2f", rest - mulRest));
            rest = mulRest;
        } else {
            rest = 0;
        }

        jeJob.setText("" + rest);

    }

    public void toFull(View v) {
        // 设置PopupWindow的View
        View contentView = getPopupWindowContentView();
        // A new popup is built on every call. The true argument makes it focusable, so it takes
        // touches while it is open.
        mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setBackgroundDrawable(new ColorDrawable());


        int[] xy = PopupWindowUtil.calculatePopWindowPos(v, contentView);

        // Shifts the position computed for the anchor 10 pixels to the left before showing.
        xy[0] = xy[0] - 10;


        //展示popupwindow
        mPopupWindow.showAtLocation(v, Gravity.START | Gravity.TOP, xy[0], xy[1]);


    }


    public void search(View v) {
        getList();
    }

    /**
     * Sends the customer id and the date field texts as typed. The reply comes back through
     * doRefresh with the same request code. cxPsDelivery must be non-null here.
     */
    public void getList() {
        showProgressBarDialog();
        List parampairs = new ArrayList();
        parampairs.add(new BasicNameValuePair("wldwId", cxPsDelivery.getWldwId()));
        parampairs.add(new BasicNameValuePair("startDateBase", startDate.getText() + ""));
        parampairs.add(new BasicNameValuePair("endDateBase", endDate.getText() + ""));

        service.getDJList("cwRecRec_getKhYingShouList", parampairs);
    }

    /**
     * A new adapter is built on each refresh, so any earlier selection flags are discarded
     * together with the old adapter.
     */
    public void refreshListView() {

        adapter = new CxPsRecEditAdapter(CxPsRecEditActivity.this, list);
        listView.setAdapter(adapter);
    }

    public void refreshListView(boolean isSelectedAll) {

        adapter = new CxPsRecEditAdapter(CxPsRecEditActivity.this, list, isSelectedAll);
        listView.setAdapter(adapter);
    }

    /**
     * Receives every service reply. The submit reply leads to a "cwRecRecD_list" request, and that
     * reply opens the signing screen, so a successful save ends at print.
     */
    @Override
    public void doRefresh(BaseMessage cellData) {

        dismissProgressBarDialog();

        if (!cellData.isSuccess()) {
            showToast("加载异常!" + cellData.getMsg());

            dismissProgressBarDialog();
        } else {
            if ("cwRecRec_getKhYingShouList".equals(cellData.getRequestCode())) {
                list = (List) cellData.getData();

                refreshListView();
                setJeAccount();
            } else if ("cwRecRec_submit".equals(cellData.getRequestCode())) {
                // The saved header is kept so that print and posPay can use it. Its mid is the key
                // for fetching the saved detail lines.
                cwRecRec = (CwRecRec) cellData.getData();

                List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
                paramPairs.add(new BasicNameValuePair("mid", cwRecRec.getMid().toString()));

                service.doMyExcute("cwRecRecD_list", paramPairs, CwDj.class);

                // Hides the POS button for any header status other than 0 or 1.
                if (cwRecRec.getStatus() != 0 && cwRecRec.getStatus() != 1) {
                    btnPos.setVisibility(View.GONE);
                }
            } else if ("cwRecRecD_list".equals(cellData.getRequestCode())) {
                // Replaces cwRecRecDs with the server's lines converted field by field. The
                // document code fills both mcode and sjCode. The print button then replaces the
                // save button.
                List<CwDj> data = (List<CwDj>) cellData.getData();

                cwRecRecDs.clear();
                CwRecRecD cwRecRecD;
                for (CwDj cwDj : data) {
                    cwRecRecD = new CwRecRecD();
                    cwRecRecD.setDid(cwDj.getDID());
                    cwRecRecD.setDjId(cwDj.getDJID());
                    cwRecRecD.setMcode(cwDj.getDJCODE());
                    cwRecRecD.setSjCode(cwDj.getDJCODE());
                    cwRecRecD.setDjKind(cwDj.getDJKIND());
                    cwRecRecD.setJeThis(cwDj.getJETHIS());
                    cwRecRecD.setJeDis(cwDj.getJE_DIS());
                    cwRecRecD.setJeNoPay(cwDj.getJE_NOPAY());
                    cwRecRecD.setJeAccount(cwDj.getJEACCOUNT());
                    cwRecRecD.setDjName(cwDj.getDJNAME());
                    cwRecRecD.setMdate(cwDj.getDJDATE());
                    cwRecRecD.setPsDate(cwDj.getPS_DATE());
                    cwRecRecD.setSlPackagePs(cwDj.getSL_PACKAGE_PS());

                    cwRecRecDs.add(cwRecRecD);
                    cwDj.getJE_NOPAY();
                }

                print();
                findViewById(R.id.btn_print).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_save).setVisibility(View.GONE);
            } else if ("cwRecFast_getSkCode".equals(cellData.getRequestCode())) {
                dismissProgressBarDialog();
                JSONObject data = (JSONObject) cellData.getData();
                String skCode = null;
                try {
                    skCode = (String) data.get("skCode");
                    if (skCode != null) {
                        if (cwRecRec == null) {
                            cwRecRec = new CwRecRec();
                        }
                        cwRecRec.setMcode(skCode);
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
     * Sums JE_NOPAY over the selected indices. For example, selected rows of 100.5 and 20 give
     * "120.5". The adapter must already exist and its array must be no longer than list.
     */
    public void setJeAccount() {
        double sumAccount = 0;
        boolean[] arrSelected = adapter.getArrSelected();

        for (int i = 0; i < arrSelected.length; i++) {
            if (arrSelected[i] == true) {
                CwDj currAccount = (CwDj) list.get(i);

                sumAccount += currAccount.getJE_NOPAY();
            }
        }
        jeMust.setText(sumAccount + "");
    }

    /**
     * 获取新值对象
     */
    private CwRecRec getNewInfo() {

        if (cwRecRec == null) {
            cwRecRec = new CwRecRec();
        }

        cwRecRec.setWldwId(cxPsDelivery.getWldwId());
        cwRecRec.setDjKind(0);
        cwRecRec.setMdate(DateFunc.getNowStrDateSs());
        cwRecRec.setOrgid(Integer.parseInt(getUserInfo().getOrgId()));
        cwRecRec.setStatus(9);
        cwRecRec.setJbrUserId(Integer.parseInt(getUserInfo().getUserId()));
        cwRecRec.setJeJob(StringUtil.txtToNum(jeJob.getText().toString()));
        cwRecRec.setJeDisJob(StringUtil.txtToNum(jeDisJob.getText().toString()));

        cwRecRec.setJePreUse(StringUtil.txtToNum(jePreUse.getText().toString()));
        cwRecRec.setJePre(StringUtil.txtToNum(cxPsDelivery.getJePre() + ""));
        cwRecRec.setBankId(cxPsDelivery.getBankId() + "");
        cwRecRec.setBankName(cxPsDelivery.getBankName());
        cwRecRec.setRemark("日结翻单结款");

        return cwRecRec;
    }


    /**
     * 获取销售收款从表列表，按顺序分摊优惠金额和收款金额
     */
    private List getCwRecRecDs() {
        List cwRecRecDs = new ArrayList();
        boolean[] arrSelected = adapter.getArrSelected();

        double currJeJob = StringUtil.txtToNum(jeJob.getText().toString()); //本次收款金额

        double preUseJob = StringUtil.txtToNum(jePreUse.getText().toString()); //预付款使用金额


        double jeDis = StringUtil.txtToNum(jeDisJob.getText().toString()); // 优惠的金额


        double balanceJe = currJeJob + preUseJob;
        for (int i = 0; i < arrSelected.length; i++) {
            if (arrSelected[i] == true) {
                CwDj currAccount = (CwDj) list.get(i);
                CwRecRecD cwRecRecD = new CwRecRecD();
                cwRecRecD.setDjId(currAccount.getDJID());
                cwRecRecD.setDjKind(currAccount.getDJKIND());
                cwRecRecD.setJeNoPay(currAccount.getJE_NOPAY());
                if (jeDis != 0) {
                    // A row owing no more than the remaining discount is discounted in full.
                    // Otherwise it takes whatever discount is left, which brings jeDis to zero.
                    if (cwRecRecD.getJeNoPay() <= jeDis) {
                        cwRecRecD.setJeDis(cwRecRecD.getJeNoPay());
                        jeDis -= cwRecRecD.getJeDis();
                    } else {
                        cwRecRecD.setJeDis(jeDis);
                        jeDis -= cwRecRecD.getJeDis();
                    }
                }

                if (balanceJe != 0) {

                    // A net equal to the remaining balance falls to the else branch and takes the
                    // whole balance, leaving zero.
                    if (cwRecRecD.getJeNoPay() - cwRecRecD.getJeDis() < balanceJe) {

                        if ((cwRecRecD.getJeNoPay() - cwRecRecD.getJeDis()) != 0.0) {
                            cwRecRecD.setJeThis(cwRecRecD.getJeNoPay() - cwRecRecD.getJeDis());
                            balanceJe = balanceJe - cwRecRecD.getJeThis();
                        }
                    } else if ((cwRecRecD.getJeNoPay() - cwRecRecD.getJeDis()) != 0.0) {
                        cwRecRecD.setJeThis(balanceJe);
                        balanceJe = 0.0;
                    }
                }

                cwRecRecDs.add(cwRecRecD);
            }
        }

        return cwRecRecDs;
    }


    /**
     * @return boolean    返回类型
     * @Title: isNotEmpty
     * @description 空判断
     */
    public boolean isNotEmpty() {

        // 分别获取本次应收金额， 本次收款金额，使用预收款金额， 优惠金额
        double currMustJob = StringUtil.txtToNum(jeMust.getText().toString());
        double currJeJob = StringUtil.txtToNum(jeJob.getText().toString()); //本次收款金额
        double preUseJob = StringUtil.txtToNum(jePreUse.getText().toString()); //预付款使用金额
        double jeDis = StringUtil.txtToNum(jeDisJob.getText().toString());

        if (StringUtil.txtToNum(cxPsDelivery.getJePre() + "") < StringUtil.txtToNum(jePreUse.getText().toString())) {
            jePreUse.setError("不可超过" + StringUtil.txtToNum(cxPsDelivery.getJePre() + ""));
            showToast("使用预收款不可超过" + StringUtil.txtToNum(cxPsDelivery.getJePre() + ""));
            return false;
        }

        if (StringUtil.sub(StringUtil.sub(StringUtil.sub(currMustJob, currJeJob), preUseJob), jeDis) < 0) {
            jeJob.setError("收款金额不能大于应收金额");
            showToast("收款金额不能大于应收金额");
            return false;
        } else if (currMustJob != 0 && currJeJob == 0 && preUseJob == 0) {
            jeJob.setError("收款金额不能为0");
            showToast("收款金额不能为0");
            return false;
        }

        return true;
    }

    /**
     * An amount due of zero skips submission entirely: after confirming, print opens the signing
     * screen with whatever header is held. Otherwise a valid form is submitted, possibly after a
     * dialog about the remainder.
     */
    public void save(View v) {
        if (isCheckButton) {

            double je = StringUtil.txtToNum(jeMust.getText().toString()); //本次应收金额

            if (je == 0) {
                ConfirmDialog dialog = new ConfirmDialog(Acitivity_This, "系统提示",
                        "是否要跳过收款", new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void clickOk(ConfirmDialog dialog) {
                        dialog.dismiss();
                        print();
                    }
                }, new ConfirmDialog.DialogClickCancelListener() {
                    @Override
                    public void clickCancel(ConfirmDialog dialog) {
                        dialog.dismiss();
                    }
                },
                        "是",
                        "否");

                dialog.show();
                return;
            }

            if (isNotEmpty()) {

                // 分别获取本次应收金额， 本次收款金额，使用预收款金额， 优惠金额
                double currMustJob = StringUtil.txtToNum(jeMust.getText().toString());
                double currJeJob = StringUtil.txtToNum(jeJob.getText().toString()); //本次收款金额
                double preUseJob = StringUtil.txtToNum(jePreUse.getText().toString()); //预付款使用金额
                double preDisJob = StringUtil.txtToNum(jeDisJob.getText().toString()); //原本优惠金额储存

                // Formatting to two decimals removes floating error before the sign test. For
                // example, due 100, collection 95 and discount 2 give 3.00.
                double rest = Double.parseDouble(
                        String.format("%.2f",
                                currMustJob - currJeJob - preUseJob - preDisJob));

                if (rest > 0) {
                    ConfirmDialog dialog = new ConfirmDialog(Acitivity_This, "系统提示",
                            "剩余未收金额￥" + rest + ",是否归为优惠金额？", new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void clickOk(ConfirmDialog dialog) {
                            dialog.dismiss();
                            // A "yes" folds the remainder into the discount (3 + 2 gives "5.0").
                            // Either answer still submits.
                            jeDisJob.setText((rest + preDisJob) + "");
                            print_M_Func();
                        }
                    }, new ConfirmDialog.DialogClickCancelListener() {
                        @Override
                        public void clickCancel(ConfirmDialog dialog) {
                            dialog.dismiss();
                            print_M_Func();
                        }
                    },
                            "是",
                            "否");

                    dialog.show();

                } else if (rest < 0) {
                    ConfirmDialog dialog = new ConfirmDialog(Acitivity_This, "系统提示",
                            "是否要多收 ￥" + (-rest) + "？", new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void clickOk(ConfirmDialog dialog) {
                            dialog.dismiss();
                            // Adds the negative remainder to the discount. Either answer still
                            // submits.
                            jeDisJob.setText(NumUtil.numToStr(rest + preDisJob));
                            print_M_Func();
                        }
                    }, new ConfirmDialog.DialogClickCancelListener() {
                        @Override
                        public void clickCancel(ConfirmDialog dialog) {
                            dialog.dismiss();
                            print_M_Func();
                        }
                    },
                            "是",
                            "否");

                    dialog.show();
                    return;
                } else {
                    print_M_Func();
                }
            }
        } else {
            showToast("请不要重复点击");
        }


    }


    /**
     * 保存并打印
     */
    public void print_M_Func() {

        showProgressBarDialog();
        service.requestSaveOrUpdateAll(
                "cwRecRec_submit",
                getNewInfo(),
                getCwRecRecDs(),
                null,
                "psRec",
                posType);
    }

    @Override
    public void print() {
        Intent intent = new Intent(CxPsRecEditActivity.this, CxPsRecSignForDeliveryWriteNameActivity.class);

        intent.putExtra("cxPsDelivery", cxPsDelivery);
        intent.putExtra("cxPsDeliveryDs", (Serializable) cxPsDeliveryDs);
        intent.putExtra("cxPsLossDs", (Serializable) cxPsLossDs);
        intent.putExtra("cwRecRec", cwRecRec);

        intent.putExtra("cwRecRecDs", (Serializable) cwRecRecDs);

        startActivityForResult(intent, 20);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //广播接收注销
        unregisterReceiver(payReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Any child returning RESULT_OK, whatever its request code, finishes this screen with
        // RESULT_OK.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (requestCode == 2000 && resultCode == 100) {
            posType = "boxPay";
            save(null);
        }
    }

    public void doPrint(View v) {
        print();
    }

    /*连接pos*/
    public void toPos(View view) throws Exception {
        StringUtil.txtToNum(jeMust.getText().toString());
        if (isNotEmpty()) {
            String jeJobText = jeJob.getText().toString();
            if (jeJobText == null || jeJobText.trim().equals("")) {
                showToast("请输入本次收款金额");

            } else {
                double je = Double.parseDouble(jeJobText);

                if (je > 0) {

                    if (ClientApplication.isSunmi()) {

                        if(isNotEmpty()) {
                            if ("P1_4G".equals(ClientApplication.getModel())) {
                                pay_amount.setText(jeJobText);
                                if (payDialog == null) {
                                    payDialog = payBuilder.show();
                                } else {
                                    payDialog.show();
                                }
                            } else {
                                appType = "01";
                                scanPay(Math.round(je * 100));
                            }
                        }
                    } else {
                        setResult(303);
                        showProgressBarDialog("获取订单号");
                        service.request(
                                "cwRecFast_getSkCode", null, null);

                    }
                } else if (je < 0) {
                    showToast("当前金额不可支付");
                } else {
                    showToast("请输入本次收款金额");
                }
            }
        }

    }


    public void closeDialog(View view) {
        if (payDialog != null) payDialog.dismiss();
    }

    /**
     * Safe to call before the dialog exists, because it checks for null first.
     */
    public void closeDialog() {
        if (payDialog != null) payDialog.dismiss();
    }

    /**
     * Builds a Request with the current appType, transaction type "00", the amount in fen, and an
     * order id taken from the current time in milliseconds. The screen, result and ticket flags
     * are on. It is passed to PaymentService as JSON.
     */
    public void scanPay(Long amount) {
        Request request = new Request();
        request.appType = appType;
        request.appId = getPackageName();
        request.transType = "00";
        request.amount = amount;
        Log.e("result", amount + "");
        request.orderId = System.currentTimeMillis() + "";
        Log.e("result", request.orderId);
        Config config = new Config();
        config.processDisplay = true;
        config.resultDisplay = true;
        config.printTicket = true;
        request.config = config;

        Gson gson = new Gson();
        String result = gson.toJson(request);
        PaymentService.getInstance().callPayment(result);
        showProgressBarDialog();
    }

    /**
     * Launches the payment app with the given paymentType and the amount in fen under request code
     * 2001. A card payment (type 0) under 5 yuan is refused. If no activity resolves the intent,
     * only a toast is shown.
     */
    public void selectTypePay(int type) {//刷卡  0

        Intent intent = new Intent("sunmi.payment.L3");
        String transId = System.currentTimeMillis() + "";
        intent.putExtra("transId", transId);
        intent.putExtra("transType", 0);
        intent.putExtra("paymentType", type);

        double amount = Double.parseDouble(jeJob.getText().toString());
        if (type == 0 && amount < 5) {
            showToast("刷卡金额不能低于5元");
            closeDialog();
            return;
        }

        intent.putExtra("amount", Math.round(amount * 100));
        intent.putExtra("appId", getPackageName());
        Log.e("transId", transId);
        if (StringUtil.isIntentExisting(intent, this)) {
            closeDialog();
            startActivityForResult(intent, 2001);
        } else {
            showToast("未安装乐刷支付APP");

        }
    }

    /**
     * Builds the iBox order with the customer name as goods name, the raw collection text as
     * amount, and the receipt code as order number. The callback URL carries type 7, the header
     * mid (empty if not yet saved), that order number and the org id. The iBox activity's result
     * returns through onActivityResult under code 2000.
     */
    private void posPay() {
        String jeJobText = jeJob.getText().toString();
        if (jeJobText == null || jeJobText.trim().equals("")) {
            showToast("请输入本次收款金额");
            return;
        }
        double money = Double.parseDouble(jeJobText);
        if (money > 0) {
            String goodsName = wldwName.getText().toString();
            IBoxPayOrder iBoxPayOrder = new IBoxPayOrder();
            iBoxPayOrder
                    .setGoodsName(goodsName);
            iBoxPayOrder
                    .setAmount("" + jeJobText);

            String sjCode = cwRecRec.getMcode();

            iBoxPayOrder.setOrderNo(sjCode);
            iBoxPayOrder
                    .setOutTradeNo(PsUtil
                            .createPsIBoxPayOutTradeNo());

            iBoxPayOrder.setOrderTime(DateFunc
                    .getNowStrDateSs());

            String id = "";
            if (cwRecRec.getMid() != null) {
                id = cwRecRec
                        .getMid()
                        .intValue()
                        + "";
            }
            String callUrl = ServerUrlUtil.getInstance().getServerUrl("pos_callBack")
                    + "?type=7&orderId=" + id + "&orderNo=" + iBoxPayOrder.getOrderNo() + "&orgid=" + ClientApplication.getUserInfo().getOrgId();
            iBoxPayOrder.setCallbackUrl(callUrl);

            Intent intent = new Intent(CxPsRecEditActivity.this, IBoxPayActivity.class);
            intent.putExtra("IBoxPayOrder", iBoxPayOrder);
            startActivityForResult(intent, 2000);

        } else if (money < 0) {
            showToast("当前金额不可支付");
            return;
        } else {
            showToast("请输入本次收款金额");
        }
    }

    /**
     * Turns a terminal result broadcast into a trade record: the voucher number becomes the trade
     * number, the reference number becomes the out trade number, business type is "7", and the
     * pay-from type is payType. Only resultCode 0 leads to a submit tagged "sunmiPay" that carries
     * the trade record.
     */
    BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int resultCode = intent.getIntExtra("resultCode", -1);
            long money = intent.getLongExtra("amount", 0);//支付交易金额

            String voucherNo =
                    intent.getStringExtra("voucherNo");//支付交易流水号
            String referenceNo =
                    intent.getStringExtra("referenceNo");//支付系统参考号
            String transDate =
                    intent.getStringExtra("transDate");//支付日期
            String transId =
                    intent.getStringExtra("transId");//支付id
            String batchNo =
                    intent.getStringExtra("batchNo");//支付批次号
            String cardNo =
                    intent.getStringExtra("cardNo");//支付卡卡号
            String cardType =
                    intent.getStringExtra("cardType");//支付用户卡信息

            String issue =
                    intent.getStringExtra("issue");//支付银行
            String terminalId =
                    intent.getStringExtra("terminalId");//支付商户终端号
            String merchantId =
                    intent.getStringExtra("merchantId");//支付商户号
            String merchantName =
                    intent.getStringExtra("merchantName");//支付商户名
            String merchantNameEn =
                    intent.getStringExtra("merchantNameEn");//支付商户英文名
            String transactionType =
                    intent.getStringExtra("transactionType");//支付交易类型
            String transactionplatform =
                    intent.getStringExtra("transactionplatform");//支付交易平台编号
            String qrCodeScanModel =
                    intent.getStringExtra("qrCodeScanModel");//支付扫码模式

            int paymentType = intent.getIntExtra("paymentType", -2);
            String transTime = intent.getStringExtra("transTime");
            int errorCode = intent.getIntExtra("errorCode", 0);
            String errorMsg = intent.getStringExtra("errorMsg");
            long balance = intent.getLongExtra("balance", 0);
            int transNum = intent.getIntExtra("transNum", 0);
            long totalAmount = intent.getLongExtra("totalAmount", 0);
            String action = intent.getAction();

            // Format resultMsg
            String resultMsg = "" + resultCode;

            IboxPayTrade iboxPayTrade = new IboxPayTrade();
            iboxPayTrade.setTranType("0");
            iboxPayTrade.setTotalFee(money + "");
            if (!TextUtils.isEmpty(voucherNo)) {
                resultMsg += "\nvoucherNo:" + voucherNo;
                iboxPayTrade.setTradeNo(voucherNo);
            }

            if (!TextUtils.isEmpty(referenceNo)) {
                resultMsg += "\nreferenceNo:" + referenceNo;
                iboxPayTrade.setOutTradeNo(referenceNo);
            }

            if (!TextUtils.isEmpty(cardNo)) {
                resultMsg += "\ncardNo:" + cardNo;
                iboxPayTrade.setCardNo(cardNo);
            }


            if (errorCode != 0) resultMsg += "\nerrorCode:" + errorCode;
            if (!TextUtils.isEmpty(errorMsg)) {
                iboxPayTrade.setErrorDesc(errorMsg);
            }

            iboxPayTrade.setBussinessType("7");
            iboxPayTrade.setPayFromType(payType + "");
            iboxPayTrade.setTerminalNo(ClientApplication.snNo);


            // Only resultCode 0 counts as success, so a missing extra, which defaults to -1,
            // counts as failure.
            iboxPayTrade.setTradeStatus(resultCode == 0 ? "1"
                    : "0");

            if (resultCode != 0) {
                // The payment app's cancel message is shown as it is. Any other failure shows a
                // generic text, and nothing is submitted.
                Toast.makeText(context, "交易取消".equals(errorMsg) ? errorMsg : "交易失败", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                if (isCheckButton) {
                    posType = "sunmiPay";
                    service.requestSaveOrUpdateAll("cwRecRec_submit", getNewInfo(),
                            getCwRecRecDs(), null, "psRec",
                            posType, iboxPayTrade);
                }
            } catch (Exception e) {
                e.printStackTrace();
                log.error("saveMainForm", e);
            }

            // resultCode is 0 at this point, so this toast always shows the success text.
            Toast.makeText(context, resultCode == 0 ? "交易成功" : "交易失败", Toast.LENGTH_SHORT).show();


        }
    };

}
