/*
 * Shows a list one page at a time and keeps a paging footer (current page, total pages, record
 * count, previous/next buttons) that is added under a subclass's ListView. Subclasses supply the
 * search parameters, run the query in getList and redraw in refreshListView; server replies come
 * back through doRefresh, which sends them to doFailRefresh or doSuccessRefresh. Each loaded page
 * is cached by page number, so paging back to a page already seen reuses its list instead of
 * querying again. onCreateView must run before setListView or any footer setter, because it
 * creates the footer views they use.
 */
package com.alterel.framework.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.common.util.ListUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.Page.Page;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.entity.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 基础fragment类
 */
public abstract class PageFragment<T> extends BaseFragment implements Page {

	/** 分页信息 */
	private LinearLayout pageView;

	private TextView currentPage;
	private TextView totalPage;
	private TextView records;
	private Button perpage;
	private Button nextpage;
	private ListView listView;
	/** 分页记录列表 */
	private Map<String, List<T>> pageLists = new HashMap<String, List<T>>();
	private List<T> items = new ArrayList<T>();
	/**
	 * Restored from the saved Bundle as a string list; a non-empty value makes onCreateView redraw
	 * at once.
	 */
	private List mList = new ArrayList();
	/** 当前分页数 */
	private int current_page = 1;
	/** 记录数 */
	private int recordNum = 0;
	/** 总页数 */
	private int totalPageNum = 0;
	/** 请求参数 */
	private Map paramsMap = new HashMap();

	public void removeFooterView() {
		listView.removeFooterView(pageView);
	}

	/**
	 * Must be called after onCreateView, since pageView is only inflated there; it also starts a
	 * fresh first-page query.
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
		listView.addFooterView(pageView);
		getPageList(true);
	}

	public ListView getListView() {
		return listView;
	}

	private BroadcastReceiver mMyListIsDoneReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getContainsKey is the Bundle key under which a previous instance's list was saved.
		if(savedInstanceState!=null&&savedInstanceState.containsKey(getContainsKey())){
			mList=savedInstanceState.getStringArrayList(getContainsKey());
		}
		mMyListIsDoneReceiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent!=null){
					String sWhose=intent.getStringExtra("whose");
					if("CheckRecFragment".equals(sWhose)){
						
					}
				}
				
			}
		};
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with a null parent because it becomes a ListView footer rather than a child of
		// the container.
		pageView = (LinearLayout) inflater.inflate(R.layout.list_page, null);
		currentPage = (TextView) pageView.findViewById(R.id.current_page);
		totalPage = (TextView) pageView.findViewById(R.id.total_page);
		records = (TextView) pageView.findViewById(R.id.records);
		perpage = (Button) pageView.findViewById(R.id.perpage);
		nextpage = (Button) pageView.findViewById(R.id.nextpage);
		// 如果有查询到值,直接执行刷新
		if (!Validation.isEmptyList(mList)) {
			refreshListView();
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The buttons are found in onCreateView, so attaching listeners here relies on that having
		// run first.
		perpage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				perPage(null);
			}
		});
		nextpage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextPage(null);
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception from unregistering is swallowed so that destruction still completes.
		try {
			getActivity().unregisterReceiver(mMyListIsDoneReceiver);
		} catch (Exception e) {
		}
	}
	

	/**
	 * 刷新分页信息
	 */
	public void refreshPageInfo(int cur_page, int total_page, int records) {
		// Updates both the footer labels and the stored counters, so that paging and later
		// refreshPageInfo calls agree with what is shown.
		setCurrentPage(cur_page);
		this.current_page = cur_page;
		setTotalPage(total_page);
		setRecords(records);
		this.totalPageNum = total_page;
		this.recordNum = records;

	}
	/**
	 * 刷新分页信息
	 */
	public void refreshPageInfo(int total_page, int records) {
		
		// Leaves current_page unchanged and only updates the totals.
		setTotalPage(total_page);
		setRecords(records);
		this.totalPageNum = total_page;
		this.recordNum = records;
		
	}

	/**
	 * Redraws the footer from the stored counters without changing them.
	 */
	public void refreshPageInfo() {
		setCurrentPage(current_page);
		setTotalPage(totalPageNum);
		setRecords(recordNum);
	}

	/**
	 * 设置当前页
	 * 
	 * @param currentPage
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage.setText("第" + currentPage + "页");
	}

	/**
	 * 设置总页数
	 * 
	 * @param totalPage
	 */
	public void setTotalPage(int totalPage) {
		this.totalPage.setText("共" + totalPage + "页");
	}

	/**
	 * 设置总记录数
	 * 
	 * @param records
	 */
	public void setRecords(int records) {
		this.records.setText("共" + records + "条记录");
	}

	/**
	 * 清空分页信息
	 */
	public void clearPageInfo() {
		// Resets to page 1 with no cached pages; the footer labels are left as they are until the
		// next refreshPageInfo.
		pageLists.clear();
		items.clear();
		current_page = 1;
		recordNum = 0;
		totalPageNum = 0;
	}

	/**
	 * Redraws first, then queries; with clearPage true it takes fresh search parameters and drops
	 * the cache, otherwise it reuses the last parameters with the page already moved by nextPage
	 * or perPage.
	 */
	public void getPageList(boolean clearPage) {
		refreshListView();

		if (clearPage) {
			paramsMap = getSearchParamMap();
			clearPageInfo();
			getList(paramsMap);
		} else {
			getList(paramsMap);
		}
	}

	public void getCurrentPageList() {
		refreshListView();

		paramsMap = getSearchParamMap();
		// Adds the current page number to fresh search parameters, so the same page is fetched
		// again under the current criteria.
		paramsMap.put("current_page", getCurrentPage());
		getList(paramsMap);

	}

	/**
	 * Counts toward recordNum but does not touch the cached page list.
	 */
	public void addItem(T t) {
		this.items.add(t);
		recordNum++;
	}

	public void updateItem(T t) {

		try {
			ListUtil.updateItem(items, t);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public void removeItem(T t) {
		try {
			// recordNum drops by the count that ListUtil.deleteItem returns.
			int i = ListUtil.deleteItem(items, t);
			recordNum -= i;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取列表记录
	 * 
	 * @return
	 */
	public List<T> getItems() {
		return items;
	}

	/**
	 * 设置当前页列表
	 * 
	 * @param items
	 */
	public void setItems(List<T> items) {
		// Copies into the existing list so that any adapter holding that list sees the change; if
		// either list is null, the field is replaced by the argument instead.
		if (items != null && this.items != null) {
			this.items.clear();
			this.items.addAll(items);
		} else {
			this.items = items;
		}
	}

	/**
	 * 设置分页列表
	 * 
	 * @param pageIndex
	 *            页数
	 * @param list
	 *            记录
	 */
	@SuppressWarnings("unchecked")
	public void setPageList(int pageIndex, List list) {
		setItems(list);
		// The same list is both shown and cached; the items field gets a copy, so later edits
		// through addItem do not reach the cache.
		pageLists.put(pageIndex + "", list);
	}

	/**
	 * 设置当前页的分页列表
	 * 
	 * @param list
	 *            记录
	 */
	@SuppressWarnings("unchecked")
	public void setPageList(List list) {
		setItems(list);
		pageLists.put(current_page + "", list);
	}

	/**
	 * 下一页
	 */
	public void nextPage(View v) {

		// The page limit is read back from the footer label: "共5页" gives 5, so on page 5 the page
		// number stays at 5 and that page is reloaded from the cache.
		int next = getNumbers((String) totalPage.getText());
		if (current_page < next) {
			current_page++;
		}
		// An uncached page is queried with the previous parameters; a cached page is shown without
		// any network call.
		if (!isExistLists(current_page)) {
			getPageList(false);
		} else {
			setItems(pageLists.get(current_page + ""));
			refreshListView();
		}

	}

	/**
	 * 上一页
	 */
	public void perPage(View v) {
		// On page 1 the number stays at 1, and the cached first page is shown again.
		if (current_page > 1) {
			current_page--;
		}
		if (!isExistLists(current_page)) {
			getPageList(false);
		} else {
			setItems(pageLists.get(current_page + ""));
			refreshListView();
		}
	}

	/**
	 * 获取当前页
	 * 
	 * @return
	 */
	public int getCurrentPage() {
		return current_page;
	}

	/**
	 * 判断是否存在即分页数据
	 * 
	 * @param current_page
	 * @return
	 */
	private boolean isExistLists(int current_page) {
		if (pageLists.containsKey(current_page + "")) {
			return true;
		} else {

			return false;
		}
	}

	/**
	 * 获取字符串的数字，例如共几页
	 * 
	 */
	public int getNumbers(String content) {
		// Takes only the first run of digits: "共12页" gives 12, and text with no digits gives 0.
		Pattern pattern = Pattern.compile("\\d+");
		Matcher m = pattern.matcher(content);
		if (m.find()) {
			return Integer.parseInt(m.group(0));
		}
		return 0;
	}

	/**
	 * 刷新ListView
	 */
	public abstract void refreshListView();

	/**
	 * 获取查询参数
	 */
	public abstract Map getSearchParamMap();

	/**
	 * 
	 * 注意看网络请求 只支持 String
	 */
	public  List<String> getParamValues() {
		return null;
	}
	/**
	 * Subclasses run the query here; its result is expected to return through doRefresh.
	 */
	public abstract void getList(Map param);

	/**
	 * 获取当前用户信息
	 */
	@Override
	public UserInfo getUserInfo() {
		return ClientApplication.getUserInfo();
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		// A failed message shows its text as a toast; a successful one goes to doSuccessRefresh,
		// which does nothing unless a subclass overrides it.
		if (!msg.isSuccess()) {
			doFailRefresh(msg);
		} else {
			doSuccessRefresh(msg);
		}
	}

	/**
	 * 加载数据失败处理方法
	 * 
	 * @param msg
	 */
	@Override
	public void doFailRefresh(BaseMessage msg) {
		getParentActivity().showToast(msg.getMsg());
	}

	/**
	 * 加载成功数据处理方法
	 * 
	 * @param msg
	 */
	@Override
	public void doSuccessRefresh(BaseMessage msg) {

	}

	public int getRecordNum() {
		return recordNum;
	}

	public void setRecordNum(int recordNum) {
		this.recordNum = recordNum;
	}

	

}
