/*
 * Shows the ordering screen for one table: a menu of item kinds and their items, and the list of
 * bill rows already ordered for that table. onCreate reads the table state from the Intent, builds
 * the three list views and their adapters, and asks the service for the kind list. Each service
 * call is answered later in doRefresh, which dispatches on the request-code string; the kind-list
 * reply in turn requests the bill rows. Tapping an item opens an edit screen, and the edited row
 * comes back through onActivityResult. The operation buttons all act on mCyfoodBillItem, which
 * item taps, bill-row taps and replies keep replacing.
 */
package com.alterel.bussiness.qtyy.cash.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.adapter.CashBillItemAdapter;
import com.alterel.bussiness.qtyy.cash.adapter.CashItemItemAdapter;
import com.alterel.bussiness.qtyy.cash.adapter.CashItemKindAdapter;
import com.alterel.bussiness.qtyy.cash.entity.CashTableState;
import com.alterel.bussiness.qtyy.cash.entity.CybItem;
import com.alterel.bussiness.qtyy.cash.entity.CybItemKind;
import com.alterel.bussiness.qtyy.cash.entity.CybItemPackages;
import com.alterel.bussiness.qtyy.cash.entity.CyfoodBillItem;
import com.alterel.bussiness.qtyy.cash.service.CashSeriviceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点菜
 *
 */
public class CashOrderActivity extends CashAbsBaseActivity {

    /**
     * The flipper shows child 0 for the menu and child 1 for the ordered list; the radio group
     * switches between them.
     */
    private ViewFlipper mViewFlipper;
    private ListView mItemKindListView;
    private GridView mItemGridView;
    private ListView mBillItemListView;

    private RadioGroup mRadioGroup;

    /**
     * The menu item tapped last; after its edit returns, its package flag decides whether package
     * rows are fetched for it.
     */
    private CybItem mCybItem;

    /**
     * The kind tapped last; when an item-list reply arrives, its id is the cache key the reply is
     * stored under.
     */
    private CybItemKind mCybItemKind;

    /**
     * The item list is replaced, not mutated, by replies and cache hits, so refreshItem must pass
     * the new list to the adapter.
     */
    private List<CybItem> mCybItemList = new ArrayList<>();

    private CashItemItemAdapter mCashItemItemAdapter;

    private List<CybItemKind> mCybItemKindList = new ArrayList<>();

    private CashItemKindAdapter mCashItemKindAdapter;

    /**
     * Kept as the same list object for the adapter's lifetime; replies clear and refill it instead
     * of reassigning it.
     */
    private List<CyfoodBillItem> mBillItemList = new ArrayList<>();

    private CashBillItemAdapter mCashBillItemAdapter;

    /**
     * The bill row that the back, confirm, gift, serve and hasten buttons act on; null until a row
     * is selected or edited.
     */
    private CyfoodBillItem mCyfoodBillItem;

    /**
     * Item lists cached per kind, keyed by the kind id as a string, so a kind is fetched from the
     * service at most once while it has a cached entry.
     */
    private Map<String,List<CybItem>> mCybItemKindMap = new HashMap<>();



    private PopupWindow mMenuPopupWindow;
    private CashSeriviceImpl mCashSeriviceImpl;

    /**
     * Read from the "CashTableState" extra; initView dereferences it straight away, so the
     * starting Intent must carry it.
     */
    private CashTableState mCashTableState;

    /**
     * initView needs the table state, and the adapters must exist before any service reply can
     * call refreshItemKind or refreshBill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qt_cash_order_layout);
        mCashSeriviceImpl = new CashSeriviceImpl(this);
        mCashTableState = (CashTableState) getIntent().getSerializableExtra("CashTableState");

        initView();
        initAdapter();
        getCybItemKindList();
        refreshBill();

    }


    private void initView(){
        mViewFlipper = findViewById(R.id.order_viewFlipper);
        mItemKindListView = findViewById(R.id.itemkind_listview);
        mItemGridView = findViewById(R.id.item_listview);
        mBillItemListView = findViewById(R.id.billitem_listview);
        mRadioGroup = findViewById(R.id.rg_layout);


        TextView tv_hint = findViewById(R.id.tv_backbill_hint);
        // Combining the strike-through flag with anti-aliasing draws the hint text crossed out.
        tv_hint.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);
        ((TextView)findViewById(R.id.tv_people_num)).setText(""+mCashTableState.getPeopleNum());
        ((TextView)findViewById(R.id.tv_order_code)).setText(mCashTableState.getTablecode());

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The mode comes from the checked button's tag, so each button in the group needs
                // a tag of "order" or "menu"; a button without a tag fails on toString.
                String tag = group.findViewById(checkedId).getTag().toString();
                if("order".equals(tag)){
                    mViewFlipper.setDisplayedChild(1);
                }else if("menu".equals(tag)){
                    mViewFlipper.setDisplayedChild(0);
                }
            }
        });
        mItemGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                mCybItem = (CybItem) parent.getAdapter().getItem(position);

                // A sold-out flag of 1 stops the tap with a toast; any other value goes on to the
                // edit screen.
                if(mCybItem.getSoldOut() == 1){
                    showToast(mCybItem.getItemname()+ "已经沽清");
                    return;
                }
                // A new bill row is built from the menu item and bound to this table's bill id
                // before it is edited.
                mCyfoodBillItem = CyfoodBillItem.from(mCybItem);
                mCyfoodBillItem.setFbtId(mCashTableState.getFbtId());
                toOrderEdit(mCyfoodBillItem);
            }
        });
        mItemKindListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                mCashItemKindAdapter.setCurrentIndex(position);
                mCashItemKindAdapter.notifyDataSetChanged();
                mCybItemKind = (CybItemKind) parent.getAdapter().getItem(position);
                // A cached list is shown at once; otherwise the items are fetched and the reply
                // fills the cache under the same key.
                List<CybItem> list = mCybItemKindMap.get("" + mCybItemKind.getItemKindId());

                if(list == null){
                    // Kind id -1 is fetched with no kind key and type "1"; every other kind is
                    // fetched by its id.
                    if(mCybItemKind.getItemKindId() != -1){
                        getCybItemList("" + mCybItemKind.getItemKindId(),null);
                    }else{
                        getCybItemList(null,"1");
                    }
                }else{
                    mCybItemList = list;
                    refreshItem();
                }

            }
        });
        mBillItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {

                mCyfoodBillItem = (CyfoodBillItem) mCashBillItemAdapter.getItem(position);
                int p = position;
                // A row with a package parent id moves the selection to its parent row. Example:
                // tapping position 3, whose tcRowId is "A", when position 1 has rowId "A",
                // highlights position 1 and selects that parent row.
                String tcRowId = mCyfoodBillItem.getTcRowId();
                if(!StringUtil.isEmpty(tcRowId)){
                    for (int i = 0; i < mBillItemList.size(); i++) {
                       if(mBillItemList.get(i).getRowId().equals(tcRowId)){
                           p= i ;
                           mCyfoodBillItem = mBillItemList.get(i);
                       }
                    }
                }

                mCashBillItemAdapter.setCurrentIndex(p);
                mCashBillItemAdapter.notifyDataSetChanged();

            }
        });

    }

    private void initAdapter(){
        mCashItemItemAdapter = new CashItemItemAdapter(this,mCybItemList);
        mItemGridView.setAdapter(mCashItemItemAdapter);
        mCashItemKindAdapter = new CashItemKindAdapter(this,mCybItemKindList);
        mItemKindListView.setAdapter(mCashItemKindAdapter);
        mCashBillItemAdapter = new CashBillItemAdapter(this,mBillItemList);
        mBillItemListView.setAdapter(mCashBillItemAdapter);
    }

    /**
     * Any open menu is dismissed first, so only one popup is shown at a time; a new window is
     * built on each call.
     */
    public void showOpterationMenu(android.view.View view){
        if(mMenuPopupWindow != null && mMenuPopupWindow.isShowing()){
            mMenuPopupWindow.dismiss();
        }

        mMenuPopupWindow = new PopupWindow(this);


        android.view.View menuView = LayoutInflater.from(this).inflate(R.layout.qt_cash_order_menu_layout,null);

        mMenuPopupWindow.setContentView(menuView);
        mMenuPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mMenuPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mMenuPopupWindow.setFocusable(true);

        mMenuPopupWindow.showAsDropDown(view);
    }

    /**
     * A progress dialog stays up until doRefresh handles the reply; a successful order reloads the
     * bill from the service.
     */
    public void Order(android.view.View view){
        if(isCanOrder()){
            showProgressBarDialog();
            mCashSeriviceImpl.toOrder("reception_placeOrder_action",mBillItemList);
        }else{
            showToast("请新增品项记录");
        }
    }

    public void OrderTeam(android.view.View view){
        if(isCanOrder()){
            showProgressBarDialog();
            mCashSeriviceImpl.toOrderTeam("reception_placeOrder_action",mBillItemList);
        }else{
            showToast("请新增品项记录");
        }
    }

    /**
     * On result code 1015 the whole bill is reloaded.
     */
    public void itemChargeBack(android.view.View view){
        if(!isCanBackItem()){
         return;
        }
        Intent intent = new Intent(this, CashOrderBillItemBackActivity.class);
        intent.putExtra("CyfoodBillItem", mCyfoodBillItem);
        startActivityForResult(intent, 15);

    }
    /**
     * Starts the same back screen as for a single row, but passes the table's bill id instead of a
     * row.
     */
    public void billChargeBack(android.view.View view){
        Intent intent = new Intent(this, CashOrderBillItemBackActivity.class);
        intent.putExtra("fbtId",mCashTableState.getFbtId()+"");
        startActivityForResult(intent, 15);

    }

    public void confirmCount(android.view.View view){
        if(!isCanComfirCount()){
            return;
        }
        Intent intent = new Intent(this, CashOrderConfirmCountActivity.class);
        intent.putExtra("CyfoodBillItem", mCyfoodBillItem);

        startActivityForResult(intent, 16);
    }
    public void gift(android.view.View view){
        if(!isCanGift()){
            return;
        }
        Intent intent = new Intent(this, CashOrderGiftActivity.class);
        intent.putExtra("CyfoodBillItem", mCyfoodBillItem);
        startActivityForResult(intent, 17);
    }
    /**
     * The service call is made only after the permission dialog reports back through
     * getPermissonInfo with type 0.
     */
    public void cancelGift(android.view.View view){
        if(!isCanCancelGift()){
            return;
        }
        showPermissonDialog(0);
    }

    /**
     * True as soon as any row has no bill-item id, meaning it was added here but not yet placed.
     * Example: rows with ids 5 and null give true; all ids set gives false.
     */
    private boolean isCanOrder(){
        for (CyfoodBillItem cyfoodBillItem : mBillItemList) {
            if(cyfoodBillItem.getFbiId() == null){
                return true;
            }
        }
        return false;
    }

    /**
     * True when the check flag is the string "0" or the quantity-check value is nonzero; a null
     * flag falls through to the quantity-check test.
     */
    private boolean isNeedCheckOperation(){
        if(mCyfoodBillItem.getQtyCheckFlg() != null && mCyfoodBillItem.getQtyCheckFlg().equals("0")){
            return true;
        }
        return mCyfoodBillItem.getQuantityCheck() != 0;
    }

    /**
     * Checks run in order, and the first that fails shows its own toast: a row is selected, it has
     * been placed, its quantity is confirmed, and it is not fully returned.
     */
    private boolean isCanBackItem(){
        if(mCyfoodBillItem == null){
            showToast("请选择需要操作的品项记录");
            return false;
        }
        if(mCyfoodBillItem.getFbiId() == null){
             showToast(mCyfoodBillItem.getItemname()+"尚未下单");
             return false;
        }
        if(!isNeedCheckOperation()){
            showToast("请先对"+mCyfoodBillItem.getItemname()+"进行数量确认");
            return false;
        }

        // A row counts as fully returned when the returned quantity reaches the ordered quantity.
        // Example: quantity 2 and back 2 is blocked, while 2 and 1 passes; if either value is
        // null, this check is skipped.
        if(mCyfoodBillItem.getQuantity() != null && mCyfoodBillItem.getQuantityBack() != null && mCyfoodBillItem.getQuantity() <= mCyfoodBillItem.getQuantityBack()){
             showToast(mCyfoodBillItem.getItemname()+"已退单");
             return false;
        }
        return true;
    }

    private boolean isCanComfirCount(){
        if(mCyfoodBillItem == null){
            showToast("请选择需要操作的品项记录");
            return false;
        }
        if(mCyfoodBillItem.getFbiId() == null){
             showToast(mCyfoodBillItem.getItemname()+"尚未下单");
             return false;
        }
        // This is the reverse of the back check: confirming is allowed only while
        // isNeedCheckOperation is false.
        if(isNeedCheckOperation()){
            showToast(mCyfoodBillItem.getItemname()+"数量已经确认");
            return false;
        }
        return true;
    }
    private boolean isCanGift(){
        if(!isCanBackItem()){
            return false;
        }
        // Gift flag 1 blocks a new gift and flag 0 blocks cancelling one; any other value passes
        // both checks.
        if(mCyfoodBillItem.getIfGift() == 1){
            showToast(mCyfoodBillItem.getItemname()+"已经赠送");
            return false;
        }
        return true;
    }
    private boolean isCanCancelGift(){
        if(!isCanBackItem()){
            return false;
        }
        if(mCyfoodBillItem.getIfGift() == 0){
            showToast(mCyfoodBillItem.getItemname()+"没有赠送");
            return false;
        }
        return true;
    }

    @Override
    public void getPermissonInfo(int type, Dialog dialog, String code, String pw) {
        super.getPermissonInfo(type, dialog, code, pw);
        if(type == 0){
            showProgressBarDialog();
            // Sends the row id, then the password, then the code, in that order.
            mCashSeriviceImpl.cancelGift("reception_cancelGift_action",mCyfoodBillItem.getFbiId()+"",pw,code);
        }
    }


    /**
     * Serving and hastening both need the back-item checks to pass and a finish flag other than 1.
     */
    private boolean isCanUp(){
        if(!isCanBackItem()){
            return false;
        }
        if(mCyfoodBillItem.getIfFinish() == 1){
            showToast(mCyfoodBillItem.getItemname()+"已上菜");
            return false;
        }
        return true;
    }
    public void confirmUp(android.view.View view){
        if(!isCanUp()){
            return;
        }
        showProgressBarDialog();
        mCashSeriviceImpl.confirmUp("reception_confirmUp_action",mCyfoodBillItem.getFbiId()+"");
    }
    public void hasten(android.view.View view){
        if(!isCanUp()){
            return;
        }
        showProgressBarDialog();
        mCashSeriviceImpl.hasten("reception_hasten_action",mCyfoodBillItem.getFbiId()+"");
    }



    private void toOrderEdit(CyfoodBillItem cyfoodBillItem){
        Intent intent = new Intent(this, CashOrderEditActivity.class);
        intent.putExtra("CyfoodBillItem",cyfoodBillItem);
        startActivityForResult(intent,12);
    }

    /**
     * Also writes the number of bill rows into the count radio button.
     */
    private void refreshBill(){
        mCashBillItemAdapter.refreshAdapter(mBillItemList);
        RadioButton rb_count = findViewById(R.id.rb_count);
        rb_count.setText("已点菜"+mBillItemList.size());
    }

    private void getCybItemKindList(){
        showProgressBarDialog();
        mCashSeriviceImpl.getCybItemKindList("cyb_itemkind_list");
    }
    private void getCybItemList(String key,String type){
        showProgressBarDialog();
        mCashSeriviceImpl.getCybItemList("cyb_item_list",key,type);
    }
    private void getCybBillItemList(){
        showProgressBarDialog();
        mCashSeriviceImpl.getBillItemList("reception_billtem_list",mCashTableState.getFbtId()+"");
    }

    private void getCybItemPackagesList(){
        showProgressBarDialog();
        mCashSeriviceImpl.getCybItemPackagesList("cyb_cybItemPackages_list",mCybItem.getItemid()+"");
    }



    private void refreshItemKind() {
        mCashItemKindAdapter.refreshAdapter(mCybItemKindList);
    }

    private void refreshItem(){
        mCashItemItemAdapter.refreshAdapter(mCybItemList);
    }




    /**
     * The progress dialog is dismissed for every reply, whether it succeeds or fails; a failed
     * reply only shows its message.
     */
    @Override
    public void doRefresh(BaseMessage msg) {
        super.doRefresh(msg);
        dismissProgressBarDialog();
        if(msg.isSuccess()){
            if("cyb_itemkind_list".equals(msg.getRequestCode())){
                mCybItemKindList = (List<CybItemKind>) msg.getData();
                refreshItemKind();
                getCybBillItemList();//得到已点品项列表
            }else if("cyb_item_list".equals(msg.getRequestCode())){
                mCybItemList = (List<CybItem>) msg.getData();
                // The cache key is read from mCybItemKind when the reply arrives, not when the
                // request was sent.
                mCybItemKindMap.put(""+mCybItemKind.getItemKindId(),mCybItemList);
                refreshItem();
            }else if("reception_billtem_list".equals(msg.getRequestCode())){
                List<CyfoodBillItem> dataList = (List<CyfoodBillItem>) msg.getData();
                // An empty or null bill list leaves the current rows as they are.
                if(dataList != null && dataList.size() > 0){
                    mBillItemList.clear();
                    mBillItemList.addAll(dataList);
                    updateTcItemState(mBillItemList,mCyfoodBillItem);
                    refreshBill();
                }
            }else if("cyb_cybItemPackages_list".equals(msg.getRequestCode())){
                List<CybItemPackages> dataList = (List<CybItemPackages>) msg.getData();
                List<CyfoodBillItem> mTcBillItemList = new ArrayList<>();
                if(dataList != null && dataList.size() > 0){
                    for (CybItemPackages cybItemPackages : dataList) {
                        mTcBillItemList.add(CyfoodBillItem.from(mCyfoodBillItem,cybItemPackages));
                    }
                    // Package rows go in at index 1, right after the first bill row, so the list
                    // must already hold at least one row or addAll throws.
                    mBillItemList.addAll(1,mTcBillItemList);
                    refreshBill();
                }
            }else if("reception_placeOrder_action".equals(msg.getRequestCode())){
                // The list is cleared before the refetch, and the refetch rebuilds it from the
                // service.
                mBillItemList.clear(); //清空数据列表 重新获取已点品项列表
                getCybBillItemList();
            }else if("reception_confirmUp_action".equals(msg.getRequestCode())){
                // Serve, hasten and cancel-gift replies each return the updated row; it replaces
                // the matching row, and the state is then copied again to its package rows.
                mCyfoodBillItem = (CyfoodBillItem) msg.getData();
                ListUtil.UpdateList(mBillItemList,mCyfoodBillItem);
                updateTcItemState(mBillItemList,mCyfoodBillItem);
                refreshBill();
            }else if("reception_hasten_action".equals(msg.getRequestCode())){
                mCyfoodBillItem = (CyfoodBillItem) msg.getData();
                ListUtil.UpdateList(mBillItemList,mCyfoodBillItem);
                updateTcItemState(mBillItemList,mCyfoodBillItem);
                refreshBill();
            }else if("reception_cancelGift_action".equals(msg.getRequestCode())){
                mCyfoodBillItem = (CyfoodBillItem) msg.getData();
                ListUtil.UpdateList(mBillItemList,mCyfoodBillItem);
                updateTcItemState(mBillItemList,mCyfoodBillItem);
                refreshBill();
            }
        }else{
            showToast(msg.getMsg());
        }
    }

    /**
     * For each row with a package parent id, scans backward from its own position to the nearest
     * row whose rowId matches. The child then takes the parent's hasten date, finish flag and
     * quantity check, and the first match ends the scan.
     */
    private void updateTcItemState(List<CyfoodBillItem> list, CyfoodBillItem item){
        for (int m = 0; m < list.size(); m++) {
            CyfoodBillItem cyfoodBillItem = list.get(m);
            if(!StringUtil.isEmpty(cyfoodBillItem.getTcRowId())){
                for (int n = m ; n >= 0; n--) {
                     CyfoodBillItem item2 = list.get(n);
                     if(cyfoodBillItem.getTcRowId().equals(item2.getRowId())){
                         cyfoodBillItem.setHastenDate(item2.getHastenDate());
                         cyfoodBillItem.setIfFinish(item2.getIfFinish());
                         cyfoodBillItem.setQuantityCheck(item2.getQuantityCheck());

                         // A fully returned parent marks the child fully returned too. Example:
                         // parent quantity 1 and back 1 sets a child of quantity 3 to back 3.
                         if(item2.getQuantity() != null && item2.getQuantityBack() != null && item2.getQuantity() <= item2.getQuantityBack()){
                             cyfoodBillItem.setQuantityBack(cyfoodBillItem.getQuantity());
                         }

                         break;
                     }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are paired (12/1012, 15/1015, 16/1016, 17/1017); any other
        // pair, such as a cancelled screen, changes nothing.
        if(requestCode == 12 && resultCode == 1012){
            mCyfoodBillItem = (CyfoodBillItem) data.getSerializableExtra("CyfoodBillItem");
            ListUtil.UpdateList(mBillItemList,mCyfoodBillItem);
            refreshBill();
            // Uses the menu item tapped before the edit screen opened, so package rows are
            // requested only for items whose package flag is 1.
            if(mCybItem.getPackagesFlg() == 1){
                getCybItemPackagesList();
            }
        }else if(requestCode == 15 && resultCode == 1015){
            getCybBillItemList();
        }else if(requestCode == 16 && resultCode == 1016){
            mCyfoodBillItem = (CyfoodBillItem) data.getSerializableExtra("CyfoodBillItem");
            ListUtil.UpdateList(mBillItemList,mCyfoodBillItem);
            updateTcItemState(mBillItemList,mCyfoodBillItem);
            refreshBill();
        }else if(requestCode == 17 && resultCode == 1017){
            mCyfoodBillItem = (CyfoodBillItem) data.getSerializableExtra("CyfoodBillItem");
            ListUtil.UpdateList(mBillItemList,mCyfoodBillItem);
            updateTcItemState(mBillItemList,mCyfoodBillItem);
            refreshBill();
        }
    }

    /**
     * Always answers true to the base class.
     */
    @Override
    public boolean isUpdate() {
        return true;
    }
}
