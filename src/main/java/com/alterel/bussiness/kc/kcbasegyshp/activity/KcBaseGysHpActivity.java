/*
 * Shows one page at a time of records tied to the kcBaseGys passed in the intent, and keeps the
 * local list in step with add, edit and delete. getList sends a kcBaseGysHp_list request through
 * the service, and doRefresh handles each response by its request code, either filling the page or
 * removing a deleted row. Add and edit open child screens with request codes 0 and 1, and a return
 * with result code 100 adds or replaces the returned object locally without reloading. kcBaseGyshp
 * carries the row chosen for deletion from the confirm dialog to the delete response.
 */
package com.alterel.bussiness.kc.kcbasegyshp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.bussiness.kc.kcbasegyshp.adapter.KcBaseGysHpListAdapter;
import com.alterel.bussiness.kc.kcbasegyshp.entity.KcBaseGysHp;
import com.alterel.bussiness.kc.kcbasegyshp.service.KcBaseGysHpServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcBaseGysHpActivity  extends BasePageActivity<KcBaseGysHp> {
	private KcBaseGys kcBaseGys;
	private KcBaseGysHpServiceImpl service = new KcBaseGysHpServiceImpl(this);
	/**
	 * Set by delete and edit; doRefresh reads it when the delete response arrives and clears it
	 * afterwards.
	 */
	private KcBaseGysHp kcBaseGyshp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.kc_kcbasegyshp_gyshp_list);
		// setListView must follow setContentView, since findViewById finds nothing before the
		// layout is set.
		this.setListView((ListView) this.findViewById(R.id.kcBaseGysHp_lv_info));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Both child screens set result 100 only after a successful save; a cancelled return
			// or any other code pairing falls through and changes nothing.
			if (requestCode == 0
					&& resultCode == 100) {
				KcBaseGysHp kcBaseGysHp = (KcBaseGysHp) data.getSerializableExtra("kcBaseGysHp_add");
				// 保存数据至list里
				addItem(kcBaseGysHp);
				refreshListView(); // 显示到画面
			} else if (requestCode == 1
					&& resultCode == 100) {
				KcBaseGysHp kcBaseGysHp = (KcBaseGysHp) data.getSerializableExtra("kcBaseGysHp");
				showToast("保存成功");
				// 保存数据至list里
				updateItem(kcBaseGysHp);
				refreshListView(); // 显示到画面
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}

	public void delete(final KcBaseGysHp gyshp) {
		kcBaseGyshp = gyshp;
		ConfirmDialog confirmDialog = new ConfirmDialog(KcBaseGysHpActivity.this,"是否删除该项",null, new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				showProgressBarDialog("正在删除......");
				List<NameValuePair> list = ParamUtil.getParamList(gyshp,null);
				// No result class is passed because the delete response only signals success;
				// doRefresh then removes kcBaseGyshp from the list.
				service.doMyExcute("kcBaseGysHp_delete", list, null);
			}
		});
			confirmDialog.show();
	}

	public void edit(KcBaseGysHp KcBaseGysHp) {
		kcBaseGyshp = KcBaseGysHp;
		Intent intent = new Intent(this, KcBaseGysHpEditActivity.class);
		intent.putExtra("kcBaseGysHp", KcBaseGysHp);
		startActivityForResult(intent, 1);
	}

	public void add(View v) {
		Intent intent = new Intent(this, KcBaseGysHpAddActivity.class);
		// Forwards this screen's pkId extra, which the add screen writes as the new record's
		// wldwId.
		intent.putExtra("pkId", (String) this.getIntent().getSerializableExtra("pkId"));
		startActivityForResult(intent, 0);

	}

	@Override
	public void doRefresh(BaseMessage data) {
		dismissProgressBarDialog();
		if (!data.isSuccess()) {
			this.showToast("加载异常!" + data.getMsg());
			return;
		}
		String requestCode = data.getRequestCode();
		if (requestCode.equals("kcBaseGysHp_list")) {
			List<KcBaseGysHp> list = (List<KcBaseGysHp>) data.getData();
			this.setPageList(list);
			this.refreshListView();
			this.refreshPageInfo(data.getTotalPage(), data.getRecords());
		} else if (requestCode.equals("kcBaseGysHp_delete")){
			try {
				removeItem(kcBaseGyshp);
				refreshListView();
				showToast("删除成功");
				kcBaseGyshp=null;
			} catch (Exception e) {
				Log.e("e", "", e);
			}
		}
	}

	@Override
	public void getList() {
		showProgressBarDialog(); 
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// The kcBaseGys extra must be present; without it getWldwId throws before any request is
		// sent.
		kcBaseGys= (KcBaseGys) this.getIntent().getSerializableExtra("kcBaseGys");
		param.add(new BasicNameValuePair("kcBaseGysHp.wldwId", kcBaseGys.getWldwId()+""));
		// Paging goes as text, e.g. page 2 sends current_page=2 with a fixed items_per_page of 10.
		param.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
		param.add(new BasicNameValuePair("items_per_page", "10"));
		service.doMyExcute("kcBaseGysHp_list", param, KcBaseGysHp.class);
	}

	@Override
	public void refreshListView() {
		// A new adapter is built from getItems on every refresh, so add, update and remove show up
		// only after this call.
		KcBaseGysHpListAdapter adapter = new KcBaseGysHpListAdapter(this,this.getItems());
		this.getListView().setAdapter(adapter);
		this.refreshPageInfo();
	}
}
