/*
 * An AlertDialog for picking a year and month: onCreate splits a "-" separated date string (from
 * setDate, or today's date as yyyy-MM-dd) into year and month strings, then shows the year between
 * two arrow images and the months as a 12-cell grid. A single IVClickListener handles the arrows
 * and both buttons by view id, and the grid's item listener moves the highlight and updates
 * mMonth. On confirm, the dialog writes "year-MM" into the optional TextView from setDateTV,
 * dismisses itself, then calls the optional positive callback. setDate only has an effect if it is
 * called before onCreate runs.
 */
package com.alterel.customerview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择年月的dialog.
 */
public class YearMonthPickerDialog extends AlertDialog {

    public YearMonthPickerDialog(Context context) {
        super(context);
    }

    private String mDate;
    private String mYear;
    private String mMonth;
    private TextView mYearTV, mDateTV;
    private OnClickPositiveCallBack mOnClickPositiveCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before setTitle and before the adapter's choice is set, because both read
        // the mDate and mMonth values it fills in.
        initDate();
        setTitle(mDate);

        View view = this.getLayoutInflater().inflate(
                R.layout.customview_year_month_dialog_layout, null);

        // Year
        mYearTV = (TextView) view.findViewById(R.id.tv_year);
        mYearTV.setText(mYear);

        ImageView preYear = (ImageView) view.findViewById(R.id.iv_pre_year);
        ImageView nextYear = (ImageView) view.findViewById(R.id.iv_next_year);

        // One listener instance serves all four clickable views, and it tells them apart by id in
        // onClick.
        IVClickListener listener = new IVClickListener();
        preYear.setOnClickListener(listener);
        nextYear.setOnClickListener(listener);

        // gv
        GridView gv = (GridView) view.findViewById(R.id.gv_months);
        final MonthsGVAdapter adapter = new MonthsGVAdapter(getContext());
        // The month part is parsed as a number, so "07" becomes 7 and sets choice 6, which
        // highlights the seventh cell. A month part that is not numeric throws here.
        adapter.setChoice(Integer.valueOf(mMonth) - 1);
        gv.setAdapter(adapter);

        final MonthsGVItemClickListenr gvListener = new MonthsGVItemClickListenr();
        gvListener.setAdapter(adapter);
        gv.setOnItemClickListener(gvListener);

        // buttons
        Button positive = (Button) view.findViewById(R.id.btn_positive);
        Button negative = (Button) view.findViewById(R.id.btn_negative);

        positive.setOnClickListener(listener);
        negative.setOnClickListener(listener);

        setContentView(view);
    }

    /**
     * This value is only read in onCreate. Only the first two "-" separated parts are used.
     */
    public void setDate(String date) {
        mDate = date;
    }

    public void setDateTV(TextView tv) {
        mDateTV = tv;
    }

    private void initDate() {
        // A null or empty date falls back to the current date, so mYear and mMonth are always
        // filled in before they are parsed.
        if (mDate == null || mDate.equals("")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            mDate = format.format(new Date(System.currentTimeMillis()));
        }

        // 按"-"拆分出年和月
        mYear = spiltDate(mDate, 0);
        mMonth = spiltDate(mDate, 1);
    }

    /**
     * Returns the part at the given index. If the split has too few parts, the exception is
     * swallowed and the whole input comes back, so a string with no "-" yields that same string
     * for both the year and the month.
     */
    private String spiltDate(String date, int index) {
        try {
            date = date.split("-")[index];
        } catch (Exception e) {
            
        }
        
        return date;
    }

    class IVClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
            case R.id.btn_negative:
                // 关闭当前界面
                YearMonthPickerDialog.this.dismiss();
                break;
            case R.id.btn_positive:
                // 设置选中的年月
                int month = Integer.valueOf(mMonth);
                // Pads to two digits for display, so 3 gives "03" and 11 stays "11". The callback
                // still receives the raw mMonth, which is "3" after a grid click but stays as
                // parsed (for example "03") if no cell was clicked.
                String mon = month < 10 ? "0" + month
                        : "" + month;

                if (mDateTV != null) {
                    mDateTV.setText(mYear + "-" + mon);
                }

                // The dialog is dismissed before the callback runs, and the callback is passed
                // mDateTV even when it is null.
                YearMonthPickerDialog.this.dismiss();

                // 调用回调方法
                if (mOnClickPositiveCallBack != null) {
                    mOnClickPositiveCallBack.clickPosition(mDateTV, mYear,
                            mMonth);
                }

                break;

            case R.id.iv_pre_year:
                // The year is parsed, stepped by one, and stored back as a string, with no lower
                // or upper bound.
                mYear = Integer.valueOf(mYear) - 1 + "";
                mYearTV.setText(mYear);
                break;
            case R.id.iv_next_year:
                mYear = Integer.valueOf(mYear) + 1 + "";
                mYearTV.setText(mYear);
                break;

            default:
                break;
            }
        }

    }

    class MonthsGVItemClickListenr implements AdapterView.OnItemClickListener {

        private MonthsGVAdapter adapter;

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position,
                                long id) {

            // Grid positions 0 to 11 map to months 1 to 12. Nothing changes until setAdapter has
            // supplied the adapter.
            if (adapter != null) {
                adapter.setChoice(position);
                adapter.notifyDataSetChanged();
                mMonth = (position + 1) + "";
            }

        }

        public void setAdapter(MonthsGVAdapter adapter) {
            this.adapter = adapter;
        }

    }

    /**
     * Backs the grid with twelve maps, each holding its month number under the key "month".
     */
    class MonthsGVAdapter extends BaseAdapter {

        private List<Map<String, String>> months;
        /**
         * -1 means no cell is highlighted.
         */
        private int choice = -1;
        private Context context;

        public MonthsGVAdapter(Context context) {
            this.context = context;
            initMonths();
        }

        protected void initMonths() {

            months = new ArrayList<>();

            for (int i = 1; i <= 12; i++) {
                Map<String, String> map = new HashMap<>();
                map.put("month", i + "");
                months.add(map);
            }

        }

        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh view is inflated on every call and convertView is ignored. Because of this,
            // cells that are not chosen always keep the layout's default colors, and only the
            // chosen branch needs to set colors.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.customview_year_month_dialog_gv_item, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_month);
            tv.setText(months.get(position).get("month"));

            if (choice == position) {
                Resources res = YearMonthPickerDialog.this.getContext()
                        .getResources();
                tv.setTextColor(res.getColor(android.R.color.black));
                tv.setBackgroundColor(res.getColor(R.color.light_blue));
            }

            return view;
        }

        public void setChoice(int choice) {
            this.choice = choice;
        }

    }

    public interface OnClickPositiveCallBack {
        /**
         * Receives the target TextView, the year, and the unpadded month once the positive button
         * is pressed.
         */
        public void clickPosition(TextView title, String year, String month);
    }

    public OnClickPositiveCallBack getmOnClickPositiveCallBack() {
        return mOnClickPositiveCallBack;
    }

    public void setOnClickPositiveCallBack(OnClickPositiveCallBack onClickPositiveCallBack) {
        this.mOnClickPositiveCallBack = onClickPositiveCallBack;
    }

}
