/*
 * Caches the text and image views of one pledge list row, so the adapter does not search the row
 * again on each bind. The constructor looks up all six views once from the row passed in. This
 * class declares neither getItemLayout nor getExpandLayout, so the adapter's calls to them resolve
 * to BaseListHolder.
 */
package com.alterel.bussiness.reception.cycwpledge.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 类说明 view holder
 * 
 */
public class CyCwPledgeHolder extends BaseListHolder {

	// ~ Instance fields
	// --------------------------------------------------------
	private TextView customerName;
	private TextView pledgeDate;
	private TextView jePledge;
	private ImageView editBtn;
	private ImageView deleteBtn;
	private TextView tablecode;

	// ~ Constructors
	// -----------------------------------------------------------
	public CyCwPledgeHolder(View view) {
		super(view);
		// Each id must exist in the row layout with the cast type: findViewById returns null for a
		// missing id, and a view of another type makes the cast throw.
		tablecode = (TextView) view.findViewById(R.id.tablecode);
		customerName = (TextView) view.findViewById(R.id.customerName);
		pledgeDate = (TextView) view.findViewById(R.id.pledgeDate);
		jePledge = (TextView) view.findViewById(R.id.jePledge);
		editBtn = (ImageView) view.findViewById(R.id.btn_edit);
		deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
	}

	// ~ Methods
	// ------------------------------------------------------------------------

	public TextView getCustomerName() {
		return customerName;
	}

	/**
	 * The setters replace a cached view without touching the row; the adapter uses only the
	 * getters.
	 */
	public void setCustomerName(TextView customerName) {
		this.customerName = customerName;
	}

	public TextView getPledgeDate() {
		return pledgeDate;
	}

	public void setPledgeDate(TextView pledgeDate) {
		this.pledgeDate = pledgeDate;
	}

	public TextView getJePledge() {
		return jePledge;
	}

	public void setJePledge(TextView jePledge) {
		this.jePledge = jePledge;
	}

	public ImageView getEditBtn() {
		return editBtn;
	}

	public void setEditBtn(ImageView editBtn) {
		this.editBtn = editBtn;
	}

	public ImageView getDeleteBtn() {
		return deleteBtn;
	}

	public void setDeleteBtn(ImageView deleteBtn) {
		this.deleteBtn = deleteBtn;
	}

	public TextView getTablecode() {
		return tablecode;
	}

	public void setTablecode(TextView tablecode) {
		this.tablecode = tablecode;
	}
}
