/*
 * Binds CybItem rows for CybItemGQListActivity and reuses recycled rows through a CybItemGQHolder
 * stored as the view tag. Each row shows the item name, the kind name and the sold-out state, and
 * its action text passes that row's item to the activity's update.
 */
package com.alterel.bussiness.cyb.cybitemgq.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitem.entity.CybItem;
import com.alterel.bussiness.cyb.cybitemgq.activity.CybItemGQListActivity;
import com.alterel.bussiness.cyb.cybitemgq.viewholder.CybItemGQHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CybItemGQListAdapter extends ListAdapter {

    public CybItemGQListAdapter(BaseActivity activity, List infos) {
        super(activity,infos);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CybItemGQHolder holder = null;
        // A row is inflated and given a holder only when no recycled view is offered; otherwise
        // the holder stored earlier is read back from the tag.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.cyb_cybitemgq_cybitemgq_list_item, null);
            holder = new CybItemGQHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (CybItemGQHolder) convertView.getTag();
        }
        final CybItem ckInfo = (CybItem) getItem(position);
        holder.getItemname().setText(ckInfo.getItemname());
        holder.getCybItemKindName().setText(ckInfo.getCybItemKindName());
        // Only soldOut equal to 1 shows 是 with a blue 取消沽清 action; 0 or any other value shows 否
        // with a red-orange 沽清 action.
        if(ckInfo.getSoldOut()==1){
            holder.getSoldOut().setText("是");
            holder.getCaozuo().setText("取消沽清");
            holder.getCaozuo().setTextColor(Color.rgb(50,100,255));
        }else{
            holder.getSoldOut().setText("否");
            holder.getCaozuo().setText("沽清");
            holder.getCaozuo().setTextColor(Color.rgb(255,100,50));
        }
        holder.getCaozuo().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((CybItemGQListActivity)getActivity()).update(ckInfo);
                // The cast needs an adapter built by CybItemGQListActivity, and update has only
                // opened the dialog, so this reset and redraw run before any reply.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });



        return convertView;
    }
}
