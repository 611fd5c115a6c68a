/*
 * Edits one purchase-in header (KcCgPi) and its detail rows (KcCgPiD). The header comes from the
 * "kcCgPi" intent extra, or a new one is built with status 0. Picker activities return the
 * handler, supplier, bank, warehouse, order and detail rows through onActivityResult. Every server
 * call goes through service.doMyExcute, and its answer arrives later in doRefresh, keyed by the
 * request-code string. The fields kcCgPi, kcCgPiDs, edited and ifSelectHp carry state between
 * these steps. setInitValue must run before onMyViewClick and hideShowBtn, because both read
 * kcCgPi.
 */
package com.alterel.bussiness.kc.kccg.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.alterel.bussiness.kc.kcbasegys.activity.KcBaseGysSelectActivity;
import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kccg.adapter.KcCgPiDAdapter;
import com.alterel.bussiness.kc.kccg.entity.KcCgOrder;
import com.alterel.bussiness.kc.kccg.entity.KcCgPi;
import com.alterel.bussiness.kc.kccg.entity.KcCgPiD;
import com.alterel.bussiness.kc.kccg.service.CGServiceImpl;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.ListUtil;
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

public class KcCgPiAddActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes for the pickers. Detail add and detail edit use the literal codes 0 and 1. The
	 * supplier picker uses 7, and onActivityResult also reads a goods list on code 7 when the
	 * result code is 1.
	 */
	public static final int REQUEST_CODE_SELECTJBR = 10;
	public static final int REQUEST_CODE_SELECTORDER = 99;
	public static final int REQUEST_CODE_SELECTBANK = 90;
	public static final int REQUEST_CODE_SELECTCK = 91;

	static final int DATE_DIALOG_ID = 1;

	private ListView listView;
	/**
	 * Handler (jbr) whose id and name getNewInfo sends. setInitValue fills it on both the new and
	 * the loaded path, so it is not null when a save builds the request.
	 */
	private TSysUserInfo selectJbr;
	/**
	 * Supplier chosen on this screen. While it is null, requests fall back to the wldwId already
	 * on kcCgPi.
	 */
	private KcBaseGys selectKcBaseGys;
	private TextView jbrUserName;
	private TextView wldwName, pidate, ckName, jeAccount;
	private EditText jeThisPay;
	private KcCgPi kcCgPi;
	private Button btnSave, btnSubmit, btnCheck, btnUncheck;
	private KcCgPiD kcCgPiD;
	/**
	 * pidate text as it was at load or after the last save. isUpdate compares the current text
	 * with it to detect a changed date.
	 */
	private String date = "";
	/**
	 * edited is set when a picker returns a value and cleared after a successful save. ifSelectHp
	 * marks a header save started from selectHP, so that doRefresh opens the detail editor once
	 * the header has a piid.
	 */
	private boolean edited = false, ifSelectHp = false;

	/**
	 * Rows shown in the list and the source of the bill total. A kcCgPiD_list response replaces it
	 * wholesale, and the editor results append or update rows.
	 */
	private List<KcCgPiD> kcCgPiDs = new ArrayList<KcCgPiD>();
	/**
	 * Row last chosen for edit or delete. The kcCgPiD_delete response subtracts its jeMoney from
	 * the total and then clears it.
	 */
	private KcCgPiD selectKcCgPiD;
	private KcBaseHp selectKcBaseHp;
	private KcBaseHp kcBaseHp;

	private EditText slPo;
	private EditText djPo;
	private EditText jePo;
	/**
	 * Order chosen in the order picker. The kcCgPi_save response reads its poid to link the order
	 * to the saved header.
	 */
	private KcCgOrder kcCgOrder;
	private CGServiceImpl service;
	private TextView bankName;
	private CwBaseBank cwBaseBank;
	private CkInfo ck;
	/**
	 * Reason typed in the check dialog. getNewInfo sends it with every save. A passing check
	 * clears it so that an earlier rejection reason is not sent.
	 */
	private String returnReason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are looked up before setInitValue because it writes into them. kcCgPi stays null
		// until setInitValue runs, which is why onMyViewClick and hideShowBtn come after it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kccg_kccgpi_edit);
		service = new CGServiceImpl(this);
		pidate = (TextView) findViewById(R.id.pidate);
		wldwName = (TextView) findViewById(R.id.wldwName);
		jeAccount = (TextView) findViewById(R.id.jeAccount);
		jeThisPay = (EditText) findViewById(R.id.jeThisPay);
		listView = (ListView) findViewById(R.id.kcCgPid_lv_info);

		btnSave = (Button) findViewById(R.id.btn_save);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnCheck = (Button) findViewById(R.id.btn_check);
		btnUncheck = (Button) findViewById(R.id.btn_uncheck);
		bankName = (TextView) findViewById(R.id.bankName);
		ckName = (TextView) findViewById(R.id.ckName);
		LayoutInflater.from(this);
		jbrUserName = (TextView) findViewById(R.id.jbrUserName);

		setInitValue();
		onMyViewClick();
		hideShowBtn(kcCgPi.getStatus());

	}

	/**
	 * Deletes the whole header. It sends the record fields plus piid as kcCgPi_delete, and
	 * doRefresh then returns an empty KcCgPi and finishes. The delete button is shown only when
	 * piid is not empty, which keeps getPiid() non-null here.
	 */
	public void deleteMainFun(View view) {
		showMyConfirmDialog("提示", "您确定删除吗？",
				new ConfirmDialog.DialogClickListener() {

					@Override
					public void clickOk(ConfirmDialog dialog) {
						List<NameValuePair> listParams = ParamUtil
								.getParamList(kcCgPi, null);
						listParams.add(new BasicNameValuePair("piid", kcCgPi
								.getPiid().toString()));
						service.doMyExcute("kcCgPi_delete", listParams,
								KcCgPi.class);
					}
				});

	}

	/**
	 * Wires the row listeners according to editability. refreshStatus calls it again after a
	 * status change, so the non-editable branch also removes listeners. The handler, supplier,
	 * goods and order rows always get listeners, but the methods they call re-check statusCan
	 * themselves.
	 */
	public void onMyViewClick() {
		if (statusCan(kcCgPi.getStatus() + "")) {
			setDateView(pidate);
			// The number keyboard opens on touch release. Returning false lets the EditText still
			// handle the touch itself.
			jeThisPay.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					TextView textView = (TextView) v;
					if (event.getAction() == MotionEvent.ACTION_UP)
						new BottomPop.Builder(KcCgPiAddActivity.this)
								.createNumberKeyoard().show(textView);
					return false;
				}
			});
		} else {
			// When the record is locked, the amount field loses its keyboard trigger and focus,
			// and the date row loses its click.
			jeThisPay.setOnTouchListener(null);
			jeThisPay.setFocusable(false);
			((View) pidate.getParent()).setOnClickListener(null);
		}
		((View) jbrUserName.getParent())
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectJBR(jbrUserName);
					}
				});
		((View) wldwName.getParent()).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectGYS(wldwName);
			}
		});
		((View) findViewById(R.id.selectHPTV).getParent())
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectHP(v);
					}
				});
		((View) findViewById(R.id.selectOrderTV).getParent())
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectOrder(v);
					}
				});

		// The bank row is clickable only when the user's kcSelectBank is "1". Otherwise the views
		// with ids status_rowId and status_View are hidden.
		if ("1".equals(getUserInfo().getKcSelectBank())) {
			((View) bankName.getParent())
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							selectBank(bankName);
						}
					});
		} else {
			findViewById(R.id.status_rowId).setVisibility(View.GONE);
			findViewById(R.id.status_View).setVisibility(View.GONE);
		}

		// The warehouse can be picked only when kcSelectCK is "1" and kcCkPlace is "0". Every
		// other combination hides the warehouse rows.
		if ("1".equals(getUserInfo().getKcSelectCK())) {
			if ("0".equals(getUserInfo().getKcCkPlace())) {
				((View) ckName.getParent())
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								selectCK(ckName);
							}
						});
			} else {
				findViewById(R.id.ck_View).setVisibility(View.GONE);
				findViewById(R.id.ck_rowId).setVisibility(View.GONE);
			}
		} else {
			findViewById(R.id.ck_View).setVisibility(View.GONE);
			findViewById(R.id.ck_rowId).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Ids not listed here fall to default and do nothing.
		switch (v.getId()) {
		case R.id.selectHPTV:
			selectHP(v);
			break;
		case R.id.wldwName:
			selectGYS(v);
			break;
		case R.id.selectOrderTV:
			selectOrder(v);
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the screen from the passed record, or sets up a new one. For a loaded record, getList
	 * fetches the detail rows asynchronously. The bank and warehouse ids are stored as strings and
	 * parsed with new Integer, so non-numeric text would throw NumberFormatException out of
	 * onCreate.
	 */
	private void setInitValue() {
		kcCgPi = (KcCgPi) getIntent().getSerializableExtra("kcCgPi");
		if (null != kcCgPi) {
			getList();
			wldwName.setText(kcCgPi.getWldwName());
			pidate.setText(kcCgPi.getPidate());
			jeAccount.setText(NumUtil.numToStr(kcCgPi.getJeBill()));
			jeThisPay.setText(NumUtil.numToStr(kcCgPi.getJeThisPay()));
			jbrUserName.setText(kcCgPi.getJbrUserName());
			selectJbr = new TSysUserInfo();
			selectJbr.setUserFullName(kcCgPi.getJbrUserName());
			selectJbr.setUserId(kcCgPi.getJbrUserId());
			cwBaseBank = new CwBaseBank();
			if (!Validation.isEmpty(kcCgPi.getBankId())) {
				cwBaseBank.setBankId(new Integer(kcCgPi.getBankId()));
			}
			cwBaseBank.setBankName(kcCgPi.getBankName());
			ck = new CkInfo();
			// The record's own warehouse is used only when the user may choose one per record.
			// Otherwise the warehouse from the user profile overrides it.
			if ("1".equals(getUserInfo().getKcSelectCK())
					&& "0".equals(getUserInfo().getKcCkPlace())) {
				if (!Validation.isEmpty(kcCgPi.getCkId())) {
					ck.setCkId(new Integer(kcCgPi.getCkId()));
				}
				ck.setCkName(kcCgPi.getCkName());
			} else {
				if (!Validation.isEmpty(getUserInfo().getCkId())) {
					ck.setCkId(new Integer(getUserInfo().getCkId()));
				}
				ck.setCkName(getUserInfo().getCkName());
			}
		} else {
			// A new record starts at status 0 (editable) with today's date for both create and
			// document date. The current user becomes creator and handler.
			kcCgPi = new KcCgPi();
			kcCgPi.setStatus(0);
			kcCgPi.setOrgid(Integer.parseInt(getOrgId()));
			kcCgPi.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
			kcCgPi.setCreateDate(StringUtil.getCurrentDate());
			kcCgPi.setPidate(StringUtil.getCurrentDate());
			selectJbr = new TSysUserInfo();
			selectJbr.setUserFullName(getUserInfo().getFullName());
			selectJbr.setUserId(Integer.parseInt(getUserInfo().getUserId()));
			jbrUserName.setText(getUserInfo().getFullName());
			cwBaseBank = new CwBaseBank();
			// A new record takes the profile bank only when bank choice is off (kcSelectBank "0")
			// and the profile has a bank id. Otherwise bankName stays empty and isNotEmpty will
			// flag it.
			if ("0".equals(getUserInfo().getKcSelectBank())
					&& !Validation.isEmpty(getUserInfo().getBankId())) {
				cwBaseBank.setBankId(new Integer(getUserInfo().getBankId()));
				cwBaseBank.setBankName(getUserInfo().getBankName());
			}
			ck = new CkInfo();
			if (!Validation.isEmpty(getUserInfo().getCkId())) {
				ck.setCkId(new Integer(getUserInfo().getCkId()));
			}
			ck.setCkName(getUserInfo().getCkName());
			pidate.setText(kcCgPi.getPidate());
		}
		bankName.setText(cwBaseBank.getBankName());
		ckName.setText(ck.getCkName());
		// Snapshots the date after the text is set, so isUpdate sees no change right after
		// loading.
		date = pidate.getText().toString();
	}

	// 设置listview的高度
	public void resetListViewHeight() {
		super.resetListViewHeight(listView);
	}

	// 收集页面上的值并返回KcCgPi实体
	private KcCgPi getNewInfo() throws Exception {
		// Screen values are written onto the object returned by ParamUtil.cloneObject(kcCgPi). The
		// kcCgPi field itself is reassigned only from server responses in doRefresh.
		KcCgPi kcCgPi2 = (KcCgPi) ParamUtil.cloneObject(kcCgPi);
		kcCgPi2.setOrgid(Integer.valueOf(getOrgId()));
		kcCgPi2.setPidate(pidate.getText().toString().trim());
		// jeThisPay text goes into both jeThisPay and jePay. An empty field leaves the cloned
		// values. Non-numeric text throws NumberFormatException to the caller.
		if (!Validation.isEmpty(jeThisPay.getText().toString())) {
			kcCgPi2.setJeThisPay(Double.parseDouble(jeThisPay.getText()
					.toString()));
			kcCgPi2.setJePay(Double.parseDouble(jeThisPay.getText().toString()));
		}
		if (!Validation.isEmpty(jeAccount.getText().toString())) {
			kcCgPi2.setJeBill(Double.parseDouble(jeAccount.getText().toString()));
		}
		kcCgPi2.setReturnReason(returnReason);
		kcCgPi2.setWldwName(wldwName.getText().toString());
		kcCgPi2.setJbrUserId(selectJbr.getUserId());
		kcCgPi2.setJbrUserName(selectJbr.getUserFullName());
		// With the check workflow off (kcIfCheck "0"), the record is sent as status 9, the status
		// hideShowBtn treats as checked.
		if ("0".equals(getUserInfo().getKcIfCheck())) {
			kcCgPi2.setStatus(9);
		}
		kcCgPi2.setCheckUserId(Integer.parseInt(getUserInfo().getUserId()));
		kcCgPi2.setCheckDate(StringUtil.getCurrentDate());
		// The ids are concatenated with "", so a null bank or warehouse id is sent as the text
		// "null".
		kcCgPi2.setBankId(cwBaseBank.getBankId() + "");
		kcCgPi2.setBankName(cwBaseBank.getBankName());
		kcCgPi2.setCkId(ck.getCkId() + "");
		kcCgPi2.setCkName(ck.getCkName());
		return kcCgPi2;
	}

	// 非空判断
	public boolean isNotEmpty() {
		// Checks every field instead of stopping at the first failure, so each missing field gets
		// its own error marker. The warehouse is required only when kcCkPlace is "0".
		boolean isOK = true;
		if (Validation.isEmpty(wldwName.getText().toString())) {
			wldwName.setError("供应商不能为空");
			isOK = false;
		}

		if (Validation.isEmpty(pidate.getText().toString())) {
			pidate.setError("日期不能为空");
			isOK = false;
		}
		if (Validation.isEmpty(jbrUserName.getText().toString())) {
			jbrUserName.setError("经办人不能为空");
			isOK = false;
		}
		if (Validation.isEmpty(bankName.getText().toString())) {
			bankName.setError("帐户不能为空");
			isOK = false;
		}
		if ("0".equals(getUserInfo().getKcCkPlace())) {
			if (Validation.isEmpty(ckName.getText().toString())) {
				ckName.setError("仓库不能为空");
				isOK = false;
			}
		}
		return isOK;
	}

	// 保存进货单主表信息
	public void save(View view) throws Exception {
		// Permission comes first, then the field checks, then the request. Its response arrives as
		// kcCgPi_add.
		if (Rights.isGranted("/kc/kcCgPi!update.action*")) {
			if (isNotEmpty()) {
				saveMainForm("save");
			}
		} else {
			showToast("您没有权限");
		}
	}

	/**
	 * Submitting also needs at least one detail row. clickOk cannot throw, so failures from
	 * saveMainForm are caught here, the progress dialog is closed and a toast shows the message.
	 */
	public void submit(View view) throws Exception {
		if (Rights.isGranted("/kc/kcCgPi!submit.action*")) {
			if (isNotEmpty()) {
				if (Validation.isEmptyList(kcCgPiDs)) {
					showToast("请录入明细数据");
					return;
				}
				showMyConfirmDialog("提示", "提交后不可修改，您确定吗?",
						new ConfirmDialog.DialogClickListener() {

							@Override
							public void clickOk(ConfirmDialog dialog) {
								dialog.dismiss();
								try {
									saveMainForm("submit");
								} catch (Exception e) {
									e.printStackTrace();
									dismissProgressBarDialog();
									showToast("操作失败:\n" + e.getMessage());
								}
							}
						});
			}
		} else {
			showToast("您没有权限");
		}
	}

	public void check(View view) throws Exception {
		if (Rights.isGranted("/kc/kcCgPi!check.action*")) {
			openCheckForm(view);
		} else {
			showToast("您没有权限");
		}
	}

	/**
	 * Uses type "return", which goes through the same kcCgPi_add request as the other header
	 * actions.
	 */
	public void unCheck(View view) throws Exception {
		if (Rights.isGranted("/kc/kcCgPi!return.action*")) {
			showMyConfirmDialog("提示", "您确定要反审核?",
					new ConfirmDialog.DialogClickListener() {

						@Override
						public void clickOk(ConfirmDialog dialog) {
							dialog.dismiss();
							try {
								saveMainForm("return");
							} catch (Exception e) {
								e.printStackTrace();
								dismissProgressBarDialog();
								showToast("操作失败:\n" + e.getMessage());
							}
						}
					});
		} else {
			showToast("您没有权限");
		}
	}

	// 保存进货单信息(save:保存，submit:提交)
	public void saveMainForm(String type) throws Exception {
		// Every header action (save, submit, return, check_yes, check_no) is sent as kcCgPi_add
		// with a type parameter. doRefresh therefore treats them alike: it stores the returned
		// record and calls refreshStatus. For example, a submit that comes back with status 1
		// leaves only the check button visible.
		showProgressBarDialog();
		List<NameValuePair> list = ParamUtil.getParamList(getNewInfo(),
				"kcCgPi");
		list.add(new BasicNameValuePair("type", type));
		if (null == selectKcBaseGys) {
			list.add(new BasicNameValuePair("kcCgPi.kcBaseGys.wldwId", kcCgPi
					.getWldwId() + ""));
		} else {
			list.add(new BasicNameValuePair("kcCgPi.kcBaseGys.wldwId",
					selectKcBaseGys.getWldwId() + ""));
		}
		service.doMyExcute("kcCgPi_add", list, KcCgPi.class);
	}

	// 审核条件输入窗口
	public void openCheckForm(View view) throws Exception {
		// Builds the check dialog. The reason field becomes visible only when the No option is
		// chosen.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
		View viewDiag = LayoutInflater.from(this).inflate(
				R.layout.kc_kcsale_check_win, null);
		final RadioGroup ifCheck = (RadioGroup) viewDiag
				.findViewById(R.id.ifCheck);
		final TextView returnReason = (TextView) viewDiag
				.findViewById(R.id.returnReason);
		final LinearLayout reasonLayout = (LinearLayout) viewDiag
				.findViewById(R.id.reasonLayoutID);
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
		builder.setView(viewDiag);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Anything other than check_Yes counts as a rejection (0), including no selection
				// at all.
				int ifCheckValue = ifCheck.getCheckedRadioButtonId() == R.id.check_Yes ? 1
						: 0;
				KcCgPiAddActivity.this.returnReason = returnReason.getText().toString();
				Field field = null;
				try {
					// 需要加反射，因为当输入框没有输入时，不能把弹框关闭
					if (ANDROID_VERSION < 10.0) {
						field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
					}
					if (ifCheckValue == 0
							&& Validation.isEmpty(KcCgPiAddActivity.this.returnReason)) {
						Toast.makeText(getApplicationContext(),
								"请输入不通过原因", Toast.LENGTH_SHORT).show();
						if (ANDROID_VERSION < 10.0) {
							field.set(dialog, false);
						}
						dialog.dismiss();
					} else {
						// On a pass the stored reason is cleared, so text typed before switching
						// to Yes is not sent.
						KcCgPiAddActivity.this.returnReason = ifCheckValue == 0 ? KcCgPiAddActivity.this.returnReason
								: "";
						saveMainForm(ifCheckValue == 0 ? "check_no"
								: "check_yes");
						// mShowing is set back to true so this dismiss really closes the dialog
						// after the request has been sent.
						if (ANDROID_VERSION < 10.0) {
							field.set(dialog, true);
						}
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
					dismissProgressBarDialog();
					showToast("操作失败:\n" + e.getMessage());
				}
			}
		});
		// A confirm that was refused earlier may have left mShowing false. Resetting it first lets
		// Cancel close the dialog.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Field field;
				try {
					if (ANDROID_VERSION < 10.0) {
						field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
						// 将mShowing变量设为true，使对话框可以正常关闭
						field.set(dialog, true);
					}
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.create().show();
	}

	/** 选择订货单 */
	public void selectOrder(View view) {
		// The header must be valid and editable before an order can be attached. The picker
		// receives the supplier id, taken from this session's choice or from the record.
		if (isNotEmpty() && statusCan(kcCgPi.getStatus() + "")) {
			Intent intent = new Intent(this, KcCgOrderSelectActivity.class);
			if (null == selectKcBaseGys) {
				intent.putExtra("wldwId", kcCgPi.getWldwId());
			} else {
				intent.putExtra("wldwId", selectKcBaseGys.getWldwId() + "");
			}
			this.startActivityForResult(intent, REQUEST_CODE_SELECTORDER);
		}
	}

	public void selectBank(View view) {
		if (statusCan(kcCgPi.getStatus() + "")) {
			Intent intent = new Intent(this, CwBaseBankSelectActivity.class);
			this.startActivityForResult(intent, REQUEST_CODE_SELECTBANK);
		}
	}

	public void selectCK(View view) {
		if (statusCan(kcCgPi.getStatus() + "")) {
			Intent intent = new Intent(this, CkListActivity.class);
			// The warehouse list is opened with ISSELECT=YES and answers with result code 1929 and
			// a voInfo extra.
			intent.putExtra("ISSELECT", "YES");
			this.startActivityForResult(intent, REQUEST_CODE_SELECTCK);
		}
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		// Dispatches on the request-code string. Importing an order chains three calls:
		// kcCgPi_save, then kcCgPi_saveOrder, then kcCgPiD_list.
		Acitivity_This.hideProgressDialog();
		if (msg.isSuccess()) {
			if (("kcCgPi_add").equals(msg.getRequestCode())) {
				edited = false;
				dismissProgressBarDialog();
				kcCgPi = (KcCgPi) msg.getData();
				// First-detail flow: the header now has a piid, so the detail editor opens with
				// the saved record under request code 0.
				if (ifSelectHp) {
					Intent intentHP = new Intent(this,
							KcCgPiDEditActivity.class);
					intentHP.putExtra("kcCgPi", kcCgPi);
					startActivityForResult(intentHP, 0);
					ifSelectHp = false;
				}
				date = pidate.getText().toString();
				Intent intent = new Intent();
				intent.putExtra("kcCgPi", kcCgPi);
				// Result code 100 with the current record is set after every change, so the latest
				// call decides what the caller receives.
				setResult(100, intent);
				refreshStatus();
			} else if (("kcCgPi_save").equals(msg.getRequestCode())) {
				dismissProgressBarDialog();
				kcCgPi = (KcCgPi) msg.getData();
				List<NameValuePair> listParams = new ArrayList<NameValuePair>();
				// Links the chosen order to the saved header. The warehouse id falls back to the
				// profile's when ck has none.
				listParams.add(new BasicNameValuePair("poid", kcCgOrder
						.getPoid() + ""));
				listParams.add(new BasicNameValuePair("pkId", kcCgPi.getPiid()
						+ ""));
				listParams.add(new BasicNameValuePair("ckId", null == ck
						.getCkId() ? getUserInfo().getCkId() : ck.getCkId() + ""));
				service.doMyExcute("kcCgPi_saveOrder", listParams, KcCgPi.class);
			} else if (("kcCgPi_saveOrder").equals(msg.getRequestCode())) {
				dismissProgressBarDialog();
				kcCgPi = (KcCgPi) msg.getData();
				edited = false;
				date = pidate.getText().toString();
				Intent intent = new Intent();
				intent.putExtra("kcCgPi", kcCgPi);
				setResult(100, intent);
				// The server total replaces the displayed one, then the detail rows are reloaded
				// because the import added rows on the server.
				jeAccount.setText(NumUtil.numToStr(kcCgPi.getJeBill()));
				List<NameValuePair> listParams = new ArrayList<NameValuePair>();
				listParams.add(new BasicNameValuePair("piid", kcCgPi.getPiid()
						.toString()));
				service.doMyExcute("kcCgPiD_list", listParams, KcCgPiD.class);
			} else if (("kcCgPiD_delete").equals(msg.getRequestCode())) {
				try {
					dismissProgressBarDialog();
					Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show();
					ListUtil.deleteItem(kcCgPiDs, selectKcCgPiD);
					refreshMXListView();
					// Subtracts the deleted row's amount from the shown total and stores it back
					// as jeBill. For example, "150.00" minus 50.0 gives "100.0". Any parse failure
					// is only logged.
					jeAccount.setText(Double.parseDouble(jeAccount.getText()
							.toString())
							- selectKcCgPiD.getJeMoney() + "");
					selectKcCgPiD = null;
					kcCgPi.setJeBill(Double.parseDouble(jeAccount.getText()
							.toString()));// 合计金额
					Intent intent = new Intent();
					intent.putExtra("kcCgPi", kcCgPi);
					setResult(100, intent);
				} catch (Exception e) {
					Log.e("KcCgPiAddActivity", e.toString(), e);
				}
			} else if (("kcCgPiD_list").equals(msg.getRequestCode())) {
				dismissProgressBarDialog();
				kcCgPiDs = (List<KcCgPiD>) msg.getData();
				refreshMXListView();
			} else if (("kcCgPi_delete").equals(msg.getRequestCode())) {
				showToast("删除成功！");
				Intent intent = new Intent();
				// After a header delete, the caller gets a new empty KcCgPi instead of the deleted
				// record.
				intent.putExtra("kcCgPi", new KcCgPi());
				setResult(100, intent);
				finish();
			}
		} else {
			// Any failure also clears ifSelectHp, so a later successful save does not open the
			// detail editor.
			showToast("操作失败:\n" + msg.getMsg());
			dismissProgressBarDialog();
			ifSelectHp = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Result of adding a detail row. Any result code other than 100 is ignored.
			if (requestCode == 0) {
				if (resultCode != 100) {
					return;
				}
				KcCgPiD kcCgPiD = (KcCgPiD) data
						.getSerializableExtra("kcCgPiD");
				String addContinue = (String) data
						.getSerializableExtra("addContinue");
				// addContinue "yes" reopens the editor for another row before this one is
				// appended. A missing extra throws a NullPointerException, which the catch below
				// reports.
				if (addContinue.equals("yes")) {
					Intent intentHP = new Intent(this,
							KcCgPiDEditActivity.class);
					intentHP.putExtra("kcCgPi", kcCgPi);
					startActivityForResult(intentHP, 0);
				}
				kcCgPiDs.add(kcCgPiD);
				refreshMXListView();
				// The total is recomputed over all rows rather than adjusted. For example, rows of
				// 30.5 and 20 give 50.5, which is shown and stored as jeBill.
				double sumMoney = 0;
				for (int i = 0; i < kcCgPiDs.size(); i++) {
					sumMoney += kcCgPiDs.get(i).getJeMoney();
				}
				jeAccount.setText(NumUtil.numToStr(sumMoney));// 合计金额
				kcCgPi.setJeBill(sumMoney);
				Intent intent = new Intent();
				intent.putExtra("kcCgPi", kcCgPi);
				setResult(100, intent);
			} else if (requestCode == 1) {
				if (resultCode != 100) {
					return;
				}
				KcCgPiD kcCgPiD = (KcCgPiD) data
						.getSerializableExtra("kcCgPiD");
				String addContinue = (String) data
						.getSerializableExtra("addContinue");
				if (addContinue.equals("yes")) {
					Intent intentHP = new Intent(this,
							KcCgPiDEditActivity.class);
					intentHP.putExtra("kcCgPi", kcCgPi);
					startActivityForResult(intentHP, 0);
				}
				// The edited row goes to ListUtil.updateItem, and then the total is recomputed the
				// same way as for an add.
				ListUtil.updateItem(kcCgPiDs, kcCgPiD);
				refreshMXListView();
				double sumMoney = 0;
				for (int i = 0; i < kcCgPiDs.size(); i++) {
					sumMoney += kcCgPiDs.get(i).getJeMoney();
				}
				jeAccount.setText(NumUtil.numToStr(sumMoney));// 合计金额
				kcCgPi.setJeBill(sumMoney);
				Intent intent = new Intent();
				intent.putExtra("kcCgPi", kcCgPi);
				setResult(100, intent);
			} else if (requestCode == 7) {
				if (resultCode == 1) {
					// 获取选中数据
					ArrayList<KcBaseHp> kcBaseHpList = (ArrayList<KcBaseHp>) data
							.getSerializableExtra("KcBaseHpList");
					// Only the last goods item in the returned list is kept and passed to the
					// editor. An empty list leaves selectKcBaseHp at its previous value.
					Iterator<KcBaseHp> it = kcBaseHpList.iterator();
					while (it.hasNext()) {
						KcBaseHp hp = it.next();
						selectKcBaseHp = hp;

					}
					Intent i = new Intent(this, KcCgPiDEditActivity.class);
					i.putExtra("kcCgPi", kcCgPi);
					i.putExtra("kcBaseHp", selectKcBaseHp);
					startActivityForResult(i, 0);// 0 for add
					resetListViewHeight();
					// Returns early so the goods result does not fall into the supplier handling
					// below.
					return;
				}
				if (resultCode != 100) {
					return;
				}
				KcBaseGys kcBaseGys = (KcBaseGys) data
						.getSerializableExtra("kcBaseGys");
				selectKcBaseGys = kcBaseGys;
				wldwName.setText(kcBaseGys.getWldwName());
				wldwName.setError(null);
				wldwName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.right_arrow, 0);
				edited = true;
			} else if (requestCode == REQUEST_CODE_SELECTORDER) {
				if (resultCode != 100) {
					return;
				}
				// After an order is picked, the header is validated and saved with type save under
				// kcCgPi_save. The rest of the import continues in doRefresh.
				kcCgOrder = (KcCgOrder) data
						.getSerializableExtra("selectKcCgOrder");
				if (isNotEmpty()) {
					List<NameValuePair> list = ParamUtil.getParamList(
							getNewInfo(), "kcCgPi");
					list.add(new BasicNameValuePair("type", "save"));
					if (null == selectKcBaseGys) {
						list.add(new BasicNameValuePair(
								"kcCgPi.kcBaseGys.wldwId", kcCgPi.getWldwId()
										+ ""));
					} else {
						list.add(new BasicNameValuePair(
								"kcCgPi.kcBaseGys.wldwId", selectKcBaseGys
										.getWldwId() + ""));
					}
					// The bank id here is the account picked on this screen, or the user profile's
					// when none is set.
					list.add(new BasicNameValuePair("kcCgPi.cwBaseBank.bankId",
							null == cwBaseBank.getBankId() ? getUserInfo().getBankId()
									: cwBaseBank.getBankId() + ""));
					service.doMyExcute("kcCgPi_save", list, KcCgPi.class);
				}
			} else if (requestCode == REQUEST_CODE_SELECTJBR) {
				if (resultCode != 100) {
					return;
				}
				TSysUserInfo tSysUserInfo = (TSysUserInfo) data
						.getSerializableExtra("tSysUserInfo");
				selectJbr = tSysUserInfo;
				jbrUserName.setText(tSysUserInfo.getUserFullName());
				jbrUserName.setError(null);
				jbrUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.right_arrow, 0);
				edited = true;
			} else if (REQUEST_CODE_SELECTBANK == requestCode) {
				if (resultCode != 100) {
					return;
				}
				CwBaseBank cwBaseBankSelectBank = (CwBaseBank) data
						.getSerializableExtra("cwBaseBank");
				cwBaseBank = cwBaseBankSelectBank;
				bankName.setText(cwBaseBankSelectBank.getBankName());
				edited = true;
			} else if (REQUEST_CODE_SELECTCK == requestCode) {
				// The warehouse picker signals a choice with result code 1929, not 100.
				if (resultCode == 1929) {
					CkInfo ckInfo = (CkInfo) data
							.getSerializableExtra("voInfo");
					ck = ckInfo;
					ckName.setText(ckInfo.getCkName());
					ckName.setError(null);
					ckName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.right_arrow, 0);
					edited = true;
				}
			}
		} catch (Exception e) {
			// Any exception in result handling is logged and shown. The result is then dropped.
			Log.e("e", "", e);
			showToast("操作失败:\n" + e.getMessage());
		}

	}

	/**
	 * 选择经办人
	 */
	public void selectJBR(View view) {
		// Like the other pickers, it opens only while statusCan allows editing.
		if (statusCan(kcCgPi.getStatus() + "")) {
			Intent intent = new Intent(this, TSysUserInfoSelectActivity.class);
			this.startActivityForResult(intent, REQUEST_CODE_SELECTJBR);
		}
	}

	/**
	 * 选往来单位
	 */
	public void selectGYS(View view) {
		if (statusCan(kcCgPi.getStatus() + "")) {
			Intent intent = new Intent(this, KcBaseGysSelectActivity.class);
			this.startActivityForResult(intent, 7);
		}
	}

	/**
	 * 选择货品
	 */
	public void selectHP(View view) {
		// A header without piid is saved first: ifSelectHp is set and kcCgPi_add is sent, and
		// doRefresh then opens the editor. A saved header opens the editor directly with request
		// code 0. Exceptions here are only printed.
		if (statusCan(kcCgPi.getStatus() + "")) {
			if (Validation.isEmpty(kcCgPi.getPiid())) {
				if (isNotEmpty()) {
					try {
						List<NameValuePair> list = ParamUtil.getParamList(
								getNewInfo(), "kcCgPi");
						list.add(new BasicNameValuePair("type", "save"));
						if (null == selectKcBaseGys) {
							list.add(new BasicNameValuePair(
									"kcCgPi.kcBaseGys.wldwId", kcCgPi
											.getWldwId() + ""));
						} else {
							list.add(new BasicNameValuePair(
									"kcCgPi.kcBaseGys.wldwId", selectKcBaseGys
											.getWldwId() + ""));
						}
						ifSelectHp = true;
						service.doMyExcute("kcCgPi_add", list, KcCgPi.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				Intent intent = new Intent(this, KcCgPiDEditActivity.class);
				intent.putExtra("kcCgPi", kcCgPi);
				startActivityForResult(intent, 0);
			}
		}
	}

	@SuppressWarnings("unused")
	private KcCgPiD getNewOrderInfo() throws Exception {
		if (null == kcCgPiD) {
			kcCgPiD = new KcCgPiD();
		}
		KcCgPiD kcCgPiD1 = (KcCgPiD) ParamUtil.cloneObject(kcCgPiD);
		kcCgPiD1.setSlQua(Double.parseDouble(slPo.getText().toString()));
		kcCgPiD1.setJeMoney(Double.parseDouble(jePo.getText().toString()));
		kcCgPiD1.setDjPrice(Double.parseDouble(djPo.getText().toString()));
		kcCgPiD1.setOrgid(Integer.valueOf(getOrgId()));
		return kcCgPiD1;
	}

	/**
	 * Deletes one detail row. The row is remembered in selectKcCgPiD so the response can subtract
	 * its amount, and it is sent with its pidid as pkId.
	 */
	public void delete(final KcCgPiD kcCgPiD) {
		selectKcCgPiD = kcCgPiD;
		showMyConfirmDialog("提示", "您确定删除吗？",
				new ConfirmDialog.DialogClickListener() {

					@Override
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();
						showProgressBarDialog();
						List<NameValuePair> listParams = ParamUtil
								.getParamList(kcCgPiD, null);
						listParams.add(new BasicNameValuePair("pkId", kcCgPiD
								.getPidid().toString()));
						service.doMyExcute("kcCgPiD_delete", listParams,
								KcCgPiD.class);
					}
				});
	}

	/**
	 * Request code 1 marks an edit, so the result updates the row instead of appending it.
	 */
	public void edit(KcCgPiD kcCgPiD) {
		selectKcCgPiD = kcCgPiD;
		Intent i = new Intent(this, KcCgPiDEditActivity.class);
		i.putExtra("kcCgPi", this.kcCgPi);
		i.putExtra("kcCgPiD", kcCgPiD);
		startActivityForResult(i, 1);
	}

	/**
	 * Runs after a header save changes the status. It updates the buttons, then the listeners,
	 * then rebuilds the list with the new editable flag.
	 */
	public void refreshStatus() {
		hideShowBtn(kcCgPi.getStatus());
		onMyViewClick();
		refreshMXListView();
	}

	protected void refreshMXListView() {
		// The adapter is rebuilt each time, taking the current editable flag, and the list height
		// is recomputed for the new rows.
		KcCgPiDAdapter kcCgPiDAdapter = new KcCgPiDAdapter(this, kcCgPiDs,
				statusCan(kcCgPi.getStatus() + ""));
		listView.setAdapter(kcCgPiDAdapter);
		resetListViewHeight(listView);
	}

	public void hideShowBtn(Integer status) {
		// The delete button appears only for a saved record with the delete right, and only at
		// status 0 or -1.
		if (Rights.isGranted("/kc/kcCgPi!delete.action*")
				&& !Validation.isEmpty(kcCgPi.getPiid())) {
			Button btnDelete = (Button) findViewById(R.id.btn_del);
			btnDelete.setVisibility((status == -1 || status == 0) ? View.VISIBLE
					: View.GONE);
		}
		// With the check workflow off, the save, submit, check and uncheck buttons keep their
		// layout visibility.
		if ("0".equals(getUserInfo().getKcIfCheck())) {
			return;
		}
		btnSave.setVisibility(View.GONE);
		btnSubmit.setVisibility(View.GONE);
		btnCheck.setVisibility(View.GONE);
		btnUncheck.setVisibility(View.GONE);
		// Status 0 or -1 shows save and submit, 1 shows check, and 9 shows uncheck, each only when
		// the matching right is granted. Any other status leaves all four hidden.
		if (status == 0 || status == -1) {
			if (Rights.isGranted("/kc/kcCgPi!update.action*")) {
				btnSave.setVisibility(View.VISIBLE);
			}
			if (Rights.isGranted("/kc/kcCgPi!submit.action*")) {
				btnSubmit.setVisibility(View.VISIBLE);
			}
		} else if (status == 1) {
			if (Rights.isGranted("/kc/kcCgPi!check.action*")) {
				btnCheck.setVisibility(View.VISIBLE);
			}
		} else if (status == 9) {
			if (Rights.isGranted("/kc/kcCgPi!return.action*")) {
				btnUncheck.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 启用审核时，单据状态不是0或-1则不可编辑
	 */
	public boolean statusCan(String status) {
		// The argument is not read; the test uses kcCgPi's current status. For example, status 1
		// with kcIfCheck "1" gives false, and any status gives true when kcIfCheck is not "1".
		if (("1").equals(getUserInfo().getKcIfCheck())) {
			if ("0".equals(kcCgPi.getStatus() + "")
					|| "-1".equals(kcCgPi.getStatus() + "")) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	public void getList() {
		// An unsaved header has no detail rows on the server, so nothing is requested. The
		// response arrives as kcCgPiD_list.
		if (Validation.isEmpty(kcCgPi.getPiid())) {
			return;
		}
		showProgressBarDialog();
		List<NameValuePair> listParams = new ArrayList<NameValuePair>();
		listParams.add(new BasicNameValuePair("piid", kcCgPi.getPiid()
				.toString()));
		service.doMyExcute("kcCgPiD_list", listParams, KcCgPiD.class);
	}

	@Override
	public boolean isUpdate() {

		// A date that differs from the snapshot counts as an edit even if no picker was used. For
		// example, a date changed from the loaded value to another day makes this return true.
		if (!date.equals(pidate.getText().toString())) {
			edited = true;
		}
		if (Validation.isEmpty(kcCgPi.getPiid()) && !edited) {
			return false;
		}

		return edited;
	}
}
