/*
 * Holds the three text views of one list row, found once by id when the row is inflated, so the
 * adapter can fill them on each bind without searching the layout again.
 */
package com.alterel.bussiness.cyb.cybpnowflag.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 列表使用viewholder
 *
 */
public class CybPnowflagHolder extends BaseListHolder {
private TextView itemname,stdPrice,costPrice;

	public CybPnowflagHolder(View view) {
		super(view);
itemname=(TextView)view.findViewById(R.id.itemname);
stdPrice=(TextView)view.findViewById(R.id.stdPrice);
costPrice=(TextView)view.findViewById(R.id.costPrice);
	}
public TextView getItemname() {
	return itemname;
}

/**
 * The setters replace only the stored view reference; the row layout itself is not changed.
 */
public void setItemname(TextView itemname) {
	this.itemname = itemname;
}

public TextView getStdPrice() {
	return stdPrice;
}

public void setStdPrice(TextView stdPrice) {
	this.stdPrice = stdPrice;
}

public TextView getCostPrice() {
	return costPrice;
}

public void setCostPrice(TextView costPrice) {
	this.costPrice = costPrice;
}
}
