/*
 * Shows the paged list of purchase-return orders and handles adding, editing, deleting and
 * filtering them. getList sends the four filter fields through CGServiceImpl. doRefresh handles
 * the kcCgPb_list reply by refilling the adapter and the kcCgPb_delete reply by dropping the
 * removed row and calling getPageList(true). Child screens are opened with request codes 0 (add),
 * 1 (edit) and 4 (search), and onActivityResult acts only on result code 100. selectKcCgPb carries
 * the order being deleted from delete to the reply in doRefresh.
 */
package com.alterel.bussiness.kc.kccg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccg.adapter.KcCgPbListAdapter;
import com.alterel.bussiness.kc.kccg.entity.KcCgPb;
import com.alterel.bussiness.kc.kccg.service.CGServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcCgPbListActivity extends PageActivity {

	private CGServiceImpl service = new CGServiceImpl(this);
	private TextView title;
	private KcCgPb selectKcCgPb;
	
	String status = "";
	String startDate = "";
	String endDate = "";
	String wldwName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kccg_kccgorder_list);
		setListView((ListView) findViewById(R.id.kcbaseorder_lv_info));
		title = (TextView) findViewById(R.id.title);
		// When the user's kcIfCheck is "0" the status column is hidden, and delete likewise skips
		// the status rule in that case.
		if("0".equals(getUserInfo().getKcIfCheck())){
			findViewById(R.id.statusTV).setVisibility(View.GONE);
		}
		title.setText("采购退货");
	}

	/**
	 * 删除
	 * 
	 * @param voInfo
	 */
	public void delete(final KcCgPb voInfo) {
		selectKcCgPb = voInfo;
		final String kcIfCheck = getUserInfo().getKcIfCheck();
		//已提交 已审核的，不能删除
		if("1".equals(kcIfCheck) && !"-1".equals(voInfo.getStatus()+"") && !"0".equals(voInfo.getStatus()+"")){
			showToast("【已提交】、【已审核】状态不允许删除!");
			return;
		}
		showMyConfirmDialog("提示", "您确定删除吗？",
				new ConfirmDialog.DialogClickListener() {

					@Override
					public void clickOk(ConfirmDialog confirmDialog) {
						
						confirmDialog.dismiss();
						// Parameters come from the order with no prefix and pbid is added
						// explicitly; kcIfCheck is sent only when it is "0", and a null pbid
						// throws at toString().
						List<NameValuePair> params = ParamUtil.getParamList(
								voInfo, null);
						params.add(new BasicNameValuePair("pbid", voInfo
								.getPbid().toString()));
						if("0".equals(kcIfCheck)){
							params.add(new BasicNameValuePair("kcIfCheck", "0"));
						}
						service.doMyExcute("kcCgPb_delete", params,
								KcCgPb.class);
					}
				});
	}

	/**
	 * 编辑
	 * 
	 * @param kcCgPb
	 */
	public void edit(KcCgPb kcCgPb) {
		selectKcCgPb = kcCgPb;
		Intent intent = new Intent(this, KcCgPbAddActivity.class);
		intent.putExtra("kcCgPb", kcCgPb);
		startActivityForResult(intent, 1);
	}

	/**
	 * 添加采购退货单
	 * 
	 * @param view
	 */
	public void add(View view) {
		// The rights key is checked before the add screen opens; request code 0 routes its result
		// to case 0 of onActivityResult.
		if(Rights.isGranted("/kc/kcCgPb!input.action.add*")){	
			Intent intent = new Intent(this, KcCgPbAddActivity.class);
			startActivityForResult(intent, 0);
		}else{
			showToast("您没有权限");
		}
	}

	@Override
	public void doRefresh(BaseMessage baseMessage) {
		hideProgressDialog();
		if (!baseMessage.isSuccess()) {
			showToast("加载异常!" + baseMessage.getMsg());
			dismissProgressBarDialog();
		} else {

			if ("kcCgPb_list".equals(baseMessage.getRequestCode())) {
				dismissProgressBarDialog();
				setPageList((List) baseMessage.getData());
				refreshListView();
				refreshPageInfo(baseMessage.getTotalPage(),baseMessage.getRecords());
			}
			if ("kcCgPb_delete".equals(baseMessage.getRequestCode())) {
				// 如果传递了selectKcCgPb信息 则证明当前操作为 删除 重新删数据 刷新
				// 通过selectKcCgPb作为判断执行的标准 把该标准置为空
				try {
					// The row is removed and the list redrawn before getPageList(true) is called,
					// and selectKcCgPb is cleared only if every step succeeds; an exception here
					// leaves it set and shows no message.
					removeItem(selectKcCgPb);
					refreshListView();
					showToast("删除成功");
					getPageList(true);
					selectKcCgPb = null;
				} catch (Exception e) {

				}
			}
		}
	}

	@Override
	public void refreshListView() {
		KcCgPbListAdapter adapter = new KcCgPbListAdapter(this,
				getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	/**
	 * 查询
	 * 
	 * @param view
	 */
	public void search(View view) {
		Intent intent = new Intent(this,
				KcCgSearchActivity.class);
		startActivityForResult(intent, 4);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any exception, for instance a missing kcCgPb extra leaving rst null, is logged and the
		// result is otherwise dropped.
		try {
			switch (requestCode) {
			case 0:
				if (resultCode == 100) {
					KcCgPb rst = (KcCgPb) data
							.getSerializableExtra("kcCgPb");
					// A returned order with a pbid is added to the local items before
					// getPageList(true); without a pbid only getPageList(true) runs.
					if (!Validation.isEmpty(rst.getPbid())) {
						addItem(rst);
					}
					getPageList(true);
					refreshListView();
				}
				break;
			case 1:
				if (resultCode == 100) {
					KcCgPb rst = (KcCgPb) data
							.getSerializableExtra("kcCgPb");

					// An edited order that has a pbid replaces its row in place without a request;
					// otherwise getPageList(true) is called.
					if (!Validation.isEmpty(rst.getPbid())) {
						updateItem(rst);
						refreshListView();
					} else {
						getPageList(true); // 更新后的分页
					}
				}
				break;
			case 4:
				if (resultCode == 100) {
					status = (String) data.getSerializableExtra("status");
					startDate = (String) data.getSerializableExtra("startDate");
					endDate = (String) data.getSerializableExtra("endDate");
					wldwName = (String) data.getSerializableExtra("wldwName");
					getPageList(true); // 搜索后的分页
				}
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}

	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		map.put("status", status);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("wldwName", wldwName);
		return map;
	}

	@Override
	public void getList(Map params) {
		showProgressBarDialog();
		service.getList("kcCgPb_list", status, 
				startDate, endDate, wldwName, KcCgPb.class);
	}

}
