/*
 * A list row adapter for request-kind records. Each row shows an item's name and code, and a tap
 * expands one row at a time by tracking the inherited current index. The edit and delete buttons
 * in the expanded row hand the record back to the hosting Cyb3RequestKindListActivity and then
 * collapse the list.
 */
package com.alterel.bussiness.cyb.cyb3requestkind.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3requestkind.activity.Cyb3RequestKindListActivity;
import com.alterel.bussiness.cyb.cyb3requestkind.entity.Cyb3RequestKind;
import com.alterel.bussiness.cyb.cyb3requestkind.viewholder.Cyb3RequestKindHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class Cyb3RequestKindListAdapter extends ListAdapter {
	public Cyb3RequestKindListAdapter(BaseActivity activity, List items) {
		super(activity, items);
	}

	/**
	 * Reuses the recycled row and its cached holder when one is given, so the layout is inflated
	 * only for new rows; every field and listener is still reset here because a recycled row may
	 * have shown another item.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		Cyb3RequestKindHolder holder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.cyb_cyb3requestkind_cyb3requestkind_list_item,
					null);
			holder = new Cyb3RequestKindHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Cyb3RequestKindHolder) convertView.getTag();
		}

		final Cyb3RequestKind ckInfo = (Cyb3RequestKind) getItem(position);
		holder.getRkName().setText(ckInfo.getRkName());
		holder.getRkCode().setText(ckInfo.getRkCode());
		// Only the row equal to the current index shows its expand area. Since no position is -1,
		// setting the index to -1 collapses every row.
		if (getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the open row closes it; tapping another row moves the index there. For
				// example, with index 3, tapping row 3 gives -1 and tapping row 2 gives 2, so row
				// 3 collapses and row 2 expands on the redraw.
				if (getCurrentIndex() == position) {
					setCurrentIndex(-1);
				} else {
					setCurrentIndex(position);
				}
				notifyDataSetChanged();
			}
		});

		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Cyb3RequestKindListActivity) getActivity()).delete(ckInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});

		holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Cyb3RequestKindListActivity) getActivity()).edit(ckInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}
}
