package com.alterel.bussiness.kc.kccrmcomplain.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

/**
 * Filter screen opened by the list with the current filters as extras; search returns them with
 * result 4 and closes.
 */
public class KhCrmComPlanSeachActivity extends BaseActivity {
	private SpinnerTextView sptv_search_complain;
	private SpinnerTextView sptv_search_status;
	private TextView endDate;
	private TextView startDate;
	private SpinnerTextView sptv_search_date;

	private static final String[] ARR_COMPLIAIN = { "\u5168\u90e8",
			"\u9001\u8d27\u4e0d\u53ca\u65f6",
			"\u6001\u5ea6\u6076\u52a3",
			"\u9910\u5177\u4e0d\u536b\u751f",
			"\u5305\u88c5\u7834\u635f",
			"\u5176\u4ed6",
	};
	private static final String[] ARR_COMPLIAIN_VALUE = { "",
			"0",
			"1",
			"2",
			"3",
			"4",
			"5",
	};

	private static final String[] ARR_STATUS = { "\u5168\u90e8",
			"\u5f85\u6838\u5b9e",
			"\u5f85\u5904\u7406",
			"\u5f85\u5ba1\u6838",
			"\u5904\u7406\u5b8c\u6bd5",
	};

	/**
	 * Entry i is the value of ARR_STATUS[i]; the first value is "", the same as the default tag
	 * when no status is passed.
	 */
	private static final String[] ARR_STATUS_VALUE = { "",
			"0",
			"1",
			"2",
			"3",
			"4",
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kccrmcomplain_seacch_list);
		this.sptv_search_complain = (SpinnerTextView) findViewById(R.id.sptv_search_complain);
		this.sptv_search_status = (SpinnerTextView) findViewById(R.id.sptv_search_status);
		this.sptv_search_date = (SpinnerTextView) findViewById(R.id.sptv_search_date);
		this.startDate = (TextView) findViewById(R.id.startDate);
		this.endDate = (TextView) findViewById(R.id.endDate);
		this.setDateView(startDate);
		this.setDateView(endDate);

		this.sptv_search_complain.setArrayContent(ARR_COMPLIAIN);
		sptv_search_complain.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View v, final int choiceIndex) {
				sptv_search_complain.setTag(ARR_COMPLIAIN_VALUE[choiceIndex]);
			}

		});

		this.sptv_search_status.setArrayContent(ARR_STATUS);
		sptv_search_status.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View v, final int choiceIndex) {
				sptv_search_status.setTag(ARR_STATUS_VALUE[choiceIndex]);
			}

		});
		// Date range presets fill the start and end date fields
		new DateSpinSelectUtil(Acitivity_This, this.sptv_search_date,
				this.startDate, this.endDate);

		// Restore the previous search conditions
		Intent intent = getIntent();
		String complain = intent.getStringExtra("complain");
		// The list passes back the type name that search returned; a null extra becomes "".
		sptv_search_complain.setTag(complainNameToVal(complain));
		sptv_search_complain.setText(complain == null ? "" : complain);

		String status = intent.getStringExtra("status");
		// search calls toString() on this tag, so it is set to "" when no status was passed.
		sptv_search_status.setTag(status == null ? "" : status);
		sptv_search_status.setText(statusValToName(status));
		startDate.setText(intent.getStringExtra("startDate"));
		endDate.setText(intent.getStringExtra("endDate"));
	}

	/**
	 * The complaint filter returned is the shown name, while the status filter is the tag value.
	 */
	public void search(View view) {
		String complain = this.sptv_search_complain.getText().toString();
		String startDate = this.startDate.getText().toString();
		String endDate = this.endDate.getText().toString();
		String status = this.sptv_search_status.getTag().toString();
		Intent intent = this.getIntent();
		intent.putExtra("complain", complain);
		intent.putExtra("status", status);
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);
		this.setResult(4, intent);
		finish();
	}

	/**
	 * Maps a status value to its display name.
	 * @param key status value
	 * @return the display name, or an empty string if unknown
	 */
	private String statusValToName(String key) {
		// A null or unknown key never matches, since equals(null) is false, so "" is returned.
		for (int i = 0; i < ARR_STATUS_VALUE.length; i++) {
			if (ARR_STATUS_VALUE[i].equals(key)) {
				return ARR_STATUS[i];
			}
		}
		return "";
	}

	/**
	 * Maps a complaint type display name to its value.
	 * @param name  complaint type display name
	 * @return the value, or an empty string if unknown
	 */
	private String complainNameToVal(String name) {

		// A null or unknown name never matches and gives "".
		for (int i = 0; i < ARR_COMPLIAIN.length; i++) {
			if (ARR_COMPLIAIN[i].equals(name)) {
				return ARR_COMPLIAIN_VALUE[i];
			}
		}
		return "";
	}
}
