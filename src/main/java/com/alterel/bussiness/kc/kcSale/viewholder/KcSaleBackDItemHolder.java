/*
 * Holds the widgets of one sales-return detail row: eight text views plus delete and edit image
 * views, all resolved by ID once in the constructor. An adapter reads them through the getters to
 * fill the row. The setters only replace the stored reference and do not touch the inflated
 * layout.
 */
package com.alterel.bussiness.kc.kcSale.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 销售退货明细列表Holder
 */
public class KcSaleBackDItemHolder extends BaseListHolder
{
	private TextView hpName,hpCode,ggType,djCost,slQua,jeCost,ckName,util;
	private ImageView deleteIV, editIV;

	public KcSaleBackDItemHolder(View view)
	{
		super(view);

		// The generic findViewById result is cast to the field type on assignment. A view with the
		// right ID but a different widget class throws ClassCastException here, while a missing ID
		// just leaves the field null.
		hpName = view.findViewById(R.id.tv_hpname);
		hpCode = view.findViewById(R.id.tv_hpcode);
		ggType = view.findViewById(R.id.tv_ggtype);
		slQua = view.findViewById(R.id.tv_slqua);
		djCost = view.findViewById(R.id.tv_djcost);
		jeCost = view.findViewById(R.id.tv_jecost);
		ckName = view.findViewById(R.id.tv_ckName);
		util = view.findViewById(R.id.tv_util);

		// The delete and edit icons use the same btn_delete and btn_edit IDs as the other row
		// holders in this package, so any row layout used with this holder needs image views under
		// those IDs.
		deleteIV = view.findViewById(R.id.btn_delete);
		editIV = view.findViewById(R.id.btn_edit);
	}

	public TextView getCkName()
	{
		return ckName;
	}

	public void setCkName(TextView ckName)
	{
		this.ckName = ckName;
	}

	public TextView getHpName()
	{
		return hpName;
	}

	public void setHpName(TextView hpName)
	{
		this.hpName = hpName;
	}
	
	public TextView getHpCode()
	{
		return hpCode;
	}
	public void setHpCode(TextView hpCode)
	{
		this.hpCode = hpCode;
	}
	public TextView getGgType()
	{
		return ggType;
	}
	public void setGgType(TextView ggType)
	{
		this.ggType = ggType;
	}
	public TextView getDjCost()
	{
		return djCost;
	}
	public void setDjCost(TextView djCost)
	{
		this.djCost = djCost;
	}
	public TextView getJeCost()
	{
		return jeCost;
	}
	public void setJeCost(TextView jeCost)
	{
		this.jeCost = jeCost;
	}
	public TextView getSlQua()
	{
		return slQua;
	}
	public void setSlQua(TextView slQua)
	{
		this.slQua = slQua;
	}
	public TextView getUtil()
	{
		return util;
	}
	public void setUtil(TextView util)
	{
		this.util = util;
	}
	public ImageView getDeleteIV()
	{
		return deleteIV;
	}
	public void setDeleteIV(ImageView deleteIV)
	{
		this.deleteIV = deleteIV;
	}
	public ImageView getEditIV()
	{
		return editIV;
	}
	public void setEditIV(ImageView editIV)
	{
		this.editIV = editIV;
	}
}
