/*
 * Holds the views of one row that shows a logistics unit's name, address and distance, with a
 * navigation icon. The constructor finds each view once by id, and the getters and setters only
 * read or replace those references.
 */
package com.alterel.bussiness.cx.cxpsdelivery.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CxPsDeliveryMyTaskNopsCTHolder extends BaseListHolder {
	private TextView wldwName;// 物流单位
	private ImageView daohang; // 导航按钮
	private TextView address; // 地址
	private TextView distance; // 距离
	/**
	 * Kept as a LinearLayout so the whole address line can be handled apart from the address text
	 * inside it.
	 */
	private LinearLayout l_address; // 地址条目


	/**
	 * An id the row layout lacks leaves its field null. A view of a different type throws
	 * ClassCastException at the cast.
	 */
	public CxPsDeliveryMyTaskNopsCTHolder(View view) {
		super(view);
		wldwName = (TextView) view.findViewById(R.id.wldwName);
		daohang = (ImageView) view.findViewById(R.id.img_daohang);
		address = (TextView) view.findViewById(R.id.address);
		distance = (TextView) view.findViewById(R.id.distance);
		l_address = (LinearLayout) view.findViewById(R.id.l_address);
	}

	public TextView getWldwName() {
		return wldwName;
	}

	public void setWldwName(TextView wldwName) {
		this.wldwName = wldwName;
	}

	public ImageView getDaohang() {
        return daohang;
    }

    public void setDaohang(ImageView daohang) {
        this.daohang = daohang;
    }

    public TextView getAddress() {
        return address;
    }

    public void setAddress(TextView address) {
        this.address = address;
    }

    public TextView getDistance() {
        return distance;
    }

    public void setDistance(TextView distance) {
        this.distance = distance;
    }

	public LinearLayout getL_address() {
        return l_address;
    }

    /**
     * Stores only the reference; whatever the old layout showed is left as it was.
     */
    public void setL_address(LinearLayout l_address) {
        this.l_address = l_address;
    }

}
