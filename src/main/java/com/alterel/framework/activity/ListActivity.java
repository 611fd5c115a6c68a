/*
 * Paged-list base for an activity: the caller runs onCreate(Bundle, ListView) to inflate a footer
 * of three page labels and attach it to the list, and a subclass supplies getList to fetch data.
 * perPage and nextPage move current_page and then either take a list from the pageLists cache or
 * call getList; refreshListView redraws through the list's adapter.
 */
package com.alterel.framework.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ListActivity extends BaseActivity{
	private int current_page = 1;
	private ListView listView;
	private List currentList;
	/**
	 * Cache of page lists keyed by page number as a string; clearResult empties it but leaves
	 * current_page as it is.
	 */
	private Map<String,List> pageLists = new HashMap<String,List>();
	
	private LinearLayout pageView;
	private TextView currentPage;
	private TextView totalPage;
	private TextView records;
	
	/**
	 * 清除已缓存的分页数据
	 */
	public void clearResult(){
		pageLists.clear();
	}
	
	/**
	 * An overload taking the list, not an override of the framework onCreate, so it must be called
	 * explicitly before paging.
	 */
	protected void onCreate(Bundle savedInstanceState,ListView listView) {
		
		LayoutInflater inflater=LayoutInflater.from(this);
		pageView = (LinearLayout)inflater.inflate(R.layout.list_page, null);
		
		currentPage = (TextView)pageView.findViewById(R.id.current_page);
		totalPage = (TextView)pageView.findViewById(R.id.total_page);
		records = (TextView)pageView.findViewById(R.id.records);
		
		this.listView = listView;
		listView.addFooterView(pageView);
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
		// Returns the first digit run, e.g. "共7页" gives 7, or 0 when there are no digits.
		if(m.find()){
			String strnumb = m.group(0);
			return Integer.parseInt(strnumb);
		}
		else return 0;
	}
	
	/**
	 * 判断pageLists中是否存在对应页数的列表List
	 * @param current_Page
	 * @return
	 */
	private boolean isExistInfos(int current_Page){
		if(pageLists.containsKey(""+current_Page)){
			return true;
		}
		else
			return false;
	}
	
	/**
	 * 上一页方法，上页按钮所用
	 * @param v
	 */
	public void perPage(View v){
		// Page 1 is the floor; the page number moves before the cache lookup.
		if(current_page>1)
			current_page = current_page - 1;
		
		// 判断是否存在前n页的ArrayList集合
		if(isExistInfos(current_page-1)){
			currentList = pageLists.get(""+current_page);
			refreshListView();
		}
		else{
			getList();
		}
	}
	
	/**
	 * 下一页方法，下页按钮所用
	 * @param v
	 */
	public void nextPage(View v){
		// The bound is parsed from the total-page label text; if it holds no digits the bound is 0
		// and the page stays put.
		int pageNums = getNumbers((String)totalPage.getText());
		if(current_page<pageNums)
			current_page = current_page + 1;
		
		// 判断是否存在下n页的ArrayList集合
		if(isExistInfos(current_page+1)){
			currentList = pageLists.get(""+current_page);
			refreshListView();
		}
		else{
			getList();
		}
	}
	
	public void refreshListView(){
		BaseAdapter adapter = (BaseAdapter)listView.getAdapter();
		// Tells the adapter its data changed so the list redraws.
		adapter.notifyDataSetChanged();
	}
	
	public abstract void getList();
}
