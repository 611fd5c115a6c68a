/*
 * Paginated list of booking bills, filtered by a SearchBookVo that starts as today's date range
 * with status 0 and is replaced by whatever CyBookBillSearchActivity returns. Queries go through
 * CybookServiceImpl under QUERY, and doRefresh hands the page to the paging base class and, while
 * firstTime is not "false", reads msid and msName from the reply message. Add, edit and delete
 * first check the account's rights; add and edit open CybookBillEditActivity for a result, and
 * delete removes the row only after the server replies. When the ISSELECT extra is YES, that flag
 * goes to the adapter, and selectObj sends a chosen bill back to the caller.
 */
package com.alterel.bussiness.cybook.cybookbill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cybook.cybookbill.adapter.CybookBillListAdapter;
import com.alterel.bussiness.cybook.cybookbill.entity.CybookBill;
import com.alterel.bussiness.cybook.cybookbill.entity.SearchBookVo;
import com.alterel.bussiness.cybook.cybookbill.service.CybookServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 预约单管理
 * 
 */
public class CybookBillListActivity extends BasePageActivity {

	protected static final String TAG = "CybookBillListActivity";// 本类名
	// =================================================================================
	private SearchBookVo searchVo;
	/**
	 * Bill waiting on a delete reply; doRefresh removes it and then clears it.
	 */
	private CybookBill selectObj;
	protected static final int TABLAYOUT = R.layout.cybook_cybookbill_cybookbill_list;
	protected static final int TABLISTVIEW = R.id.item_lv_info;
	// ============================delete===================================================
	/**
	 * 根据id删除对象
	 */
	protected static final String DELETE = "cybookbill_delete";
	// ============================query===================================================
	/**
	 * 请求list参数
	 */
	protected static final String QUERY = "cybookbill_list";
	// ============================VOINFO===================================================
	/**
	 * intent传值参数
	 */
	public static final String VOINFO = "voInfo";// intent传值参数
	public static final String PKID = "pkId";// intent传值参数
	public static final String ISSELECT = "ISSELECT";// intent传值参数
	public static final String YES = "YES";
	// =================================================================================
	private CybookServiceImpl service = new CybookServiceImpl(this);
	/**
	 * True only when the ISSELECT extra is exactly "YES"; passed to each adapter built by
	 * refreshListView.
	 */
	private boolean selected;
	/**
	 * Result code for a picked bill, apart from the 100 that the edit and search screens send back
	 * here.
	 */
	public static final int SELECTITEMSUSESS = 1099;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The flag is read ahead of super.onCreate, so it is already set before any base-class
		// setup runs.
		String select = (String) this.getIntent().getSerializableExtra(
				ISSELECT);
		selected = YES.equals(select);
		super.onCreate(savedInstanceState);
		// 初始化数据
		setContentView(TABLAYOUT);
		// Default filter: both dates today and status "0" (新建); msid stays unset until a query
		// reply fills it.
		searchVo = new SearchBookVo();
		searchVo.setDateBegin(DateFunc.getNowString());
		searchVo.setDateEnd(DateFunc.getNowString());
		searchVo.setStatus("0");
		searchVo.setStatusName("新建");
		setListView((ListView) findViewById(TABLISTVIEW));
		setGrandtedRight();
	}

	/**
	 * 设置权限
	 */
	protected void setGrandtedRight() {
		// 添加
		if (!Rights.isGranted("/cybook/cybookBill!input.action.add*"))// 账号操作权限
		{
			// Hiding the button only affects the screen; add checks the same right again.
			findViewById(R.id.btn_add).setVisibility(View.GONE);
		}
	}

	/**
	 * 返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		try {
			if (requestCode == 0) {// 返回新增结果
				if (resultCode != 100) {
					return;// 失败
				}
				CybookBill obj = (CybookBill) data
						.getSerializableExtra(VOINFO);
				// New and edited bills are merged into the loaded page through the paging base
				// class instead of being fetched again.
				addItem(obj);
				refreshListView();
			} else if (requestCode == 1) {// 返回编辑结果
				if (resultCode != 100) {
					return;// 失败
				}
				CybookBill obj = (CybookBill) data
						.getSerializableExtra(VOINFO);
				updateItem(obj);
				refreshListView();
			} else if (requestCode == 4) {// 返回查询结果
				if (resultCode != 100) {
					return;// 失败
				}
				SearchBookVo v = (SearchBookVo) data
						.getSerializableExtra("searchVo");
				// The returned filter replaces searchVo and starts a fresh query.
				excuteSearchVo(v);
			} else if (requestCode == 3) {
				if (resultCode != 100) {
					return;// 失败
				}
				// Request 3 only redraws the current page, with no new query.
				refreshListView();
			}

		} catch (Exception e) {
			Log.e(TAG, "", e);
		}
	}

	/**
	 * 删除
	 * 
	 * @param voInfo
	 */
	public void delete(final CybookBill voInfo) {
		// 判断权限
		if (!Rights.isGranted("/cybook/cybookBill!delete.action*"))// 账号操作权限
		{
			showToast("对不起,您没有该操作的权限!");
			return;
		}
		// 已确定或完成状态不允许删除
		if (voInfo.getStatus() == 1 || voInfo.getStatus() == 2) {
			showToast("【确认】、【完成】状态不允许删除！");
			return;
		}
		selectObj = voInfo;
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {

			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				// ----------
				showProgressBarDialog();
				// The whole bill is turned into request parameters for the delete call.
				List<NameValuePair> list = ParamUtil.getParamList(voInfo, null);
				service.doMyExcute(DELETE, list, CybookBill.class);
				// ----------
			}
		});
	}

	/**
	 * 编辑
	 * 
	 * @param selectObj
	 */
	public void edit(final CybookBill selectObj) {
		// 判断权限
		if (!Rights.isGranted("/cybook/cybookBill!update.action*"))// 账号操作权限
		{
			showToast("对不起,您没有该操作的权限!");
			return;
		}
		this.selectObj = selectObj;
		Intent intent = new Intent(this, CybookBillEditActivity.class);
		intent.putExtra(VOINFO, selectObj);
		startActivityForResult(intent, 1);// 返回编辑
	}

	/**
	 * 新增
	 * 
	 * @param v
	 */
	public void add(View v) {
		// 判断权限
		if (!Rights.isGranted("/cybook/cybookBill!input.action.add*"))// 账号操作权限
		{
			showToast("对不起,您没有该操作的权限!");
			return;
		}
		Intent intent = new Intent(this, CybookBillEditActivity.class);
		startActivityForResult(intent, 0);// 返回新增
	}

	/**
	 * 查询
	 * 
	 * @param v
	 */
	public void search(View v) {
		Intent intent = new Intent(this, CyBookBillSearchActivity.class);
		intent.putExtra("searchVo", searchVo);
		startActivityForResult(intent, 4);// 返回查询结果
	}

	public void excuteSearchVo(SearchBookVo v) {
		this.searchVo = v;
		// Paging state is cleared only if a page has already been loaded, before querying with the
		// new filter.
		if (getItems() != null) clearPageInfo();
		// 查询
		this.getList();
	}

	/**
	 * 请求查询所有对象
	 */
	@Override
	public void getList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("current_page",
				getCurrentPage() + ""));
		// Each page holds 10 bills.
		list.add(new BasicNameValuePair("items_per_page", "10"));
		// The search name is sent to the server as bookcode.
		list.add(new BasicNameValuePair("bookcode", searchVo.getName()));
		list.add(new BasicNameValuePair("status", searchVo.getStatus()));// 默认为0，新建状态
		// When Validation.isEmpty reports the msid empty, an empty string is sent in its place.
		String msid = Validation.isEmpty(searchVo.getMsid()) ? "" : searchVo
				.getMsid();
		list.add(new BasicNameValuePair("msid", msid));
		list.add(new BasicNameValuePair("startDateBase", searchVo
				.getDateBegin()));
		list.add(new BasicNameValuePair("endDateBase", searchVo.getDateEnd()));
		// doRefresh checks this same firstTime value to decide whether to read msid from the
		// reply.
		list.add(new BasicNameValuePair("firstTime", searchVo.getFirstTime()));// 首次查询没有默认市别
		// 显示进度
		showProgressBarDialog();
		service.doMyExcute(QUERY, list, CybookBill.class);
	}

	/**
	 * 更新显示list
	 */
	@Override
	public void refreshListView() {
		CybookBillListAdapter adapter = new CybookBillListAdapter(this,
				getItems(), this.selected);
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	/**
	 * 重载刷新
	 */
	@Override
	public void doRefresh(BaseMessage message) {
		// 隐藏进度
		hideProgressDialog();
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast("加载异常!\n" + message.getMsg());
		} else {
			// 成功
			String requestCode = message.getRequestCode();
			if (QUERY.equals(requestCode)) {// 请求list
				@SuppressWarnings({ "unchecked" })
				List<CybookBill> list = (List<CybookBill>) message.getData();
				setPageList(list);
				refreshListView();
				// refreshListView has already called the no-argument refreshPageInfo; this call
				// then applies the server's page and record totals.
				refreshPageInfo(message.getTotalPage(), message.getRecords());// 设置分页
				// Any exception while reading the message here is dropped, so the page already
				// loaded stays shown.
				try {
					String b = searchVo.getFirstTime();
					// Any firstTime other than "false" in any letter case, null included, counts
					// as a first query.
					if (!"false".equalsIgnoreCase(b)) {
						// 保存市别信息
						String[] msInfo = message.getMsg().split("@_@");
						if (msInfo.length > 1) {
							searchVo.setMsid(msInfo[0]);
							searchVo.setMsName(msInfo[1]);
						}

						// The empty-result toast appears only on a first query.
						if (list.size() <= 0)
							showToast("查无当前市别的预订单!");
					}
				} catch (Exception e) {
				}
			} else if (DELETE.equals(requestCode)) {// 删除
				try {
					// removeItem belongs to the paging base class and is given the bill stored by
					// delete.
					removeItem(selectObj);
					refreshListView();
					showToast("删除成功!");
					selectObj = null;
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Returns the chosen bill to the caller under SELECTITEMSUSESS and closes this screen at once.
	 */
	public void selectObj(CybookBill obj) {
		Intent intent = new Intent();
		intent.putExtra(VOINFO, obj);
		setResult(SELECTITEMSUSESS, intent);// 成功传回
		finish();
	}
}
