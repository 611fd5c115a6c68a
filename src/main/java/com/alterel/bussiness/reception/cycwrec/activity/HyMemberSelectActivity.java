/*
 * Lets the user search members by name and pick one, handing the choice back to the calling
 * screen. The search handler starts a paged load; getSearchParamMap puts the typed name under
 * "hyName", and getList reads that entry back and passes it to the service. The service reply
 * arrives in doRefresh, which stores the rows and rebuilds the adapter. Tapping a row in
 * HyMemberSelectAdapter calls select, which sets result code 100 with the member under "hyMember"
 * and closes the screen.
 */
package com.alterel.bussiness.reception.cycwrec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cycwrec.adapter.HyMemberSelectAdapter;
import com.alterel.bussiness.reception.cycwrec.entity.HyMember;
import com.alterel.bussiness.reception.cycwrec.service.CyCwRecServiceImpl;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HyMemberSelectActivity extends PageActivity {
	private EditText hyName;
	private ListView listView;
	/**
	 * Built with this activity; doRefresh below only acts on replies tagged "hyMemberDetail_list".
	 */
	private CyCwRecServiceImpl service = new CyCwRecServiceImpl(this);
	private HyMember hyMember;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reception_cycwrec_selecthy_list);
		
		hyName = (EditText)findViewById(R.id.et_searchusecode);
		listView = (ListView)findViewById(R.id.hyMember_lv_info);
		// Registers the list with the paging base class, which refreshListView later reads back
		// through getListView.
		this.setListView(listView);
	}
	
	/**
	 * Takes a View so it can act as a click handler.
	 */
	public void search(View v){
		getPageList(true);
	}
	
	//当点击LISTVIEW列表的哪个一的时候，执行这个方法
		public void select(HyMember hyMember) {
			this.hyMember = hyMember;
			Intent intent = new Intent();
			// The caller must read the member back with the same "hyMember" key and result code
			// 100.
			intent.putExtra("hyMember", this.hyMember);
			setResult(100, intent);
			finish();
		} 
		
		@Override
		public void doRefresh(BaseMessage message) {
			// On failure the dialog closes and the message is shown; the current list is left
			// unchanged.
			if (!message.isSuccess()) {
				dismissProgressBarDialog();
				showToast("加载异常!" + message.getMsg());
			} else {
				// A successful reply with any other request code changes nothing, and the progress
				// dialog stays open.
				if (message.getRequestCode().equals("hyMemberDetail_list")) {
					dismissProgressBarDialog();
					setPageList((List<HyMember>)message.getData());
					refreshListView();
					refreshPageInfo(message.getTotalPage(),message.getRecords());
				}
			}
		}


		@SuppressWarnings("rawtypes")
		@Override
		public void refreshListView() {
			// Builds a new adapter over the current page items on every refresh rather than
			// updating the old one.
			HyMemberSelectAdapter adapter = new HyMemberSelectAdapter(this,getItems());
			getListView().setAdapter(adapter);
			refreshPageInfo();
		}

		/**
		 * 获取分页查询的参数（会员名称）
		 */
		@SuppressWarnings("rawtypes")
		@Override
		public Map getSearchParamMap() {
			Map map = new HashMap();
			// getText().toString() gives "" for an empty box, so getList always receives a String.
			map.put("hyName", hyName.getText().toString());
			return map;
		}

		/**
		 * 获取查询条件之后调用这里执行读取数据操作
		 */
		@Override
		public void getList(Map params) {
			showProgressBarDialog();
			String name = (String) params.get("hyName");
			service.getHyList(name);
		}
}
