/*
 * Lists sale records with customer name, date, code, two amounts and freight kind name. Amounts
 * get a currency sign and a #,###.## pattern, so 1234.5 shows as ￥1,234.5. The base adapter's
 * current index decides which single row shows its panel. Here the panel holds only an edit
 * button, which hands the record to KcSaleSaleNoWlListActivity.edit and collapses the row.
 */
package com.alterel.bussiness.kc.kcSale.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleSaleNoWlListActivity;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleSaleInfo;
import com.alterel.bussiness.kc.kcSale.viewholder.KcSaleSaleNoWlHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcSaleSaleNoWlListAdapter extends ListAdapter  {
    public KcSaleSaleNoWlListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        KcSaleSaleNoWlHolder holder ;
        // Rows are recycled through the holder kept in the view's tag, so each field is reset for
        // every position.
        if(convertView==null) {
            convertView = getInflater().inflate(R.layout.kc_kcsale_kcsalesalenowl_list_item, null);
            holder = new KcSaleSaleNoWlHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (KcSaleSaleNoWlHolder)convertView.getTag();
        }
        // Items must be KcSaleSaleInfo, the same entity type the main sale list uses.
        final KcSaleSaleInfo voInfo = (KcSaleSaleInfo)getItem(position);
        holder.getWldwName().setText(voInfo.getWldwName());
        holder.getSsdate().setText(voInfo.getSsdate());
        holder.getSscode().setText(voInfo.getSscode());
        holder.getJePay().setText("￥"+NumUtil.numToForMatStr(voInfo.getJePay(),"#,###.##"));
        holder.getJeAccount().setText("￥"+NumUtil.numToForMatStr(voInfo.getJeAccount(),"#,###.##"));
        holder.getFreightKindName().setText(voInfo.getFreightKindName());

        if (getCurrentIndex() ==position)
            holder.getExpandLayout().setVisibility(View.VISIBLE);
        else
            holder.getExpandLayout().setVisibility(View.GONE);

        holder.getItemLayout().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping toggles the panel: the open row closes with -1, and any other
                        // row becomes the open one while the redraw hides the previous panel.
                        if(getCurrentIndex()==position)
                            setCurrentIndex(-1);
                        else
                            setCurrentIndex(position);
                        notifyDataSetChanged();
                    }
                });

        holder.getBtnEdit().setOnClickListener(   new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((KcSaleSaleNoWlListActivity) getActivity()).edit(voInfo );
                // After editing starts, the index is reset and the list redrawn so no panel stays
                // open.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
