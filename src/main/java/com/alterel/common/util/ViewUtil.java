/*
 * View helpers: fix a ListView's height to its full content, look up a drawable id by name, and
 * pass screen height through to ScreenUtils.
 */
package com.alterel.common.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.icyt.android.R;

/**
 * 视图工具类
 */
public class ViewUtil {

	/** 按条目高度之和加分隔线重设ListView高度(用于嵌在ScrollView中的ListView) */
	public static void resetListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			// Unspecified measure specs let each row take its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		// The list must already have layout params, or setting the height fails.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows; for example, 3 rows of 40 px with a 1 px divider give
		// 122.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/** 按名称取drawable的资源id，名称为空或不存在时用 ic_launcher */
	public static int reflectDrawableId(String name) {
		if (name != null && name.length() > 0) {
			try {
				// Reads the static field of that name on the generated drawable class.
				return R.drawable.class.getField(name).getInt(null);
			} catch (Exception e) {
				LogUtil.e("ViewUtil", "drawable not found: " + name);
			}
		}
		return R.drawable.ic_launcher;
	}

	public static int getScreenHeight(Context context) {
		return ScreenUtils.getScreenHeight(context);
	}
}
