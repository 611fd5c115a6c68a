/*
 * Lists sales return detail lines (KcSaleBackD) read-only. Each row shows goods name, counterparty
 * name, document date and code, unit price, spec, unit, quantity and amount. Tapping a row hands
 * its record to the hosting KcSaleBackDListActivity through input. Rows use a private holder that
 * looks up its text views once at inflation and is then reused through the view's tag. No
 * expansion state or current index is used.
 */
package com.alterel.bussiness.kc.kcSale.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleBackDListActivity;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleBackD;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class KcSaleBackInfoDListAdapter extends ListAdapter {

	public KcSaleBackInfoDListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		final kcSaleBackDListHolder holder;
		if (null == convertView) {
			// The holder looks up nine ids in this layout. A missing id leaves that field null,
			// and binding it then throws a NullPointerException.
			convertView = getInflater().inflate(
					R.layout.kc_kcsale_kcsaleorderd_list_item, null);
			holder = new kcSaleBackDListHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (kcSaleBackDListHolder) convertView.getTag();
		}
		final KcSaleBackD kcSaleBackD = (KcSaleBackD) getItem(position);
		holder.getHpname().setText(kcSaleBackD.getHpName());
		holder.getWldwname().setText(kcSaleBackD.getWldwName());
		holder.getMdate().setText(kcSaleBackD.getSbdate());
		holder.getMcode().setText(kcSaleBackD.getSbcode());
		// Numbers are formatted with numToSimplStr and, unlike the sale order rows, have no
		// currency prefix.
		holder.getDjPrice().setText(NumUtil.numToSimplStr(kcSaleBackD.getDjPrice()));
		holder.getGgType().setText(kcSaleBackD.getGgType());
		holder.getUnit().setText(kcSaleBackD.getUnit());
		holder.getSlqua().setText(NumUtil.numToSimplStr(kcSaleBackD.getSlQua()));
		holder.getJeMoney().setText(NumUtil.numToSimplStr(kcSaleBackD.getJeMoney()));
		
		holder.getItemLayout().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((KcSaleBackDListActivity) getActivity()).input(kcSaleBackD);
					}
				});
		
		return convertView;
	}

	/**
	 * Caches the nine text views of one row so getView avoids repeated findViewById calls; the
	 * setters only replace a cached reference.
	 */
	class kcSaleBackDListHolder extends BaseListHolder {

		private TextView hpname;
		private TextView wldwname;
		private TextView mcode;
		private TextView mdate;
		private TextView slqua;
		private TextView ggType;
		private TextView unit;
		private TextView djPrice;
		private TextView jeMoney;
		
		public kcSaleBackDListHolder(View convertView) {
			super(convertView);
			hpname= (TextView) convertView.findViewById(R.id.hpname);
			wldwname= (TextView) convertView.findViewById(R.id.wldwname);
			mcode= (TextView) convertView.findViewById(R.id.mcode);
			mdate= (TextView) convertView.findViewById(R.id.mdate);
			slqua= (TextView) convertView.findViewById(R.id.slqua);
			ggType= (TextView) convertView.findViewById(R.id.ggType);
			unit= (TextView) convertView.findViewById(R.id.unit);
			djPrice= (TextView) convertView.findViewById(R.id.djPrice);
			jeMoney= (TextView) convertView.findViewById(R.id.jeMoney);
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
