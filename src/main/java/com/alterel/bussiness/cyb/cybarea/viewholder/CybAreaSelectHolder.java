/*
 * Keeps the single name TextView of an area picker row, found by the wldwName id when the row view
 * is created, so that the adapter can set the name on each redraw.
 */
package com.alterel.bussiness.cyb.cybarea.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CybAreaSelectHolder extends BaseListHolder{

	private TextView areaName;
	
	public CybAreaSelectHolder(View view) {
		super(view);
		this.areaName=(TextView)view.findViewById(R.id.wldwName);
	}

	public TextView getAreaName() {
		return areaName;
	}

	public void setAreaName(TextView areaName) {
		this.areaName = areaName;
	}
	
}
