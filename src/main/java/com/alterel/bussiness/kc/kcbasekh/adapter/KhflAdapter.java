/*
 * Spinner-style adapter over KcBaseKhfl items that inflates a new row on each getView call,
 * showing a fixed icon, the fl id, and the fl name in blue at 18sp. It also carries a selectId
 * string that callers can set and read back. getView does not read selectId, so it has no effect
 * on how rows look.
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

import com.alterel.bussiness.kc.kcbasekhfl.entity.KcBaseKhfl;

import java.util.List;

public class KhflAdapter extends BaseAdapter {
    private List<KcBaseKhfl> mList;
    private Context mContext;
    /**
     * Stays null when the two-argument constructor is used.
     */
    private String selectId;

    public KhflAdapter(Context mContext, List<KcBaseKhfl> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }
    /**
     * Stores the context, the list and the selected id.
     */
    public KhflAdapter(Context mContext, List<KcBaseKhfl> mList,String selectId) {
        this.mContext = mContext;
        this.mList = mList;
        this.selectId = selectId;
    }

    public String getSelectId() {
        return selectId;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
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
        // The position doubles as the item id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so every call inflates a new row.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.khfl_spinner_item, null);
        if (itemView != null) {
            TextView tv_id = (TextView) itemView.findViewById(R.id.khflId);
            TextView tv_name = (TextView) itemView.findViewById(R.id.khflName);
            ImageView img_icon = (ImageView) itemView.findViewById(R.id.khfl_icon);
            img_icon.setImageResource(R.drawable.th_hyld);
            // Concatenating with "" renders the id as text.
            tv_id.setText(mList.get(position).getFlId()+"");
            tv_name.setText(mList.get(position).getFlName());
            tv_name.setTextColor(Color.BLUE);
            tv_name.setTextSize(18.0f);
        }
        return itemView;
    }
}
