/*
 * Shows CybItem records with their sold-out state, and lets the user search by name and toggle an
 * item after a confirm dialog. getList and search send a cybItemGQ_list request through
 * CybItemGQServiceImpl, and update sends cybItemGQ_update. doRefresh receives the replies and
 * tells them apart by those same request codes. CybItemInfos is the shared list: a list reply
 * replaces it, while update replies and onActivityResult patch it, and each path then calls
 * refreshListView.
 */
package com.alterel.bussiness.cyb.cybitemgq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitem.entity.CybItem;
import com.alterel.bussiness.cyb.cybitemgq.adapter.CybItemGQListAdapter;
import com.alterel.bussiness.cyb.cybitemgq.service.CybItemGQServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CybItemGQListActivity extends BaseActivity {
    private ListView listView;
    /**
     * Backing data for listView, null until the first list reply or returned add, and replaced
     * whole by each list reply.
     */
    private List<com.alterel.bussiness.cyb.cybitem.entity.CybItem> CybItemInfos;
    private CybItemGQServiceImpl cwService = new CybItemGQServiceImpl(this);

    private EditText  itemname;
    /**
     * Row chosen in update, kept in a field so the later clickOk callback reads the itemid of the
     * row last tapped.
     */
    private CybItem cybItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cyb_cybitemgq_cybitemgq_list);
        listView = (ListView) findViewById(R.id.cybItemGQ_lv_info);
        itemname = (EditText)findViewById(R.id.itemname);
        LayoutInflater.from(this);
        // Loads right after the views are bound, so the first doRefresh has listView to fill.
        getList();
    }




    /**
     * 搜索
     */
    public void search(View view) {
        showProgressBarDialog();
        // Filters by the typed text, and doRefresh swaps the reply in for CybItemInfos.
        cwService.getList(itemname.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // 新增返回
            if (requestCode == 0) {
                // Request code 0 is applied only when the child returns 100 with the new item
                // under cyb3RequestKind.
                if (resultCode != 100) {
                    return;
                }
                CybItem tf = (CybItem) data
                        .getSerializableExtra("cyb3RequestKind");
                // Before cybItemGQ_list has loaded CybItemInfos, an add starts a new list.
                if (CybItemInfos == null) {
                    CybItemInfos = new ArrayList<CybItem>();
                }
                CybItemInfos.add(tf);
                refreshListView();

            } else if (requestCode == 1) {
                if (resultCode == 100) {
                    CybItem tf = (CybItem) data
                            .getSerializableExtra("cyb3RequestKind");
                    showToast("保存成功");
                    ListUtil.updateItem(CybItemInfos, tf);
                    refreshListView();
                }
            }
        } catch (Exception e) {
            Log.e("e", "", e);
        }
    }


    public void update(CybItem cybItem) {
        this.cybItem = cybItem;
        new ConfirmDialog(this, "是否修改", null, new ConfirmDialog.DialogClickListener() {
            @Override
            public void clickOk(ConfirmDialog dialog) {
                showProgressBarDialog("正在修改......");
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // Only itemid is sent, and doRefresh merges the CybItem in the reply back into
                // CybItemInfos.
                params.add(new BasicNameValuePair("itemid",CybItemGQListActivity.this.cybItem.getItemid()+""));
                cwService.saveCyb("cybItemGQ_update", params);
            }
        }).show();
    }

    /**
     * 获取列表
     */
    public void getList() {
        showProgressBarDialog();
        cwService.getList("");
    }

    public void refreshListView() {
        // A new adapter is built on every refresh, so changes to CybItemInfos appear only after
        // this call.
        CybItemGQListAdapter adapter = new CybItemGQListAdapter(this, CybItemInfos);
        listView.setAdapter(adapter);
    }

    @Override
    public void doRefresh(BaseMessage msg) {
        dismissProgressBarDialog();
        // A failed reply of any request code stops here after the dialog closes, leaving
        // CybItemInfos as it was.
        if (!msg.isSuccess()) {
            showToast("加载异常!" + msg.getMsg());
            return;
        }
        String requestCode = msg.getRequestCode();
        if (requestCode.equals("cybItemGQ_list")) {
            CybItemInfos = (List<CybItem>) msg.getData();
            refreshListView();
        }

        if (requestCode.equals("cybItemGQ_update")) {
            CybItem cybItem = (CybItem) msg.getData();

            showToast("保存成功");
            try {
                // An error while merging is printed and the list is still rebuilt.
                ListUtil.updateItem(CybItemInfos,cybItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
            refreshListView();
        }

    }

}
