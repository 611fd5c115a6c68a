/*
 * Shows a filter form for a receipt list and hands the chosen filters back to the screen that
 * opened it. Starting values arrive as string extras on the launching intent, and setSearchVal
 * copies them into fields and widgets. The line spinner is filled later, when the asynchronous
 * line-list reply reaches doRefresh. Spinner listeners and the two picker results keep the fields
 * in step with the widgets. search writes every field back onto the same intent and finishes with
 * result code 4.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekhfl.activity.KcBaseKhflSelectActivity;
import com.alterel.bussiness.kc.kcbasekhfl.entity.KcBaseKhfl;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CwRecRecFastListSearchActivity extends BaseActivity {
	private TextView khflId, skyUserName;
	private EditText tv_wldwName;
	private Spinner payTypeSpinner, takePeriodSpinner, lineNameSpinner;
	/**
	 * Handler id and name from the user picker. Only the name has a "" default, and setSearchVal
	 * replaces both with the intent's extras, which may be null.
	 */
	private String ywyUserId3Id, ywyUserId3Name = "";
	/**
	 * Stays null until the kcLine_list reply arrives. Spinner position p maps to lineInfos index p
	 * - 1 because position 0 is 全部.
	 */
	private List<CxBaseLine> lineInfos;
	private ArrayAdapter<String> lineAdapter;
	private KCServiceImpl service = new KCServiceImpl(this);
	private KcBaseKhfl khfl;

	/**
	 * Current filter values, all as strings; search sends exactly these back, so every widget
	 * change must update them.
	 */
	private String wldwName, lineId, payType, takePeriod, flId, flName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwrecrec_cwrecfast_search_list);
		tv_wldwName = (EditText) findViewById(R.id.tv_wldwName);
		skyUserName = (TextView) findViewById(R.id.skyUserName);
		lineNameSpinner = (Spinner) findViewById(R.id.lineName);
		payTypeSpinner = (Spinner) findViewById(R.id.payTypeSpinner);
		takePeriodSpinner = (Spinner) findViewById(R.id.takePeriodSpinner);
		khflId = (TextView) findViewById(R.id.flId);
		setSearchVal();
		getLineList();

		((View) skyUserName.getParent())
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectJBR(skyUserName);
					}
				});
		((View) khflId.getParent())
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectKhFl(khflId);
					}
				});
	}

	private void getLineList() {
		// Lines are requested only while none are loaded; the reply arrives in doRefresh, which
		// closes the progress dialog.
		if (lineInfos == null) {
			showProgressBarDialog();
			service.requestKcLineList();
		}
	}

	public void selectKhFl(View view) {
		Intent intent = new Intent(this, KcBaseKhflSelectActivity.class);
		startActivityForResult(intent, 0);
	}

	public void selectJBR(View view) {
		Intent intent = new Intent(this, TSysUserSelectActivity.class);
		startActivityForResult(intent, 7);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 7 with result 7 is the user picker and request 0 with result 100 the customer
		// category picker; any other pair leaves the fields unchanged.
		if (requestCode == 7 && resultCode == 7) {
			TSysUserInfo TSysUserInfo = (TSysUserInfo) data
					.getSerializableExtra("TSysUserInfo");
			ywyUserId3Id = TSysUserInfo.getUserId() + "";
			ywyUserId3Name = TSysUserInfo.getUserFullName();
			skyUserName.setText(ywyUserId3Name);
		} else if (requestCode == 0 && resultCode == 100) {
			khfl = (KcBaseKhfl) data.getSerializableExtra("kcBaseKhfl");
			khflId.setText(khfl.getFlName() + "");
			flId = khfl.getFlId() + "";
			flName = khfl.getFlName();
		}
	}

	public void setSearchVal() {
		Intent intent = getIntent();
		wldwName = intent.getStringExtra("wldwName");
		lineId = intent.getStringExtra("lineId");
		payType = intent.getStringExtra("payType");
		takePeriod = intent.getStringExtra("takePeriod");
		ywyUserId3Id = intent.getStringExtra("ywyUserId3Id");
		ywyUserId3Name = intent.getStringExtra("ywyUserId3Name");
		flId = intent.getStringExtra("flId");
		flName = intent.getStringExtra("flName");
		khflId.setText(flName);

		String ifShowSky = intent.getStringExtra("ifShowSky");
		// The handler row is made visible only when the caller passes ifShowSky = "yes".
		if ("yes".equals(ifShowSky)) {
			findViewById(R.id.skyView).setVisibility(View.VISIBLE);
			findViewById(R.id.skyTr).setVisibility(View.VISIBLE);
		}

		// 设置值
		tv_wldwName.setText(wldwName);
		skyUserName.setText(ywyUserId3Name);

		// LinkedHashMap keeps insertion order, so the spinner shows the entries in this order; the
		// keys are the codes stored in takePeriod.
		Map<String, String> maps = new LinkedHashMap<String, String>();
		maps.put("0", "全部");
		maps.put("1", "每周定期");
		maps.put("2", "半月定期");
		maps.put("3", "每月定期");
		maps.put("4", "自定日期");
		List<Map<String, String>> datas = bulidSimpleSPData(maps);
		takePeriodSpinner.setAdapter(createSPAdapter(this, datas));
		// An empty takePeriod selects code 0 (全部); otherwise it must parse as an integer, e.g. "3"
		// finds key "3" at position 3.
		takePeriodSpinner.setSelection(calcuSelectPosition(Validation
				.isEmpty(takePeriod) ? 0 : Integer.parseInt(takePeriod), datas), true);
		takePeriodSpinner.setOnItemSelectedListener(new SpOnItemSelectListener());

		maps = new LinkedHashMap<String, String>();
		// Here 全部 has code 2 but comes first, so positions and codes differ: an empty payType
		// gives code 2 at position 0, and payType "1" lands on position 2.
		maps.put("2", "全部");
		maps.put("0", "现收");
		maps.put("1", "定期");
		datas = bulidSimpleSPData(maps);
		payTypeSpinner.setAdapter(createSPAdapter(this, datas));
		payTypeSpinner.setSelection(calcuSelectPosition(
				Validation.isEmpty(payType) ? 2 : Integer.parseInt(payType), datas), true);
		payTypeSpinner.setOnItemSelectedListener(new SpOnItemSelectListener());
	}

	/**
	 * Compares each row's value as a number with the code and returns the first matching position,
	 * or 0 when nothing matches; every value must parse as a long.
	 */
	private static int calcuSelectPosition(long tempIndex,
	                                       List<Map<String, String>> datas) {
		int p = 0;
		for (int i = 0; i < datas.size(); i++) {
			long indexInt = Long.valueOf(datas.get(i).get("value"));
			if (indexInt == tempIndex) {
				p = i;
				break;
			}
		}
		return p;
	}

	/**
	 * Each key/label pair becomes a row map: text1 holds the label the adapter shows, and value
	 * holds the code the listener reads. Rows follow the map's iteration order.
	 */
	private List<Map<String, String>> bulidSimpleSPData(Map<String, String> maps) {
		List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
		Set<String> cKeySet = maps.keySet();
		for (String string : cKeySet) {
			Map<String, String> cdt = new HashMap<String, String>();
			cdt.put("text1", maps.get(string));
			cdt.put("value", (string));
			datas.add(cdt);
		}
		return datas;
	}

	private static BaseAdapter createSPAdapter(Activity act,
	                                           List<Map<String, String>> datas) {
		SimpleAdapter adapter = new SimpleAdapter(act, datas,
				android.R.layout.simple_spinner_item, new String[]{"text1"},
				new int[]{android.R.id.text1});
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * Shared by both code spinners, it tells them apart by view id and copies the selected row's
	 * value into payType or takePeriod.
	 */
	class SpOnItemSelectListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
		                           long id) {
			Spinner sp = (Spinner) parent;
			@SuppressWarnings("unchecked")
			Map<String, ?> sc = (Map<String, String>) sp.getAdapter().getItem(
					position);
			String selectVal = (String) sc.get("value");
			int spId = parent.getId();
			switch (spId) {
				case R.id.payTypeSpinner:
					payType = selectVal;
					break;
				case R.id.takePeriodSpinner:
					takePeriod = selectVal;
					break;
				default:
					break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	public void search(View view) {
		// Appending "" makes a String, so an empty box sends "" rather than null.
		wldwName = tv_wldwName.getText() + "";
		// Reuses the launching intent, so extras not overwritten here, such as ifShowSky, go back
		// unchanged.
		Intent intent = getIntent();
		intent.putExtra("wldwName", wldwName);
		intent.putExtra("lineId", lineId);
		intent.putExtra("payType", payType);
		intent.putExtra("takePeriod", takePeriod);
		intent.putExtra("ywyUserId3Id", ywyUserId3Id);
		intent.putExtra("ywyUserId3Name", ywyUserId3Name);
		intent.putExtra("flId", flId);
		intent.putExtra("flName", flName);
		setResult(4, intent);
		finish();
	}

	@Override
	public void doRefresh(BaseMessage message) {
		hideProgressDialog();
		dismissProgressBarDialog();
		// On failure the server message is shown and lineInfos stays null, so the line spinner
		// gets no adapter.
		if (!message.isSuccess()) {
			showToast("加载异常!\n" + message.getMsg());
			return;
		}
		if ("kcLine_list".equals(message.getRequestCode())) {
			try {
				lineInfos = (List<CxBaseLine>) message.getData();
				List<String> dataMap = new ArrayList<String>();
				dataMap.add("全部");
				// index is the position to preselect: 0 (全部) if nothing matches, else the matched
				// index + 1. With no break the last match wins; e.g. lineId "15" at lineInfos
				// index 2 gives position 3.
				int index = 0;
				for (int i = 0; i < lineInfos.size(); i++) {
					if (("" + lineInfos.get(i).getLineid()).equals(lineId)) {
						index = i + 1;
					}
					dataMap.add(lineInfos.get(i).getLinename());
				}
				lineAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, dataMap);
				lineAdapter.setDropDownViewResource(
						android.R.layout.simple_spinner_dropdown_item);
				lineNameSpinner.setAdapter(lineAdapter);
				lineNameSpinner.setTag(dataMap);
				lineNameSpinner.setSelection(index, true);
				lineNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
					                           int position, long id) {
						// Position 0 clears the line filter to ""; other positions step back one
						// to skip 全部.
						if (position == 0) {
							lineId = "";
						} else {
							lineId = "" + lineInfos.get(position - 1).getLineid();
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
