/*
 * Fills list rows of consolidate_detail_fanances_item from DateConsolidate items, showing each
 * item's date and gathered amount. Each inflated view keeps a FinanceHolder in its tag so a
 * recycled view skips the findViewById calls. Rows alternate light grey and white by position.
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

public class ConsolidateFinanceAdapter extends ListAdapter {

    public ConsolidateFinanceAdapter(BaseActivity activity, List<DateConsolidate> datas) {
        super(activity, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FinanceHolder financeHolder = null;
        // Only freshly inflated views get a new holder. A recycled view must already carry a
        // FinanceHolder in its tag, or the cast fails.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.consolidate_detail_fanances_item, null);
            financeHolder = new FinanceHolder(convertView);
            convertView.setTag(financeHolder);
        } else {
            financeHolder = (FinanceHolder) convertView.getTag();
        }
        DateConsolidate dateConsolidate = (DateConsolidate) getItem(position);

        // The field named for the restaurant shows the date string.
        financeHolder.restaurantTV.setText(dateConsolidate.getDate());
        financeHolder.totalCountTV.setText(dateConsolidate.getDateGathAmount());

        // Even positions are grey and odd positions white. The colour is set on every bind because
        // a recycled view keeps its previous background.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.light_grey));
        } else {
            convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        }

        return convertView;
    }

    class FinanceHolder {
        private TextView restaurantTV;
        private TextView totalCountTV;

        public FinanceHolder(View view) {
            restaurantTV = (TextView) view.findViewById(R.id.tv_restaurant);
            totalCountTV = (TextView) view.findViewById(R.id.tv_totalcount);
        }
    }
}
