/*
 * Holds the three TextViews of a suggestion row, each looked up once from the inflated row so the
 * adapter can refill them without searching again. The clickable area is derived from the module
 * name view rather than stored.
 */
package com.alterel.bussiness.systemservice.suggest.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class SuggestHolder extends BaseListHolder {

	private TextView createDate;

	private TextView moduleName;

	private TextView suggestContent;

	/**
	 * baseView must be a row that contains the create_date, module_name and suggest_content ids; a
	 * missing id leaves that field null.
	 */
	public SuggestHolder(View baseView) {
		super(baseView);

		createDate = (TextView) baseView.findViewById(R.id.create_date);

		moduleName = (TextView) baseView.findViewById(R.id.module_name);
		suggestContent = (TextView) baseView.findViewById(R.id.suggest_content);
	}

	public TextView getCreateDate() {
		return createDate;
	}

	public void setCreateDate(TextView createDate) {
		this.createDate = createDate;
	}

	public TextView getModuleName() {
		return moduleName;
	}

	/**
	 * Replacing moduleName also changes what getItemLayout returns, since that layout is taken
	 * from this view's parent.
	 */
	public void setModuleName(TextView moduleName) {
		this.moduleName = moduleName;
	}

	public TextView getSuggestContent() {
		return suggestContent;
	}

	public void setSuggestContent(TextView suggestContent) {
		this.suggestContent = suggestContent;
	}

	/**
	 * The module name view's direct parent must be a LinearLayout, or this cast fails when the
	 * adapter attaches the click listener.
	 */
	@Override
	public LinearLayout getItemLayout() {
		return (LinearLayout) getModuleName().getParent();
	}

}
