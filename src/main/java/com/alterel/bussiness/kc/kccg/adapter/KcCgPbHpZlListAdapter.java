/*
 * Lists KcBaseHp materials with id, name, spec and unit, and the button in each row hands its
 * material to KcCgPbTabsActivity.selectHP. The holder is a plain object filled through setters
 * right after inflation and kept as the row's tag for reuse.
 */
package com.alterel.bussiness.kc.kccg.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasehp.viewholder.KcBaseHpZlItemHolder;
import com.alterel.bussiness.kc.kccg.activity.KcCgPbTabsActivity;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * 物料列表适配器.
 */
public class KcCgPbHpZlListAdapter extends ListAdapter {


    public KcCgPbHpZlListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        KcBaseHpZlItemHolder holder = null;
        if (null == convertView) {
            // The holder is wired before it is tagged, so any recycled row always carries a fully
            // populated holder.
            holder = new KcBaseHpZlItemHolder();
            convertView = getInflater().inflate(R.layout.kc_kccg_kccghp_list_item, null);

            holder.setHpName((TextView) convertView.findViewById(R.id.hpName));
            holder.setHpId((TextView) convertView.findViewById(R.id.hpId));
            // The holder's icon slot is the Button with id dg, and its click listener is the only
            // way to pick a material.
            holder.setHpIcon((Button) convertView.findViewById(R.id.dg));
            holder.setGgType((TextView) convertView.findViewById(R.id.ggType));
            holder.setUnit((TextView) convertView.findViewById(R.id.unit));

            convertView.setTag(holder);
        } else {
            holder = (KcBaseHpZlItemHolder) convertView.getTag();
        }

        final KcBaseHp voInfo = (KcBaseHp) getItem(position);
        // Appending "" turns the id into a String, so setText shows it as text; for example, id 12
        // shows "12".
        holder.getHpId().setText(voInfo.getHpId() + "");
        holder.getHpName().setText(voInfo.getHpName());
        holder.getGgType().setText(voInfo.getGgType());
        holder.getUnit().setText(voInfo.getUnit());

        holder.getHpIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((KcCgPbTabsActivity) getActivity()).selectHP(voInfo);
                // Selecting clears the current index but does not call notifyDataSetChanged.
                setCurrentIndex(-1);
            }
        });

        return convertView;
    }
}
