/*
 * Lists KcKcUse forms, one row each showing jbrUserName, useCode, useDate and, when kcIfCheck is
 * true, the status name colored by AppColorsUtil from the status. Each bound row gets one
 * KcKcUseListItemOnClickListener that holds its position and form. A click is dispatched on the
 * clicked view's id to the host KcKcUseListActivity's edit or delete, after which the adapter
 * resets its current index to -1 and redraws, so getActivity must be a KcKcUseListActivity.
 * kcIfCheck stays false until setKcIfCheck is called, and it also decides which forms may be
 * deleted.
 */
package com.alterel.bussiness.kc.kcuse.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcuse.activity.KcKcUseListActivity;
import com.alterel.bussiness.kc.kcuse.entity.KcKcUse;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class KcKcUseListAdapter extends ListAdapter {
	/**
	 * 是否有审核流程
	 */
	private boolean kcIfCheck;
	
	public KcKcUseListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KcKcUseItemHolder viewHolder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.kc_kcuse_kckcuse_list_item, null);
			viewHolder = new KcKcUseItemHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (KcKcUseItemHolder) convertView.getTag();
		}

		// getItem must return a KcKcUse; any other element type fails this cast.
		KcKcUse kcKcUse = (KcKcUse) getItem(position);
		
		viewHolder.getJbrUserName().setText(kcKcUse.getJbrUserName());
		viewHolder.getUseCode().setText(kcKcUse.getUseCode());
		viewHolder.getUseDate().setText(kcKcUse.getUseDate());
		// Status is drawn only when there is an approval flow; without one the status view is
		// hidden entirely.
		if(kcIfCheck){//有审核流程
			viewHolder.getStatusname().setText(kcKcUse.getStatusName());
			viewHolder.getStatusname().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), kcKcUse.getStatus()));
		}else{
			viewHolder.getStatusname().setVisibility(View.GONE);
		}
		// Rows are always bound collapsed. The whole row and its edit and delete buttons get a
		// listener that carries this position and form.
		viewHolder.getExpandLayout().setVisibility(View.GONE);
		KcKcUseListItemOnClickListener listener = new KcKcUseListItemOnClickListener(position, kcKcUse);
		viewHolder.getItemLayout().setOnClickListener(listener);
		viewHolder.getEditBtn().setOnClickListener(listener);
		viewHolder.getDeleteBtn().setOnClickListener(listener);

		return convertView;
	}

	/**
	 * 按钮 (编辑、删除)
	 */
	class KcKcUseListItemOnClickListener implements View.OnClickListener {
		private int position;
		private KcKcUse kcKcUse;

		public KcKcUseListItemOnClickListener(int position, KcKcUse kcKcUse) {
			this.position = position;
			this.kcKcUse = kcKcUse;
		}
		
		@Override
		public void onClick(View v) {
			// The clicked view's id picks the action; a click from a view with any other id falls
			// to default and does nothing.
			switch (v.getId()) {
				// The toggle id and btn_edit take the same path: open the form for editing, then
				// reset the current index to -1 so no row counts as selected, and redraw the list.
				case R.id.expandable_toggle_button:
					((KcKcUseListActivity)getActivity()).edit(kcKcUse);
					setCurrentIndex(-1);
					notifyDataSetChanged();
					break;
				case R.id.btn_edit:
					((KcKcUseListActivity)getActivity()).edit(kcKcUse);
					setCurrentIndex(-1);
					notifyDataSetChanged();
					break;
				case R.id.btn_delete:
					// 弹出确认框
					if(kcIfCheck){//有审核流程
						// With an approval flow, only forms whose status prints as "-1" or "0" may
						// be deleted. For example, status 1 shows the toast and returns before any
						// dialog, while status 0 goes on to the confirmation. Without the flow,
						// every form reaches the dialog.
						if(!"-1".equals(kcKcUse.getStatus().toString()) && !"0".equals(kcKcUse.getStatus().toString())){
							((KcKcUseListActivity)getActivity()).showToast("【已提交】、【已审核】状态不允许删除!");
							return;
						}
					}
					// Only the OK callback deletes; this listener defines no action for any other
					// choice in the dialog.
					new ConfirmDialog(getActivity(), "是否删除该项", null,
							new ConfirmDialog.DialogClickListener() {
								@Override
								public void clickOk(ConfirmDialog dialog) {
									((KcKcUseListActivity)getActivity()).delete(kcKcUse);
									// After the host's delete, the index is reset and the list
									// redrawn so the rows reflect whatever the host changed.
									setCurrentIndex(-1);
									notifyDataSetChanged();
								}
							}).show();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Finds the row's views once; the expand layout and item layout come through BaseListHolder
	 * getters rather than fields declared here.
	 */
	class KcKcUseItemHolder extends BaseListHolder {
		private TextView jbrUserName;// 经办人
		private TextView useCode;//领用单号
		private TextView useDate;//领用时间
		private TextView statusname;//单据状态(当前审核状态的描述)
		private ImageView deleteBtn;
		private ImageView editBtn;
		
		public KcKcUseItemHolder(View targetView) {
			super(targetView);
			this.jbrUserName = (TextView) targetView.findViewById(R.id.tv_jbrusername);
			this.useCode = (TextView) targetView.findViewById(R.id.tv_usecode);
			this.useDate = (TextView) targetView.findViewById(R.id.tv_usedate);
			this.statusname = (TextView) targetView.findViewById(R.id.tv_statusname);
			this.deleteBtn = (ImageView) targetView.findViewById(R.id.btn_delete);
			this.editBtn = (ImageView) targetView.findViewById(R.id.btn_edit);
		}

		public TextView getJbrUserName() {
			return jbrUserName;
		}

		public void setJbrUserName(TextView jbrUserName) {
			this.jbrUserName = jbrUserName;
		}

		public TextView getUseCode() {
			return useCode;
		}

		public void setUseCode(TextView useCode) {
			this.useCode = useCode;
		}

		public TextView getUseDate() {
			return useDate;
		}

		public void setUseDate(TextView useDate) {
			this.useDate = useDate;
		}

		public ImageView getEditBtn() {
			return editBtn;
		}

		public void setEditBtn(ImageView editBtn) {
			this.editBtn = editBtn;
		}

		public ImageView getDeleteBtn() {
			return deleteBtn;
		}

		public void setDeleteBtn(ImageView deleteBtn) {
			this.deleteBtn = deleteBtn;
		}

		public TextView getStatusname() {
			return statusname;
		}

		public void setStatusname(TextView statusname) {
			this.statusname = statusname;
		}
	}

	/**
	 * Rows read this flag when they are bound, so rows already shown keep their old status display
	 * until getView runs for them again, for example after notifyDataSetChanged.
	 */
	public void setKcIfCheck(boolean kcIfCheck) {
		this.kcIfCheck = kcIfCheck;
	}
}
