/*
 * Binds CybItemPackages records to reusable row views, showing each one's name and code with an
 * expandable action panel. getView reuses the holder stored in a recycled view's tag. It makes the
 * panel visible only on the row whose position equals the adapter's current index. A row tap
 * toggles that index and calls notifyDataSetChanged. Delete and edit hand the record to
 * CybItemPackagesListActivity, then set the index to -1 and redraw.
 */
package com.alterel.bussiness.cyb.cybitem.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitem.activity.CybItemPackagesListActivity;
import com.alterel.bussiness.cyb.cybitem.entity.CybItemPackages;
import com.alterel.bussiness.cyb.cybitem.viewholder.CybItemPackagesHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CybItemPackagesListAdapter extends ListAdapter{

    /**
     * The handlers cast getActivity() to CybItemPackagesListActivity, so the adapter must be
     * created with that activity.
     */
    public CybItemPackagesListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CybItemPackagesHolder holder=null;
        // A row view is inflated only when none is recycled, and its holder is kept as the tag for
        // later reuse.
        if(convertView==null){
            convertView=getInflater().inflate(R.layout.cyb_cybitem_cybitempackages_list_item, null);
            holder=new CybItemPackagesHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(CybItemPackagesHolder)convertView.getTag();
        }
        final CybItemPackages voInfo=(CybItemPackages) getItem(position);
        holder.getItemIpName().setText(voInfo.getItemIpName());
        holder.getItemIpCode().setText(voInfo.getItemIpCode());

        // Both branches set visibility, because a recycled view may still show the panel from the
        // row it displayed before.
        if(getCurrentIndex()==position){
            holder.getExpandLayout().setVisibility(View.VISIBLE);
        }else{
            holder.getExpandLayout().setVisibility(View.GONE);
        }
        holder.getItemLayout().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // A tap on the open row closes it with -1, and a tap on any other row opens that
                // row instead.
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
                ((CybItemPackagesListActivity)getActivity()).delete(voInfo);
                // Clears the open position so it does not carry over to another item.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        holder.getBtnEdit().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ((CybItemPackagesListActivity)getActivity()).edit(voInfo);
                // Edit resets the index before redrawing, so returning to the list shows every
                // panel closed.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
