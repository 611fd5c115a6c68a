/*
 * Declares a DialogFragment base whose subclasses must supply newInstance from one object.
 */
package com.alterel.bussiness.qtyy.cash.fragmentdialog;

import android.support.v4.app.DialogFragment;

public abstract class AbsFragmentDialog extends DialogFragment {

	public abstract AbsFragmentDialog newInstance(Object obj);
}
