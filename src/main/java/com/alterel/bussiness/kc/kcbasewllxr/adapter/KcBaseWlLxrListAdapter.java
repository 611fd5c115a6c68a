/*
 * Shows one trading-partner contact per list row and lets a single row at a time expand to reveal
 * its edit and delete buttons. getView inflates the row layout only when no recycled view is
 * supplied, and keeps a holder in the view's tag so later binds skip the widget lookups. The
 * expanded row is tracked by the base adapter's current index. Each click handler changes that
 * index and then calls notifyDataSetChanged, so every visible row recomputes whether it is
 * expanded. Edit and delete hand the record to the hosting activity, which must be a
 * KcBaseWlLxrListActivity for the casts to succeed.
 */
package com.alterel.bussiness.kc.kcbasewllxr.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegyslxr.viewholder.KcBaseGysLxrHolder;
import com.alterel.bussiness.kc.kcbasewllxr.activity.KcBaseWlLxrListActivity;
import com.alterel.bussiness.kc.kcbasewllxr.entity.KcBaseWlLxr;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * 
 * Description: 往来单位联系人list适配器
 * 
 * @ClassName KcBaseWlLxrListAdapter
 */
public class KcBaseWlLxrListAdapter extends ListAdapter {
	/**
	 * @param items
	 * @see com.alterel.framework.adapter.ListAdapter#ListAdapter(BaseActivity,List)
	 */
	public KcBaseWlLxrListAdapter(BaseActivity activity, List items) {
		super(activity,items);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		KcBaseGysLxrHolder holder = null;
		if (view == null) {
			// Inflated with a null parent, so the root's layout params come from the list rather
			// than the row XML; this happens only when there is no recycled view to reuse.
			view = getInflater().inflate(R.layout.kc_kcbasekhlxr_kcbasekhlxr_list_item, null);
			holder = new KcBaseGysLxrHolder(view);
			view.setTag(holder);
		} else {
			// A recycled view always carries the holder set on the inflate branch, because both
			// branches go through the same tag.
			holder = (KcBaseGysLxrHolder) convertView.getTag();
		}
		
		final KcBaseWlLxr vo = (KcBaseWlLxr)this.getItem(position);

		holder.getWldwLxr().setText(vo.getWldwLxr());
		holder.getPosition().setText(vo.getPosition());
		// Sex 0 shows 男 and any other value shows 女; a null sex or ifPrimary would throw when the
		// Integer is unboxed for the comparison.
		String sexStr = vo.getSex()==0?"男":"女";
		holder.getSex().setText(sexStr);
		holder.getWldwTel().setText(vo.getWldwTel());
		holder.getWldwMobile().setText(vo.getWldwMobile());
		holder.getWldwFax().setText(vo.getWldwFax());
		holder.getQq().setText(vo.getQq());
		holder.getEMail().setText(vo.getEMail());
		holder.getIfPrimary().setText(vo.getIfPrimary()==0?"否":"是");
		// Both branches must set visibility, because a recycled view may still show the expanded
		// state of the row it held before.
		if (this.getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}

		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tapping the expanded row collapses it (index -1); tapping any other row moves
				// the expansion there, e.g. open row 2, tap row 5 and row 5 expands while row 2
				// closes.
				if (getCurrentIndex() == position) {
					setCurrentIndex(-1);
				} else {
					setCurrentIndex(position);
				}
				notifyDataSetChanged();
			}
		});
		
		holder.getBtnDelete().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((KcBaseWlLxrListActivity)getActivity()).delete(vo);
				// The expansion is cleared after delete or edit so that, once the list changes,
				// the open state is not left on whatever record lands at the old position.
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		holder.getBtnEdit().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((KcBaseWlLxrListActivity)getActivity()).edit(vo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		return view;
	}
}
