/*
 * A ListAdapter that answers every ListAdapter call by forwarding it to the adapter it wraps,
 * including observer registration. Change notifications from the wrapped adapter therefore reach
 * the list directly. Subclasses override only what they change, such as getView to decorate rows.
 */
package com.alterel.customerview.slideexpandablelistviewlib;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * 把所有调用转给被包装的ListAdapter，子类只改写需要的方法
 */
public abstract class WrapperListAdapterImpl implements WrapperListAdapter {
	/**
	 * Set once in the constructor and dereferenced by every method, so it has to be non-null.
	 */
	protected ListAdapter wrapped;

	public WrapperListAdapterImpl(ListAdapter wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return wrapped;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return wrapped.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int i) {
		return wrapped.isEnabled(i);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Observers register on the wrapped adapter, so that adapter's notifyDataSetChanged
		// refreshes lists that show this wrapper.
		wrapped.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		wrapped.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return wrapped.getCount();
	}

	@Override
	public Object getItem(int i) {
		return wrapped.getItem(i);
	}

	@Override
	public long getItemId(int i) {
		return wrapped.getItemId(i);
	}

	@Override
	public boolean hasStableIds() {
		return wrapped.hasStableIds();
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		return wrapped.getView(position, view, viewGroup);
	}

	@Override
	public int getItemViewType(int i) {
		// View types are the wrapped adapter's own, so any recycled view handed back is one that
		// adapter created.
		return wrapped.getItemViewType(i);
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return wrapped.isEmpty();
	}
}
