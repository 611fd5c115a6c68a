/*
 * Shows the current user's task list and moves each task through its start, continue and finish
 * steps. Each action goes to CwServiceImpl under a request code, and doRefresh dispatches the
 * reply. The task-list code fills the page from a JSON array, cwRecRec_startRec opens the task's
 * detail list and reloads, and cwRecRec_endRec only reloads. selectCwRecRec holds the task most
 * recently acted on, so the reply to a start request can open the right task. Every action checks
 * a Rights permission path, and curstate 1 or 10 decides which step is allowed.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecRecMyTaskListAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title 我的任务单列表
 * @package com.alterel.bussiness.cw.cwrecrec.activity
 */
public class CwRecRecMyTaskListOnOfflineActivity extends PageActivity {

	private CwServiceImpl service = new CwServiceImpl(
			CwRecRecMyTaskListOnOfflineActivity.this);
	/**
	 * Set by finishPs and startOrContinue before a request goes out and read when the start reply
	 * arrives; a second action before that reply replaces it.
	 */
	private CwRecRec selectCwRecRec;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwrecrec_cwrecrecmytask_list);
		setListView((ListView) findViewById(R.id.lv_kcusehp));
	}

	public void finishPs(final CwRecRec vo) {
		if (Rights.isGranted("/cw/cwRecRec!endPS")) {
			selectCwRecRec = vo;
			// State 1 means the task has not been started, so finishing is refused with a prompt;
			// only state 10 reaches the confirm dialog, and any other state does nothing.
			if (vo.getCurstate() == 1) {
				showToast("请先开始收款!");
			} else if (selectCwRecRec.getCurstate() == 10) {
				showMyConfirmDialog("提示", "您确定完成收款吗？",
						new ConfirmDialog.DialogClickListener() {
							@Override
							public void clickOk(ConfirmDialog dialog) {
								dialog.dismiss();
								showProgressBarDialog();
								// The request carries the task's fields from ParamUtil plus djId;
								// getDjId must not return null, because toString is called on it.
								List<NameValuePair> params = ParamUtil
										.getParamList(vo, null);
								params.add(new BasicNameValuePair("djId", vo
										.getDjId().toString()));
								service.doMyExcute("cwRecRec_endRec", params,
										CwRecRec.class);
							}
						});
			}
		} else {
			showToast("您没有权限");
		}
	}

	public void startOrContinue(CwRecRec vo) {
		selectCwRecRec = vo;
		// Here the state is checked before the permission, the reverse of finishPs: state 1 sends
		// a start request, state 10 opens the detail list directly, and other states do nothing.
		if (vo.getCurstate() == 1) {// 开始处理
			if (Rights.isGranted("/cw/cwRecRec!startPS")) {
				showProgressBarDialog();
				List<NameValuePair> params = ParamUtil.getParamList(vo, null);
				params.add(new BasicNameValuePair("djId", vo.getDjId()
						.toString()));
				service.doMyExcute("cwRecRec_startRec", params, CwRecRec.class);
			} else {
				showToast("您没有权限");
			}
		} else if (selectCwRecRec.getCurstate() == 10) {
			if (Rights.isGranted("/cw/cwRecRec!continuePS")) {
				Intent intent = new Intent(
						CwRecRecMyTaskListOnOfflineActivity.this,
						CwRecRecMyTaskCTListActivity.class);
				intent.putExtra("cwRecRec", selectCwRecRec);
				// Request code 1 makes onActivityResult reload the list when the detail screen
				// returns with 100 or RESULT_OK.
				startActivityForResult(intent, 1);
			} else {
				showToast("您没有权限");
			}
		}
	}

	public void flushPage(View v) {
		getPageList(true);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		hideProgressDialog();
		if (!msg.isSuccess()) {
			showToast("加载异常!" + msg.getMsg());
			dismissProgressBarDialog();
			return;
		}
		if ("cwRecRec_getMyPsTask".equals(msg.getRequestCode())) {
			dismissProgressBarDialog();
			List<CwRecRec> entities = new ArrayList<CwRecRec>();
			JSONArray list = (JSONArray) msg.getData();
			try {
				int len = list.length();
				for (int i = 0; i < len; i++) {
					JSONObject json = list.getJSONObject(i);

					// Arguments are positional and must stay in this order; a missing key throws
					// JSONException, which leaves only the rows parsed before it.
					CwRecRec entity = new CwRecRec(
							json.getInt("ORGID"), json
									.getString("JOB_CODE"), json
									.getString("JOB_DATE"), json
									.getInt("SKY_USER_ID"), json
									.getString("USER_FULL_NAME"), json
									.getInt("CURSTATE"), json
									.getString("CW_CURSTATE_NAME"), json
									.getInt("JOB_ID"), json
									.getInt("REC_KH_COUNT"), json
									.getInt("REC_KH_NUM"), json
									.getInt("NO_REC_KH_NUM"));
					entities.add(entity);
				}
			} catch (JSONException e) {
				Log.e("doRefresh", e.getMessage());
			}
			setPageList(entities);
			refreshListView();
			refreshPageInfo(msg.getTotalPage(), msg.getRecords());
		} else if ("cwRecRec_startRec".equals(msg.getRequestCode())) {
			dismissProgressBarDialog();
			Intent intent = new Intent(
					CwRecRecMyTaskListOnOfflineActivity.this,
					CwRecRecMyTaskCTListActivity.class);
			intent.putExtra("cwRecRec", selectCwRecRec);
			startActivityForResult(intent, 1);
			// The reload is sent right after the detail screen is launched, so the list already
			// shows the started state when the user comes back.
			getPageList(true);
		} else if ("cwRecRec_endRec".equals(msg.getRequestCode())) {
			dismissProgressBarDialog();
			getPageList(true);

		}
	}

	@Override
	public void refreshListView() {
		CwRecRecMyTaskListAdapter adapter = new CwRecRecMyTaskListAdapter(
				CwRecRecMyTaskListOnOfflineActivity.this, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	/**
	 * 子页面返回后更新列表
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		try {
			// Request code 0 with result 100 expects a CwRecRec extra, adds it to the items, and
			// then reloads the page anyway.
			if (requestCode == 0 && resultCode == 100) {
				CwRecRec newItem = (CwRecRec) intent
						.getSerializableExtra("cwRecRec");
				addItem(newItem);
				getPageList(true);

			} else if (requestCode == 1 && resultCode == 100) { // 返回时刷新列表
				getPageList(true);

			} else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
				getPageList(true);
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}

	}

	@Override
	public Map getSearchParamMap() {
		Map<String, String> map = new HashMap<String, String>();
		return map;
	}

	/**
	 * searchParamMap is ignored, and the service call takes no filter.
	 */
	@Override
	public void getList(Map searchParamMap) {
		showProgressBarDialog();
		service.getMyTaskList();
	}
}
