/*
 * Caches the views of one row: name, amount, psDate, payType, address, distance, the daohang image
 * and the l_address container. All eight are found once in the constructor and exposed through
 * getter and setter pairs. The setters replace only the stored reference and do not insert the
 * view into the row.
 */
package com.alterel.bussiness.cw.cwrecrec.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CwRecRecNoDoRecHolder extends BaseListHolder {

    private TextView wldwName; //客户名
    private TextView jeAccount;  //账款金额
    private TextView psDate;  //配送日期
    /**
     * Filled from the img_daohang id. Apart from the l_address container, this is the only field
     * that is not a text view.
     */
    private ImageView daohang;
    private TextView  address;
    private TextView distance;
    /**
     * payType and psDate are the two fields this row has beyond the name, amount and address
     * views.
     */
    private TextView payType;
    private LinearLayout l_address;

    public TextView getJeAccount() {
        return jeAccount;
    }

    public void setJeAccount(TextView jeAccount) {
        this.jeAccount = jeAccount;
    }

    public TextView getPsDate() {
        return psDate;
    }

    public void setPsDate(TextView psDate) {
        this.psDate = psDate;
    }

    public TextView getWldwName() {
        return wldwName;
    }

    public void setWldwName(TextView wldwName) {
        this.wldwName = wldwName;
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
     * The constructor casts each view it finds, so the row layout must supply a view of the class
     * cast here for each id. An absent id leaves its field null.
     */
    public CwRecRecNoDoRecHolder(View itemView) {
        super(itemView);
        wldwName = (TextView) itemView.findViewById(R.id.wldwName);
        jeAccount = (TextView) itemView.findViewById(R.id.jeAccount);
        psDate = (TextView) itemView.findViewById(R.id.psDate);

        daohang = (ImageView) itemView.findViewById(R.id.img_daohang);
        address = (TextView) itemView.findViewById(R.id.address);
        distance =(TextView) itemView.findViewById(R.id.distance);
        payType = (TextView) itemView.findViewById(R.id.payType);
        l_address =(LinearLayout) itemView.findViewById(R.id.l_address);
        
    }

    public LinearLayout getL_address() {
        return l_address;
    }

    public void setL_address(LinearLayout l_address) {
        this.l_address = l_address;
    }

    public TextView getPayType() {
        return payType;
    }

    public void setPayType(TextView payType) {
        this.payType = payType;
    }
}
