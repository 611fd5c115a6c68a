/*
 * Shows fast-food tables in a grid, filtered by area and by state, and sends the selected table to
 * the billing, table-change, head-count and ordering screens. Startup requests only the area list.
 * Its reply builds the area buttons and then requests the table list. The table reply re-binds the
 * current selection, parses the shift info and starts the timed refresh. Both replies arrive
 * through doRefresh and are told apart by the request code passed to each service. mState and
 * mAreaId hold the active filters, and every redraw goes through refreshListView, which filters
 * the full table list again.
 */
package com.alterel.bussiness.qtyy.cash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybarea.entity.CybArea;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.bussiness.qtyy.cash.adapter.CashTableAdapter;
import com.alterel.bussiness.qtyy.cash.entity.CashMealShift;
import com.alterel.bussiness.qtyy.cash.entity.CashTableState;
import com.alterel.bussiness.qtyy.cash.service.CashSeriviceImpl;
import com.alterel.common.util.JsonUtil;
import com.alterel.common.util.LogUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 快餐台位界面
 *
 */
public class CashTableSelectActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();

    private LinearLayout mAreaLinearLayout;// 区域选择背景色条
    private GridView mGridView;// 表格视图框
    private CashTableAdapter adapter;
    // 弹出窗口（创建账单(0)，换台(1)，改人数(1)，点餐(1)）
    private PopupWindow mMenuPopupWindow;

    private CybServiceImpl cybServiceImpl;// 全局区域服务类
    private CashSeriviceImpl mCashSeriviceImpl;// 快餐台位服务
    //当前选中的台位
    private CashTableState currentCashTableState;

    // 传值
    private CashMealShift mCashMealShift;// 交班信息
    private List<CybArea> mCybAreaList = new ArrayList<>();//所有的区域信息
    private List<CashTableState> mCybTableList = new ArrayList<>();//所有的桌位信息
    private int mState = -1;    // 台位状态（-1全部、0闲台、1开台、2预定）
    private int mAreaId = -1;// 区域Id（-1全部）

    // 台位消息异步加载更新数据
    private final Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // 执行的任务
            if (!isStopRun) {
                // The counter only advances while the screen is resumed. After onPause the ticks
                // keep being posted, but the count stays frozen until onResume resets it to 0.
                perTime++;
            }
            // 当perTime增加到大于 mDelayTime 时去执行网络请求
            if (perTime >= mDelayTime) {
                // The counter is reset before the request, so the next reload comes a full
                // mDelayTime ticks later. With mDelayTime 30, the first tick runs 30 s after the
                // first table load. The count reaches 30 at about 59 s, and later reloads follow
                // every 30 s.
                perTime = 0;
                getCashListData();
            }
            LogUtil.i(TAG, mDelayTime + "秒，定时刷新：" + perTime);
            // 此处设置的是每1秒延时一次
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * Number of one-second ticks since the last timed reload.
     */
    private int perTime = 0;
    //定时刷新的间隔（秒）
    private long mDelayTime = 30;
    /**
     * Set by onPause and cleared by onResume; it pauses the counting but not the tick loop.
     */
    private boolean isStopRun = false;
    /**
     * Makes sure the runnable is posted only once, on the first table-list reply; each later reply
     * would otherwise start another tick loop.
     */
    private boolean isStartRun = false;
    /**
     * Created on the thread that builds the activity, so the runnable runs on the UI thread and
     * can touch views and fields directly.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qt_cash_layout);
        mGridView = (GridView) findViewById(R.id.gridview);
        mCashSeriviceImpl = new CashSeriviceImpl(this);
        cybServiceImpl = new CybServiceImpl(this);
        mAreaLinearLayout = (LinearLayout) findViewById(R.id.cybarea_layout);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //选出的台位
                currentCashTableState = (CashTableState) adapter.getItem(position);
                //更换选中的表格(用户更换台的时候)
                adapter.setmSelectTableId(currentCashTableState.getTableid());
                // A tap only stores and highlights the table; no request is made until a menu
                // action is chosen.
                adapter.notifyDataSetChanged();
            }
        });
        // The table list is not requested here; doRefresh asks for it once the areas have arrived.
        getCybAreaListData();
    }

    /**
     * 获取区域列表
     */
    private void getCybAreaListData() {
        showProgressBarDialog();
        cybServiceImpl.getList("cybarea_list");
    }

    /**
     * 获取桌位列表
     */
    private void getCashListData() {
        // 请求表格数据
        showProgressBarDialog();
        // Used by startup, the timer and onActivityResult; the reply comes back in doRefresh under
        // "reception_cash".
        mCashSeriviceImpl.getCyTableList("reception_cash", "", "");
    }

    /**
     * 查看使用中，空闲，预定的表
     *
     * @param v 不同的view对应于不同的台位状态（-1全部、0闲台、1开台、2预定）
     */
    public void cashChaneStatue(View v) {
        if (v.getTag() == null) {
            return;
        }
        // The tag text is parsed as an int, so a non-numeric tag would throw. The filter stays in
        // mState and is applied again on every refresh, including timed reloads.
        mState = Integer.valueOf(v.getTag().toString());
        refreshListView();
    }

    /**
     * 点击操作按钮显示弹框
     *
     * @param v 操作按钮view
     */
    public void showOpterationMenu(View v) {
        if (!checkCashTableStateExist()) return;
        // Any menu still showing is dismissed, so only one popup is open at a time.
        if (mMenuPopupWindow != null && mMenuPopupWindow.isShowing()) {
            mMenuPopupWindow.dismiss();
        }
        mMenuPopupWindow = new PopupWindow(CashTableSelectActivity.this);
        View contentView = LayoutInflater.from(CashTableSelectActivity.this).inflate(R.layout.qt_cash_layout_menu, null);
        mMenuPopupWindow.setContentView(contentView);
        mMenuPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mMenuPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mMenuPopupWindow.setFocusable(true);
        mMenuPopupWindow.showAsDropDown(v);
    }

    /**
     * 创建账单（0）
     *
     * @param v view
     */
    public void toCreateBill(View v) {
        if (!checkCashTableStateExist()) return;
        // Creating a bill needs state 0; the other actions need state 1. Each launch uses request
        // code 1, so returning reloads the table list.
        if (!checkCashTableState(0, "当前客位不可开单")) return;

        Intent intent = new Intent(CashTableSelectActivity.this, CashCreateBillActivity.class);
        intent.putExtra("CashMealShift", mCashMealShift);
        intent.putExtra("CashTableState", currentCashTableState);
        startActivityForResult(intent, 1);
    }

    /**
     * 换台（1）
     *
     * @param v view
     */
    public void changeTable(View v) {
        if (!checkCashTableStateExist()) return;
        if (!checkCashTableState(1, "当前客位不可换台")) return;

        Intent intent = new Intent(CashTableSelectActivity.this, CashChangeTableActivity.class);
        intent.putExtra("CashTableState", currentCashTableState);
        startActivityForResult(intent, 1);
    }

    /**
     * 改变人数（1）
     *
     * @param v view
     */
    public void updatePeopleNum(View v) {
        if (!checkCashTableStateExist()) return;
        if (!checkCashTableState(1, "所选客位尚未开单")) return;

        Intent intent = new Intent(CashTableSelectActivity.this, CashUpdatePeopleNumActivity.class);
        intent.putExtra("CashTableState", currentCashTableState);
        startActivityForResult(intent, 1);
    }

    /**
     * 点餐（1）
     *
     * @param v view
     */
    public void toOrder(View v) {
        if (!checkCashTableStateExist()) return;
        if (!checkCashTableState(1, "所选客位尚未开单")) return;

        Intent intent = new Intent(CashTableSelectActivity.this, CashOrderActivity.class);
        intent.putExtra("CashTableState", currentCashTableState);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The popup is closed so it does not stay over a paused screen.
        if (mMenuPopupWindow != null) {
            mMenuPopupWindow.dismiss();
        }
        // The timer's tick loop keeps running while paused; only the counter stops.
        isStopRun = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isStopRun = false;
        // Restarting the count puts the next timed reload a full interval after the screen
        // returns.
        perTime = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (runnable != null) {
            // Removing the callback ends the one-second loop, which would otherwise keep posting
            // itself after the activity is destroyed.
            handler.removeCallbacks(runnable);
            LogUtil.e(TAG, "handler.removeCallbacks(runnable)移除自动刷新");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a screen launched with code 1 reloads the list, whatever its result.
        if (requestCode == 1) {
            getCashListData();
        }
        // The selection's state is set locally so the grid updates before the reload reply
        // arrives. That reply then swaps in the fresh object with the same table id.
        if (resultCode == 1009) {//换台成功
            currentCashTableState.setCurrState(1);
        }
        if (resultCode == 1011) { //取消开台
            currentCashTableState.setCurrState(0);
        }
        refreshListView();
    }

    @Override
    public void doRefresh(BaseMessage msg) {
        super.doRefresh(msg);
        dismissProgressBarDialog();
        if (msg.isSuccess()) {
            if ("cybarea_list".equals(msg.getRequestCode())) { //返回的区域

                // The area list is replaced here; createAreaLayout then adds the "all" entry at
                // index 0 of this same list.
                mCybAreaList = (List<CybArea>) msg.getData();
                createAreaLayout(mCybAreaList, mAreaLinearLayout);
                //区域有数据之后，再去获取台位数据,必须有区域Id来筛选
                getCashListData();
            } else if ("reception_cash".equals(msg.getRequestCode())) {//返回的台位
                mCybTableList = (List<CashTableState>) msg.getData();
                // The selection is looked up by table id in the new list so later state checks see
                // fresh data. If no id matches, the old object is kept.
                if (currentCashTableState != null && mCybTableList != null) {
                    for (CashTableState tableState : mCybTableList) {
                        if (tableState.getTableid().intValue() == currentCashTableState.getTableid().intValue()) {
                            currentCashTableState = tableState;
                            break;
                        }
                    }
                }
                // The shift info is parsed again on every reload and becomes null if parsing
                // fails.
                mCashMealShift = parserCashMealShift(msg);
                refreshListView();
                if (!isStartRun) {
                    isStartRun = true;
                    // The first tick comes mDelayTime seconds (30 s) after this first table reply.
                    handler.postDelayed(runnable, mDelayTime *1000);
                }
            }else if("reception_create_bill".equals(msg.getRequestCode())){//创建账单成功

                //手动刷新台的状态
                currentCashTableState.setCurrState(1);
                //不再突出显示
                adapter.setmSelectTableId(-1);
                //更新进行刷新
                updateCurrState(currentCashTableState);
                refreshListView();
                // Clearing the selection means any menu action now needs a new tap.
                currentCashTableState = null;
            }
        }
    }

    /**
     * 更新台的状态
     *
     * @param cashTableState
     */
    private void updateCurrState(CashTableState cashTableState) {
        // Every entry with a matching id is updated, not just the first.
        for (int i = 0; i < mCybTableList.size(); i++) {
            CashTableState tableState = mCybTableList.get(i);
            if (tableState.getTableid().intValue() == cashTableState.getTableid().intValue()) {
                tableState.setCurrState(cashTableState.getCurrState());
            }
        }
    }

    /**
     * 判断当前客位是否被选择
     *
     * @return true 被选择 false 没被选择
     */
    private boolean checkCashTableStateExist() {
        // Guard used by every action; it shows a toast and returns false when nothing is selected.
        if (currentCashTableState == null) {
            showToast("请选择客位后再进行操作！");
            return false;
        }
        return true;
    }

    /**
     * 检查当前台位是否开台（0账单，1开台，2预定）
     *
     * @param tableState   既定台位状态
     * @param faultMessage 不符合要求（当前台位状态与既定状态不一致）显示弹框信息
     * @return 既定台位状态与当前台位状态是否符合
     */
    private boolean checkCashTableState(int tableState, String faultMessage) {
        // The current state must equal the required value. For example, toCreateBill requires 0,
        // so a table in state 1 fails and its message is shown.
        if (currentCashTableState.getCurrState()!= tableState){
            showToast(faultMessage);
            return false;
        }
        return true;
    }

    /**
     * 解析出当前交班信息
     * @param msg
     */
    private CashMealShift parserCashMealShift(BaseMessage msg) {
        CashMealShift cashMealShift = null;
        try {
            // Reads the "mealShift" object from the reply JSON. Any exception, such as a missing
            // key, is printed and null is returned, and that null is later passed to the billing
            // screen.
            cashMealShift = (CashMealShift) JsonUtil.fillObject(CashMealShift.class,
                    msg.getJsonObject().getJSONObject("mealShift"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cashMealShift;
    }

    /**
     * 刷新ListView
     *
     */
    private void refreshListView() {
        // The adapter is created on the first refresh. Later refreshes swap in a newly filtered
        // list and notify the adapter.
        if (adapter == null) {
            adapter = new CashTableAdapter(CashTableSelectActivity.this, filterCashStateList(mCybTableList));
            mGridView.setAdapter(adapter);
        } else {
            adapter.setList(filterCashStateList(mCybTableList));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 创建区域选择块
     *
     * @param mCybAreaList      区域列表信息
     * @param mAreaLinearLayout 承载线性布局
     */
    private void createAreaLayout(List<CybArea> mCybAreaList,
                                  LinearLayout mAreaLinearLayout) {
        // A synthetic "all" entry with id -1 is added, matching the no-filter value of mAreaId.
        CybArea cybArea = new CybArea();
        cybArea.setAreaname("全部");
        cybArea.setAreaid(-1);
        mCybAreaList.add(0, cybArea);
        for (CybArea area : mCybAreaList) {
            Button btnArea = new Button(this);
            btnArea.setText(area.getAreaname());
            btnArea.setBackgroundResource(android.R.drawable.btn_default_small);
            btnArea.setMinEms(4);
            btnArea.setTag(area);
            btnArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CybArea area2 = (CybArea) v.getTag();
                    // The area filter is kept separately from the state filter, and both are
                    // applied together.
                    mAreaId = area2.getAreaid();

                    refreshListView();
                }
            });
            mAreaLinearLayout.addView(btnArea);
        }
    }

    /**
     * 过滤出指定区域,状态的台位
     *
     * @param tableList 台位信息
     * @return 返回过滤后的台位列表
     */
    private List<CashTableState> filterCashStateList(List<CashTableState> tableList) {
        // The state filter runs first, then the area filter, and a value of -1 skips either one.
        // For example, mState 0 and mAreaId 3 keep only idle tables in area 3. With both at -1,
        // the input list itself is returned.
        List<CashTableState> filterTableList = tableList;
        List<CashTableState> mList = new ArrayList<CashTableState>();
        List<CashTableState> mList2 = new ArrayList<CashTableState>();
        if (mState != -1) {
            for (CashTableState cashTableState : filterTableList) {
                if (cashTableState.getCurrState() == mState) {
                    mList.add(cashTableState);
                }
            }
            filterTableList = mList;
        }
        if (mAreaId != -1) {
            for (CashTableState cashTableState : filterTableList) {
                if ((int)cashTableState.getAreaid() == mAreaId) {
                    mList2.add(cashTableState);
                }
            }
        } else {
            return filterTableList;
        }
        return mList2;
    }
}
