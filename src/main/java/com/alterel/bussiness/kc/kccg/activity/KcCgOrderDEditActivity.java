/*
 * Edits one purchase-order detail line. It shows the chosen goods item and lets the user key
 * quantity, package count and unit price on a pop-up number keypad, keeping the total amount in
 * step. It then either hands the detail straight back or saves it through the service. Goods come
 * from the starting intent, the selection screen or a barcode scan, and each path may request a
 * supplier price whose reply lands in doRefresh and overwrites the unit price. The slPoAtchange
 * and slPackagetchange flags decide which quantity field drives the other. When the user's package
 * setting is "0", every package field is hidden and skipped.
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

import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.bussiness.kc.kcbasegyshp.entity.KcBaseGysHp;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kccg.entity.KcCgOrder;
import com.alterel.bussiness.kc.kccg.entity.KcCgOrderD;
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

public class KcCgOrderDEditActivity extends BaseActivity {
	
	private EditText slPackage,slPo,djPo;
	private TextView hpName,unit,ggType,packageUnit,barcode,jePo;
	
	private KcBaseHp kcBaseHp;
	private KcBaseGys kcBaseGys;
	private KcCgOrder kcCgOrder;
	private KcCgOrderD kcCgOrderD;
	
	private Button conBtn;
	private CGServiceImpl service;
	
	/**
	 * Set to "yes" only by AddContinue and passed back with the saved detail, so the caller can
	 * tell "save and add another" from a plain save.
	 */
	private String addContinue = "";
	/**
	 * Set by any of the three text watchers, cleared after a successful server save, and reported
	 * through isUpdate.
	 */
	private boolean edited = false;  //判断是否编辑过
	
	/** slPo是否改变 */
	private boolean slPoAtchange = false;
	/** slPackage是否改变 */
	private boolean slPackagetchange = false;
	/** 输入监听是否已添加 */
	private boolean slPoWatched = false, djPoWatched = false, slPackageWatched = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kccg_kccgorderd_edit);
		
		hpName = (TextView) findViewById(R.id.hpName);
		conBtn = (Button) findViewById(R.id.conBtn);
		ggType = (TextView) findViewById(R.id.ggType);
		barcode = (TextView) findViewById(R.id.barcode);
		unit = (TextView) findViewById(R.id.unit);
		packageUnit = (TextView) findViewById(R.id.packageUnit);
		djPo = (EditText) findViewById(R.id.djPo);
		slPo = (EditText) findViewById(R.id.slPo);
		slPackage = (EditText) findViewById(R.id.slPackage);
		jePo = (TextView) findViewById(R.id.jePo);
		
		// Must exist before setInitValue runs, because setInitValue can already send price
		// requests.
		service = new CGServiceImpl(this);
		// A non-empty saveKind selects the return-only mode: the continue button is hidden and
		// save hands the detail back without calling the server.
		String saveKind =  (String) getIntent().getSerializableExtra("saveKind");
		
		setInitValue();
		if (!Validation.isEmpty(saveKind)) {
			conBtn.setVisibility(View.INVISIBLE);//设置不可见
		}
		
		// Both views are hidden unconditionally.
		findViewById(R.id.ck_View).setVisibility(View.GONE);
		findViewById(R.id.ck_rowId).setVisibility(View.GONE);
		
		slPo.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				BottomPop pop = new BottomPop.Builder(KcCgOrderDEditActivity.this).createNumberKeyoard();
				TextView mTextView = (TextView) v;
				
				// The keypad opens only on ACTION_UP, but the flag and watcher steps below run for
				// every touch event.
				if (event.getAction() == MotionEvent.ACTION_UP)
					pop.show(mTextView);
				// Making slPo the active source lets its watcher rewrite slPackage while the
				// slPackage watcher ignores that setText. Without this the two watchers would keep
				// rewriting each other.
				slPoAtchange = true; //是否改变赋值
				slPackagetchange = false;
				// The guard attaches the watcher only once. Otherwise each touch event would stack
				// another watcher on the field.
				boolean firstTouch = !slPoWatched;
				slPoWatched = true;
				
				if (firstTouch) mTextView.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						if(slPoAtchange){
							
							// The package count is filled only when the quantity divides evenly by
							// the package size. For example, 24 with a size of 12 gives 2, while
							// 25, or no goods chosen, gives "0".
							if (kcBaseHp != null 
							 && isZhengchu(StringUtil.txtToNum(s.toString()),StringUtil.txtToNum(kcBaseHp.getPackageNum()+""))
							 ) {
								slPackage.setText(NumUtil.numToStr(StringUtil.txtToNum(s.toString())/StringUtil.txtToNum(kcBaseHp.getPackageNum()+"")));
							}else {
								slPackage.setText("0");
							}
							
							// 进行总价计算
							jePo.setText(NumUtil.numToStr(StringUtil.txtToNum(djPo.getText().toString()) * StringUtil.txtToNum(s.toString())));
							// Any recalculation from user input marks the screen as changed, so
							// isUpdate reports unsaved edits.
							edited=true;
						}
					}
				});
				
				
				// Returning false leaves the touch to the EditText's own handling, so focus and
				// cursor still work.
				return false;
			}
		});
		
		djPo.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				BottomPop pop = new BottomPop.Builder(KcCgOrderDEditActivity.this).createNumberKeyoard();
				TextView mTextView = (TextView) v;
				
				if (event.getAction() == MotionEvent.ACTION_UP)
					pop.show(mTextView);
				boolean firstTouch = !djPoWatched;
				djPoWatched = true;
				
				if (firstTouch) mTextView.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					
					// The price watcher needs no source flag: it only writes jePo, which has no
					// watcher. For example, a price of 2.5 and a quantity of 4 give 10.
					@Override
					public void afterTextChanged(Editable s) {
						
						// 进行总价计算
						jePo.setText(NumUtil.numToStr(StringUtil.txtToNum(s.toString()) * StringUtil.txtToNum(slPo.getText().toString())));
						edited=true;
					}
					
					
				});
				return false;
			}
		});
		
		// With packages off, the package rows are hidden and the slPackage listener is never
		// attached, so slPackage is never recalculated or read.
		if (isNotPackage()) {
			findViewById(R.id.slPackageTab).setVisibility(View.GONE);
			findViewById(R.id.packageUnitTab).setVisibility(View.GONE);
			findViewById(R.id.view_packageUnitTab).setVisibility(View.GONE);
			findViewById(R.id.view_slPackageTab).setVisibility(View.GONE);
		}else {
			slPackage.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					BottomPop pop = new BottomPop.Builder(KcCgOrderDEditActivity.this).createNumberKeyoard();
					TextView mTextView = (TextView) v;
					
					if (event.getAction() == MotionEvent.ACTION_UP)
						pop.show(mTextView);
					// Making slPackage the source means its watcher's write to slPo is ignored by
					// the slPo watcher.
					slPoAtchange = false; //是否改变赋值
					slPackagetchange = true;
					boolean firstTouch = !slPackageWatched;
					slPackageWatched = true;
					
					if (firstTouch) mTextView.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							if (slPackagetchange) {
								// Quantity = package size × package count; for example, 3 packages
								// of 12 give 36.
								if (kcBaseHp != null) {
									slPo.setText(NumUtil.numToStr(StringUtil.txtToNum(kcBaseHp.getPackageNum()+"")
											*StringUtil.txtToNum(s.toString())));
								}
								
								// 进行总价计算
								jePo.setText(NumUtil.numToStr(StringUtil.txtToNum(slPo.getText().toString()) * StringUtil.txtToNum(djPo.getText().toString())));
								edited=true;
							}
						}
					});
					
					
					return false;
				}
			});
			
		}
		
		((View)findViewById(R.id.hpName).getParent()).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectHP(v);
			}
		});
	}
	
	/** 整除 **/
	private boolean isZhengchu(double a,double b){
		// A zero package size is treated as not dividing evenly.
		if (b==0) {
			return false;
		}
		// Uses the floating-point remainder, so 24 and 12 give true; a zero b has already returned
		// false above.
		if (a%b==0) {
			return true;
		}
		return false;
	}
	
	/** 选择货品 **/
	public void selectHP(View view){
		Intent intent = new Intent(this, KcBaseHpSelectActivity.class);
		// Request code 7 here is the one onActivityResult checks for the selection reply.
		intent.putExtra("adapterModel", 2);
		startActivityForResult(intent, 7);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// The selection screen signals a pick with result code 1, not RESULT_OK.
			if (requestCode==7 && resultCode==1) {//货品选择
				List<KcBaseHp> kcBaseHpList = (ArrayList<KcBaseHp>) data.getSerializableExtra("KcBaseHpList");
				// Only the last item of the returned list stays as the current goods.
				for (KcBaseHp kcBaseHp : kcBaseHpList) {
					this.kcBaseHp = kcBaseHp;
				}
				
				// Clears the "goods required" error that ifNotEmpty may have set.
				hpName.setError(null);
				hpName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
				// 更新采购价格
				List<NameValuePair> params = ParamUtil.getParamList(new KcBaseGysHp(), "kcBaseGysHp");
				// The supplier id comes from the order header when one was passed, otherwise from
				// the supplier extra.
				params.add(new BasicNameValuePair("wldwId", (kcCgOrder != null ? kcCgOrder.getWldwId() : kcBaseGys.getWldwId()) +""));
				params.add(new BasicNameValuePair("hpId", kcBaseHp.getHpId() +""));
				// The reply is handled in doRefresh under "kcBaseGysHp_money", which replaces the
				// unit price and recomputes the total.
				service.doMyExcute("kcBaseGysHp_money", params ,KcBaseGysHp.class);
				
				if ( !isNotPackage() ) {
					packageUnit.setText(kcBaseHp.getPackageUnit());
					// Quantity is recomputed as the current package count × the new goods' package
					// size; for example, 2 × 6 gives 12.
					slPo.setText(StringUtil.txtToNum(slPackage.getText().toString())*kcBaseHp.getPackageNum()+"");
				}
				
				hpName.setText(kcBaseHp.getHpName());
				unit.setText(kcBaseHp.getUnit());
				ggType.setText(kcBaseHp.getGgType());
				barcode.setText(kcBaseHp.getBarcode());
				
			}
			
			// Request code 0 is the scan started by scanBarCode.
			if (requestCode == 0 && resultCode == RESULT_OK) {//扫码功能
				String content = data.getStringExtra("result");
				// 发送请求获取kcBaseHp
				barcode.setText(content);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("type", "searchBarcode"));
				params.add(new BasicNameValuePair("barcode", content));
				params.add(new BasicNameValuePair("wldwId", (kcCgOrder != null ? kcCgOrder.getWldwId() : kcBaseGys.getWldwId()) +""));
				// The matching goods come back in doRefresh under "kcBasehp_list", which replaces
				// kcBaseHp and refills the fields.
				service.doMyExcute("kcBasehp_list", params, KcBaseHp.class);
			}
		} catch (Exception e) {
			// Any exception in either branch is only logged, and the screen keeps its previous
			// values.
			Log.e("e", "", e);
		}
		
		
		
		
	}
	
	/**
	 * Reads the starting extras, requests the supplier price when goods are given, rebuilds goods
	 * from an existing detail, then fills the display fields.
	 */
	private void setInitValue(){
		// 获取传递过来的数值
		kcBaseHp = (KcBaseHp) getIntent().getSerializableExtra("kcBaseHp");
		kcCgOrder = (KcCgOrder) getIntent().getSerializableExtra("kcCgOrder");
		kcCgOrderD = (KcCgOrderD) getIntent().getSerializableExtra("kcCgOrderD");
		kcBaseGys = (KcBaseGys) getIntent().getSerializableExtra("kcBaseGys");
		// The order and supplier checks are independent, so when both extras are present two price
		// requests go out.
		if (kcBaseHp!=null && kcCgOrder!=null) {
			List<NameValuePair> params = ParamUtil.getParamList(new KcBaseGysHp(), "kcBaseGysHp");
			params.add(new BasicNameValuePair("wldwId", kcCgOrder.getWldwId() +""));
			params.add(new BasicNameValuePair("hpId", kcBaseHp.getHpId() +""));
			service.doMyExcute("kcBaseGysHp_money", params ,KcBaseGysHp.class);
		}
		if (kcBaseHp!=null && kcBaseGys!=null) {
			List<NameValuePair> params = ParamUtil.getParamList(new KcBaseGysHp(), "kcBaseGysHp");
			params.add(new BasicNameValuePair("wldwId", kcBaseGys.getWldwId() +""));
			params.add(new BasicNameValuePair("hpId", kcBaseHp.getHpId() +""));
			service.doMyExcute("kcBaseGysHp_money", params ,KcBaseGysHp.class);
		}
		
		// For an existing detail opened without a goods extra, kcBaseHp is rebuilt from the
		// detail's own fields and the stored price, total and quantity are shown again.
		if (kcBaseHp==null && kcCgOrderD!=null) {
			kcBaseHp = new KcBaseHp();
			kcBaseHp.setHpName(kcCgOrderD.getHpName());
			// The detail keeps the goods id as text; Integer.valueOf throws NumberFormatException
			// for a non-numeric value.
			kcBaseHp.setHpId(Integer.valueOf(kcCgOrderD.getHpId()));
			kcBaseHp.setGgType(kcCgOrderD.getGgType());
			kcBaseHp.setUnit(kcCgOrderD.getUnit());
			kcBaseHp.setDjBuy(kcCgOrderD.getDjPo());
			kcBaseHp.setBarcode(kcCgOrderD.getBarcode());
			kcBaseHp.setPackageUnit(kcCgOrderD.getPackageUnit());
			
			// 回显
			djPo.setText(NumUtil.numToStr(kcCgOrderD.getDjPo()));
			jePo.setText(NumUtil.numToStr(kcCgOrderD.getJePo()));
			slPo.setText(NumUtil.numToStr(kcCgOrderD.getSlPo()));
			if ( !isNotPackage() ) {
				// The package size is copied only in package mode, so otherwise it keeps the
				// entity's default.
				kcBaseHp.setPackageNum(kcCgOrderD.getPackageNum());
				packageUnit.setText(kcCgOrderD.getPackageUnit());
				slPackage.setText(kcCgOrderD.getSlPackage()+"");
			}
		}
		
		if (kcBaseHp!=null) {
			if ( !isNotPackage() ) {
				packageUnit.setText(kcBaseHp.getPackageUnit());
			}
			hpName.setText(kcBaseHp.getHpName());
			unit.setText(kcBaseHp.getUnit());
			ggType.setText(kcBaseHp.getGgType());
			barcode.setText(kcBaseHp.getBarcode());
		}
	}
	
	/** 扫码功能 **/
	public void scanBarCode(View view){
		startActivityForResult(new Intent(this, CaptureActivity.class), 0);
		
	}
	
	/**
	 * Any setting other than exactly "0" counts as package mode.
	 */
	public boolean isNotPackage(){
		if (getUserInfo().getKcUsePackage().equals("0")) {
			return true;
		}else {
			return false;
		}
		
	}
	
	/**
	 * Clones the existing detail (or a fresh one) so untouched fields survive, then overwrites it
	 * with the screen values.
	 */
	private KcCgOrderD getNewOrderInfo() throws Exception{
		if (kcCgOrderD == null) {
			kcCgOrderD = new KcCgOrderD();
		}
		KcCgOrderD newKcCgOrderD = (KcCgOrderD) ParamUtil.cloneObject(kcCgOrderD);
		newKcCgOrderD.setHpName(hpName.getText().toString());
		newKcCgOrderD.setUnit(unit.getText().toString());
		newKcCgOrderD.setGgType(ggType.getText().toString());
		newKcCgOrderD.setBarcode(barcode.getText().toString());
		newKcCgOrderD.setHpId(kcBaseHp.getHpId()+"");
		if (kcCgOrder!= null) {
			newKcCgOrderD.setPoid(kcCgOrder.getPoid()+"");
		}
		if ( !isNotPackage() ) {
			newKcCgOrderD.setSlPackage(StringUtil.txtToNum(slPackage.getText().toString()));
			newKcCgOrderD.setPackageUnit(packageUnit.getText().toString());
			newKcCgOrderD.setPackageNum(kcBaseHp.getPackageNum());
		}
		// parseDouble throws on empty text; ifNotEmpty checks slPo and djPo before this is
		// reached.
		newKcCgOrderD.setSlPo(Double.parseDouble(slPo.getText().toString()));
		newKcCgOrderD.setJePo(Double.parseDouble(jePo.getText().toString()));
		newKcCgOrderD.setDjPo(Double.parseDouble(djPo.getText().toString()));
		// The organisation id is parsed from getOrgId() into an Integer for setOrgid.
		newKcCgOrderD.setOrgid(Integer.valueOf(getOrgId()));
		
		
		
		return newKcCgOrderD;
	}
	
	/** 保存并新增 **/
	public void AddContinue(View view) throws Exception{
		if (ifNotEmpty()) {
			addContinue="yes";
			save(view);
		}
		
	}
	
	/**
	 * Every check runs even after a failure, so all empty fields show their errors at once.
	 */
	public boolean ifNotEmpty(){
		boolean a=true;
		String djPo = this.djPo.getText().toString();
		String slPo = this.slPo.getText().toString();
		
		if (Validation.isEmpty(djPo)) {
			this.djPo.setError("单价不能为空");
			a=false;
		}
		
		if (Validation.isEmpty(slPo)) {
			this.slPo.setError("数量不能为空");
			a=false;
		}
		
		if (Validation.isEmpty(this.hpName.getText().toString())) {
			this.hpName.setError("货品不能为空");
			a=false;
		}
		
		return a;
	}
	
	public void save(View view) throws Exception{
		if (ifNotEmpty()) {
			// The parameter list is built before the branch but is used only in the server-save
			// branch.
			List<NameValuePair> paramList = ParamUtil.getParamList(getNewOrderInfo(), "kcCgOrderD");
			String saveKind = (String) getIntent().getSerializableExtra("saveKind");
			//带saveKind进入时，直接返回结果
			if(!Validation.isEmpty(saveKind)){
				Intent intent = new Intent();
				// The detail is rebuilt and stored in the field so the caller receives the edited
				// values.
				kcCgOrderD = getNewOrderInfo();
				intent.putExtra("kcCgOrderD",kcCgOrderD);
				// Result code 100 is the success code used for both return paths.
				setResult(100, intent);
				this.finish();
			}else {
				//保存货品的ID
				paramList.add(new BasicNameValuePair("kcCgOrderD.kcBaseHp.hpId",kcBaseHp.getHpId()+""));
				//保存主表单据ID
				paramList.add(new BasicNameValuePair("kcCgOrderD.kcCgOrder.poid",kcCgOrder.getPoid().toString()));
				//保存明细表
				service.doMyExcute("kcCgOrderD_save",paramList, KcCgOrderD.class);
			}
		}	
	}
	

	@Override
	public void doRefresh(BaseMessage message) {
		hideProgressDialog();
		if(!message.isSuccess()){
			showToast("操作失败:\n"+message.getMsg());
			dismissProgressBarDialog();
		}else{
			// A successful save clears edited, then returns the server's detail and the
			// addContinue flag with code 100.
			if("kcCgOrderD_save".equals(message.getRequestCode())){
				edited=false;
				kcCgOrderD = (KcCgOrderD) message.getData();
				//返回保存后的明细
				Intent intent = new Intent();
				intent.putExtra("kcCgOrderD",kcCgOrderD);
				intent.putExtra("addContinue", addContinue);
				setResult(100, intent);
				KcCgOrderDEditActivity.this.finish();
				
			}
			
			
			if("kcBaseGysHp_money".equals(message.getRequestCode())){
				KcBaseGysHp kcBaseGysHp = new KcBaseGysHp(); kcBaseGysHp = (KcBaseGysHp) message.getData();
				// A non-empty supplier id in the reply means the goods-supplier link exists, so
				// its default price is used; otherwise the goods' own purchase price is used.
				if ( !Validation.isEmpty(kcBaseGysHp.getWldwId()) ) {
					// 查找存在货品-供应商关系
					djPo.setText(NumUtil.numToStr(kcBaseGysHp.getDjDefault()));
				}else {
					// 不存在货品-供应商关系
					djPo.setText(NumUtil.numToStr(kcBaseHp.getDjBuy()));
				}
				// The total is recomputed because setting djPo in code does not fire its watcher
				// unless that field was touched before.
				jePo.setText(NumUtil.numToStr(StringUtil.txtToNum(slPo.getText().toString()) * StringUtil.txtToNum(djPo.getText().toString())));
			}
			
			if ("kcBasehp_list".equals(message.getRequestCode())) {
				// The scanned goods replace the current one, so later saves use this item's id.
				kcBaseHp = (KcBaseHp) message.getData();
				if ( !isNotPackage() ) {
					packageUnit.setText(kcBaseHp.getPackageUnit());
				}
				hpName.setText(kcBaseHp.getHpName());
				unit.setText(kcBaseHp.getUnit());
				ggType.setText(kcBaseHp.getGgType());
				this.djPo.setText(NumUtil.numToSimplStr(kcBaseHp.getDjBuy()));
				this.jePo.setText(NumUtil.numToStr(StringUtil.txtToNum(slPo.getText().toString()) * StringUtil.txtToNum(djPo.getText().toString())));
			}
		}
	}
	/**
	 * 判断是否编辑过
	 */
	@Override
	public boolean isUpdate() {
		// Returns the edited flag set by the text watchers.
		return edited;
	}
	
	
}
