/*
 * Lists the detail lines of a record on its edit screen, with the pay kind and three amounts per
 * row. Each row's delete icon asks for confirmation when statusCan is true. A confirmed delete
 * removes the row, records its id in deleteCyCwRecdIds if it has one, has the hosting
 * CyCwRecEditActivity resize its list, and sets the static isUpdate flag. The caller collects the
 * ids of removed saved lines through getDeleteCyCwRecdIds.
 */
package com.alterel.bussiness.reception.cycwrec.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cycwrec.activity.CyCwRecEditActivity;
import com.alterel.bussiness.reception.cycwrec.entity.CyCwRecD;
import com.alterel.common.util.NumUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.ArrayList;
import java.util.List;

public class CyCwRecMXListAdapter extends ListAdapter {
	/**
	 * Gates deletion: true with the two-argument constructor, and whatever is passed to the
	 * three-argument one.
	 */
	private boolean statusCan = true;
	/**
	 * Holds only the ids of lines that already had one; lines with a null id simply leave the
	 * list.
	 */
	private List<Integer> deleteCyCwRecdIds = new ArrayList<Integer>();
	/**
	 * Static, so it is shared by every instance; this class sets it to true but never back to
	 * false.
	 */
	public static boolean isUpdate = false;

	public CyCwRecMXListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	public CyCwRecMXListAdapter(BaseActivity activity, List list,boolean str) {
		super(activity, list);
		this.statusCan = str;
	}

	/**
	 * Caches the six views of one inflated row so getView skips findViewById on recycled views.
	 */
	class CyCwRecdListItemHolder extends BaseListHolder {
		private TextView PAYKIND_NAME;
		private TextView JE_PAY;
		private TextView JE_GZ_HAVEPAY;
		private TextView jeThis;
		private ImageView deleteIV;
		private ImageView editIV;

		public CyCwRecdListItemHolder(View item) {
			super(item);
			this.PAYKIND_NAME = (TextView) item.findViewById(R.id.PAYKIND_NAME);
			this.JE_PAY = (TextView) item.findViewById(R.id.JE_PAY);
			this.JE_GZ_HAVEPAY = (TextView) item
					.findViewById(R.id.JE_GZ_HAVEPAY);
			this.jeThis = (TextView) item.findViewById(R.id.jeThis);
			this.deleteIV = (ImageView) item.findViewById(R.id.btn_delete);
			this.editIV = (ImageView) item.findViewById(R.id.btn_edit);
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CyCwRecdListItemHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = getInflater();
			convertView = inflater.inflate(
					R.layout.reception_cycwrec_recd_list_item, null);
			holder = new CyCwRecdListItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CyCwRecdListItemHolder) convertView.getTag();
		}

		// Only the row at the current index shows its expand area; every bind resets it because
		// views are recycled.
		if (getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}

		CyCwRecD cyCwrecd = (CyCwRecD) getItem(position);
		holder.PAYKIND_NAME.setText(cyCwrecd.getPayKindName());
		holder.JE_PAY.setText(NumUtil.numToSimplStr(cyCwrecd.getJePay().doubleValue()));
		holder.jeThis.setText(NumUtil.numToSimplStr(cyCwrecd.getJeThis()));
		holder.JE_GZ_HAVEPAY.setText(NumUtil.numToStr((cyCwrecd.getJeGzHavePay().doubleValue())));
		// A new listener on each bind captures this row's position and detail, so a recycled view
		// never deletes the line it showed before.
		holder.deleteIV.setOnClickListener(new CyCwRecdListItemOnClickListenr(
				position, cyCwrecd));
		// The edit icon is always hidden in this list.
		holder.editIV.setVisibility(View.GONE);
		return convertView;
	}

	class CyCwRecdListItemOnClickListenr implements View.OnClickListener {
		private int position;
		private CyCwRecD detail;

		public CyCwRecdListItemOnClickListenr(int position, CyCwRecD detail) {
			this.position = position;
			this.detail = detail;
		}

		@Override
		public void onClick(View view) {
			int id = view.getId();
			// Only the delete icon is handled; a click on any other view id does nothing.
			if (id == R.id.btn_delete) {
				if (statusCan) {
					ConfirmDialog dialog = new ConfirmDialog(getActivity(),
							"是否删除该项", null, new ConfirmDialog.DialogClickListener() {
								@Override
								public void clickOk(ConfirmDialog dialog) {
									// 添加需要删除的挂账明细的ID
									Integer cyCwrecdId = detail.getRecdid();
									if (cyCwrecdId != null) {
										deleteCyCwRecdIds.add(cyCwrecdId);
									}
									// Removes by the position captured at bind time.
									// notifyDataSetChanged then rebinds the remaining rows with
									// their new positions.
									getList().remove(position);
									notifyDataSetChanged();
									((CyCwRecEditActivity) getActivity())
											.resetListViewHeight();
									isUpdate = true;
								}
							});
					dialog.show();
				}

			}
		}
	}

	public List<Integer> getDeleteCyCwRecdIds() {
		return deleteCyCwRecdIds;
	}

	public void setDeleteCyCwRecdIds(List<Integer> deleteCyCwRecdIds) {
		this.deleteCyCwRecdIds = deleteCyCwRecdIds;
	}

}
