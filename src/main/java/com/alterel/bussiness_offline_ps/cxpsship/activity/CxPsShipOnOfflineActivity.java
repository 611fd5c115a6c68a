/*
 * Edits one delivery document (CxPsShip) and its goods rows (CxPsShipD), and moves it through
 * save, submit, check and uncheck. Storage is a local database through CxPsShipOnOfflineServer
 * when the user's IfOffLinePs is "1" and the ship is not marked online; otherwise it is the remote
 * service CxPsShipOnOfflineServiceImpl. Local reads run on plain worker threads and hand their
 * results to Handlers created on the main thread, while remote calls answer later through
 * doRefresh, keyed by a request code string. Header values come back from picker activities
 * through onActivityResult, which updates cxPsShip, the helper entities and the edited flag.
 * Picking a line swaps the goods rows for that line's goods and queues the stored row ids for
 * deletion in the comma-separated deleteIds sent with every save. Editing and the visible buttons
 * follow the ship status: 0 and -1 are editable, 1 waits for checking and 9 is checked.
 */
package com.alterel.bussiness_offline_ps.cxpsship.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.alterel.bussiness.cx.cxpsship.activity.CxBaseCarSelectActivity;
import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShipD;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.kc.kcvehiclemanage.entity.CxBaseCar;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness_offline.cxps.basedata.activity.CommonSelectionActivity;
import com.alterel.bussiness_offline.cxps.basedata.entity.CommonSelectionParams;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.bussiness_offline_ps.cxpsship.adapter.CxPsShiEditListOnOfflineAdapter;
import com.alterel.bussiness_offline_ps.cxpsship.service.CxPsShipOnOfflineServer;
import com.alterel.bussiness_offline_ps.cxpsship.service.CxPsShipOnOfflineServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.ViewUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.customerview.dialog.ConfirmUserDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 配送单信息：单据基本信息编辑
 */
public class CxPsShipOnOfflineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * checkData validates the texts of these header views, not cxPsShip. getNewInfo copies the
     * ship date and the two delivery-user names back out of them.
     */
    private TextView shipDate;//提货日期(装车日期)
    private TextView lineName;//线路名称
    private TextView carNumber;//车牌号码
    private TextView driverName;//司机名称
    private TextView ckName;//仓库名称
    private TextView text;//添加
    private Button btn_save;//保存
    private Button btnSubmit;//提交
    private Button btnCheck;//审核
    private Button btnUncheck;//反审核
    private Button btnIfShow;//是否显示表头
    private TextView psUserName1;//配送员一
    private TextView psUserName2;//配送员二
    private TextView hpCount;//产品总数

    private KcBaseHp hp;
    /**
     * Picked line, car, driver and warehouse. getNewInfo reads line id, car id, driver id and
     * name, and warehouse id and name from these, not from cxPsShip. It dereferences them
     * directly, so a null one makes the save throw and the catch shows the failure toast.
     * setInitValue creates all four for an existing ship.
     */
    private CxBaseLine cxBaseLine;
    private CxBaseCar cxBaseCar;
    private TSysUserInfo tSysUserInfo;
    private CkInfo ck;
    /**
     * Local database access. onCreate creates it before setInitValue, because the worker threads
     * started there call it.
     */
    private CxPsShipOnOfflineServer mServer;
    private OfflineDBHelper dbHelper;

    /**
     * Rebuilt on every refreshMXListView. Besides showing the rows, it holds the ids of stored
     * rows the user removed (getDeleteShipIds).
     */
    private CxPsShiEditListOnOfflineAdapter adapter;

    private ListView detailLV;// 明细行ListView
    /**
     * The document being edited. It is replaced by the returned copy after each local save and by
     * msg.getData() after a remote "cxpsship_save".
     */
    private CxPsShip cxPsShip;

    /**
     * Set by each header pick and cleared after every successful save. isUpdate reports it.
     */
    private boolean edited = false;

    /**
     * Comma-separated shipdId values to delete on the next save, for example "12,15".
     * loadDetailData and getNewInfo append to it, and getList resets it to "".
     */
    String deleteIds = "";

    /**
     * The rows shown in the list. Handlers and doRefresh refill this same object with clear and
     * addAll instead of replacing the field.
     */
    private List<CxPsShipD> cxPsShipDs = new ArrayList<CxPsShipD>();

    /**
     * Action names passed as the second argument of saveOrUpdateAll. Every action uses the request
     * code "cxpsship_save", so doRefresh handles all of their answers in one branch.
     */
    private static final String CHECK_YES = "check_yes";
    private static final String CHECK_NO = "check_no";
    private static final String SAVE = "save";
    private static final String RETURN = "return";
    private static final String SUBMIT = "submit";

    /**
     * Remote service built with this activity; its answers arrive in doRefresh.
     */
    private CxPsShipOnOfflineServiceImpl cxPsShipServiceImpl = new CxPsShipOnOfflineServiceImpl(
            this);

    /**
     * Request codes for the online pickers; each picker answers with its own result code (line and
     * driver 100, car 91, warehouse 1929, goods list 1). The offline pickers use request code 7
     * for every header type and 0 for single goods.
     */
    public final static int REQUEST_CODE_SELECTHP = 95;//添加HP弹出框
    public final static int REQUEST_CODE_SELECTCAR = 96;//车牌号码选择
    public final static int REQUEST_CODE_SELECTCK = 97;//选择仓库
    public final static int REQUEST_CODE_SELECTDRIVERNAME = 98;//司机选择
    public final static int REQUEST_CODE_SELECTLINE = 99;//线路选择
    public final static int REQUEST_CODE_EDIT_SL = 111;//修改装车件数
    /**
     * The two online delivery-user pickers answer with result code 7 and the extra "TSysUserInfo".
     */
    public static final int REQUEST_SELECT_PSUSER_1 = 711;
    public static final int REQUEST_SELECT_PSUSER_2 = 712;

    /**
     * When false, doRefresh skips the toast for the next failed answer and sets this back to true.
     * check() clears it just before the background upload after an approval.
     */
    private boolean ifShowFailMsg = true;

    /**
     * Raw list of TSysUserInfo users shown in the checker picker. It is cached, so later presses
     * of the check button reuse it without fetching again.
     */
    private List userList = new ArrayList();
    /**
     * Kept when OK is pressed in the checker picker, so the "verifypwd" answer can close it.
     */
    private ConfirmUserDialog userdialog;
    /**
     * Reason typed in the check dialog; emptied when the document is approved.
     */
    private String returnreason;
    /**
     * Which field an offline user pick fills: 0 driver, 1 delivery user one, 2 delivery user two.
     * The initial -1 matches no case in onActivityResult, so a user result is then ignored.
     */
    private int userSelectType = -1;

    /**
     * Created on the main thread during construction, so handleMessage runs there and may touch
     * views. It takes the rows built by fetchShipDRunnable. The total comes from
     * cxPsShip.getPackges, which the runnable sets before sending, and the int cast truncates it:
     * 12.7 shows as "装车合计 12".
     */
    Handler fetchShipDHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            List<CxPsShipD> tempList = (List<CxPsShipD>) msg.obj;

            cxPsShipDs.clear();
            // An empty result still leaves the list cleared, so the view shows no rows.
            if (tempList.size() > 0) {
                mServer.completeShipDInfo(tempList, getOrgId());
                cxPsShipDs.addAll(tempList);
            }
            hpCount.setText("装车合计 " + (int) cxPsShip.getPackges());
            refreshMXListView();
            dismissProgressBarDialog();
        }
    };

    /**
     * Turns each goods item of the chosen line into a new row with no shipdId. Both packges and
     * packageNum take the item's packageNum. Before this thread started, loadDetailData already
     * queued the ids of the rows being replaced.
     */
    Handler fetchLineHpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            List<KcBaseHp> tempList = (List<KcBaseHp>) msg.obj;

            cxPsShipDs.clear();
            for (KcBaseHp tempHp : tempList) {
                CxPsShipD tempPsShipD = new CxPsShipD();

                tempPsShipD.setHpCode(tempHp.getHpCode());
                tempPsShipD.setHpId(tempHp.getHpId());
                tempPsShipD.setHpName(tempHp.getHpName());
                tempPsShipD.setGgType(tempHp.getGgType());
                tempPsShipD.setPackageUnit(tempHp.getPackageUnit());
                tempPsShipD.setBarcode(tempHp.getBarcode());
                tempPsShipD.setPackges(tempHp.getPackageNum());
                tempPsShipD.setPackageNum(tempHp.getPackageNum());

                cxPsShipDs.add(tempPsShipD);
            }
            refreshMXListView();
            dismissProgressBarDialog();
        }
    };

    /**
     * Applies the user's default line to a new ship. If the line has no id, only the progress
     * dialog is closed and nothing is filled.
     */
    Handler getDefaultLineHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cxBaseLine = (CxBaseLine) msg.obj;
            dismissProgressBarDialog();

            if (!Validation.isEmpty(cxBaseLine.getLineid())) {
                cxPsShip.setLineId(cxBaseLine.getLineid());
                cxPsShip.setLineName(cxBaseLine.getLinename());
                cxPsShip.setCarId(cxBaseLine.getCarId());
                // Line ids arrive as strings. An empty delivery-user id becomes null instead of
                // being parsed.
                cxPsShip.setDriverId(Integer.valueOf(cxBaseLine.getUserId()));
                cxPsShip.setPsUserId1(!TextUtils.isEmpty(cxBaseLine.getPsUserId1()) ? Integer.valueOf(cxBaseLine.getPsUserId1()) : null);
                cxPsShip.setPsUserId2(!TextUtils.isEmpty(cxBaseLine.getPsUserId2()) ? Integer.valueOf(cxBaseLine.getPsUserId2()) : null);

                List<CxPsShip> tempList = new ArrayList<CxPsShip>();
                tempList.add(cxPsShip);
                // The one-element list hands cxPsShip to completeShipInfo. The car number, the
                // names and the user states read below are taken from cxPsShip after this call.
                mServer.completeShipInfo(tempList, getOrgId());

                lineName.setText(cxPsShip.getLineName());
                carNumber.setText(cxPsShip.getCarNumber());

                // A user state of "99" clears the driver id and leaves the name empty. Otherwise
                // the name is shown and tSysUserInfo, which getNewInfo saves from, gets the line's
                // user id (an empty string gives 0).
                if (!"99".equals(cxPsShip.getUserState())) {
                    driverName.setText(cxPsShip.getDriverName());
                    if (tSysUserInfo == null) {
                        tSysUserInfo = new TSysUserInfo();
                    }
                    tSysUserInfo.setUserId(cxBaseLine.getUserId() != null
                            && cxBaseLine.getUserId().length() > 0 ? Integer
                            .parseInt(cxBaseLine.getUserId()) : 0);
                    tSysUserInfo.setUserFullName(cxPsShip.getDriverName());
                } else {
                    cxPsShip.setDriverId(null);
                }

                // The same "99" rule applies to each delivery user: the id is cleared instead of
                // showing the name.
                if (!"99".equals(cxPsShip.getPsUser1UserState())) {
                    psUserName1.setText(cxPsShip.getPsUserName1());
                } else {
                    cxPsShip.setPsUserId1(null);
                }

                if (!"99".equals(cxPsShip.getPsUser2UserState())) {
                    psUserName2.setText(cxPsShip.getPsUserName2());
                } else {
                    cxPsShip.setPsUserId2(null);
                }

                if (cxBaseCar == null) {
                    cxBaseCar = new CxBaseCar();
                }

                // The car is copied from the line only when the line's inusestate is 0 or the
                // second comparison holds. Otherwise the car field keeps its earlier value.
                if (cxBaseLine.getInusestate().intValue() == 0 || cxPsShip.getCarId() == cxBaseLine
                        .getLineid()) {
                    cxBaseCar.setCarId(cxBaseLine.getCarId());
                    cxBaseCar.setCarnumber(cxPsShip.getCarNumber());
                    carNumber.setText(cxPsShip.getCarNumber());

                    carNumber.setError(null);
                    carNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.right_arrow, 0);
                }


                // Goods of the line replace the current rows; see loadDetailData.
                loadDetailData(cxBaseLine.getLineid());
            }
        }
    };

    /**
     * Runs on the main thread once FetchCheckUserRunnable has filled userList, and opens the
     * checker picker.
     */
    Handler fetchCheckUserHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showHavePurviewUser();
            dismissProgressBarDialog();
        }
    };

    /**
     * Worker-thread query for users who may check the document. It passes the org id and the fixed
     * code "5115" to mServer.HavePurviewUser, then copies each cursor row into a TSysUserInfo.
     */
    class FetchCheckUserRunnable implements Runnable {

        String orgId;

        public FetchCheckUserRunnable(String orgId) {
            this.orgId = orgId;
        }

        @Override
        public void run() {
            // Cleared first, so repeated fetches do not pile up duplicates.
            userList.clear();
            Cursor cursor = mServer.HavePurviewUser(orgId, "5115");
            if (cursor.moveToFirst()) {
                do {
                    TSysUserInfo tSysUserInfo = new TSysUserInfo();
                    OfflineDBUtil.setCursorToObject(tSysUserInfo, cursor);
                    userList.add(tSysUserInfo);
                } while (cursor.moveToNext());
            }
            cursor.close();
            Message message = fetchCheckUserHandler.obtainMessage();
            message.obj = userList;
            fetchCheckUserHandler.sendMessage(message);
        }
    }

    /**
     * Worker-thread load of the stored rows for one ship. It adds up slPackage while copying
     * cursor rows: rows of 3 and 4.5 give 7.5, which the handler shows as 7.
     */
    class fetchShipDRunnable implements Runnable {

        String orgId;
        String shipId;

        public fetchShipDRunnable(String orgId, String shipId) {
            this.orgId = orgId;
            this.shipId = shipId;
        }

        @Override
        public void run() {

            Cursor cursor = mServer.fetchShipDs(orgId, shipId);

            List<CxPsShipD> tempList = new ArrayList<CxPsShipD>();

            double packages = 0;
            if (cursor.moveToFirst()) {
                do {

                    CxPsShipD tempDetail = new CxPsShipD();
                    OfflineDBUtil.setCursorToObject(tempDetail, cursor);

                    packages += tempDetail.getSlPackage();

                    tempList.add(tempDetail);
                } while (cursor.moveToNext());
            }

            // Must happen before sendMessage, because fetchShipDHandler reads this total when it
            // runs.
            cxPsShip.setPackges(packages);

            Message msg = fetchShipDHandler.obtainMessage();
            msg.obj = tempList;
            fetchShipDHandler.sendMessage(msg);

            cursor.close();
        }
    }

    /**
     * Loads the default line for the org and user on a worker thread. The Message comes from
     * fetchShipDHandler, but sendMessage on getDefaultLineHandler sets the target to that handler,
     * so getDefaultLineHandler receives it.
     */
    class getDefaultLineRunnable implements Runnable {
        String orgId;
        String userId;

        public getDefaultLineRunnable(String orgId, String userId) {
            this.orgId = orgId;
            this.userId = userId;
        }

        @Override
        public void run() {

            CxBaseLine cxBaseLine = mServer.getDefaultLine(orgId, userId);

            Message msg = fetchShipDHandler.obtainMessage();
            msg.obj = cxBaseLine;
            getDefaultLineHandler.sendMessage(msg);
        }
    }

    /**
     * Loads the goods attached to a line on a worker thread and posts them to fetchLineHpHandler,
     * which builds fresh rows from them.
     */
    class FetchLineHpRunnable implements Runnable {
        String orgId;
        String lineId;

        public FetchLineHpRunnable(String orgId, String lineId) {
            this.orgId = orgId;
            this.lineId = lineId;
        }

        @Override
        public void run() {

            Cursor cursor = mServer.fetchLineHps(orgId, lineId);

            List<KcBaseHp> tempList = new ArrayList<KcBaseHp>();
            if (cursor.moveToFirst()) {
                do {

                    KcBaseHp tempHp = new KcBaseHp();
                    OfflineDBUtil.setCursorToObject(tempHp, cursor);

                    tempList.add(tempHp);
                } while (cursor.moveToNext());
            }

            Message msg = fetchLineHpHandler.obtainMessage();
            msg.obj = tempList;
            fetchLineHpHandler.sendMessage(msg);

            cursor.close();
        }
    }


    /**
     * Order matters here. dbHelper and mServer must exist before setInitValue, because it may
     * start worker threads that use mServer. onMyViewClick must follow setInitValue, because it
     * reads cxPsShip, which is null until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_ps_cxpsship_edit);

        shipDate = (TextView) findViewById(R.id.shipDate);
        lineName = (TextView) findViewById(R.id.lineName);
        carNumber = (TextView) findViewById(R.id.carNumber);
        driverName = (TextView) findViewById(R.id.driverName);
        ckName = (TextView) findViewById(R.id.ckName);
        text = (TextView) findViewById(R.id.text);//添加
        btn_save = (Button) findViewById(R.id.btn_save);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnCheck = (Button) findViewById(R.id.btn_check);
        btnUncheck = (Button) findViewById(R.id.btn_uncheck);
        btnIfShow = (Button) findViewById(R.id.btn_ifShow);

        psUserName1 = (TextView) findViewById(R.id.psUserName1);
        psUserName2 = (TextView) findViewById(R.id.psUserName2);
        hpCount = (TextView) findViewById(R.id.hpCount);

        btnSubmit.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
        btnUncheck.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btnIfShow.setOnClickListener(this);

        detailLV = (ListView) findViewById(R.id.cxpsshid_lv_info);

        dbHelper = new OfflineDBHelper(Acitivity_This);
        mServer = new CxPsShipOnOfflineServer(dbHelper);

        setInitValue();
        onMyViewClick();

        // When IfPsUser is not "1", all delivery-user rows are hidden and get no click handlers.
        // checkData then also skips the delivery-user-one check.
        if (!"1".equals(getUserInfo().getIfPsUser())) {
            findViewById(R.id.tablerow_for_psUserId1).setVisibility(View.GONE);
            findViewById(R.id.tablerow_for_psUserId2).setVisibility(View.GONE);
            findViewById(R.id.for_psUserId1).setVisibility(View.GONE);
            findViewById(R.id.for_psUserId2).setVisibility(View.GONE);
        } else {
            ((View) findViewById(R.id.psUserName1).getParent())
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens a picker only while statusCan allows editing. Offline,
                            // userSelectType tells onActivityResult which field the shared picker
                            // result fills.
                            if (statusCan("" + cxPsShip.getStatus()))
                                try {
                                    if ("1".equals(getUserInfo().getIfOffLinePs())) {
                                        userSelectType = 1;
                                        gotoSelectionActivity(CommonSelectionParams
                                                .ParamType.User);
                                    } else {
                                        Intent intent = new Intent(Acitivity_This, TSysUserSelectActivity.class);
                                        startActivityForResult(intent, REQUEST_SELECT_PSUSER_1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                        }
                    });
            ((View) findViewById(R.id.psUserName2).getParent())
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (statusCan("" + cxPsShip.getStatus()))
                                try {
                                    if ("1".equals(getUserInfo().getIfOffLinePs())) {
                                        userSelectType = 2;
                                        gotoSelectionActivity(CommonSelectionParams
                                                .ParamType.User);
                                    } else {
                                        Intent intent = new Intent(Acitivity_This, TSysUserSelectActivity.class);
                                        startActivityForResult(intent, REQUEST_SELECT_PSUSER_2);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                        }
                    });
        }

    }

    /**
     * Wires the header rows. The date row gets setDateView only while editable; otherwise its
     * click handler is removed. The other rows check statusCan inside their own select methods.
     * refreshStatus calls this again, so the date becomes locked after a submit.
     */
    public void onMyViewClick() {

        if (statusCan("" + cxPsShip.getStatus())) {
            setDateView(shipDate);
        } else {
            ((View) shipDate.getParent()).setOnClickListener(null);
        }

        ((View) lineName.getParent())
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectLine(lineName);
                    }
                });


        ((View) driverName.getParent())
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDriverName(driverName);
                    }
                });

        ((View) ckName.getParent())
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectCK(ckName);
                    }
                });

        ((View) carNumber.getParent())
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectCar(carNumber);
                    }
                });

        ((View) text.getParent())
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectHP(text);
                    }
                });

    }

    //选择线路
    public void selectLine(View view) {
        // Offline, uses the shared picker (request 7). Online, opens the line picker, whose result
        // 100 carries "cxBaseLine".
        if (statusCan("" + cxPsShip.getStatus())) {
            if ("1".equals(getUserInfo().getIfOffLinePs())) {
                gotoSelectionActivity(CommonSelectionParams.ParamType.Line);
            } else {
                Intent carIntent = new Intent(this, CxBaseLineSelectActivity.class);
                startActivityForResult(carIntent, REQUEST_CODE_SELECTLINE);
            }
        }
    }

    /**
     * The shared offline picker, limited to the user's org. It always uses request code 7, so
     * onActivityResult tells the answers apart by the class of the "result" extra.
     */
    private void gotoSelectionActivity(CommonSelectionParams.ParamType type) {
        Intent intent = new Intent(Acitivity_This,
                CommonSelectionActivity.class);
        String[] orgIds = {getUserInfo().getOrgId()};
        CommonSelectionParams params = new CommonSelectionParams(type, orgIds);
        intent.putExtra(CommonSelectionParams.TAG, params);
        startActivityForResult(intent, 7);
    }

    //司机选择
    public void selectDriverName(View view) {
        // Sets userSelectType to 0 before opening the shared picker, so the returned user becomes
        // the driver.
        if (statusCan("" + cxPsShip.getStatus())) {
            if ("1".equals(getUserInfo().getIfOffLinePs())) {
                userSelectType = 0;
                gotoSelectionActivity(CommonSelectionParams.ParamType.User);
            } else {
                Intent carIntent = new Intent(this, TSysUserInfoSelectActivity.class);
                startActivityForResult(carIntent, REQUEST_CODE_SELECTDRIVERNAME);
            }
        }
    }

    //车牌号码选择
    public void selectCar(View view) {
        // The online car picker gets the extra "inusestate" = "10" and answers with result code
        // 91.
        if (statusCan("" + cxPsShip.getStatus())) {
            if ("1".equals(getUserInfo().getIfOffLinePs())) {
                gotoSelectionActivity(CommonSelectionParams.ParamType.Car);
            } else {
                Intent carIntent = new Intent(this, CxBaseCarSelectActivity.class);
                carIntent.putExtra("inusestate", "10");
                startActivityForResult(carIntent, REQUEST_CODE_SELECTCAR);
            }
        }
    }

    //出货仓库选择
    public void selectCK(View view) {
        // The online warehouse list opens in select mode ("ISSELECT" = "YES") and answers with
        // result code 1929 and the extra "voInfo".
        if (statusCan("" + cxPsShip.getStatus())) {
            if ("1".equals(getUserInfo().getIfOffLinePs())) {
                gotoSelectionActivity(CommonSelectionParams.ParamType.Ck);
            } else {
                Intent ckIntent = new Intent(this, CkListActivity.class);
                ckIntent.putExtra("ISSELECT", "YES");
                startActivityForResult(ckIntent, REQUEST_CODE_SELECTCK);
            }
        }
    }

    //货品选择
    public void selectHP(View view) {
        // Offline, picks one goods item (request 0, RESULT_OK, extra "result"). Online, the
        // multi-select picker answers request 95 with result code 1 and the list "KcBaseHpList".
        if (statusCan("" + cxPsShip.getStatus())) {
            if ("1".equals(getUserInfo().getIfOffLinePs())) {
                String[] orgIds = {getUserInfo().getOrgId()};
                Intent intent = new Intent(Acitivity_This, CommonSelectionActivity.class);
                CommonSelectionParams params = new CommonSelectionParams(CommonSelectionParams.ParamType.Hp, orgIds);
                intent.putExtra(CommonSelectionParams.TAG, params);
                startActivityForResult(intent, 0);
            } else {
                Intent hpIntent = new Intent(this,
                        KcBaseHpSelectActivity.class);
                hpIntent.putExtra("ifSale", "1");
                hpIntent.putExtra("adapterModel", 1);
                startActivityForResult(hpIntent, REQUEST_CODE_SELECTHP);
            }
        }

    }

    /**
     * @param kcuse 未使用，按当前单据状态判断
     * @return : false不能编辑， true能编辑
     */
    public boolean statusCan(String kcuse) {
        // The argument is ignored. If the user's KcIfCheck is not "1", editing is always allowed.
        // Otherwise only status 0 or -1 is editable, compared as text: status 1 gives "1", so
        // false; a null status gives "null", so false.
        if (!"1".equals(getUserInfo().getKcIfCheck()))
            return true;
        return ("" + cxPsShip.getStatus()).equals("0")
                || ("" + cxPsShip.getStatus()).equals("-1");
    }

    /**
     * Fills the form from the "cxPsShip" intent extra, or builds a new ship when there is none.
     */
    private void setInitValue() {
        cxPsShip = (CxPsShip) getIntent().getSerializableExtra("cxPsShip");
        // For an existing ship, the helper entities are filled from it, so getNewInfo has car,
        // line, driver and warehouse even if the user changes nothing.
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
            psUserName1.setText(cxPsShip.getPsUserName1());
            psUserName2.setText(cxPsShip.getPsUserName2());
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

            // A null warehouse id becomes 0 instead of being parsed.
            ck.setCkId(cxPsShip.getCkId() != null ? Integer.parseInt(cxPsShip.getCkId()) : 0);
            ck.setCkName(cxPsShip.getCkName());

            // getList loads the rows in the background. refreshStatus below builds the adapter on
            // the current list, and the loaded rows replace it when they arrive.
            getList();

            // Result code 100 is set as soon as an existing ship opens, and again after each save.
            setResult(100, new Intent());

            refreshStatus();
            CxPsShiEditListOnOfflineAdapter.isUpdate = false;
            edited = false;
            hpCount.setText("装车合计 " + (int) cxPsShip.getPackges());
        } else {
            // New ship: status 0, the user's org and creator, and created and ship dates set to
            // now.
            cxPsShip = new CxPsShip();
            cxPsShip.setStatus(0);
            cxPsShip.setOrgid(Integer.parseInt(getOrgId()));
            cxPsShip.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
            cxPsShip.setCreateDate(DateFunc.getNowString());
            cxPsShip.setShipDate(DateFunc.getNowString());
            shipDate.setText(cxPsShip.getShipDate());

            // The user's default warehouse is taken only when its id passes Validation.isNumber,
            // so parseInt gets numeric text.
            if (!Validation.isEmpty(getUserInfo().getCkId()) && Validation.isNumber(getUserInfo().getCkId())) {
                ckName.setText(getUserInfo().getCkName());
                if (ck == null) {
                    ck = new CkInfo();
                }
                ck.setCkId(Integer.parseInt(getUserInfo().getCkId()));
                ck.setCkName(getUserInfo().getCkName());
            }

            // ifOnline false marks the ship as local, so the save, submit, check and uncheck paths
            // go to mServer. The default line is then loaded on a worker thread. Online, the
            // remote service is asked instead.
            if ("1".equals(getUserInfo().getIfOffLinePs())) {
                cxPsShip.setIfOnline(false);
                showProgressBarDialog();
                new Thread(new getDefaultLineRunnable(getUserInfo().getOrgId(),
                        getUserInfo().getUserId())).start();
            } else {
                cxPsShipServiceImpl.getDefaultLine();
            }
        }
    }

    /**
     * Each branch checks its own request and result code. Any exception, such as a missing extra,
     * is logged and the rest of that branch is skipped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Online line pick. It sets the line, possibly the car, the delivery users and the
            // driver from cxBaseLine, then reloads the goods. cxPsShip's line id and driver id are
            // not written here; getNewInfo takes them from cxBaseLine and tSysUserInfo.
            if (requestCode == REQUEST_CODE_SELECTLINE) {
                if (resultCode == 100) {
                    cxBaseLine = (CxBaseLine) data
                            .getSerializableExtra("cxBaseLine");
                    lineName.setText(cxBaseLine.getLinename());
                    lineName.setError(null);
                    lineName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.right_arrow, 0);
                    edited = true;

                    if (cxBaseCar == null) {
                        cxBaseCar = new CxBaseCar();
                    }

                    if (cxBaseLine.getInusestate().intValue() == 0 || cxPsShip.getCarId() == cxBaseLine
                            .getLineid()) {
                        cxBaseCar.setCarId(cxBaseLine.getCarId());
                        cxBaseCar.setCarnumber(cxBaseLine.getCarnumber());
                        carNumber.setText(cxBaseLine.getCarnumber());

                        carNumber.setError(null);
                        carNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.right_arrow, 0);
                    }

                    cxPsShip.setPsUserId1(StringUtil.IdForInt(cxBaseLine.getPsUserId1()));
                    cxPsShip.setPsUserId2(StringUtil.IdForInt(cxBaseLine.getPsUserId2()));
                    psUserName1.setText(cxBaseLine.getPsUserName1() == null ? "" : cxBaseLine.getPsUserName1());
                    psUserName2.setText(cxBaseLine.getPsUserName2() == null ? "" : cxBaseLine.getPsUserName2());

                    driverName.setText(cxBaseLine.getUserName());
                    driverName.setError(null);
                    driverName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.right_arrow, 0);
                    if (tSysUserInfo == null) {
                        tSysUserInfo = new TSysUserInfo();
                    }
                    tSysUserInfo.setUserId(cxBaseLine.getUserId() != null
                            && cxBaseLine.getUserId().length() > 0 ? Integer
                            .parseInt(cxBaseLine.getUserId()) : 0);
                    tSysUserInfo.setUserFullName(cxBaseLine.getUserName());

                    loadDetailData(cxBaseLine.getLineid());
                }
            } else if (requestCode == REQUEST_CODE_SELECTDRIVERNAME) {
                if (resultCode == 100) {
                    // The picked user replaces tSysUserInfo, which is what getNewInfo saves as
                    // driver.
                    tSysUserInfo = (TSysUserInfo) data
                            .getSerializableExtra("tSysUserInfo");
                    driverName.setText(tSysUserInfo.getUserFullName());
                    driverName.setError(null);
                    driverName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.right_arrow, 0);
                    edited = true;
                }
            } else if (requestCode == REQUEST_CODE_SELECTCAR) {
                if (resultCode == 91) {
                    cxBaseCar = (CxBaseCar) data.getSerializableExtra("cxBaseCar");
                    carNumber.setText(cxBaseCar.getCarnumber());
                    carNumber.setError(null);
                    carNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.right_arrow, 0);
                    edited = true;
                }
            } else if (requestCode == REQUEST_CODE_SELECTCK) {
                if (resultCode == 1929) {
                    ck = (CkInfo) data.getSerializableExtra("voInfo");
                    ckName.setText(ck.getCkName());
                    ckName.setError(null);
                    ckName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.right_arrow, 0);
                    edited = true;
                }
            } else if (requestCode == REQUEST_SELECT_PSUSER_1) {
                // The user id goes through toString and StringUtil.IdForInt before it is stored on
                // the ship. The name is kept both in the view and on cxPsShip.
                if (resultCode == 7) {
                    TSysUserInfo tSysUserInfo = (TSysUserInfo) data.getSerializableExtra("TSysUserInfo");
                    psUserName1.setText(tSysUserInfo.getUserFullName());
                    cxPsShip.setPsUserId1(StringUtil.IdForInt(tSysUserInfo.getUserId().toString())); //类型转化
                    cxPsShip.setPsUserName1(tSysUserInfo.getUserFullName());
                    edited = true;
                }
            } else if (requestCode == REQUEST_SELECT_PSUSER_2) {
                if (resultCode == 7) {
                    TSysUserInfo tSysUserInfo = (TSysUserInfo) data.getSerializableExtra("TSysUserInfo");
                    psUserName2.setText(tSysUserInfo.getUserFullName());
                    cxPsShip.setPsUserId2(StringUtil.IdForInt(tSysUserInfo.getUserId().toString()));
                    cxPsShip.setPsUserName2(tSysUserInfo.getUserFullName());
                    edited = true;
                }
            } else if (requestCode == REQUEST_CODE_EDIT_SL) {
                // Sets the loaded quantity of the row at "position" to "sum". The "装车合计" text is
                // not recomputed here.
                if (resultCode == 100) {
                    Double sum = (Double) data.getSerializableExtra("sum");
                    Integer position = (Integer) data.getSerializableExtra("position");
                    cxPsShipDs.get(position).setSlPackage(sum);
                    refreshMXListView();
                    edited = true;
                }
            } else if (requestCode == 0 && resultCode == RESULT_OK) {//选中hp，添加数据
                KcBaseHp hp = (KcBaseHp) data.getSerializableExtra("result");
                CxPsShipD tempPsShipD = new CxPsShipD();

                tempPsShipD.setHpCode(hp.getHpCode());
                tempPsShipD.setHpId(hp.getHpId());
                tempPsShipD.setHpName(hp.getHpName());
                tempPsShipD.setGgType(hp.getGgType());
                tempPsShipD.setPackageUnit(hp.getPackageUnit());
                tempPsShipD.setBarcode(hp.getBarcode());
                tempPsShipD.setPackges(hp.getPackageNum());
                tempPsShipD.setPackageNum(hp.getPackageNum());

                cxPsShipDs.add(tempPsShipD);
                refreshMXListView();
            } else if (requestCode == 7 && resultCode == RESULT_OK) {
                Serializable result = data.getSerializableExtra("result");
                if (result instanceof CxBaseLine) {
                    // Offline line pick. It follows the same steps as getDefaultLineHandler, but
                    // also marks the form edited and clears the field error icons.
                    cxBaseLine = (CxBaseLine) result;

                    cxPsShip.setLineName(cxBaseLine.getLinename());
                    cxPsShip.setCarId(cxBaseLine.getCarId());
                    cxPsShip.setDriverId(Integer.valueOf(cxBaseLine.getUserId()));
                    cxPsShip.setPsUserId1(!TextUtils.isEmpty(cxBaseLine.getPsUserId1()) ? Integer.valueOf(cxBaseLine.getPsUserId1()) : null);
                    cxPsShip.setPsUserId2(!TextUtils.isEmpty(cxBaseLine.getPsUserId2()) ? Integer.valueOf(cxBaseLine.getPsUserId2()) : null);

                    List<CxPsShip> tempList = new ArrayList<CxPsShip>();
                    tempList.add(cxPsShip);
                    mServer.completeShipInfo(tempList, getOrgId());

                    lineName.setText(cxBaseLine.getLinename());
                    lineName.setError(null);
                    lineName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.right_arrow, 0);

                    edited = true;

                    if (cxBaseCar == null) {
                        cxBaseCar = new CxBaseCar();
                    }

                    if (cxBaseLine.getInusestate().intValue() == 0 || cxPsShip.getCarId() == cxBaseLine
                            .getLineid()) {
                        cxBaseCar.setCarId(cxBaseLine.getCarId());
                        cxBaseCar.setCarnumber(cxPsShip.getCarNumber());
                        carNumber.setText(cxPsShip.getCarNumber());

                        carNumber.setError(null);
                        carNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.right_arrow, 0);
                    }

                    if (!"99".equals(cxPsShip.getUserState())) {
                        driverName.setText(cxPsShip.getDriverName());

                        driverName.setError(null);
                        driverName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.right_arrow, 0);
                        if (tSysUserInfo == null) {
                            tSysUserInfo = new TSysUserInfo();
                        }
                        tSysUserInfo.setUserId(cxBaseLine.getUserId() != null
                                && cxBaseLine.getUserId().length() > 0 ? Integer
                                .parseInt(cxBaseLine.getUserId()) : 0);
                        tSysUserInfo.setUserFullName(cxPsShip.getDriverName());
                    } else {
                        cxPsShip.setDriverId(null);
                    }

                    if (!"99".equals(cxPsShip.getPsUser1UserState())) {
                        psUserName1.setText(cxPsShip.getPsUserName1());
                    } else {
                        cxPsShip.setPsUserId1(null);
                    }

                    if (!"99".equals(cxPsShip.getPsUser2UserState())) {
                        psUserName2.setText(cxPsShip.getPsUserName2());
                    } else {
                        cxPsShip.setPsUserId2(null);
                    }

                    loadDetailData(cxBaseLine.getLineid());
                } else if (result instanceof TSysUserInfo) {
                    // userSelectType, set when the picker was opened, says which field this user
                    // fills.
                    switch (userSelectType) {
                        case 0: {//司机
                            tSysUserInfo = (TSysUserInfo) result;
                            driverName.setText(tSysUserInfo.getUserFullName());
                            driverName.setError(null);
                            driverName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    R.drawable.right_arrow, 0);
                            edited = true;
                        }
                        break;
                        case 1: {//送货员1
                            TSysUserInfo psUser = (TSysUserInfo) result;
                            psUserName1.setText(psUser.getUserFullName());
                            cxPsShip.setPsUserId1(StringUtil.IdForInt(psUser.getUserId().toString())); //类型转化
                            cxPsShip.setPsUserName1(psUser.getUserFullName());
                            edited = true;
                        }
                        break;
                        case 2: {//送货员2
                            TSysUserInfo psUser = (TSysUserInfo) result;
                            psUserName2.setText(psUser.getUserFullName());
                            cxPsShip.setPsUserId2(StringUtil.IdForInt(psUser.getUserId().toString()));
                            cxPsShip.setPsUserName2(psUser.getUserFullName());
                            edited = true;
                        }
                        break;
                    }
                } else if (result instanceof CkInfo) {
                    ck = (CkInfo) result;
                    ckName.setText(ck.getCkName());
                    ckName.setError(null);
                    ckName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.right_arrow, 0);
                    edited = true;
                } else if (result instanceof CxBaseCar) {
                    cxBaseCar = (CxBaseCar) result;
                    carNumber.setText(cxBaseCar.getCarnumber());
                    carNumber.setError(null);
                    carNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.right_arrow, 0);
                    edited = true;
                }
            } else if (requestCode == 95 && resultCode == 1) { // 添加行数据部分
                // A null intent (for example when the picker was cancelled) leaves the rows
                // unchanged.
                if (data == null) {
                    return;
                }
                ArrayList<KcBaseHp> listHp = (ArrayList<KcBaseHp>) data
                        .getSerializableExtra("KcBaseHpList");
                for (KcBaseHp tempHp : listHp) {
                    CxPsShipD tempPsShipD = new CxPsShipD();

                    tempPsShipD.setHpCode(tempHp.getHpCode());
                    tempPsShipD.setHpId(tempHp.getHpId());
                    tempPsShipD.setHpName(tempHp.getHpName());
                    tempPsShipD.setGgType(tempHp.getGgType());
                    tempPsShipD.setPackageUnit(tempHp.getPackageUnit());
                    tempPsShipD.setBarcode(tempHp.getBarcode());
                    tempPsShipD.setPackges(tempHp.getPackageNum());

                    cxPsShipDs.add(tempPsShipD);
                }
                edited = true;
                refreshMXListView();
            }

        } catch (Exception e) {
            Log.e("e", "", e);
        }
    }

    /**
     * Offline: first queues the shipdIds of the current rows into deleteIds, because the line's
     * goods will replace them, then loads those goods on a worker thread. Online: only passes the
     * line id to the remote service.
     */
    public void loadDetailData(Integer lineId) {
        if ("1".equals(getUserInfo().getIfOffLinePs())) {
            if (cxPsShipDs != null && cxPsShipDs.size() > 0) {
                // A comma is added only when earlier ids exist; then each id gets a trailing
                // comma, which is cut at the end. Starting from "" with rows "12" and "15" gives
                // "12,15,", then "12,15". Starting from "7" with rows that have no id gives "7,"
                // and then "7".
                deleteIds += TextUtils.isEmpty(deleteIds) ? "" : ",";
                for (CxPsShipD tempPsShipD : cxPsShipDs) {
                    if (!TextUtils.isEmpty(tempPsShipD.getShipdId())) {
                        deleteIds += tempPsShipD.getShipdId() + ",";
                    }
                }
                if (!TextUtils.isEmpty(deleteIds)) {
                    deleteIds = deleteIds.substring(0, deleteIds.length() - 1);
                }
            }

            new Thread(new FetchLineHpRunnable(getUserInfo().getOrgId(), "" + lineId)).start();
        } else {
            cxPsShipServiceImpl.loadDetailData("" + lineId);
        }
    }

    /**
     * ViewUtil.resetListViewHeight sizes the list view to its rows.
     */
    public void resetListViewHeight() {
        ViewUtil.resetListViewHeight(detailLV);
    }

    /**
     * Builds a new adapter each time, so the editable state given by statusCan is re-read after
     * every status change.
     */
    protected void refreshMXListView() {
        // The new adapter keeps the old one's delete list, so rows deleted before goods are added
        // or the line changes are still deleted on save. getList() empties it.
        List<String> deleteShipIds = adapter != null ? adapter.getDeleteShipIds() : new ArrayList<String>();
        adapter = new CxPsShiEditListOnOfflineAdapter(Acitivity_This,
                cxPsShipDs, statusCan("" + cxPsShip.getStatus()));
        adapter.setDeleteShipIds(deleteShipIds);
        detailLV.setAdapter(adapter);
        resetListViewHeight();
    }

    /**
     * Builds the object to save: a clone of cxPsShip with the header taken from the views and
     * helper entities, the create date set to now and the creator set to the current user. It also
     * appends the adapter's deleted row ids to this.deleteIds and shows the saving progress
     * dialog. Each caller closes that dialog on local success, in its catch, or in doRefresh for
     * remote calls.
     */
    private CxPsShip getNewInfo() throws Exception {

        CxPsShip info = (CxPsShip) ParamUtil.cloneObject(cxPsShip);
        String nowString = StringUtil.getCurrentDate();
        List<String> deleteIds = adapter.getDeleteShipIds();

        info.setOrgid(Integer.valueOf(getOrgId()));
        info.setPsUserId1(cxPsShip.getPsUserId1());
        info.setPsUserId2(cxPsShip.getPsUserId2());
        info.setPsUserName1(psUserName1.getText().toString());
        info.setPsUserName2(psUserName2.getText().toString());
        info.setShipDate(shipDate.getText().toString());
        info.setCreateDate(nowString);
        info.setDriverId(tSysUserInfo.getUserId());
        info.setDriverName(tSysUserInfo.getUserFullName());
        info.setCreateUserId(Integer.valueOf(getUserInfo().getUserId()));
        info.setCreateUserName(getUserInfo().getUserName());

        info.setCarId(cxBaseCar.getCarId());
        info.setLineId(cxBaseLine.getLineid());
        info.setCkId("" + ck.getCkId());

        info.setShipId(cxPsShip.getShipId());

        info.setReturnReason(cxPsShip.getReturnReason());

        // Overwrites the warehouse id set above and adds the name. A blank id text then falls back
        // to the user's default warehouse id.
        if (ck != null) {
            info.setCkId(ck.getCkId() + "");
            info.setCkName(ck.getCkName());
        }

        if (StringUtil.isBlank(info.getCkId())) {
            info.setCkId(getUserInfo().getCkId());
        }

        showProgressBarDialog("正在保存......");

        // Example: with deleteIds "12" and adapter ids ["20","21"], this gives "12,", then
        // "12,20,21,", and after the cut "12,20,21".
        if (deleteIds != null && deleteIds.size() > 0) {
            this.deleteIds += TextUtils.isEmpty(this.deleteIds) ? "" : ",";
            for (String s : deleteIds) {
                this.deleteIds += s + ",";
            }
            this.deleteIds = this.deleteIds.substring(0, this.deleteIds.length() - 1);
        }
        return info;
    }

    /**
     * Save, submit, check and uncheck each choose the local path (mServer, finished here) or the
     * remote path (saveOrUpdateAll, finished in doRefresh "cxpsship_save").
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_save:

                //检查数据
                if (!checkData()) {
                    return;
                }

                try {
                    if (getUserInfo().getIfOffLinePs().equals("1")
                            && !cxPsShip.isIfOnline()) {
                        // Java evaluates arguments left to right, so getNewInfo runs before
                        // deleteIds is read. The ids it appends are therefore part of what is
                        // saved.
                        CxPsShip resultShip = mServer.saveOrUpdateCxPsShip(getNewInfo(),
                                cxPsShipDs, deleteIds);
                        cxPsShip = resultShip;
                        shipDate.setText(resultShip.getShipDate());
                        // getList reloads the rows of the saved ship and clears both delete lists,
                        // so the same ids are not sent again.
                        getList();

                        intent = new Intent();
                        setResult(100, intent);
                        CxPsShiEditListOnOfflineAdapter.isUpdate = false;
                        edited = false;

                        refreshStatus();
                        showToast("保存成功！");
                        dismissProgressBarDialog();
                    } else {
                        cxPsShipServiceImpl.saveOrUpdateAll("cxpsship_save", SAVE, getNewInfo(),
                                cxPsShipDs, deleteIds);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    dismissProgressBarDialog();
                    showToast("保存失败！");
                }

                break;
            case R.id.btn_submit:

                if (!checkData()) {
                    return;
                }
                //跳到权限验证页面
                if (!Rights.isGranted("/cx/cxPsShip!submit.action*")) {
                    showToast("对不起！您没有提交的权限！");
                    return;
                }

                showMyConfirmDialog("提示", "提交后不可修改，您确定吗?", new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void clickOk(ConfirmDialog dialog) {
                        dialog.dismiss();
                        CxPsShip resultShip = null;
                        try {
                            if (getUserInfo().getIfOffLinePs().equals("1")
                                    && !cxPsShip.isIfOnline()) {
                                // These are set on cxPsShip before getNewInfo clones it, so the
                                // saved copy has status 1 and the submit user and date.
                                cxPsShip.setSubmitUserId(Integer.valueOf(getUserInfo().getUserId()));
                                cxPsShip.setSubmitDate(DateFunc.getNowString());
                                cxPsShip.setStatus(1);

                                resultShip = mServer.saveOrUpdateCxPsShip(getNewInfo(),
                                        cxPsShipDs, deleteIds);
                                cxPsShip = resultShip;
                                shipDate.setText(resultShip.getShipDate());
                                getList();

                                Intent intent = new Intent();
                                setResult(100, intent);
                                CxPsShiEditListOnOfflineAdapter.isUpdate = false;
                                edited = false;

                                refreshStatus();
                                showToast("保存成功！");
                                dismissProgressBarDialog();
                            } else {
                                // The remote path sends the ship with its current status and the
                                // SUBMIT action.
                                cxPsShipServiceImpl.saveOrUpdateAll("cxpsship_save", SUBMIT, getNewInfo(),
                                        cxPsShipDs, deleteIds);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissProgressBarDialog();
                            showToast("保存失败！");
                        }
                    }
                });

                break;

            case R.id.btn_check:
                // A user with the check right opens the dialog directly. Otherwise another user
                // with the right must enter a password. Their list is cached in userList, or
                // fetched locally (FetchCheckUserRunnable) or remotely ("havepurviewuser").
                if (Rights.isGranted("/cx/cxPsShip!check.action*")) {
                    check();
                } else {
                    if (userList.size() > 0) {
                        showHavePurviewUser();
                    } else {
                        showProgressBarDialog();
                        if ("1".equals(getUserInfo().getIfOffLinePs()))
                            new Thread(new FetchCheckUserRunnable(getUserInfo().getOrgId())).start();
                        else
                            cxPsShipServiceImpl.HavePurviewUser("/cx/cxPsShip!check.action*");
                    }
                }

                break;

            case R.id.btn_ifShow:
                Button btnIfShow = (Button) v;
                // Toggles the header table by reading the button's own label, "展开" or "收起".
                if ("展开".equals(btnIfShow.getText().toString())) {
                    findViewById(R.id.tl_kcuse).setVisibility(View.VISIBLE);
                    btnIfShow.setText("收起");
                } else {
                    findViewById(R.id.tl_kcuse).setVisibility(View.GONE);
                    btnIfShow.setText("展开");
                }

                break;
            case R.id.btn_uncheck:

                //跳到权限验证页面
                if (!Rights.isGranted("/cx/cxPsShip!return.action*")) {
                    showToast("对不起！您没有反审核的权限！");
                    return;
                }

                showMyConfirmDialog("提示", "您确定要反审核?", new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void clickOk(ConfirmDialog dialog) {
                        dialog.dismiss();
                        // A curstate of 3 or more blocks the uncheck. This is tested only after
                        // the user confirms.
                        if (cxPsShip.getCurstate() >= 3) {
                            showToast("已进行配送，不能反审核！");
                            return;
                        }
                        CxPsShip resultShip = null;
                        showProgressBarDialog();
                        try {
                            if ("1".equals(getUserInfo().getIfOffLinePs())
                                    && !cxPsShip.isIfOnline()) {

                                // Returns the document to an editable state: status -1, curstate
                                // 1, a fixed reason, and submit and check data cleared before it
                                // is saved.
                                cxPsShip.setStatus(-1);
                                cxPsShip.setCurstate(1);
                                cxPsShip.setReturnReason("反审核退回");
                                cxPsShip.setSubmitUserId(null);
                                cxPsShip.setSubmitDate(null);
                                cxPsShip.setCheckUserId(null);
                                cxPsShip.setCheckDate(null);


                                resultShip = mServer.saveOrUpdateCxPsShip(getNewInfo(), cxPsShipDs, deleteIds);
                                cxPsShip = resultShip;
                                shipDate.setText(resultShip.getShipDate());
                                getList();

                                Intent intent = new Intent();
                                setResult(100, intent);
                                CxPsShiEditListOnOfflineAdapter.isUpdate = false;
                                edited = false;

                                refreshStatus();
                                showToast("保存成功！");
                                dismissProgressBarDialog();
                            } else {
                                cxPsShipServiceImpl.saveOrUpdateAll("cxpsship_save", RETURN, getNewInfo(), cxPsShipDs, deleteIds);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            dismissProgressBarDialog();
                            showToast("保存失败！");
                        }
                    }
                });

                break;
        }
    }

    /**
     * Every remote answer passes through here. The progress dialog is closed first, then the
     * branch is chosen by msg.getRequestCode().
     */
    @Override
    public void doRefresh(BaseMessage msg) {
        dismissProgressBarDialog();
        if (msg.isSuccess()) {

            String requestCode = msg.getRequestCode();

            // Rows of the saved ship replace the current list.
            if (requestCode.equals("cxpsshipd_list")) {
                cxPsShipDs.clear();
                cxPsShipDs.addAll((List<CxPsShipD>) msg.getData());
                refreshMXListView();
            } else if (requestCode.equals("upload_cxpsship_data")) {
                //上传结果无需处理
            } else if (requestCode.equals("cxpsshipd_load_list")) {

                // Remote line goods: the ids of the current stored rows are added to the delete
                // list before the new goods replace them.
                List<String> deleteIds = null;

                if (adapter == null) {
                    deleteIds = new ArrayList<String>();
                } else {
                    deleteIds = adapter.getDeleteShipIds();
                }

                for (CxPsShipD tempPsShipD : cxPsShipDs) {
                    if (!Validation.isEmpty(tempPsShipD.getShipdId())) {
                        deleteIds.add(tempPsShipD.getShipdId());
                    }
                }

                cxPsShipDs.clear();
                cxPsShipDs.addAll((List<CxPsShipD>) msg.getData());
                refreshMXListView();

                // refreshMXListView() keeps the old adapter's list. This hands over the list made
                // above when there was no adapter yet.
                adapter.setDeleteShipIds(deleteIds);
            } else if (requestCode.equals("cxpsship_save")) {
                // The saved ship from the server replaces cxPsShip, its rows are reloaded and the
                // buttons follow the new status.
                showToast("操作成功");
                cxPsShip = (CxPsShip) msg.getData();
                shipDate.setText(cxPsShip.getShipDate());
                getList();
                setResult(100,
                        new Intent());

                refreshStatus();
                CxPsShiEditListOnOfflineAdapter.isUpdate = false;
                edited = false;

            } else if (requestCode.equals("havepurviewuser")) {
                userList.clear();
                userList.addAll((List<TSysUserInfo>) msg.getData());
                showHavePurviewUser();

            } else if (requestCode.equals("verifypwd")) {
                // A non-null user means the password was accepted, so the picker closes and the
                // check dialog opens.
                if ((TSysUserInfo) msg.getData() != null) {
                    userdialog.dismiss();
                    check();
                }

            } else if (requestCode.equals("kcLine_list")) {
                // Remote default or picked line. A null line or one with an empty id changes
                // nothing.
                cxBaseLine = (CxBaseLine) msg.getData();
                if (cxBaseLine == null || Validation.isEmpty(cxBaseLine.getLineid())) {
                    return;
                }
                lineName.setText(cxBaseLine.getLinename());
                edited = true;

                if (cxBaseCar == null) {
                    cxBaseCar = new CxBaseCar();
                }

                // The car is taken from the line under the same condition as in the offline paths.
                if (cxBaseLine.getInusestate().intValue() == 0 || cxPsShip.getCarId() == cxBaseLine
                        .getLineid()) {
                    cxBaseCar.setCarId(cxBaseLine.getCarId());
                    cxBaseCar.setCarnumber(cxBaseLine.getCarnumber());
                    carNumber.setText(cxBaseLine.getCarnumber());
                }

                cxPsShip.setPsUserId1(StringUtil.IdForInt(cxBaseLine.getPsUserId1()));
                cxPsShip.setPsUserId2(StringUtil.IdForInt(cxBaseLine.getPsUserId2()));
                psUserName1.setText(cxBaseLine.getPsUserName1() == null ? "" : cxBaseLine.getPsUserName1());
                psUserName2.setText(cxBaseLine.getPsUserName2() != null ? cxBaseLine.getPsUserName2() : "");

                driverName.setText(cxBaseLine.getUserName());
                if (tSysUserInfo == null) {
                    tSysUserInfo = new TSysUserInfo();
                }
                tSysUserInfo.setUserId(cxBaseLine.getUserId() != null
                        && cxBaseLine.getUserId().length() > 0 ? Integer
                        .parseInt(cxBaseLine.getUserId()) : 0);
                tSysUserInfo.setUserFullName(cxBaseLine.getUserName());

                loadDetailData(cxBaseLine.getLineid());
            }
        } else {
            //查看错误信息
            String errorMsg = "加载异常！" + msg.getMsg();

            // A false flag hides only this one failure toast and then restores the flag; the error
            // is still logged.
            if (ifShowFailMsg)
                showToast(errorMsg);
            else
                ifShowFailMsg = true;
            Log.e("error", errorMsg);
        }
    }

    /**
     * Collapses the header table once every required header text is filled, using the same fields
     * as checkData. If any is empty it returns without changes.
     */
    public void ifShowTable() {
        if (Validation.isEmpty(shipDate.getText().toString()))
            return;
        if (Validation.isEmpty(lineName.getText().toString()))
            return;
        if (Validation.isEmpty(carNumber.getText().toString()))
            return;
        if (Validation.isEmpty(driverName.getText().toString()))
            return;
        if ("1".equals(getUserInfo().getIfPsUser())) {
            if (Validation.isEmpty(psUserName1.getText().toString()))
                return;
        }
        if (Validation.isEmpty(ckName.getText().toString()))
            return;

        findViewById(R.id.tl_kcuse).setVisibility(View.GONE);
        ((Button) findViewById(R.id.btn_ifShow)).setText("展开");
        showToast("表头已收起，可点击展开按钮查看详细");
    }

    /**
     * Re-applies everything that depends on status: buttons, the date row click handler and the
     * adapter's editable flag.
     */
    public void refreshStatus() {
        hideShowBtn(cxPsShip.getStatus());

        onMyViewClick();

        refreshMXListView();
    }

    /**
     * Clears both delete lists, then reloads the rows of a saved ship: locally when offline and
     * not online, otherwise through the remote service. A ship with no shipId loads nothing.
     */
    public void getList() {
        deleteIds = "";
        if (adapter != null) {
            adapter.setDeleteShipIds(new ArrayList<String>());
        }
        if (cxPsShip.getShipId() != null) {
            if (getUserInfo().getIfOffLinePs().equals("1")
                    && !cxPsShip.isIfOnline()) {
                showProgressBarDialog();
                new Thread(new fetchShipDRunnable(getOrgId(), cxPsShip.getShipId())).start();
            } else {
                showProgressBarDialog();
                cxPsShipServiceImpl.getCxPsShipDs(cxPsShip.getShipId().toString());
            }
        }
    }

    public void hideShowBtn(Integer status) {
        // KcIfCheck "0" leaves the buttons as the layout defines them. Otherwise all four are
        // hidden and only those for the current status are shown.
        if ("0".equals(getUserInfo().getKcIfCheck())) {
            return;
        }
        btn_save.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        btnCheck.setVisibility(View.GONE);
        btnUncheck.setVisibility(View.GONE);

        // Status 0 or -1 shows save and submit, 1 shows check, 9 shows uncheck; any other status
        // shows none.
        if (status == 0 || status == -1) {
            btn_save.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            btnCheck.setVisibility(View.VISIBLE);
        } else if (status == 9) {
            btnUncheck.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks every empty required field, not only the first, so the user sees all errors at once.
     * Returns false if any field is empty.
     */
    private boolean checkData() {
        boolean ifCanSubmit = true;

        if (Validation.isEmpty(shipDate.getText().toString())) {
            shipDate.setError("装车日期不能为空!");
            ifCanSubmit = false;
        }
        if (Validation.isEmpty(lineName.getText().toString())) {
            lineName.setError("线路名称不能为空!");
            ifCanSubmit = false;
        }
        if (Validation.isEmpty(carNumber.getText().toString())) {
            carNumber.setError("车牌号码不能为空!");
            ifCanSubmit = false;
        }
        if (Validation.isEmpty(driverName.getText().toString())) {
            driverName.setError("司机名称不能为空!");
            ifCanSubmit = false;
        }
        if (Validation.isEmpty(ckName.getText().toString())) {
            ckName.setError("出货仓库不能为空!");
            ifCanSubmit = false;
        }
        //ifPsUser为1时需要输入配送员
        if ("1".equals(getUserInfo().getIfPsUser())) {
            if (Validation.isEmpty(psUserName1.getText().toString())) {
                psUserName1.setError("配送员一不能为空!");
                ifCanSubmit = false;
            }
        }

        return ifCanSubmit;
    }

    @Override
    public boolean isUpdate() {
        // Both returns give the value of edited, so a new, unsaved ship counts as updated only
        // after a change.
        if (Validation.isEmpty(cxPsShip.getShipId()) && !edited) {
            return false;
        }
        return edited;
    }

    /**
     * 动态扩展数组
     */
    public String[] expandArray(String[] srcArray, int newSize) {
        // Returns srcArray when it is already long enough. Otherwise it returns a new array of
        // newSize filled with nulls; srcArray's values are not copied.
        if (newSize <= srcArray.length) {
            return srcArray;
        } else {
            String[] newArray = new String[newSize];
            return newArray;
        }
    }

    /**
     * Builds matching arrays of ids and full names from userList. For two users, expandArray gives
     * two-slot arrays and the loop fills indexes 0 and 1. The dialog's OK sends the picked id and
     * password to VerifyPwd, and the answer arrives as "verifypwd".
     */
    public void showHavePurviewUser() {
        String[] splitusers = new String[0];
        String[] splituserName = new String[0];
        splitusers = expandArray(splitusers, userList.size());
        splituserName = expandArray(splituserName, userList.size());
        for (int i = 0; i < userList.size(); i++) {
            TSysUserInfo user = (TSysUserInfo) userList.get(i);
            splitusers[i] = "" + user.getUserId();
            splituserName[i] = user.getUserFullName();
        }

        new ConfirmUserDialog(this, splitusers, splituserName, new ConfirmUserDialog.DialogClickListener() {
            @Override
            public void clickOk(ConfirmUserDialog dialog, String userId, String pwd) {
                cxPsShipServiceImpl.VerifyPwd(userId, pwd);
                userdialog = dialog;
            }
        }).show();

    }

    /**
     * 审核 弹出框
     */
    public void check() {

        // Shows the approve or reject dialog. The reason field is visible only while "No" is
        // selected. OK saves the result, and after an approval on the local path it uploads the
        // saved ship.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final TextView returnReason;
        final LinearLayout reasonLayout;
        final RadioGroup ifCheck;
        LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.kc_kcsale_check_win, null);
        ifCheck = (RadioGroup) textEntryView.findViewById(R.id.ifCheck);
        returnReason = (TextView) textEntryView.findViewById(R.id.returnReason);

        reasonLayout = (LinearLayout) textEntryView.findViewById(R.id.reasonLayoutID);
        reasonLayout.setVisibility(View.INVISIBLE);

        ifCheck.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.check_No) {
                            reasonLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (checkedId == R.id.check_Yes) {
                                reasonLayout.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });

        builder.setView(textEntryView);

        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        int radioButtonId = ifCheck
                                .getCheckedRadioButtonId();
                        boolean yesornot = false;
                        if (radioButtonId == R.id.check_Yes) {
                            yesornot = true;
                        }

                        returnreason = returnReason.getText().toString();
                        try {
                            Field field = null;
                            // Below ANDROID_VERSION 10.0, the dialog's private "mShowing" flag is
                            // changed by reflection before dismiss. Set to false, dismiss leaves
                            // the dialog open so the user can type the missing reason; set to
                            // true, dismiss closes it. On newer versions the field is not touched.
                            if (ANDROID_VERSION < 10.0) {
                                field = dialog.getClass().getSuperclass()
                                        .getDeclaredField("mShowing");
                                field.setAccessible(true);
                            }
                            // Rejecting without a reason only shows a toast; nothing is saved.
                            if (!yesornot && Validation.isEmpty(returnreason)) {
                                Toast.makeText(getApplicationContext(),
                                        "请输入不通过原因", Toast.LENGTH_SHORT)
                                        .show();
                                // 让dialog持续显示。
                                if (ANDROID_VERSION < 10.0)
                                    field.set(dialog, false);
                                dialog.dismiss();

                            } else {

                                if (yesornot) {
                                    returnreason = "";
                                }

                                if (ANDROID_VERSION < 10.0)
                                    field.set(dialog, true);
                                dialog.dismiss();

                                CxPsShip resultShip = null;
                                try {
                                    // Approve gives status 9 and curstate 2; reject gives status
                                    // -1 and curstate 1. The check user and date are set either
                                    // way, before getNewInfo clones the ship.
                                    cxPsShip.setStatus(yesornot ? 9 : -1);
                                    cxPsShip.setCurstate(yesornot ? 2 : 1);
                                    cxPsShip.setReturnReason(returnreason);
                                    cxPsShip.setCheckUserId(Integer.valueOf(getUserInfo().getUserId()));
                                    cxPsShip.setCheckDate(DateFunc.getNowString());
                                    if (getUserInfo().getIfOffLinePs().equals("1")
                                            && !cxPsShip.isIfOnline()) {

                                        resultShip = mServer.saveOrUpdateCxPsShip(getNewInfo(), cxPsShipDs, deleteIds);
                                        cxPsShip = resultShip;
                                        shipDate.setText(resultShip.getShipDate());
                                        getList();

                                        Intent intent = new Intent();
                                        setResult(100, intent);
                                        CxPsShiEditListOnOfflineAdapter.isUpdate = false;
                                        edited = false;

                                        refreshStatus();
                                        showToast("保存成功！");
                                        dismissProgressBarDialog();

                                        //审核通过时，上传配送单信息
                                        if (cxPsShip.getStatus().intValue() == 9) {

                                            CxPsShip info1 = new CxPsShip();
                                            // Re-reads the ship and its rows from the local
                                            // database, so the upload sends what was stored rather
                                            // than the form values. The ship is read with the
                                            // fixed argument "0".
                                            Cursor cursor = mServer.fetchShip(cxPsShip.getShipId(), "0");
                                            if (cursor.moveToFirst()) {
                                                OfflineDBUtil.setCursorToObject(info1, cursor);
                                                cursor.close();

                                                List<CxPsShipD> cxPsShipDs1 = new ArrayList<CxPsShipD>();

                                                Cursor detailCursor = mServer.fetchShipDs(getOrgId(), cxPsShip.getShipId());
                                                if (detailCursor.moveToFirst()) {
                                                    do {
                                                        CxPsShipD tempDetail = new CxPsShipD();
                                                        OfflineDBUtil.setCursorToObject(tempDetail, detailCursor);
                                                        cxPsShipDs1.add(tempDetail);
                                                    } while (detailCursor.moveToNext());
                                                }
                                                // Cleared just before the upload, so a failed upload
                                                // shows no toast once.
                                                ifShowFailMsg = false;
                                                cxPsShipServiceImpl.uploadOfflineCxPsShipData(info1, cxPsShipDs1);
                                            }
                                        }

                                    } else {
                                        cxPsShipServiceImpl.saveOrUpdateAll(
                                                "cxpsship_save", yesornot ? CHECK_YES : CHECK_NO, getNewInfo(),
                                                cxPsShipDs, deleteIds);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    dismissProgressBarDialog();
                                    showToast("保存失败！");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // Sets "mShowing" to true before dismiss on older versions, so cancel always closes the
        // dialog even after a reject without a reason.
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (ANDROID_VERSION < 10.0) {
                                Field field = dialog.getClass()
                                        .getSuperclass()
                                        .getDeclaredField("mShowing");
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
     * The compound += casts back to int after each addition, so the total truncates step by step.
     * Rows of 1.5 and 1.5 give 1, then 2 (not 3).
     */
    public void setHpcount() {
        int hpCount = 0;
        for (CxPsShipD temp : cxPsShipDs) {
            hpCount += temp.getSlPackage();
        }
        this.hpCount.setText("装车合计 " + hpCount);
    }
}
