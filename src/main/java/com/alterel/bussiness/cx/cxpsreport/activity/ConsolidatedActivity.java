/*
 * Shows a summary screen with delivery, collected and uncollected amounts for three months, plus
 * today's delivery, collection and recycling amounts. onCreate and the refresh button ask
 * ConsolidatedService for the data, and the result comes back through doRefresh. doRefresh
 * replaces the shared consolidateData and pushes its values into the views looked up by
 * initWidgets. Taps on the five row layouts go to onClick, which takes year and month from a "-"
 * separated month string, or takes today's date. It then opens ConsolidateDetailActivity with a
 * Code that says which detail to show. initWidgets must run before initControl and before any
 * response arrives, because both of them use the view fields.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.entity.ConsolidateData;
import com.alterel.bussiness.cx.cxpsreport.service.ConsolidatedService;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

/**
 * 经营统计Activity
 * @comp ConsolidatedActivity
 */
public class ConsolidatedActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * bundle中标识是否是第一次加载该Activity的字段名
	 */
	public static final String IS_FIRST_LOAD = "isFirstLoad";
	
	/**
	 * “月”字符串
	 */
	private static final String MONTH_STR = "月";
	
	/**
	 * The #1, #2 and #3 groups show the firstMonth, secondMonth and thirdMonth values of
	 * consolidateData, and all of them are filled by initWidgetVals.
	 */
	private TextView mFirstMonthTV;			// #1 月份显示
	private TextView mFirstYearTV;			// #1 年份显示
	
	private TextView mFirstDelvAmountTV;	// #1 配送金额
	private TextView mFirstGathAmountTV;	// #1 收款金额
	private TextView mFirstUnGathAmountTV;	// #1 欠款金额
	
	private TextView mSecondMonthTV;		// #2 月份显示
	private TextView mSecondYearTV;			// #2 年份显示
	
	private TextView mSecondDelvAmountTV;	// #2 配送金额
	private TextView mSecondGathAmountTV;	// #2 收款金额
	private TextView mSecondUnGathAmountTV;	// #2 欠款金额
	
	private TextView mThirdMonthTV;			// #3 月份显示
	private TextView mThirdYearTV;			// #3 年份显示
	
	private TextView mThirdDelvAmountTV;	// #3 配送金额
	private TextView mThirdGathAmountTV;	// #3 收款金额
	private TextView mThirdUnGathAmountTV;	// #3 欠款金额
	
	private TextView mTodayDelvAmountTV;	// 今日应配送额
	private TextView mTodayGathAmountTV;	// 今日应收款额
	private TextView mTodayHsAmountTv;		// 今日应回收额
	
	private LinearLayout mFirstMonthsLL;	// #1月份布局
	private LinearLayout mSecondMonthsLL;	// #2月份布局
	private LinearLayout mThirdMonthsLL;	// #3月份布局
	private LinearLayout mDateGathLL;		// 收款日期布局
	private LinearLayout mDateDelvLL;		// 配送日期布局
	
	private TextView mTodayDelv;			// 配送日期
	private TextView mTodayGathTV;			// 收款日期
	private TextView mTodayHsTv;			// 回收日期
	
	/**
	 * Starts as an empty object so that a tap before the first response still has an object to
	 * read; its month getters may then return null, and spiltDate turns null into a null year and
	 * month.
	 */
	private ConsolidateData consolidateData = new ConsolidateData();
	private ConsolidatedService mService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consolidate_activity);
		
		// Built before refresh(null) at the end of onCreate, which uses it right away.
		mService = new ConsolidatedService(Acitivity_This);
		
		//初始化组件
		initWidgets();
		
		//初始化组件事件
		initControl();
		
		//刷新数据
		this.refresh(null);
	}
	
	/**
	 * 组件点击事件
	 */
	@Override
	public void onClick(View v) {
		// 默认为按月类型
		ConsolidateData.Code codeSrc = ConsolidateData.Code.CONSOLIDATE_D_MONTH_TYPE;
		// Each of the three stays null unless a case below sets it, so a month row sends only year
		// and month, and a date row sends only date.
		String year = null, month = null, date = null;
		switch(v.getId()){
		case R.id.ll_first_month:	// 第一个月
			// A month value of the form year-month splits into the year at index 0 and the month
			// at index 1; the detail screen gets them as separate extras.
			year = this.spiltDate(consolidateData.getFirstMonth(), 0);
			month = this.spiltDate(consolidateData.getFirstMonth(), 1);
			break;
		case R.id.ll_second_month:	// 第二个月
			year = this.spiltDate(consolidateData.getSecondMonth(), 0);
			month = this.spiltDate(consolidateData.getSecondMonth(), 1);
			break;
		case R.id.ll_third_month:	// 第三个月
			year = this.spiltDate(consolidateData.getThirdMonth(), 0);
			month = this.spiltDate(consolidateData.getThirdMonth(), 1);
			break;
		case R.id.ll_date_gath:		// 收款日期
			date = consolidateData.getToday();
			codeSrc = ConsolidateData.Code.CONSOLIDATE_D_DATE_GATH_TYPE;
			break;
		case R.id.ll_date_delv:		// 配送日期
			date = consolidateData.getToday();
			codeSrc = ConsolidateData.Code.CONSOLIDATE_D_DATE_DELV_TYPE;
			break;
		}
		Intent intent = new Intent(this, ConsolidateDetailActivity.class); 
		// The extra key is the simple class name "Code", so the detail screen must read it under
		// that same key; the enum value travels as a Serializable.
		intent.putExtra(ConsolidateData.Code.class.getSimpleName(), codeSrc);
		intent.putExtra("year", year);	// 年
		intent.putExtra("month", month);// 月
		intent.putExtra("date", date);	// 日期
		startActivity(intent);
	}
	
	/**
	 * 刷新按钮点击事件
	 * @param view
	 */
	public void refresh(View view){
		// The dialog shown here is closed in doRefresh, whether the request succeeds or fails.
		this.showProgressBarDialog();
		mService.requestConsolidatedMainData();
	}
	
	@Override
	public void doRefresh(BaseMessage msg) {
		// Closed before any branch, so every response removes the dialog; on failure the old
		// figures stay on screen and only a toast is shown.
		dismissProgressBarDialog();
		if(!msg.isSuccess()){
			showToast("数据请求失败，请重试！");
		}else {
			// Only the "consolidate_data" response replaces the data; the cast expects the service
			// to put a ConsolidateData in the message.
			if(msg.getRequestCode().equals("consolidate_data")){
				consolidateData = (ConsolidateData) msg.getData();
				
				// 初始化组件值
				this.initWidgetVals();
			}
		}
	}

	/**
	 * Looks up each view field once from consolidate_activity, so it must run after
	 * setContentView.
	 */
	private void initWidgets() {
		// #1、#2、#3月份布局
		mFirstMonthsLL = (LinearLayout) findViewById(R.id.ll_first_month);
		mSecondMonthsLL = (LinearLayout) findViewById(R.id.ll_second_month);
		mThirdMonthsLL = (LinearLayout) findViewById(R.id.ll_third_month);
		mDateGathLL = (LinearLayout) findViewById(R.id.ll_date_gath);
		mDateDelvLL = (LinearLayout) findViewById(R.id.ll_date_delv);

		// #1月份组件
		mFirstMonthTV = (TextView) findViewById(R.id.tv_first_month);
		mFirstYearTV = (TextView) findViewById(R.id.tv_first_year);
		mFirstDelvAmountTV = (TextView) findViewById(R.id.tv_first_delv_amount);
		mFirstGathAmountTV = (TextView) findViewById(R.id.tv_first_gath_amount);
		mFirstUnGathAmountTV = (TextView) findViewById(R.id.tv_first_ungath_amount);
		
		// #2月份组件
		mSecondMonthTV = (TextView) findViewById(R.id.tv_second_month);
		mSecondYearTV = (TextView) findViewById(R.id.tv_second_year);
		mSecondDelvAmountTV = (TextView) findViewById(R.id.tv_second_delv_amount);
		mSecondGathAmountTV = (TextView) findViewById(R.id.tv_second_gath_amount);
		mSecondUnGathAmountTV = (TextView) findViewById(R.id.tv_second_ungath_amount);
		
		// #3月份组件
		mThirdMonthTV = (TextView) findViewById(R.id.tv_third_month);
		mThirdYearTV = (TextView) findViewById(R.id.tv_third_year);
		mThirdDelvAmountTV = (TextView) findViewById(R.id.tv_third_delv_amount);
		mThirdGathAmountTV = (TextView) findViewById(R.id.tv_third_gath_amount);
		mThirdUnGathAmountTV = (TextView) findViewById(R.id.tv_third_ungath_amount);
		
		// 今日应配送额
		mTodayDelvAmountTV = (TextView) findViewById(R.id.tv_today_delv_amount);
		mTodayDelv = (TextView) findViewById(R.id.tv_today_delv);
		// 今日应收款额
		mTodayGathAmountTV = (TextView) findViewById(R.id.tv_today_gath_amount);
		mTodayGathTV = (TextView) findViewById(R.id.tv_today_gath);
		// 今日应回收额
		mTodayHsAmountTv = (TextView) findViewById(R.id.tv_today_hs_amount);
		mTodayHsTv = (TextView) findViewById(R.id.tv_today_hs);
	}

	/**
	 * 初始化组件值
	 * @desc 依据经营统计主界面Data类值初始化组件
	 */
	private void initWidgetVals() {
		// The unit is added only to the delivery and recycling amounts. The null check replaces a
		// missing unit with "", because string concatenation would otherwise append the text
		// "null".
		String psUnit = this.getClientApplication().getUserInfo().getPsUnit();
		if(psUnit == null)
			psUnit = "";
		
		// #1月份
		mFirstMonthTV.setText(this.spiltDate(consolidateData.getFirstMonth(), 1) + MONTH_STR);
		mFirstYearTV.setText(this.spiltDate(consolidateData.getFirstMonth(), 0));
		mFirstDelvAmountTV.setText(consolidateData.getFirstDelvAmount() + psUnit);
		mFirstGathAmountTV.setText(consolidateData.getFirstGathAmount());
		mFirstUnGathAmountTV.setText(consolidateData.getFirstUnGathAmount());
		
		// #2月份
		mSecondMonthTV.setText(this.spiltDate(consolidateData.getSecondMonth(), 1) + MONTH_STR);
		mSecondYearTV.setText(this.spiltDate(consolidateData.getSecondMonth(), 0));
		mSecondDelvAmountTV.setText(consolidateData.getSecondDelvAmount() + psUnit);
		mSecondGathAmountTV.setText(consolidateData.getSecondGathAmount());
		mSecondUnGathAmountTV.setText(consolidateData.getSecondUnGathAmount());

		// #3月份
		mThirdMonthTV.setText(this.spiltDate(consolidateData.getThirdMonth(), 1) + MONTH_STR);	
		mThirdYearTV.setText(this.spiltDate(consolidateData.getThirdMonth(), 0));
		mThirdDelvAmountTV.setText(consolidateData.getThirdDelvAmount() + psUnit);
		mThirdGathAmountTV.setText(consolidateData.getThirdGathAmount());
		mThirdUnGathAmountTV.setText(consolidateData.getThirdUnGathAmount());
		
		// 今日应配送额
		mTodayDelvAmountTV.setText(consolidateData.getTodayDelvAmount() + psUnit);
		// The same today value labels the delivery, collection and recycling rows.
		mTodayDelv.setText(consolidateData.getToday());
		// 今日应收款额
		mTodayGathAmountTV.setText(consolidateData.getTodayGathAmount());
		mTodayGathTV.setText(consolidateData.getToday());
		// 今日应回收额
		mTodayHsAmountTv.setText(consolidateData.getTodayHsAmount() + psUnit);
		mTodayHsTv.setText(consolidateData.getToday());
	}

	/**
	 * 初始化组件事件
	 */
	private void initControl() {
		// Only the three month rows and the collection and delivery date rows get a listener; the
		// recycling figures are not clickable here.
		mFirstMonthsLL.setOnClickListener(this);
		mSecondMonthsLL.setOnClickListener(this);
		mThirdMonthsLL.setOnClickListener(this);
		mDateGathLL.setOnClickListener(this);
		mDateDelvLL.setOnClickListener(this);
	}
	
	/**
	 * 通过“-”分隔符切分字符串
	 * @param src		待分割源字符串
	 * @param index		产生第一个分割字符串(0),第二个分割字符串(1)
	 * @return	分割后的字符串
	 * @desc 产生年、月、日期字符串
	 */
	private String spiltDate(String src, int index){
		// Any exception, whether from a null src or from an index past the last piece, falls back
		// to returning src unchanged. For "a-b", index 0 gives "a" and index 1 gives "b"; for
		// "ab", index 1 gives "ab"; for null, it gives null.
		String s = null;
		try{
			s = src.split("-")[index];
		}catch(Exception e){
			s = src;
		}
		return s;
	}
	
}
