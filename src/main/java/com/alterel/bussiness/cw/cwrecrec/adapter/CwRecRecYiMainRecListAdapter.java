/*
 * Binds each CwRecRec in the list to a recycled item view that shows its wldwName, date and three
 * formatted amounts. It also keeps a boolean selection array, indexed by list position, alongside
 * the list. getView colours and labels the amounts by case, restores the checkbox from the array,
 * and routes checkbox taps and row taps to the hosting CwRecRecMainRecListActivity through setXj
 * and selectYiRecCt. The array is shared state: a caller can pass one in or read it back, and it
 * must be at least as long as the list, or binding a later row throws an index error.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecMainRecListActivity;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CwRecRecYiMainRecListAdapter extends ListAdapter {

	/**
	 * One flag per list position. The one-argument constructor sizes it from the list at
	 * construction time, so rows added later have no slot.
	 */
	private boolean[] arrSelected;		//已选中数组
	
	public CwRecRecYiMainRecListAdapter(BaseActivity activity, List list) {
		super(activity, list);
		arrSelected=new boolean[list.size()];
	}
	public CwRecRecYiMainRecListAdapter(BaseActivity activity, List list, boolean[] arrSelected) {
		super(activity, list);
		this.arrSelected = arrSelected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CwRecRecMyTaskYipsCTHolder holder;
		// A new view is inflated and given a holder only when none is passed in; otherwise the
		// holder kept in the view's tag is reused.
		if(convertView == null) {			
			convertView = getInflater().inflate(R.layout.cw_cwrecrec_mytaskyirecctlist_list_item, null);
			holder = new CwRecRecMyTaskYipsCTHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (CwRecRecMyTaskYipsCTHolder)convertView.getTag();
		}

		final CwRecRec cwRecRec = (CwRecRec)getItem(position);
		holder.getWldwName().setText(cwRecRec.getWldwName());
		holder.getMdate().setText(cwRecRec.getMdate());
		holder.getJeJob().setText(NumUtil.numToStr(cwRecRec.getJeJob()));
		holder.getJePreUse().setText(NumUtil.numToStr(cwRecRec.getJePreUse()));
		holder.getJeDisJob().setText(NumUtil.numToStr(cwRecRec.getJeDisJob()));
		// Every branch sets the colours it uses, because a recycled view may still carry red text
		// from the row it showed before.
		if(cwRecRec.getJeJob()==0 && cwRecRec.getJePreUse()==0 && cwRecRec.getJeDisJob()==0){
			holder.getWldwName().setTextColor(Color.RED);
			holder.getJeJob().setTextColor(Color.RED);
			holder.getJePreUse().setTextColor(Color.RED);
			holder.getJeDisJob().setTextColor(Color.RED);
		}else
			if(cwRecRec.getJeJob() < 0){
				holder.getJeJob().setText("退" +NumUtil.numToStr(-cwRecRec.getJeJob()));
				holder.getJeJob().setTextColor(Color.RED);
				holder.getJePreUse().setText("--");
				holder.getJeDisJob().setText("--");
				holder.getWldwName().setTextColor(Color.BLACK);
				holder.getJePreUse().setTextColor(Color.BLACK);
				holder.getJeDisJob().setTextColor(Color.BLACK);
				
			}else{
				holder.getWldwName().setTextColor(Color.BLACK);
				holder.getJeJob().setTextColor(Color.BLACK);
				holder.getJePreUse().setTextColor(Color.BLACK);
				holder.getJeDisJob().setTextColor(Color.BLACK);
			}
		
		
		
		//选择框
		holder.checkbox.setChecked(arrSelected[position]);
		((CwRecRecMainRecListActivity)getActivity()).setXj(null);
		// Each bind restores the checkbox from arrSelected and passes null to setXj; a tap later
		// passes the checkbox view itself. The tapped index is read from the tag, which every bind
		// resets to the current position, so a recycled checkbox flips the flag of the row it now
		// shows.
		holder.checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = Integer.valueOf(v.getTag().toString());
				arrSelected[pos] = !arrSelected[pos];
				((CwRecRecMainRecListActivity)getActivity()).setXj(v);
			}
		});
		// The tag must be a plain decimal position string, because onClick parses it with
		// Integer.valueOf.
		holder.checkbox.setTag(position+"");
		
		// A row tap hands the bound record to selectYiRecCt; cwRecRec is final so the anonymous
		// listener can capture it.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击控制单明细，查看控制单
				((CwRecRecMainRecListActivity)getActivity()).selectYiRecCt(cwRecRec);
			}
		});
		return convertView;
	}

	/**
	 * Looks up the row's views once per inflated item; getView reads the checkbox directly as a
	 * field because it has no accessor.
	 */
	class CwRecRecMyTaskYipsCTHolder extends BaseListHolder {
		private TextView wldwName;
		private TextView jeJob;
		private TextView jePreUse;
		private TextView jeDisJob;
		private TextView mdate;	
		private CheckBox checkbox;//选择框

		public CwRecRecMyTaskYipsCTHolder(View convertView) {
			super(convertView);
			wldwName = (TextView)convertView.findViewById(R.id.wldwName);
			jeJob = (TextView)convertView.findViewById(R.id.jeJob);
			jePreUse = (TextView)convertView.findViewById(R.id.jePreUse);
			jeDisJob = (TextView)convertView.findViewById(R.id.jeDisJob);
			mdate = (TextView)convertView.findViewById(R.id.mdate);
			checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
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

	/**
	 * Returns the live array, so the caller sees each toggle and any change the caller makes shows
	 * on the next bind.
	 */
	public boolean[] getArrSelected() {
		return arrSelected;
	}

	public void setArrSelected(boolean[] arrSelected) {
		this.arrSelected = arrSelected;
	}
}
