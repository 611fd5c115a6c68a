/*
 * Shows a selectable list of base lines and hands the picked one back to the caller. onCreate
 * reads the searchType extra and calls getList, which opens a progress dialog and sends the QUERY
 * request. doRefresh takes the reply, stores it in list and rebuilds the adapter. select returns
 * the chosen line under the cxBaseLine extra with result code 100, then closes the screen.
 */
package com.alterel.bussiness.cx.cxpsship.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.adapter.CxBaseLineSelectAdapter;
import com.alterel.bussiness.cx.cxpsship.service.CxBaseLineServiceImpl;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CxBaseLineSelectActivity extends BaseActivity{
	protected static final String TAG = "CxBaseLineSelectActivity";
	
	/**
	 * Tags the outgoing query and also picks out its reply in doRefresh.
	 */
	protected static final String QUERY = "cxbaseline_list";
	public static final String VOINFO="voInfo";
	private CxBaseLineServiceImpl service = new CxBaseLineServiceImpl(this);
	public  ListView listView;
	public List list;
	public String searchType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_base_cxbaseline_list_select);
		listView = (ListView) findViewById(R.id.cxbasecxbaselinekh_lv_info);
		searchType=(String)getIntent().getSerializableExtra("searchType");
		getList();
	}
	
	public void getList(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// isAll and a page size of 9999 are sent so that the whole set is requested as one page,
		// with no paging on this screen.
		params.add(new BasicNameValuePair("isAll", "true"));
		params.add(new BasicNameValuePair("items_per_page", "9999"));
		params.add(new BasicNameValuePair("searchType", searchType));
		showProgressBarDialog();
		service.doMyExcute(QUERY, params, CxBaseLine.class);
	}
	public void refreshListView(){
		CxBaseLineSelectAdapter adapter = new CxBaseLineSelectAdapter(this, list); 
		listView.setAdapter(adapter);
	}
	
	@Override
	public void doRefresh(BaseMessage msg) {
		// Either outcome first closes the dialog that getList opened; a failure only shows a toast
		// and keeps the current list.
		dismissProgressBarDialog();
		if(!msg.isSuccess()){
			showToast("加载异常!\n"+msg.getMsg());
		}else{
			if(QUERY.equals(msg.getRequestCode())){
				list = (List)msg.getData();
				refreshListView();
			}
		}
	}
	
	
	public void select(CxBaseLine obj){
		Intent intent = new Intent();
		intent.putExtra("cxBaseLine", obj);
		setResult(100, intent);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A screen started with request code 0 that ends with result 100 passes its line under
		// VOINFO; select forwards it, so this screen closes with the same result.
		if(requestCode==0&&resultCode==100){
			try {
				CxBaseLine obj = (CxBaseLine) data
						.getSerializableExtra(VOINFO);
				select(obj);
			} catch (Exception e) {
				Log.e(TAG, "", e);
			}
		}				
	}

}
