/*
 * Fills one list row per summary record with the name and the sale, discount, gift and actual
 * amounts. Each row's detail text is wired so a tap passes that row's record to the hosting
 * activity's deatilVoid and then clears the current index with setCurrentIndex(-1).
 */
package com.alterel.bussiness.reception.cybusersale.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cybusersale.activity.CybUserSaleActivity;
import com.alterel.bussiness.reception.cybusersale.entity.CybUserSale;
import com.alterel.bussiness.reception.cybusersale.viewholder.CybUserSaleHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CybUserSaleAdapter extends ListAdapter {
	
	public CybUserSaleAdapter(BaseActivity activity, List dataList) {
		super(activity, dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CybUserSaleHolder holder;
		// A new row view is inflated only when none is recycled; its holder goes in the view's
		// tag, so a reused view skips the findViewById lookups.
		if (convertView == null) {
			convertView = this.getInflater().inflate(R.layout.reception_cybusersale_list_item, null);
			
			holder = new CybUserSaleHolder(convertView);
			
			convertView.setTag(holder);
		} else {
			holder = (CybUserSaleHolder) convertView.getTag();
		}
		
		final CybUserSale vo = (CybUserSale) this.getItem(position);
		holder.getUSER_FULL_NAME().setText(vo.getUSER_FULL_NAME());
		// Appending "" turns the double into text with Java's default formatting, so 100 shows as
		// "100.0" and 12.5 as "12.5".
		holder.getJE_SALE().setText(vo.getJE_SALE() + "");
		holder.getJE_DIS().setText(vo.getJE_DIS() + "");
		holder.getJE_GIFT().setText(vo.getJE_GIFT() + "");
		holder.getJE_SHIJI().setText(vo.getJE_SHIJI() + "");
		// The listener is set again on every bind so that a recycled row acts on the record now
		// shown in it, captured through the final vo; the host must be a CybUserSaleActivity or
		// the cast fails on tap.
		holder.getDeatilText().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				((CybUserSaleActivity) getActivity()).deatilVoid(vo);
				setCurrentIndex(-1);
			}
			
		});
		return convertView;
	}
}
