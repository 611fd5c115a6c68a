/*
 * Edits the name and code of an existing customer category passed in the intent. setInitValue
 * fills the form from it. save checks the fields, builds an updated copy and sends
 * kcBaseKhfl_edit. doRefresh returns the server's object to the caller with result code 100 and
 * closes.
 */
package com.alterel.bussiness.kc.kcbasekhfl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekhfl.entity.KcBaseKhfl;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

public class KcBaseKhflEditActivity extends BaseActivity {
	private KCServiceImpl kcService = new KCServiceImpl(this);
	private EditText flCode;
	private EditText flName;
	/**
	 * Holds the id as text; save parses it back, so it must contain digits.
	 */
	private TextView flId;
	private KcBaseKhfl khfl;
	private TextView editText;
	private String text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasekhfl_khfl_edit);
		this.flCode = (EditText) findViewById(R.id.khflCode);
		this.flName = (EditText) findViewById(R.id.khflName);
		this.flId = (TextView) findViewById(R.id.khflId);
		this.editText = (TextView) findViewById(R.id.editText);
		setInitValue();
	}

	private void setInitValue() {
		this.khfl = (KcBaseKhfl) getIntent().getSerializableExtra("kcBaseKhfl");
		this.text = (String)getIntent().getSerializableExtra("text");
		if (khfl == null) {
			this.khfl = new KcBaseKhfl();
		}
		flName.setText(khfl.getFlName());
		flCode.setText(khfl.getFlCode());
		flId.setText(khfl.getFlId()+"");
		// Shows the caller's path plus this category's name.
		editText.setText(text+"-"+khfl.getFlName());
	}

	/**
	 * The category is reread from the intent, so the copy always starts from what the caller sent.
	 * Parent id, level and sortcode are copied unchanged, so an edit never moves the category in
	 * the tree.
	 */
	private KcBaseKhfl getNewKcBaseKhfl() throws Exception {
		if (khfl == null) {
			this.khfl = new KcBaseKhfl();
		}
		this.khfl = (KcBaseKhfl) getIntent().getSerializableExtra("kcBaseKhfl");
		// 为kcBaseKhflAdd这个对象赋值
		KcBaseKhfl kcBaseKhflAdd = (KcBaseKhfl) ParamUtil.cloneObject(khfl);
		kcBaseKhflAdd.setFlId(Integer.parseInt(flId.getText().toString()));
		kcBaseKhflAdd.setFlName(flName.getText().toString());
		kcBaseKhflAdd.setFlCode(flCode.getText().toString());
		// 初始化5个属性参数 start
		kcBaseKhflAdd.setFlParentId(khfl.getFlParentId());
		kcBaseKhflAdd.setLevelid(khfl.getLevelid());
		kcBaseKhflAdd.setSortcode(khfl.getSortcode());
		
		// Replaces the segment at index level-1 and rebuilds with a trailing '/', e.g. A/B at
		// level 2 renamed C gives A/C/. split drops trailing empty parts, so A/B/ also gives two
		// segments. Length 0 occurs only when the full name is made of '/' alone.
		String[] str = khfl.getKhflAllName().split("/");
		if(str.length==0){
			kcBaseKhflAdd.setKhflAllName(kcBaseKhflAdd.getFlName());
		}else{
			String allName="";
			for (int i = 0; i < str.length; i++) {
				if(i==khfl.getLevelid()-1){
					str[i]=kcBaseKhflAdd.getFlName();
				}
				allName+=str[i]+"/";
			}
			kcBaseKhflAdd.setKhflAllName(allName);
		}
		// 初始化5个属性参数 end
		kcBaseKhflAdd.setOrgid(Integer.valueOf(getOrgId()));
		return kcBaseKhflAdd;
	}

	public void save(View view) throws Exception {
		if (Validation.isEmpty(flName.getText().toString())) {
			Toast.makeText(getApplicationContext(), "客户分类名称不能为空", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		
		if (Validation.isEmpty(flCode.getText().toString())) {
			   Toast.makeText(getApplicationContext(), "客户分类编码不能为空",
					   Toast.LENGTH_SHORT).show();
			   return;
		}
		List<NameValuePair> params = ParamUtil.getParamList(getNewKcBaseKhfl(), "kcBaseKhfl");
		kcService.doMyExcute("kcBaseKhfl_edit", params, KcBaseKhfl.class);
	}

	@Override
	public void doRefresh(BaseMessage obj) {
		if (!obj.isSuccess()) {
			Toast.makeText(this, "操作失败:\n" + obj.getMsg(), Toast.LENGTH_SHORT).show();
			return;
		}
		// The server's object, not the local copy, goes back to the caller.
		if ("kcBaseKhfl_edit".equals(obj.getRequestCode())) {
			khfl=(KcBaseKhfl) obj.getData();
			Intent it = new Intent();
			it.putExtra("kcBaseKhfl", khfl);
			setResult(100, it);
			finish();
		}
	}
}
