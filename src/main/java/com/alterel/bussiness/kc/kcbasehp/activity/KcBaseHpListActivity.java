/*
 * Pages through products filtered by the name typed into et_searchusecode and by a status spinner,
 * using PageActivity's paging. getSearchParamMap supplies the filters, getList sends
 * "kcBaseHp_list", and doRefresh stores the page with its total pages and records. Rows call edit,
 * delete and groupHp. edit and add open KcBaseHpEditActivity, and groupHp opens
 * KcBaseHpGroupListActivity when the product has components. A result of 100 calls
 * getPageList(true); a delete reply, or RESULT_OK from request 1, removes selectKcBaseHp from the
 * loaded items.
 */
package com.alterel.bussiness.kc.kcbasehp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehp.adapter.KcBaseHpListAdapter;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasehp.service.KcBaseHpServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 货品信息列表
 */
public class KcBaseHpListActivity extends PageActivity {

	
	/**
	 * Product whose edit, delete or component list is pending; the delete paths remove it from the
	 * loaded items.
	 */
	private KcBaseHp selectKcBaseHp;
			
	private KcBaseHpServiceImpl kcBaseHpService = new KcBaseHpServiceImpl(this);
	
    /**
     * Status filter sent to the service: "0" or "1" as chosen, or an empty string for ALL; it
     * starts at "0".
     */
    private String stopIf="0";
    
    private EditText hpName;
    private Spinner stopIfSpinner;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasehp_kcbasehp_list);
		hpName = (EditText) findViewById(R.id.et_searchusecode);
		stopIfSpinner = (Spinner) findViewById(R.id.stopIf);
		// LinkedHashMap keeps insertion order, so the spinner positions are 0 for ALL, 1 for "0"
		// and 2 for "1".
		Map<String, String> stopIfMap = new LinkedHashMap<String, String>();
		stopIfMap.put("ALL", "全部");
		stopIfMap.put("0", "启用");
		stopIfMap.put("1", "禁用");
		List<Map<String, String>> stopIfData = this.bulidSimpleSPData(stopIfMap);
    	stopIfSpinner.setAdapter(createSPAdapter(this, stopIfData));
    	// Maps the current stopIf to its position, e.g. "0" gives 1; an empty string or any other
    	// value gives 0, the ALL row.
    	int pos =0;
    	if("0".equals(stopIf)){
    		pos = 1;
    	} else if("1".equals(stopIf)){
    		pos = 2;
    	}
    	stopIfSpinner.setSelection(pos, true);
    	stopIfSpinner.setOnItemSelectedListener(new SpOnItemSelectListener());
    	ListView lv = (ListView) findViewById(R.id.kcBaseHp_lv_info);
    	this.setListView(lv);
	}
	/**
	 * Shows each row map's "text1" entry in the standard text1 view; the "value" entry stays in
	 * the map for the listener to read.
	 */
	private static BaseAdapter createSPAdapter(Activity act, List<Map<String, String>> data) {
		SimpleAdapter spAdapter = new SimpleAdapter(act, data, android.R.layout.simple_spinner_item,
				new String[] { "text1" }, new int[] { android.R.id.text1 });
		spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return spAdapter;
	}
	/**
	 * Turns each key and label into a row map, e.g. key "0" with label "启用" becomes {text1=启用,
	 * value=0}.
	 */
	private List<Map<String, String>> bulidSimpleSPData(Map<String, String> map) {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (String key : map.keySet()) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("text1", map.get(key));
			item.put("value", key);
			data.add(item);
		}
		return data;
	}
	class SpOnItemSelectListener implements AdapterView.OnItemSelectedListener {

		@SuppressWarnings("rawtypes")
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long arg3) {
			Spinner spinner = (Spinner) parent;
			// Reads the status key back from the selected row map; the new filter applies only at
			// the next list request.
			Map item = (Map) spinner.getAdapter().getItem(position);
			String value = (String) item.get("value");
			if (parent.getId() == R.id.stopIf) {
				if ("ALL".equals(value)) {
					// ALL is stored as an empty string, so no status is sent as a filter.
					value = "";
				}
				stopIf = value;
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request 0 is the add flow; a result of 100 reloads the list.
			if (requestCode == 0) {
				switch (resultCode) {
				case 100:
					getPageList(true);
					break;
				default:
					break;
				}
			}else if(requestCode == 1){
				// Request 1 is shared by edit and groupHp: RESULT_OK removes the selected product
				// locally, and 100 reloads the list.
				switch(resultCode){
				case Activity.RESULT_OK:
					removeItem(selectKcBaseHp);
					refreshListView();
					showToast("删除成功");
					break;
				case 100:
					getPageList(true);
					break;
				}
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}
	
	public void delete(KcBaseHp item) {
		selectKcBaseHp = item;
		this.showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
	        @Override
	        public void clickOk(ConfirmDialog dialog) {
	        	dialog.dismiss();
	        	// The confirmed product's fields are flattened without a prefix into the delete
	        	// parameters; the reply comes back as "kcBaseHp_delete".
	        	final List<NameValuePair> paramList = ParamUtil.getParamList(item, null);
				
				kcBaseHpService.delete("kcBaseHp_delete", paramList);
	        }
	    });
		
		
	}
	
	public void edit(KcBaseHp item){
		selectKcBaseHp = item;
		Intent intent = new Intent(this, KcBaseHpEditActivity.class);
		intent.putExtra("kcBaseHp", item);
		startActivityForResult(intent, 1);
	}

	public void add(View v) {
		Intent intent = new Intent(this, KcBaseHpEditActivity.class);
		startActivityForResult(intent, 0);
	}
	
	public void groupHp(final KcBaseHp item){
		selectKcBaseHp = item;
		// A groupFlg of 0 shows only an alert; any other value opens the component list for this
		// product.
		if(item.getGroupFlg()==0){
			new AlertDialog.Builder(KcBaseHpListActivity.this).setTitle("提示")
		      .setIcon(R.drawable.ic_dialog_alert)
		      .setMessage("该货品不包含组合货品！")
		      .setNegativeButton("确定", new DialogInterface.OnClickListener() {
		      	@Override
		   		public void onClick(DialogInterface dialog, int which) {
		          }
		      })
		      .show();
		}else{
			Intent intent = new Intent(this, KcBaseHpGroupListActivity.class);
			intent.putExtra("kcBaseHp", selectKcBaseHp);
			startActivityForResult(intent, 1);
		}
	}
	
	public void search(View view) {
		getPageList(true);
	}

	@Override
	public void doRefresh(BaseMessage entity) {
		hideProgressDialog();
		if(!entity.isSuccess()){
			showToast("加载异常!" + entity.getMsg());
			dismissProgressBarDialog();
		}else{
			final String code = entity.getRequestCode();
			// Dispatches on the request code the service echoes back with the reply.
			if(code.equals("kcBaseHp_list")){
				dismissProgressBarDialog();
				this.setPageList((List<KcBaseHp>)entity.getData());
				refreshListView();
				this.refreshPageInfo(entity.getTotalPage(),entity.getRecords());
			} else if(code.equals("kcBaseHp_delete")){
				try {
					// Removes the pending product from the loaded items instead of reloading; any
					// exception here is swallowed.
					removeItem(selectKcBaseHp);
					refreshListView();
					showToast("删除成功");
					selectKcBaseHp = null;
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void refreshListView() {
		// Sets a new adapter over the current items each time, then updates the page info.
		KcBaseHpListAdapter adapter = new KcBaseHpListAdapter(this, this.getItems());
		this.getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public void getList(Map params) {
		this.showProgressBarDialog();
		String hpName = (String)params.get("hpName");
		kcBaseHpService.getList("kcBaseHp_list", hpName, stopIf);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Map getSearchParamMap() {
		// Both filters for PageActivity; stopIf is "" when ALL is selected.
		HashMap paramMap = new HashMap();
		paramMap.put("hpName", hpName.getText().toString());
		paramMap.put("stopIf", this.stopIf);
		return paramMap;
	}
	
}
