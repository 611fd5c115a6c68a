/*
 * Implements a search-criteria form for offline delivery records, launched for a result: onCreate
 * fills every control from the launching intent's extras, and search() returns the edited criteria
 * under the same keys with result code 100. Each picker row opens either a shared
 * CommonSelectionActivity (request code 7) or a type-specific select screen, depending on the
 * user's offline flag. onActivityResult writes each returned pick into both a label and the id and
 * name fields. search() later reads those fields and the text views, so the intent keys read in
 * onCreate and written in search must stay in step.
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

public class CxPsDeliverySearchListOnOfflineActivity extends BaseActivity {
    private EditText wldwName;
    // 查询状态显示和返回值对应
    private SpinnerTextView searchStatusSPTV;
    private SpinnerTextView searchDateSPTV;
    private SpinnerTextView psTypeSPTV;
    private SpinnerTextView payTypeSPTV;

    private TextView startDate;
    private TextView endDate;
    private TextView lineid;
    private TextView lineid2;
    private TextView driverUserId;
    private TextView khflId;
    private SpinnerTextView ifMoveConSpinner;

    /**
     * Each label array is paired by index with its VALUE array, so both arrays must keep the same
     * length and order; index 0 of the status, psType and payType pairs maps to the empty-string
     * code.
     */
    private static final String[] ARR_STATUS = {"全部", "未提交", "已提交", "已审核", "退回"};
    private static final String[] ARR_STATUS_VALUE = {"", "0", "1", "9", "-1"};

    private static final String[] ARR_PSTYPE = {"全部", "装车配送", "新增配送"};
    private static final String[] ARR_PSTYPE_VALUE = {"", "0", "1"};

    private static final String[] ARR_PAYTYPE = {"全部", "日结", "定期"};
    private static final String[] ARR_PAYTYPE_VALUE = {"", "0", "1"};


    /**
     * Unlike the other three pairs, this one has no empty-string code, so a null or unknown moveIf
     * shows as a blank label.
     */
    private static final String[] ARR_MOVECON = {"当前数据", "历史数据", "全部数据"};
    private static final String[] ARR_MOVECON_VALUE = {"0","1","-1"};
    /**
     * These hold the chosen codes that search() returns, not the display labels; each stays null
     * until a spinner choice or an intent extra sets it.
     */
    private String status;
    private String psType;

    /**
     * Request codes for the non-offline line, second-line and user pickers; the category picker
     * uses 0 and the shared offline picker uses 7, both as literals.
     */
    final public static int REQUEST_CODE_SELECTLINE = 93;
    final public static int REQUEST_CODE_SELECTLINE2 = 95;
    final public static int REQUEST_CODE_SELECTJBR = 99;
    private KcBaseKhfl khfl;
    private String payType;
    /**
     * Starts at "0", but onCreate overwrites it with the "moveIf" extra, which may be null.
     */
    private String moveIf = "0";
    /**
     * Set just before the shared picker opens for a line, because both line rows send the same
     * ParamType.Line and the result alone cannot tell which row asked.
     */
    private boolean selectingLine2;

    /**
     * Binds the views, wires the spinners and picker rows, then restores the previous criteria
     * passed in by the caller.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cx_ps_cxpsdelivery_list_search);
        wldwName = (EditText) findViewById(R.id.et_search_khName);
        ifMoveConSpinner = (SpinnerTextView) findViewById(R.id.ifMoveConSpinner);
        searchStatusSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_status);
        searchDateSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_date);
        psTypeSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_psType);
        payTypeSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_payType);
        startDate = (TextView) findViewById(R.id.tv_search_startdatebase);
        endDate = (TextView) findViewById(R.id.tv_search_enddatebase);
        lineid = (TextView) findViewById(R.id.lineid);
        lineid2 = (TextView) findViewById(R.id.lineid2);
        driverUserId = (TextView) findViewById(R.id.driverUserId);
        khflId = (TextView) findViewById(R.id.flId);
        this.setDateView(startDate);
        this.setDateView(endDate);

        searchStatusSPTV.setArrayContent(ARR_STATUS);

        searchStatusSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {

            @Override
            public void OnSingleChoiceClick(View v, int position) {
                // Index lookup turns the clicked label into its code; for example, position 3
                // stores "9" as both tag and status.
                searchStatusSPTV.setTag(ARR_STATUS_VALUE[position]);
                status = ARR_STATUS_VALUE[position];
            }
        });
        ifMoveConSpinner.setArrayContent(ARR_MOVECON);

        ifMoveConSpinner.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {

            @Override
            public void OnSingleChoiceClick(View v, int position) {
                ifMoveConSpinner.setTag(ARR_MOVECON_VALUE[position]);
                moveIf = ARR_MOVECON_VALUE[position];
            }
        });
        psTypeSPTV.setArrayContent(ARR_PSTYPE);

        psTypeSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {

            @Override
            public void OnSingleChoiceClick(View v, int position) {
                psTypeSPTV.setTag(ARR_PSTYPE_VALUE[position]);
                psType = ARR_PSTYPE_VALUE[position];
            }
        });

        payTypeSPTV.setArrayContent(ARR_PAYTYPE);

        payTypeSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {

            @Override
            public void OnSingleChoiceClick(View v, int position) {
                payTypeSPTV.setTag(ARR_PAYTYPE_VALUE[position]);
                payType = ARR_PAYTYPE_VALUE[position];
            }
        });
        // Links the date spinner to the start and end date views so a range choice can fill them.
        new DateSpinSelectUtil(Acitivity_This, searchDateSPTV, startDate,
                endDate);

        ((View) driverUserId.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectJBR(driverUserId);
            }
        });

        ((View) lineid.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLine(lineid);
            }
        });

        ((View) lineid2.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLine2(lineid2);
            }
        });

        ((View) khflId.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectKhFl(khflId);
            }
        });


        // These locals shadow the fields and views of the same names, which is why the assignments
        // below use this. to reach the fields.
        String psType = (String) getIntent().getSerializableExtra("psType");
        String status = (String) getIntent().getSerializableExtra("status");
        String startDate = (String) getIntent().getSerializableExtra("startDate");
        String endDate = (String) getIntent().getSerializableExtra("endDate");
        String wldwName = (String) getIntent().getSerializableExtra("wldwName");
        String lineId = (String) getIntent().getSerializableExtra("lineid");
        String lineId2 = (String) getIntent().getSerializableExtra("lineid2");
        String driverUserId = (String) getIntent().getSerializableExtra("driverUserId");
        String lineName = (String) getIntent().getSerializableExtra("lineName");
        String lineName2 = (String) getIntent().getSerializableExtra("lineName2");
        String driverUserName = (String) getIntent().getSerializableExtra("driverUserName");
        String flName = (String) getIntent().getSerializableExtra("flName");
        String flId = (String) getIntent().getSerializableExtra("flId");

        String payType = (String) getIntent().getSerializableExtra("payType");
        this.payType = payType;
         // This assignment replaces the "0" default, so moveIf is null when the caller sends no
         // "moveIf" extra.
         moveIf = (String) getIntent().getSerializableExtra("moveIf");

        this.flId = flId;
        this.flName = flName;
        this.lineName = lineName;
        this.lineName2 = lineName2;
        this.userName = driverUserName;

        this.khflId.setText(flName);
        this.wldwName.setText(wldwName);
        this.startDate.setText(startDate);
        this.endDate.setText(endDate);
        this.lineid.setText(lineName);
        this.lineid2.setText(lineName2);
        this.driverUserId.setText(driverUserName);
        this.lineId = lineId;
        this.lineId2 = lineId2;
        this.userId = driverUserId;
        this.status = status;
        this.psType = psType;

        // A null code becomes an empty tag; the ValToName helpers return "" for null because
        // equals(null) never matches a value in the arrays.
        this.psTypeSPTV.setTag(psType == null ? "" : psType);
        this.psTypeSPTV.setText(psTypeValToName(psType));

        this.payTypeSPTV.setTag(payType == null ? "" : payType);
        this.payTypeSPTV.setText(payTypeValToName(payType));

        this.searchStatusSPTV.setTag(status == null ? "" : status);
        this.searchStatusSPTV.setText(statusValToName(status));

        this.ifMoveConSpinner.setTag(moveIf == null ? "" : moveIf);
        this.ifMoveConSpinner.setText(moveIfValToName(moveIf));
        // 用户启用数据转移时显示该筛选项
        if ("1".equals(""+this.getUserInfo().getIfMoveCon())){
            findViewById(R.id.ifMoveCon_rowId).setVisibility(View.VISIBLE);
            findViewById(R.id.ifMoveCon_View).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Opens a user picker, using the shared offline selection screen when the offline flag is "1"
     * and the regular user selector otherwise.
     */
    public void selectJBR(View view) {
        if("1".equals(getUserInfo().getIfOffLinePs())){
            gotoSelectionActivity(CommonSelectionParams.ParamType.User);
            return;
        }
        Intent intent = new Intent(Acitivity_This,TSysUserInfoSelectActivity.class);
        intent.putExtra("position","1");
        startActivityForResult(intent, REQUEST_CODE_SELECTJBR);
    }

    /**
     * The shared picker gets the pick type plus the user's organization id as its one extra
     * parameter; its reply always comes back under request code 7 and is sorted by the returned
     * object's type.
     */
    private void gotoSelectionActivity(CommonSelectionParams.ParamType usertype) {
        Intent intent = new Intent(Acitivity_This, CommonSelectionActivity.class);
        String orgId = getUserInfo().getOrgId();
        String[] extraParamValue = {orgId};
        CommonSelectionParams commonSelectionParams = new CommonSelectionParams(usertype,extraParamValue);
        intent.putExtra(CommonSelectionParams.TAG,commonSelectionParams);
        startActivityForResult(intent, 7);
    }

    /**
     * Clears selectingLine2 only on the offline path; the regular path tells the two line rows
     * apart by request code instead.
     */
    public void selectLine(View view) {
        if("1".equals(getUserInfo().getIfOffLinePs())){
            selectingLine2 = false;
            gotoSelectionActivity(CommonSelectionParams.ParamType.Line);
            return;
        }
        Intent intent = new Intent(Acitivity_This, CxBaseLineSelectActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECTLINE);
    }

    public void selectLine2(View view) {
        if("1".equals(getUserInfo().getIfOffLinePs())){
            selectingLine2 = true;
            gotoSelectionActivity(CommonSelectionParams.ParamType.Line);
            return;
        }
        Intent intent = new Intent(Acitivity_This, CxBaseLineSelectActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECTLINE2);
    }

    /**
     * Uses request code 0 on the regular path, which onActivityResult handles as the category
     * result.
     */
    public void selectKhFl(View view) {
        if("1".equals(getUserInfo().getIfOffLinePs())){
            gotoSelectionActivity(CommonSelectionParams.ParamType.KhFl);
            return;
        }
        Intent intent = new Intent(this, KcBaseKhflSelectActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Current picks for category, both lines and the user; search() returns these, and
     * onActivityResult or the intent extras in onCreate set them.
     */
    String flId;
    String flName;
    String lineId;
    String lineId2;
    String lineName;
    String lineName2;
    String userId;
    String userName;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == REQUEST_CODE_SELECTLINE) {
                // Any other result code, such as a cancel, leaves the earlier selection in place.
                if (resultCode != 100) {
                    return;
                }
                CxBaseLine cxBaseLine = (CxBaseLine) data.getSerializableExtra("cxBaseLine");

                lineid.setText(cxBaseLine.getLinename());
                lineId = cxBaseLine.getLineid() + "";
                lineName = cxBaseLine.getLinename();
            } else if (requestCode == REQUEST_CODE_SELECTLINE2) {
                if (resultCode != 100) {
                    return;
                }
                CxBaseLine cxBaseLine = (CxBaseLine) data.getSerializableExtra("cxBaseLine");

                lineid2.setText(cxBaseLine.getLinename());
                lineId2 = cxBaseLine.getLineid() + "";
                lineName2 = cxBaseLine.getLinename();
            } else if (requestCode == REQUEST_CODE_SELECTJBR) {
                if (resultCode != 100) {
                    return;
                }
                TSysUserInfo tSysUserInfo = (TSysUserInfo) data.getSerializableExtra("tSysUserInfo");

                driverUserId.setText(tSysUserInfo.getUserFullName());
                userId = tSysUserInfo.getUserId() + "";
                userName = tSysUserInfo.getUserFullName();
            }else if(requestCode == 0){
                if (resultCode != 100) {
                    return;
                }
                // This branch keeps the picked object in the khfl field; the offline branch below
                // uses a local of the same name instead.
                khfl = (KcBaseKhfl) data.getSerializableExtra("kcBaseKhfl");

                khflId.setText(khfl.getFlName() + "");
                flId = khfl.getFlId() + "";
                flName = khfl.getFlName();
            }else if(requestCode == 7) {
                if(resultCode != Activity.RESULT_OK) return;
                // The branch is chosen by the runtime type of the returned object, not by the
                // request, so a result of any other type is ignored.
                Serializable serializable = data.getSerializableExtra("result");
                // In this branch a line result is written to the line field whose picker was
                // opened last.
                if(serializable instanceof CxBaseLine){
                    CxBaseLine cxBaseLine = (CxBaseLine) serializable;

                    if (selectingLine2) {
                        lineid2.setText(cxBaseLine.getLinename());
                        lineId2 = cxBaseLine.getLineid() + "";
                        lineName2 = cxBaseLine.getLinename();
                    } else {
                        lineid.setText(cxBaseLine.getLinename());
                        lineId = cxBaseLine.getLineid() + "";
                        lineName = cxBaseLine.getLinename();
                    }
                }else if(serializable instanceof TSysUserInfo){
                    TSysUserInfo tSysUserInfo = (TSysUserInfo) serializable;

                    driverUserId.setText(tSysUserInfo.getUserFullName());
                    userId = tSysUserInfo.getUserId() + "";
                    userName = tSysUserInfo.getUserFullName();
                }else if(serializable instanceof KcBaseKhfl){
                    KcBaseKhfl khfl = (KcBaseKhfl) serializable;

                    khflId.setText(khfl.getFlName() + "");
                    flId = khfl.getFlId() + "";
                    flName = khfl.getFlName();
                }
            }
        } catch (Exception e) {
            Log.e("e","",e);
        }

    }

    /**
     * Returns the criteria to the caller with result code 100 and closes the form. The text fields
     * are read from the views at this point, while the codes and pick ids come from the fields,
     * which stay null if nothing was chosen or passed in.
     */
    public void search(View view) {

        Intent intent = new Intent();

        intent.putExtra("status", status);
        intent.putExtra("wldwName", this.wldwName.getText().toString());
        intent.putExtra("startDate", this.startDate.getText().toString());
        intent.putExtra("endDate", this.endDate.getText().toString());


        intent.putExtra("lineid", lineId);
        intent.putExtra("lineid2", lineId2);
        intent.putExtra("driverUserId", userId);

        intent.putExtra("lineName", lineName);
        intent.putExtra("lineName2", lineName2);
        intent.putExtra("driverUserName", userName);
        intent.putExtra("flId", flId);
        intent.putExtra("psType", psType);
        intent.putExtra("flName", flName);
        intent.putExtra("payType", payType);
        intent.putExtra("moveIf", moveIf);
        this.setResult(100, intent);
        finish();
    }

    /**
     * Starts the add screen without asking for a result, so this form is not updated when that
     * screen closes.
     */
    public void add(View view){
        Intent intent = new Intent(this,CxPsDeliveryAddOnOfflineActivity.class);
        startActivity(intent);
    }

    /**
     * Does a linear search of the code array and returns the label at the same index; for example,
     * "-1" returns the fifth label. A null or unknown code returns an empty string.
     */
    private  String statusValToName(String val){
        for (int i = 0; i < ARR_STATUS_VALUE.length; i++) {
            if(ARR_STATUS_VALUE[i].equals(val)){
                return ARR_STATUS[i];
            }

        }
        return "";
    }
    /**
     * Maps "0", "1" and "-1" to the first, second and third labels; any other value, including
     * null and the empty string, gives "".
     */
    private  String moveIfValToName(String val){
        for (int i = 0; i < ARR_MOVECON_VALUE.length; i++) {
            if(ARR_MOVECON_VALUE[i].equals(val)){
                return ARR_MOVECON[i];
            }

        }
        return "";
    }
    private  String psTypeValToName(String val){
        for (int i = 0; i < ARR_PSTYPE_VALUE.length; i++) {
            if(ARR_PSTYPE_VALUE[i].equals(val)){
                return ARR_PSTYPE[i];
            }

        }
        return "";
    }

    private  String payTypeValToName(String val){
        for (int i = 0; i < ARR_PAYTYPE_VALUE.length; i++) {
            if(ARR_PAYTYPE_VALUE[i].equals(val)){
                return ARR_PAYTYPE[i];
            }

        }
        return "";
    }

}
