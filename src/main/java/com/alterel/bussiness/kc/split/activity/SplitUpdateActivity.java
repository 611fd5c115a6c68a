/*
 * Edits one stock split document, meaning a header item and quantity to be split plus a list of
 * detail items it splits into, for both new and existing documents. onCreate builds the header
 * from the intent or from fresh defaults in initIntentData, lets a saved bundle override it, binds
 * widgets, then enables or locks input and buttons from the header's status. Picker screens report
 * back through onActivityResult into kcSplit, kcSplitDs, fb, selectJbr and ck. Save, submit,
 * check, uncheck and delete go through SplitServiceImpl, whose replies arrive in doRefresh keyed
 * by request code. After each reply, refreshStatus reapplies button visibility, edit locks and the
 * detail adapter for the new status.
 */
package com.alterel.bussiness.kc.split.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.split.adapter.SplitUpdateListAdapter;
import com.alterel.bussiness.kc.split.entity.KcSplit;
import com.alterel.bussiness.kc.split.entity.KcSplitD;
import com.alterel.bussiness.kc.split.service.SplitServiceImpl;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.ViewUtil;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/***
 * 拆分更新和新增的页面
 *
 */
public class SplitUpdateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the operator picker, the per-row warehouse picker and the header warehouse
     * picker; the two item pickers use the literal codes 0 and 3 instead.
     */
    public static final int REQUEST_CODE_SELECTJBR = 99;
    public static final int REQUEST_CODE_SELECTCK = 91;
    public static final int REQUEST_CODE_SELECTCKMAIN = 92;

    /**
     * Rebuilt by refreshMXListView and null until the detail list is first shown; checkData
     * refuses to save while it is null, and getNewInfo relies on that because it reads deleted ids
     * from it.
     */
    private SplitUpdateListAdapter adapter;

    private ListView detailLV;

    //用于日期控件
    private TextView dateTV;

    private TextView jbrUserNameTV;//拆分人
    private TextView hpCodeTV;//被拆分货品

    private TextView slQuaTV;//被拆分货品基本数量
    /**
     * Set only by selectCK(int, TextView), so that the per-row warehouse result can write the
     * picked name back into that row's view.
     */
    private TextView ckDName;//拆分仓库（明细）
    private TextView ckName;//主仓库

    private Button btnSave;//保存
    private Button btnSubmit;//提交
    private Button btnCheck;//审核
    private Button btnUncheck;//反审核

    /**
     * Header item picked in this session; while null, the header keeps whatever hpId kcSplit
     * already carries.
     */
    private KcBaseHp fb;
    /**
     * Operator sent with the header: the logged-in user by default, then the saved operator for
     * existing documents, then any user picked in the picker.
     */
    private TSysUserInfo selectJbr;
    /**
     * Row index remembered by selectCK(int, TextView) for the REQUEST_CODE_SELECTCK result.
     */
    private int position;
    /**
     * Header warehouse: copied into the header on save and used as the fallback warehouse for new
     * detail rows that carry none.
     */
    private CkInfo ck;
    private String hpId;

    /**
     * Snapshots of the date and quantity text taken after loading and after each successful server
     * reply; isUpdate compares the current text against them to detect edits.
     */
    private String sl = "";
    private String date = "";
    /**
     * Set by every picker result, cleared by each successful server reply.
     */
    private boolean edited = false;
    private KcSplit kcSplit = new KcSplit();//主表信息

    private List<KcSplitD> kcSplitDs = new ArrayList<KcSplitD>();//明细表信息

    private SplitServiceImpl splitService;
    /**
     * Rejection reason typed in the check dialog; forced to empty when the document is approved.
     */
    private String returnreason;
    /**
     * The one watcher currently attached to slQuaTV, kept so it can be removed before a new one is
     * added.
     */
    private TextWatcher slQuaWatcher;

    /**
     * Comma-joined ids of detail rows removed in the adapter, built by getNewInfo and sent with
     * save and submit.
     */
    String deleteIds = "";//删除的数据ids

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_split_edit);
        // Static flag shared with the adapter; cleared here so that a value left by an earlier
        // screen does not count as an edit in isUpdate.
        SplitUpdateListAdapter.isUpdate = false;

        btnSave = (Button) findViewById(R.id.btn_save);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnCheck = (Button) findViewById(R.id.btn_check);
        btnUncheck = (Button) findViewById(R.id.btn_uncheck);

        btnSave.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
        btnUncheck.setOnClickListener(this);

        // The intent is read before the bundle, so a restored header replaces the one from the
        // intent.
        initIntentData();
        if (savedInstanceState != null) {
            Serializable split = savedInstanceState.getSerializable(SplitListActivity.SPLIT);
            // The saved header replaces the intent's or the new one only when the bundle holds it.
            kcSplit = split == null ? kcSplit : (KcSplit) split;
        }
        // initWidgets already calls onMyViewClick, and hideShowBtn then sets the buttons for
        // whatever status the restored or intent header has.
        initWidgets();
        onMyViewClick();
        hideShowBtn(kcSplit.getStatus());
    }

    //保存信息
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState == null) outState = new Bundle();
        // Only the header is saved; detail rows are fetched again by getList from the header's MId
        // when initWidgets runs.
        outState.putSerializable(SplitListActivity.SPLIT, kcSplit);

        super.onSaveInstanceState(outState);
    }

    //删除主表信息
    public void deleteMainFun(View view) {
        showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
            @Override
            public void clickOk(ConfirmDialog currentDialog) {
                currentDialog.dismiss();
                // The outcome comes back to doRefresh under SPLIT_DELETE, which closes the screen
                // on success.
                splitService.deleteSplit(kcSplit.getMId().toString());
            }
        });

    }

    private void initIntentData() {
        // An existing document arrives as a serialized KcSplit; its absence means a new document
        // is being created.
        KcSplit split = (KcSplit) getIntent().getSerializableExtra(SplitListActivity.SPLIT);
        if (split != null) {
            kcSplit = split;
            ck = new CkInfo();
            //如果可以选仓库且仓库位置为0，则显示单据中的仓库
            if ("1".equals(getUserInfo().getKcSelectCK()) && "0".equals(getUserInfo().getKcCkPlace())) {
                // getCkId is a string that is parsed only when non-empty, so an empty id leaves ck
                // without an id while its name is still copied.
                if (!Validation.isEmpty(kcSplit.getCkId())) {
                    ck.setCkId(new Integer(kcSplit.getCkId()));
                }
                ck.setCkName(kcSplit.getCkName());
            } else {
                //否则仓库ck显示用户登录的默认的仓库，不可修改
                ck.setCkId(new Integer(getUserInfo().getCkId()));
                ck.setCkName(getUserInfo().getCkName());
            }
        } else {
            // New documents start at status 0, which statusCan and hideShowBtn treat as editable,
            // savable and submittable.
            kcSplit = new KcSplit();

            //创建转拆单时会自动将状态设为已拟定
            kcSplit.setStatus(0);
            //新增拆转单的“组织Id”、“创建人”、”创建日期“字段
            kcSplit.setOrgid(Integer.parseInt(getOrgId()));
            kcSplit.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
            kcSplit.setCreateDate(DateFunc.getNowString());

            kcSplit.setMDate(DateFunc.getNowString());

            ck = new CkInfo();
            ck.setCkId(new Integer(getUserInfo().getCkId()));//获取用户登陆仓库
            ck.setCkName(getUserInfo().getCkName());
        }
    }

    private void initWidgets() {
        detailLV = (ListView) findViewById(R.id.lv_kcused);
        dateTV = (TextView) findViewById(R.id.tv_usedate);//转拆日期
        jbrUserNameTV = (TextView) findViewById(R.id.tv_jbrusername);//转拆人
        hpCodeTV = (TextView) findViewById(R.id.tv_main_hpcode);//被拆分货品

        slQuaTV = (TextView) findViewById(R.id.tv_slqua);
        ckName = (TextView) findViewById(R.id.ckName);


        findViewById(R.id.btn_newmx).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        hpCodeTV.setOnClickListener(this);

        // Default operator shown for new documents; overwritten below when an existing document is
        // loaded.
        jbrUserNameTV.setText(getUserInfo().getUserName());

        splitService = new SplitServiceImpl(this);
        selectJbr = new TSysUserInfo();
        selectJbr.setUserFullName(getUserInfo().getFullName());
        selectJbr.setUserId(Integer.parseInt(getUserInfo().getUserId()));
        // A non-null MId means the document exists on the server, so its detail rows are fetched
        // asynchronously and shown once doRefresh receives them.
        if (kcSplit.getMId() != null) {
            dateTV.setText(kcSplit.getMDate());
            jbrUserNameTV.setText(kcSplit.getJbrUserName());

            hpCodeTV.setText(kcSplit.getHpName());
            slQuaTV.setText(kcSplit.getSlQua() + "");

            selectJbr.setUserFullName(kcSplit.getJbrUserName());
            selectJbr.setUserId(kcSplit.getJbrUserId());

            getList();
        } else {
            dateTV.setText(kcSplit.getMDate());
        }

        // Snapshots are taken after the fields are filled, so loading a document does not itself
        // count as an edit.
        date = dateTV.getText().toString();
        sl = slQuaTV.getText().toString();

        ckName.setText(ck.getCkName());
        onMyViewClick();
    }

    public void onMyViewClick() {
        //如果为已拟定或者未审核  可修改
        if (statusCan(kcSplit.getStatus() + "")) {
            setDateView(dateTV);
            //被拆分数量
            slQuaTV.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TextView editText = (TextView) v;
                    // Only the finger-up event opens the number keypad, but the watcher swap below
                    // runs for every touch event.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        BottomPop.Builder builder = new BottomPop.Builder(SplitUpdateActivity.this);
                        BottomPop pop = builder.createNumberKeyoard();
                        pop.show(editText);
                    }
                    // Removing the previous watcher before adding a new one keeps exactly one
                    // watcher attached, however many touch events arrive.
                    if (slQuaWatcher != null) editText.removeTextChangedListener(slQuaWatcher);
                    slQuaWatcher = new TextWatcher() {
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                        }

                        public void beforeTextChanged(CharSequence s,
                                                      int start, int count, int after) {
                        }

                        public void afterTextChanged(Editable s) {
                            // Each text change goes straight into the header's quantity, so
                            // kcSplit is already current when getNewInfo clones it.
                            kcSplit.setSlQua(StringUtil.txtToNum(s.toString()));
                            slQuaTV.setError(null);
                            slQuaTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pencil, 0);
                        }
                    };
                    editText.addTextChangedListener(slQuaWatcher);
                    // Returning false leaves the event unconsumed, so the view's normal touch
                    // handling still runs.
                    return false;
                }
            });
        } else {
            // Locked documents lose the keypad, the focus and the date row's click handler.
            slQuaTV.setOnTouchListener(null);
            slQuaTV.setFocusable(false);
            //日期不可修改
            View dateCV = (View) dateTV.getParent();
            dateCV.setOnClickListener(null);

        }
        //判断是否可以选择仓库
        if ("1".equals(getUserInfo().getKcSelectCK())) {
            //判断仓库位置
            if ("0".equals(getUserInfo().getKcCkPlace())) {
                //选择主仓库
                View ckCV = (View) ckName.getParent();
                ckCV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectCK(ckName);
                    }
                });
            } else {
                //移动端隐藏掉拆分仓库选择按钮以及线条
                findViewById(R.id.ck_View).setVisibility(View.GONE);
                findViewById(R.id.ck_rowId).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.ck_View).setVisibility(View.GONE);
            findViewById(R.id.ck_rowId).setVisibility(View.GONE);
        }

        //新增拆分明细
        View newMxLiCV = (View) findViewById(R.id.btn_newmx).getParent();
        // The detail, header-item and operator rows are always clickable; the methods they call
        // check statusCan themselves, so a locked document ignores the taps.
        newMxLiCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startToKcCkKcfbSelectActivity(v);
            }
        });

        //被拆分货品
        View liCV = (View) hpCodeTV.getParent();
        liCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startToKcCkKcfbSelectActivity2(hpCodeTV);
            }
        });

        //点击转拆人
        View licv = (View) jbrUserNameTV.getParent();
        licv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectJBR(jbrUserNameTV);
            }
        });
    }

    /**
     * 跳转到仓库选择页面
     *
     * @param view
     */
    public void selectCK(View view) {
        //如果为已拟定或者未审核  可修改
        if (statusCan(kcSplit.getStatus() + "")) {
            // The picker answers with result code 1929 and a "voInfo" CkInfo, which
            // onActivityResult handles under REQUEST_CODE_SELECTCKMAIN.
            Intent iIntent = new Intent(this, CkListActivity.class);
            iIntent.putExtra("ISSELECT", "YES");
            startActivityForResult(iIntent, REQUEST_CODE_SELECTCKMAIN);
        }
    }

    /**
     * 获取拆分明细
     */
    public void getList() {
        // A new document has no MId and nothing to fetch; the progress dialog shown here is
        // dismissed by doRefresh.
        if (kcSplit.getMId() != null) {
            showProgressBarDialog();
            splitService.getSplitDetails(kcSplit.getMId().toString());
        }
    }

    public void selectJBR(View _v) {
        //如果为已拟定或者未审核  可修改
        if (statusCan(kcSplit.getStatus() + "")) {
            // The picker answers with result code 100 and a "tSysUserInfo" extra.
            Intent iIntent = new Intent(this, TSysUserInfoSelectActivity.class);
            startActivityForResult(iIntent, REQUEST_CODE_SELECTJBR);
        }
    }

    /***
     * 重新计算列表的高度。在不遮挡其他UI的情况下，完整显示ListView的内容
     */
    public void resetListViewHeight() {
        ViewUtil.resetListViewHeight(detailLV);
    }

    @Override
    public void doRefresh(BaseMessage result) {
        // The dialog is dismissed for every reply, including failures, before the request code is
        // examined.
        dismissProgressBarDialog();
        if (!result.isSuccess()) {
            // On failure only a message is shown and logged; header, details and snapshots keep
            // their state.
            String msg = "加载异常！" + result.getMsg();
            showToast(msg);
            Log.e("error", msg);
        } else {
            String requestCode = result.getRequestCode();
            if (requestCode.equals(SplitServiceImpl.SPLIT_DETAIL_LIST)) {
                // The list is cleared and refilled rather than replaced, so the same object stays
                // referenced by checkData, getNewInfo and the new adapter.
                kcSplitDs.clear();
                kcSplitDs.addAll((List<KcSplitD>) result.getData());
                refreshMXListView();
            } else if (requestCode.equals(SplitServiceImpl.SPLIT_SAVE)) {
                // After a save, the server's header replaces the local one, snapshots are retaken
                // so isUpdate sees no pending edits, and details are refetched. setResult(100) is
                // what the calling screen receives when this one closes.
                SplitUpdateListAdapter.isUpdate = false;
                edited = false;
                kcSplit = (KcSplit) result.getData();
                date = dateTV.getText().toString();
                slQuaTV.setText(NumUtil.numToStr(kcSplit.getSlQua()));
                sl = slQuaTV.getText().toString();
                getList();
                setResult(100, new Intent());
                refreshStatus();
            } else if (requestCode.equals("kcSplit_submit")) {
                SplitUpdateListAdapter.isUpdate = false;
                edited = false;
                kcSplit = (KcSplit) result.getData();
                date = dateTV.getText().toString();
                slQuaTV.setText(NumUtil.numToStr(kcSplit.getSlQua()));
                sl = slQuaTV.getText().toString();
                getList();
                setResult(100, new Intent());
                refreshStatus();
            } else if (requestCode.equals("kcSplit_check")) {
                SplitUpdateListAdapter.isUpdate = false;
                edited = false;
                kcSplit = (KcSplit) result.getData();
                date = dateTV.getText().toString();
                slQuaTV.setText(NumUtil.numToStr(kcSplit.getSlQua()));
                sl = slQuaTV.getText().toString();
                setResult(100, new Intent());
                refreshStatus();
            } else if (requestCode.equals("kcSplit_back")) {
                SplitUpdateListAdapter.isUpdate = false;
                edited = false;
                kcSplit = (KcSplit) result.getData();
                date = dateTV.getText().toString();
                slQuaTV.setText(NumUtil.numToStr(kcSplit.getSlQua()));
                sl = slQuaTV.getText().toString();
                setResult(100, new Intent());
                refreshStatus();
            } else if (requestCode.equals(SplitServiceImpl.SPLIT_DELETE)) {
                // A successful delete closes the screen with result code 0.
                showToast("删除成功！");
                setResult(0, new Intent());
                finish();
            }
        }

    }

    /**
     * 跳转到货品选择页面（拆分明细）
     *
     * @param view
     */
    public void startToKcCkKcfbSelectActivity(View view) {
        //如果为已拟定或者未审核  可修改
        if (statusCan(kcSplit.getStatus() + "")) {
            // adapterModel 1 with request 0: every returned item becomes a new detail row in
            // onActivityResult.
            Intent iIntent = new Intent(this, KcBaseHpSelectActivity.class);
            iIntent.putExtra("adapterModel", 1);
            startActivityForResult(iIntent, 0);
        }
    }

    /**
     * 跳转到货品选择页面（被拆分货品）
     *
     * @param view
     */
    public void startToKcCkKcfbSelectActivity2(View view) {
        //如果为已拟定或者未审核  可修改
        if (statusCan(kcSplit.getStatus() + "")) {
            // adapterModel 2 with request 3: only the first returned item is used, as the header
            // item.
            Intent iIntent = new Intent(this, KcBaseHpSelectActivity.class);
            iIntent.putExtra("adapterModel", 2);
            startActivityForResult(iIntent, 3);
        }
    }

    /**
     * 数据校验
     *
     * @return
     */
    private boolean checkData() {
        // Every check runs even after one fails, so all field errors are marked at once; any
        // failure blocks the save.
        boolean b = true;

        // A null adapter means the detail list was never shown; this check also keeps getNewInfo
        // from reading deleted ids from a null adapter.
        if (adapter == null) {
            b = false;
            showToast("请选择拆分后的配件");
        }
        // The header item may come either from this session's pick (fb) or from the loaded
        // document.
        if (fb == null && kcSplit.getHpId() == null) {
            b = false;
            hpCodeTV.setError("被拆分货品不能为空");
        }
        if (Validation.isEmpty(slQuaTV.getText().toString())) {
            slQuaTV.setError("数量不能为空");
            b = false;
        } else if (StringUtil.txtToNum(slQuaTV.getText().toString()) == 0) {
            showToast("数量不能为0");
            b = false;
        }
        //可以选择仓库，且仓库位置为0
        if ("1".equals(getUserInfo().getKcSelectCK())) {
            if ("0".equals(getUserInfo().getKcCkPlace())) {

                if (Validation.isEmpty(ckName.getText().toString())) {
                    ckName.setError("仓库不能为空！");
                    b = false;
                }
            }
        }

        if (kcSplitDs.size() > 0) {//如果有拆分明细
            for (KcSplitD splitD : kcSplitDs) {//循环所有拆分明细
                // Rows are compared with the header by name, not by id; each offending row shows
                // its own toast.
                if (kcSplit.getHpName() != null && kcSplit.getHpName().equals(splitD.getHpName())) {//被拆分与拆分的配件一样时
                    showToast("分录货品不能与表头货品相同");
                    b = false;
                }
                if (splitD.getSlFix() == 0) {//分录数量为0时
                    showToast("分录数量不能为0");
                    b = false;
                }
            }
        }

        return b;
    }

    /***
     * 获取编辑界面当前的信息，用于保存信息
     *
     * @return
     */
    private KcSplit getNewInfo() throws Exception {
        // The clone is what gets sent, so kcSplit itself changes only when doRefresh stores the
        // server's reply.
        KcSplit info = (KcSplit) ParamUtil.cloneObject(kcSplit);
        String nowstr = StringUtil.getCurrentDate();
        info.setOrgid(Integer.valueOf(getOrgId()));
        info.setMDate(dateTV.getText().toString());
        // Create, check and submit dates and users are all stamped with now and the current user
        // on every save or submit.
        info.setCreateDate(nowstr);
        info.setCreateDateStr(nowstr);
        info.setJbrUserId(selectJbr.getUserId());
        info.setJbrUserName(jbrUserNameTV.getText().toString());
        info.setCreateUserId(Integer.valueOf(getUserInfo().getUserId()));
        info.setCreateUserName(getUserInfo().getUserName());

        info.setCheckDate(nowstr);
        info.setCheckUserId(Integer.valueOf(getUserInfo().getUserId()));
        info.setSubmitDate(nowstr);
        info.setSubmitUserId(Integer.valueOf(getUserInfo().getUserId()));

        //设置仓库
        if (ck != null) {
            info.setCkId(ck.getCkId() + "");
            info.setCkName(ck.getCkName());
        }
        //如果没修改仓库就 选择当前登录的仓库
        if (StringUtil.isBlank(info.getCkId())) {
            info.setCkId(getUserInfo().getCkId());
        }
        // Without a new pick, the clone keeps the hpId already on kcSplit.
        if (fb != null) {
            info.setHpId(fb.getHpId() + "");
        }

        // The progress dialog starts here, so both save and submit show it; doRefresh dismisses
        // it.
        showProgressBarDialog("正在保存......");
        // The ids are joined with commas and the trailing comma is cut, e.g. ids 5 and 8 give
        // "5,8," and then "5,8". With no ids, deleteIds keeps its previous value.
        List<Integer> ids = adapter.getDeleteKcUsedIds();
        if (ids != null && ids.size() > 0) {
            String str = "";
            for (Integer id : ids) {
                str += id + ",";
            }
            deleteIds = str.substring(0, str.length() - 1);
        }
        return info;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_main_hpcode:
                startToKcCkKcfbSelectActivity2(v);
                break;
            case R.id.btn_newmx://新增拆分明细
                startToKcCkKcfbSelectActivity(v);
                break;
            case R.id.btn_save://保存
                //数据校验
                if (!checkData()) {
                    break;
                }
                try {
                    splitService.saveOrUpdateAll(
                            "kcSplit_save"
                            , getNewInfo()
                            , kcSplitDs, deleteIds);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_submit://提交
                if (!checkData()) {
                    break;
                }

                //如果拆分明细为空时，不能提交
                if (Validation.isEmptyList(kcSplitDs)) {
                    showToast("请录入明细数据");
                    break;
                }


                showMyConfirmDialog("提示", "提交后不可修改，您确定吗?", new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void clickOk(ConfirmDialog currentDialog) {
                        currentDialog.dismiss();
                        try {
                            splitService.saveOrUpdateAll(
                                    "kcSplit_submit"
                                    , getNewInfo()
                                    , kcSplitDs, deleteIds);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.btn_check://审核对话窗
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater inflate = LayoutInflater.from(this);
                View checkDialogView = inflate.inflate(R.layout.kc_kcsale_check_win, null);

                final RadioGroup ifCheck = (RadioGroup) checkDialogView.findViewById(R.id.ifCheck);
                final TextView returnReason = (TextView) checkDialogView.findViewById(R.id.returnReason);
                final LinearLayout reasonLayout = (LinearLayout) checkDialogView.findViewById(R.id.reasonLayoutID);
                // INVISIBLE rather than GONE keeps the dialog's size stable while the reason field
                // is toggled.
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
                builder.setView(checkDialogView);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int ifChecks;
                        // 1 means the approve button is selected; anything else, including no
                        // selection, counts as rejection.
                        if (ifCheck.getCheckedRadioButtonId() == R.id.check_Yes) {
                            ifChecks = 1;
                        } else {
                            ifChecks = 0;
                        }
                        returnreason = returnReason.getText().toString();

                        Field field = null;
                        try {
                            // On versions where ANDROID_VERSION is below 10, Dialog's private
                            // mShowing field is set by reflection: false makes the following
                            // dismiss calls do nothing, so the dialog stays open for a reason to
                            // be typed; true lets it close.
                            if (ANDROID_VERSION < 10) {
                                // 反射获取 mShowing，用于控制对话框是否关闭
                                field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                field.setAccessible(true);
                            }
                            //审核不通过原因不能为空
                            if (ifChecks == 0 && Validation.isEmpty(returnreason)) {
                                Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
                                if (ANDROID_VERSION < 10) {
                                    field.set(dialog, false);// 将mShowing变量设为false，表示对话框已关闭
                                }
                                dialog.dismiss();
                            } else {
                                //当审核通过时,不通过原因置空
                                if (ifChecks != 0) {
                                    returnreason = "";
                                }
                                // The flag sent is the inverse of ifChecks: approval (1) sends "0"
                                // and rejection (0) sends "1", with returnreason going along.
                                saveMainForm(ifChecks != 0 ? "0" : "1");
                                if (ANDROID_VERSION < 10) {
                                    field.set(dialog, true);// 将mShowing变量设为true，表示对话框未关闭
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
                            // Cancel restores mShowing to true so the dialog closes even after a
                            // reject attempt with no reason set it to false.
                            if (ANDROID_VERSION < 10) {
                                // 反射修改 mShowing 为true，使对话框可以关闭
                                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                field.setAccessible(true);
                                field.set(dialog, true);// 将mShowing变量设为true，表示对话框未关闭
                            }
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                builder.create().show();
                break;
            case R.id.btn_uncheck://反审核
                showMyConfirmDialog("提示", "您确定要反审核?", new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void clickOk(ConfirmDialog currentDialog) {
                        currentDialog.dismiss();
                        //调用反审核方法
                        showProgressBarDialog();
                        // The outcome returns to doRefresh under "kcSplit_back".
                        splitService.back(kcSplit.getMId() + "");
                    }
                });
                break;
        }
    }

    /**
     * 审核调用saveMainForm方法
     * 点击审核对话窗确定按钮后,调用的方法,
     */
    public void saveMainForm(String ifCheck) throws Exception {
        showProgressBarDialog();
        // The outcome returns to doRefresh under "kcSplit_check".
        splitService.check(kcSplit.getMId() + "", ifCheck, returnreason);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Detail-item picker result: each returned item becomes a new row, appended after any rows
        // already in the list.
        if (requestCode == 0 && resultCode == 1) {
            @SuppressWarnings("unchecked")
            ArrayList<KcBaseHp> hpList = (ArrayList<KcBaseHp>) data.getSerializableExtra("KcBaseHpList");
            for (int i = 0; i < hpList.size(); i++) {
                KcSplitD mx = new KcSplitD();
                mx.setHpCode(hpList.get(i).getHpCode());
                mx.setHpId(hpList.get(i).getHpId() + "");
                mx.setHpName(hpList.get(i).getHpName());
                mx.setGgType(hpList.get(i).getGgType());
                mx.setUnit(hpList.get(i).getUnit());

                KcBaseHp hp = hpList.get(i);
                // A row takes the warehouse in this order: the item's own warehouse, then the
                // header warehouse ck, then the user's login warehouse.
                if (!Validation.isEmpty(hp.getCkId())) {
                    mx.setCkId(hp.getCkId());
                    mx.setCkName(hp.getCkName());
                } else if (Validation.isEmpty(hp.getCkId()) && ck != null) {
                    mx.setCkId(ck.getCkId() + "");
                    mx.setCkName(ck.getCkName());
                } else {
                    //否则仓库ck显示用户登录的默认的仓库，不可修改
                    mx.setCkId(getUserInfo().getCkId());
                    mx.setCkName(getUserInfo().getCkName());
                }

                mx.setBarcode(hpList.get(i).getBarcode());//分录商品条码

                kcSplitDs.add(mx);
            }
            // The adapter is rebuilt so the new rows show at once; nothing is sent to the server
            // until save or submit.
            edited = true;
            refreshMXListView();

        }
        // Header-item picker result: only the first item is used, and its id, name and the current
        // quantity text are written into kcSplit.
        if (requestCode == 3 && resultCode == 1) {
            if (data == null) return;
            ArrayList<KcBaseHp> KcBaseHpList = (ArrayList<KcBaseHp>) data.getSerializableExtra("KcBaseHpList");
            if (KcBaseHpList.size() > 0) {
                fb = KcBaseHpList.get(0);
                hpCodeTV.setText(fb.getHpName());
                hpCodeTV.setError(null);
                hpCodeTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
                if (slQuaTV.getText() == null || slQuaTV.getText().equals("")) {
                    slQuaTV.setText("1");
                }
                kcSplit.setSlQua(StringUtil.txtToNum(slQuaTV.getText() + ""));
                kcSplit.setHpId(fb.getHpId() + "");
                kcSplit.setHpName(fb.getHpName());
                edited = true;
            }
        }

        // Operator picker result; the operator is also copied into the header by getNewInfo.
        if (requestCode == REQUEST_CODE_SELECTJBR && resultCode == 100) {
            selectJbr = (TSysUserInfo) data.getSerializableExtra("tSysUserInfo");
            jbrUserNameTV.setText(selectJbr.getUserFullName());
            edited = true;
        }
        //选择仓库
        if (requestCode == REQUEST_CODE_SELECTCK && resultCode == 1929) {
            CkInfo ck = (CkInfo) data.getSerializableExtra("voInfo");
            ckDName.setText(ck.getCkName());
            kcSplitDs.get(position).setCkId(ck.getCkId() + "");
            kcSplitDs.get(position).setCkName(ck.getCkName());
            edited = true;
        }
        //选择主仓库
        if (requestCode == REQUEST_CODE_SELECTCKMAIN && resultCode == 1929) {
            // Header warehouse result; it replaces ck, which getNewInfo and new detail rows then
            // use.
            ck = (CkInfo) data.getSerializableExtra("voInfo");
            ckName.setText(ck.getCkName());
            ckName.setError(null);
            ckName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
            edited = true;
        }
    }

    /**
     * Re-runs every status-dependent step after the header's status changes.
     */
    public void refreshStatus() {
        hideShowBtn(kcSplit.getStatus());
        onMyViewClick();
        refreshMXListView();
    }

    protected void refreshMXListView() {
        // The adapter gets the editability flag, so its rows allow or block edits to match the
        // header.
        adapter = new SplitUpdateListAdapter(Acitivity_This, kcSplitDs, statusCan(kcSplit.getStatus() + ""));
        detailLV.setAdapter(adapter);
        resetListViewHeight();
    }

    /***
     * 隐藏或显示审核与提交按钮
     */
    public void hideShowBtn(Integer status) {
        // The delete button changes only when the user has the delete right and the document
        // exists, and then only status -1 or 0 shows it.
        if (Rights.isGranted("/kc/kcKcSplit!delete.action*") && !Validation.isEmpty(kcSplit.getMId())) {
            ((Button) findViewById(R.id.btn_del)).setVisibility(status == -1 || status == 0 ? View.VISIBLE : View.GONE);
        }

        //如果是否需要审核等于0时
        if ("0".equals(getUserInfo().getKcIfCheck())) {
            return;
        }

        // All four buttons are hidden first, and then only the ones matching the status and the
        // user's rights are shown.
        btnSave.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        btnCheck.setVisibility(View.GONE);
        btnUncheck.setVisibility(View.GONE);

        // Status 0 or -1 allows save and submit, 1 allows check, and 9 allows uncheck; any other
        // status shows none of the four.
        if (status == 0 || status == -1) {
            if (Rights.isGranted("/kc/kcKcSplit!update.action*")) {
                btnSave.setVisibility(View.VISIBLE);
            }
            if (Rights.isGranted("/kc/kcKcSplit!submit.action*")) {
                btnSubmit.setVisibility(View.VISIBLE);
            }
        } else if (status == 1) {
            if (Rights.isGranted("/kc/kcKcSplit!check.action*")) {
                btnCheck.setVisibility(View.VISIBLE);
            }
        } else if (status == 9) {
            if (Rights.isGranted("/kc/kcKcSplit!back.action*")) {
                btnUncheck.setVisibility(View.VISIBLE);
            }
        }

    }

    /***
     * 判断业务单据是否可以修改
     *
     * @param status 单据状态
     * @return
     */
    public boolean statusCan(String status) {
        //是否需要审批 为 是
        if ("1".equals(getUserInfo().getKcIfCheck())) { //需要审核
            // When checking is required, only statuses 0 and -1 are editable, read from kcSplit
            // itself; when it is not required, every status is editable.
            if ("0".equals(kcSplit.getStatus() + "") ||  //已拟定
                    "-1".equals(kcSplit.getStatus() + "")) { //未审核
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Called for a single detail row; it remembers the row and its name view so the
     * REQUEST_CODE_SELECTCK result can update both.
     */
    public void selectCK(int position, TextView ckDName) {
        this.position = position;
        this.ckDName = ckDName;
        Intent iIntent = new Intent(this, CkListActivity.class);
        iIntent.putExtra("ISSELECT", "YES");
        startActivityForResult(iIntent, REQUEST_CODE_SELECTCK);
    }

    @Override
    public boolean isUpdate() {
        // Text differing from the snapshots taken at load or after the last server reply counts as
        // an edit, and so does the adapter's static flag.
        if (!date.equals(dateTV.getText().toString())) {
            edited = true;
        }
        if (!sl.equals(slQuaTV.getText().toString())) {
            edited = true;
        }
        if (SplitUpdateListAdapter.isUpdate) {
            edited = true;
        }
        // A document never saved and untouched reports no pending changes.
        if (Validation.isEmpty(kcSplit.getMId()) && !edited) return false;
        return edited;
    }


}
