/*
 * Holds the one text view of a selection row, found by its id in the constructor. The select
 * adapter writes the table type name into it.
 */
package com.alterel.bussiness.cyb.cybtabletype.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CybTableTypeSelectHolder extends BaseListHolder {
	private TextView areaName;


	public CybTableTypeSelectHolder(View view) {
		super(view);
		areaName = (TextView) view.findViewById(R.id.wldwName);

	}

	public TextView getAreaName() {
		return areaName;
	}

	public void setAreaName(TextView areaName) {
		this.areaName = areaName;
	}


}
