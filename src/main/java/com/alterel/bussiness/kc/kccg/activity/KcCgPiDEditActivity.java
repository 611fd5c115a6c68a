/*
 * Lets the user enter or edit one goods line of a stock receipt: the goods, unit price, quantity,
 * amount, package count and warehouse. onCreate binds the views and calls setInitValue, which
 * fills the fields from intent extras and may send a supplier price lookup. It then adds touch
 * listeners that open a number keypad and attach text watchers once, so quantity, package count
 * and amount stay in step. Goods picking, warehouse picking and barcode scanning go through
 * startActivityForResult, and service replies come back to doRefresh, matched by request code.
 * save either returns the built line to the caller directly or sends it to the server first, then
 * finishes with result code 100.
 */
package com.alterel.bussiness.kc.kccg.activity;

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
import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.bussiness.kc.kcbasegyshp.entity.KcBaseGysHp;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kccg.entity.KcCgPi;
import com.alterel.bussiness.kc.kccg.entity.KcCgPiD;
import com.alterel.bussiness.kc.kccg.service.CGServiceImpl;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcCgPiDEditActivity  extends BaseActivity{
	/**
	 * Sends every server request on this screen; each reply arrives in doRefresh under the request
	 * code passed to doMyExcute.
	 */
	private CGServiceImpl service;
	
	/**
	 * Currently chosen goods, or null until chosen. Its packageNum is the number of base units in
	 * one package and drives the package/quantity conversions.
	 */
	private KcBaseHp kcBaseHp;
	
	private KcCgPi kcCgPi;
	/**
	 * Line being edited, taken from the intent. getNewPiInfo starts from a clone of it, so fields
	 * this screen does not touch carry through to the result.
	 */
	private KcCgPiD kcCgPiD;
	private KcBaseGys kcBaseGys;
	
	/**
	 * Warehouse written into the saved line; setInitValue chooses it and a warehouse pick in
	 * onActivityResult can replace it.
	 */
	private CkInfo ck;
	
	private Button conBtn;//确认按钮
	
	//项目 
	private TextView barcode;//条形码
	private TextView title;//标题
	private TextView hpName;//名称
	private TextView ggType;//规格型号
	private TextView unit;//单位
	private EditText djPo;//单价
	private EditText slPo;//数量
	private TextView jePo;//金额
	private EditText slPackage;//包装数量
	private TextView ckName;//仓库名称
	private TextView packageUnit;//包装单位
	
	/**
	 * Reported by isUpdate; set only when a text watcher recalculates values.
	 */
	private boolean edited = false;
	/**
	 * Set to "yes" by AddContinue and returned to the caller with the server-saved line in
	 * doRefresh.
	 */
	private String addContinue = "";
	
	/**
	 * Shows which of quantity and package count the user last touched. Only that field's watcher
	 * recalculates, so its setText on the other field is ignored by the other watcher instead of
	 * bouncing back.
	 */
	private boolean slPoAtchange = false;
	private boolean slPackagetchange = false;//防止两个事件互相触发
	/**
	 * Each watched flag makes sure its watcher is attached only once, because onTouch runs for
	 * every touch event.
	 */
	private boolean slPoWatched = false;
	private boolean djPoWatched = false;
	private boolean slPackageWatched = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kccg_kccgorderd_edit);
		title = (TextView) findViewById(R.id.title);
		title.setText("入库货品");
		conBtn = (Button) findViewById(R.id.conBtn);
		//列表点击添加功能时入库货品窗口隐藏确认
		String saveKind = (String) getIntent().getSerializableExtra("saveKind");
		// A non-empty saveKind hides the confirm button, and save then returns the line locally
		// without a server call.
		if (!Validation.isEmpty(saveKind)) {  
			conBtn.setVisibility(View.INVISIBLE);
		}
		
		hpName = (TextView) findViewById(R.id.hpName);
		ggType = (TextView) findViewById(R.id.ggType);
		barcode = (TextView) findViewById(R.id.barcode);
		unit = (TextView) findViewById(R.id.unit);
		djPo = (EditText) findViewById(R.id.djPo);
		slPo = (EditText) findViewById(R.id.slPo);
		jePo = (TextView) findViewById(R.id.jePo);
		slPackage = (EditText) findViewById(R.id.slPackage);
		ckName = (TextView) findViewById(R.id.ckName);
		packageUnit = (TextView) findViewById(R.id.packageUnit);
		service = new CGServiceImpl(this);
		// Must run after the views and service exist, because it writes to the views and may send
		// a price request.
		setInitValue();
		
		/** 用户输入数量 */
		slPo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView textView = (TextView) v;
				// The keypad opens only on ACTION_UP, but the flags and watcher set-up below run
				// on any touch event, including ACTION_DOWN.
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(KcCgPiDEditActivity.this).createNumberKeyoard().show(
							textView);
				slPoAtchange = true;
				slPackagetchange = false;
				//如果用户手输入(赋值监控)
				if (!slPoWatched) {
				slPoWatched = true;
				textView.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						if(slPoAtchange){//如果是用户手输入的
							//货品信息不为空，包装量与最小量整除时才执行
							if(kcBaseHp != null && isZhengchu(StringUtil.txtToNum(s.toString()), 
									StringUtil.txtToNum(kcBaseHp.getPackageNum()+""))){
								slPackage.setText(NumUtil.numToStr(StringUtil.txtToNum(s.toString())/StringUtil.txtToNum(kcBaseHp.getPackageNum()+"")));
							}else{
								slPackage.setText("0");
							}
							// Amount is price times quantity, e.g. 2.5 × 36 = 90.
							jePo.setText(NumUtil.numToStr(StringUtil.
								txtToNum(djPo.getText().toString())*StringUtil.txtToNum(s.toString())));
							edited = true;
						}
					}
				});
				}
				// Returning false leaves the touch unconsumed, so the EditText still gets focus
				// and cursor handling.
				return false;
			}
		});
		/** 用户输入单价 */
		djPo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView textView = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(KcCgPiDEditActivity.this)
							.createNumberKeyoard().show(textView);
				//如果用户手输入(赋值监控)
				if (!djPoWatched) {
				djPoWatched = true;
				djPo.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						// Also fires when code writes djPo after the watcher is attached, such as
						// the supplier price reply, so the amount follows those writes too.
						jePo.setText(NumUtil.numToStr(StringUtil.
								txtToNum(s.toString())*StringUtil.txtToNum(slPo.getText().toString())));
						edited = true;
					}
				});
				}
				return false;
			}
		});
		/** 不使用包装时隐藏包装相关项 */
		if (isNotPackage()) {
			findViewById(R.id.slPackageTab).setVisibility(View.GONE);
			findViewById(R.id.packageUnitTab).setVisibility(View.GONE);
			findViewById(R.id.view_packageUnitTab).setVisibility(View.GONE);
			findViewById(R.id.view_slPackageTab).setVisibility(View.GONE);
		}else{
			/**如果需要包装，并且用户手动输入包装数量*/
			slPackage.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					TextView textView = (TextView) v;
					if (event.getAction() == MotionEvent.ACTION_UP)
						new BottomPop.Builder(KcCgPiDEditActivity.this).createNumberKeyoard().show(
								textView);
					// Marks the package field as active, so the quantity watcher ignores the slPo
					// write that follows.
					slPoAtchange = false;
					slPackagetchange = true;
					//如果用户手输入(赋值监控)
					if (!slPackageWatched) {
					slPackageWatched = true;
					textView.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {
						}
						@Override
						public void afterTextChanged(Editable s) {
							if(slPackagetchange){//如果是用户手输入的
								//货品信息不为空才可以执行
								if(kcBaseHp != null){
									slPo.setText(NumUtil.numToStr(StringUtil.
											txtToNum(kcBaseHp.getPackageNum()+"")*StringUtil.txtToNum(s.toString())));
								}
								
								jePo.setText(NumUtil.numToStr(StringUtil.
										txtToNum(slPo.getText().toString())*StringUtil.txtToNum(djPo.getText().toString())));
								edited = true;
							}
						}
					});
					}
					return false;
				}
			});
		}
		//仓库选择
		String kcPlace = getUserInfo().getKcCkPlace();
		// With "1" the warehouse row opens the picker; any other value hides the warehouse rows
		// and keeps the ck chosen by setInitValue.
		if ("1".equals(kcPlace)) {
			((View)ckName.getParent()).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectCK(ckName);
				}
			});
		} else {
			findViewById(R.id.ck_View).setVisibility(View.GONE);
			findViewById(R.id.ck_rowId).setVisibility(View.GONE);
		}
		//选择货品
		((View)findViewById(R.id.hpName).getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectHP(v);
			}
		});

	}
	/**
	 * 选择货品
	 */
	public void selectHP(View view) {
		Intent mIntent = new Intent(KcCgPiDEditActivity.this, KcBaseHpSelectActivity.class);
		mIntent.putExtra("adapterModel", 2);
		// Request code 7 is shared with selectCK; onActivityResult tells the two apart by result
		// code, 1 for goods and 1929 for a warehouse.
		startActivityForResult(mIntent, 7);
	}
	/**
	 * 
	 * 是否包装
	 * 
	 */
	public boolean isNotPackage() {
		// "0" means packages are not used.
		if (getUserInfo().getKcUsePackage().equals("0"))
			return true;
		return false;
	}
	/**
	 * 
	 * 选择仓库
	 */
	public void selectCK(View view) {
		Intent mIntent = new Intent(KcCgPiDEditActivity.this, CkListActivity.class);
		mIntent.putExtra("ISSELECT", "YES");
		startActivityForResult(mIntent, 7);
	}
	
	/**
	 * 
	 ** 扫一扫
	 */
	public void scanBarCode(View view) {
		Intent mIntent = new Intent(KcCgPiDEditActivity.this, CaptureActivity.class);
		// Handled in onActivityResult under request code 0 and RESULT_OK, which reads the "result"
		// extra.
		startActivityForResult(mIntent, 0);
	}
	/**
	 * 设置初始值
	 */
	private void setInitValue() {
		// The blocks below run in order, and a later matching block overwrites the ck set by an
		// earlier one. For example, with a receipt and a line but no goods, the third block sets
		// ck and the fourth replaces it.
		kcBaseHp = (KcBaseHp) getIntent().getSerializableExtra("kcBaseHp");
		//主表物品单中编辑的是一项
		kcCgPi = (KcCgPi) getIntent().getSerializableExtra("kcCgPi");
		//从表中编辑的是 kcCgPiD
		kcCgPiD = (KcCgPiD) getIntent().getSerializableExtra("kcCgPiD");
		kcBaseGys = (KcBaseGys) getIntent().getSerializableExtra("kcBaseGys");
		//供应商信息不为空，货品信息不为空
		if (kcBaseHp != null && kcBaseGys != null) {   
			//供应商联系货品-查价
			List<NameValuePair> urlParams = ParamUtil.getParamList(new KcBaseGysHp(),"kcBaseGysHp");
			urlParams.add(new BasicNameValuePair("wldwId", "" + kcBaseGys.getWldwId())); //供应商
			urlParams.add(new BasicNameValuePair("hpId", "" + kcBaseHp.getHpId()));  //货品
			service.doMyExcute("kcBaseGysHp_money", urlParams, KcBaseGysHp.class);
			String ckplace = getUserInfo().getKcSelectCK();
			// "0" takes the user's default warehouse, and anything else takes the goods' own
			// warehouse. An empty id becomes a null ckId.
			if ("0".equals(ckplace)) {
				ck = new CkInfo();
				ck.setCkId(Validation.isEmpty(getUserInfo().getCkId()) ? null : new Integer(getUserInfo().getCkId())); //仓库
				ck.setCkName(getUserInfo().getCkName());
			} else {
				ck = new CkInfo();
				ck.setCkId(Validation.isEmpty(kcBaseHp.getCkId())? null:new Integer(kcBaseHp.getCkId())); 
				ck.setCkName(kcBaseHp.getCkName());
			}
		}
		//货品信息和主表物品单编码不为空，则说明是从主表添加过来的
		if (kcBaseHp != null && kcCgPi != null) {   
			//供应商联系货品-查价
			List<NameValuePair> urlParams = ParamUtil.getParamList(new KcBaseGysHp(),"kcBaseGysHp");
			urlParams.add(new BasicNameValuePair("wldwId", "" + kcCgPi.getWldwId())); //供应商
			urlParams.add(new BasicNameValuePair("hpId", "" + kcBaseHp.getHpId()));  //货品
			service.doMyExcute("kcBaseGysHp_money", urlParams, KcBaseGysHp.class);
			String ckplace = getUserInfo().getKcCkPlace();  // 默认从主表带过来，否则从用户里取
			// Here "0" keeps the receipt's warehouse, and any other value takes the user's
			// default.
			if ("0".equals(ckplace)) {
				ck = new CkInfo();
				ck.setCkId(Validation.isEmpty(kcCgPi.getCkId())? null:new Integer(kcCgPi.getCkId())); 
				ck.setCkName(kcCgPi.getCkName());
			} else {
				ck = new CkInfo();
				ck.setCkId(Validation.isEmpty(getUserInfo().getCkId()) ? null : new Integer(getUserInfo().getCkId())); //仓库
				ck.setCkName(getUserInfo().getCkName());
			}
			
		}
		
		//货品信息为空，主表编号不为空，则说明是从主表添加过来的
		if (kcBaseHp == null && kcCgPi != null) {   
			String ckplace = getUserInfo().getKcCkPlace();  // 默认从主表带过来，否则从用户里取
			if ("0".equals(ckplace)) {
				ck = new CkInfo();
				ck.setCkId(Validation.isEmpty(kcCgPi.getCkId())? null:new Integer(kcCgPi.getCkId())); 
				ck.setCkName(kcCgPi.getCkName());
			} else {
				ck = new CkInfo();
				ck.setCkId(Validation.isEmpty(getUserInfo().getCkId()) ? null : new Integer(getUserInfo().getCkId())); //仓库
				ck.setCkName(getUserInfo().getCkName());
			}
			
		}
		// Editing an existing line: a goods object is rebuilt from the line's stored fields so the
		// rest of the screen has a kcBaseHp. Its packageNum is copied only when packages are used.
		if (kcBaseHp == null && kcCgPiD != null) {
			kcBaseHp = new KcBaseHp(); //货品
			kcBaseHp.setHpName(kcCgPiD.getHpName());
			kcBaseHp.setHpId(Integer.valueOf(kcCgPiD.getHpId()));
			kcBaseHp.setGgType(kcCgPiD.getGgType());
			kcBaseHp.setUnit(kcCgPiD.getUnit());
			kcBaseHp.setDjBuy(kcCgPiD.getDjPrice());
			kcBaseHp.setBarcode(kcCgPiD.getBarcode());
			kcBaseHp.setPackageUnit(kcCgPiD.getPackageUnit());
			
			djPo.setText(NumUtil.numToStr(kcCgPiD.getDjPrice())); //单价
			jePo.setText(NumUtil.numToStr(kcCgPiD.getJeMoney())); //金额
			slPo.setText(NumUtil.numToStr(kcCgPiD.getSlQua())); //数量
			if (!isNotPackage()) {
				kcBaseHp.setPackageNum(kcCgPiD.getPackageNum());
				packageUnit.setText(kcCgPiD.getPackageUnit());
				slPackage.setText(kcCgPiD.getSlPackage()+"" );
			}
			String ckplace = getUserInfo().getKcCkPlace();  // 默认从从表带过来，否则从用户里取
			// Unlike the receipt branches, "1" keeps the line's own warehouse here and other
			// values take the user's default.
			if ("1".equals(ckplace)) {
				ck = new CkInfo();
				ck.setCkId(Validation.isEmpty(kcCgPiD.getCkId())? null:new Integer(kcCgPiD.getCkId())); 
				ck.setCkName(kcCgPiD.getCkName());
			} else {
				ck = new CkInfo();
				ck.setCkId(Validation.isEmpty(getUserInfo().getCkId()) ? null : new Integer(getUserInfo().getCkId())); //仓库
				ck.setCkName(getUserInfo().getCkName());
			}
			
		}
		// Relies on one of the blocks above having set ck.
		ckName.setText(ck.getCkName()); //仓库名称
		
		if (kcBaseHp != null) {
			if (!isNotPackage()) {
				packageUnit.setText(kcBaseHp.getPackageUnit()); //包装单位
			}
			hpName.setText(kcBaseHp.getHpName()); //货品名称
			unit.setText(kcBaseHp.getUnit()); //单位
			// Default price from the goods' purchase price; a later supplier price reply may
			// overwrite it.
			djPo.setText(NumUtil.numToStr(kcBaseHp.getDjBuy()));  //单价
			ggType.setText(kcBaseHp.getGgType()); //规格型号
			barcode.setText(kcBaseHp.getBarcode()); //条形码
		}
		
	}
	//组装数据	
	private KcCgPiD getNewPiInfo() throws Exception {
		// An empty line is created for new entries, and every field below is set on the object
		// returned by cloneObject.
		if (kcCgPiD == null)
			kcCgPiD = new KcCgPiD();
		KcCgPiD kcCgPiDInfo = (KcCgPiD) ParamUtil.cloneObject(kcCgPiD);
		kcCgPiDInfo.setHpName(hpName.getText().toString());
		kcCgPiDInfo.setGgType(ggType.getText().toString());
		kcCgPiDInfo.setUnit(unit.getText().toString());
		// Requires a chosen goods item.
		kcCgPiDInfo.setHpId(kcBaseHp.getHpId() + "");
		
		kcCgPiDInfo.setBarcode(barcode.getText().toString());
		if (kcCgPi != null)
		kcCgPiDInfo.setPiid(kcCgPi.getPiid() + "");
		
		if (!isNotPackage()) {
			// Package fields are written only when packages are in use.
			kcCgPiDInfo.setSlPackage(StringUtil.txtToNum(slPackage.getText().toString()));
			kcCgPiDInfo.setPackageUnit(packageUnit.getText().toString());
			kcCgPiDInfo.setPackageNum(kcBaseHp.getPackageNum());
		}
		
		kcCgPiDInfo.setCkId(ck.getCkId()+ "");
		kcCgPiDInfo.setCkName(ck.getCkName());
		
		// parseDouble throws on text that is not a number; ifEmpty checks only for emptiness, so
		// such an exception leaves save.
		kcCgPiDInfo.setSlQua(Double.parseDouble(slPo.getText().toString()));
		kcCgPiDInfo.setJeMoney(Double.parseDouble(jePo.getText().toString()));
		kcCgPiDInfo.setDjPrice(Double.parseDouble(djPo.getText().toString()));
		kcCgPiDInfo.setOrgid(Integer.valueOf(getOrgId()));

		return kcCgPiDInfo;
	}
	
	//是否继续增加
	public void AddContinue(View view) throws Exception {
		// The flag is set before save so the server reply can send it back.
		if (ifEmpty()) {
			this.addContinue = "yes";
			save(view);
		}	
	}
	/** 非空验证*/
	public boolean ifEmpty(){
		String djPoText = djPo.getText().toString();
		String slPoText = slPo.getText().toString();
		boolean result = true;
		if (Validation.isEmpty(djPoText)) {
			djPo.setError("单价不能为空");
			result = false;
		} 
		if (Validation.isEmpty(slPoText)) {
			slPo.setError("数量不能为空");
			result = false;
		} 
		if (Validation.isEmpty(hpName.getText().toString())) {
			hpName.setError("货品不能为空");
			result = false;
		}

		return result;
		
	}
	//保存数据
	public void save(View view) throws Exception {
		if (ifEmpty()) {
			// Parameters are built from the assembled line under the "kcCgPiD" prefix.
			List<NameValuePair> urlParams = ParamUtil.getParamList(getNewPiInfo(), "kcCgPiD");
			//订货入库列表点击添加按钮
			String saveKind = (String) getIntent().getSerializableExtra("saveKind");
			// The local branch returns the line with code 100 without contacting the server, and
			// it does not include addContinue.
			if (!Validation.isEmpty(saveKind)) {
				Intent mIntent = new Intent();
				kcCgPiD = getNewPiInfo();
				mIntent.putExtra("kcCgPiD", kcCgPiD);
				setResult(100, mIntent);
				finish();
			}else{
				/* 关联业务ID 主子表响应*/
				urlParams.add(new BasicNameValuePair("kcCgPiD.kcBaseHp.hpId", "" + kcBaseHp.getHpId()));
				urlParams.add(new BasicNameValuePair("kcCgPiD.kcCgPi.piid", kcCgPi.getPiid().toString()));
				urlParams.add(new BasicNameValuePair("kcCgPiD.kcBaseCk.ckId", "" + ck.getCkId()));
				service.doMyExcute("kcCgPiD_edit", urlParams, KcCgPiD.class);
			}
			
			
		}
	}

	@Override
	public void doRefresh(BaseMessage message) {
		// The progress dialog is hidden for every reply, whether it succeeded or failed.
		Acitivity_This.hideProgressDialog();
		if (message.isSuccess()) {
			if ("kcCgPiD_edit".equals(message.getRequestCode())) {
				kcCgPiD = (KcCgPiD) message.getData();
				Intent mIntent = new Intent();
				mIntent.putExtra("kcCgPiD", kcCgPiD); 
				mIntent.putExtra("addContinue", addContinue);
				setResult(100, mIntent);
				
				finish();
			} else if ("kcBaseGysHp_money".equals(message.getRequestCode())) {
				KcBaseGysHp kcBaseGysHp = new KcBaseGysHp(); //供应商联系货品
				kcBaseGysHp = (KcBaseGysHp) message.getData();
				// A non-empty wldwId means the supplier has a price record, so its default price
				// is used. Otherwise the goods' purchase price is used.
				if(!Validation.isEmpty(kcBaseGysHp.getWldwId())){
					djPo.setText(NumUtil.numToStr(kcBaseGysHp.getDjDefault())); 
				}else{
					djPo.setText(NumUtil.numToStr(kcBaseHp.getDjBuy())); 
				}
			} else if ("kcBasehp_list".equals(message.getRequestCode())) {
				//扫描成功后更新货品相关属性信息
				kcBaseHp = (KcBaseHp) message.getData();
				if (!isNotPackage()) {
					packageUnit.setText(kcBaseHp.getPackageUnit());
				}
				hpName.setText(kcBaseHp.getHpName()); //名称
				unit.setText(kcBaseHp.getUnit()); //单位
				ggType.setText(kcBaseHp.getGgType());
				djPo.setText(NumUtil.numToSimplStr(kcBaseHp.getDjBuy()));//单价
				jePo.setText(NumUtil.numToStr(StringUtil.txtToNum(slPo.getText().toString())*StringUtil.txtToNum(djPo.getText().toString())));//更新金额
			}
		} else {
			showToast("操作失败:\n" +message.getMsg());
			dismissProgressBarDialog();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Warehouse picker result.
			if (requestCode == 7 && resultCode == 1929) {
				ck = (CkInfo) data.getSerializableExtra("voInfo");
				ckName.setText(ck.getCkName());
			}
			if (requestCode == 7 && resultCode == 1) {
				ArrayList<KcBaseHp> hpList = (ArrayList<KcBaseHp>) data.getSerializableExtra("KcBaseHpList");
				// The last item in the list becomes the chosen goods; an empty list leaves
				// kcBaseHp unchanged.
				for (KcBaseHp vo : hpList) {
					kcBaseHp = vo;
				}
				hpName.setError(null);
				hpName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
				
				//供应商联系货品-查价，根据供应商和货品。
				List<NameValuePair> urlParams = ParamUtil.getParamList(new KcBaseGysHp(),"kcBaseGysHp");
				// The supplier id comes from the receipt when there is one, otherwise from the
				// supplier extra.
				urlParams.add(new BasicNameValuePair("wldwId", "" + (kcCgPi != null ? kcCgPi.getWldwId() : kcBaseGys.getWldwId()))); //供应商
				urlParams.add(new BasicNameValuePair("hpId", "" + kcBaseHp.getHpId()));  //货品
				service.doMyExcute("kcBaseGysHp_money", urlParams, KcBaseGysHp.class);
				
				if (!isNotPackage()) {
					packageUnit.setText(kcBaseHp.getPackageUnit());
					// Quantity is recomputed from the current package count and the new
					// packageNum, e.g. 2 × 24 = 48.
					slPo.setText("" + StringUtil.txtToNum(slPackage.getText().toString())*kcBaseHp.getPackageNum()); //数量
				}
				hpName.setText(kcBaseHp.getHpName());
				unit.setText(kcBaseHp.getUnit());
				ggType.setText(kcBaseHp.getGgType());
				barcode.setText(kcBaseHp.getBarcode());
			}
			// Shows the scanned code and looks up goods by barcode for this supplier; the reply
			// goes to the kcBasehp_list branch.
			if (requestCode == 0 && resultCode == RESULT_OK) {
	            String barcodeDate2 = data.getStringExtra("result");//扫描的条形码
	            barcode.setText(barcodeDate2);
	            List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
				urlParams.add(new BasicNameValuePair("type",
						"searchBarcode"));
				urlParams.add(new BasicNameValuePair("barcode",
						barcodeDate2));
				urlParams.add(new BasicNameValuePair("wldwId",
						"" + (kcCgPi != null ? kcCgPi.getWldwId() : kcBaseGys.getWldwId())));
				service.doMyExcute("kcBasehp_list", urlParams,
						KcBaseHp.class);
			}
		} catch (Exception e) {
			// Any exception above is logged and swallowed, so updates made before it stay on
			// screen.
			Log.e("KcCgPiDEditActivity","", e);
		}
	}

	@Override
	public boolean isUpdate() {
		// setInitValue fills do not count as edits; only watcher recalculations set this flag.
		return edited;
	}

	//判断整除 防止报错
	private boolean isZhengchu(double x,double y){
		//防止除0异常，y=0就直接返回false
		if(y==0){
			return false;
		}else{
			//可以整除为true，0除以任何数都是可以整除的
			if(x%y==0){
				return true;
			}else{
				return false;
			}
		}
	}
}
