/*
 * Spinner-style adapter over a list of KcBaseKh that inflates a fresh row on every getView call.
 * Each row shows a fixed user icon, the wldw id, and the wldw name in blue at 18sp. Count and
 * items are read straight from the stored list reference on each call, and the item id equals the
 * position.
 */
package com.alterel.bussiness.kc.kcbasekh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;

import java.util.List;

/** 客户下拉框适配器
 */
public class KhAdapter extends BaseAdapter {
    private List<KcBaseKh> mList;
    private Context mContext;
    public KhAdapter(Context mContext, List<KcBaseKh> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so no row is reused and each call costs one inflation.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.kh_spinner_item, null);
        if (itemView != null) {
            TextView tv_id = (TextView) itemView.findViewById(R.id.spId);
            TextView tv_name = (TextView) itemView.findViewById(R.id.spName);
            ImageView img_icon = (ImageView) itemView.findViewById(R.id.sp_icon);
            // The icon is the same for every row, whatever the item.
            img_icon.setImageResource(R.drawable.th_user_lime);
            // Adding "" turns the id into text even when it is numeric.
            tv_id.setText(mList.get(position).getWldwId()+"");
            tv_name.setText(mList.get(position).getWldwName());
            tv_name.setTextColor(Color.BLUE);
            tv_name.setTextSize(18.0f);
        }
        return itemView;
    }
}
