/*
 * Shows a paged stock list from the service, filtered by warehouse id and goods name. getList
 * sends the request for the current page, and the reply comes back through doRefresh under the
 * request code "kcCkKcfb_list". doRefresh parses the JSON rows, stores them as the page and
 * redraws the list with a new adapter. search opens KcCkKcfbSearchActivity, and onActivityResult
 * keeps its filters in filterCkId and filterHpName, so later page loads in getList reuse them.
 */
package com.alterel.bussiness.kc.kcckkcfb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcckkcfb.adapter.KcCkKcfbListAdapter;
import com.alterel.bussiness.kc.kcckkcfb.entity.KcCkKcfb;
import com.alterel.bussiness.kc.kcckkcfb.serivice.KcCkKcfbSeriviceImpl;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KcCkKcfbListActivity extends BasePageActivity<KcCkKcfb> {
	private KcCkKcfbSeriviceImpl service = new KcCkKcfbSeriviceImpl(this);
	/**
	 * Empty strings mean no filter until a search returns. A search result replaces both values
	 * each time.
	 */
	private String filterCkId = "";
	private String filterHpName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcckkcfb_kcfb_list);

		ListView listView = (ListView) findViewById(R.id.kcfb_lv_info);
		setListView(listView);
	}

	@Override
	public void getList() {
		this.showProgressBarDialog();
		// The warehouse and goods name filters from the last search go out, and the page number is sent as text.
		service.getKcCkkcfbList("kcCkKcfb_list", filterCkId, "", filterHpName,
				getCurrentPage() + "");
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		this.hideProgressDialog();
		// Only success replies tagged "kcCkKcfb_list" change the list. A failure shows the message
		// as a toast and leaves the current page as it is.
		if (!msg.isSuccess()) {
			this.showToast("加载异常!" + msg.getMsg());
			dismissProgressBarDialog();
		} else {
			// 获取库存列表
			if ("kcCkKcfb_list".equals(msg.getRequestCode())) {
				dismissProgressBarDialog();
				List<KcCkKcfb> items = new ArrayList<KcCkKcfb>();
				// 页面列表对象
				JSONArray array = (JSONArray) msg.getData();
				int count = 0;
				try {
					// A JSONException ends the loop, but the rows parsed so far are still shown.
					// For example, if the third object has no "unit" key, the first two items make
					// up the page.
					count = array.length();
					for (int index = 0; index < count; index++) {
						JSONObject obj = array.getJSONObject(index);
						KcCkKcfb item = new KcCkKcfb(obj.getInt("orgid"),
								obj.getDouble("slZm"), obj.getDouble("jeZm"),
								obj.getString("ckId"), obj.getString("ckName"),
								obj.getString("hpId"), obj.getString("hpCode"),
								obj.getString("hpName"), obj.getString("ggType"),
								obj.getString("unit"), obj.getString("flId"),
								obj.getString("flName"),
								obj.getString("packageNum"),
								obj.getString("PACKAGEUNIT"));
						items.add(item);
					}
				} catch (JSONException e) {
					Log.e("doRefresh", e.getMessage());
				}
				setPageList(items);
				refreshListView();
				// Total pages and record count come from the message, not from the number of
				// parsed items.
				refreshPageInfo(msg.getTotalPage(), msg.getRecords());
			}
		}
	}

	@Override
	public void refreshListView() {
		// A new adapter is built over getItems() on each refresh, so the list shows whatever page
		// setPageList stored last.
		KcCkKcfbListAdapter adapter = new KcCkKcfbListAdapter(this, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	public void search(View view) {
		Intent intent = new Intent(this, KcCkKcfbSearchActivity.class);
		startActivityForResult(intent, 4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 4 comes from search(), and result code 100 is what KcCkKcfbSearchActivity
		// sets. The filtered query goes back to the first page.
		if (requestCode == 4 && resultCode == 100) {
			try {
				// The extras are read as Serializable and cast, because
				// KcCkKcfbSearchActivity.search puts them as plain Strings.
				String hpName = (String) data.getSerializableExtra("hpName");
				String ckId = (String) data.getSerializableExtra("ckId");
				filterHpName = hpName;
				filterCkId = ckId;
				if (getItems() != null) clearPageInfo();
				List<KcCkKcfb> items = new ArrayList<KcCkKcfb>();
				service.getKcCkkcfbList("kcCkKcfb_list", ckId, "", hpName,
						getCurrentPage() + "");
			} catch (Exception e) {
				Log.e("e", "", e);
			}
		}
	}
}
