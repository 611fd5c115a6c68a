/*
 * Binds use-back detail records (KcKcUsebackD) into a read-only list: each row shows the record's
 * name and code, its document code, ck name and date, then its type, quantity and unit. Each view
 * is inflated once and its holder cached in the view's tag, so a recycled row only has its text
 * replaced. No click listeners are attached.
 */
package com.alterel.bussiness.kc.kcuseback.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcuseback.entity.KcKcUsebackD;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class KcKcUseBackDListAdapter extends ListAdapter {
	public KcKcUseBackDListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KcKcUseBackDItemHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.kc_kcuse_kckcused_list_item, null);
			holder = new KcKcUseBackDItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (KcKcUseBackDItemHolder) convertView.getTag();
		}
		
		// The list given to the constructor must hold only KcKcUsebackD objects, or this cast
		// throws ClassCastException.
		KcKcUsebackD item = (KcKcUsebackD) getItem(position);
		
		holder.hpNameTV.setText(item.getHpName());
		holder.hpCodeTV.setText(item.getHpCode());
		
	    holder.useBackCodeTV.setText(item.getUsebackCode());
        holder.ckNameTV.setText(item.getCkName());
        // Unlike the other fields, the date passes through the inherited formatDate before
        // display.
        holder.usebackDateTV.setText(formatDate(item.getUsebackDate()));
		
        holder.ggTypeTV.setText(item.getGgType());
	    // Concatenating with an empty string turns the quantity into text before it reaches
	    // setText.
	    holder.slquaTV.setText(item.getSlQua()+"");
	    holder.unitTV.setText(item.getUnit());
	    
	    return convertView;
	}
	
	/**
	 * 
	 * TODO 使用返回列表项
	 */
	class KcKcUseBackDItemHolder extends BaseListHolder {
		private TextView hpNameTV;
		private TextView hpCodeTV;
		
		private TextView useBackCodeTV;
        private TextView ckNameTV;
        private TextView usebackDateTV;
        
		private TextView ggTypeTV;
        private TextView slquaTV;
        private TextView unitTV;
        
		public KcKcUseBackDItemHolder(View view) {
			super(view);
			hpNameTV = (TextView) view.findViewById(R.id.tv_hpname);
			hpCodeTV = (TextView) view.findViewById(R.id.tv_hpcode);
			
			useBackCodeTV = (TextView) view.findViewById(R.id.tv_code);
			ckNameTV = (TextView) view.findViewById(R.id.tv_ckname);
            usebackDateTV = (TextView) view.findViewById(R.id.tv_date);
			
            ggTypeTV = (TextView) view.findViewById(R.id.tv_ggtype);
            slquaTV = (TextView) view.findViewById(R.id.tv_slqua);
            unitTV = (TextView) view.findViewById(R.id.tv_unit);
		}
	}
}
