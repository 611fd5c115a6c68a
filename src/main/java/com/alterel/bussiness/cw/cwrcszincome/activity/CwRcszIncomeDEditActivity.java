/*
 * Adds one detail line to an other-income record, or changes an existing one. The caller passes
 * the parent record and either a chosen income item or an existing detail line, and setInitValue
 * fills the form from these. save validates the amount with ifEmpty, builds the line with
 * getNewInfo and sends cwRcszIncomeD_add. doRefresh then returns the saved line with result code
 * 100 and the addContinue flag, and closes the screen.
 */
package com.alterel.bussiness.cw.cwrcszincome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbaseincomeitem.entity.CwBaseIncomeItem;
import com.alterel.bussiness.cw.cwrcszincome.entity.CwRcszIncome;
import com.alterel.bussiness.cw.cwrcszincome.entity.CwRcszIncomeD;
import com.alterel.bussiness.cw.cwrcszincome.service.CwServiceImpl;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 费用收支添加/修改
 */
public class CwRcszIncomeDEditActivity extends BaseActivity {
	
	private TextView title;
	private TextView fitemName;	   //费用项目名称
	private EditText jeDetail;  //费用项目金额
	private EditText remark;	  //费用项目备注
	private CwRcszIncomeD cwRcszIncomeD;
	private CwServiceImpl service;
	private CwRcszIncome cwRcszIncome;
	private CwBaseIncomeItem cwBaseIncomeItem;
	private TextView titleTV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cw_cwrcszfee_feed_edit);
		
		fitemName   = (TextView)findViewById(R.id.fitemName);
		title =  (TextView)findViewById(R.id.title);
		titleTV = (TextView)findViewById(R.id.titleTV);
		
		title.setText("其他收入项目明细");
		titleTV.setText("其他收入项目");
		jeDetail    = (EditText)findViewById(R.id.jeDetail);
		remark      = (EditText)findViewById(R.id.remark);
		service = new CwServiceImpl(this);
		// On finger lift the amount field opens a number keypad popup. Returning false lets the
		// normal touch handling continue.
		jeDetail.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					TextView kl = (TextView) v;
					new BottomPop.Builder(CwRcszIncomeDEditActivity.this)
							.createNumberKeyoard().show(kl);
				}
				return false;
			}
		});
		setInitValue();
	}
	/**
	 * Sent back with the result; a normal save leaves it as "".
	 */
	private String addContinue="";
	private void setInitValue(){
		cwRcszIncome = (CwRcszIncome) this.getIntent().getSerializableExtra("cwRcszIncome");
		cwBaseIncomeItem = (CwBaseIncomeItem) this.getIntent().getSerializableExtra("cwBaseIncomeItem");
		cwRcszIncomeD = (CwRcszIncomeD)this.getIntent().getSerializableExtra("cwRcszIncomeD");
		// With no item passed, the item is rebuilt from the detail line, which must then be
		// present and have a numeric fitemId. The amount is pre-filled only in this branch.
		if(cwBaseIncomeItem==null){
			 cwBaseIncomeItem= new CwBaseIncomeItem();
			 cwBaseIncomeItem.setFitemName(cwRcszIncomeD.getFitemName());
			 cwBaseIncomeItem.setFitemId(Integer.valueOf(cwRcszIncomeD.getFitemId()));
			 cwBaseIncomeItem.setRemark(cwRcszIncomeD.getRemark());
			 jeDetail.setText(NumUtil.numToStr(cwRcszIncomeD.getJeDetail()));
		}
	    fitemName.setText(cwBaseIncomeItem.getFitemName());
	    
		remark.setText(cwBaseIncomeItem.getRemark());
	}
	

    
	/**
	 * Fills a copy from the form: amount, item, org, remark and parent key. parseDouble relies on
	 * ifEmpty having rejected blank or non-numeric input.
	 */
	private CwRcszIncomeD getNewInfo() throws Exception{
		String str;
		// A new screen with no detail line starts from an empty one, so the fields below are the
		// only ones filled.
		if(cwRcszIncomeD==null){
			cwRcszIncomeD = new CwRcszIncomeD();
		}
		CwRcszIncomeD vo = (CwRcszIncomeD) ParamUtil.cloneObject(cwRcszIncomeD);
		vo.setJeDetail(Double.parseDouble(jeDetail.getText().toString()));
		// The item id is turned into text, so a null id becomes the string "null".
		str = ""+cwBaseIncomeItem.getFitemId();
		vo.setFitemId(str);
		vo.setFitemName(cwBaseIncomeItem.getFitemName());
		// getOrgId's value is parsed as an integer for the org field.
		vo.setOrgid(Integer.valueOf(getOrgId()));
		vo.setRemark(remark.getText().toString());
		// mid is set only when a parent record was passed; save below reads the parent's mid
		// regardless.
		if(cwRcszIncome!=null){
			vo.setMid(""+cwRcszIncome.getMid());
		}
		
		return vo;
	}
	
	/**
	 * "yes" goes back with the result so the caller can tell this save apart. A failed save resets
	 * it to "".
	 */
	public void AddContinue(View v) throws Exception{
		if(ifEmpty()){
			addContinue = "yes";
			save(v);
		 }
	}
	/**
	 * Returns false and marks the field when the amount is blank or is not a number.
	 */
	public boolean ifEmpty(){
		boolean ret = true;
		if(Validation.isEmpty(jeDetail.getText().toString())){
			jeDetail.setError("金额不能为空");
			ret = false;
		} else {
			try {
				Double.parseDouble(jeDetail.getText().toString());
			} catch (NumberFormatException e) {
				jeDetail.setError("金额格式不正确");
				ret = false;
			}
		}
		return ret;
	}
	
	
	public void save(View v) throws Exception{
		if(ifEmpty()){
			CwRcszIncomeD cwRcszIncomeD = getNewInfo();
			
			List<NameValuePair> nameValuePairs = ParamUtil.getParamList(cwRcszIncomeD,"cwRcszIncomeD");
			// The item id and parent mid are also sent under nested keys, besides the flat fields
			// produced by getParamList.
			nameValuePairs.add(new BasicNameValuePair("cwRcszIncomeD.cwBaseIncomeItem.fitemId",""+cwBaseIncomeItem.getFitemId()));
			nameValuePairs.add(new BasicNameValuePair("cwRcszIncomeD.cwRcszIncome.mid",cwRcszIncome.getMid().toString()));
			 
			service.doMyExcute("cwRcszIncomeD_add", nameValuePairs, CwRcszIncomeD.class);
		}
		
	}
 
	@Override
	public void doRefresh(BaseMessage msg) {
		hideProgressDialog();
		if(!msg.isSuccess()){
			addContinue = "";
			showToast("操作失败:\n"+msg.getMsg());
			dismissProgressBarDialog();
			return;
		}
		if("cwRcszIncomeD_add".equals(msg.getRequestCode())){
			// The server's returned line replaces the held one, so the caller receives the saved
			// values.
			cwRcszIncomeD = (CwRcszIncomeD) msg.getData();
			
			Intent intent = new Intent();
			intent.putExtra("cwRcszIncomeD",cwRcszIncomeD);
			intent.putExtra("addContinue",addContinue);
			// 100 is the success code that the list screens check in onActivityResult.
			this.setResult(100,intent);
			
			this.finish();
			
		}
	}
 
}
