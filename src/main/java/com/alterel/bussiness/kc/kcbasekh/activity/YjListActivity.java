/*
 * Shows one business partner's deposit records and opens the matching edit screen for new or
 * existing records; the intent's type extra decides whether these are money taken in or money paid
 * back. onCreate reads the partner and type, sets the title and hands the ListView to
 * PageActivity. getSearchParamMap puts the partner id under wldwId, and getList reads it back to
 * ask the service for the in or out list. doRefresh loads the returned page into YjListAdapter.
 */
package com.alterel.bussiness.kc.kcbasekh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.adapter.YjListAdapter;
import com.alterel.bussiness.kc.kcbasekh.entity.CwYjIn;
import com.alterel.bussiness.kc.kcbasekh.entity.CwYjOut;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekh.service.KcBaseKhServiceImpl;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 押金列表
 */
public class YjListActivity extends PageActivity{


    /**
     *0=收押金列表 1=退押金列表
     */
    private int type=0;

    private KcBaseKhServiceImpl kcBaseKhServiceImpl;
    
    private ListView lv_kh;
    /**往来单位对象*/
    KcBaseKh voInfo;
    
    /**往来单位ID*/
    private Integer wldwId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yj_list);
        lv_kh=(ListView) findViewById(R.id.lv_kh);
        kcBaseKhServiceImpl=new KcBaseKhServiceImpl(this);
        // Both extras are required: a missing type fails when it is unboxed to int, and a null
        // voInfo fails on getWldwId.
        type = (Integer)getIntent().getSerializableExtra("type");
        voInfo = (KcBaseKh)getIntent().getSerializableExtra("voInfo");
        wldwId = voInfo.getWldwId();
        if(type==0){
            TextView tv_title=(TextView) findViewById(R.id.tv_title);
            tv_title.setText("收押金("+voInfo.getWldwName()+")");
            
        }else{
            TextView tv_title=(TextView) findViewById(R.id.tv_title);
            tv_title.setText("退押金("+voInfo.getWldwName()+")");
        }
        this.setListView(lv_kh);

    }
    
    /**
     * type picks the editor: 0 opens YjInEditActivity and any other value opens YjOutEditActivity.
     * Both get the partner under the kcBaseKh key and request code 0.
     */
    public void add(View v){
        if(type==0){
            Intent in=new Intent(this,YjInEditActivity.class);
            in.putExtra("kcBaseKh", voInfo);
            startActivityForResult(in,0);
        }else{
            Intent in=new Intent(this,YjOutEditActivity.class);
            in.putExtra("kcBaseKh", voInfo);
            startActivityForResult(in,0);
        }
        
    }
    
    public void tosearch(View v){
        this.getPageList(true);
    }
    
    /**
     * Passes the chosen record under cwYjIn along with the partner.
     */
    public void editYjIn(CwYjIn yjIn){
        Intent in=new Intent(this,YjInEditActivity.class);
        in.putExtra("kcBaseKh", voInfo);
        in.putExtra("cwYjIn", yjIn);
        startActivityForResult(in,0);
    }
    
    /**
     * The record goes under cwYjOut, which YjOutEditActivity reads to fill its fields instead of
     * starting a new record.
     */
    public void editYjOut(CwYjOut yjOut){
        Intent in=new Intent(this,YjOutEditActivity.class);
        in.putExtra("kcBaseKh", voInfo);
        in.putExtra("cwYjOut", yjOut);
        startActivityForResult(in,0);
    }

    /**刷新界面列表*/
    @Override
    public void refreshListView() {
        // type is passed to the adapter along with the current page items.
        YjListAdapter listAdapter=new YjListAdapter(this,this.getItems(),type);
        getListView().setAdapter(listAdapter);
        refreshPageInfo();
    }

    @Override
    public Map getSearchParamMap() {
        Map param=new HashMap();
        // The id is sent as a string, so a null wldwId becomes the text null.
        param.put("wldwId", wldwId+"");
        return param;
    }

    @Override
    public void getList(Map param) {
        // The progress dialog opened here is closed at the start of doRefresh, on success and on
        // failure alike.
        this.showProgressBarDialog();
        String wldwId=(String)param.get("wldwId");

        if(type==0){
            kcBaseKhServiceImpl.getYjInList(wldwId);
        }else{
            kcBaseKhServiceImpl.getYjOutList(wldwId);
        }
    }

    @Override
    public void doRefresh(BaseMessage message) {
        this.dismissProgressBarDialog();
        if(!message.isSuccess()){
            this.showToast("加载异常！"+message.getMsg());
        }else{
            // Replies are routed by request code. yjInList and yjOutList get the same handling:
            // set the page data, rebuild the adapter and update the page counters.
            String requestCode=message.getRequestCode();
            
            if(requestCode.equals("yjInList")){
                this.setPageList((List)message.getData());
                this.refreshListView();
                refreshPageInfo(message.getTotalPage(), message.getRecords());
            }if(requestCode.equals("yjOutList")){
                this.setPageList((List)message.getData());
                this.refreshListView();
                refreshPageInfo(message.getTotalPage(), message.getRecords());
            }
        }
        
    }


   
}
