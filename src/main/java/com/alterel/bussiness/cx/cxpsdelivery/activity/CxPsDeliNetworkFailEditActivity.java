/*
 * Edits a delivery record kept on the device after a network failure, along with its product
 * detail rows. The header comes from the intent or saved state, and the details come from the
 * local database. The product picker can add rows, and delete removes rows and records the server
 * IDs that must be deleted. save writes the header and details to the local database. submit
 * uploads them, and doRefresh either deletes the local copy after success or saves it locally
 * again after failure.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.adapter.CxPsDeliNetworkFailEditListAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络异常配送数据
 * 功能：编辑网络异常配送数据及其商品明细，保存到本地或提交
 */
public class CxPsDeliNetworkFailEditActivity extends BaseActivity {

    private TextView psDate;// 配送日期
    private TextView wldwName;// 物流点

    private TextView bankName;// 银行
    private EditText jeThisPay;// 支付合计金额
    private EditText jeDis;// 折扣金额
    private ListView listView;
    private CXServiceImpl service;

    private CxPsDelivery cxPsDelivery;
    /**
     * Starts empty, is replaced by the database load in initViewVals, and then changes through
     * picker additions and delete.
     */
    private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_cxpsdelivery_cxpsdelinetworkfail_edit);
        // The order matters: the header must be loaded before initViewVals reads it, and the views
        // must be found before values are set on them.
        initIntentVal(savedInstanceState);
        initViews();
        initViewVals();
        initViewControl();
        refreshListView();
    }

    private void initIntentVal(final Bundle savedInstanceState) {
        // The key matches the one written in onSaveInstanceState, so a recreated activity gets
        // back the edited header instead of the original extra.
        cxPsDelivery = initSeriExtraInBundle("CxPsDelivery", savedInstanceState, CxPsDelivery.class);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("CxPsDelivery", cxPsDelivery);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        this.psDate = (TextView) this.findViewById(R.id.psDate);
        this.wldwName = (TextView) this.findViewById(R.id.wldwName);

        this.bankName = (TextView) this.findViewById(R.id.bankName);
        this.jeThisPay = (EditText) this.findViewById(R.id.jeThisPay);
        this.jeDis = (EditText) this.findViewById(R.id.jeDis);
        this.listView = (ListView) this.findViewById(R.id.cxPsDeliveryd_lv_info);
    }

    private void initViewVals() {
        // The service must exist before the detail rows are fetched below.
        service = new CXServiceImpl(Acitivity_This);
        psDate.setText(cxPsDelivery.getPsDateStr());
        wldwName.setText(cxPsDelivery.getWldwName());// 物流点
        jeThisPay.setText(NumUtil.numToStr(cxPsDelivery.getJeThisPay()));// 支付合计金额
        jeDis.setText(NumUtil.numToStr(cxPsDelivery.getJeDis()));// 折扣金额
        bankName.setText(cxPsDelivery.getBankName());// 银行
        this.cxPsDeliveryDs = service.fatchCxPsDeliveryDFromDB(cxPsDelivery);
    }

    private void initViewControl() {
        setDateView(psDate);// 配送日期
        // Pay type "0" shows the bank and amount rows; any other value, null included, hides them.
        getPayTypeChange(cxPsDelivery.getPayType());

    }

    // 付款方式
    private void getPayTypeChange(String newText) {
        if ("0".equals(newText)) {
            // 银行信息,支付金额，折扣金额
            findViewById(R.id.bankNameView).setVisibility(View.VISIBLE);
            findViewById(R.id.bankNameTr).setVisibility(View.VISIBLE);
            findViewById(R.id.jeThisPayView).setVisibility(View.VISIBLE);
            findViewById(R.id.jeThisPayTr).setVisibility(View.VISIBLE);
            findViewById(R.id.jeDisView).setVisibility(View.VISIBLE);
            findViewById(R.id.jeDisTr).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.bankNameView).setVisibility(View.GONE);
            findViewById(R.id.bankNameTr).setVisibility(View.GONE);
            findViewById(R.id.jeThisPayView).setVisibility(View.GONE);
            findViewById(R.id.jeThisPayTr).setVisibility(View.GONE);
            findViewById(R.id.jeDisTr).setVisibility(View.GONE);
            findViewById(R.id.jeDisView).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * requestCode为0，代表新增配送数据明细；
         * resultCode为1，代表确定，此处为保存所选择的商品
         */
        if (0 == requestCode && resultCode == 1) {
            // The picker signals confirmation with result code 1, not RESULT_OK.
            List<KcBaseHp> listHp = (ArrayList<KcBaseHp>) data.getSerializableExtra("KcBaseHpList");
            for (KcBaseHp tmp : listHp) {
                CxPsDeliveryD cxPsDeliveryD = new CxPsDeliveryD();
                cxPsDeliveryD.setHpId(tmp.getHpId());
                cxPsDeliveryD.setPackageUnit(tmp.getPackageUnit());
                cxPsDeliveryD.setPackageNum(tmp.getPackageNum());
                cxPsDeliveryD.setHpName(tmp.getHpName());
                cxPsDeliveryD.setUnit(tmp.getUnit());
                // The product's purchase price becomes the row's unit price; new rows have no
                // psdId, so deleting them records nothing.
                cxPsDeliveryD.setDjPrice(tmp.getDjBuy());
                cxPsDeliveryD.setBarcode(tmp.getBarcode());
                cxPsDeliveryDs.add(cxPsDeliveryD);
            }
            refreshListView();
        }
    }
    
    /**
     * 刷新适配器，重新绘制列表
     */
    private void refreshListView() {
        // The adapter is rebuilt on the UI thread, so the dialog is shown and dismissed within
        // this call.
        this.showProgressBarDialog();
        CxPsDeliNetworkFailEditListAdapter adapter = new CxPsDeliNetworkFailEditListAdapter(Acitivity_This, this.cxPsDeliveryDs);
        listView.setAdapter(adapter);
        this.resetListViewHeight(listView);
        this.dismissProgressBarDialog();
    }

    public void delete(CxPsDeliveryD item) {
        // 从列表移除该明细，并记录待删除的ID
        if (item == null) {
            return;
        }
        // The ID must be recorded before the row is dropped from the list.
        setDeleteIds(item);
        this.cxPsDeliveryDs.remove(item);
        this.refreshListView();
    }

    /**
     * 只需对带有ID即(已经同步有总部数据)的对数据进行删除处理
     */
    public void setDeleteIds(CxPsDeliveryD item) {
        // 没有ID则为本地数据，不用进行该数据删除操作
        if (item.getPsdId() == null) {
            return;
        }
        // IDs build up as a comma-separated list: an empty value plus ID 7 gives "7", and adding
        // ID 9 then gives "7,9"; duplicates are not checked.
        String deleteIds = cxPsDelivery.getDeleteIds();
        if (TextUtils.isEmpty(deleteIds)) {
            deleteIds = "" + item.getPsdId();
        } else {
            deleteIds += "," + item.getPsdId();
        }
        cxPsDelivery.setDeleteIds(deleteIds);
    }

    /**
     * 对表头的对象cxPsDelivery进行保存修改到本地
     */
    public void save(View v) {
        String message = null;
        this.showProgressBarDialog("正在保存该配送数据，请稍候...");
        try {
            // An empty or non-numeric amount throws NumberFormatException, which the catch below
            // reports as a save failure; JePay is filled from the same field as JeThisPay.
            cxPsDelivery.setJeThisPay(Double.parseDouble(jeThisPay.getText().toString()));
            cxPsDelivery.setJePay(Double.parseDouble(jeThisPay.getText().toString()));
            cxPsDelivery.setJeDis(Double.parseDouble(jeDis.getText().toString()));
            if (this.cxPsDeliveryDs != null && !this.cxPsDeliveryDs.isEmpty()) {
                /** 为明细设置物流点和线路 */
                for (CxPsDeliveryD deli : this.cxPsDeliveryDs) {
                    // Each detail row takes the header's logistics point and line before the rows
                    // are written.
                    deli.setWldwId(cxPsDelivery.getWldwId());
                    deli.setLineid(cxPsDelivery.getLineid());
                }
            }
            service.saveOrUpdateAllIntoDB(cxPsDelivery, this.cxPsDeliveryDs);
            message = "该配送数据保存成功，您可以在‘待提交任务’中操作该数据。";
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "" + e.getMessage());
            message = "该配送数据保存失败！";
        }
        // Reached on both the success and the failure path, so the dialog always closes.
        this.dismissProgressBarDialog();
        this.showToast(message);
    }

    /**
     * 提交操作
     */
    public void submit(View v) {
        this.showProgressBarDialog();
        try {
            // The amounts are checked before upload; bad input stops here without sending
            // anything.
            this.cxPsDelivery.setJeThisPay(Double.parseDouble(jeThisPay.getText().toString()));
            this.cxPsDelivery.setJePay(Double.parseDouble(jeThisPay.getText().toString()));
            this.cxPsDelivery.setJeDis(Double.parseDouble(jeDis.getText().toString()));
        } catch (NumberFormatException e) {
            Log.e(getClass().getSimpleName(), "" + e.getMessage());
            this.dismissProgressBarDialog();
            this.showToast("金额格式不正确，请重新输入！");
            return;
        }
        // The outcome arrives in doRefresh under the upload request code.
        this.service.uploadNetworkFailDate("submit", this.cxPsDelivery, this.cxPsDeliveryDs,
                this.cxPsDelivery.getDeleteIds());
    }

    @Override
    public void doRefresh(BaseMessage msg) {
        this.dismissProgressBarDialog();// 消除ProgressDialog
        if (!msg.isSuccess()) {
            // 如果失败，提示错误信息，并保存到本地
            this.showToast("提交失败:\n" + msg.getMsg());
            // A failed upload falls back to the local save, which shows its own toast; save does
            // not use its View argument.
            this.save(null);
        } else {
            String requestCode = msg.getRequestCode();
            // Only the upload reply is handled; other successful request codes are ignored.
            if (requestCode.equals(CXServiceImpl.URL_NAME_DELIVERY_NETWORKFAIL_UPLOAD)) {
                this.showProgressBarDialog("提交成功！正在删除该本地配送数据");
                // 删除本地保存的该配送数据
                service.deleteCxPsDeliveryFromDB(cxPsDelivery);
                this.dismissProgressBarDialog();
                // RESULT_OK tells the calling screen the record was submitted and removed locally.
                this.setResult(RESULT_OK);
                this.finish();
            }
        }

    }

}
