/*
 * Shows the current user's delivery tasks in a list and returns the chosen one to the calling
 * activity. onCreate reads the intent options and calls getList, which shows a progress dialog and
 * sends the QUERY request through MyPsTaskServiceImpl. doRefresh takes the returned JSON array,
 * turns each row into a CxPsDelivery and rebinds the ListView. select is called with a task, or
 * with null from clearSelect. It puts that value in the "cxPsDelivery" extra, sets result code 91
 * and closes the screen.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness_offline_ps.cxpsdelivery.adapter.MyPsTaskSelectAdapter;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.MyPsTaskServiceImpl;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPsTaskSelectActivity extends BaseActivity {

    /**
     * This result code is set on every selection, including a cleared one, and onActivityResult
     * also expects it from a child screen.
     */
    public static final int RESULT_CODE_SELECTCAR = 91;//选完车返回
    public final static String VOINFO = "voInfo";
    public final static String CAR_STATE = "inusestate";
    protected final static String TAG = "MyPsTaskSelectActivity";

    protected final static String QUERY = "cxPsDelivery_getMyPsTask";

    /**
     * Built with this activity; replies to requests sent through it are handled in this activity's
     * doRefresh, matched by request code.
     */
    private MyPsTaskServiceImpl service = new MyPsTaskServiceImpl(this);
    private ListView listView;

    /**
     * Holds the CxPsDelivery rows of the latest successful load; it is replaced on each reply and
     * handed to a new adapter.
     */
    private List list;
    public  String searchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_base_mypstask_list_select);
        listView = (ListView) findViewById(R.id.cxbase_mypstask_lv_info);

        searchType = (  String )getIntent().getSerializableExtra("searchType");
        String isAllowClear = (  String )getIntent().getSerializableExtra("isAllowClear"); //是否允许清空
        // The clear button stays hidden unless the caller passes "true", in any letter case.
        if("true".equalsIgnoreCase(  isAllowClear )){
            this.findViewById( R.id.btn_Clear).setVisibility(View.VISIBLE);
        }

        getList();
    }

    public void getList() {
        String moduleCode = (String) getIntent().getSerializableExtra(CAR_STATE);
        List params = new ArrayList();
        params.add(new BasicNameValuePair("type", "data"));
        showProgressBarDialog();
        // The progress dialog shown just before is dismissed in doRefresh on both success and
        // failure.
        service.doMyExcute(QUERY, params, null);
    }

    public void refreshListView() {
        // A new adapter is set on each load instead of updating the old one, so the list view
        // shows exactly the latest list.
        MyPsTaskSelectAdapter adapter = new MyPsTaskSelectAdapter(this,list);
        listView.setAdapter(adapter);
    }


    @Override
    public void doRefresh(BaseMessage message) {
        dismissProgressBarDialog();
        if (!message.isSuccess()) {
            showToast("加载异常!" + "\n" + message.getMsg());
        } else if (QUERY.equals(message.getRequestCode())) {
            list = new ArrayList();

            JSONArray jsonArray  = (JSONArray)  message.getData();
            int len = jsonArray.length() ;
            CxPsDelivery tempEntity = null;
            JSONObject jsonObject;
            // Each row is parsed on its own. A missing key or a value of the wrong type throws
            // JSONException for that row only, which is printed and skipped, and the remaining
            // rows are still added.
            for (int i = 0; i < len ; i++) {
                try {
                    jsonObject = jsonArray.getJSONObject(i);
                    // SL_JC is checked for JSON null and becomes 0 instead of letting getDouble
                    // throw for that row.
                    tempEntity = new CxPsDelivery(
                            jsonObject.getString("SHIP_ID"),
                            jsonObject.getString("APP_SHIP_ID"),
                            jsonObject.getInt("CURSTATE"),
                            jsonObject.getString("SHIP_CODE"),
                            jsonObject.getString("SHIP_DATE"),
                            jsonObject.getString("CARNUMBER"),
                            jsonObject.getInt("DRIVER_USER_ID"),
                            jsonObject.getString("DRIVER_USER_NAME"),
                            jsonObject.getString("LINENAME"),
                            jsonObject.getDouble("PACKGES"),
                            jsonObject.getString("CURSTATENAME_NAME"),
                            jsonObject.getInt("RSTSENDCOUNT"),
                            jsonObject.getInt("IF_OFFLINE"),
                            jsonObject.getInt("CAR_ID"),
                            (jsonObject.isNull("SL_JC") ? 0 :jsonObject.getDouble("SL_JC")));

                    // CAR_ID is read a second time from the same row and copied into the item car
                    // id as well.
                    tempEntity.setItemCarId(jsonObject.getInt("CAR_ID"));

                    list.add(tempEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            refreshListView();
        }
    }


    public void clearSelect(View v){//清空当前选择
        // Passing null still returns result 91, but with no task in the "cxPsDelivery" extra.
        select(null);
    }

    /**
     * 选择 数据
     * @param cxPsDelivery
     */
    public void select(CxPsDelivery cxPsDelivery){
        Intent intent = new Intent();
        // The cast requires CxPsDelivery to be Serializable; a non-null task that is not would
        // throw ClassCastException here.
        intent.putExtra("cxPsDelivery",(Serializable) cxPsDelivery );
        setResult(RESULT_CODE_SELECTCAR, intent);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a child screen started with request code 0 that finishes with result 91 is handled.
        // Its entity is read from the VOINFO extra and passed straight on through select, which
        // closes this screen as well.
        if( requestCode == 0
                && resultCode == RESULT_CODE_SELECTCAR){
            // Any failure here, such as a null data intent, is logged and this screen stays open.
            try {
                CxPsDelivery entity = (CxPsDelivery) data.getSerializableExtra(VOINFO);
                select( entity );
            }catch (Exception e){
                Log.e(TAG,"",e );
            }
        }

    }

}
