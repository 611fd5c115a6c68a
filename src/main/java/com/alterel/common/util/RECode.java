/*
 * Integer request and result codes forming one pair.
 */
package com.alterel.common.util;

public class RECode {

	public final static int KCCKKCFB_LIST_REQUEST = 1;
	public final static int KCCKKCFB_LIST_RESULT= 2;
	
}
