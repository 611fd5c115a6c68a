/*
 * Shows a search form for customer delivery orders, fills it from the caller's intent extras, and
 * sends the edited criteria back. onCreate finds the views and wires the status spinner and the
 * date-range helper, then copies the incoming extras into the fields. search() writes the same
 * five keys back into a result intent and closes the screen, so the caller's key names and this
 * class's must match.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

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

public class CxPsKhOrderDillSearchActivity extends BaseActivity  {
	/**回调标识*/
	public static final int REQUEST_CODE_SELECTLINE=93;//选择路线.
	public static final int REQUEST_CODE_SELECTJBR=99;//选择经办人.
	
	
	/**
	 * Labels and status values are parallel by index. For example, choosing position 2 puts "1" on
	 * the spinner's tag, and the first label pairs with an empty value.
	 */
	private final static String[] ARR_STATUS = new String[] { "全部", "未处理", "已处理", "已忽略" };
	private final static String[] ARR_STATUS_VALUE = new String[] { "","0", "1","2" };
	private SpinnerTextView searchStatusSPTV;	//状态
	private SpinnerTextView searchDateSPTV;	//日期
	private TextView startDate;				//起始日期
	private TextView endDate;				//结束日期
	
	private String status;
	private EditText wldwName;			//单位名称
	private EditText orderCode;			//订单号
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_ps_cxpskhorder_dill_list_search);
		
		//获得控件
		this.wldwName = (EditText) findViewById(R.id.et_search_khName);
		this.orderCode = (EditText) findViewById(R.id.et_search_orderCode);
		this.searchStatusSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_status);
		this.searchDateSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_date);
		this.startDate = (TextView) findViewById(R.id.tv_search_startdatebase);
		this.endDate = (TextView) findViewById(R.id.tv_search_enddatebase);
		this.setDateView(startDate);
		this.setDateView(endDate);
		
		
		//初始化状态
		this.searchStatusSPTV.setArrayContent(ARR_STATUS);
		this.searchStatusSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View v, int selected) {
				// The tag holds the status value rather than the shown label, and search() reads
				// the value from the tag.
				searchStatusSPTV.setTag(ARR_STATUS_VALUE[selected]);
			}
		});
		
		new DateSpinSelectUtil(Acitivity_This,searchDateSPTV,startDate,endDate);//日期控件
		
		
		// These locals shadow the fields, so the lines below need "this." to reach the views. The
		// keys are the same ones search() writes back.
		String status = (String) getIntent().getSerializableExtra("status");
		String wldwName = (String) getIntent().getSerializableExtra("wldwName");
		String orderCoder = (String) getIntent().getSerializableExtra("orderCoder");
		String startDate = (String) getIntent().getSerializableExtra("startDate");
		String endDate = (String) getIntent().getSerializableExtra("endDate");
			
		this.wldwName.setText(wldwName);
		this.orderCode.setText(orderCoder);
		this.startDate.setText(startDate);
		this.endDate.setText(endDate);
		
		this.status = status;
		// A missing status is stored as "", so the tag is never null when search() calls toString
		// on it.
		searchStatusSPTV.setTag(status==null?"":status);
		// A null or unknown value matches no entry and shows an empty label.
		searchStatusSPTV.setText(statusValToName(status));
	}
	
	
	/**
	 * 提交查询条件
	 * @param view
	 */
	public void search(View view){
		Intent returnIntent = new Intent();  
		returnIntent.putExtra("status",searchStatusSPTV.getTag().toString());
		returnIntent.putExtra("wldwName",this.wldwName.getText().toString());
		returnIntent.putExtra("orderCoder",this.orderCode.getText().toString());
		returnIntent.putExtra("startDate",this.startDate.getText().toString());
		returnIntent.putExtra("endDate",this.endDate.getText().toString());
		
		// The result code is 100, not RESULT_OK, so the caller must test for 100.
		this.setResult(100, returnIntent); 
		finish();
	}
	
	
	
	/**
	 * 由状态值获得状态名
	 * @param statusVal  状态值
	 * @return status 状态名
	 */
	private String statusValToName(String statusVal){
		for(int i=0;i<ARR_STATUS_VALUE.length;i++){
			if(ARR_STATUS_VALUE[i].equals(statusVal)){
				return ARR_STATUS[i];
			}
		}
		return "";
	}
}
