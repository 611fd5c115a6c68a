/*
 * Shows one bill item's name, unit, price and unit add value, lets the user change its quantity
 * and add quantity with the number keyboard, and submits both through confirmCount. The reply
 * arrives in doRefresh, which returns the updated item with result code 1016 or shows the error as
 * a toast.
 */
package com.alterel.bussiness.qtyy.cash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.entity.CyfoodBillItem;
import com.alterel.bussiness.qtyy.cash.service.CashSeriviceImpl;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

/**
 * The activity itself is the touch listener for both quantity fields, so one onTouch serves
 * either.
 */
public class CashOrderConfirmCountActivity extends BaseActivity implements View.OnTouchListener{
    private CyfoodBillItem mBillItem;
    private EditText mQtyAddEditText;
    private EditText mQtyEditText;
    private CashSeriviceImpl mCashSeriviceImpl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qt_cash_order_confirmcount_layout);
        mCashSeriviceImpl = new CashSeriviceImpl(this);
        mBillItem = (CyfoodBillItem) getIntent().getSerializableExtra("CyfoodBillItem");
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_name)).setText(mBillItem.getItemname());
        ((TextView) findViewById(R.id.tv_unit)).setText(mBillItem.getUnitName());
        ((TextView) findViewById(R.id.tv_price)).setText("" + mBillItem.getPrice());
        ((TextView) findViewById(R.id.tv_unitadd)).setText("" + mBillItem.getUnitAdd());
        mQtyAddEditText = (EditText) findViewById(R.id.et_qtyadd);
        mQtyEditText = (EditText) findViewById(R.id.et_qty);
        // Both fields start from the item's current values; string concatenation turns each number
        // into text, e.g. 3.0 becomes "3.0".
        mQtyAddEditText.setText("" + mBillItem.getQuantityAdd());
        mQtyEditText.setText("" + mBillItem.getQuantity());
        mQtyAddEditText.setOnTouchListener(this);
        mQtyEditText.setOnTouchListener(this);
    }

    public void clickOk(View v){
        showProgressBarDialog();
        // The quantity texts are sent as typed, with no parsing here, and the item id is made a
        // string by concatenation.
        mCashSeriviceImpl.confirmCount("reception_confirmCount_action",mBillItem.getFbiId() + "",
                mQtyEditText.getText().toString(),mQtyAddEditText.getText().toString(),mBillItem.getUnitAdd());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Opens the number keyboard on whichever field was touched, only on finger-up; returning
        // true consumes every event.
        if (event.getAction() == MotionEvent.ACTION_UP)
            new BottomPop.Builder(CashOrderConfirmCountActivity.this).createNumberKeyoard()
                    .show((TextView)v);
        return true;
    }

    @Override
    public void doRefresh(BaseMessage msg) {
        super.doRefresh(msg);
        dismissProgressBarDialog();
        // Success replaces the local item with the returned one and closes with result 1016;
        // failure leaves the screen open with a toast.
        if (msg.isSuccess()) {
            mBillItem = (CyfoodBillItem) msg.getData();
            Intent intent = new Intent();
            intent.putExtra("CyfoodBillItem", mBillItem);
            setResult(1016, intent);
            onBackPressed();
        } else {
            showToast(msg.getMsg());
        }
    }
}
