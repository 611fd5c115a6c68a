/*
 * Binds supplier rows in a list where at most one row at a time shows an expanded action panel.
 * The expanded row is the one whose position equals the shared current index from ListAdapter, and
 * -1 means none. Tapping a row toggles that index and redraws the list. Each action button passes
 * the row's KcBaseGys to the owning KcBaseGysActivity, so the adapter must be built with that
 * activity.
 */
package com.alterel.bussiness.kc.kcbasegys.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegys.activity.KcBaseGysActivity;
import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.bussiness.kc.kcbasegys.viewholder.KcBaseGysHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * 物料单位定义Adapter
 */
public class KcBaseGysListAdapter extends ListAdapter {

	public KcBaseGysListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final KcBaseGysHolder holder;
		View view;

		// A holder is created only when a new view is inflated and is kept as the view's tag, so a
		// recycled view reuses its holder and skips the findViewById lookups.
		if (convertView == null) {
			view = getInflater().inflate(
					R.layout.kc_kcbasegys_kcbasegys_list_item, null);
			holder = new KcBaseGysHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (KcBaseGysHolder) view.getTag();
		}

		final KcBaseGys kcBaseGys = (KcBaseGys) getItem(position);
		holder.getWldwLxr().setText(kcBaseGys.getWldwLxr());
		holder.getWldwName().setText(kcBaseGys.getWldwName());

		// Visibility is set in both branches because a recycled view may still carry the state of
		// the row it showed before.
		if (getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}

		// Listeners are attached again on every bind, so each closure captures this call's
		// position and kcBaseGys rather than those of the view's earlier row.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the open row stores -1 and closes it; tapping any other row moves the
				// single expansion there.
				if (getCurrentIndex() == position) {
					// 如果展开哪个收起哪个
					setCurrentIndex(-1);
				} else {
					setCurrentIndex(position);
				}
				notifyDataSetChanged();
			}
		});
		// 订货
		holder.getOrderBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((KcBaseGysActivity) getActivity()).order(kcBaseGys);
				// Order, receive, return, goods and contact only reset the index without calling
				// notifyDataSetChanged, so the open panel stays drawn until something else
				// refreshes the list.
				setCurrentIndex(-1);

			}

		});

		// 进货
		holder.getPiBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((KcBaseGysActivity) getActivity()).pi(kcBaseGys);
				setCurrentIndex(-1);

			}

		});

		// 退货
		holder.getPbBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((KcBaseGysActivity) getActivity()).pb(kcBaseGys);
				setCurrentIndex(-1);

			}

		});

		// 删除
		holder.getDeletebtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((KcBaseGysActivity) getActivity()).delete(kcBaseGys);
				setCurrentIndex(-1);
				// Delete and edit reset the index and redraw at once, which collapses the panel
				// right away.
				notifyDataSetChanged();

			}

		});

		// 编辑
		holder.getEditbtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((KcBaseGysActivity) getActivity()).edit(kcBaseGys);
				setCurrentIndex(-1);
				notifyDataSetChanged();

			}

		});

		// 货品
		holder.getKcBaseGys_hp().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((KcBaseGysActivity) getActivity()).getGysHp(kcBaseGys);
				setCurrentIndex(-1);
			}
		});

		// 联系人
		holder.getBtnLXR().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((KcBaseGysActivity) getActivity()).getLxr(kcBaseGys);
				setCurrentIndex(-1);

			}

		});

		return view;
	}

}
