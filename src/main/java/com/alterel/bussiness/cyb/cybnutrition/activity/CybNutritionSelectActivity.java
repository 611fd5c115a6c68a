/*
 * Lets the caller pick nutrition records and returns them as a list under VOLIST with result code
 * 109. The ADAPTER_MODEL extra, which setAdapterModelBundle can build, chooses the mode. In
 * checkbox mode sure collects the checked rows. In radio-button mode the confirm panel is hidden
 * and selectObj returns one record at once. Records load through CybServiceImpl with request code
 * cybNutrition_list and no parameters. addHP opens the edit screen; a record created there is
 * returned immediately in radio mode and appended to the list otherwise.
 */
package com.alterel.bussiness.cyb.cybnutrition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybnutrition.adapter.CybNutritionSelectAdapter;
import com.alterel.bussiness.cyb.cybnutrition.entity.CybNutrition;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 营养信息
 * 
 *
 */
@SuppressWarnings("rawtypes")
public class CybNutritionSelectActivity extends BaseActivity {
	
	public static final int ITEMS_PER_PAGE = 10;

	public static final String ADAPTER_MODEL = "adapterModel";
	
	public static final String VOLIST = "VOLIST";
	
	protected static final String QUERY = "cybNutrition_list";
	//返回标识
	public static final int RESULT_CODE_SELECT = 109;

	private CybServiceImpl service = new CybServiceImpl(this);

	private List<CybNutrition> objList;

	private ListView kcBaseHpLV;

	private LinearLayout layout;

	private CybNutritionSelectAdapter adapter;

	// 1:多选 2:单选
	private int adapterModel = CybNutritionSelectAdapter.CHECKBOX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cybnutrition_cybnutritionselect_list);
		initView();
		// Must run after initView, because it hides the panel that initView looks up.
		getAdapterModel();
		this.getList();

	}

	private void initView() {
		kcBaseHpLV = (ListView) findViewById(R.id.lv_kcbasehp);
		layout = (LinearLayout)findViewById(R.id.comfir_bottom_panel);
	}
	
	private void getAdapterModel() {
		Intent intent = getIntent();
		adapterModel = intent.getIntExtra(ADAPTER_MODEL, adapterModel);
		//若为单选则无确定选择框
		if(adapterModel == CybNutritionSelectAdapter.RADIOBUTTON)
			layout.setVisibility(View.GONE);
	}
	
	private void updateListView(List<CybNutrition> voList) {
		adapter = new CybNutritionSelectAdapter(CybNutritionSelectActivity.this, voList, adapterModel);
		kcBaseHpLV.setAdapter(adapter);
	}

	public void addHP(View view) {
		Intent intent = new Intent(this, CybNutritionEditActivity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 0
					&& resultCode == 100) {
				CybNutrition hp = (CybNutrition) data
						.getSerializableExtra("cybNutrition");
				// In radio mode a newly created record counts as the choice, so the screen returns
				// it without showing the list again.
				if(adapterModel == CybNutritionSelectAdapter.RADIOBUTTON){
					List<CybNutrition> list = new ArrayList<CybNutrition>();
					list.add(hp);
					Intent intent = new Intent();
					intent.putExtra(VOLIST, (Serializable) list);
					setResult(RESULT_CODE_SELECT, intent);// 标识选择对象
					finish();
					return;
				}
				
				if (objList == null) {
					objList = new ArrayList<CybNutrition>();
				}
				// The new record is appended at the end of objList, so it appears as the last row
				// after the refresh.
				objList.add(hp);
				this.refreshListView();
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}

	}

	
	//单选
	public void selectObj(CybNutrition Obj) {
		
		List<CybNutrition> list = new ArrayList<CybNutrition>();
		list.add(Obj);
		Intent intent = new Intent();
		intent.putExtra(VOLIST, (Serializable) list);
		setResult(RESULT_CODE_SELECT, intent);// 标识选择对象
		// setResult is called before onBackPressed so the result is already in place when the
		// screen closes.
		onBackPressed();
	}
	/**
	 * 多选，点确定提交已选择项
	 * @param view
	 */
	public void sure(View view){
		// Before the list loads there is no adapter, so an empty array yields an empty result. The
		// flags line up by index with objList because refreshListView builds the adapter from
		// objList; for example, flags [false, true, true] return items 1 and 2.
		boolean[] arrSelected = adapter == null ? new boolean[0] : adapter.getArrSelected();
		List<CybNutrition> list = new ArrayList<CybNutrition>();
		for (int i = 0; i < arrSelected.length; i++) {
			if(arrSelected[i]){
				list.add(objList.get(i));
			}
		}
		Intent intent = new Intent();
		intent.putExtra(VOLIST, (Serializable) list);
		setResult(RESULT_CODE_SELECT, intent);// 标识选择对象
		onBackPressed();
		
	}
	public void getList() {
		this.showProgressBarDialog();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		service.doMyExcute(CybNutritionSelectActivity.QUERY, params,
				CybNutrition.class);

		
	}

	/**
	 * getAdapterModel reads this key with getIntExtra, so the bundle has to be added to the
	 * launching intent's extras.
	 */
	public static Bundle setAdapterModelBundle(int adapterModelWhatItIs) {
		Bundle b = new Bundle();
		b.putInt(ADAPTER_MODEL, adapterModelWhatItIs);
		return b;
	}

	public void refreshListView() {
		adapter = new CybNutritionSelectAdapter(this, objList,adapterModel);
		kcBaseHpLV.setAdapter(adapter);
	}

	@Override
	public void doRefresh(BaseMessage message) {
		this.dismissProgressBarDialog();
		// Only the list request is sent from this screen, so any successful reply replaces objList
		// whatever its request code.
		super.doRefresh(message);
		if (message.isSuccess()) {
			objList = (List<CybNutrition>) message.getData();
			refreshListView();
		}
	}

}
