/*
 * Fills list rows of consolidate_detail_logistics_item from DateConsolidate items. Each row shows
 * the date, the delivered amount and the package delivered amount, and the unit cell is left
 * blank. A LogisticsHolder kept in the view tag lets recycled rows skip the findViewById calls.
 * Rows alternate light grey and white by position.
 */
package com.alterel.bussiness.cx.cxpsreport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.entity.DateConsolidate;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class ConsolidateLogisticsAdapter extends ListAdapter {

    public ConsolidateLogisticsAdapter(BaseActivity activity, List<DateConsolidate> datas) {
        super(activity, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogisticsHolder logisticsHolder = null;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.consolidate_detail_logistics_item, null);
            logisticsHolder = new LogisticsHolder(convertView);
            convertView.setTag(logisticsHolder);
        } else {
            logisticsHolder = (LogisticsHolder) convertView.getTag();
        }
        DateConsolidate dateConsolidate = (DateConsolidate) getItem(position);

        // The field named for the goods shows the date string.
        logisticsHolder.hpnameTV.setText(dateConsolidate.getDate());
        logisticsHolder.totalCountTV.setText(dateConsolidate.getDateDelvAmount());
        logisticsHolder.totalCountTV1.setText(dateConsolidate.getDatePackageDelvamount());
        // The unit cell is blanked on every bind, so reused views never show stale text there.
        logisticsHolder.unitTV.setText("");

        // Colour is set on both branches because a recycled view keeps the background of the row
        // it last showed.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.light_grey));
        } else {
            convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        }

        return convertView;
    }

    class LogisticsHolder {
        private TextView hpnameTV;
        private TextView totalCountTV;
        private TextView totalCountTV1;
        private TextView unitTV;

        public LogisticsHolder(View view) {
            hpnameTV = (TextView) view.findViewById(R.id.tv_hpname);
            totalCountTV = (TextView) view.findViewById(R.id.tv_totalcount);
            totalCountTV1 = (TextView) view.findViewById(R.id.tv_totalcount1);
            unitTV = (TextView) view.findViewById(R.id.tv_unit);
        }
    }

}
