/*
 * Builds the rows of the income item picker, each showing only the item name. Tapping a row passes
 * that item to the activity's select, which returns it and closes the screen. getActivity is cast
 * to CwBaseIncomeItemSelectActivity, so the adapter works only inside that picker.
 */
package com.alterel.bussiness.cw.cwbaseincomeitem.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbaseincomeitem.activity.CwBaseIncomeItemSelectActivity;
import com.alterel.bussiness.cw.cwbaseincomeitem.entity.CwBaseIncomeItem;
import com.alterel.bussiness.cw.cwbaseincomeitem.viewholder.CwBaseIncomeItemSelectHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CwBaseIncomeItemSelectAdapter extends ListAdapter {

    public CwBaseIncomeItemSelectAdapter(BaseActivity activity, List items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CwBaseIncomeItemSelectHolder holder = null;
        if (view == null) {
            // The row layout is shared with another list, and the holder finds the name view there
            // by the id wldwName.
            view = getInflater().inflate(R.layout.kc_kcbasegys_selectgys_list_item, null);
            holder = new CwBaseIncomeItemSelectHolder(view);
            view.setTag(holder);
        } else {
            holder = (CwBaseIncomeItemSelectHolder) view.getTag();
        }
        final CwBaseIncomeItem vo = (CwBaseIncomeItem) getItem(position);
        holder.getFitemName().setText(vo.getFitemName());

        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((CwBaseIncomeItemSelectActivity) getActivity()).select(vo);
                // select has already called finish, so this redraw happens on a closing screen.
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
