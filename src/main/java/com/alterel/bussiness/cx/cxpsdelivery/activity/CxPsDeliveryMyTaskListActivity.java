/*
 * Lists the current user's delivery tasks and moves each one through start, continue, finish and
 * return steps. Each action checks a permission path with Rights, stores the chosen row in
 * selectCxPsDelivery, and sends a named request through CXServiceImpl. doRefresh then branches on
 * the request code of each answer. A curstate of 2 allows starting, 3 allows continuing or
 * finishing, and 4 allows a return. Finishing goes straight on to loading the return form when the
 * return permission is held.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.adapter.CxPsDeliveryMyTaskListAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturn;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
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
 * CxPsDelivery我的配送任务列表 Activity
 *
 */
public class CxPsDeliveryMyTaskListActivity extends PageActivity {
	/**
	 * Requests sent through this service are answered in doRefresh, which tells them apart by
	 * request code.
	 */
	private CXServiceImpl service = new CXServiceImpl(this);

	/**
	 * doRefresh reads this field for the startPs, endPs and return-form answers. Starting another
	 * action before an answer arrives therefore changes which delivery those branches use.
	 */
	private CxPsDelivery selectCxPsDelivery;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_cxpsdeliverymytask_list);
		ListView listView = (ListView) findViewById(R.id.lv_kcusehp);
		setListView(listView);
	}

	/**
	 * The selection is stored even when curstate is not 4, but then no request is sent and no
	 * message is shown. The progress dialog opened here is closed in the delireturn_input branch.
	 */
	public void returnPs(final CxPsDelivery cxPsDelivery) {
		if(!Rights.isGranted("/cx/cxPsReturn!update.action*")){
			showToast("您没有权限");
			return;
		}
		selectCxPsDelivery = cxPsDelivery;
		if (selectCxPsDelivery.getCurstate() == 4) {
			showProgressBarDialog();
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			paramList.add(new BasicNameValuePair("shipId", selectCxPsDelivery.getShipId().toString()));
			service.doMyExcute("delireturn_input", paramList, CxPsReturn.class);
		}
	}

	/**
	 * A curstate of 2 only shows a toast. A curstate of 3 asks for confirmation first. Any other
	 * state does nothing.
	 */
	public void finishPs(final CxPsDelivery voInfo) {
		if(!Rights.isGranted("/cx/cxPsDelivery!endPS")){
			showToast("您没有权限");
			return;
		}
		selectCxPsDelivery = voInfo;
		if (voInfo.getCurstate() == 2) {// 已提配
			showToast("请先开始配送!");
			return;
		}
		if (selectCxPsDelivery.getCurstate() == 3) {// 运输中才能结束配送
			showMyConfirmDialog("提示", "您确定完成配送吗？", new ConfirmDialog.DialogClickListener() {

				@Override
				public void clickOk(ConfirmDialog myConfirmDialog) {
					myConfirmDialog.dismiss();
					// The parameters are built from the whole delivery, and shipId is then added
					// explicitly.
					List<NameValuePair> paramList = ParamUtil.getParamList(voInfo, null);
					paramList.add(new BasicNameValuePair("shipId", voInfo.getShipId().toString()));
					service.doMyExcute("cxPsDelivery_endPs", paramList, CxPsDelivery.class);
				}
			});
		}
	}

	/**
	 * The state is checked before the permission. A state other than 2 or 3 does nothing and shows
	 * no toast.
	 */
	public void startOrContinue(CxPsDelivery cxPsDelivery) {
		selectCxPsDelivery = cxPsDelivery;
		if (selectCxPsDelivery.getCurstate() == 2) {// 已提配状态才能开始配送
			if(Rights.isGranted("/cx/cxPsDelivery!startPS")){
				List<NameValuePair> paramList = ParamUtil.getParamList(selectCxPsDelivery, null);
				paramList.add(new BasicNameValuePair("shipId", selectCxPsDelivery.getShipId().toString()));
				service.doMyExcute("cxPsDelivery_startPs", paramList, CxPsDelivery.class);
			}else{
				showToast("您没有权限");
				return;
			}
		} else if (selectCxPsDelivery.getCurstate() == 3) {// 运输中才能继续配送
			// Continuing needs no server call and opens the per-task screen directly. Starting
			// opens the same screen only after the startPs answer.
			if (Rights.isGranted("/cx/cxPsDelivery!continuePS")) {
				Intent intent = new Intent(this, CxPsDeliveryMyTaskCTListActivity.class);
				intent.putExtra("cxPsDelivery", selectCxPsDelivery);
				startActivityForResult(intent, 1);// 更新
			} else {
				showToast("您没有权限");
			}
		}
	}

	/**
	 * 刷新单据列表
	 * 
	 * @param view
	 */
	public void flushPage(View view) {
		getPageList(true);
	}

	/**
	 * 新建单据列表
	 * 
	 * @param view
	 */
	public void addNewPs(View view) {

		// Request code 0 lets onActivityResult add the returned new delivery to the list.
		if(Rights.isGranted("/cx/cxPsDelivery!input.action.add*")){
			Intent intent = new Intent(this, CxPsDeliveryAddActivity.class);
			startActivityForResult(intent, 0);// 录入
		}else{
			showToast("您没有权限");
		}
	}

	/**
	 * 刷新列表数据
	 */
	@Override
	public void doRefresh(BaseMessage message) {
		hideProgressDialog();
		if (message.isSuccess()) {
			if ("cxPsDelivery_getMyPsTask".equals(message.getRequestCode())) {
				dismissProgressBarDialog();
				List<CxPsDelivery> voInfos = new ArrayList<CxPsDelivery>();
				JSONArray data = (JSONArray) message.getData();
				// A missing or mistyped field stops the loop but keeps the rows already parsed. If
				// row 3 lacks PACKGES, rows 0 to 2 are still shown.
				try {
					 int len = data.length();
					 for(int i=0;i<len ;i++){
						 JSONObject ob = data.getJSONObject(i); 
						 CxPsDelivery voInfo = new CxPsDelivery(
								 ob.getString("SHIP_ID"),
								 ob.getInt("CURSTATE"),
								 ob.getString("SHIP_CODE"),
								 ob.getString("SHIP_DATE"),
								 ob.getString("CARNUMBER"),
								 ob.getString("DRIVER_USER_ID"),
								 ob.getString("LINENAME"),
								 ob.getDouble("PACKGES"),
								 ob.getString("CURSTATENAME_NAME"),
								 ob.getInt("RSTSENDCOUNT")
								 );
						 voInfos.add(voInfo);
					 }
				} catch (JSONException e) {
					Log.e("doRefresh", e.getMessage());
				}
				setPageList(voInfos);
				refreshListView();
				refreshPageInfo(message.getTotalPage(), message.getRecords());
			} else if ("cxPsDelivery_startPs".equals(message.getRequestCode())) {
				dismissProgressBarDialog();
				Intent intent = new Intent(this, CxPsDeliveryMyTaskCTListActivity.class);
				intent.putExtra("cxPsDelivery", selectCxPsDelivery);
				startActivityForResult(intent, 1);// 更新
				// The list is reloaded at once so the started task shows its new state while the
				// child screen is open.
				getPageList(true);
			} else if ("cxPsDelivery_endPs".equals(message.getRequestCode())) {
				dismissProgressBarDialog();
				//判断是否有退货权限
				if(Rights.isGranted("/cx/cxPsReturn!update.action*")){
					//弹出退货填写界面
					List<NameValuePair> paramList = new ArrayList<NameValuePair>();
					paramList.add(new BasicNameValuePair("shipId", selectCxPsDelivery.getShipId().toString()));
					service.doMyExcute("delireturn_input", paramList, CxPsReturn.class);
				}
				getPageList(true);
			} else if ("delireturn_input".equals(message.getRequestCode())) {
				dismissProgressBarDialog();
				CxPsReturn cxPsReturn = (CxPsReturn) message.getData();
				// Request code 1 makes the list reload when the return editor closes with 100 or
				// RESULT_OK.
				Intent intent = new Intent(Acitivity_This, CxPsDeliRetrunEditActivity.class);
				intent.putExtra("CxPsReturn", cxPsReturn);
				startActivityForResult(intent, 1);// 更新
			}
		} else {
			// Every failed request, whatever its code, ends here with the server message.
			showToast("加载异常!" + message.getMsg());
			dismissProgressBarDialog();
		}
	}

	/**
	 * 刷新 list View
	 */
	@Override
	public void refreshListView() {
		// A new adapter is built over getItems() each time instead of notifying the old one.
		CxPsDeliveryMyTaskListAdapter adapter = new CxPsDeliveryMyTaskListAdapter(this, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	/**
	 * 接收返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Result code 100 is checked beside RESULT_OK. An entry screen closed with 100 but
			// without data throws inside the try and is only logged.
			if ((requestCode == 0) && (resultCode == 100)) {// 录入
				CxPsDelivery voInfo = (CxPsDelivery) data.getSerializableExtra("cxPsDelivery");
				addItem(voInfo);
				getPageList(true);
			} else if ((requestCode == 1) && (resultCode == 100)) {// 更新
				getPageList(true);
			} else if ((requestCode == 1) && (resultCode == RESULT_OK)) {// 更新
				getPageList(true);
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}

	@Override
	public Map getSearchParamMap() {
		// getList ignores this map and calls getMyTaskList without parameters, so the empty map
		// has no effect.
		return new HashMap();
	}

	@Override
	public void getList(Map paramMap) {
		showProgressBarDialog();
		service.getMyTaskList();
	}

}
