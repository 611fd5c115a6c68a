/*
 * Holds the two text views of a supplier prepayment balance row, the supplier name and the prepaid
 * amount. It finds them once when the row view is created.
 */
package com.alterel.bussiness.cw.cwpaypre.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 
 * Description:<br>
 * 供应商预付款余额列表ViewHolder类
 * 
 * 
 */
public class CwPayPreYuEListHolder extends BaseListHolder{
	
	private TextView wldwName;
	private TextView jePre;
	
	/**
	 * Both views are looked up by id in the given row view, which must contain wldwName and jePre
	 * as TextViews.
	 */
	public CwPayPreYuEListHolder(View view){
		super(view);
		wldwName = (TextView)view.findViewById(R.id.wldwName);
		jePre = (TextView)view.findViewById(R.id.jePre);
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
