/*
 * Shows one return document per list position, where each item is a list of CxPsDeliveryReturnCyD
 * records. The first record fills the header: return code, the date reformatted to yyyy.MM.dd, car
 * number and driver. reViewSubContentLl then keeps one inner child per record and fills it. Every
 * quantity is parsed as a double and reformatted by df. Unlike the vehicle summary, the delivered
 * quantity is read directly from SL_PACKAGE_PS instead of being derived.
 */
package com.alterel.bussiness.cx.cxpsdelivery.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryReturnCyD;
import com.alterel.common.util.DateFunc;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.MapAdapter;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class CxPsDeliveryCjFhHzDAdapter extends MapAdapter {

	public CxPsDeliveryCjFhHzDAdapter(BaseActivity activity, List list, Map map) {
		super(activity, list, map);
	}

	class ViewHolder {
		private TextView returnpCodeTv;
		private TextView returnDateTv;
		private TextView carNumberTv;
		private TextView driverUserNameTv;

		private LinearLayout contentLl;

		public ViewHolder(View view) {
			returnpCodeTv = (TextView) view.findViewById(R.id.tv_returncode);
			returnDateTv = (TextView) view.findViewById(R.id.tv_returndate);
			carNumberTv = (TextView) view.findViewById(R.id.tv_car_number);
			driverUserNameTv = (TextView) view.findViewById(R.id.tv_driverusername);
			contentLl = (LinearLayout) view.findViewById(R.id.ll_content);
		}
	}

	/**
	 * Reuses the recycled row's holder when one exists. The header comes from rc.get(0), so each
	 * item must hold at least one record.
	 */
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder holder;
		if (view == null) {
			view = getActivity().getLayoutInflater().inflate(R.layout.cx_cxpsdelivery_cjfhhzd_list_item, viewgroup,
					false);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		List<CxPsDeliveryReturnCyD> rc = (List<CxPsDeliveryReturnCyD>) getItem(i);
		CxPsDeliveryReturnCyD rcd = rc.get(0);
		holder.returnpCodeTv.setText(rcd.getRETURN_CODE());
		holder.returnDateTv.setText(DateFunc.strToStr(rcd.getRETURN_DATE(), "yyyy.MM.dd"));
		holder.carNumberTv.setText("车牌：" + rcd.getCARNUMBER());
		holder.driverUserNameTv.setText("司机：" + rcd.getUSER_FULL_NAME());
		
		reViewSubContentLl(holder.contentLl, rc);
		return view;
	}

	/**
	 * Matches the child count to the record count, removing surplus children from the front or
	 * inflating the missing ones, then fills child i from record i.
	 */
	private void reViewSubContentLl(LinearLayout ll, List<CxPsDeliveryReturnCyD> mdata) {
		int dataSize = mdata.size();
		int viewCount = ll.getChildCount();
		if (dataSize < viewCount) {
			ll.removeViews(0, viewCount - dataSize);
		} else {
			int diff = dataSize - viewCount;
			for (int i = 0; i < diff; i++) {
				// Each new child stores the default colours of both difference fields in that
				// field's plain tag. The else branches below read that tag to undo the red
				// highlight when a reused child's difference is zero.
				View child = getActivity().getLayoutInflater().inflate(R.layout.cx_cxpsdelivery_cjfhhz_list_item_chlid, null);
				child.findViewById(R.id.tv_ce_remain).setTag(((TextView) child.findViewById(R.id.tv_ce_remain)).getTextColors());
				child.findViewById(R.id.tv_ce_return).setTag(((TextView) child.findViewById(R.id.tv_ce_return)).getTextColors());
				ll.addView(child);
			}
		}
		for (int i = 0; i < mdata.size(); i++) {
			CxPsDeliveryReturnCyD rcd = mdata.get(i);	
			View vChild = ll.getChildAt(i);
			((TextView) vChild.findViewById(R.id.tv_hpName)).setText("货品：" + rcd.getHP_NAME());
			// The balance field is made visible only when getIfReturnIn() is 0; it is not hidden
			// again here.
			if (getActivity().getUserInfo().getIfReturnIn() == 0) {
				((TextView) vChild.findViewById(R.id.tv_sl_jc)).setVisibility(View.VISIBLE);
			}
			((TextView) vChild.findViewById(R.id.tv_sl_jc)).setText("结存：" + df(Double.parseDouble(rcd.getSL_JC())));
			((TextView) vChild.findViewById(R.id.tv_sl_qua_ps)).setText("装车：" + df(Double.parseDouble(rcd.getSL_QUA())));
			((TextView) vChild.findViewById(R.id.tv_sl_ps)).setText("配送：" + df(Double.parseDouble(rcd.getSL_PACKAGE_PS())));			
			((TextView) vChild.findViewById(R.id.tv_sl_remain)).setText("剩余：" + df(Double.parseDouble(rcd.getSL_REMAIN())));			
			((TextView) vChild.findViewById(R.id.tv_sl_return)).setText("回收：" + df(Double.parseDouble(rcd.getSL_RETURN())));	
			((TextView) vChild.findViewById(R.id.tv_sl_in_package1)).setText("实剩：" + df(Double.parseDouble(rcd.getSL_IN_PACKAGE1())));			
			((TextView) vChild.findViewById(R.id.tv_sl_in_package2)).setText("实收：" + df(Double.parseDouble(rcd.getSL_IN_PACKAGE2())));			
			((TextView) vChild.findViewById(R.id.tv_ce_remain)).setText("剩差：" + df(Double.parseDouble(rcd.getCE_REMAIN())));
			((TextView) vChild.findViewById(R.id.tv_ce_return)).setText("收差：" + df(Double.parseDouble(rcd.getCE_RETURN())));
			// 剩差与收差不为0则变红
			if (!"0".equals(rcd.getCE_REMAIN()))
				((TextView) vChild.findViewById(R.id.tv_ce_remain)).setTextColor(getActivity().getResources().getColor(R.color.red));
			else
				((TextView) vChild.findViewById(R.id.tv_ce_remain)).setTextColor((ColorStateList) vChild.findViewById(R.id.tv_ce_remain).getTag());
			// The test uses the raw string, not the formatted text, and only the exact text "0"
			// keeps the default colour.
			if (!"0".equals(rcd.getCE_RETURN()))
				((TextView) vChild.findViewById(R.id.tv_ce_return)).setTextColor(getActivity().getResources().getColor(R.color.red));
			else
				((TextView) vChild.findViewById(R.id.tv_ce_return)).setTextColor((ColorStateList) vChild.findViewById(R.id.tv_ce_return).getTag());
		}
	}

	/**
	 * "##.##" allows up to two fraction digits and drops trailing zeros, so 12.50 becomes "12.5".
	 */
	public String df(double val) {
		DecimalFormat df = new DecimalFormat("##.##");
		return df.format(val);
	}


}
