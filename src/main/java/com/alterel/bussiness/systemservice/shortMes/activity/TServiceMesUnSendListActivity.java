/*
 * Lists unsent short messages and keeps the shown list in step with server replies and with
 * results from the edit screen. On creation getList requests "tServiceMes_list", and search sends
 * the same request with the typed title; doRefresh stores the returned list and rebuilds the
 * adapter. delete asks for confirmation, remembers the item in tserviceMes and requests
 * "tServiceMes_delete", after which doRefresh removes that remembered item from the local list.
 * edit opens TServiceMesUnSendEditActivity with request code 1, and onActivityResult merges the
 * entity that comes back.
 */
package com.alterel.bussiness.systemservice.shortMes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.systemservice.shortMes.adapter.TServiceMesUnSendListAdapter;
import com.alterel.bussiness.systemservice.shortMes.entity.TServiceMes;
import com.alterel.bussiness.systemservice.shortMes.service.TServiceMesServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class TServiceMesUnSendListActivity extends BaseActivity {
	private TServiceMesServiceImpl tmService = new TServiceMesServiceImpl(this);
    /**
     * Backing data for the adapter; each list reply replaces it as a whole, while add, update and
     * delete change it in place.
     */
    private List<TServiceMes> tserviceMesInfos;
    /**
     * The item waiting to be deleted. delete sets it, doRefresh reads it when the delete reply
     * arrives, and it is cleared after a successful local removal.
     */
    private TServiceMes tserviceMes;
	private ListView listView;
	private  EditText mesTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemservice_tservicemesunsend_tservicemesunsend_list);
		listView=(ListView) findViewById(R.id.tservicemesunsend_lv_info);
		mesTitle = (EditText)findViewById(R.id.mesTitle);
		LayoutInflater.from(this);
		getList();
	}
	
	/**
	 * Sends the same request as getList but filters by the title field; an empty title makes the
	 * call identical to getList.
	 */
	public void search(View v) {
		showProgressBarDialog();
		tmService.getList("tServiceMes_list",mesTitle.getText().toString(),"1","000");
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            // Code 0 appends the returned entity as a new entry and creates the list if no load
            // has finished yet; code 1 replaces the matching entry through ListUtil.updateItem.
            // Both cases require result code 100 and the "tserviceMes" extra.
            if(requestCode == 0){
                if(resultCode==100){
                    TServiceMes tm = (TServiceMes) data.getSerializableExtra("tserviceMes");
                    if (tserviceMesInfos == null) {
                        tserviceMesInfos = new ArrayList<TServiceMes>();
                    }
                    tserviceMesInfos.add(tm);
                    refreshListView();
                }
            } else if(requestCode == 1){
                if(resultCode==100){
                    TServiceMes tm = (TServiceMes) data.getSerializableExtra("tserviceMes");
                    showToast("保存成功");
                    ListUtil.updateItem(tserviceMesInfos,tm);
                    refreshListView();
                }
            }
        }catch (Exception e){
            Log.e("e","",e);
        }
    }
    public void delete(final TServiceMes tmInfo){
    		tserviceMes = tmInfo;
        ConfirmDialog dialog=new ConfirmDialog(this, "是否删除该项",null,new ConfirmDialog.DialogClickListener() {
			
			@Override
			public void clickOk(ConfirmDialog dialog) {
				showProgressBarDialog("正在删除......");
                // Unlike the edit screen, this call passes no prefix to ParamUtil.getParamList.
                List<NameValuePair> paramlist = ParamUtil.getParamList(tmInfo, null);
                tmService.deleteSm("tServiceMes_delete", paramlist);
			
			}
		});
        dialog.show();
    }

        
  
    public void  getList(){
        showProgressBarDialog();
        tmService.getList("tServiceMes_list","","1","000");
    }


    public void edit(final TServiceMes tserviceMess){
    		// Stored for no purpose beyond the intent below, which carries this same object to the
    		// edit screen.
    		tserviceMes = tserviceMess;
        Intent intent=new Intent(TServiceMesUnSendListActivity.this,TServiceMesUnSendEditActivity.class);
        intent.putExtra("tserviceMes", tserviceMes);
        startActivityForResult(intent,1);
    }

    
    public void refreshListView(){
    	// Every refresh creates a new adapter instead of notifying the existing one, so it always
    	// reflects the current tserviceMesInfos reference.
    	TServiceMesUnSendListAdapter adapter=new TServiceMesUnSendListAdapter(this, tserviceMesInfos);
        listView.setAdapter(adapter); 	
    }

	
	@Override
	public void doRefresh(BaseMessage data) {
        dismissProgressBarDialog();
        if (!data.isSuccess()) {
            showToast("加载异常!"+data.getMsg());
        } else {
            String requestCode = data.getRequestCode();
            // The request code tells a fresh list apart from confirmation of the delete started in
            // delete.
            if (requestCode.equals("tServiceMes_list")) {
                tserviceMesInfos = (List<TServiceMes>) data.getData();
                refreshListView();
            }else if(requestCode.equals("tServiceMes_delete")){
                try {
                    ListUtil.deleteItem(tserviceMesInfos,tserviceMes);
                    refreshListView();
                    showToast("删除成功");
                    tserviceMes = null;
                }catch (Exception e){

                }
            }

        }
    }

}
