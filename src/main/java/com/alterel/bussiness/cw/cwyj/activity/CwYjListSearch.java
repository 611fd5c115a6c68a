/*
 * Collects filter values for a list, namely a typed wldwName, a status code, an ifStop code, a
 * start and end date and a user from TSysUserInfoSelectActivity, and hands them back to the screen
 * that opened it. onCreate wires up the pickers and then fills every field from the extras of the
 * starting intent. selectJBR opens the user picker, whose answer arrives in onActivityResult.
 * search packs the current values under the same extra keys and finishes with result code 100.
 * Status and ifStop are kept as codes in fields and in the pickers' tags, and the two ValToName
 * helpers turn those codes back into labels for display.
 */
package com.alterel.bussiness.cw.cwyj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

public class CwYjListSearch extends BaseActivity{

    /**
     * Request code for the user picker; onActivityResult ignores results that do not carry it.
     */
    public static final int REQUEST_CODE_SELECTJBR = 99;

    private EditText wldwName;

    private SpinnerTextView statusSPTV;

    private String status;

    /**
     * Labels for the status picker; each index pairs with the code at the same index in
     * ARR_STATUS_VALUE, so the two arrays must keep the same length and order.
     */
    private static final String[] ARR_STATUS = { "全部", "未提交", "已提交","已审核", "退回"};
    /**
     * Codes sent back to the caller; the empty string pairs with the first label.
     */
    private static final String[] ARR_STATUS_VALUE = {"", "0", "1", "9", "-1"};

    private SpinnerTextView dateSPTV;

    private TextView startDateBaseTV;

    private TextView endDateBaseTV;

    private SpinnerTextView ifStopSPTV;

    private String ifStop;

    /**
     * Label and code pairs for the ifStop picker, kept in step by index just like the status
     * arrays.
     */
    private static final String[] ARR_STOP = { "全部", "启用", "禁用"};
    private static final String[] ARR_STOP_VALUE = {"", "0", "1"};

    private TextView jbrUserIdTV;
    private String userId;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cw_yj_list_search);
        wldwName = (EditText) this.findViewById(R.id.et_search_khName);

        statusSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_status);
        dateSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_date);
        ifStopSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_ifStop);
        startDateBaseTV = (TextView) findViewById(R.id.tv_search_startdatebase);
        endDateBaseTV = (TextView) findViewById(R.id.tv_search_enddatebase);
        jbrUserIdTV = (TextView) findViewById(R.id.jbrUserId);

        setDateView(startDateBaseTV);
        setDateView(endDateBaseTV);

        // No reference to the helper is kept; it is built only for what it does to the three views
        // passed in.
        new DateSpinSelectUtil(Acitivity_This, dateSPTV, startDateBaseTV, endDateBaseTV);

        statusSPTV.setArrayContent(ARR_STATUS);
        statusSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {

            @Override
            public void OnSingleChoiceClick(View v, int which) {
                // which is the picked position, so choosing the label at index 3 stores the code
                // "9" in both the tag and the field.
                statusSPTV.setTag(ARR_STATUS_VALUE[which]);
                status = ARR_STATUS_VALUE[which];
            }

        });

        ifStopSPTV.setArrayContent(ARR_STOP);
        ifStopSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {

            @Override
            public void OnSingleChoiceClick(View v, int which) {
                ifStopSPTV.setTag(ARR_STOP_VALUE[which]);
                ifStop = ARR_STOP_VALUE[which];
            }

        });

        ((View)jbrUserIdTV.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener sits on the parent of the user text view, so a tap anywhere on that
                // row opens the picker.
                selectJBR(jbrUserIdTV);
            }
        });

        String wldwNameStr = (String) CwYjListSearch.this.getIntent().getSerializableExtra("wldwName");
        String ifStopStr = (String) CwYjListSearch.this.getIntent().getSerializableExtra("ifStop");
        String jbrUserIdStr = (String) CwYjListSearch.this.getIntent().getSerializableExtra("jbrUserId");
        String jbrUserNameStr = (String) CwYjListSearch.this.getIntent().getSerializableExtra("jbrUserName");
        // This local shadows the status field, which is why the field is assigned through
        // this.status below.
        String status = (String) CwYjListSearch.this.getIntent().getSerializableExtra("status");
        String startDateBase = (String) CwYjListSearch.this.getIntent().getSerializableExtra("startDateBase");
        String endDateBase = (String) CwYjListSearch.this.getIntent().getSerializableExtra("endDateBase");

        wldwName.setText(wldwNameStr);

        this.ifStop = ifStopStr;
        // A missing extra leaves the tag as "" but the field as null.
        ifStopSPTV.setTag(ifStopStr == null ? "" : ifStopStr);
        jbrUserIdTV.setText(jbrUserNameStr);
        this.userId = jbrUserIdStr;
        this.userName = jbrUserNameStr;
        statusSPTV.setTag(status == null ? "" : status);
        this.status = status;
        startDateBaseTV.setText(startDateBase);
        endDateBaseTV.setText(endDateBase);
        // ifStopValToName(null) returns an empty label, while an extra of "" shows the first
        // label.
        ifStopSPTV.setText(ifStopValToName(this.ifStop));
        statusSPTV.setText(statusValToName(this.status));
    }

    public void selectJBR(View v) {
        // The View argument is not used; the picked user comes back through onActivityResult.
        Intent intent = new Intent(Acitivity_This, TSysUserInfoSelectActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECTJBR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only result code 100 is taken, so a cancelled picker leaves the earlier user in place.
        if (requestCode == REQUEST_CODE_SELECTJBR
                && resultCode == 100) {
            // A null intent, a missing extra or an extra of another type throws here and is only
            // logged.
            try {
                TSysUserInfo resultObj = (TSysUserInfo) data.getSerializableExtra("tSysUserInfo");
                jbrUserIdTV.setText(resultObj.getUserFullName());
                // Appending "" turns the id into the String form sent as jbrUserId.
                this.userId =  resultObj.getUserId() + "";
                this.userName = resultObj.getUserFullName();
            } catch (Exception e) {
                Log.e("e", "", e);
            }
        }
    }

    public void search(View v) {
        Intent itn = new Intent();
        // status and ifStop stay null if neither an extra nor a picker choice set them; the three
        // text values come from the views.
        itn.putExtra("status", this.status);
        itn.putExtra("ifStop", this.ifStop);
        itn.putExtra("wldwName", wldwName.getText().toString());
        itn.putExtra("startDateBase", startDateBaseTV.getText().toString());
        itn.putExtra("endDateBase", endDateBaseTV.getText().toString());
        itn.putExtra("jbrUserId", this.userId);
        itn.putExtra("jbrUserName", this.userName);
        // The caller has to check for code 100. The keys match those read in onCreate, so passing
        // these extras back in restores the same filters.
        CwYjListSearch.this.setResult(100, itn);
        finish();
    }

    /**
     * Scans ARR_STATUS_VALUE in order and calls equals on the constant, so a null argument does
     * not throw and just matches nothing. For example "1" returns the label at index 2, and a null
     * or unknown code returns "".
     */
    private String statusValToName(String status) {
        for (int i = 0; i < ARR_STATUS_VALUE.length; i++) {
            String statusVal = ARR_STATUS_VALUE[i];
            if (statusVal.equals(status)) return ARR_STATUS[i];
        }

        return "";
    }

    /**
     * Same lookup for ifStop: "0" gives the label at index 1, and a null or unknown code gives "".
     */
    private String ifStopValToName(String ifStop) {
        for (int i = 0; i < ARR_STOP_VALUE.length; i++) {
            String ifStopVal = ARR_STOP_VALUE[i];
            if (ifStopVal.equals(ifStop)) return ARR_STOP[i];
        }

        return "";
    }
}
