/*
 * Renders goods-category rows in which tapping a row toggles an expanded panel, so at most one row
 * is open at a time. The open row is the inherited current index, with -1 meaning none. The
 * panel's edit, delete and next-level buttons each hand the row's KcBaseHpfl to the hosting
 * KcBaseHpflActivity and then collapse the panel.
 */
package com.alterel.bussiness.kc.kcbasehpfl.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehpfl.activity.KcBaseHpflActivity;
import com.alterel.bussiness.kc.kcbasehpfl.entity.KcBaseHpfl;
import com.alterel.bussiness.kc.kcbasehpfl.viewholder.KcBaseHpflHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcBaseHpflAdapter extends ListAdapter {

	public KcBaseHpflAdapter(BaseActivity activity,List list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		KcBaseHpflHolder holder = null;
		// A new row is inflated and tagged only when no recycled view is offered; a recycled view
		// reuses its cached holder, so every field below must be reset on each call.
		if(convertView == null){
			convertView = getInflater().inflate(R.layout.kc_kcbasehpfl_hpfl_list_item, null);
			holder = new KcBaseHpflHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (KcBaseHpflHolder) convertView.getTag();
		}
		final KcBaseHpfl hpfl = (KcBaseHpfl) getItem(position);
		// String concatenation turns the Integer id into text; a null id would show as the word
		// null.
		holder.getFlId().setText(""+hpfl.getFlId());
		holder.getFlName().setText(hpfl.getFlName());
		if(this.getCurrentIndex()==position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		}else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Tapping the open row closes it and tapping another moves the panel there;
				// redrawing the list applies the new index to every row.
				if(KcBaseHpflAdapter.this.getCurrentIndex()==position) {
					KcBaseHpflAdapter.this.setCurrentIndex(-1);
				} else {
					KcBaseHpflAdapter.this.setCurrentIndex(position);
				}
				KcBaseHpflAdapter.this.notifyDataSetChanged();
			}
		});
		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				((KcBaseHpflActivity)getActivity()).delete(hpfl);
				KcBaseHpflAdapter.this.setCurrentIndex(-1);
				KcBaseHpflAdapter.this.notifyDataSetChanged();
			}
		});
		holder.getEditBtn().setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				((KcBaseHpflActivity)getActivity()).edit(hpfl);
				KcBaseHpflAdapter.this.setCurrentIndex(-1);
				KcBaseHpflAdapter.this.notifyDataSetChanged();
			}
		});
		// levelid is unboxed for the addition, so it must be non-null; a row at level 1 labels the
		// button with 2 and the level-category suffix.
		holder.getHpflBtn().setText((hpfl.getLevelid()+1)+"级分类");
		holder.getHpflBtn().setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				((KcBaseHpflActivity)getActivity()).hpfl(hpfl);
				KcBaseHpflAdapter.this.setCurrentIndex(-1);
			}
		});
		return convertView;
	}

}
