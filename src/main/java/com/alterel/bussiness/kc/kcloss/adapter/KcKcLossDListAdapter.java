/*
 * Binds each KcKcLossD record in the list to a row view for read-only display. getView reuses a
 * recycled row by reading the holder cached in its tag, or otherwise inflates the row layout and
 * caches a new holder. It then copies the record's lossCode, formatted lossDate, ckName, hpCode,
 * hpName, ggType, unit and slQua into the holder's text views. No click listeners are set, so rows
 * only display data.
 */
package com.alterel.bussiness.kc.kcloss.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcloss.entity.KcKcLossD;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * 报损单明细 列表适配器
 */
public class KcKcLossDListAdapter extends ListAdapter {

	@SuppressWarnings("rawtypes")
	public KcKcLossDListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	/**
	 * Returns the row for the given position, filled from the item at that position. The item is
	 * cast to KcKcLossD, so the list must hold only that type or a ClassCastException follows.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		KcKcLossDListHolder holder = null;
		// A null convertView means no row is free for reuse, so the layout is inflated and a
		// holder is stored in its tag. A non-null row already carries a holder from an earlier
		// call, so the findViewById lookups are skipped.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.kc_kcuse_kckcused_list_item, null);
			holder = new KcKcLossDListHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (KcKcLossDListHolder) convertView.getTag();
		}

		KcKcLossD detail = (KcKcLossD) getItem(position);

		holder.getLossCode().setText(detail.getLossCode());
		// Only the date goes through the inherited formatDate before display; the other fields are
		// shown as returned.
		holder.getLossDate().setText(formatDate(detail.getLossDate()));
		holder.getCkName().setText(detail.getCkName());
		holder.getHpCode().setText(detail.getHpCode());
		holder.getHpName().setText(detail.getHpName());
		holder.getGgType().setText(detail.getGgType());
		holder.getUnit().setText(detail.getUnit());
		// Concatenating with an empty string turns the quantity into text, so setText receives a
		// string rather than a bare number.
		holder.getSlQua().setText(detail.getSlQua() + "");

		return convertView;
	}

	/**
	 * Looks up the eight text views once for each inflated row, so that rebinding a recycled row
	 * needs no further findViewById calls.
	 */
	class KcKcLossDListHolder extends BaseListHolder {
		private TextView lossCode;
		private TextView lossDate;
		private TextView ckName;
		private TextView hpCode;
		private TextView hpName;
		private TextView ggType;
		private TextView unit;
		private TextView slQua;

		public KcKcLossDListHolder(View view) {
			super(view);
			lossCode = (TextView) view.findViewById(R.id.tv_code);
			lossDate = (TextView) view.findViewById(R.id.tv_date);
			ckName = (TextView) view.findViewById(R.id.tv_ckname);
			hpCode = (TextView) view.findViewById(R.id.tv_hpcode);
			hpName = (TextView) view.findViewById(R.id.tv_hpname);
			ggType = (TextView) view.findViewById(R.id.tv_ggtype);
			unit = (TextView) view.findViewById(R.id.tv_unit);
			slQua = (TextView) view.findViewById(R.id.tv_slqua);

		}

		public TextView getLossCode() {
			return lossCode;
		}

		public void setLossCode(TextView lossCode) {
			this.lossCode = lossCode;
		}

		public TextView getLossDate() {
			return lossDate;
		}

		public void setLossDate(TextView lossDate) {
			this.lossDate = lossDate;
		}

		public TextView getCkName() {
			return ckName;
		}

		public void setCkName(TextView ckName) {
			this.ckName = ckName;
		}

		public TextView getHpCode() {
			return hpCode;
		}

		public void setHpCode(TextView hpCode) {
			this.hpCode = hpCode;
		}

		public TextView getHpName() {
			return hpName;
		}

		public void setHpName(TextView hpName) {
			this.hpName = hpName;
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

		public TextView getSlQua() {
			return slQua;
		}

		public void setSlQua(TextView slQua) {
			this.slQua = slQua;
		}

	}

}
