/*
 * Edits one receipt job: a header with a date and a payee user, plus a list of detail rows picked
 * from a customer selection screen, with totals of three amount columns. Save, submit, audit,
 * reverse-audit and delete go to CwServiceImpl, and every reply comes back in doRefresh, keyed by
 * request code. A successful reply replaces cwRecJob, may reload the detail rows and sets result
 * 100 for the caller. The record's status decides which buttons show and whether date and payee
 * can be changed: 0 or -1 can be edited, 1 can be audited and 9 can be reversed. setInitValue must
 * run before any other setup, because the later steps read cwRecJob.
 */
package com.alterel.bussiness.cw.cwrecjob.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecjob.adapter.CwRecJobAddListAdapter;
import com.alterel.bussiness.cw.cwrecjob.entity.CwRecJob;
import com.alterel.bussiness.cw.cwrecjob.entity.CwRecJobD;
import com.alterel.bussiness.cw.service.CwServiceImpl;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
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

public class CwRecJobAddActivity extends BaseActivity {

    /**
     * Rebuilt each time openCheckForm runs; the field only holds the latest builder.
     */
    private AlertDialog.Builder builder;

    /**
     * Reason typed in the audit dialog. It stays empty when the record passes, and saveMainForm
     * reads it from here, not from a parameter.
     */
    private String returnreason;

    /**
     * Marks the form as changed. It is set when rows or a payee are picked and cleared after each
     * successful save, submit, check or back reply; isUpdate also sets it.
     */
    private boolean edited = false;
    // 收款人
    private TSysUserInfo driverUser;
    private CwRecJob cwRecJob;
    // 数据源
    private List<CwRecJobD> cwRecJobDs = new ArrayList<CwRecJobD>();
    private CwRecJobD selectCwRecJobD;

    private CwRecJobAddListAdapter adapter;

    private TextView skyUserName;
    private TextView jobDate;

    private TextView jeYs;
    private TextView jePre;
    private TextView yiShouJe;


    private ListView listView;
    private Button btnSave;
    private Button btnSubmit;
    private Button btnCheck;
    private Button btnUncheck;
    private Button btnDelete;

    /**
     * Job date as last loaded or saved; isUpdate compares the date field against it to notice a
     * date change.
     */
    private String date = "";
    /**
     * Comma-joined ids of removed detail rows, rebuilt by every getNewInfo call and sent along
     * with the save.
     */
    private String deleteIds = "";
    private CwServiceImpl service;
    /**
     * Extra detail ids that getNewInfo adds to the adapter's deletion list.
     */
    List<Integer> removes = new ArrayList<Integer>();

    public static final int REQUEST_CODE_SELECTBANK = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cw_cwrecjob_cwrecjob_edit);
        // isUpdate on the adapter is static, so a true value left over from an earlier screen
        // would mark this one as edited unless it is reset here.
        CwRecJobAddListAdapter.isUpdate = false;
        service = new CwServiceImpl(this);

        jeYs = (TextView) findViewById(R.id.jeYs);
        jePre = (TextView) findViewById(R.id.jePre);
        yiShouJe = (TextView) findViewById(R.id.yiShouJe);

        jobDate = (TextView) findViewById(R.id.jobDate);

        skyUserName = (TextView) findViewById(R.id.skyUserName);
        listView = (ListView) findViewById(R.id.cwRecJobd_lv_info);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnCheck = (Button) findViewById(R.id.btn_check);
        btnUncheck = (Button) findViewById(R.id.btn_uncheck);
        btnDelete = (Button) findViewById(R.id.btn_delete);
        LayoutInflater.from(this);
        // Runs first because it guarantees cwRecJob is non-null; onMyViewClick and hideShowBtn
        // both read its status.
        setInitValue();
        // 设置点击事件
        onMyViewClick();
        // 根据Status显示不同的按钮
        hideShowBtn(cwRecJob.getStatus());
    }

    /**
     * 设置点击事件
     */
    public void onMyViewClick() {
        // 设置日期
        if (statusCan("" + cwRecJob.getStatus())) {
            setDateView(jobDate);
        } else {
            ((View) (jobDate.getParent())).setOnClickListener(null);
        }
        ((View) (skyUserName.getParent())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectJBR(skyUserName);
            }
        });
        ((View) (findViewById(R.id.btn_newmx).getParent())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectKh(v);
            }
        });
    }

    /**
     * An existing record arrives as the "cwRecJob" intent extra. Its payee is rebuilt into
     * driverUser so isNotEmpty passes without picking the payee again. Otherwise a new record with
     * status 0 is created and stamped with org, creator and today's date. date is read last so
     * isUpdate starts from the shown value.
     */
    private void setInitValue() {
        cwRecJob = (CwRecJob) getIntent().getSerializableExtra("cwRecJob");
        if (cwRecJob != null) {
            jobDate.setText(cwRecJob.getJobDate());
            skyUserName.setText(cwRecJob.getSkyUserName());
            // 获取明细列表
            getList();
            driverUser = new TSysUserInfo();
            driverUser.setUserFullName(cwRecJob.getSkyUserName());
            driverUser.setUserId(cwRecJob.getSkyUserId());
        } else {
            cwRecJob = new CwRecJob();
            cwRecJob.setStatus(0);
            // Org id and user id are strings parsed to int; a non-numeric value throws
            // NumberFormatException here.
            cwRecJob.setOrgid(Integer.parseInt(getOrgId()));
            cwRecJob.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
            cwRecJob.setCreateDate(DateFunc.getNowString());
            jobDate.setText(DateFunc.getNowString());
        }
        date = jobDate.getText().toString();
    }

    /**
     * Form values are written onto the object ParamUtil.cloneObject returns, not onto cwRecJob;
     * cwRecJob changes only when a reply arrives. As a side effect this also rebuilds deleteIds.
     */
    private CwRecJob getNewInfo() throws Exception {
        CwRecJob returnVo = (CwRecJob) ParamUtil.cloneObject(cwRecJob);
        if (driverUser != null) {
            returnVo.setSkyUserName(driverUser.getUserFullName());
            returnVo.setSkyUserId(driverUser.getUserId());
        }

        returnVo.setJobDate(jobDate.getText().toString().trim());

        // With kcIfCheck "0" the record is sent straight as status 9, skipping submit and audit.
        if ("0".equals(getUserInfo().getKcIfCheck())) {
            returnVo.setStatus(9);
        }

        // Cleared first so ids from an earlier call are not sent again.
        deleteIds = "";
        if (adapter != null) {
            // 设置删除的明细数据
            List<Integer> deleteCwRecJobdIds = adapter.getDeleteCwRecJobdIds();
            if (removes != null && removes.size() > 0) {
                for (Integer removeId : removes) {
                    deleteCwRecJobdIds.add(removeId);
                }
            }
            if (deleteCwRecJobdIds != null && deleteCwRecJobdIds.size() > 0) {
                for (Integer id : deleteCwRecJobdIds) {
                    deleteIds += id + ",";
                }
                // Drops the trailing comma: ids 3 and 7 give "3,7," and then "3,7". This only runs
                // when at least one id was appended, so the length is never zero.
                deleteIds = deleteIds.substring(0, deleteIds.length() - 1);
            }
        }
        return returnVo;
    }

    /**
     * Checks both fields instead of stopping at the first miss, so each missing field shows its
     * own error.
     */
    public boolean isNotEmpty() {
        boolean boo = true;
        if (Validation.isEmpty(jobDate.getText().toString())) {
            boo = false;
            jobDate.setError("日期不能为空");
        }

        if (driverUser == null) {
            boo = false;
            skyUserName.setError("收款人不能为空");
        }
        return boo;
    }

    /**
     * 方法功能说明：保存
     *
     */
    public void save(View v) throws Exception {
        if (isNotEmpty()) {
            showProgressBarDialog();
            // Java evaluates arguments left to right, so getNewInfo fills deleteIds before
            // deleteIds is read as the fourth argument.
            service.requestSaveOrUpdateAll("cwRecJob_save", getNewInfo(), cwRecJobDs, deleteIds);
        }
    }

    /**
     * 方法功能说明：提交
     *
     * @param v
     * @throws Exception
     */
    public void submit(View v) throws Exception {
        if (isNotEmpty()) {
            // Submit needs at least one detail row; save does not.
            if (Validation.isEmptyList(cwRecJobDs)) {
                showToast("请录入明细数据");
                return;
            }

            showMyConfirmDialog("提示", "提交后不可修改，您确定吗?", new ConfirmDialog.DialogClickListener() {
                @Override
                public void clickOk(ConfirmDialog dialog) {
                    dialog.dismiss();
                    try {
                        showProgressBarDialog();
                        // Same left-to-right order as in save: getNewInfo runs before deleteIds is
                        // passed.
                        service.requestSaveOrUpdateAll("cwRecJob_submit", getNewInfo(), cwRecJobDs, deleteIds);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void check(View v) throws Exception {
        openCheckForm(v);
    }

    public void unCheck(View v) throws Exception {
        showMyConfirmDialog("提示", "您确定要反审核?", new ConfirmDialog.DialogClickListener() {
            @Override
            public void clickOk(ConfirmDialog dialog) {
                dialog.dismiss();
                showProgressBarDialog();
                // Reverse-audit sends only the job id; the reply is handled in the "cwRecJob_back"
                // branch of doRefresh.
                service.back("" + cwRecJob.getJobId());
            }
        });
    }

    /**
     * Builds the audit dialog with a pass/fail radio group; the reason row stays hidden until
     * "fail" is chosen.
     */
    public void openCheckForm(View v) throws Exception {
        builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view1 = inflater.inflate(R.layout.kc_kcsale_check_win, null);
        final RadioGroup ifCheck = (RadioGroup) view1.findViewById(R.id.ifCheck);
        final TextView returnReason = (TextView) view1.findViewById(R.id.returnReason);
        final LinearLayout reasonLayout = (LinearLayout) view1.findViewById(R.id.reasonLayoutID);
        reasonLayout.setVisibility(LinearLayout.INVISIBLE);
        ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.check_No) {
                    reasonLayout.setVisibility(LinearLayout.VISIBLE);
                } else if (checkedId == R.id.check_Yes) {
                    reasonLayout.setVisibility(LinearLayout.INVISIBLE);
                }
            }
        });
        builder.setView(view1);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String strCheck = "check_yes";
                // 未选择“通过”时均按不通过处理
                int checkedRadioButtonId = ifCheck.getCheckedRadioButtonId();
                // Any id other than check_Yes counts as a fail, including -1 when nothing is
                // selected.
                if (checkedRadioButtonId != R.id.check_Yes) {
                    strCheck = "check_no";
                }
                returnreason = returnReason.getText().toString();
                Field field = null;
                try {
                    // Below ANDROID_VERSION 10.0, the dialog's mShowing flag is reached by
                    // reflection. field stays null otherwise, and every use of it sits behind the
                    // same check.
                    if (ANDROID_VERSION < 10.0) {
                        field = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                    }
                    // 验证非空
                    if (strCheck.equals("check_no")) {
                        if (Validation.isEmpty(returnreason)) {
                            Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
                            if (ANDROID_VERSION < 10.0) {
                                // Setting mShowing to false before dismiss keeps the dialog open,
                                // so the user can type the missing reason.
                                field.set(dialogInterface, false);
                            }
                            dialogInterface.dismiss();

                            return;
                        }
                    } else {
                        // A pass clears any reason typed earlier, so saveMainForm sends an empty
                        // one.
                        returnreason = "";
                    }
                    // 保存
                    saveMainForm(strCheck);
                    //把mShowing值设回true，再点击dismiss就可以关闭对话框
                    if (ANDROID_VERSION < 10.0) {
                        // Restores mShowing so that this dismiss actually closes the dialog.
                        field.set(dialogInterface, true);
                    }
                    dialogInterface.dismiss();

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
                        //关闭dialog
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        // Sets mShowing back to true so Cancel closes the dialog, even after a
                        // failed OK left it false.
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
     * 方法功能说明：保存主单
     *
     * @param strCheck
     * @throws Exception
     */
    public void saveMainForm(final String strCheck) throws Exception {

        showProgressBarDialog();
        service.check("" + cwRecJob.getJobId(), strCheck, returnreason);
    }

    @Override
    public void doRefresh(BaseMessage message) {
        Acitivity_This.hideProgressDialog();
        dismissProgressBarDialog();
        if (!message.isSuccess()) {
            this.showToast("操作失败:" + "\n" + message.getMsg());
            return;
        }

        if ("cwRecJob_save".equals(message.getRequestCode())) {
            edited = false;
            CwRecJobAddListAdapter.isUpdate = false;
            // 保存新数据
            this.showToast("操作成功");
            // The reply replaces cwRecJob, which gives a new record its jobId so getList can run
            // and later saves update it; date becomes the new baseline for isUpdate.
            cwRecJob = (CwRecJob) message.getData();
            date = cwRecJob.getJobDate();
            this.getList();

            Intent intent = new Intent();
            intent.putExtra("cwRecJob", cwRecJob);
            this.setResult(100, intent);
        } else if ("cwRecJob_submit".equals(message.getRequestCode())) {
            edited = false;
            CwRecJobAddListAdapter.isUpdate = false;
            this.showToast("操作成功");
            // 设置状态
            cwRecJob = (CwRecJob) message.getData();
            date = cwRecJob.getJobDate();
            this.getList();
            Intent intent = new Intent();
            intent.putExtra("cwRecJob", cwRecJob);
            this.setResult(100, intent);
            refreshStatus();

        } else if ("cwRecJob_check".equals(message.getRequestCode())) {
            edited = false;
            CwRecJobAddListAdapter.isUpdate = false;
            this.showToast("操作成功");
            // 设置状态
            cwRecJob = (CwRecJob) message.getData();
            Intent intent = new Intent();
            intent.putExtra("cwRecJob", cwRecJob);
            this.setResult(100, intent);
            refreshStatus();
        } else if ("cwRecJob_back".equals(message.getRequestCode())) {
            edited = false;
            CwRecJobAddListAdapter.isUpdate = false;
            this.showToast("操作成功");
            // 设置状态
            cwRecJob = (CwRecJob) message.getData();
            Intent intent = new Intent();
            intent.putExtra("cwRecJob", cwRecJob);
            this.setResult(100, intent);
            refreshStatus();
        } else if ("cwRecJob_delete".equals(message.getRequestCode())) {
            this.setResult(100, new Intent());
            finish();
        } else if("cwRecJobD_list".equals(message.getRequestCode())){
            // The same cwRecJobDs list is emptied and refilled rather than replaced; isExist,
            // setSum and submit all read that field.
            List<CwRecJobD> list =  (List<CwRecJobD>) message.getData();
            cwRecJobDs.clear();
            for(CwRecJobD cwRecJobD : list){
                cwRecJobDs.add(cwRecJobD);
            }
            refreshMXListView();
        }
    }

    public void selectKh(View view) {
        Intent it = new Intent(this, CwRecJobKhSelectActivity.class);
        // Request code 0; onActivityResult accepts only result code 100 for it.
        this.startActivityForResult(it, 0);
    }

    public void selectJBR(View view) {
        if (statusCan("" + cwRecJob.getStatus())) {
            // Request code 7, matched with result code 7; nothing opens when statusCan is false.
            this.startActivityForResult(new Intent(Acitivity_This, TSysUserSelectActivity.class), 7);
        }
    }

    public void resetListViewHeight() {
        super.resetListViewHeight(listView);
    }

    /***
     *获取list列表
     */
    public void getList() {
        //未保存时jobId是null
        if(Validation.isEmpty(cwRecJob.getJobId())){
            return;
        }
        showProgressBarDialog();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("jobId",  cwRecJob.getJobId().toString()));
        service.doMyExcute("cwRecJobD_list", nameValuePairs, CwRecJobD.class);
    }

    /**
     * 方法功能说明：校验是否已经选择
     *
     * @param wldwId
     * @return
     */
    private boolean isExist(String wldwId) {
        for(CwRecJobD cwRecJobD : cwRecJobDs){
            // Compares as strings, so a null wldwId becomes "null" and two rows with null ids
            // count as the same customer.
            if (("" + cwRecJobD.getWldwId()).equals(wldwId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Adds selected rows whose customer is not already listed: with existing wldwId 5 and a
        // selection of 5 and 8, only 8 is added.
        if (requestCode == 0 && resultCode == 100) {
            ArrayList<CwRecJobD> mxs = (ArrayList<CwRecJobD>)data.getSerializableExtra("CwRecJobDList");//客户
            CwRecJobD cwRecJobD = null;
            for (int i = 0; i < mxs.size(); i++) {
                cwRecJobD = mxs.get(i);
                if(!isExist("" + cwRecJobD.getWldwId())){
                    cwRecJobDs.add(cwRecJobD);
                }
            }
            refreshMXListView();
            edited = true;
        }

        if (requestCode == 7 && resultCode == 7) {
            // Clears the error that isNotEmpty may have set on the payee field.
            driverUser = (TSysUserInfo) data.getSerializableExtra("TSysUserInfo");
            skyUserName.setText(driverUser.getUserFullName());
            skyUserName.setError(null);
            skyUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
            edited = true;
        }
    }

    /**
     * Called after the status changes, so buttons, click listeners and the row list all reflect
     * the new status.
     */
    public void refreshStatus(){
        hideShowBtn(cwRecJob.getStatus());
        //设置单击事件
        onMyViewClick();
        //刷新子表
        refreshMXListView();
    }

    protected void refreshMXListView() {
        // A new adapter is built over cwRecJobDs on every refresh, then the list height and the
        // totals are recomputed.
        adapter = new CwRecJobAddListAdapter(Acitivity_This, cwRecJobDs);
        listView.setAdapter(adapter);
        resetListViewHeight();
        setSum();
    }

    /**
     * 方法功能说明：根据status显示按钮
     *
     * @param status
     */
    public void hideShowBtn(Integer status) {
        // status 0 创建 -1被驳回 1 已提交 9已审核
        if ("0".equals(getUserInfo().getKcIfCheck())) {
            // With kcIfCheck "0" no button is hidden, so the layout's own visibility stays. The
            // status is unboxed by the comparisons below, so a null status throws
            // NullPointerException.
            return;
        }

        btnSave.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        btnCheck.setVisibility(View.GONE);
        btnUncheck.setVisibility(View.GONE);
        btnDelete.setVisibility(View.GONE);

        if (status == 0 || status == -1) {
            if (Rights.isGranted("/cw/cwRecJob!update.action*")) {
                btnSave.setVisibility(View.VISIBLE);
            }
            if (Rights.isGranted("/cw/cwRecJob!submit.action*")) {
                btnSubmit.setVisibility(View.VISIBLE);
            }
            // Delete shows only for a record that has a jobId, because a new record has nothing to
            // delete on the server.
            if (!Validation.isEmpty(cwRecJob.getJobId()) && Rights.isGranted("/cw/cwRecJob!delete.action*")) {
                btnDelete.setVisibility(View.VISIBLE);
            }
        } else if (status == 1) {
            if (Rights.isGranted("/cw/cwRecJob!audit.action*")) {
                btnCheck.setVisibility(View.VISIBLE);
            }
        } else if (status == 9) {
            if (Rights.isGranted("/cw/cwRecJob!auditback.action*")) {
                btnUncheck.setVisibility(View.VISIBLE);
            }
        }
    }

    public void deleteVo(View v) {
        try {
            if (Rights.isGranted("/cw/cwRecJob!delete.action*")) {
                final String kcIfCheck = getUserInfo().getKcIfCheck();
                // With audit on (kcIfCheck "1"), only status 0 or -1 may be deleted. With
                // kcIfCheck "0" any status passes and the flag is sent to the server.
                if ("1".equals(kcIfCheck) && !"-1".equals("" + cwRecJob.getStatus())
                        && !"0".equals("" + cwRecJob.getStatus())) {

                    showToast("【已提交】、【已审核】状态不允许删除!");
                    return;
                }
                showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void clickOk(ConfirmDialog dialog) {
                        dialog.dismiss();
                        showProgressBarDialog("正在删除......");
                        // Every field of cwRecJob goes as a parameter, plus jobId; the reply
                        // finishes the activity in doRefresh.
                        List<NameValuePair> ps = ParamUtil.getParamList(cwRecJob, null);
                        ps.add(new BasicNameValuePair("jobId",  cwRecJob.getJobId().toString()));
                        if ("0".equals(kcIfCheck)) {
                            ps.add(new BasicNameValuePair("kcIfCheck", "0"));
                        }
                        service.doMyExcute("cwRecJob_delete", ps, CwRecJob.class);
                    }
                });
            } else {
                showToast("您没有权限");
            }
        } catch (final Exception e) {
            e.printStackTrace();
            log.error("deleteVo", e);
        }
    }

    /**
     * 方法功能说明：当前单据是否可编辑
     *
     * @param status
     * @return
     */
    public boolean statusCan(String status) {
        // The answer comes from cwRecJob's current status and the user's kcIfCheck; the status
        // string passed in is not read.
        boolean boo = true;
        //未启用审核，或当前状态为创建或被驳回，则可编辑
        if (!"1".equals(getUserInfo().getKcIfCheck()) || "0".equals("" + cwRecJob.getStatus())
                || "-1".equals("" + cwRecJob.getStatus())) {

            boo = true;
        } else {
            boo = false;
        }
        return boo;
    }

    @Override
    public boolean isUpdate() {
        // Reports a change when the date differs from its baseline, when the adapter's static flag
        // is set, or when edited is set. A new record that was never touched returns false.
        if(!date.equals(jobDate.getText().toString()))
        {
            edited = true;
        }
        if (CwRecJobAddListAdapter.isUpdate) {
            edited = true;
        }
        if ((Validation.isEmpty(cwRecJob.getJobId())) && !edited) {// 新增时
            return false;
        }
        return edited;
    }

    /**
     * 合计应收、余额、已收金额
     */
    public void setSum() {
        // The local names shadow the TextView fields, which is why the setText calls below use
        // this.
        double jeYs = 0;
        double jePre = 0;
        double jeJob = 0;
        for (CwRecJobD cwRecJobD : cwRecJobDs) {
            // Each amount is added through StringUtil.add, starting from 0; an empty list shows
            // three zero totals.
            jeYs = StringUtil.add(jeYs, cwRecJobD.getJeYs());
            jePre = StringUtil.add(jePre, cwRecJobD.getJePre());
            jeJob = StringUtil.add(jeJob, cwRecJobD.getJeJob());
        }
        this.jeYs.setText("应收" +NumUtil.numToStr(jeYs));
        this.jePre.setText("余额" +NumUtil.numToStr(jePre));
        this.yiShouJe.setText("已收" +NumUtil.numToStr(jeJob));
    }

}
