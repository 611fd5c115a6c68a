/*
 * Lets the user pick make methods for one bill item from a grid. On start it asks the service for
 * the methods of the item's itemid, and doRefresh loads a non-empty reply into the adapter. The
 * adapter keeps the selection as positions; clickOk maps those positions back onto
 * mCybMakeMethodList and returns the chosen objects with result code 1014.
 */
package com.alterel.bussiness.qtyy.cash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.adapter.CashOrderMakeMethodAdapter;
import com.alterel.bussiness.qtyy.cash.entity.CybMakeMethod;
import com.alterel.bussiness.qtyy.cash.entity.CyfoodBillItem;
import com.alterel.bussiness.qtyy.cash.service.CashSeriviceImpl;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择菜的做法
 */
public class CashOrderMakeMethodActivity extends BaseActivity {
    private CyfoodBillItem mBillItem;
    private CashSeriviceImpl mCashSeriviceImpl;
    private GridView mGridView;
    private CashOrderMakeMethodAdapter mMakeMethodAdapter;

    /**
     * Starts empty so the adapter has a list before the reply arrives; a non-empty reply replaces
     * it rather than adding to it.
     */
    private List<CybMakeMethod> mCybMakeMethodList = new ArrayList<CybMakeMethod>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qt_cash_order_select_makemethod_layout);
        mCashSeriviceImpl = new CashSeriviceImpl(this);
        initView();
        getItemMakeMthodList();
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.gridView);
        mMakeMethodAdapter = new CashOrderMakeMethodAdapter(this, mCybMakeMethodList);
        // The item must be read here, before onCreate calls getItemMakeMthodList, because that
        // request uses its itemid.
        mBillItem = (CyfoodBillItem) getIntent().getSerializableExtra("CyfoodBillItem");
        mGridView.setAdapter(mMakeMethodAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CybMakeMethod cybMakeMethod = (CybMakeMethod) mMakeMethodAdapter.getItem(position);
                // The adapter records the chosen position; notifying it redraws the grid to show
                // the choice.
                mMakeMethodAdapter.choiceItem(position);
                mMakeMethodAdapter.notifyDataSetChanged();
            }
        });
    }


    //确定
    public void clickOk(View v) {
        Intent intent = new Intent();
        intent.putExtra("CybMakeMethodList", getSelectList());
        setResult(1014, intent);
        onBackPressed();
    }

    /**
     * Walks the list with a running index and keeps the entries whose position the adapter marks
     * as selected, e.g. selected positions [2, 0] give items 0 then 2, in list order. Positions
     * match because doRefresh gives the same list to both this field and the adapter.
     */
    private ArrayList<CybMakeMethod> getSelectList() {
        ArrayList<CybMakeMethod> list = new ArrayList<CybMakeMethod>();
        List<Integer> idlist = mMakeMethodAdapter.getmSelectIdList();
        int count = 0;
        for (CybMakeMethod makeMethod : mCybMakeMethodList) {
            if (idlist.contains(count)) {
                list.add(makeMethod);
            }
            count++;
        }
        return list;
    }

    private void getItemMakeMthodList() {
        showProgressBarDialog();
        mCashSeriviceImpl.getItemMakeMthodList("cyb_itemmakemethod_list", "" + mBillItem.getItemid());
    }

    @Override
    public void doRefresh(BaseMessage msg) {
        super.doRefresh(msg);
        dismissProgressBarDialog();
        if (msg.isSuccess()) {
            List<CybMakeMethod> list = (List<CybMakeMethod>) msg.getData();
            // A null or empty reply keeps the current list, so the grid stays as it was.
            if (list != null && list.size() > 0) {
                mCybMakeMethodList = list;
                mMakeMethodAdapter.refreshAdapter(list);
            }
        } else {
            showToast(msg.getMsg());
        }
    }

}
