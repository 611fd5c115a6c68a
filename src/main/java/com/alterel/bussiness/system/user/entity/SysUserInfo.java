/*
 * Holds a user id, marked @Id, and full name as a pair for choosing a person, with plain accessors
 * and no logic.
 */
package com.alterel.bussiness.system.user.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 区域负责人（用户id、姓名）。
 */
public class SysUserInfo implements DataItem {

	private static final long serialVersionUID = 1L;

	@Id
	private Integer userId;
	private String userFullName;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getUserFullName() {
		return userFullName;
	}

	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}
}
