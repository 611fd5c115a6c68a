/*
 * Holds the three TextViews of one update-log row, so the adapter looks them up once per inflated
 * view.
 */
package com.alterel.bussiness.system.log.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class UpLogHolder extends BaseListHolder {

	private TextView operatime;
	private TextView userName;
	private TextView remark;

	public UpLogHolder(View view) {
		super(view);
		// These ids must exist in sys_update_log_list_item. If one is missing, findViewById
		// returns null and the adapter's setText calls fail.
		this.operatime = (TextView) view.findViewById(R.id.txt_operatime);
		this.userName = (TextView) view.findViewById(R.id.txt_userName);
		this.remark = (TextView) view.findViewById(R.id.txt_remark);
	}

	public TextView getOperatime() {
		return operatime;
	}

	/**
	 * The setters only swap the stored references; the adapter uses the getters alone.
	 */
	public void setOperatime(TextView operatime) {
		this.operatime = operatime;
	}

	public TextView getUserName() {
		return userName;
	}

	public void setUserName(TextView userName) {
		this.userName = userName;
	}

	public TextView getRemark() {
		return remark;
	}

	public void setRemark(TextView remark) {
		this.remark = remark;
	}
}
