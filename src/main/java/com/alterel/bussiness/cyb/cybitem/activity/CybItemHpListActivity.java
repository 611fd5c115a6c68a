/*
 * Lists the ingredient rows of one item, whose record arrives under `VOINFO`, filtered by the
 * search text and that item's id. Adding opens the edit screen with request 0 and the item id.
 * Editing opens it with request 1 and the chosen row. A returned row is appended or merged into
 * `objList`. Deleting asks for confirmation and remembers the row in `selectObj` until the
 * `DELETE` response arrives, then removes it. Every change to `objList` is followed by building a
 * new adapter.
 */
package com.alterel.bussiness.cyb.cybitem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitem.adapter.CybItemHpListAdapter;
import com.alterel.bussiness.cyb.cybitem.entity.CybItem;
import com.alterel.bussiness.cyb.cybitem.entity.CybItemHp;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * description : 配料
 */
public class CybItemHpListActivity extends BaseActivity {

    protected static final int TABLAYOUT = R.layout.cyb_cybitem_cybitemhp_list;
    protected static final String TAG = "CybItemHpListActivity";
    protected static final int TABLISTVIEW = R.id.item_lv_info;
    protected static final String QUERY = "cybitemhp_list";
    protected static final String DELETE = "cybitemhp_delete";

    private TextView searchTxt;
    private ListView listView;

    private CybItemHp selectObj;
    private List<CybItemHp> objList;

    /**
     * Created with this activity so the service's responses come back through `doRefresh`.
     */
    private CybServiceImpl service = new CybServiceImpl(this);
    public static final String PKID = "pkId";
    public static final String VOINFO = "voInfo";
    /**
     * Id of the item as text, reused as the query filter and as the `PKID` handed to new rows.
     */
    private String pkId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TABLAYOUT);

        searchTxt = (TextView) findViewById(R.id.txt_earch);
        listView = (ListView) findViewById(TABLISTVIEW);

        setInitValue();
        getList();
    }

    private void setInitValue() {
        CybItem cybItem = (CybItem) getIntent().getSerializableExtra(VOINFO);
        // The launching intent must carry the `CybItem`; its id is converted with `+ ""`.
        pkId = cybItem.getItemid() + "";
        ((TextView) findViewById(R.id.titleId)).setText(cybItem.getItemname() + "\n配料设置");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 0) {
                // Result code 100 is what the edit screen sets after a successful save.
                if (resultCode == 100) {
                    CybItemHp voInfo = (CybItemHp) data.getSerializableExtra(VOINFO);
                    // Request 0 is an add: the saved row is appended. If the query has not
                    // returned yet, a new list is started for it.
                    if (objList == null) {
                        objList = new ArrayList<CybItemHp>();
                    }
                    objList.add(voInfo);
                    refreshListView();
                }
            } else if (requestCode == 1) {
                if (resultCode == 100) {
                    CybItemHp voInfo = (CybItemHp) data.getSerializableExtra(VOINFO);
                    // For request 1, the returned row is handed to `ListUtil.updateItem` together
                    // with the current list.
                    ListUtil.updateItem(objList, voInfo);
                    refreshListView();
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    /***
     * 删除项目
     *
     * @param voInfo
     */
    public void delete(final CybItemHp voInfo) {
        // Kept so the `DELETE` branch of `doRefresh` knows which row to drop once the server
        // confirms.
        selectObj = voInfo;

        showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {

            @Override
            public void clickOk(ConfirmDialog confirmDialog) {
                confirmDialog.dismiss();
                showProgressBarDialog();
                // The row's fields are posted without a prefix.
                List<NameValuePair> paramList = ParamUtil.getParamList(voInfo, null);
                service.doMyExcute(DELETE, paramList, CybItem.class);
            }
        });
    }

    /***
     * 编辑项目
     *
     * @param voInfo
     */
    public void edit(CybItemHp voInfo) {
        // `selectObj` is also set here, although the edit result is merged from the returned row.
        selectObj = voInfo;
        Intent intent = new Intent(this, CybItemHpEditActivity.class);
        intent.putExtra(VOINFO, voInfo);
        startActivityForResult(intent, 1);
    }

    /***
     * 增加项目
     *
     * @param view
     */
    public void add(View view) {
        Intent intent = new Intent(this, CybItemHpEditActivity.class);
        intent.putExtra(PKID, pkId);

        // Request 0 marks an add, so the result is appended rather than merged.
        startActivityForResult(intent, 0);
    }

    /***
     * 查询
     *
     * @param view
     */
    public void search(View view) {
        getList();
    }

    /***
     * 获取列表数据
     *
     */
    public void getList() {
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        // Both filters go to the `QUERY` request; an empty search text is still sent.
        paramList.add(new BasicNameValuePair("searchTxt", searchTxt.getText().toString()));
        paramList.add(new BasicNameValuePair("itemid", pkId));

        showProgressBarDialog();
        service.doMyExcute(QUERY, paramList, CybItemHp.class);
    }

    public void refreshListView() {
        // A new adapter is built over `objList` on every refresh.
        CybItemHpListAdapter myAdapter = new CybItemHpListAdapter(this, objList);
        listView.setAdapter(myAdapter);
    }

    @Override
    public void doRefresh(BaseMessage message) {
        hideProgressDialog();
        dismissProgressBarDialog();
        if (!message.isSuccess()) {
            showToast("加载异常!\n" + message.getMsg());
            return;
        }

        String requestCode = message.getRequestCode();

        if (QUERY.equals(requestCode)) {
            // A query result replaces the whole list, including rows appended locally.
            this.objList = (List<CybItemHp>) message.getData();
            this.refreshListView();
        } else if (DELETE.equals(requestCode)) {
            try {
                // Removes the row remembered in `delete` by `List.remove(Object)`, which matches
                // with `equals`, then clears the selection.
                objList.remove(selectObj);
                refreshListView();
                showToast("删除成功!");
                selectObj = null;
            } catch (Exception e) {
            }
        }

    }
}
