/*
 * Edits the alarm list's filters and returns them to the caller. onCreate fills the fixed spinners
 * from parallel label and value arrays, restores each field from the launching intent, and starts
 * an asynchronous load of all lines. doRefresh later rebuilds the line arrays and gives them to
 * the line spinner. Each spinner's tag holds the chosen value code and its text holds the label;
 * search reads the tags and the name box back into the same intent and finishes with result code
 * 4. An intent type of "y" hides the alarm rows and retitles the screen.
 */
package com.alterel.bussiness.kc.kcbasekh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.service.CxBaseLineServiceImpl;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcBaseKhBoxAlarmSearchActivity extends BaseActivity {
	private TextView khName;
	private SpinnerTextView lineId;
	private SpinnerTextView alarmType;
	private SpinnerTextView stof;
	private SpinnerTextView alarmTypeBulk;
	private CxBaseLineServiceImpl service = new CxBaseLineServiceImpl(this);
	private List<CxBaseLine> lineList;
	public static final String SEARCH_KHNAME="searchKhName";
	public static final String SEARCH_ALARM = "searchAlarm";
	public static final String SEARCH_ALARM_BULK = "alarmTypeBulk";
	public static final String SEARCH_LINEID = "searchLineId";
	public static final String SEARCH_LINENAME = "searchLineName";
	public static final String SEARCH_STOPIF = "searchStopif";
	protected static final String QUERY = "cxbaseline_list";
	
	/**
	 * Each label array lines up index by index with its value array; index 0 is the all option,
	 * whose empty value means no filter.
	 */
	String [] lineNames = {"全部"};
	String [] lineIds = { ""};
	String [] alarmType_text = {"全部","店存偏高","店存偏低"};
	String [] alarmType_val = {"","1","2"};
	String [] stof_text = {"全部","启用","停用"};
	String [] stof_val = {"","0","1"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_base_kcbasekh_boxalarm_search);
		khName = (TextView) findViewById(R.id.et_search_khName);
		alarmType = (SpinnerTextView) findViewById(R.id.sptv_search_alarmType);
		stof = (SpinnerTextView) findViewById(R.id.sptv_search_stof);
		alarmTypeBulk = (SpinnerTextView) findViewById(R.id.sptv_search_alarmType_bulk);
		lineId = (SpinnerTextView) findViewById(R.id.sptv_search_lineId);
		// The line query starts before the other spinners are set up, but the line spinner gets
		// its choices only once doRefresh receives the reply.
		getList();
		alarmType.setArrayContent(alarmType_text);
		alarmType.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View view, int position) {
				// position indexes the value array, so picking the second label stores "1" as the
				// tag.
				alarmType.setTag(alarmType_val[position]);
			}
		});
		
		stof.setArrayContent(stof_text);
		stof.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View view, int position) {
				stof.setTag(stof_val[position]);
			}
		});
		alarmTypeBulk.setArrayContent(alarmType_text);
		alarmTypeBulk.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View view, int position) {
				alarmTypeBulk.setTag(alarmType_val[position]);
			}
		});
		Intent intent = this.getIntent();
		
		khName.setText(intent.getStringExtra(SEARCH_KHNAME));
		String alarmtype = intent.getStringExtra(SEARCH_ALARM);
		String alarmtypeBulk = intent.getStringExtra(SEARCH_ALARM_BULK);
		if("y".equals(intent.getStringExtra("type"))) {
			TextView tv_title = (TextView) findViewById(R.id.tv_searchtitle);
			tv_title.setText("店存查询");
			View tr1 = findViewById(R.id.tr_alarm);
			tr1.setVisibility(View.GONE);
			View tr2 = findViewById(R.id.tr_alarm_bulk);
			tr2.setVisibility(View.GONE);
			View line = findViewById(R.id.line_bulk);
			line.setVisibility(View.GONE);
		}else{
			// A missing extra becomes an empty tag, the all value; alarmValToName supplies the
			// label, so "2" yields the third label and an unknown or null value yields empty text.
			alarmType.setTag(alarmtype!=null?alarmtype:"");
			alarmType.setText(alarmValToName(alarmtype));
			alarmTypeBulk.setTag(alarmtypeBulk!=null?alarmtypeBulk:"");
			alarmTypeBulk.setText(alarmValToName(alarmtypeBulk));
			// When this user setting is 1, the alarm label is renamed and the bulk alarm row and
			// its divider are shown.
			if (this.getUserInfo().getKcCkSumShowType() == 1){				
				TextView alarmLabel = (TextView) findViewById(R.id.label_for_bj);
				alarmLabel.setText("报警(套)");
				View tr2 = findViewById(R.id.tr_alarm_bulk);
				tr2.setVisibility(View.VISIBLE);
				View line = findViewById(R.id.line_bulk);
				line.setVisibility(View.VISIBLE);
			}
		}
		String lineid = intent.getStringExtra(SEARCH_LINEID);
		String stopif = intent.getStringExtra(SEARCH_STOPIF);
		stof.setTag(stopif!=null?stopif:"");
		stof.setText(stofValToName(stopif));
		lineId.setTag(lineid!=null?lineid:"");
		// The line label comes from the extra rather than from the arrays, because the line arrays
		// hold only the all entry until the query returns.
		lineId.setText(intent.getStringExtra(SEARCH_LINENAME));
		

		
	}
	
	public void search(View v){
		String searchKhName = khName.getText().toString();
		String searchAlarmType = alarmType.getTag().toString();
		String searchAlarmTypeBulk = this.alarmTypeBulk.getTag().toString();
		String searchLineId = lineId.getTag().toString();
		String searchStofId = stof.getTag().toString();
		String searchLineName = lineId.getText().toString();
		
		// Reusing the launching intent keeps any extras it carried, such as type, alongside the
		// new values.
		Intent intent = getIntent();
		intent.putExtra(SEARCH_KHNAME, searchKhName);
		intent.putExtra(SEARCH_ALARM, searchAlarmType);
		intent.putExtra(SEARCH_ALARM_BULK, searchAlarmTypeBulk);
		intent.putExtra(SEARCH_LINEID, searchLineId);
		intent.putExtra(SEARCH_LINENAME, searchLineName);
		intent.putExtra(SEARCH_STOPIF, searchStofId);
		// Result code 4 is the value the list screen checks before reading these extras.
		this.setResult(4, intent);
		finish();
		
	}
	
	private String lineValToName(String lineId1){
		for(int i=0;i<lineIds.length;i++){
			if(lineIds[i].equals(lineId1)){
				return lineNames[i];
			}
		}
		return "";
	}
	
	/**
	 * Linear lookup by value; no match, null included, gives an empty label.
	 */
	private String alarmValToName(String alarmType1){
		for(int i=0;i<alarmType_val.length;i++){
			if(alarmType_val[i].equals(alarmType1)){
				return alarmType_text[i];
			}
		}
		return "";
	}
	
	private String stofValToName(String stof1){
		for(int i=0;i<stof_val.length;i++){
			if(stof_val[i].equals(stof1)){
				return stof_text[i];
			}
		}
		return "";
	}
	public void getList(){
		// Fetches only while no lines are loaded, so a repeated call after a successful load sends
		// nothing.
		if(lineList==null || lineList.size() <= 0){
	    	List<NameValuePair> params = new ArrayList<NameValuePair>();
	         //设置每页记录数量并查询全部线路
	         params.add(new BasicNameValuePair("items_per_page", "50")); 
	         params.add(new BasicNameValuePair("isAll", "true"));
	         showProgressBarDialog();
	         service.doMyExcute(QUERY,params, CxBaseLine.class);	
		}
	}
		
	/**
	 * Returns the same array when it is long enough; otherwise it returns a new empty array of the
	 * requested size with nothing copied, so the caller must fill every slot it reads. With one
	 * slot and three lines, capacity 4 yields a fresh array of four nulls.
	 */
	public String[] expandArray(String []arr,int capacity){
		if(capacity <= arr.length){
			return arr;
		}else{
			return new String[capacity];
		}
	}
	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast("加载异常!\n" + message.getMsg());
		} else {
			if("cxbaseline_list".equals(message.getRequestCode())){
				 lineList = (List) message.getData();
				 // One slot beyond the line count holds the all entry at index 0, so line i goes
				 // to slot i+1.
				 lineNames = expandArray(lineNames, lineList.size()+1);
				 lineIds = expandArray(lineIds,lineList.size()+1);
				 lineNames[0]="全部";
				 lineIds[0]="";
				 for(int i=0;i<lineList.size();i++){
					 CxBaseLine cxBaseLine = lineList.get(i);
					 lineNames[i+1]=cxBaseLine.getLinename()+"";
					 lineIds[i+1]=cxBaseLine.getLineid()+"";
				 }
				 lineId.setArrayContent(lineNames);
				 lineId.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
						@Override
						public void OnSingleChoiceClick(View view, int position) {
							// position picks from lineIds, which stays aligned with lineNames
							// because both were filled in the same loop.
							lineId.setTag(lineIds[position]);
						}
					});
			}
		}
	}
	
}
