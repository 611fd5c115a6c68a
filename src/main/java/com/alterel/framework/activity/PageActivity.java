/*
 * Paged-list screen base that drives fetches through search parameters: a subclass supplies
 * getSearchParamMap, getList(Map) and refreshListView, and feeds results back with setPageList and
 * refreshPageInfo. setListView attaches the inflated page-label footer and starts a new search, so
 * it must run after onCreate. getPageList(true) takes fresh parameters and resets paging, while
 * page moves by buttons or horizontal swipes reuse the last parameters or a cached page. items
 * stays one list object whose contents setItems replaces, so holders of getItems see each new
 * page.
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
import com.alterel.framework.Page.Page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 分页列表Activity基类
 *
 */
public abstract class PageActivity<T> extends BaseActivity implements Page{
	/**
	 * 提交到所在活动参数的name，value对，不为null
	 */
	private Map<String,String> paramMap = new HashMap<String,String>();
	/**
	 * 参数值是否改变
	 */
	private boolean isParamChange = false;
	/**
	 * Starts at 1; changed by perPage, nextPage, clearPageInfo and the three-argument
	 * refreshPageInfo.
	 */
	private int current_page = 1;
	private int recordNum = 0;
	private int totalPageNum = 0;
	private ListView listView;
	/**
	 * Kept as the same object whenever setItems gets a non-null list; a null argument replaces it
	 * with null, and clearPageInfo would then throw.
	 */
	private List<T> items = new ArrayList();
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
	 * Last ACTION_DOWN and ACTION_UP points, used by dispatchTouchEvent to measure a swipe.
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
		mDetector = new GestureDetector(Acitivity_This, new PageOnGestureListener());
	}
	
	public void removeFooterView(){
		// Detaches the footer added by setListView; setListView must have run first.
		listView.removeFooterView(pageView);
	}
	
	/**
	 * 设置listView,在这里加pageView
	 * @param listView
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
		listView.addFooterView(pageView);
		// Passing true resets paging and reads new search parameters before the first fetch.
		getPageList(true);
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
		// Keys are page numbers as strings, e.g. "4".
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
		// Page 1 is the floor; the page is then redrawn from the cache or fetched with the last
		// search parameters.
		if(current_page>1)
			current_page = current_page - 1;
		
		// 判断是否存在前n页的ArrayList集合
		if(isExistLists(current_page)){
			setItems(pageLists.get(""+current_page));
			refreshListView();
		}
		else{
			getPageList(false);
		}
	}
	
	/**
	 * 列表中添加了一项，调用此方法
	 * @param item
	 */
	public void addItem(T item){
		// Labels are not updated here; refreshPageInfo() shows the new count.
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
			// If deleteItem throws, the trace is printed and recordNum is unchanged.
			int num = ListUtil.deleteItem(items, item);
			recordNum = recordNum - num;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public List<T> getItems(){
		return this.items;
	}
	
	/**
	 * 替换当前列表的内容
	 * @param items
	 */
	public void setItems(List<T> items){
		// Clearing before copying means the argument must be a different list object; passing
		// getItems() itself would leave the list empty.
		if(items!=null&&(this.items!=null)){
			this.items.clear();//保持原列表引用，只替换其内容
			this.items.addAll(items);
		}
		else this.items = items;
	}
	
	/**
	 * 设置带参数页码的列表，用来判断现在存在第几页
	 * @param current_Page 页码
	 * @param itemList 列表
	 */
	public void setPageList(int current_Page,@SuppressWarnings("rawtypes") List itemList){
		setItems(itemList);
		// The cache holds the argument, not items, so later addItem or removeItem calls do not
		// change cached pages.
		pageLists.put(""+current_Page, itemList);
	}
	
	/**
	 * 设置当前页码的列表，用来判断现在存在第几页
	 * @param itemList 列表
	 */
	public void setPageList(@SuppressWarnings("rawtypes") List itemList){
		setItems(itemList);
		pageLists.put(""+current_page, itemList);
	}
	
	/**
	 * 下一页方法，下页按钮所用
	 * @param v
	 */
	public void nextPage(View v){
		// The bound is parsed from the label set by setTotalPage, e.g. "共5页" gives 5; with no
		// digits it is 0 and the page never advances.
		int pageNums = getNumbers((String)totalPage.getText());
		if(current_page<pageNums)
			current_page = current_page + 1;
		
		// 判断是否存在下n页的ArrayList集合
		if(isExistLists(current_page)){
			setItems(pageLists.get(""+current_page));
			refreshListView();
		}
		else{
			getPageList(false);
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
		// Updating the field too means later paging continues from the page the query reported.
		current_page = current_Page;
		setTotalPage(pageNums);
		setRecords(records_Count);
		totalPageNum = pageNums;
		recordNum = records_Count;
	}
	
	/**
	 * Leaves current_page and its label unchanged.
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
	 * Redraws all labels from the fields, e.g. after addItem or removeItem.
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
		// Returns to the first-page state; items is emptied in place, so the reference held by
		// callers stays the same.
		pageLists.clear();
		items.clear();
		current_page = 1;
		recordNum = 0;
		totalPageNum = 0;
	}
	
	/**
	 * Sets the change flag and returns the live map.
	 */
	public Map putParamValue(String paraName,String paraValue){
		isParamChange = true;
		paramMap.put(paraName, paraValue);
		return paramMap;
	}
	
	public String getParamValue(String paraName){
		// Reading clears the change flag set by putParamValue.
		isParamChange = false;
		return paramMap.get(paraName);
	}
	
	/**
	 * Parameters of the last new search, reused for page moves so later pages are fetched with
	 * them.
	 */
	private Map paramsMap= new HashMap();

	public void getPageList(boolean isNewSearch){
		// The redraw happens before clearPageInfo, so it shows the items held at call time.
		refreshListView();
		if (isNewSearch) {
			// The page number is reset after the parameters are read, so on a new search getList
			// sees current_page 1.
			paramsMap = this.getSearchParamMap();
			// 新查询时重置分页信息
			clearPageInfo();
			getList(paramsMap);
		} else {
			getList(paramsMap);
		}
	}
	
	public void getCurrentPageList(){
		refreshListView();
		paramsMap = this.getSearchParamMap();
		// Adds the current page as an Integer, so the map from getSearchParamMap must accept puts;
		// unlike getPageList, paging state is kept.
		paramsMap.put("current_page", getCurrentPage());
		getList(paramsMap);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// endX and endY keep the previous gesture's values until this gesture's ACTION_UP, so the
		// distance check below is only current at the up event.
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
		listView.getGlobalVisibleRect(rect);
		
		//判断是否在列表的有效范围内
        if (rect.contains((int) ev.getX(), (int) ev.getY()))  
        {  
        	// Every event inside the list's visible bounds reaches the detector, so it sees the
        	// down, moves and up of a swipe made there; events outside are not passed on.
        	boolean consumed = mDetector.onTouchEvent(ev);
        	//已经获取滑动方向  
            if (Math.abs(startX - endX) > 100)  
            {  
            	
            	//滑动角度限制
            	if (Math.abs(startY-endY)<150)
            	{
            		// A handled event with over 100 px horizontal and under 150 px vertical travel
            		// returns false and skips normal dispatch; e.g. down at (300,400), up at
            		// (160,430) qualifies.
            		if (consumed)  
            			return false;  
            	}
            }  
         
        }
		
		// Everything else goes through normal view dispatch.
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Over 100 px of horizontal travel is needed; the velocity floor of 0 lets any nonzero
	 * horizontal speed pass.
	 */
	private static final int FLING_MIN_DISTANCE = 100;
    private static final int FLING_MIN_VELOCITY = 0;
	//滑动的类
	private class PageOnGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			
			// Swipes drifting 150 px or more vertically are ignored, the same limit
			// dispatchTouchEvent uses.
			if (e1 == null || e2 == null || Math.abs(e1.getY() - e2.getY()) >= 150)
                return false;
			float startX = e1.getX();
			float endX = e2.getX();
			
			// Right-to-left goes to the next page, left-to-right to the previous; the toast shows
			// the page after the move, e.g. "第3页".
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

	public int getRecordNum() {
		return recordNum;
	}

	public void setRecordNum(int recordNum) {
		// Sets the count without updating the label.
		this.recordNum = recordNum;
	}

	/**
	 * 获取查询参数
	 * 
	 * @return 带对应查询参数的Map对象
	 */
	public abstract Map getSearchParamMap();

	/**
	 * 通过服务接口获取分页数据
	 * 
	 * @param searchMap
	 *            查询参数
	 */
	public abstract void getList(Map searchMap);

	/**
	 * 用来设定取哪些参数名对应的值 该方法提供给子类覆盖
	 * 
	 * @return 参数名称列表
	 */
	public List<String> getParamValues() {
		// The default returns null; subclasses override it to name the parameters to read.
		return null;
	};

	/**
	 * 刷新列表
	 */
	public abstract void refreshListView();
	
}
