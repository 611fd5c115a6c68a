/*
 * Collects search filters for a payment list and hands them back to the calling screen. onCreate
 * restores the starting values from the launching intent (label, scope, start and end dates),
 * fills the date-preset and status spinners, and shows or hides rows based on the logged-in user's
 * settings. Spinner listeners and the driver picker write into fields and view tags. search()
 * reads them all, packs them into a result intent and finishes. Picking a driver opens the
 * user-select screen, and onActivityResult stores the chosen name as text and the user id as the
 * tag of tv_driver.
 */
package com.alterel.bussiness.cw.cwpaypay.activity;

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
import com.alterel.common.util.Validation;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CwPayPaySearchActivity extends BaseActivity implements View.OnClickListener {
	private TextView kind;
	private Spinner statusSpinner;
	private Spinner timeSpinner;
	private SpinnerTextView ifMoveConSpinner;
	private EditText wldwName;
	private TextView startDate;
	private TextView endDate;
	/**
	 * Filled only by the status spinner's listener from the selected map's "value". It stays null
	 * until that listener has run, and search() passes it as it is.
	 */
	private String status;
	private TextView tv_driver;
	private TableRow tr_driver;
	/**
	 * True only between restoring the passed-in dates at the end of onCreate and the time
	 * spinner's next selection callback, which resets it.
	 */
	private boolean keepRestoredDates;

	// 0当前 1历史 -1所有
	private String moveIf = "0";
	/**
	 * Parallel arrays: the label at index i belongs to the code at index i, so both must keep the
	 * same length and order. moveIfValToName and the scope chooser's listener both rely on this.
	 */
	private static final String[] ARR_MOVECON = { "当前数据", "历史数据", "全部数据" };
	private static final String[] ARR_MOVECON_VALUE = { "0", "1", "-1" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwpaypay_paysearch);

		wldwName = (EditText) findViewById(R.id.wldwName);
		startDate = (TextView) findViewById(R.id.startDate);
		endDate = (TextView) findViewById(R.id.endDate);
		tv_driver = (TextView) findViewById(R.id.tv_driver);
		tr_driver = (TableRow) findViewById(R.id.tr_driver);
		ifMoveConSpinner = (SpinnerTextView) findViewById(R.id.ifMoveConSpinner) ;

		tv_driver.setOnClickListener(this);

		setDateView(startDate);
		setDateView(endDate);

		// When the caller sends a non-empty khSearch, it becomes the text of gysOrKh and the
		// driver row is shown. Otherwise the row keeps its layout visibility.
		String khSearch = (String) this.getIntent().getSerializableExtra(
				"khSearch");
		kind = (TextView) findViewById(R.id.gysOrKh);

		if (!Validation.isEmpty(khSearch)) {
			kind.setText(khSearch);
			tr_driver.setVisibility(View.VISIBLE);
		}

		ifMoveConSpinner.setArrayContent(ARR_MOVECON);
		ifMoveConSpinner.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View v, int position) {
				// The chosen code is kept in the view's tag; for example, position 1 stores "1".
				// search() reads the tag back.
				ifMoveConSpinner.setTag(ARR_MOVECON_VALUE[position]);
			}
		});
		
		// The concatenation compares the setting's string form, so a null setting becomes "null"
		// and the scope row stays hidden. moveIf then keeps its default "0" and the tag stays
		// null.
		if("1".equals(""+getUserInfo().getIfMoveCon())){
			moveIf = (String) this.getIntent().getSerializableExtra(
					"moveIf");
			findViewById(R.id.ifMoveCon_rowId).setVisibility(View.VISIBLE);
			findViewById(R.id.ifMoveCon_View).setVisibility(View.VISIBLE);
			
			// A missing extra becomes "" here. moveIfValToName returns "" for it. Without this row the
			// tag stays null until a choice is made.
			ifMoveConSpinner.setTag(moveIf==null?"":moveIf);
			ifMoveConSpinner.setText(moveIfValToName(moveIf));
		}

		// A kcIfCheck of "0" hides the status row. CwPayPayAdapter.nameForTex returns an empty
		// status name for the same setting.
		if ("0".equals(getUserInfo().getKcIfCheck())) {
			findViewById(R.id.status_rowId).setVisibility(View.GONE);
			findViewById(R.id.status_View).setVisibility(View.GONE);
		}

		timeSpinner = (Spinner) findViewById(R.id.timeSpinner);
		statusSpinner = (Spinner) findViewById(R.id.statusSpinner);

		List<Map<String, String>> timeList = new ArrayList<Map<String, String>>();
		final List<Map<String, String>> statusMaps = new ArrayList<Map<String, String>>();

		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("text1", "日期");
		map1.put("value", "0");
		timeList.add(map1);

		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("text1", "今日");
		map2.put("value", "1");
		timeList.add(map2);

		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("text1", "昨日");
		map3.put("value", "2");
		timeList.add(map3);

		Map<String, String> map4 = new HashMap<String, String>();
		map4.put("text1", "本周");
		map4.put("value", "3");
		timeList.add(map4);

		Map<String, String> map5 = new HashMap<String, String>();
		map5.put("text1", "本月");
		map5.put("value", "4");
		timeList.add(map5);

		Map<String, String> map8 = new HashMap<String, String>();
		map8.put("text1", "上月");
		map8.put("value", "7");
		timeList.add(map8);

		Map<String, String> map6 = new HashMap<String, String>();
		map6.put("text1", "本季");
		map6.put("value", "5");
		timeList.add(map6);

		Map<String, String> map7 = new HashMap<String, String>();
		map7.put("text1", "本年");
		map7.put("value", "6");
		timeList.add(map7);

		Map<String, String> status1 = new HashMap<String, String>();
		status1.put("text1", "全部");
		status1.put("value", "");
		statusMaps.add(status1);

		Map<String, String> status2 = new HashMap<String, String>();
		status2.put("text1", "未提交");
		status2.put("value", "0");
		statusMaps.add(status2);

		Map<String, String> status3 = new HashMap<String, String>();
		status3.put("text1", "已提交");
		status3.put("value", "1");
		statusMaps.add(status3);

		Map<String, String> status4 = new HashMap<String, String>();
		status4.put("text1", "已审核");
		status4.put("value", "9");
		statusMaps.add(status4);

		Map<String, String> status5 = new HashMap<String, String>();
		status5.put("text1", "退回");
		status5.put("value", "-1");
		statusMaps.add(status5);

		SimpleAdapter adapter = new SimpleAdapter(Acitivity_This, timeList,
				android.R.layout.simple_spinner_item, new String[] { "text1" },
				new int[] { android.R.id.text1 });

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		timeSpinner.setAdapter(adapter);

		// 监听
		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				arg0.setVisibility(View.VISIBLE);

				// Position 0 ("日期") clears both dates so they can be picked by hand, except at the
				// initial selection after the passed-in dates were set.
				if (position == 0) {
					if (!keepRestoredDates) {
						startDate.setText("");
						endDate.setText("");
					}
				} else {
					// DateSelectUtil.selected receives the list position, not the map's "value",
					// so the order of timeList decides which range is requested; for example, 上月
					// sits at position 5. Index 0 of the result fills the start date and index 1
					// the end date.
					startDate.setText(DateSelectUtil.selected(position)[0]);
					endDate.setText(DateSelectUtil.selected(position)[1]);
				}
				keepRestoredDates = false;

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		SimpleAdapter statusAdapter = new SimpleAdapter(Acitivity_This,
				statusMaps, android.R.layout.simple_spinner_item,
				new String[] { "text1" }, new int[] { android.R.id.text1 });

		statusAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		statusSpinner.setAdapter(statusAdapter);

		statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				arg0.setVisibility(View.VISIBLE);
				// Prefixing "" turns the value into a String: 全部 yields "" and 退回 yields "-1".
				status = "" + statusMaps.get(position).get("value");
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		String dateStart = (String) this.getIntent().getSerializableExtra(
				"startDate");
		String dateEnd = (String) this.getIntent().getSerializableExtra(
				"endDate");
		startDate.setText(dateStart);
		endDate.setText(dateEnd);
		// Must come after the setText calls above. The time spinner's listener clears the flag
		// after its first call, so only that call keeps these dates.
		keepRestoredDates = true;

	}
	
	/**
	 * Looks up the code in ARR_MOVECON_VALUE one entry at a time and returns the label at the same
	 * index. "-1" gives "全部数据", while null or an unknown code gives "".
	 */
	private String moveIfValToName(String value){
		for(int i=0;i<ARR_MOVECON_VALUE.length;i++){
			if(ARR_MOVECON_VALUE[i].equals(value)){
				return ARR_MOVECON[i];
			}
		}
		return "";
	}
	
	public void search(View view) {
		// A tag set by the scope chooser or by onCreate wins over the field. With the scope row
		// hidden the tag is null, and the field's "0" is sent.
		if (ifMoveConSpinner.getTag() != null) moveIf = ifMoveConSpinner.getTag().toString();
		Intent intent = new Intent();
		intent.putExtra("status", status);
		intent.putExtra("moveIf", moveIf);
		intent.putExtra("wldwName", wldwName.getText().toString());
		intent.putExtra("startDate", startDate.getText().toString());
		intent.putExtra("endDate", endDate.getText().toString());
		// The tag holds the picked user's id. With no driver picked, the concatenation sends the
		// string "null".
		intent.putExtra("driverId",""+tv_driver.getTag());
		this.setResult(100, intent);
		this.finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;

		switch (v.getId()) {
		case R.id.tv_driver:
			intent = new Intent(Acitivity_This, TSysUserSelectActivity.class);
			intent.putExtra("position", "1");
			break;

		default:
			break;
		}

		startActivityForResult(intent, 7);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Accepts the reply only when the returned result code is 7 and data is present. The
		// TSysUserInfo extra supplies the name shown and the id kept as the tag for search().
		if (data != null && resultCode == 7) {
			TSysUserInfo driverInfo = (TSysUserInfo) data
					.getSerializableExtra("TSysUserInfo");
			tv_driver.setText(driverInfo.getUserFullName());
			tv_driver.setTag(driverInfo.getUserId());
		}
	}
}
