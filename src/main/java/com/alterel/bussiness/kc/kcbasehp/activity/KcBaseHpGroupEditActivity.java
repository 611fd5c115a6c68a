/*
 * Edits one component line of a composite product's material list. The parent product comes from
 * the launching intent under "kcBaseHp", and an existing line comes under "kcBaseHpGroup", or
 * nothing comes for a new line. Tapping the product row opens KcBaseHpSelectActivity, and
 * onActivityResult copies the chosen product into selectKcBaseHp and into the name, djCkcb, spec
 * and unit fields. save checks the form, builds a copy of the line from the fields and sends it as
 * "kcBaseHpGroup_edit". doRefresh takes the reply, hands the saved line back with result code 100
 * and finishes.
 */
package com.alterel.bussiness.kc.kcbasehp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHpGroup;
import com.alterel.bussiness.kc.kcbasehp.service.KcBaseHpGroupServiceImpl;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @describe 组合商品
 */
public class KcBaseHpGroupEditActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * hpName, ggType, unit and djCkcb are filled from the chosen product and read back in
	 * getNewKcBaseHpGroup; title shows the parent product's name.
	 */
	private TextView hpName,ggType,unit,djCkcb,title;
	/**
	 * Quantity of the component, typed through the bottom number keyboard popup.
	 */
	private EditText slGroup;
	private KcBaseHpGroupServiceImpl kcBaseHpGroupService = new KcBaseHpGroupServiceImpl(this);
	/**
	 * The line being edited: an empty new instance in add mode, replaced by the server's saved
	 * copy in doRefresh.
	 */
	private KcBaseHpGroup kcBaseHpGroup;
	/**
	 * Parent product the line belongs to; setInitValue, save and the title all dereference it, so
	 * the intent must carry it.
	 */
	private KcBaseHp kcBaseHp;
	/**
	 * Component product for the line: null until one is picked or an existing line is loaded, and
	 * compared against kcBaseHp in save.
	 */
	private KcBaseHp selectKcBaseHp;
	String[] hpArr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasehp_kcbasehpgroup_edit);
		hpName = (TextView)findViewById(R.id.hpName);
		ggType = (TextView)findViewById(R.id.ggType);
		unit = (TextView)findViewById(R.id.unit);
		djCkcb = (TextView)findViewById(R.id.djCkcb);
		slGroup = (EditText)findViewById(R.id.slGroup);
		title = (TextView)findViewById(R.id.title);
		// Must run after the views are looked up, because it writes into them.
		setInitValue();
		((View)hpName.getParent()).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The listener sits on the row that contains hpName, so a tap anywhere on that row
				// opens the picker.
				selectHPGroup(hpName);
			}
		});
		slGroup.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the EditText still handle the touch itself; the keyboard
				// popup opens only when the finger lifts.
				TextView view = (TextView)v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(KcBaseHpGroupEditActivity.this).createNumberKeyoard().show(view);
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		
		// Only the hpName id opens the product picker; any other id is ignored.
		switch (v.getId()) {
			case R.id.hpName:
				selectHPGroup(v);
				break;
			default:
				break;
		}
		
	}
	private void setInitValue(){
		Intent intent = getIntent();
		kcBaseHp = (KcBaseHp)intent.getSerializableExtra("kcBaseHp");
		kcBaseHpGroup = (KcBaseHpGroup)intent.getSerializableExtra("kcBaseHpGroup");
		// No line in the intent means add mode: the fields stay empty and selectKcBaseHp stays
		// null until a pick.
		if(kcBaseHpGroup == null){
			kcBaseHpGroup = new KcBaseHpGroup();
		} else{
			ggType.setText(kcBaseHpGroup.getGgType());
			unit.setText(kcBaseHpGroup.getUnit());
			djCkcb.setText(NumUtil.numToStr(kcBaseHpGroup.getDjCkcb()));
			hpName.setText(kcBaseHpGroup.getHpName());
			slGroup.setText(NumUtil.numToStr(kcBaseHpGroup.getSlGroup()));
			// Rebuilds a minimal selected product from the stored line so save can send the
			// component id without a new pick; hpGid is text, so a non-numeric value throws
			// NumberFormatException here.
			selectKcBaseHp = new KcBaseHp();
			selectKcBaseHp.setHpId(Integer.parseInt(kcBaseHpGroup.getHpGid()));
			selectKcBaseHp.setHpCode(kcBaseHpGroup.getHpCode());
		}
		title.setText("["+kcBaseHp.getHpName()+"]物料清单");
	}
	/**
	 * Copies kcBaseHpGroup through ParamUtil.cloneObject and overwrites the copy with the form
	 * values, so the held line only changes once the server replies.
	 */
	private KcBaseHpGroup getNewKcBaseHpGroup() throws Exception {
		KcBaseHpGroup newKcBaseHpGroup = (KcBaseHpGroup)ParamUtil.cloneObject(kcBaseHpGroup);
		if(selectKcBaseHp != null){
			newKcBaseHpGroup.setHpCode(selectKcBaseHp.getHpCode());
			// The id is stored as text, e.g. hpId 42 becomes "42".
			newKcBaseHpGroup.setHpGid(""+selectKcBaseHp.getHpId());
		}
		newKcBaseHpGroup.setGgType(ggType.getText().toString());
		// djCkcb is optional: blank text keeps the value copied from kcBaseHpGroup.
		if(!Validation.isEmpty(djCkcb.getText().toString())){
			newKcBaseHpGroup.setDjCkcb(Double.parseDouble(djCkcb.getText().toString()));
		}
		newKcBaseHpGroup.setUnit(unit.getText().toString());
		newKcBaseHpGroup.setHpName(hpName.getText().toString());
		// save has already rejected an empty quantity, but text that Double.parseDouble cannot
		// read throws NumberFormatException out through save.
		newKcBaseHpGroup.setSlGroup(Double.parseDouble(slGroup.getText().toString()));
		newKcBaseHpGroup.setOrgid(Integer.valueOf(getOrgId()));
		return newKcBaseHpGroup;
	}
	
	/**
	 * Runs every check before deciding, so each failing field shows its error at once; the
	 * progress dialog and the request happen only when all checks pass.
	 */
	public void save(View v) throws Exception{
		
		String hpStrName = hpName.getText().toString();
		String slGroupStr = slGroup.getText().toString();
		boolean isSuccess = true;
		if(Validation.isEmpty(hpStrName)){
			hpName.setError("货品名称不能为空");
			isSuccess = false;
		}
		
		if(Validation.isEmpty(slGroupStr)){
			slGroup.setError("数量不能为空");
			isSuccess = false;
		}
		// A line may not use the parent product as its own component; the ids are compared with
		// equals, so the selected id must be non-null.
		if(selectKcBaseHp != null && selectKcBaseHp.getHpId().equals(kcBaseHp.getHpId())){
			showToast("选择货品不能与主表货品一致");
			isSuccess = false;
		}
		if(isSuccess){
			showProgressBarDialog();
			KcBaseHpGroup newKcBaseHpGroup = getNewKcBaseHpGroup();
			List<NameValuePair> kcBaseHpGroupParam = ParamUtil.getParamList(newKcBaseHpGroup,"kcBaseHpGroup");
			// Besides the fields flattened under the "kcBaseHpGroup" prefix, both product ids go
			// as nested paths: the component under kcBaseHpByGroupHpId and the parent under
			// kcBaseHpByHpId.
			kcBaseHpGroupParam.add(new BasicNameValuePair("kcBaseHpGroup.kcBaseHpByGroupHpId.hpId", selectKcBaseHp.getHpId()+""));
			kcBaseHpGroupParam.add(new BasicNameValuePair("kcBaseHpGroup.kcBaseHpByHpId.hpId", kcBaseHp.getHpId()+""));
			// The reply comes back through doRefresh with the request code "kcBaseHpGroup_edit".
			kcBaseHpGroupService.doMyExcute("kcBaseHpGroup_edit", kcBaseHpGroupParam, KcBaseHpGroup.class);
		}
	
	}
	
	public void selectHPGroup(View v){
		Intent intent = new Intent(this, KcBaseHpSelectActivity.class);
		intent.putExtra("adapterModel", 2);
		// onActivityResult checks for request code 7 to recognise the picker's answer.
		startActivityForResult(intent, 7);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if(requestCode==7 && resultCode==KcBaseHpSelectActivity.RESULT_CODE_SELECT){
				// The loop keeps only the last product of the returned list; an empty list keeps
				// the previous selection, and if there was none the null dereference below is
				// caught and logged.
				ArrayList<KcBaseHp> list = (ArrayList<KcBaseHp>)data.getSerializableExtra("KcBaseHpList");
				for(KcBaseHp item : list){
					selectKcBaseHp = item;
				}
				hpName.setText(selectKcBaseHp.getHpName());
				djCkcb.setText(NumUtil.numToStr(selectKcBaseHp.getDjCkcb()));
				ggType.setText(selectKcBaseHp.getGgType());
				unit.setText(selectKcBaseHp.getUnit());
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}

	@Override
	public void doRefresh(BaseMessage entity) {
		Acitivity_This.hideProgressDialog();
		// On failure both dialogs close and the activity stays open, so the user can retry.
		if(!entity.isSuccess()){
			showToast("操作失败:\n"+entity.getMsg());
			dismissProgressBarDialog();
			return;
		}
		if("kcBaseHpGroup_edit".equals(entity.getRequestCode())){
			dismissProgressBarDialog();
			// The server's copy replaces the local line and goes back under "kcBaseHpGroup" with
			// result code 100, which KcBaseHpGroupListActivity matches.
			kcBaseHpGroup=(KcBaseHpGroup)entity.getData();
			ggType.setText(kcBaseHpGroup.getGgType());
			hpName.setText(kcBaseHpGroup.getHpName());
			Intent intent = new Intent(); 
			intent.putExtra("kcBaseHpGroup", kcBaseHpGroup);
			setResult(100, intent); 
			this.finish();
		}
		
	}

}
