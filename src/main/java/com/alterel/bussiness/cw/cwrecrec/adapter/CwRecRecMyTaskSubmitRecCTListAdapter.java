/*
 * Binds a read-only summary list of submitted entries, reusing the not-yet-received row layout and
 * its holder but filling only the party name and the account amount.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.viewholder.CwRecRecMyTaskNoRecCTHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CwRecRecMyTaskSubmitRecCTListAdapter extends ListAdapter {

	public CwRecRecMyTaskSubmitRecCTListAdapter(BaseActivity activity, List datalist) {
		super(activity, datalist);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CwRecRecMyTaskNoRecCTHolder holder = null;
		if(convertView == null){
			convertView = getInflater().inflate(R.layout.cw_cwrecrec_mytasknorecctlist_list_item , null);
			holder = new CwRecRecMyTaskNoRecCTHolder(convertView);
			convertView.setTag(holder);	
		}else{
			// Both bound views are overwritten on every call, so they need no reset here; no click
			// handler is attached to these rows.
			holder = (CwRecRecMyTaskNoRecCTHolder)convertView.getTag();
		}	
		final CwRecRec cwRecRec = (CwRecRec)getItem(position);
		holder.getWldwName().setText(cwRecRec.getWldwName());
		holder.getJeAccount().setText(NumUtil.numToStr(cwRecRec.getJeAccount()));
		return convertView;
	}

}
