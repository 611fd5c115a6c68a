/*
 * View holder for one KcBaseHp list row. The constructor finds delete, edit and group buttons plus
 * ggType, unit and hpName text views in the row view once, so an adapter can reuse them. The
 * getters and setters only read or replace the stored references.
 */
package com.alterel.bussiness.kc.kcbasehp.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class KcBaseHpHolder extends BaseListHolder {

	private Button deleteBtn;
	private Button editBtn;
	private TextView ggType;
	private TextView unit;
	private TextView hpName;

	// 产品组
	private Button groupBtn;

	public KcBaseHpHolder(View convertView) {
		super(convertView);
		// Unlike KcBaseHpGroupHolder, delete and edit are Buttons under the ids delete and edit,
		// so the two holders need different row layouts; a view of another type here throws
		// ClassCastException.
		deleteBtn = (Button) convertView.findViewById(R.id.delete);
		editBtn = (Button) convertView.findViewById(R.id.edit);
		groupBtn = (Button) convertView.findViewById(R.id.HpGroup);
		ggType = (TextView) convertView.findViewById(R.id.ggType);
		unit = (TextView) convertView.findViewById(R.id.unit);
		hpName = (TextView) convertView.findViewById(R.id.hpName);
	}

	public TextView getGgType() {
		return ggType;
	}

	public void setGgType(TextView ggType) {
		this.ggType = ggType;
	}

	public TextView getUnit() {
		return unit;
	}

	public void setUnit(TextView unit) {
		this.unit = unit;
	}

	public TextView getHpName() {
		return hpName;
	}

	public void setHpName(TextView hpName) {
		this.hpName = hpName;
	}

	public Button getEditBtn() {
		return editBtn;
	}

	public void setEditBtn(Button editBtn) {
		this.editBtn = editBtn;
	}

	public Button getDeleteBtn() {
		return deleteBtn;
	}

	public void setDeleteBtn(Button deleteBtn) {
		this.deleteBtn = deleteBtn;
	}

	public Button getGroupBtn() {
		return groupBtn;
	}

	public void setGroupBtn(Button groupBtn) {
		this.groupBtn = groupBtn;
	}

}
