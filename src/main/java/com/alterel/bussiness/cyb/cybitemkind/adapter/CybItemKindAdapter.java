/*
 * Binds item-kind records to list rows, reusing each row's holder through the view tag and
 * expanding only the row at the adapter's current index. A row tap either hands the record to
 * CybItemKindListActivity as a pick or toggles which row is expanded. The edit and delete buttons
 * forward the record to that activity and collapse every row.
 */
package com.alterel.bussiness.cyb.cybitemkind.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitemkind.activity.CybItemKindListActivity;
import com.alterel.bussiness.cyb.cybitemkind.entity.CybItemKind;
import com.alterel.bussiness.cyb.cybitemkind.viewholder.CybItemKindHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CybItemKindAdapter extends ListAdapter {

	public CybItemKindAdapter(BaseActivity context, List list) {
		super(context, list);
	}

	/**
	 * When true the list is in pick mode: a tap returns the record instead of expanding the row.
	 */
	private boolean selected = false;
	public CybItemKindAdapter(BaseActivity context,List list,boolean selected){
		super(context,list);
		this.selected = selected;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CybItemKindHolder holder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.cyb_cybitemkind_cybitemkind_list_item, null);
			holder = new CybItemKindHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CybItemKindHolder) convertView.getTag();
		}
		final CybItemKind cybItemKind = (CybItemKind) getItem(position);
		holder.getItemKindName().setText(cybItemKind.getIkName());
		// The current row is expanded and every other row is hidden explicitly, because a reused
		// view may still show an earlier expansion.
		if (getCurrentIndex() == position) {
			if(!selected)holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(selected){
					((CybItemKindListActivity)getActivity()).selectObj(cybItemKind); 
				}else{
					// Tapping the open row collapses it: with current index 2, tapping row 2 gives
					// -1, while tapping row 5 gives 5.
					int indext = getCurrentIndex()==position?-1:position;
					setCurrentIndex(indext);
					notifyDataSetChanged();
				}
			}
		});

		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((CybItemKindListActivity) getActivity()).delete(cybItemKind);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});

		holder.getEditBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((CybItemKindListActivity) getActivity()).edit(cybItemKind);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

}
