/*
 * Binds route records to select-list rows that show the route name in blue, the car number and the
 * user name, reusing row views through a holder stored in the view tag. Tapping a row hands its
 * route to the owning selection activity and then redraws the list. No row is expanded by current
 * index here.
 */
package com.alterel.bussiness.cx.cxpsship.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.cx.cxpsship.viewholder.CxBaseLineHolder;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CxBaseLineSelectAdapter extends ListAdapter {

    public CxBaseLineSelectAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CxBaseLineHolder vh;
        if (convertView == null) {
            convertView = this.getInflater().inflate(R.layout.cx_base_cxbaseline_list_select_item, null);
            vh = new CxBaseLineHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (CxBaseLineHolder) convertView.getTag();
        }
        // The click listener below captures this item, so each bind replaces the listener with one
        // tied to the item the row currently shows.
        final CxBaseLine voInfo = (CxBaseLine) this.getItem(position);
        vh.getLineName().setText(Html.fromHtml("<font color=blue>" + voInfo.getLinename() + "</font>"));
        vh.getCarNumber().setText(voInfo.getCarnumber());
        vh.getUserName().setText(voInfo.getUserName());

        vh.getItemLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((CxBaseLineSelectActivity) getActivity()).select(voInfo);
                // Redraws every visible row after the activity's select handler has run.
                CxBaseLineSelectAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
