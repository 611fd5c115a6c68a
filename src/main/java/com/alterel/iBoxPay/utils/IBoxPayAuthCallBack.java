/*
 * Reports whether an authorization check succeeded, or failed with its exception.
 */
package com.alterel.iBoxPay.utils;

/**
 * 授权安全码验证回调
 */
public interface IBoxPayAuthCallBack {
	public void onSuccess();
	public void onFail(Exception e);
}
