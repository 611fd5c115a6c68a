/*
 * Edits one delivery note passed in the launching intent, together with its delivery lines and,
 * when the damage setting is 1, its loss lines. As fields change it recomputes package counts and
 * amounts, takes card or QR payments, and leads into signing and printing. Saving forks on whether
 * offline delivery is on and the note is not online. In that case CXOnOfflineServer writes the
 * note to the local database synchronously, and uploadOffPsDatas pushes unsynced notes upstream
 * one at a time. Otherwise CXOnOfflineServiceImpl sends requests whose replies come back through
 * doRefresh, keyed by request code. The flags submitStatus, isAfirm, isClose, isGoRec and ifPrint
 * carry the purpose of the last action across those replies, so every action sets them before
 * calling saveMainForm; five snapshot strings hold the last saved values that isUpdate compares
 * with the widgets.
 */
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
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import cn.icyt.android.R;
import com.google.android.gms.appindexing.AppIndex;
import com.alterel.common.util.ListUtil;
import android.view.MotionEvent;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import java.text.DecimalFormat;
import android.graphics.BitmapFactory;
import com.alterel.bussiness.basemanage.label.util.LabelUtil;
import com.alterel.bussiness_offline_ps.cxpsdelivery.util.PsUtil;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.FileUtil;
import com.alterel.common.util.HttpUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.iBoxPay.activity.IBoxPayActivity;
import com.alterel.iBoxPay.entity.IBoxPayOrder;
import java.io.File;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxSmsDfs;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.bussiness.cx.print.v1.CxCpclPrintDataUtil;
import com.alterel.bussiness_offline_ps.cxpsdelivery.util.PsKhQRUtil;
import java.io.Serializable;
import java.lang.reflect.Field;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Base64;
import android.widget.RadioGroup;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasekhhp.entity.KcBaseKhHp;
import com.alterel.framework.entity.BaseMessage;
import java.util.Map;
import org.json.JSONObject;
import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cx.cxpsship.activity.CxBaseHpSelectActivity;
import com.alterel.bussiness_offline.cxps.basedata.activity.CommonSelectionActivity;
import com.alterel.bussiness_offline.cxps.basedata.entity.CommonSelectionParams;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.customerview.dialog.SelectLabelDialog;
import java.util.Arrays;
import java.util.Iterator;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;
import com.google.gson.Gson;
import com.alterel.bussiness_offline_ps.cxpsdelivery.entity.Config;
import com.alterel.bussiness_offline_ps.cxpsdelivery.entity.Request;
import com.alterel.bussiness_offline_ps.cxpsdelivery.receiver.ResultCallback;
import com.sunmi.payment.PaymentService;

/**
 * Edit screen for a delivery note in offline mode.
 */
/**
 * Offline delivery edit screen.
 */
// The sign-for-delivery flow: confirming the receipt, opening the receipt dialog, sending
// the SMS or password request, and printing the signed delivery sheet.
public class CxPsDeliveryEditOnOfflineActivity extends BaseActivity {

    /**
     * Guards the Log calls in the SMS receivers and send loops; while it is false those paths
     * write no log output.
     */
    private static boolean DEBUG = false;
    // 短信相关的数据参数
    // 短信发送与送达广播的动作名
    private static String SENT_SMS_ATION = "SENT_SMS_ACTION";
    /**
     * Each SMS action string is both the action registered in onCreate and the extra key holding
     * the destination number, so the sent and delivered receivers read the number back with the
     * same string.
     */
    private static String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
    // 商米收款结果广播
    private static String SUNMI_PAYMENT_RESULT = "sunmi.payment.L3.RESULT";

    static final int DATE_DIALOG_ID = 1;
    /**
     * These request codes equal literals handled in onActivityResult: 34 returns from the customer
     * registration and QR screens, 90 returns a bank, and 1000 and 1001 return products for the
     * delivery and loss lists.
     */
    private static final int CONNECT_USER = 34;
    private static final int REQUEST_SIGNNAEM = 33; // 带单签名ID

    /**
     * Lower-case status keys; saveMainForm compares statuses case-insensitively with the check_yes
     * and check_no values built by openCheckForm.
     */
    private static final String CHECK_NO = "check_no";
    private static final String CHECK_YES = "check_yes";

    /**
     * submitStatus starts as SAVE. After an offline save or a successful cxPsDelivery_add reply,
     * the detail list is reloaded only when submitStatus is save or submit, and the no-print
     * signature screen is skipped when it is return.
     */
    private static final String RETURN = "return";
    private static final String SUBMIT = "submit";
    private static final String SAVE = "save";
    public static final int REQUEST_CODE_SELECTBANK = 90;
    public static final int REQUEST_CODE_SELECTHP_1 = 1001;
    public static final int REQUEST_CODE_SELECTHP_0 = 1000;

    /**
     * Location captured once in onCreate and copied into every note built by getNewInfo. addrStr
     * stays null and lat and lng stay 0 unless the GPS setting is 2, or it is 1 on an isIbox or
     * isSunmi device with both coordinates positive.
     */
    private String addrStr;
    private TextView bankName;
    //签字图片、小程序码图片、证书图片
    private Bitmap bm0;
    private Bitmap bm1;
    private Bitmap bm2;
    /**
     * Copy of the user's pay-terminal flag; hideShowBtn shows the POS button for editable notes
     * only when it equals 1 on an isIbox or isSunmi device.
     */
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
    /**
     * App Indexing client built at the end of onCreate, connected in onStart and disconnected in
     * onStop.
     */
    private GoogleApiClient client;
    /**
     * Bank used for the payment. It is taken from the note in setInitValue, replaced by the bank
     * selection results for request code 90, and replaced by a new empty CwBaseBank when the pay
     * type is not 0. getNewInfo copies its id and name into every saved note.
     */
    private CwBaseBank cwBaseBank;
    /**
     * Opened in onCreate to back mServer and closed in onDestroy, so mServer is usable only
     * between those two calls.
     */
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
    // 实收金额 累计余额 余款使用
    private TextView lj_jeAccount;
    private double lng;
    /**
     * Rebuilt by refreshLossListView on every refresh over the same cxPsLossDs list, so removals
     * through deleteLoss show up in the next rebuild.
     */
    private CxPsLossEditListOnOfflineAdapter lossAdapter;
    // 损耗面板
    private LinearLayout lossLayout;
    private ListView lossListView;
    /**
     * Ship-level local store over dbHelper; saveMainForm reads loaded-truck quantities from it,
     * and afterPrint raises the print count of offline notes through it.
     */
    private CxPsShipOnOfflineServer mServer;
    /**
     * payBuilder carries the payment chooser view built in onCreate. toPos shows it only on the
     * P1_4G model, obtaining payDialog from the first show and reusing that dialog afterwards;
     * closeDialog dismisses it.
     */
    private AlertDialog.Builder payBuilder;
    private Dialog payDialog;
    private TextView pay_amount;
    private TextView psDate;
    //签收按钮
    private Button qianShouBtn;
    private EditText remark;
    private ResultReceiver resultReceiver;
    /**
     * Reason typed in the check dialog; it is emptied on approval and copied into each note built
     * by getNewInfo.
     */
    private String returnreason;
    /**
     * server answers synchronously from the local database, for example with detail lists and sign
     * results for offline notes; service sends requests whose results arrive later in doRefresh.
     */
    private CXOnOfflineServer server;
    private CXOnOfflineServiceImpl service;
    private TextView slBulkEnd;
    private EditText slBulkReal;
    private TextView slPackageEnd;
    private EditText slPackageReal;
    /**
     * Obtained from SmsManager.getDefault just before each send, both for offline SMS signing and
     * for the content returned by the cxPsDelivery_list reply.
     */
    private SmsManager smsManager;
    private TextView t_boxMax;
    private TextView t_boxMaxBulk;
    private TextView t_boxMin;
    private TextView t_boxMinBulk;
    private TextView t_psFrequency;
    private TextView wldwName;

    /**
     * Feedback record for this note. It is loaded through getfeedBackVo when feedback is on, used
     * to pre-select the feedback dialog, and replaced by the saveOrupdateFeedBackVo reply.
     */
    private CxPsFeedBack cxPsFeedBack;
    /**
     * 配送单
     */
    private CxPsDelivery cxPsDelivery;
    private String submitStatus = SAVE;
    private CxPsDeliveryEditListOnOfflineAdapter adapter;
    /**
     * Marks that signing should follow the save. Once the save completes, take types 4 and 5 go to
     * goToSignNamePrint, the others open qianShouOpenDialog, and the flag is reset to false.
     */
    private boolean isAfirm = false;
    private boolean isClose = false;
    /**
     * Comma-separated ids of removed delivery lines that already had an id; sent with every online
     * save and cleared after a successful cxPsDelivery_add reply.
     */
    private String deleteIds = "";
    /**
     * Same list for removed loss lines; online saves send it only when the loss mode is on.
     */
    private String lossDeleteIds = "";
    /**
     * Change flag set by typed amounts, bank and product selection and isUpdate's comparisons; it
     * is cleared only after a successful online save.
     */
    private boolean edited = false;

    /**
     * Snapshot of the form as last loaded or saved; isUpdate compares these with the widgets, and
     * setInitValue and both save paths refresh them.
     */
    private String date = "";
    private String je = "";
    private String jeDisStr = "";
    private String slRealStr = "";
    private String slRealBulkStr = "";
    /**
     * Set through setIsEdit; once true, isUpdate reports a change on every call.
     */
    private boolean isEdit = false;

    /**
     * Created with the activity. Its product lookups for scanned EPCs come back to doRefresh under
     * LabelService.LABEL_GET_HP and feed the open label dialog.
     */
    private LabelService labelService = new LabelService(this);

    /**
     * Sends the mini-program code, certificate image and predicted store requests; doRefresh
     * handles each reply by its request code.
     */
    private LoginServiceImpl serviceImpl = new LoginServiceImpl(Acitivity_This);

    /**
     * Id of the offline note currently being uploaded; when the upload reply succeeds, doRefresh
     * marks it synced and starts the next one.
     */
    private String uploadPsId = "";
    /**
     * 押金类型
     */
    private int jeDamageType = 0;
    /**
     * Most recent delivery to the same customer; getLatelyPs asks for it only while it is null,
     * and the latelyPs reply shows its date.
     */
    private CxPsDelivery latelyPsVo;
    private int ifIboxPay = 0;
    /**
     * 往来帐结余预收款
     **/
    private double yeYsk = 0.00;

    /**
     * Delivery lines shown in listView. The offline path of getList replaces the list object,
     * while the online reply refills it in place. The list is handed to adapters, save calls and
     * the signature screens.
     */
    private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();
    /**
     * Loss lines for the loss panel, refilled by the cxPsLossD_list reply and extended by product
     * selection with request code 1001.
     */
    private List<CxPsLossD> cxPsLossDs = new ArrayList<CxPsLossD>();
    /**
     * 是否新添加的
     */
    private boolean ifAdd = false;
    /**
     * Evaluated while the activity object is constructed, before onCreate. When true, lines with
     * KcCkUnitType 1 count toward the bulk totals and the bulk rows are shown.
     */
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

    /**
     * Blocks repeated taps on goRec. It stays true from the tap until the cxPsDelivery_add reply
     * opens the receipt screen; a failure, an offline save or the remark prompt resets it.
     */
    private boolean isGoRec = false;
    // 收款类型 0：刷卡 2：微信 3：支付宝 7：微信/支付宝扫码
    private Integer payType = 0;
    /**
     * Allows one createWxAppletCode request per screen when getWxAppletCode returns no image or
     * fails.
     */
    private boolean isGetWxCode = true;

    /**
     * Set to 00 on the card path or 01 on the QR path before scanPay, which copies it into the
     * payment request.
     */
    private String appType = "01";
    /**
     * SYT when the sunmi.fw2.payment.lepos app is absent, so the chooser buttons call scanPay; LS
     * when it is present, so they call selectTypePay.
     */
    private String payTypeApp = "SYT";

    /**
     * Set when getPredictStore returns a positive planStore; the maximum label then reads as a
     * suggestion.
     */
    private boolean ifPlanStore = false;

    // 是否开启反馈
    private boolean ifOpendFeedBack = false;

    /**
     * Tells the saveOrupdateFeedBackVo reply which signature screen follows: the printing one when
     * true, the no-print one when false.
     */
    private boolean ifPrint = false;

    /**
     * Set in setInitValue when the note carries an order id; while true, the fields and product
     * selection stay locked.
     */
    private Boolean isOrderPs = false;
    /**
     * Cleared when the default prepayment use covers the whole account amount; while false, the
     * payment field ignores taps and setJe does nothing.
     */
    private Boolean jeThisPayFlan = true;

    /**
     * Set by setSlPackageEnd when the delivered, gift, loss, return and back counts of all lines
     * sum to zero; saveMainForm then requires a remark on some servers.
     */
    private boolean isPsHs00 = false;

    /**
     * PS or HS, set by the scan buttons; afterSelectedHPs uses it to decide whether scanned labels
     * set delivered or returned counts. It is null before any scan.
     */
    private String currentScanFlag = null;

    /**
     * 支付回调
     */
    BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the extras of the terminal's payment result broadcast; only resultCode,
            // amount, voucherNo, referenceNo, cardNo, errorCode and errorMsg reach the trade
            // record or the message text.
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
            // Trade record saved with the note: the amount as received, transaction and business
            // type 0, the pay source from the current payType and the terminal number from the
            // device serial.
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
            // Status 1 for a resultCode of 0, otherwise 0.
            trade.setTradeStatus(resultCode == 0 ? "1" : "0");
            if (resultCode != 0) {
                // A cancellation message from the terminal is shown as is, and any other failure
                // as a generic failure toast; nothing is saved on failure.
                Toast.makeText(context, "交易取消".equals(errorMsg) ? errorMsg : "交易失败", Toast.LENGTH_SHORT).show();
            } else {
                // isAfirm is set before the paySave request so that the save reply continues into
                // signing; the overload with loss lines is used when the loss mode is on.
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
        public void onReceive(Context context, Intent sentIntent) {
            if (DEBUG)
                Log.i(SENT_SMS_ATION, "" + getResultCode());
            // The destination number comes back in the extra named after the action; a missing
            // intent or extra leaves it empty.
            String ACTION = "";
            if (sentIntent != null) {
                if (DEBUG)
                    Log.i(SENT_SMS_ATION, "" + sentIntent.getStringExtra(SENT_SMS_ATION));
                ACTION = sentIntent.getStringExtra(SENT_SMS_ATION);
                if (ACTION == null)
                    ACTION = "";
            }
            dismissProgressBarDialog();
            // Only RESULT_OK is handled; any other result only closes the progress dialog, with no
            // message.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    // 短信发送成功
                    Toast.makeText(context, "客户号码：" + ACTION + ", 送货短信发送成功",
                            Toast.LENGTH_SHORT).show();
                    // Online notes report the SMS success as dxsuc and finish when
                    // cxPsDelivery_dxsuc returns in doRefresh. Offline notes record it locally
                    // with the sent text in getMsgCont and return the updated note with result
                    // 100.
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
                        CxPsDeliveryEditOnOfflineActivity.this.setResult(100, intent);
                        finish();
                    }
                    break;
            }
        }
    };

    BroadcastReceiver receiveReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent deliveryIntent) {
            // Only shows a toast with the number when the delivery report arrives; no state
            // changes.
            String ACTION = "";
            if (deliveryIntent != null) {
                if (DEBUG)
                    Log.i(DELIVERED_SMS_ACTION, "" + deliveryIntent.getStringExtra(DELIVERED_SMS_ACTION));
                ACTION = deliveryIntent.getStringExtra(DELIVERED_SMS_ACTION);
                if (ACTION == null)
                    ACTION = "";
            }
            Toast.makeText(context, "客户号码：" + ACTION + ", 送货短信已经成功接收",
                    Toast.LENGTH_SHORT).show();
        }
    };


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_cxpsdeliveryps_edit);
		// The connect, recent-delivery and call buttons are always shown here; a result of 100 for
		// request code 34 hides the connect button again.
		findViewById(R.id.btn_connect).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_lately).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_call).setVisibility(View.VISIBLE);

		// 定位参数：1 仅爱宝盒/商米设备在取得有效坐标时记录，2 始终记录
		if (getUserInfo().getIfGpsOpen().intValue() != 2) {
			// Setting 2 always records the position. Setting 1 records it only on isIbox or
			// isSunmi devices and only with both coordinates positive. Other values leave lat, lng
			// and addrStr unset.
			if (getUserInfo().getIfGpsOpen().intValue() == 1
					&& (ClientApplication.isIbox() || ClientApplication.isSunmi())) {
				if(getLat()>0&&getLng()>0){
					lat = getLat();
					lng = getLng();
					addrStr = getAddrs();
				}
			}
		} else {
			lat = getLat();
			lng = getLng();
			addrStr = getAddrs();
		}
		// The services and stores must exist before setInitValue, which reads local data and sends
		// requests through them.
		service = new CXOnOfflineServiceImpl(this);
		server = new CXOnOfflineServer(this);
		dbHelper = new OfflineDBHelper(Acitivity_This);
		mServer = new CxPsShipOnOfflineServer(dbHelper);
		psDate = (TextView) findViewById(R.id.psDate);
		wldwName = (TextView) findViewById(R.id.wldwName);
		bankName = (TextView) findViewById(R.id.bankName);
		jeThisPay = (EditText) findViewById(R.id.jeThisPay);
		jeAccount = (TextView) findViewById(R.id.jeAccount);
		jeDis = (EditText) findViewById(R.id.jeDis);
		listView = (ListView) findViewById(R.id.cxPsDeliveryd_lv_info);
		lossListView = (ListView) findViewById(R.id.cxPsLossd_lv_info);
		btnUpdate = (Button) findViewById(R.id.btn_update);
		qianShouBtn = (Button) findViewById(R.id.btn_qianShou);
		btnRec = (Button) findViewById(R.id.btn_rec);
		btnSave = (Button) findViewById(R.id.btn_save);
		btnSaveApp = (Button) findViewById(R.id.btn_saveApp);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnCheck = (Button) findViewById(R.id.btn_check);
		btnUncheck = (Button) findViewById(R.id.btn_uncheck);
		btnJe = (Button) findViewById(R.id.btn_je);
		btnPos = (Button) findViewById(R.id.btn_pos);
		slPackageEnd = (TextView) findViewById(R.id.slPackageEnd);
		slBulkEnd = (TextView) findViewById(R.id.slBulkEnd);
		slPackageReal = (EditText) findViewById(R.id.slPackageReal);
		slBulkReal = (EditText) findViewById(R.id.slBulkReal);
		lj_jeAccount = (TextView) findViewById(R.id.lj_jeAccount);
		jePreUse = (TextView) findViewById(R.id.jePreUse);
		jePre = (TextView) findViewById(R.id.label_jePre);
		btnPsScan = (Button) findViewById(R.id.btn_ps_scan);
		btnHsScan = (Button) findViewById(R.id.btn_hs_scan);
		t_boxMin = (TextView) findViewById(R.id.t_boxMin);
		t_boxMax = (TextView) findViewById(R.id.t_boxMax);
		t_boxMinBulk = (TextView) findViewById(R.id.t_boxMinBulk);
		t_boxMaxBulk = (TextView) findViewById(R.id.t_boxMaxBulk);
		t_psFrequency = (TextView) findViewById(R.id.t_psFrequency);
		lately_date = (TextView) findViewById(R.id.lately_date);
		remark = (EditText) findViewById(R.id.e_remark);

		/* 配置参数 判断交货日期是否显示 */
		if (getUserInfo().getIfShowDate().intValue() == 1) {
			findViewById(R.id.psDateTr).setVisibility(View.VISIBLE);
			findViewById(R.id.psDateView).setVisibility(View.VISIBLE);
		}

		/* 配置参数 判断是否显示包组上下限 */
		if (getUserInfo().getIfShowBox().intValue() == 1) {
			t_boxMin.setVisibility(View.VISIBLE);
			t_boxMax.setVisibility(View.VISIBLE);
			t_boxMinBulk.setVisibility(View.VISIBLE);
			t_boxMaxBulk.setVisibility(View.VISIBLE);
		}
		// 参数判断是否显示配送频率
		if (getUserInfo().getIfShowPsFrequency().intValue() == 1) {
			findViewById(R.id.tab_psFrequency).setVisibility(View.VISIBLE);
			findViewById(R.id.v_psFrequency).setVisibility(View.VISIBLE);
		}

		lossLayout = (LinearLayout) findViewById(R.id.loss_layout);
		// Fixed for the life of the screen; value 1 shows the loss panel.
		jeDamageType = getUserInfo().getJeDamageType().intValue();

		if (jeDamageType == 1) {
			lossLayout.setVisibility(View.VISIBLE);
		} else {
			lossLayout.setVisibility(View.GONE);
		}
		bp = getUserInfo().getIfIboxPay();

		// In bulk mode the package field is relabelled and the bulk rows are shown, matching the
		// split that setSlPackageEnd makes.
		if (isKcCkSumShowType) {
			findViewById(R.id.slBulkRealView).setVisibility(View.VISIBLE);
			findViewById(R.id.slBulkRealTr).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.label_for_slPackageReal))
					.setText("店存套装");
		}

		// Read before setInitValue, because setInitValue fetches the stored feedback only when
		// this is on.
		ifOpendFeedBack = getUserInfo().getIfOpendFeedBack().intValue() == 1;

		// setInitValue loads cxPsDelivery from the intent, and onMyViewClick and hideShowBtn read
		// it. hideShowBtn runs last here, so on first display its button choices override those of
		// onMyViewClick.
		setInitValue();
		onMyViewClick();
		hideShowBtn(cxPsDelivery.getStatus());

		// All three receivers are unregistered in onDestroy; they read cxPsDelivery, which
		// setInitValue has already set.
		registerReceiver(sendReceiver, new IntentFilter(SENT_SMS_ATION));
		registerReceiver(receiveReceiver, new IntentFilter(
				DELIVERED_SMS_ACTION));
		//注册收款结果
		registerReceiver(payReceiver, new IntentFilter(SUNMI_PAYMENT_RESULT));

		// Registers the JSON result receiver that reports the outcome of scanPay.
		registerResultReceiver();
		if (getUserInfo().getIfMallOpen() != 0) {
			ImageView qr = (ImageView) findViewById(R.id.iv_qrcode);
			qr.setVisibility(View.VISIBLE);
		}

		// Built once; the same chooser view serves every toPos call, and toPos refreshes the
		// amount text before each show.
		payBuilder = new AlertDialog.Builder(this);
		final View view = LayoutInflater.from(this).inflate(
				R.layout.activity_pay_sunmi, null);

		// The installed payment app decides whether the chooser uses scanPay or selectTypePay, and
		// whether the code-payment rows appear.
		if (!ListUtil.isInstallApp(this, "sunmi.fw2.payment.lepos")) {
			// 没有安装商米云支付
			payTypeApp = "SYT";
			view.findViewById(R.id.rl_wechat_code).setVisibility(View.GONE);
			view.findViewById(R.id.rl_zhifubao_code).setVisibility(View.GONE);

		} else {
			// 安装商米云支付
			payTypeApp = "LS";
			view.findViewById(R.id.rl_wechat_code).setVisibility(View.VISIBLE);
			view.findViewById(R.id.rl_zhifubao_code)
					.setVisibility(View.VISIBLE);
		}
		pay_amount = (TextView) view.findViewById(R.id.tv_amount);
		view.findViewById(R.id.rl_swip).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With SYT the card path needs at least 5 and sends the amount in cents to
						// scanPay; with LS it goes through selectTypePay, which applies the same
						// minimum.
						if ("SYT".equals(payTypeApp)) {
							appType = "00";
							double je = Double.parseDouble(jeThisPay.getText()
									.toString());
							if (je < 5) {
								showToast("刷卡金额不能低于5元");
								closeDialog();
								return;
							}
							// The amount is rounded to whole cents: 12.35 * 100 gives 1234.999…,
							// which rounds to 1235.
							int je_int = (int) Math.round(je * 100);
							scanPay(Long.parseLong(je_int + ""));
							closeDialog();
						} else {
							payType = 0;
							selectTypePay(0);
						}
					}
				});
		view.findViewById(R.id.rl_wechat_zhifubao_scan).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ("SYT".equals(payTypeApp)) {
							appType = "01";
							double je = Double.parseDouble(jeThisPay.getText()
									.toString());
							// Amount in cents, rounded the same way as on the card path.
							int je_int = (int) Math.round(je * 100);
							scanPay(Long.parseLong(je_int + ""));
							closeDialog();
						} else {
							// payType feeds the trade record's pay source, while selectTypePay
							// receives the terminal's own payment code; the two numbers need not
							// match, as the code buttons below show.
							payType = 7;
							selectTypePay(7);
						}
					}
				});
		view.findViewById(R.id.rl_wechat_code).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// payType 2 is stored on the trade, while 4 is passed to the terminal.
						payType = 2;
						// 微信收款码
						selectTypePay(4);
					}
				});
		view.findViewById(R.id.rl_zhifubao_code).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// payType 3 is stored on the trade, while 2 is passed to the terminal.
						payType = 3;
						// 支付宝收款码
						selectTypePay(2);
					}
				});
		payBuilder.setView(view);

		// The created dialog is not kept; payDialog is obtained later, when toPos calls show on
		// the builder.
		payBuilder.create();

		// 判断是否获取微信小程序码
		if (getUserInfo().getIfMallOpenKhqr() == 1
				&& getUserInfo().getIfMallOpen() == 2) {
			// Requested only when the QR setting is 1 and the mall setting is 2; the image arrives
			// in doRefresh as bm1, with createWxAppletCode as a single fallback.
			serviceImpl.getWxAppletCode("getWxAppletCode",
					cxPsDelivery.getWldwId());
		}

		// 指定服务器和机构获取证书图片
		if ((getUserInfo().getServerNo() == 32 && "2554".equals(getUserInfo()
				.getOrgId()))
				|| (getUserInfo().getServerNo() == 36 && "7194"
						.equals(getUserInfo().getOrgId()))
				 || (getUserInfo().getServerNo() == 32 && "3173"
				.equals(getUserInfo().getOrgId()))
				) {
			// For a fixed set of server-number and organisation pairs, the certificate image for
			// the delivery date is fetched into bm2 for printing.
			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("psDate", cxPsDelivery.getPsDate()));
			serviceImpl.request("getCertificateImg", params, null);
		}


		// 指定服务器获取预测库存
		if (getUserInfo().getIfShowBox().intValue() == 1 &&
				(getUserInfo().getServerNo() == 38 || getUserInfo().getServerNo() == 55 || (getUserInfo().getServerNo() == 45 && "8341".equals(getUserInfo()
				.getOrgId())))) {
			// With box limits shown, a fixed set of servers also shows the remark row and asks for
			// a predicted store level, which may replace the displayed maximum.
			findViewById(R.id.tab_remark).setVisibility(View.VISIBLE);
			findViewById(R.id.v_remark).setVisibility(View.VISIBLE);
			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("psDate", cxPsDelivery.getPsDate()));
			params.add(new BasicNameValuePair("wldwId", cxPsDelivery.getWldwId()));
			serviceImpl.request("getPredictStore", params, null);
		}

		// 当包组输入时，判断是否超标
		slPackageReal.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence,
					int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

				// The package count is checked against the upper bound only: with boxMax 20,
				// typing 25 marks it over limit in red, and 20 marks it normal. Empty text leaves
				// the colour unchanged.
				if (cxPsDelivery == null)
					return;
				if (slPackageReal.getText() == null
						|| "".equals(slPackageReal.getText().toString()))
					return;
				if (cxPsDelivery.getBoxMax() < Double.parseDouble(slPackageReal
						.getText().toString())) {
					slPackageReal
							.setTextColor(getResources().getColor(R.color.red));
					t_boxMin.setText(Html
							.fromHtml("(<font color='red' size='16' >超标</font> "));
				} else {
					slPackageReal.setTextColor(getResources().getColor(
							R.color.font_color));
					t_boxMin.setText(Html
							.fromHtml("(<font color='gray' size='16' >正常</font> "));
				}
			}
		});

		slBulkReal.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence,
					int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

				if (cxPsDelivery == null)
					return;
				if (slBulkReal.getText() == null
						|| "".equals(slBulkReal.getText().toString()))
					return;
				// The bulk count is checked against both bounds: with limits 2 and 6, typing 1 or
				// 7 marks it over limit, and 4 marks it normal.
				if (cxPsDelivery.getBoxMinBulk() > Double.parseDouble(slBulkReal
						.getText().toString())
						|| cxPsDelivery.getBoxMaxBulk() < Double
								.parseDouble(slBulkReal.getText().toString())) {
					slBulkReal
							.setTextColor(getResources().getColor(R.color.red));
					t_boxMinBulk.setText(Html
							.fromHtml("(<font color='red' size='16' >超标</font> "));
				} else {
					slBulkReal.setTextColor(getResources().getColor(
							R.color.font_color));
					t_boxMinBulk.setText(Html
							.fromHtml("(<font color='gray' size='16' >正常</font> "));
				}
			}
		});

		// Built here because onStart, which connects it, always runs after onCreate.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	/**
	 * Wires the editors according to whether the note may still change (statusCan and not an order
	 * note), and links product and bank selection. It then applies the pay-type rows and picks the
	 * sign and receipt buttons from the affirmation flag, take type, status and pay type.
	 * refreshStatus runs it again after each save.
	 */
	public void onMyViewClick() {
		// Stock fields lose their drawable without the stock-update right, or with that right at
		// stock level 1, where setSlPackageEnd fills them from the lines.
		if(Rights.isGranted("/cx/cxPsDelivery!updateSlPackageReal.action*")){
			if("1".equals(getUserInfo().getKhKcLevel())){
				slPackageReal.setCompoundDrawables(null, null, null, null);
				slBulkReal.setCompoundDrawables(null, null, null, null);
			}
		}else{
			slPackageReal.setCompoundDrawables(null, null, null, null);
			slBulkReal.setCompoundDrawables(null, null, null, null);			
		}


		// Editable branch: each numeric field gets the bottom keyboard on ACTION_UP, and the touch
		// listeners return false so normal touch handling still runs.
		if(statusCan(cxPsDelivery.getStatus() + "")&&isOrderPs == false){
			// The remark opens the editor with request code 1; a result of 100 writes the edited
			// text back.
			remark.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(Acitivity_This,EditRemarkActivity.class);
					i.putExtra("remark", remark.getText().toString());
					startActivityForResult(i, 1);
				}
			});
			setDateView(psDate);
			jeThisPay.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					TextView point = (TextView) v;
					if (!jeThisPayFlan) {
						return false;
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						BottomPop pop = new BottomPop.Builder(CxPsDeliveryEditOnOfflineActivity.this).createNumberKeyoard();
						pop.show(point);
					}
					return false;
				}
			});
			
			jeDis.setOnTouchListener(new View.OnTouchListener() {				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() != MotionEvent.ACTION_UP) {
						return false;
					}
					TextView point = (TextView) v;
					BottomPop pop = new BottomPop.Builder(CxPsDeliveryEditOnOfflineActivity.this).createNumberKeyoard();
					pop.show(point);
					return false;
				}
			});
			
			jeDis.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Recomputes the account amount without marking the form edited.
					setJeAccount(false);
				}
			});

			// The prepayment field gets a keyboard only when default prepayment use is off and the
			// prepayment setting is 0; otherwise setJeAccount fills it.
			if ((cxPsDelivery == null || cxPsDelivery.getDefaultUsePre() == null || cxPsDelivery.getDefaultUsePre() != 1) && "0".equals(getUserInfo().getIfPrePayment() + "")) {
				jePreUse.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() != MotionEvent.ACTION_UP) {
							return false;
						}
						TextView point = (TextView) v;
						BottomPop pop = new BottomPop.Builder(CxPsDeliveryEditOnOfflineActivity.this).createNumberKeyoard();
						pop.show(point);
						return false;
					}
				});
			}
			jePreUse.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Caps the typed prepayment use at the available balance: with yeYsk 50,
					// typing 80 becomes 50. The setText re-enters this watcher, but 50 is not
					// above 50, so it stops.
					if(StringUtil.txtToNum(s.toString())>yeYsk){
						jePreUse.setText(NumUtil.numToStr(yeYsk));
					}
				}
			});
			// Real stock counts can be typed only with the stock-update right at stock level 0;
			// otherwise the fields are made unfocusable.
			if(Rights.isGranted("/cx/cxPsDelivery!updateSlPackageReal.action*")){
				if("0".equals(getUserInfo().getKhKcLevel())){
					slPackageReal.setOnTouchListener(new View.OnTouchListener() {				
						@Override
						public boolean onTouch(View v, MotionEvent event) {							
							if (event.getAction() != MotionEvent.ACTION_UP) {
								return false;
							}
							TextView point = (TextView) v;
							BottomPop pop = new BottomPop.Builder(CxPsDeliveryEditOnOfflineActivity.this).createNumberKeyoard();
							pop.show(point);
							return false;
						}
					});

					slBulkReal.setOnTouchListener(new View.OnTouchListener() {				
						@Override
						public boolean onTouch(View v, MotionEvent event) {							
							if (event.getAction() != MotionEvent.ACTION_UP) {
								return false;
							}
							TextView point = (TextView) v;
							BottomPop pop = new BottomPop.Builder(CxPsDeliveryEditOnOfflineActivity.this).createNumberKeyoard();
							pop.show(point);
							return false;
						}
					});

				}else{
					slPackageReal.setOnTouchListener(null);
					slPackageReal.setFocusable(false);
					slBulkReal.setOnTouchListener(null);
					slBulkReal.setFocusable(false);
				}
			}else{
				slPackageReal.setOnTouchListener(null);
				slPackageReal.setFocusable(false);
				slBulkReal.setOnTouchListener(null);
				slBulkReal.setFocusable(false);
			}

		}		 
		else{//不可修改
			((View)this.psDate.getParent()).setOnClickListener(null);
			// Read-only branch: the date click and the keyboards are removed, and the amount and
			// stock fields are made unfocusable.
			jeThisPay.setOnTouchListener(null);
			jeThisPay.setFocusable(false);
			jeDis.setOnTouchListener(null);
			jeDis.setFocusable(false);				
			slPackageReal.setOnTouchListener(null);
			slPackageReal.setFocusable(false);
			slBulkReal.setOnTouchListener(null);
			slBulkReal.setFocusable(false);
			jePreUse.setOnTouchListener(null);
			jePreUse.setFocusable(false);
		}
		((View)findViewById(R.id.text).getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// isDong 0 selects products for the delivery lines with request code 1000; 1
				// selects them for the loss lines with 1001.
				selectHP(view, 0);
			}
		});
		((View)findViewById(R.id.text2).getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectHP(view, 1);
			}
		});
		((View)bankName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectBank(bankName);
			}
		});

		// Applied every time this method runs, so a pay type other than 0 also clears the shown
		// bank, account and prepayment values.
		getPayTypeChange(cxPsDelivery.getPayType());

		// Before affirmation, status 1 or 9 shows only the sign button, pay type 0 with reordering
		// adds the receipt button, and other cases show sign only. The take type then relabels or
		// hides buttons: 1 means SMS, 3 password signing, 2 hides sign and save, and 9 hides sign
		// but shows save.
		if (cxPsDelivery.getAffirmIf() == 0) {
			if (cxPsDelivery.getStatus() == 1 || cxPsDelivery.getStatus() == 9) {
				qianShouBtn.setVisibility(View.VISIBLE);
				btnRec.setVisibility(View.GONE);
			} else if ("0".equals(cxPsDelivery.getPayType()) && ClientApplication.getUserInfo().getIfReorder() == 1 ) {
				btnRec.setVisibility(View.VISIBLE);
				qianShouBtn.setVisibility(View.VISIBLE);
			}else{
				qianShouBtn.setVisibility(View.VISIBLE);
				btnRec.setVisibility(View.GONE);
			}
			
			if ("1".equals(cxPsDelivery.getTakeType())) {
				qianShouBtn.setText("发短信");
				btnSave.setText("保存");
			} else if ("3".equals(cxPsDelivery.getTakeType())) {
				qianShouBtn.setText("密码签收");
				btnSave.setText("保存");
			} else if ("2".equals(cxPsDelivery.getTakeType())) {
				qianShouBtn.setVisibility(View.GONE);
				btnSave.setVisibility(View.GONE);
			}else if("9".equals(cxPsDelivery.getTakeType())){
				qianShouBtn.setVisibility(View.GONE);
				btnSave.setVisibility(View.VISIBLE);
			}
		} else {
			// Affirmed notes get sign and receipt buttons only for take types 4 and 5; other notes
			// keep their current visibility.
			if ("4".equals(cxPsDelivery.getTakeType()) || "5".equals(cxPsDelivery.getTakeType())) {
				if (cxPsDelivery.getStatus() == 1 || cxPsDelivery.getStatus() == 9) {
					qianShouBtn.setVisibility(View.VISIBLE);
					btnRec.setVisibility(View.GONE);
				} else if ("0".equals(cxPsDelivery.getPayType()) && ClientApplication.getUserInfo().getIfReorder() == 1 ) {
					btnRec.setVisibility(View.VISIBLE);
					qianShouBtn.setVisibility(View.VISIBLE);
				}else{
					qianShouBtn.setVisibility(View.VISIBLE);
					btnRec.setVisibility(View.GONE);
				}
			}
		}

	}
	/**
	 * 根据付款方式显示或隐藏收款相关的行
	 * @param payType
	 */
	private void getPayTypeChange(String payType){
		// Pay type 0 shows the payment rows unless reordering is on. Any other pay type hides
		// them, resets cwBaseBank and sets the account and prepayment texts to 0.
		if("0".equals(payType)){
			if(ClientApplication.getUserInfo().getIfReorder() != 1) {
				findViewById(R.id.jeThisPayView).setVisibility(View.VISIBLE);
				findViewById(R.id.jeThisPayTr).setVisibility(View.VISIBLE);
				findViewById(R.id.jeDisView).setVisibility(View.VISIBLE);
				findViewById(R.id.jeDisTr).setVisibility(View.VISIBLE);
				findViewById(R.id.jeAccountView).setVisibility(View.VISIBLE);
				findViewById(R.id.jeAccountTr).setVisibility(View.VISIBLE);
				findViewById(R.id.lj_jeAccountView).setVisibility(View.VISIBLE);
				findViewById(R.id.lj_jeAccountTr).setVisibility(View.VISIBLE);
				// The prepayment row appears when either the used or the available prepayment is
				// positive.
				if ((cxPsDelivery.getJePreUse() > 0 || cxPsDelivery.getJePre() > 0)) {
					findViewById(R.id.line_for_jePre).setVisibility(View.VISIBLE);
					findViewById(R.id.row_for_jePre).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.line_for_jePre).setVisibility(View.GONE);
					findViewById(R.id.row_for_jePre).setVisibility(View.GONE);
				}
				// Runs after the rows are shown, so the prepayment setting can hide them again.
				setViewByIfPrePayment();
			}else{
				findViewById(R.id.bankNameView).setVisibility(View.GONE);
				findViewById(R.id.bankNameTr).setVisibility(View.GONE);
				findViewById(R.id.jeThisPayView).setVisibility(View.GONE);
				findViewById(R.id.jeThisPayTr).setVisibility(View.GONE);
				findViewById(R.id.jeDisTr).setVisibility(View.GONE);
				findViewById(R.id.jeDisView).setVisibility(View.GONE);
				findViewById(R.id.jeAccountTr).setVisibility(View.GONE);
				findViewById(R.id.jeAccountView).setVisibility(View.GONE);
				findViewById(R.id.lj_jeAccountTr).setVisibility(View.GONE);
				findViewById(R.id.lj_jeAccountView).setVisibility(View.GONE);
				findViewById(R.id.line_for_jePre).setVisibility(View.GONE);
				findViewById(R.id.row_for_jePre).setVisibility(View.GONE);

			}
		}else{
			findViewById(R.id.bankNameView).setVisibility(View.GONE);
			findViewById(R.id.bankNameTr).setVisibility(View.GONE);
			findViewById(R.id.jeThisPayView).setVisibility(View.GONE);
			findViewById(R.id.jeThisPayTr).setVisibility(View.GONE);
			findViewById(R.id.jeDisTr).setVisibility(View.GONE);
			findViewById(R.id.jeDisView).setVisibility(View.GONE);
			findViewById(R.id.jeAccountTr).setVisibility(View.GONE);
			findViewById(R.id.jeAccountView).setVisibility(View.GONE);
			findViewById(R.id.lj_jeAccountTr).setVisibility(View.GONE);
			findViewById(R.id.lj_jeAccountView).setVisibility(View.GONE);
			findViewById(R.id.line_for_jePre).setVisibility(View.GONE);
			findViewById(R.id.row_for_jePre).setVisibility(View.GONE);
			this.cwBaseBank = new CwBaseBank();
			this.bankName.setText("");
			this.jeAccount.setText("0");
			this.jePreUse.setText("0");

		}

		// Default prepayment use hides the payment row, whatever the pay type.
		if (cxPsDelivery != null && cxPsDelivery.getDefaultUsePre() != null && cxPsDelivery.getDefaultUsePre() == 1) {
			findViewById(R.id.jeThisPayView).setVisibility(View.GONE);
			findViewById(R.id.jeThisPayTr).setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the note from the intent and fills every field, then reads the lines and the
	 * signature. The snapshot strings are taken right after filling, so isUpdate compares against
	 * the loaded values. Any exception, including a missing note extra, is logged and swallowed.
	 */
	private void setInitValue() {
		try {
			cxPsDelivery = (CxPsDelivery) this.getIntent().getSerializableExtra("cxPsDelivery");
			this.cwBaseBank = new CwBaseBank();
			if (cxPsDelivery != null) {
				// For a fixed set of server-number and organisation pairs, the customer name gets
				// the shop scale in brackets, and the contact and salesperson rows are shown.
				if(((getUserInfo().getServerNo() == 38) || ((getUserInfo().getServerNo() == 45) && ("8341".equals(getUserInfo().getOrgId()))))) {
					((TextView) this.wldwName).setText("(" + cxPsDelivery.getShopScaleName() + ")" + cxPsDelivery.getWldwName());

					View wldwLineTr = findViewById(R.id.tab_wldwMobile);
					wldwLineTr.setVisibility(View.VISIBLE);
					View wldwLineView = findViewById(R.id.v_wldwMobile);
					wldwLineView.setVisibility(View.VISIBLE);
					TextView wldwMobile = (TextView)findViewById(R.id.tv_wldwMobile);
					wldwMobile.setText(cxPsDelivery.getWldwLxrMobile());

					View ywyLineTr = findViewById(R.id.tab_ywy);
					ywyLineTr.setVisibility(View.VISIBLE);
					View ywyLineView = findViewById(R.id.v_ywy);
					ywyLineView.setVisibility(View.VISIBLE);
					TextView ywyMobile = (TextView)findViewById(R.id.tv_ywy);
					ywyMobile.setText(cxPsDelivery.getYwyUserName());

					View ywyMobileLineTr = findViewById(R.id.tab_ywyMobile);
					ywyMobileLineTr.setVisibility(View.VISIBLE);
					View ywyMobileLineView = findViewById(R.id.v_ywyMolile);
					ywyMobileLineView.setVisibility(View.VISIBLE);
					TextView ywyName = (TextView)findViewById(R.id.tv_ywyMobile);
					ywyName.setText(cxPsDelivery.getYwyUserMobile());
				} else {
					((TextView) this.wldwName).setText(cxPsDelivery.getWldwName());
				}
				
				this.psDate.setText(cxPsDelivery.getPsDate());
				this.jeThisPay.setText(NumUtil.numToStr(cxPsDelivery.getJeThisPay()));
				jeDis.setText(NumUtil.numToStr(cxPsDelivery.getJeDis()));
				if (!Validation.isEmpty(cxPsDelivery.getBankId())) {
					cwBaseBank.setBankId(cxPsDelivery.getBankId());
					cwBaseBank.setBankName(cxPsDelivery.getBankName());
					this.bankName.setText(cxPsDelivery.getBankName());
				}
				this.slPackageEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageEnd()));
				this.slBulkEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkEnd()));
				this.slPackageReal.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
				this.slBulkReal.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkReal()));

				date = psDate.getText().toString();
				je = jeThisPay.getText().toString();
				jeDisStr = jeDis.getText().toString();
				slRealStr = slPackageReal.getText().toString();
				slRealBulkStr = slBulkReal.getText().toString();

				// Prints up to four decimals with no trailing zeros, so 12.5 shows as 12.5 and
				// 12.0 as 12.
				DecimalFormat df = new DecimalFormat("###.####");

				String r="";
				// Same rules as the text watchers: the package count is over limit only above the
				// maximum, the bulk count below the minimum or above the maximum.
				if(cxPsDelivery.getSlPackageReal()> cxPsDelivery.getBoxMax()){
					slPackageReal.setTextColor(getResources().getColor(R.color.red));
					r= "(<font color='red' size='16' >超标</font> ";
				}else{
					slPackageReal.setTextColor(getResources().getColor(R.color.font_color));
					r= "(<font color='gray' size='16' >正常</font> ";
				}
				String rBulk="";
				if(cxPsDelivery.getSlBulkReal() <cxPsDelivery.getBoxMinBulk() || cxPsDelivery.getSlBulkReal()>cxPsDelivery.getBoxMaxBulk()){
					slBulkReal.setTextColor(getResources().getColor(R.color.red));
					rBulk= "(<font color='red' size='16' >超标</font> ";
				}else{
					slBulkReal.setTextColor(getResources().getColor(R.color.font_color));
					rBulk= "(<font color='gray' size='16' >正常</font> ";
				}

				// ifPlanStore is set only by the getPredictStore reply, so on first fill the label
				// normally reads as a maximum; the reply redraws it.
				String s = "<font color='gray' size='12' >" + (ifPlanStore?"建议":"最大:") + "</font>" +
						"<font color='red' size='16' >" +
						df.format(cxPsDelivery.getBoxMax()) + "</font>) ";
				
				String sbulk = "<font color='gray' size='14sp' >最大:</font>" +
				"<font color='red' size='16sp' >" +
				df.format(cxPsDelivery.getBoxMaxBulk()) + "</font>)";

				String strPsFrequency = "每"
						+ "<font  color='red' size='16sp' >"
						+ cxPsDelivery.getPsFrequency()
						+ "</font>天送一次货";

				t_boxMin.setText(Html.fromHtml(r));
				t_boxMax.setText(Html.fromHtml(s));
				t_boxMinBulk.setText(Html.fromHtml(rBulk));
				t_boxMaxBulk.setText(Html.fromHtml(sbulk));

				// A frequency of 0 shows the irregular-delivery text instead of a frequency.
				if(cxPsDelivery.getPsFrequency() == 0) {
					t_psFrequency.setText("不定期送货");
				}else{
					t_psFrequency.setText(Html.fromHtml(strPsFrequency));
				}

				remark.setText(cxPsDelivery.getRemark());

				Log.e("getfeedBackVo",ifOpendFeedBack+"");
				if(ifOpendFeedBack){
					getfeedBackVo();
				}
				
			}
			// These lines run outside the null check, so a missing note ends in the catch block.
			// yeYsk takes the available prepayment and later caps the prepayment use.
			jePreUse.setText(NumUtil.numToStr(cxPsDelivery.getJePreUse()));
			jePre.setText(NumUtil.numToStr(cxPsDelivery.getJePre()));
			yeYsk = cxPsDelivery.getJePre();
			if (cxPsDelivery.getJePreUse() > 0 || cxPsDelivery.getJePre() > 0) {
				findViewById(R.id.line_for_jePre).setVisibility(View.VISIBLE);
				findViewById(R.id.row_for_jePre).setVisibility(View.VISIBLE);
			}
			jeAccount.setText(NumUtil.numToStr(cxPsDelivery.getJeAccount()));
			// oldDis is the earlier unpaid balance, jeMust minus jeHave. The cumulative amount
			// adds this note's account, or its payment for online checked notes. Example: jeMust
			// 300, jeHave 250 and jeAccount 80 give 130.
			double oldDis = StringUtil.sub(cxPsDelivery.getJeMust(), cxPsDelivery.getJeHave());
			double ljAccount = 0d;
			if (cxPsDelivery.isIfOnline()) {
				if (cxPsDelivery.getStatus() != 9) {
					ljAccount = StringUtil.add(oldDis, cxPsDelivery.getJeAccount());
				} else {
					ljAccount = StringUtil.add(oldDis, cxPsDelivery.getJeThisPay());
				}
			} else {
				ljAccount = StringUtil.add(oldDis, cxPsDelivery.getJeAccount());
			}
			// A cumulative amount of exactly 0 hides its row.
			if (ljAccount == 0) {
				findViewById(R.id.lj_jeAccountTr).setVisibility(View.GONE);
				findViewById(R.id.lj_jeAccountView).setVisibility(View.GONE);
			}
			lj_jeAccount.setText(NumUtil.numToStr(ljAccount));
			// Lines load before the signature: the offline path fills them at once, the online
			// path through doRefresh.
			getList();
			getSignName();

			// Any order id locks the note as an order delivery.
			if (cxPsDelivery != null) {
				if (!Validation.isEmpty(cxPsDelivery.getOrderId()))
					isOrderPs = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("setInitValue", e);
		}
	}

	/**
	 * Requests the recent delivery only once; the latelyPs reply fills latelyPsVo and the date
	 * label.
	 */
	public void getLatelyPs(View view) {
		if (latelyPsVo == null) {
			service.latelyPs(cxPsDelivery.getWldwId());
		}
	}

	/**
	 * With prepayment setting 1, only the account and prepayment rows stay visible; with
	 * reordering 1, those are hidden as well.
	 */
	public void setViewByIfPrePayment() {
		if ("1".equals("" + getUserInfo().getIfPrePayment())) {
			findViewById(R.id.jeDisView).setVisibility(View.GONE);
			findViewById(R.id.jeDisTr).setVisibility(View.GONE);
			findViewById(R.id.jeAccountView).setVisibility(View.VISIBLE);
			findViewById(R.id.jeAccountTr).setVisibility(View.VISIBLE);
			findViewById(R.id.lj_jeAccountView).setVisibility(View.GONE);
			findViewById(R.id.lj_jeAccountTr).setVisibility(View.GONE);
			findViewById(R.id.line_for_jePre).setVisibility(View.VISIBLE);
			findViewById(R.id.row_for_jePre).setVisibility(View.VISIBLE);
			findViewById(R.id.jeThisPayView).setVisibility(View.GONE);
			findViewById(R.id.jeThisPayTr).setVisibility(View.GONE);
			if ("1".equals(""+ClientApplication.getUserInfo().getIfReorder())) {
				findViewById(R.id.jeDisView).setVisibility(View.GONE);
				findViewById(R.id.jeDisTr).setVisibility(View.GONE);
				findViewById(R.id.jeAccountView).setVisibility(View.GONE);
				findViewById(R.id.jeAccountTr).setVisibility(View.GONE);
				findViewById(R.id.lj_jeAccountView).setVisibility(View.GONE);
				findViewById(R.id.lj_jeAccountTr).setVisibility(View.GONE);
				findViewById(R.id.line_for_jePre).setVisibility(View.GONE);
				findViewById(R.id.row_for_jePre).setVisibility(View.GONE);
				findViewById(R.id.jeThisPayView).setVisibility(View.GONE);
				findViewById(R.id.jeThisPayTr).setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Only take types 4 and 5 use a signature. Online notes request the signature image and the
	 * month sum. Offline notes decode the local signature file into bm0 and ask for the month sum
	 * only while a connection exists.
	 */
	private void getSignName()  {
		if ("5".equals(cxPsDelivery.getTakeType())|| "4".equals(cxPsDelivery.getTakeType())) {

			if (cxPsDelivery.isIfOnline()) {

				service.getSignNameImg("getSignNameImg", 	cxPsDelivery.getPsId()) ;

				service.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(),cxPsDelivery.getWldwId());

			}else{

				File localSignImage = FileUtil.getLocalSignImage(cxPsDelivery.getPsId());
				if(localSignImage!=null){
					String attachrealUrl = localSignImage.getAbsolutePath();
					bm0=BitmapFactory.decodeFile(attachrealUrl);
				}
				if (HttpUtil.checkConnection(Acitivity_This)) {
					server.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(),	cxPsDelivery.getWldwId(),cxPsDelivery.getPsId().toString());
				}


			}

		}

	}

	

	/**
	 * The loss list is resized only in loss mode, where it is visible.
	 */
	public void resetListViewHeight() {
		super.resetListViewHeight(listView);
		if(jeDamageType ==1)
			super.resetListViewHeight(lossListView);
	}

	
	/**
	 * @Title: delete
	 * 
	 * @Description: 删除配送明细
	 * @param cxPsDeliveryD
	 */
	public void delete(CxPsDeliveryD cxPsDeliveryD) {
		// Null is ignored. The id is recorded before removal so the next online save can drop the
		// line. Totals are not recomputed here.
		if (cxPsDeliveryD == null) {
			return;
		}
		setDeleteIds(cxPsDeliveryD);
		cxPsDeliveryDs.remove(cxPsDeliveryD);
		resetListViewHeight();
	}


	/**
	 * @Title: deleteLoss
	 *
	 * @Description: 删除损耗明细
	 * @param cxPsLossD
	 */
	public void deleteLoss(CxPsLossD cxPsLossD) {
		// Works like delete for loss lines, recording the id into lossDeleteIds.
		if (cxPsLossD == null) {
			return;
		}
		setDeleteIds(cxPsLossD);
		cxPsLossDs.remove(cxPsLossD);
		resetListViewHeight();
	}

 
	/**
	 * @Title: setIsEdit
	 *
	 * @Description: 设置为编辑
	 */
	public void setIsEdit() {
		isEdit = true;
	}
 
	/**
	 * @Title: setSlPackageEnd
	 *
	 * @Description: 计算期末及实际包装数量
	 */
	public void setSlPackageEnd() {
		// slHs sums all five counts of every line, only to detect an all-zero note. For package
		// lines (IfComPackage 1) the net s1 is delivered plus gift plus loss minus return minus
		// back, e.g. 10 + 1 + 0 - 3 - 2 = 6. In bulk mode, lines with KcCkUnitType 1 add it to the
		// bulk total; all others add it to the package total.
		double sl1=0,slHs=0,slReal1=0,slBulk=0;

		for (int i = 0; i < cxPsDeliveryDs.size(); i++) {
			CxPsDeliveryD cxPsDeliveryd = cxPsDeliveryDs.get(i);
			slHs += cxPsDeliveryd.getSlPackagePs()+cxPsDeliveryd.getSlPackageGift()+cxPsDeliveryd.getSlPackageLoss()+cxPsDeliveryd.getSlPackageReturn()+cxPsDeliveryd.getSlPackageBack();

			if(cxPsDeliveryd.getIfComPackage()==null||cxPsDeliveryd.getIfComPackage()!=1){
				continue;
			}
			double s1= StringUtil.add(cxPsDeliveryd.getSlPackagePs(),cxPsDeliveryd.getSlPackageGift()).doubleValue();

			s1= StringUtil.add(s1,cxPsDeliveryd.getSlPackageLoss()).doubleValue();
			s1= StringUtil.sub(s1,cxPsDeliveryd.getSlPackageReturn()).doubleValue();
			s1= StringUtil.sub(s1,cxPsDeliveryd.getSlPackageBack()).doubleValue();   //普通数量
			if(isKcCkSumShowType&&(cxPsDeliveryd.getKcCkUnitType()+"").equals("1")){
				slBulk = StringUtil.add(slBulk,s1);
			}else{
				sl1 = StringUtil.add(sl1, s1);
			}

		}
		if(slHs==0)
			isPsHs00=true;
		else isPsHs00=false;

		// End count equals the net package change plus the opening count: 6 net with 4 at the
		// start gives 10.
		slReal1 = StringUtil.add(sl1,cxPsDelivery.getSlPackageBegin());
 
		slPackageEnd.setText(NumUtil.numToStr(slReal1));
        if(isKcCkSumShowType){
            slBulk=StringUtil.add(slBulk,cxPsDelivery.getSlBulkBegin());
            slBulkEnd.setText(NumUtil.numToStr(slBulk));
        }else {
            slBulkEnd.setText("0");
        }
        // At stock level 1 the real count comes from each line's real minus begin instead: a line
        // at 8 from 5 adds 3, plus the opening 4 gives 7. The bulk real count is forced to 0.
        if("1".equals(getUserInfo().getKhKcLevel())){
			slReal1 = 0;
			for (int i = 0; i < cxPsDeliveryDs.size(); i++) {
				CxPsDeliveryD cxPsDeliveryd = cxPsDeliveryDs.get(i);
				if (cxPsDeliveryd.getIfComPackage() == null || cxPsDeliveryd.getIfComPackage() != 1) {
					continue;
				}
				sl1 = StringUtil.sub(cxPsDeliveryd.getSlHpPackageReal(), cxPsDeliveryd.getSlHpPackageBegin());
				slReal1 = StringUtil.add(slReal1, sl1);
			}
			slReal1 = StringUtil.add(slReal1, cxPsDelivery.getSlPackageBegin());
			slPackageReal.setText(NumUtil.numToStr(slReal1));
			slBulkReal.setText("0");
        }else{
            slPackageReal.setText(NumUtil.numToStr(slReal1));
            slBulkReal.setText(NumUtil.numToStr(slBulk));
        }

		// For pay type 0 the payment field shows the stored payment when it is non-zero, else 0.
		if("0".equals(cxPsDelivery.getPayType())){
			if(cxPsDelivery!=null&&cxPsDelivery.getJeThisPay()!=0){  //对账已收过
				jeThisPay.setText(cxPsDelivery.getJeThisPay()+"");
			}else{
				jeThisPay.setText("0");
			}
		}
	}

	/**
	 * Recomputes the account amount as line money (plus loss money in loss mode), minus back
	 * amounts when the charging type is null or 0, minus damage, minus the typed discount.
	 * Example: money 120, back 20, damage 5 and discount 3 give 92. isOperater true also marks the
	 * form edited.
	 */
	public void setJeAccount(boolean isOperater) {

        double je1=0,je2=0,je1Loss=0,jeDamage=0;
        for (int i = 0; i < cxPsDeliveryDs.size(); i++) {
            CxPsDeliveryD cxPsDeliveryD = cxPsDeliveryDs.get(i);
            je1 = StringUtil.add(je1, cxPsDeliveryD.getJeMoney());
            je2 = StringUtil.add(je2, cxPsDeliveryD.getJeBack());
            jeDamage = StringUtil.add(jeDamage, cxPsDeliveryD.getJeDamage());
        }
        if(jeDamageType ==1) {
            for (int i = 0; i < cxPsLossDs.size(); i++) {
                CxPsLossD cxPsDeliveryDLoss = cxPsLossDs.get(i);
                je1Loss = StringUtil.add(je1Loss, cxPsDeliveryDLoss.getJeMoney());
            }
            je1 = je1+je1Loss;
        }
        if(isOperater){ //录入操作
            edited = true;
        }

			if(this.cxPsDelivery!=null&&(cxPsDelivery.getChargingType()==null||cxPsDelivery.getChargingType()==0)){
				je1=  StringUtil.sub(Double.valueOf(je1),Double.valueOf(je2)).doubleValue();
			}
		double je = StringUtil.sub(je1,jeDamage);

        // The account shown is the line amount minus the typed discount; with reordering off and
        // prepayment on, the prepayment use then mirrors it.
        jeAccount.setText(NumUtil.numToStr(StringUtil.sub(Double.valueOf(je),Double.valueOf(StringUtil.txtToNum(jeDis.getText().toString()))).doubleValue()));
			//不做订货，且做预收
		if(!"1".equals(getUserInfo().getIfReorder()+"")&&"1".equals(getUserInfo().getIfPrePayment()+""))
			jePreUse.setText(jeAccount.getText());


   		// The cumulative amount adds the earlier balance, jeMust minus jeHave. For status 9 it
   		// uses the amount left after the typed payment instead, so je 92 with payment 50 and
   		// balance 30 gives 72.
   		double jeMust = StringUtil.sub(cxPsDelivery.getJeMust(),cxPsDelivery.getJeHave());
			double je11 = StringUtil.txtToNum(jeAccount.getText().toString());
            if("9".equals(cxPsDelivery.getStatus() + "")){
                je11=StringUtil.sub(Double.valueOf(je),Double.valueOf(StringUtil.txtToNum(jeThisPay.getText().toString()))).doubleValue();
            }

		lj_jeAccount.setText(NumUtil.numToStr(StringUtil.add(Double.valueOf(jeMust),Double.valueOf(je11)).doubleValue()));


     	// Default prepayment use: when the available prepayment covers the account, it pays all of
     	// it, the payment becomes 0 and its key listener is removed. Otherwise all available
     	// prepayment is used and typing stays allowed. Example: jePre 100 and account 92 use 92.
     	if(cxPsDelivery.getDefaultUsePre()!=null&&cxPsDelivery.getDefaultUsePre()==1
     			&&jePre.getText()!=null&&jeAccount.getText()!=null){  //默认使用预收及可转账金额多余收款金额
			if( Double.parseDouble(jePre.getText().toString())>= Double.parseDouble(jeAccount.getText().toString())){
				jePreUse.setText(jeAccount.getText());
				jeThisPayFlan=false;
				jeThisPay.setText("0");
				jeThisPay.setKeyListener(null);

			}else{
				jePreUse.setText(jePre.getText().toString());
				jeThisPayFlan=true;
			}
		}
	}

	/**
	 * Applies the minimum charge; pay type 1 or no note skips it. When the recomputed amount is
	 * below the minimum, the discount becomes the negative gap, so setJeAccount, which subtracts
	 * the discount, raises the account to the minimum. Example: amount 80 and minimum 100 give
	 * discount -20 and account 100. Otherwise the discount is cleared.
	 */
	public void setDis() {
		if(cxPsDelivery==null||"1".equals(cxPsDelivery.getPayType()))
		    return;
        double je1=0,je2=0,je1Loss=0,jeDamage=0;
		for (int i = 0; i < cxPsDeliveryDs.size(); i++) {
			CxPsDeliveryD cxPsDeliveryD = cxPsDeliveryDs.get(i);
			je1 = StringUtil.add(je1, cxPsDeliveryD.getJeMoney());
			je2 = StringUtil.add(je2, cxPsDeliveryD.getJeBack());
			jeDamage = StringUtil.add(jeDamage, cxPsDeliveryD.getJeDamage());
		}
		if(jeDamageType ==1) {
            for (int i = 0; i < cxPsLossDs.size(); i++) {
                CxPsLossD cxPsDeliveryDLoss = cxPsLossDs.get(i);
                je1Loss = StringUtil.add(je1Loss, cxPsDeliveryDLoss.getJeMoney());
            }
            je1 = je1+je1Loss;
        }

			if(cxPsDelivery!=null&&(cxPsDelivery.getChargingType()==null||cxPsDelivery.getChargingType()==0)){
				je1=  StringUtil.sub(Double.valueOf(je1),Double.valueOf(je2)).doubleValue();
			}
		double je = StringUtil.sub(je1,jeDamage);
		if(cxPsDelivery.getMiniNum()!=null&&je<cxPsDelivery.getMiniNum()){
			double dis = je-cxPsDelivery.getMiniNum();
			showToast("最低消费："+cxPsDelivery.getMiniNum());
			jeDis.setText(NumUtil.numToStr(dis));
		}else{
			jeDis.setText("");
		}

	}

	/**
	 * Empty, zero and negative amounts stop with a toast. On Sunmi devices, after validation, the
	 * P1_4G model shows the chooser and other models go straight to scanPay in cents. Other
	 * devices start the pay screen with request code 2000, and a result of 100 there runs
	 * qianShou.
	 */
	public void toPos(View v) throws Exception {
		String payNum=jeThisPay.getText().toString();
		if(payNum==null||payNum.trim().equals("")){
			showToast("请输入本次收款金额");
		}else{
			double payMoney = Double.parseDouble(payNum);
			if(payMoney>0){  //正数收款
				if(ClientApplication.isSunmi()){
					if(isNotEmpty()) {
						if ("P1_4G".equals(ClientApplication.getModel())) {
							pay_amount.setText(payNum);
							if (payDialog == null) {
								payDialog = payBuilder.show();
							} else {
								payDialog.show();
							}
						} else {
							appType = "01";
							// 金额转为分
							scanPay(Long.parseLong("" + (int) Math.round(payMoney * 100)));
						}
					}
				}else{
					// The goods name summarises the lines; the order number is the note code, and
					// the out trade number comes from PsUtil.
					String goodsName= PsUtil.getPsDetailStr(cxPsDeliveryDs, cxPsDelivery.getEaType());
					IBoxPayOrder order = new IBoxPayOrder();

					order.setGoodsName(goodsName);
					order.setAmount(payNum+"");
					order.setOrderNo(cxPsDelivery.getPsCode());
					order.setOutTradeNo(PsUtil.createPsIBoxPayOutTradeNo());
					order.setOrderTime(DateFunc.getNowStrDateSs());
					// The callback address carries the note id, the order number and the
					// organisation id as query parameters.
					order.setCallbackUrl(ServerUrlUtil.getInstance().getServerUrl("pos_callBack")+"?type=0&orderId="+cxPsDelivery.getPsId()+"&orderNo="+order.getOrderNo()+"&orgid="+ClientApplication.getUserInfo().getOrgId());

					Intent mainIntent = new Intent(CxPsDeliveryEditOnOfflineActivity.this, IBoxPayActivity.class);
					mainIntent.putExtra("IBoxPayOrder",order);
					startActivityForResult(mainIntent,2000);
				}
			}else if(payMoney<0){
				showToast("当前金额不可支付");
			}else{
				showToast("请输入本次收款金额");
			}
		}
	}

	/**
	 * Fills the payment from the account amount (PsQeClick 0) or from the cumulative amount, then
	 * subtracts the prepayment use: account 92 with 30 used gives 62. Nothing happens while
	 * jeThisPayFlan is false.
	 */
	public void setJe(View v) throws Exception {
		if(jeThisPayFlan){
			if(getUserInfo().getPsQeClick()==0)
				jeThisPay.setText(jeAccount.getText());
			else
				jeThisPay.setText(lj_jeAccount.getText());
			double jeThisPayNum=StringUtil.txtToNum(jeThisPay.getText().toString());
			double jeyy=StringUtil.txtToNum(jePreUse.getText().toString());
			jeThisPay.setText(StringUtil.sub(Double.valueOf(jeThisPayNum),Double.valueOf(jeyy)).toString());

		}
	}
	/**
	 * @Title: setDeleteIds
	 *
	 * @Description: 设置删除id
	 * @param cxPsDeliveryD
	 */
	public void setDeleteIds(CxPsDeliveryD cxPsDeliveryD) {
		// Lines without a psdId were never saved and are skipped; ids are joined with commas, so
		// 11 then 12 give 11,12.
		if (cxPsDeliveryD.getPsdId() == null) {
			return;
		}
		if ("".equals(deleteIds)) {
			deleteIds = deleteIds + cxPsDeliveryD.getPsdId();
		} else {
			deleteIds = deleteIds + "," + cxPsDeliveryD.getPsdId();
		}
	}
	/**
	 * @Title: setDeleteIds
	 *
	 * @Description: 设置删除id
	 * @param cxPsLossD
	 */
	public void setDeleteIds(CxPsLossD cxPsLossD) {
		if (cxPsLossD.getLossdId() == null) {
			return;
		}
		if ("".equals(lossDeleteIds)) {
			lossDeleteIds = lossDeleteIds + cxPsLossD.getLossdId();
		} else {
			lossDeleteIds = lossDeleteIds + "," + cxPsLossD.getLossdId();
		}
	}

	/**
	 * 功能描述: 根据界面输入生成新的配送信息
	 * @return cxPsDelivery
	 */
	public CxPsDelivery getNewInfo() throws Exception {
		// Builds the note to save from a clone, so the displayed note changes only when a save
		// returns a new one. Empty payment or discount text keeps the cloned values, and
		// non-numeric text throws to the caller.
		CxPsDelivery cxPsDeliveryNew;
		//复制主信息
		cxPsDeliveryNew = (CxPsDelivery)ParamUtil.cloneObject(cxPsDelivery);
 
		if(!Validation.isEmpty(jeThisPay.getText().toString()))
			cxPsDeliveryNew.setJeThisPay(Double.parseDouble(jeThisPay.getText().toString()));
		if(!Validation.isEmpty(jeDis.getText().toString()))
			cxPsDeliveryNew.setJeDis(Double.parseDouble(jeDis.getText().toString()));
		
		cxPsDeliveryNew.setSlPackageReal(StringUtil.txtToNum(slPackageReal.getText().toString())); 
		cxPsDeliveryNew.setSlBulkReal(StringUtil.txtToNum(slBulkReal.getText().toString()));  
		cxPsDeliveryNew.setJePreUse(StringUtil.txtToNum(jePreUse.getText().toString()));  
		// 本单合计：金额取按明细重算的本单金额（非现结时界面打开即置 0），配送、回收箱数按明细汇总
		setJeAccount(false);
		cxPsDeliveryNew.setJeAccount(StringUtil.txtToNum(jeAccount.getText().toString()));
		// Package totals come from the same line list that the save sends.
		cxPsDeliveryNew.sumPackages(cxPsDeliveryDs);
		cxPsDeliveryNew.setBankId(cwBaseBank.getBankId());
		cxPsDeliveryNew.setBankName(cwBaseBank.getBankName());
		cxPsDeliveryNew.setReturnReason(returnreason);
		
		cxPsDeliveryNew.setWldwName(wldwName.getText().toString()); 
		cxPsDeliveryNew.setOrgid(Integer.valueOf(getOrgId()));
		cxPsDeliveryNew.setPsDate(psDate.getText().toString().trim());
		// A date of exactly ten characters gets back the time part of psDateStr (everything after
		// its tenth character), so psDateStr must then be at least ten characters long.
		if(cxPsDeliveryNew.getPsDate().length()==10) {
			cxPsDeliveryNew.setPsDate(psDate.getText().toString().trim()+cxPsDeliveryNew.getPsDateStr().substring(10,cxPsDeliveryNew.getPsDateStr().length()));
			cxPsDeliveryNew.setPsDateStr(cxPsDeliveryNew.getPsDate());
		}
		// With KcIfCheck 0 the note is saved straight as checked, status 9.
		if("0".equals(getUserInfo().getKcIfCheck()))
			cxPsDeliveryNew.setStatus(9);

		cxPsDeliveryNew.setLatitude(lat);

		cxPsDeliveryNew.setLongitude(lng);
		cxPsDeliveryNew.setAddrStr(addrStr);
		cxPsDeliveryNew.setRemark(remark.getText()+"");
		return cxPsDeliveryNew;
	}
	 

	/**
	 * Collects field errors without stopping, except that a loss line with zero quantity returns
	 * false at once. A bank is required only for pay type 0 with a non-zero payment. The label
	 * check runs last and may open a dialog.
	 */
	public boolean isNotEmpty() {
		boolean flag = true;
		if (Validation.isEmpty(wldwName.getText().toString())) {
			wldwName.setError("餐厅不能为空");
			flag = false;
		}
		if (Validation.isEmpty(psDate.getText().toString())) {
			psDate.setError("日期不能为空");
			flag = false;
		}
        if("0".equals(cxPsDelivery.getPayType())){
            if(StringUtil.txtToNum(jeThisPay.getText().toString())!=0&&Validation.isEmpty(bankName.getText().toString())){  //本次收款为0不需要校验账户
                showToast("请选择账户");
                flag = false;
            }
        }
		if(jeDamageType ==1){	
			for (int i = 0; i < cxPsLossDs.size(); i++) {
				CxPsLossD cxPsDeliveryd = cxPsLossDs.get(i);
				if(cxPsDeliveryd.getSlQuaLoss()==0){
					showToast("损赔数量不可为零");
					return false;
				}
			}
		}
		//标签校验
		if(!checkRfidLabel()){
			flag=false;
		}
		return flag;
	}

	/**
	 * 功能描述：标签扫描校验
	 */
	private boolean checkRfidLabel(){

		// When labels are in use, compares each line's label count with its delivered and returned
		// counts; 5 delivered with 4 labels is a mismatch. A mismatch opens a choice and returns
		// false, so the action must be repeated. Keeping typed counts drops the mismatching label
		// lists; keeping scans overwrites the counts with the label counts.
		if(LabelUtil.isValidUseLabel()){
			//配送数量与标签数量一致性校验
			String errorMsg="";
			for (int i = 0; i < cxPsDeliveryDs.size(); i++) {
				CxPsDeliveryD cxPsDeliveryD = cxPsDeliveryDs.get(i);
				String hpName = cxPsDeliveryD.getHpName();
				if(!Validation.isEmpty(cxPsDeliveryD.getLabelPSs())){
					int labelNum = LabelUtil.getLabelCounts(cxPsDeliveryD.getLabelPSs());
					if(labelNum!=cxPsDeliveryD.getSlPackagePs()){
						errorMsg+=hpName+"的配送数量("+cxPsDeliveryD.getSlPackagePs()+")与扫描数量("+labelNum+")不一致。\n";
					}
				}
				if(!Validation.isEmpty(cxPsDeliveryD.getLabelHSs())){
					int labelNum = LabelUtil.getLabelCounts(cxPsDeliveryD.getLabelHSs());
					if(labelNum!=cxPsDeliveryD.getSlPackageReturn()){
						errorMsg+=hpName+"的回收数量("+cxPsDeliveryD.getSlPackageReturn()+")与扫描数量("+labelNum+")不一致。\n";
					}
				}
			}
			if(!Validation.isEmpty(errorMsg)){
				this.showMyConfirmDialog("提示", errorMsg+"注：如以实输为准，则将不一致的配送或回收货品扫描信息清空。", "以实输为准", new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
                        for (int i = 0; i < cxPsDeliveryDs.size(); i++) {
                            CxPsDeliveryD cxPsDeliveryD = cxPsDeliveryDs.get(i);
                            if(!Validation.isEmpty(cxPsDeliveryD.getLabelPSs())){
                                int labelNum = LabelUtil.getLabelCounts(cxPsDeliveryD.getLabelPSs());
                                if(labelNum!=cxPsDeliveryD.getSlPackagePs()){
                                    cxPsDeliveryD.setLabelPSs(null);
                                }
                            }
                            if(!Validation.isEmpty(cxPsDeliveryD.getLabelHSs())){
                                int labelNum = LabelUtil.getLabelCounts(cxPsDeliveryD.getLabelHSs());
                                if(labelNum!=cxPsDeliveryD.getSlPackageReturn()){
                                    cxPsDeliveryD.setLabelHSs(null);
                                }
                            }
                        }
                        refreshMXListView();
					}
				}, "以扫描为准", new ConfirmDialog.DialogClickCancelListener() {
					@Override
					public void clickCancel(ConfirmDialog dialog) {
                        for (int i = 0; i < cxPsDeliveryDs.size(); i++) {
                            CxPsDeliveryD cxPsDeliveryD = cxPsDeliveryDs.get(i);
                            if(!Validation.isEmpty(cxPsDeliveryD.getLabelPSs())){
                                cxPsDeliveryD.setSlPackagePs(LabelUtil.getLabelCounts(cxPsDeliveryD.getLabelPSs()));
                            }
                            if(!Validation.isEmpty(cxPsDeliveryD.getLabelHSs())){
                                cxPsDeliveryD.setSlPackageReturn(LabelUtil.getLabelCounts(cxPsDeliveryD.getLabelHSs()));
                            }
                        }
                        refreshMXListView();
					}
				});
				return false;
			}
		}
		return true;
	}

	/**
	 * 签收
	 *
	 * @throws Exception
	 */
	public void qianShou(View v) throws Exception {
		// Sign button. With a save right, a changed form is validated and saved with isAfirm set,
		// so the save continues into signing; for pay type 0 it first checks prepayment or asks
		// about discount, zero payment, leftover or over-collection. An unchanged form goes
		// straight to signing, asking first when the note was never saved (IfSave 0).
		String mess = "";
		if (Rights.isGranted("/cx/cxPsDelivery!update.action*")|| Rights.isGranted("/cx/cxPsDelivery!input.action.add*")){
		 try {
			if (isUpdate()) {
                if (isNotEmpty()) {
                    if ("0".equals(cxPsDelivery.getPayType())) {
                        //是否使用预收款抵扣
                        if ("1".equals(getUserInfo().getIfPrePayment() + "")||cxPsDelivery.getDefaultUsePre() !=null&&cxPsDelivery.getDefaultUsePre()==1) {
                            double je = Double.parseDouble(jeAccount.getText().toString());
                            double allJe = Double.parseDouble(jePreUse.getText().toString());
                            // The whole account amount must fit in the available prepayment: 120
                            // against 100 stops with a toast.
                            if (je > yeYsk) {
                                showToast("预收款余额不足，无法配送！");
                            } else {
                                isAfirm = true;
                                submitStatus = "save";
                                saveMainForm("save");
                            }
                            return;
                        } else {
                            double PsPreUse = StringUtil.txtToNum(jeDis
                                    .getText().toString());
                            // Warns when the discount is above 10, or when it is positive and
                            // equal to the whole account.
                            if ((PsPreUse > 10)
                                    || (PsPreUse > 0 && (PsPreUse == StringUtil
                                    .txtToNum(jeAccount.getText().toString())))) {
                                mess = mess + "优惠金额为" + jeDis.getText().toString() + "确定吗？";
                            }

                            // A non-zero account with zero payment also asks, merged with the
                            // discount question when both apply.
                            if ((StringUtil.txtToNum(jeAccount
                                    .getText().toString()) != 0)
                                    && (StringUtil.txtToNum(jeThisPay
                                    .getText().toString()) == 0)) {
                                if (!Validation.isEmpty(mess)) {
                                    mess = "优惠金额为" + jeDis.getText().toString()
                                            + ",本次收款为0确定吗？";
                                } else {
                                    mess = "本次收款为0确定吗？";
                                }
                            }
                            if (!Validation.isEmpty(mess)) {
                                showMyConfirmDialog("提示", mess,
                                        new ConfirmDialog.DialogClickListener() {
                                            @Override
                                            public void clickOk(ConfirmDialog dialog) {
                                                dialog.dismiss();
                                                try {
                                                    isAfirm = true;
                                                    submitStatus = "save";
                                                    saveMainForm(submitStatus);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        });
                            } else {//如果没有弹出提示，判断是否要多收或是退收
                                // je_left is the account minus prepayment use minus payment;
                                // je_more does the same with the cumulative amount. Account 92
                                // with nothing used and payment 90 leaves 2, offered as discount.
                                // Cumulative 92 with payment 95 gives -3, offered as an extra
                                // charge through a negative discount.
                                double thisPay = StringUtil.txtToNum(jeThisPay.getText().toString());
                                double je = StringUtil.txtToNum(jeAccount.getText().toString());
                                double lj_je = StringUtil.txtToNum(lj_jeAccount.getText().toString());
                                double preUse = StringUtil.txtToNum(jePreUse.getText().toString());
                                double je_now = StringUtil.sub(je, preUse);
                                double lj_je_now = StringUtil.sub(lj_je, preUse);
                                //最终应收金额
                                double je_left = StringUtil.sub(je_now, thisPay);
                                double je_more = StringUtil.sub(lj_je_now, thisPay);
                                //判断剩余未收金额是否归为优惠
                                if (je_left > 0 && StringUtil.txtToNum(jeDis.getText().toString()) == 0) {
                                    // Either answer saves through print_M_Func; yes first writes
                                    // the leftover into the discount field.
                                    new ConfirmDialog(Acitivity_This, "系统提示", "剩余未收金额￥" + je_left + ",是否归为优惠金额？",
                                            new ConfirmDialog.DialogClickListener() {
                                                @Override
                                                public void clickOk(ConfirmDialog confirmDialog) {
                                                    confirmDialog.dismiss();
                                                    jeDis.setText(NumUtil.numToStr(je_left));
                                                    print_M_Func();
                                                }
                                            },
                                            new ConfirmDialog.DialogClickCancelListener() {
                                                @Override
                                                public void clickCancel(ConfirmDialog confirmDialog) {
                                                    confirmDialog.dismiss();
                                                    print_M_Func();
                                                }
                                            }
                                            , "是", "否").show();
                                } else if (je_more > -10 && je_more < 0 && StringUtil.txtToNum(jeDis.getText().toString()) == 0) {
                                    new ConfirmDialog(Acitivity_This, "系统提示", "是否要多收 ￥" + (-je_more) + "？",
                                            new ConfirmDialog.DialogClickListener() {
                                                @Override
                                                public void clickOk(ConfirmDialog confirmDialog) {
                                                    confirmDialog.dismiss();
                                                    jeDis.setText(NumUtil.numToStr(je_more));
                                                    print_M_Func();
                                                }
                                            },
                                            new ConfirmDialog.DialogClickCancelListener() {
                                                @Override
                                                public void clickCancel(ConfirmDialog confirmDialog) {
                                                    confirmDialog.dismiss();
                                                    print_M_Func();
                                                }
                                            }
                                            , "是", "否").show();
                                } else {
                                    print_M_Func();
                                }
                            }
                        }
                    } else {
                        // Pay types other than 0 need no amount checks.
                        isAfirm = true;
                        submitStatus = "save";
                        saveMainForm(submitStatus);
                    }

                } else {
                    return;
                }
            } else {
                // For an unchanged note, IfSave 0 asks before signing; otherwise signing starts at
                // once.
                if (cxPsDelivery.getIfSave() == 0) {
                    showMyConfirmDialog("提示", "没有修改数据，您确定要打印吗？",
                            new ConfirmDialog.DialogClickListener() {
                                @Override
                                public void clickOk(ConfirmDialog dialog) {
                                    dialog.dismiss();

                                    if(cxPsDelivery.getTakeType().equals("4") || cxPsDelivery.getTakeType().equals("5")){
                                        goToSignNamePrint();
                                    } else {
                                        try {
                                            qianShouOpenDialog();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            log.error("qianShouOpenDialog()", e);
                                        }
                                    }
                                }
                            });
                } else {
                    if(cxPsDelivery.getTakeType().equals("4") || cxPsDelivery.getTakeType().equals("5")){
                        goToSignNamePrint();
                    } else {
                        qianShouOpenDialog();
                    }
                }
            }

        } catch (Exception e) {
			e.printStackTrace();
            log.error("qianShou", e);
        }
	}else {showToast("您没有权限");};}

	/**
	 * Builds the sign dialog showing the note's real, delivered and returned counts. The positive
	 * button handles take type 3 by password and 1 by SMS; other take types just close it. Each
	 * branch works locally through server when offline delivery is on and the note is not online,
	 * and otherwise sends a cxPsDelivery_list request that doRefresh handles.
	 */
	public void qianShouOpenDialog() throws Exception {
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.kc_kcpsqianshou_check_win,
				null);

		final TextView returnReason = (TextView) layout
				.findViewById(R.id.returnReason);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		String positiveBtnName = "确定";
		//短信签收
		if ("1".equals(cxPsDelivery.getTakeType())) {
			// SMS signing needs no password, so its input row is hidden.
			positiveBtnName = "发送短信";
			((TextView) layout.findViewById(R.id.title)).setText("短信签收");
			View reasonLayout = layout.findViewById(R.id.reasonLayoutID);
			reasonLayout.setVisibility(View.GONE);
		}
		TextView slPackageRealText = (TextView) layout
				.findViewById(R.id.slPackageReal);
		slPackageRealText.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));

		TextView slPackageText = (TextView) layout
				.findViewById(R.id.slPackagePsThis);
		slPackageText.setText(NumUtil.numToStr(cxPsDelivery.getSlPackagePsThis()));

		TextView slPackageReturnThisText = (TextView) layout
				.findViewById(R.id.slPackageReturnThis);
		slPackageReturnThisText
				.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReturnThis()));

		builder.setView(layout);
		builder.setPositiveButton(positiveBtnName,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							// Uses the mShowing field of the dialog's superclass. Set to false
							// before dismiss, it makes dismiss do nothing, so the dialog stays
							// open for correction; set to true, the dialog closes. If the field
							// cannot be read, field stays null and the dialog closes normally.
							Field field = null;
							try {
								field = dialog.getClass().getSuperclass()
										.getDeclaredField("mShowing");
								field.setAccessible(true);
							} catch (Exception e) {
								field = null;
							}
							if (("3").equals(cxPsDelivery.getTakeType())) {
								//验证签收密码
								String retuenR = returnReason.getText().toString();
								// A note with no delivered and no returned packages cannot be
								// signed.
								if (cxPsDelivery.getSlPackagePsThis() == 0
										&& cxPsDelivery.getSlPackageReturnThis() == 0) {
									Toast.makeText(getApplicationContext(),
											"未填写配送数据，不能签收", Toast.LENGTH_SHORT).show();
									if (field != null) field.set(dialog, false);
									dialog.dismiss();
								} else if (Validation.isEmpty(retuenR)) {
									Toast.makeText(getApplicationContext(),
											"请输入签收密码", Toast.LENGTH_SHORT).show();
									if (field != null) field.set(dialog, false);
									dialog.dismiss();
								} else {
									submitStatus = "";

									// The offline password check runs locally. On success the
									// screen finishes without a result intent; on failure the
									// dialog closes with an error toast.
									if("1".equals(getUserInfo().getIfOffLinePs()) && !cxPsDelivery.isIfOnline()){
										String result = server.psQianShouMima(cxPsDelivery, retuenR);

										if("success".equals(result)){
											showToast("签收成功");
											qianShouBtn.setVisibility(View.GONE);
											finish();
										}else {
											showToast("签收失败，请输入正确的密码");
										}
									}else {
										showProgressBarDialog();
										List<NameValuePair> lists = new ArrayList<>();
										lists.add(new BasicNameValuePair("funcType", "psqsmm"));
										lists.add(new BasicNameValuePair("wldwId", cxPsDelivery.getWldwId()));
										lists.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId() + ""));
										lists.add(new BasicNameValuePair("password", retuenR));
										service.doMyExcute("cxPsDelivery_list", lists, null);
									}

									if (field != null) field.set(dialog, true);
									dialog.dismiss();
								}
							} else if (("1").equals(cxPsDelivery.getTakeType())) {
								//发送短信签收
								if (cxPsDelivery.getSlPackagePsThis() == 0
										&& cxPsDelivery.getSlPackageReturnThis() == 0) {
									Toast.makeText(getApplicationContext(),
											"未填写配送数据，不能签收", Toast.LENGTH_SHORT).show();
									if (field != null) field.set(dialog, false);
									dialog.dismiss();
								} else {
									submitStatus = "";

									if ("1".equals(getUserInfo().getIfOffLinePs()) && !cxPsDelivery.isIfOnline()) {
										// The local message text is kept in getMsgCont so that
										// sendReceiver can record it with sendMsgSuc.
										getMsgCont = server.psQianShouMsg(cxPsDelivery);
										String destinationAddress = cxPsDelivery.getWldwMobile();

										smsManager = SmsManager.getDefault(); //获得短信默认的句柄
										//拆分短信内容
										ArrayList<String> contents = smsManager.divideMessage(getMsgCont);

										// Request code 0 with FLAG_UPDATE_CURRENT reuses any
										// existing pending intent for the same action and replaces
										// its number extra.
										Intent sentIntent = new Intent(SENT_SMS_ATION);
										sentIntent.putExtra(SENT_SMS_ATION, destinationAddress);
										PendingIntent sentPI = PendingIntent.getBroadcast(
												Acitivity_This, 0,
												sentIntent,
												PendingIntent.FLAG_UPDATE_CURRENT);// sent

										Intent deliveryIntent = new Intent(
												DELIVERED_SMS_ACTION);
										deliveryIntent.putExtra(DELIVERED_SMS_ACTION,
												destinationAddress);
										PendingIntent deliverPI = PendingIntent
												.getBroadcast(Acitivity_This, 0,
														deliveryIntent,
														PendingIntent.FLAG_UPDATE_CURRENT);// deliver
										try {
											// Each part is sent with the same delivered PendingIntent,
											// the last one also with the sent one (which signs), and
											// copied into the sent box. An
											// exception stops the remaining parts, but parts
											// already sent stay sent and stored.
											for (String cont : contents) {
												smsManager.sendTextMessage(destinationAddress, null, cont, cont == contents.get(contents.size() - 1) ? sentPI : null, deliverPI);
												// 存入到短信已发送,短信库里
												ContentValues values = new ContentValues();
												values.put("address", destinationAddress);
												values.put("person", "");
												values.put("protocol", "0");
												values.put("read", "1");
												values.put("status", "-1");
												values.put("body", cont);
												getApplicationContext().getContentResolver().insert(Uri.parse("content://sms/sent"), values);
											}
										} catch (Exception e) {
											dismissProgressBarDialog();
											Toast.makeText(Acitivity_This, destinationAddress + " 短信发送失败！", Toast.LENGTH_SHORT).show();
											if (DEBUG) {
												Log.e("runtask", e.getMessage());
											}
										}
									}else {
										// Online SMS signing asks the server for the number and
										// text, which doRefresh sends under cxPsDelivery_list.
										showProgressBarDialog();
										List<NameValuePair> lists = new ArrayList<>();
										lists.add(new BasicNameValuePair("funcType", "psqsdx"));
										lists.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId() + ""));
										service.doMyExcute("cxPsDelivery_list", lists, CxSmsDfs.class);
									}
									if (field != null) field.set(dialog, true);
									dialog.dismiss();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		// Forces mShowing to true before dismiss, so the dialog closes even after the positive
		// button held it open.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try {
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, true);
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		builder.create().show();

	}

	/**
	 * For a status other than 9, the feedback dialog opens first when feedback is on, with ifPrint
	 * true so its reply opens the printing signature screen; otherwise the signature screen starts
	 * with request code 20. Status 9 prints directly when the signature bm0 exists, and otherwise
	 * takes the same route.
	 */
	private void goToSignNamePrint() {
        if (cxPsDelivery.getStatus() != 9) {
            //需要反馈时先打开反馈窗口
            if (ifOpendFeedBack) {
                try {
                    cxPsDelivery.setIsJePre("1");
                    ifPrint = true;
                    feedBackOpenDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Intent intent = new Intent(this,
                        CxPsSignForDeliveryWriteNameOnOfflineActivity.class);
                cxPsDelivery.setIsJePre("1");
                intent.putExtra("cxPsDelivery", cxPsDelivery);
                intent.putExtra("cxPsDeliveryDs",
                        (Serializable) cxPsDeliveryDs);
                intent.putExtra("cxPsLossDs", (Serializable) cxPsLossDs);
                startActivityForResult(intent, 20);
            }
        } else {
            if (bm0 != null) {
                cxPsDelivery.setOrgName(getUserInfo().getOrgName());
                cxPsDelivery.setOrgTel(getUserInfo().getOrgTel());
                // @ marks line breaks in the print text, and the signature image follows the text.
                addPrintContent(PrintDataUtil.SetDeliveryPrintData5_8(cxPsDelivery, cxPsDeliveryDs, cxPsLossDs).getContent().replace("@", "\n"));
                addPrintContent(bm0);

                // With the QR setting on, mall setting 1 prints a generated customer QR head; any
                // other non-zero setting prints bm1 when present.
                if (getUserInfo().getIfMallOpenKhqr() == 1 && getUserInfo().getIfMallOpen() != 0) {
                    //配货联二维码
                    if (getUserInfo().getIfMallOpen() == 1) {
                        addPrintContent(PsKhQRUtil.createQRImageHead(cxPsDelivery));
                        addPrintContent("\n   APP二维码");

                        //小程序
                    } else if (bm1 != null) {
                        addPrintLine(1);
                        addPrintContent(bm1);
                        addPrintContent("\n   小程序二维码");
                        addPrintLine(1);
                    }
                }

                if (bm2 != null)
                    addPrintContent(bm2);

                addPrintLine(3);

                // IfPrintDevMut 1 prints CPCL data through print_1; otherwise the queued content
                // goes through print.
                if (getUserInfo().getIfPrintDevMut() != null && getUserInfo().getIfPrintDevMut() == 1)
                    print_1("1", CxCpclPrintDataUtil.setDeliveryPrintData(cxPsDelivery, cxPsDeliveryDs));
                else
                    print();
            } else {
                //需要反馈时先打开反馈窗口
                if (ifOpendFeedBack) {
                    try {
                        ifPrint = true;
                        feedBackOpenDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(this,
                            CxPsSignForDeliveryWriteNameOnOfflineActivity.class);
                    intent.putExtra("cxPsDelivery", cxPsDelivery);
                    intent.putExtra("cxPsDeliveryDs",
                            (Serializable) cxPsDeliveryDs);
                    intent.putExtra("cxPsLossDs", (Serializable) cxPsLossDs);
                    startActivityForResult(intent, 20);
                }
            }
        }
    }

    @Override
    public void afterPrint() {
        // The server or local store raises the stored count, and the local copy is increased by
        // one so later prints read the new number.
        if(cxPsDelivery.isIfOnline()){
            service.updatePrintNum(cxPsDelivery);
        }
        else
            mServer.updatePrintNum(cxPsDelivery);
        cxPsDelivery.setPrintNum(cxPsDelivery.getPrintNum() + 1.0);
    }

    /**
     * 退回数据修改
     */
    public void update(View v) throws Exception {
        // Saves with status return. On the offline path this sets status -1, clears submit, check
        // and affirmation data and stores a fixed return reason.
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
        // Save button: works like qianShou but with isAfirm false and isClose true, so the screen
        // closes or moves on after saving. With the check right the status save9 is sent, which
        // saveMainForm turns into save unless reordering is on.
        if (Rights.isGranted("/cx/cxPsDelivery!update.action*") || Rights.isGranted("/cx/cxPsDelivery!input.action.add*")) {
            if (isNotEmpty()) {//非空、正数校验
                if ("0".equals(cxPsDelivery.getPayType())) {
                    String ifPrePayment = String.valueOf(getUserInfo().getIfPrePayment());
                    if (
                            "1".equals("" + ifPrePayment) ||
                            (cxPsDelivery.getDefaultUsePre() != null && cxPsDelivery.getDefaultUsePre() == 1)
                            ) {

                        // Same prepayment rule as signing: the account amount must not exceed
                        // yeYsk.
                        double jeAcc = Double.parseDouble(jeAccount.getText().toString());
                        double jePreuse = Double.parseDouble(jePreUse.getText().toString());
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
                    if (jedis > 10.0 || (jedis > 0  && jedis == StringUtil.txtToNum(jeAccount.getText().toString()))) {
                        tiShi = "优惠金额为" + jeDis.getText().toString() + "确定吗？";
                    }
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
                        // Same leftover and over-collection offers as in qianShou, ending in
                        // save_Func instead of print_M_Func.
                        final double je_this = StringUtil.txtToNum(jeThisPay.getText().toString());
                        final double je_all = StringUtil.txtToNum(jeAccount.getText().toString());
                        final double je_all_lj = StringUtil.txtToNum(lj_jeAccount.getText().toString());
                        double je_used_yck = StringUtil.txtToNum(jePreUse.getText().toString());
                        final double je_left = StringUtil.sub(StringUtil.sub(je_all,je_used_yck ), je_this);//剩余金额=结算金额-预收款使用-本次收款
                        final double je_more = StringUtil.sub(StringUtil.sub(je_all_lj,je_used_yck ), je_this);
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
     * Shared end of the save dialogs: a plain save that closes or moves on afterwards.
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
        // Shared end of the sign dialogs: a save that continues into signing.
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
        // Submission needs at least one line and a confirmation; on the offline path the note
        // becomes status 1 with submit data and cleared check data.
        if (Rights.isGranted("/cx/cxPsDelivery!submit.action*")) {
            if (isNotEmpty()) {//非空、正数校验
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
            // Checking goes through the approve or reject dialog.
            openCheckForm(v);
        } else {
            showToast("您没有权限");
        }
    }

    /**
     * 反审核
     */
    public void unCheck(View v) throws Exception {
        // Reverse check sends the return status after confirmation.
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

    /**
     * Routes a save by status. Offline notes are checked against loaded quantities, stamped for
     * the status, written synchronously, uploaded and finished here. Online notes go to service
     * and finish in doRefresh under cxPsDelivery_add.
     */
    public void saveMainForm(final String saveStatus) throws Exception {
        // On servers 38 and 55, an all-zero note needs a remark before any save except a return;
        // the prompt opens the remark editor and the save stops.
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
            isGoRec = false;
            return;
        }
        String status = null;
        // Without reordering, save9 becomes save. With reordering, save9 stays as is and matches
        // none of the stamping branches below.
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
                isGoRec = false;
                //检查装车数量----------start------------------------
                if ("1".equals(getUserInfo().getPs1())) {
                    boolean flag = false;
                    Cursor cursor = mServer.fetchShipDs(getOrgId(), cxPsDelivery.getShipId());
                    for (CxPsDeliveryD d : cxPsDeliveryDs) {
                        boolean isDeliveryed = false;
                        if (cursor.moveToFirst()) {
                            do {
                                if (cursor.getInt(cursor.getColumnIndex("HP_ID")) == d.getHpId()) {
                                    double d1 = 0L;
                                    d1 += d.getSlPackagePs();
                                    Cursor cursorPs = server.getPsSlSum(d.getHpId() + "", cxPsDelivery.getShipId(), d.getPsdId());
                                    if (cursorPs.moveToFirst()) {
                                        d1 += cursorPs.getDouble(cursorPs.getColumnIndex("sl_package_ps"));
                                    }
                                    cursorPs.close();
                                    isDeliveryed = true;
                                    if (d1 > cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE"))) {
                                        flag = true;
                                        // The break leaves only the cursor loop; the flag check
                                        // below then leaves the line loop.
                                        break;
                                    }
                                }
                            } while (cursor.moveToNext());
                        }
                        if (!isDeliveryed && d.getSlPackagePs() > 0)
                            flag = true;
                        if (flag)
                            break;
                    }
                    cursor.close();
                    if (flag) {
                        dismissProgressBarDialog();
                        showToast("配送数量不能大于装车数量");
                        return;
                    }
                }
                //检查装车数量----------end------------------------

                CxPsDelivery newInfo = this.getNewInfo();
                // Save and submit use the edited clone, and an empty pay type becomes 1. Save
                // stamps creator and date only when they are absent; submit sets status 1 and
                // clears the check data.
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
                    // Check and return statuses start from the displayed note, not the edited
                    // clone, so unsaved field edits are not part of these saves.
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
                // The local store returns the saved note, which replaces cxPsDelivery; ifAdd and
                // the raw saveStatus are passed along.
                cxPsDelivery = server.saveOrUpdateAll(status, newInfo, cxPsDeliveryDs,
                        ifAdd, saveStatus);
                dismissProgressBarDialog();

                // Each offline save also starts uploading the ship's unsynced notes.
                uploadOffPsDatas();

                Intent intent = new Intent();
                intent.putExtra("cxPsDelivery", cxPsDelivery);
                setResult(100, intent);
                // finish only schedules the close; the fields below are still refreshed.
                if (isClose)
                    finish();
                ifAdd = false;
                slPackageEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageEnd()));
                slBulkEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkEnd()));
                slPackageReal.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
                slBulkReal.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkReal()));
                date = psDate.getText().toString();
                je = jeThisPay.getText().toString();
                jeDisStr = jeDis.getText().toString();
                slRealStr = slPackageReal.getText().toString();
                slRealBulkStr = slBulkReal.getText().toString();
                refreshStatus();
                // Same continuation into signing as the online reply in doRefresh.
                if (isAfirm) {
                    try {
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
                if ("save".equals(submitStatus) || "submit".equals(submitStatus))
                    getList();
                dismissProgressBarDialog();
                return;
            }
           // Online save; the reply arrives in doRefresh as cxPsDelivery_add.
           if(jeDamageType==1)//是否是破损配送模式
               service.saveOrUpdateAll(saveStatus, getNewInfo(), cxPsDeliveryDs, deleteIds,cxPsLossDs,lossDeleteIds);
           else
               service.saveOrUpdateAll(saveStatus, getNewInfo(), cxPsDeliveryDs, deleteIds);
        } catch (Exception e) {
            // Any exception releases the goRec guard.
            isGoRec = false;
            e.printStackTrace();
            log.error("saveMainForm", e);
        }
    }

    /**
     * Receives every async reply and dispatches on the request code. Success branches update
     * state. Failures close the progress dialog and show a toast, unless messages are muted, the
     * status is 404, or the request is one of the optional image, count or store fetches.
     */
    @Override
    public void doRefresh(BaseMessage msg) {
        Acitivity_This.hideProgressDialog();
        if (msg.isSuccess()) {

            if("getWxAppletCode".equals(msg.getRequestCode())){
                // No image leads to one createWxAppletCode request.
                bm1=(Bitmap) msg.getData();
                if(bm1==null && isGetWxCode){
                    isGetWxCode=false;
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("wldwId", cxPsDelivery.getWldwId()));
                    serviceImpl.request("createWxAppletCode", params, null);
                }
            }else if ("getPredictStore".equals(msg.getRequestCode())) {
                try{
                    JSONObject jo = (JSONObject) msg.getData();
                    // A positive planStore replaces the note's box maximum, which the over-limit
                    // checks then use, and the label is redrawn as a suggestion.
                    double planStore=jo.getDouble("planStore");
                    if (planStore>0){
                        cxPsDelivery.setBoxMax(planStore);
                        ifPlanStore=true;
                        DecimalFormat df=new DecimalFormat("###.####");
                        String boxMax="<font color='gray' size='12' >" + (ifPlanStore?"建议:":"最大:") + "</font><font color='red' size='16' >" + df.format(cxPsDelivery.getBoxMax()) + "</font>) ";
                        t_boxMax.setText(Html.fromHtml(boxMax));
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }else if ("createWxAppletCode".equals(msg.getRequestCode())) {
                try{
                    JSONObject jo = (JSONObject) msg.getData();
                    if(jo!=null){
                        // The reply carries the image as Base64 under img; a decode failure leaves
                        // bm1 unchanged.
                        byte[] decode = Base64.decode(jo.getString("img"), Base64.DEFAULT);
                        bm1 = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }else if ("getCertificateImg".equals(msg.getRequestCode())) {
                try{
                    JSONObject jo = (JSONObject) msg.getData();
                    if(jo!=null){
                        byte[] decode = Base64.decode(jo.getString("img"), Base64.DEFAULT);
                        bm2 = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }else if ("slpackage_ps_offline".equals(msg.getRequestCode())) {
                // Adds this note's delivered counts to the returned total, with an empty reply
                // counting as 0.00: 40 plus lines of 6 and 4 gives 50.0, stored as text in slPs.
                double num=Double.parseDouble(TextUtils.isEmpty((String) msg.getData())?"0.00":((String) msg.getData()));
                for(CxPsDeliveryD d:cxPsDeliveryDs){
                    num=num+d.getSlPackagePs();
                }
                cxPsDelivery.setSlPs(num+"");

            }else if ("delivery_month_sum".equals(msg.getRequestCode())) {
                String slPs=TextUtils.isEmpty((String) msg.getData())?"--":((String) msg.getData());
                cxPsDelivery.setSlPs(slPs);
            }else if ("getSignNameImg".equals(msg.getRequestCode())) {
                bm0=(Bitmap)msg.getData();
            }else if (msg.getRequestCode().equals("upload_cxpsdelivery_data")){
                // Marks the uploaded note synced and uploads the next; uploadOffPsDatas mutes
                // failure messages again.
                server.updateDeliveryDateSyncSuccess(uploadPsId);
                ifShowFailMsg = true;
                uploadOffPsDatas();
            }else if ("cxPsDelivery_add".equals(msg.getRequestCode())) {
                dismissProgressBarDialog();
                // The server's note replaces the local one and is returned to the caller with
                // result 100.
                cxPsDelivery = (CxPsDelivery) msg.getData();
                Intent it = new Intent();
                it.putExtra("cxPsDelivery", cxPsDelivery);
                setResult(100, it);

                // goRec path: after the save, the receipt screen opens with the lines.
                if (isGoRec) {
                    isGoRec = false;
                    Intent i = new Intent(CxPsDeliveryEditOnOfflineActivity.this, CxPsRecEditActivity.class);
                    i.putExtra("cxPsDeliveryDs", (Serializable) cxPsDeliveryDs);
                    i.putExtra("cxPsLossDs", (Serializable) cxPsLossDs);
                    i.putExtra("cxPsDelivery", cxPsDelivery);
                    startActivityForResult(i, 20);
                } else {
                    // Closing save: a note whose status is not -1 opens the feedback dialog when
                    // feedback is on, with ifPrint false so the no-print screen follows. Otherwise
                    // the no-print signature screen opens, unless this was a return or a print
                    // flow.
                    if (isClose) {
                        if (cxPsDelivery.getStatus() != -1 && ifOpendFeedBack) {
                            ifPrint = false;
                            try {
                                feedBackOpenDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (!"return".equals(submitStatus) && !ifPrint) {
                                Intent intent = new Intent(this, CxPsSignForDeliveryWriteNameNoPrintActivity.class);
                                intent.putExtra("cxPsDelivery", cxPsDelivery);
                                intent.putExtra("cxPsDeliveryDs", (Serializable) cxPsDeliveryDs);
                                intent.putExtra("cxPsLossDs", (Serializable) cxPsLossDs);
                                startActivityForResult(intent, 20);
                            }
                        }
                    }
                }
                // The save succeeded, so the form counts as unchanged and the delete list has been
                // used.
                edited = false;
                deleteIds = "";

                date = psDate.getText().toString();
                je = jeThisPay.getText().toString();
                // The server's available prepayment becomes the new limit.
                yeYsk = cxPsDelivery.getJePre();
                jeDisStr = jeDis.getText().toString();
                slRealStr = slPackageReal.getText().toString();
                slRealBulkStr = slBulkReal.getText().toString();
                refreshStatus();
                if (isAfirm) {
                    try {
                        // 取货方式为4或5时直接进入签名打印，否则打开签收对话框
                        if (cxPsDelivery.getTakeType().equals("4") || cxPsDelivery.getTakeType().equals("5")) {
                            goToSignNamePrint();
                        } else {
                            qianShouOpenDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                isAfirm = false;
                if ("save".equals(submitStatus) || "submit".equals(submitStatus))
                    getList();
            } else if ("cxPsDelivery_delete".equals(msg.getRequestCode())) {
                finish();
            } else if ("latelyPs".equals(msg.getRequestCode())) {
                latelyPsVo = (CxPsDelivery) msg.getData();
                if (latelyPsVo != null) {
                    lately_date.setText(latelyPsVo.getPsDate());
                    lately_date.setTextColor(Color.BLACK);
                }
            } else if ("cxPsDeliveryD_list".equals(msg.getRequestCode())) {
                dismissProgressBarDialog();
                // Refills the list in place so the adapter and other holders keep the same object,
                // then recomputes the counts.
                cxPsDeliveryDs.clear();
                cxPsDeliveryDs.addAll((List<CxPsDeliveryD>) msg.getData());
                refreshMXListView();
                setSlPackageEnd();
            } else if ("cxPsLossD_list".equals(msg.getRequestCode())) {
                dismissProgressBarDialog();
                cxPsLossDs.clear();
                cxPsLossDs.addAll((List<CxPsLossD>) msg.getData());
                refreshLossListView();
            } else if ("kcbasekhhp_money".equals(msg.getRequestCode())) {
                dismissProgressBarDialog();
                // Applies the contract price, stock levels and unit type to every line with that
                // product.
                KcBaseKhHp khHp = (KcBaseKhHp) msg.getData();
                if (khHp != null && !Validation.isEmpty(khHp.getHpId())) {
                    for (int i = 0; i < cxPsDeliveryDs.size(); i++) {
                        if (khHp.getHpId().equals(cxPsDeliveryDs.get(i).getHpId() + "")) {
                            cxPsDeliveryDs.get(i).setDjPrice(khHp.getDjDefault());
                            cxPsDeliveryDs.get(i).setSlHpPackageBegin(khHp.getSlPackage());
                            cxPsDeliveryDs.get(i).setSlHpPackageReal(khHp.getSlPackage());
                            cxPsDeliveryDs.get(i).setSlHpReal(khHp.getSlZm());
                            cxPsDeliveryDs.get(i).setEaType(khHp.getEaType());
                        }
                    }
                    refreshMXListView();
                }
            } else if ("cxPsDelivery_dxsuc".equals(msg.getRequestCode())) {
                dismissProgressBarDialog();
                // Online SMS success: hides sign, returns the note and closes.
                qianShouBtn.setVisibility(View.GONE);
                Intent it = new Intent();
                it.putExtra("cxPsDelivery", cxPsDelivery);
                setResult(100, it);
                finish();
            }else if ("getfeedBackVo".equals(msg.getRequestCode())) {
                cxPsFeedBack=(CxPsFeedBack)msg.getData();
            }else if ("saveOrupdateFeedBackVo".equals(msg.getRequestCode())) {
                cxPsFeedBack=(CxPsFeedBack)msg.getData();
                if(ifPrint){
                    Intent intent = new Intent(this, CxPsSignForDeliveryWriteNameOnOfflineActivity.class);
                    intent.putExtra("cxPsDelivery", cxPsDelivery);
                    intent.putExtra("cxPsDeliveryDs", (Serializable) cxPsDeliveryDs);
                    intent.putExtra("cxPsLossDs", (Serializable) cxPsLossDs);
                    startActivityForResult(intent, 20);
                }else{
                    Intent intent = new Intent(this, CxPsSignForDeliveryWriteNameNoPrintActivity.class);
                    intent.putExtra("cxPsDelivery", cxPsDelivery);
                    intent.putExtra("cxPsDeliveryDs", (Serializable) cxPsDeliveryDs);
                    intent.putExtra("cxPsLossDs", (Serializable) cxPsLossDs);
                    startActivityForResult(intent, 20);
                }

            } else if ("cxPsDelivery_list".equals(msg.getRequestCode())) {
                // For take type 1 the note is marked checked and the server's text is sent by SMS;
                // for take types 3 and 2 the signing succeeded on the server and the screen
                // closes.
                if ("1".equals(cxPsDelivery.getTakeType())) {
                    cxPsDelivery.setStatus(9);
                    refreshStatus();
                    CxSmsDfs dfs = ((CxSmsDfs) msg.getData());
                    String mobile = dfs.getMobile();
                    String msgContent = dfs.getMsgContent();
                    smsManager = SmsManager.getDefault();
                    // 如果短信没有超过限制长度，则返回一个长度的List。
                    List<String> texts = smsManager.divideMessage(msgContent);
                    Intent sentIntent = new Intent(SENT_SMS_ATION);
                    sentIntent.putExtra(SENT_SMS_ATION, mobile);
                    PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
                    deliverIntent.putExtra(DELIVERED_SMS_ACTION, mobile);
                    PendingIntent deliverPI = PendingIntent.getBroadcast(this, 0, deliverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    try {
                        for (String text : texts) {
                            // 发送短信，传递sentPI参数。
                            smsManager.sendTextMessage(mobile, null, text, text == texts.get(texts.size() - 1) ? sentPI : null, deliverPI);
                            /* 写入已发送短信 */
                            ContentValues values = new ContentValues();
                            values.put("address", mobile);
                            values.put("person", "");
                            values.put("protocol", "0");
                            values.put("read", "1");
                            values.put("status", "-1");
                            values.put("body", text);
                            getApplicationContext().getContentResolver().insert(Uri.parse("content://sms/sent"), values);
                        }
                    } catch (Exception ex) {
                        dismissProgressBarDialog();
                        Toast.makeText(this, mobile + " 短信发送失败！", Toast.LENGTH_SHORT).show();
                        if (DEBUG) {
                            Log.e("runtask", ex.getMessage());
                        }
                    }
                } else if ("3".equals(cxPsDelivery.getTakeType()) || "2".equals(cxPsDelivery.getTakeType())) {
                    dismissProgressBarDialog();
                    showToast("签收成功");
                    qianShouBtn.setVisibility(View.GONE);
                    Intent it = new Intent();
                    it.putExtra("cxPsDelivery", cxPsDelivery);
                    setResult(100, it);
                    finish();
                }
            } else if (msg.getRequestCode().equals(LabelService.LABEL_GET_HP)) {
                // A found product is added to the open label dialog; a product without an id is
                // ignored.
                KcBaseHp hp = (KcBaseHp) msg.getData();
                if (hp != null) {
                    if (hp.getHpId() != null)
                        getSelectLabelDialog().addShowHps(hp);
                }
            }
        } else {
            dismissProgressBarDialog();
            // A failed save releases the goRec guard.
            if ("cxPsDelivery_add".equals(msg.getRequestCode())) isGoRec = false;
            // While messages are muted, as during uploads, one failure is swallowed and messages
            // are re-enabled.
            if (ifShowFailMsg) {
                if ("404".equals(msg.getStatusCode()) || "getWxAppletCode".equals(msg.getRequestCode()) || "getSignNameImg".equals(msg.getRequestCode()) || "slpackage_ps_offline".equals(msg.getRequestCode()) || "delivery_month_sum".equals(msg.getRequestCode()) || "getCertificateImg".equals(msg.getRequestCode()) || "getPredictStore".equals(msg.getRequestCode())) {
                    // A getWxAppletCode failure also gets its single createWxAppletCode retry.
                    if("getWxAppletCode".equals(msg.getRequestCode()) && isGetWxCode){
                        isGetWxCode=false;
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("wldwId", cxPsDelivery.getWldwId()));
                        serviceImpl.request("createWxAppletCode", params, null);
                    }
                } else {
                    showToast("操作失败:\n" + msg.getMsg());
                }
            } else {
                ifShowFailMsg = true;
            }
        }
    }


    /**
     * Approve or reject dialog. Rejection needs a reason: below ANDROID_VERSION 10 the mShowing
     * field keeps the dialog open until one is entered, while from 10 on it closes. Approval
     * empties the reason, and both outcomes then save with check_yes or check_no.
     */
    public void openCheckForm(View v) throws Exception{
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.kc_kcsale_check_win, null);
        // 初始化组件
        final RadioGroup ifCheck = (RadioGroup) view.findViewById(R.id.ifCheck);
        final TextView returnReason = (TextView) view.findViewById(R.id.returnReason);
        final LinearLayout reasonLayout = (LinearLayout) view.findViewById(R.id.reasonLayoutID);
        reasonLayout.setVisibility(View.INVISIBLE);// 不可见但占位
        ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.check_No) {
                    reasonLayout.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.check_Yes) {
                    reasonLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        adb.setView(view);
        adb.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean ifCH = false;
                if (ifCheck.getCheckedRadioButtonId() == R.id.check_Yes) {
                    ifCH = true;
                }
                returnreason = returnReason.getText().toString();
                Field field = null;
                try {
                    // 通过反射控制对话框在点击按钮后是否关闭
                    if(ANDROID_VERSION<10){
                        field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                    }
                    if (!ifCH && Validation.isEmpty(returnreason)) {
                        Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
                        if(ANDROID_VERSION<10){
                            field.set(dialog, false);
                        }
                        dialog.dismiss();
                    } else {
                        if (ifCH) {
                            returnreason = "";
                        }
                        isAfirm = false;
                        submitStatus = ifCH?"check_yes":"check_no";
                        saveMainForm(submitStatus);
                        if(ANDROID_VERSION<10){
                            field.set(dialog, true);
                        }
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Field field = null;
                    if(ANDROID_VERSION<10){
                        field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, true);
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adb.create().show();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Products for the delivery lines, merged without label data.
            if (requestCode == 1000 && resultCode == 1) {
                ArrayList<KcBaseHp> kcBaseHpList = (ArrayList<KcBaseHp>) data.getSerializableExtra("KcBaseHpList");
                Map<String, List<String>> outHpMap = null;
                afterSelectedHPs(kcBaseHpList, outHpMap);
                return;
            }
            if (requestCode == 1001 && resultCode == 1) {
                ArrayList<KcBaseHp> kcBaseHpList = (ArrayList<KcBaseHp>) data.getSerializableExtra("KcBaseHpList");
                CxPsLossD lossD = null;
                String lossMsg = "";
                boolean exist = false;
                // Loss products are matched to existing lines by name, and duplicates are reported
                // together. New lines take the sale price, else the cost price, else the purchase
                // price.
                for (KcBaseHp hp : kcBaseHpList) {
                    exist = false;
                    for (CxPsLossD psLossD : cxPsLossDs) {
                        if (psLossD.getHpName().equals(hp.getHpName())) {
                            lossMsg = lossMsg + "【" + hp.getHpName() + "】";
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        lossD = new CxPsLossD();
                        lossD.setOrgid(hp.getOrgid());
                        lossD.setHpId(hp.getHpId());
                        lossD.setPackageUnit(hp.getPackageUnit());
                        lossD.setPackageNum(hp.getPackageNum());
                        lossD.setHpName(hp.getHpName());
                        lossD.setUnit(hp.getUnit());
                        if (!Validation.isEmpty(Double.valueOf(hp.getDjSale()))) {
                            lossD.setDjPrice(hp.getDjSale());
                        } else if (!Validation.isEmpty(Double.valueOf(hp.getDjCkcb()))) {
                            lossD.setDjPrice(hp.getDjCkcb());
                        } else if (!Validation.isEmpty(Double.valueOf(hp.getDjBuy()))) {
                            lossD.setDjPrice(hp.getDjBuy());
                        }
                        if("1".equals(getUserInfo().getIfOffLinePs())){
                            cxPsDelivery.isIfOnline();
                        }
                        cxPsLossDs.add(lossD);
                    }

                }
                if (!Validation.isEmpty(lossMsg)) {
                    showToast(lossMsg + "已经存在！");
                }
                edited = true;
                refreshLossListView();
            }
            // A result of -1 delivers the bank under result, and 100 delivers it under cwBaseBank.
            if (requestCode == 90 && resultCode == -1) {
                cwBaseBank = (CwBaseBank) data.getSerializableExtra("result");
                bankName.setText(cwBaseBank.getBankName());
                edited = true;
            } else if (requestCode == 90 && resultCode == 100) {// 选择银行
                cwBaseBank = (CwBaseBank) data.getSerializableExtra("cwBaseBank");
                bankName.setText(cwBaseBank.getBankName());
                edited = true;
            } else if (requestCode == 20 && resultCode == -1) {// 签收结果
                Intent it = new Intent();
                setResult(100, it);
                finish();
            } else if (requestCode == 20 && resultCode == 304) {
                Intent it = new Intent();
                setResult(100, it);
                finish();
            } else if(requestCode == 34 && resultCode == 100){
                findViewById(R.id.btn_connect).setVisibility(View.GONE);
            } else if (requestCode == 2000 && resultCode == 100) {
                qianShou(null);
            } else if (requestCode == 1 && resultCode == 100) {// 备注
                String resultRemark = data.getStringExtra("remark");
                remark.setText(resultRemark);
            }
        } catch (Exception E) {
            Log.e("e", "", E);
        }
    }

    /**
     * Works only for editable non-order notes; offline notes tell the picker to read local data.
     */
    public void selectHP(View view,int isDong){
        if(statusCan(cxPsDelivery.getStatus() + "")&&!isOrderPs){
            Intent intent = new Intent(this, CxBaseHpSelectActivity.class);
            intent.putExtra("shipId", cxPsDelivery.getShipId());
            intent.putExtra("ifSale", "12");
            intent.putExtra("stopIf", "0");
            intent.putExtra("wldwId", cxPsDelivery.getWldwId());
            if("1".equals(getUserInfo().getIfOffLinePs())&&!cxPsDelivery.isIfOnline()){
                intent.putExtra("ifOffline","1");
            }

            intent.putExtra("adapterModel", 1);

            if (isDong == 0) {
                startActivityForResult(intent, 1000);
            }
            if (isDong == 1) {
                startActivityForResult(intent, 1001);
            }
        }
    }

    /**
     * Offline delivery uses the shared selection screen with the eleventh ParamType and the
     * organisation id; otherwise the bank list screen opens. Both answer with request code 90.
     */
    public void selectBank(View view){
        if (statusCan(cxPsDelivery.getStatus()+"")) {
            if("1".equals(getUserInfo().getIfOffLinePs())){
                String[] userIds = new String[]{getUserInfo().getOrgId()};
                Intent intent = new Intent(Acitivity_This,CommonSelectionActivity.class);
                CommonSelectionParams commonSelectionParams = new CommonSelectionParams(CommonSelectionParams.ParamType.values()[10], userIds);
                intent.putExtra(CommonSelectionParams.TAG,commonSelectionParams);
                startActivityForResult(intent,90);
            }else {
                Intent intent = new Intent(this, CwBaseBankSelectActivity.class);

                startActivityForResult(intent, 90);
            }
        }
    }

    /**
     * After a save, the buttons are set first, then onMyViewClick sets the editors and button
     * overrides, and the lists are rebuilt with the new editability.
     */
    public void refreshStatus() {

        hideShowBtn(cxPsDelivery.getStatus());
        onMyViewClick();
        refreshMXListView();

        if(jeDamageType ==1) {
            refreshLossListView();
        }
    }

    /**
     * A new adapter on each refresh, so editability, price type and charging type follow the
     * current note.
     */
    protected void refreshMXListView() {
        adapter = new CxPsDeliveryEditListOnOfflineAdapter(this, cxPsDeliveryDs, statusCan(cxPsDelivery.getStatus() + ""), cxPsDelivery.getEaType(), cxPsDelivery.getChargingType(),isOrderPs);
        listView.setAdapter(adapter);
        resetListViewHeight();
    }

    protected void refreshLossListView() {
        lossAdapter = new CxPsLossEditListOnOfflineAdapter(this, cxPsLossDs, statusCan(cxPsDelivery.getStatus() + ""), cxPsDelivery.getEaType());
        lossListView.setAdapter(lossAdapter);
        resetListViewHeight();
    }


    /**
     * KcIfCheck 0 leaves all buttons as they are. Otherwise every action button is hidden first.
     * On isIbox or isSunmi devices, or when IfMobileNoPs is 0, sign is shown and delete only at
     * status -1. Save (saveApp for take types 2 and 9), amount, POS and scan buttons appear at 0
     * and -1, and update appears by right at 1 or 9.
     */
    public void hideShowBtn(Integer status) {
        if("0".equals(getUserInfo().getKcIfCheck())){
            return;
        }
        btnUpdate.setVisibility(View.GONE);
        btnSave.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        btnCheck.setVisibility(View.GONE);
        btnUncheck.setVisibility(View.GONE);
        btnJe.setVisibility(View.GONE);
        btnSaveApp.setVisibility(View.GONE);
        qianShouBtn.setVisibility(View.GONE);

        if((ClientApplication.isIbox()||ClientApplication.isSunmi())&&getUserInfo()!=null||"0".equals(getUserInfo().getIfMobileNoPs() + "")){
            qianShouBtn.setVisibility(View.VISIBLE);

            if (status == -1) {
                findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.btn_delete).setVisibility(View.GONE);
            }
            if (status == 0 || status == -1) {
                btnJe.setVisibility(View.VISIBLE);
                if ("2".equals(cxPsDelivery.getTakeType())){
                    btnSaveApp.setVisibility(View.VISIBLE);
                }else if("9".equals(cxPsDelivery.getTakeType())){
                    btnSaveApp.setVisibility(View.VISIBLE);
                }else{
                    btnSave.setVisibility(View.VISIBLE);
                }
                if (bp != null && bp == 1&&(ClientApplication.isIbox()||ClientApplication.isSunmi())) {
                    btnPos.setVisibility(View.VISIBLE);
                } else {
                    btnPos.setVisibility(View.GONE);
                }
                if (LabelUtil.isValidUseLabel()) {
                    btnPsScan.setVisibility(View.VISIBLE);
                    btnHsScan.setVisibility(View.VISIBLE);
                } else {
                    btnPsScan.setVisibility(View.GONE);
                    btnHsScan.setVisibility(View.GONE);
                }
            }  else {
                //rights
                if (status == 1) {
                    if (Rights.isGranted("/cx/cxPsDelivery!check.action*")) {
                        btnUpdate.setVisibility(View.VISIBLE);
                    }
                    btnPos.setVisibility(View.GONE);
                } else if (status == 9) {

                    if (Rights.isGranted("/cx/cxPsDelivery!return.action*")) {
                        btnUpdate.setVisibility(View.VISIBLE);

                    }

                    btnPos.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Decides from cxPsDelivery's own status: without the check setting every note is editable;
     * with it, only notes at status 0 or -1.
     */
    public boolean statusCan(String status) {
        if(!"1".equals(getUserInfo().getKcIfCheck())||"0".equals(cxPsDelivery.getStatus()+"")||"-1".equals(cxPsDelivery.getStatus()+"")){
            return true;
        }
        return false;
    }

    /**
     * A note without an id has no lines. Offline lines are read at once and the account is
     * recomputed; online, delivery and loss lines are requested separately and handled in
     * doRefresh.
     */
    public void getList() {
        //如果主pk为空的情况不查询detail
        if (Validation.isEmpty(cxPsDelivery.getPsId())) {
            return;
        }
        if("1".equals(getUserInfo().getIfOffLinePs())&&!cxPsDelivery.isIfOnline()){
            cxPsDeliveryDs =server.getDetailList(cxPsDelivery.getPsId());
            dismissProgressBarDialog();
            refreshMXListView();
            setJeAccount(false);
        }else {
            showProgressBarDialog();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId()
                    .toString()));
            service.doMyExcute("cxPsDeliveryD_list", params,
                    CxPsDeliveryD.class);

            //查询损坏列表
            showProgressBarDialog();
            List<NameValuePair> params2 = new ArrayList<NameValuePair>();
            params2.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId()
                    .toString()));
            service.doMyExcute("cxPsLossD_list",params2, CxPsLossD.class);
        }
    }

    /**
     * Compares the snapshots with the widgets: amounts as numbers, so 5 and 5.00 match, and the
     * date and counts as text. Once edited is true it stays so until a successful online save.
     */
    @Override
    public boolean isUpdate() {
        if (!date.equals(psDate.getText().toString())) {
            edited = true;
        }
        double je1 = 0;
        double je2 = 0;
        if(!Validation.isEmpty(je)) {
            je1 = Double.parseDouble(je);
        }
        if(!Validation.isEmpty(jeThisPay.getText().toString())) {
            je2 = Double.parseDouble(jeThisPay.getText().toString());
        }
        if (je1 != je2) {
            edited = true;
        }

        double je3= 0;
        double je4 = 0;
        if(!Validation.isEmpty(jeDisStr)) {
            je3 = Double.parseDouble(jeDisStr);
        }
        if(!Validation.isEmpty(jeDis.getText().toString())) {
            je4 = Double.parseDouble(jeDis.getText().toString());
        }
        if (je3 != je4) {
            edited = true;
        }

        if (!slRealStr.equals(slPackageReal.getText().toString())) {
            edited = true;
        }

        if(isEdit){
            edited = true;
        }

        if (!slRealBulkStr.equals(slBulkReal.getText().toString())) {
            edited = true;
        }

        return edited;
    }

    /**
     * Rejects a line whose delivered and returned label lists share any label.
     */
    private boolean checkLabel(CxPsDeliveryD cxPsDeliveryD){
        if (LabelUtil.isValidUseLabel() &&!Validation.isEmpty(cxPsDeliveryD.getLabelPSs()) && !Validation.isEmpty(cxPsDeliveryD.getLabelHSs())) {
            String[] labelPS = cxPsDeliveryD.getLabelPSs().split(",");
            String[] labelHS = cxPsDeliveryD.getLabelHSs().split(",");
            List<String> psLabelList = new ArrayList<>(Arrays.asList(labelPS));
            List<String> hsLabelList = new ArrayList<>(Arrays.asList(labelHS));
            psLabelList.retainAll(hsLabelList);
            if(psLabelList.size()>0){
                return false;
            }
        }
        return true;
    }

    /**
     * Merges selected products into the lines by product id. An existing line with scan data
     * merges in the new labels for the current scan kind and takes the merged count. A new line is
     * created with the product data, local ids for offline notes and the scan count, and then gets
     * the contract price from the local store or a kcbasekhhp_money request.
     */
    private void afterSelectedHPs(List<KcBaseHp> hps, Map<String, List<String>> hpLabelMap) {
        String hpNames = "";
        for (KcBaseHp hp : hps) {
            //标签相关begin
            List<String> labelList = null;
            String labels = null;
            int count=0;
            // With labels, count and labels describe this product's scan.
            if (hpLabelMap != null && (labelList = hpLabelMap.get(hp.getHpId() + "")) != null) {
                count = labelList.size();
                labels =  ListUtil.join(labelList, ",");
            }
            //标签相关end
            boolean exist = false;
            for (CxPsDeliveryD psD : cxPsDeliveryDs) {
                if (psD.getHpId().intValue() == hp.getHpId().intValue()) {
                    hpNames += "【" + hp.getHpName() + "】";
                    //标签相关begin
                    if (hpLabelMap != null) {
                        if(currentScanFlag!=null&& currentScanFlag.equals("PS")){
                            List<String> newLabels =  LabelUtil.getAllNoRepeatLabels(labels, psD.getLabelPSs());
                            psD.setSlPackagePs(newLabels.size());
                            psD.setLabelPSs(ListUtil.join(newLabels, ","));
                        }
                        if(currentScanFlag!=null&& currentScanFlag.equals("HS")){
                            List<String> newLabels =  LabelUtil.getAllNoRepeatLabels(labels, psD.getLabelHSs());
                            psD.setSlPackageReturn(newLabels.size());
                            psD.setLabelHSs(ListUtil.join(newLabels, ","));
                        }
                        // Warns when the same label now counts as both delivered and returned.
                        if(!checkLabel(psD)){
                            showToast(hp.getHpName()+"重复扫描（配送与回收均被扫描）");
                        }
                    }
                    //标签相关end
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                CxPsDeliveryD cxPsDeliveryD = new CxPsDeliveryD();
                cxPsDeliveryD.setOrgid(hp.getOrgid());
                cxPsDeliveryD.setHpId(hp.getHpId());
                cxPsDeliveryD.setPackageUnit(hp.getPackageUnit());
                cxPsDeliveryD.setPackageNum(hp.getPackageNum());
                cxPsDeliveryD.setHpName(hp.getHpName());
                cxPsDeliveryD.setUnit(hp.getUnit());
                cxPsDeliveryD.setDjPrice(hp.getDjSale());
                cxPsDeliveryD.setBarcode(hp.getBarcode());
                cxPsDeliveryD.setIfComPackage(hp.getIfComPackage());
                cxPsDeliveryD.setKcCkUnitType(hp.getKcCkUnitType());
                cxPsDeliveryD.setEaType(cxPsDelivery.getEaType());
                cxPsDeliveryD.setIfUnboxing(hp.getIfUnboxing());
                // Offline lines get their own key, the note id and the ship id at creation.
                if("1".equals(getUserInfo().getIfOffLinePs())&&!cxPsDelivery.isIfOnline()){
                    cxPsDeliveryD.setPsId(cxPsDelivery.getPsId());
                    cxPsDeliveryD.setPsdId(OfflineDBUtil.createPrimaryKey());
                    cxPsDeliveryD.setShipId(cxPsDelivery.getShipId());
                }
                //标签相关begin
                if(currentScanFlag!=null&& currentScanFlag.equals("PS")){
                    cxPsDeliveryD.setSlPackagePs(count);
                    cxPsDeliveryD.setLabelPSs(labels);
                }
                if(currentScanFlag!=null&& currentScanFlag.equals("HS")){
                    cxPsDeliveryD.setSlPackageReturn(count);
                    cxPsDeliveryD.setLabelHSs(labels);
                }
                //标签相关end

                cxPsDeliveryDs.add(cxPsDeliveryD);
                //重新查询合同价格
                if (cxPsDelivery != null && !Validation.isEmpty(cxPsDelivery.getWldwId())) {
                    // The offline price lookup updates every line with the product immediately;
                    // contract stock is copied only to package lines.
                    if("1".equals(getUserInfo().getIfOffLinePs())&&!cxPsDelivery.isIfOnline()){
                        KcBaseKhHp khHp = server.getHPDeFaultPrice(cxPsDelivery.getWldwId()+"",
                                hp.getHpId()+"",getUserInfo().getKhKcLevel());
                        if(khHp!=null&&!Validation.isEmpty(khHp.getHpId())){
                            for (int i = 0; i < cxPsDeliveryDs.size(); i++) {
                                //找到hpId相等的一项
                                if (khHp.getHpId().equals(cxPsDeliveryDs.get(i).getHpId()+"")) {
                                    cxPsDeliveryDs.get(i).setDjPrice(khHp.getDjDefault());
                                    cxPsDeliveryDs.get(i).setSlHpPackageBegin(khHp.getSlPackage());
                                    cxPsDeliveryDs.get(i).setEaType(khHp.getEaType());
                                    if (cxPsDeliveryDs.get(i).getIfComPackage() == 1) {
                                        cxPsDeliveryDs.get(i).setSlHpPackageReal(khHp.getSlPackage());
                                        cxPsDeliveryDs.get(i).setSlHpReal(khHp.getSlZm());
                                    }
                                }
                            }
                            refreshMXListView();
                        }
                    }else {
                        showProgressBarDialog();
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("hpId", hp.getHpId()+""));
                        params.add(new BasicNameValuePair("wldwId", cxPsDelivery.getWldwId()));//单位id
                        params.add(new BasicNameValuePair("khKcLevel", getUserInfo().getKhKcLevel()));
                        params.add(new BasicNameValuePair("ifDefault", "0"));

                        service.doMyExcute("kcbasekhhp_money", params, KcBaseKhHp.class);
                    }
                }

            }
        }
        Validation.isEmpty(hpNames);
        // Any selection marks the form edited and rebuilds the list.
        edited = true;
        refreshMXListView();
    }

    /**
     * PS and HS mark which count the scan fills, set before the shared scanner opens.
     */
    public void toPsScan(View btnView) {
        currentScanFlag ="PS";
        scanUHF(SelectLabelDialog.SHOW_LABEL_CUSTOMER);
    }
    public void toHsScan(View btnView) {
        currentScanFlag ="HS";
        scanUHF(SelectLabelDialog.SHOW_LABEL_CUSTOMER);
    }


    @Override
    public void afterScan(SelectLabelDialog dialog) {
        // The dialog's selections and its label map feed the same merge as manual selection.
        afterSelectedHPs(dialog.getSelectedHPs(), dialog.getHpLabelMap());
    }

    @Override
    public void onAfterFindEpc(String epc) {
        // Each EPC read starts a product lookup that doRefresh answers.
        labelService.getLabelHpInfo(epc);
    }


    @Override
    public void onDestroy() {
        // Releases the receivers registered in onCreate, then closes the database last.
        super.onDestroy();
        //广播接收注销
        unregisterReceiver(sendReceiver);
        unregisterReceiver(receiveReceiver);
        unregisterReceiver(payReceiver);
        if (resultReceiver != null) unregisterReceiver(resultReceiver);
        //关闭数据库资源
        dbHelper.close();
    }

    /**
     * Uploads the first unsynced note of the ship with its lines. When the
     * upload_cxpsdelivery_data reply succeeds, doRefresh calls this again, so notes go one at a
     * time until none remain. Failure messages are muted while uploading.
     */
    public void uploadOffPsDatas(){
        ifShowFailMsg = false;
        List<CxPsDelivery> cxPsDeliverys = server.fetchUnSynCxPsDeliveries(cxPsDelivery.getShipId());
        if(cxPsDeliverys!=null&&cxPsDeliverys.size()>0){
            CxPsDelivery ps = cxPsDeliverys.get(0);
            uploadPsId = ps.getPsId();
            List<CxPsDeliveryD> ds  = server.getDetailList(ps.getPsId());
            server.uploadOfflineCxPsDeliveryData(ps, ds);
        }
    }

    /**
     * Uses request code 34; a result of 100 hides the connect button.
     */
    public void connectUser(View view) throws Exception{
        Intent intent = new Intent(this,CxPsDeliveryEditKhRegisterActivity.class);
        intent.putExtra("cxPsDelivery",cxPsDelivery);
        startActivityForResult(intent,34);
    }

    /**
     * Shares request code 34 with connectUser, so a result of 100 here also hides the connect
     * button.
     */
    public void openQRCode(View view) throws Exception{
        Intent intent = new Intent(this,UserQRMallActivity.class);
        intent.putExtra("userId",cxPsDelivery.getRoleUserId()!=null?cxPsDelivery.getRoleUserId()+"":"");
        intent.putExtra("cxPsDelivery",cxPsDelivery);
        startActivityForResult(intent,34);
    }



    /**
     * Saves as save9 and, through isGoRec, opens the receipt screen when the online save reply
     * arrives.
     */
    public void goRec(View view) {
        try {
            if(!isGoRec) {
                isGoRec = true;
                saveMainForm("save9");
            }
        } catch (Exception e) {
            Log.e("e","",e);
        }
    }


    public void closeDialog(View view) {
        if(payDialog!=null){
            payDialog.dismiss();
        }
    }
    /**
     * Both closeDialog variants only dismiss the chooser; before its first show they do nothing.
     */
    public void closeDialog() {
        if(payDialog!=null){
            payDialog.dismiss();
        }
    }
    /**
     * Starts the L3 payment app with a transaction id from the current milliseconds, type 0 and
     * the amount in cents, so 8.5 becomes 850. Card type 0 needs at least 5. It starts with
     * request code 2001 when an app resolves the intent, and otherwise shows a toast.
     */
    public void selectTypePay(int typePay) {
        Intent intent = new Intent("sunmi.payment.L3");

        String transid = System.currentTimeMillis() + "";
        intent.putExtra("transId", transid);
        intent.putExtra("transType", 0);
        intent.putExtra("paymentType", typePay);
        double amount = Double.parseDouble(jeThisPay.getText().toString());
        if(typePay==0){
            //刷卡金额 不能低于5
            if(amount<5){
                showToast("刷卡金额不能低于5元");
                closeDialog();
                return;
            }
        }
        int money = (int) Math.round(amount*100);
        intent.putExtra("amount", Long.parseLong(money + ""));
        intent.putExtra("appId", getPackageName());
        Log.e("transId",transid);
        if (StringUtil.isIntentExisting(intent, this)) {
            closeDialog();
            startActivityForResult(intent, 2001);
        } else {
            showToast("未安装乐刷支付APP");
        }
    }

	//注册订阅接收支付结果
	private void registerResultReceiver() {
		//支付状态接收回调
		resultReceiver = new ResultReceiver(new ResultCallback() {
			@Override
			public void callback(String data) {
				dismissProgressBarDialog();
				Log.e("result", data);
				try {
					// A missing key throws into the catch, so nothing is saved; T00 marks success
					// and Q08 cancellation.
					JSONObject jsonObject = new JSONObject(data);
					String resultCode = jsonObject.getString("resultCode");
					long amount = jsonObject.getLong("amount");
					jsonObject.getString("appType");
					jsonObject.getString("merchantId");
					String misId = jsonObject.getString("misId");
					jsonObject.getString("orderId");
					String platform = jsonObject.getString("platform");
					String platformId = jsonObject.getString("platformId");
					//收款记录，交易成功时保存
					IboxPayTrade iboxPayTrade = new IboxPayTrade();
					//1:已支付;0:未支付
					iboxPayTrade.setTradeStatus("T00".equals(resultCode) ? "1" : "0");
					iboxPayTrade.setTradeNo(misId);
					iboxPayTrade.setOutTradeNo(platformId);
					iboxPayTrade.setTranType("0");
					iboxPayTrade.setTotalFee(amount + "");
					// The pay source comes from the platform string: card gives 0, wxpay 1 and
					// alipay 4, and others leave it unset.
					switch (platform) {
						case "card":
							//0:终端刷卡;1:微信支付;4:支付宝
							iboxPayTrade.setPayFromType("0");
							break;
						case "wxpay":
							iboxPayTrade.setPayFromType("1");
							break;
						case "alipay":
							iboxPayTrade.setPayFromType("4");
							break;
						default:
							break;
					}
					iboxPayTrade.setBussinessType("0");
					iboxPayTrade.setTerminalNo(ClientApplication.snNo);//本机号

					// Success sets isAfirm and saves the trade with the note as paySave.
					if ("T00".equals(resultCode)) {//交易成功
						isAfirm = true;
						try {
							if (jeDamageType == 1) {
								service.saveOrUpdateAll("paySave", getNewInfo(), cxPsDeliveryDs, deleteIds, cxPsLossDs, lossDeleteIds, iboxPayTrade);
							} else {
								service.saveOrUpdateAll("paySave", getNewInfo(), cxPsDeliveryDs, deleteIds, iboxPayTrade);
							}
						} catch (Exception e) {
							e.printStackTrace();
							log.error("saveMainForm", e);
						}
						showToast("交易成功");
					} else if ("Q08".equals(resultCode)) {//交易取消
						showToast("交易取消");
					} else {
						showToast("交易失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// scanPay's results arrive on this action.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("sunmi.payment.action.result");
		registerReceiver(resultReceiver, intentFilter);
	}

	//调用扫码枪支付
	public void scanPay(Long total) {
		// Sends a JSON request through PaymentService with the app type from appType, transaction
		// type 00, the amount in cents and an order id from the current milliseconds. The terminal
		// shows progress and result and prints a ticket. The progress dialog opened here closes in
		// the result callback.
		Request payRequest = new Request();
		payRequest.appType = appType;//应用类型标识
		payRequest.appId = getPackageName();//请求方应用包名
		payRequest.transType = "00";
		payRequest.amount = total;//支付金额
		Log.e("result", total + "");
		payRequest.orderId = System.currentTimeMillis()+"";//本支付请求的唯一标识ID
		Log.e("result", payRequest.orderId);
		Config config = new Config();
		config.processDisplay = true;
		config.resultDisplay = true;//支付完成后是否显示界面
		config.printTicket = true;
		payRequest.config = config;
		String data = new Gson().toJson(payRequest);
		PaymentService.getInstance().callPayment(data);
		showProgressBarDialog();
	}

	/**
	 * After confirmation, the note's fields plus psId and type deleteDetail are sent; the
	 * cxPsDelivery_delete reply finishes the screen.
	 */
	public void deleteVo(View v) {// 根据主键删除一条记录
		try {
			if (Rights.isGranted("/cx/cxPsDelivery!delete.action*")) {
				this.showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {

					@Override
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();
						List<NameValuePair> nameValuePairs = ParamUtil.getParamList(cxPsDelivery, null);
						nameValuePairs.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId().toString()));
						nameValuePairs.add(new BasicNameValuePair("type", "deleteDetail"));
						service.doMyExcute("cxPsDelivery_delete", nameValuePairs, CxPsDelivery.class);
					}
				});
			} else
				this.showToast("您没有权限");
		} catch (Exception e) {
			e.printStackTrace();
			log.error("deleteVo", e);
		}
	}

	/**
	 * Shows the three yes-or-no feedback questions, pre-set from any stored feedback. Confirming
	 * saves them, and the reply opens the signature screen that ifPrint selects.
	 */
	public void feedBackOpenDialog() throws Exception {
		Log.e("saveOrupdateFeedBackVo", "saveOrupdateFeedBackVo");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View e = LayoutInflater.from(this).inflate(R.layout.cx_ps_feedback, null);
		RadioGroup ifAccuracy = (RadioGroup) e.findViewById(R.id.ifAccuracy);
		RadioGroup ifWaste = (RadioGroup) e.findViewById(R.id.ifWaste);
		RadioGroup ifOccupy = (RadioGroup) e.findViewById(R.id.ifOccupy);

		if (cxPsFeedBack != null) {
			ifAccuracy.check(("1".equals("" + cxPsFeedBack.getIfAccuracy()) ? R.id.ifAccuracy1 : R.id.ifAccuracy0));
			ifWaste.check(("1".equals("" + cxPsFeedBack.getIfWaste()) ? R.id.ifWaste1 : R.id.ifWaste0));
			ifOccupy.check(("1".equals("" + cxPsFeedBack.getIfOccupy()) ? R.id.ifOccupy1 : R.id.ifOccupy0));
		}
		builder.setView(e);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Log.e("saveOrupdateFeedBackVo", "saveOrupdateFeedBackVo");
				try {
					Field field = null;
					if (ANDROID_VERSION < 10.0) {
						field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
					}

					// A new record is created when none was loaded; unanswered questions count as
					// 0.
					if (cxPsFeedBack == null) cxPsFeedBack = new CxPsFeedBack();
					cxPsFeedBack.setIfAccuracy(ifAccuracy.getCheckedRadioButtonId() == R.id.ifAccuracy1 ? 1 : 0);
					cxPsFeedBack.setIfWaste(ifWaste.getCheckedRadioButtonId() == R.id.ifWaste1 ? 1 : 0);
					cxPsFeedBack.setIfOccupy(ifOccupy.getCheckedRadioButtonId() == R.id.ifOccupy1 ? 1 : 0);
					Log.e("saveOrupdateFeedBackVo.getIfAccuracy", "" + cxPsFeedBack.getIfAccuracy());
					Log.e("saveOrupdateFeedBackVo.getIfWaste", "" + cxPsFeedBack.getIfWaste());
					Log.e("saveOrupdateFeedBackVo.ifOccupy", "" + cxPsFeedBack.getIfOccupy());
					saveOrupdateFeedBackVo();
					if (ANDROID_VERSION < 10.0) {
						field.set(dialog, true);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		builder.create().show();
	}

	/**
	 * Loads the stored feedback for this note into cxPsFeedBack through doRefresh.
	 */
	public void getfeedBackVo() {
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("psId", this.cxPsDelivery.getPsId().toString()));
		nameValuePairs.add(new BasicNameValuePair("funcType", "getfeedBackVo"));
		service.doMyExcute("getfeedBackVo", nameValuePairs, CxPsFeedBack.class);
	}

	/**
	 * Sends the three answers with the note and customer ids; the reply replaces cxPsFeedBack.
	 */
	public void saveOrupdateFeedBackVo() {
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("psId", this.cxPsDelivery.getPsId().toString()));
		nameValuePairs.add(new BasicNameValuePair("wldwId", this.cxPsDelivery.getWldwId()));
		nameValuePairs.add(new BasicNameValuePair("ifAccuracy", cxPsFeedBack.getIfAccuracy() + ""));
		nameValuePairs.add(new BasicNameValuePair("ifWaste", cxPsFeedBack.getIfWaste() + ""));
		nameValuePairs.add(new BasicNameValuePair("ifOccupy", cxPsFeedBack.getIfOccupy() + ""));

		nameValuePairs.add(new BasicNameValuePair("funcType", "saveOrupdateFeedBackVo"));
		Log.e("saveOrupdateFeedBackVo", this.cxPsDelivery.getWldwId());
		service.doMyExcute("saveOrupdateFeedBackVo", nameValuePairs, CxPsFeedBack.class);
	}

	/**
	 * ACTION_CALL dials at once and needs the CALL_PHONE permission; without a number nothing
	 * happens.
	 */
	public void callPhone(View v) {
		if (cxPsDelivery != null && !Validation.isEmpty(cxPsDelivery.getWldwLxrMobile())) {
			Intent intent = new Intent(Intent.ACTION_CALL);
			Uri data = Uri.parse("tel:" + cxPsDelivery.getWldwLxrMobile());
			intent.setData(data);
			startActivity(intent);
		}
	}

	public void ywyCallPhone(View v) {
		if (cxPsDelivery != null && !Validation.isEmpty(cxPsDelivery.getYwyUserMobile())) {
			Intent intent = new Intent(Intent.ACTION_CALL);
			Uri data = Uri.parse("tel:" + cxPsDelivery.getYwyUserMobile());
			intent.setData(data);
			startActivity(intent);
		}
	}

	/**
	 * App Indexing API action for this page.
	 */
	public Action getIndexApiAction() {
		// Describes this page as a completed view action for the App Indexing start and end calls.
		Thing object = new Thing.Builder()
				.setName("CxPsDeliveryEditOnOffline Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
				.build();
		return new Action.Builder(Action.TYPE_VIEW)
				.setObject(object)
				.setActionStatus(Action.STATUS_TYPE_COMPLETED)
				.build();
	}

	@Override
	public void onStart() {
		super.onStart();

		// App Indexing API
		client.connect();
		// The client connects before the indexing action starts.
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	@Override
	public void onStop() {
		super.onStop();

		// App Indexing API
		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		// The indexing action ends before the client disconnects.
		client.disconnect();
	}
}
