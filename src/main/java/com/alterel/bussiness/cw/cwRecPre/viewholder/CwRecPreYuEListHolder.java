/*
 * Caches the name and prepaid-amount TextViews of one balance row, found by id once in the
 * constructor, for CwRecPreYuEListAdapter to rebind on recycled rows. The setters only swap the
 * cached reference.
 */
package com.alterel.bussiness.cw.cwRecPre.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * CwRecPreHolder
 */
public class CwRecPreYuEListHolder extends BaseListHolder{
	
	private TextView wldwName;
	private TextView jePre;

	public CwRecPreYuEListHolder(View view) {
		super(view);
		wldwName = (TextView) view.findViewById(R.id.wldwName);
		jePre = (TextView) view.findViewById(R.id.jePre);
		
	}

	public TextView getWldwName() {
		return wldwName;
	}

	public void setWldwName(TextView wldwName) {
		this.wldwName = wldwName;
	}

	public TextView getJePre() {
		return jePre;
	}

	public void setJePre(TextView jePre) {
		this.jePre = jePre;
	}

}
