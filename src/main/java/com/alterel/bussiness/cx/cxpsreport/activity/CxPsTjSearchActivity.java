/*
 * Collects the filters for the delivery statistics screens and hands them back to the caller.
 * onCreate reads the current filter values from the launching intent's extras. findViews then
 * wires the views and shows or hides rows according to the "typeName" extra. Line, driver and
 * category choices come from selector activities started for a result, and they land in view tags
 * or in the flId, flName and hpflId fields. search packs every value into a result intent under
 * the same extra names it read them from, so the caller can pass them straight back on the next
 * launch.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.bussiness.kc.kcbasehpfl.activity.KcBaseHpflSelectActivity;
import com.alterel.bussiness.kc.kcbasehpfl.entity.KcBaseHpfl;
import com.alterel.bussiness.kc.kcbasekhfl.activity.KcBaseKhflSelectActivity;
import com.alterel.bussiness.kc.kcbasekhfl.entity.KcBaseKhfl;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

public class CxPsTjSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Display labels for the move-data spinner. ARR_MOVECON_VALUE holds the code at the same
     * index, so picking 历史数据 (index 1) yields "1".
     */
    private static final String[] ARR_MOVECON = {"当前数据", "历史数据", "全部数据"};
    private static final String[] ARR_MOVECON_VALUE = {"0","1","-1"};

    /**
     * Labels for the customer enabled/disabled spinner, matched by index to ARR_STOP_IF_VALUE: 启用
     * (index 1) maps to "0" and 禁用 (index 2) maps to "1".
     */
    private static final String[] ARR_STOP_IF = {"全部", "启用", "禁用"};
    private static final String[] ARR_STOP_IF_VALUE = {"","0","1"};


    private SpinnerTextView ifMoveConSpinner;
    private SpinnerTextView khStopIfSpinner;
    private String typeName = "";
    //为"Y"时不能选择配送工
    private String NoSelectDriver = "";
    /**
     * Move-data code returned as the "moveIf" extra. onCreate replaces this default with the
     * incoming extra, which is null if the caller did not supply it.
     */
    private String moveIf = "0";

    /**
     * Follows the same pattern as moveIf, for the customer stop filter returned as "khStopIf".
     */
    private String khStopIf="0";
    private EditText rstNameEt;
    private TextView driverTv, lineNameTv, lineNameTv2, startDateTv, endDateTv,  khFlId, hpFlId;
    private View rstTr, hpTr, driverTr, lineTr, lineV, rstV, hpV, driverV, lineTr2, lineV2;
    private SpinnerTextView   dateSptv;
    private EditText hpNameEt;

    /**
     * Category ids and name chosen in the selectors: flId and flName for the customer class,
     * hpflId for the goods class. They are kept in fields rather than view tags, and search
     * returns them as they are.
     */
    private String hpflId;
    private String flId;
    private String flName;

    /**
     * Sent as the "position" extra when the driver selector opens. findViews sets it to 2 for
     * "psy" and to 9 for "ywy"; for every other type it stays 1.
     */
    private Integer position = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_cxpsdelireport_cxpsdelireport_search);

        Intent intent = this.getIntent();

        // These extras are read before findViews runs because findViews branches on typeName and
        // NoSelectDriver.
        typeName = intent.getStringExtra("typeName");
        NoSelectDriver = intent.getStringExtra("NoSelectDriver");
        moveIf = intent.getStringExtra("moveIf");
        khStopIf = intent.getStringExtra("khStopIf");


        findViews();

        // Names go into view text and ids go into view tags. search reads both back, so a name and
        // its id must be set together.
        rstNameEt.setText(intent.getStringExtra("wldwName"));
        driverTv.setText(intent.getStringExtra("driverName"));  //配送工
        driverTv.setTag(intent.getStringExtra("driver"));
        lineNameTv.setText(intent.getStringExtra("lineName"));
        lineNameTv2.setText(intent.getStringExtra("lineName2"));
        lineNameTv.setTag(intent.getStringExtra("lineId"));
        lineNameTv2.setTag(intent.getStringExtra("lineId2"));
        startDateTv.setText(intent.getStringExtra("startDate"));
        endDateTv.setText(intent.getStringExtra("endDate"));
        hpNameEt.setText(intent.getStringExtra("hpName"));

        // The customer class row shows only the name, while the id is kept in flId for the result.
        khFlId.setText(intent.getStringExtra("flName"));
        flId = intent.getStringExtra("flId");
        flName = intent.getStringExtra("flName");
        hpflId = intent.getStringExtra("hpflId");

    }

    /**
     * initialize
     */
    private void findViews() {
        rstNameEt = (EditText) findViewById(R.id.et_rst_name); //客户
        ifMoveConSpinner = (SpinnerTextView) findViewById(R.id.ifMoveConSpinner ); //是否查移库
        khStopIfSpinner = (SpinnerTextView) findViewById(R.id.khStopIf ); //禁用状态
        hpNameEt = (EditText) findViewById(R.id.et_hpname); //产品
        lineNameTv = (TextView) findViewById(R.id.tv_linename); //线路
        lineNameTv2 = (TextView)  findViewById(R.id.tv_linename2); //第二线路
        driverTv = (TextView) findViewById(R.id.tv_driver); //配送工
        startDateTv = (TextView) findViewById(R.id.tv_search_startdatebase);
        endDateTv = (TextView) findViewById(R.id.tv_search_enddatebase);
        khFlId =   (TextView) findViewById(R.id.flId);
        hpFlId =  (TextView) findViewById(R.id.hpflId);

        rstTr = findViewById(R.id.tr_rst);
        rstV = findViewById(R.id.v_rst);
        hpTr = findViewById(R.id.tr_hp);
        hpV = findViewById(R.id.v_hp);
        driverTr = findViewById(R.id.tr_driver);
        driverV = findViewById(R.id.v_driver);
        lineTr = findViewById(R.id.tr_line);
        lineTr2 = findViewById(R.id.tr_line2);
        lineV = findViewById(R.id.v_line);
        lineV2 = findViewById(R.id.v_line2);

        dateSptv = (SpinnerTextView) findViewById(R.id.sptv_search_date);// 日期

        lineNameTv.setOnClickListener(this);
        lineNameTv2.setOnClickListener(this);

        // The listener is attached to the parent of the category text, so tapping anywhere in that
        // row opens the selector.
        View khFlView = (View) khFlId.getParent();
        khFlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectKhFl(khFlId);
            }
        });

        View hpFlView = (View) hpFlId.getParent();
        hpFlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectHpFlId(hpFlId);
            }
        });

        // When NoSelectDriver is "Y", the driver text gets no click listener, so the driver keeps
        // the value passed in.
        if(!"Y".equals(NoSelectDriver)){ //不查配送工
            driverTv.setOnClickListener(this);
        }


        setDateView(startDateTv);
        setDateView(endDateTv);
        new DateSpinSelectUtil(Acitivity_This, dateSptv, startDateTv, endDateTv);

        Log.e("typeName",typeName);

        Log.e("typeName",""+ "2".equals(typeName));
        // For customer statistics ("kh"), the goods row is hidden and the customer class and
        // enabled-state rows are shown. Every other type first hides the customer, goods and both
        // line rows, then shows again only the rows that type needs.
        if ("kh".equals(typeName)) { //客户统计，查询是否禁用
            hpTr.setVisibility(View.GONE);
            hpV.setVisibility(View.GONE);
            //客户分类
            findViewById(R.id.khFlTR).setVisibility(View.VISIBLE);
            findViewById(R.id.view_fiId).setVisibility(View.VISIBLE);

            findViewById(R.id.v_kh_stopIf).setVisibility(View.VISIBLE);
            findViewById(R.id.tr_kh_stopIf).setVisibility(View.VISIBLE);
            khStopIfSpinner.setArrayContent(ARR_STOP_IF);
            khStopIfSpinner.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
                @Override
                public void OnSingleChoiceClick(View v, int position)
                {
                    khStopIfSpinner.setTag(ARR_STOP_IF_VALUE[position]);
                }
            });
            // The spinner tag holds the code and the text holds its label. A null khStopIf becomes
            // an empty tag, and stopIfValToName(null) gives an empty label because no entry equals
            // null.
            khStopIfSpinner.setTag(khStopIf == null ? "":khStopIf);
            khStopIfSpinner.setText(stopIfValToName(khStopIf));

        } else {
            rstTr.setVisibility(View.GONE);
            rstV.setVisibility(View.GONE);
            hpTr.setVisibility(View.GONE);
            hpV.setVisibility(View.GONE);
            lineTr.setVisibility(View.GONE);
            lineTr2.setVisibility(View.GONE);
            lineV.setVisibility(View.GONE);
            lineV2.setVisibility(View.GONE);

            // Types "2" and "sjhp" both show the goods name row and the customer class row again.
            if ("2".equals(typeName)) {
                hpTr.setVisibility(View.VISIBLE);
                hpV.setVisibility(View.VISIBLE);

                //客户分类
                findViewById(R.id.khFlTR).setVisibility(View.VISIBLE);

            }else if ("sjhp".equals(typeName)) { // 司机货品统计
                hpTr.setVisibility(View.VISIBLE);
                hpV.setVisibility(View.VISIBLE);

                //客户分类
                findViewById(R.id.khFlTR).setVisibility(View.VISIBLE);

            }else if ("psy".equals(typeName)) { //配送员统计

                //货品分类
                findViewById(R.id.hpFlTR).setVisibility(View.VISIBLE);
                TextView textview = (TextView) findViewById(R.id.text_name);
                textview.setText("配送员");
                position = 2;

            }else if ("xl".equals(typeName)) { //线路查询
                // Line statistics show only the first line row and hide the driver row; the second
                // line row stays hidden.
                lineTr.setVisibility(View.VISIBLE);
                lineV.setVisibility(View.VISIBLE);
                driverTr.setVisibility(View.GONE);
                driverTv.setVisibility(View.GONE);
            }else if ("ywy".equals(typeName)) { //业务员统计
                TextView textview = (TextView) findViewById(R.id.text_name);
                textview.setText("业务主管");
                position = 9;
            }
        }

        // The move-data spinner always gets its labels and listener. Its row is shown and its tag
        // seeded only when the logged-in user's ifMoveCon is "1". The ""+ prefix turns the field
        // into text, so it can be compared with "1" whatever its type.
        this.ifMoveConSpinner.setArrayContent(ARR_MOVECON);
        this.ifMoveConSpinner.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
            @Override
            public void OnSingleChoiceClick(View v, int position)
            {
                ifMoveConSpinner.setTag(ARR_MOVECON_VALUE[position]);
            }
        });
        if("1".equals(""+getUserInfo().getIfMoveCon())){
            findViewById(R.id.ifMoveCon_rowId).setVisibility(View.VISIBLE);
            findViewById(R.id.ifMoveCon_View).setVisibility(View.VISIBLE);
            ifMoveConSpinner.setTag(moveIf == null ? "":moveIf);
            ifMoveConSpinner.setText(moveIfValToName(moveIf));
        }



    }




    /**
     * Returns every filter as extras and closes the form.
     */
    public void search(View view)
    {
        Intent returnIntent = new Intent();
        // The spinner tags hold the selected codes, set either while the form was built or when
        // the user picked an entry.
        moveIf=this.ifMoveConSpinner.getTag().toString();
        khStopIf=this.khStopIfSpinner.getTag().toString();
        returnIntent.putExtra("wldwName", rstNameEt.getText().toString());  //客户
        returnIntent.putExtra("hpName", hpNameEt.getText().toString()); //货品
        // A missing tag, such as a line that was never chosen, is returned as an empty string
        // rather than null.
        returnIntent.putExtra("lineId", lineNameTv.getTag()!= null ? lineNameTv.getTag().toString(): "" );
        returnIntent.putExtra("lineId2",lineNameTv2.getTag()!= null ? lineNameTv2.getTag().toString(): "" );
        returnIntent.putExtra("driver", driverTv.getTag()!= null ? driverTv.getTag().toString(): "" );
        returnIntent.putExtra("lineName", lineNameTv.getText().toString());
        returnIntent.putExtra("lineName2", lineNameTv2.getText().toString());
        returnIntent.putExtra("driverName", driverTv.getText().toString());


        returnIntent.putExtra("startDate", startDateTv.getText().toString());
        returnIntent.putExtra("endDate", endDateTv.getText().toString());
        returnIntent.putExtra("flId", flId);
        returnIntent.putExtra("flName", flName);
        returnIntent.putExtra("moveIf", moveIf);
        returnIntent.putExtra("khStopIf", khStopIf);

        returnIntent.putExtra("hpflId", hpflId );

        // RESULT_OK carries all the extras back to the caller, and finish returns control to it.
        setResult(RESULT_OK, returnIntent);
        finish();
    }


    @Override
    public void onClick(View v) {
        // Request codes are 7 for the first line and for the driver, and 1 for the second line.
        // onActivityResult tells the two code-7 requests apart by their result code.
        switch (v.getId()) {
            case R.id.tv_linename:
                Intent intent = new Intent(Acitivity_This, CxBaseLineSelectActivity.class);
                startActivityForResult(intent, 7);
                break;
            case R.id.tv_linename2:
                intent = new Intent(Acitivity_This,
                        CxBaseLineSelectActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_driver:
                intent = new Intent(Acitivity_This, TSysUserSelectActivity.class);
                intent.putExtra("position",position);
                startActivityForResult(intent, 7);
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a selector returns no data, every field stays unchanged.
        if (null == data) {
            return;
        }
        // Customer class results need request code 0 and result code 100, goods class uses request
        // code 4, and the second line uses request code 1. Any other request is matched by result
        // code alone: 100 fills the first line field and 7 fills the driver field.
        if (requestCode == 0) {
            if (resultCode == 100) {

                KcBaseKhfl khfl = (KcBaseKhfl) data.getSerializableExtra("kcBaseKhfl");
                khFlId.setText("" + khfl.getFlName());
                // Adding "" turns the id into a string whatever its type, so it can be returned as
                // a string extra.
                flId = khfl.getFlId() + "";
                flName = khfl.getFlName();
            }
        }else if (requestCode == 4) { // 货品分类
            KcBaseHpfl hpfl = (KcBaseHpfl) data.getSerializableExtra("kcBaseHpfl");
            hpFlId.setText("" + hpfl.getFlName());
            hpflId = hpfl.getFlId() + "";
        }else if (requestCode == 1  ) {
            CxBaseLine cxBaseLine = (CxBaseLine) data.getSerializableExtra("cxBaseLine");
            lineNameTv2.setText(cxBaseLine.getLinename());
            lineNameTv2.setTag(cxBaseLine.getLineid());
        }else if (resultCode == 100) {
            CxBaseLine cxBaseLine = (CxBaseLine) data.getSerializableExtra("cxBaseLine");
            lineNameTv.setText(cxBaseLine.getLinename());
            lineNameTv.setTag(cxBaseLine.getLineid());
        } else if (resultCode == 7) {
            TSysUserInfo userInfo = (TSysUserInfo) data.getSerializableExtra("TSysUserInfo");
            driverTv.setText(userInfo.getUserFullName());
            driverTv.setTag(userInfo.getUserId());
        }
    }


    /**
     * Request code 4 sends the chosen goods class to the hpflId branch of onActivityResult.
     */
    public void selectHpFlId(View view){
        Intent intent = new Intent(this, KcBaseHpflSelectActivity.class);
        startActivityForResult(intent, 4);
    }

    /**
     * Request code 0 sends the chosen customer class to its branch of onActivityResult, which also
     * requires result code 100.
     */
    public void selectKhFl(View view){
        Intent intent = new Intent(this, KcBaseKhflSelectActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Returns the label at the index of the matching code; for example, "-1" is at index 2 and
     * gives 全部数据. A null or unknown code gives an empty label.
     */
    private String moveIfValToName(String val) {
        for (int i = 0; i < ARR_MOVECON_VALUE.length; i++) {
            if (ARR_MOVECON_VALUE[i].equals(val)) {
                return ARR_MOVECON[i];
            }
        }
        return "";
    }

    /**
     * Uses the same index lookup for the stop flag, so "1" gives 禁用. A null or unknown code gives
     * an empty label.
     */
    private String stopIfValToName(String val) {
        for (int i = 0; i < ARR_STOP_IF_VALUE.length; i++) {
            if (ARR_STOP_IF_VALUE[i].equals(val)) {
                return ARR_STOP_IF[i];
            }
        }
        return "";
    }

}
