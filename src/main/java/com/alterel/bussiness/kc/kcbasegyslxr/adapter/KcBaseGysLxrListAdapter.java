/*
 * Binds each KcBaseGysLxr record to a recycled list row and lets at most one row be expanded to
 * show its edit and delete buttons. getView reuses the row's holder through the view tag, copies
 * the record's fields into its text views, and attaches click listeners. The listeners change the
 * adapter's shared current index, or pass the record to the hosting KcBaseGysLxrListActivity, and
 * then call notifyDataSetChanged so every visible row redraws its expanded state.
 */
package com.alterel.bussiness.kc.kcbasegyslxr.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegyslxr.activity.KcBaseGysLxrListActivity;
import com.alterel.bussiness.kc.kcbasegyslxr.entity.KcBaseGysLxr;
import com.alterel.bussiness.kc.kcbasegyslxr.viewholder.KcBaseGysLxrHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcBaseGysLxrListAdapter extends ListAdapter {

	public KcBaseGysLxrListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	/**
	 * A new row is inflated only when convertView is null. Otherwise the holder stored in the tag
	 * is reused, so each row's widgets are looked up once.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		KcBaseGysLxrHolder holder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.kc_kcbasekhlxr_kcbasekhlxr_list_item, null);
			holder = new KcBaseGysLxrHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (KcBaseGysLxrHolder) convertView.getTag();
		}
		final KcBaseGysLxr vo = (KcBaseGysLxr) getItem(position);
		holder.getWldwLxr().setText(vo.getWldwLxr());
		holder.getPosition().setText(vo.getPosition());
		// A sex value of 0 shows 男 and any other value shows 女. In the same way, an ifPrimary
		// value of 0 shows 否 and any other value shows 是.
		holder.getSex().setText(vo.getSex() == 0 ? "男" : "女");
		holder.getWldwTel().setText(vo.getWldwTel());
		holder.getWldwMobile().setText(vo.getWldwMobile());
		holder.getWldwFax().setText(vo.getWldwFax());
		holder.getQq().setText(vo.getQq());
		holder.getEMail().setText(vo.getEMail());
		holder.getIfPrimary().setText(vo.getIfPrimary()  == 0 ? "否" : "是");
		// A current index of -1 matches no position, so every row is collapsed.
		if (getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		//事件处理
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (getCurrentIndex() == position) {
					setCurrentIndex(-1);
				} else {
					setCurrentIndex(position);
				}
				notifyDataSetChanged();
			}
		});
		// After the record is handed to the activity, the expansion is cleared and the list
		// redraws.
		holder.getBtnDelete().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((KcBaseGysLxrListActivity) getActivity()).delete(vo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		holder.getBtnEdit().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((KcBaseGysLxrListActivity) getActivity()).edit(vo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
