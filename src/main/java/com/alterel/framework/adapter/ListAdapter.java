/*
 * Abstract base for list-backed adapters. It keeps the hosting BaseActivity, an optional
 * BaseFragment, the row data and a LayoutInflater, and answers count, item and id from the list,
 * so subclasses supply only the row views. Both constructors end in the activity constructor, so
 * the inflater is always built from an activity.
 */
package com.alterel.framework.adapter;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有所在的 BaseActivity(或 BaseFragment)与数据列表，子类只实现 getView。
 * currentIndex 记录当前展开的行，-1 表示没有。
 */
public abstract class ListAdapter extends BaseAdapter {
	private BaseActivity activity;
	private BaseFragment fragment;
	private List list;
	private LayoutInflater inflater;
	private int currentIndex = -1;

	public ListAdapter(BaseActivity activity, List list) {
		this.activity = activity;
		// A null list becomes an empty ArrayList, so getCount and getItem work right after
		// construction; setList does not do this substitution.
		this.list = list == null ? new ArrayList() : list;
		this.inflater = LayoutInflater.from(activity);
	}

	public ListAdapter(BaseFragment fragment, List list) {
		// Uses the fragment's getParentActivity when it is non-null, otherwise casts getActivity
		// to BaseActivity, which throws ClassCastException if the host is any other Activity type.
		this(fragment.getParentActivity() != null ? fragment.getParentActivity()
				: (BaseActivity) fragment.getActivity(), list);
		// Assigned after delegating because this(...) must be the first statement; adapters built
		// from an activity keep fragment null.
		this.fragment = fragment;
	}

	public BaseActivity getActivity() {
		return activity;
	}

	public BaseFragment getFragment() {
		return fragment;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// The null check matters because setList can store null, which gives zero rows here.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so a row's id changes whenever rows before it are added or
		// removed.
		return position;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		// The adapter only stores this value and never reads it itself; -1 is the starting value.
		this.currentIndex = currentIndex;
	}

	/** 日期显示：只取 yyyy-MM-dd 部分，空值显示为空 */
	public String formatDate(String date) {
		if (date == null)
			return "";
		// A value longer than ten characters keeps only its first ten, dropping any time part; a
		// value of ten characters or fewer is returned unchanged.
		return date.length() > 10 ? date.substring(0, 10) : date;
	}
}
