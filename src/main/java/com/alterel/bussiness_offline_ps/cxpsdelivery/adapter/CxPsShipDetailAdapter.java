/*
 * Binds per-product shipment detail rows: a shortened product name, delivered and returned
 * quantities, package counts and a computed remaining quantity. The remaining formula and the
 * optional extra column are chosen per row. The choice depends on the logged-in user's ifReturnIn,
 * ifOffLinePs and ifOpenDb settings, the record's online flag and, in one case, whether the device
 * has a connection. Tapping a row closes the dialog on the host, which must be a
 * CxPsDeliveryMyTaskListOnOfflineActivity.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.entity.CxPsShipD;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryMyTaskListOnOfflineActivity;
import com.alterel.common.util.HttpUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CxPsShipDetailAdapter extends ListAdapter{
	public CxPsShipDetailAdapter(BaseActivity activity, List list)
	{
		super(activity, list);
	}

	@Override
	public View getView(int currentIndex, View view, ViewGroup parent) {
		final ShipHpListItemHolder holder;
		if (view == null) {
			view = this.getInflater().inflate(R.layout.cx_cxpsship_detail_list_item, parent,
					false);
			holder = new ShipHpListItemHolder(view);

			view.setTag(holder);
		} else {
			holder = (ShipHpListItemHolder) view.getTag();
		}
        CxPsShipD item = (CxPsShipD)this.getItem(currentIndex);
        String hpName = item.getHpName();
        // Names longer than eight characters are cut, so "ABCDEFGHIJ" becomes "ABCDEFGH...". Names
        // that Validation treats as empty pass through unchanged.
        if(!Validation.isEmpty(hpName) && hpName.length() > 8) {
			hpName = hpName.substring(0,8) + "...";
		}
        holder.hpName.setText(hpName);

        double pddelivery = 0;
        double pdreturn = 0;
		// Online records have delivery and return divided by packageNum, so 24 with packageNum 12
		// shows 2. Offline records are shown as stored.
		if(item.isIfOnline())
		{
			pddelivery = item.getSlDelivery()/item.getPackageNum();
			pdreturn = item.getSlReturn()/item.getPackageNum();
		}
		else
		{
			pddelivery = item.getSlDelivery();
			pdreturn = item.getSlReturn();
		}

        double syszbRest = 0;
		// With ifReturnIn non-zero, the remainder is packages loaded, minus transferred packages,
		// minus delivered, plus packages returned. For example, 10 − 24/12 − 3 + 1 = 6.
		if(getActivity().getUserInfo().getIfReturnIn().intValue() != 0) {
			syszbRest = item.getSlPackage() - item.getSlDb()/item.getPackageNum() - pddelivery + item.getSlPackageBack();
		}else {
			// An offline record on a device without a connection gets its remainder computed
			// locally, the same way but without the transfer term. Otherwise the stored slSy value
			// is shown.
			if(!item.isIfOnline() && !HttpUtil.checkConnection(getActivity())){
				syszbRest = item.getSlPackage() - pddelivery + item.getSlPackageBack();
			}else {
				syszbRest = item.getSlSy();
			}
		}

        // The optional column shows slJc only for this user configuration. Otherwise it becomes a
        // transfer column when ifOpenDb is "1", and it is hidden in every other case. Every branch
        // sets visibility explicitly because the views are recycled.
        if(getActivity().getUserInfo().getIfReturnIn().intValue() == 0 && "0".equals(getActivity().getUserInfo().getIfOffLinePs())
		){
			holder.slJc.setVisibility(View.VISIBLE);
			holder.slJcTitle.setVisibility(View.VISIBLE);
			holder.slJc.setText(NumUtil.numToStr(item.getSlJc()));
		}else {
        	//调拨
			if("1".equals(getActivity().getUserInfo().getIfOpenDb()+"")){
				holder.slJc.setVisibility(View.VISIBLE);
				holder.slJcTitle.setVisibility(View.VISIBLE);
				holder.slJcTitle.setText("调拨");
				holder.slJc.setText(NumUtil.numToStr(item.getSlDb()/item.getPackageNum()));
			}else {
				holder.slJc.setVisibility(View.GONE);
				holder.slJcTitle.setVisibility(View.GONE);
			}
		}
        holder.slDelivery.setText(NumUtil.numToStr(pddelivery));
        holder.slReturn.setText(NumUtil.numToStr(pdreturn));
        holder.sysl.setText(NumUtil.numToStr(syszbRest));
        // The package unit is appended directly after the count, with no separator.
        holder.slPackage.setText(NumUtil.numToStr(item.getSlPackage()) + item.getPackageUnit());
        holder.slPackageBack.setText(NumUtil.numToStr(item.getSlPackageBack()));
		holder.getItemLayout().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				((CxPsDeliveryMyTaskListOnOfflineActivity)getActivity()).closeDialog();
			}
		});
		return view;
	}
	/**
	 * Looks up the row's text views once per inflated view, so getView can reuse them when rows
	 * are recycled.
	 */
	class ShipHpListItemHolder extends  BaseListHolder {
        private TextView hpName;
        private TextView slPackage;
        private TextView slDelivery;
        private TextView slReturn;
        private TextView slPackageBack;
        private TextView sysl;
        private TextView slJc;
        private TextView slJcTitle;

		public ShipHpListItemHolder(View view) {
			super(view);
            hpName = view.findViewById(R.id.tv_hpName);
            slPackage = view.findViewById(R.id.slPackage);
            slDelivery = view.findViewById(R.id.slDelivery);
            slReturn = view.findViewById(R.id.slReturn);
            slPackageBack = view.findViewById(R.id.slPackageBack);
            sysl = view.findViewById(R.id.sysl);
            slJc = view.findViewById(R.id.slJc);
            slJcTitle = view.findViewById(R.id.slJcTitle);
		}
	}
}
