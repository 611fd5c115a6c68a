/*
 * Checked exception with no message or fields, signalling a timeout.
 */
package com.alterel.RFID;

public class TimeoutException extends Exception {

	private static final long serialVersionUID = -1279364037378764398L;

}
