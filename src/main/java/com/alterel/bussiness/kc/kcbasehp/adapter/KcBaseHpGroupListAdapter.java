/*
 * Binds KcBaseHpGroup rows to list items showing spec, name and quantity with unit. One row at a
 * time can be expanded to reveal edit and delete buttons. The expanded row is the inherited
 * current index. Tapping a row toggles it, and each button passes the row's group to the hosting
 * KcBaseHpGroupListActivity and collapses the row again.
 */
package com.alterel.bussiness.kc.kcbasehp.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpGroupListActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHpGroup;
import com.alterel.bussiness.kc.kcbasehp.viewholder.KcBaseHpGroupHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcBaseHpGroupListAdapter extends ListAdapter {

    public KcBaseHpGroupListAdapter(BaseActivity activity, List datas) {
        super(activity, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new view stores its holder as its tag and a reused one reads it
        // back, so every field and listener below is set again for the current position.
        KcBaseHpGroupHolder holder;
        if (convertView == null) {
            convertView = this.getInflater().inflate(
                    R.layout.kc_kcbasehp_kcbasehpgroup_list_item, null);
            holder = new KcBaseHpGroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (KcBaseHpGroupHolder) convertView.getTag();
        }

        final KcBaseHpGroup kcBaseHpGroup = (KcBaseHpGroup) (this
                .getItem(position));

        holder.getGgType().setText(kcBaseHpGroup.getGgType());
        holder.getHpName().setText(kcBaseHpGroup.getHpName());
        // Quantity and unit are joined with no separator.
        holder.getSlGroup().setText(
                kcBaseHpGroup.getSlGroup() + kcBaseHpGroup.getUnit());

        // Only the row whose position equals the current index shows its expand layout; -1 matches
        // no row.
        if (this.getCurrentIndex() == position) {
            holder.getExpandLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getExpandLayout().setVisibility(View.GONE);
        }

        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 修改选中索引
                if (KcBaseHpGroupListAdapter.this.getCurrentIndex() == position) {
                    KcBaseHpGroupListAdapter.this.setCurrentIndex(-1);
                } else {
                    KcBaseHpGroupListAdapter.this.setCurrentIndex(position);
                }
                // 刷新列表
                KcBaseHpGroupListAdapter.this.notifyDataSetChanged();
            }
        });

        holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除
                ((KcBaseHpGroupListActivity) (KcBaseHpGroupListAdapter.this
                        .getActivity())).delete(kcBaseHpGroup);
                // 隐藏扩展
                KcBaseHpGroupListAdapter.this.setCurrentIndex(-1);
                KcBaseHpGroupListAdapter.this.notifyDataSetChanged();
            }
        });

        holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 编辑
                ((KcBaseHpGroupListActivity) (KcBaseHpGroupListAdapter.this
                        .getActivity())).edit(kcBaseHpGroup);
                // 隐藏扩展
                KcBaseHpGroupListAdapter.this.setCurrentIndex(-1);
                KcBaseHpGroupListAdapter.this.notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
