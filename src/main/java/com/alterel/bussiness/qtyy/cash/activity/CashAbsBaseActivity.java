package com.alterel.bussiness.qtyy.cash.activity;

import android.app.Dialog;
import android.os.Bundle;

import com.alterel.customerview.dialog.PermissonDialog;
import com.alterel.framework.activity.BaseActivity;

/**
 * Base for cash screens that need a staff number and password before an action.
 */
public class CashAbsBaseActivity extends BaseActivity {
	private PermissonDialog mPermissonDialog;
	private int mPermissonFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	public void showPermissonDialog(final int flag){
		mPermissonFlag = flag;
		if(mPermissonDialog==null){
			// The dialog is built once and reused, and its listener reads the flag from the latest
			// call.
			mPermissonDialog = new PermissonDialog(this,new PermissonDialog.PermissonDialogClickListener() {
				
				@Override
				public void getInputInfo(Dialog dialog, String numStr, String passwordStr) {
					getPermissonInfo(mPermissonFlag,dialog, numStr, passwordStr);
				}
			});
		}
		mPermissonDialog.show();
	}
	
	/**
	 * 提交认证信息
	 * @param flag
	 * @param dialog
	 * @param numStr
	 * @param passwordStr
	 */
	public void getPermissonInfo(int flag,Dialog dialog,final String numStr, final String passwordStr){
		
	}
}
