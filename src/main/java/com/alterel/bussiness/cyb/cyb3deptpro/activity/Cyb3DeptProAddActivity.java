/*
 * Form screen that creates or updates a department project record. The record arrives as a
 * serializable extra under PERFIX and fills the code and name fields. save checks the name, builds
 * a copy carrying the typed values and the current org id, and sends it as request
 * cyb3DeptPro_update. When doRefresh gets a success for that code, it returns the server's record
 * to the caller with result code 100 and closes the screen.
 */
package com.alterel.bussiness.cyb.cyb3deptpro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3deptpro.entity.Cyb3DeptPro;
import com.alterel.bussiness.cyb.cyb3deptpro.service.Cyb3DeptProServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

public class Cyb3DeptProAddActivity extends BaseActivity {

	protected static final String PERFIX="cyb3DeptPro";
	private EditText proCode;
	private EditText proName;
	private Cyb3DeptProServiceImpl service = new Cyb3DeptProServiceImpl(this);
	private Cyb3DeptPro cyb3DeptPro;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cyb3deptpro_cyb3deptpro_edit);
		proCode =(EditText)findViewById(R.id.proCode);
		proName =(EditText)findViewById(R.id.proName);
		setInitValue();
	}

	//设置表结构的初始值
	private void setInitValue() {
		Intent intent =getIntent();
		Cyb3DeptPro info = (Cyb3DeptPro)intent.getSerializableExtra(PERFIX);
		cyb3DeptPro=info;
		// Without an extra, a new empty record is used, so the same screen serves for adding.
		if(info!=null){
			proCode.setText(cyb3DeptPro.getProCode());
			proName.setText(cyb3DeptPro.getProName());
		}else{
			cyb3DeptPro = new Cyb3DeptPro();
		}
	}
	//取得表结构
	private Cyb3DeptPro getNewCyb3DeptProInfo() throws Exception{
		if(cyb3DeptPro == null){
			cyb3DeptPro = new Cyb3DeptPro();
		}
		// Form values are written onto the result of ParamUtil.cloneObject, so cyb3DeptPro keeps
		// its loaded values until doRefresh replaces it with the server's record.
		Cyb3DeptPro newInfo = (Cyb3DeptPro)ParamUtil.cloneObject(cyb3DeptPro);
		newInfo.setProCode(proCode.getText().toString());
		newInfo.setProName(proName.getText().toString());
		newInfo.setOrgid(Integer.valueOf(getOrgId()));
		return newInfo;
	}
	public void save(View view) throws Exception{

		// An empty name (length 0) stops here with a toast; a single character is enough to
		// submit.
		if(proName.getText().length()<1){
			
			Toast.makeText(getApplicationContext(), "名称不能为空", Toast.LENGTH_SHORT).show();
			
		}else{
			showProgressBarDialog();
			List<NameValuePair> paramList = ParamUtil.getParamList(getNewCyb3DeptProInfo(), PERFIX);
			service.saveCyb("cyb3DeptPro_update", paramList);
		}
	}
	
	
	
	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		if (message.isSuccess()) {
			if ("cyb3DeptPro_update".equals(message.getRequestCode())){
				Toast.makeText(Cyb3DeptProAddActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
				cyb3DeptPro = (Cyb3DeptPro) message.getData();
				Intent result = new Intent();
				result.putExtra(PERFIX, cyb3DeptPro);
				setResult(100, result);
				finish();
			}
		} else {
			Toast.makeText(this, "操作失败:\n" + message.getMsg(), Toast.LENGTH_SHORT).show();
		}
	}

}
