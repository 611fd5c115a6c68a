/*
 * A spinner-style adapter over request-kind records. Each entry shows the record id and its name
 * in a shared area item layout. An optional selected id can be stored and read back, but getView
 * does not consult it.
 */
package com.alterel.bussiness.cyb.cyb3requestkind.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3requestkind.entity.Cyb3RequestKind;

import java.util.List;

public class Cyb3RequestKindSelectAdapter extends BaseAdapter {
	private List<Cyb3RequestKind> mList;
	private Context mContext;
	
 
	public Cyb3RequestKindSelectAdapter(Context context,List<Cyb3RequestKind> list)
	{
		mContext=context;
		mList=list;
	}
	
	/**
	 * Set only by the three-argument constructor or setSelectId; stays null with the two-argument
	 * constructor.
	 */
	private String selectId;
	
	public Cyb3RequestKindSelectAdapter(Context context,List<Cyb3RequestKind> list,String selectId)
	{
		mContext=context;
		mList=list;
		this.selectId=selectId;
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
		// The list position doubles as the item id, so ids shift when the list changes.
		return position;
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh view on every call instead of reusing convertView, so each entry is
		// built from scratch.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.area_spinner_item, null);
		if(convertView!=null){
			TextView areaIdView=(TextView)convertView.findViewById(R.id.areaId);
			TextView areaNameView=(TextView)convertView.findViewById(R.id.areaName);
			// Concatenating with an empty string turns the Integer id into text; a null id shows
			// as "null".
			areaIdView.setText(mList.get(position).getRkId()+"");
			areaNameView.setText(mList.get(position).getRkName());
			areaNameView.setTextColor(Color.BLUE);
			areaNameView.setTextSize(18);
		}
		return convertView;
	}

}
