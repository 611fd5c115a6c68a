/*
 * Drives the screen for creating and editing one delivery document (配送单): its header fields, its
 * goods lines (cxPsDeliveryDs) and, when jeDamageType is 1, its loss lines (cxPsLossDs). It also
 * handles the payment, signing, SMS sign-off and printing steps that follow a save. Each action
 * works in one of two modes. Offline documents go through CXOnOfflineServer and the local database
 * and take effect at once. Online documents go through CXOnOfflineServiceImpl, whose replies
 * arrive in doRefresh keyed by request code. onCreate must call setInitValue before anything that
 * reads cxPsDelivery, because that is where the document is built. The baseline strings captured
 * after each load or save let isUpdate tell whether the user changed anything. The SMS-sent,
 * SMS-delivered and payment-result broadcast receivers are registered in onCreate and unregistered
 * in onDestroy.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsLossD;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline_ps.cxpsdelivery.receiver.ResultReceiver;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.bussiness_offline_ps.cxpsship.service.CxPsShipOnOfflineServer;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.server.impl.LoginServiceImpl;
import com.alterel.iBoxPay.entity.IboxPayTrade;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.message.BasicNameValuePair;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import cn.icyt.android.R;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.Validation;
import org.apache.http.NameValuePair;
import android.view.MotionEvent;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.BottomPop;
import java.text.DecimalFormat;
import android.graphics.BitmapFactory;
import com.alterel.bussiness.kc.kcbasekhhp.entity.KcBaseKhHp;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.FileUtil;
import com.alterel.common.util.HttpUtil;
import com.alterel.common.util.ParamUtil;
import java.io.File;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxSmsDfs;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.bussiness.cx.print.v1.CxCpclPrintDataUtil;
import com.alterel.bussiness_offline_ps.cxpsdelivery.util.PsKhQRUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import java.io.Serializable;
import java.lang.reflect.Field;
import android.database.Cursor;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import android.util.Base64;
import android.widget.RadioGroup;
import com.alterel.framework.entity.BaseMessage;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.Iterator;
import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cx.cxpsship.activity.CxBaseHpSelectActivity;
import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.cx.cxpsship.activity.TSysPsyUserInfoSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness_offline.cxps.basedata.activity.CommonSelectionActivity;
import com.alterel.bussiness_offline.cxps.basedata.entity.CommonSelectionParams;
import com.alterel.bussiness_offline_ps.cxpsdelivery.adapter.CxPsDeliveryDOnOfflineAdapter;
import com.alterel.bussiness_offline_ps.cxpsdelivery.adapter.CxPsLossDOnOfflineAdapter;
import com.google.gson.Gson;
import com.alterel.bussiness_offline_ps.cxpsdelivery.entity.Config;
import com.alterel.bussiness_offline_ps.cxpsdelivery.entity.Request;
import com.alterel.bussiness_offline_ps.cxpsdelivery.receiver.ResultCallback;
import com.alterel.bussiness_offline_ps.cxpsdelivery.util.PsUtil;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.iBoxPay.activity.IBoxPayActivity;
import com.alterel.iBoxPay.entity.IBoxPayOrder;
import com.sunmi.payment.PaymentService;

/**
 * 买送货清单添加和修改Activity
 */
public class CxPsDeliveryAddOnOfflineActivity extends BaseActivity {

	/**
	 * Only read in this class and left at its default false, so the Log calls guarded by it do not
	 * run.
	 */
	private static boolean DEBUG;
	// Intent actions used for SMS broadcasts
	private static String SENT_SMS_ATION = "SENT_SMS_ACTION";
	/**
	 * Used both as the broadcast action and as the extra key that carries the customer's phone
	 * number back to receiveReceiver.
	 */
	private static String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	/**
	 * Broadcast action that payReceiver listens for; the payment result fields are read from this
	 * intent's extras.
	 */
	private static String SUNMI_PAYMENT_RESULT = "sunmi.payment.L3.RESULT";
	// SmsManager for sending the SMS programmatically
	private SmsManager smsManager;
	static final int DATE_DIALOG_ID = 1;
	/**
	 * Values meant for the saveType field. saveMainForm compares against the literal strings
	 * "save", "submit", "return", "check_yes" and "check_no", so these constants must keep that
	 * exact text.
	 */
	private static final String SAVE = "save"; // 保存
	private static final String SUBMIT = "submit"; // 提交
	private static final String RETURN = "return"; // 签收之后的退货
	private static final String CHECK_YES = "check_yes";
	private static final String CHECK_NO = "check_no";



	// 当前操作类型
	private int ckSelectType = -1;
	/**
	 * These request codes match the literal numbers tested in onActivityResult. Each selector
	 * returns its own result code: 91 and 92 expect 1929, 93 and 99 expect 100, 96 expects 91, and
	 * 98 expects 7.
	 */
	public static final int REQUEST_CODE_SELECTCK = 91; // 客户选择库房
	public static final int REQUEST_CODE_SELECTCK2 = 92; // 子公司选择
															// 客户仓库（商品销往仓库）
	public static final int REQUEST_CODE_SELECTLINE = 93; // 选择线路
	public static final int REQUEST_CODE_SELECTBANK = 90; // 选择收款银行
	public static final int REQUEST_CODE_SELECTCAR = 96; // 选择配送车辆
	public static final int REQUEST_CODE_SELECTPSY1 = 98; // 选择配送员1
	public static final int REQUEST_CODE_SELECTJBR = 99; // 选择经办人
	/**
	 * Passed to startActivityForResult by selectHP(view, 0); the goods picked come back as
	 * KcBaseHpList and become delivery lines.
	 */
	public static final int REQUEST_CODE_SELECTHP_0=1000; //选择自有商品
	/**
	 * Passed by selectHP(view, 1); the goods picked are added to the loss list cxPsLossDs instead
	 * of the delivery lines.
	 */
	public static final int REQUEST_CODE_SELECTHP_1=1001; //选择自有商品
	private String exeType = "";// save:保存成功，finish返回初始化
									// submit://提交成功，finish返回初始化
									// return://撤销成功，finish返回初始化
	/** 是否为新增单据 **/
	private boolean ifAdd = false;// 是否为新建状态 true：新建状态
	/** 是否已经修改 **/
	private boolean edited = false;// 主表是否编辑过（刚进入 false；编辑过 true）

	/** 配送单对象 **/
	private CxPsDelivery cxPsDelivery;
	/**
	 * ckIn and ckOut hold the return and issuing warehouses. getNewInfo copies their id and name
	 * onto the saved document. In ship mode both point at the item car (see setItemCarFunc).
	 */
	private CkInfo ckIn;
	private CkInfo ckOut;
	private CxBaseLine cxBaseLine;
	/**
	 * The customer currently chosen. getNewInfo reads its wldwId, so it must not be null by the
	 * time a save runs. setInitValue, selectInitValue and onActivityResult all assign it.
	 */
	private KcBaseKh selectKcBaseKh;
	private KcBaseHp selectKcBaseHp;
	/**
	 * Receiving bank account. getPayTypeChange replaces it with a fresh CwBaseBank when the pay
	 * type is not "0", so getNewInfo then writes that object's bank id and name.
	 */
	private CwBaseBank cwBaseBank;
	/**
	 * Driver and the two delivery staff. The ids and names are copied onto the document in
	 * getNewInfo. PSUser1 and PSUser2 come from the first two entries of the staff selection
	 * result.
	 */
	private TSysUserInfo driverUser;
	private TSysUserInfo PSUser1;//配送员1
	private TSysUserInfo PSUser2;//配送员2

	private CxPsDeliveryD cxPsDeliveryD;
	private CxPsDeliveryD selectCxPsDeliveryD;

	/**
	 * Created on the first toPos call through payBuilder.show() and reused afterwards, so the
	 * payment chooser view is inflated only once.
	 */
	private Dialog payDialog;
	private AlertDialog.Builder payBuilder;

	/**
	 * bm0 is the customer signature, bm1 the mini-program QR image and bm2 the certificate image.
	 * goToSignNamePrint appends whichever are non-null to the printout.
	 */
	private Bitmap bm0, bm1, bm2;

	private EditText remark, jeDis, jeThisPay;
	//应收款
	private double yeYsk=0;

	//箱数规则
	//投放频次规则
	/** 主表 **/
	//配送日期
	private TextView psDate, ckInName,ckOutName, wldwName, jePre,
			jePreUse,pay_amount, t_psFrequency, jeAccount, linename, t_boxMin, t_boxMax, bankName, itemCar,
			itemCarName, t_boxMinBulk, t_boxMaxBulk,lj_jeAccount, psUserName1;

	/**
	 * Read-only labels showing the closing box and bulk counts that setSlPackageEnd computes from
	 * the lines plus the opening counts.
	 */
	private TextView slPackageEnd,// 期初箱数
			slBulkEnd;// 期初散数
	private TextView driverName;

	/**
	 * Editable real stock counts. The watchers set in onCreate colour them red when they fall
	 * outside the customer's min/max range.
	 */
	private EditText slPackageReal// 实际箱数
			, slBulkReal;// 实际散数

	/**
	 * hideShowBtn shows or hides these according to the document status and the user's rights.
	 */
	private Button btnCheck, btnSubmit, btnSave, btnUncheck, btnDelete,
			btnUpdate, btnSaveApp, btnJe, btnPos, qianShouBtn;

	private LinearLayout lossLayout;

	private ListView listView;

	/**
	 * Loss-line list; lossLayout is only made visible when jeDamageType is 1.
	 */
	private ListView lossListView;
	/** 服务层 */
	private CXOnOfflineServer server;
	/**
	 * Ship-side offline service built on dbHelper. It reads the loading lines for the quantity
	 * check and updates the print count for offline documents.
	 */
	private CxPsShipOnOfflineServer mServer;
	/** 车销 服务类 */
	private CXOnOfflineServiceImpl service;

	/**
	 * Opened in onCreate for mServer and closed in onDestroy.
	 */
	private OfflineDBHelper dbHelper;
	/** 结果返回器 */
	private ResultReceiver resultReceiver;

	/** 基本信息原数据 **/
	//用于判断某些字段是否有修改
	private String date = "";
	/**
	 * Together with date, jeDisStr, slRealStr and slRealBulkStr, this is the field value captured
	 * after the last load or save. isUpdate compares the current UI text against these to detect
	 * edits.
	 */
	private String je = "";
	private String jeDisStr = "";

	private String slRealStr = "";
	private String slRealBulkStr = "";

	/**
	 * Set only through setIsEdit; once true, isUpdate reports the document as edited regardless of
	 * the field comparisons.
	 */
	private boolean isEdit = false;
	
	//上次输入的找零金额  兼容之前的找零类型为 0：箱，1：散
	private Integer bp;

	/** 记录被删除的单据详情id */
	String deleteIds = "";
	/** 记录被删除的破损单据详情id */
	String lossDeleteIds = "";

	/** 破损详单的列表 */
	/** 损耗明细集合 **/
	private List<CxPsLossD> cxPsLossDs = new ArrayList<CxPsLossD>();
	/** 未核算的破损类型，0：没有 ，1：有 */
	//损益录入方式，1 时显示损益列表
	/** 为1时同时保存损耗明细 **/
	private int jeDamageType = 0;
	/**
	 * Set by saveMainForm and by the payment receivers. The cxPsDelivery_add branch of doRefresh
	 * reads it to decide between reloading the lines (save/submit) and only redrawing them.
	 */
	String saveType = "";// save: 保存 submit: 提交
	/** 数据集合 **/
	private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();
	/**
	 * Current delivery staff selection. It is handed to the staff selector so that screen opens
	 * with them pre-selected, and it is replaced with the selector's result.
	 */
	private List<TSysUserInfo> psyList = new ArrayList<TSysUserInfo>();
	/** 是否提示上传失败 */
	private boolean ifShowFailMsg = true;
	/**
	 * Offline SMS text built by server.psQianShouMsg. When the sent broadcast reports success it
	 * is passed to server.sendMsgSuc.
	 */
	private String getMsgCont = "";// 发送的短信内容
	/**
	 * Filled from the check dialog, cleared for an approval, and copied onto the document by
	 * getNewInfo.
	 */
	private String returnreason;// 退货原因
	/**
	 * psId of the offline delivery whose upload is in flight. The upload_cxpsdelivery_data reply
	 * marks exactly this id as synced.
	 */
	private String uploadPsId = "";
	// 保存后是否进入签收（电子签名）流程
	private boolean isAfirm = false;// 是否是付款后的保存
	// 库存显示类型
	private boolean isKcCkSumShowType = getUserInfo().getKcCkSumShowType().intValue() == 1;
	/**
	 * Evaluated when the activity object is constructed, like isKcCkSumShowType, so user info must
	 * already be available then. ifClickState and onMyViewClick use it to allow editing of
	 * ship-linked documents.
	 */
	private boolean ifSamePs = getUserInfo().getIfSamePs().intValue() == 1;
	/**
	 * Set by update() so that the next cxPsDelivery_add reply skips opening the no-print sign
	 * screen. It is reset there.
	 */
	private boolean isUpate = false;
	/**
	 * Payment source code written onto the trade record. The payment dialog sets 0 for card, 7 for
	 * scan, 2 for the WeChat code and 3 for the Alipay code.
	 */
	private Integer payType = 0;  //支付类型
	
	/**
	 * Issues the getWxAppletCode, createWxAppletCode and getCertificateImg requests whose request
	 * codes doRefresh branches on.
	 */
	private LoginServiceImpl serviceImpl=new LoginServiceImpl(Acitivity_This);
	
	//过去微信付款码
	private boolean isGetWxCode =true; 
	private String appType ="01";  //01 微信 02 支付宝 03 QQ 04 京东 05 银联
	/**
	 * Set in onCreate by checking whether the payment package is installed. "SYT" sends payments
	 * through scanPay, and anything else sends them through the L3 intent in selectTypePay.
	 */
	private String payTypeApp = "SYT"; // SYT:扫一扫支付 KT:口碑支付
	/**
	 * Cleared by setJeAccount when the prepaid balance covers the whole amount. While false, the
	 * keypad does not open for jeThisPay and setJe leaves it alone.
	 */
	private boolean jeThisPayFlan = true;
	/**
	 * True when every quantity on every line sums to zero. For some server numbers, saveMainForm
	 * then refuses to save without a remark.
	 */
	private boolean isPsHs00 = false;
	
    /**
     * Receives the SENT broadcast. Only the last SMS part carries it, so it fires once per
     * message. Any result code dismisses the progress dialog, but only RESULT_OK continues.
     */
    BroadcastReceiver sendReceiver= new BroadcastReceiver() {
           @Override
           public void onReceive(Context context, Intent intent){
        	  if(DEBUG){
        		   
        		  Log.i(SENT_SMS_ATION,getResultCode()+"");
        	  }
        	   // The phone number rides in the intent under the action name itself. It falls back
        	   // to an empty string so the toast never shows "null".
        	   String phoneNumber="";
        	   if(intent!=null){
        		   if(DEBUG){
        			   
        		   Log.i(SENT_SMS_ATION,intent.getStringExtra(SENT_SMS_ATION)+"");
        		   }
        		   phoneNumber=intent.getStringExtra(SENT_SMS_ATION);
        		   if (phoneNumber == null) {
        			   phoneNumber = "";
        		   }
        	   }
        	   dismissProgressBarDialog();
        	   switch (getResultCode())
        	   {
        	   case Activity.RESULT_OK:
        		   Toast.makeText(context, "客户号码："+phoneNumber+", 送货短信发送成功", Toast.LENGTH_SHORT).show();
        		   
        		   // Online documents report the successful send to the server (dxsuc), and the
        		   // cxPsDelivery_dxsuc reply finishes the screen. Offline documents record it
        		   // locally and finish at once with result 100.
        		   if (cxPsDelivery.isIfOnline()) {
						showProgressBarDialog();
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("funcType", "dxsuc"));
						params.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId()
								+ ""));
						params.add(new BasicNameValuePair("mobile", getUserInfo()
								.getFullName()));
						service.doMyExcute(
								"cxPsDelivery_dxsuc", params, null);
					} else {
						// The returned document replaces cxPsDelivery so the caller receives the
						// signed-off state in the result intent.
						cxPsDelivery = server.sendMsgSuc(cxPsDelivery, getMsgCont);
						qianShouBtn.setVisibility(View.GONE);
						
						Intent intent2 = new Intent();
						intent2.putExtra("cxPsDelivery", cxPsDelivery);
						CxPsDeliveryAddOnOfflineActivity.this.setResult(100, intent2);
						finish();
					}
        		   break;
        	   }
           }
  };
  
  
   /**
    * Receives the DELIVERED broadcast. Every SMS part carries it, so a long message can produce
    * one toast per part.
    */
   BroadcastReceiver receiveReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                  String phoneNumber="";
                  if (intent != null) {
                	   if(DEBUG){
                		   Log.i(DELIVERED_SMS_ACTION,intent.getStringExtra(DELIVERED_SMS_ACTION)+"");
                	   }
                	phoneNumber=intent.getStringExtra(DELIVERED_SMS_ACTION);
                	if (phoneNumber == null) {
                		phoneNumber = "";
                	}
                  }
                  Toast.makeText(context, "客户号码："+phoneNumber+", 送货短信已经成功接收", Toast.LENGTH_SHORT).show();
            }
   };
  
	/**
	 * Handles the payment app's result broadcast. It copies the reply into an IboxPayTrade, and on
	 * success saves the document with that trade through the paySave request.
	 */
	BroadcastReceiver payReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int resultCode = intent.getIntExtra("resultCode", -1);
			long amount = intent.getLongExtra("amount", 0);

			String voucherNo = intent.getStringExtra("voucherNo"); // 单号
			String referenceNo = intent.getStringExtra("referenceNo"); // 参考号
			String transDate = intent.getStringExtra("transDate");
			String transId = intent.getStringExtra("transId");
			String batchNo = intent.getStringExtra("batchNo"); // 批次号
			String cardNo = intent.getStringExtra("cardNo"); // 卡号
			String cardType = intent.getStringExtra("cardType"); // 卡类型
			String issue = intent.getStringExtra("issue");
			String terminalId = intent.getStringExtra("terminalId");
			String merchantId = intent.getStringExtra("merchantId"); // 商户号
			String merchantName = intent.getStringExtra("merchantName");
			String merchantNameEn = intent.getStringExtra("merchantNameEn");
			String transactionType = intent.getStringExtra("transactionType");
			String transactionplatform = intent.getStringExtra("transactionplatform");
			String qrCodeScanModel = intent.getStringExtra("qrCodeScanModel");
			int paymentType = intent.getIntExtra("paymentType", -2); // 二维码支付类型,0:主扫;1:被扫;2:撤销
			String transTime = intent.getStringExtra("transTime");
			int errorCode = intent.getIntExtra("errorCode", 0); // 错误码
			String errorMsg = intent.getStringExtra("errorMsg"); // 错误信息
			long balance = intent.getLongExtra("balance", 0);
			int transNum = intent.getIntExtra("transNum", 0);
			long totalAmount = intent.getLongExtra("totalAmount", 0);

			String action = intent.getAction();

			String msg = resultCode + "";

			// The trade record sent with the save. The amount is stored as the string of the long
			// received, without conversion.
			IboxPayTrade pos = new IboxPayTrade();
			
			pos.setTranType("0");
			pos.setTotalFee(amount+"");

			if (!TextUtils.isEmpty(voucherNo)) {
				msg += "\nvoucherNo:" + voucherNo;
				pos.setTradeNo(voucherNo);
			}
			if (!TextUtils.isEmpty(referenceNo)) {
				msg += "\nreferenceNo:" + referenceNo;
				pos.setOutTradeNo(referenceNo);
			}
			if (!TextUtils.isEmpty(cardNo)) {
				msg += "\ncardNo:" + cardNo;
				pos.setCardNo(cardNo);
			}

			if (errorCode != 0) {
				msg += "\nerrorCode:" + errorCode;
			}

			if (!TextUtils.isEmpty(errorMsg)) {
				pos.setErrorDesc(errorMsg);
			}
			pos.setBussinessType("5"); //单据类型 0：自营商品销售   1:自营购进
			pos.setPayFromType(payType + ""); // 0 支付宝  1 微信 2 qq 3 京东  4 其他
			pos.setTerminalNo(ClientApplication.snNo); //收银终端号
			// resultCode 0 is treated as success ("1"); any other value is marked "0" and stops
			// below before anything is saved.
			pos.setTradeStatus(resultCode==0? "1" : "0"); //支付状态 0 失败  1 成功

			// A cancel whose message is "交易取消" gets its own toast; every other failure gets a
			// generic one. Both return without saving, so the document stays as it was.
			if (resultCode != 0) {
				if ("交易取消".equals(errorMsg)) {
					Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
					return ;
				}
				Toast.makeText(context, "交易失败", Toast.LENGTH_SHORT).show();
				return ;
			}
			// With isAfirm set, the reply to this save continues into the sign or print step.
			isAfirm = true;
			try {
				// With loss entry on, the loss lines and their deleted ids travel with the save;
				// otherwise only the delivery lines are sent.
				if(jeDamageType == 1){
					saveType = SAVE;
					service.saveOrUpdateAll("paySave", getNewInfo(),
							cxPsDeliveryDs, deleteIds, cxPsLossDs, lossDeleteIds,pos);
				} else {
					saveType = SAVE;
					service.saveOrUpdateAll("paySave", getNewInfo(),
							cxPsDeliveryDs, deleteIds,pos);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				log.error("saveMainForm", e);
			}
			Toast.makeText(context, resultCode == 0 ? "交易成功" : "交易失败",
					Toast.LENGTH_SHORT).show();
		}
	};

    /**
     * The setup order matters. setInitValue must run before onMyViewClick and hideShowBtn because
     * both read cxPsDelivery. selectInitValue runs last so a customer passed in the intent
     * overrides the loaded values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_cxpsdelivery_cxpsdelivery_edit);
        // Online service (async, answered in doRefresh), offline server (local DB) and ship server
        // are all created before any view setup touches the data.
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
        // Each block below shows an optional row only when the matching user setting is 1; the
        // rows are otherwise left as the layout defines them.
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
        // The loss section and the loss-aware save paths both key off this setting.
        jeDamageType = getUserInfo().getJeDamageType();
        if(jeDamageType == 1){
            lossLayout.setVisibility(View.VISIBLE);
        }else{
            lossLayout.setVisibility(View.GONE);
        }
        // Kept for hideShowBtn, which shows the POS button only when this is 1 and the device is a
        // supported terminal.
        bp = getUserInfo().getIfIboxPay();

        // With the combined stock display, the bulk row is shown and the package label changes to
        // "店存套装".
        if (isKcCkSumShowType){
            findViewById(R.id.slBulkRealView).setVisibility(View.VISIBLE);
            findViewById(R.id.slBulkRealTr).setVisibility(View.VISIBLE);
            TextView label_for_slPackageReal = findViewById(R.id.label_for_slPackageReal);
            label_for_slPackageReal.setText("店存套装");
        }
        // Loads or creates cxPsDelivery and fills the views. Everything after this may assume
        // cxPsDelivery is non-null.
        setInitValue();

        onMyViewClick();
        hideShowBtn(cxPsDelivery.getStatus());

        // The remark row is shown only for the listed server numbers, or one server number
        // combined with one org id.
        if(getUserInfo().getServerNo()==38||getUserInfo().getServerNo()==55||(getUserInfo().getServerNo()==45&&"8341".equals(getUserInfo().getOrgId()))){
            findViewById(R.id.tab_remark).setVisibility(View.VISIBLE);
            findViewById(R.id.v_remark).setVisibility(View.VISIBLE);
        }
        // All three receivers stay registered for the activity's lifetime; onDestroy removes them.
        this.registerReceiver(sendReceiver,new IntentFilter(SENT_SMS_ATION));
        this.registerReceiver(receiveReceiver,new IntentFilter(DELIVERED_SMS_ACTION));
        this.registerReceiver(payReceiver,new IntentFilter(SUNMI_PAYMENT_RESULT));

        registerResultReceiver();

        //收款方式选择框
        payBuilder =new android.app.AlertDialog.Builder(this);
        // The chooser layout is inflated once here, and its click handlers below pick the payment
        // path.
        View payView = LayoutInflater.from(this).inflate(R.layout.activity_pay_sunmi,null);
        // When the payment package is present, "SYT" mode hides the two collection-code rows,
        // because scan and card both go through scanPay. Otherwise "LS" mode shows them.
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
                    // "00" selects card in the request that scanPay builds. The 5 yuan minimum
                    // check runs before any amount is sent.
                    appType="00";
                    double d=Double.parseDouble(jeThisPay.getText().toString());
                    if(d<5.00){
                        showToast("刷卡金额不能低于5元");
                        closeDialog();
                        return;
                    }
                    // Converts yuan to fen for the payment call, e.g. 12.5 becomes 1250; any
                    // float error is rounded off (12.35 gives 1235, not 1234).
                    int price=(int)Math.round(d*100);
                    scanPay(Long.parseLong(price+""));
                    closeDialog();

                }else {
                    // In "LS" mode the card choice goes through the L3 intent with paymentType 0,
                    // where selectTypePay applies the same 5 yuan minimum.
                    payType = 0;
                    selectTypePay(0);
                }
            }
        });
        payView.findViewById(R.id.rl_wechat_zhifubao_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scan payment has no minimum amount. In "SYT" mode it uses appType "01", and in
                // "LS" mode it uses L3 paymentType 7.
                if ("SYT".equals(payTypeApp)){
                    appType="01";
                    double d=Double.parseDouble(jeThisPay.getText().toString());
                    int price=(int)Math.round(d*100);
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
                // payType records the source on the trade (2 here) and is separate from the L3
                // paymentType passed to selectTypePay (4 here).
                payType = 2;
                selectTypePay(4);
            }
        });
        //支付宝收款码
        payView.findViewById(R.id.rl_zhifubao_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pairing for the Alipay code: trade source 3, L3 paymentType 2.
                payType = 3;
                selectTypePay(2);
            }
        });
        // The dialog object from create() is discarded. toPos later shows the chooser through
        // payBuilder.show(), which returns the dialog kept in payDialog.
        payBuilder.setView(payView);
        payBuilder.create();

        if(getUserInfo().getIfMallOpen()!=0){
            findViewById(R.id.iv_qrcode).setVisibility(View.VISIBLE);
        }
        // The mini-program QR is fetched only when both mall settings match and a customer is
        // already known. A failed or empty reply triggers one createWxAppletCode fallback in
        // doRefresh.
        if (getUserInfo().getIfMallOpenKhqr()==1&&getUserInfo().getIfMallOpen()==2&&cxPsDelivery.getWldwId()!=null){
            serviceImpl.getWxAppletCode("getWxAppletCode",cxPsDelivery.getWldwId());
        }
        // For two specific server and org pairs, a certificate image is requested for the delivery
        // date; doRefresh decodes it into bm2 for printing.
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

            // The check is inclusive. With boxMin 2 and boxMax 5, the values 2 through 5 show grey
            // "正常", while 6 turns the text red and shows "超标". Empty text is skipped.
            @Override
            public void afterTextChanged(Editable s) {
                if (cxPsDelivery!=null){
                    if (slPackageReal.getText()!=null&&!"".equals(slPackageReal.getText().toString())){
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

            // Same range check for the bulk count, against boxMinBulk and boxMaxBulk.
            @Override
            public void afterTextChanged(Editable s) {
                if (cxPsDelivery!=null){
                    if (slBulkReal.getText()!=null&&!"".equals(slBulkReal.getText().toString())){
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
        // Runs after the views and receivers are ready, because applying a preset customer starts
        // network requests and recomputes totals.
        selectInitValue();
    }

    /**
     * Returns false when the user setting is "0"; otherwise returns true only when the document
     * has no ship id.
     */
    private boolean ifPsUser(){
        boolean flag = Validation.isEmpty(cxPsDelivery.getShipId());
        if("0".equals(getUserInfo().getIfPsUser())){
            return false;
        }
        return  flag;

    }

    /**
     * Called from onCreate and again from refreshStatus after each save. It sets which fields are
     * editable for the current status and attaches the click handlers for the selectors.
     */
    public void onMyViewClick() {
        // Without the real-stock right, or with customer-level stock set to "1", the arrow
        // drawables are removed so the count fields do not look selectable.
        if (!Rights.isGranted("/cx/cxPsDelivery!updateSlPackageReal.action*")) {
            slPackageReal.setCompoundDrawables(null, null, null, null);
            slBulkReal.setCompoundDrawables(null, null, null, null);
        } else {
            if ("1".equals(getUserInfo().getKhKcLevel())) {
                slPackageReal.setCompoundDrawables(null, null, null, null);
                slBulkReal.setCompoundDrawables(null, null, null, null);
            }
        }

        // A document tied to a ship takes its driver, line and staff from that ship, so those rows
        // are hidden and the customer arrow is removed.
        if (!Validation.isEmpty(cxPsDelivery.getShipId())) {
            findViewById(R.id.driverNameView).setVisibility(View.GONE);
            findViewById(R.id.driverNameTr).setVisibility(View.GONE);
            findViewById(R.id.linenameView).setVisibility(View.GONE);
            findViewById(R.id.linenameTr).setVisibility(View.GONE);
            findViewById(R.id.psUserNameView).setVisibility(View.GONE);
            findViewById(R.id.psUserNameTr).setVisibility(View.GONE);
            findViewById(R.id.psUserName2View).setVisibility(View.GONE);
            findViewById(R.id.psUserName2Tr).setVisibility(View.GONE);
            wldwName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The item car row appears only when same-ship mode is on for both the user and this
        // document.
        if(ifSamePs && "1".equals(cxPsDelivery.getIfSamePs() + "")){
            findViewById(R.id.itemCarView).setVisibility(View.VISIBLE);
            findViewById(R.id.itemCarTr).setVisibility(View.VISIBLE);
        }

        if ("0".equals(getUserInfo().getIfPsUser())) {
            findViewById(R.id.psUserNameView).setVisibility(View.GONE);
            findViewById(R.id.psUserNameTr).setVisibility(View.GONE);
            findViewById(R.id.psUserName2View).setVisibility(View.GONE);
            findViewById(R.id.psUserName2Tr).setVisibility(View.GONE);
        }
        // statusCan decides editability. When internal review is on, only status 0 or -1 can be
        // edited; otherwise every status can be.
        if (statusCan(cxPsDelivery.getStatus() + "")) {//配送单状态可编辑才能编辑
            remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Acitivity_This, EditRemarkActivity.class);
                    intent.putExtra("remark", remark.getText().toString());
                    startActivityForResult(intent, 1);
                }
            });
            setDateView(psDate);
            // Returning false lets the EditText still handle the touch itself. On finger-up, the
            // custom number keypad is opened for the field.
            jeThisPay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (!jeThisPayFlan) {
                        return false;
                    }
                    TextView tv = (TextView) view;
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                        new BottomPop.Builder(CxPsDeliveryAddOnOfflineActivity.this).createNumberKeyoard().show(tv);
                    return false;
                }
            });
            //抹零监听
            jeDis.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    TextView tv = (TextView) view;
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                        new BottomPop.Builder(CxPsDeliveryAddOnOfflineActivity.this).createNumberKeyoard().show(tv);
                    return false;
                }
            });
            //抹零重新计算本次应付和余额
            jeDis.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                // Any change to the discount recomputes the document amount and the cumulative
                // balance through setJeAccount(false), which does not mark the form edited.
                @Override
                public void afterTextChanged(Editable editable) {
                    setJeAccount(false);
                }
            });
            //销售预收款余额，抹零假如本次预收使用时要相应修改
            if ((cxPsDelivery == null || cxPsDelivery.getDefaultUsePre() == null || cxPsDelivery.getDefaultUsePre() != 1) && "0".equals(getUserInfo().getIfPrePayment() + "")) {
                // The prepaid-use field gets a keypad only when prepayment is optional: the
                // customer does not default to using prepaid and the user's prepayment setting is
                // 0.
                jePreUse.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        TextView tv = (TextView) view;
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                            new BottomPop.Builder(CxPsDeliveryAddOnOfflineActivity.this).createNumberKeyoard().show(tv);
                        return false;
                    }
                });
            }

            //本次预收使用不能超过预收款余额
            jePreUse.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Caps the prepaid used at yeYsk, the prepaid balance. With a balance of 50,
                    // typing 80 is replaced by 50.
                    if (StringUtil.txtToNum(editable.toString()) > yeYsk) {
                        jePreUse.setText(NumUtil.numToStr(yeYsk));
                    }
                }
            });


            //套装库存
            if (Rights.isGranted("/cx/cxPsDelivery!updateSlPackageReal.action*")) {
                // Real stock can be typed only with the update right and customer-level stock "0";
                // in every other case the fields lose their touch handler and focus.
                if ("0".equals(getUserInfo().getKhKcLevel())) {
                    slPackageReal.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            TextView tv = (TextView) view;
                            if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                                new BottomPop.Builder(CxPsDeliveryAddOnOfflineActivity.this).createNumberKeyoard().show(tv);
                            return false;
                        }
                    });
                    slBulkReal.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            TextView tv = (TextView) view;
                            if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                                new BottomPop.Builder(CxPsDeliveryAddOnOfflineActivity.this).createNumberKeyoard().show(tv);
                            return false;
                        }
                    });
                } else {
                    slPackageReal.setOnTouchListener(null);
                    slPackageReal.setFocusable(false);
                    slBulkReal.setOnTouchListener(null);
                    slBulkReal.setFocusable(false);
                }
            } else {
                slPackageReal.setOnTouchListener(null);
                slPackageReal.setFocusable(false);
                slBulkReal.setOnTouchListener(null);
                slBulkReal.setFocusable(false);
            }

        } else {
            // Documents that are no longer editable lose the keypads and the date picker handler,
            // leaving the amounts and counts display-only.
            jeThisPay.setOnTouchListener(null);
            jeThisPay.setFocusable(false);
            jeDis.setOnTouchListener(null);
            jeDis.setFocusable(false);
            slPackageReal.setOnTouchListener(null);
            slPackageReal.setFocusable(false);
            View psDateParent = (View) psDate.getParent();
            psDateParent.setOnClickListener(null);
            slBulkReal.setOnTouchListener(null);
            slBulkReal.setFocusable(false);
        }

        // The selector handlers are attached in every status. Each select method checks
        // ifClickState or statusCan itself before opening a picker.
        View wldwNameParent = (View) wldwName.getParent();
        wldwNameParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectKH(wldwName);
            }
        });
        View driverNameParent = (View) driverName.getParent();
        driverNameParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectJBR(driverName);
            }
        });
        View psUserName1Parent = (View) psUserName1.getParent();
        psUserName1Parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPSY1(psUserName1);
            }
        });
        View itemCarParent = (View) itemCarName.getParent();
        itemCarParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCar(itemCarName);
            }
        });
        View ckOutNameParent = (View) ckOutName.getParent();
        ckOutNameParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCKOut(ckOutName);
            }
        });
        View ckInNameParent = (View) ckInName.getParent();
        ckInNameParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCKIn(ckInName);
            }
        });
        ((View) findViewById(R.id.text).getParent()).setOnClickListener(new View.OnClickListener() {
            // The two add-goods rows share selectHP; position 0 adds delivery lines and position 1
            // adds loss lines.
            @Override
            public void onClick(View v) {
                selectHP(v, 0);
            }
        });
        ((View) findViewById(R.id.text2).getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectHP(v, 1);
            }
        });
        View linenameParent = (View) linename.getParent();
        linenameParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLine(linename);
            }
        });
        View bankNameParent = (View) bankName.getParent();
        bankNameParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBank(bankName);
            }
        });
        // Re-applies the payment rows and the sign button for the current pay type and take type,
        // after the listeners above are in place.
        getPayTypeChange(cxPsDelivery.getPayType());
        ifShowQsBtn();
    }

    /**
     * Writes the min/max hints and the frequency text from the document's box limits. Values equal
     * to a limit count as normal.
     */
    public void setInItView(CxPsDelivery cxPsDelivery) {
        DecimalFormat df = new DecimalFormat("###.####");
        String d1 = "", d2 = "";
        // The checks below compare the stored counts, not the field text, so they reflect the
        // document as loaded or saved.
        if (cxPsDelivery.getSlPackageReal() < cxPsDelivery.getBoxMin() || cxPsDelivery.getSlPackageReal() > cxPsDelivery.getBoxMax()) {
            d1 = "(<font color='red' size='16' >超标</font> ";
            slPackageReal.setTextColor(getResources().getColor(R.color.red));
        } else {
            d1 = "(<font color='gray' size='16' >正常</font> ";
            slPackageReal.setTextColor(getResources().getColor(R.color.font_color));
        }
        if (cxPsDelivery.getSlBulkReal() < cxPsDelivery.getBoxMinBulk() || cxPsDelivery.getSlBulkReal() > cxPsDelivery.getBoxMaxBulk()) {
            d2 = "(<font color='red' size='16' >超标</font> ";
            slBulkReal.setTextColor(getResources().getColor(R.color.red));
        } else {
            d2 = "(<font color='gray' size='16' >正常</font> ";
            slBulkReal.setTextColor(getResources().getColor(R.color.font_color));
        }
        // "###.####" drops trailing zeros, so a maximum of 5.0 shows as "5" and 5.5 shows as
        // "5.5".
        String d3 = "<font color='gray' size='12' >最大:</font>" + "<font color='red' size='16' >" + df.format(cxPsDelivery.getBoxMax()) + "</font>) ";
        String d4 = "<font color='gray' size='14sp' >最大:</font>" + "<font color='red' size='16sp' >" + df.format(cxPsDelivery.getBoxMaxBulk()) + "</font>)";

        String str = "每<font  color='red' size='16sp' >" + cxPsDelivery.getPsFrequency() + "</font>天送一次货";

        t_boxMin.setText(Html.fromHtml(d1));
        t_boxMax.setText(Html.fromHtml(d3));
        t_boxMinBulk.setText(Html.fromHtml(d2));
        t_boxMaxBulk.setText(Html.fromHtml(d4));
        // A frequency of 0 means no fixed schedule; any other value n reads as "every n days".
        if (cxPsDelivery.getPsFrequency() == 0) {
            t_psFrequency.setText("不定期送货");
        } else {
            t_psFrequency.setText(Html.fromHtml(str));
        }
    }

    /**
     * 判断是否显示签收按钮，修改文字是否为发短信
     */
    private void ifShowQsBtn() {
        // The button is only considered once a customer is set. For an unconfirmed document, take
        // type 1 means SMS, 3 means password, 2 hides both buttons and 9 hides only the sign
        // button. For a confirmed document, take types 4 and 5 keep the button for signing or
        // reprinting. In all other cases the current visibility is left unchanged.
        if (!Validation.isEmpty(cxPsDelivery.getWldwId())) {//客户不为空
            if (cxPsDelivery.getAffirmIf() == 0) {//未确认
                qianShouBtn.setVisibility(View.VISIBLE);
                if ("1".equals(cxPsDelivery.getTakeType())) {
                    qianShouBtn.setText("发短信");
                    btnSave.setText("保存");
                } else if ("3".equals(cxPsDelivery.getTakeType())) {
                    qianShouBtn.setText("密码签收");
                    btnSave.setText("保存");
                } else if ("2".equals(cxPsDelivery.getTakeType())) {
                    qianShouBtn.setVisibility(View.GONE);
                    btnSave.setVisibility(View.GONE);
                } else if ("9".equals(cxPsDelivery.getTakeType())) {
                    qianShouBtn.setVisibility(View.GONE);
                    btnSave.setVisibility(View.VISIBLE);
                }
            } else {
                if ("4".equals(cxPsDelivery.getTakeType()) || "5".equals(cxPsDelivery.getTakeType())) {
                    qianShouBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 设置预付款项是否显示
     */
    public void setViewByIfPrePayment() {
        // With prepayment required, the discount, paid-now and cumulative rows are hidden and the
        // prepaid rows are shown, because payment comes only from the prepaid balance.
        if ("1".equals(getUserInfo().getIfPrePayment() + "")) {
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
        }
    }

    /**
     * 修改支付方式影响显示
     */
    private void getPayTypeChange(String payType) {
        // Pay type "0" shows all payment rows, and the prepaid rows only when there is a prepaid
        // amount or prepaid use. Any other pay type hides every payment row and clears the bank
        // selection.
        if ("0".equals(payType)) {
            findViewById(R.id.jeThisPayView).setVisibility(View.VISIBLE);
            findViewById(R.id.jeThisPayTr).setVisibility(View.VISIBLE);
            findViewById(R.id.jeDisView).setVisibility(View.VISIBLE);
            findViewById(R.id.jeDisTr).setVisibility(View.VISIBLE);
            findViewById(R.id.jeAccountView).setVisibility(View.VISIBLE);
            findViewById(R.id.jeAccountTr).setVisibility(View.VISIBLE);
            findViewById(R.id.lj_jeAccountView).setVisibility(View.VISIBLE);
            findViewById(R.id.lj_jeAccountTr).setVisibility(View.VISIBLE);
            if (cxPsDelivery.getJePreUse() > 0 || cxPsDelivery.getJePre() > 0) {
                findViewById(R.id.line_for_jePre).setVisibility(View.VISIBLE);
                findViewById(R.id.row_for_jePre).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.line_for_jePre).setVisibility(View.GONE);
                findViewById(R.id.row_for_jePre).setVisibility(View.GONE);
            }
            //按预付款设置调整显示
            setViewByIfPrePayment();
        } else {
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
            cwBaseBank = new CwBaseBank();
        }
        // A customer that defaults to prepaid never enters a paid-now amount here; setJeAccount
        // fills the prepaid use instead.
        if (cxPsDelivery != null && cxPsDelivery.getDefaultUsePre() != null && cxPsDelivery.getDefaultUsePre() == 1) {
            findViewById(R.id.jeThisPayView).setVisibility(View.GONE);
            findViewById(R.id.jeThisPayTr).setVisibility(View.GONE);
        }

    }

	/**
	 * Two paths. A document passed in the intent is shown for editing and its lines are loaded.
	 * Otherwise a new document is built from the user's defaults and ifAdd is set. Only
	 * NumberFormatException is caught, so a failed id parse skips the rest of the setup.
	 */
	private void setInitValue() {
		try {
			cxPsDelivery = (CxPsDelivery) this.getIntent().getSerializableExtra("cxPsDelivery");
			cxBaseLine = new CxBaseLine();
			cwBaseBank = new CwBaseBank();
			if (cxPsDelivery != null) {
				// Online documents load their lines asynchronously; offline documents load them at
				// once from the local database.
				getList();
				driverName.setText(cxPsDelivery.getDriverUserName());
				// For these server and org values the customer name is prefixed with the shop
				// scale in brackets, and the contact and salesperson rows are shown.
				if (getUserInfo().getServerNo().intValue() == 38 || (getUserInfo().getServerNo().intValue() == 45 && "8341".equals(getUserInfo().getOrgId()))){
					wldwName.setText("(" + cxPsDelivery.getShopScaleName() + ")" + cxPsDelivery.getWldwName());
					findViewById(R.id.tab_wldwMobile).setVisibility(View.VISIBLE);
					findViewById(R.id.v_wldwMobile).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.tv_wldwMobile)).setText(cxPsDelivery.getWldwLxrMobile());
					findViewById(R.id.tab_ywy).setVisibility(View.VISIBLE);
					findViewById(R.id.v_ywy).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.tv_ywy)).setText(cxPsDelivery.getYwyUserName());
					findViewById(R.id.tab_ywyMobile).setVisibility(View.VISIBLE);
					findViewById(R.id.v_ywyMolile).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.tv_ywyMobile)).setText(cxPsDelivery.getYwyUserMobile());
				} else {
					wldwName.setText(cxPsDelivery.getWldwName());
				}
				psDate.setText(cxPsDelivery.getPsDate());

				jeThisPay.setText(NumUtil.numToStr(cxPsDelivery.getJeThisPay()));

				jeDis.setText(NumUtil.numToStr(cxPsDelivery.getJeDis()));
				slPackageReal.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
				linename.setText(cxPsDelivery.getLinename());

				driverUser = new TSysUserInfo();
				driverUser.setUserFullName(cxPsDelivery.getDriverUserName());
				driverUser.setUserId(cxPsDelivery.getDriverUserId());

				PSUser1 = new TSysUserInfo();
				PSUser1.setUserFullName(cxPsDelivery.getPsUserName1());
				// Staff with an id are added to psyList so the staff selector opens with them
				// already ticked.
				if (!Validation.isEmpty(cxPsDelivery.getPsUserId1())) {
					PSUser1.setUserId(Integer.parseInt(cxPsDelivery.getPsUserId1()));
					psyList.add(PSUser1);
				}
				psUserName1.setText(cxPsDelivery.getPsUserName1());
				// When an item car is set, the car label shows the return warehouse name and loses
				// its arrow.
				if (!Validation.isEmpty(cxPsDelivery.getItemCarId())) {
					itemCar.setText(cxPsDelivery.getItemCarId() + "");
					itemCarName.setText(cxPsDelivery.getCkInName());
					itemCarName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}

				PSUser2 = new TSysUserInfo();
				if (!Validation.isEmpty(cxPsDelivery.getPsUserName2())) {
					// When a second staff member exists, both names are shown together in the one
					// field, separated by a comma.
					psUserName1.setText(cxPsDelivery.getPsUserName1() + "," + cxPsDelivery.getPsUserName2());
				}
				PSUser2.setUserFullName(cxPsDelivery.getPsUserName2());
				if (!Validation.isEmpty(cxPsDelivery.getPsUserId2())) {
					PSUser2.setUserId(Integer.parseInt(cxPsDelivery.getPsUserId2()));
					psyList.add(PSUser2);
				}
				// These working objects mirror the stored ids and names so getNewInfo can write
				// them back unchanged unless the user picks new ones.
				ckOut = new CkInfo();
				ckOut.setCkId(cxPsDelivery.getCkOutId());
				ckOut.setCkName(cxPsDelivery.getCkOutName());
				ckIn = new CkInfo();
				ckIn.setCkId(cxPsDelivery.getCkInId());
				ckIn.setCkName(cxPsDelivery.getCkInName());
				selectKcBaseKh = new KcBaseKh();
				selectKcBaseKh.setWldwId(new Integer(cxPsDelivery.getWldwId()));
				selectKcBaseKh.setWldwName(cxPsDelivery.getWldwName());

				cxBaseLine.setLineid(cxPsDelivery.getLineid());
				cxBaseLine.setLinename(cxPsDelivery.getLinename());

				if (!Validation.isEmpty(cxPsDelivery.getBankId())) {
					cwBaseBank.setBankId(cxPsDelivery.getBankId());
					cwBaseBank.setBankName(cxPsDelivery.getBankName());
					bankName.setText(cxPsDelivery.getBankName());
				}

				slPackageEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageEnd()));
				slBulkEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkEnd()));
				slBulkReal.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkReal()));

				remark.setText(cxPsDelivery.getRemark());

				setInItView(cxPsDelivery);
			} else {
				// New documents start at status 0, unconfirmed, pay type "5", with the current
				// date and time as the delivery date.
				cxPsDelivery = new CxPsDelivery();
				cxPsDelivery.setIfSamePs(getUserInfo().getIfSamePs());
				cxPsDelivery.setEaType(1);
				cxPsDelivery.setStatus(0);
				cxPsDelivery.setStationindex(0);
				cxPsDelivery.setAffirmIf(0);

				cxPsDelivery.setOrgid(Integer.parseInt(getOrgId()));
				cxPsDelivery.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
				cxPsDelivery.setCreateDate(DateFunc.getNowString());
				cxPsDelivery.setPsDate(DateFunc.getNowString() + " " + DateFunc.getNowTimeHmsStr());
				cxPsDelivery.setPsDateStr(cxPsDelivery.getPsDate());
				cxPsDelivery.setPayType("5");

				driverUser = new TSysUserInfo();
				driverUser.setUserFullName(getUserInfo().getFullName());
				driverUser.setUserId(Integer.parseInt(getUserInfo().getUserId()));
				driverName.setText(getUserInfo().getFullName());
				
				PSUser1 = new TSysUserInfo();
				PSUser2 = new TSysUserInfo();
				ckOut = new CkInfo();
				// The user's own warehouse issues the goods. The return warehouse is set only if
				// the user has one configured.
				ckOut.setCkId(new Integer(getUserInfo().getCkId()));
				ckOut.setCkName(getUserInfo().getCkName());
				ckIn = new CkInfo();
				if (!Validation.isEmpty(getUserInfo().getCkIdReturn())) {
					ckIn.setCkId(new Integer(getUserInfo().getCkIdReturn()));
					ckIn.setCkName(getUserInfo().getCkNameReturn());
				}

				psDate.setText(cxPsDelivery.getPsDate());

				slPackageEnd.setText("0");

				slPackageReal.setText("0");
				// ifAdd tells the offline save to insert rather than update; saveMainForm clears
				// it after the first save.
				ifAdd = true;
			}
			jePreUse.setText(NumUtil.numToStr(cxPsDelivery.getJePreUse()));
			jePre.setText(NumUtil.numToStr(cxPsDelivery.getJePre()));
			// yeYsk, the prepaid balance, is the upper bound enforced on the prepaid-use field.
			yeYsk = cxPsDelivery.getJePre();
			if (cxPsDelivery.getJePreUse() > 0.0 || cxPsDelivery.getJePre() > 0.0) {
				findViewById(R.id.line_for_jePre).setVisibility(View.VISIBLE);
				findViewById(R.id.row_for_jePre).setVisibility(View.VISIBLE);
			}

			ckOutName.setText(ckOut.getCkName());
			ckInName.setText(ckIn.getCkName());

			// Baselines are captured only after every field is filled, so the setText calls above
			// do not count as user edits in isUpdate.
			date = psDate.getText().toString();
			je = jeThisPay.getText().toString();
			jeDisStr = jeDis.getText().toString();
			slRealStr = slPackageReal.getText().toString();
			slRealBulkStr = slBulkReal.getText().toString();
			jeAccount.setText(NumUtil.numToStr(cxPsDelivery.getJeAccount()));
			// 当前账款 = 应收 - 已收，在线且状态为9的单据加当次现付，其余加本单账款
			double doubleAddSub = StringUtil.sub(cxPsDelivery.getJeMust(), cxPsDelivery.getJeHave());
			double doubleAddValue;
			// Example: jeMust 300 and jeHave 200 give 100. Adding a jeAccount of 50 gives 150 as
			// the cumulative balance. An online document with status 9 adds its paid-now amount
			// instead.
			if(cxPsDelivery.isIfOnline()){
				if(cxPsDelivery.getStatus()!=9){
					doubleAddValue = StringUtil.add(doubleAddSub, cxPsDelivery.getJeAccount());
				}else{
					doubleAddValue = StringUtil.add(doubleAddSub, cxPsDelivery.getJeThisPay());
				}
			}else{
				doubleAddValue = StringUtil.add(doubleAddSub, cxPsDelivery.getJeAccount());
			}
			// A cumulative balance of exactly 0 hides the row.
			if(doubleAddValue == 0){
				findViewById(R.id.lj_jeAccountTr).setVisibility(View.GONE);
				findViewById(R.id.lj_jeAccountView).setVisibility(View.GONE);
			}
			// 当前账款
			lj_jeAccount.setText(NumUtil.numToStr(doubleAddValue));

			// Loads any existing signature image and the monthly sum, which are needed if the user
			// reprints without re-signing.
			getSignName();

			// In ship mode, the intent carries the ship and car. The car then serves as both
			// issuing and return warehouse, and the car field loses its arrow so it cannot be
			// changed.
			if ("1".equals((String) this.getIntent().getSerializableExtra("ifSamePs"))) {// 如果单据模式为车配送，物品车不可编辑
				String shipId = (String) this.getIntent().getSerializableExtra("shipId");
				String itemCarId = (String) this.getIntent().getSerializableExtra("itemCarId");
				String itemCarName = (String) this.getIntent().getSerializableExtra("itemCarName");
				cxPsDelivery.setShipId(shipId);
				itemCar.setText(itemCarId);
				this.itemCarName.setText(itemCarName);
				this.itemCarName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				ckOut = new CkInfo();
				ckOut.setCkId(Integer.parseInt(itemCarId));
				ckOut.setCkName(itemCarName);
				ckIn = new CkInfo();
				ckIn.setCkId(Integer.parseInt(itemCarId));
				ckIn.setCkName(itemCarName);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			log.error("setInitValue", e);
		}
	}

	/**
	 * Applies a customer passed in the intent the same way as a customer picked from the selector.
	 * It overwrites the customer-derived fields and then requests the customer's goods and line;
	 * those replies rebuild the lines and the line name in doRefresh.
	 */
	private void selectInitValue() {
		if (this.getIntent().getSerializableExtra("kcBaseKh") == null) {
			return;
		}

		KcBaseKh serializableExtra = (KcBaseKh) this.getIntent().getSerializableExtra("kcBaseKh");
		selectKcBaseKh = serializableExtra;
		if (selectKcBaseKh != null) {
			// 改动往来单位，账款，上欠等，所有依赖往来单位选择的一个关联改动
			wldwName.setText(selectKcBaseKh.getWldwName());
			wldwName.setError(null);
			wldwName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
			// The customer's prepaid amount becomes both the shown balance and the cap yeYsk.
			cxPsDelivery.setJePre(selectKcBaseKh.getJePre());
			jePre.setText(NumUtil.numToStr(cxPsDelivery.getJePre()));
			yeYsk = cxPsDelivery.getJePre();
			// 默认填入默认账户
			getPayTypeChange(selectKcBaseKh.getPayType());
			// Pay type "0" pre-fills the user's default bank account.
			if ("0".equals(selectKcBaseKh.getPayType())) {
				cwBaseBank = new CwBaseBank();
				cwBaseBank.setBankId(new Integer(getUserInfo().getBankId()));
				cwBaseBank.setBankName(getUserInfo().getBankName());
				bankName.setText(getUserInfo().getBankName());
			}
			cxPsDelivery.setWldwId(selectKcBaseKh.getWldwId() + "");
			cxPsDelivery.setMiniNum(selectKcBaseKh.getMiniNum());// 配货起点
			// A customer without an eaType gets 1.
			if (!Validation.isEmpty(selectKcBaseKh.getEaType())) {
				cxPsDelivery.setEaType(new Integer(selectKcBaseKh.getEaType()));
			} else {
				cxPsDelivery.setEaType(1);
			}
			cxPsDelivery.setPayType(selectKcBaseKh.getPayType());
			cxPsDelivery.setTakeType(selectKcBaseKh.getTakeType());
			cxPsDelivery.setSlPackageBegin(selectKcBaseKh.getSlPackage());
			cxPsDelivery.setJeMust(selectKcBaseKh.getJeMust());
			cxPsDelivery.setJeHave(selectKcBaseKh.getJeHave());
			cxPsDelivery.setChargingType(selectKcBaseKh.getChargingType());// 计费方式
			cxPsDelivery.setSlBulkBegin(selectKcBaseKh.getSlBulk());
			cxPsDelivery.setBoxMin(selectKcBaseKh.getBoxMin());
			cxPsDelivery.setBoxMax(selectKcBaseKh.getBoxMax());
			cxPsDelivery.setBoxMinBulk(selectKcBaseKh.getBoxMinBulk());
			cxPsDelivery.setBoxMaxBulk(selectKcBaseKh.getBoxMaxBulk());
			cxPsDelivery.setPsFrequency(selectKcBaseKh.getPsFrequency());
			cxPsDelivery.setDefaultUsePre(selectKcBaseKh.getDefaultUsePre());

			double s = StringUtil.sub(cxPsDelivery.getJeMust(), cxPsDelivery.getJeHave());
			double sn = StringUtil.txtToNum(jeAccount.getText().toString());
			// The cumulative balance is the customer's outstanding amount (jeMust − jeHave) plus
			// the current document amount. With 300, 200 and 50 it shows 150.
			lj_jeAccount.setText(NumUtil.numToStr(StringUtil.add(Double.valueOf(s), Double.valueOf(sn)).doubleValue()));
			// Recomputes the closing counts from the current lines. The goods list request below
			// then replaces those lines and calls setSlPackageEnd again.
			setSlPackageEnd();
			// 是否显示按钮
			ifShowQsBtn();
			setInItView(cxPsDelivery);
			// One progress dialog covers both requests; each reply branch dismisses it.
			showProgressBarDialog();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("wldwId", selectKcBaseKh.getWldwId() + ""));
			params.add(new BasicNameValuePair("ifSale", "12"));
			params.add(new BasicNameValuePair("khKcLevel", getUserInfo().getKhKcLevel()));
			params.add(new BasicNameValuePair("ifDefault", "0"));
			service.doMyExcute("kcbasekhhp_list", params, KcBaseKhHp.class);
			List<NameValuePair> params1 = new ArrayList<NameValuePair>();
			params1.add(new BasicNameValuePair("khId", selectKcBaseKh.getWldwId() + ""));
			params1.add(new BasicNameValuePair("funcType", "lineByKhId"));
			params1.add(new BasicNameValuePair("isApp", "app"));
			service.doMyExcute("lineByKhId", params1, CxBaseLine.class);
			if (cxPsDelivery != null && cxPsDelivery.getDefaultUsePre() != null && cxPsDelivery.getDefaultUsePre() == 1) {
				findViewById(R.id.jeThisPayView).setVisibility(View.GONE);
				findViewById(R.id.jeThisPayTr).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获得已上传签名图片
	 */
	private void getSignName() {
		// Only take types 4 and 5 use a signature image.
		if ("5".equals(cxPsDelivery.getTakeType()) || "4".equals(cxPsDelivery.getTakeType())) {
			// Online documents fetch the signature and monthly sum from the server, and their
			// replies land in bm0 and slPs.
			if(cxPsDelivery.isIfOnline()){
				//在线加载图片
				service.getSignNameImg("getSignNameImg", cxPsDelivery.getPsId());
				service.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(), cxPsDelivery.getWldwId());
			}else{
				//通过psId去获取已存储的图片
				File localSignImage = FileUtil.getLocalSignImage(cxPsDelivery.getPsId());
				// Offline documents read the signature saved on the device under the psId; a
				// missing file leaves bm0 unchanged.
				if (localSignImage != null) {
					Bitmap imageData = BitmapFactory.decodeFile(localSignImage.getAbsolutePath());
					this.bm0 = imageData;
				}
				// The monthly sum needs the network even for offline documents, so it is skipped
				// when there is no connection.
				if(HttpUtil.checkConnection(Acitivity_This))
					// 获取月份送货合计信息
					server.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(), cxPsDelivery.getWldwId(), cxPsDelivery.getPsId().toString());
			}
		}
	}

	/**
	 * The loss list is only resized when it is in use (jeDamageType 1).
	 */
	public void resetListViewHeight() {
		super.resetListViewHeight(listView);
		if (jeDamageType == 1)
			super.resetListViewHeight(lossListView);
	}

	/**
	 * 封装界面上的配送单
	 */
	private CxPsDelivery getNewInfo() throws Exception {
		// Builds the document to save from cxPsDelivery via ParamUtil.cloneObject, then overlays
		// the current UI values and selections. Callers such as saveMainForm and the payment
		// receivers send this result rather than cxPsDelivery.
		CxPsDelivery updateValue = (CxPsDelivery) ParamUtil.cloneObject(cxPsDelivery);
		if (!Validation.isEmpty(jeThisPay.getText().toString())) {
			// Both amounts use Double.parseDouble, so a non-numeric entry throws and aborts the
			// save, while the counts use txtToNum.
			updateValue.setJeThisPay(Double.parseDouble(jeThisPay.getText().toString()));
		}
		updateValue.setSlPackageReal(StringUtil.txtToNum(slPackageReal.getText().toString()));
		updateValue.setSlBulkReal(StringUtil.txtToNum(slBulkReal.getText().toString()));
		updateValue.setJePreUse(StringUtil.txtToNum(jePreUse.getText().toString()));
		// 本单合计：金额取界面按明细汇总的本单金额，配送、回收箱数按明细汇总
		updateValue.setJeAccount(StringUtil.txtToNum(jeAccount.getText().toString()));
		// sumPackages totals the delivery and return boxes from the lines onto the document.
		updateValue.sumPackages(cxPsDeliveryDs);
		if (!Validation.isEmpty(itemCar.getText().toString())) {
			updateValue.setItemCarId(Integer.valueOf(itemCar.getText().toString()));
		}
		if (!Validation.isEmpty(jeDis.getText().toString())) {
			updateValue.setJeDis(Double.parseDouble(jeDis.getText().toString()));
		}
		// 返回原因
		updateValue.setReturnReason(returnreason);

		// selectKcBaseKh must be set before any save; its wldwId is copied as a string.
		updateValue.setWldwId(selectKcBaseKh.getWldwId() + "");
		updateValue.setWldwName(wldwName.getText().toString());
		updateValue.setOrgid(Integer.valueOf(getOrgId()));
		updateValue.setPsDate(psDate.getText().toString().trim());
		// When the field holds only a 10-character date, the time part of psDateStr from index 10
		// onward is appended so the stored value keeps a time.
		if (updateValue.getPsDate().length() == 10) {// 只有日期时，补上原时间部分
			updateValue.setPsDate(psDate.getText().toString().trim() + updateValue.getPsDateStr().substring(10, updateValue.getPsDateStr().length()));
			updateValue.setPsDateStr(updateValue.getPsDate());
		}
		updateValue.setDriverUserId(driverUser.getUserId());
		updateValue.setDriverUserName(driverUser.getUserFullName());
		// Staff ids are written only when present, so an empty selection leaves any id already on
		// the document.
		if (!Validation.isEmpty(PSUser1.getUserId())) {
			updateValue.setPsUserId1(PSUser1.getUserId() + "");
		}
		updateValue.setPsUserName1(PSUser1.getUserFullName());
		if (!Validation.isEmpty(PSUser2.getUserId())) {
			updateValue.setPsUserId2(PSUser2.getUserId() + "");
		}
		updateValue.setPsUserName2(PSUser2.getUserFullName());
		updateValue.setCkOutId(ckOut.getCkId());
		updateValue.setCkOutName(ckOut.getCkName());
		updateValue.setCkInId(ckIn.getCkId());
		updateValue.setCkInName(ckIn.getCkName());
		updateValue.setLineid(cxBaseLine.getLineid());
		updateValue.setLinename(cxBaseLine.getLinename());
		updateValue.setBankId(cwBaseBank.getBankId());
		updateValue.setBankName(cwBaseBank.getBankName());
		updateValue.setLatitude(this.getLat());
		updateValue.setLongitude(this.getLng());
		updateValue.setAddrStr(this.getAddrs());
		updateValue.setRemark(remark.getText() + "");
		// Without internal review, every save goes straight to status 9 (approved).
		if ("0".equals(this.getUserInfo().getKcIfCheck())) {
			updateValue.setStatus(9);
		}
		return updateValue;
	}

	/**
	 * 不能为空判断
	 */
	public boolean isNotEmpty() {
		// Checks every field rather than stopping at the first failure, so all missing fields show
		// their errors at once. For pay type "0", a non-zero paid-now amount also needs a bank
		// account.
		boolean flag = true;
		if (Validation.isEmpty(wldwName.getText().toString())) {
			wldwName.setError("餐厅不能为空");
			flag = false;
		}
		if (Validation.isEmpty(driverName.getText().toString())) {
			driverName.setError("司机不能为空");
			flag = false;
		}
		if (Validation.isEmpty(psDate.getText().toString())) {
			psDate.setError("日期不能为空");
			flag = false;
		}
		if (Validation.isEmpty(ckOutName.getText().toString())) {
			ckOutName.setError("出库仓库不能为空");
			flag = false;
		}
		if (Validation.isEmpty(ckInName.getText().toString())) {
			ckInName.setError("回收仓库不能为空");
			flag = false;
		}
		if ("0".equals(cxPsDelivery.getPayType())) {
			if (StringUtil.txtToNum(jeThisPay.getText().toString()) != 0 && Validation.isEmpty(bankName.getText().toString())) {
				showToast("请选择账户");
				flag = false;
			}
		}
		return flag;
	}

	
	//签收按钮
	public void qianShou(View v) throws Exception{
		// Entry for the sign button. Changed data is validated and saved with isAfirm set, so the
		// save continues into signing. Unchanged data goes straight to signing or printing, after
		// a confirmation if the document was never saved.
		String extraTipStr = "";
		// Either the update right or the add right is enough to sign.
		if(!Rights.isGranted("/cx/cxPsDelivery!update.action*") && !Rights.isGranted("/cx/cxPsDelivery!input.action.add*")){
			this.showToast("您没有权限");
		}else if(cxPsDelivery.isIfOnline() && !HttpUtil.checkConnection(this.Acitivity_This)){
			this.showToast("请连接网络再进行操作");
		}else if(isUpdate()){
			try {
				if(isNotEmpty()){
                    // Only pay type "0" goes through the payment checks; other pay types are saved
                    // directly for signing.
                    if("0".equals(cxPsDelivery.getPayType())){
                        double jeDisNum = StringUtil.txtToNum(jeDis.getText().toString());
                        // Prepayment required: the document amount must fit in the prepaid
                        // balance. With an amount of 120 and a balance of 100 the save is refused;
                        // with 90 it proceeds.
                        if("1".equals("" + this.getUserInfo().getIfPrePayment()) || (cxPsDelivery.getDefaultUsePre() != null && cxPsDelivery.getDefaultUsePre() == 1)){
                            //若必须使用预收款，则不往下走，进行提示
                            if(Double.parseDouble(jeAccount.getText().toString()) > yeYsk){
                                this.showToast("预收款余额不足，无法配送！");
                            }else {
                                this.isAfirm = true;
                                saveMainForm("save");
                            }
                            return;
                        }
                        // A discount above 10, or a positive discount equal to the whole amount,
                        // asks for confirmation. A discount of 12 triggers the prompt; a discount
                        // of 8 on an amount of 50 does not.
                        if(jeDisNum > 10 || (jeDisNum > 0 && jeDisNum == StringUtil.txtToNum(jeAccount.getText().toString()))){
                            extraTipStr = "优惠金额为"+jeDis.getText().toString()+"确定吗？";
                        }
                        // Collecting nothing on a non-zero amount also asks for confirmation, and
                        // the message is merged with the discount prompt if both apply.
                        if(StringUtil.txtToNum(jeAccount.getText().toString()) != 0 && StringUtil.txtToNum(jeThisPay.getText().toString()) == 0){
                            if(!Validation.isEmpty(extraTipStr)){
                                extraTipStr = "优惠金额为"+jeDis.getText().toString() + ",本次收款为0确定吗？";
                            }else {
                                extraTipStr = "本次收款为0确定吗？";
                            }
                        }
                        if(!Validation.isEmpty(extraTipStr)){
                            this.showMyConfirmDialog("提示", extraTipStr, new ConfirmDialog.DialogClickListener() {
                                @Override
                                public void clickOk(ConfirmDialog confirmDialog) {
                                    confirmDialog.dismiss();

                                    try{
                                        isAfirm = true;
                                        saveMainForm("save");
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                            return;
                        }else {
                            // The remaining checks look for small leftovers to settle as a
                            // discount or as extra collected before saving.
                            double thisPay = StringUtil.txtToNum(jeThisPay.getText().toString());
                            double real = StringUtil.txtToNum(jeAccount.getText().toString());
                            double lj_real = StringUtil.txtToNum(lj_jeAccount.getText().toString());
                            double preUse = StringUtil.txtToNum(jePreUse.getText().toString());
                            //剩余未收金额(单笔)
                            final double je_left = StringUtil.sub(StringUtil.sub(real, preUse), thisPay);
                            //剩余未收金额(累计)
                            final double je_more = StringUtil.sub(StringUtil.sub(lj_real, preUse), thisPay);
                            // Example: amount 100, prepaid use 20, paid now 70 leaves je_left 10.
                            // With no discount entered, the user is asked whether to book 10 as
                            // discount; either answer saves.
                            if(je_left > 0 && StringUtil.txtToNum(jeDis.getText().toString()) == 0){
                                new ConfirmDialog(this.Acitivity_This, "系统提示", "剩余未收金额￥"+je_left+",是否归为优惠金额？", new ConfirmDialog.DialogClickListener() {
                                    @Override
                                    public void clickOk(ConfirmDialog confirmDialog) {
                                        confirmDialog.dismiss();
                                        jeDis.setText(NumUtil.numToStr(je_left));
                                        print_M_Func();
                                    }
                                }, new ConfirmDialog.DialogClickCancelListener() {
                                    @Override
                                    public void clickCancel(ConfirmDialog confirmDialog) {
                                        confirmDialog.dismiss();
                                        print_M_Func();
                                    }
                                }, "是", "否").show();
                                return;
                            }else if(je_more>-10 && je_more<0 && StringUtil.txtToNum(jeDis.getText().toString()) == 0
                                    ){
                                // Example: cumulative 100, no prepaid use, paid 105 gives je_more
                                // −5. Anything strictly between −10 and 0 asks whether to keep the
                                // extra 5, which is stored as a discount of −5.
                                new ConfirmDialog(this.Acitivity_This, "系统提示", "是否要多收 ￥"+(-je_more)+"？", new ConfirmDialog.DialogClickListener() {
                                    @Override
                                    public void clickOk(ConfirmDialog confirmDialog) {
                                        confirmDialog.dismiss();
                                        jeDis.setText(NumUtil.numToStr(je_more));
                                        print_M_Func();
                                    }
                                }, new ConfirmDialog.DialogClickCancelListener() {
                                    @Override
                                    public void clickCancel(ConfirmDialog confirmDialog) {
                                        confirmDialog.dismiss();
                                        print_M_Func();
                                    }
                                }, "是", "否").show();
                                return;
                            }
                            print_M_Func();
                        }
                    }else {
                        // Non-cash pay types skip all amount checks.
                        isAfirm = true;
                        saveMainForm("save");
                    }
                }
			} catch (Exception e) {
				e.printStackTrace();
				log.error("qianShou", e);
			}

		}else{
			// getIfSave 0 means the document has not been saved, so printing unchanged data asks
			// for confirmation first.
			if(cxPsDelivery.getIfSave()==0){
				this.showMyConfirmDialog("提示","没有修改数据，您确定要打印吗？", new ConfirmDialog.DialogClickListener(){

					@Override
					public void clickOk(
							ConfirmDialog confirmDialog) {
						confirmDialog.dismiss();
						// Take types 4 and 5 use a signature screen; the others use the SMS or
						// password dialog.
						if (cxPsDelivery.getTakeType().equals("4") || cxPsDelivery.getTakeType().equals("5")) {
							//在goToSignNamePrint做判断有两种，一种是签字，一种是不签字直接打印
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
			}else{
				if (cxPsDelivery.getTakeType().equals("4") || cxPsDelivery.getTakeType().equals("5")) {
					goToSignNamePrint();
				} else {
					qianShouOpenDialog();
				}
			}
		}
	}
	
	/**
	 * Saves with isAfirm set so the save continues into signing; any exception is only printed.
	 */
	public void print_M_Func(){
        try {
            this.isAfirm = true;
            saveMainForm("save");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	//弹出输入签收信息的窗口
	public void qianShouOpenDialog() throws Exception{
		// Dialog for SMS sign-off (take type 1) or password sign-off (take type 3). The buttons
		// toggle the dialog's private mShowing flag, so a failed check leaves the dialog on screen
		// while a passed check lets dismiss close it.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View numgame = inflater.inflate(R.layout.kc_kcpsqianshou_check_win, null);
		final TextView returnReason = (TextView) numgame.findViewById(R.id.returnReason);
		String posit = "确定";
		// For SMS sign-off there is no password field, and the positive button reads "发送短信".
		if("1".equals(cxPsDelivery.getTakeType())){
			TextView title = (TextView)numgame.findViewById(R.id.title);
			title.setText("短信签收");
			View reasonLayoutID = numgame.findViewById(R.id.reasonLayoutID);
			reasonLayoutID.setVisibility(View.GONE);
			posit = "发送短信";
		}
		((TextView)numgame.findViewById(R.id.slPackageReal)).setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
		((TextView)numgame.findViewById(R.id.slPackagePsThis)).setText(NumUtil.numToStr(cxPsDelivery.getSlPackagePsThis()));
		((TextView)numgame.findViewById(R.id.slPackageReturnThis)).setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReturnThis()));
		builder.setView(numgame);
		builder.setPositiveButton(posit, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					// mShowing lives on the dialog's superclass. Setting it false makes the
					// following dismiss, and the automatic dismiss after a button click, do
					// nothing.
					Field field = dialog.getClass().getSuperclass()  
							.getDeclaredField("mShowing");  
					field.setAccessible(true);
					if("3".equals(cxPsDelivery.getTakeType())){
						//密码签收
						String msg = returnReason.getText().toString();
						// A document with no delivered and no returned boxes cannot be signed.
						if(cxPsDelivery.getSlPackagePsThis() == 0 && cxPsDelivery.getSlPackageReturnThis()==0){
							Toast.makeText(getApplicationContext(), "未填写配送数据，不能签收",
									Toast.LENGTH_SHORT).show();
							field.set(dialog, false);
							dialog.dismiss();
						}else{
							if(Validation.isEmpty(msg)){
								Toast.makeText(getApplicationContext(), "请输入签收密码",
										Toast.LENGTH_SHORT).show();
								field.set(dialog, false);
								dialog.dismiss();
							}else{
								// Offline documents check the password locally. Online documents
								// send psqsmm, and the cxPsDelivery_list reply reloads the
								// document.
								if("1".equals(getUserInfo().getIfOffLinePs())  && !cxPsDelivery.isIfOnline()){
									String msgSuc = server.psQianShouMima(cxPsDelivery,msg);
									if("success".equals(msgSuc)){
										showToast("签收成功");
										qianShouBtn.setVisibility(View.GONE);
										Intent inte = new Intent();
										inte.putExtra("cxPsDelivery", cxPsDelivery);
										setResult(100, inte);
										finish();
									}else{
										showToast("签收失败，请输入正确的密码");
									}
								}else{
									showProgressBarDialog();
									List<NameValuePair> pairs = new ArrayList<NameValuePair>();
									pairs.add(new BasicNameValuePair("funcType", "psqsmm"));
									pairs.add(new BasicNameValuePair("wldwId", cxPsDelivery.getWldwId()));
									pairs.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId()+""));
									pairs.add(new BasicNameValuePair("password", msg));
									service.doMyExcute("cxPsDelivery_list",pairs,null);
								}
								// Restoring mShowing to true lets dismiss close the dialog once
								// the request has been made.
								field.set(dialog, true);
								dialog.dismiss();
							}
						}
					}else if("1".equals(cxPsDelivery.getTakeType())){
						//短信签收
						if(cxPsDelivery.getSlPackagePsThis() == 0 && cxPsDelivery.getSlPackageReturnThis()==0){
							// The same zero-quantity rule applies to SMS sign-off.
							Toast.makeText(getApplicationContext(), "未填写配送数据，不能签收",
									Toast.LENGTH_SHORT).show();
							field.set(dialog, false);
							dialog.dismiss();
						}else{
							// Offline SMS: the text comes from the local server, is split into
							// parts, and each part is sent and stored in the sent box.
							if("1".equals(getUserInfo().getIfOffLinePs()) && !cxPsDelivery.isIfOnline()){
							//离线使用
								getMsgCont=server.psQianShouMsg(cxPsDelivery);
								String phoneNo = cxPsDelivery.getWldwMobile();
								//实例化SmsManager对象
								    smsManager=SmsManager.getDefault();
									//拆分短信内容
						             ArrayList<String> divideContents = smsManager.divideMessage(getMsgCont); 
									Intent sentIntent = new Intent(SENT_SMS_ATION);  
									sentIntent.putExtra(SENT_SMS_ATION, phoneNo);  
									// FLAG_UPDATE_CURRENT with request code 0 reuses one
									// PendingIntent per action, replacing its extras with this
									// phone number.
									PendingIntent sendPI = PendingIntent.getBroadcast(Acitivity_This, 0, sentIntent,  
											PendingIntent.FLAG_UPDATE_CURRENT);  
									// create the deilverIntent parameter
									Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);  
									deliverIntent.putExtra(DELIVERED_SMS_ACTION, phoneNo);  
									PendingIntent  deliverPI = PendingIntent.getBroadcast(Acitivity_This, 0,  
											deliverIntent, PendingIntent.FLAG_UPDATE_CURRENT);  
									try{
										for(String text : divideContents){
									// Only the part identical (==) to the last list element
									// carries the sent intent, so sendReceiver runs once after the
									// whole message. Every part carries the delivered intent.
									smsManager.sendTextMessage(phoneNo, null, text, text == divideContents.get(divideContents.size() - 1) ? sendPI : null, deliverPI);
								            //添加到内部短信数据
											ContentValues values=new ContentValues();
											values.put("address", phoneNo);
											values.put("person", "");
											values.put("protocol", "0");
											values.put("read", "1");
											values.put("status", "-1");
											values.put("body", text);
											// Each part is also written to the system sent box, so
											// it appears in the SMS app's history.
											getApplicationContext().getContentResolver().insert(Uri.parse("content://sms/sent"), values);
										}
									} catch (Exception e) {
	    						        // A failure while sending only hides the progress and
	    						        // shows a toast; the document is not marked as signed.
	    						        dismissProgressBarDialog();  
										Toast.makeText(Acitivity_This, phoneNo + " 短信发送失败！",  
												Toast.LENGTH_SHORT).show();
										if( DEBUG ) Log.e("runtask", e.getMessage());
									}
							    }else{
								// Online SMS: the server returns the number and text as CxSmsDfs,
								// and the cxPsDelivery_list branch of doRefresh sends them.
								showProgressBarDialog();
								List<NameValuePair> pairs = new ArrayList<NameValuePair>();
								pairs.add(new BasicNameValuePair("funcType", "psqsdx"));
								pairs.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId()+""));
								service.doMyExcute("cxPsDelivery_list",pairs,CxSmsDfs.class);
							    }
							field.set(dialog, true);
							dialog.dismiss();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					Field field = dialog.getClass().getSuperclass()  
							.getDeclaredField("mShowing");  
					field.setAccessible(true);
					// Cancel sets mShowing true first so the dialog closes even if an earlier
					// failed check set it false.
					field.set(dialog, true);
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.create().show();
	}
	
	//去签字打印界面
	private void goToSignNamePrint(){
		// Unapproved documents (status not 9) open the signature screen with isJePre "1". Approved
		// documents with a signature print at once. Approved documents without one open the
		// signature screen without that flag. Both screens return through request code 20.
		if (cxPsDelivery.getStatus() != 9) {
			// 进入签名打印界面
			Intent intent = new Intent(this, CxPsSignForDeliveryWriteNameOnOfflineActivity.class);
			cxPsDelivery.setIsJePre("1");
			intent.putExtra("cxPsDelivery", cxPsDelivery);
			intent.putExtra("cxPsDeliveryDs", (Serializable) cxPsDeliveryDs);
			intent.putExtra("cxPsLossDs", (Serializable)cxPsLossDs);
			startActivityForResult(intent, 20);
		} else if (bm0 != null) {
			// 如果已有签字信息，就打印签字+二维码的信息
			cxPsDelivery.setOrgName(this.getUserInfo().getOrgName());
			cxPsDelivery.setOrgTel(this.getUserInfo().getOrgTel());
			// The print layout uses "@" as a line break marker, which is replaced with newlines
			// before the text is queued.
			String deliveryStr = PrintDataUtil.SetDeliveryPrintData5_8(cxPsDelivery,cxPsDeliveryDs,cxPsLossDs)
					.getContent();
			deliveryStr = deliveryStr.replace("@", "\n");
			addPrintContent(deliveryStr);
			addPrintContent(bm0);
			// With the customer QR setting on, mall mode 1 prints a QR generated from the
			// document, while other non-zero modes print the mini-program image bm1 if it has been
			// loaded.
			if (this.getUserInfo().getIfMallOpenKhqr() == 1) {
				if (getUserInfo().getIfMallOpen() != 0) {
					if (getUserInfo().getIfMallOpen() == 1) {
						List bitmapImage =  PsKhQRUtil.createQRImageHead(cxPsDelivery);
						addPrintContent(bitmapImage);
						addPrintContent("\n  P二维码");
					} else if (bm1 != null) {//微信小程序二维码
						this.addPrintLine(1);
						addPrintContent(bm1);
						addPrintContent("\n   小程序二维码");
						this.addPrintLine(1);
					}
				}
			}
			// The certificate image is appended when one was fetched at startup.
			if (bm2 != null) {
				addPrintContent(bm2);
			}
			addPrintLine(3);
			
			// Users with the multi-device setting print through CPCL data built from the document
			// and lines; everyone else uses the queued content.
			if (getUserInfo().getIfPrintDevMut() != null
					&& getUserInfo().getIfPrintDevMut() == 1) {
				print_1("1",CxCpclPrintDataUtil.setDeliveryPrintData(cxPsDelivery,cxPsDeliveryDs));
			} else {
				print();
			}
		} else {
			// 没有签字信息就走签名打印界面
			Intent intent = new Intent(this, CxPsSignForDeliveryWriteNameOnOfflineActivity.class);
			intent.putExtra("cxPsDelivery", cxPsDelivery);
			intent.putExtra("cxPsDeliveryDs", (Serializable) cxPsDeliveryDs);
			intent.putExtra("cxPsLossDs", (Serializable)cxPsLossDs);
			startActivityForResult(intent, 20);
		}
	}

	// 打印后更新打印次数
	@Override
	public void afterPrint() {
		// Records the print on the server or in the local ship database, then bumps the count on
		// cxPsDelivery by one so the screen stays in step.
		if (cxPsDelivery.isIfOnline()) {
			service.updatePrintNum(cxPsDelivery);
		}else{
			mServer.updatePrintNum(cxPsDelivery);
		}
		// The local count is incremented on both paths, regardless of which store was updated.
		cxPsDelivery.setPrintNum(cxPsDelivery.getPrintNum() + 1);
	}

	/**
	 * Reverses the document (return) and sets isUpate so the save reply does not open the no-print
	 * sign screen.
	 */
	public void update(View view) throws Exception {
		if (Rights.isGranted("/cx/cxPsDelivery!return.action*")) {
			try {
				isUpate = true;
				isAfirm = false;
				saveMainForm("return");
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			showToast("您没有权限");
		}

	}

	// 保存
	public void save(View view) throws Exception {
		// Same amount checks as qianShou, but saves without continuing into signing. Users with
		// the check right send save9, which saveMainForm handles as save but passes through as
		// rawType.
		if (Rights.isGranted("/cx/cxPsDelivery!update.action*")) {
			if (isNotEmpty()) {
					if ("0".equals(cxPsDelivery.getPayType())) {
						double jedis8 = StringUtil.txtToNum(jeDis.getText()
								.toString());
						String IfOUsePrePay = "" + getUserInfo().getIfPrePayment();
						String confirmAutoMsg = "";
						if (("1".equals(IfOUsePrePay))
								|| (cxPsDelivery.getDefaultUsePre() != null ) && (cxPsDelivery.getDefaultUsePre() == 1 )) {

							// Prepayment path: still saves with isAfirm true, so a successful save
							// continues into signing as in qianShou.
							if (Double.parseDouble(jeAccount.getText().toString()) > yeYsk) {
								showToast("预收款余额不足，无法配送！");
							} else {
								isAfirm = true;
								saveMainForm("save");
							}

							return;
						}
						// Large discounts and zero payment raise the same confirmation prompts as
						// in qianShou.
						if (jedis8 > 10 || (jedis8 > 0 && jedis8 == StringUtil.txtToNum(jeAccount.getText().toString()))) {
							confirmAutoMsg = "优惠金额为" + jeDis.getText().toString() + "确定吗？";
						}
						if (StringUtil.txtToNum(jeAccount.getText().toString()) != 0
								&& StringUtil.txtToNum(jeThisPay.getText().toString()) == 0) {
							if (!Validation.isEmpty(confirmAutoMsg)) {
								confirmAutoMsg = "优惠金额为"
										+ jeDis.getText().toString()
										+ ",本次收款为0确定吗？";
							} else {
								confirmAutoMsg = "本次收款为0确定吗？";
							}
						}

						if (!Validation.isEmpty(confirmAutoMsg)) {
							showMyConfirmDialog("提示", confirmAutoMsg,
									new ConfirmDialog.DialogClickListener() {
										@Override
										public void clickOk(
												ConfirmDialog confirmDialog) {
											confirmDialog.dismiss();
											try {
												isAfirm = false;
												if (Rights
														.isGranted("/cx/cxPsDelivery!check.action*")) {
													saveMainForm("save9");
												} else {
													saveMainForm("save");
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
						} else {
							// Reaching here means no confirmation was needed, so the leftover
							// prompts are considered next.
							double thisPay = StringUtil.txtToNum(jeThisPay
									.getText().toString());//本次收款
							double ljAccountValue = StringUtil.txtToNum(lj_jeAccount
									.getText().toString());//累计欠款
							double accountValue = StringUtil.txtToNum(jeAccount
									.getText().toString());//本次欠款
							double preUseValue = StringUtil.txtToNum(jePreUse
									.getText().toString());//预收款
							// Example: amount 100, prepaid use 30, paid 80 gives afterPreUse 70
							// and je_left −10, so no discount prompt. With a cumulative balance of
							// 75, ljAfterPreUse is 45 and je_more −35, outside (−10, 0), so the
							// save goes ahead directly.
							double afterPreUse = StringUtil.sub(accountValue, preUseValue);// 欠款减预收
							double ljAfterPreUse = StringUtil.sub(ljAccountValue,
									preUseValue);// 累计欠款减预收
							final double je_left = StringUtil.sub(afterPreUse,
									thisPay);// 计算剩余未收金额
							final double je_more = StringUtil.sub(ljAfterPreUse,
									thisPay);// 计算多收金额
							// Same leftover rules as qianShou: a positive je_left offers a
							// discount, and a je_more strictly between −10 and 0 offers to keep
							// the overpayment. Both apply only while no discount has been entered.
							if (je_left > 0
									&& (StringUtil.txtToNum(jeDis.getText()
											.toString()) == (double) 0)) {
								new ConfirmDialog(Acitivity_This, "系统提示", "剩余未收金额￥"
										+ je_left + ",是否归为优惠金额？",
										new ConfirmDialog.DialogClickListener() {
											@Override
											public void clickOk(
													ConfirmDialog confirmDialog) {
												confirmDialog.dismiss();
												jeDis.setText(NumUtil.numToStr(je_left));
												save_Func();
											}
										},
										new ConfirmDialog.DialogClickCancelListener() {

											@Override
											public void clickCancel(
													ConfirmDialog confirmDialog) {
												confirmDialog.dismiss();
												save_Func();
											}
										}, "是", "否").show();
							} else if (je_more > -10 && je_more < 0
									&& (StringUtil.txtToNum(jeDis.getText()
											.toString()) == (double) 0)) {
								new ConfirmDialog(Acitivity_This, "系统提示",
										"是否要多收 ￥" + (-je_more) + " ？",
										new ConfirmDialog.DialogClickListener() {
											@Override
											public void clickOk(
													ConfirmDialog confirmDialog) {
												confirmDialog.dismiss();
												jeDis.setText(NumUtil.numToStr(je_more));
												save_Func();
											}
										},
										new ConfirmDialog.DialogClickCancelListener() {

											@Override
											public void clickCancel(
													ConfirmDialog confirmDialog) {
												confirmDialog.dismiss();
												save_Func();
											}
										}, "是", "否").show();
							} else {
								save_Func();
							}
						}
					}else {
						// Non-cash pay types save with no amount checks.
						isAfirm = false;
						if (Rights.isGranted("/cx/cxPsDelivery!check.action*")) {// 有审核权限
							saveMainForm("save9");// 保存并审核
						}else {
							saveMainForm("save");
						}
					}
			}
		} else {
			showToast("您没有权限");
		}
	}

	/**
	 * Shared end of the save prompts: chooses save9 or save by the check right, with no signing
	 * step.
	 */
	public void save_Func() {
		try {
			isAfirm = false;
			if (Rights.isGranted("/cx/cxPsDelivery!check.action*")) {
				saveMainForm("save9");
			} else {
				saveMainForm("save");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 提交
	public void submit(View view) throws Exception {
		// Submitting needs at least one line; it is confirmed because the document becomes
		// read-only afterwards.
		if (Rights.isGranted("/cx/cxPsDelivery!submit.action*")) {
			if (isNotEmpty()) {
				if (Validation.isEmptyList(cxPsDeliveryDs)) {
					showToast("请录入明细数据");
					return;
				}
				showMyConfirmDialog("提示", "提交后不可修改，您确定吗?",
						new ConfirmDialog.DialogClickListener() {
							@Override
							public void clickOk(ConfirmDialog confirmDialog) {
								confirmDialog.dismiss();
								try {
									isAfirm = false;
									saveMainForm("submit");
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

	// 审核
	public void check(View view) throws Exception {
		// The check dialog decides between check_yes and check_no.
		if (Rights.isGranted("/cx/cxPsDelivery!check.action*")) {
			openCheckForm(view);
		} else {
			showToast("您没有权限");
		}
	}

	// 反审核
	public void unCheck(View view) throws Exception {
		// Reverse review goes through saveMainForm("return"), which returns the document to status
		// −1 and clears its submit, check and affirm fields.
		if (Rights.isGranted("/cx/cxPsDelivery!return.action*")) {
			showMyConfirmDialog("提示", "您确定要反审核?",
					new ConfirmDialog.DialogClickListener() {
						@Override
						public void clickOk(ConfirmDialog confirmDialog) {
							confirmDialog.dismiss();
							try {
								isAfirm = false;
								saveMainForm("return");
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
	 * 保存
	 * <br>保存		save（save9 按 save 处理）
	 * <br>提交		submit
	 * <br>审核		check_yes / check_no
	 * <br>反审核	return
	 */
	public void saveMainForm(String saveType) throws Exception {
		// Central save. Offline documents are validated and written locally, approved ones are
		// uploaded, and the result is applied to the screen at once. Online documents are sent to
		// the service and the reply is handled in doRefresh. rawType keeps the caller's original
		// type (including save9) for the service and server calls.
		final String rawType = saveType;

		// For these server numbers, a save or submit that delivers and returns nothing needs a
		// remark. The user is sent to the remark editor and must start the action again
		// afterwards.
		if(!"return".equals(saveType) && ((getUserInfo().getServerNo().intValue()==38)||(getUserInfo().getServerNo().intValue()==55)) && isPsHs00 && Validation.isEmpty(remark.getText().toString())){
			showMyConfirmDialog("提示", "送收00的单，还未填写备注原因，点击确定去填写备注?",
					new ConfirmDialog.DialogClickListener() {
						@Override
						public void clickOk(ConfirmDialog confirmDialog) {
							confirmDialog.dismiss();
							Intent intent = new Intent(Acitivity_This, EditRemarkActivity.class);
							intent.putExtra("remark", remark.getText().toString());
							startActivityForResult(intent, 1);
						}
					});
			return;
		}
		
		// 显示进度框
		showProgressBarDialog();
		// Local branches only know "save"; the original "save9" still reaches the server through
		// rawType.
		if ("save9".equals(saveType)) {
			saveType = "save";
		}
		
		// Kept so the payment and reply branches know which operation produced the result.
		this.saveType = saveType;
		// The local path applies only when offline delivery is enabled and this document itself is
		// offline.
		if(("1".equals(getUserInfo().getIfOffLinePs()) && !cxPsDelivery.isIfOnline())){
			// When the setting is on and the document belongs to a ship, no goods may be delivered
			// beyond what was loaded onto the ship.
			if("1".equals(getUserInfo().getPs1()) && !Validation.isEmpty(cxPsDelivery.getShipId())){// 有装车单时校验配送数量不超过装车数量
				Cursor shipD = mServer.fetchShipDs(getOrgId(), cxPsDelivery.getShipId());
				boolean isExeceed = false;
				for (CxPsDeliveryD tempD : cxPsDeliveryDs) {
					boolean isExists = false;
					if(shipD.moveToFirst()){
						do {								
							// Lines are matched to loading lines by goods id; the cursor is
							// rewound for every delivery line.
							if(shipD.getInt(shipD.getColumnIndex("HP_ID"))==tempD.getHpId()){
								isExists = true;
								double slPackagePs = tempD.getSlPackagePs();
								Cursor healthD = server.getPsSlSum(tempD.getHpId()+"", cxPsDelivery.getShipId(), tempD.getPsdId());
								if(healthD.moveToFirst()){
									slPackagePs+=healthD.getDouble(healthD.getColumnIndex("sl_package_ps"));
								}
								healthD.close();
								if(slPackagePs > shipD.getDouble(shipD.getColumnIndex("SL_PACKAGE"))){
									isExeceed = true;
									break;
								}
							}
						} while (shipD.moveToNext());
					}
					// Goods that are not on the ship at all may appear only with a delivery
					// quantity of 0.
					if(!isExists){
						if(tempD.getSlPackagePs()>0){
							isExeceed = true;
						}
					}
					if(isExeceed){
						break;
					}
				}
				shipD.close();
				// The progress is dismissed before returning so the screen is not left blocked.
				if(isExeceed){
					dismissProgressBarDialog();
					showToast("配送数量不能大于装车数量");
					return;
				}
			}
			CxPsDelivery newcxPsDelivery = getNewInfo();
			// 添加/编辑基础信息
			if ("save".equalsIgnoreCase(saveType)) {
				
				// A save or submit without a pay type defaults to "1".
				if(Validation.isEmpty(newcxPsDelivery.getPayType())){
					newcxPsDelivery.setPayType("1");
				}
				if (newcxPsDelivery.getCreateUserId() == null) {
					newcxPsDelivery.setCreateUserId(new Integer(getUserInfo().getUserId()));
				}
				if (newcxPsDelivery.getCreateDate() == null) {
					newcxPsDelivery.setCreateDate(DateFunc.getNowString());
				}
			}
			else if ("submit".equalsIgnoreCase(saveType)) {//提交
				// Submitting sets status 1, stamps the submitter and time, and clears any earlier
				// check and return reason.
				if(Validation.isEmpty(newcxPsDelivery.getPayType())){
					newcxPsDelivery.setPayType("1");
				}
				newcxPsDelivery.setStatus(1);
				newcxPsDelivery.setReturnReason(null);
				newcxPsDelivery.setSubmitUserId(new Integer(getUserInfo().getUserId()));
				newcxPsDelivery.setSubmitDate(DateFunc.getNowString());
				newcxPsDelivery.setCheckUserId(null);
				newcxPsDelivery.setCheckDate(null);
			}
			else if ("check_yes".equalsIgnoreCase(saveType)) {
				// Review works on cxPsDelivery directly, not on getNewInfo, so UI edits not yet
				// saved are not included. Approval sets status 9 and stamps the checker.
				newcxPsDelivery = cxPsDelivery;
				newcxPsDelivery.setStatus(9);
				newcxPsDelivery.setCheckUserId(new Integer(getUserInfo()
						.getUserId()));
				newcxPsDelivery.setCheckDate(DateFunc.getNowString());
			}
			else if ("check_no".equalsIgnoreCase(saveType)) {
				// Rejection returns the document to status −1 and clears the submit stamp, leaving
				// it editable again.
				newcxPsDelivery = cxPsDelivery;
				newcxPsDelivery.setStatus(-1);
				newcxPsDelivery.setSubmitUserId(null);
				newcxPsDelivery.setSubmitDate(null);
				newcxPsDelivery.setCheckUserId(new Integer(getUserInfo()
						.getUserId()));
				newcxPsDelivery.setCheckDate(DateFunc.getNowString());
			}
			else if ("return".equalsIgnoreCase(saveType)) {
				// Reverse review also clears the affirm fields, so the document must be signed
				// again after it is changed.
				newcxPsDelivery = cxPsDelivery;
				newcxPsDelivery.setReturnReason("反审核退回");
				newcxPsDelivery.setStatus(-1);
				newcxPsDelivery.setSubmitUserId(null);
				newcxPsDelivery.setSubmitDate(null);
				newcxPsDelivery.setCheckUserId(null);
				newcxPsDelivery.setCheckDate(null);
				newcxPsDelivery.setAffirmIf(0);
				newcxPsDelivery.setAffirmDate(null);
				newcxPsDelivery.setAffirmUserid(null);
			}

			// ifAdd makes the first local save an insert; it is cleared right after so later saves
			// update the same record.
			CxPsDelivery tempPsDelivery = server.saveOrUpdateAll(saveType,newcxPsDelivery, cxPsDeliveryDs, ifAdd, rawType);
			cxPsDelivery = tempPsDelivery;
			ifAdd = false;
			//保存赋值后的数量
			slPackageEnd.setText(NumUtil.numToStr(tempPsDelivery.getSlPackageEnd()));
			slPackageReal.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
			slBulkEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkEnd()));
			slBulkReal.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkReal()));
			psDate.setText(cxPsDelivery.getPsDate());
			// The baselines are refreshed from the saved values, so isUpdate starts clean after
			// each save.
			date = psDate.getText().toString();
			je = jeThisPay.getText().toString();
			jeDisStr = jeDis.getText().toString();
			slRealStr = slPackageReal.getText().toString();
			slRealBulkStr = slBulkReal.getText().toString();
			edited = false;
			// Result 100 carries the saved document back to the caller, even if the user leaves
			// without further action.
			Intent intent = new Intent();
			intent.putExtra("cxPsDelivery", cxPsDelivery);
			setResult(100, intent);
			// Re-evaluates buttons, editability and lists for the new status.
			refreshStatus();
			
			// Ship documents start the chained upload of every unsynced delivery on the ship.
			if (!Validation.isEmpty(cxPsDelivery.getShipId())) {
				/** 上传离线配送数据 **/	
				uploadOffPsDatas();
				
				dismissProgressBarDialog();
			} else if (cxPsDelivery.getStatus() != 9) {
				dismissProgressBarDialog();
			} else if (cxPsDelivery.getStatus() == 9) {
				// An approved non-ship document is read back with its lines from the local tables
				// and uploaded. ifShowFailMsg is cleared so a failed upload produces no toast.
				CxPsDelivery devCxPsDelivery = new CxPsDelivery();
				Cursor cursor = server.fetchDelivery(cxPsDelivery.getPsId(), "0");
				if(cursor.moveToFirst()){
					OfflineDBUtil.setCursorToObject(devCxPsDelivery, cursor);
					cursor.close();
				
					List<CxPsDeliveryD> devCxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();
					Cursor shipDCursoe = server.fetchDeliveryDs(getOrgId(), cxPsDelivery.getPsId());
					if(shipDCursoe.moveToFirst()){
						do {
							CxPsDeliveryD cxPsShipD = new CxPsDeliveryD();
							OfflineDBUtil.setCursorToObject(cxPsShipD, shipDCursoe);
							devCxPsDeliveryDs.add(cxPsShipD);
						} while (shipDCursoe.moveToNext());
					}
					shipDCursoe.close();
					ifShowFailMsg = false;
					service.uploadOfflineCxPsDeliveryData(devCxPsDelivery, devCxPsDeliveryDs);
				} else {
					cursor.close();
				}
				
			}
			
			// Save-then-sign: take types 4 and 5 go to the signature or print step; others open
			// the sign dialog.
			if (isAfirm) {
				try {
					if (cxPsDelivery.getTakeType().equals("4") || cxPsDelivery.getTakeType().equals("5")) {
						goToSignNamePrint();
					}else {
						qianShouOpenDialog();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
			// Cleared so a later plain save does not trigger signing.
			isAfirm = false;
			// Save and submit reload the lines so their stored ids (psdId) replace any temporary
			// ones.
			if ("save".equals(saveType) || "submit".equals(saveType)) {
				getList();
			}
		}
		else{
			// Online review, reject and return send only the document with an empty line list;
			// save and submit send the UI state with the lines and the pending deleted ids.
			if (!"save".equals(saveType) && !"submit".equals(saveType)) {
				service.saveOrUpdateAll(rawType, cxPsDelivery, new ArrayList<CxPsDeliveryD>(), "");
			}else{
				if(jeDamageType==1){// 同时保存损耗明细
					service.saveOrUpdateAll(rawType,getNewInfo(), cxPsDeliveryDs,deleteIds,cxPsLossDs,lossDeleteIds);
				}else{
					service.saveOrUpdateAll(rawType,getNewInfo(), cxPsDeliveryDs,deleteIds);
				}
			}
		}
	}

	/**
	 * Review dialog. Rejection requires a reason. On older Android versions (below 10) the
	 * mShowing flag is toggled so a missing reason keeps the dialog open; on newer ones dismiss
	 * always closes it.
	 */
	public void openCheckForm(View view) throws Exception {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);// 获取LayoutInflater
		// 装载我们设置的布局
		final View layout = inflater.inflate(R.layout.kc_kcsale_check_win,
				null);
		final RadioGroup ifCheck = (RadioGroup) layout.findViewById(R.id.ifCheck);
		final TextView returnReason = (TextView) layout.findViewById(R.id.returnReason);
		final LinearLayout reasonLayout = (LinearLayout) layout.findViewById(R.id.reasonLayoutID);
		// The reason field is INVISIBLE rather than GONE, so the dialog keeps its size when the
		// choice switches to reject.
		reasonLayout.setVisibility(View.INVISIBLE);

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
		builder.setView(layout);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			// ifOk is recomputed from the radio group on every click, so it holds nothing between
			// clicks.
			int ifOk = 0;

			@Override
			public void onClick(DialogInterface dialog, int which) {

				int i = ifCheck.getCheckedRadioButtonId();
				if (i == R.id.check_Yes) {
					ifOk = 1;
				} else {
					ifOk = 0;
				}

				// Read before validation, so a rejection reason is stored in returnreason for
				// getNewInfo.
				returnreason = returnReason.getText().toString();

				Field field = null;
				try {
					if (ANDROID_VERSION < 10) {
						// 通过反射控制mShowing，校验失败时对话框不关闭
						field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
					}
					// Rejecting without a reason keeps the dialog open and makes no save.
					if (ifOk == 0 && Validation.isEmpty(returnreason)) {
						Toast.makeText(getApplicationContext(), "请输入不通过原因",
								Toast.LENGTH_SHORT).show();
						if (ANDROID_VERSION < 10) {
							field.set(dialog, false);
						}
						dialog.dismiss();
						return;
					}
					// An approval clears any reason typed earlier.
					if (ifOk != 0) {
						returnreason = "";
					}
					isAfirm = false;
					// Review saves with isAfirm false, so no signing follows.
					saveMainForm((ifOk != 0 ? "check_yes" : "check_no"));
					if (ANDROID_VERSION < 10) {
						field.set(dialog, true);
					}
					dialog.dismiss();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Cancel restores mShowing on older versions so the dialog can close after a
					// failed check.
					if (ANDROID_VERSION < 10) {
						Field field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, true);
					}
					dialog.dismiss();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Dispatches replies from the online services by request code. Most branches dismiss the
	 * progress, replace cxPsDelivery or the lists with the reply, refresh the baselines and
	 * redraw.
	 */
	@Override
	public void doRefresh(BaseMessage msg) {
		Acitivity_This.hideProgressDialog();
		// Failures show a toast unless ifShowFailMsg is false or the request is one of the
		// background image and sum lookups. A suppressed failure re-enables toasts for the next
		// one, and a failed mini-program lookup triggers one createWxAppletCode request.
		if (!msg.isSuccess()) {
			if (ifShowFailMsg) {
				if (!"404".equals(msg.getStatusCode())
						&& !"getWxAppletCode".equals(msg.getRequestCode())
						&& !"getSignNameImg".equals(msg.getRequestCode())
						&& !"slpackage_ps_offline".equals(msg.getRequestCode())
						&& !"delivery_month_sum".equals(msg.getRequestCode())
						&& !"getCertificateImg".equals(msg.getRequestCode())) {
					showToast("操作失败:\n" + msg.getMsg());
				} else if ("getWxAppletCode".equals(msg.getRequestCode())
						&& isGetWxCode) {
					isGetWxCode = false;
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("wldwId", cxPsDelivery
							.getWldwId()));
					serviceImpl.request("createWxAppletCode", params, null);
				}

			} else {
				ifShowFailMsg = true;
			}
			dismissProgressBarDialog();
			return;
		}

		// A successful lookup with no image also falls back to creating the code, at most once per
		// screen because isGetWxCode is cleared.
		if ("getWxAppletCode".equals(msg.getRequestCode())) {
			bm1 = (Bitmap) msg.getData();
			if (bm1 == null && isGetWxCode) {
				isGetWxCode = false;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("wldwId", cxPsDelivery
						.getWldwId()));
				serviceImpl.request("createWxAppletCode", params, null);
			}
		} else if ("createWxAppletCode".equals(msg.getRequestCode())) {
			try {
				// The created code arrives as Base64 in "img" and is decoded into bm1 for
				// printing.
				JSONObject data = (JSONObject) msg.getData();
				if (data != null) {
					byte[] n = Base64.decode(data.getString("img"),
							Base64.DEFAULT);
					bm1 = BitmapFactory.decodeByteArray(n, 0,
							n.length);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("getCertificateImg".equals(msg.getRequestCode())) {
			try {
				JSONObject data = (JSONObject) msg.getData();
				if (data != null) {
					byte[] n = Base64.decode(data.getString("img"),
							Base64.DEFAULT);
					bm2 = BitmapFactory.decodeByteArray(n, 0,
							n.length);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		else if ("cxPsDelivery_delete".equals(msg.getRequestCode())) {
			// After the server delete, the local copy is deleted under its app-side id (appPsId),
			// then the screen closes with result 100.
			try {
				setResult(100, new Intent());
				cxPsDelivery.setPsId(cxPsDelivery.getAppPsId());
				server.delete(cxPsDelivery);
				finish();
			} catch (Exception e) {
				log.error("cxPsDelivery_delete", e);
			}
		} else if ("slpackage_ps_offline".equals(msg.getRequestCode())) {
			// Example: a reply of "12" and lines delivering 3 and 2 give 17.0, stored as the
			// string "17.0". An empty reply counts as 0.
			double slPackageEnd = Double.parseDouble(TextUtils
					.isEmpty((String) msg.getData()) ? "0.0" : (String) msg
					.getData());
			for (CxPsDeliveryD d : cxPsDeliveryDs) {
				slPackageEnd = slPackageEnd + d.getSlPackagePs();
			}

			cxPsDelivery.setSlPs(slPackageEnd + "");
		} else if ("delivery_month_sum".equals(msg.getRequestCode())) {
			// An empty monthly sum is shown as "--".
			String slPs = TextUtils.isEmpty((String) msg.getData()) ? "--"
					: (String) msg.getData();
			cxPsDelivery.setSlPs(slPs);
		} else if ("getSignNameImg".equals(msg.getRequestCode())) {
			bm0 = (Bitmap) msg.getData();
		} else if (msg.getRequestCode().equals("upload_cxpsdelivery_data")) {
			// Marks the uploaded record as synced and continues the chain. uploadOffPsDatas sends
			// the next unsynced delivery on the ship, until none are left.
			ifShowFailMsg = true;
			server.updateDeliveryDateSyncSuccess(uploadPsId);
			if (!Validation.isEmpty(cxPsDelivery.getShipId())) {
				uploadOffPsDatas();
			}

		} else if ("cxPsDelivery_add".equals(msg.getRequestCode())) {
			// Reply to an online save. The returned document replaces cxPsDelivery and pending
			// deletions are cleared.
			dismissProgressBarDialog();

			deleteIds = "";
			cxPsDelivery = (CxPsDelivery) msg.getData();
			slPackageEnd.setText(NumUtil.numToStr(cxPsDelivery
					.getSlPackageEnd()));
			slPackageReal.setText(NumUtil.numToStr(cxPsDelivery
					.getSlPackageReal()));
			slBulkEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkEnd()));
			slBulkReal.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkReal()));
			date = psDate.getText().toString();
			je = jeThisPay.getText().toString();
			jeDisStr = jeDis.getText().toString();
			slRealStr = slPackageReal.getText().toString();
			slRealBulkStr = slBulkReal.getText().toString();
			edited = false;

			Intent intent = new Intent();
			intent.putExtra("cxPsDelivery", cxPsDelivery);
			setResult(100, intent);
			// Save and submit reload the lines from the server; other operations only redraw them.
			if ("save".equals(saveType) || "submit".equals(saveType)) {
				getList();
			} else {
				refreshMXListView();
			}
			if (isAfirm) {
				try {
					if (!cxPsDelivery.getTakeType().equals("4")
							&& !cxPsDelivery.getTakeType().equals("5")) {
						qianShouOpenDialog();
					} else {
						goToSignNamePrint();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// A plain save opens the signature screen without printing, except right after
				// update(), which sets isUpate to skip it once.
				if (!isUpate) {
					Intent baseIntent = new Intent(this,
							CxPsSignForDeliveryWriteNameNoPrintActivity.class);
					baseIntent.putExtra("cxPsDelivery", cxPsDelivery);
					baseIntent.putExtra("cxPsDeliveryDs",
							(Serializable) cxPsDeliveryDs);
					baseIntent
							.putExtra("cxPsLossDs", (Serializable) cxPsLossDs);
					startActivityForResult(baseIntent, 20);
				}
				isUpate = false;
			}

			isAfirm = false;
			refreshStatus();
		} else if ("cxPsDelivery_input".equals(msg.getRequestCode())) {
			// The reloaded document replaces cxPsDelivery and the baselines; the lines are only
			// redrawn, not reloaded.
			dismissProgressBarDialog();
			try {
				cxPsDelivery = (CxPsDelivery) msg.getData();
			} catch (Exception e) {
				e.printStackTrace();
			}
			slPackageEnd.setText(NumUtil.numToStr(cxPsDelivery
					.getSlPackageEnd()));
			slPackageReal.setText(NumUtil.numToStr(cxPsDelivery
					.getSlPackageReal()));
			slBulkEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkEnd()));
			slBulkReal.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkReal()));
			date = psDate.getText().toString();
			je = jeThisPay.getText().toString();
			jeDisStr = jeDis.getText().toString();
			slRealStr = slPackageReal.getText().toString();
			slRealBulkStr = slBulkReal.getText().toString();
			Intent intent = new Intent();
			intent.putExtra("cxPsDelivery", cxPsDelivery);
			setResult(100, intent);
			refreshMXListView();
			refreshStatus();
		} else if ("cxPsDeliveryD_list".equals(msg.getRequestCode())) {
			// The server list replaces the lines outright; pending deleteIds are left as they are.
			dismissProgressBarDialog();

			List<CxPsDeliveryD> psds = (List<CxPsDeliveryD>) msg.getData();
			cxPsDeliveryDs = psds;

			refreshMXListView();
		} else if ("cxPsLossD_list".equals(msg.getRequestCode())) {
			// The loss list is refilled in place, so the existing list object is kept.
			dismissProgressBarDialog();
			cxPsLossDs.clear();
			cxPsLossDs.addAll((List<CxPsLossD>) msg.getData());
			refreshLossListView();
		} else if ("lineByKhId".equals(msg.getRequestCode())) {
			// The customer's default line replaces the current one.
			dismissProgressBarDialog();
			cxBaseLine = (CxBaseLine) msg.getData();
			linename.setText(cxBaseLine.getLinename());
		}

		else if ("kcbasekhhp_list".equals(msg.getRequestCode())) {
			// A new customer's goods list replaces every current line. The existing line ids are
			// first gathered into deleteIds, replacing its previous value, so the server removes
			// those lines on save.
			dismissProgressBarDialog();
			List<KcBaseKhHp> list = (List<KcBaseKhHp>) msg.getData();
			deleteIds = "";
			for (CxPsDeliveryD d : cxPsDeliveryDs) {

				// Example: lines with ids 12 and 15 give deleteIds "12,15".
				if ("".equals(deleteIds)) {
					deleteIds = deleteIds + d.getPsdId();
				} else {
					deleteIds = deleteIds + "," + d.getPsdId();
				}
			}

			cxPsDeliveryDs.clear();
			CxPsDeliveryD d;

			for (KcBaseKhHp entity : list) {
				d = new CxPsDeliveryD();
				if (!Validation.isEmpty(entity.getHpId()))
					d.setHpId(new Integer(entity.getHpId()));
				d.setPackageUnit(entity.getPackageUnit());
				d.setPackageNum(entity.getPackageNum());
				d.setHpName(entity.getHpName());
				d.setUnit(entity.getUnit());
				d.setDjPrice(entity.getDjDefault());
				d.setSlHpPackageBegin(entity.getSlPackage());
				d.setIfComPackage(entity.getIfComPackage());
				d.setKcCkUnitType(entity.getKcCkUnitType());
				d.setEaType(entity.getEaType());
				d.setIfUnboxing(entity.getIfUnboxing());
				// Goods flagged ifComPackage 0 start with zero real quantities; the others are
				// pre-filled with the customer's box and piece quantities.
				if (entity.getIfComPackage().intValue() == 0) {
					d.setSlHpPackageReal(0.0);
					d.setSlHpReal(0.0);
				} else {
					d.setSlHpPackageReal(entity.getSlPackage());
					d.setSlHpReal(entity.getSlZm());
				}
				cxPsDeliveryDs.add(d);
			}
			setSlPackageEnd();
			refreshMXListView();
		} else if ("kcbasekhhp_money".equals(msg.getRequestCode())) {
			// Pricing reply for one goods item: every line with that goods id takes the customer's
			// price and default quantities.
			dismissProgressBarDialog();
			KcBaseKhHp entity = (KcBaseKhHp) msg.getData();
			if (entity != null && !Validation.isEmpty(entity.getHpId())) {
				for (int i = 0; i < cxPsDeliveryDs.size(); i++) {
					if (entity.getHpId().equals(
							cxPsDeliveryDs.get(i).getHpId() + "")) {
						cxPsDeliveryDs.get(i).setDjPrice(
								entity.getDjDefault());
						cxPsDeliveryDs.get(i).setSlHpPackageBegin(
								entity.getSlPackage());
						cxPsDeliveryDs.get(i).setSlHpPackageReal(
								entity.getSlPackage());
						cxPsDeliveryDs.get(i).setSlHpReal(entity.getSlZm());
						cxPsDeliveryDs.get(i).setEaType(entity.getEaType());
					}
				}
				refreshMXListView();
			}
		} else if ("cxPsDelivery_dxsuc".equals(msg.getRequestCode())) {
			// Server confirmed the SMS sign-off, so the screen closes with result 100.
			dismissProgressBarDialog();

			showToast("签收成功");
			qianShouBtn.setVisibility(View.GONE);
			setResult(100, new Intent());
			finish();

		} else if ("cxPsDelivery_list".equals(msg.getRequestCode())) {
			// Reply to psqsdx for SMS sign-off: the document is marked approved and the
			// server-built text is sent to the returned number.
			if ("1".equals(cxPsDelivery.getTakeType())) {
				cxPsDelivery.setStatus(9);
				refreshStatus();

				CxSmsDfs dfs = (CxSmsDfs) msg.getData();
				String tel = dfs.getMobile();
				String msgText = dfs.getMsgContent();
				smsManager = SmsManager.getDefault();
				// divideMessage splits long text into parts. Each part is sent and then written to
				// the sent box. All parts share one delivered PendingIntent; only the last part
				// carries the sent one, so the delivery is signed once.
				ArrayList<String> texts = smsManager.divideMessage(msgText);
				Intent sendIntent = new Intent(SENT_SMS_ATION);
				sendIntent.putExtra(SENT_SMS_ATION, tel);
				PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
						sendIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				Intent deliveryIntent = new Intent(DELIVERED_SMS_ACTION);
				deliveryIntent.putExtra(DELIVERED_SMS_ACTION, tel);
				PendingIntent deliverPI = PendingIntent.getBroadcast(this, 0,
						deliveryIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				try {
					// As in the offline branch, only the part identical to the last element gets
					// the sent intent, and each part is copied to the sent box.
					for (String accpetTel : texts) {
						smsManager.sendTextMessage(tel, null, accpetTel,
								accpetTel == texts.get(texts.size() - 1) ? sentPI : null, deliverPI);
						// 短信写进数据库
						ContentValues values = new ContentValues();
						values.put("address", tel);
						values.put("person", "");
						values.put("protocol", "0");
						values.put("read", "1");
						values.put("status", "-1");
						values.put("body", accpetTel);
						// 往sms表中写入数据
						getApplicationContext()
								.getContentResolver()
								.insert(Uri.parse("content://sms/sent"), values);
					}

				} catch (Exception e) {
					dismissProgressBarDialog();
					Toast.makeText(this, tel + " 短信发送失败！",
							Toast.LENGTH_SHORT).show();
					if (DEBUG)
						Log.e("runtask", e.getMessage());
				}
			} else if ("3".equals(cxPsDelivery.getTakeType())) {
				// Password sign-off succeeded. The document is reloaded from the server, or from
				// the local database when offline delivery applies and the document is offline.
				dismissProgressBarDialog();
				showToast("签收成功");
				qianShouBtn.setVisibility(View.GONE);
				if ("1".equals(getUserInfo().getIfOffLinePs())) {
					if (cxPsDelivery.isIfOnline()) {
						showProgressBarDialog();
						List<NameValuePair> params = ParamUtil.getParamList(
								cxPsDelivery, "cxPsDelivery");
						params.add(new BasicNameValuePair("psId", cxPsDelivery
								.getPsId() + ""));
						service.doMyExcute("cxPsDelivery_input", params,
								CxPsDelivery.class);
					} else {
						cxPsDelivery = server.input(cxPsDelivery.getPsId());
						deleteIds = "";

						slPackageEnd.setText(NumUtil.numToStr(cxPsDelivery
								.getSlPackageEnd()));
						slPackageReal.setText(NumUtil.numToStr(cxPsDelivery
								.getSlPackageReal()));
						slBulkEnd.setText(NumUtil.numToStr(cxPsDelivery
								.getSlBulkEnd()));
						slBulkReal.setText(NumUtil.numToStr(cxPsDelivery
								.getSlBulkReal()));
						date = psDate.getText().toString();
						je = jeThisPay.getText().toString();
						jeDisStr = jeDis.getText().toString();
						slRealStr = slPackageReal.getText().toString();
						slRealBulkStr = slBulkReal.getText().toString();
						Intent intent = new Intent();
						intent.putExtra("cxPsDelivery", cxPsDelivery);
						setResult(100, intent);
						refreshMXListView();
						refreshStatus();
					}
				} else {
					showProgressBarDialog();
					List<NameValuePair> params = ParamUtil.getParamList(
							cxPsDelivery, "cxPsDelivery");
					params.add(new BasicNameValuePair("psId", cxPsDelivery
							.getPsId() + ""));
					service.doMyExcute("cxPsDelivery_input", params,
							CxPsDelivery.class);
				}

			} else if ("2".equals(cxPsDelivery.getTakeType())) {
				// Take type 2 uses the same success and reload steps as password sign-off.
				dismissProgressBarDialog();
				showToast("签收成功");
				qianShouBtn.setVisibility(View.GONE);
				if ("1".equals(getUserInfo().getIfOffLinePs())) {

					if (cxPsDelivery.isIfOnline()) {
						showProgressBarDialog();
						List<NameValuePair> params = ParamUtil.getParamList(
								cxPsDelivery, "cxPsDelivery");
						params.add(new BasicNameValuePair("psId", cxPsDelivery
								.getPsId() + ""));
						service.doMyExcute("cxPsDelivery_input", params,
								CxPsDelivery.class);
					} else {
						cxPsDelivery = server.input(cxPsDelivery.getPsId());
						deleteIds = "";

						slPackageEnd.setText(NumUtil.numToStr(cxPsDelivery
								.getSlPackageEnd()));
						slPackageReal.setText(NumUtil.numToStr(cxPsDelivery
								.getSlPackageReal()));
						slBulkEnd.setText(NumUtil.numToStr(cxPsDelivery
								.getSlBulkEnd()));
						slBulkReal.setText(NumUtil.numToStr(cxPsDelivery
								.getSlBulkReal()));
						date = psDate.getText().toString();
						je = jeThisPay.getText().toString();
						jeDisStr = jeDis.getText().toString();
						slRealStr = slPackageReal.getText().toString();
						slRealBulkStr = slBulkReal.getText().toString();
						Intent intent = new Intent();
						intent.putExtra("cxPsDelivery", cxPsDelivery);
						setResult(100, intent);
						refreshMXListView();
						refreshStatus();
					}
				} else {
					showProgressBarDialog();
					List<NameValuePair> params = ParamUtil.getParamList(
							cxPsDelivery, "cxPsDelivery");
					params.add(new BasicNameValuePair("psId", cxPsDelivery
							.getPsId() + ""));
					service.doMyExcute("cxPsDelivery_input", params,
							CxPsDelivery.class);
				}
			}
		} else if ("cxPsDelivery_getPsCode".equals(msg.getRequestCode())) {
			// The server assigned a document code, which posPay needs as the order number; a
			// missing code stops the payment.
			dismissProgressBarDialog();
			JSONObject data = (JSONObject) msg.getData();
			try {
				String psCode = (String) data.get("psCode");
				if (psCode != null) {
					cxPsDelivery.setPsCode(psCode);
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

	
	
	/**
	 * Handles results from the pickers, the signature screens, the POS payment and the remark
	 * editor. Each branch sets the field it chose and marks the form edited. Any exception is
	 * logged and the screen stays as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
            /*********货品返回***********/
            if (requestCode == 1000) {//
                // Goods picker result 1 adds delivery lines. Goods already on the document
                // (matched by name) are skipped and listed in one toast.
                if (resultCode != 1) {
                } else {
                    List<KcBaseHp> kcBaseHpList = (ArrayList<KcBaseHp>) data.getSerializableExtra("KcBaseHpList");
					Iterator<KcBaseHp> iterator = kcBaseHpList.iterator();
					String hpNames = "";
					while (iterator.hasNext()) {
						KcBaseHp s = iterator.next();
						boolean ifExists = false;
						Iterator<CxPsDeliveryD> iter = cxPsDeliveryDs.iterator();
						while (iter.hasNext()) {
							if (iter.next().getHpName().equals(s.getHpName())) {
								hpNames += "【"+s.getHpName() + "】";
								ifExists = true;
								break;
							}
						}
						//货品不存在
						if (!ifExists) {
							CxPsDeliveryD kcHpKc = new CxPsDeliveryD();
							kcHpKc.setHpId(s.getHpId());
							kcHpKc.setPackageUnit(s.getPackageUnit());
							kcHpKc.setPackageNum(s.getPackageNum());
							kcHpKc.setHpName(s.getHpName());
							kcHpKc.setUnit(s.getUnit());
							kcHpKc.setDjPrice(s.getDjSale());
							kcHpKc.setBarcode(s.getBarcode());
							kcHpKc.setIfComPackage(s.getIfComPackage());
							kcHpKc.setKcCkUnitType(s.getKcCkUnitType());
							kcHpKc.setEaType(cxPsDelivery.getEaType());
							kcHpKc.setIfUnboxing(s.getIfUnboxing());
							//离线配送
							if("1".equals(getUserInfo().getIfOffLinePs())&&!cxPsDelivery.isIfOnline()) {
								// Offline lines need a local id and their document and ship ids,
								// because no server will assign them.
								kcHpKc.setPsId(cxPsDelivery.getPsId());
								kcHpKc.setPsdId(OfflineDBUtil.createPrimaryKey());
								kcHpKc.setShipId(cxPsDelivery.getShipId());
							}
							cxPsDeliveryDs.add(kcHpKc);
							//离线配送也要调用定价
							if(selectKcBaseKh!=null&&!Validation.isEmpty(selectKcBaseKh.getWldwId())) {
								// Offline documents price a new line at once from local customer
								// pricing. Online documents request kcbasekhhp_money, and its
								// reply applies the price.
								if("1".equals(getUserInfo().getIfOffLinePs())&&!cxPsDelivery.isIfOnline()){
									KcBaseKhHp kcBaseKhHp = server.getHPDeFaultPrice(selectKcBaseKh.getWldwId()+"", s.getHpId()+"", getUserInfo().getKhKcLevel());
									//查询客户货品定价
									if(kcBaseKhHp!=null&&!Validation.isEmpty(kcBaseKhHp.getHpId())) {
										for(int i = 0;i<cxPsDeliveryDs.size();i++) {
											CxPsDeliveryD p = cxPsDeliveryDs.get(i);
											//设置默认单价
											if(kcBaseKhHp.getHpId().equals(p.getHpId()+"")) {
												p.setDjPrice(kcBaseKhHp.getDjDefault());//设置单价
												p.setSlHpPackageBegin(kcBaseKhHp.getSlPackage());//设置最小配货箱
												//如果是条码配货，则补足最小箱
												if(cxPsDeliveryDs.get(i).getIfComPackage()!=null&&cxPsDeliveryDs.get(i).getIfComPackage()==1) {//条码配货
													cxPsDeliveryDs.get(i).setSlHpPackageReal(kcBaseKhHp.getSlPackage());
													cxPsDeliveryDs.get(i).setSlHpReal(kcBaseKhHp.getSlZm());
												}
											}
										}
										refreshMXListView();
									}
								}else{
									final List<NameValuePair> params = new ArrayList<NameValuePair>();
									params.add(new BasicNameValuePair("hpId", s.getHpId()+""));
									params.add(new BasicNameValuePair("wldwId", selectKcBaseKh.getWldwId()+""));
									params.add(new BasicNameValuePair("khKcLevel", getUserInfo().getKhKcLevel()));
									params.add(new BasicNameValuePair("ifDefault", "0"));
									showProgressBarDialog();
									service.doMyExcute("kcbasekhhp_money", params, KcBaseKhHp.class);
								}
							}
						}
					}
					if(!Validation.isEmpty(hpNames)){
						showToast(hpNames + "已经存在！");
					}
					edited = true;
					refreshMXListView();
                }
				/*********损耗货品返回***********/ //
			} else if (requestCode == 1001) {
				// Loss goods are added with the same duplicate-name rule, but without pricing or
				// local ids.
				if (resultCode != 1) {
				} else {
					List<KcBaseHp> kcBaseHpList = (ArrayList<KcBaseHp>) data.getSerializableExtra("KcBaseHpList");
					Iterator<KcBaseHp> iterator = kcBaseHpList.iterator();
					String hpNames = "";
					while (iterator.hasNext()) {
						KcBaseHp s = iterator.next();
						boolean ifExists = false;
						Iterator<CxPsLossD> iter = cxPsLossDs.iterator();
						while (iter.hasNext()) {
							if (iter.next().getHpName().equals(s.getHpName())) {
								hpNames += "【" + s.getHpName() + "】";
								ifExists = true;
								break;
							}
						}
						//货品不存在
						if (!ifExists) {
							CxPsLossD kcHpKc = new CxPsLossD();
							kcHpKc.setOrgid(s.getOrgid());
							kcHpKc.setHpId(s.getHpId());
							kcHpKc.setPackageUnit(s.getPackageUnit());
							kcHpKc.setPackageNum(s.getPackageNum());
							kcHpKc.setHpName(s.getHpName());
							kcHpKc.setUnit(s.getUnit());
							kcHpKc.setDjPrice(s.getDjSale());
							if("1".equals(getUserInfo().getIfOffLinePs())) {
								if(!cxPsDelivery.isIfOnline()){
								}
							}

							cxPsLossDs.add(kcHpKc);

						}
					}
					if (!Validation.isEmpty(hpNames)) {
						showToast(hpNames + "已经存在！");
					}
					edited = true;
					refreshLossListView();
				}
			} else if (requestCode == 7) {
				// Result from the shared selection screen (offline) or the online customer picker.
				// The "result" object's type decides which field it sets.
				if (resultCode == Activity.RESULT_OK) {
					Serializable seriale = data.getSerializableExtra("result");
					if (seriale instanceof CxBaseLine) {
						cxBaseLine = (CxBaseLine) seriale;
						linename.setText(cxBaseLine.getLinename());
						edited = true;
					} else if (seriale instanceof TSysUserInfo) {
						driverUser = (TSysUserInfo) seriale;
						driverName.setText(driverUser.getUserFullName());
						driverName.setError(null);
						driverName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
						edited = true;
					} else if(seriale instanceof CkInfo){
						// A warehouse result is routed by ckSelectType, which selectCKOut sets to
						// 0 and selectCKIn sets to 1 before launching.
						switch(ckSelectType){
							case 0:
								ckOut = (CkInfo)seriale;
								ckOutName.setText(ckOut.getCkName());
								ckOutName.setError(null);
								ckOutName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
								edited = true;
								break;
							case 1:
								ckIn = (CkInfo)seriale;
								ckInName.setText(ckIn.getCkName());
								ckInName.setError(null);
								ckInName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
								edited = true;
								break;
						}
					} else if(seriale instanceof CwBaseBank){
						cwBaseBank = (CwBaseBank)seriale;
						bankName.setText(cwBaseBank.getBankName());
						edited = true;
					}else if(seriale instanceof KcBaseKh) {
						if(seriale==null){
							return;
						}
						selectKcBaseKh = (KcBaseKh) seriale;
						wldwName.setText(selectKcBaseKh.getWldwName());
						wldwName.setError(null);
						wldwName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
						//获取收款方式
						getPayTypeChange(selectKcBaseKh.getPayType());
						if("0".equals(selectKcBaseKh.getPayType())){
							cwBaseBank = new CwBaseBank();
							cwBaseBank.setBankId(new Integer(getUserInfo().getBankId()));
							cwBaseBank.setBankName(getUserInfo().getBankName());
							bankName.setText(getUserInfo().getBankName());
						}
						//选中客户后重置客户信息
						cxPsDelivery.setWldwId(selectKcBaseKh.getWldwId() + "");
						if(!Validation.isEmpty(selectKcBaseKh.getEaType())){
							cxPsDelivery.setEaType(new Integer(selectKcBaseKh.getEaType()));
						}else{
							cxPsDelivery.setEaType(1);
						}
						cxPsDelivery.setPayType(selectKcBaseKh.getPayType());
						cxPsDelivery.setTakeType(selectKcBaseKh.getTakeType());
						cxPsDelivery.setSlPackageBegin(selectKcBaseKh.getSlPackage());
						cxPsDelivery.setJeMust(selectKcBaseKh.getJeMust());
						cxPsDelivery.setJeHave(selectKcBaseKh.getJeHave());
						cxPsDelivery.setJePre(selectKcBaseKh.getJePre());
						double sub = StringUtil.sub(cxPsDelivery.getJeMust(), cxPsDelivery.getJeHave());
						double txtToNum = StringUtil.txtToNum(jeAccount.getText().toString());
						lj_jeAccount.setText(NumUtil.numToStr(StringUtil.add(sub, txtToNum)));
						setSlPackageEnd();
						ifShowQsBtn();
						edited = true;
						// Offline customer choice rebuilds the lines and the line from local data
						// at once, with no server requests.
						cxPsDeliveryDs = server.getHPDetailList(selectKcBaseKh.getWldwId()+"",cxPsDelivery);
						refreshMXListView();
						cxBaseLine = server.getLine(selectKcBaseKh.getWldwId()+"");
						linename.setText(cxBaseLine.getLinename());
					}else if(seriale instanceof KcBaseHp) {
						//选择货品
						KcBaseHp s = (KcBaseHp) seriale;

						boolean ifExists = false;
						Iterator<CxPsDeliveryD> iter = cxPsDeliveryDs.iterator();
						while (iter.hasNext()) {
							if (iter.next().getHpName().equals(s.getHpName())) {
								showToast("【" + s.getHpName() + "】" + "已经存在！");
								ifExists = true;
								break;
							}
						}
						if (!ifExists) {
							CxPsDeliveryD kcHpKc = new CxPsDeliveryD();
							kcHpKc.setOrgid(s.getOrgid());
							kcHpKc.setPsId(cxPsDelivery.getPsId());
							//离线配送标识
							if(!cxPsDelivery.isIfOnline()) {
								kcHpKc.setPsdId(OfflineDBUtil.createPrimaryKey());
							}
							kcHpKc.setHpId(s.getHpId());
							kcHpKc.setPackageUnit(s.getPackageUnit());
							kcHpKc.setPackageNum(s.getPackageNum());
							kcHpKc.setHpName(s.getHpName());
							kcHpKc.setUnit(s.getUnit());
							kcHpKc.setDjPrice(s.getDjSale());
							kcHpKc.setBarcode(s.getBarcode());
							kcHpKc.setShipId(cxPsDelivery.getShipId());
							cxPsDeliveryDs.add(kcHpKc);
							edited = true;
							//更新明细
							refreshMXListView();
							if(selectKcBaseKh!=null&&!Validation.isEmpty(selectKcBaseKh.getWldwId())){
								//更新后查询定价
								final KcBaseKhHp kcBaseKhHp = server.getHPDeFaultPrice(selectKcBaseKh.getWldwId()+"", s.getHpId()+"", getUserInfo().getKhKcLevel());
								//查询客户货品定价
								if(kcBaseKhHp!=null&&!Validation.isEmpty(kcBaseKhHp.getHpId())) {
									for(int i = 0;i<cxPsDeliveryDs.size();i++) {
										CxPsDeliveryD p = cxPsDeliveryDs.get(i);
										//设置默认单价
										if(kcBaseKhHp.getHpId().equals(p.getHpId()+"")) {
											p.setDjPrice(kcBaseKhHp.getDjDefault());//设置单价
											//设置最小配货箱
											p.setSlHpPackageBegin(kcBaseKhHp.getSlPackage());
											p.setSlHpPackageReal(kcBaseKhHp.getSlPackage());
											//设置默认配货量
											cxPsDeliveryDs.get(i).setSlHpReal(kcBaseKhHp.getSlZm());
										}
									}
									refreshMXListView();
								}
							}
							return;
						}
					}
				} else if(resultCode == 100){
					// Online customer picker result (code 100). It applies the customer as
					// selectInitValue does and requests its goods and line.
					if(data.getSerializableExtra("kcBaseKh")==null){
						return;
					}
					selectKcBaseKh = (KcBaseKh) data.getSerializableExtra("kcBaseKh");
					wldwName.setText(selectKcBaseKh.getWldwName());
					wldwName.setError(null);
					wldwName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
					//选择客户后将应收款反填到应收款
					cxPsDelivery.setJePre(selectKcBaseKh.getJePre());
					jePre.setText(NumUtil.numToStr(cxPsDelivery.getJePre()));
					yeYsk = cxPsDelivery.getJePre();
					//获取收款方式
					getPayTypeChange(selectKcBaseKh.getPayType());
					if("0".equals(selectKcBaseKh.getPayType())){
						cwBaseBank = new CwBaseBank();
						cwBaseBank.setBankId(new Integer(getUserInfo().getBankId()));
						cwBaseBank.setBankName(getUserInfo().getBankName());
						bankName.setText(getUserInfo().getBankName());
					}
					//选中客户后重置客户信息
					cxPsDelivery.setWldwId(selectKcBaseKh.getWldwId() + "");
					cxPsDelivery.setMiniNum(selectKcBaseKh.getMiniNum());
					if(!Validation.isEmpty(selectKcBaseKh.getEaType())){
						cxPsDelivery.setEaType(new Integer(selectKcBaseKh.getEaType()));
					}else{
						cxPsDelivery.setEaType(1);
					}
					cxPsDelivery.setPayType(selectKcBaseKh.getPayType());
					cxPsDelivery.setTakeType(selectKcBaseKh.getTakeType());
					cxPsDelivery.setSlPackageBegin(selectKcBaseKh.getSlPackage());
					cxPsDelivery.setJeMust(selectKcBaseKh.getJeMust());
					cxPsDelivery.setJeHave(selectKcBaseKh.getJeHave());
					cxPsDelivery.setChargingType(selectKcBaseKh.getChargingType());//收费方式
					cxPsDelivery.setSlBulkBegin(selectKcBaseKh.getSlBulk());//散箱转整箱起始值
					cxPsDelivery.setBoxMin(selectKcBaseKh.getBoxMin());//整箱装箱量起始值
					cxPsDelivery.setBoxMax(selectKcBaseKh.getBoxMax());//整箱装箱量结束值
					cxPsDelivery.setBoxMinBulk(selectKcBaseKh.getBoxMinBulk());//散箱装箱量起始值
					cxPsDelivery.setBoxMaxBulk(selectKcBaseKh.getBoxMaxBulk());//散箱装箱量结束值
					cxPsDelivery.setPsFrequency(selectKcBaseKh.getPsFrequency());//配送频率
					cxPsDelivery.setDefaultUsePre(selectKcBaseKh.getDefaultUsePre());//默认抵用LJYE
					if(cxPsDelivery!=null&&cxPsDelivery.getDefaultUsePre()!=null&&cxPsDelivery.getDefaultUsePre().intValue()==1){//是
						findViewById(R.id.jeThisPayView).setVisibility(View.GONE);
						findViewById(R.id.jeThisPayTr).setVisibility(View.GONE);
					}
					double sub = StringUtil.sub(cxPsDelivery.getJeMust(), cxPsDelivery.getJeHave());
					double txtToNum = StringUtil.txtToNum(jeAccount.getText().toString());
					lj_jeAccount.setText(NumUtil.numToStr(StringUtil.add(sub, txtToNum)));
					setSlPackageEnd();
					ifShowQsBtn();
					setInItView(cxPsDelivery);
					edited = true;
					showProgressBarDialog();

					final List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("wldwId", selectKcBaseKh.getWldwId() + ""));
					params.add(new BasicNameValuePair("ifSale", "12"));
					params.add(new BasicNameValuePair("khKcLevel", getUserInfo().getKhKcLevel()));
					params.add(new BasicNameValuePair("ifDefault", "0"));
					service.doMyExcute("kcbasekhhp_list", params, KcBaseKhHp.class);
					final List<NameValuePair> setparams = new ArrayList<NameValuePair>();
					setparams.add(new BasicNameValuePair("khId", selectKcBaseKh.getWldwId() + ""));
					setparams.add(new BasicNameValuePair("funcType", "lineByKhId"));
					setparams.add(new BasicNameValuePair("isApp", "app"));
					service.doMyExcute("lineByKhId", setparams, CxBaseLine.class);
				}
			} else if (requestCode == 99) {
				if (resultCode != 100) {
				} else {
					driverUser = (TSysUserInfo) data.getSerializableExtra("tSysUserInfo");
					driverName.setText(driverUser.getUserFullName());
					driverName.setError(null);
					driverName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
					edited = true;
				}
			} else if (requestCode == 98) {
				// Staff picker result 7: the first entry becomes PSUser1 and the second PSUser2.
				// All names are joined with commas for display.
				if (resultCode != 7) {
				} else {
					psyList.clear();
					psyList = (List<TSysUserInfo>) data.getSerializableExtra("psyList");
					String name = "";

					for (int i = 0; i < psyList.size(); i++) {
						TSysUserInfo vo = psyList.get(i);
						if (name != null && name.length() > 0) {
							name += "," + vo.getUserFullName();
						} else {
							name = vo.getUserFullName();
						}
						if (i == 0) {
							PSUser1 = vo;
							psUserName1.setError(null);
							psUserName1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
						}
						if (i == 1) {
							PSUser2 = vo;
						}
					}
					psUserName1.setText(name);
					edited = true;
				}
			} else if (requestCode == 96) {
				// Car picker result 91 carries a delivery whose car and ship are applied by
				// setItemCarFunc.
				if (resultCode != 91) {
				} else {
					setItemCarFunc((CxPsDelivery) data.getSerializableExtra("cxPsDelivery"));
				}
			} else if (requestCode == 91) {
				// Warehouse picker result 1929 carries the chosen warehouse as voInfo.
				if (resultCode != 1929) {
				} else {
					ckOut = (CkInfo) data.getSerializableExtra("voInfo");
					ckOutName.setText(ckOut.getCkName());
					ckOutName.setError(null);
					ckOutName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
					edited = true;
				}
			} else if (requestCode == 92) {
				if (resultCode != 1929) {
				} else {
					ckIn = (CkInfo) data.getSerializableExtra("voInfo");
					ckInName.setText(ckIn.getCkName());
					ckInName.setError(null);
					ckInName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
					edited = true;
				}
			} else if (requestCode == 93) {
				// Line picker result 100.
				if (resultCode != 100) {
				} else {
					cxBaseLine = (CxBaseLine) data.getSerializableExtra("cxBaseLine");
					linename.setText(cxBaseLine.getLinename());
					edited = true;
				}
			} else if (requestCode == 90) {
				// Bank picker result 100.
				if (resultCode == 100) {
					cwBaseBank = (CwBaseBank) data.getSerializableExtra("cwBaseBank");
					bankName.setText(cwBaseBank.getBankName());
					edited = true;
				}
			}
			else if (requestCode == 20 && resultCode == RESULT_OK) {
				// Offline documents suppress failure toasts for the silent steps that follow.
				if("1".equals(getUserInfo().getIfOffLinePs())&&!cxPsDelivery.isIfOnline()){
					ifShowFailMsg =false;
				}
					if(cxPsDelivery.getTakeType().equals("5")) {
						if("1".equals(getUserInfo().getIfOffLinePs())&&!cxPsDelivery.isIfOnline()){
							//从离线库重新读取主单
							cxPsDelivery = server.input(cxPsDelivery.getPsId());
							deleteIds  = "";
							slPackageEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageEnd()));
							slPackageReal.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
							slBulkEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkEnd()));
							slBulkReal.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkReal()));
							date = psDate.getText().toString();
							je = jeThisPay.getText().toString();
							jeDisStr = jeDis.getText().toString();
							slRealStr = slPackageReal.getText().toString();
							slRealBulkStr = slBulkReal.getText().toString();
							new Intent();
							data.putExtra("cxPsDelivery", cxPsDelivery);
							setResult(100, data);
							refreshMXListView();
							refreshStatus();

						}else{
							showProgressBarDialog();
							List<NameValuePair> keyValues = ParamUtil.getParamList(cxPsDelivery,"cxPsDelivery");
							keyValues.add(new BasicNameValuePair("psId",cxPsDelivery.getPsId()+""));
							service.doMyExcute("cxPsDelivery_input", keyValues, CxPsDelivery.class);
						}
						return;
					}

					if(cxPsDelivery.getStatus()!=9){
						isAfirm = false;
						ifShowFailMsg = false;
						saveMainForm("check_yes");
						dismissProgressBarDialog();
					}

			}else if (requestCode == 20 && resultCode == 304) {
				// Result 304 from the signature screen only reloads the document, locally or from
				// the server.
				if("1".equals(getUserInfo().getIfOffLinePs())&&!cxPsDelivery.isIfOnline()){
					cxPsDelivery = server.input(cxPsDelivery.getPsId());
					deleteIds  = "";
					slPackageEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageEnd()));
					slPackageReal.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
					slBulkEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkEnd()));
					slBulkReal.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkReal()));
					date = psDate.getText().toString();
					je = jeThisPay.getText().toString();
					jeDisStr = jeDis.getText().toString();
					slRealStr = slPackageReal.getText().toString();
					slRealBulkStr = slBulkReal.getText().toString();
					new Intent();
					data.putExtra("cxPsDelivery", cxPsDelivery);
					setResult(100, data);
					refreshMXListView();
					refreshStatus();

				}else{
					showProgressBarDialog();
					List<NameValuePair> keyValues = ParamUtil.getParamList(cxPsDelivery,"cxPsDelivery");
					keyValues.add(new BasicNameValuePair("psId",cxPsDelivery.getPsId()+""));
					service.doMyExcute("cxPsDelivery_input", keyValues, CxPsDelivery.class);
				}
			}//签收 
			else if (requestCode == 2000 && resultCode == 100) {
				qianShou(null);
				//备注信息
			} else if (requestCode == 1 && resultCode == 100) {
				// The remark editor returns the text under "remark".
				String strRemark = data.getStringExtra("remark");
				remark.setText(strRemark);
			}
		}catch(Exception e){
			Log.e("e", "",e);
		}
	}

	/**
	 * Opens the shared selection screen for the given data type, scoped to the user's org. Every
	 * use returns through request code 7.
	 */
	private void gotoSelectionActivity(CommonSelectionParams.ParamType paramType) {
		Intent intent = new Intent(Acitivity_This, CommonSelectionActivity.class);
		paramType.ordinal();
		String[] params = {getUserInfo().getOrgId()};
		CommonSelectionParams selectionParams = new CommonSelectionParams(paramType, params);
		intent.putExtra(CommonSelectionParams.TAG, selectionParams);
		startActivityForResult(intent, 7);
	}

	/**
	 * Clearing the car detaches the ship and resets both warehouses to the user's defaults.
	 * Choosing a car makes it both issuing and return warehouse and removes the car arrow.
	 */
	public void setItemCarFunc(CxPsDelivery delivery) {
		if (delivery == null
				|| Validation.isEmpty(delivery.getItemCarId())) {
			cxPsDelivery.setShipId(null);
			itemCar.setText("");
			itemCarName.setText("");
			ckOut = new CkInfo();
			ckOut.setCkId(new Integer(getUserInfo().getCkId()));
			ckOut.setCkName(getUserInfo().getCkName());
			ckIn = new CkInfo();
			if (!Validation.isEmpty(getUserInfo().getCkIdReturn())) {
				ckIn.setCkId(new Integer(getUserInfo().getCkIdReturn()));
				ckIn.setCkName(getUserInfo().getCkNameReturn());
			}
		} else {
			cxPsDelivery.setShipId(delivery.getShipId());
			itemCar.setText(delivery.getItemCarId() + "");
			itemCarName.setText(delivery.getCarNumber());
			itemCarName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			ckOut = new CkInfo();
			ckOut.setCkId(delivery.getItemCarId());
			ckOut.setCkName(delivery.getCarNumber());
			ckIn = new CkInfo();
			ckIn.setCkId(delivery.getItemCarId());
			ckIn.setCkName(delivery.getCarNumber());
		}
	}

	/**
	 * Offline delivery uses the shared selection screen and the online case uses the customer
	 * picker; both return on code 7.
	 */
	public void selectKH(View view) {
		if (!ifClickState()) {
			return;
		}
		if("1".equals(getUserInfo().getIfOffLinePs())) {
			gotoSelectionActivity(CommonSelectionParams.ParamType.Kh);
			return;
		}
			Intent intent = new Intent(this, KcBaseKhSelectActivity.class);
			startActivityForResult(intent, 7);

	}

	/**
	 * Without the all-driver right, the picker is asked for allDriver "y".
	 */
	public void selectJBR(View view) {
		if (!ifClickState()) {
			return;
		}
		if("1".equals(getUserInfo().getIfOffLinePs())) {
			gotoSelectionActivity(CommonSelectionParams.ParamType.User);
			return;
		}
			Intent it13 = new Intent(this, TSysUserInfoSelectActivity.class);
			it13.putExtra("position", "1");
			if (!Rights.isGranted("/cx/cxPsShip!allDriver.action*")) {
				it13.putExtra("allDriver", "y");
			}
			startActivityForResult(it13, 99);
	}



	//选择配送员
	public void selectPSY1(View view) {
		// Staff selection passes the current psyList so existing choices show as ticked.
		if (!ifClickState()) {
			return;
		}

		Intent intent = new Intent(Acitivity_This,
				TSysPsyUserInfoSelectActivity.class);
		intent.putExtra("psyList", (Serializable) psyList);
		intent.putExtra("position", "2");
		if("1".equals(getUserInfo().getIfOffLinePs())){
			intent.putExtra("ifOffline", "1");
		}
		startActivityForResult(intent, 98);
	}

	/**
	 * @param view
	 *            选择车辆
	 */
	public void selectCar(View view) {
		// The car can only be picked while the field is empty; once a car is set this does
		// nothing.
		if (!ifClickState()) {
			return;
		}

		if (Validation.isEmpty(itemCarName.getText().toString())) {
			Intent intent = new Intent(this, MyPsTaskSelectActivity.class);
			intent.putExtra("searchType", "allCar");
			intent.putExtra("isAllowClear", "true");

			startActivityForResult(intent, 96);
		}
	}

	/**
	 * @param view
	 *            选择仓库out
	 */

	public void selectCKOut(View view) {
		// ckSelectType tells onActivityResult which warehouse the shared selection result belongs
		// to.
		if (!ifClickState()) {
			return;
		}
		if("1".equals(getUserInfo().getIfOffLinePs())) {
			ckSelectType = 0;
			gotoSelectionActivity(CommonSelectionParams.ParamType.Ck);
			return;
		}
		Intent intent = new Intent(this, CkListActivity.class);
		intent.putExtra("ISSELECT", "YES");
		startActivityForResult(intent, 91);
	}

	/**
	 * @param view
	 *            选择仓库in
	 */

	public void selectCKIn(View view) {
		// Same as selectCKOut, with ckSelectType 1 for the return warehouse.
		if (!ifClickState()) {
			return;
		}
		if("1".equals(getUserInfo().getIfOffLinePs())) {
			ckSelectType = 1;
			gotoSelectionActivity(CommonSelectionParams.ParamType.Ck);
			return;
		}
		Intent intent = new Intent(this, CkListActivity.class);
		intent.putExtra("ISSELECT", "YES");
		startActivityForResult(intent, 92);
	}

	/**
	 * Offline uses the shared selection screen; online uses the line picker on code 93.
	 */
	public void selectLine(View view) {
		if (!ifClickState()) {
			return;
		}
		if("1".equals(getUserInfo().getIfOffLinePs())) {
			gotoSelectionActivity(CommonSelectionParams.ParamType.Line);
			return;
		}
		Intent intent = new Intent(this, CxBaseLineSelectActivity.class);
		startActivityForResult(intent, 93);
	}

	/**
	 * @param view
	 *            下拉列表：选择银行账号
	 */
	public void selectBank(View view) {
		// Bank choice checks only statusCan, so it stays available on ship-linked documents.
		if (!statusCan("" + cxPsDelivery.getStatus())) {
			return;
		}
		if("1".equals(getUserInfo().getIfOffLinePs())) {
			gotoSelectionActivity(CommonSelectionParams.ParamType.Bank);
			return;
		}
		Intent intent = new Intent(this, CwBaseBankSelectActivity.class);
		startActivityForResult(intent, 90);
	}

	/**
	 * With customer-specific goods turned on, a customer must be chosen first. Position 0 adds
	 * delivery lines (1000) and position 1 adds loss lines (1001).
	 */
	public void selectHP(View v, int position) {
		if (!statusCan("" + cxPsDelivery.getStatus())) {
			return;
		}
		if ("1".equals("" + getUserInfo().getIfDeliKhHp())) {
			if (cxPsDelivery.getWldwId() == null) {
				showToast("请先选择餐厅");
				return;
			}
		}
		Intent intent = new Intent(this, CxBaseHpSelectActivity.class);
		intent.putExtra("shipId", cxPsDelivery.getShipId());
		intent.putExtra("ifSale", "12");
		intent.putExtra("stopIf", "0");
		intent.putExtra("wldwId", cxPsDelivery.getWldwId());
		if ("1".equals(getUserInfo().getIfOffLinePs()) && !cxPsDelivery.isIfOnline()) {
			intent.putExtra("ifOffline", "1");
		}
		intent.putExtra("adapterModel", 1);
		if (position == 0) {
			startActivityForResult(intent, 1000);
		}
		if (position == 1) {
			startActivityForResult(intent, 1001);
		}
	}

	/**
	 * Records the line's id for deletion on save, removes it from the list and resizes the list
	 * view.
	 */
	public void delete(CxPsDeliveryD cxPsDeliveryD) {
		if (cxPsDeliveryD == null) {
			return;
		} else {
			setDeleteIds(cxPsDeliveryD);
			cxPsDeliveryDs.remove(cxPsDeliveryD);
		}
		resetListViewHeight();
	}

	/**
	 * Same for loss lines, using lossDeleteIds.
	 */
	public void deleteLoss(CxPsLossD cxPsLossD) {
		if (cxPsLossD == null) {
			return;
		} else {
			setDeleteIds(cxPsLossD);
			cxPsLossDs.remove(cxPsLossD);
		}
		resetListViewHeight();
	}

	/**
	 * Lines that were never saved have no psdId and need no server delete. Otherwise ids are
	 * comma-joined: "12" plus 15 gives "12,15".
	 */
	public void setDeleteIds(CxPsDeliveryD cxPsDeliveryD) {
		if(cxPsDeliveryD.getPsdId() == null) {
			return;
		}
		if ("".equals(deleteIds)) {
			deleteIds = deleteIds + cxPsDeliveryD.getPsdId();
		} else {
			deleteIds = deleteIds + ","
					+ cxPsDeliveryD.getPsdId();
		}
	}

	/**
	 * Loss lines follow the same rule with lossdId.
	 */
	public void setDeleteIds(CxPsLossD cxPsLossD) {
		if(cxPsLossD.getLossdId() == null) {
			return;
		}
		if ("".equals(lossDeleteIds)) {
			lossDeleteIds = lossDeleteIds + cxPsLossD.getLossdId();
		} else {
			lossDeleteIds = lossDeleteIds + ","
					+ cxPsLossD.getLossdId();
		}
	}

	/**
	 * Re-applies everything that depends on status; called after each save or reload.
	 */
	public void refreshStatus() {
		hideShowBtn(cxPsDelivery.getStatus());
		onMyViewClick();
		refreshMXListView();
		if (jeDamageType == 1) {
			refreshLossListView();
		}
	}

	/**
	 * Editing requires an editable status, plus either no ship or, in same-ship mode, a document
	 * marked as same-ship.
	 */
	public boolean ifClickState() {
		boolean flag = false;
		if ("1".equals("" + getUserInfo().getIfSamePs())) {
			flag = statusCan("" + cxPsDelivery.getStatus())
					&& (Validation.isEmpty(cxPsDelivery.getShipId()) || "1".equals(""
					+ cxPsDelivery.getIfSamePs())) ? true : false;
		} else {
			flag = statusCan("" + cxPsDelivery.getStatus())
					&& Validation.isEmpty(cxPsDelivery.getShipId());
		}

		return flag;
	}

	/**
	 * Online documents are deleted through the server, and the cxPsDelivery_delete reply also
	 * removes the local copy. Offline documents are removed locally and the screen closes at once.
	 */
	public void deleteVo(View view) {
		try {
			if (Rights.isGranted("/cx/cxPsDelivery!delete.action*")) {
				showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();
						List<NameValuePair> params = ParamUtil.getParamList(cxPsDelivery, null);
						if (cxPsDelivery.isIfOnline()) {
							params.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId().toString()));
							params.add(new BasicNameValuePair("type", "deleteDetail"));
							service.doMyExcute("cxPsDelivery_delete", params, CxPsDelivery.class);
						} else {
							// 离线单据直接删除本地数据
							server.delete(cxPsDelivery);
							Intent intent = new Intent();
							setResult(100, intent);
							finish();
						}
					}
				});
			} else {
				showToast("您没有权限");
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("deleteVo", e);
		}
	}

	/**
	 * 判断状态
	 */
	public boolean statusCan(String statusStr) {
		// The result depends on cxPsDelivery's status; callers pass that same status as a string.
		// With review on, only 0 (saved) and −1 (returned) are editable.
		if ("1".equals(getUserInfo().getKcIfCheck())) {
			if ("0".equals("" + cxPsDelivery.getStatus())
					|| "-1".equals("" + cxPsDelivery.getStatus())) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 查询明细
	 */
	public void getList() {
		// Unsaved documents have no lines to load. Offline ones load synchronously; online ones
		// request both the delivery lines and the loss lines.
		if (Validation.isEmpty(cxPsDelivery.getPsId())) {
			return;
		}
		if ("1".equals(getUserInfo().getIfOffLinePs()) && !cxPsDelivery.isIfOnline()) {
			cxPsDeliveryDs = server.getDetailList(cxPsDelivery.getPsId());
			refreshMXListView();
		} else {
			showProgressBarDialog();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// 需要的数据
			params.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId().toString()+""));
			// 开始访问网络,加载数据
			service.doMyExcute("cxPsDeliveryD_list", params,
					CxPsDeliveryD.class);
			showProgressBarDialog();
			List<NameValuePair> params2 = new ArrayList<NameValuePair>();
			// 需要的数据
			params2.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId().toString() + ""));
			service.doMyExcute("cxPsLossD_list", params2, CxPsLossD.class);
		}
	}

	/**
	 * A new adapter is built on each refresh so it picks up the current editability and eaType.
	 */
	protected void refreshLossListView() {
		CxPsLossDOnOfflineAdapter adapter = new CxPsLossDOnOfflineAdapter(this, cxPsLossDs,
				statusCan("" + cxPsDelivery.getStatus()), cxPsDelivery.getEaType());

		lossListView.setAdapter(adapter);

		resetListViewHeight();
	}

	/**
	 * The adapter also receives the charging type, which decides whether return amounts are
	 * subtracted.
	 */
	public void refreshMXListView() {
		CxPsDeliveryDOnOfflineAdapter adapter = new CxPsDeliveryDOnOfflineAdapter(this,
				cxPsDeliveryDs, statusCan("" + cxPsDelivery.getStatus()),
				cxPsDelivery.getEaType(), cxPsDelivery.getChargingType());

		listView.setAdapter(adapter);

		resetListViewHeight();
	}

	/**
	 * Without internal review the buttons keep their layout defaults. Otherwise all are hidden and
	 * then shown by status: 0 or −1 (saved), 1 (submitted) or 9 (approved).
	 */
	public void hideShowBtn(Integer status) {
		status = status == null ? 0 : status;
		if ("0".equals(getUserInfo().getKcIfCheck())) {// 不启用内部单据审核
			return;
		}
		btnDelete.setVisibility(View.GONE);
		btnUpdate.setVisibility(View.GONE);
		btnSave.setVisibility(View.GONE);
		btnSubmit.setVisibility(View.GONE);
		btnCheck.setVisibility(View.GONE);
		btnUncheck.setVisibility(View.GONE);
		btnJe.setVisibility(View.GONE);
		btnSaveApp.setVisibility(View.GONE);
		if (status == 0 || status == -1) {// 已保存
			btnJe.setVisibility(View.VISIBLE);
			if (Rights.isGranted("/cx/cxPsDelivery!delete.action*")&&!Validation.isEmpty(cxPsDelivery.getPsId())) {
				btnDelete.setVisibility(View.VISIBLE);
			}
			// Take types 2 and 9 show the alternative save button instead of the normal one.
			if ("2".equals(cxPsDelivery.getTakeType())) {
				btnSaveApp.setVisibility(View.VISIBLE);
			} else if("9".equals(cxPsDelivery.getTakeType())){
				btnSaveApp.setVisibility(View.VISIBLE);
			}else {
				btnSave.setVisibility(View.VISIBLE);
			}
			// The POS button needs the setting and a supported terminal, and only appears on
			// editable documents.
			if (bp != null && bp == 1 && (ClientApplication.isIbox()||ClientApplication.isSunmi())) {
				btnPos.setVisibility(View.VISIBLE);
			} else {
				btnPos.setVisibility(View.GONE);
			}
		} else if (status == 1) {// 已提交
			if (Rights.isGranted("/cx/cxPsDelivery!check.action*")) {
				btnUpdate.setVisibility(View.VISIBLE);
			}
			btnPos.setVisibility(View.GONE);
		} else if (status == 9) {// 已审核
			if (Rights.isGranted("/cx/cxPsDelivery!return.action*")) {
				btnUpdate.setVisibility(View.VISIBLE);
			}
			btnPos.setVisibility(View.GONE);
		}

	}

	/**
	 * Compares the current fields against the baselines from the last load or save. Amounts are
	 * compared as numbers, so "10" and "10.00" match, while counts are compared as text. edited
	 * never goes back to false here; only a save or reload resets it.
	 */
	@Override
	public boolean isUpdate() {
		if (!date.equals(psDate.getText().toString())) {
			edited = true;
		}
		if (((Validation.isEmpty(je) ? 0 : Double.parseDouble(je)) != (!Validation
				.isEmpty(jeThisPay.getText().toString()) ? Double
				.parseDouble(jeThisPay.getText().toString()) : 0))) {
			edited = true;
		}
		if (((Validation.isEmpty(jeDisStr) ? 0 : Double
				.parseDouble(jeDisStr)) != (Validation.isEmpty(jeDis.getText()
				.toString()) ? 0 : Double.parseDouble(jeDis.getText()
				.toString())))) {
			edited = true;
		}
		if (!slRealStr.equals(slPackageReal.getText().toString())) {
			edited = true;
		}
		if (isEdit) {
			edited = true;
		}
		if(!slRealBulkStr.equals(slBulkReal.getText().toString())){
			edited = true;
		}

		return edited;
	}
	
	/**
	 * super.onDestroy runs first, then the receivers and the database helper are released.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// All three broadcast receivers are unregistered without checks, so they must have been
		// registered; resultReceiver may be null.
		unregisterReceiver(sendReceiver);
		unregisterReceiver(receiveReceiver);
		unregisterReceiver(payReceiver);
		if (resultReceiver != null) {
			unregisterReceiver(resultReceiver);
		}
		dbHelper.close();
	}

	/**
	 * Lets code outside this class mark the form as edited so isUpdate returns true.
	 */
	public void setIsEdit() {
		isEdit = true;
	}

	/**
	 * Recomputes the closing and real counts from the lines. Only lines with ifComPackage 1 count.
	 * Each contributes delivered + gift − loss − return − back. Example: 5 + 1 − 0 − 2 − 1 = 3,
	 * and with an opening count of 10 the closing count is 13.
	 */
	public void setSlPackageEnd() {
		double ps = 0, jiii = 0;
		double slPackEnd = 0;
		double slPackEndAdu = 0;
		double slPackSum = 0;
		double slBulkEndAdu = 0;
		for (CxPsDeliveryD cu : this.cxPsDeliveryDs) {
			// jiii adds all five quantities with plus signs over every line; a total of 0 marks
			// the document as deliver-nothing (isPsHs00).
			jiii += cu.getSlPackagePs() + cu.getSlPackageGift() + cu.getSlPackageLoss() + cu.getSlPackageReturn() + cu.getSlPackageBack();
			
			if(cu.getIfComPackage() != null && cu.getIfComPackage() == 1) {
				slPackEnd = StringUtil.sub(
						StringUtil.add(cu.getSlPackagePs(), cu.getSlPackageGift()), 
						cu.getSlPackageLoss());
				slPackEnd = StringUtil.sub(slPackEnd, cu.getSlPackageReturn());
				slPackEnd = StringUtil.sub(slPackEnd, cu.getSlPackageBack());
				
				// With the combined display, lines of stock unit type 1 are totalled as bulk; all
				// others are totalled as packages.
				if(isKcCkSumShowType && "1".equals(cu.getKcCkUnitType() + "")) {
						slPackEndAdu = StringUtil.add(slPackEndAdu, slPackEnd);
				} else {
					slPackSum = StringUtil.add(slPackSum, slPackEnd);
				}
				
			}
		}
		if(jiii == 0) {
			isPsHs00 = true;
		} else {
			isPsHs00 = false;
		}
		slBulkEndAdu = StringUtil.add(slPackSum, cxPsDelivery.getSlPackageBegin());
		slPackageEnd.setText(NumUtil.numToStr(slBulkEndAdu));

		if(isKcCkSumShowType) {
			slPackEndAdu = StringUtil.add(slPackEndAdu, cxPsDelivery.getSlBulkBegin());
			slBulkEnd.setText(NumUtil.numToStr(slPackEndAdu));
		} else {
			slBulkEnd.setText("0");
		}

		// Customer-level stock "1": the real count is the opening count plus each line's real
		// minus begin quantity, and bulk is 0. Otherwise the real counts copy the closing counts.
		if("1".equals(getUserInfo().getKhKcLevel())) {
			for (CxPsDeliveryD cu : this.cxPsDeliveryDs) {
				if(cu.getIfComPackage() != null && cu.getIfComPackage() == 1) {
					double hpBeginKh = StringUtil.sub(cu.getSlHpPackageReal(), cu.getSlHpPackageBegin());
					ps = StringUtil.add(ps, hpBeginKh);
				}
			}
			ps = StringUtil.add(ps, cxPsDelivery.getSlPackageBegin());
			slPackageReal.setText(NumUtil.numToStr(ps));
			slBulkReal.setText("0");
		} else {
			slPackageReal.setText(NumUtil.numToStr(slBulkEndAdu));
			slBulkReal.setText(NumUtil.numToStr(slPackEndAdu));
		}
		edited = true;
	}

	/**
	 * Recomputes the document amount from the lines: money, minus returns when the charging type
	 * is 0 or null, minus damage, minus the discount. Example: 120 − 10 − 5 − 5 gives 100. flag
	 * marks the form edited.
	 */
	public void setJeAccount(boolean flag){
		double jeAccountV = 0;
		double zk = 0;
		double ssje=0;
		for (CxPsDeliveryD cxPsDeliveryD : cxPsDeliveryDs) {
			jeAccountV = StringUtil.add(jeAccountV
					, cxPsDeliveryD.getJeMoney());
			zk = StringUtil.add(zk
					, cxPsDeliveryD.getJeBack());
			ssje = StringUtil.add(ssje
					, cxPsDeliveryD.getJeDamage());
		}
		if (flag) {
			edited = true;
		}
		if (cxPsDelivery != null) {
			if (cxPsDelivery.getChargingType() == null || cxPsDelivery.getChargingType() == 0) {
				jeAccountV = StringUtil.sub(Double.valueOf(jeAccountV), Double.valueOf(zk)).doubleValue();
			}
		}

		jeAccountV = StringUtil.sub(jeAccountV, ssje);

		jeAccount.setText(NumUtil.numToStr(StringUtil.sub(Double.valueOf(jeAccountV)
				, Double.valueOf(StringUtil.txtToNum(jeDis.getText().toString()))).doubleValue()));

		// When prepayment is required, the whole amount is taken from prepaid.
		if("1".equals(getUserInfo().getIfPrePayment() + "")){
			jePreUse.setText(jeAccount.getText());
		}


		// The cumulative balance is the customer's outstanding amount plus this document's amount.
		double zj = StringUtil.sub(cxPsDelivery.getJeMust()
				, cxPsDelivery.getJeHave());

		double je = StringUtil.txtToNum(jeAccount.getText().toString());
		// For an approved document, the amount before discount minus paid-now is added instead.
		if("9".equals(cxPsDelivery.getStatus() + "")){
			je = StringUtil.sub(Double.valueOf(jeAccountV), Double.valueOf(StringUtil.txtToNum(jeThisPay.getText().toString()))).doubleValue();
		}

		lj_jeAccount.setText(NumUtil.numToStr(StringUtil.add(Double.valueOf(zj), Double.valueOf(je)).doubleValue()));

		// Prepaid default: a balance of 150 against an amount of 100 uses 100 and locks paid-now
		// at 0. A balance of 60 uses all 60 and leaves paid-now editable.
		if (cxPsDelivery.getDefaultUsePre() != null && cxPsDelivery.getDefaultUsePre() == 1
				&& jePre.getText() != null && jeAccount.getText() != null){

			// 预付款足够抵扣本单金额时不再收款
			if (Double.parseDouble(jePre.getText().toString()) >= Double.parseDouble(jeAccount.getText().toString())) {
				jePreUse.setText(jeAccount.getText());
				jeThisPayFlan = false;
				jeThisPay.setText("0");
				jeThisPay.setKeyListener(null);
			}else{
				jePreUse.setText(jePre.getText());
				jeThisPayFlan = true;
			}
		}

	}

	/**
	 * Sets the discount so the document meets the customer's minimum. It runs for any pay type
	 * other than "1" and includes loss-line money when loss entry is on.
	 */
	public void setDis(){
		if (cxPsDelivery != null && !"1".equals(cxPsDelivery.getPayType())) {
			double jeAccountV = 0;
			double zk = 0;
			double ssje = 0;
			double jdje = 0;
			for (CxPsDeliveryD cxPsDeliveryD : cxPsDeliveryDs) {
				jeAccountV = StringUtil.add(jeAccountV
						, cxPsDeliveryD.getJeMoney());
				zk = StringUtil.add(zk
						, cxPsDeliveryD.getJeBack());
				ssje = StringUtil.add(ssje
						, cxPsDeliveryD.getJeDamage());
			}

			if (jeDamageType == 1) {
				for (CxPsLossD cxPsLossD : cxPsLossDs) {
					jdje = StringUtil.add(jdje
							, cxPsLossD.getJeMoney());
				}
				jeAccountV += jdje;
			}

			if (cxPsDelivery != null) {
				if (cxPsDelivery.getChargingType() == null || cxPsDelivery.getChargingType() == 0) {
					jeAccountV = StringUtil.sub(Double.valueOf(jeAccountV), Double.valueOf(zk)).doubleValue();
				}
			}

			jeAccountV = StringUtil.sub(jeAccountV, ssje);

			// 低于最低消费时以负折扣补足差额
			if (cxPsDelivery.getMiniNum() != null && jeAccountV < cxPsDelivery.getMiniNum()) {
				// Example: minimum 100, amount 80 gives a discount of −20. setJeAccount then
				// subtracts it, producing 80 − (−20) = 100.
				jeAccountV = jeAccountV - cxPsDelivery.getMiniNum();
				showToast("最低消费：" + cxPsDelivery.getMiniNum());
				jeDis.setText(NumUtil.numToStr(jeAccountV));
			} else {
				jeDis.setText("");
			}
		}
	}

	/**
	  * 跳转至Pos支付
	  *
	  * @param view
	  *            控件
	 * @throws Exception
	  */
	public void toPos(View view) throws Exception {
		// On the P1_4G model the payment chooser is shown. Other models of that terminal make a
		// scan payment directly. Other devices first get a document code from the server, and
		// posPay runs when it arrives.
		if (!isNotEmpty()) {
			return;
		}
		String thisPay = jeThisPay.getText().toString();
		if ((thisPay != null) && (!thisPay.trim().equals(""))) {
			double pay = Double.parseDouble(thisPay);

			if (pay > 0) {
				if (ClientApplication.isSunmi()) {
					if ("P1_4G".equals(ClientApplication.getModel())) {
						pay_amount.setText(thisPay);
						// 开始支付选择页, 先判断对话框是否为空,造成避免重复创建
						if (payDialog == null) {
							payDialog = payBuilder.show();
						} else {
							payDialog.show();
						}
					}else{
						appType="01";
						// Yuan are converted to fen with rounding, so 12.35 becomes 1235.
						Long amount = Math.round(pay * 100);
						scanPay(amount);
					}
				}else{
					setResult(303);

					showProgressBarDialog("获取配送单号");

					service.request("cxPsDelivery_getPsCode", null, null);
				}

			}else if(pay < 0){
				showToast("当前金额不可支付");
			} else {
				showToast("请输入本次收款金额");
			}
		} else {
			showToast("请输入本次收款金额");
		}
	}

	/**
	 * Builds the POS order with a summary of the lines as the goods name, the server-assigned code
	 * as the order number and a callback URL that carries the document id, order number and org
	 * id. Payment result 100 on code 2000 continues into signing.
	 */
	private void posPay() {
		String thisPay = jeThisPay.getText().toString();

		if ((thisPay != null) && (!thisPay.trim().equals(""))) {
			double pay = Double.parseDouble(thisPay);

			if (pay > 0) {
				String goodsName = PsUtil.getPsDetailStr(cxPsDeliveryDs
						, cxPsDelivery.getEaType());

				IBoxPayOrder iBoxPayOrder = new IBoxPayOrder();
				iBoxPayOrder.setGoodsName(goodsName);
				iBoxPayOrder.setAmount("" + thisPay);
				iBoxPayOrder.setOrderNo(cxPsDelivery.getPsCode());//订单号
				iBoxPayOrder.setOutTradeNo(PsUtil.createPsIBoxPayOutTradeNo());
				iBoxPayOrder.setOrderTime(DateFunc.getNowStrDateSs());

				//异步回调地址
				String callbackUrl = ServerUrlUtil.getInstance().getServerUrl("pos_callBack") + "?type=5&orderId="+cxPsDelivery.getPsId()+"&orderNo=" + iBoxPayOrder.getOrderNo()
						+ "&orgid=" + ClientApplication.getUserInfo().getOrgId();
				iBoxPayOrder.setCallbackUrl(callbackUrl);

				//跳转pos应用支付交互界面
				Intent intent = new Intent(CxPsDeliveryAddOnOfflineActivity.this, IBoxPayActivity.class);
				intent.putExtra("IBoxPayOrder", iBoxPayOrder);

				startActivityForResult(intent, 2000);
			}else if(pay < 0){
				showToast("当前金额不可支付");
			} else {
				showToast("请输入本次收款金额");
			}
		} else {
			showToast("请输入本次收款金额");
		}
	}

	/**
	 * Fills paid-now with the document amount or the cumulative balance, depending on the user
	 * setting, minus prepaid use. Example: 100 − 30 shows "70.0", because the Double's toString is
	 * used.
	 */
	public void setJe(View view) throws Exception {
		if (jeThisPayFlan) {
			if (getUserInfo().getPsQeClick() == 0) {
				jeThisPay.setText(jeAccount.getText());
			} else {
				jeThisPay.setText(lj_jeAccount.getText());
			}

			double jeThisPayAmt = StringUtil.txtToNum(jeThisPay.getText().toString());

			double zhPre = StringUtil.txtToNum(jePreUse.getText().toString());

			jeThisPay.setText(StringUtil.sub(Double.valueOf(jeThisPayAmt), Double.valueOf(zhPre)).toString());
		}
	}

	/**
	 * Opens the customer's mall QR screen; a customer must be chosen first.
	 */
	public void openQRCode(View view) throws Exception {
		if (cxPsDelivery.getWldwId() == null){
			showToast("请先选择餐厅");
			return;
		}else{
			Intent intent = new Intent(CxPsDeliveryAddOnOfflineActivity.this, UserQRMallActivity.class);
			intent.putExtra("userId", cxPsDelivery.getRoleUserId() != null ? (cxPsDelivery.getRoleUserId()) + "" : "");
			intent.putExtra("cxPsDelivery", cxPsDelivery);
			startActivityForResult(intent, 10086);
		}
	}

	/**
	 * 上传离线配送脱机数据
	 */
	public void uploadOffPsDatas(){
		// Uploads the first unsynced delivery on this ship. The upload_cxpsdelivery_data reply
		// marks it synced and calls this again, so each call sends one record.
		ifShowFailMsg = false;

		List<CxPsDelivery> list = server.fetchUnSynCxPsDeliveries(cxPsDelivery.getShipId());

		if (list != null && list.size() > 0) {
			// These locals shadow the fields, so the record uploaded can differ from the one on
			// screen.
			CxPsDelivery cxPsDelivery = list.get(0);
			uploadPsId = cxPsDelivery.getPsId();

			List<CxPsDeliveryD> cxPsDeliveryDs = server.getDetailList(cxPsDelivery.getPsId());
			server.uploadOfflineCxPsDeliveryData(cxPsDelivery, cxPsDeliveryDs);
		}
	}

	/**
	 * Button handler form of closeDialog(); both only act if the chooser has been shown once.
	 */
	public void closeDialog(View view) {
		if (payDialog != null) {
			payDialog.dismiss();
		}
	}

	/**
	 * Used by the payment handlers after starting a payment or rejecting a small card amount.
	 */
	public void closeDialog() {
		if (payDialog != null) {
			payDialog.dismiss();
		}
	}

	/**
	 * - 首先构建Intent, 其次传入5项数据:
	 *
	 * 1.transId 2.transType 3.paymentType 4.amount 5.appId
	 *
	 * - 然后将Intent传出, 并接受返回结果
	 *
	 * @param paymentType
	 *            支付类型
	 */
	public void selectTypePay(int paymentType) {
		// Starts a payment via the L3 intent. transId is the current time in milliseconds and the
		// amount is in fen. A card payment (0) under 5 yuan is refused.
		Intent intent = new Intent("sunmi.payment.L3");
		// 商户系统订单号,方便自己的finance system查询问题
		String transId = System.currentTimeMillis() + "";
		intent.putExtra("transId", transId);
		// 交易类型
		intent.putExtra("transType", 0);
		// 支付类型
		intent.putExtra("paymentType", paymentType);
		// 商品金额

		double thisPay = Double.parseDouble(jeThisPay.getText().toString());

		if (paymentType == 0 && thisPay <5 ){
			showToast("刷卡金额不能低于5元");
			closeDialog();
			return;
		}

		// Rounded to fen, as in the other payment paths.
		long orderAmount = Math.round(thisPay * 100);
		intent.putExtra("amount", orderAmount);
		// appId作为APP的唯一标识
		intent.putExtra("appId", getPackageName());
		Log.e("transId", transId);
		// Only starts when some app can handle the intent; otherwise it tells the user the payment
		// app is missing.
		if (StringUtil.isIntentExisting(intent, this)) {
			closeDialog();
			startActivityForResult(intent, 2001);
		} else {
			showToast("未安装乐刷支付APP");
		}
	}

	/**
	 * Listens for the payment service result JSON sent after scanPay. T00 is success and saves
	 * with the trade, Q08 is a cancel, and anything else is a failure. Missing fields make parsing
	 * fail silently.
	 */
	private void registerResultReceiver() {
		resultReceiver = new ResultReceiver(new ResultCallback() {
			@Override
			public void callback(String data) {

				dismissProgressBarDialog();
				Log.e("result", data);

				try {
					JSONObject resultJson = new JSONObject(data);
					String resultCode = resultJson.getString("resultCode");
					long amount = resultJson.getLong("amount");
					// 以下字段必须存在, 缺失时按解析失败处理
					resultJson.getString("appType");
					resultJson.getString("merchantId");
					String misId = resultJson.getString("misId");
					resultJson.getString("orderId");
					String platform = resultJson.getString("platform");
					String platformId = resultJson.getString("platformId");

					IboxPayTrade iboxPayTrade = new IboxPayTrade();
					// The trade status follows the result code: "1" only for T00.
					iboxPayTrade.setTradeStatus("T00".equals(resultCode) ? "1" : "0");
					iboxPayTrade.setTradeNo(misId);
					iboxPayTrade.setOutTradeNo(platformId);
					iboxPayTrade.setTranType("0");
					iboxPayTrade.setTotalFee(amount + "");



					// Maps the platform to the trade's source: wxpay 1, alipay 4, card 0; other
					// platforms leave it unset.
					switch (platform) {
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
					iboxPayTrade.setBussinessType("0");
					iboxPayTrade.setTerminalNo(ClientApplication.snNo);

					// As with the broadcast path, success saves through paySave with isAfirm set,
					// so the reply continues into signing.
					if ("T00".equals(resultCode)) {// 交易成功

						isAfirm = true;

						try {
							if (jeDamageType == 1) {
								service.saveOrUpdateAll("paySave",
										getNewInfo(), cxPsDeliveryDs,
										deleteIds, cxPsLossDs,
										lossDeleteIds, iboxPayTrade);
							} else {
								service.saveOrUpdateAll("paySave",
										getNewInfo(), cxPsDeliveryDs,
										deleteIds, iboxPayTrade);
							}

						} catch (Exception e) {
							e.printStackTrace();
							log.error("saveMainForm", e);
						}
						showToast("交易成功");

					} else {
						if ("Q08".equals(resultCode)) {// 交易取消
							showToast("交易取消");
						} else {
							showToast("交易失败");
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("sunmi.payment.action.result");
		registerReceiver(resultReceiver, intentFilter);
	}

	/**
	 * Builds the payment request as JSON with Gson. It uses the current appType, transaction type
	 * "00" and a time-based order id, and asks for the progress and result screens and a printed
	 * ticket. The result arrives in resultReceiver.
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

		String json = new Gson().toJson(request);
		PaymentService.getInstance().callPayment(json);

		// The progress dialog stays up until the resultReceiver callback dismisses it.
		showProgressBarDialog();
	}

	/**
	 * ACTION_CALL dials the customer contact directly, which needs the CALL_PHONE permission;
	 * nothing happens without a number.
	 */
	public void callPhone(View view){
		if (cxPsDelivery != null && !Validation.isEmpty(cxPsDelivery.getWldwLxrMobile())){
			Intent intent = new Intent(Intent.ACTION_CALL);
			Uri data = Uri.parse("tel:" + cxPsDelivery.getWldwLxrMobile());
			intent.setData(data);
			startActivity(intent);
		}
	}

	/**
	 * Same direct call to the salesperson's number.
	 */
	public void ywyCallPhone(View view){
		if (cxPsDelivery != null && !Validation.isEmpty(cxPsDelivery.getYwyUserMobile())){
			Intent intent = new Intent(Intent.ACTION_CALL);
			Uri data = Uri.parse("tel:" + cxPsDelivery.getYwyUserMobile());
			intent.setData(data);
			startActivity(intent);
		}
	}
}
