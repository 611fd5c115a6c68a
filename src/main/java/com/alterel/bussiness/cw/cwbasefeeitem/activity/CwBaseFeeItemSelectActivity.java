/*
 * Lets the user pick a fee item from a paged, searchable list and return it to the caller with
 * result 100. search calls the base getPageList(true). The overrides getSearchParamMap and getList
 * supply the filter and send the request under cwBaseFeeItem_list. doRefresh hands the page to the
 * base class and redraws through refreshListView. An item made through CwBaseFeeItemAddActivity is
 * selected at once.
 */
package com.alterel.bussiness.cw.cwbasefeeitem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasefeeitem.adapter.CwBaseFeeItemSelectAdapter;
import com.alterel.bussiness.cw.cwbasefeeitem.entity.CwBaseFeeItem;
import com.alterel.bussiness.cw.service.CwServiceImpl;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CwBaseFeeItemSelectActivity extends PageActivity {
	/**
	 * The search box. Its text is sent under the bankName key.
	 */
	private EditText bankName;
	private TextView title;
	
	private CwServiceImpl kcService = new CwServiceImpl(this);
	private ListView listView;
	private CwBaseFeeItem cwBaseFeeItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwbasebank_selectbank_list);
		bankName =  (EditText) findViewById(R.id.et_searchusecode);
		title = (TextView) findViewById(R.id.title);
		title.setText("选择费用项目");
		listView = (ListView) findViewById(R.id.vo_lv_info);
		// Hands the list view to the base class, and refreshListView later reads it back through
		// getListView.
		super.setListView(listView); 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// A newly added item is returned straight away as the selection, without reloading the
			// list.
			if (requestCode == 0) {
				if (resultCode == 100) {
					CwBaseFeeItem cwBaseFeeItem = (CwBaseFeeItem) data
							.getSerializableExtra("cwBaseFeeItem");
					select(cwBaseFeeItem);
					
				}
			}  
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}

	public void search(View view) {
		super.getPageList(true);
	}

	public void add(View view) {
		Intent intent = new Intent(this, CwBaseFeeItemAddActivity.class);
		this.startActivityForResult(intent, 0);
	}
	 
	public void select(CwBaseFeeItem cwBaseFeeItem) {
		this.cwBaseFeeItem = cwBaseFeeItem;
		Intent intent = new Intent();
		// The caller reads the cwBaseFeeItem extra when the result is 100.
		intent.putExtra("cwBaseFeeItem", this.cwBaseFeeItem); 
		setResult(100, intent);

		finish();
	}

	@Override
	public void doRefresh(BaseMessage message) {
		if (message.isSuccess() == false) {
			dismissProgressBarDialog();
			this.showToast("加载异常!" + message.getMsg());
		} else if (message.getRequestCode()
				.equals("cwBaseFeeItem_list")) {
			dismissProgressBarDialog();
			// The page is stored in the base class before drawing, because refreshListView reads
			// it back through getItems.
			super.setPageList((List<CwBaseFeeItem>) message.getData());

			this.refreshListView();

			// Passes the total page count and the record count from the reply to the base page
			// display.
			this.refreshPageInfo(message.getTotalPage(),
					message.getRecords());
		}
	}
	@Override
	public void refreshListView() { 
		// A new adapter is built on each refresh over the current page's items.
		CwBaseFeeItemSelectAdapter adapter = new CwBaseFeeItemSelectAdapter(this, this.getItems());
		this.getListView().setAdapter(adapter);
		super.refreshPageInfo();
	}	

	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		map.put("bankName", bankName.getText().toString()); 
		return map;
	}

	@Override
	public void getList(Map map) {
		showProgressBarDialog();
		// Reads the bankName entry that getSearchParamMap put in, so an empty search box sends an
		// empty string.
		String bank = (String) map.get("bankName");  
		kcService.getFeeItemList("cwBaseFeeItem_list", bank);
	} 
}
