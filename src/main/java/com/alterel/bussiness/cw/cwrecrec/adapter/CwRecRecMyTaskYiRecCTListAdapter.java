/*
 * Binds a received-task list in which every row has a checkbox, with the checked state for each
 * position kept in a boolean array that the adapter exposes through getArrSelected and
 * setArrSelected. Row text and colors follow the received-list rules: all-zero amounts turn the
 * row red, and a negative job amount shows as a red return figure with dashes for the other two. A
 * tap on the row body passes the entry to CwRecRecMyTaskCTListActivity.selectYiRecCt, while a tap
 * on the checkbox only flips its array slot.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecMyTaskCTListActivity;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CwRecRecMyTaskYiRecCTListAdapter extends ListAdapter {

	/**
	 * One flag per data position; flag i must stay in step with item i of the list, so the array
	 * must be at least as long as the data.
	 */
	private boolean[] arrSelected; 
	
	public CwRecRecMyTaskYiRecCTListAdapter(BaseActivity activity, List datalist) {
		super(activity, datalist);
		// Starts with nothing selected, sized to the list as it is at construction.
		arrSelected = new boolean[datalist.size()];
	}
	
	/**
	 * Lets a caller carry an existing selection into a new adapter; the array is kept by
	 * reference, so the caller and the adapter share the same flags.
	 */
	public CwRecRecMyTaskYiRecCTListAdapter(BaseActivity activity, List datalist,boolean[] arrSelected) {
		super(activity, datalist);
		this.arrSelected = arrSelected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CwRecRecMyTaskYipsCTHolder holder = null;
		if(convertView == null){
			convertView = getInflater().inflate(R.layout.cw_cwrecrec_mytaskyirecctlist_list_item , null);
			holder = new CwRecRecMyTaskYipsCTHolder(convertView);
			convertView.setTag(holder);	
		}else{
			holder = (CwRecRecMyTaskYipsCTHolder)convertView.getTag();
		}	
		final CwRecRec cwRecRec = (CwRecRec)getItem(position);
		holder.getWldwName().setText(cwRecRec.getWldwName());
		holder.getMdate().setText(cwRecRec.getMdate());
		holder.getJeJob().setText(NumUtil.numToStr(cwRecRec.getJeJob()));
		holder.getJePreUse().setText(NumUtil.numToStr(cwRecRec.getJePreUse()));
		holder.getJeDisJob().setText(NumUtil.numToStr(cwRecRec.getJeDisJob()));
		if(cwRecRec.getJeJob() == 0&&cwRecRec.getJePreUse() ==0&&cwRecRec.getJeDisJob() == 0){
			holder.getWldwName().setTextColor(Color.RED);
			holder.getJeJob().setTextColor(Color.RED);
			holder.getJePreUse().setTextColor(Color.RED);
			holder.getJeDisJob().setTextColor(Color.RED);
		}else {
			if(cwRecRec.getJeJob()<0){
				holder.getJeJob().setText("退" + NumUtil.numToStr(-cwRecRec.getJeJob()));
				holder.getJeJob().setTextColor(Color.RED);
				holder.getWldwName().setTextColor(Color.BLACK);
				holder.getJePreUse().setTextColor(Color.BLACK);
				holder.getJeDisJob().setTextColor(Color.BLACK);
				holder.getJePreUse().setText("--");
				holder.getJeDisJob().setText("--");
			}else {
				holder.getWldwName().setTextColor(Color.BLACK);
				holder.getJeJob().setTextColor(Color.BLACK);
				holder.getJePreUse().setTextColor(Color.BLACK);
				holder.getJeDisJob().setTextColor(Color.BLACK);
			}
		}
		// The checked state is restored from the array on every bind, so a recycled checkbox shows
		// the flag of its new position, not the old one.
		holder.checkbox.setChecked(arrSelected[position]);
		holder.checkbox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// the tag holds the row position; toggle its selection
				int index = Integer.valueOf(v.getTag().toString()); 
				arrSelected[index] = !arrSelected[index];
			}
		});  
		// The tag is rewritten on every bind. The listener reads it at click time instead of
		// capturing position, so a click always toggles the row the checkbox currently shows.
		holder.checkbox.setTag(""+position);
		
		holder.getItemLayout().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((CwRecRecMyTaskCTListActivity)getActivity()).selectYiRecCt(cwRecRec);
			}
		});
		return convertView;
	}
	
	
	class CwRecRecMyTaskYipsCTHolder extends BaseListHolder{
		private TextView wldwName;
		private TextView mdate;
		private TextView jeJob;
		private TextView jePreUse;
		private TextView jeDisJob;
		private CheckBox checkbox;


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


		public CwRecRecMyTaskYipsCTHolder(View itemView) {
			super(itemView);
			wldwName = (TextView)itemView.findViewById(R.id.wldwName);
			mdate = (TextView)itemView.findViewById(R.id.mdate);
			jeJob = (TextView)itemView.findViewById(R.id.jeJob);
			jePreUse = (TextView)itemView.findViewById(R.id.jePreUse);
			jeDisJob = (TextView)itemView.findViewById(R.id.jeDisJob);
			// The checkbox has no getter; getView reads this field directly.
			checkbox = (CheckBox)itemView.findViewById(R.id.checkbox);
		}


		public TextView getMdate() {
			return mdate;
		}


		public void setMdate(TextView mdate) {
			this.mdate = mdate;
		}

	}
	public boolean[] getArrSelected() {
		return arrSelected;
	}


	public void setArrSelected(boolean[] arrSelected) {
		this.arrSelected = arrSelected;
	}


}
