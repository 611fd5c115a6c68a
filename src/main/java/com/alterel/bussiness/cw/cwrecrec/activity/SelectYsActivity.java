/*
 * Lists the unpaid documents found for the customer in the intent's "cwRecRec" and passes the
 * ticked ones to the receipt editor. onCreate loads at once: getList posts the customer's wldwId
 * with type getByWldwIdYs. doRefresh appends each JSON row to the shared list as a CxReceipt and
 * rebuilds the adapter. sure turns each selected row, matched by index into that list, into a
 * CwRecRecD and opens CwRecMainEditActivity with those rows and the header, then leaves this
 * screen.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.adapter.SelectYsAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRecD;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceipt;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity - 客户选择预收页面
 *
 */
public class SelectYsActivity extends BaseActivity {
	
	public static final int RESULT_CODE_SELECT=1;
	private CwServiceImpl service=new CwServiceImpl(this);	
	
	private CwRecRec cwRecRec;
	private ListView listView;	
	private SelectYsAdapter adapter;
	/**
	 * Only appended to, never cleared here. Its order must match the adapter's selection flags,
	 * which sure reads by index.
	 */
	private List list = new ArrayList();
	// --------------------------------------------------------- Methods
	
	/**
	 * 初始化
	 * 
	 * @return void
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_ps_select_ys_list);
		listView=(ListView)findViewById(R.id.ys_list);
		getList();
	}
	
	/**
	 * 查询客户预收列表
	 * @return void
	 */
	public void getList(){
		cwRecRec = (CwRecRec) getIntent().getSerializableExtra("cwRecRec");
		// Without a cwRecRec, no request is sent and no adapter is built, so sure does nothing.
		if(cwRecRec == null){
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("wldwId",cwRecRec.getWldwId()));
		params.add(new BasicNameValuePair("type","getByWldwIdYs"));
		showProgressBarDialog();
		// The reply is recognised in doRefresh by the same "getByWldwIdYs" code.
		service.doMyExcute("getByWldwIdYs", params, null);
	}
	
	public void refreshListView() {
		adapter = new SelectYsAdapter(this, list);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 异步数据加载完成处理
	 * @param message 服务器返回消息封装对象
	 * @return void
	 */
	@Override
	public void  doRefresh(BaseMessage message){
		dismissProgressBarDialog();
		if(!message.isSuccess()){
			showToast("加载异常!\n"+message.getMsg());
		}else {
			if("getByWldwIdYs".equals(message.getRequestCode())){//回来的标识
				dismissProgressBarDialog();
				// Every row must supply all twelve keys read below. A JSONException ends the loop,
				// shows a toast, and still displays the rows parsed so far.
				JSONArray array = (JSONArray)message.getData();
				try{
					for(int i = 0,len = array.length();i < len;i++){
						JSONObject json = array.getJSONObject(i);
						CxReceipt cxReceipt = new CxReceipt(json.getInt("DJ_ID"),							                        
								json.getString("PAY_STATUSNAME") ,  
								json.getInt("DJ_KIND"),
								json.getString("DJ_NAME") ,
								json.getString("DJ_CODE") ,
								json.getString("DJ_DATE") ,								
								json.getString("WLDW_NAME"),
								json.getString("PS_DATE"),
								json.getDouble("JE_ACCOUNT"),
								json.getDouble("JE_PAY"),
								json.getDouble("JE_NOPAY"),
								json.getDouble("JEDIS"));
						
						list.add(cxReceipt);
					}
				}catch (JSONException e) {
					Log.e("doRefresh", e.getMessage());
					showToast("加载异常!"+e.getMessage());
				}
				refreshListView();
			}
		}
	}
	
	/**
	 * 确定选择，跳转到收款编辑页面
	 * @param v
	 */
	public void sure(View v){
		// The adapter exists only after the first successful reply.
		if(adapter == null){
			return;
		}
		// flags[i] refers to list.get(i), because the adapter was built over this same list.
		boolean[] flags = adapter.getArrSelected();
		ArrayList checkedList = new ArrayList();
		for(int i = 0;i < flags.length;i++){
			if(flags[i]){
				CxReceipt cxReceipt = (CxReceipt) list.get(i);
				CwRecRecD d = new CwRecRecD();
				d.setWldwName(cxReceipt.getWldwName());
				d.setMcode(cxReceipt.getSjCode());
				d.setJeNoPay(cxReceipt.getJeNoPay());
				d.setDjName(cxReceipt.getTypeName());
				d.setMdate(cxReceipt.getSjDate());
				d.setJeAccount(cxReceipt.getJeAccount());
				// The amount for this receipt starts at 0 on every new detail row.
				d.setJeThis(0d);
				// The delivery date is taken from the receipt's combined start-to-end date text.
				d.setPsDate(cxReceipt.getPsStartToEndDate());
				d.setDjId(cxReceipt.getSjmId());
				d.setDjKind(cxReceipt.getDjKind());
				checkedList.add(d);
			}
		}
		Intent intent = new Intent(this, CwRecMainEditActivity.class);
		intent.putExtra("cwRecRecDs", checkedList);
		intent.putExtra("cwRecRec", cwRecRec);
		startActivityForResult(intent, 0);	
		// Leaves this screen through back handling right after the editor is launched, so it is
		// not waiting for the editor's result.
		this.onBackPressed();
	}
}
