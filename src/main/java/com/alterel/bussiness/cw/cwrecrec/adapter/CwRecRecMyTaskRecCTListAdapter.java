/*
 * Binds the rows of a received-task list: a party name, a date and three amounts per entry,
 * colored by their values. A tap on a row passes the entry to
 * CwRecRecMyTaskCTListActivity.selectYiRecCt. A private holder caches the five text views once per
 * inflated row and is kept in the view tag for reuse.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecMyTaskCTListActivity;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CwRecRecMyTaskRecCTListAdapter extends ListAdapter {

	public CwRecRecMyTaskRecCTListAdapter(BaseActivity activity, List datalist) {
		super(activity, datalist);
	}

	@Override
	public View getView(int i, View convertview, ViewGroup viewgroup) {
		CwRecRecMyTaskYipsCTHolder holder;
		if (convertview == null) {
			convertview = getInflater().inflate(
					R.layout.cw_cwrecrec_mytaskreccheckctlist_list_item, null);
			holder = new CwRecRecMyTaskYipsCTHolder(convertview);
			convertview.setTag(holder);
		} else {
			holder = (CwRecRecMyTaskYipsCTHolder) convertview.getTag();
		}
		final CwRecRec cwRecRec = (CwRecRec) getItem(i);
		holder.getWldwName().setText(cwRecRec.getWldwName());
		holder.getMdate().setText(cwRecRec.getMdate());
		holder.getJeJob().setText(NumUtil.numToStr(cwRecRec.getJeJob()));
		holder.getJePreUse().setText(NumUtil.numToStr(cwRecRec.getJePreUse()));
		holder.getJeDisJob().setText(NumUtil.numToStr(cwRecRec.getJeDisJob()));
		// Each branch sets the color of every view it colors, so a recycled row never keeps red
		// from an earlier entry; when all three amounts are zero the whole row turns red.
		if (cwRecRec.getJeJob() == 0 && cwRecRec.getJePreUse() == 0
				&& cwRecRec.getJeDisJob() == 0) {
			holder.getWldwName().setTextColor(Color.RED);
			holder.getJeJob().setTextColor(Color.RED);
			holder.getJePreUse().setTextColor(Color.RED);
			holder.getJeDisJob().setTextColor(Color.RED);
		} else {
			// A negative job amount is shown as the return label plus its absolute value in red,
			// and the other two amounts are replaced by dashes, overwriting the numbers set above;
			// e.g. jeJob -20 shows the label with numToStr(20).
			if (cwRecRec.getJeJob() < 0) {
				holder.getJeJob().setText("退" + NumUtil.numToStr(-cwRecRec.getJeJob()));
				holder.getJeJob().setTextColor(Color.RED);
				holder.getWldwName().setTextColor(Color.BLACK);
				holder.getJePreUse().setTextColor(Color.BLACK);
				holder.getJeDisJob().setTextColor(Color.BLACK);
				holder.getJePreUse().setText("--");
				holder.getJeDisJob().setText("--");
			} else {
				holder.getWldwName().setTextColor(Color.BLACK);
				holder.getJeJob().setTextColor(Color.BLACK);
				holder.getJePreUse().setTextColor(Color.BLACK);
				holder.getJeDisJob().setTextColor(Color.BLACK);
			}
		}
		// The hosting activity must be a CwRecRecMyTaskCTListActivity; any other host fails the
		// cast when the row is tapped.
		holder.getItemLayout().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((CwRecRecMyTaskCTListActivity)getActivity()).selectYiRecCt(cwRecRec);
			}
		});

		return convertview;
	}
	
	/**
	 * Holds the views of one row, looked up once in the constructor so getView avoids repeated
	 * findViewById calls; the setters only swap the cached references.
	 */
	class CwRecRecMyTaskYipsCTHolder extends BaseListHolder{
		private TextView wldwName;
		private TextView mdate;
		private TextView jeJob;
		private TextView jePreUse;
		private TextView jeDisJob;


		public TextView getWldwName() {
			return wldwName;
		}


		public void setWldwName(TextView wldwName) {
			this.wldwName = wldwName;
		}


		public TextView getJeJob() {
			return jeJob;
		}


		public void setJeJob(TextView jeJob) {
			this.jeJob = jeJob;
		}


		public TextView getJePreUse() {
			return jePreUse;
		}


		public void setJePreUse(TextView jePreUse) {
			this.jePreUse = jePreUse;
		}


		public TextView getJeDisJob() {
			return jeDisJob;
		}


		public void setJeDisJob(TextView jeDisJob) {
			this.jeDisJob = jeDisJob;
		}


		/**
		 * Every id must exist in the inflated layout; otherwise findViewById returns null and
		 * getView fails when it sets that view's text.
		 */
		public CwRecRecMyTaskYipsCTHolder(View itemView) {
			super(itemView);
			this.wldwName = (TextView)itemView.findViewById(R.id.wldwName);
			this.mdate = (TextView)itemView.findViewById(R.id.mdate);
			this.jeJob = (TextView)itemView.findViewById(R.id.jeJob);
			this.jePreUse = (TextView)itemView.findViewById(R.id.jePreUse);
			this.jeDisJob = (TextView)itemView.findViewById(R.id.jeDisJob);
		}


		public TextView getMdate() {
			return mdate;
		}


		public void setMdate(TextView mdate) {
			this.mdate = mdate;
		}

	}

}
