/*
 * Keeps references to the delete and edit icons and four text views of one sales-return list row.
 * They are looked up by ID when the holder is built, for an adapter to fill and attach listeners
 * to.
 */
package com.alterel.bussiness.kc.kcSale.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 销售退货列表
 */
public class KcSaleBackItemHolder extends BaseListHolder
{
	private TextView khName,jeAccount,statusName,saleDate;
    private ImageView btnDelete, btnEdit;

	public KcSaleBackItemHolder(View view)
	{
		super(view);

        // These six IDs are exactly the ones the sales-order and sales-slip list holders look up,
        // so a layout that defines them can be wrapped by any of the three.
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
	 * getTextData and setTextData read and write the same jeAccount field as getJeAccount and
	 * setJeAccount, so a view set through either pair is returned by both.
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
