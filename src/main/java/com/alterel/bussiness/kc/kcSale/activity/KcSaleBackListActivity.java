/*
 * Shows the user's sales-return records as a paged list, filtered by a SearchVo.
 * KcSaleBackEditActivity is started for adding with request code 0 and for editing with request
 * code 1. KcSaleSearchActivity is started with request code 4. A result code of 100 from any of
 * them updates the local list or reruns the query. Queries and deletes are sent through
 * service.doMyExcute, and each reply comes back to doRefresh, which picks its handling from the
 * request name.
 */
package com.alterel.bussiness.kc.kcSale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.adapter.KcSaleBackListAdapter;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleBack;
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

public class KcSaleBackListActivity extends BasePageActivity {

	/**
	 * Holds the record last passed to delete or edit. The DELETE branch of doRefresh removes this
	 * object from the page items and then clears it.
	 */
	private KcSaleBack selectObj;
	public  static final String TAG="KcSaleBackListActivity";	
	public static final String VOINFO = "voInfo";
	/**
	 * These strings name the service requests and are also how doRefresh tells a query reply from
	 * a delete reply.
	 */
	protected  final static String QUERY="kcsaleback_list";	
	protected  final static String DELETE="kcsaleback_delete";	
	protected  final static int TABLAYOUT=R.layout.kc_kcsale_kcsaleback_list;	
	protected  final static int TABLISTVIEW=R.id.kcsaleback_lv_info;	
	
	private KcSaleServiceImpl service=new KcSaleServiceImpl(this);
	
	/**
	 * Created empty in onCreate and replaced by the search screen's result. Its fields become the
	 * filter parameters in getList.
	 */
	private SearchVo searchVo;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		searchVo=new SearchVo();
		ListView lv=(ListView) this.findViewById(TABLISTVIEW);
		setListView(lv);
		// When the user's KcIfCheck value is "0", the status column header is hidden.
		if("0".equals(getUserInfo().getKcIfCheck())){
			findViewById(R.id.statusTV).setVisibility(View.GONE);
		}
		setGrandtedRight();
	}

	protected void setGrandtedRight() {
		// Hiding the button is not the only check, because add() tests the same right again.
		if(!Rights.isGranted("/kc/kcSaleBack!input.action.add*")){
			findViewById(R.id.btn_add).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			// These request codes match the startActivityForResult calls in add (0), edit (1) and
			// search (4). Any exception, such as a null data Intent, is only logged.
			if(requestCode==0){
				if(resultCode==100){
					KcSaleBack jfBack=(KcSaleBack) data.getSerializableExtra(VOINFO);
					addItem(jfBack);
					refreshListView();
				}
			}else if(requestCode==1){
				if(resultCode==100){
					KcSaleBack jfBack=(KcSaleBack) data.getSerializableExtra(VOINFO);
					updateItem(jfBack);
					refreshListView();
				}
			}else if(requestCode==4){
				if(resultCode==100 ){
					excuteSearchVo((SearchVo) data.getSerializableExtra("searchVo")); 
				}
			} 
			
		}catch(Exception e){
			Log.e(TAG, "", e);
		}
	}
	
	public void delete(final KcSaleBack voInfo){
		if(!Rights.isGranted("/kc/kcSaleBack!delete.action*")){
			showToast("对不起,您没有该操作的权限!");
			return ;
		}
		selectObj=voInfo;
		// Appending "" turns a null status into "null", which fails both checks. Only status -1 or
		// 0 can be deleted, so a record with status 1 gets the toast.
		if(!"-1".equals(voInfo.getStatus()+"")&&!"0".equals(voInfo.getStatus()+"")){
			showToast("【已提交】、【已审核】状态不允许删除!");
			return ;
		}
		showMyConfirmDialog("提示","您确定删除吗？",new ConfirmDialog.DialogClickListener(){
			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				showProgressBarDialog();

				// Request parameters are built from the record's own fields. The reply is handled
				// in the DELETE branch of doRefresh.
				List<NameValuePair> params=ParamUtil.getParamList(voInfo,null);
				service.doMyExcute(DELETE, params, KcSaleBack.class);
			}
		});
	}
	
	public void edit(KcSaleBack vo) {
		if(!Rights.isGranted("/kc/kcSaleBack!update.action*")){
			showToast("对不起,您没有该操作的权限!");
			return ;
		}
		selectObj=vo;
		Intent intent = new Intent(this,KcSaleBackEditActivity.class);
		intent.putExtra(VOINFO, vo);
		startActivityForResult(intent, 1);
	}

	public void add(View v){
		if(!Rights.isGranted("/kc/kcSaleBack!input.action.add*")){
			showToast("对不起,您没有该操作的权限!");
			return ;
		}
		Intent intent = new Intent(this,KcSaleBackEditActivity.class);
		startActivityForResult(intent, 0);
	}


	public void search(View v) {
		Intent intent = new Intent(this,KcSaleSearchActivity.class);
		intent.putExtra("searchVo", searchVo);
		startActivityForResult(intent, 4);
	}
	public void excuteSearchVo(SearchVo searchVo) {
		this.searchVo = searchVo;
		// The existing paging state is cleared before the query for the new filter is sent.
		if (getItems() != null) clearPageInfo();
		getList();
	}
	
	@Override public void getList() {
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			// The page size is fixed at 10. Filter values from searchVo are sent as they are, even
			// when null.
			params.add(new BasicNameValuePair("current_page", getCurrentPage()+""));
			params.add(new BasicNameValuePair("items_per_page", "10"));
			params.add(new BasicNameValuePair("wldwName", searchVo.getName()));
			params.add(new BasicNameValuePair("status", searchVo.getStatus()));
			params.add(new BasicNameValuePair("startDateBase", searchVo.getDateBegin()));
			params.add(new BasicNameValuePair("endDateBase", searchVo.getDateEnd()));
			// This dialog is dismissed at the start of doRefresh.
			showProgressBarDialog();
			service.doMyExcute(QUERY, params, KcSaleBack.class);
	}

	@Override public void refreshListView() {
		// A new adapter is built over getItems() on every refresh.
		KcSaleBackListAdapter adapter=new KcSaleBackListAdapter(this, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		// Both dialogs are closed before branching, so they also close when the request fails.
		hideProgressDialog();
		dismissProgressBarDialog();
		if(msg.isSuccess()){
			String reqcode=msg.getRequestCode(); 
			if(QUERY.equals(reqcode)){
				List<?> list=(List<?>) msg.getData();
				// The returned page goes into the base-class item list, and then the total page
				// and record counts update the paging display.
				setPageList(list);
				refreshListView();
				refreshPageInfo(msg.getTotalPage(), msg.getRecords());
			}else if(DELETE.equals(reqcode)){
				//刷新页面
				try{
					// Any exception here is swallowed. In that case selectObj stays set and no
					// success toast is shown.
					removeItem(selectObj);
					refreshListView();
					showToast("删除成功!");
					selectObj=null;
				}catch(Exception e){}				
			}
		}else{
			showToast("加载异常!"+"\n"+msg.getMsg());
		}	
	}

}
