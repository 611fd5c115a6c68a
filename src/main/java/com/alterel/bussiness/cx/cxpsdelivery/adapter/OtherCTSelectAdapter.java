/*
 * Shows each unit record by its name in a list to pick from; tapping a row passes that record to
 * the hosting activity's select method and then redraws the list.
 */
package com.alterel.bussiness.cx.cxpsdelivery.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.OtherCTSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekh.viewholder.KcBaseKhSelectHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * 往来单位选择列表适配器
 *
 */
public class OtherCTSelectAdapter extends ListAdapter {


    public OtherCTSelectAdapter(BaseActivity activity, List items) {
        super(activity, items);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        KcBaseKhSelectHolder holder = null;
        if (convertView == null) {
            // Rows are inflated once and their KcBaseKhSelectHolder is kept as the view tag;
            // recycled rows reuse it.
            convertView = getInflater().inflate(R.layout.kc_kcbasegys_selectgys_list_item, null);
            holder = new KcBaseKhSelectHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (KcBaseKhSelectHolder) convertView.getTag();
        }

        // Items must be KcBaseKh. A new listener on each bind keeps a recycled row pointing at the
        // record it now shows.
        final KcBaseKh kcBaseKh = (KcBaseKh) getItem(position);

        holder.getWldwName().setText(kcBaseKh.getWldwName());

        // getActivity is cast to OtherCTSelectActivity, so the adapter must be used from that
        // activity.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((OtherCTSelectActivity) getActivity()).select(kcBaseKh);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
