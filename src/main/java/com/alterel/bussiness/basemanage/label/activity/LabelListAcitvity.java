/*
 * Shows labels in a paged list. The PageActivity base asks getSearchParamMap for the filter and
 * calls getList, which sends the request to LabelService. doRefresh stores the returned page,
 * rebuilds the adapter and updates page totals. tosearch, add, edit and delete drive the screen,
 * and any RESULT_OK from LabelEditActivity reloads the list.
 */
package com.alterel.bussiness.basemanage.label.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.basemanage.label.adapter.LabelInfoAdapter;
import com.alterel.bussiness.basemanage.label.entity.LabelInfo;
import com.alterel.bussiness.basemanage.label.service.LabelService;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelListAcitvity extends PageActivity{
	private ListView listView;
	private LabelService labelService;
	private String labelCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basemanage_label_list);
		labelService = new LabelService(Acitivity_This);
		listView = (ListView) findViewById(R.id.lv_label);
		// Registers the list with the paging base, which getListView later returns.
		setListView(listView);
	}
	@Override
	public void refreshListView() {
		// A new adapter over the current items is built on every refresh.
		LabelInfoAdapter adapter = new LabelInfoAdapter(Acitivity_This, getItems());
		this.getListView().setAdapter(adapter);
		refreshPageInfo();
	}
	@Override
	public Map getSearchParamMap() {
		Map<String, String> params = new HashMap<String, String>();
		// labelCode stays null until tosearch first runs, so the first load sends no code filter.
		params.put("labelCode", labelCode);
		return params;
	}
	@Override
	public void getList(Map param) {
		showProgressBarDialog();
		String labelCode = (String) param.get("labelCode");
		labelService.requestLabelList(labelCode);
	}
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if(!msg.isSuccess()){
			showToast("加载异常！"+msg.getMsg());
		}else{
			String code = msg.getRequestCode();
			if(code.equals(LabelService.LABEL_LIST)){
				List<LabelInfo> list = (List<LabelInfo>) msg.getData();
				setPageList(list);
				refreshListView();
				// Page totals come from the reply, not from the size of the list.
				refreshPageInfo(msg.getTotalPage(),msg.getRecords());
			}else if(code.equals(LabelService.LABEL_DELETE)){
				showToast("删除成功！");
				// Reloads the list so the deleted row is gone.
				getPageList(false);
			}
		}
	}
	public void tosearch(View view){
		EditText labelcode_et = (EditText) findViewById(R.id.et_labelcode);
		labelCode = labelcode_et.getText().toString();
		// The term is read at click time; typing without searching changes nothing.
		getPageList(true);
	}
	public void add(View view){
		Intent intent = new Intent(LabelListAcitvity.this,LabelEditActivity.class);
		// Request codes 0 and 1 are not told apart; onActivityResult checks only the result code.
		startActivityForResult(intent, 0);
	}
	public void edit(LabelInfo labelInfo){
		Intent intent = new Intent(LabelListAcitvity.this,LabelEditActivity.class);
		intent.putExtra("LabelInfo", labelInfo);
		startActivityForResult(intent, 1);
	}
	
	public void delete(LabelInfo labelInfo){
		// Throws NullPointerException if the label has no id.
		labelService.requestDeleteLabel(labelInfo.getLabelId().toString());
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			this.getPageList(false);
		}
	}
}
