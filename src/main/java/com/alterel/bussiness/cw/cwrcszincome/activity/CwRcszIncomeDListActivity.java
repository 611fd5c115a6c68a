/*
 * Lists income detail rows page by page, lets the user filter them, and opens the income form for
 * a tapped row. Paging runs through the PageActivity hooks: getList fetches through
 * service.getDList using the three filter fields, and doRefresh fills the list from the reply
 * tagged cwRcszIncomeDetail_list. A tap in the list adapter calls input, and the
 * cwRcszIncome_input reply opens CwRcszIncomeAddActivity with request code 1. A search screen
 * opened with code 4 returns new filters, and either screen returning result 100 reloads from the
 * first page.
 */
package com.alterel.bussiness.cw.cwrcszincome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrcszfee.activity.CwRcszFeeDSearchActivity;
import com.alterel.bussiness.cw.cwrcszincome.adapter.CwRcszIncomeDListAdapter;
import com.alterel.bussiness.cw.cwrcszincome.entity.CwRcszIncome;
import com.alterel.bussiness.cw.cwrcszincome.entity.CwRcszIncomeD;
import com.alterel.bussiness.cw.cwrcszincome.service.CwServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 其他收入 明细
 * @ClassName CwRcszIncomeDListActivity
 */
public class CwRcszIncomeDListActivity extends PageActivity{
    /**
     * Holds the record that input sends and that the cwRcszIncome_input reply replaces; it starts
     * empty, so the first input call serialises a blank record plus the tapped row's mid.
     */
    private CwServiceImpl service = new CwServiceImpl(this);
    private CwRcszIncome cwRcszIncome = new CwRcszIncome();
    private CwRcszIncomeD selectCwRcszIncomeD;
    private TextView title;

    /**
     * Filter values stay empty until the search screen returns; both getList and getSearchParamMap
     * read them.
     */
    String fitemName = "";
	String startDate = "";
	String endDate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kccg_kccgorderd_list);
		title = (TextView) findViewById(R.id.title);
		title.setText("其他收入明细");
		setListView((ListView)findViewById(R.id.lv_kcusehp));
	}

	@Override
	public void doRefresh(BaseMessage message) {
		hideProgressDialog();
		if (!message.isSuccess()) {
			showToast("加载异常!" + message.getMsg());
			dismissProgressBarDialog();
		} else {
			if ("cwRcszIncomeDetail_list".equals(message.getRequestCode())) {
				dismissProgressBarDialog();
				setPageList((List) message.getData());
				refreshListView();
				refreshPageInfo(message.getTotalPage(), message.getRecords());
			} if("cwRcszIncome_input".equals(message.getRequestCode())) {
				dismissProgressBarDialog();
				cwRcszIncome = (CwRcszIncome) message.getData();
                // The loaded record goes to the add screen as an extra, and request code 1 routes
                // that screen's result back into onActivityResult.
                Intent intent = new Intent(this, CwRcszIncomeAddActivity.class);
                intent.putExtra("cwRcszIncome",cwRcszIncome);
                startActivityForResult(intent, 1);
            }
		}
	}
	
	@Override
	public void refreshListView() {
		CwRcszIncomeDListAdapter adapter = new CwRcszIncomeDListAdapter(this,
				getItems());
		getListView().setAdapter(adapter);
			refreshPageInfo();
	}

	public void search(View view) {
		startActivityForResult(new Intent(this, CwRcszFeeDSearchActivity.class), 4);
	}
	/**
	 * 录入其他收入项目明细
	 * @param cwRcszIncomeD
	 */
    public void input(CwRcszIncomeD cwRcszIncomeD) {
    	showProgressBarDialog();
        // ParamUtil builds the parameter list from the held record under the prefix cwRcszIncome,
        // and the tapped row's mid is appended to the same list.
        List<NameValuePair> params = ParamUtil.getParamList(cwRcszIncome, "cwRcszIncome");
        params.add(new BasicNameValuePair("mid",cwRcszIncomeD.getMid()));
        service.doMyExcute("cwRcszIncome_input", params, CwRcszIncome.class);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1 :
			// Only result 100 is acted on; any other result leaves the list as it is.
			if (resultCode == 100) {
				getPageList(true);
			}
			break;
			case 4 :
			if (resultCode == 100) {
				// The search screen returns the three filters as serializable extras, and they are
				// stored before the reload so that getList sends them.
				fitemName = (String) data.getSerializableExtra("fitemName");
				startDate = (String) data.getSerializableExtra("startDate");
				endDate = (String) data.getSerializableExtra("endDate");
				getPageList(true);
			}
			break;
		}
	}

	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		map.put("fitemName",fitemName);
		map.put("startDate",startDate);
		map.put("endDate",endDate);
		return map;
	}

	@Override
	public void getList(Map map) {
		showProgressBarDialog();
		service.getDList(fitemName, startDate, endDate);
	}
}
