/*
 * Lets the user pick filter criteria (a date range, a status, and paying and receiving banks) and
 * returns them to the calling activity as Intent extras. onCreate sets up the date and status
 * spinners and starts the bank request through CwServiceImpl. The bank spinners are filled only
 * later, when doRefresh receives the "cwbasebank_list" result. Spinner listeners store the chosen
 * codes in the status, payId and recId fields. search reads those fields together with the two
 * date texts and finishes the screen.
 */
package com.alterel.bussiness.cw.cwrcsztran.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cw.cwrcsztran.service.CwServiceImpl;
import com.alterel.common.util.DateSelectUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CwRcszTranSearchActivity extends BaseActivity {
	
	private TextView startDate;       	    //查询开始时间
    private TextView endDate;     	   		//查询结束时间
	private Spinner  payBankSpinner;               //支出银行
	private Spinner  recBankSpinner;               //收入银行
	private Spinner  timeSpinner;			//时间区间选择
	private Spinner  statusSpinner;			//状态选择
	/**
	 * The empty string matches the value of the 全部 (all) bank entry, so an untouched bank spinner
	 * yields the same value as choosing 全部.
	 */
	private String   payId = "";
	private String   recId = "";
	/**
	 * Stays null until the status spinner reports a selection, and search passes whatever it
	 * holds.
	 */
	private String   status;
	private CwServiceImpl service ;
	private List<CwBaseBank> bankList;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.service = new CwServiceImpl(this);
    	setContentView(R.layout.cw_cwrcsztran_transearch);
        startDate = (TextView) findViewById(R.id.startDate);
		endDate   = (TextView) findViewById(R.id.endDate);
		setDateView(startDate);  //增加日期选择
		setDateView(endDate);
		// When getKcIfCheck is "0" the status row is hidden. For the same setting, the list
		// adapter's nameForTex blanks the status text.
		if("0".equals(getUserInfo().getKcIfCheck())){
			findViewById(R.id.status_rowId).setVisibility(View.GONE);
			findViewById(R.id.status_View).setVisibility(View.GONE);
		}

		timeSpinner   = (Spinner)findViewById(R.id.timeSpinner);
		statusSpinner = (Spinner)findViewById(R.id.statusSpinner);
		payBankSpinner = (Spinner)findViewById(R.id.payBankSpinner);
		recBankSpinner = (Spinner)findViewById(R.id.recBankSpinner);
		// This only starts the request. The bank spinners get their adapters in doRefresh once the
		// result arrives, so they are empty until then.
		this.getBankDataList();  // 获取所选择的银行列表
		
		// 日期列表选择
		List<Map<String,Object>> timeMaps = new ArrayList<Map<String,Object>>();
		Map<String, Object> noMap = new HashMap<String, Object>();
		noMap.put("text1", "日期");
		noMap.put("value", "0");
		timeMaps.add(noMap);
		Map<String, Object> todayMap = new HashMap<String, Object>();
		todayMap.put("text1", "今日");
		todayMap.put("value", "1");
		timeMaps.add(todayMap);
		Map<String, Object> yesDayMap = new HashMap<String, Object>();
		yesDayMap.put("text1", "昨日");
		yesDayMap.put("value", "2");
		timeMaps.add(yesDayMap);
		Map<String, Object> weekMap = new HashMap<String, Object>();
		weekMap.put("text1", "本周");
		weekMap.put("value", "3");
		timeMaps.add(weekMap);
		Map<String, Object> monthMap = new HashMap<String, Object>();
		monthMap.put("text1", "本月");
		monthMap.put("value", "4");
		timeMaps.add(monthMap);
		Map<String, Object> lastmonthMap = new HashMap<String, Object>();
		lastmonthMap.put("text1", "上月");
		lastmonthMap.put("value", "7");
		timeMaps.add(lastmonthMap);
		Map<String, Object> jidu = new HashMap<String, Object>();
		jidu.put("text1", "本季");
		jidu.put("value", "5");
		timeMaps.add(jidu);
		Map<String, Object> yearMap = new HashMap<String, Object>();
		yearMap.put("text1", "本年");
		yearMap.put("value", "6");
		timeMaps.add(yearMap);
		
		// 状态选择
		final List<Map<String,Object>> statusMaps = new ArrayList<Map<String,Object>>();
		Map<String, Object> allMap = new HashMap<String, Object>();
		allMap.put("text1", "全部");
		allMap.put("value", "");
		statusMaps.add(allMap);
		Map<String, Object> unSubmittedMap = new HashMap<String, Object>();
		unSubmittedMap.put("text1", "未提交");
		unSubmittedMap.put("value", "0");
		statusMaps.add(unSubmittedMap);
		Map<String, Object> submittedMap = new HashMap<String, Object>();
		submittedMap.put("text1", "已提交");
		submittedMap.put("value", "1");
		statusMaps.add(submittedMap);
		Map<String, Object> checkedMap = new HashMap<String, Object>();
		checkedMap.put("text1", "已审核");
		checkedMap.put("value", "9");
		statusMaps.add(checkedMap);
		Map<String, Object> unapproveMap = new HashMap<String, Object>();
		unapproveMap.put("text1", "退回");
		unapproveMap.put("value", "-1");
		statusMaps.add(unapproveMap);
		
		// 日期适配器
		SimpleAdapter timeAdapter = new SimpleAdapter(Acitivity_This, timeMaps,
				android.R.layout.simple_spinner_item, 
				new String[] { "text1"},
				new int[] { android.R.id.text1 });
		timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSpinner.setAdapter(timeAdapter);
		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setVisibility(View.VISIBLE);
				// Position 0 (日期) clears both dates so no range is set. Any other position fills
				// start and end from the first and second elements that selected returns.
				if(position == 0){
					startDate.setText("");
					endDate.setText("");
				}else{
					startDate.setText(DateSelectUtil.selected(position)[0]);
					endDate.setText(DateSelectUtil.selected(position)[1]);
				}
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		//状态适配器
		 SimpleAdapter statusAdapter = new SimpleAdapter(Acitivity_This, statusMaps,
				android.R.layout.simple_spinner_item, 
				new String[] { "text1"},
				new int[] { android.R.id.text1 });
		 statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 statusSpinner.setAdapter(statusAdapter);
		 statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setVisibility(View.VISIBLE);
				status = (String)statusMaps.get(position).get("value");
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		 });
		 
	}
    
	/**
     * 搜索
     * @param v
     */
	public void search(View v){
		// Returns result code 100 with the five filter values as extras. The dates are whatever
		// text the fields hold and may be empty.
		Intent intent = new Intent();
		intent.putExtra("startDate", startDate.getText().toString());
		intent.putExtra("endDate", endDate.getText().toString());
		intent.putExtra("status",status);
		intent.putExtra("payId",payId);
		intent.putExtra("recId",recId);
		setResult(100, intent);
		finish();
	}
	
	/**
	 * @Title: getBankDataList 
	 * @Description: 调用获取银行列表的方法
	 */
	public void getBankDataList() {
		// doRefresh hides this dialog first thing, whether the result succeeded or failed.
		Acitivity_This.showProgressDialog(null, "数据处理中,请稍候...");
		service.getBankList();
	}

	/**
	 * @Description 接收请求结果
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage msg) {
		Acitivity_This.hideProgressDialog();
		if (msg.isSuccess()) {
            // This code is the flag that CwServiceImpl.getBankList gives its RequestThread. Other
            // successful results fall through without any action here.
            if ("cwbasebank_list".equals(msg.getRequestCode())) {    //调用银行列表
			   bankList = (List<CwBaseBank>) msg.getData();
			   // Position 0 is the 全部 entry with an empty value, so spinner position p maps to
			   // bankList entry p-1. With two banks, the list holds three entries.
			   final List<Map<String,Object>> bankMaps = new ArrayList<Map<String,Object>>();
				Map<String, Object> allMap = new HashMap<String, Object>();
				allMap.put("text1", "全部");
				allMap.put("value", "");
				bankMaps.add(allMap);
	            for (CwBaseBank bank : bankList) {
					Map<String, Object> paBankMap = new HashMap<String, Object>();
					paBankMap.put("text1", bank.getBankName());
					// Appending "" turns the id into the String that the listeners cast the value
					// to.
					paBankMap.put("value", bank.getBankId() + "");
					bankMaps.add(paBankMap);
				}
				SimpleAdapter bankAdapter = new SimpleAdapter(Acitivity_This, bankMaps,
						android.R.layout.simple_spinner_item, 
						new String[] { "text1"},
						new int[] { android.R.id.text1});
				bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Both spinners share one adapter and one list, but each listener writes its own
				// field, payId or recId.
				payBankSpinner.setAdapter(bankAdapter);
				payBankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
						parent.setVisibility(View.VISIBLE);
						payId = (String)bankMaps.get(position).get("value");
					}
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				 });

				recBankSpinner.setAdapter(bankAdapter);
				recBankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
						parent.setVisibility(View.VISIBLE);
						recId = (String)bankMaps.get(position).get("value");
					}
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				 });
            }
		} else {
			// On failure the error text is shown and the bank spinners stay without adapters.
			showToast("操作失败:\n" + msg.getMsg());
			dismissProgressBarDialog();
		}	
	}
	

}
