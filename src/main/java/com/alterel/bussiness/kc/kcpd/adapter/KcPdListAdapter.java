/*
 * Binds KcPd count records to kc_kcpd_kcpdlist_item rows through a KcPdHolder cached in each row's
 * tag, filling code, creator and date. Status text and color are added only when
 * setKcIfCheck(true) has been called. Rows other than the base adapter's current index have their
 * expandable area hidden. Clicks on the item layout go to KcPdListItemOnClickListener, which
 * dispatches by the clicked view's id to the owning KcPdListActivity, then clears the current
 * index and redraws.
 */
package com.alterel.bussiness.kc.kcpd.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcpd.activity.KcPdListActivity;
import com.alterel.bussiness.kc.kcpd.entity.KcPd;
import com.alterel.bussiness.kc.kcpd.viewholder.KcPdHolder;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * 盘点 列表数据适配器
 * <p>
 * 
 * ClassName:KcPdListAdapter
 */
public class KcPdListAdapter extends ListAdapter {

	private boolean kcIfCheck;

	public void setKcIfCheck(boolean kcIfCheck) {
		this.kcIfCheck = kcIfCheck;
	}

	public KcPdListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		KcPdHolder mKcpdListViewHolder = null;
		if (contentView == null) {
			contentView = getInflater().inflate(R.layout.kc_kcpd_kcpdlist_item,
					null);
			mKcpdListViewHolder = new KcPdHolder(contentView);
			contentView.setTag(mKcpdListViewHolder);
		} else {
			mKcpdListViewHolder = (KcPdHolder) contentView.getTag();
		}
		final KcPd mKcPd = (KcPd) getItem(position);
		contentView.findViewById(R.id.btn_detail).setTag(mKcPd); // 详情 (KcPdListActivity.detail) reads the row's KcPd
		mKcpdListViewHolder.getmKcpdNumTextView().setText(mKcPd.getMcode() + "");
		mKcpdListViewHolder.getmKcpUserTextView().setText(
				mKcPd.getCreateUserName());
		mKcpdListViewHolder.getmKcpdDateTextView().setText(
				mKcPd.getCreateDateStr());
		// The color comes from AppColorsUtil.getColorByStatus for the record's status, so it
		// follows the same value as the status name shown.
		if (kcIfCheck) {
			mKcpdListViewHolder.getmStateTextView().setText(
					mKcPd.getStatusName());
			mKcpdListViewHolder.getmStateTextView().setTextColor(
					AppColorsUtil.getColorByStatus(getActivity(),
							mKcPd.getStatus()));
		}

		// Only non-current rows are forced hidden, so a recycled view never carries another row's
		// open area; the current row's visibility is left as it is.
		if (getCurrentIndex() == position) {

		} else {
			mKcpdListViewHolder.getExpandLayout().setVisibility(View.GONE);
		}
		mKcpdListViewHolder.getItemLayout().setOnClickListener(
				new KcPdListItemOnClickListener(position, mKcPd));
		return contentView;
	}

	/**
	 * Captures the position and record at bind time. Only a clicked view whose id matches one of
	 * the three cases triggers an action; any other id does nothing.
	 */
	class KcPdListItemOnClickListener implements View.OnClickListener {

		private int position;
		private KcPd kcPd;

		public KcPdListItemOnClickListener(int position, KcPd kcPd) {
			this.position = position;
			this.kcPd = kcPd;
		}

		@Override
		public void onClick(View v) {
			// 根据自身ID执行响应动作
			int id = v.getId();
			switch (id) {
			case R.id.btn_edit:
				((KcPdListActivity) getActivity()).edit(v);
				setCurrentIndex(-1);
				notifyDataSetChanged();
				break;
			case R.id.btn_delete:
				((KcPdListActivity) getActivity()).delete(v);
				setCurrentIndex(-1);
				notifyDataSetChanged();
				break;
			case R.id.expandable_toggle_button:
				((KcPdListActivity) getActivity()).edit(kcPd);
				setCurrentIndex(-1);
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

	}

}
