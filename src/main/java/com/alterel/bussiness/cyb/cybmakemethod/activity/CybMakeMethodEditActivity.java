/*
 * Form screen to create or edit one CybMakeMethod. onCreate finds the form fields before filling
 * them from the "voInfo" extra, or from a new object with zero flags if there is none. It also
 * attaches a number keypad to the fee field. save checks the required fields, copies the form onto
 * a clone of voInfo, turns it into parameters prefixed "cybMakeMethod" and sends them under the
 * request code cybMakeMethod_updata. doRefresh takes the server reply, returns the saved object
 * with result code 100 and closes the screen.
 */
package com.alterel.bussiness.cyb.cybmakemethod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybmakemethod.entity.CybMakeMethod;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

public class 		CybMakeMethodEditActivity extends  BaseActivity {

	public static final String TAG = "CybMakeMethodEditActivity";
	/**
	 * PERFIX is passed to ParamUtil.getParamList as the parameter prefix and begins UPDATA, which
	 * gives "cybMakeMethod_updata".
	 */
	protected static final String PERFIX = "cybMakeMethod";
	protected static final String UPDATA = PERFIX + "_updata";
	protected static final int TABLAYOUT 	= R.layout.cyb_cybmakemethod_cybmakemethod_edit;
	private CybMakeMethod voInfo;
	private CybServiceImpl service;
    private EditText mmCode;
	private EditText mmName;
	private EditText mmFee;
	private EditText remark;
	private RadioGroup feeFlg;
	private RadioGroup feeNumFlg;
	private RadioGroup feeModifyFlg;

	/**
	 * onCreate()
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		this.service 		= new CybServiceImpl(this);
		// getInitValue must run before setInitValue, because setInitValue writes into the views
		// that getInitValue finds.
		this.getInitValue();
		this.setInitValue();
		// Only the fee field gets the number keypad; code, name and remark keep normal input.
		OnMyFocusChangeListener(mmFee);
		
	}
	/**
	 * 点击输入框时弹出数字键盘
	 */
	public void OnMyFocusChangeListener(EditText value) {
		
		// The keypad opens on click rather than on a focus change. The cast works because EditText
		// extends TextView, and the keypad is told which view to fill.
		value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TextView textView = (TextView) view;
				new BottomPop.Builder(CybMakeMethodEditActivity.this).
						createNumberKeyoard().
						show(textView);
			}
		});
	}

	/**
	 * 得到界面上各种参数的值
	 */
	private void getInitValue(){
		this.mmCode 			= (EditText)findViewById(R.id.mmCode);
		this.mmName 			= (EditText)findViewById(R.id.mmName);
		this.mmFee 			= (EditText)findViewById(R.id.mmFee);
		this.remark = (EditText) findViewById(R.id.remark);
		this.feeFlg 	= (RadioGroup) findViewById(R.id.feeFlg);	
		this.feeNumFlg 	= (RadioGroup) findViewById(R.id.feeNumFlg);	
		this.feeModifyFlg = (RadioGroup) findViewById(R.id.feeModifyFlg);
	}
	/**
	 * 设置界面上各种参数的值
	 */
	private void setInitValue(){
		// The list screen's add action puts no "voInfo" extra, so a null result here means a new
		// record.
		this.voInfo = (CybMakeMethod )getIntent().getSerializableExtra("voInfo");
  		if(this.voInfo == null){
  			this.voInfo = new CybMakeMethod();
  			// getOrgId returns a String, so parseInt needs it to hold an integer such as "12".
  			this.voInfo.setOrgid(Integer.parseInt(this.getOrgId()));
  			this.voInfo.setFeeFlg(0L);
  			this.voInfo.setFeeNumFlg(0L);
  			this.voInfo.setFeeModifyFlg(0L);
  		}	
 		this.mmCode.setText(this.voInfo.getMmCode()); 		
 		this.mmName.setText(this.voInfo.getMmName()); 		
 		// Concatenation turns the numeric fee into text, so a fee of 12.5 is shown as "12.5".
 		this.mmFee.setText("" + this.voInfo.getMmFee()); 		
 		this.remark.setText(this.voInfo.getRemark()); 		
 		// A flag of 1 checks the "1" button, and any other value checks the "0" button.
 		this.feeFlg.check(this.voInfo.getFeeFlg()==1?R.id.feeFlg1:R.id.feeFlg0); 		
 		this.feeNumFlg.check(this.voInfo.getFeeNumFlg()==1?R.id.feeNumFlg1:R.id.feeNumFlg0); 		
 		this.feeModifyFlg.check(this.voInfo.getFeeModifyFlg()==1?R.id.feeModifyFlg1:R.id.feeModifyFlg0); 		
	}
	/**
	 * 得到最新的数据信息
	 * @throws Exception
	 */
 	private CybMakeMethod getNewInfo()throws Exception{
 		// Form values are written to the result of ParamUtil.cloneObject, not to voInfo; voInfo is
 		// replaced only when the server reply reaches doRefresh.
 		CybMakeMethod info = (CybMakeMethod)ParamUtil.cloneObject(this.voInfo);
 		info.setMmCode(this.mmCode.getText().toString()); 		
 		info.setMmName(this.mmName.getText().toString()); 		
 		// save only checks that the fee is not empty, so the text must also parse as a double;
 		// "12.5" gives 12.5.
 		info.setMmFee(Double.parseDouble(this.mmFee.getText().toString())); 		
 		info.setRemark(this.remark.getText().toString()); 		
 		// Each group maps back to 1L when its "1" button is checked and 0L otherwise, which
 		// mirrors setInitValue.
 		info.setFeeFlg(this.feeFlg.getCheckedRadioButtonId()==R.id.feeFlg1?1L:0L); 		
 		info.setFeeNumFlg(this.feeNumFlg.getCheckedRadioButtonId()==R.id.feeNumFlg1?1L:0L); 		
 		info.setFeeModifyFlg(this.feeModifyFlg.getCheckedRadioButtonId()==R.id.feeModifyFlg1?1L:0L); 		

 		return info;
 	}
	/**
	 * 保存更新数据
	 * @param v
	 * @throws Exception
	 */
	public void save(View v) throws Exception {
		// The checks run in the order code, name, fee, and the first empty field shows its message
		// and stops before any request or dialog.
		if(Validation.isEmpty(this.mmCode.getText().toString())){
			showToast("编号不能为空");
			return;
		}else if(Validation.isEmpty(this.mmName.getText().toString())){
			showToast("名称不能为空");
			return;
		}else if(Validation.isEmpty(this.mmFee.getText().toString())){
			showToast("制作费用不能为空");
			return;
		}else{
			// The progress dialog shown here is dismissed in doRefresh.
			this.showProgressBarDialog();
  		  CybMakeMethod info = this.getNewInfo();
		  List<NameValuePair> nps = ParamUtil.getParamList(info,PERFIX);
		
		  // The call does not wait for the reply; the result arrives in doRefresh with UPDATA as
		  // its request code.
		  this.service.doMyExcute(UPDATA, nps, CybMakeMethod.class);
		}
	}
	/**
	 * Handler
	 */
	@Override
	public void doRefresh(BaseMessage message) {
		// The dialog is dismissed before the success check, so it also closes when the request
		// fails.
		this.dismissProgressBarDialog();
		if(!message.isSuccess()){
			showToast("操作失败:\n"+message.getMsg());
			return;
		}
		String actiion  = message.getRequestCode();
		if((UPDATA).equals(actiion)){
			//得到返回的数据(CybMakeMethod)
			this.voInfo=(CybMakeMethod)message.getData();
			Intent intent = new Intent();	
			intent.putExtra("voInfo",this.voInfo);
			// Result code 100 and the "voInfo" key match what CybMakeMethodListActivity checks in
			// onActivityResult.
			this.setResult(100, intent);
			this.finish();
		}
	}	
}
