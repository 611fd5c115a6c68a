/*
 * Shows a paged list of pledge records and routes add, edit, delete and filter actions through
 * other screens and the service. Requests go out through CyCwPledgeService with a string request
 * code, and each reply arrives in doRefresh, which branches on that code to reload the page or
 * drop a deleted row. Add and edit open CwCyPledgeUpdateActivity for a result, and filtering opens
 * CyCwPledgeFilterActivity for a result. onActivityResult acts only on result code 100 and tells
 * the screens apart by request codes 0, 1 and 4. The record being deleted is kept in a field
 * between the delete request and its reply.
 */
package com.alterel.bussiness.reception.cycwpledge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cycwpledge.adapter.CyCwPledgeAdapter;
import com.alterel.bussiness.reception.cycwpledge.entity.CyCwPledge;
import com.alterel.bussiness.reception.cycwpledge.service.CyCwPledgeService;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CyCwPledgeActivity  extends BasePageActivity<CyCwPledge>{
    private ListView cyCwPledge_lv;
    private List<CyCwPledge> cyCwPledgelist;
    private CyCwPledgeService service = new CyCwPledgeService(this);
    /**
     * Record picked by the last edit or delete; doRefresh removes it from the list when the delete
     * reply arrives and then clears it.
     */
    private CyCwPledge cyCwPledgeInfo;

    /**
     * These criteria persist across filter visits so filter() can prefill the filter screen. Only
     * the dates, customer name and operator id are sent to the server; operUserName and arg are
     * kept just for the filter screen.
     */
    private String startDateBase;//查询条件
    private String endDateBase;//查询条件
    private String operUser;//查询条件
    private String operUserName;//查询条件
    private String arg;//查询条件
    private String customerName;//查询条件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reception_cycwpledge_list);
        cyCwPledge_lv = (ListView) findViewById(R.id.cyCwPledge_lv_info);
        setListView(cyCwPledge_lv);
        // The first load runs before any filter is set.
        getList();
    }

    @Override
    public void getList() {
        showProgressBarDialog();
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // The empty parameter list carries no page or filter values; the reply comes back in
        // doRefresh under "cyCwPledge_list".
        service.getList("cyCwPledge_list", list, CyCwPledge.class);
    }
    public void edit(final CyCwPledge cyCwPledgeInfo) {
        this.cyCwPledgeInfo = cyCwPledgeInfo;
        Intent intent = new Intent(this,CwCyPledgeUpdateActivity.class);
        // Edit sends the same "param" value as add. The update screen receives the record under
        // "cyCwPledge", and request code 1 makes onActivityResult replace that record in place.
        intent.putExtra("param","add");
        intent.putExtra("cyCwPledge",cyCwPledgeInfo);
        startActivityForResult(intent,1);
    }
    public void filter(View v) {
        Intent intent = new Intent(CyCwPledgeActivity.this, CyCwPledgeFilterActivity.class);
        intent.putExtra("startDate", startDateBase);
        intent.putExtra("endDate", endDateBase);
        intent.putExtra("customerName", customerName);
        intent.putExtra("operUserId", operUser);
        intent.putExtra("operUserName", operUserName);
        intent.putExtra("arg", arg);
        startActivityForResult(intent, 4);
    }
    public void delete(final CyCwPledge cyCwPledge) {
        // Stored before the dialog opens so the delete reply in doRefresh knows which row to
        // remove; cancelling the dialog leaves the field set.
        cyCwPledgeInfo = cyCwPledge;
        new ConfirmDialog(this, "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
            @Override
            public void clickOk(ConfirmDialog dialog) {
                showProgressBarDialog("正在删除......");
                // The record's own fields become the request parameters.
                List<NameValuePair> paramList = ParamUtil.getParamList(cyCwPledge,
                        null);
                service.delete("cyCwPledge_delete", paramList, CyCwPledge.class);
            }
        }).show();
    }
    public void add(View v){
        Intent intent = new Intent(this,CwCyPledgeUpdateActivity.class);
        intent.putExtra("param","add");
        startActivityForResult(intent,0);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception, for example a NullPointerException when data is null, is only logged and
        // the result is dropped.
        try{
            if(requestCode == 0){
                // Only result code 100 is acted on; CyCwPledgeFilterActivity sets it when the user
                // applies a filter.
                if(resultCode != 100){
                    return;
                }
                CyCwPledge newCyCwPledgeInfo = (CyCwPledge)data.getSerializableExtra("cyCwPledge");
                showToast("保存成功");
                // The returned record is added to the local list instead of reloading from the
                // server.
                addItem(newCyCwPledgeInfo);
                refreshListView();
            }else if(requestCode == 1){
                if(resultCode != 100){
                    return;
                }
                CyCwPledge newCyCwPledgeInfo = (CyCwPledge)data.getSerializableExtra("cyCwPledge");
                showToast("保存成功");
                updateItem(newCyCwPledgeInfo);
                refreshListView();
            }

            else if (requestCode == 4) {
                if (resultCode == 100) {
                    startDateBase = (String) data.getSerializableExtra("startDate");
                    endDateBase = (String) data.getSerializableExtra("endDate");
                    customerName = (String) data.getSerializableExtra("customerName");
                    operUser = (String) data.getSerializableExtra("operUserId");
                    operUserName = (String) data.getSerializableExtra("operUserName");
                    arg = (String) data.getSerializableExtra("arg");
                    // Page state is cleared only when items have been loaded; getCurrentPage()
                    // then supplies the page number sent with the query.
                    if (getItems() != null) clearPageInfo();
                    List<NameValuePair> list = new ArrayList<NameValuePair>();
                    list.add(new BasicNameValuePair("startDateBase", startDateBase));
                    list.add(new BasicNameValuePair("endDateBase", endDateBase));
                    list.add(new BasicNameValuePair("customerName", customerName));
                    list.add(new BasicNameValuePair("operUserId", operUser));
                    list.add(new BasicNameValuePair("current_page", getCurrentPage()
                            + ""));
                    // Page size is fixed at 10 here, while the first getList() call sends no page
                    // size.
                    list.add(new BasicNameValuePair("items_per_page", "10"));
                    service.getList("cyCwPledge_list", list, CyCwPledge.class);
                }
            }

        }catch (Exception e) {
            Log.e("e", "", e);
        }
    }

    @Override
    public void doRefresh(BaseMessage msg) {
        // The progress dialog is closed for every reply, whether or not it succeeded.
        dismissProgressBarDialog();
        if(msg.isSuccess()){
            String requestCode = msg.getRequestCode();
            if(requestCode.equals("cyCwPledge_list")){
                // The raw page is kept separately so refreshListView can tell whether the last
                // load returned nothing.
                cyCwPledgelist = (List<CyCwPledge>)msg.getData();
                setPageList((List<CyCwPledge>) msg.getData());
                refreshListView();
                refreshPageInfo(msg.getTotalPage(), msg.getRecords());
            }else if(requestCode.equals("cyCwPledge_delete")){
                try{
                    // Relies on cyCwPledgeInfo having been set by delete(). Any exception during
                    // removal is swallowed, which also skips the toast and the field reset.
                    removeItem(this.cyCwPledgeInfo);
                    refreshListView();
                    showToast("删除成功");
                    this.cyCwPledgeInfo = null;
                }catch (Exception e){

                }
            }
        }else{
            showToast("加载异常!"+msg.getMsg());
        }
    }
    public void refreshListView() {
        // A new adapter is built over getItems() on every refresh rather than updating an existing
        // one.
        CyCwPledgeAdapter adapter = new CyCwPledgeAdapter(this,getItems());
        getListView().setAdapter(adapter);
        refreshPageInfo();
        // The empty check looks at the last loaded page in cyCwPledgelist, not at getItems(), so
        // rows added locally do not suppress this toast.
        if(cyCwPledgelist == null || cyCwPledgelist.size()==0){
            showToast("当前记录列表为空!");
        }
    }
}
