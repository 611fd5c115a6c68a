/*
 * Binds a list of rows to an inflated layout the way SimpleAdapter does. For each pair of key and
 * view id, the value is read from a Map by key, or from a field of an entity object through
 * ReflectionUtil. The value is first offered to the optional ViewBinder and is otherwise set on
 * the view by type. The optional UpdateConvertViewable then receives the finished row so it can
 * restyle it.
 */
package com.alterel.customerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.common.util.ReflectionUtil;

import java.util.List;
import java.util.Map;

/**
 * 与SimpleAdapter相同的绑定方式，数据可为Map或实体对象(按字段名取值)；
 * 每行绑定后回调UpdateConvertViewable以便调整行的样式
 */
public class MySimpleAdapter extends BaseAdapter {

	public interface ViewBinder {
		/** 返回true表示已自行绑定 */
		boolean setViewValue(View view, Object data, String textRepresentation);
	}

	private List<?> data;
	private int resource;
	private String[] from;
	private int[] to;
	private LayoutInflater inflater;
	private ViewBinder viewBinder;
	private UpdateConvertViewable updateConvertViewable;

	public MySimpleAdapter(Context context, List<?> data, int resource, String[] from, int[] to) {
		// The list is held by reference, so later edits to it appear after notifyDataSetChanged.
		this.data = data;
		this.resource = resource;
		this.from = from;
		this.to = to;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is passed in. With attachToRoot false,
			// the row gets the parent's layout params without being added to the parent.
			convertView = inflater.inflate(resource, parent, false);
		}
		Object item = data.get(position);
		// Keys and ids are paired by index, and the surplus of the longer array is ignored. For
		// example, 3 keys and 2 ids bind only the first 2.
		for (int i = 0; i < from.length && i < to.length; i++) {
			View v = convertView.findViewById(to[i]);
			// An id that is not in this row layout is skipped.
			if (v == null)
				continue;
			Object value = item instanceof Map ? ((Map<?, ?>) item).get(from[i])
					: ReflectionUtil.getObjectFieldVal(item, from[i]);
			// A null value shows as empty text, and the binder receives that same empty string as
			// its text.
			String text = value == null ? "" : value.toString();
			if (viewBinder != null && viewBinder.setViewValue(v, value, text))
				continue;
			// A TextView or any subclass gets the text. An ImageView is set only when the value is
			// an Integer, which is used as a drawable resource id. Any other view is left
			// untouched.
			if (v instanceof TextView) {
				((TextView) v).setText(text);
			} else if (v instanceof ImageView && value instanceof Integer) {
				((ImageView) v).setImageResource((Integer) value);
			}
		}
		// This runs after every pair has been bound, so the hook sees the row's final content.
		if (updateConvertViewable != null) {
			updateConvertViewable.updateConvertView(position, convertView);
		}
		return convertView;
	}

	public void setViewBinder(ViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}

	public void setUpdateConvertViewable(UpdateConvertViewable updateConvertViewable) {
		this.updateConvertViewable = updateConvertViewable;
	}
}
