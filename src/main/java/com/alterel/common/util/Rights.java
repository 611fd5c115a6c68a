/*
 * Checks the current user's permissions held by the application.
 */
package com.alterel.common.util;

import com.alterel.framework.application.ClientApplication;

public class Rights {
	public static boolean isGranted(String rights){
		String r = ClientApplication.getCurUserRights();
		boolean b = (r.indexOf(rights)!=-1);
		return b;
	}
	public static boolean isGrantedById(String rid){
		String r = ClientApplication.getUserInfo().getRoleMenuIds();
		// Wrapping both in commas forces whole-id matches: "3" is not found in "1,13".
		boolean b = (("," + r + ",").indexOf("," + rid + ",")!=-1);
		return b;
	}
}
