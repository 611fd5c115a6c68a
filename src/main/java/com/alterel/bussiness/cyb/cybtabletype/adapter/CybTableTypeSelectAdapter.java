/*
 * Shows each table type's name in a tappable row for picking one. A tap passes the row's item to
 * CybTableTypeSelectActivity.select and then redraws the list. Rows are recycled through the
 * holder kept in the view's tag.
 */
package com.alterel.bussiness.cyb.cybtabletype.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybtabletype.activity.CybTableTypeSelectActivity;
import com.alterel.bussiness.cyb.cybtabletype.entity.CybTableType;
import com.alterel.bussiness.cyb.cybtabletype.viewholder.CybTableTypeSelectHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CybTableTypeSelectAdapter extends ListAdapter {

	public CybTableTypeSelectAdapter(BaseActivity Acitivity_This, List data) {
		super(Acitivity_This, data);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CybTableTypeSelectHolder dataItemHolder = null;
		if(view==null){
			view = this.getInflater().inflate(R.layout.kc_kcbasegys_selectgys_list_item, null);
			dataItemHolder = new CybTableTypeSelectHolder(view);
			view.setTag(dataItemHolder);
		}else{
			dataItemHolder=(CybTableTypeSelectHolder) view.getTag();
		}
		// vo is final so the click listener can capture it. Rebinding a recycled view replaces its
		// listener, so a tap always selects the item now shown in that row.
		final CybTableType vo = (CybTableType) this.getItem(position);
		dataItemHolder.getAreaName().setText(vo.getTabletypeName());
		dataItemHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CybTableTypeSelectActivity)getActivity()).select(vo);
				notifyDataSetChanged();
			}
		});
		return view;
	}


}
