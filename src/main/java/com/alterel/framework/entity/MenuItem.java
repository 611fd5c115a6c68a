/*
 * Describes one menu entry: a URL key, title, activity class name, right code and icon. The
 * activity class is resolved by name through reflection when it is asked for. The server URL is
 * looked up from the key through the ServerUrlUtil singleton instead of being stored.
 */
package com.alterel.framework.entity;

import android.util.Log;

import com.alterel.common.util.ServerUrlUtil;

/**
 * @description：用于与menu.xml配置文件的读取做关联的包装对象
 * 
 */
public class MenuItem implements DataItem {
	private static final long serialVersionUID = 1L;
	/** URL简写的key */
	private String urlName;
	/** 标题 */
	private String title;
	/** 类名 */
	private String activityName;
	/** 权限码 */
	private String rightCode;
	/** 图标 */
	private String icon;
	/** 类实体 */
	private Class<?> activityClass;

	public MenuItem() {
	}

	/**
	 * Leaves rightCode null; use the five-argument form when a right code is needed.
	 */
	public MenuItem(String urlName, String title, String activityName, String icon) {
		this.urlName = urlName;
		this.title = title;
		this.activityName = activityName;
		this.icon = icon;
	}

	/** 包括权限码*/
	public MenuItem(String rightCode, String urlName, String title, String activityName, String icon) {
		this.rightCode = rightCode;
		this.urlName = urlName;
		this.title = title;
		this.activityName = activityName;
		this.icon = icon;
	}

	public String getUrlName() {
		return urlName;
	}

	public void setUrlName(String urlName) {
		this.urlName = urlName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	/**
	 * Each call with a non-null name runs Class.forName again. If loading fails, it logs the error
	 * and returns the previously held class, which may be null. With no name, it returns whatever
	 * setActivity stored.
	 */
	public Class<?> getActivityClass() {
		if (getActivityName() != null) {
			try {
				activityClass = Class.forName(activityName);
			} catch (ClassNotFoundException e) {
				Log.e("error", "please check file menu.xml.", e);
				e.printStackTrace();
			}
		}
		return activityClass;
	}

	public void setActivity(Class<?> activityClass) {
		this.activityClass = activityClass;
	}

	/**
	 * Computed on every call from urlName, so changes in ServerUrlUtil show up at once.
	 */
	public String getUrl() {
		return ServerUrlUtil.getInstance().getServerUrl(urlName);
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getRightCode() {
		return rightCode;
	}

	public void setRightCode(String rightCode) {
		this.rightCode = rightCode;
	}
}
