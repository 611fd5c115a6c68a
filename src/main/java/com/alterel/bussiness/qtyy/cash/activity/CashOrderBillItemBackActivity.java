/*
 * Lets a user back out either one bill item with a chosen quantity or, when an "fbtId" extra is
 * present, the whole bill that id names. onCreate picks the mode, hides one of two layout
 * sections, and so decides which input fields are bound and which service call sumbitData makes.
 * Confirming opens the base class's permission dialog; the user name and password handed to
 * getPermissonInfo are kept and sent with the request. Reasons can be typed or picked on a
 * separate screen under request code 18, and a successful reply closes with result code 1015
 * carrying the returned item.
 */
package com.alterel.bussiness.qtyy.cash.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.entity.CybBackReason;
import com.alterel.bussiness.qtyy.cash.entity.CyfoodBillItem;
import com.alterel.bussiness.qtyy.cash.service.CashSeriviceImpl;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;

public class CashOrderBillItemBackActivity extends CashAbsBaseActivity {
    private CashSeriviceImpl mCashSeriviceImpl;
    private CyfoodBillItem mBillItem;
    private EditText mQtyEditText;
    private EditText mBackReasonsEditText;
    /**
     * True means whole-bill mode; it is set only from whether the "fbtId" extra is non-null.
     */
    private boolean isBillBack = false;
    private String mFbtId;
    /**
     * Credentials are held from getPermissonInfo until sumbitData sends them.
     */
    private String mUserName;
    private String mPassWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qt_cash_order_itemback_layout);
        mCashSeriviceImpl = new CashSeriviceImpl(this);
        mBillItem = (CyfoodBillItem) getIntent().getSerializableExtra("CyfoodBillItem");
        mFbtId = getIntent().getStringExtra("fbtId");
        if (mFbtId != null)
            isBillBack = true; else
            isBillBack = false;
        if (isBillBack == false) {
            // Item mode hides tr_layout and wires the quantity field; bill mode hides tl_layout
            // and binds only the second reason field, so mQtyEditText stays null in bill mode.
            findViewById(R.id.tr_layout).setVisibility(View.GONE);
            initBillItemView();
        } else {
            findViewById(R.id.tl_layout).setVisibility(View.GONE);
            initBillView();
        }
    }


    private void initBillItemView() {
        ((TextView) findViewById(R.id.tv_name)).setText(mBillItem.getItemname());
        ((TextView) findViewById(R.id.tv_unit)).setText(mBillItem.getUnitName());
        ((TextView) findViewById(R.id.tv_count)).setText("" + mBillItem.getQuantity());
        // A null back quantity shows "0.0"; otherwise the stored value is shown as a double, e.g.
        // 2 shows "2.0".
        if (mBillItem.getQuantityBack()==null) {
            ((TextView) findViewById(R.id.et_real_count)).setText("0.0");
        }else{
            ((TextView) findViewById(R.id.et_real_count)).setText(""+mBillItem.getQuantityBack().doubleValue());
        }
        mQtyEditText = (EditText) findViewById(R.id.et_real_count);
        mBackReasonsEditText = (EditText) findViewById(R.id.et_reason);

        mQtyEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up event opens the on-screen number keyboard; returning true
                // consumes every touch, so the field's default touch handling does not run.
                if (event.getAction() == MotionEvent.ACTION_UP)
                    new BottomPop.Builder(CashOrderBillItemBackActivity.this).createNumberKeyoard()
                            .show((TextView)v);
                return true;
            }
        });

    }

    private void initBillView() {
        // In bill mode the reason is read from et_reason2 instead of et_reason, so
        // onActivityResult and sumbitData use whichever field is bound here.
        mBackReasonsEditText = (EditText) findViewById(R.id.et_reason2);
    }

    public void clickOk(View v) {
        // Nothing is sent yet; submission waits until getPermissonInfo receives the credentials.
        showPermissonDialog(0);
    }

    //选择退菜原因
    public void searchReason(View view) {
        Intent intent = new Intent(CashOrderBillItemBackActivity.this, CashOrderSelectBackReasonActivity.class);
        intent.putExtra("CyfoodBillItem", mBillItem);
        // Request code 18 is matched in onActivityResult together with result code 1018 from the
        // picker.
        startActivityForResult(intent, 18);
    }

    /**
     * 获取权限信息
     *
     * @param type     类型
     * @param dlg      dialog
     * @param userName 用户名
     * @param passWord 密码
     */
    @Override
    public void getPermissonInfo(int type, Dialog dlg, String userName, String passWord) {
        mUserName = userName;
        mPassWord = passWord;
        sumbitData();
    }

    public void sumbitData() {
        showProgressBarDialog();
        if (isBillBack) {
            // Whole-bill mode sends the reason and fbtId; item mode instead sends the item's
            // fbiId, the quantity text as typed, and two empty-string arguments.
            mCashSeriviceImpl.backBillItemAll("reception_backItem_action", mBackReasonsEditText.getText().toString(),
                    mFbtId, mPassWord, mUserName);
        } else {
            mCashSeriviceImpl.backBillItem("reception_backItem_action", mBackReasonsEditText.getText().toString()
                    , mPassWord, mUserName, mBillItem.getFbiId() + "", "", mQtyEditText.getText().toString(), "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 18 && resultCode == 1018) {
            String reasonname = "";
            ArrayList<CybBackReason> list = (ArrayList<CybBackReason>) data.getSerializableExtra("CybReasonList");
            // Joins the picked reason names with commas, e.g. picks A and B give "A,B".
            for (CybBackReason CybReason : list) {
                if (StringUtil.isEmpty(reasonname)) {
                    reasonname += CybReason.getBrName();
                } else {
                    reasonname += "," + CybReason.getBrName();
                }
            }
            // Text already in the field stays in front: with "cold" typed and picks A and B the
            // field becomes "cold,A,B"; with no picks it stays "cold".
            if (!StringUtil.isEmpty(mBackReasonsEditText.getText().toString())) {
                reasonname = mBackReasonsEditText.getText().toString() + (StringUtil.isEmpty(reasonname) ? "" : "," + reasonname);
            }
            mBackReasonsEditText.setText(reasonname);
        }
    }

    @Override
    public void doRefresh(BaseMessage msg) {
        super.doRefresh(msg);
        dismissProgressBarDialog();
        // On success the returned item replaces mBillItem and goes back under result code 1015; on
        // failure the message is shown as a toast and the screen stays open.
        if (msg.isSuccess()) {
            mBillItem = (CyfoodBillItem) msg.getData();
            Intent intent = new Intent();
            intent.putExtra("CyfoodBillItem", mBillItem);
            setResult(1015, intent);
            onBackPressed();
        } else {
            showToast(msg.getMsg());
        }
    }
}
