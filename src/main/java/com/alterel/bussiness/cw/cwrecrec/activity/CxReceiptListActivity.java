/*
 * Shows a paged list of customer receipts and reloads it when the filters change or an add or edit
 * screen returns. The filter values live in the string fields below. search sends them to the
 * search screen, which hands them back with result code 4; they are then stored and
 * getPageList(true) is called. getList copies the filters into the reused cxReceipt and starts the
 * request. doRefresh accepts only the "getCxReceiptList" reply, stores the page, rebuilds the
 * adapter and updates the page totals.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.adapter.CxReceiptListAdapter;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceipt;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;
import java.util.Map;

/**
 * Activity - 客户配货
 *
 */
public class CxReceiptListActivity extends PageActivity {
	
	private ListView listView;
	/**
	 * Starts the list request in getList; doRefresh picks its reply out by the "getCxReceiptList"
	 * request code.
	 */
	private CwServiceImpl service=new CwServiceImpl(this);	
	
	/**
	 * One query object is reused for every request, and each call overwrites the fields it sets.
	 * The exception is wldwId, which is assigned only when lineId is non-empty.
	 */
	private CxReceipt cxReceipt=new CxReceipt();
	
	/**
	 * Filter state shared by search, onActivityResult and getList; every value starts empty except
	 * moveIf.
	 */
	private String  wldwName="";	
	private String lineId="";
	private String lineName="";
	private String psStartDate="";
	private String psEndDate="";	
	private String sjStartDate="";
	private String sjEndDate="";	
	private String moveIf="0";//0当前数据,1历史数据,-1全部数据
	
	// --------------------------------------------------------- Methods
	/**
	 * 初始化
	 * 
	 * @return void
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_receipt_list);
		listView=(ListView)findViewById(R.id.lv_receipt);
		setListView(listView);
		// The add button is hidden when Rights does not grant the receipt action path.
		if(!Rights.isGranted("/cx/cxReceipt.action")){
			((Button)findViewById(R.id.btn_add)).setVisibility(View.GONE);
		}
	}


	/**
	 *  刷新视图
	 * 
	 * @param
	 * @return void
	 */
	@Override
	public void refreshListView() {
		// A new adapter is built over the current page items on every refresh.
		CxReceiptListAdapter adapter = new CxReceiptListAdapter(this,getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	/**
	 * 异步数据加载完成 
	 *  @param message 服务器返回消息封装对象
	 * 
	 *  @return void
	 */
	@Override
	public void doRefresh(BaseMessage message){
		dismissProgressBarDialog();
		// On failure only a toast is shown, with the server message appended; the current list
		// stays as it was.
		if(!message.isSuccess()){
			showToast("加载异常！"+message.getMsg());
		}else {
			if (message.getRequestCode().equals("getCxReceiptList")) {//回来的标识
				setPageList((List<CxReceipt>)message.getData());
				refreshListView();
				// refreshListView has already called refreshPageInfo() with no arguments; this
				// overload then applies the server's page count and record count.
				refreshPageInfo(message.getTotalPage(), message.getRecords());
			}
		}
	}


	/**
	 *页面跳转时会调用，如果之前调用了StartActivityForResult方法，
	 *并且在startActivityForResult中间的activity中使用setResult返回了值，则在这个方法中接收值
	 * 
	 * @param resultCode 跳转页面之前设置的返回标识
	 * @param data 传递参数集合
	 * 
	 * @return void
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		try{
			// The request code is not checked, so RESULT_OK from either the add screen (0) or the
			// edit screen (1) reloads the list.
			if(resultCode==RESULT_OK){
				getList(getSearchParamMap());
			} else if (resultCode == 4) {
				//搜索框表单
				wldwName = data.getStringExtra("wldwName");
				// Result code 4 comes only from the search screen, which always puts every one of
				// these extras.
				moveIf = data.getStringExtra("moveIf");
				lineId = data.getStringExtra("lineId");
				lineName = data.getStringExtra("lineName");
				sjStartDate = data.getStringExtra("sjStartDate");
				sjEndDate = data.getStringExtra("sjEndDate");				
				psStartDate = data.getStringExtra("psStartDate");
				psEndDate = data.getStringExtra("psEndDate");
				// Runs after all filter fields are stored, so the new request uses them.
				getPageList(true);
			}
		}catch (Exception e) {
			// A null data intent with code 4 throws here; the exception is logged and the filters
			// are left partly updated.
			Log.e("e", "", e);
		}
	}

	@Override
	public Map getSearchParamMap() {
		// getList ignores its map argument and reads the fields directly, so a null here does not
		// reach the query.
		return null;
	}

	@Override
	public void getList(Map arg0) {
		showProgressBarDialog();	
		cxReceipt .setWldwName(wldwName);
		// The guard keeps an empty lineId away from Integer.parseInt, which would throw
		// NumberFormatException on "".
		if(lineId!=null&&lineId.length()>0){
			cxReceipt .setWldwId(Integer.parseInt(lineId));
		}
		cxReceipt .setMoveIf(moveIf);
		cxReceipt .setPsDateBegin(psStartDate);
		cxReceipt .setPsDateEnd(psEndDate);
		cxReceipt .setSjDate(sjStartDate);
		cxReceipt .setCreateDate(sjEndDate);
		// The call is asynchronous, and the progress dialog opened above is dismissed in
		// doRefresh.
		service.getCxReceiptList(cxReceipt);
	}

	/**
	 *跳转到添加页面
	 *
	 * @param v 控件对象
	 * @return void
	 */
	public void add(View v) {
		Intent intent = new Intent(this, CxReceiptAddActivity.class);
		// Request code 0; when it returns RESULT_OK, onActivityResult reloads the list.
		startActivityForResult(intent, 0);
	}

	/**
	 *跳转到编辑页面
	 *
	 * @param vo 要编辑的对象
	 * @return void
	 */
	public void edit(CxReceipt vo) {
		Intent intent = new Intent(this, CxReceiptEditActivity.class);
		intent.putExtra("vo", vo);
		startActivityForResult(intent, 1);
	}

	/**
	 *跳转到CxReceiptListSearchActivity
	 *
	 * @param v 控件对象
	 * @return void
	 */
	public void search(View v) {
		Intent intent = new Intent(this, CxReceiptListSearchActivity.class);
		// Sends the current filters so the search screen can prefill its fields in setSearchVal.
		intent.putExtra("wldwName", wldwName);
		intent.putExtra("moveIf", moveIf);
		intent.putExtra("sjStartDate", sjStartDate);
		intent.putExtra("sjEndDate", sjEndDate);
		intent.putExtra("psStartDate", psStartDate);
		intent.putExtra("psEndDate", psEndDate);
		intent.putExtra("lineId", lineId);
		intent.putExtra("lineName", lineName);
		// Request code 7; the answer arrives with result code 4 and is handled in
		// onActivityResult.
		startActivityForResult(intent, 7);
	}

}
