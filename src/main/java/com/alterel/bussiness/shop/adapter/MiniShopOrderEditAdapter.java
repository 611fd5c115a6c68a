/*
 * Binds MiniShopOrderD line items to rows of the mini_shop_edit_item layout. Each row shows the
 * goods name with its spec name in brackets, the quantity followed by the spec unit, and the line
 * amount after a yuan sign.
 */
package com.alterel.bussiness.shop.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.shop.entity.MiniShopOrderD;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class MiniShopOrderEditAdapter extends ListAdapter {
	private boolean isCTUser = true;

	public MiniShopOrderEditAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Inflates and tags a Holder only for new rows; recycled rows reuse the Holder stored in
		// their tag.
		if (null == convertView) {
			convertView = getActivity().getLayoutInflater().inflate(
					R.layout.mini_shop_edit_item, parent, false);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MiniShopOrderD miniShopOrderD = (MiniShopOrderD) this.getItem(position);
		// A null spec name is printed as text, so goods named Tea with no spec would show as
		// Tea【null】.
		holder.tvhpName.setText(miniShopOrderD.getHpName() + "【"
				+ miniShopOrderD.getSepcName() + "】");
		// num is a double, so a quantity of 2 with unit box shows as 2.0box.
		holder.totalAccountTv.setText(miniShopOrderD.getNum()
				+ miniShopOrderD.getSepcUnit());
		holder.tvMoney.setText("￥" + miniShopOrderD.getAmount());

		return convertView;
	}

	/**
	 * Plain holder that looks up the three text views once per inflated row.
	 */
	class Holder {
		private TextView tvhpName;
		private TextView totalAccountTv;
		private TextView tvMoney;

		public Holder(View view) {
			tvhpName = (TextView) view.findViewById(R.id.tv_hpName);
			totalAccountTv = (TextView) view.findViewById(R.id.tv_totalcount);
			tvMoney = (TextView) view.findViewById(R.id.tv_money);
		}
	}
}
