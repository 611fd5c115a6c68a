/*
 * Edits one bill held in kcKcMove, with its lines in kcKcMoveDs, and sends every server call
 * through KcMoveService; all replies come back to doRefresh, keyed by request code. A save reply
 * replaces kcKcMove with the server's copy, clears deleteIds and re-derives status, the click
 * listener and the buttons. saveType, set just before each save, picks what follows it: a toast,
 * opening the line editor, or a list refresh. nextStatus is where a submit or check is heading,
 * and submitStatus sends it only when it differs from status; whether fields can still change
 * depends on getKcIfCheck and on status being 0 or -1.
 */
package com.alterel.bussiness.kc.kcmove.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.kc.kcmove.adapter.KcKcMovedHpListAdapter;
import com.alterel.bussiness.kc.kcmove.entity.KcKcMove;
import com.alterel.bussiness.kc.kcmove.entity.KcKcMoveD;
import com.alterel.bussiness.kc.kcmove.service.KcMoveService;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.ViewUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 库存管理—调拨单—编辑: header (date, handler, out/in warehouses), goods lines (KcKcMoveDEditActivity saves
 * each line itself with kcmoveD_save), save/submit/check/return (kcmove_save with type), delete (kcmove_delete).
 * Modelled on KcKcUseBackUpdateActivity and KcKcLossUpdateActivity. Lines removed here are sent as deleteIds
 * with the next header save.
 */
public class KcKcMoveUpdateActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes for picking the out and in warehouse; onActivityResult uses the code to choose
	 * which header fields and which label to fill.
	 */
	public static final int REQUEST_CODE_SELECTCK = 91;
	public static final int REQUEST_CODE_SELECTCKIN = 92;
	/**
	 * What doRefresh does after a successful save: FINISH shows a toast, HPSELECT opens the line
	 * editor, REFRESH shows a toast and redraws the list.
	 */
	private static final int SAVETYPE_FINISH = 1;
	private static final int SAVETYPE_HPSELECT = 2;
	private static final int SAVETYPE_REFRESH = 3;
	/**
	 * Label for the status button by bill status; 0 and -1 both read as submit.
	 */
	private static Map<Integer, String> MAP_BTN_STATUS = new HashMap<Integer, String>();

	static {
		MAP_BTN_STATUS.put(0, "提交");
		MAP_BTN_STATUS.put(1, "审核");
		MAP_BTN_STATUS.put(9, "反审核");
		MAP_BTN_STATUS.put(-1, "提交");
	}

	/**
	 * Starts as an empty bill and is replaced by the bill from the intent in onCreate, then by
	 * each save reply.
	 */
	private KcKcMove kcKcMove = new KcKcMove();
	private List<KcKcMoveD> kcKcMoveDs = new ArrayList<KcKcMoveD>();
	/**
	 * Ids of saved lines removed on screen; they travel with the next header save and are cleared
	 * once that save succeeds.
	 */
	private List<Integer> deleteIds = new ArrayList<Integer>();
	private KcKcMovedHpListAdapter adapter;
	private KcMoveService kcMoveService = new KcMoveService(this);
	private TextView moveCodeTV;
	private TextView moveDateTV;
	private TextView jbrUserNameTV;
	private TextView ckName;
	private TextView ckNameIn;
	private LinearLayout newmxLL;
	private ListView kcMoveDLV;
	/**
	 * Set just before each requestSave so doRefresh knows which follow-up the reply belongs to.
	 */
	private int saveType;
	/**
	 * Status the screen was built for; doRefresh writes it back into the bill when a save fails,
	 * undoing the change submitStatus made.
	 */
	private Integer status;
	/**
	 * Target status of a pending submit or check, compared against status in submitStatus.
	 */
	private Integer nextStatus = 0;
	/**
	 * initControl sets this to null for locked statuses, which turns off the handler and new-line
	 * taps in setWidgetsStatus.
	 */
	private View.OnClickListener onClickListener = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcmove_kckcmove_detail);
		KcKcMove passed = (KcKcMove) getIntent().getSerializableExtra(KcKcMoveListActivity.KCKCMOVE);
		// A bill passed in is edited as it is; only a new bill takes the user's own ckId and
		// ckName, and only when the user has one.
		kcKcMove = passed == null ? kcKcMove : passed;
		if (passed == null && !Validation.isEmpty(getUserInfo().getCkId())) {
			kcKcMove.setCkId(getUserInfo().getCkId());
			kcKcMove.setCkName(getUserInfo().getCkName());
		}
		// initControl must come first because setWidgetsStatus reads the status and listener it
		// sets.
		initControl();
		initWidgets();
		setWidgetsStatus();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 0 is a new line and 1 an existing one, as chosen in startToKcKcMoveDEditActivity; both
		// reload the lines from the server.
		case 0:
		case 1:
			// KcKcMoveDEditActivity has saved the line (kcmoveD_save) and answers 100.
			if (resultCode == 100) {
				getList();
				// When the editor asks to add another line, a fresh editor opens right after the
				// reload is requested.
				if ("yes".equals(data.getStringExtra("addContinue"))) startToKcKcMoveDEditActivity(null);
			}
			break;
		case 4:
			// No data means nothing was picked, so the handler stays as it was.
			if (data == null) return;
			TSysUserInfo tSysUserInfo = (TSysUserInfo) data.getSerializableExtra("TSysUserInfo");
			if (tSysUserInfo != null) {
				jbrUserNameTV.setText(tSysUserInfo.getUserFullName());
				kcKcMove.setJbrUserId(tSysUserInfo.getUserId());
			}
			break;
		case REQUEST_CODE_SELECTCK:
		case REQUEST_CODE_SELECTCKIN:
			// Only resultCode 1929 counts as a pick; any other result leaves the header unchanged.
			if (resultCode == 1929) {
				CkInfo ck = (CkInfo) data.getSerializableExtra("voInfo");
				TextView tv = requestCode == REQUEST_CODE_SELECTCK ? ckName : ckNameIn;
				if (requestCode == REQUEST_CODE_SELECTCK) {
					// The picked id is a number and is stored as text by string concatenation.
					kcKcMove.setCkId(ck.getCkId() + "");
					kcKcMove.setCkName(ck.getCkName());
				} else {
					kcKcMove.setCkInId(ck.getCkId() + "");
					kcKcMove.setCkNameIn(ck.getCkName());
				}
				tv.setText(ck.getCkName());
				// Clears any error left by setKcKcMoveVal and puts the arrow icon back.
				tv.setError(null);
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_newmx:
			// A new header has no id yet: it is saved first, and the line editor opens once the save returns an id.
			if (kcKcMove.getMoveId() == null) {
				saveType = SAVETYPE_HPSELECT;
				// If validation fails nothing is sent and the line editor does not open.
				if (setKcKcMoveVal()) requestSave(KcMoveService.STATUS_SAVE);
			} else {
				startToKcKcMoveDEditActivity(null);
			}
			break;
		case R.id.tv_jbrusername:
			// Request code 4 comes back to onActivityResult, which sets the handler's name and id.
			startActivityForResult(new Intent(Acitivity_This, TSysUserSelectActivity.class), 4);
			break;
		default:
			break;
		}
	}

	/** 刷新UI */
	public void refreshListView() {
		// The adapter is made once over the same kcKcMoveDs list, so later changes need only
		// notifyDataSetChanged; editability is reapplied each time because status may have
		// changed.
		if (adapter == null) {
			adapter = new KcKcMovedHpListAdapter(Acitivity_This, kcKcMoveDs);
			adapter.setEnable(isEditableStatus());
			kcMoveDLV.setAdapter(adapter);
		} else {
			adapter.setEnable(isEditableStatus());
			adapter.notifyDataSetChanged();
		}
		resetListViewHeight();
	}

	/** 重新计算listview高度 */
	public void resetListViewHeight() {
		ViewUtil.resetListViewHeight(kcMoveDLV);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage baseMessage) {
		dismissProgressBarDialog();
		if (!baseMessage.isSuccess()) {
			// A failed save puts back the status held before submitStatus changed it, so the bill
			// is not left with a status the server refused.
			if (KcMoveService.URL_NAME_SAVEORUPDATEDATA.equals(baseMessage.getRequestCode())) kcKcMove.setStatus(status);
			showToast("加载异常！" + baseMessage.getMsg());
			return;
		}
		String reqCode = baseMessage.getRequestCode();
		if (reqCode.equals(KcMoveService.URL_NAME_KCMOVE_CONTENT)) {// 明细列表
			// The list is refilled in place, not reassigned, because the adapter holds this same
			// list object.
			kcKcMoveDs.clear();
			kcKcMoveDs.addAll((List<KcKcMoveD>) baseMessage.getData());
			refreshListView();
		} else if (reqCode.equals(KcMoveService.URL_NAME_SAVEORUPDATEDATA)) {// 保存
			// The server's copy becomes the bill, so its moveId and moveCode are used from here
			// on; the pending deletions went with this save and are cleared.
			kcKcMove = (KcKcMove) baseMessage.getData();
			deleteIds.clear();
			// Status, listener and buttons are worked out again because the save may have changed
			// the status.
			initControl();
			setWidgetsStatus();
			moveCodeTV.setText(kcKcMove.getMoveCode());
			switch (saveType) {
			case SAVETYPE_FINISH:
				showToast("保存" + kcKcMove.getMoveCode() + "成功");
				break;
			case SAVETYPE_HPSELECT:
				startToKcKcMoveDEditActivity(null);
				break;
			case SAVETYPE_REFRESH:
				showToast("提交成功");
				refreshListView();
				break;
			}
		} else if (reqCode.equals(KcMoveService.URL_NAME_KCMOVE_DELETE)) {// 删除
			// Once the bill is deleted there is nothing left to edit, so the screen closes.
			finish();
		}
	}

	/** 打开明细编辑界面: line (edit) or a new line with the header's ids and warehouses */
	private void startToKcKcMoveDEditActivity(KcKcMoveD d) {
		// A new line is seeded with the org and with both warehouses from the header.
		if (d == null) {
			d = new KcKcMoveD();
			d.setOrgid(Integer.valueOf(getOrgId()));
			d.setCkId(kcKcMove.getCkId());
			d.setCkName(kcKcMove.getCkName());
			d.setCkIdIn(kcKcMove.getCkInId());
			d.setCkNameIn(kcKcMove.getCkNameIn());
		}
		// This needs a saved bill: the new-line tap saves first when moveId is null, and existing
		// lines are only listed for a saved bill.
		d.setMoveId(kcKcMove.getMoveId().toString());
		Intent i = new Intent(this, KcKcMoveDEditActivity.class);
		i.putExtra("KcKcMoveD", d);
		// Request code 0 for a line without an id and 1 for a saved line; onActivityResult handles
		// both alike.
		startActivityForResult(i, d.getMovedId() == null ? 0 : 1);
	}

	/** 编辑 (from the line's edit button) */
	public void edit(KcKcMoveD kcKcMoveD) {
		startToKcKcMoveDEditActivity(kcKcMoveD);
	}

	/** 删除明细 (from the line's delete button): gone from the list now, from the bill at the next save */
	public void delete(final KcKcMoveD kcKcMoveD) {
		showMyConfirmDialog("提示", "是否删除该货品", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				// A line not yet saved has no id, so it only leaves the list; a saved one is also
				// queued for the server.
				if (kcKcMoveD.getMovedId() != null) deleteIds.add(kcKcMoveD.getMovedId());
				kcKcMoveDs.remove(kcKcMoveD);
				refreshListView();
			}
		});
	}

	/** 提交状态 */
	public void submitKcStatus(View view) {
		// status is never null here because initControl defaults it to 0; each branch checks its
		// own right before acting.
		switch (status) {
		case 0:
		case -1:
			// A bill without lines cannot be submitted.
			if (kcKcMoveDs.size() == 0) {
				showToast("请添加货品后再操作");
				return;
			}
			if (Rights.isGranted("/kc/kcKcMove!submit.action*")) {
				showSubmitAlertDialog("该单号提交后将不能被修改！");
			} else {
				showToast("您没有权限");
			}
			break;
		case 1:
			if (Rights.isGranted("/kc/kcKcMove!check.action*")) {
				showStatusCheckDialog();
			} else {
				showToast("您没有权限");
			}
			break;
		case 9:
			if (Rights.isGranted("/kc/kcKcMove!return.action*")) {
				showSubmitAlertDialog("该单号反审核后将被退回！");
			} else {
				showToast("您没有权限");
			}
			break;
		}
	}

	/** 保存 */
	public void save(View view) {
		if (Rights.isGranted("/kc/kcKcMove!update.action*")) {
			saveType = SAVETYPE_FINISH;
			// With invalid header fields the save stops before the progress dialog appears.
			if (setKcKcMoveVal()) {
				showProgressBarDialog("正在保存......");
				requestSave(KcMoveService.STATUS_SAVE);
			}
		} else {
			showToast("您没有权限");
		}
	}

	/** 删除 */
	public void delete(View view) {
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				// The reply closes the screen in doRefresh.
				kcMoveService.requestDeleteKcKcMove(kcKcMove.getMoveId().toString());
			}
		});
	}

	public void selectCK(View v) {
		// Picking is ignored once the bill is no longer editable.
		if (isEditableStatus()) {
			Intent intent = new Intent(this, CkListActivity.class);
			intent.putExtra("ISSELECT", "YES");
			startActivityForResult(intent, REQUEST_CODE_SELECTCK);
		}
	}

	public void selectCKIn(View v) {
		if (isEditableStatus()) {
			Intent intent = new Intent(this, CkListActivity.class);
			intent.putExtra("ISSELECT", "YES");
			startActivityForResult(intent, REQUEST_CODE_SELECTCKIN);
		}
	}

	/** kcmove_save: the header (kcKcMove.*), the lines removed since the last save, and the type of the step */
	private void requestSave(Integer type) {
		// For a STATUS_CHECKNO step the bill's status is replaced with STATUS_RETURN before its
		// fields are read, so that is the status sent.
		if (KcMoveService.STATUS_CHECKNO.equals(type)) kcKcMove.setStatus(KcMoveService.STATUS_RETURN);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Every bill field goes out under the kcKcMove prefix, then type names the step through
		// status_type.
		params.addAll(ParamUtil.getParamList(kcKcMove, "kcKcMove"));
		params.add(new BasicNameValuePair("type", KcMoveService.status_type.get(type)));
		// Removed line ids are joined into one comma list, for example 12,15; the parameter is
		// left out when none were removed.
		if (deleteIds.size() > 0) params.add(new BasicNameValuePair("deleteIds", TextUtils.join(",", deleteIds)));
		kcMoveService.doMyExcute(KcMoveService.URL_NAME_SAVEORUPDATEDATA, params, KcKcMove.class);
	}

	private void initControl() {
		// A bill without a status counts as 0; only 0 and -1 keep this screen as the click
		// handler.
		status = kcKcMove.getStatus() == null ? 0 : kcKcMove.getStatus();
		onClickListener = (status == 0 || status == -1) ? this : null;
	}

	private void initWidgets() {
		moveCodeTV = (TextView) findViewById(R.id.tv_movecode);
		moveDateTV = (TextView) findViewById(R.id.tv_movedate);
		jbrUserNameTV = (TextView) findViewById(R.id.tv_jbrusername);
		ckName = (TextView) findViewById(R.id.ckName);
		ckNameIn = (TextView) findViewById(R.id.ckNameIn);
		newmxLL = (LinearLayout) findViewById(R.id.ll_newmx);
		kcMoveDLV = (ListView) findViewById(R.id.lv_kcmoved);
		// Defaults for a new bill, the current user and today; a saved bill overwrites them just
		// below.
		jbrUserNameTV.setText(getUserInfo().getFullName());
		moveDateTV.setText(StringUtil.getCurrentDate());
		ckName.setText(kcKcMove.getCkName());
		ckNameIn.setText(kcKcMove.getCkNameIn());
		if (kcKcMove.getMoveId() != null) {
			moveCodeTV.setText(kcKcMove.getMoveCode());
			moveDateTV.setText(kcKcMove.getMoveDate());
			jbrUserNameTV.setText(kcKcMove.getJbrUserName());
			// Lines are loaded only for a saved bill, since a new one has none on the server.
			getList();
		}
		// 仓库按明细选择时 (KcCkPlace "1")，单据头不选仓库
		if ("1".equals(getUserInfo().getKcCkPlace())) {
			findViewById(R.id.ck_rowId).setVisibility(View.GONE);
			findViewById(R.id.ckIn_rowId).setVisibility(View.GONE);
		}
	}

	private void setWidgetsStatus() {
		setStatusBTN();
		// A null listener, set for a locked status, turns these taps off.
		jbrUserNameTV.setOnClickListener(onClickListener);
		newmxLL.setOnClickListener(onClickListener);
		if (isEditableStatus()) {
			// The date can be picked only while editable; otherwise the tap on its row is removed.
			setDateView(moveDateTV);
		} else {
			((View) moveDateTV.getParent()).setOnClickListener(null);
		}
	}

	private void getList() {
		if (kcKcMove.getMoveId() != null) {
			showProgressBarDialog();
			kcMoveService.requestKcKcMoveContentList(kcKcMove.getMoveId().toString());
		}
	}

	/** Copies the screen into kcKcMove; false (with a field error) when the date or a header warehouse is missing. */
	private boolean setKcKcMoveVal() {
		// Existing org and handler ids are kept; the current user's values only fill gaps.
		kcKcMove.setOrgid(kcKcMove.getOrgid() == null ? Integer.valueOf(getOrgId()) : kcKcMove.getOrgid());
		kcKcMove.setMoveDate(moveDateTV.getText().toString());
		kcKcMove.setJbrUserName(jbrUserNameTV.getText().toString());
		kcKcMove.setJbrUserId(kcKcMove.getJbrUserId() == null ? Integer.valueOf(getUserInfo().getUserId()) : kcKcMove.getJbrUserId());
		// Creation fields are filled only before the first save.
		if (kcKcMove.getMoveId() == null) {
			kcKcMove.setCreateDate(StringUtil.getCurrentDate());
			kcKcMove.setCreateUserName(getUserInfo().getUserName());
			kcKcMove.setCreateUserId(Integer.valueOf(getUserInfo().getUserId()));
		}
		kcKcMove.setStatus(kcKcMove.getStatus() == null ? 0 : kcKcMove.getStatus());
		if (StringUtil.isBlank(kcKcMove.getMoveDate())) {
			moveDateTV.setError("请选择调拨日期后再进行操作");
			return false;
		}
		if (!"1".equals(getUserInfo().getKcCkPlace())) {
			// Checks run in order out, in, then equality, so only the first problem found is
			// flagged.
			if (Validation.isEmpty(kcKcMove.getCkId())) {
				ckName.setError("调出仓库不能为空！");
				return false;
			}
			if (Validation.isEmpty(kcKcMove.getCkInId())) {
				ckNameIn.setError("调入仓库不能为空！");
				return false;
			}
			if (kcKcMove.getCkId().equals(kcKcMove.getCkInId())) {
				showToast("调出仓库不能和调入仓库一致");
				return false;
			}
		}
		return true;
	}

	private void setStatusBTN() {
		// Without check mode, or before the first save, the status, save and delete buttons keep
		// their layout defaults.
		if (!getKcIfCheck() || kcKcMove.getMoveId() == null) return;
		Button statusBtn = (Button) findViewById(R.id.btn_status);
		Button delete = (Button) findViewById(R.id.btn_del);
		statusBtn.setVisibility(View.VISIBLE);
		statusBtn.setText(MAP_BTN_STATUS.get(status));
		// Save shows only in statuses 0 and -1; delete also needs the delete right.
		findViewById(R.id.btn_save).setVisibility(status == -1 || status == 0 ? View.VISIBLE : View.GONE);
		delete.setVisibility(Rights.isGranted("/kc/kcKcMove!delete.action*") && (status == -1 || status == 0) ? View.VISIBLE : View.GONE);
	}

	private boolean isEditableStatus() {
		// Without check mode the bill stays editable whatever its status.
		return !getKcIfCheck() || status == -1 || status == 0;
	}

	private int getNextStatus(int status) {
		// 0 or -1 go to 1 and 9 goes back to -1; 1 maps to itself, so submitStatus then sends
		// nothing.
		if (status == 0 || status == -1) return 1;
		else if (status == 9) return -1;
		else return status;
	}

	private void showStatusCheckDialog() {
		// Pass, 9, is the default, matching item 0 being checked when the dialog opens.
		nextStatus = 9;
		final LinearLayout noteLL = new LinearLayout(Acitivity_This);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		noteLL.setLayoutParams(params);
		noteLL.setPadding(10, 20, 10, 30);
		noteLL.setVisibility(View.GONE);
		final EditText noteET = new EditText(Acitivity_This);
		noteET.setBackgroundResource(R.drawable.edittext_shape);
		noteET.setHint("填写不通过原因");
		noteET.setLayoutParams(params);
		noteLL.addView(noteET);
		new AlertDialog.Builder(this).setTitle("审核").setSingleChoiceItems(new String[] { "审核通过", "审核不通过" }, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				noteLL.setVisibility(which == 0 ? View.GONE : View.VISIBLE);
				// Reject sets -9 and shows the reason box.
				nextStatus = which == 0 ? 9 : -9;
			}
		}).setView(noteLL).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String returnReason = nextStatus == 9 ? null : noteET.getText().toString();
				// A reject needs a non-blank reason; the dialog still closes, so the user must
				// open it again to retry.
				if (nextStatus == -9 && StringUtil.isBlank(returnReason)) {
					showToast("请填写不通过原因后再提交！");
				} else {
					submitStatus(returnReason);
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel resets the target to the current status, so a later submitStatus does
				// nothing.
				nextStatus = status;
			}
		}).create().show();
	}

	private void showSubmitAlertDialog(String msg) {
		new ConfirmDialog(Acitivity_This, msg, null, new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				nextStatus = getNextStatus(status);
				submitStatus(null);
			}
		}).show();
	}

	private void submitStatus(String returnReason) {
		// Same status means there is nothing to send.
		if (nextStatus == status) return;
		// Header fields are checked again only while editable; a locked bill is sent as it stands.
		if (isEditableStatus() && !setKcKcMoveVal()) return;
		// The status is changed before sending; doRefresh puts the old one back if the save fails.
		kcKcMove.setStatus(nextStatus);
		kcKcMove.setReturnReason(returnReason);
		saveType = SAVETYPE_REFRESH;
		requestSave(nextStatus);
	}
}
