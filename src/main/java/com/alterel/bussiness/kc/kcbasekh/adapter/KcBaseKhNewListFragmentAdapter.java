/*
 * Binds each KcBaseKh in the list to a recycled row showing the wldw name, one date, a stock
 * figure and a deposit figure. The constructor's type flag fixes which date is shown for the
 * adapter's whole life: 0 picks the new date, and any other value picks the stop date. Rows are
 * reused through the view tag, so getView must set every shown field for each non-null item.
 */
package com.alterel.bussiness.kc.kcbasekh.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.fragment.BaseFragment;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class KcBaseKhNewListFragmentAdapter extends ListAdapter {
	
	/**
	 * Read on every getView call and set only by the constructor.
	 */
	private int type;
	
	public KcBaseKhNewListFragmentAdapter(BaseFragment fragment,
			List objectList,int type) {
		super(fragment, objectList);
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {//摆放子项   
		KcBaseKhNewItemHolder holder = null;
		// The first use of a row inflates the layout and stores its holder in the tag. Later calls
		// reuse the holder, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.kc_base_kcbasekh_newkh_list_item, null);
			holder = new KcBaseKhNewItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (KcBaseKhNewItemHolder) convertView.getTag();
		}
		KcBaseKh vo = (KcBaseKh)getItem(position);
		// A null item leaves the recycled row showing whatever the previous item set.
		if(vo != null)
		{
			holder.getTv_khName().setText(vo.getWldwName());
			if(type == 0)
			{
				holder.getTv_date().setText(vo.getNewDate());
			}
			else
			{
				holder.getTv_date().setText(vo.getStopDate());
			}
			// Both numbers go through NumUtil.numToStr and get a fixed label prefix.
			holder.getSlPackage().setText("店存：" + NumUtil.numToStr(vo.getSlPackage()));
			holder.getMoneyDj().setText("押金：" + NumUtil.numToStr(vo.getMoneyDj()));
		}

		return convertView;
	}

	/**
	 * Caches the four TextViews looked up once from the inflated row. Its setters are not called
	 * within this adapter.
	 */
	class KcBaseKhNewItemHolder extends BaseListHolder {
		
		private TextView tv_khName;
		private TextView tv_date;
		private TextView slPackage;
		private TextView moneyDj;

		public KcBaseKhNewItemHolder(View view) {
			super(view);
			tv_khName = (TextView)view.findViewById(R.id.tv_khName);
			tv_date = (TextView)view.findViewById(R.id.tv_date);
			slPackage = (TextView)view.findViewById(R.id.slPackage);
			moneyDj = (TextView)view.findViewById(R.id.moneyDj);
		}

		public TextView getTv_khName() {
			return tv_khName;
		}

		public void setTv_khName(TextView tv_khName) {
			this.tv_khName = tv_khName;
		}

		public TextView getTv_date() {
			return tv_date;
		}

		public void setTv_date(TextView tv_date) {
			this.tv_date = tv_date;
		}

		public TextView getSlPackage() {
			return slPackage;
		}

		public void setSlPackage(TextView slPackage) {
			this.slPackage = slPackage;
		}

		public TextView getMoneyDj() {
			return moneyDj;
		}

		public void setMoneyDj(TextView moneyDj) {
			this.moneyDj = moneyDj;
		}
		
	}

}
