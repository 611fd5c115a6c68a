/*
 * Lists an org's meal shifts and opens the add and edit screens, keeping the list in memory
 * between replies. onCreate sends "cybMealShift_list", and doRefresh replaces the list with the
 * reply. Returns from the add screen (request 0) append the shift, and returns from the edit
 * screen (request 1) replace the matching entry; both need result code 100. delete asks for
 * confirmation, remembers the item and sends "cybMealShift_delete", and a successful reply removes
 * it locally. With intent extra ISSELECT set to "YES", the adapter is in pick mode and selectObj
 * returns the chosen shift under VOINFO with result 1103.
 */
package com.alterel.bussiness.cyb.cybmealshift.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybmealshift.adapter.CybMealShiftListAdapter;
import com.alterel.bussiness.cyb.cybmealshift.entity.CybMealShift;
import com.alterel.bussiness.cyb.cybmealshift.service.CybMealShiftServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CybMealShiftListActivity extends BaseActivity {
	/**
	 * Result code a calling screen gets when a shift is picked.
	 */
	public final static int SELECT_MEALSHIFT_SUCCESS = 1103;
	public final static String ISSELECT = "ISSELECT";
	public final static String	VOINFO = "voInfo";
	public final static String	YES = "YES";

	private boolean	selected = false;
	/**
	 * Null until the first list reply or the first add result arrives.
	 */
	private List<CybMealShift> CybMealShiftInfos;

	private ListView listView;
	/**
	 * Item waiting for a delete reply, also set by edit; it shares its name with the entity class.
	 */
	private CybMealShift CybMealShift;
	private CybMealShiftServiceImpl cwService = new CybMealShiftServiceImpl(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A missing extra gives null, which does not equal YES, so the screen opens in browse
		// mode.
		selected = YES.equals((String) getIntent().getSerializableExtra(ISSELECT));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cybmealshift_cybmealshift_list);

		listView = (ListView) findViewById(R.id.cybMealShift_lv_info);

		LayoutInflater.from(this);

		getList();

	}
	

	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			
			// Request 0 is add and request 1 is edit; 100 is the code both forms set on success,
			// so a back press (any other code) changes nothing.
			if (requestCode == 0&& resultCode == 100) {
				
				CybMealShift cb = (CybMealShift) data
						.getSerializableExtra("cybMealShift");
				// An add can return before the list reply has arrived, so the list may still be
				// null here.
				if (CybMealShiftInfos == null) {
					CybMealShiftInfos = new ArrayList<CybMealShift>();
				}
				CybMealShiftInfos.add(cb);
				refreshListView();
			} else if(requestCode == 1&& resultCode == 100) {
				CybMealShift cb = (CybMealShift) data
						.getSerializableExtra("cybMealShift");
				showToast("保存成功");
				// ListUtil.updateItem puts the returned shift in place of its matching entry.
				ListUtil.updateItem(CybMealShiftInfos, cb);
				refreshListView();
			}
		}catch(Exception e){
			// Any failure, e.g. missing data, is logged and the list stays as it was.
			Log.e("e","",e);	
		}

    }

	public void delete(final CybMealShift cwInfo) {

		// Remembered so doRefresh can remove it once the delete reply succeeds.
		CybMealShift = cwInfo;
		new ConfirmDialog(CybMealShiftListActivity.this, "是否删除该项", null,
				new ConfirmDialog.DialogClickListener() {

					@Override
					public void clickOk(ConfirmDialog dialog ) {
						showProgressBarDialog("正在删除......");
						// Flattened with no prefix, unlike the forms, which use "cybMealShift".
						List<NameValuePair> cwInfoArr = ParamUtil.getParamList(
								cwInfo, null);
						cwService.deleteCw(
								"cybMealShift_delete", cwInfoArr);
					}
				}).show();
	}
	
	public void edit(CybMealShift cwInfo) {
		
		this.CybMealShift = cwInfo;
		Intent intent = new Intent(this, CybMealShiftEditActivity.class);
		intent.putExtra("cybMealShift", cwInfo);
		// Request code 1 routes the result to the update branch in onActivityResult.
		this.startActivityForResult(intent, 1);
	}
	
	public void add(View v) {
	
		Intent intent = new Intent(this, CybMealShiftAddActivity.class);
		// Request code 0 routes the result to the append branch.
		this.startActivityForResult(intent, 0);	
	}



	public void getList() {
		showProgressBarDialog();
		cwService.getList("cybMealShift_list","");
		
	}
	
	public void refreshListView(){
		// A new adapter is built on each refresh, with the pick-mode flag passed through.
		CybMealShiftListAdapter adapter =  new CybMealShiftListAdapter(this,CybMealShiftInfos,selected);
		listView.setAdapter(adapter);
	}

	@Override
	public void doRefresh(BaseMessage baseMessage) {
		dismissProgressBarDialog();

		if (!baseMessage.isSuccess()) {
			showToast("加载异常!" + baseMessage.getMsg());
		} else {
				String requestCode = baseMessage.getRequestCode();
				// The request code must be non-null here, since equals is called on it.
				if (requestCode.equals("cybMealShift_list")) {
					CybMealShiftInfos = (List<CybMealShift>) baseMessage.getData();
					refreshListView();
				} else if(requestCode.equals("cybMealShift_delete")){
					try {
						// The item is removed locally only after the server reports success; an
						// exception is swallowed and leaves the list unchanged.
						ListUtil.deleteItem(CybMealShiftInfos,CybMealShift);
						refreshListView();
						showToast("删除成功");
						// Cleared so a later reply cannot remove the same item again.
						CybMealShift = null;
					}catch(Exception e){
						
					}
					
				}
				
					

		}
	}

	/**
	 * Called by the adapter in pick mode; returns the shift to the caller and closes.
	 */
	public void selectObj(CybMealShift cybMealShift) {
		Intent intent = new Intent();
		intent.putExtra(VOINFO,cybMealShift);
		this.setResult(SELECT_MEALSHIFT_SUCCESS, intent);
		finish();
	}


}
