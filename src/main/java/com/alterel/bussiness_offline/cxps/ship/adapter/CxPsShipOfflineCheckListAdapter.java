/*
 * Read-only adapter for shipment records under review: getView reuses a holder kept in the row's
 * tag to fill driver, line, delivered-station count, plate, ship date, current state and status
 * labels. It colours the status by its code and hides the row's expand area on each bind. No click
 * listeners are set, so rows here offer no edit, delete or expand action.
 */
package com.alterel.bussiness_offline.cxps.ship.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 *
 * <b>功能描述：</b> 审核的发货清单适配器<br> 
 * 
 */
public class CxPsShipOfflineCheckListAdapter extends ListAdapter {

	public CxPsShipOfflineCheckListAdapter(BaseActivity activity, List<CxPsShip> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		CxPsShiListItemHolder holder;
		// A fresh row gets a new holder stored in its tag; a recycled row takes that holder back,
		// so child views are looked up once per inflated row.
		if (null == convertView) {
			view = getInflater().inflate(R.layout.cx_ps_cxpsship_list_item, null);
			holder = new CxPsShiListItemHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (CxPsShiListItemHolder) convertView.getTag();
		}
		CxPsShip cxPsShip = (CxPsShip) getItem(position);
		// Fixed labels are prefixed to each value; string concatenation turns a null value into
		// the text null.
		holder.tv_driver.setText("司机:" + cxPsShip.getDriverName());
		holder.tv_line.setText(cxPsShip.getLineName());
		holder.tv_sended_station.setText("已配送站点:" + cxPsShip.getRstsendcount());
		holder.tv_car_number.setText("  车牌:" + cxPsShip.getCarNumber());
		holder.tv_time.setText("装车时间:" + cxPsShip.getShipDate());
		holder.tv_curstate.setText(cxPsShip.getCurStateName());
		holder.getTv_status().setText(cxPsShip.getStatusName());
		// The colour comes from AppColorsUtil for the record's status code and is set on each bind
		// because a recycled row keeps its previous colour.
		holder.getTv_status().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), cxPsShip.getStatus()));

		// 隐藏扩展部分
		holder.getExpandLayout().setVisibility(View.GONE);
		// The expand area, supplied by BaseListHolder, is hidden on each bind so a recycled row
		// never shows it open.
		return view;
	}

	/**
	 * Caches the row's child views; the expand area and item layout come from BaseListHolder.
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
		 * 状态
		 */
		private TextView tv_status;

		/**
		 * 当前状态
		 */
		private TextView tv_curstate;


		/**
		 * Fetched from btn_delete and btn_edit in the shared row layout and exposed through
		 * getters; getView here leaves them as inflated.
		 */
		private ImageView deleteBtn;
		private ImageView editBtn;

		/**
		 * Resolves each child view once when the row is created; an id missing from
		 * cx_ps_cxpsship_list_item leaves that field null.
		 */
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
		}

		/**
		 * Getters and setters let callers read or swap cached views; getView reads tv_status
		 * through its getter and the other labels directly.
		 */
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



}
