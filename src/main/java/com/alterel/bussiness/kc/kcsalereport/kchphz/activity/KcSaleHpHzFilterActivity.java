/*
 * Lets the user pick a goods name and a date range and hands them back to the caller. A spinner of
 * preset periods fills both date fields through DateSelectUtil. Two date-set listeners write a
 * picked date into the start or end field and keep its parts in the year, month and day fields.
 * filter returns the three texts with result code 100 and closes the screen.
 */
package com.alterel.bussiness.kc.kcsalereport.kchphz.activity;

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

public class KcSaleHpHzFilterActivity extends BaseActivity {

    private EditText hpName;

    private TextView startDate;
    private TextView endDate;


    private Spinner timeSpinner;

    /**
     * These hold the start date's year, month and day. The month follows the Calendar and
     * DatePicker convention of starting at zero, and updateDisplay1 adds 1 when showing it.
     */
    private int mYear1;
    private int mMonth1;
    private int mDay1;
    /**
     * Stores the picked start date and then refreshes the start text. mDateSetListener2 does the
     * same for the end date.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener1 = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear1 = year;
            mMonth1 = monthOfYear;
            mDay1 = dayOfMonth;
            updateDisplay1();
        }
    };

    private int mYear2;
    private int mMonth2;
    private int mDay2;
    private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear2 = year;
            mMonth2 = monthOfYear;
            mDay2 = dayOfMonth;
            updateDisplay2();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_kcsalereport_kchphzfilter);
        hpName = (EditText) findViewById(R.id.hpName);

        startDate = (TextView) findViewById(R.id.startDate);
        endDate =(TextView) findViewById(R.id.endDate);

        timeSpinner=(Spinner)findViewById(R.id.timeSpinner);
        // Builds eight entries; SimpleAdapter shows each map's "text1" in android.R.id.text1. The
        // "value" strings do not follow list order: position 5 holds "7".
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("text1", "日期");
        map.put("value", "0");
        data.add(map);
        map = new HashMap<String, Object>();
        map.put("text1", "今日");
        map.put("value", "1");
        data.add(map);
        map = new HashMap<String, Object>();
        map.put("text1", "昨日");
        map.put("value", "2");
        data.add(map);
        map = new HashMap<String, Object>();
        map.put("text1", "本周");
        map.put("value", "3");
        data.add(map);
        map = new HashMap<String, Object>();
        map.put("text1", "本月");
        map.put("value", "4");
        data.add(map);
        map = new HashMap<String, Object>();
        map.put("text1", "上月");
        map.put("value", "7");
        data.add(map);
        map = new HashMap<String, Object>();
        map.put("text1", "本季");
        map.put("value", "5");
        data.add(map);
        map = new HashMap<String, Object>();
        map.put("text1", "本年");
        map.put("value", "6");
        data.add(map);
        SimpleAdapter adapter = new SimpleAdapter(Acitivity_This, data,
                android.R.layout.simple_spinner_item,
                new String[] { "text1" },
                new int[] { android.R.id.text1 });
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeSpinner.setAdapter(adapter);
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> view, View arg1, int pos, long id) {
                view.setVisibility(View.VISIBLE);
                // The position, not the entry's "value", is passed to DateSelectUtil.selected.
                // Index 0 of its result becomes the start date and index 1 the end date. Position
                // 0 is the plain date label and clears both fields.
                if(pos==0){
                    startDate.setText("");
                    endDate.setText("");
                }else {
                    startDate.setText(DateSelectUtil.selected(pos)[0]);
                    endDate.setText(DateSelectUtil.selected(pos)[1]);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Seeds the picker fields from whatever text the date views hold at this point. The text
        // is split on "-", and the three parts are parsed as year, month and day. An empty field
        // falls back to today.
        String startDateStr = startDate.getText().toString();
        String endDateStr = endDate.getText().toString();
        final Calendar cal = Calendar.getInstance();
        if (!Validation.isEmpty(startDateStr)) {
            String ds[] = startDateStr.split("-");
            mYear1 = Integer.parseInt(ds[0]);
            mMonth1 = Integer.parseInt(ds[1]);
            mDay1 = Integer.parseInt(ds[2]);
        } else {
            // Calendar.MONTH counts from zero, so in March this stores 2, which updateDisplay1
            // shows as 3.
            mYear1 = cal.get(Calendar.YEAR);
            mMonth1 = cal.get(Calendar.MONTH);
            mDay1 = cal.get(Calendar.DAY_OF_MONTH);
        }

        if (!Validation.isEmpty(endDateStr)) {
            String ds[] = endDateStr.split("-");
            mYear2 = Integer.parseInt(ds[0]);
            mMonth2 = Integer.parseInt(ds[1]);
            mDay2 = Integer.parseInt(ds[2]);
        } else {
            mYear2 = cal.get(Calendar.YEAR);
            mMonth2 = cal.get(Calendar.MONTH);
            mDay2 = cal.get(Calendar.DAY_OF_MONTH);
        }
        // Both date views are handed to setDateView only after their picker fields are seeded.
        setDateView(startDate);
        setDateView(endDate);
    }

    private void updateDisplay1() {
        // The text is written as year-(month+1)-day with a trailing space. For example, year Y,
        // month index 0 and day 9 shows "Y-1-9 ".
        StringBuilder stringBuilder = new StringBuilder().append(mYear1).append("-").append(mMonth1 + 1)
                .append("-").append(mDay1).append(" ");
        startDate.setText(stringBuilder);
    }

    private void updateDisplay2() {
        StringBuilder stringBuilder = new StringBuilder().append(mYear2).append("-").append(mMonth2 + 1)
                .append("-").append(mDay2).append(" ");
        endDate.setText(stringBuilder);
    }

    /**
     * All three values go back as plain text and may be empty. KcSaleHpHzActivity accepts them
     * only because the result code is 100.
     */
    public void filter(View view) {
        Intent intent = new Intent();
        intent.putExtra("hpName", hpName.getText().toString());
        intent.putExtra("startDate", startDate.getText().toString());
        intent.putExtra("endDate", endDate.getText().toString());
        setResult(100, intent);
        finish();
    }
}
