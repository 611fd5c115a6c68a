/*
 * Shows a read-only list of fee detail lines with item name, code, formatted date and amount, and
 * hands the tapped item to CwRcszFeeDListActivity.input. getView inflates a row only when none is
 * recycled and keeps a CwRcszFeeDListHolder in the view's tag. The four text views are therefore
 * looked up once per row view. The adapter keeps no expand state, and a tap on a row is its only
 * action.
 */
package com.alterel.bussiness.cw.cwrcszfee.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrcszfee.activity.CwRcszFeeDListActivity;
import com.alterel.bussiness.cw.cwrcszfee.entity.CwRcszFeeD;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CwRcszFeeDListAdapter extends ListAdapter {

	public CwRcszFeeDListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CwRcszFeeDListHolder holder;
		if (view == null) {
			view = getInflater().inflate(
					R.layout.cw_cwrcszfee_feedlist_list_item, null);
			holder = new CwRcszFeeDListHolder(view);
			view.setTag(holder);
		} else {
			holder = (CwRcszFeeDListHolder) view.getTag();
		}
		final CwRcszFeeD cwRcszFeeD = (CwRcszFeeD) getItem(position);
		holder.getFitemName().setText(cwRcszFeeD.getFitemName());
		holder.getMcode().setText(cwRcszFeeD.getMcode());
		holder.getMdate().setText(formatDate(cwRcszFeeD.getMdate()));
		// The jeAccount view shows the line's jeDetail amount, formatted by NumUtil and without a
		// currency sign.
		holder.getJeAccount().setText(
				NumUtil.numToSimplStr(cwRcszFeeD.getJeDetail()));

		// The cast inside the listener requires the hosting activity to be a
		// CwRcszFeeDListActivity. cwRcszFeeD is final, so each listener keeps its own row's item.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwRcszFeeDListActivity) getActivity()).input(cwRcszFeeD);
			}
		});
		return view;
	}

	/**
	 * Caches the four text views of one row; the setters only swap these references and do not
	 * change the row layout.
	 */
	class CwRcszFeeDListHolder extends BaseListHolder {

		private TextView fitemName;
		private TextView mcode;
		private TextView mdate;
		private TextView jeAccount;

		public CwRcszFeeDListHolder(View view) {
			super(view);
			this.fitemName = (TextView) view.findViewById(R.id.fitemName);
			this.mcode = (TextView) view.findViewById(R.id.mcode);
			this.mdate = (TextView) view.findViewById(R.id.mdate);
			this.jeAccount = (TextView) view.findViewById(R.id.jeAccount);
		}

		public TextView getFitemName() {
			return fitemName;
		}

		public void setFitemName(TextView fitemName) {
			this.fitemName = fitemName;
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

		public TextView getJeAccount() {
			return jeAccount;
		}

		public void setJeAccount(TextView jeAccount) {
			this.jeAccount = jeAccount;
		}

	}

}
