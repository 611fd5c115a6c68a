/*
 * Lets the user edit one line of a sales-return document: the warehouse, the goods, the unit
 * price, the quantity and the package count. The line total is recomputed as the fields change.
 * Goods come from a picker or a barcode scan, and both fill the form from the chosen or looked-up
 * goods record; after a goods pick a follow-up request loads the customer-specific price. Saving
 * rebuilds the line from the form with getNewInfo and sends it to the service. The successful
 * reply is returned to the caller with result code 100 and the continue flag.
 */
package com.alterel.bussiness.kc.kcSale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleBackD;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHpZlInfo;
import com.alterel.bussiness.kc.kcbasekhhp.entity.KcBaseKhHp;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ObjectUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 销售退货单明细修改
 */
public class KcSaleBackDEditActivity extends BaseActivity {
	
	protected static final String tag = "KcSaleBackDEditActivity";
	
	/**
	 * Prefix for the request parameter names that ParamUtil.getParamList builds from the entity.
	 */
	protected static final String PERFIX ="kcSaleBackD";
	protected static final int TABLAYOUT = R.layout.kc_kcsale_kcsaleback_d_edit;
	/**
	 * Only these fields are compared by isUpdate when deciding whether the form differs from the
	 * record it was opened with.
	 */
	protected static final String[] PROPERTY = new String[] { "hpId",
		"slPackage", "djPrice", "slQua"
			};

	/**
	 * Request code for the save call; doRefresh also uses it to recognise the save reply.
	 */
	protected static final String UPDATA = "kcsaleback_d_updata";
	protected static final String HP_QUERY = "kcBasehp_list";
	
	protected static final String FOREKEY = "sbid";
	public static final String CONTINUE="continue";
	/**
	 * Sent back to the caller as a string, not a boolean. continueAdd() sets it to "true" and
	 * save() back to "false".
	 */
	private String continueAdd = "false";
	
	/**
	 * Warehouse for the line, taken from the intent extras, the user's default, or CkListActivity.
	 */
	private CkInfo ck;
	private TextView ckName;
	private TextView hpName; 
	private EditText hpDJ; 
	private EditText hpSl; 
	private TextView hpJeStr; 
	private TextView unit; 
	private TextView ggType; 
	
	/**
	 * Record the screen was opened with, the baseline for isUpdate. Its packageNum is the factor
	 * used by the package/quantity sync.
	 */
	private KcSaleBackD voInfo;
	
	private String pkId;

	private EditText slPackage;
	private TextView barcode;
	private TextView packageUnitID;
	
	private KCServiceImpl service;
	
	/**
	 * Goods currently on the line. It is rebuilt from voInfo on open and replaced by a picker
	 * selection or a barcode lookup; getNewInfo copies its fields into the saved line.
	 */
	private KcBaseHp kcBaseHp;
	
	private List<KcBaseHpZlInfo> hpList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below.
		setContentView(TABLAYOUT);
		service = new KCServiceImpl(this);
		ckName = (TextView) findViewById(R.id.txt_ckName);
		hpName = (TextView) findViewById(R.id.ed_hpName);
		hpDJ = (EditText) findViewById(R.id.ed_dj);
		hpSl = (EditText) findViewById(R.id.ed_sl);
		hpJeStr = (TextView) findViewById(R.id.ed_jeStr);
		unit = (TextView) findViewById(R.id.unitID);
		ggType = (TextView) findViewById(R.id.ggTypeID);
		slPackage = (EditText) findViewById(R.id.slPackage);
		barcode = (TextView) findViewById(R.id.barcode);
		packageUnitID = (TextView) findViewById(R.id.packageUnitID);

		// Views are bound first because these steps fill them and attach their listeners.
		kcSelectCK();
		setInitValue();
		onMyViewClick();

		OnMyFocusChangeListener(hpDJ); 
		OnMyFocusChangeListener(hpSl);
		OnMyFocusChangeListener(slPackage);
		
		// When packaging is disabled, the package rows are hidden, and the watchers skip the
		// package/quantity sync because they require "1".
		if("0".equals(getUserInfo().getKcUsePackage())){//0代表禁用
			findViewById(R.id.view_packageUnit).setVisibility(View.GONE);
			findViewById(R.id.tablerow_packageUnit).setVisibility(View.GONE);
			findViewById(R.id.view_slPackage).setVisibility(View.GONE);
			findViewById(R.id.tablerow_slPackage).setVisibility(View.GONE);
		}
		
		//点击选择商品跳转到选择界面   
		View hpNameView = (View) findViewById(R.id.ed_hpName).getParent();
		hpNameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectHP(v);
			}
		});
	}
	
	/*选择商品*/
	public void selectHP(View v) {
		Intent intent=new Intent(this, KcBaseHpSelectActivity.class);
		/*商品选取类型为2*/
		intent.putExtra("adapterModel", 2);
		// Request code 7 is also used for warehouse selection; onActivityResult tells the two
		// apart by result code.
		startActivityForResult(intent, 7);
	}


	/**
	 * These flags record which of slPackage or hpSl the user last tapped, so only that field
	 * drives the other in the text watchers.
	 */
	private boolean slPackageTextChange = false;
	private boolean hpSlTextChange = false;
	
	/**
	 * 把实体对象里得值显示在界面上
	 */
	private void setInitValue() {
		pkId = (String) getIntent().getSerializableExtra("pkId");
		voInfo = (KcSaleBackD) getIntent().getSerializableExtra("voInfo");
		// A new line starts empty, and kcBaseHp stays unset until goods are chosen.
		if(voInfo == null){
			voInfo = new KcSaleBackD();
		}else{
			// Rebuilds the goods from the existing line so it can be saved without picking the
			// goods again; the line price goes into djBuy.
			kcBaseHp = new KcBaseHp();
			kcBaseHp.setHpName(voInfo.getHpName());
			kcBaseHp.setHpId(StringUtil.txtToInt(voInfo.getHpId()));
			kcBaseHp.setGgType(voInfo.getGgType());
			kcBaseHp.setUnit(voInfo.getUnit());
			kcBaseHp.setDjBuy(voInfo.getDjPrice());
			kcBaseHp.setBarcode(voInfo.getBarcode());
			kcBaseHp.setPackageUnit(voInfo.getPackageUnit());
			kcBaseHp.setPackageNum(voInfo.getPackageNum());
		}
		hpName.setText(voInfo.getHpName());
		// Concatenating a double gives text such as "0.0" for an empty line.
		hpDJ.setText(""+voInfo.getDjPrice());
		hpSl.setText(""+voInfo.getSlQua());
		hpJeStr.setText(NumUtil.numToSimplStr(voInfo.getJeMoney()));
		unit.setText(voInfo.getUnit());
		ggType.setText(voInfo.getGgType());
		slPackage.setText(""+voInfo.getSlPackage());
		packageUnitID.setText(voInfo.getPackageUnit());
		barcode.setText(voInfo.getBarcode());
	}
	
	/*新基础实体对象*/	
	private KcSaleBackD getNewInfo() throws Exception{
		// Starts from ParamUtil.cloneObject(voInfo) and overwrites it with the warehouse, the
		// goods and the form values.
		KcSaleBackD kcSaleOrderDInfo = (KcSaleBackD) ParamUtil.cloneObject(voInfo);
		kcSaleOrderDInfo.setSbid((String) getIntent().getSerializableExtra("pkId"));
		kcSaleOrderDInfo.setCkId(""+ck.getCkId());
		kcSaleOrderDInfo.setCkName(ck.getCkName());
		kcSaleOrderDInfo.setHpId(""+kcBaseHp.getHpId());
		kcSaleOrderDInfo.setHpName(kcBaseHp.getHpName());
		
		kcSaleOrderDInfo.setGgType(kcBaseHp.getGgType());
		kcSaleOrderDInfo.setPackageNum(kcBaseHp.getPackageNum());
		kcSaleOrderDInfo.setPackageUnit(kcBaseHp.getPackageUnit());
		kcSaleOrderDInfo.setUnit(kcBaseHp.getUnit());
		
		kcSaleOrderDInfo.setBarcode(barcode.getText().toString());
		// new Double throws NumberFormatException on empty or non-numeric text. saveForm catches
		// it before sending.
		kcSaleOrderDInfo.setDjPrice(new Double(hpDJ.getText().toString()));
		kcSaleOrderDInfo.setJeMoney(new Double(hpJeStr.getText().toString()));
		kcSaleOrderDInfo.setSlQua( new Double(hpSl.getText().toString()));
 		// The discount is always set to 100.00.
 		kcSaleOrderDInfo.setDisPer(100.00);
		kcSaleOrderDInfo.setOrgid(new Integer(getOrgId()));
		kcSaleOrderDInfo.setSlPackage(StringUtil.txtToNum(slPackage.getText().toString()));
		return kcSaleOrderDInfo;
	}
	
	/*继续添加*/	
	public void continueAdd(View v) throws Exception {
		if(Validation.isEmpty(hpName.getText().toString())){
			showToast("货品不能为空");
			return;
		}
		// Only the goods is checked here, not the warehouse; the caller receives "true" and can
		// open a new line.
		continueAdd = "true";
		saveForm();
	}
	/*保存*/	
	public void save(View v) throws Exception {
		if(Validation.isEmpty(hpName.getText().toString())){
			showToast("货品不能为空");
			return;
		}
		if(Validation.isEmpty(ckName.getText().toString())){
			showToast("仓库不能为空");
			return;
		}
		continueAdd = "false";
		saveForm();
	}
	
	/**
	 * 保存数据 
	 */
	public void saveForm() throws Exception {
		try {
			// The first call only checks that the numbers parse. Each later call rebuilds the line
			// again from the current fields.
			getNewInfo();
		} catch (NumberFormatException e) {
			showToast("单价和数量不能为空");
			return;
		}
		showProgressBarDialog();
		List<NameValuePair> params = ParamUtil.getParamList(getNewInfo(),PERFIX);
		// Adds the header, goods and warehouse keys as nested parameter names next to the prefixed
		// entity fields.
		params.add(new BasicNameValuePair("kcSaleBackD.kcSaleBack.sbid", getNewInfo().getSbid()));
		params.add(new BasicNameValuePair("kcSaleBackD.kcBaseHp.hpId",getNewInfo().getHpId()));
		params.add(new BasicNameValuePair("kcSaleBackD.ck.ckId",getNewInfo().getCkId()));
		service.doMyExcute(UPDATA, params, KcSaleBackD.class);
	}
	
	/*刷新，检查返回数据，显示*/	
	@Override
	public void doRefresh(BaseMessage message) {
		Acitivity_This.hideProgressDialog();
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast("操作失败:\n" + message.getMsg());
		} else if (UPDATA.equals(message.getRequestCode())) {
			// The server's saved line is what the caller receives, not the locally built one.
			voInfo = (KcSaleBackD) message.getData();
			Intent intent=new Intent();
			intent.putExtra("voInfo", voInfo);
			intent.putExtra(CONTINUE, continueAdd);
			setResult(100,intent);
			finish();
		}
		else if("kcBasehp_list".equals(message.getRequestCode())){
			// Reply to the barcode lookup made in onActivityResult: the scanned goods replace the
			// current ones and the default sale price is filled in.
			kcBaseHp = (KcBaseHp)message.getData();
			packageUnitID.setText(kcBaseHp.getPackageUnit());
			hpName.setText(kcBaseHp.getHpName());
			unit.setText(kcBaseHp.getUnit());
			ggType.setText(kcBaseHp.getGgType());
			hpDJ.setText(NumUtil.numToSimplStr(kcBaseHp.getDjSale()));
			voInfo.setPackageNum(kcBaseHp.getPackageNum());
			barcode.setText(kcBaseHp.getBarcode());
			// Unless packaging is disabled, quantity = package count × packageNum; for example, 2
			// packages of 12 give "24.0".
			if(!"0".equals(getUserInfo().getKcUsePackage())){
				hpSl.setText(""+StringUtil.txtToNum(slPackage.getText().toString())*kcBaseHp.getPackageNum());
			}
			setAccunt();
		}else if("kcbasekhhp_money".equals(message.getRequestCode())){
			KcBaseKhHp kcBaseKhHp = new KcBaseKhHp();
			kcBaseKhHp = (KcBaseKhHp)message.getData();
			if(!Validation.isEmpty(kcBaseKhHp.getWldwId())){
				hpDJ.setText(NumUtil.numToStr(kcBaseKhHp.getDjDefault()));
			}else{
				hpDJ.setText(NumUtil.numToSimplStr(kcBaseHp.getDjSale()));
			}
			setAccunt();
		}
	}
	
	/* 扫描条码 */
	public void scanBarCode(View v) {
		// Request code 0; onActivityResult reads the scanned text from the "result" extra.
		startActivityForResult(new Intent(this, CaptureActivity.class), 0);
	}
	
	/* 点击显示键盘事件 */
	public void OnMyFocusChangeListener(final EditText ed) {
		// Tapping opens the custom number keyboard. For the two package-linked fields, the tap
		// also marks that field as the one driving the sync.
		ed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 自定义的键盘输入法
				TextView tv = (TextView) v;
				BottomPop pop = new BottomPop.Builder(
						KcSaleBackDEditActivity.this)
						.createNumberKeyoard();
				pop.show(tv);
				if(slPackage == ed){
					slPackageTextChange = true;
					hpSlTextChange = false;
				}
				if(hpSl == ed){
					hpSlTextChange = true;
					slPackageTextChange = false;
				}
			}
		});
		
		// This watcher runs on every text change, including changes made in code. It keeps the
		// total current and, with packaging on, syncs package count and quantity.
		ed.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if("1".equals(getUserInfo().getKcUsePackage())){//1代表使用大小包装
					// Package count drives quantity: "3" with packageNum 12 gives hpSl "36.0";
					// empty or unparsable text gives "0.0".
					if(slPackage == ed && slPackageTextChange){
						String spStr = slPackage.getText().toString();
						double spVal = 0;
						if(!Validation.isEmpty(spStr)){
							try{
								spVal = StringUtil.txtToNum(spStr)*voInfo.getPackageNum();
							}catch(NumberFormatException e){}
						}
						
						// Setting hpSl fires its own watcher, but hpSlTextChange is false at this
						// point, so the sync does not bounce back into slPackage.
						hpSl.setText(""+spVal);
					}
					if(hpSl == ed && hpSlTextChange){
						double had = StringUtil.txtToNum(hpSl.getText().toString());
						// Quantity drives package count only for whole packages: 36 with
						// packageNum 12 gives "3.0", but 30 gives remainder 6 and so "0".
						if(had % voInfo.getPackageNum() == 0){
							slPackage.setText(""+(had/voInfo.getPackageNum()));
						}else{
							slPackage.setText("0");
						}
					}
				}
				setAccunt();
			}
		});
	}
	/* 设置价格 */
	public void setAccunt() {
		String djStr = hpDJ.getText().toString();
		String slStr = hpSl.getText().toString();
		// Nothing happens unless both fields have text. Unparsable text counts as 0, so price 2.5
		// with quantity 4 gives 10, and price "abc" with quantity 4 gives 0.
		if(!Validation.isEmpty(djStr)&&!Validation.isEmpty(slStr)){
		double dj = 0.00;
		double sl = 0.00;
			try {
				dj = new Double(hpDJ.getText().toString());
			} catch (NumberFormatException e) {
				
			}
			try {
				sl = new Double(hpSl.getText().toString());
			} catch (NumberFormatException e) {
				
			}
			double je = dj * sl;
			hpJeStr.setText(NumUtil.numToSimplStr(je));
		}
	}
	/* 检查返回修改，判断是否修改 */
	@Override
	public boolean isUpdate() {
		// Returns true when any PROPERTY field of the rebuilt line differs from voInfo.
		boolean b = false;
		try {
			// An unparsable number is reported as "changed"; any other failure as "not changed".
			b = ObjectUtil.isObjEqual(voInfo, getNewInfo(), PROPERTY);
		} catch (NumberFormatException e) {
			return true;
		} catch (Exception e) {
			return false;
		}
		return !b;
	}
	
	public void kcSelectCK(){
		//如果不允许选择使用默认仓库
		if(!"1".equals(getUserInfo().getKcSelectCK())){
			((View) findViewById(R.id.txt_ckName).getParent()).setVisibility(View.GONE);
			findViewById(R.id.lineForCK).setVisibility(View.GONE);
		}
		else{
			if(!"1".equals(getUserInfo().getKcCkPlace())){
				((View) findViewById(R.id.txt_ckName).getParent()).setVisibility(View.GONE);
				findViewById(R.id.lineForCK).setVisibility(View.GONE);
			}
		}
		ck = new CkInfo();
		String ckId = (String) getIntent().getSerializableExtra("ckId");
		// A warehouse passed by the caller wins; otherwise the user's default warehouse is used.
		if(!Validation.isEmpty(ckId)){
 			ck.setCkId(new Integer(ckId));
 			ck.setCkName((String) getIntent().getSerializableExtra("ckName"));
 		}
 		else{
	 		ck.setCkId(new Integer(getUserInfo().getCkId()));
	 		ck.setCkName(getUserInfo().getCkName());
 		}
		ckName.setText(ck.getCkName());
	}
	/**
	 * 监听器
	 */
	public void onMyViewClick(){
	    //选择仓库
		View ckView = (View) findViewById(R.id.txt_ckName).getParent();
		// The whole row around the warehouse name is clickable.
		ckView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					selectCK(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/*选择仓库*/
	public void selectCK(View v) throws Exception {
		Intent intent=new Intent(this, CkListActivity.class);
		intent.putExtra("ISSELECT", "YES");
		// Result code CkListActivity.REQUEST_CODE_SELECTCK marks the warehouse reply in
		// onActivityResult.
		startActivityForResult(intent, 7);
	}

	/*接收选择返回值*/	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			if(requestCode==7 && resultCode==CkListActivity.REQUEST_CODE_SELECTCK){//仓库选择后回调
				ck = (CkInfo) data.getSerializableExtra("voInfo");
				ckName.setText(ck.getCkName());
			}
			if(requestCode==7 && resultCode==KcBaseHpSelectActivity.RESULT_CODE_SELECT){//hp选择后回调
				ArrayList<KcBaseHp> listKcBaseHp = (ArrayList<KcBaseHp>) data.getSerializableExtra("KcBaseHpList");
				// Only the last goods in the returned list is kept.
				for (Iterator it = listKcBaseHp.iterator(); it.hasNext();) {
					kcBaseHp = (KcBaseHp) it.next();
				}
				hpName.setError(null);
				hpName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
				
				/*货品单价*/
				List<NameValuePair> params = ParamUtil.getParamList(new KcBaseKhHp(), "kcBaseKhHp");
				params.add(new BasicNameValuePair("wldwId", ""+voInfo.getWldwId()));
				params.add(new BasicNameValuePair("hpId", ""+kcBaseHp.getHpId()));
				service.doMyExcute("kcbasekhhp_money", params, KcBaseKhHp.class);
				
				// Updating voInfo's packageNum makes the text watchers use the new goods' package
				// size.
				voInfo.setPackageNum(kcBaseHp.getPackageNum());
				packageUnitID.setText(kcBaseHp.getPackageUnit());
				hpName.setText(kcBaseHp.getHpName());
				unit.setText(kcBaseHp.getUnit());
				ggType.setText(kcBaseHp.getGgType());
				barcode.setText(kcBaseHp.getBarcode());
				if(!"0".equals(getUserInfo().getKcUsePackage())){
					hpSl.setText(""+StringUtil.txtToNum(slPackage.getText().toString())*kcBaseHp.getPackageNum());
				}
			}
			// Scan result: the barcode is shown, and the goods are then looked up by barcode for
			// the line's customer.
			if(requestCode==0 && resultCode==RESULT_OK){
				String result = data.getStringExtra("result");
				barcode.setText(result);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("type", "searchBarcode"));
				params.add(new BasicNameValuePair("barcode", result));
				params.add(new BasicNameValuePair("wldwId", ""+voInfo.getWldwId()));
				service.doMyExcute("kcBasehp_list", params, KcBaseHp.class);
			}
		}catch (Exception e) {
		  	Log.e(tag, "", e);
		}
	}
}
