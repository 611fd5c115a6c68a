/*
 * An adapter for a list of purchase order detail lines in KcCgOrderDListActivity. Each row shows
 * the goods name, partner name, order date and code, price, spec, unit, quantity and amount. A
 * nested holder caches the row's text views so recycled rows skip findViewById. A nested click
 * listener, created on every bind, passes that row's KcCgOrderD to the activity's input method.
 * The host activity must be a KcCgOrderDListActivity for the cast in the listener.
 */
package com.alterel.bussiness.kc.kccg.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccg.activity.KcCgOrderDListActivity;
import com.alterel.bussiness.kc.kccg.entity.KcCgOrderD;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class KcCgOrderDListAdapter extends ListAdapter {

	public KcCgOrderDListAdapter(BaseActivity mActivity, List mItems) {
		super(mActivity, mItems);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		kcCgOrderDListHolder holder;
		View newConvertView = convertView;
		// Inflate and build a holder only when no recycled row is given; otherwise reuse the
		// holder kept in the view's tag.
		if (newConvertView == null) {
			newConvertView = getInflater().inflate(R.layout.kc_kccg_kccgorderdlist_list_item, null);

			holder = new kcCgOrderDListHolder(newConvertView);
			
			newConvertView.setTag(holder);
		} else {
			holder = (kcCgOrderDListHolder) newConvertView.getTag();
		}
		// Fetched on every bind; the listener made below captures this item, so a recycled row
		// opens the line it now shows.
		final KcCgOrderD kcCgOrderD = (KcCgOrderD)this.getItem(position);
		holder.getHpname().setText(kcCgOrderD.getHpName());
		holder.getWldwname().setText(kcCgOrderD.getWldwName());
		// The order date goes through the base class's formatDate, not straight toString.
		holder.getMdate().setText(formatDate(kcCgOrderD.getPodate()));
		holder.getMcode().setText(kcCgOrderD.getPocode());
		holder.getDjPrice().setText(NumUtil.numToSimplStr(kcCgOrderD.getDjPo()));
		
		holder.getGgType().setText(kcCgOrderD.getGgType());
		holder.getUnit().setText(kcCgOrderD.getUnit());
		holder.getSlqua().setText(NumUtil.numToSimplStr(kcCgOrderD.getSlPo()));
		holder.getJeMoney().setText(NumUtil.numToSimplStr(kcCgOrderD.getJePo()));
		
		
		
		
		
		//货单列表点击
		holder.getItemLayout().setOnClickListener(new kcCgOrderDListItemOnClickListener(position,
				kcCgOrderD));
		return newConvertView;
	}

	/**
	 * 列表项点击事件处理
	 * 
	 */
	class kcCgOrderDListItemOnClickListener implements
			View.OnClickListener {

		/**
		 * The line captured at bind time; onClick hands this exact object to the activity.
		 */
		private KcCgOrderD kcCgOrderD;
		private int position;

		/**
		 * Stores the row position and its line for the click handler.
		 */
		public kcCgOrderDListItemOnClickListener(int position,
				KcCgOrderD kcCgOrderD) {
			this.position = position;
			this.kcCgOrderD = kcCgOrderD;

		}

		/**
		 * The cast fails with ClassCastException if the adapter is attached to any other activity.
		 */
		public void onClick(View v) {

			((KcCgOrderDListActivity)getActivity()).input(kcCgOrderD);
			
		}

	}

	/**
	 * 列表项目缓存类
	 * 
	 */
	class kcCgOrderDListHolder extends BaseListHolder{

	
		/**
		 * Each text view field is filled once in the constructor and read through its getter in
		 * getView.
		 */
		private TextView hpname;
		
		private TextView wldwname;
		
		private TextView mcode;
		
		private TextView mdate;
		
		private TextView slqua;
		
		private TextView ggType;
		
		private TextView unit;
		
		private TextView djPrice;
		
		private TextView jeMoney;
	
		
		/**
		 * Looks up all nine text views by id in the inflated row layout. If an id is absent from
		 * that layout, findViewById returns null and the matching setText in getView throws.
		 */
		public kcCgOrderDListHolder(View view) {
			super(view);
			
			this.hpname = (TextView) view.findViewById(R.id.hpname);
			this.wldwname = (TextView) view.findViewById(R.id.wldwname);
			this.mcode = (TextView) view.findViewById(R.id.mcode);
			this.mdate = (TextView) view.findViewById(R.id.mdate);
			this.slqua = (TextView) view.findViewById(R.id.slqua);
			this.ggType = (TextView) view.findViewById(R.id.ggType);
			this.unit = (TextView) view.findViewById(R.id.unit);
			this.djPrice = (TextView) view.findViewById(R.id.djPrice);
			this.jeMoney = (TextView) view.findViewById(R.id.jeMoney);
		}

		public TextView getJeMoney() {
			return jeMoney;
		}

		public void setJeMoney(TextView jeMoney) {
			this.jeMoney = jeMoney;
		}

		public TextView getHpname() {
			return hpname;
		}

		public void setHpname(TextView hpname) {
			this.hpname = hpname;
		}

		public TextView getWldwname() {
			return wldwname;
		}

		public void setWldwname(TextView wldwname) {
			this.wldwname = wldwname;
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
		
		
	}
}
