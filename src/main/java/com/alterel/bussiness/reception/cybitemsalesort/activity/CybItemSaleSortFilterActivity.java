/*
 * Collects filter choices for the item sales ranking and returns them to the caller. A sort
 * spinner sets arbType, a shift picker fed by the cybMealShift_list reply sets banci, and a period
 * spinner fills the start and end date fields. filter() packs these into an intent with result
 * code 100 and finishes, which is the code CybItemSaleSortActivity checks for. The shift list is
 * requested during onCreate and stored only when doRefresh receives it, so the picker shows
 * whatever has arrived by the time it opens.
 */
package com.alterel.bussiness.reception.cybitemsalesort.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybmealshift.entity.CybMealShift;
import com.alterel.bussiness.reception.cybitemsalesort.service.CybItemSaleSortService;
import com.alterel.common.util.DateSelectUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.customerview.dialog.SelectDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class CybItemSaleSortFilterActivity extends BaseActivity {
	private Spinner arbSpinner;
	private Spinner timeSpinner;
	private TextView startDate;
	private TextView endDate;
	private TextView banCiTextView;
	private CybItemSaleSortService service = new CybItemSaleSortService(this);
	/**
	 * Starts empty and is replaced by the server reply; opening the shift dialog before the reply
	 * arrives lists nothing.
	 */
	private List<CybMealShift> cybMealShiftInfo = new ArrayList<CybMealShift>();
	/**
	 * Date parts behind the two date fields; the month stays zero-based when it comes from
	 * Calendar or the date picker, and updateDisplay adds 1 when writing it.
	 */
	private int mYear1; // 选择起始日期------------
	private int mMonth1; // 选择起始日期------------
	private int mDay1; // 选择起始日期------------
	private int mYear2; // 选择终了日期------------
	private int mMonth2; // 选择终了日期------------
	private int mDay2; // 选择终了日期------------
	/**
	 * Stays null until a shift is confirmed in the dialog, and filter() then sends it as it is.
	 */
	private String banci;
	private String arbType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reception_cybitemsalesortfilter);
		startDate = (TextView) findViewById(R.id.startDate);
		endDate = (TextView) findViewById(R.id.endDate);
		banCiTextView = (TextView) findViewById(R.id.banciTextView);
		arbSpinner = (Spinner) findViewById(R.id.arbType);
		timeSpinner = (Spinner) findViewById(R.id.timeSpinner);

		List<Map<String, String>> mapList9 = new ArrayList<Map<String, String>>();
		List<Map<String, String>> mapList8 = new ArrayList<Map<String, String>>();
		HashMap<String, String> map;
		map = new HashMap<String, String>();
		map.put("text1", "按项目销售金额");
		map.put("value", "jeCount");
		mapList8.add(map);
		map = new HashMap<String, String>();
		map.put("text1", "按项目销售数量");
		map.put("value", "amount");
		mapList8.add(map);
		map = new HashMap<String, String>();
		map.put("text1", "按项目利润");
		map.put("value", "jelr");
		mapList8.add(map);

		// Each SimpleAdapter binds the text1 key of its rows to the platform spinner item layout.
		SimpleAdapter mSchedule1 = new SimpleAdapter(Acitivity_This, mapList8,
				android.R.layout.simple_spinner_item, new String[] { "text1" }, new int[] { android.R.id.text1 });
		mSchedule1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.arbSpinner.setAdapter(mSchedule1);
		this.arbSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				arg0.setVisibility(View.VISIBLE);
				// Stores the value key of the chosen row, e.g. the third row gives jelr; the label
				// is only shown.
				arbType = "" + mapList8.get(arg2).get("value");
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});// 就是这里面使用了匿名类
		getCybInfo();
		findViewById(R.id.banciTextView).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				try {
					showCKDialog("营业市别");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		map = new HashMap<String, String>();
		map.put("text1", "日期");
		map.put("value", "0");
		mapList9.add(map);
		map = new HashMap<String, String>();
		map.put("text1", "今日");
		map.put("value", "1");
		mapList9.add(map);
		map = new HashMap<String, String>();
		map.put("text1", "昨日");
		map.put("value", "2");
		mapList9.add(map);
		map = new HashMap<String, String>();
		map.put("text1", "本周");
		map.put("value", "3");
		mapList9.add(map);
		map = new HashMap<String, String>();
		map.put("text1", "本月");
		map.put("value", "4");
		mapList9.add(map);
		map = new HashMap<String, String>();
		map.put("text1", "上月");
		map.put("value", "7");
		mapList9.add(map);
		map = new HashMap<String, String>();
		map.put("text1", "本季");
		map.put("value", "5");
		mapList9.add(map);
		map = new HashMap<String, String>();
		map.put("text1", "本年");
		map.put("value", "6");
		mapList9.add(map);

		SimpleAdapter mSchedule2 = new SimpleAdapter(Acitivity_This, mapList9,
				android.R.layout.simple_spinner_item, new String[] { "text1" }, new int[] { android.R.id.text1 });
		mSchedule2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSpinner.setAdapter(mSchedule2);
		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				arg0.setVisibility(View.VISIBLE);
				// Row 0 is the plain date placeholder and clears both fields. For other rows the
				// row position itself, not the value in the map, goes to DateSelectUtil.selected,
				// so reordering the list changes which period is computed.
				if (arg2 == 0) {
					startDate.setText("");
					endDate.setText("");
				} else {
					startDate.setText(DateSelectUtil.selected(arg2)[0]);
					endDate.setText(DateSelectUtil.selected(arg2)[1]);
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// 日期选择
		String vst1 = startDate.getText().toString();
		String vst2 = endDate.getText().toString();
		// 获得当前日期
		final Calendar c = Calendar.getInstance();
		if (!Validation.isEmpty(vst1)) {
			String[] vd1 = vst1.split("-");
			mYear1 = Integer.parseInt(vd1[0]);
			mMonth1 = Integer.parseInt(vd1[1]);
			mDay1 = Integer.parseInt(vd1[2]);
		} else {
			mYear1 = c.get(Calendar.YEAR);
			mMonth1 = c.get(Calendar.MONTH);
			mDay1 = c.get(Calendar.DAY_OF_MONTH);
		}
		if (!Validation.isEmpty(vst2)) {
			String[] vd2 = vst2.split("-");
			mYear2 = Integer.parseInt(vd2[0]);
			mMonth2 = Integer.parseInt(vd2[1]);
			mDay2 = Integer.parseInt(vd2[2]);
		} else {
			mYear2 = c.get(Calendar.YEAR);
			mMonth2 = c.get(Calendar.MONTH);
			mDay2 = c.get(Calendar.DAY_OF_MONTH);
		}

		setDateView(startDate);
		setDateView(endDate);
	}

	/**
	 * 获取营业市别列表
	 */
	public void getCybInfo() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		service.getList("cybMealShift_list", params, CybMealShift.class);
	}

	/**
	 * 单选营业市别的对话框
	 */
	public void showCKDialog(String title) {
		new SelectDialog(Acitivity_This, title, cybMealShiftInfo, "msname", new ConfirmDialog.DialogClickListener() {
			public void clickOk(ConfirmDialog childDialog) {
				CybMealShift bw = (CybMealShift) childDialog.getResult();
				// banci keeps the shift id as a string while the text view shows its name.
				banci = "" + bw.getMsid();
				banCiTextView.setText(bw.getMsname());
			}
		}).show();
	}

	/**
	 * Both listeners copy the picked date into the matching fields before redrawing, so the stored
	 * parts and the shown text stay in step.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear1 = year;
			mMonth1 = monthOfYear;
			mDay1 = dayOfMonth;
			updateDisplay1();
		}
	};
	private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear2 = year;
			mMonth2 = monthOfYear;
			mDay2 = dayOfMonth;
			updateDisplay2();
		}
	};

	private void updateDisplay1() {
		// Writes year-month-day with the month shifted from zero-based to one-based, no zero
		// padding and a trailing space; month index 0 and day 5 in year y gives "y-1-5 ".
		startDate.setText(new StringBuilder().append(mYear1).append("-").append(mMonth1 + 1).append("-").append(mDay1)
				.append(" "));
	}

	private void updateDisplay2() {
		endDate.setText(new StringBuilder().append(mYear2).append("-").append(mMonth2 + 1).append("-").append(mDay2)
				.append(" "));
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if (msg.isSuccess() == false) {
			showToast("操作失败:\n" + msg.getMsg());
		} else {
			// Only the shift list reply is stored; any other successful reply is ignored here.
			if ("cybMealShift_list".equals(msg.getRequestCode())) {
				this.cybMealShiftInfo = (List<CybMealShift>) msg.getData();
			}
		}
	}

	/**
	 * The date strings are sent exactly as shown, including the trailing space when set from a
	 * picker, and empty when the period spinner is on its first row.
	 */
	public void filter(View view) {
		Intent intent = new Intent();
		intent.putExtra("startDate", startDate.getText().toString());
		intent.putExtra("endDate", endDate.getText().toString());
		intent.putExtra("banci", banci);
		intent.putExtra("arbType", arbType);
		// 设置结果并结束Activity
		setResult(100, intent);
		finish();
	}
}
