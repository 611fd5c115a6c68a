/*
 * Lists member types, loading them through the service when created, after a delete succeeds, and
 * when a started screen returns the refresh code. Responses arrive in doRefresh keyed by request
 * code: a list response replaces the data and refreshes the adapter, and a delete response starts
 * a new load. mtCode and mtName hold the current filter, start empty, are updated from a search
 * result under request code 4 and are sent with every list request. Each request shows a progress
 * dialog that doRefresh dismisses first.
 */
package com.alterel.bussiness.hy.hymembertype.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.hy.hymembertype.adapter.HyMemberTypeListAdapter;
import com.alterel.bussiness.hy.hymembertype.entity.HyMemberType;
import com.alterel.bussiness.hy.hymembertype.service.HyMemberTypeService;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

public class HyMemberTypeListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * -1 equals Android's RESULT_OK, so it matches both the update screen's setResult(RESULT_OK)
	 * and the search screen's setResult(-1).
	 */
	public static final int RESPONSE_CODE_REFRESH = -1;
	private HyMemberTypeService hyMemberTypeService = new HyMemberTypeService(this);
	private ListView hyMemberTypeLV;
	private List<HyMemberType> hyMemberTypeData;
	private HyMemberTypeListAdapter hyMembertypeAdapter;
	private String mtCode = "";
	private String mtName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hy_hymembertype_list);
		hyMemberTypeLV = (ListView) findViewById(R.id.lv_hymembertype);
		getList();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void doRefresh(BaseMessage baseMessage) {
		dismissProgressBarDialog();
		if (!baseMessage.isSuccess()) {
			showToast("加载异常！" + baseMessage.getMsg());
		} else {
			String requestCode = baseMessage.getRequestCode();
			if (requestCode.equals("hymembertype_list")) {
				// Unchecked cast: a list response must carry a List of HyMemberType as its data.
				setHyMemberTypeData((List<HyMemberType>) baseMessage.getData());
				refreshHyMemberTypeLV();
			} else if (requestCode.equals("hymembertype_delete")) {
				showToast("删除成功！");
				getList();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 0 is the add screen and 1 the edit screen; 4 expects the mtCode and mtName extras that
		// the search screen puts on its result.
		switch (requestCode) {
		case 0:
			if (resultCode == RESPONSE_CODE_REFRESH) {
				getList();
			}
			break;
		case 1:
			if (resultCode == RESPONSE_CODE_REFRESH) {
				getList();
			}
			break;
		case 4:
			if (resultCode == RESPONSE_CODE_REFRESH) {
				mtCode = data.getStringExtra("mtCode");
				mtName = data.getStringExtra("mtName");
				getList();
			}
			break;
		}
	}
	
	
	public void add(View v) {
		Intent intent = new Intent(this, HyMemberTypeUpdateActivity.class);
		startActivityForResult(intent, 0);
	}

	public void edit(HyMemberType hyMemberType) {
		Intent intent = new Intent(this, HyMemberTypeUpdateActivity.class);
		intent.putExtra("HyMemberType", hyMemberType);
		startActivityForResult(intent, 1);
	}

	public void delete(HyMemberType hyMemberType) {
		showProgressBarDialog("正在删除···");
		// getMtId() must be non-null here, since toString is called on it.
		hyMemberTypeService.requestDeleteHyMemberType(hyMemberType.getMtId().toString());
	}
	
	/********************* private ********************************/

	private void getList() {
		showProgressBarDialog();
		hyMemberTypeService.requestSearchHyMemberType(mtCode,mtName);
	}
	
	private void setHyMemberTypeData(List<HyMemberType> hyMembers) {
		// The first list is adopted as-is and handed to the adapter; later lists are copied into
		// it so the adapter keeps the same reference and notifyDataSetChanged sees the new rows.
		if(this.hyMemberTypeData==null){
			this.hyMemberTypeData = hyMembers;
		}else{
			this.hyMemberTypeData.clear();
			this.hyMemberTypeData.addAll(hyMembers);
		}
	}
	
	private void refreshHyMemberTypeLV() {
		// The adapter is built once on the first load and only notified afterwards.
		if (this.hyMembertypeAdapter==null) {
			hyMembertypeAdapter = new HyMemberTypeListAdapter(Acitivity_This, hyMemberTypeData);
			hyMemberTypeLV.setAdapter(hyMembertypeAdapter);

		} else {
			hyMembertypeAdapter.notifyDataSetChanged();
		}

	}
	
}
