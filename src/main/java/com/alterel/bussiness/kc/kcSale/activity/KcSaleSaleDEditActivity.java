/*
 * Edits one sale-out detail line (warehouse, goods, unit price, quantity, package count and
 * amount), posts it, and hands the saved line back to the caller. The line and the parent id
 * arrive as intent extras. Goods come from a picker, a barcode scan or a customer-price lookup,
 * and each path ends in onActivityResult or doRefresh, which refill the fields. kcBaseHp, ck and
 * voInfo are shared state: getNewInfo merges them with the visible text on save, and voInfo's
 * package size drives the package-to-quantity conversion in the text watchers.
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
import com.alterel.bussiness.kc.kcSale.entity.KcSaleSaleDInfo;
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

public class KcSaleSaleDEditActivity extends BaseActivity {
	/**
	 * Extra key for the continueAdd flag in the result intent: "true" after continueAdd, "false"
	 * after save.
	 */
	public static final String	CONTINUE		= "continue";
	protected static final String	PERFIX			= "kcSaleSaleD";
	protected static final String	UPDATA			= "kcsalesale_d_updata";
	protected static final String	HP_QUERY			= "kcBasehp_list";
	/**
	 * Property names passed to ObjectUtil.isObjEqual in isUpdate to decide whether the form
	 * differs from voInfo.
	 */
	protected static final String	PROPERTY[]		= { "hpId", "slPackage","djPrice", "slQua"};
	protected static final int		TABLAYOUT		= R.layout.kc_kcsale_kcsalesale_d_edit;
	protected static final String	TAG				= "KcSaleSaleDEditActivity";
	/**
	 * The line loaded from the intent, or the one the server returns; it also holds the package
	 * size that the quantity watchers multiply and divide by.
	 */
	private KcSaleSaleDInfo		voInfo;
	private String					pkId;
	private TextView				ckName;
	private TextView				hpName;
	private EditText				hpDJ;
	private EditText				hpSl;

	
	private EditText				slPackage;
	private TextView				barcode;
	private TextView					packageUnitID;	
	
	
	private TextView				hpJeStr;
	private TextView				unit;
	private TextView				ggType;
	private KcBaseHp				kcBaseHp;
	private List<KcBaseHpZlInfo>	hpList;
	private KCServiceImpl					service;
	private CkInfo					ck;
	/**
	 * Kept as the string "true" or "false"; continueAdd or save sets it just before saveForm, and
	 * doRefresh sends it back under CONTINUE.
	 */
	private String					continueAdd		= "false";
	
	/**
	 * Only the field the user last clicked has its flag set, so conversion runs in one direction.
	 * When the code then writes the other field, that field's flag is false and it does not
	 * convert back, which avoids an endless loop between slPackage and hpSl.
	 */
	private boolean slPackageTextChange = false;
	private boolean hpSlTextChange = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		service = new KCServiceImpl(this);
		continueAdd = "false";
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

		
		// kcSelectCK always fills ck, from the intent or the user's default, so getNewInfo can
		// read it when saving.
		kcSelectCK();
		setInitValue();
		onMyViewClick();
		OnMyFocusChangeListener(hpDJ);
		OnMyFocusChangeListener(hpSl);
		OnMyFocusChangeListener(slPackage);

		
		// With package counting off ("0"), the package unit and package count rows are hidden.
		if("0".equals(getUserInfo().getKcUsePackage())){
			findViewById(R.id.view_packageUnit).setVisibility(View.GONE);
			findViewById(R.id.tablerow_packageUnit).setVisibility(View.GONE);
			findViewById(R.id.view_slPackage).setVisibility(View.GONE);
			findViewById(R.id.tablerow_slPackage).setVisibility(View.GONE);
		}
		
		((View)findViewById(R.id.ed_hpName).getParent()).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener sits on the parent row of the name, so tapping anywhere on
						// the goods row opens the picker.
						selectHP(v);
						
					}});
	}
	
	public void selectHP(View v){
		Intent detailForm = new Intent(this, KcBaseHpSelectActivity.class);
		detailForm.putExtra("adapterModel", 2);
		// Request code 7 is shared with selectCK, and onActivityResult tells the two apart by
		// result code.
		startActivityForResult(detailForm, 7);
	}

	private void setInitValue() {
		pkId = (String) getIntent().getSerializableExtra("pkId");
		voInfo = (KcSaleSaleDInfo) getIntent().getSerializableExtra("voInfo");
		// No voInfo means a new line with default values. Otherwise kcBaseHp is rebuilt from the
		// stored line so it can be saved without picking the goods again; the stored unit price
		// goes into djBuy.
		if (voInfo == null) {
			voInfo = new KcSaleSaleDInfo();
		} else {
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
		hpDJ.setText(voInfo.getDjPrice() + "");
		hpSl.setText(voInfo.getSlQua() + "");
		hpJeStr.setText(NumUtil.numToSimplStr(voInfo.getJeMoney()));
		unit.setText(voInfo.getUnit());
		ggType.setText(voInfo.getGgType());

		slPackage.setText(voInfo.getSlPackage()+"");
		packageUnitID.setText(voInfo.getPackageUnit());
		barcode.setText(voInfo.getBarcode());

	}

	/** 得到当前页面上的数据集合对象 */
	private KcSaleSaleDInfo getNewInfo() throws Exception {
		// Starts from ParamUtil.cloneObject(voInfo) and overwrites every field shown on screen.
		// new Double throws NumberFormatException on empty or non-numeric price, amount or
		// quantity text, and saveForm turns that into a toast.
		KcSaleSaleDInfo tempInfo = (KcSaleSaleDInfo) ParamUtil.cloneObject(voInfo);
		tempInfo.setSsid((String) getIntent().getSerializableExtra("pkId"));
		tempInfo.setCkId(ck.getCkId()+"");
		tempInfo.setCkName(ck.getCkName());
		tempInfo.setHpId(kcBaseHp.getHpId() + "");
		tempInfo.setHpName(kcBaseHp.getHpName());
		tempInfo.setGgType(kcBaseHp.getGgType());

		
		tempInfo.setPackageNum(kcBaseHp.getPackageNum());
		tempInfo.setPackageUnit(kcBaseHp.getPackageUnit());
		
		
		tempInfo.setUnit(kcBaseHp.getUnit());
		tempInfo.setBarcode(barcode.getText().toString());
		
		tempInfo.setDjPrice(new Double(hpDJ.getText().toString()));
		tempInfo.setJeMoney(new Double(hpJeStr.getText().toString()));
		
		tempInfo.setSlQua(new Double(hpSl.getText().toString()));
		tempInfo.setSlPackage(StringUtil.txtToNum(slPackage.getText().toString()));
		
		// The discount percent is fixed at 100 on every save.
		tempInfo.setDisPer(100D);
		tempInfo.setOrgid(new Integer(getOrgId()));
		return tempInfo;
	}

	/**
	 * Unlike save, this path does not check for an empty warehouse.
	 */
	public void continueAdd(View v) throws Exception {
		if (Validation.isEmpty(hpName.getText().toString())) {
			showToast("货品不能为空");
			return;
		}
		// The flag must be set before saveForm, because doRefresh reads it only after the server
		// answers.
		continueAdd = "true";
		saveForm();
	}

	public void save(View v) throws Exception {
		if (Validation.isEmpty(hpName.getText().toString())) {
			showToast("货品不能为空");
			return;
		}
		if (Validation.isEmpty(ckName.getText().toString())) {
			showToast("仓库不能为空");
			return;
		}
		continueAdd = "false";
		saveForm();
	}

	public void saveForm() throws Exception {
		// The progress dialog is closed either in the catch below or in doRefresh once the request
		// returns.
		showProgressBarDialog();
		List<NameValuePair> list;
		try {
			// Only NumberFormatException is caught here; any other exception from getNewInfo
			// propagates out of saveForm.
			list = ParamUtil.getParamList(getNewInfo(), PERFIX);
		} catch (NumberFormatException e) {
			dismissProgressBarDialog();
			showToast("单价或数量格式不正确");
			return;
		}
		// getNewInfo is rebuilt for each of these three keys; ssid, hpId and ckId are sent again
		// under nested keys alongside the flat parameters.
		list.add(new BasicNameValuePair(PERFIX + ".kcSaleSale.ssid", getNewInfo().getSsid()));
		list.add(new BasicNameValuePair(PERFIX + ".kcBaseHp.hpId", getNewInfo().getHpId()));
		list.add(new BasicNameValuePair(PERFIX + ".kcBaseCk.ckId", getNewInfo().getCkId()));
		service.doMyExcute(UPDATA, list, KcSaleSaleDInfo.class);

	}

	@Override
	public void doRefresh(BaseMessage message) {
		// Every response, whether it succeeds or fails, closes the progress dialog first.
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast("操作失败:\n" + message.getMsg());
		} else {
			if (UPDATA.equals(message.getRequestCode())) {
				// The server's copy replaces voInfo and is returned with result code 100, and then
				// the activity closes.
				voInfo = (KcSaleSaleDInfo) message.getData();
				Intent data = new Intent();
				data.putExtra("voInfo", voInfo);
				data.putExtra(CONTINUE, continueAdd);
				setResult(100, data);
				this.finish();
			} else if (HP_QUERY.equals(message.getRequestCode())) {
				// Barcode lookup result: the fields and the sale price come from the goods record.
				// voInfo's package size is updated too, because the watchers read it rather than
				// kcBaseHp's. When package mode is not "0", quantity = package count × package
				// size, e.g. 3 packages of 12 gives 36.
				kcBaseHp = (KcBaseHp) message.getData();
				packageUnitID.setText(kcBaseHp.getPackageUnit());
				hpName.setText(kcBaseHp.getHpName());
				unit.setText(kcBaseHp.getUnit());
				ggType.setText(kcBaseHp.getGgType());
				hpDJ.setText(NumUtil.numToSimplStr(kcBaseHp.getDjSale()));

				
				voInfo.setPackageNum(kcBaseHp.getPackageNum());
				
				
				barcode.setText(kcBaseHp.getBarcode());
				if(!"0".equals(getUserInfo().getKcUsePackage())){
					hpSl.setText(StringUtil.txtToNum(slPackage.getText().toString())*kcBaseHp.getPackageNum()+"");
				}

				setAccunt();

			}else if ("kcbasekhhp_money".equals(message.getRequestCode())) {
				// If the returned record has a wldwId, its djDefault becomes the price; otherwise
				// kcBaseHp's djSale is used. The amount is recomputed in both cases.
				KcBaseKhHp vo = new KcBaseKhHp();
				vo = (KcBaseKhHp) message.getData();
				if(!Validation.isEmpty(vo.getWldwId())){
					hpDJ.setText(NumUtil.numToStr(vo.getDjDefault()));
				}else{
					hpDJ.setText(NumUtil.numToSimplStr(kcBaseHp.getDjSale()));
				}
				setAccunt();
			}

		}

	}

	/** 扫描条形码 */
	public void scanBarCode(View v) {

		Intent intent1 = new Intent(KcSaleSaleDEditActivity.this, CaptureActivity.class);
		// Request code 0 marks the scanner, and its result arrives in onActivityResult.
		startActivityForResult(intent1, 0);
	}

	public void OnMyFocusChangeListener(final EditText textView) {
		// Clicking any of the three fields opens BottomPop's number keypad on it. For the two
		// quantity fields it also records which one the user is editing.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final TextView hpDJ = (TextView) v;
				BottomPop.Builder builder = new BottomPop.Builder(KcSaleSaleDEditActivity.this);
				BottomPop createNumberKeyoard = builder.createNumberKeyoard();
				createNumberKeyoard.show(hpDJ);
				
				if(slPackage==textView){
					slPackageTextChange = true;
					hpSlTextChange = false;
				}
				if(hpSl==textView){
					hpSlTextChange = true;
					slPackageTextChange = false;
				}
			}
		});
		
		
		TextWatcher watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
				// Conversion runs only in package mode "1", but the amount is recomputed after
				// every change to the price, quantity or package field.
				if("1".equals(getUserInfo().getKcUsePackage())){
					//套餐
					if(slPackage==textView && slPackageTextChange){
						String slPackageStr = slPackage.getText().toString();
						
						// Empty or unparsable package text gives a quantity of 0. For example, 2
						// packages with size 12 sets hpSl to "24.0", since hpSlvalue is a double.
						double hpSlvalue = 0D;
						
						if(!Validation.isEmpty(slPackageStr)){
							try {
								hpSlvalue = StringUtil.txtToNum(slPackageStr) * voInfo.getPackageNum();
							} catch (NumberFormatException e) {
								hpSlvalue = 0D;
							}
						}
						hpSl.setText(hpSlvalue+"");
					}
					if(hpSl==textView && hpSlTextChange){
						double hphSlvalue = StringUtil.txtToNum(hpSl.getText().toString());
						// The quantity converts back only when it is a whole number of packages.
						// With size 12, 24 gives "2.0"; 30 leaves remainder 6, so the package
						// count shows "0". A size of 0 makes the remainder NaN, which also falls
						// to "0".
						if(hphSlvalue % voInfo.getPackageNum() == 0){
							slPackage.setText((hphSlvalue / voInfo.getPackageNum()) + "");
						}else{
							slPackage.setText("0");
						}
					}
				}
				
				setAccunt();
			}
		};
		
		textView.addTextChangedListener(watcher);
	}

	public void setAccunt() {
		// Amount = price × quantity, e.g. 2.5 × 4 = 10. The amount is left unchanged while either
		// field is empty, and a field that fails to parse counts as 0.
		String dj = hpDJ.getText().toString();
		String sl = hpSl.getText().toString();
		if (!Validation.isEmpty(dj) && !Validation.isEmpty(sl)) {

			double money = 0D;
			double pri = 0D;
			double qty = 0D;
			try {
				pri = new Double(hpDJ.getText().toString());
			} catch (NumberFormatException e) {
				pri = 0D;
			}

			try {
				qty = new Double(hpSl.getText().toString());
			} catch (NumberFormatException e) {
				qty = 0D;
			}
			money = pri * qty;
			
			hpJeStr.setText(NumUtil.numToSimplStr(money));
		}
	}

	@Override
	public boolean isUpdate() {
		try {
			// Returns true when any PROPERTY field differs. If building the current line throws,
			// for example on bad number text, the form counts as unchanged.
			boolean isobj = ObjectUtil.isObjEqual(voInfo, getNewInfo(), PROPERTY);
			return !isobj;
		} catch (Exception e) {
			return false;
		}
	}

	public void kcSelectCK() {
		// The warehouse row and its divider stay visible only when both kcSelectCK and kcCkPlace
		// are "1". The warehouse comes from the ckId/ckName extras when present, otherwise from
		// the user's default; new Integer throws on a non-numeric id.
		if(!"1".equals(this.getUserInfo().getKcSelectCK())){
			((View)findViewById(R.id.txt_ckName).getParent()).setVisibility(View.GONE);
			findViewById(R.id.lineForCK).setVisibility(View.GONE);
		}else{
			if(!"1".equals(this.getUserInfo().getKcCkPlace())){
				((View)findViewById(R.id.txt_ckName).getParent()).setVisibility(View.GONE);
				findViewById(R.id.lineForCK).setVisibility(View.GONE);
			}
		}
		ck = new CkInfo();
		String ckId=(String) getIntent().getSerializableExtra("ckId");
		if(!Validation.isEmpty(ckId)){
			ck.setCkId(new Integer(ckId));
			ck.setCkName((String) getIntent().getSerializableExtra("ckName"));
		}else{
			ck.setCkId(new Integer(getUserInfo().getCkId()));
			ck.setCkName(getUserInfo().getCkName());
		}
		ckName.setText(ck.getCkName());
	}

	/**
	 * Clicking the warehouse row opens the warehouse list; any exception is only printed.
	 */
	public void onMyViewClick() {
		((View)findViewById(R.id.txt_ckName).getParent()).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							selectCK(v);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}});
	}
	
	
	public void selectCK(View v) throws Exception{
		Intent intent = new Intent(this, CkListActivity.class);
		intent.putExtra("ISSELECT", "YES");
		startActivityForResult(intent, 7);
	}

	// 通过onActivityResult的处理，实现了回显的功能
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Both pickers use request code 7, so the result code decides whether a warehouse or
			// goods came back.
			if (requestCode == 7 && resultCode == CkListActivity.REQUEST_CODE_SELECTCK) {
				ck = (CkInfo) data.getSerializableExtra("voInfo");
				ckName.setText(ck.getCkName());
			}
			if (requestCode == 7 && resultCode == KcBaseHpSelectActivity.RESULT_CODE_SELECT) {
				ArrayList<KcBaseHp> kcBasehpList = null;
				kcBasehpList = (ArrayList<KcBaseHp>) data.getSerializableExtra("KcBaseHpList");
				// The loop leaves kcBaseHp at the last goods in the list. An empty list keeps the
				// previous kcBaseHp, and a missing list throws and is only logged by the catch
				// below.
				Iterator<KcBaseHp> itr = kcBasehpList.iterator();
				while (itr.hasNext()) {
					kcBaseHp = itr.next();
				}
				hpName.setError(null);
				hpName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.right_arrow, 0);
				
				// Requests this customer's price for the chosen goods. The answer arrives in
				// doRefresh as kcbasekhhp_money and sets the price and amount there.
				List<NameValuePair> list = ParamUtil.getParamList(new KcBaseKhHp(), "kcBaseKhHp");
				list.add(new BasicNameValuePair("wldwId", voInfo.getWldwId()+""));
				list.add(new BasicNameValuePair("hpId"  , kcBaseHp.getHpId()+""));
				service.doMyExcute("kcbasekhhp_money", list,KcBaseKhHp.class);
				
				// Keeps voInfo's package size in step with the new goods, so the quantity watchers
				// convert with it.
				voInfo.setPackageNum(kcBaseHp.getPackageNum());
				packageUnitID.setText(kcBaseHp.getPackageUnit());
				hpName.setText(kcBaseHp.getHpName());
				unit.setText(kcBaseHp.getUnit());
				ggType.setText(kcBaseHp.getGgType());
				barcode.setText(kcBaseHp.getBarcode());
				if(!"0".equals(getUserInfo().getKcUsePackage())){
					hpSl.setText(StringUtil.txtToNum(slPackage.getText().toString())*kcBaseHp.getPackageNum()+"");
				}
				
			}
			// RESULT_OK from the scanner. The scanned code is looked up for the current customer.
			if (requestCode == 0 && resultCode == RESULT_OK) {
				String barcodestr = data.getStringExtra("result");
				// The scanned text is shown at once, before the lookup answers.
				barcode.setText(barcodestr);
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("type", "searchBarcode"));
				list.add(new BasicNameValuePair("barcode", barcodestr));
				list.add(new BasicNameValuePair("wldwId", voInfo.getWldwId()+""));
				service.doMyExcute(HP_QUERY, list, KcBaseHp.class);
			}
		} catch (Exception e) {
			// Any failure while reading a result, such as a null data intent, is logged and
			// otherwise ignored.
			Log.e(TAG, "", e);
		}

	}

}
