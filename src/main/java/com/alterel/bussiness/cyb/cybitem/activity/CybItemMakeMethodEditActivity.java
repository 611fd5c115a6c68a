/*
 * Edits one make-method entry of an item, or creates one when no voInfo extra is given. A new
 * entry is seeded from the parent id under PKID, the org id, zero flags and a zero fee.
 * setInitValue copies voInfo into the form. getNewInfo reads the form back into a copy of voInfo,
 * and save posts that copy through CybServiceImpl. doRefresh returns the server's saved entity
 * with result code 100 and finishes. The name is picked from CybMakeMethodListActivity rather than
 * typed, and the fee field opens a number keypad popup. isUpdate compares voInfo with the form
 * over PROPERTY to tell whether anything changed.
 */
package com.alterel.bussiness.cyb.cybitem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitem.entity.CybItemMakeMethod;
import com.alterel.bussiness.cyb.cybmakemethod.activity.CybMakeMethodListActivity;
import com.alterel.bussiness.cyb.cybmakemethod.entity.CybMakeMethod;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ObjectUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CybItemMakeMethodEditActivity extends BaseActivity {
		
	public static final String TAG = "CybItemMakeMethodEditActivity";

	private EditText mmCode; //编号
	private TextView mmName; //名称
	private EditText mmFee; //费用
	private EditText remark; //备注
	private RadioGroup feeFlg;   //计入主菜费用
    private RadioGroup feeNumFlg;   //计入菜品份数
    private RadioGroup feeModifyFlg; //是否支持修改
	
	//保存
	protected static final String UPDATA = "cybitemmakemethod_updata" ;
	protected static final int TABLAYOUT = R.layout.cyb_cybitem_cybitemmakemethod_edit;
	
	private CybServiceImpl service ;  //服务
	private CybItemMakeMethod voInfo ;
	
	
	/**
	 * Prefix passed to ParamUtil.getParamList when the save parameters are built.
	 */
	protected static final String PERFIX = "cybItemMakeMethod" ;  //保存的前缀

	/**
	 * Fields that isUpdate compares. A change to any other field, such as itemid or orgid, does
	 * not count as an edit.
	 */
	protected static final String[] PROPERTY = {"mmCode", "mmName", "mmFee", "feeFlg", "feeModifyFlg", "feeNumFlg", "remark"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		service = new CybServiceImpl(this) ;
		//初始化数据
		getInitValue();
		// Must follow getInitValue, because it writes into the views that getInitValue looks up.
		setInitValue();
		onMyViewClick();
	}
	
	//名称选择事件及费用键盘事件
  public void onMyViewClick(){
	    // The listener goes on mmName's parent, so tapping anywhere in that row opens the name
	    // picker.
	    View view = (View)findViewById(R.id.mmName).getParent();
		view.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				try {
					selectItem(v);
				} catch (Exception e) {
					e.printStackTrace() ;
				}
			}
		});
	   	 OnMyFocusChangeListener(mmFee);
	}
	
	//增加键盘事件
    public void OnMyFocusChangeListener(EditText ed) {
    	// The keypad opens on a click on the field and is shown against the tapped view.
    	ed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView tv = (TextView)v ;
				BottomPop jp = new BottomPop.Builder(CybItemMakeMethodEditActivity.this).createNumberKeyoard();
				jp.show(tv);
			}
    	});
	}
	
	/**
	 * getInitValue 获取初始值
	 */
	private void getInitValue() {
		mmCode = (EditText) findViewById(R.id.mmCode) ;
		mmName = (TextView) findViewById(R.id.mmName) ;
		mmFee = (EditText) findViewById(R.id.mmFee) ;
		remark = (EditText) findViewById(R.id.remark) ;
		//读取radiogroup的值
		feeFlg = (RadioGroup)findViewById(R.id.feeFlg) ;
		feeNumFlg = (RadioGroup)findViewById(R.id.feeNumFlg) ;
		feeModifyFlg = (RadioGroup)findViewById(R.id.feeModifyFlg) ;
	}

	
	/**
	 * setInitValue 设置初始值
	 */
	private void setInitValue() {
		//取出传递过来的参数
		this.voInfo = (CybItemMakeMethod) getIntent().getSerializableExtra("voInfo");
		
		// A null voInfo means a new entry. Its item id comes from the PKID extra, the same "pkId"
		// key the make-method list puts in add.
		if (this.voInfo == null) {
			String pkId = (String) getIntent().getSerializableExtra(CybItemListActivity.PKID);
			this.voInfo = new CybItemMakeMethod();
			//商品id
			this.voInfo.setItemid(pkId);
			//所属单位
			this.voInfo.setOrgid(Integer.parseInt(getOrgId()));
			//计入主菜费用
			this.voInfo.setFeeFlg(0L);
			//计入菜品份数
			this.voInfo.setFeeNumFlg(0L);
			//能否修改
			this.voInfo.setFeeModifyFlg(0L);
			//费用
			this.voInfo.setMmFee(0d);
		}

		//初始化数据值     
		mmCode.setText(this.voInfo.getMmCode()) ;
		mmName.setText(this.voInfo.getMmName()) ;
		// The fee starts at 0d for a new entry, so NumUtil.numToStr never receives a null fee from
		// this branch.
		mmFee.setText(NumUtil.numToStr(this.voInfo.getMmFee())) ;
		remark.setText(this.voInfo.getRemark()) ;
		//选择数据加载
		feeFlg.check((this.voInfo.getFeeFlg()==1) ?R.id.feeFlg1:R.id.feeFlg0) ;
		feeNumFlg.check((this.voInfo.getFeeNumFlg()==1) ?R.id.feeNumFlg1:R.id.feeNumFlg0) ;
		feeModifyFlg.check((this.voInfo.getFeeModifyFlg()==1) ?R.id.feeModifyFlg1:R.id.feeModifyFlg0) ;
	}   

	/**
	 * @return CybItemMakeMethod
	 * @throws Exception
	 * getNewInfo 获取修改后的值
	 */
	private CybItemMakeMethod getNewInfo() throws Exception {
		// Edits go into a clone, so voInfo stays unchanged as the baseline for isUpdate.
		CybItemMakeMethod newInfo= (CybItemMakeMethod)ParamUtil.cloneObject(voInfo);
		newInfo.setMmCode(mmCode.getText().toString()) ;
		newInfo.setMmName(mmName.getText().toString()) ;
		newInfo.setMmFee(StringUtil.txtToNum(mmFee.getText().toString())) ;
		newInfo.setRemark(remark.getText().toString()) ;
		//单选框
		newInfo.setFeeFlg((feeFlg.getCheckedRadioButtonId()==R.id.feeFlg1)?1L:0L);
		newInfo.setFeeNumFlg((feeNumFlg.getCheckedRadioButtonId()==R.id.feeNumFlg1)?1L:0L);
		newInfo.setFeeModifyFlg((feeModifyFlg.getCheckedRadioButtonId()==R.id.feeModifyFlg1)?1L:0L);
		return newInfo ;	
	}
	
	
	/**
	 * save 保存, 在保存之前要对数据进行判断
	 * @param v
	 * @throws Exception 
	 */
	public void save(View v) throws Exception {
		//数据判断
		//1.非空验证
		if(Validation.isEmpty(mmName.getText().toString())){
			// The name is checked before the code, so with both empty only the name message shows.
			showToast("名称不能为空") ;
			return;
		}
		if(Validation.isEmpty(mmCode.getText().toString())){
			showToast("编号不能为空") ;
			return;
		}
		//验证正确后显示正在保存数据
		showProgressBarDialog() ;
		//增加参数
		List<NameValuePair> paramList = ParamUtil.getParamList(getNewInfo(), PERFIX);
		// The parent item id is also sent under a nested parameter name. It is read from a second
		// getNewInfo copy, which holds the same itemid as the first.
		paramList.add(new BasicNameValuePair("cybItemMakeMethod.cybItem.itemid", getNewInfo().getItemid()+""));
		service.doMyExcute(UPDATA, paramList, CybItemMakeMethod.class) ;
	}
	
	/**
	 * doRefresh获取保存的数据
	 * @param message
	 */
	@Override
	public void doRefresh(BaseMessage message) {
		hideProgressDialog() ;
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast("操作失败:\n" + message.getMsg());
		} else {
			if(UPDATA.equals(message.getRequestCode())) {
				// The list receives the entity the server returned, not the form copy, so
				// server-set values reach it.
				voInfo = (CybItemMakeMethod) message.getData() ;
				Intent intent = new Intent() ;
				intent.putExtra("voInfo", voInfo);
				// 100 is the success code that CybItemMakeMethodListActivity checks for requests 0
				// and 1.
				setResult(100, intent);
				finish() ;
			}
		}
	}
	
	/**
	 * 选择名称
	 * @param view
	 * @throws Exception 
	 */
	public void selectItem(View view) throws Exception {
		Intent intent = new Intent(this, CybMakeMethodListActivity.class);
		intent.putExtra("ISSELECT", "YES") ;
		// Request 7 opens the picker in selection mode. Only its result 100 is handled in
		// onActivityResult.
		startActivityForResult(intent, 7);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==7){
			if (resultCode != 100) {
				return;
			}
			try {
				CybMakeMethod voInfo = (CybMakeMethod)data.getSerializableExtra("voInfo");
				// Only the name is taken from the picked method. The code, fee and flags keep what
				// the user entered.
				mmName.setText(voInfo.getMmName());
			} catch (Exception e) {
				Log.e(TAG, "", e);
			}
		}
	}
		
	
	/**
	 * isUpdate判断该实体是否改变
	 */
	@Override
	public boolean isUpdate() {
		// Starts as "equal". If getNewInfo throws, false is returned, so the entity is treated as
		// unchanged.
		boolean result = true ;
		try{
			// Example: editing only the fee makes isObjEqual false, so isUpdate returns true.
			result = ObjectUtil.isObjEqual(this.voInfo, getNewInfo(),PROPERTY);
		}catch(Exception ex){
			return false ;
		}
		//取反
		return !result ;
	}
}
