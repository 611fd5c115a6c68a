/*
 * Shows per-user sales performance with column totals. onCreate binds the views and fires an
 * unfiltered request. Results arrive through doRefresh, which stores the list and calls
 * refreshListView to sum the amount columns and rebuild the adapter. filter opens the filter
 * screen with request code 4, and onActivityResult reruns the same request with the returned
 * criteria. deatilVoid opens the detail screen, passing the chosen record and the current
 * sortType.
 */
package com.alterel.bussiness.reception.cybusersale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cybusersale.adapter.CybUserSaleAdapter;
import com.alterel.bussiness.reception.cybusersale.entity.CybUserSale;
import com.alterel.bussiness.reception.cybusersale.service.CybUserSaleService;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CybUserSaleActivity extends BaseActivity{
	
	private ListView lv_kcusehp;
	private TextView sumJE_SALE;
	private TextView sumJE_GIFT;
	private TextView sumJE_DIS;
	private TextView sumJE_SHIJI;
	private CybUserSaleService service = new CybUserSaleService(this);
	
	private String startDate;
	private String endDate;
	/**
	 * Holds the sort type returned by the filter screen; it is null until a filter has been
	 * applied, and it is forwarded to the detail screen.
	 */
	private String sortType;
	private String userName;
	private CybUserSale cybUserSaleVo;
	private List<CybUserSale> cybUserSaleList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reception_cybusersale_list);
		lv_kcusehp = (ListView)findViewById(R.id.lv_kcusehp);
		sumJE_SALE = (TextView)findViewById(R.id.sumJE_SALE);
		sumJE_GIFT = (TextView)findViewById(R.id.sumJE_GIFT);
		sumJE_DIS = (TextView)findViewById(R.id.sumJE_DIS);
		sumJE_SHIJI = (TextView)findViewById(R.id.sumJE_SHIJI);
		getList();
	}
	
	/**
	 * 
	 * 功能说明:获取下单人业绩缺省记录列表数据
	 */
	public void getList(){
		// The dialog opened here is closed in doRefresh whether the request succeeds or fails.
		showProgressBarDialog();
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// The first load sends no parameters at all, unlike the filtered reload, which also adds
		// arb=yes.
		service.getList("cyb_UserSale_list", paramList, CybUserSale.class);
	}
	
	/**
	 * 
	 * 功能说明: 筛选回调，按返回的 startDate 开始日期、endDate 结束日期、sortType 类型、userName 重新查询，arb 为 yes
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a reply from the filter screen (request code 4) with its confirm code 100 triggers
		// a reload; any other result leaves the list as it is.
		if(requestCode == 4 && resultCode == 100) {
			try{
				startDate =  (String)data.getSerializableExtra("startDate");
				endDate = (String)data.getSerializableExtra("endDate");
				sortType = (String)data.getSerializableExtra("sortType");
				userName = (String)data.getSerializableExtra("userName");
				
				List<NameValuePair> paramList = new ArrayList<NameValuePair>();
				paramList.add(new BasicNameValuePair("startDate",startDate));
				paramList.add(new BasicNameValuePair("endDate", endDate));
				paramList.add(new BasicNameValuePair("sortType", sortType));
				// The user name typed in the filter goes to the server under the key serviceName.
				paramList.add(new BasicNameValuePair("serviceName", userName));
				paramList.add(new BasicNameValuePair("arb","yes"));
				service.getList("cyb_UserSale_list", paramList, CybUserSale.class);
			} catch (Exception e) { 
		          Log.e("e","",e);
		     } 
		}
	}
	
	/**
	 * 
	 * 功能说明: 筛选
	 */
	public void filter(View view) {
		Intent intent = new Intent(this,CybUserSaleFilterActivity.class);
		startActivityForResult(intent, 4);
	}
	
	/**
	 * 
	 * 功能说明: 详细
	 */
	public void deatilVoid(CybUserSale cybUserSaleVo) {
		this.cybUserSaleVo = cybUserSaleVo;
		Intent intent = new Intent(this,CybUserSaleDeatilActivity.class);
		intent.putExtra("cybUserSaleVo",cybUserSaleVo);
		intent.putExtra("sortType",sortType);
		startActivity(intent);
	}
	
	/**
	 * 
	 * 功能说明: 更新listview列表
	 */
	public void refreshListView(){
		double sumJE_SALEs = 0;
		double sumJE_GIFTs = 0;
		double sumJE_SHIJIs = 0;
		double sumJE_DISs = 0;
		// Sums the four amount columns across every row. For example, sales of 100.5 and 200 give
		// 300.5, which NumUtil formats for the footer.
		if (cybUserSaleList != null && cybUserSaleList.size() > 0) {
			for (int i = 0; i < cybUserSaleList.size(); i++) {
				CybUserSale cybUserSaleVo = cybUserSaleList.get(i);
				sumJE_SALEs = sumJE_SALEs + cybUserSaleVo.getJE_SALE();
				sumJE_GIFTs = sumJE_GIFTs + cybUserSaleVo.getJE_GIFT();
				sumJE_SHIJIs = sumJE_SHIJIs + cybUserSaleVo.getJE_SHIJI();
				sumJE_DISs = sumJE_DISs + cybUserSaleVo.getJE_DIS();
			}
			sumJE_SALE.setText(NumUtil.numToStr(sumJE_SALEs));
			sumJE_GIFT.setText(NumUtil.numToStr(sumJE_GIFTs));
			sumJE_SHIJI.setText(NumUtil.numToStr(sumJE_SHIJIs));
			sumJE_DIS.setText(NumUtil.numToStr(sumJE_DISs));
		}
		// A new adapter is set on each reply, so the rows shown are those of the latest result.
		CybUserSaleAdapter cybUserSaleAdapter = new CybUserSaleAdapter(this, cybUserSaleList);
		lv_kcusehp.setAdapter(cybUserSaleAdapter);
		
		// An empty result writes the zero totals through plain string concatenation, so each
		// footer shows 0.0, and the user is told that nothing matched.
		if (cybUserSaleList.size() == 0) {
			sumJE_SALE.setText(sumJE_SALEs+"");
			sumJE_GIFT.setText(sumJE_GIFTs+"");
			sumJE_SHIJI.setText(sumJE_SHIJIs+"");
			sumJE_DIS.setText(sumJE_DISs+"");
			showToast("没有查询到符合条件的记录列表");
		}
	}
	
	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast("加载异常!" + message.getMsg());
		} else {
			if (message.getRequestCode().equals("cyb_UserSale_list")) {
				cybUserSaleList = (List<CybUserSale>) message.getData();
				refreshListView();
			}
		}
	}
}
