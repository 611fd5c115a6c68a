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

public class CxPsDeliveryAddOnOfflineActivity extends BaseActivity {

	private static boolean DEBUG;
	// Intent actions used for SMS broadcasts
	private static String SENT_SMS_ATION = "SENT_SMS_ACTION";
	private static String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	private static String SUNMI_PAYMENT_RESULT = "sunmi.payment.L3.RESULT";
	// SmsManager for sending the SMS programmatically
	private SmsManager smsManager;
	static final int DATE_DIALOG_ID = 1;
	private static final String SAVE = "save"; // 保存
	private static final String SUBMIT = "submit"; // 提交
	private static final String RETURN = "return"; // 签收之后的退货
	private static final String CHECK_YES = "check_yes";
	private static final String CHECK_NO = "check_no";



	// 当前操作类型
	private int ckSelectType = -1;
	public static final int REQUEST_CODE_SELECTCK = 91; // 客户选择库房
	public static final int REQUEST_CODE_SELECTCK2 = 92; // 子公司选择
															// 客户仓库（商品销往仓库）
	public static final int REQUEST_CODE_SELECTLINE = 93; // 选择线路
	public static final int REQUEST_CODE_SELECTBANK = 90; // 选择收款银行
	public static final int REQUEST_CODE_SELECTCAR = 96; // 选择配送车辆
	public static final int REQUEST_CODE_SELECTPSY1 = 98; // 选择配送员1
	public static final int REQUEST_CODE_SELECTJBR = 99; // 选择经办人
	public static final int REQUEST_CODE_SELECTHP_0=1000; //选择自有商品
	public static final int REQUEST_CODE_SELECTHP_1=1001; //选择自有商品
	private String exeType = "";// save:保存成功，finish返回初始化
									// submit://提交成功，finish返回初始化
									// return://撤销成功，finish返回初始化
	private boolean ifAdd = false;// 是否为新建状态 true：新建状态
	private boolean edited = false;// 主表是否编辑过（刚进入 false；编辑过 true）

	private CxPsDelivery cxPsDelivery;
	private CkInfo ckIn;
	private CkInfo ckOut;
	private CxBaseLine cxBaseLine;
	private KcBaseKh selectKcBaseKh;
	private KcBaseHp selectKcBaseHp;
	private CwBaseBank cwBaseBank;
	private TSysUserInfo driverUser;
	private TSysUserInfo PSUser1;//配送员1
	private TSysUserInfo PSUser2;//配送员2

	private CxPsDeliveryD cxPsDeliveryD;
	private CxPsDeliveryD selectCxPsDeliveryD;

	private Dialog payDialog;
	private AlertDialog.Builder payBuilder;

	private Bitmap bm0, bm1, bm2;

	private EditText remark, jeDis, jeThisPay;
	private double yeYsk=0;

	private TextView psDate, ckInName,ckOutName, wldwName, jePre,
			jePreUse,pay_amount, t_psFrequency, jeAccount, linename, t_boxMin, t_boxMax, bankName, itemCar,
			itemCarName, t_boxMinBulk, t_boxMaxBulk,lj_jeAccount, psUserName1;

	private TextView slPackageEnd,// 期初箱数
			slBulkEnd;// 期初散数
	private TextView driverName;

	private EditText slPackageReal// 实际箱数
			, slBulkReal;// 实际散数

	private Button btnCheck, btnSubmit, btnSave, btnUncheck, btnDelete,
			btnUpdate, btnSaveApp, btnJe, btnPos, qianShouBtn;

	private LinearLayout lossLayout;

	private ListView listView;

	private ListView lossListView;
	/** 服务层 */
	private CXOnOfflineServer server;
	private CxPsShipOnOfflineServer mServer;
	private CXOnOfflineServiceImpl service;

	private OfflineDBHelper dbHelper;
	/** 结果返回器 */
	private ResultReceiver resultReceiver;

	private String date = "";
	private String je = "";
	private String jeDisStr = "";

	private String slRealStr = "";
	private String slRealBulkStr = "";

	private boolean isEdit = false;
	
	//上次输入的找零金额  兼容之前的找零类型为 0：箱，1：散
	private Integer bp;

	/** 记录被删除的单据详情id */
	String deleteIds = "";
	/** 记录被删除的破损单据详情id */
	String lossDeleteIds = "";

	/** 破损详单的列表 */
	private List<CxPsLossD> cxPsLossDs = new ArrayList<CxPsLossD>();
	/** 未核算的破损类型，0：没有 ，1：有 */
	private int jeDamageType = 0;
	String saveType = "";// save: 保存 submit: 提交
	private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();
	private List<TSysUserInfo> psyList = new ArrayList<TSysUserInfo>();
	private boolean ifShowFailMsg = true;
	private String getMsgCont = "";// 发送的短信内容
	private String returnreason;// 退货原因
	private String uploadPsId = "";
	private boolean isAfirm = false;// 是否是付款后的保存
	// 库存显示类型
	private boolean isKcCkSumShowType = getUserInfo().getKcCkSumShowType().intValue() == 1;
	private boolean ifSamePs = getUserInfo().getIfSamePs().intValue() == 1;
	private boolean isUpate = false;
	private Integer payType = 0;  //支付类型
	
	private LoginServiceImpl serviceImpl=new LoginServiceImpl(Acitivity_This);
	
	//过去微信付款码
	private boolean isGetWxCode =true; 
	private String appType ="01";  //01 微信 02 支付宝 03 QQ 04 京东 05 银联
	private String payTypeApp = "SYT"; // SYT:扫一扫支付 KT:口碑支付
	private boolean jeThisPayFlan = true;
	private boolean isPsHs00 = false;
	
    BroadcastReceiver sendReceiver= new BroadcastReceiver() {
           @Override
           public void onReceive(Context context, Intent intent){
        	  if(DEBUG){
        		   
        		  Log.i(SENT_SMS_ATION,getResultCode()+"");
        	  }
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
        		   
        		   if (cxPsDelivery.isIfOnline()) {
						showProgressBarDialog();
						List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
						params.add(new BasicNameValuePair("funcType", "dxsuc"));
						params.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId()
								+ ""));
						params.add(new BasicNameValuePair("mobile", getUserInfo()
								.getFullName()));
						service.doMyExcute(
								"cxPsDelivery_dxsuc", params, null);
					} else {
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
			pos.setTradeStatus(resultCode==0? "1" : "0"); //支付状态 0 失败  1 成功

			if (resultCode != 0) {
				if ("交易取消".equals(errorMsg)) {
					Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
					return ;
				}
			}
			isAfirm = true;
			try {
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
}
