/*
 * Shows a list of CxBaseCar records, one row each with the car number, two labelled money amounts,
 * a labelled count with the user's unit, and a per-unit figure derived from those. getView reuses
 * recycled rows through a holder kept in the view tag and reads the record at the position from
 * ListAdapter. Both money amounts and the derived figure go through the shared two-decimal
 * pattern.
 */
package com.alterel.bussiness.kc.kcvehiclemanage.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcvehiclemanage.entity.CxBaseCar;
import com.alterel.common.util.StringUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.text.DecimalFormat;
import java.util.List;

public class CxBaseCarFeeCountAdapter extends ListAdapter {
	/**
	 * Formats with exactly two decimals: 1234.5 becomes "1234.50" and 7 becomes "7.00".
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	public CxBaseCarFeeCountAdapter(BaseActivity ctx, List data) {
		super(ctx, data);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CxBaseCarFeeCountHolder holder = null;
		if (convertView == null) {
			//初始化list_item视图
			convertView = getInflater().inflate(R.layout.cx_base_cxbasecar_feecount_list_item, null);
			holder = new CxBaseCarFeeCountHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CxBaseCarFeeCountHolder)convertView.getTag();
		}
		CxBaseCar cxBaseCar = (CxBaseCar)getItem(position);
		holder.tv_carNumber.setText(cxBaseCar.getCarnumber());
		holder.tv_zsfy.setText("折损费用:"+df.format(cxBaseCar.getPrice()));
		holder.tv_rczc.setText("日常支出:"+df.format(cxBaseCar.getFee()));
		holder.tv_pssl.setText("配送数量:"+cxBaseCar.getSlquaps()+getActivity().getUserInfo().getPsUnit());
		// The per-unit figure is (price + fee) / slquaps. For price 1000, fee 200 and slquaps 4
		// this gives 300.0, shown as "300.00/" followed by the unit.
		double cbfloat = (cxBaseCar.getPrice()+cxBaseCar.getFee())/cxBaseCar.getSlquaps();
		cbfloat = StringUtil.isNumber(cbfloat+"")?cbfloat:0.0;
		// With slquaps 0 and a positive sum, the double quotient is Infinity. Its string form is
		// turned into 0.0 here, so the row shows "0.00".
		cbfloat = "Infinity".equals(cbfloat+"")?0.0:cbfloat;
		String cb = df.format(cbfloat);
		holder.tv_cb.setText(cb+"/"+getActivity().getUserInfo().getPsUnit());
		// The expand area is hidden on every bind, so rows in this list never show it.
		holder.getExpandLayout().setVisibility(View.GONE);
		
		return convertView;
	}
	
	//内部类，用类来装载ListView的布局所映射的UI对象
	//避免重复加载资源文件而降低效率
	class CxBaseCarFeeCountHolder extends BaseListHolder{
		private TextView tv_carNumber;
		private TextView tv_cb; 
		private TextView tv_zsfy;
		private TextView tv_rczc;
		private TextView tv_pssl;
		/**
		 * Looks up the five text views once per inflated row; getView then writes straight into
		 * these fields on each rebind.
		 */
		public CxBaseCarFeeCountHolder(View view) {
			super(view);
			this.tv_carNumber = (TextView)view.findViewById(R.id.tv_carNumber);
			this.tv_cb = (TextView)view.findViewById(R.id.tv_cb);
			this.tv_zsfy = (TextView)view.findViewById(R.id.tv_zsfy);
			this.tv_rczc = (TextView)view.findViewById(R.id.tv_rczc);
			this.tv_pssl = (TextView)view.findViewById(R.id.tv_pssl);
		}
		public TextView getTv_carNumber() {
			return tv_carNumber;
		}
		public void setTv_carNumber(TextView tv_carNumber) {
			this.tv_carNumber = tv_carNumber;
		}
		public TextView getTv_cb() {
			return tv_cb;
		}
		public void setTv_cb(TextView tv_cb) {
			this.tv_cb = tv_cb;
		}
		public TextView getTv_zsfy() {
			return tv_zsfy;
		}
		public void setTv_zsfy(TextView tv_zsfy) {
			this.tv_zsfy = tv_zsfy;
		}
		public TextView getTv_rczc() {
			return tv_rczc;
		}
		public void setTv_rczc(TextView tv_rczc) {
			this.tv_rczc = tv_rczc;
		}
		public TextView getTv_pssl() {
			return tv_pssl;
		}
		public void setTv_pssl(TextView tv_pssl) {
			this.tv_pssl = tv_pssl;
		}
		
	}
	

}
