/*
 * Builds a full-width popup from a menu layout whose two picker buttons share the caller's
 * listener, so that listener must tell them apart by view id; the cancel button only closes the
 * popup.
 */
package com.alterel.bussiness.kc.kccrmclock.uploadpic.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.icyt.android.R;

/**
 * 底部弹出的选图菜单：拍照（btn_photo_graph）、从相册选择（btn_album）、取消。
 * 拍照与相册按钮交给调用方的监听处理，取消只关闭菜单。
 */
public class CoverSelelctPopupWindow extends PopupWindow {

	public CoverSelelctPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View menuView = LayoutInflater.from(context).inflate(R.layout.uploadpic_cover_select_popup, null);
		menuView.findViewById(R.id.btn_photo_graph).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.btn_album).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup takes key events and outside touches, which lets back or a tap
		// outside close it together with the background set next.
		setFocusable(true);
		// Half-transparent black, alpha 0x80, behind the menu content.
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}
}
