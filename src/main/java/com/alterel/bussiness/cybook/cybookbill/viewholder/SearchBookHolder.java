/*
 * Groups the widgets of a booking search form (a name field, begin and end date fields and two
 * SpinnerTextView selectors) behind plain getters and setters. Nothing here finds or builds views,
 * so each getter returns null until the code that sets up the form calls the matching setter.
 */
package com.alterel.bussiness.cybook.cybookbill.viewholder;

import android.widget.EditText;

import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.viewholder.Holder;

public class SearchBookHolder implements Holder {
	private EditText name;
	private EditText dateBegin;
	private EditText dateEnd;
	private SpinnerTextView status;
	private SpinnerTextView spinnerId;
	
	public EditText getName() {
		return name;
	}
	public void setName(EditText name) {
		this.name = name;
	}
	public EditText getDateBegin() {
		return dateBegin;
	}
	public void setDateBegin(EditText dateBegin) {
		this.dateBegin = dateBegin;
	}
	public EditText getDateEnd() {
		return dateEnd;
	}
	public void setDateEnd(EditText dateEnd) {
		this.dateEnd = dateEnd;
	}
	public SpinnerTextView getStatus() {
		return status;
	}
	public void setStatus(SpinnerTextView status) {
		this.status = status;
	}
	public SpinnerTextView getSpinnerId() {
		return spinnerId;
	}
	public void setSpinnerId(SpinnerTextView spinnerId) {
		this.spinnerId = spinnerId;
	}
	
}
