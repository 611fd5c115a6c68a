package com.alterel.bussiness.cybook.cybookbill.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * Holds the widgets of one booking row. They are looked up once here so each bind can reuse them
 * without searching the layout again.
 */
public class CybookBillHolder extends BaseListHolder{
	
	private TextView customer;//客户名称
	private TextView bookcode;//订单编号
	private TextView msname; //预定类型
	private TextView tel; //电话
	private TextView tablenames; //桌台名称
	private TextView bookdate; //预定日期
	private TextView arriveTime; //预定时间
	private TextView status; //订单状态
	
	private ImageView btnEdit;
	private ImageView btnDelete;
	
	/**
	 * mainView must be the row layout that has all of these ids. A missing id leaves that field
	 * null, and a view of another type throws ClassCastException.
	 */
	public CybookBillHolder(View mainView){
		super(mainView);
		
		btnDelete = (ImageView) mainView.findViewById(R.id.btn_delete);
		btnEdit = (ImageView) mainView.findViewById(R.id.btn_edit);
		bookcode = (TextView) mainView.findViewById(R.id.bookcode);
		bookdate = (TextView) mainView.findViewById(R.id.bookdate);
		customer = (TextView) mainView.findViewById(R.id.customer);
		msname = (TextView) mainView.findViewById(R.id.msname);
		arriveTime = (TextView) mainView.findViewById(R.id.arriveTime);
		tel = (TextView) mainView.findViewById(R.id.tel);
		status = (TextView) mainView.findViewById(R.id.status);
		tablenames = (TextView) mainView.findViewById(R.id.tablenames);
	}

	/**
	 * @return the bookcode
	 */
	public TextView getBookcode() {
		return bookcode;
	}

	/**
	 * @param bookcode the bookcode to set
	 */
	public void setBookcode(TextView bookcode) {
		// Setters only swap the reference kept in this holder. The view inside the layout stays
		// where it is and is not replaced.
		this.bookcode = bookcode;
	}

	/**
	 * @return the bookdate
	 */
	public TextView getBookdate() {
		return bookdate;
	}

	/**
	 * @param bookdate the bookdate to set
	 */
	public void setBookdate(TextView bookdate) {
		this.bookdate = bookdate;
	}

	/**
	 * @return the customer
	 */
	public TextView getCustomer() {
		return customer;
	}

	/**
	 * @param customer the customer to set
	 */
	public void setCustomer(TextView customer) {
		this.customer = customer;
	}

	/**
	 * @return the msname
	 */
	public TextView getMsname() {
		return msname;
	}

	/**
	 * @param msname the msname to set
	 */
	public void setMsname(TextView msname) {
		this.msname = msname;
	}

	/**
	 * @return the arriveTime
	 */
	public TextView getArriveTime() {
		return arriveTime;
	}

	/**
	 * @param arriveTime the arriveTime to set
	 */
	public void setArriveTime(TextView arriveTime) {
		this.arriveTime = arriveTime;
	}

	/**
	 * @return the tel
	 */
	public TextView getTel() {
		return tel;
	}

	/**
	 * @param tel the tel to set
	 */
	public void setTel(TextView tel) {
		this.tel = tel;
	}

	/**
	 * @return the tablenames
	 */
	public TextView getTablenames() {
		return tablenames;
	}

	/**
	 * @param tablenames the tablenames to set
	 */
	public void setTablenames(TextView tablenames) {
		this.tablenames = tablenames;
	}

	/**
	 * @return the btnEdit
	 */
	public ImageView getBtnEdit() {
		return btnEdit;
	}

	/**
	 * @param btnEdit the btnEdit to set
	 */
	public void setBtnEdit(ImageView btnEdit) {
		this.btnEdit = btnEdit;
	}

	/**
	 * @return the btnDelete
	 */
	public ImageView getBtnDelete() {
		return btnDelete;
	}

	/**
	 * @param btnDelete the btnDelete to set
	 */
	public void setBtnDelete(ImageView btnDelete) {
		this.btnDelete = btnDelete;
	}

	public TextView getStatus() {
		return status;
	}

	public void setStatus(TextView status) {
		this.status = status;
	}
}
