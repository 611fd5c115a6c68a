/*
 * Shows one row per stock record, with the goods name, the warehouse name, the whole-box count and
 * the raw quantity. Row views come from the ListAdapter base, and each one is built once and then
 * reused through the holder stored in its tag.
 */
package com.alterel.bussiness.kc.kcckkcfb.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcckkcfb.entity.KcCkKcfb;
import com.alterel.bussiness.kc.kcckkcfb.viewholder.KcCkKcfbListHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcCkKcfbListAdapter extends ListAdapter{

	public KcCkKcfbListAdapter(BaseActivity baseActivity, List list) {
		super(baseActivity, list);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder in the tag, so the inflate and view lookup run
		// only for rows that are new.
		KcCkKcfbListHolder holder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.kc_kcckkcfb_kcfb_list_item, null);
			holder = new KcCkKcfbListHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder  = (KcCkKcfbListHolder) convertView.getTag();
		}
		
		// Items come from the base ListAdapter's getItem, so the list handed to the constructor
		// must hold KcCkKcfb objects or this cast fails.
		KcCkKcfb kcCkKcfb = (KcCkKcfb) this.getItem(position);
		holder.getHpName().setText(kcCkKcfb.getHpName());
		holder.getCkName().setText(kcCkKcfb.getCkName());
		// 整箱数：数量除以每箱数量，每箱数量为0时显示0
		int zsSlZm = StringUtil.txtToNum(kcCkKcfb.getPackageNum()) == 0? 0 :(int)(kcCkKcfb.getSlZm() / StringUtil.txtToNum(kcCkKcfb.getPackageNum()));
		// The int cast drops the fraction: a quantity of 30 with "12" per box gives 2.5, shown as
		// 2.
		holder.getSlZm().setText(zsSlZm + "");
		// The second number is the same slZm quantity, not a money value, formatted by
		// NumUtil.numToSimplStr.
		holder.getJeZm().setText(NumUtil.numToSimplStr(kcCkKcfb.getSlZm()));
		return convertView;
	}

}
