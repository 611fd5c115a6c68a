/*
 * Shows each CwPayPayD line as a row with counterparty name, code, date passed through the
 * inherited formatDate, document name and the line's jeThis amount. The inner holder looks up the
 * row's views once and is kept in the row's tag, so recycled rows skip the lookups. A tap on a row
 * passes its CwPayPayD to input() of the hosting CwPayPayDListActivity, so the adapter must run
 * inside that activity.
 */
package com.alterel.bussiness.cw.cwpaypay.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwpaypay.activity.CwPayPayDListActivity;
import com.alterel.bussiness.cw.cwpaypay.entity.CwPayPayD;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CwPayPayDListAdapter extends ListAdapter {

	public CwPayPayDListAdapter(BaseActivity activity, List objectList) {
		super(activity, objectList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CwPayPayDListHolder holder = null;

		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.cw_cwpaypay_cwpaypaydlist_list_item, null);
			holder = new CwPayPayDListHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CwPayPayDListHolder) convertView.getTag();
		}

		final CwPayPayD cwpaypayd = (CwPayPayD) getItem(position);

		holder.getWldwname().setText(cwpaypayd.getWldwName());
		holder.getMcode().setText(cwpaypayd.getMcode());
		holder.getMdate().setText(formatDate(cwpaypayd.getMdate()));
		holder.getDjName().setText(cwpaypayd.getDjName());
		// The holder's jeAccount view shows jeThis, the amount for this line.
		holder.getJeAccount().setText(
				NumUtil.numToSimplStr(cwpaypayd.getJeThis()));

		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwPayPayDListActivity) getActivity()).input(cwpaypayd);
			}
		});

		return convertView;
	}

	/**
	 * Builds on BaseListHolder, which also receives the row view; the getItemLayout call in
	 * getView comes from there.
	 */
	class CwPayPayDListHolder extends BaseListHolder {
		private TextView wldwname;
		private TextView mcode;
		private TextView djName;
		private TextView mdate;
		private TextView jeAccount;

		public CwPayPayDListHolder(View view) {
			super(view);
			wldwname = (TextView) view.findViewById(R.id.wldwname);
			mcode = (TextView) view.findViewById(R.id.mcode);
			djName = (TextView) view.findViewById(R.id.djName);
			mdate = (TextView) view.findViewById(R.id.mdate);
			// The field named jeAccount is bound to the view with id jeMoney.
			jeAccount = (TextView) view.findViewById(R.id.jeMoney);

		}

		public TextView getMcode() {
			return mcode;
		}

		/**
		 * Setters replace a cached view. getView reads through the getters, so a replaced view
		 * receives text from the next bind onward.
		 */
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
