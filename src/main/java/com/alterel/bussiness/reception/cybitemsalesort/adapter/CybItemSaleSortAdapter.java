/*
 * Fills one list row per sales record. getView reuses a recycled row when it gets one, or else
 * inflates the row layout and stores a CybItemSaleSortHolder in its tag, then copies the record's
 * fields into the holder's text views as plain concatenated strings.
 */
package com.alterel.bussiness.reception.cybitemsalesort.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cybitemsalesort.entity.CybItemSaleSort;
import com.alterel.bussiness.reception.cybitemsalesort.viewholder.CybItemSaleSortHolder;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CybItemSaleSortAdapter extends ListAdapter {


	public CybItemSaleSortAdapter(BaseActivity activity,List data) {
		super(activity, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder comes from the new row or from the tag set when a recycled row was first
		// inflated, so view lookups happen once per row.
		CybItemSaleSortHolder holder=null;
		
        if (null == convertView) {
            convertView = (View) getInflater().inflate(R.layout.reception_cybitemsalesort_list_item, null);
            holder=new CybItemSaleSortHolder(convertView);
            convertView.setTag(holder);
        } else{
          holder=(CybItemSaleSortHolder) convertView.getTag();
        }
		CybItemSaleSort item=(CybItemSaleSort)getItem(position);
		holder.getIkName().setText(item.getIK_NAME());
		holder.getItemName().setText(item.getITEMNAME());
		// The unit is appended only when it is neither empty nor the literal text null; e.g. 3.0
		// with a unit shows 3.0 followed by that unit, otherwise just 3.0.
		if(!Validation.isEmpty(item.getUNIT_NAME()) && !"null".equals(item.getUNIT_NAME())
				){
			holder.getSlSale().setText(item.getSL_SALE()+item.getUNIT_NAME());
		}else{
			holder.getSlSale().setText(""+item.getSL_SALE());
		}
		holder.getJeSale().setText(""+item.getJE_SALE());
		holder.getJeCost().setText(""+item.getJE_COST());
		holder.getJeDis().setText(""+item.getJE_DIS());
		holder.getJeGifi().setText(""+item.getJE_GIFT());
		holder.getJeLlun().setText(""+item.getJE_LLUN());
		// The stored rate is shown as is with a percent sign, so 12.5 becomes 12.5%; nothing is
		// scaled by 100 here.
		holder.getLv().setText(item.getLL_LLV()+"%");
		holder.getSlGifi().setText(""+item.getSL_GIFT());
		holder.getJeGifi().setText(""+item.getJE_GIFT());
		holder.getJeShiji().setText(""+item.getJE_SHIJI());

		return convertView;

	}

}
