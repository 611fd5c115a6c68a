/*
 * Edits which delivery lines a customer belongs to. init takes the customer from
 * KcBaseKhEditMainActivity's static voInfo and, if it has an id, loads its lines; doRefresh parses
 * the JSON reply into list. Adding opens the line picker and rejects a line id already present,
 * and deleting only moves the row from list to tempRemoveList after confirmation. save sends every
 * current line id, every removed line id and the customer id in one request, and a successful save
 * empties tempRemoveList.
 */
package com.alterel.bussiness.kc.kcbasekh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekhhp.adapter.KcBaseKhXlListAdapter;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户所属线路（KcBaseKhEditMainActivity 的第三个标签），KcBaseKhXlEditFragment 的 Activity 版本。
 * 删除只在本地进行，保存时一并提交 lineIds 与 removelinekhIds。
 */
public class KcBaseKhXlEditActivity extends BaseActivity {
	protected static final String TAG = "KcBaseKhXlEditActivity";
	protected static final String QUERY = "kcbasekhxl_list";
	protected static final String SAVE = "kcbasekhxl_save";
	/**
	 * Request code for the line picker, checked again in onActivityResult.
	 */
	public static final int REQUEST_CODE_SELECTLINE = 99;
	private ListView listView;
	/**
	 * Set only in init; save and getList call getWldwId on it, so init must run first.
	 */
	private KcBaseKh voInfo;// 上一级传过来的客户
	private List<CxBaseLine> list = new ArrayList<CxBaseLine>();//线路信息列表
	/**
	 * Filled by delete and emptied only after a successful save, so removals from several deletes
	 * go out together.
	 */
	private List<CxBaseLine> tempRemoveList = new ArrayList<CxBaseLine>();//待移除的线路列表
	private CybServiceImpl service = new CybServiceImpl(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasekhhp_kcbasekhxl_list);
		listView = (ListView) findViewById(R.id.kcbasekhhp_lv_info);
		((View) findViewById(R.id.btn_newmx).getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addItemObj(v);
			}
		});
		findViewById(R.id.l_hj_02).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save(v);
			}
		});
	}

	public void addItemObj(View v) {
		Intent intent = new Intent(this, CxBaseLineSelectActivity.class);
		startActivityForResult(intent, REQUEST_CODE_SELECTLINE);
	}

	public void delete(final CxBaseLine line) {
		// Nothing is sent to the server here; the change only shows up after save.
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				list.remove(line);
				tempRemoveList.add(line);
				refreshListView();
			}
		});
	}

	public void refreshListView() {
		listView.setAdapter(new KcBaseKhXlListAdapter(this, list));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked; any result carrying data is treated as a chosen line.
		if (requestCode == REQUEST_CODE_SELECTLINE && data != null) {
			try {
				CxBaseLine cxBaseLine = (CxBaseLine) data.getSerializableExtra("cxBaseLine");
				for (CxBaseLine line : list) {
					// Ids are compared as strings, so the check works however getLineid is typed;
					// for example an existing 7 and a picked 7 show the "已经存在" toast and nothing
					// is added.
					if ((line.getLineid() + "").equals(cxBaseLine.getLineid() + "")) {
						showToast("【" + line.getLinename() + "】已经存在！");
						return;
					}
				}
				list.add(cxBaseLine);
				refreshListView();
			} catch (Exception e) {
				Log.e(TAG, "", e);
			}
		}
	}

	@Override
	public void doRefresh(BaseMessage baseMessage) {
		dismissProgressBarDialog();
		if (!baseMessage.isSuccess()) {
			showToast("加载异常!\n" + baseMessage.getMsg());
			return;
		}
		String url = baseMessage.getRequestCode();
		if (QUERY.equals(url)) {
			// The list is cleared before parsing; if a row lacks a key, the JSONException stops
			// the loop, and the rows parsed so far are still shown.
			list.clear();
			try {
				JSONArray array = (JSONArray) baseMessage.getData();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					CxBaseLine cxBaseLine = new CxBaseLine();
					// The reply uses upper-case column keys; getString and getInt throw when a key
					// is missing.
					cxBaseLine.setLinename(object.getString("LINENAME"));
					cxBaseLine.setStationcount(object.getInt("STATIONCOUNT"));
					cxBaseLine.setCarnumber(object.getString("CARNUMBER"));
					cxBaseLine.setUserName(object.getString("USER_FULL_NAME"));
					cxBaseLine.setLineid(object.getInt("LINEID"));
					cxBaseLine.setLineKhId(object.getString("LINEKH_ID"));
					list.add(cxBaseLine);
				}
			} catch (JSONException e) {
				Log.e(TAG, "", e);
			}
			refreshListView();
		} else if (SAVE.equals(url)) {
			// Only the pending removals are cleared; list is kept as is and not reloaded.
			tempRemoveList.clear();
			showToast("保存成功");
		}
	}

	/**
	 * 切换到本标签时由 KcBaseKhEditMainActivity 调用
	 */
	public void init() {
		voInfo = KcBaseKhEditMainActivity.voInfo;
		// A customer without a wldwId (not yet saved) gets no query, so the list stays empty.
		if (voInfo != null && voInfo.getWldwId() != null) {
			getList();
		}
	}

	public void getList() {
		showProgressBarDialog();
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// Page size 9999 fetches all of the customer's lines in one reply.
		paramList.add(new BasicNameValuePair("items_per_page", "9999"));
		paramList.add(new BasicNameValuePair("type", "list"));
		paramList.add(new BasicNameValuePair("wldwId", "" + voInfo.getWldwId()));
		service.doMyExcute(QUERY, paramList, null);
	}

	public void save(View v) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// If both lists are empty, the request still goes out with only wldwId.
		if (!Validation.isEmptyList(list) || !Validation.isEmptyList(tempRemoveList)) {
			for (CxBaseLine cxBaseLine : list) {
				paramList.add(new BasicNameValuePair("lineIds", cxBaseLine.getLineid() + ""));
			}
			for (CxBaseLine cxBaseLine : tempRemoveList) {
				// The removal carries the line id, not the lineKhId read from LINEKH_ID.
				paramList.add(new BasicNameValuePair("removelinekhIds", cxBaseLine.getLineid() + ""));
			}
		}
		paramList.add(new BasicNameValuePair("wldwId", "" + voInfo.getWldwId()));
		showProgressBarDialog();
		service.doMyExcute(SAVE, paramList, null);
	}
}
