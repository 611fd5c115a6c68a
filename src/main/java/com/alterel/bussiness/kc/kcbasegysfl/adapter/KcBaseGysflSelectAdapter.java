/*
 * Row adapter for the category picker in KcBaseGysflSelectActivity. Each row shows the id and
 * name, with a right-side arrow only when the entry's type is "yes", which setArbType sets on
 * entries that have children. Tapping a row hands the entry to the activity's gysfl, which drills
 * into its children or returns it as the selection.
 */
package com.alterel.bussiness.kc.kcbasegysfl.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegysfl.activity.KcBaseGysflSelectActivity;
import com.alterel.bussiness.kc.kcbasegysfl.entity.KcBaseGysfl;
import com.alterel.bussiness.kc.kcbasegysfl.viewholder.KcBaseGysflHolder;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcBaseGysflSelectAdapter extends ListAdapter {

    public KcBaseGysflSelectAdapter(BaseActivity baseActivity, List listEntity) {
        super(baseActivity, listEntity);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        KcBaseGysflHolder holder = null;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.kc_kcbasegysfl_gysfl_select_list_item, null);
            holder = new KcBaseGysflHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (KcBaseGysflHolder) convertView.getTag();
        }

        final KcBaseGysfl kcBasegysfl = (KcBaseGysfl) getItem(position);
        holder.getFlId().setText("" + kcBasegysfl.getFlId());
        // A null or empty type, or any value other than "yes", clears the drawable; it is cleared
        // explicitly because a recycled row may still show the arrow from an earlier entry.
        if(Validation.isEmpty(kcBasegysfl.getType()) || !kcBasegysfl.getType().equals("yes")) {
            holder.getFlName().setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        } else {
            holder.getFlName().setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.field_arrow,0);
        }
        holder.getFlName().setText(kcBasegysfl.getFlName());

        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    ((KcBaseGysflSelectActivity) getActivity()).gysfl(kcBasegysfl);
                    // Redraws this adapter, although gysfl may already have set a new adapter or
                    // finished the activity.
                    notifyDataSetChanged();

            }
        });

        return convertView;
    }

}
