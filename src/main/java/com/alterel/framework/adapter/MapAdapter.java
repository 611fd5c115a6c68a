/*
 * Abstract adapter whose row order comes from a key list and whose row data is looked up in a map
 * by that key, leaving getView to subclasses.
 */
package com.alterel.framework.adapter;

import android.widget.BaseAdapter;

import com.alterel.framework.activity.BaseActivity;

import java.util.List;
import java.util.Map;

/**
 * 分组列表适配器：list 为各组的键(按显示顺序)，map 为键到该组数据的映射；第 i 行即 map.get(list.get(i))。
 */
public abstract class MapAdapter extends BaseAdapter {
	private BaseActivity activity;
	private List list;
	private Map map;

	public MapAdapter(BaseActivity activity, List list, Map map) {
		this.activity = activity;
		this.list = list;
		this.map = map;
	}

	public BaseActivity getActivity() {
		return activity;
	}

	@Override
	public int getCount() {
		// Counts keys, not map entries; a null key list gives zero rows, but getItem needs both
		// list and map set.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// A key with no map entry gives a null row item with standard Map implementations.
		return map.get(list.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
