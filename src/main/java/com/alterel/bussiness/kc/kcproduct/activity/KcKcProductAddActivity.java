/*
 * Android screen for creating and editing one stock document: a KcKcProduct master with
 * KcKcProductD detail rows, with save, submit, approve or reject, un-approve and delete. Every
 * server call goes through service.doMyExcute with a request-code string, and the reply comes back
 * later in doRefresh, which branches on that string. Detail rows and product or warehouse choices
 * come back from child screens in onActivityResult, keyed by the integer request codes 0, 1, 7 and
 * 91. The fields kcKcProduct, kcKcProductDs and ck are state that both callbacks update. The
 * user's KcIfCheck setting and the master's status decide which buttons show and whether the form
 * can still be edited. A new master must be saved once, which gives it an MId, before details can
 * be added, so selectHP saves first and doRefresh then opens the detail editor.
 */
package com.alterel.bussiness.kc.kcproduct.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcproduct.adapter.KcKcProductDAdapter;
import com.alterel.bussiness.kc.kcproduct.entity.KcKcProduct;
import com.alterel.bussiness.kc.kcproduct.entity.KcKcProductD;
import com.alterel.bussiness.kc.kcproduct.service.KcKcProductServiceImpl;
import com.alterel.common.util.ListUtil;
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
 * Acts as its own click listener, but the product and warehouse rows get their own anonymous
 * listeners in onMyViewClick.
 */
public class KcKcProductAddActivity extends BaseActivity implements OnClickListener {

    private TextView mdate;                                            //日期
    private TextView mCode;                                            //单号

    private Button btnSave;                                            //保存
    private Button btnSubmit;                                        //提交
    private Button btnCheck;                                            //审核
    private Button btnUncheck;                                        //反审
    private Button btnDelete;                                        //删除
    private ListView listView;

    private KcKcProduct kcKcProduct;                   //当前editForm这个对象
    private KcKcProductD kcKcProductD;                   //当前editForm这个对象
    /**
     * Set by delete(KcKcProductD) and read when the kcKcProductD_delete reply arrives, so that
     * reply removes the right row.
     */
    private KcKcProductD selectKcKcProductD;                //当前listView中所选的这个对象
    private KcKcProductServiceImpl service;
    private String date = "";
    private int saveType = 1;                        //判断添加类型的类别  1表示保存完成  2表示跳转到选商品
    private boolean ifSelectHp = false;                //判断保存后是否跳转到选商品
    /**
     * Set when the warehouse changes or the product picker returns 100, and cleared after a
     * successful save; back() asks before discarding while it is true.
     */
    private boolean edited = false;
    /**
     * Rows shown in listView. The kcKcProductD_list reply replaces the whole list, request code 0
     * appends to it, request code 1 updates an entry, and a detail delete reply removes one;
     * submit refuses to send while it is empty.
     */
    private List<KcKcProductD> kcKcProductDs = new ArrayList<KcKcProductD>();
    private KcBaseHp selectKcBaseHp;
    private KcBaseHp kcBaseHp;
    /**
     * Warehouse in use: getNewInfo copies it into the master, and onActivityResult copies it into
     * each new detail row it builds.
     */
    private CkInfo ck;
    private TextView ckName;
    private EditText slPo, djPo, jePo;
    /**
     * Rejection reason typed in the check dialog. It is stored here before saveMainForm so that
     * getNewInfo sends it, and it is cleared on approval.
     */
    private String returnreason;

    public static final int REQUEST_CODE_SELECTCK = 91;                //仓库选择列表

    private static final int SAVETYPE_FINISH = 1;
    private static final int SAVETYPE_HPSELECT = 2;

    static final int DATE_DIALOG_ID = 1;

    //添加单号
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setInitValue must run before onMyViewClick and hideShowBtn, because both read
        // kcKcProduct.getStatus() and kcKcProduct is null until setInitValue fills it from the
        // intent or with a new object.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_kckcproduct_kckcproductdupdatelist_layout);
        service = new KcKcProductServiceImpl(this);
        mdate = (TextView) findViewById(R.id.mdate);
        mCode = (TextView) findViewById(R.id.mCode);
        listView = (ListView) findViewById(R.id.kcKcProductD_lv_info);
        btnSave = (Button) findViewById(R.id.btn_save);            //取得保存按钮ID
        btnSubmit = (Button) findViewById(R.id.btn_submit);        //取得提交按钮ID
        btnDelete = (Button) findViewById(R.id.btn_del);        //取得删除按钮ID
        btnCheck = (Button) findViewById(R.id.btn_check);        //审核
        btnUncheck = (Button) findViewById(R.id.btn_uncheck);            //反审
        ckName = (TextView) findViewById(R.id.ckName);
        LayoutInflater.from(this);
        setDateView(mdate);        //日期选择
        setInitValue();            //初始化数据
        onMyViewClick();        //添加监听
        hideShowBtn(kcKcProduct.getStatus());    //按钮显示隐藏
    }

    /**
     * 视图的监听
     */
    public void onMyViewClick() {
        // Runs from onCreate and again from refreshStatus after each save, so the date row follows
        // the current status: while statusCan holds it gets the date picker, otherwise its
        // parent's listener is removed.
        if (statusCan(kcKcProduct.getStatus() + "")) {
            setDateView(mdate);                     //日期加监听
        } else {
            ((View) mdate.getParent()).setOnClickListener(null);//日期取消监听
        }
        ((View) findViewById(R.id.selectHPTV).getParent()).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                selectHP(arg0);
            }
        });        //选择商品
        // The warehouse row is clickable only when KcSelectCK is "1" and KcCkPlace is "0"; in
        // every other combination both warehouse views are hidden. The listener is not
        // status-gated here, but selectCK checks statusCan itself.
        if ("1".equals(getUserInfo().getKcSelectCK())) {            //是否开启选仓库设置
            if ("0".equals(getUserInfo().getKcCkPlace())) {        //仓库默认选中最后使用  0 不是，1是
                ((View) ckName.getParent()).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectCK(ckName);
                    }
                });                //选择仓库
            } else {
                findViewById(R.id.ck_View).setVisibility(View.GONE);
                findViewById(R.id.ck_rowId).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.ck_View).setVisibility(View.GONE);
            findViewById(R.id.ck_rowId).setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        // Routes a click on the selectHPTV view itself to the same product selection as its parent
        // row.
        if (view.getId() == R.id.selectHPTV) {
            selectHP(view);
        }
    }

    /**
     * 初始化数据
     */
    private void setInitValue() {
        // An existing document arrives as the kcKcProduct extra; without it a new master is built.
        // getList is started first, and its rows arrive later in doRefresh.
        kcKcProduct = (KcKcProduct) getIntent().getSerializableExtra("kcKcProduct");
        if (kcKcProduct != null) {                //编辑
            this.getList();
            mCode.setText(kcKcProduct.getMCode());
            mdate.setText(kcKcProduct.getMDate());
            ck = new CkInfo();
            // Under the same setting that makes the warehouse selectable, the document's own
            // warehouse is shown, and its id is set only when non-empty; otherwise the user's
            // default warehouse is used.
            if ("1".equals(getUserInfo().getKcSelectCK()) && "0".equals(getUserInfo().getKcCkPlace())){     //判断仓库是否显示
                if (!Validation.isEmpty(kcKcProduct.getCkId())) ck.setCkId(new Integer(kcKcProduct.getCkId()));    //创建CkInfo对象 并且获  取仓库ID
                ck.setCkName(kcKcProduct.getCkName());

            }else {
                ck.setCkId(new Integer(getUserInfo().getCkId()));
                ck.setCkName(getUserInfo().getCkName());
            }
        } else {                                //新增
            kcKcProduct = new KcKcProduct();
            // Example: with KcIfCheck "0" a new master starts at status 9, so hideShowBtn returns
            // early and statusCan stays true.
            if ("0".equals(getUserInfo().getKcIfCheck())) {        //不审核
                kcKcProduct.setStatus(9);                //审核通过
            } else {
                kcKcProduct.setStatus(0);                //新建状态
            }
            kcKcProduct.setOrgid(Integer.parseInt(this.getOrgId()));                                        //机构ID
            kcKcProduct.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
            kcKcProduct.setCreateDate(StringUtil.getCurrentDate());                            //创建日期
            kcKcProduct.setMDate(StringUtil.getCurrentDate());
            ck = new CkInfo();
            ck.setCkId(new Integer(getUserInfo().getCkId()));
            ck.setCkName(getUserInfo().getCkName());
        }
        date = mdate.getText().toString();                        //取得TextView中的日期
        ckName.setText(ck.getCkName());
    }

    /**
     * 验证
     *
     * @return
     */
    public boolean isNotEmpty() {
        // Returns false at the first failure and marks that field with setError. The date is
        // always required; the warehouse name is required only under the KcSelectCK "1" and
        // KcCkPlace "0" setting that makes it selectable.
        if (Validation.isEmpty(mdate.getText().toString())) {
            mdate.setError("日期不能为空！");
            return false;
        } else if ("1".equals(getUserInfo().getKcSelectCK()) && "0".equals(getUserInfo().getKcCkPlace())) {        //设置是否可以改变仓库 默认是显示
            if (Validation.isEmpty(ckName.getText().toString())) {
                ckName.setError("仓库不能为空！");
                return false;
            }
        }
        return true;
    }


    public void resetListViewHeight() {
        super.resetListViewHeight(listView);
    }


    /**
     * 取得新数据
     *
     * @return
     * @throws Exception
     */
    private KcKcProduct getNewInfo() throws Exception {
        // Works on a clone of kcKcProduct, so the current master stays unchanged until doRefresh
        // replaces it with the server reply; form values, handler, return reason and warehouse are
        // laid over the copy.
        KcKcProduct newKcKcProduct = (KcKcProduct) ParamUtil.cloneObject(kcKcProduct);//复制相应对象
        newKcKcProduct.setOrgid(Integer.valueOf(this.getOrgId()));                                            //机构ID
        newKcKcProduct.setMDate(mdate.getText().toString().trim());                            //日期
        newKcKcProduct.setMCode(mCode.getText().toString());                                //单号
        newKcKcProduct.setJbrUserId(Integer.parseInt(getUserInfo().getUserId()));            //经办人ID
        newKcKcProduct.setReturnReason(returnreason);
        //设置审核相关字段
        if ("0".equals(getUserInfo().getKcIfCheck())) {            // 不审核
            newKcKcProduct.setStatus(9);                //审核通过
        }
        //设置审核相关字段
        newKcKcProduct.setCheckUserId(Integer.parseInt(getUserInfo().getUserId()));
        newKcKcProduct.setCheckDate(StringUtil.getCurrentDate());
        if (ck != null) {
            newKcKcProduct.setCkId(ck.getCkId() + "");
            newKcKcProduct.setCkName(ck.getCkName());
        }
        return newKcKcProduct;
    }


    /**
     * 保存
     *
     * @param view 保存按钮
     * @throws Exception
     */
    public void save(View view) throws Exception {
        // Validates and then sends type "save"; selectHP also calls it to store a new master
        // before details are added.
        if (isNotEmpty()) {                                    //判断是否为空
            saveMainForm("save");                                //保存
        }
    }

    /**
     * 保存并提交
     *
     * @param view
     * @throws Exception
     */
    public void submit(View view) throws Exception {
        if (isNotEmpty()) {                                    //判断是否为空
            // Submitting needs at least one detail row. The confirm dialog then sends type
            // "submit", and an exception there is only printed.
            if (Validation.isEmptyList(kcKcProductDs)) {                    //判断list是否为空
                this.showToast("请录入明细数据");                        //非空提示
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
    }

    //审核
    public void check(View view) throws Exception {
        // Approval goes through the dialog built in openCheckForm, which sends check_yes or
        // check_no.
        openCheckForm(view);
    }

    //反审
    public void unCheck(View view) throws Exception {
        // Sends type "return" after confirmation; hideShowBtn shows this button only at status 9.
        showMyConfirmDialog("提示", "您确定要反审核?", new ConfirmDialog.DialogClickListener() {
            @Override
            public void clickOk(ConfirmDialog dialog) {
                dialog.dismiss();
                try {
                    saveMainForm("return");                            //更新审核相关字段并且保存
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //删除
    public void delete(View view) throws Exception {
        // With KcIfCheck "1", only statuses -1 and 0 may be deleted. Example: status 1 gives the
        // toast, while with KcIfCheck "0" any status reaches the confirm dialog.
        final String kcIfCheck = this.getUserInfo().getKcIfCheck();

        if ("1".equals(kcIfCheck) &&
                !"-1".equals(kcKcProduct.getStatus() + "") && !"0".equals(kcKcProduct.getStatus() + "")) {                //1 是需要审核    判断状态
            this.showToast("【已提交】、【已审核】状态不允许删除!");
            return;
        } else {
            showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
                @Override
                public void clickOk(ConfirmDialog dialog) {
                    dialog.dismiss();
                    if (Validation.isEmpty(kcKcProduct.getMId())) {    //未保存的单据无需请求服务器
                        finish();
                        return;
                    }
                    showProgressBarDialog();
                    // The whole master is flattened into params with no prefix and mId is added;
                    // the kcKcProduct_delete reply in doRefresh then closes the screen.
                    List<NameValuePair> params = ParamUtil.getParamList(kcKcProduct, null);
                    params.add(new BasicNameValuePair("mId", kcKcProduct.getMId().toString()));
                    if ("0".equals(kcIfCheck)) {        //不审核时传此参数
                        params.add(new BasicNameValuePair("kcIfCheck", "0"));
                    }
                    service.doMyExcute("kcKcProduct_delete", params, KcKcProduct.class);            //删除
                }
            });
        }
    }

    /**
     * Shows an approve or reject form. The reason row is visible only while the No option is
     * checked.
     */
    public void openCheckForm(View view) throws Exception {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);        //获取Builder对象
        View v = LayoutInflater.from(this).inflate(R.layout.kc_kcsale_check_win, null);    //这里inflate所要弹出的xml
        final RadioGroup ifCheck = (RadioGroup) v.findViewById(R.id.ifCheck);    //RadioGroup的ID
        final TextView returnReason = (TextView) v.findViewById(R.id.returnReason);        //不通过原因
        final LinearLayout reasonLayout = (LinearLayout) v.findViewById(R.id.reasonLayoutID); //关联不通过原因控件的ID
        reasonLayout.setVisibility(View.INVISIBLE);        //设置不通过原因隐藏

        ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {        //不通过时显示原因输入
                if (arg1 == R.id.check_No) {
                    reasonLayout.setVisibility(View.VISIBLE);
                } else if (arg1 == R.id.check_Yes) {
                    reasonLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        builder.setView(v);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dia, int which) {
                // if_check stays 0 unless Yes is checked, so a dialog with nothing selected counts
                // as a rejection and needs a reason.
                int if_check = 0;
                if (ifCheck.getCheckedRadioButtonId() == R.id.check_Yes) {
                    if_check = 1;
                }

                // Stored in the field before saveMainForm so that getNewInfo sends it.
                returnreason = returnReason.getText().toString();
                Field field = null;
                try {
                    // When ANDROID_VERSION is below 10, the private mShowing field is taken from
                    // the superclass of the dialog's class and opened by reflection.
                    // Dialog.dismiss does nothing while that flag is false, which is how a
                    // rejection without a reason keeps the form on screen.
                    if (ANDROID_VERSION < 10) {
                        field = dia.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                    }
                    // Example: No with an empty reason shows the toast, and on older versions
                    // mShowing is set to false before dismiss, so the form stays open for input.
                    if ((if_check == 0) && (Validation.isEmpty(returnreason))) {
                        Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
                        if (ANDROID_VERSION < 10) field.set(dia, false);
                        dia.dismiss();
                    } else {
                        // On approval any reason that was typed is dropped.
                        if (if_check != 0) {
                            returnreason = "";
                        }
                        saveMainForm(if_check != 0 ? "check_yes" : "check_no");
                        // Restoring mShowing to true lets dismiss close the dialog after the
                        // action is sent.
                        if (ANDROID_VERSION < 10) field.set(dia, true);
                        dia.dismiss();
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
                    // Sets mShowing back to true on older versions, since an earlier rejection
                    // without a reason may have left it false, so cancel closes the dialog.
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
        builder.create().show();
    }

    /**
     * 回调函数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch runs inside one try; any exception, including one from a missing extra, is
        // logged and the rest of that branch is skipped.
        try {
            // Request 7 is the product picker, which is reopened with adapterModel 2 when the user
            // chose to keep adding.
            if (requestCode == 7) {                    //跳转到商品选择页面 回调函数
                if (resultCode == 1) {                                    //resultCode=1 代表选择了一个商品并确定
                    ArrayList<KcBaseHp> list = (ArrayList<KcBaseHp>) data.getSerializableExtra("KcBaseHpList");

                    if (isNotEmpty()) {                                                //验证
                        // Only the first chosen product is used. A detail row is prefilled with
                        // its product, unit and package data and the current warehouse, then
                        // opened in the detail editor under request 0. If validation fails no
                        // editor opens, but the list height is still reset.
                        KcBaseHp kcBaseHp = list.get(0);                    //取得选择的商品通过resultCode传回来的

                        KcKcProductD kcKcProductD = new KcKcProductD();            //创建明细对象

                        kcKcProductD.setHpId(kcBaseHp.getHpId() + "");
                        kcKcProductD.setHpName(kcBaseHp.getHpName());                    //明细中商品名称
                        kcKcProductD.setGgType(kcBaseHp.getGgType());                    //规格型号
                        kcKcProductD.setUnit(kcBaseHp.getUnit());                        //单位
                        kcKcProductD.setCkId(ck.getCkId() + "");
                        kcKcProductD.setCkName(ck.getCkName());
                        kcKcProductD.setPackageNum(kcBaseHp.getPackageNum());
                        kcKcProductD.setPackageUnit(kcBaseHp.getPackageUnit());

                        Intent it = new Intent(this, KcKcProductDEditActivity.class);    //创建Intent 跳转到明细编辑页面
                        it.putExtra("kcKcProductD",    kcKcProductD);                    //明细对象传递过去
                        it.putExtra("kcKcProduct", kcKcProduct);
                        startActivityForResult(it, 0);    //跳转
                    }
                    resetListViewHeight();
                } else if (resultCode == 100) {
                    // Result 100 from the picker only marks the form as edited.
                    edited = true;
                }
            } else if (requestCode == 0) {                //商品确定数量回调函数
                // Request 0 adds a new row. If addContinue is "yes" the product picker is reopened
                // first, but the returned row is still appended, and result 100 with the master is
                // set for the caller.
                if (resultCode != 100) return;
                KcKcProductD kcKcProductD = (KcKcProductD) data.getSerializableExtra("kcKcProductD");        //取得明细对象
                String addContinue = (String) data.getSerializableExtra("addContinue");

                if (addContinue.equals("yes")) {
                    Intent it = new Intent(this, KcBaseHpSelectActivity.class);    //跳转到选择商品
                    it.putExtra("adapterModel", 2);
                    startActivityForResult(it, 7);
                }
                kcKcProductDs.add(kcKcProductD);   //把得到的对象，添加到list中
                refreshMXListView();          //更新

                Intent it = new Intent();
                it.putExtra("kcKcProduct", kcKcProduct);
                this.setResult(100, it);
            } else if (requestCode == 1) {
                // Request 1 comes from edit(); the returned row replaces its match through
                // ListUtil.updateItem instead of being appended.
                if (resultCode != 100) return;

                KcKcProductD kcKcProductD = (KcKcProductD) data.getSerializableExtra("kcKcProductD");        //取得明细对象
                String addContinue = (String) data.getSerializableExtra("addContinue");

                if (addContinue.equals("yes")) {
                    Intent it = new Intent(this, KcBaseHpSelectActivity.class);    //跳转到选择商品
                    it.putExtra("adapterModel", 2);
                    startActivityForResult(it, 7);
                }
                ListUtil.updateItem(kcKcProductDs, kcKcProductD);
                refreshMXListView();

                Intent it = new Intent();
                it.putExtra("kcKcProduct", kcKcProduct);
                this.setResult(100, it);
            } else if (requestCode == REQUEST_CODE_SELECTCK) {
                // 选仓库
                if (resultCode == 1929) {
                    // Result 1929 from CkListActivity carries the chosen warehouse as voInfo; the
                    // name view's error mark is cleared and its arrow icon is reset.
                    ck = (CkInfo) data.getSerializableExtra("voInfo");
                    ckName.setText(ck.getCkName());
                    ckName.setError(null);
                    ckName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
                    edited = true;
                }
            }
        } catch (Exception e) {
            Log.e("e", "", e);
        }
    }


    /**
     * 获取商品List
     */
    public void getHPDataList() {
        // Requests the product list with paging off and stopIf set to "0".
        this.showProgressBarDialog();                        //弹出进度条
        List<NameValuePair> params = new ArrayList<NameValuePair>();//创建参数列表
        params.add(new BasicNameValuePair("noPage", "noPage"));    //不分页
        params.add(new BasicNameValuePair("stopIf", "0"));        //不包含停用商品
        service.doMyExcute("kcBaseHp_list", params, KcBaseHp.class);        //查询商品Action
    }

    /**
     * Does nothing once statusCan is false. A master without an MId is saved first with saveType
     * HPSELECT and ifSelectHp set, and doRefresh opens the detail editor after the save succeeds.
     * A saved master opens the editor directly under request 0, carrying only the master.
     */
    public void selectHP(View view) {
        if (!statusCan(kcKcProduct.getStatus() + "")) return;
        if (Validation.isEmpty(kcKcProduct.getMId())) {    //判断是否为新增  是新增就先保存
            if (!isNotEmpty()) return;
            try {
                saveType = SAVETYPE_HPSELECT;
                ifSelectHp = true;
                save(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent it = new Intent(this, KcKcProductDEditActivity.class);                    //跳转到明细编辑页面
            it.putExtra("kcKcProduct", kcKcProduct);
            startActivityForResult(it, 0);
        }
    }


    /**
     * Opens the warehouse list in selection mode; the choice comes back under
     * REQUEST_CODE_SELECTCK with result 1929.
     */
    public void selectCK(View view) {
        if (!statusCan(kcKcProduct.getStatus() + "")) return;
        Intent it = new Intent(this, CkListActivity.class);
        it.putExtra("ISSELECT", "YES");
        startActivityForResult(it, REQUEST_CODE_SELECTCK);
    }


    /**
     * All master actions share the kcKcProduct_add request, and the type value (save, submit,
     * return, check_yes or check_no) tells them apart. The user's bank id is added under
     * kcKcProduct.cwBaseBank.bankId, and the reply is handled in doRefresh.
     */
    public void saveMainForm(String type) throws Exception {
        this.showProgressBarDialog();
        List<NameValuePair> params = ParamUtil.getParamList(getNewInfo(), "kcKcProduct");
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("kcKcProduct.cwBaseBank.bankId", this.getUserInfo().getBankId()));
        service.doMyExcute("kcKcProduct_add", params, KcKcProduct.class);
    }

    //请求结果回调
    @Override
    public void doRefresh(BaseMessage baseMessage) {
        // Single handler for every service reply, branching on the request-code string.
        Acitivity_This.hideProgressDialog();
        if (!baseMessage.isSuccess()) {
            this.showToast("操作失败:\n" + baseMessage.getMsg());
            // A failed save resets saveType and ifSelectHp, so a later save neither skips the
            // success toast nor opens the detail editor.
            if ("kcKcProduct_add".equals(baseMessage.getRequestCode())) {
                saveType = SAVETYPE_FINISH;
                ifSelectHp = false;
            }
            this.dismissProgressBarDialog();
        } else if ("kcKcProduct_add".equals(baseMessage.getRequestCode())) {
            // Example: a save started by selectHP (saveType 2) shows no toast and drops back to 1,
            // while a plain save shows the toast.
            switch (saveType) {
                case SAVETYPE_FINISH:
                    this.showToast("操作成功!");
                    break;
                case SAVETYPE_HPSELECT:
                    saveType = SAVETYPE_FINISH;
                    break;
            }
            edited = false;
            this.dismissProgressBarDialog();

            // The server's copy replaces the master, bringing its MId, code and status; everything
            // below reads this new object.
            kcKcProduct = (KcKcProduct) baseMessage.getData();
            // Opens the detail editor that selectHP asked for, now that the master has an MId.
            if (ifSelectHp) {
                Intent it = new Intent(this, KcKcProductDEditActivity.class);                    //跳转到明细编辑页面
                it.putExtra("kcKcProduct", kcKcProduct);
                this.startActivityForResult(it, 0);
                ifSelectHp = false;
            }
            Intent it = new Intent();
            it.putExtra("kcKcProduct", kcKcProduct);
            mCode.setText(kcKcProduct.getMCode());
            // Result 100 with the updated master lets the calling screen refresh; refreshStatus
            // then redraws the buttons, listeners and rows for the new status.
            this.setResult(100, it);
            this.refreshStatus();

        } else if ("kcKcProductD_delete".equals(baseMessage.getRequestCode())) {
            try {
                this.dismissProgressBarDialog();
                Toast.makeText(KcKcProductAddActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                // Removes the row remembered by delete(KcKcProductD), then clears that selection.
                ListUtil.deleteItem(kcKcProductDs, selectKcKcProductD);
                refreshMXListView();
                selectKcKcProductD = null;
                Intent it = new Intent();
                it.putExtra("kcKcProduct", kcKcProduct);
                this.setResult(100, it);
            } catch (Exception e) {
                Log.e("KcKcProductAddActivity", e.toString(), e);
            }
        } else if ("kcKcProductD_list".equals(baseMessage.getRequestCode())) {
            this.dismissProgressBarDialog();
            // The reply replaces the list object entirely instead of merging into it.
            kcKcProductDs = (List<KcKcProductD>) baseMessage.getData();
            refreshMXListView();
        } else if ("kcKcProduct_delete".equals(baseMessage.getRequestCode())) {
            try {
                this.dismissProgressBarDialog();
                this.showToast("删除成功");
                Intent it = new Intent();
                // An empty master is returned to the caller after the deletion, then the screen
                // closes.
                it.putExtra("kcKcProduct", new KcKcProduct());
                this.setResult(100, it);
                this.finish();
            } catch (Exception e) {

            }

        }
    }

    private KcKcProductD getNewOrderInfo() throws Exception {
        if (kcKcProductD == null) kcKcProductD = new KcKcProductD();
        KcKcProductD newKcKcProductD = (KcKcProductD) ParamUtil.cloneObject(kcKcProductD);//复制相应对象

        newKcKcProductD.setSlQua(Double.parseDouble(slPo.getText().toString()));
        newKcKcProductD.setDjCost(Double.parseDouble(djPo.getText().toString()));
        newKcKcProductD.setJeCost(Double.parseDouble(jePo.getText().toString()));
        return newKcKcProductD;
    }

    //明细的删除方法
    public void delete(final KcKcProductD kcKcProductD) {
        // Remembers the row so the kcKcProductD_delete reply can remove it. After confirmation it
        // sends the row's fields plus pkId taken from its DId.
        selectKcKcProductD = kcKcProductD;
        showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
            @Override
            public void clickOk(ConfirmDialog dialog) {
                dialog.dismiss();
                showProgressBarDialog();
                List<NameValuePair> params = ParamUtil.getParamList(kcKcProductD, null);
                params.add(new BasicNameValuePair("pkId", kcKcProductD.getDId().toString()));
                service.doMyExcute("kcKcProductD_delete", params, KcKcProductD.class);            //删除
            }
        });
    }

    //编辑所选的明细
    public void edit(KcKcProductD kcKcProductD) {
        // Request code 1 makes onActivityResult update the existing row instead of adding one.
        Intent it = new Intent(this, KcKcProductDEditActivity.class);                    //跳转到明细编辑页面
        it.putExtra("kcKcProduct", kcKcProduct);
        it.putExtra("kcKcProductD", kcKcProductD);
        startActivityForResult(it, 1);
    }

    /**
     * 提交审核后 对按钮显示进行操作
     */
    public void refreshStatus() {
        // Called after each successful save, so the buttons, the clickable rows and the list's
        // editable flag follow the new status.
        hideShowBtn(kcKcProduct.getStatus());
        onMyViewClick();
        this.refreshMXListView();
    }


    protected void refreshMXListView() {
        // A new adapter is built on each refresh with the current rows and the statusCan result,
        // and the list height is then recalculated.
        KcKcProductDAdapter dadapter = new KcKcProductDAdapter(KcKcProductAddActivity.this, kcKcProductDs, statusCan(kcKcProduct.getStatus() + ""));
        listView.setAdapter(dadapter);
        super.resetListViewHeight(listView);
    }

    //按钮显示隐藏
    public void hideShowBtn(Integer status) {
        // With KcIfCheck "0" the buttons keep their layout visibility. Otherwise all five are
        // hidden and then shown by status and right: 0 or -1 allow save, plus delete and submit
        // once the master has an MId; 1 allows check; 9 allows un-check; any other status leaves
        // all five hidden.
        if ("0".equals(getUserInfo().getKcIfCheck())) return;
        btnSave.setVisibility(View.GONE);
        btnDelete.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        btnCheck.setVisibility(View.GONE);
        btnUncheck.setVisibility(View.GONE);
        switch (status) {
            case 0:
            case -1:
                if (Rights.isGranted("/kc/kcKcProduct!update.action*")) btnSave.setVisibility(View.VISIBLE);
                if (!Validation.isEmpty(kcKcProduct.getMId())) {
                    if (Rights.isGranted("/kc/kcKcProduct!delete.action*")) btnDelete.setVisibility(View.VISIBLE);
                    if (Rights.isGranted("/kc/kcKcProduct!submit.action*")) btnSubmit.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (Rights.isGranted("/kc/kcKcProduct!check.action*")) btnCheck.setVisibility(View.VISIBLE);
                break;
            case 9:
                if (Rights.isGranted("/kc/kcKcProduct!return.action*")) btnUncheck.setVisibility(View.VISIBLE);
                break;
        }
    }

    public boolean statusCan(String status) {
        // The result comes from the KcIfCheck setting and kcKcProduct's status: editable whenever
        // KcIfCheck is not "1", otherwise only at status 0 or -1. Example: KcIfCheck "1" with
        // status 9 gives false.
        return !"1".equals(getUserInfo().getKcIfCheck()) || "0".equals(kcKcProduct.getStatus() + "") || "-1".equals(kcKcProduct.getStatus() + "");
    }

    public void getList() {
        // Skipped for an unsaved master; the rows arrive in doRefresh under kcKcProductD_list.
        if (Validation.isEmpty(kcKcProduct.getMId())) return;
        this.showProgressBarDialog();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("MId", kcKcProduct.getMId().toString()));
        service.doMyExcute("kcKcProductD_list", params, KcKcProductD.class);
    }

    /**
     * Asks before leaving only while edited is true; cancel keeps the screen open.
     */
    @Override
    public void back(View view) {
        if (edited) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.ic_dialog_alert).setTitle("提示").setMessage("数据尚未保存，是否放弃并退出?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dia, int which) {
                    finish();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            }).create().show();
        } else {
            finish();
        }
    }

}
