/*
 * Edits one stock-loss order: its header fields (date, handler, warehouse) and its list of detail
 * lines. Saves, deletes and status changes go to KcLossService as requests, and each reply comes
 * back through doRefresh, which picks its branch by request code. The saveType field tells
 * doRefresh what to do after a header save. The status field drives the approval workflow: 0 and
 * -1 are editable, 1 waits for checking, and 9 is approved. Child screens for goods, user and
 * warehouse return their picks through onActivityResult.
 */
package com.alterel.bussiness.kc.kcloss.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelDUpdateActivity;
import com.alterel.bussiness.kc.kcloss.adapter.KcKcLossdHpListAdapter;
import com.alterel.bussiness.kc.kcloss.entity.KcKcLoss;
import com.alterel.bussiness.kc.kcloss.entity.KcKcLossD;
import com.alterel.bussiness.kc.kcloss.service.KcLossService;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.ObjectUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.ViewUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 库存管理—报损单—明细
 */
public class KcKcLossUpdateActivity extends BaseActivity implements View.OnClickListener {

	public static final int REQUEST_CODE_SELECTCK = 91;
	private static final int SAVETYPE_FINISH = 1;
	private static final int SAVETYPE_HPSELECT = 2;
	private static final int SAVETYPE_REFRESH = 3;

	/**
	 * Maps a status to the label of the status button. Submit is used for 0 and -1, check for 1,
	 * and reverse check for 9.
	 */
	private static Map<Integer, String> MAP_BTN_STATUS = new HashMap<Integer, String>();

	static {
		MAP_BTN_STATUS.put(0, "提交");
		MAP_BTN_STATUS.put(1, "审核");
		MAP_BTN_STATUS.put(9, "反审核");
		MAP_BTN_STATUS.put(-1, "提交");
	}

	private int saveType;// 1-保存后finish,2-保存并进入商品选择，3-保存后刷新

	private KcKcLoss kcKcLoss = new KcKcLoss();
	private KcKcLoss oldKcKcLoss = new KcKcLoss();
	private CkInfo ck;

	private List<KcKcLossD> kcKcLossDs = new ArrayList<KcKcLossD>();

	private TextView lossCodeTV;
	private TextView lossDateTV;
	private TextView jbrUserNameTV;
	private TextView ckName;
	private LinearLayout newmxLL;
	private ListView kclossdLV;

	private KcKcLossdHpListAdapter adapter;

	/**
	 * One service is shared by every request in this screen. Its replies come back asynchronously
	 * to doRefresh.
	 */
	private KcLossService kcLossService = new KcLossService(Acitivity_This);

	/**
	 * Set by delete so that the later kclossd_delete reply knows which list row to remove.
	 */
	private int deletePosition = -1;
	/**
	 * The last status accepted from the server. It is set only in initControl, so it keeps the old
	 * value while a status change is still pending.
	 */
	private Integer status;
	/**
	 * The target status for the next submitStatus call. It is set by the check dialog or by
	 * getNextStatus.
	 */
	private Integer nextStatus = 0;

	/**
	 * This is null outside statuses 0 and -1, and setWidgetsStatus installs it, so the handler and
	 * new-line rows stop reacting to clicks.
	 */
	private View.OnClickListener onClickListener = this;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kc_kcloss_kckcloss_detail);
		if (savedInstanceState != null) {
			Serializable s = savedInstanceState.getSerializable("KcKcLoss");
			kcKcLoss = s == null ? kcKcLoss : (KcKcLoss) s;
		}
		// Order matters here: initControl needs kcKcLoss (from the intent or the saved state), and
		// setWidgetsStatus needs the views found by initWidgets.
		initIntentData();
		initControl();
		initWidgets();
		setWidgetsStatus();
	}

	/**
	 * 在Activity销毁前保存它的状态
	 */
	protected void onSaveInstanceState(Bundle outState) {

		if (outState == null) {
			outState = new Bundle();
		}

		outState.putSerializable("KcKcLoss", kcKcLoss);
		super.onSaveInstanceState(outState);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 0 comes from startToKcBaseHpSelDUpdateActivity. Result 301 saves the picked line
		// and reopens goods selection so the user can add another one.
		case 0:
			if (resultCode == 301) {// 选中并退出
				KcKcLossD kcKcLossD = (KcKcLossD) data.getSerializableExtra("KcObjectHp");
				kcLossService.requestSaveOrUpdateKcLossD(kcKcLossD);
				startToKcBaseHpSelDUpdateActivity();
			} else if (resultCode == 100) {// 退出，表示之前已经选中商品，并保存了,此时要刷新列表
				KcKcLossD kcKcLossD = (KcKcLossD) data.getSerializableExtra("KcObjectHp");
				kcLossService.requestSaveOrUpdateKcLossD(kcKcLossD);
			}
			break;
		// Request 1 comes from edit for an existing detail line.
		case 1:
			if (resultCode == 100) {// 退出，表示之前已保存了
				KcKcLossD kcKcLossD = (KcKcLossD) data.getSerializableExtra("KcObjectHp");
				kcLossService.requestSaveOrUpdateKcLossD(kcKcLossD);
			}
			break;
		// Request 4 is the user picker. Only the handler's display name and id change here; the
		// rest of the header is written later by setKcKcUseLossVal.
		case 4:
			if (data == null) {
				return;
			}
			TSysUserInfo userInfo = (TSysUserInfo) data.getSerializableExtra("TSysUserInfo");
			if (userInfo != null) {
				jbrUserNameTV.setText(userInfo.getUserFullName());
				kcKcLoss.setJbrUserId(userInfo.getUserId());
			}
			break;
		// The warehouse picker answers with result code 1929. Picking a warehouse clears any
		// earlier "warehouse required" error on the field.
		case REQUEST_CODE_SELECTCK:
			if (resultCode == 1929) {
				ck = (CkInfo) data.getSerializableExtra("voInfo");
				ckName.setText(ck.getCkName());
				ckName.setError(null);
				ckName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
			}
			break;
		default:
			break;
		}
	}

	public void deleteMainFun(View view) {
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				// A successful delete comes back as kcloss_delete, and doRefresh then closes the
				// screen.
				kcLossService.requestDeleteKcKcLoss(kcKcLoss.getLossId().toString());
			}
		});
	}

	/**
	 * 单击事件监听
	 * 
	 * @param view
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_jbrusername: {
			startActivityForResult(new Intent(Acitivity_This, TSysUserSelectActivity.class), 4);
		}
			break;
		case R.id.ll_newmx: {
			// A new order has no lossId yet, so it must be saved first. The kcloss_save reply,
			// with SAVETYPE_HPSELECT, then opens goods selection.
			if (kcKcLoss.getLossId() == null) {
				saveType = SAVETYPE_HPSELECT;
				if (setKcKcUseLossVal()) {
					kcLossService.requestSaveOrUpdateKcLoss(kcKcLoss, KcLossService.STATUS_SAVE); // 保存加载完就弹窗选择商品
				}
			} else {
				startToKcBaseHpSelDUpdateActivity();
			}
		}
			break;
		}
	}

	/**
	 * 已修改过报损单主表信息
	 */
	public boolean isUpdate() {
		// An order that was never saved counts as unchanged.
		if (kcKcLoss.getLossId() == null) { // 如果报损单号为空,返回
			return false;
		}

		// This copies the form into kcKcLoss as a side effect, even when validation fails, before
		// comparing it with the snapshot that doClone took.
		setKcKcUseLossVal();
		String[] ignoreKeys = { "lossDate", "jbrUserId" };

		return !ObjectUtil.isObjEqual(kcKcLoss, oldKcKcLoss, ignoreKeys);
	}

	/**
	 * 刷新业务对象List
	 */
	public void refreshListView() {
		// The adapter is built once over kcKcLossDs. Later refreshes change that same list in
		// place and only update the edit flag.
		if (adapter == null) {
			adapter = new KcKcLossdHpListAdapter(Acitivity_This, kcKcLossDs);
			adapter.setEnable(isEditableStatus());
			kclossdLV.setAdapter(adapter);
		} else {
			adapter.setEnable(isEditableStatus());// 修改完数据，每次刷新都会改变修改状态
			adapter.notifyDataSetChanged();
		}
		ViewUtil.resetListViewHeight(kclossdLV);
	}

	public void resetListViewHeight() {
		ViewUtil.resetListViewHeight(kclossdLV);
	}

	/**
	 * 统一处理各种请求返回结果的方法
	 */
	public void doRefresh(BaseMessage baseMessage) {
		// The progress dialog is dismissed for every reply, whether or not a dialog was shown.
		dismissProgressBarDialog();
		// Any failure gets the same toast. A failed order save puts back the status it had.
		if (!baseMessage.isSuccess()) {
			// This is needed because submitStatus writes nextStatus into kcKcLoss before sending;
			// without it a failed check would leave the unsaved status on the object.
			if ("kcloss_save".equals(baseMessage.getRequestCode())) kcKcLoss.setStatus(status);
			showToast("加载异常！");
			return;
		}
		String requestCode = baseMessage.getRequestCode();
		if (requestCode.equals("kcloss_content")) { // 子业务
			// The list is cleared and refilled rather than replaced, so the adapter keeps seeing
			// the same list.
			kcKcLossDs.clear();
			List<KcKcLossD> temp = (List<KcKcLossD>) baseMessage.getData();
			kcKcLossDs.addAll(temp);
			refreshListView();
		} else if (requestCode.equals("kcloss_save")) {// 保存功能
			// The server copy replaces the local order, so its lossId, code and status become
			// current. Status, listeners and the comparison snapshot are then rebuilt from it.
			kcKcLoss = (KcKcLoss) baseMessage.getData();
			initControl();
			setWidgetsStatus();
			doClone();
			switch (saveType) {
			case SAVETYPE_FINISH:
				showToast("保存" + kcKcLoss.getLossCode() + "成功");
				lossCodeTV.setText(kcKcLoss.getLossCode());
				break;
			case SAVETYPE_HPSELECT:
				lossCodeTV.setText(kcKcLoss.getLossCode());
				startToKcBaseHpSelDUpdateActivity();
				break;
			case SAVETYPE_REFRESH:
				showToast("操作成功");
				refreshListView();
				break;
			}

		} else if (requestCode.equals("kclossd_save")) {// 保存功能
			showToast("操作成功");
			// A saved detail line reloads the whole list from the server. That reply arrives later
			// as kcloss_content.
			getList();
		} else if (requestCode.equals("kclossd_delete")) {// 删除功能
			// This removes the row recorded by delete. It relies on only one delete being pending
			// at a time.
			kcKcLossDs.remove(deletePosition);
			refreshListView();
		} else if (requestCode.equals("kcloss_delete")) {// 删除功能

			showToast("删除成功！");
			setResult(0, new Intent());
			finish();
		}
	}

	/**
	 * 在选择状态的时候跳转到单选的activity
	 */
	private void startToKcBaseHpSelDUpdateActivity() {
		// The next header save from this flow just refreshes the list, so leaving goods selection
		// does not repeat the selection step.
		saveType = SAVETYPE_REFRESH;
		Intent intent = new Intent(this, KcBaseHpSelDUpdateActivity.class);
		KcKcLossD d = new KcKcLossD();
		// The id goes in as text through string concatenation; for example, a lossId of 42 becomes
		// "42".
		d.setLossId(kcKcLoss.getLossId() + "");
		d.setOrgid(Integer.valueOf(getOrgId()));
		d.setCkId(ck.getCkId() + "");
		d.setCkName(ck.getCkName());
		intent.putExtra("KcObjectHp", d);
		startActivityForResult(intent, 0);
	}

	/**
	 * 提交报损单 (转换状态)
	 */
	public void submitKcStatus(View view) {

		// status is always set by initControl before any click, so unboxing it here cannot meet
		// null.
		switch (status) {
		case 0:
		case -1:
			// Submitting needs at least one detail line.
			if (kcKcLossDs.size() == 0) {
				showToast("请添加货品后再操作");
				return;
			}
			if (Rights.isGranted("/kc/kcKcLoss!submit.action*")) {
				showSubmitAlertDialog("该单号提交后将不能被修改！");
			} else {
				showToast("您没有权限");
			}
			break;
		case 1:
			// Status 1 is checked through a pass/fail dialog instead of a plain confirmation.
			if (Rights.isGranted("/kc/kcKcLoss!check.action*")) {
				showStautsCheckDialog();
			} else {
				showToast("您没有权限");
			}
			break;
		case 9:
			if (Rights.isGranted("/kc/kcKcLoss!return.action*")) {
				showSubmitAlertDialog("该单号反审核后将被退回！");
			} else {
				showToast("您没有权限");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 保存报损单
	 */
	public void save(View view) {
		if (Rights.isGranted("/kc/kcKcLoss!update.action*")) {
			// A plain save only shows the new code and a toast; it does not leave the screen.
			saveType = SAVETYPE_FINISH;
			if (setKcKcUseLossVal()) {
				showProgressBarDialog("正在保存......");
				kcLossService.requestSaveOrUpdateKcLoss(kcKcLoss, KcLossService.STATUS_SAVE);
			}
		} else {
			showToast("您没有权限");
		}
	}

	/**
	 * view点击后响应事件,明细表
	 * 
	 * @param d
	 */
	public void edit(KcKcLossD d) {
		Intent intent = new Intent(this, KcBaseHpSelDUpdateActivity.class);
		// This calls toString on lossId, so it needs a saved order; detail lines exist only for
		// saved orders.
		d.setLossId(kcKcLoss.getLossId().toString());
		// 可选仓库时,明细带上当前选择的仓库
		if ("1".equals(getUserInfo().getKcSelectCK()) && "0".equals(getUserInfo().getKcCkPlace())) {
			d.setCkId(ck.getCkId() + "");
			d.setCkName(ck.getCkName());
		}
		intent.putExtra("KcObjectHp", d);
		intent.putExtra("KcType", KcBaseHpSelDUpdateActivity.KC_TYPE_KCLOSS);
		startActivityForResult(intent, 1);
	}

	/**
	 * 删除
	 * 
	 * @param position
	 */
	public void delete(final int position, KcKcLossD d) {
		showProgressBarDialog();
		deletePosition = position;
		// The user's check flag is sent along with the line id.
		kcLossService.requestDeleteKcKcLossD(getUserInfo().getKcIfCheck(), d.getLossdId().toString());
	}

	/**
	 * 初始化传入的数据
	 */
	private void initIntentData() {
		KcKcLoss temp = (KcKcLoss) getIntent().getSerializableExtra("KcKcLoss");
		if (temp != null) {
			this.kcKcLoss = temp;
			// For an existing order, the warehouse comes from the order itself when the user may
			// pick one (select flag "1", place "0"). Otherwise it is the user's default warehouse.
			ck = new CkInfo();
			if ("1".equals(getUserInfo().getKcSelectCK()) && "0".equals(getUserInfo().getKcCkPlace())) {
				if (!Validation.isEmpty(kcKcLoss.getCkId())) {
					ck.setCkId(new Integer(kcKcLoss.getCkId()));
				}
				ck.setCkName(kcKcLoss.getCkName());
			} else {
				ck.setCkId(new Integer(getUserInfo().getCkId()));
				ck.setCkName(getUserInfo().getCkName());
			}
			// This snapshot is the baseline that isUpdate compares against.
			doClone();
		} else {
			ck = new CkInfo();
			// For a new order, the user's default warehouse is filled in only when picking is not
			// allowed. Otherwise ck stays empty until the picker returns.
			if ("0".equals(getUserInfo().getKcSelectCK()) || "1".equals(getUserInfo().getKcCkPlace())) {
				ck.setCkId(new Integer(getUserInfo().getCkId()));
				ck.setCkName(getUserInfo().getCkName());
			}
		}
	}

	/**
	 * 初始化控制参数
	 */
	private void initControl() {
		// A missing status counts as 0 (saved draft).
		status = kcKcLoss.getStatus() == null ? 0 : kcKcLoss.getStatus().intValue();
		onClickListener = (status == 0 || status == -1) ? this : null;
	}

	/**
	 * 初始化控件
	 */
	private void initWidgets() {
		kclossdLV = (ListView) findViewById(R.id.lv_kclossd);
		lossCodeTV = (TextView) findViewById(R.id.tv_losscode);
		lossDateTV = (TextView) findViewById(R.id.tv_lossdate);
		jbrUserNameTV = (TextView) findViewById(R.id.tv_jbrusername);
		newmxLL = (LinearLayout) findViewById(R.id.ll_newmx);
		ckName = (TextView) findViewById(R.id.ckName);

		// The current user is the default handler. The saved handler's name overwrites it below
		// for an existing order.
		jbrUserNameTV.setText(getUserInfo().getFullName());
		if (kcKcLoss.getLossId() != null) {// 修改
			lossCodeTV.setText(kcKcLoss.getLossCode());
			lossDateTV.setText(kcKcLoss.getLossDate());
			jbrUserNameTV.setText(kcKcLoss.getJbrUserName());
			ckName.setText(ck.getCkName());
			getList();
		}
		// 没有仓库选择权限 或电脑端仓库为启用状态的

		if ("1".equals(getUserInfo().getKcSelectCK())) {
			if ("0".equals(getUserInfo().getKcCkPlace())) {
				((View) ckName.getParent()).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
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

	/**
	 * 选择仓库
	 */
	public void selectCK(View view) {
		// The picker opens only while the order is editable.
		if (isEditableStatus()) {
			Intent intent = new Intent(this, CkListActivity.class);
			intent.putExtra("ISSELECT", "YES");
			startActivityForResult(intent, REQUEST_CODE_SELECTCK);
		}
	}

	/**
	 * 设置控件状态
	 */
	private void setWidgetsStatus() {
		// 提交一次后，更新所有状态

		setStatusBTN();
		jbrUserNameTV.setOnClickListener(onClickListener);
		newmxLL.setOnClickListener(onClickListener);
		// The date field opens a picker only while editable. Otherwise the click handler on its
		// parent row is removed.
		if (isEditableStatus()) {
			setDateView(lossDateTV);
		} else {
			((View) lossDateTV.getParent()).setOnClickListener(null);
		}
	}

	/**
	 * 只要报损单号存在，就获取已经存在的报损明细
	 */
	private void getList() {
		// A new order has no server lines to load, so no request is sent.
		if (kcKcLoss.getLossId() != null) {
			showProgressBarDialog();
			kcLossService.requestKcKcLossContentList(kcKcLoss.getLossId().toString());
		}
	}

	/**
	 * 在录入完业务信息后，可以获取录入的业务对象信息
	 * 
	 * @return
	 */
	private boolean setKcKcUseLossVal() {
		// Form values are written into kcKcLoss first and validated afterwards. A false result
		// still leaves the fields updated.
		Integer orgid = this.kcKcLoss.getOrgid();
		orgid = orgid == null ? Integer.valueOf(getOrgId()) : orgid;
		this.kcKcLoss.setOrgid(orgid);

		this.kcKcLoss.setLossDate(lossDateTV.getText().toString());
		// Create date and creator are set only for a new order that has no lossId yet.
		if (this.kcKcLoss.getLossId() == null) {
			this.kcKcLoss.setCreateDate(StringUtil.getCurrentDate()); // 录单日期：当前时间
			this.kcKcLoss.setCreateDateStr(StringUtil.getCurrentDate()); // 录单日期：当前时间
		}
		Integer jbruserid = this.kcKcLoss.getJbrUserId();
		// When no handler was picked, the current user becomes the handler.
		jbruserid = jbruserid == null ? Integer.valueOf(getUserInfo().getUserId()) : jbruserid;

		this.kcKcLoss.setJbrUserId(jbruserid);
		this.kcKcLoss.setJbrUserName(jbrUserNameTV.getText().toString());
		if (this.kcKcLoss.getLossId() == null) {
			this.kcKcLoss.setCreateUserId(Integer.valueOf(getUserInfo().getUserId()));
			this.kcKcLoss.setCreateUserName(getUserInfo().getUserName());
		}
		this.kcKcLoss.setStatus(kcKcLoss.getStatus() == null ? 0 : kcKcLoss.getStatus().intValue());// 有修改可能
		if (ck != null) {
			this.kcKcLoss.setCkId(ck.getCkId() + "");
			this.kcKcLoss.setCkName(ck.getCkName());

		}

		// An empty date stops the save and marks the date field with an error.
		if (StringUtil.isBlank(kcKcLoss.getLossDate())) {
			lossDateTV.setError("请选择报损日期后再进行操作");
			return false;
		}
		// The warehouse is required only when the user may choose it. Otherwise it comes from the
		// user's default.
		if ("1".equals(getUserInfo().getKcSelectCK()) && "0".equals(getUserInfo().getKcCkPlace())) {
			if (Validation.isEmpty(ckName.getText().toString())) {
				ckName.setError("仓库不能为空！");
				return false;
			}
		}
		return true;
	}

	/**
	 * 设置按钮显示
	 */
	private void setStatusBTN() {
		// 删除按钮 或 提交按钮
		if (Rights.isGranted("/kc/kcKcLoss!delete.action*") && !Validation.isEmpty(kcKcLoss.getLossId())) {
			Button delbtn = (Button) findViewById(R.id.btn_del);
			// 如果是保存或退回状体时才显示
			delbtn.setVisibility(status == 0 || status == -1 ? View.VISIBLE : View.GONE);
		}
		// Without the check workflow, or for an unsaved order, the status and save buttons are
		// left as the layout defines them.
		if (!getKcIfCheck()) {
			return;
		}
		if (kcKcLoss.getLossId() == null) {
			return;
		}

		Button btn = (Button) findViewById(R.id.btn_status);
		btn.setVisibility(View.VISIBLE);
		btn.setText(MAP_BTN_STATUS.get(status));
		// 保存或退回状态时才显示保存按钮
		Button btnSave = (Button) findViewById(R.id.btn_save);
		btnSave.setVisibility(status == 0 || status == -1 ? View.VISIBLE : View.GONE);

	}

	/**
	 * 是否能编辑
	 *
	 * @return
	 */
	private boolean isEditableStatus() {
		// With the check workflow off, the order is always editable.
		return !getKcIfCheck() || status == 0 || status == -1;
	}

	/**
	 * 弹出选择框
	 */
	private void showStautsCheckDialog() {
		// This starts at 9 to match the preselected "pass" item (index 0). Choosing "fail" (index
		// 1) sets it to -9 and shows the reason box.
		nextStatus = 9;
		final LinearLayout linearLayout = new LinearLayout(Acitivity_This);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setPadding(10, 20, 10, 30);
		linearLayout.setVisibility(View.GONE);

		final EditText editText = new EditText(Acitivity_This);
		editText.setBackgroundResource(R.drawable.edittext_shape);
		editText.setHint("填写不通过原因");
		editText.setLayoutParams(layoutParams);
		linearLayout.addView(editText);

		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("审核")
				.setSingleChoiceItems(new String[] { "审核通过", "审核不通过" }, 0, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						linearLayout.setVisibility(which == 0 ? View.GONE : View.VISIBLE);
						nextStatus = which == 0 ? 9 : -9;// 0通过，1不通过
					}
				}).setView(linearLayout).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// This guard makes a second press after cancel do nothing, because cancel
						// resets nextStatus to status.
						if (nextStatus == status) {
							return;
						}
						String reason = editText.getText().toString();
						// A pass sends no reason. A fail needs a non-blank reason before
						// submitStatus is called.
						reason = nextStatus.intValue() == 9 ? null : reason; // 状态为通过时，退回原因为空
						if (nextStatus.intValue() == -9 && StringUtil.isBlank(reason)) {
							showToast("请填写不通过原因后再提交！");
						} else {
							submitStatus(reason);
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						nextStatus = status;
					}
				});
		builder.create().show();
	}

	/**
	 * 弹出提示信息
	 * 
	 * @param message
	 *            信息内容
	 */
	private void showSubmitAlertDialog(String message) {
		new ConfirmDialog(Acitivity_This, message, null, new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				// The target status is worked out at confirm time from the current status, for
				// example 0 → 1 for submit or 9 → -1 for reverse check.
				nextStatus = getNextStatus(status);
				submitStatus(null);
			}
		}).show();
	}

	/**
	 * 根据当前状态,返回下一状态
	 * 
	 * @param status
	 *            当前状态
	 * @return
	 */
	private int getNextStatus(int status) {
		// Any other status, such as 1, maps to itself. submitStatus then returns early because the
		// target equals the current status.
		if (status == 0 || status == -1) {
			return 1;
		} else if (status == 9) {
			return -1;
		}
		return status;
	}

	/**
	 * 状态转换方法 提交通过与不通过
	 * 
	 * @param reason
	 *            退回原因
	 */
	private void submitStatus(String reason) {
		// This skips a request when the status would not change.
		if (nextStatus == status) {
			return;
		}
		// Only editable orders re-read and validate the form. A checked order (status 1 or 9) is
		// sent with its current field values.
		if (isEditableStatus() && !setKcKcUseLossVal()) {
			return;
		}

		this.kcKcLoss.setStatus(nextStatus);
		this.kcKcLoss.setReturnReason(reason);
		saveType = SAVETYPE_REFRESH;// 保存完才刷新
		// The new status is passed as the service's status argument. The kcloss_save reply then
		// refreshes the screen through SAVETYPE_REFRESH.
		kcLossService.requestSaveOrUpdateKcLoss(kcKcLoss, kcKcLoss.getStatus());
	}

	/**
	 * 克隆原始数据，备份用于以后对比使用
	 */
	private void doClone() {
		// This relies on KcKcLoss.clone so the snapshot is separate from later edits to kcKcLoss.
		oldKcKcLoss = (KcKcLoss) kcKcLoss.clone();
	}
}
