/*
 * Dispose screen for one order, reusing the inherited screen's layout and saving. Here the action
 * button offers a choice between two dispose types, "cl" and "hs", and each type is guarded by its
 * own right. Pressing the button stamps the disposing user and date, the dialog picks the type,
 * and saveData sends that type as the save type. A successful save closes the screen with
 * RESULT_OK.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.print.StringUtil;
import com.alterel.common.util.Rights;
import com.alterel.framework.entity.BaseMessage;

public class CxPsKhOrderDillActivity extends CxPsKhOrderEditActivity {
	
	private String dillType="cl";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("餐厅订单处理");
	}
	
	@Override
	protected void setStatusBtn() {
		super.setStatusBtn();
		
		Button statusBtn=(Button)findViewById(R.id.btn_status);
		
		// An order whose dispose status is not 0 keeps the inherited button state. Otherwise the
		// button is shown, labelled for disposing, if the user holds either right.
		if(getCxKhOrder().getDisposeStatus()!=0){
			return;
		}
		
		if(Rights.isGranted("/cx/cxKhOrder!cl.action*")||
		   Rights.isGranted("/cx/cxKhOrder!hs.action*")){
			statusBtn.setText("处理");
			statusBtn.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void submitStatus(View v) {
		// These fields are stamped before the dialog opens, so they stay on the order even if the
		// user cancels.
		getCxKhOrder().setDisposeUserId(Integer.valueOf(getUserInfo().getUserId()));
		getCxKhOrder().setDisposeDate(StringUtil.getCurrentDate());
		
		createDialog().show();
	}
	
	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		
		// A failed reply shows the server message. A successful save finishes the screen, and any
		// other success goes to the inherited handler.
		if (!message.isSuccess()) {
			dismissProgressBarDialog();
			showToast("操作失败:" + "\n" + message.getMsg());
			return;
		}
		
		if (message.getRequestCode().equals(
				"cxKhOrder_saveOrUpdate")) {
			showToast("操作成功！");
			setResult(RESULT_OK);
			finish();
		} else {
			super.doSuccessRefresh(message);
		}
	}
	
	private Dialog createDialog() {
		// Reset to "cl" on every call so it matches the preselected first item.
		dillType="cl";
		return new AlertDialog.Builder(Acitivity_This).setTitle("处理操作")
				.setSingleChoiceItems(new String[] { "处理", "忽略" }, 0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								switch (which) {
								case -1:
								case 0:
									dillType="cl";
									break;
								case 1:
									dillType="hs";
									break;
								}
							}
						})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Each type needs its own right. Without that right the user gets a toast
						// and nothing is saved.
						if("cl".equalsIgnoreCase(dillType)&&!Rights.isGranted("/cx/cxKhOrder!cl.action*")){
							showToast("对不起，您没有【处理】的权限!");
							return;
						}
						
						if("hs".equalsIgnoreCase(dillType)&&!Rights.isGranted("/cx/cxKhOrder!hs.action*")){
							showToast("对不起，您没有【忽略】的权限!");
							return;
						}
						
						showProgressBarDialog();
						setSaveType(dillType);
						saveData();
					}
				}).setNegativeButton("取消", null).create();
	}
}
