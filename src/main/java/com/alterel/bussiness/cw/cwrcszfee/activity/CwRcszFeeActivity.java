/*
 * Shows a paged list of expense records for a date range, which defaults to the current month,
 * together with the total amount for that range. getList sends both the list request and the sum
 * request, and doRefresh handles each response by its request code: the list fills the page, the
 * delete result removes the selected row, and the sum fills the total field. Add, edit and search
 * open other screens with request codes 0, 1 and 4. onActivityResult acts only on result code 100,
 * applying the returned record or the new criteria and then reloading the page.
 */
package com.alterel.bussiness.cw.cwrcszfee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrcszfee.adapter.CwRcszFeeAdapter;
import com.alterel.bussiness.cw.cwrcszfee.entity.CwRcszFee;
import com.alterel.bussiness.cw.cwrcszfee.service.CwServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:<br>
 * 费用开支列表Activity 
 *
 */
public class CwRcszFeeActivity extends PageActivity {
	private CwServiceImpl service = new CwServiceImpl(this);
  /**
   * The row last chosen for delete or edit. The delete response removes this item from the list
   * and then clears it.
   */
  private CwRcszFee selectCwRcszFee;

	/**
	 * first is only passed to the search screen and read back from it; neither getSearchParamMap
	 * nor getList sends it.
	 */
	String first = "4"; 
	/**
	 * The default range, from the first to the last day of the current month, is computed once
	 * when the activity object is created.
	 */
	String startDate = DateFunc.getThisMothFirstDay(); 
	String endDate = DateFunc.getThisMothLastDay();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.cw_cwrcszfee_fee_list);
		
		//若不启用审核功能，则隐藏状态栏
		if("0".equals(this.getUserInfo().getKcIfCheck()))
		{
			this.findViewById(R.id.statusTV).setVisibility(View.GONE);
		}
	
		setListView((ListView) findViewById(R.id.kcbaseorder_lv_info));
	} 
	
	public void delete(final CwRcszFee voInfo){
	   this.selectCwRcszFee = voInfo;
	   
	   final String kcIfCheck = this.getUserInfo().getKcIfCheck();
	   
	   // When review is on ("1"), only records with status -1 or 0 may be deleted. For example,
	   // status 1 with kcIfCheck "1" is refused. The status is compared as "" + status, so a null
	   // status becomes "null" and is also refused. With any other kcIfCheck value, no status
	   // check is made.
	   if("1".equals(kcIfCheck) && (!"-1".equals("" + voInfo.getStatus())) && (!"0".equals("" + voInfo.getStatus())))
	   {
		   this.showToast("【已提交】、【已审核】状态不允许删除!");		  
		   return;
	   }
	   this.showMyConfirmDialog("提示", "您确定删除吗？",
			new ConfirmDialog.DialogClickListener() {
				@Override
				public void clickOk(ConfirmDialog dialog) {
					dialog.dismiss();
					// The record's own fields are sent with no prefix, mid is added explicitly,
					// and kcIfCheck=0 is added only when review is off.
					List<NameValuePair> params = ParamUtil.getParamList(voInfo,
							null);
					params.add(new BasicNameValuePair("mid", voInfo.getMid().toString()));	
					if("0".equals(kcIfCheck)){
						params.add(new BasicNameValuePair("kcIfCheck", "0"));	
					}
					service.doMyExcute("cwRcszFee_delete", params,
							CwRcszFee.class);
				}
			});
	}
	
	/**
	 * Request code 1 makes onActivityResult treat the returned record as an update of an existing
	 * row.
	 */
	public void edit(CwRcszFee voInfo){
	    this.selectCwRcszFee = voInfo;	  
		Intent intent = new Intent(CwRcszFeeActivity.this,
				CwRcszFeeAddActivity.class);
		intent.putExtra("cwRcszFee",
				voInfo);
		this.startActivityForResult(intent, 1);
	}
	
	/**
	 * Description:<br>
	 * 添加某单
	 * 
	 * @param v
	 */
	public void add(View v) { 
		// Opens the add screen only if this rights path is granted; request code 0 marks the
		// result as a new record.
		if (Rights.isGranted("/cw/cwRcszFee!input.action.add*")){
			Intent intent = new Intent(CwRcszFeeActivity.this,
					CwRcszFeeAddActivity.class);
	
			this.startActivityForResult(intent, 0);
		}else{
			this.showToast("您没有权限");
		}
	} 
	
	

	@Override
	public void doRefresh(BaseMessage message) {
		this.hideProgressDialog();
		if (!message.isSuccess()) {
			this.showToast("加载异常!"+message.getMsg());
			dismissProgressBarDialog();
		} else {
			if ("cwRcszFee_list".equals(message.getRequestCode())) {
				this.dismissProgressBarDialog();
				// The page's data is replaced by the server's list, and the pager is then updated
				// from the total pages and record count in the same message.
				setPageList((List<CwRcszFee>) message.getData());
				this.refreshListView();
				refreshPageInfo(message.getTotalPage(), message.getRecords());
			}else if ("cwRcszFee_delete".equals(message.getRequestCode())) {
				// If removing the row throws, the branch ends silently, and both the success toast
				// and the clearing of the selection are skipped.
				try{
					this.removeItem(this.selectCwRcszFee);
					this.refreshListView();
					this.showToast("删除成功");
					this.selectCwRcszFee = null;
				}catch(Exception e){
				}				
			}
			// The sum response is a JSON array whose first object holds JE_ACCOUNT. Because the
			// ternary is promoted to double, a null total shows "0.0", and a total of 125.5 shows
			// "125.5".
			if ("cwRcszFee_listSum".equals(message.getRequestCode())) {
				try{
					JSONArray array = (JSONArray) message.getData();  
			        JSONObject joson = array.getJSONObject(0);
					((TextView) findViewById(R.id.tv_je_sum)).setText(String.valueOf(
							joson.isNull("JE_ACCOUNT") ? 0 : joson
									.getDouble("JE_ACCOUNT")));
				}catch(JSONException e){
					Log.e("doRefresh", e.getMessage());
				}
				}
			}
	}

	@Override
	public void refreshListView() { 
		// A new adapter is built over the current items on each refresh instead of notifying an
		// existing one.
		CwRcszFeeAdapter adapter = new CwRcszFeeAdapter(
				CwRcszFeeActivity.this, getItems());
		getListView().setAdapter(adapter);
		this.refreshPageInfo();
	}
	 
	
	public void search(View v) {
		Intent intent = new Intent(this, CwRcszFeeSearchActivity.class);
		intent.putExtra("first", first);
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);
		this.startActivityForResult(intent, 4);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {     
		// Any exception while reading the result, such as a missing extra, is logged and the list
		// is left as it was.
		try {
			if (requestCode == 0) {   
		        // 100 is the result code the add, edit and search screens use to signal a save.
		        // The record is applied locally and the page is then reloaded from the server.
		        if (resultCode ==100 ) {           
		            CwRcszFee cwRcszFee = (CwRcszFee) data 
		                    .getSerializableExtra("cwRcszFee");
		            this.addItem(cwRcszFee);
		            this.getPageList(true);
		            this.refreshListView();
		        }   
			}else if(requestCode == 1){  
		        if (resultCode == 100) {     
		            CwRcszFee cwRcszFee = (CwRcszFee) data  
		                    .getSerializableExtra("cwRcszFee");
		            this.updateItem(cwRcszFee);
		            this.getPageList(true);
		            this.refreshListView(); 
		        }   
			}else if(requestCode == 4){  
		        if (resultCode == 100) {  
	        	   // The returned criteria replace the fields that getList and getSearchParamMap
	        	   // read, so the reload uses them.
	        	   first = (String) data.getSerializableExtra("first"); 
	        	   startDate = (String) data.getSerializableExtra("startDate"); 
	        	   endDate = (String) data.getSerializableExtra("endDate");
		           this.getPageList(true);
		        }   
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}

	@Override
	public Map getSearchParamMap() {
		// Only the two dates go into the search map.
		Map params = new HashMap();
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		
		return params;
	}

	@Override
	public void getList(Map params) {
		// The params map is ignored; the list and sum requests both take the date fields, and
		// their responses arrive separately in doRefresh.
		showProgressBarDialog();
		service.getList(startDate, endDate);
		service.getListJeSum(startDate, endDate);
	}
	
}
