/*
 * Lists received message entries (TServiceMesUser) and keeps the shown list in step with server
 * replies and with results from the detail screen. On creation getList requests
 * "tServiceMesUser_list" with the arguments "", "0", "000", "1", and search sends the same request
 * with the typed title; doRefresh stores the result and rebuilds the adapter. delete confirms,
 * remembers the item and requests "tServiceMesUser_delete", after which doRefresh removes the
 * remembered item locally. edit opens TServiceMesUserEditActivity with request code 1.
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

import com.alterel.bussiness.systemservice.shortMes.adapter.TServiceMesUserListAdapter;
import com.alterel.bussiness.systemservice.shortMes.entity.TServiceMesUser;
import com.alterel.bussiness.systemservice.shortMes.service.TServiceMesUserServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class TServiceMesUserListActivity extends BaseActivity {
	private TServiceMesUserServiceImpl tmService = new TServiceMesUserServiceImpl(this);
    /**
     * Backing data for the adapter; each list reply replaces it as a whole, while add, update and
     * delete change it in place.
     */
    private List<TServiceMesUser> tServiceMesUserInfos;
    /**
     * The entry waiting to be deleted: delete sets it, doRefresh reads it once the delete reply
     * arrives, and a successful local removal clears it.
     */
    private TServiceMesUser tServiceMesUser;
	private ListView listView;
	private  EditText mesTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemservice_tservicemesuser_tservicemesuser_list);
		listView=(ListView) findViewById(R.id.tservicemesuser_lv_info);
		mesTitle = (EditText)findViewById(R.id.mesTitle);
		LayoutInflater.from(this);
		getList();
	}
	
	public void search(View v) {
		showProgressBarDialog();
		// Differs from getList only in passing the title field's text instead of an empty string.
		tmService.getList("tServiceMesUser_list",mesTitle.getText().toString(),"0","000","1");
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            // Code 0 appends the returned entry and creates the list if none has loaded yet; code
            // 1 replaces the matching entry through ListUtil.updateItem. Both cases require result
            // code 100 and the "tServiceMesUser" extra.
            if(requestCode == 0){
                if(resultCode==100){
                    TServiceMesUser tm = (TServiceMesUser) data.getSerializableExtra("tServiceMesUser");
                    if (tServiceMesUserInfos == null) {
                        tServiceMesUserInfos = new ArrayList<TServiceMesUser>();
                    }
                    tServiceMesUserInfos.add(tm);
                    refreshListView();
                }
            } else if(requestCode == 1){
                if(resultCode==100){
                    TServiceMesUser tm = (TServiceMesUser) data.getSerializableExtra("tServiceMesUser");
                    showToast("保存成功");
                    ListUtil.updateItem(tServiceMesUserInfos,tm);
                    refreshListView();
                }
            }
        }catch (Exception e){
            Log.e("e","",e);
        }
    }
    public void delete(final TServiceMesUser tmInfo){
    		// Must be set before the request is sent, because doRefresh uses this field, not the
    		// reply, to decide which entry to remove.
    		tServiceMesUser = tmInfo;
        ConfirmDialog dialog=new ConfirmDialog(this, "是否删除该项",null,new ConfirmDialog.DialogClickListener() {
			
			@Override
			public void clickOk(ConfirmDialog dialog) {
				showProgressBarDialog("正在删除......");
                // No prefix is passed to ParamUtil.getParamList for the delete request.
                List<NameValuePair> paramlist = ParamUtil.getParamList(tmInfo, null);
                tmService.deleteSm("tServiceMesUser_delete", paramlist);
			
			}
		});
        dialog.show();
    }

        
  
    public void  getList(){
        showProgressBarDialog();
        tmService.getList("tServiceMesUser_list","","0","000","1");
    }


    public void edit(final TServiceMesUser tServiceMesUser){
        // The parameter has the same name as the field, so this. is needed to store it on the
        // activity.
        this.tServiceMesUser = tServiceMesUser;
        Intent intent=new Intent(TServiceMesUserListActivity.this,TServiceMesUserEditActivity.class);
 
        intent.putExtra("tServiceMesUser", tServiceMesUser);
        startActivityForResult(intent,1);
    }

    
    public void refreshListView(){
    	// Every refresh creates a new adapter instead of notifying the existing one.
    	TServiceMesUserListAdapter adapter=new TServiceMesUserListAdapter(this, tServiceMesUserInfos);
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
            if (requestCode.equals("tServiceMesUser_list")) {
                tServiceMesUserInfos = (List<TServiceMesUser>) data.getData();
                refreshListView();
            }else if(requestCode.equals("tServiceMesUser_delete")){
                try {
                    ListUtil.deleteItem(tServiceMesUserInfos,tServiceMesUser);
                    refreshListView();
                    showToast("删除成功");
                    tServiceMesUser = null;
                }catch (Exception e){

                }
            }

        }
    }

}
