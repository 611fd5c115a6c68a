/*
 * Caches a row's name and amount text views, its address and distance text views, the daohang
 * image and the l_address container, all found once in the constructor. Binding code reads them
 * through the getters. The setters swap a cached reference without changing the row, and no other
 * state is kept.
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
public class CwRecRecNoMainRecHolder extends BaseListHolder {

    private TextView wldwName;  //客户名称
    private TextView jeAccount;
    /**
     * Taken from the img_daohang id in the constructor.
     */
    private ImageView daohang;
    private TextView  address;
    private TextView distance;
    /**
     * This must be a LinearLayout in the row layout, or the constructor's cast throws a
     * ClassCastException.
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
     * If any of the six ids is missing from the layout, its field is left null, and the matching
     * getter returns null.
     */
    public CwRecRecNoMainRecHolder(View itemView) {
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
