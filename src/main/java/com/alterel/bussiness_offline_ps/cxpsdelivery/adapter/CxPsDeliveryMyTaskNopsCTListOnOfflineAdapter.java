/*
 * Renders each customer row of the undelivered list from a CxPsDelivery item. On two server
 * numbers the customer name gets a grade prefix. The address, distance and a navigation button
 * appear when the GPS rules and the coordinates allow, and in category mode the chosen row is
 * highlighted gray. Row selection lives in the inherited current index; both click listeners
 * toggle it, redraw through notifyDataSetChanged, then call back into
 * CxPsDeliveryMyTaskCTListOnOfflineActivity. Every callback casts getActivity() to that activity,
 * so the adapter must be hosted by it, and ConversionFormatStr turns the item's distance into the
 * row's "km" or "m" text.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.viewholder.CxPsDeliveryMyTaskNopsCTHolder;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryMyTaskCTListOnOfflineActivity;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.List;

/**
 *  未配送客户列表ListAdapter
 */
public class CxPsDeliveryMyTaskNopsCTListOnOfflineAdapter extends ListAdapter {

    /**
     * True puts the list in category mode: rows get an arrow and a highlight, and clicks filter by
     * category instead of selecting a customer for the not-delivered flow.
     */
    private boolean ifFl = false;

    /**
     * Maps the shopScale codes "1" to "8" to the grade labels shown in front of the customer name.
     */
    LinkedHashMap map1=new LinkedHashMap();
    public CxPsDeliveryMyTaskNopsCTListOnOfflineAdapter(BaseActivity activity,
                                                        List items, boolean ifFl) {
        super(activity, items);
        this.ifFl = ifFl;
        map1.put("1", "A+");
        map1.put("2", "A");
        map1.put("3", "B+");
        map1.put("4", "B");
        map1.put("5", "C+");
        map1.put("6", "C");
        map1.put("7", "D+");
        map1.put("8", "D");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CxPsDeliveryMyTaskNopsCTHolder holder = null;

        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.cx_cxpsdelivery_mytasknopsctlist_list_item, null);
            holder = new CxPsDeliveryMyTaskNopsCTHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row first has its name, distance and address cleared, its address click
            // removed, and its navigation button and address block hidden, so values from the
            // row's previous item do not carry over when this item lacks GPS or coordinates.
            holder = (CxPsDeliveryMyTaskNopsCTHolder) convertView.getTag();
            holder.getWldwName().setText("");
            holder.getDistance().setText("");
            holder.getAddress().setText("");
            holder.getAddress().setOnClickListener(null);
            holder.getDaohang().setVisibility(View.GONE);
            holder.getL_address().setVisibility(View.GONE);
        }

        CxPsDelivery cxPsDelivery = (CxPsDelivery)getItem(position);


        String shopScale=cxPsDelivery.getShopScale();


        // The prefix is added only for server numbers 38 and 45 with a non-empty shopScale; for
        // example shopScale "3" gives "(B+)" before the name, while a code outside "1" to "8" gets
        // null from the map and is shown as "(null)".
        if((getActivity().getUserInfo().getServerNo()==38||getActivity().getUserInfo().getServerNo()==45)&& shopScale!=null&&!shopScale.isEmpty()){
            holder.getWldwName().setText("(" + (String) map1.get( shopScale+"" )+ ")" +cxPsDelivery.getWldwName());
        }else {
            holder.getWldwName().setText(cxPsDelivery.getWldwName());
            }


        // Location details show when ifGpsOpen is 2, or when it is 1 on an iBox or Sunmi device;
        // in every other case the navigation button is hidden again.
        if(getActivity().getUserInfo().getIfGpsOpen() == 2 ||
                ((getActivity().getUserInfo().getIfGpsOpen() == 1) && (  ClientApplication.isIbox()|| ClientApplication.isSunmi() ))) {
            // 判断客户地址是否在地图坐标范围内
            if ( cxPsDelivery.getLongitude() != null && cxPsDelivery.getLongitude() > 0
                    && cxPsDelivery.getLatitude() != null && cxPsDelivery.getLatitude() > 0) {

                // 导航
                holder.getDaohang().setVisibility(View.VISIBLE);
                holder.getDaohang().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((CxPsDeliveryMyTaskCTListOnOfflineActivity)getActivity()).daohang(cxPsDelivery);
                    }
                });
                // 距离
                holder.getL_address().setVisibility(View.VISIBLE);
                holder.getAddress().setText(cxPsDelivery.getAddrStr());
                // The distance text is set only here, so a row with valid coordinates is the only
                // kind that shows a distance.
                holder.getDistance().setText(ConversionFormatStr(cxPsDelivery.getDistance()));
                // 点击地址事件
                holder.getAddress().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clicking the address of the selected row clears the selection to -1, and
                        // clicking any other row selects it; notifyDataSetChanged then redraws so
                        // the gray highlight follows.
                        if (getCurrentIndex() == position) {
                            setCurrentIndex(-1);
                        } else {
                            setCurrentIndex(position);
                        }
                        notifyDataSetChanged();

                        // In the else-if, && binds tighter than ||, so selectNoPsCt runs on iBox
                        // or Sunmi with user info present, or on any device whose ifMobileNoPs
                        // reads "0".
                        if (ifFl) {
                            ((CxPsDeliveryMyTaskCTListOnOfflineActivity)getActivity()).filterByFl(cxPsDelivery);
                        }else if((ClientApplication.isIbox()||ClientApplication.isSunmi())&&getActivity().getUserInfo()!=null||
                                "0".equals(getActivity().getUserInfo().getIfMobileNoPs()+"")){
                            //客户未配送情况下根据是否和网点选择不配送进行界面渲染
                            ((CxPsDeliveryMyTaskCTListOnOfflineActivity)getActivity()).selectNoPsCt(cxPsDelivery);
                        }
                    }
                });
            }
            // 地址
            holder.getL_address().setVisibility(View.VISIBLE);
            // The address text is shown whenever the GPS rule passes, even without valid
            // coordinates, but its click handler exists only in the coordinate branch above.
            holder.getAddress().setText(cxPsDelivery.getAddrStr());
        } else {
            holder.getDaohang().setVisibility(View.GONE);
        }

        if (ifFl) {
            // 分类显示时，设置选中背景颜色
            holder.getWldwName().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
            // The highlight is recomputed on every bind from the current index, so a redraw after
            // a click moves it to the newly chosen row.
            if (getCurrentIndex() == position) {
                holder.getWldwName().setBackgroundColor(Color.GRAY);
            } else {
                holder.getWldwName().setBackgroundColor(Color.WHITE);
            }

            // On first load nothing is selected (index -1), so row 0 is drawn gray as the default
            // choice.
            if (getCurrentIndex() == -1 && position == 0) {
                // 第一次加载时，默认选中
                holder.getWldwName().setBackgroundColor(Color.GRAY);
            }
        }

        // The name click follows the same toggle-then-callback rule as the address click, but is
        // attached on every bind whatever the GPS setting.
        holder.getWldwName().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getCurrentIndex() == position) {
                    setCurrentIndex(-1);
                } else {
                    setCurrentIndex(position);
                }
                notifyDataSetChanged();

                if (ifFl) {
                    ((CxPsDeliveryMyTaskCTListOnOfflineActivity)getActivity()).filterByFl(cxPsDelivery);
                }else if((ClientApplication.isIbox()||ClientApplication.isSunmi())&&getActivity().getUserInfo()!=null||
                        "0".equals(getActivity().getUserInfo().getIfMobileNoPs()+"")){
                    //客户未配送情况下根据是否和网点选择不配送进行界面渲染
                    ((CxPsDeliveryMyTaskCTListOnOfflineActivity)getActivity()).selectNoPsCt(cxPsDelivery);
                }
            }
        });
        return convertView;
    }


    /**
     * Formats a distance in kilometres. Values of 1 or more keep up to two decimals with "km", so
     * 1.2345 gives "1.23km". Smaller values are multiplied by 1000 and keep one decimal with "m",
     * so 0.4567 gives "456.7m". Null gives "". The default-locale NumberFormat decides the decimal
     * separator and the grouping.
     */
    public String ConversionFormatStr(Double distance) {

        if(distance==null){
            return "";
        }
        String distanceStr="";
        NumberFormat formatter = NumberFormat.getNumberInstance();  //创建一个格式化器
        if(distance>=1){ // km
            formatter.setMaximumFractionDigits(2);
            distanceStr=formatter.format(distance)+"km";
        }else{  // m
            formatter.setMaximumFractionDigits(1);
            distanceStr=formatter.format(distance * 1000)+"m";
        }

        return distanceStr;
    }
}
