/*
 * Renders each shipment record (CxPsShip) as a list row for CxPsShipCheckListActivity, showing
 * driver, line, total loaded count, plate and loading time, and always hiding the two status
 * views. Rows reuse their inflated view through a holder kept in the view's tag. The adapter's
 * current index marks the one expanded row. A click listener built for each row hands the clicked
 * record to the activity's edit method, then sets the index to -1 and refreshes so the list
 * redraws with no row expanded. The activity passed in must be a CxPsShipCheckListActivity, or the
 * cast in the listener fails on click.
 */
package com.alterel.bussiness.cx.cxpsship.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxPsShipCheckListActivity;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CxPsShipCheckListAdapter extends ListAdapter{
	
	// 是否启用审核模式
            private boolean kcIfCheck;
        
            
	public CxPsShipCheckListAdapter(final BaseActivity baseActivity, final List list) {
		super(baseActivity, list);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The first bind inflates the row and stores a new holder in its tag; a recycled
		// convertView already carries its holder, so the findViewById lookups run once per view
		// rather than once per bind.
		CxPsShiListItemHolder holder;
		if (convertView == null)  {
			convertView = this.getInflater().inflate(R.layout.cx_ps_cxpsship_list_item, null);
			holder = new CxPsShiListItemHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (CxPsShiListItemHolder) convertView.getTag();
		}
		
		// getItem is cast to CxPsShip, so every element of the list given to the constructor must
		// be a CxPsShip.
		CxPsShip t = (CxPsShip) getItem(position);
		holder.getTv_driver().setText("司机:"+t.getDriverName());
		holder.getTv_line().setText("线路:"+t.getLineName());
		holder.getTv_sended_station().setText("装车总数:"+t.getPackges());
		holder.getTv_car_number().setText("  车牌:"+t.getCarNumber());
		holder.getTv_time().setText("装车时间:"+t.getShipDate());
		// 状态
		holder.getTv_curstate().setVisibility(View.GONE);
		holder.getTv_status().setVisibility(View.GONE);

		// Only the row whose position equals the adapter's current index shows its expand layout;
		// with the index at -1, no row does.
		holder.getExpandLayout().setVisibility(this.getCurrentIndex() == position ? View.VISIBLE : View.GONE);
		// Fresh listeners are created on each bind so each one captures the record at this
		// position, replacing those a recycled view held for its earlier row.
		holder.getItemLayout().setOnClickListener(new CxPsShiListItemOnClickListener(position, t));
		holder.getEditBtn().setOnClickListener(new CxPsShiListItemOnClickListener(position, t));
		holder.getDeleteBtn().setOnClickListener(new CxPsShiListItemOnClickListener(position, t));
		
		return convertView;
	}

	/**
	 * Dispatches on the clicked view's id; only the edit button and the expand toggle lead to an
	 * action here.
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
			// Opens the record for editing in the activity, then collapses the expanded row by
			// setting the index to -1 and redrawing.
			if(id == R.id.btn_edit){
				((CxPsShipCheckListActivity)CxPsShipCheckListAdapter.this.getActivity()).edit(this.cxPsShip);
				CxPsShipCheckListAdapter.this.setCurrentIndex(-1);
				CxPsShipCheckListAdapter.this.notifyDataSetChanged();
			}else if(id == R.id.expandable_toggle_button){
				((CxPsShipCheckListActivity)CxPsShipCheckListAdapter.this.getActivity()).edit(this.cxPsShip);
				CxPsShipCheckListAdapter.this.setCurrentIndex(-1);
				CxPsShipCheckListAdapter.this.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Caches the row's child views found by id, so getView only sets text and visibility.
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
		
	}


        

        public void setKcIfCheck(boolean kcIfCheck) {
            this.kcIfCheck = kcIfCheck;
        }
        
}
