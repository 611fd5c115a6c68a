/*
 * Binds a list of clock records to rows of three text views and sends a tap on a row to the
 * hosting screen's edit method with that row's record. Rows are recycled through the view tag: a
 * new row is inflated and given a holder only when no old view is passed in. The adapter casts its
 * activity to KcCrmClockListActivity and each item to KcCrmClock, so any other type fails at those
 * casts.
 */
package com.alterel.bussiness.kc.kccrmclock.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccrmclock.activity.KcCrmClockListActivity;
import com.alterel.bussiness.kc.kccrmclock.entity.KcCrmClock;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * 打卡列表: 餐厅, 时间, 地址; 点击行打开该打卡记录
 */
public class KcCrmClockListAdapter extends ListAdapter {
	public KcCrmClockListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KcCrmClockListHolder mHolder;
		// Only a fresh row pays for inflation and the findViewById lookups; a recycled row gets
		// its holder back from the tag.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.kc_crm_clock_list_item, null);
			mHolder = new KcCrmClockListHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (KcCrmClockListHolder) convertView.getTag();
		}
		final KcCrmClock vo = (KcCrmClock) getItem(position);
		mHolder.wldwName.setText(vo.getWldwName());
		mHolder.clockDate.setText(vo.getClockDate());
		mHolder.address.setText(vo.getAddress());
		// The listener is set again on every bind so that a recycled row opens the record it now
		// shows, not the one it showed first.
		mHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((KcCrmClockListActivity) getActivity()).edit(vo);
			}
		});
		return convertView;
	}

	class KcCrmClockListHolder extends BaseListHolder {
		TextView wldwName;
		TextView clockDate;
		TextView address;
		public KcCrmClockListHolder(View itemView) {
			super(itemView);
			wldwName = (TextView) itemView.findViewById(R.id.tv_clock_wldwName);
			clockDate = (TextView) itemView.findViewById(R.id.tv_clock_date);
			address = (TextView) itemView.findViewById(R.id.tv_clock_address);
		}
	}
}
