/*
 * Lets the user pick a customer, filtered by name text, a delivery line chosen in a spinner and a
 * first-letter list. onCreate reads the optional payType, draws the letter list, asks for the line
 * list and loads the first page; doRefresh handles both replies, filling the result list for QUERY
 * and building the spinner for "kcLine_list". The filters live in fields (lineid, selectAbc,
 * payType) that getSearchParamMap collects, and getList hands those same keys to the service. A
 * tapped customer, or a customer newly added through the edit screen, is returned to the caller
 * with result code 100 and the activity finishes. daohang converts a customer's stored coordinates
 * and opens turn-by-turn driving navigation to them.
 */
package com.alterel.bussiness.kc.kcbasekh.activity;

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
import com.alterel.bussiness.kc.kcbasekh.adapter.KcBaseKhSelectABCAdapter;
import com.alterel.bussiness.kc.kcbasekh.adapter.KcBaseKhSelectAdapter;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekh.service.KcBaseKhServiceImpl;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.common.util.GPSUtil;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择客户：按名称、路线和首字母（ABC 列表）查询客户（kcbasekh_list），
 * 选中后以结果码 100 返回，客户放在 "kcBaseKh" 中。调用方可传 "payType" 限定结算方式。
 */
public class KcBaseKhSelectActivity extends PageActivity {
	/**
	 * Used both as the request code sent by getList and as the key doRefresh matches, so the two
	 * must stay equal.
	 */
	private static final String QUERY = "kcbasekh_list";

	/**
	 * Built with this activity, whose doRefresh receives the replies it produces.
	 */
	private KcBaseKhServiceImpl kcService = new KcBaseKhServiceImpl(this);
	private EditText wldwName;
	private Spinner lineNameSpinner;
	private ListView listView;
	private ListView abcListView;
	private List<CxBaseLine> lineInfos;
	private String payType;
	/** 选中的路线，"" 为全部 */
	private String lineid = "";
	/** 选中的首字母，"所有" 为不限 */
	public String selectAbc = "所有";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasekh_selectkh_list);
		// A missing extra becomes "" so the payType search parameter is always a string.
		payType = getIntent().getStringExtra("payType");
		if (payType == null) {
			payType = "";
		}
		wldwName = (EditText) findViewById(R.id.et_searchusecode);
		lineNameSpinner = (Spinner) findViewById(R.id.lineName);
		listView = (ListView) findViewById(R.id.kcBaseKh_lv_info);
		abcListView = (ListView) findViewById(R.id.abc_lv_info);
		// The list view is registered before the first load, so the first page has a view to fill.
		setListView(listView);
		// selectAbc starts as "所有", so the first load is not narrowed by letter.
		refreshAbcListView();
		// The line list is requested alongside the first page; until it arrives the spinner has no
		// adapter and lineid stays "".
		kcService.requestKcLineList();
		getPageList(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 新增客户保存后（结果码 100，"voInfo"）直接作为选中的客户返回
		if (requestCode == 0 && resultCode == 100 && data != null) {
			// Any exception while reading or returning the new customer is logged, so a bad result
			// does not crash the picker.
			try {
				select((KcBaseKh) data.getSerializableExtra("voInfo"));
			} catch (Exception e) {
				Log.e("e", "", e);
			}
		}
	}

	/**
	 * Reloads with the current name, line, payType and letter.
	 */
	public void search(View v) {
		getPageList(true);
	}

	/**
	 * 新增客户
	 */
	public void add(View v) {
		startActivityForResult(new Intent(this, KcBaseKhEditActivity.class), 0);
	}

	/**
	 * setResult comes before finish so the caller receives code 100 with the "kcBaseKh" extra.
	 */
	public void select(KcBaseKh kcBaseKh) {
		Intent data = new Intent();
		data.putExtra("kcBaseKh", kcBaseKh);
		setResult(100, data);
		finish();
	}

	/**
	 * The tapped entry is one of the rows built by getAbcList, and its label is read back through
	 * getWldwName; the letter list is redrawn and the query rerun at once.
	 */
	public void selectABC(KcBaseKh vo) {
		selectAbc = vo.getWldwName();
		refreshAbcListView();
		getPageList(true);
	}

	/**
	 * 导航到客户位置（客户坐标为百度坐标，转成高德坐标）
	 */
	public void daohang(KcBaseKh vo) {
		// Uses getLat and getLng, not the customer's coordinates, and stops only when neither is
		// above 0; for example lat 0 and lng 0 stops here, while lat 30 with lng 0 goes on.
		if (!(getLat() > 0) && !(getLng() > 0)) {
			showToast("未定位成功！无法导航");
			return;
		}
		// Latitude goes first, and the result is read as [latitude, longitude] for LatLng.
		double[] data = GPSUtil.bd09_To_Gcj02(vo.getLatitude(), vo.getLongitude());
		if (data == null || data.length <= 0) {
			return;
		}
		Poi end = new Poi(vo.getWldwName(), new LatLng(data[0], data[1]), "");
		// Only the destination is given; start and waypoints are null, and the page opens in
		// driving mode straight into navigation.
		AmapNaviParams params = new AmapNaviParams(null, null, end, AmapNaviType.DRIVER, AmapPageType.NAVI);
		params.setUseInnerVoice(true);
		AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), params, null);
	}

	@Override
	public void doRefresh(BaseMessage message) {
		// The progress dialog is closed before the success check, so it also goes away on a failed
		// reply.
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast("加载异常!" + message.getMsg());
			return;
		}
		if (QUERY.equals(message.getRequestCode())) {
			setPageList((List) message.getData());
			refreshListView();
			// Paging info comes from the reply's total pages and record count.
			refreshPageInfo(message.getTotalPage(), message.getRecords());
		} else if ("kcLine_list".equals(message.getRequestCode())) {
			lineInfos = (List<CxBaseLine>) message.getData();
			List<String> names = new ArrayList<String>();
			// 第 0 项为“全部”，第 n 项对应 lineInfos[n-1]
			names.add("全部");
			for (CxBaseLine line : lineInfos) {
				names.add(line.getLinename());
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			lineNameSpinner.setAdapter(adapter);
			// The listener only updates lineid; choosing a line does not reload until search is
			// pressed or a letter is tapped.
			lineNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// For example position 2 gives lineInfos.get(1)'s id as a string, and position
					// 0 gives "" (all lines).
					lineid = position == 0 ? "" : lineInfos.get(position - 1).getLineid() + "";
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
	}

	@Override
	public void refreshListView() {
		// A new adapter is built from the current page items on every refresh.
		getListView().setAdapter(new KcBaseKhSelectAdapter(this, getItems()));
		refreshPageInfo();
	}

	public void refreshAbcListView() {
		abcListView.setAdapter(new KcBaseKhSelectABCAdapter(this, getAbcList()));
	}

	/**
	 * 首字母列表：“所有”和 A～Z（不含 O）
	 */
	private List<KcBaseKh> getAbcList() {
		// The result has 26 rows: "所有" followed by the 25 letters in the string below.
		List<KcBaseKh> list = new ArrayList<KcBaseKh>();
		list.add(new KcBaseKh(null, "所有"));
		String letters = "ABCDEFGHIJKLMNPQRSTUVWXYZ";
		for (int i = 0; i < letters.length(); i++) {
			// Each letter row is a customer object whose label is later read by selectABC through
			// getWldwName.
			list.add(new KcBaseKh(null, letters.substring(i, i + 1)));
		}
		return list;
	}

	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		// The name box is read when the query is built, not as the user types.
		map.put("wldwName", wldwName.getText().toString());
		map.put("lineid", lineid);
		map.put("payType", payType);
		map.put("abc", selectAbc);
		return map;
	}

	@Override
	public void getList(Map map) {
		showProgressBarDialog();
		// Reads the same four keys that getSearchParamMap puts, so a new filter needs adding in
		// both.
		kcService.getList(QUERY, (String) map.get("wldwName"), (String) map.get("lineid"),
				(String) map.get("payType"), (String) map.get("abc"));
	}
}
