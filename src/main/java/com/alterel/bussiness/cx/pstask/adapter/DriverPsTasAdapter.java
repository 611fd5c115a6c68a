/*
 * Builds one list row per DriverPsTask. getView inflates the row layout once and caches its three
 * text views in a DriverPsTasHolder stored as the view's tag. When the list recycles the row, it
 * reuses that holder. Each bind writes the name text and works out the state text from whether a
 * date is present.
 */
package com.alterel.bussiness.cx.pstask.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.pstask.entity.DriverPsTask;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * 驾驶员-配送任务
 * 
 */
public class DriverPsTasAdapter extends ListAdapter {
	

	public DriverPsTasAdapter(BaseActivity baseActivity, List list) {
		super(baseActivity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		DriverPsTasHolder holder;
		// A null view means no recycled row is available, so the layout is inflated and a holder
		// attached; otherwise the holder saved as the tag on an earlier call is read back.
		if (view == null) {
			view = getInflater().inflate(R.layout.cx_delivery_pstask_list_item, null);
			holder = new DriverPsTasHolder(view);
			view.setTag(holder);
		} else {
			holder = (DriverPsTasHolder) view.getTag();
		}
		DriverPsTask item = (DriverPsTask) getItem(position);

		holder.getKhName().setText(item.getKhName());
		// A date counts as missing when it is null or the literal text "null". Both the date and
		// state views are written in each branch, so a recycled row never keeps the previous
		// item's values.
		if (item.getPsDate() != null && !"null".equals(item.getPsDate())) {
			holder.getPsDate().setText(item.getPsDate());
			holder.getPsState().setText("已配送");
		} else {
			holder.getPsDate().setText("");
			holder.getPsState().setText("未配送");
		}
		
		return view;
	}
	
	/**
	 * Keeps the row's view lookups so findViewById runs only once per inflated row rather than on
	 * every bind.
	 */
	class DriverPsTasHolder extends BaseListHolder {
		private TextView khName;
		private TextView psDate;
		private TextView psState;

		public DriverPsTasHolder(View view) {
			super(view);
			khName = (TextView) view.findViewById(R.id.tv_kh_name);
			psDate = (TextView) view.findViewById(R.id.tv_ps_date);
			psState = (TextView) view.findViewById(R.id.tv_ps_state);
		}

		public TextView getKhName() {
			return khName;
		}

		public void setKhName(TextView khName) {
			this.khName = khName;
		}

		public TextView getPsDate() {
			return psDate;
		}

		public void setPsDate(TextView psDate) {
			this.psDate = psDate;
		}

		public TextView getPsState() {
			return psState;
		}

		public void setPsState(TextView psState) {
			this.psState = psState;
		}
	}
}
