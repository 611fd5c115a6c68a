/*
 * Edits one goods line of a purchase-return document: onCreate binds the views, and setInitValue
 * fills the line's state from intent extras and asks the server for the supplier's default price.
 * Touch listeners on quantity, unit price and package count open a number keypad and attach text
 * watchers that keep quantity, package count and amount in step. The goods, warehouse and barcode
 * pickers report back through onActivityResult, and server replies arrive in doRefresh, which
 * fills the screen or finishes it. save either hands the built line straight back to the caller or
 * posts it to the server and finishes once the reply arrives.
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
import com.alterel.bussiness.kc.kccg.entity.KcCgPb;
import com.alterel.bussiness.kc.kccg.entity.KcCgPbD;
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

public class KcCgPbDEditActivity extends BaseActivity
{
	private TextView title;
	private EditText djPo;
	private TextView jePo;
	private TextView ggType;
	private TextView unit;
	private EditText slPo;
	private TextView barcode;
	private TextView hpName;
	private TextView ckName;
	private EditText slPackage;
	private TextView packageUnit;
	private CGServiceImpl service;
	private KcCgPb kcCgPb;
	private KcCgPbD kcCgPbD;
	private KcBaseGys kcBaseGys;
	private CkInfo ck;
	private KcBaseHp kcBaseHp;
	private Button conBtn;
	/**
	 * Set to "yes" only by AddContinue, and passed back to the caller with the saved line so it
	 * can reopen this screen for another item.
	 */
	private String addContinue = "";
	/**
	 * Turns true only inside the text watchers when they recompute a value; isUpdate reports it.
	 */
	private boolean edited = false;
	/**
	 * Exactly one of these two flags is true after a touch, so only the field the user touched
	 * last drives the other one.
	 */
	private boolean slPoAtchange = false; //关联标志
	private boolean slPackagetchange = false; //关联标志
	/**
	 * Each flag keeps its field to a single TextWatcher, since onTouch runs for every motion event
	 * of every touch.
	 */
	private boolean slPoWatched = false, djPoWatched = false, slPackageWatched = false; //输入监听是否已添加


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kccg_kccgorderd_edit);
		title = (TextView) findViewById(R.id.title);
		title.setText("退货货品");
		conBtn = (Button) findViewById(R.id.conBtn);
		// With a non-empty saveKind, save returns the line to the caller without a server request
		// and never passes addContinue, so the continue button is hidden.
		if (!Validation.isEmpty((String) getIntent().getSerializableExtra("saveKind")))
		{
			conBtn.setVisibility(View.INVISIBLE);
		}
		
		
		barcode = (TextView) findViewById(R.id.barcode);
		hpName = (TextView) findViewById(R.id.hpName);
		ggType = (TextView) findViewById(R.id.ggType);
		unit = (TextView) findViewById(R.id.unit);
		djPo = (EditText) findViewById(R.id.djPo);
		slPo = (EditText) findViewById(R.id.slPo);
		jePo = (TextView) findViewById(R.id.jePo);
		ckName = (TextView) findViewById(R.id.ckName);
		slPackage = (EditText) findViewById(R.id.slPackage);
		packageUnit = (TextView) findViewById(R.id.packageUnit);
		
		
		
		// The service must exist before setInitValue, which may already send a price request
		// through it.
		service = new CGServiceImpl(KcCgPbDEditActivity.this);
		
		
		// Runs before any watcher is attached, so the values it writes into the fields trigger no
		// recalculation.
		setInitValue();
		
		//设置数量
		slPo.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				final TextView ed = (TextView) v;
				// onTouch also fires for DOWN and MOVE events; the keypad opens only once, when
				// the finger lifts.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					BottomPop pop = new BottomPop.Builder(KcCgPbDEditActivity.this).createNumberKeyoard();
					pop.show(ed);
				}
				
				//设置之间的关联----是为了避免无限的改变
				slPoAtchange = true;
				// Clearing the package flag makes the package watcher ignore the package text that
				// the watcher below writes, so the two fields do not keep updating each other.
				slPackagetchange = false;
				boolean firstTouch = !slPoWatched;
				slPoWatched = true;
				
				if (firstTouch) ed.addTextChangedListener(new TextWatcher()
				{

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after)
					{

					}

					@Override
					public void afterTextChanged(Editable s)
					{
						
						// For example, with a package size of 12, a quantity of 36 gives 36 % 12 =
						// 0 and a package count of 3, while 30 leaves 6 and sets the count to 0.
						if (slPoAtchange)
						{
							//货品不为空 且 数量能被包装数整除时才计算包装数量,否则包装数量为0
							if (kcBaseHp != null && isZhengchu(StringUtil.txtToNum(s.toString()), StringUtil.txtToNum(kcBaseHp.getPackageNum()+"")))
							{
								slPackage.setText(NumUtil.numToStr(StringUtil.txtToNum(s.toString()) / StringUtil.txtToNum(kcBaseHp.getPackageNum() + "")));
							} else
							{
								slPackage.setText("0");
							}
							
							// Amount is unit price times quantity: 2.5 × 36 gives 90.
							jePo.setText(NumUtil.numToStr(StringUtil.txtToNum(djPo.getText().toString()) * StringUtil.txtToNum((s.toString()))));
							edited = true;
						}
					}
				});
				// Returning false lets the touch continue to the EditText's own handling, such as
				// focus and cursor placement.
				return false;
			}
		});
		
		//设置单价
		djPo.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				final TextView ed = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					BottomPop pop = new BottomPop.Builder(KcCgPbDEditActivity.this).createNumberKeyoard();
					pop.show(ed);
				}
				// No direction flag is needed here because price only feeds the amount and no
				// watcher writes back into djPo.
				boolean firstTouch = !djPoWatched;
				djPoWatched = true;
				if (firstTouch) ed.addTextChangedListener(new TextWatcher()
				{

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after)
					{

					}

					@Override
					public void afterTextChanged(Editable s)
					{
						// Recomputes the amount from the new price and the current quantity text;
						// an empty field counts as whatever StringUtil.txtToNum returns for it.
						jePo.setText(NumUtil.numToStr(StringUtil.txtToNum(s.toString()) * StringUtil.txtToNum(slPo.getText().toString())));
						edited = true;
					}
				});
				return false;
			}
		});
		
		
		
		//不使用包装时隐藏包装相关项
		if(isNotPackage())
		{
			// With packaging turned off the package rows are hidden and slPackage gets no
			// listener, so quantity is the only count the user edits.
			findViewById(R.id.slPackageTab).setVisibility(View.GONE);
			findViewById(R.id.packageUnitTab).setVisibility(View.GONE);
			findViewById(R.id.view_packageUnitTab).setVisibility(View.GONE);
			findViewById(R.id.view_slPackageTab).setVisibility(View.GONE);
		}
		else 
		{
			slPackage.setOnTouchListener(new View.OnTouchListener()
			{

				@Override
				public boolean onTouch(View v, MotionEvent event)
				{

					final TextView ed = (TextView) v;
					if (event.getAction() == MotionEvent.ACTION_UP) {
						BottomPop pop = new BottomPop.Builder(KcCgPbDEditActivity.this).createNumberKeyoard();
						pop.show(ed);
					}
					
					// Mirror of the quantity listener: from here the package count drives the
					// quantity, and the quantity watcher stays silent.
					slPoAtchange = false;
					slPackagetchange = true;
					boolean firstTouch = !slPackageWatched;
					slPackageWatched = true;
					
					if (firstTouch) ed.addTextChangedListener(new TextWatcher()
					{

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count)
						{

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after)
						{

						}

						@Override
						public void afterTextChanged(Editable s)
						{
							if (slPackagetchange)
							{
								//规格数量关联数量取值
								if (kcBaseHp != null)
								{
									// Quantity is package size times package count: 3 packages of
									// 12 give 36. Writing slPo here does not re-enter its watcher
									// because slPoAtchange is false.
									slPo.setText(NumUtil.numToStr(StringUtil.txtToNum(kcBaseHp.getPackageNum() + "") * StringUtil.txtToNum(s.toString())));
								}
								jePo.setText(NumUtil.numToStr(StringUtil.txtToNum(slPo.getText().toString()) * StringUtil.txtToNum(djPo.getText().toString())));
								edited = true;
							}
						}
					});
					return false;
				}
			});
		}
		
		//设置是否可以改仓库
		if("1".equals(getUserInfo().getKcCkPlace())){

			((View)ckName.getParent()).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					selectCK(ckName);
				}
			});
		}
		else
		{
			// The warehouse rows are shown and selectable only when the user's kcCkPlace is "1";
			// otherwise the warehouse comes only from setInitValue.
			findViewById(R.id.ck_View).setVisibility(View.GONE);
			findViewById(R.id.ck_rowId).setVisibility(View.GONE);
		}
		
		//货品选择
		((View)findViewById(R.id.hpName).getParent()).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				selectHP(v);
			}
		});
	}
	
	
	public void selectHP(View v){
		
	
		Intent intent = new Intent(this,KcBaseHpSelectActivity.class);
		// Shares request code 7 with selectCK; onActivityResult tells the two apart by result code
		// 1 for goods and 1929 for a warehouse.
		intent.putExtra("adapterModel", 2);
		startActivityForResult(intent, 7);
	}
	
	
	/**
	 * The scanned text comes back under request code 0 and is looked up through the kcBasehp_list
	 * request.
	 */
	public void scanBarCode(View view)
	{
		Intent intent = new Intent(this, CaptureActivity.class);
		startActivityForResult(intent, 0);
	}
	
	
	public void selectCK(View view){
		
		Intent intent = new Intent(KcCgPbDEditActivity.this, CkListActivity.class);
		intent.putExtra("ISSELECT", "YES");
		// ISSELECT "YES" opens the warehouse list for picking; the chosen CkInfo returns as
		// "voInfo".
		startActivityForResult(intent, 7);
	}

	
	
	/**
	 * True only when the user's kcUsePackage is "0"; every package field read or write on this
	 * screen is skipped in that case.
	 */
	public boolean isNotPackage()
		{
			//判断当前登陆用户是否为 0 不适用单位套餐包装
			if(this.getUserInfo().getKcUsePackage().equals("0")){
				return true;
			}
			return false;
		}

    /**
     * The branches run in order and a later match overwrites ck, so an existing line (kcCgPbD) has
     * the last word on the warehouse when no goods object was passed.
     */
    @SuppressWarnings("unchecked")
	private void setInitValue(){

	  
	  kcBaseHp = (KcBaseHp)getIntent().getSerializableExtra("kcBaseHp");
	  kcCgPb = (KcCgPb)getIntent().getSerializableExtra("kcCgPb");
	  kcCgPbD = (KcCgPbD)getIntent().getSerializableExtra("kcCgPbD");
	  kcBaseGys = (KcBaseGys)getIntent().getSerializableExtra("kcBaseGys");
	  
	  
	  // Goods with a supplier: the price request uses the supplier's wldwId, and the warehouse
	  // comes from the user when kcSelectCK is "0", otherwise from the goods record.
	  if(kcBaseHp != null && kcBaseGys != null){
		  
		  List<NameValuePair> param = ParamUtil.getParamList(new KcBaseGysHp(), "kcBaseGysHp");
		  param.add(new BasicNameValuePair("wldwId",kcBaseGys.getWldwId()+""));
		  param.add(new BasicNameValuePair("hpId", kcBaseHp.getHpId()+""));
		  service.doMyExcute("kcBaseGysHp_money", param, KcBaseGysHp.class);
		  
		  
		  if("0".equals(getUserInfo().getKcSelectCK()))
			{
				ck = new CkInfo();
				ck.setCkId(Validation.isEmpty(getUserInfo().getCkId())?null:new Integer(getUserInfo().getCkId()));
				ck.setCkName(getUserInfo().getCkName());
			} 
			else
			{
				ck = new CkInfo();
				ck.setCkId(Validation.isEmpty(kcBaseHp.getCkId())?null:new Integer(kcBaseHp.getCkId()));
				ck.setCkName(kcBaseHp.getCkName());
			}
		 
	  }
	  
	  // Goods inside an existing return header: the price request uses the header's supplier, and
	  // the warehouse is the header's when kcCkPlace is "0", otherwise the user's.
	  if(kcBaseHp != null && kcCgPb != null){
		  
		  List<NameValuePair> param = ParamUtil.getParamList(new KcBaseGysHp(), "kcBaseGysHp");
		  param.add(new BasicNameValuePair("wldwId",kcCgPb.getWldwId()+""));
		  param.add(new BasicNameValuePair("hpId", kcBaseHp.getHpId()+""));
		  service.doMyExcute("kcBaseGysHp_money", param, KcBaseGysHp.class);
		  
		  if("0".equals(getUserInfo().getKcCkPlace()))
			{
				ck = new CkInfo();
				ck.setCkId(Validation.isEmpty(kcCgPb.getCkId())?null:new Integer(kcCgPb.getCkId()));
				ck.setCkName(kcCgPb.getCkName());
			} 
			else
			{
				ck = new CkInfo();
				ck.setCkId(Validation.isEmpty(getUserInfo().getCkId())?null:new Integer(getUserInfo().getCkId()));
				ck.setCkName(getUserInfo().getCkName());
			}
		  
	  }
	  
	  // No goods yet but a header exists: only the warehouse is chosen, with the same rule as the
	  // branch above, and no price is requested.
	  if(kcBaseHp == null && kcCgPb != null){
		  
		  if("0".equals(getUserInfo().getKcCkPlace()))
			{
				ck = new CkInfo();
				ck.setCkId(Validation.isEmpty(kcCgPb.getCkId())?null:new Integer(kcCgPb.getCkId()));
				ck.setCkName(kcCgPb.getCkName());
			} 
			else
			{
				ck = new CkInfo();
				ck.setCkId(Validation.isEmpty(getUserInfo().getCkId())?null:new Integer(getUserInfo().getCkId()));
				ck.setCkName(getUserInfo().getCkName());
			}
		  
	  }
	  
	  // Editing a saved line: a KcBaseHp is rebuilt from the line's own fields so the later code,
	  // save and the watchers have a goods record to read, and the fields show the saved price,
	  // amount and quantity.
	  if(kcBaseHp == null && kcCgPbD != null){
		
		  kcBaseHp = new KcBaseHp();
		  kcBaseHp.setHpName(kcCgPbD.getHpName());
		  kcBaseHp.setHpId(Integer.valueOf(kcCgPbD.getHpId()));
		  kcBaseHp.setGgType(kcCgPbD.getGgType());
		  kcBaseHp.setUnit(kcCgPbD.getUnit());
		  kcBaseHp.setDjBuy(kcCgPbD.getDjPrice());
		  kcBaseHp.setBarcode(kcCgPbD.getBarcode());
		  kcBaseHp.setPackageUnit(kcCgPbD.getPackageUnit());
		  
		  djPo.setText(NumUtil.numToStr(kcCgPbD.getDjPrice()));
		  jePo.setText(NumUtil.numToStr(kcCgPbD.getJeMoney()));
		  slPo.setText(NumUtil.numToStr(kcCgPbD.getSlQua()));
		 
		  if(!isNotPackage()) //增加当前登陆用户是否使用单位包装判断
		  {
			  kcBaseHp.setPackageNum(kcCgPbD.getPackageNum());
			  packageUnit.setText(kcCgPbD.getPackageUnit());
			  slPackage.setText(kcCgPbD.getSlPackage()+"");
		  }
		  
		  // The warehouse rule is reversed here: the line's own warehouse is kept only when
		  // kcCkPlace is "1", otherwise the user's warehouse is used.
		  if("1".equals(getUserInfo().getKcCkPlace()))
		  {
			  ck = new CkInfo();
			  ck.setCkId(Validation.isEmpty(kcCgPbD.getCkId())?null:new Integer(kcCgPbD.getCkId()));
			  ck.setCkName(kcCgPbD.getCkName());
		  }
		  else
		  {
			  ck = new CkInfo();
			  ck.setCkId(Validation.isEmpty(getUserInfo().getCkId())?null:new Integer(getUserInfo().getCkId()));
			  ck.setCkName(getUserInfo().getCkName());
		  }
		  
	  }

	  
	  // Name, unit and spec are filled from whichever goods record is now set, whether passed in
	  // or rebuilt above.
	  if(kcBaseHp != null)
	  {
		  if(!isNotPackage())//增加当前登陆用户是否使用单位包装判断
		  {
			  packageUnit.setText(kcBaseHp.getPackageUnit());
		  }
		  
		  hpName.setText(kcBaseHp.getHpName());
		  unit.setText(kcBaseHp.getUnit());
		  ggType.setText(kcBaseHp.getGgType());
		  
	  }
	  
	  ckName.setText(ck.getCkName());
  }
  
  /**
   * Builds the line to save: it starts from kcCgPbD, creating an empty one if none exists, then
   * overwrites goods, warehouse, package and money fields with what the screen shows.
   */
  private KcCgPbD getNewPbInfo() throws Exception{
	  
	  if(kcCgPbD == null){
		  
		  kcCgPbD = new KcCgPbD();
	  }
	  
	 
     // The screen values are written into the object ParamUtil.cloneObject returns, not into the
     // kcCgPbD field.
     KcCgPbD kcCgPbDNew = (KcCgPbD)ParamUtil.cloneObject(kcCgPbD);
	  
     kcCgPbDNew.setHpName(hpName.getText().toString());
     kcCgPbDNew.setGgType(ggType.getText().toString());
     kcCgPbDNew.setUnit(unit.getText().toString());
     kcCgPbDNew.setHpId(kcBaseHp.getHpId()+"");
     kcCgPbDNew.setBarcode(barcode.getText().toString());
     
     if(kcCgPb != null){
    	 kcCgPbDNew.setPbid(kcCgPb.getPbid()+"");
     }
    	  
     if(!isNotPackage())//增加当前登陆用户是否使用单位包装判断
	 {
    	 kcCgPbDNew.setSlPackage(StringUtil.txtToNum(slPackage.getText().toString()));
    	 kcCgPbDNew.setPackageUnit(packageUnit.getText().toString());
    	 kcCgPbDNew.setPackageNum(kcBaseHp.getPackageNum());
	 }
     
     kcCgPbDNew.setCkId(ck.getCkId()+"");
     kcCgPbDNew.setCkName(ck.getCkName());
     // Double.parseDouble throws on text that is not a number, and the exception leaves save
     // without sending anything; ifEmpty only checks that quantity and price are non-empty.
     kcCgPbDNew.setSlQua(Double.parseDouble(slPo.getText().toString()));
  	 kcCgPbDNew.setJeMoney(Double.parseDouble(jePo.getText().toString()));
  	 kcCgPbDNew.setDjPrice(Double.parseDouble(djPo.getText().toString()));
  	 kcCgPbDNew.setOrgid(Integer.valueOf(getOrgId()));
  	  
  	 return kcCgPbDNew;
	  
  }
    
	/**
	 * 退货货品编辑时 连续添加
	 * @param view
	 * @throws Exception
	 */
	public void AddContinue(View view) throws Exception
	{
		// The continue flag is set only after validation passes, so a failed check never marks the
		// next save as continue.
		if(ifEmpty())
		{
			addContinue = "yes";
			save(view);
		}
	}
	
	/**
	 * Returns true when price, quantity and goods name are all filled. Every check runs, so each
	 * empty field shows its own error at once.
	 */
	public boolean ifEmpty()
	{
		boolean flag = true;
		String djPoText = djPo.getText().toString();
		String slPoText = slPo.getText().toString();

		if(Validation.isEmpty(djPoText))
		{
			flag = false;
			djPo.setError("单价不能为空");
		}
		if(Validation.isEmpty(slPoText))
		{
			flag = false;
			slPo.setError("数量不能为空");
		}
		if(Validation.isEmpty(hpName.getText().toString()))
		{
			flag = false;
			hpName.setError("货品不能为空");
		}
		return flag;
	}

	public void save(View view) throws Exception
	{

		// Both save paths require the same three fields to be filled before any line is built.
		if(ifEmpty())
		{
		
			List<NameValuePair> param = ParamUtil.getParamList(getNewPbInfo(), "kcCgPbD");
			
			// Local mode: the freshly built line replaces kcCgPbD and returns to the caller with
			// result code 100 without a server request.
			if (!Validation.isEmpty((String) getIntent().getSerializableExtra("saveKind")))
			{
				Intent intent = new Intent();
				kcCgPbD = getNewPbInfo();
				intent.putExtra("kcCgPbD", kcCgPbD);
				setResult(100, intent);
				finish();
				
			}else
			{
				// Server mode reads kcCgPb for the header id, so it expects a return header; the
				// screen closes later in doRefresh when the kcCgPbD_edit reply arrives.
				param.add(new BasicNameValuePair("kcCgPbD.kcBaseHp.hpId", kcBaseHp.getHpId()+""));
				param.add(new BasicNameValuePair("kcCgPbD.kcCgPb.pbid", kcCgPb.getPbid().toString()));
				param.add(new BasicNameValuePair("kcCgPbD.kcBaseCk.ckId", ck.getCkId()+""));
				service.doMyExcute("kcCgPbD_edit", param, KcCgPbD.class);
			}
		}

	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any exception from the result handling is only logged, so a failed pick leaves the
		// screen as it was.
		try {
			if (requestCode == 7 && resultCode == 1929) {
				
				ck = (CkInfo) data.getSerializableExtra("voInfo");
				ckName.setText(ck.getCkName());
			}
			
			// The goods picker returns a list, and the loop keeps its last element as the selected
			// goods.
			if (requestCode == 7 && resultCode == 1) {
				
				ArrayList<KcBaseHp> resultTemp = (ArrayList<KcBaseHp>) data
						.getSerializableExtra("KcBaseHpList");
				for (KcBaseHp s : resultTemp) {
					kcBaseHp = s;
				}
				hpName.setError(null);
				hpName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.right_arrow, 0);
				
				List<NameValuePair> param = ParamUtil.getParamList(new KcBaseGysHp(), "kcBaseGysHp");
				  // The price request takes the supplier from the header when there is one,
				  // otherwise from the supplier passed in.
				  param.add(new BasicNameValuePair("wldwId",(kcCgPb != null ? kcCgPb.getWldwId() : kcBaseGys.getWldwId())+""));
				  param.add(new BasicNameValuePair("hpId", kcBaseHp.getHpId()+""));
				  service.doMyExcute("kcBaseGysHp_money", param, KcBaseGysHp.class);
				
				//用户如果使用  包装 设置值
				if(!isNotPackage())//增加当前登陆用户是否使用单位包装判断
				{
					packageUnit.setText(kcBaseHp.getPackageUnit());
					// The quantity is re-derived from the current package count and the new goods'
					// package size: 2 packages of 6 give 12.
					slPo.setText(StringUtil.txtToNum(slPackage.getText().toString())
							* kcBaseHp.getPackageNum() + "");
				}
				
				hpName.setText(kcBaseHp.getHpName());
				unit.setText(kcBaseHp.getUnit());
				ggType.setText(kcBaseHp.getGgType());
				barcode.setText(kcBaseHp.getBarcode());
			}
			// A successful scan shows the code at once; the goods fields fill in later, when the
			// kcBasehp_list reply reaches doRefresh.
			if (requestCode == 0 && resultCode == RESULT_OK) {
				String result = data.getStringExtra("result");
				barcode.setText(result);
				
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("type", "searchBarcode"));// 扫码
				param.add(new BasicNameValuePair("barcode", result));
				// The barcode search is limited to the header's supplier, or the passed supplier without a header.
				param.add(new BasicNameValuePair("wldwId",(kcCgPb != null ? kcCgPb.getWldwId() : kcBaseGys.getWldwId())+""));
				service.doMyExcute("kcBasehp_list", param, KcBaseHp.class);
			}
			
		} catch (Exception e) {
			Log.e("KcCgPbDEditActivity", "", e);
		}
	}
	

	@Override
	public void doRefresh(BaseMessage bs)
	{
		Acitivity_This.hideProgressDialog();
		// On failure only a toast is shown and the fields keep their values; the reply checks
		// below run only on success.
		if (!bs.isSuccess())
		{
			showToast("操作失败:\n" + bs.getMsg());
			dismissProgressBarDialog();
		} else
		{
			
			// The server's copy of the line goes back with result code 100, together with the
			// continue flag set by AddContinue.
			if ("kcCgPbD_edit".equals(bs.getRequestCode()))
			{
				kcCgPbD = (KcCgPbD) bs.getData();
				Intent intent = new Intent();
				intent.putExtra("kcCgPbD", kcCgPbD);
				intent.putExtra("addContinue", addContinue);
				setResult(100, intent);
				finish();
			}
		if("kcBaseGysHp_money".equals(bs.getRequestCode()))
		{
		KcBaseGysHp kcBaseGysHp = new KcBaseGysHp();
		kcBaseGysHp  = (KcBaseGysHp)bs.getData();
		// A non-empty supplier id in the reply means the supplier has its own price for these
		// goods; otherwise the goods' buying price is used.
		if(!Validation.isEmpty(kcBaseGysHp.getWldwId()))
			
		{
			djPo.setText(NumUtil.numToStr(kcBaseGysHp.getDjDefault()));
		}
		else 
		{
		
		    djPo.setText(NumUtil.numToStr(kcBaseHp.getDjBuy()));
		}
		}
		
		// A barcode match replaces the goods record and its displayed fields, takes the goods'
		// buying price and recomputes the amount from the current quantity.
		if("kcBasehp_list".equals(bs.getRequestCode()))
		{
			kcBaseHp = (KcBaseHp)bs.getData();
			if(!isNotPackage())
			{
				packageUnit.setText(kcBaseHp.getPackageUnit());
            }
			hpName.setText(kcBaseHp.getHpName());
			unit.setText(kcBaseHp.getUnit());
			ggType.setText(kcBaseHp.getGgType());
			djPo.setText(NumUtil.numToSimplStr(kcBaseHp.getDjBuy()));
			jePo.setText(NumUtil.numToStr((StringUtil.txtToNum(slPo.getText().toString()))*StringUtil.txtToNum(djPo.getText().toString())));
		}
		}

	}
	
	@Override
	public boolean isUpdate()
	{
		// True once any watcher has recomputed a value on this screen.
		return edited;
	}
	
	/**
	 * 业务数量或者数量是否为整出
	 */
	private boolean isZhengchu(double sl,double packNum){
		// A package size of 0 never counts as an exact multiple, so no package count is derived
		// from it; for example, (36, 12) gives true and (30, 12) gives false.
		if(packNum == 0)
		{
			return false;
		}
		return sl % packNum == 0;
	}
	
}
