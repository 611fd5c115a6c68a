/*
 * Renders each pay kind row with its name and keeps at most one row expanded, tracked by the
 * adapter's current index. Tapping a row toggles its expansion and redraws the list. The edit and
 * delete buttons pass the row's item to the owning list activity and then collapse the expansion.
 * Row views are recycled through a holder stored in the view's tag.
 */
package com.alterel.bussiness.reception.cyfoodpaykind.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cyfoodpaykind.activity.CyfoodPaykindListActivity;
import com.alterel.bussiness.reception.cyfoodpaykind.entity.CyfoodPaykind;
import com.alterel.bussiness.reception.cyfoodpaykind.viewholder.CyfoodPaykindHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CyfoodPaykindAdapter extends ListAdapter {
    @SuppressWarnings("unchecked")
    public CyfoodPaykindAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CyfoodPaykindHolder holder;
        // A freshly inflated row gets a new holder stored as its tag; a recycled row reuses that
        // tag, so the cast only works for views created in this branch.
        if (convertView == null) {
            convertView = getInflater().inflate(
                    R.layout.reception_cyfoodpaykind_cyfoodpaykind_list_item,
                    null);
            holder = new CyfoodPaykindHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CyfoodPaykindHolder) convertView.getTag();
        }

        final CyfoodPaykind cyfoodPaykind = (CyfoodPaykind) getItem(position);

        holder.getPayKindName().setText(
                cyfoodPaykind.getPaykindName());

        // Only the row equal to the current index shows its expand layout, and -1 matches no row.
        // GONE must be set explicitly because a recycled view may still be VISIBLE from another
        // row.
        if (this.getCurrentIndex() == position) {
            holder.getExpandLayout().setVisibility(View.VISIBLE);
        } else
            holder.getExpandLayout().setVisibility(View.GONE);

        final int finalPosition = position;
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open row collapses it by setting -1; tapping another row moves the
                // expansion there, e.g. row 2 open, tap row 5, and the index becomes 5.
                if (getCurrentIndex() == finalPosition) {
                    setCurrentIndex(-1);
                } else
                    setCurrentIndex(finalPosition);

                // Redrawing every row is what collapses the previously expanded one.
                notifyDataSetChanged();
            }
        });

        holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((CyfoodPaykindListActivity) getActivity())
                        .delete(cyfoodPaykind);
                // The adapter must be created with a CyfoodPaykindListActivity, or these casts
                // throw ClassCastException. The expansion is cleared and the list redrawn.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });

        holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CyfoodPaykindListActivity) getActivity()).edit(cyfoodPaykind);
                // Edit also clears the expansion, so the list shows no open row when it is
                // redrawn.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
