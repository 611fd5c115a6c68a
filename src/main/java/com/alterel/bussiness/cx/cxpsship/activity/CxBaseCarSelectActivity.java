/*
 * Picks a vehicle from a list and returns it to the caller. onCreate reads searchType and
 * isAllowClear from the intent and loads the cars in one request through CxBaseCarServiceImpl.
 * doRefresh stores the reply in list and builds a new adapter. select sends the chosen car, or
 * null from the clear button, back under result code 91 and closes. A nested screen that returns
 * code 91 with a voInfo extra is forwarded the same way.
 */
package com.alterel.bussiness.cx.cxpsship.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.adapter.CxBaseCarSelectAdapter;
import com.alterel.bussiness.cx.cxpsship.service.CxBaseCarServiceImpl;
import com.alterel.bussiness.kc.kcvehiclemanage.entity.CxBaseCar;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CxBaseCarSelectActivity extends BaseActivity {
	protected static final String TAG = "CxBaseCarSelectActivity";
	public static final int RESULT_CODE_SELECTCAR = 91;
	protected static final String QUERY = "cxbasecar_list";
	public static final String VOINFO = "voInfo";
	public static final String CAR_STATE = "inusestate";
	public String searchType;
	private ListView listView;
	private List list;
	private CxBaseCarServiceImpl service = new CxBaseCarServiceImpl(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_base_cxbasecar_list_select);
		listView = (ListView) findViewById(R.id.cxbasecxbasecarkh_lv_info);
		// These extras are read with getSerializableExtra and cast to String, so a caller has to
		// put them as strings.
		searchType = (String) getIntent().getSerializableExtra("searchType");
		// The clear button is shown only when isAllowClear is "true", in any letter case.
		if("true".equalsIgnoreCase((String) getIntent().getSerializableExtra("isAllowClear"))){
			findViewById(R.id.btn_Clear).setVisibility(View.VISIBLE);
		}
		getList();
	}
	
	public void getList(){

		// The in-use state comes straight from the caller's extra and is sent as is, null
		// included.
		String inusestate=(String) getIntent().getSerializableExtra(CAR_STATE);
		List<NameValuePair> parmaList = new ArrayList<NameValuePair>();
		parmaList.add(new BasicNameValuePair("isAll", "true"));
		parmaList.add(new BasicNameValuePair(CAR_STATE, inusestate));
		// isAll together with a page size of 9999 asks for up to 9999 rows in a single page, and
		// this screen has no paging.
		parmaList.add(new BasicNameValuePair("items_per_page", "9999"));
		parmaList.add(new BasicNameValuePair("searchType", searchType));
		showProgressBarDialog();
		service.doMyExcute(QUERY,parmaList,CxBaseCar.class);
	}
	
	public void refreshListView(){
		CxBaseCarSelectAdapter adapter = new CxBaseCarSelectAdapter(this,list);
		listView.setAdapter(adapter);
	}
	
	public void doRefresh(BaseMessage msg){
		dismissProgressBarDialog();
		if(!msg.isSuccess()){
			showToast("加载异常!\n" + msg.getMsg());
		}else{
			
			String rc = msg.getRequestCode();
			// Successful replies under any other request code are ignored.
			if(QUERY.equals(rc)){
				list = (List) msg.getData();
				refreshListView();
			}
		}
	}
	
	public void clearSelect(View view){
		// Clearing returns a null car under the same result code, so the caller must treat a null
		// cxBaseCar as no selection.
		select(null);
	}
	
	public void select(CxBaseCar cxbasecar){
		Intent _intent = new Intent();
		_intent.putExtra("cxBaseCar", cxbasecar);
		setResult(RESULT_CODE_SELECTCAR, _intent);
		CxBaseCarSelectActivity.this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 is handled. If voInfo is not a CxBaseCar or data is null, the error
		// is logged and this screen stays open.
		if(requestCode == 0 && resultCode == RESULT_CODE_SELECTCAR){
			
			try{
				CxBaseCar cxbasecar = (CxBaseCar) data.getSerializableExtra("voInfo");
				select(cxbasecar);
			}catch(Exception e){
				Log.e(TAG, "", e);
			}
		}
	}
}
