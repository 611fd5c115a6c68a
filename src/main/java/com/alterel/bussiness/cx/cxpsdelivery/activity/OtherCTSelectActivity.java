/*
 * Lets the user search a paged list of counterparties for the delivery passed in as
 * "cxPsDelivery", then returns the tapped or newly created one to the caller. Searches build a
 * parameter map from the name box, and getList sends the request through the service. doRefresh
 * turns the JSON reply into KcBaseKh items for the base paging class. select() ends the screen
 * with result code 100 and the chosen entity.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.adapter.OtherCTSelectAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhEditActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherCTSelectActivity extends PageActivity{
	/**
	 * Requests are made through this service, and replies arrive in doRefresh.
	 */
	private CXServiceImpl service = new CXServiceImpl(this);
	private KcBaseKh kcBaseKh;
	private EditText wldwName;
	private ListView listView;
	private CxPsDelivery selectCxPsDelivery;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasekh_selectkh_list);
		
		wldwName=(EditText)findViewById(R.id.et_searchusecode);
		wldwName.setHint("名称");
		listView=(ListView) findViewById(R.id.kcBaseKh_lv_info);
		// The delivery is needed by getList for its ship id, so the screen requires the caller to
		// pass "cxPsDelivery".
		selectCxPsDelivery = (CxPsDelivery)getIntent().getSerializableExtra("cxPsDelivery");
		setListView(listView);
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		// Request code 0 is the add screen; when it returns 100 with "voInfo", the new
		// counterparty is selected and returned at once.
		if(requestCode==0&&resultCode==100)
		{
			try {
				kcBaseKh=(KcBaseKh)data.getSerializableExtra("voInfo");
				select(kcBaseKh);
			} catch (Exception e) {
				Log.e("e", "", e);
			}
		}
	}
	
	public void search(View view){
		getPageList(true);
	}
	
	public void add(View view){
		Intent intent=new Intent(this,KcBaseKhEditActivity.class);
		startActivityForResult(intent, 0);
	}
	
	/**
	 * Returns the entity under "kcBaseKh" with result code 100 and closes this screen.
	 */
	public void select(KcBaseKh kcBaseKh)
	{
		this.kcBaseKh=kcBaseKh;
		Intent intent=new Intent();
		intent.putExtra("kcBaseKh",this.kcBaseKh);
		setResult(100, intent);
		finish();
	}
	
	@Override
	public void doRefresh(BaseMessage message) {
		if (!message.isSuccess()) {
			dismissProgressBarDialog();
			showToast("加载异常!"+message.getMsg());
		} else if (message.getRequestCode().equals("cxPsDelivery_otherPs")) {
			dismissProgressBarDialog();
			JSONArray object = (JSONArray) message.getData();
			List<KcBaseKh> ds=new ArrayList<KcBaseKh>();
			try {
				// Each JSON object supplies an id and a name; if one row fails to parse, the loop
				// stops, and the rows read so far are still shown.
				int length=object.length();
				for(int i=0;i<length;i++){
					JSONObject jo=object.getJSONObject(i);
					ds.add(new KcBaseKh(jo.getInt("WLDW_ID"), jo.getString("WLDW_NAME")));
				}
			} catch (JSONException e) {
				Log.e("doRefresh", e.getMessage());
			}
			setPageList(ds);
			refreshListView();
			refreshPageInfo(message.getTotalPage(),message.getRecords());
		}
	}

	@Override
	public void refreshListView() {
		List<Map<String, Object>> temp = getItems();
		OtherCTSelectAdapter adapter = new OtherCTSelectAdapter(this, temp);
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}
	
	@Override
	public Map getSearchParamMap() {
		Map searchParamMap = new HashMap();
		searchParamMap.put("wldwName", wldwName.getText().toString());
		return searchParamMap;
	}
	
	@Override
	public void getList(Map searchParamMap) {
		showProgressBarDialog();
		String wldwName=(String)searchParamMap.get("wldwName");
		// The two trailing arguments are fixed, so only the name filter and the delivery's ship id
		// change between searches.
		service.getOtherCTList(wldwName, "", selectCxPsDelivery.getShipId(), "所有");
	}

}
