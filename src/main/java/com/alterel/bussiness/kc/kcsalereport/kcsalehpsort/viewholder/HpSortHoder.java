/*
 * Caches the three TextViews of a ranking list row so the adapters can bind data without searching
 * the row view again.
 */
package com.alterel.bussiness.kc.kcsalereport.kcsalehpsort.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class HpSortHoder extends BaseListHolder {
private TextView hpName; /*药品名称*/
private TextView slSo; /*数量*/
private TextView jeSo; /*金额*/

public HpSortHoder(View view) {
	super(view);
	// These ids must exist in the row layout that the adapters inflate,
	// kc_kcsalereport_hpsort_list_item.
	hpName=(TextView)view.findViewById(R.id.hpName);
	slSo=(TextView)view.findViewById(R.id.slSo);
	jeSo=(TextView)view.findViewById(R.id.jeSo);
}
public TextView getHpName() {
	return hpName;
}

/**
 * The setters only swap the cached reference and do not change the row layout.
 */
public void setHpName(TextView hpName) {
	this.hpName = hpName;
}
public TextView getSlSo() {
	return slSo;
}

public void setSlSo(TextView slSo) {
	this.slSo = slSo;
}

public TextView getJeSo() {
	return jeSo;
}

public void setJeSo(TextView jeSo) {
	this.jeSo = jeSo;
}
}
