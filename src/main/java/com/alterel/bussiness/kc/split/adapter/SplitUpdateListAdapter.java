/*
 * Shows editable split-order detail rows (KcSplitD) inside SplitUpdateActivity. There the user can
 * type a quantity on a bottom number keyboard, pick a warehouse, or delete a row. Deleted rows
 * that already have a detail id are collected for the activity to read through getDeleteKcUsedIds,
 * and each delete sets the static isUpdate flag. When statusCan is false, delete, warehouse choice
 * and quantity editing are all blocked and the arrow icon is removed. slWatchers keeps at most one
 * quantity watcher per TextView, so a recycled row never writes into a record it no longer shows.
 */
package com.alterel.bussiness.kc.split.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.split.activity.SplitUpdateActivity;
import com.alterel.bussiness.kc.split.entity.KcSplitD;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拆分单更新适配器类
 */
public class SplitUpdateListAdapter extends ListAdapter {

	/**
	 * Static, so the value is shared by every instance and outlives the adapter; this code only
	 * ever sets it to true, on a confirmed delete.
	 */
	public static boolean isUpdate = false;

	/**
	 * Receives only the non-null detail ids of deleted rows; a deleted row with no id is removed
	 * from the list without being recorded.
	 */
	private List<Integer> deleteKcUsedIds = new ArrayList<Integer>();
	
	/**
	 * Stays true for the two-argument constructor; only the three-argument constructor can lock
	 * editing.
	 */
	private boolean statusCan = true;

	/**
	 * Quantity watcher currently attached to each quantity view.
	 */
	private Map<TextView, TextWatcher> slWatchers = new HashMap<TextView, TextWatcher>();

	public SplitUpdateListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}
	
	public SplitUpdateListAdapter(BaseActivity activity, List list,boolean statusCan) {
		super(activity, list);
		this.statusCan = statusCan;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		SplitHpListItemHolder holder = null;
		if (view == null) {
			view = getInflater().inflate(R.layout.kc_assembled_list_item, null);
			holder = new SplitHpListItemHolder(view);
			view.setTag(holder);
		} else {
			holder = (SplitHpListItemHolder) view.getTag();
		}
		KcSplitD kkud = (KcSplitD) getItem(position);
		holder.hpName.setText(kkud.getHpName());
		holder.unit.setText(kkud.getUnit());
		holder.ggType.setText(kkud.getGgType());
		// The watcher must be detached before setText, or setText would fire it and write this
		// row's quantity into the record the recycled view showed before.
		TextWatcher oldWatcher = slWatchers.remove(holder.slQua);
		if (oldWatcher != null) {
			holder.slQua.removeTextChangedListener(oldWatcher);
		}
		holder.slQua.setText(kkud.getSlFix() + "");
		holder.ckName.setText(kkud.getCkName());
		// The right arrow is drawn only when editing is allowed, to show that the warehouse can be
		// chosen.
		if(statusCan) {
			holder.ckName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
		}else {
			holder.ckName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// One listener class serves all three views and chooses its action by the clicked view's
		// id.
		holder.ckName.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, kkud));
		holder.slQua.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, kkud));
		holder.deleteIV.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, kkud));
		return view;
	}

	class AssemebleHpListItemOnClickListenr implements View.OnClickListener {

		private int position;

		private KcSplitD kkud;

		public AssemebleHpListItemOnClickListenr(int position, KcSplitD kkud) {
			super();
			this.position = position;
			this.kkud = kkud;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_delete:
				if(!statusCan) {
					return;
				}
				// 显示是否删除框
				ConfirmDialog dilog = new ConfirmDialog(getActivity(), "是否删除该项",
						null, new ConfirmDialog.DialogClickListener() {
							@Override
							public void clickOk(ConfirmDialog dialog) {
								// A null dId marks a row that has no saved detail id, so there is
								// nothing to record for deletion.
								Integer dId = kkud.getDId();
								if (dId != null) {
									deleteKcUsedIds.add(dId);
								}
								// Removes by the position captured at bind time;
								// notifyDataSetChanged then rebinds the remaining rows with fresh
								// positions.
								getList().remove(position);
								notifyDataSetChanged();
								((SplitUpdateActivity) getActivity()).resetListViewHeight();
								isUpdate = true;
								
							}
						});
				dilog.show();
				break;
			case R.id.ckName:
				TextView nametv = (TextView) view;
				// 显示选择仓库页面
				if(statusCan) {
					((SplitUpdateActivity) getActivity()).selectCK(position, nametv);
				}
				break;
			case R.id.tv_slqua:
				if(!statusCan) {
					return;
				}
				final TextView slView = (TextView) view;
				// 显示键盘操作
				BottomPop builder = new BottomPop.Builder(
						(SplitUpdateActivity) getActivity()).createNumberKeyoard();
				
				// The number keyboard writes into slView; the watcher added below copies each
				// change into the record.
				builder.show(slView);
				// Any watcher from an earlier tap is removed first, so repeated taps never stack
				// several watchers on the same view.
				TextWatcher prevWatcher = slWatchers.remove(slView);
				if (prevWatcher != null) {
					slView.removeTextChangedListener(prevWatcher);
				}
				TextWatcher slWatcher = new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence text, int arg1, int arg2,
							int arg3) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence text, int arg1,
							int arg2, int arg3) {
						
					}
					
					@Override
					public void afterTextChanged(Editable text) {
						// Each text change is converted through StringUtil.txtToNum and stored as
						// the record's slFix.
						kkud.setSlFix(StringUtil.txtToNum(text.toString()));
					}
				};
				slView.addTextChangedListener(slWatcher);
				// Recorded so that getView can detach this watcher when the view is rebound to
				// another row.
				slWatchers.put(slView, slWatcher);
				break;
			}
		}

	}

	/**
	 * A plain holder whose fields the outer adapter reads directly; it does not extend
	 * BaseListHolder.
	 */
	class SplitHpListItemHolder {
		private TextView hpName;
		private TextView unit;
		private TextView ggType;
		private TextView slQua;
		private TextView ckName;
		private ImageView deleteIV;
		

		public SplitHpListItemHolder(View view) {
			hpName = (TextView) view.findViewById(R.id.tv_hpname);
			unit = (TextView) view.findViewById(R.id.unit);
			ggType = (TextView) view.findViewById(R.id.tv_ggtype);
			slQua = (TextView) view.findViewById(R.id.tv_slqua);
			ckName = (TextView) view.findViewById(R.id.ckName);
			deleteIV = (ImageView) view.findViewById(R.id.iv_delete);
		}
	}

	/**
	 * Returns the adapter's own list object, so the caller sees every id added by later deletes.
	 */
	public List<Integer> getDeleteKcUsedIds() {
		return deleteKcUsedIds;
	}

}
