/*
 * Lists back reasons and drives adding, editing and deleting them. onCreate sends the
 * "cyb3BackReason_list" request, and doRefresh stores the returned list and builds a new adapter.
 * add and edit start the add and edit screens with request codes 0 and 1. When one returns result
 * code 100, onActivityResult appends or updates the returned item and rebuilds the adapter. delete
 * asks for confirmation and sends "cyb3BackReason_delete"; on success doRefresh removes the item
 * remembered in selectCyb3BackReason.
 */
package com.alterel.bussiness.cyb.cyb3backreason.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3backreason.adapter.Cyb3BackReasonAdapter;
import com.alterel.bussiness.cyb.cyb3backreason.entity.Cyb3BackReason;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class Cyb3BackReasonListActivity extends BaseActivity {
    /**
     * Set from the list reply and changed in place by add, edit and delete results; it stays null
     * until the list request succeeds.
     */
    private List<Cyb3BackReason> cyb3BackReasons;
    CybServiceImpl cybServiceImpl = new CybServiceImpl(this);
    /**
     * The delete reply carries no item, so the item to remove is kept here between delete() and
     * doRefresh; a second delete before the reply replaces it.
     */
    private Cyb3BackReason selectCyb3BackReason;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cyb_cyb3backreason_cyb3backreason_list);
        listView = (ListView) findViewById(R.id.cyb3BackReason_lv_info);
        LayoutInflater.from(this);
        getCyb3BackReasonList();
    }

    /**
     * The request sends no parameters, so the whole list is fetched each time.
     */
    private void getCyb3BackReasonList() {
        showProgressBarDialog();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        cybServiceImpl.doMyExcute("cyb3BackReason_list", params,
                Cyb3BackReason.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Request code 0 comes from add() and 1 from edit(); only result code 100 reads the
            // extra, so a child closed without saving is ignored.
            if (requestCode == 0) {//新增
                switch (resultCode) {
                    case 100:
                        Cyb3BackReason cyb3BackReason = (Cyb3BackReason) data
                                .getSerializableExtra("cyb3BackReason");
                        // An add can return before the list has loaded, so an empty list is
                        // created to hold the new item.
                        if (cyb3BackReasons == null) {
                            cyb3BackReasons = new ArrayList<Cyb3BackReason>();
                        }
                        cyb3BackReasons.add(cyb3BackReason);
                        // Each change builds a new adapter over the same list instead of notifying
                        // the existing one.
                        Cyb3BackReasonAdapter adapter = new Cyb3BackReasonAdapter(this, cyb3BackReasons);
                        listView.setAdapter(adapter);
                        showToast("保存成功");
                        break;
                    default:
                        break;
                }
            } else if (requestCode == 1) {//编辑
                switch (resultCode) {
                    case 100:
                        Cyb3BackReason cyb3BackReason = (Cyb3BackReason) data.getSerializableExtra("cyb3BackReason");
                        ListUtil.updateItem(cyb3BackReasons, cyb3BackReason);
                        Cyb3BackReasonAdapter adapter = new Cyb3BackReasonAdapter(this, cyb3BackReasons);
                        listView.setAdapter(adapter);
                        showToast("保存成功");
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            Log.e("e", "", e);
        }
    }

    public void delete(final Cyb3BackReason cyb3BackReason) {
        selectCyb3BackReason = cyb3BackReason;
        showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
            @Override
            public void clickOk(ConfirmDialog dialog) {
                dialog.dismiss();
                // The request is sent only after the user confirms, and the list is changed only
                // when the success reply arrives in doRefresh.
                List<NameValuePair> params = ParamUtil.getParamList(cyb3BackReason, null);
                cybServiceImpl.delete("cyb3BackReason_delete", params);
            }
        });
    }

    public void edit(Cyb3BackReason cyb3BackReason) {
        selectCyb3BackReason = cyb3BackReason;
        Intent intent = new Intent(this, Cyb3BackReasonEditActivity.class);
        intent.putExtra("cyb3BackReason", cyb3BackReason);
        // The edit screen depends on this extra being set, since it reads it without a null check.
        startActivityForResult(intent, 1);
    }

    public void add(View view) {
        Intent intent = new Intent(this, Cyb3BackReasonAddActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void doRefresh(BaseMessage response) {
        hideProgressDialog();
        // Any failed request, whether list or delete, shows the server message in a centered long
        // toast and leaves the current list unchanged.
        if (!response.isSuccess()) {
            Toast toast = Toast.makeText(getApplicationContext(),
                    "加载异常!" + response.getMsg(), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            dismissProgressBarDialog();
            return;
        }
        if ("cyb3BackReason_delete".equals(response.getRequestCode())) {
            try {
                Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show();
                // Removes the item saved by delete(), then clears it so a later reply cannot
                // remove it again.
                ListUtil.deleteItem(cyb3BackReasons, selectCyb3BackReason);
                Cyb3BackReasonAdapter adapter = new Cyb3BackReasonAdapter(this, cyb3BackReasons);
                listView.setAdapter(adapter);
                selectCyb3BackReason = null;
            } catch (Exception e) {
                Log.e("Cyb3BackReasonListActivity", e.toString(), e);
            }
        } else if ("cyb3BackReason_list".equals(response.getRequestCode())) {
            dismissProgressBarDialog();
            // The reply data must be a list of Cyb3BackReason; the cast is unchecked, so a wrong
            // type fails only when an element is used.
            cyb3BackReasons = (List<Cyb3BackReason>) response.getData();
            Cyb3BackReasonAdapter adapter = new Cyb3BackReasonAdapter(this, cyb3BackReasons);
            listView.setAdapter(adapter);
        }
    }
}
