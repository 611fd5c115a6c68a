/*
 * Binds SysUpdata records to rows of the upgrade history list. It reuses row views through a
 * SysUpdataHolder stored in each view's tag.
 */
package com.alterel.bussiness.basemanage.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.basemanage.viewholder.SysUpdataHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.entity.SysUpdata;

import java.util.List;

public class SysUpdataListAdapter extends ListAdapter {
	public SysUpdataListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SysUpdataHolder holder;
		// Only a new row is inflated and given a holder. Recycled rows get the holder back through
		// getTag, so the child views are looked up once per row view.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.sys_updata_list_item,
					null);
			holder = new SysUpdataHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SysUpdataHolder) convertView.getTag();
		}
		SysUpdata info = (SysUpdata) getItem(position);
		// The version is wrapped in a font tag and parsed by Html.fromHtml so it renders in blue.
		holder.getApp_versionTitle()
				.setText(
						Html.fromHtml("版本:<font color=blue>"
								+ info.getSysVersion() + "</font>   升级说明"));
		holder.getApp_sysData().setText("发布时间："+info.getSysDate());
		// The content is parsed as HTML too, so any markup in it is rendered rather than shown as
		// text.
		holder.getApp_BbRemark().setText(Html.fromHtml(info.getContent()));
		return convertView;
	}

}
