/*
 * Binds each customer (KcBaseKh) in the prepayment balance list to a row that shows the
 * counterparty name in blue, rendered through Html.fromHtml, and the prepaid amount formatted by
 * NumUtil with a ¥ prefix. Rows are recycled through the CwRecPreYuEListHolder kept in each view's
 * tag.
 */
package com.alterel.bussiness.cw.cwRecPre.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecPre.viewholder.CwRecPreYuEListHolder;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CwRecPreYuEListAdapter extends ListAdapter {

	public CwRecPreYuEListAdapter(BaseActivity activity, List list) {
		super(activity, list);
		
	}

	/**
	 * 绑定数据\加载List布局
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CwRecPreYuEListHolder holder;
		if(convertView == null) {
			convertView = getInflater().inflate(R.layout.cw_cwrecpre_recpreyuelistitem, null);
			holder = new CwRecPreYuEListHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CwRecPreYuEListHolder)convertView.getTag();
		}
		
		final KcBaseKh kcBaseKh = (KcBaseKh) getItem(position);
		// The trailing <br/> in the markup adds a line break after the name inside the same
		// TextView.
		holder.getWldwName().setText(Html.fromHtml("<font color=blue>" + kcBaseKh.getWldwName()+"</font><br/>"));
		holder.getJePre().setText("￥"+NumUtil.numToStr(kcBaseKh.getJePre()));
		return convertView;
	}
}
