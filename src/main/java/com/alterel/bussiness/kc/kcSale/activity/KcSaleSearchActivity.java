/*
 * Edits the search criteria for sale documents (name, date range and status) and returns them to
 * the caller. The form is prefilled from an incoming SearchVo. The chosen status code is kept in
 * the status view's tag. search returns a clone of the incoming object with the form values merged
 * in, under "searchVo" with result code 100.
 */
package com.alterel.bussiness.kc.kcSale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.entity.SearchVo;
import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

public class KcSaleSearchActivity extends BaseActivity {
	
	private SearchVo searchVo;	
	public static final String VOINFO = "searchVo";
	private EditText name;
	private TextView dateBegin;
	private TextView dateEnd;
	
	/*下拉框使用*/
	private SpinnerTextView spinnerId;
	/*状态*/
	private SpinnerTextView status;
	/*状态名称 */
	private final static String[] ARR_STATUS = {"全部","未提交","已提交", "已审核","退回"};
	/**
	 * Parallel to ARR_STATUS by index; "" is the code for the all option.
	 */
	private final static String[] ARR_STATUS_VALUE = {"","0","1", "9","-1"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcsale_search);
		name=(EditText)findViewById(R.id.search_name);
		dateBegin = (TextView)findViewById(R.id.search_dateBegin);
		dateEnd = (TextView)findViewById(R.id.search_dateEnd);
		//时间参数
		setDateView(dateBegin);
		setDateView(dateEnd);
		spinnerId = (SpinnerTextView)findViewById(R.id.spinner);
		status = (SpinnerTextView)findViewById(R.id.search_status);
		status.setArrayContent(ARR_STATUS);
		status.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			
			@Override
			public void OnSingleChoiceClick(View arg0, int location) {
				// Only the code is stored here, in the tag; getInfo reads it back.
				status.setTag(ARR_STATUS_VALUE[location]);
				
			}
		});
		new DateSpinSelectUtil(this, spinnerId,dateBegin,dateEnd);//设置时间下拉框的值
		// Hides the status row when the user's kcIfCheck is "0"; the tag keeps its initial value,
		// "" when nothing was passed in.
		if("0".equals(getUserInfo().getKcIfCheck())){
			findViewById(R.id.status_rowId).setVisibility(View.GONE);
		}
		setInitValue();//设置基本信息
	}
	public void setInitValue(){
		searchVo=(SearchVo)getIntent().getSerializableExtra(VOINFO);
		if(searchVo==null){
			searchVo=new SearchVo();
			// Setting the tag to "" avoids a NullPointerException from getTag().toString() in
			// getInfo; the else branch also maps a null status to "".
			status.setTag("");
			dateBegin.setText("");
			dateEnd.setText("");
		}else{
			name.setText(searchVo.getName());
			dateBegin.setText(searchVo.getDateBegin());
			dateEnd.setText(searchVo.getDateEnd());
			status.setTag((searchVo.getStatus()!=null?searchVo.getStatus():""));
			status.setText(searchVo.getStatusName());
		}
	}
	/** 获取原数据和现修改项
	 * @throws Exception 
	 * 
	 */
	private SearchVo getInfo() throws Exception{
		// Cloning leaves the caller's object untouched and keeps fields this form does not edit.
		SearchVo newSearchVo = (SearchVo)ParamUtil.cloneObject(searchVo);
		newSearchVo.setName(name.getText().toString());
		newSearchVo.setDateBegin(dateBegin.getText().toString());
		newSearchVo.setDateEnd(dateEnd.getText().toString());
		newSearchVo.setStatus(status.getTag().toString());
		newSearchVo.setStatusName(status.getText().toString());
		return newSearchVo;
	}
	/**
	 * 查询
	 * @throws Exception 
	 */
	public void search(View view) throws Exception{
		Intent intent = new Intent();
		intent.putExtra(VOINFO, getInfo());
		// 100 is the result code the caller checks for accepted criteria.
		setResult(100, intent);
		finish();
	}
}
