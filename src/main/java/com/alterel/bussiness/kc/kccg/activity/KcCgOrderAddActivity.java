/*
 * Lets a user create or edit a purchase order header (supplier, handler, date, total amount) and
 * its detail lines, then take it through save, submit, check, uncheck and delete. Each server
 * action goes through CGServiceImpl.doMyExcute with a request code, and the reply comes back later
 * in doRefresh, which branches on that code and updates kcCgOrder, the detail list or the screen.
 * Pickers and the detail editor are started for a result, and onActivityResult merges what they
 * return into the shared fields and recomputes the total. Whether fields and buttons are active
 * depends on the order status together with the user's kcIfCheck flag, and this is applied again
 * after each successful save reply. After most changes the activity sets result 100 with the
 * latest order so its caller can pick it up.
 */
package com.alterel.bussiness.kc.kccg.activity;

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

import com.alterel.bussiness.kc.kcbasegys.activity.KcBaseGysSelectActivity;
import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kccg.adapter.KcCgOrderDAdapter;
import com.alterel.bussiness.kc.kccg.entity.KcCgOrder;
import com.alterel.bussiness.kc.kccg.entity.KcCgOrderD;
import com.alterel.bussiness.kc.kccg.service.CGServiceImpl;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcCgOrderAddActivity extends BaseActivity {

	static final int DATE_DIALOG_ID = 1;
	
	/**
	 * Request code for the handler picker; onActivityResult also uses 0 for a new detail line, 1
	 * for an edited detail line and 7 for the supplier or goods picker.
	 */
	public static final int REQUEST_CODE_SELECTJBR = 99;

	
	private KcCgOrder kcCgOrder;
	private KcCgOrderD kcCgOrderD;
	
	private TextView wldwName;
	private TextView jbrUserName;
	private TextView jeAccount;  
	private EditText djPo;
	private EditText slPo;
	private EditText jePo;
	
	private TextView podate;
	
	private CGServiceImpl service;
	private ListView listView;
	private Button btnSave;
	private Button btnSubmit;
	private Button btnCheck;
	private Button btnUncheck;
	private KcBaseHp selectKcBaseHp;
	private KcBaseGys selectKcBaseGys;
	private TSysUserInfo selectJbr;
	/**
	 * Detail line waiting for a delete reply or being edited; doRefresh reads it to remove the
	 * line and subtract its amount.
	 */
	private KcCgOrderD selectKcCgOrderD;
	
	/**
	 * Set when a supplier or handler is picked, or when the date text differs from date; cleared
	 * after a successful save; read by isUpdate.
	 */
	private boolean edited = false;
	/**
	 * Detail lines shown in listView; the displayed and stored totals are recomputed from their
	 * jePo values.
	 */
	private List<KcCgOrderD> kcCgOrderDs= new ArrayList<KcCgOrderD>() ; 
	/**
	 * Date text as last loaded or saved, so isUpdate can tell whether the date was changed.
	 */
	private String date = "";
	/**
	 * True while a save started by selectHP is pending, so that the save reply opens the detail
	 * editor; cleared on that reply or on any failure.
	 */
	private boolean ifSelectHp= false;
	/**
	 * setInitValue must run before onMyViewClick and hideShowBtn, because both read kcCgOrder,
	 * which setInitValue takes from the intent or creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kccg_kccgorder_edit);
		service = new CGServiceImpl(this);
	    podate = (TextView) this.findViewById(R.id.podate);
		
		wldwName = (TextView) this.findViewById(R.id.wldwName);
		jbrUserName = (TextView) this.findViewById(R.id.jbrUserName);
		jeAccount = (TextView) this.findViewById(R.id.jeAccount);
		listView =  (ListView) this.findViewById(R.id.kcCgOrderd_lv_info);
		btnSave = (Button) this.findViewById(R.id.btn_save);
		btnSubmit = (Button) this.findViewById(R.id.btn_submit);
		btnCheck = (Button) this.findViewById(R.id.btn_check);
		btnUncheck = (Button) this.findViewById(R.id.btn_uncheck);
		
		LayoutInflater.from(this);
		
		setInitValue();
		
		onMyViewClick();
		
		hideShowBtn(kcCgOrder.getStatus());
	}
	
	/**
	 * Asks for confirmation, then sends the order fields plus its poid as kcCgOrder_delete;
	 * doRefresh handles the reply by handing back an empty order and closing the screen.
	 */
	public void deleteMainFun(View view){
		super.showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener()
        {
    		
				@Override
				public void clickOk(ConfirmDialog alertDialog) {
					alertDialog.dismiss();
                    List<NameValuePair> paras = ParamUtil.getParamList(kcCgOrder, null);
                    paras.add(new BasicNameValuePair("poid",kcCgOrder.getPoid().toString()));
                    service.doMyExcute("kcCgOrder_delete", paras, KcCgOrder.class);
				}
        });
	}
	
	/**
	 * Runs at start and again from refreshStatus, so the date picker is attached or removed
	 * according to the current status. The supplier and handler rows stay clickable, but selectGYS
	 * and selectJBR check statusCan themselves.
	 */
	public void onMyViewClick(){
		
		 // 选择日期 
      if (statusCan(kcCgOrder.getStatus()+"")) {
    	  this.setDateView(podate);
	  }else {
		  ((View)podate.getParent()).setOnClickListener(null);
	  }
	   
		((View)wldwName.getParent()).setOnClickListener(new View.OnClickListener() 	{
			public void onClick(View v) {
				selectGYS(wldwName);
			}
		});
		
		
		((View)jbrUserName.getParent()).setOnClickListener(new View.OnClickListener() 	{
			public void onClick(View v) {
				selectJBR(jbrUserName);
			}
		});
		
		//添加明细项目
		View addviews = findViewById(R.id.text);  
		((View)addviews.getParent()).setOnClickListener(new View.OnClickListener() 	{
			public void onClick(View v) {
				selectHP(v);
			}
		});
	}
	
	/**
	 * With a passed order, the form shows its stored values, its detail lines are requested from
	 * the server, and the handler is rebuilt from its stored id and name. Without one, a new order
	 * gets status 0, the current org and user, today's date for the create, order and delivery
	 * dates, and the current user as handler.
	 */
	private void setInitValue(){  
		// 更新 从上一页面传过来的
		kcCgOrder = (KcCgOrder) getIntent().getSerializableExtra("kcCgOrder");
		if (kcCgOrder != null){  
			// Only sends the request; the lines arrive later in doRefresh under kcCgOrderD_list.
			getList();
			jbrUserName.setText(kcCgOrder.getJbrUserName()); 
			wldwName.setText(kcCgOrder.getWldwName());
			podate.setText(kcCgOrder.getPodate());
			jeAccount.setText(NumUtil.numToStr(kcCgOrder.getJeAccount()));
			selectJbr = new TSysUserInfo();
			selectJbr.setUserFullName(kcCgOrder.getJbrUserName());
			selectJbr.setUserId(kcCgOrder.getJbrUserId());
		}else{
			kcCgOrder = new KcCgOrder();
			kcCgOrder.setStatus(0);
			// The org id and user id are strings and are parsed here, so a non-numeric value
			// throws.
			kcCgOrder.setOrgid(Integer.parseInt(this.getOrgId())); 
			kcCgOrder.setCreateUserId(Integer.parseInt(this.getUserInfo().getUserId()));		
			kcCgOrder.setCreateDate(DateFunc.getNowString());  
			kcCgOrder.setPodate(DateFunc.getNowString());
			kcCgOrder.setDeliveryDate(DateFunc.getNowString());  
			selectJbr = new TSysUserInfo();    
			selectJbr.setUserFullName(this.getUserInfo().getFullName());
			selectJbr.setUserId(Integer.parseInt(this.getUserInfo().getUserId()));   
			jbrUserName.setText(this.getUserInfo().getFullName());
			podate.setText(kcCgOrder.getPodate());
		}    
		// Baseline for isUpdate, read from the shown date so that both branches set it.
		date = podate.getText().toString(); 
	}
	
	public void resetListViewHeight(){
		super.resetListViewHeight(this.listView); 
	}

	/**
	 * Builds the save payload from ParamUtil.cloneObject(kcCgOrder) and lays the current screen
	 * values over it; the fields set here go to the result of cloneObject, not to kcCgOrder.
	 */
	private KcCgOrder getNewInfo() throws Exception{
		KcCgOrder entity = (KcCgOrder) ParamUtil.cloneObject(kcCgOrder);
		if (!Validation.isEmpty(jeAccount.getText().toString())){
			// The total is parsed back from the label text written by NumUtil.numToStr; an empty
			// label leaves the cloned total as it was.
			entity.setJeAccount(Double.parseDouble(jeAccount.getText().toString()));
		}
		// returnreason is set by the check dialog, so a plain save sends the reason last typed
		// there, or null if that dialog has not been used.
		entity.setReturnReason(this.returnreason);
		entity.setWldwName(wldwName.getText().toString());
		entity.setOrgid(Integer.valueOf(this.getOrgId()));
		entity.setPodate(podate.getText().toString().trim());
		entity.setJbrUserId(selectJbr.getUserId());
		entity.setJbrUserName(selectJbr.getUserFullName()); 
		 // 判断是否启用了审核状态
		if ("0".equals(this.getUserInfo().getKcIfCheck())){    
			// With review turned off, each save marks the order as status 9, the state that
			// hideShowBtn pairs with the uncheck button.
			entity.setStatus(9); 
		} 
  		return entity;
	}
 
	// 保存前的非空判断
	public boolean isNotEmpty(){
		// Checks all three fields without stopping at the first blank one, so every missing field
		// gets its error mark at once; returns true only when none is blank.
		boolean isEmpty = true;

		if (Validation.isEmpty(wldwName.getText().toString())){
			wldwName.setError("供应商不能为空");
			isEmpty = false;
		}
		if (Validation.isEmpty(jbrUserName.getText().toString())){
			jbrUserName.setError("经办人不能为空");
			isEmpty = false;
		}
		if (Validation.isEmpty(podate.getText().toString())){
			podate.setError("日期不能为空");
			isEmpty = false;
		}
		return isEmpty;
	}
	
	//保存
	public void save(View view)throws Exception {
		// Needs the update right and the three required fields; the reply comes back to doRefresh
		// as kcCgOrder_add.
		if (Rights.isGranted("/kc/kcCgOrder!update.action*")){  
		if (this.isNotEmpty()){
		    saveMainForm("save");   
			}
		}else{   
			this.showToast("您没有权限");
		} 
	}
	
	//提交
	public void submit(View view)throws Exception{
		
		// Submitting also needs at least one detail line and a confirmation. An exception from
		// saveMainForm inside the dialog is caught there, the progress dialog is closed and the
		// message is shown as a toast.
		if (Rights.isGranted("/kc/kcCgOrder!submit.action*")){
		if (this.isNotEmpty()){
			if (Validation.isEmptyList(kcCgOrderDs)) {
				this.showToast("请录入明细数据");
				return;
			}else{
			super.showMyConfirmDialog("提示", "提交后不可修改，您确定吗?", new ConfirmDialog.DialogClickListener() {

				@Override
				public void clickOk(ConfirmDialog alertDialog) {
					alertDialog.dismiss();
					try {
						saveMainForm("submit");
					} catch (Exception e) {
						e.printStackTrace();
						dismissProgressBarDialog();
						showToast("操作失败:\n" + e.getMessage());
					}
				}
			});
			}
			}
		}else{  
			this.showToast("您没有权限");
		}
	}
	
	//审核
	public void check(View view)throws Exception{
		
		// The check itself is done in the dialog built by openCheckForm.
		if (Rights.isGranted("/kc/kcCgOrder!check.action*")){
			openCheckForm(view);
		}else{  
			this.showToast("您没有权限");
		}  
	}
	
	//反审核
	public void unCheck(View view)throws Exception{ 
		
		// After confirmation, sends the order with type return, under the return right.
		if (Rights.isGranted("/kc/kcCgOrder!return.action*")){ 
			super.showMyConfirmDialog("提示", "您确定要反审核?", new ConfirmDialog.DialogClickListener()
	        {
	    		
					@Override
					public void clickOk(ConfirmDialog alertDialog) {
						alertDialog.dismiss();
						 try {
						  saveMainForm("return");  
						 } catch (Exception e) {
						  e.printStackTrace();
						  dismissProgressBarDialog();
						  showToast("操作失败:\n" + e.getMessage());
						 }
					}
	        });
		}else{  
			this.showToast("您没有权限");
		} 
	}

	/**
	 * Shows progress, then sends the current form as kcCgOrder_add with type save, submit, return,
	 * check_yes or check_no. The supplier id comes from the picked supplier if there is one, else
	 * from the order's stored wldwId. The progress dialog is closed in doRefresh when the reply
	 * arrives.
	 */
	public void saveMainForm(String type) throws Exception{
		showProgressBarDialog();
		List<NameValuePair> paras = ParamUtil.getParamList(getNewInfo(), "kcCgOrder");
		paras.add(new BasicNameValuePair("type",type));
		if (this.selectKcBaseGys==null){
			paras.add(new BasicNameValuePair("kcCgOrder.kcBaseGys.wldwId", kcCgOrder.getWldwId()+""));
		}else{
			paras.add(new BasicNameValuePair("kcCgOrder.kcBaseGys.wldwId", this.selectKcBaseGys.getWldwId()+""));
		}
		service.doMyExcute("kcCgOrder_add", paras, KcCgOrder.class);	
	}
	/**
	 * Reason typed in the check dialog; getNewInfo sends it, and it is cleared when a check
	 * passes.
	 */
	private String returnreason;
	// 审核状态弹窗
	public void openCheckForm(View view)throws Exception {
		// Builds a dialog with a pass/fail choice and a reason box that is shown only while fail
		// is selected.
		AlertDialog.Builder customBuilder = new AlertDialog.Builder(this);
		View dialogView = LayoutInflater.from(KcCgOrderAddActivity.this).inflate(R.layout.kc_kcsale_check_win, null);
		final RadioGroup ifCheck = (RadioGroup) dialogView.findViewById(R.id.ifCheck);
		final TextView returnReason = (TextView) dialogView.findViewById(R.id.returnReason);
		
		final LinearLayout reasonLayout = (LinearLayout) dialogView.findViewById(R.id.reasonLayoutID);
		reasonLayout.setVisibility(View.INVISIBLE);	// 隐藏返回原因
		
		// 判断‘是否审批通过’是否为‘是’
		ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.check_No) {
					reasonLayout.setVisibility(View.VISIBLE);
				} else if (checkedId == R.id.check_Yes) {
					reasonLayout.setVisibility(View.INVISIBLE);
				}
			}
		});

		customBuilder.setView(dialogView);
			customBuilder.setPositiveButton(
						"确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								int checkedId = ifCheck.getCheckedRadioButtonId();
								// Anything other than check_Yes, including no selection, counts as
								// a fail, and a fail requires a reason.
								int status = (checkedId == R.id.check_Yes) ? 1: 0;
								returnreason = returnReason.getText().toString();
								
								try {
									Field field = null;
									// Only when ANDROID_VERSION is below 10.0, the Dialog field
									// mShowing is reached through reflection so that it can be set
									// by hand before dismiss.
									if (ANDROID_VERSION < 10.0) {
										field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
										field.setAccessible(true);
									}
									
									// 检查审核的前提
									if (status == 0 && Validation.isEmpty(returnreason)) {
										Toast.makeText(KcCgOrderAddActivity.this.getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
										if (ANDROID_VERSION < 10.0) {
											// With mShowing false, the dismiss calls that follow
											// leave the dialog open, so the user can still type
											// the missing reason; when ANDROID_VERSION is 10.0 or
											// above the dialog closes instead.
											field.set(dialog, false);
										}
										dialog.dismiss();
									} else {
										if (status != 0) {
											// A passing check sends an empty reason, so a reason
											// typed before switching to pass is dropped.
											returnreason = "";
										}
										saveMainForm((status != 0) ? "check_yes" : "check_no"); // 如果status不为0,视为审核通过
										if (ANDROID_VERSION < 10.0) {
											// mShowing is set back to true so that this dismiss
											// closes the dialog, even after an earlier rejected
											// attempt left it false.
											field.set(dialog, true);
										}
										dialog.dismiss();
									}
								} catch(Exception e) {
									e.printStackTrace();
									dismissProgressBarDialog();
									showToast("操作失败:\n" + e.getMessage());
								}
							}
						});
			customBuilder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										// Same restore as on the positive button, so cancel still
										// closes the dialog after a rejected attempt.
										if (ANDROID_VERSION < 10.0) {
											Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
											field.setAccessible(true);
											field.set(dialog, true);
										}
										dialog.dismiss();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
		customBuilder.create().show();
	}	
	
	
	
	
	/**
	 * Receives every reply from service and branches on its request code. On failure it shows the
	 * server message, closes progress and clears ifSelectHp.
	 */
	@Override
	public void doRefresh(BaseMessage msg){
       Acitivity_This.hideProgressDialog();  
       if (msg.isSuccess()) {
	      if ("kcCgOrder_add".equals(msg.getRequestCode())){
	    	edited = false;
	    	this.dismissProgressBarDialog();
	    	// The server's copy replaces the local order, so later saves and the detail editor
	    	// work with the stored version.
	    	kcCgOrder = (KcCgOrder) msg.getData();
	    	// For a first save started by selectHP, the detail editor opens now that the order has
	    	// been stored, and the flag is reset so that later saves do not reopen it.
	    	if (ifSelectHp) {
	    		Intent intent = new Intent(this,
						KcCgOrderDEditActivity.class);
	    		intent.putExtra("kcCgOrder", kcCgOrder);
				startActivityForResult(intent, 0);
				ifSelectHp = false;  
			}
	    	// New baseline for isUpdate.
	    	date = kcCgOrder.getPodate(); 
	    	Intent mIntent = new Intent();
	        mIntent.putExtra("kcCgOrder", kcCgOrder);
	        // Hands the saved order back to the caller; refreshStatus then applies buttons, click
	        // handlers and list editability again for the new status.
	        setResult(100, mIntent);
            refreshStatus(); 
	      }else if ("kcCgOrderD_delete".equals(msg.getRequestCode())){
	    	try{
	    		this.dismissProgressBarDialog();
		    	//从明细列表移除一条记录
		    	ListUtil.deleteItem(kcCgOrderDs,selectKcCgOrderD);
		    	refreshMXListView();
		    	//更新jeAccount
				jeAccount.setText(NumUtil.numToStr(Double.parseDouble(jeAccount.getText().toString())-selectKcCgOrderD.getJePo()));
				selectKcCgOrderD = null;
				kcCgOrder.setJeAccount(Double.parseDouble(jeAccount.getText().toString()));
				Intent mIntent = new Intent();
	            mIntent.putExtra("kcCgOrder", kcCgOrder);
	            setResult(100, mIntent);
	    	}catch(Exception e){
	    		Log.e("KcCgOrderAddActivity",e.toString(),e);
	    	}
		  }else if ("kcCgOrderD_list".equals(msg.getRequestCode())){
			  this.dismissProgressBarDialog();
		      // Replaces the whole list with the server's lines for this poid.
		      kcCgOrderDs = (List<KcCgOrderD>) (msg.getData());
		      refreshMXListView();  
		  }else if ("kcCgOrder_delete".equals(msg.getRequestCode())){
			   	showToast("删除成功！");
	            Intent mIntent = new Intent();
	            // An empty order is passed back with result 100 before the screen closes.
	            mIntent.putExtra("kcCgOrder", new KcCgOrder());
	            setResult(100, mIntent);
	            finish();
			  }
	      
       } else {
           showToast("操作失败:" + "\n" + msg.getMsg()); 
           this.dismissProgressBarDialog();
           // Clearing the flag stops a later, unrelated save reply from opening the detail editor.
           ifSelectHp = false;
       }
	}

	/**
	 * Only result code 100 is accepted from the detail editor (requests 0 and 1). Request 7 means
	 * a supplier for result 100 and goods for result 1. Any exception is logged and swallowed, so
	 * changes made before the failing step stay in place.
	 */
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 0) {
				if(resultCode != 100){ 
					return;
				}
				KcCgOrderD kcCgOrderd =(KcCgOrderD) data.getSerializableExtra("kcCgOrderD");
				String addContinue = (String) data.getSerializableExtra("addContinue");
				// With addContinue set to yes, the editor reopens at once for the next line, and
				// this line is still added below; a missing extra makes equals throw, so the line
				// is not added.
				if (addContinue.equals("yes")){
					 Intent intent = new Intent(this,KcCgOrderDEditActivity.class);
					 intent.putExtra("kcCgOrder", kcCgOrder);
					 startActivityForResult(intent, 0);	 
				}
				kcCgOrderDs.add(kcCgOrderd);
				refreshMXListView();    
				// The total is summed again over all lines, e.g. lines with jePo 20.5 and 30 give
				// 50.5, then written both to the label and to kcCgOrder.
				double sumje = 0;
				for (int i = 0; i < kcCgOrderDs.size(); i++) {
					
					sumje = sumje + kcCgOrderDs.get(i).getJePo();
					
				}
				jeAccount.setText(NumUtil.numToStr(sumje));
				kcCgOrder.setJeAccount(sumje);
	              Intent mIntent = new Intent();
	            mIntent.putExtra("kcCgOrder", kcCgOrder);
	              setResult(100, mIntent);       
			}else if (requestCode == 1){ 
				if(resultCode != 100){  
					return;
				}
				KcCgOrderD kcCgOrderd =(KcCgOrderD) data.getSerializableExtra("kcCgOrderD"); 
				
				String addContinue = (String) data.getSerializableExtra("addContinue");
				if (addContinue.equals("yes")){
					 Intent intent = new Intent(this,KcCgOrderDEditActivity.class);
					 intent.putExtra("kcCgOrder", kcCgOrder);
					 startActivityForResult(intent, 0);	 
				}
				
				// The returned line goes to ListUtil.updateItem to take the place of its match in
				// kcCgOrderDs before the total is summed again.
				ListUtil.updateItem(kcCgOrderDs, kcCgOrderd);
				refreshMXListView();
				double sumje = 0;
				for (int i = 0; i < kcCgOrderDs.size(); i++) {
					
					sumje = sumje + kcCgOrderDs.get(i).getJePo();
					
				}
				jeAccount.setText(NumUtil.numToStr(sumje));
				kcCgOrder.setJeAccount(sumje);
				Intent mIntent = new Intent();
	            mIntent.putExtra("kcCgOrder", kcCgOrder);
	            setResult(100, mIntent);
			}else if (requestCode == 7){
				if (resultCode == 100){ // 供应商
					selectKcBaseGys = (KcBaseGys)data.getSerializableExtra("kcBaseGys");
					wldwName.setText(selectKcBaseGys.getWldwName());
					wldwName.setError(null);
					wldwName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
					edited = true;
				}else if (resultCode == 1){//物料
					KcBaseHp kcBaseHp = null;
					ArrayList<KcBaseHp> KcBaseHpList = (ArrayList<KcBaseHp>) data
							.getSerializableExtra("KcBaseHpList");
					// The loop keeps only the last goods item, so when several are picked only
					// that one reaches the editor; an empty list leaves selectKcBaseHp as it was.
					for (Iterator<KcBaseHp> it = KcBaseHpList.iterator(); it
							.hasNext();) {
						kcBaseHp = it.next();
						selectKcBaseHp = kcBaseHp;
					}
					// Opens the editor as request 0, so the new line comes back through the add
					// branch above.
					Intent intent = new Intent(this, KcCgOrderDEditActivity.class);
					intent.putExtra("kcCgOrder", kcCgOrder);
					intent.putExtra("kcBaseHp", selectKcBaseHp);
					startActivityForResult(intent, 0);
					resetListViewHeight();
				}
				
			}else if (requestCode == REQUEST_CODE_SELECTJBR) {
				if (resultCode == 100) { // 经办人
					// The picked user replaces selectJbr, which getNewInfo reads for the handler
					// id and name.
					selectJbr = (TSysUserInfo) data.getSerializableExtra("tSysUserInfo");
					jbrUserName.setText(selectJbr.getUserFullName());
					jbrUserName.setError(null);
					jbrUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
					edited = true;
				}


			}
		} catch (Exception e) {
           Log.e("e", "",e);
		} 
		
	}
	
	// 选择供应商
	public void selectGYS(View v){
		
		// The picker opens only while statusCan allows editing; its reply arrives as request 7.
		if (statusCan(kcCgOrder.getStatus()+"")) {
			Intent intent = new Intent(this, KcBaseGysSelectActivity.class);  
			startActivityForResult(intent, 7);
		}
		
	}
	
	// 选择经办人
	public void selectJBR(View v){
        // The picker opens only while statusCan allows editing; its reply arrives as
        // REQUEST_CODE_SELECTJBR.
        if (statusCan(kcCgOrder.getStatus()+"")) {
        	Intent intent = new Intent(this, TSysUserInfoSelectActivity.class); 
			startActivityForResult(intent, REQUEST_CODE_SELECTJBR);
		}	
	}
	
	// 选择物品
	public void selectHP(View v){
		// Lines can only be added to an order that has a poid. Without one, the required fields
		// are checked and the order is saved first with type save, and ifSelectHp makes the reply
		// in doRefresh open the editor. Exceptions while building that request are only printed.
		if (!statusCan(kcCgOrder.getStatus()+"")) {
			return;
		} 
		if (Validation.isEmpty(kcCgOrder.getPoid())){    
			if (!this.isNotEmpty()){
				return;
			}
			try {
				List<NameValuePair> paras = ParamUtil.getParamList(getNewInfo(), "kcCgOrder");
				paras.add(new BasicNameValuePair("type","save"));
				if (this.selectKcBaseGys==null){
					paras.add(new BasicNameValuePair("kcCgOrder.kcBaseGys.wldwId", kcCgOrder.getWldwId()+""));
				}else{
					paras.add(new BasicNameValuePair("kcCgOrder.kcBaseGys.wldwId", this.selectKcBaseGys.getWldwId()+""));
				}
				ifSelectHp = true;
				service.doMyExcute("kcCgOrder_add", paras, KcCgOrder.class);
				//新增成功后导航到物品页面 		    	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Intent intent = new Intent(this,KcCgOrderDEditActivity.class);
			intent.putExtra("kcCgOrder", kcCgOrder);
			startActivityForResult(intent, 0);
		}
	}
	
	// 删除明细单据，保存信息
	public void delete(final KcCgOrderD kcCgOrderd){
		// Stored before the dialog so that the kcCgOrderD_delete reply knows which line to remove
		// and how much to subtract; the request sends the line's fields plus its podid as pkId.
		selectKcCgOrderD = kcCgOrderd;
		super.showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener()
        {
    		
				@Override
				public void clickOk(ConfirmDialog alertDialog) {
					alertDialog.dismiss();
					 showProgressBarDialog();
                    List<NameValuePair> paras = ParamUtil.getParamList(kcCgOrderd, null);
                    paras.add(new BasicNameValuePair("pkId",kcCgOrderd.getPodid().toString()));
                    service.doMyExcute("kcCgOrderD_delete", paras, KcCgOrderD.class);
				}
        });
		
	}

	// 编辑前一页保存信息
	public void edit(KcCgOrderD kcCgOrderD){
		// Opens the editor as request 1, so the changed line is merged by updateItem rather than
		// appended.
		selectKcCgOrderD = kcCgOrderD;
		Intent intent = new Intent(this,KcCgOrderDEditActivity.class);
		intent.putExtra("kcCgOrder", kcCgOrder);
		intent.putExtra("kcCgOrderD", kcCgOrderD);
		startActivityForResult(intent, 1);  
	}
	
	/**
	 * Applies again everything that depends on status; called after each successful kcCgOrder_add
	 * reply.
	 */
	public void refreshStatus(){  
		hideShowBtn(kcCgOrder.getStatus());
		this.onMyViewClick();
		this.refreshMXListView();  
	}
	
	protected void refreshMXListView(){
		
        // A new adapter is built each time and is told whether lines may still be edited.
        KcCgOrderDAdapter listViewAdapter = new KcCgOrderDAdapter(this, kcCgOrderDs, statusCan(kcCgOrder.getStatus()+""));
		listView.setAdapter(listViewAdapter);
		
		resetListViewHeight();
	}
	
	public void hideShowBtn( Integer status ){
		// The delete button is shown only to users with the delete right, for an order that has a
		// poid, while status is 0 or -1.
		if (Rights.isGranted("/kc/kcCgOrder!delete.action*")){
			if (!Validation.isEmpty(kcCgOrder.getPoid())){
				((Button)this.findViewById(R.id.btn_del)).setVisibility(status==-1||status==0?View.VISIBLE:View.GONE);
			}
		}
		// With review off (kcIfCheck 0), the save, submit, check and uncheck buttons keep their
		// layout visibility. Otherwise all four are hidden and only those matching status and
		// rights are shown: save and submit for 0 or -1, check for 1, uncheck for 9.
		if ("0".equals(this.getUserInfo().getKcIfCheck())){
			return;
		}      	
		btnSave.setVisibility(View.GONE);
		btnSubmit.setVisibility(View.GONE);
		btnCheck.setVisibility(View.GONE);
		btnUncheck.setVisibility(View.GONE);
		if (status==0||status==-1) {
			if (Rights.isGranted("/kc/kcCgOrder!update.action*")){
				btnSave.setVisibility(View.VISIBLE);
			}
			if (Rights.isGranted("/kc/kcCgOrder!submit.action*")){
				btnSubmit.setVisibility(View.VISIBLE);
			}
		}else if (status==1) {
			if (Rights.isGranted("/kc/kcCgOrder!check.action*")){
		     btnCheck.setVisibility(View.VISIBLE);
			}
		}else if (status==9) {
			if (Rights.isGranted("/kc/kcCgOrder!return.action*")){
	    	 btnUncheck.setVisibility(View.VISIBLE);
			}
		}
	}
	
	// 判断单据是否能编辑 1:代表可以编辑
	public boolean statusCan(String status){
		// The result comes from kcCgOrder's current status and the user's kcIfCheck flag. With
		// kcIfCheck 1, only statuses 0 and -1 are editable; with any other kcIfCheck value, every
		// status is editable.
		if ("1".equals(this.getUserInfo().getKcIfCheck())){
			if ("0".equals(kcCgOrder.getStatus()+"")||"-1".equals(kcCgOrder.getStatus()+"")){
				return true;
			}else{
				return false;
			}
			
		}else{
			return true;
		}
	}
	
	// 从后台获取数据集合
	public void getList(){      
		// Does nothing for an order without a poid; otherwise shows progress and requests its
		// lines, which arrive in doRefresh.
		if (Validation.isEmpty(kcCgOrder.getPoid())){
			return;
		}
		// 查询条件 
		showProgressBarDialog();
		List<NameValuePair> paras = new ArrayList<NameValuePair>();   
		paras.add(new BasicNameValuePair("poid",kcCgOrder.getPoid().toString()));
		service.doMyExcute("kcCgOrderD_list",paras,KcCgOrderD.class);  
	}

	/**
	 * A new, unsaved order with nothing edited reports no change. A changed date text counts as an
	 * edit and also sets edited for later calls.
	 */
	@Override
	public boolean isUpdate(){
		if (!date.equals(podate.getText().toString())){
			edited = true;
		}   
		if (Validation.isEmpty(kcCgOrder.getPoid()) && !edited){ 
			return false;
		}
		return edited;
	}

	
}
