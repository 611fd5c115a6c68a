/*
 * Shows a paged list of loading shipments that merges shipments kept in the local offline database
 * with those fetched from the server. getList picks the source: when offline delivery is on and
 * page one is requested, FetchCxPsShipRunnable reads local rows on a worker thread and posts them
 * to fetchCxPsShipHandler. The handler then requests the server list if a connection exists, or
 * shows only the local rows. doRefresh receives every server reply, drops local shipments already
 * present online, and sets the total from server records plus remaining local rows. Add, edit,
 * delete and search end in getPageList(true), with removeNum reset first.
 */
package com.alterel.bussiness_offline_ps.cxpsship.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxPsShipSearchActivity;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.bussiness_offline_ps.cxpsship.adapter.CxPsShipOnOfflineListAdapter;
import com.alterel.bussiness_offline_ps.cxpsship.service.CxPsShipOnOfflineServer;
import com.alterel.bussiness_offline_ps.cxpsship.service.CxPsShipOnOfflineServiceImpl;
import com.alterel.common.util.HttpUtil;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CxPsShipOnOfflineListActivity extends PageActivity<CxPsShip> implements View.OnClickListener {
	private ListView kcuseLV;     //NOSONAR
	private CxPsShipOnOfflineServiceImpl cxPsShipServiceImpl;   //NOSONAR

    private String driverName;  //NOSONAR
    private String status;    //NOSONAR
    private String startDateBase;    //NOSONAR
    private String endDateBase;   //NOSONAR
    
    /**
     * Shipment whose online delete is pending; the success branch of doRefresh uses its app ship
     * id to remove the local copy.
     */
    private CxPsShip selectCxPsShip;    //NOSONAR

	CxPsShipOnOfflineServer mServer;   //NOSONAR
	OfflineDBHelper dbHelper;  //NOSONAR

    /**
     * On page one this becomes the same list object as cxPsShipsOff, with the online shipments
     * appended to it.
     */
    List<CxPsShip> cxPsShips = new ArrayList<>();
    /**
     * Local shipments from the last database read, shrunk in place as matching online shipments
     * are found.
     */
    List<CxPsShip> cxPsShipsOff = new ArrayList<>();
    /**
     * Number of local shipments read, added to the server record count when the page total is
     * computed.
     */
    private int localDataSize = 0;
    /**
     * Count of local shipments matched to online ones and subtracted from the total; it only grows
     * during a merge, so every reload path resets it first.
     */
    private int removeNum=0;
    /**
     * When false, one failure toast is skipped and the flag goes back to true.
     */
    private boolean ifShowFailMsg = true;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_ps_cxpsship_list);
		kcuseLV = (ListView) findViewById(R.id.lv_kcuse);
		cxPsShipServiceImpl = new CxPsShipOnOfflineServiceImpl(this);
		
		dbHelper = new OfflineDBHelper(Acitivity_This);
		mServer = new CxPsShipOnOfflineServer(dbHelper);
		setListView(kcuseLV);
	}

	/**
	 * 功能：刷新列表
	 */
	@Override
	public void refreshListView() {
		// 通过自定义的ListAdapter，将List中的数据显示到列表中
		CxPsShipOnOfflineListAdapter adapter = new CxPsShipOnOfflineListAdapter(this,
				getItems());
		// A kcIfCheck of "0" turns the adapter's check mode off; any other value turns it on.
		adapter.setKcIfCheck(getUserInfo().getKcIfCheck().equals("0")?false:true);
		getListView().setAdapter(adapter);
		refreshPageInfo();

	}

	/**
	 * The keys here are the ones getList reads back; fields stay null until a search result sets
	 * them.
	 */
	@Override
	public Map getSearchParamMap() {
		Map paramMap = new HashMap<String,String>();
		paramMap.put("driverName", driverName);
		paramMap.put("status", status);
		paramMap.put("startDate", startDateBase);
		paramMap.put("endDate", endDateBase);
		return paramMap;
	}

	@Override
	public void getList(Map paramMap) {
		showProgressBarDialog();
		String driverName = (String) paramMap.get("driverName");
		String status = (String) paramMap.get("status");
		String startDate = (String) paramMap.get("startDate");
		String endDate = (String) paramMap.get("endDate");
		//启用离线配送时，第一页先读取本地离线单据
		if(getUserInfo().getIfOffLinePs().equals("1")&&getCurrentPage()==1){
			String orgId = getUserInfo().getOrgId();
			// The database read runs off the UI thread, and fetchCxPsShipHandler receives the
			// result.
			new Thread(new FetchCxPsShipRunnable(orgId,driverName,status,startDate,endDate)).start();
		}else{
			cxPsShipServiceImpl.getCxPsShipAll(driverName, status, startDate, endDate);
		}
	}

	public void edit(CxPsShip cxPsShip) {
		Intent intent = new Intent(this, CxPsShipOnOfflineActivity.class);
		intent.putExtra("cxPsShip", cxPsShip);
		startActivityForResult(intent, 1);
	}

	public void delete(final CxPsShip cxPsShip) {
		selectCxPsShip = cxPsShip;
		if (Rights.isGranted("/cx/cxPsShip!delete.action*")) {
			showProgressBarDialog("正在删除......");
			// Offline shipments are removed from the local database only, and the list is
			// reloaded.
			if(!cxPsShip.isIfOnline()){
				mServer.deleteShip(cxPsShip.getShipId());
				dismissProgressBarDialog();
				// Reset before the reload because the merge in doRefresh counts matches from zero.
				removeNum=0;
				getPageList(true);
			}else{
				// The server reply arrives in doRefresh under request code "cxpsship_delete".
				cxPsShipServiceImpl.deleteCxPsShip(cxPsShip);
			}
		} else {
			showToast("对不起！您没有删除的权限！");
		}
	}

	@Override
	public void onClick(View v) {
	}

    /**
     * Created during activity construction on the UI thread, so handleMessage runs there and may
     * touch views and dialogs.
     */
    Handler fetchCxPsShipHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            List<CxPsShip> offShips = (List<CxPsShip>) msg.obj;
            // Local rows are completed with org-specific details before they are counted and
            // shown.
            mServer.completeShipInfo(offShips, getUserInfo().getOrgId());
            cxPsShipsOff.clear();
            cxPsShipsOff = offShips;
            localDataSize = cxPsShipsOff.size();
            //若发出的请求成功，本地离线单据加上网络查询单据为最终数据
            dismissProgressBarDialog();
            if(HttpUtil.checkConnection(Acitivity_This)){
                showProgressBarDialog();
                // A failed server request here still shows the offline list.
                cxPsShipServiceImpl.getCxPsShipAll(driverName,status,startDateBase,endDateBase);
            }else{ //若没有网络，只显示离线单据
                setPageList(cxPsShipsOff);
                refreshPageInfo(1, localDataSize);
                refreshListView();
            }
        }
    };

    /**
     * Captures the filter values at start so the worker thread does not read the activity's
     * fields.
     */
    class FetchCxPsShipRunnable implements Runnable {

        String orgId;
        String driverUserId;    //NOSONAR
        String status;   //NOSONAR
        String startDateBase;    //NOSONAR
        String endDateBase;   //NOSONAR


        public FetchCxPsShipRunnable(String orgId, String driverName, String status, String startDate, String endDate) {
            super();
            this.orgId = orgId;
            this.driverUserId = driverName;
            this.status = status;
            this.startDateBase = startDate;
            this.endDateBase = endDate;
        }

        @Override
        public void run() {
            Cursor cursor = mServer.fetchShips(orgId, null, driverUserId, status, startDateBase, endDateBase);
            List<CxPsShip> ships = new ArrayList<>();
            // An empty cursor gives an empty list, which still reaches the handler so the server
            // request follows.
            if(cursor.moveToFirst()){
                do {
                    CxPsShip cxPsShip = new CxPsShip();
                    OfflineDBUtil.setCursorToObject(cxPsShip,cursor);
                    // Marks each row as local, so delete removes it from the database instead of
                    // calling the server.
                    cxPsShip.setIfOnline(false);
                    ships.add(cxPsShip);
                }while (cursor.moveToNext());
            }
            cursor.close();
            Message msg = fetchCxPsShipHandler.obtainMessage();
            msg.obj = ships;
            fetchCxPsShipHandler.sendMessage(msg);
        }


    }

	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			if(ifShowFailMsg)
                showToast("加载异常！" + msg.getMsg());
            else ifShowFailMsg = true;
			// A failed first-page list request with offline delivery on still shows the local rows
			// read earlier.
			if (msg.getRequestCode().equals("cxpsship_list") && getUserInfo().getIfOffLinePs().equals("1")
					&& getCurrentPage() == 1) {
				setPageList(cxPsShipsOff);
				refreshPageInfo(1, localDataSize);
				refreshListView();
			}
			// A failed delete still reloads the list.
			if (msg.getRequestCode().equals("cxpsship_delete")) {
                removeNum=0;
                getPageList(true);
			}
		} else {
			if (msg.getRequestCode().equals("cxpsship_list")) {
                List<CxPsShip> cxPsShipps = (List<CxPsShip> ) msg.getData();
			    // Each local shipment whose ship id equals an online shipment's app ship id or
			    // ship id is removed and counted, then online shipments are appended after the
			    // remaining local ones.
			    if(getCurrentPage() == 1){
                    cxPsShips.clear();
                    for(CxPsShip onlineShip : cxPsShipps){
                        for(int i=0;i<cxPsShipsOff.size();i++){
                            if(cxPsShipsOff.get(i).getShipId().equals(onlineShip.getAppShipId())
                                    || cxPsShipsOff.get(i).getShipId().equals(onlineShip.getShipId())){
                                cxPsShipsOff.remove(i);
                                removeNum=removeNum+1;
                            }
                        }
                    }
                    cxPsShips = cxPsShipsOff;   //NOSONAR
                    for(CxPsShip onlinerShip : cxPsShipps){
                        cxPsShips.add(onlinerShip);
                    }
                }else{
			        cxPsShips = (List<CxPsShip> )msg.getData();
                }
				setPageList(cxPsShips);
				refreshListView();
                // Example: the server reports 20 records, 3 local rows were read and 1 matched, so
                // the total is 20 + 3 - 1 = 22.
                refreshPageInfo(msg.getTotalPage(), msg.getRecords()+localDataSize-removeNum);
			} else if (msg.getRequestCode().equals("cxpsship_delete")) {
				showToast("删除成功！");
                removeNum=0;
                // Once the server delete succeeds, the local row with the same app ship id is
                // removed too.
                mServer.deleteShip(selectCxPsShip.getAppShipId());
                selectCxPsShip = null;
				getPageList(true);
			}
		}

	}

	/**
	 * 功能：搜索按钮单击时触发
	 */
	public void tosearch(View view) {
		Intent intent = new Intent(this, CxPsShipSearchActivity.class);
		intent.putExtra("addClass", CxPsShipOnOfflineActivity.class);
		intent.putExtra("searchTitle", "装车");
		intent.putExtra("searchDriverName", driverName);
		intent.putExtra("searchStatus", status);
		intent.putExtra("searchStartDataBase", startDateBase);
		intent.putExtra("searchEndDataBase", endDateBase);
		// Request code 4 matches the search case in onActivityResult.
		startActivityForResult(intent, 4);
	}

	public void add(View view) {
		Intent intent = new Intent(this, CxPsShipOnOfflineActivity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 0 and 1 (add and edit) reload whatever the result code; code 4 applies new filters
		// only when the search screen returns result code 4.
		switch (requestCode) {
		case 0:
            removeNum=0;
			getPageList(true);
			break;
		case 1:
            removeNum=0;
			getPageList(true);
			break;
		case 4:
			if (resultCode == 4) {
				driverName = data.getStringExtra("searchDriverName");
				status = data.getStringExtra("searchStatus");
				startDateBase = data.getStringExtra("searchStartDataBase");
				endDateBase = data.getStringExtra("searchEndDataBase");
                removeNum=0;
				getPageList(true);

			}
			break;
		default:
			break;
		}
	}



}
