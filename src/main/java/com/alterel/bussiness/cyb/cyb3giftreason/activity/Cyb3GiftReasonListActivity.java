/*
 * Shows the gift reasons and keeps the list in step with add, edit and delete. onCreate requests
 * the full list, and doRefresh stores the reply and binds an adapter. Add and edit open their
 * screens with request codes 0 and 1. On result code 100, onActivityResult appends or replaces the
 * returned object locally. Delete asks for confirmation and removes the item locally only once the
 * server reports success. Each change builds a new adapter rather than notifying the old one.
 */
package com.alterel.bussiness.cyb.cyb3giftreason.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3giftreason.adapter.Cyb3GiftReasonAdapter;
import com.alterel.bussiness.cyb.cyb3giftreason.entity.Cyb3GiftReason;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class Cyb3GiftReasonListActivity extends BaseActivity {

	CybServiceImpl cybServiceImpl = new CybServiceImpl(this);
	
	private ListView listView;
	/**
	 * The item whose delete waits for the server's reply, so doRefresh knows which one to remove;
	 * it is cleared after removal.
	 */
	private Cyb3GiftReason selectCyb3GiftReason;
	private List<Cyb3GiftReason> cyb3GiftReasons;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cyb3giftreason_cyb3giftreason_list);
		listView = (ListView) findViewById(R.id.cyb3GiftReason_lv_info);
		LayoutInflater listContainer = LayoutInflater.from(this); // 视图容器
		this.getCyb3GiftReasonList();
	}
	
	/**
	 * 获取赠送原因列表
	 */
	private void getCyb3GiftReasonList(){
		this.showProgressBarDialog();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// No parameters are sent, so the whole list is requested; the progress dialog stays up
		// until the list reply arrives.
		cybServiceImpl.doMyExcute("cyb3GiftReason_list", params, Cyb3GiftReason.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 0 is add and 1 is edit. Result code 100 is what those screens set after a
		// successful save; any other result, such as backing out, leaves the list unchanged.
		case 0:// 添加页面
			if (resultCode == 100) {
				try{
					Cyb3GiftReason cyb3GiftReason = (Cyb3GiftReason) data.getSerializableExtra("cyb3GiftReason");
					// Appends to the list loaded in doRefresh, or to a new list if that has not
					// arrived. A new adapter is set to redraw.
					if (cyb3GiftReasons == null) {
						cyb3GiftReasons = new ArrayList<Cyb3GiftReason>();
					}
					cyb3GiftReasons.add(cyb3GiftReason);
					Cyb3GiftReasonAdapter cyb3GiftReasonAdapter = new Cyb3GiftReasonAdapter(this, cyb3GiftReasons);
					listView.setAdapter(cyb3GiftReasonAdapter);
					this.showToast("保存成功");
				}catch (Exception e) {
					Log.e("e", "", e);
				}
			}
			break;
		case 1://修改页面
			try{
				if (requestCode == 1 && resultCode == 100) {
						Cyb3GiftReason cyb3GiftReason = (Cyb3GiftReason) data.getSerializableExtra("cyb3GiftReason");
						// The returned object is handed to ListUtil.updateItem with the loaded
						// list; an exception there is only logged and the adapter is not rebuilt.
						ListUtil.updateItem(cyb3GiftReasons, cyb3GiftReason);
						Cyb3GiftReasonAdapter cyb3GiftReasonAdapter = new Cyb3GiftReasonAdapter(this, cyb3GiftReasons);
						listView.setAdapter(cyb3GiftReasonAdapter);
						this.showToast("保存成功");
				}
				
			}catch (Exception e) {
				Log.e("e", "", e);
			}
			break;
		}
	}

	
	public void add(View v){
		Intent intent = new Intent(this, Cyb3GiftReasonAddActivity.class);
		startActivityForResult(intent, 0);
	}
	
	/**
	 * 删除信息
	 * @param cyb3GiftReason
	 */
	public void delete(final Cyb3GiftReason cyb3GiftReason){
		// The object is remembered before the dialog so doRefresh can remove it; the request is
		// sent only when OK is pressed.
		this.selectCyb3GiftReason = cyb3GiftReason;
		this.showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				List<NameValuePair> params = ParamUtil.getParamList(cyb3GiftReason, null);
				cybServiceImpl.delete("cyb3GiftReason_delete", params);
			}
		});
	}
	
	/**
	 * 修改信息
	 * @param cyb3GiftReason
	 */
	public void edit(Cyb3GiftReason cyb3GiftReason){
		this.selectCyb3GiftReason = cyb3GiftReason;
		Intent intent = new Intent(this, Cyb3GiftReasonEditActivity.class);
		intent.putExtra("cyb3GiftReason", cyb3GiftReason);
		startActivityForResult(intent, 1);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		this.hideProgressDialog();
		// A failure of any request shows a centred long toast with the server message and leaves
		// the list as it was.
		if (!msg.isSuccess()){
			Toast toast = Toast.makeText(getApplicationContext(), "加载异常!" + msg.getMsg() ,Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			this.dismissProgressBarDialog();
		} else if ("cyb3GiftReason_delete".equals(msg.getRequestCode())) {
			try {
				Toast.makeText(this, "删除成功！",Toast.LENGTH_SHORT).show();
				// Removal uses the object remembered in delete and happens only after the server
				// confirms.
				ListUtil.deleteItem(cyb3GiftReasons, selectCyb3GiftReason);
				Cyb3GiftReasonAdapter cyb3GiftReasonAdapter = new Cyb3GiftReasonAdapter(this, cyb3GiftReasons);
				listView.setAdapter(cyb3GiftReasonAdapter);
				selectCyb3GiftReason = null;
			} catch (Exception e) {
				Log.e("Cyb3GiftReasonListActivity", e.toString(), e);
			}
			
		} else if ("cyb3GiftReason_list".equals(msg.getRequestCode())) {
			this.dismissProgressBarDialog();
			// The reply replaces the whole list, discarding any items appended locally before it
			// arrived.
			cyb3GiftReasons = (List<Cyb3GiftReason>) msg.getData();
			Cyb3GiftReasonAdapter cyb3GiftReasonAdapter = new Cyb3GiftReasonAdapter(this, cyb3GiftReasons);
			listView.setAdapter(cyb3GiftReasonAdapter);
		}
	}


	
	
}
