/*
 * Binds split-order detail records (KcSplitD) to list rows and passes a tapped row's record to the
 * hosting SplitDListActivity through its input method. getView inflates a row only when no
 * recycled view is supplied; otherwise it reuses the holder stored in the view's tag. It then
 * writes the main-goods fields and the detail fields into the cached TextViews, formatting cost
 * and quantity values through NumUtil. The click handler casts getActivity() to
 * SplitDListActivity, so this adapter must be created with that activity.
 */
package com.alterel.bussiness.kc.split.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.split.activity.SplitDListActivity;
import com.alterel.bussiness.kc.split.entity.KcSplitD;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/*  拆分单详细列表适配器类
 */

public class SplitDListAdapter extends ListAdapter {

	/**
	 * The list is handed to ListAdapter unchanged, and getView casts every item it returns to
	 * KcSplitD, so the list must hold only KcSplitD objects.
	 */
	public SplitDListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}


	@Override
	public View getView(int position, View view, ViewGroup parent) {
		KcSplitDListHolder holder = null;
		// A null view means no row is being recycled, so a new row is inflated and its holder is
		// stored in the tag; a recycled row already carries its holder, which avoids repeating the
		// findViewById lookups.
		if (view == null) {
			view = getInflater().inflate(
					R.layout.kc_assemble_detail_list_item, null);
			holder = new KcSplitDListHolder(view);
			view.setTag(holder);
		} else {
			holder = (KcSplitDListHolder) view.getTag();
		}
		// Declared final so that the click listener below can capture the record bound to this
		// row.
		final KcSplitD kcSplitD = (KcSplitD) getItem(position);
		holder.getMcode().setText(kcSplitD.getMcode());
		// formatDate comes from the ListAdapter base class and turns the record's date value into
		// display text.
		holder.getMdate().setText(formatDate(kcSplitD.getMdate()));
		// The wldwname view is filled with the main goods name from getMainHpName.
		holder.getWldwname().setText(kcSplitD.getMainHpName());
		holder.getMainggType().setText(kcSplitD.getMainggType());
		holder.getMainUnit().setText(kcSplitD.getMainUnit());

		holder.getHpname().setText(kcSplitD.getHpName());
		holder.getGgType().setText(kcSplitD.getGgType());
		// Money, unit price and quantity values all pass through NumUtil.numToSimplStr before they
		// are shown.
		holder.getJeMoney().setText(
				NumUtil.numToSimplStr(kcSplitD.getJeCost()));
		holder.getUnit().setText(kcSplitD.getUnit());
		holder.getDjPrice()
				.setText(NumUtil.numToSimplStr(kcSplitD.getDjCost()));
		holder.getSlqua()
				.setText(NumUtil.numToSimplStr(kcSplitD.getSlQua()));

		// A new listener is set on every bind and replaces the old one, so a recycled row reports
		// the record it now shows rather than the record it showed before.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((SplitDListActivity) getActivity()).input(kcSplitD);
			}
		});
		return view;
	}

	/**
	 * Caches the eleven TextViews of one row so that rebinding a recycled row does no view
	 * lookups.
	 */
	class KcSplitDListHolder extends BaseListHolder {

		private TextView hpname;
		private TextView wldwname;
		private TextView mainggType;
		private TextView mainUnit;
		private TextView mcode;
		private TextView mdate;
		private TextView slqua;
		private TextView ggType;
		private TextView unit;
		private TextView djPrice;
		private TextView jeMoney;

		public KcSplitDListHolder(View view) {
			// BaseListHolder receives the row view; getItemLayout, which getView uses for the
			// click target, comes from that base class.
			super(view);
			mainggType = (TextView) view.findViewById(R.id.mainggType);
			mainUnit = (TextView) view.findViewById(R.id.mainUnit);
			hpname = (TextView) view.findViewById(R.id.hpname);
			wldwname = (TextView) view.findViewById(R.id.wldwname);
			// The code and date fields are bound to the tv_code and tv_date ids of the inflated
			// layout.
			mcode = (TextView) view.findViewById(R.id.tv_code);
			mdate = (TextView) view.findViewById(R.id.tv_date);
			slqua = (TextView) view.findViewById(R.id.slqua);
			ggType = (TextView) view.findViewById(R.id.ggType);
			unit = (TextView) view.findViewById(R.id.unit);
			djPrice = (TextView) view.findViewById(R.id.djPrice);
			jeMoney = (TextView) view.findViewById(R.id.jeMoney);
		}

		public TextView getHpname() {
			return hpname;
		}

		/**
		 * Each setter only replaces the cached reference and does not change the inflated layout.
		 */
		public void setHpname(TextView hpname) {
			this.hpname = hpname;
		}

		public TextView getWldwname() {
			return wldwname;
		}

		public void setWldwname(TextView wldwname) {
			this.wldwname = wldwname;
		}

		public TextView getMainggType() {
			return mainggType;
		}

		public void setMainggType(TextView mainggType) {
			this.mainggType = mainggType;
		}

		public TextView getMainUnit() {
			return mainUnit;
		}

		public void setMainUnit(TextView mainUnit) {
			this.mainUnit = mainUnit;
		}

		public TextView getMcode() {
			return mcode;
		}

		public void setMcode(TextView mcode) {
			this.mcode = mcode;
		}

		public TextView getMdate() {
			return mdate;
		}

		public void setMdate(TextView mdate) {
			this.mdate = mdate;
		}

		public TextView getSlqua() {
			return slqua;
		}

		public void setSlqua(TextView slqua) {
			this.slqua = slqua;
		}

		public TextView getGgType() {
			return ggType;
		}

		public void setGgType(TextView ggType) {
			this.ggType = ggType;
		}

		public TextView getUnit() {
			return unit;
		}

		public void setUnit(TextView unit) {
			this.unit = unit;
		}

		public TextView getDjPrice() {
			return djPrice;
		}

		public void setDjPrice(TextView djPrice) {
			this.djPrice = djPrice;
		}

		public TextView getJeMoney() {
			return jeMoney;
		}

		public void setJeMoney(TextView jeMoney) {
			this.jeMoney = jeMoney;
		}
	}

}
