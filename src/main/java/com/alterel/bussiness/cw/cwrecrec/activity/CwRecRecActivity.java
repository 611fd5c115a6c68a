/*
 * Shows receipt records page by page with a total amount, and leads the user to add, edit, delete
 * and search screens. The search filters live in string fields that start as the current month's
 * date range. getList sends them to the service twice, once for the page and once for the sum, and
 * doRefresh handles each reply by its request code. Request codes 0, 1 and 4 tie each launched
 * screen to a branch in onActivityResult, where result code 100 reloads the list. selectCwRecRec
 * holds the record picked for delete or edit until its reply arrives.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwpaypay.activity.CwPayPaySearchActivity;
import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecRecAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.common.util.DateFunc;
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

public class CwRecRecActivity extends PageActivity{
	
	/**
	 * The request codes passed to doMyExcute below are the same ones doRefresh checks.
	 */
	private CwServiceImpl service = new CwServiceImpl(this);
	private TextView title;
	private TextView je_count;
	/**
	 * Set by delete and edit; the delete branch of doRefresh removes it from the list and then
	 * clears it.
	 */
	private CwRecRec selectCwRecRec;
	/**
	 * Search filters, read by getList and getSearchParamMap; a search result with code 100
	 * overwrites all six.
	 */
	String status="";
	String startDate="" ;
	String moveIf="0"  ;
	String endDate=""   ;
	String wldwName="";
	String driverId="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Defaults the filter range to the current month; search passes these values on and may
		// get new ones back.
		startDate = DateFunc.getThisMothFirstDay();
		endDate = DateFunc.getThisMothLastDay();
		super.onCreate(savedInstanceState);
		// The ids title, je_count and kcbaseorder_lv_info used below must exist in this layout.
		setContentView(R.layout.cw_cwpaypay_pay_list);
		title = (TextView)findViewById(R.id.title);
		je_count= (TextView)findViewById(R.id.je_count);
		title.setText("收款单列表");
		ListView lv = (ListView)findViewById(R.id.kcbaseorder_lv_info);
			
		setListView(lv);
	}
	
	
	public void delete(final CwRecRec voInfo){
		// Without this right the user only gets a toast, and no confirm dialog is shown.
		if(Rights.isGranted("/cw/cwRecRec!delete.action*")){
			selectCwRecRec=voInfo;
			final String kcIfCheck = getUserInfo().getKcIfCheck() ; //是否启用审核
		// With review on (kcIfCheck "1"), only status -1 or 0 may be deleted; status 1, for
		// example, shows the toast. Appending an empty string turns the status into text for the
		// comparison.
		if("1".equals(kcIfCheck)&&!"-1".equals(voInfo.getStatus()+"")&&!"0".equals(voInfo.getStatus()+"")){
			showToast("【已提交】、【已审核】状态不允许删除!");
		}else{
			showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
				
				@Override
				public void clickOk(ConfirmDialog cf) {
					cf.dismiss();
					// Fields go in without a prefix, unlike edit, which uses the "cwRecRec"
					// prefix.
					List<NameValuePair> params = ParamUtil.getParamList(voInfo,null);
					params.add(new BasicNameValuePair("mid", voInfo.getMid().toString()));
					// The flag is sent only when review is off; with "1" or any other value
					// nothing is added.
					if("0".equals(kcIfCheck)){
						params.add(new BasicNameValuePair("kcIfCheck", "0"));//不启用审核
					}
					service.doMyExcute("cwRecRec_delete", params, CwRecRec.class);					
				}
			}); 	
		}
	} else
		showToast("您没有权限");
	}
	
	/**
	 * No rights check here; the full record is fetched first, and the cwRecRec_input branch of
	 * doRefresh opens the editor with it.
	 */
	public void edit(CwRecRec selectCwRecRec2){
		this.selectCwRecRec=selectCwRecRec2;
		this.showProgressBarDialog();
		List<NameValuePair> params = ParamUtil.getParamList(selectCwRecRec2, "cwRecRec");
		params.add(new BasicNameValuePair("mid", ""+selectCwRecRec2.getMid()));
		service.doMyExcute("cwRecRec_input", params, CwRecRec.class);
	}
	/**
	 * Request code 0; a result of 100 adds the returned record to the list in onActivityResult.
	 */
	public void add(View v){
		if(Rights.isGranted("/cw/cwRecRec!input.action.add*")){			
			Intent intent = new Intent(this,CwRecRecAddActivity.class);
			startActivityForResult(intent, 0);
		}else{
			showToast("您没有权限");
		}
	}
	
	
	/**
	 * Each request code has its own separate if, so only the branch matching the reply runs.
	 */
	public void doRefresh(BaseMessage message) {
		hideProgressDialog();
		if(!message.isSuccess()){
			showToast("加载异常!" + message.getMsg());
			this.dismissProgressBarDialog();
		}else{
			if("cwRecRec_list".equals(message.getRequestCode())){
				this.dismissProgressBarDialog();
				try {
					JSONArray list = (JSONArray) message.getData();
					List<CwRecRec> pageList = new ArrayList<CwRecRec>();
					for(int i=0;i<list.length();i++){
						JSONObject jsonObject = list.getJSONObject(i);
						CwRecRec cwRecRec = new CwRecRec();
						cwRecRec.setWldwName(jsonObject.getString("WLDW_NAME"));
						// Keeps the first 10 characters of longer values, so a 19-character
						// timestamp becomes 10 characters; shorter values pass unchanged.
						String mdate=jsonObject.getString("MDATE").length()>10? jsonObject.getString("MDATE").substring(0, 10) : jsonObject.getString("MDATE") ;
						cwRecRec.setMdate( mdate );
						cwRecRec.setJeAccount(jsonObject.getDouble("JE_ACCOUNT"));
						cwRecRec.setStatus(jsonObject.getInt("STATUS"));
						cwRecRec.setMid(jsonObject.getInt("MID"));
						pageList.add(cwRecRec);
					}
					this.setPageList(pageList);
					refreshListView();
					refreshPageInfo(message.getTotalPage(),message.getRecords());
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			if("cwRecRec_sum".equals(message.getRequestCode())){
				JSONArray data = (JSONArray)message.getData();
				
				try {
					// Only the first row of the sum reply is read; an empty array throws
					// JSONException, which is printed, and the label keeps its old text.
					JSONObject jsonObject = data.getJSONObject(0);
					String je_count1= jsonObject.getString("JE_ACCOUNT");
					// org.json returns a JSON null as the text "null", so a missing total shows as
					// 0.
					if(je_count1==null || je_count1.equals("null")){
						je_count1="0";
					}
					je_count.setText(je_count1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if("cwRecRec_delete".equals(message.getRequestCode())){
				try {
					// The item is removed and redrawn at once, then getPageList(true) is called
					// for a fresh page.
					removeItem(selectCwRecRec);
					refreshListView();
					showToast("删除成功");
					getPageList(true);
					selectCwRecRec=null;
				} catch (Exception e) {
				}
				
			}
			if("cwRecRec_input".equals(message.getRequestCode())){
				this.dismissProgressBarDialog();
				CwRecRec dataObj = (CwRecRec) message.getData();
				Intent intent = new Intent(this,CwRecRecAddActivity.class);
				// A negative amount, say -50, opens the return screen; zero, a positive amount or
				// a null record opens the add screen.
				if(dataObj!=null&&dataObj.getJeAccount()<0){
					intent = new Intent(this,CwRecRetAddActivity.class);
				}
				intent.putExtra("cwRecRec", dataObj);
				startActivityForResult(intent, 1);
			}
				
		}
		
	}
	
	
	@Override
	public void refreshListView() {
		// A new adapter is built over the current items on every refresh.
		CwRecRecAdapter adapter = new CwRecRecAdapter(this,this.getItems());
		getListView().setAdapter(adapter); 
		this.refreshPageInfo();
	}
	
	/**
	 * Sends the current filters so the search screen starts from them; request code 4.
	 */
	public void search(View view){	//收款单列表查询
		Intent intent = new Intent(this,CwPayPaySearchActivity.class);
		intent.putExtra("khSearch", "客户");
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);
		intent.putExtra("moveIf", moveIf);
		startActivityForResult(intent, 4);
	}
	
	
	/**
	 * Results other than 100 are ignored. Any exception, such as a null data intent, is only
	 * logged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if(requestCode==0){
				if (resultCode != 100)
					return;
				// The new record is appended locally before the reload.
				CwRecRec dataObj = (CwRecRec)data.getSerializableExtra("cwRecRec");
				this.addItem(dataObj);
				this.getPageList(true);
				refreshListView();
			}else{
				if(requestCode==1){
					if (resultCode != 100)
						return;
					this.getPageList(true);
				}else if(requestCode==4){
					if (resultCode != 100)
						return;
					
					// A missing extra reads as null, and that null then goes into the filter map.
					startDate = (String) data.getSerializableExtra("startDate");
					endDate = (String) data.getSerializableExtra("endDate");
					status = (String) data.getSerializableExtra("status");
					moveIf = (String) data.getSerializableExtra("moveIf");
					wldwName = (String) data.getSerializableExtra("wldwName");
					driverId = (String) data.getSerializableExtra("driverId");
					this.getPageList(true);
				
				}
			}
		} catch (Exception e) {
			Log.e("e", "",e);
		}
    }


	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		map.put("status", status);
		map.put("moveIf", moveIf);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("wldwName", wldwName);
		map.put("driverId", driverId);
		return map;
	}

	@Override
	public void getList(Map map) {
		this.showProgressBarDialog();
		service.getList(status,startDate,endDate,wldwName ,driverId, moveIf) ;
		service.getSum(status,startDate,endDate,wldwName ,driverId, moveIf);
	}
	
}
