/*
 * Binds visit records to list rows using the view-holder pattern. A row layout is inflated and its
 * five text views are looked up only when no recycled view is given, then cached in the view's tag
 * for reuse. Each call writes the name, contact, phone, business state label and follow-up label
 * of the item at that position.
 */
package com.alterel.bussiness.khgx.khbf.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.khgx.khbf.entity.KcCrmVisit;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CustomerVisitAdapter extends ListAdapter {
	public CustomerVisitAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {// 在这里设置每一行内容
		ViewHolder holder = null;
		if (view == null) {
			view = getInflater().inflate(R.layout.khgx_khbf_list_item, null);
			holder = new ViewHolder();
			holder.rstNameTv = (TextView) view.findViewById(R.id.tv_rst_name);
			holder.linkManTv = (TextView) view.findViewById(R.id.tv_linkman);
			holder.telTv = (TextView) view.findViewById(R.id.tv_tel);
			holder.yeqkTv = (TextView) view.findViewById(R.id.tv_yeqk);
			holder.gjztTv = (TextView) view.findViewById(R.id.tv_gjzt);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Items must be KcCrmVisit; the two labels come from getters that compute them from
		// numeric codes.
		KcCrmVisit item = (KcCrmVisit) getItem(i);
		holder.rstNameTv.setText(item.getVname());
		holder.linkManTv.setText(item.getLinkman());
		holder.telTv.setText(item.getTel());
		holder.yeqkTv.setText(item.getYyqks());
		holder.gjztTv.setText(item.getGjzts());
		return view;
	}

	class ViewHolder {
		private TextView rstNameTv, linkManTv, telTv, yeqkTv, gjztTv;
	}
}
