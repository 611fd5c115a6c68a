/*
 * Edits one line of a sales order and returns it to the caller. Initial values come from the
 * "voInfo" Intent extra or a blank record. The product comes from the product picker (request 7)
 * or from a barcode scan (request 0) followed by a server lookup, and picking a product also asks
 * the server for a customer price. Those replies and the save reply all arrive in doRefresh,
 * dispatched by request code. Editing the price, quantity or package count recomputes the amount,
 * and with packaging on, quantity and package count follow each other. Saving builds a modified
 * clone of voInfo, records the changes, posts it, and on success logs and finishes with result
 * code 100.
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

import com.alterel.bussiness.kc.kcSale.entity.KcSaleOrderDInfo;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHpZlInfo;
import com.alterel.bussiness.kc.kcbasekhhp.entity.KcBaseKhHp;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.bussiness.system.log.entity.UpdateLog;
import com.alterel.bussiness.system.log.service.UpLogServiceImpl;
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

public class KcSaleOrderDEditActivity extends BaseActivity {

	public static final String CONTINUE = "continue";
	protected static final int TABLAYOUT = R.layout.kc_kcsale_kcsaleorder_d_edit;
	protected static final String PERFIX = "kcSaleOrderD";
	protected static final String HP_QUERY = "kcBasehp_list";
	protected static final String UPDATA = "kcsaleorder_d_updata";
	protected static final String tag = "KcSaleOrderDEditActivity";

	// 判断是否修改时比较的字段
	protected static final String[] PROPERTY = new String[] { "hpId", "slPackage", "djSo", "slSo" };
	/**
	 * Used with LABEL, index for index, to build the change text written to the update log.
	 * PROPERTY, by contrast, only decides in isUpdate whether anything differs.
	 */
	protected static final String[] COMPROPERTY = new String[] { "hpName", "slPackage", "djSo", "slSo" };
	protected static final String[] LABEL = new String[] { "货品名称", "包装数量", "单价","数量" };

	/**
	 * The line as it was loaded or last returned by the server. getNewInfo clones it, so the
	 * original stays available for comparison. Its packageNum is also the factor the quantity
	 * watchers use.
	 */
	private KcSaleOrderDInfo voInfo;
	private String pkId;
	private TextView hpName;
	private EditText hpDJ;
	private EditText hpSl;
	private TextView hpJeStr;
	private TextView unit;
	private TextView ggType;
	private EditText slPackage;
	private TextView packageUnitID;
	private TextView barcode;

	private KCServiceImpl service;
	private UpLogServiceImpl logService;
	/**
	 * Filled by checkAndSave before the request is sent, and read in doRefresh when the save
	 * succeeds.
	 */
	String changeVal = "";

	private List<KcBaseHpZlInfo> hpList;

	/**
	 * "true" or "false", sent back under CONTINUE so the caller can tell whether to open a fresh
	 * line.
	 */
	private String continueAdd = "false";

	/**
	 * Null for a new line until a product is picked or scanned. getNewInfo reads it without a
	 * check, so checkAndSave tests the product name first.
	 */
	private KcBaseHp kcBaseHp; // 货品信息

	// 箱包装数量是否改变
	private boolean slPackageTextChange = false;
	// 货品数量是否改变
	private boolean hpSlTextChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);

		service = new KCServiceImpl(this);
		logService = new UpLogServiceImpl(this);
		continueAdd = "false";

		hpName = (TextView) findViewById(R.id.ed_hpName);
		hpDJ = (EditText) findViewById(R.id.ed_dj);
		hpSl = (EditText) findViewById(R.id.ed_sl);
		hpJeStr = (TextView) findViewById(R.id.ed_jeStr);
		unit = (TextView) findViewById(R.id.unitID);
		ggType = (TextView) findViewById(R.id.ggTypeID);
		barcode = (TextView) findViewById(R.id.barcode);
		slPackage = (EditText) findViewById(R.id.slPackage);
		packageUnitID = (TextView) findViewById(R.id.packageUnitID);

		// Values are filled before the watchers are attached, so loading them does not trigger the
		// quantity sync or the amount recalculation.
		setInitValue();
		OnMyFocusChangeListener(hpDJ);
		OnMyFocusChangeListener(hpSl);
		OnMyFocusChangeListener(slPackage);
		
		//判断是否启用箱包装，启用显示箱、包装，不启用则隐藏箱、包装
		if("0".equals(this.getUserInfo().getKcUsePackage())){
			findViewById(R.id.view_packageUnit).setVisibility(View.GONE);
			findViewById(R.id.tablerow_packageUnit).setVisibility(View.GONE);
			findViewById(R.id.view_slPackage).setVisibility(View.GONE);
			findViewById(R.id.tablerow_slPackage).setVisibility(View.GONE);
		}
		
		//货品选择
		((View) findViewById(R.id.ed_hpName).getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectHP(v);
			}
		});
		
	}

	/**
	 * 货品选择
	 * 
	 * @param v
	 */
	public void selectHP(View v){
		Intent intent = new Intent(this,KcBaseHpSelectActivity.class);
		intent.putExtra("adapterModel",2);
		// Request code 7 is the value onActivityResult checks for the picker's reply.
		startActivityForResult(intent, 7);
	}

	/**
	 * 添加页面初始化值
	 * 
	 */
	private void setInitValue() {
		pkId = (String) this.getIntent().getSerializableExtra("pkId");
		voInfo = (KcSaleOrderDInfo) this.getIntent().getSerializableExtra("voInfo");
		if (voInfo != null) { // 明细不为空，加载详细信息。
			// Rebuilds the product from the stored line, so saving works without re-picking the
			// product. The line's djSo fills the product's djBuy.
			kcBaseHp = new KcBaseHp();
			kcBaseHp.setHpName(voInfo.getHpName());
			kcBaseHp.setHpId(StringUtil.txtToInt(voInfo.getHpId()));
			kcBaseHp.setGgType(voInfo.getGgType());
			kcBaseHp.setUnit(voInfo.getUnit());
			kcBaseHp.setDjBuy(voInfo.getDjSo());
			kcBaseHp.setBarcode(voInfo.getBarcode());
			kcBaseHp.setPackageUnit(voInfo.getPackageUnit());
			kcBaseHp.setPackageNum(voInfo.getPackageNum());
		} else {
			this.voInfo = new KcSaleOrderDInfo();
		}
		hpName.setText(voInfo.getHpName());
		hpDJ.setText(voInfo.getDjSo() + "");
		hpSl.setText(voInfo.getSlSo() + "");
		hpJeStr.setText(NumUtil.numToSimplStr(voInfo.getJeSo()));
		unit.setText(voInfo.getUnit());
		ggType.setText(voInfo.getGgType());
		slPackage.setText(voInfo.getSlPackage()+"");
		packageUnitID.setText(voInfo.getPackageUnit());
		barcode.setText(voInfo.getBarcode());
	}

	/**
	 * 根据界面内容生成明细实体
	 * 
	 * @return
	 */
	private KcSaleOrderDInfo getNewInfo() throws Exception {
		// Works on a clone so voInfo keeps the loaded values for ObjectUtil comparisons. The
		// price, amount and quantity parse with new Double, which throws NumberFormatException on
		// empty or non-numeric text. The amount is re-parsed from the displayed text, not
		// recomputed.
		KcSaleOrderDInfo info = (KcSaleOrderDInfo) ParamUtil.cloneObject(voInfo);
		info.setSoid((String) this.getIntent().getSerializableExtra("pkId"));
		info.setHpId(kcBaseHp.getHpId() + "");
		info.setHpName(kcBaseHp.getHpName());
		info.setGgType(kcBaseHp.getGgType());
		info.setPackageNum(kcBaseHp.getPackageNum());
		info.setPackageUnit(kcBaseHp.getPackageUnit());
		info.setUnit(kcBaseHp.getUnit());
		info.setBarcode(barcode.getText().toString());
		info.setDjSo(new Double(hpDJ.getText().toString()));
		info.setJeSo(new Double(hpJeStr.getText().toString()));
		info.setSlSo(new Double(hpSl.getText().toString()));
		info.setSlPackage(StringUtil.txtToNum(slPackage.getText().toString()));
		info.setDisPer(100.00);
		info.setOrgid(new Integer(this.getOrgId()));

		return info;
	}
	
	/**
	 * 继续添加
	 * 
	 * @param v
	 * @throws Exception
	 */
	public void continueAdd(View v) throws Exception {
		// Like save, this checks the product and records the change comparison before saving.
		continueAdd = "true";
		// Setting the flag before the shared path lets doRefresh return it once the save succeeds.
		checkAndSave();
	}

	/**
	 * 保存
	 * 
	 * @param v
	 * @throws Exception
	 */
	public void save(View v) throws Exception {
		continueAdd = "false";
		checkAndSave();
	}

	/** Checks the product and the numbers, records the change comparison, then saves. */
	private void checkAndSave() throws Exception {
		// Checked before getNewInfo, which would fail on a null kcBaseHp when no product was ever
		// chosen.
		if (Validation.isEmpty(hpName.getText().toString())) {
			this.showToast("货品不能为空");
			return;
		}
		KcSaleOrderDInfo newInfo;
		try {
			newInfo = getNewInfo();
		} catch (NumberFormatException e) {
			this.showToast("单价或数量格式不正确");
			return;
		}
		// Compares the untouched voInfo with the form values, so the log text describes this edit
		// only.
		changeVal = ObjectUtil.ComPareObj(voInfo, newInfo, COMPROPERTY, LABEL, null);
		saveForm();
	}

	/**
	 * 保存
	 * 
	 * @throws Exception
	 * 
	 */
	public void saveForm() throws Exception {
		super.showProgressBarDialog();
		// The progress dialog shown above stays up until doRefresh dismisses it. The order id and
		// product id are also sent under nested parameter names besides the flat ones from
		// getParamList.
		List<NameValuePair> paramList = ParamUtil.getParamList(getNewInfo(), PERFIX);

		paramList.add(new BasicNameValuePair(PERFIX + ".kcSaleOrder.soid", getNewInfo().getSoid()));
		paramList.add(new BasicNameValuePair(PERFIX + ".kcBaseHp.hpId", getNewInfo().getHpId()));
		service.doMyExcute(UPDATA, paramList, KcSaleOrderDInfo.class);
	}

	/**
	 * 更新完成回调
	 */
	@Override
	public void doRefresh(BaseMessage msg) {
		Acitivity_This.hideProgressDialog();
		super.dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			this.showToast("操作失败:\n" + msg.getMsg());
		} else {
			if (UPDATA.equals(msg.getRequestCode())) {
				// The server's copy replaces the local line, and it is what the log entry and the
				// result Intent carry.
				this.voInfo = (KcSaleOrderDInfo) msg.getData();
				UpdateLog log = new UpdateLog();
				log.setModelId(voInfo.getSoid() + "");
				log.setClassName("com.alterel.model.kc.KcSaleOrder");
				log.setUrlFlg("/kc/kcSaleOrder");
				log.setValMsg(changeVal);
				logService.saveLog(log);
				Intent i = new Intent();
				i.putExtra("voInfo", this.voInfo);
				i.putExtra(CONTINUE, continueAdd);
				this.setResult(100, i);
				super.finish();
			}else if(HP_QUERY.equals(msg.getRequestCode())){
				//根据条码获取货品详细信息
				this.kcBaseHp = (KcBaseHp)msg.getData();
				//分箱包装
				this.packageUnitID.setText(kcBaseHp.getPackageUnit());
				
				this.hpName.setText(kcBaseHp.getHpName());
				this.unit.setText(kcBaseHp.getUnit());
				this.ggType.setText(kcBaseHp.getGgType());
				this.hpDJ.setText(NumUtil.numToSimplStr(kcBaseHp.getDjSale()));
				this.voInfo.setPackageNum(kcBaseHp.getPackageNum());
				this.barcode.setText(kcBaseHp.getBarcode());
				if(!"0".equals(getUserInfo().getKcUsePackage())){
					// With packaging enabled, quantity becomes package count times units per
					// package: 3 packages of 12 gives 36.
					hpSl.setText(StringUtil.txtToNum(this.slPackage.getText().toString())*kcBaseHp.getPackageNum()+"");//分箱包装
				}
				setAccunt();
			}else if ("kcbasekhhp_money".equals(msg.getRequestCode())) {
				KcBaseKhHp khhp = new KcBaseKhHp();
				khhp = (KcBaseKhHp)msg.getData();	
				// A returned record with a counterpart id means a customer-specific price exists.
				// Otherwise the selected product's sale price is used.
				if(!Validation.isEmpty(khhp.getWldwId())){
					hpDJ.setText(NumUtil.numToStr(khhp.getDjDefault()));
				}else{
					hpDJ.setText(NumUtil.numToSimplStr(this.kcBaseHp.getDjSale()));
				}
				setAccunt();
			}
		}
	}


	/**
	 * 扫描条形码
	 * 
	 * @param v
	 */
	public void scanBarCode(View v){
		Intent i = new Intent(KcSaleOrderDEditActivity.this, CaptureActivity.class);
		startActivityForResult(i, 0);
	}

	/**
	 * 自定义键盘控制
	 * @param editText
	 */
	public void OnMyFocusChangeListener(final EditText editText) {
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView textView=(TextView)v;
				// Every tap opens the custom number keyboard on the tapped field.
				BottomPop keyboard = new BottomPop.Builder(KcSaleOrderDEditActivity.this).createNumberKeyoard();
				keyboard.show(textView);
				// Only the field tapped last may push its value to the other one. Without these
				// flags, each programmatic setText would fire the other field's watcher and the
				// two would keep rewriting each other.
				if(slPackage==editText){
					slPackageTextChange=true;
					hpSlTextChange=false;
				}
				if(hpSl==editText){
					hpSlTextChange=true;
					slPackageTextChange=false;
				}
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if("1".equals(getUserInfo().getKcUsePackage())){
					//对包装数量和货品数量进行处理
					if(slPackage==editText&&slPackageTextChange){
						// Empty or unparsable package text counts as 0. For example, 2 packages
						// with packageNum 6 sets quantity to "12.0".
						String packageNum=slPackage.getText().toString();
						double sl=0;
						if(!Validation.isEmpty(packageNum)){
							try {
								sl=StringUtil.txtToNum(packageNum)*voInfo.getPackageNum();
					    	} catch (NumberFormatException e) {}
						}
						hpSl.setText(sl+"");
					}
					if(hpSl==editText&&hpSlTextChange){
					    double sl=StringUtil.txtToNum(hpSl.getText().toString());
					    // Package count is written back only when quantity divides evenly: 12 with
					    // packageNum 6 gives "2.0", while 13 gives "0". With packageNum 0 the
					    // remainder is NaN, so the count is also "0".
					    if(sl%voInfo.getPackageNum()==0){
					    	slPackage.setText(sl/voInfo.getPackageNum()+"");
					    }else{
					    	slPackage.setText("0");
					    }
					}
				}
				//计算金额
				setAccunt();
			}
		});
	}
	
	/**
	 * 货品价值计算
	 */
	public void setAccunt(){
		String dj = hpDJ.getText().toString();
		String sl = hpSl.getText().toString();
		// Skips the update when either field is empty. Text that fails to parse counts as 0, so
		// price 2.5 and quantity 4 show 10, but a bad quantity shows 0.
		if (!Validation.isEmpty(dj) && !Validation.isEmpty(sl)) {
			double dj1 = 0;
			double sl1 = 0;
			try {
				dj1 = StringUtil.txtToNum(hpDJ.getText().toString());
			} catch (NumberFormatException e) {
			}
			try {
				sl1 = StringUtil.txtToNum(hpSl.getText().toString());
			} catch (NumberFormatException e) {
			}
			hpJeStr.setText(NumUtil.numToSimplStr(dj1 * sl1));
		}
	}
	
	/**
	 * 选择货品返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {

		try {
			if (requestCode == 7 && resultCode == KcBaseHpSelectActivity.RESULT_CODE_SELECT) {
				// 取选中的最后一个货品
				ArrayList<KcBaseHp> hpList = (ArrayList<KcBaseHp>) i.getSerializableExtra("KcBaseHpList");
				// When several products come back, the loop leaves the last one in kcBaseHp.
				for (KcBaseHp kcBaseHp : hpList) {
					this.kcBaseHp = kcBaseHp;
				}

				hpName.setError(null);
				hpName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
				
				// 查询客户货品价格
				List<NameValuePair> paramList = ParamUtil.getParamList(new KcBaseKhHp(), "kcBaseKhHp");
				paramList.add(new BasicNameValuePair("wldwId", "" +voInfo.getWldwId()));
				paramList.add(new BasicNameValuePair("hpId", "" + kcBaseHp.getHpId()));
				// The price field is left alone here. It is set when the "kcbasekhhp_money" reply
				// reaches doRefresh.
				service.doMyExcute("kcbasekhhp_money", paramList, KcBaseKhHp.class);
				
				//包装数量
				voInfo.setPackageNum(kcBaseHp.getPackageNum());
				this.packageUnitID.setText(kcBaseHp.getPackageUnit());
				
				this.hpName.setText(kcBaseHp.getHpName());
				this.unit.setText(kcBaseHp.getUnit());
				this.ggType.setText(kcBaseHp.getGgType());
				this.barcode.setText(kcBaseHp.getBarcode());
				if(!"0".equals(getUserInfo().getKcUsePackage())){
					hpSl.setText(StringUtil.txtToNum(this.slPackage.getText().toString())*kcBaseHp.getPackageNum()+"");
				}
			}
			/**扫描条形码返回*/
			if (requestCode == 0 && resultCode == RESULT_OK) {
				String str = i.getStringExtra("result");
				barcode.setText(str);
				List<NameValuePair> parmList = new ArrayList<NameValuePair>();
				parmList.add(new BasicNameValuePair("type", "searchBarcode"));
				parmList.add(new BasicNameValuePair("barcode", str));
				parmList.add(new BasicNameValuePair("wldwId", voInfo.getWldwId()+""));
				service.doMyExcute(HP_QUERY, parmList, KcBaseHp.class);
			}
		} catch (Exception e) {
			// Any failure while reading a result, such as a missing extra, is only logged, and the
			// form stays as it was.
			Log.e("e", "", e);
		}
	}

	/**
	 * 判断是否更新 修改返回键退出
	 */
	@Override
	public boolean isUpdate() {
		boolean updata;
		try {
			// Reports a change only when hpId, slPackage, djSo or slSo differ. If building the new
			// record throws, for example with no product or an unparsable number, it reports no
			// change.
			updata = !ObjectUtil.isObjEqual(voInfo, getNewInfo(), PROPERTY);
		} catch (Exception e) {
			return false;
		}
		return updata;
	}
}
