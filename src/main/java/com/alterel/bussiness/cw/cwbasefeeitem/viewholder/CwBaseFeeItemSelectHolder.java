/*
 * Holds the name text view of one fee item selection row, found once under id wldwName when the
 * row is created.
 */
package com.alterel.bussiness.cw.cwbasefeeitem.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * description: 费用项目选择列表的缓存
 */
public class CwBaseFeeItemSelectHolder extends BaseListHolder {
	private TextView fitemName;

	public CwBaseFeeItemSelectHolder(View convertView) {
		super(convertView);
		fitemName = (TextView) convertView.findViewById(R.id.wldwName);
	}

	public TextView getFitemName() {
		return fitemName;
	}

	public void setFitemName(TextView fitemName) {
		this.fitemName = fitemName;
	}

}
