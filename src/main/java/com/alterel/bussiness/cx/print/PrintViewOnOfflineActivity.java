/*
 * Shows a delivery slip as text and prints it to a Bluetooth printer. initData takes the
 * CxPsDelivery passed in the intent and loads its detail lines in one of two ways: through the
 * online service, whose replies arrive in doRefresh keyed by request code, or synchronously from
 * the offline store. refresh rebuilds mPrintData and the on-screen preview from cxPsDelivery and
 * cxPsDeliveryDs, and runs again whenever a month-sum reply fills in slPs. print and printer check
 * Bluetooth first, then route through request codes 3 (enable Bluetooth) and 2 (choose device) in
 * onActivityResult. onActivityResult saves the chosen address under the "printer" preference,
 * which printTask then uses.
 */
package com.alterel.bussiness.cx.print;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.common.util.HttpUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 配送送货单打印
 * */
public class PrintViewOnOfflineActivity extends BaseActivity{
    private Button mPrintBtn;
    private TextView mInfoTV;
    private String mPrintStr;
    private String mSelectedBDAddress;
    private CheckBox mCodeCB;
    /**
     * Re-entry guard for printTask: cleared while a print is being sent, and set back when
     * printTask returns or catches icytException or NumberFormatException.
     */
    private boolean isClickedPrint=true;
    private PrintData mPrintData;
    protected CxPsDelivery cxPsDelivery;
    /**
     * Starts as an empty list so the offline month-sum loop in doRefresh can run before any detail
     * lines have been assigned.
     */
    protected List<CxPsDeliveryD> cxPsDeliveryDs=new ArrayList<CxPsDeliveryD>();
    /**
     * Both services are built with Acitivity_This; the request codes they use are the ones
     * doRefresh switches on.
     */
    private CXServiceImpl service=new CXServiceImpl(Acitivity_This);
    private CXOnOfflineServer offlineServer=new CXOnOfflineServer(Acitivity_This);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_print_view_activity);

        // initViews must run first because initData may call refresh, which writes to mInfoTV.
        initViews();
        initData();
    }
    private void initViews() {
        mPrintBtn=(Button)findViewById(R.id.btn_print);
        mInfoTV=(TextView)findViewById(R.id.tv_info);
        mCodeCB=(CheckBox)findViewById(R.id.cb_code);
        // The listener is attached after setChecked, so this initial check does not touch
        // BluetoothPrint.printCode; only a later user toggle does.
        mCodeCB.setChecked(true);
        mCodeCB.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BluetoothPrint.printCode=isChecked;
            }});
    }
    private void initData() {
        // Callers must put a CxPsDelivery under the "CxPsDelivery" extra; the logged-in user's org
        // name and phone are then copied onto it for the print data.
        cxPsDelivery=(CxPsDelivery)getIntent().getSerializableExtra("CxPsDelivery");
        cxPsDelivery.setOrgName(getUserInfo().getOrgName());
        cxPsDelivery.setOrgTel(getUserInfo().getOrgTel());
        // Online: the details load asynchronously and refresh waits for doRefresh. Offline: the
        // details are read at once and the preview is built immediately. If a connection exists, a
        // month-sum request is also started, and its progress dialog is dismissed in doRefresh.
        if(cxPsDelivery.isIfOnline()){
            fetchCxPsDeliveryDs();
        }else{
            cxPsDeliveryDs=offlineServer.getDetailList(cxPsDelivery.getPsId().toString());
            if(HttpUtil.checkConnection(Acitivity_This)){
                showProgressBarDialog("当前网络处于连接状态，正在检查月累计，请稍后...");
                offlineServer.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(), cxPsDelivery.getWldwId(), cxPsDelivery.getPsId().toString());
            }
            refresh();
        }
        // The saved printer address is reused if present; when it is missing, the user is only
        // warned here, and print later opens device selection instead.
        if(StringUtil.isNotBlank(ClientApplication.mPrefs.getString("printer", null))){
            mSelectedBDAddress=ClientApplication.mPrefs.getString("printer", null);
        }
        if(StringUtil.isEmpty(mSelectedBDAddress)){
            showToast("没有找到蓝牙设备[PrintView]");
        }
    }
	/**
	 * 采用异步加载数据的方式
	 * */
    protected void fetchCxPsDeliveryDs(){
        List<NameValuePair> params=new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId().toString()));
        service.doMyExcute("cxPsDeliveryD_list", params, CxPsDeliveryD.class);
        service.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(), cxPsDelivery.getWldwId());
    }
    @Override
    public void doRefresh(BaseMessage message) {
    	// Every reply dismisses the progress dialog before being dispatched by request code; each
    	// successful branch calls refresh so the preview matches the new data.
    	dismissProgressBarDialog();
        if(!message.isSuccess()){
            showToast("操作失败:\n"+message.getMsg());
        }else{
            if("cxPsDeliveryD_list".equals(message.getRequestCode())){
                cxPsDeliveryDs=(List<CxPsDeliveryD>)message.getData();
                // A blank slPs shows as "--" until a month-sum reply replaces it.
                cxPsDelivery.setSlPs(!TextUtils.isEmpty(cxPsDelivery.getSlPs())?cxPsDelivery.getSlPs():"--");
                refresh();
            }else if("slpackage_ps_offline".equals(message.getRequestCode())){ //离线月累计查询标包配送数
                // The offline total is the stored month sum plus this slip's package quantities;
                // an empty reply counts as 0.0. Example: reply "10.0" with details of 2 and 3
                // gives slPs "15.0".
                double monthSlps=Double.parseDouble(TextUtils.isEmpty((String)message.getData())?"0.0":(String)message.getData());
                for(CxPsDeliveryD detail:cxPsDeliveryDs){
                	monthSlps+=detail.getSlPackagePs();
                }
                cxPsDelivery.setSlPs(""+monthSlps);
                refresh();
            }else if("delivery_month_sum".equals(message.getRequestCode())){ //在线月累计查询标包配送数
                // The online reply is used as the total unchanged; an empty reply shows as "--".
                String monthSlps=TextUtils.isEmpty((String)message.getData())?"--":(String)message.getData();
                cxPsDelivery.setSlPs(monthSlps);
                refresh();
            }
        }
    }
    protected void refresh(){
        // PrintDataUtil separates lines with "@"; only the preview turns them into newlines.
        // mPrintData is what printTask sends, so this must have run before printing.
        mPrintData=PrintDataUtil.SetDeliveryPrintData(cxPsDelivery,cxPsDeliveryDs);
        mPrintStr=mPrintData.getContent();
        mInfoTV.setText(mPrintStr.replace("@", "\n"));
    }
    private void printTask(){
        if(!isClickedPrint)
            return;
        isClickedPrint=false;
        // The status box is tied to the print button and closed here only on failure; on success
        // it is handed to Print3.
        PrintStatusBox box=new PrintStatusBox(this, mPrintBtn);
        try {
            EditText editor=(EditText)findViewById(R.id.fontSize);
            EditText editor_line=(EditText)findViewById(R.id.lineHeight);
            String fontSizeStr=editor.getText().toString();
            String lineHeightStr=editor_line.getText().toString();
            // An empty font size defaults to 3.5 and an empty line height to 4. Line height must
            // be a whole number, so "4.5" throws NumberFormatException, which shows a toast and
            // closes the box.
            double fontSizeVal=(TextUtils.isEmpty(fontSizeStr))?3.5:Double.valueOf(fontSizeStr);
            int lineHeightVal=(TextUtils.isEmpty(lineHeightStr))?4:Integer.valueOf(lineHeightStr);
            BluetoothPrint.Print3(box, mSelectedBDAddress, mPrintData, fontSizeVal, lineHeightVal);
            // RESULT_OK is set only when Print3 returns without throwing.
            setResult(RESULT_OK);
        } catch (icytException e) {
            box.Close();
            e.printStackTrace();
        } catch (NumberFormatException e) {
            box.Close();
            showToast("字体大小或行高格式错误");
        }
        isClickedPrint=true;
    }
    /**
     * If Bluetooth is off, asks to enable it (code 3). If no printer is saved, opens the device
     * list (code 2). Otherwise prints. After choosing a device, the user must tap print again,
     * because code 2 only stores the address.
     */
    public void print(View v){
        try {
            if(BluetoothPrint.BluetoothOk(this)){
                if(StringUtil.isBlank(mSelectedBDAddress)){
                    toBluetooth();
                }else{
                    printTask();
                }
            }else{
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 3);
            }
        } catch (icytException e) {
            Log.e("PrintViewActivity", e.getMessage());
        }
    }
    /**
     * Always opens the device list, so the user can change the saved printer.
     */
    public void printer(View v){
        try {
            if(BluetoothPrint.BluetoothOk(this)){
                toBluetooth();
            }else{
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 3);
            }
        } catch (icytException e) {
            Log.e("PrintViewActivity", e.getMessage());
        }
    }
    private void toBluetooth() throws icytException {
        Intent intent=new Intent(this, BluetoothDeviceListActivity.class);
        startActivityForResult(intent, 2);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 saves the chosen address under "printer", the same key initData reads on the next
        // launch.
        if(requestCode==2&&resultCode==RESULT_OK){
            if(data!=null){
                mSelectedBDAddress=data.getStringExtra("BDAddress");
                ClientApplication.editor.putString("printer", mSelectedBDAddress).commit();
                showToast("已链接");
            }
        }else if(requestCode==3&&resultCode==RESULT_OK){
            Intent intent=new Intent(this, BluetoothDeviceListActivity.class);
            startActivityForResult(intent, 2);
        }
    }
}
