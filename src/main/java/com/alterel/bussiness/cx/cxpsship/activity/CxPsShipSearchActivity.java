/*
 * Edits the loading-record search criteria and returns them to the caller. onCreate fills the
 * fields from the incoming extras and wires the status and data-range pickers so that each choice
 * stores its code in the view's tag. It also hides or shows rows according to the user's settings.
 * search reads the texts and tags back, writes them into the intent under the same keys and
 * finishes with result code 4. add opens the class named by the ADD_CLASS extra.
 */
package com.alterel.bussiness.cx.cxpsship.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

/**
 * 装车查询画面 CxPsShipSearchActivity
 */
@SuppressWarnings("rawtypes")
public class CxPsShipSearchActivity extends BaseActivity {
	
	// 查询条件
	public static final String SEARCH_TITLE = "searchTitle";
	/**
	 * The list screen sends its current criteria under these keys and reads the chosen ones back
	 * under the same keys.
	 */
	public static final String SEARCH_DRIVERNAME = "searchDriverName";
	public static final String SEARCH_STATUS = "searchStatus";
	public static final String SEARCH_STARTDATEBASE = "searchStartDataBase";
	public static final String SEARCH_EDNDATEBASE = "searchEndDataBase";
	public static final String SEARCH_MOVEIF = "moveIf";//数据范围：当前/历史/全部
	public static final String SEARCH_CARNUMBER = "carNumber";//车牌号码
	public static final String ADD_CLASS = "addClass";
	// 页面显示信息
	private TextView searchTitleTV;
	private EditText searchDriverNameET;
	private EditText searchCarNumberET;
	private SpinnerTextView searchStatusSPTV;
	private SpinnerTextView searchDateSPTV;
	private TextView searchStartDateBaseTV;
	private TextView searchEndDateBaseTV;
	private SpinnerTextView ifMoveConSpinner;
	private String moveIf="0";
	
	/**
	 * Labels and codes are parallel arrays matched by index: picking 已审核 at index 3 stores "9",
	 * and 全部 maps to the empty code.
	 */
	private static final String[] ARR_STATUS = new String[] { "全部", "未提交","已提交", "已审核", "退回" };
	private static final String[] ARR_STATUS_VALUE = new String[] { "", "0", "1","9", "-1" };
	/**
	 * Data-range labels pair up the same way, for example 历史数据 with "1" and 全部数据 with "-1".
	 */
	private static final String[] ARR_MOVECON = new String[] { "当前数据", "历史数据", "全部数据" };
	private static final String[] ARR_MOVECON_VALUE = new String[] { "0", "1", "-1" };

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		setContentView(R.layout.cx_ps_cxpsship_search);
		
		searchTitleTV = (TextView)findViewById(R.id.tv_searchtitle);
		searchDriverNameET = (EditText)findViewById(R.id.et_search_driverName);
		searchCarNumberET = (EditText)findViewById(R.id.et_search_carNumber);
		searchStatusSPTV = (SpinnerTextView)findViewById(R.id.sptv_search_status);
		searchDateSPTV = (SpinnerTextView)findViewById(R.id.sptv_search_date);
		searchStartDateBaseTV = (TextView)findViewById(R.id.tv_search_startdatebase);
		searchEndDateBaseTV = (TextView)findViewById(R.id.tv_search_enddatebase);
		ifMoveConSpinner = (SpinnerTextView)findViewById(R.id.ifMoveConSpinner);

		searchTitleTV.setText(getIntent().getStringExtra(SEARCH_TITLE) + "查询");
		
		setDateView(searchStartDateBaseTV);
		setDateView(searchEndDateBaseTV);
		
		searchStatusSPTV.setArrayContent(ARR_STATUS);
		searchStatusSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View view, int which) {
				// The tag, not the text, holds the code that search reads later.
				searchStatusSPTV.setTag(ARR_STATUS_VALUE[which]);
			}
		});
		new DateSpinSelectUtil(Acitivity_This, searchDateSPTV, searchStartDateBaseTV, searchEndDateBaseTV);
		
		//未启用审核时隐藏状态行
		if("0".equals(getUserInfo().getKcIfCheck())){
			findViewById(R.id.tr_status).setVisibility(View.GONE);
		}
		
		//获取参数值
		Intent intent = getIntent();
		searchDriverNameET.setText(intent.getStringExtra(SEARCH_DRIVERNAME));
		searchCarNumberET.setText(intent.getStringExtra(SEARCH_CARNUMBER));
		String status = intent.getStringExtra(SEARCH_STATUS);
		// A missing status becomes the empty tag, so search can call toString on it. Its label is
		// then "", because statusValToName finds no match for null.
		searchStatusSPTV.setTag((status==null)?"":status);
		searchStatusSPTV.setText(statusValToName(intent.getStringExtra(SEARCH_STATUS)));
		searchStartDateBaseTV.setText(intent.getStringExtra(SEARCH_STARTDATEBASE));
		searchEndDateBaseTV.setText(intent.getStringExtra(SEARCH_EDNDATEBASE));
		
		//数据范围选择
		ifMoveConSpinner.setArrayContent(ARR_MOVECON);
		ifMoveConSpinner.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View view, int which) {
				ifMoveConSpinner.setTag(ARR_MOVECON_VALUE[which]);
			}
		});
		// The "" prefix turns the setting into a string whatever its type, so only a value that
		// prints as 1 shows the data-range row and preloads the caller's moveIf.
		if("1".equals(""+getUserInfo().getIfMoveCon())){
			moveIf = intent.getStringExtra(SEARCH_MOVEIF);
			findViewById(R.id.ifMoveCon_rowId).setVisibility(View.VISIBLE);
			findViewById(R.id.ifMoveCon_View).setVisibility(View.VISIBLE);
			ifMoveConSpinner.setTag((moveIf==null)?"":moveIf);
			ifMoveConSpinner.setText(moveIfValToName(moveIf));
		}
		
	}
	
	/**
	 * 查询
	 */
	public void search(View view){
		String searchDriverName = searchDriverNameET.getText().toString();
		String carnumber = searchCarNumberET.getText().toString();
		String searchStartDataBase = searchStartDateBaseTV.getText().toString();
		String searchEndDataBase = searchEndDateBaseTV.getText().toString();
		String searchStatus = searchStatusSPTV.getTag().toString();
		moveIf = ifMoveConSpinner.getTag().toString();
		
		// The launching intent is reused as the result, so extras such as ADD_CLASS and
		// SEARCH_TITLE go back along with the new criteria.
		Intent intent = getIntent();
		intent.putExtra(SEARCH_MOVEIF, moveIf);
		intent.putExtra(SEARCH_DRIVERNAME, searchDriverName);
		intent.putExtra(SEARCH_CARNUMBER, carnumber);
		intent.putExtra(SEARCH_STATUS, searchStatus);
		intent.putExtra(SEARCH_STARTDATEBASE, searchStartDataBase);
		intent.putExtra(SEARCH_EDNDATEBASE, searchEndDataBase);
		// Result code 4 is the code the list screen checks before it takes the criteria.
		setResult(4, intent);
		finish();
	}
	
	/**
	 * 新增
	 */
	public void add(View view){
		Class theClass = (Class) getIntent().getSerializableExtra(ADD_CLASS);
		// Started with startActivity, so no result comes back and the search screen stays open.
		startActivity(new Intent(this, theClass));
	}
	
	/**
	 * 把状态的值转换成中文名
	 */
	private String statusValToName(String key){
		// Linear scan of the parallel arrays. A null or unknown code gives "", because equals is
		// called on the array entry and never on the key.
		for(int i=0; i<ARR_STATUS_VALUE.length; i++){
			if(ARR_STATUS_VALUE[i].equals(key))
				return ARR_STATUS[i];
		}
		
		return "";
	}
	
	private String moveIfValToName(String key){
		// Same lookup for data-range codes; for example, "-1" gives 全部数据.
		for(int i=0; i<ARR_MOVECON_VALUE.length; i++){
			if(ARR_MOVECON_VALUE[i].equals(key))
				return ARR_MOVECON[i];
		}
		
		return "";
	}
}
