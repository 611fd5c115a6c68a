/*
 * Shows a paged list of CwPayPre records loaded through CwPayPreServiceImpl, and lets the user
 * filter, add, edit and delete them. Requests go out as name-value parameter lists. Replies arrive
 * later in doRefresh, which branches on the message's request code: "cwPayPre_list" or
 * "cwPayPre_delete". Child screens report back to onActivityResult under request codes 0 (new), 1
 * (edit) and 4 (filter), and each branch acts only on result code 100. The item chosen for delete
 * or edit is held in cwPayPreInfo until the matching reply arrives, so the delete reply removes
 * whatever that field holds at that moment.
 */
package com.alterel.bussiness.cw.cwpaypre.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwpaypre.adapter.CwPayPreListAdapter;
import com.alterel.bussiness.cw.cwpaypre.entity.CwPayPre;
import com.alterel.bussiness.cw.cwpaypre.service.CwPayPreServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CwPayPreListActivity
extends BasePageActivity<CwPayPre>
{

    //*********数据定义*************
    private CwPayPreServiceImpl service = new CwPayPreServiceImpl(this);



    //*********控件定义*************
	private TextView staus;//状态列表

	//*********自定义控件定义*************
	private String startDateBase,endDateBase,wldwName;//过滤条件

	/**
	 * Set by delete and edit. Read by statusCan and by the delete branch of doRefresh, and cleared
	 * only after a successful local removal.
	 */
	private CwPayPre cwPayPreInfo;//选中信息

    //*********回调事件*************

	/**
	 * 创建activity
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwpaypre_payprelist);

		setListView((ListView)findViewById(R.id.cwPayPre_lv_info));

		staus = (TextView)findViewById(R.id.staus);

		// A check flag of "0" hides the status header; the row adapter hides each row's status
		// under the same condition.
		if ("0".equals(getUserInfo().getKcIfCheck())) {
			staus.setVisibility(View.GONE);
		}
		// The first load sends no filter parameters, because all three filter fields are still
		// null.
		getList();
	}

	/**
	 * 过滤
	 */
	public void filter(View v) {
		// Request code 4 routes the filter screen's result to the filter branch of
		// onActivityResult.
		startActivityForResult(new Intent(this,CwPayPreFilterActivity.class), 4);
	}

	/**
	 * 获取列表
	 */
	@Override
	public void getList() {
		showProgressBarDialog();
		List<NameValuePair> modelParams = new ArrayList<NameValuePair>();
		// The filters are sent only once at least one of them is set, and then all three are sent
		// together, even if some are null.
		if (startDateBase != null || endDateBase != null || wldwName != null) {
			modelParams.add(new BasicNameValuePair("startDateBase",startDateBase));
			modelParams.add(new BasicNameValuePair("endDateBase",endDateBase));
			modelParams.add(new BasicNameValuePair("wldwName",wldwName));
		}
		// The page size is fixed at 10 items, and the page number comes from the paging state that
		// clearPageInfo resets.
		modelParams.add(new BasicNameValuePair("current_page",getCurrentPage()+""));
		modelParams.add(new BasicNameValuePair("items_per_page","10"));
		service.getCwPayPretList(modelParams);
	}

	/**
	 * 调用完回调
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			if (requestCode == 0 ) {//新建
				// Any result other than 100 leaves the list untouched.
				if(resultCode != 100)return;
				CwPayPre cwPayPre = (CwPayPre)data.getSerializableExtra("cwPayPre");
				// The new record is appended to the local list and redrawn without asking the
				// server again.
				addItem(cwPayPre);
				refreshListView();
			} else if (requestCode == 1) {//修改
				if(resultCode != 100)return;
				CwPayPre cwPayPre = (CwPayPre)data.getSerializableExtra("cwPayPre");
				// If the edit screen returned no record, the whole current page is reloaded
				// instead of patching one row.
				if (null == cwPayPre) {
					getList();
					return;
				}
			  	updateItem(cwPayPre);
			  	refreshListView();
			} else if (requestCode == 4) {//过滤
				if(resultCode != 100)return;
				startDateBase = (String)data.getSerializableExtra("startDate");
				endDateBase = (String)data.getSerializableExtra("endDate");
				wldwName = (String)data.getSerializableExtra("wldwName");
				// Resets paging so the filtered results start again from the first page. The reset
				// is skipped while no items have been loaded yet.
				if (getItems() != null) clearPageInfo();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("startDateBase",startDateBase));
				params.add(new BasicNameValuePair("endDateBase",endDateBase));
				params.add(new BasicNameValuePair("wldwName",wldwName));
				params.add(new BasicNameValuePair("current_page",getCurrentPage()+""));
				params.add(new BasicNameValuePair("items_per_page","10"));
				service.getCwPayPretList(params);
			}
		}catch(Exception e){
			Log.e("e","",e);
		}


	}


	/**
	 * 删除选中项
	 */
	public void delete(final CwPayPre cwPayPre) {
		// Stored before the dialog opens, so statusCan and the later delete reply can both see it.
		cwPayPreInfo = cwPayPre;
		ConfirmDialog confirmDialog = new ConfirmDialog(this,"是否删除该项",null,new ConfirmDialog.DialogClickListener(){
			@Override
			public void clickOk(ConfirmDialog dialog) {
				// The status is checked only when OK is pressed. For example, with check flag "1"
				// and status 1, statusCan returns false and the toast is shown instead of a
				// request.
				if(statusCan()){
					showProgressBarDialog("正在删除......");
					// ParamUtil turns the entity into the request parameters for the delete call.
					List<NameValuePair> modelParams = ParamUtil.getParamList(cwPayPre,null);
					service.delete(modelParams);
				}else{
					showToast("【已提交】、【已审核】状态不允许删除！");
				}
			}
		});
		confirmDialog.show();
	}

	/**
	 * [限制状态-对状态不允许删除操作进行过滤]
	 * @return boolean [true=可删除,false=不可删除]
	 */
	public boolean statusCan(){
	    // 不需审核,或状态为[未提交]、[已退回]时可删除
	return !("1".equals(getUserInfo().getKcIfCheck()))||"0".equals(cwPayPreInfo.getStatus()+"")||
	"-1".equals(cwPayPreInfo.getStatus()+"");
	}

	/**
	 * 修改选中项
	 */
	public void edit(CwPayPre cwPayPre) {
		cwPayPreInfo = cwPayPre;
		Intent intent = new Intent(this,CwPayPreEditActivity.class);
		intent.putExtra("cwPayPre", cwPayPre);
		startActivityForResult(intent, 1);
	}

	/**
	 * 新增
	 */
	public void add(View v) {
		// Without the add right, the edit screen never opens and a toast is shown instead.
		if(Rights.isGranted("/cw/cwPayPre!input.action.add*")){
			startActivityForResult(new Intent(this,CwPayPreEditActivity.class), 0);
		}else{
			showToast("您没有权限");
		}
	}

	/**
	 * 回调
	 */
	@Override
	public void doRefresh(BaseMessage msg) {
		// Dismissed first, so every reply, whether success or failure, closes the progress dialog.
		dismissProgressBarDialog();
		if(!msg.isSuccess()){
			showToast("加载异常!"+msg.getMsg());
		}else {
			String requestCode = msg.getRequestCode();
			if(requestCode.equals("cwPayPre_list")){
				// The list reply replaces the current page. The total pages and record count come
				// from the same message.
				setPageList((List<CwPayPre>)msg.getData());
				refreshListView();
				refreshPageInfo( msg.getTotalPage(), msg.getRecords());
			}else  if(requestCode.equals("cwPayPre_delete")){
				try {
					// The deleted row is removed from the local list instead of reloading, using
					// the item saved in cwPayPreInfo.
					removeItem(cwPayPreInfo);
					refreshListView();
					showToast("删除成功");
					cwPayPreInfo=null;
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * 刷新列表
	 */
	@Override
	public void refreshListView(){
		// A new adapter is created on each refresh, so rows always reflect the current item list.
		CwPayPreListAdapter adapter = new CwPayPreListAdapter(this, getItems());
        getListView().setAdapter(adapter);
		refreshPageInfo();
	}
}
