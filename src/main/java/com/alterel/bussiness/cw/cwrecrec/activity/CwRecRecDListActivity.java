/*
 * Lists receipt detail lines page by page and opens the receipt editor for a chosen line. The
 * filters status, wldwName, startDate and endDate start empty, are replaced from the search screen
 * under request code 4, and are sent by getList. doRefresh handles the detail list reply and the
 * cwRecRec_input reply, which carries the full receipt to CwRecRecAddActivity under request code
 * 1. Result code 100 from either screen reloads the list.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwpaypay.activity.CwPayPaySearchActivity;
import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecRecDListAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRecD;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CwRecRecDListActivity extends PageActivity{
	
	private CwServiceImpl service = new CwServiceImpl(this);
	private CwRecRecD selectCwRecRecD;
	private TextView title;
	/**
	 * Starts as an empty record; input builds its request from it, and each cwRecRec_input reply
	 * replaces it.
	 */
	private CwRecRec cwRecRec = new CwRecRec();
	
	String status="";
	String wldwName="";
	String startDate="";   
	String endDate="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ids title and lv_kcusehp used below must exist in this layout.
		setContentView(R.layout.kc_kccg_kccgorderd_list);
		title = (TextView)findViewById(R.id.title);
		title.setText("收款单明细");
		ListView lv = (ListView)findViewById(R.id.lv_kcusehp);
		setListView(lv);
	}
	
	
	/**
	 * A failed reply shows its message; on success each request code has its own if, so only the
	 * matching branch runs.
	 */
	public void doRefresh(BaseMessage message) {
		hideProgressDialog();
		if(!message.isSuccess()){
			showToast("加载异常!" + message.getMsg());
			this.dismissProgressBarDialog();
		}else{
			if("cwRecRecDetail_list".equals(message.getRequestCode())){
				this.dismissProgressBarDialog();
				// The reply data is used directly as a list of CwRecRecD, with no JSON parsing.
				this.setPageList((List<CwRecRecD>) message.getData());
				refreshListView();
				refreshPageInfo(message.getTotalPage(),message.getRecords());
			}
			if("cwRecRec_input".equals(message.getRequestCode())){
				this.dismissProgressBarDialog();
				cwRecRec = (CwRecRec) message.getData();
				Intent intent = new Intent(this,CwRecRecAddActivity.class);
				intent.putExtra("cwRecRec", cwRecRec);
				startActivityForResult(intent, 1);
			}
				
		}
		
	}
	
	
	@Override
	public void refreshListView() {
		CwRecRecDListAdapter adapter = new CwRecRecDListAdapter(this,this.getItems());
		getListView().setAdapter(adapter); 
		this.refreshPageInfo();
	}
	
	/**
	 * Unlike the receipt list, no current filters are sent, so the search screen starts empty.
	 */
	public void search(View view){	//收款单查询
		Intent intent = new Intent(this,CwPayPaySearchActivity.class);
		startActivityForResult(intent, 4);
	};
	
	/**
	 * Fields come from the last loaded receipt, or the empty one before any load, with the chosen
	 * line's mid added.
	 */
	public void input(CwRecRecD selectCwRecRecD){
		this.showProgressBarDialog();
		List<NameValuePair> params = ParamUtil.getParamList(cwRecRec, "cwRecRec");
		params.add(new BasicNameValuePair("mid", selectCwRecRecD.getMid()));
		service.doMyExcute("cwRecRec_input", params, CwRecRec.class);
	};
	
	
	/**
	 * Other request codes are ignored, and results other than 100 change nothing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode != 100)
				return;
			this.getPageList(true);
			break;
		case 4:
			if (resultCode != 100)
				return;
			
			// Only these four filters are read; any other extras from the search screen are
			// dropped.
			status = (String) data.getSerializableExtra("status");
			wldwName = (String) data.getSerializableExtra("wldwName");
			startDate = (String) data.getSerializableExtra("startDate");
			endDate = (String) data.getSerializableExtra("endDate");
			this.getPageList(true);
			
			break;
			
		  }
    }


	@Override
	public Map getSearchParamMap() {
		Map map =new HashMap();
		map.put("status", status);
		map.put("wldwName", wldwName);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		return map;
	}

	@Override
	public void getList(Map map) {
		this.showProgressBarDialog();
		service.getDList(status,startDate,endDate,wldwName);
	}
	
	
}
