package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.app.AlertDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.bussiness_offline_ps.cxpsship.service.CxPsShipOnOfflineServer;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.impl.LoginServiceImpl;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CxPsDeliveryAddOnOfflineActivity extends BaseActivity{

    private Button btnSave;
    private Button btnUpdate;
    private Button btnSubmit;
    private Button btnDelete;
    private Button btnCheck;
    private Button btnUncheck;
    private Button btnJe;
    private Button btnPos;
    private Button qianShouBtn;
    private TextView bankName;

    private Button btnSaveApp;
    private CxPsDelivery cxPsDelivery;
    private TextView psDate;
    private TextView wldwName;
    private TextView driverName;
    private TextView psUserName1;
    private TextView itemCar;
    private TextView itemCarName;
    private TextView ckOutName;
    private TextView ckInName;
    private TextView linename;
    private ListView listView;
    private ListView lossListView;
    private LinearLayout lossLayout;
    private EditText jeThisPay;
    private EditText slPackageReal;
    private EditText slBulkReal;
    private TextView jeAccount;
    private TextView slPackageEnd;
    private TextView slBulkEnd;
    private EditText jeDis;
    private TextView lj_jeAccount;
    private CXOnOfflineServiceImpl service;
    private CXOnOfflineServer server;
    private OfflineDBHelper dbHelper;
    private CxPsShipOnOfflineServer mServer;

    private TextView jePreUse;
    private TextView jePre;


    //箱数规则
    private TextView t_boxMin;
    private TextView t_boxMax;
    private TextView t_boxMinBulk;
    private TextView t_boxMaxBulk;

    //投放频次规则
    private TextView t_psFrequency;

    private EditText remark;//下发备注

    //损益录入方式，1 时显示损益列表
    private int jeDamageType = 0;

    /**
     * Evaluated once, when the activity object is constructed and before onCreate runs, so a later
     * change to the user setting is not seen until the activity is recreated.
     */
    private boolean isKcCkSumShowType=getUserInfo().getKcCkSumShowType()==1;
    private Integer payType=0;


    private Integer bp;//刷银行卡
    private static String DELIVERED_SMS_ACTION="DELIVERED_SMS_ACTION";
    private static String SENT_SMS_ATION="SENT_SMS_ACTION";
    private static String SUNMI_PAYMENT_RESULT="sunmi.payment.L3.RESULT";
    private LoginServiceImpl serviceImpl=new LoginServiceImpl(Acitivity_This);
    private String appType="01";//扫码01，刷卡00
    private android.app.AlertDialog.Builder payBuilder;
    private String payTypeApp="SYT";
    private TextView pay_amount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_cxpsdelivery_cxpsdelivery_edit);
        service=new CXOnOfflineServiceImpl(this);
        server=new CXOnOfflineServer(this);
        dbHelper=new OfflineDBHelper(Acitivity_This);
        mServer=new CxPsShipOnOfflineServer(dbHelper);
        psDate = findViewById(R.id.psDate);
        wldwName = findViewById(R.id.wldwName);
        driverName = findViewById(R.id.driverName);
        psUserName1 = findViewById(R.id.psUserName1);
        itemCar = findViewById(R.id.itemCar);
        itemCarName = findViewById(R.id.itemCarName);
        ckOutName = findViewById(R.id.ckOutName);
        ckInName = findViewById(R.id.ckInName);
        linename = findViewById(R.id.linename);
        jeThisPay = findViewById(R.id.jeThisPay);
        slPackageReal = findViewById(R.id.slPackageReal);
        slBulkReal = findViewById(R.id.slBulkReal);
        jeAccount = findViewById(R.id.jeAccount);
        jeDis = findViewById(R.id.jeDis);
        bankName =  findViewById(R.id.bankName);

        listView = findViewById(R.id.cxPsDeliveryd_lv_info);
        lossListView =findViewById(R.id.cxPsLossd_lv_info);// loss listview

        btnSave = (Button) findViewById(R.id.btn_save);
        btnSaveApp = (Button) findViewById(R.id.btn_saveApp);
        btnUpdate = (Button) findViewById(R.id.btn_update);
        btnDelete = (Button) findViewById(R.id.btn_delete);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnCheck = (Button) findViewById(R.id.btn_check);
        btnUncheck = (Button) findViewById(R.id.btn_uncheck);
        btnJe = (Button) findViewById(R.id.btn_je);
        btnPos = (Button) findViewById(R.id.btn_pos);
        qianShouBtn = findViewById(R.id.btn_qianShou);


        slPackageEnd= findViewById(R.id.slPackageEnd);
        slBulkEnd= findViewById(R.id.slBulkEnd);
        lj_jeAccount = findViewById(R.id.lj_jeAccount);
        jePreUse = findViewById(R.id.jePreUse);
        jePre = findViewById(R.id.label_jePre);


        t_boxMin = findViewById(R.id.t_boxMin);
        t_boxMax = findViewById(R.id.t_boxMax);
        t_boxMinBulk = findViewById(R.id.t_boxMinBulk);
        t_boxMaxBulk = findViewById(R.id.t_boxMaxBulk);

        //投放频次
        t_psFrequency = findViewById(R.id.t_psFrequency);

        //下发备注
        remark = findViewById(R.id.e_remark);
        if (getUserInfo().getIfShowDate()==1) {
            findViewById(R.id.psDateTr).setVisibility(View.VISIBLE);
            findViewById(R.id.psDateView).setVisibility(View.VISIBLE);
        }
        if (getUserInfo().getIfShowDate()==1) {
            findViewById(R.id.psDateTr).setVisibility(View.VISIBLE);
            findViewById(R.id.psDateView).setVisibility(View.VISIBLE);
        }

        if(getUserInfo().getIfShowBox()==1){
            t_boxMin.setVisibility(View.VISIBLE);
            t_boxMax.setVisibility(View.VISIBLE);
            t_boxMinBulk.setVisibility(View.VISIBLE);
            t_boxMaxBulk.setVisibility(View.VISIBLE);
        }

        if(getUserInfo().getIfShowPsFrequency()==1){
            findViewById(R.id.tab_psFrequency).setVisibility(View.VISIBLE);
            findViewById(R.id.v_psFrequency).setVisibility(View.VISIBLE);
        }

        LayoutInflater.from(this);
        lossLayout =  findViewById(R.id.loss_layout);
        jeDamageType = getUserInfo().getJeDamageType();
        // The loss list is shown only for damage entry type 1; any other value hides it.
        if(jeDamageType == 1){
            lossLayout.setVisibility(View.VISIBLE);
        }else{
            lossLayout.setVisibility(View.GONE);
        }
        bp = getUserInfo().getIfIboxPay();

        // In this mode the bulk count row is shown too, and the package label is renamed to match.
        if (isKcCkSumShowType){
            findViewById(R.id.slBulkRealView).setVisibility(View.VISIBLE);
            findViewById(R.id.slBulkRealTr).setVisibility(View.VISIBLE);
            TextView label_for_slPackageReal = findViewById(R.id.label_for_slPackageReal);
            label_for_slPackageReal.setText("店存套装");
        }
        setInitValue();

        onMyViewClick();
        // hideShowBtn dereferences cxPsDelivery, so setInitValue must leave it non-null before
        // this call; the same holds for the wldwId and psDate reads further down.
        hideShowBtn(cxPsDelivery.getStatus());

        // The remark row is shown only for server 38, server 55, or org 8341 on server 45.
        if(getUserInfo().getServerNo()==38||getUserInfo().getServerNo()==55||(getUserInfo().getServerNo()==45&&"8341".equals(getUserInfo().getOrgId()))){
            findViewById(R.id.tab_remark).setVisibility(View.VISIBLE);
            findViewById(R.id.v_remark).setVisibility(View.VISIBLE);
        }
        // Each receiver registered here has to be unregistered before the activity is destroyed,
        // or Android reports a leaked receiver.
        this.registerReceiver(sendReceiver,new IntentFilter(SENT_SMS_ATION));
        this.registerReceiver(receiveReceiver,new IntentFilter(DELIVERED_SMS_ACTION));
        this.registerReceiver(payReceiver,new IntentFilter(SUNMI_PAYMENT_RESULT));

        registerResultReceiver();

        //收款方式选择框
        payBuilder =new android.app.AlertDialog.Builder(this);
        View payView = LayoutInflater.from(this).inflate(R.layout.activity_pay_sunmi,null);
        // When the sunmi payment app is installed, card and scan go through it (SYT) and the two
        // static QR code options are hidden; otherwise the LS flow with all four options is used.
        if (ListUtil.isInstallApp(this,"sunmi.fw2.payment.lepos")){
            payTypeApp="SYT";
            payView.findViewById(R.id.rl_wechat_code).setVisibility(View.GONE);
            payView.findViewById(R.id.rl_zhifubao_code).setVisibility(View.GONE);

        }else {
            payTypeApp="LS";
            payView.findViewById(R.id.rl_wechat_code).setVisibility(View.VISIBLE);
            payView.findViewById(R.id.rl_zhifubao_code).setVisibility(View.VISIBLE);
        }
        pay_amount =payView.findViewById(R.id.tv_amount);
        payView.findViewById(R.id.rl_swip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷卡
                if ("SYT".equals(payTypeApp)){
                    appType="00";
                    // The amount field must hold a parseable number here; empty or non-numeric
                    // text makes Double.parseDouble throw NumberFormatException.
                    double d=Double.parseDouble(jeThisPay.getText().toString());
                    // The 5 yuan minimum applies only to card swipes through SYT; the scan path
                    // below accepts any amount.
                    if(d<5.00){
                        showToast("刷卡金额不能低于5元");
                        closeDialog();
                        return;
                    }
                    // Converts yuan to fen for the payment call, e.g. 12.5 becomes 1250; the int
                    // cast drops any remaining fraction rather than rounding.
                    int price=(int)(d*100);
                    scanPay(Long.parseLong(price+""));
                    closeDialog();

                }else {
                    payType = 0;
                    selectTypePay(0);
                }
            }
        });
        payView.findViewById(R.id.rl_wechat_zhifubao_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("SYT".equals(payTypeApp)){
                    appType="01";
                    double d=Double.parseDouble(jeThisPay.getText().toString());
                    int price=(int)(d*100);
                    scanPay(Long.parseLong(price+""));
                    closeDialog();
                }else{
                    payType = 7;
                    selectTypePay(7);
                }
            }
        });
        //微信收款码
        payView.findViewById(R.id.rl_wechat_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;
                // The payType code and the selectTypePay argument differ for each option (2 with
                // 4, 3 with 2, while card and scan use 0 and 7 for both), so they cannot be
                // swapped for one another.
                selectTypePay(4);
            }
        });
        //支付宝收款码
        payView.findViewById(R.id.rl_zhifubao_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 3;
                selectTypePay(2);
            }
        });
        payBuilder.setView(payView);
        payBuilder.create();

        if(getUserInfo().getIfMallOpen()!=0){
            findViewById(R.id.iv_qrcode).setVisibility(View.VISIBLE);
        }
        // The mall QR code is requested only when customer QR codes are enabled, the mall mode is
        // 2 and the delivery has a customer id.
        if (getUserInfo().getIfMallOpenKhqr()==1&&getUserInfo().getIfMallOpen()==2&&cxPsDelivery.getWldwId()!=null){
            serviceImpl.getWxAppletCode("getWxAppletCode",cxPsDelivery.getWldwId());
        }
        // The certificate image is fetched for the delivery date only for these two server and org
        // combinations.
        if(((getUserInfo().getServerNo()==36)&&"7194".equals(getUserInfo().getOrgId()))
                ||((getUserInfo().getServerNo()==32)&&"3173".equals(getUserInfo().getOrgId()))){
            List<NameValuePair> nameValuePairs=new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("psDate", cxPsDelivery.getPsDate()));
            serviceImpl.request("getCertificateImg", nameValuePairs, null);
        }
        slPackageReal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (cxPsDelivery!=null){
                    if (slPackageReal.getText()!=null&&!"".equals(slPackageReal.getText().toString())){
                        // A count outside the inclusive range boxMin..boxMax turns red and is
                        // flagged as over; with boxMin 2 and boxMax 10, 10 is normal and 11 is
                        // flagged. Empty text is skipped, and the previous color and label stay.
                        if(cxPsDelivery.getBoxMin()>Double.parseDouble(slPackageReal.getText().toString()) || cxPsDelivery.getBoxMax()<Double.parseDouble(slPackageReal.getText().toString())){
                            slPackageReal.setTextColor(getResources().getColor(R.color.red));
                            t_boxMin.setText(Html.fromHtml("(<font color='red' size='16' >超标</font> "));
                        }else{
                            slPackageReal.setTextColor(getResources().getColor(R.color.font_color));
                            t_boxMin.setText(Html.fromHtml("(<font color='gray' size='16' >正常</font> "));
                        }
                    }
                }
            }
        });
        slBulkReal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (cxPsDelivery!=null){
                    if (slBulkReal.getText()!=null&&!"".equals(slBulkReal.getText().toString())){
                        // The same inclusive range check as the package count, using the bulk
                        // limits boxMinBulk..boxMaxBulk.
                        if(cxPsDelivery.getBoxMinBulk()>Double.parseDouble(slBulkReal.getText().toString()) || cxPsDelivery.getBoxMaxBulk()<Double.parseDouble(slBulkReal.getText().toString())){
                            slBulkReal.setTextColor(getResources().getColor(R.color.red));
                            t_boxMinBulk.setText(Html.fromHtml("(<font color='red' size='16' >超标</font> "));
                        }else{
                            slBulkReal.setTextColor(getResources().getColor(R.color.font_color));
                            t_boxMinBulk.setText(Html.fromHtml("(<font color='gray' size='16' >正常</font> "));
                        }
                    }
                }
            }
        });
        // Runs after both watchers are attached, so any count text set from here on is checked
        // against the box range.
        selectInitValue();
    }

    /**
     * Returns false whenever the user's IfPsUser flag is "0"; otherwise it returns true only when
     * the delivery has no shipId.
     */
    private boolean ifPsUser(){
        boolean flag = Validation.isEmpty(cxPsDelivery.getShipId());
        if("0".equals(getUserInfo().getIfPsUser())){
            return false;
        }
        return  flag;

    }



}
