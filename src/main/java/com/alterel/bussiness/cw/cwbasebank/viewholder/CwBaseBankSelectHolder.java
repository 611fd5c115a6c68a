/*
 * Holds the name text view of one row in a bank selection list, found by id when the holder is
 * built.
 */
package com.alterel.bussiness.cw.cwbasebank.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CwBaseBankSelectHolder   extends   BaseListHolder { 
	
	private TextView	bankName;

	public CwBaseBankSelectHolder(View view) {
		super(view);
		// The view is looked up under the wldwName id, so the row layout must contain that id.
		bankName = (TextView) view.findViewById(R.id.wldwName);
	}

	public TextView getBankName() {
		return bankName;
	}

	public void setBankName(TextView bankName) {
		this.bankName = bankName;
	}

 
	 
	 
}
