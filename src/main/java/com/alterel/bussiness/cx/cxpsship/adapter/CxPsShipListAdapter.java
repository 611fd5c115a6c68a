/*
 * Renders each shipment record (CxPsShip) as a row for CxPsShipListActivity and routes row actions
 * back to it. When kcIfCheck, set through setKcIfCheck, is true, rows show a colored status name,
 * and deletion is refused for records whose status is neither "-1" nor "0". When kcIfCheck is
 * false, the status view is hidden and any record can be deleted after confirmation. The adapter's
 * current index marks the expanded row; each action sets it to -1 and refreshes so the list
 * redraws collapsed. The activity passed in must be a CxPsShipListActivity, or the casts in the
 * listener fail on click.
 */
package com.alterel.bussiness.cx.cxpsship.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxPsShipListActivity;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CxPsShipListAdapter extends ListAdapter{
	
	// 是否启用审核模式
            private boolean kcIfCheck;
        
            
	public CxPsShipListAdapter(final BaseActivity baseActivity, final List list) {
		super(baseActivity, list);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder stored in the view tag lets recycled rows skip the child lookups.
		CxPsShiListItemHolder holder;
		if (convertView == null)  {
			convertView = this.getInflater().inflate(R.layout.cx_ps_cxpsship_list_item, null);
			holder = new CxPsShiListItemHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (CxPsShiListItemHolder) convertView.getTag();
		}
		
		CxPsShip t = (CxPsShip) getItem(position);
		holder.getTv_driver().setText("司机:"+t.getDriverName());
		// Unlike the other fields, the line name is shown without a label.
		holder.getTv_line().setText(t.getLineName());
		holder.getTv_sended_station().setText("已配送站点:"+t.getRstsendcount());
		holder.getTv_car_number().setText("  车牌:"+t.getCarNumber());
		holder.getTv_time().setText("装车时间2:"+t.getShipDate());
		holder.getTv_curstate().setText(t.getCurStateName());
		// tv_ifSync is used here to show the total packed count.
		holder.getTv_ifSync().setText("总装箱:"+t.getPackges());
		// In review mode both the status text and its color come from the record's status, with
		// AppColorsUtil choosing the color.
		if(kcIfCheck){
		    holder.getTv_status().setText(t.getStatusName());
		    holder.getTv_status().setTextColor(AppColorsUtil.getColorByStatus(this.getActivity(), t.getStatus()));
		}else{
		    holder.getTv_status().setVisibility(View.GONE);
		}
		
		// Only the row at the current index shows its expand layout.
		holder.getExpandLayout().setVisibility(this.getCurrentIndex() == position ? View.VISIBLE : View.GONE);
		// New listeners are made on each bind so each one captures this row's record, not the
		// record a recycled view last showed.
		holder.getItemLayout().setOnClickListener(new CxPsShiListItemOnClickListener(position, t));
		holder.getEditBtn().setOnClickListener(new CxPsShiListItemOnClickListener(position, t));
		holder.getDeleteBtn().setOnClickListener(new CxPsShiListItemOnClickListener(position, t));
		
		return convertView;
	}

	/**
	 * Handles edit, expand-toggle and delete clicks for one row; the edit and toggle branches both
	 * open the record in the activity's editor.
	 */
	class CxPsShiListItemOnClickListener implements View.OnClickListener{
		
		private int position; 
		private CxPsShip cxPsShip;

		
		public CxPsShiListItemOnClickListener(int position,CxPsShip t){
			this.position = position;
			this.cxPsShip = t;
		}

		@Override
		public void onClick(View view){
			int id = view.getId();
			if(id == R.id.btn_edit){
				((CxPsShipListActivity)CxPsShipListAdapter.this.getActivity()).edit(this.cxPsShip);
				CxPsShipListAdapter.this.setCurrentIndex(-1);
				CxPsShipListAdapter.this.notifyDataSetChanged();
			}else if(id == R.id.expandable_toggle_button){
				((CxPsShipListActivity)CxPsShipListAdapter.this.getActivity()).edit(this.cxPsShip);
				CxPsShipListAdapter.this.setCurrentIndex(-1);
				CxPsShipListAdapter.this.notifyDataSetChanged();
			}else if(id == R.id.btn_delete){
			        
			        // The status is compared as text. With review mode on, only "-1" and "0" pass;
			        // any other status, which the message names as submitted or reviewed, shows a
			        // toast and stops before the dialog. With review mode off, the check is
			        // skipped.
			        if(kcIfCheck  && !"-1".equals(this.cxPsShip.getStatus().toString())&& !"0".equals(this.cxPsShip.getStatus().toString())){
			            ((CxPsShipListActivity)CxPsShipListAdapter.this.getActivity()).showToast("【已提交】、【已审核】状态不允许删除!");
			            return;
			        }
			    
				// Deletion runs only when the user confirms. The activity's delete receives the
				// record captured at bind time, then the row collapses and the list redraws.
				new ConfirmDialog(CxPsShipListAdapter.this.getActivity(), "是否删除该项", null,  new ConfirmDialog.DialogClickListener(){
					@Override
					public void clickOk(ConfirmDialog confirmDialog) {
						((CxPsShipListActivity)CxPsShipListAdapter.this.getActivity()).delete(CxPsShiListItemOnClickListener.this.cxPsShip);
						CxPsShipListAdapter.this.setCurrentIndex(-1);
						CxPsShipListAdapter.this.notifyDataSetChanged();
					}
				}).show();
			}
		}
	}
	
	/**
	 * Caches the row's child views, including tv_ifSync, which the check-list holder does not
	 * have.
	 */
	class CxPsShiListItemHolder extends BaseListHolder{
		private ImageView editBtn;
		private ImageView deleteBtn;
		private TextView tv_driver;//司机
		private TextView tv_line;//cx_ps_lines
		private TextView tv_sended_station;//发货站点
		private TextView tv_car_number;//车牌
		private TextView tv_time;//装车时间
		private TextView tv_status;
		private TextView tv_curstate;
		private TextView tv_ifSync;
		
		public CxPsShiListItemHolder(View view) {
			super(view);
			deleteBtn = (ImageView)view.findViewById(R.id.btn_delete);
			editBtn = (ImageView)view.findViewById(R.id.btn_edit);
			tv_driver = (TextView)view.findViewById(R.id.tv_driver);
			tv_line = (TextView)view.findViewById(R.id.tv_line);
			tv_sended_station = (TextView)view.findViewById(R.id.tv_sended_station);
			tv_car_number = (TextView)view.findViewById(R.id.tv_car_number);
			tv_time = (TextView)view.findViewById(R.id.tv_time);
			tv_status = (TextView)view.findViewById(R.id.tv_status);
			tv_curstate = (TextView)view.findViewById(R.id.tv_curstate);
			tv_ifSync = (TextView)view.findViewById(R.id.tv_ifSync);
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

		public void setDeleteBtn(ImageView btn) {
			this.deleteBtn = btn;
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

		public TextView getTv_ifSync() {
			return tv_ifSync;
		}

		public void setTv_ifSync(TextView tv_ifSync) {
			this.tv_ifSync = tv_ifSync;
		}
		
		
		
	}


        

        /**
         * The flag is read on every bind and every delete click, so a change shows on rows only
         * when they are next redrawn.
         */
        public void setKcIfCheck(boolean kcIfCheck) {
            this.kcIfCheck = kcIfCheck;
        }
        
}
