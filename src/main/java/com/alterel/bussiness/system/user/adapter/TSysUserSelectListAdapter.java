/*
 * Binds rows showing a user's login name and full name. Tapping a row ends the hosting activity
 * with result code 7 and an Intent carrying the chosen user under the key "TSysUserInfo", which
 * delivers the choice to the screen that started it.
 */
package com.alterel.bussiness.system.user.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness.system.user.viewwholder.TSysUserInfoHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class TSysUserSelectListAdapter extends ListAdapter
{

	public TSysUserSelectListAdapter(BaseActivity activity, List list)
	{
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		TSysUserInfoHolder holder;
		if (convertView == null)
		{
			convertView = getInflater().inflate(R.layout.system_user_tsysuserselect_list_item, null);
			holder = new TSysUserInfoHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (TSysUserInfoHolder) convertView.getTag();
		}

		final TSysUserInfo voInfo = (TSysUserInfo) getItem(position);
		holder.getUserName().setText(voInfo.getUserName());
		holder.getUserFullName().setText(voInfo.getUserFullName());

		// 点击后返回所选用户
		holder.getItemLayout().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				// putExtra only accepts objects through its Serializable or Parcelable overloads,
				// so TSysUserInfo must be one of those for this call to compile.
				intent.putExtra("TSysUserInfo", voInfo);
				// The result has to be set before finish so the calling screen receives it when
				// this activity closes.
				getActivity().setResult(7, intent);
				// 退出
				getActivity().finish();
			}
		});
		return convertView;
	}

}
