/*
 * Shows a paged list of delivery receivables per customer, together with summary totals for box
 * and set counts and for billed, discount, receivable, paid and unpaid amounts. Filters are kept
 * in fields that start as the current month. getList reads part of them from the parameter map and
 * sends a list request and a sum request, both with the same arguments. doRefresh routes each
 * reply by its request code into the adapter or the summary labels. search opens a search screen,
 * and onActivityResult either reloads with the current filters or takes the new filters it
 * returns.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.bussiness.cx.cxpsreport.adapter.CxPsCtPsYsListAdapter;
import com.alterel.bussiness.cx.cxpsreport.entity.CxPsCtPsYs;
import com.alterel.common.util.DateFunc;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CxPsCtPsYsListActivity extends PageActivity {
	private ListView listView;
	private TextView psxs_sum;// 配送箱数
	private TextView psts_sum;// 配送套数
	private TextView jeBill_sum;// 配送金额
	private TextView jeDis_sum;// 优惠
	private TextView jeAccount_sum;// 应收
	private TextView jePay_sum;// 已收
	/**
	 * Unpaid total, filled from JE_WS.
	 */
	private TextView jeWs_sum;

	/**
	 * The service is created together with the activity and used only by the two calls in getList.
	 */
	private CwServiceImpl service = new CwServiceImpl(this);
	/**
	 * Until a search changes them, these defaults are sent: empty customer and line, the current
	 * month, ifCost "1" and hpSx "1".
	 */
	private String wldwName="";
	private String lineId="";
	private String lineName="";
	private String moveIf="0";// 是否配送借出
	private String payType;// 付款标识
	private String userId;//人员id
	private String userName;//人员名称
	private String ifCost="1";
	private String startDate = DateFunc.getThisMothFirstDay();
	private String endDate = DateFunc.getThisMothLastDay();
	private String hpSx = "1";
	private String flId;
	private String flName;
	/**
	 * hpflId, ifCost and moveIf reach the service straight from their fields, because getList does
	 * not read them from the map.
	 */
	private String hpflId;
	private String hpflName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_ps_ctpsys_list);
		listView = (ListView) findViewById(R.id.lv_receipt);
		setListView(listView);
		psxs_sum = (TextView) findViewById(R.id.tv_psxs_sum);
		psts_sum = (TextView) findViewById(R.id.tv_psts_sum);
		jeBill_sum = (TextView) findViewById(R.id.tv_jebill_sum);
		jeDis_sum = (TextView) findViewById(R.id.tv_jedis_sum);
		jeAccount_sum = (TextView) findViewById(R.id.tv_jeaccount_sum);
		jePay_sum = (TextView) findViewById(R.id.tv_jepay_sum);
		// These summary views are bound once here. The second box and set views are looked up only
		// when the split display is used.
		jeWs_sum = (TextView) findViewById(R.id.tv_jews_sum);
	}

	@Override
	public void refreshListView() {
		CxPsCtPsYsListAdapter adapter = new CxPsCtPsYsListAdapter(this,
				getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		// Closes the dialog opened in getList, once for each reply.
		dismissProgressBarDialog();
		if (msg.isSuccess()) // 若加载成功
		{
			String rc = msg.getRequestCode();
			if (rc.equals("ctPsYsList")) { // 列表查询
				List resultList = new ArrayList();
				JSONArray ja = (JSONArray) msg.getData();
				try {
					// If a row fails to parse, the loop stops, and the rows read before it are
					// still shown.
					int size = ja.length();
					for (int i = 0; i < size; i++) {
						JSONObject object = ja.getJSONObject(i);
						CxPsCtPsYs ys = new CxPsCtPsYs();
						ys.setWldwName(object.getString("WLDW_NAME"));// 客户名称
						// Amounts and counts are kept as the server's text and are not parsed as
						// numbers.
						ys.setJeAccount(object.getString("JE_ACCOUNT"));// 应收金额
						ys.setJeBill(object.getString("JE_BILL"));// 帐单金额
						ys.setJeDis(object.getString("JE_DIS"));// 优惠金额
						ys.setJePay(object.getString("JE_PAY"));// 已收金额
						ys.setJeWs(object.getString("JE_WS"));// 未收金额
						ys.setSlPackage(object.getString("SL_PACKAGE_PS"));// 箱数
						ys.setSlQua(object.getString("SL_QUA_PS"));// 套数
						resultList.add(ys);
					}
				} catch (JSONException e) {
					Log.e("doRefresh", e.getMessage());
				}
				setPageList(resultList);
				refreshListView();
				refreshPageInfo(msg.getTotalPage(), msg.getRecords());
			} else if (rc.equals("ctPsYsListSum")) { // 合计查询
				JSONArray data = (JSONArray) msg.getData();
				try {
					// An empty sum array leaves every summary label with its previous text.
					if (data.length() > 0) {
						JSONObject obj = data.getJSONObject(0);
						// Type 1 shows set (套) and loose (散) counts under separate labels and
						// makes the second pair of views visible.
						if(getUserInfo().getKcCkSumShowType()==1){
							// A missing value that arrives as the text "null" is shown as 0, so
							// SL_PACKAGE_PS "null" becomes "箱数(套):0".
							psxs_sum.setText("箱数(套):"+ ((obj.getString("SL_PACKAGE_PS") != null
									&& !"null".equals(obj.getString("SL_PACKAGE_PS"))) ? obj.getString("SL_PACKAGE_PS"): "0"));				
							psts_sum.setText("套数(套):"+ ((obj.getString("SL_QUA_PS") != null
									&& !"null".equals(obj.getString("SL_QUA_PS"))) ? obj.getString("SL_QUA_PS"): "0"));
							TextView psxs_sum_2 = (TextView)findViewById(R.id.tv_psxs_sum_2);
							TextView psts_sum_2 = (TextView)findViewById(R.id.tv_psts_sum_2);
							psxs_sum_2.setVisibility(View.VISIBLE);
							psts_sum_2.setVisibility(View.VISIBLE);
							psxs_sum_2.setText("箱数(散):"+ ((obj.getString("SL_PACKAGE_PS_2") != null
									&& !"null".equals(obj.getString("SL_PACKAGE_PS_2"))) ? obj.getString("SL_PACKAGE_PS_2"): "0"));				
							psts_sum_2.setText("套数(散):"+ ((obj.getString("SL_QUA_PS_2") != null
									&& !"null".equals(obj.getString("SL_QUA_PS_2"))) ? obj.getString("SL_QUA_PS_2"): "0"));
						}else{
							psxs_sum.setText("箱数:"
									+ ((obj.getString("SL_PACKAGE_PS") != null && !"null"
											.equals(obj.getString("SL_PACKAGE_PS"))) ? obj.getString("SL_PACKAGE_PS")
											: "0"));				
							psts_sum.setText("套数:"
									+ ((obj.getString("SL_QUA_PS") != null && !"null"
											.equals(obj.getString("SL_QUA_PS"))) ? obj.getString("SL_QUA_PS")
											: "0"));
						}

						// The money totals use the same "null" to "0" rule and show the rest of
						// the text exactly as received.
						jeBill_sum.setText("配送金额:"
								+ ((obj.getString("JE_BILL") != null && !"null"
										.equals(obj.getString("JE_BILL"))) ? obj.getString("JE_BILL")
										: "0"));// 配送金额(总金额)
						jeDis_sum.setText("优惠:"
								+ ((obj.getString("JE_DIS") != null && !"null"
										.equals(obj.getString("JE_DIS"))) ? obj.getString("JE_DIS")
										: "0"));// 优惠金额
						jeAccount_sum.setText("应收:"
								+ ((obj.getString("JE_ACCOUNT") != null && !"null"
										.equals(obj.getString("JE_ACCOUNT"))) ? obj.getString("JE_ACCOUNT")
										: "0"));// 应收金额(总金额-优惠)
						jePay_sum.setText("已收:"
								+ ((obj.getString("JE_PAY") != null && !"null"
										.equals(obj.getString("JE_PAY"))) ? obj.getString("JE_PAY")
										: "0"));// 已收金额
						jeWs_sum.setText("未收:"
								+ ((obj.getString("JE_WS") != null && !"null"
										.equals(obj.getString("JE_WS"))) ? obj.getString("JE_WS")
										: "0"));// 未收金额(应收-已收)
					}
				} catch (JSONException e) {
					Log.e("doRefresh", e.getMessage());
				}
			}
		} else // 若加载失败
		{
			showToast("加载异常！" + msg.getMsg());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Any RESULT_OK reloads with the current filters, whatever the request code, by
			// sending getSearchParamMap back through getList.
			if (resultCode == Activity.RESULT_OK) {
				getList(getSearchParamMap());
			} else if (resultCode == 4) {
				wldwName = data.getStringExtra("wldwName");
				moveIf = data.getStringExtra("moveIf");
				lineId = data.getStringExtra("lineId");
				lineName = data.getStringExtra("lineName");
				startDate = data.getStringExtra("psStartDate");
				endDate = data.getStringExtra("psEndDate");
				userId = data.getStringExtra("userId");
				userName = data.getStringExtra("userName");
				payType = data.getStringExtra("payType");
				hpSx = data.getStringExtra("hpSx");
				flId = data.getStringExtra("flId");
			    flName = data.getStringExtra("flName");
				// 货品分类查询，ifCost 利润查询
				hpflId = data.getStringExtra("hpflId");
				hpflName = data.getStringExtra("hpflName");
				ifCost = data.getStringExtra("ifCost");
				// Reloads with the filters just stored; getSearchParamMap later builds its map
				// from these fields.
				getPageList(true);
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}

	}

	@Override
	public Map getSearchParamMap() {
		// getList reads these keys back, so the map and the fields stay in step on every reload.
		Map map = new HashMap();
		map.put("wldwName", wldwName);
		map.put("moveIf", moveIf);
		map.put("lineId", lineId);
		map.put("userId", userId);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("userId", userId);
		map.put("userName", userName);
		map.put("payType", payType);
		map.put("hpSx", hpSx);
		map.put("flId", flId);
		return map;
	}

	@Override
	public void getList(Map param) {
		showProgressBarDialog();
		this.wldwName = (String) param.get("wldwName");
		this.lineId = (String) param.get("lineId");
		this.userId = (String) param.get("userId");
		this.startDate = (String) param.get("startDate");
		this.endDate = (String) param.get("endDate");
		this.payType = (String) param.get("payType");
		this.hpSx = (String) param.get("hpSx");
		this.flId = (String) param.get("flId");
		// The list request and the sum request below use the same arguments, so the totals match
		// the filters behind the list.
		service.ctPsYsList(this.userId,this.lineId, wldwName, startDate,endDate, payType,hpSx,flId,moveIf,hpflId,ifCost);// 列表查询
		service.ctPsYsListSum(this.userId,this.lineId, wldwName, startDate,endDate, payType,hpSx,flId,moveIf,hpflId,ifCost); // 合计查询
	}

	
	/**
	 * 查询
	 * 
	 * @param v
	 */
	public void search(View v) {
		// The dates are sent under psStartDate and psEndDate, the same keys that onActivityResult
		// reads back. Names go along with the ids, so the search screen can show the current
		// selection.
		Intent intent = new Intent(this,CxPsCtPsYsListSearchActivity.class);
		intent.putExtra("wldwName", wldwName);
		intent.putExtra("moveIf", moveIf);
		intent.putExtra("psStartDate", startDate);
		intent.putExtra("psEndDate", endDate);
		intent.putExtra("lineId", lineId);
		intent.putExtra("lineName", lineName);
		intent.putExtra("userId", userId);
		intent.putExtra("userName", userName);
		intent.putExtra("payType", payType);
		intent.putExtra("hpSx",hpSx);
		intent.putExtra("flId",flId);
		intent.putExtra("flName",flName);
		// 货品分类查询，ifCost 利润查询
		intent.putExtra("hpflId", hpflId);
		intent.putExtra("hpflName", hpflName);
		intent.putExtra("ifCost", ifCost);
		startActivityForResult(intent, 7);
	}

}
