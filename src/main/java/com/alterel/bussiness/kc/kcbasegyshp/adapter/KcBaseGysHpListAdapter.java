/*
 * Binds supplier-product entries to list rows and lets one row at a time show its expand layout,
 * tracked by the adapter's current index. A row view is inflated once and its holder is cached in
 * the view tag, so recycled views skip the widget lookups. Tapping a row toggles the current
 * index. The edit and delete buttons hand the entry to the hosting KcBaseGysHpActivity, collapse
 * the row and redraw the list.
 */
package com.alterel.bussiness.kc.kcbasegyshp.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegyshp.activity.KcBaseGysHpActivity;
import com.alterel.bussiness.kc.kcbasegyshp.entity.KcBaseGysHp;
import com.alterel.bussiness.kc.kcbasegyshp.viewholder.KcBaseGysHpHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * 供应商货品list适配器
 */
public class KcBaseGysHpListAdapter extends ListAdapter{

    public KcBaseGysHpListAdapter(BaseActivity context, List items) {
		super(context, items);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        final KcBaseGysHpHolder holder;
		if(convertView == null) {
            convertView = getInflater().inflate(R.layout.kc_kcbasegyshp_gyshp_item, null);
            holder = new KcBaseGysHpHolder(convertView);
            // The holder stored here is what the else branch reads back when Android passes in a
            // recycled convertView.
            convertView.setTag(holder);
        } else {
            holder = (KcBaseGysHpHolder) convertView.getTag();
        }

        final KcBaseGysHp kcBaseGysHp = (KcBaseGysHp)getItem(position);
        holder.getHpCode().setText(kcBaseGysHp.getHpCode());
        holder.getHpName().setText(kcBaseGysHp.getHpName());
        holder.getHpUnit().setText(kcBaseGysHp.getUnit());
        // The price is a primitive double, so an entry whose price was never set shows NumUtil's
        // text for 0.
        holder.getHpPrice().setText(NumUtil.numToStr(kcBaseGysHp.getDjDefault()));

        // Both branches are needed because views are recycled: without the GONE branch, a reused
        // view would keep the expanded state of the row it showed before.
        if(getCurrentIndex() == position) {
            holder.getExpandLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getExpandLayout().setVisibility(View.GONE);
        }

        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toggles the row. For example, if row 3 is expanded, tapping row 3 sets -1
                // and all rows collapse, while tapping row 5 sets 5.
                if(getCurrentIndex() == position) {
                    setCurrentIndex(-1);
                } else {
                    setCurrentIndex(position);
                }
                // The whole list is redrawn so that the previously expanded row runs getView again
                // and hides its layout.
                notifyDataSetChanged();
            }
        });
        holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter's activity to be a KcBaseGysHpActivity; any other
                // host throws ClassCastException here.
                KcBaseGysHpActivity gysActivity = (KcBaseGysHpActivity)KcBaseGysHpListAdapter.this.getActivity();
                gysActivity.delete(kcBaseGysHp);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });

        holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KcBaseGysHpActivity gysActivity = (KcBaseGysHpActivity)KcBaseGysHpListAdapter.this.getActivity();
                gysActivity.edit(kcBaseGysHp);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
		return convertView;
	}
}
