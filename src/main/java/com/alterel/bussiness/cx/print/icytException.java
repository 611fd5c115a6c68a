/*
 * Checked exception carrying only a message, caught around Bluetooth printing calls.
 */
package com.alterel.bussiness.cx.print;

import com.alterel.framework.entity.DataItem;

public class icytException extends Exception implements DataItem {
	public icytException(String s)
    {
        super(s);
    }
}
