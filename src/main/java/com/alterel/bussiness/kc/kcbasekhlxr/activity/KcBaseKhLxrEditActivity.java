/*
 * Form screen that creates or edits one KcBaseKhLxr contact belonging to the KcBaseKh passed in
 * the intent. onCreate binds the fields and registers the activity as the check listener on the
 * four radio buttons, then setInitValue fills the form from an optional kcBaseKhLxr extra or
 * starts a fresh record. Radio changes write straight into kcBaseKhLxr, while the text fields are
 * read only when save builds a cloned copy and sends it under request code kcBaseKhLxr_edit.
 * doRefresh handles the reply: on success it hands the saved record back with result code 100 and
 * finishes, otherwise it shows the error.
 */
package com.alterel.bussiness.kc.kcbasekhlxr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekhlxr.entity.KcBaseKhLxr;
import com.alterel.bussiness.kc.kcbasekhlxr.service.KcBaseKhLxrServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcBaseKhLxrEditActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
	
	private EditText wldwLxr;
	private EditText position;
	private EditText wldwTel;
	private EditText wldwMobile;
	private EditText wldwFax;
	private EditText qq;
	private EditText EMail;

	private RadioButton sex1 ;
	private RadioButton sex0;
	private RadioButton ifPrimary1;
	private RadioButton ifPrimary0;

	private KcBaseKhLxr kcBaseKhLxr;
	
	private KcBaseKhLxrServiceImpl kcBaseKhLxrService = new KcBaseKhLxrServiceImpl(this);
	
	private TextView title ;
	
	private KcBaseKh kcBaseKh;
	private KcBaseKh selectKcBaseKh;
	String[] hpArr;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasekhlxr_kcbasekhlxr_edit);
		
		this.wldwLxr = (EditText)this.findViewById(R.id.wldwLxr);
		this.position = (EditText)this.findViewById(R.id.position);
		this.wldwTel = (EditText)this.findViewById(R.id.wldwTel);
		this.wldwMobile = (EditText)this.findViewById(R.id.wldwMobile);
		this.wldwFax = (EditText)this.findViewById(R.id.wldwFax);
		this.qq = (EditText)this.findViewById(R.id.qq);
		this.EMail = (EditText)this.findViewById(R.id.EMail);
		title = (TextView)this.findViewById(R.id.title);
		title.setText("客户联系人");
		
		this.sex0 = (RadioButton)this.findViewById(R.id.sex0);
		this.sex1 = (RadioButton)this.findViewById(R.id.sex1);
		this.ifPrimary1 = (RadioButton)this.findViewById(R.id.ifPrimary1);
		this.ifPrimary0 = (RadioButton)this.findViewById(R.id.ifPrimary0);
		
		this.sex0.setOnCheckedChangeListener(this);
		this.sex1.setOnCheckedChangeListener(this);
		this.ifPrimary1.setOnCheckedChangeListener(this);
		// Listeners are attached before setInitValue, so the setChecked calls there also fire
		// onCheckedChanged. This only writes the same value back, because kcBaseKhLxr is already
		// assigned by then.
		this.ifPrimary0.setOnCheckedChangeListener(this);
		
		setInitValue();
	}
	
	

	private void setInitValue(){
		// The kcBaseKh extra is required: getNewKcBaseKhLxr and save read its wldwId and name
		// without a null check.
		this.kcBaseKh =  (KcBaseKh) this.getIntent().getSerializableExtra("kcBaseKh");
		this.kcBaseKhLxr = (KcBaseKhLxr) this.getIntent().getSerializableExtra("kcBaseKhLxr");
		// With no contact extra this is a new contact, and sex and ifPrimary start at 0, so save
		// sends 0 for them even if no radio button is touched.
		if(kcBaseKhLxr==null){
			kcBaseKhLxr =  new KcBaseKhLxr();
			kcBaseKhLxr.setSex(0);
			kcBaseKhLxr.setIfPrimary(0);
		}else{
			this.wldwLxr.setText(this.kcBaseKhLxr.getWldwLxr());
			this.position.setText(this.kcBaseKhLxr.getPosition());
			this.wldwTel.setText(this.kcBaseKhLxr.getWldwTel());
			this.wldwMobile.setText(this.kcBaseKhLxr.getWldwMobile());
			this.wldwFax.setText(this.kcBaseKhLxr.getWldwFax());
			this.qq.setText(this.kcBaseKhLxr.getQq());
			this.EMail.setText(this.kcBaseKhLxr.getEMail());
			
			// A value other than 0 or 1 checks neither button, leaving them as the layout set
			// them.
			if(this.kcBaseKhLxr.getSex()==1){
				this.sex1.setChecked(true);
			}else if(this.kcBaseKhLxr.getSex()==0){
				this.sex0.setChecked(true);
			}
			
			if(this.kcBaseKhLxr.getIfPrimary()==1){
				this.ifPrimary1.setChecked(true);
			}else if(this.kcBaseKhLxr.getIfPrimary()==0){
				this.ifPrimary0.setChecked(true);
			}
		}
		
	}
	
	

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Each branch writes only when its own button is now checked, so an uncheck event leaves
		// the record as it is.
		switch (button.getId()) {
		case R.id.sex0:
			if(sex0.isChecked()){
				kcBaseKhLxr.setSex(0);
			}
			break;
		case R.id.sex1:
			if(sex1.isChecked()){
				kcBaseKhLxr.setSex(1);
			}
			break;
		case R.id.ifPrimary0:
			if(ifPrimary0.isChecked()){
				kcBaseKhLxr.setIfPrimary(0);
			}
			break;
		case R.id.ifPrimary1:
			if(ifPrimary1.isChecked()){
				kcBaseKhLxr.setIfPrimary(1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 取得最新的kcBaseKhLxr对象
	 * 
	 * @return
	 * @throws Exception 
	 */
	private KcBaseKhLxr getNewKcBaseKhLxr() throws Exception {
		// Works on a clone, so the held kcBaseKhLxr keeps its previous values until doRefresh
		// replaces it with the server's reply.
		KcBaseKhLxr newKcBaseKhLxr =  (KcBaseKhLxr) ParamUtil.cloneObject(this.kcBaseKhLxr);
		newKcBaseKhLxr.setWldwLxr(this.wldwLxr.getText().toString());
		newKcBaseKhLxr.setPosition(this.position.getText().toString());
		newKcBaseKhLxr.setWldwTel(this.wldwTel.getText().toString());
		newKcBaseKhLxr.setWldwMobile(this.wldwMobile.getText().toString());
		newKcBaseKhLxr.setWldwFax(this.wldwFax.getText().toString());
		newKcBaseKhLxr.setQq(this.qq.getText().toString());
		newKcBaseKhLxr.setEMail(this.EMail.getText().toString());
		//设置组织机构
		newKcBaseKhLxr.setOrgid(Integer.valueOf(this.getOrgId()));
		
		//设置单位
		newKcBaseKhLxr.setWldwId(this.kcBaseKh.getWldwId()+"");
		newKcBaseKhLxr.setWldwName(this.kcBaseKh.getWldwName());
		return newKcBaseKhLxr;
	}
	
	/**
	 * 
	 * 保存联系人
	 * 
	 * @param v
	 * @throws Exception 
	 */
	public void save(View v) throws Exception{
		boolean isBack = true;
		 // The contact name is the only field checked; when it is empty, the error shows on that
		 // field and nothing is sent.
		 if (Validation.isEmpty(this.wldwLxr.getText().toString())){
			 this.wldwLxr.setError("联系人不能为空");
			 isBack = false;
		 }
		 if(isBack){
			 this.showProgressBarDialog();
			List<NameValuePair> list = ParamUtil.getParamList(getNewKcBaseKhLxr(), "kcBaseKhLxr");
			// Besides the kcBaseKhLxr.* parameters from getParamList, the parent wldwId is sent
			// again under the nested key kcBaseKhLxr.kcBaseKh.wldwId.
			list.add(new BasicNameValuePair("kcBaseKhLxr.kcBaseKh.wldwId", this.kcBaseKh.getWldwId()+""));
			// doRefresh recognises the reply by this same request code string.
			this.kcBaseKhLxrService.doMyExcute("kcBaseKhLxr_edit",list, KcBaseKhLxr.class);
		 }
	}

	@Override
	public void doRefresh(BaseMessage bbase) {
		//关闭窗口
		this.hideProgressDialog();
		if (bbase.isSuccess()) 
		{
			if("kcBaseKhLxr_edit".equals(bbase.getRequestCode()))
			{
				this.dismissProgressBarDialog();
				// The record returned by the server replaces the local one and is what gets handed
				// back to the caller.
				this.kcBaseKhLxr = (KcBaseKhLxr) bbase.getData();
				
				Intent intent =   new Intent();  
				intent.putExtra("kcBaseKhLxr", this.kcBaseKhLxr);
				// Result code 100 is the value KcBaseKhLxrListActivity checks before it reloads
				// its list.
				this.setResult(100, intent); 
				this.finish();
			}
		}
		else
		{
			// On failure the screen stays open with the form intact, so the user can correct it
			// and save again.
			String reason = "操作失败:\n";
			reason += bbase.getMsg();
			this.showToast(reason);
			this.dismissProgressBarDialog();
			
		}
	}
}
