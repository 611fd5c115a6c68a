/*
 * Renders a list of AreaInfo entries, one row per entry. Each row is inflated from the area
 * spinner item layout and shows a map icon, the area id and the area name in blue at size 18. A
 * selectId can be passed to a constructor or set later, but row rendering does not read it.
 */
package com.alterel.bussiness.basemanage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.basemanage.entity.AreaInfo;

import java.util.List;

/**
 * 区域数据
 */
public class AreaAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Holds the caller's list directly rather than a copy, so later changes to that list show
	 * after the adapter is notified.
	 */
	private List<AreaInfo> mList;
	private String selectId;

	public String getSelectId() {
		return selectId;
	}

	public void setSelectId(String selectId) {
		this.selectId = selectId;
	}

	public AreaAdapter(Context context, List<AreaInfo> list)
	{
		mContext = context;
		mList = list;
	}
	
	public AreaAdapter(Context context, List<AreaInfo> list,String selectId) {
		this.mContext = context;
		this.mList = list;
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
		// The row id is simply the position, not the area id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so a recycled convertView is discarded and no
		// holder is cached.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.area_spinner_item,null);
		if (convertView != null) {
			TextView txt_areaId = (TextView) convertView.findViewById(R.id.areaId);
			TextView txt_areaName = (TextView) convertView.findViewById(R.id.areaName);
			ImageView img_areaIcon = (ImageView) convertView.findViewById(R.id.area_icon);
			img_areaIcon.setImageResource(R.drawable.th_maps);
			// Appending "" turns the id into a String before it is passed to setText.
			txt_areaId.setText(mList.get(position).getAreaId()+"");
			txt_areaName.setText(mList.get(position).getAreaName());
			txt_areaName.setTextColor(Color.BLUE);
			txt_areaName.setTextSize(18);
		}
		return convertView;
	}

}
