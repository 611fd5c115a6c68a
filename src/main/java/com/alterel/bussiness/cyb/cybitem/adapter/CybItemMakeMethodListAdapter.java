/*
 * Binds CybItemMakeMethod records to reusable row views, showing each one's name and code with an
 * expandable action panel. getView reuses the holder stored in a recycled view's tag. It opens the
 * panel only on the row whose position matches the adapter's current index. A row tap toggles that
 * index and redraws the list. Delete and edit pass the record to CybItemMakeMethodListActivity,
 * then set the index to -1 and redraw, which closes the panel.
 */
package com.alterel.bussiness.cyb.cybitem.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitem.activity.CybItemMakeMethodListActivity;
import com.alterel.bussiness.cyb.cybitem.entity.CybItemMakeMethod;
import com.alterel.bussiness.cyb.cybitem.viewholder.CybItemMakeMethodHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CybItemMakeMethodListAdapter extends ListAdapter{

    /**
     * The handlers cast getActivity() to CybItemMakeMethodListActivity, so that type is required
     * here.
     */
    public CybItemMakeMethodListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CybItemMakeMethodHolder holder=null;
        if(convertView==null){
            convertView=getInflater().inflate(R.layout.cyb_cybitem_cybitemmakemethod_list_item, null);
            holder=new CybItemMakeMethodHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(CybItemMakeMethodHolder)convertView.getTag();
        }
        final CybItemMakeMethod voInfo=(CybItemMakeMethod) getItem(position);
        holder.getMmName().setText(voInfo.getMmName());
        holder.getMmCode().setText(voInfo.getMmCode());

        // Both branches set visibility, so a recycled view never keeps a panel opened for its
        // previous row.
        if(getCurrentIndex()==position){
            holder.getExpandLayout().setVisibility(View.VISIBLE);
        }else{
            holder.getExpandLayout().setVisibility(View.GONE);
        }
        holder.getItemLayout().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Same toggle rule as the other lists: a tap on the open row stores -1, and any
                // other row becomes the open one.
                if(getCurrentIndex()==position){
                    setCurrentIndex(-1);
                }else{
                    setCurrentIndex(position);
                }
                notifyDataSetChanged();
            }
        });
        holder.getBtnDelete().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ((CybItemMakeMethodListActivity)getActivity()).delete(voInfo);
                // Resetting to -1 keeps the panel from reopening on whichever record moves into
                // this position after the delete.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        holder.getBtnEdit().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ((CybItemMakeMethodListActivity)getActivity()).edit(voInfo);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
