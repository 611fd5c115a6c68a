/*
 * Shows one row per CwRecRec task with its creator, state, date and the khCount, recKh and noRecKh
 * counts. Each row has two buttons that hand the row's entity to the host, a
 * CwRecRecMyTaskListOnOfflineActivity. The delete button calls finishPs and the edit button calls
 * startOrContinue.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecMyTaskListOnOfflineActivity;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.viewholder.CwRecRecMyTaskListHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/*****
 * 我的任务适配器
 * 
 */
public class CwRecRecMyTaskListAdapter extends ListAdapter {

	@SuppressWarnings("rawtypes")
	public CwRecRecMyTaskListAdapter(BaseActivity activity, List list) {
		super(activity, list);

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CwRecRecMyTaskListHolder holder;
		if (null == convertView) {
			convertView = getInflater().inflate(
					R.layout.cw_cwrecrec_cwrecrecmytask_list_item, null);
			holder = new CwRecRecMyTaskListHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CwRecRecMyTaskListHolder) convertView.getTag();
		}

		final CwRecRec cwRecRec = (CwRecRec) getItem(position);

		// The field named wldwName here shows getCreateUserName.
		holder.getWldwName().setText(cwRecRec.getCreateUserName());
		
		holder.getCurStateName().setText(cwRecRec.getCurstateStr());

		holder.getJobDate().setText(cwRecRec.getMdate());

		// The counts are turned into strings first, since setText(int) would look them up as
		// resource ids.
		holder.getKhCount().setText(cwRecRec.getKhCount() + "");

		holder.getRecKh().setText(cwRecRec.getRecKh() + "");

		holder.getNoRecKh().setText(cwRecRec.getNoRecKh() + "");

		// The expand area is made visible on every bind, so no row ends up collapsed.
		holder.getExpandLayout().setVisibility(View.VISIBLE);

		// Despite its name, this button calls finishPs on the host and does not remove the row
		// here.
		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				
				((CwRecRecMyTaskListOnOfflineActivity) getActivity())
						.finishPs(cwRecRec);
			}
		});

		holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwRecRecMyTaskListOnOfflineActivity) getActivity())
						.startOrContinue(cwRecRec);
			}
		});

		return convertView;
	}

}
