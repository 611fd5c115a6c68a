/*
 * Binds warehouse records to list rows and sends row taps back to the screen that hosts the list.
 * getView reuses a CkItemHolder kept in each row's tag and fills in the code and name from the
 * CkInfo at that position. It opens the extra action area only on the row the base adapter marks
 * as current. Taps on the row, delete or edit call into the activity, which must be a
 * CkListActivity. The constructor flag switches a row tap from editing to picking.
 */
package com.alterel.bussiness.ckmanage.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.ckmanage.viewholder.CkItemHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CkListAdapter extends ListAdapter {
    /**
     * 是否是选取
     */
    private boolean selected = false;

    /**
     * 创建适配器（非选取模式）
     *
     * @param activity  当前activity
     * @param list      数据集合
     */
    public CkListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    /**
     * 创建适配器
     *
     * @param activity  当前activity
     * @param list      数据集合
     * @param selected  是否是选取
     */
    public CkListAdapter(BaseActivity activity, List list, boolean selected) {
        // Set once here; getView and the row click listener read it on every bind.
        super(activity, list);
        this.selected = selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CkItemHolder holder = null;
        if (convertView == null) { // 创建新的视图项
            convertView = getInflater().inflate(R.layout.ck_list_item, null);

            holder = new CkItemHolder(convertView);

            convertView.setTag(holder);
        } else { // 复用视图项
            // A recycled row already holds the holder made when it was first inflated, so the
            // findViewById lookups run once per row view.
            holder = (CkItemHolder) convertView.getTag();
        }

        final CkInfo cktche = (CkInfo) getItem(position);
        holder.getCkCode().setText(cktche.getCkCode());
        holder.getCkName().setText(cktche.getCkName());

        // Every row but the current one is collapsed, which also closes a recycled view that was
        // open for an earlier position. In selection mode the current row is not expanded.
        if (getCurrentIndex() == position) {
            if (!selected) {
                holder.getExpandLayout().setVisibility(View.VISIBLE);
            }
        } else {
            holder.getExpandLayout().setVisibility(View.GONE);
        }

        // Listeners are set again on each bind, so a recycled row acts on the record now at its
        // position, which is captured in cktche.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected) { //选择
                    ((CkListActivity) getActivity()).selectObj(cktche);
                } else { //编辑
                    ((CkListActivity) getActivity()).edit(cktche);
                }
            }
        });

        holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CkListActivity) getActivity()).delete(cktche);
                //处理对应的展开选项
                setCurrentIndex(-1);
                // The current index is now -1, which matches no position, so this redraw collapses
                // every row.
                notifyDataSetChanged();
            }
        });

        holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CkListActivity) getActivity()).edit(cktche);
                //处理对应的展开选项
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }


}
