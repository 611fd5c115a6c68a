/*
 * Supplier list screen: it loads pages of supplier records, optionally filtered by name, and shows
 * them through KcBaseGysListAdapter. It also opens screens to add, edit and view related documents
 * for a supplier. Every request goes through kcService, and its reply comes back to doRefresh,
 * which picks the branch by the request code sent. The kcBaseGys field holds the row last acted
 * on, so the delete reply knows which row to remove. Child screens that return result code 100
 * with a "kcBaseGys" extra either append the row (request 0) or replace it (request 1).
 */
package com.alterel.bussiness.kc.kcbasegys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegys.adapter.KcBaseGysListAdapter;
import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.bussiness.kc.kcbasegys.service.KcBaseGysServiceImpl;
import com.alterel.bussiness.kc.kcbasegyshp.activity.KcBaseGysHpActivity;
import com.alterel.bussiness.kc.kcbasegyslxr.activity.KcBaseGysLxrListActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgOrderTabsActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgPbTabsActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgPiTabsActivity;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 供应商
 * 供应商activity层
 */
public class KcBaseGysActivity extends BasePageActivity<KcBaseGys> {

	/**
	 * Built with this activity, so replies to doMyExcute arrive in this class's doRefresh.
	 */
	private KcBaseGysServiceImpl kcService = new KcBaseGysServiceImpl(this);
	private EditText wldwName;
	private KcBaseGys kcBaseGys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.kc_kcbasegys_kcbasegys_list);
		
		wldwName = (EditText)findViewById(R.id.wldwName);
		setListView((ListView)this.findViewById(R.id.kcBaseGys_lv_info));
	}
	
	//查询
	public void search(View v) {
		// clearPageInfo is called only when a list has already been loaded, because getItems can
		// be null before the first reply.
		if (getItems() != null) clearPageInfo();
		showProgressBarDialog();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("wldwName",wldwName.getText().toString()));
		// Unlike getList, this request also sends the wldwName filter; both ask for 10 items per
		// page.
		params.add(new BasicNameValuePair("current_page",""+getCurrentPage()));
		params.add(new BasicNameValuePair("items_per_page","10"));
		kcService.doMyExcute("kcBaseGys_list",params,KcBaseGys.class);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data){
		// Request code 0 comes from add; request code 1 is shared by edit, order, pi and pb.
		switch(requestCode){
			case 0:
				switch(resultCode){
					// Result code 100 is what the add screen sets when it returns the saved record
					// in the "kcBaseGys" extra.
					case 100:
						try {
							KcBaseGys kcBaseGys = (KcBaseGys)data.getSerializableExtra("kcBaseGys");
							showToast("保存成功");
							this.addItem(kcBaseGys);
							refreshListView();
						} catch (Exception e) {
							// A missing or wrongly typed extra is only logged and the list is left
							// unchanged.
							Log.e("e", "", e);
						}
				}
				break;
			case 1:
				if(resultCode == 100){
					try {
						KcBaseGys kcBaseGys = (KcBaseGys) data.getSerializableExtra("kcBaseGys");
						showToast("保存成功");
						// Any request-1 screen returning 100 with a record replaces the matching
						// row, not only the edit screen.
						this.updateItem(kcBaseGys);
						refreshListView();
					} catch (Exception e) {
						Log.e("e", "", e);
					}
				}
		}
	}
	
	//删除
	public void delete(final KcBaseGys kcBaseGys){
		// Stored so the kcBaseGys_delete branch of doRefresh can remove this row once the server
		// confirms.
		this.kcBaseGys = kcBaseGys;
		new ConfirmDialog(this, "是否删除该项", null, new ConfirmDialog.DialogClickListener() {

			@Override
			public void clickOk(ConfirmDialog dialog) {
				showProgressBarDialog("正在删除......");
				// Passes null as the second argument, whereas the add screen passes "kcBaseGys".
				List<NameValuePair> params = ParamUtil.getParamList(kcBaseGys, null);
				kcService.doMyExcute("kcBaseGys_delete", params, null);	
			}
		}).show();
	}
	
	public void getGysHp(KcBaseGys kcBaseGys){
		this.kcBaseGys = kcBaseGys;
		Intent intent = new Intent(this,KcBaseGysHpActivity.class);
		intent.putExtra("kcBaseGys",kcBaseGys);
		intent.putExtra("pkId",kcBaseGys.getWldwId()+"");
		startActivity(intent);
	}
	
	//编辑
	public void edit(KcBaseGys kcBaseGys) {	
		this.kcBaseGys = kcBaseGys;
		Intent intent = new Intent(this,KcBaseGysEditActivity.class);
		intent.putExtra("kcBaseGys", kcBaseGys);
		startActivityForResult(intent, 1);
		
	}
	
	//采购订单
	public void order(KcBaseGys kcBaseGys) {	
		this.kcBaseGys = kcBaseGys;
		Intent intent = new Intent(this,KcCgOrderTabsActivity.class);
		intent.putExtra("kcBaseGys", kcBaseGys);
		startActivityForResult(intent, 1);
		
	}
	
	//联系人
	public void getLxr(KcBaseGys kcBaseGys){
		// This does not update the kcBaseGys field, and no result is expected, because
		// startActivity is used.
		Intent intent = new Intent(this,KcBaseGysLxrListActivity.class);
        intent.putExtra("kcBaseGys", kcBaseGys);
        startActivity(intent);
	}
	
	//采购入库单
	public void pi(KcBaseGys kcBaseGys){
		this.kcBaseGys = kcBaseGys;
		Intent intent = new Intent(this, KcCgPiTabsActivity.class);
		intent.putExtra("kcBaseGys", kcBaseGys);
		startActivityForResult(intent, 1);
	}
	
	//采购退货单
	public void pb(KcBaseGys kcBaseGys){
		this.kcBaseGys = kcBaseGys;
		Intent intent = new Intent(this, KcCgPbTabsActivity.class);
		intent.putExtra("kcBaseGys", kcBaseGys);
		startActivityForResult(intent, 1);
	}
	
	//添加
	public void add(View v) {	
		Intent intent = new Intent(this,KcBaseGysAddActivity.class);
		startActivityForResult(intent, 0);
	}

	//信息处理
	@Override
	public void doRefresh(BaseMessage result) {
		// The progress dialog is dismissed for every reply, whether it succeeded or not, before
		// branching.
		dismissProgressBarDialog();
		if(!result.isSuccess()){
			showToast("加载异常!" + result.getMsg());
			return ;
		}
		
		String requestCode = result.getRequestCode();
		if(requestCode.equals("kcBaseGys_list")){
			// The cast relies on the list request having been sent with KcBaseGys.class.
			this.setPageList((List<KcBaseGys>) result.getData());
			refreshListView();
			
			//刷新分页信息
			refreshPageInfo(result.getTotalPage(), result.getRecords());
		}else if(requestCode.equals("kcBaseGys_delete")){
			try {
				// Removes the row saved by delete; any exception here is swallowed, so the field
				// is not cleared.
				this.removeItem(kcBaseGys);
				refreshListView();
				showToast("删除成功");
				kcBaseGys =null;
			} catch (Exception e) {
				
			}
		}
	}
	
	/*
	 * 获取数据
	 */
	@Override
	public void getList() {
		showProgressBarDialog();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("current_page",""+getCurrentPage()));
		params.add(new BasicNameValuePair("items_per_page","10"));
		kcService.doMyExcute("kcBaseGys_list",params,KcBaseGys.class);
	}
	
	/* 
	 * 刷新视图
	 */
	@Override
	public void refreshListView() {
		// A new adapter is built over the current items on every refresh instead of notifying the
		// old one.
		KcBaseGysListAdapter kcBaseGysListAdapter = new KcBaseGysListAdapter(this,this.getItems());
		this.getListView().setAdapter(kcBaseGysListAdapter);
		refreshPageInfo();
	}

}
