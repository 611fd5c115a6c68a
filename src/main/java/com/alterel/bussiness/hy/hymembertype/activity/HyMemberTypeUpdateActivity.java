/*
 * A form for creating or editing a member type. If the launching intent carries a HyMemberType
 * extra with an id, the fields are prefilled, the continue-add button is hidden and isUpdate
 * becomes true; otherwise a new entity is filled in. add and continueAdd both copy and check the
 * form through setHyMemberType and then send save-or-update. doRefresh sets RESULT_OK and either
 * finishes or, in continue mode, clears the form and starts a new entity. The three numeric fields
 * open a number keypad popup when tapped.
 */
package com.alterel.bussiness.hy.hymembertype.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.hy.hymembertype.entity.HyMemberType;
import com.alterel.bussiness.hy.hymembertype.service.HyMemberTypeService;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.io.Serializable;

public class HyMemberTypeUpdateActivity extends BaseActivity implements View.OnClickListener {

	private EditText mtCodeET;
	private EditText mtNameET;
	private TextView disrateET;
	private TextView cardrateET;
	private TextView shareAccountET;
	private Button continueAddBTN;
	private HyMemberType hyMemberType;
	private boolean isUpdate = false;
	/**
	 * Set by whichever button started the save and read in doRefresh to choose between finishing
	 * and staying open for another entry.
	 */
	private boolean isContinue = false;
	private HyMemberTypeService hyMemberTypeService = new HyMemberTypeService(Acitivity_This);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hy_hymembertype_detail);
		initIntentVal();
		initWidgets();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_disrate:
			// Each numeric field builds a new number keypad popup bound to the tapped text view.
			BottomPop bottomPop=new BottomPop.Builder(this).createNumberKeyoard();
			bottomPop.show((TextView) v);
			break;
		case R.id.et_cardrate:
			BottomPop bottomPop1=new BottomPop.Builder(this).createNumberKeyoard();
			bottomPop1.show((TextView) v);
			break;
		case R.id.et_shareAccount:
			BottomPop bottomPop2=new BottomPop.Builder(this).createNumberKeyoard();
			bottomPop2.show((TextView) v);
			break;
		}
	}
	
	@Override
	public boolean isUpdate() {
		return isUpdate;
	}

	@Override
	public void doRefresh(BaseMessage baseMessage) {
		dismissProgressBarDialog();
		if (!baseMessage.isSuccess()) {
			showToast(baseMessage.getMsg());
		} else {
			// Set on every success, including continue-mode saves, so the list screen reloads once
			// this screen is closed.
			setResult(RESULT_OK);
			if (!isContinue) {
				finish();
			} else {
				// Reads the name before the entity is replaced on the next lines.
				showToast("会员类型：" + hyMemberType.getMtName() + " 保存成功");
				cleanWidgets();
				// A fresh entity so the next save does not carry the previous record's fields.
				hyMemberType=new HyMemberType();
			}
		}
	}
	
	public void add(View view) {
		isContinue = false;
		if (setHyMemberType()) {
			showProgressBarDialog();
			hyMemberTypeService.requestSaveOrUpdateHyMemberType(hyMemberType);
		}
	}

	public void continueAdd(View view) {
		isContinue = true;
		if (setHyMemberType()) {
			showProgressBarDialog();
			hyMemberTypeService.requestSaveOrUpdateHyMemberType(hyMemberType);
		}
	}

	/********************* private ********************************/

	/**
	 * 初始化Intent 数据
	 */
	private void initIntentVal() {
		Serializable ser = getIntent().getSerializableExtra("HyMemberType");
		// No extra means create mode with an empty entity.
		hyMemberType = ser == null ? new HyMemberType() : (HyMemberType)ser ;
	}

	/**
	 * 初始化控件数据
	 */
	private void initWidgets() {

		mtCodeET = (EditText) findViewById(R.id.et_mtcode);
		mtNameET = (EditText) findViewById(R.id.et_mtname);
		disrateET = (TextView) findViewById(R.id.et_disrate);
		cardrateET = (TextView) findViewById(R.id.et_cardrate);
		shareAccountET = (TextView) findViewById(R.id.et_shareAccount);
		continueAddBTN = (Button) findViewById(R.id.btn_continueadd);

		disrateET.setOnClickListener(this);
		cardrateET.setOnClickListener(this);
		shareAccountET.setOnClickListener(this);
		// A null id means a new record: nothing to prefill and continue-add stays visible.
		if(hyMemberType.getMtId()==null){
			return ;
		}else{
			mtCodeET.setText(hyMemberType.getMtCode());
			mtNameET.setText(hyMemberType.getMtName());
			// String concatenation turns the number into text, e.g. 0.95 is shown as "0.95".
			disrateET.setText(""+hyMemberType.getDisrate());
			cardrateET.setText(""+hyMemberType.getCardrate());
			shareAccountET.setText(""+hyMemberType.getShareAccount());
			continueAddBTN.setVisibility(View.GONE);
			isUpdate = true;
		}
	}

	private void cleanWidgets() {
		mtCodeET.setText("");
		mtNameET.setText("");
		disrateET.setText("");
		cardrateET.setText("");
		shareAccountET.setText("");
	}

	/**
	 * update form data(会员类型信息)   to  hyMemberType。
	 * 
	 * @return true 数据完整
	 */
	private boolean setHyMemberType() {
		String mtCode = mtCodeET.getText().toString();
		String mtName = mtNameET.getText().toString();
		String disrate = disrateET.getText().toString();
		String cardrate = cardrateET.getText().toString();
		String shareAccount = shareAccountET.getText().toString();
		String keystr[] = {mtCode, mtName, disrate, cardrate, shareAccount };
		// Any blank field shows a toast and returns false before the entity is changed.
		for (int i = 0; i < keystr.length; i++) {
			if (StringUtil.isBlank(keystr[i])) {
				showToast("请将会员类型信息填写完整！");
				return false;
			}
		}

		hyMemberType.setMtCode(mtCode);
		hyMemberType.setMtName(mtName);
		// Parsing happens only after all five fields pass the blank check; text that is not a
		// number makes Double.valueOf throw NumberFormatException.
		hyMemberType.setDisrate(Double.valueOf(disrate));
		hyMemberType.setCardrate(Double.valueOf(cardrate));
		hyMemberType.setShareAccount(Double.valueOf(shareAccount));
		// The organisation id from getOrgId is parsed as an integer and set on every save.
		hyMemberType.setOrgid(Integer.valueOf(getOrgId()));
		
		return true;
	}
}
