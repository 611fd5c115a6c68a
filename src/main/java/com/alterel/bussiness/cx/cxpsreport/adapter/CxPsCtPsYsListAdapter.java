/*
 * Fills each row of a list with one CxPsCtPsYs record. getView reuses a recycled row when the list
 * offers one; otherwise it inflates cx_ps_ctpsys_list_item and binds a CxReceiptListHolder to the
 * row through its tag. It then copies the record's name, its package and quantity texts and five
 * amount values into the holder's text views. The holder looks up its views once, so later binds
 * of the same row skip the findViewById calls.
 */
package com.alterel.bussiness.cx.cxpsreport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.entity.CxPsCtPsYs;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * ListView适配器
 * 
 */
public class CxPsCtPsYsListAdapter extends ListAdapter {


	/**
	 * The list is handed to ListAdapter, and getView reads each record back by position through
	 * getItem, so every element must be a CxPsCtPsYs or the cast in getView fails.
	 */
	public CxPsCtPsYsListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		CxReceiptListHolder holder;
		// A null contentView means there is no row to recycle; the new row gets its holder stored
		// as the tag, so the else branch can rely on every recycled row carrying one.
		if (contentView == null) {
			contentView = getInflater().inflate(
					R.layout.cx_ps_ctpsys_list_item, null);
			holder = new CxReceiptListHolder(contentView);
			contentView.setTag(holder);
		} else {
			holder = (CxReceiptListHolder) contentView.getTag();
		}
		CxPsCtPsYs data = (CxPsCtPsYs) getItem(position);
		// All eight views are set on every call, because a recycled row still shows the previous
		// record's text.
		holder.getWldwName().setText(
				data.getWldwName());
		holder.getPsxs().setText(
				data.getSlPackage());
		holder.getPsts().setText(
				data.getSlQua());
		// Appending an empty string turns each amount into its String form before it is shown.
		holder.getJeBill().setText(
				data.getJeBill() + "");

		holder.getJeDis().setText(
				data.getJeDis() + "");
		holder.getJeAccount().setText(
				data.getJeAccount() + "");
		holder.getJePay().setText(
				data.getJePay() + "");
		holder.getJeWs().setText(
				data.getJeWs() + "");


		return contentView;
	}

	/**
	 * 内部类:ListView布局对应控件
	 * 
	 *
	 */
	class CxReceiptListHolder extends BaseListHolder {
		private TextView wldwName;
		private TextView psxs;
		private TextView psts;
		private TextView jeBill;
		private TextView jeDis;
		private TextView jeAccount;
		private TextView jePay;
		private TextView jeWs;

		/**
		 * Resolves the eight text views of the row once by id; each must exist in the row layout,
		 * or its field stays null and the later setText call on it fails.
		 */
		public CxReceiptListHolder(View view) {
			super(view);
			this.wldwName=(TextView)view.findViewById(R.id.tv_wldwName);
			this.psxs=(TextView)view.findViewById(R.id.tv_psxs);
			this.psts=(TextView)view.findViewById(R.id.tv_psts);
			this.jeBill=(TextView)view.findViewById(R.id.tv_jebill);
			this.jeDis=(TextView)view.findViewById(R.id.tv_jedis);
			this.jeAccount=(TextView)view.findViewById(R.id.tv_jeaccount);
			this.jePay=(TextView)view.findViewById(R.id.tv_jepay);
			this.jeWs=(TextView)view.findViewById(R.id.tv_jews);

		}


		public TextView getWldwName() {
			return wldwName;
		}

		public void setWldwName(TextView wldwName) {
			this.wldwName = wldwName;
		}

		public TextView getPsxs() {
			return psxs;
		}


		public void setPsxs(TextView psxs) {
			this.psxs = psxs;
		}

		public TextView getPsts() {
			return psts;
		}

		public void setPsts(TextView psts) {
			this.psts = psts;
		}

		public TextView getJeBill() {
			return jeBill;
		}

		public void setJeBill(TextView jeBill) {
			this.jeBill = jeBill;
		}

		public TextView getJeDis() {
			return jeDis;
		}

		public void setJeDis(TextView jeDis) {
			this.jeDis = jeDis;
		}

		public TextView getJeAccount() {
			return jeAccount;
		}

		public void setJeAccount(TextView jeAccount) {
			this.jeAccount = jeAccount;
		}

		public TextView getJePay() {
			return jePay;
		}

		public void setJePay(TextView jePay) {
			this.jePay = jePay;
		}

		public TextView getJeWs() {
			return jeWs;
		}

		public void setJeWs(TextView jeWs) {
			this.jeWs = jeWs;
		}

	}

}
