/*
 * Add screen for a bill memo. It fills the code and remark fields from any memo passed in the
 * intent. On save it checks that the code is not empty, builds a memo from the entered values and
 * the organisation id, and sends it through the service as prefixed parameters. The reply arrives
 * later in doRefresh, which on success returns the saved memo with result code 100 and closes the
 * screen.
 */
package com.alterel.bussiness.cyb.cyb3billmemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3billmemo.entity.Cyb3BillMemo;
import com.alterel.bussiness.cyb.cyb3billmemo.service.Cyb3BillMemoServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

public class Cyb3BillMemoAddActivity extends BaseActivity{

	private EditText bmCode;
	
	private EditText remark;

	private Cyb3BillMemoServiceImpl cwService = new Cyb3BillMemoServiceImpl(this);;
	
	protected static final String PERFIX = "cyb3BillMemo";

	private Cyb3BillMemo cyb3BillMemo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cyb3billmemo_cyb3billmemo_edit);
		bmCode = (EditText)findViewById(R.id.bmCode);
		remark = (EditText)findViewById(R.id.remark);
		setInitValue();
	}
	
	
	private void setInitValue() {
		// A memo passed under the key cyb3BillMemo pre-fills the form; without one a blank memo is
		// used, so later steps never see null.
		cyb3BillMemo =  (Cyb3BillMemo) getIntent().getSerializableExtra("cyb3BillMemo");
		if(cyb3BillMemo != null) {
			bmCode.setText(cyb3BillMemo.getBmCode());
			remark.setText(cyb3BillMemo.getRemark());
		}else {
			cyb3BillMemo = new Cyb3BillMemo();
		}
	}


	private Cyb3BillMemo getNewCyb3BillMemoInfo() throws Exception{
		if(cyb3BillMemo == null) {
			cyb3BillMemo = new Cyb3BillMemo();
		}
		// The entered values go onto the object returned by cloneObject. The held memo field is
		// replaced only when doRefresh receives the saved memo.
		Cyb3BillMemo cyb3BillMemoInfo = (Cyb3BillMemo) ParamUtil.cloneObject(cyb3BillMemo);
		cyb3BillMemoInfo.setBmCode(bmCode.getText().toString());
		cyb3BillMemoInfo.setRemark(remark.getText().toString());
		cyb3BillMemoInfo.setOrgid(Integer.valueOf(getOrgId()));
		return cyb3BillMemoInfo;
	}
	
	public void save(View v) throws Exception{
		// An empty code stops the save before the progress dialog opens, so there is nothing to
		// dismiss.
		if(bmCode.getText().length()< 1) {
			Toast.makeText(getApplicationContext(), "编号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		showProgressBarDialog();
		List<NameValuePair> paramList = ParamUtil.getParamList(getNewCyb3BillMemoInfo(), PERFIX);
		// doRefresh recognises the reply to this save by matching the request code
		// cyb3BillMemo_update.
		cwService.saveCyb(PERFIX + "_" + "update", paramList);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		// The dialog is dismissed before the success check, so it closes on failure as well as on
		// success.
		dismissProgressBarDialog();
		if(!msg.isSuccess()) {
			Toast.makeText(this, "操作失败:\n" + msg.getMsg(), Toast.LENGTH_SHORT).show();
			return;
		}
		if((PERFIX  + "_" + "update").equals(msg.getRequestCode())) {
			Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
			cyb3BillMemo = (Cyb3BillMemo)msg.getData();
			Intent data = new Intent();
			data.putExtra("cyb3BillMemo", cyb3BillMemo);
			// Result code 100 is what the list screen checks in onActivityResult before it reads
			// the returned memo.
			setResult(100, data);
			finish();
		}
	}

}
