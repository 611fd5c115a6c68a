/*
 * Binds KcBaseHp rows for KcBaseHpListActivity, showing spec, name and unit, and draws a stopped
 * item's name in red. Tapping the row opens the item for editing. The expand layout of the
 * current-index row offers delete, edit and group buttons, and each passes the row's item to the
 * activity.
 */
package com.alterel.bussiness.kc.kcbasehp.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpListActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasehp.viewholder.KcBaseHpHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcBaseHpListAdapter extends ListAdapter {

	public KcBaseHpListAdapter(BaseActivity activity, List datas) {
		super(activity, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KcBaseHpHolder holder;
		if (convertView == null) {
			convertView = this.getInflater().inflate(
					R.layout.kc_kcbasehp_kcbasehp_list_item, null);
			holder = new KcBaseHpHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (KcBaseHpHolder) convertView.getTag();
		}

		// Declared final so the click listeners below can capture this row's item.
		final KcBaseHp kcBaseHp = (KcBaseHp) (this.getItem(position));

		holder.getGgType().setText(kcBaseHp.getGgType());
		holder.getHpName().setText(kcBaseHp.getHpName());
		// getStopIf() is turned into text first, so only a value printing as "1" marks the item
		// stopped; null becomes "null" and does not.
		if ("1".equals(kcBaseHp.getStopIf() + "")) {
			holder.getHpName().setText(
					Html.fromHtml("<font color=red>" + kcBaseHp.getHpName()
							+ "</font>"));
		}
		holder.getUnit().setText(kcBaseHp.getUnit());
		if (this.getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}

		// Row taps here open editing rather than changing the current index.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 查看
				((KcBaseHpListActivity) (KcBaseHpListAdapter.this.getActivity()))
						.edit(kcBaseHp);
			}
		});

		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除
				((KcBaseHpListActivity) (KcBaseHpListAdapter.this.getActivity()))
						.delete(kcBaseHp);
				// 隐藏扩展
				KcBaseHpListAdapter.this.setCurrentIndex(-1);
				KcBaseHpListAdapter.this.notifyDataSetChanged();
			}
		});

		holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 编辑
				((KcBaseHpListActivity) (KcBaseHpListAdapter.this.getActivity()))
						.edit(kcBaseHp);
				// 隐藏扩展
				KcBaseHpListAdapter.this.setCurrentIndex(-1);
				KcBaseHpListAdapter.this.notifyDataSetChanged();
			}
		});

		// Grouping resets the current index but does not request a redraw itself.
		holder.getGroupBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 商品分组
				((KcBaseHpListActivity) (KcBaseHpListAdapter.this.getActivity()))
						.groupHp(kcBaseHp);
				// 隐藏扩展
				KcBaseHpListAdapter.this.setCurrentIndex(-1);
			}
		});
		return convertView;
	}

}
