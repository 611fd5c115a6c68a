/*
 * Edits one receipt document and moves it through its workflow. The master record arrives as the
 * serializable "cwRecRec" intent extra, or a fresh one is built; its detail lines are then loaded
 * from the service, and the user can save, submit, check, uncheck, delete and print it. Every
 * service reply arrives asynchronously in doRefresh, which branches on the request code, adopts
 * the server's copy of the master and calls refreshStatus, so buttons, click handlers and list
 * editability follow the new status. Shared state is cwRecRec, the cwRecRecDs detail list, the
 * pending removal ids in removes and deleteIds, and the dirty flags read by isUpdate. statusCan
 * treats status 0 and -1 as editable, but when the user's kcIfCheck is not "1" every status is
 * editable.
 */
package com.alterel.bussiness.cw.cwRecCharge.activity;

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

import com.alterel.bussiness.cw.cwRecCharge.adapter.CwRecCharSKFinishDListAdapter;
import com.alterel.bussiness.cw.cwRecCharge.service.CwRecCharSKServiceImpl;
import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cw.cwpaypay.entity.CwDj;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRecD;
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
 * 收款完成详情页面
 * @description
 */
public class CwRecCharSKFinishEditActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private AlertDialog.Builder builder;// 弹框
    /**
     * Request code for the bank picker; onActivityResult acts on it only when the result code is
     * also 100.
     */
    public static final int REQUEST_CODE_SELECTBANK = 90;
    /**
     * Bank that getNewInfo copies into the outgoing record only while ifUesPre is 0; choosing the
     * prepaid option replaces it with an empty CwBaseBank.
     */
    private CwBaseBank cwBaseBank;// 选择银行
    private CwRecRec cwRecRec;// 主表实体

    private TextView mdate;// 日期
    private TextView wldwName;// 客户名称
    private TextView jeAccount;// 金额
    private EditText et_remark;// 备注
    private TextView jePreUse;// 使用预收余额
    private TextView jePreThis;// 本次余额
    private TextView jePre;// 预收余额
    private TextView bankName;// 银行
    private EditText jeDetail;
    private int bankPosition = 0;

    /**
     * Customer whose jePre and wldwId getNewInfo copies onto the saved copy; built from the record
     * when editing and replaced by each customer-picker result.
     */
    private KcBaseKh selectKcBaseKh;//  客户
    /**
     * Dirty flag raised by customer or bank picks and by isUpdate; successful save, submit, check
     * and uncheck replies lower it.
     */
    private boolean edited = false;
    private Button btnSave;// 保存
    private Button btnSubmit;// 提交
    private Button btnCheck;// 审核
    private Button btnUncheck;// 反审核
    private Button btnDelete;// 删除
    private Button btn_print;//打印

    /**
     * Signature bitmap fetched after every detail query and printed after the text in doPrint; it
     * stays null until a getRecSignNameImg reply succeeds.
     */
    private Bitmap bm0;//签名
    /**
     * Kept so each tap can remove the previous watcher before adding a new one; without that,
     * watchers would pile up and setJeThisAll would run once per tap on every edit.
     */
    private TextWatcher jePreUseWatcher;// 使用预收余额监听

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cw_rec_czsk_char_sk_finish_edit);
        // isEdited is static, so it outlives earlier screens; resetting it keeps a previous edit
        // from making isUpdate report changes here.
        CwRecCharSKFinishDListAdapter.isEdited = false;
        service = new CwRecCharSKServiceImpl(this);
        // The date view is bound through the base class's setDateView before any values are
        // loaded.
        setDateView(mdate = (TextView) findViewById(R.id.mdate));// 日期
        bankName = (TextView) findViewById(R.id.bankName);// 银行
        wldwName = (TextView) findViewById(R.id.wldwName);// 客户名称
        jeAccount = (TextView) findViewById(R.id.jeAccount);// 金额
        btnSave = (Button) findViewById(R.id.btn_save);// 保存
        btn_print = (Button) findViewById(R.id.btn_print);// 打印
        btnSubmit = (Button) findViewById(R.id.btn_submit);// 提交
        btnCheck = (Button) findViewById(R.id.btn_check);// 审核
        btnUncheck = (Button) findViewById(R.id.btn_uncheck);// 反审核
        btnDelete = (Button) findViewById(R.id.btn_delete);// 删除

        listView = (ListView) findViewById(R.id.cwPayPayd_lv_info);// 明细信息
        et_remark = (EditText) findViewById(R.id.et_remark);// 备注
        jePreUse = (TextView) findViewById(R.id.jePreUse);// 使用预收余额
        jePreThis = (TextView) findViewById(R.id.jePreThis);// 本次余额
        jePre = (TextView) findViewById(R.id.jePre);// 预收余额

        LayoutInflater.from(this);
        // setInitValue must run first, because onMyViewClick, hideShowBtn and showPreLayout all
        // read cwRecRec, which is assigned only there.
        setInitValue();// 初始化加载
        onMyViewClick();// 控件点击事件
        hideShowBtn(cwRecRec.getStatus());// 根据状态显示隐藏按钮
        showPreLayout();// 是否显示预收余额
    }

    /**
     * 控件点击事件
     * @description
     */
    public void onMyViewClick() {
        // The date, used-prepaid and balance fields become clickable only for djKind 0 or 2 and
        // while statusCan allows edits. Otherwise their listeners are cleared, so the
        // refreshStatus call after a submit or check locks them.
        if ((cwRecRec.getDjKind() == 0 || cwRecRec.getDjKind() == 2) && statusCan(cwRecRec.getStatus() + "")) {
            setDateView(mdate);// 日期控件点击
            jePreUse.setOnClickListener(new View.OnClickListener() {// 输入框的点击，不弹输入法
                @Override
                public void onClick(View v) {
                    jePreUse.setError(null);
                    showNumericalKeyboard(jePreUse);
                    // 使用预收余额
                    jePreUse.removeTextChangedListener(jePreUseWatcher);
                    jePreUse.addTextChangedListener(jePreUseWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Each change to the used-prepaid amount recomputes jeAccount as the
                            // detail sum minus that amount.
                            setJeThisAll();
                        }
                    });
                }
            });
            jePreThis.setOnClickListener(new View.OnClickListener() {//输入框点击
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

        ((View) bankName.getParent()).setOnClickListener(new View.OnClickListener() {  // 选择银行
            @Override
            public void onClick(View v) {
                selectBank(bankName);
            }
        });
    }

    /**
     * 初始化值
     */
    private void setInitValue() {
        cwRecRec = (CwRecRec) getIntent().getSerializableExtra("cwRecRec");
        cwBaseBank = new CwBaseBank();
        if (cwRecRec != null) {// 修改
            mdate.setText(cwRecRec.getMdate());// 日期
            et_remark.setText(cwRecRec.getRemark());
            wldwName.setText(cwRecRec.getWldwName());
            // The prepaid values are shown by string concatenation, so a double appears as, for
            // example, "0.0". jeAccount is formatted by NumUtil.numToStr instead.
            jePre.setText(cwRecRec.getJePre() + "");// 预收余额
            jePreUse.setText(cwRecRec.getJePreUse() + "");
            jePreThis.setText(cwRecRec.getJePreThis() + ""); // 本次余额
            jeAccount.setText(NumUtil.numToStr(cwRecRec.getJeAccount()));// 金额

            // The bank id is set only when the record carries one; new Integer throws
            // NumberFormatException on non-numeric text.
            if (!Validation.isEmpty(cwRecRec.getBankId())) {
                cwBaseBank.setBankId(new Integer(cwRecRec.getBankId()));
            }
            cwBaseBank.setBankName(cwRecRec.getBankName());// 银行
            bankName.setText(cwBaseBank.getBankName());

            // Starts the asynchronous detail query; the lines are filled in by the
            // cwreccharsk_getSKdlist branch of doRefresh.
            getList();
            selectKcBaseKh = new KcBaseKh();
            selectKcBaseKh.setJePre(cwRecRec.getJePre());
            // The record stores the customer id as a string, so it is parsed back into the int
            // that KcBaseKh holds.
            selectKcBaseKh.setWldwId(Integer.parseInt(cwRecRec.getWldwId()));// 客户组件
        } else {// 新增
            // A new record starts with no prepaid use, djKind 0 and status 0, which onMyViewClick
            // and statusCan treat as editable. It also takes the user's bank, org and creator.
            cwRecRec = new CwRecRec();
            cwRecRec.setIfUesPre(0);
            cwRecRec.setDjKind(0);
            cwRecRec.setStatus(0);
            cwRecRec.setBankId(getUserInfo().getBankId());
            cwRecRec.setOrgid(Integer.parseInt(getOrgId()));
            cwRecRec.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
            cwRecRec.setCreateDate(DateFunc.getNowString());
            mdate.setText(cwRecRec.getMdate());

            // With kcSelectBank "0" the user cannot pick a bank, so the user's own bank is used
            // and the bank rows are hidden below.
            if ("0".equals(getUserInfo().getKcSelectBank())) {
                cwBaseBank.setBankId(new Integer(getUserInfo().getBankId()));
                cwBaseBank.setBankName(getUserInfo().getBankName());
            }
        }

        // Baseline date that isUpdate compares with the current date text to detect an edit;
        // doRefresh refreshes it after a save or submit.
        date = mdate.getText().toString();

        /** 显隐收款账户行*/
        if ("0".equals(getUserInfo().getKcSelectBank())) {
            findViewById(R.id.bankNameView).setVisibility(View.GONE);
            findViewById(R.id.bankNameTr).setVisibility(View.GONE);
        }

    }

    /**
     * 是否使用预收款
     * @description
     */

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // For ifUesPre0, the bank rows are shown again when bank selection is enabled, and
        // otherwise the bank resets to the user's own. For ifUesPre1, the bank is cleared and its
        // rows hidden, so getNewInfo sends a null bank id.
        switch (buttonView.getId()) {
            case R.id.ifUesPre0:
                if (isChecked) {
                    cwRecRec.setIfUesPre(0);
                    /** 显隐收款账户行*/
                    if("1".equals(getUserInfo().getKcSelectBank())){
                        findViewById(R.id.bankNameView).setVisibility(View.VISIBLE);
                        findViewById(R.id.bankNameTr).setVisibility(View.VISIBLE);
                    } else {
                        cwBaseBank.setBankId(new Integer(getUserInfo().getBankId()));
                        cwBaseBank.setBankName(getUserInfo().getBankName());
                    }
                }
                break;
            case R.id.ifUesPre1:
                if (isChecked) {
                    cwRecRec.setIfUesPre(1);
                    cwBaseBank = new CwBaseBank();
                    bankName.setText("");
                    /** 显隐收款账户行*/
                    findViewById(R.id.bankNameView).setVisibility(View.GONE);
                    findViewById(R.id.bankNameTr).setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reason typed in the check dialog; it is emptied on approval and passed to service.check by
     * saveMainForm.
     */
    private String returnreason;//返回原因
    /**
     * Date text captured when the record was loaded or last saved; isUpdate raises edited when
     * mdate differs from it.
     */
    private String date = "";

    /**
     * 获取填写后的主表数据
     * @return
     * @throws Exception
     */
    private CwRecRec getNewInfo() throws Exception {
        // Builds the outgoing record on a clone, so the values sent never alter cwRecRec; on
        // success doRefresh replaces cwRecRec with the record the server returns.
        CwRecRec cwRecPayNew = (CwRecRec) ParamUtil.cloneObject(cwRecRec);

        if (selectKcBaseKh != null) {
            cwRecPayNew.setJePre(selectKcBaseKh.getJePre());
            cwRecPayNew.setWldwId(selectKcBaseKh.getWldwId() + "");
        }
        cwRecPayNew.setOrgid(Integer.valueOf(getOrgId()));
        cwRecPayNew.setMdate(mdate.getText().toString().trim());
        cwRecPayNew.setWldwName(wldwName.getText().toString());
        // An empty field becomes 0. Non-numeric text throws NumberFormatException, which save
        // passes on to its caller and submit turns into a failure toast.
        if (!jePreUse.getText().toString().trim().equals("")) {// 使用预收余额
            cwRecPayNew.setJePreUse(Double.parseDouble(jePreUse.getText().toString()));
        } else {
            cwRecPayNew.setJePreUse(0d);
        }
        if (!jePreThis.getText().toString().trim().equals("")) {// 本次余额
            cwRecPayNew.setJePreThis(Double.parseDouble(jePreThis.getText().toString()));
        } else {
            cwRecPayNew.setJePreThis(0d);
        }
        cwRecPayNew.setJbrUserId(Integer.parseInt(getUserInfo().getUserId()));
        cwRecPayNew.setRemark("" + et_remark.getText());
        // When kcIfCheck is "0" there is no separate check step, so the saved record is sent with
        // status 9 straight away.
        if ("0".equals(getUserInfo().getKcIfCheck())) {
            cwRecPayNew.setStatus(9);
        }
        // The bank decision reads ifUesPre from cwRecRec, which onCheckedChanged keeps up to date,
        // rather than from the clone.
        if (cwRecRec.getIfUesPre() == 0) {
            cwRecPayNew.setBankId(cwBaseBank.getBankId() + "");
            cwRecPayNew.setBankName(cwBaseBank.getBankName());
        } else {
            cwRecPayNew.setBankId(null);
        }
        // The creator, checker and both dates are set to the current user and current date on
        // every call, whatever values the record held before.
        cwRecPayNew.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
        cwRecPayNew.setCreateDate(StringUtil.getCurrentDate());
        cwRecPayNew.setCheckUserId(Integer.parseInt(getUserInfo().getUserId()));
        cwRecPayNew.setCheckDate(StringUtil.getCurrentDate());
        // 删除明细
        if (null != adapter) {
            // deleteIds is rebuilt on each call from the adapter's deleted ids plus the ids
            // gathered in removes, then joined with commas and the trailing comma dropped.
            // Example: adapter [5] and removes [7, 8] give "5,7,8"; with no ids it stays "".
            this.deleteIds = "";
            List<Integer> deleteCwRecRecdIds = new ArrayList<Integer>(this.adapter.getDeleteCwRecRecdIds());
            if (null != removes && removes.size() > 0) {
                for (Integer id : removes)
                    deleteCwRecRecdIds.add(id);
            }
            if (null != deleteCwRecRecdIds && deleteCwRecRecdIds.size() > 0) {
                for (Integer idd : deleteCwRecRecdIds) {
                    this.deleteIds += idd + ",";
                }
                this.deleteIds = this.deleteIds.substring(0, this.deleteIds.length() - 1);
            }
        }
        return cwRecPayNew;
    }

    /**
     * 校验
     * @return
     */
    public boolean isNotEmpty() {
        // Each failing check marks its field and the method keeps going, so several errors can
        // show at once.
        boolean isNotEmpty = true;
        if (Validation.isEmpty(mdate.getText().toString())) {
            mdate.setError("日期不能为空");
            isNotEmpty = false;
        }
        if (Validation.isEmpty(wldwName.getText().toString())) {
            wldwName.setError("客户不能为空");
            isNotEmpty = false;
        }

        // 校验银行
        if (cwRecRec.getIfUesPre() == 0 && Validation.isEmpty(bankName.getText().toString()) && "1".equals(getUserInfo().getKcSelectBank())) {
            bankName.setError("请选择账户");
            isNotEmpty = false;
        }
        double jePreMax = 0d;
        if (!jePre.getText().toString().trim().equals("")) {
            jePreMax = Double.parseDouble(jePre.getText().toString());
        }
        double jePreUseMax = 0d;
        if (!jePreUse.getText().toString().trim().equals("")) {
            jePreUseMax = Double.parseDouble(jePreUse.getText().toString());
        }

        // The used prepaid amount may not exceed the available balance. Example: jePre "100" and
        // jePreUse "150" fail with the message "不可超过100.0".
        if (jePreUseMax > jePreMax) {
            jePreUse.setError("不可超过" + jePreMax);
            isNotEmpty = false;
        }
        return isNotEmpty;
    }

    /**
     * 保存
     * @param v
     * @throws Exception
     */
    public void save(View v) throws Exception {
        // Nothing is sent unless validation passes; the reply is handled by doRefresh under
        // "cwreccharsk_editSK".
        if (isNotEmpty()) {
            service.requestSaveOrUpdateAll("cwreccharsk_editSK", getNewInfo(), this.cwRecRecDs,
                    deleteIds);
        }

    }

    /**
     * 提交
     * @param v
     * @throws Exception
     */
    public void submit(View v) throws Exception {
        if (isNotEmpty()) {
            // Submitting needs at least one detail line and a confirmation. getNewInfo runs inside
            // the OK handler, so it reads the field values at the moment of confirmation.
            if (Validation.isEmptyList(this.cwRecRecDs)) {
                showToast("请录入明细数据");
                return;
            }
            showMyConfirmDialog("提示", "提交后不可修改，您确定吗?", new ConfirmDialog.DialogClickListener() {
                @Override
                public void clickOk(ConfirmDialog dialog) {
                    dialog.dismiss();
                    try {
                        service.requestSaveOrUpdateAll("cwreccharsk_submitSK", getNewInfo(),
                                cwRecRecDs, deleteIds);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("操作失败:\n" + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 审核
     * @param v
     * @throws Exception
     */
    public void check(View v) throws Exception {
        // Checking always goes through the dialog in openCheckForm, which collects approval and a
        // reason.
        openCheckForm(v);
    }

    /**
     * 反审核
     * @param v
     * @throws Exception
     */
    public void unCheck(View v) throws Exception {
        showMyConfirmDialog("提示", "您确定要反审核?", new ConfirmDialog.DialogClickListener() {
            @Override
            public void clickOk(ConfirmDialog dialog) {
                dialog.dismiss();
                // Only the master id is sent for the uncheck request, after the user confirms.
                service.back("" + cwRecRec.getMid());
            }
        });
    }

    /**
     * 弹框审核
     * @param v
     * @throws Exception
     */
    public void openCheckForm(final View v) throws Exception {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.kc_kcsale_check_win, null);
        final RadioGroup ifCheck = (RadioGroup) view.findViewById(R.id.ifCheck);
        final TextView returnReason = (TextView) view.findViewById(R.id.returnReason);
        final LinearLayout reasonLayout = (LinearLayout) view.findViewById(R.id.reasonLayoutID);
        // The reason row is hidden at first and shown only while the "not approved" button is
        // checked.
        reasonLayout.setVisibility(View.INVISIBLE);
        ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.check_No:
                        reasonLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.check_Yes:
                        reasonLayout.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int checkResult;//判断选择的是否通过：1通过，0不通过
                // Any selection other than check_Yes, including none at all, counts as not
                // approved.
                if (ifCheck.getCheckedRadioButtonId() == R.id.check_Yes) {
                    checkResult = 1;
                } else {
                    checkResult = 0;
                }
                returnreason = returnReason.getText().toString();
                try {
                    //反射获取AlertDialog实例
                    Field field = null;
                    // The private mShowing field is reached by reflection only when
                    // ANDROID_VERSION is below 10.0. Otherwise field stays null, and every later
                    // field.set is guarded by the same condition.
                    if (ANDROID_VERSION < 10.0) {
                        field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                    }
                    //如果不通过，则填写原因
                    if (checkResult == 0 && Validation.isEmpty(returnreason)) {
                        Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
                        if (ANDROID_VERSION < 10.0) {
                            field.set(dialog, false);//mShowing = false;这样才能让AlertDialog显示
                        }
                        dialog.dismiss();

                    } else {
                        if (checkResult != 0) {
                            returnreason = "";
                        }
                        // The value sent is inverted relative to checkResult. Example: check_Yes
                        // gives checkResult 1 and sends "0", while a rejection with a reason sends
                        // "1".
                        saveMainForm(checkResult != 0 ? "0" : "1");
                        if (ANDROID_VERSION < 10.0) {
                            field.set(dialog, true);//mShowing = true;这样dismiss才能关闭弹框
                        }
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
                    if (ANDROID_VERSION < 10.0) {
                        //反射获取AlertDialog实例
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, true);//mShowing = true;这样dismiss才能关闭弹框
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // The dialog is built anew on every call, so the radio choice and reason start empty each
        // time.
        builder.create().show();
    }


    /**
     * 审核、不通过
     * @param value
     * @return
     * @throws Exception
     */
    public void saveMainForm(String value) throws Exception {
        // The master id, the "0" or "1" value and the last captured returnreason go to the service
        // in one call.
        service.check(cwRecRec.getMid() + "", value, returnreason);
    }


    /** LIST控制 */
    private CwRecCharSKFinishDListAdapter adapter;
    /**
     * Detail lines shared with the adapter. They are rebuilt from each detail query, cleared when
     * the customer is replaced, and sent with every save and submit.
     */
    private List<CwRecRecD> cwRecRecDs = new ArrayList<CwRecRecD>();// 明细信息
    private CwRecCharSKServiceImpl service;
    /**
     * Comma-separated ids of detail lines to delete; getNewInfo rebuilds it before each send.
     */
    private String deleteIds = "";
    private ListView listView;
    private CwRecRecD selectCwRecRecD;

    public CwRecCharSKFinishEditActivity() {
        super();
    }

    /**
     * 回调
     * @param dataMsg
     */
    @Override
    public void doRefresh(BaseMessage dataMsg) {
        // Both progress indicators are dismissed first, for every reply, including failures.
        dismissProgressBarDialog();
        Acitivity_This.hideProgressDialog();
        //请求成功，数据封装在dataMsg.getData()中。对数据进行更新
        if (dataMsg.isSuccess()) {
            // A signature reply only stores the bitmap and leaves the rest of the screen
            // unchanged.
            if ("getRecSignNameImg".equals(dataMsg.getRequestCode())) {//收款签名
                bm0 = (Bitmap) dataMsg.getData();
            } else if ("cwreccharsk_editSK".equals(dataMsg.getRequestCode())) {// 保存
                // After a save, the dirty flags and removes are cleared because those ids have now
                // been sent. The server's record and date baseline are adopted, the details
                // reloaded, and result 100 is set with the record for the calling screen.
                edited = false;
                removes.clear();
                CwRecCharSKFinishDListAdapter.isEdited = false;
                showToast("操作成功");
                cwRecRec = (CwRecRec) dataMsg.getData();
                date = cwRecRec.getMdate();
                jeAccount.setText(NumUtil.numToStr(cwRecRec.getJeAccount()));
                getList();
                Intent result = new Intent();
                result.putExtra("cwRecRec", cwRecRec);
                setResult(100, result);
                /** 按新状态刷新按钮及控件*/
                refreshStatus();

            } else if ("cwreccharsk_submitSK".equals(dataMsg.getRequestCode())) {// 提交
                edited = false;
                removes.clear();
                CwRecCharSKFinishDListAdapter.isEdited = false;
                showToast("操作成功");
                cwRecRec = (CwRecRec) dataMsg.getData();
                date = cwRecRec.getMdate();
                jeAccount.setText(NumUtil.numToStr(cwRecRec.getJeAccount()));

                getList();
                Intent result = new Intent();
                result.putExtra("cwRecRec", cwRecRec);
                setResult(100, result);
                refreshStatus();
            } else if ("cwreccharsk_checkSK".equals(dataMsg.getRequestCode())) {// 审核
                edited = false;
                CwRecCharSKFinishDListAdapter.isEdited = false;
                showToast("操作成功");
                cwRecRec = (CwRecRec) dataMsg.getData();
                Intent result = new Intent();
                result.putExtra("cwRecRec", cwRecRec);
                setResult(100, result);
                refreshStatus();

            } else if ("cwreccharsk_backSK".equals(dataMsg.getRequestCode())) {// 反审核
                edited = false;
                CwRecCharSKFinishDListAdapter.isEdited = false;
                showToast("操作成功");
                cwRecRec = (CwRecRec) dataMsg.getData();
                Intent result = new Intent();
                result.putExtra("cwRecRec", cwRecRec);
                setResult(100, result);
                refreshStatus();
            } else if ("cwreccharsk_getSKdlist".equals(dataMsg.getRequestCode())) {// 查询明细
                dismissProgressBarDialog();
                // Each CwDj row is copied into a new CwRecRecD, and DJCODE fills both mcode and
                // sjCode. The list is cleared first so repeated queries do not duplicate lines.
                List<CwDj> listData = (List<CwDj>) dataMsg.getData();
                cwRecRecDs.clear();
                for (CwDj djd : listData) { //所有明细
                    CwRecRecD cwRecRecD = new CwRecRecD();

                    cwRecRecD.setDid(djd.getDID());
                    cwRecRecD.setDjId(djd.getDJID());
                    cwRecRecD.setMcode(djd.getDJCODE());
                    cwRecRecD.setSjCode(djd.getDJCODE());
                    cwRecRecD.setDjKind(djd.getDJKIND());
                    cwRecRecD.setJeThis(djd.getJETHIS());
                    cwRecRecD.setJeDis(djd.getJE_DIS());
                    cwRecRecD.setJeNoPay(djd.getJE_NOPAY());
                    cwRecRecD.setJeAccount(djd.getJEACCOUNT());
                    cwRecRecD.setDjName(djd.getDJNAME());
                    cwRecRecD.setMdate(djd.getDJDATE());
                    cwRecRecD.setPsDate(djd.getPS_DATE());
                    cwRecRecD.setSlPackagePs(djd.getSL_PACKAGE_PS());
                    cwRecRecDs.add(cwRecRecD);
                    djd.getJE_NOPAY();
                }
                // 获取签名
                service.getSignNameImg("getRecSignNameImg", cwRecRec.getMid() + "");
                // The adapter is rebuilt right away, without waiting for the signature reply.
                refreshMXListView();
            } else if ("cwRecRec_delete".equals(dataMsg.getRequestCode())) {
                try {
                    Intent result = new Intent();
                    setResult(100, result);
                    finish();
                } catch (Exception e) {
                }
            }
        } else {
            // Failures with status code "404", or with request code "getRecSignNameImg", produce no
            // toast. Every other failure shows the server message.
            if (!"404".equals(dataMsg.getStatusCode()) && !"getRecSignNameImg".equals(dataMsg.getRequestCode())) {
                showToast("操作失败:\n" + dataMsg.getMsg());
            }
        }
    }

    /**
     * 选择客户
     * @param v
     */
    public void selectKH(View v) {
        // The customer picker opens only for djKind 0 or 2 while editable; its result comes back
        // under request code 7.
        if ((cwRecRec.getDjKind() == 0 || cwRecRec.getDjKind() == 2) && statusCan(cwRecRec.getStatus() + "")) {
            Intent intent = new Intent(CwRecCharSKFinishEditActivity.this, KcBaseKhSelectActivity.class);
            startActivityForResult(intent, 7);
        }
    }

    /**
     * 计算高度
     */
    public void resetListViewHeight() {
        super.resetListViewHeight(listView);
    }

    /**
     * 查询明细
     */
    public void getList() {
        // Needs a master with an id; the id is sent as the only request parameter.
        if (cwRecRec == null) {
            return;
        }
        showProgressBarDialog();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mid", cwRecRec.getMid().toString()));
        service.doMyExcute("cwreccharsk_getSKdlist", params, CwDj.class);
    }

    /**
     * 所有明细是否包含了新添加的单据
     * @param djId
     * @return
     */
    private boolean isExist(String djId) {
        // djId is compared as text, so the number 12 matches the string "12".
        for (CwRecRecD vo : this.cwRecRecDs) {
            if (("" + vo.getDjId()).equals(djId)) return true;
        }
        return false;
    }

    /**
     * 获取明细本次金额（不包括应用余额）
     * @param
     * @return
     */
    public double getJeThisAll() {
        // Sums jeThis over all detail lines; an empty list gives 0.
        double sum = 0;
        for (CwRecRecD e : cwRecRecDs) {
            sum += e.getJeThis();
        }
        return sum;
    }

    /**
     * 计算明细本次金额（包括应用余额）
     * @description
     */
    public double setJeThisAll() {
        // Example: lines of 300 and 200 with jePreUse "100" give 500 - 100 = 400, shown as
        // "400.0". An empty field counts as 0, while non-numeric text throws.
        double jeAccountd = getJeThisAll();
        double jeThis = !jePreUse.getText().toString().equals("")
                ? Double.parseDouble(jePreUse.getText().toString())
                : 0;
        jeAccountd = jeAccountd - jeThis;
        jeAccount.setText(jeAccountd + "");
        return jeAccountd;
    }

    /**
     * 选择银行
     * @param v
     */
    public void selectBank(View v) {
        // The bank picker opens only while statusCan allows edits; its result comes back under
        // REQUEST_CODE_SELECTBANK.
        if (statusCan(cwRecRec.getStatus() + "")) {
            Intent intent = new Intent(CwRecCharSKFinishEditActivity.this, CwBaseBankSelectActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECTBANK);
        }
    }

    /**
     * Ids of detail lines dropped when the customer is replaced. getNewInfo merges them into
     * deleteIds, and a successful save or submit clears them.
     */
    List<Integer> removes = new ArrayList<>();

    /**
     * 选择
     * @param view
     */
    public void selectCGDJ(View view) {
      
    }

    /**
     * 回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 客户
        if (requestCode == 7 && resultCode == 100) {
            // selectKcBaseKh is replaced before the name comparison. With an empty name the pick
            // applies at once; a different name needs confirmation because the details are
            // cleared; the same name changes nothing on screen.
            selectKcBaseKh = (KcBaseKh) data.getSerializableExtra("kcBaseKh");

            String wldwName_Integer = wldwName.getText().toString();
            if (Validation.isEmpty(wldwName_Integer)) {
                wldwName.setText(selectKcBaseKh.getWldwName());// 客户名称
                jePre.setText(selectKcBaseKh.getJePre() + "");// 预收余额
                jePreUse.setText("0");
                cwRecRec.setJePre(selectKcBaseKh.getJePre());
                cwRecRec.setJePreUse(0d);
                wldwName.setError(null);
                wldwName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
                edited = true;
                showPreLayout();
            } else {
                if (!wldwName_Integer.equals(selectKcBaseKh.getWldwName())) {
                    showMyConfirmDialog("提示", "替换客户会把相应的明细资料删除，是否继续？",
                            new ConfirmDialog.DialogClickListener() {
                                @Override
                                public void clickOk(ConfirmDialog dialog) {
                                    dialog.dismiss();
                                    wldwName.setError(null);
                                    jePre.setText(selectKcBaseKh.getJePre() + "");// 预收余额
                                    jePreUse.setText("0");
                                    cwRecRec.setJePre(selectKcBaseKh.getJePre());
                                    cwRecRec.setJePreUse(0d);
                                    wldwName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
                                    wldwName.setText(selectKcBaseKh.getWldwName());

                                    // The old line ids are queued in removes so the next save
                                    // deletes them on the server, and the adapter is then rebuilt
                                    // over the emptied list.
                                    if (null != cwRecRecDs && cwRecRecDs.size() > 0) {
                                        for (CwRecRecD cwRecRecD : cwRecRecDs) {
                                            removes.add(cwRecRecD.getDid());
                                        }
                                    }
                                    cwRecRecDs.clear();
                                    adapter = new CwRecCharSKFinishDListAdapter(Acitivity_This, cwRecRecDs);
                                    listView.setAdapter(adapter);
                                    refreshMXListView();
                                    edited = true;
                                    // With no lines and jePreUse "0", the amount recomputes to 0 -
                                    // 0, shown as "0.0".
                                    setJeThisAll();
                                    showPreLayout();
                                }
                            });
                }
            }
        }
        // 银行
        if (requestCode == REQUEST_CODE_SELECTBANK && resultCode == 100) {
            // The picked bank replaces cwBaseBank and clears any earlier "请选择账户" error.
            cwBaseBank = (CwBaseBank) data.getSerializableExtra("cwBaseBank");
            bankName.setText(cwBaseBank.getBankName());
            edited = true;
            bankName.setError(null);
            bankName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
        }
    }

    /**
     * 是否显示预收余额
     * @description
     */
    public void showPreLayout() {
        try {
            // The prepaid rows are hidden only when both jePre and jePreUse of cwRecRec are 0 or
            // less. Example: jePre 0 with jePreUse 50 keeps them visible. It reads the record, not
            // the text fields.
            if (cwRecRec.getJePre() <= 0 && cwRecRec.getJePreUse() <= 0) {
                findViewById(R.id.line_je_PreUser).setVisibility(View.GONE);
                findViewById(R.id.row_je_PreUser).setVisibility(View.GONE);
                findViewById(R.id.line_je_Pre).setVisibility(View.GONE);
                findViewById(R.id.row_je_Pre).setVisibility(View.GONE);
            } else {
                findViewById(R.id.line_je_PreUser).setVisibility(View.VISIBLE);
                findViewById(R.id.row_je_PreUser).setVisibility(View.VISIBLE);
                findViewById(R.id.line_je_Pre).setVisibility(View.VISIBLE);
                findViewById(R.id.row_je_Pre).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按新状态刷新按钮及控件
     * @description 按新状态刷新按钮、控件点击事件和明细列表
     * @params
     * @return
     */
    public void refreshStatus() {
        // The order follows the new status: buttons first, then the click handlers, then a list
        // adapter built with the matching editability.
        hideShowBtn(cwRecRec.getStatus());
        onMyViewClick();
        refreshMXListView();
    }
    
    /**
     * 刷新明细列表
     * @description
     */
    protected void refreshMXListView() {
        // A new adapter is created on every refresh with the current editability, and the base
        // class's resetListViewHeight then recalculates the list height.
        adapter = new CwRecCharSKFinishDListAdapter(Acitivity_This, cwRecRecDs, statusCan(cwRecRec.getStatus() + ""));
        listView.setAdapter(adapter);
        resetListViewHeight();
    }

    /**
     * 根据状态显示隐藏按钮
     * @description
     */
    public void hideShowBtn(Integer status) {
        // With kcIfCheck "0" the method returns at once, so every button keeps its layout default.
        if ("0".equals(getUserInfo().getKcIfCheck())) {
            return;
        }
        /**
         * 判断单据类型，如果是1、9（预收款、预付款），隐藏编辑按钮
         * */
        if (cwRecRec.getDjKind() == 1 || cwRecRec.getDjKind() == 9) {// 预收款或预付款
            btnSave.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
            btnCheck.setVisibility(View.GONE);
            btnUncheck.setVisibility(View.GONE);
            return;
        } else {// 非预收款、预付款
            btnSave.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
            btnCheck.setVisibility(View.GONE);
            btnUncheck.setVisibility(View.GONE);
            btn_print.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            // 根据状态显示隐藏按钮
            if (status == 0 || status == -1) { // 保存、未提交
                if (Rights.isGranted("/cw/cwRecCharge!skBack.action*")) {//收款
                    btnSave.setVisibility(View.VISIBLE);
                }
                if (Rights.isGranted("/cw/cwRecCharge!skBack.action*")) {
                    btnSubmit.setVisibility(View.VISIBLE);
                }
                //不是新增并且有权限
                if (!Validation.isEmpty(cwRecRec.getMid()) && Rights.isGranted("/cw/cwRecCharge!skBack.action*")) {
                    btnDelete.setVisibility(View.VISIBLE);
                }
            } else if (status == 1) { // 提交
                if (Rights.isGranted("/cw/cwRecCharge!skBack.action*")) {
                    btnCheck.setVisibility(View.VISIBLE);
                }
                btn_print.setVisibility(View.VISIBLE);
            } else if (status == 9) {  // 审核
                if (Rights.isGranted("/cw/cwRecCharge!skBack.action*")) {
                    btnUncheck.setVisibility(View.VISIBLE);
                }
                btn_print.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 是否可修改
     * @param status 未使用，按主表当前状态判断
     * @return
     */
    public boolean statusCan(String status) {
        // Edits are allowed when kcIfCheck is anything but "1", or when the master status is 0 or
        // -1. Example: kcIfCheck "1" with status 9 returns false.
        if (!"1".equals(getUserInfo().getKcIfCheck()) || "0".equals(cwRecRec.getStatus() + "") || "-1".equals(cwRecRec.getStatus() + "")) {
            return true;
        }
        return false;
    }


    /**
     * 是否有修改
     */
    @Override
    public boolean isUpdate() {
        // edited is only raised here, never lowered, so one date change or list edit keeps
        // isUpdate true until doRefresh clears it.
        if (!date.equals(mdate.getText().toString())) {
            edited = true;
        }

        //是否修改明细列表
        if (CwRecCharSKFinishDListAdapter.isEdited) {
            edited = true;
        }


        // 新增的不弹框
        if (Validation.isEmpty(cwRecRec.getMid())) {
            if (edited) {
                return edited;
            } else {
                return false;
            }
        } else {// 修改时
            return edited;
        }

    }

    /**
     * 打印
     * @description
     */
    public void doPrint(View v) throws Exception {
        //设置机构信息
        cwRecRec.setOrgName(getUserInfo().getOrgName());
        // The org name and phone are written onto cwRecRec itself before the print text is built.
        cwRecRec.setTel(getUserInfo().getOrgTel());
        //主表、明细、签名

        String textData = PrintDataUtil.SetRecPrintData(cwRecRec, cwRecRecDs).getContent().replace("@", "\n");
        // The "@" markers in the print data become line breaks. The signature bitmap follows the
        // text, and addPrintLine(3) is queued before print.
        addPrintContent(textData);
        addPrintContent(bm0);
        addPrintLine(3);
        print();

    }


    /**  删除单据*/
    public void deleteVo(View v) {
        try {
            // The right is checked first. The status limit applies only when kcIfCheck is "1", and
            // then only status -1 or 0 may be deleted.
            if (!Rights.isGranted("/cw/cwRecCharge!skBack.action*")) {
                showToast("您没有权限");
                return;
            }
            final String kcIfCheck = getUserInfo().getKcIfCheck();
            if ("1".equals(kcIfCheck)) {
                if (!"-1".equals(cwRecRec.getStatus() + "") && !"0".equals(cwRecRec.getStatus() + "")) {
                    showToast("【已提交】、【已审核】状态不允许删除!");
                    return;
                }
            }
            showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
                @Override
                public void clickOk(ConfirmDialog dialog) {
                    dialog.dismiss();
                    //删除
                    List<NameValuePair> pairs = ParamUtil.getParamList(cwRecRec, null);
                    // All record fields are sent along with mid, plus kcIfCheck "0" in that mode.
                    // The reply arrives under "cwRecRec_delete".
                    pairs.add(new BasicNameValuePair("mid", cwRecRec.getMid().toString()));
                    if ("0".equals(kcIfCheck)) {
                        pairs.add(new BasicNameValuePair("kcIfCheck", "0"));
                    }
                    service.doMyExcute("cwRecRec_delete", pairs, CwRecRec.class);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            log.error("deleteVo", e);
        }
    }

    private void toCwRet() {

     
    }

    private void showNextDialog() {
        // "重选" calls selectCGDJ with a null view, and "去退款" calls toCwRet from the cancel
        // listener.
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


}
