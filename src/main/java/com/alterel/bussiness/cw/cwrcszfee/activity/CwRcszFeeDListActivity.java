/*
 * Pages through expense detail lines filtered by fee item name and date range, with all filters
 * empty at first. getList sends the filters to getDList, and doRefresh fills the page when
 * "cwRcszFeeDetail_list" returns. input asks the server for the parent expense record of a detail;
 * when "cwRcszFee_input" returns, that record is opened in CwRcszFeeAddActivity under request code
 * 1. The search screen, opened with request code 4, replaces the filters. In both cases result
 * code 100 triggers a reload.
 */
package com.alterel.bussiness.cw.cwrcszfee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrcszfee.adapter.CwRcszFeeDListAdapter;
import com.alterel.bussiness.cw.cwrcszfee.entity.CwRcszFee;
import com.alterel.bussiness.cw.cwrcszfee.entity.CwRcszFeeD;
import com.alterel.bussiness.cw.cwrcszfee.service.CwServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * Description:<br>
 * 费用开支明细表Activity
 * 
 * 
 */
public class CwRcszFeeDListActivity extends PageActivity { 

	//Service
	private CwServiceImpl service = new CwServiceImpl(this);
	private TextView title;  
	private CwRcszFeeD selectCwRcszFeeD;
	/**
	 * Starts as an empty record whose fields are sent with each input request; the server's
	 * response then replaces it.
	 */
	private CwRcszFee cwRcszFee = new CwRcszFee();
	
	String fitemName = "";
	String startDate = ""; 
	String endDate = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		// The layout is shared with another list screen, so the title text is set here.
		setContentView(R.layout.kc_kccg_kccgorderd_list);
		title = (TextView) findViewById(R.id.title);
		title.setText("费用支出明细"); 
				
		setListView((ListView) findViewById(R.id.lv_kcusehp));
	} 

	@Override
	public void doRefresh(BaseMessage message) {
		this.hideProgressDialog();
		if (!message.isSuccess()) {
			this.showToast("加载异常!"+message.getMsg());
			dismissProgressBarDialog();
		} else {
			if ("cwRcszFeeDetail_list".equals(message.getRequestCode())) {
				this.dismissProgressBarDialog();
				setPageList((List<CwRcszFeeD>) message.getData());
				this.refreshListView();
				refreshPageInfo(message.getTotalPage(), message.getRecords());
			}
			// Opening the edit screen waits for this response, so the parent record passed on is
			// the full one loaded by mid, not the detail row.
			if ("cwRcszFee_input".equals(message.getRequestCode())) {
				this.dismissProgressBarDialog();
				cwRcszFee = (CwRcszFee) message.getData();
				Intent intent = new Intent(this,
						CwRcszFeeAddActivity.class);
				intent.putExtra("cwRcszFee",
						cwRcszFee);
				this.startActivityForResult(intent, 1);
			}
		}
	}

	@Override
	public void refreshListView() {
		CwRcszFeeDListAdapter adapter = new CwRcszFeeDListAdapter(
				this, getItems());
		getListView().setAdapter(adapter);
		this.refreshPageInfo();
	}
	
	public void search(View v) {
		Intent intent = new Intent(this, CwRcszFeeDSearchActivity.class);
		this.startActivityForResult(intent, 4);
	}
	
	public void input(CwRcszFeeD voInfo){
		this.showProgressBarDialog();
	    List<NameValuePair> params = ParamUtil.getParamList(cwRcszFee, "cwRcszFee");
	    // The detail's mid identifies the parent expense record that the server loads.
	    params.add(new BasicNameValuePair("mid",voInfo.getMid()));
		service.doMyExcute("cwRcszFee_input", params,
				CwRcszFee.class);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {     
		if(requestCode == 1 ){  
	        if (resultCode == 100) {     
	           // After the parent record is edited, the detail page is reloaded from the server
	           // rather than patched locally.
	           this.getPageList(true);
	        }   
		} else if(requestCode == 4){  
	        if (resultCode == 100) {  
        	   // The new filters replace the fields that getList and getSearchParamMap read, and
        	   // the page is then reloaded with them.
        	   fitemName = (String) data.getSerializableExtra("fitemName");
        	   startDate = (String) data.getSerializableExtra("startDate"); 
        	   endDate = (String) data.getSerializableExtra("endDate");
	           this.getPageList(true);
	        }   
		}
	}

	@Override
	public Map getSearchParamMap() {
		Map params = new HashMap();
		// The map carries all three filters, but getList passes the fields to the service
		// directly.
		params.put("fitemName", fitemName);
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		return params;
	}

	@Override
	public void getList(Map params) {
		this.showProgressBarDialog();
		// The params argument is unused; the request is built from the current filter fields.
		service.getDList(fitemName, startDate, endDate);
	}
}
