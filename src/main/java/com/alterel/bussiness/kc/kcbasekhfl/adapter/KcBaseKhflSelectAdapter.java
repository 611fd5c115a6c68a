/*
 * Builds rows for the category picker. Each row shows its id and name, plus a right-side arrow
 * when setArbType has marked it with type "yes". A tap on any row is handed to
 * KcBaseKhflSelectActivity.khfl, which either descends into the row's children or returns the row
 * as the result.
 */
package com.alterel.bussiness.kc.kcbasekhfl.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekhfl.activity.KcBaseKhflSelectActivity;
import com.alterel.bussiness.kc.kcbasekhfl.entity.KcBaseKhfl;
import com.alterel.bussiness.kc.kcbasekhfl.viewholder.KcBaseKhflHolder;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * 客户分类选择
 * 
 */
public class KcBaseKhflSelectAdapter extends ListAdapter {
    public KcBaseKhflSelectAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        KcBaseKhflHolder holder = null;
        if (convertView == null) {
            convertView = this.getInflater().inflate(R.layout.kc_kcbasekhfl_khfl_select_list_item, null);
            holder = new KcBaseKhflHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (KcBaseKhflHolder) convertView.getTag();
        }
        final KcBaseKhfl kcBaseKhfl = (KcBaseKhfl) this.getItem(position);
        holder.getFlId().setText("" + kcBaseKhfl.getFlId());
        // Every branch sets the compound drawables explicitly, so a recycled row that had an arrow
        // loses it when its new record has an empty type or any value other than "yes".
        if (Validation.isEmpty(kcBaseKhfl.getType())) {
            holder.getFlName().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            if (kcBaseKhfl.getType().equals("yes")) {
                holder.getFlName().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.field_arrow, 0);
            } else {
                holder.getFlName().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        holder.getFlName().setText(kcBaseKhfl.getFlName());
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((KcBaseKhflSelectActivity) getActivity()).khfl(kcBaseKhfl);
                KcBaseKhflSelectAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
