/*
 * Caches the six TextViews of one summary row, looked up once from the inflated item layout, so
 * the adapter can refill recycled rows without repeated lookups.
 */
package com.alterel.bussiness.kc.kcsalereport.kcKhhpHz.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class KcSaleKhhpHzHolder extends BaseListHolder {
	private TextView hpName;
	private TextView wldwName;
    private TextView slSo;
    private TextView jeSo;
    private TextView slSs;
    private TextView jeSs;
	
	/**
	 * Each id must exist in the row layout that is passed in, or the matching field is left null.
	 */
	public KcSaleKhhpHzHolder(View view) {
        super(view);
        hpName = (TextView) view.findViewById(R.id.hpName);
        wldwName = (TextView) view.findViewById(R.id.wldwName);
        slSo = (TextView) view.findViewById(R.id.slSo);
        jeSo = (TextView) view.findViewById(R.id.jeSo);
        slSs = (TextView) view.findViewById(R.id.slSs);
        jeSs = (TextView) view.findViewById(R.id.jeSs);
    }

    public TextView getSlSo() {
        return slSo;
    }

    /**
     * The setters only swap the cached reference and do not touch the layout.
     */
    public void setSlSo(TextView slSo) {
        this.slSo = slSo;
    }

    public TextView getJeSo() {
        return jeSo;
    }

    public void setJeSo(TextView jeSo) {
        this.jeSo = jeSo;
    }

    public TextView getSlSs() {
        return slSs;
    }

    public void setSlSs(TextView slSs) {
        this.slSs = slSs;
    }

    public TextView getJeSs() {
        return jeSs;
    }

    public void setJeSs(TextView jeSs) {
        this.jeSs = jeSs;
    }

    public TextView getHpName() {
		return hpName;
	}

	public void setHpName(TextView hpName) {
		this.hpName = hpName;
	}

	public TextView getWldwName() {
		return wldwName;
	}

	public void setWldwName(TextView wldwName) {
		this.wldwName = wldwName;
	}

}
