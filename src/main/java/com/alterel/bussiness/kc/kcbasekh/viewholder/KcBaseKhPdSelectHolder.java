/*
 * Holds the two text views of one row in a customer list for stock-count selection: the customer
 * name and the last count time. Both are looked up once from the row view in the constructor. The
 * setters only swap the stored reference and never touch the row layout.
 */
package com.alterel.bussiness.kc.kcbasekh.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * KC_BaseKH的显示内容小部件
 * 
 */
public class KcBaseKhPdSelectHolder extends BaseListHolder {

    //客户名称
	private TextView wldwName;
	// 上次盘点时间
	private TextView lastPdDate; 

	/**
	 * The row view must contain views with the ids wldwName and lastPdDate; otherwise findViewById
	 * gives null and the getters hand back null.
	 */
	public KcBaseKhPdSelectHolder(View view) {
		super(view);
		// 客户名称
        this.wldwName = (TextView) view.findViewById(R.id.wldwName); 
		// 上次盘点时间
        this.lastPdDate = (TextView) view.findViewById(R.id.lastPdDate);  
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
	 * @return 上次盘点时间
	 */
	public TextView getLastPdDate() {
		return lastPdDate;
	}

	/**
	 * @param lastPdDate 上次盘点时间
	 */
	public void setLastPdDate(TextView lastPdDate) {
		this.lastPdDate = lastPdDate;
	}


}
