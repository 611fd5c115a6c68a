/*
 * Lists customers with their balance, searched by customer name, one page at a time. search and
 * getList both send the name filter, the current page and 10 items per page to
 * CwRecPreYuEServiceImpl, but search resets paging first. doRefresh builds KcBaseKh entries by
 * hand from the raw JSON reply. ysk opens CwRecPreListActivity, and its button is hidden without
 * the matching right.
 */
package com.alterel.bussiness.cw.cwRecPre.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecPre.adapter.CwRecPreYuEListAdapter;
import com.alterel.bussiness.cw.cwRecPre.service.CwRecPreYuEServiceImpl;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额
 *
 */
public class CwRecPreYuEListActivity extends BasePageActivity<KcBaseKh>{
	private CwRecPreYuEServiceImpl service = new CwRecPreYuEServiceImpl(this);
	private EditText wldwName;
	private KcBaseKh kh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwrecpre_recpreyuelist);
		wldwName = (EditText)findViewById(R.id.wldwName);
		setListView((ListView) findViewById(R.id.cwRecPreYuE_lv_info));
		if(!Rights.isGranted("/cw/cwRecPre.action")){//没有权限时隐藏btn_ysk按钮
			findViewById(R.id.btn_ysk).setVisibility(View.GONE);
		}
	}
	/**
	 * 查询
	 * @param view
	 */
	public void search(View view){
		// Same request as getList, from the first page. The reply comes back through
		// doRefresh as "cwRecPreYuE_list".
		showProgressBarDialog();
		if (getItems() != null) clearPageInfo();
		List<NameValuePair> nvpair = new ArrayList<NameValuePair>();
		nvpair.add(new BasicNameValuePair("wldwName", wldwName.getText().toString()));
		nvpair.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
		nvpair.add(new BasicNameValuePair("items_per_page", "10"));
		service.getCwRecPretYuEList(nvpair);  
	}
	
	@Override
	public void getList() {
		showProgressBarDialog();
		List<NameValuePair> nvpair = new ArrayList<NameValuePair>();
		// The name box is read on every page load, so editing it without pressing search also
		// changes the filter for the next page.
		nvpair.add(new BasicNameValuePair("wldwName", wldwName.getText().toString()));
		nvpair.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
		nvpair.add(new BasicNameValuePair("items_per_page", "10"));
		service.getCwRecPretYuEList(nvpair);  //带上查询的客户名称获取list，
	}

	@Override
	public void doRefresh(BaseMessage baseMessage) {
		dismissProgressBarDialog();
		if (!baseMessage.isSuccess()) {
			showToast("加载异常!" + baseMessage.getMsg());
		} else {
			String requestCode =baseMessage.getRequestCode();
			if (requestCode.equals("cwRecPreYuE_list")) {
				// Each element of the "data" array gives a name from WLDW_NAME and an amount from
				// JE_PRE. A missing key or bad value throws JSONException, which stops the loop
				// while keeping the rows parsed before it; for example, an error on element 3
				// leaves elements 0 to 2.
				List<KcBaseKh> list = new ArrayList<KcBaseKh>();
				JSONObject jsonObject = baseMessage.getJsonObject();
				try {
					JSONArray array = (JSONArray) jsonObject.get("data");
					int length = array.length();
					for (int i = 0; i < length; i++) {
						JSONObject temp = array.getJSONObject(i);
						list.add(new KcBaseKh(temp.getString("WLDW_NAME"), temp.getDouble("JE_PRE")));
					}
				} catch (JSONException e) {
					Log.e("doRefresh", e.getMessage());
				}
				// setPageList runs even after a parse error, so the page may be short or empty
				// while the counts still come from the message.
				setPageList(list);
				refreshListView();
				refreshPageInfo(baseMessage.getTotalPage(),baseMessage.getRecords());
			} 
		}
	}

	@Override
	public void refreshListView() {
		CwRecPreYuEListAdapter adapter = new CwRecPreYuEListAdapter(this, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}
	/**
	 * 打开CwRecPreListActivity列表
	 * @param view
	 */
	public void ysk(View view){
		Intent intent = new Intent(this,CwRecPreListActivity.class);
		startActivityForResult(intent, 4);
	}
	

}
