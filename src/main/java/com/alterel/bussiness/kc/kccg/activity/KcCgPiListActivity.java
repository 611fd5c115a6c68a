/*
 * Lists purchase inbound documents page by page and lets the user add, edit, delete and filter
 * them. Each service request carries a request code ("kcCgPi_list" or "kcCgPi_delete"), and
 * doRefresh uses it to route the reply. Add and edit open KcCgPiAddActivity with request codes 0
 * and 1, and search opens KcCgSearchActivity with 4; onActivityResult acts only on result 100.
 * Deletion depends on call order: delete stores the row in selectKcCgPi before sending, and the
 * delete reply removes that same row from the local list.
 */
package com.alterel.bussiness.kc.kccg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccg.adapter.KcCgPiListAdapter;
import com.alterel.bussiness.kc.kccg.entity.KcCgPi;
import com.alterel.bussiness.kc.kccg.service.CGServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 采购入库
 * <p>
 * －－－－－－－－－－－－－－－－－－－－ 说明 －－－－－－－－－－－－－－－－－－－－－－－－
 * 该文件是采购入库管理主页面文件。
主要功能有：
1:采购入库列表新增、编辑、删除 
 */
public class KcCgPiListActivity extends PageActivity {

	/**
	 * The row a pending delete reply will remove; set by delete and edit, cleared after a
	 * successful delete reply.
	 */
	private KcCgPi selectKcCgPi;

	private TextView title;
	private CGServiceImpl service = new CGServiceImpl(this);

	String status = "";
	String startDate = "";
	String endDate = "";
	String wldwName = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kccg_kccgorder_list);

		// 设定列表框
		setListView((ListView) findViewById(R.id.kcbaseorder_lv_info));
		title = (TextView) findViewById(R.id.title);
		// When the user's kcIfCheck setting is "0", the status column header is hidden.
		if ("0".equals(getUserInfo().getKcIfCheck())) {
			findViewById(R.id.statusTV).setVisibility(View.GONE);
		}
		title.setText("采购入库");
	}

	public void delete(final KcCgPi kcCgPiQ) {

		selectKcCgPi = kcCgPiQ;
		final String kcIfCheck = getUserInfo().getKcIfCheck();
		// With kcIfCheck "1", only status -1 or 0 may be deleted: status 1 shows the toast, status
		// 0 shows the confirm dialog. Status is turned into text with "" +, so a null status
		// becomes "null", matches neither value, and is refused. Any other kcIfCheck value skips
		// this check.
		if ("1".equals(kcIfCheck)
				&& !("-1".equals("" + kcCgPiQ.getStatus()) || "0".equals("" + kcCgPiQ.getStatus()))) {
			showToast("【已提交】、【已审核】状态不允许删除!");
		} else {
			showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {

				public void clickOk(ConfirmDialog dialog) {
					dialog.dismiss();

					List<NameValuePair> list = ParamUtil.getParamList(kcCgPiQ, null);
					// piid must be non-null here, because toString is called on it.
					list.add(new BasicNameValuePair("piid", kcCgPiQ.getPiid().toString()));
					// The extra kcIfCheck parameter is sent only for "0"; for any other value the
					// request carries just the entity fields and piid.
					if ("0".equals(kcIfCheck)) {
						list.add(new BasicNameValuePair("kcIfCheck", "0"));
					}

					service.doMyExcute("kcCgPi_delete", list, KcCgPi.class);
				}
			});
		}
	}

	public void edit(KcCgPi kcCgPi) {
		selectKcCgPi = kcCgPi;
		Intent intent = new Intent(this, KcCgPiAddActivity.class);
		intent.putExtra("kcCgPi", kcCgPi);
		startActivityForResult(intent, 1);
	}

	public void add(View view) {
		// Adding is allowed only when the rights check for the input add action passes.
		if (Rights.isGranted("/kc/kcCgPi!input.action.add*")) {
			Intent intent = new Intent(this, KcCgPiAddActivity.class);
			startActivityForResult(intent, 0);
		} else {
			showToast("您没有权限");
		}
	}

	@Override
	public void doRefresh(BaseMessage message) {
		hideProgressDialog();
		// 加载列表
		if (!message.isSuccess()) {// 提示错误
			showToast("加载异常!" + message.getMsg());
			dismissProgressBarDialog();
		} else {
			if ("kcCgPi_list".equals(message.getRequestCode())) {
				dismissProgressBarDialog();
				setPageList((List) message.getData());
				refreshListView();
				refreshPageInfo(message.getTotalPage(), message.getRecords());
			} else if ("kcCgPi_delete".equals(message.getRequestCode())) {
				// An exception from the local removal is swallowed, and that also skips the toast,
				// the clearing of selectKcCgPi and the reload that follow it.
				try {
					removeItem(selectKcCgPi);
					refreshListView();
					showToast("删除成功");
					selectKcCgPi = null;
					getPageList(true);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 刷新页面列表
	 * 
	 */
	public void refreshListView() {
		KcCgPiListAdapter adapter = new KcCgPiListAdapter(this, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	public void search(View view) {
		Intent intent = new Intent(this, KcCgSearchActivity.class);
		startActivityForResult(intent, 4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:// 新增
			try {
				if (resultCode != 100)
					return;

				KcCgPi kcCgPiData = (KcCgPi) data.getSerializableExtra("kcCgPi");
				// A returned document that has a piid is inserted into the local list without a
				// server round trip; one without a piid triggers a page reload instead.
				if (!Validation.isEmpty(kcCgPiData.getPiid())) {
					addItem(kcCgPiData);
					refreshListView();
				} else {
					getPageList(true);
				}
			} catch (Exception e) {
				Log.e("e", "", e);
			}
			break;
		case 1:// 修改
			try {
				if (resultCode != 100)
					return;
				KcCgPi kcCgPiData = (KcCgPi) data.getSerializableExtra("kcCgPi");
				if (!Validation.isEmpty(kcCgPiData.getPiid())) {

					// Unlike add, edit always reloads the page, even after it has updated the row
					// locally.
					updateItem(kcCgPiData);
					refreshListView();
				}
				getPageList(true);
			} catch (Exception e) {
				Log.e("e", "", e);
			}
			break;


		case 4:// 搜索
			try {
				if (resultCode == 100) {
					// The extras are cast to String, so a missing extra leaves its filter null.
					status = (String) data.getSerializableExtra("status");
					startDate = (String) data.getSerializableExtra("startDate");
					endDate = (String) data.getSerializableExtra("endDate");
					wldwName = (String) data.getSerializableExtra("wldwName");
					getPageList(true);
				}
			} catch (Exception e) {
				Log.e("e", "", e);
			}
			break;
		default:
			break;
		}
	}

	public Map getSearchParamMap() {

		Map map = new HashMap();
		map.put("status", status);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("wldwName", wldwName);

		return map;
	}
	
	@Override
	public void getList(Map map) {
		showProgressBarDialog();
		// The map argument is ignored; the four filter fields are passed directly, and
		// getSearchParamMap builds the same four as a map.
		service.getList("kcCgPi_list", status, startDate,endDate,wldwName, KcCgPi.class);
	}
}
