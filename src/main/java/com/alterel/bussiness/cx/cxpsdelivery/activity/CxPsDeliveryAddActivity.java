/*
 * Shows and edits one delivery document with its detail lines, using a header form, a list of
 * lines, and buttons to save, submit, check and undo a check. setInitValue must run first: it
 * takes the document from the intent extra or builds a new one from the current user's defaults,
 * and both onMyViewClick and hideShowBtn read that document. Picker screens are started with
 * startActivityForResult, and onActivityResult stores the picks in the selection fields. Server
 * calls go through the service, and their replies come back through doRefresh, where the request
 * code chooses the branch. The detail list, the comma-separated deleteIds and the edited flag with
 * its snapshot strings are shared state: the pickers, the server replies and the save path all
 * read and change them.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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

import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cx.cxpsdelivery.adapter.CxPsDeliveryDAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekhhp.entity.KcBaseKhHp;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 配送单编辑界面
 *
 */
public class CxPsDeliveryAddActivity extends BaseActivity {
	/**
	 * Which of these buttons show is decided only by hideShowBtn, from the document status.
	 */
	private Button btnSave,btnSubmit,btnCheck,btnUncheck;
	/**
	 * These numeric inputs get the pop-up number keypad only while statusCan is true; otherwise
	 * they are made non-focusable.
	 */
	private EditText jeThisPay,jeDis,slPackageReal;
	private TextView psDate,wldwName,driverName,psUserName1,psUserName2,ckOutName,
            ckInName,linename,bankName,jeAccount,slPackageEnd;
	/**
	 * The detail lines shown in listView. Server replies replace them as a whole, goods picks add
	 * to them, and delete removes from them. Save and submit send them as they are.
	 */
	private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<>();//初始化明细表
	private ListView listView;

	/**
	 * Replies to every request made through this service are delivered to doRefresh.
	 */
	private CXServiceImpl service;//网络数据接口

	/**
	 * getNewInfo copies these selections into the outgoing document. A delivery person's id is
	 * copied only when it is not empty, but the name is always copied.
	 */
	private TSysUserInfo driverUser,PSUser1,PSUser2;
	private CkInfo ckOut,ckIn;
	private KcBaseKh selectKcBaseKh;
	private KcBaseHp selectKcBaseHp;
	private CxBaseLine cxBaseLine;
	private CwBaseBank cwBaseBank;
	/**
	 * The document being edited. After each successful save it is replaced by the copy the server
	 * returns. The check and undo-check paths send it directly.
	 */
	private CxPsDelivery cxPsDelivery;
	/**
	 * Filled from the reason box in the check dialog and cleared when the check passes. getNewInfo
	 * puts it on the document it builds.
	 */
	private String returnreason;
	static final int DATE_DIALOG_ID = 1;


	/**
	 * Set by the pickers and by the quantity updates, and cleared after a successful save.
	 * isUpdate also sets it when a field no longer matches its snapshot below.
	 */
	private boolean edited = false;
	/**
	 * Snapshots of the date, payment, discount and actual-package fields. They are taken at the
	 * end of setInitValue and after each successful save, so isUpdate can spot changes typed by
	 * hand.
	 */
	private String date = "";
	private String je = "";
	private String jeDisStr = "";
	private String slRealStr = "";
	/**
	 * Ids of saved detail lines removed on screen, joined by commas, for example "12,15". They are
	 * sent with save or submit and reset after a successful save.
	 */
	String deleteIds = "";//需要删除的明细表id，逗号分隔
	/**
	 * Stores the last operation so that doRefresh knows whether to reload the lines from the
	 * server or only redraw them.
	 */
	String saveType = "";

	/**
	 * Request codes for the pickers. The customer picker uses the literal 7 and the goods picker
	 * uses 0, and onActivityResult matches on these.
	 */
	public static final int REQUEST_CODE_SELECTLINE = 93;//路线请求码
	public static final int REQUEST_CODE_SELECTBANK = 90;//账户请求码
	public static final int REQUEST_CODE_SELECTCK2 = 92;//回收仓库
	public static final int REQUEST_CODE_SELECTCK = 91;//出库仓库
	public static final int REQUEST_CODE_SELECTPSY1 = 98;//配送员1
	public static final int REQUEST_CODE_SELECTPSY2 = 97;//配送员2
	public static final int REQUEST_CODE_SELECTJBR = 99;//司机

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_cxpsdelivery_edit);
		service=new CXServiceImpl(this);
		psDate = (TextView) findViewById(R.id.psDate);
		wldwName = (TextView) findViewById(R.id.wldwName);
		driverName = (TextView) findViewById(R.id.driverName);
		psUserName1 = (TextView) findViewById(R.id.psUserName1);
		psUserName2 = (TextView) findViewById(R.id.psUserName2);
		ckOutName = (TextView) findViewById(R.id.ckOutName);
		ckInName = (TextView) findViewById(R.id.ckInName);
		linename = (TextView) findViewById(R.id.linename);
		jeThisPay =  (EditText) findViewById(R.id.jeThisPay);
		slPackageReal = (EditText) findViewById(R.id.slPackageReal);
		jeAccount = (TextView) findViewById(R.id.jeAccount);
		jeDis = (EditText) findViewById(R.id.jeDis);
		bankName = (TextView) findViewById(R.id.bankName);
		listView = (ListView) findViewById(R.id.cxPsDeliveryd_lv_info);
		btnSave=(Button) findViewById(R.id.btn_save);
		btnSubmit=(Button) findViewById(R.id.btn_submit);
		btnCheck=(Button) findViewById(R.id.btn_check);
		btnUncheck=(Button) findViewById(R.id.btn_uncheck);
		slPackageEnd = (TextView) findViewById(R.id.slPackageEnd);
		LayoutInflater.from(this);
		// Has to come before the next two calls, because they read cxPsDelivery and this is where
		// it gets set.
		setInitValue();//页面初始化
		onMyViewClick();//各个按钮点击和onTouch事件
		hideShowBtn(cxPsDelivery.getStatus());//各个按钮是否显示
	}
	/**
	 * True only when the document has no shipId (it was made by hand) and the user's IfPsUser flag
	 * is not "0". isNotEmpty uses it to decide whether to check the delivery people.
	 */
	private boolean ifPsUser(){
		//手工单（无配送计划）才校验配送员
		boolean ifPsUser = Validation.isEmpty(cxPsDelivery.getShipId());
		if("0".equals(getUserInfo().getIfPsUser()))
		    return false;
		return ifPsUser;
	}
	public void onMyViewClick() {
		//由配送计划生成的单据，隐藏司机、仓库、路线及配送员
		if(!Validation.isEmpty(cxPsDelivery.getShipId())){
			findViewById(R.id.driverNameView).setVisibility(View.GONE);
			findViewById(R.id.driverNameTr).setVisibility(View.GONE);
			findViewById(R.id.ckOutNameView).setVisibility(View.GONE);
			findViewById(R.id.ckOutNameTr).setVisibility(View.GONE);
			findViewById(R.id.ckInNameView).setVisibility(View.GONE);
			findViewById(R.id.ckInNameTr).setVisibility(View.GONE);
			findViewById(R.id.linenameView).setVisibility(View.GONE);
			findViewById(R.id.linenameTr).setVisibility(View.GONE);
			findViewById(R.id.psUserNameView).setVisibility(View.GONE);
			findViewById(R.id.psUserNameTr).setVisibility(View.GONE);
			findViewById(R.id.psUserName2View).setVisibility(View.GONE);
			findViewById(R.id.psUserName2Tr).setVisibility(View.GONE);
			wldwName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);//去掉右边箭头，不可选择餐厅
		}
		//如果不是配送员，则配送不显示
		if("0".equals(getUserInfo().getIfPsUser())){
			findViewById(R.id.psUserNameView).setVisibility(View.GONE);
			findViewById(R.id.psUserNameTr).setVisibility(View.GONE);
			findViewById(R.id.psUserName2View).setVisibility(View.GONE);
			findViewById(R.id.psUserName2Tr).setVisibility(View.GONE);
		}
		// While the document is editable, the inputs get keypad pop-ups. Otherwise the listeners
		// are removed and the fields made non-focusable, so the stored values cannot be changed.
		if(statusCan(cxPsDelivery.getStatus()+"")){
			setDateView(psDate);//日期
			// Acts only on ACTION_UP, so each tap opens the keypad once. Returning false lets the
			// EditText carry on with its normal touch handling.
			jeThisPay.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() != MotionEvent.ACTION_UP) {
						return false;
					}
					TextView tl=(TextView)v;
					BottomPop.Builder bottomPopBuilder = new BottomPop.Builder(CxPsDeliveryAddActivity.this);
					bottomPopBuilder.createNumberKeyoard().show(tl);
					return false;
				}
			});
			jeDis.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() != MotionEvent.ACTION_UP) {
						return false;
					}
					TextView tl=(TextView)v;
					BottomPop.Builder bottomPopBuilder = new BottomPop.Builder(CxPsDeliveryAddActivity.this);
					bottomPopBuilder.createNumberKeyoard().show(tl);
					return false;
				}
			});
			// Each change to the discount recomputes the settlement amount. It passes false
			// because isUpdate already notices a changed discount by comparing it with jeDisStr.
			jeDis.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
					setJeAccount(false);
				}

				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before,
										  int count) {
				}
			});
			// The actual package count can be typed only when the user holds this right and their
			// KhKcLevel is "0". In every other case the field is read-only.
			if(Rights.isGranted("/cx/cxPsDelivery!updateSlPackageReal.action*")){
			    if("0".equals(getUserInfo().getKhKcLevel())){
                    //实发箱数，当前用户要有该权限
                    slPackageReal.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() != MotionEvent.ACTION_UP) {
                                return false;
                            }
                            TextView tl = (TextView) v;
                            BottomPop.Builder bottomPopBuilder = new BottomPop.Builder(CxPsDeliveryAddActivity.this);
                            bottomPopBuilder.createNumberKeyoard().show(tl);
                            return false;
                        }
                    });
                }else{
                    slPackageReal.setOnTouchListener(null);
                    slPackageReal.setFocusable(false);
                }
			}else{
				slPackageReal.setOnTouchListener(null);
				slPackageReal.setFocusable(false);
			}
		}else{
			jeThisPay.setOnTouchListener(null);
			jeThisPay.setFocusable(false);
			jeDis.setOnTouchListener(null);
			jeDis.setFocusable(false);
			slPackageReal.setOnTouchListener(null);
			slPackageReal.setFocusable(false);
			((View)psDate.getParent()).setOnClickListener(null);
		}
		((View)wldwName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectKH(wldwName);
			}
		});
		((View)driverName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectJBR(driverName);
			}
		});
		((View)psUserName1.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPSY1(psUserName1);
			}
		});
		((View)psUserName2.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPSY2(psUserName2);
			}
		});
		((View)ckOutName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectCKOut(ckOutName);
			}
		});
		((View)ckInName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectCKIn(ckInName);
			}
		});
		((View)findViewById(R.id.text).getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				     selectHP(v);
			}
		});
		((View)linename.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLine(linename);
			}
		});
		((View)bankName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectBank(bankName);
			}
		});
		// Applies the visibility of the payment section for the document's current pay type. It
		// runs again each time refreshStatus calls this method.
		getPayTypeChange(cxPsDelivery.getPayType());
	}
	private void getPayTypeChange(String payType){
		//支付方式为0时，显示账户、本次付款、优惠金额及结算金额，否则隐藏
		if("0".equals(payType)) {
			findViewById(R.id.bankNameView).setVisibility(View.VISIBLE);
			findViewById(R.id.bankNameTr).setVisibility(View.VISIBLE);
			findViewById(R.id.jeThisPayView).setVisibility(View.VISIBLE);
			findViewById(R.id.jeThisPayTr).setVisibility(View.VISIBLE);
			findViewById(R.id.jeDisView).setVisibility(View.VISIBLE);
			findViewById(R.id.jeDisTr).setVisibility(View.VISIBLE);
			findViewById(R.id.jeAccountView).setVisibility(View.VISIBLE);
			findViewById(R.id.jeAccountTr).setVisibility(View.VISIBLE);
		}else{
			//隐藏时，清空账户，结算金额、本次付款及优惠金额赋值为0
			findViewById(R.id.bankNameView).setVisibility(View.GONE);
			findViewById(R.id.bankNameTr).setVisibility(View.GONE);
			findViewById(R.id.jeThisPayView).setVisibility(View.GONE);
			findViewById(R.id.jeThisPayTr).setVisibility(View.GONE);
			findViewById(R.id.jeDisTr).setVisibility(View.GONE);
			findViewById(R.id.jeDisView).setVisibility(View.GONE);
			findViewById(R.id.jeAccountTr).setVisibility(View.GONE);
			findViewById(R.id.jeAccountView).setVisibility(View.GONE);
			// Clears the chosen account and zeroes the amounts, so no payment data is sent for
			// other pay types. The settlement is set to "0" after the discount, because changing
			// the discount text fires the TextWatcher, which recomputes the settlement.
			cwBaseBank = new CwBaseBank();
			bankName.setText("");
			jeThisPay.setText("0");
			jeDis.setText("0");
			jeAccount.setText("0");
		}
	}
	//初始化界面信息
	private void setInitValue() {
		// With no "cxPsDelivery" extra this is a new document, built below with defaults.
		cxPsDelivery = (CxPsDelivery) this.getIntent().getSerializableExtra("cxPsDelivery");
		cxBaseLine = new CxBaseLine();
		cwBaseBank = new CwBaseBank();
		if (cxPsDelivery == null) {
			//配送单  属性赋值
			cxPsDelivery = new CxPsDelivery();
			// New documents start at status 0, which can be edited and shows save and submit. Pay
			// type "1" keeps the payment section hidden.
			cxPsDelivery.setStatus(0);
			cxPsDelivery.setStationindex(0);
			cxPsDelivery.setAffirmIf(0);
			cxPsDelivery.setOrgid(Integer.parseInt(getOrgId()));
			cxPsDelivery.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
			cxPsDelivery.setCreateDate(DateFunc.getNowString());//制单时间
			cxPsDelivery.setPsDate(DateFunc.getNowString());//默认当前日期为配送日期
			cxPsDelivery.setPayType("1");
			//默认带出当前操作者信息
			driverUser = new TSysUserInfo();
			driverUser.setUserFullName(getUserInfo().getFullName());
			driverUser.setUserId(Integer.parseInt(getUserInfo().getUserId()));
			driverName.setText(getUserInfo().getFullName());
			PSUser1 =  new TSysUserInfo();
			PSUser2 =  new TSysUserInfo();
			ckOut = new CkInfo();
			// new Integer on the user's warehouse id throws NumberFormatException if the text is
			// not numeric. onCreate does not catch it.
			ckOut.setCkId(new Integer(getUserInfo().getCkId()));
			ckOut.setCkName(getUserInfo().getCkName());
			ckIn = new CkInfo();
			ckIn.setCkId(new Integer(getUserInfo().getCkIdReturn()));
			ckIn.setCkName(getUserInfo().getCkNameReturn());
			psDate.setText(cxPsDelivery.getPsDate());
			slPackageEnd.setText("0");
			slPackageReal.setText("0");
		} else {
			// The button that fills this payment with the settlement amount is shown only for
			// status 0 or -1.
			if(cxPsDelivery.getStatus()==0||cxPsDelivery.getStatus()==-1)
				findViewById(R.id.btn_je).setVisibility(View.VISIBLE);
			else findViewById(R.id.btn_je).setVisibility(View.GONE);
			// Requests the saved detail lines. They arrive later in doRefresh under
			// "cxPsDeliveryD_list".
			getList();
			driverName.setText(cxPsDelivery.getDriverUserName());
			wldwName.setText(cxPsDelivery.getWldwName());
			psDate.setText(cxPsDelivery.getPsDateStr());
			jeThisPay.setText(NumUtil.numToStr(cxPsDelivery.getJeThisPay()));
			jeDis.setText(NumUtil.numToStr(cxPsDelivery.getJeDis()));
			slPackageReal.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
			linename.setText(cxPsDelivery.getLinename());
			driverUser = new TSysUserInfo();
			driverUser.setUserFullName(cxPsDelivery.getDriverUserName());
			driverUser.setUserId(cxPsDelivery.getDriverUserId());
			PSUser1 =  new TSysUserInfo();
			PSUser1.setUserFullName(cxPsDelivery.getPsUserName1());
			// The delivery-person ids are stored on the document as strings and are parsed only
			// when present.
			if(!Validation.isEmpty(cxPsDelivery.getPsUserId1()))
				PSUser1.setUserId(Integer.parseInt(cxPsDelivery.getPsUserId1()));
			psUserName1.setText(cxPsDelivery.getPsUserName1());

			psUserName2.setText(cxPsDelivery.getPsUserName2());
			PSUser2 =  new TSysUserInfo();
			PSUser2.setUserFullName(cxPsDelivery.getPsUserName2());
			if(!Validation.isEmpty(cxPsDelivery.getPsUserId2()))
				PSUser2.setUserId(Integer.parseInt(cxPsDelivery.getPsUserId2()));
			ckOut = new CkInfo();
			ckOut.setCkId(cxPsDelivery.getCkOutId());
			ckOut.setCkName(cxPsDelivery.getCkOutName());
			ckIn = new CkInfo();
			ckIn.setCkId(cxPsDelivery.getCkInId());
			ckIn.setCkName(cxPsDelivery.getCkInName());
			selectKcBaseKh = new KcBaseKh();
			// The customer id is a string on the document and is turned into an Integer for the
			// selection object.
			selectKcBaseKh.setWldwId(new Integer(cxPsDelivery.getWldwId()));
			selectKcBaseKh.setWldwName(cxPsDelivery.getWldwName());
			cxBaseLine.setLineid(cxPsDelivery.getLineid());
			cxBaseLine.setLinename(cxPsDelivery.getLinename());
			// The account is restored only when the document has a bank id; otherwise cwBaseBank
			// stays the empty one made above.
			if(!Validation.isEmpty(cxPsDelivery.getBankId())) {
				cwBaseBank.setBankId(cxPsDelivery.getBankId());
				cwBaseBank.setBankName(cxPsDelivery.getBankName());
				bankName.setText(cxPsDelivery.getBankName());
			}
			slPackageEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageEnd()));
		}
		// Both branches set ckOut and ckIn, so these calls always have an object to read from.
		ckOutName.setText(ckOut.getCkName());
		ckInName.setText(ckIn.getCkName());

		// The snapshots are taken after every field is filled, so a freshly opened document does
		// not count as changed.
		date = psDate.getText().toString();
		je = jeThisPay.getText().toString();
		jeDisStr = jeDis.getText().toString();
		slRealStr = slPackageReal.getText().toString();
		// The stored settlement is shown as is and is not recomputed from the lines.
		jeAccount.setText(NumUtil.numToStr(cxPsDelivery.getJeAccount()));
	}

	//重新计算ListView的高度
	public void resetListViewHeight(){
		super.resetListViewHeight(listView);
	}

	private CxPsDelivery getNewInfo() throws Exception{
		//配送单  属性赋值
		CxPsDelivery newInfo=(CxPsDelivery)ParamUtil.cloneObject(cxPsDelivery);
		if(!Validation.isEmpty(jeThisPay.getText().toString())) {
			// Both the this-payment and paid amounts come from the same field. Non-numeric text
			// makes parseDouble throw, which ends the save.
			newInfo.setJeThisPay(Double.parseDouble(jeThisPay.getText().toString()));
			newInfo.setJePay(Double.parseDouble(jeThisPay.getText().toString()));
		}
		newInfo.setSlPackageReal(StringUtil.txtToNum(slPackageReal.getText().toString()));
		if(!Validation.isEmpty(jeDis.getText().toString()))
			newInfo.setJeDis(Double.parseDouble(jeDis.getText().toString()));
		newInfo.setReturnReason(returnreason);
		// selectKcBaseKh is set only together with wldwName's text (customer pick, or loading an
		// existing document), so once isNotEmpty has passed it is not null here.
		newInfo.setWldwId(selectKcBaseKh.getWldwId()+"");
		newInfo.setWldwName(wldwName.getText().toString());
		newInfo.setOrgid(Integer.valueOf(getOrgId()));
		newInfo.setPsDate(psDate.getText().toString().trim());
		newInfo.setDriverUserId(driverUser.getUserId());
		newInfo.setDriverUserName(driverUser.getUserFullName());
		if(!Validation.isEmpty(PSUser1.getUserId()))
			newInfo.setPsUserId1(PSUser1.getUserId()+"");
		newInfo.setPsUserName1(PSUser1.getUserFullName());
		if(!Validation.isEmpty(PSUser2.getUserId()))
			newInfo.setPsUserId2(PSUser2.getUserId()+"");
		newInfo.setPsUserName2(PSUser2.getUserFullName());
		newInfo.setCkOutId(ckOut.getCkId());
		newInfo.setCkOutName(ckOut.getCkName());
		newInfo.setCkInId(ckIn.getCkId());
		newInfo.setCkInName(ckIn.getCkName());
		newInfo.setLineid(cxBaseLine.getLineid());
		newInfo.setLinename(cxBaseLine.getLinename());
		newInfo.setBankId(cwBaseBank.getBankId());
		newInfo.setBankName(cwBaseBank.getBankName());
		// When KcIfCheck is "0" there is no check step, so the document is saved straight to
		// status 9, the checked state.
		if("0".equals(getUserInfo().getKcIfCheck())){
			newInfo.setStatus(9);
		}
		return newInfo;
	}

	//验证必填选项
	public boolean isNotEmpty(){
		// Goes through every rule instead of stopping at the first failure, so each missing field
		// shows its own error marker at once.
		boolean gotIt = true;
		if (Validation. isEmpty(wldwName.getText().toString())) {//餐厅对象不能为空
			gotIt = false;
			wldwName.setError("餐厅不能为空");
		}
		if (Validation. isEmpty(driverName.getText().toString())) {//司机不能为空
			gotIt = false;
			driverName.setError("司机不能为空");
		}
		// Runs only when ifPsUser is true: delivery person 2 without delivery person 1 is
		// rejected, while leaving both empty is allowed.
		if(ifPsUser()&&!Validation.isEmpty(psUserName2.getText().toString())&&
                Validation. isEmpty(psUserName1.getText().toString())) {//配送员2存在，配送员1必须存在
			gotIt = false;
			psUserName1.setError("配送员1不能为空");
		}
		if (Validation. isEmpty(psDate.getText().toString())) {//日期不能为空
			gotIt = false;
			psDate.setError("日期不能为空");
		}
		if (Validation. isEmpty(ckOutName.getText().toString())) {//仓库不能为空
			gotIt = false;
			ckOutName.setError("出库仓库不能为空");
		}
		if (Validation. isEmpty(ckInName.getText().toString())) {//仓库不能为空
			gotIt = false;
			ckInName.setError("回收仓库不能为空");
		}
		//如果本次付款不为零，账户必须选一个
		if("0".equals(cxPsDelivery.getPayType())&&StringUtil.txtToNum(jeThisPay.getText().toString())!=0&&
                Validation. isEmpty(bankName.getText().toString())) {
			gotIt = false;
			showToast("请选择账户");
		}
		return gotIt;
	}

	//保存单据信息
	public void save(View view) throws Exception{
		if(Rights.isGranted("/cx/cxPsDelivery!update.action*")){
			if(isNotEmpty())
				saveMainForm("save");//保存操作
		}else showToast("您没有权限");
	}

	//提交单据信息
	public void submit(View view) throws Exception{
		if(Rights.isGranted("/cx/cxPsDelivery!submit.action*")){
			//提交的时候会有一个确认提示框
			if(isNotEmpty()){
				// Submitting with no detail lines is refused before the confirm dialog appears.
				if (Validation.isEmptyList(cxPsDeliveryDs)) {
					showToast("请录入明细数据");
					return;
				}
				showMyConfirmDialog("提示", "提交后不可修改，您确定吗?", new ConfirmDialog.DialogClickListener() {
						@Override
						public void clickOk(ConfirmDialog confirmDialog) {
							confirmDialog.dismiss();//关闭弹窗
							try{
								// Exceptions here, such as a parse failure in getNewInfo, are only
								// printed, so no request is made.
								saveMainForm("submit");//提交按钮 非审核提交操作
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			}
		}else showToast("您没有权限");
	}

	//审核  弹出审核属性框
	public void check(View view) throws Exception{
		if(Rights.isGranted("/cx/cxPsDelivery!check.action*")){
			openCheckForm(view);//如果是驳回，需填写不通过理由
		}else showToast("您没有权限");
	}

	//反审核  弹出是否反审核
	public void unCheck(View view) throws Exception{
		if(Rights.isGranted("/cx/cxPsDelivery!return.action*")){
			showMyConfirmDialog("提示", "您确定要反审核?", new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog confirmDialog) {
						confirmDialog.dismiss();//关闭弹窗
						try{
							// Undoing a check sends "return" with the stored document and no
							// lines.
							saveMainForm("return");//反审核操作
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		}else showToast("您没有权限");
	}
	//调用service更新数据
	public void saveMainForm(String saveType) throws Exception{
		showProgressBarDialog();
		this.saveType=saveType;
		// Save and submit send a new snapshot together with the lines and pending deletions. The
		// check and return operations send the stored document with an empty list and no
		// deletions, so unsaved edits on screen are not included.
		if("save".equals(saveType)||"submit".equals(saveType))
			service.saveOrUpdateAll(saveType, getNewInfo(), cxPsDeliveryDs,deleteIds);
		else
			service.saveOrUpdateAll(saveType, cxPsDelivery, new ArrayList<CxPsDeliveryD>(),"");
	}
	//点击审核时，弹出选择是否通过并填写不通过原因的窗口
	public void openCheckForm(View parentView) throws Exception {
		AlertDialog.Builder customizeDialog =
				new AlertDialog.Builder(this);
		final View dialogView = LayoutInflater.from(this)
				.inflate(R.layout.kc_kcsale_check_win,null);//自定义窗口
		final RadioGroup ifCheck = (RadioGroup) dialogView.findViewById(R.id.ifCheck);//是否
		final TextView returnReason = (TextView) dialogView.findViewById(R.id.returnReason);//不通过原因
		final LinearLayout reasonLayout = (LinearLayout) dialogView.findViewById(R.id.reasonLayoutID);
		// The reason area stays hidden until "No" is chosen.
		reasonLayout.setVisibility(View.INVISIBLE);
		ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (checkedId == R.id.check_No)
					reasonLayout.setVisibility(View.VISIBLE);
				else if (checkedId == R.id.check_Yes)
					reasonLayout.setVisibility(View.INVISIBLE);

			}
		});
		customizeDialog.setView(dialogView);//显示自定义窗口样式
		customizeDialog.setPositiveButton("确定"
				, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						int isPass = 1;
						// Anything other than check_Yes counts as a fail, including nothing chosen
						// (the id is then -1), so the reason is required in that case too.
						if(ifCheck.getCheckedRadioButtonId() == R.id.check_Yes){
							isPass = 1;
						}else isPass = 0;
						CxPsDeliveryAddActivity.this.returnreason = returnReason.getText().toString();
						try {
							//通过反射设置mShowing，不符合条件时保持弹窗不关闭
							Field field = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							if (isPass == 0 && Validation.isEmpty(returnreason)) {//不通过状态，并且不通过原因为空
								Toast.makeText(CxPsDeliveryAddActivity.this.getApplicationContext(),"请输入不通过原因",Toast.LENGTH_SHORT).show();
								field.set(dialogInterface, false);//保存设置 表示弹出框没有关闭  通过field设置参数
								dialogInterface.dismiss();//关闭弹窗
							} else {
								if (isPass != 0) CxPsDeliveryAddActivity.this.returnreason = "";//通过时置为空
								// Sends "check_yes" or "check_no" with the stored document. The
								// reply comes back through doRefresh.
								saveMainForm(isPass!=0?"check_yes":"check_no");//提交   审核操作
								field.set(dialogInterface, true);//保存设置 表示弹出框关闭  通过field设置参数
								dialogInterface.dismiss();//关闭弹窗
							}
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				});
		customizeDialog.setNegativeButton("取消"
				, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						try {
							//通过反射设置mShowing，使弹窗能够关闭
							Field field = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							// Sets mShowing back to true, so that a dialog kept open by a refused
							// "OK" can still be closed with cancel.
							field.set(dialogInterface, true);//保存设置 表示弹出框关闭  通过field设置参数
							dialogInterface.dismiss();//关闭弹窗
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				});
		customizeDialog.create().show();
	}

	@Override
	public void doRefresh(BaseMessage baseMessage) {
		// Every reply, successful or not, closes the progress dialogs first. On failure the server
		// message is shown and all local state is left as it was.
		Acitivity_This.hideProgressDialog();//取消打转圈窗口
		if(!baseMessage.isSuccess()){//如果处理失败
			showToast("操作失败:\n"+baseMessage.getMsg());//弹小窗口“出现错误”
			dismissProgressBarDialog();
			return;
		}
		if("cxPsDelivery_add".equals(baseMessage.getRequestCode())){
			dismissProgressBarDialog();
			// The server has applied the pending deletions, so they are cleared. The returned
			// document becomes the new base, and the snapshots and edited are reset to match it.
			deleteIds="";
			showToast("操作成功");
			cxPsDelivery = (CxPsDelivery)baseMessage.getData();
			slPackageEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageEnd()));
			slPackageReal.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
			date = psDate.getText().toString();
			je = jeThisPay.getText().toString();
			jeDisStr = jeDis.getText().toString();
			slRealStr = slPackageReal.getText().toString();
			edited = false;
			Intent data = new Intent();
			data.putExtra("cxPsDelivery", cxPsDelivery);
			// Result code 100 carries the saved document back to the screen that opened this one.
			setResult(100, data);
			// After save or submit the lines are fetched again, so new lines get their server ids.
			// For other operations the existing lines are only redrawn. refreshStatus then updates
			// the buttons and editability for the new status.
			if("save".equals(saveType)||"submit".equals(saveType))
				getList();//操作成功后，刷新明细页面，然后再重新刷新状态，好控制按钮
			else refreshMXListView();//刷新明细页面
			refreshStatus();
		}else if("cxPsDeliveryD_list".equals(baseMessage.getRequestCode())){
			dismissProgressBarDialog();
			// Replaces the whole detail list with the lines the server returned.
			cxPsDeliveryDs = (List<CxPsDeliveryD>)baseMessage.getData();
			refreshMXListView();
		}else if("lineByKhId".equals(baseMessage.getRequestCode())){
			dismissProgressBarDialog();
			cxBaseLine = (CxBaseLine)baseMessage.getData();
			linename.setText(cxBaseLine.getLinename());
		}else if("kcbasekhhp_list".equals(baseMessage.getRequestCode())){
			dismissProgressBarDialog();
			List<KcBaseKhHp> listOne =(List<KcBaseKhHp>)baseMessage.getData();
			// A newly picked customer replaces every line. Each current line that has a psdId is
			// queued for deletion; for example, lines with ids 12 and 15 plus one unsaved line
			// give "12,15".
			deleteIds="";
			for (CxPsDeliveryD cxPsDeliveryD:cxPsDeliveryDs) {
				if (cxPsDeliveryD.getPsdId() == null) continue;//未保存的明细无需删除
				if("".equals(deleteIds))
					deleteIds=deleteIds+cxPsDeliveryD.getPsdId();
				else
					deleteIds=deleteIds+","+cxPsDeliveryD.getPsdId();
			}
			cxPsDeliveryDs.clear();//删除明细表
			for(KcBaseKhHp h:listOne){
				CxPsDeliveryD cxPsDeliveryD = new CxPsDeliveryD();
				// The goods id comes as text and is set on the line only when it is not empty.
				if(!Validation.isEmpty(h.getHpId()))
					cxPsDeliveryD.setHpId(new Integer(h.getHpId()));
				cxPsDeliveryD.setPackageUnit(h.getPackageUnit());
				cxPsDeliveryD.setPackageNum(h.getPackageNum());
				cxPsDeliveryD.setHpName(h.getHpName());
				cxPsDeliveryD.setUnit(h.getUnit());
				cxPsDeliveryD.setDjPrice(h.getDjDefault());
				// The starting and actual package counts both start from the customer's package
				// quantity for that item.
				cxPsDeliveryD.setSlHpPackageBegin(h.getSlPackage());
				cxPsDeliveryD.setSlHpPackageReal(h.getSlPackage());
				cxPsDeliveryD.setSlHpReal(h.getSlZm());
				cxPsDeliveryDs.add(cxPsDeliveryD);
			}
			//触发刷新明细列表
			refreshMXListView();
		}else if("kcbasekhhp_money".equals(baseMessage.getRequestCode())){
			dismissProgressBarDialog();
			KcBaseKhHp kcBaseKhHp = (KcBaseKhHp)baseMessage.getData();
			// Applies the customer's price and quantities to every line whose goods id, as text,
			// matches the reply. A null reply or one without a goods id changes nothing.
			if(kcBaseKhHp!=null&&!Validation.isEmpty(kcBaseKhHp.getHpId())){
				for(int i=0;i<cxPsDeliveryDs.size();i++){
					if(kcBaseKhHp.getHpId().equals(cxPsDeliveryDs.get(i).getHpId()+"")) {
						cxPsDeliveryDs.get(i).setDjPrice(kcBaseKhHp.getDjDefault());//客户默认单价
						cxPsDeliveryDs.get(i).setSlHpPackageBegin(kcBaseKhHp.getSlPackage());
						cxPsDeliveryDs.get(i).setSlHpPackageReal(kcBaseKhHp.getSlPackage());
						cxPsDeliveryDs.get(i).setSlHpReal(kcBaseKhHp.getSlZm());
					}
				}
				//触发刷新明细列表
				refreshMXListView();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if(requestCode==REQUEST_CODE_SELECTLINE){
				// Picker results count only with the expected result code: 100 for most pickers,
				// 1929 for the warehouse list and 1 for goods. Anything else, such as the user
				// backing out, is ignored.
				if(resultCode!=100)return;
				cxBaseLine = (CxBaseLine)data.getSerializableExtra("cxBaseLine");
				linename.setText(cxBaseLine.getLinename());
				edited = true;
			}else if(requestCode==REQUEST_CODE_SELECTBANK){
				if(resultCode!=100)return;
				cwBaseBank = (CwBaseBank)data.getSerializableExtra("cwBaseBank");
				bankName.setText(cwBaseBank.getBankName());
				edited = true;
			}else if(requestCode==REQUEST_CODE_SELECTCK){//出库仓库弹窗
				if(resultCode!=1929)return;
				ckOut = (CkInfo)data.getSerializableExtra("voInfo");
				ckOutName.setText(ckOut.getCkName());
				ckOutName.setError(null);
				//选中后右侧显示箭头图片
				ckOutName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow,0);
				edited = true;
			}else if(requestCode==REQUEST_CODE_SELECTCK2){//仓库弹窗回收仓库
				if(resultCode!=1929)return;
				ckIn = (CkInfo)data.getSerializableExtra("voInfo");
				ckInName.setText(ckIn.getCkName());
				ckInName.setError(null);
				ckInName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow,0);
				edited = true;
			}else if(requestCode==REQUEST_CODE_SELECTPSY1){//配送员1
				if(resultCode!=100)return;
				PSUser1 = (TSysUserInfo)data.getSerializableExtra("tSysUserInfo");
				psUserName1.setText(PSUser1.getUserFullName());
				psUserName1.setError(null);
				psUserName1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow,0);
				edited = true;
			}else if(requestCode==REQUEST_CODE_SELECTPSY2){//配送员2
				if(resultCode!=100)return;
				PSUser2 = (TSysUserInfo)data.getSerializableExtra("tSysUserInfo");
				psUserName2.setText(PSUser2.getUserFullName());
				edited = true;
			}else if(requestCode==REQUEST_CODE_SELECTJBR){//司机
				if(resultCode!=100)return;
				driverUser = (TSysUserInfo)data.getSerializableExtra("tSysUserInfo");
				driverName.setText(driverUser.getUserFullName());
				driverName.setError(null);
				driverName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow,0);
				edited = true;
			}else if(requestCode==7){//选择餐厅
				if(resultCode!=100)return;
				selectKcBaseKh = (KcBaseKh) data.getSerializableExtra("kcBaseKh");
				wldwName.setText(selectKcBaseKh.getWldwName());
				wldwName.setError(null);
				wldwName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow,0);
				getPayTypeChange(selectKcBaseKh.getPayType());
				cxPsDelivery.setPayType(selectKcBaseKh.getPayType());
				cxPsDelivery.setSlPackageBegin(selectKcBaseKh.getSlPackage());
				setSlPackageEnd();
				edited = true;
				showProgressBarDialog();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("wldwId", selectKcBaseKh.getWldwId()+""));
				params.add(new BasicNameValuePair("ifSale", "1"));
				params.add(new BasicNameValuePair("khKcLevel", getUserInfo().getKhKcLevel()));
				service.doMyExcute("kcbasekhhp_list",params, KcBaseKhHp.class);
				//获得路线
				List<NameValuePair> linePars = new ArrayList<NameValuePair>();
				linePars.add(new BasicNameValuePair("khId", selectKcBaseKh.getWldwId()+""));
				linePars.add(new BasicNameValuePair("funcType", "lineByKhId"));
				linePars.add(new BasicNameValuePair("isApp", "app"));
				service.doMyExcute("lineByKhId",linePars, CxBaseLine.class);
			}else if(requestCode==0){//档案弹窗
				if(resultCode!=1)return;
				// Picked goods whose name matches an existing line are skipped, and their names
				// are collected for a notice. The labeled continue moves on to the next picked
				// item.
				ArrayList<KcBaseHp> voList = (ArrayList<KcBaseHp>)data.getSerializableExtra("KcBaseHpList");
				Iterator its = voList.iterator() ;
				String names = "";
				hpLoop:
				while(its.hasNext()){
					KcBaseHp kcBaseHp = (KcBaseHp)its.next();
					for (CxPsDeliveryD cxPsDeliveryD : cxPsDeliveryDs) {
						if (cxPsDeliveryD.getHpName().equals(kcBaseHp.getHpName())) {
							names = names + "【" + kcBaseHp.getHpName() + "】";
							continue hpLoop;
						}
					}
					CxPsDeliveryD cxPsDeliveryD = new CxPsDeliveryD();
					cxPsDeliveryD.setHpId(kcBaseHp.getHpId());
					cxPsDeliveryD.setPackageUnit(kcBaseHp.getPackageUnit());
					cxPsDeliveryD.setPackageNum(kcBaseHp.getPackageNum());
					cxPsDeliveryD.setHpName(kcBaseHp.getHpName());
					cxPsDeliveryD.setUnit(kcBaseHp.getUnit());
					cxPsDeliveryD.setDjPrice(kcBaseHp.getDjSale());
					cxPsDeliveryD.setBarcode(kcBaseHp.getBarcode());//继承条码
					cxPsDeliveryDs.add(cxPsDeliveryD);
					// Each new line is added with the goods' sale price first. When a customer is
					// set, a price request is also sent, and its reply replaces the price in
					// doRefresh.
					if(selectKcBaseKh!=null&&!Validation.isEmpty(selectKcBaseKh.getWldwId())) {
						//查询餐厅标准价
						showProgressBarDialog();
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("hpId", kcBaseHp.getHpId() + ""));
						params.add(new BasicNameValuePair("wldwId", selectKcBaseKh.getWldwId() + ""));
						params.add(new BasicNameValuePair("khKcLevel", getUserInfo().getKhKcLevel()));
						service.doMyExcute("kcbasekhhp_money", params, KcBaseKhHp.class);
					}
				}
				// Gives one notice listing every duplicate, for example "【X】【Y】已经存在！" for two
				// skipped items.
				if(!Validation.isEmpty(names))
					showToast(names+"已经存在！");
				edited = true;
				refreshMXListView();
			}
		} catch (Exception e) {
			// Any failure while handling a result, such as a missing extra, is only logged and the
			// screen stays as it was.
			Log.e("e","",e);
		}
	}


	/**
	 * 选择餐厅点击事件
	 */
	public void selectKH(View view){
		//状态可编辑且为手工单时才能选择
		if(statusCan(cxPsDelivery.getStatus()+"")&&Validation.isEmpty(cxPsDelivery.getShipId())){
			// The result comes back under the literal request code 7 and must have result code
			// 100.
			startActivityForResult(new Intent(this, KcBaseKhSelectActivity.class), 7);
		}
	}

	/**
	 * 选择司机
	 */
	public void selectJBR(View view){
		//状态可编辑且为手工单时才能选择
		if(statusCan(cxPsDelivery.getStatus()+"")&&Validation.isEmpty(cxPsDelivery.getShipId())){
			startActivityForResult(new Intent(this, TSysUserInfoSelectActivity.class), REQUEST_CODE_SELECTJBR);
		}
	}

	/**
	 * 选择配送员1
	 */
	public void selectPSY1(View view){
		//状态可编辑且为手工单时才能选择
		if(statusCan(cxPsDelivery.getStatus()+"")&&Validation.isEmpty(cxPsDelivery.getShipId())){
			startActivityForResult(new Intent(this, TSysUserInfoSelectActivity.class), REQUEST_CODE_SELECTPSY1);
		}
	}

	/**
	 * 选择配送员2
	 */
	public void selectPSY2(View view){
		//状态可编辑且为手工单时才能选择
		if(statusCan(cxPsDelivery.getStatus()+"")&&Validation.isEmpty(cxPsDelivery.getShipId())){
			startActivityForResult(new Intent(this, TSysUserInfoSelectActivity.class), REQUEST_CODE_SELECTPSY2);
		}
	}

	/**
	 * 选择出库仓库
	 */
	public void selectCKOut(View view){
		//状态可编辑且为手工单时才能选择
		if(statusCan(cxPsDelivery.getStatus()+"")&&Validation.isEmpty(cxPsDelivery.getShipId())){
			Intent intent = new Intent(this, CkListActivity.class);
			intent.putExtra("ISSELECT", "YES");
			// onActivityResult accepts the pick only with result code 1929 and reads it from the
			// "voInfo" extra.
			startActivityForResult(intent, REQUEST_CODE_SELECTCK);
		}
	}

	/**
	 * 选择回收仓库
	 */
	public void selectCKIn(View view){
		//状态可编辑且为手工单时才能选择
		if(statusCan(cxPsDelivery.getStatus()+"")&&Validation.isEmpty(cxPsDelivery.getShipId())){
			Intent intent = new Intent(this, CkListActivity.class);
			intent.putExtra("ISSELECT", "YES");
			startActivityForResult(intent, REQUEST_CODE_SELECTCK2);
		}
	}

	/**
	 * 选择路线
	 */
	public void selectLine(View view){
		//状态可编辑且为手工单时才能选择
		if(statusCan(cxPsDelivery.getStatus()+"")&&Validation.isEmpty(cxPsDelivery.getShipId())){
			startActivityForResult(new Intent(this, CxBaseLineSelectActivity.class), REQUEST_CODE_SELECTLINE);
		}
	}
	/**
	 * 选择账户
	 */
	public void selectBank(View view){
		//状态可编辑时才能选择
		if(statusCan(cxPsDelivery.getStatus()+"")){
			// Only the status is checked here, not shipId, so documents made from a plan can still
			// change the account.
			startActivityForResult(new Intent(this, CwBaseBankSelectActivity.class), REQUEST_CODE_SELECTBANK);
		}
	}

	/**
	 * 选择添加货品
	 */
	public void selectHP(View view){
		if(statusCan(cxPsDelivery.getStatus()+""))//状态可用
		{
			Intent intent = new Intent(this,KcBaseHpSelectActivity.class);
			// The shipId is passed on, along with the sale flag and adapter mode. The pick returns
			// under request code 0 with result code 1.
			intent.putExtra("shipId", cxPsDelivery.getShipId());
			intent.putExtra("ifSale", "1");
			intent.putExtra("adapterModel", 1);
			startActivityForResult(intent, 0);
		}
	}

	public void delete(CxPsDeliveryD cxPsDeliveryD) {
		// A null line is ignored. The id is recorded before the line is removed so that the server
		// deletes the saved row on the next save.
		if (cxPsDeliveryD == null) return;
		setDeleteIds(cxPsDeliveryD);
		cxPsDeliveryDs.remove(cxPsDeliveryD);//同时明细表中删除
		resetListViewHeight();//刷新高度
	}

	public void setDeleteIds(CxPsDeliveryD cxPsDeliveryD) {
		// Lines that were never saved have no psdId and need no server delete. Otherwise the id is
		// appended, for example "" then 12 gives "12", and adding 15 gives "12,15".
		if (cxPsDeliveryD.getPsdId() == null) return;
		if("".equals(deleteIds)) deleteIds=deleteIds+cxPsDeliveryD.getPsdId();
		else deleteIds=deleteIds+","+cxPsDeliveryD.getPsdId();
	}


	/**
	 * 刷新状态
	 */
	public void refreshStatus(){
		// Updates the buttons first, then the field editability and listeners, then the list,
		// whose adapter is told whether lines can be edited.
		hideShowBtn(cxPsDelivery.getStatus());
		onMyViewClick();
		refreshMXListView();
	}
	/**
	 * 刷新明细ListView
	 */
	public void refreshMXListView() {
		// A new adapter is built on each refresh, so changes to the list and to the editable state
		// both appear.
		CxPsDeliveryDAdapter adapter=new CxPsDeliveryDAdapter(this, cxPsDeliveryDs,statusCan(cxPsDelivery.getStatus()+""));
		listView.setAdapter(adapter);
		resetListViewHeight();
	}

	/**
	 * 根据单据状态显示保存、提交、审核、反审核按钮；
	 * KcIfCheck为"0"时不调整按钮
	 * @param status
	 */
	public void hideShowBtn(Integer status){
		// When KcIfCheck is "0", the buttons keep their layout visibility and status does not
		// control them.
		if("0".equals(getUserInfo().getKcIfCheck())) return;
		btnSave.setVisibility(View.GONE);
		btnSubmit.setVisibility(View.GONE);
		btnCheck.setVisibility(View.GONE);
		btnUncheck.setVisibility(View.GONE);
		// Status 0 or -1 shows save and submit, 1 shows check, and 9 shows undo check. Any other
		// status shows none of them.
		if(status==0||status==-1){//状态0或-1可以保存提交
			btnSave.setVisibility(View.VISIBLE);
			btnSubmit.setVisibility(View.VISIBLE);
		}else if(status==1){//状态1可以审核
			btnCheck.setVisibility(View.VISIBLE);
		}else if(status==9){//状态9可以反审核
			btnUncheck.setVisibility(View.VISIBLE);
		}
	}

	public boolean statusCan(String status){
		//KcIfCheck不为"1"，或单据状态为0、-1时可编辑
		return !"1".equals(getUserInfo().getKcIfCheck())||"0".equals(cxPsDelivery.getStatus()+"")||"-1".equals(cxPsDelivery.getStatus()+"");
	}

	/**
	 * 获取明细数据
	 */
	public void getList() {
		// A document not yet saved has no psId, so there are no server lines to fetch.
		if(Validation.isEmpty(cxPsDelivery.getPsId())) return;//新建保存后才能有明细数据，可以开启查询明细
		showProgressBarDialog();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId().toString()));
		service.doMyExcute("cxPsDeliveryD_list",params, CxPsDeliveryD.class);
	}

	@Override
	public boolean isUpdate() {
		// Any field that differs from its snapshot sets edited, and it stays set until the next
		// successful save.
		if(!date.equals(psDate.getText().toString())) edited=true;
		if(!je.equals(jeThisPay.getText().toString())) edited=true;
		if(!jeDisStr.equals(jeDis.getText().toString())) edited=true;
		if(!slRealStr.equals(slPackageReal.getText().toString())) edited=true;
		if(Validation.isEmpty(cxPsDelivery.getPsId())&&!edited) return false;
		else return edited;
	}

	//更新结束数量
	public void setSlPackageEnd(){
		// End count = starting count + sum over lines of (delivered + gift + loss − returned −
		// bottles back). For example, start 10 and one line with 5, 1, 0, 2, 3 gives 10 + 1 = 11.
		// The actual count is overwritten with the same value.
		double slPackageDouble= 0.0;
		for (CxPsDeliveryD cxPsDeliveryD:cxPsDeliveryDs){
			double cu = StringUtil.add(cxPsDeliveryD.getSlPackagePs(),cxPsDeliveryD.getSlPackageGift()).doubleValue();//配送   赠送
			cu = StringUtil.add(cu,cxPsDeliveryD.getSlPackageLoss()).doubleValue();//损耗
			cu = StringUtil.sub(cu,cxPsDeliveryD.getSlPackageReturn()).doubleValue();//退货
			cu = StringUtil.sub(cu,cxPsDeliveryD.getSlPackageBack());//退瓶
			slPackageDouble = StringUtil.add(slPackageDouble,cu);
		}
		slPackageDouble = StringUtil.add(slPackageDouble,cxPsDelivery.getSlPackageBegin());//期初
		slPackageEnd.setText(NumUtil.numToStr(slPackageDouble));
		slPackageReal.setText(NumUtil.numToStr(slPackageDouble));
		edited=true;
	}

	//更新实发数量
	public void setSlPackageReal(){
		// Actual count = starting count + sum over lines of (line actual − line start). For
		// example, start 10 and one line with actual 8 and start 6 gives 12.
		double slPackageDouble= 0.0;
		for (CxPsDeliveryD cxPsDeliveryD:cxPsDeliveryDs){
			double cu = StringUtil.sub(cxPsDeliveryD.getSlHpPackageReal(),cxPsDeliveryD.getSlHpPackageBegin());//实发 上限
			slPackageDouble = StringUtil.add(slPackageDouble,cu);
		}
		slPackageDouble = StringUtil.add(slPackageDouble,cxPsDelivery.getSlPackageBegin());//期初
		slPackageReal.setText(NumUtil.numToStr(slPackageDouble));
		edited=true;
	}

	//更新当前结算金额
	// edited为true时标记单据已修改
	public void setJeAccount(boolean edited){
		// Settlement = sum over lines of delivered packages × units per package × price, minus the
		// discount. For example, 2 × 12 × 1.5 = 36, and a discount of 6 gives 30.
		double jeDouble= 0.0;
		for (CxPsDeliveryD cxPsDeliveryD:cxPsDeliveryDs){
			double cu = StringUtil.mul(StringUtil.mul(cxPsDeliveryD.getSlPackagePs(),cxPsDeliveryD.getPackageNum()).doubleValue(),cxPsDeliveryD.getDjPrice());
			jeDouble = StringUtil.add(jeDouble,cu);
		}
		if(edited)this.edited=true;
		jeAccount.setText(NumUtil.numToStr(StringUtil.sub(Double.valueOf(jeDouble), Double.valueOf(StringUtil.txtToNum(jeDis.getText().toString()))).doubleValue()));//结算金额   折扣金额
	}

	/*
	 * 本次付款填充为结算金额
	 */
	public void setJe(View view)throws Exception{
		// Copies the settlement amount into this payment. The button for it is shown only for
		// status 0 or -1.
		jeThisPay.setText(jeAccount.getText());
	}
}
