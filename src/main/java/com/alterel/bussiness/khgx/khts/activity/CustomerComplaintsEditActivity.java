/*
 * Shows one complaint taken from the launching intent and moves it through a check, handle and
 * audit workflow. refreshButtons picks the visible buttons from the complaint's complaincheck,
 * results and caudit values. onClick sends the matching service request, and doRefresh then
 * updates the local copy on success and calls refreshButtons again, so the screen steps to the
 * next stage without reloading. Each successful reply sets RESULT_OK so the list screen reloads.
 * initViews must run before initIntent, which writes into the views.
 */
package com.alterel.bussiness.khgx.khts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.khgx.khts.entity.KcCrmComplain;
import com.alterel.bussiness.khgx.khts.service.CustomerComplaintService;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

public class CustomerComplaintsEditActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView rstNameTv;
	private TextView saleManTv;
	private TextView complaintTimeTv;
	private TextView complaintTv;
	
	private TextView remarkTv;//留存（状态）
	
	private EditText resultEt;	//处理结果
	private LinearLayout resultLl;
	
	private Button sureBtn;	//同意
	private Button unSureBtn;	//不同意
	private Button dillBtn;	//同意，才显示该按钮
	
	private Button checkBtn; //审核通过
	private Button uncheckBtn; //审核 不通过
	
	private KcCrmComplain mKcCrmComplain;
	
	private String crmComplainId;
	private CustomerComplaintService mService;
	
	//用做收/投诉解析用
	private int complaint = KcCrmComplain.COMPLAINT_STATUS[0];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.khgx_khts_edit_activity);
		
		mService = new CustomerComplaintService(Acitivity_This);
		
		initViews();
		initIntent();
	}
	
	private void initViews() {
		rstNameTv = (TextView) findViewById(R.id.tv_rst_name);
		saleManTv = (TextView) findViewById(R.id.tv_salesman);
		complaintTimeTv = (TextView) findViewById(R.id.tv_complainttime);
		complaintTv = (TextView) findViewById(R.id.tv_complaint);
		remarkTv = (TextView) findViewById(R.id.tv_remark);
		resultEt = (EditText) findViewById(R.id.et_result);
		resultLl = (LinearLayout) findViewById(R.id.ll_result);
		
		sureBtn = (Button) findViewById(R.id.btn_sure);
		unSureBtn = (Button) findViewById(R.id.btn_unsure);
		dillBtn = (Button) findViewById(R.id.btn_dill);
		checkBtn = (Button) findViewById(R.id.btn_check);
		uncheckBtn = (Button) findViewById(R.id.btn_uncheck);
	}
	
	private void initIntent() {
		Intent intent = this.getIntent();
		if(intent != null) {
			mKcCrmComplain = (KcCrmComplain) intent.getSerializableExtra("KcCrmComplain");
			if(mKcCrmComplain != null) {
				// The id is sent as text in every request made from onClick.
				crmComplainId = String.valueOf(mKcCrmComplain.getCrmcomplainid());
			
				rstNameTv.setText(mKcCrmComplain.getVname());
				saleManTv.setText(mKcCrmComplain.getCrews());
				complaintTimeTv.setText(mKcCrmComplain.getComplaintime());
				complaint = mKcCrmComplain.getComplain();
				complaintTv.setText(mKcCrmComplain.getComplainT());
				resultEt.setText(mKcCrmComplain.getResults());
				//留存状态
				if(complaint == KcCrmComplain.COMPLAINT_STATUS[4]) {
					remarkTv.setVisibility(View.VISIBLE);
					remarkTv.setText(mKcCrmComplain.getRemark());
				}
			}
		}
		else {
			//没有就重新创建
			mKcCrmComplain = new KcCrmComplain();
		}
		refreshButtons();
	}
	
	//刷新按钮
	private void refreshButtons() {
		// Everything is hidden first, so a call after a state change does not leave the previous
		// stage's buttons showing.
		sureBtn.setVisibility(View.GONE);
		unSureBtn.setVisibility(View.GONE);
		dillBtn.setVisibility(View.GONE);
		
		checkBtn.setVisibility(View.GONE);
		
		// Stage choice: complaincheck 0 shows agree and disagree; 1 with empty results shows the
		// handle button; 1 with results and caudit 0 shows the audit buttons; any other caudit
		// disables editing of the result. A complaincheck of 2 matches neither branch, so no
		// action buttons appear.
		if(mKcCrmComplain.getComplaincheck() == 0) {
			sureBtn.setVisibility(View.VISIBLE);
			unSureBtn.setVisibility(View.VISIBLE);
			sureBtn.setOnClickListener(this);
			unSureBtn.setOnClickListener(this);
		}
		//1:同意,2:不同意
		else if (mKcCrmComplain.getComplaincheck() == 1) {
			resultLl.setVisibility(View.VISIBLE);
			//同意 后才可以处理
			if(TextUtils.isEmpty(mKcCrmComplain.getResults())) {
				dillBtn.setVisibility(View.VISIBLE);
				dillBtn.setOnClickListener(this);
			} else {
				if(mKcCrmComplain.getCaudit() == 0) {
					checkBtn.setVisibility(View.VISIBLE);
					uncheckBtn.setVisibility(View.VISIBLE);
					checkBtn.setOnClickListener(this);
					uncheckBtn.setOnClickListener(this);
				} else {	//已审核或者审核未通过
					resultEt.setEnabled(false);
				}
			}
		}
	}
	
	@Override
	public void doRefresh(BaseMessage msg) {
		// Dismisses the dialog that onClick showed before sending.
		dismissProgressBarDialog();
		if(!msg.isSuccess()) {
			showToast(msg.getMsg());
		}
		else {
			String requestCode = msg.getRequestCode();
			if(requestCode.equals("khts_true")) {	//同意
				// Mirrors the server change locally, so refreshButtons below moves from the
				// agree/disagree stage to the handle stage when results is empty.
				mKcCrmComplain.setComplaincheck(1);
			} else if (requestCode.equals("khts_false")) {	//不同意
				mKcCrmComplain.setComplaincheck(2);
			} else if (requestCode.equals("khts_handle")) {	//处理
				// Stores the field's current text, making results non-empty so the audit buttons
				// come next.
				mKcCrmComplain.setResults(resultEt.getText().toString());
			} else if (requestCode.equals("khts_audit")) {
				mKcCrmComplain.setCaudit(1);
				// Sets RESULT_OK before finishing, so the list reloads the audit status.
				setResult(RESULT_OK);
				finish();
				// Returns early so refreshButtons is not run for a finishing screen.
				return;
			}	
			
			setResult(RESULT_OK);
			refreshButtons();
		}
	}

	@Override
	public void onClick(View v) {
		// The dialog stays up until doRefresh receives the reply.
		showProgressBarDialog();
		switch (v.getId()) {
		case R.id.btn_sure:	//同意
			String userName = this.getUserInfo().getUserName(); 
			// doRefresh tells agree from disagree by the reply's request code, not by this
			// argument.
			mService.requestComplainCheck(userName, crmComplainId, "1");
			break;
		case R.id.btn_unsure:	//不同意
			userName = this.getUserInfo().getUserName(); 
			mService.requestComplainCheck(userName, crmComplainId, "2");
			break;
		case R.id.btn_dill:
			String result = resultEt.getText().toString();
			mService.requestComplainHandle(crmComplainId, result);
			break;
		case R.id.btn_check:		//审核通过
			result = resultEt.getText().toString();
			// Both audit buttons send the current result text and differ only in the first
			// argument.
			mService.requestComplainAudit("1", crmComplainId, result);
			break;
		case R.id.btn_uncheck:	//审核不通过
			result = resultEt.getText().toString();
			mService.requestComplainAudit("2", crmComplainId, result);
			break;
		default:
			break;
		}
	}

}
