/*
 * Shows a paged list of sale records, filtered by a SearchVo, and lets the user add, edit, delete
 * and search them, each gated by a Rights check. Server work goes through KcSaleServiceImpl under
 * a request-code string, and doRefresh routes the reply by that code: QUERY replaces the page, and
 * DELETE removes the record held in selectObj. Add and edit open KcSaleSaleEditActivity with
 * request codes 0 and 1. When it returns result code 100, the record under VOINFO is applied to
 * the local list with no refetch. The search screen (request code 4) returns a new SearchVo, which
 * resets paging and queries again.
 */
package com.alterel.bussiness.kc.kcSale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.adapter.KcSaleSaleListAdapter;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleSaleInfo;
import com.alterel.bussiness.kc.kcSale.entity.SearchVo;
import com.alterel.bussiness.kc.kcSale.service.KcSaleServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcSaleSaleListActivity extends BasePageActivity {
	public static final String TAG = "KcSaleSaleListActivity";
	/**
	 * Request-code strings sent with each service call; doRefresh compares the code carried by the
	 * reply against these to choose a branch.
	 */
	protected static final String QUERY = "kcsalesale_list";
	protected static final String DELETE = "kcsalesale_delete";
	protected static final int TABLAYOUT = R.layout.kc_kcsale_kcsalesale_list;
	protected static final int TABLISTVIEW = R.id.kcsalesale_lv_info;
    public static final String VOINFO = "voInfo";
    /**
     * The service is given this activity; its replies are handled in doRefresh.
     */
    private KcSaleServiceImpl service = new KcSaleServiceImpl(this);
	/**
	 * Record chosen by delete or edit; the DELETE reply removes exactly this object from the list
	 * and then sets it to null.
	 */
	private KcSaleSaleInfo selectObj;
	
	/**
	 * Current filter, empty after onCreate and replaced by the search screen's result; getList
	 * reads its name, status and dates.
	 */
	private SearchVo searchVo;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		searchVo = new SearchVo();
		ListView listView=(ListView)findViewById(TABLISTVIEW);
		setListView(listView);
		// A kcIfCheck of "0" hides the status header.
		if("0".equals(getUserInfo().getKcIfCheck()))
		{
			this.findViewById(R.id.statusTV).setVisibility(View.GONE);
		}
		setGrandtedRight();
	}
	
	protected void setGrandtedRight(){
		// Hiding the button only affects the view; add() checks the same right again.
		if (!Rights.isGranted("/kc/kcSaleSale!input.action.add*")) {
			this.findViewById(R.id.btn_add).setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			// Request codes 0, 1 and 4 are add, edit and search; only result code 100 changes
			// anything, and an exception such as a wrong extra type is logged and ignored.
			if(requestCode==0){
				if(resultCode!=100)
					return;
				KcSaleSaleInfo vo=(KcSaleSaleInfo)data.getSerializableExtra(VOINFO);
				// The returned record is appended locally and the list redrawn, with no server
				// query.
				addItem(vo);
				refreshListView();
			}else if(requestCode==1){
				if(resultCode!=100)
					return;
				KcSaleSaleInfo vo=(KcSaleSaleInfo)data.getSerializableExtra(VOINFO);
				updateItem(vo);
				refreshListView();
			}else if(requestCode==4){//检索返回
				if(resultCode==100){
					SearchVo sVo=(SearchVo)data.getSerializableExtra("searchVo");
					excuteSearchVo(sVo);
				}
			}
		}catch (Exception e) {
			Log.e(TAG, "", e);
		}
	}
	
	public void delete(final KcSaleSaleInfo vo) {
		if (!Rights.isGranted("/kc/kcSaleSale!delete.action*")) {
			showToast("对不起,您没有该操作的权限!");
			return;
		}
		// Read once so the dialog callback sends the same value that decided whether deletion is
		// allowed.
		final String kcIfCheck = getUserInfo().getKcIfCheck();
		this.selectObj = vo;
		// With kcIfCheck "1", only status -1 or 0 may be deleted. The status is joined to "" so a
		// number or a null compares as text; null gives "null" and is refused, and so is status 1.
		if("1".equals(kcIfCheck)
				&&!"-1".equals(""+vo.getStatus())
				&&!"0".equals(""+vo.getStatus())){
			showToast("【已提交】、【已审核】状态不允许删除!");
			return;
		}
		showMyConfirmDialog("提示", "您确定删除吗？",
				new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();
						showProgressBarDialog();
						// The request carries the record's fields plus kcIfCheck; the outcome
						// arrives in doRefresh under DELETE.
						List<NameValuePair> params = ParamUtil.getParamList(vo, null);
						params.add(new BasicNameValuePair("kcIfCheck", kcIfCheck));
						service.doMyExcute(DELETE, params,
								KcSaleSaleInfo.class);
					}
				});
	}

    public void edit(KcSaleSaleInfo vo) {
		if (!Rights.isGranted("/kc/kcSaleSale!update.action*")) {
			showToast("对不起,您没有该操作的权限!");
			return;
		}
		this.selectObj = vo;
        Intent intent = new Intent(this, KcSaleSaleEditActivity.class);
        intent.putExtra(VOINFO, vo);
        startActivityForResult(intent,1);
    }

	public void add(View v)
	{
		if (!Rights.isGranted("/kc/kcSaleSale!input.action.add*")) {
			showToast("对不起,您没有该操作的权限!");
			return;
		}
		Intent intent = new Intent(this,KcSaleSaleEditActivity.class);
		// No VOINFO extra is sent, so the edit screen opens without a record.
		startActivityForResult(intent,0);
	}

    public void search(View v) {
        Intent intent=new Intent(this, KcSaleSearchActivity.class);
        intent.putExtra("searchVo", searchVo);
	    startActivityForResult(intent, 4);
    }
    
	public void excuteSearchVo(SearchVo searchVo){
		this.searchVo = searchVo;
		// Paging state is cleared only when items are already loaded, before refetching with the
		// new filter.
		if (getItems() != null) clearPageInfo();
	   	getList();
    }

	@Override
	public void getList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("current_page", ""+this.getCurrentPage()));
	    // Page size is fixed at 10 and current_page comes from the base class, so each reply holds
	    // one page.
	    params.add(new BasicNameValuePair("items_per_page", "10"));
	    params.add(new BasicNameValuePair("wldwName", this.searchVo.getName()));
	    params.add(new BasicNameValuePair("status", this.searchVo.getStatus()));
	    params.add(new BasicNameValuePair("startDateBase", this.searchVo.getDateBegin()));
	    params.add(new BasicNameValuePair("endDateBase", this.searchVo.getDateEnd()));
	    showProgressBarDialog();
        service.doMyExcute(QUERY, params, KcSaleSaleInfo.class);
	}

	@Override
	public void refreshListView() {
		// A new adapter is built on every refresh from the base class's current items.
		KcSaleSaleListAdapter adapter = new KcSaleSaleListAdapter(this,getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		// Both progress dialogs close before branching, so a failed reply also clears them.
		hideProgressDialog();
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			showToast("加载异常!\n" + msg.getMsg());
		} else {
			String requestCode = msg.getRequestCode();
			if (QUERY.equals(requestCode)) {
				setPageList((List) msg.getData());
				refreshListView();
				// Total pages and record count come from the reply, not from the items held
				// locally.
				refreshPageInfo(msg.getTotalPage(), msg.getRecords());
			}else if(DELETE.equals(requestCode)){
				try{
					// The local list is only changed after the server reports success; if anything
					// in this block throws, the success toast is not shown.
					removeItem(this.selectObj);
					refreshListView();
			        showToast("删除成功!");
					this.selectObj=null;
				}catch (Exception e) {
				}
			}
		}
	}
}
