/*
 * Lists processed receipt records page by page, with a totals bar, filtered by a status, a date
 * range, a name and a code held in the activity's fields. getList sends two service requests built
 * from the same filter: a page query and a sum query. doRefresh tells their answers apart by
 * request code. The search screen (request 4) replaces the filter and reloads, and the edit screen
 * (request 1) triggers a reload when it reports a change.
 */
package com.alterel.bussiness.cw.cwRecCharge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecCharge.adapter.CwRecCharSKFinishListAdapter;
import com.alterel.bussiness.cw.cwRecCharge.service.CwRecCharSKServiceImpl;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

//收款管理-已处理收款单列表
public class CwRecCharSKFinishListActivity extends BasePageActivity {

	private CwRecCharSKServiceImpl service = new CwRecCharSKServiceImpl(this);
	String status = "";
	/**
	 * Only handed to the search screen and read back from it; nothing else in this activity uses
	 * it.
	 */
	String dateSelect = "4";
	String startDate = DateFunc.getThisMothFirstDay();//本月第一天
	String endDate = DateFunc.getThisMothLastDay();//本月最后一天
	String wldwName = "";
	String chaCode="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_rec_czsk_char_sk_finish_list);
		ListView listView = (ListView) findViewById(R.id.cw_rec_char_sk_finish_lv_info);
		setListView(listView);
	}

	public void search(View view) {
		Intent intent = new Intent(CwRecCharSKFinishListActivity.this,
				CwRecCzskSearchActivity.class);
		intent.putExtra("status", status);
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);
		intent.putExtra("searchName", wldwName);
		intent.putExtra("searchCode", chaCode);
		intent.putExtra("dateSelect", dateSelect);
		// Request code 4 is matched in onActivityResult, which reads back the same six extra keys
		// the search screen returns.
		startActivityForResult(intent, 4);
	}

	public void edit(CwRecRec vo) {
		Intent intent = new Intent(Acitivity_This,
				CwRecCharSKFinishEditActivity.class);
		intent.putExtra("cwRecRec", vo);
		// Request code 1; a result of 100 from the edit screen reloads this list.
		startActivityForResult(intent, 1);
	}

	@Override
	public void getList() {
		showProgressBarDialog();
		CwRecRec cwRecRec = new CwRecRec();
		// A status that does not parse as an integer is sent as null. Example: "" gives null,
		// while "9" gives 9.
		cwRecRec.setStatus(Validation.isInteger(status) ? Integer.parseInt(status) : null);
		cwRecRec.setWldwName(wldwName);
		cwRecRec.setStartDateBase(startDate);
		cwRecRec.setEndDateBase(endDate);
		cwRecRec.setMcode(chaCode);
		// 获取查询结果
		service.getFinishSKList(cwRecRec, getCurrentPage());
		//获取汇总
		service.getSumJeSKFinish(cwRecRec);
	}

	@Override
	public void refreshListView() {
		CwRecCharSKFinishListAdapter adapter = new CwRecCharSKFinishListAdapter(
				this, getItems());
		// A new adapter is built on every refresh from the items of the current page.
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1://保存\提交\删除时刷新列表
			if (resultCode == 100) {
				getList();
				// Passing 100 on to this activity's own caller lets the screen that opened it
				// refresh as well.
				setResult(100, new Intent());
			}
			break;
		case 4://查询
			if (resultCode == 100) {
				status = (String) data.getSerializableExtra("status");	
				startDate = (String) data.getSerializableExtra("startDate");
				endDate = (String)data.getSerializableExtra("endDate");
				wldwName = (String) data.getSerializableExtra("searchName");
				chaCode = (String) data.getSerializableExtra("searchCode");
				dateSelect = (String)data.getSerializableExtra("dateSelect");
				// Paging state is cleared before the reload so the new filter is not applied to
				// the old page position; this is skipped while no list has loaded yet.
				if (getItems() != null) clearPageInfo();
				getList();
			}
			break;
		default:
			break;
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage message) {
		// The failure path and both success branches dismiss the progress bar that getList showed.
		hideProgressDialog();
		if (!message.isSuccess()) {
			showToast(message.getMsg());
			dismissProgressBarDialog();
		} else {
			if ("cwreccharsk_finish_list".equals(message.getRequestCode())) {
				dismissProgressBarDialog();
				//获取数据信息
				List<CwRecRec> list = (List<CwRecRec>) message.getData();
				setPageList(list);
				//刷新列表
				refreshListView();
				//刷新分页
				refreshPageInfo(message.getTotalPage(), message.getRecords());
			}else if("cwreccharsk_finish_sum".equals(message.getRequestCode())){
				dismissProgressBarDialog();
				//获取汇总
				try {
					List<CwRecRec> list = (List<CwRecRec>) message.getData();
					// Only the first row of the sum result is read; an empty list leaves the
					// totals text as it was.
					if(!Validation.isEmptyList(list)){
						CwRecRec cwRecRec = list.get(0);
						//合计折前金额
						TextView tv_sum_jeDis = (TextView) findViewById(R.id.tv_sum_jeDis);
						tv_sum_jeDis.setText("￥" + NumUtil.numToForMatStr(cwRecRec.getJeDisJob(), "#,###.##"));
						//合计实交金额
						TextView tv_sum_jeAccount = (TextView) findViewById(R.id.tv_sum_jeAccount);
						tv_sum_jeAccount.setText("￥" + NumUtil.numToForMatStr(cwRecRec.getJeAccount(), "#,###.##"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
