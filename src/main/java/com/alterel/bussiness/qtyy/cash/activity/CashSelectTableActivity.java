/*
 * Lets the user pick one or more tables, narrowed by table state and by area. Loading is chained
 * in doRefresh. The area list comes first and builds one button per area plus an "all" button, and
 * only then is the table list requested. Every filter change, from an area button or a state view,
 * reruns filterCashStateList over the full table list and swaps the result into the adapter. The
 * adapter keys its selection by table id, so choices outlast refiltering. clickOk hands the
 * adapter's chosen table and table list back with result code 1010.
 */
package com.alterel.bussiness.qtyy.cash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybarea.entity.CybArea;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.bussiness.qtyy.cash.adapter.CashSelectTableAdapter;
import com.alterel.bussiness.qtyy.cash.entity.CashMealShift;
import com.alterel.bussiness.qtyy.cash.entity.CashTableState;
import com.alterel.bussiness.qtyy.cash.service.CashSeriviceImpl;
import com.alterel.common.util.JsonUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择桌台
 */
public class CashSelectTableActivity extends BaseActivity {
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Holds the table tapped most recently in the grid.
	 */
	private CashTableState currentCashTableState;//当前点中的桌台
	private CashSelectTableAdapter adapter;

	// 保存参数用
	private CashMealShift mCashMealShift;//餐次
	private List<CybArea> mCybAreaList;// 区域集合
	/**
	 * Full table list from the last reply. Filtering never changes this list; it only builds views
	 * of it.
	 */
	private List<CashTableState> mCybTableList; // 指定餐次的台位集合
	
	// 查询条件桌台条件,默认是全部的桌台都显示
	private int mState = -1; // 桌台状态，默认是-1，-1代表桌台全部显示
	/**
	 * A value of -1 means no area filter. Area buttons set it to their own area id, and the added
	 * "all" button sets it back to -1.
	 */
	private int mAreaId = -1;
		
	// 组件
	private LinearLayout mAreaLinearLayout; // 区域Layout
	private GridView mGridView; // Gridview

	// service
	private CybServiceImpl cybServiceImpl;
	private CashSeriviceImpl mCashSeriviceImpl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qt_cash_select_table_layout);
		
		// 初始化变量成员
		mCybAreaList = new ArrayList<CybArea>();
		mCybTableList = new ArrayList<CashTableState>();
		
		initView();
		initAdapter();
		getCybAreaListData();
	}

	private void initView() {
		// 初始化组件
		mGridView = (GridView) findViewById(R.id.gridview);
		mCashSeriviceImpl = new CashSeriviceImpl(this);
		cybServiceImpl = new CybServiceImpl(this);
		mAreaLinearLayout = (LinearLayout) findViewById(R.id.cybarea_layout);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				currentCashTableState = (CashTableState) adapter.getItem(position);
				// Selection is keyed by table id rather than grid position, so it stays valid when
				// a filter reorders or hides tables.
				adapter.choiceItem(currentCashTableState.getTableid());
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void initAdapter(){
		// The caller may preset the state filter through the "State" extra; without it, tables of
		// every state show.
		mState = getIntent().getIntExtra("State", -1);
		// The table list is still empty here, so the adapter starts with nothing to show.
		adapter = new CashSelectTableAdapter(this, filterCashStateList(mCybTableList));
		// The "isSingle" extra is passed to the adapter and defaults to false when absent.
		adapter.setSingle(getIntent().getBooleanExtra("isSingle", false));
		// A comma-separated list of table ids to preselect, for example "3,8,". Empty pieces are
		// skipped, and every other piece must parse as an integer.
		String tableId = getIntent().getStringExtra("tableId");
		if(tableId != null){
			for (String id : tableId.split(",")) {
				if(!"".equals(id)){
					adapter.choiceItem(Integer.valueOf(id));
				}
			}
		}
		mGridView.setAdapter(adapter);
	}
	
	/**
	 * 获取区域信息
	 */
	private void getCybAreaListData() {
		showProgressBarDialog();
		cybServiceImpl.getList("cybarea_list");
	}

	/**
	 * 点餐号牌状态
	 */
	private void getCashListData() {
		showProgressBarDialog();
		mCashSeriviceImpl.getCyTableList("reception_cash",
				"", "");
	}

	/**
	 * 点击点餐桌台状态改变
	 * 
	 * @param view
	 */
	public void cashChaneStatue(View view) {
		if (view.getTag() == null) {
			return;
		}
		// The view's tag carries the state as text. For example, a tag of "2" shows only tables
		// whose current state is 2, and "-1" shows all. A view without a tag is ignored.
		int state = Integer.valueOf(view.getTag().toString());
		mState = state;
		refreshListView();
		
	}
	
	/**
	 * 点击获取选中的桌台
	 * @param view
	 */
	@SuppressWarnings("unchecked")
	public void clickOk(View view){
		Intent intent = new Intent();
    	intent.putExtra("CashTableState", adapter.getCashTableState());
    	intent.putExtra("CashTableStateList", adapter.getCashTableStateList());
    	setResult(1010, intent); 
    	onBackPressed();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage message) {
		super.doRefresh(message);
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			// 请求失败
		} else {
			if ("cybarea_list".equals(message
					.getRequestCode())) {
				mCybAreaList = (List<CybArea>) message.getData();
				createAreaLayout(mCybAreaList, mAreaLinearLayout);
				// Tables are requested only after the area reply succeeds, so a failed area
				// request leaves the grid empty.
				getCashListData();
			} else if ("reception_cash".equals(message
					.getRequestCode())) {
				mCybTableList = (List<CashTableState>) message.getData();
				// The meal shift is taken from the "mealShift" object in the same reply's JSON.
				mCashMealShift = parserCashMealShift(message);
				refreshListView();
			}
		}
	}
	
	/**
	 * 解析餐次信息
	 * @param message
	 * @return
	 */
	private CashMealShift parserCashMealShift(BaseMessage message){
		CashMealShift mealShift = null;
		try {
			mealShift = (CashMealShift) JsonUtil.fillObject(CashMealShift.class,
					message.getJsonObject().getJSONObject("mealShift"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mealShift;
	}

	/**
	 * 刷新桌台gridview
	 */
	private void refreshListView() {
		// Always filters from the full list, so changing one filter never loses tables hidden by
		// an earlier choice.
		adapter.setList(filterCashStateList(mCybTableList));
		adapter.notifyDataSetChanged();
	}

	/**
	 * 创建区域layout
	 * 
	 * @param cybAreaList
	 * @param linearLayout
	 */
	private void createAreaLayout(List<CybArea> cybAreaList,
			LinearLayout linearLayout) {
		CybArea all = new CybArea();
		all.setAreaname("全部");
		all.setAreaid(-1);
		// Inserting at index 0 also changes the list passed in, so mCybAreaList itself begins with
		// the "all" entry.
		cybAreaList.add(0, all);
		for (CybArea cybArea : cybAreaList) {
			Button button = new Button(this);
			button.setText(cybArea.getAreaname());
			button.setBackgroundResource(android.R.drawable.btn_default_small);
			button.setMinEms(4);
			// The tag carries the area, so the shared click code knows which id to filter by.
			button.setTag(cybArea);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CybArea cybArea = (CybArea) view.getTag();
					mAreaId = cybArea.getAreaid();
					refreshListView();
				}
			});
			linearLayout.addView(button);
		}
	}
	
	/**
	 * 按状态和区域筛选桌台
	 * @param cashTableStateList
	 * @return
	 */
	private List<CashTableState> filterCashStateList(List<CashTableState> cashTableStateList){
		List<CashTableState> filterStateList = new ArrayList<CashTableState>();
		List<CashTableState> filterAreaList = new ArrayList<CashTableState>();
		// The state filter runs first, then the area filter. For example, with tables in states 0,
		// 1, 1 and areas 5, 5, 6, mState 1 and mAreaId 5 leave only the second table.
		if(mState != -1){
			for (CashTableState cashTableState : cashTableStateList) {
				if(cashTableState.getCurrState() == mState){
					filterStateList.add(cashTableState);
				}
			}
		}else{
			// When a filter is -1, its input passes through without a copy. With both at -1, the
			// adapter receives mCybTableList itself.
			filterStateList = cashTableStateList;
		}
		
		if(mAreaId != -1){
			for (CashTableState cashTableState : filterStateList) {
				if(cashTableState.getAreaid() == mAreaId){
					filterAreaList.add(cashTableState);
				}
			}
		}else{
			filterAreaList = filterStateList;
		}
		return filterAreaList;
	}
}
