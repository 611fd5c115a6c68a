/*
 * Keeps the widgets of one supplier list row so an adapter can fill and wire them without
 * searching the view tree again. These are the name and contact text views, plus buttons for
 * delete, edit, order, the two wholesale menus, contact lookup and kcBaseGys_hp. The constructor
 * finds every widget once from the row view; getters hand them out, and setters only swap the
 * cached reference.
 */
package com.alterel.bussiness.kc.kcbasegys.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class KcBaseGysHolder extends BaseListHolder {

	private TextView wldwName;
	private TextView wldwLxr;
	private Button deletebtn;
	private Button editbtn;
	private Button kcBaseGys_hp;
	//批发开单菜单按钮
    private Button orderBtn;
    //批发菜单按钮
    private Button piBtn;
    //批发菜单按钮
    private Button pbBtn;
    //联系人获取按钮
    private Button btnLXR;
	
	/**
	 * findViewById returns null for any id missing from the inflated row layout, and the matching
	 * getter then returns null, so a row layout without some of these buttons needs null checks in
	 * the adapter.
	 */
	public KcBaseGysHolder(View v) {
		super(v);
		deletebtn = (Button) v.findViewById(R.id.delete);
		editbtn = (Button) v.findViewById(R.id.edit);
		orderBtn = (Button) v.findViewById(R.id.orderBtn);
		piBtn = (Button) v.findViewById(R.id.piBtn);
		pbBtn = (Button) v.findViewById(R.id.pbBtn);
		btnLXR = (Button) v.findViewById(R.id.btn_LXR);
		wldwName = (TextView) v.findViewById(R.id.kcBaseGys_name);
		wldwLxr = (TextView) v.findViewById(R.id.kcBaseGys_wldwLxr);
		kcBaseGys_hp = (Button) v.findViewById(R.id.kcBaseGys_hp);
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

	public void setEditbtn(Button editbtn) {
		this.editbtn = editbtn;
	}

	public Button getDeletebtn() {
		return deletebtn;
	}

	public void setDeletebtn(Button deletebtn) {
		this.deletebtn = deletebtn;
	}

	public Button getKcBaseGys_hp() {
		return kcBaseGys_hp;
	}

	public void setKcBaseGys_hp(Button kcBaseGys_hp) {
		this.kcBaseGys_hp = kcBaseGys_hp;
	}

    public Button getOrderBtn() {
        return orderBtn;
    }

    public void setOrderBtn(Button orderBtn) {
        this.orderBtn = orderBtn;
    }

	public Button getPiBtn() {
		return piBtn;
	}

	public void setPiBtn(Button btnPI) {
		this.piBtn = btnPI;
	}

	public Button getPbBtn() {
		return pbBtn;
	}

	public void setPbBtn(Button pbBtn) {
		this.pbBtn = pbBtn;
	}

	public Button getBtnLXR() {
		return btnLXR;
	}

	public void setBtnLXR(Button btnLXR) {
		this.btnLXR = btnLXR;
	}


	
}
