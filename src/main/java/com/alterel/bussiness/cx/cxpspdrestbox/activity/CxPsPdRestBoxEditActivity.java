/*
 * Edit screen for one box stock-count record (a CxCtcxsPd): it takes the record from the launching
 * intent or saved state, shows it, and lets the user change the counted quantities, customer,
 * handler, date and remark. Editing is possible only while the status is 0 or -1. Whenever a
 * counted quantity changes, the difference from the expected quantity is worked out again. Pickers
 * for customer and handler return through onActivityResult. Save, submit, check and return go
 * through CxPsPdRestBoxService, and each reply arrives in doRefresh keyed by its request code;
 * doRefresh swaps in the returned record and re-runs the render and control setup. Printing
 * optionally fetches a signature image first, then prints through the base activity's print
 * buffer.
 */
package com.alterel.bussiness.cx.cxpspdrestbox.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpspdrestbox.entity.CxCtcxsPd;
import com.alterel.bussiness.cx.cxpspdrestbox.service.CxPsPdRestBoxService;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhPdSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.Map;

public class CxPsPdRestBoxEditActivity extends BaseActivity implements View.OnClickListener,TextWatcher {

	private CxPsPdRestBoxService mService;
	private CxCtcxsPd mCxCtcxsPd;
	/**
	 * Set by ok() and cleared by save() and the return path; when true, a successful save or
	 * savesubmitcheck reply opens the sign-for screen.
	 */
	private boolean isAfirm=false;
	
	private TextView pdCodeTv;
	private TextView pdDateTv;
	private TextView restNameTv;
	private TextView jbrUserNameTv;
	
	
	
	private TextView slZmTv;
	private TextView slQuaTv;
	private TextView slBulkZmTv;
	private TextView slBulkQuaTv;

    private TextView slPdEt;
    private TextView slBulkPdEt;
    private EditText remarkEt;

	private Button saveBtn;
	private Button printBtn;
	private Button statuBtn;
	/**
	 * Status code to label for the status button; statuses 0 and -1 share a label, and a status
	 * missing from the map gives a null label.
	 */
	private static Map<Integer,String> MAP_BTN_STATUS = new HashMap<Integer,String>();
	static{
		MAP_BTN_STATUS.put(0, "打印");
		MAP_BTN_STATUS.put(1, "审核");
		MAP_BTN_STATUS.put(9, "修改");
		MAP_BTN_STATUS.put(-1, "打印");
	}
	
	/**
	 * Evaluated once, when the activity instance is constructed; true when the user's
	 * KcCkSumShowType is 1, which turns on the separate bulk rows and their edit handling.
	 */
	private boolean isKcCkSumShowType=getUserInfo().getKcCkSumShowType()==1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpspdrestbox_cxpspdrestbox_edit);
		mService=new CxPsPdRestBoxService(Acitivity_This);
		
		// Order matters: the record must be loaded and the views found before initViewVals fills
		// them, and initControls reads both the status and the views.
		initIntentVals(savedInstanceState);
		findViews();
		initViewVals();
		initControls();

	}
	

	private void findViews() {
		saveBtn = (Button) findViewById(R.id.btn_save);
		printBtn = (Button) findViewById(R.id.btn_print);
		statuBtn = (Button) findViewById(R.id.btn_status);
		
		pdCodeTv = (TextView) findViewById(R.id.tv_pdcode);
		pdDateTv = (TextView) findViewById(R.id.tv_pddate);
		restNameTv = (TextView) findViewById(R.id.tv_rst_name);
		jbrUserNameTv = (TextView) findViewById(R.id.tv_jbrusername);
		
		
		slZmTv = (TextView) findViewById(R.id.tv_slzm);
		slPdEt = (TextView) findViewById(R.id.et_slpd);
		slQuaTv = (TextView) findViewById(R.id.tv_slqua);
		
		slBulkZmTv = (TextView) findViewById(R.id.tv_slBulkzm);
		slBulkPdEt = (TextView) findViewById(R.id.et_slBulkpd);
		slBulkQuaTv = (TextView) findViewById(R.id.tv_slBulkqua);
		
		remarkEt = (EditText) findViewById(R.id.et_remark);
		
		// Shows the bulk expected, counted and difference rows and relabels the main rows as the
		// set quantities.
		if (isKcCkSumShowType){//套装与散装分开显示时
			findViewById(R.id.view_l_slBulkzm).setVisibility(View.VISIBLE);
			findViewById(R.id.linearLayout_slBulkzm).setVisibility(View.VISIBLE);
			findViewById(R.id.view_l_slBulkpd).setVisibility(View.VISIBLE);
			findViewById(R.id.linearLayout_slBulkpd).setVisibility(View.VISIBLE);
			findViewById(R.id.view_l_slBulkqua).setVisibility(View.VISIBLE);
			findViewById(R.id.linearLayout_slBulkqua).setVisibility(View.VISIBLE);
			
			((TextView)findViewById(R.id.label_zm)).setText("应存(套装)");
			((TextView)findViewById(R.id.label_pd)).setText("盘点(套装)");
			((TextView)findViewById(R.id.label_qua)).setText("盈亏(套装)");
		}
		
		// Any value of the hideSearchBtn extra other than the string "true" leaves the search
		// button shown; INVISIBLE keeps its layout space.
		if("true".equals((String) getIntent().getSerializableExtra("hideSearchBtn"))){
			findViewById(R.id.btn_search).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 获取Intent对象及实体
	 */
	private void initIntentVals(Bundle savedInstanceState) {
		// Read under the key "CxCtcxsPd", the same key onSaveInstanceState writes, so the edited
		// record survives activity recreation.
		mCxCtcxsPd = (CxCtcxsPd) initSeriExtraInBundle("CxCtcxsPd", savedInstanceState, CxCtcxsPd.class);
		// A new record without a handler name defaults to the logged-in user; the user id string
		// is parsed into an Integer.
		if(TextUtils.isEmpty(mCxCtcxsPd.getJbrUserName())){
			mCxCtcxsPd.setJbrUserId(Integer.valueOf(getUserInfo().getUserId()));
			mCxCtcxsPd.setJbrUserName(getUserInfo().getFullName());
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("CxCtcxsPd", mCxCtcxsPd);
		super.onSaveInstanceState(outState);
	}


	private void initViewVals() {
		// Sets the status button label only; setBtnState below decides visibility.
		statuBtn.setText(MAP_BTN_STATUS.get(mCxCtcxsPd.getStatus()));
		 
		 pdCodeTv.setText(mCxCtcxsPd.getPdCode());
		 pdDateTv.setText(mCxCtcxsPd.getPdDate());
		 restNameTv.setText(mCxCtcxsPd.getWldwName());
		 jbrUserNameTv.setText(mCxCtcxsPd.getJbrUserName());
		 
		 
		 slZmTv.setText(String.valueOf(mCxCtcxsPd.getSlZm()));
		 slPdEt.setText(String.valueOf(mCxCtcxsPd.getSlPd()));
		 slQuaTv.setText(String.valueOf(mCxCtcxsPd.getSlQua()));
		 
		 slBulkZmTv.setText(String.valueOf(mCxCtcxsPd.getSlBulkZm()));
		 slBulkPdEt.setText(String.valueOf(mCxCtcxsPd.getSlBulkPd()));
		 slBulkQuaTv.setText(String.valueOf(mCxCtcxsPd.getSlBulkQua()));
		 
		 // Both an empty remark and the literal text "null" are shown as a blank field.
		 remarkEt.setText(Validation.isEmpty(mCxCtcxsPd.getRemark())?"":(mCxCtcxsPd.getRemark()).equals("null")?"":mCxCtcxsPd.getRemark());
		
		 // Makes the status button visible, so initControls must run after this to apply its
		 // permission-based hiding.
		 setBtnState();
		
		
	}

	private void initControls() {
		// Only status 0 or -1 allows edits; every other status leaves quantities, pickers and
		// remark read-only.
		boolean enabled=(mCxCtcxsPd.getStatus() == 0
				|| mCxCtcxsPd.getStatus() == -1);
		if (enabled) {
			// Returning false lets the touch continue to normal handling; only the finger lift
			// opens the number keypad popup bound to this field.
			slPdEt.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP)
						new BottomPop.Builder(CxPsPdRestBoxEditActivity.this)
							.createNumberKeyoard()
							.show((TextView)v);
					return false;
				}
			});
			
			slPdEt.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Empty text counts as 0; the difference is counted minus expected, e.g.
					// expected 10 and counted 8 give -2.0, stored on the record and shown.
					double slPd = TextUtils.isEmpty(s)?0:Double.valueOf(s.toString());
					double slQua = slPd - mCxCtcxsPd.getSlZm();
					mCxCtcxsPd.setSlQua(slQua);
					slQuaTv.setText(String.valueOf(slQua));
				}
			});
			
			if (isKcCkSumShowType){//套装与散装分开显示时
				slBulkPdEt.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP)
							new BottomPop.Builder(CxPsPdRestBoxEditActivity.this)
								.createNumberKeyoard()
								.show((TextView)v);
						return false;
					}
				});
				
				slBulkPdEt.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// Same calculation for the bulk quantity, e.g. bulk expected 3 and counted
						// 5 give 2.0.
						double slBulkPd = TextUtils.isEmpty(s)?0:Double.valueOf(s.toString());
						double slBulkQua = slBulkPd - mCxCtcxsPd.getSlBulkZm();
						mCxCtcxsPd.setSlBulkQua(slBulkQua);
						slBulkQuaTv.setText(String.valueOf(slBulkQua));
					}
				});
			}
			
			// While editable, the status button stays visible only for users with the submit
			// right.
			if(!Rights.isGranted("/cx/cxCtcxsPd!submit.action*")){
				statuBtn.setVisibility(View.GONE);
			}
		}else{
			// Removing the touch listeners stops the keypad popup from opening on read-only
			// records.
			slPdEt.setOnTouchListener(null);
			slBulkPdEt.setOnTouchListener(null);
		}
		// For status 1 the button requires the check right, and for status 9 the return right.
		if(mCxCtcxsPd.getStatus() == 1){
			if(!Rights.isGranted("/cx/cxCtcxsPd!check.action*")){
				statuBtn.setVisibility(View.GONE);
			}
		}else if(mCxCtcxsPd.getStatus() == 9){
			if(!Rights.isGranted("/cx/cxCtcxsPd!return.action*")){
				statuBtn.setVisibility(View.GONE);
			}
		}
		// Customer and handler pickers can be opened only while the record is editable.
		restNameTv.setOnClickListener(enabled ? this : null);
		jbrUserNameTv.setOnClickListener(enabled ? this : null);
		
		remarkEt.setEnabled(enabled);
		setDateView(pdDateTv);
	}

	/**
	 * Computes the same counted-minus-expected difference as the slPd watcher in initControls.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		double slPd = TextUtils.isEmpty(s)?0:Double.valueOf(s.toString());
		double slQua = slPd - mCxCtcxsPd.getSlZm();
		mCxCtcxsPd.setSlQua(slQua);
		slQuaTv.setText(String.valueOf(slQua));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		// Only restNameTv and jbrUserNameTv register this listener, so every other id means the
		// handler picker; both use request code 7, and the reply is told apart by resultCode.
		if(v.getId() == R.id.tv_rst_name){
			intent = new Intent(Acitivity_This, KcBaseKhPdSelectActivity.class);
		}else{
			 intent = new Intent(Acitivity_This, TSysUserSelectActivity.class);
		}
		startActivityForResult(intent, 7);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker closed without a result gives null data and leaves the record unchanged.
        if (null == data) {
            return;
        }
        // Result code 100 carries a customer: expected and counted are both set to its package and
        // bulk counts, so the differences start at 0; setting the counted text also fires the
        // watchers when the record is editable.
        if(resultCode==100){
        	KcBaseKh kcBaseKh = (KcBaseKh) data.getSerializableExtra("kcBaseKh");
			if(kcBaseKh==null)return;
			
			mCxCtcxsPd.setWldwId(kcBaseKh.getWldwId().toString());
			mCxCtcxsPd.setWldwName(kcBaseKh.getWldwName());
			mCxCtcxsPd.setSlZm(kcBaseKh.getSlPackage());
			mCxCtcxsPd.setSlPd(kcBaseKh.getSlPackage());
			mCxCtcxsPd.setSlBulkZm(kcBaseKh.getSlBulk());
			mCxCtcxsPd.setSlBulkPd(kcBaseKh.getSlBulk());

			restNameTv.setText(kcBaseKh.getWldwName());
			slZmTv.setText(String.valueOf(kcBaseKh.getSlPackage()));
			slPdEt.setText(String.valueOf(kcBaseKh.getSlPackage()));
			
			slBulkZmTv.setText(String.valueOf(kcBaseKh.getSlBulk()));
			slBulkPdEt.setText(String.valueOf(kcBaseKh.getSlBulk()));
        }else if(resultCode==7){
        	TSysUserInfo userInfo = (TSysUserInfo) data.getSerializableExtra("TSysUserInfo");
            if (userInfo != null) {
                jbrUserNameTv.setText(userInfo.getUserFullName());
                mCxCtcxsPd.setJbrUserId(userInfo.getUserId());
                mCxCtcxsPd.setJbrUserName(userInfo.getUserFullName());
            }
        }
        
    }
	
	/**
	 * Single callback for all service replies; the progress dialog is closed first so that a
	 * failure also clears it.
	 */
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if (msg.isSuccess() == false) {
			showToast("操作失败:\n" + msg.getMsg());
			return;
		}
		String requestCode = msg.getRequestCode();
		if (requestCode.equals("pdRestBox_saveOrUpdate")) {
			// The reply's record replaces the local one, so ids and status set by the server are
			// shown; setResult(RESULT_OK) tells the caller to refresh.
			mCxCtcxsPd=(CxCtcxsPd) msg.getData();
			initViewVals();
			setResult(RESULT_OK);
			showToast("操作成功！");
			// setBtnState runs before initControls so that the permission checks get the final
			// word on the status button.
			setBtnState();
			initControls();
			// Only the ok() path sets isAfirm, so only that path opens the sign-for screen
			// (request code 20) after saving.
			if(isAfirm){
				Intent mIntent=new Intent(
						CxPsPdRestBoxEditActivity.this,
						CxPsPdRestBoxSignForActivity.class);
				mIntent.putExtra("mCxCtcxsPd", mCxCtcxsPd);
				startActivityForResult(mIntent, 20);
			}
		}else if(requestCode.equals("savesubmitcheck")){
			mCxCtcxsPd=(CxCtcxsPd)msg.getData();
			initViewVals();
			setResult(RESULT_OK);
			setBtnState();
			initControls();
			// Unlike the plain save reply, the success toast is shown only when the sign-for
			// screen is not opened.
			if(isAfirm){
				Intent mIntent=new Intent(
						CxPsPdRestBoxEditActivity.this,
						CxPsPdRestBoxSignForActivity.class);
				mIntent.putExtra("mCxCtcxsPd", mCxCtcxsPd);
				startActivityForResult(mIntent, 20);
			}else{
				showToast("操作成功！");
			}
		}else if (requestCode.equals("getRecSignNameImg")) {
			// The reply data is the signature bitmap: the record's text, with '@' turned into line
			// breaks, is queued first, then the image, then three blank lines before printing.
			String result=PrintDataUtil.SetPdRestBoxPrintData(mCxCtcxsPd).getContent().replace("@","\n");
			if (result.length() > 0) {
				addPrintContent(result);
				addPrintContent((Bitmap) msg.getData());
				addPrintLine(3);
				print();
			} else {
				showToast("操作成功！");
			}
		}
	}
	
	/**
	 * Handler for the confirm button: status 9 sends "return" at once; every other status sets
	 * isAfirm and then follows the same branching as save().
	 */
	public void ok(View v){
		 if (mCxCtcxsPd.getStatus() == 9) {
			isAfirm=false;
			mService.requestSaveOrUpdatePdRestBox(
					mCxCtcxsPd.getStatus() == 9 ? "return" : "submit", mCxCtcxsPd);
		 }else{
			 isAfirm=true;
			 // A checker handles status 1 through the check dialog and otherwise saves, submits
			 // and checks in one request; without the check right, a submitter goes through
			 // submit() and everyone else only saves.
			 if (Rights.isGranted("/cx/cxCtcxsPd!check.action*")) {
		            if (mCxCtcxsPd.getStatus() == 1) {
		                submit(v);
		            } else {
		            	if(checkData()){
		            		mService.requestSaveOrSubmitOrCheck("savesubmitcheck", mCxCtcxsPd);
		            	}
		            }
		     } else {//拥有提交权限
		         if (Rights.isGranted("/cx/cxCtcxsPd!submit.action*")) {
		                submit(v);
		            } else {
		            	if(checkData()){
		            		mService.requestSaveOrUpdatePdRestBox("save", mCxCtcxsPd);
		            	}
		            }
		       }
		 }
	}
	
	/**
     * 保存
     * @param v
     */
    public void save(View v) {
    	// isAfirm is cleared so a successful reply does not open the sign-for screen.
    	isAfirm=false;
    	 if (Rights.isGranted("/cx/cxCtcxsPd!check.action*")) {
             if (mCxCtcxsPd.getStatus() == 1) {
                 submit(v);
             } else {
             	if(checkData()){
             		mService.requestSaveOrSubmitOrCheck("savesubmitcheck", mCxCtcxsPd);
             	}
             }
	    } else {//拥有提交权限
	        if (Rights.isGranted("/cx/cxCtcxsPd!submit.action*")) {
	              submit(v);
	        } else {
	           	if(checkData()){
	           		mService.requestSaveOrUpdatePdRestBox("save", mCxCtcxsPd);
	           	}
	        }
	   }
    }
    
    /**
     * 提交或者审核
     * @param view
     */
    public void submit(View view) {
        // Status 1 opens the check dialog; any other status submits or, for status 9, returns
        // after a confirmation.
        if (mCxCtcxsPd.getStatus() == 1) {
            if (!Rights.isGranted("/cx/cxCtcxsPd!check.action*")) {
                showToast("对不起！您没有审核的权限！");
                return;
            }
            final LinearLayout linearLayout = new LinearLayout(Acitivity_This);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(linearLayoutParams);
            linearLayout.setPadding(10, 20, 10, 30);
            // The reason field starts hidden because the dialog preselects pass (index 0).
            linearLayout.setVisibility(View.GONE);
            
            final EditText editText = new EditText(Acitivity_This);
            editText.setBackgroundResource(R.drawable.edittext_shape);
            editText.setHint("填写不通过原因");
            editText.setLayoutParams(linearLayoutParams);
            linearLayout.addView(editText);
            
            new AlertDialog.Builder(CxPsPdRestBoxEditActivity.this)
                    .setTitle("审核")
                    .setSingleChoiceItems(new String[]{"审核通过", "审核不通过"}, 0,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            linearLayout.setVisibility(which==0?View.GONE:View.VISIBLE);
                            // The chosen index is kept as the container's tag so the OK handler
                            // can read it.
                            linearLayout.setTag(which);
                        }
                    })
                    .setView(linearLayout)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A null tag means the user never touched the choices, which counts as
                            // pass.
                            int check =linearLayout.getTag()==null?0:(Integer)linearLayout.getTag();
                            String status =editText.getText().toString();
                            status = check==0?null:status;
                            // A fail without a reason is refused with a toast; the dialog still
                            // closes on OK, so the user must open it again.
                            if(check==1 && StringUtil.isBlank(status)){
                                showToast("请填写不通过原因后再提交！");
                            }else{
                            	mCxCtcxsPd.setReturnReason(status);
                                mService.requestSaveOrUpdatePdRestBox(check==0 ? "check_yes" : "check_no", mCxCtcxsPd);
                            }
                        }
                    })
                    .setNegativeButton("取消",null)
                    .create()
                    .show();
        }else {
        	// Status 9 skips validation and only asks for confirmation; other statuses validate
        	// first and warn that data can no longer be changed.
        	final String confirmMsg=(mCxCtcxsPd.getStatus() == 9)?"您确定要反审核！":"提交后将不能修改数据！";
        	if (mCxCtcxsPd.getStatus() != 9) {
         		if(!checkData()){
         			return;
         		}
         	}
        	new ConfirmDialog(Acitivity_This,
					confirmMsg,
					null,
					new ConfirmDialog.DialogClickListener() {
						@Override
						public void clickOk(ConfirmDialog dialog) {
							mService.requestSaveOrUpdatePdRestBox(mCxCtcxsPd
									.getStatus() == 9 ?
											"return"
											: "submit", mCxCtcxsPd);
						}
					}).show();
        }
    }
    
    /**
     * Validates the form and, only when it passes, copies the date, counted quantities and remark
     * into the record.
     */
    private boolean checkData(){
    	String pdDate=pdDateTv.getText().toString();
    	String slPd=slPdEt.getText().toString();
    	String slBulkPd = slBulkPdEt.getText().toString();
    	// The bulk field may be empty (for example when bulk rows are hidden), so it defaults to
    	// "0".
    	if (TextUtils.isEmpty(slBulkPd)){
    		slBulkPd = "0";
    	}
    	String remark=remarkEt.getText().toString();
    	// The customer and handler names are checked on the record rather than on the views,
    	// because only the pickers set them.
    	if(TextUtils.isEmpty(pdDate) 
        	||TextUtils.isEmpty(mCxCtcxsPd.getWldwName()) 
        	||TextUtils.isEmpty(mCxCtcxsPd.getJbrUserName()) 
        	||TextUtils.isEmpty(slPd))
        {
        	Toast.makeText(Acitivity_This, "请填写完整盘点信息后再操作！", Toast.LENGTH_SHORT).show();
        	return false;
        }
    	
    	mCxCtcxsPd.setPdDate(pdDate);
    	mCxCtcxsPd.setSlPd(Double.valueOf(slPd));
    	mCxCtcxsPd.setSlBulkPd(Double.valueOf(slBulkPd));
    	mCxCtcxsPd.setRemark(remark);
    	return true;
    }

    /**
     * Status 9 shows print and hides save; every other status shows save and hides print; the
     * status button is always made visible here.
     */
    public void setBtnState() {
        if(mCxCtcxsPd!=null && mCxCtcxsPd.getStatus() == 9){
            saveBtn.setVisibility(View.GONE);
            printBtn.setVisibility(View.VISIBLE);
            statuBtn.setVisibility(View.VISIBLE);
        }else{
            saveBtn.setVisibility(View.VISIBLE);
            printBtn.setVisibility(View.GONE);
            statuBtn.setVisibility(View.VISIBLE);
        }
        
    }
    
    public void search(View v) {
		startActivity(new Intent(Acitivity_This,
				CxPsPdRestBoxListActivity.class));
	}
    
    public void print(View view) {
		// With a signature on file, the image is requested by record id and printing continues in
		// doRefresh under "getRecSignNameImg"; otherwise only the text is printed, and nothing
		// happens if it is empty.
		if(!Validation.isEmpty(mCxCtcxsPd.getSignImageUrl())){
			showProgressBarDialog();
			mService.getSignNameImg("getRecSignNameImg", ""
					+ mCxCtcxsPd.getPdId());
		}else{
			String result = PrintDataUtil
					.SetPdRestBoxPrintData(mCxCtcxsPd)
					.getContent().replace("@", "\n");
			if (result.length() > 0) {
				addPrintContent(result);
				addPrintLine(3);
				print();
			}
		}
    }
}
