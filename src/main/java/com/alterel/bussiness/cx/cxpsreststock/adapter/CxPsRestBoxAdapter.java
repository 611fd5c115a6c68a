/*
 * Binds each CxPsRestBox to a list row through an ItemHolder kept in the row's tag. Each row shows
 * the unit name, the stock quantity and the bulk quantity. Rows whose STOP_IF is "1" get a red,
 * struck-through name. All other rows get the name's saved colors back and lose the strike,
 * because a reused view may still carry the earlier style.
 */
package com.alterel.bussiness.cx.cxpsreststock.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreststock.entity.CxPsRestBox;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

public class CxPsRestBoxAdapter extends ListAdapter {

	public CxPsRestBoxAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		// A row is inflated and a holder made only when there is no view to reuse; a reused view
		// already carries its holder in the tag.
		if(convertView == null){
			convertView = getInflater().inflate(R.layout.cx_cxpsreststock_cxpsrestbox_list_item, parent, false);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ItemHolder) convertView.getTag();
		}
		
		CxPsRestBox item = (CxPsRestBox) getItem(position);
		holder.rstNameTv.setText(item.getWLDW_NAME());
		holder.slKcTv.setText(String.valueOf(item.getSL_KC()));
		holder.slBulkKcTv.setText(String.valueOf(item.getSL_KC_BULK()));
		if ("1".equals(item.getSTOP_IF())) {
			Paint p = new Paint();
			holder.rstNameTv.setTextColor(Color.RED);
			// OR-ing the strike flag keeps the other paint flags; the else branch clears only this
			// bit with AND NOT.
			holder.rstNameTv.setPaintFlags(holder.rstNameTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			
		} else {
			// a recycled row may still carry the stopped style
			holder.rstNameTv.setTextColor(holder.rstNameColors);
			holder.rstNameTv.setPaintFlags(holder.rstNameTv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		}
		return convertView;
	}
	
	class ItemHolder {
		private TextView rstNameTv, slKcTv, slBulkKcTv;
		private ColorStateList rstNameColors;

		public ItemHolder(View convertView) {
			rstNameTv = (TextView) convertView.findViewById(R.id.tv_rst_name);
			slKcTv = (TextView) convertView.findViewById(R.id.tv_sl_kc);
			slBulkKcTv = (TextView) convertView.findViewById(R.id.tv_sl_kc_bulk);
			// The layout's own text colors are saved before any bind can turn the name red, so the
			// else branch in getView can restore them.
			rstNameColors = rstNameTv.getTextColors();
			// This runs once per inflated row, not on each bind, so the bulk block and the
			// relabelled quantity are set when the view is made.
			if (ClientApplication.getUserInfo().getKcCkSumShowType() == 1) {
				convertView.findViewById(R.id.linearLayout_bulk).setVisibility(View.VISIBLE);
				((TextView) convertView.findViewById(R.id.label_sl_kc)).setText("套装:");
			}
		}
	}

}
