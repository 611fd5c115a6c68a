/*
 * Shows fee totals for a date range split by meal shift, in six lists whose columns are built at
 * run time. onCreate sets up the date fields and the period spinner in initHead, then requests the
 * meal shifts plus six range reports; later reloads go through getList, which leaves the meal
 * shift request out. doRefresh routes each reply by request code. The meal shift reply adds one
 * header column per shift and a subtotal column to all six header rows. Each report reply is
 * turned by showView into formatted row maps for a YyefxbAdapter, and nothing orders header
 * replies against row replies.
 */
package com.alterel.bussiness.reception.cwreport.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cwreport.adapter.YyefxbAdapter;
import com.alterel.bussiness.reception.cwreport.entity.MealShift;
import com.alterel.bussiness.reception.cwreport.service.ItemFeeServiceImpl;
import com.alterel.common.util.DateSelectUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.datedialog.DateWidget;
import com.alterel.customerview.dialog.datedialog.DateWidgetDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按餐别统计的项目费用列表-餐饮项目、其它金额、折扣赠送、其它、客账、业务
 *
 */
public class YyefxbListActivity extends BaseActivity {

	private ListView listView1;
	private ListView listView2;
	private ListView listView3;
	private ListView listView4;
	private ListView listView5;
	private ListView listView6;
	ItemFeeServiceImpl service = new ItemFeeServiceImpl(this);
	private List<MealShift> mealShifts;
	private LinearLayout headLineLayout1;
	private LinearLayout headLineLayout2;
	private LinearLayout headLineLayout3;
	private LinearLayout headLineLayout4;
	private LinearLayout headLineLayout5;
	private LinearLayout headLineLayout6;
	private TextView ikName;
	private Spinner timeSpinner;
	private TextView startDate;
	private TextView endDate;
	/**
	 * Reused by every report reply and overwritten each time; it only carries the array on to
	 * showView.
	 */
	private JSONArray jsonArray1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reception_cwreport_yyefxb_list);
		// initHead has to run first, because it binds the views and fills both dates that the
		// requests read.
		initHead();
		getCyfoodPaykindList();
	}

	private void initHead() {
		listView1 = (ListView) findViewById(R.id.vo_lv_info1);
		listView2 = (ListView) findViewById(R.id.vo_lv_info2);
		listView3 = (ListView) findViewById(R.id.vo_lv_info3);
		listView4 = (ListView) findViewById(R.id.vo_lv_info4);
		listView5 = (ListView) findViewById(R.id.vo_lv_info5);
		listView6 = (ListView) findViewById(R.id.vo_lv_info6);
		ikName = (TextView) findViewById(R.id.ikName);
		headLineLayout1 = (LinearLayout)findViewById(R.id.lineLayout1);
		headLineLayout2 = (LinearLayout)findViewById(R.id.lineLayout2);
		headLineLayout3 = (LinearLayout)findViewById(R.id.lineLayout3);
		headLineLayout4 = (LinearLayout)findViewById(R.id.lineLayout4);
		headLineLayout5 = (LinearLayout)findViewById(R.id.lineLayout5);
		headLineLayout6 = (LinearLayout)findViewById(R.id.lineLayout6);
		timeSpinner = (Spinner)findViewById(R.id.timeSpinner);
		startDate = (TextView)findViewById(R.id.startDate);
		endDate = (TextView)findViewById(R.id.endDate);
		// Today is filled in only when the layout leaves the field blank.
		if(Validation.isEmpty(startDate.getText().toString())){//初始化默认当前时间
			startDate.setText(DateWidget.getCurrentDate());
		}
		startDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DateWidgetDialog dateWidgetDialog = new DateWidgetDialog(YyefxbListActivity.this, startDate.getText().toString(), true);
				dateWidgetDialog.setSelectDateable(new DateWidgetDialog.onSelectDateable() {
					
					@Override
					public void onSelectDate(Dialog dateWidgetDialog, String retStr) {
						// Only the shown date changes; data reloads on search or on a spinner
						// choice.
						startDate.setText(retStr);
					}
				});
				dateWidgetDialog.show();
			}
		});
		if(Validation.isEmpty(endDate.getText().toString())){//初始化默认当前时间
			endDate.setText(DateWidget.getCurrentDate());
		}
		endDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DateWidgetDialog dateWidgetDialog = new DateWidgetDialog(YyefxbListActivity.this, endDate.getText().toString(), true);
				dateWidgetDialog.setSelectDateable(new DateWidgetDialog.onSelectDateable() {
					
					@Override
					public void onSelectDate(Dialog dateWidgetDialog,
							String retStr) {
						endDate.setText(retStr);
					}
				});
				dateWidgetDialog.show();
			}
		});
		 //定义下拉表的值
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Eight entries. The listener uses the list position, not the value key, and no value
		// string is read in this class: 上月 sits at position 5 though its value is 7, so
		// DateSelectUtil.selected receives 5.
		Map<String, String> listMap1 = new HashMap<String, String>();
		listMap1.put("text1", "日期");
		listMap1.put("value", "0");
		list.add(listMap1);
		Map<String, String> listMap2 = new HashMap<String, String>();
		listMap2.put("text1", "今日");
		listMap2.put("value", "1");
		list.add(listMap2);
		Map<String, String> listMap4 = new HashMap<String, String>();
		listMap4.put("text1", "昨日");
		listMap4.put("value", "2");
		list.add(listMap4);
		Map<String, String> listMap3 = new HashMap<String, String>();
		listMap3.put("text1", "本周");
		listMap3.put("value", "3");
		list.add(listMap3);
		Map<String, String> listMap5 = new HashMap<String, String>();
		listMap5.put("text1", "本月");
		listMap5.put("value", "4");
		list.add(listMap5);
		Map<String, String> listMap8 = new HashMap<String, String>();
		listMap8.put("text1", "上月");
		listMap8.put("value", "7");
		list.add(listMap8);
		Map<String, String> listMap6 = new HashMap<String, String>();
		listMap6.put("text1", "本季");
		listMap6.put("value", "5");
		list.add(listMap6);
		Map<String, String> listMap7 = new HashMap<String, String>();
		listMap7.put("text1", "本年");
		listMap7.put("value", "6");
		list.add(listMap7);
		SimpleAdapter simpleAdapter = new SimpleAdapter(Acitivity_This,list, android.R.layout.simple_spinner_item,
				new String[] { "text1" },
				new int[] { android.R.id.text1 });
		simpleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSpinner.setAdapter(simpleAdapter);
		// Android usually reports the initial selection of position 0 once the adapter is set, so
		// today's lists are requested again soon after onCreate's own requests.
		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long arg3) {
				adapterView.setVisibility(View.VISIBLE);
				// Position 0 resets both ends to today. Any other position takes a pair from
				// DateSelectUtil.selected(position), with element 0 as start and element 1 as end.
				// Every choice reloads at once, unlike the date dialogs.
				if(position ==0 ){
					startDate.setText(DateWidget.getCurrentDate());
					endDate.setText(DateWidget.getCurrentDate());
					getList();
				}else{
					startDate.setText(DateSelectUtil.selected(position)[0]);
					endDate.setText(DateSelectUtil.selected(position)[1]);
					getList();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	}
	/**
	 * This is the only path that asks for meal shifts, which matters because each meal shift reply
	 * appends a full set of header columns.
	 */
	private void getCyfoodPaykindList() {
		showProgressBarDialog();
		service.getMealShiftListList();
		service.getYyefxItemFeeList(startDate.getText().toString(),endDate.getText().toString());
		service.getYyefxOtherFeeList(startDate.getText().toString(),endDate.getText().toString());
		service.getYyefxDisGiftList(startDate.getText().toString(),endDate.getText().toString());
		service.getYyefxOtherList(startDate.getText().toString(),endDate.getText().toString());
		service.getYyefxAccountList(startDate.getText().toString(),endDate.getText().toString());
		service.getYyefxBusinessList(startDate.getText().toString(),endDate.getText().toString());
	}
	
	/**
	 * The same six range requests without the meal shift one, so existing header columns stay;
	 * used by search and by the spinner.
	 */
	private void getList() {
		showProgressBarDialog();
		service.getYyefxItemFeeList(startDate.getText().toString(),endDate.getText().toString());
		service.getYyefxOtherFeeList(startDate.getText().toString(),endDate.getText().toString());
		service.getYyefxDisGiftList(startDate.getText().toString(),endDate.getText().toString());
		service.getYyefxOtherList(startDate.getText().toString(),endDate.getText().toString());
		service.getYyefxAccountList(startDate.getText().toString(),endDate.getText().toString());
		service.getYyefxBusinessList(startDate.getText().toString(),endDate.getText().toString());
	}

	/**
	 * Turns each JSON object into a map of display strings. IK_NAME is kept as is, each C column
	 * and TOTAL are formatted with the #,##0.00 pattern, and JSON null is shown as 0.00.
	 */
	private void showView(JSONArray jsonArray,ListView listView) {
		List<Map> list = new ArrayList<Map>();
		// 最后处理到的列下标，传给适配器
		int count = -1;
		// count is taken from the last row processed. It stays -1 for an empty array or for rows
		// with no C columns (no meal shift): the adapter then shows TOTAL alone.
		for(int i=0;i<jsonArray.length();i++) {
			Map map = new HashMap();
			try {
				JSONObject item  = jsonArray.getJSONObject(i);
				// All keys but three are taken as columns C0 upward, so an object with six keys
				// yields C0, C1 and C2.
				int columns = item.length()-3;
				String value2 = (String)item.get("IK_NAME");
				map.put("IK_NAME", value2);
				for(int j=0;j<columns;j++){
					// org.json's get throws JSONException for a missing key instead of returning
					// null. This check therefore never skips an absent column; the catch below
					// ends that row early instead.
					if(item.get("C"+j) != null){
						String value = item.get("C"+j).toString();
					// A JSON null comes back as JSONObject.NULL, whose text is "null", so it is
					// shown as 0.00 rather than parsed.
					if(value.equals("null")){
						map.put("C"+j,  "0.00");
					}else{
						map.put("C"+j, NumUtil.numToForMatStr(StringUtil.txtToNum(value), "#,##0.00"));
					}
					}
					// With columns C0 to C2 in the last row, count ends as 2.
					count = j;
				}
				if(item.get("TOTAL") != null){
				String value1 = item.get("TOTAL").toString();
				if(value1.equals("null")){
					map.put("TOTAL", "0.00");
				}else{
					map.put("TOTAL", NumUtil.numToForMatStr(StringUtil.txtToNum(value1), "#,##0.00"));
				}
				}
			} catch (JSONException e) {
				// A parse error loses only the rest of that row; list.add still runs, so the row
				// appears with whatever keys were already filled.
				e.printStackTrace();
			}
			list.add(map);
		}
		// count comes from the row data, not from mealShifts, so the row columns and the header
		// columns are sized independently.
		YyefxbAdapter listViewAdapter = new YyefxbAdapter(this,list,count);
		listView.setAdapter(listViewAdapter);
		resetListViewHeight(listView);
	}
	
	/**
	 * 获取LisView头部样式
	 */
	private TextView getHeadTextView(String str){
		TextView tv =new TextView(this);
		String textStr = str;
		tv.setText(textStr);
		// The context-and-style form of setTextAppearance gives header cells the
		// listview_header_textview look.
		tv.setTextAppearance(this, R.style.listview_header_textview);
		return tv;
	}

	/**
	 * 根据数据 添加对应的列数数据
	 */
	private void showHeadView(){
		// Weight 1.0 on every cell gives all header columns equal width; the same params object is
		// reused for each addView.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
		// One cell per meal shift, in list order, goes into each of the six header rows, then a 小计
		// cell ends each row; three shifts give four cells per row. Views are only appended, so a
		// second call duplicates every column.
		for(MealShift mealshiftModel:mealShifts){
			headLineLayout1.addView(getHeadTextView(mealshiftModel.getMSNAME()), layoutParams);
			headLineLayout2.addView(getHeadTextView(mealshiftModel.getMSNAME()), layoutParams);
			headLineLayout3.addView(getHeadTextView(mealshiftModel.getMSNAME()), layoutParams);
			headLineLayout4.addView(getHeadTextView(mealshiftModel.getMSNAME()), layoutParams);
			headLineLayout5.addView(getHeadTextView(mealshiftModel.getMSNAME()), layoutParams);
			headLineLayout6.addView(getHeadTextView(mealshiftModel.getMSNAME()), layoutParams);
		}
		headLineLayout1.addView(getHeadTextView("小计"), layoutParams);
		headLineLayout2.addView(getHeadTextView("小计"), layoutParams);
		headLineLayout3.addView(getHeadTextView("小计"), layoutParams);
		headLineLayout4.addView(getHeadTextView("小计"), layoutParams);
		headLineLayout5.addView(getHeadTextView("小计"), layoutParams);
		headLineLayout6.addView(getHeadTextView("小计"), layoutParams);
	}

	/**搜索*/
	public void search(View v) throws Exception {
		// Reloads the six reports for the dates now shown and keeps the header columns.
		getList();
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		hideProgressDialog();
		// On failure only a toast is shown; lists and headers stay as they were.
		if(!msg.isSuccess()){
			Toast t = Toast.makeText(getApplicationContext(), "加载异常!"+msg.getMsg(), Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
			dismissProgressBarDialog();
		} else {
			if("ItemFeeYyefx_list".equals(msg.getRequestCode())){
				dismissProgressBarDialog();
				// Each report reply fills the list in the matching slot: ItemFee 1, OtherFee 2,
				// DisGift 3, other 4, account 5, business 6.
				jsonArray1 = (JSONArray)msg.getData();
				showView(jsonArray1,listView1);
			}else if("OtherFeeYyefx_list".equals(msg.getRequestCode())){
				dismissProgressBarDialog();
				jsonArray1 = (JSONArray)msg.getData();
				showView(jsonArray1,listView2);
			}else if("DisGiftYyefx_list".equals(msg.getRequestCode())){
				dismissProgressBarDialog();
				jsonArray1 = (JSONArray)msg.getData();
				showView(jsonArray1,listView3);
			}else if("otherYyefx_list".equals(msg.getRequestCode())){
				dismissProgressBarDialog();
				jsonArray1 = (JSONArray)msg.getData();
				showView(jsonArray1,listView4);
			}else if("accountYyefx_list".equals(msg.getRequestCode())){
				dismissProgressBarDialog();
				jsonArray1 = (JSONArray)msg.getData();
				showView(jsonArray1,listView5);
			}else if("businessYyefx_list".equals(msg.getRequestCode())){
				dismissProgressBarDialog();
				jsonArray1 = (JSONArray)msg.getData();
				showView(jsonArray1,listView6);
			}else if("mealShiftList".equals(msg.getRequestCode())){
				dismissProgressBarDialog();
				// Headers are built whenever this reply arrives, whether or not row data is
				// already on screen.
				mealShifts = (List<MealShift>)msg.getData();
				showHeadView();
			}
		}
	}
}
