/*
 * Shows a list of device records and lets the user expand a row, edit it or delete it. getView
 * fills one row from a SysDeviceInfo. A listener bound to each row position handles clicks. Which
 * row is expanded is kept in the base adapter's current index, read through getCurrentIndex and
 * setCurrentIndex. Each click changes that index and calls notifyDataSetChanged, so every visible
 * row is drawn again. Edit and delete go to the hosting SysDeviceInfoListAcitvity; delete goes
 * there only after the user confirms.
 */
package com.alterel.bussiness.device.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.device.activity.SysDeviceInfoListAcitvity;
import com.alterel.bussiness.device.entity.SysDeviceInfo;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class SysDeviceInfoAdapter extends ListAdapter {

	public SysDeviceInfoAdapter(BaseActivity activity, List objs) {
		super(activity, objs);
	}

	@Override
	public View getView(int currentIndex, View contentView, ViewGroup parent) {
		
		// 实例化控件
		ItemHolder itemHolder = null;
		// A new row is inflated only when there is no old view to reuse. The holder is kept in the
		// view's tag so a reused row skips the findViewById lookups.
		if (contentView == null) {
			contentView = getInflater().inflate(R.layout.sys_device_list_item, parent, false);
			itemHolder = new ItemHolder(contentView);
			contentView.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) contentView.getTag();
		}
		SysDeviceInfo d = (SysDeviceInfo) getItem(currentIndex);
		itemHolder.orgNameTv.setText(d.getOrgName());
		// Each optional field sets its visibility on both branches. A reused row may still carry
		// the text or visibility of the record it showed before.
		if (!Validation.isEmpty(d.getSn())) {
			itemHolder.snTv.setText("SN:" + d.getSn());
			itemHolder.snTv.setVisibility(View.VISIBLE);
		} else {
			itemHolder.snTv.setVisibility(View.GONE);
		}
		if (!Validation.isEmpty(d.getImei())) {
			itemHolder.imeiTv.setText("IMEI:" + d.getImei());
			itemHolder.imeiTv.setVisibility(View.VISIBLE);
		} else {
			itemHolder.imeiTv.setVisibility(View.GONE);
		}
		if (!Validation.isEmpty(d.getMac())) {
			itemHolder.macTv.setText("MAC:" + d.getMac());
			itemHolder.macTv.setVisibility(View.VISIBLE);
		} else {
			itemHolder.macTv.setVisibility(View.GONE);
		}
		itemHolder.deviceTypeNameTv.setText(d.getDeviceTypeName());
		itemHolder.statusNameTv.setText("是否有效：" + d.getStatusName());
		// Only the row whose position equals the adapter's current index shows its expand area, so
		// at most one row is open. An index of -1 matches no row.
		itemHolder.getExpandLayout().setVisibility(getCurrentIndex() != currentIndex ? View.GONE : View.VISIBLE);
		// A fresh listener is bound on every draw so it carries this row's position. The row body
		// gets no record because a toggle click needs only the position.
		itemHolder.getItemLayout().setOnClickListener(new OnListItemClickListener(currentIndex, null));
		itemHolder.editBtn.setOnClickListener(new OnListItemClickListener(currentIndex, d));
		itemHolder.deleteBtn.setOnClickListener(new OnListItemClickListener(currentIndex, d));
		return contentView;
	}
	
	/**
	 * Holds the position and record of the row it was bound to. onClick picks the action by the id
	 * of the clicked view, and ids it does not know do nothing.
	 */
	class OnListItemClickListener implements View.OnClickListener {

		private int position;
		private SysDeviceInfo labelInfo;

		public OnListItemClickListener(int position, SysDeviceInfo labelInfo) {
			this.position = position;
			this.labelInfo = labelInfo;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.expandable_toggle_button:
				// Clicking the open row closes it, and any other row opens instead. With row 2
				// open, clicking row 2 sets -1 and clicking row 5 sets 5.
				setCurrentIndex(getCurrentIndex() == position ? -1 : position);
				notifyDataSetChanged();
				break;
			case R.id.btn_edit:
				// The host activity must be a SysDeviceInfoListAcitvity, or this cast throws.
				// After the edit call, every row is collapsed.
				SysDeviceInfoListAcitvity grandFatherActivity = (SysDeviceInfoListAcitvity) getActivity();
				grandFatherActivity.edit(labelInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
				break;
			case R.id.btn_delete:
				// delete runs only when OK is pressed in the dialog. After that, every row is
				// collapsed.
				new ConfirmDialog(getActivity(), "是否删除该项", null, new ConfirmDialog.DialogClickListener() {

					@Override
					public void clickOk(ConfirmDialog dialog) {
						SysDeviceInfoListAcitvity grandFatherActivity = (SysDeviceInfoListAcitvity) getActivity();
						grandFatherActivity.delete(labelInfo);
						setCurrentIndex(-1);
						notifyDataSetChanged();
					}}).show();
				break;
			default:
				break;
			}
		}
	}

	class ItemHolder extends BaseListHolder {

		private TextView orgNameTv;
		private TextView snTv;
		private TextView imeiTv;
		private TextView deviceTypeNameTv;
		private TextView macTv;
		private TextView statusNameTv;

		private ImageView deleteBtn;
		private ImageView editBtn;
		
		public ItemHolder(View itemView) {
			super(itemView);
			orgNameTv = (TextView) itemView.findViewById(R.id.tv_orgName);
			snTv = (TextView) itemView.findViewById(R.id.tv_sn);
			imeiTv = (TextView) itemView.findViewById(R.id.tv_imei);
			deviceTypeNameTv = (TextView) itemView.findViewById(R.id.tv_deviceTypeName);
			macTv = (TextView) itemView.findViewById(R.id.tv_mac);
			statusNameTv = (TextView) itemView.findViewById(R.id.tv_statusName);
			
			deleteBtn = (ImageView) itemView.findViewById(R.id.btn_delete);
			editBtn = (ImageView) itemView.findViewById(R.id.btn_edit);
		}
	}

}
