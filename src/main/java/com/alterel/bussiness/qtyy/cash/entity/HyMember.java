/*
 * Holds the member chosen at checkout as three plain fields with accessors: the @Id key mid, plus
 * mcode and mname.
 */
package com.alterel.bussiness.qtyy.cash.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 收银选择的会员（hyMember_member_list）。
 */
public class HyMember implements DataItem {

	private static final long serialVersionUID = 1L;

	@Id
	private Integer mid;
	private String mcode;
	private String mname;

	public Integer getMid() {
		return mid;
	}

	public void setMid(Integer mid) {
		this.mid = mid;
	}

	public String getMcode() {
		return mcode;
	}

	public void setMcode(String mcode) {
		this.mcode = mcode;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}
}
