/*
 * Shows CxBaseCar records as rows with car number, driver name, car type and state name, and lets
 * one row at a time expand to reveal edit and delete buttons. The open row is the current index
 * kept by ListAdapter. getView reads it to show or hide each expand area, and the click listener
 * changes it and calls notifyDataSetChanged so visible rows rebind. Edit and confirmed delete go
 * to the hosting KcVehicleListAcitvity, after which the open row is closed.
 */
package com.alterel.bussiness.kc.kcvehiclemanage.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcvehiclemanage.activity.KcVehicleListAcitvity;
import com.alterel.bussiness.kc.kcvehiclemanage.entity.CxBaseCar;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class KcVehicleAdapter extends ListAdapter {
	
	public KcVehicleAdapter(BaseActivity ctx, List data) {
		super(ctx, data);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.kc_kcvehiclemanage_kcvehicle_list_item, parent, false);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ItemHolder)convertView.getTag();
		}
		CxBaseCar car = (CxBaseCar)getItem(position);
		holder.carCodeTv.setText(car.getCarnumber());
		// carstate is an int, so appending "" yields "1" only for state 1. Those car numbers are
		// redrawn in red through HTML font markup, replacing the plain text set just above.
		if("1".equals(car.getCarstate()+"")){
			holder.carCodeTv.setText(Html.fromHtml("<font color=red>" + car.getCarnumber() + "</font>"));
		}
		holder.userFullNameTv.setText(car.getUserFullName());
		holder.carTypeTv.setText(car.getCartype());
		holder.curStateNameTv.setText(car.getCurStateName());
		
		//restore the expand listitem state
		holder.getExpandLayout().setVisibility(getCurrentIndex()==position? View.VISIBLE:View.GONE);
		// Listeners are created anew on every bind, so a recycled row never keeps an earlier row's
		// position. The row itself gets no car because the toggle case only needs the position.
		holder.getItemLayout().setOnClickListener(new OnListItemClickListener(position,null));
		holder.editBtn.setOnClickListener(new OnListItemClickListener(position,car));
		holder.deleteBtn.setOnClickListener(new OnListItemClickListener(position,car));
		
		return convertView;
	}
	
	//内部类，用类来装载ListView的布局所映射的UI对象
	//避免重复加载资源文件而降低效率
		class ItemHolder extends BaseListHolder{
		    
			private TextView carCodeTv;
			private TextView userFullNameTv;
			private TextView carTypeTv;
			private TextView curStateNameTv;
			private ImageView deleteBtn;
			private ImageView editBtn;
		    
			public ItemHolder(View view) {
				super(view);
				carCodeTv = (TextView)view.findViewById(R.id.tv_carcode);
				userFullNameTv = (TextView)view.findViewById(R.id.tv_userfullname);
				carTypeTv = (TextView)view.findViewById(R.id.tv_cartype);
				curStateNameTv = (TextView)view.findViewById(R.id.tv_curstatename);
				deleteBtn = (ImageView)view.findViewById(R.id.btn_delete);
				editBtn = (ImageView)view.findViewById(R.id.btn_edit);
			}
			
			
		}

		
		//list_item上按钮的点击监听事件内部类
		class OnListItemClickListener implements View.OnClickListener{
		private int position;
		private CxBaseCar cxBaseCar;
		public OnListItemClickListener(int position,CxBaseCar cxBaseCar) {
			this.position = position;
			this.cxBaseCar = cxBaseCar;
		}
	
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.expandable_toggle_button:
					// Clicking the open row closes it (-1), and any other row becomes the only
					// open one. For example, with row 2 open, clicking row 5 sets 5 and row 2
					// collapses on refresh.
					setCurrentIndex(getCurrentIndex()==position?-1:position);
					notifyDataSetChanged();  // Refreshes the ListView.
					break;
				// The edit and delete cases cast the host to KcVehicleListAcitvity, so this
				// adapter must be built with that activity.
				case R.id.btn_edit:
					((KcVehicleListAcitvity)getActivity()).edit(cxBaseCar);
					// Collapses the row after editing.
					setCurrentIndex(-1);
					notifyDataSetChanged();
					break;
				case R.id.btn_delete:
					// Deletion waits for the dialog's OK, then hands the car captured at bind time
					// to the activity's delete.
					ConfirmDialog dialog = new ConfirmDialog(getActivity(),"是否删除该项",null, new ConfirmDialog.DialogClickListener() {
						@Override
						public void clickOk(ConfirmDialog dialog) {
							((KcVehicleListAcitvity)getActivity()).delete(cxBaseCar);
							// The deleted row's expanded state is cleared.
							setCurrentIndex(-1);
							notifyDataSetChanged();
						}
					});
					dialog.show();
					break;
			}
		}
		
	}
}
