/*
 * Lists time-price items page by page and lets the user search, add, edit, delete or pick one.
 * getSearchParamMap and getList pass the current criteria to the service, and its reply comes back
 * through doRefresh. doRefresh tells a list reply from a delete reply by request code, then fills
 * the page and rebuilds the adapter, or reloads. The search and edit screens are started for a
 * result and answer 303, which triggers a reload. The itemcode and itemname fields hold the
 * criteria between searches.
 */
package com.alterel.bussiness.reception.cycxtimepriceitem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cycxtimepriceitem.adapter.CyCxTimePriceItemListAdapter;
import com.alterel.bussiness.reception.cycxtimepriceitem.entity.CyCxTimePriceItem;
import com.alterel.bussiness.reception.cycxtimepriceitem.service.CyCxTimePriceItemService;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TimePriceItem列表Activity
 *
 */
public class CyCxTimePriceItemListActivity extends PageActivity {

	private ListView timePriceItemLV; 

	public static final int ITEMS_PER_PAGE = 10;
	public static final String SELECT_CYCXTIMEPRICEITEM = "select_CyCxTimePriceItem";

	// 搜索条件
	private String itemcode, itemname;
	private CyCxTimePriceItemService service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reception_cycxtimepriceitem_timepriceitem_list);

		service = new CyCxTimePriceItemService(Acitivity_This);
		timePriceItemLV = (ListView) findViewById(R.id.lv_timepriceitem);
		setListView(timePriceItemLV);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Map getSearchParamMap() {
		// Keys must match those getList reads back; HashMap accepts the null values sent before
		// any search.
		Map paramMap = new HashMap();
		paramMap.put("itemcode", itemcode);
		paramMap.put("itemname", itemname);
		return paramMap;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getList(Map paramMap) {
		showProgressBarDialog();
		String pcode = (String) paramMap.get("itemcode");
		String pname = (String) paramMap.get("itemname");
		
		// The reply arrives later in doRefresh under the request code "cyCxTimePriceItem_list".
		service.requestSearchTimePriceItemList(pcode, pname);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refreshListView() {
		// A new adapter is built on each refresh from the current page items, so the selection
		// mode is read again each time.
		CyCxTimePriceItemListAdapter adapter = new CyCxTimePriceItemListAdapter(
				Acitivity_This, getItems());
		adapter.setIsSingleSelectMode(getAdapterSelectMode());

		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	public void tosearch(View view) {
		Intent intent = new Intent(Acitivity_This,
				CyCxTimePriceItemSearchActivity.class);
		// Current criteria are passed so the search form opens prefilled; request code 4 is
		// matched in onActivityResult.
		intent.putExtra(CyCxTimePriceItemSearchActivity.ITEM_CODE, itemcode);
		intent.putExtra(CyCxTimePriceItemSearchActivity.ITEM_NAME, itemname);

		startActivityForResult(intent, 4);
	}

	public void add(View view) {
		Intent intent = new Intent(Acitivity_This,
				CyCxTimePriceItemUpdateActivity.class);
		
		startActivityForResult(intent, 0);
	}

	public void edit(CyCxTimePriceItem cycxtimepriceitem) {
		Intent intent = new Intent(Acitivity_This,
				CyCxTimePriceItemUpdateActivity.class);
		// The update screen snapshots this item by clone to detect unsaved changes.
		intent.putExtra(CyCxTimePriceItemUpdateActivity.CYCXTIMEPRICEITEM,
				cycxtimepriceitem);
		
		startActivityForResult(intent, 1);
	}

	public void delete(CyCxTimePriceItem cycxtimepriceitem) {
		showProgressBarDialog("正在删除，请稍后···");
		// The id is sent as a string; the reply reaches doRefresh as "cyCxTimePriceItem_delete".
		service.requestDeleteTimePriceItem(cycxtimepriceitem.getTpItemId().toString());
	}

	public void selectCyCxTimePriceItem(CyCxTimePriceItem cycxtimepriceitem) {
		Intent result = new Intent();
		result.putExtra(SELECT_CYCXTIMEPRICEITEM, cycxtimepriceitem);

		// Result code 100 carries the picked item under SELECT_CYCXTIMEPRICEITEM back to a caller
		// that opened this list in select mode.
		setResult(100, result);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Add (0) and edit (1) share one branch; both reload only when the update screen reports
		// 303 after a save.
		case 0:
		case 1:
			if (303 == resultCode) {
				getPageList(true);
			}
			break;
		case 4:
			if (303 == resultCode) {
				// These literal keys equal the search screen's ITEM_CODE and ITEM_NAME constants.
				itemcode = data.getStringExtra("itemCode");
				itemname = data.getStringExtra("itemName");
				getPageList(true);
			}
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage baseMessage) {
		dismissProgressBarDialog();
		if (!baseMessage.isSuccess()) {
			showToast("加载异常！");
		} else {
			String requestCode = baseMessage.getRequestCode();
			if(requestCode.equals("cyCxTimePriceItem_list")){
				List<CyCxTimePriceItem> resultList = (List<CyCxTimePriceItem>) baseMessage
						.getData();
				setPageList(resultList);
				refreshListView();
				refreshPageInfo(baseMessage.getTotalPage(), baseMessage.getRecords());
			}else if(requestCode.equals("cyCxTimePriceItem_delete")){
				showToast("删除成功！");
				getPageList(true);
			}
		}
	}

	private boolean getAdapterSelectMode() {
		Intent intent = getIntent();
		if (intent == null) {
			return false;
		}
		// The same key is used as a boolean input flag here and as the result extra name in
		// selectCyCxTimePriceItem.
		return intent.getBooleanExtra(SELECT_CYCXTIMEPRICEITEM, false);
	}
}
