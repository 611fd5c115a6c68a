/*
 * Shows a two-field prompt for an id and a password, using its own layout and style. The
 * constructor casts the context to BaseActivity, so any other context throws ClassCastException.
 * Views are looked up in onCreate, so the fields stay null until the dialog is first shown.
 */
package com.alterel.customerview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.icyt.android.R;

import com.alterel.framework.activity.BaseActivity;

public class PermissonDialog extends Dialog implements View.OnClickListener {

	private EditText mIDEditText;
	private EditText mPWDEditText;
	private BaseActivity baseActivity;
	private PermissonDialogClickListener mPermissonDialogClickListener;

	public PermissonDialog(Context mContext, PermissonDialogClickListener mPermissonDialogClickListener) {
		super(mContext, R.style.MyDialog);
		this.baseActivity = (BaseActivity) mContext;
		this.mPermissonDialogClickListener = mPermissonDialogClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.permisson_dialog_layout);
		initView();
	}

	private void initView() {
		mIDEditText = (EditText) findViewById(R.id.et_name);
		mPWDEditText = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		
	}

	public interface PermissonDialogClickListener {
		void getInputInfo(Dialog dialog, String id, String pwd);
	}

	@Override
	public void onClick(View v) {
		// Both buttons close the dialog first; only OK then passes the two texts, unvalidated and
		// possibly empty, to the listener.
		this.dismiss();
		switch (v.getId()) {
		case R.id.btn_ok:
			mPermissonDialogClickListener.getInputInfo(this, mIDEditText.getText().toString(), mPWDEditText.getText().toString());
			break;
		}
	}

}
