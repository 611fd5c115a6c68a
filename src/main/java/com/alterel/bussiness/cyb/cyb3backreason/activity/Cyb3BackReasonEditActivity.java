/*
 * Screen for editing an existing back reason. onCreate binds the four input fields and fills them
 * from the "cyb3BackReason" extra. save checks that name and code are not empty, builds the
 * request object from that extra plus the form values and sends the "cyb3BackReason_edit" request.
 * doRefresh takes the reply and, on success, returns the updated object under the same extra with
 * result code 100 before finishing.
 */
package com.alterel.bussiness.cyb.cyb3backreason.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3backreason.entity.Cyb3BackReason;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

public class Cyb3BackReasonEditActivity extends BaseActivity{
	private Cyb3BackReason cyb3BackReason;
	CybServiceImpl cybServiceImpl = new CybServiceImpl(this);
	private EditText brCode;
	private EditText brName;
	private EditText quickCode;
	private EditText remark;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cyb3backreason_cyb3backreason_edit);
		brCode = (EditText)findViewById(R.id.brCode);
		brName = (EditText)findViewById(R.id.brName);
		quickCode = (EditText)findViewById(R.id.quickCode);
		remark = (EditText)findViewById(R.id.remark);

		setInitValue();

	}

	/**
	 * The caller must pass the "cyb3BackReason" extra; there is no blank fallback as on the add
	 * screen, so a missing extra throws NullPointerException here.
	 */
	private void setInitValue(){
		cyb3BackReason = (Cyb3BackReason)getIntent().getSerializableExtra("cyb3BackReason");
		brCode.setText(cyb3BackReason.getBrCode());
		brName.setText(cyb3BackReason.getBrName());
		quickCode.setText(cyb3BackReason.getQuickCode());
		remark.setText(cyb3BackReason.getRemark());

	}
	private Cyb3BackReason getNewCyb3BackReason() throws Exception{
		// The base object is read again from the launching intent each time, so fields not on the
		// form, such as orgid, keep the values the screen was opened with.
		cyb3BackReason = (Cyb3BackReason)getIntent().getSerializableExtra("cyb3BackReason");
		Cyb3BackReason cyb3BackReasonNew = (Cyb3BackReason)ParamUtil.cloneObject(cyb3BackReason);

		cyb3BackReasonNew.setBrCode(brCode.getText().toString());
		cyb3BackReasonNew.setBrName(brName.getText().toString());
		cyb3BackReasonNew.setQuickCode(quickCode.getText().toString());
		cyb3BackReasonNew.setRemark(remark.getText().toString());
		return cyb3BackReasonNew;
	}

	/**
	 * Both checks run before the result is tested, so if both fields are empty both show an error
	 * and no request is sent.
	 */
	public void save(View view) throws Exception{
		boolean result = true;
		String bName = brName.getText().toString();
		String bCode = brCode.getText().toString();
 		// 明细验证
		if(Validation.isEmpty(bName)) {
			brName.setError("名称不能为空");
			result = false;
		}
		if(Validation.isEmpty(bCode)) {
			brCode.setError("编号不能为空");
			result = false;
		}
		if(result){
			showProgressBarDialog();
			List<NameValuePair> params = ParamUtil.getParamList(getNewCyb3BackReason(), "cyb3BackReason");
			cybServiceImpl.doMyExcute("cyb3BackReason_edit", params, Cyb3BackReason.class);
		}
	}

	@Override
	public void doRefresh(BaseMessage response) {
		hideProgressDialog();
		// On failure the screen stays open with the edited values, so saving can be retried.
		if (!response.isSuccess()) {
			Toast.makeText(this, "操作失败:\n" + response.getMsg(), Toast.LENGTH_SHORT).show();
			dismissProgressBarDialog();
			return;
		}
		if ("cyb3BackReason_edit".equals(response.getRequestCode())) {
			dismissProgressBarDialog();
			// The server's reply object is what goes back to the list, where ListUtil.updateItem
			// puts it in place of the matching entry.
			cyb3BackReason = (Cyb3BackReason)response.getData();
			Intent intent= new Intent();  
			intent.putExtra("cyb3BackReason", cyb3BackReason);
			// 100 is the result code the list screen checks for its edit branch, started with
			// request code 1.
			setResult(100, intent);
			finish();
		}
	}
}
