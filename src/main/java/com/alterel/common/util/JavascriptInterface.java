/*
 * Exposes a method that page script in a WebView can call to open KhPsQkTjDActivity for a given
 * number.
 */
package com.alterel.common.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alterel.bussiness.cx.cxpsreport.activity.KhPsQkTjDActivity;
import com.alterel.framework.activity.BaseActivity;

/**
 * js调用java代码时候参数传递
 */
public class JavascriptInterface {
	private Context context;

	public JavascriptInterface(Context context) {
		this.context = context;
	}

	/**
	 * Num is joined to a string, so null arrives as "null"; the context must be a BaseActivity,
	 * and any failure is logged and swallowed.
	 */
	@android.webkit.JavascriptInterface
	public void toKhPsQkTjD(String Num) {
		try {
			Intent intent = new Intent(context, KhPsQkTjDActivity.class);
			intent.putExtra("num", "" + Num);
			intent.putExtra("ifStop", "0");
			((BaseActivity) context).startActivityForResult(
					intent, 1);
		} catch (Exception e) {
			Log.e("error", "please check file menu.xml.", e);
			e.printStackTrace();
		}

	}

}
