/*
 * Edits a receipt header and its detail rows, which arrive as intent extras, and lets the user
 * change the collected amount, the prepayment used, the discount and the settlement account. Any
 * change to the collected amount or the discount re-runs fbJe, which spreads both across the
 * detail rows in list order. Save, review, revert and print requests go through CwServiceImpl, and
 * every reply comes back to doRefresh, which dispatches on the request code. The header cwRecRec,
 * the rows cwRecRecDs and the chosen account cwBaseBank are shared by all steps. The isAfirm flag
 * carries a print-triggered save through to doRefresh, which then opens the signature screen
 * instead of finishing. onCreate must load cwRecRec before refreshStatus reads its status.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cw.cwpaypay.entity.CwDj;
import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecMainEditItemAdapter;
import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecRecDjListAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRecD;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryMxListPrintActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceipt;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ObjectUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收款单编辑页面
 */

public class CwRecMainEditActivity extends BaseActivity {
    //所有字段如果相同，则认为未改变，则不保存
    protected static final String[] PROPERTY = {"bankName", "jeJob", "jePreUse", "jeDisJob"};
    /**
     * Request code for the account picker; onActivityResult accepts its reply only when the result
     * code is 100.
     */
    public final static int REQUEST_CODE_SELECTBANK = 90;
    /**
     * Filled by the "getRecSignNameImg" reply and appended to the printout; it stays null when the
     * receipt has no signature path or the reply has not arrived.
     */
    private Bitmap signBitmap;

    private CwRecRec cwRecRec; //单据
    /**
     * Raw list whose elements are cast to CwRecRecD on each access; fbJe replaces it with a new
     * list that holds the same row objects.
     */
    private List cwRecRecDs; //单据明细
    /**
     * Settlement account written by getNewInfo into the saved header. It starts as the receipt's
     * account or the user's default, and the picker result replaces it.
     */
    private CwBaseBank cwBaseBank;

    private TextView jeMust; //应收金额
    private TextView jePreKh;    // 预收款余额
    private TextView jeJob;   //本次收款
    private TextView jePreUse; //使用预收款
    private TextView jeDisJob; //优惠金额
    private TextView bankName; //结算账户
    private TextView wldwName; //往来单位
    private ListView listView;
    private Button btnSave;
    private Button btnPos; //按钮pos机结算
    private Button btn_print, btnUpdate;
    private CwServiceImpl service;

    private Integer bp;
    private AlertDialog.Builder builder;
    /**
     * Shared between the review dialog and saveMainForm; it is cleared when the receipt is
     * approved, so only a rejection sends a reason.
     */
    private String returnreason;

    private boolean edited = false;
    /**
     * Set only by print_M_Func before saving, so that a successful save opens the signature screen
     * instead of finishing; it is reset on save failure and after the signature screen starts.
     */
    private boolean isAfirm = false;
    private int bankPosition = 0;

    List<Integer> removes = new ArrayList<Integer>();
    private CwRecMainEditItemAdapter adapter;
    /**
     * These guards attach each amount watcher only once, because onTouch runs for every touch
     * event; without them every tap would add another watcher and fbJe would run several times per
     * edit.
     */
    private boolean jeJobWatched = false;
    private boolean jeDisJobWatched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cw_cwrecmain_edit);
        // Static flag on the list adapter, reset each time this screen opens.
        CwRecRecDjListAdapter.isEdited = false;
        service = new CwServiceImpl(this);

        jeMust = (TextView) findViewById(R.id.jeMust);
        jePreKh = (TextView) findViewById(R.id.jePreKh);
        jeJob = (TextView) findViewById(R.id.jeJob);
        jePreUse = (TextView) findViewById(R.id.jePreUse);
        jeDisJob = (TextView) findViewById(R.id.jeDisJob);
        bankName = (TextView) findViewById(R.id.bankName);
        wldwName = (TextView) findViewById(R.id.wldwName);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnUpdate = (Button) findViewById(R.id.btn_update);
        btn_print = (Button) findViewById(R.id.btn_print);
        btnPos = (Button) findViewById(R.id.btn_pos);
        listView = (ListView) findViewById(R.id.cw_lv_info);
        // Read before refreshStatus, because hideShowBtn uses it to decide whether the POS button
        // appears.
        bp = getUserInfo().getIfIboxPay();

        // setInitValue must run first: refreshStatus dereferences cwRecRec's status, which only
        // setInitValue loads.
        setInitValue();
        refreshStatus();
    }
    /**
     * Wires the editing behaviour for the current status. When statusCan allows it, a tap on any
     * of the three amount fields pops a numeric keypad. jeJob and jeDisJob also get a watcher that
     * re-runs fbJe, while jePreUse does not. Otherwise the listeners are removed and the fields
     * lose focus. The account row listener is attached in both cases, because selectBank checks
     * the status itself.
     */
    public void onMyViewClick() {
        //根据不同的状态判断录单方式......
        if (statusCan(cwRecRec.getStatus() + "")) {
            this.jeJob.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The keypad opens only on finger-up, so one tap gives one popup rather than
                    // one per down or move event.
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        new BottomPop.Builder(CwRecMainEditActivity.this).createNumberKeyoard().show(((TextView) v));
                    if (!jeJobWatched) {
                        jeJobWatched = true;
                        ((TextView) v).addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable edit) {
                                fbJe();
                            }
                        });
                    }

                    // Returning false lets the TextView still handle the touch itself.
                    return false;
                }
            });

            // Changing jePreUse does not re-run the row allocation.
            this.jePreUse.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        new BottomPop.Builder(CwRecMainEditActivity.this).createNumberKeyoard().show(((TextView) v));
                    return false;
                }
            });

            this.jeDisJob.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        new BottomPop.Builder(CwRecMainEditActivity.this).createNumberKeyoard().show(((TextView) v));
                    }
                    if (!jeDisJobWatched) {
                        jeDisJobWatched = true;
                        ((TextView) v).addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable edit) {
                                fbJe();
                            }
                        });
                    }

                    return false;
                }
            });

        } else {
            // Receipts that cannot be edited lose both their touch handlers and their focus, so
            // the amounts cannot be changed by keypad or keyboard.
            this.jeJob.setOnTouchListener(null);
            this.jeJob.setFocusable(false);
            this.jePreUse.setOnTouchListener(null);
            this.jePreUse.setFocusable(false);
            this.jeDisJob.setOnTouchListener(null);
            this.jeDisJob.setFocusable(false);
        }
        ((View) bankName.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBank(bankName); // 结算账户
            }
        });
    }
    /**
     * Starts the account picker only in an editable status; the chosen account comes back through
     * onActivityResult.
     */
    public void selectBank(View view) {
        if (statusCan(this.cwRecRec.getStatus() + "")) {
            Intent intent = new Intent(this, CwBaseBankSelectActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECTBANK);
        }
    }
    /**
     * 校验状态
     */
    public boolean statusCan(String status) {
        if ("1".equals(this.getUserInfo().getKcIfCheck()) == false) {
            return true;
        } else {
            if ("0".equals(this.cwRecRec.getStatus() + "") || "-1".equals(this.cwRecRec.getStatus() + "")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the header and rows from the intent and fills the screen. The amount due is the sum of
     * the rows' jeNoPay; for example, rows of 30 and 20 show 50. A header in status 9 is the
     * exception and uses its own totals instead.
     */
    private void setInitValue() {
        cwRecRec = (CwRecRec) getIntent().getSerializableExtra("cwRecRec");
        cwRecRecDs = (List) getIntent().getSerializableExtra("cwRecRecDs"); //详情记录

        double jeTotal = 0;
        if (cwRecRecDs != null) {
            for (int i = 0; i < cwRecRecDs.size(); i++) {
                CwRecRecD cwRecRecD = (CwRecRecD) cwRecRecDs.get(i);
                jeTotal += cwRecRecD.getJeNoPay();
            }
        }
        cwBaseBank = new CwBaseBank();
        if (cwRecRec != null) {
            wldwName.setText(cwRecRec.getWldwName());
            if (cwRecRec.getStatus().intValue() == 9) {
                // For status 9 the amount due is rebuilt from the header as jeMust minus jeHave
                // plus jeAccount plus jePreUse; for example, 100 - 40 + 10 + 5 shows 75.
                jeMust.setText(NumUtil.numToStr(cwRecRec.getJeMust() - cwRecRec.getJeHave() + cwRecRec.getJeAccount() + cwRecRec.getJePreUse()));
            } else {
                jeMust.setText(NumUtil.numToStr(jeTotal));
            }
            jePreKh.setText(NumUtil.numToStr(cwRecRec.getJePreKh()));
            jeJob.setText(NumUtil.numToStr(cwRecRec.getJeJob()));
            jeDisJob.setText(NumUtil.numToStr(cwRecRec.getJeDisJob()));
            jePreUse.setText(NumUtil.numToStr(cwRecRec.getJePreUse()));

            // Falls back to the user's default account when the receipt has none; both ids are
            // parsed with new Integer.
            if (Validation.isEmpty(cwRecRec.getBankId())) {
                cwBaseBank.setBankId(new Integer(getUserInfo().getBankId()));
                cwBaseBank.setBankName(getUserInfo().getBankName());
            } else {
                cwBaseBank.setBankId(new Integer(cwRecRec.getBankId()));
                cwBaseBank.setBankName(cwRecRec.getBankName());
            }
            bankName.setText(cwBaseBank.getBankName());

            if (cwRecRec.getSignImagePath() != null && !Validation.isEmpty(cwRecRec.getSignImagePath())) {
                // The signature image loads asynchronously; the reply lands in doRefresh under
                // this request code.
                service.getSignNameImg("getRecSignNameImg", cwRecRec.getMid() + "");
            }
            if ("0".equals(cwRecRec.getPayType())) {
                findViewById(R.id.btn_search).setVisibility(View.GONE);
            }
            // When both prepayment amounts are zero, their rows are hidden and their texts forced
            // to "0", so validation and getNewInfo still read zero.
            if (cwRecRec.getJePreKh() == 0 && cwRecRec.getJePreUse() == 0) {
                jePreKh.setText("0");
                jePreUse.setText("0");
                findViewById(R.id.line_for_jePreKh).setVisibility(View.GONE);
                findViewById(R.id.row_for_jePreKh).setVisibility(View.GONE);
                findViewById(R.id.line_for_jePreUse).setVisibility(View.GONE);
                findViewById(R.id.row_for_jePreUse).setVisibility(View.GONE);
            }
        }
        // The detail list is only built when there is at least one row.
        if (this.cwRecRecDs != null && this.cwRecRecDs.size() > 0) {
            refreshMXListView(); //填充app页面
        }
    }

    /**
     * 收款金额分摊变化后，重新获取最新数据
     *
     * @return
     * @throws Exception
     */
    private CwRecRec getNewInfo()
            throws Exception {
        // Works on a clone so that isUpdate can compare the untouched header with the edited copy.
        // Each screen value is parsed with StringUtil.txtToNum.
        CwRecRec newRec = (CwRecRec) ParamUtil.cloneObject(cwRecRec);
        newRec.setJeJob(StringUtil.txtToNum(jeJob.getText().toString()));
        newRec.setJeDisJob(StringUtil.txtToNum(jeDisJob.getText().toString()));
        newRec.setJePreUse(StringUtil.txtToNum(jePreUse.getText().toString()));
        // The prepayment balance shown on screen is saved into jePre.
        newRec.setJePre(StringUtil.txtToNum(jePreKh.getText().toString()));
        newRec.setBankId(cwBaseBank.getBankId() + "");
        newRec.setBankName(cwBaseBank.getBankName());
        newRec.setDistance(0.0D);
        return newRec;
    }

    /**
     * 分摊金额
     */
    public void fbJe() {
        // Spreads the discount and then the collected amount over the rows in list order. Each row
        // takes at most its jeAccount as discount, and at most jeAccount minus its discount as
        // jeThis. For example, with rows of 100 and 50, a collected amount of 120 and a discount
        // of 10: row one gets a discount of 10 and takes 90, leaving 30, so row two gets a
        // discount of 0 and takes 30. Any amount beyond the rows' total is left unallocated.
        List<CwRecRecD> newDatas = new ArrayList<CwRecRecD>();

        if (cwRecRecDs != null && cwRecRecDs.size() > 0) {
            double jeJob_ = StringUtil.txtToNum(jeJob.getText().toString());
            double jeDisJob_ = StringUtil.txtToNum(jeDisJob.getText().toString());

            for (int i = 0; i < cwRecRecDs.size(); i++) {
                CwRecRecD cwRecRecD = (CwRecRecD) cwRecRecDs.get(i);

                // Once the discount is used up, later rows get no discount.
                if (jeDisJob_ != 0) {
                    if (jeDisJob_ > cwRecRecD.getJeAccount()) {
                        cwRecRecD.setJeDis(cwRecRecD.getJeAccount());
                        jeDisJob_ = StringUtil.sub(jeDisJob_, cwRecRecD.getJeAccount());
                    } else {
                        cwRecRecD.setJeDis(jeDisJob_);
                        jeDisJob_ = 0;
                    }
                } else {
                    cwRecRecD.setJeDis(0D);
                }
                if (jeJob_ != 0) {
                    // This cap reads the jeDis set just above, so the discount must be assigned
                    // before the collected amount.
                    if (jeJob_ > StringUtil.sub(cwRecRecD.getJeAccount(), cwRecRecD.getJeDis())) {
                        cwRecRecD.setJeThis(StringUtil.sub(cwRecRecD.getJeAccount(), cwRecRecD.getJeDis()));
                        jeJob_ = StringUtil.sub(jeJob_, StringUtil.sub(cwRecRecD.getJeAccount(), cwRecRecD.getJeDis()));
                    } else {
                        cwRecRecD.setJeThis(jeJob_);
                        jeJob_ = 0;
                    }
                } else {
                    cwRecRecD.setJeThis(0D);
                }
                newDatas.add(cwRecRecD);
            }
            // Rows are changed in place; rebuilding the adapter is what makes the list show the
            // new jeThis and jeDis values.
            this.cwRecRecDs = newDatas;
            refreshMXListView();
        }
    }

    public boolean isNotEmpty()  {
        // All checks run without stopping early, so every error shows at once; any failed check
        // makes the result false.
        boolean isNotEmpty = true;

        // The collected amount is tested with isZeroStr, while the other two fields only use
        // isEmpty.
        if (Validation.isZeroStr(this.jeJob.getText().toString())) {
            this.jeJob.setError("本次收款不能为空");
            isNotEmpty = false;
        }

        if (Validation.isEmpty(this.jePreUse.getText().toString())) {
            this.jePreUse.setError("使用预收款不能为空");
            isNotEmpty = false;
        }
        if (Validation.isEmpty(this.jeDisJob.getText().toString())) {
            this.jeDisJob.setError("优惠金额不能为空");
            isNotEmpty = false;
        }


        // The prepayment used may exceed neither the prepayment balance nor the amount due.
        double txtToNum = StringUtil.txtToNum(jePreUse.getText().toString());
        if (txtToNum > StringUtil.txtToNum(jePreKh.getText().toString())) {
            showToast("使用预收款不能大于预收款余额!");
            isNotEmpty = false;
        }

        if (txtToNum > StringUtil.txtToNum(jeMust.getText().toString())) {
            showToast("使用预收款不能大于应收金额!");
            isNotEmpty = false;
        }

        if (StringUtil.txtToNum(jeDisJob.getText().toString()) > StringUtil.txtToNum(jeMust.getText().toString())) {
            showToast("优惠金额不能大于应收金额!");
            isNotEmpty = false;
        }
        return isNotEmpty;
    }

    /**
     * 保存
     *
     * @param view
     */
    public void save(View view) throws Exception {
        // The amount left uncollected is the amount due minus the prepayment used minus the amount
        // collected. For example, 100 - 10 - 80 leaves 10. If no discount was entered, a dialog
        // asks whether to book the 10 as a discount. Yes writes it to jeDisJob and re-runs fbJe so
        // the rows carry it, and either answer then saves. Nothing happens if validation fails.
        if (isNotEmpty()) {
            double je_job = StringUtil.txtToNum(jeJob.getText().toString());
            double je_must = StringUtil.txtToNum(jeMust.getText().toString());
            double je_pre_use = StringUtil.txtToNum(jePreUse.getText().toString());

            double je_left = StringUtil.sub(StringUtil.sub(je_must, je_pre_use).doubleValue(), je_job);
            if (je_left > 0) {
                if (StringUtil.txtToNum(jeDisJob.getText().toString()) == 0) {
                    new ConfirmDialog(Acitivity_This, "系统提示", "剩余未收金额￥" + je_left + ",是否归为优惠金额？", new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void clickOk(ConfirmDialog dialog) {
                            dialog.dismiss();
                            jeDisJob.setText(NumUtil.numToStr(je_left));
                            fbJe();
                            save_M_Func();
                        }
                    }, new ConfirmDialog.DialogClickCancelListener() {
                        @Override
                        public void clickCancel(ConfirmDialog dialog) {
                            dialog.dismiss();
                            save_M_Func();
                        }
                    }, "是", "否").show();
                } else
                    save_M_Func();
            } else {
                save_M_Func();
            }
        }
    }

    /**
     * isAfirm is not set here, so a successful reply finishes the screen instead of opening the
     * signature screen.
     */
    public void save_M_Func() {
        try {
            service.requestSaveOrUpdateAll("cwrec_main_save_edit", getNewInfo(), cwRecRecDs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void check(View view) throws Exception {
        openCheckForm(view);
    }

    public void unCheck(View view) throws Exception {
        // The progress dialog is dismissed by doRefresh when any reply arrives.
        showProgressBarDialog();
        service.back(cwRecRec.getMid() + "");
    }

    public void openCheckForm(View view) throws Exception {
        // Builds the review dialog. The reason box is visible only while the reject option is
        // checked. Approval sends "0" and rejection sends "1"; for example, check_Yes gives
        // checkInt 1, which calls saveMainForm("0").
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View formView = LayoutInflater.from(this).inflate(R.layout.kc_kcsale_check_win, null);
        final RadioGroup ifCheck = (RadioGroup) formView.findViewById(R.id.ifCheck);
        final TextView returnReason = (TextView) formView.findViewById(R.id.returnReason);
        final LinearLayout reasonLayout = (LinearLayout) formView.findViewById(R.id.reasonLayoutID);
        reasonLayout.setVisibility(android.view.View.INVISIBLE);
        ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.check_No) {
                    reasonLayout.setVisibility(android.view.View.VISIBLE);
                } else if (checkedId == R.id.check_Yes) {
                    reasonLayout.setVisibility(android.view.View.INVISIBLE);
                }
            }
        });
        builder.setView(formView);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int checkInt = 0;
                if (ifCheck.getCheckedRadioButtonId() == R.id.check_Yes) {
                    checkInt = 1;
                }
                returnreason = returnReason.getText().toString();
                Field field = null;
                try {
                    // The dialog's mShowing field is reached by reflection only below version 10,
                    // so the later field.set calls are guarded by the same condition. It is set to
                    // false before dismiss when no reject reason is given, and to true before
                    // dismiss otherwise.
                    if (ANDROID_VERSION < 10) {
                        field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                    }
                    if (checkInt == 0 && Validation.isEmpty(returnreason)) {
                        Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
                        if (ANDROID_VERSION < 10) {
                            field.set(dialog, false);
                        }
                        dialog.dismiss();

                    } else {
                        if (checkInt != 0) {
                            // An approval clears the reason, so no text typed before switching
                            // options is sent.
                            returnreason = "";
                        }
                        saveMainForm(checkInt == 0 ? "1" : "0");
                        if (ANDROID_VERSION < 10) {
                            field.set(dialog, true);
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
                    if (ANDROID_VERSION < 10) {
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
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 保存主表数据
     *
     * @param checkInt
     * @throws Exception
     */
    public void saveMainForm(String checkInt) throws Exception {
        // Sends the review result together with the reason held in returnreason.
        showProgressBarDialog();
        service.check(cwRecRec.getMid() + "", checkInt, returnreason);
    }

    @Override
    public void doRefresh(BaseMessage baseMessage) {
        // Handles every service reply, keyed by request code. A failure shows the server message,
        // except for a 404 status or the signature image request. A failed save clears isAfirm, so
        // a later plain save does not open the signature screen.
        dismissProgressBarDialog();
        Acitivity_This.hideProgressDialog();
        if (baseMessage.isSuccess() == false) {
            if ("404".equals(baseMessage.getStatusCode()) == false && "getRecSignNameImg".equals(baseMessage.getRequestCode()) == false) {
                showToast("操作失败:\n" + baseMessage.getMsg());
            }
            if ("cwrec_main_save_edit".equals(baseMessage.getRequestCode())) {
                isAfirm = false;
            }
        } else {
            if ("getRecSignNameImg".equals(baseMessage.getRequestCode())) {
                signBitmap = (Bitmap) baseMessage.getData();
            } else if ("cwrec_main_save_edit".equals(baseMessage.getRequestCode())) {
                // A successful save returns the updated header with result code 100. After a
                // print-triggered save it opens the signature screen under request 20; otherwise
                // it closes this screen.
                edited = false;
                cwRecRec = (CwRecRec) baseMessage.getData();
                Intent intent = new Intent();
                intent.putExtra("cwRecRec", cwRecRec);
                setResult(100, intent);
                if (isAfirm) {
                    Intent intentAffirm = new Intent(CwRecMainEditActivity.this, CwRecSignForRecWriteNameOnOfflineActivity.class); //签名
                    intentAffirm.putExtra("cwRecRec", cwRecRec);
                    startActivityForResult(intentAffirm, 20);
                    isAfirm = false;
                } else {
                    finish();
                }
            } else if ("cwRecRec_back".equals(baseMessage.getRequestCode())) {
                cwRecRec = (CwRecRec) baseMessage.getData();
                // After a revert the amount due is jeMust minus jeHave, without the jeAccount and
                // jePreUse terms used for status 9 in setInitValue. refreshStatus then re-applies
                // the buttons and editing for the new status.
                jeMust.setText(NumUtil.numToStr(cwRecRec.getJeMust() - cwRecRec.getJeHave()));
                jePreKh.setText(NumUtil.numToStr(cwRecRec.getJePreKh()));
                Intent intent = new Intent();
                intent.putExtra("cwRecRec", cwRecRec);
                setResult(100, intent);
                refreshStatus();
            } else if ("cwRecRecD_list".equals(baseMessage.getRequestCode())) {
                dismissProgressBarDialog();
                // Converts the returned rows into CwRecRecD, then queues the text with each "@"
                // turned into a line break, followed by the signature bitmap and three lines, and
                // prints.
                List<CwDj> lstCwDj = (List<CwDj>) baseMessage.getData();
                List<CwRecRecD> rds = new ArrayList<CwRecRecD>();
                for (CwDj cwDj : lstCwDj) {
                    CwRecRecD rd = new CwRecRecD();
                    rd.setDid(cwDj.getDID());
                    rd.setDjId(cwDj.getDJID());
                    rd.setMcode(cwDj.getDJCODE());
                    rd.setDjKind(cwDj.getDJKIND());
                    rd.setJeThis(cwDj.getJETHIS());
                    rd.setJeDis(cwDj.getJE_DIS());
                    rd.setJeNoPay(cwDj.getJE_NOPAY());
                    rd.setJeAccount(cwDj.getJEACCOUNT());
                    rd.setDjName(cwDj.getDJNAME());
                    rd.setMdate(cwDj.getDJDATE());
                    rd.setPsDate(cwDj.getPS_DATE());
                    rd.setSlPackagePs(cwDj.getSL_PACKAGE_PS());
                    rds.add(rd);
                }
                cwRecRec.setOrgName(this.getUserInfo().getOrgName());
                cwRecRec.setTel(getUserInfo().getOrgTel());
                addPrintContent(PrintDataUtil.SetRecPrintData(cwRecRec, rds).getContent().replace("@", "\n"));
                addPrintContent(signBitmap);
                addPrintLine(3);
                print();
            } else if ("cxReceiptYingShou_list".equals(baseMessage.getRequestCode())) {
                dismissProgressBarDialog();
                JSONArray ja = (JSONArray) baseMessage.getData();

                try {
                    // Only a single matching receipt opens the print screen; zero or several rows
                    // show a toast.
                    if (ja.length() == 1)
                    {
                        JSONObject jo = ja.getJSONObject(0);
                        CxReceipt cxReceipt = new CxReceipt(jo.getInt("DJ_ID"), jo.getString("PAY_STATUSNAME"), jo.getInt("DJ_KIND"), jo.getString("DJ_NAME"),
                                jo.getString("DJ_CODE"), jo.getString("DJ_DATE"), jo.getString("WLDW_NAME"), jo.getString("PS_DATE"), jo.getDouble("JE_ACCOUNT"), jo.getDouble("JE_PAY"),
                                jo.getDouble("JE_NOPAY"), jo.getDouble("JEDIS"));
                        Intent intent = new Intent(Acitivity_This, CxPsDeliveryMxListPrintActivity.class);
                        intent.putExtra("cxReceipt", cxReceipt);
                        startActivityForResult(intent, 1);
                    } else {
                        showToast("无明细打印");
                    }
                } catch (JSONException e) {
                    Log.e("doRefresh", e.getMessage());

                }
            } else if ("cwRecFast_getSkCode".equals(baseMessage.getRequestCode())) {
                dismissProgressBarDialog();
                JSONObject json = (JSONObject) baseMessage.getData();
                try {
                    // json.get throws JSONException when skCode is missing, which the catch
                    // reports as a failed code fetch.
                    String skCode = (String) json.get("skCode");
                    if (skCode != null) {
                        cwRecRec.setMcode(skCode);
                    } else
                        showToast("获取单号失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("获取单号失败" + e.getMessage());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 20 && resultCode == RESULT_OK) { //签名
                Intent intent = new Intent();
                setResult(100, intent);
                finish();
            } else if (requestCode == REQUEST_CODE_SELECTBANK && resultCode == 100) {
                cwBaseBank = (CwBaseBank) data.getSerializableExtra("cwBaseBank");
                this.bankName.setText(cwBaseBank.getBankName());
                edited = true;
                this.bankName.setError(null);
                this.bankName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.right_arrow,0);
            } else if (requestCode == 2000 && resultCode == 100) {
                doPrint(null);
            }

        } catch (Exception e) {
            Log.e("e", "", e);
        }
        return;
    }

    /**
     * Button visibility is set before the field listeners, and both depend on the current status.
     */
    public void refreshStatus() {
        hideShowBtn(cwRecRec.getStatus());
        onMyViewClick();
    }

    /**
     * When KcIfCheck is "0" the layout's own visibility is kept. Otherwise save and update are
     * hidden first. Status 0 or -1 shows save and, when bp is 1 on an iBox device, the POS button.
     * Status 9 shows update and labels the print button. Any other status leaves save and update
     * hidden.
     */
    public void hideShowBtn(Integer status) {
        if ("0".equals(getUserInfo().getKcIfCheck())) {
            return;
        }
        this.btnSave.setVisibility(View.GONE);
        this.btnUpdate.setVisibility(View.GONE);

        // 0数据保存状态
        if (status == 0 || status == -1) {
            // 用户启用POS支付且为POS设备时，显示pos机结算按钮
            this.btnSave.setVisibility(View.VISIBLE);
            if (bp != null && bp.intValue() == 1 && ClientApplication.isIbox()) {
                this.btnPos.setVisibility(View.VISIBLE);
            } else {
                this.btnPos.setVisibility(View.GONE);
            }
        }
        if (status == 9) {
            this.btn_print.setText("打印");
            this.btnUpdate.setVisibility(View.VISIBLE);
            this.btnPos.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isUpdate() { //本次收款，使用预收款……改变后，需要保存...
        if (Validation.isEmpty(this.cwRecRec.getMid())) {
            return true;
        }
        try {
            return !ObjectUtil.isObjEqual(this.cwRecRec, getNewInfo(), PROPERTY);
        } catch (Exception e) {

        }
        return false;
    }

    public void doPrint(View view) throws Exception {
        // Status 9 fetches the stored rows for printing. Other statuses repeat the check from
        // save, adding an over-collection case: for 100 due, 0 prepayment and 105 collected, the
        // amount left is -5, which asks about collecting 5 extra. Yes writes -5 to jeDisJob
        // without re-running fbJe. Over-collections of 10 or more skip the prompt.
        if (cwRecRec.getStatus().intValue() == 9) {
            showProgressBarDialog();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("mid", cwRecRec.getMid().toString()));
            service.doMyExcute("cwRecRecD_list", params, CwDj.class);
        } else {
            double je_job = StringUtil.txtToNum(jeJob.getText().toString());
            double je_must = StringUtil.txtToNum(jeMust.getText().toString());
            double je_pre_use = StringUtil.txtToNum(jePreUse.getText().toString());
            double je_left = StringUtil.sub(StringUtil.sub(je_must, je_pre_use).doubleValue(), je_job);
            if (je_left > 0) {
                if (StringUtil.txtToNum(jeDisJob.getText().toString()) == 0) {
                    new ConfirmDialog(Acitivity_This, "系统提示", "剩余未收金额￥" + je_left + ",是否归为优惠金额？", new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void clickOk(ConfirmDialog dialog) {
                            dialog.dismiss();
                            jeDisJob.setText(NumUtil.numToStr(je_left));
                            fbJe();
                            print_M_Func();
                        }
                    }, new ConfirmDialog.DialogClickCancelListener() {
                        @Override
                        public void clickCancel(ConfirmDialog dialog) {
                            dialog.dismiss();
                            print_M_Func();
                        }
                    }, "是", "否").show();
                } else
                    print_M_Func();
            } else if (je_left > -10 && je_left < 0) {
                if (StringUtil.txtToNum(jeDisJob.getText().toString()) == 0) {
                    new ConfirmDialog(Acitivity_This, "系统提示", "是否要多收 ￥" + (-je_left) + "？", new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void clickOk(ConfirmDialog dialog) {
                            dialog.dismiss();
                            jeDisJob.setText(NumUtil.numToStr(je_left));
                            print_M_Func();
                        }
                    }, new ConfirmDialog.DialogClickCancelListener() {
                        @Override
                        public void clickCancel(ConfirmDialog dialog) {
                            dialog.dismiss();
                            print_M_Func();
                        }
                    }, "是", "否").show();
                } else
                    print_M_Func();
            } else {
                print_M_Func();
            }
        }
    }

    /**
     * Changed data that passes validation is saved with isAfirm set, so doRefresh opens the
     * signature screen afterwards. Unchanged data goes straight to the signature screen. Changed
     * but invalid data only shows the field errors.
     */
    public void print_M_Func() {
        try {
            if (isUpdate()) {
                if (isNotEmpty()){
                    isAfirm = true;
                    showProgressBarDialog();
                    service.requestSaveOrUpdateAll("cwrec_main_save_edit", getNewInfo(), cwRecRecDs);
                }
            } else {
                Intent intent = new Intent(CwRecMainEditActivity.this, CwRecSignForRecWriteNameOnOfflineActivity.class);
                intent.putExtra("cwRecRec", cwRecRec);
                startActivityForResult(intent, 20);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void searchYingShou(View view) throws Exception {
        showProgressBarDialog();
        // Requests the latest receivables for this receipt's trading partner, with the progress
        // dialog shown.
        service.getLastYingShou(this.cwRecRec.getWldwId());
    }

    protected void refreshMXListView() {
        // Builds a new adapter on each call instead of updating the existing one.
        adapter = new CwRecMainEditItemAdapter(Acitivity_This, this.cwRecRecDs);
        listView.setAdapter(adapter);
    }

}
