/*
 * Caches the choose button and two text views of one product row, each found once by ID in the
 * constructor, so a list adapter can reach them through the getters while binding.
 */
package com.alterel.bussiness.kc.kcSale.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 商品列表
 */
public class HpHolder extends BaseListHolder
{
	private TextView hpName, ggType; // 商品名称
    private Button btnChoose; // 选择

	public HpHolder(View view)
	{
		super(view);

        // A missing ID leaves the field null, and a view under btn_choose that is not a Button
        // throws ClassCastException on this assignment.
        btnChoose = view.findViewById(R.id.btn_choose);
        ggType = view.findViewById(R.id.ggType);
        hpName = view.findViewById(R.id.hpName);
	}
	
	public TextView getGgType()
	{
		return ggType;
	}

	public void setGgType(TextView ggType)
	{
		this.ggType = ggType;
	}

	public TextView getHpName()
	{
		return hpName;
	}

	public void setHpName(TextView hpName)
	{
		this.hpName = hpName;
	}

	public Button getBtnChoose()
	{
		return btnChoose;
	}

	public void setBtnChoose(Button btnChoose)
	{
		this.btnChoose = btnChoose;
	}
}
