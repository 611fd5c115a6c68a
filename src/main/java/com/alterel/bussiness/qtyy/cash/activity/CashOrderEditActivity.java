/*
 * Edits a bill item locally: quantity, taste remarks and make methods, with a total price that
 * follows the quantity as it changes. Taste and make method picks come back from two child screens
 * (request 13 with result 1013, request 14 with result 1014) and are written straight into
 * mBillItem. No service call is made here; clickOk copies the quantity and the displayed total
 * into the item and hands it back with result code 1012.
 */
package com.alterel.bussiness.qtyy.cash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.entity.Cyb3Request;
import com.alterel.bussiness.qtyy.cash.entity.CybMakeMethod;
import com.alterel.bussiness.qtyy.cash.entity.CyfoodBillItem;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 可修改菜的备注（口味）  数量  做法
 */
public class CashOrderEditActivity extends BaseActivity {
    /**
     * This copy is the one the caller receives back in clickOk, holding every edit made on this
     * screen.
     */
    private CyfoodBillItem mBillItem;
    private EditText mCountEditText;
    private TextView mTasteTextView;
    private TextView mMakeMethodTextView;
    private TextView mMakeMethodPriceTextView;
    private TextView mAllPriceTextView;
    private boolean isMember = false;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qt_cash_order_edit_layout);
        initView();
    }

    private void initView() {
        mBillItem = (CyfoodBillItem) getIntent().getSerializableExtra("CyfoodBillItem");
        mCountEditText = (EditText) findViewById(R.id.et_count);
        mAllPriceTextView = (TextView) findViewById(R.id.tv_allprice);
        mTasteTextView = (TextView) findViewById(R.id.tv_taste);
        mMakeMethodTextView = (TextView) findViewById(R.id.tv_method);
        mMakeMethodPriceTextView = (TextView) findViewById(R.id.tv_method_price);

        // The total is first computed from the price and whatever the count field holds from the
        // layout; the watcher below then keeps it current.
        double price = mBillItem.getPrice();
        mAllPriceTextView.setText("" + StringUtil.mul(Double.valueOf(price),
                Double.valueOf(StringUtil.txtToNum(mCountEditText.getText().toString()))));

        //基本信息
        ((TextView) findViewById(R.id.tv_name)).setText(mBillItem.getItemname());
        ((TextView) findViewById(R.id.tv_unit)).setText(mBillItem.getUnitName());
        ((TextView) findViewById(R.id.tv_price)).setText("" + price);

        mCountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes price times the parsed count through StringUtil.mul on every edit;
                // the make-method fee is not part of this total.
                mAllPriceTextView.setText("" + StringUtil.mul(mBillItem.getPrice(),
                        Double.valueOf(StringUtil.txtToNum(mCountEditText.getText().toString()))));
            }
        });

        mCountEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only finger-up opens the number keyboard; returning true consumes every touch on
                // the count field.
                if (event.getAction() == MotionEvent.ACTION_UP)
                    new BottomPop.Builder(CashOrderEditActivity.this).createNumberKeyoard()
                            .show((TextView)v);
                return true;
            }
        });
    }

    //确定
    public void clickOk(View v){
        // Both values are parsed back from text, so the stored account is whatever total the
        // watcher last displayed.
        mBillItem.setQuantity(StringUtil.txtToNum(mCountEditText.getText().toString()));
        mBillItem.setAccount(StringUtil.txtToNum(mAllPriceTextView.getText().toString()));
        Intent intent = new Intent();
        intent.putExtra("CyfoodBillItem",mBillItem);
        setResult(1012,intent);
        onBackPressed();
    }

    //口味
    public void toTaste(View v){
        Intent intent = new Intent(CashOrderEditActivity.this,CashOrderTasteActivity.class);
        // The taste picker gets no item; its reply is matched by request 13 and result 1013.
        startActivityForResult(intent,13);
    }

    //做法
    public void toMakeMethod(View v){
        Intent intent = new Intent(CashOrderEditActivity.this,CashOrderMakeMethodActivity.class);
        // The make method picker needs the item, since it loads methods by the item's itemid.
        intent.putExtra("CyfoodBillItem",mBillItem);
        startActivityForResult(intent,14);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Taste names are joined with commas and replace the previous request text instead of
        // extending it, e.g. picks Spicy and Mild give "Spicy,Mild"; an empty pick list sets it to
        // empty.
        if (requestCode == 13 && resultCode == 1013) {
            ArrayList<Cyb3Request> cyb3RequestList = (ArrayList<Cyb3Request>) data.getSerializableExtra("Cyb3RequestList");
            String taste = "";
            for (Cyb3Request cyb3Request : cyb3RequestList) {
                if ("".equals(taste)) {
                    taste = cyb3Request.getRqName();
                } else {
                    taste += "," + cyb3Request.getRqName();
                }
            }
            mTasteTextView.setText(taste);
            mBillItem.setRequest(taste);
        } else if (requestCode == 14 && resultCode == 1014) {
            ArrayList<CybMakeMethod> cybMakeMethodList = (ArrayList<CybMakeMethod>)data.getSerializableExtra("CybMakeMethodList");
            String makeMethodName = "";
            double methodFee = 0;
            for (CybMakeMethod cybMakeMethod : cybMakeMethodList) {
                if ("".equals(makeMethodName)) {
                    makeMethodName = cybMakeMethod.getMmName();
                } else {
                    makeMethodName += "," + cybMakeMethod.getMmName();
                }
                methodFee = StringUtil.add(methodFee,cybMakeMethod.getMmFee());

            }
            mMakeMethodTextView.setText(makeMethodName);
            mMakeMethodPriceTextView.setText(""+methodFee);

            mBillItem.setMmName(makeMethodName);
            mBillItem.setAccountMake(methodFee);
        }
    }
}
