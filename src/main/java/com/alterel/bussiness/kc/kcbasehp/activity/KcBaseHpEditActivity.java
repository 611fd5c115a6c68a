/*
 * Edits an existing goods record or creates a new one, and sends it to the server. setInitValue
 * fills the form from the KcBaseHp passed in the intent, or from defaults when there is none.
 * Numeric fields open a bottom number keypad on tap, and the category row opens a selection screen
 * whose result comes back in onActivityResult. save validates the form, uses getNewKcBaseHp to
 * build the changed copy, records the differences in changeVal and sends the request. doRefresh
 * then handles the reply: it writes the update log and returns the saved object with code 100, or
 * returns RESULT_OK after a delete.
 */
package com.alterel.bussiness.kc.kcbasehp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasehp.service.KcBaseHpServiceImpl;
import com.alterel.bussiness.kc.kcbasehpfl.activity.KcBaseHpflSelectActivity;
import com.alterel.bussiness.kc.kcbasehpfl.entity.KcBaseHpfl;
import com.alterel.bussiness.system.log.entity.UpdateLog;
import com.alterel.bussiness.system.log.service.UpLogServiceImpl;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ObjectUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商品库存修改界面
 * 
 */
public class KcBaseHpEditActivity extends BaseActivity {
	// 要验证内容是否更改的属性名
	protected final static String[] PROPERTY = { "flName", "hpName", "ggType",
			"unit", "packageUnit", "packageNum", "ifSale", "hpKind",
			"groupFlg", "stopIf", "ifComPackage", "djCkcb", "djBuyMax",
			"djBuy", "djSale", "djSaleMin", "slMax", "slMin" };
	
	// 要验证内容是否更改的属性 对应的名称
	protected final static String[] LABEL = { "货品分类", "名称", "规格型号", "计量单位",
			"包装单位", "包装规格", "货品属性", "货品性质", "允许组装拆卸", "停用标志", "计算店存", "参考成本",
			"最高采购限价", "标准买价", "标准售价", "最低销售限价", "最高存量", "最低存量" };

	/**
	 * The request codes passed to this service, "kcBaseHp_edit" and "kcBaseHp_delete", are the
	 * codes doRefresh checks to tell the replies apart.
	 */
	private KcBaseHpServiceImpl kcBaseHpService = new KcBaseHpServiceImpl(this);
	
	/**
	 * Holds the record as loaded. getNewKcBaseHp works on a clone, so this stays the baseline that
	 * save and isUpdate compare against. It is replaced by the server's copy only after a
	 * successful edit.
	 */
	private KcBaseHp kcBaseHp;			//商品库存
	
	/**
	 * Created in onCreate rather than here, so it is only usable once onCreate has run.
	 */
	private UpLogServiceImpl logService;			// 保存log日志
	
	private TextView flName;		//货品分类
	private EditText unit;			//计量单位
	private EditText packageUnit;   //包装单位
	private Button delete ;			//删除按钮
	private EditText ggType;		//规格型号
	private EditText hpName;		//商品名称
	private EditText djCkcb;		//参考成本
	private EditText djBuy;			//标准买价
	private EditText djSale;		//标准售价
	private EditText djBuyMax;		//最高采购限价
	private EditText djSaleMin;		//最低销售限价
	private EditText packageNum;	//包装规格
	private EditText slMax;			//最高存量
	private EditText slMin;			//最低存量
	private RadioButton hpKind1;
	private RadioButton hpKind0;
	private RadioButton groupFlg0;
	private RadioButton groupFlg1;
	private RadioButton ifComPackage0;
	private RadioButton ifComPackage1;
	private RadioButton stopIf0;
	private RadioButton stopIf1;
	private RadioButton ifSale0;
	private RadioButton ifSale1;
	private RadioButton ifSale2;
	
	/**
	 * save reads getFlId() from this. It is set only together with the flName text, in
	 * setInitValue or onActivityResult, so save's non-empty check on flName is what keeps it from
	 * being null on a new record.
	 */
	private KcBaseHpfl kcBaseHpfl;    //类别
	
	private int flPosition = 0;
	
	private int ckPosition = 0;
	
	/**
	 * Filled in save before the request goes out, and read in doRefresh to become the update log
	 * message.
	 */
	String changeVal = "";	//修改的内容
	/**
	 * Gives ObjectUtil.ComPareObj the "code=label" text for each radio-button property, for
	 * example stopIf "0=禁用,1=启用".
	 */
	Map ruleMap = new HashMap();

	ArrayAdapter<String> adapter1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasehp_kcbasehp_edit);
		
		logService = new UpLogServiceImpl(this);
		
		flName = (TextView) findViewById(R.id.flName);
		hpName = (EditText) findViewById(R.id.hpName);
		ggType = (EditText) findViewById(R.id.ggType);
		unit = (EditText) findViewById(R.id.unit);
		djSale = (EditText) findViewById(R.id.djSale);
		djCkcb = (EditText) findViewById(R.id.djCkcb);
		djSaleMin = (EditText) findViewById(R.id.djSaleMin);
		djBuy = (EditText) findViewById(R.id.djBuy);
		packageUnit = (EditText) findViewById(R.id.packageUnit);
        packageNum = (EditText) findViewById(R.id.packageNum);
        djBuyMax = (EditText) findViewById(R.id.djBuyMax);
        slMax = (EditText) findViewById(R.id.slMax);
        slMin = (EditText) findViewById(R.id.slMin);
        
        delete = (Button) findViewById(R.id.btn_delete);
        
        hpKind1 = (RadioButton) findViewById(R.id.hpKind1);
        hpKind0 = (RadioButton) findViewById(R.id.hpKind0);
        groupFlg0 = (RadioButton) findViewById(R.id.groupFlg0);
        groupFlg1 = (RadioButton) findViewById(R.id.groupFlg1);
        ifComPackage0 = (RadioButton) findViewById(R.id.ifComPackage0);
        ifComPackage1 = (RadioButton) findViewById(R.id.ifComPackage1);
        stopIf0 = (RadioButton) findViewById(R.id.stopIf0);
        stopIf1 = (RadioButton) findViewById(R.id.stopIf1);
        ifSale0 = (RadioButton) findViewById(R.id.ifSale0);
        ifSale1 = (RadioButton) findViewById(R.id.ifSale1);
        ifSale2 = (RadioButton) findViewById(R.id.ifSale2);
        
		// Must run after every findViewById above, because it writes values straight into those
		// views.
		setInitValue();

		
//		初始化键盘
		djCkcb.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView txt = (TextView) v;
				// The keypad is shown only on ACTION_UP, so a tap opens one popup rather than one
				// per touch event.
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(KcBaseHpEditActivity.this)
							.createNumberKeyoard().show(txt);
				// Returning false leaves the touch unconsumed, so the field still handles it
				// normally (focus, cursor). The listeners below repeat this for every other
				// numeric field.
				return false;
			}
		});

		djSale.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView txt = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(KcBaseHpEditActivity.this)
							.createNumberKeyoard().show(txt);
				return false;
			}
		});

		djSaleMin.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView txt = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(KcBaseHpEditActivity.this)
							.createNumberKeyoard().show(txt);
				return false;
			}
		});
		
		djBuy.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView txt = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(KcBaseHpEditActivity.this)
							.createNumberKeyoard().show(txt);
				return false;
			}
		});
		
		djBuyMax.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView txt = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(KcBaseHpEditActivity.this)
							.createNumberKeyoard().show(txt);
				return false;
			}
		});
		
		slMax.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView txt = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(KcBaseHpEditActivity.this)
							.createNumberKeyoard().show(txt);
				return false;
			}
		});
		
		packageNum.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView txt = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(KcBaseHpEditActivity.this)
							.createNumberKeyoard().show(txt);
				return false;
			}
		});
		
		slMin.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView txt = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(KcBaseHpEditActivity.this)
							.createNumberKeyoard().show(txt);
				return false;
			}
		});
		

		((View)flName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole parent row of flName is clickable, not just the text. selectHpfl
				// ignores the view it is given.
				selectHpfl(flName);				
			}
		});
		
        // Filled at the end of onCreate. This is early enough because only save reads ruleMap.
        ruleMap.put("ifSale", "0=采购,1=销售,2=采购与销售 ");
        ruleMap.put("groupFlg", "0=否,1=是");
        ruleMap.put("ifComPackage", "0=否,1=是");
        ruleMap.put("stopIf", "0=禁用,1=启用");
        ruleMap.put("hpKind", "0=服务劳务,1=库存货品");
		
	}
	
	public void selectHpfl(View v){
		Intent intent=new Intent(KcBaseHpEditActivity.this,KcBaseHpflSelectActivity.class);
		// Request code 7 is the value onActivityResult checks for.
		startActivityForResult(intent, 7);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 100 from the selection screen is accepted. Any other result, such as
		// backing out, leaves the current category unchanged.
		if(requestCode==7&&resultCode==100){
			try{
				// Any failure while reading the returned category is only logged; the user sees no
				// error.
				KcBaseHpfl kbhpfl=(KcBaseHpfl)data.getSerializableExtra("kcBaseHpfl");
				this.kcBaseHpfl=kbhpfl;
				this.flName.setText(kbhpfl.getFlName());
				// Clears the "货品分类不能为空" error that save may have set.
				flName.setError(null);
			}catch(Exception e){
				Log.e("KcBaseHpEditActivity", "", e);
			}
		}
	}
	
	@Override
	public void doRefresh(BaseMessage objMsg) {
		// The progress dialog is hidden for every reply, whether it succeeded or failed.
		Acitivity_This.hideProgressDialog();
		if (!objMsg.isSuccess()) {
			showToast("操作失败:\n" + objMsg.getMsg());
			dismissProgressBarDialog();
			return;
		}

		if ("kcBaseHp_edit".equals(objMsg.getRequestCode())) {
			dismissProgressBarDialog();
			// The server's copy replaces the original. For a new record it carries the id used in
			// the log below.
			kcBaseHp = (KcBaseHp) objMsg.getData();
			hpName.setText(kcBaseHp.getHpName());

			UpdateLog log = new UpdateLog();
			log.setModelId("" + kcBaseHp.getHpId());// 编号
			log.setClassName("com.alterel.model.kc.KcBaseHp");// 类名
			log.setUrlFlg("/kc/kcBaseHp");
			log.setValMsg(changeVal);
			logService.saveLog(log);
			
			Intent retMsg=new Intent();
			retMsg.putExtra("kcBaseHp",kcBaseHp);
			// Code 100 plus the saved record tells the caller the edit succeeded. This matches the
			// 100 convention used for category selection.
			this.setResult(100, retMsg);
			finish();
		} else if ("kcBaseHp_delete".equals(objMsg.getRequestCode())) {
			//删除成功
			setResult(RESULT_OK, new Intent());
			// A delete returns RESULT_OK with an empty intent, so the caller can tell it apart
			// from an edit, which returns 100.
			finish();
		}

	}
	
	/**
	 * 设置初始值
	 */
	private void setInitValue() {
		kcBaseHp = (KcBaseHp) getIntent().getSerializableExtra("kcBaseHp");
		
		// With no record in the intent the screen creates a new one. The delete button stays
		// hidden and kcBaseHpfl stays null until a category is picked.
		if (kcBaseHp == null) {
			kcBaseHp = new KcBaseHp();
			// No radio button is checked in this branch. getNewKcBaseHp only overrides a code when
			// a button is checked, so these defaults are saved unless the user picks otherwise.
			kcBaseHp.setIfSale(1);
			kcBaseHp.setHpKind(1);
			kcBaseHp.setGroupFlg(0);
			kcBaseHp.setStopIf(0);
			kcBaseHp.setPackageNum(1.00);
			packageNum.setText(NumUtil.numToStr(kcBaseHp.getPackageNum()));
		} else {
			hpName.setText(kcBaseHp.getHpName());// 名称
			// 计量单位
			unit.setText(kcBaseHp.getUnit());
			// 包装单位
			packageUnit.setText(kcBaseHp.getPackageUnit());
			// 规格型号
			ggType.setText(kcBaseHp.getGgType());
			// 类别
			flName.setText(kcBaseHp.getFlName());
			//包装规格
			packageNum.setText(NumUtil.numToStr(kcBaseHp.getPackageNum()));
			//参考成本
			djCkcb.setText(NumUtil.numToStr(kcBaseHp.getDjCkcb()));
			//标准售价
			djSale.setText(NumUtil.numToStr(kcBaseHp.getDjSale()));
			//最高采购限价
		    djBuyMax.setText(NumUtil.numToStr(kcBaseHp.getDjBuyMax()));
		    //标准采购价
		    djBuy.setText(NumUtil.numToStr(kcBaseHp.getDjBuy()));
		    //最低销售限价
		    djSaleMin.setText(NumUtil.numToStr(kcBaseHp.getDjSaleMin()));
		    //最高存量
		    slMax.setText(NumUtil.numToStr(kcBaseHp.getSlMax()));
		    //最低存量
		    slMin.setText(NumUtil.numToStr(kcBaseHp.getSlMin()));
		    
		    
			// A stored code outside the listed values leaves every button unchecked, so the stored
			// value passes through unchanged on save.
			if(kcBaseHp.getHpKind()==1){
				hpKind1.setChecked(true);
			}else if(kcBaseHp.getHpKind()==0){
				hpKind0.setChecked(true);
			}
			
			if(kcBaseHp.getIfSale()==1){
				ifSale1.setChecked(true);
			}else if(kcBaseHp.getIfSale()==0){
				ifSale0.setChecked(true);
			}else if(kcBaseHp.getIfSale()==2){
				ifSale2.setChecked(true);
			}
			
			if(kcBaseHp.getGroupFlg()==1){
				groupFlg1.setChecked(true);
			}else if(kcBaseHp.getGroupFlg()==0){
				groupFlg0.setChecked(true);
			}
			
			// Compares via string concatenation, so it works for both int and Integer. A null
			// value becomes "null" and checks neither button.
			if("1".equals(""+kcBaseHp.getStopIf())){
				stopIf1.setChecked(true);
			}else if("0".equals(""+kcBaseHp.getStopIf())){
				stopIf0.setChecked(true);
			}
			// The null checks come first, because unboxing a null Integer in the comparison would
			// throw.
			if(kcBaseHp.getIfComPackage()!=null&&kcBaseHp.getIfComPackage()==1){
				ifComPackage1.setChecked(true);
			}else if(kcBaseHp.getIfComPackage()!=null&&kcBaseHp.getIfComPackage()==0){
				ifComPackage0.setChecked(true);
			}
			
			kcBaseHpfl= new KcBaseHpfl();
			// Expects the record's flId to be a numeric string; otherwise parseInt throws
			// NumberFormatException out of onCreate.
			kcBaseHpfl.setFlId(Integer.parseInt(kcBaseHp.getFlId()));
			kcBaseHpfl.setFlName(kcBaseHp.getFlName());
			
			//是否有删除权
			if (Rights.isGranted("/kc/kcBaseHp!delete.action*")) {
				// Delete is offered only to users granted the delete action, and only for a saved
				// record, meaning a positive hpId.
				if (kcBaseHp != null && kcBaseHp.getHpId() > 0) {
					delete.setVisibility(View.VISIBLE);
				}
			}
			
		}

	}
	
	/**
	 * 取新的KcBaseHp对象
	 */
	private KcBaseHp getNewKcBaseHp() throws Exception {
		// Cloning keeps kcBaseHp untouched, so comparing the original with this object shows
		// exactly what the form changed.
		KcBaseHp obj = (KcBaseHp) ParamUtil.cloneObject(kcBaseHp);

		// Each code is written only when one of its buttons is checked. If none is checked, the
		// cloned value is kept.
		if(ifSale2.isChecked()){
			obj.setIfSale(2);
		}
		if(ifSale1.isChecked()){
			obj.setIfSale(1);
		}
		
		if(ifSale0.isChecked()){
			obj.setIfSale(0);
		}
		
		if(hpKind1.isChecked()){
			obj.setHpKind(1);
		}
		
		if(hpKind0.isChecked()){
			obj.setHpKind(0);
		}
		
		if(groupFlg0.isChecked()){
			obj.setGroupFlg(0);
		}
		
		if(groupFlg1.isChecked()){
			obj.setGroupFlg(1);
		}
		
		if(stopIf0.isChecked()){
			obj.setStopIf(0);
		}else if(stopIf1.isChecked()){
			obj.setStopIf(1);
		}
		
		if(ifComPackage0.isChecked()){
			obj.setIfComPackage(0);
		}else if(ifComPackage1.isChecked()){
			obj.setIfComPackage(1);
		}
		
		obj.setHpName(hpName.getText().toString());
		obj.setUnit(unit.getText().toString());
		obj.setPackageUnit(packageUnit.getText().toString());
		// Integer.valueOf throws NumberFormatException if getOrgId is not numeric. The exception
		// propagates to save, and isUpdate catches it.
		obj.setOrgid(Integer.valueOf(getOrgId()));
		obj.setGgType(ggType.getText().toString());

		obj.setDjSale(StringUtil.txtToNum(djSale.getText().toString()));
		obj.setDjCkcb(StringUtil.txtToNum(djCkcb.getText().toString()));
		obj.setDjBuyMax(StringUtil.txtToNum(djBuyMax.getText().toString()));
		obj.setDjBuy(StringUtil.txtToNum(djBuy.getText().toString()));
		obj.setPackageNum(StringUtil.txtToNum(packageNum.getText().toString()));
		obj.setDjSaleMin(StringUtil.txtToNum(djSaleMin.getText().toString()));
		obj.setSlMax(StringUtil.txtToNum(slMax.getText().toString()));
		obj.setSlMin(StringUtil.txtToNum(slMin.getText().toString()));
		
		// The category name comes from the displayed text. The category id is sent separately in
		// save, taken from kcBaseHpfl.
		obj.setFlName(flName.getText().toString());
		
		return obj;

	}
	
	/**
	 * 点击"保存"按钮时调用此方法
	 */
	public void save(View view) throws Exception {
		// All four checks run before deciding, so every empty required field gets its error shown
		// at the same time.
		boolean flag = true;
		if (Validation.isEmpty(hpName.getText().toString())) {
			hpName.setError("名称不能为空");
			flag = false;
		}
		if (Validation.isEmpty(flName.getText().toString())) {
			flName.setError("货品分类不能为空");
			flag = false;
		} 
		if (Validation.isEmpty(unit.getText().toString())) {
			unit.setError("计量单位不能为空");
			flag = false;
		}
		if (Validation.isEmpty(packageUnit.getText().toString())) {
			packageUnit.setError("包装单位不能为空");
			flag = false;
		}

		if (flag) {
			showProgressBarDialog();
			// PROPERTY and LABEL line up by index, for example "djSale" with "标准售价".
			// getNewKcBaseHp is built twice, here and for the request parameters; both builds read
			// the same views, so they match.
			changeVal = ObjectUtil.ComPareObj(kcBaseHp, getNewKcBaseHp(), PROPERTY,
					LABEL,ruleMap); // 获取修改后的内容

			List<NameValuePair> list = ParamUtil.getParamList(getNewKcBaseHp(), "kcBaseHp");
			// The category id and the user's warehouse id are added as nested parameters on top of
			// the flat fields ParamUtil produces under the "kcBaseHp" prefix.
			list.add(new BasicNameValuePair("kcBaseHp.kcBaseHpfl.flId",kcBaseHpfl.getFlId().toString()));//品类id
			list.add(new BasicNameValuePair("kcBaseHp.ck.ckId",getUserInfo().getCkId()));
			kcBaseHpService.doMyExcute("kcBaseHp_edit", list, KcBaseHp.class);
		}
	}
	
	/**
	 * 重写BaseActivity的方法
	 */
	@Override
	public boolean isUpdate() {
		// Reports to BaseActivity whether any PROPERTY field differs from the loaded record.
		try {
			// Any exception while building the new object counts as "not changed".
			return !ObjectUtil.isObjEqual(kcBaseHp, getNewKcBaseHp(), PROPERTY);
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * 删除操作方法
	 */
	public void delete(View view) {
		// The delete request is sent only when the user confirms. It carries the fields of the
		// original kcBaseHp with no prefix, so unsaved form edits are ignored.
		showMyConfirmDialog("提示", "您确定删除吗？",
				new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();

						List<NameValuePair> valuePairs = ParamUtil
								.getParamList(kcBaseHp, null);
						kcBaseHpService.delete("kcBaseHp_delete", valuePairs);
					}
				});
	}
}
