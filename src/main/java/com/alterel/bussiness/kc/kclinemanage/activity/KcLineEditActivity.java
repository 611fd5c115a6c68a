/*
 * Edits one line record: its name, car, user, automatic station-index flag, two optional ps users,
 * and the customers assigned to it. Customers move between a selectable list and a selected list
 * when tapped, and addIds and delIds keep the net additions and removals as comma-wrapped id
 * strings. State comes first from a saved bundle, then from the intent, and KcLineService loads
 * both lists, whose replies arrive in doRefresh keyed by request code. Selection screens return
 * through onActivityResult. save validates the form, joins the selected ids and sends
 * saveOrUpdate, and a successful reply sets RESULT_OK and closes the screen.
 */
package com.alterel.bussiness.kc.kclinemanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxBaseCarSelectActivity;
import com.alterel.bussiness.cx.cxpsship.entity.CxBaseLineKh;
import com.alterel.bussiness.kc.kclinemanage.adapter.KcLineKhAdapter;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.kc.kclinemanage.service.KcLineService;
import com.alterel.bussiness.kc.kcvehiclemanage.entity.CxBaseCar;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.Validation;
import com.alterel.common.util.ViewUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 线路编辑
 *
 */
public class KcLineEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for choosing the first and second ps user; their results arrive with result
     * code 7.
     */
    public static final int REQUEST_SELECT_PSUSER_1 = 701;
    public static final int REQUEST_SELECT_PSUSER_2 = 702;
    private KcLineService mService;
    private ArrayList<CxBaseLineKh> selectableList;
    private ArrayList<CxBaseLineKh> selectedList;
    private ListView selectableLv;
    private ListView selectedLv;

    private TextView userNameTv;
    private TextView carnumberTv;
    private TextView lineNameTv;

    private CxBaseLine mLine;
    private RadioGroup stationindexAuto;
    private TextView psUserId1;
    private TextView psUserId2;

    //线路客户添加、删除项 id
    private String delIds = ",";
    private String addIds = ",";

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_kclinemanage_kcline_edit);

        mService = new KcLineService(Acitivity_This);
        selectableList = new ArrayList<CxBaseLineKh>();
        selectedList = new ArrayList<CxBaseLineKh>();

        findViews();
        // findViews must run first because initIntentVal writes mLine's values into the views it
        // looks up.
        initIntentVal(savedInstanceState);
        // A restore happens only when selectedList was saved; otherwise both lists are fetched
        // again from the server.
        if (savedInstanceState != null && savedInstanceState.getSerializable("selectedList") != null) {
            selectableList = (ArrayList<CxBaseLineKh>) savedInstanceState.getSerializable("selectableList");
            selectedList = (ArrayList<CxBaseLineKh>) savedInstanceState.getSerializable("selectedList");
            addIds = savedInstanceState.getString("addIds", ",");
            delIds = savedInstanceState.getString("delIds", ",");
            refreshListView(selectableLv, selectableList, false);
            refreshListView(selectedLv, selectedList, true);
        } else {
            loadLineKh();
        }
        // Every creation, restored or not, opens on the main tab.
        showTab(0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mLine is saved so that initIntentVal restores the user's edits and does not re-read the
        // intent's original line.
        outState.putSerializable("CxBaseLine", mLine);
        outState.putSerializable("selectableList", selectableList);
        outState.putSerializable("selectedList", selectedList);
        outState.putString("addIds", addIds);
        outState.putString("delIds", delIds);
    }

    //0-主体，1-客户
    private void showTab(int which) {
        findViewById(R.id.tl_kcuse).setVisibility(View.GONE);
        findViewById(R.id.LinerLayOut_MXID).setVisibility(View.GONE);
        if (which == 1) {
            findViewById(R.id.LinerLayOut_MXID).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tl_kcuse).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化控件
     */
    private void findViews() {
        lineNameTv = (TextView) findViewById(R.id.et_linename);
        carnumberTv = (TextView) findViewById(R.id.tv_carnumber);
        userNameTv = (TextView) findViewById(R.id.tv_username);
        selectableLv = (ListView) findViewById(R.id.lv_selectable);
        selectedLv = (ListView) findViewById(R.id.lv_selected);


        carnumberTv.setOnClickListener(this);
        userNameTv.setOnClickListener(this);
        selectableLv.setOnItemClickListener(new OnListViewItemClickListener(R.id.lv_selectable));
        selectedLv.setOnItemClickListener(new OnListViewItemClickListener(R.id.lv_selected));
        //change the tab
        ((View) findViewById(R.id.gotoLineKH).getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(1);
            }
        });
        ((View) findViewById(R.id.gotoLineMS).getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(0);
            }
        });
        stationindexAuto = (RadioGroup) findViewById(R.id.stationindexAuto);
        psUserId1 = (TextView) findViewById(R.id.psUserId1);
        psUserId2 = (TextView) findViewById(R.id.psUserId2);
        //根据配送人员标记，显示隐藏
        if ("1".equals(getUserInfo().getIfPsUser())) {
            ((View) findViewById(R.id.psUserId1).getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Acitivity_This, TSysUserSelectActivity.class);
                        startActivityForResult(intent, REQUEST_SELECT_PSUSER_1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });
            ((View) findViewById(R.id.psUserId2).getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Acitivity_This, TSysUserSelectActivity.class);
                        startActivityForResult(intent, REQUEST_SELECT_PSUSER_2);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } else {
            findViewById(R.id.tablerow_for_psUserId1).setVisibility(View.GONE);
            findViewById(R.id.tablerow_for_psUserId2).setVisibility(View.GONE);
            findViewById(R.id.for_psUserId1).setVisibility(View.GONE);
            findViewById(R.id.for_psUserId2).setVisibility(View.GONE);

        }
    }


    private void initIntentVal(Bundle savedInstanceState) {
        // A saved bundle wins over the intent, and a missing intent or extra yields an empty
        // CxBaseLine, so mLine is never null afterwards.
        if (savedInstanceState != null && savedInstanceState.getSerializable("CxBaseLine") != null) {
            mLine = (CxBaseLine) savedInstanceState.getSerializable("CxBaseLine");
        } else {
            Intent it = getIntent();
            if (it == null) {
                mLine = new CxBaseLine();
            } else {
                mLine = (CxBaseLine) it.getSerializableExtra("CxBaseLine");
                if (mLine == null) {
                    mLine = new CxBaseLine();
                }
            }
        }
        this.lineNameTv.setText(mLine.getLinename());
        this.carnumberTv.setText(mLine.getCarnumber());
        this.userNameTv.setText(mLine.getUserName());
        // A stored value of 1 checks stationindexAuto1; any other value checks stationindexAuto0.
        this.stationindexAuto.check(mLine.getStationindexAuto() == 1 ? R.id.stationindexAuto1 : R.id.stationindexAuto0);
        this.psUserId1.setText(mLine.getPsUserName1());
        this.psUserId2.setText(mLine.getPsUserName2());
    }


    private void loadLineKh() {
        // A null id marks a new line: only the selectable customers are requested and the selected
        // list starts empty.
        Integer lineId = mLine.getLineid();
        if (lineId == null) {
            showProgressBarDialog();
            mService.requestLineKhSelectableList(null);
            this.selectedList = new ArrayList<CxBaseLineKh>();
        } else {
            // An existing line sends two requests, each opening the progress dialog, and doRefresh
            // dismisses it as each reply arrives.
            showProgressBarDialog();
            mService.requestLineKhSelectableList(lineId.toString());
            showProgressBarDialog();
            mService.requestLineKhSelectedList(lineId.toString());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void doRefresh(BaseMessage baseMessage) {
        dismissProgressBarDialog();
        if (!baseMessage.isSuccess()) {
            showToast("加载异常！" + baseMessage.getMsg());
        } else {
            String requestType = baseMessage.getRequestCode();
            if (requestType.equals("kcLineKh_selectable")) {
                this.selectableList = (ArrayList<CxBaseLineKh>) baseMessage.getData();
                refreshListView(selectableLv, this.selectableList, false);
            } else if (requestType.equals("kcLineKh_selected")) {
                this.selectedList = (ArrayList<CxBaseLineKh>) baseMessage.getData();
                refreshListView(selectedLv, this.selectedList, true);
            } else if (requestType.equals("kcLine_saveOrUpdate")) {
                // Only a successful save reply closes the screen and tells the caller with
                // RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        }

    }


    private void refreshListView(ListView lv, ArrayList<CxBaseLineKh> list, boolean isSelected) {
        // A new adapter is built on every change, and ViewUtil then resets the list view's height
        // for the new contents.
        lv.setAdapter(new KcLineKhAdapter(Acitivity_This, list, isSelected));
        ViewUtil.resetListViewHeight(lv);
    }

    @Override
    public void onClick(View view) {
        Intent it = null;
        // The car and user pickers share request code 7, so onActivityResult tells them apart by
        // result code: 7 for a user and 91 for a car.
        switch (view.getId()) {
            case R.id.tv_carnumber:
                it = new Intent(Acitivity_This, CxBaseCarSelectActivity.class);
                startActivityForResult(it, 7);
                break;

            case R.id.tv_username:
                it = new Intent(Acitivity_This, TSysUserSelectActivity.class);
                startActivityForResult(it, 7);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is used without a null check, so these branches depend on the picker returning an
        // intent with the expected extra.
        if (requestCode == 7 && resultCode == 7) {
            Serializable obj = data.getSerializableExtra("TSysUserInfo");
            TSysUserInfo tSysUserInfo = (TSysUserInfo) obj;
            userNameTv.setText(tSysUserInfo.getUserFullName());
            mLine.setUserId(tSysUserInfo.getUserId().toString());
            mLine.setUserName(tSysUserInfo.getUserFullName());
        } else if (requestCode == 7 && resultCode == 91) {
            Serializable obj = data.getSerializableExtra("cxBaseCar");
            CxBaseCar cxBaseCar = (CxBaseCar) obj;
            carnumberTv.setText(cxBaseCar.getCarnumber());
            mLine.setCarId(cxBaseCar.getCarId());
            mLine.setCarnumber(cxBaseCar.getCarnumber());

            userNameTv.setText(cxBaseCar.getUserFullName());
            mLine.setUserId(cxBaseCar.getUserId().toString());
            mLine.setUserName(cxBaseCar.getUserFullName());
        } else if (requestCode == REQUEST_SELECT_PSUSER_1 && resultCode == 7) {
            Serializable obj = data.getSerializableExtra("TSysUserInfo");
            TSysUserInfo tSysUserInfo = (TSysUserInfo) obj;
            psUserId1.setText(tSysUserInfo.getUserFullName());
            mLine.setPsUserId1(tSysUserInfo.getUserId().toString());
            mLine.setPsUserName1(tSysUserInfo.getUserFullName());
        } else if (requestCode == REQUEST_SELECT_PSUSER_2 && resultCode == 7) {
            Serializable obj = data.getSerializableExtra("TSysUserInfo");
            TSysUserInfo tSysUserInfo = (TSysUserInfo) obj;
            psUserId2.setText(tSysUserInfo.getUserFullName());
            mLine.setPsUserId2(tSysUserInfo.getUserId().toString());
            mLine.setPsUserName2(tSysUserInfo.getUserFullName());
        }
    }

    public void save(View v) {
        // The main tab is shown first so the toast below refers to fields that are on screen.
        showTab(0);
        String lineName = this.lineNameTv.getText().toString();
        String carNum = this.carnumberTv.getText().toString();
        String userName = this.userNameTv.getText().toString();

        // The name, car and user texts must be non-empty and at least one customer must be
        // selected; otherwise nothing is sent.
        if (TextUtils.isEmpty(lineName) || TextUtils.isEmpty(carNum) || TextUtils.isEmpty(userName) || this.selectedList.isEmpty()) {
            showToast("请填写完整线路信息后再操作！");
            return;
        }

        String sep = "";
        String ids = "";

        // Joins the wldw ids with commas and no trailing comma, for example ids 3, 5 and 9 give
        // "3,5,9"; ", ".substring(0, 1) is just ",".
        for (int i = 0; i < this.selectedList.size(); i++) {
            ids += sep + this.selectedList.get(i).getWldwId();
            sep = i < this.selectedList.size() - 1 ?
                    ", ".substring(0, 1) :
                    "";
        }

        //线路客户增删处理
        if (!",".equals(delIds) && delIds != null) {
            mLine.setDelIds(delIds);
        } else {
            mLine.setDelIds("");
        }
        if (!",".equals(addIds) && addIds != null) {
            mLine.setAddIds(addIds);
        } else {
            mLine.setAddIds("");
        }


        // The checked radio button is read back as 1 or 0 into the line before it is saved.
        this.mLine.setStationindexAuto(stationindexAuto.getCheckedRadioButtonId() == R.id.stationindexAuto1 ? 1 : 0);
        this.mLine.setLinename(lineName);
        this.mLine.setCxBaseLineKh(ids);
        showProgressBarDialog();
        mService.requestSaveOrUpdateKcLine(mLine);
    }

    class OnListViewItemClickListener implements AdapterView.OnItemClickListener {
        private int resId;

        public OnListViewItemClickListener(int resId) {
            this.resId = resId;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CxBaseLineKh kcLineKh = null;
            // The tapped item moves to the other list and its id is recorded as an add or a
            // delete. Position indexes the backing list directly, which holds because each adapter
            // is built on that same list.
            switch (this.resId) {
                case R.id.lv_selectable:
                    kcLineKh = selectableList.remove(position);
                    selectedList.add(kcLineKh);
                    //add item
                    if (kcLineKh != null && !Validation.isEmpty(kcLineKh.getWldwId())) {
                        addItemsId(kcLineKh.getWldwId() + "");
                    }
                    break;
                case R.id.lv_selected:
                    kcLineKh = selectedList.remove(position);
                    selectableList.add(kcLineKh);
                    //del item
                    if (kcLineKh != null && !Validation.isEmpty(kcLineKh.getWldwId())) {
                        delItemsId(kcLineKh.getWldwId() + "");
                    }
                    break;
            }

            // Both lists are rebuilt because a move always changes both.
            refreshListView(selectableLv, selectableList, false);
            refreshListView(selectedLv, selectedList, true);

        }
    }

    /**
     * If the id was marked deleted earlier, the deletion is cancelled and no add is recorded.
     * Example: delIds ",4,8," with addItemsId("4") becomes ",8," and addIds stays the same.
     */
    public void addItemsId(String addId) {
        if (Validation.isEmpty(addId)) return;
        if (!Validation.isEmpty(delIds) && delIds.indexOf("," + addId + ",") != -1) {
            delIds = delIds.replace("," + addId + ",", ",");
        } else {
            addIds += addId + ",";
        }

    }

    /**
     * Mirrors addItemsId: removing an id that is still pending in addIds cancels the add, so only
     * customers that really left the line end up in delIds.
     */
    public void delItemsId(String delId) {
        if (Validation.isEmpty(delId)) return;
        if (!Validation.isEmpty(addIds) && addIds.indexOf("," + delId + ",") != -1) {
            addIds = addIds.replace("," + delId + ",", ",");
        } else {
            delIds += delId + ",";
        }
    }

}
