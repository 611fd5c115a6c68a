/*
 * Android screen for creating or editing a delivery bill kept in the offline store, with its
 * detail lines, driven by the status held on the CxPsDelivery header. onCreate loads the header
 * from the Intent or builds a new one, binds the views, wires listeners according to editability
 * and shows the buttons for the current status. Pickers are CommonSelectionActivity launches whose
 * results come back through onActivityResult. Database work runs on plain Threads through
 * FetchDataRunnable, which calls CXOfflineServer and posts a Message whose what equals the work
 * type to mHandler for the UI updates. Save, submit, check, uncheck and return all go through
 * saveMainForm, which builds the object to store and sets the status fields before the type 0
 * worker writes it.
 */
package com.alterel.bussiness_offline.cxps.delivery.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekhhp.entity.KcBaseKhHp;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness_offline.cxps.basedata.activity.CommonSelectionActivity;
import com.alterel.bussiness_offline.cxps.basedata.entity.CommonSelectionParams;
import com.alterel.bussiness_offline.cxps.delivery.adapter.CxPsDeliveryDOfflineAdapter;
import com.alterel.bussiness_offline.cxps.delivery.server.CXOfflineServer;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CxPsDeliveryAddOfflineActivity extends BaseActivity{

	private String exeType = "";
	/**
	 * True only for a bill created in this screen and not yet saved; it is passed to
	 * saveOrUpdateAll and cleared by the type 0 reply.
	 */
	private boolean ifAdd = false;
	/**
	 * Dirty flag raised by pickers, product additions and package recalculations; isUpdate also
	 * raises it when one of the four text baselines below differs, and only the save reply clears
	 * it.
	 */
	private boolean edited = false;
	/**
	 * Baselines of the date, payment, discount and real package texts. They are taken after
	 * setInitValue fills the form and again after each save, and isUpdate compares against them.
	 */
	private String date="";
	private String je="";
	private String jeDisStr="";
	private String slRealStr="";
	/**
	 * Header currently shown; every status check reads it, and the save worker replaces it with
	 * what the server returns.
	 */
	private CxPsDelivery cxPsDelivery;
	private CxPsDeliveryD cxPsDeliveryD;
	/**
	 * Detail lines shown in listView; the type 5 and 6 workers replace the whole list from a
	 * background thread.
	 */
	private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();
	private TextView psDate;
	private TextView wldwName;
	private TextView driverName;
	private TextView psUserName1;
	private TextView psUserName2;
	private TextView ckOutName;
	private TextView ckInName;
	private TextView linename;
	private TextView bankName;
	private EditText jeThisPay;
	private EditText slPackageReal;
	private TextView jeAccount;
	private EditText jeDis;
	private TextView lj_jeAccount;
	private TextView slPackageEnd;
	private ListView listView;
	private Button btnSave;
	private Button btnSubmit;
	private Button btnCheck;
	private Button btnUncheck;
	/**
	 * Reason typed in the check dialog; CHECK_NO stores it on the header, and a passing check sets
	 * it to an empty string.
	 */
	private String returnreason;
	/**
	 * Picked values. When editing they are rebuilt from the header, so getNewInfo can copy them
	 * back unchanged if the user never picks again.
	 */
	private KcBaseKh selectKcBaseKh;
	private CxBaseLine cxBaseLine;
	private CwBaseBank cwBaseBank;
	private TSysUserInfo driverUser;
	private TSysUserInfo PSUser1;
	private TSysUserInfo PSUser2;
	private CkInfo ckOut;
	private CkInfo ckIn;
	private CxPsDeliveryD selectCxPsDeliveryD;
	private KcBaseHp selectKcBaseHp;
	private CXOfflineServer server;
	/**
	 * Request codes for the selection screens; products use 0 and customers use 7, and
	 * onActivityResult branches on all of them.
	 */
	public static final int REQUEST_CODE_SELECTJBR = 99;
	public static final int REQUEST_CODE_SELECTPSY1 = 98;
	public static final int REQUEST_CODE_SELECTPSY2 = 97;
	public static final int REQUEST_CODE_SELECTLINE= 93;
	public static final int REQUEST_CODE_SELECTBANK = 90;
	public static final int REQUEST_CODE_SELECTCK = 91;
	public static final int REQUEST_CODE_SELECTCK2 = 92;
	/**
	 * Action names passed to saveMainForm and on to the server; each decides how the status fields
	 * are set.
	 */
	private static final String SAVE = "save";
	private static final String SUBMIT = "submit";
	private static final String RETURN = "return";
	private static final String CHECK_YES = "check_yes";
	private static final String CHECK_NO = "check_no";
	static final int DATE_DIALOG_ID = 1;

	/**
	 * Order matters here: setInitValue must run first, because onMyViewClick and hideShowBtn read
	 * cxPsDelivery, which is null until it is taken from the Intent or created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_cxpsdelivery_edit);
		findViewById(R.id.btn_je).setVisibility(View.GONE);

		server = new CXOfflineServer(this);
		psDate = (TextView) findViewById(R.id.psDate);
		wldwName = (TextView) findViewById(R.id.wldwName);
		driverName = (TextView) findViewById(R.id.driverName);
		psUserName1 = (TextView) findViewById(R.id.psUserName1);
		psUserName2 = (TextView) findViewById(R.id.psUserName2);
		ckOutName = (TextView) findViewById(R.id.ckOutName);
		ckInName = (TextView) findViewById(R.id.ckInName);
		linename = (TextView) findViewById(R.id.linename);
		jeThisPay = (EditText) findViewById(R.id.jeThisPay);
		slPackageReal = (EditText) findViewById(R.id.slPackageReal);
		jeAccount = (TextView) findViewById(R.id.jeAccount);
		jeDis = (EditText) findViewById(R.id.jeDis);
		bankName = (TextView) findViewById(R.id.bankName);
		listView = (ListView) findViewById(R.id.cxPsDeliveryd_lv_info);
		btnSave = (Button) this.findViewById(R.id.btn_save);
		btnSubmit= (Button) this.findViewById(R.id.btn_submit);
		btnCheck = (Button) this.findViewById(R.id.btn_check);
		btnUncheck = (Button) this.findViewById(R.id.btn_uncheck);
		
		slPackageEnd = (TextView) findViewById(R.id.slPackageEnd);
		lj_jeAccount = (TextView) findViewById(R.id.lj_jeAccount);

		LayoutInflater.from(this);

		this.setInitValue();
		this.onMyViewClick();

		// The cumulative rows are hidden again after onMyViewClick, because its getPayTypeChange
		// shows them for pay type 0. They stay hidden when nothing is outstanding or when the
		// outstanding amount equals this bill's amount, e.g. jeMust 100, jeHave 60 and jeAccount
		// 40.
		double fr = StringUtil.sub(cxPsDelivery.getJeMust(), cxPsDelivery.getJeHave());
		if (fr == 0 || fr == cxPsDelivery.getJeAccount()) {
			findViewById(R.id.lj_jeAccountTr).setVisibility(View.GONE);
			findViewById(R.id.lj_jeAccountView).setVisibility(View.GONE);
		}

		this.hideShowBtn(cxPsDelivery.getStatus());
	}

	/**
	 * 根据单据状态设置控件的可编辑性和单击事件
	 */
	public void onMyViewClick() {
		// A bill with a ShipId hides the driver, warehouse, line and delivery user rows and loses
		// the customer arrow, matching the select methods, which open no picker for such bills.
		if (!Validation.isEmpty(cxPsDelivery.getShipId())) {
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
			this.wldwName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		// Users whose getIfPsUser is "0" don't see the two delivery user rows; ifPsUser applies
		// the same rule to validation.
		if ("0".equals(this.getUserInfo().getIfPsUser())) {
			findViewById(R.id.psUserNameView).setVisibility(View.GONE);
			findViewById(R.id.psUserNameTr).setVisibility(View.GONE);
			findViewById(R.id.psUserName2View).setVisibility(View.GONE);
			findViewById(R.id.psUserName2Tr).setVisibility(View.GONE);
		}

		// The form is editable only for status 0 or -1 on an unsynced bill; in that case the
		// amount fields get the bottom number keyboard and the date becomes pickable through
		// setDateView.
		if (this.statusCan("" + this.cxPsDelivery.getStatus())) {
			this.setDateView(this.psDate);

			// The listener returns false, so the EditText still handles the touch itself after the
			// keyboard popup is shown on ACTION_UP.
			this.jeThisPay.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					TextView mTextView = (TextView) v;
					if (event.getAction() == MotionEvent.ACTION_UP)
						new BottomPop.Builder(CxPsDeliveryAddOfflineActivity.this).createNumberKeyoard().show(mTextView);
					return false;
				}
			});

			this.jeDis.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					TextView mTextView = (TextView) v;
					if (event.getAction() == MotionEvent.ACTION_UP)
						new BottomPop.Builder(CxPsDeliveryAddOfflineActivity.this).createNumberKeyoard().show(mTextView);
					return false;
				}
			});

			// Each discount change recomputes jeAccount and the cumulative total at once. It
			// passes false because isUpdate detects the change through the jeDisStr baseline.
			this.jeDis.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
										  int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					setJeAccount(false);
				}
			});

			// The real package count is editable only with this right and when getKhKcLevel is
			// "0"; otherwise it is locked as in the read-only branch.
			if (Rights.isGranted("/cx/cxPsDelivery!updateSlPackageReal.action*")) {
				if ("0".equals(this.getUserInfo().getKhKcLevel())) {
					this.slPackageReal.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							TextView mTextView = (TextView) v;
							if (event.getAction() == MotionEvent.ACTION_UP)
								new BottomPop.Builder(CxPsDeliveryAddOfflineActivity.this).createNumberKeyoard().show(mTextView);
							return false;
						}
					});
				} else {
					this.slPackageReal.setOnTouchListener(null);
					this.slPackageReal.setFocusable(false);
				}
			} else {
				this.slPackageReal.setOnTouchListener(null);
				this.slPackageReal.setFocusable(false);
			}
		} else {
			// Read-only: touch listeners are removed and focus is disabled so the EditTexts can't
			// be typed into, and the date row loses its click handler.
			this.jeThisPay.setOnTouchListener(null);
			this.jeThisPay.setFocusable(false);
			this.jeDis.setOnTouchListener(null);
			this.jeDis.setFocusable(false);
			this.slPackageReal.setOnTouchListener(null);
			this.slPackageReal.setFocusable(false);

			((View) this.psDate.getParent()).setOnClickListener(null);
		}

		((View) this.wldwName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Row clicks are registered in both branches; each select method checks statusCan
				// itself, so a read-only bill opens no picker.
				selectKH(wldwName);
			}
		});
		
		((View) this.driverName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectJBR(driverName);
			}
		});

		((View) this.psUserName1.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPSY1(psUserName1);
			}
		});
		
		((View) this.psUserName2.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPSY2(psUserName2);
			}
		});
		
		
		((View) this.ckOutName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectCKOut(ckOutName);
			}
		});
		((View) this.ckInName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectCKIn(ckInName);
			}
		});

		((View) this.findViewById(R.id.text).getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectHP(v);
			}
		});
		
		((View) this.linename.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLine(linename);
			}
		});
		
		((View) this.bankName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectBank(bankName);
			}
		});
		
		// Runs last, so the pay type rows end up matching the header's pay type after the
		// visibility rules above.
		this.getPayTypeChange(this.cxPsDelivery.getPayType());
	}

	/**
	 * 实现支付方式切换事件
	 * @param payType
	 */
	private void getPayTypeChange(String payType) {
		// Pay type "0" shows the bank, payment, discount and amount rows. Any other value, null
		// included, hides them and resets the bank to an empty CwBaseBank and the three amounts to
		// "0", so getNewInfo then reads zero amounts and an empty bank.
		if ("0".equals(payType)) {
			this.findViewById(R.id.bankNameView).setVisibility(View.VISIBLE);
			this.findViewById(R.id.bankNameTr).setVisibility(View.VISIBLE);
			this.findViewById(R.id.jeThisPayView).setVisibility(View.VISIBLE);
			this.findViewById(R.id.jeThisPayTr).setVisibility(View.VISIBLE);
			this.findViewById(R.id.jeDisView).setVisibility(View.VISIBLE);
			this.findViewById(R.id.jeDisTr).setVisibility(View.VISIBLE);
			this.findViewById(R.id.jeAccountView).setVisibility(View.VISIBLE);
			this.findViewById(R.id.jeAccountTr).setVisibility(View.VISIBLE);
			this.findViewById(R.id.lj_jeAccountView).setVisibility(View.VISIBLE);
			this.findViewById(R.id.lj_jeAccountTr).setVisibility(View.VISIBLE);
		} else {
			this.findViewById(R.id.bankNameView).setVisibility(View.GONE);
			this.findViewById(R.id.bankNameTr).setVisibility(View.GONE);
			this.findViewById(R.id.jeThisPayView).setVisibility(View.GONE);
			this.findViewById(R.id.jeThisPayTr).setVisibility(View.GONE);
			this.findViewById(R.id.jeDisTr).setVisibility(View.GONE);
			this.findViewById(R.id.jeDisView).setVisibility(View.GONE);
			this.findViewById(R.id.jeAccountTr).setVisibility(View.GONE);
			this.findViewById(R.id.jeAccountView).setVisibility(View.GONE);
			this.findViewById(R.id.lj_jeAccountTr).setVisibility(View.GONE);
			this.findViewById(R.id.lj_jeAccountView).setVisibility(View.GONE);

			this.cwBaseBank = new CwBaseBank();
			this.bankName.setText("");
			this.jeThisPay.setText("0");
			this.jeDis.setText("0");
			this.jeAccount.setText("0");
		}
	}

	/**
	 * Fills the form from the Intent's cxPsDelivery when present, or from a fresh header
	 * otherwise. cxBaseLine and cwBaseBank start empty in both cases, so getNewInfo never reads a
	 * null line or bank holder.
	 */
	private void setInitValue() {
		this.cxPsDelivery = (CxPsDelivery) this.getIntent().getSerializableExtra("cxPsDelivery");
		this.cxBaseLine = new CxBaseLine();
		this.cwBaseBank = new CwBaseBank();
		if (this.cxPsDelivery != null) {
			// 修改
			this.getList();
			this.driverName.setText(this.cxPsDelivery.getDriverUserName());
			this.wldwName.setText(this.cxPsDelivery.getWldwName());
			this.psDate.setText(this.cxPsDelivery.getPsDateStr());
			this.jeThisPay.setText(NumUtil.numToStr(this.cxPsDelivery.getJeThisPay()));

			this.jeDis.setText(NumUtil.numToStr(this.cxPsDelivery.getJeDis()));
			this.slPackageReal.setText(NumUtil.numToStr(this.cxPsDelivery.getSlPackageReal()));
			this.linename.setText(this.cxPsDelivery.getLinename());

			this.driverUser = new TSysUserInfo();
			this.driverUser.setUserFullName(this.cxPsDelivery.getDriverUserName());
			this.driverUser.setUserId(this.cxPsDelivery.getDriverUserId());
			
			// 配送员1
			this.PSUser1 = new TSysUserInfo();
			this.PSUser1.setUserFullName(this.cxPsDelivery.getPsUserName1());
			if (!Validation.isEmpty(this.cxPsDelivery.getPsUserId1())) {
				// parseInt throws NumberFormatException on a non-numeric id; an empty id leaves
				// the user id unset.
				this.PSUser1.setUserId(Integer.parseInt(this.cxPsDelivery.getPsUserId1()));
			}

			this.psUserName1.setText(this.cxPsDelivery.getPsUserName1());
			this.psUserName2.setText(this.cxPsDelivery.getPsUserName2());
			
			// 配送员2
			this.PSUser2 = new TSysUserInfo();
			this.PSUser2.setUserFullName(this.cxPsDelivery.getPsUserName2());
			if (!Validation.isEmpty(this.cxPsDelivery.getPsUserId2())) {
				this.PSUser2.setUserId(Integer.parseInt(this.cxPsDelivery.getPsUserId2()));
			}
			
			this.ckOut = new CkInfo();
			this.ckOut.setCkId(this.cxPsDelivery.getCkOutId());
			this.ckOut.setCkName(this.cxPsDelivery.getCkOutName());
			
			this.ckIn = new CkInfo();
			this.ckIn.setCkId(this.cxPsDelivery.getCkInId());
			this.ckIn.setCkName(this.cxPsDelivery.getCkInName());

			this.selectKcBaseKh = new KcBaseKh();
			// new Integer parses the header's string customer id, so a non-numeric id throws here.
			this.selectKcBaseKh.setWldwId(new Integer(this.cxPsDelivery.getWldwId()));
			this.selectKcBaseKh.setWldwName(this.cxPsDelivery.getWldwName());

			this.cxBaseLine.setLineid(this.cxPsDelivery.getLineid());
			this.cxBaseLine.setLinename(this.cxPsDelivery.getLinename());

			if (!Validation.isEmpty(this.cxPsDelivery.getBankId())) {
				this.cwBaseBank.setBankId(this.cxPsDelivery.getBankId());
				this.cwBaseBank.setBankName(this.cxPsDelivery.getBankName());
				this.bankName.setText(this.cxPsDelivery.getBankName());
			}

			this.slPackageEnd.setText(NumUtil.numToStr(this.cxPsDelivery.getSlPackageEnd()));
		} else {
			// 新增
			this.ifAdd = true;
			this.getUserInfo();
			this.cxPsDelivery = new CxPsDelivery();
			if (this.ifAdd) {
				// The key is generated locally, so detail lines added before the first save can
				// already carry it as their psId.
				this.cxPsDelivery.setPsId(OfflineDBUtil.createPrimaryKey()); // 主键
			}
			this.cxPsDelivery.setStatus(0); // 状态
			this.cxPsDelivery.setIfSync(0); // 同步
			this.cxPsDelivery.setStationindex(0); // 工作站
			this.cxPsDelivery.setAffirmIf(0);
			this.cxPsDelivery.setOrgid(Integer.parseInt(this.getOrgId()));
			this.cxPsDelivery.setCreateUserId(Integer.parseInt(this.getUserInfo().getUserId())); // 创建人
			this.cxPsDelivery.setCreateDate(DateFunc.getNowString());
			this.cxPsDelivery.setPsDate(DateFunc.getNowStrDateSs());
			this.cxPsDelivery.setPsDateStr(DateFunc.getNowString());
			// New bills start with pay type "1", so onMyViewClick hides the payment rows until a
			// picked customer's pay type replaces it.
			this.cxPsDelivery.setPayType("1");
			
			this.driverUser = new TSysUserInfo();
			this.driverUser.setUserFullName(this.getUserInfo().getFullName());
			// The driver defaults to the current user; parseInt requires the user id to be
			// numeric.
			this.driverUser.setUserId(Integer.parseInt(this.getUserInfo().getUserId()));
			
			this.driverName.setText(this.getUserInfo().getFullName());
			
			// 配送员1、配送员2
			this.PSUser1 = new TSysUserInfo();
			this.PSUser2 = new TSysUserInfo();
			
			this.ckOut = new CkInfo();
			this.ckIn = new CkInfo();
			
			this.psDate.setText(this.cxPsDelivery.getPsDateStr());
			this.slPackageEnd.setText("0");
			this.slPackageReal.setText("0");
		}
		// Runs for both paths; ckOut and ckIn are non-null here, and empty for a new bill.
		this.ckOutName.setText(this.ckOut.getCkName());
		this.ckInName.setText(this.ckIn.getCkName());

		// Baselines are taken only after every field is filled, so isUpdate starts out reporting
		// no change.
		this.date = this.psDate.getText().toString();
		this.je = this.jeThisPay.getText().toString();
		this.jeDisStr = this.jeDis.getText().toString();
		this.slRealStr = this.slPackageReal.getText().toString();

		this.jeAccount.setText(NumUtil.numToStr(this.cxPsDelivery.getJeAccount()));
		// fr is the amount still outstanding (jeMust minus jeHave); the cumulative row is hidden
		// when it is 0.
		double fr = StringUtil.sub(this.cxPsDelivery.getJeMust(), this.cxPsDelivery.getJeHave());
		if (fr == 0) {
			this.findViewById(R.id.lj_jeAccountTr).setVisibility(View.GONE);
			this.findViewById(R.id.lj_jeAccountView).setVisibility(View.GONE);
		}
		// For any status except 9, the cumulative is outstanding plus this bill's amount, e.g.
		// jeMust 100, jeHave 60 and jeAccount 25 give 65. Status 9 shows just the outstanding 40.
		if (this.cxPsDelivery.getStatus() != 9) {
			this.lj_jeAccount.setText(NumUtil.numToStr(StringUtil.add(Double.valueOf(fr),
					Double.valueOf(this.cxPsDelivery.getJeAccount())).doubleValue()));
		} else {
			this.lj_jeAccount.setText(NumUtil.numToStr(StringUtil.sub(Double.valueOf(this.cxPsDelivery.getJeMust()),
					Double.valueOf(this.cxPsDelivery.getJeHave())).doubleValue()));
		}
	}

	/**
	 * 重新设置ListView的高度
	 */
	public void resetListViewHeight() {
		super.resetListViewHeight(this.listView);
	}

	/**
	 * 获取更新后的数据
	 *
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private CxPsDelivery getNewInfo() throws Exception {
		// Works on a clone, so SAVE and SUBMIT changes reach cxPsDelivery only through the
		// server's reply; an empty payment or discount text keeps the cloned value.
		CxPsDelivery newObj = (CxPsDelivery) ParamUtil.cloneObject(this.cxPsDelivery);
		if (!Validation.isEmpty(this.jeThisPay.getText().toString())) {
			// The payment text feeds both jeThisPay and jePay.
			newObj.setJeThisPay(Double.parseDouble(this.jeThisPay.getText().toString()));
			newObj.setJePay(Double.parseDouble(this.jeThisPay.getText().toString()));
		}
		newObj.setSlPackageReal(StringUtil.txtToNum(this.slPackageReal.getText().toString()));
		if (!Validation.isEmpty(this.jeDis.getText().toString())) {
			newObj.setJeDis(Double.parseDouble(this.jeDis.getText().toString()));
		}
		// 本单合计：金额取按明细重算的应收（非现结时界面打开即置 0），配送、回收箱数按明细汇总
		this.setJeAccount(false);
		// The stored amount is the jeAccount text just recomputed, so it matches the current lines
		// and discount.
		newObj.setJeAccount(StringUtil.txtToNum(this.jeAccount.getText().toString()));
		newObj.sumPackages(this.cxPsDeliveryDs);
		newObj.setReturnReason(this.returnreason);
		// selectKcBaseKh comes from the loaded header or from the customer picker. For a new bill,
		// isNotEmpty blocks SAVE and SUBMIT until the customer text, which only that picker fills,
		// is non-empty.
		newObj.setWldwId("" + this.selectKcBaseKh.getWldwId());
		newObj.setWldwName(this.wldwName.getText().toString());
		newObj.setOrgid(Integer.valueOf(this.getOrgId()));
		newObj.setPsDateStr(this.psDate.getText().toString().trim());
		// The edited date replaces the first 10 characters of the stored psDate, and the stored
		// tail from index 10 on is kept. The stored value therefore needs at least 10 characters,
		// or substring throws.
		newObj.setPsDate(this.psDate.getText().toString().trim()
				+ newObj.getPsDate().substring(10, newObj.getPsDate().length()));

		newObj.setDriverUserId(this.driverUser.getUserId());
		newObj.setDriverUserName(this.driverUser.getUserFullName());
		newObj.setCkOutId(this.ckOut.getCkId());
		newObj.setCkOutName(this.ckOut.getCkName());
		newObj.setCkInId(this.ckIn.getCkId());
		newObj.setCkInName(this.ckIn.getCkName());
		newObj.setLineid(this.cxBaseLine.getLineid());
		newObj.setLinename(this.cxBaseLine.getLinename());
		newObj.setBankId(this.cwBaseBank.getBankId());
		newObj.setBankName(this.cwBaseBank.getBankName());

		// 配送员1
		if (!Validation.isEmpty(this.PSUser1.getUserId())) {
			newObj.setPsUserId1(this.PSUser1.getUserId().toString());
		}
		newObj.setPsUserName1(this.PSUser1.getUserFullName());
		
		// 配送员2
		if (!Validation.isEmpty(this.PSUser2.getUserId())) {
			newObj.setPsUserId2(this.PSUser2.getUserId()+"");
		}
		newObj.setPsUserName2(this.PSUser2.getUserFullName());

		return newObj;
	}
	
	/**
	 * 送货单是否由配送人员填写
	 * @return
	 */
	private boolean ifPsUser() {
		// Delivery users count only for bills without a ShipId and for users whose getIfPsUser is
		// not "0", the same rule that hides the rows in onMyViewClick.
		boolean ifPsUser = true;
		if (!Validation.isEmpty(this.cxPsDelivery.getShipId())) {
			ifPsUser = false;
		}
		if ("0".equals(this.getUserInfo().getIfPsUser())) {
			ifPsUser = false;
		}
		return ifPsUser;
	}

	/**
	 * 判断所有的必须项目是否录入。
	 *
	 * @return boolean
	 */
	public boolean isNotEmpty() {
		// Every check runs even after one fails, so all missing fields get their error marker in
		// one pass.
		boolean result = true;

		if (Validation.isEmpty(this.wldwName.getText().toString())) {
			this.wldwName.setError("\u9910\u5385\u4e0d\u80fd\u4e3a\u7a7a");
			result = false;
		}
		
		if (Validation.isEmpty(this.driverName.getText().toString())) {
			this.driverName.setError("\u53f8\u673a\u4e0d\u80fd\u4e3a\u7a7a");
			result = false;
		}

		// Delivery user 1 is required only when delivery user 2 is filled.
		if (this.ifPsUser()) {
			if (!Validation.isEmpty(this.psUserName2.getText().toString())) {
				if (Validation.isEmpty(this.psUserName1.getText().toString())) {
					this.psUserName1.setError("\u914d\u9001\u54581\u4e0d\u80fd\u4e3a\u7a7a");
					result = false;
				}
			}
		}

		if (Validation.isEmpty(this.psDate.getText().toString())) {
			this.psDate.setError("\u65e5\u671f\u4e0d\u80fd\u4e3a\u7a7a");
			result = false;
		}

		if (Validation.isEmpty(this.ckOutName.getText().toString())) {
			this.ckOutName.setError("\u51fa\u5e93\u4ed3\u5e93\u4e0d\u80fd\u4e3a\u7a7a");
			result = false;
		}

		if (Validation.isEmpty(this.ckInName.getText().toString())) {
			this.ckInName.setError("\u56de\u6536\u4ed3\u5e93\u4e0d\u80fd\u4e3a\u7a7a");
			result = false;
		}

		// A bank is required only for pay type "0" with a non-zero payment; a zero payment passes
		// without one.
		if ("0".equals(this.cxPsDelivery.getPayType())) {
			if (StringUtil.txtToNum(this.jeThisPay.getText().toString())!=0) {
				if (Validation.isEmpty(this.bankName.getText().toString())) {
					super.showToast("\u8bf7\u9009\u62e9\u8d26\u6237");
					result = false;
				}
			}
		}

		return result;
	}

	/**
	 * 保存
	 *
	 * @param view
	 */
	public void save(View view) throws Exception {
		if (this.isNotEmpty()) {
			this.saveMainForm(SAVE);
		}
	}

	/**
	 * 提交
	 *
	 * @param view
	 */
	public void submit(View view) throws Exception {
		if (this.isNotEmpty()) {
			// Submitting needs at least one detail line and a confirmation; the status change
			// itself happens in saveMainForm.
			if (Validation.isEmptyList(this.cxPsDeliveryDs)) {
				super.showToast("\u8bf7\u5f55\u5165\u660e\u7ec6\u6570\u636e");
			} else {
				showMyConfirmDialog("\u63d0\u793a", "\u63d0\u4ea4\u540e\u4e0d\u53ef\u4fee\u6539\uff0c\u60a8\u786e\u5b9a\u5417?", new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();
						try {
							saveMainForm(SUBMIT);
						} catch (Exception e) {
							e.printStackTrace();
							CxPsDeliveryAddOfflineActivity.this.showToast("\u64cd\u4f5c\u5931\u8d25");
						}
					}
				});
			}
		}
	}

	/**
	 * 弹出审核页面
	 *
	 * @param view
	 */
	public void check(View view) throws Exception {
		this.openCheckForm(view);
	}

	/**
	 * 反审核
	 *
	 * @param view
	 */
	public void unCheck(View view) throws Exception {
		// After confirmation, the RETURN action sends the bill back to status -1 and clears the
		// submit, check and affirm fields.
		showMyConfirmDialog("\u63d0\u793a", "\u60a8\u786e\u5b9a\u8981\u53cd\u5ba1\u6838?", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				try {
					saveMainForm(RETURN);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * getNewInfo runs for every action, so it also recomputes jeAccount on screen. SAVE and SUBMIT
	 * store that edited clone, while the check and return actions discard it and change
	 * this.cxPsDelivery in place.
	 */
	public void saveMainForm(String type) throws Exception {
		this.exeType = type;
		CxPsDelivery newObj = this.getNewInfo();
		if (SAVE.equalsIgnoreCase(type)) {
			// A missing pay type, creator or creation date is filled in before storing.
			if (Validation.isEmpty(newObj.getPayType())) {
				newObj.setPayType("1");
			}
			if (newObj.getCreateUserId() == null) {
				newObj.setCreateUserId(new Integer(this.getUserInfo().getUserId())); // 创建人
			}
			if (newObj.getCreateDate() == null) {
				newObj.setCreateDate(DateFunc.getNowString());
			}
		} else if (SUBMIT.equalsIgnoreCase(type)) {
			if (Validation.isEmpty(newObj.getPayType())) {
				newObj.setPayType("1");
			}
			// Submit moves the bill to status 1, records the submitter and clears any earlier
			// reason and check data, so hideShowBtn then shows the check button.
			newObj.setStatus(1);
			newObj.setReturnReason(null);
			newObj.setSubmitUserId(new Integer(this.getUserInfo().getUserId()));
			newObj.setSubmitDate(DateFunc.getNowString());
			newObj.setCheckUserId(null);
			newObj.setCheckDate(null);
		} else if (CHECK_YES.equalsIgnoreCase(type)) {
			// A passing check works on the loaded header, not the clone, and sets status 9, which
			// shows the uncheck button.
			newObj = this.cxPsDelivery;
			newObj.setStatus(9);
			newObj.setCheckUserId(new Integer(this.getUserInfo().getUserId()));
			newObj.setCheckDate(DateFunc.getNowString());
		} else if (CHECK_NO.equalsIgnoreCase(type)) {
			newObj = this.cxPsDelivery;
			// A failed check returns the bill to editable status -1 with the typed reason and
			// clears the submitter.
			newObj.setStatus(-1);
			newObj.setReturnReason(this.returnreason);
			newObj.setSubmitUserId(null);
			newObj.setSubmitDate(null);
			newObj.setCheckUserId(new Integer(this.getUserInfo().getUserId()));
			newObj.setCheckDate(DateFunc.getNowString());
		} else if (RETURN.equalsIgnoreCase(type)) {
			newObj = this.cxPsDelivery;
			newObj.setReturnReason("\u53cd\u5ba1\u6838\u9000\u56de");
			newObj.setStatus(-1);
			newObj.setSubmitUserId(null);
			newObj.setSubmitDate(null);
			newObj.setCheckUserId(null);
			newObj.setCheckDate(null);
			newObj.setAffirmIf(0);
			newObj.setAffirmDate(null);
			newObj.setAffirmUserid(null);

		}
		// The type 0 reply dismisses this progress dialog; the worker replaces cxPsDelivery with
		// the server's result first.
		this.showProgressBarDialog();
		new Thread(new FetchDataRunnable(type, newObj, 0)).start();
	}

	public void openCheckForm(View view) throws Exception {
		// Builds the check dialog; the reason row is visible only while the fail radio is checked.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final View reasonLayout = LayoutInflater.from(this).inflate(R.layout.kc_kcsale_check_win, null);

		final RadioGroup ifCheck = (RadioGroup) reasonLayout.findViewById(R.id.ifCheck);
		final TextView returnReason = (TextView) reasonLayout.findViewById(R.id.returnReason);
		final LinearLayout reasonLayoutID = (LinearLayout) reasonLayout.findViewById(R.id.reasonLayoutID);
		reasonLayoutID.setVisibility(View.INVISIBLE);

		ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.check_No) {
					reasonLayoutID.setVisibility(View.VISIBLE);
				} else if (checkedId == R.id.check_Yes) {
					reasonLayoutID.setVisibility(View.INVISIBLE);
				}
			}
		});

		builder.setView(reasonLayout);

		builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With no radio checked the choice counts as a fail, so a reason is then required.
				int ifYes = 0;
				if (ifCheck.getCheckedRadioButtonId() == R.id.check_Yes) {
					ifYes = 1;
				} else {
					ifYes = 0;
				}
				returnreason = returnReason.getText().toString();

				Field field = null;
				try{
					// When ANDROID_VERSION is below 10.0, reflection reaches Dialog's private
					// mShowing flag. dismiss() acts only while it is true, so false keeps the
					// dialog open for the missing reason and true lets it close.
					if (ANDROID_VERSION < 10.0) {
						field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
					}
					if (ifYes == 0 && Validation.isEmpty(returnreason)) {
						Toast.makeText(getApplicationContext(), "\u8bf7\u8f93\u5165\u4e0d\u901a\u8fc7\u539f\u56e0", Toast.LENGTH_SHORT).show();

						if (ANDROID_VERSION < 10.0) {
							field.set(dialog, false);
						}
						dialog.dismiss();
					} else {
						if (ifYes != 0) {
							// A passing check stores an empty reason.
							returnreason = "";
						}
						saveMainForm(ifYes != 0 ? CHECK_YES : CHECK_NO);
						if (ANDROID_VERSION < 10.0){
							field.set(dialog, true);
						}
						dialog.dismiss();//只有执行了这里才会销毁掉，否则退出不了
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Cancel sets the flag back to true, so dismiss closes the dialog even after
					// an earlier OK left it false.
					if (ANDROID_VERSION < 10.0) {
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, true);
					}
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 处理选择页面返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any exception while reading a picker result is logged and the result is dropped.
		try {
			if (requestCode == 0) {
				// 选择产品
				if (resultCode == RESULT_OK) {
					KcBaseHp hp = (KcBaseHp) data.getSerializableExtra("result");
					// Duplicates are detected by product name, not id; a repeat shows a toast and
					// adds nothing.
					boolean ifExist = false;
					for (CxPsDeliveryD detail : this.cxPsDeliveryDs) {
						if (detail.getHpName().equals(hp.getHpName())) {
							this.showToast("\u3010" + hp.getHpName() + "\u3011\u5df2\u7ecf\u5b58\u5728\uff01");
							ifExist = true;
							break;
						}
					}
					
					if (!ifExist) {
						// The new line takes the header's psId, a fresh local key and the
						// product's sale price; the type 7 reply may then replace the price and
						// package counts.
						CxPsDeliveryD newDetail = new CxPsDeliveryD();
						newDetail.setPsId(this.cxPsDelivery.getPsId());
						newDetail.setPsdId(OfflineDBUtil.createPrimaryKey());
						newDetail.setHpId(hp.getHpId());
						newDetail.setPackageUnit(hp.getPackageUnit());
						newDetail.setPackageNum(hp.getPackageNum());
						newDetail.setHpName(hp.getHpName());
						newDetail.setUnit(hp.getUnit());
						newDetail.setDjPrice(hp.getDjSale());
						newDetail.setBarcode(hp.getBarcode());
						newDetail.setShipId(this.cxPsDelivery.getShipId());

						this.cxPsDeliveryDs.add(newDetail);
						this.edited = true;
						this.refreshMXListView();
						// The customer price lookup runs only once a customer is picked; the hpId
						// travels in the runnable's type field.
						if (this.selectKcBaseKh != null && !Validation.isEmpty(this.selectKcBaseKh.getWldwId())) {
							this.showProgressBarDialog();
							new Thread(new FetchDataRunnable(hp.getHpId() + "", this.cxPsDelivery, 7)).start();
						}
					}
				}
			} else if (requestCode == 7) {
				// 选择餐厅
				if (resultCode == RESULT_OK) {
					this.selectKcBaseKh = (KcBaseKh) data.getSerializableExtra("result");
					this.wldwName.setText(this.selectKcBaseKh.getWldwName());
					this.wldwName.setError(null);
					this.wldwName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
					
					// The customer's pay type drives both the visible rows and the stored header,
					// and the package begin count also comes from the customer.
					this.getPayTypeChange(this.selectKcBaseKh.getPayType());
					this.cxPsDelivery.setPayType(selectKcBaseKh.getPayType());
					this.cxPsDelivery.setSlPackageBegin(selectKcBaseKh.getSlPackage());
					// Shows the new customer's package begin at once; the type 6 reply computes it
					// again from the customer's detail list.
					this.setSlPackageEnd();
					this.edited = true;
					this.showProgressBarDialog();
					// The type 6 worker replaces the detail list with the server's result for this
					// customer id, psId and org id.
					new Thread(new FetchDataRunnable(null, this.cxPsDelivery, 6)).start();
				}
			} else if (requestCode == REQUEST_CODE_SELECTJBR) {
				// 选择经办人
				if (resultCode == RESULT_OK) {
					this.driverUser = (TSysUserInfo) data.getSerializableExtra("result");
					this.driverName.setText(this.driverUser.getUserFullName());
					this.driverName.setError(null);
					this.driverName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
					
					this.edited = true;
				}
			} else if (requestCode == REQUEST_CODE_SELECTPSY1) {
				// 选择配送员1
				if (resultCode == RESULT_OK) {
					this.PSUser1 = (TSysUserInfo) data.getSerializableExtra("result");
					this.psUserName1.setText(this.PSUser1.getUserFullName());
					this.psUserName1.setError(null);
					this.psUserName1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
					
					this.edited = true;
				}
			} else if (requestCode == REQUEST_CODE_SELECTPSY2) {
				// 选择配送员2
				if (resultCode == RESULT_OK) {
					// Delivery user 2 has no error marker to clear, since validation never flags
					// it.
					this.PSUser2 = (TSysUserInfo) data.getSerializableExtra("result");
					this.psUserName2.setText(this.PSUser2.getUserFullName());
					this.edited = true;
				}
			} else if (requestCode == REQUEST_CODE_SELECTCK) {
				// 选择出库仓库
				if (resultCode == RESULT_OK) {
					this.ckOut = (CkInfo) data.getSerializableExtra("result");
					this.ckOutName.setText(this.ckOut.getCkName());
					this.ckOutName.setError(null);
					this.ckOutName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
					
					this.edited = true;
				}
			} else if (requestCode == REQUEST_CODE_SELECTCK2) {
				// 选择回收仓库
				if (resultCode == RESULT_OK) {
					this.ckIn = (CkInfo) data.getSerializableExtra("result");
					this.ckInName.setText(this.ckIn.getCkName());
					this.ckInName.setError(null);
					this.ckInName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
					
					this.edited = true;
				}
			} else if (requestCode == REQUEST_CODE_SELECTLINE) {
				// 选择配送线路
				if (resultCode == RESULT_OK) {
					this.cxBaseLine  = (CxBaseLine) data.getSerializableExtra("result");
					this.linename.setText(this.cxBaseLine.getLinename());
					this.edited = true;
				}
			} else if (requestCode == REQUEST_CODE_SELECTBANK) {
				// 选择账户
				if (resultCode == RESULT_OK) {
					this.cwBaseBank = (CwBaseBank) data.getSerializableExtra("result");
					this.bankName.setText(this.cwBaseBank.getBankName());
					this.edited = true;
				}
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}
	
	/**
	 * 选择餐厅
	 * @param view
	 */
	public void selectKH(View view) {
		// Pickers open only for editable bills without a ShipId, and the org id is their only
		// filter.
		if (this.statusCan("" + this.cxPsDelivery.getStatus())) {
			if (Validation.isEmpty(this.cxPsDelivery.getShipId())) {
				String[] filters = {this.getUserInfo().getOrgId()};
				Intent it = new Intent(Acitivity_This, CommonSelectionActivity.class);
				CommonSelectionParams cp = new CommonSelectionParams(CommonSelectionParams.ParamType.Kh, filters);
				it.putExtra(CommonSelectionParams.TAG, cp);
				this.startActivityForResult(it, 7);
			}
		}
	}
	

	/**
	 * 选择经办人
	 * @param view
	 */
	public void selectJBR(View view) {
		if (this.statusCan("" + this.cxPsDelivery.getStatus())) {
			if (Validation.isEmpty(this.cxPsDelivery.getShipId())) {
				String[] filters = {this.getUserInfo().getOrgId()};
				Intent it = new Intent(Acitivity_This, CommonSelectionActivity.class);
				CommonSelectionParams cp = new CommonSelectionParams(CommonSelectionParams.ParamType.User, filters);
				it.putExtra(CommonSelectionParams.TAG, cp);
				this.startActivityForResult(it, REQUEST_CODE_SELECTJBR);
			}
		}
	}

	/**
	 * 选择配送员1
	 * @param view
	 */
	public void selectPSY1(View view) {
		if (this.statusCan("" + this.cxPsDelivery.getStatus())) {
			if (Validation.isEmpty(this.cxPsDelivery.getShipId())) {
				String[] filters = {this.getUserInfo().getOrgId()};
				Intent it = new Intent(Acitivity_This, CommonSelectionActivity.class);
				CommonSelectionParams cp = new CommonSelectionParams(CommonSelectionParams.ParamType.User, filters);
				it.putExtra(CommonSelectionParams.TAG, cp);
				this.startActivityForResult(it, REQUEST_CODE_SELECTPSY1);
			}
		}
	}
	
	/**
	 * 选择配送员2
	 * @param view
	 */
	public void selectPSY2(View view) {
		if (this.statusCan("" + this.cxPsDelivery.getStatus())) {
			if (Validation.isEmpty(this.cxPsDelivery.getShipId())) {
				String[] filters = {this.getUserInfo().getOrgId()};
				Intent it = new Intent(Acitivity_This, CommonSelectionActivity.class);
				CommonSelectionParams cp = new CommonSelectionParams(CommonSelectionParams.ParamType.User, filters);
				it.putExtra(CommonSelectionParams.TAG, cp);
				this.startActivityForResult(it, REQUEST_CODE_SELECTPSY2);
			}
		}
	}
	
	/**
	 * 选择出库仓库
	 * @param view
	 */
	public void selectCKOut(View view) {
		if (this.statusCan("" + this.cxPsDelivery.getStatus())) {
			if (Validation.isEmpty(this.cxPsDelivery.getShipId())) {
				String[] filters = {this.getUserInfo().getOrgId()};
				Intent it = new Intent(Acitivity_This, CommonSelectionActivity.class);
				CommonSelectionParams cp = new CommonSelectionParams(CommonSelectionParams.ParamType.Ck, filters);
				it.putExtra(CommonSelectionParams.TAG, cp);
				this.startActivityForResult(it, REQUEST_CODE_SELECTCK);
			}
		}
	}
	
	/**
	 * 选择回收仓库
	 * @param view
	 */
	public void selectCKIn(View view) {
		if (this.statusCan("" + this.cxPsDelivery.getStatus())) {
			if (Validation.isEmpty(this.cxPsDelivery.getShipId())) {
				String[] filters = {this.getUserInfo().getOrgId()};
				Intent it = new Intent(Acitivity_This, CommonSelectionActivity.class);
				CommonSelectionParams cp = new CommonSelectionParams(CommonSelectionParams.ParamType.Ck, filters);
				it.putExtra(CommonSelectionParams.TAG, cp);
				this.startActivityForResult(it, REQUEST_CODE_SELECTCK2);
			}
		}
	}
	
	/**
	 * 选择配送线路
	 * @param view
	 */
	public void selectLine(View view) {
		if (this.statusCan("" + this.cxPsDelivery.getStatus())) {
			if (Validation.isEmpty(this.cxPsDelivery.getShipId())) {
				String[] filters = {this.getUserInfo().getOrgId()};
				Intent it = new Intent(Acitivity_This, CommonSelectionActivity.class);
				CommonSelectionParams cp = new CommonSelectionParams(CommonSelectionParams.ParamType.Line, filters);
				it.putExtra(CommonSelectionParams.TAG, cp);
				this.startActivityForResult(it, REQUEST_CODE_SELECTLINE);
			}
		}
	}
	
	/**
	 * 选择账户
	 * @param view
	 */
	public void selectBank(View view) {
		// Unlike the other pickers, the bank picker also opens for bills that have a ShipId.
		if (this.statusCan("" + this.cxPsDelivery.getStatus())) {
			String[] filters = {this.getUserInfo().getOrgId()};
			Intent it = new Intent(Acitivity_This, CommonSelectionActivity.class);
			CommonSelectionParams cp = new CommonSelectionParams(CommonSelectionParams.ParamType.values()[10], filters);
			it.putExtra(CommonSelectionParams.TAG, cp);
			this.startActivityForResult(it, REQUEST_CODE_SELECTBANK);
		}
	}

	/**
	 * 选择产品
	 *
	 * @param view
	 */
	public void selectHP(View view) {
		if (!this.statusCan("" + this.cxPsDelivery.getStatus())) {
			return;
		}
		String[] filters = {this.getUserInfo().getOrgId()};
		CommonSelectionParams cp = new CommonSelectionParams(CommonSelectionParams.ParamType.Hp, filters);
		// When getIfDeliShipHp is "1", the product picker is restricted by the bill's ShipId as
		// well as the org id.
		if ("1".equals(this.getUserInfo().getIfDeliShipHp())) {
			String[] filters2 = {this.getUserInfo().getOrgId(), this.cxPsDelivery.getShipId()};
			cp = new CommonSelectionParams(CommonSelectionParams.ParamType.ShipHp, filters2);
		}
		Intent it = new Intent(Acitivity_This, CommonSelectionActivity.class);
		it.putExtra(CommonSelectionParams.TAG, cp);
		// Request code 0 routes the result to the product branch of onActivityResult.
		this.startActivityForResult(it, 0);
	}

	/**
	 * 删除项目
	 *
	 * @param newObj
	 */
	public void delete(CxPsDeliveryD newObj) {
		// Null is ignored. List.remove matches the line by equals, and only the list height is
		// reset; the adapter is not rebuilt.
		if (newObj == null) {
			return;
		}
		this.cxPsDeliveryDs.remove(newObj);
		this.resetListViewHeight();
	}

	/**
	 * 刷新当前View上状态
	 */
	public void refreshStatus() {
		// Called after each save so the form follows the new status; e.g. a submit to status 1
		// locks the fields, shows only the check button and makes the list read-only.
		this.hideShowBtn(this.cxPsDelivery.getStatus());
		this.onMyViewClick();
		this.refreshMXListView();
	}

	/**
	 * 刷新List窗口
	 */
	public void refreshMXListView() {
		// A new adapter is built each time with the current editability, so the list follows
		// status changes.
		CxPsDeliveryDOfflineAdapter listAdapter = new CxPsDeliveryDOfflineAdapter(Acitivity_This,
				this.cxPsDeliveryDs, this.statusCan("" + this.cxPsDelivery.getStatus()));
		this.listView.setAdapter(listAdapter);
		this.resetListViewHeight();
	}

	/**
	 * 显示可以操作状态
	 *
	 */
	public void hideShowBtn(Integer status) {
		// All four buttons are hidden first so only those for the current status reappear: save
		// and submit for 0 or -1, check for 1, uncheck for 9. A synced bill shows none.
		this.btnSave.setVisibility(View.GONE);
		this.btnSubmit.setVisibility(View.GONE);
		this.btnCheck.setVisibility(View.GONE);
		this.btnUncheck.setVisibility(View.GONE);
		// 可修改状态
		if (status == 0 || status == -1) {
			this.btnSave.setVisibility(View.VISIBLE);
			this.btnSubmit.setVisibility(View.VISIBLE);
		} else if (status == 1) {
			this.btnCheck.setVisibility(View.VISIBLE);
		} else if (status == 9) {
			this.btnUncheck.setVisibility(View.VISIBLE);
		}
		if (this.cxPsDelivery.getIfSync().intValue() == 1) {
			this.btnSave.setVisibility(View.GONE);
			this.btnSubmit.setVisibility(View.GONE);
			this.btnCheck.setVisibility(View.GONE);
			this.btnUncheck.setVisibility(View.GONE);
		}
	}

	/**
	 * 判断状态是否可以
	 *
	 * @param status
	 */
	public boolean statusCan(String status) {
		// Decides from the loaded header alone: the bill is editable only for status 0 or -1, and
		// the string comparison makes a null status read as not editable.
		boolean ifUpdate = ("0".equals("" + this.cxPsDelivery.getStatus()) || "-1".equals("" + this.cxPsDelivery
				.getStatus()));

		// A synced bill (ifSync 1) is not editable whatever its status.
		if (this.cxPsDelivery.getIfSync().intValue() == 1) {
			ifUpdate = false;
		}

		return ifUpdate;
	}

	/**
	 * 加载明细数据
	 */
	public void getList() {
		// A header without psId has no stored lines, so nothing loads and no progress dialog
		// opens.
		if (Validation.isEmpty(this.cxPsDelivery.getPsId())) {
			return;
		}
		this.showProgressBarDialog();
		new Thread(new FetchDataRunnable(null, this.cxPsDelivery, 5)).start();
	}

	/**
	 * 判断本页面是否有更新
	 *
	 */
	@Override
	public boolean isUpdate() {
		// A text difference sets edited, and it stays set until the next save clears it, even if
		// the text is later restored.
		if (!this.date.equals(this.psDate.getText().toString())) {
			this.edited = true;
		}
		if (!this.je.equals(this.jeThisPay.getText().toString())) {
			this.edited = true;
		}
		if (!this.jeDisStr.equals(this.jeDis.getText().toString())) {
			this.edited = true;
		}
		if (!this.slRealStr.equals(this.slPackageReal.getText().toString())) {
			this.edited = true;
		}

		if (Validation.isEmpty(this.cxPsDelivery.getPsId())) {
			if (!this.edited) {
				return false;
			}
		}
		return this.edited;
	}

	/**
	 * Created in a field initializer on the UI thread, so its messages are handled there; the
	 * workers post here instead of touching views themselves.
	 */
	@SuppressLint("HandlerLeak") 
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Save reply: the bill is no longer new, the package texts are refreshed from the
			// saved header, the baselines are retaken and edited is cleared, then result code 100
			// carries the saved bill back to the caller.
			if (msg.what == 0) {
				// 保存主单回调
				dismissProgressBarDialog();
				
				CxPsDeliveryAddOfflineActivity.this.showToast("\u64cd\u4f5c\u6210\u529f");
				CxPsDeliveryAddOfflineActivity.this.ifAdd = false;
				CxPsDeliveryAddOfflineActivity.this.slPackageEnd.setText(
						NumUtil.numToStr(CxPsDeliveryAddOfflineActivity.this.cxPsDelivery.getSlPackageEnd()));
				CxPsDeliveryAddOfflineActivity.this.slPackageReal.setText(
						NumUtil.numToStr(CxPsDeliveryAddOfflineActivity.this.cxPsDelivery.getSlPackageReal()));
				CxPsDeliveryAddOfflineActivity.this.date = CxPsDeliveryAddOfflineActivity.this.psDate.getText().toString();
				CxPsDeliveryAddOfflineActivity.this.je = CxPsDeliveryAddOfflineActivity.this.jeThisPay.getText().toString();
				CxPsDeliveryAddOfflineActivity.this.jeDisStr = CxPsDeliveryAddOfflineActivity.this.jeDis.getText()
						.toString();
				CxPsDeliveryAddOfflineActivity.this.slRealStr = CxPsDeliveryAddOfflineActivity.this.slPackageReal.getText()
						.toString();
				
				CxPsDeliveryAddOfflineActivity.this.edited = false;
				Intent intent = new Intent();
				intent.putExtra("cxPsDelivery", CxPsDeliveryAddOfflineActivity.this.cxPsDelivery);
				CxPsDeliveryAddOfflineActivity.this.setResult(100, intent);
				// refreshStatus reapplies the buttons, listeners and list for the new status.
				CxPsDeliveryAddOfflineActivity.this.refreshStatus();
			} else if (msg.what == 5) {
				// 获取明细
				dismissProgressBarDialog();
				
				refreshMXListView();
			} else if (msg.what == 6) {
				// 根据餐厅填写项目
				dismissProgressBarDialog();
				// The package end is recomputed from the customer's new lines and begin count
				// before the list is redrawn.
				setSlPackageEnd();
				
				refreshMXListView();
			} else if (msg.what == 7) {
				dismissProgressBarDialog();
				
				KcBaseKhHp newObj = (KcBaseKhHp) msg.obj;
				// An empty lookup result leaves the lines unchanged.
				if (newObj == null || Validation.isEmpty(newObj.getHpId())) {
					return;
				}
				// Every line with the same product id gets the customer price and package counts,
				// not only the line just added.
				for (int i = 0; i < CxPsDeliveryAddOfflineActivity.this.cxPsDeliveryDs.size(); ++i) {
					if (newObj.getHpId().equals("" + CxPsDeliveryAddOfflineActivity.this.cxPsDeliveryDs.get(i)
							.getHpId())) {
						CxPsDeliveryAddOfflineActivity.this.cxPsDeliveryDs.get(i).setDjPrice(newObj.getDjDefault());
						CxPsDeliveryAddOfflineActivity.this.cxPsDeliveryDs.get(i).setSlHpPackageBegin(newObj
								.getSlPackage());
						CxPsDeliveryAddOfflineActivity.this.cxPsDeliveryDs.get(i).setSlHpPackageReal(newObj
								.getSlPackage());
						CxPsDeliveryAddOfflineActivity.this.cxPsDeliveryDs.get(i).setSlHpReal(newObj
								.getSlZm());
					}
				}
				refreshMXListView();
			}
		};
	};

	/**
	 * Background job: funcType selects the server call and becomes the Message what, and type
	 * carries the save action for 0 or the product id for 7.
	 */
	class FetchDataRunnable implements Runnable {
		String type;
		CxPsDelivery newObj;
		int funcType;

		FetchDataRunnable(String type, CxPsDelivery newObj, int funcType) {
			this.type = type;
			this.newObj = newObj;
			this.funcType = funcType;
		}

		public void run() {
			if (this.funcType == 0) {
				// Runs off the UI thread and writes cxPsDelivery directly; the handler then reads
				// the field rather than msg.obj.
				cxPsDelivery = server.saveOrUpdateAll(this.type, this.newObj,
						cxPsDeliveryDs, ifAdd);
				Message msg = mHandler.obtainMessage(this.funcType,
						cxPsDelivery);
				mHandler.sendMessage(msg);
			} else if (this.funcType == 5) {
				// Replaces the detail list with the stored lines for this psId.
				cxPsDeliveryDs = server.getDetailList(cxPsDelivery.getPsId());
				Message msg = mHandler.obtainMessage(this.funcType,
						cxPsDelivery);
				mHandler.sendMessage(msg);
			} else if (this.funcType == 6) {
				// Needs selectKcBaseKh, which the customer picker sets just before starting this
				// job.
				cxPsDeliveryDs = server.getHPDetailList(""
						+ selectKcBaseKh.getWldwId(), cxPsDelivery.getPsId(),
						cxPsDelivery.getOrgid());
				Message msg = mHandler.obtainMessage(this.funcType,
						cxPsDeliveryDs);
				mHandler.sendMessage(msg);
			} else if (this.funcType == 7) {
				// The price lookup uses the picked customer, the product id and the user's
				// getKhKcLevel.
				KcBaseKhHp newObj = server.getHPDeFaultPrice(""
						+ selectKcBaseKh.getWldwId(), this.type, getUserInfo()
						.getKhKcLevel());
				Message msg = mHandler.obtainMessage(this.funcType, newObj);
				mHandler.sendMessage(msg);
			}

		}

	}

	/**
	 * 计算期末包装数量
	 */
	public void setSlPackageEnd() {
		// Per line: delivered plus gift plus loss packages, minus returned and back. The sum plus
		// the header's begin count fills both the end and real texts, e.g. 10+2+1−3−4 = 6, and
		// with begin 5 the result is 11.
		double slPackageEnd = 0;
		for (CxPsDeliveryD detail : this.cxPsDeliveryDs) {
			double value = StringUtil.sub(StringUtil.sub(StringUtil.add(
					StringUtil.add(detail.getSlPackagePs(), detail.getSlPackageGift()).doubleValue(),
					detail.getSlPackageLoss()).doubleValue(), detail.getSlPackageReturn()).doubleValue(),
					detail.getSlPackageBack());
			slPackageEnd = StringUtil.add(slPackageEnd, value);
		}
		double slReal = StringUtil.add(slPackageEnd, this.cxPsDelivery.getSlPackageBegin());
		this.slPackageEnd.setText(NumUtil.numToStr(slReal));
		this.slPackageReal.setText(NumUtil.numToStr(slReal));
		this.edited = true;
	}

	/**
	 * 计算实际包装数量
	 */
	public void setSlPackageReal() {
		// Adds each line's change from begin to real packages to the header's begin count, e.g.
		// lines (real 8, begin 5) and (real 3, begin 4) give 3−1 = 2, so begin 10 shows 12; the
		// end text is left alone.
		double slPackageEnd = 0;
		for (CxPsDeliveryD detail : this.cxPsDeliveryDs) {
			double value = StringUtil.sub(detail.getSlHpPackageReal(), detail.getSlHpPackageBegin());
			slPackageEnd = StringUtil.add(slPackageEnd, value);
		}
		double slReal = StringUtil.add(slPackageEnd, this.cxPsDelivery.getSlPackageBegin());
		this.slPackageReal.setText(NumUtil.numToStr(slReal));
		this.edited = true;
	}

	/**
	 * 订单金额变化
	 */
	public void setJeAccount(boolean isEdited) {
		// Each line's amount is (delivered packages × packageNum − slQuaBack) × price, e.g.
		// (2×12−4)×1.5 = 30; the sum minus the discount text is the bill amount.
		double jeAccount = 0;
		for (CxPsDeliveryD detail : this.cxPsDeliveryDs) {
			double temp = StringUtil.sub(StringUtil.mul(detail.getSlPackagePs(), detail.getPackageNum())
																				.doubleValue(), detail.getSlQuaBack());
			double value = StringUtil.mul(temp, detail.getDjPrice());

			jeAccount = StringUtil.add(jeAccount, value);
		}
		// Only callers passing true mark the page edited.
		if (isEdited) {
			this.edited = true;
		}
		this.jeAccount.setText(NumUtil.numToStr(StringUtil.sub(Double.valueOf(jeAccount),
				Double.valueOf(StringUtil.txtToNum(this.jeDis.getText().toString()))).doubleValue()));
		double fr = StringUtil.sub(this.cxPsDelivery.getJeMust(), this.cxPsDelivery.getJeHave());
		double jeDis = StringUtil.sub(jeAccount, StringUtil.txtToNum(this.jeDis
				.getText().toString()));

		// Status 9 shows only the outstanding fr; other statuses add this bill's amount, e.g. fr
		// 40 plus 30 − 5 gives 65.
		if ("9".equals("" + this.cxPsDelivery.getStatus())) {
			this.lj_jeAccount.setText(NumUtil.numToStr(fr));
		} else {
			this.lj_jeAccount.setText(NumUtil.numToStr(StringUtil.add(Double.valueOf(fr),
					Double.valueOf(jeDis)).doubleValue()));
		}
	}

}
