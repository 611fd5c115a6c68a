/*
 * Binds CybItem records to reusable row views and works in one of two modes, chosen at
 * construction by the selected flag. In normal mode a row tap toggles an expandable panel, tracked
 * by the adapter's current index. Its buttons pass the record to CybItemListActivity for delete,
 * edit, or opening the method, nutrition, item-hp or packages lists. In selection mode a row tap
 * hands the record to selectObj instead, and the panel is never opened. The name and the three 0/1
 * flags are rendered as HTML so that some values appear colored.
 */
package com.alterel.bussiness.cyb.cybitem.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitem.activity.CybItemListActivity;
import com.alterel.bussiness.cyb.cybitem.entity.CybItem;
import com.alterel.bussiness.cyb.cybitem.viewholder.CybItemHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CybItemListAdapter extends ListAdapter {
    /**
     * When true, the list acts as a picker. Row taps call selectObj instead of toggling the panel.
     */
    private boolean selected;

    /**
     * The two-argument form builds a normal, non-selecting list.
     */
    public CybItemListAdapter(BaseActivity activity, List list) {
        super(activity, list);
        this.selected=false;
    }

    public CybItemListAdapter(BaseActivity activity, List list,boolean selected) {
        super(activity, list);
        this.selected=selected;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CybItemHolder holder=null;
        // A row view is inflated only when no recycled view is offered, and its holder is stored
        // in the tag for reuse.
        if(convertView==null){
            convertView=getInflater().inflate(R.layout.cyb_cybitem_cybitem_list_item, null);
            holder=new CybItemHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(CybItemHolder)convertView.getTag();
        }
        final CybItem voInfo=(CybItem) getItem(position);
        // The item name is wrapped in a blue font tag and parsed by Html.fromHtml, so the raw name
        // text is read as HTML markup.
        holder.getItemname().setText(Html.fromHtml("<font color=blue>"+voInfo.getItemname()+"</font>"));
        holder.getItemcode().setText(voInfo.getItemcode());
        holder.getQuickCode().setText(voInfo.getQuickCode());
        holder.getCybItemKindName().setText(voInfo.getCybItemKindName());
        holder.getUnitName().setText(voInfo.getUnitName());

        String text="";
        // A flag value of exactly 1 yields a green-colored label. Any other value, for example 0,
        // yields the plain uncolored label.
        text = voInfo.getPackagesFlg() == 1 ? "<font color=green>套餐</font>" : "非套餐";
        holder.getPackagesFlg().setText(Html.fromHtml(text));

        text = voInfo.getDiscountFlg() == 1 ? "<font color=green>允许打折</font>" : "不可打折";
        holder.getDiscountFlg().setText(Html.fromHtml(text));

        // The two branches are a Spanned and a String, so the conditional's type is CharSequence,
        // which setText accepts.
        holder.getKcFlg().setText(voInfo.getKcFlg()==1 ?  Html.fromHtml("<font color=green>是</font>") : "否");

        // In selection mode this branch never makes the panel visible, and for the matching row it
        // leaves the current visibility as it is.
        if(getCurrentIndex()==position){
            if(!selected){
                holder.getExpandLayout().setVisibility(View.VISIBLE);
            }
        }else{
            holder.getExpandLayout().setVisibility(View.GONE);
        }
        holder.getItemLayout().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // In selection mode the record goes straight to the activity, and the expanded
                // index is not touched.
                if(selected){
                    ((CybItemListActivity)getActivity()).selectObj(voInfo);
                }else{
                    if(getCurrentIndex()==position){
                        setCurrentIndex(-1);
                    }else{
                        setCurrentIndex(position);
                    }
                    notifyDataSetChanged();
                }
            }
        });
        holder.getBtnDelete().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ((CybItemListActivity)getActivity()).delete(voInfo);
                // Each action clears the expanded position after handing the item to the activity.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        holder.getBtnEdit().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ((CybItemListActivity)getActivity()).edit(voInfo);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });

        // These four handlers hand the record to the activity and set the index to -1, but they do
        // not call notifyDataSetChanged here.
        holder.getBtnMethod().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ((CybItemListActivity)getActivity()).selectMethod(voInfo);
                setCurrentIndex(-1);
            }
        });
        holder.getBtnNutrition().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ((CybItemListActivity)getActivity()).selectNutrition(voInfo);
                setCurrentIndex(-1);
            }
        });
        holder.getBtnItemHp().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ((CybItemListActivity)getActivity()).selectItemHp(voInfo);
                setCurrentIndex(-1);
            }
        });
        holder.getBtnPackages().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ((CybItemListActivity)getActivity()).selectPackages(voInfo);
                setCurrentIndex(-1);
            }
        });
        return convertView;
    }
}
