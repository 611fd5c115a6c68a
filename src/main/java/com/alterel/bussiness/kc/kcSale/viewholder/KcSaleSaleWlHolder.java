/*
 * Keeps the edit icon and nine text views of one sales list row, each resolved by ID when the
 * holder is built, for an adapter to fill through the getters. The setters store a different
 * reference without adding it to the layout, so they change only what later getter calls return.
 */
package com.alterel.bussiness.kc.kcSale.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 销售-带物流-列表Holder
 */
public class KcSaleSaleWlHolder extends BaseListHolder
{
	private ImageView btnEdit;
	/**
	 * wldwName and freightKindName use the same IDs as in KcSaleSaleNoWlHolder, so both holders
	 * can read those two views from rows whose layouts define them.
	 */
	private TextView wldwName, wlNextComDays, wlJeFreight, wlBillNo, freightKindName, wlDeliveryDate,
            wlName, wlWldwLxr, wlWldwTelMobile;

	public KcSaleSaleWlHolder(View view)
	{
		super(view);

		// No delete icon is looked up, as in KcSaleSaleNoWlHolder. The view under btn_edit must be
		// an ImageView, or this cast fails with ClassCastException.
		btnEdit = view.findViewById(R.id.btn_edit);

		wldwName = view.findViewById(R.id.wldwName);
		wlNextComDays = view.findViewById(R.id.wlNextComDays);
		wlJeFreight = view.findViewById(R.id.wlJeFreight);
		wlBillNo = view.findViewById(R.id.wlBillNo);
		freightKindName = view.findViewById(R.id.freightKindName);
		wlDeliveryDate = view.findViewById(R.id.wlDeliveryDate);
        // These last three lookups follow the same rule as the rest: an absent ID leaves the field
        // null, and its getter returns null.
        wlName = view.findViewById(R.id.wlName);
        wlWldwLxr = view.findViewById(R.id.wlWldwLxr);
        wlWldwTelMobile = view.findViewById(R.id.wlWldwTelMobile);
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

	public TextView getWlNextComDays()
	{
		return wlNextComDays;
	}

	public void setWlNextComDays(TextView wlNextComDays)
	{
		this.wlNextComDays = wlNextComDays;
	}

	public TextView getWlJeFreight()
	{
		return wlJeFreight;
	}

	public void setWlJeFreight(TextView wlJeFreight)
	{
		this.wlJeFreight = wlJeFreight;
	}

	public TextView getFreightKindName()
	{
		return freightKindName;
	}

	public void setFreightKindName(TextView freightKindName)
	{
		this.freightKindName = freightKindName;
	}

	public TextView getWlDeliveryDate()
	{
		return wlDeliveryDate;
	}

	public void setWlDeliveryDate(TextView wlDeliveryDate)
	{
		this.wlDeliveryDate = wlDeliveryDate;
	}

	public TextView getWlBillNo()
	{
		return wlBillNo;
	}

	public void setWlBillNo(TextView wlBillNo)
	{
		this.wlBillNo = wlBillNo;
	}

    public TextView getWlName()
    {
        return wlName;
    }

    public void setWlName(TextView wlName)
    {
        this.wlName = wlName;
    }

    public TextView getWlWldwLxr()
    {
        return wlWldwLxr;
    }

    public void setWlWldwLxr(TextView wlWldwLxr)
    {
        this.wlWldwLxr = wlWldwLxr;
    }

    public TextView getWlWldwTelMobile()
    {
        return wlWldwTelMobile;
    }

    public void setWlWldwTelMobile(TextView wlWldwTelMobile)
    {
        this.wlWldwTelMobile = wlWldwTelMobile;
    }
}
