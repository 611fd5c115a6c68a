/*
 * Lets staff change the diner count for the table passed in the launching intent. It shows the
 * table's code, name and capacity, takes a number from a bottom pop-up keypad, and sends it with
 * the table's fbtId. It closes on success, and the table screen reloads on return.
 */
package com.alterel.bussiness.qtyy.cash.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.entity.CashTableState;
import com.alterel.bussiness.qtyy.cash.service.CashSeriviceImpl;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

/**
 * 修改就餐人数
 *
 */
public class CashUpdatePeopleNumActivity extends BaseActivity {

    private CashSeriviceImpl mCashSeriviceImpl;
    private CashTableState mCashTableState;// 传值用餐信息
    private EditText mPeopleEditText;// 用餐人数输入框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qt_cash_update_peoplenum_layout);
        mCashSeriviceImpl = new CashSeriviceImpl(this);
        // The intent must carry "CashTableState", because initView reads it straight away.
        mCashTableState = (CashTableState) getIntent().getSerializableExtra("CashTableState");
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_num)).setText("" + mCashTableState.getTablecode());
        ((TextView) findViewById(R.id.tv_name)).setText(mCashTableState.getTablename());
        ((TextView) findViewById(R.id.tv_count)).setText(""+mCashTableState.getCapacity());
        mPeopleEditText = (EditText) findViewById(R.id.et_count);

        mPeopleEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger-up the number keypad opens for this field. Returning true consumes
                // every touch, so input comes only from the keypad.
                if (event.getAction() == MotionEvent.ACTION_UP)
                    new BottomPop.Builder(CashUpdatePeopleNumActivity.this).createNumberKeyoard().show((TextView) v);
                return true;
            }
        });
    }

    /**
     * 改就餐人数
     *
     * @param v view
     */
    public void clickOk(View v) {
        showProgressBarDialog();
        // The count is sent as the raw field text, and the reply comes back in doRefresh.
        mCashSeriviceImpl.updatePeopleNum("reception_update_peopleNum", mCashTableState.getFbtId()+""
                , mPeopleEditText.getText().toString());
    }

    @Override
    public void doRefresh(BaseMessage msg) {
        super.doRefresh(msg);
        dismissProgressBarDialog();
        if (msg.isSuccess()) {
            // 修改人数成功,返回，刷新数据
            onBackPressed();
        } else {
            // 修改人数失败，需要提示信息
            showToast(msg.getMsg());
        }
    }

}
