/*
 * Lets the user pick taste remarks grouped by kind: a grid of kinds filters a grid of tastes, and
 * confirm returns every chosen remark across all kinds. Loading is chained. onCreate asks for the
 * kind list, and only a non-empty kind reply selects the first kind and asks for the taste list.
 * That reply then fills the taste grid for the first kind. Chosen remarks are tracked in the taste
 * adapter by rqId rather than by position, so a choice survives switching kinds. Ids passed in the
 * "rqId" extra are marked before any data arrives.
 */
package com.alterel.bussiness.qtyy.cash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.adapter.CashOrderTasteAdapter;
import com.alterel.bussiness.qtyy.cash.adapter.CashOrderTasteTypeAdapter;
import com.alterel.bussiness.qtyy.cash.entity.Cyb3Request;
import com.alterel.bussiness.qtyy.cash.entity.Cyb3RequestKind;
import com.alterel.bussiness.qtyy.cash.service.CashSeriviceImpl;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银点菜点击备注弹出页面
 */
public class CashOrderTasteActivity extends BaseActivity {

	private CashOrderTasteAdapter mCashOrderTasteAdapter;
	private CashOrderTasteTypeAdapter mCashOrderTasteTypeAdapter;
	private CashSeriviceImpl mCashSeriviceImpl;
	
	/**
	 * Set to the first kind when the kinds load, then replaced by each kind tap.
	 * getTasteListByType reads it whenever the taste grid is filled.
	 */
	private Cyb3RequestKind mCyb3RequestKind; // 现在选择的种类
	
	private GridView mTasteGridView;
	private GridView mTasteTypeGridView;
	
	/**
	 * Holds every taste of every kind, while the grid shows only the subset for the current kind.
	 */
	private List<Cyb3Request> mCyb3RequestList = new ArrayList<Cyb3Request>();
	private List<Cyb3RequestKind> mCyb3RequestKindList = new ArrayList<Cyb3RequestKind>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qt_cash_order_taste_layout);
		
		mCashSeriviceImpl = new CashSeriviceImpl(this);
		initView();
		// initAdapter must run after initView, because it attaches the adapters to the grids that
		// initView looks up.
		initAdapter();
		
		getTasteTypeList();
	}
	
	private void initView(){
		mTasteGridView = (GridView) findViewById(R.id.gv_taste);
		mTasteTypeGridView = (GridView) findViewById(R.id.gv_taste_type);
		mTasteTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mCashOrderTasteTypeAdapter.setCurrentIndex(position);
				mCashOrderTasteTypeAdapter.notifyDataSetChanged();
				
				mCyb3RequestKind = (Cyb3RequestKind) mCashOrderTasteTypeAdapter.getItem(position);
				mCashOrderTasteAdapter.refreshAdapter(getTasteListByType(mCyb3RequestKind));
			}
		});
		mTasteGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Cyb3Request cyb3Request = (Cyb3Request) mCashOrderTasteAdapter.getItem(position);
				// Keyed by rqId, so the choice still applies after the grid is refiltered for
				// another kind.
				mCashOrderTasteAdapter.choiceItem(cyb3Request.getRqId());
				mCashOrderTasteAdapter.notifyDataSetChanged();
			}
		});
	}
	
	private void initAdapter(){
		mCashOrderTasteAdapter = new CashOrderTasteAdapter(this, mCyb3RequestList);
		mCashOrderTasteTypeAdapter = new CashOrderTasteTypeAdapter(this, mCyb3RequestKindList);
		mTasteGridView.setAdapter(mCashOrderTasteAdapter);
		mTasteTypeGridView.setAdapter(mCashOrderTasteTypeAdapter);
		
		// The extra is a comma-separated list of ids; for example, "4,,7" marks 4 and 7. Empty
		// pieces are skipped, and every other piece must parse as an integer or Integer.valueOf
		// throws.
		String rqId = getIntent().getStringExtra("rqId");
		if(rqId != null){
			for (String id : rqId.split(",")) {
				if(!"".equals(id)){
					mCashOrderTasteAdapter.choiceItem(Integer.valueOf(id));
				}
			}
		}
		
	}
	
	/**
	 * 根据不同类型获取不同口味列表
	 * @param cyb3RequestKind
	 * @return
	 */
	private List<Cyb3Request> getTasteListByType(Cyb3RequestKind cyb3RequestKind){
		List<Cyb3Request> listByType = new ArrayList<Cyb3Request>();
		
		for (Cyb3Request cyb3Request : mCyb3RequestList) {
			// Kind ids are compared as strings, so a kind with rkId 3 matches tastes whose rkId is
			// "3".
			if(cyb3Request.getRkId().equals(""+cyb3RequestKind.getRkId())){
				listByType.add(cyb3Request);
			}
		}
		return listByType;
		
	}
	
	private void getTasteTypeList(){
		showProgressBarDialog();
		mCashSeriviceImpl.getTasteTypeList("cyb_cyb3requestkind_list");
	}
	
	private void getTasteList(){
		showProgressBarDialog();
		mCashSeriviceImpl.getTasteList("cyb_cyb3request_list");
	}
	
	/**
	 * 点击确定
	 * @param view
	 */
	@SuppressWarnings("unchecked")
	public void clickOk(View view){
		Intent data = new Intent();
		data.putExtra("Cyb3RequestList", getSelectList());
		// Returns the selected remarks under "Cyb3RequestList" with result code 1013.
		setResult(1013, data); 
		onBackPressed();
	}
	
	/**
	 * 获取选中的值
	 * @return
	 */
	private ArrayList<Cyb3Request> getSelectList(){
		ArrayList<Cyb3Request> cyb3RequestList = new ArrayList<Cyb3Request>();
		List<Integer> rqIdList = mCashOrderTasteAdapter.getmSelectIdList();
		// Walks the full taste list, not the filtered grid, so remarks chosen under other kinds
		// are included, in load order.
		for (Cyb3Request cyb3Request : mCyb3RequestList) {
			if(rqIdList.contains(cyb3Request.getRqId())){
				cyb3RequestList.add(cyb3Request);
			}
		}
		return cyb3RequestList;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage message) {
		super.doRefresh(message);
		dismissProgressBarDialog();
		if(message.isSuccess()){
			if("cyb_cyb3requestkind_list".equals(message.getRequestCode())){
				List<Cyb3RequestKind> cyb3RequestKindList = (List<Cyb3RequestKind>) message.getData();
				mCyb3RequestKindList = cyb3RequestKindList;
				// An empty or null kind reply stops here, so the taste list is never requested and
				// the taste grid stays empty.
				if(mCyb3RequestKindList != null && mCyb3RequestKindList.size() > 0){
					mCyb3RequestKind = mCyb3RequestKindList.get(0);
					mCashOrderTasteTypeAdapter.refreshAdapter(cyb3RequestKindList);
					// Called after the default kind is set, so the taste reply can filter by it.
					getTasteList();
				}
			}else if("cyb_cyb3request_list".equals(message.getRequestCode())){
				List<Cyb3Request> cyb3RequestList = (List<Cyb3Request>) message.getData();
				// A null reply becomes an empty list, so clickOk can still walk it.
				mCyb3RequestList = cyb3RequestList != null ? cyb3RequestList : new ArrayList<Cyb3Request>();
				if(mCyb3RequestList != null && mCyb3RequestList.size() > 0){
					// 获取当前种类口味
					mCashOrderTasteAdapter.refreshAdapter(getTasteListByType(mCyb3RequestKind));
				}
			}
		}else{
			showToast(message.getMsg());
		}
	}
}
