/*
 * Binds bill line items to list rows. Each row shows the code, name, gift and discount labels, and
 * the formatted quantity, price and amount, plus a panel with edit and delete buttons that can
 * open under the row. Only one row is open at a time, tracked by the inherited current index.
 * Every click changes that index and calls notifyDataSetChanged, so getView redraws each row
 * against it. Edit and delete pass the row's item to the host item-list activity.
 */
package com.alterel.bussiness.cybook.cybookbill.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cybook.cybookbill.activity.CybookBillItemListActivity;
import com.alterel.bussiness.cybook.cybookbill.entity.CybookBillItem;
import com.alterel.bussiness.cybook.cybookbill.viewholder.CybookBillItemHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CybookBillItemListAdapter extends ListAdapter {


	public CybookBillItemListAdapter(BaseActivity currActivity,List values) {
        super(currActivity,values);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given. The holder kept in the view's tag saves looking
		// up the child views again, so each newly inflated row must get its tag set here.
		CybookBillItemHolder holder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.cybook_cybookbill_cybookbillitem_list_item, null);
			holder = new CybookBillItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CybookBillItemHolder) convertView.getTag();
		}

		// Final so the click listeners below act on this row's item. The listeners are attached
		// again on every bind, so a recycled view never keeps the item from its old position.
		final CybookBillItem voInfo = (CybookBillItem) this.getItem(position);

		holder.getItemcode().setText(voInfo.getItemcode());
		holder.getItemname().setText(voInfo.getItemname());
		// The gift label shows only when ifGift is exactly 1; any other value leaves it blank.
		holder.getIfGift().setText(voInfo.getIfGift()==1?"赠送":"");
		// A discount below 100 marks the line as discounted: 90 shows the label, while 100 or more
		// shows nothing.
		holder.getIfDis().setText(voInfo.getDiscount()<100?"打折":"");
		holder.getQuantity().setText(NumUtil.numToStr(voInfo.getQuantity()));
		holder.getPrice().setText(NumUtil.numToStr(voInfo.getPrice()));
		holder.getAccount().setText(NumUtil.numToStr(voInfo.getAccount()));

		// Only the row whose position equals the current index shows its panel; -1 matches no row,
		// so all rows stay closed.
		if (this.getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking the open row closes it by setting -1. Clicking any other row moves the
				// panel there: with index 2, a click on row 5 gives 5.
				if (getCurrentIndex() == position) {
					setCurrentIndex(-1);
				} else {
					setCurrentIndex(position);
				}
				notifyDataSetChanged();
			}
		});
		// Delete and edit cast the host activity to CybookBillItemListActivity, so this adapter
		// must be used under that activity. After passing the item on, they close the panel and
		// refresh the list.
		holder.getBtnDelete().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((CybookBillItemListActivity) CybookBillItemListAdapter.this.getActivity())
								.delete(voInfo);
						CybookBillItemListAdapter.this.setCurrentIndex(-1);
						CybookBillItemListAdapter.this.notifyDataSetChanged();
					}
				});
		
		holder.getBtnEdit().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CybookBillItemListActivity)CybookBillItemListAdapter.this.getActivity()).edit(voInfo);
				CybookBillItemListAdapter.this.setCurrentIndex(-1);
				CybookBillItemListAdapter.this.notifyDataSetChanged();
			}
		});
		

		return convertView;
	}
}
