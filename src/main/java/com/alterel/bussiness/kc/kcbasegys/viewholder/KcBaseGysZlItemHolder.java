/*
 * Bare container for an item's id text, name text and icon; it looks up no views itself, so
 * whoever creates it must call each setter first, or the getters return null.
 */
package com.alterel.bussiness.kc.kcbasegys.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.framework.viewholder.Holder;

public class KcBaseGysZlItemHolder implements Holder {
	
	private TextView wldwId;
	private TextView wldwName;
	private ImageView wldwIcon;
	
	public KcBaseGysZlItemHolder() {
	}
	public TextView getWldwId() {
		return wldwId;
	}
	public void setWldwId(TextView wldwId) {
		this.wldwId = wldwId;
	}
	public TextView getWldwName() {
		return wldwName;
	}
	public void setWldwName(TextView wldwName) {
		this.wldwName = wldwName;
	}
	public ImageView getWldwIcon() {
		return wldwIcon;
	}
	public void setWldwIcon(ImageView wldwIcon) {
		this.wldwIcon = wldwIcon;
	}
}
