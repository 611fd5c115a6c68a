/*
 * Shows the goods lines of one delivery, one CxPsDeliveryD per row, with the goods name and five
 * package counts. CxPsDeliveryGetPsLineAdapter builds one of these for each delivery line and sets
 * it on the ListView nested in that row. That adapter also calls getView here directly to measure
 * every row. Either an activity or a fragment can host it, through the matching ListAdapter
 * constructor.
 */
package com.alterel.bussiness.cx.cxpsreport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.fragment.BaseFragment;

import java.util.List;

/**
 * 配送线路明细ListView适配器
 * 
 */
public class CxPsDeliveryGetPsLine2Adapter extends ListAdapter {


	public CxPsDeliveryGetPsLine2Adapter(BaseActivity activity, List list) {
		super(activity, list);
	}
	/**
	 * Same as the activity form, but lets a fragment own the adapter.
	 */
	public CxPsDeliveryGetPsLine2Adapter(BaseFragment fragment, List list) {
		super(fragment, list);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ItemHolder holder;
		if (contentView == null) {
			contentView = getInflater().inflate(
					R.layout.cx_cxpsdelivery_cxpsgetpsline_list_item2, parent, false);
			holder = new ItemHolder(contentView);
			contentView.setTag(holder);
		} else {
			holder = (ItemHolder) contentView.getTag();
		}
		CxPsDeliveryD data = (CxPsDeliveryD) getItem(position);
		holder.hpName.setText(data.getHpName());
		// Each count is formatted by NumUtil.numToStr; the loss view shows getSlPackageLoss, a
		// package count like the others.
		holder.slPackagePs.setText(NumUtil.numToStr(data.getSlPackagePs())  );
		holder.slPackageGift.setText(NumUtil.numToStr(data.getSlPackageGift()) );
		holder.slQuaLoss.setText(NumUtil.numToStr(data.getSlPackageLoss()) );
		holder.slPackageReturn.setText(NumUtil.numToStr(data.getSlPackageReturn()));
		holder.slPackageBack.setText(NumUtil.numToStr(data.getSlPackageBack()) );

		return contentView;
	}

	/**
	 * 内部类:ListView布局对应控件
	 * 
	 *
	 */
	class ItemHolder {
		private TextView hpName;
		private TextView slPackagePs;
		private TextView slPackageGift;
		private TextView slQuaLoss;
		private TextView slPackageReturn;
		private TextView slPackageBack;

		/**
		 * Looks up the six views once per inflated row, so recycled rows skip the lookups.
		 */
		public ItemHolder(View view) {
			hpName = (TextView) view.findViewById(R.id.hpName);
			slPackagePs = (TextView) view.findViewById(R.id.slPackagePs);
			slPackageGift = (TextView) view.findViewById(R.id.slPackageGift);
			slQuaLoss = (TextView) view.findViewById(R.id.slQuaLoss);
			slPackageReturn = (TextView) view.findViewById(R.id.slPackageReturn);
			slPackageBack = (TextView) view.findViewById(R.id.slPackageBack);
		}

	}

}
