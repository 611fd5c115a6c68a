/*
 * Creates or edits one nutrition record. onCreate binds the five inputs and fills them from a
 * record passed under the PERFIX extra, or starts from an empty record. save checks the inputs,
 * then sends a copy built from the loaded record plus the edited fields under request code
 * cybNutrition_update. On success doRefresh returns the record from the response to the calling
 * screen with result code 100 and closes.
 */
package com.alterel.bussiness.cyb.cybnutrition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybnutrition.entity.CybNutrition;
import com.alterel.bussiness.cyb.cybnutrition.service.CybNutritionServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 营养信息
 * 
 *
 */
public class CybNutritionEditActivity extends BaseActivity {
	//编号
	private EditText nucode;
	//名称
	private EditText nuname;
	//摄入量
	private EditText nuEatNum;
	//摄入量单位名称
	private EditText unitName;
	//备注
	private EditText remark;
	
	private CybNutritionServiceImpl service = new CybNutritionServiceImpl(
			this);
	private CybNutrition cybNutrition;
	
	/**
	 * One key serves two purposes: the intent extra that carries the record in and out, and the
	 * prefix for the request parameter names.
	 */
	protected static final String PERFIX = "cybNutrition";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cybnutrition_cybnutrition_edit);

		nucode = (EditText) findViewById(R.id.nucode);
		nuname = (EditText) findViewById(R.id.nuname);
		nuEatNum = (EditText) findViewById(R.id.nuEatNum);
		unitName = (EditText) findViewById(R.id.unitName);
		remark = (EditText) findViewById(R.id.remark);

		// 初始化页面值
		setInitValue();
		
		//摄入量使用数字键盘
		OnMyFocusChangeListener(nuEatNum);
	}
	
	
	/**
	 * 点击时弹出数字键盘
	 * @param editText
	 */
	public void OnMyFocusChangeListener(final EditText editText){
		// Registers a click listener, not a focus listener. Each click builds a new numeric keypad
		// popup and shows it for the clicked field.
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TextView tv_content = (TextView)view;
				BottomPop pop = new BottomPop.Builder(CybNutritionEditActivity.this).createNumberKeyoard();
				pop.show(tv_content);
			}
		});
	}

	private void setInitValue() {
		// 获取传递的值
		cybNutrition = (CybNutrition) getIntent().getSerializableExtra(PERFIX);

		// Without an extra the screen is in create mode, and the empty record becomes the base for
		// the copy that save sends.
		if (cybNutrition != null) {
			nucode.setText(cybNutrition.getNucode());
			nuname.setText(cybNutrition
					.getNuname());
			// Appending "" turns the numeric intake into text, so 2.5 shows as "2.5".
			nuEatNum.setText(cybNutrition.getNuEatNum() + "");
			unitName.setText(cybNutrition.getUnitName());
			remark.setText(cybNutrition.getRemark());
		} else {
			cybNutrition = new CybNutrition();
		}
	}

	private CybNutrition getNewCybNutritionInfo() throws Exception {
		if (cybNutrition == null) {
			cybNutrition = new CybNutrition();
		}
		CybNutrition info = (CybNutrition) ParamUtil.cloneObject(cybNutrition);
		info.setNucode(nucode.getText().toString());
		info.setNuname(nuname.getText().toString());
		// save checks that the intake parses as a number before building this copy.
		info.setNuEatNum(Double.parseDouble(nuEatNum.getText().toString()));
		info.setUnitName(unitName.getText().toString());
		info.setRemark(remark.getText().toString());
		// The record is always assigned to the organisation from getOrgId, which replaces any
		// orgid it was loaded with.
		info.setOrgid(Integer.valueOf(getOrgId()));
		return info;
	}

	/**
	 * 保存
	 * 
	 * @param view
	 */
	public void save(View view) throws Exception {
		// Code, name and a numeric intake are required; a missing one stops the save before any request.
		if(nucode.getText().length()<1){
			Toast.makeText(getApplicationContext(), "编号不能为空", Toast.LENGTH_SHORT)
			.show();
			return;
		}
		if(nuname.getText().length()<1){
			Toast.makeText(getApplicationContext(), "名称不能为空", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// The parsed value is discarded here; the point is to reject bad input. An empty field
		// also fails, because parseDouble rejects an empty string.
		try {
			Double.parseDouble(nuEatNum.getText().toString());
		} catch (NumberFormatException e) {
			Toast.makeText(getApplicationContext(), "摄入量必须为数字", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// The progress dialog stays up until doRefresh dismisses it, on both failure and success.
		this.showProgressBarDialog();
		List<NameValuePair> params = ParamUtil.getParamList(
				getNewCybNutritionInfo(), PERFIX);
		service.saveCyb("cybNutrition_update", params);
	}

	@Override
	public void doRefresh(BaseMessage message) {
		this.dismissProgressBarDialog();
		// On failure the screen stays open with the edits kept, so the user can save again.
		if (!message.isSuccess()) {
			Toast.makeText(this, "操作失败:\n" + message.getMsg(), Toast.LENGTH_SHORT)
					.show();
		} else {
			String requestCode = message.getRequestCode();
			if ("cybNutrition_update".equals(requestCode)) {
				Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT)
				.show();
				// The record passed back is the one in the response data, not the locally built
				// copy.
				cybNutrition = (CybNutrition) message.getData();
				Intent intent = new Intent();
				intent.putExtra(PERFIX, cybNutrition);
				// Both CybNutritionListActivity and CybNutritionSelectActivity test for 100 to
				// accept the record.
				setResult(100, intent);
				finish();
			}
		}
	}
}
