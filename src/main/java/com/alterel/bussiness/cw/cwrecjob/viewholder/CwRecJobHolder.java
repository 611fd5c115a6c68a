/*
 * Holds the five TextViews of one job list row, looked up once by id from the row view so a list
 * adapter can fill them without repeated findViewById calls. The getters return those references,
 * and the setters swap them for other views without changing the layout.
 */
package com.alterel.bussiness.cw.cwrecjob.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 
 * Title: CwRecJobHolder
 * Description:存放控件的实体类
 */
public class CwRecJobHolder extends BaseListHolder {
    private TextView jobCode;
    private TextView jobDate;
	private TextView skyUserName;
    private TextView curstateName;
    private TextView statusName;
    /**
     * The view passed in should contain all five ids. A missing id leaves that field null, and its
     * getter then returns null.
     */
    public CwRecJobHolder(View view){
            super(view);
            this.statusName = (TextView)view.findViewById(R.id.statusName);
            this.jobCode=(TextView)view.findViewById(R.id.jobCode);
            this.jobDate=(TextView)view.findViewById(R.id.jobDate);
            this.skyUserName=(TextView)view.findViewById(R.id.skyUserName);
            this.curstateName=(TextView)view.findViewById(R.id.curstateName); 
    }

	public TextView getJobCode() {
		return jobCode;
	}

	public void setJobCode(TextView jobCode) {
		this.jobCode = jobCode;
	}

	public TextView getJobDate() {
		return jobDate;
	}

	public void setJobDate(TextView jobDate) {
		this.jobDate = jobDate;
	}

	

	public TextView getSkyUserName() {
		return skyUserName;
	}

	public void setSkyUserName(TextView skyUserName) {
		this.skyUserName = skyUserName;
	}

	

	public TextView getCurstateName() {
		return curstateName;
	}

	public void setCurstateName(TextView curstateName) {
		this.curstateName = curstateName;
	}

	public TextView getStatusName() {
		return statusName;
	}

	public void setStatusName(TextView statusName) {
		this.statusName = statusName;
	}

}
