/*
 * Shows one of three summaries, chosen by a Code value carried in the intent or in saved state: a
 * monthly summary, a daily delivery summary or a daily payment summary. onCreate reads that value
 * along with the year, month or date and binds the views. refreshWidgetVals then sets titles and
 * colours and sends the matching ConsolidatedService request. The reply reaches doRefresh, which
 * totals the rows in setWidgetVals and fills the list. Searching opens ConsolidateSearchActivity
 * with request code 4, and its result rewrites the date fields and repeats the request.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.adapter.ConsolidateFinanceAdapter;
import com.alterel.bussiness.cx.cxpsreport.adapter.ConsolidateLogisticsAdapter;
import com.alterel.bussiness.cx.cxpsreport.adapter.ConsolidateMonthesAdapter;
import com.alterel.bussiness.cx.cxpsreport.entity.ConsolidateData;
import com.alterel.bussiness.cx.cxpsreport.entity.ConsolidateData.Code;
import com.alterel.bussiness.cx.cxpsreport.entity.DateConsolidate;
import com.alterel.bussiness.cx.cxpsreport.service.ConsolidatedService;
import com.alterel.common.util.StringUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.math.BigDecimal;
import java.util.List;

/**
 * 汇总详情
 */
public class ConsolidateDetailActivity extends BaseActivity {

	// 从其他界面传过来的值控制，界面显示的详细信息
	public static final String YEAR = "year";
	public static final String MONTH = "month";
	public static final String DATE = "date";

	// 从其他界面传过来的值控制，界面显示的详细信息，区分是月汇总还是配送汇总还是收款汇总
	private Code detaiType;
	/** 月汇总 查询所需年份 **/
	private String year;
	/** 月汇总 查询所需月份 **/
	private String month;
	/** 配送汇总 收款汇总 查询所需天数 **/
	private String date;

	// 是否计费   默认为 收费  0 为免费 1为收费
	private String ifCost = "1";
	
	/**
	 * Created in onCreate before the first refresh, because refreshWidgetVals calls it.
	 */
	private ConsolidatedService mService;

	private TextView mHeadTitleTV;
	private TextView mDelvTotalTV;
	private TextView mPackageDelvTotalTV;
	private TextView mGathTotalTV;
	private TextView mMonthTV;
	private TextView mYearTV;
	private TextView mDateTV;
	private TextView mYearMonthTV;
	private TextView tv_totalcount1;
	private TextView mTotalTitleTV;
	private TextView mTotalCountTV;
	private TextView mUnitTV;
	private ListView mDetailLV;
	private LinearLayout mdatesLL;
	private RelativeLayout mMonthesRL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consolidate_detail_activity);
		mService = new ConsolidatedService(Acitivity_This);

		// Order matters here. detaiType must be read before refreshWidgetVals switches on it,
		// since a switch on a null enum throws NullPointerException. initWidgets must also bind
		// the views that refreshWidgetVals writes to.
		initIntentVal(savedInstanceState);
		initWidgets();
		refreshWidgetVals();
		initControl();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 4 is the request code toSearch uses, and any other result is ignored. ifCost is taken
		// from the search result and affects only the monthly request.
		if(requestCode == 4 && resultCode ==RESULT_OK) {
			String searchDate = data.getStringExtra(ConsolidateSearchActivity.SEARCH_DATE);
			ifCost = data.getStringExtra("ifCost");
			switch (detaiType) {
			case CONSOLIDATE_D_MONTH_TYPE:
				// For the monthly view the search date comes back as year-month and is split at
				// the dash, e.g. "A-B" gives year "A" and month "B". The daily views keep the full
				// string.
				year = spiltDate(searchDate, 0);
				month = spiltDate(searchDate, 1);
				break;
			case CONSOLIDATE_D_DATE_DELV_TYPE:
			case CONSOLIDATE_D_DATE_GATH_TYPE:
				date = searchDate;
				break;
			}

			// Reissues the request with the new values; the reply arrives later in doRefresh.
			refreshWidgetVals();
		}
	}

	private void initControl() {
	}

	/**
	 * 月汇总和配送汇总的详情中listview的item的点击 点击时调用该方法
	 * 
	 * @param viewID
	 * @param dateConsolidate
	 */
	public void toSubDetaiActivity(int viewID, DateConsolidate dateConsolidate) {
		// The new instance gets the row's date and a daily type but no YEAR or MONTH, so the date
		// alone drives it. A view id matching no case starts nothing.
		Intent it = new Intent(this, ConsolidateDetailActivity.class);
		it.putExtra(DATE, dateConsolidate.getDate());
		switch (viewID) {
		case R.id.ll_finance_date:
			// 收款汇总
			it.putExtra(Code.class.getSimpleName(), Code.CONSOLIDATE_D_DATE_GATH_TYPE);
			startActivity(it);
			break;
		case R.id.ll_logistic_date:
		case R.id.ll_logistic_date1:
			// 配送汇总
			it.putExtra(ConsolidateData.Code.class.getSimpleName(), Code.CONSOLIDATE_D_DATE_DELV_TYPE);
			startActivity(it);
			break;
		}
	}

	/**
	 * 弹出搜索界面
	 * 
	 * @param v
	 */
	public void toSearch(View v) {
		Intent it = new Intent(this, ConsolidateSearchActivity.class);
		it.putExtra(ConsolidateData.Code.class.getSimpleName(), detaiType);
		it.putExtra("type", "detail");
		// 点击搜索按钮时将所选择的时间传到搜索界面显示所点击的时间
		String searchDate = StringUtil.isNotBlank(date) ? date : year + "-" + month;
		it.putExtra(ConsolidateSearchActivity.SEARCH_DATE, searchDate);
		// Request code 4 is the value onActivityResult checks for.
		startActivityForResult(it, 4);
	}

	/**
	 * 获取上个界面传过来的值（用于控制界面显示）
	 */
	private void initIntentVal(Bundle savedInstanceState) {
		// 从bundle拿数据
		if (savedInstanceState != null && savedInstanceState.containsKey(Code.class.getSimpleName())) {
			// The saved bundle is used only when it holds the Code key; otherwise every value
			// comes from the launching intent.
			this.detaiType = (Code) savedInstanceState.getSerializable(ConsolidateData.Code.class.getSimpleName());
			this.year = savedInstanceState.getString(YEAR);
			this.month = savedInstanceState.getString(MONTH);
			this.date = savedInstanceState.getString(DATE);
		} else {
			// 从intent.putExtra(..)拿数据
			Intent intent = this.getIntent();
			this.detaiType = (Code) intent.getSerializableExtra(ConsolidateData.Code.class.getSimpleName());
			this.year = intent.getStringExtra(YEAR);
			this.month = intent.getStringExtra(MONTH);
			this.date = intent.getStringExtra(DATE);
		}
	}

	/**
	 * Saves the type and date fields under the keys initIntentVal reads. ifCost is not saved, so
	 * after recreation it returns to its default "1".
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 保存界面状态
		outState.putSerializable(Code.class.getSimpleName(), this.detaiType);
		outState.putString(YEAR, this.year);
		outState.putString(MONTH, this.month);
		outState.putString(DATE, this.date);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 初始化控件
	 */
	private void initWidgets() {
		mHeadTitleTV = (TextView) findViewById(R.id.tv_head_title);

		// 月汇总
		mMonthesRL = (RelativeLayout) findViewById(R.id.rl_months);
		mMonthTV = (TextView) findViewById(R.id.tv_month);
		mYearTV = (TextView) findViewById(R.id.tv_year);
		mDelvTotalTV = (TextView) findViewById(R.id.tv_delv_totalcount);
		mPackageDelvTotalTV = (TextView) findViewById(R.id.tv_delv_pack_totalcount);
		tv_totalcount1 = (TextView) findViewById(R.id.tv_totalcount1);
		mGathTotalTV = (TextView) findViewById(R.id.tv_gath_totalcount);

		// 日汇总
		mdatesLL = (LinearLayout) findViewById(R.id.ll_dates);
		mDateTV = (TextView) findViewById(R.id.tv_date);
		mYearMonthTV = (TextView) findViewById(R.id.tv_year_month);
		mTotalTitleTV = (TextView) findViewById(R.id.tv_total_title);
		mTotalCountTV = (TextView) findViewById(R.id.tv_totalcount);
		mUnitTV = (TextView) findViewById(R.id.tv_unit);

		mDetailLV = (ListView) findViewById(R.id.lv_detail);

	}

	/**
	 * 刷新控件内容
	 */
	private void refreshWidgetVals() {
		// Each branch shows either the months layout or the dates layout, then sends the request
		// for that type. Only the monthly request takes ifCost.
		switch (detaiType) {
		// 月汇总
		case CONSOLIDATE_D_MONTH_TYPE:
			mHeadTitleTV.setText("月汇总");
			mMonthesRL.setVisibility(View.VISIBLE);
			mdatesLL.setVisibility(View.GONE);
			mService.requestConsolidateDateMonthData(year, month, ifCost);
			break;
		// 配送汇总日汇总
		case CONSOLIDATE_D_DATE_DELV_TYPE:
			mHeadTitleTV.setText("配送汇总");
			mMonthesRL.setVisibility(View.GONE);
			mdatesLL.setVisibility(View.VISIBLE);
			mTotalTitleTV.setText("配送总数");
			mUnitTV.setText("(套)");
			// The delivery view uses gold and the payment view uses light blue, applied to the
			// title, count and unit alike.
			int color = getResources().getColor(R.color.color_gold);
			mTotalTitleTV.setTextColor(color);
			mTotalCountTV.setTextColor(color);
			mUnitTV.setTextColor(color);
			mService.requestConsolidateDateDelvData(date);
			break;
		// 收款汇总日汇总
		case CONSOLIDATE_D_DATE_GATH_TYPE:
			mHeadTitleTV.setText("收款汇总");
			mMonthesRL.setVisibility(View.GONE);
			mdatesLL.setVisibility(View.VISIBLE);
			mTotalTitleTV.setText("收款总额");
			mUnitTV.setText("(￥)");
			int color2 = getResources().getColor(R.color.light_blue);
			mTotalTitleTV.setTextColor(color2);
			mTotalCountTV.setTextColor(color2);
			mUnitTV.setTextColor(color2);
			mService.requestConsolidateDateGathData(date);
			break;
		}
	}

	@Override
	public void doRefresh(BaseMessage baseMessage) {
		// The progress dialog is closed before anything else, including on failure. Successful
		// replies with any request code other than consolidate_data are ignored.
		dismissProgressBarDialog();
		if (!baseMessage.isSuccess()) {
			showToast("数据请求失败，请重试！");
		} else if (baseMessage.getRequestCode().equals("consolidate_data")) {
			@SuppressWarnings("unchecked")
			List<DateConsolidate> detailData = (List<DateConsolidate>) baseMessage.getData();
			setWidgetVals(detailData);
		}
	}

	/**
	 * 设置控件的内容
	 * 
	 * @param detailData
	 */
	private void setWidgetVals(List<DateConsolidate> detailData) {
		// Totals start at zero, so an empty list shows "0": checkPoint turns "0.0" into "0".
		double delvTotal = 0;
		double packdelTotal = 0;
		double gathTotal = 0;
		switch (detaiType) {
		case CONSOLIDATE_D_MONTH_TYPE:
			mMonthTV.setText(month);
			mYearTV.setText(year);
			if (!detailData.isEmpty()) {
				for (DateConsolidate item : detailData) {
					// Each amount is parsed with Double.valueOf and summed as a double. The month
					// view totals delivery, package delivery and payment.
					delvTotal += Double.valueOf(item.getDateDelvAmount());
					packdelTotal += Double.valueOf(item.getDatePackageDelvamount());
					gathTotal += Double.valueOf(item.getDateGathAmount());
				}
			}
			mDelvTotalTV.setText(checkPoint(String.valueOf(delvTotal)));
			mGathTotalTV.setText(checkPoint(String.valueOf(gathTotal)));
			mPackageDelvTotalTV.setText(checkPoint(String.valueOf(packdelTotal)));
			mDetailLV.setAdapter(new ConsolidateMonthesAdapter(this,detailData));
			break;
		case CONSOLIDATE_D_DATE_DELV_TYPE:
			// The daily views expect date as year-month-day. Position 2 gives the day, and
			// positions 0 and 1 rebuild year-month for the header.
			mDateTV.setText(spiltDate(date, 2));
			mYearMonthTV.setText(spiltDate(date, 0) + "-" + spiltDate(date, 1));
			if (!detailData.isEmpty()) {
				for (DateConsolidate item : detailData) {
					delvTotal += Double.valueOf(item.getDateDelvAmount());
					packdelTotal += Double.valueOf(item.getDatePackageDelvamount());

				}
			}
			// For deliveries, the package total goes to tv_totalcount1 and the delivery total goes
			// to the main count.
			tv_totalcount1.setText(checkPoint(String.valueOf(packdelTotal)));
			mTotalCountTV.setText(checkPoint(String.valueOf(delvTotal)));
			mDetailLV.setAdapter(new ConsolidateLogisticsAdapter(this, detailData));
			break;
		case CONSOLIDATE_D_DATE_GATH_TYPE:
			mDateTV.setText(spiltDate(date, 2));
			mYearMonthTV.setText(spiltDate(date, 0) + "-" + spiltDate(date, 1));
			if (!detailData.isEmpty()) {
				for (DateConsolidate item : detailData) {
					gathTotal += Double.valueOf(item.getDateGathAmount());
				}
			}
			// The payment total uses BigDecimal.valueOf(...).toPlainString() instead of
			// checkPoint. This avoids exponent form but keeps a trailing .0, e.g. 12.0 shows as
			// "12.0".
			mTotalCountTV.setText(BigDecimal.valueOf(gathTotal).toPlainString());
			mDetailLV.setAdapter(new ConsolidateFinanceAdapter(this, detailData));
			break;
		}
	}

	/**
	 * Turns String.valueOf of a double into plain text and drops a zero fraction. Exponent form is
	 * first expanded with BigDecimal: "1.0E7" becomes "10000000", which has no dot and is returned
	 * as is. Otherwise the text is split at the dot, and the fraction (dot included) is kept only
	 * if it parses above zero: "12.0" gives "12" and "12.5" gives "12.5". On a
	 * NumberFormatException the builder is still empty, so "" is returned.
	 */
	public static String checkPoint(String x) {
		StringBuilder sb = new StringBuilder();
		try {
			if (x.contains("E")) {
				x = new BigDecimal(x).toPlainString();
				if (x.indexOf(".") < 0) {
					return x;
				}
			}
			String integerPart = x.substring(0, x.indexOf("."));
			String fractionPart = x.substring(x.indexOf("."), x.length());
			Float fraction = Float.valueOf(fractionPart);
			if (fraction > 0) {
				sb.append(integerPart);
				sb.append(fractionPart);
			} else {
				sb.append(integerPart);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return String.valueOf(sb);
	}

	/**
	 * Splits on "-" and returns the part at position. Any failure returns dateStr unchanged, e.g.
	 * "A-B" at position 2 gives "A-B", and a null input gives null.
	 */
	private String spiltDate(String dateStr, int position) {
		String res = dateStr;
		try {
			res = dateStr.split("-")[position];
		} catch (Exception e) {
		}
		return res;

	}
}
