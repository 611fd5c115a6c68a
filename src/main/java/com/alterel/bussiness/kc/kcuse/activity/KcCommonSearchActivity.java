/*
 * Search form shared by the document list screens. The caller passes the current code, status,
 * date range, title and an optional class for the add button as intent extras. The form pre-fills
 * from them, and search() writes the edited values back into the same intent and finishes with
 * result code 4, which the callers check. The chosen status is kept as a value code in the
 * spinner's tag, mapped through two parallel arrays.
 */
package com.alterel.bussiness.kc.kcuse.activity;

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
 * 单据通用查询界面
 */
public class KcCommonSearchActivity extends BaseActivity {	
	/**
	 * Extra keys shared with the list activities; both sides must use the same constants.
	 */
	public static final String SEARCH_CODE = "searchCode";
	public static final String SEARCH_STATUS = "searchStatus";
	public static final String SEARCH_STARTDATEBASE = "searchStartDataBase";
	public static final String SEARCH_EDNDATEBASE = "searchEndDataBase";
	public static final String SEARCH_TITLE = "searchTitle";
	public static final String ADD_CLASS = "addClass";
	
	private TextView searchTitleTV;// 标题
	private EditText searchCodeET;// 单据号
	private SpinnerTextView searchStatusSPTV;// 状态
	private SpinnerTextView searchDateSPTV;// 日期
	private TextView searchStartDateBaseTV;// 开始日期
	private TextView searchEndDateBaseTV;// 结束日期
	/**
	 * Parallel to ARR_STATUS_VALUE: index i of one maps to index i of the other, so both arrays
	 * must keep the same order and length. For example, picking position 3 shows "已审核" and stores
	 * "9".
	 */
	private static final String[] ARR_STATUS = new String[] { "全部", "未提交", "已提交",
			"已审核", "退回" };
	private static final String[] ARR_STATUS_VALUE = new String[] { "", "0", "1",
		"9", "-1" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_common_search);
		this.searchTitleTV = (TextView) this.findViewById(R.id.tv_searchtitle);
		this.searchCodeET = (EditText) this
				.findViewById(R.id.et_search_code);
		this.searchStatusSPTV = (SpinnerTextView) this
				.findViewById(R.id.sptv_search_status);
		this.searchDateSPTV = (SpinnerTextView) this
				.findViewById(R.id.sptv_search_date);
		this.searchStartDateBaseTV = (TextView) this
				.findViewById(R.id.tv_search_startdatebase);
		this.searchEndDateBaseTV = (TextView) this
				.findViewById(R.id.tv_search_enddatebase);
		
		searchTitleTV.setText("查询"+getIntent().getStringExtra(SEARCH_TITLE));

		this.setDateView(searchStartDateBaseTV);
		this.setDateView(searchEndDateBaseTV);

		searchStatusSPTV.setArrayContent(ARR_STATUS);
		searchStatusSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View obj, int pos) {
				// The tag, not the visible text, is what search() sends back as the status.
				searchStatusSPTV.setTag(ARR_STATUS_VALUE[pos]);
			}
		});
		// Instantiated only to wire the date spinner to the start and end date fields; the
		// instance is not kept.
		new DateSpinSelectUtil(Acitivity_This, searchDateSPTV,
				searchStartDateBaseTV, searchEndDateBaseTV);
		
		//如果当前还不审核就隐藏状态
		if ("0".equals(this.getUserInfo().getKcIfCheck())) {
			// The status row is hidden when the user's kcIfCheck is "0". The tag is still set
			// below, so search() keeps working.
			View statusView=this.findViewById(R.id.tr_status);
			statusView.setVisibility(View.GONE);
		}
		Intent intent=getIntent();
		this.searchCodeET.setText(intent.getStringExtra(SEARCH_CODE));
		String status=intent.getStringExtra(SEARCH_STATUS);
		// A missing status becomes "", which keeps the tag non-null for search()'s toString() and
		// matches the "全部" entry.
		status=(status==null?"":status);
		this.searchStatusSPTV.setTag(status);
		// This uses the raw extra. A null status matches no value and leaves the text "", while
		// the tag is "".
		this.searchStatusSPTV.setText(statusValToName(intent.getStringExtra(SEARCH_STATUS)));

		this.searchStartDateBaseTV.setText(intent
				.getStringExtra(SEARCH_STARTDATEBASE));
		this.searchEndDateBaseTV.setText(intent
				.getStringExtra(SEARCH_EDNDATEBASE));
		// The add button appears only when the caller supplied a class to open, which add()
		// depends on.
		if(getIntent().getSerializableExtra(ADD_CLASS)!=null){
			findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 查询按钮
	 * @param view
	 */
	public void search(View view){
		String code = this.searchCodeET.getText().toString();
		String startDate = this.searchStartDateBaseTV.getText().toString();
		String endDate = this.searchEndDateBaseTV.getText().toString();
		// This relies on onCreate having set a non-null tag.
		String status = this.searchStatusSPTV.getTag().toString();
		
		// Reusing the launching intent means extras like ADD_CLASS and SEARCH_TITLE ride back to
		// the caller alongside the new filters.
		Intent intent=getIntent();
		intent.putExtra(SEARCH_CODE, code);
		intent.putExtra(SEARCH_STATUS, status);
		intent.putExtra(SEARCH_STARTDATEBASE, startDate);
		intent.putExtra(SEARCH_EDNDATEBASE, endDate);
		setResult(4, intent);
		finish();
	}
	
	/**
	 * 添加按钮
	 * @param view
	 */
	public void add(View view){
		// Reached only through the add button, which is visible only when ADD_CLASS was passed.
		Intent intent = new Intent(this,(Class) getIntent().getSerializableExtra(ADD_CLASS));
		startActivity(intent);
	}
	//通过STATUS查状态
	private String statusValToName(String val){
		// A linear scan of the value array. Null or unknown values fall through to "".
		for(int i=0,j=ARR_STATUS_VALUE.length;i<j;i++){
			if(ARR_STATUS_VALUE[i].equals(val)){
				return ARR_STATUS[i];
			}
		}
		return "";
	}
}
