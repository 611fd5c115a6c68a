/*
 * Caches the text views and the delete and edit icons of one sales-order detail row. Each is found
 * by ID once in the constructor, so an adapter binding the row does not search the view tree
 * again. Getters return the cached views, and setters only swap the reference held here.
 */
package com.alterel.bussiness.kc.kcSale.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 销售订单明细列表Holder
 */
public class KcSaleOrderDItemHolder extends BaseListHolder
{
	private TextView hpName, hpCode, ggType, djCost,slQua, jeCost, util;
    private ImageView deleteIV, editIV;

	public KcSaleOrderDItemHolder(View view)
	{
		super(view);

		// Unlike the return and sales detail holders, this holder looks up no tv_ckName view, so
		// its layout does not need one. Any other missing ID leaves its field null rather than
		// failing.
		hpName = view.findViewById(R.id.tv_hpname);
		hpCode = view.findViewById(R.id.tv_hpcode);
		ggType = view.findViewById(R.id.tv_ggtype);
		slQua = view.findViewById(R.id.tv_slqua);
		djCost = view.findViewById(R.id.tv_djcost);
		jeCost = view.findViewById(R.id.tv_jecost);
		util = view.findViewById(R.id.tv_util);

        // A view found under btn_delete or btn_edit that is not an ImageView causes a
        // ClassCastException on assignment.
        deleteIV = view.findViewById(R.id.btn_delete);
        editIV = view.findViewById(R.id.btn_edit);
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

	public ImageView getDeleteIV()
	{
		return deleteIV;
	}

	public void setDeleteIV(ImageView deleteIV)
	{
		this.deleteIV = deleteIV;
	}

	public TextView getHpName()
	{
		return hpName;
	}

	public void setHpName(TextView hpName)
	{
		this.hpName = hpName;
	}

	public TextView getUtil()
	{
		return util;
	}

	public void setUtil(TextView util)
	{
		this.util = util;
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
