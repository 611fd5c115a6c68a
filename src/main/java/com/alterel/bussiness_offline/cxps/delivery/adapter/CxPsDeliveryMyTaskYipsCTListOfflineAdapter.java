/*
 * Shows one row per CxPsDelivery with its wldwName and three quantities, slPackagePsThis,
 * slPackageReturnThis and slPackageReal, each formatted by NumUtil.numToStr. Rows where both
 * slPackagePsThis and slPackageReturnThis are zero are drawn in red, and all other rows in black.
 * A tap hands the row's delivery to the host activity's selectYiPsCt; the adapter keeps no
 * selection of its own. The inner holder looks up the four TextViews once for each inflated view,
 * so recycled rows skip the view lookups.
 */
package com.alterel.bussiness_offline.cxps.delivery.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliveryMyTaskCTListOfflineActivity;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CxPsDeliveryMyTaskYipsCTListOfflineAdapter extends ListAdapter {

	public CxPsDeliveryMyTaskYipsCTListOfflineAdapter(BaseActivity activity,List list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CxPsDeliveryMyTaskYipsCTHolder holder = null;
		// The view is inflated only when none is passed in; a recycled view brings its holder back
		// through its tag.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.cx_cxpsdelivery_mytaskyipsctlist_list_item, null);
			holder = new CxPsDeliveryMyTaskYipsCTHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CxPsDeliveryMyTaskYipsCTHolder) convertView.getTag();
		}
		final CxPsDelivery cxPsDelivery = (CxPsDelivery) getItem(position);
		holder.getWldwName().setText(cxPsDelivery.getWldwName());
		// The three quantities are formatted the same way as the totals that YiPsCtFragmentOffline
		// computes.
		holder.getSlPackagePsThis().setText(NumUtil.numToStr(cxPsDelivery.getSlPackagePsThis()));
		holder.getSlPackageReturnThis().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReturnThis()));
		holder.getSlPackageReal().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
		
		//如果配送数和回收数都为零，则显示成红色
		if(cxPsDelivery.getSlPackagePsThis() == 0 && cxPsDelivery.getSlPackageReturnThis() == 0) {
			// Only the first two counts decide the color: ps 0 and return 0 give red, while ps 0
			// and return 2 give black, whatever slPackageReal holds.
			holder.getWldwName().setTextColor(Color.RED);
			holder.getSlPackageReal().setTextColor(Color.RED);
			holder.getSlPackageReturnThis().setTextColor(Color.RED);
			holder.getSlPackagePsThis().setTextColor(Color.RED);
		}else {
			// Black must be set explicitly, because a recycled row may still carry red from an
			// earlier bind.
			holder.getWldwName().setTextColor(Color.BLACK);
			holder.getSlPackageReal().setTextColor(Color.BLACK);
			holder.getSlPackageReturnThis().setTextColor(Color.BLACK);
			holder.getSlPackagePsThis().setTextColor(Color.BLACK);
		}
		// A new listener is made on each bind so that it holds this row's delivery and not that of
		// the row the view last showed.
		holder.getItemLayout().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((CxPsDeliveryMyTaskCTListOfflineActivity)getActivity()).selectYiPsCt(cxPsDelivery);
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's four TextViews. getView reads them only through the getters, while the
	 * setters can swap a reference after lookup.
	 */
	class CxPsDeliveryMyTaskYipsCTHolder extends BaseListHolder{
		
		private TextView wldwName;
		private TextView slPackagePsThis;
		private TextView slPackageReturnThis;
		private TextView slPackageReal;
		
		/**
		 * getItemLayout, which getView uses for clicks, is inherited from BaseListHolder, since
		 * this class does not declare it.
		 */
		public CxPsDeliveryMyTaskYipsCTHolder(View convertView) {
			super(convertView);
			wldwName = (TextView) convertView.findViewById(R.id.wldwName);
			slPackagePsThis = (TextView) convertView.findViewById(R.id.slPackagePsThis);
			slPackageReturnThis = (TextView) convertView.findViewById(R.id.slPackageReturnThis);
			slPackageReal = (TextView) convertView.findViewById(R.id.slPackageReal);
		}

		public TextView getWldwName() {
			return wldwName;
		}
		public void setWldwName(TextView wldwName) {
			this.wldwName = wldwName;
		}
		public TextView getSlPackagePsThis() {
			return slPackagePsThis;
		}
		public void setSlPackagePsThis(TextView slPackagePsThis) {
			this.slPackagePsThis = slPackagePsThis;
		}
		public TextView getSlPackageReturnThis() {
			return slPackageReturnThis;
		}
		public void setSlPackageReturnThis(TextView slPackageReturnThis) {
			this.slPackageReturnThis = slPackageReturnThis;
		}

		public TextView getSlPackageReal() {
			return slPackageReal;
		}

		public void setSlPackageReal(TextView slPackageReal) {
			this.slPackageReal = slPackageReal;
		}
		
	}
}
