/*
 * Binds car records to select-list rows that show each car's number in blue, its driver name and
 * its car type. Row views are reused through a holder kept in the view tag. Only the row at the
 * base adapter's current index shows its expand layout, and tapping a row passes that car to the
 * owning selection activity and redraws the list.
 */
package com.alterel.bussiness.cx.cxpsship.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxBaseCarSelectActivity;
import com.alterel.bussiness.cx.cxpsship.viewholder.CxBaseCarHolder;
import com.alterel.bussiness.kc.kcvehiclemanage.entity.CxBaseCar;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CxBaseCarSelectAdapter extends ListAdapter {

    public CxBaseCarSelectAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CxBaseCarHolder vh;
        if (convertView == null) {
            convertView = this.getInflater().inflate(R.layout.cx_base_cxbasecar_list_select_item, null);
            vh = new CxBaseCarHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (CxBaseCarHolder) convertView.getTag();
        }
        final CxBaseCar voInfo = (CxBaseCar) this.getItem(position);
        vh.getCarNumber().setText(Html.fromHtml("<font color=blue>" + voInfo.getCarnumber() + "</font>"));
        vh.getDriverName().setText(voInfo.getUserFullName());
        vh.getCarType().setText(voInfo.getCartype());

        // Only the row whose position equals getCurrentIndex() is expanded, and every other row is
        // set to GONE so a recycled view never keeps an earlier expansion.
        if (this.getCurrentIndex() == position) {
            vh.getExpandLayout().setVisibility(View.VISIBLE);
        } else {
            vh.getExpandLayout().setVisibility(View.GONE);
        }

        vh.getItemLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((CxBaseCarSelectActivity) getActivity()).select(voInfo);
                // Redraws after the activity's select handler runs, so every row recomputes its
                // expand visibility from getCurrentIndex().
                CxBaseCarSelectAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
