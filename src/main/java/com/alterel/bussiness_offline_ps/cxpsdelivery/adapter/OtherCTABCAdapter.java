/*
 * Lists KcBaseKh entries by wldwName with a right arrow. Tapping a row hands the entry to the host
 * OtherCTSelectOnOfflineActivity's selectABC and redraws the list. Each row's background follows
 * the activity's public selectAbc field, so the activity owns the selection state rather than the
 * adapter.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekh.viewholder.KcBaseKhSelectHolder;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.OtherCTSelectOnOfflineActivity;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class OtherCTABCAdapter extends ListAdapter {
	
    public OtherCTABCAdapter(BaseActivity activity, List data) {
        super(activity, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        KcBaseKhSelectHolder Holder = null;
        
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.cx_cxpsdelivery_mytasknopsctlist_list_item, null);
            Holder = new KcBaseKhSelectHolder(convertView);
            convertView.setTag(Holder);
        } else {
            Holder = (KcBaseKhSelectHolder) convertView.getTag();
        	}
        final KcBaseKh kcBaseKh = (KcBaseKh) getItem(position);
        Holder.getWldwName().setText(kcBaseKh.getWldwName());
        Holder.getWldwName().setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.right_arrow, 0);
        
        // selectABC runs before notifyDataSetChanged so the redraw reads the updated selectAbc.
        Holder.getItemLayout().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	((OtherCTSelectOnOfflineActivity) getActivity()).selectABC(kcBaseKh);
            	notifyDataSetChanged();
            }
        });
        
        // Grey marks the row whose name equals selectAbc; every other row is set white.
        if(((OtherCTSelectOnOfflineActivity) getActivity()).selectAbc!=null&&((OtherCTSelectOnOfflineActivity) getActivity()).selectAbc.equals(kcBaseKh.getWldwName())){
      		  Holder.getWldwName().setBackgroundColor(  Color.GRAY);
      	  }else{
      	  Holder.getWldwName().setBackgroundColor(  Color.WHITE);  
      	  }
        // While selectAbc is null, this overrides the white set above and every row is drawn grey.
        if( ((OtherCTSelectOnOfflineActivity) getActivity()).selectAbc==null){
    		  Holder.getWldwName().setBackgroundColor(  Color.GRAY);
    	  }
       
        return convertView;
    }
}
