/*
 * Binds booking bills to list rows showing a blue bill code, date, arrival time, tables, customer,
 * phone, msname and a colored status label. When built with selected set to true, it works as a
 * picker: a row click passes the bill to the host activity's selectObj, and no panel is shown.
 * Otherwise only one row's panel is open at a time, tracked by the current index. Its edit and
 * delete buttons pass the bill to the host activity, then close the panel and refresh the list.
 */
package com.alterel.bussiness.cybook.cybookbill.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cybook.cybookbill.activity.CybookBillListActivity;
import com.alterel.bussiness.cybook.cybookbill.entity.CybookBill;
import com.alterel.bussiness.cybook.cybookbill.viewholder.CybookBillHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CybookBillListAdapter extends ListAdapter {

	 /**
	  * Set only at construction; the two-argument constructor leaves it false.
	  */
	 private boolean selected=false;

	public CybookBillListAdapter(BaseActivity currActivity, List values) {
		super(currActivity, values);
	}
	public CybookBillListAdapter(BaseActivity currActivity, List values,boolean selected) {
		super(currActivity, values);
		this.selected=selected;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CybookBillHolder holder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.cybook_cybookbill_cybookbill_list_item, null);
			holder = new CybookBillHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CybookBillHolder) convertView.getTag();
		}

		final CybookBill voInfo = (CybookBill) this.getItem(position);

		// The code is wrapped in a font tag and parsed by Html.fromHtml so it shows in blue; the
		// status label below takes the same route.
		holder.getBookcode().setText(Html.fromHtml("<font color=blue>" +voInfo.getBookcode()+ "</font>"));
		holder.getBookdate().setText(voInfo.getBookdate());
		holder.getArriveTime().setText(voInfo.getArriveTime());
		holder.getTablenames().setText(voInfo.getTablenames());
		holder.getCustomer().setText(voInfo.getCustomer());
		holder.getTel().setText(voInfo.getTel());
		holder.getMsname().setText(voInfo.getMsname());
		holder.getStatus().setText(Html.fromHtml(forStatus(voInfo.getStatus())));
		
		if (this.getCurrentIndex() == position) {
			// In selection mode the panel is not made visible, even for the row at the current
			// index.
			if(!this.selected)
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selection mode leaves the current index unchanged, so a click never opens or
				// closes a row.
				if (selected) {
					((CybookBillListActivity)CybookBillListAdapter.this.getActivity()).selectObj(voInfo);
				}else{
					if (getCurrentIndex() == position) {
						setCurrentIndex(-1);
					} else {
						setCurrentIndex(position);
					}
					notifyDataSetChanged();
				}
				
			}
		});
		// Both buttons cast the host to CybookBillListActivity, so the adapter must be used under
		// that activity.
		holder.getBtnDelete().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((CybookBillListActivity) CybookBillListAdapter.this.getActivity())
								.delete(voInfo);
						CybookBillListAdapter.this.setCurrentIndex(-1);
						CybookBillListAdapter.this.notifyDataSetChanged();
					}
				});
		
		holder.getBtnEdit().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CybookBillListActivity)CybookBillListAdapter.this.getActivity()).edit(voInfo);
				CybookBillListAdapter.this.setCurrentIndex(-1);
				CybookBillListAdapter.this.notifyDataSetChanged();
			}
		});
		

		return convertView;
	}
	/**
	 * Maps a status code to a colored HTML label: 0, 1, 2 and -1 each get their own text and
	 * color, and any other value gives an empty string. The argument must not be null, since
	 * comparing it with an int unboxes it.
	 */
	public String forStatus(Integer status) {
		return status==0?"<font color=teal>新建</font>":(status==1?"<font color=olive>有效</font>":(status==2?"<font color=purple>完成</font>":(status==-1?"<font color=red>取消</font>":"")));
	}
}
