/*
 * Edits an existing income item passed in the starting Intent under cwBaseIncomeItem, showing its
 * name and hiding delete when the item has no fitemId. save requires a name and sends
 * cwBaseIncomeItem_edit with a clone that carries the new name. deleteVo checks the delete right,
 * asks for confirmation, then sends cwBaseIncomeItem_delete. doRefresh answers both requests with
 * result 100 and closes the screen, which makes the list screen reload.
 */
package com.alterel.bussiness.cw.cwbaseincomeitem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbaseincomeitem.entity.CwBaseIncomeItem;
import com.alterel.bussiness.cw.service.CwServiceImpl;
import com.alterel.common.util.HttpUtil;
import com.alterel.common.util.JsonUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * description: 收入项目基本信息编辑
 */
public class CwBaseIncomeItemEditActivity extends BaseActivity{
	private EditText  itemName;
	private Button btnDelete;
	private CwBaseIncomeItem cwBaseIncomeItem;
	private CwServiceImpl cwServiceImpl = new CwServiceImpl(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwbaseincomeitem_cwbaseincomeitem_edit);
		itemName = (EditText) findViewById(R.id.item_name);
		btnDelete = (Button) findViewById(R.id.btn_delete);
		setInitValue();
	}
	/** 
	 * 设置开始显示的值
	 */
	private void setInitValue() {
		// The extra is required: without it the cast yields null and getFitemName throws during
		// onCreate.
		cwBaseIncomeItem = (CwBaseIncomeItem) this.getIntent().getSerializableExtra("cwBaseIncomeItem");
		itemName.setText(cwBaseIncomeItem.getFitemName());
		// An item without fitemId has no server record to delete, so the delete button is hidden.
		if (Validation.isEmpty(cwBaseIncomeItem.getFitemId())) {
			btnDelete.setVisibility(View.GONE);
		}
	}
	/**
	 * 返回当前页面的cwBaseIncomeItem
	 */
	private CwBaseIncomeItem getNewCwBaseIncomeItem() throws Exception {
		// Re-reading the Intent makes each save start from the item the screen was opened with,
		// whatever the field holds by then.
		this.cwBaseIncomeItem = (CwBaseIncomeItem) this.getIntent().getSerializableExtra("cwBaseIncomeItem");
		CwBaseIncomeItem newVo = (CwBaseIncomeItem)ParamUtil.cloneObject(cwBaseIncomeItem);
		newVo.setFitemName(itemName.getText().toString());
		return newVo;
	}
	/**
	 * 保存修改的收入项目信息
	 */
	public void save(View v) throws Exception {
		// 必须的参数验证
		if (Validation.isEmpty(itemName.getText().toString())) {
			itemName.setError("名称不能为空");
		} else {
			showProgressBarDialog();
			List<NameValuePair> paramList = ParamUtil.getParamList(getNewCwBaseIncomeItem(), "incomeItem");
			cwServiceImpl.doMyExcute("cwBaseIncomeItem_edit", paramList, CwBaseIncomeItem.class);
		}
	}

	/**
	 * Posts to the URL for cwBaseIncomeItem_input and, on success, fills the field and the name
	 * box from the JSON response. Failures and fill errors are only logged.
	 */
	private void getCwBaseIncomeItem() {
		String url = ServerUrlUtil.getInstance().getServerUrl("cwBaseIncomeItem_input");
		RequestParams params = new RequestParams();
		params.put("fitemId", "");

		HttpUtil.post(url, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable e) {
				Log.e("cyClient", " onFailure" + e.toString());
			}

			@Override
			public void onFinish() {
				Log.i("cyClient", "onFinish");
			}

			@Override
			public void onSuccess(JSONObject response) {
				try {
					cwBaseIncomeItem = (CwBaseIncomeItem) JsonUtil.fillObject(
							CwBaseIncomeItem.class, response);
					itemName.setText(cwBaseIncomeItem.getFitemName());
					Log.i("cwBaseIncomeItem", cwBaseIncomeItem.getFitemName());
				} catch (Exception e) {
					Log.e("cyClient", e.toString(), e);
				}
			}
		});
	}
	/**
	 * 删除收入项目
	 */
	public void deleteVo(View v) {
		// Without the delete right for this action path, the user gets a toast and no request is
		// made.
		if (Rights.isGranted("/cw/incomeItem!delete.action*")) {
			showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
				@Override
				public void clickOk(ConfirmDialog dlg) {
					dlg.dismiss();
					showProgressBarDialog("正在删除......");
					// Deletes the item held in the field, the one loaded from the Intent in
					// setInitValue.
					List<NameValuePair> paramList = ParamUtil.getParamList(cwBaseIncomeItem, null);
					cwServiceImpl.delete("cwBaseIncomeItem_delete", paramList);
				}
			});
		} else {
			this.showToast("您没有权限");
		}
	}

	@Override
	public void doRefresh(BaseMessage message) {
		hideProgressDialog();
		if (!message.isSuccess()) {
			Toast.makeText(this, "操作失败:\n" + message.getMsg(), Toast.LENGTH_SHORT).show();
			this.dismissProgressBarDialog();
		} else if ("cwBaseIncomeItem_edit".equals(message.getRequestCode())) {
			this.dismissProgressBarDialog();
			// The server's copy of the edited item is returned, though the list screen reloads on
			// result 100 rather than reading it.
			cwBaseIncomeItem = (CwBaseIncomeItem) message.getData();
			Intent intent = new Intent();
			intent.putExtra("cwBaseIncomeItem", cwBaseIncomeItem);
			this.setResult(100, intent);
			this.finish();
		} else if ("cwBaseIncomeItem_delete".equals(message.getRequestCode())) {
			// An empty Intent is enough here, since result 100 makes the list screen reload and
			// the deleted item drops out.
			this.setResult(100, new Intent());
			this.finish();
		}
	}
}
