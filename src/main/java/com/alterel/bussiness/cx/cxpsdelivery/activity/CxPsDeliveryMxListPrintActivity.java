/*
 * Shows and prints one delivery receipt, taken from the "cxReceipt" intent extra. onCreate starts
 * a chained load. getCxReceiptData requests the receipt rows. doRefresh's "cxReceiptData" branch
 * renders them as header text and only then calls getList. The "PsMxData" response is turned into
 * one print string per detail row and bound to the list. print(View) queues the header and the row
 * strings for the base class printer, and afterPrint closes the screen.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.adapter.CxPsDeliveryListPrintAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliverPrint;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceipt;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.common.util.ViewUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CxPsDeliveryMxListPrintActivity extends BaseActivity {

    private CXServiceImpl service;
    private CxReceipt cxReceipt;

    private TextView cxReceiptTxt;
    private ListView mylistView;



    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_delivery_print_detail_list_view);

        cxReceiptTxt=(TextView)findViewById(R.id.tv_in);
        mylistView = (ListView)findViewById(R.id.list_info);

        // The extra must be present: a null cxReceipt fails with a NullPointerException at
        // getSjmId in getCxReceiptData.
        cxReceipt = (CxReceipt)getIntent().getSerializableExtra("cxReceipt");
        service = new CXServiceImpl(Acitivity_This);
        getCxReceiptData();
      
    }
    
    
    public void getList(){
    	// Concatenating with "" turns the id into the string parameter, so an id of 42 is sent as
    	// "42".
    	service.getPsMxData(cxReceipt.getSjmId()+"");
    }
    
    public void getCxReceiptData(){
    	// The dialog opened here stays up through both chained requests. Only a failure or the
    	// "PsMxData" branch dismisses it.
    	showProgressBarDialog();
    	service.getCxReceiptData(cxReceipt.getSjmId()+"");
    }
    
    public void refreshListView(List<CxPsDeliverPrint> data){
    	CxPsDeliveryListPrintAdapter mSchedule;
    	// Each call builds a new adapter over the given list and replaces the previous one.
    	mSchedule = new CxPsDeliveryListPrintAdapter(this,data);
        mylistView.setAdapter(mSchedule);
       	// The height is reset after setAdapter, so the measurement covers the new rows.
       	resetListViewHeight();
    }
    
    public void resetListViewHeight(){
    	ViewUtil.resetListViewHeight(mylistView);
    }
    
    @Override
    public void doRefresh(BaseMessage msg){
        // A failure in either request stops the chain, because getList is called only from the
        // successful receipt branch.
        if(!msg.isSuccess()){//加载异常
        	dismissProgressBarDialog();
        	showToast("加载失败:\n"+msg.getMsg());
        }else{//加载成功
            if("PsMxData".equals(msg.getRequestCode())){
            	dismissProgressBarDialog();
            	List<CxPsDeliverPrint> ltm=new ArrayList<CxPsDeliverPrint>();
            	JSONArray data=(JSONArray)msg.getData();
            	try{
            		// The JSONException is caught outside the loop. If row 2 lacks a numeric key,
            		// rows 0 and 1 are kept, the rest are skipped, and the partial list is still
            		// shown.
            		for (int i = 0,j = data.length(); i < j; i++) {
            			
            			JSONObject obj=data.getJSONObject(i);
            			// Only the three text fields fall back to "" when null. A missing or null
            			// number throws.
            			CxPsDeliveryD cpd=new CxPsDeliveryD(
            					obj.getString("PS_DATE"), 
            					obj.isNull("HP_NAME")?"":obj.getString("HP_NAME"), 
            					obj.isNull("PACKAGE_UNIT")?"":obj.getString("PACKAGE_UNIT"), 
            					obj.isNull("UNIT")?"":obj.getString("UNIT"), 
            					obj.getDouble("SL_PACKAGE_PS"), 
            					obj.getDouble("SL_PACKAGE_RETURN"), 
            					obj.getDouble("SL_PACKAGE_LOSS"),
            					obj.getDouble("SL_PACKAGE_GIFT"), 
            					obj.getDouble("SL_PACKAGE_BACK"), 
            					obj.getDouble("SL_QUA_BACK"), 
            					obj.getDouble("DJ_PRICE"), 
            					obj.getDouble("JE_MONEY"), 
            					obj.getDouble("SL_DAMAGE"));
            			CxPsDeliverPrint cpdp=new CxPsDeliverPrint();
            			// PS_TYPE 1 marks a loss row: only then is SL_QUA_PS read and the loss
            			// layout used. Any other value uses the normal delivery layout.
            			if(obj.getInt("PS_TYPE")==1){//损耗
            				cpd.setSlQuaPs(obj.getDouble("SL_QUA_PS"));
            				
            				cpdp.setPrintStr(PrintDataUtil.SetLossMxPrintData(cpd).getContent());
            			}else{
            				cpdp.setPrintStr(PrintDataUtil.SetPsMxPrintData(cpd).getContent());
            			}
            			ltm.add(cpdp);
            		}
            	}catch (JSONException e) {
        			Log.e("PsMxData",e.getMessage());
        		}
            	refreshListView(ltm);
            }else if("cxReceiptData".equals(msg.getRequestCode())){
            	List<CxPsDeliveryD> list=new ArrayList<CxPsDeliveryD>();
            	CxPsDeliveryD deliveryDetail;
            	JSONArray data=(JSONArray)msg.getData();
            	try{
            		for (int i = 0,j = data.length(); i < j; i++) {
            			JSONObject obj=data.getJSONObject(i);
            			deliveryDetail = new CxPsDeliveryD(
            					obj.isNull("HP_NAME")?"":obj.getString("HP_NAME"),   
            					obj.isNull("PACKAGE_UNIT")?"":obj.getString("PACKAGE_UNIT"), 
            					obj.isNull("UNIT")?"":obj.getString("UNIT"),
            					obj.getDouble("SL_PACKAGE_PS"), 
            					obj.getDouble("SL_QUA_PS"), 
            					obj.getDouble("PACKAGE_NUM"), 
            					obj.getInt("EA_TYPE"), 
            					obj.getDouble("DJ_PRICE"),
            					obj.getDouble("JE_MONEY")
            					);
            			// SJM_TYPE 1 prefixes the goods name with the loss marker before the
            			// header text is built.
            			if(obj.getInt("SJM_TYPE")==1){
            				deliveryDetail.setHpName("【损赔】"+deliveryDetail.getHpName());
            			}
            			
            			list.add(deliveryDetail);
            		}
            	}catch (JSONException e) {
        			Log.e("cxReceiptData",e.getMessage());
        		}
            	// The print helper separates lines with "@". They become newlines for display, so
            	// "A@B" shows as two lines.
            	cxReceiptTxt.setText(PrintDataUtil.SetCxReceiptPrintData(cxReceipt, list).getContent().replace("@", "\n"));
            	// The detail request starts only after the header is set, so the rows never appear
            	// without it.
            	getList();
            }
        }  
    }

    //重写父类方法(打印后关闭此页面)
    @Override
    public void afterPrint() {
    	super.afterPrint();
	    // super.afterPrint runs first, then the screen closes.
	    finish();
    }
    
    /**
     * 打印方法
     */
    public void print(View v){
    	// Print order is the header text, then each detail row in list order with empty rows
    	// skipped, then addPrintLine(3). Nothing is printed until the list has an adapter.
    	if(mylistView.getAdapter()==null){
    		return;
    	}
    	int count=mylistView.getAdapter().getCount();
    	String str="";
    	// The header goes in with the newlines already substituted for display.
    	addPrintContent(cxReceiptTxt.getText().toString());
    	for (int i = 0; i < count; i++) {
    		// Items are the CxPsDeliverPrint objects built in the "PsMxData" branch.
    		CxPsDeliverPrint cpdp=(CxPsDeliverPrint) (mylistView.getAdapter()).getItem(i);
    		str=cpdp.getPrintStr().replace("@", "\n");
    		if(str.length()>0){
    			addPrintContent(str);
    		}
		}
    	addPrintLine(3);
    	//执行打印----------------------------	
    	print();
    }
    
}
