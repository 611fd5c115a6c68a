/*
 * Edits an existing request's code, name and kind and submits the changes to the service. On
 * create it copies the Cyb3Request passed in the intent into the fields, falling back to a new
 * record if none was passed, and starts loading the kind list. Tapping the kind row opens a picker
 * once that list has arrived. save() validates the form, builds a record from the base record plus
 * the form values and posts it. doRefresh returns the saved record to the list screen with result
 * code 100.
 */
package com.alterel.bussiness.cyb.cyb3request.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3request.entity.Cyb3Request;
import com.alterel.bussiness.cyb.cyb3request.service.Cyb3RequestServiceImpl;
import com.alterel.bussiness.cyb.cyb3requestkind.adapter.Cyb3RequestKindSelectAdapter;
import com.alterel.bussiness.cyb.cyb3requestkind.entity.Cyb3RequestKind;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Cyb3RequestEditActivity extends BaseActivity{
	protected static final String PERFIX = "cyb3Request";
	/**
	 * Base record from the intent, or a new instance if none was passed; a successful save
	 * replaces it with the record from the reply.
	 */
	private Cyb3Request cyb3Request;
	/**
	 * Kind choices; null until the cyb3RequestKind_list reply is handled in doRefresh.
	 */
	private List<Cyb3RequestKind> rkList;
	private EditText rqCode;
	private EditText rqName;
	private TextView rkName;
	/**
	 * Keeps the selected kind's id as a string; setInitValue and the picker write it, and save
	 * reads it.
	 */
	private EditText rkId;
	private Cyb3RequestServiceImpl cwService = new Cyb3RequestServiceImpl(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cyb3request_cyb3request_edit);
		rqCode = (EditText) findViewById(R.id.rqCode);
		rqName = (EditText) findViewById(R.id.rqName);
		rkName = (TextView) findViewById(R.id.rkName);
		rkId = (EditText) findViewById(R.id.rkId);
		this.setInitValue();
		this.getCyb3RkValue();
		((View)findViewById(R.id.rkName).getParent()).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					select_Cyb3Rk(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	
	/**
	 * 开启加载口味类型。
	 */
	private void getCyb3RkValue() {
		cwService.getCYB3Kind("cyb3RequestKind_list","");
	}
	
	private void select_Cyb3Rk(View view) {
		// When the kinds are not loaded yet, this only starts another load and returns while the
		// list is still null, so the user must tap again later.
		if (rkList == null) {
			this.showToast("获取信息中....");
			getCyb3RkValue();
			if (rkList == null)
				return;
		}
		final Cyb3RequestKindSelectAdapter adapter = new Cyb3RequestKindSelectAdapter(this, rkList);
		new AlertDialog.Builder(this).setTitle("选择口味类型").setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Cyb3RequestKind rkId = rkList.get(which);
				// +"" converts the kind id to text for the field, while the kind name is shown on
				// the label.
				Cyb3RequestEditActivity.this.rkId.setText(rkId.getRkId()+"");
				Cyb3RequestEditActivity.this.rkName.setText(rkId.getRkName());
				
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	private void setInitValue() {
		Cyb3Request cyb3Request = (Cyb3Request) getIntent().getSerializableExtra(
				"cyb3Request");
		this.cyb3Request = cyb3Request;
		if (cyb3Request != null) {
			rqCode.setText(cyb3Request.getRqCode());
			rqName.setText(cyb3Request.getRqName());
			rkId.setText(cyb3Request.getRkId());
			rkName.setText(cyb3Request.getRkName());
		}else{
			this.cyb3Request = new Cyb3Request();
		}
	}

	private Cyb3Request getNewCyb3RequestInfo() throws Exception{
		 if(cyb3Request == null){
		 	cyb3Request = new Cyb3Request();
		 }
		 Cyb3Request aOrder = (Cyb3Request)ParamUtil.cloneObject(cyb3Request);
		 
		 aOrder.setRqCode(this.rqCode.getText().toString());
		 aOrder.setRqName(this.rqName.getText().toString());
		 aOrder.setRkId(this.rkId.getText().toString());
		 aOrder.setRkName(this.rkName.getText().toString());
		 
		 aOrder.setOrgid(Integer.valueOf(this.getOrgId()));
		
		 return aOrder;
	}
	
	public void save(View view) throws Exception {
		// Code, name and kind are checked in that order; the first empty one raises a toast and
		// ends the save before the progress dialog appears.
		if(Validation.isEmpty(rqCode.getText().toString())){
			Toast.makeText(getApplicationContext(), "编号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if(Validation.isEmpty(rqName.getText().toString())){
			Toast.makeText(getApplicationContext(), "名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if(Validation.isEmpty(rkName.getText().toString())){
			Toast.makeText(getApplicationContext(), "口味类别不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		this.showProgressBarDialog();
		List<NameValuePair> nameValuePairs = ParamUtil.getParamList(
				getNewCyb3RequestInfo(), "cyb3Request");
		// Besides the cyb3Request-prefixed fields, the kind id is sent under the nested
		// cyb3Request.cyb3RequestKind.rkId name.
		nameValuePairs.add(new BasicNameValuePair("cyb3Request.cyb3RequestKind.rkId", getNewCyb3RequestInfo().getRkId()));
		cwService.saveCyb("cyb3Request_update",nameValuePairs);
		
	}
	
	@Override
	public void doRefresh(BaseMessage baseMessage) {
		this.dismissProgressBarDialog();
		if (!baseMessage.isSuccess()) {
			Toast.makeText(this, "操作失败:\n" + baseMessage.getMsg(), Toast.LENGTH_SHORT).show();
		} else {
			// The list screen starts this screen with request code 1 and, on result code 100,
			// passes the returned record to ListUtil.updateItem.
			if("cyb3Request_update".equals(baseMessage.getRequestCode())){
				Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
				this.cyb3Request = (Cyb3Request) baseMessage.getData();
				Intent data = new Intent();
				data.putExtra("cyb3Request", cyb3Request);
				this.setResult(100, data);
				this.finish();
			}
			// A kind list reply only sets rkList.
			if("cyb3RequestKind_list".equals(baseMessage.getRequestCode())){
				rkList = (List<Cyb3RequestKind>) baseMessage.getData();
			}
		}
	}
}
