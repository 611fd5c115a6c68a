/*
 * A form for editing order search criteria, opened for a result and returning the values in the
 * same Intent. onCreate binds the views, sets up two choice spinners, and pre-fills every field
 * from the incoming extras. Each spinner shows a label as its text but keeps the matching code in
 * its tag, using the parallel arrays ARR_STATUS/ARR_STATUS_VALUE and ARR_PAY/ARR_PAY_VALUE, which
 * must stay index-aligned. search copies the fields and tags into the intent and finishes with
 * result code 4, which the calling list checks. An optional ADD_CLASS extra shows an add button
 * that starts that class.
 */
package com.alterel.bussiness.system.org.activity;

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
 * 单据查询界面
 * 
 * 
 */
public class TSysOrgPaySearchActivity extends BaseActivity {
	private TextView searchTitleTV;// 查询标题
	private EditText searchNameET;// 查询名称
	/**
	 * 查询单据名称
	 * */
	public static final String SEARCH_NAME = "searchName";

	private EditText searchCodeET;// 单号查询
	/**
	 * 查询单号(编码)
	 * */
	public static final String SEARCH_CODE = "searchCode";

	/**
	 * The tag of this spinner holds the selected status code, not the label shown.
	 */
	private SpinnerTextView searchStatusSPTV;// 单据状态下拉
	/**
	 * 查询单据状态
	 * */
	public static final String SEARCH_STATUS = "searchStatus";// 状态String

	private SpinnerTextView searchPayTypeSPTV;// 支付方式下拉
	/**
	 * 查询支付方式
	 * */
	public static final String SEARCH_PAY = "searchPay";// 支付状态String

	private SpinnerTextView searchDateSPTV;// 日期时间快捷方式选择
	/**
	 * 查询单据起始日期时间
	 * */
	public static final String SEARCH_STARTDATEBASE = "searchStartDataBase";// 起始日期短格式String
	private TextView searchStartDateBaseTV;// 起始日

	/**
	 * 查询单据结束日期时间
	 * */
	public static final String SEARCH_EDNDATEBASE = "searchEndDataBase";// 结束日期短格式String
	private TextView searchEndDateBaseTV;// 结束日
	/**
	 * 查询标题
	 * */
	public static final String SEARCH_TITLE = "searchTitle";
	/**
	 * 新增界面的类，非空则显示“新增”按钮，点击时打开这个类
	 * */
	public static final String ADD_CLASS = "addClass";

	/**
	 * 查询单据状态，显示状态
	 * */
	private static final String[] ARR_STATUS = new String[] { "全部", "已完成",
			"未付款", "已取消", "错误订单", "微信处理中" };
	/**
	 * 查询单据状态，实际值
	 * */
	private static final String[] ARR_STATUS_VALUE = new String[] { "", "4",
			"1", "-1", "-9", "-5" };
	/**
	 * 查询支付方式，显示状态
	 * */
	private static final String[] ARR_PAY = new String[] { "全部", "微信支付", "银行转账" };
	/**
	 * 查询支付方式，实际值
	 * */
	private static final String[] ARR_PAY_VALUE = new String[] { "", "0", "1" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_org_pay_search);
		searchTitleTV = (TextView) findViewById(R.id.tv_searchtitle);// 查询标题
		searchNameET = (EditText) findViewById(R.id.et_search_name);// 单据类型名称
		searchCodeET = (EditText) findViewById(R.id.et_search_code);// 单号查询
		searchStatusSPTV = ((SpinnerTextView) findViewById(R.id.sptv_search_status));// 单据状态
		searchPayTypeSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_payType);// 支付方式
		searchDateSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_date);// 日期快捷方式
		searchStartDateBaseTV = (TextView) findViewById(R.id.tv_search_startdatebase);// 起始日
		searchEndDateBaseTV = (TextView) findViewById(R.id.tv_search_enddatebase);// 结束日

		// Without a SEARCH_TITLE extra, the concatenation appends the text "null".
		searchTitleTV.setText("查询" + getIntent().getStringExtra(SEARCH_TITLE));
		setDateView(searchStartDateBaseTV);// 显示日期
		setDateView(searchEndDateBaseTV);// 显示日期

		searchStatusSPTV.setArrayContent(ARR_STATUS);
		// The tap position indexes both arrays: position 2 shows 未付款 and stores "1" in the tag.
		searchStatusSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View v, int position) {
				// 标签存实际内容值，方便后续使用
				searchStatusSPTV.setTag(ARR_STATUS_VALUE[position]);
			}
		});

		searchPayTypeSPTV.setArrayContent(ARR_PAY);
		// Position 1 shows 微信支付 and stores "0"; position 0 stores "", meaning all payment types.
		searchPayTypeSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View v, int position) {
				// 标签存实际内容值，方便后续使用
				searchPayTypeSPTV.setTag(ARR_PAY_VALUE[position]);
			}
		});

		// The instance is not kept; the date spinner and both date views are handed over at
		// construction.
		new DateSpinSelectUtil(Acitivity_This, searchDateSPTV,
				searchStartDateBaseTV, searchEndDateBaseTV);// 日期选择工具

		// 将入参值显示上
		Intent intent = getIntent();

		searchCodeET.setText(intent.getStringExtra(SEARCH_CODE));
		searchNameET.setText(intent.getStringExtra(SEARCH_NAME));
		String status = intent.getStringExtra(SEARCH_STATUS);
		String pay = intent.getStringExtra(SEARCH_PAY);

		// Defaulting the tag to "" keeps search's getTag().toString() from meeting a null tag. ""
		// is also the value for 全部 in both arrays.
		searchStatusSPTV.setTag(status == null ? "" : status);
		// A status of "4" shows 已完成. A missing status matches nothing and shows empty text, even
		// though the tag means all.
		searchStatusSPTV.setText(statusValToName(intent
				.getStringExtra(SEARCH_STATUS)));

		searchPayTypeSPTV.setTag(pay == null ? "" : pay);
		searchPayTypeSPTV.setText(payValToName(intent
				.getStringExtra(SEARCH_PAY)));

		searchStartDateBaseTV.setText(intent
				.getStringExtra(SEARCH_STARTDATEBASE));
		searchEndDateBaseTV.setText(intent.getStringExtra(SEARCH_EDNDATEBASE));

		// The button is shown only when ADD_CLASS was supplied; otherwise the layout's own
		// visibility applies.
		if (getIntent().getSerializableExtra(ADD_CLASS) != null) {
			findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 查找
	 * */
	public void search(View v) {
		String code = searchCodeET.getText().toString();
		String name = searchNameET.getText().toString();
		String sStartDate = searchStartDateBaseTV.getText().toString();
		String sEndDate = searchEndDateBaseTV.getText().toString();
		// 获取单据状态
		String status = searchStatusSPTV.getTag().toString();
		// Both tags are set in onCreate and on every choice, so neither is null here.
		String pay = searchPayTypeSPTV.getTag().toString();

		// Reusing the incoming intent means extras not rewritten below, such as SEARCH_TITLE or
		// ADD_CLASS, also go back to the caller.
		Intent intent = getIntent();

		// 写入查询参数
		intent.putExtra(SEARCH_CODE, code);
		intent.putExtra(SEARCH_NAME, name);
		intent.putExtra(SEARCH_STATUS, status);
		intent.putExtra(SEARCH_PAY, pay);
		intent.putExtra(SEARCH_STARTDATEBASE, sStartDate);
		intent.putExtra(SEARCH_EDNDATEBASE, sEndDate);

		// setResult必须先于finish，不然取不到值
		this.setResult(4, intent);
		finish();

	}

	/**
	 * 新增
	 * */
	public void add(View v) {
		// The ADD_CLASS extra must be a Class; the button that calls this is visible only when it
		// was supplied.
		startActivity(new Intent(this, (Class<?>) getIntent()
				.getSerializableExtra(ADD_CLASS)));
	}

	/**
	 * 状态值转为显示名称，未找到时返回空串
	 */
	private String statusValToName(String status) {
		// A linear scan returns the label at the first index whose value equals status. A null
		// status equals no entry and falls through to "".
		for (int i = 0; i < ARR_STATUS_VALUE.length; i++) {
			if (ARR_STATUS_VALUE[i].equals(status)) {
				return ARR_STATUS[i];
			}
		}
		return "";
	}

	/**
	 * 支付方式值转为显示名称，未找到时返回空串
	 */
	private String payValToName(String pay) {
		// "1" maps to 银行转账 and "" maps to 全部, by the same index alignment.
		for (int i = 0; i < ARR_PAY_VALUE.length; i++) {
			if (ARR_PAY_VALUE[i].equals(pay)) {
				return ARR_PAY[i];
			}
		}
		return "";
	}
}
