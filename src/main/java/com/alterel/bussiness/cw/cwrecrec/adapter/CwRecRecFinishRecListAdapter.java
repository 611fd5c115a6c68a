/*
 * Renders CwRecRec rows in a finished-receipt list, showing wldwName, jkDate and three amounts. A
 * tap on a row passes its entity to the host activity's selectYiRecCt. getView first fills text by
 * mKind, then a colour pass may replace some of that text. The host must be a
 * CwRecRecMainRecListActivity or a CwRecRecDoRecListActivity.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecDoRecListActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecMainRecListActivity;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CwRecRecFinishRecListAdapter extends ListAdapter {

	@SuppressWarnings("rawtypes")
	public CwRecRecFinishRecListAdapter(BaseActivity activity, List list) {
		super(activity, list);

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CwRecRecMyTaskYipsCTHolder holder;
		if (null == convertView) {
			convertView = getInflater().inflate(
					R.layout.cw_cwrecrec_mytaskreccheckctlist_list_item, null);
			holder = new CwRecRecMyTaskYipsCTHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CwRecRecMyTaskYipsCTHolder) convertView.getTag();
		}

		CwRecRec cwRecRec = (CwRecRec) getItem(position);
		
		holder.getWldwName().setText(cwRecRec.getWldwName());
		holder.getMdate().setText(cwRecRec.getJkDate());
		holder.getJeJob().setText(
				NumUtil.numToStr(cwRecRec.getJeJob()));
		
		if ("2".equals(cwRecRec.getmKind())){//押金 
			holder.getJePreUse().setText("");
			holder.getJeDisJob().setText("(押金)");
		}else{
			holder.getJePreUse().setText(NumUtil.numToStr(cwRecRec.getJePreUse()));
			holder.getJeDisJob().setText(
					NumUtil.numToStr(cwRecRec.getJeDisJob()));
		}
		
		// This test reads getJePreUse even for mKind "2" rows, whose field is blank. A negative
		// jeJob rewrites the texts set above, so "--" replaces "(押金)". For example, jeJob -50
		// shows as 退 followed by the formatted 50, in red.
		if (cwRecRec.getJeJob() == 0 && cwRecRec.getJePreUse() == 0 && cwRecRec.getJeDisJob() == 0) {
			holder.getWldwName().setTextColor(Color.RED);
			holder.getJeJob().setTextColor(Color.RED);
			holder.getJePreUse().setTextColor(Color.RED);
			holder.getJeDisJob().setTextColor(Color.RED);
		} else if (cwRecRec.getJeJob() < 0) {
			holder.getJeJob().setText("退"+ NumUtil.numToStr(-cwRecRec.getJeJob()));
			holder.getJeJob().setTextColor(Color.RED);
			holder.getWldwName().setTextColor(Color.BLACK);
			holder.getJePreUse().setTextColor(Color.BLACK);
			holder.getJeDisJob().setTextColor(Color.BLACK);
			holder.getJePreUse().setText("--");
			holder.getJeDisJob().setText("--");
		} else {
			// Every branch sets the colour of each amount view, because a recycled view would
			// otherwise keep red from an earlier row.
			holder.getWldwName().setTextColor(Color.BLACK);
			holder.getJeJob().setTextColor(Color.BLACK);
			holder.getJePreUse().setTextColor(Color.BLACK);
			holder.getJeDisJob().setTextColor(Color.BLACK);
		}

		// A new listener is set on each bind so that it captures this position's entity and not
		// that of the view's previous row.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Any host that is not CwRecRecMainRecListActivity is cast to
				// CwRecRecDoRecListActivity.
				if (getActivity() instanceof CwRecRecMainRecListActivity) ((CwRecRecMainRecListActivity) getActivity()).selectYiRecCt(cwRecRec);
				else ((CwRecRecDoRecListActivity) getActivity()).selectYiRecCt(cwRecRec);
			}
		});

		return convertView;
	}

	/**
	 * Looks up the five text views once per inflated view. getItemLayout, used by the click
	 * binding, comes from BaseListHolder.
	 */
	class CwRecRecMyTaskYipsCTHolder extends BaseListHolder {

		private TextView wldwName;
		private TextView mdate;
		private TextView jeJob;
		private TextView jePreUse; 
		private TextView jeDisJob;

		public CwRecRecMyTaskYipsCTHolder(View itemView) {
			super(itemView);
			this.wldwName = (TextView) itemView.findViewById(R.id.wldwName);
			this.mdate = (TextView) itemView
					.findViewById(R.id.mdate);
			this.jeJob = (TextView) itemView.findViewById(R.id.jeJob);
			this.jePreUse = (TextView) itemView.findViewById(R.id.jePreUse); 
			this.jeDisJob = (TextView) itemView
					.findViewById(R.id.jeDisJob);
		}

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

		public TextView getMdate() {
			return mdate;
		}

		public void setMdate(TextView mdate) {
			this.mdate = mdate;
		}

	}
}
