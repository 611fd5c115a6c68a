/*
 * Edits one sale bill, a header plus its detail lines, and moves it through save, submit, check
 * and uncheck by way of KcSaleServiceImpl. onCreate loads or builds voInfo. Every picker, button
 * and row action then reads voInfo's status through statusCan to decide whether editing is
 * allowed. Each request goes out through doMyExcute with a request code, and doRefresh handles the
 * reply by that code, sometimes chaining the next request. Picker screens report back through
 * onActivityResult, and the total shown in jeBill is kept in step with line changes and handed to
 * the caller as result 100 carrying voInfo.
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
import com.alterel.bussiness.kc.kcSale.adapter.KcSaleSaleDListAdapter;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleOrderInfo;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleSaleDInfo;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleSaleInfo;
import com.alterel.bussiness.kc.kcSale.service.KcSaleServiceImpl;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekhhp.entity.KcBaseKhHp;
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
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.customerview.dialog.SelectDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcSaleSaleEditActivity extends BaseActivity{

    /**
     * TABLAYOUT is the screen set in onCreate; TABLAYOUT_WIN is the check dialog inflated in
     * openCheckForm.
     */
    protected static final  int  	TABLAYOUT				= R.layout.kc_kcsale_kcsalesale_edit;
    protected static final  int  	TABLAYOUT_MX			= R.layout.kc_kcsale_kcsalesale_d_edit;
    protected static final  int  	TABLAYOUT_WIN			= R.layout.kc_kcsale_check_win;
    protected static final  int  	TABLISTVIEW				= R.id.kcsalesale_d_lv_info;
    /**
     * ParamUtil.getParamList prefixes every header field with this when it flattens the bill, and
     * so does the extra kcBaseKh.wldwId parameter.
     */
    protected static final	String	PERFIX	 				= "kcSaleSale";
    protected static final	String	PERFIX_MX	 			= "kcSaleSaleD";
    /**
     * These request codes go to doMyExcute, and doRefresh branches on the same strings when the
     * reply arrives, so renaming one means changing both places.
     */
    protected static final	String	UPDATA 					= "kcsalesale_updata";
    protected static final	String	UPDATA_MX 				= "kcsalesale_d_updata";
    protected static final	String	MX_DELETE 				= "kcsalesale_d_delete";
    protected static final	String	MX_QUERY				= "kcsalesale_d_list";
    protected static final	String	HP_QUERY				= "kcBasehp_list";
    /**
     * isUpdate compares only these four properties, so a changed warehouse or bank alone does not
     * make it return true.
     */
    protected static final	String[]	PROPERTY	 		= {"wldwId","jePay","jbrUserId","ssdate"};


    private TextView txtDate;

    private EditText khId;
    private TextView khName;

    private EditText ckId;
    private TextView ckName;

    private EditText bankId;
    private TextView bankName;

    private TextView jeBill;
    private TextView jeBillStr;
    private EditText jePay;
    /**
     * Holds the rejection reason typed in the check dialog. getNewInfo copies it into every
     * outgoing bill, and a passing check blanks it.
     */
    private String returnreason;

    private Button btnSave;
    private Button btnSubmit;
    private Button btnCheck;
    private Button btnUncheck;

    private TextView jbrUserName;
    private TextView deliveryKindName;
    private TextView freightKindName;

    private ListView  listMXView;
    private KcSaleSaleInfo voInfo;
    private List<KcSaleSaleDInfo> mxList;
    /**
     * Stays empty until the bill has been saved once. addItemObj and doRefresh use the empty value
     * to tell a new bill from a saved one.
     */
    private String pkId;//主表ID
    private KcSaleServiceImpl service;
    private KcBaseHp kcBaseHp;
    private SelectDialog sd;
    /**
     * Read by the UPDATA_MX branch of doRefresh: 'ADD' appends the returned line, and any other
     * value replaces the matching line. That branch resets it to EDIT afterwards.
     */
    protected String  UPDATA_TYPE = "EDIT";//默认是编辑
    /**
     * delete sets this before sending the request, so the MX_DELETE reply knows which row to drop
     * and how much to subtract. The reply clears it again.
     */
    private KcSaleSaleDInfo selectObj;//选中对象
    /**
     * Holds the order picked in KcSaleOrderSelectActivity. Its soid is sent in the
     * kcsalesale_saveOrder request that follows the header save.
     */
    private KcSaleOrderInfo selectOrder;//选择的订单
    private List<TSysParam> dkList;
    private List<TSysParam> fkList;
    /**
     * Holds lines for rebackDelMX to restore; every successful header save clears it.
     */
    private List<KcSaleSaleDInfo> tempRemoveList;
    /**
     * Holds the handler whose id and name getNewInfo writes into the bill. It is seeded from the
     * logged-in user for a new bill, or from voInfo for an existing one.
     */
    private TSysUserInfo selectJbr;

    public static final String TAG = "KcSaleSaleEditActivity";
    public static final String VOINFO = "voInfo";
    public static final String PKID = "pkId";
    public static final String CKID = "ckId";
    public static final String CKNAME = "ckName";
    /**
     * Both request codes are 99. onActivityResult checks the order branch first and tells the two
     * picks apart by whether the result carries a tSysUserInfo extra.
     */
    public static final int  REQUEST_CODE_SELECTORDER = 99;
    public static final int  REQUEST_CODE_SELECTJBR = 99;
    /**
     * Set when the user asks for a new line on an unsaved bill. The UPDATA reply clears it and
     * reopens the line form once pkId exists.
     */
    private boolean addItem = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        addItem = false;
        mxList = new ArrayList<KcSaleSaleDInfo>();
        tempRemoveList = new ArrayList<KcSaleSaleDInfo>();
        super.onCreate(savedInstanceState);
        setContentView(TABLAYOUT);
        service = new KcSaleServiceImpl(this);

        txtDate = (TextView)findViewById(R.id.txt_date);

        khId = (EditText)findViewById(R.id.txt_khId);
        khName = (TextView)findViewById(R.id.txt_khName);
        ckId = (EditText)findViewById(R.id.txt_ckId);
        ckName = (TextView)findViewById(R.id.txt_ckName);
        bankId = (EditText)findViewById(R.id.txt_bankId);
        bankName = (TextView)findViewById(R.id.txt_bankName);
        jeBill = (TextView)findViewById(R.id.txt_jeBill);
        jeBillStr = (TextView)findViewById(R.id.txt_jeBillStr);
        jePay = (EditText)findViewById(R.id.txt_jePay);

        btnSave 	= (Button)findViewById(R.id.btn_save);
        btnSubmit =  (Button)findViewById(R.id.btn_submit);
        btnCheck 	= (Button)findViewById(R.id.btn_check);
        btnUncheck= (Button)findViewById(R.id.btn_uncheck);

        jbrUserName = (TextView)findViewById(R.id.jbrUserName);
        deliveryKindName = (TextView)findViewById(R.id.deliveryKindName);
        freightKindName = (TextView)findViewById(R.id.freightKindName);
        listMXView = (ListView)findViewById(R.id.kcsalesale_d_lv_info);

        // dkList and fkList are filled only in doRefresh, by the kcsaleorder_deliveryKind and
        // kcsaleorder_freightKind replies. Until then both kind pickers only report that there is
        // nothing to choose.
        service.getDeliveryKindNameList();
        service.getFreightKindNameList();
        // setInitValue must run first, because onMyViewClick and hideShowBtn read voInfo's status
        // and voInfo is only assigned there.
        setInitValue();
        onMyViewClick();
        hideShowBtn(voInfo.getStatus());
        // These run after the fields are filled, so they supply the user's default warehouse or
        // bank only when that field is still empty.
        kcSelectCK();
        kcSelectBank();

    }

    /**
     * refreshStatus calls this again after each save, so the editing controls follow the current
     * status. While statusCan is true, the date picker, number keypad, pencil icon and the
     * mheadLayouId header are active; otherwise they are removed. The row listeners for order, new
     * line, customer, warehouse, bank, handler and the two kinds are always attached, but each
     * target method checks statusCan itself before acting.
     */
    public void onMyViewClick() {

        showHideBounds(txtDate);
        showHideBounds(jbrUserName);//经办人
        showHideBounds((TextView)findViewById(R.id.txt_khName));//客户

        if(statusCan(voInfo.getStatus()+"")){
            jePay.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pencil, 0);
        }else{
            jePay.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if(statusCan(voInfo.getStatus()+"")){
            findViewById(R.id.mheadLayouId).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.mheadLayouId).setVisibility(View.GONE);
        }

        if(statusCan(voInfo.getStatus()+"")){
            setDateView(txtDate);
            // The keypad built by BottomPop.Builder is shown against the tapped view, which is
            // jePay.
            jePay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView txt = (TextView)v ;
                    new BottomPop.Builder(KcSaleSaleEditActivity.this).createNumberKeyoard().show(txt);
                }
            });
        }else{
            ((View)txtDate.getParent()).setOnClickListener(null);
            jePay.setOnClickListener(null);
        }

        ((View)findViewById(R.id.selectOrder).getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions thrown by these row handlers are only printed as a stack trace, so a
                // failure leaves the screen unchanged and shows no message.
                try {
                    selectOrder(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ((View)findViewById(R.id.btn_newmx).getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    addItemObj(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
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

        ((View)findViewById(R.id.txt_ckName).getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    selectCK(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ((View)findViewById(R.id.txt_bankName).getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    selectBank(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ((View)jbrUserName.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectJBR(jbrUserName);
            }
        });


        ((View)findViewById(R.id.deliveryKindName).getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    selectDkName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ((View)findViewById(R.id.freightKindName).getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    selectFkName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Shows dkList in a SelectDialog labelled by paramValue. On OK, the chosen entry's paramCode,
     * parsed as an integer, becomes voInfo's delivery kind and its paramValue becomes the shown
     * name; any earlier missing-value error on the field is cleared. Does nothing when the bill is
     * not editable, and with no entries only shows a toast.
     */
    public void selectDkName(){
        if(statusCan(voInfo.getStatus()+"")){
            if(dkList!=null && dkList.size()>0){
                sd   =  new SelectDialog(this,"请选择",dkList, "paramValue", new ConfirmDialog.DialogClickListener(){
                    @Override
                    public void clickOk(ConfirmDialog dialog){
                        TSysParam tSysParam = (TSysParam) sd.getResult();
                        deliveryKindName.setText(tSysParam.getParamValue());
                        voInfo.setDeliveryKind(new Integer(tSysParam.getParamCode()));
                        voInfo.setDeliveryKindName(tSysParam.getParamValue());
                        deliveryKindName.setError(null);
                    }
                });
                sd.show();
            }else{
                showToast("没有交货方式可选择");
            }
        }
    }

    /**
     * Same flow as selectDkName, but for the freight settlement kind, using fkList and the freight
     * fields of voInfo.
     */
    public void selectFkName(){
        if(statusCan(voInfo.getStatus()+"")){
            if(fkList!=null && fkList.size()>0){
                sd   =  new SelectDialog(this,"请选择",fkList, "paramValue", new ConfirmDialog.DialogClickListener(){
                    @Override
                    public void clickOk(ConfirmDialog dialog){
                        TSysParam tSysParam = (TSysParam) sd.getResult();
                        freightKindName.setText(tSysParam.getParamValue());
                        voInfo.setFreightKind(new Integer(tSysParam.getParamCode()));
                        voInfo.setFreightKindName(tSysParam.getParamValue());
                        freightKindName.setError(null);
                    }
                });
                sd.show();
            }else{
                showToast("没有运费结算方式可选择");
            }
        }
    }

    /**
     * The right arrow marks a row as tappable only while the bill is editable.
     */
    public void showHideBounds(TextView view){
        if(statusCan(voInfo.getStatus()+"")){
            view.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.right_arrow,0);
        }else{
            view.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
    }

    /**
     * A bill passed in the voInfo extra is edited as is and its lines are fetched. Otherwise a new
     * bill is built from the logged-in user's warehouse, bank, org and id, dated now. The shared
     * tail then copies the bill into the form fields either way.
     */
    private void setInitValue() {
        voInfo = (KcSaleSaleInfo)getIntent().getSerializableExtra("voInfo");
        if(voInfo == null){
            pkId = "";
            voInfo = new KcSaleSaleInfo();
            voInfo.setCkId(getUserInfo().getCkId());
            voInfo.setCkName(getUserInfo().getCkName());
            voInfo.setBankId(getUserInfo().getBankId());
            voInfo.setBankName(getUserInfo().getBankName());
            voInfo.setOrgid(Integer.parseInt(getOrgId()));
            voInfo.setJbrUserId(Integer.parseInt(getUserInfo().getUserId()));
            voInfo.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
            voInfo.setCreateDate(DateFunc.getNowString());
            voInfo.setSsdate(DateFunc.getNowString());
            txtDate.setText(voInfo.getSsdate());
            jeBill.setText("0");
            jeBillStr.setText("0");
            jePay.setText("0");
            voInfo.setWldwId("");
            // Example: KcIfCheck '0' gives status 9 at once, so hideShowBtn returns early and
            // statusCan is true. KcIfCheck '1' gives status 0, an editable draft that still has to
            // be submitted.
            if("0".equals(getUserInfo().getKcIfCheck())){
                voInfo.setStatus(9);
            }else{
                voInfo.setStatus(0);
            }
            selectJbr = new TSysUserInfo();
            selectJbr.setUserFullName(getUserInfo().getFullName());
            selectJbr.setUserId(Integer.parseInt(getUserInfo().getUserId()));
            jbrUserName.setText(getUserInfo().getFullName());
        }else{
            // pkId must be set before getMXList, which sends it as the ssid filter.
            pkId = "" + voInfo.getSsid();
            getMXList();
            jbrUserName.setText(voInfo.getJbrUserName());
            selectJbr = new TSysUserInfo();
            selectJbr.setUserFullName(voInfo.getJbrUserName());
            selectJbr.setUserId(voInfo.getJbrUserId());
            deliveryKindName.setText(voInfo.getDeliveryKindName());
            freightKindName.setText(voInfo.getFreightKindName());
        }
        khId.setText(voInfo.getWldwId() + "");
        khName.setText(voInfo.getWldwName());
        ckId.setText(voInfo.getCkId()+"");
        ckName.setText(voInfo.getCkName());
        bankId.setText(voInfo.getBankId()+"");
        bankName.setText(voInfo.getBankName());
        txtDate.setText(voInfo.getSsdate());
        jeBill.setText(NumUtil.numToStr(voInfo.getJeBill()));
        jeBillStr.setText(NumUtil.numToForMatStr(voInfo.getJeBill(),"#,###.##"));
        jePay.setText(NumUtil.numToStr(voInfo.getJeThisPay()));
    }

    /**
     * Works on a clone so voInfo keeps the last server copy, which isUpdate compares against. Form
     * values overwrite the clone's customer, date, amount, handler, warehouse and bank. If the
     * jePay text is not a number, Double.parseDouble throws NumberFormatException, which
     * saveMainForm turns into a format toast.
     */
    private KcSaleSaleInfo  getNewInfo() throws Exception{
        KcSaleSaleInfo newInfo = (KcSaleSaleInfo)ParamUtil.cloneObject(voInfo);
        newInfo.setWldwName(khName.getText().toString());
        newInfo.setWldwId(khId.getText().toString());
        newInfo.setSsdate(txtDate.getText().toString());
        newInfo.setJeThisPay(Double.parseDouble(jePay.getText().toString()));
        newInfo.setJbrUserId(selectJbr.getUserId());
        newInfo.setJbrUserName(selectJbr.getUserFullName());
        newInfo.setReturnReason(returnreason);
        newInfo.setWlIfInput(0);
        newInfo.setWlNextComDays(0);
        newInfo.setCkId(ckId.getText().toString());
        newInfo.setCkName(ckName.getText().toString());
        newInfo.setBankId(bankId.getText().toString());
        newInfo.setBankName(bankName.getText().toString());
        // Without review, every outgoing bill is forced to status 9, the same value setInitValue
        // gives new bills.
        if("0".equals(getUserInfo().getKcIfCheck())){
            newInfo.setStatus(9);
        }
        return newInfo;
    }


    /**
     * The chosen user comes back in onActivityResult under REQUEST_CODE_SELECTJBR, with a
     * tSysUserInfo extra.
     */
    public void selectJBR(View view){
        if(!statusCan(voInfo.getStatus()+"")){
            return ;
        }
        Intent intent = new Intent(this, TSysUserInfoSelectActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECTJBR);
    }

    /**
     * A line needs the bill's id, so on an unsaved bill this saves the header first and sets
     * addItem. The UPDATA reply then sets pkId and calls this method again, which opens the line
     * form. Example: on a new bill pkId is empty, so the save goes out; the reply carries ssid 57,
     * pkId becomes '57', and the form opens with ssid '57'.
     */
    public void addItemObj(View view) throws Exception{
        if(!statusCan(voInfo.getStatus()+"")){
            return ;
        }
        if(Validation.isEmpty(pkId)){
            addItem = true;
            save(view);
            return ;
        }
        KcSaleSaleDInfo newInfo = new KcSaleSaleDInfo();
        newInfo.setSsid(voInfo.getSsid() + "");
        newInfo.setWldwId(voInfo.getWldwId());
        gotoMiForm(newInfo);
    }

    /**
     * Opens the line form with request code 0, passing the header's current warehouse. For that
     * code, onActivityResult handles result 1 (goods picked) and result 100 (line saved).
     */
    public void gotoMiForm(KcSaleSaleDInfo  obj) throws Exception{
        Intent intent = new Intent(this, KcSaleSaleDEditActivity.class);
        intent.putExtra(VOINFO, obj);
        intent.putExtra(PKID, pkId);
        intent.putExtra(CKID, ckId.getText().toString());
        intent.putExtra(CKNAME, ckName.getText().toString());
        startActivityForResult(intent, 0);

    }

    /**
     * Returns true only when customer, date, delivery kind and freight kind all have text. At the
     * first empty one it sets an error on that field and returns false, so later empty fields are
     * not flagged in the same pass.
     */
    public boolean isEmpty(){
        if(Validation.isEmpty(khName.getText().toString())){
            khName.setError("客户不能为空");
            return false;
        }
        if(Validation.isEmpty(txtDate.getText().toString())){
            txtDate.setError("日期不能为空");
            return false;
        }
        if(Validation.isEmpty(deliveryKindName.getText().toString())){
            deliveryKindName.setError("交货方式不能为空");
            return false;
        }
        if(Validation.isEmpty(freightKindName.getText().toString())){
            freightKindName.setError("运费结算不能为空");
            return false;
        }

        return true;
    }
    /**
     * 选择订单
     * @param view
     * @throws Exception
     */
    public void selectOrder(View view) throws Exception{
        // Needs the update right, an editable bill and a filled header, because the header is
        // saved together with the chosen order when the picker returns.
        if(!Rights.isGranted("/kc/kcSaleSale!update.action*")){
            showToast("对不起,您没有该操作的权限");
            return;
        }
        if(!statusCan(voInfo.getStatus()+"")){
            return ;
        }
        if(isEmpty()){
            Intent intent = new Intent(this, KcSaleOrderSelectActivity.class);
            intent.putExtra("wldwId", getNewInfo().getWldwId());
            startActivityForResult(intent, REQUEST_CODE_SELECTORDER);
        }
    }



    /**
     * Sends the header with type 'save'. Unlike isEmpty, it also requires a warehouse. Gaps in
     * customer, date and warehouse are reported as toasts, while the two kind fields get field
     * errors.
     */
    public void save(View view) throws Exception{
        if(!statusCan(voInfo.getStatus()+"")){
            return ;
        }
        if(Validation.isEmpty(khName.getText().toString())){
            showToast("客户不能为空");
            return;
        }
        if(Validation.isEmpty(txtDate.getText().toString())){
            showToast("日期不能为空");
            return;
        }
        if(Validation.isEmpty(ckId.getText().toString())){
            showToast("仓库不能为空");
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
        saveMainForm("save");
    }

    /**
     * Unlike save, this checks neither the warehouse nor statusCan. It needs at least one line and
     * the user's confirmation, then sends type 'submit'.
     */
    public void submit(View view) throws Exception{
        if(Validation.isEmpty(khName.getText().toString())){
            showToast("客户不能为空");
            return;
        }
        if(Validation.isEmpty(txtDate.getText().toString())){
            showToast("日期不能为空");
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
            showToast("请录入明细数据");
            return;
        }
        showMyConfirmDialog("提示","提交后不可修改，您确定吗?", new ConfirmDialog.DialogClickListener(){
            @Override
            public void clickOk(ConfirmDialog dialog){
                dialog.dismiss();
                try {
                    saveMainForm("submit");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void check(View view) throws Exception{
        openCheckForm(view);
    }

    /**
     * After confirmation, sends type 'return' through saveMainForm; the reply is handled under
     * UPDATA like every header action.
     */
    public void unCheck(View view) throws Exception{
        showMyConfirmDialog("提示","您确定要反审核?", new ConfirmDialog.DialogClickListener(){
            @Override
            public void clickOk(ConfirmDialog dialog){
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
     * The dialog's radio group picks pass or fail, and the reason row is shown only for fail. On
     * OK, a fail with an empty reason shows a toast and sends nothing. Otherwise the result goes
     * through saveMainForm as 'check_no' or 'check_yes', and a pass first blanks returnreason.
     */
    public void openCheckForm(View view) throws Exception{
        final AlertDialog.Builder builder=new AlertDialog.Builder(this);
        LayoutInflater inflater=LayoutInflater.from(this);
        View layout=inflater.inflate(TABLAYOUT_WIN, null);
        final RadioGroup ifCheck = (RadioGroup)layout.findViewById(R.id.ifCheck);
        final TextView	 returnReason 	=(TextView)layout.findViewById(R.id.returnReason);
        final LinearLayout reasonLayout = (LinearLayout)layout.findViewById(R.id.reasonLayoutID);
        reasonLayout.setVisibility(View.INVISIBLE);

        ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) { // 绑定一个匿名监听器
                if(checkedId==R.id.check_No){
                    reasonLayout.setVisibility(View.VISIBLE);
                }else if(checkedId==R.id.check_Yes){
                    reasonLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        builder.setView(layout);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // No selection counts as fail, because yesOrNo stays 0 unless check_Yes is
                // checked. So OK with nothing chosen and no reason only shows the toast.
                int yesOrNo = 0;
                if(ifCheck.getCheckedRadioButtonId()==R.id.check_Yes){
                    yesOrNo = 1;
                }
                returnreason =returnReason.getText().toString();

                Field field = null;
                try {
                    // Every use of field sits behind the same ANDROID_VERSION below 10 test. On
                    // newer versions it stays null, and dismiss closes the dialog on every OK,
                    // including the missing-reason case.
                    if(ANDROID_VERSION<10){
                        field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                    }

                    if(yesOrNo==0 && Validation.isEmpty(returnreason)){
                        Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
                        if(ANDROID_VERSION<10){
                            //mShowing设为false，dismiss时不关闭对话框
                            field.set(dialog, false);
                        }
                        dialog.dismiss();
                    }else{
                        if(yesOrNo != 0){
                            returnreason = "";
                        }
                        // Only reached with a reason for a fail, or any pass. The reply arrives in
                        // doRefresh under UPDATA and redraws the buttons for the new status.
                        saveMainForm(yesOrNo == 0?"check_no":"check_yes");

                        if(ANDROID_VERSION<10){
                            //mShowing设为true，dismiss时关闭对话框
                            field.set(dialog, true);
                        }
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Forces mShowing back to true before dismiss, because an earlier OK with a missing reason
        // may have left it false, which would keep the dialog open on cancel.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if(ANDROID_VERSION<10){
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        //获得mShowing的Field，设值为true，取消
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
     * 对主表信息进行保存
     * @throws Exception
     */
    public void saveMainForm(String type) throws Exception{

        // type tells the service which action to take; the callers here pass 'save', 'submit',
        // 'return', 'check_no' or 'check_yes'. Only a NumberFormatException from building the
        // parameters, such as an unparsable amount, is caught. The progress dialog is shown only
        // after that point, so a bad amount never leaves it up. The reply is handled under UPDATA
        // in doRefresh.
        List<NameValuePair> params;
        try {
            params = ParamUtil.getParamList(getNewInfo(), PERFIX);
        } catch (NumberFormatException e) {
            showToast("金额格式不正确");
            return;
        }
        showProgressBarDialog();
        // getNewInfo is built again here, and the customer id is also sent under the
        // PERFIX.kcBaseKh.wldwId name.
        params.add(new BasicNameValuePair(PERFIX + ".kcBaseKh.wldwId", getNewInfo().getWldwId()));
        params.add(new BasicNameValuePair("type", type));
        service.doMyExcute(UPDATA, params, KcSaleSaleInfo.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void doRefresh(BaseMessage msg) {
        // Both progress dialogs are hidden before the success check, so an error reply never
        // leaves a spinner. The error then shows the service message and returns, so no branch
        // below runs.
        this.Acitivity_This.hideProgressDialog();
        dismissProgressBarDialog();
        if(!msg.isSuccess()){
            showToast("操作失败:\n"+msg.getMsg());
            return;
        }
        // Reply to saveMainForm. The returned bill replaces voInfo and is set as result 100, so
        // the calling screen gets the new status and total. refreshStatus then redraws buttons,
        // listeners and lines for that status, and a first save turns pkId from empty into the new
        // ssid.
        if(UPDATA.equals(msg.getRequestCode())){
            voInfo = (KcSaleSaleInfo)msg.getData();
            Intent intent = new Intent();
            intent.putExtra(VOINFO, voInfo);
            this.setResult(100,intent);
            jeBill.setText(NumUtil.numToStr(voInfo.getJeBill()));
            jeBillStr.setText(NumUtil.numToForMatStr(voInfo.getJeBill(),"#,###.##"));
            refreshStatus();
            tempRemoveList.clear();
            if(Validation.isEmpty(pkId)){
                pkId = voInfo.getSsid() + "";
                // Resumes the line add that was waiting for this first save. addItem is cleared
                // before the call so the resume happens only once.
                if(addItem){
                    addItem = false;
                    try {
                        addItemObj(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }else if("kcsalesale_save".equals(msg.getRequestCode())){
            // The header is saved before the chosen order is attached. The order id, the new bill
            // id and the bill's warehouse go out next.
            voInfo = (KcSaleSaleInfo)msg.getData();
            pkId = voInfo.getSsid() + "";
            refreshStatus();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("soid",selectOrder.getSoid()+""));
            params.add(new BasicNameValuePair("pkId",voInfo.getSsid()+""));
            params.add(new BasicNameValuePair("ckId",voInfo.getCkId()));
            service.doMyExcute("kcsalesale_saveOrder", params, KcSaleSaleInfo.class);
        }else if("kcsalesale_saveOrder".equals(msg.getRequestCode())){
            // The order's lines now belong to the bill, so the whole line list is fetched again
            // (page 1 of up to 9999 items), and the reply lands in the MX_QUERY branch.
            voInfo = (KcSaleSaleInfo)msg.getData();
            Intent intent = new Intent();
            intent.putExtra(VOINFO, voInfo);
            this.setResult(100,intent);
            jeBill.setText(NumUtil.numToStr(voInfo.getJeBill()));
            jeBillStr.setText(NumUtil.numToForMatStr(voInfo.getJeBill(),"#,###.##"));

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("current_page","1"));
            params.add(new BasicNameValuePair("items_per_page","9999"));
            params.add(new BasicNameValuePair("ssid",voInfo.getSsid()+""));
            service.doMyExcute("kcsalesale_d_list", params, KcSaleSaleDInfo.class);
        }else if (MX_QUERY.equals(msg.getRequestCode())){
            //明细列表
            mxList = (List<KcSaleSaleDInfo>)msg.getData();
            // reloadObj runs after the redraw, copying the shown total into voInfo for the result.
            refreshMXListView();
            reloadObj();
        }else if (MX_DELETE.equals(msg.getRequestCode())){
            //删除
            try {
                mxList.remove(selectObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                refreshMXListView();
                showToast("删除成功!");
                // The total is recomputed locally from the removed row. Example: 150.5 shown,
                // minus a line whose jeMoney is 50, gives 100.5. jeBillStr uses the #,###.##
                // pattern, so 1234.5 would read 1,234.5.
                double num = Double.parseDouble(jeBill.getText().toString()) - selectObj.getJeMoney();
                jeBill.setText(num+"");
                jeBillStr.setText(NumUtil.numToForMatStr(num,"#,###.##"));
                reloadObj();
                selectObj = null;
            } catch (Exception e) {
            }
        }else if (UPDATA_MX.equals(msg.getRequestCode())){
            // Line-save reply: the line object's jeBill is shown as the bill's total.
            KcSaleSaleDInfo newObj = ((KcSaleSaleDInfo)msg.getData());
            jeBill.setText(NumUtil.numToStr(newObj.getJeBill()));
            jeBillStr.setText(NumUtil.numToForMatStr(newObj.getJeBill(),"#,###.##"));
            if("ADD".equals(UPDATA_TYPE)){
                mxList.add(newObj);
            }else{
                try {
                    ListUtil.updateItem(mxList, newObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //恢复成默认的编辑
            UPDATA_TYPE = "EDIT";
            refreshMXListView();
            selectObj = null;
        } else if("kcsaleorder_deliveryKind".equals(msg.getRequestCode())){
            try {
                dkList = (List<TSysParam>)msg.getData();
                // A bill without a delivery kind takes the first entry. A null or empty list, or a
                // bill that has its kind, leaves both the field and voInfo unchanged.
                if(dkList==null ||dkList.isEmpty()||voInfo.getDeliveryKind()!=null){return ;}
                TSysParam tSysParam = dkList.get(0);
                deliveryKindName.setText(tSysParam.getParamValue());
                deliveryKindName.setError(null);
                voInfo.setDeliveryKind(new Integer(tSysParam.getParamCode()));
                voInfo.setDeliveryKindName(tSysParam.getParamValue());
            } catch (Exception e) {
            }
        }else if("kcsaleorder_freightKind".equals(msg.getRequestCode())){
            try {
                fkList = (List<TSysParam>)msg.getData();
                // A bill without a freight kind takes the first entry. A null or empty list, or a
                // bill that has its kind, leaves both the field and voInfo unchanged.
                if(fkList==null ||fkList.isEmpty()||voInfo.getFreightKind()!=null){return ;}
                TSysParam tSysParam = fkList.get(0);
                freightKindName.setText(tSysParam.getParamValue());
                freightKindName.setError(null);
                voInfo.setFreightKind(new Integer(tSysParam.getParamCode()));
                voInfo.setFreightKindName(tSysParam.getParamValue());
            } catch (Exception e) {
            }
        }else if("kcbasekhhp_money".equals(msg.getRequestCode())){
            // Price lookup reply for the goods just picked; the new line is prefilled from
            // kcBaseHp. The price is the customer-specific djDefault when the reply names a
            // customer (wldwId not empty), otherwise the goods' own djSale. Example: a reply with
            // wldwId set and djDefault 12 gives 12, even if djSale is 15. The line form then opens
            // with this prefilled line.
            KcBaseKhHp tmpVO = new KcBaseKhHp();
            tmpVO=((KcBaseKhHp)msg.getData());
            KcSaleSaleDInfo newInfo = new KcSaleSaleDInfo();
            newInfo.setHpId(kcBaseHp.getHpId()+"");
            newInfo.setHpName(kcBaseHp.getHpName());
            newInfo.setGgType(kcBaseHp.getGgType());
            newInfo.setUnit(kcBaseHp.getUnit());
            newInfo.setPackageNum(kcBaseHp.getPackageNum());
            newInfo.setPackageUnit(kcBaseHp.getPackageUnit());
            newInfo.setBarcode(kcBaseHp.getBarcode());
            newInfo.setWldwId(voInfo.getWldwId());

            if(!Validation.isEmpty(tmpVO.getWldwId())){
                newInfo.setDjPrice(tmpVO.getDjDefault());
            }else{
                newInfo.setDjPrice(kcBaseHp.getDjSale());
            }
            try {
                gotoMiForm(newInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 重新组装用于返回的obj
     */
    public void reloadObj(){
        // Parses the displayed total back into voInfo, so the result the caller receives matches
        // what the screen shows after local line changes.
        Intent intent = new Intent();
        voInfo.setJeBill(StringUtil.txtToNum(jeBill.getText().toString()));
        intent.putExtra("voInfo", voInfo);
        setResult(100,intent);
    }


    /**
     * Moves every held line in tempRemoveList back into mxList, then clears the holding list and
     * redraws. Does nothing when the holding list is empty.
     */
    public void rebackDelMX(){
        if(!Validation.isEmptyList(tempRemoveList)){
            for (Iterator iter = tempRemoveList.iterator(); iter.hasNext();) {
                KcSaleSaleDInfo element = (KcSaleSaleDInfo) iter.next();
                mxList.add(element);
            }
            tempRemoveList.clear();
            refreshMXListView();
        }
    }
    protected void refreshMXListView(){
        this.Acitivity_This.hideProgressDialog();
        // A new adapter is built on each call with the current statusCan result, so row actions
        // follow the bill's status. The list height is then reset against the new adapter's rows.
        KcSaleSaleDListAdapter mxListAdapter
                = new KcSaleSaleDListAdapter(this,
                mxList,
                "KcSaleSaleEditActivity",
                statusCan(voInfo.getStatus()+""));
        listMXView.setAdapter(mxListAdapter);

        ViewUtil.resetListViewHeight(listMXView);
    }

    public void resetListViewHeight(){
        ViewUtil.resetListViewHeight(listMXView);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on request and result codes; the first match wins. Code 0 is the line form:
        // result 1 returns picked goods and starts the kcbasekhhp_money price lookup, and result
        // 100 returns a saved line, which is appended to mxList. Code 1 is the edit of an existing
        // line, merged by ListUtil.updateItem. Any exception, including a null data intent in a
        // matched branch, is logged and the screen keeps its state.
        try {
            if (requestCode == 0) {
                if(resultCode == 1){
                    List<KcBaseHp> list =(ArrayList<KcBaseHp>)data.getSerializableExtra("KcBaseHpList");
                    // Only the first picked goods item is used; a null or empty list throws, and
                    // the outer catch logs it.
                    kcBaseHp = list.get(0);
                    List<NameValuePair> params = ParamUtil.getParamList(new KcBaseKhHp(), "kcBaseKhHp");
                    params.add(new BasicNameValuePair("wldwId",voInfo.getWldwId()+""));
                    params.add(new BasicNameValuePair("hpId",kcBaseHp.getHpId()+""));
                    service.doMyExcute("kcbasekhhp_money", params, KcBaseKhHp.class);
                }else if(resultCode == 100){
                    KcSaleSaleDInfo newInfo = (KcSaleSaleDInfo)data.getSerializableExtra(VOINFO);
                    jeBill.setText(NumUtil.numToStr(newInfo.getJeBill()));
                    jeBillStr.setText(NumUtil.numToForMatStr(newInfo.getJeBill(),"#,###.##"));
                    mxList.add(newInfo);
                    refreshMXListView();
                    reloadObj();
                    // A 'continue' extra equal to true, in any case, reopens the form empty for
                    // the next line, with the same bill id and customer.
                    boolean isContinued = "true".equalsIgnoreCase((String)data.getSerializableExtra("continue"))?true:false;
                    if(isContinued){//继续新增
                        KcSaleSaleDInfo  newObj = new KcSaleSaleDInfo ();
                        newObj.setSsid(voInfo.getSsid() + "");
                        newObj.setWldwId(voInfo.getWldwId());
                        gotoMiForm(newObj);
                    }
                }
            } else if (requestCode == 1) {
                if (resultCode == 100) {
                    KcSaleSaleDInfo newObj = (KcSaleSaleDInfo) data.getSerializableExtra(VOINFO);
                    jeBill.setText(NumUtil.numToStr(newObj.getJeBill()));
                    jeBillStr.setText(NumUtil.numToForMatStr(newObj.getJeBill(),"#,###.##"));
                    try {
                        ListUtil.updateItem(mxList, newObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    refreshMXListView();
                    reloadObj();
                    boolean isContinued = "true".equalsIgnoreCase((String)data.getSerializableExtra("continue"))?true:false;
                    if(isContinued){//继续新增
                        KcSaleSaleDInfo  oldObj = new KcSaleSaleDInfo ();
                        oldObj.setSsid(voInfo.getSsid() + "");
                        oldObj.setWldwId(voInfo.getWldwId());
                        gotoMiForm(oldObj);
                    }
                }
            }else if (requestCode == 4) {
                // Result 100 for code 4 only refreshes the totals from the returned bill and
                // redraws; the line list is not fetched again.
                if (resultCode == 100) {
                    KcSaleSaleInfo yxInfo = (KcSaleSaleInfo)data.getSerializableExtra(VOINFO);
                    jeBill.setText(NumUtil.numToStr(yxInfo.getJeBill()));
                    jeBillStr.setText(NumUtil.numToForMatStr(yxInfo.getJeBill(),"#,###.##"));
                    refreshMXListView();
                }
            } else if(requestCode == 7 && resultCode == 100){//选择客户
                // Only the form fields change here. voInfo takes the new customer when getNewInfo
                // builds the next request.
                KcBaseKh kcBaseKh = (KcBaseKh)data.getSerializableExtra("kcBaseKh");
                khName.setText(kcBaseKh.getWldwName());
                khId.setText(kcBaseKh.getWldwId()+"");
            }  else if(requestCode == 7 && resultCode == CkListActivity.REQUEST_CODE_SELECTCK){//选择仓库
                CkInfo ckInfo= (CkInfo)data.getSerializableExtra("voInfo");
                ckId.setText(ckInfo.getCkId()+"");
                ckName.setText(ckInfo.getCkName());
            }  else if(requestCode == 7 && resultCode == CwBaseBankListActivity.REQUEST_CODE_SELECTCK){//选择银行账号
                CwBaseBank bank= (CwBaseBank)data.getSerializableExtra("voInfo");
                bankId.setText(bank.getBankId()+"");
                bankName.setText(bank.getBankName());
            } else if(requestCode == REQUEST_CODE_SELECTORDER && resultCode == 100 && !data.hasExtra("tSysUserInfo")){//选择订单
                selectOrder= (KcSaleOrderInfo)data.getSerializableExtra("selectKcSaleOrder");
                if( isEmpty()){
                    List<NameValuePair> params = ParamUtil.getParamList(getNewInfo(), PERFIX);
                    params.add(new BasicNameValuePair(PERFIX + ".kcBaseKh.wldwId", getNewInfo().getWldwId()));
                    service.doMyExcute("kcsalesale_save", params, KcSaleSaleInfo.class);
                }
            }  else if(requestCode == REQUEST_CODE_SELECTJBR  && resultCode == 100){//选择经办人
                // The handler pick shares code 99 and is reached only when the result carries
                // tSysUserInfo, because the branch above excludes that case.
                selectJbr = (TSysUserInfo)data.getSerializableExtra("tSysUserInfo");
                jbrUserName.setText(selectJbr.getUserFullName());
            }

        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }



    public void selectKH(View view) throws Exception{
        if(!statusCan(voInfo.getStatus()+"")){
            return ;
        }
        Intent intent = new Intent(this, KcBaseKhSelectActivity.class);
        startActivityForResult(intent, 7);
    }

    public void selectCK(View view) throws Exception{
        if(!statusCan(voInfo.getStatus()+"")){
            return ;
        }
        // The chosen warehouse comes back in onActivityResult, matched on
        // CkListActivity.REQUEST_CODE_SELECTCK.
        Intent intent = new Intent(this, CkListActivity.class);
        intent.putExtra("ISSELECT", "YES");
        startActivityForResult(intent, 7);
    }

    public void selectBank(View view) throws Exception{
        if(!statusCan(voInfo.getStatus()+"")){
            return ;
        }
        // The chosen account comes back in onActivityResult, matched on
        // CwBaseBankListActivity.REQUEST_CODE_SELECTCK.
        Intent intent = new Intent(this, CwBaseBankListActivity.class);
        intent.putExtra("ISSELECT", "YES");
        startActivityForResult(intent, 7);
    }


    /**
     * 删除
     */
    public void delete(final KcSaleSaleDInfo voInfoD) {
        if(!statusCan(voInfo.getStatus()+"")){
            return ;
        }
        // selectObj must be set before the request, because the MX_DELETE reply removes exactly
        // that row.
        selectObj = voInfoD;
        showMyConfirmDialog("提示","您确定删除吗？",new ConfirmDialog.DialogClickListener(){
            @Override
            public void clickOk(ConfirmDialog dialog) {
                dialog.dismiss();
                showProgressBarDialog();
                // All line fields are sent without a prefix, plus pkId carrying the line's own
                // ssdid rather than the bill id.
                List<NameValuePair> params = ParamUtil.getParamList(voInfoD, null);
                params.add(new BasicNameValuePair("pkId", voInfoD.getSsdid() + ""));
                service.doMyExcute(MX_DELETE, params, KcSaleSaleInfo.class);
            }
        });
    }

    /** 修改 */
    public void edit(KcSaleSaleDInfo voInfoD) {
        if(!statusCan(voInfo.getStatus()+"")){
            return ;
        }
        // Uses request code 1 so onActivityResult updates the row in place. The line's own
        // warehouse is passed here, whereas gotoMiForm passes the header's.
        Intent intent = new Intent(this, KcSaleSaleDEditActivity.class);
        intent.putExtra(PKID, pkId);
        intent.putExtra(VOINFO, voInfoD);
        intent.putExtra(CKID, voInfoD.getCkId());
        intent.putExtra(CKNAME, voInfoD.getCkName());

        startActivityForResult(intent, 1);
    }

    public void getMXList(){
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Page 1 with 9999 items per page asks for all lines in one request. The bill id goes
            // as both kcSaleSaleD.ssid and ssid.
            params.add(new BasicNameValuePair("current_page","1"));
            params.add(new BasicNameValuePair("items_per_page","9999"));
            params.add(new BasicNameValuePair("kcSaleSaleD.ssid",pkId));
            params.add(new BasicNameValuePair("ssid",pkId));
            showProgressBarDialog();
            service.doMyExcute(MX_QUERY,  params,  KcSaleSaleDInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshObj(View view){
        showProgressBarDialog();
        // Fetches lines only when mxList is null; otherwise it just redraws the current list.
        if(mxList==null){
            getMXList();
        }
        refreshMXListView();
    }


    /**
     * With review on (KcIfCheck '1'), the bill is editable only in status 0 or -1. For example,
     * status 1 gives false, and every picker and row action returns at once. Any other KcIfCheck
     * value allows editing in every status.
     */
    public boolean statusCan(String status){
        if("1".equals(getUserInfo().getKcIfCheck())){
            if("0".equals(voInfo.getStatus()+"")|| "-1".equals(voInfo.getStatus()+"")){
                return true;
            }else{
                return false;
            }
        }
        return true;
    }


    /**
     * 是否可以切换客户
     */
    public void chooseDifKh(){
        showConfirmDialog("提示", "更换客户会删除相关的明细数据，确定吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }


    /**
     * 按状态和权限显示按钮
     * @param status
     */
    public void hideShowBtn(Integer status){
        // Without the update right, save is made INVISIBLE, which keeps its space. With review off
        // the method stops there and leaves the other buttons as laid out.
        if(!Rights.isGranted("/kc/kcSaleSale!update.action*")){
            btnSave.setVisibility(View.INVISIBLE);
        }

        if("0".equals(getUserInfo().getKcIfCheck())){//无需审核。
            return ;
        }
        // With review on, all four buttons are hidden first, then shown by status. Status 0 or -1
        // shows save with the update right, and submit only for a bill that already has an ssid
        // and the submit right. Status 1 shows check and status 9 shows uncheck; a missing right
        // keeps that slot INVISIBLE.
        btnSave.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        btnCheck.setVisibility(View.GONE);
        btnUncheck.setVisibility(View.GONE);
        if(status == 0 || status == -1){
            if(Rights.isGranted("/kc/kcSaleSale!update.action*")){
                btnSave.setVisibility(View.VISIBLE);
            }
            if(!Validation.isEmpty(voInfo.getSsid()) && Rights.isGranted("/kc/kcSaleSale!submit.action*")){
                btnSubmit.setVisibility(View.VISIBLE);
            }
        }else if(status == 1){
            if(Rights.isGranted("/kc/kcSaleSale!check.action*")) {
                btnCheck.setVisibility(View.VISIBLE);
            }else{
                btnCheck.setVisibility(View.INVISIBLE);
            }
        }else if(status == 9){
            if(Rights.isGranted("/kc/kcSaleSale!return.action*")){
                btnUncheck.setVisibility(View.VISIBLE);
            }else{
                btnUncheck.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * 是否选仓
     */
    public void kcSelectCK(){
        // The warehouse row and its divider are hidden unless KcSelectCK is '1', and also when
        // KcCkPlace is '1'. Either way, an empty warehouse id is filled with the user's default,
        // so a hidden row still sends a warehouse.
        if(!"1".equals(getUserInfo().getKcSelectCK())){
            ((View)findViewById(R.id.txt_ckName).getParent()).setVisibility(View.GONE);//该行
            findViewById(R.id.lineForCK).setVisibility(View.GONE);
        }else{
            if("1".equals(getUserInfo().getKcCkPlace())){
                ((View)findViewById(R.id.txt_ckName).getParent()).setVisibility(View.GONE);//该行
                findViewById(R.id.lineForCK).setVisibility(View.GONE);
            }
        }
        if(Validation.isEmpty(ckId.getText().toString())){
            ckId.setText(getUserInfo().getCkId()+"");
            ckName.setText(getUserInfo().getCkName()+"");
        }
    }

    /**
     * 是否选择银行
     */
    public void kcSelectBank(){
        // The bank row is hidden unless KcSelectBank is '1'. The default bank is filled only when
        // the row is shown and its id is empty.
        if(!"1".equals(getUserInfo().getKcSelectBank())){
            ((View)findViewById(R.id.txt_bankName).getParent()).setVisibility(View.GONE);//该行
            findViewById(R.id.lineForBank).setVisibility(View.GONE);
        }else{
            if(Validation.isEmpty(bankId.getText().toString())){
                bankId.setText(getUserInfo().getBankId()+"");
                bankName.setText(getUserInfo().getBankName()+"");
            }
        }
    }



    /**
     * 刷新状态
     */
    public void refreshStatus(){
        // Buttons, listeners and the list adapter all depend on voInfo's status, so this runs
        // after each save reply replaces voInfo.
        hideShowBtn(voInfo.getStatus());
        onMyViewClick();
        refreshMXListView();
    }

    public TextView getJeBill() {
        return jeBill;
    }

    public TextView getJeBillStr() {
        return jeBillStr;
    }

    @Override
    public boolean isUpdate() {
        // Returns true when any PROPERTY field differs between voInfo and a bill rebuilt from the
        // form. Status -1 always gives false, and so does any exception while rebuilding, such as
        // an amount that does not parse.
        if(voInfo.getStatus() == -1){
            return false;
        }
        boolean isEqual ;
        try {
            isEqual = ObjectUtil.isObjEqual(voInfo,getNewInfo() , PROPERTY);
        } catch (Exception e) {
            return false;
        }
        if(!isEqual){
            return true;
        }
        return false;
    }


}
