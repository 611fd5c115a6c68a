/*
 * Shows the back reasons fetched through the service as a grid, lets the user mark several, and
 * returns the marked reason objects to the caller under result code 1018. Loading starts in
 * onCreate, and doRefresh replaces both the list and the adapter data on a non-empty reply. The
 * adapter keeps the marked entries as positions, and getSelectList turns them back into objects.
 */
package com.alterel.bussiness.qtyy.cash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.adapter.CashOrderBackReasonAdapter;
import com.alterel.bussiness.qtyy.cash.entity.CybBackReason;
import com.alterel.bussiness.qtyy.cash.entity.CyfoodBillItem;
import com.alterel.bussiness.qtyy.cash.service.CashSeriviceImpl;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择退菜原因
 */
public class CashOrderSelectBackReasonActivity extends BaseActivity {
    private CyfoodBillItem mBillItem;
    private CashSeriviceImpl mCashSeriviceImpl;
    private GridView mGridView;
    private CashOrderBackReasonAdapter mCashOrderReasonAdapter;

    /**
     * Handed to the adapter at creation and read by getSelectList; doRefresh reassigns it to the
     * reply list so that positions keep matching.
     */
    private List<CybBackReason> mCybReasonList = new ArrayList<CybBackReason>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qt_cash_order_select_backreason_layout);
        mCashSeriviceImpl = new CashSeriviceImpl(this);
        initView();
        getCybReasonList();
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.gridView);
        mCashOrderReasonAdapter = new CashOrderBackReasonAdapter(this, mCybReasonList);
        mBillItem = (CyfoodBillItem) getIntent().getSerializableExtra("CyfoodBillItem");
        mGridView.setAdapter(mCashOrderReasonAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CybBackReason CybReason = (CybBackReason) mCashOrderReasonAdapter.getItem(position);
                // choiceItem records the position in the adapter, and the grid is redrawn to show
                // it.
                mCashOrderReasonAdapter.choiceItem(position);
                mCashOrderReasonAdapter.notifyDataSetChanged();
            }
        });
    }


    //确定
    public void clickOk(View v) {
        Intent intent = new Intent();
        // The back-item screen reads this "CybReasonList" extra when it receives result 1018.
        intent.putExtra("CybReasonList", getSelectList());
        setResult(1018, intent);
        onBackPressed();
    }

    /**
     * Maps the selected positions back to reasons in list order, e.g. positions [3, 1] give the
     * reasons at 1 and 3; a position past the end of the list matches nothing.
     */
    private ArrayList<CybBackReason> getSelectList() {
        ArrayList<CybBackReason> list = new ArrayList<CybBackReason>();
        List<Integer> idlist = mCashOrderReasonAdapter.getmSelectIdList();
        int i = 0;
        for (CybBackReason CybReason : mCybReasonList) {
            if (idlist.contains(i)) {
                list.add(CybReason);
            }
            i++;
        }
        return list;
    }

    private void getCybReasonList() {
        showProgressBarDialog();
        // Reasons are requested by a fixed action name only, with no item data.
        mCashSeriviceImpl.getCybBackReasonList("cyb_cyb3BackReason_action");
    }

    @Override
    public void doRefresh(BaseMessage msg) {
        super.doRefresh(msg);
        dismissProgressBarDialog();
        if (msg.isSuccess()) {
            List<CybBackReason> list = (List<CybBackReason>) msg.getData();
            // A null or empty reply keeps the current list, so the grid stays as it was.
            if (list != null && list.size() > 0) {
                mCybReasonList = list;
                mCashOrderReasonAdapter.refreshAdapter(list);
            }
        } else {
            showToast(msg.getMsg());
        }
    }

}
