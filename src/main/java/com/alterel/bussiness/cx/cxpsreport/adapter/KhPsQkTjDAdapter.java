/*
 * Fills each row of an activity's list with three texts from a KhPsQkTj entity and reuses row
 * views through a holder kept in the view's tag. Rows have no click handling.
 */
package com.alterel.bussiness.cx.cxpsreport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.entity.KhPsQkTj;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KhPsQkTjDAdapter extends ListAdapter {

	public KhPsQkTjDAdapter(BaseActivity context, List list) {
		super(context, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if(convertView == null) {
			convertView = getInflater().inflate(R.layout.kh_psqktjd_list_item, null);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		
		KhPsQkTj item = (KhPsQkTj) getItem(position);
		holder.tv_khName.setText(item.getKhName());
		// Go by the getters here: tv_lastPs shows getXh() and tv_lastPsDate shows getNum().
		holder.tv_lastPs.setText(item.getXh());
		holder.tv_lastPsDate.setText(item.getNum());
		
		return convertView;
	}

	class ItemHolder {

		/**
		 * The three views are found once per inflated row and reused on every later bind.
		 */
		private TextView tv_khName, tv_lastPs, tv_lastPsDate;
		
		public ItemHolder(View convertView) {
			tv_khName = (TextView) convertView.findViewById(R.id.tv_khName);
			tv_lastPs = (TextView) convertView.findViewById(R.id.tv_lastPs);
			tv_lastPsDate = (TextView) convertView.findViewById(R.id.tv_lastPsDate);
		}
	}
}
