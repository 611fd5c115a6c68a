/*
 * Edits one detail line of a stock document (a use, use-back, loss or assembly detail), which
 * arrives as a Serializable extra under KC_OBJECT_HP and goes back under the same key. The screen
 * fills its fields from that object. Picking goods, picking a warehouse or a barcode lookup first
 * writes the choice into the object and then redraws from it. The goods and warehouse pickers
 * share request code 7 and are told apart by result code. The scanner uses request 0, and its
 * barcode is resolved through the service, whose reply arrives in doRefresh. Saving writes the
 * quantity and package count into the object and finishes with result 100, or 301 for
 * save-and-continue.
 */
package com.alterel.bussiness.kc.kcbasehp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.kc.assemble.entity.KcAssemD;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasehp.service.KcBaseHpServiceImpl;
import com.alterel.bussiness.kc.kcloss.entity.KcKcLossD;
import com.alterel.bussiness.kc.kcuse.entity.KcKcUseD;
import com.alterel.bussiness.kc.kcuseback.entity.KcKcUsebackD;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.zxing.activity.CaptureActivity;

import java.io.Serializable;

public class KcBaseHpSelDUpdateActivity extends BaseActivity implements OnClickListener{

	/**
	 * Extra key under which the detail object arrives and under which doSave sends the edited
	 * object back.
	 */
	public static final String KC_OBJECT_HP = "KcObjectHp";
	public static final String KC_TYPE = "KcType";
	
	public static final int KC_TYPE_KCUSE = 1; //领用
	public static final int KC_TYPE_KCUSEBACK = 2;//退货
	public static final int KC_TYPE_KCLOSS = 3; //报损
	public static final int KC_TYPE_KCMOVE = 4;
	
	/**
	 * The detail being edited, one of KcKcUseD, KcKcUsebackD, KcKcLossD or KcAssemD, changed in
	 * place by the setter methods and returned whole. Any other type leaves the fields blank and
	 * is returned unchanged.
	 */
	private Serializable kcObjectHp;
	
	private TextView hpNameTV;
	private TextView barCodeTV;
	private TextView ggTypeTV;
	private TextView unitTV;
	private TextView ckNameTV; //仓库名称
	private EditText slquaET;//商品数量
	private EditText slPackage;// 包件数
	private TextView packageUnitID; //包件单位
	private Button continueAddBTN;//保存并继续 如果传来的ID不为空时 就不显示该按钮
	private KcBaseHpServiceImpl service;
	
	private CkInfo ck;
	
	/**
	 * Id of the detail, read in refreshWidgetVals. Null means a new line, which keeps the continue
	 * button, the barcode button and the goods picker available.
	 */
	private Integer dId = null;
	
	private boolean isContinue = false;

	/**
	 * Starts as an empty object so refreshWidgetVals has somewhere to store the package size
	 * before any goods has been picked. Each picker or barcode result replaces it.
	 */
	private KcBaseHp kcBaseHp = new KcBaseHp();
	
	//包件数TextWatcher标记，true为已经编辑过
	private boolean slPackageTextChange = false;
	//基础配货数量标记，true为已经编辑过
	private boolean hpSlTextChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.kc_kcbasehp_kcbasehpseld_update);
		
		// The order matters: initWidgets reads kcObjectHp through isNeededCk, and
		// initWidgetContrls reads the dId that refreshWidgetVals sets.
		initIntentVal();
		
		initWidgets();
		
		refreshWidgetVals();
		
		initWidgetContrls();
		
	}

	@Override
	public void onClick(View view) {
		// Only the goods name reaches this handler, and only when dId is null, because
		// initWidgetContrls registers this listener on that view alone.
		if(view.getId()==R.id.tv_hpname){
			//选择商品
			Intent intent = new Intent(this,KcBaseHpSelectActivity.class);
			startActivityForResult(intent, 7);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		try {
			if(requestCode==7){
				// Result 100 comes from the goods picker and the warehouse result from
				// CkListActivity, both under request 7. The object is updated before redrawing
				// because refreshWidgetVals reads from kcObjectHp, not from kcBaseHp or ck.
				if(resultCode == 100){//选择商品
					KcBaseHp selkcBaseHp = (KcBaseHp) data.getSerializableExtra("KcBaseHp");
					kcBaseHp = selkcBaseHp;
					setBaseHpToObjectHp();
					refreshWidgetVals();
				}
				else if(resultCode == CkListActivity.REQUEST_CODE_SELECTCK){//选择仓库
					CkInfo op = (CkInfo) data.getSerializableExtra("voInfo");
					ck = op;
					setCkToObjectHp();
					refreshWidgetVals();
				}
				
			}
			
			if (requestCode == 0) {
				if (resultCode == RESULT_OK) {
					// The scanned text is shown at once, while the goods themselves arrive later
					// in doRefresh under the request code kcBaseHp_list.
					String barCode = data.getStringExtra("result");
					barCodeTV.setText(barCode);
					service.requstSearchByBarCode(barCode);
				}
			}
		} catch (Exception e) {
			// Any failure while reading a result is logged, and the screen stays as it was.
			Log.e(KcBaseHpSelDUpdateActivity.class.getSimpleName(),"",e);
		}
		
	}
	
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		// doFailRefresh takes every unsuccessful reply; only a successful kcBaseHp_list reply
		// changes the form.
		if (!msg.isSuccess()){
			doFailRefresh(msg);
		} 
		else {
			//按条码查询货品返回
			if(msg.getRequestCode().equals("kcBaseHp_list")){
				// A barcode lookup replaces kcBaseHp with whatever it returns. The null checks in
				// the copy step, the refresh step and the watchers cover a null result.
				kcBaseHp = (KcBaseHp) msg.getData();
				setBaseHpToObjectHp();
				refreshWidgetVals();
			}
			
		}
	}
	
	public void selectCK(View source){
		Intent carIntent = new Intent(this, CkListActivity.class);
		carIntent.putExtra("ISSELECT", "YES");
		// Shares request 7 with the goods picker; onActivityResult tells them apart by
		// CkListActivity.REQUEST_CODE_SELECTCK.
		startActivityForResult(carIntent, 7);
	}
	
	public void scanBarCode(View source){
		Intent openCameraIntent = new Intent(this, CaptureActivity.class);
		startActivityForResult(openCameraIntent, 0);
	}
	
	public void save(View source){
		isContinue = false;
		doSave();
	}
	
	public void continueAdd(View source){
		isContinue = true;
		doSave();
	}
	
	/**
	 * Validates, copies the typed counts into the detail and returns it. The warehouse and goods
	 * were already copied when they were picked.
	 */
	private void doSave(){
		
		//检查输入字段
		String ckName = ckNameTV.getText().toString();
		
		// A warehouse is required only when the user's kcCkPlace setting is "1", and the package
		// count may be left empty.
		if("1".equals(getUserInfo().getKcCkPlace()) && TextUtils.isEmpty(ckName)){
			ckNameTV.setError("仓库不能为空！");
			showToast("仓库不能为空！");
			return ;
		}
		
		String slquaStr = slquaET.getText().toString();//商品数量
		String slPackageStr = slPackage.getText().toString();//包件数量
		
		if(TextUtils.isEmpty(slquaStr)){
			showToast("货品数量不能为空，请填写后再提交！");
			return;
		}
		
		// Index 0 carries the quantity and index 1 the package count, the order setRemainderVals
		// expects.
		setRemainderVals(new String[]{slquaStr,slPackageStr});
		
		Intent intent = new Intent();
		intent.putExtra(KC_OBJECT_HP, kcObjectHp);
		// The caller receives 301 for save-and-continue and 100 for a plain save, with the edited
		// object in either case.
		int resultCode = isContinue ? 301 : 100;
		setResult(resultCode, intent);
		finish();
	}
	
	private void initIntentVal(){
		Intent intent = getIntent();
		kcObjectHp = intent.getSerializableExtra(KC_OBJECT_HP);
	}
	
	private void initWidgets(){
		hpNameTV = (TextView) findViewById(R.id.tv_hpname);
		barCodeTV = (TextView) findViewById(R.id.tv_barcode);
		ggTypeTV = (TextView) findViewById(R.id.tv_ggtype);
		unitTV = (TextView) findViewById(R.id.tv_unit);
		slquaET = (EditText) findViewById(R.id.et_slqua);
		ckNameTV = (TextView) findViewById(R.id.ckName);
		continueAddBTN = (Button) findViewById(R.id.btn_continueadd);
		slPackage = (EditText) findViewById(R.id.slPackage);
		packageUnitID = (TextView) findViewById(R.id.packageUnitID);
		// The warehouse row is clickable when the kcCkPlace setting is "1" or the detail is an
		// assembly line; otherwise both warehouse views are hidden. A click anywhere on the row's
		// parent opens the picker.
		if("1".equals(getUserInfo().getKcCkPlace()) || isNeededCk()){
			((View)ckNameTV.getParent()).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					selectCK(ckNameTV);
				}
			});
		}else{
			findViewById(R.id.ck_View).setVisibility(View.GONE);
			findViewById(R.id.ck_rowId).setVisibility(View.GONE);
		}
		
		// A kcUsePackage setting of "0" hides the package unit and package count, and the watchers
		// only sync the two counts when the setting is "1".
		if("0".equals(getUserInfo().getKcUsePackage())){
			findViewById(R.id.view_packageUnit).setVisibility(View.GONE);
			findViewById(R.id.tablerow_packageUnit).setVisibility(View.GONE);
			findViewById(R.id.view_slPackage).setVisibility(View.GONE);
			findViewById(R.id.tablerow_slPackage).setVisibility(View.GONE);
		}
		
	}
	
	private boolean isNeededCk(){
		return kcObjectHp!=null&&kcObjectHp instanceof KcAssemD;
	}
	
	private void refreshWidgetVals(){
		
		
		// Without a detail object there is nothing to show, and dId stays null.
		if(kcObjectHp==null)return;	
		
		
		String hpName = "";
		String ggType = "";
		String unit = "";
		String ckName = "";
		String slqua = "";
		String slPackageStr="";
		String packageUnit="";
		// Only use, use-back and loss details carry a package count, package unit and package
		// size. An assembly detail leaves those fields empty and does not update kcBaseHp's
		// package size.
		if(kcObjectHp instanceof KcKcUseD){
			KcKcUseD kcUseD = (KcKcUseD) kcObjectHp;
			
			dId = kcUseD.getUsedId();
			hpName = kcUseD.getHpName();
			ggType = kcUseD.getGgType();
			unit = kcUseD.getUnit();
			ckName = kcUseD.getCkName();
			slqua = kcUseD.getSlQua() + "";
			slPackageStr=kcUseD.getSlPackage()+"";
			packageUnit=kcUseD.getPackageUnit();
			// Copying the package size into kcBaseHp lets the watchers convert between the counts
			// on an existing line before any goods is picked. The copy is skipped when a barcode
			// lookup has left kcBaseHp null.
			if(kcBaseHp != null) kcBaseHp.setPackageNum(kcUseD.getPackageNum());
		}
		else if(kcObjectHp instanceof KcKcUsebackD){
			KcKcUsebackD kcUsebackD = (KcKcUsebackD) kcObjectHp;
			
			dId = kcUsebackD.getUsebackdId();
			hpName = kcUsebackD.getHpName();
			ggType = kcUsebackD.getGgType();
			unit = kcUsebackD.getUnit();
			ckName = kcUsebackD.getCkName();
			slqua = kcUsebackD.getSlQua() + "";
			slPackageStr=kcUsebackD.getSlPackage()+"";
			packageUnit=kcUsebackD.getPackageUnit();
			if(kcBaseHp != null) kcBaseHp.setPackageNum(kcUsebackD.getPackageNum());
			
		}
		else if(kcObjectHp instanceof KcKcLossD){
			KcKcLossD kcLossD = (KcKcLossD) kcObjectHp;
			
			dId = kcLossD.getLossdId();
			hpName = kcLossD.getHpName();
			ggType = kcLossD.getGgType();
			unit = kcLossD.getUnit();
			ckName = kcLossD.getCkName();
			slqua = kcLossD.getSlQua() + "";
			slPackageStr=kcLossD.getSlPackage()+"";
			packageUnit=kcLossD.getPackageUnit();
			if(kcBaseHp != null) kcBaseHp.setPackageNum(kcLossD.getPackageNum());
		}
		else if(kcObjectHp instanceof KcAssemD){
			KcAssemD kcAssemD = (KcAssemD) kcObjectHp;
			
			dId = kcAssemD.getDId();
			hpName = kcAssemD.getHpName();
			ggType = kcAssemD.getGgType();
			unit = kcAssemD.getUnit();
			ckName = kcAssemD.getCkName();
			slqua = kcAssemD.getSlQua() + "";
		}
		
		hpNameTV.setText(hpName);
		ggTypeTV.setText(ggType);
		unitTV.setText(unit);
		// These setText calls also fire the watchers. Before any field is tapped both edit flags
		// are false, so the initial fill recomputes nothing.
		slquaET.setText(slqua);
		ckNameTV.setText(ckName);
		slPackage.setText(slPackageStr);
		packageUnitID.setText(packageUnit);
		
		// An existing line, one with dId set, offers neither save-and-continue nor barcode
		// scanning.
		continueAddBTN.setVisibility( dId == null ? View.VISIBLE : View.GONE );
		findViewById(R.id.btn_barcode).setVisibility(dId!=null?View.GONE:View.VISIBLE);
	}
	
	private void initWidgetContrls(){
		
		// Goods can only be changed on a new line; passing null removes any click listener.
		hpNameTV.setOnClickListener(dId == null ? this : null);
		
		// Created here, after the views exist; the barcode result in onActivityResult relies on it
		// being set.
		service = new KcBaseHpServiceImpl(Acitivity_This);
		
		OnMyFocusChangeListener(slquaET);
		OnMyFocusChangeListener(slPackage);
	}
	/**
	 * Each tap on a count field opens the numeric keypad, marks that field as the one being edited
	 * and clears the other flag. The watcher then derives the other field only from the marked
	 * one, so the setText it performs does not bounce back through the other field's watcher.
	 */
	public void OnMyFocusChangeListener(final EditText editText){
		editText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView tv = (TextView)v;
				new BottomPop.Builder(KcBaseHpSelDUpdateActivity.this)
				.createNumberKeyoard().show(tv);
				if(slPackage == editText){
					slPackageTextChange = true;
					hpSlTextChange = false;
				}
				if(slquaET==editText){
					hpSlTextChange = true;
					slPackageTextChange = false;
				}
			}
		});
		editText.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				
			
				if("1".equals(getUserInfo().getKcUsePackage())){
					//检查包件是否编辑过，如果编辑过，会将配货数量改变
					if (slPackage == editText && slPackageTextChange) {
						String slPackageNUm = slPackage.getText().toString();
						double hpNumBySlpack = 0.0;
						if(!Validation.isEmpty(slPackageNUm)){		
							try{
								if(kcBaseHp != null){
									hpNumBySlpack = StringUtil.txtToNum(slPackageNUm)*kcBaseHp.getPackageNum();
								}
							}catch(NumberFormatException e){
								hpNumBySlpack = 0.0;
							}
						}else
							hpNumBySlpack = 0.0;
						slquaET.setText(hpNumBySlpack+"");
					}
					
					//检查配货数量是否编辑过，如果编辑过，会将包件改变
					if(editText==slquaET
							&&hpSlTextChange == true){
						// Quantity to package count: with a package size of 12, a quantity of 24
						// sets the count to "2.0", while 30 leaves a remainder of 6 and sets "0".
						double hpSlCount = StringUtil.txtToNum(slquaET.getText().toString());
						//基础货品存在
						if (kcBaseHp != null) {
							//能整除
							if (hpSlCount % kcBaseHp.getPackageNum() == 0) {
								slPackage.setText(hpSlCount / kcBaseHp.getPackageNum() + "");
							} else {
								//不能整除
								slPackage.setText(0+"");
							}
						}						
					}
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
		});
	}
	
	private void setCkToObjectHp(){
		// Nothing is written until a warehouse has been chosen, and the warehouse id is stored as
		// text.
		if(ck==null) return;
		if(kcObjectHp instanceof KcKcUseD){
			KcKcUseD kcUseD = (KcKcUseD) kcObjectHp;
			
			kcUseD.setCkId(ck.getCkId().toString());
			kcUseD.setCkName(ck.getCkName());
		}
		else if(kcObjectHp instanceof KcKcUsebackD){
			KcKcUsebackD kcUsebackD = (KcKcUsebackD) kcObjectHp;
			
			kcUsebackD.setCkId(ck.getCkId().toString());
			kcUsebackD.setCkName(ck.getCkName());
		}
		else if(kcObjectHp instanceof KcKcLossD){
			KcKcLossD kcLossD = (KcKcLossD) kcObjectHp;
			
			kcLossD.setCkId(ck.getCkId().toString());
			kcLossD.setCkName(ck.getCkName());
		}
		else if(kcObjectHp instanceof KcAssemD){
			KcAssemD kcAssemD = (KcAssemD) kcObjectHp;
			
			kcAssemD.setCkId(ck.getCkId().toString());
			kcAssemD.setCkName(ck.getCkName());
		}
	}
	
	private void setBaseHpToObjectHp(){
		
		// A null kcBaseHp, as after an empty barcode lookup, leaves the detail untouched.
		if(kcBaseHp==null) return;
		
		if(kcObjectHp instanceof KcKcUseD){
			KcKcUseD kcUseD = (KcKcUseD) kcObjectHp;
			
			kcUseD.setHpId(kcBaseHp.getHpId().toString());
			kcUseD.setHpCode(kcBaseHp.getHpCode());
			kcUseD.setHpName(kcBaseHp.getHpName());
			kcUseD.setGgType(kcBaseHp.getGgType());
			kcUseD.setUnit(kcBaseHp.getUnit());
			kcUseD.setPackageNum(kcBaseHp.getPackageNum());
			kcUseD.setPackageUnit(kcBaseHp.getPackageUnit());
		}
		else if(kcObjectHp instanceof KcKcUsebackD){
			KcKcUsebackD kcUsebackD = (KcKcUsebackD) kcObjectHp;
			
			kcUsebackD.setHpId(kcBaseHp.getHpId().toString());
			kcUsebackD.setHpCode(kcBaseHp.getHpCode());
			kcUsebackD.setHpName(kcBaseHp.getHpName());
			kcUsebackD.setGgType(kcBaseHp.getGgType());
			kcUsebackD.setUnit(kcBaseHp.getUnit());
			kcUsebackD.setPackageNum(kcBaseHp.getPackageNum());
			kcUsebackD.setPackageUnit(kcBaseHp.getPackageUnit());
		}
		else if(kcObjectHp instanceof KcKcLossD){
			KcKcLossD kcLossD = (KcKcLossD) kcObjectHp;
			
			kcLossD.setHpId(kcBaseHp.getHpId().toString());
			kcLossD.setHpCode(kcBaseHp.getHpCode());
			kcLossD.setHpName(kcBaseHp.getHpName());
			kcLossD.setGgType(kcBaseHp.getGgType());
			kcLossD.setUnit(kcBaseHp.getUnit());
			kcLossD.setPackageNum(kcBaseHp.getPackageNum());
			kcLossD.setPackageUnit(kcBaseHp.getPackageUnit());
		}
		else if(kcObjectHp instanceof KcAssemD){
			KcAssemD kcAssemD = (KcAssemD) kcObjectHp;
			
			kcAssemD.setHpId(kcBaseHp.getHpId().toString());
			kcAssemD.setHpCode(kcBaseHp.getHpCode());
			kcAssemD.setHpName(kcBaseHp.getHpName());
			kcAssemD.setGgType(kcBaseHp.getGgType());
			kcAssemD.setUnit(kcBaseHp.getUnit());
		}
	}
	
	/**
	 * Double.valueOf parses the quantity, which doSave has already checked is not empty. The
	 * package count goes through StringUtil.txtToNum and is not stored for assembly details.
	 */
	private void setRemainderVals(String[] remainderStr){
		if(kcObjectHp instanceof KcKcUseD){
			KcKcUseD kcUseD = (KcKcUseD) kcObjectHp;
			kcUseD.setSlQua(Double.valueOf(remainderStr[0]));
			kcUseD.setSlPackage(StringUtil.txtToNum(remainderStr[1]));
		}
		else if(kcObjectHp instanceof KcKcUsebackD){
			KcKcUsebackD kcUsebackD = (KcKcUsebackD) kcObjectHp;
			
			kcUsebackD.setSlQua(Double.valueOf(remainderStr[0]));
			kcUsebackD.setSlPackage(StringUtil.txtToNum(remainderStr[1]));
		}
		else if(kcObjectHp instanceof KcKcLossD){
			KcKcLossD kcLossD = (KcKcLossD) kcObjectHp;
			
			kcLossD.setSlQua(Double.valueOf(remainderStr[0]));
			kcLossD.setSlPackage(StringUtil.txtToNum(remainderStr[1]));
		}
		else if(kcObjectHp instanceof KcAssemD){
			KcAssemD kcAssemD = (KcAssemD) kcObjectHp;
			
			kcAssemD.setSlQua(Double.valueOf(remainderStr[0]));
		}
	}
}
