/*
 * Renames an existing fee item or deletes it. The item comes from the cwBaseFeeItem intent extra.
 * save sends a copy with the new name under cwBaseFeeItem_edit. deleteVo checks the right, asks
 * for confirmation and sends the item under cwBaseFeeItem_delete. Either success finishes with
 * result 100, which makes the list screen reload.
 */
package com.alterel.bussiness.cw.cwbasefeeitem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasefeeitem.entity.CwBaseFeeItem;
import com.alterel.bussiness.cw.service.CwServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 修改费用项目
 */
public class CwBaseFeeItemEditActivity extends BaseActivity {

	private Button btnDelete;
	private EditText itemName;
	private CwBaseFeeItem cwBaseFeeItem;
	private CwServiceImpl cwServiceImpl = new CwServiceImpl(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwbasefeeitem_cwbasefeeitem_edit);
		itemName = (EditText) findViewById(R.id.item_name);
		btnDelete = (Button) findViewById(R.id.btn_delete);
		setInitValue();
	}

	/**
	 * 初始化数据
	 */
	private void setInitValue() {
		// The caller must supply the cwBaseFeeItem extra. Its name fills the field.
		cwBaseFeeItem = (CwBaseFeeItem) this.getIntent().getSerializableExtra("cwBaseFeeItem");
		itemName.setText(cwBaseFeeItem.getFitemName());

		// An item with an empty id has no stored record to delete, so the delete button is hidden.
		if (Validation.isEmpty(cwBaseFeeItem.getFitemId())) {
			btnDelete.setVisibility(View.GONE);
		}
	}

	/**
	 * 填充修改后费用项目的属性
	 * @return
	 */
	private CwBaseFeeItem getNewCwBaseFeeItem() throws Exception{
		// The item is read again from the intent, so each copy starts from the values passed in
		// and only the name differs.
		cwBaseFeeItem = (CwBaseFeeItem) this.getIntent().getSerializableExtra("cwBaseFeeItem");
		CwBaseFeeItem cwBaseFeeItem1 = (CwBaseFeeItem)ParamUtil.cloneObject(cwBaseFeeItem);
		cwBaseFeeItem1.setFitemName(itemName.getText().toString());
		return cwBaseFeeItem1;
	}

	/**
	 * 保存
	 * @param view
	 */
	public void save(View view) throws Exception {

		if(Validation.isEmpty(itemName.getText().toString())){
			itemName.setError("名称不能为空");
		}else{
			showProgressBarDialog();
			
			List<NameValuePair> params = ParamUtil.getParamList(getNewCwBaseFeeItem(), "feeItem");
	
			cwServiceImpl.doMyExcute("cwBaseFeeItem_edit", params, CwBaseFeeItem.class);
		}
	}

	@Override
	public void doRefresh(BaseMessage message) {
		hideProgressDialog();
		if (message.isSuccess() == false) {
			Toast.makeText(this, "操作失败:\n" + message.getMsg(),
					Toast.LENGTH_SHORT).show();
			dismissProgressBarDialog();
		} else if ("cwBaseFeeItem_edit".equals(message.getRequestCode())) {
			this.dismissProgressBarDialog();
			// The server reply replaces the local item and is returned to the caller.
			cwBaseFeeItem = (CwBaseFeeItem) message.getData();

			Intent intent = new Intent();
			intent.putExtra("cwBaseFeeItem", cwBaseFeeItem);
			setResult(100, intent);

			finish();
		} else if ("cwBaseFeeItem_delete".equals(message.getRequestCode())) {
			// A delete returns an empty intent. The list screen only checks for result 100 on
			// request code 1 and then reloads, so it needs no extra.
			setResult(100, new Intent());
			finish();
		}
	}

	public void deleteVo(View view) {
		// Deleting needs the feeItem delete right. Without it only a toast appears and no request
		// is sent.
		if (Rights.isGranted("/cw/feeItem!delete.action*")) {
			this.showMyConfirmDialog("提示", "您确定删除吗？",
					new ConfirmDialog.DialogClickListener() {
						@Override
						public void clickOk(ConfirmDialog dialog) {
							dialog.dismiss();
							// The qualified this is needed because this call runs inside the
							// anonymous listener.
							CwBaseFeeItemEditActivity.this.showProgressBarDialog("正在删除......");
							List<NameValuePair> params = ParamUtil
									.getParamList(cwBaseFeeItem, null);
							cwServiceImpl
									.delete("cwBaseFeeItem_delete", params);
						}
					});
		} else {
			this.showToast("您没有权限");
		}

	}

}
