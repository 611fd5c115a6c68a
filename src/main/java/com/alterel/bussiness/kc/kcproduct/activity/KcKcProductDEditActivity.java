/*
 * This screen adds or edits one detail line of a stock document. The user picks goods, an optional
 * warehouse and a package count, and the line is sent to the server. onCreate connects the views
 * and listeners, then setInitValue fills the form from the kcKcProduct and kcKcProductD intent
 * extras. Picks come back through onActivityResult for goods, warehouse or barcode scan, and each
 * can start another service request. Every service reply arrives in doRefresh, which chooses its
 * branch by request code. A successful save returns the stored line with result code 100 and
 * closes the screen.
 */
package com.alterel.bussiness.kc.kcproduct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.kc.kcbasegyshp.entity.KcBaseGysHp;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcproduct.entity.KcKcProduct;
import com.alterel.bussiness.kc.kcproduct.entity.KcKcProductD;
import com.alterel.bussiness.kc.kcproduct.service.KcKcProductServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcKcProductDEditActivity extends BaseActivity{

	private EditText hpId;
	private TextView hpName, unit, barcode, ckName,packageUnitID;
	private Button conBtn;
	private EditText slPackage;
	private TextView slPo;
	
	private CkInfo ck;
	private KcBaseHp kcBaseHp;
	private KcKcProductD kcKcProductD;
	private KcKcProduct kcKcProduct;
	
	private KcKcProductServiceImpl service;
	
	private boolean edited = false;
	private String addContinue = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kckcproduct_kckcproductd_edit);

		//隐藏保存按钮
		conBtn = (Button) findViewById(R.id.conBtn);
		// Any non-empty saveKind extra hides the confirm button. It is set INVISIBLE rather than
		// GONE, so the button still takes up its space in the layout.
		if(!Validation.isEmpty((String)getIntent().getSerializableExtra("saveKind"))){
			conBtn.setVisibility(View.INVISIBLE);
		}


		hpName = (TextView)findViewById(R.id.hpName);
		hpId = (EditText)findViewById(R.id.hpId);
		ckName = (TextView)findViewById(R.id.ckName);
		barcode = (TextView)findViewById(R.id.barcode);
		unit = (TextView)findViewById(R.id.unit);
		slPo = (TextView)findViewById(R.id.slPo);
		slPackage = (EditText)findViewById(R.id.slPackage);
		packageUnitID = (TextView)findViewById(R.id.packageUnitID);

		service = new KcKcProductServiceImpl(this);

		((View)findViewById(R.id.hpName).getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectHP(v);
			}
		});

		slPackage.setOnTouchListener(new View.OnTouchListener() {


			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The number keyboard popup opens only on finger-up. Returning false in both cases
				// still lets the EditText handle the touch itself.
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}
				TextView tv = (TextView) v;
				final BottomPop numberKeyboardPop = new BottomPop.Builder(KcKcProductDEditActivity.this).createNumberKeyoard();
				numberKeyboardPop.show(tv);
				return false;
			}
		});


		slPackage.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The quantity is recomputed as package count × packageNum, e.g. "3" with
				// packageNum 12 gives "36.0" in slPo. Empty text, or a NumberFormatException from
				// the parse, leaves slNum at 0 and shows "0.0".
				String slPackageNum = slPackage.getText().toString();
				double slNum = 0;
				if (!Validation.isEmpty(slPackageNum)) {
					try {
						slNum = StringUtil.txtToNum(slPackageNum) * kcKcProductD.getPackageNum();
					} catch(NumberFormatException e){

					}
				}
				slPo.setText(slNum+"");
				// The line cost is unit cost × quantity, and the quantity is read back from the
				// slPo text written just above.
				kcKcProductD.setJeCost
						(kcKcProductD.getDjCost()*StringUtil.txtToNum(slPo.getText().toString()));

			}
		});

		// When kcCkPlace is "1", the warehouse is chosen per line and the warehouse row opens the
		// warehouse list. Otherwise both warehouse rows are hidden.
		if("1".equals(getUserInfo().getKcCkPlace())){
			((View)ckName.getParent()).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectCK(ckName);
				}
			});
		}else{
			findViewById(R.id.ck_View).setVisibility(View.GONE);
			findViewById(R.id.ck_rowId).setVisibility(View.GONE);
		}

		// When kcUsePackage is "0", the package-unit and package-count rows are hidden.
		if ("0".equals(getUserInfo().getKcUsePackage())) {
			findViewById(R.id.view_packageUnit).setVisibility(View.GONE);
			findViewById(R.id.tablerow_packageUnit).setVisibility(View.GONE);
			findViewById(R.id.view_slPackage).setVisibility(View.GONE);
			findViewById(R.id.tablerow_slPackage).setVisibility(View.GONE);
		}
		// This must run after the TextWatcher is added, because filling slPackage triggers the
		// watcher, and the watcher uses kcKcProductD.
		setInitValue();
	}

	/**
	 * 选择货品
	 */
	public void selectHP(View v){
		Intent intent = new Intent(this,KcBaseHpSelectActivity.class);
		intent.putExtra("adapterModel", 2);

		startActivityForResult(intent, 7);
	}

	/**
	 * 选择仓库
	 * @param v
	 */
	public void selectCK(View v) {
		Intent intent = new Intent(this, CkListActivity.class);
		intent.putExtra("ISSELECT", "YES");
		startActivityForResult(intent, 7);
	}

	/**
	 * Without a kcKcProductD extra, a new empty line is created. Its warehouse comes from the
	 * header when kcCkPlace is "0", and from the user's own warehouse otherwise; kcBaseHp stays
	 * unset until goods are picked. With the extra, the warehouse comes from the line when
	 * kcCkPlace is "1" and from the header otherwise. kcBaseHp is then rebuilt from the line, so
	 * getNewPiInfo can read its package data. An empty warehouse id string becomes a null ckId.
	 */
	private void setInitValue(){
		kcKcProduct = (KcKcProduct) getIntent().getSerializableExtra("kcKcProduct");
		kcKcProductD=(KcKcProductD) getIntent().getSerializableExtra("kcKcProductD");
		if (kcKcProductD==null){
			kcKcProductD=new KcKcProductD();
			if ("0".equals(getUserInfo().getKcCkPlace())) {
				ck = new CkInfo();
				ck.setCkId(!Validation.isEmpty(kcKcProduct.getCkId()) ? new Integer(kcKcProduct.getCkId()):null);
				ck.setCkName(kcKcProduct.getCkName());
			}else {
				ck = new CkInfo();
				ck.setCkId(new Integer(getUserInfo().getCkId()));
				ck.setCkName(getUserInfo().getCkName());
			}
		}else{			
			if("1".equals(getUserInfo().getKcCkPlace())){
				ck = new CkInfo();
				ck.setCkId(!Validation.isEmpty(kcKcProductD.getCkId()) ? new Integer(kcKcProductD.getCkId()) : null);
				ck.setCkName(kcKcProductD.getCkName());
			}else{
				ck = new CkInfo();
				ck.setCkId(!Validation.isEmpty(kcKcProduct.getCkId()) ? new Integer(kcKcProduct.getCkId()) : null);
				ck.setCkName(kcKcProduct.getCkName());
			}
			kcBaseHp=new KcBaseHp();
			kcBaseHp.setHpName(kcKcProductD.getHpName());
			kcBaseHp.setHpId(StringUtil.txtToInt(kcKcProductD.getHpId()));
			kcBaseHp.setGgType(kcKcProductD.getGgType());
			kcBaseHp.setUnit(kcKcProductD.getUnit());
			kcBaseHp.setDjBuy(kcKcProductD.getDjCost());
			kcBaseHp.setBarcode(kcKcProductD.getBarcode());
			kcBaseHp.setPackageUnit(kcKcProductD.getPackageUnit());
			kcBaseHp.setPackageNum(kcKcProductD.getPackageNum());
		}
		hpId.setText(kcKcProductD.getHpId());
		hpName.setText(kcKcProductD.getHpName());
		unit.setText(kcKcProductD.getUnit());
		// slPo is written first, but the setText on the next line fires the TextWatcher, which
		// overwrites slPo with package count × packageNum.
		slPo.setText(""+kcKcProductD.getSlQua());
		slPackage.setText(""+kcKcProductD.getSlPackage());
		packageUnitID.setText(kcKcProductD.getPackageUnit());
		ckName.setText(ck.getCkName());
	}
	/**
	 * 获取编辑后的对象
	 * 
	 * @return
	 * @throws Exception
	 */
	private KcKcProductD getNewPiInfo() throws Exception {
		// The result starts from ParamUtil.cloneObject of the current line, and the form values
		// are then written into it. The package fields come from kcBaseHp, not from the form.
		KcKcProductD kpd = (KcKcProductD) ParamUtil.cloneObject(this.kcKcProductD);
		kpd.setHpId(hpId.getText().toString());
		kpd.setHpName(hpName.getText().toString());
		kpd.setPackageNum(kcBaseHp.getPackageNum());
		kpd.setPackageUnit(kcBaseHp.getPackageUnit());
		kpd.setUnit(unit.getText().toString());
		if (kcKcProduct != null)
			kpd.setMId(kcKcProduct.getMId() + "");
		// The warehouse id is joined with an empty string, so a null ckId is sent as the text
		// "null".
		kpd.setCkId(ck.getCkId()+"");
		kpd.setCkName(ck.getCkName());
		// Double.parseDouble throws on empty or non-numeric text. ifEmpty rejects an empty slPo
		// before save reaches this line.
		kpd.setSlQua(Double.parseDouble(slPo.getText().toString()));
		kpd.setOrgid(Integer.valueOf(getOrgId()));
		kpd.setSlPackage(StringUtil.txtToNum(slPackage.getText().toString()));
		return kpd;
	}
	/**
	 * 继续添加
	 * @throws Exception 
	 */
	public void AddContinue(View v) throws Exception {
		if (ifEmpty()) {
			// addContinue "yes" is returned with the saved line, so the caller can tell this path
			// apart from a plain save.
			addContinue = "yes";
			save(v);
		}
	}
	/**
	 * 判断是否为空
	 * 
	 * @return
	 */
	public boolean ifEmpty() {
		// All the checks run before the method returns, so every empty field gets its error mark
		// in one pass. The warehouse is required only when kcCkPlace is "1".
		String hpName = this.hpName.getText().toString();
		String slPo = this.slPo.getText().toString();
		boolean result = true;
		if (Validation.isEmpty(hpName)) {
			this.hpName.setError("\u8bf7\u9009\u62e9\u8d27\u54c1!");
			result = false;
		}
		if (Validation.isEmpty(slPo)) {
			this.slPo.setError("\u6570\u91cf\u4e0d\u80fd\u4e3a\u7a7a");
			result = false;
		}
		if("1".equals(getUserInfo().getKcCkPlace())&&Validation.isEmpty(ckName.getText().toString())){
			result = false;
			this.ckName.setError("\u4ed3\u5e93\u4e0d\u80fd\u4e3a\u7a7a\uff01");
		}
		return result;

	}
	/**
	 * 保存
	 */
	public void save(View v) throws Exception {
		if (ifEmpty()) {
			showProgressBarDialog();
			KcKcProductD newKpd = getNewPiInfo();
			// The line's fields go out under the kcKcProductD prefix, plus explicit nested ids for
			// goods, header and warehouse. The goods id is read from the held kcKcProductD, which
			// is updated whenever goods are picked or looked up.
			List<NameValuePair> params = ParamUtil.getParamList(newKpd, "kcKcProductD");
			params.add(new BasicNameValuePair("kcKcProductD.kcBaseHp.hpId", kcKcProductD.getHpId() + ""));
			params.add(new BasicNameValuePair("kcKcProductD.kcKcProduct.MId", kcKcProduct.getMId().toString()));
			params.add(new BasicNameValuePair("kcKcProductD.kcBaseCk.ckId", ck.getCkId()+""));
			// The reply arrives in doRefresh under the request code kcKcProductD_edit.
			service.doMyExcute("kcKcProductD_edit", params, KcKcProductD.class);
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any exception in this handler, such as one from a null data intent, is only logged.
		try {
			// The goods picker and the warehouse list both use request code 7. Result code 1929
			// marks a warehouse pick, and result code 1 marks a goods pick.
			if(requestCode==7&&resultCode==1929){
				ck=(CkInfo)data.getSerializableExtra("voInfo");
				ckName.setText(ck.getCkName());
				ckName.setError(null);
				ckName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
			}else if (requestCode == 7 && resultCode == 1){
				ArrayList<KcBaseHp>  kcBaseHpList =(ArrayList<KcBaseHp> ) data.getSerializableExtra("KcBaseHpList");
				// Only the last item of the returned list is kept. An empty list leaves kcBaseHp
				// unchanged.
				for(KcBaseHp kcBaseHpItem:kcBaseHpList){
					this.kcBaseHp= kcBaseHpItem;
				}
				hpName.setError(null);
				hpName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
				this.kcKcProductD.setHpId(""+kcBaseHp.getHpId());
				this.kcKcProductD.setGgType(kcBaseHp.getGgType());
				hpId.setText(""+kcBaseHp.getHpId());
				hpName.setText(kcBaseHp.getHpName());
				unit.setText(kcBaseHp.getUnit());
				barcode.setText(kcBaseHp.getBarcode());
				packageUnitID.setText(kcBaseHp.getPackageUnit());
				kcKcProductD.setPackageNum(kcBaseHp.getPackageNum());
				// With packages on, the quantity is recomputed for the new package size, e.g. 2
				// packages × 6 = "12.0". The cost follows from it.
				if (!"0".equals(getUserInfo().getKcUsePackage())) {
					slPo.setText(""+StringUtil.txtToNum(slPackage.getText().toString())*kcBaseHp.getPackageNum());
				}
				kcKcProductD.setJeCost
						(kcKcProductD.getDjCost()*StringUtil.txtToNum(slPo.getText().toString()));
				// This requests the supplier price for the picked goods on this document.
				// doRefresh sets the unit cost from the reply under kcBaseGysHp_money.
				List<NameValuePair> paramsByHp=ParamUtil.getParamList(new KcBaseGysHp(), "kcBaseGysHp");
				paramsByHp.add(new BasicNameValuePair("MId", kcKcProduct.getMId()+""));
				paramsByHp.add(new BasicNameValuePair("hpId", kcBaseHp.getHpId()+""));
				service.doMyExcute("kcBaseGysHp_money", paramsByHp, KcBaseGysHp.class);
			}
			else if(requestCode == 0 && resultCode == RESULT_OK){
				// Request code 0 belongs to the scanner started by scanBarCode. The scanned code
				// is looked up, and doRefresh handles the reply under kcBasehp_list.
				String result = data.getStringExtra("result");
				barcode.setText(result);
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("type", "searchBarcode"));
				param.add(new BasicNameValuePair("barcode", result));
				param.add(new BasicNameValuePair("MId", kcKcProduct.getMId()+""));
				service.doMyExcute("kcBasehp_list", param, KcBaseHp.class);
			}
		} catch (Exception e) {
			Log.e("KcKcProductDEditActivity", "", e);
		}
	}
	@Override
	public void doRefresh(BaseMessage obj) {
		Acitivity_This.hideProgressDialog();
		// A failed reply to any request clears addContinue and keeps the screen open.
		if (!obj.isSuccess()) {
			showToast("\u64cd\u4f5c\u5931\u8d25:\n" + obj.getMsg());
			addContinue = "";
			dismissProgressBarDialog();
			return;
		}
		if ("kcKcProductD_edit".equals(obj.getRequestCode())) {
			dismissProgressBarDialog();
			// The server's saved line replaces the held one. packageNum is copied over from
			// kcBaseHp before the line goes back to the caller with result code 100.
			this.kcKcProductD = (KcKcProductD) obj.getData();
			kcKcProductD.setPackageNum(kcBaseHp.getPackageNum());
			Intent intent = new Intent();
			intent.putExtra("kcKcProductD", this.kcKcProductD);
			intent.putExtra("addContinue", addContinue);
			setResult(100, intent);
			finish();
		}else if("kcBasehp_list".equals(obj.getRequestCode())){
			// A barcode lookup replaces the goods and uses their buy price as the unit cost. The
			// cost is quantity × price, e.g. 36 × 2.5 = 90. slPo is not recomputed from the
			// package count here.
			kcBaseHp =(KcBaseHp) obj.getData();
			 hpName.setText(kcBaseHp.getHpName());
			 kcKcProductD.setHpId(""+kcBaseHp.getHpId());
			 hpId.setText(""+kcBaseHp.getHpId());
			 kcKcProductD.setPackageNum(kcBaseHp.getPackageNum());
			 unit.setText(kcBaseHp.getUnit());
			 kcKcProductD.setDjCost(kcBaseHp.getDjBuy());
			 kcKcProductD.setJeCost(StringUtil.txtToNum(slPo.getText().toString())*kcBaseHp.getDjBuy());
		}else if("kcBaseGysHp_money".equals(obj.getRequestCode())){
			// A reply with a supplier id carries that supplier's price; otherwise the goods' buy price is used.
			KcBaseGysHp kcBaseGysHp = (KcBaseGysHp) obj.getData();
			kcKcProductD.setDjCost(!Validation.isEmpty(kcBaseGysHp.getWldwId()) ? kcBaseGysHp.getDjDefault() : kcBaseHp.getDjBuy());
			// The cost is then unit cost × quantity, e.g. 4 × 12 = 48.
			kcKcProductD.setJeCost(kcKcProductD.getDjCost()*StringUtil.txtToNum(slPo.getText().toString()));
		} 
	}
	@Override
	public boolean isUpdate() {
		return edited;
	}
	public void scanBarCode(View v){
        // The scanned code comes back in onActivityResult under request code 0 with RESULT_OK.
        Intent intent = new Intent();
        intent.setClass(this, CaptureActivity.class);
        startActivityForResult(intent, 0);
     }
}
