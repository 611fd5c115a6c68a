/*
 * Lists split records page by page and offers search, add, edit and delete. Add and edit open
 * SplitUpdateActivity with request codes 0 and 1, and any return from it reloads the list. Search
 * criteria come back under code 4 and are kept in fields that getSearchParamMap returns and
 * getList forwards to SplitServiceImpl.getSplits. Adding requires a rights check, and deleting is
 * limited by record status when the user's KcIfCheck flag is "1". List, delete and update replies
 * all arrive in doRefresh, which either fills the page or shows a toast and reloads.
 */
package com.alterel.bussiness.kc.split.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.assemble.activity.AssembleSearchActivity;
import com.alterel.bussiness.kc.split.adapter.SplitListAdapter;
import com.alterel.bussiness.kc.split.entity.KcSplit;
import com.alterel.bussiness.kc.split.service.SplitServiceImpl;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplitListActivity extends PageActivity<Object> {

	private ListView splitLV;
	private TextView statusTV;

	private SplitServiceImpl splitService;

	String startDate = "";
	String endDate = "";
	String hpName = "";

	/**
	 * Intent extra key for the record passed to SplitUpdateActivity; SplitDListActivity uses the
	 * same literal "kcSplit".
	 */
	public static String SPLIT = "kcSplit";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_split_list);
		splitService = new SplitServiceImpl(this);

		splitLV = (ListView) findViewById(R.id.lv_kcuse);

		// When KcIfCheck is "0", the heading in statusTV is relabelled to the goods name;
		// otherwise the layout's own text stays.
		if ("0".equals(getUserInfo().getKcIfCheck())) {
			statusTV = (TextView) findViewById(R.id.statusTV);
			statusTV.setText("货品名称");
		}
		setListView(splitLV);
	}

	public void edit(KcSplit item) {

		Intent intent = new Intent(this, SplitUpdateActivity.class);
		intent.putExtra(SPLIT, item);
		startActivityForResult(intent, 1);
	}

	/** 搜索按钮 */
	public void search(View v) {
		Intent intent = new Intent(this, AssembleSearchActivity.class);
		startActivityForResult(intent, 4);
	}

	/** 转入 按钮操作 */
	public void add(View v) {

		// Without this permission string, only a toast is shown and the form is not opened.
		if (Rights.isGranted("/kc/kcKcSplit!input.action.add*")) {
			Intent intent = new Intent(this, SplitUpdateActivity.class);
			startActivityForResult(intent, 0);
		} else {
			showToast("您没有权限");
		}

	}

	/** 删除：启用质检时，只有状态为 -1 或 0 的记录可以删除 */
	public void delete(KcSplit item) {

		// The status check applies only when the flag is "1"; otherwise any record can be deleted.
		// Status is compared as text through concatenation: 0 gives "0" and is allowed, 1 gives
		// "1" and is refused, and a null Integer gives "null" and is refused.
		if ("1".equals(getUserInfo().getKcIfCheck())) {
			if (!"-1".equals(item.getStatus() + "")
					&& !"0".equals(item.getStatus() + "")) {
				showToast("【已提交】、【已审核】状态不允许删除!");
				return;
			}
		}

		showProgressBarDialog("正在删除......");
		// getMId() must be non-null because toString() is called on it. The reply arrives in
		// doRefresh under the delete code.
		splitService.deleteSplit(item.getMId().toString());
	}

	@Override
	public void refreshListView() {
		SplitListAdapter adapter = new SplitListAdapter(this, getItems());
		this.getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Codes 0 and 1 reload whatever the result code is, so even a cancelled add or edit
		// refreshes the list.
		case 0:
			getPageList(true);
			break;
		case 1:
			getPageList(true);
			break;
		case 4:
			if (resultCode == 100) {
				startDate = (String) data.getSerializableExtra("startDate");
				endDate = (String) data.getSerializableExtra("endDate");
				hpName = (String) data.getSerializableExtra("hpName");
				getPageList(true);
			}
			break;
		case 5:
			// Result 6 carries a view id in the type extra (default 1) and a date string. The date
			// is written into that TextView when this layout has it and is dropped otherwise.
			if (resultCode == 6) {
				int key = data.getIntExtra("type", 1);
				TextView tv = (TextView) findViewById(key);
				if (tv != null) {
					tv.setText(data.getStringExtra("date"));
				}
			}

		}

	}

	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			showToast("加载异常！" + msg.getMsg());
			return;
		}
		String requestCode = msg.getRequestCode(); // 判断数据来源
		if (requestCode.equals(SplitServiceImpl.SPLIT_LIST)) {
			setPageList((List) msg.getData());
			refreshListView();
			refreshPageInfo(msg.getTotalPage(), msg.getRecords());

		} else if (requestCode.equals("delete")) {
			showToast("删除成功！");
			getPageList(true);
		} else if (requestCode.equals("update")) {
			showToast("删除成功！");
			getPageList(true);
		}
	}

	@Override
	public Map getSearchParamMap() {
		HashMap param = new HashMap();
		param.put("hpName", hpName);
		param.put("startDate", startDate);
		param.put("endDate", endDate);
		return param;
	}

	@Override
	public void getList(Map map) {
		// The progress dialog opened here is closed at the start of doRefresh when the reply comes
		// back.
		showProgressBarDialog();

		String hpName = (String) map.get("hpName");
		String startDate = (String) map.get("startDate");
		String endDate = (String) map.get("endDate");
		splitService.getSplits(hpName, startDate, endDate);
	}

}
