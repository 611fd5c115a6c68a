/*
 * Looks up the four views of one parameter-list row once, in the constructor, and keeps them so
 * the list can fill the row without searching the layout again each time. The getters only return
 * those stored views.
 */
package com.alterel.bussiness.system.param.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 参数列表行：参数编码、参数值，展开区的编辑、删除按钮。
 */
public class ParamHolder extends BaseListHolder {
	private TextView paramCode;
	private TextView paramValue;
	private ImageView btnEdit;
	private ImageView btnDelete;

	public ParamHolder(View view) {
		super(view);
		// findViewById returns null when the layout has no view with that id. The cast then
		// passes, and the first use through a getter fails instead.
		paramCode = (TextView) view.findViewById(R.id.paramCode);
		paramValue = (TextView) view.findViewById(R.id.paramValue);
		btnEdit = (ImageView) view.findViewById(R.id.btn_edit);
		btnDelete = (ImageView) view.findViewById(R.id.btn_delete);
	}

	public TextView getParamCode() {
		return paramCode;
	}

	public TextView getParamValue() {
		return paramValue;
	}

	public ImageView getBtnEdit() {
		return btnEdit;
	}

	public ImageView getBtnDelete() {
		return btnDelete;
	}
}
