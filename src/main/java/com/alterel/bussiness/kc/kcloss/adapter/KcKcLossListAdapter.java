/*
 * Shows the loss-form list, one row per KcKcLoss record with its jbrUserName, lossCode and
 * lossDate. When the kcIfCheck flag is set, each row also shows a status label coloured by its
 * status. Each bound row gets one click listener, shared by its item layout, edit button and
 * delete button. The listener picks an action from the clicked view's id and hands it to the
 * owning KcKcLossListActivity, so the adapter must be built with that activity. Deleting depends
 * on kcIfCheck and the record's status and asks for confirmation first.
 */
package com.alterel.bussiness.kc.kcloss.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcloss.activity.KcKcLossListActivity;
import com.alterel.bussiness.kc.kcloss.entity.KcKcLoss;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * 报损单 列表适配器
 */
public class KcKcLossListAdapter extends ListAdapter {

	/**
	 * False by default, which hides the status labels and lets every record be deleted; it is set
	 * through setKcIfCheck.
	 */
	private boolean kcIfCheck;

	@SuppressWarnings("rawtypes")
	public KcKcLossListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	/**
	 * Rows are reused through the holder cached in the view tag. The item is cast to KcKcLoss, so
	 * the list must hold only that type.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		KcKcLossItemHolder holder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.kc_kcloss_kckcloss_list_item, null);
			holder = new KcKcLossItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (KcKcLossItemHolder) convertView.getTag();
		}

		KcKcLoss master = (KcKcLoss) getItem(position);

		holder.getJbrUserName().setText(master.getJbrUserName());
		holder.getLossCode().setText(master.getLossCode());
		holder.getLossDate().setText(master.getLossDate());

		// 启用审核时显示状态
		if (kcIfCheck) {
			holder.getStatusname().setText(master.getStatusName());
			holder.getStatusname().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), master.getStatus()));
		} else {
			// 隐藏状态
			holder.getStatusname().setVisibility(View.GONE);
		}

		// This list never expands a row: the expand area is hidden on every bind, whatever the
		// current index is.
		holder.getExpandLayout().setVisibility(View.GONE);

		// 点击列表项目时 进入编辑
		KcKcLossListItemOnClickListener listener = new KcKcLossListItemOnClickListener(position, master);
		holder.getItemLayout().setOnClickListener(listener);
		holder.getEditBtn().setOnClickListener(listener);
		holder.getDeleteBtn().setOnClickListener(listener);
		return convertView;
	}

	class KcKcLossItemHolder extends BaseListHolder {

		private TextView jbrUserName;
		private TextView lossCode;
		private TextView lossDate;
		private ImageView editBtn;
		private ImageView deleteBtn;
		private TextView statusname;

		public KcKcLossItemHolder(View view) {
			super(view);
			jbrUserName = (TextView) view.findViewById(R.id.tv_jbrusername);
			lossCode = (TextView) view.findViewById(R.id.tv_losscode);
			lossDate = (TextView) view.findViewById(R.id.tv_lossdate);
			statusname = (TextView) view.findViewById(R.id.tv_statusname);

			deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
			editBtn = (ImageView) view.findViewById(R.id.btn_edit);
		}

		public TextView getJbrUserName() {
			return jbrUserName;
		}

		public void setJbrUserName(TextView jbrUserName) {
			this.jbrUserName = jbrUserName;
		}

		public TextView getLossCode() {
			return lossCode;
		}

		public void setLossCode(TextView lossCode) {
			this.lossCode = lossCode;
		}

		public TextView getLossDate() {
			return lossDate;
		}

		public void setLossDate(TextView lossDate) {
			this.lossDate = lossDate;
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

	class KcKcLossListItemOnClickListener implements View.OnClickListener {

		private int position;
		private KcKcLoss kcKcLoss;

		public KcKcLossListItemOnClickListener(int position, KcKcLoss kcKcLoss) {
			super();
			this.position = position;
			this.kcKcLoss = kcKcLoss;
		}

		/**
		 * The edit button and a view with id expandable_toggle_button both open the record for
		 * editing. Afterwards the current index is reset to -1 and the list is redrawn.
		 */
		@Override
		public void onClick(View v) {
			final int id = v.getId();
			switch (id) {
			case R.id.btn_edit:
				((KcKcLossListActivity) getActivity()).edit(kcKcLoss);
				setCurrentIndex(-1);
				notifyDataSetChanged();
				break;
			case R.id.expandable_toggle_button:
				((KcKcLossListActivity) getActivity()).edit(kcKcLoss);
				setCurrentIndex(-1);
				notifyDataSetChanged();
				break;

			// Example: with kcIfCheck true, a record with status 1 gets the toast, while status 0
			// or -1 opens the dialog. With kcIfCheck false the status is not checked. The status
			// is compared through toString, so its value is matched as text.
			case R.id.btn_delete:
				// 删除按钮
				// kcIfCheck为true：启用审核
				// 启用审核时 状态为 -1 或 0 才可以删除
				if (!kcIfCheck || "-1".equals(kcKcLoss.getStatus().toString())
						|| "0".equals(kcKcLoss.getStatus().toString())) {
					// Nothing is removed until OK is pressed. The activity's delete then removes
					// the record, and the list is reset and redrawn.
					new ConfirmDialog(getActivity(), "是否删除该项", null, new ConfirmDialog.DialogClickListener() {

						@Override
						public void clickOk(ConfirmDialog dialog) {
							((KcKcLossListActivity) getActivity()).delete(kcKcLoss);
							setCurrentIndex(-1);
							notifyDataSetChanged();
						}
					}).show();
				} else {
					((KcKcLossListActivity) getActivity()).showToast("【已提交】、【已审核】状态不允许删除!");
				}

				break;

			}
		}

	}

	/**
	 * Read on each getView, so only rows bound after the call reflect the new value.
	 */
	public void setKcIfCheck(boolean kcIfCheck) {
		this.kcIfCheck = kcIfCheck;
	}

}
