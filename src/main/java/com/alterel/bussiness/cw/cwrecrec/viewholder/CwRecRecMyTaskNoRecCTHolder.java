/*
 * Caches the views of one row: a name, an amount, an address with its distance, a daohang image
 * and the l_address container. Lookups run once in the constructor, and each view is then read or
 * swapped through its getter and setter. The class keeps no other state.
 */
package com.alterel.bussiness.cw.cwrecrec.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 未回款客户ViewHolder
 *
 */
public class CwRecRecMyTaskNoRecCTHolder extends BaseListHolder {

    private TextView wldwName;  //客户名称
    private TextView jeAccount;
    /**
     * Bound to the view whose id is img_daohang, not to one named daohang.
     */
    private ImageView daohang;
    private TextView  address;
    private TextView distance;
    /**
     * Cached as a LinearLayout, so the l_address view in the layout must be one, or the cast in
     * the constructor throws.
     */
    private LinearLayout l_address;

    public TextView getWldwName() {
        return wldwName;
    }

    public void setWldwName(TextView wldwName) {
        this.wldwName = wldwName;
    }

    public TextView getJeAccount() {
        return jeAccount;
    }

    public void setJeAccount(TextView jeAccount) {
        this.jeAccount = jeAccount;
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

    public ImageView getDaohang() {
        return daohang;
    }

    public void setDaohang(ImageView daohang) {
        this.daohang = daohang;
    }
    /**
     * Missing ids leave the matching fields null rather than failing here.
     */
    public CwRecRecMyTaskNoRecCTHolder(View itemView) {
        super(itemView);
        wldwName = (TextView) itemView.findViewById(R.id.wldwName);
        jeAccount = (TextView) itemView.findViewById(R.id.jeAccount);
        daohang = (ImageView) itemView.findViewById(R.id.img_daohang);
        address = (TextView) itemView.findViewById(R.id.address);
        distance =(TextView) itemView.findViewById(R.id.distance);
        l_address =(LinearLayout) itemView.findViewById(R.id.l_address);
    }

    public LinearLayout getL_address() {
        return l_address;
    }

    public void setL_address(LinearLayout l_address) {
        this.l_address = l_address;
    }
}
