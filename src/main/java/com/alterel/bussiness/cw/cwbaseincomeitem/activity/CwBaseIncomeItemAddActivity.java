/*
 * Form for creating an income item. If the starting Intent carries an item under cwBaseIncomeItem,
 * its name is filled in; otherwise a blank item is used and the delete button is hidden. save
 * requires a name, clones the item with the entered name and the org id, and sends
 * cwBaseIncomeItem_add. On success, doRefresh returns the server's item with result 100 so the
 * list screen can append it.
 */
package com.alterel.bussiness.cw.cwbaseincomeitem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbaseincomeitem.entity.CwBaseIncomeItem;
import com.alterel.bussiness.cw.service.CwServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * description:  收入项目基本信息编辑
 */
public class CwBaseIncomeItemAddActivity extends BaseActivity{
	private EditText itemName;
	private Button btnDelete;
	/**
	 * Base item for the form. Save works on a clone, so this field is replaced only by the
	 * server's answer.
	 */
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
		cwBaseIncomeItem =(CwBaseIncomeItem) this.getIntent().getSerializableExtra("cwBaseIncomeItem");
		if (cwBaseIncomeItem != null) {
			itemName.setText(cwBaseIncomeItem.getFitemName());
		} else {
			cwBaseIncomeItem = new CwBaseIncomeItem();
			btnDelete.setVisibility(View.GONE);
		}
	}
	/*
	 * 返回当前页面的cwBaseIncomeItem
	 */
	private CwBaseIncomeItem getNewCwBaseIncomeItem() throws Exception {
		if (cwBaseIncomeItem == null) {
			cwBaseIncomeItem = new CwBaseIncomeItem();
		}
		// The clone keeps the base item unchanged when the typed name and org id are applied.
		CwBaseIncomeItem vo = (CwBaseIncomeItem)ParamUtil.cloneObject(cwBaseIncomeItem);
		vo.setFitemName(itemName.getText().toString());
		// Integer.valueOf throws NumberFormatException for a non-numeric org id, and that
		// exception leaves save without sending.
		vo.setOrgid(Integer.valueOf(this.getOrgId()));
		return vo;
	}

	/**
	 * 保存收入项目信息
	 */
	public void save(View v) throws Exception {
		// An empty name only marks the field with an error; nothing is sent and no progress is
		// shown.
		if (Validation.isEmpty(itemName.getText().toString())) {
			itemName.setError("名称不能为空");
		} else {
			showProgressBarDialog();
			List<NameValuePair> paramList = ParamUtil.getParamList(getNewCwBaseIncomeItem(), "incomeItem");
			cwServiceImpl.doMyExcute("cwBaseIncomeItem_add", paramList,CwBaseIncomeItem.class);
		}
	}

	@Override
	public void doRefresh(BaseMessage message) {
		hideProgressDialog();
		if (!message.isSuccess()) {
			Toast.makeText(this, "操作失败:\n" + message.getMsg(), Toast.LENGTH_SHORT).show();
			this.dismissProgressBarDialog();
		}else if ("cwBaseIncomeItem_add".equals(message.getRequestCode())) {
			this.dismissProgressBarDialog();
			cwBaseIncomeItem =(CwBaseIncomeItem) message.getData();
			Intent intent = new Intent();
			intent.putExtra("cwBaseIncomeItem", cwBaseIncomeItem);
			// 100 is the result code that CwBaseIncomeItemActivity checks for request code 0; the
			// Intent carries the saved item for it to append.
			this.setResult(100, intent);
			this.finish();
		}
	}
}
