/*
 * Binds KcBaseKh entries into selectable rows showing the name and, when the GPS setting allows
 * it, the shipping address plus a daohang icon for entries with coordinates. Tapping a row calls
 * the host OtherCTSelectOnOfflineActivity's select, then notifyDataSetChanged. Both click paths
 * cast getActivity() to that activity type.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekh.viewholder.KcBaseKhSelectHolder;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.OtherCTSelectOnOfflineActivity;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.text.NumberFormat;
import java.util.List;

public class OtherCTSelectOnOffAdapter extends ListAdapter {

    public OtherCTSelectOnOffAdapter(BaseActivity activity, List data) {
        super(activity, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        KcBaseKhSelectHolder Holder = null;

        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.kc_kcbasegys_selectgys_list_item, null);
            Holder = new KcBaseKhSelectHolder(convertView);
            convertView.setTag(Holder);
        } else {
            // Clears text and hides the icon and address bar so a recycled row does not keep the
            // previous entry's location.
            Holder = (KcBaseKhSelectHolder) convertView.getTag();
            Holder.getWldwName().setText("");
            Holder.getDistance().setText("");
            Holder.getAddress().setText("");
            Holder.getDaohang().setVisibility(View.GONE);
            Holder. getL_address().setVisibility(View.GONE);

        }
        final KcBaseKh kcBaseKh = (KcBaseKh) getItem(position);
        Holder.getWldwName().setText(kcBaseKh.getWldwName());
        // Same test as the order list: ifGpsOpen 2, or 1 when isIbox() or isSunmi() is true.
        if(getActivity().getUserInfo().getIfGpsOpen().intValue()==2||
    					(getActivity().getUserInfo().getIfGpsOpen().intValue()==1&&(ClientApplication.isIbox()||ClientApplication.isSunmi()))
				){
			// Only strictly positive, non-null coordinates enable the daohang icon, whose click
			// passes this entry to the activity.
			if(kcBaseKh.getLongitude()!=null
					 	&&kcBaseKh.getLongitude().doubleValue()>0
					 	&&kcBaseKh.getLatitude()!=null
					 	&&kcBaseKh.getLatitude().doubleValue()>0
					 	){
				Holder.getDaohang().setVisibility(View.VISIBLE);
				Holder.getDaohang().setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						((OtherCTSelectOnOfflineActivity) getActivity()).daohang(kcBaseKh);
					}});
				Holder.getL_address().setVisibility(View.VISIBLE);
				Holder.getAddress().setText(kcBaseKh.getAddressSh());
			}
			// Runs whether or not the coordinates passed, so addressSh shows even for entries
			// without a usable position. The icon keeps its reset or inflated visibility in that
			// case.
			Holder.getL_address().setVisibility(View.VISIBLE);
			Holder.getAddress().setText(kcBaseKh.getAddressSh());
		}else{
			// Only the icon is hidden here; on a recycled row the address bar is already GONE from
			// the reset.
			Holder.getDaohang().setVisibility(View.GONE);
			

		}
		
		
        
        // select runs before the refresh so redrawn rows see the activity's new choice.
        Holder.getItemLayout().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	((OtherCTSelectOnOfflineActivity) getActivity()).select(kcBaseKh);
            	notifyDataSetChanged();

            }
        });

        return convertView;
    }
    /**
     * Converts a km value for display. For example, 0.05 gives "50m" (below 1, shown as metres
     * with at most one decimal), 2.5 gives "2.5km" (at most two decimals) and null gives "".
     */
    public String ConversionFormatStr(Double d){
		 	if(d==null){
		 		return "";
		 	}
		 	NumberFormat nf=NumberFormat.getNumberInstance();
		 	if(d<1){
			nf.setMaximumFractionDigits(1);
		 	return nf.format(d*1000)+"m";
		 	}else{
		 		nf.setMaximumFractionDigits(2);
			 	return nf.format(d)+"km";
		 	}
	    }
}
