/*
 * Fills the goods-detail list on a logistics tab, one sale detail line per row, showing name,
 * specification, unit, quantity, unit price and amount. Rows are recycled through a holder stored
 * in the view's tag.
 */
package com.alterel.bussiness.kc.kcSale.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.entity.KcSaleSaleDInfo;
import com.alterel.bussiness.kc.kccg.viewholder.KcCgOrderDHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * kcSaleSaleWlTab 页面中货品明细的adapter
 */
public class KcSaleSaleWlTabAdapter extends ListAdapter {

    public KcSaleSaleWlTabAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder type comes from the purchase (kccg) package. The layout inflated below must
        // therefore contain every view id that KcCgOrderDHolder looks up.
        KcCgOrderDHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(
                    R.layout.kc_kcsale_kcsalewltab_list_item, null);
            holder = new KcCgOrderDHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (KcCgOrderDHolder) convertView.getTag();
        }
        // The list must hold KcSaleSaleDInfo objects, or this cast throws ClassCastException.
        KcSaleSaleDInfo item = (KcSaleSaleDInfo) getItem(position);
        holder.getHpName().setText(item.getHpName());
        holder.getGgType().setText(item.getGgType());
        holder.getUnit().setText(item.getUnit());
        // The quantity, unit price and amount are doubles. NumUtil.numToSimplStr turns each one
        // into the text shown.
        holder.getSlPo().setText(NumUtil.numToSimplStr(item.getSlQua()));
        holder.getDjPo().setText(NumUtil.numToSimplStr(item.getDjPrice()));
        holder.getJePo().setText(NumUtil.numToSimplStr(item.getJeMoney()));
        return convertView;
    }

}
