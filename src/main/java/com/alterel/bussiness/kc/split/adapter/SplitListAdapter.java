/*
 * Fills split-order summary rows from KcSplit records and sends edit and delete actions back to
 * SplitListActivity. The first text view shows either the goods name or a coloured status label,
 * depending on the logged-in user's kcIfCheck value. Each row's click listener keeps the position
 * and record captured at bind time. Delete first asks for confirmation in a ConfirmDialog. After
 * an edit or a confirmed delete, the current index is reset to -1 and the list is redrawn.
 */
package com.alterel.bussiness.kc.split.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.split.activity.SplitListActivity;
import com.alterel.bussiness.kc.split.entity.KcSplit;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/*  拆分单主列表(ListView)适配器类
 */

public class SplitListAdapter extends ListAdapter {

	public SplitListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		SplitItemHolder holder = null;
		if (view == null) {
			view = getInflater().inflate(R.layout.kc_split_list_item, null);
			holder = new SplitItemHolder(view);
			view.setTag(holder);
		} else {
			holder = (SplitItemHolder) view.getTag();
		}
		final KcSplit item = (KcSplit) getItem(position);
		
		// When kcIfCheck is "0" the row shows the goods name and its colour is left unchanged; any
		// other value shows the status label coloured by AppColorsUtil.
		if("0".equals(getActivity().getUserInfo().getKcIfCheck())) {
			holder.getJbrUserName().setText(item.getHpName());
		}else { 
			// The status is turned into a string before lookup; for example, a status of 9 becomes
			// "9" and maps to the approved label.
			holder.getJbrUserName().setText(nameForTex(item.getStatus()+""));
			holder.getJbrUserName().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), item.getStatus()));
		}
		holder.getUseCode().setText(item.getMCode());
		holder.getUseDate().setText(item.getMDate());

		if (getCurrentIndex() != position) {
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		
		// Every row ends its bind with the expand layout hidden, whatever the current index is.
		holder.getExpandLayout().setVisibility(View.GONE);

		// Each bind attaches a new listener holding this row's position and record, replacing the
		// one left on a recycled row.
		holder.getItemLayout().setOnClickListener(
				new KcSplitbleListItemOnClickListener(position, item));
		return view;
	}
	
	/**
	 * Maps the status codes "-1", "0", "1" and "9" to their labels; any other value, including
	 * null turned into "null", gives an empty string.
	 */
	public String nameForTex(String statu) {
		if("-1".equals(statu)) {
			return "退回";
		}else if("0".equals(statu)){
			return "未提交";
		}else if("1".equals(statu)){
			return "已提交";
		}else if("9".equals(statu)){
			return "已审核";
		}else { 
			return "";
		}
	}

	/**
	 * Keeps the record and position a row had when it was bound, for use in the edit and delete
	 * handlers.
	 */
	class KcSplitbleListItemOnClickListener implements View.OnClickListener {
		private int position;
		private KcSplit kcSplit;

		public KcSplitbleListItemOnClickListener(int position,
				KcSplit kcSplit) {
			super();
			this.position = position;
			this.kcSplit = kcSplit;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// The expand toggle and the edit button share one path and both open the record for
			// editing.
			case R.id.expandable_toggle_button:
			case R.id.btn_edit:
				// 设置到修改页面
				((SplitListActivity) getActivity()).edit(kcSplit);
				// Clearing the current index and calling notifyDataSetChanged rebinds every row,
				// so no row stays marked as selected after the edit starts.
				setCurrentIndex(-1);
				notifyDataSetChanged();
				break;
			case R.id.btn_delete:
				// 显示是否删除框
				ConfirmDialog dilog = new ConfirmDialog(getActivity(), "是否删除该项",
						null, new ConfirmDialog.DialogClickListener() {
							@Override
							public void clickOk(ConfirmDialog dialog) {
								((SplitListActivity)getActivity()).delete(kcSplit);
								// Runs only from the dialog's OK callback, so the selection is
								// cleared and the list redrawn only after a confirmed delete.
								setCurrentIndex(-1);
								notifyDataSetChanged();
							}
						});
				dilog.show();
				break;
			}
		}
	}

	/**
	 * Holds one summary row's views; the two button references are found by id here.
	 */
	class SplitItemHolder extends BaseListHolder {
		private TextView jbrUserName;// 经办人姓名
		private TextView useCode;// 拆分单号
		private TextView useDate;// 拆分日期
		private View editBtn;// 编辑按钮
		private View deleteBtn;// 删除按钮

		public SplitItemHolder(View view) {
			super(view);
			jbrUserName = (TextView) view.findViewById(R.id.tv_jbrusername);
			useCode = (TextView) view.findViewById(R.id.tv_usecode);
			useDate = (TextView) view.findViewById(R.id.tv_usedate);

			deleteBtn = view.findViewById(R.id.btn_delete);
			editBtn = view.findViewById(R.id.btn_edit);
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

		public View getEditBtn() {
			return editBtn;
		}

		public void setEditBtn(View editBtn) {
			this.editBtn = editBtn;
		}

		public View getDeleteBtn() {
			return deleteBtn;
		}

		public void setDeleteBtn(View deleteBtn) {
			this.deleteBtn = deleteBtn;
		}

	}
}
