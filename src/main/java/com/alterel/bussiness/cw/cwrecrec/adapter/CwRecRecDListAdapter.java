/*
 * Lists CwRecRecD lines with customer, code, date, document name and amount, and passes the tapped
 * line to the hosting activity's input method. Rows use the cw_cwpaypay_cwpaypaydlist_list_item
 * layout, and its title texts are replaced when each holder is built. Each inflated row gets one
 * CwRecRecDListHolder, stored as its tag and reused when the row is recycled.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecDListActivity;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRecD;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CwRecRecDListAdapter extends ListAdapter {

	public CwRecRecDListAdapter(BaseActivity activity, List<?> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CwRecRecDListHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.cw_cwpaypay_cwpaypaydlist_list_item, null);
			holder = new CwRecRecDListHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CwRecRecDListHolder) convertView.getTag();
		}

		final CwRecRecD cwRecRecD = (CwRecRecD) getItem(position);
		holder.getWldwname().setText(cwRecRecD.getWldwName());
		holder.getMcode().setText(cwRecRecD.getMcode());
		holder.getMdate().setText(cwRecRecD.getMdate());
		holder.getDjName().setText(cwRecRecD.getDjName());
		// Fills the view found under the jeMoney id with the this-time amount from getJeThis, not
		// with the account amount.
		holder.getJeAccount().setText(NumUtil.numToSimplStr(cwRecRecD.getJeThis()));

		// The hosting activity has to be a CwRecRecDListActivity, or the cast in the click fails.
		holder.getItemLayout().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwRecRecDListActivity) getActivity()).input(cwRecRecD);

			}
		});
		return convertView;
	}

	/**
	 * Extends BaseListHolder, which receives the row view in its constructor and supplies the
	 * getItemLayout used for the row click.
	 */
	class CwRecRecDListHolder extends BaseListHolder {

		private TextView wldwname_title;
		private TextView wldwname;
		private TextView mcode;
		private TextView djName;
		private TextView mdate;
		private TextView jeAccount;
		private TextView jeMoney_title;
		
		/**
		 * The titles are set here, once per inflated view, because a recycled row keeps the text
		 * already set on it; the jeAccount field is bound to the jeMoney view.
		 */
		public CwRecRecDListHolder(View view) {
			super(view);
			wldwname = (TextView) view.findViewById(R.id.wldwname);
			mcode = (TextView) view.findViewById(R.id.mcode);
			djName = (TextView) view.findViewById(R.id.djName);
			mdate = (TextView) view.findViewById(R.id.mdate);
			jeAccount = (TextView) view.findViewById(R.id.jeMoney);
			jeMoney_title=(TextView) view.findViewById(R.id.jeMoney_title);
			wldwname_title=(TextView) view.findViewById(R.id.wldwname_title);
			wldwname_title.setText("客户");
			jeMoney_title.setText("本次收款金额");
		}

		public TextView getMcode() {
			return mcode;
		}

		public void setMcode(TextView mcode) {
			this.mcode = mcode;
		}

		public TextView getWldwname() {
			return wldwname;
		}

		public void setWldwname(TextView wldwname) {
			this.wldwname = wldwname;
		}

		public TextView getDjName() {
			return djName;
		}

		public void setDjName(TextView djName) {
			this.djName = djName;
		}

		public TextView getMdate() {
			return mdate;
		}

		public void setMdate(TextView mdate) {
			this.mdate = mdate;
		}

		public TextView getJeAccount() {
			return jeAccount;
		}

		public void setJeAccount(TextView jeAccount) {
			this.jeAccount = jeAccount;
		}

	}
}
