/*
 * Lets the user choose the filter for the customer ranking list: a preset time range that fills
 * the start and end date fields, a sort order, and a partner name. Both spinners are backed by
 * lists of maps; the "text1" entry is what the spinner shows and the "value" entry is the code
 * behind it. The sort spinner's listener copies the chosen code into arbType. Each of the two
 * date-set listeners stores the picked year, month and day in the mYear/mMonth/mDay fields and
 * rewrites its own date field. filter returns every value to the caller as extras with result code
 * 100 and closes the page.
 */
package com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.common.util.DateSelectUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户排序过滤条件的页面
 */
public class KhSortFilterActivity extends BaseActivity {

    // To do View对象
    private TextView startDate;
    private TextView endDate;
    private EditText wldwName;
    private Spinner arbTypeSpinner;
    private Spinner timeSpinner;
    /**
     * Sort code taken from the selected row's "value" entry, such as "jeDesc". It stays null until
     * the sort spinner reports a selection, and filter sends it back as it is.
     */
    private String arbType;
    // 用于保存当前spinner选中项  
    private int position = 0;

    // To do 成员变量

    private int mYear1, mMonth1, mDay1, mYear2, mMonth2, mDay2;

    /** 开始日期选择回调 */
    private DatePickerDialog.OnDateSetListener mDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
        // monthOfYear comes from the DatePicker and starts at 0 for the first month;
        // updateDisplay1 adds one when it writes the text.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear1 = year;
            mMonth1 = monthOfYear;
            mDay1 = dayOfMonth;
            updateDisplay1();
        }
    };

    /** 结束日期选择回调 */
    private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
        // Same as the start listener, but for the end date: it stores the zero-based month and
        // refreshes endDate through updateDisplay2.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear2 = year;
            mMonth2 = monthOfYear;
            mDay2 = dayOfMonth;
            updateDisplay2();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_kcsalereport_khsortfilter);

        // To do 获取界面控件
        wldwName = (EditText) findViewById(R.id.wldwName);
        startDate = (TextView) findViewById(R.id.startDate);
        endDate = (TextView) findViewById(R.id.endDate);
        timeSpinner = (Spinner) findViewById(R.id.timeSpinner);
        arbTypeSpinner = (Spinner) findViewById(R.id.arbTypeSpinner);
        // Each time row keeps its display text under "text1" and a code under "value". The time
        // listener passes the row position, not the "value" entry, to DateSelectUtil, so the row
        // order matters here.
        List<Map<String, String>> timeMaps = new ArrayList<Map<String, String>>();
        // Declared final because the sort listener reads it to turn a selected position back into
        // its code.
        final List<Map<String, String>> arbTypeMaps = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("text1", "日期");
        map.put("value", "" + 0);
        timeMaps.add(map);
        map = new HashMap<String, String>();
        map.put("text1", "今日");
        map.put("value", "" + 1);
        timeMaps.add(map);
        map = new HashMap<String, String>();
        map.put("text1", "昨日");
        map.put("value", "" + 2);
        timeMaps.add(map);
        map = new HashMap<String, String>();
        map.put("text1", "本周");
        map.put("value", "" + 3);
        timeMaps.add(map);
        map = new HashMap<String, String>();
        map.put("text1", "本月");
        map.put("value", "" + 4);
        timeMaps.add(map);
        map = new HashMap<String, String>();
        // "上月" sits at position 5 but carries value "7". This row and the two after it are the
        // rows whose value differs from their position.
        map.put("text1", "上月");
        map.put("value", "" + 7);
        timeMaps.add(map);
        map = new HashMap<String, String>();
        map.put("text1", "本季");
        map.put("value", "" + 5);
        timeMaps.add(map);
        map = new HashMap<String, String>();
        map.put("text1", "本年");
        map.put("value", "" + 6);
        timeMaps.add(map);
        map = new HashMap<String, String>();
        map.put("text1", "按数量从高到低");
        map.put("value", "amountDesc");
        arbTypeMaps.add(map);
        map = new HashMap<String, String>();
        map.put("text1", "按数量从低到高");
        map.put("value", "amountAsc");
        arbTypeMaps.add(map);
        map = new HashMap<String, String>();
        map.put("text1", "按金额从高到低");
        map.put("value", "jeDesc");
        arbTypeMaps.add(map);
        map = new HashMap<String, String>();
        map.put("text1", "按金额从低到高");
        map.put("value", "jeAsc");
        arbTypeMaps.add(map);

        // SimpleAdapter binds each map's "text1" entry to the platform spinner item's text1 view.
        // The "value" entry is never displayed.
        SimpleAdapter adapter = new SimpleAdapter(Acitivity_This, timeMaps,
                android.R.layout.simple_spinner_item, new String[] { "text1" }, new int[] { android.R.id.text1 });
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        timeSpinner.setAdapter(adapter);
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // 表示选项被改变的时候触发此方法，主要实现办法：动态改变TextView的内容
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                adapterView.setVisibility(View.VISIBLE);
                // Position 0 is the "日期" row, which clears both date fields instead of filling in
                // a range.
                if (position == 0) {
                    startDate.setText("");
                    endDate.setText("");
                } else {
                    // For any other row, DateSelectUtil.selected(position) must return at least
                    // two strings, with the start at index 0 and the end at index 1. It is called
                    // once for each field.
                    startDate.setText(DateSelectUtil.selected(position)[0]);
                    endDate.setText(DateSelectUtil.selected(position)[1]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The adapter variable is reused for the sort spinner, while the time spinner keeps its
        // own adapter instance.
        adapter = new SimpleAdapter(Acitivity_This, arbTypeMaps, android.R.layout.simple_spinner_item,
                new String[] { "text1" }, new int[] { android.R.id.text1 });
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        arbTypeSpinner.setAdapter(adapter);
        arbTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // 表示选项被改变的时候触发此方法
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                adapterView.setVisibility(View.VISIBLE);
                // Turns the selected position back into its code; for example, position 2 gives
                // "jeDesc". The position is also stored in the field of the same name.
                arbType = ("" + arbTypeMaps.get(position).get("value"));
                KhSortFilterActivity.this.position = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // position is still 0 at this point, so the first sort row, "amountDesc", is the starting
        // selection.
        arbTypeSpinner.setSelection(position);

        // These fields are read right after the adapters are attached, and whatever text they hold
        // at this moment decides the date defaults below.
        String startDateStr = startDate.getText().toString();
        String endDateStr = endDate.getText().toString();

        // 初始化日期选择的默认值
        final Calendar c = Calendar.getInstance();

        // Non-empty text must be three numbers joined by "-". With fewer parts, split leaves too
        // few entries and the index lookup throws; with a part that is not a number, parseInt
        // throws. The parsed month is stored as written, without subtracting one.
        if (!Validation.isEmpty(startDateStr)) {
            String[] temp = startDateStr.split("-");
            mYear1 = Integer.parseInt(temp[0]);
            mMonth1 = Integer.parseInt(temp[1]);
            mDay1 = Integer.parseInt(temp[2]);
        } else {
            // Empty text falls back to the current date from Calendar, whose month, like the
            // DatePicker's, starts at 0.
            mYear1 = c.get(Calendar.YEAR);
            mMonth1 = c.get(Calendar.MONTH);
            mDay1 = c.get(Calendar.DAY_OF_MONTH);
        }

        if (!Validation.isEmpty(endDateStr)) {
            String[] temp = endDateStr.split("-");
            mYear2 = Integer.parseInt(temp[0]);
            mMonth2 = Integer.parseInt(temp[1]);
            mDay2 = Integer.parseInt(temp[2]);
        } else {
            mYear2 = c.get(Calendar.YEAR);
            mMonth2 = c.get(Calendar.MONTH);
            mDay2 = c.get(Calendar.DAY_OF_MONTH);
        }

        // setDateView is inherited from BaseActivity and runs only after all six date fields have
        // been filled.
        setDateView(startDate);
        setDateView(endDate);

    }

    private void updateDisplay1() {
        // Builds "year-month-day " with one added to the zero-based month and a trailing space;
        // for example, monthOfYear 0 and day 5 in year Y give "Y-1-5 ".
        StringBuilder temp = new StringBuilder().append(mYear1).append("-").append(mMonth1 + 1).append("-")
                .append(mDay1).append(" ");
        startDate.setText(temp);
    }

    private void updateDisplay2() {
        // Uses the same format as updateDisplay1, but for the end date fields and endDate.
        StringBuilder temp = new StringBuilder().append(mYear2).append("-").append(mMonth2 + 1).append("-")
                .append(mDay2).append(" ");
        endDate.setText(temp);
    }

    /**
     * 提交过滤条件
     * 
     * @param view
     */
    public void filter(View view) {
        // KhSortListActivity.onActivityResult reads these extras and accepts them only for request
        // code 4 with result code 100. The dates are sent as the raw field text, including any
        // trailing space added by updateDisplay.
        Intent intent = new Intent();
        intent.putExtra("arbType", arbType);
        intent.putExtra("wldwName", wldwName.getText().toString());
        intent.putExtra("startDate", startDate.getText().toString());
        intent.putExtra("endDate", endDate.getText().toString());
        // 设置返回的参数
        this.setResult(100, intent);
        // 结束当前的Activity
        finish();
    }

}
