/*
 * Edits one sales-return document and its detail lines, sending each server request through
 * KCServiceImpl.doMyExcute and handling every reply in doRefresh by its request code. onCreate
 * builds the header from the intent's voInfo, or from the logged-in user's defaults, and then the
 * document status and user settings decide which fields can be edited and which buttons show.
 * Picker screens started with startActivityForResult return a customer, warehouse, bank, handler,
 * sale order or detail line to onActivityResult, which fills fields or starts more server calls. A
 * detail line can only be added once the header has a server key, so the first add saves the
 * header and carries on in doRefresh. Header saves and detail changes also hand the current
 * document back to the caller through setResult with code 100.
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

import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankListActivity;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.kc.kcSale.adapter.KcSaleBackDListAdapter;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleBack;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleBackD;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleSaleInfo;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHpZlInfo;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekhhp.entity.KcBaseKhHp;
import com.alterel.bussiness.kc.service.KCServiceImpl;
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
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds the header being edited in voInfo, its server key as text in pkId (empty until the first
 * save) and the detail lines in mxList; most edit actions first ask statusCan whether the current
 * status allows changes.
 */
public class KcSaleBackEditActivity extends BaseActivity {
	
	public static final String TAG = "KcSaleBackEditActivity";
	/**
	 * Header fields that isUpdate compares for unsaved edits; the paid amount is checked
	 * separately as text because getNewInfo writes the field into jeThisPay, not jePay.
	 */
	protected static final String[] PROPERTY = new String[] {  "wldwId", "jbrUserId", "sbdate", "jePay" };   
	/**
	 * Prefix handed to ParamUtil.getParamList whenever the header is turned into request
	 * parameters.
	 */
	protected static final String PERFIX = "kcSaleBack";
	
	/** 表对应的布局文件  */
	protected static final int TABLAYOUT = R.layout.kc_kcsale_kcsaleback_edit;
	protected static final int TABLAYOUT_MX = R.layout.kc_kcsale_kcsaleback_d_edit;
	protected static final int TABLAYOUT_WIN = R.layout.kc_kcsale_check_win;
	protected static final int TABLISTVIEW = R.id.kcsaleback_d_lv_info;
	/**
	 * Request codes passed to doMyExcute; doRefresh uses the same strings to tell which reply it
	 * has received.
	 */
	protected static final String MX_QUERY = "kcsaleback_d_list";
	protected static final String FOREKEY = "sbid";
	protected static final String MX_DELETE = "kcsaleback_d_delete";
	protected static final String UPDATA = "kcsaleback_updata";
	protected static final String HP_QUERY = "kcBasehp_list";
	protected String UPDATA_TYPE="EDIT";
	/**
	 * Set when the add-line button is pressed before the header has been saved; doRefresh clears
	 * it and runs the add flow again once the first save returns a key.
	 */
	private boolean addItem=false;
	public static final String VOINFO = "voInfo";
	public static final String PKID = "pkId";
	private KcSaleBack voInfo;
	private String pkId;
	
	private EditText khId;
	private TextView khName;
	private TextView txtDate;
	private EditText ckId;
	private TextView ckName;
	private EditText bankId;
	private TextView bankName;
	private EditText jePay;
	private TextView jeBill;
	private TextView jbrUserName;
	
	private KCServiceImpl service;
	private Button btnSave;
	private Button btnSubmit;
	private Button btnCheck;
	private Button btnUncheck;
	
	private ListView listMXView;
	private List<KcSaleBackD> mxList ;
	private TSysUserInfo selectJbr;//经办人
	/**
	 * Lines held back from mxList; rebackDelMX puts them back, and a successful header save clears
	 * them.
	 */
	private List<KcSaleBackD> tempRemoveList;
	/**
	 * Line waiting for deletion on the server; the MX_DELETE reply removes it from mxList and
	 * subtracts its amount from the shown total.
	 */
	private KcSaleBackD selectObj;

	/**
	 * Product picked on the detail screen, kept until the customer-price reply arrives so that its
	 * fields can fill in the new line.
	 */
	private KcBaseHp kcBaseHp;
	/**
	 * Reason typed in the review dialog; getNewInfo sends it as returnReason, and a passing review
	 * blanks it before saving.
	 */
	private String returnreason;
	public static final String CKID = "ckId";
	public static final String CKNAME = "ckName";
	/**
	 * Same value as REQUEST_CODE_SELECTSALE; onActivityResult checks for a tSysUserInfo extra
	 * first, so any other reply under 99, including one with null data, goes to the sale-order
	 * branch.
	 */
	public static final int REQUEST_CODE_SELECTJBR = 99;
	public static final int REQUEST_CODE_SELECTSALE = 99;
	
	/**
	 * Sale order chosen in the picker; its ssid is sent only after the header save started for
	 * that choice comes back.
	 */
	private KcSaleSaleInfo selectOrder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    mxList = new ArrayList<KcSaleBackD>();
        tempRemoveList = new ArrayList<KcSaleBackD>();
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		
		service = new KCServiceImpl(this);
		
		txtDate  = (TextView) findViewById(R.id.txt_date);
		khId = (EditText) findViewById(R.id.txt_khId);
		khName = (TextView) findViewById(R.id.txt_khName);
		ckId = (EditText) findViewById(R.id.txt_ckId);
		ckName = (TextView) findViewById(R.id.txt_ckName);
		bankId = (EditText) findViewById(R.id.txt_bankId);
		bankName = (TextView) findViewById(R.id.txt_bankName);
        jeBill = (TextView) findViewById(R.id.txt_jeBill);
        jePay = (EditText) findViewById(R.id.txt_jePay);
		jbrUserName = (TextView) findViewById(R.id.jbrUserName);
		
		btnSave = (Button) findViewById(R.id.btn_save);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnCheck = (Button) findViewById(R.id.btn_check);
		btnUncheck = (Button) findViewById(R.id.btn_uncheck);
		listMXView = (ListView) findViewById(TABLISTVIEW);
		
		// Views must be looked up before setInitValue writes into them, and setInitValue must run
		// before onMyViewClick and hideShowBtn because both read voInfo's status, which
		// hideShowBtn unboxes from an Integer.
		setInitValue();
		onMyViewClick();
		
		hideShowBtn(voInfo.getStatus());
		// These run after setInitValue, so their fallback to the user's default warehouse and bank
		// only applies to ids that are still empty.
		kcSelectCK();
		kcSelectBank();
		
	}

	/**
	 * refreshStatus runs this again after every header save, so the icons, the header block's
	 * visibility and the date and amount listeners follow the new status; the picker rows always
	 * get listeners, and each picker method checks statusCan itself.
	 */
	public void onMyViewClick(){
		showHideBounds(txtDate);
		showHideBounds(jbrUserName);
		showHideBounds((TextView) findViewById(R.id.txt_khName));
		
        if (statusCan(""+voInfo.getStatus())) {
            jePay.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pencil, 0);
        } else {
            jePay.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (statusCan(""+voInfo.getStatus())) {
            findViewById(R.id.mheadLayouId).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.mheadLayouId).setVisibility(View.GONE);
        }
		if (statusCan(""+voInfo.getStatus())) {
			setDateView(txtDate);
			jePay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView obj = (TextView) v;
					new BottomPop.Builder(KcSaleBackEditActivity.this).createNumberKeyoard().show(obj);
				}
			});
		} else {
			((View)txtDate.getParent()).setOnClickListener(null);
			jePay.setOnClickListener(null);
		}

        ((View) findViewById(R.id.selectOrder).getParent()).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    selectOrder(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        
		((View) findViewById(R.id.btn_newmx).getParent()).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					addItemObj(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		 ((View) findViewById(R.id.txt_ckName).getParent()).setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                try {
	                    selectCK(v);
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        });
		 
		 ((View) findViewById(R.id.txt_bankName).getParent()).setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                try {
	                    selectBank(v);
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        });
		 
		 ((View) jbrUserName.getParent()).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectJBR(jbrUserName);
			}
		});
		 
		 ((View)findViewById(R.id.txt_khName).getParent()).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						selectKH(v);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		 
	}

	
    /**
     * Shows a right arrow on a picker field only while statusCan allows editing, and removes it
     * otherwise.
     */
    public void showHideBounds(TextView obj) {
        if (statusCan("" + voInfo.getStatus())) {
            obj.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
        } else {
            obj.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
	
	/**
	 * Without a voInfo in the intent, the header starts from the user's warehouse, bank, org and
	 * user id with today's date, and its status is 9 when the user's kcIfCheck is "0" and 0
	 * otherwise. With a voInfo, the key comes from sbid and the detail list is requested at once.
	 */
	private void setInitValue(){
		
		Intent intent = getIntent();
		voInfo = (KcSaleBack) intent.getSerializableExtra(VOINFO);
		if(voInfo ==null){//初始化Vo的一些值
			pkId = "";
			voInfo = new KcSaleBack();
			voInfo.setCkId(getUserInfo().getCkId());
			voInfo.setCkName(getUserInfo().getCkName());
			voInfo.setBankId(getUserInfo().getBankId());
			voInfo.setBankName(getUserInfo().getBankName());
			voInfo.setOrgid(Integer.parseInt(getOrgId()));
			voInfo.setJbrUserId(Integer.parseInt(getUserInfo().getUserId()));
			voInfo.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
			voInfo.setCreateDate(DateFunc.getNowString());
			voInfo.setSbdate(DateFunc.getNowString());
        	voInfo.setStatus(9);	
        	//客户ID不能填null
        	voInfo.setWldwId("");
			txtDate.setText(voInfo.getSbdate());
			jeBill.setText("0");
			jePay.setText("0");
			
			
			if("0".equals(getUserInfo().getKcIfCheck())){
				voInfo.setStatus(9);
			}else{
				voInfo.setStatus(0);
			}
			selectJbr = new TSysUserInfo();
			selectJbr.setUserFullName(getUserInfo().getFullName());
			selectJbr.setUserId(Integer.parseInt(getUserInfo().getUserId()));
			jbrUserName.setText(getUserInfo().getFullName());
		} else {
		    // pkId must be set before getMXList, which sends it as the detail query key.
		    pkId = ""+voInfo.getSbid();
		    // 根据主键值查询子表明细内容
            getMXList();
            jbrUserName.setText(voInfo.getJbrUserName());
            selectJbr = new TSysUserInfo();
            selectJbr.setUserFullName(voInfo.getJbrUserName());
            selectJbr.setUserId(voInfo.getJbrUserId());
		}
		
		// Adding an empty string turns numeric ids into text; a null id would show as the four
		// letters null.
		khId.setText("" + voInfo.getWldwId());
		khName.setText(voInfo.getWldwName());
		ckId.setText("" + voInfo.getCkId());
		ckName.setText(voInfo.getCkName());
		bankId.setText("" + voInfo.getBankId());
		bankName.setText(voInfo.getBankName());
		txtDate.setText(voInfo.getSbdate());
		
		// The total is formatted for display, while the paid amount stays plain so that getNewInfo
		// can read it back with Double.parseDouble.
		jeBill.setText(NumUtil.numToForMatStr(voInfo.getJeBill(), ""));
		jePay.setText(NumUtil.numToStr(voInfo.getJePay()));
		getHpDataList();
	}
	
	/**
     * 获取库存商品数据
     */
    public void getHpDataList() {
        service.doMyExcute(HP_QUERY, null, KcBaseHpZlInfo.class);
    } 
	
	/**
	 * Clones voInfo through ParamUtil.cloneObject and overwrites the copy with what the form
	 * shows, so voInfo keeps its last loaded values and isUpdate can compare the two.
	 * Double.parseDouble accepts "12.5" as 12.5 but throws NumberFormatException on "" or letters;
	 * saveMainForm turns that into an amount-format toast.
	 */
	private KcSaleBack getNewInfo() throws Exception{
		KcSaleBack nvo = (KcSaleBack) ParamUtil.cloneObject(voInfo);
		nvo.setWldwName(khName.getText().toString());
		nvo.setWldwId(khId.getText().toString());
		nvo.setCkId(ckId.getText().toString());
		nvo.setCkName(ckName.getText().toString());
		nvo.setBankId(bankId.getText().toString());
		nvo.setBankName(bankName.getText().toString());
		nvo.setSbdate(txtDate.getText().toString());
		nvo.setJeThisPay(Double.parseDouble(jePay.getText().toString()));//收款
		nvo.setJbrUserId(selectJbr.getUserId());
		nvo.setJbrUserName(selectJbr.getUserFullName());
		nvo.setReturnReason(returnreason);
		// When documents need no review, every copy sent to the server carries status 9, the same
		// status a new header gets.
		if("0".equals(getUserInfo().getKcIfCheck())){
			nvo.setStatus(9);
		}
		return nvo;
	}
	
	 //选择销售单
    public void selectOrder(View view) throws Exception {
        // Needs the update right and an editable status, then a filled customer and date from
        // isEmpty; the form's customer id goes to the picker as wldwId.
        if (Rights.isGranted("/kc/kcSaleBack!update.action*")) {
            if (!statusCan(""+voInfo.getStatus())) {
                return;
            }
            if (isEmpty()) {
                Intent intent = new Intent(this, KcSaleSaleSelectActivity.class);
                intent.putExtra("wldwId", getNewInfo().getWldwId());
                startActivityForResult(intent, REQUEST_CODE_SELECTSALE);
            }
        } else {
            showToast("对不起,您没有该操作的权限");
        }
    }

	
	public void selectJBR(View view){
		if (statusCan(""+voInfo.getStatus())) {
			startActivityForResult(new Intent(this,TSysUserInfoSelectActivity.class), REQUEST_CODE_SELECTJBR);
		}
	}
	
	/**
	 * 转向详细页面
	 */
	public void gotoMiForm(KcSaleBackD kcSaleBackD) throws Exception {
		Intent intent = new Intent(this, KcSaleBackDEditActivity.class);
		intent.putExtra("voInfo", kcSaleBackD);
		intent.putExtra("pkId", pkId);
		intent.putExtra("ckId", ckId.getText().toString());
		intent.putExtra("ckName", ckName.getText().toString());
		startActivityForResult(intent, 0);
	}
	
	/**
	 * 明细中，点击增加
	 */
	public void addItemObj(View view) throws Exception {
		if (statusCan(""+voInfo.getStatus())) {
		    // With no key yet, the header is saved first, and addItem makes doRefresh call this
		    // method again with a null view once the key arrives.
		    if (Validation.isEmpty(pkId)){
		        addItem=true;
		        save(view);
		        return;
            }
			// The new line carries the header's sbid and customer id into the detail screen.
			KcSaleBackD kcSaleBackD = new KcSaleBackD();
			kcSaleBackD.setSbid(""+voInfo.getSbid());
			kcSaleBackD.setWldwId(voInfo.getWldwId());
			gotoMiForm(kcSaleBackD);
		}
	}
	
	/**
	 * Checks customer, date and warehouse in that order, stops at the first empty one with a
	 * toast, and does nothing at all when the status is locked.
	 */
	public void save(View view) throws Exception {
        if (statusCan(""+voInfo.getStatus())) {
            if (Validation.isEmpty(khName.getText().toString())) {
                showToast("客户不能为空");
                return;
            }
            if (Validation.isEmpty(txtDate.getText().toString())) {
                showToast("日期不能为空");
                return;
            }
            if (Validation.isEmpty(ckId.getText().toString())) {
                showToast("仓库不能为空");
                return;
            }
            
			saveMainForm("save");
		}
	}
	
	/**
	 * Returns true only when both the customer name and the date are filled; on the first empty
	 * one it sets an error on that field and returns false, so callers go ahead only on true.
	 */
	public boolean isEmpty() {
		if (Validation.isEmpty(khName.getText().toString())) {
			khName.setError("客户不能为空");
			return false;
		}
		if (Validation.isEmpty(txtDate.getText().toString())) {
		    txtDate.setError("日期不能为空");
			return false;
		}
		return true;
	}
	
	/**
	 * Besides customer and date, requires at least one detail line and a confirmation before
	 * sending type submit.
	 */
	public void submit(View view) throws Exception {
        if (Validation.isEmpty(khName.getText().toString())) {
            showToast("客户不能为空");
            return;
        }
        if (Validation.isEmpty(txtDate.getText().toString())) {
            showToast("日期不能为空");
            return;
        }
        if (Validation.isEmptyList(mxList)) {
            showToast("请录入明细数据");
            return;
        }

		showMyConfirmDialog("提示", "提交后不可修改，您确定吗?", new ConfirmDialog.DialogClickListener() {

			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				try {
					saveMainForm("submit");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void check(View view) throws Exception {
		openCheckForm(view);
	}
	
	/**
	 * Sends type return after confirmation; hideShowBtn shows this button only for status 9.
	 */
	public void unCheck(View view) throws Exception {
		showMyConfirmDialog("提示", "您确定要反审核?", new ConfirmDialog.DialogClickListener() {

			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				try {
					saveMainForm("return");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * The reason row stays hidden until the No option is chosen and hides again when Yes is
	 * chosen.
	 */
	public void openCheckForm(View view) throws Exception {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View checkView = LayoutInflater.from(this).inflate(TABLAYOUT_WIN, null);
		final RadioGroup ifCheck = (RadioGroup) checkView.findViewById(R.id.ifCheck);
		final TextView returnReason = (TextView) checkView.findViewById(R.id.returnReason);
		final LinearLayout reasonLayout = (LinearLayout) checkView.findViewById(R.id.reasonLayoutID);
		reasonLayout.setVisibility(View.INVISIBLE);
		ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==R.id.check_No)
					reasonLayout.setVisibility(View.VISIBLE);
				else if(checkedId==R.id.check_Yes)
					reasonLayout.setVisibility(View.INVISIBLE);
			}
		});
		builder.setView(checkView);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Anything other than the Yes button, including no selection at all, counts as a
				// rejection.
				int iselect = 1;
				if (ifCheck.getCheckedRadioButtonId() == R.id.check_Yes)
					iselect = 1;
				else
					iselect = 0;
				
				try {
					returnreason = returnReason.getText().toString();
					//校验是否选择通过
					Field field =null;
					// When ANDROID_VERSION is below 10, the dialog's private mShowing flag is
					// reached by reflection; Dialog.dismiss returns early while it is false, which
					// keeps the dialog open so a missing reason can be entered, and setting it to
					// true lets dismiss close it.
					if(ANDROID_VERSION < 10) {
						field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
					}
					
					// A rejection without a reason only shows a toast; a pass clears any typed
					// reason before check_yes is sent.
					if (iselect == 0 && Validation.isEmpty(returnreason)) {
						Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
						if(ANDROID_VERSION < 10)
							field.set(dialog, false);
						dialog.dismiss();
					} else {
						if (iselect != 0) {
							returnreason = "";
						}
						//执行审核流程
						saveMainForm(iselect!=0?"check_yes":"check_no");
						if(ANDROID_VERSION < 10)
							field.set(dialog, true);
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					
					// Sets mShowing back to true in case a failed confirm left it false, so that
					// Cancel closes the dialog.
					Field field = null;
					if(ANDROID_VERSION < 10) {
						field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, true);
					
					}
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.create().show();
	}
	
	
	
	/**
	 * type selects the server action (save, submit, return, check_yes or check_no), and every
	 * reply comes back under UPDATA. A bad paid amount stops the call before the progress dialog
	 * appears.
	 */
	public void saveMainForm(String type) throws Exception {
		List<NameValuePair> params;
		try {
			params = ParamUtil.getParamList(getNewInfo(), PERFIX);
		} catch (NumberFormatException e) {
			showToast("金额格式不正确");
			return;
		}
		params.add(new BasicNameValuePair("type", type)); //区分保存和提交
		// The customer id is also sent under kcSaleBack.kcBaseKh.wldwId, next to the prefixed
		// header fields.
		params.add(new BasicNameValuePair("kcSaleBack.kcBaseKh.wldwId", getNewInfo().getWldwId()));
		showProgressBarDialog();
		service.doMyExcute(UPDATA, params, KcSaleBack.class);
	}
	
    @Override
    public void doRefresh(BaseMessage msg) {
        Acitivity_This.hideProgressDialog();
        dismissProgressBarDialog();
        if (!msg.isSuccess()) {
            showToast("操作失败:\n" + msg.getMsg());
            return;
        }
        if (UPDATA.equals(msg.getRequestCode())) {
            // The server's copy replaces voInfo and goes back to the caller with result 100;
            // refreshStatus then sets buttons, field states and the list again for the new status.
            voInfo = (KcSaleBack) msg.getData();
            Intent intent = new Intent();
            intent.putExtra(VOINFO, voInfo);
            setResult(100, intent);
            jeBill.setText(NumUtil.numToForMatStr(voInfo.getJeBill(), ""));//回写总金额
            refreshStatus();
            tempRemoveList.clear();
            
            //第一次保存时，取出主键的值
            if(Validation.isEmpty(pkId)){
        		pkId =  ""+voInfo.getSbid();
        		//明细中，点击增加
            	if(addItem){
        			addItem=false;
        				try {
							addItemObj(null);
						} catch (Exception e) {
							e.printStackTrace();
						}
        		}
        	}
        } else if (MX_QUERY.equals(msg.getRequestCode())) {//子表查询
            mxList = (List<KcSaleBackD>) msg.getData();
            refreshMXListView();
            reloadObj();
    	} else if ("kcsaleback_save".equals(msg.getRequestCode())) {
            // Second step of the sale-order flow: the header is now saved, so the chosen order's
            // ssid, this document's key and the warehouse id are sent under kcsaleback_saveSale.
            voInfo=(KcSaleBack) msg.getData();
            if(Validation.isEmpty(pkId)){
                pkId = ""+voInfo.getSbid();
            }
            refreshStatus();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("ssid", ""+selectOrder.getSsid()));
            params.add(new BasicNameValuePair("pkId", ""+voInfo.getSbid()));
            params.add(new BasicNameValuePair("ckId", ckId.getText().toString()));
            service.doMyExcute("kcsaleback_saveSale", params, null);
        } else if ("kcsaleback_saveSale".equals(msg.getRequestCode())) {
            // The server returns the new total as message text, which is shown unchanged before
            // the whole detail list is fetched as one page of up to 9999 lines.
            String taxMoney=msg.getMsg();
            jeBill.setText(taxMoney);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("current_page", "1"));
            params.add(new BasicNameValuePair("items_per_page", "9999"));
            params.add(new BasicNameValuePair("sbid", ""+voInfo.getSbid()));
            service.doMyExcute("kcsaleback_d_list", params, KcSaleBackD.class);
        } else if ("kcsaleback_d_list".equals(msg.getRequestCode())) {
            mxList = (List<KcSaleBackD>) msg.getData();
            refreshMXListView();
            reloadObj();
        }else if (this.MX_DELETE.equals(msg.getRequestCode())) {//子表删除
            try {
                mxList.remove(selectObj);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                refreshMXListView();
                showToast("删除成功!");
                // The total is recalculated on the device: a shown bill of 120.50 minus a deleted
                // line of 20.00 gives 100.50.
                double amount = Double.parseDouble(jeBill.getText().toString());
                amount = amount-selectObj.getJeMoney();
                jeBill.setText(NumUtil.numToForMatStr(amount, ""));
                selectObj = null;
                reloadObj();
            } catch (Exception e3) {
            }
        }else if ("kcbasekhhp_money".equals(msg.getRequestCode())) {
            // Second step of adding a product: the line is built from the product kept in kcBaseHp
            // and priced with the customer's default price when the reply names a customer, or
            // with the product's sale price when its wldwId is empty.
            KcBaseKhHp obj = new KcBaseKhHp();
            obj = (KcBaseKhHp) msg.getData();
            
            KcSaleBackD voInfoD = new KcSaleBackD();
            voInfoD.setHpId(""+kcBaseHp.getHpId());
            voInfoD.setHpName(kcBaseHp.getHpName());
            voInfoD.setGgType(kcBaseHp.getGgType());
            voInfoD.setUnit(kcBaseHp.getUnit());
            voInfoD.setPackageNum(kcBaseHp.getPackageNum());
            voInfoD.setPackageUnit(kcBaseHp.getPackageUnit());
            voInfoD.setBarcode(kcBaseHp.getBarcode());
            voInfoD.setWldwId(voInfo.getWldwId());
            if(!Validation.isEmpty(obj.getWldwId())){
                voInfoD.setDjPrice(obj.getDjDefault());
            }else{
                voInfoD.setDjPrice(kcBaseHp.getDjSale());
            }
            try {
                gotoMiForm(voInfoD);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Reads the shown total into voInfo through StringUtil.txtToNum and sets the activity result
     * again, so the caller gets the latest total even without a header save.
     */
    public void reloadObj() {
        Intent intent = new Intent();
        voInfo.setJeBill(StringUtil.txtToNum(jeBill.getText().toString()));
        intent.putExtra("voInfo",voInfo);
        setResult(100, intent);
    }
    
    /**
     * Puts the held-back lines back into mxList and redraws the list; it does nothing when there
     * are none.
     */
    public void rebackDelMX() {
        if(!Validation.isEmptyList(tempRemoveList)){
            for (KcSaleBackD obj : tempRemoveList)
            {
                mxList.add(obj);
            }
            tempRemoveList.clear();
            refreshMXListView();
        }
    }

	/**
	 * 刷新list数据
	 */
	protected void refreshMXListView() {
		// A new adapter is built each time because editability is fixed when the adapter is
		// constructed; ViewUtil.resetListViewHeight then recalculates the ListView height.
		KcSaleBackDListAdapter adapter = new KcSaleBackDListAdapter(this, mxList,TAG,statusCan(""+voInfo.getStatus()));
		listMXView.setAdapter(adapter);
		ViewUtil.resetListViewHeight(listMXView);
	}
	public void resetListViewHeight(){
		ViewUtil.resetListViewHeight(listMXView);
	}
	
	/**
	 * 页面返回接收
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request 0 is the detail screen opened by gotoMiForm. Result 1 carries picked
			// products, and the first one is priced through kcbasekhhp_money. Result 100 carries a
			// saved line, which is appended.
			if (requestCode == 0) {
                if(requestCode==0){
                    if (resultCode == 1) {
                        // 只有一条数据，所以取出第一条即可
                        kcBaseHp = (KcBaseHp) ((ArrayList) data.getSerializableExtra("KcBaseHpList")).get(0);
                        List<NameValuePair> params = ParamUtil.getParamList(new KcBaseKhHp(), "kcBaseKhHp");
                        params.add(new BasicNameValuePair("wldwId", ""+voInfo.getWldwId()));
                        params.add(new BasicNameValuePair("hpId", ""+kcBaseHp.getHpId()));
                        service.doMyExcute("kcbasekhhp_money", params, KcBaseKhHp.class);
                    } else if (resultCode == 100) {
                        KcSaleBackD serializableExtra = (KcSaleBackD) data.getSerializableExtra("voInfo");
                        mxList.add(serializableExtra);
                        // The shown total is replaced by the returned line's jeBill value; it is
                        // not added up on the device.
                        jeBill.setText(NumUtil.numToForMatStr(serializableExtra.getJeBill(), ""));
                        refreshMXListView();
                        reloadObj();
                      //明细点击添加
                        String isContine = (String) data.getSerializableExtra("continue");
                        // continue=true from the detail screen opens it again with an empty line
                        // for the same document.
                        if("true".equalsIgnoreCase(isContine)){
                            KcSaleBackD voInfoD = new KcSaleBackD();
                            voInfoD.setSbid(""+voInfo.getSbid());
                            voInfoD.setWldwId(voInfo.getWldwId());
                            gotoMiForm(voInfoD);
                        }
                    }
                }
	        } else if (requestCode == 1) { //从商品详细返回
                if (resultCode == 100) {
                    KcSaleBackD serializableExtra = (KcSaleBackD) data.getSerializableExtra("voInfo");
                    
                    jeBill.setText(NumUtil.numToForMatStr(serializableExtra.getJeBill(), ""));
                    
                    //明细修改变更数据
                    try {
                        // ListUtil.updateItem replaces the matching entry in mxList; if it fails,
                        // the failure is logged and the list is still redrawn.
                        ListUtil.updateItem(mxList, serializableExtra);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    refreshMXListView();
                    reloadObj();
                    String isContine = (String) data.getSerializableExtra("continue");
                    if("true".equalsIgnoreCase(isContine)){
                        KcSaleBackD voInfoD = new KcSaleBackD();
                        voInfoD.setSbid(""+voInfo.getSbid());
                        voInfoD.setWldwId(voInfo.getWldwId());
                        gotoMiForm(voInfoD);
                    }
                }
	        }else if(requestCode==4){
		        if(resultCode==100){
		            KcSaleBack serializableExtra = (KcSaleBack) data.getSerializableExtra("voInfo");
		            jeBill.setText(NumUtil.numToForMatStr(serializableExtra.getJeBill(), ""));
		            refreshMXListView();
		        }
			} else if (requestCode == 7) {
				if (resultCode == 100) {
					KcBaseKh kcBaseKh = (KcBaseKh) data.getSerializableExtra("kcBaseKh");
					khName.setText(kcBaseKh.getWldwName());
					khId.setText("" + kcBaseKh.getWldwId());
				}else if (resultCode == CkListActivity.REQUEST_CODE_SELECTCK) {//选择仓库
				    CkInfo voInfo = (CkInfo) data.getSerializableExtra("voInfo");
	                ckId.setText("" + voInfo.getCkId());
	                ckName.setText(voInfo.getCkName());
	            }else if (resultCode == CwBaseBankListActivity.REQUEST_CODE_SELECTCK) {//银行
	                CwBaseBank voInfo = (CwBaseBank) data.getSerializableExtra("voInfo");
	                bankId.setText("" + voInfo.getBankId());
	                bankName.setText(voInfo.getBankName());
	            }
			} else if (requestCode == REQUEST_CODE_SELECTJBR && data != null && data.hasExtra("tSysUserInfo")) {
				// 经办人与销售单共用同一请求码，按返回的数据区分
				if (resultCode == 100) {
					selectJbr = (TSysUserInfo) data.getSerializableExtra("tSysUserInfo");
					jbrUserName.setText(selectJbr.getUserFullName());
				}
			} else if (requestCode == REQUEST_CODE_SELECTSALE) {
			    if (resultCode == 100) {
			        // 保存实体类
			        this.selectOrder = (KcSaleSaleInfo) data.getSerializableExtra("selecKcSaleSale");
			        if(isEmpty()){
		                List<NameValuePair> params = ParamUtil.getParamList(getNewInfo(), PERFIX);
		                params.add(new BasicNameValuePair("kcSaleBack.kcBaseKh.wldwId", getNewInfo().getWldwId()));
		                service.doMyExcute("kcsaleback_save", params, KcSaleBack.class);
		            }
	            }
			    
	            return;
	        }
		} catch (Exception e) {
			// Any failure above, such as a null data intent on a branch that reads extras, is
			// logged and does not crash the activity.
			Log.e(TAG, "", e);
		}
	}
	
	public void selectKH(View view) throws Exception {
		if (statusCan(""+voInfo.getStatus())) {
			startActivityForResult(new Intent(this, KcBaseKhSelectActivity.class), 7);
		}
	}
	
	public void selectCK(View view) throws Exception {
		if (statusCan(""+voInfo.getStatus())) {
			Intent intent = new Intent(this,CkListActivity.class);
	        intent.putExtra("ISSELECT", "YES");
			startActivityForResult(intent, 7);
		}
	}
	
	//选择银行
    public void selectBank(View view) throws Exception {
        if (statusCan(""+voInfo.getStatus())) {
            Intent intent = new Intent(this,CwBaseBankListActivity.class);
            intent.putExtra("ISSELECT","YES");
            startActivityForResult(intent, 7);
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
	 * 删除对象  
	 */
	public void delete(final KcSaleBackD voInfoD) {
        if (!Rights.isGranted("/kc/kcSaleBack!content_delete.action*")) {
            showToast("对不起,您没有该操作的权限");
            return;
        }
        
		if(!statusCan(""+voInfo.getStatus())){
			return;
		}
		selectObj = voInfoD;
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {

			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				List<NameValuePair> params = ParamUtil.getParamList(voInfoD, null);
				params.add(new BasicNameValuePair("pkId", ""+voInfoD.getSbdid()));
				service.doMyExcute(MX_DELETE, params, KcSaleBack.class);
			}
		});
	}
	
	/**
	 * 根据条件查询
	 */
	public void getMXList() {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
	         params.add(new BasicNameValuePair("current_page", "1"));
	            params.add(new BasicNameValuePair("items_per_page", "9999"));
			params.add(new BasicNameValuePair("kcSaleBackD.sbid", pkId));
			params.add(new BasicNameValuePair(FOREKEY, pkId));
			showProgressBarDialog();
			service.doMyExcute(MX_QUERY, params, KcSaleBackD.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens an existing line with request code 1 and passes the line's own warehouse rather than
	 * the header's.
	 */
	public void edit(KcSaleBackD obj){
        if (!Rights.isGranted("kc/kcSaleBack!saveOrUpdateData.action*")) {
            showToast("对不起,您没有该操作的权限");
            return;
        }
		if(!statusCan(""+voInfo.getStatus())){

			return;
		}
		Intent intent = new Intent(this, KcSaleBackDEditActivity.class);
		intent.putExtra("pkId", pkId);
		 //将对象信息传入实现的控制层
		intent.putExtra("voInfo", obj);
		intent.putExtra("ckId", obj.getCkId());
		intent.putExtra("ckName", obj.getCkName());
		startActivityForResult(intent, 1);
		
	}
	
	/**
	 * 刷新
	 */
	public void refreshObj(View view) {
		// Requests lines only when mxList is null; otherwise it just redraws the current list.
		if(mxList==null){
			getMXList();
		}
		refreshMXListView();
	}
	
	/**
	 * Decides editability from voInfo's current status rather than from the argument: when
	 * kcIfCheck is not "1", every status is editable; otherwise only 0 and -1 are, so status 1 or
	 * 9 returns false.
	 */
	public boolean statusCan( String status ) {
        if(!"1".equals(getUserInfo().getKcIfCheck())){
            return true;
        }else{
            if("0".equals(""+voInfo.getStatus()) || "-1".equals(""+voInfo.getStatus()) ){
                return true;
            }else{
                return false;
            }
        }
		
	}
	
	 /**
	  * Without the update right, Save is made invisible first. When kcIfCheck is "0", nothing else
	  * changes. Otherwise all four buttons are hidden and the status decides which come back: 0 or
	  * -1 show Save with the update right, and Submit once sbid exists and the submit right is
	  * held; 1 shows Check and 9 shows Uncheck, each only with its own right.
	  */
	 public void hideShowBtn( Integer status ) {
	     if (!Rights.isGranted("/kc/kcSaleBack!update.action*")) {
	         btnSave.setVisibility(View.INVISIBLE);
        }
		 
		 if("0".equals(getUserInfo().getKcIfCheck())){// 单据不用审核
			 return;
		 }
		 
		 btnSave.setVisibility(View.GONE);
		 btnSubmit.setVisibility(View.GONE);
		 btnCheck.setVisibility(View.GONE);
		 btnUncheck.setVisibility(View.GONE);
		 if ((0==status)||(-1==status)) {
	            if(Rights.isGranted("/kc/kcSaleBack!update.action*")){
	                btnSave.setVisibility(View.VISIBLE);
	            }
	            if(!Validation.isEmpty(voInfo.getSbid()) && Rights.isGranted("/kc/kcSaleBack!submit.action*")){
	                btnSubmit.setVisibility(View.VISIBLE);
	            }

	        } else if (1==status){
	            if(Rights.isGranted("/kc/kcSaleBack!check.action*")){
	                btnCheck.setVisibility(View.VISIBLE);
	            } else {
                    btnCheck.setVisibility(View.INVISIBLE);
                }
	        } else if (9==status) {
	            if(Rights.isGranted("/kc/kcSaleBack!return.action*")){
                    btnUncheck.setVisibility(View.VISIBLE);
                } else {
                    btnUncheck.setVisibility(View.INVISIBLE);
                }
	        }
	    }
	 
	 /**
	  * The warehouse row stays visible only when kcSelectCK is "1" and kcCkPlace is not "1"; in
	  * every case an empty warehouse id is filled from the user's defaults.
	  */
	 public void kcSelectCK() {
	        //判断是否是选择仓库
	     if(!"1".equals(getUserInfo().getKcSelectCK())){
	         ((View)findViewById(R.id.txt_ckName).getParent()).setVisibility(View.GONE);
	         findViewById(R.id.lineForCK).setVisibility(View.GONE);
	     }else{
            if("1".equals(getUserInfo().getKcCkPlace())){//网点且固定仓库 跟用户绑定的仓库
                ((View)findViewById(R.id.txt_ckName).getParent()).setVisibility(View.GONE);
                findViewById(R.id.lineForCK).setVisibility(View.GONE);
            }
	     }
	        
	        if(Validation.isEmpty(ckId.getText().toString())){
	            ckId.setText(""+getUserInfo().getCkId());
	            ckName.setText(""+getUserInfo().getCkName());
	        }
	 }
	 
	 /**
	  * Unlike the warehouse, the bank defaults are filled in only when the bank row is shown.
	  */
	 public void kcSelectBank() {
	     if (!"1".equals(getUserInfo().getKcSelectBank())) {
	         ((View)findViewById(R.id.txt_bankName).getParent()).setVisibility(View.GONE);
	         findViewById(R.id.lineForBank).setVisibility(View.GONE);
	     } else {
	         if (Validation.isEmpty(bankId.getText().toString())){
	             bankId.setText(""+getUserInfo().getBankId());
	             bankName.setText(""+getUserInfo().getBankName());
	         }
	     }
	 }
	 
	/**
	 * 判断是否，刷新页面
	 */
	public void refreshStatus() {
		hideShowBtn(voInfo.getStatus() );
		onMyViewClick();
		refreshMXListView();
	}
    public TextView getJeBill() {
        return jeBill;
    }

    /**
     * 判断是否可以返回--是否发生编辑
     */
    @Override
    public boolean isUpdate(){
        if(voInfo.getStatus().intValue()!=0 && voInfo.getStatus().intValue()==-1){
            return false;
        }

        boolean equal=false;
        try{
            equal= ObjectUtil.isObjEqual(voInfo,getNewInfo(), PROPERTY)
                    && NumUtil.numToStr(voInfo.getJePay()).equals(jePay.getText().toString());
        }catch (Exception e){
            return false;
        }
        return !equal;
    }
}
