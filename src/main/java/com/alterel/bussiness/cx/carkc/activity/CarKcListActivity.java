/*
 * Shows a paged list of vehicle stock rows filtered by car, product name and product category, and
 * shows their totals under the list. getList copies the filter map into the fields and asks
 * CarKcService for one page. Replies come back through doRefresh and are told apart by request
 * code. A "carkclist" reply fills the list and pager and then sends the totals request, so totals
 * reload after every page. A "carkclistsum" reply fills the two total text views. The search
 * screen is opened with request code 4, and a confirmed result replaces the filters and reloads
 * through getPageList(true).
 */
package com.alterel.bussiness.cx.carkc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.carkc.adapter.CarKcListAdapter;
import com.alterel.bussiness.cx.carkc.service.CarKcService;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarKcListActivity extends PageActivity {
    /**
     * Filter state used by getSearchParamMap, getList, getSum and the search round trip; carName
     * is only carried to and from the search screen for display.
     */
    private String carId;// 车辆
    private String carName;// 车辆名称
    private String hpName;// 商品名称
    private String hpFlId;// 商品类别

    private ListView mylistView;// 车辆库存list
    private CarKcService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carkc_list);
        mylistView = (ListView) findViewById(R.id.lv_report);
        // The service reports back through this activity's doRefresh.
        this.service = new CarKcService(Acitivity_This);
        setListView(mylistView);
    }

    /**
     * 初始化列表所需搜索参数
     */
    @Override
    public Map getSearchParamMap() {
        // These keys must match the ones read back in getList.
        Map map = new HashMap();
        map.put("carId", carId);
        map.put("hpName", hpName);
        map.put("hpFlId", hpFlId);
        return map;
    }

    /**
     * 重新刷新表格
     */
    @Override
    public void getList(Map map) {
        // The dialog is dismissed in doRefresh when the reply arrives, whether it succeeded or
        // failed.
        this.showProgressBarDialog();
        this.carId = (String) map.get("carId");
        this.hpName = (String) map.get("hpName");
        this.hpFlId = (String) map.get("hpFlId");
        service.getDataList(hpName, hpFlId, carId);
    }
    /**
     * Uses the current field values; called from doRefresh only after a list page has arrived.
     */
    public void getSum() {
        service.getDataSum(hpName, hpFlId, carId);
    }
    
    public void tosearch(View v){
        Intent intent = new Intent(this, CarkcListSearchActivity.class);
        intent.putExtra("carId", carId);
        intent.putExtra("carName", carName);
        intent.putExtra("hpName", hpName);
        // Request code 4 is the one onActivityResult matches.
        this.startActivityForResult(
                intent, 4);
        
    }
    
    /**
     * 刷新适配器，重新绘制列表
     */
    @Override
    public void refreshListView() {
        // A new adapter is built over getItems() on each refresh.
        CarKcListAdapter adapter = new CarKcListAdapter(Acitivity_This, getItems());
        this.getListView().setAdapter(adapter);
        /** 顺便刷新页码信息 */
        refreshPageInfo();
    }

    @Override
    public void doRefresh(BaseMessage msg) {
        dismissProgressBarDialog();// 消除ProgressDialog
        if (!msg.isSuccess()) {
            // 如果失败，提示错误信息
            this.showToast("加载异常！" + msg.getMsg());
        }else{
            String requestCode = msg.getRequestCode();
            if (requestCode.equals("carkclist")) {
                this.setPageList((List) msg.getData());// 当前页列表
                this.refreshListView();// 刷新显示出当前页的数据
                refreshPageInfo(msg.getTotalPage(), msg.getRecords());// 设置页面信息
                // Sending the totals request here keeps the totals in step with each newly loaded
                // page.
                getSum();
            } else if (requestCode.equals("carkclistsum")) {
                JSONArray sumData = (JSONArray) msg.getData();
                try {
                    // Only the first row of the totals array is read; an empty array or a missing
                    // key throws JSONException, which is logged, and the views keep their old
                    // text.
                    JSONObject jo = sumData.getJSONObject(0);
                    TextView tv_bz_sl = (TextView) this.findViewById(R.id.tv_bz_sl);
                    TextView tv_sl_ = (TextView) this.findViewById(R.id.tv_sl_);
                    // isNull is true for a usable value, so "12" is shown as "12", while "null" or
                    // an empty string is shown as "0".
                    tv_bz_sl.setText(isNull(jo.getString("PACKAGESL"))?jo.getString("PACKAGESL"):"0");
                    tv_sl_.setText(isNull(jo.getString("SLZM"))?jo.getString("SLZM"):"0");
                } catch (JSONException e1) {
                    Log.e("doRefresh",e1.getMessage());
                }
                
            }
        }
        
        
        
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // RESULT_OK is what the search screen sets when the user confirms a search.
        if (requestCode==4&& resultCode == RESULT_OK) {
            // hpFlId is not part of the search result, so it keeps its previous value.
            carId = intent.getStringExtra("carId");
            carName = intent.getStringExtra("carName");
            hpName = intent.getStringExtra("hpName");
            getPageList(true);
        }
    }
    /**
     * Returns true when ob holds a real value: for example "5" gives true, while null, the text
     * "null" and "" give false.
     */
    public boolean isNull(Object ob) {
        return ob != null && !ob.equals("null") && !"".equals(ob);
    }
}
