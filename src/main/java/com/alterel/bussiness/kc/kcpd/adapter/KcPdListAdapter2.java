/*
 * Binds KcPd count records through MyExpandableListAdapter's getConverView, caching a HolderView
 * of text and button views in each row's tag. Every bind fills code, creator and date, adds status
 * name and color only when kcIfCheck is set, and hides the expandable area. It also wires delete,
 * edit and expandable-area clicks to the owning KcPdListActivity. Each clickable view is first
 * tagged with the row's KcPd, so the view handed to the activity carries the record that was
 * clicked.
 */
package com.alterel.bussiness.kc.kcpd.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcpd.activity.KcPdListActivity;
import com.alterel.bussiness.kc.kcpd.entity.KcPd;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.MyExpandableListAdapter;

import java.util.List;

/**
 * 盘点 列表数据适配器
 * <p>
 * 
 * ClassName:KcPdListAdapter2
 */
public class KcPdListAdapter2 extends MyExpandableListAdapter {

	/**
	 * Stays false until setKcIfCheck is called; it gates both the status display and the delete
	 * restriction below.
	 */
	private boolean kcIfCheck;


	public KcPdListAdapter2(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getConverView (final int position, View contentView, ViewGroup parent) {
		HolderView mKcpdListViewHolder = null;
		if (contentView == null) {
			contentView = getInflater().inflate(R.layout.kc_kcpd_kcpdlist_item,
					null);
			mKcpdListViewHolder = new HolderView(contentView);
			contentView.setTag(mKcpdListViewHolder);
		} else {
			mKcpdListViewHolder = (HolderView) contentView.getTag();
		}
		final KcPd mKcPd = (KcPd) getItem(position);
		mKcpdListViewHolder.mKcpdNumTextView.setText(mKcPd.getMcode() + "");
		mKcpdListViewHolder.mKcpUserTextView.setText(
				mKcPd.getCreateUserName());
		mKcpdListViewHolder.mKcpdDateTextView.setText(
				mKcPd.getCreateDateStr());
		if (kcIfCheck) {
			mKcpdListViewHolder.mStateTextView.setText(
					mKcPd.getStatusName());
			mKcpdListViewHolder.mStateTextView.setTextColor(
					AppColorsUtil.getColorByStatus(getActivity(),
							mKcPd.getStatus()));
		}

		// The expandable area is hidden on every bind, whatever the current index is.
		mKcpdListViewHolder.expandLayout.setVisibility(View.GONE);
		
		
		mKcpdListViewHolder.mDeleteButton.setTag(mKcPd);
		mKcpdListViewHolder.mDeleteButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
				// With the check enabled, deletion goes on only when the status's string form is
				// "-1" or "0". Any other status shows a toast saying submitted or approved records
				// cannot be deleted, and stops. Without the check, delete always proceeds.
				if (kcIfCheck) {
					if (!"-1".equals(mKcPd.getStatus().toString())
							&& !"0".equals(mKcPd.getStatus().toString())) {
						((KcPdListActivity) getActivity())
								.showToast("【已提交】、【已审核】状态不允许删除!");
						return;
					}
				}
				((KcPdListActivity) getActivity()).delete(v);
		    }
		});
		
		mKcpdListViewHolder.mEditButtom.setTag(mKcPd);
		mKcpdListViewHolder.mEditButtom.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
				((KcPdListActivity) getActivity()).edit(v);
				// After the edit call, the current index is reset to -1 and the list redrawn so no
				// row stays marked as current.
				setCurrentIndex(-1);
				notifyDataSetChanged();
		    }
		});
		
		mKcpdListViewHolder.expandLayout.setTag(mKcPd);
		mKcpdListViewHolder.expandLayout.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
				((KcPdListActivity) getActivity()).edit(v);
				setCurrentIndex(-1);
				notifyDataSetChanged();
		    }
		});
		
		return contentView;
	}

	public void setKcIfCheck(boolean kcIfCheck) {
		this.kcIfCheck = kcIfCheck;
	}
	
	/**
	 * Looks up every child view once from the inflated row; getConverView reads the fields
	 * directly because the class is nested in the adapter.
	 */
	public class HolderView {
		private TextView mKcpdNumTextView;
		private TextView mStateTextView;
		private TextView mKcpUserTextView;
		private TextView mKcpdDateTextView;

		private ImageView mEditButtom;
		private ImageView mDeleteButton;
		private LinearLayout expandLayout;

		/**
		 * 持有者
		 */
		public HolderView(View view) {
			mKcpdNumTextView = (TextView) view
					.findViewById(R.id.tv_item_num);
			mKcpUserTextView = (TextView) view
					.findViewById(R.id.tv_item_name);

			mKcpdDateTextView = (TextView) view
					.findViewById(R.id.tv_item_date);

			mEditButtom = (ImageView) view
					.findViewById(R.id.btn_edit);
			mDeleteButton = (ImageView) view
					.findViewById(R.id.btn_delete);
			mStateTextView = (TextView) view
					.findViewById(R.id.tv_item_state);
			expandLayout = (LinearLayout) view
					.findViewById(R.id.expandable);
			

		}

	}

}
