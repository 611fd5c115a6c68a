/*
 * Provides one form for both creating and editing a pay kind. setInitValue takes the entity from
 * the "cyfoodPaykind" intent extra, or creates one with stopIf 0 if the extra is missing. The
 * radio buttons and the type spinner write straight into that entity, while code, name and bank
 * are read from the views and from cwBaseBank only when saving. save checks the required fields,
 * sends "cyfoodPaykind_save", and doRefresh returns the saved entity to the caller with result 100
 * and finishes. The bank is chosen in CwBaseBankSelectActivity under request code 7.
 */
package com.alterel.bussiness.reception.cyfoodpaykind.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.reception.cyfoodpaykind.entity.CyfoodPaykind;
import com.alterel.bussiness.reception.cyfoodpaykind.service.PayKindServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CyfoodPaykindEditActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
	
	private EditText paykindCode;
	private EditText paykindName;
	private RadioButton stopIf0;
	private RadioButton stopIf1;
	private TextView bankName;
	private Spinner kindSpinner;
	
	private ArrayAdapter<String> bankAadapter;
	private int bankPosition = 0;

	private CyfoodPaykind cyfoodPaykind;
	private CwBaseBank cwBaseBank;
	
	/**
	 * Created when the field is initialised, with this activity; the service's responses come back
	 * through doRefresh.
	 */
	PayKindServiceImpl service = new PayKindServiceImpl(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.reception_cyfoodpaykind_cyfoodpaykind_edit);
		
		paykindCode = (EditText) findViewById(R.id.paykindCode);
		paykindName = (EditText) findViewById(R.id.paykindName);
		stopIf0 = (RadioButton) findViewById(R.id.stopIf0);
		stopIf1 = (RadioButton) findViewById(R.id.stopIf1);
		stopIf0.setOnCheckedChangeListener(this);
		stopIf1.setOnCheckedChangeListener(this);
		bankName = (TextView) findViewById(R.id.bankName);
		kindSpinner = (Spinner) findViewById(R.id.paykindTypeName);
		
		//设置初始值:如果是编辑,设置初始值
		setInitValue();
		
		// Spinner entries in display order. The "value" codes 1 to 5 are the paykindType stored on
		// the entity, so each entry's position is its value minus one.
		final List<Map<String,String>> kindMaps = new ArrayList<Map<String, String>>();
		Map<String,String> kindMap = new HashMap<String,String>();
		kindMap.put("text1","普通");
		kindMap.put("value","1");
		kindMaps.add(kindMap);
		
		Map<String,String> kindMap1 = new HashMap<String,String>();
		kindMap1.put("text1","现金");
		kindMap1.put("value","2");
		kindMaps.add(kindMap1);
		
		Map<String,String> kindMap2 = new HashMap<String,String>();
		kindMap2.put("text1","挂账");
		kindMap2.put("value","3");
		kindMaps.add(kindMap2);
		
		Map<String,String> kindMap3 = new HashMap<String,String>();
		kindMap3.put("text1","跑单");
		kindMap3.put("value","4");
		kindMaps.add(kindMap3);
		
		Map<String,String> kindMap4 = new HashMap<String,String>();
		kindMap4.put("text1","代金券");
		kindMap4.put("value","5");
		kindMaps.add(kindMap4);
		
		((View)bankName.getParent()).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The whole row holding the bank name opens the bank picker, not just the text.
				selectBank(bankName);
			}
		});
		
		//设置Spinner里面的数据适配器
        SimpleAdapter kindAdapter=new SimpleAdapter(Acitivity_This,kindMaps,android.R.layout.simple_spinner_item,new String[]{ "text1" },
        new int[]{android.R.id.text1});
        kindAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        kindSpinner.setAdapter(kindAdapter);
		
		//监听spiner的事件
        kindSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setVisibility(View.VISIBLE);
				// Position p stores the value p+1 parsed from the map, so position 4 stores type
				// 5. The spinner also reports its first selection after layout, so a new pay kind
				// gets type 1 unless the user picks another.
				cyfoodPaykind.setPaykindType(Integer.parseInt(kindMaps.get(position).get("value")));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
        // Types start at 1 but spinner positions start at 0, so a stored type of 3 selects
        // position 2. The listener is already in place, so this selection is also written back
        // through it.
        if(cyfoodPaykind != null && !Validation.isEmpty(cyfoodPaykind.getPaykindType())){
        	kindSpinner.setSelection(cyfoodPaykind.getPaykindType()-1);
        }
	}
	
	/**
	 * 设置初始值,有可能是新增加的,也有可能是点击ListView进入编辑
	 */
	private void setInitValue(){
		Intent intent = getIntent();
		//拿到cyfoodPaykind对象,如果不为空,进入的是编辑的页面,否则就是新增加的操作
		cyfoodPaykind= (CyfoodPaykind) intent.getSerializableExtra("cyfoodPaykind");
		// With no extra this is create mode: the form stays empty and cwBaseBank stays null until
		// a bank is picked.
		if(cyfoodPaykind == null) {
			cyfoodPaykind = new CyfoodPaykind();
			cyfoodPaykind.setStopIf(0);
		} else {
			//设置初始值
			paykindCode.setText(cyfoodPaykind.getPaykindCode());
			paykindName.setText(cyfoodPaykind.getPaykindName());
			bankName.setText(cyfoodPaykind.getBankName());
			// Only stopIf values 0 and 1 check a button; any other value leaves both unchecked.
			// setChecked fires onCheckedChanged, which writes the same value back.
			if(cyfoodPaykind.getStopIf() == 1) {
				stopIf1.setChecked(true);
			} else if(cyfoodPaykind.getStopIf() == 0) {
				stopIf0.setChecked(true);
			}
			
			// A bank object is rebuilt from the stored name and id so the pay kind can be saved
			// without picking a bank again. parseInt throws if the stored bank id is not a number.
			cwBaseBank = new CwBaseBank();
			cwBaseBank.setBankName(cyfoodPaykind.getBankName());
			cwBaseBank.setBankId(Integer.parseInt(cyfoodPaykind.getBankId()));
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both buttons report unchecking as well as checking, so only the button that is now
		// checked writes stopIf.
		switch(buttonView.getId()){
		case R.id.stopIf0:
			if(stopIf0.isChecked())
				cyfoodPaykind.setStopIf(0);
			break;
		case R.id.stopIf1:
			if(stopIf1.isChecked()) {
				cyfoodPaykind.setStopIf(1);
			}
			break;
		}
	}
	
	/**
	 * 把EditText控件中的内容copy到CyfoodPaykind中,以便提交到后台
	 * @return
	 * @throws Exception
	 */
	private CyfoodPaykind getNewCyfoodPaykind() throws Exception {
		// Form values are written to the object returned by ParamUtil.cloneObject rather than to
		// cyfoodPaykind itself.
		CyfoodPaykind cp = (CyfoodPaykind)ParamUtil.cloneObject(cyfoodPaykind);
		cp.setPaykindCode(paykindCode.getText().toString());
		cp.setPaykindName(paykindName.getText().toString());
		cp.setBankName(cwBaseBank.getBankName());
		cp.setBankId(cwBaseBank.getBankId()+"");
		
		cp.setOrgid(Integer.valueOf(getOrgId()));
		
		return cp;
	}

	/**
	 * 把当前内存中的数据发送至服务器端保存或更新
	 * @param v
	 * @throws Exception
	 */
	public void save(View v) throws Exception {
		// All three checks always run, so every empty field shows its error at the same time.
		boolean isSuccess = true;
		if(Validation.isEmpty(paykindCode.getText().toString())){
			paykindCode.setError("编号不能为空");
			isSuccess = false;
		}
		if(Validation.isEmpty(paykindName.getText().toString())){
			paykindName.setError("名称不能为空");
			isSuccess = false;
		}
		// bankName is given text only by setInitValue and onActivityResult, and both of them also
		// set cwBaseBank, which getNewCyfoodPaykind then reads.
		if(Validation.isEmpty(bankName.getText().toString())){
			bankName.setError("账户不能为空");
			isSuccess = false;
		}
		//如果没有错误
		if(isSuccess){
			showProgressBarDialog();
			List<NameValuePair> params = ParamUtil.getParamList(getNewCyfoodPaykind(), "cyfoodPaykind");
			// The bank id is sent again under the nested name "cyfoodPaykind.cwBaseBank.bankId",
			// in addition to the pairs built from the entity.
			params.add(new BasicNameValuePair("cyfoodPaykind.cwBaseBank.bankId", cwBaseBank.getBankId()+""));
			// The reply comes back later through doRefresh with request code "cyfoodPaykind_save".
			service.doMyExcute("cyfoodPaykind_save", params, CyfoodPaykind.class);
		}
	}
	/**
	 * 点击中转到下一个activity.......
	 * @param v
	 */
	public void selectBank(View v) {
		Intent intent = new Intent(this, CwBaseBankSelectActivity.class);
		// Request code 7 is matched in onActivityResult, which reads the bank only when the picker
		// returns result 100 with a "cwBaseBank" extra.
		startActivityForResult(intent ,7);
	}
	
	/**
	 * 获取数据成功以后,更新UI
	 * @param baseMessage
	 */
	@Override
	public void doRefresh(BaseMessage baseMessage) {
		hideProgressDialog();
		// On failure the form stays open with its values, so the user can correct them and save
		// again.
		if(!baseMessage.isSuccess()){
			Toast.makeText(CyfoodPaykindEditActivity.this,
					"操作失败:\n"+baseMessage.getMsg(),
					Toast.LENGTH_SHORT).show();
			dismissProgressBarDialog();
		} else {
			if("cyfoodPaykind_save".equals(baseMessage.getRequestCode())){
				dismissProgressBarDialog();
				cyfoodPaykind = (CyfoodPaykind) baseMessage.getData();
				Intent intent = new Intent();
				//把放置的cyfoodPaykind放置在Intent中并返回
				intent.putExtra("cyfoodPaykind", cyfoodPaykind);
				// Result 100 together with the "cyfoodPaykind" extra is what
				// CyfoodPaykindListActivity checks before it takes the entity.
				setResult(100, intent);
				finish();
			} 
		}
	}
	
	/**
	 * 点击中转选择以后，返回需要调用的内容
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 7
				&& resultCode == 100) {
			// Any exception here, such as null data, is only logged, and the previous bank and
			// text stay in place.
			try {
				cwBaseBank = (CwBaseBank) data.getSerializableExtra("cwBaseBank");
				bankName.setText(cwBaseBank.getBankName());
				// Clears the "account cannot be empty" error that save may have set earlier.
				bankName.setError(null);
			}catch (Exception e) {
				Log.e("e", "", e);
			}
		}
	}
}
