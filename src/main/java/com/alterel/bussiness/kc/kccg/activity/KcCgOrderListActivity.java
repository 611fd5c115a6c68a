/*
 * Lists KcCgOrder records page by page and lets the user add, edit, delete and filter them. Add
 * and edit open KcCgOrderAddActivity for a result, and search opens KcCgSearchActivity for a
 * result. onActivityResult then merges the returned order into the list, or stores the returned
 * filters and reloads. Server calls go through CGServiceImpl, and their replies arrive in
 * doRefresh keyed by request code. selectKcCgOrder holds the row being deleted or edited until its
 * reply or result comes back.
 */
package com.alterel.bussiness.kc.kccg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccg.adapter.KcCgOrderListAdapter;
import com.alterel.bussiness.kc.kccg.entity.KcCgOrder;
import com.alterel.bussiness.kc.kccg.service.CGServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcCgOrderListActivity extends PageActivity {

	private CGServiceImpl service = new CGServiceImpl(this);

	/**
	 * The delete reply handler removes this row from the list and then clears the field.
	 */
	private KcCgOrder selectKcCgOrder;// 当前被操作的对象

	/**
	 * Filters returned by KcCgSearchActivity. They stay empty strings until a search is done, and
	 * both getSearchParamMap and getList read them.
	 */
	String status = "";
	String startDate = "";
	String endDate = "";
	String wldwName = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kccg_kccgorder_list);
		// When kcIfCheck is "0", the status column header is hidden.
		if ("0".equals(getUserInfo().getKcIfCheck())) {
			findViewById(R.id.statusTV).setVisibility(View.GONE);   
		}   
		setListView((ListView) findViewById(R.id.kcbaseorder_lv_info));   
	}

	public void delete(final KcCgOrder voInfo) {
		selectKcCgOrder = voInfo;
		final String kcIfCheck = getUserInfo().getKcIfCheck();
		// Deletion is allowed when kcIfCheck is anything but "1", or when the order status is -1
		// or 0. For example, kcIfCheck "1" with status 1 falls through to the toast.
		if (!"1".equals(kcIfCheck)
				|| "-1".equals(voInfo.getStatus() + "")
				|| "0".equals(voInfo.getStatus() + "")) {
			showMyConfirmDialog("提示", "您确定删除吗？",
					new ConfirmDialog.DialogClickListener() {
						public void clickOk(ConfirmDialog dialog) {
							dialog.dismiss();
							// Sends the order's fields plus poid explicitly, and adds kcIfCheck
							// only when it is "0".
							List<NameValuePair> list = ParamUtil.getParamList(
									voInfo, null);
							list.add(new BasicNameValuePair("poid", voInfo
									.getPoid().toString()));
							if ("0".equals(kcIfCheck))
								list.add(new BasicNameValuePair("kcIfCheck",
										"0"));
							// The reply is handled in doRefresh under "kcCgOrder_delete".
							service.doMyExcute("kcCgOrder_delete", list,
									KcCgOrder.class);
						}
					});

		} else
			showToast("【已提交】、【已审核】状态不允许删除!"); 
	} 

	public void edit(final KcCgOrder vo) {
		selectKcCgOrder = vo;
		Intent intent = new Intent(this, KcCgOrderAddActivity.class);
		intent.putExtra("kcCgOrder", vo);
		// Request code 1 routes the returned order to updateItem in onActivityResult.
		startActivityForResult(intent, 1);
	}

	/**
	 * 添加采购订单，跳转到KcCgOrderAddActivity
	 * 
	 * @param view
	 */
	public void add(View view) {
		// Only users granted this rights key may add. Request code 0 routes the result to addItem.
		if (Rights.isGranted("/kc/kcCgOrder!input.action.add*")) {
			Intent intent = new Intent(this, KcCgOrderAddActivity.class);
			startActivityForResult(intent, 0);
		} else {
			showToast("您没有权限"); 
		}

	}

	/**
	 * Dispatches replies by request code. A list reply replaces the current page and the page
	 * counts; a delete reply drops selectKcCgOrder locally and then reloads.
	 */
	public void doRefresh(BaseMessage aMessage) {
		hideProgressDialog();
		if (aMessage.isSuccess()) {
			if ("kcCgOrder_list".equals(aMessage.getRequestCode())) {
				dismissProgressBarDialog();
				List list = (List) aMessage.getData();
				setPageList(list);
				refreshListView();
				refreshPageInfo(aMessage.getTotalPage(), aMessage.getRecords());
			} else if ("kcCgOrder_delete".equals(aMessage.getRequestCode())) {
				try {
					removeItem(selectKcCgOrder);
					refreshListView();
					showToast("删除成功"); 
					selectKcCgOrder = null;
					getPageList(true);
				} catch (Exception e) {

				}
			}
		} else {
			showToast("加载异常!" + aMessage.getMsg());
			dismissProgressBarDialog();
		}
	}

	public void refreshListView() {
		// A new adapter is built over getItems() on every refresh.
		KcCgOrderListAdapter adapter = new KcCgOrderListAdapter(this,
				getItems());

		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	public void search(View view) {
		Intent intent = new Intent(this, KcCgSearchActivity.class);
		startActivityForResult(intent, 4);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Child activities report success with result code 100. Any other code, such as pressing
		// back, leaves the list untouched.
		if (requestCode == 0) {
			if (resultCode != 100)
				return;
			try {
				KcCgOrder vo = (KcCgOrder) data
						.getSerializableExtra("kcCgOrder");

				// A returned order that has a poid is inserted locally before the reload.
				if (!Validation.isEmpty(vo.getPoid())) {
					addItem(vo);
					refreshListView();
				}
				getPageList(true);
			} catch (Exception e) {
				Log.e("e", "", e);
			}
		} else if (requestCode == 1) {
			if (resultCode != 100)
				return;
			try {
				KcCgOrder vo = (KcCgOrder) data
						.getSerializableExtra("kcCgOrder");
				// With a poid the row is replaced in place; without one, the whole list is
				// reloaded instead.
				if (!Validation.isEmpty(vo.getPoid())) {
					updateItem(vo);
					refreshListView();
				} else {
					getPageList(true);
				}
			} catch (Exception e) {
				Log.e("e", "", e);
			}
		} else if (requestCode == 4) {
			if (resultCode != 100)
				return;
			try {
				// Stores the filters so that later page loads reuse them.
				status = (String) data.getSerializableExtra("status");
				startDate = (String) data.getSerializableExtra("startDate");
				endDate = (String) data.getSerializableExtra("endDate");
				wldwName = (String) data.getSerializableExtra("wldwName");
				getPageList(true);
			} catch (Exception e) {
				Log.e("e", "", e);
			}
		}
	}

	@Override
	public Map getSearchParamMap() {
		Map aMap = new HashMap();
		aMap.put("status", status);
		aMap.put("startDate", startDate);
		aMap.put("endDate", endDate);
		aMap.put("wldwName", wldwName);
		return aMap;
	}

	public void getList(Map param) {
		showProgressBarDialog();
		// Sends the four stored filter fields to the service; the reply comes back as
		// "kcCgOrder_list".
		service.getList("kcCgOrder_list", status, startDate, endDate, wldwName,
				KcCgOrder.class);
	}

}
