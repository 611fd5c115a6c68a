/*
 * Draws each KcBaseUnit row and lets at most one row at a time show its expand layout, tracked by
 * the inherited current index. Row taps, delete and edit are handed to KcBaseUnitListActivity, so
 * this adapter is only used with that activity. When selected is true the list acts as a picker: a
 * row tap calls selectObj, and this adapter never sets the expand layout visible.
 */
package com.alterel.bussiness.kc.kcbaseunit.adaper;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbaseunit.activity.KcBaseUnitListActivity;
import com.alterel.bussiness.kc.kcbaseunit.entity.KcBaseUnit;
import com.alterel.bussiness.kc.kcbaseunit.viewholder.KcBaseUnitHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcBaseUnitListAdapter extends ListAdapter {

    /**
     * Picker mode flag; it is fixed at construction and is read on every bind and every row tap.
     */
    private boolean selected;

    public KcBaseUnitListAdapter(BaseActivity activity, List list) {
        super(activity, list);
        selected = false;
    }

    public KcBaseUnitListAdapter(BaseActivity activity, List list, boolean selected) {
        super(activity, list);
        this.selected = selected;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        KcBaseUnitHolder holder;
        if (view == null) {
            // A layout is inflated only when there is no recycled view; the holder stored in the
            // tag lets later binds skip the view lookups.
            view = getInflater().inflate(R.layout.kc_kcbaseunit_kcbaseunit_list_item, null);

            holder = new KcBaseUnitHolder(view);
            view.setTag(holder);
        } else {
            holder = (KcBaseUnitHolder) view.getTag();
        }
        // The list passed in must hold KcBaseUnit objects, or this cast throws.
        KcBaseUnit ckInfo = (KcBaseUnit) getItem(position);
        //在这里设置布局的值
        holder.getUnitName().setText(ckInfo.getUnitName());
        holder.getRemark().setText(ckInfo.getRemark());
        // Only the row at the current index may expand. Every other row is collapsed explicitly
        // because a recycled view can still carry an earlier row's visibility.
        if (getCurrentIndex() == position) {
            if (!selected) {
                holder.getExpandLayout().setVisibility(View.VISIBLE);
            }

        } else {
            holder.getExpandLayout().setVisibility(View.GONE);
        }
        // Listeners are set again on every bind because views are reused; each one captures this
        // binding's position and item.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selected){
                    ((KcBaseUnitListActivity)getActivity()).selectObj(ckInfo);
                    return;
                }
                // Example: with index 3, tapping row 3 sets -1 and collapses it, and tapping row 5
                // moves the index to 5; the redraw then hides row 3.
                if (getCurrentIndex() == position) {
                    setCurrentIndex(-1);
                } else {
                    setCurrentIndex(position);
                }
                notifyDataSetChanged();
            }
        });

        holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取Activity ，调用删除事件   可以查看 KcBaseUnitListActivity
                ((KcBaseUnitListActivity) getActivity()).delete(ckInfo);
                // The index is reset so that no row stays expanded after the action, and
                // notifyDataSetChanged redraws the rows.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });

        holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取Activity ，调用编辑页面   可以查看 KcBaseUnitListActivity
                ((KcBaseUnitListActivity) getActivity()).edit(ckInfo);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
