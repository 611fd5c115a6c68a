/*
 * Binds each item-kind sales summary record to a list row. getView reuses a recycled row when the
 * list passes one in; otherwise it inflates the row layout and builds a holder that looks up the
 * row's text views once. It then writes the record's fields into those views as text.
 */
package com.alterel.bussiness.reception.cybitemtypesum.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cybitemtypesum.entity.CybItemTypeSum;
import com.alterel.bussiness.reception.cybitemtypesum.viewholder.CybItemTypeSumHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CybItemTypeSumAdapter extends ListAdapter {

	public CybItemTypeSumAdapter(BaseActivity activity,
			List<?> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CybItemTypeSumHolder holder = null;
		// A non-null convertView was inflated here earlier and carries its holder as the tag, so
		// only a fresh row pays for inflation and view lookups.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.reception_cybitemtypesum_list_item, null); 
			holder = new CybItemTypeSumHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CybItemTypeSumHolder)convertView.getTag();
		}
		
		CybItemTypeSum cybItemTypeSum = (CybItemTypeSum)getItem(position);
		
		holder.getIkName().setText(cybItemTypeSum.getIK_NAME());
		holder.getSlSale().setText(cybItemTypeSum.getSL_SALE() + "");
		holder.getJeSale().setText(cybItemTypeSum.getJE_SALE() + "");
		holder.getJeCost().setText(cybItemTypeSum.getJE_COST() + "");
		holder.getJeDis().setText(cybItemTypeSum.getJE_DIS() + "");
		holder.getJeGifi().setText(cybItemTypeSum.getJE_GIFT() + "");
		holder.getJeLlun().setText(cybItemTypeSum.getJE_LLUN() + "");
		// The rate is shown unrounded with a percent sign appended, so 12.5 becomes "12.5%".
		holder.getLv().setText(cybItemTypeSum.getLL_LLV() + "%");
		holder.getSlGifi().setText(cybItemTypeSum.getSL_GIFT() + "");
		holder.getJeGifi().setText(cybItemTypeSum.getJE_GIFT() + "");
		holder.getJeShiji().setText(cybItemTypeSum.getJE_SHIJI() + "");
		
		return convertView;
	}
}
