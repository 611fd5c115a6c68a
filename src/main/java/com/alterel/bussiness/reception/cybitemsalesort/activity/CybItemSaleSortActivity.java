/*
 * Shows a ranked item sales list with column totals and a gross margin rate. onCreate binds the
 * views and requests the list with no parameters; the filter button opens
 * CybItemSaleSortFilterActivity, whose result triggers the same request with date, shift and sort
 * parameters. Each reply arrives in doRefresh, which stores the list and calls refreshListView to
 * rebuild the adapter and the totals row. Both requests share the request code
 * cyb_itemSaleSort_list, so doRefresh handles filtered and unfiltered replies the same way.
 */
package com.alterel.bussiness.reception.cybitemsalesort.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cybitemsalesort.adapter.CybItemSaleSortAdapter;
import com.alterel.bussiness.reception.cybitemsalesort.entity.CybItemSaleSort;
import com.alterel.bussiness.reception.cybitemsalesort.service.CybItemSaleSortService;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CybItemSaleSortActivity extends BaseActivity {

	private CybItemSaleSortService service = new CybItemSaleSortService(this);
	private List<CybItemSaleSort> cybItemSaleSortList;
	private ListView lv_kcusehp;

	private TextView sumSL_SALE, // 销售数量
			sumJE_SALE, // 销售金额
			sumSL_GIFT, // 赠送数量
			sumJE_GIFT, // 赠送金额
			sumJE_SHIJI, // 实际金额
			sumJE_COST, // 销售成本
			sumJE_DIS, // 折扣优惠
			sumJE_LLUN, // 毛利
			sumLv; // 毛利率
	/**
	 * Last filter values returned by the filter screen; set only in onActivityResult and sent with
	 * the next request.
	 */
	private String startDate;
	private String endDate;
	private String banci;
	private String arbType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reception_cybitemsalesort_list);
		lv_kcusehp = (ListView) findViewById(R.id.lv_kcusehp);
		sumSL_SALE = (TextView) findViewById(R.id.sumSL_SALE);
		sumJE_SALE = (TextView) findViewById(R.id.sumJE_SALE);
		sumSL_GIFT = (TextView) findViewById(R.id.sumSL_GIFT);
		sumJE_GIFT = (TextView) findViewById(R.id.sumJE_GIFT);
		sumJE_DIS = (TextView) findViewById(R.id.sumJE_DIS);
		sumJE_SHIJI = (TextView) findViewById(R.id.sumJE_SHIJI);
		sumJE_COST = (TextView) findViewById(R.id.sumJE_COST);
		sumJE_LLUN = (TextView) findViewById(R.id.sumJE_LLUN);

		sumLv = (TextView) findViewById(R.id.sumLv);
		getList();
	}

	public void getList() {
		// The dialog stays up until doRefresh dismisses it, on success or failure.
		showProgressBarDialog();
		// 请求参数
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		service.getList("cyb_itemSaleSort_list", params, CybItemSaleSort.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 4 is the code filter() starts the filter screen with, and 100 is the code that screen
		// sets when confirmed; backing out gives neither pair, so the list stays as it was. A null
		// data intent throws inside the try and is only logged.
		if (requestCode == 4 && resultCode == 100) {
			try {
				startDate = (String) data.getSerializableExtra("startDate");
				endDate = (String) data.getSerializableExtra("endDate");
				banci = (String) data.getSerializableExtra("banci");
				arbType = (String) data.getSerializableExtra("arbType");
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("startDate", startDate));
				params.add(new BasicNameValuePair("endDate", endDate));
				params.add(new BasicNameValuePair("banci", banci));
				// The sort choice travels as sortType, not arbType.
				params.add(new BasicNameValuePair("sortType", arbType));
				service.getList("cyb_itemSaleSort_list", params, CybItemSaleSort.class);
			} catch (Exception e) {
				Log.e("e", "", e);
			}
		}
	}

	public void filter(View view) {
		Intent i = new Intent(this, CybItemSaleSortFilterActivity.class);
		startActivityForResult(i, 4);
	}

	public void refreshListView() {
		// These locals shadow the TextView fields of the same names; the this. prefix below is
		// what reaches the views.
		double sumSL_SALE = 0, // 销售数量
				sumJE_SALE = 0, // 销售金额
				sumSL_GIFT = 0, // 赠送数量
				sumJE_GIFT = 0, // 赠送金额
				sumJE_SHIJI = 0, // 实际金额
				sumJE_COST = 0, // 销售成本
				sumJE_DIS = 0, // 折扣优惠
				sumJE_LLUN = 0; // 毛利
		if (cybItemSaleSortList != null && cybItemSaleSortList.size() > 0) {
			for (int i = 0; i < cybItemSaleSortList.size(); i++) {
				CybItemSaleSort vo = cybItemSaleSortList.get(i);
				sumSL_SALE += vo.getSL_SALE();
				sumJE_SALE += vo.getJE_SALE();
				sumSL_GIFT += vo.getSL_GIFT();
				sumJE_GIFT += vo.getJE_GIFT();
				sumJE_SHIJI += vo.getJE_SHIJI();
				sumJE_COST += vo.getJE_COST();
				sumJE_DIS += vo.getJE_DIS();
				sumJE_LLUN += vo.getJE_LLUN();
			}
			this.sumSL_SALE.setText(NumUtil.numToStr(sumSL_SALE));
			this.sumJE_SALE.setText(NumUtil.numToStr(sumJE_SALE));
			this.sumSL_GIFT.setText(NumUtil.numToStr(sumSL_GIFT));
			this.sumJE_GIFT.setText(NumUtil.numToStr(sumJE_GIFT));
			this.sumJE_SHIJI.setText(NumUtil.numToStr(sumJE_SHIJI));
			this.sumJE_COST.setText(NumUtil.numToStr(sumJE_COST));
			this.sumJE_DIS.setText(NumUtil.numToStr(sumJE_DIS));
			this.sumJE_LLUN.setText(NumUtil.numToStr(sumJE_LLUN));
			this.sumJE_COST.setText(NumUtil.numToStr(sumJE_COST));
			// 毛利率
			String lv = String.format("%.2f", sumJE_SHIJI == 0 ? 0d : ((sumJE_LLUN - 0) / (sumJE_SHIJI - 0)) * 100);
			this.sumLv.setText(lv + "%");
		}

		CybItemSaleSortAdapter adapter = new CybItemSaleSortAdapter(this, cybItemSaleSortList);
		lv_kcusehp.setAdapter(adapter);

		// On an empty result all sums are still 0, and string concatenation of a double prints
		// 0.0, so the row reads 0.0 and the rate 0.0%.
		if (cybItemSaleSortList.size() == 0) { // 如果搜索下查询不到正确数据时显示
			this.sumSL_SALE.setText("" + sumSL_SALE);
			this.sumJE_SALE.setText("" + sumJE_SALE);
			this.sumSL_GIFT.setText("" + sumSL_GIFT);
			this.sumJE_GIFT.setText("" + sumJE_GIFT);
			this.sumJE_SHIJI.setText("" + sumJE_SHIJI);
			this.sumJE_COST.setText("" + sumJE_COST);
			this.sumJE_DIS.setText("" + sumJE_DIS);
			this.sumJE_LLUN.setText("" + sumJE_LLUN);
			this.sumJE_COST.setText("" + sumJE_COST);
			this.sumLv.setText(0.00 + "%");
			showToast("没有查询到符合条件的记录列表");
		}
	}

	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast("加载异常!" + message.getMsg());
		} else if (message.getRequestCode().equals("cyb_itemSaleSort_list")) {
			// The cast relies on getList having been given CybItemSaleSort.class as the element
			// type.
			cybItemSaleSortList = (List<CybItemSaleSort>) message.getData();
			refreshListView();
		}
	}
}
