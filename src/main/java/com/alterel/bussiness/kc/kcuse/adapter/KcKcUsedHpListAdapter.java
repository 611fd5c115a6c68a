/*
 * Shows the KcKcUseD lines of a form inside KcKcUseUpdateActivity, one row each with hpName,
 * hpCode, ggType, slQua and unit, and lets at most one row be expanded at a time. The inherited
 * current index tracks the expanded row. A toggle click flips it, redraws, and calls the
 * activity's resetListViewHeight. The edit button forwards the row's item to the activity's edit,
 * and the delete button, after confirmation, forwards its position and item to delete. enable
 * decides whether tapping a row can toggle it at all.
 */
package com.alterel.bussiness.kc.kcuse.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcuse.activity.KcKcUseUpdateActivity;
import com.alterel.bussiness.kc.kcuse.entity.KcKcUseD;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class KcKcUsedHpListAdapter extends ListAdapter {
	/**
	 * True by default. When false, the item layout gets no click listener, so tapping a row cannot
	 * expand it; the edit and delete buttons are still wired on every bind.
	 */
	private boolean enable = true;

	public KcKcUsedHpListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KcKcUsedListItemHolder viewHolder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.kc_kcuse_kckcusehp_list_item, null);
			viewHolder = new KcKcUsedListItemHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (KcKcUsedListItemHolder) convertView.getTag();
		}

		KcKcUseD kkud = (KcKcUseD) getItem(position);
		viewHolder.hpName.setText(kkud.getHpName());
		viewHolder.hpCode.setText(kkud.getHpCode());
		viewHolder.ggType.setText(kkud.getGgType());
		viewHolder.slQua.setText(kkud.getSlQua()+"");
		viewHolder.unit.setText(kkud.getUnit());
		
		// Only the row whose position equals the current index is expanded; an index of -1
		// collapses every row.
		viewHolder.getExpandLayout().setVisibility(getCurrentIndex() == position ? View.VISIBLE : View.GONE);
		// The row listener gets a null item because toggling needs only the position.
		viewHolder.getItemLayout().setOnClickListener(enable ? new KcKcUsedListItemOnClickListenr(position,null):null);
		viewHolder.editIV.setOnClickListener(new KcKcUsedListItemOnClickListenr(position,kkud));
		viewHolder.deleteIV.setOnClickListener(new KcKcUsedListItemOnClickListenr(position,kkud));

		return convertView;
	}

	class KcKcUsedListItemHolder extends BaseListHolder {
		private TextView hpName;
		private TextView hpCode;
		private TextView ggType;
		private TextView slQua;
		private TextView unit;
		private ImageView editIV;
		private ImageView deleteIV;

		public KcKcUsedListItemHolder(View targetView) {
			super(targetView);
			hpName = (TextView) targetView.findViewById(R.id.tv_hpname);
			hpCode = (TextView) targetView.findViewById(R.id.tv_hpcode);
			ggType = (TextView) targetView.findViewById(R.id.tv_ggtype);
			slQua = (TextView) targetView.findViewById(R.id.tv_slqua);
			unit = (TextView) targetView.findViewById(R.id.tv_unit);
			editIV = (ImageView) targetView.findViewById(R.id.btn_edit);
			deleteIV = (ImageView) targetView.findViewById(R.id.btn_delete);
		}
	}

	class KcKcUsedListItemOnClickListenr implements View.OnClickListener {
		private int position;
		private KcKcUseD kkud;

		public KcKcUsedListItemOnClickListenr(int position, KcKcUseD kkud) {
			this.position = position;
			this.kkud = kkud;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.expandable_toggle_button:
				// Tapping the open row closes it, and tapping any other row moves the expansion
				// there. With index 2, tapping row 2 gives -1, while tapping row 5 gives 5.
				setCurrentIndex(getCurrentIndex() == position ? -1 : position);
				notifyDataSetChanged();
				((KcKcUseUpdateActivity) getActivity()).resetListViewHeight();
				break;
			case R.id.btn_edit:
				((KcKcUseUpdateActivity) getActivity()).edit(kkud);
				break;
			case R.id.btn_delete:
				new ConfirmDialog(getActivity(), "是否删除该货品", null, new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						((KcKcUseUpdateActivity) getActivity()).delete(position, kkud);
					}
				}).show();
				break;
			}
		}
	}

	/**
	 * Takes effect for each row at its next getView, so call notifyDataSetChanged to apply it to
	 * rows already shown.
	 */
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
