/*
 * Binds KcBaseGys suppliers to list rows and reuses inflated rows through a holder kept in each
 * view's tag. Each row shows the name in blue and the amount with a yuan sign.
 */
package com.alterel.bussiness.cw.cwpaypre.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwpaypre.viewholder.CwPayPreYuEListHolder;
import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * <p>供应商余额适配器 </p>
 */
public class CwPayPreYuEListAdapter
extends ListAdapter
{

	public CwPayPreYuEListAdapter(BaseActivity activity,List list) {
		super(activity,list);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CwPayPreYuEListHolder holder = null;
		// A new view is inflated only when no recycled view is given; otherwise its saved holder
		// is reused.
		if (null == convertView) {
			convertView = getInflater().inflate(R.layout.cw_cwpaypre_paypreyuelistitem,null);
			holder = new CwPayPreYuEListHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (CwPayPreYuEListHolder)convertView.getTag();
		}
		final KcBaseGys gys = (KcBaseGys)this.getItem(position);
		// The name is rendered as HTML in blue, and the trailing break adds an empty line below
		// it.
		holder.getWldwName().setText(Html.fromHtml("<font color=blue>"+gys.getWldwName()+"</font><br/>"));
		// The amount is formatted by NumUtil and prefixed with the yuan sign.
		holder.getJePre().setText("￥"+NumUtil.numToStr(gys.getJePre()));

		return convertView;
	}
}
