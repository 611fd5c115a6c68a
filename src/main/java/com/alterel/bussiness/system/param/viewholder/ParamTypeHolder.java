/*
 * Looks up the paramTypeName TextView once, when the holder is built from a list row's view, so an
 * adapter can reuse it; the setter lets the caller replace it.
 */
package com.alterel.bussiness.system.param.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class ParamTypeHolder extends BaseListHolder {
	private TextView paramTypeName; 
	
	public ParamTypeHolder(View view) {
		super(view);
		paramTypeName=(TextView)view.findViewById(R.id.paramTypeName);
	}

	public TextView getParamTypeName() {
		return paramTypeName;
	}

	public void setParamTypeName(TextView paramTypeName) {
		this.paramTypeName = paramTypeName;
	}
}
