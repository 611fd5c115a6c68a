/*
 * Finds the delete, edit and btnLXR buttons and the name and wldwLxr text views once for an
 * inflated list row. KcBaseWlListAdapter then reuses them through getters. The item and expand
 * layouts that the adapter also uses come from BaseListHolder.
 */
package com.alterel.bussiness.kc.kcbasewl.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 往来单位ItemHolder,自动加入实例化后的控件
 * 
 *  */
public class KcBaseWlHolder extends BaseListHolder {
	/**
	 * 【删除】按钮
	 */
	private Button deletebtn;
	/**
	 * 【编辑】按钮
	 */
	private Button editbtn;

	/**
	 * 往来单位名称
	 */
	private TextView wldwName;
	/**
	 * 联系人
	 */
	private TextView wldwLxr;

	private Button btnLXR;

	public KcBaseWlHolder(View contentView) {
		super(contentView);
		// Each lookup gives null if the row layout lacks that id, and the adapter's later setText
		// or listener calls on it would then fail.
		deletebtn = (Button) contentView.findViewById(R.id.delete);
		editbtn = (Button) contentView.findViewById(R.id.edit);
		wldwName = (TextView) contentView.findViewById(R.id.kcBaseWl_name);
		wldwLxr = (TextView) contentView.findViewById(R.id.kcBaseWl_wldwLxr);
		btnLXR = (Button) contentView.findViewById(R.id.btn_LXR);
	}

	public TextView getWldwName() {
		return wldwName;
	}

	public void setWldwName(TextView wldwName) {
		this.wldwName = wldwName;
	}

	public TextView getWldwLxr() {
		return wldwLxr;
	}

	public void setWldwLxr(TextView wldwLxr) {
		this.wldwLxr = wldwLxr;
	}

	public Button getEditbtn() {
		return editbtn;
	}

	public void setEditbtn(Button shopinfodetial) {
		this.editbtn = shopinfodetial;
	}

	public Button getDeletebtn() {
		return deletebtn;
	}

	public void setDeletebtn(Button deletebtn) {
		this.deletebtn = deletebtn;
	}

	public Button getBtnLXR() {
		return btnLXR;
	}

	public void setBtnLXR(Button btnLXR) {
		this.btnLXR = btnLXR;
	}

}
