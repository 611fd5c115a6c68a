/*
 * Marks a bill item as a gift. Confirming opens the base class permission dialog, and the
 * credentials it passes to getPermissonInfo are sent, together with the item's fbiId and the
 * reason text, in the gift service call. Reasons can be picked on a separate screen under request
 * 19, and their names are appended after any typed text. A successful reply returns the updated
 * item with result 1017.
 */
package com.alterel.bussiness.qtyy.cash.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.entity.CybGiftReason;
import com.alterel.bussiness.qtyy.cash.entity.CyfoodBillItem;
import com.alterel.bussiness.qtyy.cash.service.CashSeriviceImpl;
import com.alterel.common.util.StringUtil;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;

public class CashOrderGiftActivity extends CashAbsBaseActivity {
    private CashSeriviceImpl mCashSeriviceImpl;
    private EditText mReasonEditText;
    private CyfoodBillItem mBillItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qt_cash_order_gift_layout);
        mCashSeriviceImpl = new CashSeriviceImpl(this);
        mBillItem = (CyfoodBillItem) getIntent().getSerializableExtra("CyfoodBillItem");
        initView();
    }

    private void initView() {
        mReasonEditText = (EditText) findViewById(R.id.et_reason);
    }

    public void clickOk(View v) {
        // Nothing is sent until getPermissonInfo receives the user name and password.
        showPermissonDialog(0);
    }

    @Override
    public void getPermissonInfo(int flag, Dialog dlg, String username, String pwd) {
        // Forwards the user name and password straight into the request without storing them.
        sumbitData(username, pwd);
    }

    public void sumbitData(String username, String pwd) {
        showProgressBarDialog();
        // Argument order is action, item id, reason, password, user name.
        mCashSeriviceImpl.gift("reception_gift_action", mBillItem.getFbiId() + "", mReasonEditText.getText().toString(),
                pwd, username);
    }

    //选择赠送原因
    public void searchReason(View view) {
        Intent intent = new Intent(CashOrderGiftActivity.this, CashOrderSelectGiftReasonActivity.class);
        intent.putExtra("CyfoodBillItem", mBillItem);
        startActivityForResult(intent, 19);
    }

    @Override
    public void doRefresh(BaseMessage msg) {
        super.doRefresh(msg);
        dismissProgressBarDialog();
        // Success replaces the item with the returned one and closes with result 1017; failure
        // shows the message as a toast and keeps the screen open.
        if (msg.isSuccess()) {
            mBillItem = (CyfoodBillItem) msg.getData();
            Intent intent = new Intent();
            intent.putExtra("CyfoodBillItem", mBillItem);
            setResult(1017, intent);
            onBackPressed();
        } else {
            showToast(msg.getMsg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts the picker's reply only for request 19 together with result 1017.
        if (requestCode == 19 && resultCode == 1017) {
            String reasonname = "";
            ArrayList<CybGiftReason> list = (ArrayList<CybGiftReason>) data.getSerializableExtra("CybReasonList");
            // Joins the picked gift names with commas and puts them after any typed text, e.g.
            // typed "birthday" with pick A gives "birthday,A".
            for (CybGiftReason CybReason : list) {
                if (StringUtil.isEmpty(reasonname)) {
                    reasonname += CybReason.getGiftName();
                } else {
                    reasonname += "," + CybReason.getGiftName();
                }
            }
            if (!StringUtil.isEmpty(mReasonEditText.getText().toString())) {
                reasonname = mReasonEditText.getText().toString() + (StringUtil.isEmpty(reasonname) ? "" : "," + reasonname);
            }
            mReasonEditText.setText(reasonname);
        }
    }
}
