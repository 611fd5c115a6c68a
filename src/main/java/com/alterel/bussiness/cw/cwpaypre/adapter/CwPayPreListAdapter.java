/*
 * Binds CwPayPre records to list rows and reuses inflated rows through a CwPayPreListHolder stored
 * in each view's tag. Each row shows the name, date and amount. When checking is enabled, it also
 * shows a status colored by AppColorsUtil. Only the row whose position equals the current index is
 * expanded. Row taps and the edit and delete buttons call back into CwPayPreListActivity, so the
 * activity passed in must be of that type or the cast fails.
 */
package com.alterel.bussiness.cw.cwpaypre.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwpaypre.activity.CwPayPreListActivity;
import com.alterel.bussiness.cw.cwpaypre.entity.CwPayPre;
import com.alterel.bussiness.cw.cwpaypre.viewholder.CwPayPreListHolder;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

/**
 * <p>预付款单适配器 </p>
 */
public class CwPayPreListAdapter
		extends ListAdapter
{
	/**
	 * 构造方法
	 * @param activity
	 * @param list
	 */
	public CwPayPreListAdapter(BaseActivity activity,List list) {
		super(activity,list);
	}

	/**
	 * 获得view，设置到列表里面
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CwPayPreListHolder holder = null;
		// A recycled view already carries its holder in its tag, so inflation happens only for new
		// rows.
		if (null == convertView) {
			convertView = getInflater().inflate(R.layout.cw_cwpaypre_payprelistitem,null);
			holder = new CwPayPreListHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (CwPayPreListHolder)convertView.getTag();
		}
		final CwPayPre cwPayPre = (CwPayPre)this.getItem(position);
		holder.getWldwName().setText(cwPayPre.getWldwName());
		holder.getmDate().setText(cwPayPre.getMdate());

		// Uses the same "0" check flag as the list screen, so the row status and the header are
		// hidden together.
		if ("0".equals(ClientApplication.getUserInfo().getKcIfCheck())) {
			holder.getStatusName().setVisibility(View.GONE);
		}else {
			holder.getStatusName().setText(cwPayPre.getStatusName());
			holder.getStatusName().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), cwPayPre.getStatus()));
		}
		// The amount is formatted by NumUtil and prefixed with the yuan sign.
		holder.getJeAccount().setText("￥"+NumUtil.numToStr(cwPayPre.getJeAccount()));

		// At most one row is expanded at a time. The edit and delete buttons set the index to -1,
		// which collapses every row.
		if (getCurrentIndex() == position) {//展开
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}

		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwPayPreListActivity)getActivity()).edit(cwPayPre);
			}
		});

		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwPayPreListActivity)getActivity()).delete(cwPayPre);
				// Collapses the expanded row once delete has been started.
				setCurrentIndex((-1));
			}
		});

		holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwPayPreListActivity)getActivity()).edit(cwPayPre);
				setCurrentIndex((-1));
			}
		});
		return convertView;
	}

	/**
	 * Maps a status code to its label; for example, "9" gives 已审核. Any other value, including
	 * null, gives an empty string.
	 */
	public String nameForTex(String status) {
		if("-1".equals(status)) return "退回";
		if("0".equals(status)) return "未提交";
		if("1".equals(status)) return "已提交";
		if("9".equals(status)) return "已审核";
		return "";
	}
}
