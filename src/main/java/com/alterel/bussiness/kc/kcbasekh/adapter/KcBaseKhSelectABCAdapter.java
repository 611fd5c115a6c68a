/*
 * Lists KcBaseKh items as tappable rows with a right arrow and highlights the row whose wldw name
 * matches the activity's selectAbc field. Tapping calls selectABC on the hosting
 * KcBaseKhSelectActivity and redraws the list, so the highlight follows the activity's state. The
 * adapter must be constructed with that activity type.
 */
package com.alterel.bussiness.kc.kcbasekh.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekh.viewholder.KcBaseKhSelectHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcBaseKhSelectABCAdapter extends ListAdapter {

	public KcBaseKhSelectABCAdapter(BaseActivity activity, List objectList) {
		super(activity, objectList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KcBaseKhSelectHolder holder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.cx_cxpsdelivery_mytasknopsctlist_list_item, null);
			holder = new KcBaseKhSelectHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (KcBaseKhSelectHolder) convertView.getTag();
		}
		final KcBaseKh kcBaseKh = (KcBaseKh)getItem(position);
		holder.getWldwName().setText(kcBaseKh.getWldwName());
		holder.getWldwName().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
		// The listener is replaced on every bind so it captures the item now shown in this row.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((KcBaseKhSelectActivity)getActivity()).selectABC(kcBaseKh);
				KcBaseKhSelectABCAdapter.this.notifyDataSetChanged();
			}
		});
		// A matching name turns the row gray and anything else turns it white. Both branches set a
		// color, so a recycled row never keeps its old one.
		if(((KcBaseKhSelectActivity)getActivity()).selectAbc !=null && ((KcBaseKhSelectActivity)getActivity()).selectAbc.equals(kcBaseKh.getWldwName()))
		{
			holder.getWldwName().setBackgroundColor(Color.GRAY);
		}
		else
		{
			holder.getWldwName().setBackgroundColor(Color.WHITE);
		}
		// While selectAbc is null, every row is gray, overriding the white set just above.
		if(((KcBaseKhSelectActivity)getActivity()).selectAbc == null)
		{
			holder.getWldwName().setBackgroundColor(Color.GRAY);
		}
		return convertView;
	}
}
