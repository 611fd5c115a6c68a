/*
 * Shows a paged list of loss records filtered by code, status and a date range, and starts add,
 * edit and delete. Search conditions come back from KcCommonSearchActivity under request code 4
 * and are stored in fields. getSearchParamMap puts them into a map under the keys getList reads
 * back. Any return from add (code 0) or edit (code 1) reloads the list. A delete reply with
 * request code "kcloss_delete" shows a toast and reloads. Request code 5 copies a returned date
 * string into the TextView whose id came back with it.
 */
package com.alterel.bussiness.kc.kcloss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcloss.adapter.KcKcLossListAdapter;
import com.alterel.bussiness.kc.kcloss.entity.KcKcLoss;
import com.alterel.bussiness.kc.kcloss.service.KcLossService;
import com.alterel.bussiness.kc.kcuse.activity.KcCommonSearchActivity;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KcKcLossListActivity extends PageActivity implements View.OnClickListener {
	private ListView kclossLV;
	private KcLossService kcLossService = new KcLossService(Acitivity_This);
	/**
	 * This key is used for the record extra passed to the editor.
	 */
	public static final String KCKCLOSS = "KcKcLoss";
	public static final int ITEMS_PER_PAGE = 10;	//每页数据条数
	private String lossCode;
	private String status ;//查询条件
	private String startDateBase;
	private String endDateBase;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcloss_kckcloss_list);
		kclossLV = (ListView) findViewById(R.id.lv_kcloss);
		setListView(kclossLV); 
	}
	
	/*
	 * 重写onActivityResult方法,当从其他activity返回到本activity时调用
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Codes 0 and 1 reload whatever the resultCode is, so a cancelled add or edit also
		// refreshes the list.
		case 0:
			getPageList(true);
			break;
		case 1:
			getPageList(true);
			break;
		case 4:
			if(resultCode==4){	//根据起始日期查询完成返回
				lossCode = data.getStringExtra("searchCode");
				status =  data.getStringExtra("searchStatus");
				startDateBase=data.getStringExtra("searchStartDataBase");
				endDateBase = data.getStringExtra("searchEndDataBase");
				getPageList(true);
			}
			break;
		case 5:
			if (resultCode == 6) {
				// The view id defaults to 1 if the extra is missing. The null check below skips
				// the update when no view with that id exists.
				int viewId = data.getIntExtra("type", 1);
				TextView tv = (TextView) findViewById(viewId);
				if (tv != null) {
					String str = data.getStringExtra("date");
					tv.setText(str);
				}
			}
			break;
		}

	}

	@Override
	public Map getSearchParamMap() {
		Map maps = new HashMap();
		maps.put("code", lossCode);
		maps.put("status", status);
		maps.put("startDate", startDateBase);
		maps.put("endDate", endDateBase);
		return maps;
	}

	@Override
	public void getList(Map mapParam) {
		showProgressBarDialog();
		String code = (String)mapParam.get("code");
		String status = (String)mapParam.get("status");
		String startDate = (String)mapParam.get("startDate");
		String endDate = (String)mapParam.get("endDate");
		kcLossService.requestSearchKcKcLoss(code, status, startDate, endDate, getCurrentPage(), ITEMS_PER_PAGE);
	}

	@Override
	public void refreshListView() {
		KcKcLossListAdapter adapter = new KcKcLossListAdapter( this,getItems());
		// The check flag is logged at error level on every refresh.
		Log.e("refreshListView", ""+getUserInfo().getKcIfCheck());
		// Any value other than "0" turns the adapter's check mode on. getKcIfCheck() must not be
		// null, or equals throws.
		adapter.setKcIfCheck(!getUserInfo().getKcIfCheck().equals("0"));
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			showToast("加载异常！" + msg.getMsg());
		} else {
			String requestCode = msg.getRequestCode();
			// Only list and delete replies are handled. Any other successful request code does
			// nothing beyond closing the progress dialog.
			if (requestCode.equals("kcloss_list")) {
				List<KcKcLoss> list = (List<KcKcLoss>) msg.getData();
				setPageList(list);
				refreshListView();
				refreshPageInfo(msg.getTotalPage(), msg.getRecords());
			} else if (requestCode.equals("kcloss_delete")) {	//删除回调
				showToast("删除成功！");
				// After a delete, the list is reloaded from the server instead of the row being
				// removed locally.
				getPageList(true);
			}
		}
	}
	
	public void tosearch(View v) {
		Intent intent=new Intent(this,KcCommonSearchActivity.class);
		intent.putExtra("addClass", KcKcLossUpdateActivity.class);
		intent.putExtra("searchTitle", "报损单明细");
		// The current conditions are sent under the same extra keys that onActivityResult reads
		// them from.
		intent.putExtra("searchCode", lossCode);
		intent.putExtra("searchStatus", status);
		intent.putExtra("searchStartDataBase", startDateBase);
		intent.putExtra("searchEndDataBase", endDateBase);
		this.startActivityForResult(intent, 4);
	}	

	@Override
	public void onClick(View v) {
	}

	public void add(View v) {
		// The add screen opens only if this permission string is granted. Otherwise the user sees
		// only a toast.
		if(Rights.isGranted("/kc/kcKcLoss!input.action.add*")){
			startActivityForResult(new Intent(this,KcKcLossUpdateActivity.class), 0);
		}else{
			showToast("您没有权限");
		}
	}
	
	public void edit(KcKcLoss item) {
			Intent intent = new Intent(this, KcKcLossUpdateActivity.class);
			intent.putExtra(KCKCLOSS, item);
			startActivityForResult(intent, 1);
	}
	
	public void delete(KcKcLoss item) {
		showProgressBarDialog("正在删除......");
		// getLossId() must not be null. The progress dialog shown above is closed in doRefresh
		// when the reply arrives.
		kcLossService.requestDeleteKcKcLoss(item.getLossId().toString());
	}
}
