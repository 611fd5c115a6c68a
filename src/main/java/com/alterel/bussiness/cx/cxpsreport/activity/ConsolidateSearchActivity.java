/*
 * Lets the user pick a new date and, for the monthly summary, a charge filter, then hands both
 * back to the caller as an activity result. The caller's Code value and current date arrive
 * through the intent or saved state. The Code decides whether the date is chosen with a year-month
 * dialog or through setDateView. search packs the shown date text and the ifCost value into the
 * result and finishes.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.entity.ConsolidateData;
import com.alterel.bussiness.cx.cxpsreport.entity.ConsolidateData.Code;
import com.alterel.customerview.dialog.YearMonthPickerDialog;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

/**
 * 汇总搜索界面
 */
public class ConsolidateSearchActivity extends BaseActivity {

	/**
	 * Labels and values are parallel by index: 全部 sends an empty value, 收费 sends "1" and 免费 sends
	 * "0".
	 */
	private static final String[] ARR_IFCOST = new String[] { "全部", "收费", "免费" };
	private static final String[] ARR_IFCOST_VALUE = new String[] { "", "1", "0" };

	public static final String SEARCH_DATE = "searchDate";

	private ConsolidateData.Code mDetailType;

	// 是否计费 默认为 收费 0 为免费 1为收费空为全部
	private String ifCost = "1";

	private SpinnerTextView sptv_ifCost;

	private TextView mSearchDateTV;

	private String mSearchDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consolidate_search_activity);
		initIntentVal(savedInstanceState);
		sptv_ifCost = (SpinnerTextView) findViewById(R.id.sptv_ifCost);
		mSearchDateTV = (TextView) findViewById(R.id.tv_search_date);
		mSearchDateTV.setText(mSearchDate);
		sptv_ifCost.setArrayContent(ARR_IFCOST);
		sptv_ifCost.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {

			@Override
			public void OnSingleChoiceClick(View v, int position) {
				// The chosen value is stored in the view's tag, where search reads it.
				sptv_ifCost.setTag(ARR_IFCOST_VALUE[position]);
			}
		});

		// 是详情界面传来的
		boolean falg = "detail".equals(getIntent().getStringExtra("type"));
		// mDetailType must be set, because a switch on a null enum throws. Only the monthly type
		// shows the ifCost row and opens the year-month dialog on tap.
		switch (mDetailType) {
		case CONSOLIDATE_D_MONTH_TYPE:
			findViewById(R.id.l_ifCost).setVisibility(View.VISIBLE);
			mSearchDateTV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showDate();
				}
			});
			break;
		case CONSOLIDATE_D_DATE_GATH_TYPE:
		case CONSOLIDATE_D_DATE_DELV_TYPE:
			setDateView(mSearchDateTV);
			
			break;
		}
	}

	/**
	 * 搜索
	 * 
	 * @param v
	 */
	public void search(View v) {
		// The date is read back from the text view, so the caller receives whatever text that view
		// shows at this point.
		mSearchDate = mSearchDateTV.getText().toString();
		//调用onActivityResult的方法：
		Intent it = new Intent();
		it.putExtra(SEARCH_DATE, mSearchDate);
		// If no option was picked the tag is null and the default "1" is returned.
		it.putExtra("ifCost", sptv_ifCost.getTag() != null ? sptv_ifCost.getTag().toString() : ifCost);
		setResult(RESULT_OK, it);
		finish();
	
	}

	/**
	 * 显示日期组件
	 */
	public void showDate() {
		YearMonthPickerDialog yearMonthPickerDialog = new YearMonthPickerDialog(this);

		// The dialog starts from the currently shown date text and is handed the same text view.
		yearMonthPickerDialog.setDate(this.mSearchDateTV.getText().toString());
		yearMonthPickerDialog.setDateTV(this.mSearchDateTV);
		yearMonthPickerDialog.show();
	}

	/**
	 * 获取上个界面传过来的值（用于控制界面显示）
	 */
	private void initIntentVal(Bundle savedInstanceState) {
		// 从bundle拿数据
		if (savedInstanceState != null && savedInstanceState.containsKey(Code.class.getSimpleName())) {
			// The saved bundle is used only when it holds the Code key; otherwise the intent
			// supplies the type and date.
			this.mDetailType = (Code) savedInstanceState.getSerializable(ConsolidateData.Code.class.getSimpleName());
			this.mSearchDate = savedInstanceState.getString(SEARCH_DATE);
		} else {
			// 从intent.putExtra(..)拿数据
			Intent intent = this.getIntent();
			this.mDetailType = (Code) intent.getSerializableExtra(ConsolidateData.Code.class.getSimpleName());
			this.mSearchDate = intent.getStringExtra(SEARCH_DATE);
		}
	}

}
