/*
 * Shows the fee item list and keeps it in step with add, edit and delete. getList requests the
 * list under cwBaseFeeItem_list, and doRefresh stores the reply in cwBaseFeeItems and rebuilds the
 * adapter. Add and edit open other screens with request codes 0 and 1. On result 100,
 * onActivityResult appends the returned item for an add and reloads the list for an edit. Before a
 * delete, the item is kept in selectCwBaseFeeItem so the delete reply can remove it from the local
 * list without reloading.
 */
package com.alterel.bussiness.cw.cwbasefeeitem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasefeeitem.adapter.CwBaseFeeItemAdapter;
import com.alterel.bussiness.cw.cwbasefeeitem.entity.CwBaseFeeItem;
import com.alterel.bussiness.cw.service.CwServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 费用项目列表
 */
public class CwBaseFeeItemActivity extends BaseActivity {
	private CwServiceImpl cwServiceImpl = new CwServiceImpl(this);
	private ListView listView;
	private List<CwBaseFeeItem> cwBaseFeeItems;
	/**
	 * The item awaiting a server reply. delete and edit set it, and it is cleared after a
	 * successful delete updates the local list.
	 */
	private CwBaseFeeItem selectCwBaseFeeItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwbasefeeitem_cwbasefeeitem_list);
		listView = (ListView) findViewById(R.id.cwBaseFeetem_lv_info);
		LayoutInflater inflater = LayoutInflater.from(this);
		getList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request code 0 is the add screen. Its returned item is appended locally rather than
			// reloading the whole list.
			if (requestCode == 0) {
				if (resultCode == 100) { 
					CwBaseFeeItem cwBaseFeeItem = (CwBaseFeeItem) data
							.getSerializableExtra("cwBaseFeeItem");
					// If the first load has not returned yet there is no list to append to, so the
					// whole list is fetched instead.
					if (cwBaseFeeItems == null) {
						getList();
						return;
					}
					cwBaseFeeItems.add(cwBaseFeeItem);
					CwBaseFeeItemAdapter staffAdapter = new CwBaseFeeItemAdapter(this,
							cwBaseFeeItems);
					listView.setAdapter(staffAdapter);
				}
			} else if (requestCode == 1) {
				if (resultCode == 100) {
					getList();
				}
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}
	/**
	 * 删除费用项目
	 * @param cwBaseFeeItem
	 */
	public void delete(final CwBaseFeeItem cwBaseFeeItem) {
		// Kept so that doRefresh can remove this item once the server confirms the delete.
		selectCwBaseFeeItem = cwBaseFeeItem;
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener(){
			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				List<NameValuePair> params = ParamUtil
						.getParamList(cwBaseFeeItem, null);
				cwServiceImpl.delete("cwBaseFeeItem_delete", params);
				
			}
		});
	}

	/**
	 * 修改
	 * @param cwBaseFeeItem
	 */
	public void edit(CwBaseFeeItem cwBaseFeeItem) {
		selectCwBaseFeeItem = cwBaseFeeItem;
		Intent intent = new Intent(this, CwBaseFeeItemEditActivity.class);
		intent.putExtra("cwBaseFeeItem", cwBaseFeeItem);
		this.startActivityForResult(intent, 1);
	}

	/**
	 * 添加费用项目
	 * @param view
	 */
	public void add(View view) {
		Intent intent = new Intent(this, CwBaseFeeItemAddActivity.class);
		this.startActivityForResult(intent, 0);
	}

	
	@Override
	public void doRefresh(BaseMessage message) {
		this.hideProgressDialog();
		dismissProgressBarDialog();
		
		// When any request fails, the server message is shown in a long toast centred on screen,
		// and the list is left unchanged.
		if (message.isSuccess() == false) {
			Toast toast = Toast.makeText(getApplicationContext(), "加载异常!"
					+ message.getMsg(), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if ("cwBaseFeeItem_delete".equals(message.getRequestCode())) { 
			try {
				Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show();

				// Removes the kept item from the local list and rebuilds the adapter, so no second
				// request is needed.
				ListUtil.deleteItem(cwBaseFeeItems,
						selectCwBaseFeeItem);
				CwBaseFeeItemAdapter staffAdapter = new CwBaseFeeItemAdapter(this,
						cwBaseFeeItems);
				listView.setAdapter(staffAdapter);

				selectCwBaseFeeItem = null;
			} catch (Exception e) {
				Log.e("CwBaseFeeItemListActivity", e.toString(), e);
			}

		} else if ("cwBaseFeeItem_list".equals(message.getRequestCode())) {
			dismissProgressBarDialog();
			// Replaces the whole list with the reply. Later add and delete results change this
			// list in place.
			cwBaseFeeItems = (List<CwBaseFeeItem>) message.getData();

			CwBaseFeeItemAdapter staffAdapter = new CwBaseFeeItemAdapter(this,
					cwBaseFeeItems);
			listView.setAdapter(staffAdapter);
			 
		}
	}
	

	public void getList() {
		showProgressBarDialog(); 
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Sends no parameters, so the list is requested with no filter or page number.
		cwServiceImpl.doMyExcute("cwBaseFeeItem_list", params,
				CwBaseFeeItem.class);
	} 
	
}
