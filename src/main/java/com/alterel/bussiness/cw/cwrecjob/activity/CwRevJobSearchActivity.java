/*
 * Collects search criteria for receivable jobs and returns them to the calling screen. Two
 * spinners are filled from in-memory maps: the time spinner writes a date range into the start and
 * end fields, and the status spinner stores the chosen status code in a field. Tapping the driver
 * field opens a user picker, and its reply stores the user's name as text and the user id as the
 * view's tag. search packs the job code, dates, status and driver id into an intent, sets result
 * code 100 and closes.
 */
package com.alterel.bussiness.cw.cwrecjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.DateSelectUtil;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CwRevJobSearchActivity extends BaseActivity implements View.OnClickListener{
	private EditText jobCode;
	private TextView startDate;
	private TextView endDate;
	private Spinner statusSpinner;
	private Spinner timeSpinner;
	private TextView tv_driver;
	private TableRow tr_driver;
	/**
	 * Status code of the selected spinner entry. It stays null until the spinner reports its first
	 * selection, and it is "" for 全部.
	 */
	private String status;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwrecjob_recsearch);
		jobCode = (EditText) this.findViewById(R.id.jobCode);
		startDate= (TextView) this.findViewById(R.id.startDate);
		endDate= (TextView) this.findViewById(R.id.endDate);
		tv_driver = (TextView) this.findViewById(R.id.tv_driver);
		tr_driver = (TableRow) this.findViewById(R.id.tr_driver);
		tv_driver.setOnClickListener(CwRevJobSearchActivity.this);
		this.setDateView(startDate);
		this.setDateView(endDate);
		// When the user info's KcIfCheck is "0", the status row and the status_View view are
		// hidden, but the status spinner is still filled and its value is still sent.
		if("0".equals(this.getUserInfo().getKcIfCheck())){
			this.findViewById(R.id.status_rowId).setVisibility(View.GONE);
			this.findViewById(R.id.status_View).setVisibility(View.GONE);
		}
		timeSpinner = (Spinner) this.findViewById(R.id.timeSpinner);
		statusSpinner = (Spinner) this.findViewById(R.id.statusSpinner);
		List<Map<String,Object>> timeMaps=new ArrayList<Map<String,Object>>();
		final List<Map<String,Object>> statusMaps = new ArrayList<Map<String,Object>>();
		
		// Each entry's text1 key feeds the spinner label and value holds its code; the first
		// entry, with value "0", means no preset range.
		Map<String ,Object> allMaps=new HashMap<String, Object>();
		allMaps.put("text1", "日期");
		allMaps.put("value", "0");
		timeMaps.add(allMaps);
		
		Map<String ,Object> todayMaps=new HashMap<String, Object>();
		todayMaps.put("text1", "今日");
		todayMaps.put("value", "1");
		timeMaps.add(todayMaps);
		
		Map<String ,Object> yestodayMaps=new HashMap<String, Object>();
		yestodayMaps.put("text1", "昨日");
		yestodayMaps.put("value", "2");
		timeMaps.add(yestodayMaps);
		
		Map<String ,Object> weekMaps=new HashMap<String, Object>();
		weekMaps.put("text1", "本周");
		weekMaps.put("value", "3");
		timeMaps.add(weekMaps);
		
		Map<String ,Object> monthMaps=new HashMap<String, Object>();
		monthMaps.put("text1", "本月");
		monthMaps.put("value", "4");
		timeMaps.add(monthMaps);
		
		// 上月 sits at position 5 with value "7"; the listener below passes positions, not values,
		// to DateSelectUtil.
		Map<String ,Object> lmonthMaps=new HashMap<String, Object>();
		lmonthMaps.put("text1", "上月");
		lmonthMaps.put("value", "7");
		timeMaps.add(lmonthMaps);
		
		Map<String ,Object> quaterMaps=new HashMap<String, Object>();
		quaterMaps.put("text1", "本季");
		quaterMaps.put("value", "5");
		timeMaps.add(quaterMaps);
		
		Map<String ,Object> YearMaps=new HashMap<String, Object>();
		YearMaps.put("text1", "本年");
		YearMaps.put("value", "6");
		timeMaps.add(YearMaps);
		
		
		// Status codes are "" for all, then "0", "1", "9" and "-1". The listener reads value by
		// position, so list order decides which code each row sends.
		Map<String ,Object> all=new HashMap<String, Object>();
		all.put("text1", "全部");
		all.put("value", "");
		statusMaps.add(all);
		
		Map<String ,Object> weijiaoMaps=new HashMap<String, Object>();
		weijiaoMaps.put("text1", "未提交");
		weijiaoMaps.put("value", "0");
		statusMaps.add(weijiaoMaps);
		
		Map<String ,Object> yijiaoMaps=new HashMap<String, Object>();
		yijiaoMaps.put("text1", "已提交");
		yijiaoMaps.put("value", "1");
		statusMaps.add(yijiaoMaps);
		
		Map<String ,Object> yishenheMaps=new HashMap<String, Object>();
		yishenheMaps.put("text1", "已审核");
		yishenheMaps.put("value", "9");
		statusMaps.add(yishenheMaps);
		
		Map<String ,Object> backMaps=new HashMap<String, Object>();
		backMaps.put("text1", "退回");
		backMaps.put("value", "-1");
		statusMaps.add(backMaps);
	
		// Both adapters map the text1 key onto android.R.id.text1 of the stock spinner layouts.
		SimpleAdapter couponTypeAdapter = new SimpleAdapter(
				CwRevJobSearchActivity.this.Acitivity_This, timeMaps, android.R.layout.simple_spinner_item,
				new String[] { "text1" }, new int[] { android.R.id.text1 });
		couponTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSpinner.setAdapter(couponTypeAdapter);
		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				arg0.setVisibility(View.VISIBLE);
				// Position 0 clears both dates. Any other position asks DateSelectUtil for a
				// start/end pair by that position; for example, 本月 at position 4 passes 4, and
				// index 0 of the result is the start and index 1 the end.
				if (arg2 == 0) {
					startDate.setText("");
					endDate.setText("");
				}else {
					startDate.setText(DateSelectUtil.selected(arg2)[0]);
					endDate.setText(DateSelectUtil.selected(arg2)[1]);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});

		SimpleAdapter sateAdapter = new SimpleAdapter(
		CwRevJobSearchActivity.this.Acitivity_This, statusMaps, android.R.layout.simple_spinner_item,
				new String[] { "text1" }, new int[] { android.R.id.text1 });
		sateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		statusSpinner.setAdapter(sateAdapter);
		statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				arg0.setVisibility(View.VISIBLE);
				// Concatenation turns the stored value into a String; for example, selecting 已审核
				// at position 3 sets status to "9".
				status=""+statusMaps.get(arg2).get("value");
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
	}
	
	
	
	public void search(View v){
		Intent intent =  new Intent(); 
		intent.putExtra("status", status);
		intent.putExtra("jobCode", jobCode.getText().toString());
		intent.putExtra("startDate", startDate.getText().toString());
		intent.putExtra("endDate", endDate.getText().toString());
		// The driver id comes from the tag set in onActivityResult. With no driver picked the tag
		// is null, and the concatenation sends the string "null".
		intent.putExtra("driverId", tv_driver.getTag()+"");
		// The caller receives result code 100 with these extras, and finish closes this screen.
		setResult(100, intent);
		this.finish();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_driver:
			// Only the driver field is registered with this listener, so this case opens the user
			// picker; its reply comes back through onActivityResult with request code 7.
			intent = new Intent(CwRevJobSearchActivity.this.Acitivity_This, TSysUserSelectActivity.class);
			break;
		default:
			break;
		}
		this.startActivityForResult(intent, 7);
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on the result code, not the request code. Code 7 is the user picker's reply
		// carrying a TSysUserInfo, whose full name is shown and whose id is kept in the tag for
		// search.
		if (data != null) {
			switch (resultCode) {
			case 7:
				TSysUserInfo tSysUserInfo = (TSysUserInfo) data.getSerializableExtra("TSysUserInfo");
				tv_driver.setText(tSysUserInfo.getUserFullName());
				tv_driver.setTag(tSysUserInfo.getUserId());
				break;
			}
		}

	}
	
}
