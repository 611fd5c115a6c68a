/*
 * Shows a paged list of pay records and offers add, edit, delete and search. Request code 0 is
 * add, 1 is edit and 4 is the search screen, and result 100 from any of them means something
 * changed. selectCwPayPay carries the record being deleted until doRefresh gets the
 * "cwPayPay_delete" reply. The four search fields are set only from the search screen, and getList
 * reads them directly.
 */
package com.alterel.bussiness.cw.cwpaypay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwpaypay.adapter.CwPayPayAdapter;
import com.alterel.bussiness.cw.cwpaypay.entity.CwPayPay;
import com.alterel.bussiness.cw.cwpaypay.service.CwServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CwPayPayActivity extends PageActivity {

    private CwServiceImpl service = new CwServiceImpl(this);
    /**
     * The record now being deleted or edited; the delete branch of doRefresh removes exactly this
     * object from the local list.
     */
    private CwPayPay selectCwPayPay;
    /**
     * Search criteria start empty and change only when the search screen returns 100; a missing
     * extra there turns a field into null.
     */
    String status = "";
    String startDate = "";
    String endDate = "";
    String wldwName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cw_cwpaypay_pay_list);
        ListView listView = (ListView) findViewById(R.id.kcbaseorder_lv_info);
        setListView(listView);
    }

    public void delete(final CwPayPay cwPayPay) {
        selectCwPayPay = cwPayPay;
        final String kcIfCheck = getUserInfo().getKcIfCheck();
        // With kcIfCheck "1", only records with status -1 or 0 can be deleted; for example, status
        // 1 shows the toast, while status 0 asks for confirmation. A null status becomes "null"
        // and is refused as well. With any other kcIfCheck, every status may be deleted.
        if ("1".equals(kcIfCheck) && !"-1".equals("" + cwPayPay.getStatus()) && !"0".equals("" + cwPayPay.getStatus())) {
            showToast("【已提交】、【已审核】状态不允许删除!");
        } else {
            showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {

                @Override
                public void clickOk(ConfirmDialog dialog) {
                    dialog.dismiss();
                    // The delete parameters are built from the entity's own fields with no prefix,
                    // and the master id is added under "mid".
                    List<NameValuePair> params = ParamUtil.getParamList(cwPayPay, null);
                    params.add(new BasicNameValuePair("mid", cwPayPay.getMid().toString()));
                    // The flag is sent only when review is off ("0"); any other value sends no
                    // kcIfCheck.
                    if ("0".equals(kcIfCheck)) {
                        params.add(new BasicNameValuePair("kcIfCheck", "0"));
                    }
                    service.doMyExcute("cwPayPay_delete", params, CwPayPay.class);
                }
            });
        }
    }

    public void edit(CwPayPay cwPayPay) {
        this.selectCwPayPay = cwPayPay;
        Intent intent = new Intent(this, CwPayPayAddActivity.class);
        intent.putExtra("cwPayPay", cwPayPay);
        startActivityForResult(intent, 1);
    }


    /**
     * 添加按钮
     */

    public void add(View view) {
        //权限判断
        if (Rights.isGranted("/cw/cwPayPay!input.action.add*")) {
            Intent intent = new Intent(this, CwPayPayAddActivity.class);
            startActivityForResult(intent, 0);
        } else {
            showToast("您没有权限");
        }
    }

    @Override
    public void doRefresh(BaseMessage message) {
        // The generic progress dialog is hidden for every reply before the request code is
        // checked.
        hideProgressDialog();
        if (!message.isSuccess()) {
            showToast("加载异常!" + message.getMsg());
            dismissProgressBarDialog();
        } else {
            if ("cwPayPay_list".equals(message.getRequestCode())) {
                dismissProgressBarDialog();
                setPageList((List) message.getData());
                refreshListView();
                refreshPageInfo(message.getTotalPage(), message.getRecords());
            } else if ("cwPayPay_delete".equals(message.getRequestCode())) {
                try {
                    // The deleted record is removed locally and the page is then reloaded from the
                    // server; an exception here is swallowed, so selectCwPayPay may stay set.
                    removeItem(selectCwPayPay);
                    refreshListView();
                    showToast("删除成功");
                    getPageList(true);
                    selectCwPayPay = null;
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void refreshListView() {
        CwPayPayAdapter adapter = new CwPayPayAdapter(this, getItems());
        getListView().setAdapter(adapter);
        refreshPageInfo();

    }

    /**
     * 搜索按钮
     */
    public void search(View view) {
        Intent intent = new Intent(this, CwPayPaySearchActivity.class);
        startActivityForResult(intent, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == 100) {
                try {
                    CwPayPay cwPayPay = (CwPayPay) data.getSerializableExtra("cwPayPay");
                    // A newly added record is first put into the local list, and then the page is
                    // reloaded.
                    addItem(cwPayPay);
                    getPageList(true);
                    refreshListView();
                } catch (Exception e) {
                    Log.e("e", "", e);
                }
            }
        } else if (requestCode == 1) {
            if (resultCode == 100) {
                try {
                    CwPayPay cwPayPay = (CwPayPay) data.getSerializableExtra("cwPayPay");
                    // An edit that returns no record forces a full reload, and a returned record
                    // replaces its local copy.
                    if (cwPayPay == null) {
                        getPageList(true);
                    } else {
                        updateItem(cwPayPay);
                        refreshListView();
                    }
                } catch (Exception e) {
                    Log.e("e", "", e);
                }
            }
        } else if (requestCode == 4) {
            if (resultCode == 100) {//根据条件进行查询
                try {
                    // Each criterion is cast to String, so an extra the search screen did not set
                    // becomes null.
                    startDate = (String) data.getSerializableExtra("startDate");
                    endDate = (String) data.getSerializableExtra("endDate");
                    status = (String) data.getSerializableExtra("status");
                    wldwName = (String) data.getSerializableExtra("wldwName");
                    getPageList(true);
                } catch (Exception e) {
                    Log.e("e", "", e);
                }
            }
        }
    }

    @Override
    public Map getSearchParamMap() {
        Map map = new HashMap();
        map.put("status", status);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("wldwName", wldwName);
        return map;
    }

    @Override
    public void getList(Map filter) {
        showProgressBarDialog();
        // The filter argument is not read; the fields that getSearchParamMap reports are passed
        // straight to the service in the order status, startDate, endDate, wldwName.
        service.getList(status, startDate, endDate, wldwName);
    }


}
