/*
 * Lists entries in an activity, each rendered as HTML markup from getXh(), and hands a tapped
 * entry to KhPsQkTjActivity.toSubDetaiActivity. The click handler casts the adapter's activity, so
 * this adapter must be hosted by a KhPsQkTjActivity.
 */
package com.alterel.bussiness.cx.cxpsreport.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.activity.KhPsQkTjActivity;
import com.alterel.bussiness.cx.cxpsreport.entity.KhPsQkTj;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KhPsQkTjAdapter extends ListAdapter {

	public KhPsQkTjAdapter(BaseActivity context, List list) {
		super(context, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if(convertView == null) {
			// With a null root, the inflater does not apply the layout's own root layout
			// parameters.
			convertView = getInflater().inflate(R.layout.kh_psqktj_list_item, null);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		
		KhPsQkTj item = (KhPsQkTj) getItem(position);
		holder.tv_content.setText(Html.fromHtml(item.getXh()));
		// A new listener replaces the old one on every bind, so a recycled row always opens the
		// entry it currently shows.
		holder.tv_content.setOnClickListener(new ItemClickListener(item));
		
		return convertView;
	}

	class ItemHolder {

		private TextView tv_content;
		
		public ItemHolder(View convertView) {
			tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		}
	}
	
	class ItemClickListener implements View.OnClickListener {

		private KhPsQkTj item;
		
		public ItemClickListener(KhPsQkTj item) {
			this.item = item;
		}
		
		@Override
		public void onClick(View v) {
			((KhPsQkTjActivity)getActivity()).toSubDetaiActivity(item);
		}
		
	}
}
