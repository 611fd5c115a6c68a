/*
 * Binds CwNoPay entities to rows of the cw_cwreport_gysnopay_list_item layout through a
 * CwGysNoPayHolder, reusing recycled views and their tagged holders. The three amounts are
 * formatted by NumUtil.numToSimplStr and prefixed with a yuan sign. The code and name fields are
 * copied as they are.
 */
package com.alterel.bussiness.cw.cwreport.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwreport.entity.CwNoPay;
import com.alterel.bussiness.cw.cwreport.viewholder.CwGysNoPayHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CwGysNoPayAdapter extends ListAdapter {

	public CwGysNoPayAdapter(BaseActivity activity, List items) {
		super(activity, items);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CwGysNoPayHolder holder = null;
		if (null == convertView) {
			convertView = getInflater().inflate(R.layout.cw_cwreport_gysnopay_list_item, null);
			holder = new CwGysNoPayHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CwGysNoPayHolder) convertView.getTag();
		}
		// Items must be CwNoPay instances; any other element type in the list fails this cast.
		CwNoPay item = (CwNoPay) getItem(position);
		holder.getWldwName().setText(item.getWLDWNAME());
		holder.getJeHave().setText("￥"+NumUtil.numToSimplStr(item.getJEHAVE()));
		holder.getJeMust().setText("￥"+NumUtil.numToSimplStr(item.getJEMUST()));
		holder.getJeNoPay().setText("￥"+NumUtil.numToSimplStr(item.getJENOPAY()));
		holder.getWldwCode().setText(item.getWLDWCODE());
		// A salesperson name that arrived as the literal text "null" is shown as empty text
		// instead.
		holder.getYwyUserName().setText(item.getYWYUSERNAME().equals("null")?"":item.getYWYUSERNAME());
		return convertView;
	}
}
