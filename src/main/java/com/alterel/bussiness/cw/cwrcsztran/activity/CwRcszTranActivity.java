/*
 * Lists transfer records page by page and lets the user add, edit, delete and filter them. The
 * add, edit and search actions open other activities with request codes 0, 1 and 4.
 * onActivityResult acts on their results only when resultCode is 100, and it stores the search
 * values in fields that getList passes to the service. Replies handled in doRefresh are told apart
 * by their request code. selectCwRcszTran holds the row being edited or deleted until its reply is
 * handled.
 */
package com.alterel.bussiness.cw.cwrcsztran.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrcsztran.adapter.CwRcszTranAdapter;
import com.alterel.bussiness.cw.cwrcsztran.entity.CwRcszTran;
import com.alterel.bussiness.cw.cwrcsztran.service.CwServiceImpl;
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

public class CwRcszTranActivity extends PageActivity {

    private CwServiceImpl service = new CwServiceImpl(this);
    String startDate = "";
    String endDate = "";
    String status = "";
    String payId = "";
    String recId = "";
    /**
     * This is the row chosen by the last edit or delete; doRefresh removes it after a successful
     * delete and then clears it.
     */
    private CwRcszTran selectCwRcszTran;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cw_cwrcsztran_list);
        // A kcIfCheck value of "0" hides the statusTV view.
        if ("0".equals(getUserInfo().getKcIfCheck())) {
            findViewById(R.id.statusTV).setVisibility(View.GONE);
        }
        ListView listView = (ListView) findViewById(R.id.kcbaseorder_lv_info);
        setListView(listView);
        
    }

    public void delete(final CwRcszTran voInfo) {
        selectCwRcszTran = voInfo;
        final String kcIfCheck = getUserInfo().getKcIfCheck();
        // When kcIfCheck is "1", deletion is allowed only for status -1 or 0. The status is
        // compared as text, so a null status becomes "null" and is refused; status 1, for example,
        // shows the toast and returns.
        if ("1".equals(kcIfCheck) && !"-1".equals(voInfo.getStatus() + "") 
        		&& !"0".equals(voInfo.getStatus() + "")) {
            showToast("【已提交】、【已审核】状态不允许删除!");
            return;
        }
        showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
            @Override
            public void clickOk(ConfirmDialog dialog) {
                dialog.dismiss();
                // The parameters are built from the entity itself, and then mid is added. getMid()
                // must not be null, or toString() throws.
                List<NameValuePair> vNameValue = ParamUtil.getParamList(voInfo, null);
                vNameValue.add(new BasicNameValuePair("mid", voInfo.getMid().toString()));
                // When checking is off, kcIfCheck "0" is sent along with the delete.
                if ("0".equals(kcIfCheck)) {
                    vNameValue.add(new BasicNameValuePair("kcIfCheck","0"));
                }
                service.doMyExcute("cwRcszTran_delete", vNameValue,CwRcszTran.class);
            }
        });
    }

    public void edit(CwRcszTran voInfo) {
        selectCwRcszTran = voInfo;
        Intent intent = new Intent(this, CwRcszTranAddActivity.class);
        intent.putExtra("cwRcszTran", voInfo);
        startActivityForResult(intent, 1);
    }

    public void add(View view) {
        if (Rights.isGranted("/cw/cwRcszTran!input.action.add*")) {
            startActivityForResult(new Intent(this, CwRcszTranAddActivity.class), 0);
        } else {
            showToast("您没有权限");
        }
    }

    @Override
    public void doRefresh(BaseMessage message) {
        hideProgressDialog();
        if (message.isSuccess()) {
            if ("cwRcszTran_list".equals(message.getRequestCode())) {
                dismissProgressBarDialog();
                // The reply data becomes the rows of the current page, and the page count and
                // record total update the pager.
                setPageList((List) message.getData());
                refreshListView();
                refreshPageInfo(message.getTotalPage(), message.getRecords());
            } else if ("cwRcszTran_delete".equals(message.getRequestCode())) {
                try {
                    // The row is removed locally first so the list changes at once, and then the
                    // page is fetched again with getPageList(true).
                    removeItem(selectCwRcszTran);
                    refreshListView();
                    showToast("删除成功");
                    selectCwRcszTran = null;
                    getPageList(true);
                } catch (Exception ex) {
                }
            }
        } else {
            showToast("加载异常!" + message.getMsg());
            dismissProgressBarDialog();
        }
    }

    @Override
    public void refreshListView() {
        // Each refresh builds a new adapter over getItems() instead of reusing the old one.
        CwRcszTranAdapter adapter = new CwRcszTranAdapter(this,getItems());
        getListView().setAdapter(adapter);
        refreshPageInfo();
    }

    public void search(View view) {
        startActivityForResult(new Intent(this, CwRcszTranSearchActivity.class), 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            // Only resultCode 100 counts as a saved result. Any other code, including the default
            // cancel result, leaves the list unchanged.
            if (resultCode != 100) {
                return;
            }
            try {
                // The new record is added locally and the page is reloaded. If data is null, the
                // exception is caught and only logged.
                CwRcszTran voInfo = (CwRcszTran) data.getSerializableExtra("cwRcszTran");
                addItem(voInfo);
                getPageList(true);
                refreshListView();
            } catch (Exception ex) {
                Log.e("e","",ex);
            }
        } else if (requestCode == 1) {
            if (resultCode != 100) {
                return;
            }
            try {
                CwRcszTran voInfo = (CwRcszTran) data.getSerializableExtra("cwRcszTran");
                updateItem(voInfo);
                getPageList(true);
                refreshListView();
            } catch (Exception ex) {
            	Log.e("e","",ex);
            }
        } else if (requestCode == 4){
            if (resultCode != 100) {
                return;
            }
            try {
                // The search screen returns the filters as String extras. They replace the stored
                // filters, and then the list is reloaded.
                startDate=(String)data.getSerializableExtra("startDate");
                endDate=(String)data.getSerializableExtra("endDate");
                status=(String)data.getSerializableExtra("status");
                payId=(String)data.getSerializableExtra("payId");
                recId=(String)data.getSerializableExtra("recId");
                getPageList(true);
            } catch (Exception ex) {
                Log.e("e","",ex);
            }
        }
    }


	@Override
	public Map getSearchParamMap() {
		Map param=new HashMap();
		param.put("startDate", startDate);
		param.put("endDate", endDate);
		param.put("status", status);
		param.put("payId", payId);
		param.put("recId", recId);
		return param;
	}

	@Override
	public void getList(Map param) {
		showProgressBarDialog();
        // Sends the five stored filter fields to the service. The progress bar shown here is
        // dismissed in doRefresh when a list reply or any failure arrives.
        service.getList(startDate,endDate,status,payId,recId);		
	}
}
