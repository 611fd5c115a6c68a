/*
 * Exception for a failed location lookup. The no-argument form reads its message from a string
 * resource, so ClientApplication.mContext must already be set.
 */
package com.alterel.framework.exception;

import cn.icyt.android.R;

import com.alterel.framework.application.ClientApplication;

/**
 * @description：定位获取异常时抛出的异常对象
 * 
 */
public class LocationException extends icytException {
	private static final long serialVersionUID = 1L;

	public LocationException() {
		super(ClientApplication.mContext.getResources().getString(R.string.location_get_error));
	}

	public LocationException(String msg) {
		super(msg);
	}
}
