/*
 * Lets the user edit one return line held as a CxPsReturnD. The object is read by
 * initSeriExtraInBundle under the key "CxPsReturnD", the same key onSaveInstanceState writes and
 * save uses for its result. Its fields fill four read-only labels and four edit fields. save
 * parses every value back into the object and returns it with RESULT_OK. For a line whose
 * returndId is null, tapping the goods name opens KcBaseHpSelectActivity, and the reply replaces
 * the goods code, id and name on the held object.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturnD;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.framework.activity.BaseActivity;

public class CxPsDeliReturnHpEditActivity extends BaseActivity implements View.OnClickListener {

	private TextView hpNameTv;
	private TextView slQuaTv;
	private TextView slRemainTv;
	private TextView slReturnTv;
	private EditText slInPackage1Et;
	private EditText slIn1Et;
	private EditText slInPackage2Et;
	private EditText slIn2Et;

	/**
	 * The one object every method reads or changes; save hands this same instance back to the
	 * caller.
	 */
	private CxPsReturnD cxPsReturnD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_cxpsdelireturn_hp_edit);
		// Must run before initViewVals, which writes straight into these views.
		findViews();
		cxPsReturnD = initSeriExtraInBundle("CxPsReturnD", savedInstanceState,
				CxPsReturnD.class);
		initViewVals();
	}

	private void findViews() {
		hpNameTv = (TextView) findViewById(R.id.tv_hpname);
		slQuaTv = (TextView) findViewById(R.id.tv_slqua);
		slRemainTv = (TextView) findViewById(R.id.tv_slremain);
		slReturnTv = (TextView) findViewById(R.id.tv_slreturn);
		slInPackage1Et = (EditText) findViewById(R.id.et_slinpackage1);
		slIn1Et = (EditText) findViewById(R.id.et_slin1);
		slInPackage2Et = (EditText) findViewById(R.id.et_slinpackage2);
		slIn2Et = (EditText) findViewById(R.id.et_slin2);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the held object, including any goods picked in onActivityResult, so
		// initSeriExtraInBundle can read it back when the activity is recreated.
		outState.putSerializable("CxPsReturnD", cxPsReturnD);
		super.onSaveInstanceState(outState);
	}

	private void initViewVals() {
		hpNameTv.setText(cxPsReturnD.getHpName());
		// String.valueOf prints a Double such as 3 as "3.0"; save parses that back to the same
		// 3.0.
		slQuaTv.setText(String.valueOf(cxPsReturnD.getSlQua()));
		slRemainTv.setText(String.valueOf(cxPsReturnD.getSlRemain()));
		slReturnTv.setText(String.valueOf(cxPsReturnD.getSlReturn()));
		slInPackage1Et.setText(String.valueOf(cxPsReturnD.getSlInPackage1()));
		slIn1Et.setText(String.valueOf(cxPsReturnD.getSlIn1()));
		slInPackage2Et.setText(String.valueOf(cxPsReturnD.getSlInPackage2()));
		slIn2Et.setText(String.valueOf(cxPsReturnD.getSlIn2()));
		// the goods can only be chosen for a new return line
		hpNameTv.setOnClickListener(cxPsReturnD.getReturndId() == null ? this
				: null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hpname:
			// Request code 7 is the only code onActivityResult handles.
			startActivityForResult(new Intent(Acitivity_This,
					KcBaseHpSelectActivity.class), 7);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 100 is accepted; any other reply leaves the goods on the line
		// unchanged.
		if (requestCode == 7 && resultCode == 100) {
			KcBaseHp kcHp = (KcBaseHp) data.getSerializableExtra("KcBaseHp");
			cxPsReturnD.setHpCode(kcHp.getHpCode());
			cxPsReturnD.setHpId(kcHp.getHpId());
			cxPsReturnD.setHpName(kcHp.getHpName());
			// Only the label changes here; save reads this label just to check that a name is
			// present.
			hpNameTv.setText(kcHp.getHpName());
		}
	}

	public void save(View v) {
		String hpName = hpNameTv.getText().toString();
		String slQua = slQuaTv.getText().toString();
		String slRemain = slRemainTv.getText().toString();
		String slReturn = slReturnTv.getText().toString();
		String slInPackage1 = slInPackage1Et.getText().toString();
		String slIn1 = slIn1Et.getText().toString();
		String slInPackage2 = slInPackage2Et.getText().toString();
		String slIn2 = slIn2Et.getText().toString();

		// Emptiness is checked here and numbers are checked while parsing. The read-only quantities
		// are parsed back from their labels, so they are saved exactly as shown.
		if (TextUtils.isEmpty(slQua) || TextUtils.isEmpty(slRemain)
				|| TextUtils.isEmpty(slReturn)
				|| TextUtils.isEmpty(slInPackage1) || TextUtils.isEmpty(slIn1)
				|| TextUtils.isEmpty(slInPackage2) || TextUtils.isEmpty(slIn2)
				|| TextUtils.isEmpty(hpName)) {
			showToast("请填写完整回收货品信息后再操作！");
		} else {
			Double qua, remain, ret, inPackage1, in1, inPackage2, in2;
			// All seven values are parsed before any setter runs, so one bad field leaves the
			// object untouched. No range is checked, so "-2" is stored as -2.0.
			try {
				qua = Double.valueOf(slQua);
				remain = Double.valueOf(slRemain);
				ret = Double.valueOf(slReturn);
				inPackage1 = Double.valueOf(slInPackage1);
				in1 = Double.valueOf(slIn1);
				inPackage2 = Double.valueOf(slInPackage2);
				in2 = Double.valueOf(slIn2);
			} catch (NumberFormatException e) {
				showToast("请填写完整回收货品信息后再操作！");
				return;
			}
			cxPsReturnD.setSlQua(qua);
			cxPsReturnD.setSlRemain(remain);
			cxPsReturnD.setSlReturn(ret);
			cxPsReturnD.setSlInPackage1(inPackage1);
			cxPsReturnD.setSlIn1(in1);
			cxPsReturnD.setSlInPackage2(inPackage2);
			cxPsReturnD.setSlIn2(in2);
			// The edited object goes back under the same "CxPsReturnD" key it arrived with.
			Intent i = new Intent();
			i.putExtra("CxPsReturnD", cxPsReturnD);
			setResult(RESULT_OK, i);
			finish();
		}
	}
}
