/*
 * Caches the delete and edit icons and four text views of one sales-slip list row, each found by
 * ID in the constructor. A list adapter can then fill the row through the getters without repeated
 * lookups.
 */
package com.alterel.bussiness.kc.kcSale.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 销售单列表
 */
public class KcSaleSaleItemHolder extends BaseListHolder
{
	private TextView khName,jeAccount,statusName,saleDate;
    private ImageView btnDelete, btnEdit;

	public KcSaleSaleItemHolder(View view)
	{
		super(view);

        // The sales-return and sales-order list holders look up these same six IDs, so one row
        // layout with these IDs can back all three.
        btnDelete = view.findViewById(R.id.btn_delete);
        btnEdit = view.findViewById(R.id.btn_edit);
		khName = view.findViewById(R.id.kcsale_name);
		jeAccount = view.findViewById(R.id.kcsale_account);
		statusName = view.findViewById(R.id.kcsale_statusName);
		saleDate = view.findViewById(R.id.kcsale_date);
	}
	
	public TextView getKhName()
	{
		return khName;
	}

	public void setKhName(TextView khName)
	{
		this.khName = khName;
	}
	
	/**
	 * This reads the same field as getJeAccount, so both getters return whatever view was last
	 * stored by either setter.
	 */
	public TextView getTextData()
	{
		return jeAccount;
	}

	public void setTextData(TextView jeAccount)
	{
		this.jeAccount = jeAccount;
	}

	public TextView getJeAccount()
	{
		return jeAccount;
	}

	public void setJeAccount(TextView jeAccount)
	{
		this.jeAccount = jeAccount;
	}

	public ImageView getBtnEdit()
	{
		return btnEdit;
	}

	public void setBtnEdit(ImageView btnEdit)
	{
		this.btnEdit = btnEdit;
	}

	public ImageView getBtnDelete()
	{
		return btnDelete;
	}

	public void setBtnDelete(ImageView btnDelete)
	{
		this.btnDelete = btnDelete;
	}

	public TextView getStatusName()
	{
		return statusName;
	}

	public void setStatusName(TextView statusName)
	{
		this.statusName = statusName;
	}

	public TextView getSaleDate()
	{
		return saleDate;
	}

	public void setSaleDate(TextView saleDate)
	{
		this.saleDate = saleDate;
	}


}
