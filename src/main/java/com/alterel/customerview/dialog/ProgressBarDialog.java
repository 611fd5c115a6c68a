/*
 * Loading dialog whose layout is inflated in the constructor, so setShowText can change the
 * message before show(), and onCreate then installs the prepared view.
 */
package com.alterel.customerview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

public class ProgressBarDialog extends AlertDialog {
	
	public TextView tv_show_text;
	private View view;
	
	public ProgressBarDialog(Context context) {
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		tv_show_text = (TextView) view.findViewById(R.id.tv_show_text);
	}

	public ProgressBarDialog(Context context, int theme) {
		super(context, theme);
		view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		tv_show_text = (TextView) view.findViewById(R.id.tv_show_text);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the view from the constructor instead of inflating again, which keeps
		// tv_show_text bound to the text that is displayed.
		setContentView(view);
	}
	
	public void setShowText(String text){
		tv_show_text.setText(text);
	}

}
