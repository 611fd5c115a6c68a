/*
 * Shows one vehicle's reconciliation card per list position, where each item is a list of
 * CxPsDeliveryReturnCy records and the first record supplies the car number. getView reuses the
 * row through the ViewHolder kept in the view tag. It then hands the record list to
 * reViewSubContentLl, which grows or shrinks the inner LinearLayout to one child per record and
 * fills each child. Delivered quantity is derived as balance plus loaded minus remaining, and the
 * two difference fields turn red unless they are exactly "0".
 */
package com.alterel.bussiness.cx.cxpsdelivery.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryReturnCy;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.MapAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CxPsDeliveryCjFhHzAdapter extends MapAdapter {

	public CxPsDeliveryCjFhHzAdapter(BaseActivity activity, List list, Map map) {
		super(activity, list, map);
	}

	private List carIds = new ArrayList();

	class ViewHolder {
		private TextView carNumberTv;
		private LinearLayout contentLl;

		public ViewHolder(View view) {
			carNumberTv = (TextView) view.findViewById(R.id.tv_car_number);
			contentLl = (LinearLayout) view.findViewById(R.id.ll_content);
		}
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder holder;
		// A null view means no recycled row is available, so the layout is inflated and its holder
		// is stored in the tag; otherwise the holder cached earlier is reused.
		if (view == null) {
			view = getActivity().getLayoutInflater().inflate(R.layout.cx_cxpsdelivery_cjfhhz_list_item, viewgroup,
					false);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		List<CxPsDeliveryReturnCy> rc = (List<CxPsDeliveryReturnCy>) getItem(i);
		// A null or empty record list returns the view without setting any text.
		if (rc == null || rc.size() <= 0)
			return view;
		
		// 车牌等信息刷新
		holder.carNumberTv.setText("车牌：" + rc.get(0).getCARNUMBER());
		
		reViewSubContentLl(holder.contentLl, rc);
		
		return view;
	}

	/**
	 * Keeps one child per record. With 3 records and 5 children, the first 2 children are removed;
	 * with 4 records and 1 child, 3 children are inflated. Each child i is then filled from record
	 * i.
	 */
	private void reViewSubContentLl(LinearLayout ll, List<CxPsDeliveryReturnCy> mdata) {
		int dataSize = mdata.size();
		int viewCount = ll.getChildCount();
		if (dataSize < viewCount) {
			ll.removeViews(0, viewCount - dataSize);
		} else {
			int diff = dataSize - viewCount;
			for (int i = 0; i < diff; i++) {
				ll.addView(getActivity().getLayoutInflater().inflate(R.layout.cx_cxpsdelivery_cjfhhz_list_item_chlid, null));
			}
		}
		for (int i = 0; i < mdata.size(); i++) {
			CxPsDeliveryReturnCy rc = mdata.get(i);	
			View vChild = ll.getChildAt(i);
			((TextView) vChild.findViewById(R.id.tv_hpName)).setText(rc.getHP_NAME());
			// The balance field is only made visible here when getIfReturnIn() is 0; this method
			// never hides it.
			if (getActivity().getUserInfo().getIfReturnIn() == 0) {
				((TextView) vChild.findViewById(R.id.tv_sl_jc)).setVisibility(View.VISIBLE);
			}
			((TextView) vChild.findViewById(R.id.tv_sl_jc)).setText("结存：" + rc.getSL_JC());
			((TextView) vChild.findViewById(R.id.tv_sl_qua_ps)).setText("装车：" + rc.getSL_QUA());
			//配送=结存+装车-剩余
			double sl_ps=Double.parseDouble(rc.getSL_JC())+Double.parseDouble(rc.getSL_QUA())-Double.parseDouble(rc.getSL_REMAIN());
			((TextView) vChild.findViewById(R.id.tv_sl_ps)).setText("配送：" + df(sl_ps));
			((TextView) vChild.findViewById(R.id.tv_sl_remain)).setText("剩余：" + rc.getSL_REMAIN());			
			((TextView) vChild.findViewById(R.id.tv_sl_return)).setText("回收：" + rc.getSL_RETURN());
			((TextView) vChild.findViewById(R.id.tv_sl_in_package1)).setText("实剩：" + rc.getSL_IN_PACKAGE1());			
			((TextView) vChild.findViewById(R.id.tv_sl_in_package2)).setText("实收：" + rc.getSL_IN_PACKAGE2());			
			((TextView) vChild.findViewById(R.id.tv_ce_remain)).setText("剩差：" + rc.getCE_REMAIN());
			((TextView) vChild.findViewById(R.id.tv_ce_return)).setText("收差：" + rc.getCE_RETURN());
			// 剩差与收差不为0则变红
			TextView ceRemainTv = (TextView) vChild.findViewById(R.id.tv_ce_remain);
			// Each child's original text colours are saved once, under its own view id as the tag
			// key, so a reused child can get them back when its difference returns to zero.
			TextView ceReturnTv = (TextView) vChild.findViewById(R.id.tv_ce_return);
			if (ceRemainTv.getTag(R.id.tv_ce_remain) == null)
				ceRemainTv.setTag(R.id.tv_ce_remain, ceRemainTv.getTextColors());
			if (ceReturnTv.getTag(R.id.tv_ce_return) == null)
				ceReturnTv.setTag(R.id.tv_ce_return, ceReturnTv.getTextColors());
			// The raw string is compared with exactly "0", so a value such as "0.0" still turns
			// the field red.
			if (!"0".equals(rc.getCE_REMAIN()))
				((TextView) vChild.findViewById(R.id.tv_ce_remain)).setTextColor(getActivity().getResources().getColor(R.color.red));
			else
				ceRemainTv.setTextColor((ColorStateList) ceRemainTv.getTag(R.id.tv_ce_remain));
			if (!"0".equals(rc.getCE_RETURN()))
				((TextView) vChild.findViewById(R.id.tv_ce_return)).setTextColor(getActivity().getResources().getColor(R.color.red));
			else
				ceReturnTv.setTextColor((ColorStateList) ceReturnTv.getTag(R.id.tv_ce_return));
		}
	}

	/**
	 * Formats with at most two decimals and no trailing zeros, so 3.0 gives "3" and 1.236 gives
	 * "1.24".
	 */
	public String df(double val) {
		DecimalFormat df = new DecimalFormat("##.##");
		return df.format(val);
	}

}
