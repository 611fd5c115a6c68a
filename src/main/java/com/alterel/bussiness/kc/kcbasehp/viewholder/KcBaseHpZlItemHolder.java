/*
 * Plain container for five row views. It implements Holder rather than extending BaseListHolder,
 * and nothing in it looks views up, so each field stays null until the caller sets it through its
 * setter.
 */
package com.alterel.bussiness.kc.kcbasehp.viewholder;

import android.widget.Button;
import android.widget.TextView;

import com.alterel.framework.viewholder.Holder;

public class KcBaseHpZlItemHolder implements Holder {

	private TextView hpId;
	private TextView hpName;
	/**
	 * hpIcon is a Button, not an ImageView.
	 */
	private Button hpIcon;
	private TextView ggType;
	private TextView unit;


	public TextView getHpId() {
		return hpId;
	}

	public void setHpId(TextView hpId) {
		this.hpId = hpId;
	}

	public TextView getHpName() {
		return hpName;
	}

	public void setHpName(TextView hpName) {
		this.hpName = hpName;
	}

	public Button getHpIcon() {
		return hpIcon;
	}

	public void setHpIcon(Button hpIcon) {
		this.hpIcon = hpIcon;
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
	


}
