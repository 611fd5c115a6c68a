/*
 * Shows a paged list of the contacts of one supplier, received in the "kcBaseGys" extra. getList
 * reads the supplier id that getSearchParamMap puts in the map and asks the service for that
 * supplier's contacts. Replies come back through doRefresh and are routed by request code:
 * "kcBaseGysLxr_list" fills the page, and "kcBaseGysLxr_delete" updates the list after a delete.
 * Add and edit open KcBaseGysLxrEditActivity with request codes 0 and 1. selectKcBaseGysLxr holds
 * the contact being deleted between the confirm dialog and the server reply.
 */
package com.alterel.bussiness.kc.kcbasegyslxr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.bussiness.kc.kcbasegyslxr.adapter.KcBaseGysLxrListAdapter;
import com.alterel.bussiness.kc.kcbasegyslxr.entity.KcBaseGysLxr;
import com.alterel.bussiness.kc.kcbasegyslxr.service.KcBaseGysLxrServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 供应商联系人list
 */
public class KcBaseGysLxrListActivity extends PageActivity {

    /*供应商*/
    private KcBaseGys kcBaseGys;
    /*选中*/
    private KcBaseGysLxr selectKcBaseGysLxr;

    /*供应商联系人service*/
    private KcBaseGysLxrServiceImpl service = new KcBaseGysLxrServiceImpl(this);
    /*标题*/
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_kcbasekhlxr_kcbasekhlxr_list);

        // The supplier extra is required; the title line below dereferences it, so a missing extra
        // throws a NullPointerException in onCreate.
        kcBaseGys = (KcBaseGys)this.getIntent().getSerializableExtra("kcBaseGys");
        ListView listView = (ListView) findViewById(R.id.kcBaseLxr_lv_info);
        // The list view is handed to the PageActivity base, which refreshListView reaches through
        // getListView.
        setListView(listView);
        title = (TextView)findViewById(R.id.title);
        title.setText("["+kcBaseGys.getWldwName()+"]"+"供应商联系人");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Both add (0) and edit (1) reload only when the edit screen returns 100. Any other
            // result, for example leaving with back, keeps the current list.
            if (requestCode == 0) {
                if(resultCode != 100) return;
                getPageList(true);
            } else if (requestCode == 1) {
                if(resultCode == 100) {
                    getPageList(true);
                }
            }
        } catch (Exception e) {
            // A failed reload is only logged, so the list stays as it was with no message to the
            // user.
            Log.e("e", "", e);
        }
    }

    /*删除供应商联系人*/
    public void delete(final KcBaseGysLxr kcBaseGysLxr){
        // The contact is stored so that doRefresh knows which entry to remove once the delete
        // reply arrives.
        selectKcBaseGysLxr = kcBaseGysLxr;
        showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
            @Override
            public void clickOk(ConfirmDialog dialog) {
                dialog.dismiss();
                // The whole contact is sent as request parameters, built by ParamUtil with a null
                // prefix.
                List<NameValuePair> params = ParamUtil.getParamList(kcBaseGysLxr, null);
                service.delete("kcBaseGysLxr_delete", params);
            }
        });
    }

    /*编辑供应商联系人*/
    public void edit(KcBaseGysLxr kcBaseGysLxr) {
        selectKcBaseGysLxr = kcBaseGysLxr;
        Intent intent = new Intent(this, KcBaseGysLxrEditActivity.class);
        intent.putExtra("kcBaseGys", kcBaseGys);
        intent.putExtra("kcBaseGysLxr", selectKcBaseGysLxr);
        startActivityForResult(intent, 1);
    }

    /*添加供应商联系人*/
    public void add(View v){
        Intent intent = new Intent(this, KcBaseGysLxrEditActivity.class);
        intent.putExtra("kcBaseGys", kcBaseGys);
        startActivityForResult(intent, 0);
    }

    @Override
    public void doRefresh(BaseMessage baseMessage) {
        hideProgressDialog();
        if(!baseMessage.isSuccess()) {
            Toast toast = Toast.makeText(getApplicationContext(), "加载异常!"+baseMessage.getMsg(), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            dismissProgressBarDialog();
        } else {
            if("kcBaseGysLxr_delete".equals(baseMessage.getRequestCode())) {
                try {
                    // Deleting a primary contact reloads the list from the server; any other
                    // contact is removed locally with no extra request.
                    if(selectKcBaseGysLxr.getIfPrimary() == 1 ) {
                        getPageList(true);
                    } else {
                        removeItem(selectKcBaseGysLxr);
                        refreshListView();
                    }
                    showToast("删除成功");
                    // The selection is cleared after the toast; if removal throws, the catch below
                    // skips this line and the selection is kept.
                    selectKcBaseGysLxr = null;
                } catch (Exception e) {
                    Log.e("KcBaseGysLxrListActivity", e.toString(), e);
                }
            } else if("kcBaseGysLxr_list".equals(baseMessage.getRequestCode())) {
                dismissProgressBarDialog();
                // The reply data is cast to List, so the service must answer this request code
                // with a list.
                setPageList((List)baseMessage.getData());
                refreshListView();
                refreshPageInfo(baseMessage.getTotalPage(), baseMessage.getRecords());
            }
        }
    }

    @Override
    public void refreshListView() {
        // A new adapter is built over getItems() on every refresh instead of updating the existing
        // one.
        KcBaseGysLxrListAdapter adapter = new KcBaseGysLxrListAdapter(KcBaseGysLxrListActivity.this, getItems());
        getListView().setAdapter(adapter);
        refreshPageInfo();
    }

    @Override
    public Map getSearchParamMap() {
        Map paramMap = new HashMap();
        // The id is stored as a String because getList casts it back to String; putting any other
        // type here would throw ClassCastException there.
        paramMap.put("wldwId", kcBaseGys.getWldwId()+"");

        return paramMap;
    }

    @Override
    public void getList(Map paramMap) {
        showProgressBarDialog();
        String wldwId = (String)paramMap.get("wldwId");
        // Only the supplier id is forwarded to the service.
        service.getGysLxrList(wldwId);
    }
}
