/*
 * Shows the measurement units, loads and filters them from the server, and opens the edit screen
 * for adding and changing them. Every server call shows a progress dialog and is answered in
 * doRefresh by request code: a list reply replaces KcBaseUnitInfos, and a delete reply removes the
 * remembered unit. Results from the edit screen are merged into the list locally instead of
 * reloading it. When started with ISSELECT set to YES, the adapter is built in selection mode, and
 * selectObj returns the chosen unit to the caller.
 */
package com.alterel.bussiness.kc.kcbaseunit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbaseunit.adaper.KcBaseUnitListAdapter;
import com.alterel.bussiness.kc.kcbaseunit.entity.KcBaseUnit;
import com.alterel.bussiness.kc.kcbaseunit.service.KcBaseUnitServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class KcBaseUnitListActivity extends BaseActivity {
    /**
     * Result code returned by selectObj, with the chosen unit under VOINFO.
     */
    public static final int RESULT_CODE_SUCCESS1 = 56;
    public static final String TAGFLG = "TAG";
    public static final String ISSELECT = "ISSELECT";// 选择状态
    public static final String YES = "YES";
    public static final String VOINFO = "voInfo";
    /**
     * True only when the starting intent carried ISSELECT equal to YES; it is passed to every new
     * adapter.
     */
    private boolean selected;// 是否已选择状态

    private List<KcBaseUnit> KcBaseUnitInfos;//计量配置表
    /**
     * The unit awaiting a server delete; doRefresh removes it from the list once the delete
     * succeeds and then clears it.
     */
    private KcBaseUnit KcBaseUnit;
    private TextView unitName;
    private EditText unitNameET;

    private ListView listView;

    private KcBaseUnitServiceImpl service = new KcBaseUnitServiceImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.kc_kcbaseunit_kcbaseunit_list);
        this.unitName = (TextView) this.findViewById(R.id.tv_unitName);
        this.unitNameET = (EditText) this.findViewById(R.id.et_unitName);
        this.listView = (ListView) this.findViewById(R.id.KcBaseUnit_lv_info);

        LayoutInflater.from(this);
        selected = "YES".equals((String) getIntent().getSerializableExtra(
                ISSELECT));
        this.getList();

    }

    /**
     * ****************按钮监听
     ********************************/
    public void search(View v) {
        this.showProgressBarDialog();
        service.getList("kcBaseUnit_list", this.unitNameET.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent secondIntent) {

        // 添加返回
        if (requestCode == 0) {
            try {
                // Result code 100 is what the edit screen sets after a successful save; any other
                // result, such as backing out, leaves the list unchanged.
                if (resultCode == 100) {
                    KcBaseUnit ti = (KcBaseUnit) secondIntent
                            .getSerializableExtra("kcBaseUnit");

                    // The list may still be null if the first load has not returned yet, so it is
                    // created before the new unit is appended.
                    if (this.KcBaseUnitInfos == null) {
                        this.KcBaseUnitInfos = new ArrayList<KcBaseUnit>();
                    }
                    this.KcBaseUnitInfos.add(ti);
                    refreshListView();
                }
            } catch (Exception e) {
                Log.e("e", "", e);
            }
        } else if (requestCode == 1) {
            // 修改返回
            try {
                if (resultCode == 100) {
                    KcBaseUnit ti = (KcBaseUnit) secondIntent
                            .getSerializableExtra("kcBaseUnit");
                    // Request code 1 comes from edit; ListUtil.updateItem is given the returned
                    // unit to put in place of the matching entry.
                    ListUtil.updateItem(this.KcBaseUnitInfos, ti);
                    this.refreshListView();
                }
            } catch (Exception e) {
                Log.e("e", "", e);
            }
        }

    }

    /**
     * 删除计量单位
     *
     * @param cwInfo
     */
    public void delete(final KcBaseUnit cwInfo) {
        // Remembered so doRefresh knows which entry to drop; nothing is removed until the server
        // confirms, and cancelling the dialog sends nothing.
        this.KcBaseUnit = cwInfo;
        // 创建对话框
        new ConfirmDialog(this, "是否删除该项", null,
                new ConfirmDialog.DialogClickListener() {

                    @Override
                    public void clickOk(ConfirmDialog dialog) {
                        KcBaseUnitListActivity.this.showProgressBarDialog("正在删除......");
                        // Unlike the edit screen, no prefix is given to the parameter names.
                        List<NameValuePair> paramList = ParamUtil.getParamList(
                                cwInfo, null);
                        KcBaseUnitListActivity.this.service.deleteCw(
                                "kcBaseUnit_delete", paramList);
                    }

                }).show();

    }

    /**
     * 修改记录，跳转到编辑界面
     *
     * @param ti
     */
    public void edit(KcBaseUnit ti) {

        this.KcBaseUnit = ti;
        Intent intent = new Intent(this, KcBaseUnitEditActivity.class);
        intent.putExtra(KcBaseUnitEditActivity.PERFIX, ti);
        this.startActivityForResult(intent, 1);
    }

    public void add(View v) {
        Intent intent = new Intent(this, KcBaseUnitEditActivity.class);
        // Request code 0 marks the result as an addition in onActivityResult.
        this.startActivityForResult(intent, 0);

    }

    /**
     * 获取数据列表
     */
    public void getList() {
        this.showProgressBarDialog();
        // Sends an empty filter; search sends the typed text under the same request code, so both
        // replies are handled alike.
        service.getList("kcBaseUnit_list", "");
    }

    public void selectObj(KcBaseUnit vo) {
        Intent secondIntent = new Intent();
        secondIntent.putExtra(VOINFO, vo);
        this.setResult(RESULT_CODE_SUCCESS1, secondIntent);
        this.finish();
    }

    /**
     * 将list列表显示在页面
     */
    public void refreshListView() {
        // A new adapter is built on each refresh from the current list and the selection flag.
        KcBaseUnitListAdapter adapter = new KcBaseUnitListAdapter(this,
                this.KcBaseUnitInfos, this.selected);
        this.listView.setAdapter(adapter);
    }

    @Override
    public void doRefresh(BaseMessage msg) {
        // The dialog is dismissed first so it also closes on failure.
        this.dismissProgressBarDialog();
        if (!msg.isSuccess()) {
            this.showToast("加载异常!" + msg.getMsg());
        } else {
            String requestCode = msg.getRequestCode();
            if (requestCode.equals("kcBaseUnit_list")) {
                this.KcBaseUnitInfos = (List<KcBaseUnit>) msg.getData();
                this.refreshListView();

            } else if (requestCode.equals("kcBaseUnit_delete")) {
                try {
                    ListUtil.deleteItem(this.KcBaseUnitInfos, this.KcBaseUnit);
                    this.refreshListView();
                    this.showToast("删除成功");
                    this.KcBaseUnit = null;
                } catch (Exception e) {
                }
            }
        }
    }

}
