/*
 * Edits one selected goods line: unit price, quantity, amount and packing count. The record comes
 * from the "voInfo" extra, or a new one is created for the current organisation. Tapping a number
 * field opens a bottom numeric keypad. Text watchers recompute the amount as price times quantity
 * and, when packing is enabled, keep quantity and packing count in step. Two flags record which of
 * those fields the user last tapped, so the watcher of the field written in code does not write
 * back. save returns a merged clone with result code 100.
 */
package com.alterel.bussiness.kc.kcSale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;

public class KcSaleSelectHpEditActivity extends BaseActivity {
	public static final String TAG = "KcSaleSelectHpEditActivity";//TAG
	protected static final int TABLAYOUT = R.layout.hp_selected_edit;
	private TextView hpName;
	private TextView unit;
	private TextView ggType;
	private EditText djPo;
	private EditText slPo;
	private TextView jePo;
	public static final String VOINFO = "voInfo";
	
	private EditText slPackage; //装箱数量
	private TextView packageUnitID;//包装单位

	private KcBaseHp voInfo;
	/**
	 * True after the packing count field is tapped; only then do its edits drive the quantity.
	 */
	private boolean slPackageTextChange = false;
	private boolean hpSlTextChange = false;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createView();	
	}

	private void createView() {
		setContentView(TABLAYOUT);
		
		hpName=(TextView)findViewById(R.id.hpName);
        unit=(TextView)findViewById(R.id.unit);
        ggType=(TextView)findViewById(R.id.ggType);  
        djPo=(EditText)findViewById(R.id.djPo);
        slPo=(EditText)findViewById(R.id.slPo);
        jePo=(TextView)findViewById(R.id.jePo);
        
        slPackage = (EditText)findViewById(R.id.slPackage);
        packageUnitID = (TextView)findViewById(R.id.packageUnitID);
        
        setInitValue();
        // Listeners are attached after setInitValue, so filling in the initial values triggers no
        // recalculation.
        OnMyFocusChange(slPo);
        OnMyFocusChange(djPo);
        OnMyFocusChange(slPackage);
        // "0" hides all four packing rows; the watchers sync only on "1".
        if("0".equals(getUserInfo().getKcUsePackage())){
        	findViewById(R.id.view_packageUnit).setVisibility(View.GONE);
    		findViewById(R.id.tablerow_packageUnit).setVisibility(View.GONE);
    		findViewById(R.id.view_slPackage).setVisibility(View.GONE);
    		findViewById(R.id.tablerow_slPackage).setVisibility(View.GONE);
        }
	}

	/**设置基本信息
	 * 
	 */
	private void setInitValue() {
		voInfo=(KcBaseHp)getIntent().getSerializableExtra(VOINFO);
		if(voInfo==null){
			voInfo=new KcBaseHp();
			// parseInt throws if the org id is not numeric.
			voInfo.setOrgid(Integer.parseInt(getOrgId()));
		}
        hpName.setText(voInfo.getHpName());
        unit.setText(voInfo.getUnit());
        ggType.setText(voInfo.getGgType());
        djPo.setText(NumUtil.numToStr(voInfo.getDjPo()));
        slPo.setText(NumUtil.numToStr(voInfo.getSlPo()));
        jePo.setText(NumUtil.numToStr(voInfo.getJePo()));  
        slPackage.setText(""+voInfo.getSlPackage());
        packageUnitID.setText(voInfo.getPackageUnit());
	}
	/** 获取原数据和现修改项,合并成一条新的记录
	 * @throws Exception 
	 * 
	 */
	private KcBaseHp getNewInfo() throws Exception{
		// Starts from a clone so fields not shown on screen carry over, then overwrites the
		// editable ones from the text.
		KcBaseHp newPo = (KcBaseHp)ParamUtil.cloneObject(voInfo);
		newPo.setHpId(voInfo.getHpId());
		newPo.setHpName(hpName.getText().toString());
        newPo.setUnit(unit.getText().toString());
        newPo.setGgType(ggType.getText().toString());		
		newPo.setDjPo(StringUtil.txtToNum(djPo.getText().toString()));
		newPo.setSlPo(StringUtil.txtToNum(slPo.getText().toString()));
		// The amount is taken from the displayed text, as last computed by setAccunt.
		newPo.setJePo(StringUtil.txtToNum(jePo.getText().toString()));
		newPo.setSlPackage(StringUtil.txtToNum(slPackage.getText().toString()));
		return newPo;
	}
	/**
	 * 保存
	 * @throws Exception 
	 */
	public void save(View view) throws Exception{
			Intent intent = new Intent();
			intent.putExtra(VOINFO, getNewInfo());
			setResult(100, intent);
		finish();
	}
	

	/**
	 * 点击弹出数字键盘，内容变化时联动装箱数量、数量并重算金额
	 * @param editText
	 */
	@SuppressWarnings("deprecation")
	public void OnMyFocusChange(final EditText editText){ 
		editText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				TextView tv=(TextView)v;
				new BottomPop.Builder(KcSaleSelectHpEditActivity.this)
				.createNumberKeyoard()
				.show(tv);
				
				
				// Tapping one linked field clears the other's flag, so only the field the user is
				// editing drives the sync.
				if(slPackage==editText){
					slPackageTextChange = true;
					hpSlTextChange = false;
				}
				if(slPo==editText){
					hpSlTextChange = true;
					slPackageTextChange = false;
				}
			}
		});
		editText.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable arg0) {
				if("1".equals(getUserInfo().getKcUsePackage())){
					if(slPackage==editText&&slPackageTextChange){
						String slPackageNum = slPackage.getText().toString();
						double slPackageNumDouble = 0.0;
						try {
							if(!Validation.isEmpty(slPackageNum)){
								// For example, 3 packages with packageNum 12 gives 36.0, written
								// to slPo as "36.0"; empty text gives 0.0.
								slPackageNumDouble = StringUtil.txtToNum(slPackageNum)*voInfo.getPackageNum();
							}
						} catch (NumberFormatException e) {
							slPackageNumDouble = 0.0;
						}
						// This fires slPo's watcher, but hpSlTextChange is false, so it only
						// recomputes the amount.
						slPo.setText(""+slPackageNumDouble);
					}
					if(slPo==editText&&hpSlTextChange){
						double slPoText = StringUtil.txtToNum(slPo.getText().toString());
						// A quantity of 36 with packageNum 12 gives "3.0" packages, and 30 gives
						// "0". With packageNum 0 the double remainder is NaN, which never equals
						// 0, so the result is "0".
						if(slPoText%voInfo.getPackageNum()==0){
							slPackage.setText(""+slPoText/voInfo.getPackageNum());
						}else{
							slPackage.setText("0");
						}
					}
				}
				// Runs for every change in any of the three fields, including changes made in
				// code.
				setAccunt();
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
		});
	}
	
	/**
	 * Unparseable or empty text counts as 0; for example 2.5 × 4 gives 10, formatted by
	 * NumUtil.numToStr into the amount field.
	 */
	public void setAccunt(){
		double djPoText = 0.0;
		double slPoText = 0.0;
		try {
			djPoText = new Double(djPo.getText().toString().toString()).doubleValue();
		} catch (NumberFormatException e) {
			djPoText = 0.0;
		}
		try {
			slPoText = new Double(slPo.getText().toString().toString()).doubleValue();
		} catch (NumberFormatException e) {
			slPoText = 0.0;
		}
		jePo.setText(""+NumUtil.numToStr(djPoText*slPoText));
	}
	
}
