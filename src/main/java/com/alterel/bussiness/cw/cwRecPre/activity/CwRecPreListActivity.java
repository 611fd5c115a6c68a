/*
 * Shows a paged list of records and drives adding, editing, deleting and filtering them. Requests
 * go through CwRecPreServiceImpl, and replies come back into doRefresh, which tells a list page
 * from a delete by the request code string. Child screens are started with request codes 0 (add),
 * 1 (edit) and 4 (filter), and only a result code of 100 is acted on. Filter values from the
 * filter screen are kept in fields so later page loads in getList reuse them, and cwRecPreInfo
 * holds the record a delete or edit works on until its reply arrives.
 */
package com.alterel.bussiness.cw.cwRecPre.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecPre.adapter.CwRecPreListAdapter;
import com.alterel.bussiness.cw.cwRecPre.entity.CwRecPre;
import com.alterel.bussiness.cw.cwRecPre.service.CwRecPreServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CwRecPreListActivity extends BasePageActivity<CwRecPre>{
	private CwRecPreServiceImpl service = new CwRecPreServiceImpl(this);
	/**
	 * Record chosen by delete or edit; statusCan and the delete reply read it, and it is cleared
	 * after a successful delete.
	 */
	private CwRecPre cwRecPreInfo;
	private TextView staus;
	/**
	 * Filter criteria, null until a filter result arrives; getList sends only the ones that are
	 * set.
	 */
	private String startDateBase;
	private String endDateBase;
	private String wldwName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwrecpre_recprelist);
		setListView((ListView) findViewById(R.id.cwRecPre_lv_info));
		staus = (TextView)findViewById(R.id.staus);
		if("0".equals(getUserInfo().getKcIfCheck())){
			staus.setVisibility(View.GONE);
		}
		getList();
	}
	/**
	 * 筛选
	 * @param view
	 */
	public void filter(View view){
		Intent intent = new Intent(this,CwRecPreFilterActivity.class);
		startActivityForResult(intent, 4);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// All branches share this try, so a null Intent or a bad extra is logged instead of ending
		// the screen.
		try {
			if (requestCode == 0) {// 添加数据
				if(resultCode!=100){
					return;
				}
				//首先在列表中加入新增记录
				CwRecPre temp = (CwRecPre) intent.getSerializableExtra("cwRecPre");
				addItem(temp);
				refreshListView();
			}else if(requestCode == 1){// 修改数据
				if(resultCode!=100){
					return;
				}
				CwRecPre temp = (CwRecPre) intent.getSerializableExtra("cwRecPre");
				if (temp == null) {//没有得到详细的数据，主动直接刷新所有列表
					getList();
				} else {
					updateItem(temp);
					refreshListView();
				}
			}else if(requestCode==4){//筛选
				if(resultCode!=100){
					return;
				}
				// The filter screen stores these as Strings, which are Serializable, so the casts
				// hold; empty fields arrive as empty strings, not null, and so count as set in
				// later getList calls.
				startDateBase = (String) intent.getSerializableExtra("startDate");
				endDateBase = (String) intent.getSerializableExtra("endDate");
				wldwName = (String) intent.getSerializableExtra("wldwName");
				//按筛选条件重新获取列表数据，从第一页起
				if (getItems() != null) clearPageInfo();
				// Page 1 is requested explicitly, because the old page number means nothing under
				// new criteria.
				List<NameValuePair> nvpair = new ArrayList<NameValuePair>();
				nvpair.add(new BasicNameValuePair("startDateBase", startDateBase));
				nvpair.add(new BasicNameValuePair("endDateBase", endDateBase));
				nvpair.add(new BasicNameValuePair("cwRecPre.kcBaseKh.wldwName", wldwName));
				nvpair.add(new BasicNameValuePair("current_page", "1"));
		    	nvpair.add(new BasicNameValuePair("items_per_page", "10"));
				service.getCwRecPretList(nvpair);
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}
	/**
	 * 删除
	 * @param info
	 */
	public void delete(CwRecPre info){
		// Stored before the dialog opens so that both the OK callback and the later delete reply
		// see this record.
		cwRecPreInfo = info;
		new ConfirmDialog(this,"是否删除该项",null,new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				if(statusCan()){
					showProgressBarDialog("正在删除......");
					List<NameValuePair> nvpair = ParamUtil.getParamList(cwRecPreInfo, null);
					service.delete(nvpair);
				}else {
					showToast("【已提交】、【已审核】状态不允许删除！");
				}
			}
		}).show();
	}
	/**
	 * 是否可以删除、修改
	 * @return
	 */
	public boolean statusCan(){
		// True when checking is off (flag other than "1") or the record status is "0" or "-1"; for
		// example, flag "1" with status 1 gives false. The status is compared by its text through
		// string concatenation.
		return !"1".equals(getUserInfo().getKcIfCheck())||"0".equals(cwRecPreInfo.getStatus()+"")||"-1".equals(cwRecPreInfo.getStatus()+"");
	}
	/**
	 * 编辑
	 * @param info
	 */
	public void edit(CwRecPre info){
		cwRecPreInfo = info;
		Intent intent = new Intent(this,CwRecPreEditActivity.class);
		intent.putExtra("cwRecPre", info);
		startActivityForResult(intent, 1);
	}

	/**
	 * 增加
	 * 
	 * @param view
	 */
	public void add(View view) {
		if (Rights.isGranted("/cw/cwRecPre!input.action.add*")) {
			Intent intent = new Intent(
					this, CwRecPreEditActivity.class);
			startActivityForResult(intent, 0);
		} else {
			showToast("您没有权限");
		}
	}
	
	
	@Override
	public void getList() {
		// Called for every page change; saved filter values are included only once a filter has
		// been applied, and the page number comes from the paging base class.
		List<NameValuePair> nvpair = new ArrayList<NameValuePair>();
		if (startDateBase != null) {
			nvpair.add(new BasicNameValuePair("startDateBase", startDateBase));
		}
		if (endDateBase != null) {
			nvpair.add(new BasicNameValuePair("endDateBase", endDateBase));
		}
		if (wldwName != null) {
			nvpair.add(new BasicNameValuePair("cwRecPre.kcBaseKh.wldwName", wldwName));
		}
		nvpair.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
		nvpair.add(new BasicNameValuePair("items_per_page", "10"));
		service.getCwRecPretList(nvpair);  //带上已保存的筛选条件（如有）获取list，
	}

	@Override
	public void doRefresh(BaseMessage baseMessage) {
		// The progress dialog is dismissed for every reply, success or not, since delete shows one
		// before sending its request.
		dismissProgressBarDialog();
		if (!baseMessage.isSuccess()) {
			showToast("加载异常!" + baseMessage.getMsg());
		} else {
			String requestCode =baseMessage.getRequestCode();
			if (requestCode.equals("cwRecPre_list")) {
				// A page reply replaces the paged items, then total page and record counts are
				// updated from the message.
				setPageList((List<CwRecPre>) baseMessage.getData());
				refreshListView();
				refreshPageInfo(baseMessage.getTotalPage(),baseMessage.getRecords());
			} else if(requestCode.equals("cwRecPre_delete")){
				try {
					// Any failure while removing is ignored, and in that case cwRecPreInfo stays
					// set.
					removeItem(cwRecPreInfo);
					refreshListView();
					showToast("删除成功");
					cwRecPreInfo = null;
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void refreshListView() {
		// A new adapter is built over the current items on each refresh, then the page indicator
		// is redrawn.
		CwRecPreListAdapter adapter = new CwRecPreListAdapter(this, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

}
