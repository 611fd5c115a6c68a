/*
 * Shows a paged list of mobile-payment trade records, with the total amount for the current
 * filter. Filter values arrive as intent extras in onCreate. search sends them to
 * TranListSearchActivity, they come back through onActivityResult, and getPageList(true) then
 * reloads. getList sends two requests built from the same filter fields, a sum and a page of
 * records. Both replies return through doRefresh, which tells them apart by request code: the sum
 * goes into je_count and the records go to the paging base class.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.adapter.TranListAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.entity.IboxPayTrade;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/** 
 * @ClassName: TranListActivity
 * @Description: 移动支付流水列表
 *
 */
public class TranListActivity extends PageActivity {
	private TextView title;
	private TextView je_count;
	/**
	 * Set by edit just before the cwRecRec_input request is sent.
	 */
	private CwRecRec selectCwRecRec; // 当前选中行的对象
	private CwServiceImpl service = new CwServiceImpl(this);
	
	private String startDateBase; //日期从
	private String endDateBase; // 日期到
	private String wldwName; // 往来单位名称
	private String lineId; // 线路ID
	private String lineName; // 线路名称
	private String bussinessOrderNo; // 业务单号
	private String merchantId; // 商户号
	private String payFromType;// 支付类型
	private String ywyUserId;//业务员
	private String ywyUserName;//业务员
	
	private String ywyUserId2;//业务员2
	private String ywyUserName2;//业务员2
	
	private String ywyUserId3;//业务员3
	private String ywyUserName3;//业务员3

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Defaults are the first and last day of the current month. The startDateBase and
		// endDateBase extras read further down replace them when present.
		startDateBase = DateFunc.getThisMothFirstDay();
		endDateBase = DateFunc.getThisMothLastDay();
		Log.e("startDateBase","默认"+startDateBase);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tran_list);
		je_count = (TextView) findViewById(R.id.je_count);

		// 获取查询字段
		wldwName = (String) getIntent().getSerializableExtra("wldwName");
		// Apart from the two dates, each extra is copied as it is, so a missing one stays null.
		// getList later sends it as a null value, except the three salesperson ids, which it
		// leaves out when empty.
		bussinessOrderNo = (String) getIntent().getSerializableExtra("bussinessOrderNo");
		merchantId = (String) getIntent().getSerializableExtra("merchantId");
		if (getIntent().getSerializableExtra("startDateBase") != null) {
			startDateBase = (String) getIntent().getSerializableExtra("startDateBase");
		}
		if (getIntent().getSerializableExtra("endDateBase") != null) {
			endDateBase = (String) getIntent().getSerializableExtra("endDateBase");
		}
		payFromType = (String) getIntent().getSerializableExtra("payFromType");
		ywyUserId = (String) getIntent().getSerializableExtra("ywyUserId");
		ywyUserName = (String) getIntent().getSerializableExtra("ywyUserName");
		ywyUserId2 = (String) getIntent().getSerializableExtra("ywyUserId2");
		ywyUserName2 = (String) getIntent().getSerializableExtra("ywyUserName2");
		ywyUserId3 = (String) getIntent().getSerializableExtra("ywyUserId3");
		ywyUserName3 = (String) getIntent().getSerializableExtra("ywyUserName3");
		lineId = (String) getIntent().getSerializableExtra("lineId");
		lineName = (String) getIntent().getSerializableExtra("lineName");
		setListView((ListView) findViewById(R.id.kcbaseorder_lv_info));

	}

	/**
	 * Remembers the tapped record. It then posts every field of the record under the cwRecRec
	 * prefix, plus its mid, as cwRecRec_input; the reply comes back through doRefresh.
	 */
	public void edit(CwRecRec cwRecRec) {
		this.selectCwRecRec = cwRecRec;
		showProgressBarDialog();
		List<NameValuePair> params = ParamUtil.getParamList(cwRecRec, "cwRecRec");
		params.add(new BasicNameValuePair("mid", cwRecRec.getMid()+""));
		service.doMyExcute("cwRecRec_input", params, CwRecRec.class);
	}
	
	// 金额由分转换为元
	public String changeF2Y(String amount) {
        // Parses the amount as a whole number of fen and divides by 100. Dividing by 100 always
        // ends, so there is no rounding: "12345" gives "123.45" and "100" gives "1". A non-integer
        // string makes Long.valueOf throw NumberFormatException.
        return BigDecimal.valueOf(Long.valueOf(amount)).divide(new BigDecimal(100)).toString();
    }
	@Override
	public void doRefresh(BaseMessage result) {
		super.hideProgressDialog();
		// Every reply passes through here. A failed one shows its message and returns before the
		// request code is looked at.
		if (!result.isSuccess()) {
			showToast("加载异常!" + result.getMsg());
			dismissProgressBarDialog();
			return;
		}
		if ("tran_list".equals(result.getRequestCode())) {
			dismissProgressBarDialog();
			// The records replace the base class's current page. The adapter is then rebuilt and
			// the page counters are updated from the totals the server sent.
			List recRecList = (List) result.getData();
			setPageList(recRecList);
			refreshListView();
			refreshPageInfo(result.getTotalPage(), result.getRecords());
		}else if ("tran_list_sum".equals(result.getRequestCode())) {
			JSONArray object = (JSONArray) result.getData();
			try {
				// Only the first row's TOTAL_FEE is read. An empty sum comes back as null or as
				// the text "null" and is shown as 0.
				String field = object.getJSONObject(0).getString("TOTAL_FEE");
				String FACT_AMOUNT = "";
				field = field==null?"0":field;
				field = field.equals("null")?"0":field;
		        FACT_AMOUNT+=changeF2Y(field);
		        je_count.setText(FACT_AMOUNT);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void refreshListView() {
		// A new adapter is built over the whole item list on every refresh, replacing the old one.
		TranListAdapter adap = new TranListAdapter(this, getItems());
		getListView().setAdapter(adap);
		refreshPageInfo();
	}

	public void search(View view) {
		Intent addInent = new Intent(this, TranListSearchActivity.class);
		addInent.putExtra("wldwName", wldwName);
		addInent.putExtra("bussinessOrderNo", bussinessOrderNo);
		addInent.putExtra("merchantId", merchantId);
		addInent.putExtra("startDateBase", startDateBase);
		addInent.putExtra("endDateBase", endDateBase);
		addInent.putExtra("payFromType", payFromType);
		addInent.putExtra("ywyUserId", ywyUserId);
		addInent.putExtra("ywyUserName", ywyUserName);
		addInent.putExtra("ywyUserId2", ywyUserId2);
		addInent.putExtra("ywyUserName2", ywyUserName2);
		addInent.putExtra("ywyUserId3", ywyUserId3);
		addInent.putExtra("ywyUserName3", ywyUserName3);
		addInent.putExtra("lineId", lineId);
		addInent.putExtra("lineName", lineName);
		// onActivityResult treats request code 4 as a returned search, and the search screen
		// answers with result code 100.
		this.startActivityForResult(addInent, 4);
	}

	/**
	 * 返回结果
	 * 
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Each branch ignores any result other than 100, so backing out of a child screen
			// leaves the list and filter as they were. An exception, such as a null data intent,
			// is only logged.
			if (requestCode == 0) {
				if (resultCode != 100) {
					return;
				}
				CwRecRec tarInfo = (CwRecRec) data.getSerializableExtra("cwRecRec");
				addItem(tarInfo);
				getPageList(true);
				refreshListView();
			} else if (requestCode == 1) {
				if (resultCode != 100) {
					return;
				}
				// 刷新数据
				getPageList(true);
			} else if (requestCode == 4) {
				if (resultCode != 100) {
					return;
				}
				// Every filter field is overwritten, even with null for a value the search screen
				// returns empty-handed. The first page is then requested again.
				wldwName = (String) data.getSerializableExtra("wldwName");
				bussinessOrderNo = (String) data.getSerializableExtra("bussinessOrderNo");
				merchantId = (String) data.getSerializableExtra("merchantId");
				startDateBase = (String) data.getSerializableExtra("startDateBase");
				endDateBase = (String) data.getSerializableExtra("endDateBase");
				payFromType = (String) data.getSerializableExtra("payFromType");
				ywyUserId = (String) data.getSerializableExtra("ywyUserId");
				ywyUserName = (String) data.getSerializableExtra("ywyUserName");
				ywyUserId2 = (String) data.getSerializableExtra("ywyUserId2");
				ywyUserName2 = (String) data.getSerializableExtra("ywyUserName2");
				ywyUserId3 = (String) data.getSerializableExtra("ywyUserId3");
				ywyUserName3 = (String) data.getSerializableExtra("ywyUserName3");
				lineId = (String) data.getSerializableExtra("lineId");
				lineName = (String) data.getSerializableExtra("lineName");
				// 刷新数据
				getPageList(true);
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}

	@Override
	public Map getSearchParamMap() {
		// Gives the filter to PageActivity as a map. getList builds its request from the fields
		// directly rather than from its params argument.
		Map<String,String> map = new HashMap<String,String>();
		//往来单位名称
		map.put("wldwName", wldwName);
		//业务单号
		map.put("bussinessOrderNo", bussinessOrderNo);
		map.put("merchantId", merchantId);
		map.put("startDateBase", startDateBase);
		map.put("endDateBase", endDateBase);
		map.put("payFromType", payFromType);
		map.put("ywyUserId", ywyUserId);
		map.put("ywyUserId2", ywyUserId2);
		map.put("ywyUserId3", ywyUserId3);
		map.put("lineId", lineId);
		return map;
	}

	@Override
	public void getList(Map params) {
		showProgressBarDialog();
		List<NameValuePair> ps = new ArrayList<NameValuePair>();
		ps.add(new BasicNameValuePair("wldwName", wldwName));
		ps.add(new BasicNameValuePair("bussinessOrderNo", bussinessOrderNo));
		ps.add(new BasicNameValuePair("merchantId", merchantId));
		ps.add(new BasicNameValuePair("startDateBase", startDateBase));
		ps.add(new BasicNameValuePair("endDateBase", endDateBase));
		ps.add(new BasicNameValuePair("payFromType", payFromType));
		// A salesperson id is sent only when non-empty. The other filters are always sent, null or
		// not.
		if (!Validation.isEmpty(ywyUserId)) {
			ps.add(new BasicNameValuePair("ywyUserId", ywyUserId));
		}
		if (!Validation.isEmpty(ywyUserId2)) {
			ps.add(new BasicNameValuePair("ywyUserId2", ywyUserId2));
		}
		if (!Validation.isEmpty(ywyUserId3)) {
			ps.add(new BasicNameValuePair("ywyUserId3", ywyUserId3));
		}
		// The server parameter for the line is named lineid, while the extra and map key is
		// lineId.
		ps.add(new BasicNameValuePair("lineid", lineId));
		// The sum is requested with the filter alone. With no entity class, its data reaches
		// doRefresh as a raw JSONArray.
		service.doMyExcute("tran_list_sum", ps, null);
		
		// The paging fields are appended to the same list after the sum request. So the list
		// request carries the filter plus current_page and a fixed page size of 10.
		ps.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
		ps.add(new BasicNameValuePair("items_per_page", 10 + ""));
		service.doMyExcute("tran_list", ps, IboxPayTrade.class);
	}

}
