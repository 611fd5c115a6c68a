/*
 * Builds the rows of the category management list. Only one row at a time shows its expand panel,
 * tracked by the inherited current index, and tapping a row toggles it. The panel's delete, edit
 * and next-level buttons pass the row's record to the hosting activity, which must be a
 * KcBaseKhflActivity because getActivity() is cast to that class.
 */
package com.alterel.bussiness.kc.kcbasekhfl.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekhfl.activity.KcBaseKhflActivity;
import com.alterel.bussiness.kc.kcbasekhfl.entity.KcBaseKhfl;
import com.alterel.bussiness.kc.kcbasekhfl.viewholder.KcBaseKhflHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcBaseKhflAdapter extends ListAdapter {
	public KcBaseKhflAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		KcBaseKhflHolder holder = null;
		// A recycled row already holds its KcBaseKhflHolder in the tag, so views are looked up
		// only once per inflated layout.
		if (convertView == null) {
			convertView = this.getInflater().inflate(R.layout.kc_kcbasekhfl_khfl_list_item, null);
			holder = new KcBaseKhflHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (KcBaseKhflHolder) convertView.getTag();
		}
		final KcBaseKhfl khfl = (KcBaseKhfl) this.getItem(position);
		holder.getFlId().setText(""+khfl.getFlId());
		holder.getFlName().setText(khfl.getFlName());
		// Visibility is set in both branches because a recycled view keeps whatever panel state
		// its previous row had.
		if (getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the expanded row collapses it (index -1); tapping another row moves the
				// expansion there, and the redraw hides the old panel.
				if (getCurrentIndex() ==  position) {
					setCurrentIndex(-1);
				} else {
					setCurrentIndex(position);
				}
				KcBaseKhflAdapter.this.notifyDataSetChanged();
			}
		});
		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((KcBaseKhflActivity)getActivity()).delete(khfl);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((KcBaseKhflActivity)getActivity()).edit(khfl);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		/*显示下一级分类按钮显示*/
		holder.getKhflBtn().setText(((khfl.getLevelid().intValue()+1))+"级分类");
		holder.getKhflBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((KcBaseKhflActivity)getActivity()).khfl(khfl);
				setCurrentIndex(-1);
			}
		});
		return convertView;
	}

}
