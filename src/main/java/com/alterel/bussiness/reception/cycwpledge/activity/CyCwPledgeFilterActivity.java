/*
 * Lets the user choose filter criteria for the pledge list and hands them back to the caller as a
 * result. onCreate prefills fields from the Intent extras sent by CyCwPledgeActivity.filter and
 * requests the user list for the operator picker. It also sets up a spinner of preset time ranges
 * that fill the start and end date texts. Picking an operator in the SelectDialog stores that
 * user's id, and the date picker listeners update year, month and day fields that are formatted
 * into the date texts. filter(View) packs the current values into an Intent and finishes with
 * result code 100, which the list screen treats as apply.
 */
package com.alterel.bussiness.reception.cycwpledge.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cycwpledge.service.CyCwPledgeService;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.DateSelectUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.customerview.dialog.SelectDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class CyCwPledgeFilterActivity extends BaseActivity {
    private CyCwPledgeService service = new CyCwPledgeService(this);

    private TextView operUserName;
    private EditText customerName;
    private TextView startDate;
    private TextView endDate;
    private Spinner timeSpinner;

    private String arg;//选择的时间段
    /**
     * Id of the chosen operator. It starts from the Intent extra and is replaced when a user is
     * picked in showCKDialog, while the operUserName view holds only the display text.
     */
    private String operUserId;

    /**
     * Start-date picker state; the ...2 fields hold the same for the end date. Months from
     * Calendar and DatePicker count from 0, and updateDisplay1 adds 1 when formatting.
     */
    private int mYear1;
    private int mMonth1;
    private int mDay1;
    private int mYear2;
    private int mMonth2;
    private int mDay2;

    /**
     * Candidates for the operator picker; null until doRefresh receives the "tsysuserinfo_list"
     * reply.
     */
    private List<TSysUserInfo> tSysUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reception_cycwpledge_filter);
        operUserName = (TextView) findViewById(R.id.operUserName);
        customerName = (EditText) findViewById(R.id.customerName);
        startDate = (TextView) findViewById(R.id.startDate);
        endDate = (TextView) findViewById(R.id.endDate);
        timeSpinner = (Spinner) findViewById(R.id.timeSpinner);

        List<Map<String, String>> timelist = new ArrayList<Map<String, String>>();
        Map<String, String> timemap = new HashMap<String, String>();

        // The prefill runs before the spinner and listeners are set up, so the text fields first
        // show the caller's last criteria.
        setfilterText();

        // 查询收款人列表
        getTSysUserInfo();
        findViewById(R.id.operUserName).setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {
                        try {
                            // Opens the operator picker; an exception while building the dialog is
                            // printed and the click then does nothing.
                            showCKDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        // Each row pairs a label shown through "text1" with a "value" entry. The listener uses the
        // row position instead, so arg takes 0 to 7 in list order, and the "value" entries are not
        // read in this class.
        timemap = new HashMap<String, String>();
        timemap.put("text1", "日期");
        timemap.put("value", "0");
        timelist.add(timemap);

        timemap = new HashMap<String, String>();
        timemap.put("text1", "今日");
        timemap.put("value", "1");
        timelist.add(timemap);

        timemap = new HashMap<String, String>();
        timemap.put("text1", "昨日");
        timemap.put("value", "2");
        timelist.add(timemap);

        timemap = new HashMap<String, String>();
        timemap.put("text1", "本周");
        timemap.put("value", "3");
        timelist.add(timemap);

        timemap = new HashMap<String, String>();
        timemap.put("text1", "本月");
        timemap.put("value", "4");
        timelist.add(timemap);

        timemap = new HashMap<String, String>();
        timemap.put("text1", "上月");
        timemap.put("value", "7");
        timelist.add(timemap);

        timemap = new HashMap<String, String>();
        timemap.put("text1", "本季");
        timemap.put("value", "5");
        timelist.add(timemap);

        timemap = new HashMap<String, String>();
        timemap.put("text1", "本年");
        timemap.put("value", "6");
        timelist.add(timemap);

        SimpleAdapter timeAdapter = new SimpleAdapter(
                Acitivity_This,
                timelist,
                android.R.layout.simple_spinner_item,
                new String[] { "text1" },
                new int[] { android.R.id.text1 });
        timeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeSpinner.setAdapter(timeAdapter);
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                parent.setVisibility(View.VISIBLE);
                // The position is stored as text; for example, the fourth row gives "3". This text
                // is passed back so the next visit can restore the selection.
                arg = position + "";
                // Row 0 means no preset range, so both dates are cleared for manual entry. Every
                // other row takes its start and end text from elements 0 and 1 of
                // DateSelectUtil.selected(position).
                if (position == 0) {
                    startDate.setText("");
                    endDate.setText("");
                } else {
                    startDate
                            .setText(DateSelectUtil.selected(position)[0]);
                    endDate.setText(DateSelectUtil.selected(position)[1]);
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A non-empty arg from the caller restores the previously chosen range; otherwise arg
        // keeps whatever value it holds at this point.
        String argExtra = getIntent().getStringExtra("arg");
        if (!Validation.isEmpty(argExtra)) {
            arg = argExtra;
        }
        timeSpinner.setSelection(StringUtil.txtToInt(arg));

        String StartDtText = startDate.getText().toString();
        String EndDtText = endDate.getText().toString();
        String[] startParts;
        String[] endParts;

        Calendar c = Calendar.getInstance();

        // Date text, when present, must split on "-" into three integer parts (year, month, day),
        // or Integer.parseInt throws NumberFormatException. The month is taken as written, whereas
        // the Calendar fallback gives a month counted from 0.
        if (!Validation.isEmpty(StartDtText)) {
            startParts = StartDtText.split("-");
            mYear1 = Integer.parseInt(startParts[0]);
            mMonth1 = Integer.parseInt(startParts[1]);
            mDay1 = Integer.parseInt(startParts[2]);
        } else {
            // Without date text, the picker state starts from today's date.
            mYear1 = c.get(Calendar.YEAR);
            mMonth1 = c.get(Calendar.MONTH);
            mDay1 = c.get(Calendar.DAY_OF_MONTH);
        }

        if (!Validation.isEmpty(EndDtText)) {
            endParts = EndDtText.split("-");
            mYear2 = Integer.parseInt(endParts[0]);
            mMonth2 = Integer.parseInt(endParts[1]);
            mDay2 = Integer.parseInt(endParts[2]);
        } else {
            mYear2 = c.get(Calendar.YEAR);
            mMonth2 = c.get(Calendar.MONTH);
            mDay2 = c.get(Calendar.DAY_OF_MONTH);
        }

        setDateView(startDate);
        setDateView(endDate);
    }

    /**
     * 定义DatePickerDialog的回调函数updateDisplay
     * */
    private void updateDisplay1() {
        // Formats the date as year-month-day with a trailing space, shifting the zero-based month
        // by one; for example, month index 2 shows as 3.
        StringBuilder s = new StringBuilder().append(mYear1).append("-")
                .append(mMonth1 + 1).append("-").append(mDay1).append(" ");
        startDate.setText(s);
        // A non-empty start date from the caller replaces the text just formatted, so a picked
        // date is overwritten whenever the caller supplied one.
        String startDateExtra = getIntent().getStringExtra("startDate");
        if (!Validation.isEmpty(startDateExtra)) {
            startDate.setText(startDateExtra);
        }
    }

    private void updateDisplay2() {
        StringBuilder s = new StringBuilder().append(mYear2).append("-")
                .append(mMonth2 + 1).append("-").append(mDay2).append(" ");
        endDate.setText(s);
        // The same override applies to the end date when the caller passed one.
        String endDateExtra = getIntent().getStringExtra("endDate");
        if (!Validation.isEmpty(endDateExtra)) {
            endDate.setText(endDateExtra);
        }
    }

    /**
     * 定义DatePickerDialog类的成员变量onDateSet(日期设置对话框
     * */
    private DatePickerDialog.OnDateSetListener mDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Stores the picked start date and redraws it; monthOfYear counts from 0.
            mYear1 = year;
            mMonth1 = monthOfYear;
            mDay1 = dayOfMonth;
            updateDisplay1();
        }
    };
    private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Stores the picked end date and redraws it, with the same zero-based month.
            mYear2 = year;
            mMonth2 = monthOfYear;
            mDay2 = dayOfMonth;
            updateDisplay2();
        }
    };

    public void setfilterText() {
        Intent intent = getIntent();
        // operUserId is taken even when empty, so an unchanged filter passes the previous id back.
        operUserId = intent.getStringExtra("operUserId");
        String customerName1 = intent.getStringExtra("customerName");
        String operUserName1 = intent.getStringExtra("operUserName");
        if(!Validation.isEmpty(customerName1)){
            customerName.setText(customerName1);
        }
        if(!Validation.isEmpty(operUserName1)){
            operUserName.setText(operUserName1);
        }
    }
    public void showCKDialog() {
        // The dialog lists tSysUserInfo by its "userFullName" field and returns the chosen entry
        // from getResult().
        new SelectDialog(Acitivity_This, "收款人列表", tSysUserInfo,
                "userFullName", new ConfirmDialog.DialogClickListener() {
            @Override
            public void clickOk(ConfirmDialog dialog) {
                TSysUserInfo tSysUserInfo = (TSysUserInfo) dialog
                        .getResult();
                operUserName.setText(tSysUserInfo
                        .getUserFullName());
                // The id is converted to text so it can travel as a string extra.
                operUserId = tSysUserInfo.getUserId() + "";
            }
        }).show();
    }
    // 查询收款人列表
    public void getTSysUserInfo() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // The reply is handled in doRefresh under the same request code.
        service.getList("tsysuserinfo_list", list, TSysUserInfo.class);
    }
    @Override
    public void doRefresh(BaseMessage msg) {
        dismissProgressBarDialog();
        if (msg.isSuccess()) {
            String requestCode = msg.getRequestCode();

            if (requestCode.equals("tsysuserinfo_list")) {
                tSysUserInfo = (List<TSysUserInfo>) msg.getData();
            }
        } else {
            // Any failed reply shows the server message as a toast.
            showToast("加载异常!" + msg.getMsg());
        }
    }
    public void filter(View v) {
        Intent intent = new Intent();

        // Keys match those read in CyCwPledgeActivity.onActivityResult. Blank text fields are sent
        // as empty strings, and operUserId stays null when no operator was passed in or picked.
        intent.putExtra("operUserId", operUserId);
        intent.putExtra("customerName",  customerName.getText().toString());
        intent.putExtra("startDate",  startDate.getText().toString());
        intent.putExtra("endDate",  endDate.getText().toString());
        intent.putExtra("operUserName",  operUserName.getText().toString());
        intent.putExtra("arg",  arg);

        // Result code 100 is the only value the list screen acts on for this request.
        setResult(100, intent);
        finish();
    }
}
