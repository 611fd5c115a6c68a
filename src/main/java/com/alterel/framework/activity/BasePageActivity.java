/*
 * Abstract paged-list screen: a subclass supplies getList to fetch a page and refreshListView to
 * redraw it, and reports results back through setPageList and refreshPageInfo. onCreate inflates a
 * footer of three page labels, and setListView attaches that footer and triggers the first
 * getList, so it must run after onCreate. Fetched pages are cached by page number, and perPage,
 * nextPage and horizontal swipes move current_page and then either reuse a cached page or call
 * getList again. The total-page label text is the only bound nextPage reads, so setTotalPage or
 * refreshPageInfo must run before paging forward works.
 */
package com.alterel.framework.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.common.util.ListUtil;
import com.alterel.framework.application.ClientApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * 分页列表Activity基类
 *
 */
public abstract class BasePageActivity<T> extends BaseActivity{
	
	/**
	 * Assigned at the end of onCreate, so it is null until then.
	 */
	public Logger log;
	/**
	 * 提交到所在活动参数的name，value对，不为null
	 */
	private Map<String,String> paramMap = new HashMap<String,String>();
	/**
	 * 参数值是否改变
	 */
	private boolean isParamChange = false;
	/**
	 * Starts at 1; perPage, nextPage, clearPageInfo and the three-argument refreshPageInfo change
	 * it.
	 */
	private int current_page = 1;
	/**
	 * Total record count; addItem and removeItem adjust it here, but the label only shows the new
	 * value after refreshPageInfo().
	 */
	private int recordNum = 0;
	private int totalPageNum = 0;
	private ListView listView;
	/**
	 * Starts null, so setItems or setPageList must run before addItem or clearPageInfo.
	 * setPageList stores the same object in pageLists, so edits through addItem also change the
	 * cached page.
	 */
	private List<T> items;
	/**
	 * 用来判断是否含有当前页的数据
	 */
	private Map<String,List<T>> pageLists = new HashMap<String,List<T>>();
	
	private LinearLayout pageView;
	private TextView currentPage;
	private TextView totalPage;
	private TextView records;
	private GestureDetector mDetector;
	
	/**
	 * Points of the last ACTION_DOWN and ACTION_UP, kept across events so dispatchTouchEvent can
	 * measure a finished swipe.
	 */
	private float startX = 0;
	private float endX = 0;
	private float startY = 0;
	private float endY = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater=LayoutInflater.from(Acitivity_This);
		pageView = (LinearLayout)inflater.inflate(R.layout.list_page, null);
		
		currentPage = (TextView)pageView.findViewById(R.id.current_page);
		totalPage = (TextView)pageView.findViewById(R.id.total_page);
		records = (TextView)pageView.findViewById(R.id.records);
		// The detector reports swipes to PageOnGestureListener, which turns them into nextPage or
		// perPage.
		mDetector = new GestureDetector(Acitivity_This, new PageOnGestureListener());
		
		log = ClientApplication.getLog(this.getClass());
	}
	
	/**
	 * 设置listView,在这里加pageView
	 * @param listView
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
		listView.addFooterView(pageView);
		// Loads the first page right away, so the subclass's getList runs with current_page at 1
		// unless it was changed earlier.
		getList();
	}
	
	public ListView getListView(){
		return listView;
	}
	
	public int getCurrentPage(){
		return current_page;
	}
	
	/**
	 * 判断pageLists是否含有当前页码对应的列表，以是否要发出查询请求
	 * @param current_Page
	 * @return
	 */
	private boolean isExistLists(int current_Page){
		// Keys are page numbers as decimal strings, e.g. page 3 is stored under "3".
		if(pageLists.containsKey(""+current_Page)){
			return true;
		}
		else
			return false;
	}
	
	/**
	 * 得到一个字符串中包含的数字
	 * @param str
	 * @return
	 */
	public int getNumbers(String str){
		String regex = "\\d+";
		Pattern p = Pattern.compile(regex);  
		Matcher m = p.matcher(str);
		// Only the first run of digits counts: "共12页" gives 12; text with no digits gives 0.
		if(m.find()){
			String strnumb = m.group(0);
			return Integer.parseInt(strnumb);
		}
		else return 0;
	}
	
	/**
	 * 上一页方法，上页按钮所用
	 * @param v
	 */
	public void perPage(View v){
		// At page 1 the page stays 1, and that page is then redrawn from the cache or fetched
		// again.
		if(current_page>1)
			current_page = current_page - 1;
		
		// 判断是否存在前n页的ArrayList集合
		if(isExistLists(current_page)){
			items = pageLists.get(""+current_page);
			refreshListView();
		}
		else{
			getList();
		}
	}
	
	/**
	 * 列表中添加了一项，调用此方法
	 * @param item
	 */
	public void addItem(T item){
		// Does not touch the labels; call refreshPageInfo() to show the new count.
		items.add(item);
		recordNum = recordNum + 1;
	}
	
	/**
	 * 列表中更新了一项，调用此方法
	 * @param item
	 */
	public void updateItem(T item){
		try {
			ListUtil.updateItem(items, item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 列表中删除了一项，调用此方法
	 * @param item
	 */
	public void removeItem(T item){
		try {
			// The count is only lowered when deleteItem returns; if it throws, the trace is
			// printed and recordNum is unchanged.
			int num = ListUtil.deleteItem(items, item);
			recordNum = recordNum - num;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public List<T> getItems(){
		return this.items;
	}
	
	public void setItems(List<T> items){
		this.items = items;
	}
	
	/**
	 * 设置带参数页码的列表，用来判断现在存在第几页
	 * @param current_Page 页码
	 * @param itemList 列表
	 */
	public void setPageList(int current_Page,List itemList){
		items = itemList;
		// The map keeps this very list, so a later result for the same page replaces the earlier
		// entry.
		pageLists.put(""+current_Page, itemList);
	}
	
	/**
	 * 设置当前页码的列表，用来判断现在存在第几页
	 * @param itemList 列表
	 */
	public void setPageList(List itemList){
		items = itemList;
		pageLists.put(""+current_page, itemList);
	}
	
	/**
	 * 下一页方法，下页按钮所用
	 * @param v
	 */
	public void nextPage(View v){
		// The bound comes from the label text set by setTotalPage, e.g. "共5页" parses to 5; if the
		// text has no digits the bound is 0 and the page never advances.
		int pageNums = getNumbers((String)totalPage.getText());
		if(current_page<pageNums)
			current_page = current_page + 1;
		
		// 判断是否存在下n页的ArrayList集合
		if(isExistLists(current_page)){
			items = pageLists.get(""+current_page);
			refreshListView();
		}
		else{
			getList();
		}
	}
	
	/**
	 * 用查询的实际数据刷新当前分页信息
	 * @param current_Page 当前页码
	 * @param pageNums 总页数
	 * @param records_Count 总条数
	 */
	
	public void refreshPageInfo(int current_Page,int pageNums, int records_Count){
		setCurrentPage(current_Page);
		// Both the label and the field are updated, so later paging continues from the page the
		// query reported.
		current_page = current_Page;
		setTotalPage(pageNums);
		setRecords(records_Count);
		totalPageNum = pageNums;
		recordNum = records_Count;
	}
	
	/**
	 * Leaves current_page and its label as they are.
	 */
	public void refreshPageInfo(int pageNums, int records_Count){
		setTotalPage(pageNums);
		setRecords(records_Count);
		totalPageNum = pageNums;
		recordNum = records_Count;
	}
	
	public void setCurrentPage(int page){
		currentPage.setText("第"+page+"页");
	}
	
	/**
	 * 用查询的实际数据刷新当前分页信息
	 * @param pageCount 总页数
	 */
	
	public void setTotalPage(int pageCount){
		totalPage.setText("共"+pageCount+"页");
	}
	
	/**
	 * 用查询的实际数据刷新当前分页信息
	 * @param countNums 总条数
	 */
	public void setRecords(int countNums){
		records.setText("共"+countNums+"条记录");
	}
	
	/**
	 * Redraws all three labels from the fields, e.g. after addItem or removeItem changed
	 * recordNum.
	 */
	public void refreshPageInfo(){
		setCurrentPage(current_page);
		setTotalPage(totalPageNum);
		setRecords(recordNum);
	}
	
	/**
	 * 清除分页数据
	 */
	public void clearPageInfo(){
		// Returns to the state before the first fetch; items is emptied in place, so it must not
		// be null here.
		pageLists.clear();
		items.clear();
		current_page = 1;
		recordNum = 0;
		totalPageNum = 0;
	}
	
	/**
	 * Returns the live map, so changes made to it also change later lookups.
	 */
	public Map putParamValue(String paraName,String paraValue){
		isParamChange = true;
		paramMap.put(paraName, paraValue);
		return paramMap;
	}
	
	public String getParamValue(String paraName){
		// Reading a value clears the change flag that putParamValue sets.
		isParamChange = false;
		return paramMap.get(paraName);
	}
	
	/**
	 * 用来设定取哪些参数名对应的值
	 * 该方法提供给子类覆盖
	 * @return 参数名称列表
	 */
	public List<String> getParamValues(){
		return null;
	}
	
	public abstract void getList();
	public abstract void refreshListView();

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// endX and endY keep the previous gesture's values until this gesture's ACTION_UP arrives.
		switch (ev.getAction())  
        {  
            case MotionEvent.ACTION_DOWN:  
                startX = ev.getX();
                startY = ev.getY();
                break;  
            case MotionEvent.ACTION_UP:  
                endX = ev.getX();
                endY = ev.getY();
                break;  
        }
		
		int[] location = new int[2];
		listView.getLocationOnScreen(location);
		
		Rect rect = new Rect();  
		// Visible bounds of the list, checked against the lifting finger's position below.
		listView.getGlobalVisibleRect(rect);
		
		// Every event before the up event goes to the detector, so it sees the whole gesture.
        if (ev.getAction() != MotionEvent.ACTION_UP)
            mDetector.onTouchEvent(ev);
		//判断是否在列表的有效范围内
        else if (rect.contains((int) ev.getX(), (int) ev.getY()))  
        {  
        	//已经获取滑动方向  
            if (Math.abs(startX - endX) > 100)  
            {  
            	
            	//滑动角度限制
            	if (Math.abs(startY-endY)<150)
            	{
            		// The up event reaches the detector only inside the list with over 100 px
            		// horizontal and under 150 px vertical travel; e.g. down at (300,400), up at
            		// (150,420) passes, onFling turns the page, and returning false keeps the
            		// event from normal dispatch.
            		if (mDetector.onTouchEvent(ev))  
            			return false;  
            	}
            }  
         
        }
		
		// Other events, and swipes the detector did not handle, go through normal dispatch to the
		// views.
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * A fling needs more than 100 px of horizontal travel; the velocity floor of 0 lets any
	 * nonzero horizontal speed pass.
	 */
	private static final int FLING_MIN_DISTANCE = 100;
    private static final int FLING_MIN_VELOCITY = 0;
	//滑动的类
	private class PageOnGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// Without both events no distance can be measured, so the swipe is ignored.
			if (e1 == null || e2 == null)
                return false;
			float startX = e1.getX();
			float endX = e2.getX();
			
			// Right-to-left swipes go to the next page, left-to-right to the previous; the toast
			// shows the page number after the move, e.g. "第2页".
			if (startX - endX > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				nextPage(null);
				Toast.makeText(Acitivity_This, "第" + getCurrentPage() + "页",
						Toast.LENGTH_SHORT).show();
				return true;
			} else if(endX - startX > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				perPage(null);
				Toast.makeText(Acitivity_This, "第" + getCurrentPage() + "页",
						Toast.LENGTH_SHORT).show();
				return true;
			}
			
			return false;
		}
	}
}
