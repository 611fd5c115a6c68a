/*
 * Lists income items fetched from the server and lets the user add, edit or delete them. getList
 * shows progress and requests cwBaseIncomeItem_list. Answers arrive in doRefresh, where the
 * request code picks the branch and the list and adapter are replaced. Add and edit open separate
 * screens with request codes 0 and 1, and result code 100 from either means data changed. Deletion
 * stores the chosen item in selectCwBaseIncomeItem, so that doRefresh can remove it from the local
 * list once the server confirms.
 */
package com.alterel.bussiness.cw.cwbaseincomeitem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbaseincomeitem.adapter.CwBaseIncomeItemAdapter;
import com.alterel.bussiness.cw.cwbaseincomeitem.entity.CwBaseIncomeItem;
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
 * description:CwBaseIncomeItemActivity
 */
public class CwBaseIncomeItemActivity extends BaseActivity {
	private ListView listView;
	private List<CwBaseIncomeItem> cwBaseIncomeItems;
	private CwServiceImpl cwServiceImpl = new CwServiceImpl(this);
	/**
	 * The item picked by delete or edit. Only the delete branch of doRefresh reads it, then clears
	 * it.
	 */
	private CwBaseIncomeItem selectCwBaseIncomeItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwbaseincomeitem_cwbaseincomeitem_list);

		listView = (ListView) findViewById(R.id.cwBaseIncometem_lv_info);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Loading starts at once; cwBaseIncomeItems stays null until the list response reaches
		// doRefresh.
		getList();
	}

	@SuppressWarnings("unused")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		try {
			// 0: 添加返回, 1: 修改返回; 100: 数据已更新
			if (requestCode == 0) {
				if (resultCode != 100) {
					return;
				}
				// The add screen sends back the item it saved under this key, as returned by the
				// server.
				CwBaseIncomeItem vo = (CwBaseIncomeItem)intent.getSerializableExtra("cwBaseIncomeItem");
				// The saved item is appended locally instead of reloading. This needs the list to
				// have loaded first; while it is null the whole list is reloaded instead.
				if (cwBaseIncomeItems == null) {
					this.getList();
					return;
				}
				cwBaseIncomeItems.add(vo);
				// A new adapter is built from the grown list rather than notifying the existing
				// one.
				CwBaseIncomeItemAdapter  adapter = new CwBaseIncomeItemAdapter(this, cwBaseIncomeItems);
				listView.setAdapter(adapter);
			}else if (requestCode == 1) {
				// The edited item's position is not tracked, so any change from the edit screen
				// reloads the whole list.
				if (resultCode == 100) {
					this.getList();
				}
			}
		} catch (Exception e) {
			// Any failure here, such as a missing result Intent, is only logged and the list is
			// left as it was.
			Log.e("e", "",e);
		}
	}

	/**
	 * 删除选中收入项目
	 */
	public void delete(final CwBaseIncomeItem cwBaseIncomeItem) {
		// Stored before the dialog so the delete response in doRefresh knows which entry to remove
		// from the local list.
		selectCwBaseIncomeItem = cwBaseIncomeItem;
		showMyConfirmDialog("提示", "您确定删除吗？"
			,new ConfirmDialog.DialogClickListener() {
				public void clickOk(ConfirmDialog dlg) {
					dlg.dismiss();
					// Parameters are built from the item with null as the second argument, while
					// the add and edit screens pass incomeItem.
					List<NameValuePair> paramList = ParamUtil.getParamList(cwBaseIncomeItem, null);
					cwServiceImpl.delete("cwBaseIncomeItem_delete", paramList);
			}
		});
	}
	/**
	 * 更新选中
	 */
	public void edit(CwBaseIncomeItem cwBaseIncomeItem) {
		this.selectCwBaseIncomeItem = cwBaseIncomeItem;
		Intent intent = new Intent(this, CwBaseIncomeItemEditActivity.class);
		intent.putExtra("cwBaseIncomeItem", cwBaseIncomeItem);
		// Request code 1 sends the result to the reload branch of onActivityResult.
		startActivityForResult(intent, 1);
	}
	
	

	/**
	 * 添加收入项目
	 */
	public void add(View v) {
		Intent intent = new Intent(this, CwBaseIncomeItemAddActivity.class);
		// Request code 0 sends the result to the branch that appends the returned item.
		startActivityForResult(intent, 0);
	}

	@Override
	public void doRefresh(BaseMessage message) {
		// A failed answer to any request shows the server message in a centered toast and hides
		// the progress dialog.
		if (!message.isSuccess()) {
			
			Toast toast =Toast.makeText(getApplicationContext(), "加载异常!" + message.getMsg(), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			dismissProgressBarDialog();
			
		} else if("cwBaseIncomeItem_delete".equals(message.getRequestCode())){
			try {
				Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show();
				// The item is removed locally instead of reloading the list; the selection is then
				// cleared so a stale item is not reused.
				ListUtil.deleteItem(cwBaseIncomeItems, selectCwBaseIncomeItem);
			    CwBaseIncomeItemAdapter  adapter = new CwBaseIncomeItemAdapter(this, cwBaseIncomeItems);
				listView.setAdapter(adapter);
				selectCwBaseIncomeItem = null;
			} catch (Exception e) {
				Log.e("CwBaseIncomeItemListActivity",e.toString(),e);
			}
		}else if ("cwBaseIncomeItem_list".equals(message.getRequestCode())) {
			dismissProgressBarDialog();
			// The data is taken as a list of CwBaseIncomeItem, the class that getList passed with
			// this request.
			cwBaseIncomeItems = (List<CwBaseIncomeItem>) message.getData();
			CwBaseIncomeItemAdapter  adapter = new CwBaseIncomeItemAdapter(this, cwBaseIncomeItems);
			listView.setAdapter(adapter);
		}
	}

	public void getList(){
			showProgressBarDialog();
			// An empty parameter list sends the list request with no filter.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			cwServiceImpl.doMyExcute("cwBaseIncomeItem_list", nameValuePairs, CwBaseIncomeItem.class);
	}
}
