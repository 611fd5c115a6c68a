/*
 * Binds each CwRecRecD row to an inflated item view and lets the user delete rows and edit two
 * amounts, jeThis and jeDis. getView fills the holder from the entity and gives the delete icon
 * and both amount fields one click listener per row. Tapping an amount opens the activity's
 * numeric keyboard and attaches a TextWatcher that parses each edit back into the list item. The
 * watchers map holds at most one watcher per field, so a recycled row can shed its old watcher
 * before new text is set. Deletes and jeThis edits set the static isEdited flag and call
 * setJeThisAll on the host, which must be a CwRecRecAddActivity.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecAddActivity;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRecD;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收款从表适配器类
 *
 */
public class CwRecRecDjListAdapter extends ListAdapter {
	/**
	 * Static, so it is shared by every instance of this adapter. This class only ever sets it to
	 * true, on a delete or an amount edit.
	 */
	public static boolean isEdited = false;

	/**
	 * Gates deleting and both amount edits: when false, taps on those views change nothing. The
	 * two-argument constructor leaves it true.
	 */
	private boolean statusCan = true;
	// 用来放置删除的id.
	private List<Integer> deleteCwRecRecdIds = new ArrayList<Integer>();
	// Amount watcher currently attached to each amount field.
	private Map<TextView, TextWatcher> watchers = new HashMap<TextView, TextWatcher>();

	/**
	 * Removes the field's map entry and unregisters that watcher from the view. It does nothing
	 * when no watcher is attached.
	 */
	private void detachWatcher(TextView tv) {
		TextWatcher w = watchers.remove(tv);
		if (w != null) {
			tv.removeTextChangedListener(w);
		}
	}

	@SuppressWarnings("rawtypes")
	public CwRecRecDjListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@SuppressWarnings("rawtypes")
	public CwRecRecDjListAdapter(BaseActivity activity, List list,
			boolean statusCan) {
		super(activity, list);
		this.statusCan = statusCan;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CwRecRecdListItemHolder holder;
		if (null == convertView) {
			convertView = getInflater().inflate(
					R.layout.cw_cwpaypay_payd_list_item, null);
			holder = new CwRecRecdListItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CwRecRecdListItemHolder) convertView.getTag();
		}
		CwRecRecD cwRecRecD = (CwRecRecD) getItem(position);
		holder.mcode.setText(cwRecRecD.getMcode());
		holder.jeNoPay.setText(NumUtil.numToSimplStr(cwRecRecD.getJeNoPay()));
		// Detaching must come before setText below: otherwise the previous row's watcher would
		// fire on the programmatic text and write this row's amount into the item at its own
		// captured position.
		detachWatcher(holder.jeThis);
		detachWatcher(holder.jeDis);
		holder.jeThis.setText(NumUtil.numToStr(cwRecRecD.getJeThis()));
		holder.jeDis.setText(NumUtil.numToStr(cwRecRecD.getJeDis()));
		// The jeMust field shows getJeAccount, not a separate value.
		holder.jeMust.setText(NumUtil.numToStr(cwRecRecD.getJeAccount()));
		holder.djKind.setText(cwRecRecD.getDjName());
		holder.mdate.setText(cwRecRecD.getMdate());

		// 本次收款
		holder.jeThis.setOnClickListener(new CwRecRecdListItemOnClickListenr(
				position, cwRecRecD));
		// 删除
		holder.deleteIV.setOnClickListener(new CwRecRecdListItemOnClickListenr(
				position, cwRecRecD));
		//优惠金额
		holder.jeDis.setOnClickListener(new CwRecRecdListItemOnClickListenr(
				position, cwRecRecD));
		// Both branches set visibility because the view may be recycled from a row that showed a
		// psDate. GONE also frees the row's space.
		if (!Validation.isEmpty(cwRecRecD.getPsDate())) {
			holder.psDate.setText(cwRecRecD.getPsDate());
			holder.layout_psdate.setVisibility(View.VISIBLE);
		} else {
			holder.layout_psdate.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Returns the live list that delete confirmations append to, so a caller holding it also sees
	 * later deletions.
	 */
	public List<Integer> getDeleteCwRecRecdIds() {
		return deleteCwRecRecdIds;
	}

	/**
	 * After this call, later deletions are appended to the supplied list.
	 */
	public void setDeleteCwRecRecdIds(List<Integer> deleteCwRecRecdIds) {
		this.deleteCwRecRecdIds = deleteCwRecRecdIds;
	}

	/***
	 * 显示键盘
	 * 
	 * @param textView
	 */
	private void showKeyboard(final TextView textView) {
		getActivity().showNumericalKeyboard(textView);
	}

	/*****
	 * 列表项用到的控件监听器
	 * 
	 */
	class CwRecRecdListItemOnClickListenr implements View.OnClickListener {
		/**
		 * Captured when the row is bound; the delete and both watchers use it as the index into
		 * getList().
		 */
		private int position;
		private CwRecRecD item;

		public CwRecRecdListItemOnClickListenr(int position, CwRecRecD item) {
			this.position = position;
			this.item = item;
		}

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_delete:
				if (statusCan) {
					new ConfirmDialog(getActivity(), "是否删除该项", null,
							new ConfirmDialog.DialogClickListener() {
								@Override
								public void clickOk(ConfirmDialog dialog) {
									// Only a non-null did is recorded; a row without one is just
									// dropped from the list.
									Integer did = item.getDid();
									if (did != null) {
										deleteCwRecRecdIds.add(did);
									}
									// Order matters: remove by index, redraw, let the activity
									// resize the list view, then recompute the jeThis total from
									// what remains.
									getList().remove(position);
									notifyDataSetChanged();
									((CwRecRecAddActivity) getActivity())
											.resetListViewHeight();
									isEdited = true;
									// 本次收款改变,需要修改
									((CwRecRecAddActivity) getActivity()).setJeThisAll();
								}
							}).show();
				}
				break;

			case R.id.jeThis:
				final TextView jeThis_et = (TextView) v;
				getActivity()
						.showToast(statusCan + "===jeThis==");
				if (statusCan) {
					showKeyboard(jeThis_et);
					// Detaching first keeps repeated taps on the same field from stacking watchers
					// that would each write on every keystroke.
					detachWatcher(jeThis_et);
					watchers.put(jeThis_et, new TextWatcher() {
						// Each edit is parsed by StringUtil.txtToNum and stored on the item, then
						// the activity recomputes the total.
						public void afterTextChanged(Editable s) {
							((CwRecRecD) getList()
									.get(position))
									.setJeThis(StringUtil.txtToNum(s.toString()));
							isEdited = true; 
							((CwRecRecAddActivity) getActivity()).setJeThisAll();
						}

						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}
					});
					jeThis_et.addTextChangedListener(watchers.get(jeThis_et));
				}
				break;
			// Works like the jeThis case, except that the edit does not trigger setJeThisAll.
			case R.id.jeDis:
				final TextView jeDis_et = (TextView) v;
				if (statusCan) {
					showKeyboard(jeDis_et);
					detachWatcher(jeDis_et);
					watchers.put(jeDis_et, new TextWatcher() {
						public void afterTextChanged(Editable s) {
							((CwRecRecD) getList()
									.get(position))
									.setJeDis(StringUtil.txtToNum(s.toString()));
							isEdited = true; 
						}

						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}
					});
					jeDis_et.addTextChangedListener(watchers.get(jeDis_et));
				}
				break;
			default:
				break;
			}
		};
	}

	// 收款
	class CwRecRecdListItemHolder {
		private TextView mcode;
		private TextView psDate;
		private TextView jeNoPay;
		private TextView jeThis;
		private TextView jeMust;
		private TextView djKind;
		private TextView mdate;
		private TextView jeDis;
		private LinearLayout layout_psdate;
		private TextView jeMustTitle;
		
		private TextView  jeThis_title;
		private TextView jeNoPay_title; 
		private ImageView deleteIV;

		/**
		 * The layout is cw_cwpaypay_payd_list_item; this constructor overwrites its three title
		 * labels with receipt wording once per inflated view.
		 */
		@SuppressWarnings("unused")
		public CwRecRecdListItemHolder(View itemView) {
			this.mcode = (TextView) itemView.findViewById(R.id.mcode);
			this.psDate = (TextView) itemView.findViewById(R.id.psDate);
			this.jeNoPay = (TextView) itemView.findViewById(R.id.jeNoPay);
			this.jeThis = (TextView) itemView.findViewById(R.id.jeThis);
			this.jeMust = (TextView) itemView.findViewById(R.id.jeMust);
			this.djKind = (TextView) itemView.findViewById(R.id.djKind);
			this.mdate = (TextView) itemView.findViewById(R.id.mdate);
			this.jeDis = (TextView) itemView.findViewById(R.id.jeDis);
			this.layout_psdate = (LinearLayout) itemView
					.findViewById(R.id.layout_psdate);
			
			this.jeMustTitle = (TextView) itemView.findViewById(R.id.jeMustTitle);
			
			jeMustTitle.setText("应收："); 
			
			this.jeThis_title = (TextView) itemView.findViewById(R.id.jeThis_title);
			jeThis_title.setText("收款：");
			
			this.jeNoPay_title = (TextView) itemView
					.findViewById(R.id.jeNoPay_title);
			jeNoPay_title.setText("未收：");
			
			this.deleteIV = (ImageView) itemView
					.findViewById(R.id.iv_delete);
		}
	}
}
