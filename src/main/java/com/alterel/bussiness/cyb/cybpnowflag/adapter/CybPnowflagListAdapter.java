/*
 * Binds each CybItem to a list row that shows its name and its standard and cost prices, each
 * price prefixed with a currency sign. Rows are reused: a new row is inflated only when
 * convertView is null, and its CybPnowflagHolder is kept in the view tag for later binds. Tapping
 * a row hands that row's item to the list activity's edit method.
 */
package com.alterel.bussiness.cyb.cybpnowflag.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitem.entity.CybItem;
import com.alterel.bussiness.cyb.cybpnowflag.activity.CybPnowflagListActivity;
import com.alterel.bussiness.cyb.cybpnowflag.viewholder.CybPnowflagHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CybPnowflagListAdapter extends ListAdapter {
	
	public CybPnowflagListAdapter(BaseActivity context, List datas) {
		super(context, datas);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CybPnowflagHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.cyb_cybpnowflag_cybpnowflag_list_item,null);
			holder = new CybPnowflagHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CybPnowflagHolder) convertView.getTag();
		}
		// ckInfo is final, so the click listener set below captures the item of this bind; a
		// recycled row gets a new listener on its next bind.
		final CybItem ckInfo = (CybItem) getItem(position);
holder.getItemname().setText(ckInfo.getItemname());
holder.getStdPrice().setText("￥"+NumUtil.numToStr(ckInfo.getStdPrice()));
holder.getCostPrice().setText("￥"+NumUtil.numToStr(ckInfo.getCostPrice()));
		//点击修改
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((CybPnowflagListActivity)getActivity()).edit(ckInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
