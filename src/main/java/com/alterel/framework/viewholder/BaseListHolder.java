/*
 * Looks up both row layouts once when the row view is inflated, so an adapter can reuse them
 * without calling findViewById on every bind. The setters let the holder point at other layouts
 * later.
 */
package com.alterel.framework.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import cn.icyt.android.R;

/**
 * 可展开列表行的持有者基类：itemLayout 为行主体(id expandable_toggle_button)，
 * expandLayout 为点击后展开的操作区(id expandable)，由行布局中按 id 取得。
 */
public class BaseListHolder implements Holder {
	private LinearLayout itemLayout;
	private LinearLayout expandLayout;

	public BaseListHolder(View view) {
		// Throws ClassCastException if either view is not a LinearLayout. A missing id leaves the
		// field null.
		this.itemLayout = (LinearLayout) view.findViewById(R.id.expandable_toggle_button);
		this.expandLayout = (LinearLayout) view.findViewById(R.id.expandable);
	}

	public LinearLayout getItemLayout() {
		return itemLayout;
	}

	public void setItemLayout(LinearLayout itemLayout) {
		this.itemLayout = itemLayout;
	}

	public LinearLayout getExpandLayout() {
		return expandLayout;
	}

	public void setExpandLayout(LinearLayout expandLayout) {
		this.expandLayout = expandLayout;
	}
}
