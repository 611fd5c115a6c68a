/*
 * Paged screen listing rest-box stock rows with a summary total, built on PageActivity hooks.
 * getList sends two requests through CxPsRestBoxService using the same filters. doRefresh tells
 * the replies apart by request code: it fills the list from one and the total labels from the
 * other. The filter fields khName, lineId, lineName and stopIf are shared state. tosearch hands
 * them to the search screen, and onActivityResult takes them back and reloads the list.
 */
package com.alterel.bussiness.cx.cxpsreststock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreststock.adapter.CxPsRestBoxAdapter;
import com.alterel.bussiness.cx.cxpsreststock.service.CxPsRestBoxService;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhBoxAlarmSearchActivity;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//库存总装箱-查看列表
public class CxPsRestBoxListActivity extends PageActivity {
	
	private CxPsRestBoxService mService;
	
	private String khName;
	private String lineId;
	private String lineName;
	/**
	 * The stop filter starts as "0", so even the first load sends a value for it; khName and
	 * lineId start null.
	 */
	private String stopIf = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.cx_cxpsreststock_cxpsrestbox_list);
		
		mService = new CxPsRestBoxService(Acitivity_This);
		
		findViews();
	} 
	
	private void findViews(){
		// When the sum show type is 1, the total label is renamed and the bulk label and value are
		// shown. doRefresh checks the same flag before it fills the bulk value.
		if (getUserInfo().getKcCkSumShowType() == 1) {
			((TextView) findViewById(R.id.label_totalcount)).setText("总套装:");
			findViewById(R.id.label_totalcount_bulk).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_totalcount_bulk).setVisibility(View.VISIBLE);
		}
		ListView lv = (ListView)findViewById(R.id.lv_stockbox);
		setListView(lv);
	}
	
	

	@Override
	public void refreshListView() {
		CxPsRestBoxAdapter adapter = new CxPsRestBoxAdapter(Acitivity_This, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		map.put("khName", khName);
		map.put("lineId", lineId);
		map.put("stopIf", stopIf);
		
		return map;
	}

	@Override
	public void getList(Map searchParams) {
		showProgressBarDialog();
		
		String khName = (String) searchParams.get("khName");
		String lineId = (String) searchParams.get("lineId");
		String stopIf = (String) searchParams.get("stopIf");
		
		// Each reply comes back through doRefresh, matched by its request code. Whichever reply is
		// handled first dismisses the progress dialog.
		mService.requestRestBoxList(khName, lineId, stopIf);
		mService.requestRestBoxSum(khName, lineId, stopIf);
	}

	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		
		if(!message.isSuccess()){
			showToast("加载异常！" + message.getMsg());
		}else{
			String rc = message.getRequestCode();
			if(rc.equals(CxPsRestBoxService.URL_NAME_RESTBOX_LIST)){
				List items = (List) message.getData();
				setPageList(items);
				refreshListView();
				
				refreshPageInfo(message.getTotalPage(), message.getRecords());
				
			}else if(rc.equals(CxPsRestBoxService.URL_NAME_RESTBOX_SUM)){
				TextView tvSum = (TextView) findViewById(R.id.tv_totalcount);
				TextView tvBulkSum = (TextView) findViewById(R.id.tv_totalcount_bulk);
				JSONObject sumObj;
				try {
					// The sum reply is read as a JSON array whose first object carries SL_KC and,
					// for show type 1, SL_KC_BULK. A missing key or an empty array throws
					// JSONException, and the catch resets both totals to "0". A value of 12 shows
					// as "12.0" because it is read as a double.
					sumObj = ((JSONArray)message.getData()).getJSONObject(0);
					tvSum.setText(String.valueOf(sumObj.getDouble("SL_KC")));
					if (getUserInfo().getKcCkSumShowType() == 1)
						tvBulkSum.setText(String.valueOf(sumObj.getDouble("SL_KC_BULK")));
				} catch (JSONException e) {
					Log.e("doRefresh", e.getMessage());
					tvSum.setText("0");
					tvBulkSum.setText("0");
				}
				
			}
		}
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result with code 4 and non-null data changes the filters, so backing out of the
		// search keeps the current ones.
		if(data != null && resultCode == 4){
			khName = data.getStringExtra("searchKhName");
			lineId = data.getStringExtra("searchLineId");
			lineName = data.getStringExtra("searchLineName");
			// An extra that the search screen leaves out comes back null and is sent as null on
			// the next request.
			stopIf = data.getStringExtra("searchStopif");

			getPageList(true);
		}
	}
	

	/**
	 * 搜索按钮
	 * @param sender sender
	 */
	public void tosearch(View sender) {
		// 进入搜索
		Intent _intent = new Intent(this,
				KcBaseKhBoxAlarmSearchActivity.class);
		_intent.putExtra("searchKhName", khName);
		_intent.putExtra("searchLineId", lineId);
		_intent.putExtra("searchLineName", lineName);
		_intent.putExtra("searchStopif", stopIf);
		_intent.putExtra("type", "y");
		// Request code 4 starts the search screen with the current filters under the same keys
		// that onActivityResult reads back.
		this.startActivityForResult(_intent, 4);
	}
}
