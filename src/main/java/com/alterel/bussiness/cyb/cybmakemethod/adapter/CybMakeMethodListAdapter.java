/*
 * Renders each CybMakeMethod row of a list, reusing recycled row views through a holder kept in
 * the view's tag, and uses the base adapter's current index to mark at most one expanded row. When
 * selected is false, tapping a row toggles its expand panel. When selected is true, a tap hands
 * the item to the host CybMakeMethodListActivity instead. The edit and delete buttons also pass
 * the item to that activity, then reset the index to -1 and redraw. Every handler casts
 * getActivity() to CybMakeMethodListActivity, so the adapter must be hosted by that activity.
 */
package com.alterel.bussiness.cyb.cybmakemethod.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybmakemethod.activity.CybMakeMethodListActivity;
import com.alterel.bussiness.cyb.cybmakemethod.entity.CybMakeMethod;
import com.alterel.bussiness.cyb.cybmakemethod.viewholder.CybMakeMethodItemHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CybMakeMethodListAdapter extends ListAdapter {
	/**
	 * Pick-mode flag; the two-argument constructor leaves it false.
	 */
	private boolean selected = false;

	public CybMakeMethodListAdapter(BaseActivity activity,
									List listItem) {
		super(activity, listItem);
	}
    public CybMakeMethodListAdapter(BaseActivity activity, List listItem, boolean b) {
		super(activity, listItem);

		this.selected = b;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CybMakeMethodItemHolder holderView = null;
		// Inflate and find views only for a fresh row; a recycled row already carries its holder
		// in the tag.
		if (convertView == null) {
			convertView = getInflater().inflate(
                    R.layout.cyb_cybmakemethod_cybmakemethod_list_item, null);
			holderView = new CybMakeMethodItemHolder(convertView);
			convertView.setTag(holderView);
		} else {
			holderView = (CybMakeMethodItemHolder) convertView.getTag();
		}
		final CybMakeMethod voInfo = (CybMakeMethod) getItem(position);

		
		holderView.getMmName().setText(voInfo.getMmName() );
		


		
		// Only the row at the current index may show its panel, and only outside pick mode; -1
		// matches no row.
		if (getCurrentIndex() == position) {
			if (selected) {
			} else {
				holderView.getExpandLayout().setVisibility(View.VISIBLE);
			}
		} else {
			// Hidden explicitly because a recycled view may still show the panel it had for
			// another position.
			holderView.getExpandLayout().setVisibility(View.GONE);
		}

		holderView.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selected) {
					((CybMakeMethodListActivity) getActivity()).selectObj(voInfo);
				}else {
					// Tapping the open row again closes it, e.g. index 2 and tap on row 2 gives
					// -1, while a tap on row 4 gives 4.
					if (getCurrentIndex() == position) {
						setCurrentIndex(-1);
					} else {
						setCurrentIndex(position);
					}
					// Redraws the visible rows so the previously open row collapses and the new
					// one opens.
					notifyDataSetChanged();
				}
			}
		});

		holderView.getBtnDelete()
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						((CybMakeMethodListActivity) getActivity())
								.delete(voInfo);
						// Collapse all rows after handing the item to the activity.
						setCurrentIndex(-1);
						notifyDataSetChanged();

					}
				});

		holderView.getBtnEdit().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((CybMakeMethodListActivity) getActivity()).edit(voInfo);
				// Same reset as after delete, so no panel stays open when the user returns.
				setCurrentIndex(-1);
				notifyDataSetChanged();

			}
		});

		return convertView;
	}

	public class HolderView {
		private Button deleteBtn;
		private Button editBtn;
		private TextView mmName;
	}
}
