/*
 * Fills selection rows for KcBaseKh items with the wldw name and the last pd date, and passes a
 * tapped item to the hosting KcBaseKhPdSelectActivity. The adapter must be built with that
 * activity, because the click handler casts getActivity() to it.
 */
package com.alterel.bussiness.kc.kcbasekh.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhPdSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekh.viewholder.KcBaseKhPdSelectHolder;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcBaseKhPdSelectAdapter extends ListAdapter {

	public KcBaseKhPdSelectAdapter(BaseActivity activity, List objectList) {
		super(activity, objectList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KcBaseKhPdSelectHolder holder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.kc_kcbasegys_selectgyspd_list_item, null);
			holder = new KcBaseKhPdSelectHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (KcBaseKhPdSelectHolder) convertView.getTag();
		}
		final KcBaseKh kcBaseKh = (KcBaseKh)getItem(position);
		holder.getWldwName().setText(kcBaseKh.getWldwName());
		// When a last pd date exists, a bracketed suffix is appended according to temp. The values
		// "1", "2" and "3" each have their own text, and any other temp leaves the date bare. For
		// example, date D with temp "2" shows D followed by the second suffix.
		if(!Validation.isEmpty(kcBaseKh.getLastPdDate()))
		{
			String pdDate = kcBaseKh.getLastPdDate();
			
			if("1".equals(kcBaseKh.getTemp()))
			{
				pdDate += "(配送盘点)";
			}
			else if("2".equals(kcBaseKh.getTemp()))
			{
				pdDate += "(存箱盘点)";
			}
			else if("3".equals(kcBaseKh.getTemp()))
			{
				pdDate += "(餐厅盘点)";
			}
			holder.getLastPdDate().setText(pdDate);
		}
		else
		{
			// Clearing the field stops a recycled row from keeping the previous item's date.
			holder.getLastPdDate().setText("");

		}
		// A new listener replaces the old one on each bind, so it refers to the item now in this
		// row. After select runs, the whole list redraws.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((KcBaseKhPdSelectActivity)getActivity()).select(kcBaseKh);
				KcBaseKhPdSelectAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
