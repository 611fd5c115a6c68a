/*
 * Backs the editable list of offline shipment records: getView fills the same row fields as the
 * review list, adds a sync label, expands only the row at getCurrentIndex(), and shows edit and
 * delete buttons only while the record is unsynced. Clicks on the row, edit and delete buttons
 * reach one listener that branches on view id. The toggle id flips which row is expanded; edit and
 * delete call into the host CxPsShipOfflineListActivity and collapse the expansion, with delete
 * guarded by status and a confirm dialog. The adapter must therefore be hosted by that activity.
 */
package com.alterel.bussiness_offline.cxps.ship.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.bussiness_offline.cxps.ship.activity.CxPsShipOfflineListActivity;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 *
 * <b>功能描述：</b> 发货清单适配器<br> 
 * 
 */
public class CxPsShipOfflineListAdapter extends ListAdapter {

	public CxPsShipOfflineListAdapter(BaseActivity activity, List<CxPsShip> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		CxPsShiListItemHolder holder;
		if (null == convertView) {
			view = getInflater().inflate(R.layout.cx_ps_cxpsship_list_item, null);
			holder = new CxPsShiListItemHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (CxPsShiListItemHolder) convertView.getTag();
		}
		CxPsShip cxPsShip = (CxPsShip) getItem(position);
		holder.tv_driver.setText("司机:" + cxPsShip.getDriverName());
		holder.tv_line.setText(cxPsShip.getLineName());
		holder.tv_sended_station.setText("已配送站点:" + cxPsShip.getRstsendcount());
		holder.tv_car_number.setText("  车牌:" + cxPsShip.getCarNumber());
		holder.tv_time.setText("装车时间:" + cxPsShip.getShipDate());
		holder.tv_curstate.setText(cxPsShip.getCurStateName());
		// An ifSync of 0 gives an empty label; any other value shows the synced text.
		holder.tv_ifSync.setText(cxPsShip.getIfSync() == 0 ? "" : "已同步云餐销系统");
		holder.getTv_status().setText(cxPsShip.getStatusName());
		holder.getTv_status().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), cxPsShip.getStatus()));

		// 根据扩展标志，是否隐藏扩展部分
		LinearLayout layout = holder.getExpandLayout();
		// A single shared index decides expansion, so at most one row is open at a time, and -1
		// collapses all of them.
		layout.setVisibility(getCurrentIndex() == position ? View.VISIBLE : View.GONE);

		// 单据同步
		boolean flag = (cxPsShip.getIfSync() == 1);
		// 编辑按钮和删除按钮
		holder.getEditBtn().setVisibility(flag ? View.GONE : View.VISIBLE);
		// The buttons hide only when ifSync is exactly 1, while the label above appears for any
		// non-zero value.
		holder.getDeleteBtn().setVisibility(flag ? View.GONE : View.VISIBLE);

		// 绑定事件
		holder.getItemLayout().setOnClickListener(new CxPsShiListItemOnClickListener(position, cxPsShip));
		// New listeners are bound on each call so they capture the current position and record,
		// not those of the row this view was recycled from.
		holder.getEditBtn().setOnClickListener(new CxPsShiListItemOnClickListener(position, cxPsShip));
		holder.getDeleteBtn().setOnClickListener(new CxPsShiListItemOnClickListener(position, cxPsShip));
		return view;
	}

	/**
	 * Caches the row's views once per inflated row, as in the review adapter, plus the sync label.
	 */
	class CxPsShiListItemHolder extends BaseListHolder {
		/**
		 * 司机
		 */
		private TextView tv_driver;

		/**
		 * 线路
		 */
		private TextView tv_line;

		/**
		 * 已配送站点数量
		 */
		private TextView tv_sended_station;

		/**
		 * 车牌
		 */
		private TextView tv_car_number;

		/**
		 * 配单时间
		 */
		private TextView tv_time;

		/**
		 * 单据同步状态
		 */
		private TextView tv_ifSync;

		/**
		 * 状态
		 */
		private TextView tv_status;

		/**
		 * 当前状态
		 */
		private TextView tv_curstate;

		private ImageView deleteBtn;
		private ImageView editBtn;

		public CxPsShiListItemHolder(View view) {
			super(view);
			deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
			editBtn = (ImageView) view.findViewById(R.id.btn_edit);
			tv_driver = (TextView) view.findViewById(R.id.tv_driver);
			tv_line = (TextView) view.findViewById(R.id.tv_line);
			tv_sended_station = (TextView) view.findViewById(R.id.tv_sended_station);
			tv_car_number = (TextView) view.findViewById(R.id.tv_car_number);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			tv_status = (TextView) view.findViewById(R.id.tv_status);
			tv_curstate = (TextView) view.findViewById(R.id.tv_curstate);
			tv_ifSync = (TextView) view.findViewById(R.id.tv_ifSync);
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

		public TextView getTv_driver() {
			return tv_driver;
		}

		public void setTv_driver(TextView tv_driver) {
			this.tv_driver = tv_driver;
		}

		public TextView getTv_line() {
			return tv_line;
		}

		public void setTv_line(TextView tv_line) {
			this.tv_line = tv_line;
		}

		public TextView getTv_sended_station() {
			return tv_sended_station;
		}

		public void setTv_sended_station(TextView tv_sended_station) {
			this.tv_sended_station = tv_sended_station;
		}

		public TextView getTv_car_number() {
			return tv_car_number;
		}

		public void setTv_car_number(TextView tv_car_number) {
			this.tv_car_number = tv_car_number;
		}

		public TextView getTv_time() {
			return tv_time;
		}

		public void setTv_time(TextView tv_time) {
			this.tv_time = tv_time;
		}

		public TextView getTv_status() {
			return tv_status;
		}

		public void setTv_status(TextView tv_status) {
			this.tv_status = tv_status;
		}

		public TextView getTv_curstate() {
			return tv_curstate;
		}

		public void setTv_curstate(TextView tv_curstate) {
			this.tv_curstate = tv_curstate;
		}
	}

	// 列表行及编辑、删除按钮的点击事件
	class CxPsShiListItemOnClickListener implements View.OnClickListener{

		/**
		 * Captured at bind time; the toggle case compares this position against the current index.
		 */
		private int position;
		
		private CxPsShip cxPsShip;

		public CxPsShiListItemOnClickListener(int position, CxPsShip cxPsShip) {
			this.position = position;
			this.cxPsShip = cxPsShip;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			// Hands the captured record to the activity's edit and clears the expanded index.
			case R.id.btn_edit: // 编辑按钮
				((CxPsShipOfflineListActivity)getActivity()).edit(cxPsShip);
				// 编辑后收缩按钮
				setCurrentIndex(-1);
				break;
			case R.id.btn_delete: // 删除按钮
				// Deletion is allowed only for status -1 or 0, compared as strings; any other
				// status, e.g. 1, shows a toast and returns before the dialog opens.
				if (!"-1".equals(cxPsShip.getStatus().toString()) && !"0".equals(cxPsShip.getStatus().toString())) {
					((CxPsShipOfflineListActivity)getActivity()).showToast("【已提交】、【已审核】状态不允许删除!");
					return;
				}
				// The activity removes the record only after OK; the index is then reset and the
				// list refreshed so no row stays expanded over shifted positions.
				new ConfirmDialog(getActivity(), "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						((CxPsShipOfflineListActivity)getActivity()).delete(cxPsShip);
						// 删除后收缩按钮
						setCurrentIndex(-1);
						notifyDataSetChanged();
					}
				}).show();
				break;
			case R.id.expandable_toggle_button:
				// 设置扩展按钮收缩
				setCurrentIndex(getCurrentIndex() == position ? -1 : position);
				notifyDataSetChanged();
				break;
			}
		}
	}

}
