/*
 * Collects filter criteria for a receivables or payables search and hands them back to the calling
 * screen. The caller's extras decide which rows are shown: "wldwNameTitle" = "show" reveals the
 * full filter set, including the line, user and payment pickers. "ifShowPsDate" = "show" reveals
 * the delivery-date range. Each spinner is backed by a list of maps, and its listener copies the
 * chosen entry's "value" into a field. The line and user pickers return through onActivityResult,
 * which fills the line entity or a text view's tag. search() then packs the text fields, spinner
 * fields and tags into a result intent and finishes.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.DateSelectUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener only for the driver and salesperson text views registered in
 * onCreate.
 */
public class CxYingFuSearchActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Request code used to start the line picker; onActivityResult matches it, together with
	 * result code 100, before reading the returned line.
	 */
	public static final int REQUEST_CODE_SELECTLINE = 93;
	private Spinner timeSpinner;
	private SpinnerTextView psTimeSpinner;
	private TextView startDate;
	private TextView endDate;
	private TextView psStartDate;
	private TextView psEndDate;
	private EditText wldwName;
	private Spinner statusSpinner;
	private Spinner ifMoveConSpinner;
	private Spinner baddebtSpinner;
	private Spinner djNameSpinner;
	private TextView linename;
	/**
	 * Starts as an empty line so search() can call getLineid() before any pick; it is replaced by
	 * the entity the line picker returns.
	 */
	private CxBaseLine cxBaseLine;
	private Spinner takePeriodSpinner;

	/**
	 * These hold the "value" of the current entry in their spinners; only the item-selected
	 * listeners write them, so each stays null until its spinner reports a selection.
	 */
	private String status;
	private String moveIf;
	private String baddebt;
	private String takePeriod;
	private String djName;

	/**
	 * After a user is picked, each view's tag holds the chosen user id; search() reads the tags,
	 * not the visible names.
	 */
	private TextView tv_driver,tv_ywy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxyingfu_cxsearch);
		
		startDate = (TextView) findViewById(R.id.startDate);
		endDate = (TextView) findViewById(R.id.endDate);
		psStartDate = (TextView) findViewById(R.id.psStartDate);
		psEndDate = (TextView) findViewById(R.id.psEndDate);
		wldwName = (EditText) findViewById(R.id.wldwName);
		linename=(TextView)findViewById(R.id.linename);

		tv_driver = (TextView) findViewById(R.id.tv_driver);
		tv_ywy = (TextView) findViewById(R.id.tv_ywy);
		tv_driver.setOnClickListener(this);
		tv_ywy.setOnClickListener(this);

		// setDateView comes from the base activity and is applied to all four date fields before
		// any preset or caller value is written.
		setDateView(startDate);
		setDateView(endDate);
		setDateView(psStartDate);
		setDateView(psEndDate);
		
		// The delivery range starts blank and is only filled from the caller's
		// "psStartDate"/"psEndDate" extras when the delivery rows are shown.
		psStartDate.setText("");
		psEndDate.setText("");
		
		timeSpinner = (Spinner) findViewById(R.id.timeSpinner);
		psTimeSpinner = (SpinnerTextView) findViewById(R.id.psTimeSpinner);
		statusSpinner = (Spinner) findViewById(R.id.statusSpinner);
		this.ifMoveConSpinner = (Spinner) findViewById(R.id.ifMoveConSpinner);
		this.baddebtSpinner = (Spinner) findViewById(R.id.baddebtSpinner);
		this.djNameSpinner = (Spinner)findViewById(R.id.djNameSpinner);
		this.takePeriodSpinner = (Spinner) findViewById(R.id.takePeriod);
		// Links the delivery preset picker to the two delivery date views; the object is not kept,
		// so it works only through the views it is given.
		new DateSpinSelectUtil(Acitivity_This, psTimeSpinner, psStartDate,psEndDate);

		cxBaseLine=new CxBaseLine();
		String wldwNameTitle = (String) getIntent().getSerializableExtra(
				"wldwNameTitle");
		String moveIfSelected = (String) getIntent().getSerializableExtra(
				"moveIfSelected");
		String baddebtSelected = (String) getIntent().getSerializableExtra(
				"baddebtSelected");
		String ifShowPsDate = (String) getIntent().getSerializableExtra(
				"ifShowPsDate");
		// Only the exact string "show" reveals the delivery-date rows; a missing extra (null) or
		// any other text leaves them in their layout state.
		if ("show".equals(ifShowPsDate)) {
			findViewById(R.id.endView).setVisibility(View.VISIBLE);
			findViewById(R.id.psTimeTr).setVisibility(View.VISIBLE);
			findViewById(R.id.timeView1).setVisibility(View.VISIBLE);
			
			findViewById(R.id.psStartTr).setVisibility(View.VISIBLE);
			findViewById(R.id.psStartView).setVisibility(View.VISIBLE);
			
			findViewById(R.id.psEndTr).setVisibility(View.VISIBLE);
			findViewById(R.id.psEndView).setVisibility(View.VISIBLE);
			
			String psStartDate1 = (String) getIntent().getSerializableExtra(
					"psStartDate");
			// Empty or absent passed dates are skipped, so the blank set above remains.
			if(!Validation.isEmpty(psStartDate1))
			{
				psStartDate.setText(psStartDate1);
			}
			
			String psEndDate1 = (String) getIntent().getSerializableExtra(
					"psEndDate");
			if(!Validation.isEmpty(psEndDate1))
			{
				psEndDate.setText(psEndDate1);
			}
		}
		// The same "show" check gates the full filter set; later code also uses this flag to
		// choose the status labels.
		if ("show".equals(wldwNameTitle)) {
			findViewById(R.id.ifMoveCon_View).setVisibility(View.VISIBLE);
			findViewById(R.id.baddebt_View).setVisibility(View.VISIBLE);
			findViewById(R.id.status_View).setVisibility(View.VISIBLE);
			findViewById(R.id.wldwNameView).setVisibility(View.VISIBLE);
			findViewById(R.id.wldwNameTr).setVisibility(View.VISIBLE);
			findViewById(R.id.lineView).setVisibility(View.VISIBLE);
			findViewById(R.id.lineTr).setVisibility(View.VISIBLE);
			findViewById(R.id.timeTr).setVisibility(View.VISIBLE);
			findViewById(R.id.timeView).setVisibility(View.VISIBLE);
			//业务员
			findViewById(R.id.v_ywy).setVisibility(View.VISIBLE);
			findViewById(R.id.tr_ywy).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_ywy).setVisibility(View.VISIBLE);
			
			findViewById(R.id.startTr).setVisibility(View.VISIBLE);
			findViewById(R.id.startView).setVisibility(View.VISIBLE);
			
			findViewById(R.id.endTr).setVisibility(View.VISIBLE);
			findViewById(R.id.endView).setVisibility(View.VISIBLE);
			//司机
			findViewById(R.id.tv_driver).setVisibility(View.VISIBLE);
			findViewById(R.id.tr_driver).setVisibility(View.VISIBLE);
			findViewById(R.id.v_t).setVisibility(View.VISIBLE);
			findViewById(R.id.djName_tr).setVisibility(View.VISIBLE);
			findViewById(R.id.djName_view).setVisibility(View.VISIBLE);
			//支付方式
			findViewById(R.id.takePeriod_tr).setVisibility(View.VISIBLE);
			findViewById(R.id.takePeriod).setVisibility(View.VISIBLE);
			//坏账
			findViewById(R.id.baddebt_rowId).setVisibility(View.VISIBLE);

			// The click target is the row holding the line name, not the text view, so tapping
			// anywhere in the row opens the line picker.
			View trLine = (View)linename.getParent();
			trLine.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectLine(linename);
				}
			});

			// String concatenation turns whatever getIfMoveCon() returns into text, so a null
			// becomes "null" and hides the row; only "1" reveals it.
			String ifMoveCon=""+getUserInfo().getIfMoveCon();
			if("1".equals(ifMoveCon)){//有权限
				findViewById(R.id.ifMoveCon_rowId).setVisibility(View.VISIBLE);
				findViewById(R.id.ifMoveCon_View).setVisibility(View.VISIBLE);
			}
		}
		// Every entry maps "text1", the label the SimpleAdapter shows, to "value", the code the
		// listeners store; the lists are final so the anonymous listeners can read them.
		final List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		final List<Map<String, String>> statusMaps = new ArrayList<Map<String, String>>();
		final List<Map<String, String>> moveConList = new ArrayList<Map<String,String>>();
		final List<Map<String, String>> baddebtMaps = new ArrayList<Map<String,String>>();
		final List<Map<String, String>> djNameMap = new ArrayList<Map<String,String>>();
		final List<Map<String, String>> takePeriodMap = new ArrayList<Map<String,String>>();
		// Preset value codes are not in list order (the sixth entry carries 7, the seventh 5, the
		// eighth 6), but the time listener passes the position, not this value, to DateSelectUtil.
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
		Map<String, String> map8 = new HashMap<String, String>();
		map8.put("text1", "上月");
		map8.put("value", "7");
		list.add(map8);
		Map<String, String> map6 = new HashMap<String, String>();
		map6.put("text1", "本季");
		map6.put("value", "5");
		list.add(map6);
		Map<String, String> map7 = new HashMap<String, String>();
		map7.put("text1", "本年");
		map7.put("value", "6");
		list.add(map7);
		
		// Values 0, 1 and -1 sit at positions 0, 1 and 2; the moveIfSelected mapping at the end of
		// onCreate relies on this order.
		Map<String, String> map9 = new HashMap<String, String>();
		map9.put("text1", "当前数据");
		map9.put("value", "0");
		moveConList.add(map9);
		Map<String, String> map10 = new HashMap<String, String>();
		map10.put("text1", "历史数据");
		map10.put("value", "1");
		moveConList.add(map10);
		Map<String, String> map11 = new HashMap<String, String>();
		map11.put("text1", "全部数据");
		map11.put("value", "-1");
		moveConList.add(map11);
		
		// An empty value means no restriction; this holds for the bad-debt, settlement-type,
		// payment-period and status lists, which all put that entry first.
		Map<String, String> map17 = new HashMap<String, String>();
		map17.put("text1", "全部");
		map17.put("value", "");
		baddebtMaps.add(map17);
		Map<String, String> map18 = new HashMap<String, String>();
		map18.put("text1", "否");
		map18.put("value", "0");
		baddebtMaps.add(map18);
		Map<String, String> map19 = new HashMap<String, String>();
		map19.put("text1", "是");
		map19.put("value", "1");
		baddebtMaps.add(map19);
		Map<String, String> map20 = new HashMap<String, String>();
		map20.put("text1", "全部");
		map20.put("value", "");
		djNameMap.add(map20);
		Map<String, String> map21 = new HashMap<String, String>();
		map21.put("text1", "日结");
		map21.put("value", "1");
		djNameMap.add(map21);
		Map<String, String> map22 = new HashMap<String, String>();
		map22.put("text1", "定期");
		map22.put("value", "2");
		djNameMap.add(map22);

		//支付方式
		Map<String, String> map23 = new HashMap<String, String>();
		map23.put("text1", "全部");
		map23.put("value", "");
		takePeriodMap.add(map23);
		Map<String, String> map33 = new HashMap<String, String>();
		map33.put("text1", "每周定期");
		map33.put("value", "1");
		takePeriodMap.add(map33);
		Map<String, String> map34 = new HashMap<String, String>();
		map34.put("text1", "半月定期");
		map34.put("value", "2");
		takePeriodMap.add(map34);
		Map<String, String> map35 = new HashMap<String, String>();
		map35.put("text1", "每月定期");
		map35.put("value", "3");
		takePeriodMap.add(map35);
		Map<String, String> map36 = new HashMap<String, String>();
		map36.put("text1", "自定日期");
		map36.put("value", "4");
		takePeriodMap.add(map36);

		// The two branches differ only in their labels (collected versus paid wording); the codes
		// "", 1, 2 and 3 are the same, so the receiver sees the same status values in either mode.
		if ("show".equals(wldwNameTitle)) {
			Map<String, String> mapStatus1 = new HashMap<String, String>();
			mapStatus1.put("text1", "全部");
			mapStatus1.put("value", "");
			statusMaps.add(mapStatus1);
			Map<String, String> mapStatus2 = new HashMap<String, String>();
			mapStatus2.put("text1", "未收款");
			mapStatus2.put("value", "1");
			statusMaps.add(mapStatus2);
			Map<String, String> mapStatus3 = new HashMap<String, String>();
			mapStatus3.put("text1", "部分收款");
			mapStatus3.put("value", "2");
			statusMaps.add(mapStatus3);
			Map<String, String> mapStatus4 = new HashMap<String, String>();
			mapStatus4.put("text1", "已收款");
			mapStatus4.put("value", "3");
			statusMaps.add(mapStatus4);
		} else {
			Map<String, String> mapStatus1 = new HashMap<String, String>();
			mapStatus1.put("text1", "全部");
			mapStatus1.put("value", "");
			statusMaps.add(mapStatus1);
			Map<String, String> mapStatus2 = new HashMap<String, String>();
			mapStatus2.put("text1", "未付款");
			mapStatus2.put("value", "1");
			statusMaps.add(mapStatus2);
			Map<String, String> mapStatus3 = new HashMap<String, String>();
			mapStatus3.put("text1", "部分付款");
			mapStatus3.put("value", "2");
			statusMaps.add(mapStatus3);
			Map<String, String> mapStatus4 = new HashMap<String, String>();
			mapStatus4.put("text1", "已付款");
			mapStatus4.put("value", "3");
			statusMaps.add(mapStatus4);
		}
		
		SimpleAdapter simpleAdapter = new SimpleAdapter(Acitivity_This, list,
				android.R.layout.simple_spinner_item,
				new String[] { "text1" }, new int[] { android.R.id.text1 });
		simpleAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSpinner.setAdapter(simpleAdapter);
		timeSpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						parent.setVisibility(View.VISIBLE);
						// Position 0 is the placeholder and clears both dates; any other position
						// is looked up by index, e.g. the sixth entry (position 5, value 7) calls
						// DateSelectUtil.selected(5) and takes element 0 as start and element 1 as
						// end.
						if (position == 0) {// 默认日期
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
		timeSpinner.setAdapter(simpleAdapter);
		timeSpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						parent.setVisibility(View.VISIBLE);
						if (position == 0) {// 默认日期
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

		SimpleAdapter statusAdapter = new SimpleAdapter(Acitivity_This,
				statusMaps, android.R.layout.simple_spinner_item,
				new String[] { "text1" }, new int[] { android.R.id.text1 });
		statusAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		statusSpinner.setAdapter(statusAdapter);
		statusSpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						parent.setVisibility(View.VISIBLE);
						// The list position indexes straight into the backing list, so the adapter
						// and statusMaps must stay in the same order.
						status = statusMaps.get(position)
								.get("value");
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		
		//移除合同方式
		SimpleAdapter moveConAdapter = new SimpleAdapter(Acitivity_This,
				moveConList, android.R.layout.simple_spinner_item,
				new String[] { "text1" }, new int[] { android.R.id.text1 });
		moveConAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ifMoveConSpinner.setAdapter(moveConAdapter);
		ifMoveConSpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						parent.setVisibility(View.VISIBLE);
						// Stores 0, 1 or -1 in moveIf, taken from moveConList by position.
						moveIf = moveConList.get(position).get("value");
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		//坏账
		SimpleAdapter baddebtAdapter = new SimpleAdapter(Acitivity_This,
				baddebtMaps, android.R.layout.simple_spinner_item,
				new String[] { "text1" }, new int[] { android.R.id.text1 });
		baddebtAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		baddebtSpinner.setAdapter(baddebtAdapter);
		baddebtSpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						parent.setVisibility(View.VISIBLE);
						// Stores "", 0 or 1, where the empty string stands for no bad-debt filter.
						baddebt = baddebtMaps.get(position).get("value");
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		SimpleAdapter djNameAdapter = new SimpleAdapter(Acitivity_This,
				djNameMap, android.R.layout.simple_spinner_item,
				new String[] { "text1" }, new int[] { android.R.id.text1 });
		djNameAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		djNameSpinner.setAdapter(djNameAdapter);
		djNameSpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
											   int position, long id) {
						parent.setVisibility(View.VISIBLE);
						djName = djNameMap.get(position).get("value");
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		//支付方式
		SimpleAdapter takePeriodAdapter = new SimpleAdapter(Acitivity_This,
				takePeriodMap, android.R.layout.simple_spinner_item,
				new String[] { "text1" }, new int[] { android.R.id.text1 });
		takePeriodAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		takePeriodSpinner.setAdapter(takePeriodAdapter);
		takePeriodSpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
											   int position, long id) {
						parent.setVisibility(View.VISIBLE);
						takePeriod = takePeriodMap.get(position).get("value");
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		
		// Restores the caller's earlier choice by position: "0" goes to 0, "1" to 1 and "-1" to 2.
		// Any other value leaves the spinner's default, and the listener above stores the matching
		// value when the selection is reported.
		if ("0".equals(moveIfSelected)) {
			this.ifMoveConSpinner.setSelection(0, true);
		} else if ("1".equals(moveIfSelected)) {
			this.ifMoveConSpinner.setSelection(1, true);
		} else if ("-1".equals(moveIfSelected)) {
			this.ifMoveConSpinner.setSelection(2, true);
		}

		// Bad-debt codes sit one position after their value because the empty "all" entry is
		// first: "0" goes to 1, "1" to 2, and anything else, including null, goes to 0.
		if ("0".equals(baddebtSelected)) {
			this.baddebtSpinner.setSelection(1, true);
		} else if ("1".equals(baddebtSelected)) {
			this.baddebtSpinner.setSelection(2, true);
		} else {
			this.baddebtSpinner.setSelection(0, true);
		}
	}

	/**
	 * Returns every criterion with result code 100 and closes the screen; spinner fields that
	 * never received a selection are sent as null.
	 */
	public void search(View v) {
		Intent i = new Intent();
		i.putExtra("wldwName", wldwName.getText().toString());
		i.putExtra("status", status);
		i.putExtra("moveIf", moveIf);
		i.putExtra("baddebt", baddebt);
		i.putExtra("djName", djName);
		i.putExtra("startDate", startDate.getText().toString());
		i.putExtra("endDate", endDate.getText().toString());
		// The delivery dates are put as CharSequence rather than String, unlike the other two
		// dates, so a receiver must read them with a method that accepts CharSequence.
		i.putExtra("psStartDate", psStartDate.getText());
		i.putExtra("psEndDate", psEndDate.getText());
		// Concatenating the tag means an unpicked user sends the text "null" rather than an absent
		// extra.
		i.putExtra("driverId", ""+tv_driver.getTag());
		i.putExtra("ywyUserId", ""+tv_ywy.getTag());
		i.putExtra("takePeriod", takePeriod);
		// "lineid" is added only after a line has been picked, since the initial empty entity has
		// no id; the receiver must handle the extra being absent.
		if (!Validation.isEmpty(cxBaseLine.getLineid())){
			i.putExtra("lineid", ""+cxBaseLine.getLineid());
		}
		this.setResult(100, i);
		finish();
	}

	/**
	 * The view argument is not used; it is also called directly from the line row's click listener
	 * in onCreate.
	 */
	public void selectLine(View v){
		Intent intent = new Intent(this,CxBaseLineSelectActivity.class);
		startActivityForResult(intent, REQUEST_CODE_SELECTLINE);
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){//请求码，结果码，包
		try {
			// The line picker signals success with 100; the entity is cast without a null check,
			// and the surrounding catch logs any failure instead of crashing.
			if (requestCode == REQUEST_CODE_SELECTLINE && resultCode == 100) {//自定义的请求码和结果码
				cxBaseLine=(CxBaseLine)data.getSerializableExtra("cxBaseLine");
				linename.setText(cxBaseLine.getLinename());//设置本页面编辑框中的值
			}else if (data != null && resultCode == 7) {//回调的人员信息
				TSysUserInfo userInfo = (TSysUserInfo) data.getSerializableExtra("TSysUserInfo");
				// selectUserType was set in onClick before the picker opened: 1 fills the
				// salesperson view, anything else fills the driver view. The user id goes into the
				// tag so search() can send it.
				if (selectUserType == 1) {
					tv_ywy.setText(userInfo.getUserFullName());
					tv_ywy.setTag(userInfo.getUserId());

				} else {
					tv_driver.setText(userInfo.getUserFullName());
					tv_driver.setTag(userInfo.getUserId());
				}
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}

	// 自动设置人员的一个标识
	private int selectUserType = 0; // 标识当前按钮是哪个

	@Override
	public void onClick(View v) {

		Intent intent = null;
		switch (v.getId()) {

			case R.id.tv_driver:
				selectUserType = 0;
				intent = new Intent(Acitivity_This, TSysUserSelectActivity.class);
				// The "position" extra tells the user picker which role to list: 1 is driver and 9
				// is salesperson, as the inline comment states.
				intent.putExtra("position", "1");// position=1为司机，position=9为业务员
				break;
			case R.id.tv_ywy:
				selectUserType = 1;
				intent = new Intent(Acitivity_This, TSysUserSelectActivity.class);
				intent.putExtra("position", "9");// position=1为司机，position=9为业务员
				break;
		}
		// Both branches use request code 7, so onActivityResult relies on selectUserType, not the
		// request code, to tell which view to fill.
		startActivityForResult(intent, 7);

	}

}
