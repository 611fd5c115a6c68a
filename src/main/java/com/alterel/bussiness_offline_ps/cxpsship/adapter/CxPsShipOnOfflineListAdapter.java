/*
 * Binds each dispatch record (CxPsShip) to a row of the cx_ps_cxpsship_list_item layout, and
 * reuses recycled rows through a holder kept in the view tag. The kcIfCheck flag, set through
 * setKcIfCheck, controls whether the status label is shown and whether deleting is limited by
 * status. One listener class handles clicks by view id. The toggle id expands or collapses a
 * single row through the adapter's current index. Edit and delete pass the record to the hosting
 * CxPsShipOnOfflineListActivity, which getActivity must return, then collapse all rows and redraw.
 */
package com.alterel.bussiness_offline_ps.cxpsship.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.bussiness_offline_ps.cxpsship.activity.CxPsShipOnOfflineListActivity;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 *
 *
 * 调度列表Adapter
 *
 */
public class CxPsShipOnOfflineListAdapter extends ListAdapter{
	//库存是否校验 库存是否限制
	private boolean kcIfCheck;
	
	/**
	 * getItem, getInflater, getActivity and the current-index state used below are inherited from
	 * ListAdapter, which receives the list here.
	 */
	public CxPsShipOnOfflineListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CxPsShiListItemHolder holder;
		// When no recycled row is passed in, one is inflated and its holder is saved in the tag,
		// so reused rows skip the view lookups.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.cx_ps_cxpsship_list_item, null);
			holder = new CxPsShiListItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CxPsShiListItemHolder) convertView.getTag();
		}

		// Every list element must be a CxPsShip, or this cast throws a ClassCastException.
		final CxPsShip item = (CxPsShip)getItem(position);
		holder.tv_driver.setText("司机:" + item.getDriverName());
		holder.tv_line.setText(item.getLineName());
		holder.tv_sended_station.setText("已配送站点:" + item.getRstsendcount());
		holder.tv_car_number.setText("  车牌:"+ item.getCarNumber());
		holder.tv_time.setText("装车时间:"+ item.getShipDate());
		holder.tv_curstate.setText(item.getCurStateName());
		// The status label is colored by status value only when kcIfCheck is on. Otherwise it is
		// hidden.
		if(kcIfCheck){
			holder.getTv_status().setText(item.getStatusName());
			holder.getTv_status().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), item.getStatus()));
		}else{
			holder.getTv_status().setVisibility(View.GONE);
		}

		
		// A row is expanded only when its position equals the current index. An index of -1
		// collapses every row.
		holder.getExpandLayout().setVisibility(
				getCurrentIndex() == position ? View.VISIBLE : View.GONE);
		// The row click only toggles expansion, which uses the position and not the record, so
		// null is passed.
		holder.getItemLayout().setOnClickListener(
				new CxPsShiListItemOnClickListener(position, null));
		holder.getEditBtn().setOnClickListener(
				new CxPsShiListItemOnClickListener(position, item));
		holder.getDeleteBtn().setOnClickListener(
				new CxPsShiListItemOnClickListener(position, item));
	
		return convertView;
	}
	/**
	 * Caches the row's child views, which are looked up once in the constructor. The accessors
	 * only swap or return those references.
	 */
	class CxPsShiListItemHolder extends BaseListHolder {
		private ImageView deleteBtn;
		private ImageView editBtn;
		private TextView tv_driver;
		private TextView tv_line;
		private TextView tv_sended_station;
		private TextView tv_car_number;
		private TextView tv_time;
		private TextView tv_curstate;
		private TextView tv_status;
	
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
			tv_curstate =(TextView) view.findViewById(R.id.tv_curstate);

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

	/**
	 * Binds a position and record to a click, and picks the action from the clicked view's id.
	 */
	class CxPsShiListItemOnClickListener implements View.OnClickListener {
		private int position;
		private CxPsShip cxPsShip;

		public CxPsShiListItemOnClickListener(int position, CxPsShip cxPsShip) {
			this.position = position;
			this.cxPsShip = cxPsShip;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.expandable_toggle_button:
				// Toggles expansion. For example, with current index 3, clicking position 3 gives
				// -1 and collapses the row, while clicking position 5 gives 5, so at most one row
				// is open at a time.
				setCurrentIndex(getCurrentIndex() == position ? -1 : position);
				notifyDataSetChanged();
				break;
			// After the activity opens the record for editing, the index is cleared so no row
			// stays expanded on redraw.
			case R.id.btn_edit:
				((CxPsShipOnOfflineListActivity) getActivity()).edit(cxPsShip);
				setCurrentIndex(-1);
				notifyDataSetChanged();
				break;
			case R.id.btn_delete:	
				// With the check on, only status -1 or 0 may be deleted. For example, status 2
				// fails both tests, so a toast appears and the method returns before any dialog. A
				// null status would throw in toString.
				if(kcIfCheck){
					if (!"-1".equals(cxPsShip.getStatus().toString())
							&& !"0".equals(cxPsShip.getStatus().toString())) {
						((CxPsShipOnOfflineListActivity) getActivity()).showToast("【已提交】、【已审核】状态不允许删除!");
						return;
					}
				}
				
				// The activity's delete, the collapse and the redraw run only in clickOk, after
				// the user confirms.
				new ConfirmDialog(getActivity(),"是否删除该项", null, new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						((CxPsShipOnOfflineListActivity) getActivity()).delete(cxPsShip);
						setCurrentIndex(-1);
						notifyDataSetChanged();
					}
				}).show();				
				break;
				
			default:
				break;
			}

		}
	}

	/**
	 * The flag is read on each bind and each delete click, so redraw the list for a change to show
	 * in the rows.
	 */
	public void setKcIfCheck(boolean kcIfCheck) {
		this.kcIfCheck = kcIfCheck;
	}
	
	
}
