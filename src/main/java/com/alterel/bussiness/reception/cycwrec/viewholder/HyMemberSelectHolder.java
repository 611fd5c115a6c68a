/*
 * Caches the one name view of a member-selection row.
 */
package com.alterel.bussiness.reception.cycwrec.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class HyMemberSelectHolder extends BaseListHolder {

	public HyMemberSelectHolder(View view) {
		super(view);
		// The name view comes from the wldwName id, so the row layout must contain that id, or
		// hyName stays null.
		hyName = (TextView)view.findViewById(R.id.wldwName);
	}

	private TextView hyName;

	public TextView getHyName() {
		return hyName;
	}

	public void setHyName(TextView hyName) {
		this.hyName = hyName;
	}
}
