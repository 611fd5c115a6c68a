/*
 * Binds rows of a user management list in which one row at a time can expand to show delete, edit
 * and password buttons; the open row is tracked through ListAdapter's current index. In selection
 * mode, set through the three-argument constructor, tapping a row instead passes its user to
 * TSysUserInfoListActivity.selectObj, and no row is made visible as expanded. Each button forwards
 * the row's user to the matching activity method and then resets the index to -1.
 */
package com.alterel.bussiness.system.user.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.system.user.activity.TSysUserInfoListActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness.system.user.viewwholder.TSysUserInfoHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class TSysUserInfoListAdapter extends ListAdapter {
	/**
	 * Stays false with the two-argument constructor, so a row tap toggles expansion rather than
	 * selecting.
	 */
	private boolean selected = false;

	public TSysUserInfoListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	public TSysUserInfoListAdapter(BaseActivity activity, List list, boolean selected) {
		super(activity, list);
		this.selected = selected;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TSysUserInfoHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.system_user_tsysuserinfo_list_item, null);
			holder = new TSysUserInfoHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TSysUserInfoHolder) convertView.getTag();
		}

		final TSysUserInfo voInfo = (TSysUserInfo) getItem(position);
		holder.getUserName().setText(Html.fromHtml("<font color=blue>" + voInfo.getUserName() + "</font>"));
		holder.getUserFullName().setText(voInfo.getUserFullName());
		// A user state of "99" redraws both name fields in red, overwriting the blue and plain
		// text set just above.
		if ("99".equals(voInfo.getUserState())) {
			holder.getUserFullName().setText(Html.fromHtml("<font color=red>" + voInfo.getUserFullName() + "</font>"));
			holder.getUserName().setText(Html.fromHtml("<font color=red>" + voInfo.getUserName() + "</font>"));
		}
		// Every row other than the current one is set GONE, so a recycled view never keeps an
		// earlier row's open panel.
		if (getCurrentIndex() == position) {
			// 该行是展开的，还是缩小的一行。
			if (!selected)
				holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}

		// 点击展开或缩小
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selected) {
					// 将当前被选择的对象传给页面
					((TSysUserInfoListActivity) getActivity()).selectObj(voInfo);
				} else {
					// 判断点击的是否展开这行， 如果是展开，将当前行索引置成-1，如果缩小，那么当前行索引到当前。
					if (getCurrentIndex() == position) {
						setCurrentIndex(-1);
					} else {
						setCurrentIndex(position);
					}
					// The redraw makes every row rebind. For example, with row 2 open, tapping row
					// 5 sets the index to 5, so row 2 hides and row 5 shows.
					notifyDataSetChanged();
				}
			}
		});

		holder.getBtnDelete().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((TSysUserInfoListActivity) getActivity()).delete(voInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});

		holder.getBtnEdit().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((TSysUserInfoListActivity) getActivity()).edit(voInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});

		holder.getBtnPsw().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((TSysUserInfoListActivity) getActivity()).psw(voInfo);
				// Unlike delete and edit, this handler resets the index without calling
				// notifyDataSetChanged, so the open panel stays visible until the next redraw.
				setCurrentIndex(-1);
			}
		});
		return convertView;
	}
}
