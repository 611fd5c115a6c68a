/*
 * Bundles an id label, a name label and an icon for one bank row. Unlike the other holders it
 * looks up no views itself, so the caller must set each one before use.
 */
package com.alterel.bussiness.cw.cwbasebank.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.framework.viewholder.Holder;

public class CwBaseBankZlItemHolder implements Holder {
	private TextView bankId;
	private TextView bankName; 
	private ImageView bankIcon;
	public TextView getBankId() {
		return bankId;
	}
	public void setBankId(TextView bankId) {
		this.bankId = bankId;
	}
	public TextView getBankName() {
		return bankName;
	}
	public void setBankName(TextView bankName) {
		this.bankName = bankName;
	}
	public ImageView getBankIcon() {
		return bankIcon;
	}
	public void setBankIcon(ImageView bankIcon) {
		this.bankIcon = bankIcon;
	}
	
	
}
