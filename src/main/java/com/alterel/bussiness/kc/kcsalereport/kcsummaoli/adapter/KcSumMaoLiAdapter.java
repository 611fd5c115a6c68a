/*
 * Binds KcSumMaoLi rows into list item views and reuses each recycled view's KcSumMaoLiHolder
 * through the view tag. The first column falls back from HP_NAME to WLDW_NAME to SSDATE. The two
 * amount columns show JE_MONEY and MAOLI, formatted by NumUtil with a "￥" prefix.
 */
package com.alterel.bussiness.kc.kcsalereport.kcsummaoli.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcsalereport.kcsummaoli.entity.KcSumMaoLi;
import com.alterel.bussiness.kc.kcsalereport.kcsummaoli.viewholder.KcSumMaoLiHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcSumMaoLiAdapter extends ListAdapter {
	
	

	public KcSumMaoLiAdapter(BaseActivity pActivity, List pData) {
		super(pActivity, pData);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KcSumMaoLiHolder holder;
		// Only a new view is inflated and given a holder, so a recycled view must always carry its
		// holder in the tag; setTag has to stay paired with the inflate.
		if(convertView == null){
            convertView = getInflater().inflate(R.layout.kc_kcsalereport_summaoli_list_item, null);
            holder = new KcSumMaoLiHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (KcSumMaoLiHolder)convertView.getTag();
        }
		KcSumMaoLi sp = (KcSumMaoLi)this.getItem(position);
		// The first non-empty of the three names wins. For example, an empty HP_NAME with
		// WLDW_NAME "A" shows "A", and a row with all three empty shows "".
		if(sp!=null&& !Validation.isEmpty(sp.getHP_NAME())){
            holder.getHpName().setText(sp.getHP_NAME());
        }else if(sp!=null&& !Validation.isEmpty(sp.getWLDW_NAME())){
            holder.getHpName().setText(sp.getWLDW_NAME());
		}else if(sp!=null&& !Validation.isEmpty(sp.getSSDATE())){
			holder.getHpName().setText(sp.getSSDATE());
		}else{
			holder.getHpName().setText("");
		}
		// The amounts are always written, even when the name fields are blank, so a recycled view
		// never keeps the previous row's money values.
		holder.getJeMoney().setText("￥"+NumUtil.numToStr(sp.getJE_MONEY()));
		holder.getMaoLi().setText("￥"+NumUtil.numToStr(sp.getMAOLI()));
	    
		return convertView;
	}
	
	

}
