/*
 * Caches the views of one row in a customer selection list: name, address, distance, the
 * img_daohang image and the address container. Each is looked up once from the row view when the
 * holder is built. Code that binds a row reads them through the getters, and each setter only
 * replaces the cached reference.
 */
package com.alterel.bussiness.kc.kcbasekh.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * KC_BaseKH的显示内容小部件
 * 
 */
public class KcBaseKhSelectHolder extends BaseListHolder {

    // KC_BaseKH的名字 客户名称
	private TextView wldwName;
	
	// 客户地址
	private TextView address;
	
	// 距离
	private TextView distance;
	
	/**
	 * Image looked up under img_daohang; its getter is documented as navigation.
	 */
	private ImageView daohang;
	/**
	 * Container around the address; its getter returns this layout, not the address text view.
	 */
	private LinearLayout l_address;

	public KcBaseKhSelectHolder(View view) {
		super(view);
		// 客户名称
		this.wldwName = (TextView) view.findViewById(R.id.wldwName);
		
		this.daohang = (ImageView) view.findViewById(R.id.img_daohang);
		
		//地址
		this.address = (TextView) view.findViewById(R.id.address);
		//距离
		this.distance = (TextView) view.findViewById(R.id.distance);
		
		this.l_address = (LinearLayout) view.findViewById(R.id.l_address);
	}

	/**
	 * @return 客户名称
	 */
	public TextView getWldwName() {
		return wldwName;
	}

	/**
	 * @param wldwName 客户名称
	 */
	public void setWldwName(TextView wldwName) {
		this.wldwName = wldwName;
	}
	
	/**
	 * @return 客户地址
	 */
	public TextView getAddress() {
		return address;
	}

	/**
	 * @param address 客户地址
	 */
	public void setAddress(TextView address) {
		this.address = address;
	}
	
	/**
	 * @return 距离
	 */
	public TextView getDistance() {
		return distance;
	}

	/**
	 * @param distance 距离
	 */
	public void setDistance(TextView distance) {
		this.distance = distance;
	}

	/**
	 * @return 导航
	 */
	public ImageView getDaohang() {
		return daohang;
	}

	/**
	 * Stores the reference only; the new view is not placed into the row, so the row keeps showing
	 * the old one.
	 */
	public void setDaohang(ImageView daohang) {
		this.daohang = daohang;
	}

	/**
	 * @return 地址
	 */
	public LinearLayout getL_address() {
		return l_address;
	}

	public void setL_address(LinearLayout l_address) {
		this.l_address = l_address;
	}
	
}
