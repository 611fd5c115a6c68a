/*
 * Binds HyRecharge items to list rows, reusing row views through a holder stored in each view's
 * tag. Only one row at a time shows its expanded area, tracked by the adapter's current index,
 * where -1 means none. Edit clicks and confirmed delete clicks are passed to the owning
 * HyRechargeListActivity.
 */
package com.alterel.bussiness.hy.hyrecharge.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.hy.hyrecharge.activity.HyRechargeListActivity;
import com.alterel.bussiness.hy.hyrecharge.entity.HyRecharge;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * 会员充值列表适配器
 
 */
public class HyRechargeListAdapter extends ListAdapter {

	public HyRechargeListAdapter(BaseActivity activity, List datas) {
		super(activity, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HyRechargeItemHolder itemHolder = null;
		// A new row is inflated and its holder cached only when there is no recycled view; a
		// recycled row reuses its cached holder.
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.hy_hyrecharge_list_item, null);
			itemHolder = new HyRechargeItemHolder(convertView);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (HyRechargeItemHolder) convertView.getTag();
		}
		HyRecharge hyRecharge = (HyRecharge) getItem(position);
		itemHolder.mNameTV.setText(hyRecharge.getMname());
		itemHolder.mCodeTV.setText(hyRecharge.getMcode());
		itemHolder.jeCzTV.setText(""+hyRecharge.getJeCz());
		itemHolder.jeGiftTV.setText(""+hyRecharge.getJeGift());
		itemHolder.bankNameTV.setText(hyRecharge.getBankName());
		itemHolder.czDateTV.setText(hyRecharge.getCzDate());
		// 判断是否显示
		View expandView = itemHolder.getExpandLayout();
		// Every bind recomputes visibility, so a recycled view never keeps another row's expanded
		// state.
		expandView.setVisibility((getCurrentIndex() == position ? View.VISIBLE
				: View.GONE));
		// The row listener gets a null record because toggling only needs the position.
		itemHolder.getItemLayout().setOnClickListener(
				new HyRechargeItemOnClickListener(position, null));
		itemHolder.editBtn.setOnClickListener(new HyRechargeItemOnClickListener(position,
				hyRecharge));
		itemHolder.deleteBtn.setOnClickListener(new HyRechargeItemOnClickListener(position,
				hyRecharge));
		return convertView;
	}

	class HyRechargeItemHolder extends BaseListHolder {
		private TextView mNameTV;
		private TextView mCodeTV;
		private TextView bankNameTV;
		private TextView jeCzTV;
		private TextView jeGiftTV;
		private TextView czDateTV;
		private ImageView deleteBtn;
		private ImageView editBtn;

		public HyRechargeItemHolder(View v) {
			super(v);
			mNameTV = (TextView) v.findViewById(R.id.tv_mname);
			mCodeTV = (TextView) v.findViewById(R.id.tv_mcode);
			jeCzTV = (TextView) v.findViewById(R.id.tv_jecz);
			jeGiftTV = (TextView) v.findViewById(R.id.tv_jegift);
			bankNameTV = (TextView) v.findViewById(R.id.tv_bankname);
			czDateTV = (TextView) v.findViewById(R.id.tv_czdate);
			//设置按钮
			editBtn = (ImageView) v.findViewById(R.id.btn_edit);
			deleteBtn = (ImageView) v.findViewById(R.id.btn_delete);
		}
	}

	/**
	 * A single listener type serves the row, edit and delete targets, and branches on the clicked
	 * view's id.
	 */
	class HyRechargeItemOnClickListener implements View.OnClickListener {

		private HyRecharge hyRecharge;
		private int position;

		public HyRechargeItemOnClickListener(int position, HyRecharge hyRecharge) {
			this.position = position;
			this.hyRecharge = hyRecharge;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.expandable_toggle_button:
				// Clicking the expanded row collapses it, and clicking another row moves the
				// expansion there: with index 2, clicking row 2 sets -1, and clicking row 5 sets
				// 5.
				setCurrentIndex(getCurrentIndex() == position ? -1 : position);
				notifyDataSetChanged();
				break;
			case R.id.btn_edit:
				((HyRechargeListActivity) getActivity()).edit(hyRecharge);
				break;
			case R.id.btn_delete:
				ConfirmDialog dialog = new ConfirmDialog(getActivity(), "是否删除该项", null,
						new ConfirmDialog.DialogClickListener() {

							@Override
							public void clickOk(ConfirmDialog dialog) {
								((HyRechargeListActivity) getActivity())
										.delete(hyRecharge);
								// Collapses all rows after a delete so the expansion does not move
								// to whichever item takes the deleted row's position.
								setCurrentIndex(-1);
								notifyDataSetChanged();
							}
						});
				dialog.show();
				break;
			default:
				break;
			}

		}
	}
}
