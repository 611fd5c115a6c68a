/*
 * Caches the five TextViews of one report row, so the adapter looks them up only once, when the
 * row layout is first inflated, and then reuses them through the view tag.
 */
package com.alterel.bussiness.kc.kcsalereport.kchphz.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class KcSaleHpHzHolder extends BaseListHolder {

    private TextView  hpName;
    private TextView  slSo;
    private TextView  jeSo;
    private TextView  slSs;
    private TextView  jeSs;

    public KcSaleHpHzHolder(View itemView) {
        super(itemView);

        // Each ID must exist in the layout passed in, because findViewById returns null for a
        // missing one and the adapter's later setText call on it would throw.
        hpName = (TextView) itemView.findViewById(R.id.hpName);
        slSo = (TextView) itemView.findViewById(R.id.slSo);
        jeSo = (TextView) itemView.findViewById(R.id.jeSo);
        slSs = (TextView) itemView.findViewById(R.id.slSs);
        jeSs = (TextView) itemView.findViewById(R.id.jeSs);
    }

    public TextView getSlSo() {
        return slSo;
    }

    /**
     * The setters replace a cached reference; the adapter reads only through the getters.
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
}
