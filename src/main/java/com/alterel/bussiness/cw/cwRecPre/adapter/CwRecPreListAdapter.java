/*
 * Binds each prepayment record to a list row that shows the counterparty name, the date, the
 * amount with a ¥ prefix and a coloured status label. The status label is hidden when the
 * signed-in user's KcIfCheck value is "0". Only the row at the adapter's current index shows its
 * expand layout. Tapping the row or its edit button calls the hosting CwRecPreListActivity's edit,
 * and the delete button calls its delete. Both buttons then collapse every row and redraw, so the
 * adapter only works inside a CwRecPreListActivity.
 */
package com.alterel.bussiness.cw.cwRecPre.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecPre.activity.CwRecPreListActivity;
import com.alterel.bussiness.cw.cwRecPre.entity.CwRecPre;
import com.alterel.bussiness.cw.cwRecPre.viewholder.CwRecPreListHolder;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

public class CwRecPreListAdapter extends ListAdapter {

	public CwRecPreListAdapter(BaseActivity activity, List list) {
		super(activity, list);

	}

	/**
	 * 绑定数据\加载List布局
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CwRecPreListHolder holder;
		// Rows are recycled: a row is inflated and its holder stored in the tag only when
		// convertView is null. Otherwise the stored holder is reused, and its views still carry
		// the previous row's state until rebound below.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.cw_cwrecpre_recprelistitem, null);
			holder = new CwRecPreListHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CwRecPreListHolder) convertView.getTag();
		}

		final CwRecPre cwRecPre = (CwRecPre) getItem(position);
		holder.getWldwName().setText(cwRecPre.getWldwName());
		holder.getmDate().setText(cwRecPre.getMdate());
		holder.getJeAccount().setText("￥"+NumUtil.numToStr(cwRecPre.getJeAccount()));
		// The label text comes from nameForTex on the status as a string, so status 1 becomes "1"
		// and then 已提交. Its colour comes from AppColorsUtil for the same status.
		if ("0".equals(ClientApplication.getUserInfo().getKcIfCheck())) {
			holder.getStatusName().setVisibility(View.GONE);
		}else{
			holder.getStatusName().setText(nameForTex(""+cwRecPre.getStatus()));
			holder.getStatusName().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), cwRecPre.getStatus()));
			
		}
		// At most one row is expanded, the one equal to getCurrentIndex. An index of -1 matches no
		// position, so every row collapses.
		if (getCurrentIndex() == position) {

			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}

		// Listeners are set again on every bind so that each closure captures this position's
		// cwRecPre rather than a recycled row's record.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				((CwRecPreListActivity) getActivity()).edit(cwRecPre);
			}
		});

		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				((CwRecPreListActivity) getActivity()).delete(cwRecPre);
				// After asking the activity to delete, the index is reset to -1 and the list
				// redrawn so no expanded row is left over.
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});

		holder.getEditBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				((CwRecPreListActivity) getActivity()).edit(cwRecPre);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	/**
	 * Maps a status code string to its label: "-1" returned, "0" not submitted, "1" submitted, "9"
	 * reviewed. Any other value, null included, gives an empty string because each comparison
	 * calls equals on the literal.
	 */
	public String nameForTex(String value) {
        if ("-1".equals(value)) {
            return "退回";
        } else if ("0".equals(value)) {
            return "未提交";
        } else if ("1".equals(value)) {
            return "已提交";
        } else if ("9".equals(value)) {
            return "已审核";
        }
        return "";
    }

}
