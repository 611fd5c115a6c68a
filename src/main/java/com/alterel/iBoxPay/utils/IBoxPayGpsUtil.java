/*
 * Lazily created singleton whose first getInstance call sets the shared static isGPS flag;
 * location and onStopLocation have empty bodies.
 */
package com.alterel.iBoxPay.utils;

public class IBoxPayGpsUtil {
    private static IBoxPayGpsUtil instance;
    //记录GPS状态，首次创建实例时置true
    public static boolean isGPS;
	public static synchronized IBoxPayGpsUtil getInstance(){
		if(instance == null){
			instance = new IBoxPayGpsUtil();
			isGPS = true;
		}
		return instance;
	}
	public static void location(){
	}
	public static void onStopLocation(){
	}
}
