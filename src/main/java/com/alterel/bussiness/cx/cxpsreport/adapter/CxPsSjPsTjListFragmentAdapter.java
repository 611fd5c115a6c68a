/*
 * Binds report entities to the rows of a fragment's list and reuses row views through a holder
 * kept in each view's tag. Each row shows the driver user id and three pairs of quantities. The
 * logged-in user's getKcCkSumShowType value is read on every bind and picks the format. With value
 * 1, quantities are cast to int, prefixed with a label character, and the paired views are shown.
 * Any other value formats them with NumUtil.numToSimplStr and hides the paired views of the first
 * two pairs. Rows alternate between two background drawables by position.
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

public class CxPsSjPsTjListFragmentAdapter extends ListAdapter {
	
	private int[] backgrouds;

	public CxPsSjPsTjListFragmentAdapter(BaseFragment context, List list) {
		super(context, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		
		// Only a fresh row is inflated and searched with findViewById. A recycled row gets its
		// holder back from the tag, so the tag must be set whenever a row is created.
		if(convertView == null) {
			convertView = getInflater().inflate(R.layout.cx_cxpsdelireport_cxpssjpstj_list_item, parent, false);
			
			holder = new ItemHolder(convertView);
			
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		CxPsDeliReport item = (CxPsDeliReport) getItem(position);
		// Even positions get the white drawable and odd ones the other, so position 3 gets the
		// login background. This is set on every bind because a recycled view keeps its last
		// background.
		convertView.setBackgroundResource(position%2==0 ? R.drawable.icyt_white_bg : R.drawable.icyt_login_bg);
		int type = ClientApplication.getUserInfo().getKcCkSumShowType();
		if(type == 1){
			// A null id and the literal text "null" both display as an empty string.
			holder.tv_sjName.setText((item.getDRIVER_USER_ID()!=null && !item.getDRIVER_USER_ID().equals("null")) ? item.getDRIVER_USER_ID() : "");
			// The int cast drops the fraction, so a quantity of 2.9 shows as the label followed by
			// 2.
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
			// Both branches set the paired views' visibility because a recycled row may still
			// carry the state from its previous bind.
			holder.tv_sl_package_ps2.setVisibility(View.GONE);
			holder.tv_sl_package_hs.setText(NumUtil.numToSimplStr(item.getSL_PACKAGE_RETURN()));
			holder.tv_sl_package_hs2.setVisibility(View.GONE);
			holder.slPackBackThisTv.setText(NumUtil.numToSimplStr(item.getSL_PACKAGE_BACK_THIS()));
			holder.slBackThisTv.setText(NumUtil.numToSimplStr(item.getSL_BACK_THIS()));
		}
		return convertView;
	}

	class ItemHolder {

		private TextView tv_sjName;
		private TextView tv_sl_package_ps;
		private TextView tv_sl_package_ps2;
		private TextView tv_sl_package_hs;
		private TextView tv_sl_package_hs2;
		//套空退回数量
		private TextView slPackBackThisTv;
		//散装空退回数量
		private TextView slBackThisTv;
		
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
