/*
 * Lists the charge detail records for the charge id passed in the intent, using the paging support
 * of BasePageActivity. getList builds a CwRecChargeD filter from the search fields and sends two
 * service requests, one for the list and one for the amount total. Both replies come back through
 * doRefresh, which uses the request code to decide whether to fill the list or the total label.
 * search opens the search screen under request code 4, and cz and edit open the edit screen under
 * request code 1. onActivityResult reloads only when the result code is 100.
 */
package com.alterel.bussiness.cw.cwRecCharge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecCharge.adapter.CwRecChargeDListAdapter;
import com.alterel.bussiness.cw.cwRecCharge.entity.CwRecChargeD;
import com.alterel.bussiness.cw.cwRecCharge.service.CwRecChargeServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会员充值数据表 -- 明细
 * */
public class CwRecChargeDListActivity extends BasePageActivity {

	
	
	private Button btnCz;
	
	private CwRecChargeServiceImpl service = new CwRecChargeServiceImpl(this);
	private String chaId = "";
	private String userName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		chaId = (String) this.getIntent().getSerializableExtra("chaId");
		userName = (String) this.getIntent().getSerializableExtra("userName");
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_rec_czsk_charged_list);
		
		this.setListView((ListView)this.findViewById(R.id.cw_rec_charged_lv_info));
		btnCz = (Button) findViewById(R.id.btn_CZ);
		
		// The title shows the user name only when one was passed; otherwise the layout's own title
		// stays.
		if(!Validation.isEmpty(userName))
			((TextView)findViewById(R.id.cz_title)).setText("[" + userName + "] 充值记录");
		// The charge button is visible only when the user holds the right that matches this action
		// pattern.
		if(Rights.isGranted("/cw/cwRecCharge!cz.action*")) 
			btnCz .setVisibility(View.VISIBLE);
		else
			btnCz .setVisibility(View.GONE);
	}
	
	//------------------ 搜索条件
	String status = "";
	String dateSelect = "4";
	/**
	 * The search state starts at the bounds that DateFunc returns for the current month. It makes
	 * the round trip through the search screen, so that screen opens with the filter already in
	 * use.
	 */
	String startDate = DateFunc.getThisMothFirstDay();
	String endDate = DateFunc.getThisMothLastDay();
	String wldwName = "";
	String chaCode ="";
	
	public void search(View v) {
		Intent intent=new Intent(this, CwRecCzskSearchActivity.class);
		intent.putExtra("status", status);
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);
		// These keys must match the ones CwRecCzskSearchActivity reads and returns: wldwName
		// travels as searchName and chaCode as searchCode.
		intent.putExtra("searchName", wldwName);
		intent.putExtra("searchCode", chaCode);
		intent.putExtra("dateSelect", dateSelect);
        startActivityForResult(intent, 4);
	}
	
	public void cz(View v) {
		
		// Passes no record, so the edit screen receives only chaId.
		edit(null);
	}
	
	public void edit(CwRecChargeD czd) {
		Intent intent=new Intent(Acitivity_This, CwRecChargeDEditActivity.class);
		intent.putExtra("cwRecChargeD", czd);
		intent.putExtra("chaId", chaId);
        // Request code 1 sends the edit result to the reload branch of onActivityResult.
        startActivityForResult(intent, 1);
	}
	
	@Override
	public void getList() {
		this.showProgressBarDialog();
		
		CwRecChargeD czd = new CwRecChargeD();
		czd.setChaId(chaId);
		// Status becomes an Integer only when it parses. For example, "9" gives 9, while "" (the
		// "all" choice) gives null, which leaves status out of the filter.
		czd.setStatus(Validation.isInteger(status)? Integer.valueOf(Integer.parseInt(status)):null);
		czd.setUserName(wldwName);
		czd.setStartDateBase(startDate);
		czd.setEndDateBase(endDate);
		czd.setChaCode(chaCode);
		
		// The two requests run asynchronously, and each reply reaches doRefresh on its own. That
		// is why each success branch dismisses the progress dialog.
		service.getChargeDList(czd);
		service.getChargeD_JeSum(czd);
		
	}
	
	@Override
	public void refreshListView(){
		CwRecChargeDListAdapter adapter = new CwRecChargeDListAdapter(CwRecChargeDListActivity.this, this.getItems()); 
		this.getListView().setAdapter(adapter); 
		
		this.refreshPageInfo();// 刷新按钮状态
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		case 1: // 编辑明细 【返回】
			// Only result code 100 reloads; any other result leaves the current list as it is.
			if(resultCode == 100)  // 重新加载
				this.getList();
			break;
		
		case 4: // 搜索 【返回】
			if(resultCode == 100)  {
				// When the result code is 100 the search screen always supplies an intent, so data
				// is non-null here.
				status = (String) data.getSerializableExtra("status");
                startDate = (String) data.getSerializableExtra("startDate");
                endDate = (String) data.getSerializableExtra("endDate");
                wldwName = (String) data.getSerializableExtra("searchName");
                chaCode = (String) data.getSerializableExtra("searchCode");
                dateSelect = (String) data.getSerializableExtra("dateSelect");
				
				this.getList();
			}
			break;
		}
	}
	
	@Override
	public void doRefresh(BaseMessage msg) {
		this.hideProgressDialog();
		// On failure the server message is shown and the list is left as it was.
		if(!msg.isSuccess()) {
			this.showToast( msg.getMsg());
			this.dismissProgressBarDialog();
		} else {
			if("cwreccharge_list".equals(msg.getRequestCode())){
				this.dismissProgressBarDialog();
				this.setPageList(( List ) msg.getData());
				this.refreshListView();
				this.refreshPageInfo(msg.getTotalPage(), msg.getRecords());// 刷新按钮状态
			}
			else  if("cwreccharged_sum".equals(msg.getRequestCode())){
				this.dismissProgressBarDialog();
				try {
					// The total reply is a JSONArray whose first object carries JE_CHA. A null
					// JE_CHA shows 0.0, and 250.5 shows "累积充值：￥250.5". An empty array leaves the
					// label unchanged.
					JSONArray array = (JSONArray) msg.getData();
					JSONObject item = null;
					if(array != null && array.length() > 0) {
						item = array.getJSONObject(0);
						
						TextView tvHj = (TextView)this.findViewById(R.id.tv_sum_hj);
						tvHj.setText("累积充值：￥"+ (item.isNull("JE_CHA") ? 0.0 : item.getDouble("JE_CHA")));
					}
						
			     } catch(Exception e) {
			    	 // Parsing errors are only printed, so the label keeps its previous text.
			    	 e.printStackTrace();
			     }
			}
		}
	}
	

}
