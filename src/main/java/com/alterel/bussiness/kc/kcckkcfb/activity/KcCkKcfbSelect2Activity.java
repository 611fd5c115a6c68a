/*
 * Lets the user pick one or several stock rows from a chosen warehouse and hands them back to the
 * caller. onCreate starts with the user's own warehouse id, asks for the warehouse list and loads
 * the first page at once. The keyword field, a scanned barcode or the warehouse spinner narrow
 * later searches. doRefresh handles two replies: "ck_list" builds the spinner and preselects the
 * current warehouse, while "kcCkKcfb_list2" parses upper-case JSON rows into the page. sure and
 * select both return the chosen rows as the ArrayList extra "list" with result code 1006.
 */
package com.alterel.bussiness.kc.kcckkcfb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.kc.kcckkcfb.adapter.KcCkKcfbSelect2Adapter;
import com.alterel.bussiness.kc.kcckkcfb.entity.KcCkKcfb;
import com.alterel.bussiness.kc.kcckkcfb.serivice.KcCkKcfbSeriviceImpl;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class KcCkKcfbSelect2Activity extends BasePageActivity<KcCkKcfb> {
    private String TAG = "KcCkKcfbListActivity";
    /**
     * Request code sent by getList and the scan path, and matched again in doRefresh to recognise
     * the stock reply.
     */
    private String KCCKKCFB_LIST_ACTION_2 = "kcCkKcfb_list2";
    private KcCkKcfbSeriviceImpl ckKcfbSeriviceImpl;
    private EditText et_keyword;
    private KcCkKcfbSelect2Adapter adapter;
    private ListView lv_kcckkcfb;
    private Spinner ckNameSpinner;
    /**
     * Starts as the user's warehouse id and is rewritten by the spinner listener. An empty string
     * means the "全部" entry.
     */
    private String ckId;
    ArrayAdapter<String> adapter1;
    private List<CkInfo> ckInfos;
    /**
     * Passed unchanged to each new adapter.
     */
    private int MODEL = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_kcckkcfb_kcckkcfbselect_list_layout2);
        ckKcfbSeriviceImpl = new KcCkKcfbSeriviceImpl(this);
        // Set before initView and getList, so the first page is already filtered by this warehouse
        // and the spinner can preselect it when the list arrives.
        ckId = getUserInfo().getCkId();

        initView();
        getList();
    }

    private void initView() {
        et_keyword = (EditText) findViewById(R.id.et_keyword);
        lv_kcckkcfb = (ListView) findViewById(R.id.lv_kcckkcfb);
        ckNameSpinner = (Spinner) findViewById(R.id.ckName);
        this.setListView(lv_kcckkcfb);
        getCkList();
    }

    private void updateListView(List<KcCkKcfb> items) {
        // A new adapter per refresh, so the selection flags read in sure always belong to the page
        // currently shown.
        adapter = new KcCkKcfbSelect2Adapter(this, items);
        adapter.setMODEL(MODEL);
        lv_kcckkcfb.setAdapter(adapter);
    }

    private void getCkList() {
        if(ckInfos == null){
            // Concatenating with "" turns a null setting into the text "null". That is not "0", so
            // it takes the ckKind branch.
            String ifReturnIn = getUserInfo().getIfReturnIn() + "";
            List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
            // warehouse kind filter depends on the user's ifReturnIn setting
            if(!"0".equals(ifReturnIn)){
                // Any value other than "0" asks for ckKind 1 only, while "0" sends ckKindStr
                // listing kinds 1 and 2.
                nameValuePairList.add(new BasicNameValuePair("ckKind", "1"));
            }else{
                nameValuePairList.add(new BasicNameValuePair("ckKindStr", "('1','2')"));
            }
            ckKcfbSeriviceImpl.getCkList2("ck_list",nameValuePairList);
        }
    }

    public void sure(View view) {
        // The flags are indexed like getItems(), so flag i selects item i of the current page.
        // Selections made on other pages are not collected.
        boolean[] arrSelected = adapter.getArrSelected();
        ArrayList<KcCkKcfb> kclist = new ArrayList<>();
        for (int i = 0; i < arrSelected.length; i++) {
            if (arrSelected[i]) {
                kclist.add(getItems().get(i));
            }
        }
        Intent data = new Intent();
        data.putExtra("list", kclist);
        // The same result code and extra as select, so the caller can handle both in one way.
        this.setResult(1006, data);
        onBackPressed();
    }

    public void cancel(View view){
        onBackPressed();
    }

    public void search(View view) {
        // Choosing the "全部" entry sets ckId to "", so search shows a toast and stops until a
        // warehouse is picked. The first load in onCreate and the scan path do not make this
        // check.
        if (Validation.isEmpty(ckId)) {
            showToast("请选择仓库!");
            return;
        }
        if (getItems() != null) clearPageInfo();
        getList();
    }

    @Override
    public void getList() {
        this.showProgressBarDialog();
        // The keyword goes in the goods name position, and the third argument is always empty
        // here.
        ckKcfbSeriviceImpl.getKcCkkcfbList2(KCCKKCFB_LIST_ACTION_2, ckId, "", et_keyword.getText().toString(),
                getCurrentPage() + "");
    }

    @Override
    public void refreshListView() {
        updateListView(getItems());
    }

    public void scanBarCode(View view) {
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scanned code is searched in the picker's warehouse.
        if (requestCode == 0 && resultCode == this.RESULT_OK) {
            try {
                // CaptureActivity returns the scanned text in the extra "result".
                String result = data.getStringExtra("result");
                et_keyword.setText(result);
                if (getItems() != null) clearPageInfo();
                ckKcfbSeriviceImpl.getKcCkkcfbList2(KCCKKCFB_LIST_ACTION_2, ckId, "", et_keyword.getText().toString(),
                        getCurrentPage() + "");
            } catch (Exception e) {
                Log.e("KcKcProductDEditActivity", "", e);
            }
        }
    }

    @Override
    public void doRefresh(BaseMessage msg) {
        this.dismissProgressBarDialog();
        super.doRefresh(msg);
        if (!msg.isSuccess()) {
            this.showToast("加载异常!" + msg.getMsg());
            this.dismissProgressBarDialog();
        } else {
            if ("ck_list".equals(msg.getRequestCode())) {
                ckInfos = (List<CkInfo>) msg.getData();
                List<String> list = new ArrayList<String>();
                list.add("全部");
                for (int i = 0; i < ckInfos.size(); i++) {
                    list.add(ckInfos.get(i).getCkName());
                }
                adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ckNameSpinner.setAdapter(adapter1);
                ckNameSpinner.setTag(list);
                // The spinner row is i + 1 because row 0 is "全部". With warehouses 7 and 9 and ckId
                // "9", the match is at i = 1, so row 2 is selected.
                for (int i = 0; i < ckInfos.size(); i++) {
                    if (("" + ckInfos.get(i).getCkId()).equals(ckId)) {
                        ckNameSpinner.setSelection(i + 1);
                        break;
                    }
                }

                ckNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
                        // Row p maps back to ckInfos.get(p - 1), so row 2 in the example above
                        // gives "9" again.
                        if (position == 0) {
                            ckId = "";
                        } else {
                            ckId = "" + ckInfos.get(position - 1).getCkId();
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
            if (KCCKKCFB_LIST_ACTION_2.equals(msg.getRequestCode())) {
                List<KcCkKcfb> items = new ArrayList<>();
                // 页面列表对象
                JSONArray array = (JSONArray) msg.getData();
                int count = 0;
                try {
                    // orgId comes from the logged-in user, not from the rows. A non-numeric value
                    // throws before any row is read, so the page is set to an empty list.
                    int orgId = Integer.parseInt(getUserInfo().getOrgId());
                    count = array.length();
                    for (int index = 0; index < count; index++) {
                        JSONObject obj = array.getJSONObject(index);
                        // This response uses upper-case keys. The amount is fixed at 0.0 and the
                        // category id is null.
                        KcCkKcfb item = new KcCkKcfb(orgId,
                                obj.getDouble("SLZM"),
                                0.0,
                                obj.getString("CKID"),
                                obj.getString("CKALLNAME"),
                                obj.getString("HPID"),
                                obj.getString("HPCODE"),
                                obj.getString("HPNAME"),
                                obj.getString("GGTYPE"),
                                obj.getString("UNIT"),
                                null,
                                obj.getString("FLNAME"),
                                obj.getString("PACKAGENUM"),
                                obj.getString("PACKAGEUNIT"));
                        items.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("doRefresh", e.getMessage());
                }
                setPageList(items);
                refreshListView();
                refreshPageInfo(msg.getTotalPage(), msg.getRecords());
            }
        }
    }

    /**
     * Returns just this row as a one-element list, in the same form that sure uses.
     */
    public void select(KcCkKcfb item) {
        Intent data = new Intent();
        ArrayList<KcCkKcfb> kclist = new ArrayList<>();
        kclist.add(item);
        data.putExtra("list", kclist);
        this.setResult(1006, data);
        onBackPressed();
    }
}
