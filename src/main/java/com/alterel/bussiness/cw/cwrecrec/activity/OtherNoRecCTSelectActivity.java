/*
 * Lets the user pick a customer for the receipt passed in as the "cwRecRec" extra. The paged
 * request sends the typed name plus that receipt's djId to getOtherCTList. doRefresh turns each
 * JSON row into a KcBaseKh holding only an id and a name. A picked customer is returned under
 * "kcBaseKh" with result code 100. A customer created through the add screen and returned with
 * code 100 is picked straight away.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.adapter.OtherNoRecCTSelectAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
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

/**
 * Activity - 其它未收款客户选择
 *
 */
public class OtherNoRecCTSelectActivity extends PageActivity {

	private EditText wldwName;
	private ListView listView;
	private KcBaseKh kcBaseKh;
	private CwServiceImpl service=new CwServiceImpl(this);
	/**
	 * Read from the intent in onCreate; getList needs its djId, so the activity must be started
	 * with this extra.
	 */
	private CwRecRec selectCwRecRec;

	// --------------------------------------------------------- Methods

	/**
	 * 初始化
	 * 
	 * @return void
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasekh_selectkh_list);
		wldwName=(EditText)findViewById(R.id.et_searchusecode);
		// Reuses the generic customer-select layout and only changes the search hint.
		wldwName.setHint("名称");
		listView=(ListView)findViewById(R.id.kcBaseKh_lv_info);
		selectCwRecRec = (CwRecRec) getIntent().getSerializableExtra("cwRecRec");
		setListView(listView);
	}

	/**
	 * 
	 * onActivityResult
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 is the customer add screen; its result code 100 carries the new customer under
		// "voInfo".
		if(requestCode==0){
			if(resultCode==100){
				try{
					KcBaseKh kcBaseKh = (KcBaseKh) data.getSerializableExtra("voInfo");
					// Selecting here finishes this picker too, so the new customer goes straight
					// back to the caller.
					select(kcBaseKh);
				}catch (Exception e) {
					Log.e("e", "", e);
				}
			}
		}
	}
	
	/**
	 * 条件搜索
	 * 
	 * @param view 控件对象
	 * @return void
	 */
	
	public void search(View view) {
		// Restarts paging with whatever name is currently typed.
		getPageList(true);
	}			
	
	/**
	 * 跳转到客户新增界面
	 * 
	 * @param view 控件对象
	 * @return void
	 */
	
	public void add(View view) {
		Intent intent = new Intent(this, KcBaseKhEditActivity.class);
		startActivityForResult(intent, 0);
	}
	
	/**
	 *选择客户信息
	 *
	 * @param kcBaseKh 选择的客户对象
	 *  
	 * @return void
	 */
	public void select(KcBaseKh kcBaseKh) {
		this.kcBaseKh=kcBaseKh;
		Intent intent=new Intent();
		intent.putExtra("kcBaseKh", this.kcBaseKh);
		// Result code 100 is the same code this screen accepts from the add screen.
		setResult(100, intent);
		finish();
	}
	
	/**
	 * 异步数据加载完成 
	 * @param message 服务器返回消息封装对象
	 * @return void
	 */
	@Override
	public void  doRefresh(BaseMessage message){
		// The dialog is dismissed on failure here and on a matching success below.
		if(!message.isSuccess()){
			dismissProgressBarDialog();
			showToast("加载异常!"+message.getMsg());
		}else {
			if(message.getRequestCode().equals("cwRecRec_otherRec")){//回来的标识
				dismissProgressBarDialog();
				// Expects a JSONArray in which each row has an int WLDW_ID and a string WLDW_NAME.
				JSONArray data = (JSONArray) message.getData();
				List list = new ArrayList();
				try {
					for (int i = 0, len = data.length(); i < len; i++) {
						JSONObject json = data.getJSONObject(i);
						KcBaseKh kcBaseKh = new KcBaseKh(
							   json.getInt("WLDW_ID"),
							   json.getString("WLDW_NAME")
						);
						list.add(kcBaseKh);
					}
				} catch (JSONException e) {
					// The loop stops at the first bad row, but rows read before it are still
					// shown. For example, a failure at row 3 keeps rows 0 to 2.
					Log.e("doRefresh", e.getMessage());
				}
				setPageList(list);
				refreshListView();
				refreshPageInfo(message.getTotalPage(), message.getRecords());
			}
		}
	}

	
	/**
	 * 刷新视图
	 * @param  
	 * @return void     
	 */
	@Override
	public void refreshListView() {
		OtherNoRecCTSelectAdapter adapter = new OtherNoRecCTSelectAdapter(this,getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}


	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		// Stored under "wldwName" and read back by that key in getList.
		map.put("wldwName", wldwName.getText().toString());
		return map;
	}

	/**
	 *
	 * 查询未收款客户list
	 * @param paramMap
	 */
	@Override
	public void getList(Map paramMap) {
		showProgressBarDialog();
		String wldwName = (String) paramMap.get("wldwName");
		// The receipt's djId is sent as a string by appending "".
		service.getOtherCTList(wldwName, selectCwRecRec.getDjId() + "");
	}
	

}
