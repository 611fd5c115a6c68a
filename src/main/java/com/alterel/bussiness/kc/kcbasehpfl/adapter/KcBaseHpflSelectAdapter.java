/*
 * Renders category rows for picking a category: each row shows name and id, marks rows whose type
 * is exactly "yes" with a right arrow, and passes the tapped row's KcBaseHpfl to the hosting
 * KcBaseHpflSelectActivity's hpfl method.
 */
package com.alterel.bussiness.kc.kcbasehpfl.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehpfl.activity.KcBaseHpflSelectActivity;
import com.alterel.bussiness.kc.kcbasehpfl.entity.KcBaseHpfl;
import com.alterel.bussiness.kc.kcbasehpfl.viewholder.KcBaseHpflHolder;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcBaseHpflSelectAdapter extends ListAdapter {

	public KcBaseHpflSelectAdapter(BaseActivity activity,List list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		KcBaseHpflHolder holder = null;
		if(convertView == null){
			convertView = getInflater().inflate(R.layout.kc_kcbasehpfl_hpfl_select_list_item, null);
			holder = new KcBaseHpflHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (KcBaseHpflHolder) convertView.getTag();
		}
		final KcBaseHpfl hpfl = (KcBaseHpfl) getItem(position);
		// The else branch clears the arrow explicitly because a recycled row keeps whatever
		// drawable it last showed; a null or empty type also falls there.
		if(!Validation.isEmpty(hpfl.getType())&&hpfl.getType().equals("yes")) {
			holder.getFlName().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.field_arrow, 0);
		}else {
			holder.getFlName().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		holder.getFlName().setText(hpfl.getFlName());
		holder.getFlId().setText(""+hpfl.getFlId());
		// The whole row is the click target here, unlike the list adapter, where a row tap only
		// expands the row.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				((KcBaseHpflSelectActivity)getActivity()).hpfl(hpfl);
				KcBaseHpflSelectAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}

}
