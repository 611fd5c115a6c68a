/*
 * Shows a paged list of stock-count documents filtered by code, status and date range, with the
 * filters kept in fields. Filters are edited on a search screen opened with request code 4; when
 * it answers with code 4 and data, the list reloads from the first page. Add and edit open
 * KcPdUpdateActivity with request code 5, and a 0x3ed result reloads the list. Delete asks for
 * confirmation and then calls the service. doRefresh handles the list and delete replies by their
 * request codes, "kcpd_list" and "kcpd_delete".
 */
package com.alterel.bussiness.kc.kcpd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcpd.adapter.KcPdListAdapter;
import com.alterel.bussiness.kc.kcpd.entity.KcPd;
import com.alterel.bussiness.kc.kcpd.service.KcPdSeriviceImpl;
import com.alterel.bussiness.kc.kcuse.activity.KcCommonSearchActivity;
import com.alterel.common.util.Rights;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KcPdListActivity extends PageActivity {
	/**
	 * The filters start as null and are sent with every list request. They are also passed to the
	 * search screen so it opens with the current values.
	 */
	private String code, status, startDateBase, endDateBase;
	/**
	 * Position of the document chosen for deletion, or -1 if it is not in mKcPdList.
	 */
	private int current_index = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcpd_kcpdlist_layout);
		initView();
	}

	/**
	 * 盘点单列表
	 */
	private List<KcPd> mKcPdList = new ArrayList<KcPd>();
	private ListView mKcPdListView;
	private KcPdSeriviceImpl mPdSeriviceImpl = new KcPdSeriviceImpl(this);

	@Override
	public Map<String, String> getSearchParamMap() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("code", code);
		paramMap.put("status", status);
		paramMap.put("startDate", startDateBase);
		paramMap.put("endDate", endDateBase);
		return paramMap;
	}

	@Override
	public void getList(Map params) {
		showProgressBarDialog();
		String code = (String) params.get("code");
		String status = (String) params.get("status");
		String startDate = (String) params.get("startDate");
		String endDate = (String) params.get("endDate");
		// The page number is sent as a string, and no page size is passed.
		mPdSeriviceImpl.getKcPdList("kcpd_list", code, status, startDate,
				endDate, "" + getCurrentPage());
	}

	@Override
	public void refreshListView() {
		KcPdListAdapter adapter = new KcPdListAdapter(this, getItems());
		// The adapter's KcIfCheck flag is on for any user value other than "0".
		adapter.setKcIfCheck(!getUserInfo().getKcIfCheck().equals("0"));

		mKcPdListView.setAdapter(adapter);

		refreshPageInfo();
	}

	/**
	 * 查询
	 * 
	 * @param view
	 */
	public void tosearch(View view) {
		Intent intent = new Intent(this, KcCommonSearchActivity.class);
		intent.putExtra("addClass", KcPdUpdateActivity.class);
		intent.putExtra("searchTitle", "盘点单");
		intent.putExtra("searchCode", code);
		intent.putExtra("searchStatus", status);
		intent.putExtra("searchStartDataBase", startDateBase);
		intent.putExtra("searchEndDataBase", endDateBase);
		// The request code 4 here matches only the branch in onActivityResult that also expects
		// result code 4.
		startActivityForResult(intent, 0x4);
	}

	/**
	 * 新增
	 * 
	 * @param view
	 */
	public void add(View view) {
		// The new-document screen opens only if the user holds this right; otherwise a toast is
		// shown.
		if (Rights.isGranted("/kc/kcPd!input.action.add*")) {
			Intent intent = new Intent(this, KcPdUpdateActivity.class);
			startActivityIfNeeded(intent, 0x5);
		} else {
			showToast("您没有权限");
		}
	}

	/**
	 * 编辑
	 * 
	 * @param view
	 */
	public void edit(View view) {
		// The clicked view's tag carries the KcPd, and an untagged view does nothing.
		KcPd kcPd = (KcPd) view.getTag();
		if (kcPd == null) {
			return;
		}
		Intent intent = new Intent(this, KcPdUpdateActivity.class);
		intent.putExtra("KcPd", kcPd);
		startActivityIfNeeded(intent, 0x5);

	}

	/**
	 * 编辑
	 * 
	 * @param kcPd
	 */
	public void edit(KcPd kcPd) {
		Intent intent = new Intent(this, KcPdUpdateActivity.class);
		intent.putExtra("KcPd", kcPd);
		startActivityIfNeeded(intent, 0x5);

	}

	/**
	 * 删除
	 * 
	 * @param view
	 */
	public void delete(View view) {
		final KcPd kcPd = (KcPd) view.getTag();
		// The index is looked up before the null check and is read by doRefresh after the delete
		// reply.
		current_index = mKcPdList.indexOf(kcPd);
		if (kcPd == null) {
			return;
		}
		showMyConfirmDialog("提示", "您确定要删除该数据吗？",
				new ConfirmDialog.DialogClickListener() {

					@Override
					public void clickOk(ConfirmDialog dialog) {
						showProgressBarDialog();
						// The document id (mid) is sent as a string, and the reply returns to
						// doRefresh as "kcpd_delete".
						mPdSeriviceImpl.deleteKcPd("kcpd_delete",
								kcPd.getMid() + "");
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0x5 && resultCode == 0x3ed) {
			getPageList(true);
		} else if (requestCode == 0x4 && resultCode == 0x4) {
			// If the search screen returns no data, the old filters and list stay as they are.
			if (data != null) {
				code = data.getStringExtra("searchCode");
				status = data.getStringExtra("searchStatus");
				startDateBase = data.getStringExtra("searchStartDataBase");
				endDateBase = data.getStringExtra("searchEndDataBase");
				getPageList(true);

			}

		}
	}

	@Override
	public void doRefresh(BaseMessage message) {
		// Failed replies only close the progress dialog, with no message to the user.
		super.doRefresh(message);
		dismissProgressBarDialog();
		if (message.isSuccess()) {
			if ("kcpd_list".equals(message.getRequestCode())) {
				@SuppressWarnings("unchecked")
				List<KcPd> list = (List<KcPd>) message.getData();

				setPageList(list);
				refreshListView();

				refreshPageInfo(message.getTotalPage(), message.getRecords());
			} else if ("kcpd_delete".equals(message.getRequestCode())) {
				if (current_index != -1
						&& current_index < mKcPdList.size() - 1) {
					mKcPdList.remove(current_index);
				}
				// After a delete, the list always reloads from the first page with the current
				// filters.
				getPageList(true);
			}
		}
	}

	private void initView() {
		mKcPdListView = (ListView) findViewById(R.id.lv_pd);
		setListView(mKcPdListView);
	}

	private void updateListView() {
		KcPdListAdapter adapter = new KcPdListAdapter(this, mKcPdList);
		mKcPdListView.setAdapter(adapter);
	}

	/**
	 * 查看详细
	 * 
	 * @param view
	 */
	public void detail(View view) {
		KcPd kcPd = (KcPd) view.getTag();
		if (kcPd == null) {
			return;
		}
		// Opens the document's detail lines with no result expected back.
		Intent intent = new Intent(this, KcPdDetailListActivity.class);
		intent.putExtra("KcPd", kcPd);
		startActivity(intent);
	}

}
