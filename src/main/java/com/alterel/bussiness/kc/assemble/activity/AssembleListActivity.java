/*
 * Lists assembly orders page by page and lets the user search, add, view or edit, and delete them.
 * Search, add and edit open other screens under distinct request codes, and onActivityResult
 * reloads the list when those screens return. Delete goes through the service, and doRefresh then
 * reports the outcome and reloads. The user's getKcIfCheck flag changes one column heading and
 * decides whether submitted or reviewed orders may be deleted.
 */
package com.alterel.bussiness.kc.assemble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.assemble.adapter.AssembleListAdapter;
import com.alterel.bussiness.kc.assemble.entity.KcAssem;
import com.alterel.bussiness.kc.assemble.service.AssembleServiceImpl;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组装单列表界面
 * 
 */
public class AssembleListActivity extends PageActivity{
	/**
	 * Intent extra key under which an order is handed to the update screen.
	 */
	public static String KCASSEM = "kcAssem";

	private ListView assembleLV;// 组装单
	private TextView statusTV;// 状态
	private AssembleServiceImpl assembleService;
	
	String startDate = "";
	String endDate = "";
	String hpName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_assemble_list);
		assembleService = new AssembleServiceImpl(this);
		
		assembleLV=(ListView)findViewById(R.id.lv_kcuse);
		// When the flag is "0", the status column heading is relabelled to the goods name.
		if ("0".equals(getUserInfo().getKcIfCheck())) {
			statusTV = (TextView)findViewById(R.id.statusTV);
			statusTV.setText("货品名称");
		}
		
		setListView(assembleLV);
	}

	/**
	 * 搜索
	 * 
	 * @param v
	 */
	public void search(View v) {
		startActivityForResult(new Intent(this, AssembleSearchActivity.class), 4);
	}
	
	/**
	 * 添加
	 * 
	 * @param v
	 */
	public void add(View v) {
		// Adding needs this permission key; without it, the user sees only a toast and no screen
		// opens.
		if (Rights.isGranted("/kc/kcKcAssem!input.action.add*")) {
			startActivityForResult(new Intent(this, AssembleUpdateActivity.class), 0);
		} else {
			showToast("您没有权限");
		}
	}
	
	/**
	 * 查看详细
	 * 
	 * @param kcAssem
	 */
	public void edit(KcAssem kcAssem) {
		Intent intent = new Intent(this, AssembleUpdateActivity.class);
		intent.putExtra(KCASSEM, kcAssem);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * 删除
	 * 
	 * @param kcAssem
	 */
	public void delete(KcAssem kcAssem) {
		// Deletion is refused only when the flag is "1" and the status is neither -1 nor 0. For
		// example, status 1 with flag "1" is refused, while any status with flag "0" goes ahead.
		// The status is concatenated into a string, so a null status becomes "null" and is refused
		// when the flag is "1".
		if ("1".equals(getUserInfo().getKcIfCheck())
				&& !"-1".equals(kcAssem.getStatus() + "")
				&& !"0".equals(kcAssem.getStatus() + "")) {
			showToast("【已提交】、【已审核】状态不允许删除!");
			return;
		}
		
		showProgressBarDialog("正在删除......");
		// getMId is converted with toString, so the order must carry an id here.
		assembleService.deleteAssemble(kcAssem.getMId().toString());
	}
	
	@Override
	public void refreshListView() {
		AssembleListAdapter adapter = new AssembleListAdapter(this, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Returning from the detail screen reloads whatever the result code is, unlike search,
		// which requires 100.
		case 1:// 从详细界面返回
			this.getPageList(true);
			break;
		case 4:// 搜索
			if (resultCode == 100) {
				startDate = (String) data.getSerializableExtra("startDate");
				endDate = (String) data.getSerializableExtra("endDate");
				hpName = (String) data.getSerializableExtra("hpName");
				this.getPageList(true);
			}
			break;
		// The "type" extra is used as a view id, with 1 as the default, and the date is written
		// only if that view exists in this layout.
		case 5:// 选择
			if (resultCode == 6) {
				TextView tv = (TextView) this.findViewById(data.getIntExtra(
						"type", 1));
				if (tv != null) {
					tv.setText(data.getStringExtra("date"));
				}
			}
			break;
		// Request code 0 comes from add and reloads unconditionally.
		case 0:// 保存
			this.getPageList(true);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			showToast("加载异常！" + msg.getMsg());
		} else {
			String requestCode = msg.getRequestCode();
			if (requestCode.equals(AssembleServiceImpl.ASSEMBLE_LIST)) {
				setPageList((List<KcAssem>) msg.getData());
				refreshListView();
				refreshPageInfo(msg.getTotalPage(), msg.getRecords());
			} else if (requestCode.equals("delete")) {
				showToast("删除成功！");
				getPageList(true);
			}  else if (requestCode.equals("update")) {
				showToast("删除成功！");
				getPageList(true);
			}
		}
	}
	
	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		map.put("hpName", hpName);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		return map;
	}
	
	public void getList(Map map){	
		showProgressBarDialog();
		String hpName = (String) map.get("hpName");
		String startDate = (String) map.get("startDate");
		String endDate = (String) map.get("endDate");
		
		assembleService.getAssembles(hpName, startDate, endDate);
	}
 }
