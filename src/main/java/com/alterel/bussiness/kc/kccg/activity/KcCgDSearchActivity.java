/*
 * A purchase search form whose criteria go back to the screen that opened it. The user enters a
 * partner name and a product name, picks a date range, and, when review is enabled for the user, a
 * status. The time spinner fills the start and end date fields from preset periods, and the status
 * spinner records its choice in the status field. search packs every criterion into an Intent,
 * returns it with result code 100, and closes the activity.
 */
package com.alterel.bussiness.kc.kccg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.common.util.DateSelectUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description:采购检索.
 * @ClassName KcCgDSearchActivity
 * 
 */
public class KcCgDSearchActivity extends BaseActivity {

	private EditText wldwName;// 往来单位
	private TextView wldwNameTitle;// 往来单位标题
	private EditText hpName;// 货品名称
	private TextView startDate;// 开始日期
	private TextView endDate;// 结束日期
	private Spinner statusSpinner;// 状态spinner
	private Spinner timeSpinner;
	/**
	 * This holds the chosen status value, and stays null until the status spinner reports a
	 * selection.
	 */
	private String status;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.alterel.framework.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kccg_kccgdsearch);
		wldwName = (EditText) findViewById(R.id.wldwName);
		hpName = (EditText) findViewById(R.id.hpName);
		startDate = (TextView) findViewById(R.id.startDate);
		endDate = (TextView) findViewById(R.id.endDate);
		wldwNameTitle = (TextView) findViewById(R.id.wldwNameTitle);
		// A caller may supply its own label for the partner field; a missing or empty extra keeps
		// the layout's label.
		String title = (String) getIntent().getSerializableExtra("wldwNameTitle");
		if(!Validation.isEmpty(title)){
			wldwNameTitle.setText(title);
		}

		setDateView(startDate);
		setDateView(endDate);
		// When the user's kcIfCheck is "0", the status row is hidden, so the status filter cannot
		// be chosen.
		if ("0".equals(getUserInfo().getKcIfCheck())) {
			findViewById(R.id.status_rowId).setVisibility(View.GONE);
			findViewById(R.id.status_View).setVisibility(View.GONE);
		}

		timeSpinner = (Spinner) findViewById(R.id.timeSpinner);
		statusSpinner = (Spinner) findViewById(R.id.statusSpinner);

		// The lists are final because the anonymous spinner listeners read them.
		final List<Map<String, Object>> timeMaps = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> statusMaps = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("text1", "日期");
		map.put("value", "0");
		timeMaps.add(map);

		map = new HashMap<String, Object>();
		map.put("text1", "今日");
		map.put("value", "1");
		timeMaps.add(map);

		map = new HashMap<String, Object>();
		map.put("text1", "昨日");
		map.put("value", "2");
		timeMaps.add(map);

		map = new HashMap<String, Object>();
		map.put("text1", "本周");
		map.put("value", "3");
		timeMaps.add(map);

		map = new HashMap<String, Object>();
		map.put("text1", "本月");
		map.put("value", "4");
		timeMaps.add(map);
		
		// This entry's value is "7" but it sits at position 5; the listener passes the position,
		// not the value, to DateSelectUtil, so picking 上月 calls selected(5).
		map = new HashMap<String, Object>();
		map.put("text1", "上月");
		map.put("value", "7");
		timeMaps.add(map);

		map = new HashMap<String, Object>();
		map.put("text1", "本季");
		map.put("value", "5");
		timeMaps.add(map);

		map = new HashMap<String, Object>();
		map.put("text1", "本年");
		map.put("value", "6");
		timeMaps.add(map);

		map = new HashMap<String, Object>();
		map.put("text1", "全部");
		map.put("value", "");
		statusMaps.add(map);

		map = new HashMap<String, Object>();
		map.put("text1", "未提交");
		map.put("value", "0");
		statusMaps.add(map);

		map = new HashMap<String, Object>();
		map.put("text1", "已提交");
		map.put("value", "1");
		statusMaps.add(map);

		map = new HashMap<String, Object>();
		map.put("text1", "已审核");
		map.put("value", "9");
		statusMaps.add(map);
		
		map = new HashMap<String, Object>();
		map.put("text1", "退回");
		map.put("value", "-1");
		statusMaps.add(map);


		// SimpleAdapter takes each map's "text1" entry into android.R.id.text1 of the spinner item
		// layout.
		SimpleAdapter timeAdapter = new SimpleAdapter(KcCgDSearchActivity.this.Acitivity_This, timeMaps,
				android.R.layout.simple_spinner_item,
				new String[] { "text1" }, new int[] { android.R.id.text1 });
		timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSpinner.setAdapter(timeAdapter);
		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setVisibility(View.VISIBLE);
				
				// Position 0 is the plain 日期 entry, which clears both date fields instead of
				// applying a preset.
				if(0==position){
					startDate.setText("");
					endDate.setText("");
				}
				else{
					// selected returns an array whose first element fills the start date and
					// second the end date; it is called once for each field.
					startDate.setText(DateSelectUtil.selected(position)[0]);
					endDate.setText(DateSelectUtil.selected(position)[1]);
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		SimpleAdapter statusAdapter = new SimpleAdapter(KcCgDSearchActivity.this.Acitivity_This, statusMaps,
				android.R.layout.simple_spinner_item,
				new String[] { "text1" }, new int[] { android.R.id.text1 });
		statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		statusSpinner.setAdapter(statusAdapter);
		statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setVisibility(View.VISIBLE);
				// Here the map's "value" entry is used, not the position, so 已审核 at position 3
				// stores "9" and 退回 stores "-1".
				status = ""+statusMaps.get(position).get("value");	
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}

	
	/**
	 * The criteria are read from the fields when the user searches, so dates typed over a preset
	 * are the ones returned.
	 */
	public void search(View v) {
		Intent intent = new Intent();
		// The status extra may be null if the status spinner never reported a selection.
		intent.putExtra("status", status);
		intent.putExtra("wldwName", wldwName.getText().toString());
		intent.putExtra("hpName", hpName.getText().toString());
		intent.putExtra("startDate", startDate.getText().toString());
		intent.putExtra("endDate", endDate.getText().toString());
		// The caller tells this result apart by code 100; the form closes right after, returning
		// the Intent.
		this.setResult(100, intent);
		finish();
	}

}
