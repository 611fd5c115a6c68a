/*
 * Lists return orders and lets the user edit or delete one. getView fills a row from a CxPsReturn
 * and shows the row's expand area only when its position equals the adapter's current index. Each
 * bind gives the row layout and both buttons a fresh OnListItemClickListener carrying that row's
 * position and record. Delete checks the record's status and asks for confirmation before handing
 * the record to the hosting CxPsDeliRetrunListActivityNew, while edit hands it over at once. Both
 * of these paths set the current index to -1, which matches no position and so collapses every
 * row.
 */
package com.alterel.bussiness.cx.cxpsreport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturn;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsDeliRetrunListActivityNew;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * 配送退货单表ListView适配器
 * 
 */
public class CxPsDeliRetrunNewAdapter extends ListAdapter {
	public CxPsDeliRetrunNewAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ItemHolder holder;
		if (contentView == null) {
			contentView = getInflater().inflate(
					R.layout.cx_cxpsdelivery_cxpsdelireturn_list_item, parent, false);
			holder = new ItemHolder(contentView);
			contentView.setTag(holder);
		} else {
			holder = (ItemHolder) contentView.getTag();
		}
		CxPsReturn data = (CxPsReturn) getItem(position);
		holder.lineNameTv.setText(data.getLinename());
		holder.returnCodeTv.setText(data.getReturnCode());
		holder.carnumberTv.setText(data.getCarnumber());
		holder.driverUsernameTv.setText(data.getDriverUserName());
		holder.returnDateTv.setText(data.getReturnDate());
		holder.statusNameTv.setText(data.getStatusName());
		// Only one row at a time can be open, since a single current index is compared with each
		// position.
		holder.getExpandLayout().setVisibility(getCurrentIndex() != position ? View.GONE : View.VISIBLE);
		// New listeners are made on each bind, so a recycled row never acts on the record it
		// showed before.
		holder.getItemLayout().setOnClickListener(new OnListItemClickListener(position, data));
		holder.editBtn.setOnClickListener(new OnListItemClickListener(position, data));
		holder.deleteBtn.setOnClickListener(new OnListItemClickListener(position, data));
		return contentView;
	}

	/**
	 * 内部类:ListView布局对应控件
	 *
	 */
	class ItemHolder extends BaseListHolder {
		private TextView lineNameTv;
		private TextView returnCodeTv;
		private TextView carnumberTv;
		private TextView driverUsernameTv;
		private TextView returnDateTv;
		private TextView statusNameTv;
		private ImageView editBtn;
		private ImageView deleteBtn;

		public ItemHolder(View view) {
			super(view);
			lineNameTv = (TextView) view.findViewById(R.id.tv_linename);
			returnCodeTv = (TextView) view.findViewById(R.id.tv_returncode);
			carnumberTv = (TextView) view.findViewById(R.id.tv_carnumber);
			driverUsernameTv = (TextView) view.findViewById(R.id.tv_driverusername);
			returnDateTv = (TextView) view.findViewById(R.id.tv_returndate);
			statusNameTv = (TextView) view.findViewById(R.id.tv_statusname);
			deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
			editBtn = (ImageView) view.findViewById(R.id.btn_edit);
		}
	}

	/**
	 * Carries the record of the row it was bound to; onClick branches on the id of the clicked
	 * view, so one class serves the row layout and both buttons.
	 */
	class OnListItemClickListener implements View.OnClickListener {

		private int position;
		private CxPsReturn cxPsReturn;

		public OnListItemClickListener(int position, CxPsReturn cxPsReturn) {
			this.position = position;
			this.cxPsReturn = cxPsReturn;
		}

		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.btn_delete) {
				// When the activity's isStatusAllowed rejects the record's status, a toast says
				// that submitted or approved orders can't be deleted, and no dialog opens.
				if (!getActivity().isStatusAllowed(cxPsReturn.getStatus())) {
					getActivity().showToast("【已提交】、【已审核】状态不允许删除!");
					return;
				}
				// The record is deleted only after the user confirms; the cast requires the
				// adapter to have been built by a CxPsDeliRetrunListActivityNew, or the click
				// throws ClassCastException.
				new ConfirmDialog(getActivity(), "是否删除该项",null, new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						((CxPsDeliRetrunListActivityNew) getActivity()).delete(cxPsReturn);
						// Reset before the refresh so that the redrawn list shows no row expanded.
						setCurrentIndex(-1);
						notifyDataSetChanged();
					}
				}).show();
			} else if (id == R.id.btn_edit) {
				((CxPsDeliRetrunListActivityNew) getActivity()).edit(cxPsReturn);
				setCurrentIndex(-1);
			} else if (id == R.id.expandable_toggle_button) {
				((CxPsDeliRetrunListActivityNew) getActivity()).edit(cxPsReturn);
				notifyDataSetChanged();
			}

		}
	}

}
