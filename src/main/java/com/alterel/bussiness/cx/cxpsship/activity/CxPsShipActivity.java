/*
 * Edits one shipping document (CxPsShip) and its detail rows (CxPsShipD) in a form. Header fields
 * such as date, line, car, driver, warehouse and delivery staff are filled by starting picker
 * activities and reading their answers in onActivityResult. Detail rows come from goods pickers,
 * order pickers, label scans or server loads. Every server call goes through CxPsShipServiceImpl,
 * and each reply comes back in doRefresh keyed by a request-code string; that reply then replaces
 * the detail list, reloads the document after a save, or fills the header from a default line. The
 * document's status and the user's settings drive statusCan and hideShowBtn, which decide what can
 * be picked and which buttons show. The detail list and the adapter's delete-id list are shared
 * state that refreshMXListView and getNewInfo hand on before every save.
 */
package com.alterel.bussiness.cx.cxpsship.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.alterel.bussiness.basemanage.label.service.LabelService;
import com.alterel.bussiness.basemanage.label.util.LabelUtil;
import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxKhOrderD;
import com.alterel.bussiness.cx.cxpsship.adapter.CxPsShiEditListAdapter;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShipD;
import com.alterel.bussiness.cx.cxpsship.service.CxPsShipServiceImpl;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.kc.kcvehiclemanage.entity.CxBaseCar;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.ViewUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.customerview.dialog.ConfirmUserDialog;
import com.alterel.customerview.dialog.SelectLabelDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CxPsShipActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Action keys passed as the second argument of saveOrUpdateAll to say which operation a save
     * carries out; SAVE, RETURN, CHECK_YES and CHECK_NO are passed by the buttons and the check
     * dialog below.
     */
    private final static String SUBMIT = "submit";
    private final static String CHECK_YES = "check_yes";
    private final static String CHECK_NO = "check_no";
    private final static String SAVE = "save";
    private final static String RETURN = "return";
    private TextView shipDate;//装车日期

    private TextView lineName;//装车线路名称
    private TextView carNumber;//车牌号码
    private TextView driverName;//司机人员
    private TextView ckName;//出货仓库

    private TextView orderHp;
    private TextView text;
    private TextView hpSelect;//手工选择货品
    private Button btn_save;//保存按钮
    private Button btnSubmit;//提交按钮
    private Button btnCheck;//审核按钮
    private Button btnIfShow;
    private Button btnUncheck;
    private Button btnCheckUpdate;
    private GoogleApiClient client;
    private TextView psUserName1;
    private TextView psUserName2;
    private ListView detailLV;//明细的listview
    private Button btnDelete;
    private Button btnUpdateOffPs;
    private TextView hpCount;//货品总数量

    /**
     * The document being edited. setInitValue takes it from the intent or builds a new one with
     * status 0, and a successful save replaces it with the server's copy. Almost every handler
     * reads its status, so it must be set before onMyViewClick runs.
     */
    private CxPsShip cxPsShip;//配送单实体
    /**
     * Set to true by every pick or detail change and back to false after a load or save; isUpdate
     * reports it.
     */
    private boolean edited=false;
    /**
     * Comma-joined ids of removed detail rows. getNewInfo rebuilds it from the adapter before each
     * save.
     */
    String deleteIds="";
    /**
     * Rows shown in the list. The adapter is built over this same list object, so loads replace
     * its contents with clear and addAll instead of assigning a new list.
     */
    private List<CxPsShipD> cxPsShipDs = new ArrayList<CxPsShipD>();
    /**
     * Service that runs the server calls; it is created with this activity, and its replies arrive
     * in doRefresh.
     */
    private CxPsShipServiceImpl cxPsShipServiceImpl = new CxPsShipServiceImpl(
            this);

    private CxPsShiEditListAdapter adapter;

    /**
     * Request codes that route each picker's answer in onActivityResult; the signing screen uses
     * the literal 20.
     */
    public static final int REQUEST_CODE_SELECTHP = 95;
    public static final int REQUEST_CODE_SELECTORDERHP = 955;
    public static final int REQUEST_CODE_SELECTCAR = 96;
    public static final int REQUEST_CODE_SELECTCK = 97;
    public static final int REQUEST_CODE_SELECTDRIVERNAME = 98;
    public static final int REQUEST_CODE_SELECTLINE = 99;
    public static final int REQUEST_CODE_EDIT_SL = 111;

    //配送人员
    public static final int REQUEST_SELECT_PSUSER_1=711;
    /**
     * Code for the second staff picker, which returns a single user instead of a list.
     */
    public static final int REQUEST_SELECT_PSUSER_2=712;

    private Button btnScan;
    private ConfirmUserDialog userdialog;
    /**
     * Users who hold the check right. They are fetched from the server on the first press of the
     * check button by a user without that right, then kept so later presses reuse them.
     */
    private List userList = new ArrayList();
    /**
     * Chosen delivery staff in order; the first two entries supply psUserId1 and psUserId2, and
     * the list is passed to the staff picker so it can show the current choice.
     */
    private List<TSysUserInfo> psyList = new ArrayList<TSysUserInfo>();

    /**
     * Cached picks that getNewInfo copies into the document on save; setInitValue rebuilds them
     * from an existing document so saving without re-picking keeps the same ids.
     */
    private CxBaseLine cxBaseLine; //线路
    private CxBaseCar cxBaseCar; //车辆
    private TSysUserInfo tSysUserInfo; //司机
    private CkInfo ck;//仓库
    private KcBaseHp hp;//货品hp
    /**
     * Reason typed in the check dialog; it is cleared when the document is approved.
     */
    private String returnreason;

    private LabelService labelService;
    /**
     * Signature image returned by the getSignNameShipImg request; when it is present,
     * goToSignNamePrint prints directly instead of opening the signing screen.
     */
    private Bitmap signBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_ps_cxpsship_edit);
        shipDate = (TextView) findViewById(R.id.shipDate);
        lineName = (TextView) findViewById(R.id.lineName);
        carNumber = (TextView) findViewById(R.id.carNumber);
        driverName = (TextView) findViewById(R.id.driverName);
        ckName = (TextView) findViewById(R.id.ckName);
        text = (TextView) findViewById(R.id.text);
        orderHp = (TextView) findViewById(R.id.orderHp);
        btn_save = (Button) findViewById(R.id.btn_save);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnCheck = (Button) findViewById(R.id.btn_check);
        btnIfShow = (Button) findViewById(R.id.btn_ifShow);
        btnUncheck = (Button) findViewById(R.id.btn_uncheck);
        btnCheckUpdate = (Button) findViewById(R.id.btn_checkUpdate);
        btnScan = (Button) findViewById(R.id.btn_scan);
        psUserName1 = (TextView) findViewById(R.id.psUserName1);
        psUserName2 = (TextView) findViewById(R.id.psUserName2);
        hpCount = (TextView) findViewById(R.id.tv_sum);
        hpSelect = (TextView) findViewById(R.id.hpCount);
        btnDelete = (Button) findViewById(R.id.btn_delete);
        btnUpdateOffPs = (Button) findViewById(R.id.btn_updateOffPs);
        // Used by onAfterFindEpc to look up the goods behind each scanned tag.
        labelService = new LabelService(Acitivity_This);

        btnSubmit.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
        btnUncheck.setOnClickListener(this);
        btnCheckUpdate.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btnIfShow.setOnClickListener(this);

        detailLV = (ListView) findViewById(R.id.cxpsshid_lv_info);

        LinearLayout hjListViewShow1= (LinearLayout) findViewById(R.id.l_hj_01);
        LinearLayout hjListViewShow2= (LinearLayout) findViewById(R.id.l_hj_02);
        // isJcShow is true when ifReturnIn is 0. In that case the panel with separate return, load
        // and subtotal sums shows; otherwise the panel with per-unit totals shows, matching what
        // setHpcount writes.
        if (isJcShow()){
            hjListViewShow1.setVisibility(View.VISIBLE);
            hjListViewShow2.setVisibility(View.GONE);
        }else {
            hjListViewShow1.setVisibility(View.GONE);
            hjListViewShow2.setVisibility(View.VISIBLE);
        }

        //出货仓库默认用户的仓库
        if (!Validation.isEmpty(getUserInfo().getCkId()) && Validation.isNumber(getUserInfo().getCkId())) {
            ckName.setText(getUserInfo().getCkName());
            if (ck == null) {
                ck = new CkInfo();
            }
            ck.setCkId(Integer.parseInt(getUserInfo().getCkId()));
            ck.setCkName(getUserInfo().getCkName());
        }

        //配置如果不是配送人员时不显示配送人员用户列表
        if (!"1".equals(getUserInfo().getIfPsUser())) {
            findViewById(R.id.tablerow_for_psUserId1).setVisibility(View.GONE);
            findViewById(R.id.tablerow_for_psUserId2).setVisibility(View.GONE);
            findViewById(R.id.for_psUserId1).setVisibility(View.GONE);
            findViewById(R.id.for_psUserId2).setVisibility(View.GONE);
        } else {
            ((View) findViewById(R.id.psUserName1).getParent())
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // cxPsShip is read when the row is clicked, after setInitValue has
                            // already set it.
                            if (statusCan(cxPsShip.getStatus() + "")) {
                                try {//进入选择配送人员列表
                                    Intent intent = new Intent(Acitivity_This,
                                            TSysPsyUserInfoSelectActivity.class);
                                    intent.putExtra("psyList", (Serializable) psyList);
                                    intent.putExtra("position", "2");
                                    startActivityForResult(intent, REQUEST_SELECT_PSUSER_1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
            ((View) findViewById(R.id.psUserName2).getParent())
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (statusCan(cxPsShip.getStatus() + "")) {
                                try {//进入选择配送人员列表
                                    Intent intent = new Intent(Acitivity_This,
                                            TSysUserSelectActivity.class);
                                    startActivityForResult(intent, REQUEST_SELECT_PSUSER_2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }

        // Order matters: setInitValue sets cxPsShip, and onMyViewClick calls statusCan, which
        // reads cxPsShip's status.
        setInitValue();
        onMyViewClick();

        // Built here, connected in onStart and disconnected in onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Runs on create and again after each status change through refreshStatus, so the listeners
     * are reinstalled each time. Only the date picker depends directly on statusCan here; the
     * other pickers are always attached but each select method checks the status itself before
     * starting.
     */
    public void onMyViewClick() {
        if (statusCan(cxPsShip.getStatus() + "")) {
            // When the document cannot be edited, clearing the parent's listener stops the date
            // picker from opening.
            setDateView(shipDate);
        } else {
            ((View) shipDate.getParent()).setOnClickListener(null);
        }

        ((View) lineName.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLine(lineName);
            }
        });
        ((View) driverName.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDriverName(driverName);
            }
        });
        ((View) ckName.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCK(ckName);
            }
        });
        ((View) carNumber.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCar(carNumber);
            }
        });

        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectHP(text);
            }
        });

        // Both views open the same goods picker.
        hpSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectHP(text);
            }
        });

        // The order-based picker is shown only when ifOrderPs is 1; its listener is attached in
        // every case, but the view stays hidden otherwise.
        if (getUserInfo().getIfOrderPs() == 1) {
            orderHp.setVisibility(View.VISIBLE);
        }

        orderHp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOrderHP(orderHp);
            }
        });
    }

    private void serachReturnLabels() {
        //配置判断是否启用标签
        if (LabelUtil.isValidUseLabel()) {
            ClientApplication.getUserInfo().getIfReturnIn().intValue();
        }
    }

    /**
     * 选择线路
     *
     * @param view
     */
    public void selectLine(View view) {
        // Status 9 is excluded even when statusCan allows editing after check. So after check the
        // line, car, goods and order goods stay fixed, while the driver, warehouse and date can
        // still change.
        if (statusCan(cxPsShip.getStatus() + "") && cxPsShip.getStatus() != 9) {
            Intent i = new Intent(this, CxBaseLineSelectActivity.class);
            i.putExtra("searchType", "allLine");
            startActivityForResult(i, REQUEST_CODE_SELECTLINE);
        }
    }

    /**
     * 选择司机姓名
     *
     * @param view
     */
    public void selectDriverName(View view) {
        if (statusCan(cxPsShip.getStatus() + "")) {
            Intent i = new Intent(this, TSysUserInfoSelectActivity.class);
            i.putExtra("position", "1");
            // The allDriver extra is added only when the user lacks the allDriver right.
            if (!Rights.isGranted("/cx/cxPsShip!allDriver.action*")) {
                i.putExtra("allDriver", "y");
            }
            startActivityForResult(i, REQUEST_CODE_SELECTDRIVERNAME);
        }
    }


    /**
     * 选择车辆
     *
     * @param view
     */
    public void selectCar(View view) {
        if (statusCan(cxPsShip.getStatus() + "") && cxPsShip.getStatus() != 9) {
            Intent i = new Intent(this, CxBaseCarSelectActivity.class);
            i.putExtra("inusestate", "10");
            i.putExtra("searchType", "allCar");
            startActivityForResult(i, REQUEST_CODE_SELECTCAR);
        }
    }


    /**
     * 选择仓库
     *
     * @param view
     */
    public void selectCK(View view) {
        if (statusCan(cxPsShip.getStatus() + "")) {
            Intent i = new Intent(this, CkListActivity.class);
            i.putExtra("ISSELECT", "YES");
            startActivityForResult(i, REQUEST_CODE_SELECTCK);
        }
    }

    /**
     * 选择货品
     *
     * @param view
     */
    public void selectHP(View view) {
        if (statusCan(cxPsShip.getStatus() + "") && cxPsShip.getStatus() != 9) {
            Intent i = new Intent(this, CxBaseHpSelectActivity.class);
            i.putExtra("ifSale", "12");
            i.putExtra("stopIf", "0");
            i.putExtra("adapterModel", 1);
            startActivityForResult(i, REQUEST_CODE_SELECTHP);
        }
    }

    /**
     * 选择配送订单
     *
     * @param view
     */
    public void selectOrderHP(View view) {
        if (statusCan(cxPsShip.getStatus() + "") && cxPsShip.getStatus() != 9) {
            // The order picker is filtered by line id, so a line must be chosen first. For
            // example, a new document that received no default line has a null cxBaseLine and only
            // gets the toast.
            if (cxBaseLine != null && !Validation.isEmpty(cxBaseLine.getLineid())) {
                Intent i = new Intent(this, OrderHpSelectActivity.class);
                i.putExtra("adapterModel", 1);
                i.putExtra("lineid", cxBaseLine.getLineid());
                startActivityForResult(i, REQUEST_CODE_SELECTORDERHP);
            } else {
                showToast("请先选择线路");
            }
        }
    }


    /**
     * 单据状态是否允许修改
     *
     * @param v
     * @return
     */
    public boolean statusCan(String v) {
        boolean can = !"1".equals(getUserInfo().getKcIfCheck()) || "0".equals(cxPsShip.getStatus() + "") || "-1".equals(cxPsShip.getStatus() + "");
        if ("9".equals(cxPsShip.getStatus() + "") && cxPsShip.getCurstate() >= 3
                && Rights.isGranted("/cx/cxPsShip!checkUpdate.action*")) {
            can = true;
        }
        return can;
    }

    /**
     * With a document in the intent, copies its header into the views and rebuilds the cached
     * picks and staff list from its ids, then loads its rows. Without one, builds a new document
     * stamped with the user and the current date, and asks the server for a default line.
     */
    private void setInitValue() {
        cxPsShip = (CxPsShip) getIntent().getSerializableExtra("cxPsShip");
        if (cxPsShip != null) {
            shipDate.setText(cxPsShip.getShipDate());
            carNumber.setText(cxPsShip.getCarNumber());
            lineName.setText(cxPsShip.getLineName());
            driverName.setText(cxPsShip.getDriverName());
            ckName.setText(cxPsShip.getCkName());
            if (cxBaseLine == null) {
                cxBaseLine = new CxBaseLine();
            }
            cxBaseLine.setLineid(cxPsShip.getLineId());
            cxBaseLine.setLinename(cxPsShip.getLineName());

            if (cxBaseCar == null) {
                cxBaseCar = new CxBaseCar();
            }

            // isNull returns true when the value is present, so both names show only when a second
            // name exists. For example, "A" and "B" display as "A,B".
            if (isNull(cxPsShip.getPsUserName2())) {
                psUserName1.setText(cxPsShip.getPsUserName1() + "," + cxPsShip.getPsUserName2());
            } else {
                psUserName1.setText(cxPsShip.getPsUserName1());
            }
            TSysUserInfo userInfo = null;
            // The staff list is rebuilt in stored order, so position 0 maps back to psUserId1 and
            // position 1 to psUserId2.
            if (cxPsShip.getPsUserId1() != null) {
                userInfo = new TSysUserInfo();
                userInfo.setUserId(cxPsShip.getPsUserId1());
                userInfo.setUserFullName(cxPsShip.getPsUserName1());
                psyList.add(userInfo);
            }
            if (cxPsShip.getPsUserId2() != null) {
                userInfo = new TSysUserInfo();
                userInfo.setUserId(cxPsShip.getPsUserId2());
                userInfo.setUserFullName(cxPsShip.getPsUserName2());
                psyList.add(userInfo);
            }

            cxBaseCar.setCarId(cxPsShip.getCarId());
            cxBaseCar.setCarnumber(cxPsShip.getCarNumber());

            if (tSysUserInfo == null) {
                tSysUserInfo = new TSysUserInfo();
            }
            tSysUserInfo.setUserId(cxPsShip.getDriverId());
            tSysUserInfo.setUserFullName(cxPsShip.getDriverName());

            if (ck == null) {
                ck = new CkInfo();
            }
            // A null warehouse id becomes 0 instead of being passed to parseInt.
            ck.setCkId(cxPsShip.getCkId() != null ? Integer.parseInt(cxPsShip.getCkId()) : 0);
            ck.setCkName(cxPsShip.getCkName());
            // getList fetches the rows asynchronously. setResult(100) is set now so the caller
            // refreshes even if the user simply backs out.
            getList();
            setResult(100, new Intent());
            refreshStatus();
            // Resets the adapter's static change flag together with edited, so a freshly loaded
            // document counts as unchanged.
            CxPsShiEditListAdapter.isUpdate = false;
            edited = false;
            getSignName();
        } else {
            cxPsShip = new CxPsShip();
            cxPsShip.setStatus(0);
            // getOrgId and the user id are parsed as integers, so both must be numeric strings.
            cxPsShip.setOrgid(Integer.parseInt(getOrgId()));
            cxPsShip.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
            cxPsShip.setCreateDate(DateFunc.getNowString());
            cxPsShip.setShipDate(DateFunc.getNowString());
            shipDate.setText(cxPsShip.getShipDate());
            TableRow tableRow = (TableRow) findViewById(R.id.row_date);
            View view = findViewById(R.id.view_date);
            // Hides the date and warehouse rows only when ifShowDate is set and is not 1; a null
            // value leaves them visible.
            if (getUserInfo().getIfShowDate() != null && getUserInfo().getIfShowDate().intValue() != 1) {
                tableRow.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                findViewById(R.id.ckNameView).setVisibility(View.GONE);
                findViewById(R.id.ckNameTr).setVisibility(View.GONE);
            }
            hideShowBtn(cxPsShip.getStatus());

            // The reply comes back as "kcLine_list" in doRefresh, which fills the header much like
            // a manual line pick.
            cxPsShipServiceImpl.getDefaultLine();

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == REQUEST_CODE_SELECTLINE) {//选择线路的回调
                try {
                    if (100 != resultCode) {
                        return;
                    }
                    cxBaseLine = (CxBaseLine) data
                            .getSerializableExtra("cxBaseLine");
                    // A line without an id is ignored, which keeps the previous line and its
                    // picks.
                    if (cxBaseLine == null || Validation.isEmpty(cxBaseLine.getLineid())) {
                        return;
                    }
                    lineName.setText(cxBaseLine.getLinename());
                    lineName.setError(null);
                    lineName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.right_arrow, 0);
                    edited = true;

                    //配置默认出货仓库时，根据线路ID带出仓库的值
                    if (ck == null) {
                        ck = new CkInfo();
                    }
                    // Takes the warehouse from the line when the line has one. Otherwise it falls
                    // back to the user's warehouse, using id 0 when that id is not numeric.
                    if (cxBaseLine.getLineCkId() != null && !"".equals(cxBaseLine.getLineCkId())) {
                        ck.setCkId(Integer.parseInt(cxBaseLine.getLineCkId()));
                        ck.setCkName(cxBaseLine.getLineCkName());
                        ckName.setText(cxBaseLine.getLineCkName());
                    } else {//如果仓库没有找到，变更为默认仓库
                        ck.setCkId(!Validation.isEmpty(getUserInfo().getCkId()) && Validation.isNumber(getUserInfo().getCkId()) ? Integer.parseInt(getUserInfo().getCkId()) : 0);
                        ck.setCkName(getUserInfo().getCkName());
                        ckName.setText(getUserInfo().getCkName());

                    }

                    if (cxBaseCar == null) {
                        cxBaseCar = new CxBaseCar();
                    }
                    //线路带出固定车辆
                    if (cxBaseLine.getInusestate() == 0 || cxPsShip.getCarId() == cxBaseLine.getLineid()) {
                        cxBaseCar.setCarId(cxBaseLine.getCarId());
                        cxBaseCar.setCarnumber(cxBaseLine.getCarnumber());
                        carNumber.setText(cxBaseLine.getCarnumber());
                        carNumber.setError(null);
                        carNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.right_arrow, 0);
                    }
                    // The staff list is replaced by the line's staff, and the string "null" is
                    // treated like a missing id.
                    psyList.clear();
                    String userName = "";
                    if (cxBaseLine.getPsUserId1() != null && !"null".equals(cxBaseLine.getPsUserId1())) {
                        TSysUserInfo userInfo = new TSysUserInfo();
                        userInfo.setUserId(StringUtil.IdForInt(cxBaseLine.getPsUserId1()));
                        userInfo.setUserFullName(cxBaseLine.getPsUserName1());
                        psyList.add(userInfo);
                        userName += cxBaseLine.getPsUserName1();
                    }
                    if (cxBaseLine.getPsUserId2() != null && !"null".equals(cxBaseLine.getPsUserId2())) {
                        TSysUserInfo userInfo = new TSysUserInfo();
                        userInfo.setUserId(StringUtil.IdForInt(cxBaseLine.getPsUserId2()));
                        userInfo.setUserFullName(cxBaseLine.getPsUserName2());
                        psyList.add(userInfo);
                        userName += "," + cxBaseLine.getPsUserName2();
                    }
                    cxPsShip.setPsUserId1(StringUtil.IdForInt(cxBaseLine.getPsUserId1()));
                    cxPsShip.setPsUserId2(StringUtil.IdForInt(cxBaseLine.getPsUserId2()));
                    psUserName1.setText(userName);
                    psUserName1.setError(null);

                    driverName.setText(cxBaseLine.getUserName());
                    driverName.setError(null);
                    driverName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.right_arrow, 0);

                    if (tSysUserInfo == null) {
                        tSysUserInfo = new TSysUserInfo();
                    }
                    // The driver id is parsed from the line's userId string; a null or empty value
                    // gives 0.
                    tSysUserInfo.setUserId(cxBaseLine.getUserId() != null && cxBaseLine.getUserId().length() > 0 ? Integer.parseInt(cxBaseLine.getUserId()) : 0);
                    tSysUserInfo.setUserFullName(cxBaseLine.getUserName());

                    // With ifReturnIn 0, the rows are loaded by line and car; otherwise they are
                    // loaded by line only. The reply replaces the detail rows in doRefresh.
                    if (getUserInfo().getIfReturnIn() == 0) {
                        loadDetailData(cxBaseLine.getLineid() + "", cxBaseCar.getCarId() + "");
                    } else {
                        loadDetailData(cxBaseLine.getLineid());
                    }

                } catch (Exception e) {
                    Log.e("e", "", e);
                }
            } else if (requestCode == REQUEST_CODE_SELECTDRIVERNAME) {
                //选择司机姓名后的回调
                if (100 != resultCode) {
                    return;
                }
                // The picked user replaces the cached driver object as a whole.
                tSysUserInfo = (TSysUserInfo) data
                        .getSerializableExtra("tSysUserInfo");
                driverName.setText(tSysUserInfo.getUserFullName());
                driverName.setError(null);
                driverName
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.right_arrow, 0);
                edited = true;
            } else if (requestCode == REQUEST_CODE_SELECTCAR) {
                //选择车辆之后的回调
                if (91 != resultCode) {
                    return;
                }
                cxBaseCar = (CxBaseCar) data.getSerializableExtra("cxBaseCar");
                carNumber.setText(cxBaseCar.getCarnumber());
                carNumber.setError(null);
                carNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.right_arrow, 0);
                if (tSysUserInfo == null) {
                    tSysUserInfo = new TSysUserInfo();
                }
                // Picking a car also sets the driver id and the shown driver name from the car's
                // assigned user.
                tSysUserInfo.setUserId(cxBaseCar.getUserId());
                driverName.setText(cxBaseCar.getUserFullName());
                driverName.setError(null);
                driverName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.right_arrow, 0);
                edited = true;
                // With ifReturnIn 0, the rows depend on the car, so they are reloaded for the
                // current line and the new car.
                if (getUserInfo().getIfReturnIn() == 0) {
                    loadDetailData(cxBaseLine.getLineid() + "", cxBaseCar.getCarId() + "");
                }
            } else if (requestCode == REQUEST_CODE_SELECTCK) {
                //选择仓库后的回调
                if (1929 != resultCode) {
                    return;
                }
                // The picked warehouse arrives under the "voInfo" extra and replaces ck.
                ck = (CkInfo) data.getSerializableExtra("voInfo");
                ckName.setText(ck.getCkName());
                ckName.setError(null);
                ckName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.right_arrow, 0);
                edited = true;

            } else if (requestCode == REQUEST_SELECT_PSUSER_1 && resultCode == 7) {
                psyList.clear();
                psyList = (List<TSysUserInfo>) data.getSerializableExtra("psyList");
                String names = "";
                TSysUserInfo tSysUserInfo;
                cxPsShip.setPsUserId1(null);
                cxPsShip.setPsUserId2(null);
                for (int i = 0; i < psyList.size(); i++) {
                    tSysUserInfo = psyList.get(i);
                    if (names != null && names.length() > 0) {
                        names += "," + tSysUserInfo.getUserFullName();
                    } else {
                        names = tSysUserInfo.getUserFullName();
                    }
                    if (i == 0) {
                        cxPsShip.setPsUserId1(tSysUserInfo.getUserId());
                    }
                    if (i == 1) {
                        cxPsShip.setPsUserId2(tSysUserInfo.getUserId());
                    }
                }
                psUserName1.setText(names);
                psUserName1.setError(null);
                edited = true;
            } else if (requestCode == REQUEST_SELECT_PSUSER_2 && resultCode == 7) {
                // The second staff picker sets id 2 and name 2 directly, without touching psyList.
                TSysUserInfo tSysUserInfo = (TSysUserInfo) data.getSerializableExtra("TSysUserInfo");
                psUserName2.setText(tSysUserInfo.getUserFullName());
                cxPsShip.setPsUserId2(StringUtil.IdForInt(tSysUserInfo.getUserId().toString()));
                cxPsShip.setPsUserName2(tSysUserInfo.getUserFullName());
                edited = true;
            } else if (requestCode == REQUEST_CODE_EDIT_SL && resultCode == 100) {
                // The quantity editor returns the new sum and the row position, so the row at that
                // position of cxPsShipDs is updated and the list is rebuilt.
                Double sum = (Double) data.getSerializableExtra("sum");
                Integer position = (Integer) data.getSerializableExtra("position");
                CxPsShipD psShipD = (CxPsShipD) cxPsShipDs.get(position.intValue());
                psShipD.setSlPackage(sum);
                refreshMXListView();
                edited = true;
            } else if (requestCode == REQUEST_CODE_SELECTHP) {
                if (1 != resultCode) {
                    return;
                }

                if (data == null) {
                    return;
                }

                // Picked goods are merged without label data, so new rows start at quantity 0.
                ArrayList<KcBaseHp> kcBaseHps = (ArrayList<KcBaseHp>) data.getSerializableExtra("KcBaseHpList");
                afterSelectedHPs(kcBaseHps, null);
            } else if (requestCode == REQUEST_CODE_SELECTORDERHP) {
                if (1 != resultCode) {
                    return;
                }

                if (data == null) {
                    return;
                }

                ArrayList<CxKhOrderD> cxKhOrderDs = (ArrayList<CxKhOrderD>) data.getSerializableExtra("cxKhOrderDList");
                afterSelectedOrderHPs(cxKhOrderDs, null);
            } else if (requestCode == 20 && resultCode == RESULT_OK) {
                setResult(100, new Intent());
                finish();
            } else if (requestCode == 20 && resultCode == 304) {//返回
                setResult(100, new Intent());
                finish();
            }
        } catch (Exception e) {
            Log.e("e", "", e);
        }

    }

    /**
     * Merges goods into the rows. Goods not yet present become new rows whose quantity is the
     * label count, which is 0 when there is no label map. Goods already present are never
     * duplicated. With a label map, the existing row's labels are replaced by the list
     * LabelUtil.getAllNoRepeatLabels builds from the old and new labels, and its quantity is set
     * to that list's size.
     */
    private void afterSelectedHPs(List<KcBaseHp> hps, Map<String, List<String>> hpLabelMap) {
        for (KcBaseHp hp : hps) {
            String labelsStr = null;
            int count = 0;

            List<String> labels = null;
            if (hpLabelMap != null) {
                labels = hpLabelMap.get(hp.getHpId() + "");
                if (labels != null) {
                    count = labels.size();
                    labelsStr = ListUtil.join(labels, ",");
                }
            }
            boolean ifExist = false;
            for (CxPsShipD d : cxPsShipDs) {
                // Goods are matched by the int value of hpId, so the same goods picked twice still
                // give a single row.
                if (d.getHpId().intValue() == hp.getHpId().intValue()) {//新增时重复货品不需要再新增
                    ifExist = true;
                    if (hpLabelMap != null) {
                        List<String> allLabels = LabelUtil.getAllNoRepeatLabels(labelsStr, d.getLabels());
                        d.setSlPackage(allLabels.size());
                        d.setLabels(ListUtil.join(allLabels, ","));
                    }
                    break;
                }
            }
            if (!ifExist) {
                CxPsShipD d = new CxPsShipD();
                d.setHpCode(hp.getHpCode());
                d.setHpId(hp.getHpId());
                d.setHpName(hp.getHpName());
                d.setGgType(hp.getGgType());
                d.setPackageUnit(hp.getPackageUnit());
                d.setBarcode(hp.getBarcode());
                d.setPackges(hp.getPackageNum());
                d.setIfComPackage(hp.getIfComPackage());
                d.setKcCkUnitType(hp.getKcCkUnitType());
                d.setIfUnboxing(hp.getIfUnboxing());
                d.setPackageNum(hp.getPackageNum());
                d.setSlPackage(count);

                d.setLabels(labelsStr);

                cxPsShipDs.add(d);
            }
        }
        // The rebuilt list also recomputes the totals through setHpcount.
        edited = true;
        refreshMXListView();
        if(hps.size() > 0){
            edited = true;
        }
    }

    /**
     * Same merge as afterSelectedHPs, but it works from order rows. New rows take their quantity
     * from the order amount, and barcode and ifUnboxing are not copied.
     */
    private void afterSelectedOrderHPs(List<CxKhOrderD> cxKhOrderDs, Map<String, List<String>> hpLabelMap) {
        for (CxKhOrderD d : cxKhOrderDs) {
            String labelsStr = null;
            int count = 0;

            List<String> labels = null;
            if (hpLabelMap != null) {
                labels = hpLabelMap.get(d.getHpId() + "");
                if (labels != null) {
                    count = labels.size();
                    labelsStr = ListUtil.join(labels, ",");
                }
            }

            boolean ifExist = false;
            for (CxPsShipD d1 : cxPsShipDs) {
                if (d1.getHpId().intValue() == d.getHpId().intValue()) {//新增时重复货品不需要再新增
                    ifExist = true;
                    if (hpLabelMap != null) {
                        List<String> allLabels = LabelUtil.getAllNoRepeatLabels(labelsStr, d1.getLabels());
                        d1.setSlPackage(allLabels.size());
                        d1.setLabels(ListUtil.join(allLabels, ","));
                    }
                    break;
                }
            }

            if (!ifExist) {
                CxPsShipD d1 = new CxPsShipD();
                d1.setHpCode(d.getHpCode());
                d1.setHpId(d.getHpId());
                d1.setHpName(d.getHpName());
                d1.setGgType(d.getGgType());
                d1.setPackageUnit(d.getPackageUnit());
                d1.setPackges(d.getPackageNum());
                d1.setPackageNum(d.getPackageNum());
                d1.setIfComPackage(d.getIfComPackage());
                d1.setKcCkUnitType(d.getKcCkUnitType());
                d1.setSlPackage(d.getAmount());
                d1.setLabels(labelsStr);
                cxPsShipDs.add(d1);
            }
        }
        edited = true;
        refreshMXListView();
        if(cxKhOrderDs.size() > 0){
            edited = true;
        }
    }

    /**
     * Both overloads forward to the service; the reply replaces the rows in doRefresh.
     */
    public void loadDetailData(Integer lineId) {
        cxPsShipServiceImpl.loadDetailData(lineId + "");
    }

    public void loadDetailData(String lineId, String carId) {
        cxPsShipServiceImpl.loadDetailData(lineId, carId);
    }

    /**
     * 设置签名
     */
    private void getSignName() {
        // Requests the signature image only when signNameIf is set and not 1. The reply is stored
        // in signBitmap, and a failure of this request shows no toast.
        if (cxPsShip.getSignNameIf() != null && cxPsShip.getSignNameIf().intValue() != 1) {
            cxPsShipServiceImpl.getSignNameShipImg("getSignNameShipImg", cxPsShip.getShipId());
        }
    }


    /**
     * 重新设置listview的高度 自适应高度
     */
    public void resetListViewHeight() {
        ViewUtil.resetListViewHeight(detailLV);
    }


    protected void refreshMXListView() {
        // The new adapter keeps the old one's delete list, so rows deleted before goods are added
        // or the line changes are still deleted on save. getList() empties it.
        List<String> deleteShipIds = adapter != null ? adapter.getDeleteShipIds() : new ArrayList<String>();
        // The editable flag comes from statusCan, so a locked document gets read-only rows. Call
        // this only after cxPsShipDs has its new contents.
        adapter = new CxPsShiEditListAdapter(Acitivity_This, cxPsShipDs, statusCan(cxPsShip.getStatus() + ""));
        adapter.setDeleteShipIds(deleteShipIds);
        detailLV.setAdapter(adapter);
        resetListViewHeight();
        setHpcount();
    }


    /**
     * Works on a clone, so the fields set here do not change the form's own document until the
     * server's copy comes back in doRefresh. It reads adapter, tSysUserInfo, cxBaseCar, cxBaseLine
     * and ck, so each of them must be set before any save.
     */
    private CxPsShip getNewInfo() throws Exception {
        CxPsShip cxPsShip = (CxPsShip) ParamUtil.cloneObject(this.cxPsShip);
        String date = StringUtil.getCurrentDate();
        List<String> list = adapter.getDeleteShipIds();//删除的明细
        //将数据封装给保存方法
        cxPsShip.setOrgid(Integer.valueOf(getOrgId()));
        cxPsShip.setPsUserId1(this.cxPsShip.getPsUserId1());
        cxPsShip.setPsUserId2(this.cxPsShip.getPsUserId2());
        cxPsShip.setPsUserName1(psUserName1.getText().toString());
        cxPsShip.setPsUserName2(psUserName2.getText().toString());
        cxPsShip.setShipDate(shipDate.getText().toString());
        cxPsShip.setCreateDate(date);
        cxPsShip.setDriverId(tSysUserInfo.getUserId());
        cxPsShip.setDriverName(tSysUserInfo.getUserFullName());
        cxPsShip.setCreateUserId(Integer.valueOf(getUserInfo().getUserId()));
        cxPsShip.setCreateUserName(getUserInfo().getUserName());
        cxPsShip.setCarId(cxBaseCar.getCarId());
        cxPsShip.setLineId(cxBaseLine.getLineid());
        cxPsShip.setCkId(ck.getCkId() + "");
        cxPsShip.setShipId(this.cxPsShip.getShipId());
        cxPsShip.setReturnReason(this.cxPsShip.getReturnReason());

        // The cached warehouse also supplies the name. If the id is still blank after that, the
        // user's own warehouse id is used.
        if (this.ck != null) {
            cxPsShip.setCkId(ck.getCkId() + "");
            cxPsShip.setCkName(ck.getCkName());
        }
        //设置仓库id
        if(StringUtil.isBlank(cxPsShip.getCkId())){
            cxPsShip.setCkId(getUserInfo().getCkId());
        }

        // The progress dialog opened here is dismissed at the start of doRefresh when the save
        // reply arrives.
        showProgressBarDialog("正在保存......");
        deleteIds = "";

        // Joins the adapter's delete ids: ["12", "15"] gives "12,15", and an empty list leaves "".
        if (list != null && list.size() > 0) {
            for (String s1 : list) {
                deleteIds += s1 + ",";
            }
            deleteIds = deleteIds.substring(0, deleteIds.length() - 1);
        }
        return cxPsShip;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save://保存修改信息方法
                // checkData marks every empty required field before returning false, so nothing is
                // sent.
                if (!checkData()) {//校验信息是否符合规范
                    return;
                }
                try {
                    // Java evaluates arguments left to right, so getNewInfo runs and rebuilds
                    // deleteIds before the deleteIds argument is read.
                    cxPsShipServiceImpl.saveOrUpdateAll("cxpsship_save", SAVE, getNewInfo(), cxPsShipDs, deleteIds);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_submit://提交修改信息方法
                if (!checkData()) {//校验信息
                    return;
                }

                // Submitting needs any one of three rights. After confirmation the form is saved
                // with the submit key, and the save reply finishes the form when the status has
                // become 1.
                if (Rights.isGranted("/cx/cxPsShip!submit.action*")
                        || Rights.isGranted("/cx/cxPsShip!input.action.add*")
                        || Rights.isGranted("/cx/cxPsShip!check.action*")
                ) {


                    showMyConfirmDialog("提示", "确定后不可修改，您确定吗?",
                            new ConfirmDialog.DialogClickListener() {

                                @Override
                                public void clickOk(ConfirmDialog dialog) { //保存并提交修改的内容
                                    dialog.dismiss();
                                    try {
                                        cxPsShipServiceImpl.saveOrUpdateAll("cxpsship_save", "save_or_submit_chekyes", getNewInfo(), cxPsShipDs, deleteIds);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } else {
                    showToast("对不起！您没有权限！");
                }
                break;
            case R.id.btn_check://审核

                // With the check right, the check dialog opens at once. Without it, another user
                // who holds the right must enter a password; that user list is fetched once
                // ("havepurviewuser") and then reused from userList.
                if (Rights.isGranted("/cx/cxPsShip!check.action*")) {
                    check();
                } else {
                    if (userList.size() > 0) {
                        showHavePurviewUser();
                    } else {
                        showProgressBarDialog();
                        cxPsShipServiceImpl.HavePurviewUser("/cx/cxPsShip!check.action*");
                    }
                }
                break;
            case R.id.btn_uncheck://放弃审核

                // Reverting a check saves with the RETURN key after confirmation.
                if (Rights.isGranted("/cx/cxPsShip!return.action*")) {
                    showMyConfirmDialog("提示", "您确定要修改吗?",
                            new ConfirmDialog.DialogClickListener() {

                                @Override
                                public void clickOk(ConfirmDialog dialog) { //保存修改的内容
                                    dialog.dismiss();
                                    showProgressBarDialog();
                                    try {
                                        cxPsShipServiceImpl.saveOrUpdateAll("cxpsship_save", RETURN, getNewInfo(), cxPsShipDs, deleteIds);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } else {
                    showToast("对不起！您没有反审核的权限！");
                }


                break;
            case R.id.btn_checkUpdate://审核后修改

                // Editing after check saves with the plain SAVE key.
                if (Rights.isGranted("/cx/cxPsShip!checkUpdate.action*")) {

                    showMyConfirmDialog("提示", "您确定要修改吗?",
                            new ConfirmDialog.DialogClickListener() {

                                @Override
                                public void clickOk(ConfirmDialog dialog) { //保存修改的内容
                                    dialog.dismiss();
                                    showProgressBarDialog();
                                    try {
                                        cxPsShipServiceImpl.saveOrUpdateAll("cxpsship_save", SAVE, getNewInfo(), cxPsShipDs, deleteIds);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } else {
                    showToast("对不起！您没有反审核的权限！");
                }
                break;
            case R.id.btn_ifShow:
                Button button = (Button) v;
                // The button's own label holds the collapsed or expanded state.
                if (button.getText().toString().equals("展开")) {
                    findViewById(R.id.tl_kcuse).setVisibility(View.VISIBLE);
                    button.setText("收起");
                } else {
                    findViewById(R.id.tl_kcuse).setVisibility(View.GONE);
                    button.setText("展开");
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void doRefresh(BaseMessage message) {
        dismissProgressBarDialog();
        if (!message.isSuccess()) {//信息不成功时刷新
            String msg = message.getMsg();
            if (!"404".equals(message.getStatusCode()) && !"getSignNameShipImg".equals(message.getRequestCode())){
                showToast("操作失败:\n" + message.getMsg());
                Log.e("error", msg);
            }
        } else {
            String requestCode = message.getRequestCode();
            // Rows of the saved document. getList has already emptied the adapter's delete list,
            // so this simply replaces the rows.
            if (requestCode.equals("cxpsshipd_list")) {
                cxPsShipDs.clear();
                cxPsShipDs.addAll((List<CxPsShipD>) message.getData());
                refreshMXListView();
            } else if (requestCode.equals("cxpsshipd_load_list")) {
                // Rows from a line load replace the current rows. Any current row that has a
                // shipdId is queued for deletion so the server drops it on save. For example, a
                // document with rows 5 and 6 that switches line gets "5" and "6" added, while the
                // loaded rows have no id and will be inserted.
                List<String> list  = null;
                if(adapter == null){
                    list = new ArrayList<>();
                }else{
                    list = adapter.getDeleteShipIds();
                }

                for(CxPsShipD d:cxPsShipDs){
                    if(!Validation.isEmpty(d.getShipdId())){
                        list.add(d.getShipdId());
                    }
                }

                cxPsShipDs.clear();
                cxPsShipDs.addAll((List<CxPsShipD>) message.getData());

                refreshMXListView();
                // refreshMXListView keeps the old adapter's delete list. This hands over the list
                // made above when there was no adapter yet.
                adapter.setDeleteShipIds(list);
            } else if (requestCode.equals("cxpsship_save")) {
                // Takes the server's copy, reloads its rows and refreshes the buttons. The form
                // closes when the new status is 1 (submitted) or 9 (checked).
                cxPsShip = (CxPsShip) message.getData();
                shipDate.setText(cxPsShip.getShipDate());
                getList();
                setResult(100, new Intent());
                refreshStatus();
                CxPsShiEditListAdapter.isUpdate = false;
                edited = false;
                if (cxPsShip.getStatus() == 1) {//提交跳转上级界面
                    finish();
                } else if (cxPsShip.getStatus() == 9) {//审核跳转上级界面
                    finish();
                }
            } else if (requestCode.equals("havepurviewuser")) {//返回有相关权限用户
                userList.clear();
                userList.addAll((List) message.getData());
                showHavePurviewUser();
            } else if (requestCode.equals("verifypwd")) {//确认密码信息
                // 判断返回是否为空
                TSysUserInfo user = (TSysUserInfo) message.getData();
                if (user != null) {
                    userdialog.dismiss();
                    check();
                }
            } else if (requestCode.equals("kcLine_list")) {

                // Default-line reply. It fills the header much like a manual line pick, but it
                // also takes the ship date from the line and adds the comma before the second name
                // only when that name is non-empty. For example, "A" and "B" give "A,B", and "A"
                // with an empty second name gives "A".
                cxBaseLine = (CxBaseLine) message.getData();
                if (cxBaseLine != null && !Validation.isEmpty(cxBaseLine.getLineid())) {
                    if (cxBaseLine.getShiDate() != null && !cxBaseLine.getShiDate().equals("null")) {
                        shipDate.setText(cxBaseLine.getShiDate());//装车日期
                    }
                    lineName.setText(cxBaseLine.getLinename());

                    edited = true;

                    //配置默认出货仓库时，根据线路ID带出仓库的值
                    if (ck == null) {
                        ck = new CkInfo();
                    }
                    if (cxBaseLine.getLineCkId() != null && !"".equals(cxBaseLine.getLineCkId())) {
                        ck.setCkId(Integer.parseInt(cxBaseLine.getLineCkId()));
                        ck.setCkName(cxBaseLine.getLineCkName());
                        ckName.setText(cxBaseLine.getLineCkName());
                    } else {//如果仓库没有找到，变更为默认仓库
                        ck.setCkId(!Validation.isEmpty(getUserInfo().getCkId()) && Validation.isNumber(getUserInfo().getCkId()) ? Integer.parseInt(getUserInfo().getCkId()) : 0);
                        ck.setCkName(getUserInfo().getCkName());
                        ckName.setText(getUserInfo().getCkName());
                    }

                    if (cxBaseCar == null) {
                        cxBaseCar = new CxBaseCar();
                    }
                    //线路带出固定车辆
                    if (cxBaseLine.getInusestate() == 0 || cxPsShip.getCarId() == cxBaseLine.getLineid()) {
                        cxBaseCar.setCarId(cxBaseLine.getCarId());
                        cxBaseCar.setCarnumber(cxBaseLine.getCarnumber());
                        carNumber.setText(cxBaseLine.getCarnumber());
                    }
                    psyList.clear();
                    String userName = "";
                    if (isNull(cxBaseLine.getPsUserId1())) {
                        TSysUserInfo userInfo = new TSysUserInfo();
                        userInfo.setUserId(StringUtil.IdForInt(cxBaseLine.getPsUserId1()));
                        userInfo.setUserFullName(cxBaseLine.getPsUserName1());
                        psyList.add(userInfo);
                        userName += cxBaseLine.getPsUserName1();
                    }
                    if (isNull(cxBaseLine.getPsUserId2())) {
                        TSysUserInfo userInfo = new TSysUserInfo();
                        userInfo.setUserId(StringUtil.IdForInt(cxBaseLine.getPsUserId2()));
                        userInfo.setUserFullName(cxBaseLine.getPsUserName2());
                        psyList.add(userInfo);
                        if (cxBaseLine.getPsUserName2() != null && cxBaseLine.getPsUserName2().length() > 0) {
                            userName += ",";
                        }
                        userName += cxBaseLine.getPsUserName2();
                    }
                    cxPsShip.setPsUserId1(StringUtil.IdForInt(cxBaseLine.getPsUserId1()));
                    cxPsShip.setPsUserId2(StringUtil.IdForInt(cxBaseLine.getPsUserId2()));
                    psUserName1.setText(userName);
                    psUserName1.setError(null);

                    driverName.setText(cxBaseLine.getUserName());


                    if (tSysUserInfo == null) {
                        tSysUserInfo = new TSysUserInfo();
                    }
                    tSysUserInfo.setUserId(cxBaseLine.getUserId() != null && cxBaseLine.getUserId().length() > 0 ? Integer.parseInt(cxBaseLine.getUserId()) : 0);
                    tSysUserInfo.setUserFullName(cxBaseLine.getUserName());
                    if (getUserInfo().getIfReturnIn() == 0) {
                        loadDetailData(cxBaseLine.getLineid() + "", cxBaseCar.getCarId() + "");
                    } else {
                        loadDetailData(cxBaseLine.getLineid());
                    }
                }
            } else if (requestCode.equals("cxpsship_delete")) {
                finish();
            } else if (requestCode.equals("cxPsShip_updateOffPs")) {
                // Ending offline delivery clears the flag locally and hides the button without
                // reloading the document.
                cxPsShip.setIfOfflineIng(0);
                btnUpdateOffPs.setVisibility(View.GONE);
            } else if (requestCode.equals("getLineHpAndClKc")) {
                //过滤自己添加的而且明细主键不为空

                List<String> list  = null;
                if(adapter == null){
                    list = new ArrayList<>();
                }else{
                    list = adapter.getDeleteShipIds();
                }

                for(CxPsShipD d:cxPsShipDs){
                    if(!Validation.isEmpty(d.getShipdId())){
                        list.add(d.getShipdId());
                    }
                }

                cxPsShipDs.clear();
                cxPsShipDs.addAll((List<CxPsShipD>) message.getData());
                refreshMXListView();
                adapter.setDeleteShipIds(list);
                setHpcount();
            } else if (requestCode.equals(LabelService.LABEL_GET_HP)) {
                //扫描回来的标签
                KcBaseHp hp = (KcBaseHp) message.getData();
                if (hp != null && hp.getHpId() != null) {
                    getSelectLabelDialog().addShowHps(hp);
                }
            } else if ("getSignNameShipImg".equals(message.getRequestCode())) {
                signBitmap = (Bitmap) message.getData();
            }
        }
    }

    /**
     * 收起表头
     */
    public void ifShowTable() {
        if (Validation.isEmpty(shipDate.getText().toString())) {
            return;
        } else if (Validation.isEmpty(lineName.getText().toString())) {
            return;
        } else if (Validation.isEmpty(carNumber.getText().toString())) {
            return;
        } else if (Validation.isEmpty(driverName.getText().toString())) {
            return;
        } else if ("1".equals(getUserInfo().getIfPsUser()) && Validation.isEmpty(psUserName1.getText().toString())) {
            return;
        } else if (Validation.isEmpty(ckName.getText().toString())) {
            return;
        }
        findViewById(R.id.tl_kcuse).setVisibility(View.GONE);
        ((Button) findViewById(R.id.btn_ifShow)).setText("展开");
        showToast("表头已收起，可点击展开按钮查看详细");

    }


    /**
     * Order: the buttons follow the status, the listeners are reinstalled, and the list is rebuilt
     * so row editability matches statusCan.
     */
    public void refreshStatus() {
        hideShowBtn(cxPsShip.getStatus());
        onMyViewClick();
        refreshMXListView();
    }

    //删除配送单
    public void delete(View view) {
        showMyConfirmDialog("提示", "确定要删除吗?",
                new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void clickOk(ConfirmDialog dialog) {
                        dialog.dismiss();
                        try {
                            // shipId must exist; hideShowBtn shows the delete button only for a
                            // document with a shipId. The "cxpsship_delete" reply closes the form.
                            cxPsShipServiceImpl.deleteCxPsShip(cxPsShip.getShipId().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //结束离线配送
    public void updateOffPs(View view) {
        showMyConfirmDialog("提示", "您确定要结束离线配送?",
                new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void clickOk(ConfirmDialog dialog) {
                        dialog.dismiss();
                        try {
                            showProgressBarDialog();
                            // The reply "cxPsShip_updateOffPs" clears the offline flag and hides
                            // this button.
                            cxPsShipServiceImpl.updateOffPs(cxPsShip.getShipId().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Starts a UHF scan. Each found tag goes through onAfterFindEpc to labelService, the
     * LABEL_GET_HP reply adds goods to the dialog, and afterScan merges the dialog's picks with
     * their labels.
     */
    public void toScan(View v) {
        scanUHF(SelectLabelDialog.SHOW_LABEL_CUSTOMER);
    }

    @Override
    public void afterScan(SelectLabelDialog dialog) {
        afterSelectedHPs(dialog.getSelectedHPs(), dialog.getHpLabelMap());
    }

    @Override
    public void onAfterFindEpc(String epc) {
        labelService.getLabelHpInfo(epc);
    }

    /**
     * 带出明细的列表数据信息
     */
    public void getList() {
        // The delete list is emptied because the rows about to load are the server's current set.
        if (adapter != null) {
            adapter.setDeleteShipIds(new ArrayList<String>());
        }
        // A new document has no shipId yet, so nothing is fetched for it.
        if (cxPsShip.getShipId() != null) {
            showProgressBarDialog();
            cxPsShipServiceImpl.getCxPsShipDs(cxPsShip.getShipId() + "");
        }
    }

    /**
     * 根据订单状态隐藏显示按钮显示
     *
     * @param status
     */
    public void hideShowBtn(Integer status) {
        // With kcIfCheck "0", the buttons keep their layout defaults, matching statusCan, which
        // then always allows editing.
        if ("0".equals(getUserInfo().getKcIfCheck())) {
            return;
        }
        // All action buttons are hidden first, then shown again according to status and rights.
        // The save button is not shown again here, and the uncheck button is hidden first only
        // when the user holds the return right.
        btn_save.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        btnCheck.setVisibility(View.GONE);
        btnDelete.setVisibility(View.GONE);
        btnUpdateOffPs.setVisibility(View.GONE);
        btnCheckUpdate.setVisibility(View.GONE);
        if (Rights.isGranted("/cx/cxPsShip!return.action*")) {
            btnUncheck.setVisibility(View.GONE);
        }

        if (Rights.isGranted("/cx/cxPsShip!delete.action*") && cxPsShip != null && cxPsShip.getShipId() != null && (status == 0 || status == -1)) {
            btnDelete.setVisibility(View.VISIBLE);//新增  默认状态
        }


        // Status 0 or -1 shows submit, plus scan when labels are enabled. Status 1 shows check.
        // Status 9 shows uncheck while curstate is below 3 and check-after-update from curstate 3
        // onward, each one needing its right.
        if (status == 0 || status == -1) {//新增  默认状态
            btnSubmit.setVisibility(View.VISIBLE);
            if (LabelUtil.isValidUseLabel()) {
                btnScan.setVisibility(View.VISIBLE);
            } else {
                btnScan.setVisibility(View.GONE);
            }
        } else if (status == 1) {//已提交

            btnCheck.setVisibility(View.VISIBLE);
        } else if (status == 9) {//已审核
            if (cxPsShip != null && cxPsShip.getCurstate() < 3) {
                if (Rights.isGranted("/cx/cxPsShip!return.action*")) {
                    btnUncheck.setVisibility(View.VISIBLE);
                }
            } else {
                if (Rights.isGranted("/cx/cxPsShip!checkUpdate.action*")) {
                    btnCheckUpdate.setVisibility(View.VISIBLE);
                }
            }

            // The end-offline button shows only for a checked document whose ifOfflineIng is 1 and
            // whose user has the updateOffPs right.
            if (cxPsShip != null && cxPsShip.getIfOfflineIng()!=null && cxPsShip.getIfOfflineIng() == 1) {//离线配送中
                if (Rights.isGranted("/cx/cxPsShip!updateOffPs.action*")) {
                    btnUpdateOffPs.setVisibility(View.VISIBLE);
                }
            } else {
                btnUpdateOffPs.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @return 校验判断有没有问题
     */

    private boolean checkData() {
        // Every check runs without an early return, so all empty fields get their error shown at
        // once.
        boolean flag = true;
        if (Validation.isEmpty(shipDate.getText().toString())) {//时间内容为空
            shipDate.setError("装车日期不能为空!");
            flag = false;
        }

        if (Validation.isEmpty(lineName.getText().toString())) {//选择线路没有选择
            lineName.setError("装车线路不能为空!");
            flag = false;
        }
        // A line object without an id counts as no line, and its text is cleared so the field
        // shows as empty.
        if (cxBaseLine != null && Validation.isEmpty(cxBaseLine.getLineid())) {
            lineName.setError("装车线路不能为空!");
            lineName.setText("");
            flag = false;
        }
        if (Validation.isEmpty(carNumber.getText().toString())) {//车牌号码没有填写
            carNumber.setError("车牌号码不能为空!");
            flag = false;
        }

        if (Validation.isEmpty(driverName.getText().toString())) {//司机姓名没有填写
            driverName.setError("司机名称不能为空!");
            flag = false;
        }

        if (Validation.isEmpty(ckName.getText().toString())) {//仓库名称没有填写
            ckName.setError("出货仓库不能为空!");
            flag = false;
        }

        return flag;
    }

    @Override
    public boolean isUpdate() {
        // Returns edited: false for a new, unedited document, and otherwise whatever edited holds.
        if (Validation.isEmpty(cxPsShip.getShipId()) && !edited) {
            return false;
        }
        return edited;
    }

    // 长度不足时返回指定长度的新数组
    public String[] expandArray(String[] obj, int newLength) {
        // Returns obj when it is long enough; otherwise returns a new empty array of newLength,
        // without copying obj's contents. For example, new String[0] with length 3 gives three
        // nulls.
        if (newLength <= obj.length)
            return obj;
        else {
            return new String[newLength];
        }
    }

    // 显示有权限的用户列表
    public void showHavePurviewUser() {
        // Builds parallel arrays of ids and names sized to userList, so index i of both arrays
        // refers to the same user.
        String[] userIds =
                (String[]) expandArray(new String[0], userList.size()); // 用户ID

        String[] names =
                (String[]) expandArray(new String[0], userList.size()); // 用户姓名

        for (int i = 0; userList.size() > i; i++) {
            TSysUserInfo userInfo = (TSysUserInfo) userList.get(i);

            userIds[i] = "" + userInfo.getUserId();

            names[i] = userInfo.getUserFullName();

        }

        new ConfirmUserDialog(this, userIds, names,
                new ConfirmUserDialog.DialogClickListener() {

                    @Override
                    public void clickOk(ConfirmUserDialog dialog, String userId, String pwd) {

                        if (pwd != null && pwd.length() > 0) {
                            // userdialog is kept so the "verifypwd" reply in doRefresh can close
                            // this dialog.
                            cxPsShipServiceImpl.VerifyPwd(userId, pwd);
                            userdialog = dialog;
                        } else {
                            Toast.makeText(
                                    getApplicationContext(),
                                    "请输入密码",
                                    Toast.LENGTH_LONG).show();
                        }

                    }
                }).show();
    }

    /** 审核弹出框 **/
    public void check() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View v = LayoutInflater.from(this).inflate(
                R.layout.kc_kcsale_check_win, null);// 引用布局

        final RadioGroup ifCheck =
                (RadioGroup) v.findViewById(R.id.ifCheck);// 是否通过

        final TextView return_reason = (TextView) v.findViewById(R.id.returnReason);// 不通过原因

        final LinearLayout reasonLayout = (LinearLayout)v.findViewById(R.id.reasonLayoutID);

        reasonLayout.setVisibility(android.view.View.INVISIBLE);

        ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.check_No) {
                    reasonLayout.setVisibility(android.view.View.VISIBLE);
                }else if (checkedId == R.id.check_Yes) {
                    reasonLayout.setVisibility(android.view.View.INVISIBLE);
                }
            }
        });

        builder.setView(v);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Field field;
                boolean result = (ifCheck.getCheckedRadioButtonId() == R.id.check_Yes);//判断是否通过
                returnreason = return_reason.getText().toString();
                int ifcheck = 0;
                //判断是否为审核通过
                if (result) {
                    ifcheck = 1;
                }

                try{
                    // Below ANDROID_VERSION 10, the dialog's inherited mShowing field is set
                    // through reflection. Setting it to false makes the following dismiss leave
                    // the dialog open, and setting it to true lets dismiss close it.
                    if (ANDROID_VERSION < 10){
                        field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                    } else {
                        field = null;
                    }

                    // A fail without a reason shows a toast and, on those older versions, keeps
                    // the dialog open so a reason can be typed.
                    if (ifcheck == 0 && Validation.isEmpty(returnreason)) {//1是通过，否则就是要填写原因
                        Toast.makeText(getApplicationContext(),
                                "请输入不通过原因", Toast.LENGTH_SHORT)
                                .show();

                        if (ANDROID_VERSION < 10){
                            field.set(dialog, false);
                        }

                        dialog.dismiss();
                    } else {
                        if (ifcheck != 0) {
                            returnreason = "";
                        }
                        if (ANDROID_VERSION < 10) {
                            field.set(dialog, true);
                        }
                        dialog.dismiss();
                        // 关闭对话框
                        try {
                            cxPsShip.setReturnReason(returnreason);

                            // Approval with ifSignShip 1 goes to signing instead of saving. A
                            // fail, or an approval without signing, is saved directly.
                            if(ClientApplication.getUserInfo().getIfSignShip()==1&&ifcheck!=0){//是否配送单审核签名
                                //判断是否进入签名界面
                                goToSignNamePrint();
                            }else{
                                cxPsShipServiceImpl.saveOrUpdateAll("cxpsship_save",
                                        ifcheck != 0 ? CHECK_YES : CHECK_NO, getNewInfo(), cxPsShipDs, deleteIds);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            // 触发取消按钮监听事件
            public void onClick(DialogInterface dialog, int which) {

                try {
                    if (ANDROID_VERSION < 10){
                        // 反射获得关闭窗体的方法
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, true);
                    }
                    // 关闭对话框
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

        builder.create().show();

    }


    /**
     * A document that is not yet checked opens the signing screen with its rows and delete ids;
     * result 20 then closes this form. A checked document with a loaded signature prints the slip
     * plus the image. A checked document without a signature opens the signing screen without
     * delete ids.
     */
    private void goToSignNamePrint() {
        if(cxPsShip.getStatus() != 9){
            Intent intent = new Intent(this, CxPsSignForShipWriteNameActivity.class);
            intent.putExtra("cxPsShip", cxPsShip);
            intent.putExtra("cxPsShipDs", (Serializable)cxPsShipDs);
            intent.putExtra("deleteIds", (Serializable)deleteIds);
            startActivityForResult(intent, 20);
        }else{
            if(signBitmap != null){
                cxPsShip.setOrgName(getUserInfo().getOrgName());
                String data = PrintDataUtil.SetShipPrintData5_8(cxPsShip, cxPsShipDs).getContent();
                addPrintContent(data.replace("@", "\n"));
                addPrintContent(signBitmap);
                addPrintLine(3);
                print();
            }else{
                Intent intent = new Intent(this, CxPsSignForShipWriteNameActivity.class);
                intent.putExtra("cxPsShip", cxPsShip);
                intent.putExtra("cxPsShipDs", (Serializable)cxPsShipDs);
                startActivityForResult(intent, 20);
            }
        }
    }

    /**
     * Sums the return and package quantities of all rows and shows each total and their sum. The
     * compound += casts each running total back to int. Example: rows (2, 3) and (1, 4) show 3, 7
     * and 10.
     */
    public void setSumJc(){
        int jc = 0;
        int zc = 0;
        for(CxPsShipD d:cxPsShipDs){
            jc += d.getSlJc();
            zc += d.getSlPackage();
        }
        ((TextView) findViewById(R.id.tv_sum_jc)).setText(""+jc);
        ((TextView) findViewById(R.id.tv_sum_zc)).setText(""+zc);
        ((TextView) findViewById(R.id.tv_sum_xj)).setText(""+(jc+zc));
    }

    /**
     * With shipSumKind 0, shows one overall package total. Otherwise, including when shipSumKind
     * is null, groups totals by packaging unit in first-seen order and skips units whose total is
     * 0. Example: box 2, bag 3, box 1 shows "3 box,3 bag" with the numbers in red.
     */
    public void setSumHj(){
        Map<String, Integer> hps = new LinkedHashMap<>();

        int kcUnitType = 0;

        Integer sum = 0;

        Integer shipSumKind = getUserInfo().getShipSumKind();
        for(CxPsShipD d:cxPsShipDs){
            //控制按什么方式汇总
            if(shipSumKind!=null&&shipSumKind.intValue()==0){
                sum =  sum+(int)d.getSlPackage();
            }else{
                //得到货品包装单位
                String toU = d.getPackageUnit();
                if(hps.get(toU)!=null){//存在按这个计量汇总
                    kcUnitType = hps.get(toU);

                    kcUnitType += d.getSlPackage();

                    hps.put(toU, kcUnitType);
                }else{
                    hps.put(toU, (int)d.getSlPackage());
                }
            }
        }
        String countStr = "";
        if(shipSumKind!=null&&shipSumKind.intValue()==0){
            countStr = "<font color='red' size='18sp' >" + sum + "</font> ";
            hpCount.setText(Html.fromHtml(countStr));
        }else{
            //设置个数
            int i = 0;
            for(Map.Entry<String, Integer> e:hps.entrySet()){
                i++;
                String hs = e.getKey();
                Integer hc = e.getValue();
                // The comma goes only between non-zero entries after some text already exists, so
                // a skipped zero unit leaves no empty slot.
                if(i > 1 && hc > 0&&countStr.length()>1){
                    countStr += ",";
                }

                if(hc>0){
                    countStr += "<font color='red' size='18sp' >" + hc + "</font> " + hs;

                }
            }
            hpCount.setText(Html.fromHtml(countStr));
        }
    }

    public void setHpcount(){
        // Uses the same ifReturnIn test as onCreate's panel choice, so the totals are written into
        // whichever panel is visible.
        boolean jcShow = isJcShow();
        if(jcShow){
            setSumJc();
        }else{
            setSumHj();
        }
    }

    public boolean isJcShow(){
        return getUserInfo().getIfReturnIn().intValue() == 0;
    }

    public boolean isNull(Object obj){
        // True when the value is present: non-null, not the string "null" and not empty.
        // isNull("5") is true, while isNull(null) and isNull("") are false.
        return (obj != null && !obj.equals("null") && !"".equals(obj));
    }

    /**
     * Builds the App Indexing view action that onStart starts and onStop ends with the same
     * client.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("CxPsShip Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client must be connected before the indexing session starts.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // The session is ended before the client disconnects.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
