/*
 * Lets the user pick a customer ("other" delivery target) for a delivery and hands it back to the
 * caller as the activity result. Line names arrive through doRefresh and fill the route spinner,
 * whose choice is held in lineid. Searches go through getSearchParamMap into getList, which reads
 * the local store in offline mode and otherwise asks CXServiceImpl; online replies return to
 * doRefresh, which parses them into KcBaseKh rows for the paged list. A letter strip
 * (getAbcList/selectABC) narrows online results by initial. daohang opens AMap driving navigation
 * to a row's coordinates, with this activity as the navigation callback.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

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

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhEditActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness_offline_ps.cxpsdelivery.adapter.OtherCTABCAdapter;
import com.alterel.bussiness_offline_ps.cxpsdelivery.adapter.OtherCTSelectOnOffAdapter;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.common.util.GPSUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherCTSelectOnOfflineActivity extends PageActivity implements INaviInfoCallback {
    private EditText wldwName;
    private Spinner lineNameSpinner;//路线名称
    /**
     * The delivery passed in under "cxPsDelivery"; it may be null, so every read of it is guarded
     * and the shipId falls back to "".
     */
    private CxPsDelivery selectCxPsDelivery;//已选择的配送

    private ArrayAdapter<String> adapter1;//路线适配器

    private ListView listView;
    /**
     * Stays null until the "kcLine_list" reply arrives; spinner position p maps to index p - 1
     * here because position 0 is the added "全部" (all) entry.
     */
    private List<CxBaseLine> lineInfos;
    private CXServiceImpl service = new CXServiceImpl(this);
    private CXOnOfflineServer server = new CXOnOfflineServer(this);

    private String ifOfflineIngMsg = "该配送任务正在进行离线配送，您无权进行此操作";

    private KcBaseKh kcBaseKh;
    private ListView abcListView;

    /**
     * The layout is shared with the customer list screen, so the search box hint is overwritten
     * with "名称" (name).
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_kcbasekh_selectkh_list);
        wldwName = (EditText) this.findViewById(R.id.et_searchusecode);
        lineNameSpinner = (Spinner) this.findViewById(R.id.lineName);

        wldwName.setHint("名称");
        listView = (ListView) this.findViewById(R.id.kcBaseKh_lv_info);
        // Lets the line spinner and letter strip appear before any search is run.
        selectCxPsDelivery = (CxPsDelivery) getIntent().getSerializableExtra("cxPsDelivery");

        this.abcListView = (ListView) findViewById(R.id.abc_lv_info);
        setListView(listView);
        getLineList();
        refreshAbcListView();
        removeFooterView();
    }
/**
 * Requests lines only once; the answer comes back through doRefresh, which stores lineInfos so
 * later calls skip the request.
 */
private void getLineList(){
    if (lineInfos == null) {
        service.requestKcLineList();
    }
}
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 comes from add(), and 100 is the result code the edit screen sets on
        // save, so a newly created customer is selected at once.
        if (requestCode == 0 && resultCode == 100) {
            try {
                select((KcBaseKh) data.getSerializableExtra("voInfo"));
            } catch (Exception e) {
                Log.e("e", "", e);
            }
        }
    }

    public void search(View view) {
        getPageList(true);
    }

    public void add(View view) {
        startActivityForResult(new Intent(this, KcBaseKhEditActivity.class), 0);
    }

    /**
     * Route filter id as text; "" means all lines and is reset to "" when the spinner returns to
     * position 0.
     */
    private String lineid = "";

    /**
     * Refuses the choice while the delivery's ifOfflineIng flag is 1, otherwise returns the
     * customer to the caller under "kcBaseKh" with result code 100 and closes.
     */
    public void select(KcBaseKh vo) {
        if (selectCxPsDelivery != null) {
            if (!Validation.isEmpty(selectCxPsDelivery.getIfOfflineIng()) && selectCxPsDelivery.getIfOfflineIng().intValue() == 1) {
                showToast(ifOfflineIngMsg);
                dismissProgressBarDialog();
                return;
            }
        }
        kcBaseKh = vo;
        Intent intent = new Intent();
        intent.putExtra("kcBaseKh", kcBaseKh);
        setResult(100, intent);
        finish();
    }

    /**
     * Letter chosen in the strip, or "所有" (all) when that first entry is picked; sent with online
     * queries.
     */
    public String selectAbc = "";

    /**
     * Always queries the online service, even in offline mode, combining the current name text and
     * lineid with the tapped letter.
     */
    public void selectABC(KcBaseKh vo) {
        selectAbc = vo.getWldwName();
        refreshAbcListView();
        String otherCTName = wldwName.getText().toString();

        String shipId = "";
        if (selectCxPsDelivery != null) {
            shipId = selectCxPsDelivery.getShipId();
        }
        service.getOtherCTList(otherCTName, lineid, shipId, selectAbc);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void doRefresh(BaseMessage baseMessage) {
        // Any failure closes the progress dialog and shows the server message, whichever request
        // it belongs to.
        if (!baseMessage.isSuccess()) {
            dismissProgressBarDialog();
            showToast("加载异常!" + baseMessage.getMsg());
        } else {

            String code = baseMessage.getRequestCode();
            if (code.equals("cxPsDelivery_otherPs")) {
                dismissProgressBarDialog();
                JSONArray phArray = (JSONArray) baseMessage.getData();
                List itemList = new ArrayList();
                try {
                    int len = phArray.length();
                    for (int j = 0; j < len; j++) {
                        JSONObject phJsonObject = phArray.getJSONObject(j);
                        KcBaseKh vo = null;

                        double latitude = 0;
                        // LATITUDE, LONGITUDE and ADDRESS_SH default to 0 or "" when missing, JSON
                        // null or the literal text "null", so a row without coordinates gets (0,
                        // 0).
                        if (!(phJsonObject.isNull("LATITUDE")) && phJsonObject.getString("LATITUDE") != null && !"null".equals(phJsonObject.getString("LATITUDE"))) {
                            latitude = phJsonObject.getDouble("LATITUDE");
                        }
                        double longitude = 0;
                        if (!(phJsonObject.isNull("LONGITUDE")) && phJsonObject.getString("LONGITUDE") != null && !"null".equals(phJsonObject.getString("LONGITUDE"))) {
                            longitude = phJsonObject.getDouble("LONGITUDE");
                        }
                        String addressSh = "";
                        if (!(phJsonObject.isNull("ADDRESS_SH")) && phJsonObject.getString("ADDRESS_SH") != null && !"null".equals(phJsonObject.getString("ADDRESS_SH"))) {
                            addressSh = phJsonObject.getString("ADDRESS_SH");
                        }
                        vo = new KcBaseKh(phJsonObject.getInt("WLDW_ID"), phJsonObject.getString("WLDW_NAME"));
                        vo.setLatitude(latitude);
                        vo.setLongitude(longitude);
                        vo.setAddressSh(addressSh);
                        itemList.add(vo);
                    }
                } catch (JSONException e) {
                    // A bad row ends the loop but keeps the rows parsed so far, which are still
                    // shown below.
                    Log.e("doRefresh", e.getMessage());
                }

                setPageList(itemList);

                refreshListView();
                refreshPageInfo(baseMessage.getTotalPage(), baseMessage.getRecords());
            } else if ("kcLine_list".equals(code)) {
                try {
                    lineInfos = (List) baseMessage.getData();
                    List lineName = new ArrayList();
                    // "全部" goes first so the spinner list is one longer than lineInfos.
                    lineName.add("全部");
                    for (int i = 0; i < lineInfos.size(); i++) {
                        lineName.add(lineInfos.get(i).getLinename());
                    }

                    adapter1 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, lineName);
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    lineNameSpinner.setAdapter(adapter1);
                    lineNameSpinner.setTag(lineName);// 控件内容

                    //监听选中路线作对应反映
                    lineNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        // 实现OnItemSelectedListener接口
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {//parent是发生事件的组件
                            // 获取选中的项的值，第一项为“全部”
                            if (position != 0) {
                                // Example: with lines [A, B], position 2 picks lineInfos.get(1),
                                // so lineid becomes B's id.
                                lineid = lineInfos.get(position - 1).getLineid() + "";
                            } else {
                                lineid = "";
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }

                    });
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Builds a new adapter over the current page items on every refresh instead of updating the
     * old one.
     */
    public void refreshListView() {
        OtherCTSelectOnOffAdapter listadapter = new OtherCTSelectOnOffAdapter(this, getItems());
        getListView().setAdapter(listadapter);
        refreshPageInfo();
    }

    public void refreshAbcListView() {
        OtherCTABCAdapter listadapter = new OtherCTABCAdapter(this, getAbcList());
        abcListView.setAdapter(listadapter);
    }

    @Override
    public Map getSearchParamMap() {
        Map param = new HashMap();
        param.put("wldwName", wldwName.getText().toString());
        param.put("lineid", lineid);
        return param;
    }

    @Override
    public void getList(Map param) {
        showProgressBarDialog();
        String otherCTName = (String) param.get("wldwName");
        String shipId = "";
        if (selectCxPsDelivery != null) {
            shipId = selectCxPsDelivery.getShipId();
        }

        String lineid = (String) param.get("lineid");
        // Offline mode applies when the user flag is "1" and there is no delivery or the delivery
        // is not online. The local result is shown as a single page
        // whose record count is the list size, and the letter filter is not applied.
        if ("1".equals(getUserInfo().getIfOffLinePs()) && (selectCxPsDelivery == null || !selectCxPsDelivery.isIfOnline())) {
            List<KcBaseKh> list = server.getOtherCTList(otherCTName, lineid, shipId, getUserInfo().getOrgId());
            setPageList(list);
            refreshPageInfo(1, list.size());
            dismissProgressBarDialog();
            refreshListView();

        } else {
            // The online request returns through doRefresh under "cxPsDelivery_otherPs", where the
            // progress dialog is closed.
            service.getOtherCTList(otherCTName, this.lineid, shipId, selectAbc);
        }
    }

    /**
     * Returns 26 entries: "所有" first, then one entry per character of the 25-character string; for
     * example i = 0 gives "A" and i = 24 gives "Z".
     */
    public List getAbcList() {
        List ctList = new ArrayList();

        KcBaseKh vo = new KcBaseKh();
        vo.setWldwName("所有");
        ctList.add(vo);
        for (int i = 0; i < 25; i++) {
            vo = new KcBaseKh();

            vo.setWldwName("ABCDEFGHIJKLMNPQRSTUVWXYZ".substring(i, i + 1));

            ctList.add(vo);
        }
        return ctList;
    }

    /**
     * The navigation callbacks below do nothing and the custom view getters return null, so the
     * AMap page runs without any reaction from this activity.
     */
    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onDayAndNightModeChanged(int i) {

    }

    @Override
    public void onBroadcastModeChanged(int i) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onScaleAutoChanged(boolean b) {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onStrategyChanged(int i) {
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onStopSpeaking() {
    }

    @Override
    public void onNaviDirectionChanged(int i) {
    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public View getCustomNaviBottomView() {

        return null;
    }

    @Override
    public View getCustomMiddleView() {

        return null;
    }

    /**
     * Navigation needs a current fix; the check fails only when both getLat() and getLng() are not
     * above 0.
     */
    public void daohang(KcBaseKh vo) {
        double lat = vo.getLatitude();
        double lgn = vo.getLongitude();
        String adress = vo.getWldwName();

        if (!(getLat() > 0) && !(getLng() > 0)) {
            this.showToast("未定位成功！无法导航");
        } else {
            // The stored coordinates go through GPSUtil.bd09_To_Gcj02 first; element 0 is used as
            // latitude and element 1 as longitude, and an empty result aborts without a message.
            double[] data = GPSUtil.bd09_To_Gcj02(vo.getLatitude(), vo.getLongitude());
            if (data == null || data.length <= 0) {
                return;
            }
            Poi end = new Poi(vo.getWldwName(), new LatLng(data[0], data[1]), "");
            // Start and waypoints are null, so only the end point is passed to the driving
            // navigation page.
            AmapNaviParams aMapNaviParams = new AmapNaviParams(null, null, end, AmapNaviType.DRIVER, AmapPageType.NAVI);
            aMapNaviParams.setUseInnerVoice(true);
            AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), aMapNaviParams, this);
        }
    }
}
