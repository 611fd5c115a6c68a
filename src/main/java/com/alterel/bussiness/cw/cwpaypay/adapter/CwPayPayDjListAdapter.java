/*
 * Renders each CwPayPayD row of a payment list, showing its code, document name, date and amounts,
 * and lets the user delete a row after confirmation or type a new this-payment amount through the
 * host's numerical keyboard. Edits flow back into the row object through a TextWatcher kept in the
 * amount field's tag, while the row's holder is kept in the row view's tag. Every confirmed delete
 * or text change sets the shared static isUpdate flag, and deleted rows that carry a did are
 * collected for the caller to read through getDeleteCwPayPaydIds. When statusCan is false, delete
 * and edit both do nothing.
 */
package com.alterel.bussiness.cw.cwpaypay.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwpaypay.activity.CwPayPayAddActivity;
import com.alterel.bussiness.cw.cwpaypay.entity.CwPayPayD;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CwPayPayDjListAdapter extends ListAdapter {

	/**
	 * Static, so one flag is shared by every instance of this adapter; this class only ever sets
	 * it to true, so whoever reads it must clear it.
	 */
	public static boolean isUpdate = false;
	/* 控制是否可以编辑 */
	private boolean statusCan = true;
	/**
	 * Holds the did of each row removed through the delete dialog; a row whose did is null leaves
	 * the list without being recorded here.
	 */
	private List<Integer> deleteCwPayPaydIds = new ArrayList<Integer>();

	public CwPayPayDjListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	/**
	 * Passing false makes both the delete icon and the amount field ignore clicks; the first
	 * constructor leaves editing on.
	 */
	public CwPayPayDjListAdapter(BaseActivity activity, List list,
			boolean statusCan) {
		super(activity, list);
		this.statusCan = statusCan;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CwPayPaydListItemHolder holder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.cw_cwpaypay_payd_list_item, null);
			holder = new CwPayPaydListItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CwPayPaydListItemHolder) convertView.getTag();
		}
		// Hidden on every bind, recycled rows included.
		convertView.findViewById(R.id.jeDisLine).setVisibility(View.GONE);
		CwPayPayD item = (CwPayPayD) getItem(position);
		// The watcher from the last edit is removed before setText below, because otherwise
		// refilling a recycled row would fire the previous row's watcher, write this row's amount
		// into the previous item and set isUpdate.
		if (holder.jeThis.getTag() instanceof TextWatcher) {
			holder.jeThis.removeTextChangedListener((TextWatcher) holder.jeThis
					.getTag());
			holder.jeThis.setTag(null);
		}

		holder.mcode.setText(item.getMcode());
		holder.jeNoPay.setText(NumUtil.numToSimplStr(item.getJeNoPay()));
		holder.jeThis.setText(NumUtil.numToStr(item.getJeThis()));
		holder.jeMust.setText(NumUtil.numToStr(item.getJeAccount()));
		holder.djKind.setText(item.getDjName());
		holder.mdate.setText(item.getMdate());
		// One listener class serves both views and branches on the view id; each instance captures
		// the position and item at bind time.
		holder.jeThis.setOnClickListener(new CwPayPaydListItemOnClickListenr(
				position, item));
		holder.deleteIV.setOnClickListener(new CwPayPaydListItemOnClickListenr(
				position, item));
		return convertView;
	}

	class CwPayPaydListItemOnClickListenr implements View.OnClickListener {

		private int position;
		private CwPayPayD item;

		public CwPayPaydListItemOnClickListenr(int position, CwPayPayD item) {
			this.position = position;
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_delete:
				if (statusCan) {
					new ConfirmDialog(getActivity(), "是否删除该项", null,
							new ConfirmDialog.DialogClickListener() {
								@Override
								public void clickOk(ConfirmDialog dialog) {
									Integer did = item.getDid();
									if(did!=null){
										deleteCwPayPaydIds.add(did);
									}
									// Removes by the index captured at bind time;
									// notifyDataSetChanged then rebinds all rows so new listeners
									// get shifted positions, and the host must be a
									// CwPayPayAddActivity for the cast that recomputes the list
									// height.
									getList().remove(position);
									notifyDataSetChanged();
									((CwPayPayAddActivity) getActivity())
											.resetListViewHeight();
									isUpdate = true;
								}
							}).show();
				}
				break;
			case R.id.jeThis:
				final TextView txtView = (TextView) v;
				if (statusCan) {
					showKeyboard(txtView);
					// Drops the watcher from an earlier click on this same view so repeated clicks
					// don't stack watchers.
					if (txtView.getTag() instanceof TextWatcher) {
						txtView.removeTextChangedListener((TextWatcher) txtView
								.getTag());
					}
					TextWatcher watcher = new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							// Each change parses the whole text and stores it as the item's
							// jeThis, so the row object follows the field with no separate save
							// step.
							item.setJeThis(
									StringUtil.txtToNum(s.toString()));
							isUpdate = true;
						}
					};
					txtView.addTextChangedListener(watcher);
					// Kept in the tag so getView and later clicks can find and remove it.
					txtView.setTag(watcher);
				}
				break;

			default:
				break;
			}
		}
	}

	class CwPayPaydListItemHolder {

		private TextView mcode;
		private TextView jeNoPay;
		private TextView jeThis;
		private TextView jeMust;
		private TextView djKind;
		private TextView mdate;
		private ImageView deleteIV;

		/**
		 * Looks up the child views once per inflated row; the holder is then stored in the row's
		 * tag.
		 */
		public CwPayPaydListItemHolder(View view) {
			mcode = (TextView) view.findViewById(R.id.mcode);
			jeNoPay = (TextView) view.findViewById(R.id.jeNoPay);
			jeThis = (TextView) view.findViewById(R.id.jeThis);
			jeMust = (TextView) view.findViewById(R.id.jeMust);
			djKind = (TextView) view.findViewById(R.id.djKind);
			mdate = (TextView) view.findViewById(R.id.mdate);
			deleteIV = (ImageView) view.findViewById(R.id.iv_delete);
		}
	}

	/**
	 * Returns the live list, not a copy, so later deletions show up in what the caller holds.
	 */
	public List<Integer> getDeleteCwPayPaydIds() {
		return deleteCwPayPaydIds;
	}

	/**
	 * Replaces the list; later deletions are added to the list passed in.
	 */
	public void setDeleteCwPayPaydIds(List<Integer> deleteCwPayPaydIds) {
		this.deleteCwPayPaydIds = deleteCwPayPaydIds;
	}

	/**
	 * 显示键盘
	 * 
	 * @param txtView
	 */
	private void showKeyboard(TextView txtView) {
		getActivity().showNumericalKeyboard(txtView);
	}
}
