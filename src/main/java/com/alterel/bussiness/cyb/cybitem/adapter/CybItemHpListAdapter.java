/*
 * Binds CybItemHp records to reusable row views and gives each row an expandable action panel.
 * getView reuses the holder stored as a recycled view's tag and fills its text fields from the
 * record at that position. The panel is shown only on the row whose position equals the adapter's
 * current index. Tapping a row toggles that index and redraws the list. The delete and edit
 * buttons pass the record to the hosting CybItemHpListActivity, then set the index to -1 and
 * redraw.
 */
package com.alterel.bussiness.cyb.cybitem.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitem.activity.CybItemHpListActivity;
import com.alterel.bussiness.cyb.cybitem.entity.CybItemHp;
import com.alterel.bussiness.cyb.cybitem.viewholder.CybItemHpHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CybItemHpListAdapter extends ListAdapter{

    /**
     * The activity passed in must be a CybItemHpListActivity, because the button handlers cast
     * getActivity() to that type.
     */
    public CybItemHpListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CybItemHpHolder holder=null;
        // A row view is inflated only when no recycled view is offered. Its holder is kept as the
        // view's tag, so later reuse skips looking the child views up again.
        if(convertView==null){
            convertView=getInflater().inflate(R.layout.cyb_cybitem_cybitemhp_list_item, null);
            holder=new CybItemHpHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(CybItemHpHolder)convertView.getTag();
        }
        final CybItemHp voInfo=(CybItemHp) getItem(position);
        holder.getHpName().setText(voInfo.getHpName());
        holder.getGgType().setText(voInfo.getGgType());
        holder.getUnit().setText(voInfo.getUnit());

        holder.getItemHpkindName().setText(voInfo.getItemHpkindName());
        holder.getSlUse().setText(NumUtil.numToStr(voInfo.getSlUse()));
        holder.getCkName().setText(voInfo.getCkName());

        // Visibility is set in both branches because row views are recycled. Otherwise a reused
        // view could keep the panel open from the row it showed before.
        if(getCurrentIndex()==position){
            holder.getExpandLayout().setVisibility(View.VISIBLE);
        }else{
            holder.getExpandLayout().setVisibility(View.GONE);
        }
        holder.getItemLayout().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Tapping the open row closes it by storing -1. Tapping any other row moves the
                // single open panel to this position.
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
                ((CybItemHpListActivity)getActivity()).delete(voInfo);
                // Clears the expanded position so the panel does not reopen on whatever item lands
                // at this position next.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        holder.getBtnEdit().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ((CybItemHpListActivity)getActivity()).edit(voInfo);
                // Edit resets the index the same way delete does, so the panel is closed when the
                // list is redrawn.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
