/*
 * Builds a search-filter screen for delivery records and sends the chosen filters back to the
 * screen that opened it. onCreate first fills the form from the launching Intent's extras, so
 * earlier choices reappear. Each spinner maps the label the user picks to the code value at the
 * same index in its paired array. Line, driver and customer category are chosen on other screens,
 * and onActivityResult writes those results into the shared id and name fields. search() packs
 * every field into a result Intent with code 100 and finishes, and the Intent uses the same keys
 * that onCreate reads.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.bussiness.kc.kcbasekhfl.activity.KcBaseKhflSelectActivity;
import com.alterel.bussiness.kc.kcbasekhfl.entity.KcBaseKhfl;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness_offline.cxps.basedata.activity.CommonSelectionActivity;
import com.alterel.bussiness_offline.cxps.basedata.entity.CommonSelectionParams;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

import java.io.Serializable;

public class SuperDistancePsListSearchActivity extends BaseActivity {
    /** 搜索状态 **/
    private SpinnerTextView searchStatusSPTV;

    private static final String[] ARR_STATUS = {"全部", "未提交", "已提交", "已审核", "退回"};

    /**
     * Runs parallel to ARR_STATUS: the label at index i is sent back as the code at index i, so
     * picking index 3 stores "9". The empty string is the "all" choice. Both arrays must keep the
     * same length and order, or the click handler and statusValToName will pair the wrong entries.
     */
    private static final String[] ARR_STATUS_VALUE = {"", "0", "1", "9", "-1"};

    /** 配送类型 **/
    private SpinnerTextView psTypeSPTV;

    private static final String[] ARR_PSTYPE = {"全部", "装车配送", "新增配送"};

    /**
     * Holds the code for each ARR_PSTYPE label at the same index, with "" meaning all types.
     */
    private static final String[] ARR_PSTYPE_VALUE = {"", "0", "1"};

    /** 付款类型 **/
    private SpinnerTextView payTypeSPTV;

    private static final String[] ARR_PAYTYPE = {"全部", "日结", "定期"};

    /**
     * Holds the code for each ARR_PAYTYPE label at the same index, with "" meaning all payment
     * types.
     */
    private static final String[] ARR_PAYTYPE_VALUE = {"", "0", "1"};

    /** 范围 **/
    private SpinnerTextView ifMoveConSpinner;

    private static final String[] ARR_MOVECON = {"当前数据", "历史数据", "全部数据"};

    /**
     * Unlike the other spinners, the scope has no empty option: "-1" selects all data, and "0" is
     * the initial value held in moveIf.
     */
    private static final String[] ARR_MOVECON_VALUE = {"0", "1", "-1"};

    /**
     * Starts at "0", but onCreate overwrites it with the "moveIf" extra. If the launcher did not
     * send that extra, it becomes null and stays null unless the user picks a scope.
     */
    private String moveIf = "0";

    /** 距离 **/
    private SpinnerTextView distanceSPTV;

    private static final String[] ARR_DISTANCE = {"全部", "100米以外","100米以内", "无坐标", "100米以外和无坐标"};

    /**
     * Holds the code for each ARR_DISTANCE label by index, so the last label (index 4) is sent as
     * "3".
     */
    private static final String[] ARR_DISTANCE_VALUE = {"", "0", "1", "2","3"};

    /** 搜索日期 **/
    private SpinnerTextView searchDateSPTV;

    /** 查询条件包含的组件 **/
    private EditText wldwName;

    /**
     * These views only show names. The matching ids are kept in lineId and userId, because a name
     * alone cannot be sent back as a filter.
     */
    private TextView driverUserId, lineid;

    /**
     * Set only by the non-offline category screen (request code 0). The offline selector path
     * writes flId and flName directly and leaves this field untouched.
     */
    private KcBaseKhfl khfl;

    private TextView startDate;

    private TextView endDate;

    private TextView khflId;

    /**
     * Hold the selected code values, not labels. They are null until restored from the Intent or
     * chosen in a spinner, and search() sends them back as they are.
     */
    private String status, psType,payType,distance;

    /**
     * The id/name pairs for line, driver and category. Both values are restored from the Intent
     * and replaced together whenever a selection result arrives.
     */
    String lineId, userId, lineName, userName, flId, flName;

    /**
     * onActivityResult also dispatches on request codes 99, 0 and 7, so all four codes must stay
     * distinct.
     */
    public static final int REQUEST_CODE_SELECTLINE = 93;

    public static final int REQUEST_CODE_SELECTJBR = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_ps_super_distance_search);

        // 基本信息
        wldwName = (EditText) findViewById(R.id.et_search_khName);

        // 查询条件
        ifMoveConSpinner = (SpinnerTextView) findViewById(R.id.ifMoveConSpinner);
        searchStatusSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_status);
        searchDateSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_date);
        psTypeSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_psType);
        payTypeSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_payType);
        distanceSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_distance);
        startDate = (TextView) findViewById(R.id.tv_search_startdatebase);
        endDate = (TextView) findViewById(R.id.tv_search_enddatebase);
        lineid = (TextView) findViewById(R.id.lineid);
        driverUserId = (TextView) findViewById(R.id.driverUserId);
        khflId = (TextView) findViewById(R.id.flId);
        // 设置创建日期开始日期和结束日期
        setDateView(startDate);
        setDateView(endDate);

        // 状态
        searchStatusSPTV.setArrayContent(ARR_STATUS);
        // The handler stores the code both as the view's tag and in the field. search() reads only
        // the field.
        searchStatusSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
            @Override
            public void OnSingleChoiceClick(View view, int which) {
                searchStatusSPTV.setTag(ARR_STATUS_VALUE[which]);
                status = ARR_STATUS_VALUE[which];
            }
        });

        // 距离
        distanceSPTV.setArrayContent(ARR_DISTANCE);
        distanceSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
            @Override
            public void OnSingleChoiceClick(View view, int which) {
                distanceSPTV.setTag(ARR_DISTANCE_VALUE[which]);
                distance = ARR_DISTANCE_VALUE[which];
            }
        });

        // 数据范围
        ifMoveConSpinner.setArrayContent(ARR_MOVECON);
        ifMoveConSpinner.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
            @Override
            public void OnSingleChoiceClick(View view, int which) {
                ifMoveConSpinner.setTag(ARR_MOVECON_VALUE[which]);
                moveIf = ARR_MOVECON_VALUE[which];
            }
        });

        //配送
        psTypeSPTV.setArrayContent(ARR_PSTYPE);
        psTypeSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
            @Override
            public void OnSingleChoiceClick(View view, int which) {
                psTypeSPTV.setTag(ARR_PSTYPE_VALUE[which]);
                psType = ARR_PSTYPE_VALUE[which];
            }
        });
        //付款
        payTypeSPTV.setArrayContent(ARR_PAYTYPE);
        payTypeSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
            @Override
            public void OnSingleChoiceClick(View view, int which) {
                payTypeSPTV.setTag(ARR_PAYTYPE_VALUE[which]);
                payType = ARR_PAYTYPE_VALUE[which];
            }
        });
        // 快速选择日期
        new DateSpinSelectUtil(Acitivity_This, searchDateSPTV, startDate, endDate);

        ((View) driverUserId.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectJBR(driverUserId);
            }
        });

        ((View) lineid.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLine(SuperDistancePsListSearchActivity.this.lineid);

            }
        });

        ((View) khflId.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectKhFl(SuperDistancePsListSearchActivity.this.khflId);
            }
        });

        //显示原先的数据
        String psType = (String) getIntent().getSerializableExtra("psType");
        String status = (String) getIntent().getSerializableExtra("status");
        String startDate = (String) getIntent().getSerializableExtra("startDate");
        String endDate = (String) getIntent().getSerializableExtra("endDate");
        String wldwName = (String) getIntent().getSerializableExtra("wldwName");
        String lineid = (String) getIntent().getSerializableExtra("lineid");
        String driverUserId = (String) getIntent().getSerializableExtra("driverUserId");
        String lineNmae = (String) getIntent().getSerializableExtra("lineName");
        String driverUserName = (String) getIntent().getSerializableExtra("driverUserName");
        String flName = (String) getIntent().getSerializableExtra("flName");
        String flId = (String) getIntent().getSerializableExtra("flId");
        String payType = (String) getIntent().getSerializableExtra("payType");
        String distance = (String) getIntent().getSerializableExtra("distance");
        moveIf = (String) getIntent().getSerializableExtra("moveIf");

        // Both the category id and name are restored, so searching without reselecting sends the
        // previous category back unchanged.
        this.flId = flId;
        this.flName = flName;

        khflId.setText(flName);
        this.wldwName.setText(wldwName);
        this.startDate.setText(startDate);
        this.endDate.setText(endDate);
        this.lineid.setText(lineNmae);
        this.driverUserId.setText(driverUserName);
        // Ids come only from the Intent, not from the displayed text, so the ids sent back stay
        // paired with the names shown.
        lineId = lineid;
        userId = driverUserId;
        this.lineName = lineNmae;
        this.userName = driverUserName;
        this.status = status;
        this.psType = psType;
        this.payType = payType;
        // A null code becomes an empty tag, which is the same tag the "all" option would set.
        this.psTypeSPTV.setTag(psType==null?"":psType);
        this.psTypeSPTV.setText(psTypeValToName(psType));
        this.payTypeSPTV.setTag(payType==null?"":payType);
        this.payTypeSPTV.setText(payTypeValToName(payType));
        this.searchStatusSPTV.setTag(status==null?"":status);
        this.searchStatusSPTV.setText(statusValToName(status));
        this.distanceSPTV.setTag(distance==null?"":distance);
        this.distanceSPTV.setText(distanceValToName(distance));
        this.distance = distance;
        // If moveIf is null, the tag is empty and the label is "", because no scope value is the
        // empty string.
        this.ifMoveConSpinner.setTag(moveIf==null?"":moveIf);
        this.ifMoveConSpinner.setText(moveIfValToName(moveIf));

    }

    /**
     * 选择司机
     */
    public void selectJBR(View view) {
        // When the user's offline flag is "1", the generic selector is used (request code 7).
        // Otherwise the dedicated user picker opens with request code 99 and an extra "position"
        // of "1".
        if ("1".equals(getUserInfo().getIfOffLinePs())) {
            gotoSelectionActivity(CommonSelectionParams.ParamType.User);
        } else {
            Intent intent = new Intent(Acitivity_This, TSysUserInfoSelectActivity.class);
            intent.putExtra("position", "1");
            startActivityForResult(intent, REQUEST_CODE_SELECTJBR);
        }
    }

    /**
     * Sends the selection type and an array holding only the current user's org id. Every caller
     * uses request code 7, so onActivityResult tells line, user and category apart by the runtime
     * type of the returned object.
     */
    private void gotoSelectionActivity(CommonSelectionParams.ParamType type) {
        Intent intent = new Intent(Acitivity_This, CommonSelectionActivity.class);
        CommonSelectionParams params = new CommonSelectionParams(
                type,
                new String[]{getUserInfo().getOrgId()}
        );
        intent.putExtra(CommonSelectionParams.TAG, params);
        startActivityForResult(intent, 7);
    }


    public void selectLine(View view) {
        // Follows the same offline switch as selectJBR. Online selection returns under
        // REQUEST_CODE_SELECTLINE (93).
        if ("1".equals(getUserInfo().getIfOffLinePs())) {
            gotoSelectionActivity(CommonSelectionParams.ParamType.Line);
        } else {
            Intent intent = new Intent(Acitivity_This, CxBaseLineSelectActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECTLINE);
        }
    }

    /**
     * 跳转到客户分类选择界面
     */
    public void selectKhFl(View v) {
        // The online category picker uses request code 0, which onActivityResult matches
        // explicitly.
        if ("1".equals(getUserInfo().getIfOffLinePs())) {
            gotoSelectionActivity(CommonSelectionParams.ParamType.KhFl);
        } else {
            startActivityForResult(new Intent(this, KcBaseKhflSelectActivity.class), 0);
        }
    }

    @Override
    /*** requestCode======请求码，当获取多页面返回数据时进行区分 resultCode====数据内容返回码，当获取不同数据时进行区分*/
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception here, such as a cast failure or null data with a matching code, is only
        // logged, so the previous selection stays in place.
        try {
            if (requestCode == REQUEST_CODE_SELECTLINE) {
                // 判断结果码是否为要处理的数据
                if (resultCode == 100) {
                    CxBaseLine cxBaseLine = (CxBaseLine) data.getSerializableExtra("cxBaseLine");
                    this.lineid.setText(cxBaseLine.getLinename());
                    // Concatenating with "" turns the returned line id into the String form that
                    // search() sends back.
                    this.lineId = "" + cxBaseLine.getLineid();
                    this.lineName = cxBaseLine.getLinename();
                }
            } else if (requestCode == REQUEST_CODE_SELECTJBR) {
                if (resultCode == 100) {
                    TSysUserInfo tSysUserInfo = (TSysUserInfo) data.getSerializableExtra("tSysUserInfo");
                    this.driverUserId.setText(tSysUserInfo.getUserFullName());
                    this.userId = "" + tSysUserInfo.getUserId();
                    this.userName = tSysUserInfo.getUserFullName();
                }
            } else if (requestCode == 0) {
                if (resultCode == 100) {
                    this.khfl = (KcBaseKhfl) data.getSerializableExtra("kcBaseKhfl");
                    this.khflId.setText("" + this.khfl.getFlName());
                    this.flId = "" + this.khfl.getFlId();
                    this.flName = this.khfl.getFlName();
                }
            }else if (requestCode == 7){
                //设置灵活选择结果
                if(resultCode== Activity.RESULT_OK){
                    Serializable obj = data.getSerializableExtra("result");

                    // A returned object of any other type matches no branch and is ignored without
                    // error.
                    if (obj instanceof CxBaseLine) {
                        CxBaseLine cxBaseLine = (CxBaseLine) obj;
                        this.lineid.setText(cxBaseLine.getLinename());
                        this.lineId = "" + cxBaseLine.getLineid();
                        this.lineName = cxBaseLine.getLinename();
                    }else if (obj instanceof TSysUserInfo) {
                        TSysUserInfo tSysUserInfo = (TSysUserInfo) obj;
                        this.driverUserId.setText(tSysUserInfo.getUserFullName());
                        this.userId = "" + tSysUserInfo.getUserId();
                        this.userName = tSysUserInfo.getUserFullName();
                    }else if (obj instanceof KcBaseKhfl) {
                        KcBaseKhfl khfl = (KcBaseKhfl) obj;
                        this.khflId.setText("" + khfl.getFlName());
                        this.flId = "" + khfl.getFlId();
                        this.flName = khfl.getFlName();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("e", "", e);
        }
    }

    /**
     * 搜索按钮回调
     *
     * @param v
     */
    public void search(View v) {
        Intent intent = new Intent();
        // The keys mirror those read in onCreate. Feeding these extras back when reopening this
        // screen therefore restores the same form.
        intent.putExtra("status", status);
        intent.putExtra("wldwName", wldwName.getText().toString());
        // The dates are read from the views' text at search time, so any changes made through the
        // date spinner are included.
        intent.putExtra("startDate", startDate.getText().toString());
        intent.putExtra("endDate", endDate.getText().toString());
        intent.putExtra("lineid", lineId);
        intent.putExtra("driverUserId", userId);
        intent.putExtra("lineName", lineName);
        intent.putExtra("driverUserName", userName);
        intent.putExtra("flId",flId);
        intent.putExtra("psType",psType);
        intent.putExtra("flName",flName);
        intent.putExtra("payType",payType);
        intent.putExtra("moveIf",moveIf);
        intent.putExtra("distance",distance);

        // Returns result code 100 with the filter Intent and closes this screen.
        this.setResult(100, intent);
        finish();
    }

    /**
     * Opens the add-delivery screen without waiting for a result, so nothing it does changes the
     * filters here.
     */
    public void add(View v){
        Intent intent =new Intent(this, CxPsDeliveryAddOnOfflineActivity.class);
        startActivity(intent);
    }

    /**
     * Searches the value array in order and returns the label at the first match. For example, "3"
     * matches index 4 and returns the fifth label. A null or unknown value returns "".
     */
    private String distanceValToName(String val) {
        for (int v = 0; v < ARR_DISTANCE_VALUE.length; v++) {
            if (ARR_DISTANCE_VALUE[v].equals(val)) {
                return ARR_DISTANCE[v];
            }
        }
        return "";
    }

    /**
     * Maps a status code to its label by index, for example "9" to the fourth label. An unknown
     * code or null returns "".
     */
    private String statusValToName(String val) {
        for (int v = 0; v < ARR_STATUS_VALUE.length; v++) {
            if (ARR_STATUS_VALUE[v].equals(val)) {
                return ARR_STATUS[v];
            }
        }
        return "";
    }

    /**
     * Maps a scope code to its label by index, so "-1" gives the third label. A null moveIf
     * returns "".
     */
    private String moveIfValToName(String val) {
        for (int v = 0; v < ARR_MOVECON_VALUE.length; v++) {
            if (ARR_MOVECON_VALUE[v].equals(val)) {
                return ARR_MOVECON[v];
            }
        }
        return "";
    }

    /**
     * Maps a delivery-type code to its label by index. The empty code gives the first ("all")
     * label, and an unknown code or null returns "".
     */
    private String psTypeValToName(String val) {
        for (int v = 0; v < ARR_PSTYPE_VALUE.length; v++) {
            if (ARR_PSTYPE_VALUE[v].equals(val)) {
                return ARR_PSTYPE[v];
            }
        }
        return "";

    }

    /**
     * Maps a payment-type code to its label by index, for example "1" to the third label.
     * Unmatched input returns "".
     */
    private String payTypeValToName(String val) {
        for (int v = 0; v < ARR_PAYTYPE_VALUE.length; v++) {
            if (ARR_PAYTYPE_VALUE[v].equals(val)) {
                return ARR_PAYTYPE[v];
            }
        }
        return "";
    }

}
