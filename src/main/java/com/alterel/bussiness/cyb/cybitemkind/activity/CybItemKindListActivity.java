/*
 * Lists CybItemKind records and lets the user add, edit or delete them, or pick one when the
 * screen is launched with ISSELECT set to YES. Add and edit open CybItemKindAddActivity and
 * CybItemKindEditActivity with request codes 0 and 1. onActivityResult then appends or updates the
 * returned kind in cybItemKinds and rebuilds the adapter. List and delete requests go through
 * CybServiceImpl, and doRefresh matches their replies by request code. Delete depends on
 * selectCybItemKind, set before the request, to know which entry to remove.
 */
package com.alterel.bussiness.cyb.cybitemkind.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitemkind.adapter.CybItemKindAdapter;
import com.alterel.bussiness.cyb.cybitemkind.entity.CybItemKind;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CybItemKindListActivity extends BaseActivity {

    private ListView listView;
    private List<CybItemKind> cybItemKinds;
    /**
     * Kind last passed to delete or edit; the delete reply removes it from the list and then
     * clears it.
     */
    private CybItemKind selectCybItemKind;

    CybServiceImpl cybServiceImpl = new CybServiceImpl(this);

    /**
     * Extra key a caller sets to YES to open this screen in pick mode.
     */
    public static final String ISSELECT = "ISSELECT";

    public static final String YES = "YES";

    /**
     * Only the list-reply branch passes this to the adapter; the rebuilds after add, edit and
     * delete use the two-argument constructor.
     */
    private boolean selected;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cyb_cybitemkind_cybitemkind_list);
        listView = (ListView) findViewById(R.id.cybItemKind_lv_info);
        LayoutInflater.from(this);

        // Any other value, including a missing extra, leaves selected false.
        String isSelect = (String) getIntent().getSerializableExtra(ISSELECT);
        if (YES.equals(isSelect)) {
            selected = true;

        }

        getList();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // 新增返回
            if (requestCode == 0) {
                // Only result 100 from the add screen carries a kind; any other result changes
                // nothing.
                if (resultCode != 100) {
                    return;
                }
                CybItemKind vo = (CybItemKind) data
                        .getSerializableExtra("cybItemKind");
                // Before cybItemKinds is loaded, an add starts a new list.
                if (cybItemKinds == null) {
                    cybItemKinds = new ArrayList<CybItemKind>();
                }
                cybItemKinds.add(vo);
                CybItemKindAdapter mSchedule = new CybItemKindAdapter(this,
                        cybItemKinds);
                listView.setAdapter(mSchedule);
                showToast("保存成功");
            } else if (requestCode == 1) {
                if (resultCode == 100) {
                    CybItemKind vo = (CybItemKind) data
                            .getSerializableExtra("cybItemKind");
                    // An edit result is merged into the list with ListUtil.updateItem instead of
                    // appended.
                    ListUtil.updateItem(cybItemKinds, vo);
                    CybItemKindAdapter adapter = new CybItemKindAdapter(this,
                            cybItemKinds);
                    listView.setAdapter(adapter);
                    showToast("保存成功");
                }
            }
        } catch (Exception e) {
            Log.e("e", "", e);
        }
    }

    /**
     * 删除类别
     */
    public void delete(final CybItemKind obj) {
        // Remembered so the delete reply in doRefresh knows which entry to remove.
        selectCybItemKind = obj;
        showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
            @Override
            public void clickOk(ConfirmDialog dialog) {
                dialog.dismiss();
                List<NameValuePair> params = ParamUtil.getParamList(obj,
                        null);
                cybServiceImpl.delete("cybItemKind_delete",
                        params);
            }
        });
    }

    public void edit(CybItemKind cybPosi) {
        selectCybItemKind = cybPosi;
        Intent intent = new Intent(this, CybItemKindEditActivity.class);
        intent.putExtra("cybItemKind", cybPosi);
        startActivityForResult(intent, 1);
    }

    /**
     * 添加行
     */
    public void add(View view) {
        Intent intent = new Intent(this, CybItemKindAddActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * 获取类别列表
     */
    public void getList() {
        showProgressBarDialog();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Sent with an empty parameter list, so every load asks for the same list.
        cybServiceImpl.doMyExcute("cybItemKind_list", params,
                CybItemKind.class);

    }

    @Override
    public void doRefresh(BaseMessage msg) {
        hideProgressDialog();
        // A failure of any request shows a centred long toast and leaves cybItemKinds as it was.
        if (!msg.isSuccess()) {
            Toast t = Toast.makeText(this.getApplicationContext(), "加载异常!"
                    + msg.getMsg(), Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
            dismissProgressBarDialog();
            return;
        }
        // The delete branch returns early, so the list branch below never handles a delete reply.
        if ("cybItemKind_delete".equals(msg.getRequestCode())) {
            try {
                Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show();
                ListUtil.deleteItem(cybItemKinds, selectCybItemKind);
                CybItemKindAdapter adapter = new CybItemKindAdapter(this,
                        cybItemKinds);
                listView.setAdapter(adapter);
                selectCybItemKind = null;
            } catch (Exception e) {
                Log.e("CybItemKindListActivity", e.toString(), e);
            }
            return;
        }

        if ("cybItemKind_list".equals(msg.getRequestCode())) {
            dismissProgressBarDialog();
            // A list reply replaces cybItemKinds whole, dropping any kinds added locally before it
            // arrived.
            cybItemKinds = (List<CybItemKind>) msg.getData();
            CybItemKindAdapter mSchedule = new CybItemKindAdapter(this,
                    cybItemKinds, selected);
            listView.setAdapter(mSchedule);
        }

    }

    /**
     * In pick mode the chosen kind goes back under VOINFO with result code 100, and the screen
     * closes.
     */
    public void selectObj(CybItemKind obj) {
        Intent intent = new Intent();
        intent.putExtra(VOINFO, obj);
        setResult(100, intent);
        this.finish();

    }

    public static final String VOINFO = "voInfo";
    public static final String TAGFLG = "TAG";

}
