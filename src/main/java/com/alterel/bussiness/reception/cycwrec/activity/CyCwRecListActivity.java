/*
 * Shows the paged list of receipts and drives adding, editing, deleting and searching them. Add
 * and edit open CyCwRecEditActivity, and search opens CyCwRecSearchActivity, each for a result. A
 * result code of 100 reloads the list; a search result first copies its filters into this
 * activity's fields, which getList sends to the service. Delete asks for confirmation and sends
 * cyCwRec_delete, and doRefresh removes the remembered record once the server replies. Replies to
 * list and delete requests are told apart by their request code.
 */
package com.alterel.bussiness.reception.cycwrec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cycwrec.adapter.CyCwRecListAdapter;
import com.alterel.bussiness.reception.cycwrec.entity.CyCwRec;
import com.alterel.bussiness.reception.cycwrec.service.CyCwRecServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 收款列表
 * 
 * 
 */
public class CyCwRecListActivity extends PageActivity {

	// ~ Instance fields
	// --------------------------------------------------------
	/** service */
	private CyCwRecServiceImpl service = new CyCwRecServiceImpl(this);
	/** 修改*/
	private CyCwRec cyCwRec = new CyCwRec();
	/**
	 * Filters sent with each list request; they stay empty until a search result fills them.
	 */
	String  status = "";
	String  startDate = "";
	String  endDate = "";
	String  hyName = "";


	// ~ Methods
	// ------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reception_cycwrec_reclist_list);
		// With kcIfCheck "0" the status column is hidden, as the search screen hides its status
		// row for the same value.
		if("0".equals(getUserInfo().getKcIfCheck())){
			findViewById(R.id.statusTV).setVisibility(View.GONE);
		}
		ListView listView = (ListView) findViewById(R.id.kcbaseorder_lv_info);
		setListView(listView);

	}

	@Override
	public void doRefresh(BaseMessage msg) {
		hideProgressDialog();
		if (!msg.isSuccess()) {
			showToast("加载异常!" + msg.getMsg());
			dismissProgressBarDialog();
		} else {

			// 列表
			if ("cyCwRec_list".equals(msg.getRequestCode())) {
				dismissProgressBarDialog();
				setPageList((List) msg.getData());
				refreshListView();
				refreshPageInfo(msg.getTotalPage(), msg.getRecords());
			}
			// 删除
			if ("cyCwRec_delete".equals(msg.getRequestCode())) {
				dismissProgressBarDialog();
				try {
					// Removes the record remembered by delete, so cyCwRec must still hold it when
					// the reply arrives; it is cleared afterwards.
					removeItem(cyCwRec);
					refreshListView();
					showToast("删除成功");
					getPageList(true);
					cyCwRec = null;
				} catch (Exception e) {
				}
			}
		}
	}

	public void refreshListView() {
		CyCwRecListAdapter adapter = new CyCwRecListAdapter(this, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}


	/**
	 * 删除
	 */
	public void delete(final CyCwRec voInfo) {
		cyCwRec = voInfo;
		final String kcIfCheck = getUserInfo().getKcIfCheck();
		// Status is checked only when kcIfCheck is "1". Status -1 or 0 may be deleted; anything
		// else is refused, including null, which becomes "null". For example, status 9 shows the
		// toast and sends nothing.
		if("1".equals(kcIfCheck)&&!"-1".equals(voInfo.getStatus()+"")&&!"0".equals(voInfo.getStatus()+"")) {
			showToast("【已提交】、【已审核】状态不允许删除!");
			return;
		}
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				List<NameValuePair> params = ParamUtil.getParamList(voInfo, null);
				params.add(new BasicNameValuePair("recid", voInfo.getRecid().toString()));
				// With kcIfCheck "0" every status reaches this point and the server is told so;
				// other values add nothing.
				if("0".equals(kcIfCheck)) {
					params.add(new BasicNameValuePair("kcIfCheck", "0"));
				}
				service.doMyExcute("cyCwRec_delete", params, CyCwRec.class);
			}
		});
	}


	/**
	 * 点击查询
	 */
	public void search(View view) {
		Intent intent = new Intent(this, CyCwRecSearchActivity.class);
		// Request codes are 0 add, 1 edit and 4 search. onActivityResult acts on 0, 1 and 4,
		// each with result 100.
		this.startActivityForResult(intent,4);
	}

	/**
	 * 点击修改
	 */
	public void edit(CyCwRec cyCwRecOld) {
		cyCwRec = cyCwRecOld;
		Intent intent = new Intent(this, CyCwRecEditActivity.class);
		intent.putExtra("cyCwRec", cyCwRecOld);
		startActivityForResult(intent,1);
	}
	/**
	 * 点击新增
	 */
	public void add(View view) {
		Intent intent = new Intent(this, CyCwRecEditActivity.class);
		startActivityForResult(intent,0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		if(requestCode==0 || requestCode==1) {
			if(resultCode==100) {
				getPageList(true);
        	}
	    }else {
			if(requestCode==4) {
				if(resultCode==100) {
					// The search screen names the customer field wldwName; it is kept here as
					// hyName.
					status = (String) data.getSerializableExtra("status");
					startDate = (String) data.getSerializableExtra("startDate");
					endDate = (String) data.getSerializableExtra("endDate");
					hyName = (String) data.getSerializableExtra("wldwName");
					getPageList(true);
        		}
			}
		}
	}

	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		map.put("status", status);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("hyName", hyName);
		return map;
	}

	@Override
	public void getList(Map searchParamMap) {
		showProgressBarDialog();
		// The filters come straight from the fields. The map argument, which getSearchParamMap
		// builds from the same fields, is not read.
		service.getList( status,  startDate,  endDate,  hyName);

	}
}
