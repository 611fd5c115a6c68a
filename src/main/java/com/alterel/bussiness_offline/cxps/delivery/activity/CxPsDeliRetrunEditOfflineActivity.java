/*
 * Edits one delivery-return document (CxPsReturn) and its detail lines through the offline
 * service. onCreate restores the header from the intent or saved state, fills the views, and
 * enables editing according to status. It then asks CXServiceImpl for the detail lines. Every
 * service reply arrives in doRefresh and is dispatched on its request code. The user adds goods
 * and picks warehouses through child activities under request code 7, and removes lines with
 * delete. Save or submit then sends cxPsReturn, listViewData and deleteIds together. For status 1,
 * the flow runs through a rights check, optional password verification of a permitted user, and
 * finally the approve/reject dialog.
 */
package com.alterel.bussiness_offline.cxps.delivery.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturn;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturnD;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness_offline.cxps.delivery.adapter.CxPsDeliRetrunDOfflineAdapter;
import com.alterel.bussiness_offline.cxps.delivery.server.CXServiceImpl;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.ViewUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.customerview.dialog.ConfirmUserDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CxPsDeliRetrunEditOfflineActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Statuses missing from this map give a null button label in initViewVals.
     */
    private static Map<Integer, String> MAP_BTN_STATUS = new HashMap<Integer, String>();

    // 状态 -> 状态按钮文字
    static {
        MAP_BTN_STATUS.put(0, "提交");
        MAP_BTN_STATUS.put(1, "审核");
        MAP_BTN_STATUS.put(9, "反审核");
        MAP_BTN_STATUS.put(-1, "提交");
    }

    private Button saveBtn;
    private Button statuBtn;
    private TextView returnCodeTv;
    private TextView lineNameTv;
    private TextView carNumberTv;
    private TextView driverTv;
    private TextView returnDateTv;
    private TextView ckInSYNameTv;
    private TextView ckInHSNameTv;
    private LinearLayout addLl;
    private ListView returnLv;
    private EditText remarkEt;

    private CxPsReturn cxPsReturn;
    private int selectCkResId;
    /**
     * Replaced as a whole by the delireturn_list reply, and appended to by goods picks.
     */
    private List<CxPsReturnD> listViewData = new ArrayList<CxPsReturnD>();
    /**
     * Comma-separated ids of removed lines that already exist in storage. It is sent with every
     * save or submit and reset to "" after a successful save. It starts as null.
     */
    private String deleteIds;
    private AlertDialog checkDialog;
    private CXServiceImpl mService;

    private ConfirmUserDialog userdialog;
    /**
     * Users with audit rights, fetched only while the list is empty and reused on later failed
     * rights checks.
     */
    private List<TSysUserInfo> userList = new ArrayList<TSysUserInfo>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_cxpsdelivery_cxpsdelireturn_edit);

        // The service must exist before anything else, because all data requests and replies go
        // through it.
        mService = new CXServiceImpl(Acitivity_This);

        initIntentVal(savedInstanceState);

        findViews();

        initViewVals();

        initControls();

        // Needs a non-null header with a returnId; otherwise toString throws. The views must be
        // bound by findViews before initViewVals and initControls use them.
        mService.requestDeliReturnDList(cxPsReturn.getReturnId().toString());

    }

    //首次进入是获取传递过来的数据
    private void initIntentVal(Bundle savedInstanceState) {
        // The key matches the one written in onSaveInstanceState, so the header survives a
        // restart.
        cxPsReturn = (CxPsReturn) initSeriExtraInBundle("CxPsReturn", savedInstanceState, CxPsReturn.class);
    }

    //保存数据，异常重启时数据不会丢失
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("CxPsReturn", cxPsReturn);
        super.onSaveInstanceState(outState);
    }

    private void findViews() {
        saveBtn = (Button) findViewById(R.id.btn_save);
        statuBtn = (Button) findViewById(R.id.btn_status);
        returnCodeTv = (TextView) findViewById(R.id.tv_returncode);
        lineNameTv = (TextView) findViewById(R.id.tv_linename);
        carNumberTv = (TextView) findViewById(R.id.tv_carnumber);
        driverTv = (TextView) findViewById(R.id.tv_driver);
        returnDateTv = (TextView) findViewById(R.id.tv_returndate);
        ckInSYNameTv = (TextView) findViewById(R.id.tv_ckinsyname);
        ckInHSNameTv = (TextView) findViewById(R.id.tv_ckinhsname);
        addLl = (LinearLayout) findViewById(R.id.ll_add);
        returnLv = (ListView) findViewById(R.id.lv_return);
        remarkEt = (EditText) findViewById(R.id.et_remark);
    }

    private void initViewVals() {
        // Save is offered only at status -1 or 0. INVISIBLE keeps the button's space in the
        // layout.
        saveBtn.setVisibility(
                cxPsReturn.getStatus().intValue() == -1
                        || cxPsReturn.getStatus().intValue() == 0
                        ? View.VISIBLE
                        : View.INVISIBLE);
        // Looked up with the boxed status, for example 9 gives the reverse-audit label.
        statuBtn.setText(MAP_BTN_STATUS.get(cxPsReturn.getStatus()));
        returnCodeTv.setText(cxPsReturn.getReturnCode());
        lineNameTv.setText(cxPsReturn.getLinename());
        carNumberTv.setText(cxPsReturn.getCarnumber());
        driverTv.setText(cxPsReturn.getDriverUserName());
        returnDateTv.setText(cxPsReturn.getReturnDate());
        ckInSYNameTv.setText(cxPsReturn.getCkInSYName());
        ckInHSNameTv.setText(cxPsReturn.getCkInHSName());
        remarkEt.setText(cxPsReturn.getRemark());
    }

    private void initControls() {
        View.OnClickListener listener = null;
        // When the status disallows editing, listener stays null. The warehouse fields and add row
        // then get a null click listener (no handler), and no date picker is attached.
        boolean isOper = isStatusAllowed(cxPsReturn.getStatus());
        if (isOper){
            setDateView(returnDateTv);
            listener = this;
        }
        remarkEt.setEnabled(isOper);
        ckInSYNameTv.setOnClickListener(listener);
        ckInHSNameTv.setOnClickListener(listener);
        addLl.setOnClickListener(listener);
    }

    private void refreshListView() {
        // A new adapter is built on each refresh so that the editable flag follows the current
        // status. The list height is then recomputed.
        returnLv.setAdapter(new CxPsDeliRetrunDOfflineAdapter(Acitivity_This, listViewData, isStatusAllowed(cxPsReturn.getStatus().intValue())));
        refreshListViewHeight();
    }

    public void refreshListViewHeight() {
        ViewUtil.resetListViewHeight(returnLv);
    }

    //选择货品和仓库
    @Override
    public void onClick(View view) {
        Intent intent = null;
        // Goods and warehouse picks share request code 7. onActivityResult tells them apart by
        // result code, and selectCkResId records which warehouse field was tapped.
        int reqCode = 7;
        switch (view.getId()) {
            case R.id.tv_ckinsyname:
                intent = new Intent(Acitivity_This, CkListActivity.class);
                intent.putExtra("ISSELECT", "YES");
                selectCkResId = R.id.tv_ckinsyname;
                break;
            case R.id.tv_ckinhsname:
                intent = new Intent(Acitivity_This, CkListActivity.class);
                intent.putExtra("ISSELECT", "YES");
                selectCkResId = R.id.tv_ckinhsname;
                break;
            case R.id.ll_add:
                intent = new Intent(Acitivity_This, KcBaseHpSelectActivity.class);
                break;
            default:
                break;
        }
        startActivityForResult(intent, reqCode);
    }

    @Override
    public void doRefresh(BaseMessage msg) {
        dismissProgressBarDialog();
        // A failed rights check is not shown as an error. It leads to choosing a permitted user
        // instead: the list is loaded from the service the first time and taken from the cache
        // afterwards.
        if (!msg.isSuccess()) {
            if (msg.getRequestCode().equals("ifGetCheckRights")) {
                if (userList.isEmpty()) {
                    showProgressBarDialog("正在查询有权限的用户");
                    mService.OfflineHavePurviewUser("/cx/cxPsReturn!check.action*", getUserInfo().getOrgId());
                } else
                    showHavePurviewUser();
            } else
                showToast(msg.getMsg());
        } else {
            String requestCode = msg.getRequestCode();
            // Each branch handles the reply to one request made earlier in this activity.
            if (requestCode.equals("delireturn_list")) {// 退货明细
                listViewData.clear();
                listViewData.addAll((List<CxPsReturnD>) msg.getData());
                refreshListView();
            } else if (requestCode.equals("delireturn_saveOrUpdate")) {// 保存
                showToast("保存配送回收成功！");
                // After a save, pending deletions are cleared, because they are now stored. The
                // header is replaced with the returned copy, whose status may have changed, and
                // the views and controls are rebuilt to match. setResult(-1) is RESULT_OK.
                deleteIds = "";
                cxPsReturn = (CxPsReturn) msg.getData();
                initViewVals();
                initControls();
                refreshListView();
                setResult(-1);
            } else if (requestCode.equals("havepurviewuser")) {
                userList.clear();
                userList.addAll((List<TSysUserInfo>) msg.getData());
                showHavePurviewUser();
            } else if (requestCode.equals("verifypwd")) {
                //校验密码情况下返回的信息
                TSysUserInfo tuser = (TSysUserInfo) msg.getData();
                // A null user means the password check failed; the user dialog stays open for
                // another try.
                if (tuser != null) {
                    userdialog.dismiss();
                    showCheckDialog();
                }
            } else if (requestCode.equals("ifGetCheckRights")) {
                // The current user has audit rights, so the approve/reject dialog opens directly.
                showCheckDialog();
            }
        }
    }

    private void showHavePurviewUser() {
        // Any open dialog is closed first so that only one user dialog is on screen.
        if (userdialog != null && userdialog.isShowing()) {
            userdialog.dismiss();
        }
        userdialog = null;
        // Starting from empty arrays, expandArray returns new arrays sized to the list. For
        // example, 3 users give two arrays of length 3, filled pairwise by index.
        String[] arr1 = new String[0];
        String[] arr2 = new String[0];
        arr1 = expandArray(arr1, userList.size());
        String[] no = arr1;
        arr2 = expandArray(arr2, userList.size());
        String[] name = arr2;
        for (int i = 0; i < userList.size(); i++) {
            TSysUserInfo user = userList.get(i);
            no[i] = user.getUserId() + "";
            name[i] = user.getUserFullName();
        }
        userdialog = new ConfirmUserDialog(this, no, name,
                new ConfirmUserDialog.DialogClickListener() {

                    @Override
                    public void clickOk(ConfirmUserDialog dialog, String rightNo, String pass) {
                        // An empty password is ignored and the dialog stays open.
                        if (TextUtils.isEmpty(pass)) {
                            return;
                        }
                        showProgressBarDialog("正在进行校验密码，请稍候。");
                        mService.VerifyPwd(rightNo, pass);
                    }
                });
        userdialog.show();

    }

    /**
     * Returns a1 itself when it is already long enough; otherwise it returns a new empty array of
     * the given length. Existing contents are not copied.
     */
    private String[] expandArray(String[] a1, int length) {
        String[] a;
        if (length <= a1.length) {
            a = a1;
        } else {
            a = new String[length];
        }
        return a;
    }

    //选择货品或仓库后返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 100 carries a chosen goods item; 1929 carries a chosen warehouse.
        if (requestCode == 7 && data != null) {
            if (resultCode == 100) {
                //货品
                KcBaseHp hp = (KcBaseHp) data.getSerializableExtra("KcBaseHp");
                // A new line has no returndId, so deleting it before a save does not add to
                // deleteIds.
                CxPsReturnD returnD = new CxPsReturnD();
                returnD.setHpCode(hp.getHpCode());
                returnD.setHpId(hp.getHpId());
                returnD.setHpName(hp.getHpName());
                returnD.setPackageNum(hp.getPackageNum());
                returnD.setPackageUnit(hp.getPackageUnit());
                listViewData.add(returnD);
                refreshListView();
            } else if (resultCode == 1929) {
                //仓库
                CkInfo ck = (CkInfo) data.getSerializableExtra("voInfo");
                // Updates both the displayed name and the header id and name, so the next save
                // sends the chosen warehouse.
                if (selectCkResId == R.id.tv_ckinsyname) {
                    ckInSYNameTv.setText(ck.getCkName());
                    cxPsReturn.setCkInSYId(ck.getCkId());
                    cxPsReturn.setCkInSYName(ck.getCkName());
                } else if (selectCkResId == R.id.tv_ckinhsname) {
                    ckInHSNameTv.setText(ck.getCkName());
                    cxPsReturn.setCkInHSId(ck.getCkId());
                    cxPsReturn.setCkInHSName(ck.getCkName());
                }
            }
        }
    }

    public void save(View v) {
        String returnDate = returnDateTv.getText().toString();
        String lineName = lineNameTv.getText().toString();
        String carNumber = carNumberTv.getText().toString();
        String driver = driverTv.getText().toString();
        String ckInSY = ckInSYNameTv.getText().toString();
        String ckInHS = ckInHSNameTv.getText().toString();
        String remark = remarkEt.getText().toString();

        // Every header field except the remark is required. The check reads the displayed text,
        // not the header object.
        if (TextUtils.isEmpty(returnDate) ||
                TextUtils.isEmpty(lineName) ||
                TextUtils.isEmpty(carNumber) ||
                TextUtils.isEmpty(driver) ||
                TextUtils.isEmpty(ckInSY) ||
                TextUtils.isEmpty(ckInHS)) {
            showToast("请填写完整配送回收信息后在操作！");
            return;
        } else {
            cxPsReturn.setRemark(remark);
            cxPsReturn.setReturnDate(returnDate);
            // The reply arrives in doRefresh as delireturn_saveOrUpdate.
            showProgressBarDialog();
            //离线
            mService.requestSaveOrUpdateDeliReturn("save", cxPsReturn, listViewData, deleteIds);
        }
    }

    //提交
    public void submit(View v) {
        // Status 1 goes to the audit path, which starts with a rights check. Status 9 confirms and
        // then reverses the audit. Any other status confirms and then submits through saveOrUpdate
        // with "submit", so unsaved edits and deletions are sent in the same call.
        if (cxPsReturn.getStatus().intValue() == 1) {
            showProgressBarDialog();
            mService.requestIfGetCheckRights();
        } else {
            String content = cxPsReturn.getStatus().intValue() == 9
                    ? "您确定要反审核！"
                    : "提交后将不能修改数据！";
            new ConfirmDialog(Acitivity_This, content,
                    null, new ConfirmDialog.DialogClickListener() {
                @Override
                public void clickOk(ConfirmDialog dialog) {
                    if (cxPsReturn.getStatus().intValue() == 9) {//反审核
                        showProgressBarDialog();
                        mService.requestSubmitDeliReturn("return", cxPsReturn.getReturnId().toString(), null);
                    } else {
                        showProgressBarDialog();
                        mService.requestSaveOrUpdateDeliReturn("submit", cxPsReturn, listViewData, deleteIds);
                    }
                }
            }).show();
        }
    }

    public void delete(CxPsReturnD cxPsReturnD) {
        if (cxPsReturnD.getReturndId() != null) {
            String returndId = cxPsReturnD.getReturndId().toString();
            if (!TextUtils.isEmpty(deleteIds)) {
                deleteIds += "," + returndId;
            } else {
                deleteIds = returndId;
            }
        }
        // Removal uses equals on the detail object, then the list is redrawn.
        listViewData.remove(cxPsReturnD);
        refreshListView();
    }

    private void showCheckDialog() {
        // Prevents stacking a second audit dialog; otherwise a fresh dialog is built each time.
        if (checkDialog == null || !checkDialog.isShowing()) {
            final LinearLayout linearLayout = new LinearLayout(Acitivity_This);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(params);
            linearLayout.setPadding(10, 20, 10, 30);
            // The reason box is hidden until the reject option is chosen.
            linearLayout.setVisibility(View.GONE);

            final EditText editText = new EditText(Acitivity_This);
            editText.setBackgroundResource(R.drawable.edittext_shape);
            editText.setHint("填写不通过原因");
            editText.setLayoutParams(params);
            linearLayout.addView(editText);

            String[] items = {"审核通过", "审核不通过"};
            checkDialog = new AlertDialog.Builder(this).setTitle("审核").setSingleChoiceItems(
                    items, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            linearLayout.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                            // The tag keeps the last choice. A null tag means the default option,
                            // approve (0), was never changed.
                            linearLayout.setTag(position);
                        }

                    }).setView(linearLayout)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Integer position = linearLayout.getTag() == null ? 0 : (Integer) linearLayout.getTag();
                            String msg = editText.getText().toString();
                            // An approval sends a null reason, even if text was typed earlier.
                            if (position == 0) {
                                msg = null;
                            }
                            // A rejection needs a reason. The button still closes the dialog, so
                            // the user must open it again to retry.
                            if (position == 1 && StringUtil.isBlank(msg)) {
                                showToast("请填写不通过原因后再提交！");

                            } else {
                                showProgressBarDialog();
                                // check_yes approves and check_no rejects; the reason goes with
                                // it.
                                mService.requestSubmitDeliReturn(position == 0 ? "check_yes" : "check_no", cxPsReturn.getReturnId().toString(), msg);
                            }
                        }
                    }).setNegativeButton("取消", null).create();
            checkDialog.show();
        }
    }
}
