/*
 * Keeps references to the four views of one user row (id label, name label, delete icon and the
 * row layout), set once and read back through getters. It has no behaviour beyond plain field
 * access.
 */
package com.alterel.bussiness.system.user.entity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.framework.viewholder.Holder;

public class UserHolder implements Holder {

	private TextView userId;
	private TextView userName;
	/**
	 * The delete icon is stored like the other views. No listener is attached here.
	 */
	private ImageView userDelete;
	private LinearLayout itemLayout;

	public TextView getUserId() {
		return userId;
	}

	public void setUserId(TextView userId) {
		this.userId = userId;
	}

	public TextView getUserName() {
		return userName;
	}

	public void setUserName(TextView userName) {
		this.userName = userName;
	}

	public ImageView getUserDelete() {
		return userDelete;
	}

	public void setUserDelete(ImageView userDelete) {
		this.userDelete = userDelete;
	}

	public LinearLayout getItemLayout() {
		return itemLayout;
	}

	public void setItemLayout(LinearLayout itemLayout) {
		this.itemLayout = itemLayout;
	}
}
