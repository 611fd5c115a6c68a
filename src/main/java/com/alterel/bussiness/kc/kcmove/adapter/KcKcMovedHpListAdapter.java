/*
 * Renders the editable goods lines inside KcKcMoveUpdateActivity, and a tap on a line opens its
 * edit/delete panel. The inherited current index marks the one expanded row, and -1 means none is
 * open. After each toggle the adapter redraws and asks the activity to resize the list to fit.
 * setEnable(false) removes the row tap so that no panel can be opened.
 */
package com.alterel.bussiness.kc.kcmove.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcmove.activity.KcKcMoveUpdateActivity;
import com.alterel.bussiness.kc.kcmove.entity.KcKcMoveD;
import com.alterel.bussiness.kc.kcmove.viewholder.KcKcMoveDHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcKcMovedHpListAdapter extends ListAdapter {

	/**
	 * True by default; getView reads it on every bind, so a change shows once the list redraws.
	 */
	private boolean enable = true;

	public KcKcMovedHpListAdapter(BaseActivity activity, List items) {
		super(activity, items);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		KcKcMoveDHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.kc_kcmove_kckcmovedhp_list_item, null);
			holder = new KcKcMoveDHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (KcKcMoveDHolder) convertView.getTag();
		}
		final KcKcMoveD kcKcMoveD = (KcKcMoveD) getItem(position);

		holder.getHpName().setText(kcKcMoveD.getHpName());
		// NumUtil formats the quantity and package count, while names are shown as stored.
		holder.getSlQua().setText(NumUtil.numToSimplStr(kcKcMoveD.getSlQua()));
		holder.getSlPackage().setText(
				NumUtil.numToSimplStr(kcKcMoveD.getSlPackage()));
		holder.getCkIn().setText(kcKcMoveD.getCkNameIn());
		holder.getCkOut().setText(kcKcMoveD.getCkName());

		// Unlike the read-only detail adapter, this one hides the warehouse sections only when the
		// value is exactly "0", so null keeps them visible.
		if ("0".equals(getActivity().getUserInfo().getKcCkPlace())) {
			holder.getCkInLayout().setVisibility(View.GONE);
			holder.getCkLayout().setVisibility(View.GONE);
		}

		// Only the row equal to the current index shows its panel; -1 collapses all of them.
		if (this.getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}

		if (enable) {
			holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the open row closes it and tapping another row moves the panel
					// there. For example, with index 2 open, tapping row 2 gives -1 and tapping
					// row 3 gives 3.
					if (getCurrentIndex() == position) {
						setCurrentIndex(-1);
					} else {
						setCurrentIndex(position);
					}
					notifyDataSetChanged();
					((KcKcMoveUpdateActivity) getActivity()).resetListViewHeight();
				}
			});
		} else {
			// Cleared here because a recycled view would otherwise keep the listener from an
			// enabled bind.
			holder.getItemLayout().setOnClickListener(null);
		}

		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((KcKcMoveUpdateActivity) getActivity())
						.delete(kcKcMoveD);
				// Collapses every row after the delete request so that no panel is left open.
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});

		holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((KcKcMoveUpdateActivity) getActivity())
						.edit(kcKcMoveD);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
