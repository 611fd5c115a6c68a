package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.alterel.bussiness.basemanage.label.service.LabelService;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsLossD;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline_ps.cxpsdelivery.adapter.CxPsDeliveryEditListOnOfflineAdapter;
import com.alterel.bussiness_offline_ps.cxpsdelivery.adapter.CxPsLossEditListOnOfflineAdapter;
import com.alterel.bussiness_offline_ps.cxpsdelivery.entity.CxPsFeedBack;
import com.alterel.bussiness_offline_ps.cxpsdelivery.receiver.ResultReceiver;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.bussiness_offline_ps.cxpsship.service.CxPsShipOnOfflineServer;
import com.alterel.bussiness_offline_ps.cxpsship.service.CxPsShipOnOfflineServiceImpl;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.server.impl.LoginServiceImpl;
import com.alterel.iBoxPay.entity.IboxPayTrade;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Edit screen for a delivery note in offline mode.
 */
public class CxPsDeliveryEditOnOfflineActivity extends BaseActivity {

    private static boolean DEBUG = false;
    private static String SENT_SMS_ATION = "SENT_SMS_ACTION";
    private static String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
    private static String SUNMI_PAYMENT_RESULT = "sunmi.payment.L3.RESULT";

    static final int DATE_DIALOG_ID = 1;
    private static final int CONNECT_USER = 34;
    private static final int REQUEST_SIGNNAEM = 33; // 带单签名ID

    private static final String CHECK_NO = "check_no";
    private static final String CHECK_YES = "check_yes";

    private static final String RETURN = "return";
    private static final String SUBMIT = "submit";
    private static final String SAVE = "save";
    public static final int REQUEST_CODE_SELECTBANK = 90;
    public static final int REQUEST_CODE_SELECTHP_1 = 1001;
    public static final int REQUEST_CODE_SELECTHP_0 = 1000;

    private String addrStr;
    private TextView bankName;
    private Bitmap bm0;
    private Bitmap bm1;
    private Bitmap bm2;
    private Integer bp;
    private Button btnCheck;
    private Button btnHsScan;
    private Button btnJe;
    private Button btnPos;
    private Button btnPsScan;
    private Button btnRec;
    private Button btnSave;
    private Button btnSaveApp;
    private Button btnSubmit;
    private Button btnUncheck;
    private Button btnUpdate;
    private GoogleApiClient client;
    private CwBaseBank cwBaseBank;
    private OfflineDBHelper dbHelper;
    ImageView ivTwoCode;
    private TextView jeAccount;
    private EditText jeDis;
    private TextView jePre;
    private TextView jePreUse;
    private EditText jeThisPay;
    private double lat;
    private TextView lately_date;
    private ListView listView;
    private TextView lj_jeAccount;
    private double lng;
    private CxPsLossEditListOnOfflineAdapter lossAdapter;
    private LinearLayout lossLayout;
    private ListView lossListView;
    private CxPsShipOnOfflineServer mServer;
    private AlertDialog.Builder payBuilder;
    private Dialog payDialog;
    private TextView pay_amount;
    private TextView psDate;
    private Button qianShouBtn;
    private EditText remark;
    private ResultReceiver resultReceiver;
    private String returnreason;
    private CXOnOfflineServer server;
    private CXOnOfflineServiceImpl service;
    private TextView slBulkEnd;
    private EditText slBulkReal;
    private TextView slPackageEnd;
    private EditText slPackageReal;
    private SmsManager smsManager;
    private TextView t_boxMax;
    private TextView t_boxMaxBulk;
    private TextView t_boxMin;
    private TextView t_boxMinBulk;
    private TextView t_psFrequency;
    private TextView wldwName;

    private CxPsFeedBack cxPsFeedBack;
    private CxPsDelivery cxPsDelivery;
    private String submitStatus = SAVE;
    private CxPsDeliveryEditListOnOfflineAdapter adapter;
    private boolean isAfirm = false;
    private boolean isClose = false;
    private String deleteIds = "";
    private String lossDeleteIds = "";
    private boolean edited = false;

    private String date = "";
    private String je = "";
    private String jeDisStr = "";
    private String slRealStr = "";
    private String slRealBulkStr = "";
    private boolean isEdit = false;

    private LabelService labelService = new LabelService(this);

    private LoginServiceImpl serviceImpl = new LoginServiceImpl(Acitivity_This);

    private String uploadPsId = "";
    /**
     * 押金类型
     */
    private int jeDamageType = 0;
    private CxPsDelivery latelyPsVo;
    private int ifIboxPay = 0;
    private double yeYsk = 0.00;

    private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();
    private List<CxPsLossD> cxPsLossDs = new ArrayList<CxPsLossD>();
    /**
     * 是否新添加的
     */
    private boolean ifAdd = false;
    private boolean isKcCkSumShowType = getUserInfo().getKcCkSumShowType() == 1;
    /**
     * 获取私信的内容
     */
    private String getMsgCont = "";

    private CxPsShipOnOfflineServiceImpl cxPsShipServiceImpl = new CxPsShipOnOfflineServiceImpl(this);
    /**
     * 判断是否能弹出提示框
     */
    private boolean ifShowFailMsg  = true;

    private boolean isGoRec = false;
    private Integer payType = 0;
    private boolean isGetWxCode = true;

    private String appType = "01";
    private String payTypeApp = "SYT";

    private boolean ifPlanStore = false;

    private boolean ifOpendFeedBack = false;

    private boolean ifPrint = false;

    private Boolean isOrderPs = false;
    private Boolean jeThisPayFlan = true;

    private boolean isPsHs00 = false;

    private String currentScanFlag = null;

    /**
     * 支付回调
     */
    BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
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
            String str = resultCode + "";
            IboxPayTrade trade = new IboxPayTrade();
            trade.setTranType("0");
            trade.setTotalFee(amount + "");
            if (!TextUtils.isEmpty(voucherNo)) {
                str += "\nvoucherNo:" + voucherNo;
                trade.setTradeNo(voucherNo);
            }

            if (!TextUtils.isEmpty(referenceNo)) {
                str += "\nreferenceNo:" + referenceNo;
                trade.setOutTradeNo(referenceNo);
            }

            if(!TextUtils.isEmpty(cardNo)){
                str += "\ncardNo:"+ cardNo ;
                trade.setCardNo(cardNo);
            }

            if (errorCode != 0) {
                str += "\nerrorCode:" + errorCode;
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                trade.setErrorDesc(errorMsg);
            }
            trade.setBussinessType("0");
            trade.setPayFromType(payType + "");
            trade.setTerminalNo(ClientApplication.snNo);
            trade.setTradeStatus(resultCode == 0 ? "1" : "0");
            if (resultCode != 0 && "交易取消".equals(errorMsg)) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            } else {
                isAfirm = true;
                try {
                    if(jeDamageType == 1) {
                        service.saveOrUpdateAll("paySave",getNewInfo(), cxPsDeliveryDs, deleteIds, cxPsLossDs, lossDeleteIds, trade);
                    }else{
                        service.saveOrUpdateAll("paySave",getNewInfo(), cxPsDeliveryDs, deleteIds, trade);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    log.error("saveMainForm", e);
                }
                str = resultCode == 0 ? "交易成功" : "交易失败";
                Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
            }
        }
    };

    BroadcastReceiver sendReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (DEBUG)
                Log.i(SENT_SMS_ATION, "" + getResultCode());
            String ACTION = "";
            if (arg1 != null) {
                if (DEBUG)
                    Log.i(SENT_SMS_ATION, "" + arg1.getStringExtra(SENT_SMS_ATION));
                ACTION = arg1.getStringExtra(SENT_SMS_ATION);
                if (ACTION == null)
                    ACTION = "";
            }
            dismissProgressBarDialog();
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    // 短信发送成功
                    Toast.makeText(arg0, "客户号码：" + ACTION + ", 送货短信发送成功",
                            Toast.LENGTH_SHORT).show();
                    if (cxPsDelivery.isIfOnline()) {
                        showProgressBarDialog();

                        submitStatus = "";
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        String funcType = "dxsuc";
                        params.add(new BasicNameValuePair("funcType", funcType));
                        params.add(new BasicNameValuePair("psId", "" + cxPsDelivery.getPsId()));
                        params.add(new BasicNameValuePair("mobile", getUserInfo().getFullName()));
                        service.doMyExcute("cxPsDelivery_" + funcType, params, null);

                    } else {
                        cxPsDelivery = server.sendMsgSuc(cxPsDelivery,getMsgCont);
                        qianShouBtn.setVisibility(View.GONE);
                        Intent intent = new Intent();
                        intent.putExtra("cxPsDelivery", cxPsDelivery);
                        setResult(100, intent);
                        finish();
                    }
                    break;
            }
        }
    };

    BroadcastReceiver receiveReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String ACTION = "";
            if (arg1 != null) {
                if (DEBUG)
                    Log.i(DELIVERED_SMS_ACTION, "" + arg1.getStringExtra(DELIVERED_SMS_ACTION));
                ACTION = arg1.getStringExtra(DELIVERED_SMS_ACTION);
                if (ACTION == null)
                    ACTION = "";
            }
            Toast.makeText(arg0, "客户号码：" + ACTION + ", 送货短信已经成功接收",
                    Toast.LENGTH_SHORT).show();
        }
    };

}
