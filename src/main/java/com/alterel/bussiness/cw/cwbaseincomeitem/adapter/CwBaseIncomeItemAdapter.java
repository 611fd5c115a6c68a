/*
 * Builds the rows of the income item list for CwBaseIncomeItemActivity and reuses each row's
 * holder through the view tag. Only the row at the adapter's current index shows its expand area.
 * Row taps and the edit button call the activity's edit, and the delete button calls its delete.
 * Because getActivity is cast to CwBaseIncomeItemActivity, this adapter works only inside that
 * screen.
 */
package com.alterel.bussiness.cw.cwbaseincomeitem.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbaseincomeitem.activity.CwBaseIncomeItemActivity;
import com.alterel.bussiness.cw.cwbaseincomeitem.entity.CwBaseIncomeItem;
import com.alterel.bussiness.cw.cwbaseincomeitem.viewholder.CwBaseIncomeItemHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CwBaseIncomeItemAdapter extends ListAdapter {

    public CwBaseIncomeItemAdapter(BaseActivity activity, List items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled convertView already carries its holder as its tag; only a fresh inflate
        // creates one.
        CwBaseIncomeItemHolder holder = null;
        if (view == null) {
            view = getInflater().inflate(R.layout.cw_cwbaseincomeitem_cwbaseincomeitem_list_item, null);
            holder = new CwBaseIncomeItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (CwBaseIncomeItemHolder) view.getTag();
        }
        final CwBaseIncomeItem cwBaseIncomeItem = (CwBaseIncomeItem) getItem(position);
        holder.getItemName().setText(cwBaseIncomeItem.getFitemName());
        // The current index picks the single expanded row; -1, set after an action, collapses
        // every row.
        if (getCurrentIndex() == position) {
            holder.getExpandLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getExpandLayout().setVisibility(View.GONE);
        }
        // Listeners are set again on every call, so a recycled row acts on the item now shown
        // rather than the one it showed before.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((CwBaseIncomeItemActivity) getActivity()).edit(cwBaseIncomeItem);
            }
        });

        holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ((CwBaseIncomeItemActivity) getActivity()).delete(cwBaseIncomeItem);
                // After the delete request the expanded row is collapsed and the list is redrawn.
                setCurrentIndex(-1);
                notifyDataSetChanged();

            }

        });

        holder.getEditBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((CwBaseIncomeItemActivity) getActivity()).edit(cwBaseIncomeItem);
                // Editing also collapses the expand area so the row is closed when the user
                // returns.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }

        });


        return view;
    }


}
