/*
 * Edits one delivery return record: it shows the header fields and detail rows, lets the user pick
 * two warehouses, add goods or scan labels, and save, submit, check, modify or delete depending on
 * the record's status and the user's rights. onCreate restores the record from the intent or saved
 * state, builds the views and asks CXServiceImpl for the detail rows. Service replies come back
 * through doRefresh, which dispatches on the request code to fill the rows, reload the header or
 * continue a check flow. listViewData is the shared row list; after each change refreshListView
 * rebuilds the adapter and totals. Saved rows that the user removes pile up in deleteIds and are
 * sent with the next save or submit request.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.basemanage.label.entity.LabelBussinessInfo;
import com.alterel.bussiness.basemanage.label.service.LabelService;
import com.alterel.bussiness.basemanage.label.util.LabelUtil;
import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.cx.cxpsdelivery.adapter.CxPsDeliRetrunDAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturn;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturnD;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsByShiIdDeliveryListActivity;
import com.alterel.bussiness.cx.cxpsship.service.CxPsShipServiceImpl;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.ViewUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.customerview.dialog.ConfirmUserDialog;
import com.alterel.customerview.dialog.SelectLabelDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, but only for the two warehouse fields and only when initControls
 * finds the status editable.
 */
public class CxPsDeliRetrunEditActivity extends BaseActivity implements View.OnClickListener {
	private ListView returnLv;
	private Button statuBtn;
	private Button sureBtn;
	private Button saveBtn;
	private Button scanBtn;
	private Button deleteBtn;
	private LinearLayout addLl;
	private Button checkUpdateBtn;
	private TextView returnCodeTv;
	private TextView lineNameTv;
	private TextView carNumberTv;
	private TextView driverTv;
	private TextView returnDateTv;
	private TextView ckInSYNameTv;
	private TextView ckInHSNameTv;
	private EditText remarkEt;
	private TextView tv_sy;
	private TextView tv_hs;
	private TextView tv_rsy;
	private TextView tv_rhs;
	private TextView tv_zc;
	private TextView tv_jc;
	private LinearLayout l_jc;
	/**
	 * Signature image fetched by getSignName. When it is loaded and the status is 9,
	 * goToSignNamePrint prints with it instead of opening the signing screen.
	 */
	private Bitmap signImageBitmap;

	private CxPsReturn cxPsReturn;
	/**
	 * Detail rows. Each refresh hands this same list to a new adapter, and the totals methods
	 * iterate it.
	 */
	private List<CxPsReturnD> listViewData = new ArrayList<CxPsReturnD>();

	private CXServiceImpl mService;
	private CxPsShipServiceImpl mShipService;
	/**
	 * Remembers which warehouse field opened the picker, so onActivityResult knows whether to set
	 * the SY or HS id and name.
	 */
	private int selectCkResId;
	private AlertDialog checkDialog;
	/**
	 * Comma-separated returndIds of removed saved rows. It starts null, grows in delete, and is
	 * reset to "" after a successful save reply.
	 */
	private String deleteIds;
	private LabelService labelService;
	/**
	 * Users who hold the check right. It is filled from the havepurviewuser reply and reused by
	 * submit once it is not empty, so the list is fetched only once per screen.
	 */
	private List<TSysUserInfo> userList = new ArrayList<TSysUserInfo>();
	private ConfirmUserDialog userdialog;
	/**
	 * Label for the status button per record status. A status missing from the map yields null
	 * text.
	 */
	private static Map<Integer, String> MAP_BTN_STATUS = new HashMap<Integer, String>();
	/**
	 * Labels of the linked shipment. They are loaded in onCreate for statuses 0 and -1 and matched
	 * against scanned codes in afterSelectedHPs.
	 */
	private List<LabelBussinessInfo> shipLabels = new ArrayList<LabelBussinessInfo>();
	private LinearLayout l_hj;
	private LinearLayout l_hj_unit;
	private TextView tv_zc_sum;
	private TextView tv_sy_sum;
	private TextView tv_hs_sum;
	static {
		// Statuses 0 and -1 share the submit label, 1 gets the check label and 9 the modify label.
		MAP_BTN_STATUS.put(0, "提交");
		MAP_BTN_STATUS.put(1, "审核");
		MAP_BTN_STATUS.put(9, "修改");
		MAP_BTN_STATUS.put(-1, "提交");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Services are built before initIntentVal and the view setup, because onCreate and
		// getSignName use them right away.
		setContentView(R.layout.cx_cxpsdelivery_cxpsdelireturn_edit);
		mService = new CXServiceImpl(Acitivity_This);
		mShipService = new CxPsShipServiceImpl(Acitivity_This);
		labelService = new LabelService(this.Acitivity_This);
		// Must run before findViews and initViewVals, since everything after reads cxPsReturn.
		initIntentVal(savedInstanceState);
		findViews();
		initViewVals();
		initControls();

		// The progress dialog is dismissed in doRefresh, whatever the reply's result.
		this.showProgressBarDialog();
		// The reply arrives as "delireturn_list" and replaces listViewData.
		mService.requestDeliReturnDList(cxPsReturn.getReturnId().toString());
		LinearLayout l_zc = (LinearLayout) findViewById(R.id.l_zc);
		// The l_zc block appears only when the user's ifReturnShow is 1.
		if (getUserInfo().getIfReturnShow() == 1) {
			l_zc.setVisibility(View.VISIBLE);
		} else {
			l_zc.setVisibility(View.GONE);
		}
		// Shipment labels are only needed in statuses 0 and -1, the only ones where the scan
		// button can appear.
		if (this.cxPsReturn.getStatus() == 0 || this.cxPsReturn.getStatus() == -1) {
			this.getShipLabels();
		}
	}

	private void initIntentVal(Bundle savedInstanceState) {
		// Uses the same "CxPsReturn" key that onSaveInstanceState writes, so header edits already
		// pushed into the record survive recreation.
		cxPsReturn = initSeriExtraInBundle("CxPsReturn", savedInstanceState, CxPsReturn.class);
	}

	private void getSignName() {
		// Asks for the signature only when signNameIf is set and is not 1. Its request code is
		// matched in doRefresh, where a failure for it is not shown to the user.
		if (cxPsReturn.getSignNameIf() != null && cxPsReturn.getSignNameIf() != 1) {
			mShipService.getSignNameReturnImg("getSignNameReturnImg", "" + cxPsReturn.getReturnId());

		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("CxPsReturn", this.cxPsReturn);
		super.onSaveInstanceState(outState);
	}

	private void findViews() {
		saveBtn = (Button) findViewById(R.id.btn_save);
		statuBtn = (Button) findViewById(R.id.btn_status);
		sureBtn = (Button) findViewById(R.id.btn_sure);
		scanBtn = (Button) findViewById(R.id.btn_scan);
		checkUpdateBtn = (Button) findViewById(R.id.btn_checkUpdate);
		returnCodeTv = (TextView) findViewById(R.id.tv_returncode);
		deleteBtn = (Button) findViewById(R.id.btn_delete);
		lineNameTv = (TextView) findViewById(R.id.tv_linename);
		carNumberTv = (TextView) findViewById(R.id.tv_carnumber);
		driverTv = (TextView) findViewById(R.id.tv_driver);
		returnDateTv = (TextView) findViewById(R.id.tv_returndate);
		ckInSYNameTv = (TextView) findViewById(R.id.tv_ckinsyname);
		ckInHSNameTv = (TextView) findViewById(R.id.tv_ckinhsname);
		addLl = (LinearLayout) findViewById(R.id.ll_add);
		l_jc = (LinearLayout) findViewById(R.id.l_jc);
		returnLv = (ListView) findViewById(R.id.lv_return);
		remarkEt = (EditText) findViewById(R.id.et_remark);
		tv_sy = (TextView) findViewById(R.id.tv_sy);
		tv_hs = (TextView) findViewById(R.id.tv_hs);
		tv_rsy = (TextView) findViewById(R.id.tv_rsy);
		tv_rhs = (TextView) findViewById(R.id.tv_rhs);
		tv_zc = (TextView) findViewById(R.id.tv_zc);
		tv_jc = (TextView) findViewById(R.id.tv_jc);
		LinearLayout l_btn_print = (LinearLayout) findViewById(R.id.l_btn_print);
		// The print area is made visible only with the printps right; otherwise it keeps its
		// layout visibility.
		if (Rights.isGranted("/cx/cxPsReturn!printps.action*")) {
			l_btn_print.setVisibility(View.VISIBLE);
		}
		this.l_hj = (LinearLayout) this.findViewById(R.id.l_hj);
		this.l_hj_unit = (LinearLayout) this.findViewById(R.id.l_hj_unit);
		this.tv_zc_sum = (TextView) this.findViewById(R.id.tv_zc_sum);
		this.tv_sy_sum = (TextView) this.findViewById(R.id.tv_sy_sum);
		this.tv_hs_sum = (TextView) this.findViewById(R.id.tv_hs_sum);

		// shipSumKind 0 selects the per-item totals block, filled by setHpcount. Null or any other
		// value selects the per-unit block, filled by setSumHj. refreshListView and other methods
		// repeat the same test.
		Integer shipShowUnit = this.getUserInfo().getShipSumKind();
		if (shipShowUnit != null && shipShowUnit == 0) {
			l_hj.setVisibility(View.VISIBLE);
			l_hj_unit.setVisibility(View.GONE);
		} else {
			l_hj.setVisibility(View.GONE);
			l_hj_unit.setVisibility(View.VISIBLE);
		}
	}

	private void initViewVals() {
		checkUpdateBtn.setVisibility(View.GONE);
		// Statuses 0, -1 and 1 show the confirm button. Every other status shows the status
		// button, labelled from MAP_BTN_STATUS.
		if (cxPsReturn.getStatus() == 0 || cxPsReturn.getStatus() == -1 || cxPsReturn.getStatus() == 1) {
			sureBtn.setVisibility(View.VISIBLE);
			statuBtn.setVisibility(View.GONE);
			checkUpdateBtn.setVisibility(View.GONE);
			// Delete and scan can only appear while the record is still 0 or -1. Scanning also
			// needs LabelUtil.isValidUseLabel.
			if (cxPsReturn.getStatus() == 0 || cxPsReturn.getStatus() == -1) {
				if (Rights.isGranted("/cx/cxPsReturn!delete.action*")) {
					deleteBtn.setVisibility(View.VISIBLE);
				} else {
					deleteBtn.setVisibility(View.GONE);
				}
				if (LabelUtil.isValidUseLabel()) {
					scanBtn.setVisibility(View.VISIBLE);
				} else {
					scanBtn.setVisibility(View.GONE);
				}
			} else {
				deleteBtn.setVisibility(View.GONE);
			}
		} else {
			statuBtn.setText(MAP_BTN_STATUS.get(cxPsReturn.getStatus()));
			// Without the return right neither button shows. sureBtn is hidden again right after
			// this check in either case.
			if (!Rights.isGranted("/cx/cxPsReturn!return.action*")) {
				sureBtn.setVisibility(View.GONE);
				statuBtn.setVisibility(View.GONE);
			} else {
				statuBtn.setVisibility(View.VISIBLE);
			}
			sureBtn.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.GONE);
			// The check-update button is offered only for status 9 with its own right.
			if (cxPsReturn.getStatus() == 9 && Rights.isGranted("/cx/cxPsReturn!checkUpdate.action*")) {
				checkUpdateBtn.setVisibility(View.VISIBLE);
			}
		}
		returnCodeTv.setText(cxPsReturn.getReturnCode());
		lineNameTv.setText(cxPsReturn.getLinename());
		carNumberTv.setText(cxPsReturn.getCarnumber());
		driverTv.setText(cxPsReturn.getDriverUserName());
		returnDateTv.setText(cxPsReturn.getReturnDate());
		ckInSYNameTv.setText(cxPsReturn.getCkInSYName());
		ckInHSNameTv.setText(cxPsReturn.getCkInHSName());
		remarkEt.setText(cxPsReturn.getRemark());

		// Runs on every header reload, including the one after a save reply.
		this.getSignName();
	}

	private void initControls() {
		boolean isEditale = false;
		View.OnClickListener listener4AddOrUpdate = null;
		// When isStatusAllowed accepts the status, the warehouse fields get this class as their
		// listener and the date field becomes selectable. Otherwise the listener stays null, which
		// also clears a listener set earlier when a save reply changes the status.
		if (isStatusAllowed(cxPsReturn.getStatus())) {
			listener4AddOrUpdate = this;
			isEditale = true;
			setDateView(returnDateTv);
		}
		remarkEt.setEnabled(isEditale);
		ckInSYNameTv.setOnClickListener(listener4AddOrUpdate);
		ckInHSNameTv.setOnClickListener(listener4AddOrUpdate);
	}

	private void refreshListView() {
		// The editable flag starts from isStatusAllowed and is cleared without the update right,
		// then forced on for status 9 with the checkUpdate right. For example, status 9 with
		// checkUpdate but no update right still gives editable rows.
		boolean isUpdatable = isStatusAllowed(cxPsReturn.getStatus());
		if (!Rights.isGranted("/cx/cxPsReturn!update.action*")) {
			isUpdatable = false;
		}
		if (cxPsReturn.getStatus() == 9 && Rights.isGranted("/cx/cxPsReturn!checkUpdate.action*")) {
			isUpdatable = true;
		}
		// A new adapter is built on each refresh so the editable flag follows the current status.
		CxPsDeliRetrunDAdapter adapter = new CxPsDeliRetrunDAdapter(Acitivity_This, listViewData, isUpdatable);
		returnLv.setAdapter(adapter);

		Integer shipShowUnit = this.getUserInfo().getShipSumKind();
		if (shipShowUnit != null && shipShowUnit == 0) {
			setHpcount();
		} else {
			setSumHj();
		}
		// Runs after the new adapter is set, so the height is computed from the current rows.
		refreshListViewHeight();
	}

	public void refreshListViewHeight() {
		ViewUtil.resetListViewHeight(returnLv);
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.ll_add:
			intent = new Intent(Acitivity_This, KcBaseHpSelectActivity.class);
			break;
		case R.id.tv_ckinsyname:
			intent = new Intent(Acitivity_This, CkListActivity.class);
			intent.putExtra("ISSELECT", "YES");
			selectCkResId = R.id.tv_ckinsyname;
			break;
		case R.id.tv_ckinhsname:
			intent = new Intent(Acitivity_This, CkListActivity.class);
			intent.putExtra("ISSELECT", "YES");
			selectCkResId = R.id.tv_ckinhsname;
			break;
		}
		// Both pickers share request code 7. onActivityResult tells them apart by result code:
		// 1929 for a warehouse, 100 for goods.
		startActivityForResult(intent, 7);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		// The dialog is dismissed first, so it closes for success and failure alike.
		this.dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			String errorMsg = msg.getMsg();
			// Failures with status code "404", and failed signature fetches, are silent. Every
			// other failure is toasted and logged.
			if (!"404".equals(msg.getStatusCode()) && !"getSignNameReturnImg".equals(msg.getRequestCode())) {
				showToast("操作失败:\n" + msg.getMsg());
				Log.e("error", errorMsg);
			}
		} else {
			String requestCode = msg.getRequestCode();
			if (requestCode.equals("delireturn_list")) {
				// Contents are replaced in place, so the same list object keeps serving the
				// adapters and totals.
				listViewData.clear();
				listViewData.addAll((List<CxPsReturnD>) msg.getData());
				refreshListView();
			} else if (requestCode.equals("delireturn_saveOrUpdate")) {
				// The server has applied the pending deletions, so deleteIds is cleared. A
				// returned status of -1 keeps the screen open for more editing; any other status
				// returns RESULT_OK and closes it.
				this.deleteIds = "";
				cxPsReturn = (CxPsReturn) msg.getData();
				initViewVals();
				initControls();
				refreshListView();
				if (cxPsReturn.getStatus() != -1) {
					setResult(Activity.RESULT_OK);
					finish();
				}
			} else if (requestCode.equals("havepurviewuser")) {
				userList.clear();
				userList.addAll((List<TSysUserInfo>) msg.getData());
				showHavePurviewUser();
			} else if (requestCode.equals("verifypwd")) {
				// A non-null user means the password check passed. The password dialog closes and
				// the check dialog opens in its place.
				TSysUserInfo tSysUserInfoOut = (TSysUserInfo) msg.getData();
				if (tSysUserInfoOut != null) {
					userdialog.dismiss();
					showCheckDialog();
				}
			} else if (requestCode.equals("delireturn_delete")) {
				showToast("删除成功！");
				setResult(Activity.RESULT_OK);
				finish();
			} else if (requestCode.equals(LabelService.LABEL_GET_HP)) {
				KcBaseHp mKcBaseHp = (KcBaseHp) msg.getData();
				// A scanned label adds goods to the open select dialog only when the lookup
				// returned an hpId.
				if (mKcBaseHp != null && mKcBaseHp.getHpId() != null) {
					this.getSelectLabelDialog().addShowHps(mKcBaseHp);
				}
			} else if (requestCode.equals(LabelService.GET_SHIP_LABEL)) {
				// Replaces the shipment label list wholesale; afterSelectedHPs reads the latest
				// one.
				shipLabels = (List<LabelBussinessInfo>) msg.getData();
			} else if ("getSignNameReturnImg".equals(msg.getRequestCode())) {
				this.signImageBitmap = (Bitmap) msg.getData();
			}
		}
	}

	private void showHavePurviewUser() {
		// Any earlier user dialog is closed and dropped before a new one is built from the current
		// userList.
		if (userdialog != null && userdialog.isShowing()) {
			userdialog.dismiss();
		}
		userdialog = null;
		String[] userId = new String[0];
		String[] userName = new String[0];
		// Both arrays start empty and are resized to the user count. With 3 users, each becomes a
		// 3-slot array filled by index below.
		userId = expandArray(userId, userList.size());
		userName = expandArray(userName, userList.size());
		for (int j = 0; j < userList.size(); j++) {
			TSysUserInfo usertem = userList.get(j);
			userId[j] = usertem.getUserId() + "";
			userName[j] = usertem.getUserFullName();
		}
		userdialog = new ConfirmUserDialog(this, userId, userName, new ConfirmUserDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmUserDialog cod, String uid, String pwd) {
				// An empty password is ignored and nothing is sent.
				if (TextUtils.isEmpty(pwd)) {
					return;
				}
				showProgressBarDialog("正在进行校验密码，请稍候。");
				// The answer comes back to doRefresh as "verifypwd".
				mShipService.VerifyPwd(uid, pwd);
			}
		});
		userdialog.show();
	}

	private String[] expandArray(String[] a, int newSize) {
		// Returns a only when it is already big enough. Otherwise it returns a new empty array of
		// newSize and copies nothing from a. From an empty array with newSize 0, the same empty
		// array comes back.
		if (newSize <= a.length)
			return a;
		else
			return new String[newSize];
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 7 && data != null) {
			switch (resultCode) {
			// 1929 is the warehouse picker's result. The choice updates both the visible name and
			// the record's id and name for the field held in selectCkResId.
			case 1929:
				CkInfo ckInfo = (CkInfo) data.getSerializableExtra("voInfo");
				if (selectCkResId == R.id.tv_ckinsyname) {
					ckInSYNameTv.setText(ckInfo.getCkName());
					cxPsReturn.setCkInSYId(ckInfo.getCkId());
					cxPsReturn.setCkInSYName(ckInfo.getCkName());
				} else if (selectCkResId == R.id.tv_ckinhsname) {
					ckInHSNameTv.setText(ckInfo.getCkName());
					cxPsReturn.setCkInHSId(ckInfo.getCkId());
					cxPsReturn.setCkInHSName(ckInfo.getCkName());
				}
				break;
			// 100 is the goods picker's result. The new row has no returndId, so deleting it later
			// leaves deleteIds unchanged.
			case 100:
				KcBaseHp kc = (KcBaseHp) data.getSerializableExtra("KcBaseHp");
				CxPsReturnD cxPsReturnD = new CxPsReturnD();
				cxPsReturnD.setHpCode(kc.getHpCode());
				cxPsReturnD.setHpId(kc.getHpId());
				cxPsReturnD.setHpName(kc.getHpName());
				cxPsReturnD.setPackageNum(kc.getPackageNum());
				cxPsReturnD.setPackageUnit(kc.getPackageUnit());
				listViewData.add(cxPsReturnD);
				refreshListView();
				// Recomputes the totals that refreshListView has just set.
				Integer shipShowUnit = this.getUserInfo().getShipSumKind();
				if (shipShowUnit != null && shipShowUnit == 0) {
					setHpcount();
				} else {
					setSumHj();
				}
				break;
			}
		} else if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
			Intent intent = new Intent();
			setResult(100, intent);
			this.finish();
		} else if (requestCode == 20 && resultCode == 304) {
			Intent intent = new Intent();
			setResult(100, intent);
			this.finish();
		}
	}

	public void sure(View view) {
		String returnDate = returnDateTv.getText().toString();
		String lineName = lineNameTv.getText().toString();
		String carNumber = carNumberTv.getText().toString();
		String driverName = driverTv.getText().toString();
		String ckInSYName = ckInSYNameTv.getText().toString();
		String ckInHSName = ckInHSNameTv.getText().toString();
		String remark = remarkEt.getText().toString();

		// All six header fields must be filled; the remark is optional.
		if (TextUtils.isEmpty(returnDate) || TextUtils.isEmpty(lineName) || TextUtils.isEmpty(carNumber)
				|| TextUtils.isEmpty(driverName) || TextUtils.isEmpty(ckInSYName) || TextUtils.isEmpty(ckInHSName)) {
			showToast("请填写完整回车清点信息后在操作！");
			return;
		}
		cxPsReturn.setRemark(remark);
		cxPsReturn.setReturnDate(returnDate);
		// Rights are tried in order check, submit, update, and the first one granted picks the
		// action. For example, a user with submit and update but no check right sends "submit". A
		// checker with ifSignReturn 1 goes to signing instead of sending anything.
		if (Rights.isGranted("/cx/cxPsReturn!check.action*")) {
			// 对可以审核的人
			if (ClientApplication.getUserInfo().getIfSignReturn() == 1) {
				goToSignNamePrint();
			} else {
				showProgressBarDialog();
				mService.requestSaveOrUpdateDeliReturn("save_or_submit_chekyes", cxPsReturn, listViewData, deleteIds);
			}
		} else if (Rights.isGranted("/cx/cxPsReturn!submit.action*")) {
			showProgressBarDialog();
			mService.requestSaveOrUpdateDeliReturn("submit", cxPsReturn, listViewData, deleteIds);
		} else if (Rights.isGranted("/cx/cxPsReturn!update.action*")) {
			showProgressBarDialog();
			mService.requestSaveOrUpdateDeliReturn("save", cxPsReturn, listViewData, deleteIds);
		} else {
			showToast("您没有权限");
		}
	}

	public void save(View view) {
		// Needs only the update right and always sends "save", whatever the status.
		if (!Rights.isGranted("/cx/cxPsReturn!update.action*")) {
			showToast("您没有权限");
			return;
		}
		String returnDate = returnDateTv.getText().toString();
		String lineName = lineNameTv.getText().toString();
		String carNumber = carNumberTv.getText().toString();
		String driverName = driverTv.getText().toString();
		String ckInSYName = ckInSYNameTv.getText().toString();
		String ckInHSName = ckInHSNameTv.getText().toString();
		String remark = remarkEt.getText().toString();

		if (TextUtils.isEmpty(returnDate) || TextUtils.isEmpty(lineName) || TextUtils.isEmpty(carNumber)
				|| TextUtils.isEmpty(driverName) || TextUtils.isEmpty(ckInSYName) || TextUtils.isEmpty(ckInHSName)) {
			showToast("请填写完整回车清点信息后在操作！");
			return;
		}
		cxPsReturn.setRemark(remark);
		cxPsReturn.setReturnDate(returnDate);
		showProgressBarDialog();
		mService.requestSaveOrUpdateDeliReturn("save", cxPsReturn, listViewData, deleteIds);
	}

	public void checkUpdate(View view) {
		// Same validation and "save" request as save, but gated by the checkUpdate right.
		// refreshListView also makes rows editable for status 9 with that right.
		if (!Rights.isGranted("/cx/cxPsReturn!checkUpdate.action*")) {
			showToast("您没有权限");
			return;
		}
		String returnDate = returnDateTv.getText().toString();
		String lineName = lineNameTv.getText().toString();
		String carNumber = carNumberTv.getText().toString();
		String driverName = driverTv.getText().toString();
		String ckInSYName = ckInSYNameTv.getText().toString();
		String ckInHSName = ckInHSNameTv.getText().toString();
		String remark = remarkEt.getText().toString();

		if (TextUtils.isEmpty(returnDate) || TextUtils.isEmpty(lineName) || TextUtils.isEmpty(carNumber)
				|| TextUtils.isEmpty(driverName) || TextUtils.isEmpty(ckInSYName) || TextUtils.isEmpty(ckInHSName)) {
			showToast("请填写完整回车清点信息后在操作！");
			return;
		}
		cxPsReturn.setRemark(remark);
		cxPsReturn.setReturnDate(returnDate);
		showProgressBarDialog();
		mService.requestSaveOrUpdateDeliReturn("save", cxPsReturn, listViewData, deleteIds);
	}

	public void submit(View v) {
		// Status 1 needs a check. A user with the check right checks directly; otherwise another
		// user with that right must confirm with a password. Their list is fetched only while
		// userList is empty.
		if (cxPsReturn.getStatus() == 1) {
			if (Rights.isGranted("/cx/cxPsReturn!check.action*")) {
				showCheckDialog();
			} else {
				if (userList.isEmpty()) {
					showProgressBarDialog("正在查询有权限的用户");
					mShipService.HavePurviewUser("/cx/cxPsReturn!check.action*");
				} else {
					showHavePurviewUser();
				}
			}
		} else {
			// Status 9 needs the return right and status 0 the submit right. Other statuses, such
			// as -1, pass this check.
			if ((cxPsReturn.getStatus() == 9 && !Rights.isGranted("/cx/cxPsReturn!return.action*"))
					|| (cxPsReturn.getStatus() == 0 && !Rights.isGranted("/cx/cxPsReturn!submit.action*"))) {
				showToast("您没有权限");
				return;
			}
			String sureMsg = "提交后将不能修改数据！";
			ConfirmDialog dialog = null;
			if (cxPsReturn.getStatus() == 9) {
				sureMsg = "您确定要修改吗！";
			}
			dialog = new ConfirmDialog(Acitivity_This, sureMsg, null, new ConfirmDialog.DialogClickListener() {
				@Override
				public void clickOk(ConfirmDialog dialog) {
					// Status 9 sends "return" with no memo. Other statuses save and submit the
					// current rows along with deleteIds.
					if (cxPsReturn.getStatus() == 9) {
						mService.requestSubmitDeliReturn("return", cxPsReturn.getReturnId().toString(), null);
					} else {
						mService.requestSaveOrUpdateDeliReturn("submit", cxPsReturn, listViewData, deleteIds);
					}
				}
			});
			dialog.show();
		}
	}

	public void delete(CxPsReturnD map) {
		if (!Rights.isGranted("/cx/cxPsReturn!delete.action*")) {
			showToast("您没有权限");
			return;
		}
		// Only rows already saved, that is with a returndId, are recorded. Deleting saved rows 12
		// and then 15 gives "12,15"; unsaved rows just leave the list.
		if (map.getReturndId() != null) {
			String did = map.getReturndId().toString();
			if (TextUtils.isEmpty(deleteIds)) {
				deleteIds = did;
			} else {
				deleteIds += "," + did;
			}
		}
		listViewData.remove(map);
		refreshListView();
	}

	private void goToSignNamePrint() {

		// Any status other than 9 always opens the signing screen. It passes the record, the rows
		// and deleteIds, and its result comes back as request 20.
		if (cxPsReturn.getStatus() != 9) {
			Intent intent = new Intent(this, CxPsSignForReturnWriteNameActivity.class);
			intent.putExtra("cxPsReturn", cxPsReturn);
			intent.putExtra("cxPsReturnDs", (Serializable) listViewData);
			intent.putExtra("deleteIds", deleteIds);
			startActivityForResult(intent, 20);
		} else {
			if (this.signImageBitmap == null) {
				Intent intent = new Intent(this, CxPsSignForReturnWriteNameActivity.class);
				intent.putExtra("cxPsReturn", cxPsReturn);
				intent.putExtra("cxPsReturnDs", (Serializable) listViewData);
				intent.putExtra("deleteIds", deleteIds);
				startActivityForResult(intent, 20);
			} else {
				// With a signature already loaded for status 9, it prints the text with every '@'
				// turned into a newline, then the image, then 3 blank lines.
				cxPsReturn.setOrgName(getUserInfo().getOrgName());
				String printContent = PrintDataUtil.SetReturnPrintData5_8(cxPsReturn, listViewData).getContent()
						.replace("@", "\n");
				addPrintContent(printContent);
				addPrintContent(this.signImageBitmap);
				addPrintLine(3);
				print();
			}
		}
	}

	private void showCheckDialog() {
		// Stops a second check dialog from opening while one is showing.
		if (checkDialog != null && checkDialog.isShowing()) {
			return;
		}
		final LinearLayout linearLayout = new LinearLayout(Acitivity_This);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(params);
		linearLayout.setPadding(10, 20, 10, 30);
		// The reason box stays hidden while "pass" (index 0) is selected and is shown for "fail"
		// (index 1).
		linearLayout.setVisibility(View.GONE);
		final EditText editText = new EditText(Acitivity_This);
		editText.setBackgroundResource(R.drawable.edittext_shape);
		editText.setHint("填写不通过原因");
		editText.setLayoutParams(params);
		linearLayout.addView(editText);
		checkDialog = new AlertDialog.Builder(this).setTitle("审核")
				.setSingleChoiceItems(new String[] { "审核通过", "审核不通过" }, 0, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						linearLayout.setVisibility(which == 0 ? View.GONE : View.VISIBLE);
						// The tag stores the chosen index. An untouched dialog has no tag, which
						// reads as pass below.
						linearLayout.setTag(which);
					}
				}).setView(linearLayout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int i) {
						Integer has = linearLayout.getTag() == null ? 0 : (Integer) linearLayout.getTag();
						String memo = editText.getText().toString();
						// On pass, any reason that was typed is dropped.
						if (has == 0) {
							memo = null;
						}
						// A fail needs a non-blank reason; otherwise only the toast is shown and
						// nothing is sent.
						if (has == 1 && StringUtil.isBlank(memo)) {
							showToast("请填写不通过原因后再提交！");
							return;
						} else if (ClientApplication.getUserInfo().getIfSignReturn() == 1 && has == 0) {
							goToSignNamePrint();
						} else {
							mService.requestSubmitDeliReturn(has == 0 ? "check_yes" : "check_no", cxPsReturn
									.getReturnId().toString(), memo);
						}
					}
				}).setNegativeButton("取消", null).create();
		checkDialog.show();
	}

	public void setHpcount() {
		int ncount = 0;
		int ksy = 0;
		int khs = 0;
		int rsy = 0;
		int rhs = 0;
		int nsl = 0;
		int db = 0;
		int rsy_ls = 0;
		int rhs_ls = 0;
		// Only rows with ifComPackage 1 count. Quantities are divided by packageNum to get package
		// counts, so slQua 24 with packageNum 12 adds 2 to ncount. slJc is added as is.
		for (CxPsReturnD liD : listViewData) {
			if (liD.getIfComPackage() != null && liD.getIfComPackage() == 1) {
				ncount += liD.getSlQua() / liD.getPackageNum();
				ksy += liD.getSlRemain() / liD.getPackageNum();
				khs += liD.getSlReturn() / liD.getPackageNum();
				nsl += liD.getSlJc();
				db += liD.getSlDb() / liD.getPackageNum();
				// Rows with kcCkUnitType 1 add their in-package counts to the loose totals; all
				// other rows add them to the set totals.
				if (liD.getKcCkUnitType() != null && liD.getKcCkUnitType() == 1) {
					rsy_ls += liD.getSlInPackage1();
					rhs_ls += liD.getSlInPackage2();
				} else {
					rsy += liD.getSlInPackage1();
					rhs += liD.getSlInPackage2();
				}
			}
		}

		tv_zc.setText(ncount + "");
		tv_sy.setText(ksy + "");
		tv_hs.setText(khs + "");
		tv_rsy.setText(rsy + "");
		tv_rhs.setText(rhs + "");
		tv_jc.setText(nsl + "");

		// cx_db
		if (getUserInfo().getIfReturnIn() == 0
				&& getUserInfo().getIfReturnShow() == 1) {
			// The jc row shows the jc total when ifReturnIn is 0 and ifReturnShow is 1. Otherwise,
			// if ifOpenDb is 1, the same row is relabelled as transfer and shows the db total; if
			// not, it is hidden.
			l_jc.setVisibility(View.VISIBLE);
		} else {
			if ("1".equals(getUserInfo().getIfOpenDb() + "")) {
				l_jc.setVisibility(View.VISIBLE);
				TextView tv_jc_sum = (TextView) this.findViewById(R.id.tv_jc_sum);
				tv_jc_sum.setText("调拨");
				tv_jc.setText(db+"");
			} else {
				l_jc.setVisibility(View.GONE);
			}
		}
		// Type 1 replaces the remaining and returned texts with two gray-labelled lines: set
		// count, then loose count.
		if (getUserInfo().getKcCkSumShowType() == 1) {
			tv_rsy.setText(Html.fromHtml("<font color=gray>套:</font>" + rsy + "<br/><font color=gray>散:</font>" + rsy_ls));
			tv_rhs.setText(Html.fromHtml("<font color=gray>套:</font>" + rhs + "<br/><font color=gray>散:</font>" + rhs_ls));
		}

	}

	public void deleteVo(View view) {
		new ConfirmDialog(Acitivity_This, "您确定要删除吗？", null, new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				// The reply "delireturn_delete" toasts, returns RESULT_OK and closes the screen.
				mService.requestDeleteDeliReturn(cxPsReturn.getReturnId().toString(), getUserInfo().getKcIfCheck());
			}
		}).show();
	}

	private void getShipLabels() {
		// Sent only when label use is valid and the record has a shipId. The reply is stored in
		// doRefresh under GET_SHIP_LABEL.
		if (LabelUtil.isValidUseLabel() && cxPsReturn != null && !Validation.isEmpty(cxPsReturn.getShipId())) {
			labelService.requestShipLabels(cxPsReturn.getShipId() + "");
		}
	}

	public void print(View view) {
		Intent intent = new Intent(this.Acitivity_This, CxPsByShiIdDeliveryListActivity.class);
		// Request code 15 has no branch in onActivityResult, so nothing happens on return.
		intent.putExtra("shipId", cxPsReturn.getShipId() + "");
		startActivityForResult(intent, 15);
	}

	private void afterSelectedHPs(List<KcBaseHp> selectedHps, Map<String, List<String>> hpLabelMap) {
		List<String> allLabels = new ArrayList<String>();
		String message = "";
		// For each selected goods item, its scanned codes are looked up by the hpId string. Then
		// the first row with the same hpId is updated, and the loop stops there.
		for (KcBaseHp hp : selectedHps) {
			List<String> hpLabels = new ArrayList<String>();
			String codes = null;
			int lHpLabelCount = 0;
			if (hpLabelMap != null) {
				hpLabels = hpLabelMap.get(hp.getHpId() + "");
				if (hpLabels != null) {
					lHpLabelCount = hpLabels.size();
					codes = ListUtil.join(hpLabels, ",");
				}
			}
			boolean isHas = false;
			for (CxPsReturnD d : listViewData) {
				// intValue comparison matches equal ids held in different Integer objects.
				if (d.getHpId().intValue() != hp.getHpId().intValue())
					continue;
				isHas = true;
				if (hpLabelMap != null) {
					if (hpLabels != null) {
						allLabels.addAll(hpLabels);
					}
					// checkReturnLabels groups the codes under keys "sy", "2", "3", "4", "5" and
					// "0". "sy" is combined with labels1 and "2" with labels2, and each in-package
					// count is set to the size of the resulting list.
					Map<String, List<String>> labelsMap = LabelUtil.checkReturnLabels(shipLabels, codes);
					List<String> labelsTo1 = LabelUtil.getAllNoRepeatLabels(labelsMap.get("sy"), d.getLabels1());
					d.setSlInPackage1(labelsTo1.size());
					d.setLabels1(ListUtil.join(labelsTo1, ","));

					List<String> labelsTo2 = LabelUtil.getAllNoRepeatLabels(labelsMap.get("2"), d.getLabels2());
					d.setSlInPackage2(labelsTo2.size());
					d.setLabels2(ListUtil.join(labelsTo2, ","));
					Integer shipShowUnit = this.getUserInfo().getShipSumKind();
					if (shipShowUnit != null && shipShowUnit == 0) {
						setHpcount();
					} else {
						setSumHj();
					}

					// Groups "3", "4", "5" and "0" only add warning lines. For example, 3 codes in
					// group "3" for goods packed in boxes produce one line about 3 boxes.
					int lCount3 = labelsMap.get("3").size();
					if (lCount3 > 0) {
						message += "●有" + lCount3 + d.getPackageUnit() + d.getHpName() + "非法，该货品最近一次扫描为配送。本次归为剩余。" + "\n";
					}
					int lCount4 = labelsMap.get("4").size();
					if (lCount4 > 0) {
						message += "●有" + lCount4 + d.getPackageUnit() + d.getHpName() + "非法，该货品最近一次扫描为清点。本次归为剩余。" + "\n";
					}
					int lCount5 = labelsMap.get("5").size();
					if (lCount5 > 0) {
						message += "●有" + lCount5 + d.getPackageUnit() + d.getHpName() + "非法，该货品最近无扫描记录。" + "\n";
					}
					int lCount0 = labelsMap.get("0").size();
					if (lCount0 > 0) {
						message += "●有" + lCount0 + d.getPackageUnit() + d.getHpName() + "非法，该货品最近无扫描记录。" + "\n";
					}
				}
				break;
			}
			if (!isHas) {
				// Goods with no matching row get a warning that uses their label count, and no row
				// is added.
				message += "●有" + lHpLabelCount + hp.getPackageUnit() + hp.getHpName() + "非法，在本次配送中没有找到该货品的相关信息。" + "\n";
			}
		}
		// All warnings are shown together in one dialog after the loop.
		if (!Validation.isEmpty(message)) {
			showMyConfirmDialog("提示", message, null);
		}
		// Holds codes from matched goods only, and replaces the record's allLabels only when at
		// least one was found.
		if (cxPsReturn != null && allLabels.size() > 0) {
			cxPsReturn.setAllLabels(ListUtil.join(allLabels, ","));
		}
		refreshListView();
	}

	public void toScan(View view) {
		// Scan results come back through afterScan. Each tag found on the way triggers
		// onAfterFindEpc.
		this.scanUHF(SelectLabelDialog.SHOW_LABEL_CUSTOMER);
	}

	@Override
	public void afterScan(SelectLabelDialog dlgLabelSelect) {
		afterSelectedHPs(dlgLabelSelect.getSelectedHPs(), dlgLabelSelect.getHpLabelMap());
	}

	@Override
	public void onAfterFindEpc(String epc) {
		// The reply LABEL_GET_HP adds the goods to the open select dialog in doRefresh.
		labelService.getLabelHpInfo(epc);
	}

	public void setSumHj() {
		// Totals grouped by packageUnit: zcmap holds slQua in packages, symap holds slInPackage1
		// and hsmap holds slInPackage2. Two box rows with slQua 24 and 36 and packageNum 12 give
		// zcmap box = 5.
		Map<String, Integer> zcmap = new HashMap<String, Integer>();
		Map<String, Integer> symap = new HashMap<String, Integer>();
		Map<String, Integer> hsmap = new HashMap<String, Integer>();
		for (CxPsReturnD liD : listViewData) {
			String packUnit = liD.getPackageUnit();
			if (zcmap.get(packUnit) != null) {
				Integer sl = zcmap.get(packUnit);
				zcmap.put(packUnit, (int) (liD.getSlQua() / liD.getPackageNum() + sl));
			} else {
				zcmap.put(packUnit, (int) (liD.getSlQua() / liD.getPackageNum()));
			}
			if (symap.get(packUnit) != null) {
				Integer sl = symap.get(packUnit);
				symap.put(packUnit, (int) (liD.getSlInPackage1() + sl));
			} else {
				symap.put(packUnit, (int) liD.getSlInPackage1());
			}
			if (hsmap.get(packUnit) != null) {
				Integer sl = hsmap.get(packUnit);
				hsmap.put(packUnit, (int) (liD.getSlInPackage2() + sl));
			} else {
				hsmap.put(packUnit, (int) liD.getSlInPackage2());
			}
		}
		// The string names are crossed: symapSum is built from zcmap and shown in tv_zc_sum, and
		// zcSum from symap is shown in tv_sy_sum. So each view still shows its own map. Entries
		// follow HashMap order, not row order.
		Iterator<Map.Entry<String, Integer>> it = zcmap.entrySet().iterator();
		int j = 0;
		int i = 0;
		int k = 0;
		String zcSum = "";
		String symapSum = "";
		String hsmapSum = "";
		while (it.hasNext()) {
			i++;
			Map.Entry<String, Integer> me = it.next();
			String key = me.getKey();
			Integer value = me.getValue();
			// A comma goes before an entry only if it is not the first and text already exists.
			// Otherwise the entry is appended directly.
			if (i > 1 && symapSum.length() > 1) {
				symapSum += ",";
			}
			symapSum += "<font color='red' size='18sp' >" + value + "</font> " + key;
		}

		Iterator<Map.Entry<String, Integer>> it1 = symap.entrySet().iterator();
		while (it1.hasNext()) {
			j++;
			Map.Entry<String, Integer> me1 = it1.next();
			String key = me1.getKey();
			Integer value = me1.getValue();
			// Gives text like "5 box,2 bag", with each number in red.
			if (j > 1 && zcSum.length() > 1) {
				zcSum += ",";
			}
			zcSum += "<font color='red' size='18sp' >" + value + "</font> " + key;
		}

		Iterator<Map.Entry<String, Integer>> it2 = hsmap.entrySet().iterator();
		while (it2.hasNext()) {
			k++;
			Map.Entry<String, Integer> me2 = it2.next();
			String key = me2.getKey();
			Integer value = me2.getValue();
			if (k > 1 && hsmapSum.length() > 1) {
				hsmapSum += ",";
			}
			hsmapSum += "<font color='red' size='18sp' >" + value + "</font> " + key;
		}
		tv_zc_sum.setText(Html.fromHtml(symapSum));
		tv_sy_sum.setText(Html.fromHtml(zcSum));
		tv_hs_sum.setText(Html.fromHtml(hsmapSum));
	}

	private void isRestHP(String labels) {

	}

}
