/*
 * Lets the user pick stock rows by goods keyword across all warehouses and returns them to the
 * caller. Nothing loads on open: search or a scanned barcode clears the paging and requests the
 * page. doRefresh turns each successful reply into the page shown through a new
 * KcCkKcfbSelectAdapter. sure returns the ticked rows and select returns a single row, both as the
 * ArrayList extra "list" with result code 1006.
 */
package com.alterel.bussiness.kc.kcckkcfb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcckkcfb.adapter.KcCkKcfbSelectAdapter;
import com.alterel.bussiness.kc.kcckkcfb.entity.KcCkKcfb;
import com.alterel.bussiness.kc.kcckkcfb.serivice.KcCkKcfbSeriviceImpl;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KcCkKcfbSelectActivity extends BasePageActivity<KcCkKcfb> {
    private String TAG = "KcCkKcfbListActivity";
    /**
     * Request code sent with each query. doRefresh does not check it, because this is the only
     * request this class sends.
     */
    private String KCCKKCFB_LIST_ACTION = "kcCkKcfb_list";
    private KcCkKcfbSeriviceImpl ckKcfbSeriviceImpl;
    private EditText et_keyword;
    private KcCkKcfbSelectAdapter adapter;
    private ListView lv_kcckkcfb;
    /**
     * Passed unchanged to every new adapter.
     */
    private int MODEL = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_kcckkcfb_kcckkcfbselect_list_layout);
        ckKcfbSeriviceImpl = new KcCkKcfbSeriviceImpl(this);

        initView();
    }

    private void initView() {
        et_keyword = (EditText) findViewById(R.id.et_keyword);
        lv_kcckkcfb = (ListView) findViewById(R.id.lv_kcckkcfb);
        this.setListView(lv_kcckkcfb);
    }

    private void updateListView(List<KcCkKcfb> items) {
        // A new adapter per page, so the selection flags start fresh whenever a page is shown.
        adapter = new KcCkKcfbSelectAdapter(this, items);
        adapter.setMODEL(MODEL);
        lv_kcckkcfb.setAdapter(adapter);
    }

    public void sure(View view) {
        // Before any page has loaded, adapter is null, and the empty array makes sure return an
        // empty list.
        boolean[] arrSelected = adapter == null ? new boolean[0] : adapter.getArrSelected();
        ArrayList<KcCkKcfb> kclist = new ArrayList<>();
        // Flag i matches getItems().get(i) on the current page. For example, flags {false, true,
        // true} return the second and third rows.
        for (int i = 0; i < arrSelected.length; i++) {
            if (arrSelected[i]) {
                kclist.add(getItems().get(i));
            }
        }
        Intent data = new Intent();
        data.putExtra("list", kclist);
        this.setResult(1006, data);
        onBackPressed();
    }

    public void cancel(View view){
        onBackPressed();
    }

    public void search(View view) {
        // The paging is cleared only when a page already exists.
        if (getItems() != null) clearPageInfo();
        getList();
    }

    @Override
    public void getList() {
        this.showProgressBarDialog();
        // The empty warehouse arguments leave the query unfiltered by warehouse. The keyword goes
        // in the goods name position, the same slot KcCkKcfbListActivity uses for filterHpName.
        ckKcfbSeriviceImpl.getKcCkkcfbList(KCCKKCFB_LIST_ACTION, "", "", et_keyword.getText().toString(),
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
        // The scanned text replaces the keyword and is queried at once, from the first page.
        if (requestCode == 0 && resultCode == this.RESULT_OK) {
            try {
                String result = data.getStringExtra("result");
                et_keyword.setText(result);
                if (getItems() != null) clearPageInfo();
                ckKcfbSeriviceImpl.getKcCkkcfbList(KCCKKCFB_LIST_ACTION, "", "", et_keyword.getText().toString(),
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
        // A failed reply only dismisses the dialog here, with no toast of its own.
        if (msg.isSuccess()) {
            List<KcCkKcfb> items = new ArrayList<>();
            // 页面列表对象
            JSONArray array = (JSONArray) msg.getData();
            int count = 0;
            try {
                count = array.length();
                for (int index = 0; index < count; index++) {
                    JSONObject obj = array.getJSONObject(index);
                    // Uses the same lower-case keys as KcCkKcfbListActivity, plus "PACKAGEUNIT". A
                    // missing key stops the loop, and the earlier rows still show.
                    KcCkKcfb item = new KcCkKcfb(obj.getInt("orgid"),
                            obj.getDouble("slZm"),
                            obj.getDouble("jeZm"),
                            obj.getString("ckId"),
                            obj.getString("ckName"),
                            obj.getString("hpId"),
                            obj.getString("hpCode"),
                            obj.getString("hpName"),
                            obj.getString("ggType"),
                            obj.getString("unit"),
                            obj.getString("flId"),
                            obj.getString("flName"),
                            obj.getString("packageNum"),
                            obj.getString("PACKAGEUNIT"));
                    items.add(item);
                }
            } catch (JSONException e) {
                Log.e("doRefresh", e.getMessage());
            }
            setPageList(items);
            refreshListView();
            refreshPageInfo(msg.getTotalPage(), msg.getRecords());
        }
    }

    /**
     * Returns just this row, in the same form as sure, so the caller reads a one-element list.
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
