/*
 * Collects filter criteria for the prepayment list: a supplier name and a start and end date. The
 * dates are filled either from a quick-range spinner or through the base class's date pickers.
 * filter returns all three as text extras with result code 100 and closes the screen. Spinner
 * choices write both date fields directly. Cleared fields are returned as empty strings.
 */
package com.alterel.bussiness.cw.cwpaypre.activity;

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
 * 描述:预付款过滤条件
 */
public class CwPayPreFilterActivity extends BaseActivity {

	private TextView startDate, endDate; // 开始日期，结束日期
    private Spinner timeSpinner;         // 时间快捷
	private EditText wldwName; // 往来单位
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwpaypre_payprefilter);
		wldwName = (EditText) findViewById(R.id.wldwName);
		startDate = (TextView) findViewById(R.id.startDate);
		endDate = (TextView) findViewById(R.id.endDate);
        timeSpinner = (Spinner) findViewById(R.id.timeSpinner);


        // 创建一个List对象，List对象的元素是Map
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("text1", "日期");
        map1.put("value", "0");
        list.add(map1);
        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("text1", "今日");
        map2.put("value", "1");
        list.add(map2);
        Map<String, String> map3 = new HashMap<String, String>();
        map3.put("text1", "昨日");
        map3.put("value", "2");
        list.add(map3);
        Map<String, String> map4 = new HashMap<String, String>();
        map4.put("text1", "本周");
        map4.put("value", "3");
        list.add(map4);
        Map<String, String> map5 = new HashMap<String, String>();
        map5.put("text1", "本月");
        map5.put("value", "4");
        list.add(map5);
        Map<String, String> map6 = new HashMap<String, String>();
        map6.put("text1", "上月");
        map6.put("value", "7");
        list.add(map6);
        Map<String, String> map7 = new HashMap<String, String>();
        map7.put("text1", "本季");
        map7.put("value", "5");
        list.add(map7);
        Map<String, String> map8 = new HashMap<String, String>();
        map8.put("text1", "本年");
        map8.put("value", "6");
        list.add(map8);

        // Only the "text1" key is bound to the spinner rows; "value" is not displayed.
        SimpleAdapter adapter = new SimpleAdapter(Acitivity_This, list,
                android.R.layout.simple_spinner_item, new String[]{"text1"},
                new int[]{android.R.id.text1});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeSpinner.setAdapter(adapter);
        timeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.setVisibility(View.VISIBLE);
                // Position 0 clears both dates. Any other position is passed to
                // DateSelectUtil.selected, whose element 0 becomes the start date and element 1
                // the end date.
                if (position == 0) {
                    startDate.setText("");
                    endDate.setText("");
                } else {
                    startDate.setText(DateSelectUtil.selected(position)[0]);
                    endDate.setText(DateSelectUtil.selected(position)[1]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

		// Reads whatever text the fields hold when onCreate runs. A "y-m-d" string is split into
		// parts; otherwise today's date is used.
		String start = startDate.getText().toString();
		String end = endDate.getText().toString();

		// 获取当前的年、月、日
		final Calendar c = Calendar.getInstance();
		if (!Validation.isEmpty(start)) {
			String[] f = start.split("-");
			mYear1 = Integer.parseInt(f[0]);
			// A month parsed from text is used as it stands. Calendar.MONTH is zero-based, and
			// updateDisplay1 and updateDisplay2 add one when printing.
			mMonth1 = Integer.parseInt(f[1]);
			mDay1 = Integer.parseInt(f[2]);
		} else {
			mYear1 = c.get(Calendar.YEAR);
			mMonth1 = c.get(Calendar.MONTH);
			mDay1 = c.get(Calendar.DAY_OF_MONTH);
		}

		if (!Validation.isEmpty(end)) {
			String[] f = end.split("-");
			mYear2 = Integer.parseInt(f[0]);
			mMonth2 = Integer.parseInt(f[1]);
			mDay2 = Integer.parseInt(f[2]);
		} else {
			mYear2 = c.get(Calendar.YEAR);
			mMonth2 = c.get(Calendar.MONTH);
			mDay2 = c.get(Calendar.DAY_OF_MONTH);
		}

		// 调用父类选择日期，获取焦点不可编辑
		super.setDateView(startDate);
		super.setDateView(endDate);
	}

	private int mYear1;
	private int mMonth1;
	private int mDay1;
	private int mYear2;
	private int mMonth2;
	private int mDay2;

	/**
	 * Stores the picked date in the start-date fields and redraws the start field.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear1 = year;
			mMonth1 = monthOfYear;
			mDay1 = dayOfMonth;
			updateDisplay1();
		}
	};
	/**
	 * 更新开始日期控件
	 */
	private void updateDisplay1() {
		StringBuilder sb = new StringBuilder();
		sb.append(mYear1).append("-");
		// The picker's month is zero-based, so index 2 prints as 3. Numbers are not zero-padded,
		// and a trailing space is appended, so day 5 of that month prints as "-3-5 " after the
		// year.
		int month = mMonth1 + 1;
		sb.append(month).append("-");
		sb.append(mDay1).append(" ");
		startDate.setText(sb);
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear2 = year;
			mMonth2 = monthOfYear;
			mDay2 = dayOfMonth;
			updateDisplay2();
		}
	};

	/**
	 * 更新结束日期控件
	 */
	private void updateDisplay2() {
		StringBuilder sb = new StringBuilder();
		sb.append(mYear2).append("-");
		// Same conversion as updateDisplay1: the month index gets one added, there is no zero
		// padding, and a trailing space is added.
		int month = mMonth2 + 1;
		sb.append(month).append("-");
		sb.append(mDay2).append(" ");
		endDate.setText(sb);
	}

	/**
	 * 确定过滤条件
	 * 
	 * @param view
	 */
	public void filter(View view) {
		Intent i = new Intent();
		// Values are passed as the text shown, including any trailing space or empty strings, and
		// are not checked for a valid range.
		i.putExtra("wldwName", wldwName.getText().toString());
		i.putExtra("startDate", startDate.getText().toString());
		i.putExtra("endDate", endDate.getText().toString());
		setResult(100, i);
		finish();
	}

}
