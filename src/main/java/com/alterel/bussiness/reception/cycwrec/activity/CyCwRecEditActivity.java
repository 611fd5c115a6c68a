/*
 * Edit screen for a member receipt document: it shows the header, the list of bills being
 * collected and the totals, and sends save, submit, review and reverse-review requests through
 * CyCwRecServiceImpl. onCreate fills the screen from the "cyCwRec" intent extra, or builds a new
 * document, then wires the clicks and buttons. Member, handler, bank account and bills are picked
 * in child activities whose results come back in onActivityResult. doRefresh handles each
 * request's result by its request code, replaces cyCwRec with the returned document and redraws.
 * The document status, together with the user's KcIfCheck setting, decides whether fields can be
 * edited and which buttons appear.
 */
package com.alterel.bussiness.reception.cycwrec.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.reception.cycwrec.adapter.CyCwRecMXListAdapter;
import com.alterel.bussiness.reception.cycwrec.entity.CyCwRec;
import com.alterel.bussiness.reception.cycwrec.entity.CyCwRecD;
import com.alterel.bussiness.reception.cycwrec.entity.CyCwRecMX;
import com.alterel.bussiness.reception.cycwrec.entity.HyMember;
import com.alterel.bussiness.reception.cycwrec.service.CyCwRecServiceImpl;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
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
 * 会员收款单编辑（日期、会员、经办人、收款账户、明细、审核）
 */
public class CyCwRecEditActivity extends BaseActivity {

    /**
     * Every server call goes through this service. Each call is tagged with a request code string
     * that doRefresh later switches on, so a new request needs a matching branch there.
     */
    private CyCwRecServiceImpl service;
    private TextView mdate;
    private TextView hyName;
    private TextView payBankName;
    private TextView jeNorec;
    private TextView jePre;
    private TextView jeMustrec;
    private EditText jePo;
    private TextView jbrUserName;
    private EditText jeAccount;
    private EditText djPo;
    private EditText slPo;
    private ListView listView;
    private Button btnSave;
    private Button btnSubmit;
    private Button btnCheck;
    private Button btnUncheck;
    /**
     * Set by every picker result and by a changed date, and cleared after a successful server
     * operation; isUpdate reports it.
     */
    private boolean edited = false;
    private CyCwRec cyCwRec;
    /**
     * Date text as it was after the last load or save; isUpdate compares the current mdate text
     * against it to detect a date change.
     */
    private String date = "";
    /**
     * Comma-joined detail ids to delete, rebuilt by getNewInfo on each call and sent alongside the
     * document.
     */
    private String deleteIds = "";
    /**
     * Detail ids dropped when the member is replaced; getNewInfo merges them into the delete list,
     * and a successful save or submit clears them.
     */
    List<Integer> removes = new ArrayList<Integer>();
    private List<CyCwRecD> cyCwRecDs = new ArrayList<CyCwRecD>();
    private CyCwRecMXListAdapter adapter;
    /**
     * Reason typed in the review dialog. It is sent by saveMainForm and also copied into the
     * document by getNewInfo.
     */
    private String returnreason;
    /**
     * Stays null on a new document until a member is chosen; selectHP and getNewInfo read it only
     * once hyName has text, which is set together with it.
     */
    private HyMember selectHyMember;
    private TSysUserInfo selectJbr;
    private CwBaseBank payCwBaseBank; //选中的收款账户
    static final int DATE_DIALOG_ID = 1;
    /**
     * Picker request codes; the bill picker uses the literal 0 and the member picker the literal
     * 7.
     */
    public static final int REQUEST_CODE_SELECTJBR = 99;
    public static final int REQUEST_CODE_SELECTBANK = 90;
    /**
     * setInitValue must run before onMyViewClick and hideShowBtn, because both read cyCwRec, which
     * is null until then.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reception_cycwrec_cycwrec_edit);
        service = new CyCwRecServiceImpl(this);
        //初始化数据
        mdate = (TextView) findViewById(R.id.mdate);
        hyName = (TextView) findViewById(R.id.hyName);
        jeNorec = (TextView) findViewById(R.id.jeNorec);
        jePre = (TextView) findViewById(R.id.jePre);
        jeMustrec = (TextView) findViewById(R.id.jeMustrec);
        jbrUserName = (TextView) findViewById(R.id.jbrUserName);
        jeAccount = (EditText) findViewById(R.id.jeAccount);
        payBankName = (TextView) findViewById(R.id.bankName);
        listView = (ListView) findViewById(R.id.cyCwRecd_lv_info);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnCheck = (Button) findViewById(R.id.btn_check);
        btnUncheck = (Button) findViewById(R.id.btn_uncheck);
        LayoutInflater.from(this);

        setInitValue();
        onMyViewClick();
        hideShowBtn(cyCwRec.getStatus());
    }

    /**
     * 设置点击和键盘有关的事件
     */
    public void onMyViewClick() {
        // The date and amount inputs are enabled only while statusCan allows editing. Otherwise
        // the keypad listener is removed, the amount field cannot take focus and the date row's
        // click is cleared.
        if (statusCan("" + cyCwRec.getStatus())) {
            setDateView(mdate);
            jeAccount.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Opening the keypad only on ACTION_UP means a single tap opens one popup
                    // instead of one per touch event.
                    if (event.getAction() != MotionEvent.ACTION_UP) {
                        return false;
                    }
                    TextView tv = (TextView) v;
                    BottomPop bottomPop = new BottomPop.Builder(CyCwRecEditActivity.this).createNumberKeyoard();
                    bottomPop.show(tv);
                    // Returning false lets the EditText process the touch normally as well.
                    return false;
                }
            });
        } else {
            jeAccount.setOnTouchListener(null);
            jeAccount.setFocusable(false);
            ((View) mdate.getParent()).setOnClickListener(null);
        }
        //会员
        ((View) hyName.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is attached in every status; selectHY itself checks statusCan
                // before opening the picker, and the same holds for the handler, detail and bank
                // listeners.
                selectHY(hyName);
            }
        });
        //经办人
        ((View) jbrUserName.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectJBR(jbrUserName);
            }
        });
        //新增明细
        ((View) findViewById(R.id.btn_newmx).getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectHP(v);
            }
        });

        //是否选择收款账户
        if ("1".equals(getUserInfo().getKcSelectBank())) {
            ((View) payBankName.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPayBank(payBankName);
                }
            });

        } else {
            //隐藏收款账户控件
            findViewById(R.id.status_rowId).setVisibility(View.GONE);
            // For any other KcSelectBank value the account rows are hidden, and the bank saved is
            // whatever payCwBaseBank holds from setInitValue.
            findViewById(R.id.status_View).setVisibility(View.GONE);
        }
    }

    //初始化数据
    private void setInitValue() {
        //cyCwRec是传过来的对象
        cyCwRec = (CyCwRec) getIntent().getSerializableExtra("cyCwRec");
        // An existing document: its details are requested from the server and its header fields
        // are copied into the views.
        if (cyCwRec != null) {
            // getList only starts the request; the rows arrive later in doRefresh under
            // "cyCwRecD_list".
            getList();
            jbrUserName.setText(cyCwRec.getJbrUserName());
            hyName.setText(cyCwRec.getMname());
            jeNorec.setText(NumUtil.numToForMatStr(cyCwRec.getJeNorec(), "##0.0"));
            jePre.setText(NumUtil.numToForMatStr(cyCwRec.getJePre(), "##0.0"));
            jeMustrec.setText(NumUtil.numToForMatStr(cyCwRec.getJeMustrec(), "##0.0"));
            mdate.setText(cyCwRec.getMdate());
            jeAccount.setText(NumUtil.numToStr(cyCwRec.getJeAccount()));
            // The selection holders are rebuilt from the document's own fields so that getNewInfo
            // can read them even if the user never opens a picker.
            selectJbr = new TSysUserInfo();
            selectJbr.setUserFullName(cyCwRec.getJbrUserName());
            selectJbr.setUserId(cyCwRec.getJbrUserId());
            selectHyMember = new HyMember();
            selectHyMember.setMID(StringUtil.txtToInt(cyCwRec.getMid()));
            selectHyMember.setMNAME(cyCwRec.getMname());
            payCwBaseBank = new CwBaseBank();
            payCwBaseBank.setBankId(StringUtil.txtToInt(cyCwRec.getBankId()));
            payCwBaseBank.setBankName(cyCwRec.getBankName());

        } else {
            // A new document starts in status 0, dated now, with the current user as both creator
            // and handler. jePre keeps its layout text until a member is picked.
            cyCwRec = new CyCwRec();
            cyCwRec.setStatus(0);//默认为新建状态
            cyCwRec.setOrgid(Integer.parseInt(getOrgId()));
            cyCwRec.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
            cyCwRec.setCreateDate(DateFunc.getNowString());
            cyCwRec.setMdate(DateFunc.getNowString());//新建默认为当前时间
            selectJbr = new TSysUserInfo();
            selectJbr.setUserFullName(getUserInfo().getFullName());
            selectJbr.setUserId(Integer.parseInt(getUserInfo().getUserId()));
            jbrUserName.setText(getUserInfo().getFullName());
            payCwBaseBank = new CwBaseBank();
            // When the user may not choose an account, the user's default bank id is stored here
            // and the bank name stays unset.
            if ("0".equals(getUserInfo().getKcSelectBank())) {
                payCwBaseBank.setBankId(StringUtil.txtToInt(getUserInfo().getBankId()));
            }
            mdate.setText(cyCwRec.getMdate());
        }
        // Snapshot used by isUpdate; for a new document it is the current time string just written
        // to mdate.
        date = mdate.getText().toString();
    }

    /**
     * Recomputes the totals from the current rows and then resizes the list. refreshMXListView
     * calls it after every change to cyCwRecDs, and detail edits in the adapter may also reach it.
     */
    public void resetListViewHeight() {
        double jeNorecD = 0, jeHavepayD = 0;
        for (CyCwRecD d : cyCwRecDs) {
            //所有明细的应付金额之和、已支付金额之和
            jeNorecD += d.getJePay();
            jeHavepayD += d.getJeGzHavePay();
        }
        //未收款(应付合计减去已付合计)
        double jeNorecF = jeNorecD - jeHavepayD;
        //应收款(未收款，减去预存金额)
        double jeMustrecF = jeNorecF - StringUtil.txtToNum(jePre.getText().toString());
        // Example: rows with payable 100 and 50 and paid 30 and 0 give unreceived 120; with a
        // prepaid balance of 20 the amount due is 100, shown as "120.0" and "100.0".
        jeNorec.setText(NumUtil.numToForMatStr(jeNorecF, "##0.0"));
        jeMustrec.setText(NumUtil.numToForMatStr(jeMustrecF, "##0.0"));
        //这里传给父函数的是listview
        super.resetListViewHeight(listView);
    }

    /**
     * 根据界面内容生成待保存的单据，并汇总要删除的明细ID
     *
     * @return
     * @throws Exception
     */
    private CyCwRec getNewInfo() throws Exception {
        // The fields are set on a copy made by ParamUtil.cloneObject, not on cyCwRec itself;
        // cyCwRec is replaced only by doRefresh after the server succeeds.
        CyCwRec newInfo = (CyCwRec) ParamUtil.cloneObject(cyCwRec);
        newInfo.setJeAccount(StringUtil.txtToNum(jeAccount.getText().toString()));
        newInfo.setReturnReason(returnreason);
        newInfo.setMname(hyName.getText().toString());
        newInfo.setOrgid(Integer.valueOf(getOrgId()));
        newInfo.setMdate(mdate.getText().toString().trim());
        newInfo.setJbrUserId(selectJbr.getUserId());
        newInfo.setJbrUserName(selectJbr.getUserFullName());
        newInfo.setMid("" + selectHyMember.getMID());
        newInfo.setMname(selectHyMember.getMNAME());
        newInfo.setJeNorec(StringUtil.txtToNum(jeNorec.getText().toString()));
        newInfo.setJePre(StringUtil.txtToNum(jePre.getText().toString()));
        newInfo.setJeMustrec(StringUtil.txtToNum(jeMustrec.getText().toString()));
        // When the user's KcIfCheck is "0", no review step is used, so the document is sent
        // straight as status 9, which hideShowBtn treats as reviewed.
        if ("0".equals(getUserInfo().getKcIfCheck())) {
            newInfo.setStatus(9);
        }
        newInfo.setBankId("" + payCwBaseBank.getBankId());
        newInfo.setBankName(payCwBaseBank.getBankName());
        // Ids from the adapter's deleted rows are merged with the ids in removes, skipping any id
        // already present, so each id is listed once.
        List<Integer> deleteCyCwRecdIds = adapter.getDeleteCyCwRecdIds();
        if (this.removes != null && this.removes.size() > 0) {
            for (Integer i : this.removes) {
                if (!deleteCyCwRecdIds.contains(i)) {
                    deleteCyCwRecdIds.add(i);
                }
            }
        }
        // Example: ids 5 and 8 give "5,8,", and the final substring drops the trailing comma to
        // give "5,8". With no ids the value stays "".
        deleteIds = "";
        if (deleteCyCwRecdIds != null && deleteCyCwRecdIds.size() > 0) {
            for (Integer i : deleteCyCwRecdIds) {
                deleteIds += i + ",";
            }
            deleteIds = deleteIds.substring(0, deleteIds.length() - 1);
        }
        return newInfo;
    }

    //校验是否有非法输入和是否有遗漏选择
    public boolean isNotEmpty() {
        // The fields are checked in order and the method stops at the first empty one, putting the
        // error on that view.
        if (Validation.isEmpty(hyName.getText().toString())) {
            hyName.setError("会员不能为空");
            return false;
        }
        if (Validation.isEmpty(jbrUserName.getText().toString())) {
            jbrUserName.setError("经办人不能为空");
            return false;
        }
        if (Validation.isEmpty(mdate.getText().toString())) {
            mdate.setError("日期不能为空");
            return false;
        }
        //只有在当前用户被设置可以选择收款账户时，收款账户才不能为空
        String kcSelectBank = getUserInfo().getKcSelectBank();
        // The bank account is required only when the user picks it; otherwise it is hidden and
        // filled from the user's default.
        if ("1".equals(kcSelectBank)) {
            if (Validation.isEmpty(payBankName.getText().toString())) {
                payBankName.setError("收款账户不能为空");
                return false;
            }
        }
        return true;
    }

    /**
     * 保存
     *
     * @param v
     * @throws Exception
     */
    public void save(View v) throws Exception {
        // Saving needs no detail rows; only submit insists on at least one.
        if (isNotEmpty()) {
            //单据、明细和删除条目id一并交给service保存
            service.requestSaveOrUpdateAll("cyCwRec_save", getNewInfo(), cyCwRecDs, deleteIds);
        }
    }

    /**
     * 提交
     *
     * @param v
     * @throws Exception
     */
    public void submit(View v) throws Exception {
        if (isNotEmpty()) {
            //校验
            if (Validation.isEmptyList(cyCwRecDs)) {
                // A submit with no rows stops here, before the confirmation dialog.
                showToast("请录入明细数据");
                return;
            }
            showMyConfirmDialog("提示", "提交后不可修改，您确定吗?",
                    new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void clickOk(ConfirmDialog dialog) {
                            dialog.dismiss();
                            try {
                                // getNewInfo runs only after the user confirms, so the values sent
                                // are the ones on screen at that moment. An exception is only
                                // printed, and no request is sent.
                                service.requestSaveOrUpdateAll("cyCwRec_submit",
                                        getNewInfo(), cyCwRecDs, deleteIds);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }
    }

    /**
     * 审核
     *
     * @param v
     * @throws Exception
     */
    public void check(View v) throws Exception {
        // Opens the review dialog; the request itself is sent from that dialog's OK button through
        // saveMainForm.
        openCheckForm(v);
    }

    /**
     * 反审核
     *
     * @param v
     * @throws Exception
     */
    public void unCheck(View v) throws Exception {
        showMyConfirmDialog("提示", "您确定要反审核?",
                new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void clickOk(ConfirmDialog dialog) {
                        dialog.dismiss();
                        try {
                            // Sends the reverse-review request for the saved document id; the
                            // result returns in doRefresh as "cyCwRec_back".
                            service.back("" + cyCwRec.getRecid());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 保存审核信息
     *
     * @param checkSign
     * @throws Exception
     */
    public void saveMainForm(String checkSign) throws Exception {
        // Sends the document id, the review flag and the reason held in returnreason; the result
        // returns in doRefresh as "cyCwRec_check".
        service.check("" + cyCwRec.getRecid(), checkSign, returnreason);
    }

    /**
     * 审核弹出框
     *
     * @param v
     * @throws Exception
     */
    public void openCheckForm(View v) throws Exception {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View checkFormView = inflater.inflate(R.layout.kc_kcsale_check_win, null);
        final RadioGroup ifCheck = (RadioGroup) checkFormView.findViewById(R.id.ifCheck);
        final TextView returnReason = (TextView) checkFormView.findViewById(R.id.returnReason);
        //控制可见性
        final LinearLayout reasonLayout = (LinearLayout) checkFormView.findViewById(R.id.reasonLayoutID);
        // The reason row stays hidden until "not passed" is chosen.
        reasonLayout.setVisibility(View.INVISIBLE);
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
        builder.setView(checkFormView);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                // Only a checked "Yes" counts as passed. With no choice made, the value is 0 and a
                // reason is then required.
                int checkState = (ifCheck.getCheckedRadioButtonId() == R.id.check_Yes) ? 1 : 0;
                returnreason = returnReason.getText().toString();
                Field field = null;
                try {
                    //通过mShowing控制弹窗确认后是否关闭（需要输入时保持弹窗）
                    if (ANDROID_VERSION < 10.0) {
                        field = dialog.getClass().getSuperclass().getDeclaredField(
                                "mShowing");
                        field.setAccessible(true);
                    }
                    // On versions below the ANDROID_VERSION threshold, mShowing is set to false
                    // before dismiss, so that dismiss leaves the dialog open for the user to type
                    // a reason. On other versions the dialog closes and the field stays null.
                    if (checkState == 0 && Validation.isEmpty(returnreason)) {
                        Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
                        if (ANDROID_VERSION < 10.0) {
                            field.set(dialog, false);
                        }
                        dialog.dismiss();
                    } else {
                        //审核通过时，驳回原因设置为空
                        if (checkState != 0) {
                            returnreason = "";
                        }
                        // The flag sent is the inverse of checkState: passed (1) sends "0" and not
                        // passed (0) sends "1". A passed review also clears the reason first.
                        String checkSign = (checkState == 0) ? "1" : "0";
                        saveMainForm(checkSign);
                        if (ANDROID_VERSION < 10.0) {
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
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // mShowing is set back to true so that dismiss really closes the dialog, even
                    // after an earlier OK click set it to false.
                    if (ANDROID_VERSION < 10.0) {
                        Field field = dialog.getClass().getSuperclass().getDeclaredField(
                                "mShowing");
                        field.setAccessible(true);
                        // 将mShowing设为true，使dismiss能关闭对话框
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
     * 处理服务请求的返回结果
     *
     * @param message
     */
    public void doRefresh(BaseMessage message) {
        // Any failure shows the server message and stops, so none of the state below is reset and
        // the user's edits stay pending.
        Acitivity_This.hideProgressDialog();
        if (!message.isSuccess()) {
            showToast("操作失败:\n" + message.getMsg());
            dismissProgressBarDialog();
            return;
        }
        // After a save or submit, the returned document becomes the current one. The edit flags
        // and removes are reset, and the date snapshot and amount are refreshed. The rows are
        // reloaded, result code 100 carries the document back to the caller, and the buttons and
        // listeners are redrawn for the new status.
        if ("cyCwRec_save".equals(message.getRequestCode())) {
            edited = false;
            removes.clear();
            CyCwRecMXListAdapter.isUpdate = false;
            showToast("操作成功");
            cyCwRec = (CyCwRec) message.getData();
            date = cyCwRec.getMdate();
            jeAccount.setText(NumUtil.numToStr(cyCwRec.getJeAccount()));
            getList();
            Intent intent = new Intent();
            intent.putExtra("cyCwRec", cyCwRec);
            setResult(100, intent);
            refreshStatus();
        } else if ("cyCwRec_submit".equals(message.getRequestCode())) {
            edited = false;
            removes.clear();
            CyCwRecMXListAdapter.isUpdate = false;
            showToast("操作成功");
            cyCwRec = (CyCwRec) message.getData();
            date = cyCwRec.getMdate();
            jeAccount.setText(NumUtil.numToStr(cyCwRec.getJeAccount()));
            getList();
            Intent intent = new Intent();
            intent.putExtra("cyCwRec", cyCwRec);
            setResult(100, intent);
            refreshStatus();
        } else if ("cyCwRec_check".equals(message.getRequestCode())) {
            // Review and reverse review change only the status, so removes and the date snapshot
            // are left as they are.
            edited = false;
            CyCwRecMXListAdapter.isUpdate = false;
            showToast("操作成功");
            cyCwRec = (CyCwRec) message.getData();
            getList();
            Intent intent = new Intent();
            intent.putExtra("cyCwRec", cyCwRec);
            setResult(100, intent);
            refreshStatus();
        } else if ("cyCwRec_back".equals(message.getRequestCode())) {
            edited = false;
            CyCwRecMXListAdapter.isUpdate = false;
            showToast("操作成功");
            cyCwRec = (CyCwRec) message.getData();
            getList();
            Intent intent = new Intent();
            intent.putExtra("cyCwRec", cyCwRec);
            setResult(100, intent);
            refreshStatus();
        } else if ("cyCwRec_getCgdjs".equals(message.getRequestCode())) {
            dismissProgressBarDialog();
            // The member's bills are appended, not substituted; the member-change path clears
            // cyCwRecDs before it sends this request.
            List<CyCwRecMX> mxList = (List<CyCwRecMX>) message.getData();
            CyCwRecD entity;
            for (CyCwRecMX ent : mxList) {
                entity = new CyCwRecD();
                entity.setRecdid(ent.getDID());
                entity.setRecid("" + ent.getRECID());
                entity.setBillPayId("" + ent.getBILL_PAY_ID());
                entity.setJeThis(ent.getJE_THIS());
                entity.setJeGzHavePay(ent.getJE_GZ_HAVEPAY());
                entity.setJePay(ent.getJE_PAY());
                entity.setPayKindName(ent.getPAYKIND_NAME());
                cyCwRecDs.add(entity);
            }
            refreshMXListView();

        } else if ("cyCwRecD_list".equals(message.getRequestCode())) {
            dismissProgressBarDialog();
            List<CyCwRecMX> mxList = (List<CyCwRecMX>) message.getData();
            // A full reload replaces every row with the server's rows for this document.
            cyCwRecDs.clear();
            CyCwRecD entity;
            for (CyCwRecMX ent : mxList) {
                entity = new CyCwRecD();
                entity.setRecdid(ent.getDID());
                entity.setRecid("" + ent.getRECID());
                entity.setBillPayId("" + ent.getBILL_PAY_ID());
                entity.setJeThis(ent.getJE_THIS());
                entity.setJeGzHavePay(ent.getJE_GZ_HAVEPAY());
                entity.setJePay(ent.getJE_PAY());
                entity.setPayKindName(ent.getPAYKIND_NAME());
                cyCwRecDs.add(entity);
            }
            refreshMXListView();
        }
    }

    /**
     * Rows are matched by their bill id string, so the same bill cannot be added twice from the
     * picker.
     */
    private boolean isExist(String billPayId) {
        for (CyCwRecD ent : cyCwRecDs) {
            if (ent.getBillPayId().equals(billPayId)) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Bill picker: only result code 1 carries a selection, under the extra "CyCwRecMX".
            if (requestCode == 0) {
                if (resultCode != 1) {
                    return;
                }
                List<CyCwRecMX> selectedCyCwRecMXS = (ArrayList<CyCwRecMX>)
                        data.getSerializableExtra("CyCwRecMX");
                for (CyCwRecMX ent : selectedCyCwRecMXS) {
                    if (this.isExist("" + ent.getBILL_PAY_ID()))
                        continue;
                    // A new row defaults this receipt's amount to the outstanding balance: a
                    // payable of 100 with 30 already paid gives 70.
                    CyCwRecD entity = new CyCwRecD();
                    entity.setBillPayId("" + ent.getBILL_PAY_ID());
                    entity.setJeGzHavePay(ent.getJE_GZ_HAVEPAY());
                    entity.setJePay(ent.getJE_PAY());
                    // 新建默认等于欠款
                    entity.setJeThis(ent.getJE_PAY() - ent.getJE_GZ_HAVEPAY());
                    entity.setPayKindName(ent.getPAYKIND_NAME());
                    cyCwRecDs.add(entity);
                }
                refreshMXListView();
                // Set after the redraw, so the next isUpdate reports unsaved changes.
                edited = true;
            } else if (requestCode == 7) {
                //选择会员
                if (resultCode != 100) {
                    return;
                }
                // The previous member is kept so that it can be restored if the user declines the
                // replacement.
                final HyMember oldHyMember = selectHyMember;
                selectHyMember = (HyMember) data.getSerializableExtra("hyMember");
                String hy = hyName.getText().toString();
                //选择会员时，如果为空不用提示,说明是第一次选择
                if (Validation.isEmpty(hy)) {
                    // First choice: no prompt is shown. The prepaid balance is taken from the
                    // member, and that member's open bills are requested and appended in
                    // doRefresh.
                    hyName.setText(selectHyMember.getMNAME());
                    hyName.setError(null);
                    //更新预存金额
                    jePre.setText(NumUtil.numToForMatStr(selectHyMember.getBALANCE(), "##0.0"));
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("fileter", "" + selectHyMember.getMID()));
                    service.doMyExcute("cyCwRec_getCgdjs", params, CyCwRecMX.class);
                    edited = true;
                    return;
                }
                // Picking a member with the same name as the one shown leaves the rows untouched.
                if (!hy.equals(selectHyMember.getMNAME())) {
                    final HyMember newHyMember = selectHyMember;
                    // The old member is restored until the user confirms, so cancelling the dialog
                    // changes nothing.
                    selectHyMember = oldHyMember;
                    showMyConfirmDialog("提示", "替换会员会把相应的明细资料删除，是否继续？", new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void clickOk(ConfirmDialog dialog) {
                            dialog.dismiss();
                            selectHyMember = newHyMember;
                            hyName.setError(null);
                            hyName.setText(selectHyMember.getMNAME());
                            jePre.setText(NumUtil.numToForMatStr(selectHyMember.getBALANCE(), "##0.00"));
                            //记录待删除的明细ID
                            if (cyCwRecDs != null && cyCwRecDs.size() > 0) {
                                // The ids of the current rows go into removes, so the next save or
                                // submit deletes them on the server.
                                for (CyCwRecD e : cyCwRecDs) {
                                    removes.add(e.getRecdid());
                                }
                            }
                            //清空数据
                            cyCwRecDs.clear();
                            refreshMXListView();
                            // After clearing the rows, the new member's open bills are fetched to
                            // fill the list again.
                            List<NameValuePair> params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("fileter", "" + selectHyMember.getMID()));
                            service.doMyExcute("cyCwRec_getCgdjs", params, CyCwRecMX.class);
                            edited = true;
                        }
                    });
                }
            } else if (requestCode == REQUEST_CODE_SELECTJBR) {
                //选择经办人
                if (resultCode != 100) {
                    return;
                }
                selectJbr = (TSysUserInfo) data.getSerializableExtra("tSysUserInfo");
                jbrUserName.setText(selectJbr.getUserFullName());
                jbrUserName.setError(null);
                edited = true;
            } else if (requestCode == REQUEST_CODE_SELECTBANK) {
                //选择收款账户
                if (resultCode != 100) {
                    return;
                }
                payCwBaseBank = (CwBaseBank) data.getSerializableExtra("cwBaseBank");
                payBankName.setText(payCwBaseBank.getBankName());
                payBankName.setError(null);
                edited = true;
            }
        } catch (Exception e) {
            Log.e("e", "", e);
        }
    }

    /**
     * 到选择会员窗口
     *
     * @param v
     */
    public void selectHY(View v) {
        // Opens the member picker only while the document is editable; its reply is handled under
        // request code 7 with result 100.
        if (statusCan("" + cyCwRec.getStatus())) {
            Intent i = new Intent(this, HyMemberSelectActivity.class);
            startActivityForResult(i, 7);
        }
    }

    /**
     * 到选择经办人窗口
     *
     * @param v
     */
    public void selectJBR(View v) {
        if (statusCan("" + cyCwRec.getStatus())) {
            Intent i = new Intent(this, TSysUserInfoSelectActivity.class);
            startActivityForResult(i, REQUEST_CODE_SELECTJBR);
        }
    }

    /**
     * 到选择收款账户窗口
     *
     * @param v
     */
    public void selectPayBank(View v) {
        if (statusCan("" + cyCwRec.getStatus())) {
            Intent i = new Intent(this, CwBaseBankSelectActivity.class);
            startActivityForResult(i, REQUEST_CODE_SELECTBANK);
        }
    }

    /**
     * 到选择单据页面
     * 点击新增明细时
     * @param v
     */
    public void selectHP(View v) {
        // Bills are picked per member, so a member must be chosen first. The member id is passed
        // as "fileter", the same key used in the bill requests.
        if (statusCan("" + cyCwRec.getStatus())) {
            boolean flag = true;
            // 判断是否选择会员
            if (Validation.isEmpty(hyName.getText().toString())) {
                hyName.setError("请先选择会员");
                flag = false;
            }
            if (flag) {
                Intent i = new Intent(this, CyCwRecDJSelectActivity.class);
                i.putExtra("fileter", "" + selectHyMember.getMID());
                startActivityForResult(i, 0);
            }
        }
    }

    /**
     * Called after each status-changing server reply, so that buttons, click listeners and row
     * editability follow the new status.
     */
    public void refreshStatus() {
        hideShowBtn(cyCwRec.getStatus());
        onMyViewClick();
        refreshMXListView();
    }

    protected void refreshMXListView() {
        // A new adapter is created on every refresh, so the row editability it is given follows
        // the current status.
        adapter = new CyCwRecMXListAdapter(this, cyCwRecDs,
                statusCan("" + cyCwRec.getStatus()));
        listView.setAdapter(adapter);
        resetListViewHeight();
    }

    /**
     * 根据状态动态显示按钮
     *
     */
    public void hideShowBtn(Integer status) {
        // In no-review mode (KcIfCheck "0") the buttons keep whatever visibility the layout gives
        // them.
        if ("0".equals(getUserInfo().getKcIfCheck())) {
            return;
        }
        btnSave.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        btnCheck.setVisibility(View.GONE);
        btnUncheck.setVisibility(View.GONE);
        // 0 and -1 show save and submit, 1 shows review, and 9 shows reverse review. Any other
        // status hides all four buttons.
        if (status == 0 || status == -1) {
            btnSave.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            btnCheck.setVisibility(View.VISIBLE);
        } else if (status == 9) {
            btnUncheck.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 不需审核，或单据为新建(0)、驳回(-1)状态时允许编辑
     *
     * @param statusValue
     * @return
     */
    public boolean statusCan(String statusValue) {
        // The result depends only on the user's KcIfCheck setting and cyCwRec's current status.
        // Any value other than "1" means no review, so the document is always editable.
        if (!"1".equals(getUserInfo().getKcIfCheck())) {
            return true;
        }
        if ("0".equals("" + cyCwRec.getStatus()) || "-1".equals("" + cyCwRec.getStatus())) {
            return true;
        }
        return false;
    }

    public void getList() {
        // A document without a recid has not been saved yet, so there are no server rows to load.
        // Otherwise the progress bar stays up until doRefresh handles "cyCwRecD_list".
        if (Validation.isEmpty(cyCwRec.getRecid())) {
            return;
        }
        showProgressBarDialog();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("recid", "" + cyCwRec.getRecid().toString()));
        service.doMyExcute("cyCwRecD_list", params, CyCwRecMX.class);
    }

    @Override
    public boolean isUpdate() {
        // 更新日期判断
        if (!date.equals(mdate.getText().toString())) {
            // A changed date marks the screen as edited. After that check, every remaining branch
            // returns edited, for both saved and new documents.
            edited = true;
        }
        if (!Validation.isEmpty(cyCwRec.getRecid())) {
            return edited;
        }
        if (!edited) {
            return false;
        }
        return edited;
    }
}
