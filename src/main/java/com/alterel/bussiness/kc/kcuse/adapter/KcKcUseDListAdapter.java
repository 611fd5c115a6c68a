/*
 * Binds each KcKcUseD item in the adapter's list to one row of the kc_kcuse_kckcused_list_item
 * layout, showing its useCode, useDate, ckName, hpCode, hpName, ggType, unit and slQua as text.
 * getView inflates a row only when no recycled view is offered. It keeps the found TextViews in a
 * KcKcUseHpListHolder stored as the view's tag, and on reuse reads that holder back instead of
 * searching the view tree again. The rows only display data: no listeners are set here.
 */
package com.alterel.bussiness.kc.kcuse.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcuse.entity.KcKcUseD;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class KcKcUseDListAdapter extends ListAdapter {

	public KcKcUseDListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KcKcUseHpListHolder holder = null;
		if (convertView == null) {
			// The inflate call gets a null parent, so the inflater does not apply layout
			// parameters declared on the layout's root.
			convertView = getInflater().inflate(R.layout.kc_kcuse_kckcused_list_item, null);
			holder = new KcKcUseHpListHolder(convertView);
			convertView.setTag(holder);
		} else {
			// This cast holds because every view this adapter inflates gets a KcKcUseHpListHolder
			// tag right after inflation.
			holder = (KcKcUseHpListHolder) convertView.getTag();
		}

		// getItem must return a KcKcUseD here; any other element type in the list fails this cast
		// with a ClassCastException.
		KcKcUseD kkud = (KcKcUseD) getItem(position);
		
		holder.getUseCode().setText(kkud.getUseCode());
		holder.getUseDate().setText(kkud.getUseDate());
		holder.getCkName().setText(kkud.getCkName());
		holder.getHpCode().setText(kkud.getHpCode());
		holder.getHpName().setText(kkud.getHpName());
		holder.getGgType().setText(kkud.getGgType());
		holder.getUnit().setText(kkud.getUnit());
		// The concatenation turns slQua into a String so setText shows it as text; if the getter
		// returns an int, passing it bare would select setText(int), which treats the number as a
		// string resource id.
		holder.getSlQua().setText(kkud.getSlQua()+"");

		return convertView;
	}
	
	/**
	 * Looks up the eight TextViews once per inflated row; getView only reads them through the
	 * getters and never calls the setters.
	 */
	class KcKcUseHpListHolder extends BaseListHolder {
		private TextView useCode;
		private TextView useDate;
		private TextView ckName;
		private TextView hpCode;
		private TextView hpName;
		private TextView ggType;
		private TextView unit;
		private TextView slQua;
		
		public KcKcUseHpListHolder(View targetView) {
			super(targetView);
			this.useCode = (TextView) targetView.findViewById(R.id.tv_code);
			this.useDate = (TextView) targetView.findViewById(R.id.tv_date);
			this.ckName = (TextView) targetView.findViewById(R.id.tv_ckname);
			this.hpCode = (TextView) targetView.findViewById(R.id.tv_hpcode);
			this.hpName = (TextView) targetView.findViewById(R.id.tv_hpname);
			this.ggType = (TextView) targetView.findViewById(R.id.tv_ggtype);
			this.unit = (TextView) targetView.findViewById(R.id.tv_unit);
			this.slQua = (TextView) targetView.findViewById(R.id.tv_slqua);
		}

		public TextView getUseCode() {
			return useCode;
		}

		public void setUseCode(TextView useCode) {
			this.useCode = useCode;
		}

		public TextView getUseDate() {
			return useDate;
		}

		public void setUseDate(TextView useDate) {
			this.useDate = useDate;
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
