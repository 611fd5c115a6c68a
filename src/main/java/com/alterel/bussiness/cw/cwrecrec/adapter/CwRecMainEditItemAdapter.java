/*
 * Binds CwRecRecD detail lines to rows of an editing list, showing code, document kind, dates, and
 * the unpaid, this-time, discount and account amounts. The list and inflater come from
 * ListAdapter, and every item has to be a CwRecRecD or the cast in getView fails. A
 * CwRecMainEditItemHolder is built once per inflated row, stored as the view tag, and read back on
 * each bind, so the view lookups run only when a row is created. Amounts go through
 * NumUtil.numToSimplStr, while dates and codes are shown as stored.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRecD;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CwRecMainEditItemAdapter extends ListAdapter {
	
	public CwRecMainEditItemAdapter(BaseActivity activity, List<?> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.cw_recmain_edit_item, null);
			// The holder is attached here so that the tag read on the next line works for both new
			// and recycled views.
			convertView.setTag(new CwRecMainEditItemHolder(convertView));
		} 
		CwRecMainEditItemHolder holder = (CwRecMainEditItemHolder) convertView.getTag();
		
		
		// Every field is overwritten on each bind, so no value from the previous position of a
		// recycled row stays visible.
		CwRecRecD cwRecRecD = (CwRecRecD) getItem(position);
		holder.getMcode().setText(cwRecRecD.getMcode());
		holder.getDjKind().setText(cwRecRecD.getDjName());
		holder.getJeNoPay().setText(NumUtil.numToSimplStr(cwRecRecD.getJeNoPay()));
		holder.getJeThis().setText(NumUtil.numToSimplStr(cwRecRecD.getJeThis()));
		
		holder.getMdate().setText(cwRecRecD.getMdate());
		holder.getJeDis().setText(NumUtil.numToSimplStr(cwRecRecD.getJeDis()));
		holder.getPsDate().setText(cwRecRecD.getPsDate());
		holder.getJeAccount().setText(NumUtil.numToSimplStr(cwRecRecD.getJeAccount()));

		return convertView;
	}

	
	/**
	 * Keeps the text views of one row so getView can fill them without repeated findViewById
	 * calls; the setters only change which view a getter returns and do not change the layout.
	 */
	class CwRecMainEditItemHolder  {
		
		private TextView mcode;
		private TextView jeNoPay;
		private TextView jeThis;
		private TextView mdate;
		private TextView jeDis;
		private TextView psDate;
		private TextView jeAccount;
		private TextView djKind;
		
		/**
		 * Looks up all eight views in the inflated cw_recmain_edit_item layout; an id missing from
		 * that layout leaves its field null, and the matching setText in getView then fails.
		 */
		public CwRecMainEditItemHolder(View view ){
			mcode = (TextView) view.findViewById(R.id.mcode);
			djKind = (TextView) view.findViewById(R.id.djKind);
			jeNoPay = (TextView) view.findViewById(R.id.jeNoPay);
			jeThis = (TextView) view.findViewById(R.id.jeThis);
			jeDis = (TextView) view.findViewById(R.id.jeDis);
			mdate = (TextView) view.findViewById(R.id.mdate);
			psDate = (TextView) view.findViewById(R.id.psDate);
			jeAccount = (TextView) view.findViewById(R.id.jeAccount);

		}

		
		public TextView getMcode() {
			return mcode;
		}


		public void setMcode(TextView mcode) {
			this.mcode = mcode;
		}


		public TextView getDjKind() {
			return djKind;
		}


		public void setDjKind(TextView djKind) {
			this.djKind = djKind;
		}


		public TextView getJeNoPay() {
			return jeNoPay;
		}


		public void setJeNoPay(TextView jeNoPay) {
			this.jeNoPay = jeNoPay;
		}


		public TextView getJeThis() {
			return jeThis;
		}


		public void setJeThis(TextView jeThis) {
			this.jeThis = jeThis;
		}


		public TextView getMdate() {
			return mdate;
		}


		public void setMdate(TextView mdate) {
			this.mdate = mdate;
		}


		public TextView getJeDis() {
			return jeDis;
		}


		public void setJeDis(TextView jeDis) {
			this.jeDis = jeDis;
		}


		public TextView getPsDate() {
			return psDate;
		}


		public void setPsDate(TextView psDate) {
			this.psDate = psDate;
		}


		public TextView getJeAccount() {
			return jeAccount;
		}


		public void setJeAccount(TextView jeAccount) {
			this.jeAccount = jeAccount;
		}
		
	}
}
