/*
 * Lists one handler's receipt records with a tick box per row and totals the ticked amounts. It
 * confirms the ticked records on the server, optionally going on to a signing and print screen.
 * The record passed in, or one built for the current user, supplies the handler id for every load,
 * and getList sends it with the status and date filters that the search screen sets. Row
 * selections live in the adapter's boolean array, whose indexes match list. print and noPrint set
 * ifPrint before check, and the check reply in doRefresh reads it to choose between printing and
 * reloading.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecRecHandAccountFormAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecCheck;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CwRecRecHandAccountFormActivity extends BaseActivity {
    private TextView title, jeSum;
    private CheckBox checkbox;
    private ListView listView;
    private CwRecRec cwRecRec;
    private CwRecRecHandAccountFormAdapter adapter;
    private CwRecRec selectCwRecRec;
    private CwServiceImpl service = new CwServiceImpl(this);
    /**
     * Records ticked at the last check, kept so the check reply can hand them to the print screen.
     */
    private ArrayList<CwRecRec> selectList;
    /**
     * Search filters; they start empty and change only when the search screen returns result 100.
     */
    String status = "";
    String startDate = "";
    String endDate = "";

    /**
     * Replaced by every list reply; row i matches index i of the adapter's selection array.
     */
    private List<CwRecRec> list = new ArrayList<CwRecRec>();
    /**
     * Must be set before check sends its request, because it is read only when the reply arrives.
     */
    private boolean ifPrint = false;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cw_cwrecrec_hand_account_form);
        listView = (ListView) findViewById(R.id.kcbaseorder_lv_info);
        checkbox = (CheckBox) findViewById(R.id.checkbox);//勾选框
        listView.setOnItemClickListener(new KcHpLVOnItemClickListener());
        //从上个界面传过来的对象
        cwRecRec = (CwRecRec) getIntent().getSerializableExtra("cwRecRec");
        if (cwRecRec == null) { // 全部功能 opens it without one: the logged-in user's own receipts
            cwRecRec = new CwRecRec(Integer.valueOf(getUserInfo().getUserId()), getUserInfo().getFullName(), 0, 0, 0);
        }
        title = (TextView) findViewById(R.id.title);
        jeSum = (TextView) findViewById(R.id.jeAccount);
        // The handler's name and id drive the title and every reload.
        title.setText("收款详情(" + cwRecRec.getJbrUserName() + ")");
        // Ticking or unticking the master box sets every row the same way, rebuilds the adapter
        // with that array and recomputes the total.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //新建一个长度和自己的list一样长的boolean[ ] 并且全部填入勾选状态
                boolean[] ary = new boolean[list.size()];
                for (int i = 0; i < ary.length; i++) {
                    ary[i] = isChecked;
                }
                if (adapter != null) {
                    adapter.setArrSelected(ary);
                }
                // A new adapter is built even when one exists, so the list view redraws every
                // row's check box from ary.
                adapter = new CwRecRecHandAccountFormAdapter(CwRecRecHandAccountFormActivity.this, list, ary);
                listView.setAdapter(adapter);
                getSum();
            }
        });
        // First load; the reply fills list in doRefresh.
        getList();
    }

    /**
     * 直接打印
     *
     * @param view
     */
    public void print(View view) {
        ifPrint = true;
        check();
    }

    /**
     * 确认收款，不打印
     *
     * @param view
     */
    public void noPrint(View view) {
        ifPrint = false;
        check();
    }

    /**
     * 过账确认收款
     */
    public void check() {
        // Needs the adapter, which exists only after the first list reply or a master-box toggle.
        boolean arrSelected[] = adapter.getArrSelected();
        // Comma-joined ids of ticked rows, e.g. rows with mids 11 and 13 give "11,13"; the first
        // id is added without a comma.
        String mid = "";
        selectList = new ArrayList<CwRecRec>();
        //遍历勾选框数组
        for (int i = 0; i < arrSelected.length; i++) {
            //证明该项已被勾选
            if (arrSelected[i]) {
                //把这些记录的mid加进去
                if (Validation.isEmpty(mid))
                    mid += list.get(i).getMid();
                else
                    mid += "," + list.get(i).getMid();
                // selectList keeps the ticked records in the same order as the ids in mid.
                selectList.add(list.get(i));
            }
        }
        // With nothing ticked, no request is sent and no progress dialog is shown.
        if (Validation.isEmpty(mid)) {
            showToast("请选择记录!");
            return;
        }
        this.showProgressBarDialog();
        //放进参数容器里
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        //键值对
        params.add(new BasicNameValuePair("mid", mid));
        service.doMyExcute("cwRecRec_handAccountCheck", params,
                CwRecCheck.class);
    }

    /**
     * Fetches the server's editable copy of a record before editing; selectCwRecRec remembers
     * which row it was.
     */
    public void edit(CwRecRec cwRecRec) {
        selectCwRecRec = cwRecRec;
        this.showProgressBarDialog();
        //由收款记录生成参数
        List<NameValuePair> params = ParamUtil.getParamList(cwRecRec, "cwRecRec");
        //这里补齐一下mid
        params.add(new BasicNameValuePair("mid", cwRecRec.getMid() + ""));
        // The reply opens CwRecRecAddActivity with request code 1, and a result of 100 there
        // reloads the list.
        service.doMyExcute("cwRecRec_input", params, CwRecRec.class);
    }

    @Override
    public void doRefresh(BaseMessage message) {
        this.hideProgressDialog();
        // A failed reply of any kind only shows the message, and the rows and selections stay as
        // they were.
        if (!message.isSuccess()) {
            showToast(message.getMsg());
            this.dismissProgressBarDialog();
            return;
        } else if ("cwRecRec_handAccountForm".equals(message.getRequestCode())) {
            this.dismissProgressBarDialog();
            // The adapter is rebuilt for the new rows, so the old selection array goes with the
            // old adapter.
            list = (List<CwRecRec>) message.getData();
            refreshListView();
        } else if ("cwRecRec_input".equals(message.getRequestCode())) {
            this.dismissProgressBarDialog();
            CwRecRec cl = (CwRecRec) message.getData();
            Intent intent = new Intent(this, CwRecRecAddActivity.class);
            intent.putExtra("cwRecRec", cl);
            startActivityForResult(intent, 1);
        } else if ("cwRecRec_handAccountCheck".equals(message.getRequestCode())) {
            this.dismissProgressBarDialog();
            CwRecCheck cl = (CwRecCheck) message.getData();
            // Result 100 tells the opening screen that records were confirmed, whatever the user
            // does next.
            setResult(100, new Intent());
            // Unticking fires the checkbox listener, which clears every row's selection. This only
            // happens when it was ticked before, so the rows are also cleared here.
            checkbox.setChecked(false);
            adapter = new CwRecRecHandAccountFormAdapter(this, list, new boolean[list.size()]);
            listView.setAdapter(adapter);
            jeSum.setText("0");
            //直接打印
            if (ifPrint) {
                Intent intent = new Intent(this,
                        CwRecCheckSignForCheckWriteNameOnOfflineActivity.class);
                cl.setDjKind(0);
                intent.putExtra("selectList", selectList);
                intent.putExtra("cwRecCheck", cl);
                intent.putExtra("urlName", "cwRecRec_handAccountSignName");
                // Request 20 reloads the list only if the signing screen returns RESULT_OK.
                startActivityForResult(intent, 20);
            } else {
                // Without printing, the list is reloaded at once.
                getList();
            }

        }
    }

    public void refreshListView() {
        adapter = new CwRecRecHandAccountFormAdapter(this, list);
        listView.setAdapter(adapter);
    }

    /**
     * @param view
     * @describe 打开搜索界面
     */
    public void search(View view) {
        Intent intent = new Intent(this,
                CwRecRecHandAccountFormSearchActivity.class);
        startActivityForResult(intent, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 1) {
                if (resultCode == 100) {
                    // Before reloading, branches 1 and 4 untick the master box and zero the total,
                    // because the new rows replace those the old selection referred to.
                    checkbox.setChecked(false);
                    jeSum.setText("0");
                    getList();
                }
            } else if (requestCode == 4) {
                if (resultCode == 100) {
                    // The search screen's extras are read as Serializable and cast to String. They
                    // then serve as the filters for every later getList.
                    startDate = (String) data.getSerializableExtra("startDate");
                    endDate = (String) data.getSerializableExtra("endDate");
                    status = (String) data.getSerializableExtra("status");
                    checkbox.setChecked(false);
                    jeSum.setText("0");
                    getList();
                }
            } else if (requestCode == 20) {
                if (resultCode == RESULT_OK) {
                    getList();
                }
            }
        } catch (Exception e) {
            // Any exception here is only logged, and the screen keeps its current rows.
            Log.e("e", "", e);
        }
    }

    /**
     * @describe 拿到list
     */
    public void getList() {
        // The handler id is sent as a string with the current filters; the reply reaches doRefresh
        // as cwRecRec_handAccountForm.
        this.showProgressBarDialog();
        if (cwRecRec == null) {
            cwRecRec = (CwRecRec) getIntent().getSerializableExtra("cwRecRec");
        }
        //status本来是""，后面用搜索的时候会改变
        service.handAccountForm("" + cwRecRec.getJbrUserId(), status, startDate,
                endDate);
    }

    /**
     * Adds jePreThis plus jeAccount over the ticked rows; e.g. ticked rows of 10 + 5 and 20 + 0
     * give 35. Like check, it needs the adapter to exist.
     */
    public void getSum() {
        boolean arrSelected[] = adapter.getArrSelected();
        double sum = 0;
        for (int i = 0; i < arrSelected.length; i++) {
            if (arrSelected[i]) {
                sum = StringUtil.add(sum, StringUtil.add(list.get(i)
                        .getJePreThis(), list.get(i).getJeAccount()));
            }
        }
        jeSum.setText(NumUtil.numToSimplStr(sum));

    }

    /**
     * Clicking anywhere on a row flips that row's flag in the adapter's array in place, mirrors it
     * on the row's check box and recomputes the total.
     */
    class KcHpLVOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //reverse
            adapter.getArrSelected()[position] = !adapter.getArrSelected()[position];
            ((CheckBox) view.findViewById(R.id.checkbox))
                    .setChecked(adapter.getArrSelected()[position]);
            getSum();
        }
    }

}
