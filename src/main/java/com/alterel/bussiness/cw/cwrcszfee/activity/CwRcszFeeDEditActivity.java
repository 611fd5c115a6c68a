/*
 * Edits one expense detail line, made up of a fee item, an amount and a remark, and saves it with
 * the "cwRcszFeeD_add" request. The intent supplies the parent expense record plus either a chosen
 * fee item, for a new line, or an existing detail, for an edit. save checks the amount with
 * ifEmpty, builds the outgoing object with getNewInfo and sends it. On success, doRefresh returns
 * the saved detail and the addContinue flag with result code 100, then finishes. AddContinue sets
 * that flag to "yes" before saving, so the caller can tell which button was used.
 */
package com.alterel.bussiness.cw.cwrcszfee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasefeeitem.entity.CwBaseFeeItem;
import com.alterel.bussiness.cw.cwrcszfee.entity.CwRcszFee;
import com.alterel.bussiness.cw.cwrcszfee.entity.CwRcszFeeD;
import com.alterel.bussiness.cw.cwrcszfee.service.CwServiceImpl;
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
 * Description:<br>
 * 费用开支明细编辑
 */
public class CwRcszFeeDEditActivity extends BaseActivity{
	private TextView fitemName;
	private EditText jeDetail;
	private EditText remark;
	private CwServiceImpl service;
	private CwRcszFee cwRcszFee;
	private CwBaseFeeItem cwBaseFeeItem;
	private CwRcszFeeD cwRcszFeeD;
	//是否增加继续
	private String addContinue = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.cw_cwrcszfee_feed_edit);
		fitemName = (TextView)findViewById(R.id.fitemName);
		jeDetail = (EditText)findViewById(R.id.jeDetail);
		remark = (EditText)findViewById(R.id.remark);
		service = new CwServiceImpl(this);
		// On finger-up, the numeric keypad pop-up is shown for the amount field. Returning false
		// lets the EditText still handle the touch itself.
		jeDetail.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View textView,MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					TextView tv = (TextView) textView;
					new BottomPop.Builder(CwRcszFeeDEditActivity.this)
					 .createNumberKeyoard().show(tv);
				}
				return false;
			}
		});
		this.setInitValue();
	}
	

	private void setInitValue() {
		cwRcszFee = (CwRcszFee)this.getIntent().getSerializableExtra("cwRcszFee");
		cwBaseFeeItem = (CwBaseFeeItem)this.getIntent().getSerializableExtra("cwBaseFeeItem");
		cwRcszFeeD = (CwRcszFeeD)this.getIntent().getSerializableExtra("cwRcszFeeD");
		// With no fee item in the intent, the screen is editing an existing detail, which must
		// then be present. The fee item is rebuilt from the detail's name and its fitemId string,
		// parsed with Integer.valueOf, and the amount and remark are prefilled. With a fee item
		// supplied, the amount and remark stay empty.
		if(cwBaseFeeItem == null){
			cwBaseFeeItem = new CwBaseFeeItem();
			cwBaseFeeItem.setFitemName(cwRcszFeeD.getFitemName());
			cwBaseFeeItem.setFitemId(Integer.valueOf(cwRcszFeeD.getFitemId()));
			jeDetail.setText(NumUtil.numToStr(cwRcszFeeD.getJeDetail()));
			remark.setText(cwRcszFeeD.getRemark());
		}
		fitemName.setText(cwBaseFeeItem.getFitemName());
	}
	
	private CwRcszFeeD getNewInfo()throws Exception{
		// A new detail is created when none was passed, so getNewInfo works for both adding and
		// editing.
		if(cwRcszFeeD == null){
			cwRcszFeeD = new CwRcszFeeD();
		}
		
		// The form values are written onto the object that ParamUtil.cloneObject returns, not
		// directly onto cwRcszFeeD, which is replaced only when the server answers.
		CwRcszFeeD o2 = (CwRcszFeeD) ParamUtil
				.cloneObject(cwRcszFeeD);
		// parseDouble relies on ifEmpty having rejected empty or non-numeric input.
		o2.setJeDetail(Double.parseDouble(jeDetail.getText().toString()));
		o2.setRemark(remark.getText().toString());
		o2.setFitemId(String.valueOf(cwBaseFeeItem.getFitemId()));
		o2.setFitemName(cwBaseFeeItem.getFitemName());
		o2.setOrgid(Integer.valueOf(this.getOrgId()));
		// The parent's mid is copied only when a parent record was passed in the intent.
		if(cwRcszFee != null){
			o2.setMid(String.valueOf(cwRcszFee.getMid()));
		}
		return o2;
	}

	
	/**
	 * Description:<br>
	 * 保存并继续
	 * 
	 * @param v
	 * @throws Exception
	 */
	public void AddContinue(View v) throws Exception {
		// The amount is validated here and again inside save, so an invalid amount never sets the
		// flag.
		if (ifEmpty()) {
			addContinue = "yes";
			this.save(v);
		}
	}
	
	/**
	 * Description:<br>
	 * 去空处理
	 * 
	 * @return
	 */
	public boolean ifEmpty() {
		boolean validate = true;	
		// For example, "12.5" passes, "" gives 金额不能为空 and "abc" gives 金额格式不正确. Any string that
		// Double.parseDouble accepts, such as "1e3", also passes.
		if (Validation.isEmpty(jeDetail.getText().toString())) {
			jeDetail.setError("金额不能为空");
			validate = false;
		} else {
			try {
				Double.parseDouble(jeDetail.getText().toString());
			} catch (NumberFormatException e) {
				jeDetail.setError("金额格式不正确");
				validate = false;
			}
		}
		return validate;
	}
	
	public void save(View v)throws Exception {
		if(this.ifEmpty()){
			// The detail's fields are prefixed "cwRcszFeeD". The fee item id and the parent mid
			// are then added under nested names, which requires cwRcszFee to have been passed in
			// the intent.
			List<NameValuePair> params =  ParamUtil.getParamList(
					this.getNewInfo(), "cwRcszFeeD");
			//新增
			params.add(new BasicNameValuePair("cwRcszFeeD.cwBaseFeeItem.fitemId", String.valueOf(cwBaseFeeItem.getFitemId())));
			params.add(new BasicNameValuePair("cwRcszFeeD.cwRcszFee.mid", cwRcszFee.getMid().toString()));	
			service.doMyExcute("cwRcszFeeD_add", params,
					CwRcszFeeD.class);		
		}	
	}
	
	@Override
	public void doRefresh(BaseMessage message) {
		Acitivity_This.hideProgressDialog();
		if (!message.isSuccess()) {
			this.showToast("操作失败:\n" + message.getMsg());
			addContinue = "";
			dismissProgressBarDialog();
		} else {
			if ("cwRcszFeeD_add".equals(message
					.getRequestCode())) {
				// The object the server returns replaces the held detail and is the one handed
				// back to the caller.
				cwRcszFeeD = (CwRcszFeeD) message.getData();
				Intent intent = new Intent();
				intent.putExtra("cwRcszFeeD", cwRcszFeeD);
				intent.putExtra("addContinue", addContinue);
				// Result code 100 is what the calling screen checks before using the returned
				// detail and flag.
				this.setResult(100, intent);
				CwRcszFeeDEditActivity.this.finish();
			}
		}		
	}	
}
