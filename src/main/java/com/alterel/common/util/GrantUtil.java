/*
 * Decides whether a URL is granted by matching it with MenuUtil, and shows or hides views from
 * that answer.
 */
package com.alterel.common.util;

import android.app.Activity;
import android.view.View;

/**
 * 检查页面按钮是否有权限查看统一工具类
 */
public class GrantUtil {
	/**
	 * A null or blank URL is still checked, as an empty string; any other URL is first passed
	 * through ServerUrlUtil.getServerUrl.
	 */
	public static boolean isGrant(String url) {
		if (url == null || url.trim().equals("")) {
			url = "";
		} else {
			url = ServerUrlUtil.getInstance().getServerUrl(url);
		}
		if (MenuUtil.getInstance().matches(url)) {

			return true;
		} else {

			return false;
		}

	}

	public static boolean isGrantByURL(String url) {

		// Unlike isGrant, null or blank is refused outright and the URL is matched as given.
		if (url != null && !url.trim().equals("")) {
		} else {
			return false;
		}

		if (MenuUtil.getInstance().matches(url)) {
			return true;
		} else {
			return false;
		}

	}

	public static void checkGrantView(View view, String url) {
		if (isGrant(url)) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}

	}

	/**
	 * An id with no view in the activity is ignored.
	 */
	public static void checkGrantView(Activity context, int id, String url) {
		View view = context.findViewById(id);
		if (view == null)
			return;
		checkGrantView(view, url);
	}
}
