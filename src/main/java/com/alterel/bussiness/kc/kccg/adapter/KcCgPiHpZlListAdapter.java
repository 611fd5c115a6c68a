/*
 * Lists KcBaseHp items to pick from inside KcCgPiTabsActivity, showing the id, name, spec and
 * unit. When a view is first inflated, its holder is filled through setters; on reuse the holder
 * is read back from the view's tag. Only the button with id dg reacts to taps: it passes the item
 * to the activity's selectHP and resets the current index.
 */
package com.alterel.bussiness.kc.kccg.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasehp.viewholder.KcBaseHpZlItemHolder;
import com.alterel.bussiness.kc.kccg.activity.KcCgPiTabsActivity;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/** 
 * @ClassName: KcCgPiHpZlListAdapter
 * @Description: 采购基础商品列表适配器
 */
public class KcCgPiHpZlListAdapter extends ListAdapter {

    public KcCgPiHpZlListAdapter(BaseActivity activity, List mList) {
        super(activity, mList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // KcBaseHpZlItemHolder is created empty, so each view is linked to it by a setter right
        // after inflation.
        KcBaseHpZlItemHolder holder;
        if (convertView == null) {
            holder = new KcBaseHpZlItemHolder();
            convertView = getInflater().inflate(R.layout.kc_kccg_kccghp_list_item, null);
            holder.setHpName((TextView)convertView.findViewById(R.id.hpName));
            holder.setHpId((TextView)convertView.findViewById(R.id.hpId));
            holder.setHpIcon((Button) convertView.findViewById(R.id.dg));
            holder.setGgType((TextView) convertView.findViewById(R.id.ggType));
            holder.setUnit((TextView) convertView.findViewById(R.id.unit));
            convertView.setTag(holder);
        } else {
            holder = (KcBaseHpZlItemHolder) convertView.getTag();
        }
        final KcBaseHp voInfo = (KcBaseHp) getItem(position);
        // Joining the id with "" makes it a String. Without that, a numeric id would select
        // setText(int), which expects a resource id.
        holder.getHpId().setText(voInfo.getHpId()+"");
        holder.getHpName().setText(voInfo.getHpName());
        holder.getGgType().setText(voInfo.getGgType());
        holder.getUnit().setText(voInfo.getUnit());
        // Tapping the button passes the item to selectHP and resets the index to -1, but this
        // handler does not redraw the list.
        holder.getHpIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                KcCgPiTabsActivity activity = (KcCgPiTabsActivity) getActivity();
                activity.selectHP(voInfo);
                setCurrentIndex(-1);
            }
        });
        return convertView;
    }

}
