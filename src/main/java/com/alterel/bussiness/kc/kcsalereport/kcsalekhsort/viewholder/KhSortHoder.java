/*
 * Caches the three text views of a ranking row, so the adapters look them up once per inflated row
 * instead of on every bind. The constructor finds them by id in the given view. If the layout
 * lacks an id, Android's findViewById returns null, and the adapters' setText calls would then
 * throw.
 */
package com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 按客户统计的viewHolder
 * **/
public class KhSortHoder extends BaseListHolder {
	private TextView wldwName;

	private TextView slSo;
	
	private TextView jeSo;

	public KhSortHoder(View view) {
		super(view);
		// Both row layouts used by the adapters must define wldwName, slSo and jeSo.
		wldwName = (TextView) view.findViewById(R.id.wldwName);
		slSo = (TextView) view.findViewById(R.id.slSo);
		jeSo = (TextView) view.findViewById(R.id.jeSo);
	}

	/**
	 * @return wldwName
	 */
	public TextView getWldwName() {
		return wldwName;
	}

	/**
	 * @param wldwName 要设置的 wldwName
	 */
	public void setWldwName(TextView wldwName) {
		// Replacing a field only changes which view later binds write to; the row layout itself is
		// untouched.
		this.wldwName = wldwName;
	}

	/**
	 * @return slSo
	 */
	public TextView getSlSo() {
		return slSo;
	}

	/**
	 * @param slSo 要设置的 slSo
	 */
	public void setSlSo(TextView slSo) {
		this.slSo = slSo;
	}

	/**
	 * @return jeSo
	 */
	public TextView getJeSo() {
		return jeSo;
	}

	/**
	 * @param jeSo 要设置的 jeSo
	 */
	public void setJeSo(TextView jeSo) {
		this.jeSo = jeSo;
	}
	
	
}
