/*
 * Shows a paged list of transfer records and keeps the filters, the add/edit/delete actions and
 * the reload logic in one activity. getSearchParamMap packs the four filter fields under keys that
 * getList reads back before asking KcMoveService for one page. Results arrive in doRefresh, which
 * binds them through KcKcMoveListAdapter. Search, add and edit run as child activities, and
 * onActivityResult reloads from the first page when they return. Delete goes through the service,
 * and the "kcmove_delete" response triggers the same reload.
 */
package com.alterel.bussiness.kc.kcmove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcmove.adapter.KcKcMoveListAdapter;
import com.alterel.bussiness.kc.kcmove.entity.KcKcMove;
import com.alterel.bussiness.kc.kcmove.service.KcMoveService;
import com.alterel.bussiness.kc.kcuse.activity.KcCommonSearchActivity;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KcKcMoveListActivity extends PageActivity implements
		View.OnClickListener {

	/**
	 * Page size sent with getCurrentPage() on every list request.
	 */
	public static final int ITEMS_PER_PAGE = 10;
	public static final String KCKCMOVE = "KcKcMove";
	private KcMoveService kcMoveService = new KcMoveService(Acitivity_This);
	private ListView kcmoveLV;
	
	/**
	 * Current filters, null until a search result comes back; they are sent to the service as they
	 * are, null included.
	 */
	private String status,startDateBase,endDateBase,moveCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcmove_kckcmove_list);
		kcmoveLV = (ListView) findViewById(R.id.lv_kcmove);
		setListView(kcmoveLV);
	}

	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		map.put("code", moveCode);
		map.put("status", status);
		map.put("startDate", startDateBase);
		map.put("endDate", endDateBase);
		return map;
	}

	@Override
	public void getList(Map searchParams) {
		showProgressBarDialog();
		String code = (String) searchParams.get("code");
		String status = (String) searchParams.get("status");
		String startDate = (String) searchParams.get("startDate");
		String endDate = (String) searchParams.get("endDate");
		
		kcMoveService.requestSearchKcKcMoveList(code, status, startDate, endDate, this.getCurrentPage(), ITEMS_PER_PAGE);
	}

	@Override
	public void refreshListView() {
		KcKcMoveListAdapter adapter = new KcKcMoveListAdapter(this,
				this.getItems());
		// The user's "0" turns status display off; any other value turns it on, and the adapter
		// also uses this flag to decide which records may be deleted.
		adapter.setKcIfCheck(!(this.getUserInfo().getKcIfCheck().equals("0")) );
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 0 and 1 come from add and edit, 4 from tosearch, and 5 carries a picked date.
		switch (requestCode) {
		case 0:
			getPageList(true);
			break;
		case 1:
			getPageList(true);
			break;
		case 4:
			// Filters change only when the search screen answers with result code 4, so backing
			// out keeps the old filters and the current list.
			if (resultCode == 4) {
				moveCode = data.getStringExtra("searchCode");
				status = data.getStringExtra("searchStatus");
				startDateBase = data.getStringExtra("searchStartDataBase");
				endDateBase = data.getStringExtra("searchEndDataBase");
				getPageList(true);
			}
			break;
		case 5:
			if (resultCode == 6) {
				// The target view id comes from the "type" extra and defaults to 1; if no view has
				// that id, nothing changes.
				TextView tv = (TextView) findViewById(data.getIntExtra("type",1));
				if (tv != null) {
					tv.setText(data.getStringExtra("date"));
				}
			}
			break;
		}
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		this.dismissProgressBarDialog();
		// A failed request of either kind only shows the server message and leaves the list as it
		// is.
		if (!msg.isSuccess()) {
			showToast("加载异常！" + msg.getMsg());
		} else {
			String code = msg.getRequestCode();
			if (code.equals("kcmove_list")) {
				this.setPageList((List) msg.getData());
				refreshListView();
				// Total pages and record count come from the response, not from the size of the
				// list.
				refreshPageInfo(msg.getTotalPage(),msg.getRecords());
			} else if (code.equals("kcmove_delete")) {
				showToast("删除成功！");
				this.getPageList(true);
			}
		}
	}

	@Override
	public void onClick(View arg0) {
	}
	
	public void tosearch(View v) {
		Intent intent = new Intent(this, KcCommonSearchActivity.class);
		// Passes the current filters so the search form opens prefilled; request code 4 routes its
		// answer to case 4.
		intent.putExtra("addClass", KcKcMoveUpdateActivity.class);
		intent.putExtra("searchTitle", "调拨单查询条件");
		intent.putExtra("searchCode", moveCode);
		intent.putExtra("searchStatus", status);
		intent.putExtra("searchStartDataBase", startDateBase);
		intent.putExtra("searchEndDataBase", endDateBase);
		this.startActivityForResult(intent, 4);
	}

	public void add(View v) {
		// Checked before opening the form; without the right, only a toast is shown.
		if (Rights.isGranted("/kc/kcKcMove!input.action.add*")) {
			Intent intent = new Intent(KcKcMoveListActivity.this, KcKcMoveUpdateActivity.class);
			startActivityForResult(intent, 0);
		} else {
			showToast("您没有权限");
		}
	}

	public void edit(KcKcMove kcKcMove) {
		Intent intent = new Intent(KcKcMoveListActivity.this,
				KcKcMoveUpdateActivity.class);
		// The record travels as an extra under KCKCMOVE; request code 1 reloads the list when the
		// editor closes.
		intent.putExtra(KCKCMOVE, kcKcMove);
		startActivityForResult(intent, 1);
	}

	public void delete(KcKcMove kcKcMove) {
		showProgressBarDialog("正在删除......");
		// The progress dialog stays up until doRefresh dismisses it on the service reply.
		kcMoveService.requestDeleteKcKcMove(kcKcMove.getMoveId().toString());
	}
}
