/*
 * Wraps one static AsyncHttpClient shared by every caller, so headers and timeout set on it apply
 * to all later get and post calls. The get and post overloads only forward the URL, optional
 * RequestParams and a text, JSON or binary response handler. setCookieHeader has to run before any
 * request that needs the session cookie, and checkConnection reports network state separately.
 */
package com.alterel.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.alterel.framework.application.ClientApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpUtil {
	private static AsyncHttpClient client = new AsyncHttpClient();
	static {
		// The timeout is in milliseconds, so 11 seconds, and is set once when the class loads.
		client.setTimeout(11000);
	}

	public static void get(String urlString, AsyncHttpResponseHandler handler) {
		client.get(urlString, handler);
	}

	/**
	 * 设置Cookie
	 */
	public static void setCookieHeader() {
	    // Reads the stored cookie from the app's default preferences and sends it as JSESSIONID on
	    // the shared client.
	    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ClientApplication.mContext);
	    String cookie = PreferencesD.getCookie(defaultSharedPreferences);
	    client.addHeader("Cookie", "JSESSIONID=" + cookie);
	}
	
	public static void post(String urlString, AsyncHttpResponseHandler res) {
		client.post(urlString, res);
	}

	public static void get(String urlString, RequestParams params,
			AsyncHttpResponseHandler handler) {
		client.get(urlString, params, handler);
	}
	public static void post(String urlString , RequestParams params ,AsyncHttpResponseHandler handler) {
		client.post(urlString, params, handler);
	}
	public static void get(String urlString, JsonHttpResponseHandler handler) {
		client.get(urlString, handler);
	}

	public static void post(String urlString, JsonHttpResponseHandler handler) {
		client.post(urlString, handler);
	}

	public static void get(String urlString, RequestParams params,
			JsonHttpResponseHandler handler) {
		client.get(urlString, params, handler);
	}

	public static void post(String urlString, RequestParams params,
			JsonHttpResponseHandler handler) {
		client.post(urlString, params, handler);
	}
	public static void get(String urlString, BinaryHttpResponseHandler handler) {
		client.get(urlString, handler);
	}

	public static void post(String urlString, BinaryHttpResponseHandler handler) {
		client.post(urlString, handler);
	}

	public static void post(String urlString, RequestParams params,
			BinaryHttpResponseHandler handler) {
		client.post(urlString, params, handler);
	}

	/**
	 * Changes made through the returned client affect every HttpUtil request.
	 */
	public static AsyncHttpClient getClient() {
		return client;
	}

	/**
	 * 检查网络
	 */
	public static boolean checkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null and so false; a network still connecting counts as
		// connected.
		if (info != null && info.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
}
