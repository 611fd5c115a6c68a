/*
 * Paged vehicle list with a car-code filter and a status spinner, from which records are added,
 * edited or deleted. The filter lives in carCode and stopIf: the spinner listener updates stopIf,
 * tosearch reads carCode from its text box, and getList sends both with the current page to
 * KcVehicleService. Replies arrive in doRefresh, which either shows the returned page or, after a
 * delete, reloads. The edit screen returns RESULT_OK after a save, which triggers a reload in
 * onActivityResult.
 */
package com.alterel.bussiness.kc.kcvehiclemanage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcvehiclemanage.adapter.KcVehicleAdapter;
import com.alterel.bussiness.kc.kcvehiclemanage.entity.CxBaseCar;
import com.alterel.bussiness.kc.kcvehiclemanage.service.KcVehicleService;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KcVehicleListAcitvity extends PageActivity{
	

    //状态下拉框
    private Spinner stopIfSpinner;
	private ListView vehicleLv;
	/**
	 * "0" is the initial filter, so the spinner starts on its second entry; the listener stores
	 * "ALL" here as an empty string.
	 */
	private String stopIf = "0";
	private KcVehicleService mService;
	private String carCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.kc_kcvehiclemanage_kcvehicle_list);
		// 状态
        stopIfSpinner = (Spinner) this.findViewById(R.id.stopIf);
        // LinkedHashMap keeps insertion order, so the entries sit at positions 0 (ALL), 1 ("0")
        // and 2 ("1"), which the selection code below relies on.
        Map<String, String> stopIfMap = new LinkedHashMap<String, String>();
        stopIfMap.put("ALL", "全部");
        stopIfMap.put("0", "启用");
        stopIfMap.put("1", "禁用");
        List<Map<String, String>> stopIfsource = this.bulidSimpleSPData(stopIfMap);
        this.stopIfSpinner.setAdapter(this.createSPAdapter(this, stopIfsource));
        
        // Maps stopIf to a spinner position: "0" gives 1, "1" gives 2, anything else including ""
        // gives 0 (ALL).
        int selectListItem = 0;
        if ("0".equals(stopIf)) {
            selectListItem = 1;
        } else if ("1".equals(stopIf)) {
            selectListItem = 2;
        }
        stopIfSpinner.setSelection(selectListItem,true);
        stopIfSpinner.setOnItemSelectedListener(new SpOnItemSelectListener());
        mService = new KcVehicleService(Acitivity_This);
        vehicleLv = (ListView) findViewById(R.id.lv_vehicle);
		setListView(vehicleLv);
	}
	
	@Override
	public void refreshListView() {

		KcVehicleAdapter adapter = new KcVehicleAdapter(
				Acitivity_This, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();

	}

	@Override
	public Map getSearchParamMap() {
		Map params = new HashMap();
		// carCode is null until tosearch has run once.
		params.put("carCode", carCode);
		params.put("stopIf", stopIf);
		return params;
	}

	@Override
	public void getList(Map params) {
		showProgressBarDialog();
		String carCode = (String) params.get("carCode");
		// The status filter is read from the stopIf field and the page from getCurrentPage,
		// alongside the car code taken from params.
		mService.requestKcVehicleList(carCode, stopIf, getCurrentPage());
	}

	@Override
	public void doRefresh(BaseMessage baseMsg) {
		// 首先要隐藏掉等待框
		dismissProgressBarDialog();
		// 如果处理失败的话
		if (!baseMsg.isSuccess()) {
			// 提示用户加载失败
			showToast("加载异常！" + baseMsg.getMsg());
		} else {
			String requestCode = baseMsg.getRequestCode();
			if (requestCode.equals("kcVehicle_list")) {
				setPageList((List)baseMsg.getData());
				// 刷新ListView
				refreshListView();
				// 刷新PageInfo
				refreshPageInfo(baseMsg.getTotalPage(), baseMsg.getRecords());
			} else if (requestCode.equals("kcVehicle_delete")) {
				showToast("删除成功！");
				// After a delete the list is reloaded with false, the same call used when an add
				// or edit returns.
				getPageList(false);
			}
		}
	}
	
	public void tosearch(View view) {
		carCode = ((EditText) findViewById(R.id.et_carcode)).getText().toString();
		getPageList(true);
	}
	
	public void add(View view) {
		startActivityForResult(new Intent(this,
				KcVehicleEditActivity.class),
				0);
	}


	public void edit(CxBaseCar kcvehicle) {
		Intent intent = new Intent(this,
				KcVehicleEditActivity.class);
		// Passed under the "CxBaseCar" key, the one KcVehicleEditActivity reads to fill its form;
		// add passes none, so the edit screen starts a new record.
		intent.putExtra("CxBaseCar", kcvehicle);
		startActivityForResult(intent,
				1);
	}

	public void delete(CxBaseCar kcvehicle) {
		// Sends the car id as text; the result is handled in doRefresh under kcVehicle_delete.
		mService.requestDeleteKcVehicle(kcvehicle.getCarId().toString());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes 0 (add) and 1 (edit) lead here; only the result code decides whether
		// to reload.
		if (resultCode == RESULT_OK) {
			getPageList(false);
		}
	}
	
    private static BaseAdapter createSPAdapter(Activity act,List<Map<String, String>> list) {
        // Binds each row's "text1" entry to the spinner text, so the label shows while the "value"
        // entry carries the code.
        SimpleAdapter adapter =  new SimpleAdapter(act, list,android.R.layout.simple_spinner_item, new String[] { "text1" }, new int[] { android.R.id.text1 });
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }
    /**
     * 构建列表模型数据
     */
    private List<Map<String, String>> bulidSimpleSPData(Map<String, String> data) {
        // Each map entry becomes one row, e.g. ("0", "启用") becomes {text1=启用, value=0}.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (String key : data.keySet()) {
            Map<String, String> item = new HashMap<String, String>();
            item.put("text1", data.get(key));
            item.put("value", key);
            list.add(item);
        }
        return list;
    }
    
    class SpOnItemSelectListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Spinner sp = (Spinner) parent;
            @SuppressWarnings("unchecked")
            Map<String, String> map = (Map<String, String>) sp.getAdapter().getItem(position);
            String value = map.get("value");
            // The id check limits the listener to the stopIf spinner; it only stores the filter
            // and does not itself reload the list.
            if (parent.getId() == R.id.stopIf) {
                if ("ALL".equals(value)) {
                    value = "";
                }
                stopIf = value;
            } 
        }

        public void onNothingSelected(AdapterView<?> parent) {}

    }
}
