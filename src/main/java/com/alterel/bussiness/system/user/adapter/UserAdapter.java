/*
 * Plain BaseAdapter over a SysUserInfo list that uses the user_spinner_item layout. Each row shows
 * a fixed user icon, the user id and the full name in blue at size 18. Item ids are simply the
 * positions.
 */
package com.alterel.bussiness.system.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.system.user.entity.SysUserInfo;

import java.util.List;

public class UserAdapter extends BaseAdapter {
	private Context mContext;
	private List<SysUserInfo> mList;

	public UserAdapter(Context mContext, List<SysUserInfo> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position, so it belongs to whatever user is at that index after the
		// list changes.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// The recycled view passed in is ignored, so a fresh row is inflated on every call and no
		// holder is kept.
		LayoutInflater inflater=LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.user_spinner_item, null);
		if (v != null) {
			TextView userIdTextView = (TextView) v.findViewById(R.id.userId);
			TextView userNameTextView = (TextView)v.findViewById(R.id.userName);
			ImageView imageView = (ImageView)v.findViewById(R.id.user_icon);
			imageView.setImageResource(R.drawable.th_user_lime);
			userIdTextView.setText(mList.get(i).getUserId() + "");
			userNameTextView.setText(mList.get(i).getUserFullName());
			userNameTextView.setTextColor(Color.BLUE);
			// setTextSize with a single argument takes scaled pixels, so the name follows the
			// user's font-size setting.
			userNameTextView.setTextSize(18);
		}
		return v;
	}
}
