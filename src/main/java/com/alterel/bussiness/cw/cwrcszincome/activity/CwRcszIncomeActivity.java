/*
 * Lists other-income records page by page for a date range, starting at the current month, and
 * shows their total amount. getList fires two requests, one for the page and one for the sum.
 * doRefresh routes each reply by its request code: a list reply replaces the page, a delete reply
 * drops the selected row, and a sum reply fills the total field. Add, edit and search open other
 * screens with request codes 0, 1 and 4, and onActivityResult acts only when they return result
 * code 100. selectCwRcszIncome holds the row picked for edit or delete until its reply comes back.
 */
package com.alterel.bussiness.cw.cwrcszincome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrcszfee.activity.CwRcszFeeSearchActivity;
import com.alterel.bussiness.cw.cwrcszincome.adapter.CwRcszIncomeAdapter;
import com.alterel.bussiness.cw.cwrcszincome.entity.CwRcszIncome;
import com.alterel.bussiness.cw.cwrcszincome.service.CwServiceImpl;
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

public class CwRcszIncomeActivity extends PageActivity{
	private TextView title;
	private CwServiceImpl service = new CwServiceImpl(this);
	private CwRcszIncome selectCwRcszIncome; 
	
	/**
	 * Passed to the search screen and replaced by whatever it returns; this class does not read it
	 * otherwise.
	 */
	String first="4";
	/**
	 * Defaults to the current month's first and last day; a search result replaces both.
	 */
	String startDate =DateFunc.getThisMothFirstDay();
	String endDate = DateFunc.getThisMothLastDay();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cw_cwrcszfee_fee_list);
		title = (TextView) findViewById(R.id.title);
		title.setText("其他收入"); 
		
		String kcIfCheck = getUserInfo().getKcIfCheck();
		// When kcIfCheck is "0", the status column header is hidden.
		if("0".equals(kcIfCheck)){  //若不开启单据审批，隐藏单据状态
			findViewById(R.id.statusTV).setVisibility(View.GONE);
		}
		ListView v = (ListView) findViewById(R.id.kcbaseorder_lv_info);
		setListView(v);
	}
	public void delete(final CwRcszIncome vo){
		selectCwRcszIncome  = vo;
		final String kcIfCheck = getUserInfo().getKcIfCheck();
		// With kcIfCheck "1", only status -1 or 0 may be deleted. The status is compared as text
		// through ""+, so a null status becomes "null" and is refused.
		if("1".equals(kcIfCheck)&&(!("-1").equals(""+vo.getStatus()))
				&&(!("0").equals(""+vo.getStatus()))){
			showToast("【已提交】、【已审核】状态不允许删除!");
			return ;
		}
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener(){

			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				// Parameters are built from vo's own fields with no prefix, and mid is then added
				// explicitly.
				List<NameValuePair> nameValuePairs = ParamUtil.getParamList(vo, null);
				nameValuePairs.add(new BasicNameValuePair("mid",vo.getMid().toString()));
				//如果是不论单，提交状态就是审核通过，即0
				if("0".equals(kcIfCheck)){
			    	  nameValuePairs.add(new BasicNameValuePair("kcIfCheck","0"));
			     }
				// The reply comes back under cwRcszIncome_delete and is handled in doRefresh.
				service.doMyExcute("cwRcszIncome_delete", nameValuePairs, CwRcszIncome.class);
			}
			
		});
	}
	public void edit(CwRcszIncome vo){
		selectCwRcszIncome = vo;
		Intent intent = new Intent();
		intent.setClass(this, CwRcszIncomeAddActivity.class);
		intent.putExtra("cwRcszIncome",vo);
		// Request code 1 matches the edit branch of onActivityResult.
		startActivityForResult(intent,1);
	}
	public void add(View v){
		// Adding is allowed only when this rights key is granted; otherwise a toast is shown and
		// nothing opens.
		if(!Rights.isGranted("/cw/cwRcszIncome!input.action.add*")){
			showToast("您没有权限");
			return ;
		}
		Intent intent = new Intent();
		intent.setClass(this, CwRcszIncomeAddActivity.class);
		startActivityForResult(intent,0);
	}
	

	@Override
	public void doRefresh(BaseMessage msg) {
		hideProgressDialog();
		// Any failed request, whether list, delete or sum, shows its message and closes the
		// progress bar.
		if(!msg.isSuccess()){
			showToast("加载异常!"+msg.getMsg());
			dismissProgressBarDialog();
			return;
		}
		if("cwRcszIncome_list".equals(msg.getRequestCode())){
			dismissProgressBarDialog();
			List<CwRcszIncome> dataList= (List<CwRcszIncome>) msg.getData();
			setPageList(dataList);
			refreshListView();
			refreshPageInfo(msg.getTotalPage(), msg.getRecords());
		}else if("cwRcszIncome_delete".equals(msg.getRequestCode())){
			try {
				// The held row is removed from the local list and the list is redrawn without a
				// reload; the selection is cleared afterwards.
				removeItem(selectCwRcszIncome);
				refreshListView();
				showToast("删除成功");
				selectCwRcszIncome = null;
			} catch (Exception e) {
			}
		}else if("cwRcszIncome_listSum".equals(msg.getRequestCode())){
			// The sum reply is a JSON array, and only its first object is read. Because the
			// ternary mixes 0 with a double, it yields a double, so a null JE_ACCOUNT shows "0.0"
			// and 1250.5 shows "1250.5".
			JSONArray jsonArray = (JSONArray) msg.getData();
			try {
			JSONObject jSONObject = jsonArray.getJSONObject(0);
			
			TextView textView = (TextView) this.findViewById(R.id.tv_je_sum);
			textView.setText(String.valueOf(jSONObject.isNull("JE_ACCOUNT")? 0: jSONObject.getDouble("JE_ACCOUNT")));
			}catch (JSONException e) {
			Log.e("doRefresh", e.getMessage());
			}
		}

	}
	@Override
	public void refreshListView() {
	   // A new adapter is built over the current items on every refresh.
	   CwRcszIncomeAdapter adapter = new CwRcszIncomeAdapter(this,this.getItems());
	   ListView listView = getListView();
	   listView.setAdapter(adapter);
	   refreshPageInfo();
	}
	
	
	@Override
	public Map getSearchParamMap(){
		Map map = new HashMap<String, String>();
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		return map;
	}
	@Override
	public void getList(Map paramMap){
		// The progress bar closes when the list reply or a failure arrives; the sum reply does not
		// close it.
		showProgressBarDialog();
		service.getList(startDate, endDate);
		service.getListJeSum(startDate, endDate);
	}
	
	public void search(View v){
		Intent intent = new Intent();
		intent.setClass(this, CwRcszFeeSearchActivity.class);
		
		intent.putExtra("first", first);
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);
		// Request code 4 matches the search branch of onActivityResult.
		startActivityForResult(intent, 4);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any exception here, such as a null data intent, is logged and the result is dropped.
		try {
			if(requestCode==0){
				// 100 is the result code the add, edit and search screens return on success; any
				// other code leaves the list untouched.
				if(resultCode!=100){
					return;
				}
				
				CwRcszIncome req = (CwRcszIncome) data.getSerializableExtra("cwRcszIncome");
				// The returned record is added locally, and the page is then requested again.
				addItem(req);
				getPageList(true);
				refreshListView();
			}else if(requestCode==1){//修改
				if(resultCode!=100){
					return;
				}
			    
				CwRcszIncome req = (CwRcszIncome) data.getSerializableExtra("cwRcszIncome");
				updateItem(req);
				getPageList(true);
				refreshListView();
			}else if(requestCode==4){//查询
				if(resultCode!=100){
					return;
				}
				// The new search values replace the fields that getList sends, so the reload that
				// follows uses them.
				first = (String) data.getSerializableExtra("first");
				startDate = (String) data.getSerializableExtra("startDate");
				 endDate = (String) data.getSerializableExtra("endDate");
				getPageList(true);
			}

		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}
	
}
