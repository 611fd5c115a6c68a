/*
 * Edits one sales order header together with its detail lines, and moves the order through save,
 * submit, check and un-check. Header values live partly in voInfo and partly in the on-screen
 * views, and getNewInfo merges the two into the object that saveMainForm posts. Every server call
 * goes through service.doMyExcute with a request code string, and doRefresh branches on that same
 * string, so each request name used here must match a branch there. Customer, handler and detail
 * lines are edited in child activities started for a result, and onActivityResult folds their
 * replies back into the views and mxList. After a header save or a detail change, setResult(100)
 * hands the current voInfo back to the calling screen.
 */
package com.alterel.bussiness.kc.kcSale.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.adapter.KcSaleOrderDListAdapter;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleOrderDInfo;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleOrderInfo;
import com.alterel.bussiness.kc.kcSale.service.KcSaleServiceImpl;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekhhp.entity.KcBaseKhHp;
import com.alterel.bussiness.system.log.entity.UpdateLog;
import com.alterel.bussiness.system.log.service.UpLogServiceImpl;
import com.alterel.bussiness.system.param.entity.TSysParam;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ObjectUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.ViewUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.customerview.dialog.SelectDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcSaleOrderEditActivity extends BaseActivity{

	/**
	 * Used as the log tag and also passed to the detail list adapter.
	 */
	public static final String TAG="KcSaleOrderEditActivity";
	
	/**框架主文件*/
	protected static final int TABLAYOUT=R.layout.kc_kcsale_kcsaleorder_edit;
	/**主表后台*/
	protected static final String PERFIX="kcSaleOrder";
	/**
	 * Request code for header saves and status actions; doRefresh's matching branch takes the
	 * returned order as the new voInfo.
	 */
	protected static final String UPDATA="kcsaleorder_updata";
	/**
	 * Extra key used both to receive the order from the caller and to pass or return order and
	 * detail objects to and from child screens.
	 */
	public static final String VOINFO="voInfo";
	public static final String PKID="pkId";
	
	/**明细框架主文件*/
	protected static final int TABLAYOUT_MX=R.layout.kc_kcsale_kcsaleorder_d_edit;
	/**明细列表页面*/
	protected static final int TABLISTVIEW=R.id.kcsaleorder_d_lv_info;
	/**
	 * Request codes for loading and deleting detail lines; each must match a branch in doRefresh.
	 */
	protected static final String MX_QUERY="kcsaleorder_d_list";
	protected static final String MX_DELETE="kcsaleorder_d_delete";
	
	/**审核框架主文件*/
	protected static final int TABLAYOUT_WIN=R.layout.kc_kcsale_check_win;
	
	/**用于比较修改的属性**/
	protected static final String[] PROPERTY={"wldwId","jbrUserId","deliveryDate"};
	protected static final String[] COMPROPERTY={"wldwName","jbrUserName","deliveryDate"};
	/**
	 * LABEL is index-aligned with COMPROPERTY, so LABEL[i] names the field COMPROPERTY[i] in the
	 * change log; PROPERTY holds the id fields that isUpdate compares instead.
	 */
	protected static final String[] LABEL={"客户","经办人","交货日期"};
	
	/**
	 * Detail lines shown in the list: the MX_QUERY reply replaces it whole, detail-form results
	 * add or update items, and a confirmed delete removes one.
	 */
	private List<KcSaleOrderDInfo> mxList;
	
    /**上一次缓存的删除判断明细，用于恢复*/
	private List<KcSaleOrderDInfo> tempRemoveList;
	
	/**
	 * Holds the customer id as text; getNewInfo reads it back as wldwId, so a customer choice must
	 * set both khId and khName.
	 */
	private EditText khId;
	private TextView khName;
	private TextView txtDate;
	private TextView jbrUserName,deliveryKindName,freightKindName;
	/**
	 * jeAccount must hold plain number text because reloadObj and the delete branch parse it;
	 * jeAccountStr is the formatted display copy only.
	 */
	private TextView jeAccount,jeAccountStr;
	private UpLogServiceImpl logService;
	private ListView listMXView;
	private KcSaleOrderInfo voInfo;
	private TSysUserInfo selectJbr;
	/**
	 * Empty string until the order has been saved once, then the soid as text; an empty value is
	 * how the code recognises a new order.
	 */
	private String pkId;
	/**
	 * The line waiting for delete confirmation; the MX_DELETE reply removes it, subtracts its
	 * amount and then clears it.
	 */
	private KcSaleOrderDInfo selectObj;
	private KcSaleServiceImpl service;
	/**
	 * Filled by the server replies for delivery and freight kinds; while they are null or empty,
	 * the selection methods only show a toast.
	 */
	private List<TSysParam> dkList,fkList;
	/**
	 * Goods picked in the detail form, kept until the kcbasekhhp_money reply builds a new detail
	 * line from it.
	 */
	private KcBaseHp kcBaseHp;
	
	/**
	 * Change description for the update log; only save() assigns it, and doRefresh writes it after
	 * any successful header request.
	 */
	String changeVal="";
	/**
	 * Set when a detail is added to an unsaved order, so that doRefresh resumes addItemObj once
	 * the first save has produced a pkId.
	 */
	private boolean addItem=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		addItem=false;
		// Both lists are created here, before anything else runs, so later handlers can add to or
		// clear them.
		mxList = new ArrayList<KcSaleOrderDInfo>();
		tempRemoveList = new ArrayList<KcSaleOrderDInfo>();
		super.onCreate(savedInstanceState);	
		setContentView(TABLAYOUT);
		
		service = new KcSaleServiceImpl(this);
		logService=new UpLogServiceImpl(this);
		
		txtDate=(TextView)findViewById(R.id.txt_date);
		khId=(EditText)findViewById(R.id.txt_khId);
		khName=(TextView)findViewById(R.id.txt_khName);
		jeAccount=(TextView)findViewById(R.id.txt_jeAccount);
		jeAccountStr=(TextView)findViewById(R.id.txt_jeAccountStr);
		jbrUserName=(TextView)findViewById(R.id.jbrUserName);
		btnSave=(Button) findViewById(R.id.btn_save);
		btnSubmit=(Button) findViewById(R.id.btn_submit);
		btnCheck=(Button) findViewById(R.id.btn_check);
		btnUncheck=(Button) findViewById(R.id.btn_uncheck);
		
		deliveryKindName=(TextView)findViewById(R.id.deliveryKindName);
		freightKindName=(TextView)findViewById(R.id.freightKindName);
		
		listMXView=(ListView)findViewById(R.id.kcsaleorder_d_lv_info);
		// The replies to these two requests fill dkList and fkList in doRefresh, which also
		// preselects the first option when the order has none.
		service.getDeliveryKindNameList();
		service.getFreightKindNameList();
		
		//获得上一个action送来的Intent对象
		//根据intent对象中的信息,设置画面内容
		setInitValue();
		//处理画面按钮事件
		onMyViewClick();
		// Button visibility depends on voInfo's status, so this must run after setInitValue has
		// assigned voInfo.
		hideShowBtn(voInfo.getStatus());
	}
	
	/**
	 * refreshStatus calls this again after a status change, so each part sets its state both ways:
	 * arrow shown or hidden, date picker set or cleared, add-row shown or hidden. Listeners sit on
	 * the parent rows so the whole row is tappable.
	 */
	public void onMyViewClick(){
		showHideBounds(txtDate);
		showHideBounds(jbrUserName);
		TextView textView=(TextView)this.findViewById(R.id.txt_khName);
		showHideBounds(textView);
		
		// When the order cannot be edited, the date row's listener is removed so the date stays
		// fixed.
		if(statusCan(voInfo.getStatus()+"")){
			this.setDateView(txtDate);
		}else{
			((View)txtDate.getParent()).setOnClickListener(null);
		}	
		
		if(statusCan(voInfo.getStatus()+"")){
			((View)this.findViewById(R.id.btn_newmx).getParent()).setVisibility(View.VISIBLE);
		}else{
			((View)this.findViewById(R.id.btn_newmx).getParent()).setVisibility(View.GONE);
		}	
		((View)this.findViewById(R.id.btn_newmx).getParent()).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				try {
					addItemObj(view);
				} catch (Exception e) {
					e.printStackTrace();
				}		
			}
		});
		
		((View)this.findViewById(R.id.txt_khName).getParent()).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				try {
					selectKH(view);
				} catch (Exception e) {
					e.printStackTrace();
				}		
			}
		});
		
		((View)this.jbrUserName.getParent()).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				selectJBR(jbrUserName);
			}
		});
		
		((View)this.findViewById(R.id.deliveryKindName).getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					selectDkName();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		((View)this.findViewById(R.id.freightKindName).getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					selectFkName();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	private SelectDialog sd;
	/**
	 * Does nothing when the order is not editable. On OK, the chosen parameter's paramCode is
	 * parsed into the Integer deliveryKind, so a non-numeric code throws NumberFormatException
	 * inside the click handler. Clearing the error removes a message left by save()'s validation.
	 */
	public void selectDkName(){
		if(!statusCan(voInfo.getStatus()+""))return;
		if(dkList!=null&&dkList.size()>0){
			sd = new SelectDialog(this,"请选择",dkList,"paramValue",new ConfirmDialog.DialogClickListener() {
				@Override
				public void clickOk(ConfirmDialog confirmDialog) {
					TSysParam ts=(TSysParam)sd.getResult();
					deliveryKindName.setText(ts.getParamValue());
					voInfo.setDeliveryKind(new Integer(ts.getParamCode()));
					voInfo.setDeliveryKindName(ts.getParamValue());
					deliveryKindName.setError(null);
				}
			});
			sd.show();
		} else {
			this.showToast("没有交货方式可选择");
		}
	}
	
	/**
	 * Same flow as selectDkName, but for the freight settlement kind and fkList.
	 */
	public void selectFkName(){
		if(!statusCan(voInfo.getStatus()+""))return;
		if(fkList!=null&&fkList.size()>0){
			sd = new SelectDialog(this,"请选择",fkList,"paramValue",new ConfirmDialog.DialogClickListener() {
				@Override
				public void clickOk(ConfirmDialog confirmDialog) {
					TSysParam ts=(TSysParam)sd.getResult();
					freightKindName.setText(ts.getParamValue());
					voInfo.setFreightKind(new Integer(ts.getParamCode()));
					voInfo.setFreightKindName(ts.getParamValue());
					freightKindName.setError(null);
				}
			});
			sd.show();
		} else {
			this.showToast("没有运费结算方式可选择");
		}
	}
	
	/**
	 * A right arrow marks a row as tappable; it is removed whenever statusCan is false.
	 */
	public void showHideBounds(TextView i){
		if(statusCan(voInfo.getStatus()+"")){
			i.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
		}else{
			i.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}
	
	/**
	 * With no VOINFO extra, a new order is built: the current user as creator and handler, today
	 * as order and delivery date, and a zero total. Otherwise pkId comes from soid and the detail
	 * list is requested. The tail of the method fills the shared views from voInfo on both paths.
	 */
	private void setInitValue(){
		voInfo=(KcSaleOrderInfo)this.getIntent().getSerializableExtra(VOINFO);
		
		if(voInfo==null){
			pkId="";
			voInfo=new KcSaleOrderInfo();
			voInfo.setOrgid(Integer.parseInt(getOrgId()));
			
			voInfo.setJbrUserId(Integer.parseInt(getUserInfo().getUserId()));					
			voInfo.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
			voInfo.setCreateDate(DateFunc.getNowString());
			voInfo.setSodate(DateFunc.getNowString());
			voInfo.setDeliveryDate(DateFunc.getNowString());
			txtDate.setText(voInfo.getDeliveryDate());
			jeAccount.setText("0");
			jeAccountStr.setText("0");
			voInfo.setWldwId("");
			// For example, KcIfCheck "0" gives status 9, so a new order starts checked when no
			// check step is used; any other value gives draft status 0.
			if("0".equals(getUserInfo().getKcIfCheck())){
				voInfo.setStatus(9);
			}else{
				voInfo.setStatus(0);
			}
			selectJbr=new TSysUserInfo();
			selectJbr.setUserFullName(getUserInfo().getFullName());
			selectJbr.setUserId(Integer.parseInt(getUserInfo().getUserId()));
			jbrUserName.setText(getUserInfo().getFullName());
		}else{
			pkId=voInfo.getSoid()+"";
			// The reply arrives in doRefresh as MX_QUERY and replaces mxList.
			getMXList();
			jbrUserName.setText(voInfo.getJbrUserName());
			selectJbr=new TSysUserInfo();
			selectJbr.setUserFullName(voInfo.getJbrUserName());
			selectJbr.setUserId(voInfo.getJbrUserId());
			deliveryKindName.setText(voInfo.getDeliveryKindName());
			freightKindName.setText(voInfo.getFreightKindName());
		}
		
		// A new order has wldwId "", so the customer fields start empty and save() refuses until a
		// customer is picked.
		khId.setText(voInfo.getWldwId()+"");
		khName.setText(voInfo.getWldwName());
		txtDate.setText(voInfo.getDeliveryDate());
		jeAccount.setText(NumUtil.numToStr(voInfo.getJeAccount()));
		jeAccountStr.setText(NumUtil.numToForMatStr(voInfo.getJeAccount(), "#,###.##"));
		
	}
	
	/**
	 * Matched in onActivityResult together with resultCode 100 and the extra "tSysUserInfo".
	 */
	public static final int REQUEST_CODE_SELECTJBR=99;
	
	public void selectJBR(View view){
		if(!statusCan(voInfo.getStatus()+""))return;
    	Intent intent = new Intent(this,TSysUserInfoSelectActivity.class); 		
		startActivityForResult(intent, REQUEST_CODE_SELECTJBR);
	}
	
	/**
	 * Builds the order to send from the object ParamUtil.cloneObject returns for voInfo. It
	 * overlays the customer, delivery date, handler and return reason from the views and fields.
	 * Delivery and freight kind are not overlaid here because the select dialogs write them
	 * straight into voInfo. Status is forced to 9 when KcIfCheck is "0".
	 */
	private KcSaleOrderInfo getNewInfo() throws Exception{
		KcSaleOrderInfo newVoInfo=(KcSaleOrderInfo)ParamUtil.cloneObject(voInfo);
		newVoInfo.setWldwName(khName.getText().toString());
		newVoInfo.setWldwId(khId.getText().toString());
		newVoInfo.setDeliveryDate(txtDate.getText().toString());
		newVoInfo.setJbrUserId(selectJbr.getUserId());
		newVoInfo.setJbrUserName(selectJbr.getUserFullName());
		newVoInfo.setReturnReason(returnreason);
		if("0".equals(getUserInfo().getKcIfCheck())){
			newVoInfo.setStatus(9);
		}
		return newVoInfo;
	}
	
	/**
	 * Opens the detail editor with request code 0; onActivityResult handles code 0 both for a
	 * goods pick (resultCode 1) and for a saved line (resultCode 100). pkId tells the editor which
	 * order the line belongs to.
	 */
	public void gotoMiForm(KcSaleOrderDInfo voInfoD) throws Exception{
		Intent intent=new Intent(this,
				KcSaleOrderDEditActivity.class);
		intent.putExtra(KcSaleOrderEditActivity.VOINFO, voInfoD);
		intent.putExtra(PKID, pkId);
		startActivityForResult(intent, 0);
	}
	
	/** 
	 * 添加明细
	 * @throws Exception
	 */
	public void addItemObj(View v) throws Exception{
		// When pkId is empty, the order is saved first with addItem set, and doRefresh calls
		// addItemObj(null) again once pkId exists. Otherwise a blank line, prefilled with the
		// customer and soid, is opened.
		if(!statusCan(voInfo.getStatus()+""))return;
		if(Validation.isEmpty(pkId)){
			addItem=true;
			save(v);
			return;
		}
		KcSaleOrderDInfo voInfoD=new KcSaleOrderDInfo();
		voInfoD.setWldwId(voInfo.getWldwId());
		voInfoD.setSoid(""+voInfo.getSoid());
		gotoMiForm(voInfoD);
	}
	
	/** 
	 * 保存主页面
	 * @throws Exception
	 */
	public void save(View v) throws Exception{
		// Checks the customer, date, delivery kind and freight kind in that order and stops at the
		// first empty one. The first two report by toast, the last two by a field error.
		if(!statusCan(voInfo.getStatus()+""))return;
		if(Validation.isEmpty(khName.getText().toString())){
			this.showToast("客户不能为空");
			return;
		}
		if(Validation.isEmpty(txtDate.getText().toString())){
			this.showToast("日期不能为空");
			return;
		}
		if(Validation.isEmpty(deliveryKindName.getText().toString())){
			deliveryKindName.setError("交货方式不能为空");
			return;
		}
		if(Validation.isEmpty(freightKindName.getText().toString())){
			freightKindName.setError("运费结算不能为空");
			return;
		}
		// Compares the old and new orders on COMPROPERTY, labelled by LABEL; the result is logged
		// only after the server confirms the save.
		changeVal=ObjectUtil.ComPareObj(voInfo,getNewInfo(),COMPROPERTY,LABEL,null);
		saveMainForm("save");
	}
	
	/** 
	 * 点击提交按钮
	 * @throws Exception
	 */
	public void submit(View v) throws Exception{ 
		// Repeats save()'s field checks and also requires at least one detail line. After
		// confirmation it sends type "submit".
		if(Validation.isEmpty(khName.getText().toString())){
			this.showToast("客户不能为空");
			return;
		}
		if(Validation.isEmpty(txtDate.getText().toString())){
			this.showToast("日期不能为空");
			return;
		}
		if(Validation.isEmpty(deliveryKindName.getText().toString())){
			deliveryKindName.setError("交货方式不能为空");
			return;
		}
		if(Validation.isEmpty(freightKindName.getText().toString())){
			freightKindName.setError("运费结算不能为空");
			return;
		}
		
		if(Validation.isEmptyList(mxList)){			
			this.showToast("请录入明细数据");
			return;
		}
		showMyConfirmDialog("提示", "提交后不可修改，您确定吗?",new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog confirmDialog) {
				confirmDialog.dismiss();
				try {
					saveMainForm("submit");		
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});	
	}
	
	/** 
	 * 点击审核按钮
	 * @throws Exception
	 */
	public void check(View v) throws Exception{ 
		// The check result and any reason are chosen in the dialog opened by openCheckForm.
		openCheckForm(v);
	}
	

	/** 
	 * 点击反审核按钮
	 * @throws Exception
	 */
	public void unCheck(View v) throws Exception{ 
		// After confirmation, sends type "return" to reverse the check.
		showMyConfirmDialog("提示", "您确定要反审核?",new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog confirmDialog) {
				confirmDialog.dismiss();
				try {
					saveMainForm("return");		
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});	
	}
	
	/**
	 * 打开审核窗口
	 * @param v
	 */
	public void openCheckForm(View v) throws Exception{
		// Shows an approve/reject dialog. OK sends "check_yes" or "check_no", and a rejection must
		// carry a reason.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View checkView = LayoutInflater.from(this).inflate(TABLAYOUT_WIN, null);
		final RadioGroup checkIfCheck = (RadioGroup) checkView.findViewById(R.id.ifCheck);
		final TextView reasonTxt = (TextView) checkView.findViewById(R.id.returnReason);
		final LinearLayout reasonLayout = (LinearLayout) checkView.findViewById(R.id.reasonLayoutID);
		// INVISIBLE keeps the reason row's space, so the dialog does not resize when "No" is
		// chosen.
		reasonLayout.setVisibility(View.INVISIBLE);
		//只有审核不通过时显示原因输入框
		checkIfCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==R.id.check_No){
					reasonLayout.setVisibility(View.VISIBLE);
				}else if(checkedId==R.id.check_Yes){
					reasonLayout.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		builder.setView(checkView);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// ifCheck stays 0 when "No" is picked or nothing is checked, so an
						// untouched group counts as a rejection and needs a reason.
						int ifCheck = 0;
						if (checkIfCheck.getCheckedRadioButtonId() == R.id.check_Yes)
							ifCheck = 1;
						
						returnreason = reasonTxt.getText().toString();
						Field field =null;
						try {
							//通过mShowing控制对话框在输入不合法时不关闭
							if(ANDROID_VERSION < 10.0){
								field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
							}
								
							// For example, "No" with an empty reason shows a toast and keeps the
							// dialog open. "No" with a reason sends check_no, carrying that reason
							// through getNewInfo. "Yes" clears the reason and sends check_yes.
							if (ifCheck == 0 && Validation.isEmpty(returnreason)) {
								Toast.makeText(getApplicationContext(),
										"请输入不通过原因", Toast.LENGTH_SHORT).show();
								if(ANDROID_VERSION < 10.0)
									field.set(dialog, false);
								dialog.dismiss();
							} else {
								if (ifCheck != 0) 
									returnreason = "";
								
								saveMainForm(ifCheck == 0 ? "check_no":"check_yes" );
								
								if(ANDROID_VERSION < 10.0)
									field.set(dialog, true);
								dialog.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				});
		// Resets mShowing to true, which an earlier invalid OK may have set to false, so that this
		// dismiss really closes the dialog.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				try {
					if(ANDROID_VERSION < 10.0){
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, true);
					}
					dialog.dismiss();
				} catch (Exception el) {
					el.printStackTrace();
				}

			}
		});
		builder.create().show();
	}
	//审核不通过原因
	private String returnreason;
	
	/** 
	 * 保存或提交主页面
	 * @throws Exception
	 */
	public void saveMainForm(String type) throws Exception{
		// The progress dialog opened here is dismissed in doRefresh. type selects the server
		// action: save, submit, return, check_yes or check_no.
		showProgressBarDialog();
		List<NameValuePair> paramList = ParamUtil.getParamList(getNewInfo(),PERFIX);
		// The customer id is also sent under the nested kcBaseKh key, next to the prefixed fields
		// that getParamList builds.
		paramList.add(new BasicNameValuePair("kcSaleOrder.kcBaseKh.wldwId", getNewInfo().getWldwId()));
		paramList.add(new BasicNameValuePair("type",type));
		service.doMyExcute(UPDATA,paramList,KcSaleOrderInfo.class);
	}
	
	/**
	 * One callback serves every request: it hides the progress dialogs, shows a toast and stops on
	 * failure, and otherwise dispatches on the request code.
	 */
	@Override
	public void doRefresh(BaseMessage msg) {
		Acitivity_This.hideProgressDialog();
		this.dismissProgressBarDialog();
		if(!msg.isSuccess()){
			this.showToast("操作失败:\n"+msg.getMsg());
			return;
		}	
		
		// The order returned by the server replaces voInfo. Then the change is logged, the result
		// is set for the caller, the totals are redrawn, and refreshStatus re-applies buttons and
		// editability for the new status.
		if(UPDATA.equals(msg.getRequestCode())){
			voInfo=(KcSaleOrderInfo) msg.getData();
			UpdateLog u=new UpdateLog();
			u.setModelId(""+voInfo.getSoid());
			// The log entry is keyed by soid and carries the server-side class and URL strings,
			// with changeVal as its message.
			u.setClassName("com.alterel.model.kc.KcSaleOrder");
			u.setUrlFlg("/kc/kcSaleOrder");	
			u.setValMsg(changeVal);
			logService.saveLog(u);
			Intent i=new Intent();
			i.putExtra(VOINFO, voInfo);
			this.setResult(100, i);

			jeAccount.setText(NumUtil.numToStr(voInfo.getJeAccount()));
			jeAccountStr.setText(NumUtil.numToForMatStr(voInfo.getJeAccount(), "#,###.##"));
			refreshStatus();
			// Any lines held for restoring are dropped once a save succeeds.
			tempRemoveList.clear();
			// On the first save of a new order, pkId is taken from the returned soid, and a
			// pending add resumes exactly once because addItem is reset first.
			if(Validation.isEmpty(pkId)){
				pkId=voInfo.getSoid()+"";		
				if(addItem){
					addItem=false;
					try {
						addItemObj(null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}else if(MX_QUERY.equals(msg.getRequestCode())){			
			// The list is replaced whole, then reloadObj pushes the current total back to the
			// caller.
			mxList = (List<KcSaleOrderDInfo>) msg.getData();
			refreshMXListView();
			reloadObj();
		}else if(MX_DELETE.equals(msg.getRequestCode())){
			try {
				mxList.remove(selectObj);
				refreshMXListView();
				showToast("删除成功!");
				// For example, if jeAccount shows 300 and the removed line has jeSo 120, the
				// display becomes "180.0" and the formatted copy shows the same amount. A parse
				// failure is only printed, after the line has already left the list.
				double newOrderJEAccount=Double.parseDouble(jeAccount.getText().toString())-selectObj.getJeSo();
				jeAccount.setText(newOrderJEAccount+"");
				jeAccountStr.setText(NumUtil.numToForMatStr(newOrderJEAccount, "#,###.##"));
				reloadObj();
				selectObj=null;
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}else if("kcsaleorder_deliveryKind".equals(msg.getRequestCode())){
			try {
				dkList = (List<TSysParam>) msg.getData();
				// Defaults only when voInfo has no deliveryKind, so an existing order keeps its
				// choice; with options [A, B] and a null kind, A is selected.
				if(dkList!=null&&!dkList.isEmpty()&&voInfo.getDeliveryKind()==null){
					TSysParam tempSp =dkList.get(0);
					deliveryKindName.setText(tempSp.getParamValue());
					deliveryKindName.setError(null);
					voInfo.setDeliveryKind(new Integer(tempSp.getParamCode()));
					voInfo.setDeliveryKindName(tempSp.getParamValue());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}else if("kcsaleorder_freightKind".equals(msg.getRequestCode())){
			try {
				fkList = (List<TSysParam>) msg.getData();
				// Same defaulting rule as for delivery kind: the first freight option is used only
				// when the order has none.
				if(fkList!=null&&!fkList.isEmpty()&&voInfo.getFreightKind()==null){
					TSysParam tempSp =fkList.get(0);
					freightKindName.setText(tempSp.getParamValue());
					freightKindName.setError(null);
					voInfo.setFreightKind(new Integer(tempSp.getParamCode()));
					voInfo.setFreightKindName(tempSp.getParamValue());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}else if("kcbasekhhp_money".equals(msg.getRequestCode())){
			// Reply to the price query for the goods just picked. It builds a new line from
			// kcBaseHp, using the customer-specific djDefault when the reply carries a wldwId and
			// otherwise the goods' djSale, then reopens the detail editor with that line.
			KcBaseKhHp khHp=new KcBaseKhHp();
			khHp=(KcBaseKhHp)msg.getData();
			KcSaleOrderDInfo voInfoD=new KcSaleOrderDInfo();
			voInfoD.setWldwId(voInfo.getWldwId());
			voInfoD.setHpId(""+kcBaseHp.getHpId());
			voInfoD.setHpName(kcBaseHp.getHpName());
			voInfoD.setGgType(kcBaseHp.getGgType());
			voInfoD.setUnit(kcBaseHp.getUnit());
			voInfoD.setPackageNum(kcBaseHp.getPackageNum());
			voInfoD.setPackageUnit(kcBaseHp.getPackageUnit());
			voInfoD.setBarcode(kcBaseHp.getBarcode());
			if(!Validation.isEmpty(khHp.getWldwId())){
				voInfoD.setDjSo(khHp.getDjDefault());
			}else{
				voInfoD.setDjSo(kcBaseHp.getDjSale());
			}
			try {
				gotoMiForm(voInfoD);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
    /**
     * 用于操作明细提交服务器前需要从tempRemoveList 恢复到 mxList 的方法
     */
	public void rebackDelMX(){
		// Puts lines held in tempRemoveList back into mxList and redraws; it does nothing when
		// there are none.
		if(!Validation.isEmptyList(tempRemoveList)){
			for(KcSaleOrderDInfo v:tempRemoveList){
				mxList.add(v);
			}
			tempRemoveList.clear();
			refreshMXListView();
		}
	}
	
	/**
	 * A new adapter is built on each call with the current editability flag, so row actions follow
	 * the status; the ListView height is then recomputed for the new content.
	 */
	protected void refreshMXListView(){		
		KcSaleOrderDListAdapter adaper=new KcSaleOrderDListAdapter(this,
				mxList,TAG,statusCan(voInfo.getStatus()+""));			
		listMXView.setAdapter(adaper);
		ViewUtil.resetListViewHeight(listMXView);
	}
	
	public void resetListViewHeight(){
		ViewUtil.resetListViewHeight(listMXView);
	}
	
	/**
	 * Request codes: 0 is a new line from gotoMiForm, 1 an edited line, 7 a customer pick and 99 a
	 * handler pick. Any exception is logged rather than thrown.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			
			if(requestCode==0){
				if(resultCode==1){
					 // Only the first goods entry is used. Its price for this customer is
					 // requested, and the reply is handled in doRefresh under kcbasekhhp_money.
					 List<KcBaseHp> kcBaseHpList = (ArrayList<KcBaseHp>)data.getSerializableExtra("KcBaseHpList");
					 kcBaseHp=kcBaseHpList.get(0);
					List<NameValuePair> paramList = ParamUtil.getParamList(new KcBaseKhHp(),"kcBaseKhHp");
					paramList.add(new BasicNameValuePair("wldwId",voInfo.getWldwId()+""));
					paramList.add(new BasicNameValuePair("hpId",kcBaseHp.getHpId()+""));
					service.doMyExcute("kcbasekhhp_money",paramList,KcBaseKhHp.class);
				}else if(resultCode==100){
					KcSaleOrderDInfo saveInfo=(KcSaleOrderDInfo)data.getSerializableExtra(VOINFO);								
					// The returned line's jeAccount replaces the displayed order total before the
					// line is appended.
					jeAccount.setText(NumUtil.numToStr(saveInfo.getJeAccount()));
					jeAccountStr.setText(NumUtil.numToForMatStr(saveInfo.getJeAccount(), "#,###.##"));
					mxList.add(saveInfo);
					refreshMXListView();
					reloadObj();
					// A "continue" extra equal to "true" in any letter case opens a fresh blank
					// line at once, for entering lines one after another.
					if("true".equalsIgnoreCase((String)data.getSerializableExtra("continue"))){
						KcSaleOrderDInfo voInfoD=new KcSaleOrderDInfo();
						voInfoD.setWldwId(voInfo.getWldwId());
						voInfoD.setSoid(""+voInfo.getSoid());
						gotoMiForm(voInfoD);
					}
				}
			}else if(requestCode==1){
				if(resultCode==100){	
					KcSaleOrderDInfo saveInfo=(KcSaleOrderDInfo)data.getSerializableExtra(VOINFO);
					jeAccount.setText(NumUtil.numToStr(saveInfo.getJeAccount()));
					jeAccountStr.setText(NumUtil.numToForMatStr(saveInfo.getJeAccount(), "#,###.##"));
					try{
						// Replaces the matching item in mxList; a failure is only printed, so the
						// list is still redrawn.
						ListUtil.updateItem(mxList, saveInfo);
					}catch(Exception ee){
						ee.printStackTrace();
					}
					refreshMXListView();
					reloadObj();
					if("true".equalsIgnoreCase((String)data.getSerializableExtra("continue"))){
						KcSaleOrderDInfo voInfoD=new KcSaleOrderDInfo();
						voInfoD.setWldwId(voInfo.getWldwId());
						voInfoD.setSoid(""+voInfo.getSoid());
						gotoMiForm(voInfoD);
					}
				}	
			}else if(requestCode==7){
				if(resultCode==100){  
					// Both the name and the id are set, because getNewInfo reads the customer from
					// these two views on the next save.
					KcBaseKh kcBaseKh=(KcBaseKh) data.getSerializableExtra("kcBaseKh");
					khName.setText(kcBaseKh.getWldwName());
					khId.setText(kcBaseKh.getWldwId()+"");
				}
			}else if(requestCode==REQUEST_CODE_SELECTJBR && resultCode == 100){
				// The new handler reaches the order only through getNewInfo on the next save.
				TSysUserInfo tempInfo=(TSysUserInfo)data.getSerializableExtra("tSysUserInfo");
				selectJbr=tempInfo;
				jbrUserName.setText(tempInfo.getUserFullName());				
			}
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}
	}
	
	public void selectKH(View view) throws Exception{
		if(!statusCan(voInfo.getStatus()+""))return;
		Intent intent = new Intent(this,KcBaseKhSelectActivity.class);				
		startActivityForResult(intent, 7);
	}
	
	/**
	 * 删除明细
	 * @param voInfoD
	 */
	public void delete(final KcSaleOrderDInfo voInfoD){
		// selectObj remembers the line for the reply. The request sends the line's fields plus
		// pkId=sodid, and mxList changes only after the server reports success.
		if(!statusCan(voInfo.getStatus()+""))return;
		selectObj=voInfoD;
		showMyConfirmDialog("提示", "您确定删除吗？",new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog confirmDialog) {
				confirmDialog.dismiss();
				List<NameValuePair> paramList = ParamUtil.getParamList(voInfoD,null);	
				paramList.add(new BasicNameValuePair("pkId",""+voInfoD.getSodid()));			
				service.doMyExcute(MX_DELETE,paramList,KcSaleOrderInfo.class);
			}
		});			
	}
	
	/**
	 * 编辑明细
	 * @param voInfoD
	 */
	public void edit(KcSaleOrderDInfo voInfoD){
		// Uses request code 1 so that onActivityResult updates the line in place instead of
		// appending it.
		if(!statusCan(voInfo.getStatus()+""))return;
		Intent intent=new Intent(this,
				KcSaleOrderDEditActivity.class);
		intent.putExtra("pkId", pkId);
		intent.putExtra(VOINFO, voInfoD);
		startActivityForResult(intent, 1);
	}
	
	/****
	 *获取销售订单明细列表
	 ****/
	public void getMXList(){
		// Fetches all lines as a single page of up to 9999 items, sending the order id under both
		// the nested and the plain soid key.
		try {
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			paramList.add(new BasicNameValuePair("current_page","1"));
			paramList.add(new BasicNameValuePair("items_per_page","9999"));
			paramList.add(new BasicNameValuePair("kcSaleOrderD.soid",pkId));
			paramList.add(new BasicNameValuePair("soid",pkId));
			showProgressBarDialog();
			service.doMyExcute(MX_QUERY,paramList,KcSaleOrderDInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询销售明细
	 * @param v
	 */
	public void refreshObj(View v){
		// Requests the list only when mxList is null, and redraws from the current list either
		// way.
		if(mxList==null){
			getMXList();
		}
		refreshMXListView();	
	}
	/**
	 * 未启用审核，或单据状态为0、-1时可以操作
	 * @param status
	 * @return
	 */
	public boolean statusCan(String status){
		// The argument is ignored and voInfo's status is read instead. For example, KcIfCheck "1"
		// with status 1 gives false; KcIfCheck "0" gives true for any status.
		if(!("1".equals(getUserInfo().getKcIfCheck())))return true;
		return "0".equals(voInfo.getStatus()+"")||"-1".equals(voInfo.getStatus()+"");
	}
	
	private Button btnSave,btnSubmit,btnCheck,btnUncheck;
	
	/**
	 * Without the update right, the save button is hidden first. When KcIfCheck is "0", nothing
	 * else is changed.
	 */
	public void hideShowBtn(Integer status){
			//没有保存的权利都不用显示
		if(!Rights.isGranted("/kc/kcSaleOrder!update.action*")){
			btnSave.setVisibility(View.INVISIBLE);
		}
		
		//不需要审核时不再处理
		if("0".equals(getUserInfo().getKcIfCheck())){
			return;
		}
		//初始化--隐藏
		btnSave.setVisibility(View.GONE);
		btnSubmit.setVisibility(View.GONE);
		btnCheck.setVisibility(View.GONE);
		btnUncheck.setVisibility(View.GONE);
		// For example, an unsaved draft shows only Save; once soid is set, Submit appears as well,
		// if the user holds that right.
		if(status==0||status==-1){
			//显示保存按钮
			if(Rights.isGranted("/kc/kcSaleOrder!update.action*")){
				btnSave.setVisibility(View.VISIBLE);
			}
			//有提交按钮
			if(!Validation.isEmpty(voInfo.getSoid())){
				if(Rights.isGranted("/kc/kcSaleOrder!submit.action*")){
					//有提交权力设置提交按钮可用
					btnSubmit.setVisibility(View.VISIBLE);
				}
			}
		} else if(status==1){
			if(Rights.isGranted("/kc/kcSaleOrder!check.action*")){
				//有审核权利设置审核按钮可用
				btnCheck.setVisibility(View.VISIBLE);
			}else{
				// 设置审核按钮不可见，但是占位
				btnCheck.setVisibility(View.INVISIBLE);
			}
		}else if(status==9){
			if(Rights.isGranted("/kc/kcSaleOrder!return.action*")){
				//有反审核权利设置反审核按钮可用
				btnUncheck.setVisibility(View.VISIBLE);
			}else{
				// 设置反审核按钮不可见，但是占位
				btnUncheck.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void chooseDifKh(){
		showConfirmDialog("提示", "更换客户会删除相关的明细数据，确定吗？", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			
			}
		});	
	}
	
	/**
	 * Copies the displayed total into voInfo and sets result 100, so the caller gets the latest
	 * amount even when the header was not saved.
	 */
	public void reloadObj(){
		Intent i=new Intent();
		voInfo.setJeAccount(StringUtil.txtToNum(jeAccount.getText().toString()));
		i.putExtra(VOINFO, voInfo);
		this.setResult(100, i);
	}
	
	/**
	 * Buttons, row listeners and the list adapter are all re-derived from the new status.
	 */
	public void refreshStatus(){
		hideShowBtn(voInfo.getStatus());
		onMyViewClick();
		refreshMXListView();
	}

	/**
	 * Returns true only for status 0 or -1 when some PROPERTY value differs, for example wldwId
	 * "12" against "15"; any exception gives false.
	 */
	@Override
	public boolean isUpdate() {		
		if(voInfo.getStatus()==0||voInfo.getStatus()==-1){
			try {
				if(ObjectUtil.isObjEqual(voInfo, getNewInfo() ,PROPERTY)){
					return false;
				} else {
					return true;
				}
			}catch(Exception e){
				return false;
			}
		}
		return false;
	}

	public TextView getJeAccount() {
		return jeAccount;
	}

	public TextView getJeAccountStr() {
		return jeAccountStr;
	}

}
