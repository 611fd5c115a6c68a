/*
 * Binds each report row to a recycled list item view: getView inflates the row layout once, stores
 * a KcSaleHpHzHolder in the view's tag and reuses it on later calls, then writes the name,
 * quantities and amounts from the row's entity. Amounts get a yen-sign prefix and pass through
 * NumUtil.numToStr, and quantities get the unit appended when one is present.
 */
package com.alterel.bussiness.kc.kcsalereport.kchphz.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcsalereport.kchphz.entity.KcSaleHpHz;
import com.alterel.bussiness.kc.kcsalereport.kchphz.viewholder.KcSaleHpHzHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcSaleHpHzListAdapter extends ListAdapter {

    public KcSaleHpHzListAdapter(BaseActivity activity, List list){
        super(activity,list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KcSaleHpHzHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated and a
        // holder is attached; otherwise the holder stored in the tag earlier is read back.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.kc_kcsalereport_kchphz_list_item, null);
            holder = new KcSaleHpHzHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (KcSaleHpHzHolder)convertView.getTag();
        }
        KcSaleHpHz entity = (KcSaleHpHz)getItem(position);
        // The spec is appended only when it is non-empty and is not the literal text "null", so
        // name A with spec B shows as A-B.
        if(!Validation.isEmpty(entity.getGG_TYPE()) && !entity.getGG_TYPE().equals("null")){
            holder.getHpName().setText(entity.getHP_NAME() + "-" + entity.getGG_TYPE());
        }else{
            holder.getHpName().setText(entity.getHP_NAME());
        }
        holder.getJeSo().setText("￥" + NumUtil.numToStr(entity.getJESO()));
        if(!Validation.isEmpty(entity.getUNIT()) && !Validation.isEmpty(entity.getUNIT())) {
            // Doubles concatenate in Java's default form, so a quantity of 3 with unit kg shows as
            // 3.0kg.
            holder.getSlSo().setText(entity.getSLSO() + entity.getUNIT());
            holder.getSlSs().setText(entity.getSLSS() + entity.getUNIT());
        }else{
            holder.getSlSo().setText("" + entity.getSLSO());
            holder.getSlSs().setText("" + entity.getSLSS());
        }
        holder.getJeSs().setText("￥"+ NumUtil.numToStr(entity.getJESS()));

        return convertView;
    }
}
