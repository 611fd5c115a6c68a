/*
 * Lists sales orders page by page and lets the user add, edit, delete and search them, with each
 * action gated by a permission path checked through Rights. Add and edit open
 * KcSaleOrderEditActivity, and onActivityResult merges the returned order into the local list
 * without a server reload. Search opens KcSaleSearchActivity with the current SearchVo and reloads
 * with whatever it returns. Server replies arrive asynchronously in doRefresh, keyed by QUERY or
 * DELETE. selectObj carries the order chosen in delete through to the DELETE reply, where it is
 * removed from the list.
 */
package com.alterel.bussiness.kc.kcSale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.adapter.KcSaleOrderListAdapter;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleOrderInfo;
import com.alterel.bussiness.kc.kcSale.entity.SearchVo;
import com.alterel.bussiness.kc.kcSale.service.KcSaleServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 销售订单管理Activity
 */
public class KcSaleOrderListActivity extends BasePageActivity{
    /**
     * Tag for the errors logged in onActivityResult.
     */
    public static final String    TAG             = "KcSaleOrderListActivity";

    /** 传递的基础信息类 **/
    public static final String    VOINFO          = "voInfo";

    /** 删除操作 **/
    protected static final String DELETE          = "kcsaleorder_delete";

    /** 查询操作 **/
    protected static final String QUERY           = "kcsaleorder_list";

    /** 查询条件 **/
    private SearchVo              searchVo;

    /** 当前选中的订单 **/
    private KcSaleOrderInfo        selectObj;

    protected static final int    TABLAYOUT       = R.layout.kc_kcsale_kcsaleorder_list;

    protected static final int    TABLISTVIEW     = R.id.kcsaleorder_lv_info;

    private KcSaleServiceImpl      service         = new KcSaleServiceImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TABLAYOUT);
        searchVo = new SearchVo();
        setListView((ListView) this.findViewById(TABLISTVIEW));
        // The status column header is hidden only when the user's kcIfCheck value is "0". Any
        // other value, including null, keeps it visible.
        if("0".equals(getUserInfo().getKcIfCheck())){
            findViewById(R.id.statusTV).setVisibility(View.GONE);
        }
        setGrandtedRight();
    }

    /**
     * Hides the add button when the add permission is missing. add checks the same path again, so
     * a call that bypasses the button is still refused.
     */
    protected void setGrandtedRight() {
        if (!Rights.isGranted("/kc/kcSaleOrder!input.action.add*")) {
            this.findViewById(R.id.btn_add).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 增加要启动另一个页面，并需要返回信息，需要进行跳转时候传递requestCode
        // 跳转回来的属型页面传过来的resultCode处理
        try {
            // Any exception raised while handling a result, such as a failed cast of the returned
            // extra, is logged and not rethrown.
            switch (requestCode) {

                case 0:
                    // 新增完后返回
                    if (resultCode == 100) {
                        // An order returned with result code 100 is added to the local list and
                        // shown without querying the server.
                        this.addItem((KcSaleOrderInfo) data.getSerializableExtra("voInfo"));
                        this.refreshListView();
                    }
                    break;

                case 1:
                    // 修改完后返回
                    if (resultCode == 100) {
                        // The edited order replaces its entry in the local list. Here too no
                        // server reload is made.
                        this.updateItem((KcSaleOrderInfo) data.getSerializableExtra("voInfo"));
                        this.refreshListView();
                    }
                    break;

                case 4:
                    // 编辑查询条件完后返回
                    if (resultCode == 100) {
                        // The returned conditions replace the current ones, and the list is
                        // reloaded from them.
                        searchVo = (SearchVo) data.getSerializableExtra("searchVo");
                        this.excuteSearchVo(searchVo);
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    // 删除
    public void delete(final KcSaleOrderInfo voInfo) {
        if(!Rights.isGranted("/kc/kcSaleOrder!delete.action*")) {
            this.showToast("对不起,您没有该操作的权限!");
            return;
        }
        String kcIfCheck = getUserInfo().getKcIfCheck();
        selectObj = voInfo;
        // When kcIfCheck is "1", only orders whose status text is "-1" or "0" may be deleted; for
        // example, status 2 becomes "2", matches neither, and the toast is shown. With any other
        // kcIfCheck value the status is not checked.
        if("1".equals(kcIfCheck) && !"-1".equals(voInfo.getStatus()+"") && !"0".equals(voInfo.getStatus()+"")) {
            showToast("【已提交】、【已审核】状态不允许删除!");
            return;
        }
        showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {

            @Override
            public void clickOk(ConfirmDialog dialog) {
                dialog.dismiss();
                showProgressBarDialog();
                // The whole order becomes parameters with no prefix, and the user's kcIfCheck
                // value is sent along with it.
                List<NameValuePair> params = ParamUtil.getParamList(voInfo, null);
                params.add(new BasicNameValuePair("kcIfCheck", kcIfCheck));
                service.doMyExcute(DELETE, params, KcSaleOrderInfo.class);
            }
        });
    }

    public void selectKHHPJG(final KcSaleOrderInfo voInfo) {
    }

    // 编辑
    public void edit(KcSaleOrderInfo voInfo) {
        if(!Rights.isGranted("/kc/kcSaleOrder!update.action*")) {
            this.showToast("对不起,您没有该操作的权限!");
            return;
        }
        // Set here as well as in delete; doRefresh uses it only for the delete reply.
        selectObj = voInfo;
        Intent intent = new Intent(this, KcSaleOrderEditActivity.class);
        intent.putExtra("voInfo", voInfo);
        startActivityForResult(intent, 1);
    }

    // 新增
    public void add(View view) {
        if(!Rights.isGranted("/kc/kcSaleOrder!input.action.add*")) {
            this.showToast("对不起,您没有该操作的权限!");
            return;
        }
        // Starts the edit screen with no order and request code 0, so the returned order is added
        // rather than updated.
        startActivityForResult(new Intent(this, KcSaleOrderEditActivity.class), 0);
    }

    // 查询
    public void search(View view) {
        Intent intent = new Intent(this, KcSaleSearchActivity.class);
        // Passing the current conditions lets the search screen open prefilled with them.
        intent.putExtra("searchVo", searchVo);
        startActivityForResult(intent, 4);
    }

    public void excuteSearchVo(SearchVo searchVo) {
        this.searchVo = searchVo;
        // Page state is cleared only when items already exist, and then a load is sent with the
        // new conditions.
        if (getItems() != null) clearPageInfo();
        this.getList();
    }

    @Override
    public void getList() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The page size is fixed at 10, and current_page comes from the base class paging state;
        // on page 3, for example, the request sends current_page=3 and items_per_page=10.
        params.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
        params.add(new BasicNameValuePair("items_per_page", "10"));
        // A null SearchVo, for instance one returned by the search screen without that extra, is
        // replaced by an empty one so the getters below can be called.
        if (searchVo == null) {
            searchVo = new SearchVo();
        }
        params.add(new BasicNameValuePair("wldwName", searchVo.getName()));
        params.add(new BasicNameValuePair("status", searchVo.getStatus()));
        params.add(new BasicNameValuePair("startDateBase", searchVo.getDateBegin()));
        params.add(new BasicNameValuePair("endDateBase", searchVo.getDateEnd()));
        showProgressBarDialog();
        service.doMyExcute(QUERY, params, KcSaleOrderInfo.class);
    }

    @Override
    public void refreshListView() {
        KcSaleOrderListAdapter adt = new KcSaleOrderListAdapter(KcSaleOrderListActivity.this, this.getItems());
        this.getListView().setAdapter(adt);
        this.refreshPageInfo();
    }

    /**
     * 请求返回后按请求类型刷新界面
     */
    @Override
    public void doRefresh(BaseMessage baseMessage) {
        hideProgressDialog();
        // Both progress indicators are closed before branching, so neither stays visible after any
        // reply, successful or not.
        dismissProgressBarDialog();
        if (!baseMessage.isSuccess()) {
            String msg = baseMessage.getMsg();
            this.showToast("加载异常!\n" + msg);
            return;
        }
        String requestCode = baseMessage.getRequestCode();
        if (QUERY.equals(requestCode)) {
            List<KcSaleOrderInfo> lists = (List<KcSaleOrderInfo>) baseMessage.getData();
            setPageList(lists);
            this.refreshListView();
            this.refreshPageInfo(baseMessage.getTotalPage(), baseMessage.getRecords());
        } else if (DELETE.equals(requestCode)) {
            try {
                // Removes the order saved by delete rather than anything read from the reply, then
                // clears the saved reference.
                removeItem(this.selectObj);
                this.refreshListView();
                showToast("删除成功!");
                selectObj = null;
            } catch (Exception e) {
            }
        }
    }

}
