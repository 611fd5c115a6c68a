/*
 * Fetches the gift reason list and shows it in a grid where each tap toggles a choice held by the
 * adapter. On confirm it returns the chosen reasons to the caller. onCreate builds the service and
 * the grid before it requests the list, so the reply in doRefresh always finds the adapter in
 * place. clickOk then maps the adapter's selected positions back onto the loaded list.
 */
package com.alterel.bussiness.qtyy.cash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.adapter.CashOrderGiftReasonAdapter;
import com.alterel.bussiness.qtyy.cash.entity.CybGiftReason;
import com.alterel.bussiness.qtyy.cash.entity.CyfoodBillItem;
import com.alterel.bussiness.qtyy.cash.service.CashSeriviceImpl;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

public class CashOrderSelectGiftReasonActivity extends BaseActivity {

	private CashOrderGiftReasonAdapter mCashOrderGiftReasonAdapter;
	private CashSeriviceImpl mCashSeriviceImpl;
	private CyfoodBillItem mBillItem;
	
	private GridView mGridView;
	
	private List<CybGiftReason> mCybGiftReasonList = new ArrayList<CybGiftReason>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qt_cash_order_select_giftreason_layout);
		
		// The service is built before initView and the request, because getCybGiftReasonList uses
		// it at once.
		mCashSeriviceImpl = new CashSeriviceImpl(this);
		initView();
		
		getCybGiftReasonList();
	}
	
	private void initView(){
		mGridView = (GridView) findViewById(R.id.gridView);
		mCashOrderGiftReasonAdapter = new CashOrderGiftReasonAdapter(this, mCybGiftReasonList);
		// The bill item is read from the "CyfoodBillItem" extra of the starting intent.
		mBillItem = (CyfoodBillItem) getIntent().getSerializableExtra("CyfoodBillItem");
		mGridView.setAdapter(mCashOrderGiftReasonAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CybGiftReason cybGiftReason = (CybGiftReason) mCashOrderGiftReasonAdapter.getItem(position);
				// Selection is stored by grid position, not by reason id, so it depends on the
				// order of the loaded list.
				mCashOrderGiftReasonAdapter.choiceItem(position);
				mCashOrderGiftReasonAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * 点击确定
	 * @param view
	 */
	@SuppressWarnings("unchecked")
	public void clickOk(View view){
		Intent data = new Intent();
		data.putExtra("CybReasonList", getSelectList());
		// The caller gets an ArrayList of reasons under "CybReasonList" with result code 1017. If
		// nothing is picked, the list is empty.
		setResult(1017, data); 
		onBackPressed();
	}
	
	/**
	 * 获取选中的值
	 * @return
	 */
	private ArrayList<CybGiftReason> getSelectList(){
		ArrayList<CybGiftReason> selectList = new ArrayList<CybGiftReason>();
		// Positions are matched against the order of mCybGiftReasonList, which doRefresh also
		// hands to the adapter. For example, selected positions 0 and 2 over three reasons return
		// the first and third.
		List<Integer> selectIdList = mCashOrderGiftReasonAdapter.getmSelectIdList();
		int i = 0;
		for (CybGiftReason cybGiftReason : mCybGiftReasonList) {
			if(selectIdList.contains(i)){
				selectList.add(cybGiftReason);
			}
			i++;
		}
		return selectList;
	}
	
	/**
	 * 获取赠菜原因列表
	 */
	private void getCybGiftReasonList(){
		// doRefresh dismisses this dialog on both success and failure.
		showProgressBarDialog();
		mCashSeriviceImpl.getCybGiftReasonList("cyb_cyb3GiftReason_action");
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage message) {
		super.doRefresh(message);
		dismissProgressBarDialog();
		if(message.isSuccess()){
			List<CybGiftReason> cybGiftReasonList = (List<CybGiftReason>) message.getData();
			// A null or empty reply keeps the current list and adapter contents, so the grid stays
			// as it was.
			if(cybGiftReasonList != null && cybGiftReasonList.size() > 0){
				mCybGiftReasonList = cybGiftReasonList;
				mCashOrderGiftReasonAdapter.refreshAdapter(cybGiftReasonList);
			}
		}else{
			showToast(message.getMsg());
		}
	}
}
