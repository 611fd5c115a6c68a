/*
 * Guesses whether the soft keyboard is shown by watching this layout's own size changes, and
 * reports the guess to one listener. Any drop in height counts as the keyboard appearing. Any
 * other size change counts as it hiding.
 */
package com.alterel.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 能感知软键盘弹出/收起的RelativeLayout：高度变小视为键盘弹出
 */
public class InputMethodRelativeLayout extends RelativeLayout {

	public interface OnSizeChangedListenner {
		/**
		 * @param keyboardShown 软键盘是否显示
		 */
		void onSizeChange(boolean keyboardShown, int w, int h);
	}

	private OnSizeChangedListenner onSizeChangedListenner;

	public InputMethodRelativeLayout(Context context) {
		super(context);
	}

	public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InputMethodRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSizeChangedListenner(OnSizeChangedListenner listenner) {
		this.onSizeChangedListenner = listenner;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The old width and height are 0 on the first layout pass, so the initial sizing is not
		// reported as a keyboard change.
		if (onSizeChangedListenner != null && oldw != 0 && oldh != 0) {
			// A height change from 1000 to 600 passes true, and 600 back to 1000 passes false. A
			// change in width only also passes false.
			onSizeChangedListenner.onSizeChange(h < oldh, w, h);
		}
	}
}
