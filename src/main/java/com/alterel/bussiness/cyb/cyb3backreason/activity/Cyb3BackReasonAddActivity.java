/*
 * Screen for adding a back reason. onCreate binds the four input fields and fills them from the
 * "cyb3BackReason" extra if one was passed, else starts from a blank object. save checks that name
 * and code are not empty, builds the request object from the form, stamps the org id and sends the
 * "cyb3BackReason_add" request. doRefresh takes the reply and, on success, returns the saved
 * object under the same extra with result code 100 before finishing.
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

public class Cyb3BackReasonAddActivity extends BaseActivity{
	private Cyb3BackReason cyb3BackReason;
	/**
	 * Replies to requests sent through this service are handled in doRefresh, matched by request
	 * code.
	 */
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
	 * The blank fallback keeps cyb3BackReason non-null, so getNewCyb3BackReason always has an
	 * object to clone.
	 */
	private void setInitValue(){
		cyb3BackReason = (Cyb3BackReason)getIntent().getSerializableExtra("cyb3BackReason");
		if(cyb3BackReason!=null){
			brCode.setText(cyb3BackReason.getBrCode());
			brName.setText(cyb3BackReason.getBrName());
			quickCode.setText(cyb3BackReason.getQuickCode());
			remark.setText(cyb3BackReason.getRemark());
		}else{
			cyb3BackReason= new Cyb3BackReason();
		}

	}

	private Cyb3BackReason getNewCyb3BackReason() throws Exception{
		if(cyb3BackReason==null){
			cyb3BackReason = new Cyb3BackReason();
		}
		// Form values are written onto the object returned by ParamUtil.cloneObject rather than
		// set on the held field directly.
		Cyb3BackReason cyb3BackReasonNew = (Cyb3BackReason)ParamUtil.cloneObject(cyb3BackReason);

		cyb3BackReasonNew.setBrCode(brCode.getText().toString());
		cyb3BackReasonNew.setBrName(brName.getText().toString());
		cyb3BackReasonNew.setQuickCode(quickCode.getText().toString());
		cyb3BackReasonNew.setRemark(remark.getText().toString());
		// Unlike the edit screen, the add form sets orgid from getOrgId().
		cyb3BackReasonNew.setOrgid(Integer.valueOf(getOrgId()));
		return cyb3BackReasonNew;
	}

	/**
	 * Both checks run before the result is tested, so when name and code are both empty both
	 * fields show an error and no request is sent.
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
			// The dialog shown here is dismissed in doRefresh on both the failure and the success
			// path.
			showProgressBarDialog();
			List<NameValuePair> params = ParamUtil.getParamList(getNewCyb3BackReason(), "cyb3BackReason");
			cybServiceImpl.doMyExcute("cyb3BackReason_add", params, Cyb3BackReason.class);
		}
	}

	@Override
	public void doRefresh(BaseMessage response) {
		hideProgressDialog();
		// On failure the screen stays open with the form intact, so the user can correct it and
		// press save again.
		if (!response.isSuccess()) {
			Toast.makeText(this, "操作失败:\n" + response.getMsg(), Toast.LENGTH_SHORT).show();
			dismissProgressBarDialog();
			return;
		}
		if ("cyb3BackReason_add".equals(response.getRequestCode())) {
			dismissProgressBarDialog();
			// The object returned is the server's reply data, not the one built from the form.
			cyb3BackReason = (Cyb3BackReason)response.getData();
			Intent intent= new Intent();  
			intent.putExtra("cyb3BackReason", cyb3BackReason);
			// 100 is the result code the list screen checks in onActivityResult before using the
			// extra.
			setResult(100, intent);
			finish();
		}
	}
}
