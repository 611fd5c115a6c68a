/*
 * Collects the customer-summary filter: a customer name, a start and an end date, and a
 * preset-period spinner that fills in both dates. Choosing a preset writes the dates returned by
 * DateSelectUtil into the two text views, and the first entry clears them. The date-set listeners
 * store year, month and day for each date and rewrite its text. filter hands the three texts back
 * to the caller with result code 100 and closes the screen.
 */
package com.alterel.bussiness.kc.kcsalereport.kckhhz.activity;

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

public class KcSaleKhHzFilterActivity extends BaseActivity {
    private EditText wldwName;
    //开始日期
    private TextView startDate;
    //结束日期
    private TextView endDate;
    /**
     * Year, month and day of the start date; when set from a picker, the month is kept in
     * DatePicker's zero-based form.
     */
    private int mYear1;
    private int mMonth1;
    private int mDay1;
    /**
     * The same three fields for the end date.
     */
    private int mYear2;
    private int mMonth2;
    private int mDay2;
    private Spinner timeSpinner;//时间筛选列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_kcsalereport_kckhhzfilter);

        wldwName = (EditText) findViewById(R.id.wldwName);

        startDate=(TextView) findViewById(R.id.startDate);
        endDate=(TextView) findViewById(R.id.endDate);
        timeSpinner = (Spinner) findViewById(R.id.timeSpinner);
        // Each map holds the spinner label under text1 and a code under value; only text1 is bound
        // to the spinner's TextView.
        List<Map<String, String>> listTimeSelect = new ArrayList<Map<String, String>>();
        Map<String, String> m2 = new HashMap<String, String>();
        m2.put("text1", "日期");
        m2.put("value", "0");
        listTimeSelect.add(m2);
        Map<String, String> m3 = new HashMap<String, String>();
        m3.put("text1", "今日");
        m3.put("value", "1");
        listTimeSelect.add(m3);
        Map<String, String> m4 = new HashMap<String, String>();
        m4.put("text1", "昨日");
        m4.put("value", "2");
        listTimeSelect.add(m4);
        Map<String, String> m5 = new HashMap<String, String>();
        m5.put("text1", "本周");
        m5.put("value", "3");
        listTimeSelect.add(m5);
        Map<String, String> m6 = new HashMap<String, String>();
        m6.put("text1", "本月");
        m6.put("value", "4");
        listTimeSelect.add(m6);
        // This entry sits at position 5 and its value is 7; the listener below passes
        // DateSelectUtil the position, and this class never reads the value entries.
        Map<String, String> m9 = new HashMap<String, String>();
        m9.put("text1", "上月");
        m9.put("value", "7");
        listTimeSelect.add(m9);
        Map<String, String> m7 = new HashMap<String, String>();
        m7.put("text1", "本季");
        m7.put("value", "5");
        listTimeSelect.add(m7);
        Map<String, String> m8 = new HashMap<String, String>();
        m8.put("text1", "本年");
        m8.put("value", "6");
        listTimeSelect.add(m8);
        SimpleAdapter myAdapter1 = new SimpleAdapter(Acitivity_This, listTimeSelect,
                android.R.layout.simple_spinner_item,
                new String[]{"text1"}, new int[]{android.R.id.text1});
        myAdapter1
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeSpinner.setAdapter(myAdapter1);


        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                parent.setVisibility(View.VISIBLE);
                // Position 0 is the plain date entry and clears both dates; any other position
                // takes element 0 of DateSelectUtil.selected as the start and element 1 as the
                // end.
                if (position == 0) {
                    startDate.setText("");
                    endDate.setText("");
                } else {
                    startDate.setText(DateSelectUtil.selected(position)[0]);
                    endDate.setText(DateSelectUtil.selected(position)[1]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        String sdate = startDate.getText().toString();
        String sdate2 = endDate.getText().toString();


        // Used only when a date text is empty, falling back to today with Calendar's zero-based
        // month.
        final Calendar c = Calendar.getInstance();

        // A non-empty text is split on "-" into year, month and day, and a text without three
        // numeric parts throws from the array access or from parseInt.
        if (!Validation.isEmpty(sdate)) {
            String[] parts = sdate.split("-");
            // A middle part of 3 makes mMonth1 equal 3, while the Calendar fallback would store
            // March as 2.
            mYear1 = Integer.parseInt(parts[0]);
            mMonth1 = Integer.parseInt(parts[1]);
            mDay1 = Integer.parseInt(parts[2]);
        } else {
            mYear1 = c.get(Calendar.YEAR);
            mMonth1 = c.get(Calendar.MONTH);
            mDay1 = c.get(Calendar.DAY_OF_MONTH);
        }
        if (!Validation.isEmpty(sdate2)) {
            String[] parts = sdate2.split("-");
            mYear2 = Integer.parseInt(parts[0]);
            mMonth2 = Integer.parseInt(parts[1]);
            mDay2 = Integer.parseInt(parts[2]);
        } else {
            mYear2 = c.get(Calendar.YEAR);
            mMonth2 = c.get(Calendar.MONTH);
            mDay2 = c.get(Calendar.DAY_OF_MONTH);
        }
        this.setDateView(startDate);
        this.setDateView(endDate);
    }


    /**
     * Stores the picked start date and refreshes its text; DatePicker's monthOfYear is zero-based.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener1 =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear1 = year;
                    mMonth1 = monthOfYear;
                    mDay1 = dayOfMonth;
                    updateDisplay1();
                }
            };


    /**
     * 更新时间显示
     */
    private void updateDisplay1() {
        // Adds one to the stored month for display, so month index 0 shows as 1; the text ends
        // with a space, which filter passes on unchanged.
        this.startDate.setText(
                new StringBuilder()
                        .append(mYear1).append("-")
                        .append((mMonth1 + 1)).append("-")
                        .append(mDay1).append(" "));
    }

    /**
     * Works like the start-date listener, for the end date.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener2 =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear2 = year;
                    mMonth2 = monthOfYear;
                    mDay2 = dayOfMonth;
                    updateDisplay2();
                }
            };
    /**
     * 更新时间显示
     */
    private void updateDisplay2() {
        this.endDate.setText(
                new StringBuilder()
                        .append(mYear2).append("-")
                        .append((mMonth2 + 1)).append("-")
                        .append(mDay2).append(" "));
    }

    /**
     * Returns the raw texts, so empty fields come back as empty strings and the caller sends them
     * as they are.
     */
    public void filter(View v) {
        Intent intent = new Intent();
        intent.putExtra("wldwName", this.wldwName.getText().toString());
        intent.putExtra("startDate", this.startDate.getText().toString());
        intent.putExtra("endDate", this.endDate.getText().toString());
        // 100 is the result code KcSaleKhHzActivity accepts for its request code 4.
        setResult(100, intent);
        this.finish();
    }

}
