/*
 * Creates a child category under the record passed in the intent, or a root category if that
 * record has no parent id, and saves it to the service in two steps. setInitValue reads the intent
 * record and the label, and sets the two radio buttons. save checks the name and code, builds the
 * new record with getNewKcBaseHpfl and sends "kcBaseHpfl_add". doRefresh takes the server's
 * record, which now has its id, adds that id to the sortcode and sends "kcBaseHpfl_edit". It then
 * returns the record with result code 100 and finishes.
 */
package com.alterel.bussiness.kc.kcbasehpfl.activity;

import android.content.Intent;
import android.os.Bundle;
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

public class KcBaseHpflAddActivity extends BaseActivity{
	
	/**
	 * The service is built with this activity; doRefresh below picks out its replies by request
	 * code.
	 */
	private KCServiceImpl kcService = new KCServiceImpl(this);
	/**
	 * Starts as the intended parent from the intent, and is replaced in doRefresh by the record
	 * the server returns.
	 */
	private KcBaseHpfl hpfl;
	private EditText flCode;
	private EditText flName;
	private TextView editText;
	private RadioButton isCybItemKindRB;
	private RadioButton notCybItemKindRB;
	private String text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasehpfl_hpfl_edit);
		flCode = (EditText) findViewById(R.id.kcBaseHpfl_code);
		flName = (EditText) findViewById(R.id.kcBaseHpfl_name);
		editText = (TextView) findViewById(R.id.editText);
		
		isCybItemKindRB = (RadioButton) findViewById(R.id.rb_iscybitemkind);
		notCybItemKindRB = (RadioButton) findViewById(R.id.rb_notcybitemkind);
		setInitValue();
	}
	
	private void setInitValue() {
		// The "kcBaseHpfl" extra is the parent to add under; "text" is a label, shown only when it
		// is not empty.
		hpfl = (KcBaseHpfl) getIntent().getSerializableExtra("kcBaseHpfl");
		text = (String) getIntent().getSerializableExtra("text");
		if(hpfl==null){
			hpfl = new KcBaseHpfl();
		}
		
		if(!Validation.isEmpty(text)){
			editText.setText(text);
		}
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
	 * 新建货品分类对象
	 * @throws Exception 
	 */
	private KcBaseHpfl getNewKcBaseHpfl() throws Exception{
		
		// The new record starts from the parent's fields, such as its sortcode and full name, and
		// the hierarchy fields below then turn it into a child.
		KcBaseHpfl _hpfl1 = (KcBaseHpfl) ParamUtil.cloneObject(hpfl);
		
		// A null parent id makes a root: parent id 0, level 1, and its own name as its full name.
		if(hpfl.getFlParentId() == null){
			_hpfl1.setFlParentId(0);
			_hpfl1.setLevelid(1);
			_hpfl1.setHpflAllName(flName.getText().toString());
			_hpfl1.setOrgid(Integer.valueOf(this.getOrgId())); 
			
		}else{
			// For a child, the full name is added to the parent's, so "A" plus "B" gives "A/B".
			// The parent's id becomes the parent id, and the level goes up by one, for example
			// from 2 to 3. The sortcode is kept as the parent's so that doRefresh can add the new
			// id to it.
			_hpfl1.setHpflAllName((_hpfl1.getHpflAllName())+"/"+flName.getText().toString());
			_hpfl1.setSortcode(_hpfl1.getSortcode());
			_hpfl1.setFlParentId(_hpfl1.getFlId());
			_hpfl1.setLevelid(_hpfl1.getLevelid()+1);
			_hpfl1.setOrgid(Integer.valueOf(this.getOrgId())); 
		}
		// The id is cleared so that the server assigns a new one.
		_hpfl1.setFlId(null);  
		
		_hpfl1.setFlName(flName.getText().toString());
		_hpfl1.setFlCode(flCode.getText().toString());
		
		_hpfl1.setIfCybItemKind(isCybItemKindRB.isChecked()?1:0);  
		return _hpfl1;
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
		
		 // The reply comes back to doRefresh with the request code "kcBaseHpfl_add".
		 kcService.doMyExcute("kcBaseHpfl_add", params, KcBaseHpfl.class); 
	}

	@Override
	public void doRefresh(BaseMessage message) {
		// On failure the screen stays open with the entered values, so the user can save again.
		if (!message.isSuccess()) {
			Toast.makeText(this, "操作失败:\n" + message.getMsg(), Toast.LENGTH_SHORT).show();
			return;
		}
		if("kcBaseHpfl_add".equals(message.getRequestCode())){
			hpfl = (KcBaseHpfl) message.getData();
			
			// The sortcode needs the id the server assigns, so it is set only now and saved with a
			// second request. A root gets "<orgId>/<flId>/"; for example, org 5 and id 12 give
			// "5/12/". The parent id must not be null here.
			if(hpfl.getFlParentId()==0){
				String num = Integer.parseInt(this.getOrgId())+"/"+hpfl.getFlId()+"/";
				hpfl.setSortcode(num);
			}else{
				String num = hpfl.getSortcode()+hpfl.getFlId()+"/";
				hpfl.setSortcode(num);
			}
			List<NameValuePair> params = ParamUtil.getParamList(hpfl, "kcBaseHpfl");
			kcService.doMyExcute("kcBaseHpfl_edit", params, KcBaseHpfl.class);
			
			Intent intent = new Intent();
			intent.putExtra("kcBaseHpfladd", hpfl);
			// The caller gets the saved record under the extra "kcBaseHpfladd" with result code
			// 100.
			setResult(100, intent);
			finish();
		}
	}

}
