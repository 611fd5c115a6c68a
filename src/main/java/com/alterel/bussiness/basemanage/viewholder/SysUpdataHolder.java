/*
 * Caches the row's three text views, looked up once by id from the view given to the constructor,
 * so a list adapter can fill them without searching the layout again; the setters only swap the
 * cached references.
 */
package com.alterel.bussiness.basemanage.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class SysUpdataHolder extends BaseListHolder {
	private TextView app_versionTitle;
	private TextView app_BbRemark;
	private TextView app_sysData;

	/**
	 * The row view is expected to contain all three ids; findViewById returns null for an id
	 * missing from the layout, leaving that field null.
	 */
	public SysUpdataHolder(View view) {
		super(view);
		app_versionTitle = (TextView) view.findViewById(R.id.app_versionTitle);
		app_sysData = (TextView) view.findViewById(R.id.app_sysData);
		app_BbRemark = (TextView) view.findViewById(R.id.app_BbRemark);
	}

	public TextView getApp_versionTitle() {
		return app_versionTitle;
	}

	public void setApp_versionTitle(TextView app_versionTitle) {
		this.app_versionTitle = app_versionTitle;
	}

	public TextView getApp_sysData() {
		return app_sysData;
	}

	public void setApp_sysData(TextView app_sysData) {
		this.app_sysData = app_sysData;
	}

	public TextView getApp_BbRemark() {
		return app_BbRemark;
	}

	public void setApp_BbRemark(TextView app_BbRemark) {
		this.app_BbRemark = app_BbRemark;
	}

}
