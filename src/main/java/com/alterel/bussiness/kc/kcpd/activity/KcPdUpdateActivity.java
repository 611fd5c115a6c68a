/*
 * Edits one stock count document (KcPd) and its detail rows (KcPdD) and lets the user save,
 * submit, approve, reject, reverse approval or delete it. Each service call is asynchronous; its
 * reply comes back in doRefresh under a request code string, which replaces kcPd or mKcPdDList and
 * redraws the screen. Which buttons show, and whether the date and rows can be changed, depend on
 * the document status, the user's KcIfCheck setting and Rights grants. Rows are added by picking a
 * stock entry (request 6) and then editing it (request 0), or edited with request 1. Ids of
 * removed saved rows collect in mDeleteIds and go out with save and submit.
 */
package com.alterel.bussiness.kc.kcpd.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcckkcfb.activity.KcCkKcfbSelect2Activity;
import com.alterel.bussiness.kc.kcckkcfb.entity.KcCkKcfb;
import com.alterel.bussiness.kc.kcpd.adapter.KcPdUpdateAdapter;
import com.alterel.bussiness.kc.kcpd.entity.KcPd;
import com.alterel.bussiness.kc.kcpd.entity.KcPdD;
import com.alterel.bussiness.kc.kcpd.service.KcPdSeriviceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.LogUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.ViewUtil;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.customerview.dialog.datedialog.DateWidget;
import com.alterel.customerview.numberview.NumberKeyoard;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 盘点单列表明细
 */
public class KcPdUpdateActivity extends BaseActivity implements
		View.OnClickListener {
	private String TAG = "KcPdUpdateActivity";
	/**
	 * DEBUG gates the LogUtil calls in editCount, which are tagged with TAG.
	 */
	private boolean DEBUG = true;

	private TextView mDateTextView;//日期

	private ListView mKcPdDListView;

	private Button btnSave;
	private Button btnSubmit;
	private Button btnDelete;
	private Button btnCheck;
	private Button btnUncheck;

	/**
	 * Rows shown in the list. A "kcpd_detail_list" reply replaces the whole list; editor results
	 * add or update rows; save and submit send it.
	 */
	private List<KcPdD> mKcPdDList = new ArrayList<KcPdD>();
	/**
	 * Document header. Replies to save, submit, check and back replace this object, and its status
	 * drives statusCan and hideShowBtn.
	 */
	private KcPd kcPd = new KcPd();
	/**
	 * Last row passed to edit or delete. The "kcpd_d_delete" reply removes this row, so it must
	 * still refer to the row whose delete was requested.
	 */
	private KcPdD selectkcPdD = new KcPdD();

	private KcPdSeriviceImpl mKcPdSeriviceImpl = new KcPdSeriviceImpl(this);
	/**
	 * Comma-separated did values. For example, dids 5 then 8 give "5,8". Sent with save and
	 * submit.
	 */
	private String mDeleteIds = "";

	/**
	 * Rejection reason typed in the check dialog. It is cleared on approval and sent with the
	 * check request.
	 */
	private String returnreason;

	/**
	 * Copy of the header status taken when the screen loads; later replies do not update it.
	 */
	private Integer status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcpd_kcpdupdatelist_layout);
		// getIntentData must run first, because initView reads kcPd's date and status.
		getIntentData();
		initView();
	}

	private void initView() {
		mDateTextView = (TextView) findViewById(R.id.tv_date);
		mKcPdDListView = (ListView) findViewById(R.id.lv_kcpdd);

		btnSave = (Button) this.findViewById(R.id.btn_save);
		btnSubmit = (Button) this.findViewById(R.id.btn_submit);
		btnDelete = (Button) this.findViewById(R.id.btn_del);
		btnCheck = (Button) this.findViewById(R.id.btn_check);
		btnUncheck = (Button) this.findViewById(R.id.btn_uncheck);
		btnSave.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnCheck.setOnClickListener(this);
		btnUncheck.setOnClickListener(this);

		mDateTextView.setText(kcPd.getMdate());

		onMyViewClick();
		hideShowBtn(kcPd.getStatus());
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// The check dialog asks yes or no. The reason field is shown only after "No" is chosen;
		// INVISIBLE keeps its space in the layout.
		case R.id.btn_check:// 操作审核
			AlertDialog.Builder checkbuilder = new AlertDialog.Builder(this);
			LayoutInflater inflater = LayoutInflater.from(this);
			View checkLayout = inflater.inflate(R.layout.kc_kcsale_check_win,
					null);
			final RadioGroup ifCheck = (RadioGroup) checkLayout
					.findViewById(R.id.ifCheck);
			final TextView returnReason = (TextView) checkLayout
					.findViewById(R.id.returnReason);
			final LinearLayout reasonLayout = (LinearLayout) checkLayout
					.findViewById(R.id.reasonLayoutID);
			reasonLayout.setVisibility(View.INVISIBLE);

			ifCheck
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							if (checkedId == R.id.check_No) {
								reasonLayout.setVisibility(View.VISIBLE);
							} else if (checkedId == R.id.check_Yes) {
								reasonLayout.setVisibility(View.INVISIBLE);
							}
						}
					});
			checkbuilder.setView(checkLayout);

			checkbuilder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// "1" only when Yes is checked, so an empty choice counts as a
							// rejection.
							String status = "0";
							if (ifCheck.getCheckedRadioButtonId() == R.id.check_Yes) {
								status = "1";
							}
							returnreason = returnReason.getText().toString();

							Field field = null;
							try {
								// On older platform versions the dialog's private mShowing flag is
								// reached by reflection. Setting it false before dismiss() keeps
								// the dialog open so a reason can be typed; setting it true lets
								// dismiss() close it. On newer versions the dialog simply closes.
								if (ANDROID_VERSION < 10) {
									field = dialog.getClass().getSuperclass()
											.getDeclaredField("mShowing");
									field.setAccessible(true);
								}

								// A rejection with no reason only shows a toast and sends nothing.
								if ("0".equals(status)
										&& Validation.isEmpty(returnreason)) {
									Toast.makeText(getApplicationContext(),
											"请输入不通过原因", Toast.LENGTH_SHORT)
											.show();
									if (ANDROID_VERSION < 10) {
										field.set(dialog, false);
									}
									dialog.dismiss();
								} else {
									// 审核
									if ("1".equals(status)) {
										returnreason = "";
									}
									// approval is sent as "0", rejection as "1"
									saveMainForm("1".equals(status) ? "0" : "1");
									if (ANDROID_VERSION < 10) {
										field.set(dialog, true);
									}
									dialog.dismiss();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			// Cancel sets mShowing back to true so that dismiss() really closes the dialog.
			checkbuilder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {
								if (ANDROID_VERSION < 10) {
									Field field = dialog.getClass()
											.getSuperclass().getDeclaredField(
													"mShowing");
									field.setAccessible(true);
									field.set(dialog, true);
								}
								dialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
			checkbuilder.create().show();
			break;
		case R.id.btn_save:
			// 保存主表信息和字表信息
			saveAddKcPd(null);
			break;
		case R.id.btn_submit:
			// Submitting needs at least one row. After confirmation, the reply comes back as
			// "kcpd_submit".
			if (Validation.isEmptyList(mKcPdDList)) {
				this.showToast("请录入明细数据");
				return;
			}
			showMyConfirmDialog("提示", "提交后不可修改，您确定吗?",
					new ConfirmDialog.DialogClickListener() {

						@Override
						public void clickOk(ConfirmDialog confirmDialog) {
							confirmDialog.dismiss();
							// 保存并提交主表信息和字表信息
							submitAddKcPd(null);
						}
					});

			break;
		case R.id.btn_uncheck:
			showMyConfirmDialog("提示", "您确定要反审核?",
					new ConfirmDialog.DialogClickListener() {

						@Override
						public void clickOk(ConfirmDialog confirmDialog) {
							confirmDialog.dismiss();
							// Reverses approval; the reply comes back as "kcpd_back".
							showProgressBarDialog();
							mKcPdSeriviceImpl.back(kcPd.getMid() + "");
						}
					});

			break;
		default:
			break;
		}
	}

	/**
	 * Sends the check request; the reply comes back as "kcpd_check". The caller has already mapped
	 * status to the service's values. It is declared to throw, so the dialog wraps the call in
	 * try.
	 */
	public void saveMainForm(String status) throws Exception {
		showProgressBarDialog();
		mKcPdSeriviceImpl.check(kcPd.getMid() + "", status, returnreason);
	}

	/**
	 * Builds a new adapter on every refresh. Rows are marked editable when the setting is "0" or
	 * statusCan allows it. For example, with setting "1" and status 9 the adapter gets false.
	 */
	private void updateListView() {
		KcPdUpdateAdapter mKcPdDListAdapter = new KcPdUpdateAdapter(this,
				mKcPdDList);
		String s = getUserInfo().getKcIfCheck();
		if (s.equals("0")) {
			mKcPdDListAdapter.setKcIfCheck(true);
		} else {
			if (statusCan(kcPd.getStatus() + "")) {
				mKcPdDListAdapter.setKcIfCheck(true);
			} else {
				mKcPdDListAdapter.setKcIfCheck(false);
			}
		}
		mKcPdDListView.setAdapter(mKcPdDListAdapter);
		// Recomputes the ListView height after each adapter change.
		resetListViewHeight();
	}

	public void resetListViewHeight() {
		ViewUtil.resetListViewHeight(mKcPdDListView);
	}

	private void getIntentData() {
		// With a "KcPd" extra, the document's rows are fetched asynchronously. Without it, a new
		// document starts with status 0 and today's date, and no service call is made.
		KcPd kcpd = (KcPd) this.getIntent().getSerializableExtra("KcPd");
		if (kcpd != null) {
			kcPd = kcpd;
			showProgressBarDialog();
			mKcPdSeriviceImpl.getKcPDetailList("kcpd_detail_list",
					kcPd.getMid() + "");
		} else {
			kcPd.setStatus(0);
			kcPd.setMdate(DateWidget.getCurrentDate());
		}
		status = kcPd.getStatus();
	}

	/**
	 * Called after each reply that replaces the header, so buttons, date editing and rows follow
	 * the new status.
	 */
	public void refreshStatus() {
		hideShowBtn(kcPd.getStatus());
		onMyViewClick();// 控制事件
		updateListView();// 重新给listview 改适配器
	}

	/**
	 * 触发事件
	 */
	public void onMyViewClick() {
		// The date picker is attached only when the document is editable. Otherwise the click
		// listener on the date's parent view is cleared.
		if (statusCan(kcPd.getStatus() + "")) {
			setDateView(mDateTextView);
		} else {
			((View) mDateTextView.getParent()).setOnClickListener(null);
		}
	}

	/**
	 * Returns true whenever the setting is not "1". With "1", it returns true only for status 0
	 * (not submitted) or -1 (sent back). For example, ifCheck "1" and status 1 return false.
	 */
	public boolean statusCan(String status) {
		/*
		 * status目录 0:未提交, 1:已提交, 9:已审核 如果结算设置中，盘点审核不需要，则可以随意修改 -1:打回
		 */
		String ifCheck = getUserInfo().getKcIfCheck(); // 是否需要审核 1：YES； 其他：NO

		if ("1".equals(ifCheck)) {
			if ("0".equals(kcPd.getStatus() + "")
					|| "-1".equals(kcPd.getStatus() + ""))
				return true;
		} else {
			// 随意修改
			return true;
		}
		return false;
	}

	/**
	 * On confirmation, the "kcpd_delete" reply shows a toast and closes the screen.
	 */
	public void deleteMainFun(View v) {
		showMyConfirmDialog("提示", "您确定删除吗？",
				new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();
						mKcPdSeriviceImpl.deleteKcPd("kcpd_delete", kcPd
								.getMid()
								+ "");
					}
				});
	}

	/**
	 * The delete button's visibility is changed only when the delete right is granted and the
	 * document has a mid; otherwise it keeps its layout default. With setting "0", the other four
	 * buttons are left untouched. Otherwise all four are hidden, and then status 0/-1 shows save
	 * and submit, 1 shows check, and 9 shows uncheck, each only if its right is granted.
	 */
	public void hideShowBtn(Integer status) {
		// 删除按钮隐藏//展示
		if (Rights.isGranted("/kc/kcPd!delete.action*")
				&& !Validation.isEmpty(kcPd.getMid()))
			btnDelete
					.setVisibility(status == -1 || status == 0 ? View.VISIBLE
							: View.GONE);

		// 保存按钮隐藏//展示
		String s = getUserInfo().getKcIfCheck();
		if ("0".equals(s)) {

		} else {
			btnSave.setVisibility(View.GONE);
			btnSubmit.setVisibility(View.GONE);
			btnCheck.setVisibility(View.GONE);
			btnUncheck.setVisibility(View.GONE);
			if (status == 0 || status == -1) {
				if (Rights.isGranted("/kc/kcPd!update.action*"))
					btnSave.setVisibility(View.VISIBLE);
				if (Rights.isGranted("/kc/kcPd!submit.action*"))
					btnSubmit.setVisibility(View.VISIBLE);
			} else if (status == 1) {
				if (Rights.isGranted("/kc/kcPd!check.action*"))
					btnCheck.setVisibility(View.VISIBLE);
			} else if (status == 9) {
				if (Rights.isGranted("/kc/kcPd!back.action*"))
					btnUncheck.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * An empty date stops the save with an error on the field. Otherwise the org and handling user
	 * are stamped from the logged-in user before sending.
	 */
	public void saveAddKcPd(View v) {
		if (Validation.isEmpty(mDateTextView.getText().toString())) {
			mDateTextView.setError("日期不能为空");
			return;
		}
		showProgressBarDialog();

		kcPd.setOrgid(new Integer(ClientApplication.getUserInfo().getOrgId()));
		kcPd.setJbrUserId(new Integer(ClientApplication.getUserInfo()
				.getUserId()));
		kcPd.setJbrUserName(ClientApplication.getUserInfo().getUserName());
		kcPd.setMdate(mDateTextView.getText().toString());
		mKcPdSeriviceImpl.saveAddKcPd("kcpd_save", kcPd, mKcPdDList,
				mDeleteIds);
	}

	/**
	 * Same stamping as saveAddKcPd, but sent under "kcpd_submit".
	 */
	public void submitAddKcPd(View v) {
		if (Validation.isEmpty(mDateTextView.getText().toString())) {
			mDateTextView.setError("日期不能为空");
			return;
		}
		showProgressBarDialog();

		kcPd.setOrgid(new Integer(ClientApplication.getUserInfo().getOrgId()));
		kcPd.setJbrUserId(new Integer(ClientApplication.getUserInfo()
				.getUserId()));
		kcPd.setJbrUserName(ClientApplication.getUserInfo().getUserName());
		kcPd.setMdate(mDateTextView.getText().toString());
		mKcPdSeriviceImpl.submitAddKcPd("kcpd_submit", kcPd, mKcPdDList,
				mDeleteIds);
	}

	/**
	 * An unsaved document has no mid, so it is saved first. ifSveFromSelectMx then makes doRefresh
	 * open the picker with the saved header.
	 */
	public void selectPdHp(View v) {
		if (statusCan(kcPd.getStatus() + "")) {
			if (Validation.isEmpty(kcPd.getMid())) {
				ifSveFromSelectMx = true;
				saveAddKcPd(null);
			} else {
				Intent selectd = new Intent(this,
						KcCkKcfbSelect2Activity.class);
				selectd.putExtra("kcPd", kcPd);
				startActivityForResult(selectd, 6);
			}
		}
	}

	/**
	 * Opens a number keypad on the tapped TextView, whose tag must be its KcPdD. The parsed value
	 * is written into that row's slPd directly, with no server call.
	 */
	public void editCount(View v) {
		if (DEBUG)
			LogUtil.e(TAG, "editCount()");

		new BottomPop.Builder(this)
				.setAfterChangeTextable(new NumberKeyoard.OnAfterChangeTextable() {

					@Override
					public void changeText(TextView t) {
						KcPdD p = (KcPdD) t.getTag();
						p.setSlPd(StringUtil.txtToNum(t.getText().toString()));
						if (DEBUG)
							LogUtil.i(TAG, p.getHpName() + p.getSlPd());
					}

				}).createNumberKeyoard().show((TextView) v);

	}

	/**
	 * Rows without a did were never saved, so they need no server deletion.
	 */
	public void setDeleteIds(KcPdD kcPdD) {
		if (kcPdD.getDid() == null) {
			return;
		}
		if ("".equals(mDeleteIds)) {
			mDeleteIds += kcPdD.getDid();
		} else {
			mDeleteIds += "," + kcPdD.getDid();
		}
	}

	/**
	 * Set only by selectPdHp and reset by the next "kcpd_save" reply.
	 */
	private boolean ifSveFromSelectMx = false;

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the first selected stock entry is used. A new row is built from it and opened in
		// the row editor under request 0, so a confirmed row is appended.
		if (requestCode == 6 && resultCode == 1006) {
			Intent addD;
			// 库存选择
			List<KcCkKcfb> mKcCkKcfb = (List<KcCkKcfb>) data
					.getSerializableExtra("list");
			Integer orgId = kcPd.getOrgid();
			// Falls back to the user's org when the header has none yet.
			orgId = orgId == null ? Integer.valueOf(getOrgId()) : orgId;
			KcCkKcfb s = mKcCkKcfb.get(0);
			KcPdD kcPdD2 = new KcPdD();
			kcPdD2.setCkId(s.getCkId());
			kcPdD2.setHpCode(s.getHpCode());
			kcPdD2.setHpId(s.getHpId());
			kcPdD2.setHpName(s.getHpName());
			kcPdD2.setSlZm(s.getSlZm());
			kcPdD2.setGgType(s.getGgType());
			kcPdD2.setUnit(s.getUnit());
			kcPdD2.setOrgid(orgId);
			// An unsaved header gives an empty mid string.
			kcPdD2.setMid((Validation.isEmpty(kcPd.getMid()) ? ""
					: kcPd.getMid())
					+ "");
			// The package count is copied only when it parses as a double.
			if (Validation.isDouble(s.getPackageNum()))
				kcPdD2.setPackageNum(Double.parseDouble(s.getPackageNum()));
			kcPdD2.setPackageUnit(s.getPackageUnit());
			// 直接打开单据字表修改界面
			addD = new Intent(KcPdUpdateActivity.this, KcKcPdDEditActivity.class);
			addD.putExtra("KcPdD", kcPdD2);
			startActivityForResult(addD, 0);

		} else if (requestCode == 1) { // 修改明细
			if (resultCode == 100) {
				if (data == null) {
					return;
				}
				KcPdD upd_kcKcPdD = (KcPdD) data.getSerializableExtra("kcPdD");
				// 判断 addContinue值，是连续录入就执行startToKcBaseHpSelDUpdateActivity()
				String addContinue = (String) data
						.getSerializableExtra("addContinue");
				if (addContinue.equals("yes")) {
					startToKcBaseHpSelDUpdateActivity();
				}

				try {
					ListUtil.updateItem(mKcPdDList, upd_kcKcPdD);
				} catch (Exception e) {
					e.printStackTrace();
				}
				KcPdUpdateAdapter mKcAmUpdateListAdapter = new KcPdUpdateAdapter(
						this, mKcPdDList);
				mKcAmUpdateListAdapter.setKcIfCheck(true);
				mKcPdDListView.setAdapter(mKcAmUpdateListAdapter);

				Intent i = new Intent();
				i.putExtra("kcPd", kcPd);
				setResult(100, i);
				resetListViewHeight();
			}
		} else if (requestCode == 0) {
			if (resultCode == 100) {
				if (data == null) {
					return;
				}
				KcPdD upd_kcKcPdD = (KcPdD) data.getSerializableExtra("kcPdD");
				// A new row is appended before updateItem is called with the same row.
				mKcPdDList.add(upd_kcKcPdD);
				// 判断 addContinue值，是连续录入就执行startToKcBaseHpSelDUpdateActivity()
				String addContinue = (String) data
						.getSerializableExtra("addContinue");
				if (addContinue.equals("yes")) {
					startToKcBaseHpSelDUpdateActivity();
				}
				try {
					ListUtil.updateItem(mKcPdDList, upd_kcKcPdD);
				} catch (Exception e) {
					e.printStackTrace();
				}
				KcPdUpdateAdapter mKcAmUpdateListAdapter = new KcPdUpdateAdapter(
						this, mKcPdDList);
				mKcAmUpdateListAdapter.setKcIfCheck(true);
				mKcPdDListView.setAdapter(mKcAmUpdateListAdapter);

				Intent i = new Intent();
				i.putExtra("kcPd", kcPd);
				setResult(100, i);
				resetListViewHeight();
			}
		}
	}

	/**
	 * 打开单据字表编辑界面,连续录货品
	 */
	public void startToKcBaseHpSelDUpdateActivity() {
		// The blank row carries only org and mid. Its result returns under request 0, so it is
		// appended like a picked row.
		Intent addIntent = new Intent(this, KcKcPdDEditActivity.class);
		KcPdD c = new KcPdD();
		Integer orgId = kcPd.getOrgid();
		orgId = orgId == null ? Integer.valueOf(getOrgId()) : orgId;
		c.setOrgid(orgId);

		c.setMid(kcPd.getMid() + "");
		addIntent.putExtra("KcPdD", c);
		startActivityForResult(addIntent, 0);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		super.doRefresh(msg);
		// The progress dialog is closed for every reply, but only successful ones are handled
		// below.
		dismissProgressBarDialog();
		if (msg.isSuccess()) {
			if ("kcpd_save".equals(msg.getRequestCode())) {
				kcPd = (KcPd) msg.getData();
				// After the save reply the header has a mid, so the deferred picker can open now.
				if (ifSveFromSelectMx) {
					ifSveFromSelectMx = false;
					Intent selectd = new Intent(this,
							KcCkKcfbSelect2Activity.class);
					selectd.putExtra("kcPd", kcPd);
					startActivityForResult(selectd, 6);
				}
				// Save and submit reload the rows from the server; check and back keep the current
				// list.
				mKcPdSeriviceImpl.getKcPDetailList("kcpd_detail_list",
						kcPd.getMid() + "");
				// Result 1005 tells the caller the document changed.
				setResult(1005, new Intent());
				refreshStatus();
			} else if ("kcpd_submit".equals(msg.getRequestCode())) {
				kcPd = (KcPd) msg.getData();
				mKcPdSeriviceImpl.getKcPDetailList("kcpd_detail_list",
						kcPd.getMid() + "");
				setResult(1005, new Intent());
				refreshStatus();
			} else if ("kcpd_check".equals(msg.getRequestCode())) {
				kcPd = (KcPd) msg.getData();
				refreshStatus();
				setResult(1005, new Intent());
			} else if ("kcpd_back".equals(msg.getRequestCode())) {
				kcPd = (KcPd) msg.getData();
				refreshStatus();
				setResult(1005, new Intent());
			} else if ("kcpd_detail_list".equals(msg.getRequestCode())) {
				mKcPdDList = (List<KcPdD>) msg.getData();
				updateListView();
			} else if ("kcpd_d_delete".equals(msg.getRequestCode())) {
				// Removes the row recorded by delete() once the server confirms.
				mKcPdDList.remove(selectkcPdD);
				updateListView();
			} else if ("kcpd_delete".equals(msg.getRequestCode())) {
				this.showToast("删除成功");
				setResult(1005, new Intent());
				finish();
			}

		}
	}

	/**
	 * Opens the row editor under request 1 with both the header and the row.
	 */
	public void edit(KcPdD kcPdD) {
		if (kcPdD == null) {
			return;
		}
		selectkcPdD = kcPdD;
		Intent addIntent = new Intent(this, KcKcPdDEditActivity.class);
		addIntent.putExtra("kcPd", kcPd);
		addIntent.putExtra("KcPdD", selectkcPdD);
		startActivityForResult(addIntent, 1);
	}

	/**
	 * Deletion is offered only while statusCan allows edits. Saved rows are deleted on the server
	 * under "kcpd_d_delete", keyed by pkId.
	 */
	public void delete(final KcPdD kcPdD) {
		if (kcPdD == null) {
			return;
		}
		selectkcPdD = kcPdD;
		if (statusCan(kcPd.getStatus() + ""))
			showMyConfirmDialog("提示", "您确定要删除该数据吗？",
					new ConfirmDialog.DialogClickListener() {

						@Override
						public void clickOk(ConfirmDialog confirmDialog) {
							confirmDialog.dismiss();
							List<NameValuePair> params = ParamUtil.getParamList(
									KcPdD.class, null);
							// Only rows that have been saved can be deleted on the server;
							// rows without a did are removed from this screen only.
							if (kcPdD.getDid() == null) {
								mKcPdDList.remove(kcPdD);
								updateListView();
								return;
							}
							params.add(new BasicNameValuePair("pkId", kcPdD
									.getDid().toString()));
							mKcPdSeriviceImpl.doMyExcute("kcpd_d_delete",
									params, KcPdD.class);
						}
					});
	}
}
