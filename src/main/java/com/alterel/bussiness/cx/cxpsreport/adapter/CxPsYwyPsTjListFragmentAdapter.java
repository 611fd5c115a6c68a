/*
 * Binds report entities to the rows of a fragment's list and fills the same row layout as
 * CxPsSjPsTjListFragmentAdapter in the same way, except that it sets no per-row background. Each
 * row shows the driver user id and three pairs of quantities. The logged-in user's
 * getKcCkSumShowType value is read on every bind and picks the format. With value 1, quantities
 * are truncated to int and prefixed with a label character, and the paired views are shown. Any
 * other value formats them with NumUtil.numToSimplStr and hides the paired views of the first two
 * pairs.
 */
package com.alterel.bussiness.cx.cxpsreport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.entity.CxPsDeliReport;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.fragment.BaseFragment;

import java.util.List;

public class CxPsYwyPsTjListFragmentAdapter extends ListAdapter {

	public CxPsYwyPsTjListFragmentAdapter(BaseFragment context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		
		if(convertView == null) {
			// The holder rides on the view's tag, so later binds of a recycled row skip the view
			// lookups.
			convertView = getInflater().inflate(R.layout.cx_cxpsdelireport_cxpssjpstj_list_item, parent, false);
			
			holder = new ItemHolder(convertView);
			
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		CxPsDeliReport item = (CxPsDeliReport) getItem(position);
		int type = ClientApplication.getUserInfo().getKcCkSumShowType();
		if(type == 1){
			// A null id and the literal string "null" both fall back to an empty name.
			holder.tv_sjName.setText((item.getDRIVER_USER_ID()!=null && !item.getDRIVER_USER_ID().equals("null")) ? item.getDRIVER_USER_ID() : "");
			holder.tv_sl_package_ps.setText("套"+(int)item.getSL_PACKAGE_PS());
			holder.tv_sl_package_ps2.setVisibility(View.VISIBLE);
			holder.tv_sl_package_ps2.setText("散"+(int)item.getSL_BULK_PS_THIS());
			
			holder.tv_sl_package_hs.setText("套"+(int)item.getSL_PACKAGE_RETURN());
			holder.tv_sl_package_hs2.setVisibility(View.VISIBLE);
			holder.tv_sl_package_hs2.setText("散"+(int)item.getSL_BULK_RETURN_THIS());
			
			holder.slPackBackThisTv.setText("套"+(int)item.getSL_PACKAGE_BACK_THIS());
			holder.slBackThisTv.setText("散"+(int)item.getSL_BULK_BACK_THIS());
		} else {
			holder.tv_sjName.setText((item.getDRIVER_USER_ID()!=null && !item.getDRIVER_USER_ID().equals("null")) ? item.getDRIVER_USER_ID() : "");
			holder.tv_sl_package_ps.setText(NumUtil.numToSimplStr(item.getSL_PACKAGE_PS()));
			// Visibility is set in both branches since a recycled row may still hold the opposite
			// state.
			holder.tv_sl_package_ps2.setVisibility(View.GONE);
			holder.tv_sl_package_hs.setText(NumUtil.numToSimplStr(item.getSL_PACKAGE_RETURN()));
			holder.tv_sl_package_hs2.setVisibility(View.GONE);
			holder.slPackBackThisTv.setText(NumUtil.numToSimplStr(item.getSL_PACKAGE_BACK_THIS()));
			holder.slBackThisTv.setText(NumUtil.numToSimplStr(item.getSL_BACK_THIS()));
		}
		return convertView;
	}
	
	class ItemHolder {

		/**
		 * tv_sjName is bound to R.id.tv_khName in the layout, and the other views are found by
		 * their own ids.
		 */
		private TextView tv_sjName, tv_sl_package_ps, tv_sl_package_ps2, tv_sl_package_hs, tv_sl_package_hs2,slPackBackThisTv,slBackThisTv;
		
		public ItemHolder(View convertView) {
			tv_sjName = (TextView) convertView.findViewById(R.id.tv_khName);
			tv_sl_package_ps = (TextView) convertView.findViewById(R.id.tv_ps);
			tv_sl_package_ps2 = (TextView) convertView.findViewById(R.id.tv_ps_2);
			tv_sl_package_hs = (TextView) convertView.findViewById(R.id.tv_hs);
			tv_sl_package_hs2 = (TextView) convertView.findViewById(R.id.tv_hs_2);
			slPackBackThisTv = (TextView) convertView.findViewById(R.id.tv_sl_pkg_back_this);
			slBackThisTv = (TextView) convertView.findViewById(R.id.tv_sl_back_this);
		}
		
	}
		
}
