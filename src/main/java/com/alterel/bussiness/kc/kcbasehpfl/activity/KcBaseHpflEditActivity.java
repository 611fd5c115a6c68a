/*
 * Edits the name, code and flag of the category passed in the intent, and sends the changed record
 * to the service. setInitValue fills the fields, the id view and a title of the form "label-name".
 * save checks the input and builds the record with getNewKcBaseHpfl. That method keeps the parent,
 * level and sortcode of the passed record and rewrites one part of its full name. doRefresh
 * returns the server's record under "kcBaseHpfl" with result code 100 and finishes.
 */
package com.alterel.bussiness.kc.kcbasehpfl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehpfl.entity.KcBaseHpfl;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 编辑货品分类
 */
public class KcBaseHpflEditActivity extends BaseActivity{
	
	private KCServiceImpl kcService = new KCServiceImpl(this);
	private KcBaseHpfl hpfl;
	private EditText flCode;
	private EditText flName;
	/**
	 * Holds the record id as text; getNewKcBaseHpfl parses it back with Integer.parseInt, so the
	 * passed record must have a numeric id.
	 */
	private TextView flId;
	private TextView editText;
	private String text;
	private RadioButton isCybItemKindRB;
	private RadioButton notCybItemKindRB;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasehpfl_hpfl_edit);
		flCode = (EditText) findViewById(R.id.kcBaseHpfl_code);
		flName = (EditText) findViewById(R.id.kcBaseHpfl_name);
		flId = (TextView) findViewById(R.id.hpflId);
		editText = (TextView) findViewById(R.id.editText);
		
		isCybItemKindRB = (RadioButton) findViewById(R.id.rb_iscybitemkind);
		notCybItemKindRB = (RadioButton) findViewById(R.id.rb_notcybitemkind);
		setInitValue();
	}
	
	private void setInitValue() {
		hpfl = (KcBaseHpfl) getIntent().getSerializableExtra("kcBaseHpfl");
		text = (String) getIntent().getSerializableExtra("text");
		
		if(hpfl==null){
			hpfl = new KcBaseHpfl();
		}
		Log.e("setInitValue", ""+ hpfl.getIfCybItemKind());
		flName.setText(hpfl.getFlName());
		flCode.setText(hpfl.getFlCode());
		flId.setText(""+hpfl.getFlId());
		// The title joins the passed label and the name with "-", so "Parts" and "B" give
		// "Parts-B".
		editText.setText(text+"-"+hpfl.getFlName());
		
		boolean flag = false;
		// A flag of null or 1 checks the first button, and any other value checks the second; both
		// buttons are set so that exactly one is checked.
		if(hpfl.getIfCybItemKind()==null || hpfl.getIfCybItemKind()==1){
			flag = true;
		}
		isCybItemKindRB.setChecked(flag);
		notCybItemKindRB.setChecked(!flag);
	}

	/**
	 * 根据输入生成修改后的货品分类对象
	 * @throws Exception 
	 */
	private KcBaseHpfl getNewKcBaseHpfl() throws Exception{
		
		if(this.hpfl==null){
			this.hpfl = new KcBaseHpfl();
		}
		
		// The base is read again from the intent, so the parent, level and sortcode are always
		// those of the record that was passed. Only the name, code and flag come from the views.
		this.hpfl = (KcBaseHpfl)getIntent().getSerializableExtra("kcBaseHpfl");
		KcBaseHpfl _hpfl = (KcBaseHpfl) ParamUtil.cloneObject(hpfl);
		_hpfl.setFlId(Integer.parseInt(flId.getText().toString()));
		_hpfl.setFlName(flName.getText().toString());
		_hpfl.setFlCode(flCode.getText().toString());
		_hpfl.setFlParentId(this.hpfl.getFlParentId());
		_hpfl.setLevelid(this.hpfl.getLevelid());
		_hpfl.setSortcode(this.hpfl.getSortcode());
		_hpfl.setIfCybItemKind(isCybItemKindRB.isChecked()?1:0);  
		
		// Rebuilds the full name with a "/" between parts, replacing the part at index levelid - 1
		// with the entered name. For example, "A/B" at level 2 with the name "C" gives "A/C". The
		// stored full name must not be null.
		String hpflallname = this.hpfl.getHpflAllName();
		String[] parts = hpflallname.split("/");
		String result = ""; 
		// Only a full name made of nothing but "/" splits into no parts; in that case the name
		// alone is used.
		if(parts.length == 0){
			_hpfl.setHpflAllName(_hpfl.getFlName());
		}else{
			for (int i = 0; i < parts.length; i++) {
				// If levelid is outside 1..parts.length, no part matches, and the old names are
				// joined again unchanged.
				if(i == this.hpfl.getLevelid() - 1){
					parts[i] = _hpfl.getFlName();
				}
				result += (i > 0 ? "/" : "") + parts[i];
			}
			_hpfl.setHpflAllName(result);
		}
		
		// The organisation id always comes from the current session, not from the passed record.
		_hpfl.setOrgid(Integer.valueOf(this.getOrgId())); 
		
		return _hpfl;
	}
	
	/**
	 * 提交数据
	 * @throws Exception 
	 */
	public void save(View v) throws Exception {
		//非空判断
		if (Validation.isEmpty(flName.getText().toString())) {
			// The name is checked before the code, so only the first empty field is reported.
			Toast.makeText(getApplicationContext(),
					"货品分类名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}else if(Validation.isEmpty(flCode.getText().toString())){
			Toast.makeText(getApplicationContext(),
					"货品分类编码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		KcBaseHpfl newh = getNewKcBaseHpfl();
		
		List<NameValuePair> params = ParamUtil.getParamList(newh, "kcBaseHpfl");

		// The reply comes back to doRefresh with the request code "kcBaseHpfl_edit".
		kcService.doMyExcute("kcBaseHpfl_edit", params, KcBaseHpfl.class); 
	}

	@Override
	public void doRefresh(BaseMessage message) {
		// On failure the screen stays open, so the user can change the values and save again.
		if (!message.isSuccess()) {
			Toast.makeText(this, "操作失败:\n" + message.getMsg(), Toast.LENGTH_SHORT).show();
			return;
		}
		if("kcBaseHpfl_edit".equals(message.getRequestCode())){
			// The caller gets the record the server returned, not the one built locally.
			hpfl = (KcBaseHpfl) message.getData();
			
			Intent intent = new Intent();
			//把返回数据存入Intent  
			intent.putExtra("kcBaseHpfl", hpfl);
			//设置返回数据  
			setResult(100, intent);  
			finish();
		}
	}

}
