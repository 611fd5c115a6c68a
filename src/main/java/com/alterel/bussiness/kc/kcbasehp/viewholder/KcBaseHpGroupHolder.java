/*
 * View holder for one list row, holding the ggType, hpName and slGroup text views plus delete and
 * edit image views. The constructor finds each view once in the row view by layout id, so an
 * adapter can reuse them for later rows. The setters only swap the stored reference and leave the
 * row layout untouched.
 */
package com.alterel.bussiness.kc.kcbasehp.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class KcBaseHpGroupHolder extends BaseListHolder {

	private TextView ggType;
	private TextView hpName;
	private TextView slGroup;
	private ImageView deleteBtn;
	private ImageView editBtn;

	public KcBaseHpGroupHolder(View convertView) {
		super(convertView);
		// The row layout must contain btn_delete, btn_edit, ggType, hpName and slGroup; if an id
		// is missing, findViewById returns null and the matching getter returns null.
		deleteBtn = (ImageView) convertView
				.findViewById(R.id.btn_delete);
		editBtn = (ImageView) convertView.findViewById(R.id.btn_edit);
		ggType = (TextView) convertView.findViewById(R.id.ggType);
		hpName = (TextView) convertView.findViewById(R.id.hpName);
		slGroup = (TextView) convertView.findViewById(R.id.slGroup);
	}

	public TextView getGgType() {
		return ggType;
	}

	public void setGgType(TextView ggType) {
		this.ggType = ggType;
	}

	public TextView getHpName() {
		return hpName;
	}

	public void setHpName(TextView hpName) {
		this.hpName = hpName;
	}

	public TextView getSlGroup() {
		return slGroup;
	}

	public void setSlGroup(TextView slGroup) {
		this.slGroup = slGroup;
	}

	public ImageView getDeleteBtn() {
		return deleteBtn;
	}

	public void setDeleteBtn(ImageView deleteBtn) {
		this.deleteBtn = deleteBtn;
	}

	public ImageView getEditBtn() {
		return editBtn;
	}

	public void setEditBtn(ImageView editBtn) {
		this.editBtn = editBtn;
	}
}
