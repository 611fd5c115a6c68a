/*
 * Binds inventory-count detail rows: getConverView, called by MyExpandableListAdapter for each
 * position, inflates kc_kcpd_kcpddetaillist_item once per new row view. It caches the row's seven
 * TextViews in a HolderView stored as the view's tag, and on every call fills them from the KcPdD
 * at that position.
 */
package com.alterel.bussiness.kc.kcpd.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcpd.entity.KcPdD;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.MyExpandableListAdapter;

import java.util.List;

public class KcPdDetailAdapter extends MyExpandableListAdapter {

	public KcPdDetailAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getConverView(int position, View contentView, ViewGroup parent) {
		// A recycled view arrives with its tag already holding the HolderView built when it was
		// first inflated, so findViewById runs only once per row view.
		KcPdDetailAdapter.HolderView mHolderView = null;
		if (contentView == null) {
			mHolderView = new KcPdDetailAdapter.HolderView();
			contentView = getInflater().inflate(
					R.layout.kc_kcpd_kcpddetaillist_item, null);
			mHolderView.mPdDNameTextView = (TextView) contentView
					.findViewById(R.id.tv_item_name);
			mHolderView.mPdDUnitTextView = (TextView) contentView
					.findViewById(R.id.tv_item_unit);
			mHolderView.mPdDZmcountTextView = (TextView) contentView
					.findViewById(R.id.tv_item_zmcount);
			mHolderView.mPdDPdcountTextView = (TextView) contentView
					.findViewById(R.id.tv_item_pdcount);
			mHolderView.mPdDHpCodeTextView = (TextView) contentView
					.findViewById(R.id.tv_item_code);
			mHolderView.mPdDGgTypeTextView = (TextView) contentView
					.findViewById(R.id.tv_item_ggtype);
			mHolderView.mPdDNumTextView= (TextView) contentView
					.findViewById(R.id.tv_item_num);
			contentView.setTag(mHolderView);
		} else {
			mHolderView = (KcPdDetailAdapter.HolderView) contentView.getTag();
		}
		final KcPdD kcPdD = (KcPdD) getItem(position);
		mHolderView.mPdDNameTextView.setText(kcPdD.getHpName());
		// Appending an empty string turns the numeric value into a String for setText; the id and
		// the counted quantity below are handled the same way.
		mHolderView.mPdDZmcountTextView.setText(kcPdD.getSlZm() + "");
		mHolderView.mPdDUnitTextView.setText(kcPdD.getUnit());
		mHolderView.mPdDHpCodeTextView.setText(kcPdD.getHpCode());

		mHolderView.mPdDNumTextView.setText(kcPdD.getDid() + "");
		String ggType = kcPdD.getGgType();
		// The spec may arrive as null or as the literal text "null"; both are shown as 无 (none).
		// For example, null gives 无, and "A4" stays A4.
		if (ggType==null||ggType.equals("null")) {
			ggType = "无";
		}
		mHolderView.mPdDGgTypeTextView.setText(ggType);

		mHolderView.mPdDPdcountTextView.setText(kcPdD.getSlPd() + "");

		return contentView;
	}

	/**
	 * 持有者
	 */
	public class HolderView {
		private TextView mPdDNameTextView;
		private TextView mPdDUnitTextView;
		private TextView mPdDZmcountTextView;
		private TextView mPdDPdcountTextView;
		private TextView mPdDHpCodeTextView;
		private TextView mPdDGgTypeTextView;
		private TextView mPdDNumTextView;

	}
}
