/*
 * Edits one label record and sends it to LabelService. onCreate finds the views, then
 * initIntentVal fills the form from the label in saved state, the intent, or a new label with
 * status "1". The user can pick a bound product through KcBaseHpSelectActivity, or fill the codes
 * by a UHF scan whose chosen entries are joined in afterScan. save copies the form into the label
 * and posts it. Replies reach doRefresh, which closes the screen with RESULT_OK after a save, or
 * adds the product found for a scanned tag to the select-label dialog.
 */
package com.alterel.bussiness.basemanage.label.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.basemanage.label.entity.LabelInfo;
import com.alterel.bussiness.basemanage.label.service.LabelService;
import com.alterel.bussiness.basemanage.label.util.LabelUtil;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.SelectLabelDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LabelEditActivity extends BaseActivity{
	private LabelInfo label;
	private KcBaseHp hp;
	private EditText labelCodesEt;
	private EditText remarkEt;
	private TextView hpNameTv;
	/**定义状态的单选框*/
	private RadioGroup labelstateRg;
	/**
	 * onActivityResult checks this code to recognise the product picker's reply.
	 */
	final public static int REQUEST_CODE_SELECTHP = 11;//请求码:选择产品列表
	private LabelService mService;
	private Button scanBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basemanage_label_edit);
		mService = new LabelService(Acitivity_This);
		// findViews must run before initIntentVal, which writes into the views it finds.
		findViews();
		initIntentVal(savedInstanceState);
	}
	/**
	 * 方法描述：加载控件
	 */
	private void findViews(){
		labelCodesEt = (EditText) findViewById(R.id.et_labelCodes);
		remarkEt = (EditText) findViewById(R.id.et_remark);
		hpNameTv = (TextView) findViewById(R.id.bindHp);
		labelstateRg = (RadioGroup) findViewById(R.id.rg_labelstate);
		labelCodesEt.setHorizontallyScrolling(false);
		scanBtn=(Button) findViewById(R.id.btn_scan);
		// The scan button becomes visible only when LabelUtil.isValidUseLabel returns true;
		// otherwise it keeps its layout visibility.
		if(LabelUtil.isValidUseLabel()){
			scanBtn.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 方法描述：提取参数
	 * @param savedInstanceState
	 */
	private void initIntentVal(Bundle savedInstanceState){
		// Saved state wins over the intent, so a recreated screen restores the label stored by
		// onSaveInstanceState, including a product picked before recreation.
		if(savedInstanceState!=null&&savedInstanceState.getSerializable("LabelInfo") != null){
			label = (LabelInfo) savedInstanceState.getSerializable("LabelInfo");
		}else{
			Intent intent = getIntent();
			if(intent==null) {
				label=new LabelInfo();
				// A new label starts with status "1", which checks the first radio button below.
				label.setStatus("1");
			}
			else{
				label = (LabelInfo) intent.getSerializableExtra("LabelInfo");
				if(label==null){
					this.label=new LabelInfo();
					label.setStatus("1");
				}
				Validation.isEmpty(label.getLabelId());
			}
		}
		
		// A bound id is turned into a KcBaseHp so save writes the binding back; Integer.parseInt
		// throws NumberFormatException if the id is not a whole number.
		if(label!=null&&label.getBindId()!=null){
			hp=new KcBaseHp();
			hp.setHpId(Integer.parseInt(label.getBindId()));
			hp.setHpName(label.getBindName());
		}
		
		labelCodesEt.setText(label.getLabelCode());
		remarkEt.setText(label.getRemark());
		if(hp!=null)
			hpNameTv.setText(label.getBindName());
		
		((RadioButton)labelstateRg.getChildAt(0)).setChecked(label.getStatus().equals("1"));
		((RadioButton)labelstateRg.getChildAt(1)).setChecked(label.getStatus().equals("0"));
		hpNameTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				selectHP(view);
			}
		});
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("LabelInfo", label);
		super.onSaveInstanceState(outState);
	}
	/**
	 * 方法描述：保存按钮
	 * @param view
	 */
	public void save(View view){
		String labelCodes = labelCodesEt.getText().toString();
		String remark = remarkEt.getText().toString();
		// Mirrors initIntentVal: first button checked gives "1", anything else "0".
		String state = ((RadioButton)labelstateRg.getChildAt(0)).isChecked() ? "1" : "0";
		
		// An empty code returns before the label is changed or a request is sent.
		if(TextUtils.isEmpty(labelCodes)){
			showToast("请填标签编号后再进行操作！");
			return ;
		}
		
		label.setStatus(state);
		label.setLabelCode(labelCodes);
		label.setRemark(remark);
		if(hp!=null){
			label.setBindId(hp.getHpId()+"");
			label.setBindName(hp.getHpName());
		}
		
		// The dialog is dismissed in doRefresh on both success and failure.
		showProgressBarDialog();
		mService.requestSaveOrUpdateLabel(label);
	}
	/**
	 * 方法描述：选择绑定的产品
	 * @param view
	 */
	public void selectHP(View view){
		Intent intent = new Intent(this, KcBaseHpSelectActivity.class);
		intent.putExtra("ifSale", "12");
		intent.putExtra("adapterModel", 2);
		startActivityForResult(intent, REQUEST_CODE_SELECTHP);
	}
	public void scan(View view){
		scanUHF(SelectLabelDialog.SHOW_LABEL_CODE);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker answers with result code 1, not RESULT_OK; null data is ignored, only the
		// first product of the list is used, and an empty list leaves the binding unchanged.
		if(requestCode == REQUEST_CODE_SELECTHP &&resultCode==1){
			if(data==null)return;
			ArrayList<KcBaseHp> list = (ArrayList<KcBaseHp>) data.getSerializableExtra("KcBaseHpList");
			if(list.size()>0){
				this.hp=list.get(0);
				hpNameTv.setText(hp.getHpName());
				label.setBindId(hp.getHpId()+"");
				label.setBindName(hp.getHpName());
			}
		}
	}
	
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if(!msg.isSuccess()){
			showToast("加载异常！"+msg.getMsg());
		}else{
			String code = msg.getRequestCode();
			// RESULT_OK lets the list screen reload after the label is saved.
			if(code.equals(LabelService.LABEL_SAVE)){
				showToast("操作成功！");
				setResult(RESULT_OK);
				finish();
			}else if(code.equals(LabelService.LABEL_GET_HP)){
				KcBaseHp hp = (KcBaseHp) msg.getData();
				// A reply without a product or product id adds nothing to the dialog.
				if(hp==null||hp.getHpId()==null)return;
				this.getSelectLabelDialog().addShowHps(hp);
			}
		}
	}
	/**
	 * Each tag found while scanning triggers a product lookup whose reply returns to doRefresh as
	 * LABEL_GET_HP.
	 */
	public void onAfterFindEpc(String epc) {
		mService.getLabelHpInfo(epc);
	}
	@Override
	public void afterScan(SelectLabelDialog selectLabelDialog) {
		List<Map<String, Object>> selectedItems = selectLabelDialog.getSelectedItems();
		String bindCode = "";
		// The "key1" values are joined with commas, e.g. A1 and B2 give "A1,B2"; an empty
		// selection clears the field.
		for(int i=0;i<selectedItems.size();i++){
			Map<String,Object> map = selectedItems.get(i);
			if(i==0)
				bindCode = (String) map.get("key1");
			else
				bindCode +=","+map.get("key1");
		}
		labelCodesEt.setText(bindCode);
	}
}
