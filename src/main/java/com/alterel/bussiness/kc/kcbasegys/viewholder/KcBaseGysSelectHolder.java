/*
 * Caches the single name text view of a row in the supplier selection list, found once by its
 * wldwName id so an adapter can refill it when the row is reused.
 */
package com.alterel.bussiness.kc.kcbasegys.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 供应商（选择）holder
 */
public class KcBaseGysSelectHolder extends BaseListHolder {

	private TextView wldwName;

	public KcBaseGysSelectHolder(View v) {
		super(v);
		wldwName = (TextView) v.findViewById(R.id.wldwName);
	}

	public TextView getWldwName() {
		return wldwName;
	}

	public void setWldwName(TextView wldwName) {
		this.wldwName = wldwName;
	}
}
