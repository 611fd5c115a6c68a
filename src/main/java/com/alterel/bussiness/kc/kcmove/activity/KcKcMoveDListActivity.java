/*
 * Shows transfer lines ten per page through PageActivity. The search criteria returned by
 * KcCommonSearchActivity are stored in fields, and getSearchParamMap passes them to getList.
 * Tapping a line looks up its parent transfer by move code, and the reply opens
 * KcKcMoveUpdateActivity for that transfer.
 */
package com.alterel.bussiness.kc.kcmove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcmove.adapter.KcKcMoveDListAdapter;
import com.alterel.bussiness.kc.kcmove.entity.KcKcMove;
import com.alterel.bussiness.kc.kcmove.entity.KcKcMoveD;
import com.alterel.bussiness.kc.kcmove.service.KcMoveService;
import com.alterel.bussiness.kc.kcuse.activity.KcCommonSearchActivity;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 调拨单明细列表
 */
public class KcKcMoveDListActivity extends PageActivity implements View.OnClickListener{
	/**
	 * Used as the page size for the line list and also as the result limit for the transfer lookup
	 * on item click.
	 */
	public final static int ITEMS_PER_PAGE = 10;
	private KcMoveService kcMoveService = new KcMoveService(Acitivity_This);
	private ListView kcMoveDLV;
	private String hpName;
	private String startDateBase;
	private String endDateBase;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcmove_kckcmoved_list);
		kcMoveDLV = (ListView)findViewById(R.id.lv_kcmoved);
		setListView(kcMoveDLV);
	}
	
	@Override
	public void onClick(View v){}
	
	/**
	 * The keys must match the ones getList reads. The fields stay null until a search returns, so
	 * the first load sends null criteria.
	 */
	@Override
	public Map getSearchParamMap()
	{
		Map param = new HashMap();
		param.put("hpName", hpName);
		param.put("startDate", startDateBase);
		param.put("endDate", endDateBase);
		return param;
	}
	
	@Override
	public void getList(Map param)
	{
		showProgressBarDialog();
		String hpName = (String) param.get("hpName");
		String startDate = (String) param.get("startDate");
		String endDate = (String) param.get("endDate");
		kcMoveService.requestSearchKcKcMoveDList(hpName, startDate, endDate,
				getCurrentPage(), ITEMS_PER_PAGE);
	}
	
	/**
	 * "kcmoved_list" fills the current page and its totals; "kcmove_list" answers an item click,
	 * where the first transfer found is opened and an empty result shows a toast.
	 */
	@Override
	public void doRefresh(BaseMessage message)
	{
		dismissProgressBarDialog();
		if (!message.isSuccess())
		{
			showToast("加载异常！" + message.getMsg());
		}else {
			String requestCode = message.getRequestCode();
			if (requestCode.equals("kcmoved_list")){
				List<KcKcMoveD> list = (List<KcKcMoveD>) message.getData();
				setPageList(list);
				refreshListView();
				refreshPageInfo(message.getTotalPage(), message.getRecords());
			} else if(requestCode.equals("kcmove_list")){
				List<KcKcMove> list = (List<KcKcMove>) message.getData();
				if(list==null||list.size()==0){
					showToast("很抱歉，查询失败！");
					return;
				}
				edit(list.get(0));
			}
		}
	}
	@Override
	public void refreshListView()
	{
		KcKcMoveDListAdapter listViewAdapter = new KcKcMoveDListAdapter(Acitivity_This, getItems());
		getListView().setAdapter(listViewAdapter);
		// 设置选中监听
		getListView().setOnItemClickListener(new LVOnItemClickListener());
		refreshPageInfo();
	}

	/**
	 * listView 点击事件
	 *
	 */
	class LVOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only the move code is used to find the transfer; the other filters are null and the
			// page is 0.
			KcKcMoveD kcMoveDd = (KcKcMoveD) parent.getItemAtPosition(position);
			showProgressBarDialog("正在查询该单信息！请稍候···");
			kcMoveService.requestSearchKcKcMoveList(kcMoveDd.getMoveCode(),null, null, null,0,ITEMS_PER_PAGE);
		}
	}
	 /**
	  * 点击搜索事件
	  * @param v
	  */
	 public void tosearch(View v){
		Intent intent = new Intent(KcKcMoveDListActivity.this,KcCommonSearchActivity.class);
		intent.putExtra("addClass", KcKcMoveUpdateActivity.class);
		intent.putExtra("searchTitle", "查询调拨单明细");
		startActivityForResult(intent, 4);
	}
	
	/**
	 * Opened with request code 1, which onActivityResult ignores.
	 */
	public void edit(KcKcMove kcKcMove){
		Intent intent = new Intent(Acitivity_This,KcKcMoveUpdateActivity.class);
		intent.putExtra("KcKcMove", kcKcMove);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case 4:
			if (resultCode == 4)
			{
				// The goods name comes back as "searchCode", and the dates as
				// "searchStartDataBase" and "searchEndDataBase".
				hpName = data.getStringExtra("searchCode");
				startDateBase = data.getStringExtra("searchStartDataBase");
				endDateBase = data.getStringExtra("searchEndDataBase");
				// Reloads the list with the new criteria.
				getPageList(true);
			}
			break;
		default:
			break;
		}
	}
	
}
