/*
 * Collects customer-record search filters and hands them back to the screen that started it.
 * onCreate prefills every widget and field from the launching intent's extras, then asks the
 * service for the line list, which doRefresh turns into the line spinner. The status, payment,
 * line-inclusion and cthp choices come from parallel label and value arrays; the three user
 * pickers and the category picker open other activities and write their answers back in
 * onActivityResult. Online pickers use their own request codes and answer with result code 100; in
 * offline mode every picker shares request code 7 and offlineUserPicker tells the handler which
 * user field to fill. search() reads the current field values into a result intent, returns it
 * with code 100 and finishes.
 */
package com.alterel.bussiness.kc.kcbasekh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekhfl.activity.KcBaseKhflSelectActivity;
import com.alterel.bussiness.kc.kcbasekhfl.entity.KcBaseKhfl;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness_offline.cxps.basedata.activity.CommonSelectionActivity;
import com.alterel.bussiness_offline.cxps.basedata.entity.CommonSelectionParams;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryAddOnOfflineActivity;
import com.alterel.common.util.Validation;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户档案查询的界面
 */
public class KcBaseKhSearchActivity extends BaseActivity {
    /**
     * Each label array and its value array are paired by index, so position i of a choice panel
     * maps to value i; index 0 is the "all" choice with an empty value, meaning no filter. For
     * status, picking position 2 stores "1".
     */
    private static final String[] ARR_STATUS = {"全部","启用","禁用"};
    private static final String[] ARR_STATUS_VALUE = {"","0","1"};
    private static final String[] ARR_PAYTYPE = {"全部","日结","月结"};
    private static final String[] ARR_PAYTYPE_VALUE = {"","0","1"};
    private static final String[] ARR_CTHP = {"全部", "未设置", "已设置"};
    private static final String[] ARR_CTHP_VALUE = {"", "1", "2"};
    private static final String[] ARR_CTLINE = {"全部","未纳入","已纳入"};
    private static final String[] ARR_CTLINE_VALUE = {"","1","2"};

    //选择用户
    public static final int REQUEST_CODE_SELECTJBR = 99;
    //选择用户
    public static final int YWYUSER2= 102;
    //选择用户
    public static final int YWYUSER3= 103;

    /**
     * Each choice view keeps the selected value in its tag and in the matching String field;
     * search() only reads the fields.
     */
    private SpinnerTextView cthpSPTV;
    private SpinnerTextView ctlineSPTV;
    private SpinnerTextView searchStatusSPTV;
    private SpinnerTextView payTypeSPTV;
    private EditText wldwName;
    //业务员id
    private TextView tv_ywyUserId;
    //跟单员id
    private TextView tv_ywyUser2Id;
    //客户信息员id
    private TextView tv_ywyUser3Id;
    /**
     * Shows the chosen category name; the category id and name are held in flId and flName.
     */
    private TextView khflId;
    private Spinner lineNameSpinner;
    /**
     * Built with this activity at field initialisation; the line-list request started in
     * getLineList is read back in doRefresh.
     */
    private KCServiceImpl service = new KCServiceImpl(this);

    /**
     * Adapter for lineNameSpinner, rebuilt each time a line list arrives.
     */
    private ArrayAdapter<String> adapter1;
    /**
     * Current filter values; an empty string means "all", and null means nothing was passed in or
     * chosen.
     */
    private String cthp;
    private String ctline;
    private String payType;
    String stopIf;
    String flId;
    String flName;
    private KcBaseKhfl khfl;
    /**
     * Stays null until the line list has been loaded, so getLineList skips the request once the
     * list is held. The spinner listener indexes this list with position - 1.
     */
    private List<CxBaseLine> lineInfos;

    /**
     * The selected line; both become "" when the spinner's first entry ("全部") is chosen.
     */
    private String lineName;
    private String lineid;
    //业务员
    private String ywyUserName;
    /**
     * Ids are kept as strings because they are passed back to the caller as intent extras.
     */
    private String ywyUserId;
    //跟单员
    private String ywyUser2Name;
    private String ywyUser2Id;
    //客户信息员
    private String ywyUser3Name;
    private String ywyUser3Id;
    //离线模式下打开用户选择的请求码
    private int offlineUserPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or those views would be null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_base_kcbasekh_search);

        wldwName = findViewById(R.id.et_search_khName);

        cthpSPTV = findViewById(R.id.sptv_search_cthp);
        ctlineSPTV = findViewById(R.id.sptv_search_ctline);
        searchStatusSPTV = findViewById(R.id.sptv_search_stopIf);
        payTypeSPTV = findViewById(R.id.sptv_search_payType);
        lineNameSpinner = findViewById(R.id.lineName);

        tv_ywyUserId = findViewById(R.id.ywyUserId);
        tv_ywyUser2Id = findViewById(R.id.ywyUser2Id);
        tv_ywyUser3Id = findViewById(R.id.ywyUser3Id);
        khflId = findViewById(R.id.flId);

        // All four choice panels follow one pattern: the selected position indexes the value
        // array, and the value goes both into the view tag and into the field that search() sends
        // back.
        searchStatusSPTV.setArrayContent(ARR_STATUS);
        searchStatusSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
            @Override
            public void OnSingleChoiceClick(View v, int position) {
                searchStatusSPTV.setTag(ARR_STATUS_VALUE[position]);
                stopIf = ARR_STATUS_VALUE[position];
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
        ctlineSPTV.setArrayContent(ARR_CTLINE);
        ctlineSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
            @Override
            public void OnSingleChoiceClick(View v, int position) {
                ctlineSPTV.setTag(ARR_CTLINE_VALUE[position]);
                ctline = ARR_CTLINE_VALUE[position];
            }
        });
        cthpSPTV.setArrayContent(ARR_CTHP);
        cthpSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
            @Override
            public void OnSingleChoiceClick(View v, int position) {
                cthpSPTV.setTag(ARR_CTHP_VALUE[position]);
                cthp = ARR_CTHP_VALUE[position];
            }
        });
        //业务员选择
        ((View) tv_ywyUserId.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener sits on the parent of each text view, so tapping anywhere in
                // that row opens the picker.
                selectJBR(tv_ywyUserId);
            }
        });
        //跟单员选择
        ((View) tv_ywyUser2Id.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectYWY2(tv_ywyUser2Id);
            }
        });
        ((View) tv_ywyUser3Id.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectYWY3(tv_ywyUser3Id);
            }
        });
        ((View) khflId.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectKhFl(khflId);
            }
        });

        // These locals share names with the fields, which is why the values are copied over with
        // this.x below. Any extra that is missing stays null.
        String cthp = (String) getIntent().getSerializableExtra("cthp");
        String ctline = (String) getIntent().getSerializableExtra("ctline");
        String stopIf = (String) getIntent().getSerializableExtra("stopIf");
        String wldwName = (String) getIntent().getSerializableExtra("wldwName");
        String ywyUserId = (String) getIntent().getSerializableExtra("ywyUserId");
        String ywyUserName = (String) getIntent().getSerializableExtra("ywyUserName");
        String ywyUser2Id = (String) getIntent().getSerializableExtra("ywyUser2Id");
        String ywyUser2Name = (String) getIntent().getSerializableExtra("ywyUser2Name");
        String ywyUser3Id = (String) getIntent().getSerializableExtra("ywyUser3Id");
        String ywyUser3Name = (String) getIntent().getSerializableExtra("ywyUser3Name");
        String flName = (String) getIntent().getSerializableExtra("flName");
        String flId = (String) getIntent().getSerializableExtra("flId");
        String payType = (String) getIntent().getSerializableExtra("payType");
        // lineid and lineName are not shadowed, so they go straight into the fields; lineid is
        // needed before the line list arrives so doRefresh can preselect it.
        lineid = (String) getIntent().getSerializableExtra("lineid");
        lineName = (String) getIntent().getSerializableExtra("lineName");

        // Prefills the widgets and fields from the incoming filters, so opening the screen again
        // shows the last search.
        this.flId = flId;
        this.flName = flName;
        khflId.setText(flName);
        this.wldwName.setText(wldwName);
        this.ywyUserId = ywyUserId;
        this.ywyUserName = ywyUserName;
        tv_ywyUserId.setText(ywyUserName);
        this.ywyUser2Id = ywyUser2Id;
        this.ywyUser2Name = ywyUser2Name;
        tv_ywyUser2Id.setText(ywyUser2Name);
        this.ywyUser3Id = ywyUser3Id;
        this.ywyUser3Name = ywyUser3Name;
        tv_ywyUser3Id.setText(ywyUser3Name);
        this.stopIf = stopIf;
        this.payType = payType;
        this.ctline = ctline;
        this.cthp = cthp;
        // The tag is set to "" for null, but the label helpers return "" for null as well, so a
        // missing value shows blank text rather than "全部".
        payTypeSPTV.setTag( payType==null?"":payType);
        payTypeSPTV.setText(payTypeValToName(payType));
        ctlineSPTV.setTag(ctline==null?"":ctline);
        ctlineSPTV.setText(ctlineValToName(ctline));
        cthpSPTV.setTag(cthp==null?"":cthp);
        cthpSPTV.setText(pcthpValToName(cthp));
        searchStatusSPTV.setTag(stopIf==null?"":stopIf);
        searchStatusSPTV.setText(stopIfValToName(stopIf));

        // Started after the saved lineid is read, because doRefresh needs it to choose the initial
        // spinner entry.
        getLineList();

    }

    /**
     * Requests the line list only if none is held; the answer is handled in doRefresh under
     * request code kcLine_list.
     */
    private void getLineList(){
        if (lineInfos==null){
            service.requestKcLineList();
        }
    }

    //查询客户业务员
    public void selectJBR(View v){
        // In offline mode ("1") all three user pickers open the same CommonSelectionActivity under
        // request code 7. The code-7 handler writes the fields of the picker recorded in
        // offlineUserPicker.
        if("1".equals(getUserInfo().getIfOffLinePs())){
            // Records which user field the shared request code 7 should fill.
            offlineUserPicker = REQUEST_CODE_SELECTJBR;
            gotoSelectionActivity(CommonSelectionParams.ParamType.User);
        }else{
            Intent intent0 = new Intent(Acitivity_This, TSysUserInfoSelectActivity.class);
            // The position extra is the only difference between the three online user pickers (9,
            // 8 and 10); allowClear is passed to the picker activity as the string "true".
            intent0.putExtra("position", "9");
            intent0.putExtra("allowClear", "true");
            this.startActivityForResult(intent0, REQUEST_CODE_SELECTJBR);
        }
    }

    //查询客户跟单员
    public void selectYWY2(View v){
        if("1".equals(getUserInfo().getIfOffLinePs())){
            offlineUserPicker = YWYUSER2;
            gotoSelectionActivity(CommonSelectionParams.ParamType.User);
        }else{
            Intent intent0 = new Intent(Acitivity_This, TSysUserInfoSelectActivity.class);
            intent0.putExtra("position", "8");
            intent0.putExtra("allowClear", "true");
            this.startActivityForResult(intent0, YWYUSER2);
        }
    }

    //查询客户信息员
    public void selectYWY3(View v){
        if("1".equals(getUserInfo().getIfOffLinePs())){
            offlineUserPicker = YWYUSER3;
            gotoSelectionActivity(CommonSelectionParams.ParamType.User);
        }else{
            Intent intent0 = new Intent(Acitivity_This, TSysUserInfoSelectActivity.class);
            intent0.putExtra("position", "10");
            intent0.putExtra("allowClear", "true");
            this.startActivityForResult(intent0, YWYUSER3);
        }
    }

    /**
     * Opens the offline selection list for users or categories under the fixed request code 7,
     * passing the current user's org id as the only parameter.
     */
    private void gotoSelectionActivity(CommonSelectionParams.ParamType paramType){
        Intent intent = new Intent(Acitivity_This, CommonSelectionActivity.class);
        String[] params2 = {getUserInfo().getOrgId()};
        CommonSelectionParams params = new CommonSelectionParams(paramType, params2);
        intent.putExtra(CommonSelectionParams.TAG,params);
        // Request code 7 falls to the default branch in onActivityResult, which tells the result
        // type apart with instanceof.
        startActivityForResult(intent, 7);
    }

    //查找客户分类
    public void selectKhFl(View v){
        // Offline, categories also go through request code 7; they do not set offlineUserPicker,
        // because the handler recognises a KcBaseKhfl result by its type.
        if ("1".equals(getUserInfo().getIfOffLinePs())){
            gotoSelectionActivity(CommonSelectionParams.ParamType.KhFl);
        }else {
            Intent intent0 = new Intent(this, KcBaseKhflSelectActivity.class);
            intent0.putExtra("allowClear","true");

            // Request code 0 is handled by case 0 in onActivityResult.
            startActivityForResult(intent0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Any exception, such as a null data intent or a missing extra, is caught and logged
            // at the end, so a failed pick leaves the earlier values in place.
            switch(requestCode){

                case 0:
                    // Online pickers answer with result code 100; any other code, including a
                    // cancel, changes nothing.
                    if(resultCode != 100){
                        return;
                    }
                    this.khfl = (KcBaseKhfl) data.getSerializableExtra("kcBaseKhfl");
                    khflId.setText(khfl.getFlName()+"");
                    // A null id or name from the picker is stored as "", which search() then sends
                    // back as "no filter".
                    this.flId = this.khfl.getFlId() == null?"":this.khfl.getFlId().toString();
                    this.flName = this.khfl.getFlName() == null ? "":this.khfl.getFlName();
                    break;
                //业务员
                case REQUEST_CODE_SELECTJBR:
                    if(resultCode != 100){
                        return;
                    }

                    TSysUserInfo tSysUserInfo = (TSysUserInfo)data.getSerializableExtra("tSysUserInfo");
                    // The user id is turned into a string and stored with the full name; the name
                    // is what the row displays.
                    this.ywyUserId = tSysUserInfo.getUserId() ==null?"":tSysUserInfo.getUserId().toString();
                    this.ywyUserName = tSysUserInfo.getUserFullName() ==null?"":tSysUserInfo.getUserFullName();
                    tv_ywyUserId.setText(this.ywyUserName);

                    break;
                //跟单员
                case YWYUSER2:
                    if(resultCode != 100){
                        return;
                    }

                    TSysUserInfo tSysUserInfo2 = (TSysUserInfo)data.getSerializableExtra("tSysUserInfo");
                    this.ywyUser2Id = tSysUserInfo2.getUserId() ==null?"":tSysUserInfo2.getUserId().toString();
                    this.ywyUser2Name = tSysUserInfo2.getUserFullName() ==null?"":tSysUserInfo2.getUserFullName();
                    tv_ywyUser2Id.setText(this.ywyUser2Name);

                    break;
                //客户信息员
                case YWYUSER3:
                    if(resultCode != 100){
                        return;
                    }

                    TSysUserInfo tSysUserInfo3 = (TSysUserInfo)data.getSerializableExtra("tSysUserInfo");
                    this.ywyUser3Id = tSysUserInfo3.getUserId() ==null?"":tSysUserInfo3.getUserId().toString();
                    this.ywyUser3Name = tSysUserInfo3.getUserFullName() ==null?"":tSysUserInfo3.getUserFullName();
                    tv_ywyUser3Id.setText(this.ywyUser3Name);

                    break;
                default:
                    // Only offline selections arrive here, and only when the result is RESULT_OK
                    // rather than the 100 used by the online pickers.
                    if (requestCode==7 && resultCode==RESULT_OK){
                        Serializable res = data.getSerializableExtra("result");
                        // The result type decides which field gets the value: users go to the
                        // field chosen by offlineUserPicker, and categories go to flId and flName.
                        if (res instanceof CxBaseLine){
                            CxBaseLine kcBaseLine = (CxBaseLine) res;
                        }else if (res instanceof TSysUserInfo){
                            TSysUserInfo tSysUserInfo1 = (TSysUserInfo) res;
                            // offlineUserPicker keeps the last picker that was opened; any value
                            // other than YWYUSER2 or YWYUSER3, including its starting value 0,
                            // fills the salesperson field.
                            if (offlineUserPicker == YWYUSER2){
                                tv_ywyUser2Id.setText(tSysUserInfo1.getUserFullName());
                                this.ywyUser2Id = tSysUserInfo1.getUserId() + "";
                                this.ywyUser2Name = tSysUserInfo1.getUserFullName();
                            }else if (offlineUserPicker == YWYUSER3){
                                tv_ywyUser3Id.setText(tSysUserInfo1.getUserFullName());
                                this.ywyUser3Id = tSysUserInfo1.getUserId() + "";
                                this.ywyUser3Name = tSysUserInfo1.getUserFullName();
                            }else{
                                tv_ywyUserId.setText(tSysUserInfo1.getUserFullName());
                                this.ywyUserId = tSysUserInfo1.getUserId() + "";
                                this.ywyUserName = tSysUserInfo1.getUserFullName();
                            }

                        }else if (res instanceof KcBaseKhfl){
                            // This local shadows the khfl field, so the field keeps the last
                            // category picked online.
                            KcBaseKhfl khfl = (KcBaseKhfl) res;
                            khflId.setText(khfl.getFlName()+"");
                            this.flId = khfl.getFlId() + "";
                            this.flName = khfl.getFlName();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e("e","",e);
        }
    }

    @Override
    public void doRefresh(BaseMessage baseMessage) {
        // Both progress indicators are dismissed before the message is checked, so a failed
        // request still clears them.
        hideProgressDialog();
        dismissProgressBarDialog();

        if(baseMessage.isSuccess()){
            // Only the line-list response is handled here; other successful messages are ignored.
            if("kcLine_list".equals(baseMessage.getRequestCode())){
                try{
                    lineInfos = (List<CxBaseLine>) baseMessage.getData();
                    List<String> lineNames = new ArrayList<String>();
                    // Entry 0 is the "all" choice, so spinner position p maps to lineInfos.get(p -
                    // 1).
                    lineNames.add("全部");
                    int def = 0;
                    for (int i=0;i<lineInfos.size();i++) {
                        lineNames.add(lineInfos.get(i).getLinename());
                        // Ids are compared as strings to the saved lineid. With lineid "5" and
                        // line ids [3, 5], def ends at 2; if ids repeat, the last match wins.
                        if (!(""+lineInfos.get(i).getLineid()).equals(lineid))continue;
                        def = i+1;
                    }

                    adapter1 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, lineNames);
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    lineNameSpinner.setAdapter(adapter1);
                    lineNameSpinner.setTag(lineNames);

                    // Preselects only when a saved lineid exists and was found in the list;
                    // otherwise the spinner starts on "all".
                    if (!Validation.isEmpty(lineid)&&def>0){
                        lineNameSpinner.setSelection(def,true);
                    }
                    // The listener writes the chosen line back into lineid and lineName, which
                    // search() returns.
                    lineNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                                   long id) {
                            // Position 0 ("全部") clears both fields to "", meaning no line filter.
                            if (position==0){
                                lineid = "";
                                lineName = "";
                            }else{
                                // Offset by one because of the leading "all" entry.
                                lineid = ""+lineInfos.get(position-1).getLineid();
                                lineName = lineInfos.get(position-1).getLinename();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }catch (Exception e){
                }
            }

        }else{
            // Any failed request shows the server message in a toast and leaves lineInfos as it
            // was, so getLineList would ask again.
            showToast("加载异常!\n"+baseMessage.getMsg());
        }

    }

    /**
     * The customer name is read from the text box now; every other value comes from the fields the
     * pickers keep up to date. Result code 100 is used rather than RESULT_OK.
     */
    public void search(View view){
        Intent intent = new Intent();
        intent.putExtra("stopIf", stopIf);
        intent.putExtra("cthp", cthp);
        intent.putExtra("ctline", ctline);
        intent.putExtra("payType", payType);
        // wldwName here is the EditText field, not the local string of the same name used in
        // onCreate.
        intent.putExtra("wldwName", wldwName.getText().toString());
        //业务员
        intent.putExtra("ywyUserId", ywyUserId);
        intent.putExtra("ywyUserName", ywyUserName);
        //跟单员
        intent.putExtra("ywyUser2Id", ywyUser2Id);
        intent.putExtra("ywyUser2Name", ywyUser2Name);
        //客户信息员
        intent.putExtra("ywyUser3Id", ywyUser3Id);
        intent.putExtra("ywyUser3Name", ywyUser3Name);

        intent.putExtra("lineid", lineid);
        intent.putExtra("lineName", lineName);
        intent.putExtra("flId", flId);
        intent.putExtra("flName", flName);
        // finish() follows at once, so the caller gets the filters as soon as the search is
        // pressed.
        setResult(100, intent);
        finish();
    }

    /**
     * Opens the offline delivery-entry screen without waiting for a result, so this screen and its
     * filters stay open behind it.
     */
    public void add (View v){
        Intent intent = new Intent (KcBaseKhSearchActivity.this,CxPsDeliveryAddOnOfflineActivity.class);
        startActivity(intent);
    }

    /**
     * Looks up the label at the index where the value matches; a null or unknown value gives "".
     * For example, "1" becomes "禁用".
     */
    private String stopIfValToName(String stopIfVal){
        String result = "";
        // equals is called on the array element, so a null argument cannot throw and simply finds
        // no match.
        for (int i=0;i<ARR_STATUS_VALUE.length;i++){
            if(ARR_STATUS_VALUE[i].equals(stopIfVal)){
                result = ARR_STATUS[i];
                break;
            }
        }
        return result;
    }

    /**
     * Same lookup for cthp: "" gives "全部", "1" gives "未设置" and "2" gives "已设置".
     */
    private String pcthpValToName(String cthpVal){
        String result = "";
        for (int i=0;i<ARR_CTHP_VALUE.length;i++){
            if(ARR_CTHP_VALUE[i].equals(cthpVal)){
                result = ARR_CTHP[i];
                break;
            }
        }
        return result;
    }

    /**
     * Same lookup for line inclusion: "2" gives "已纳入", and any other unknown value gives "".
     */
    private String ctlineValToName(String ctlineVal){
        String result = "";
        for (int i=0;i<ARR_CTLINE_VALUE.length;i++){
            if(ARR_CTLINE_VALUE[i].equals(ctlineVal)){
                result = ARR_CTLINE[i];
                break;
            }
        }
        return result;
    }

    /**
     * Same lookup for payment type: "0" gives "日结" and "1" gives "月结".
     */
    private String payTypeValToName(String payTypeVal){
        String result = "";
        for (int i=0;i<ARR_PAYTYPE_VALUE.length;i++){
            if(ARR_PAYTYPE_VALUE[i].equals(payTypeVal)){
                result = ARR_PAYTYPE[i];
                break;
            }
        }
        return result;
    }



}
