/*
 * Drives an Android screen for entering and editing a receipt document: a header with date,
 * customer, settlement account, remark and advance-payment amounts, plus a list of detail rows,
 * each tied to a source document being collected. onCreate reads the record passed in the intent,
 * fills the views and wires click handling according to whether the current status is editable.
 * Customer, document and account choices come back from child screens through onActivityResult.
 * Save, submit, check, uncheck and delete go out through the service, and their replies arrive in
 * doRefresh, keyed by request code; it replaces the record with the server's copy, reloads details
 * where needed, returns result 100 to the caller and refreshes buttons and listeners. The header
 * record, the detail list, the pending-delete ids and the static adapter dirty flag are shared by
 * these steps, and whether anything is editable depends on the user's kcIfCheck setting together
 * with the record status.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cw.cwpaypay.entity.CwDj;
import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecRecDjListAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRecD;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * <p/>
 * 收款单
 */
public class CwRecRecAddActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Header record being edited; after a successful save, submit, check or back it is replaced by
     * the record the server returns.
     */
    private CwRecRec cwRecRec;

    private CwServiceImpl service;
    private TextView mdate;                //单据日期
    private TextView bankName;            //结算方式
    private TextView wldwName;            //客户
    private TextView jeAccount;
    private Button btnSave;
    private Button btnSubmit;
    private Button btnCheck;
    private Button btnUncheck;
    private Button btnDelete;
    private Button btn_print;

    private ListView listView;
    /**
     * Dirty flag read by isUpdate; set when the customer, documents or account change, and cleared
     * after a successful server operation.
     */
    private boolean edited = false;

    private CwRecRecDjListAdapter adapter;

    private EditText et_remark;
    private TextView jePreUse;
    private TextView jePreThis;
    private TextView jePre;

    private AlertDialog.Builder builder;

    /**
     * Request code for the account picker; the document and customer pickers use the literal codes
     * 0 and 7 instead.
     */
    public static final int REQUEST_CODE_SELECTBANK = 90;
    /**
     * Reason entered in the check dialog; it is blanked when approving and sent with the check
     * request by saveMainForm.
     */
    private String returnreason;

    /**
     * Customer whose wldwId and advance balance getNewInfo copies into the payload; for a loaded
     * record it is rebuilt from the stored id and balance.
     */
    private KcBaseKh selectKcBaseKh;
    /**
     * Settlement account; starts empty, may get the user's default account, is replaced by the
     * picker result and is reset when advance payment is chosen.
     */
    private CwBaseBank cwBaseBank;

    private CwRecRecD selectCwRecRecD;

    /**
     * Date text captured at load and after each save or submit, so isUpdate can tell whether the
     * user changed the date.
     */
    private String date = "";

    //结算方式
    private int bankPosition = 0;

    /**
     * Signature image fetched after the details load; doPrint appends it after the text body.
     */
    private Bitmap signNameImg;

    /**
     * Comma-joined ids of detail rows to delete on the server; rebuilt by getNewInfo, sent with
     * save or submit, and reset on success.
     */
    private String deleteIds = "";

    /**
     * Detail rows behind the list; rebuilt from the server reply to the detail request and
     * extended by the document picker.
     */
    private List<CwRecRecD> cwRecRecDs = new ArrayList<CwRecRecD>();
    /**
     * did values of rows dropped when the customer is replaced; getNewInfo merges them into
     * deleteIds.
     */
    List<Integer> removes = new ArrayList<Integer>();

    /**
     * setInitValue must run before onMyViewClick, hideShowBtn and showPreLayout, because all three
     * read cwRecRec, which is only assigned there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cw_cwrecrec_rec_edit);

        // The adapter's dirty flag is static, so it is reset here to keep edits from an earlier
        // screen from marking this record as changed.
        CwRecRecDjListAdapter.isEdited = false;

        service = new CwServiceImpl(this);

        mdate = (TextView) findViewById(R.id.mdate);
        setDateView(mdate);

        bankName = (TextView) findViewById(R.id.bankName);
        wldwName = (TextView) findViewById(R.id.wldwName);
        jeAccount = (TextView) findViewById(R.id.jeAccount);

        btnSave = (Button) findViewById(R.id.btn_save);
        btn_print = (Button) findViewById(R.id.btn_print);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnCheck = (Button) findViewById(R.id.btn_check);
        btnUncheck = (Button) findViewById(R.id.btn_uncheck);
        btnDelete = (Button) findViewById(R.id.btn_delete);
        listView = (ListView) findViewById(R.id.cwPayPayd_lv_info);
        et_remark = (EditText) findViewById(R.id.et_remark);
        jePreUse = (TextView) findViewById(R.id.jePreUse);
        jePreThis = (TextView) findViewById(R.id.jePreThis);
        jePre = (TextView) findViewById(R.id.jePre);
        LayoutInflater inflater = LayoutInflater.from(this);

        //设置初始值
        setInitValue();
        //设置view的点击事件
        onMyViewClick();
        hideShowBtn(cwRecRec.getStatus());
        showPreLayout();
    }

    /**
     * Attaches click handling. The date and advance fields respond only while statusCan allows
     * editing. The customer, document and account rows are always wired, but selectKH, selectCGDJ
     * and selectBank each check the status again. refreshStatus calls this again after a status
     * change, so a record that becomes read-only loses its date and amount handlers.
     */
    public void onMyViewClick() {
        if (statusCan(cwRecRec.getStatus() + "")) {
            //单据日期
            setDateView(mdate);
            //使用预付款
            jePreUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jePreUse.setError(null);
                    showNumericalKeyboard(jePreUse);
                    // The watcher recomputes the displayed total with setJeThisAll after every
                    // change to the advance used. Each tap registers one more watcher on the same
                    // field.
                    jePreUse.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            setJeThisAll();
                        }
                    });
                }
            });
            // The advance-this-time field only opens the numeric keyboard; unlike the advance-used
            // field, it does not recompute the total.
            jePreThis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNumericalKeyboard((TextView) v);
                }
            });
        } else {
            ((View) mdate.getParent()).setOnClickListener(null);
            jePreUse.setOnClickListener(null);
            jePreThis.setOnClickListener(null);
        }

        //选择客户
        ((View) wldwName.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectKH(wldwName);
            }
        });

        ((View) findViewById(R.id.btn_newmx).getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCGDJ(v);
            }
        });

        //选择结算方式
        ((View) bankName.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBank(bankName);
            }
        });
    }

    /**
     * Fills the header from the intent extra "cwRecRec" when one was passed; otherwise it builds a
     * new draft. The screen-level visibility of the account rows is then set from the user's
     * kcSelectBank setting.
     */
    private void setInitValue() {
        cwRecRec = (CwRecRec) this.getIntent().getSerializableExtra("cwRecRec");
        cwBaseBank = new CwBaseBank();
        if (cwRecRec != null) {
            mdate.setText(cwRecRec.getMdate());
            et_remark.setText(cwRecRec.getRemark());
            wldwName.setText(cwRecRec.getWldwName());
            jePre.setText(cwRecRec.getJePre() + "");
            jePreUse.setText(cwRecRec.getJePreUse() + "");
            jePreThis.setText(cwRecRec.getJePreThis() + "");
            jeAccount.setText(NumUtil.numToStr(cwRecRec.getJeAccount()));
            //结算方式
            if (!Validation.isEmpty(cwRecRec.getBankId())) {
                // The stored bank id is a string and is converted only when non-empty, so a record
                // without an account keeps a null bankId in cwBaseBank.
                cwBaseBank.setBankId(new Integer(cwRecRec.getBankId()));
            }
            cwBaseBank.setBankName(cwRecRec.getBankName());
            bankName.setText(cwBaseBank.getBankName());
            //加载明细
            getList();

            // 设置客户ID
            selectKcBaseKh = new KcBaseKh();
            selectKcBaseKh.setJePre(cwRecRec.getJePre());
            // Integer.parseInt throws if the stored customer id is empty or not numeric, which
            // would abort onCreate.
            selectKcBaseKh.setWldwId(Integer.parseInt(cwRecRec.getWldwId()));
        } else {
            // New draft defaults: no advance use, kind 0 and status 0, which hideShowBtn and
            // statusCan treat as an editable draft.
            cwRecRec = new CwRecRec();
            cwRecRec.setIfUesPre(0);
            cwRecRec.setDjKind(0);
            cwRecRec.setStatus(0);
            cwRecRec.setBankId(this.getUserInfo().getBankId());
            cwRecRec.setOrgid(Integer.parseInt(getOrgId()));
            cwRecRec.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
            cwRecRec.setCreateDate(DateFunc.getNowString());
            //显示日期
            mdate.setText(cwRecRec.getMdate());
            // With kcSelectBank "0" the user cannot choose an account, so the user's default
            // account is used and the account rows are hidden just below.
            if ("0".equals(this.getUserInfo().getKcSelectBank())) {
                cwBaseBank.setBankId(new Integer(this.getUserInfo().getBankId()));
                cwBaseBank.setBankName(this.getUserInfo().getBankName());
            }
        }
        date = mdate.getText().toString();
        if ("0".equals(this.getUserInfo().getKcSelectBank())) {
            this.findViewById(R.id.bankNameView).setVisibility(View.GONE);
            this.findViewById(R.id.bankNameTr).setVisibility(View.GONE);
        }
    }

    /**
     * Reacts to the two advance-payment radio buttons. Choosing 0 (normal settlement) shows the
     * account rows when the user may pick one, or else falls back to the user's default account.
     * Choosing 1 (pay from advance) clears and hides the account, so getNewInfo sends a null
     * bankId.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.ifUesPre0:
                if (isChecked) {
                    cwRecRec.setIfUesPre(0);
                    if ("1".equals(this.getUserInfo().getKcSelectBank())) {
                        this.findViewById(R.id.bankNameView).setVisibility(View.VISIBLE);
                        this.findViewById(R.id.bankNameTr).setVisibility(View.VISIBLE);
                    } else {
                        cwBaseBank.setBankId(new Integer(this.getUserInfo().getBankId()));
                        cwBaseBank.setBankName(this.getUserInfo().getBankName());
                    }
                }
                break;
            case R.id.ifUesPre1:
                if (isChecked) {
                    cwRecRec.setIfUesPre(1);
                    cwBaseBank = new CwBaseBank();
                    bankName.setText("");
                    this.findViewById(R.id.bankNameView).setVisibility(View.GONE);
                    this.findViewById(R.id.bankNameTr).setVisibility(View.GONE);
                }
                break;
        }
    }


    /**
     * Builds the request payload from a clone of cwRecRec overlaid with the current view values,
     * so the held record changes only when a server reply replaces it. As a side effect it
     * rebuilds the deleteIds field from the adapter's deleted rows plus removes; for example,
     * adapter ids [12] and removes [30, 31] give "12,30,31". Non-numeric amount text makes
     * Double.parseDouble throw to the caller.
     */
    private CwRecRec getNewInfo() throws Exception {
        CwRecRec cwBilRecord = (CwRecRec) ParamUtil.cloneObject(cwRecRec);
        //客户ID
        if (selectKcBaseKh != null) {
            cwBilRecord.setJePre(selectKcBaseKh.getJePre());
            cwBilRecord.setWldwId(selectKcBaseKh.getWldwId() + "");
        }
        cwBilRecord.setOrgid(Integer.valueOf(getOrgId()));
        cwBilRecord.setMdate(mdate.getText().toString().trim());
        cwBilRecord.setWldwName(wldwName.getText().toString());
        if (!jePreUse.getText().toString().trim().equals("")) {
            cwBilRecord.setJePreUse(Double.parseDouble(jePreUse.getText().toString()));
        } else {
            cwBilRecord.setJePreUse(0D);
        }
        if (!jePreThis.getText().toString().trim().equals("")) {
            cwBilRecord.setJePreThis(Double.parseDouble(jePreThis.getText().toString()));
        } else {
            cwBilRecord.setJePreThis(0D);
        }
        cwBilRecord.setJbrUserId(Integer.parseInt(getUserInfo().getUserId()));
        cwBilRecord.setRemark(et_remark.getText() + "");
        // When kcIfCheck is "0" there is no check step, so the record is written straight with
        // status 9, the checked state in hideShowBtn.
        if ("0".equals(this.getUserInfo().getKcIfCheck())) {
            cwBilRecord.setStatus(9);
        }
        // The account is sent only for normal settlement; when paying from advance the bank id is
        // cleared.
        if (cwRecRec.getIfUesPre() == 0) {
            cwBilRecord.setBankId(cwBaseBank.getBankId() + "");
            cwBilRecord.setBankName(cwBaseBank.getBankName());
        } else {
            cwBilRecord.setBankId(null);
        }
        // 存入创建人和创建时间
        cwBilRecord.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
        cwBilRecord.setCreateDate(StringUtil.getCurrentDate());
        cwBilRecord.setCheckUserId(Integer.parseInt(getUserInfo().getUserId()));
        cwBilRecord.setCheckDate(StringUtil.getCurrentDate());

        // When no ids are collected, deleteIds keeps its previous value; it is emptied only after
        // a successful save or submit.
        if (adapter != null) {
            // 获取列表中删除的ID集添加到删除集合中
            List<Integer> deleteCwRecRecdIds = new ArrayList<Integer>();
            if (adapter.getDeleteCwRecRecdIds() != null) {
                deleteCwRecRecdIds.addAll(adapter.getDeleteCwRecRecdIds());
            }
            if (removes != null && removes.size() > 0) {
                for (Integer id : removes) {
                    deleteCwRecRecdIds.add(id);
                }
            }
            if (deleteCwRecRecdIds != null && deleteCwRecRecdIds.size() > 0) {
                deleteIds = "";
                for (Integer id : deleteCwRecRecdIds) {
                    deleteIds += id + ",";
                }
                // Drops the trailing comma left by the loop above.
                deleteIds = deleteIds.substring(0, deleteIds.length() - 1);
            }
        }
        return cwBilRecord;
    }

    /**
     * 必填项校验
     */
    public boolean isNotEmpty() {
        boolean flag = true;
        //单据日期
        if (Validation.isEmpty(mdate.getText().toString())) {
            flag = false;
            mdate.setError("日期不能为空");
        }
        if (Validation.isEmpty(wldwName.getText().toString())) {
            flag = false;
            wldwName.setError("客户不能为空");
        }
        // An account is required only for normal settlement and only when the user is allowed to
        // choose one.
        if (cwRecRec.getIfUesPre() == 0 && Validation.isEmpty(bankName.getText().toString()) && "1".equals(this.getUserInfo().getKcSelectBank())) {
            flag = false;
            bankName.setError("请选择账户");
        }
        double jePres = 0;
        if (!jePre.getText().toString().trim().equals("")) {
            jePres = Double.parseDouble(jePre.getText().toString());
        }
        double jePreUses = 0;
        if (!jePreUse.getText().toString().trim().equals("")) {
            jePreUses = Double.parseDouble(jePreUse.getText().toString());
        }
        // Advance used may not exceed the customer's advance balance; with a balance of 500 and
        // 600 entered, the field shows "不可超过500.0", because the double is printed with its
        // decimal.
        if (jePreUses > jePres) {
            flag = false;
            jePreUse.setError("不可超过" + jePres);
        }
        return flag;
    }

    //保存
    public void save(View v) throws Exception {
        if (isNotEmpty()) {
            service.requestSaveOrUpdateAll("cwRecRec_save", getNewInfo(), cwRecRecDs, deleteIds);
        }
    }

    //提交
    public void submit(View v) throws Exception {
        if (isNotEmpty()) {
            if (Validation.isEmptyList(cwRecRecDs)) {
                showToast("请录入明细数据");
            } else {
                showMyConfirmDialog("提示", "提交后不可修改，您确定吗?", new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void clickOk(ConfirmDialog dialog) {
                        dialog.dismiss();
                        try {
                            service.requestSaveOrUpdateAll("cwRecRec_submit", getNewInfo(), cwRecRecDs, deleteIds);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    //审核
    public void check(View v) throws Exception {
        openCheckForm(v);
    }

    //反审核
    public void unCheck(View v) throws Exception {
        showMyConfirmDialog("提示", "您确定要反审核?", new ConfirmDialog.DialogClickListener() {
            @Override
            public void clickOk(ConfirmDialog dialog) {
                dialog.dismiss();
                service.back(cwRecRec.getMid() + "");
            }
        });
    }

    //打开审核窗口
    public void openCheckForm(View view) throws Exception {
        // LayoutInflater 该类的主要作用是实例化Layout XML文件成为其相应的View对象
        AlertDialog.Builder builder = new AlertDialog.Builder(this); // 先得到构造器
        LayoutInflater inflater = LayoutInflater.from(this);
        View mexiuyuan = inflater.inflate(R.layout.kc_kcsale_check_win, null);
        final RadioGroup ifCheck = (RadioGroup) mexiuyuan.findViewById(R.id.ifCheck); //是否
        final TextView returnReason = (TextView) mexiuyuan.findViewById(R.id.returnReason);  //退回原因
        final LinearLayout reasonLayout = (LinearLayout) mexiuyuan.findViewById(R.id.reasonLayoutID);
        reasonLayout.setVisibility(View.INVISIBLE);
        //radiogroup 监听事件
        ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    if (checkedId == R.id.check_No) {
                        reasonLayout.setVisibility(View.VISIBLE);
                    } else if (checkedId == R.id.check_Yes) {
                        reasonLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        builder.setView(mexiuyuan);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stays 0 (reject) unless "Yes" is checked, so confirming with neither option
                // selected is treated as a rejection.
                int i = 0;
                if (ifCheck.getCheckedRadioButtonId() == R.id.check_Yes) {
                    // 审核通过
                    i = 1;
                }
                returnreason = returnReason.getText().toString(); // 退回原因

                try {
                    Field mShowing = null;
                    // The private mShowing field is looked up on the dialog's superclass only when
                    // ANDROID_VERSION is below 10; on newer versions it stays null, and dismiss
                    // closes the dialog even when the reason is missing.
                    if (ANDROID_VERSION < 10) {
                        mShowing = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        mShowing.setAccessible(true);
                    }
                    if (i == 0 && Validation.isEmpty(returnreason)) { // 选择退回
                        Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
                        if (ANDROID_VERSION < 10) {
                            // false时dismiss不关闭窗体
                            mShowing.set(dialog, false);
                        }
                        dialog.dismiss();
                    } else {
                        if (i != 0) {
                            returnreason = "";
                        }
                        // Maps the choice onto the status string sent to the server: approval
                        // sends "0", rejection sends "1".
                        saveMainForm(i != 0 ? "0" : "1");
                        if (ANDROID_VERSION < 10) {
                            mShowing.set(dialog, true);
                        }
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Restores mShowing to true before dismissing, so a dialog held open by a missing reason
        // can still be cancelled.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (ANDROID_VERSION < 10) {
                        Field mShowing = null;
                        mShowing = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        mShowing.setAccessible(true);
                        mShowing.set(dialog, true);
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //最后不可少的代码
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    //保存主表 request
    public void saveMainForm(String checkStatus) throws Exception {
        // 根据审核结果发送请求
        service.check(cwRecRec.getMid() + "", checkStatus, returnreason);
    }

    /**
     * Single callback for every service reply, dispatched on the request code. Failures show a
     * toast, except 404 replies and the signature image request. Successes update local state for
     * that request type.
     */
    @Override
    public void doRefresh(BaseMessage msg) {
        dismissProgressBarDialog();
        Acitivity_This.hideProgressDialog();
        if (!msg.isSuccess()) {
            if (!"404".equals(msg.getStatusCode()) && !"getRecSignNameImg".equals(msg.getRequestCode())) {
                showToast("操作失败:\n" + msg.getMsg());
            }
        } else {
            if ("getRecSignNameImg".equals(msg.getRequestCode())) {
                signNameImg = (Bitmap) msg.getData();
            } else if ("cwRecRec_save".equals(msg.getRequestCode())) {
                // Save and submit replies are handled the same way: clear all dirty and
                // pending-delete state, take the server's record, refresh the total and date
                // snapshot, reload details, and return 100 with the new record to the caller.
                edited = false;
                removes.clear();
                deleteIds = "";
                CwRecRecDjListAdapter.isEdited = false;
                showToast("操作成功");
                cwRecRec = (CwRecRec) msg.getData();
                date = cwRecRec.getMdate();
                jeAccount.setText(NumUtil.numToStr(cwRecRec.getJeAccount()));
                getList();
                Intent intent = new Intent();
                intent.putExtra("cwRecRec", cwRecRec);
                setResult(100, intent);
                refreshStatus();
            } else if ("cwRecRec_submit".equals(msg.getRequestCode())) {
                edited = false;
                removes.clear();
                deleteIds = "";
                CwRecRecDjListAdapter.isEdited = false;
                showToast("操作成功");
                cwRecRec = (CwRecRec) msg.getData();
                date = cwRecRec.getMdate();
                jeAccount.setText(NumUtil.numToStr(cwRecRec.getJeAccount()));
                getList();
                Intent intent = new Intent();
                intent.putExtra("cwRecRec", cwRecRec);
                setResult(100, intent);
                refreshStatus();
            } else if ("cwRecRec_check".equals(msg.getRequestCode())) {
                // Check and back replies change only the status, so the details are not reloaded.
                edited = false;
                CwRecRecDjListAdapter.isEdited = false;
                showToast("操作成功");
                cwRecRec = (CwRecRec) msg.getData();
                Intent intent = new Intent();
                intent.putExtra("cwRecRec", cwRecRec);
                setResult(100, intent);
                refreshStatus();
            } else if ("cwRecRec_back".equals(msg.getRequestCode())) {
                edited = false;
                CwRecRecDjListAdapter.isEdited = false;
                showToast("操作成功");
                cwRecRec = (CwRecRec) msg.getData();
                Intent intent = new Intent();
                intent.putExtra("cwRecRec", cwRecRec);
                setResult(100, intent);
                refreshStatus();
            } else if ("cwRecRecD_list".equals(msg.getRequestCode())) {
                this.dismissProgressBarDialog();
                List<CwDj> cwRecRecDJs = (List<CwDj>) msg.getData();
                cwRecRecDs.clear();
                double djNoPay = 0;
                for (CwDj djs : cwRecRecDJs) {
                    CwRecRecD cwRecRecD = new CwRecRecD();
                    cwRecRecD.setDid(djs.getDID());
                    //设置单据Id
                    cwRecRecD.setDjId(djs.getDJID());
                    //设置单据编号
                    cwRecRecD.setMcode(djs.getDJCODE());
                    cwRecRecD.setSjCode(djs.getDJCODE());

                    // 设置单据类型
                    cwRecRecD.setDjKind(djs.getDJKIND());

                    //设置实收
                    cwRecRecD.setJeThis(djs.getJETHIS());
                    //设置折扣金额
                    cwRecRecD.setJeDis(djs.getJE_DIS());
                    //设置未收金额
                    cwRecRecD.setJeNoPay(djs.getJE_NOPAY());
                    //设置单据金额
                    cwRecRecD.setJeAccount(djs.getJEACCOUNT());
                    cwRecRecD.setDjName(djs.getDJNAME());
                    cwRecRecD.setMdate(djs.getDJDATE());
                    cwRecRecD.setPsDate(djs.getPS_DATE());
                    cwRecRecD.setSlPackagePs(djs.getSL_PACKAGE_PS());
                    // 添加到listView
                    cwRecRecDs.add(cwRecRecD);
                    djNoPay += djs.getJE_NOPAY();
                }
                if (djNoPay < 0) {
                    Intent intent = new Intent(this, CwRecRetAddActivity.class);
                    intent.putExtra("cwRecRec", cwRecRec);
                    startActivityForResult(intent, 1);
                    finish();
                }
                // Fetched for every detail load; a failure is not reported because doRefresh skips
                // the toast for this request code.
                service.getSignNameImg("getRecSignNameImg", cwRecRec.getMid() + "");
                refreshMXListView();
            } else if ("cwRecRec_delete".equals(msg.getRequestCode())) {
                try {
                    Intent intent = new Intent();
                    setResult(100, intent);
                    finish();
                } catch (Exception e) {

                }
            }
        }
    }


    /**
     * @param v
     * @Description: 选择明细
     * @return: void
     */
    public void selectCGDJ(View v) {
        if (!statusCan(cwRecRec.getStatus() + "")) {
            return;
        }
        boolean flag = true;
        //客户
        if (Validation.isEmpty(wldwName.getText().toString())) {
            wldwName.setError("请先选择客户");
            flag = false;
        }
        if (flag) {
            Intent intent = new Intent(this, CwRecRecDJSelectActivity.class);
            intent.putExtra("wldwId", selectKcBaseKh.getWldwId() + "");
            startActivityForResult(intent, 0);
        }
    }

    /**
     * 选择客户
     *
     * @param v
     */
    public void selectKH(View v) {
        // Only kinds 0 and 2 allow the customer to be changed; other kinds return without opening
        // the picker.
        if (cwRecRec.getDjKind() == 0 || cwRecRec.getDjKind() == 2) {
        } else {
            return;
        }
        if (!statusCan(cwRecRec.getStatus() + "")) {
            return;
        }
        Intent intent = new Intent(this, KcBaseKhSelectActivity.class);
        startActivityForResult(intent, 7);
    }

    /**
     * 重设listView的高度
     */
    public void resetListViewHeight() {
        // Called after each adapter swap so the list height matches the new row count.
        super.resetListViewHeight(listView);
    }

    /**
     * @Title: getList
     * @Description: 加载列表
     * @return: void
     */
    public void getList() {
        if (cwRecRec == null) {
            return;
        }
        showProgressBarDialog();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mid", cwRecRec.getMid().toString()));
        service.doMyExcute("cwRecRecD_list", params, CwDj.class);
    }

    /**
     * 判断是否存在与明细表
     *
     * @param djId
     * @return
     */
    private boolean isExist(String djId) {
        boolean flag = false;

        for (CwRecRecD cwRecRecD : cwRecRecDs) {
            if ((cwRecRecD.getDjId() + "").equals(djId)) {
                flag = true;
                break;
            }
        }
        return flag;
    }


    /**
     * @return
     * @Description: 合计金额
     * @return: double
     */
    public double getJeThisAll() {
        double jeThisAll = 0;
        for (CwRecRecD cwRecRecD : cwRecRecDs) {
            jeThisAll += cwRecRecD.getJeThis();
        }
        return jeThisAll;
    }


    /**
     * Shows the detail total minus the advance used, as an unformatted double; rows of 300 and 200
     * with 100 of advance show "400.0". An empty advance field counts as 0.
     */
    public double setJeThisAll() {
        double jeThisAll = getJeThisAll();
        double jePreUserReb = 0;
        if (!jePreUse.getText().toString().equals("")) {
            jePreUserReb = Double.parseDouble(jePreUse.getText().toString());
        }
        jeThisAll = jeThisAll - jePreUserReb;

        jeAccount.setText(jeThisAll + "");
        return jeThisAll;
    }


    //选择结算方式
    public void selectBank(View v) {
        if (statusCan(cwRecRec.getStatus() + "")) {
            Intent intent = new Intent(this, CwBaseBankSelectActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECTBANK);
        }
    }


    /**
     * Copies the chosen customer and account into cwRecRec when they are set, opens the refund
     * screen with that record and closes this one.
     */
    private void toCwRet() {
        Intent intent = new Intent(this, CwRecRetAddActivity.class);
        if (selectKcBaseKh != null && !Validation.isEmpty(selectKcBaseKh.getWldwId())) {
            cwRecRec.setWldwId(selectKcBaseKh.getWldwId() + "");
            cwRecRec.setWldwName(selectKcBaseKh.getWldwName());
        }
        if (cwBaseBank != null && !Validation.isEmpty(cwBaseBank.getBankId())) {
            cwRecRec.setBankId(cwBaseBank.getBankId() + "");
            cwRecRec.setBankName(cwBaseBank.getBankName());
        }
        intent.putExtra("cwRecRec", cwRecRec);
        startActivity(intent);
        finish();
    }

    /**
     * 所选单据含退款单据时，提示重选或转到退款
     */
    private void showNextDialog() {
        showMyConfirmDialog("提示", "所选单据中含有退款单据", "重选", new ConfirmDialog.DialogClickListener() {
            @Override
            public void clickOk(ConfirmDialog dialog) {
                selectCGDJ(null);
            }
        }, "去退款", new ConfirmDialog.DialogClickCancelListener() {
            @Override
            public void clickCancel(ConfirmDialog dialog) {
                toCwRet();
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 1) {
            ArrayList<CwDj> chooseList = (ArrayList<CwDj>) (data.getSerializableExtra("CwRecDjList"));
            // A single chosen document with a negative unpaid amount rejects the whole selection:
            // no rows are added and the reselect or refund dialog is shown instead.
            for (CwDj dj : chooseList) {
                if (dj.getJE_NOPAY() < 0) {
                    showNextDialog();
                    return;
                }
            }
            for (CwDj dj : chooseList) {
                // New rows default to collecting the full unpaid amount; a document with 120
                // unpaid gets 120 as its amount this time. Documents already in the list are
                // skipped.
                if (!isExist(dj.getDJID() + "")) {
                    CwRecRecD cwRecRecD = new CwRecRecD();
                    // 设置单据Id
                    cwRecRecD.setDjId(dj.getDJID());
                    // 设置单据编号
                    cwRecRecD.setMcode(dj.getDJCODE());
                    // 单据类型
                    cwRecRecD.setDjKind(dj.getDJKIND());
                    // 本次收款
                    cwRecRecD.setJeThis(dj.getJE_NOPAY());
                    // 未收
                    cwRecRecD.setJeNoPay(dj.getJE_NOPAY());
                    // 单据金额
                    cwRecRecD.setJeAccount(dj.getJEACCOUNT());
                    cwRecRecD.setDjName(dj.getDJNAME());
                    cwRecRecD.setMdate(dj.getDJDATE());
                    cwRecRecD.setJeThis(dj.getJE_NOPAY());
                    // 添加到listView
                    cwRecRecDs.add(cwRecRecD);
                }
            }
            refreshMXListView();
            edited = true;
            setJeThisAll();
        }

        if (requestCode == 7 && resultCode == 100) {
            final KcBaseKh chosenKh = (KcBaseKh) data.getSerializableExtra("kcBaseKh");
            String currentName = wldwName.getText().toString();
            // With no customer yet, the choice applies at once and resets advance used to 0. A
            // different name asks for confirmation first, because the existing rows are discarded.
            // Picking the same name again changes nothing.
            if (Validation.isEmpty(currentName)) {
                selectKcBaseKh = chosenKh;
                wldwName.setText(selectKcBaseKh.getWldwName());
                jePre.setText(selectKcBaseKh.getJePre() + "");
                jePreUse.setText("0");
                cwRecRec.setJePre(selectKcBaseKh.getJePre());
                cwRecRec.setJePreUse(0D);
                wldwName.setError(null);
                wldwName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
                edited = true;

                showPreLayout();
            } else if (!currentName.equals(chosenKh.getWldwName())) {
                showMyConfirmDialog("提示", "替换客户会把相应的明细资料删除，是否继续？", new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void clickOk(ConfirmDialog dialog) {
                        dialog.dismiss();
                        selectKcBaseKh = chosenKh;
                        wldwName.setError(null);
                        jePre.setText(selectKcBaseKh.getJePre() + "");
                        jePreUse.setText("0");
                        cwRecRec.setJePre(selectKcBaseKh.getJePre());
                        cwRecRec.setJePreUse(0D);
                        wldwName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
                        wldwName.setText(selectKcBaseKh.getWldwName());
                        if (cwRecRecDs != null && cwRecRecDs.size() > 0) {
                            for (CwRecRecD cwRecRecD : cwRecRecDs) {
                                // The dropped rows' did values are queued in removes, so the next
                                // save or submit deletes them on the server.
                                removes.add(cwRecRecD.getDid());
                            }
                        }
                        cwRecRecDs.clear();
                        adapter = new CwRecRecDjListAdapter(Acitivity_This, cwRecRecDs);
                        listView.setAdapter(adapter);
                        refreshMXListView();
                        edited = true;
                        setJeThisAll();

                        showPreLayout();
                    }
                });
            }
        }

        // Takes the picked account and clears any "choose an account" error left by validation.
        if (requestCode == REQUEST_CODE_SELECTBANK && resultCode == 100) {
            // 打开新界面返回数据
            cwBaseBank = (CwBaseBank) data.getSerializableExtra("cwBaseBank");
            bankName.setText(cwBaseBank.getBankName());
            edited = true;
            bankName.setError(null);
            bankName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
        }
    }

    /**
     * Shows the advance-balance and advance-used rows when the customer has an advance balance or
     * some advance has been used; otherwise hides them. Any exception is printed and the rows stay
     * as they were.
     */
    public void showPreLayout() {
        try {
            if (cwRecRec.getJePre() > 0 || cwRecRec.getJePreUse() > 0) {
                findViewById(R.id.line_je_PreUser).setVisibility(View.VISIBLE);
                findViewById(R.id.row_je_PreUser).setVisibility(View.VISIBLE);
                findViewById(R.id.line_je_Pre).setVisibility(View.VISIBLE);
                findViewById(R.id.row_je_Pre).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.line_je_PreUser).setVisibility(View.GONE);
                findViewById(R.id.row_je_PreUser).setVisibility(View.GONE);
                findViewById(R.id.line_je_Pre).setVisibility(View.GONE);
                findViewById(R.id.row_je_Pre).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新当前状态
     */
    public void refreshStatus() {
        hideShowBtn(cwRecRec.getStatus());
        onMyViewClick();
        refreshMXListView();
    }

    /**
     * 依照状态刷新明细列表
     *
     */
    protected void refreshMXListView() {
        adapter = new CwRecRecDjListAdapter(Acitivity_This, cwRecRecDs, statusCan(cwRecRec.getStatus() + ""));
        listView.setAdapter(adapter);
        resetListViewHeight();
    }

    /**
     * @param status
     * @Title: hideShowBtn
     * @Description: 加载废弃、审核、保存、打印、审核和反审核按钮
     * @return: void
     */
    public void hideShowBtn(Integer status) {
        if ("0".equals(this.getUserInfo().getKcIfCheck())) {
            return;
        }
        // Kinds 1 and 9 hide the four workflow buttons but leave print and delete unchanged.
        if (cwRecRec.getDjKind() == 1 || cwRecRec.getDjKind() == 9) {
            btnSave.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
            btnCheck.setVisibility(View.GONE);
            btnUncheck.setVisibility(View.GONE);
        } else {
            btnSave.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
            btnCheck.setVisibility(View.GONE);
            btnUncheck.setVisibility(View.GONE);
            btn_print.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);

            if (status == 0 || -1 == status) {
                if (Rights.isGranted("/cw/cwRecRec!update.action*")) {
                    btnSave.setVisibility(View.VISIBLE);
                }
                if (Rights.isGranted("/cw/cwRecRec!submit.action*")) {
                    btnSubmit.setVisibility(View.VISIBLE);
                }
                if (!Validation.isEmpty(cwRecRec.getMid()) && Rights.isGranted("/cw/cwRecRec!delete.action*")) // 有主键ID时出现
                {
                    btnDelete.setVisibility(View.VISIBLE);
                }
            } else if (status == 1) {  //已提交
                if (Rights.isGranted("/cw/cwRecRec!check.action*")) {
                    btnCheck.setVisibility(View.VISIBLE);
                }
                btn_print.setVisibility(View.VISIBLE);
            } else if (status == 9) { //已审核
                if (Rights.isGranted("/cw/cwRecRec!back.action*")) {
                    btnUncheck.setVisibility(View.VISIBLE);
                }
                btn_print.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The status argument is not read; the result comes from cwRecRec's current status. With the
     * check workflow on (kcIfCheck "1"), only statuses 0 and -1 are editable; otherwise every
     * status is.
     */
    public boolean statusCan(String status) {
        if ("1".equals(this.getUserInfo().getKcIfCheck())) {
            if ("0".equals(cwRecRec.getStatus() + "") || "-1".equals(cwRecRec.getStatus() + "")) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Reports unsaved changes. A date that differs from the snapshot, or the adapter's static
     * flag, marks the record edited, and the result is the edited flag.
     */
    @Override
    public boolean isUpdate() {
        if (!date.equals(mdate.getText().toString())) {
            edited = true;
        }
        if (CwRecRecDjListAdapter.isEdited) {
            edited = true;
        }
        if (Validation.isEmpty(cwRecRec.getMid())) {
            if (!edited) {
                return false;
            }
        }
        return edited;
    }


    /**
     * @throws Exception
     * @Title: doPrint
     * @Description: 打印
     * @return: void
     */
    public void doPrint(View v) throws Exception {

        cwRecRec.setOrgName(this.getUserInfo().getOrgName());
        cwRecRec.setTel(this.getUserInfo().getOrgTel());
        String content = PrintDataUtil.SetRecPrintData(cwRecRec, cwRecRecDs).getContent();
        content = content.replace("@", "\n");
        addPrintContent(content);
        addPrintContent(signNameImg);
        addPrintLine(3);
        print();
    }


    /**
     * 【注】删除单据，允许【未提交】的单据被删除，已提交，已审核的单据不允许删除。
     * @Title: deleteVo
     * @Description: 删除
     * @return: void
     */
    public void deleteVo(View v) {
        try {
            if (Rights.isGranted("/cw/cwRecRec!delete.action*")) {

                final String kcIfCheck = this.getUserInfo().getKcIfCheck();
                if ("1".equals(kcIfCheck)) {
                    if (!"-1".equals(cwRecRec.getStatus() + "") && !"0".equals((cwRecRec.getStatus()) + "")) {
                        this.showToast("【已提交】、【已审核】状态不允许删除!");
                        return;
                    }
                }

                showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void clickOk(ConfirmDialog dialog) {
                        dialog.dismiss();
                        List<NameValuePair> params = ParamUtil.getParamList(cwRecRec, null);
                        params.add(new BasicNameValuePair("mid", cwRecRec.getMid().toString()));
                        if ("0".equals(kcIfCheck)) {
                            params.add(new BasicNameValuePair("kcIfCheck", "0"));
                        }
                        service.doMyExcute("cwRecRec_delete", params, CwRecRec.class);
                    }
                });
            } else {
                this.showToast("您没有权限");
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error("deleteVo", e);
        }
    }


}
