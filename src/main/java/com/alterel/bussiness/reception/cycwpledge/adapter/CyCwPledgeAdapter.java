/*
 * Binds pledge records to list rows, recycling each row through a CyCwPledgeHolder. A single
 * current index shared through ListAdapter marks the one row whose expand area is visible. Tapping
 * a row opens or closes it. The edit and delete buttons pass the row's record to the hosting
 * CyCwPledgeActivity and then close every row.
 */
package com.alterel.bussiness.reception.cycwpledge.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cycwpledge.activity.CyCwPledgeActivity;
import com.alterel.bussiness.reception.cycwpledge.entity.CyCwPledge;
import com.alterel.bussiness.reception.cycwpledge.viewholder.CyCwPledgeHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 *  类说明 适配器
 * 
 */
public class CyCwPledgeAdapter extends ListAdapter {

	// ~ Constructors
	// -----------------------------------------------------------
	public CyCwPledgeAdapter(BaseActivity activity, List data) {
		super(activity, data);
	}

	// ~ Methods
	// ------------------------------------------------------------------------

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {

		CyCwPledgeHolder holder;
		// A row is inflated only when no recycled view is offered; the holder kept as its tag
		// saves repeating the view lookups on reuse.
		if (view == null) {
			view = getInflater().inflate(R.layout.reception_cycwpledge_list_item, null);
			holder = new CyCwPledgeHolder(view);
			view.setTag(holder);
		} else {
			holder = (CyCwPledgeHolder) view.getTag();
		}
		// Listeners are set again on every bind and capture this record, so a recycled row always
		// acts on the record it now shows.
		final CyCwPledge cyCwPledge = (CyCwPledge) getItem(position);
		holder.getCustomerName().setText(cyCwPledge.getCustomerName());
		holder.getPledgeDate().setText(cyCwPledge.getPledgeDate());
		holder.getTablecode().setText(cyCwPledge.getTablecode());
		holder.getJePledge().setText("￥"+NumUtil.numToStr(cyCwPledge.getJePledge().doubleValue()));
		if (getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		// Tapping the open row sets -1, which closes all rows; tapping any other row moves the
		// open one. For example, with row 2 open, tapping row 5 leaves only row 5 expanded.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getCurrentIndex() == position) {
					setCurrentIndex(-1);
				} else {
					setCurrentIndex(position);
				}
				notifyDataSetChanged();
			}
		});
		// The cast requires the adapter's activity to be a CyCwPledgeActivity.
		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CyCwPledgeActivity)getActivity()).delete(cyCwPledge);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CyCwPledgeActivity)getActivity()).edit(cyCwPledge);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		return view;
	}

}
