/*
 * Binds delivery tasks for selection in a MyPsTaskSelectActivity, showing car number, driver,
 * line, ship date and current state. Only the row at getCurrentIndex() is expanded. Tapping a row
 * passes its record to the activity's select method and then redraws the list.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsship.viewholder.CxBaseCarHolder;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.MyPsTaskSelectActivity;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class MyPsTaskSelectAdapter extends ListAdapter {

	public MyPsTaskSelectAdapter(BaseActivity activity, List list)
	{
		super(activity, list);
	}

	@Override
	public View getView(final int currentIndex, View view, ViewGroup arg2) {
		final CxBaseCarHolder holder;
		if (view == null) {
			view = this.getInflater().inflate(R.layout.cx_base_mypstask_list_select_item, null);
			holder = new CxBaseCarHolder(view);

			view.setTag(holder);
		} else {
			holder = (CxBaseCarHolder) view.getTag();
		}
		final CxPsDelivery voInfo = (CxPsDelivery) this.getItem(currentIndex);

		// The car number is wrapped in an HTML font tag and rendered blue through Html.fromHtml.
		holder.getCarNumber().setText(Html.fromHtml("<font color=blue>" + voInfo.getCarNumber() + "</font>"));
		holder.getDriverName().setText(voInfo.getDriverUserName());
		holder.getLineName().setText(voInfo.getLinename());
		holder.getShipDate().setText(voInfo.getShipDate());
        holder.getCurStatats().setText(voInfo.getCurStateName());

		// Both branches set visibility because a recycled view keeps the previous row's expansion
		// state.
		if(currentIndex == getCurrentIndex())
		{
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		}
		else
		{
			holder.getExpandLayout().setVisibility(View.GONE);
		}

		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MyPsTaskSelectActivity)MyPsTaskSelectAdapter.this.getActivity()).select(voInfo);
				// Rebinds every visible row after select runs, so expansion is recomputed against
				// getCurrentIndex().
				notifyDataSetChanged();
			}
		});
		return view;
	}

}
