/*
 * Activity for editing one KcPdD detail record and saving it through KcPdSeriviceImpl. onCreate
 * reads the intent extras in setInitValue and fills the widgets in refreshWidgetVals. A goods pick
 * (request 6), a KcBaseHp result (request 7) or a kcBaseHp_list reply replaces kcBaseHp, copies it
 * into kcPdD with setBaseHpToKcPdD, and refreshes the widgets. When the user's package setting is
 * "1", the slPo and slPackage fields convert into each other through packageNum. save checks the
 * input with ifEmpty, copies the widgets into kcPdD and sends kcpd_d_save, and doRefresh returns
 * the saved record to the caller with result code 100.
 */
package com.alterel.bussiness.kc.kcpd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasehp.service.KcBaseHpServiceImpl;
import com.alterel.bussiness.kc.kcckkcfb.activity.KcCkKcfbSelect2Activity;
import com.alterel.bussiness.kc.kcckkcfb.entity.KcCkKcfb;
import com.alterel.bussiness.kc.kcpd.entity.KcPd;
import com.alterel.bussiness.kc.kcpd.entity.KcPdD;
import com.alterel.bussiness.kc.kcpd.service.KcPdSeriviceImpl;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class KcKcPdDEditActivity extends BaseActivity implements View.OnClickListener {
	public static final int REQUEST_CODE_SELECTCK = 91;
	public static final int REQUEST_CODE_SELECTCKIN = 92;
	
	private TextView hpName,barCodeTV;
	private TextView ggType,unit,unit2;
	private TextView slZm;
	private TextView packageUnitID;
	private EditText slPo,slPackage;
	private KcPdD kcPdD;
	private KcBaseHp kcBaseHp;
	/**
	 * A tap sets one of these flags to true and the other to false, and afterTextChanged converts
	 * only for the flagged field. So when a slPackage edit rewrites slPo, slPo's watcher sees
	 * hpSlTextChange as false and does not write back into slPackage. Both flags start false, so
	 * the setText calls made during onCreate trigger no conversion.
	 */
	private boolean slPackageTextChange = false;
	private boolean hpSlTextChange = false;

	 
	/**
	 * Only AddContinue sets this to "yes", and any failure resets it to "". doRefresh passes it
	 * back in the result intent.
	 */
	private String addContinue = "";
	
	private KcPdSeriviceImpl kcPdSerivice = new KcPdSeriviceImpl(Acitivity_This);
	private KcBaseHpServiceImpl service=new KcBaseHpServiceImpl(Acitivity_This);
	private KcPd kcPd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.kc_kcpd_kcpdd_edit);
		
		hpName = (TextView)findViewById(R.id.hpName);

		barCodeTV = (TextView)findViewById(R.id.tv_barcode);
		ggType = (TextView)findViewById(R.id.ggType);	
		unit = (TextView)findViewById(R.id.unit);	
		unit2 = (TextView)findViewById(R.id.unit2);
		slPo = (EditText)findViewById(R.id.slPo);
		slZm = (TextView)findViewById(R.id.slZm);		
		slPackage = (EditText)findViewById(R.id.slPackage);
	 	packageUnitID = (TextView)findViewById(R.id.packageUnitID);	
		hpName.setOnClickListener(this);
		OnMyFocusChangeListener(slPo);
		OnMyFocusChangeListener(slPackage);

		
		//根据权限确定是否显示库存包装信息
		if ("0".equals(getUserInfo().getKcUsePackage())) {
			findViewById(R.id.view_packageUnit).setVisibility(View.GONE);
			findViewById(R.id.tablerow_packageUnit).setVisibility(View.GONE);
			findViewById(R.id.view_slPackage).setVisibility(View.GONE);
			findViewById(R.id.tablerow_slPackage).setVisibility(View.GONE);
		}
		// setInitValue must run first because it guarantees that kcPdD is non-null before
		// refreshWidgetVals reads from it.
		setInitValue();
		refreshWidgetVals();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hpName:
			// The selection comes back in onActivityResult, case 6, and is accepted only with
			// result code 1006.
			startActivityForResult(new Intent(this,KcCkKcfbSelect2Activity.class), 6);
			break;
		default:
			break;
		}
	}
	

	public void OnMyFocusChangeListener(final EditText editText){
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				TextView tv = (TextView) v;
				// A number keyboard pop-up is shown anchored to the tapped field, and the flags
				// below mark that field as the source of the next change.
				final BottomPop pop= new BottomPop.Builder(KcKcPdDEditActivity.this).createNumberKeyoard();
	            pop.show(tv);
	            if (slPackage == editText) {
	            	slPackageTextChange = true;
	            	hpSlTextChange = false;
				}
	            if (slPo == editText) {
	            	hpSlTextChange = true;
	            	slPackageTextChange = false;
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
			public void afterTextChanged(Editable s) {
				if ("1".equals(getUserInfo().getKcUsePackage()))
				{
					if (slPackage == editText && slPackageTextChange)
					{

						// Package count to quantity: a slPackage of "3" with packageNum 12 writes
						// "36.0" into slPo, because a double is concatenated. Empty text writes
						// "0.0", and a NumberFormatException also falls back to 0.
						String txt = slPackage.getText().toString();
						double quantity = 0;
						if (!Validation.isEmpty(txt)) {
							try
							{
							quantity = StringUtil.txtToNum(txt);
							quantity = quantity * kcPdD.getPackageNum();
							}
							catch(NumberFormatException e)
							{
								quantity = 0;
							}
						}
						slPo.setText(quantity+"");
					}

					if (slPo == editText && hpSlTextChange) {
						// Quantity to package count: 36 with packageNum 12 leaves no remainder, so
						// slPackage becomes "3.0". 30 is not whole packages, so it becomes "0". A
						// packageNum of 0 gives NaN, which is not 0, so that case also gives "0".
						double num = StringUtil.txtToNum(slPo.getText().toString());
						if (num % kcPdD.getPackageNum() == 0) {
							slPackage.setText((num / kcPdD.getPackageNum())+"");
						}
						else
						{
							slPackage.setText("0");
						}
					}
				}
			}
		});
	}

	/**
	 * Starts the scanner with request code 0. onActivityResult takes the "result" string, shows it
	 * in barCodeTV and starts a lookup by barcode.
	 */
	public void scanBarCode(View v) {
		 Intent intent = new Intent(this,CaptureActivity.class);
		 startActivityForResult(intent, 0);
	}

	
	private void setInitValue() {
		
		// The detail is read under the key "KcPdD" but returned under "kcPdD" in doRefresh. The
		// header is read under "kcPd" and supplies the orgid for a goods pick.
		kcPdD = (KcPdD) getIntent().getSerializableExtra("KcPdD");
		kcPd = (KcPd) getIntent().getSerializableExtra("kcPd");

		if (kcPdD != null) {
			// The existing detail is mirrored into kcBaseHp because setRemainKcPdDVals reads
			// packageNum and packageUnit from kcBaseHp, even when the user never picks goods
			// again.
			kcBaseHp = new KcBaseHp();
			kcBaseHp.setHpName(kcPdD.getHpName());
			if (kcPdD.getHpId() != null) {
				kcBaseHp.setHpId(new Integer(kcPdD.getHpId()));
			}
			kcBaseHp.setGgType(kcPdD.getGgType());
			kcBaseHp.setUnit(kcPdD.getUnit());
			kcBaseHp.setDjBuy(kcPdD.getDjCost());
			kcBaseHp.setBarcode(kcPdD.getBarcode());
			kcBaseHp.setPackageUnit(kcPdD.getPackageUnit());
			kcBaseHp.setPackageNum(kcPdD.getPackageNum());
			kcBaseHp.setSlZm(kcPdD.getSlZm());
		}
		
		// A new, blank detail. kcBaseHp stays null until a pick, a KcBaseHp result or a lookup
		// reply fills it.
		if (kcPdD == null) {
			kcPdD = new KcPdD();
		}
	
	}

	private void setBaseHpToKcPdD() {
		// Choosing goods clears did and resets the counts to one unit and zero packages. The hpId
		// is stored as a string, so kcBaseHp must already have an hpId.
		kcPdD.setDid(null);
		kcPdD.setHpId(kcBaseHp.getHpId().toString());
		kcPdD.setCkId(kcBaseHp.getCkId());
		kcPdD.setHpName(kcBaseHp.getHpName());
		kcPdD.setHpCode(kcBaseHp.getHpCode());
		kcPdD.setGgType(kcBaseHp.getGgType());
		kcPdD.setUnit(kcBaseHp.getUnit());
		kcPdD.setPackageUnit(kcBaseHp.getPackageUnit());
		kcPdD.setPackageNum(kcBaseHp.getPackageNum());
		kcPdD.setSlPackage(0d);
		kcPdD.setSlQua(1d);
		kcPdD.setSlZm(kcBaseHp.getSlZm());
	}
	
	private void refreshWidgetVals() {
		
		hpName.setText(kcPdD.getHpName());
		ggType.setText(kcPdD.getGgType());
		unit.setText(kcPdD.getUnit());//计量单位的值
		unit2.setText(kcPdD.getUnit());
	 	// slPo shows the counted quantity, slPd, not slQua.
	 	slPo.setText(NumUtil.numToStr(kcPdD.getSlPd()));
		slZm.setText(NumUtil.numToStr(kcPdD.getSlZm()));
		slPackage.setText(NumUtil.numToStr(kcPdD.getSlPackage()));
		packageUnitID.setText(kcPdD.getPackageUnit());
	}

	
	private void setRemainKcPdDVals() {
		// Double.parseDouble throws on non-numeric text; save's catch turns that into a failure
		// toast and clears addContinue.
		kcPdD.setSlPd(Double.parseDouble(slPo.getText().toString()));
		kcPdD.setSlZm(Double.parseDouble(slZm.getText().toString()));
		kcPdD.setPackageNum(kcBaseHp.getPackageNum());
		kcPdD.setPackageUnit(kcBaseHp.getPackageUnit());
		kcPdD.setSlPackage(StringUtil.txtToNum(slPackage.getText().toString()));
	}
	
	
	
	/**
	 * 续录：标记继续录入后保存当前数据
	 */
	public void AddContinue(View view) throws Exception {
		// ifEmpty runs here and again inside save, so an invalid form is flagged twice but never
		// saved.
		if(ifEmpty() == true ){
			addContinue = "yes";
			save(view);
		}
	}
	/**
	 * 校验必填项：货品名称、盘点数量，均不为空时返回true
	 */
	public boolean ifEmpty() {
		String hpNameStr = hpName.getText().toString();
		String hpIdNumStr = slPo.getText().toString();
		// Returns true only when both fields are filled. Both checks always run, so both missing
		// fields get an error mark in one pass.
		boolean isEmpty1 = true;
		if(Validation.isEmpty(hpNameStr)) {
			hpName.setError("请选择货品");
			isEmpty1 = false;
		}
		if(Validation.isEmpty(hpIdNumStr)){
			slPo.setError("数量不能为空");
			if(isEmpty1 == true)
				isEmpty1 = false;
		}
		return isEmpty1;
	}
	
	public void save(View v) {

		if (ifEmpty() == true ) {
			try {
				setRemainKcPdDVals();
				List paramList = ParamUtil.getParamList(kcPdD, "kcPdD");
				// The related ids are added as nested keys. Appending +"" turns a null id into the
				// text "null".
				paramList.add(new BasicNameValuePair("kcPdD.kcBaseHp.hpId", kcPdD.getHpId()+""));
				paramList.add(new BasicNameValuePair("kcPdD.ck.ckId", kcPdD.getCkId()+""));
				paramList.add(new BasicNameValuePair("kcPdD.kcPd.mid", kcPdD.getMid()+""));
				// The reply arrives in doRefresh under the request code kcpd_d_save.
				kcPdSerivice.doMyExcute("kcpd_d_save",paramList,KcPdD.class);
			} catch (Exception e) {
				e.printStackTrace();
				// Cleared so that a failed save does not make the caller treat the next result as
				// a continue request.
				addContinue = "";
				showToast("操作失败:\n" + e.getMessage());
			} 
		}
	}
	
	
	@Override
	public void doRefresh(BaseMessage message) {
		Acitivity_This.hideProgressDialog();
		if(!message.isSuccess()){
			showToast("操作失败:\n" + message.getMsg());
			addContinue = "";
			dismissProgressBarDialog();
			return;
		}
		String reqcode = message.getRequestCode();
		if (reqcode.equals("kcBaseHp_list")) {
			kcBaseHp = (KcBaseHp) message.getData();
			setBaseHpToKcPdD();
			refreshWidgetVals();
		} else if (reqcode.equals("kcpd_d_save")) {
			kcPdD = (KcPdD)message.getData();
			Intent intent = new Intent();
			intent.putExtra("kcPdD",kcPdD);
			intent.putExtra("addContinue", addContinue);
			// Result code 100 carries the record returned by the server and the addContinue marker
			// back to the caller.
			setResult(100, intent);
			finish();
		}
		
		
	}
	@Override
	@SuppressWarnings("unchecked") 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 6:
			if(resultCode==1006){
			// Only the first selected entry is used. An empty list makes get(0) throw. A
			// non-numeric hpId or packageNum makes parseInt or parseDouble throw
			// NumberFormatException.
			ArrayList<KcCkKcfb> kcCkKcfbList=(ArrayList<KcCkKcfb>)data.getSerializableExtra("list");
			Integer orgid = null;
			if(kcPd!=null){
				orgid = kcPd.getOrgid();
			}
			// If the header is missing or has no orgid, the orgid falls back to getOrgId().
			if(orgid==null){
				orgid = Integer.valueOf(getOrgId());
			}
			KcCkKcfb kcCkKcfb = kcCkKcfbList.get(0);
			kcBaseHp = new KcBaseHp();
	 	 	
	 	 	kcBaseHp.setCkId(kcCkKcfb.getCkId());
	 	 	kcBaseHp.setGgType(kcCkKcfb.getGgType());
	 	 	kcBaseHp.setUnit(kcCkKcfb.getUnit());
	 	 	kcBaseHp.setOrgid(orgid);
			
			kcBaseHp.setHpId(Integer.parseInt(kcCkKcfb.getHpId()));
			kcBaseHp.setHpName(kcCkKcfb.getHpName());
			kcBaseHp.setSlZm(kcCkKcfb.getSlZm());
			kcBaseHp.setHpCode(kcCkKcfb.getHpCode());
			kcBaseHp.setPackageNum(Double.parseDouble(kcCkKcfb.getPackageNum()));
			kcBaseHp.setPackageUnit(kcCkKcfb.getPackageUnit());
			setBaseHpToKcPdD();
			refreshWidgetVals();
			
			}
			break;
		case 7:
			if (resultCode == 100) {
			// A result code of 100 is expected here, with the goods record under the extra
			// "KcBaseHp".
			kcBaseHp = (KcBaseHp)data.getSerializableExtra("KcBaseHp");
			setBaseHpToKcPdD();
			refreshWidgetVals();
			}
		break;
		case 0:  
			if (resultCode == RESULT_OK) {  
				String barCode = data.getStringExtra("result");  
				barCodeTV.setText(barCode); 
				service.requstSearchByBarCode(barCode);
			}
			break;
		default:
			break;
		}
	}


}
