/*
 * Binds each Suggest record to a list row and hands a tapped record to the hosting
 * SuggestActivity. getView inflates a row only when none is recycled and caches a SuggestHolder in
 * the view's tag. It then fills the module text as "(status)module", the date part of the creation
 * time and the content on every call.
 */
package com.alterel.bussiness.systemservice.suggest.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.systemservice.suggest.activity.SuggestActivity;
import com.alterel.bussiness.systemservice.suggest.entity.Suggest;
import com.alterel.bussiness.systemservice.suggest.viewholder.SuggestHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * 建议集合Adapter
 *
 */
public class SuggestAdapter extends ListAdapter {

	public SuggestAdapter(BaseActivity activity, List models) {
		super(activity, models);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		SuggestHolder holder = null;
		// A recycled view already carries its holder in the tag, so the findViewById lookups run
		// once per inflated row.
		if (view == null) {
			view = getInflater().inflate(
					R.layout.systemservice_suggest_list_item, null);
			holder = new SuggestHolder(view);
			view.setTag(holder);
		} else {
			holder = (SuggestHolder) view.getTag();
		}

		final Suggest suggest = (Suggest) getItem(position);

		// Example: a status name "Open" and a module name "Orders" show as "(Open)Orders".
		holder.getModuleName().setText("(" + suggest.getStatusName() + ")" + suggest.getModuleName());
		// only the date part of the timestamp
		holder.getCreateDate().setText(suggest.getCreateDate().split(" ")[0]);
		holder.getSuggestContent().setText(suggest.getSuggestContent());

		// The listener captures this position's suggest. The cast needs the adapter to be hosted
		// by a SuggestActivity, or a tap throws ClassCastException.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SuggestActivity) getActivity()).view(suggest);
				setCurrentIndex(-1);
			}
		});

		return view;
	}
}
