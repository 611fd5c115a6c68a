/*
 * Fills month-level rows from DateConsolidate items. Each row shows the last dash-separated part
 * of the date, the two logistics totals and the finance total. Three tappable areas in each row
 * get a MonthesItemClickListener, which passes the tapped view's id and the row's item to
 * ConsolidateDetailActivity.toSubDetaiActivity. The adapter therefore only works when its activity
 * is a ConsolidateDetailActivity. Views are recycled through a MonthesHolder kept in the tag.
 */
package com.alterel.bussiness.cx.cxpsreport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.activity.ConsolidateDetailActivity;
import com.alterel.bussiness.cx.cxpsreport.entity.DateConsolidate;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class ConsolidateMonthesAdapter extends ListAdapter {

    public ConsolidateMonthesAdapter(BaseActivity activity, List<DateConsolidate> datas) {
        super(activity, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MonthesHolder monthesHolder = null;
        if (convertView == null) {
            // Passing parent with false applies the parent's layout params without attaching the
            // view. ListView attaches it itself.
            convertView = getInflater().inflate(R.layout.consolidate_detail_monthes_item, parent, false);
            monthesHolder = new MonthesHolder(convertView);
            convertView.setTag(monthesHolder);
        } else {
            monthesHolder = (MonthesHolder) convertView.getTag();
        }
        DateConsolidate dateConsolidate = (DateConsolidate) getItem(position);
        // Index 2 keeps the third piece after splitting on "-". For example, "12-34-56" shows
        // "56", while a value with fewer pieces is shown unchanged.
        monthesHolder.dateTV.setText(spiltDate(dateConsolidate.getDate(),2));
        monthesHolder.logisticTotalcountTV.setText(dateConsolidate.getDateDelvAmount());
        monthesHolder.logisticTotalcountTV1.setText(dateConsolidate.getDatePackageDelvamount());
        // Listeners are replaced on every bind, so a recycled row's areas point at the current
        // item and not the one it showed before.
        monthesHolder.logisticDateLL.setOnClickListener(new MonthesItemClickListener(dateConsolidate));
        monthesHolder.logisticDateLL1.setOnClickListener(new MonthesItemClickListener(dateConsolidate));
        monthesHolder.financeTotalcountTV.setText(dateConsolidate.getDateGathAmount());
        monthesHolder.financeDateLL.setOnClickListener(new MonthesItemClickListener(dateConsolidate));

        if (position % 2 == 0) {
            convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.light_grey));
        } else {
            convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        }
        return convertView;
    }

    /**
     * Splits on "-" and returns the piece at position. An index past the end, or a null input,
     * throws inside the try, and the input is then returned as given (null stays null).
     */
    private String spiltDate(String symbolDate,int position){
        try {
            symbolDate = symbolDate.split("-")[position];
        }catch (Exception e){
            // keep the original value when it cannot be split
        }
          return symbolDate;
    }

    class MonthesHolder {
        private TextView dateTV;
        private TextView logisticTotalcountTV;
        private TextView logisticTotalcountTV1;
        private TextView financeTotalcountTV;
        private LinearLayout logisticDateLL;
        private LinearLayout logisticDateLL1;
        private LinearLayout financeDateLL;

        public MonthesHolder(View view) {
            dateTV = (TextView) view.findViewById(R.id.tv_date);
            logisticTotalcountTV = (TextView) view.findViewById(R.id.tv_logistic_totalcount);
            logisticTotalcountTV1 = (TextView) view.findViewById(R.id.tv_logistic_totalcount1);
            financeTotalcountTV = (TextView) view.findViewById(R.id.tv_finance_totalcount);
            logisticDateLL = (LinearLayout) view.findViewById(R.id.ll_logistic_date);
            logisticDateLL1 = (LinearLayout) view.findViewById(R.id.ll_logistic_date1);
            financeDateLL = (LinearLayout) view.findViewById(R.id.ll_finance_date);
        }
    }

    /**
     * Holds one row's item, so each tappable area reports the data of the row it belongs to.
     */
    class MonthesItemClickListener implements View.OnClickListener {
        private DateConsolidate dateConsolidate;

        public MonthesItemClickListener(DateConsolidate dateConsolidate) {
            this.dateConsolidate = dateConsolidate;
        }

        /**
         * The cast to ConsolidateDetailActivity happens at click time, so any other host activity
         * throws ClassCastException here.
         */
        @Override
        public void onClick(View view) {
            ((ConsolidateDetailActivity) getActivity()).toSubDetaiActivity(view.getId(), dateConsolidate);

        }
    }
}
