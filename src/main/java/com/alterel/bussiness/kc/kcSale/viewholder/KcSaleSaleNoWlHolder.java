/*
 * Holds the edit icon and six text views of one sales list row, all looked up by ID in the
 * constructor. Getters give the binding code the cached views; setters only replace the reference
 * kept here. Its layout shares two view IDs with KcSaleSaleWlHolder.
 */
package com.alterel.bussiness.kc.kcSale.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 销售-无物流-列表Holder
 */
public class KcSaleSaleNoWlHolder extends BaseListHolder
{
    private ImageView btnEdit;
    private TextView wldwName, sscode, jeAccount, jePay, freightKindName, ssdate;

    public KcSaleSaleNoWlHolder(View view)
    {
        super(view);

        // Only an edit icon is looked up. Unlike the order, return and sales-slip list holders,
        // there is no btn_delete field, so a row bound through this holder has no delete view to
        // wire.
        btnEdit = view.findViewById(R.id.btn_edit);

        // The text IDs equal the field names, unlike the tv_ and kcsale_ prefixes of the other
        // holders. wldwName and freightKindName are the same IDs that KcSaleSaleWlHolder looks up.
        wldwName = view.findViewById(R.id.wldwName);
        jeAccount = view.findViewById(R.id.jeAccount);
        jePay = view.findViewById(R.id.jePay);
        sscode = view.findViewById(R.id.sscode);
        freightKindName = view.findViewById(R.id.freightKindName);
        ssdate = view.findViewById(R.id.ssdate);
    }

    public ImageView getBtnEdit()
    {
        return btnEdit;
    }

    public void setBtnEdit(ImageView btnEdit)
    {
        this.btnEdit = btnEdit;
    }

    public TextView getWldwName()
    {
        return wldwName;
    }

    public void setWldwName(TextView wldwName)
    {
        this.wldwName = wldwName;
    }

    public TextView getJeAccount()
    {
        return jeAccount;
    }

    public void setJeAccount(TextView jeAccount)
    {
        this.jeAccount = jeAccount;
    }

    public TextView getJePay()
    {
        return jePay;
    }

    public void setJePay(TextView jePay)
    {
        this.jePay = jePay;
    }

    public TextView getFreightKindName()
    {
        return freightKindName;
    }

    public void setFreightKindName(TextView freightKindName)
    {
        this.freightKindName = freightKindName;
    }

    public TextView getSsdate()
    {
        return ssdate;
    }

    public void setSsdate(TextView ssdate)
    {
        this.ssdate = ssdate;
    }

    public TextView getSscode()
    {
        return sscode;
    }

    public void setSscode(TextView sscode)
    {
        this.sscode = sscode;
    }
}
