/*
 * Shows delivery lines, each with its name and a nested ListView of its goods. On every bind,
 * getView builds a CxPsDeliveryGetPsLine2Adapter over the record's detail list and sets it on the
 * inner list. It then measures each inner row and fixes the inner list's height to the sum of the
 * row heights plus the dividers between them.
 */
package com.alterel.bussiness.cx.cxpsreport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * 配送线路ListView适配器
 * 
 */
public class CxPsDeliveryGetPsLineAdapter extends ListAdapter {
	private Context context;



	public CxPsDeliveryGetPsLineAdapter(BaseActivity activity, List list,
										Context context) {
		super(activity, list);
		this.context = context;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ItemHolder holder;
		if (contentView == null) {
			contentView = getInflater().inflate(
					R.layout.cx_cxpsdelivery_cxpsgetpsline_list_item, parent, false);
			holder = new ItemHolder(contentView);
			contentView.setTag(holder);
		} else {
			holder = (ItemHolder) contentView.getTag();
		}
		CxPsDelivery data = (CxPsDelivery) getItem(position);

		holder.lineName.setText(data.getLinename());

		// A new inner adapter on each bind keeps a recycled row from showing the previous line's
		// goods.
		CxPsDeliveryGetPsLine2Adapter adapter = new CxPsDeliveryGetPsLine2Adapter(
				getActivity(), data.getList());
		holder.listView.setAdapter(adapter);
		// 内嵌ListView按子项高度撑开
		int totalHeight = 0;
		for (int i = 0; i < holder.listView.getAdapter().getCount(); i++) {
			// Passing null as the recycled view makes the inner adapter inflate a fresh row for
			// each measurement.
			View listItem = holder.listView.getAdapter().getView(i, null,
					holder.listView);
			// Zero for both specs means UNSPECIFIED, so each row reports the height it wants.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();

		}
		ViewGroup.LayoutParams params = holder.listView.getLayoutParams();
		// There is one divider fewer than rows, so three rows of 40 px with a 1 px divider give
		// 120 + 2 = 122; Math.max keeps an empty list at 0 instead of subtracting a divider.
		params.height = totalHeight
				+ (holder.listView.getDividerHeight() * Math.max(0, holder.listView
				.getCount() - 1));
		holder.listView.setLayoutParams(params);
		return contentView;
	}

	/**
	 * 内部类:ListView布局对应控件
	 * 
	 *
	 */
	class ItemHolder {
		private ListView listView;
		private TextView lineName;
		
		public ItemHolder(View view) {
			lineName = (TextView) view.findViewById(R.id.lineName);
			listView = (ListView) view.findViewById(R.id.listView);

		}

	}

}
