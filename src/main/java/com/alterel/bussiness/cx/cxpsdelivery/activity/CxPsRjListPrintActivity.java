/*
 * Builds a printable daily delivery report for one customer, whose id and name come from the
 * intent. Loading takes two chained requests. onCreate asks for the summary, and doRefresh renders
 * that reply into the header text and then calls getList for the detail rows. The detail reply
 * fills the list with preformatted print strings, one per row. print queues the header and then
 * each row's text, and afterPrint closes the screen.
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

/**
 *配送日报打印
 */
public class CxPsRjListPrintActivity extends BaseActivity{
	private TextView cxReceiptTxt;
    private CXServiceImpl service;
    private ListView mylistView;
    /**
     * Customer name and id taken from the intent; the id is sent with both service requests, and
     * the name is put at the front of the header text.
     */
    String wldwName;
    String wldwId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_delivery_print_detail_list_view);
		cxReceiptTxt = (TextView)this.findViewById(R.id.tv_in);
        this.mylistView = (ListView)this.findViewById(R.id.list_info);

        wldwId = (String)getIntent().getSerializableExtra("wldwId");
        wldwName = (String)getIntent().getSerializableExtra("wldwName");
        service = new CXServiceImpl(Acitivity_This);
		// The summary goes first because its reply is what starts the detail request.
		getPrintPsListSum();//先加载打印头部数据
	}

    //查询配送单
    public void getList(){
        service.getPrintPsList(wldwId);
    }

    //查询配送合计（打印头部数据）
    public void getPrintPsListSum(){
        // The progress dialog opened here stays up through both requests; on success only the
        // detail branch dismisses it.
        showProgressBarDialog();
        service.getPrintPsListSum(wldwId);
    }

    /**
     * A new adapter is built on every call, then ViewUtil resets the list's height for the new
     * rows.
     */
    public void refreshListView(List data) {
        CxPsDeliveryListPrintAdapter adapter = new CxPsDeliveryListPrintAdapter(CxPsRjListPrintActivity.this, data);
        mylistView.setAdapter(adapter);
        resetListViewHeight();
    }

    public void resetListViewHeight() {
        ViewUtil.resetListViewHeight(mylistView);
    }

    @Override
    public void doRefresh(BaseMessage message) {
        // A failed reply to either request closes the dialog and shows the server message; nothing
        // is retried.
        if (!message.isSuccess()) {
            dismissProgressBarDialog();
            showToast("加载失败:\n" + message.getMsg());
        } else {
            // Detail-row reply: each row becomes a CxPsDeliverPrint holding only its formatted
            // print text.
            if ("cxReceiptYingShou_list".equals(message.getRequestCode())) {
                dismissProgressBarDialog();
                List dataList = new ArrayList();
                JSONArray data = (JSONArray) message.getData();
                try {
                    for (int i = 0, size = data.length(); i < size; i++) {
                        JSONObject map = (JSONObject) data.getJSONObject(i);
                        // Nullable text columns default to ""; PS_DATE and every numeric column
                        // are read strictly, so a missing one throws and ends the loop.
                        CxPsDeliveryD yifuPrintDetail = new CxPsDeliveryD(
                                map.getString("PS_DATE")
                                , map.isNull("HP_NAME") ? "" : map.getString("HP_NAME")
                                , map.isNull("PACKAGE_UNIT") ? "" : map.getString("PACKAGE_UNIT")
                                , map.isNull("UNIT") ? "" : map.getString("UNIT")
                                , map.getDouble("SL_PACKAGE_PS")
                                , map.getDouble("SL_PACKAGE_RETURN")
                                , map.getDouble("SL_PACKAGE_LOSS")
                                , map.getDouble("SL_PACKAGE_GIFT")
                                , map.getDouble("SL_PACKAGE_BACK")
                                , map.getDouble("SL_QUA_BACK")
                                , map.getDouble("DJ_PRICE")
                                , map.getDouble("JE_MONEY")
                                , map.getDouble("SL_DAMAGE")

                        );
                        CxPsDeliverPrint psDeliverPrint=new CxPsDeliverPrint();
                        // Rows with PS_TYPE 1 also carry SL_QUA_PS and use the loss-detail print
                        // layout; every other row uses the delivery-detail layout.
                        if(map.getInt("PS_TYPE")==1){
                            yifuPrintDetail.setSlQuaPs(map.getDouble("SL_QUA_PS"));
                            psDeliverPrint.setPrintStr(PrintDataUtil.SetLossMxPrintData(yifuPrintDetail).getContent());
                        }else{
                            psDeliverPrint.setPrintStr(PrintDataUtil.SetPsMxPrintData(yifuPrintDetail).getContent());
                        }
                        dataList.add(psDeliverPrint);
                    }

                } catch (JSONException e) {
                    // After a parse error the rows read so far are still shown by the refresh
                    // below.
                    Log.e("PsMxData", e.getMessage());
                }
                refreshListView(dataList);//刷新配送单明细
            }
            else if("getPrintPsListSum".equals(message.getRequestCode())){
                // Summary reply: rows are collected as CxPsDeliveryD entries to build the report
                // header.
                List dataList=new ArrayList();
                JSONArray data = (JSONArray) message.getData();
                try{
                    for(int i=0,size=data.length();i<size;i++){
                        JSONObject map= (JSONObject) data.getJSONObject(i);
                        CxPsDeliveryD yifuPrintDetail=new CxPsDeliveryD(
                                map.isNull("HP_NAME")?"":map.getString("HP_NAME")
                                ,map.isNull("PACKAGE_UNIT")?"":map.getString("PACKAGE_UNIT")
                                ,map.isNull("UNIT")?"":map.getString("UNIT")
                                ,map.getDouble("SL_PACKAGE_PS")
                                ,map.getDouble("SL_QUA_PS")
                                ,map.getDouble("PACKAGE_NUM")
                                ,map.getInt("EA_TYPE")
                                ,map.getDouble("DJ_PRICE")
                                ,map.getDouble("JE_MONEY")
                        );
                        // JE_PAY and JE_DIS are optional columns and are only set when present.
                        if(map.has("JE_PAY"))
                            yifuPrintDetail.setJePay(map.getDouble("JE_PAY"));
                        if(map.has("JE_DIS"))
                            yifuPrintDetail.setJeDis(map.getDouble("JE_DIS"));

                        dataList.add(yifuPrintDetail);
                    }
                }catch (JSONException e){
                    // A parse error here stops the chain: the dialog closes and getList is never
                    // called, so the list gets no adapter and print does nothing.
                    Log.e("cxReceiptData", e.getMessage());
                    dismissProgressBarDialog();
                    showToast("加载失败:\n" + e.getMessage());
                    return;
                }
                //调用记录单打印数据
                cxReceiptTxt.setText(wldwName+PrintDataUtil.SetPsRjPrintData(dataList).getContent().replace("@","\n"));
                getList();
            }

       }
    }

	@Override
	public void afterPrint() {
		super.afterPrint();
		finish();
	}

	public void print(View view){
        // No adapter means the detail rows never loaded, so nothing is printed, not even the
        // header.
        if(mylistView.getAdapter()==null){
            return;
        }
        int totalRows=mylistView.getAdapter().getCount();
        //一、打印配送日报
        addPrintContent(cxReceiptTxt.getText().toString());

        //二、打印配送单明细
        for(int i=0;i<totalRows;i++){
            CxPsDeliverPrint receiptPrint=(CxPsDeliverPrint)mylistView.getAdapter().getItem(i);
            // Each row uses the same "@" line-break marker; rows that end up empty are skipped.
            String tempStr=receiptPrint.getPrintStr().replace("@","\n");
            if(tempStr.length()>0){
                addPrintContent(tempStr);
            }
        }
        // Three extra lines are added after the last row before the buffer is sent to the printer.
        addPrintLine(3);
		print();
	}


}
