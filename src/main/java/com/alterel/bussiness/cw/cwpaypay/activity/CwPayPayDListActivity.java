/*
 * Shows a paged, searchable list of pay detail lines. input loads the parent pay record of a line
 * by its "mid" and opens it in CwPayPayAddActivity. A return with result 100 from that screen
 * reloads the list. Search criteria come back from CwPayPaySearchActivity under request 4, are
 * kept in four fields and go straight to the service. doRefresh tells the list reply from the
 * parent record reply by request code.
 */
package com.alterel.bussiness.cw.cwpaypay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwpaypay.adapter.CwPayPayDListAdapter;
import com.alterel.bussiness.cw.cwpaypay.entity.CwPayPay;
import com.alterel.bussiness.cw.cwpaypay.entity.CwPayPayD;
import com.alterel.bussiness.cw.cwpaypay.service.CwServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CwPayPayDListActivity extends PageActivity {

    private CwServiceImpl service = new CwServiceImpl(this);
    /**
     * Starts as an empty record and is replaced by each parent record loaded, so later input calls
     * also send that record's fields along with the new mid.
     */
    private CwPayPay cwPayPay = new CwPayPay();
    private CwPayPayD selectCwPayPayD;
    private TextView title;
    /**
     * Search criteria stay empty until the search screen returns 100, and become null for any
     * extra it leaves unset.
     */
    String status = "";
    String wldwName = "";
    String startDate = "";
    String endDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_kccg_kccgorderd_list);
        title = (TextView) findViewById(R.id.title);
        title.setText("付款单明细");
        ListView listView = (ListView) findViewById(R.id.lv_kcusehp);
        setListView(listView);
    }

    @Override
    public void doRefresh(BaseMessage message) {
        hideProgressDialog();
        if (!message.isSuccess()) {
            showToast("加载异常!" + message.getMsg());
            dismissProgressBarDialog();
        } else {
            // The two request codes are checked separately; a reply with neither code is ignored.
            if ("cwPayPayDetail_list".equals(message.getRequestCode())) {
                dismissProgressBarDialog();
                setPageList((List) message.getData());
                refreshListView();
                refreshPageInfo(message.getTotalPage(), message.getRecords());
            }
            if ("cwPayPay_input".equals(message.getRequestCode())) {//打开所属付款单
                dismissProgressBarDialog();
                // The loaded parent record replaces the field and is passed to the edit screen
                // under "cwPayPay".
                cwPayPay = (CwPayPay) message.getData();
                Intent intent = new Intent(this, CwPayPayAddActivity.class);
                intent.putExtra("cwPayPay", cwPayPay);
                // Request 1 marks a return from that parent record.
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public void refreshListView() {
        CwPayPayDListAdapter adapter = new CwPayPayDListAdapter(this, getItems());
        getListView().setAdapter(adapter);
        refreshPageInfo();
    }

    public void search(View view) {
        Intent intent = new Intent(this, CwPayPaySearchActivity.class);
        startActivityForResult(intent, 4);
    }

    //按明细的主单id加载付款单
    public void input(CwPayPayD cwPayPayD) {
        showProgressBarDialog();
        // The current cwPayPay fields are sent with the prefix "cwPayPay", and the line's master
        // id is added as "mid".
        List<NameValuePair> params = ParamUtil.getParamList(cwPayPay, "cwPayPay");
        params.add(new BasicNameValuePair("mid", cwPayPayD.getMid()));
        service.doMyExcute("cwPayPay_input", params, CwPayPay.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // After the parent record is edited, the whole page is reloaded, since detail lines
            // cannot be patched in place.
            if (resultCode == 100) {
                getPageList(true);
            }
        } else if (requestCode == 4) {
            if (resultCode == 100) {
                status = (String) data.getSerializableExtra("status");
                wldwName = (String) data.getSerializableExtra("wldwName");
                startDate = (String) data.getSerializableExtra("startDate");
                endDate = (String) data.getSerializableExtra("endDate");
                getPageList(true);
            }

        }
    }

    @Override
    public Map getSearchParamMap() {
        Map map = new HashMap();
        map.put("status", status);
        map.put("wldwName", wldwName);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        return map;
    }

    @Override
    public void getList(Map filter) {
        showProgressBarDialog();
        // The filter argument is not read; the stored criteria go to the service in the order
        // status, startDate, endDate, wldwName.
        service.getDList(status, startDate, endDate, wldwName);
    }


}
